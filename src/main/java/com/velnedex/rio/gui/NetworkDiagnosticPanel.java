/*
 * Displays the sites found by periodic neighbour searches in a table, with a button that clears
 * the list. startUpdate starts a background loop that calls
 * RioGUI.rioGuiProtocolMaster.findNeighbors every 30 seconds, passing the shared NetworkDiagnostic
 * and a callback that rebuilds the table from it. stopUpdate interrupts that loop. Here the thread
 * field belongs to each panel instance.
 */
package com.velnedex.rio.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class NetworkDiagnosticPanel extends JPanel {

	private static final long serialVersionUID = 662317860619792806L;
	
	private static final Logger logger = LogManager.getLogger(NetworkDiagnosticPanel.class);

	public final String cardName = "Network Diagnostics";
	private NetworkDiagnostic networkDiagnostic;
	private JTable table;
	private JScrollPane scrollPane;
	private JButton btnClearTable;
	private Thread thread;
	private UpdateNotification updateNotification;

	/**
	 * Lets the protocol side redraw the table from the shared NetworkDiagnostic after adding
	 * entries to it.
	 */
	private class UpdateNotification implements RioCallback {
		@Override
		public void rioCallbackMethod() {
			updateTable();
		}
	}
	
	public NetworkDiagnosticPanel() {

		networkDiagnostic = new NetworkDiagnostic();
		updateNotification = new UpdateNotification();
		
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				RioGUI.help = "rio900ns/network.html";
			}
        });
		
		// Row 0 holds the growing table and row 2 holds the right-aligned clear button.
		setLayout(new MigLayout("", "[grow]", "[grow][][]"));
		scrollPane = new JScrollPane();
		this.add(scrollPane, "cell 0 0,grow");
		
		btnClearTable = new JButton("Clear List");
		this.add(btnClearTable, "cell 0 2,alignx right");
		
		btnClearTable.addActionListener(new ActionListener() {
			  public void actionPerformed(ActionEvent arg0) {
				  try{clearTable();} catch (Exception e) {}
			  }
			});
				
		updateTable();
	}

	public void updateTable() {
		// Builds a whole new table from a snapshot of the current rows, so later list changes
		// appear only after the next call.
		table = new DiagnosticTable(networkDiagnostic.getColumnNames(), networkDiagnostic.getRows());
		scrollPane.setViewportView(table);
	}
	
	public void clearTable() {
		// Empties the list and then redraws, so the table shows no rows until later searches add
		// sites again.
		networkDiagnostic.clear();
		updateTable();
	}

	public void startUpdate(){
		if (thread != null) {
			// Interrupts the previous loop, checking every 500 ms until it ends, so each panel
			// runs only one search loop.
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
			RioGUI.statusBar.setText("Finding RIO900s");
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
					// Only the newest returned worker thread is kept, so the finally block can
					// interrupt it.
					updateThread =  RioGUI.rioGuiProtocolMaster.findNeighbors(networkDiagnostic, updateNotification);
					// 30-second pause between searches; an interrupt here leaves the loop through
					// the catch.
					Thread.sleep(30000);
				}
			} catch (InterruptedException e) {
				// Clears the "Finding RIO900s" text set by startUpdate.
				RioGUI.statusBar.setText(null);
			} finally {
				if (updateThread != null) {
					updateThread.interrupt();
				}
			}
		}
	}
}
