/*
 * Builds a modal dialog that loads the saved RIO connection settings into Swing controls and lets
 * the user choose a serial or Ethernet link. When OK is pressed it writes every setting back to
 * RioPreferences. Detect Settings passes the selected port and two callback objects to the shared
 * protocol master, which later calls one of them to refresh the baud, parity and stop-bit boxes or
 * to report failure. OK checks the IP address only when Ethernet is selected. Cancel releases and
 * disconnects any open RioGUI device, and both buttons dispose the dialog. The combo boxes and OK
 * button are static, so each new dialog replaces them for every instance, including the callbacks
 * of an earlier one.
 */
package com.velnedex.rio.gui;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.validator.routines.InetAddressValidator;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConnectDialog extends JDialog 
{
	private static final long serialVersionUID = -1603862340390976059L;
	private static final Logger logger = LogManager.getLogger(ConnectDialog.class);
	/**
	 * Static fields are reassigned by each constructor call, so all dialogs and their callbacks
	 * share the most recently built boxes.
	 */
	private static JComboBox<String> cmbxPort;
	private static JComboBox<String> cmbxParity;
	private static JComboBox<String> cmbxData;
	private static JComboBox<String> cmbxStop;
	private static JComboBox<String> cmbxBaud;
	private static JButton btnOk;
	private JLabel lblRioId;
	private JButton btnDetectSettings;
	private JSpinner spRioId;
	private JCheckBox chckbxDirectConnect; // connect to RIO with ID of 0, local only connection
	private JTextField textStatus; //message, usually about status in addition to statusbar
	private JLabel lblSerialTimeout;
	private JSpinner spSerialTimeout;
	private JLabel lblSerialRetries;
	private JSpinner spSerialRetries;
	/**
	 * Created once per dialog and handed over on every Detect Settings click, so detection reports
	 * back into this dialog's status field.
	 */
	private SuccessNotification successNotification = new SuccessNotification();
	private FailNotification failNotification = new FailNotification();
	private JPanel serialPanel;
	private JRadioButton rdbtnSerial;
	private JPanel ethernetPanel;
	private JRadioButton rdbtnEthernet;
	private JLabel lblIpAddress;
	private JTextField textIpAddress;
	private JLabel lblPort;
	private JSpinner spPort;
	private JLabel lblEthernetTimeout;
	private JSpinner spEthernetTimeout;
	private JLabel lblEthernetRetries;
	private JSpinner spEthernetRetries;
	//This group ensures only one button can be selected at a time
	private ButtonGroup connectionChoices = new ButtonGroup();
	
	/**
	 * Receives no values itself and reads the detected settings back from RioPreferences, so it
	 * relies on those values having been stored there before it is called.
	 */
	private class SuccessNotification implements RioCallback
	{

		@Override
		public void rioCallbackMethod() 
		{
			//Success. Update settings in dialog
			cmbxBaud.setSelectedItem(RioPreferences.getSerialBaud().toString());
			// Parity is kept as an index into N, O, E, so a stored 2 selects E.
			cmbxParity.setSelectedIndex(RioPreferences.getSerialParity());
			cmbxStop.setSelectedItem(RioPreferences.getSerialStopBits().toString());
			// With 9600 baud, no parity and one stop bit this shows "Serial port settings
			// detected: 9600 8N1"; the 8 data bits are written as fixed text.
			textStatus.setText("Serial port settings detected: " + 
				cmbxBaud.getSelectedItem() +  
				" 8" + 
				cmbxParity.getSelectedItem() + 
				cmbxStop.getSelectedItem());
		}
	}
	
	/**
	 * Only the status line changes; the serial boxes keep whatever they showed before.
	 */
	private class FailNotification implements RioCallback
	{

		@Override
		public void rioCallbackMethod() 
		{
			//Notify user
			textStatus.setText("Detect serial port settings failed.");
		}
		
	}

	/**
	 * portNames fills the PC Port list; when it is null the list stays empty and no saved port is
	 * selected. Every other control is preset from RioPreferences, and pack at the end sizes the
	 * dialog to its contents.
	 */
	public ConnectDialog(String[] portNames)
	{
		// DEFAULT_MODALITY_TYPE is application-modal, so making the dialog visible blocks input to
		// other windows of the application until it is disposed.
		setModalityType(JDialog.DEFAULT_MODALITY_TYPE);
		setResizable(true);
		setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("logo.gif")));
		setTitle("Connection Settings");
		getContentPane().setLayout(new MigLayout());
		
		lblRioId = new JLabel("RIO Id");
		getContentPane().add(lblRioId, "flowx,cell 0 0");
		
		spRioId = new JSpinner();
		// Ids run from 0 to 65535 in steps of 1; the model's initial 0 is then replaced by the
		// saved id.
		spRioId.setModel(new SpinnerNumberModel(0, 0, 65535, 1));
		spRioId.setValue(RioPreferences.getRioId());
		getContentPane().add(spRioId, "cell 0 0");
		
		chckbxDirectConnect = new JCheckBox("Direct Connect");
		chckbxDirectConnect.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				// Checking Direct Connect locks the spinner at 0; unchecking enables it again but
				// leaves it at 0 rather than restoring the earlier id.
				spRioId.setEnabled(!chckbxDirectConnect.isSelected());
				if (chckbxDirectConnect.isSelected())
				{
					spRioId.setValue(0);
				}
			}
		});
		getContentPane().add(chckbxDirectConnect, "cell 0 0");
		
		serialPanel = new JPanel();
		getContentPane().add(serialPanel, "cell 0 1,grow");
		serialPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "", 
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		serialPanel.setLayout(new MigLayout());
		
		rdbtnSerial = new JRadioButton("Use Serial");
		serialPanel.add(rdbtnSerial, "cell 0 0");
		connectionChoices.add(rdbtnSerial);
		// Serial starts selected; if the Ethernet preference is true, selecting that button later
		// clears this one through the ButtonGroup.
		rdbtnSerial.setSelected(true);

		// This local variable hides the lblPort field, which is assigned separately for the
		// Ethernet panel.
		JLabel lblPort = new JLabel("PC Port");
		serialPanel.add(lblPort, "flowx,cell 0 1");
		
		btnDetectSettings = new JButton("Detect Settings");
		serialPanel.add(btnDetectSettings, "cell 1 1");
		btnDetectSettings.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				//Run the discover utility:
				//Set the status text reference in the protocol master:
				RioGUI.rioGuiProtocolMaster.setStatusText(textStatus);
				// Detection uses whichever port is selected at click time, and its outcome reaches
				// the dialog through one of the two callbacks; any return value is ignored.
				RioGUI.rioGuiProtocolMaster.discoverSerialParameters
					(
						(String) cmbxPort.getSelectedItem(), 
						successNotification, 
						failNotification
					);
			}
		});
		
		JLabel lblBaudRate = new JLabel("Baud Rate");
		serialPanel.add(lblBaudRate, "flowx,cell 0 2");
		lblBaudRate.setHorizontalAlignment(SwingConstants.RIGHT);
		
		JLabel lblDataBits = new JLabel("Data Bits");
		serialPanel.add(lblDataBits, "flowx,cell 1 2");
		lblDataBits.setHorizontalTextPosition(SwingConstants.LEFT);
		lblDataBits.setHorizontalAlignment(SwingConstants.RIGHT);

		JLabel lblParity = new JLabel("Parity");
		serialPanel.add(lblParity, "flowx,cell 2 2");
		
		JLabel lblStopBits = new JLabel("Stop Bits");
		serialPanel.add(lblStopBits, "flowx,cell 3 2");
		lblStopBits.setHorizontalAlignment(SwingConstants.RIGHT);
		
		// Starts with no entries, so only the supplied port names appear.
		cmbxPort = new JComboBox<String>(new DefaultComboBoxModel<String>(new String[0]));
		serialPanel.add(cmbxPort, "cell 0 1");
		cmbxPort.setPrototypeDisplayValue("COMXXX ");
		if (portNames != null)
		{
			for (String s : portNames)
			{
				cmbxPort.addItem(s);
			}
			if (RioPreferences.getSerialPort() != null)
			{
				// A saved port missing from the list leaves the first entry selected, because a
				// non-editable JComboBox ignores items it does not contain.
				cmbxPort.setSelectedItem(RioPreferences.getSerialPort());
			}
		}

		cmbxBaud = new JComboBox<String>(new DefaultComboBoxModel<String>(new String[] {"1200", "2400", 
			"4800", "9600", "19200", "38400", "57600", "115200"}));
		serialPanel.add(cmbxBaud, "cell 0 2");
		cmbxBaud.setPrototypeDisplayValue("115200 ");
		// The saved baud is matched as text, so a rate outside this list leaves 1200 selected.
		cmbxBaud.setSelectedItem(RioPreferences.getSerialBaud().toString());
		
		// Data bits are fixed at 8 and the box is disabled; this value is never saved.
		cmbxData = new JComboBox<String>(new DefaultComboBoxModel<String>(new String[] {"8 "}));
		serialPanel.add(cmbxData, "cell 1 2");
		cmbxData.setEnabled(false);
		cmbxData.setSelectedIndex(0);
		
		cmbxParity = new JComboBox<String>(new DefaultComboBoxModel<String>(new String[] {"N", "O", "E"}));
		serialPanel.add(cmbxParity, "cell 2 2");
		cmbxParity.setPrototypeDisplayValue("E ");
		// Parity is saved and restored by index, so the N, O, E order must not change; an index
		// outside 0 to 2 makes setSelectedIndex throw IllegalArgumentException.
		cmbxParity.setSelectedIndex(RioPreferences.getSerialParity());
		
		cmbxStop = new JComboBox<String>(new DefaultComboBoxModel<String>(new String[] {"1", "2"}));
		serialPanel.add(cmbxStop, "cell 3 2");
		cmbxStop.setPrototypeDisplayValue("2 ");
		cmbxStop.setSelectedItem(RioPreferences.getSerialStopBits().toString());
		
		lblSerialTimeout = new JLabel("Timeout(ms)");
		serialPanel.add(lblSerialTimeout, "flowx,cell 0 3");
		
		spSerialTimeout = new JSpinner();
		serialPanel.add(spSerialTimeout, "cell 0 3");
		// Timeouts range from 0 to 1000000 ms in 100 ms steps; the saved value replaces the 1000
		// default.
		spSerialTimeout.setModel(new SpinnerNumberModel(1000, 0, 1000000, 100));
		spSerialTimeout.setValue(RioPreferences.getRioSerialTimeout());
		
		lblSerialRetries = new JLabel("Retries");
		serialPanel.add(lblSerialRetries, "flowx,cell 1 3");
		
		spSerialRetries = new JSpinner();
		serialPanel.add(spSerialRetries, "cell 1 3");
		// Retries are limited to 0 through 10.
		spSerialRetries.setModel(new SpinnerNumberModel(3, 0, 10, 1));
		spSerialRetries.setValue(RioPreferences.getRioSerialRetries());

		
		ethernetPanel = new JPanel();
		getContentPane().add(ethernetPanel, "cell 0 2,grow");
		ethernetPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "", 
			TitledBorder.LEADING, TitledBorder.TOP, null, null));
		// Two columns and four rows hold the radio button, the address and port row, and the
		// timeout and retries row.
		ethernetPanel.setLayout(new MigLayout("", "[][]", "[][][][]"));
		
		rdbtnEthernet = new JRadioButton("Use Ethernet");
		ethernetPanel.add(rdbtnEthernet, "cell 0 0");
		connectionChoices.add(rdbtnEthernet);
		// A true preference selects Ethernet and clears Serial through the group; false leaves
		// Serial selected.
		rdbtnEthernet.setSelected(RioPreferences.getRioUseEthernetConnection());
		
		lblIpAddress = new JLabel("IP Address");
		ethernetPanel.add(lblIpAddress, "flowx,cell 0 1");
		
		textIpAddress = new JTextField();
		ethernetPanel.add(textIpAddress, "cell 0 1");
		textIpAddress.setColumns(10);
		textIpAddress.setText(RioPreferences.getIpAddress());
		
		this.lblPort = new JLabel("Port");
		ethernetPanel.add(this.lblPort, "flowx,cell 1 1");
		
		spPort = new JSpinner();
		ethernetPanel.add(spPort, "cell 1 1");
		// TCP ports 0 to 65535, starting from 10000 until the saved port replaces it.
		spPort.setModel(new SpinnerNumberModel(10000, 0, 65535, 1));
		spPort.setValue(RioPreferences.getRioEthenetPort());
		
		lblEthernetTimeout = new JLabel("Timeout(ms)");
		ethernetPanel.add(lblEthernetTimeout, "flowx,cell 0 2");
		
		spEthernetTimeout = new JSpinner();
		ethernetPanel.add(spEthernetTimeout, "cell 0 2");
		spEthernetTimeout.setModel(new SpinnerNumberModel(1000, 0, 1000000, 100));
		spEthernetTimeout.setValue(RioPreferences.getRioEthernetTimeout());
		
		lblEthernetRetries = new JLabel("Retries");
		ethernetPanel.add(lblEthernetRetries, "flowx,cell 1 2");
		
		spEthernetRetries = new JSpinner();
		ethernetPanel.add(spEthernetRetries, "cell 1 2");
		spEthernetRetries.setModel(new SpinnerNumberModel(3, 0, 10, 1));
		spEthernetRetries.setValue(RioPreferences.getRioEthernetRetries());
		
		// Read-only status line, written by the callbacks, by the OK check, and by the protocol
		// master once Detect Settings hands it this field.
		textStatus = new JTextField();
		textStatus.setEditable(false);
		getContentPane().add(textStatus, "flowx,cell 0 3,growx");
		textStatus.setColumns(10);
		
		btnOk = new JButton("OK");
		btnOk.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				//Stop here and display error message if Ethernet is selected and the address is not valid
				if (rdbtnEthernet.isSelected())
				{
					// Only an IPv4 or IPv6 literal passes, so a host name is rejected; nothing is
					// saved and the dialog stays open.
					if (! InetAddressValidator.getInstance().isValid(textIpAddress.getText()))
					{
						textStatus.setText("Invalid IP Address");
						return;
					}
				}
				//Save the new info as preferences
				RioPreferences.setRioId((int) spRioId.getValue());
				
				RioPreferences.setRioSerialTimeout((int) spSerialTimeout.getValue());
				RioPreferences.setRioSerialRetries((int) spSerialRetries.getValue());
				// With no ports supplied the selection is null, and null is what gets stored.
				RioPreferences.setSerialPort((String) cmbxPort.getSelectedItem());
				// The baud and stop-bit boxes hold only digit strings, so parseInt succeeds on any
				// selection.
				RioPreferences.setSerialBaud(Integer.parseInt((String) cmbxBaud.getSelectedItem()));
				RioPreferences.setSerialParity(cmbxParity.getSelectedIndex());
				RioPreferences.setSerialStopBits(Integer.parseInt((String) cmbxStop.getSelectedItem()));
				
				//Ethernet preferences
				RioPreferences.setRioUseEthernetConnection(rdbtnEthernet.isSelected());
				RioPreferences.setIpAddress(textIpAddress.getText());
				RioPreferences.setEthenetPort((int) spPort.getValue());
				RioPreferences.setRioEthernetTimeout((int) spEthernetTimeout.getValue());
				RioPreferences.setRioEthernetRetries((int) spEthernetRetries.getValue());
				
				RioGUI.statusBar.setText("");
				dispose();
			}
		});
		getContentPane().add(btnOk, "cell 0 3,alignx right");
		
		JButton btnCancel = new JButton("Cancel");
		btnCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Cancel saves nothing; an open device is released and disconnected, and the
				// shared reference is cleared so that a later connection starts from a new device.
				if (RioGUI.device != null)
				{
					RioGUI.device.release();
					RioGUI.device.disconnect();
					RioGUI.device = null;
				}
				dispose();
				
			}
		});
		getContentPane().add(btnCancel, "cell 0 3,alignx right");
		pack();
	}
	

}
