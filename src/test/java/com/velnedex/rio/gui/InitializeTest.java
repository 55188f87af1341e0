/*
 * Drives InitializeDialog through its own text fields, tick boxes and buttons against a unit
 * started with id 2, then checks what the unit and RioGUI hold. Widgets are picked by index among
 * the content pane's direct children of each type, so the tests follow the layout order: field 0
 * takes the serial number, field 2 calibration point 1, and the buttons run GO, four Sets, Close.
 * The unit and master are static and shared; failedWritesTickNothing points the master at a
 * stopped unit and back.
 */
package com.velnedex.rio.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import rio.standin.RioUnitStandIn;

/**
 * Tools > Initialize, used through its own fields and buttons, against a unit stand-in whose
 * serial number is unset. Needs a display (Xvfb).
 */
class InitializeTest {

	private static RioUnitStandIn unit;
	private static RioGuiProtocolMaster master;

	@BeforeAll
	static void start() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		unit = Units.start("--id", "2");
		master = Units.master();
		SwingUtilities.invokeAndWait(() -> {
			RioGUI.setConfig(new Config());
			RioGUI.panelConfig = new ConfigPanel();
		});
		Units.useEthernet(unit, 0);
	}

	@AfterAll
	static void stop() {
		// An assumption failing in start leaves unit null.
		if (unit != null) {
			unit.stop();
		}
	}

	/**
	 * Looks at direct children only, in component order.
	 */
	private static <T extends Component> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
		}
		return found;
	}

	private static void click(AbstractButton button) throws Exception {
		// Runs doClick on the event thread and waits for it to return.
		SwingUtilities.invokeAndWait(() -> button.doClick());
	}

	@Test
	void setsSerialNumberCalibrationPointsAndDefaultConfiguration() throws Exception {
		InitializeDialog dialog = new InitializeDialog();
		List<JTextField> fields = all(dialog.getContentPane(), JTextField.class);
		List<JCheckBox> ticks = all(dialog.getContentPane(), JCheckBox.class);
		List<JButton> buttons = all(dialog.getContentPane(), JButton.class); // GO, Set x4, Close

		fields.get(0).setText("10ab0003");
		click(buttons.get(1));
		assertTrue(ticks.get(0).isSelected());
		// The assertion expects only the digits to be kept: 10ab0003 gives 100003.
		assertEquals(100003L, RioGUI.unitSerialNumber);
		// Reading info from the unit must succeed and leave the same number in RioGUI.
		assertEquals(RioGuiProtocolMaster.ConnectionCode.SUCCESS, master.readInfoFromRio());
		assertEquals(100003L, RioGUI.unitSerialNumber);

		fields.get(2).setText("12.5");
		click(buttons.get(2));
		assertTrue(ticks.get(1).isSelected());
		assertArrayEquals(RioGuiProtocolMaster.floatValue(12.5F), unit.getTag(RioGuiTagIds.Device.RG_RIO_VOLTAGE_CALIBRATION_POINT_1.id));
		// 24 V, with its unit text, is not accepted, so tick 2 stays clear.
		fields.get(3).setText("24 V");
		click(buttons.get(3));
		assertFalse(ticks.get(2).isSelected());

		// network id and channel of the default configuration come from the serial number
		click(buttons.get(4));
		// The default configuration is written in the background, so the test waits for the master
		// to go idle.
		while (master.inProgress()) {
			Thread.sleep(20);
		}
		assertArrayEquals(RioGuiProtocolMaster.intValue(1698), unit.getTag(RioGuiTagIds.Config.RG_RADIO_NETWORK_ID.id));
		assertArrayEquals(RioGuiProtocolMaster.intValue(1), unit.getTag(RioGuiTagIds.Config.RG_RADIO_CHANNEL.id));
		dialog.dispose();
	}

	@Test
	void closingTheDialogStopsGo() throws Exception {
		InitializeDialog dialog = new InitializeDialog();
		List<JCheckBox> ticks = all(dialog.getContentPane(), JCheckBox.class);
		List<JButton> buttons = all(dialog.getContentPane(), JButton.class);
		all(dialog.getContentPane(), JTextField.class).get(0).setText("100003");
		click(buttons.get(0));
		// get throws if no thread named InitializeRoutine exists when the click returns.
		Thread routine = Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.getName().equals("InitializeRoutine")).findFirst().get();
		// Waits up to 100 × 20 ms = 2 s for the serial tick, so Close is pressed once GO has got
		// that far.
		for (int i = 0; i < 100 && !ticks.get(0).isSelected(); i++) {
			Thread.sleep(20);
		}
		click(buttons.get(5));
		routine.join(2000);
		assertFalse(routine.isAlive());
	}

	@Test
	void relayOutputIsWhatTheUnitReports() throws Exception {
		assertTrue(master.writeRelayOutputToRio(1));
		LocalDiagnostics diagnostics = new LocalDiagnostics();
		master.refreshModuleData(diagnostics, null).join();
		assertEquals(1, diagnostics.getRelayStatus());
	}

	@Test
	void failedWritesTickNothing() throws Exception {
		// The unit refuses the version tag, giving REFUSED rather than NOT_CONNECTED.
		assertEquals(RioGuiProtocolMaster.WriteReturnCode.REFUSED,
				master.writeDeviceTagToRio(0, RioGuiTagIds.Device.RG_RIO_VERSION));

		InitializeDialog dialog = new InitializeDialog();
		List<JTextField> fields = all(dialog.getContentPane(), JTextField.class);
		List<JCheckBox> ticks = all(dialog.getContentPane(), JCheckBox.class);
		List<JButton> buttons = all(dialog.getContentPane(), JButton.class);
		fields.get(0).setText("no digits");
		click(buttons.get(1));
		assertFalse(ticks.get(0).isSelected());

		// A started and stopped unit leaves a port nothing listens on; both Sets then fail without
		// ticks, and a direct write reports NOT_CONNECTED.
		RioUnitStandIn gone = Units.start();
		gone.stop();
		Units.useEthernet(gone, 0);
		fields.get(0).setText("100004");
		click(buttons.get(1));
		click(buttons.get(2));
		assertFalse(ticks.get(0).isSelected());
		assertFalse(ticks.get(1).isSelected());
		assertEquals(RioGuiProtocolMaster.WriteReturnCode.NOT_CONNECTED,
				master.writeDeviceTagToRio(0, RioGuiTagIds.Device.RG_RIO_VOLTAGE_CALIBRATION_POINT_2));
		// Points the shared master back at the live unit for the other tests.
		Units.useEthernet(unit, 0);
		dialog.dispose();
	}
}
