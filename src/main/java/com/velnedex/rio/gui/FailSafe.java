package com.velnedex.rio.gui;

import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Fail-safe settings held as static state shared by the whole GUI. Each array holds one entry per
 * module, indexed 0 to maxModuleCount-1.
 */
public class FailSafe {

	@SuppressWarnings("unused")
	private static final Logger logger = LogManager.getLogger();
	
	public static final int maxModuleCount = 16;
	public static boolean enable[] = new boolean[maxModuleCount];			// Master Fail Safe Enable
	public static int timeout;												// Fail Safe Interval Timer Delay
	public static int value[] = new int[maxModuleCount];					// Fail Safe Output States (on/off)
	public static int moduleTimeout[] = new int[maxModuleCount]; 			// Fail Safe Module Timeout Delays
	public static boolean failAll; 											// If set to true, fail all modules if a single module fails
	public static boolean linkRelay_Level6_ConfigError;						// Set to true to engage the Link Relay Output if the RIO is in configuration mode.		
	public static boolean linkRelay_Level5_TelemetryError;					// Set to true to engage the Link Relay Output if the RIO is experiencing a telemetry error.
	public static boolean linkRelay_Level4_FailSafe;						// Set to true to engage the Link Relay Output if any FailSafe module is timing out.
	public static boolean linkRelay_Level3_LinkFail;						// Set to true to engage the Link Relay Output if the link to RIO has timed out
	public static boolean linkRelay_Level2 = false;							// Level 2 Conditions
	public static boolean linkRelay_Level1_RemoteError = false;				// Set to true to engage the Link Relay Output if remote error exception occurs.
	public static int linkRelayMask = 0;									// Link Relay Enable Bit Mask 
	
	/**
	 * Restores the factory settings: every module enabled with a 10000 timeout and its output off,
	 * and relay levels 6 to 3 on with 2 and 1 off. It ends by rebuilding linkRelayMask so the mask
	 * matches the flags, giving binary 111100 (60).
	 */
	public static void setToDefault() {
		Arrays.fill(enable, true);
		timeout = 10000;
		Arrays.fill(value, 0);
		Arrays.fill(moduleTimeout, 10000);
		failAll = false;
		linkRelay_Level6_ConfigError = true;
		linkRelay_Level5_TelemetryError = true;
		linkRelay_Level4_FailSafe = true;
		linkRelay_Level3_LinkFail = true;
		linkRelay_Level2 = false;
		linkRelay_Level1_RemoteError = false;
		setLinkRelayMask();

	}

	/**
	 * Packs the six relay flags into linkRelayMask, with Level6 in bit 5 down to Level1 in bit 0.
	 * Each flag is ORed into bit 0 and then shifted up, so no shift follows the last flag. Call
	 * this after changing any flag, or the mask goes stale.
	 */
	public static void setLinkRelayMask() {
		linkRelayMask = 0;
		
		if (linkRelay_Level6_ConfigError == true) {
			linkRelayMask |= 1;
		}
		linkRelayMask <<= 1;
		
		if (linkRelay_Level5_TelemetryError == true) {
			linkRelayMask |= 1;
		}
		linkRelayMask <<= 1;

		if (linkRelay_Level4_FailSafe == true) {
			linkRelayMask |= 1;
		}
		linkRelayMask <<= 1;

		if (linkRelay_Level3_LinkFail == true) {
			linkRelayMask |= 1;
		}
		linkRelayMask <<= 1;

		if (linkRelay_Level2 == true) {
			linkRelayMask |= 1;
		}
		linkRelayMask <<= 1;
		
		if (linkRelay_Level1_RemoteError == true) {
			linkRelayMask |= 1;
		}
	}
	
	/**
	 * Inverse of setLinkRelayMask: bit 0 sets Level1 and bit 5 sets Level6. Bits above 5 are
	 * ignored. For example, 60 gives Levels 6 to 3 true and Levels 2 and 1 false.
	 */
	public static void setLinkRelayBool() {
		int tempMask = linkRelayMask;
		
		if ((tempMask & 1) == 1) {
			linkRelay_Level1_RemoteError = true;
		} else {
			linkRelay_Level1_RemoteError = false;
		}
		tempMask >>= 1;
		
		if ((tempMask & 1) == 1) {
			linkRelay_Level2 = true;
		} else {
			linkRelay_Level2 = false;
		}
		tempMask >>= 1;
		
		if ((tempMask & 1) == 1) {
			linkRelay_Level3_LinkFail = true;
		} else {
			linkRelay_Level3_LinkFail = false;
		}
		tempMask >>= 1;
		
		if ((tempMask & 1) == 1) {
			linkRelay_Level4_FailSafe = true;
		} else {
			linkRelay_Level4_FailSafe = false;
		}
		tempMask >>= 1;
		
		if ((tempMask & 1) == 1) {
			linkRelay_Level5_TelemetryError = true;
		} else {
			linkRelay_Level5_TelemetryError = false;
		}
		tempMask >>= 1;
		
		if ((tempMask & 1) == 1) {
			linkRelay_Level6_ConfigError = true;
		} else {
			linkRelay_Level6_ConfigError = false;
		}
		
	}
	
	
}
