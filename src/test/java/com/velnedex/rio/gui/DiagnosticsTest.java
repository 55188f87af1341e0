/*
 * Starts one unit with five modules and two neighbours for the class, and checks that module data
 * and the neighbour list decode into LocalDiagnostics and NetworkDiagnostic, that the diagnostics
 * panels fill their tables, and that decodeLocalDiagnostics follows the mask, type ordinal and
 * length rules. The unit and master are static and shared; refreshModuleData and findNeighbors are
 * joined before checking. header and bytes build raw replies in ByteBuffer's default big-endian
 * order. The panel test skips without a display.
 */
package com.velnedex.rio.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import rio.standin.RioUnitStandIn;

/**
 * The Local and Network Diagnostics cards' data, from a unit stand-in, and the decoding rules.
 */
class DiagnosticsTest {

	private static RioUnitStandIn unit;
	private static RioGuiProtocolMaster master;

	@BeforeAll
	static void start() throws Exception {
		unit = Units.start("--modules", "DI8,DO8,AI4,AO4,COMBO", "--neighbors", "12:2:85,40:1:97");
		master = Units.master();
		Units.useEthernet(unit, 0);
	}

	@AfterAll
	static void stop() {
		unit.stop();
	}

	@Test
	void moduleDataOfTheUnitIsDecoded() throws Exception {
		LocalDiagnostics d = new LocalDiagnostics();
		// A one-element array lets the lambda set a flag; the 100 ms sleep after join gives the
		// callback time to run if it runs after join returns.
		boolean[] called = { false };
		master.refreshModuleData(d, () -> called[0] = true).join();
		Thread.sleep(100);
		assertTrue(called[0]);
		assertEquals(5, d.getModuleCount());
		// Only the first five slots are compared, one per module started.
		assertEquals("[DI8, DO8, AI4, AO4, COMBO]", java.util.Arrays.asList(d.getModules()).subList(0, 5).stream()
				.map(DiagnosticModule::printLocalModuletype).toList().toString());
		assertEquals(8, d.getModules()[0].printIoState().size());
		assertTrue(d.getModules()[2].printIoState().get(0).startsWith("AI 1: "));
		assertTrue(d.getVoltage() > 10);
	}

	/**
	 * Expects the panel's first child to be a scroll pane whose view is the table.
	 */
	private static JTable table(JPanel panel) {
		return (JTable) ((JScrollPane) panel.getComponent(0)).getViewport().getView();
	}

	@Test
	void diagnosticsPanelsFillEveryColumnOnTheEventThread() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		SwingUtilities.invokeAndWait(() -> {
			RioGUI.setConfig(new Config());
			RioGUI.panelConfig = new ConfigPanel();
		});
		// Row 2 is the AI4 module; columns 3, 4 and 7 must show its telemetry status, its remote
		// type and its IO states joined by commas.
		RioGUI.getLocalDiagnostics().refreshData();
		DiagnosticModule ai = RioGUI.getLocalDiagnostics().getModules()[2];
		JTable table = table(new LocalDiagnosticsPanel());
		assertEquals(8, table.getColumnCount());
		assertEquals(ai.printTelemetryStatus(), table.getValueAt(2, 3));
		assertEquals(ai.printRemoteModuletype(), table.getValueAt(2, 4));
		assertEquals(String.join(", ", ai.printIoState()), table.getValueAt(2, 7));

		// the old panel redraws every 5 s
		JTable old = table(new LocalDagnosticsPanel());
		boolean[] offEventThread = { false };
		CountDownLatch redrawn = new CountDownLatch(1);
		// A redraw sets the model property; any change seen off the event thread is recorded, and
		// the 8 s wait outlasts one 5 s period.
		old.addPropertyChangeListener("model", e -> {
			offEventThread[0] |= !SwingUtilities.isEventDispatchThread();
			redrawn.countDown();
		});
		assertTrue(redrawn.await(8, TimeUnit.SECONDS));
		assertFalse(offEventThread[0]);
	}

	@Test
	void neighboursAreListed() throws Exception {
		NetworkDiagnostic n = new NetworkDiagnostic();
		master.findNeighbors(n, null).join();
		Object[][] rows = n.getRows();
		assertEquals(2, rows.length);
		assertEquals("12", rows[0][0]);
		assertEquals("PEER", rows[0][1]);
		assertEquals("REPEATER", rows[1][1]);
		assertTrue(((String) rows[1][2]).startsWith("-"));
	}

	/**
	 * Holds the mask short, three more shorts and two floats; the test below ties the 1 to relay
	 * status and 12.5 to voltage.
	 */
	private static ByteBuffer header(int mask) {
		ByteBuffer b = ByteBuffer.allocate(64);
		b.putShort((short) mask).putShort((short) 0).putShort((short) 1).putShort((short) 70).putFloat(12.5F).putFloat(25F);
		return b;
	}

	/**
	 * Takes only the bytes written so far, not the 64-byte capacity.
	 */
	private static byte[] bytes(ByteBuffer b) {
		return java.util.Arrays.copyOf(b.array(), b.position());
	}

	@Test
	void slotsAreDecodedByMaskTypeOrdinalAndLength() {
		LocalDiagnostics d = new LocalDiagnostics();
		// slot 1: AI4 (ordinal 4) with its four values; slot 3: a record cut after its type
		ByteBuffer b = header(0b1010);
		b.put((byte) 20).putShort((short) 4).putShort((short) 0).putShort((short) 1).putShort((short) 0)
				.putShort((short) 0).putShort((short) 0).putShort((short) 16384).putShort((short) 0)
				.putShort((short) 0).putShort((short) 32767);
		b.put((byte) 2).putShort((short) 3);
		RioGuiProtocolMaster.decodeLocalDiagnostics(d, bytes(b));
		assertEquals(DiagnosticModule.ModuleTypes.AI4, d.getModules()[1].getLocalModuleType());
		assertEquals("AI 1: 16384 ( 10.0mA )", d.getModules()[1].printIoState().get(0));
		assertEquals(DiagnosticModule.ModuleTypes.DO8, d.getModules()[3].getLocalModuleType());
		assertEquals("", d.getModules()[3].printIoState().get(0));
		assertEquals(1, d.getRelayStatus());
		assertEquals(12.5, d.getVoltage());

		// a slot left out of the next mask goes back to empty
		RioGuiProtocolMaster.decodeLocalDiagnostics(d, bytes(header(0)));
		// Slots follow only the latest mask, so mask 0 leaves no modules.
		assertEquals(0, d.getModuleCount());

		// a reply cut short is refused
		assertThrows(RuntimeException.class, () -> RioGuiProtocolMaster.decodeLocalDiagnostics(d, new byte[] { 0, 1, 0 }));
	}
}
