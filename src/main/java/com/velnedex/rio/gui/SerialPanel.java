/*
 * Builds a Swing settings panel for two serial ports (COM1 and COM2) plus a third port's telemetry
 * flag, and keeps it in step with the global configuration returned by RioGUI.getConfig(). The
 * constructor lays out the controls with MigLayout and attaches a listener to each editable one.
 * Each of these listeners writes its new value straight into the configuration, so no separate
 * save step exists. set() runs the other way: it commits any half-typed spinner text, then reloads
 * the controls from the configuration. On the Modes tab, three splitter checkboxes and a multipath
 * checkbox share one ButtonGroup, so at most one of these modes shows as selected.
 */
package com.velnedex.rio.gui;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatter;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Port index 0 is COM1, index 1 is COM2 and index 2 is the port whose telemetry box sits on the
 * RADIO row. Every handler calls RioGUI.getConfig() when its event fires rather than caching the
 * result, so an edit always lands in whatever configuration object that call returns at that
 * moment.
 */
public class SerialPanel extends JPanel {
	private static final long serialVersionUID = 387775565111282219L;
    /**
     * Used only by commitChanges, to record spinner parse failures at trace level.
     */
    private static final Logger logger = LogManager.getLogger(SerialPanel.class);
	public final String cardName ="Serial";
	private JComboBox<String> baudRate_2;
	private JComboBox<String> stop_2;
	private JComboBox<String> parity_2;
	private JComboBox<String> data_2;
	private JComboBox<String> baudRate_1;
	private JComboBox<String> parity_1;
	private JComboBox<String> data_1;
	private JComboBox<String> stop_1;	
	private JTabbedPane tabbedPane;
	private JPanel basicPanel;
	private JPanel protocolPanel;
	private JSpinner keyDelay_2;
	private JSpinner keyDelay_1;
	private JSpinner spByteDelay1;
	private JSpinner spByteDelay2;
	/**
	 * AWT container for the channel controls: row 0 holds the column headings, rows 1 and 2 hold
	 * the COM1 and COM2 settings, and row 3 holds the broadcast channel.
	 */
	private Panel channelsTab;
	private JCheckBox chckbxCom1Enable;
	private JCheckBox chckbxCom2Enable;
	private JSpinner spCom1RxChannel;
	private JSpinner spCom1TxChannel;
	private JSpinner spCom2RxChannel;
	private JSpinner spCom2TxChannel;
	private JSpinner spBroadcastChannel;
	private JCheckBox rtsKeying_2;
	private JCheckBox rtsKeying_1;
	private JCheckBox rs485Enabled;
	private JCheckBox enableTelemetryCom1;
	private JCheckBox enableTelemetryCom2;
	private JCheckBox enableTelemetryCom3;
	private JCheckBox chckbxSplitterCom1;
	private JCheckBox chckbxSplitterCom2;
	private JCheckBox chckbxSplitterRadio;
	private JCheckBox chckbxTelemetryMultiPathEnable;
	private JSpinner spSyncronizationTimeout;
    /**
     * Groups the COM1, COM2 and RADIO splitter boxes with the multipath box. A Swing button group
     * keeps an already selected member ticked when it is clicked again, so each toggle handler
     * calls clearSelection to untick it.
     */
    private final ButtonGroup modeButtonGroup = new ButtonGroup();
	
	public SerialPanel() 
	{
		// Each time the panel becomes visible, this points the shared help path at the serial
		// page, so the help action opens the page for this screen.
		addComponentListener(new ComponentAdapter() 
		 {
             @Override
             public void componentShown(ComponentEvent e) 
             {
            	 RioGUI.help = "rio900ns/serial.html";
             }
         });		
		// One column and two rows; the tab pane fills cell 0 0 and grows with the panel.
		setLayout(new MigLayout("", "[]", "[][]"));
		
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		add(tabbedPane, "cell 0 0,grow");
		
		basicPanel = new JPanel();
		tabbedPane.addTab("Basic", null, basicPanel, null);
		// Column 0 holds the port names, and columns 1 to 8 hold baud, parity, data, stop, RS-485,
		// RTS keying, key delay and EoT delay, matching the header labels placed in row 0 below.
		basicPanel.setLayout(new MigLayout("", "[][center][center][center][center][center][center][][]", "[][][]"));
		
		protocolPanel = new JPanel();
		tabbedPane.addTab("Modes", null, protocolPanel, null);
		// Rows 0 and 1 are headings, rows 2 to 4 are COM1, COM2 and RADIO, and rows 5 and 6 hold
		// the multipath heading and its controls.
		protocolPanel.setLayout(new MigLayout("", "[][center][center][center][center]", "[][][][][][][]"));
		
		channelsTab = new Panel();
		channelsTab.setLayout(new MigLayout("", "[62px][][][]", "[][][][][]"));
		
		JLabel lblByteDelay = new JLabel("EoT Delay(ms)");
		basicPanel.add(lblByteDelay,"cell 8 0");
		lblByteDelay.setToolTipText("<html>\r\nInterbyte delay used to determine End of Transimision.\r\n</html> ");
			
		JLabel lblRtsKeying = new JLabel("RTS Keying");
		basicPanel.add(lblRtsKeying,"cell 6 0");
		lblRtsKeying.setToolTipText("<html>\r\nRTS signals as DTE.\r\n</html>");
		
		JLabel lblKeyDelay = new JLabel("Key Delay(ms)");
		basicPanel.add(lblKeyDelay,"cell 7 0");
		lblKeyDelay.setToolTipText("<html>\r\nRTS Key On time.\r\n</html>");
		lblKeyDelay.setHorizontalAlignment(SwingConstants.CENTER);
					
		JLabel lblRs = new JLabel("RS-485");
		basicPanel.add(lblRs, "cell 5 0");
		lblRs.setToolTipText("<html>\r\nEnable RS485 on Com 2\r\n</html>");
		
		JLabel lblBaudRate = new JLabel("Baud Rate");
		basicPanel.add(lblBaudRate,"cell 1 0");
		// Tooltips are HTML so that the br tags break the text into lines.
		lblBaudRate.setToolTipText("<html>\r\nBaud rate in bits per second (bps).<br>\r\nMost common is 9600 bps.\r\n</html>");
				
		JLabel lblParity = new JLabel("Parity");
		basicPanel.add(lblParity,"cell 2 0");
		lblParity.setToolTipText("<html>\r\nType of parity.<br>\r\n<b>N</b> = no parity<br>\r\n<b>O</b> = odd parity<br>\r\n<b>E</b> = even parity<br>\r\nMost common is 'N'.\r\n</html>");
				
		JLabel lblData = new JLabel("Data");
		basicPanel.add(lblData,"cell 3 0");
		lblData.setToolTipText("<html>\r\nNumber of data bits.<br>\r\nMost common is 8.\r\n</html>");
				
		JLabel lblStop = new JLabel("Stop");
		basicPanel.add(lblStop,"cell 4 0");
		lblStop.setToolTipText("<html>\r\nNumber of stop bits.<br>\r\nMost common is 1.\r\n</html>");		
				
		JLabel lblCom1 = new JLabel("COM1");
		basicPanel.add(lblCom1,"cell 0 1,alignx left");		
		
		JLabel lblCom2 = new JLabel("COM2");
		basicPanel.add(lblCom2,"cell 0 2,alignx left");
		
		JLabel lblSplitterMode = new JLabel("Splitter Mode");
		protocolPanel.add(lblSplitterMode, "cell 1 0");
		
		
		JLabel lblCommonPort = new JLabel("Common Port");
		protocolPanel.add(lblCommonPort, "cell 1 1");
		
		JLabel lblTelemetry = new JLabel("Enable Telemetry");
		protocolPanel.add(lblTelemetry, "cell 2 1");
		
		JLabel lblModesCom1 = new JLabel("COM1");
		protocolPanel.add(lblModesCom1,"cell 0 2");
		
		JLabel lblModesCom2 = new JLabel("COM2");
		protocolPanel.add(lblModesCom2,"cell 0 3");
		
		JLabel lblRadio = new JLabel("RADIO");
		protocolPanel.add(lblRadio, "cell 0 4");
		
		JLabel lblMultiPath = new JLabel("Multipath Telemetry");
		// Spans two columns so the longer heading does not widen column 0 for the port labels.
		protocolPanel.add(lblMultiPath, "cell 0 5 2 1,alignx left,aligny top");
		
		JLabel lblMultipathEnable = new JLabel("Enable");
		protocolPanel.add(lblMultipathEnable, "cell 0 6");
			
		JLabel lblSyncronizationTimeout = new JLabel("Syncronization Timeout(ms)");
		protocolPanel.add(lblSyncronizationTimeout, "cell 3 6");
		
		
		JLabel lblReceiveFrom = new JLabel("Receive from");
		channelsTab.add(lblReceiveFrom, "cell 2 0");
		
		JLabel lblSendTo = new JLabel("Send to");
		channelsTab.add(lblSendTo, "cell 3 0");		
		
		JLabel lblChannelsCom1 = new JLabel("COM1");
		channelsTab.add(lblChannelsCom1, "flowx,cell 0 1");
		
		JLabel lblChannelsCom2 = new JLabel("COM2");
		channelsTab.add(lblChannelsCom2, "flowx,cell 0 2");
		
		JLabel lblBroadcastChannel = new JLabel("Broadcast Channel");
		channelsTab.add(lblBroadcastChannel, "cell 0 3");
		
		JLabel lblChannelsWarning = new JLabel("* If Channels and Modbus RTU are enabled the RIO will ONLY respond if both the channel and  rtu id match.");
		// Spans all four columns so the long note does not stretch any single column.
		channelsTab.add(lblChannelsWarning, "cell 0 4 4 1");
		
		
		// End-of-transmission gap for COM1, 0 to 65535 ms in steps of 1. It starts at 0 until
		// set() loads the stored value.
		spByteDelay1 = new JSpinner(new SpinnerNumberModel(0,0,65535,1));
		basicPanel.add(spByteDelay1,"cell 8 1");
		((DefaultFormatter)((JSpinner.DefaultEditor)spByteDelay1.getEditor()).getTextField().getFormatter()).setCommitsOnValidEdit(true);
		// The formatter above commits on every valid edit, so this listener fires on each
		// keystroke that forms a valid number, not only on Enter or focus loss. For example,
		// typing 1, 2, 0 writes 1, then 12, then 120 to port 0.
		spByteDelay1.addChangeListener(new ChangeListener() 
			{
				public void stateChanged(ChangeEvent e) 
				{				
					RioGUI.getConfig().getSerial().getPort()[0].
							setExtendedMessageDelimitTime((int) spByteDelay1.getValue());
				}
			});
		// Key-on delay for COM1, 0 to 1000 ms in steps of 10, starting at 10. It and the COM1 RTS
		// box are hidden, so the user cannot edit them here, although set() still loads their
		// values.
		keyDelay_1 = new JSpinner(new SpinnerNumberModel(10,0,1000,10));
		basicPanel.add(keyDelay_1,"cell 7 1");	
		((DefaultFormatter)((JSpinner.DefaultEditor)keyDelay_1.getEditor()).getTextField().getFormatter()).setCommitsOnValidEdit(true);
		keyDelay_1.setVisible(false);
		keyDelay_1.addChangeListener(new ChangeListener() 
		{
			public void stateChanged(ChangeEvent e) 
			{			
				RioGUI.getConfig().getSerial().getPort()[0].
					setKeyOnDelay((int) keyDelay_1.getValue());
			}
		});
		this.rtsKeying_1 = new JCheckBox("");
		basicPanel.add(rtsKeying_1,"cell 6 1");
		rtsKeying_1.setVisible(false);
		// The stored value is applied before the listener is added, so building the panel does not
		// write back into the configuration. The boxes below follow the same order.
		rtsKeying_1.setSelected(RioGUI.getConfig().getSerial()
				.getPort()[0].getRtsKeyEnabled());
		rtsKeying_1.addItemListener(new ItemListener() 
		{
			public void itemStateChanged(ItemEvent e) 
			{			
				RioGUI.getConfig().getSerial().getPort()[0].
					setRtsKeyEnabled(rtsKeying_1.isSelected());
			}
		});
		this.enableTelemetryCom1 = new JCheckBox("");
		protocolPanel.add(enableTelemetryCom1,"cell 2 2");
		enableTelemetryCom1.setSelected(RioGUI.getConfig().getSerial()
				.getPort()[0].getTelemetryEnabled());
		enableTelemetryCom1.addItemListener(new ItemListener() 
		{
			public void itemStateChanged(ItemEvent e) 
			{			
				RioGUI.getConfig().getSerial().getPort()[0].
					setTelemetryEnabled(enableTelemetryCom1.isSelected());
			}
		});
		this.chckbxSplitterCom1 = new JCheckBox("");
		protocolPanel.add(chckbxSplitterCom1, "cell 1 2");
		
		modeButtonGroup.add(chckbxSplitterCom1);
		// Ticked at construction only if the configuration already routes outbound traffic to
		// COM1.
		if(Radio.RioPorts.COM1 == RioGUI.getConfig().getRadio().getOutboundPort())
		{
			chckbxSplitterCom1.setSelected(true);
		}
		// Action events come from user clicks, not from setSelected. Choosing COM1 always turns
		// multipath off first, which keeps splitter and multipath exclusive in the configuration.
		// Example: if outbound is COM2 and the user clicks COM1, the group moves the tick and
		// outbound becomes COM1. If outbound is already COM1, it becomes NONE and the tick is
		// cleared.
		chckbxSplitterCom1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				RioGUI.getConfig().getTelemetry().setEnableMultiPath(false);
				if(RioGUI.getConfig().getRadio().getOutboundPort() != Radio.RioPorts.COM1)
					RioGUI.getConfig().getRadio().setOutboundPort(Radio.RioPorts.COM1);
				else
				{
					RioGUI.getConfig().getRadio().setOutboundPort(Radio.RioPorts.NONE);
					modeButtonGroup.clearSelection();
				}
			}
		});
		
		// COM2 end-of-transmission gap, with the same range and commit behaviour as COM1, written
		// to port index 1.
		spByteDelay2 = new JSpinner(new SpinnerNumberModel(0,0,65535,1));
		basicPanel.add(spByteDelay2,"cell 8 2");
		((DefaultFormatter)((JSpinner.DefaultEditor)spByteDelay2.getEditor()).getTextField().getFormatter()).setCommitsOnValidEdit(true);
		spByteDelay2.addChangeListener(new ChangeListener() 
		{
			public void stateChanged(ChangeEvent e) 
			{			
				RioGUI.getConfig().getSerial().getPort()[1].
					setExtendedMessageDelimitTime((int) spByteDelay2.getValue());
			}
		});
		// The COM2 key delay is enabled only while COM2 RTS keying is on. The rtsKeying_2 listener
		// keeps that link whenever the box changes.
		this.keyDelay_2 = new JSpinner(new SpinnerNumberModel(10,0,1000,10));
		basicPanel.add(keyDelay_2,"cell 7 2");
		((DefaultFormatter)((JSpinner.DefaultEditor)keyDelay_2.getEditor()).getTextField().getFormatter()).setCommitsOnValidEdit(true);	
		keyDelay_2.setEnabled(RioGUI.getConfig().getSerial()
				.getPort()[1].getRtsKeyEnabled());
		keyDelay_2.addChangeListener(new ChangeListener() 
		{
			public void stateChanged(ChangeEvent e) 
			{			
				RioGUI.getConfig().getSerial().getPort()[1].
					setKeyOnDelay((int) keyDelay_2.getValue());
			}
		});
		this.rtsKeying_2 = new JCheckBox("");
		basicPanel.add(rtsKeying_2,"cell 6 2");
		rtsKeying_2.setSelected(RioGUI.getConfig().getSerial()
				.getPort()[1].getRtsKeyEnabled());
		// Fires on any selection change, including the setSelected call in set(), so a reload also
		// brings keyDelay_2's enabled state back in line with the stored flag.
		rtsKeying_2.addItemListener(new ItemListener() 
		{
			public void itemStateChanged(ItemEvent e) 
			{			
				RioGUI.getConfig().getSerial().getPort()[1].
					setRtsKeyEnabled(rtsKeying_2.isSelected());
				keyDelay_2.setEnabled(rtsKeying_2.isSelected());
			}
		});
		this.rs485Enabled = new JCheckBox("");
		basicPanel.add(rs485Enabled, "cell 5 2");
		// RS-485 is a setting of the serial configuration as a whole, not of port 0 or 1, even
		// though the box sits on the COM2 row.
		rs485Enabled.setSelected(RioGUI.getConfig().getSerial().getRs485Enabled());
		rs485Enabled.addItemListener(new ItemListener() 
		{
			public void itemStateChanged(ItemEvent e) 
			{			
				RioGUI.getConfig().getSerial().
					setRs485Enabled(rs485Enabled.isSelected());
			}
		});
		
		this.enableTelemetryCom2 = new JCheckBox("");
		protocolPanel.add(enableTelemetryCom2, "cell 2 3");
		enableTelemetryCom2.setSelected(RioGUI.getConfig().getSerial()
				.getPort()[1].getTelemetryEnabled());
		enableTelemetryCom2.addItemListener(new ItemListener() 
		{
			public void itemStateChanged(ItemEvent e) 
			{			
				RioGUI.getConfig().getSerial().getPort()[1].
					setTelemetryEnabled(enableTelemetryCom2.isSelected());
			}
		});
		
		this.chckbxSplitterCom2 = new JCheckBox("");
		protocolPanel.add(chckbxSplitterCom2, "cell 1 3");
		
		modeButtonGroup.add(chckbxSplitterCom2);
		if(Radio.RioPorts.COM2 == RioGUI.getConfig().getRadio().getOutboundPort())
		{
			chckbxSplitterCom2.setSelected(true);
		}
		chckbxSplitterCom2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				RioGUI.getConfig().getTelemetry().setEnableMultiPath(false);
				if(RioGUI.getConfig().getRadio().getOutboundPort() != Radio.RioPorts.COM2)
					RioGUI.getConfig().getRadio().setOutboundPort(Radio.RioPorts.COM2);
				else
				{
					RioGUI.getConfig().getRadio().setOutboundPort(Radio.RioPorts.NONE);
					modeButtonGroup.clearSelection();
				}
			}
		});
		
		this.enableTelemetryCom3 = new JCheckBox("");
		protocolPanel.add(enableTelemetryCom3, "flowy,cell 2 4,aligny baseline");
		// Index 2 is the third port, and its telemetry flag is shown on the RADIO row.
		enableTelemetryCom3.setSelected(RioGUI.getConfig().getSerial()
				.getPort()[2].getTelemetryEnabled());
		enableTelemetryCom3.addItemListener(new ItemListener() 
		{
			public void itemStateChanged(ItemEvent e) 
			{			
				RioGUI.getConfig().getSerial().getPort()[2].
					setTelemetryEnabled(enableTelemetryCom3.isSelected());
			}
		});
		this.chckbxSplitterRadio = new JCheckBox("");
		protocolPanel.add(chckbxSplitterRadio, "cell 1 4");
		
		modeButtonGroup.add(chckbxSplitterRadio);
		if(Radio.RioPorts.RADIO == RioGUI.getConfig().getRadio().getOutboundPort())
		{
			chckbxSplitterRadio.setSelected(true);
		}
		chckbxSplitterRadio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				RioGUI.getConfig().getTelemetry().setEnableMultiPath(false);
				if(RioGUI.getConfig().getRadio().getOutboundPort() != Radio.RioPorts.RADIO)
					RioGUI.getConfig().getRadio().setOutboundPort(Radio.RioPorts.RADIO);
				else
				{
					RioGUI.getConfig().getRadio().setOutboundPort(Radio.RioPorts.NONE);
					modeButtonGroup.clearSelection();
				}
			}
		});
		this.chckbxTelemetryMultiPathEnable = new JCheckBox("");
		protocolPanel.add(chckbxTelemetryMultiPathEnable, "cell 1 6");
		modeButtonGroup.add(chckbxTelemetryMultiPathEnable);
		// Mirrors the splitter handlers. Choosing multipath forces outbound to NONE, then toggles
		// the flag from the stored value rather than from the box. Example: with multipath off and
		// outbound RADIO, a click stores NONE and multipath on, and the group moves the tick from
		// the RADIO box to this one. A second click turns multipath off and clears the group.
		chckbxTelemetryMultiPathEnable.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				RioGUI.getConfig().getRadio().setOutboundPort(Radio.RioPorts.NONE);
				if(!RioGUI.getConfig().getTelemetry().getEnableMultiPath())
					RioGUI.getConfig().getTelemetry().setEnableMultiPath(true);
				else
				{
					RioGUI.getConfig().getTelemetry().setEnableMultiPath(false);
					modeButtonGroup.clearSelection();
				}
			}
		});
		// Timeout of 0 to 100000 ms in steps of 100, starting at 5000 until set() loads the stored
		// value.
		this.spSyncronizationTimeout = new JSpinner(new SpinnerNumberModel(5000,0,100000,100));
		protocolPanel.add(spSyncronizationTimeout, "cell 4 6");
		((DefaultFormatter)((JSpinner.DefaultEditor)spSyncronizationTimeout.getEditor()).getTextField().getFormatter()).setCommitsOnValidEdit(true);
		spSyncronizationTimeout.addChangeListener(new ChangeListener() 
		{
			public void stateChanged(ChangeEvent e) 
			{			
				RioGUI.getConfig().getTelemetry().
					setSyncronizationTimeout((int)spSyncronizationTimeout.getValue());
			}
		});
		
		
		
				
		// This list is also the only set of rates set() can show. A stored rate not in it leaves a
		// non-editable combo's selection unchanged.
		baudRate_1 = new JComboBox<>(new DefaultComboBoxModel(new String[] {"1200","2400","4800","9600","19200","38400","57600","115200"}));
		basicPanel.add(baudRate_1,"cell 1 1,growx");
		// Sizes the combo from the widest entry plus a space instead of measuring every item.
		baudRate_1.setPrototypeDisplayValue("115200 ");
		// Index 3 is "9600". It is set before the listener is added, so this default is not
		// written to the configuration.
		baudRate_1.setSelectedIndex(3);
		baudRate_1.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent arg0) 
				{
					// The item text is parsed back to an int. The list holds only digit strings,
					// so Integer.valueOf gets a valid number.
					RioGUI.getConfig().getSerial().getPort()[0].setBaudRate(
							Integer.valueOf(baudRate_1.getSelectedItem().toString()));
				}
		});
					
		parity_1 = new JComboBox<>(new DefaultComboBoxModel(new String[] {"N","O","E"}));
		basicPanel.add(parity_1,"cell 2 1,growx");
		parity_1.setPrototypeDisplayValue("E ");
		parity_1.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent arg0) 
				{				
					// Maps by position: indexes 0, 1 and 2 pick the first three constants of
					// SerialPortSettings.Parity. This list must therefore stay in that enum's
					// order, and set() relies on the same order through ordinal(). Example:
					// choosing "E" (index 2) stores values()[2].
					RioGUI.getConfig().getSerial().getPort()[0].setParity(
							SerialPortSettings.Parity.values()[parity_1.getSelectedIndex()]);
				}
		});
		
		
		// A single fixed, disabled entry with no listener, so data bits are never written from
		// this panel.
		data_1 = new JComboBox<>(new DefaultComboBoxModel(new String[] {"8 "}));
		basicPanel.add(data_1, "cell 3 1,growx");
		data_1.setEnabled(false);
		data_1.setSelectedIndex(0);
		
		stop_1 = new JComboBox<>(new DefaultComboBoxModel(new String[] {"1","2"}));
		basicPanel.add(stop_1,"cell 4 1,growx");
		stop_1.setPrototypeDisplayValue("2 ");
		stop_1.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent arg0) 
				{				
					// Parses "1" or "2" into the stop-bit count stored on port 0.
					RioGUI.getConfig().getSerial().getPort()[0].setStopBits(
							Integer.valueOf(stop_1.getSelectedItem().toString()));
				}
		});
			
		// COM2 baud row, with the same list, default and parsing as COM1 but written to port index
		// 1.
		baudRate_2 = new JComboBox<>(new DefaultComboBoxModel(new String[] {"1200","2400","4800","9600","19200","38400","57600","115200"}));
		basicPanel.add(baudRate_2,"cell 1 2,growx");
		baudRate_2.setPrototypeDisplayValue("115200 ");
		baudRate_2.setSelectedIndex(3);
		baudRate_2.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent arg0) 
				{
					RioGUI.getConfig().getSerial().getPort()[1].setBaudRate(
							Integer.valueOf(baudRate_2.getSelectedItem().toString()));
				}
		});
		
		parity_2 = new JComboBox<>(new DefaultComboBoxModel(new String[] {"N","O","E"}));
		basicPanel.add(parity_2,"flowx,cell 2 2");
		parity_2.setPrototypeDisplayValue("E ");
		parity_2.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent arg0) 
				{				
					RioGUI.getConfig().getSerial().getPort()[1].setParity(
							SerialPortSettings.Parity.values()[parity_2.getSelectedIndex()]);
				}
		});
		
		data_2 = new JComboBox<>(new DefaultComboBoxModel(new String[] {"8 "}));
		basicPanel.add(data_2,"cell 3 2");
		data_2.setEnabled(false);
		data_2.setSelectedIndex(0);
		
		stop_2 = new JComboBox<>(new DefaultComboBoxModel(new String[] {"1","2"}));
		basicPanel.add(stop_2,"cell 4 2,growx");
		stop_2.setPrototypeDisplayValue("2 ");
		stop_2.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent arg0) 
				{				
					RioGUI.getConfig().getSerial().getPort()[1].setStopBits(
							Integer.valueOf(stop_2.getSelectedItem().toString()));
				}
		});
		
		// Transmit-channel spinners are created disabled and have no listener. They only display
		// the value copied from the receive spinner.
		spCom1TxChannel = new JSpinner(new SpinnerNumberModel(0,0,65535,1));
		channelsTab.add(spCom1TxChannel, "cell 3 1");
		((DefaultFormatter)((JSpinner.DefaultEditor)spCom1TxChannel.getEditor()).getTextField().getFormatter()).setCommitsOnValidEdit(true);
		spCom1TxChannel.setEnabled(false);
		
		spCom1RxChannel = new JSpinner(new SpinnerNumberModel(0,0,65535,1));
		channelsTab.add(spCom1RxChannel, "cell 2 1");
		((DefaultFormatter)((JSpinner.DefaultEditor)spCom1RxChannel.getEditor()).getTextField().getFormatter()).setCommitsOnValidEdit(true);
		spCom1RxChannel.setEnabled(false);
		// Writes the receive channel, copies it into the transmit spinner and stores the same
		// number as the transmit channel, so transmit always follows receive. Example: typing 42
		// stores receive 42, shows 42 under Send to, and stores transmit 42.
		spCom1RxChannel.addChangeListener(new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			
			RioGUI.getConfig().getSerial().getPort()[0]
					.setReceiveChannel((int)spCom1RxChannel.getValue());
			
			spCom1TxChannel.setValue(spCom1RxChannel.getValue());
			
			RioGUI.getConfig().getSerial().getPort()[0]
					.setTransmitChannel((int)spCom1RxChannel.getValue());
			}
		});
		
		
		chckbxCom1Enable = new JCheckBox("Use Channels");
		channelsTab.add(chckbxCom1Enable,"cell 1 1");
		// Reads spBroadcastChannel and chckbxCom2Enable when the event fires, even though they are
		// created further down. This works because no item change happens on this box during
		// construction. The broadcast spinner stays enabled while either port uses channels.
		chckbxCom1Enable.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {			
				RioGUI.getConfig().getSerial().getPort()[0].
						setChannelEnabled(chckbxCom1Enable.isSelected());
				spCom1RxChannel.setEnabled(chckbxCom1Enable.isSelected());
				spBroadcastChannel.setEnabled(	chckbxCom1Enable.isSelected() || 
												chckbxCom2Enable.isSelected());
			}
		});
		
		spCom2TxChannel = new JSpinner(new SpinnerNumberModel(0,0,65535,1));
		((DefaultFormatter)((JSpinner.DefaultEditor)spCom2TxChannel.getEditor()).getTextField().getFormatter()).setCommitsOnValidEdit(true);
		spCom2TxChannel.setEnabled(false);
		channelsTab.add(spCom2TxChannel, "cell 3 2");
		
		spCom2RxChannel = new JSpinner(new SpinnerNumberModel(0,0,65535,1));
		channelsTab.add(spCom2RxChannel, "cell 2 2");
		((DefaultFormatter)((JSpinner.DefaultEditor)spCom2RxChannel.getEditor()).getTextField().getFormatter()).setCommitsOnValidEdit(true);
		spCom2RxChannel.setEnabled(false);
		spCom2RxChannel.addChangeListener(new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			
			RioGUI.getConfig().getSerial().getPort()[1]
					.setReceiveChannel((int)spCom2RxChannel.getValue());
			
			spCom2TxChannel.setValue(spCom2RxChannel.getValue());
			
			RioGUI.getConfig().getSerial().getPort()[1]
					.setTransmitChannel((int)spCom2RxChannel.getValue());
			
			}
		});
		
		chckbxCom2Enable = new JCheckBox("Use Channels");
		channelsTab.add(chckbxCom2Enable,"cell 1 2");
		// Same logic for COM2. With COM1 unticked and COM2 ticked, the broadcast spinner stays
		// enabled; unticking both disables it.
		chckbxCom2Enable.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {			
				RioGUI.getConfig().getSerial().getPort()[1].
						setChannelEnabled(chckbxCom2Enable.isSelected());
				spCom2RxChannel.setEnabled(chckbxCom2Enable.isSelected());
				spBroadcastChannel.setEnabled(chckbxCom1Enable.isSelected() || 
										chckbxCom2Enable.isSelected());
			}
		});
		
		spBroadcastChannel = new JSpinner(new SpinnerNumberModel(0,0,65535,1));
		channelsTab.add(spBroadcastChannel, "cell 2 3");
		((DefaultFormatter)((JSpinner.DefaultEditor)spBroadcastChannel.getEditor()).getTextField().getFormatter()).setCommitsOnValidEdit(true);
		spBroadcastChannel.setEnabled(false);
		// The broadcast channel belongs to the serial configuration as a whole, not to a single
		// port.
		spBroadcastChannel.addChangeListener(new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			
			RioGUI.getConfig().getSerial().setBroadcastChannel(
									(int)spBroadcastChannel.getValue());
			}
		});

	}
	/**
	 * Committing first pushes any typed but uncommitted spinner text into the configuration
	 * through the change listeners. The reload below then reads that value instead of overwriting
	 * the text with the older stored one.
	 */
	public void set() 
	{
		commitChanges();			
		// Setting combos and boxes here can fire their listeners, which write the loaded values
		// back into the configuration, because the listeners stay attached during the reload.
		baudRate_1.setSelectedItem(Integer.toString(RioGUI.getConfig()
				.getSerial().getPort()[0].getBaudRate()));
		baudRate_2.setSelectedItem(Integer.toString(RioGUI.getConfig()
				.getSerial().getPort()[1].getBaudRate()));
		// ordinal() is the inverse of the values() lookup in the parity listeners, so index and
		// enum constant match both ways.
		parity_1.setSelectedIndex(RioGUI.getConfig().getSerial().getPort()[0]
				.getParity().ordinal());
		parity_2.setSelectedIndex(RioGUI.getConfig().getSerial().getPort()[1]
				.getParity().ordinal());
		stop_1.setSelectedItem(Integer.toString(RioGUI.getConfig().getSerial()
				.getPort()[0].getStopBits()));
		stop_2.setSelectedItem(Integer.toString(RioGUI.getConfig().getSerial()
				.getPort()[1].getStopBits()));
		rtsKeying_1.setSelected(RioGUI.getConfig().getSerial()
				.getPort()[0].getRtsKeyEnabled());
		rtsKeying_2.setSelected(RioGUI.getConfig().getSerial()
				.getPort()[1].getRtsKeyEnabled());
		keyDelay_1.setValue(RioGUI.getConfig().getSerial()
				.getPort()[0].getKeyOnDelay());
		keyDelay_2.setValue(RioGUI.getConfig().getSerial()
				.getPort()[1].getKeyOnDelay());
		spByteDelay1.setValue(RioGUI.getConfig().getSerial()
				.getPort()[0].getExtendedMessageDelimitTime());
		spByteDelay2.setValue(RioGUI.getConfig().getSerial()
				.getPort()[1].getExtendedMessageDelimitTime());
		rs485Enabled.setSelected(RioGUI
				.getConfig().getSerial().getRs485Enabled());
		// Only the three splitter ports tick a box; any other outbound value falls through to the
		// default branch.
		switch(RioGUI.getConfig().getRadio().getOutboundPort())
		{
		// Programmatic setSelected fires no ActionListener, so reloading never runs the toggle
		// logic. With NONE, the group is cleared, so only the Multipath box set below can show.
		case COM1: chckbxSplitterCom1.setSelected(true); break;
		case COM2: chckbxSplitterCom2.setSelected(true); break;
		case RADIO: chckbxSplitterRadio.setSelected(true); break;
		default: modeButtonGroup.clearSelection(); break;		
		}
		enableTelemetryCom1.setSelected(RioGUI.getConfig().getSerial().getPort()[0].getTelemetryEnabled());
		enableTelemetryCom2.setSelected(RioGUI.getConfig().getSerial().getPort()[1].getTelemetryEnabled());
		enableTelemetryCom3.setSelected(RioGUI.getConfig().getSerial().getPort()[2].getTelemetryEnabled());
		
		// Setting a receive spinner fires its listener, which stores the value as the transmit
		// channel and copies it into the transmit spinner. The transmit spinners are then set
		// again from the configuration right after.
		spCom1RxChannel.setValue(RioGUI.getConfig().getSerial().getPort()[0].getReceiveChannel());		
		spCom2RxChannel.setValue(RioGUI.getConfig().getSerial().getPort()[1].getReceiveChannel());	
		spCom1TxChannel.setValue(RioGUI.getConfig().getSerial().getPort()[0].getTransmitChannel());		
		spCom2TxChannel.setValue(RioGUI.getConfig().getSerial().getPort()[1].getTransmitChannel());				
		// Ticking these fires their item listeners, which enable the matching receive spinner and
		// the broadcast spinner to suit.
		chckbxCom1Enable.setSelected(RioGUI.getConfig().getSerial().getPort()[0].getChannelEnabled());
		chckbxCom2Enable.setSelected(RioGUI.getConfig().getSerial().getPort()[1].getChannelEnabled());
		spBroadcastChannel.setValue((RioGUI.getConfig().getSerial().getBroadcastChannel()));
		// Applied after the switch so that, when outbound is NONE and multipath is on, the group
		// shows this box as the ticked one.
		chckbxTelemetryMultiPathEnable.setSelected(RioGUI.getConfig().getTelemetry().getEnableMultiPath());
		spSyncronizationTimeout.setValue(RioGUI.getConfig().getTelemetry().getSyncronizationTimeout());
	}
	public void get() 
	{
		
	}
	/**
	 * Commits each spinner's text in the listed order. commitEdit throws on text the formatter
	 * cannot parse, which stops the sequence, so spinners after the first bad one stay
	 * uncommitted. The failure is logged and reported on the status bar, and set() goes on
	 * reloading. Example: text "abc" in spByteDelay2 leaves only spByteDelay1 committed.
	 */
	private void commitChanges() 
	{
        try 
        {
        	spByteDelay1.commitEdit();
        	spByteDelay2.commitEdit();
        	keyDelay_1.commitEdit();
        	keyDelay_2.commitEdit();    
        	spSyncronizationTimeout.commitEdit();
        	spCom1RxChannel.commitEdit();
        	spCom2RxChannel.commitEdit();
        	spCom1TxChannel.commitEdit();
        	spCom2TxChannel.commitEdit();
        	
        	spBroadcastChannel.commitEdit();
        	

        } catch (Exception e) {
        	logger.trace(e);
        	 RioGUI.statusBar.setText("Invalid input.");
        }       
    } 
}
