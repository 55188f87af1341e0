/*
 * Writes a full configuration from the cards to a unit started through Units, reads it back into a
 * cleared configuration, and checks how a read fails or is cancelled and how single tags encode
 * and decode. The unit and RioGuiProtocolMaster are static and shared; each write or read is
 * followed by await, which polls inProgress until the master is idle. Results are seen through
 * RioGUI's static config and status bar. tagsMapToTheirFields calls the static encodeConfigTag and
 * decodeConfigTag with no unit.
 */
package com.velnedex.rio.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

import rio.standin.RioUnitStandIn;

/**
 * Device > Write Config and Read Config: the configuration as the cards show it, to a unit
 * stand-in and back.
 */
class ConfigReadWriteTest {

	private static final ObjectMapper mapper = new ObjectMapper();
	private static RioUnitStandIn unit;
	private static RioGuiProtocolMaster master;

	@BeforeAll
	static void start() throws Exception {
		unit = Units.start();
		master = Units.master();
		SwingUtilities.invokeAndWait(() -> {
			RioGUI.setConfig(new Config());
			RioGUI.panelConfig = new ConfigPanel();
		});
	}

	@AfterAll
	static void stop() {
		unit.stop();
	}

	/**
	 * Polls every 20 ms until the master is idle; the empty invokeLater and the 100 ms sleep leave
	 * time for status bar updates already queued on the event thread to run before the text is
	 * read.
	 */
	private static void await() throws InterruptedException {
		while (master.inProgress()) {
			Thread.sleep(20);
		}
		SwingUtilities.invokeLater(() -> {});
		Thread.sleep(100);
	}

	@Test
	void writtenConfigurationIsReadBackIntoTheCards() throws Exception {
		Units.useEthernet(unit, 0);
		// Adds fields changedConfig leaves alone: a password, a mux timeout and module 12's
		// fail-safe value.
		Config written = ConfigCardsTest.changedConfig();
		written.getGeneral().setPassword("secret");
		written.getMux().setTimeout(750);
		written.getTelemetry().getTelemetryModules()[12].setFailSafeValue(3);
		// the serial channel settings have no tags
		written.getSerial().setBroadcastChannel(0);
		// Set to what a fresh Config must hold after the read, so they cannot upset the compare.
		for (SerialPortSettings p : written.getSerial().getPort()) {
			p.setChannelEnabled(false);
			p.setReceiveChannel(0);
			p.setTransmitChannel(0);
		}
		SwingUtilities.invokeAndWait(() -> {
			RioGUI.setConfig(written);
			RioGUI.panelConfig.set();
		});
		master.writeConfigToRio(null);
		await();
		// Taken after the write from the current config, so anything the write path changed in it
		// is part of the baseline.
		String expected = mapper.writeValueAsString(RioGUI.getConfig());

		SwingUtilities.invokeAndWait(() -> {
			// With config and cards cleared, every value compared after the read must come from
			// the unit.
			RioGUI.setConfig(new Config());
			RioGUI.panelConfig.set();
		});
		master.readConfigFromRio(null);
		await();
		assertEquals("Read complete.", RioGUI.statusBar.getText());
		assertEquals(mapper.readTree(expected), mapper.readTree(mapper.writeValueAsString(RioGUI.getConfig())));
	}

	@Test
	void aReadThatFailsLeavesTheConfigurationAndSaysWhy() throws Exception {
		Config before = new Config();
		RioGUI.setConfig(before);
		// Starting and stopping a unit leaves a port nothing listens on, so connecting fails and
		// the message names that port.
		RioUnitStandIn gone = Units.start();
		gone.stop();
		Units.useEthernet(gone, 0);
		master.readConfigFromRio(null);
		await();
		assertTrue(RioGUI.statusBar.getText().startsWith("Read failed. Can not connect to 127.0.0.1:" + gone.getPort()));
		assertSame(before, RioGUI.getConfig());

		// Cancel stops a read that waits for a unit that does not answer
		Units.useEthernet(unit, 9);
		// With a time-out of 5000 the read is still waiting when interrupt comes 300 ms later, so
		// the status must say cancelled and the config must stay.
		RioPreferences.setRioEthernetTimeout(5000);
		master.readConfigFromRio(null);
		Thread.sleep(300);
		master.interrupt();
		await();
		assertEquals("Read cancelled.", RioGUI.statusBar.getText());
		assertSame(before, RioGUI.getConfig());
	}

	@Test
	void tagsMapToTheirFields() {
		Config c = new Config();
		// enums go by ordinal, both ways; an ordinal out of range is refused
		c.getSx().setRfBandwidth(Sx.SxRfBandwidth.LOW);
		// LOW encodes as intValue(0), its ordinal; decoding 1 for the radio port gives COM1.
		assertArrayEquals(RioGuiProtocolMaster.intValue(0), RioGuiProtocolMaster.encodeConfigTag(c, RioGuiTagIds.Config.RG_RADIO_RF_BAUD));
		RioGuiProtocolMaster.decodeConfigTag(c, RioGuiTagIds.Config.RG_RIO_RADIO_PORT, RioGuiProtocolMaster.intValue(1));
		assertEquals(Radio.RioPorts.COM1, c.getRadio().getOutboundPort());
		// 3 is past WakeupMode's constants, so decode throws instead of storing.
		assertThrows(RuntimeException.class, () -> RioGuiProtocolMaster.decodeConfigTag(c,
				RioGuiTagIds.Config.RG_IOBUS_WAKEUP_MODE_S2, RioGuiProtocolMaster.intValue(3)));

		// floats as IEEE 754, text cut to its length, values of another size refused
		RioGuiProtocolMaster.decodeConfigTag(c, RioGuiTagIds.Config.RG_LOW_VOLTAGE_RESET_SETPOINT, RioGuiProtocolMaster.floatValue(12.25F));
		assertEquals(12.25F, c.getRelay().getLowVoltageClearSetpoint());
		c.getGeneral().setSiteInfo("A site name of thirty chars ok");
		// The 30-character name comes back as its first 20 characters, the length this tag holds.
		assertEquals("A site name of thirt", RioGuiProtocolMaster.text(
				RioGuiProtocolMaster.encodeConfigTag(c, RioGuiTagIds.Config.RG_GENERAL_SITE_INFO)));
		assertThrows(RuntimeException.class, () -> RioGuiProtocolMaster.decodeConfigTag(c,
				RioGuiTagIds.Config.RG_RELAY_MASK, new byte[] { 1, 2 }));

		// each of the 16 modules has its own five tags; the last is module 15's fail-safe value
		RioGuiProtocolMaster.decodeConfigTag(c, RioGuiTagIds.Config.RG_FAILSAFE_CONFIG_15_VALUE, RioGuiProtocolMaster.intValue(9));
		// Module 15's value tag touches only module 15, so module 14 keeps 0; ordinal 4 on module
		// 7's type tag gives AI4.
		RioGuiProtocolMaster.decodeConfigTag(c, RioGuiTagIds.Config.RG_BC_7_TYPE, RioGuiProtocolMaster.intValue(4));
		assertEquals(9, c.getTelemetry().getTelemetryModules()[15].getFailSafeValue());
		assertEquals(TelemetryModule.TelemetryModuleType.AI4, c.getTelemetry().getTelemetryModules()[7].getModuleType());
		assertEquals(0, c.getTelemetry().getTelemetryModules()[14].getFailSafeValue());

		// the frequency mask carries the frequency group; the telemetry mask one bit per port
		c.getSx().setFrequencyGroup(Sx.SxFrequencyGroup.B);
		Config other = new Config();
		// other gets c's LOW bandwidth before the mask is decoded into it.
		other.getSx().setRfBandwidth(Sx.SxRfBandwidth.LOW);
		RioGuiProtocolMaster.decodeConfigTag(other, RioGuiTagIds.Config.RG_RADIO_FREQUENCY_MASK,
				RioGuiProtocolMaster.encodeConfigTag(c, RioGuiTagIds.Config.RG_RADIO_FREQUENCY_MASK));
		assertEquals(Sx.SxFrequencyGroup.B, other.getSx().getFrequencyGroup());
		// 3 has bits 0 and 1 set, so ports 0 and 1 get telemetry and port 2 does not.
		RioGuiProtocolMaster.decodeConfigTag(other, RioGuiTagIds.Config.RG_RIO_TELEMETRY_MASK, RioGuiProtocolMaster.intValue(3));
		assertTrue(other.getSerial().getPort()[1].getTelemetryEnabled());
		assertEquals(false, other.getSerial().getPort()[2].getTelemetryEnabled());
	}
}
