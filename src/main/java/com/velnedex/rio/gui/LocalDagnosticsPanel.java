/*
 * Shows the shared LocalDagnostics values as a read-only table of eight module rows, plus link,
 * RSSI and relay fields. The constructor resets the shared data, builds the layout and fills the
 * view once. It then starts an UpdateStatus thread that every five seconds queues
 * updateIoModuleStatus on the Swing event thread, so the widgets are only touched there. Each
 * refresh builds a fresh table model from the static arrays.
 */
package com.velnedex.rio.gui;

import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LocalDagnosticsPanel extends JPanel {
	private static final long serialVersionUID = 9097767953488833819L;
	private static final Logger logger = LogManager.getLogger();
	private JTable table;
	private UpdateStatus updateStatus;
	private JTextField txtLinkStatus;
	private JTextField txtLinkRelayStatus;
	private JLabel lblRssi;
	private JTextField txtRssi;

	/**
	 * Create the panel.
	 */
	public LocalDagnosticsPanel() {
		// Must run before updateIoModuleStatus, because the shared arrays start out null and the
		// row loop calls toString on them; it also clears values any earlier panel showed.
		LocalDagnostics.setToDefault();

		// Three columns, the first one growing; row 0 holds the table across all three, and row 1
		// holds a label and field pair per column.
		setLayout(new MigLayout("", "[186.00,grow][][]", "[::155,grow,fill][grow]"));

		final JScrollPane scrollPane = new JScrollPane();
		add(scrollPane, "cell 0 0 3 1,grow");

		table = new JTable(new DefaultTableModel(new Object[][] {}, new String[] {}));
		// Status columns are shown in binary, so each digit of a cell matches one code listed
		// here; for example, a module status of 9 shows as 1001, meaning multiple input modules on
		// one address plus fail safe active.
		table.setToolTipText("<html>Module Status Codes <br>\r\n10000000 - Brodcast Configuration Error <br>\r\n1000000 - Fail Safe Configuration Error <br>\r\n100000 - Invalid Module Pairing <br>\r\n10000 - Verify Pairing check Failed <br>\r\n1000 - Multiple input modules using the same module address<br>\r\n1 - Fail Safe Active <br>\r\n<br>\r\nPaired RIO Status Codes <br>\r\n10000 - Attached modules do not match configuration<br>\r\n1000 - Module Pairing is invalid <br>\r\n100 - Link Fail Timeout <br>\r\n10 - Fail Safe Active <br>\r\n1 - General Alarm <br>\r\n</html>");
		scrollPane.setViewportView(table);
		table.setEnabled(false);
		table.setRowSelectionAllowed(false);
		table.setColumnSelectionAllowed(false);
		
		JLabel lblLinkStatus = new JLabel("Link Status:");
		add(lblLinkStatus, "flowx,cell 0 1,alignx left,aligny top");
		
		txtLinkStatus = new JTextField();
		add(txtLinkStatus, "cell 0 1,alignx left,aligny top");
		txtLinkStatus.setText("FAIL");
		txtLinkStatus.setEditable(false);
		txtLinkStatus.setColumns(10);
		
		lblRssi = new JLabel("RSSI:");
		add(lblRssi, "flowx,cell 1 1,alignx left,aligny top");
		
		txtRssi = new JTextField();
		txtRssi.setEditable(false);
		txtRssi.setText("-120");
		add(txtRssi, "cell 1 1,alignx left,aligny top");
		txtRssi.setColumns(10);
		
		JLabel lblLinkRelayStatus = new JLabel("Link Relay:");
		add(lblLinkRelayStatus, "flowx,cell 2 1,alignx left,aligny top");
		
		txtLinkRelayStatus = new JTextField();
		add(txtLinkRelayStatus, "cell 2 1,alignx left,aligny top");
		txtLinkRelayStatus.setText("OPEN");
		txtLinkRelayStatus.setEditable(false);
		txtLinkRelayStatus.setColumns(10);

		// Fills the view at once instead of waiting for the first five-second tick.
		updateIoModuleStatus();
		updateStatus = new UpdateStatus();
		new Thread(updateStatus).start();
	}

	public void updateIoModuleStatus() {
		final Vector<String> columns = new Vector<String>();
		try {
			columns.addElement("Module Number");
			columns.addElement("Module Type");
			columns.addElement("Module Status");
			columns.addElement("Paired Module");
			columns.addElement("Paired RIO ID");
			columns.addElement("Paired Status");
		} catch (final Exception e) {
			logger.trace(e);
		}

		final Vector<Vector<String>> rows = new Vector<Vector<String>>();
		try {
			for (int i = 0; i < 8; i++) {
				final Vector<String> row = new Vector<String>();
				// Rows are numbered from 1 while the arrays are indexed from 0, so slot 0 appears
				// as module 1.
				row.addElement(Integer.toString(i + 1));
				row.addElement(LocalDagnostics.localModuleType[i].toString());
				row.addElement(Integer.toBinaryString(LocalDagnostics.localModuleStatus[i]));
				row.addElement(LocalDagnostics.remoteModuleType[i].toString());
				row.addElement(LocalDagnostics.remoteRioId[i].toString());
				row.addElement(Integer.toBinaryString(LocalDagnostics.remoteRioStatus[i]));
				rows.addElement(row);
			}
		} catch (final Exception e) {
			logger.trace(e);
		}

		try {
			// Setting a new model rebuilds the columns, so any width or order the user changed is
			// lost on each refresh.
			table.setModel(new DefaultTableModel(rows, columns));
			// Link 0 means OK and anything else FAIL; RSSI 0 means no radio; relay 1 means closed,
			// and any other value open.
			if(LocalDagnostics.linkStatus == 0) {
				txtLinkStatus.setText("OK");
			}
			else {
				txtLinkStatus.setText("FAIL");
			}
			if(LocalDagnostics.rssi == 0) {
				txtRssi.setText("NO RADIO");
			}
			else {
				txtRssi.setText(LocalDagnostics.rssi.toString());
			}
			if(LocalDagnostics.linkRelayStatus == 1) {
				txtLinkRelayStatus.setText("CLOSED");
			}
			else {
				txtLinkRelayStatus.setText("OPEN");
			}
		} catch (final Exception e) {
			logger.trace(e);
		}
	}

	private class UpdateStatus implements Runnable {
		@Override
		public void run() {
			// Runs until interrupted. It redraws the stored values on the event thread but never
			// requests new status.
			while (true) {
				try {
					Thread.sleep(5000);
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							updateIoModuleStatus();
						}
					});
				} catch (final InterruptedException e) {
					logger.trace(e);
					return;
				}
			}
		}
	}
}
