/*
 * Keeps a list of discovered sites, each with a network identifier, node type and signal strength,
 * and turns it into table rows with matching column names. addEntry replaces an entry whose
 * identifier already exists, so each identifier appears once, in the order it was first seen.
 */
package com.velnedex.rio.gui;

import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class NetworkDiagnostic {
	private static final Logger logger = LogManager.getLogger(NetworkDiagnostic.class);
	private ArrayList<NetworkDiagnosticEntry> siteList;

	private class NetworkDiagnosticEntry {
		String networkIdentifier;
		Integer nodeType;
		Integer rssi;

		NetworkDiagnosticEntry(String networkIdentifier, Integer nodeType,
				Integer rssi) {
			this.networkIdentifier = networkIdentifier;
			this.nodeType = nodeType;
			// Stores the negated value, so an rssi of 85 is shown as -85.
			this.rssi = 0 - rssi;
		}

		String printNetworkIdentifier() {
			return this.networkIdentifier;
		}

		String printNodeType() {
			// Codes 1 and 2 get names; any other code is printed as its number.
			switch (this.nodeType) {
			case 1:
				return "REPEATER";
			case 2:
				return "PEER";
			default:
				return this.nodeType.toString();
			}
		}

		String printRssi() {
			return this.rssi.toString();
		}
	}

	NetworkDiagnostic() {
		this.siteList = new ArrayList<NetworkDiagnosticEntry>();
	}

	private String[] columnNames = { "Site Id", "Node Type", "RSSI" };

	String[] getColumnNames() {
		return columnNames;
	}

	Object[][] getRows() {
		// Rows follow list order, with three string columns per site; an empty list gives a
		// zero-row array.
		Object[][] rows = new Object[siteList.size()][columnNames.length];
		for (int i = 0; i < siteList.size(); i++) {
			rows[i][0] = siteList.get(i).printNetworkIdentifier();
			rows[i][1] = siteList.get(i).printNodeType();
			rows[i][2] = siteList.get(i).printRssi();
		}
		return rows;
	}

	void addEntry(String networkIdentifier, Integer nodeType, Integer rssi) {
		logger.trace("Adding " + networkIdentifier + " " + nodeType.toString() + " " + rssi.toString());
		NetworkDiagnosticEntry entry = new NetworkDiagnosticEntry(
				networkIdentifier, nodeType, rssi);
		for (int i = 0; i < siteList.size(); i++) {
			// Exact, case-sensitive identifier match. The new entry takes the old one's position,
			// so row order stays stable across updates.
			if (siteList.get(i).networkIdentifier.compareTo(entry.networkIdentifier)==0) {
				siteList.set(i, entry);
				return;
			}
		}
		siteList.add(entry);
	}

	void clear() {
		siteList.clear();
	}
}
