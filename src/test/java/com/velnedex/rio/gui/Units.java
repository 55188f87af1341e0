package com.velnedex.rio.gui;

import javax.swing.JTextField;

import rio.standin.RioUnitStandIn;

/**
 * Starts unit stand-ins on free ports and points the program's stored link settings at one.
 */
final class Units {

	private Units() {}

	static RioUnitStandIn start(String... args) throws Exception {
		String[] all = new String[args.length + 2];
		all[0] = "--port";
		all[1] = "0";
		System.arraycopy(args, 0, all, 2, args.length);
		RioUnitStandIn unit = new RioUnitStandIn(all);
		unit.start();
		return unit;
	}

	/**
	 * The program's status fields and protocol master, as RioGUI makes them, without a window.
	 */
	static RioGuiProtocolMaster master() {
		RioGUI.statusBar = new JTextField();
		RioGUI.connectID = new JTextField();
		RioGUI.connectPort = new JTextField();
		RioGUI.rioGuiProtocolMaster = new RioGuiProtocolMaster();
		return RioGUI.rioGuiProtocolMaster;
	}

	static void useEthernet(RioUnitStandIn unit, int rioId) {
		RioPreferences.setRioUseEthernetConnection(true);
		RioPreferences.setIpAddress("127.0.0.1");
		RioPreferences.setEthenetPort(unit.getPort());
		RioPreferences.setRioEthernetTimeout(300);
		RioPreferences.setRioEthernetRetries(1);
		RioPreferences.setRioId(rioId);
	}
}
