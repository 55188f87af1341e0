/*
 * Presents a modal dialog for serial link settings: port, baud, parity, stop bits, RIO id, timeout
 * and retry count. Each control starts from its RioPreferences value, and OK writes the values
 * back before closing. Detect Settings hands the chosen port to the protocol master along with two
 * callbacks: one copies the detected values from preferences into the combo boxes and reports
 * them, the other reports failure. Cancel releases and disconnects any open RioGUI.device and
 * clears it.
 */
package com.velnedex.rio.gui;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SerialConnectDialog extends JDialog{
	private static final long serialVersionUID = -1603862340390976059L;
	private static final Logger logger = LogManager.getLogger(SerialConnectDialog.class);
	
	/**
	 * These fields are static, so each new dialog replaces the boxes and OK button that every
	 * instance's listeners and callbacks read.
	 */
	private static JComboBox<String> cmbxPort, cmbxParity, cmbxData, cmbxStop, cmbxBaud;
	private static JButton btnOk;
	private JLabel lblRioId;
	private JButton btnDetectSettings;
	private JSpinner spRioId;
	private JCheckBox chckbxDirectConnect;
	private JTextField textStatus;
	private JLabel lblTimeout;
	private JSpinner spTimeout;
	private JLabel lblRetryCount;
	private JSpinner spRetries;
	
	private SuccessNotification successNotification = new SuccessNotification();
	private FailNotification failNotification = new FailNotification();
	
	//class for handling custom message on successful detection of port settings using the detect port settings button.
	private class SuccessNotification implements RioCallback{
		@Override
		public void rioCallbackMethod() {
			cmbxBaud.setSelectedItem(RioPreferences.getSerialBaud().toString());
			cmbxParity.setSelectedIndex(RioPreferences.getSerialParity());
			cmbxStop.setSelectedItem(RioPreferences.getSerialStopBits().toString());
			textStatus.setText("Serial port settings detected: " + cmbxBaud.getSelectedItem() + " 8" + cmbxParity.getSelectedItem() + cmbxStop.getSelectedItem());
		}
	}
	//class for handling custom message on unsuccessful detection of port settings using the detect port settings button.
	private class FailNotification implements RioCallback{
		@Override
		public void rioCallbackMethod() {
			textStatus.setText("Detect serial port settings failed.");
		}
	}
	
	public SerialConnectDialog(String[] portNames) {
		// Opening the dialog blocks input to its owner window until OK or Cancel disposes it.
		setModalityType(JDialog.DEFAULT_MODALITY_TYPE);
		setResizable(false);
		// Loads the window icon from the classpath resource logo.gif.
		setIconImage( Toolkit.getDefaultToolkit().getImage( getClass().getClassLoader().getResource( "logo.gif" ) ) );
		setTitle("Serial Connection Parameters");
		
		getContentPane().setLayout(new MigLayout());
		
		cmbxPort = new JComboBox<String>(new DefaultComboBoxModel<String>());
		getContentPane().add(cmbxPort, "cell 1 1");
		
		//add ports names to port combo box
		if(portNames!=null){
			for(String s : portNames)cmbxPort.addItem(s);
			if(RioPreferences.getSerialPort() != null){
				// The saved port is selected only if it appears in the list; a non-editable combo
				// box ignores an unknown item and keeps the first port.
				cmbxPort.setSelectedItem(RioPreferences.getSerialPort());
			}
		}
		
		lblRioId = new JLabel("RIO Id");
		getContentPane().add(lblRioId, "cell 0 0");
		
		JLabel lblPort = new JLabel("PC Port");
		getContentPane().add(lblPort, "flowx,cell 0 1");
			
		JLabel lblBaudRate = new JLabel("Baud Rate");
		lblBaudRate.setHorizontalAlignment(SwingConstants.RIGHT);
		getContentPane().add(lblBaudRate, "cell 0 2");
						
		spRioId = new JSpinner();
		// RIO id ranges from 0 to 65535, in steps of 1.
		spRioId.setModel(new SpinnerNumberModel(0, 0, 65535, 1));
		spRioId.setValue(RioPreferences.getRioId());
		getContentPane().add(spRioId, "flowx,cell 1 0");
		
		chckbxDirectConnect = new JCheckBox("Direct Connect");
		chckbxDirectConnect.addItemListener(new ItemListener(){
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Direct connect disables the id and forces it to 0; unticking re-enables the
				// spinner but leaves the 0 in place.
				spRioId.setEnabled(!(chckbxDirectConnect.isSelected()));
				if(chckbxDirectConnect.isSelected())spRioId.setValue(0);
			}
		});
		getContentPane().add(chckbxDirectConnect, "cell 2 0");

		btnDetectSettings = new JButton("Detect Settings");
		btnDetectSettings.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Discovery progress is written to this dialog's status field.
				RioGUI.rioGuiProtocolMaster.setStatusText(textStatus);
				RioGUI.rioGuiProtocolMaster.discoverSerialParameters((String) cmbxPort.getSelectedItem(), successNotification,failNotification);
			}
		});
		getContentPane().add(btnDetectSettings, "cell 2 1");
		
		cmbxBaud = new JComboBox<String>(new DefaultComboBoxModel<String>(new String[] {"1200", "2400", "4800", "9600", "19200", "38400", "57600","115200"}));
		// A saved baud rate missing from this list is ignored, leaving 1200 selected.
		cmbxBaud.setSelectedItem(RioPreferences.getSerialBaud().toString());
		getContentPane().add(cmbxBaud, "cell 1 2");
		
		JLabel lblDataBits = new JLabel("Data Bits");
		lblDataBits.setHorizontalTextPosition(SwingConstants.LEFT);
		lblDataBits.setHorizontalAlignment(SwingConstants.RIGHT);
		getContentPane().add(lblDataBits, "flowx,cell 2 2");
		
		JLabel lblParity = new JLabel("Parity");
		getContentPane().add(lblParity, "flowx,cell 3 2,alignx left");
		
		JLabel lblStopBits = new JLabel("Stop Bits");
		lblStopBits.setHorizontalAlignment(SwingConstants.RIGHT);
		getContentPane().add(lblStopBits, "flowx,cell 4 2");
		
		lblTimeout = new JLabel("Timeout(ms)");
		getContentPane().add(lblTimeout, "cell 0 3");
		
		spTimeout = new JSpinner();
		// Timeout defaults to 1000 ms and may range from 0 to 1000000 ms; retries default to 3,
		// from 0 to 10.
		spTimeout.setModel(new SpinnerNumberModel(1000, 0, 1000000, 1));
		spTimeout.setValue(RioPreferences.getRioTimeout());
		getContentPane().add(spTimeout, "cell 1 3");
		
		lblRetryCount = new JLabel("Retry Count");
		getContentPane().add(lblRetryCount, "cell 0 4");
		
		spRetries = new JSpinner();
		spRetries.setModel(new SpinnerNumberModel(3, 0, 10, 1));
		spRetries.setValue(RioPreferences.getRioRetries());
		getContentPane().add(spRetries, "cell 1 4");
		
		textStatus = new JTextField();
		textStatus.setEditable(false);
		getContentPane().add(textStatus, "cell 0 5 3 1,growx");
		textStatus.setColumns(10);
				
		btnOk = new JButton("OK");
		btnOk.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The Integer casts hold because the integer-based spinner models produce Integer
				// values.
				RioPreferences.setRioId((Integer)spRioId.getValue());
				RioPreferences.setRioSerialTimeout((Integer)spTimeout.getValue());
				RioPreferences.setRioSerialRetries((Integer)spRetries.getValue());
				RioPreferences.setSerialPort((String) cmbxPort.getSelectedItem());
				// Baud and stop bits are stored as numbers parsed from the combo text. Parity is
				// stored as its list index: 0 = N, 1 = O, 2 = E.
				RioPreferences.setSerialBaud(Integer.parseInt((String) cmbxBaud.getSelectedItem()));
				RioPreferences.setSerialParity(cmbxParity.getSelectedIndex());
				RioPreferences.setSerialStopBits(Integer.parseInt((String) cmbxStop.getSelectedItem()));
				// Clears any earlier message from the main window's status bar.
				RioGUI.statusBar.setText("");
				dispose();
			}
		});
		getContentPane().add(btnOk, "cell 3 5,alignx right");
		
		JButton btnCancel = new JButton("Cancel");
		btnCancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(RioGUI.device != null){
					// Release comes before disconnect, and the shared reference is cleared so
					// later code sees no open device.
					RioGUI.device.release();
					RioGUI.device.disconnect();
					RioGUI.device = null;
				}
				dispose();
			}
		});
		getContentPane().add(btnCancel, "cell 4 5,alignx right");
		
		// Only 8 data bits are offered, and OK does not save this box.
		cmbxData = new JComboBox<String>(new DefaultComboBoxModel<String>(new String[] {"8"}));
		cmbxData.setEnabled(false);
		cmbxData.setSelectedIndex(0);
		getContentPane().add(cmbxData, "cell 2 2");
		
		cmbxParity = new JComboBox<String>(new DefaultComboBoxModel<String>(new String[] {"N", "O", "E"}));
		// Parity and stop bits are created last but still before pack(), so they exist before any
		// listener above can run.
		cmbxParity.setSelectedIndex(RioPreferences.getSerialParity());
		getContentPane().add(cmbxParity, "cell 3 2");
		
		cmbxStop = new JComboBox<String>(new DefaultComboBoxModel<String>(new String[] {"1", "2"}));
		cmbxStop.setSelectedItem(RioPreferences.getSerialStopBits().toString());
		getContentPane().add(cmbxStop, "cell 4 2");
		pack();
	}
}
