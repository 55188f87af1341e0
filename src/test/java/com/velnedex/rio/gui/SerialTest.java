/*
 * Tests serial-port discovery, link teardown and firmware loading against a RioUnitStandIn unit,
 * reached through socat, which joins a pseudo terminal in the temp folder to the unit's TCP port.
 * All tests share one unit and one protocol master, both made before all tests. The preferences
 * set there (serial link, RIO id 0, no serial retries) hold for every test. Each test makes its
 * own socat processes through port, and stopSocat ends them and any device RioGUI still holds.
 * Parts that open dialogs are skipped without a display.
 */
package com.velnedex.rio.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rio.standin.RioUnitStandIn;

/**
 * Detect Settings and Load Firmware over a serial port: a pseudo terminal that socat bridges to
 * a unit stand-in.
 */
class SerialTest {

	@TempDir
	static Path dir;
	private static RioUnitStandIn unit;
	private static RioGuiProtocolMaster master;
	private final List<Process> socats = new ArrayList<Process>();

	@BeforeAll
	static void start() throws Exception {
		// A failed assumption here skips every test of the class and leaves unit null, which stop
		// allows for.
		assumeTrue(new File("/usr/bin/socat").canExecute(), "socat is needed");
		unit = Units.start("--id", "6", "--serial", "600");
		master = Units.master();
		RioPreferences.setRioUseEthernetConnection(false);
		// RioUnitStandIn answers RIO id 0 whatever its own id, since it stays silent only for ids
		// that are neither its own nor 0.
		RioPreferences.setRioId(0);
		RioPreferences.setRioSerialRetries(0);
	}

	@AfterAll
	static void stop() {
		if (unit != null) {
			unit.stop();
		}
	}

	@AfterEach
	void stopSocat() {
		if (RioGUI.device != null) {
			RioGUI.device.disconnect();
			RioGUI.device = null;
		}
		// The list is not cleared because JUnit makes a new instance for each test method by
		// default, so each test starts with an empty list.
		socats.forEach(Process::destroy);
	}

	/** A serial port whose other end is the given socat address. */
	private String port(String name, String otherEnd) throws Exception {
		Path link = dir.resolve(name);
		socats.add(new ProcessBuilder("socat", "pty,raw,echo=0,link=" + link, otherEnd).start());
		// Waits up to 100 × 50 ms = 5 s for socat to create the link; the path is returned even if
		// the link has not appeared by then.
		for (int i = 0; i < 100 && !Files.exists(link); i++) {
			Thread.sleep(50);
		}
		return link.toString();
	}

	private boolean discover(String port) throws Exception {
		// The first callback sets found before it releases the latch, and the second only releases
		// it, so found tells which of them ran; the one-element array lets the lambda change it.
		CountDownLatch done = new CountDownLatch(1);
		boolean[] found = { false };
		master.discoverSerialParameters(port, () -> {
			found[0] = true;
			done.countDown();
		}, done::countDown);
		assertTrue(done.await(30, TimeUnit.SECONDS));
		return found[0];
	}

	@Test
	void detectSettingsFindsTheUnitAndStoresThePort() throws Exception {
		RioPreferences.setRioSerialTimeout(500);
		String port = port("ttyRIO", "tcp:127.0.0.1:" + unit.getPort());
		assertTrue(discover(port));
		assertEquals(port, RioPreferences.getSerialPort());
		// The unit was started with --id 6, so reading its info sets unitId to 6 even with RIO id
		// 0 in the preferences.
		assertEquals(RioGuiProtocolMaster.ConnectionCode.SUCCESS, master.readInfoFromRio());
		assertEquals(6, RioGUI.unitId);
	}

	@Test
	void detectSettingsFailsWhereNoUnitAnswers() throws Exception {
		RioPreferences.setRioSerialTimeout(20);
		// The other end is a second pseudo terminal that no process reads or writes, so requests
		// go out and nothing comes back.
		String silent = port("ttyNone", "pty,raw,echo=0,link=" + dir.resolve("ttyNobody"));
		assertEquals(false, discover(silent));
		assertEquals("No RIO answers on " + silent, RioGUI.statusBar.getText());

		assertEquals(false, discover(dir.resolve("ttyMissing").toString()));
		assertTrue(RioGUI.statusBar.getText().startsWith("Can not open " + dir.resolve("ttyMissing")));

		// a dialog with no ports to offer
		assumeFalse(GraphicsEnvironment.isHeadless());
		SerialConnectDialog dialog = new SerialConnectDialog(null);
		JTextField status = (JTextField) field(dialog, "textStatus");
		SwingUtilities.invokeAndWait(((JButton) field(dialog, "btnDetectSettings"))::doClick);
		for (int i = 0; i < 100 && !status.getText().startsWith("Detect"); i++) {
			Thread.sleep(50);
		}
		assertEquals("Detect serial port settings failed.", status.getText());
		dialog.dispose();
	}

	@Test
	void disconnectEndsTheWriterThread() throws Exception {
		String port = port("ttyWriter", "tcp:127.0.0.1:" + unit.getPort());
		DeviceSerial serial = new DeviceSerial(null);
		serial.setPortName(port);
		SerialInterface older = new SerialInterface();
		older.setPortName(port);
		for (DeviceInterface link : new DeviceInterface[] { serial, older }) {
			link.connect();
			Thread writer = (Thread) field(link, "writer");
			link.disconnect();
			writer.join(1000);
			assertFalse(writer.isAlive(), link.getClass().getSimpleName());
		}
	}

	/**
	 * getDeclaredField looks only at the runtime class and not at its superclasses, so name must
	 * be declared there; UnitLinkTest uses this too.
	 */
	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@SuppressWarnings("unchecked")
	@Test
	void version5UnitLoadsFirmwareThroughItsLoader() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		RioPreferences.setRioSerialTimeout(500);
		String port = port("ttyLoad", "tcp:127.0.0.1:" + unit.getPort());
		RioPreferences.setSerialPort(port);
		Path hex = dir.resolve("rio2-test.hex");
		// These are three Intel HEX records: data bytes 01..04 at address 0, data bytes 05..08 at
		// address 4, and end of file. Each record ends in a checksum that makes all its bytes sum
		// to 0 modulo 256.
		Files.writeString(hex, ":0400000001020304F2\r\n:0400040005060708DE\r\n:00000001FF\r\n");

		FirmwareDownloadDialog dialog = new FirmwareDownloadDialog();
		((JTextField) field(dialog, "txtFile")).setText(hex.toString());
		JComboBox<String> ports = (JComboBox<String>) field(dialog, "cbPort");
		ports.addItem(port);
		ports.setSelectedItem(port);

		String[] message = { null };
		// Polls every 50 ms for a shown message box, keeps its text and closes it, and ends once
		// it has a message or is interrupted.
		Thread closer = new Thread(() -> {
			while (message[0] == null) {
				for (Window w : Window.getWindows()) {
					if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
						message[0] = ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage().toString();
						w.dispose();
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		closer.start();
		// After answering START_LOADER, RioUnitStandIn sends ENQ every 250 ms and waits up to 60 s
		// for the ACK that starts the HEX records.
		assertTrue(master.sendInitFirmwareUpgradeToRio());
		assertTrue(dialog.loadFirmware());
		closer.interrupt();
		assertEquals("Load firmware complete.", ((JTextField) field(dialog, "txtFirmwareStatus")).getText());
		// RioUnitStandIn reports the sum of the data bytes of type 0 records as four hex digits:
		// 1+2+...+8 = 36 = 0x24.
		assertEquals("CHECKSUM 0024", message[0].trim());
		assertEquals(600L, RioGUI.unitSerialNumber);

		// a record that the loader answers with NAK, not ACK, fails the load
		Files.writeString(hex, ":0400000001020304F3\r\n");
		assertTrue(master.sendInitFirmwareUpgradeToRio());
		assertFalse(dialog.loadFirmware());
		assertEquals("Timed out waiting for device acknowledge.", ((JTextField) field(dialog, "txtFirmwareStatus")).getText());
		dialog.dispose();
	}
}
