/*
 * Asks the user to start writing the configuration to the device and shows status text while the
 * write runs. Start hands the read-only status field and this dialog to the shared protocol master
 * held by RioGUI, then starts the write. Cancel and the window's close button both interrupt that
 * master and dispose the dialog.
 */
package com.velnedex.rio.gui;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class WriteConfirmationDialog extends JDialog {
	private static final long serialVersionUID = 584604419424127433L;
	private JTextField statusText;
	
	/**
	 * Inside the anonymous listeners, this means the listener, so this field keeps the dialog
	 * reference that is passed to writeConfigToRio.
	 */
	private JDialog dialog = this;
	
	
	public WriteConfirmationDialog() {
		this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		this.setLocationByPlatform(true);
		this.setResizable(true);
		this.setTitle("Write Configuration");
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("logo.gif")));
		this.getContentPane().setLayout(new MigLayout());
		
		JLabel lblWarning = new JLabel("Write configuration to device.");
		this.getContentPane().add(lblWarning, "cell 0 0 3 1");
		
		
		
		JButton btnOk = new JButton("Start");
		this.getContentPane().add(btnOk, "cell 1 1");
		
		btnOk.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent event) {
				try {
					// The status field is handed over before the write starts, so the master has a
					// place to report progress. The field is assigned later in the constructor,
					// but always before any click can happen.
					RioGUI.rioGuiProtocolMaster.setStatusText(statusText);
					RioGUI.rioGuiProtocolMaster.writeConfigToRio(dialog);
				} catch (Exception e) {
				}
			}
		});
		
		JButton btnCancel = new JButton("Cancel");
		this.getContentPane().add(btnCancel, "cell 2 1");
		btnCancel.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent event) {
				try {
					RioGUI.rioGuiProtocolMaster.interrupt();
					dispose();
				} catch (Exception e) {
				}
			}
		});
		
		statusText = new JTextField(25);
		this.getContentPane().add(statusText, "cell 0 1,growx");
		statusText.setEditable(false);

		// Closing from the title bar takes the same path as Cancel: the master is interrupted
		// first, then the dialog is disposed.
		WindowListener exitListener = new WindowAdapter() {
		    @Override
		    public void windowClosing(WindowEvent e) {
				RioGUI.rioGuiProtocolMaster.interrupt();
				dispose();
		    }
		};
		this.addWindowListener(exitListener);
		
		this.pack();
	}

}
