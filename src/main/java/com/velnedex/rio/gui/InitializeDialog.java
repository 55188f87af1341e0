/*
 * Modal dialog that provisions a unit in four steps: serial number, two voltage calibration points
 * and a default configuration. Each Set button runs one step through the shared
 * RioGUI.rioGuiProtocolMaster and ticks its confirm checkbox only on success. The GO button runs
 * the steps in order on a background thread held in the static thread field. Between the steps
 * that thread switches the relay output and waits 30 s. Close and the window close box both
 * interrupt the protocol master and that thread before disposing.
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
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Initialize dialog
 * 
 */
public class InitializeDialog extends JDialog {

	private static final long serialVersionUID = 1595245260949028699L;
	
	private static final Logger logger = LogManager.getLogger(InitializeDialog.class);

	private JTextField txtChangeSn;
	private JLabel lblSetSerialNumber;
	private JButton btnWriteConfig;

	protected JDialog dialog = this;
	private JTextField statusText;
	private JTextField txtVoltageCalibrationPoint1;
	private JTextField txtVoltageCalibrationPoint2;
	private JLabel lblVCal1;
	private JLabel lblVCal2;
	private JButton btnVCal1;
	private JButton btnVCal2;
	private JLabel lblInitialize;
	private JCheckBox chckbxConfirm0;
	private JCheckBox chckbxConfirm1;
	private JCheckBox chckbxConfirm2;
	private JLabel lblCalibrationNote;
	private JButton btnSetSn;
	private JButton btnInitialize;
	
	/**
	 * Static, so every instance of the dialog shares it; initializeRoutine stops any earlier
	 * routine here before starting a new one.
	 */
	private static Thread thread;

	/**
	 * The Initialize dialog window
	 */
	public InitializeDialog() {
		// APPLICATION_MODAL blocks input to the application's other windows until this dialog is
		// disposed.
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setResizable(true);
		setIconImage(Toolkit.getDefaultToolkit().getImage(
				this.getClass().getClassLoader().getResource("logo.gif")));
		setTitle("Initialize");
		// Five columns (label, field, Set, confirm checkbox, GO/Close) by six rows (one per step,
		// the note, then status and Close).
		getContentPane().setLayout(new MigLayout("", "[][][][][]", "[][][][][][]"));
		
		RioGUI.statusBar.setText(null);
		
		/*****************************************************************
		 * Set the serial number
		 */
		lblSetSerialNumber = new JLabel("Serial Number");
		getContentPane().add(lblSetSerialNumber, "cell 0 0");

		txtChangeSn = new JTextField(20);
		getContentPane().add(txtChangeSn, "cell 1 0,growx");
		
		chckbxConfirm0 = new JCheckBox("");
		// Confirm checkboxes are disabled so the user cannot tick them; only the step methods set
		// them, from the write result.
		chckbxConfirm0.setEnabled(false);
		getContentPane().add(chckbxConfirm0, "cell 3 0");
		
			btnInitialize = new JButton("GO!!!");
			getContentPane().add(btnInitialize, "cell 4 0");
			btnInitialize.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					try {
						// initializeRoutine only starts the worker thread, but it may first block
						// this event thread in 500 ms steps while an earlier routine dies.
						initializeRoutine();
					} catch (Exception e) {
						logger.trace(e);
					}
				}
			});
			
			lblCalibrationNote = new JLabel("Allow 30+ seconds between voltage steps for the reading to stabilize.");
			getContentPane().add(lblCalibrationNote, "cell 0 1 4 1");
			
			/*****************************************************************
			 * Calibrate the voltage first point
			 */
			lblVCal1 = new JLabel("Voltage Calibration Point 1");
			getContentPane().add(lblVCal1, "cell 0 2");
			
			chckbxConfirm1 = new JCheckBox("");
			chckbxConfirm1.setEnabled(false);
			getContentPane().add(chckbxConfirm1, "cell 3 2");
			
			chckbxConfirm2 = new JCheckBox("");
			chckbxConfirm2.setEnabled(false);
			getContentPane().add(chckbxConfirm2, "cell 3 3");
			
			// Read-only; setConfig hands it to the protocol master as the place to show progress
			// of the configuration write.
			statusText = new JTextField(10);
			statusText.setEditable(false);
			getContentPane().add(statusText, "cell 0 5 3 1,growx");
			
			btnSetSn = new JButton("Set");
			getContentPane().add(btnSetSn, "cell 2 0");
			btnSetSn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					setSerialNumber();
				}
			});
			
			txtVoltageCalibrationPoint1 = new JTextField(10);
			txtVoltageCalibrationPoint1.setText(RioPreferences.getVoltageCalibrationPoint1().toString());
			getContentPane().add(txtVoltageCalibrationPoint1, "cell 1 2,growx");
			
			btnVCal1 = new JButton("Set");
			getContentPane().add(btnVCal1, "flowx,cell 2 2,aligny top");
			btnVCal1.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					setVCalibration1();
				}
			});
			
			/*****************************************************************
			 * Calibrate the voltage second point
			 */
			lblVCal2 = new JLabel("Voltage Calibration Point 2");
			getContentPane().add(lblVCal2, "cell 0 3,alignx trailing");
			
			txtVoltageCalibrationPoint2 = new JTextField(10);
			txtVoltageCalibrationPoint2.setText(RioPreferences.getVoltageCalibrationPoint2().toString());
			getContentPane().add(txtVoltageCalibrationPoint2, "cell 1 3,growx");

			btnVCal2 = new JButton("Set");
			getContentPane().add(btnVCal2, "flowx,cell 2 3");
			btnVCal2.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					setVCalibration2();
				}
			});
			
			/*****************************************************************
			 * Write a default configuration to the RIO
			 */
			lblInitialize = new JLabel("Initialize Configuration");
			getContentPane().add(lblInitialize, "cell 0 4");
			btnWriteConfig = new JButton("Set");
			btnWriteConfig.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					setConfig();
				}
			});
			getContentPane().add(btnWriteConfig, "flowx,cell 2 4");
		
		JButton btnClose = new JButton("Close");
		btnClose.setHorizontalAlignment(SwingConstants.RIGHT);
		btnClose.setToolTipText("<html>\r\nClose the initialize window.\r\n</html>");
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				try {
					// Stops any exchange in progress and the GO routine before disposing. Closing the
					// window does the same, so both ways out behave alike.
					RioGUI.rioGuiProtocolMaster.interrupt();
					if (thread != null) {
						thread.interrupt();
					}
					dialog.dispose();
				} catch (Exception e) {
				}
			}
		});
		getContentPane().add(btnClose, "cell 4 5,alignx right");
		
		WindowListener exitListener = new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				RioGUI.rioGuiProtocolMaster.interrupt();
				if (thread != null) {
					thread.interrupt();
				}
				dialog.dispose();
			}
		};
		
		this.addWindowListener(exitListener);
			
		pack();
	}

	/**
	 * Set the serial number on the RIO
	 */
	private boolean setSerialNumber() {
		// Keeps only the digits of the entry, e.g. "SN-12 34" becomes "1234" and is written as
		// 1234. An entry with no digits skips the write and returns false.
		String tempString = "";
		for (int i = 0; i < txtChangeSn.getText().length(); i++) {
			if (Character.isDigit(txtChangeSn.getText().charAt(i))) {
				tempString += txtChangeSn.getText().charAt(i);
			}
		}
		if (tempString.length() > 0) {
			// Interrupts and polls every 500 ms until the protocol master is idle, so the write
			// does not overlap another exchange. An interrupt of the polling thread ends it here.
			while (RioGUI.rioGuiProtocolMaster.inProgress()) {
				RioGUI.rioGuiProtocolMaster.interrupt();
				try {
					Thread.sleep(500);
				} catch (Exception e) {
					logger.trace(e);
					return false;
				}
			}
			try {
				// More than 19 digits overflows Long.valueOf, and the NumberFormatException is
				// caught below, so the step clears its checkbox and returns false.
				if (RioGUI.rioGuiProtocolMaster.writeSerialNumberToRio(Long.valueOf(tempString))) {
					chckbxConfirm0.setSelected(true);
					return true;
				}
			} catch (Exception e) {
				logger.trace(e);
			}
		}
		chckbxConfirm0.setSelected(false);
		return false;
	}

	/**
	 * 
	 * Write the first Voltage Calibration point to the RIO
	 * 
	 */
	private boolean setVCalibration1() {
		try {
			// The value is parsed and saved to RioPreferences before the write, which passes only
			// the unit id and the tag. Non-numeric text throws before anything is saved. A failed
			// write still leaves the new value in preferences.
			RioPreferences.setVoltageCalibrationPoint1(Float.valueOf(txtVoltageCalibrationPoint1.getText()));
			if (RioGUI.rioGuiProtocolMaster.writeDeviceTagToRio(RioPreferences.getRioId(), 
					RioGuiTagIds.Device.RG_RIO_VOLTAGE_CALIBRATION_POINT_1) == RioGuiProtocolMaster.WriteReturnCode.SUCCESS) {
				chckbxConfirm1.setSelected(true);
				return true;
			}
		} catch (Exception e) {
			logger.trace(e);
		}
		chckbxConfirm1.setSelected(false);
		return false;
	}

	/**
	 * 
	 * Write the second Voltage Calibration point to the RIO
	 * 
	 */
	private boolean setVCalibration2() {
		try {
			// Same as point 1, but for the second preference, tag and checkbox.
			RioPreferences.setVoltageCalibrationPoint2(Float.valueOf(txtVoltageCalibrationPoint2.getText()));
			if (RioGUI.rioGuiProtocolMaster.writeDeviceTagToRio(RioPreferences.getRioId(), 
					RioGuiTagIds.Device.RG_RIO_VOLTAGE_CALIBRATION_POINT_2) == RioGuiProtocolMaster.WriteReturnCode.SUCCESS) {
				chckbxConfirm2.setSelected(true);
				return true;
			}
		} catch (Exception e) {
			logger.trace(e);
		}
		chckbxConfirm2.setSelected(false);
		return false;
	}

	/**
	 * Initialize the RIO
	 */
	private boolean setConfig() {
		RioGUI.statusBar.setText(null);

		// Replaces the global config with a fresh one, initialises it and refreshes the config
		// panel from it, before any write.
		RioGUI.setConfig(new Config());
		RioGUI.getConfig().init();
		RioGUI.panelConfig.set();
		// Spins without sleeping until no exchange is in progress, then writes the whole config.
		// Returns true as soon as the write call returns without throwing.
		try {
			while (RioGUI.rioGuiProtocolMaster.inProgress());
				RioGUI.rioGuiProtocolMaster.setStatusText(statusText);
				RioGUI.rioGuiProtocolMaster.writeConfigToRio(null);
			return true;
		} catch (Exception e) {
			logger.trace(e);
			return false;
		}
	}
	
	private void initializeRoutine() {
		try {
			// Interrupts the previous routine every 500 ms until it is dead. If this event thread
			// is interrupted during the sleep, the catch below logs it and no new routine starts.
			if (thread != null) {
				while (thread.isAlive()) {
					logger.trace("Thread alive " + thread.toString());
					thread.interrupt();
					Thread.sleep(500);
				}
			}

			thread = new Thread(new exeInitializeRoutine());
			thread.setName("InitializeRoutine");
			thread.start();

		} catch (Exception e) {
			logger.trace(e);
		}
	}
	
	/**
	 * Runs serial number, point 1, point 2 and config in that order, stopping at the first step
	 * that returns false. Relay output 0 precedes point 1 and output 1 precedes point 2. Each
	 * relay switch is followed by 30 s, per the on-screen note, for the reading to settle. An
	 * interrupt during any sleep ends the routine through the catch.
	 */
	private class exeInitializeRoutine implements Runnable {
		public void run() {
			try {
				if (!setSerialNumber())
					return;
				Thread.sleep(500);
				RioGUI.rioGuiProtocolMaster.writeRelayOutputToRio(0);
				Thread.sleep(30000);
				if (!setVCalibration1())
					return;
				Thread.sleep(500);
				RioGUI.rioGuiProtocolMaster.writeRelayOutputToRio(1);
				Thread.sleep(30000);
				if (!setVCalibration2())
					return;
				Thread.sleep(500);
				setConfig();
			} catch (Exception e) {
				logger.trace(e);
			}
		}
	}
}
