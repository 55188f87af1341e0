/*
 * Keeps the latest I/O status of eight module slots in shared static fields and fills them from a
 * device reply. requestIoStatus writes the iostatus command, reads the reply and passes it to
 * parseIoStatusResponse. That method cuts the reply into STX/ETX framed lines for
 * parseIoStatusLine, then reads the optional LINK, RELAY and RSSI values. The arrays start out
 * holding nulls, so setToDefault must run before anything reads them.
 */
package com.velnedex.rio.gui;

import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LocalDagnostics {

	/**
	 * Parsed type codes pick a constant by ordinal, so code 0 is NONE, 1 is DI8 and so on;
	 * reordering the constants changes how replies are read.
	 */
	public enum ModuleTypes {
		NONE, DI8, DO8, AI4, AO4, PI4, VIRTUAL
	};

	private static final Logger logger = LogManager.getLogger();

	/**
	 * Each array has one slot per module, indexed by the module number from a status line, which
	 * must be 0 to 7.
	 */
	public static ModuleTypes[] localModuleType = new ModuleTypes[8];
	public static Integer[] localModuleStatus = new Integer[8];

	public static ModuleTypes[] remoteModuleType = new ModuleTypes[8];
	public static Integer[] remoteRioId = new Integer[8];
	public static Integer[] remoteRioStatus = new Integer[8];
	public static Integer[] remoteRioRssi = new Integer[8];
	public static Integer linkStatus = 1;
	public static Integer linkRelayStatus = 0;
	public static Integer rssi = 0;

	/**
	 * Replaces the null starting contents with NONE and 0, so the panel's toString and binary
	 * conversions have values to show.
	 */
	public static void setToDefault() {
		Arrays.fill(localModuleType, ModuleTypes.NONE);
		Arrays.fill(localModuleStatus, 0);

		Arrays.fill(remoteModuleType, ModuleTypes.NONE);
		Arrays.fill(remoteRioId, 0);
		Arrays.fill(remoteRioStatus, 0);
	}

	/**
	 * Returns false for a null device, an unparseable reply or a runtime exception while parsing;
	 * true means all eight lines parsed.
	 */
	public static boolean requestIoStatus(final DeviceInterface device) throws InterruptedException {
		if (device == null)
			return false;
		logger.trace("iostatus");
		device.write("iostatus\r");
		final String statusResponse = new String(device.read(500));
		try {
			return parseIoStatusResponse(statusResponse);
		} catch (final RuntimeException e) {
			logger.trace(e);
			return false;
		}
	}

	/**
	 * Reads one frame whose values follow marker text and each end with a space. For example, STX
	 * "3 L1 lS0 R2 ID5 RS0 SS-80 " ETX stores slot 3 as local DI8 with status 0, paired DO8 on RIO
	 * 5 with status 0 and RSSI -80. Each search starts where the last value began, so the markers
	 * must come in this order. A missing trailing space, a non-numeric value or a number outside
	 * the array or enum range throws, and values stored before that stay.
	 */
	private static void parseIoStatusLine(final String statusLine) {
		if ((statusLine.indexOf((char) 0x02) == -1) || (statusLine.indexOf((char) 0x03) == -1)) {
			logger.trace("status line not parseable " + statusLine);
			return;
		}
		if (statusLine.indexOf((char) 0x02) >= statusLine.indexOf((char) 0x03)) {
			logger.trace("status line not parseable " + statusLine);
			return;
		}

		int index = statusLine.indexOf((char) 0x02) + 1;
		final int moduleNumber = Integer
				.valueOf(statusLine.substring(index, statusLine.indexOf(' ', index)));
		index = statusLine.indexOf('L', index) + 1;
		localModuleType[moduleNumber] = ModuleTypes.values()[Integer
				.valueOf(statusLine.substring(index, statusLine.indexOf(' ', index)))];
		index = statusLine.indexOf("lS", index) + 2;
		localModuleStatus[moduleNumber] = Integer
				.valueOf(statusLine.substring(index, statusLine.indexOf(' ', index)));
		index = statusLine.indexOf('R', index) + 1;
		remoteModuleType[moduleNumber] = ModuleTypes.values()[Integer
				.valueOf(statusLine.substring(index, statusLine.indexOf(' ', index)))];
		index = statusLine.indexOf("ID", index) + 2;
		remoteRioId[moduleNumber] = Integer
				.valueOf(statusLine.substring(index, statusLine.indexOf(' ', index)));
		index = statusLine.indexOf("RS", index) + 2;
		remoteRioStatus[moduleNumber] = Integer
				.valueOf(statusLine.substring(index, statusLine.indexOf(' ', index)));
		index = statusLine.indexOf("SS", index) + 2;
		remoteRioRssi[moduleNumber] = Integer
				.valueOf(statusLine.substring(index, statusLine.indexOf(' ', index)));
		logger.trace(moduleNumber + " " + localModuleType[moduleNumber].toString() + " "
				+ localModuleStatus[moduleNumber].toString() + " "
				+ remoteModuleType[moduleNumber].toString() + " " + remoteRioId[moduleNumber] + " "
				+ remoteRioStatus[moduleNumber] + " " + remoteRioRssi[moduleNumber]);
	}

	private static boolean parseIoStatusResponse(final String statusResponse) {
		int stxIndex = 0;
		int etxIndex = 0;
		int index = 0;

		// Expects exactly eight frames; stxIndex and etxIndex move one past the STX and ETX just
		// used, so each pass takes the next pair.
		for (int i = 0; i < 8; i++) {
			if ((statusResponse.indexOf((char) 0x02) == -1)
					|| (statusResponse.indexOf((char) 0x03) == -1)) {
				logger.trace("status response not parseable " + statusResponse);
				return false;
			}
			if (statusResponse.indexOf((char) 0x02, stxIndex) >= statusResponse.indexOf(
					(char) 0x03, etxIndex)) {
				logger.trace("status response not parseable " + statusResponse);
				return false;
			}
			// An exception from any line ends the whole parse with false, but slots filled by
			// earlier lines keep their new values.
			try {
				parseIoStatusLine(statusResponse.substring(
						statusResponse.indexOf((char) 0x02, stxIndex),
						statusResponse.indexOf((char) 0x03, etxIndex) + 1));
				stxIndex = statusResponse.indexOf((char) 0x02, stxIndex) + 1;
				etxIndex = statusResponse.indexOf((char) 0x03, etxIndex) + 1;
			} catch (final Exception e) {
				logger.trace(e);
				return false;
			}
		}
		// LINK, RELAY and RSSI are optional and searched in that order. An index of -1 restarts
		// the search from 0. Parse errors here are caught by requestIoStatus.
		index = statusResponse.indexOf("LINK");
		if (index != -1) {
			index += 4;
			linkStatus = Integer
					.valueOf(statusResponse.substring(index, statusResponse.indexOf(' ', index)));
			logger.trace("LINK " + linkStatus.toString());
		}
		index = statusResponse.indexOf("RELAY", index);
		if (index != -1) {
			index += 5;
			linkRelayStatus = Integer
					.valueOf(statusResponse.substring(index, statusResponse.indexOf(' ', index)));
			logger.trace("RELAY " + linkRelayStatus.toString());
		}
		index = statusResponse.indexOf("RSSI", index);
		if (index != -1) {
			index += 4;
			rssi = Integer
					.valueOf(statusResponse.substring(index, statusResponse.indexOf(' ', index)));
			logger.trace("RSSI " + rssi.toString());
		}
		return true;
	}

}
