/*
 * Checks reading unit info, rebooting and failed connections through the shared protocol master,
 * against two RioUnitStandIn units started once for all tests. Before each request,
 * Units.useEthernet points RioPreferences at one unit and a RIO id, and the master works from
 * those settings.
 */
package com.velnedex.rio.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import rio.standin.RioUnitStandIn;

/**
 * Device > Info and Reboot through the protocol master's own link to a unit stand-in.
 */
class UnitLinkTest {

	private static RioUnitStandIn unit;
	private static RioUnitStandIn newUnit;
	private static RioGuiProtocolMaster master;

	@BeforeAll
	static void startUnits() throws Exception {
		unit = Units.start("--id", "3", "--serial", "100003", "--version", "RIO2 v5.0.2");
		// Started without --serial, so the unit keeps RioUnitStandIn's unset serial number, which
		// the read below reports as SN_NOT_SET.
		newUnit = Units.start("--id", "4");
		master = Units.master();
	}

	@AfterAll
	static void stopUnits() {
		unit.stop();
		newUnit.stop();
	}

	@Test
	void infoReadsVersionSerialNumberAndIdOfTheUnit() throws Exception {
		Units.useEthernet(unit, 0);
		assertEquals(RioGuiProtocolMaster.ConnectionCode.SUCCESS, master.readInfoFromRio());
		assertEquals("RIO2 v5.0.2", RioGUI.unitFirmwareVersion);
		assertEquals(100003L, RioGUI.unitSerialNumber);
		assertEquals(3, RioGUI.unitId);
		assertEquals("127.0.0.1:" + unit.getPort(), RioGUI.connectPort.getText());
		// connectID shows the id used for requests, 0, while unitId holds the unit's own id 3 read
		// from it.
		assertEquals("0", RioGUI.connectID.getText());

		// new settings open a new link: a unit whose serial number was never set
		Units.useEthernet(newUnit, 4);
		assertEquals(RioGuiProtocolMaster.ConnectionCode.SN_NOT_SET, master.readInfoFromRio());
		assertEquals(4, RioGUI.unitId);
	}

	@Test
	void connectingToAnotherUnitEndsTheLinkToTheFirst() throws Exception {
		DeviceEthernet link = new DeviceEthernet(null);
		link.setIpAddress("127.0.0.1");
		link.setIpPort(unit.getPort());
		link.connect();
		// This is the handler thread of the first connection; connecting again on another port
		// must end it within 1 s.
		Thread first = (Thread) SerialTest.field(link, "handler");
		link.setIpPort(newUnit.getPort());
		link.connect();
		first.join(1000);
		assertFalse(first.isAlive());
		link.disconnect();
	}

	@Test
	void rebootReachesTheUnit() {
		Units.useEthernet(unit, 0);
		assertTrue(master.sendRebootToRio(3));
	}

	@Test
	void anotherRioIdGetsNoAnswerAfterTheRetries() throws Exception {
		// Unit 3 stays silent for id 7; useEthernet sets one retry with a 300 ms timeout, so the
		// master tries twice, hence 2 tries.
		Units.useEthernet(unit, 7);
		assertEquals(RioGuiProtocolMaster.ConnectionCode.NO_ANSWER, master.readInfoFromRio());
		assertEquals("No answer from RIO 7 after 2 tries", RioGUI.statusBar.getText());
		assertFalse(master.sendRebootToRio(7));
	}

	@Test
	void aUnitThatIsNotThereCannotBeConnected() throws Exception {
		// Started and then stopped, so its port was just in use and nothing listens on it now.
		RioUnitStandIn gone = Units.start();
		gone.stop();
		Units.useEthernet(gone, 0);
		assertEquals(RioGuiProtocolMaster.ConnectionCode.NOT_CONNECTED, master.readInfoFromRio());
		assertTrue(RioGUI.statusBar.getText().startsWith("Can not connect to 127.0.0.1:" + gone.getPort()));
	}
}
