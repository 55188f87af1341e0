/*
 * Starts the whole program with RioGUI.main on a display and checks its main window and the About
 * dialog. It also checks the version warning for a unit with other firmware, and File > Open of a
 * file that is not a configuration. Windows are found by polling with showing and read through
 * labels, while clicks run on the event dispatch thread. The test is skipped without a display.
 */
package com.velnedex.rio.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import rio.standin.RioUnitStandIn;

/**
 * The program started as a user starts it, under a display (Xvfb).
 */
class StartTest {

	private static <T extends Window> T showing(Class<T> type) throws InterruptedException {
		// Polls up to 100 times at 50 ms, about 5 s, and returns the first showing window of the
		// type, or null.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) {
					return type.cast(w);
				}
			}
			Thread.sleep(50);
		}
		return null;
	}

	private static List<String> labels(Window w) {
		List<String> texts = new ArrayList<String>();
		// Collects only labels placed directly in the content pane or in a panel directly inside
		// it; w must be a JDialog.
		for (java.awt.Component c : ((javax.swing.JDialog) w).getContentPane().getComponents()) {
			if (c instanceof javax.swing.JPanel) {
				for (java.awt.Component l : ((javax.swing.JPanel) c).getComponents()) {
					if (l instanceof JLabel) {
						texts.add(((JLabel) l).getText());
					}
				}
			} else if (c instanceof JLabel) {
				texts.add(((JLabel) c).getText());
			}
		}
		return texts;
	}

	@Test
	void mainWindowOpensWithMenusCardsAndStatusLine() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		RioGUI.main(new String[0]);
		RioGUI frame = showing(RioGUI.class);
		assertNotNull(frame);

		JMenuBar bar = frame.getJMenuBar();
		List<String> menus = new ArrayList<String>();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			if (bar.getMenu(i) != null) {
				menus.add(bar.getMenu(i).getText());
			}
		}
		assertEquals(List.of("File", "Device", "Tools", "Help"), menus);
		assertEquals(10, RioGUI.panelConfig.tree.getRowCount());
		assertTrue(RioGUI.statusBar.isShowing() && RioGUI.connectID.isShowing() && RioGUI.connectPort.isShowing());

		// Help > About shows the version and the build date of rio.version
		JMenu help = bar.getMenu(3);
		// invokeLater rather than invokeAndWait, so the test thread does not wait on the click and
		// can look for the dialog it opens.
		SwingUtilities.invokeLater(() -> help.getItem(help.getItemCount() - 1).doClick());
		AboutDialog about = showing(AboutDialog.class);
		assertTrue(labels(about).containsAll(List.of("5.0.5", "2026-12-17 00:00")), labels(about).toString());
		about.dispose();

		// a unit whose firmware is of another major.minor brings the version warning
		RioUnitStandIn unit = Units.start("--id", "8", "--serial", "1", "--version", "RIO2 v4.2.1");
		// RioUnitStandIn answers id 0 whatever its own id; the unit's 4.2.1 differs in major.minor
		// from the 5.0.5 that About shows.
		Units.useEthernet(unit, 0);
		// The read runs on its own thread so that the test thread stays free to find and close the
		// warning; join then waits for the read to return.
		Thread info = new Thread(() -> {
			try {
				RioGUI.rioGuiProtocolMaster.readInfoFromRio();
			} catch (InterruptedException e) {
			}
		});
		info.start();
		VersionWarningDialog warning = showing(VersionWarningDialog.class);
		assertNotNull(warning);
		assertTrue(labels(warning).contains("4.2.x"));
		warning.dispose();
		info.join();
		unit.stop();

		// File > Open of a file that is not a config says so, and Save keeps its file
		File notConfig = File.createTempFile("notes", ".json");
		Files.writeString(notConfig.toPath(), "this is not a config");
		String saveTo = RioPreferences.getLastDirectory();
		SwingUtilities.invokeLater(() -> bar.getMenu(0).getItem(1).doClick());
		// The chooser is taken as the first component of the first showing JDialog.
		JFileChooser chooser = (JFileChooser) showing(JDialog.class).getContentPane().getComponent(0);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(notConfig);
			chooser.approveSelection();
		});
		// An empty task queued after the approval runs only once the events before it are done, so
		// the status bar has been updated by then.
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals("Could not read a configuration from " + notConfig.getAbsolutePath(), RioGUI.statusBar.getText());
		assertEquals(saveTo, RioPreferences.getLastDirectory());
		notConfig.delete();
	}
}
