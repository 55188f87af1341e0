/*
 * Shows per-module local diagnostics in a table, plus supply voltage, temperature and relay state
 * fields. The constructor builds the layout and renders once. startUpdate launches a background
 * loop that asks RioGUI.rioGuiProtocolMaster to refresh the shared LocalDiagnostics every five
 * seconds, passing a callback that rebuilds the table from that same object. stopUpdate interrupts
 * the loop, which then clears the status bar and interrupts the last worker thread returned by the
 * refresh call.
 */
package com.velnedex.rio.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ModuleDiagnosticsPanel extends JPanel {

	private static final long serialVersionUID = 662317860619792806L;
	
	private static final Logger logger = LogManager.getLogger(ModuleDiagnosticsPanel.class);

	public final String cardName = "Local Diagnostics";
	protected LocalDiagnostics localDiagnostic;
	private JTable table;
	private JScrollPane scrollPane;
	private JTextField txtLinkRelayStatus;
	private JTextField textVoltage;
	private JTextField textTemp;
	/**
	 * Static, so every instance of this panel shares one update thread; startUpdate on any
	 * instance stops the loop started by another.
	 */
	private static Thread thread;
	private String[] columnNames = 
		{"Module","IO State","Module Status","Telemetry Status","Source RIO ID","Source RIO Status", "Source Module"};
	/**
	 * Passed with each refresh request so the protocol side can call back into
	 * updateIoModuleStatus.
	 */
	private UpdateNotification updateNotification;
	
	private class UpdateNotification implements RioCallback {
		@Override
		public void rioCallbackMethod() {
			updateIoModuleStatus();
		}
	}
	
	public ModuleDiagnosticsPanel() {
		
		localDiagnostic = new LocalDiagnostics();
		updateNotification = new UpdateNotification();
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				// Points the shared help reference at this page each time the panel becomes
				// visible.
				RioGUI.help = "rio900ns/diagnostic.html";
			}
        });
		// A single growing column. Row 0 holds the table and grows; the label and field pairs all
		// share cell 0 1 and sit side by side.
		setLayout(new MigLayout("", "[grow]", "[grow][][]"));
		scrollPane = new JScrollPane();
		this.add(scrollPane, "cell 0 0,grow");
		
		JLabel lblVoltage = new JLabel("Supply Power(V):");
		this.add(lblVoltage, "cell 0 1");		
		textVoltage = new JTextField(10);
		this.add(textVoltage, "cell 0 1");
		textVoltage.setEditable(false);
		
		JLabel lblTemperature = new JLabel("Temperature(C):");
		this.add(lblTemperature, "cell 0 1");		
		textTemp = new JTextField(10);
		this.add(textTemp, "cell 0 1");
		textTemp.setEditable(false);
		
		JLabel lblLinkRelayStatus = new JLabel("Relay State:");
		this.add(lblLinkRelayStatus, "cell 0 1");
		txtLinkRelayStatus= new JTextField(10);
		this.add(txtLinkRelayStatus, "cell 0 1");
		txtLinkRelayStatus.setEditable(false);
		
		// Renders the initial state so the table and fields are filled before any update arrives.
		updateIoModuleStatus();
	}

	
	private void updateIoModuleStatus(){				
		// The row count comes from getModuleCount, while the loop walks all maxModuleCount slots
		// and keeps only non-NONE ones. The count must equal the number of non-NONE slots;
		// otherwise rowIndex runs past the array, or trailing rows stay empty.
		Object[][] rows = new Object[localDiagnostic.getModuleCount()][columnNames.length];
		int rowIndex = 0;
		for (int i = 0; i < LocalDiagnostics.maxModuleCount; i++) {
			DiagnosticModule module = localDiagnostic.getModules()[i];
			if (module.getLocalModuleType() != DiagnosticModule.ModuleTypes.NONE) {
				rows[rowIndex][0] = module.printAddress() + ": " + module.printLocalModuletype();
				rows[rowIndex][1] = module.printIoState();
				rows[rowIndex][2] = module.printLocalModuleStatus();
				rows[rowIndex][3] = module.printTelemetryStatus();
				rows[rowIndex][4] = module.printRemoteId();
				rows[rowIndex][5] = module.printRemoteRioStatus();
				rows[rowIndex][6] = module.printRemoteModuletype();
				rowIndex++;
			}
		}
		
		//Set table values
		table = new DiagnosticTable(columnNames, rows);
		
		// A new table is built on every refresh, so these widths are applied again each time.
		table.getColumnModel().getColumn(0).setPreferredWidth(60);
		table.getColumnModel().getColumn(1).setPreferredWidth(120);
		table.getColumnModel().getColumn(2).setPreferredWidth(120);
		table.getColumnModel().getColumn(3).setPreferredWidth(100);
		table.getColumnModel().getColumn(4).setPreferredWidth(90);
		table.getColumnModel().getColumn(5).setPreferredWidth(120);
		table.getColumnModel().getColumn(6).setPreferredWidth(90);
		scrollPane.setViewportView(table);
		// A status of 1 shows CLOSED; any other value shows OPEN.
		if (localDiagnostic.getRelayStatus() == 1) {
			txtLinkRelayStatus.setText("CLOSED");
		} else {
			txtLinkRelayStatus.setText("OPEN");
		}
	    // Formatted to one decimal place; for example, 24.06 becomes 24.1.
	    textVoltage.setText(String.format("%.1f", localDiagnostic.getVoltage()));
	    textTemp.setText(String.format("%.1f", localDiagnostic.getTemperature()));
	}
	
	public void startUpdate(){
		// Keeps interrupting the previous loop, checking every 500 ms until it has ended, so only
		// one update loop runs at a time.
		if (thread != null) {
			while (thread.isAlive()) {
				logger.trace("Thread alive " + thread.toString());
				thread.interrupt();
				//Give thread some time to exit gracefully.
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
			}
		}
		try{
			thread = new Thread(new UpdateStatus());
			thread.setName("UpdateStatus");
			thread.start();
			RioGUI.statusBar.setText("Updating Status");
		} catch (Exception e) {
		}
	}

	public void stopUpdate(){	
		if (thread != null) {
			thread.interrupt();
		}
	}

	private class UpdateStatus implements Runnable {
		private Thread updateThread;
		@Override
		public void run() {
			try {
				while (true) {
					// Each refresh returns the worker thread doing the request. Only the latest is
					// kept, so the finally block can interrupt it.
					updateThread =  RioGUI.rioGuiProtocolMaster.refreshModuleData(localDiagnostic, updateNotification);
					// Five-second pause between refreshes; an interrupt here leaves the loop
					// through the catch below.
					Thread.sleep(5000);
				}
			} catch (InterruptedException e) {
				// Clears the "Updating Status" text set by startUpdate.
				RioGUI.statusBar.setText(null);
			} finally {
				if (updateThread != null) {
					updateThread.interrupt();
				}
			}
		}
	}
}
