/*
 * Checks that every value ConfigPanel's cards show survives a pass through the cards, a save to
 * JSON, a reset to a new Config and an Open, and that the Telemetry card and three other panels
 * keep module types, fail-safe rules and typed values. The Swing state sits in RioGUI's static
 * fields, built once by createCards, so each test first installs its own Config with
 * RioGUI.setConfig. Card work runs inside SwingUtilities.invokeAndWait, and widgets are reached
 * through SerialTest.field by field name. ConfigReadWriteTest reuses changedConfig.
 */
package com.velnedex.rio.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.velnedex.rio.gui.TelemetryModule.TelemetryModuleType;

/**
 * A value changed on any config card, saved, cleared with New and opened again comes back on
 * that card.
 */
class ConfigCardsTest {

	private static final ObjectMapper mapper = new ObjectMapper();

	@TempDir
	Path dir;

	@BeforeAll
	static void createCards() throws Exception {
		// Built on the event thread; the status bar, config and panel stay in RioGUI's static
		// fields for every test below.
		SwingUtilities.invokeAndWait(() -> {
			RioGUI.statusBar = new JTextField();
			RioGUI.setConfig(new Config());
			RioGUI.panelConfig = new ConfigPanel();
		});
	}

	/** A config whose every card-shown field differs from the default, within the cards' ranges. */
	static Config changedConfig() {
		// A card that clamps, drops or resets any value set here makes the round trip fail, since
		// expected is built from this config unchanged.
		Config c = new Config();
		c.getGeneral().setSiteInfo("Tower 3 North");
		c.getRadio().setRadioType(Radio.RadioType.NONE);
		c.getRadio().setOutboundPort(Radio.RioPorts.NONE);
		Sx sx = c.getSx();
		sx.setSxModuleMode(Sx.SxModuleModes.REPEATER);
		sx.setEnableEncryption(true);
		sx.setEncryptionPhrase("open sesame");
		sx.setChannel(5);
		sx.setNetworkId(1234);
		sx.setMultiTransmitCount(1);
		sx.setTransmitPower(0);
		sx.setRfBandwidth(Sx.SxRfBandwidth.LOW);
		sx.setNetworkHops(7);
		sx.setFrequencyGroup(Sx.SxFrequencyGroup.B);
		Serial serial = c.getSerial();
		serial.setRs485Enabled(false);
		serial.setBroadcastChannel(9);
		// Only ports 0 and 1 get full settings, e.g. port 1 gets 38400 baud, EVEN parity, key-on
		// delay 110 and channels 12; port 2 only has telemetry turned off.
		for (int i = 0; i < 2; i++) {
			SerialPortSettings p = serial.getPort()[i];
			p.setBaudRate(i == 0 ? 19200 : 38400);
			p.setParity(i == 0 ? SerialPortSettings.Parity.ODD : SerialPortSettings.Parity.EVEN);
			p.setStopBits(2);
			p.setRtsKeyEnabled(true);
			p.setKeyOnDelay(100 + 10 * i);
			p.setExtendedMessageDelimitTime(30 + i);
			p.setChannelEnabled(true);
			p.setReceiveChannel(11 + i);
			p.setTransmitChannel(11 + i);
			p.setTelemetryEnabled(true);
		}
		serial.getPort()[2].setTelemetryEnabled(false);
		Telemetry t = c.getTelemetry();
		t.setEnableMultiPath(true);
		t.setSyncronizationTimeout(7000);
		t.setEnableBroadcastIntervalTimer(false);
		t.setForceBroadcast(true);
		t.setBroadcastInterval(1500);
		t.setEnableOnChange(false);
		t.setAnalogThreshold(262);
		TelemetryModuleType[] types = { TelemetryModuleType.AO4, TelemetryModuleType.DO8, TelemetryModuleType.Virtual,
				TelemetryModuleType.COMBO, TelemetryModuleType.DI8 };
		for (int i = 0; i < 10; i++) {
			TelemetryModule m = t.getTelemetryModules()[i];
			m.setModuleEnable(false);
			m.setModuleType(types[i % types.length]);
			// Types repeat every five modules, so i = 4 and 9 are DI8. Fail safe is on for odd i
			// unless DI8: 1, 3, 5 and 7 on, 9 off, matching the card rule tested below. Values are
			// 1000 + i for AO4 (1000, 1005), 1 for DO8 and 0 otherwise; timeouts run from 20000 to
			// 29000.
			m.setFailSafeEnable(i % 2 == 1 && m.getModuleType() != TelemetryModuleType.DI8);
			m.setFailSafeValue(m.getModuleType() == TelemetryModuleType.AO4 ? 1000 + i
					: m.getModuleType() == TelemetryModuleType.DO8 ? 1 : 0);
			m.setFailSafeTimeout(1000 * (20 + i));
		}
		// Modules 10 to 13 keep their defaults; 14 and 15 change only their timeouts, so the end
		// of the array is covered too.
		t.getTelemetryModules()[14].setFailSafeTimeout(44000);
		t.getTelemetryModules()[15].setFailSafeTimeout(55000);
		MbusInt mb = c.getModbusSlave();
		mb.setEnableModbusSlave(true);
		mb.setModbusSlaveAddress(17);
		mb.setEnableModbusBroadcast(true);
		mb.setBroadcastAddress(200);
		mb.setMb900Compatibility(true);
		IOBusPower io = c.getIoBusPower();
		io.setResetBusOnModuleLoss(true);
		io.setEnableSleep(true);
		io.setWarmupTime(3000);
		io.setOnTime(20000);
		io.setOffTime(5000);
		io.setWakeupModes(new IOBusPower.WakeupMode[] { IOBusPower.WakeupMode.DATA, IOBusPower.WakeupMode.MODBUS,
				IOBusPower.WakeupMode.DATA });
		Relay r = c.getRelay();
		r.setRelayMask(Relay.RELAYMASK_LOW_VOLTAGE | Relay.RELAYMASK_COM1_FAIL | Relay.RELAYMASK_REMOTE_ALARM);
		r.setCommFailTimeout(30000);
		r.setLowVoltageTriggerSetpoint(11.0F);
		r.setLowVoltageClearSetpoint(12.5F);
		r.setLowVoltageDelay(90000);
		return c;
	}

	@Test
	void changedValuesSurviveSaveNewAndOpen() throws Exception {
		// Both settings run because the Serial card's Multipath box is checked against this flag
		// after Open.
		for (boolean multiPath : new boolean[] { true, false }) {
			survivesSaveNewAndOpen(multiPath);
		}
	}

	private void survivesSaveNewAndOpen(boolean multiPath) throws Exception {
		Config built = changedConfig();
		built.getTelemetry().setEnableMultiPath(multiPath);
		// Reading the written string back gives a JsonNode tree, whose object equality ignores
		// field order, so only names and values are compared.
		JsonNode expected = mapper.readTree(mapper.writeValueAsString(built));
		String file = dir.resolve("site.json").toString();
		// One event-thread task: set and get pass the built config through the cards before
		// saving; New plus set clears the cards so nothing left in them can fill gaps; the file is
		// then read into that fresh Config, and the last set and get pass it through the cards
		// again.
		SwingUtilities.invokeAndWait(() -> {
			RioGUI.setConfig(built);
			RioGUI.panelConfig.set();
			RioGUI.panelConfig.get();
			RioGUI.getConfig().configToJson(file);
			RioGUI.setConfig(new Config());
			RioGUI.panelConfig.set();
			RioGUI.getConfig().jsonToConfig(file);
			RioGUI.panelConfig.set();
			RioGUI.panelConfig.get();
		});
		// The file shows the first card pass lost nothing; the second check shows the opened
		// config survived its own pass.
		assertEquals(expected, mapper.readTree(new File(file)));
		assertEquals(expected, mapper.readTree(mapper.writeValueAsString(RioGUI.getConfig())));
		// The outbound port is NONE: no Common Port box is ticked after Open, Multipath only if on.
		Object serial = SerialTest.field(RioGUI.panelConfig, "serial");
		for (String box : new String[] { "chckbxSplitterCom1", "chckbxSplitterCom2", "chckbxSplitterRadio" }) {
			assertFalse(((JCheckBox) SerialTest.field(serial, box)).isSelected(), box);
		}
		assertEquals(multiPath, ((JCheckBox) SerialTest.field(serial, "chckbxTelemetryMultiPathEnable")).isSelected());
	}

	@Test
	void openingAFileThatIsNotAConfigKeepsTheConfig() throws Exception {
		Path notConfig = dir.resolve("notes.json");
		Files.writeString(notConfig, "this is not a config");
		Config before = new Config();
		RioGUI.setConfig(before);
		// Runs off the event thread; besides the UncheckedIOException, assertSame checks that the
		// current Config object was not replaced.
		assertThrows(UncheckedIOException.class, () -> RioGUI.getConfig().jsonToConfig(notConfig.toString()));
		assertSame(before, RioGUI.getConfig());
	}

	/** The Telemetry card: types changed in the config show on refresh; input modules take no fail safe. */
	@Test
	void telemetryCardFollowsTypesAndKeepsInputModulesOutOfFailSafe() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Runnable cannot throw the checked exceptions of SerialTest.field, so they are
			// wrapped and surface through invokeAndWait.
			try {
				Config c = new Config();
				TelemetryModule[] m = c.getTelemetry().getTelemetryModules();
				m[1].setModuleType(TelemetryModuleType.DI8);
				RioGUI.setConfig(c);
				RioGUI.panelConfig.set();
				TelemetryPanel card = RioGUI.panelConfig.telemetry;
				// Module 2 changes after set, so only refreshModuleTypes can bring AO4 to its box;
				// box names count from 1, so moduleType_3 is module index 2.
				m[2].setModuleType(TelemetryModuleType.AO4);
				card.refreshModuleTypes();
				assertEquals("AO4", ((JComboBox<?>) SerialTest.field(card, "moduleType_3")).getSelectedItem());
				// The Fail Safe button (Telemetry's is first), pressed to disable all, then to enable all.
				JButton failSafe = buttons(card).get(1);
				// Whatever the start state, the first click must clear module 0, and the second
				// must set modules 0 and 2 while leaving DI8 module 1 and its enableFail_2 box
				// off.
				failSafe.doClick();
				assertFalse(m[0].getFailSafeEnable());
				failSafe.doClick();
				assertTrue(m[0].getFailSafeEnable() && m[2].getFailSafeEnable());
				assertFalse(m[1].getFailSafeEnable());
				assertFalse(((JCheckBox) SerialTest.field(card, "enableFail_2")).isSelected());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/** The panels of another version, which no card shows, driven directly. */
	@Test
	void otherVersionsPanelsShowTypesKeepTypedValuesAndSkipInputModules() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				Config c = new Config();
				TelemetryModule[] m = c.getTelemetry().getTelemetryModules();
				m[0].setModuleType(TelemetryModuleType.DO8);
				m[1].setModuleType(TelemetryModuleType.DI8);
				RioGUI.setConfig(c);
				IOBroadcastPanel io = new IOBroadcastPanel();
				io.set();
				assertEquals("DO8", ((JComboBox<?>) SerialTest.field(io, "moduleType_1")).getSelectedItem());
				FailSafePanel fs = new FailSafePanel();
				fs.set();
				JCheckBox all = (JCheckBox) SerialTest.field(fs, "chckbxEnable");
				// Unticking then ticking the all box drives it both ways; afterwards output module
				// 0 has fail safe and input module 1 has not.
				all.setSelected(false);
				all.setSelected(true);
				assertTrue(m[0].getFailSafeEnable());
				assertFalse(m[1].getFailSafeEnable());
				// A delay and a timeout typed, with no Enter and no focus change.
				LinkRelayPanel relay = new LinkRelayPanel();
				type(relay, "spLowVoltageDelayTime", "25");
				type(relay, "spCommFailTimeout", "35");
				// No commit happens, yet the typed numbers reach the config multiplied by 1000: 25
				// gives 25000 and 35 gives 35000.
				assertEquals(25000, c.getRelay().getLowVoltageDelay());
				assertEquals(35000, c.getRelay().getCommFailTimeout());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/**
	 * Sets only the text of the spinner's editor field, so the panel must take the value from the
	 * text itself.
	 */
	private static void type(Object panel, String spinner, String text) throws Exception {
		((JSpinner.DefaultEditor) ((JSpinner) SerialTest.field(panel, spinner)).getEditor()).getTextField().setText(text);
	}

	/**
	 * Searches depth-first in component order, so an index into the result follows the layout;
	 * buttons with empty text are skipped, and because JButton is a Container they are searched
	 * for children instead.
	 */
	private static List<JButton> buttons(Container c) {
		List<JButton> found = new ArrayList<JButton>();
		for (Component child : c.getComponents()) {
			if (child instanceof JButton && !((JButton) child).getText().isEmpty()) {
				found.add((JButton) child);
			} else if (child instanceof Container) {
				found.addAll(buttons((Container) child));
			}
		}
		return found;
	}
}
