/*
 * Holds radio settings as static fields; until setToDefault runs, xtendModuleMode and
 * encryptionPhrase are null.
 */
package com.velnedex.rio.gui;

public class Xtend {
	public enum XtendModuleModes {
		PEER,
		REPEATER
	};
	public static XtendModuleModes xtendModuleMode;
	public static boolean enableEncryption;
	public static String encryptionPhrase;
	public static int channel;
	public static int networkId;
	public static int multiTransmitCount;
	public static int dt;
	public static int txpwr;
	public static int delay;
	public static int resp_wait;
	public static int rfBaud;
	
	public static void setToDefault() {
		xtendModuleMode = XtendModuleModes.PEER;
		enableEncryption = false;
		// The default phrase is made only of spaces rather than being empty.
		encryptionPhrase = "                                ";
		rfBaud = 7;
		channel = 0;
		networkId = 32767;
		multiTransmitCount = 3;
		dt = 65535;
		txpwr = 4;
		delay = 100;
		resp_wait = 2000;
		
	}
}
