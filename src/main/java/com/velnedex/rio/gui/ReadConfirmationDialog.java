/*
 * Modal dialog that asks the user to start reading the configuration from the device. Start hands
 * the status field and the dialog to RioGUI.rioGuiProtocolMaster and begins the read. Cancel and
 * the window close button both interrupt the protocol master and dispose of the dialog.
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

public class ReadConfirmationDialog extends JDialog {
	private static final long serialVersionUID = 3964958719134008948L;
	
	private JTextField statusText;
	/**
	 * Self-reference so the anonymous Start listener can pass this dialog to the read call.
	 */
	private JDialog dialog;

	public ReadConfirmationDialog() {
		dialog = this;

		// Application modal: the application's other windows are blocked while this dialog is
		// open.
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setLocationByPlatform(true);
		setResizable(true);
		setTitle("Read Configuration");
		setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("logo.gif")));
		getContentPane().setLayout(new MigLayout());

		JLabel lblWarning = new JLabel("Read configuration from device.");
		getContentPane().add(lblWarning, "cell 0 0 3 1");

		JButton btnOk = new JButton("Start");
		getContentPane().add(btnOk, "cell 1 1");

		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				try {
					// The status field is handed over before the read starts, so the read can show
					// its progress text there.
					RioGUI.rioGuiProtocolMaster.setStatusText(statusText);
					// Start does not close the dialog itself; it passes the dialog along with the
					// read request.
					RioGUI.rioGuiProtocolMaster.readConfigFromRio(dialog);
				} catch (Exception e) {
				}
			}
		});

		JButton btnCancel = new JButton("Cancel");
		getContentPane().add(btnCancel, "cell 2 1");

		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				try {
					RioGUI.rioGuiProtocolMaster.interrupt();
					ReadConfirmationDialog.this.dispose();
				} catch (Exception e) {
				}
			}
		});
		
		statusText = new JTextField(25);
		statusText.setEditable(false);
		
		getContentPane().add(statusText, "cell 0 1,growx");
		
		// Closing the window behaves like Cancel: it interrupts the protocol master and then
		// disposes of the dialog.
		WindowListener exitListener = new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				RioGUI.rioGuiProtocolMaster.interrupt();
				dispose();
			}
		};

		addWindowListener(exitListener);
		
		// Sizes the dialog to fit its components' preferred sizes.
		pack();
	}
}
