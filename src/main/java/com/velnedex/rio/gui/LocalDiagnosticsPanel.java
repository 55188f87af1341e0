/*
 * Shows the local unit's diagnostics: a table with one row per fitted module, plus voltage,
 * temperature, comm, relay and RSSI fields. Every value comes from RioGUI.getLocalDiagnostics().
 * Redrawing is a two-step sequence: refreshData() reloads the data, then updateIoModuleStatus()
 * rebuilds the table model and fields from it. That sequence runs from the Refresh button and from
 * a background loop started by the automatic-refresh checkbox, and the constructor calls
 * updateIoModuleStatus() once. Showing the panel points the application's help at this page's
 * topic.
 */
package com.velnedex.rio.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LocalDiagnosticsPanel extends JPanel{
	private static final long serialVersionUID = 9097767953488833819L;
	private static final Logger logger = LogManager.getLogger(LocalDiagnosticsPanel.class);
	
	public final String cardName = "Local Diagnostics";
	
	private JTable table;
	/**
	 * Runnable and thread for automatic refresh; a new pair is created each time the checkbox is
	 * ticked.
	 */
	private UpdateStatus updateStatus;
	private Thread updateThread;
	private JTextField txtCommFailStatus;
	private JTextField txtLinkRelayStatus;
	private JTextField txtRssi;
	private JTextField textVoltage;
	private JTextField textTemp;
	private JButton btnRefresh;
	private JCheckBox chckbxAutomaticUpdates;
	
	private class MultiLineTableCellRenderer extends JList<String> implements TableCellRenderer {
			private static final long serialVersionUID = -2995284950178375578L;
	
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				// Cells of other types leave the list showing whatever it held from the previous
				// cell drawn.
				if(value instanceof String[])setListData((String[])value);
				return this;
			}
		}
	
	public LocalDiagnosticsPanel(){
		final MultiLineTableCellRenderer renderer = new MultiLineTableCellRenderer();  
		addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent e) {
				RioGUI.help = "rio900ns/diagnostic.html";
			}
		});
		setLayout(new MigLayout("", "[][][][][]", "[fill][][][]"));
	
		// Starts with an empty model; updateIoModuleStatus() swaps in a filled one at the end of
		// the constructor.
		table = new JTable(new DefaultTableModel(new Object[][] {}, new String[] {})); 
				
		table.setDefaultRenderer(String[].class, renderer);
		table.setEnabled(false);
		table.setRowSelectionAllowed(false);
		table.setColumnSelectionAllowed(false);
		table.setToolTipText("<html>Module Status Codes <br>\r\n10000000 - Brodcast Configuration Error <br>\r\n1000000 - Fail Safe Configuration Error <br>\r\n100000 - Invalid Module Pairing<br>\r\n1000 - Multiple input modules using the same module address<br>\r\n1 - Fail Safe Active <br>\r\n<br>\r\nPaired RIO Status Codes <br>\r\n100000 - Configuration Error<br>\r\n10000 - Telemetry Error <br>\r\n1000 - Fail Safe Active <br>\r\n100 - Link Fail Timeout </html>");
		JScrollPane scrollPane = new JScrollPane();
		// The table's scroll pane spans all five layout columns of the first row.
		this.add(scrollPane, "cell 0 0 5 1,grow");
		
		scrollPane.setViewportView(table);
		
		JLabel lblVoltage = new JLabel("Voltage:");
		this.add(lblVoltage, "flowx,cell 0 1");
		
		JLabel lblTemperature = new JLabel("Temperature:");
		this.add(lblTemperature, "flowx,cell 1 1");
		
		JLabel lblLinkStatus = new JLabel("Comm Status:");
		this.add(lblLinkStatus, "flowx,cell 2 1");
		
		JLabel lblLinkRelayStatus = new JLabel("Relay:");
		this.add(lblLinkRelayStatus, "flowx,cell 3 1");
		
		JLabel lblRssi = new JLabel("RSSI:");
		this.add(lblRssi, "flowx,cell 4 1");
		
		txtCommFailStatus = new JTextField(10);
		this.add(txtCommFailStatus, "cell 2 1");
		txtCommFailStatus.setEditable(false);
		
		txtRssi = new JTextField(10);
		this.add(txtRssi, "cell 4 1");
		txtRssi.setEditable(false);
		
		txtLinkRelayStatus = new JTextField(10);
		this.add(txtLinkRelayStatus, "cell 3 1");
		txtLinkRelayStatus.setEditable(false);
		
		textVoltage = new JTextField(10);
		this.add(textVoltage, "cell 0 1");
		textVoltage.setEditable(false);
		
		textTemp = new JTextField(10);
		this.add(textTemp, "cell 1 1");
		textTemp.setEditable(false);
		
		btnRefresh = new JButton("Refresh");
		this.add(btnRefresh, "cell 4 2");
		btnRefresh.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Any exception from refreshing or redrawing is discarded, so the table and fields
				// keep their previous contents.
				try{
					RioGUI.getLocalDiagnostics().refreshData();
					updateIoModuleStatus();
				}catch(Exception ex){}
			}
		});
		
		chckbxAutomaticUpdates = new JCheckBox("Automatic Refresh");
		this.add(chckbxAutomaticUpdates, "cell 3 2");
		// The checkbox is hidden, so the background loop starts only if code elsewhere makes it
		// visible or selects it.
		chckbxAutomaticUpdates.setVisible(false);
		chckbxAutomaticUpdates.addItemListener(new ItemListener(){
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Refresh is disabled while automatic updates run, so the button and the loop
				// never refresh at the same time.
				btnRefresh.setEnabled(!chckbxAutomaticUpdates.isSelected());
				if (chckbxAutomaticUpdates.isSelected()) {
					updateStatus = new UpdateStatus();
					updateThread = new Thread(updateStatus);
					updateThread.start();	
				} else {
					// The interrupt ends the loop through Thread.sleep. If it lands during
					// refreshData or the redraw, the interrupt flag stays set and the next sleep
					// throws at once.
					if (updateThread != null)
						updateThread.interrupt();
				}

			}
		});
		// Fills the table and fields straight away, so the panel does not open empty.
		updateIoModuleStatus();
	}
	
	/**
	 * Replaces the table model on each call, so columns and rows are rebuilt rather than updated
	 * in place.
	 */
	public void updateIoModuleStatus() {
		Vector<String> columns = new Vector<String>();
        try{
    		columns.addElement("Module Number");
    		columns.addElement("Module Type");
    		columns.addElement("Module Status");
    		columns.addElement("Telemetry Status");
    		columns.addElement("Paired Module");
    		columns.addElement("Paired RIO ID");
    		columns.addElement("Paired Status");
    		columns.addElement("IO State");
        }catch(Exception e){logger.trace(e);}
		
		Vector<Vector<String>> rows = new Vector<Vector<String>>();
		try{
			// Checks every module slot up to maxModuleCount and skips slots whose local type is
			// NONE, so only fitted modules get a row.
			for(int i=0;i<LocalDiagnostics.maxModuleCount;i++){
				if(RioGUI.getLocalDiagnostics().getModules()[i].getLocalModuleType() != DiagnosticModule.ModuleTypes.NONE){
					DiagnosticModule module = RioGUI.getLocalDiagnostics().getModules()[i];
					Vector<String> row = new Vector<String>();
					row.addElement(module.printAddress());
					row.addElement(module.printLocalModuletype());
					// Multi-valued status is flattened into one cell: {"A","B"} becomes "A, B".
					// That leaves every cell a plain String.
					row.addElement(String.join(", ", module.printLocalModuleStatus()));
					row.addElement(module.printTelemetryStatus());
					row.addElement(module.printRemoteModuletype());
					row.addElement(module.printRemoteId());
					row.addElement(String.join(", ", module.printRemoteRioStatus()));
					row.addElement(String.join(", ", module.printIoState()));
					rows.addElement(row);
				}
			}
		}catch(Exception e){logger.trace(e);}
				
		try{
			table.setModel(new DefaultTableModel(rows, columns));
			
			// A link status of 0 means OK; any other value shows COMM FAIL.
			if(RioGUI.getLocalDiagnostics().getLinkStatus() == 0)txtCommFailStatus.setText("OK");
			else txtCommFailStatus.setText("COMM FAIL");
			
			// An RSSI of 0 is shown as NO RADIO instead of a number.
			if(RioGUI.getLocalDiagnostics().getRssi() == 0)txtRssi.setText("NO RADIO");
			else txtRssi.setText((RioGUI.getLocalDiagnostics().getRssi()).toString());
			
			// Only a relay status of 1 reads CLOSED; every other value reads OPEN.
			if(RioGUI.getLocalDiagnostics().getRelayStatus() == 1)txtLinkRelayStatus.setText("CLOSED");
			else txtLinkRelayStatus.setText("OPEN");
			
			// Both values are rounded to one decimal place, so 12.345 shows as 12.3.
			textVoltage.setText(String.format( "%.1f", RioGUI.getLocalDiagnostics().getVoltage()));
			textTemp.setText(String.format( "%.1f",RioGUI.getLocalDiagnostics().getTemperature()));
        }catch(Exception e){logger.trace(e);}	
	}
	/**
	 * Refreshes every 5 seconds until interrupted, then returns quietly, ending the thread.
	 */
	private class UpdateStatus implements Runnable {
		@Override
		public void run() {
			try {
				while (true) {
					RioGUI.getLocalDiagnostics().refreshData();
					updateIoModuleStatus();
					Thread.sleep(5000);
				}
			} catch (InterruptedException e) {
			} 
		}
	}
}
