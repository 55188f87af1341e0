/*
 * Shows a dialog telling the user that the GUI and the firmware versions differ, printing each
 * version as major.minor followed by a literal x. The constructor builds every label in a
 * MigLayout grid and packs the window but never shows it, so the caller must make it visible.
 */
package com.velnedex.rio.gui;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

public class VersionWarningDialog extends JDialog {
	private static final long serialVersionUID = -4566307464676861794L;

	public VersionWarningDialog(ApplicationVersion appVersion, ApplicationVersion firmwareVersion) {
		// DEFAULT_MODALITY_TYPE is application modal, so once shown the dialog blocks input to the
		// application's other windows until it is closed.
		this.setModalityType(DEFAULT_MODALITY_TYPE);
		this.setTitle("Warning");
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("logo.gif")));
		this.setResizable(true);
		this.getContentPane().setLayout(new MigLayout("", "[][]", "[][][]"));
		
		JLabel lblWarning = new JLabel("The GUI version and the RIO Firmware version do not match.");
		// The span of two columns lets the sentence run above both the label and value columns.
		this.getContentPane().add(lblWarning, "cell 0 0 2 1");
	
		JLabel lblGUI = new JLabel("GUI Version:");
		this.getContentPane().add(lblGUI, "cell 0 1");
		
		// The patch part is never shown; for example, major 1 and minor 4 display as 1.4.x.
		JLabel lblGUIVersion = new JLabel(appVersion.getMajor()+"."+appVersion.getMinor()+".x");
		this.getContentPane().add(lblGUIVersion, "cell 1 1");
		
		JLabel lblFirmware = new JLabel("Firmware Version:");
		this.getContentPane().add(lblFirmware, "cell 0 2");
		
		JLabel lblFirmwareVersion = new JLabel(firmwareVersion.getMajor()+"."+firmwareVersion.getMinor()+".x");
		this.getContentPane().add(lblFirmwareVersion, "cell 1 2");
		
		JLabel lblWarning1 = new JLabel("Some functions may not operate as intended.");
		this.getContentPane().add(lblWarning1, "cell 0 3 2 1");
		
		JButton btnClose = new JButton("Close");
		this.getContentPane().add(btnClose, "cell 1 4,alignx right");
		
		btnClose.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent event) {
				try {
					dispose();
				} catch (Exception e) {
				}
			}
		});
		
		// Packing sizes the window to its components' preferred sizes, so it needs no fixed size.
		this.pack();
	}

}
