/*
 * Holds broadcast settings as static fields shared across the program, with per-module arrays
 * sized by maxModuleCount (16). setToDefault rewrites every field to its starting value.
 */
package com.velnedex.rio.gui;

import java.util.Arrays;

public class IOBroadcast {
	public static final int maxModuleCount = 16;
	public static boolean enableBroadcastIntervalTimer;
	public static int broadcastNetworkId;
	public static int broadcastInterval;
	public static boolean forceBroadcast;
	public enum BcModuleTypes {
		Unspecified,
		Virtual,
		DI8,
		DO8,
		AI4,
		AO4,
		PI4,
		COMBO
	};
	public static boolean[] moduleEnable = new boolean[maxModuleCount];
	public static BcModuleTypes[] moduleType = new BcModuleTypes[maxModuleCount];
	public static boolean enableOnChange;
	public static int analogThreshold;
	public static int retransmitCount;
	public static int interMessageDelay;

	
	public static void setToDefault() {
		enableBroadcastIntervalTimer = true;
		broadcastNetworkId = 0;
		broadcastInterval = 500;
		forceBroadcast = false;
		Arrays.fill(moduleEnable, false);

		// These must follow the fill, which clears all 16 entries, so only the last two modules,
		// 14 and 15, start enabled.
		moduleEnable[14] = true;
		moduleEnable[15] = true;

		// A new enum array starts with null entries, so this fill gives every module a non-null
		// type.
		Arrays.fill(moduleType, BcModuleTypes.Unspecified);
		enableOnChange = true;
		analogThreshold = 0;
		retransmitCount = 0;
		interMessageDelay = 1000;

	}
}
