/*
 * Swing panel that edits the relay settings of the configuration returned by
 * RioGUI.getConfig().getRelay(). Eight check boxes each stand for one bit of the relay mask, two
 * spinners hold the comm fail timeout and the low voltage delay in seconds, and two text fields
 * hold the low voltage alarm and clear setpoints. Check boxes and spinners write to the
 * configuration the moment they change, through relayBoolToMask and their change listeners. The
 * setpoint fields are written only when get() runs. set() copies every value from the
 * configuration back into the controls.
 */
package com.velnedex.rio.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatter;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LinkRelayPanel extends JPanel {
	
	private static final long serialVersionUID = 3049798203805909820L;
	private static final Logger logger = LogManager.getLogger(LinkRelayPanel.class);
	public final String cardName     = "Relay";
	private JCheckBox chckbxConfigurationError;
	private JCheckBox chckbxTelemetryError;
	private JCheckBox chckbxCom1Fail;
	private JCheckBox chckbxFailSafeActive;
	private JCheckBox chckbxRemoteAlarm;
	private JCheckBox chckbxLowVoltage;
	private JSpinner spCommFailTimeout;
	private JLabel lblAlarmLed;
	private JLabel lblSolidRed;
	private JLabel lblFlashingRed;
	private JLabel lblSolidAmber;
	private JLabel lblFlashingAmber;
	private JLabel lblSolidGreen;
	private JLabel lblFlashingGreen;
	private JLabel lblAlarmSetpoint;
	private JLabel lblAlarmClearSetpoint;
	private JLabel lblDelayTime;
	private JSpinner spLowVoltageDelayTime;
	private JLabel lblDelayTimeUnits;
	private JFormattedTextField ftxtAlarmSetpoint;
	private JFormattedTextField ftxtClearSetpoint;
	private JLabel lblTimeout;
	private JLabel lblSetpointUnits;
	private JLabel lblClearUnits;
	private JCheckBox chckbxCom2Fail;
	private JCheckBox chckbxCom3Fail;

	/**
	 * Create the panel.
	 */
	public LinkRelayPanel() {
		// Each time this panel becomes visible it points the shared RioGUI.help field at its own
		// page, so help follows whichever card is showing.
		this.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				RioGUI.help = "linkrelay.html";
			}
		});
		// Five columns, the last one growing: column 0 holds the LED state labels, column 1 the
		// check boxes, and columns 2 to 4 a setting's label, value and unit; eleven rows, one per
		// cell row used below.
		setLayout(new MigLayout("", "[][][][][grow]", "[][][][][][][][][][][]"));
		
		lblAlarmLed = new JLabel("Alarm LED");
		add(lblAlarmLed, "cell 0 0");
		
		JLabel lblLinkfailMask = new JLabel("OPEN the relay under the following conditions");
		add(lblLinkfailMask, "cell 1 0 2 1");
		
		lblSolidRed = new JLabel("Solid Red");
		add(lblSolidRed, "cell 0 1");
		
		chckbxLowVoltage = new JCheckBox("Low Voltage");
		add(chckbxLowVoltage, "cell 1 1");
		chckbxLowVoltage.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				relayBoolToMask();
			}
		});
		
		lblAlarmSetpoint = new JLabel("Alarm Setpoint");
		add(lblAlarmSetpoint, "cell 2 1,alignx trailing");
		
		ftxtAlarmSetpoint = new JFormattedTextField();
		add(ftxtAlarmSetpoint, "cell 3 1,growx");
		
		lblSetpointUnits = new JLabel("V");
		add(lblSetpointUnits, "cell 4 1");
		
		lblAlarmClearSetpoint = new JLabel("Alarm Clear Setpoint");
		add(lblAlarmClearSetpoint, "cell 2 2,alignx trailing");
		
		ftxtClearSetpoint = new JFormattedTextField();
		add(ftxtClearSetpoint, "cell 3 2,growx");
		
		// The spinner is created here but only gets its model and its place in the layout further
		// down.
		spLowVoltageDelayTime = new JSpinner();
		
		lblClearUnits = new JLabel("V");
		add(lblClearUnits, "cell 4 2");
		
		lblDelayTime = new JLabel("Delay Time");
		add(lblDelayTime, "cell 2 3,alignx trailing");
		// Default 60 s, range 0 to 100000 s in steps of 1, so unlike the comm timeout a zero delay
		// is allowed.
		spLowVoltageDelayTime.setModel(new SpinnerNumberModel(60, 0, 100000, 1));
		// setModel installs a new editor, so the editor is fetched only now.
		JComponent lowVoltageDelayTimeEditor = spLowVoltageDelayTime.getEditor();
		add(spLowVoltageDelayTime, "flowx,cell 3 3");
		
		spLowVoltageDelayTime.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// The spinner shows seconds and the configuration stores milliseconds, so 60 s is
				// written as 60000; the largest value, 100000 s, gives 100000000, which still fits
				// in an int.
				RioGUI.getConfig().getRelay().setLowVoltageDelay(1000*(Integer) spLowVoltageDelayTime.getValue());
			}
		});
		
		// Component 0 of a number spinner's default editor is its formatted text field; committing
		// on each valid edit makes every typed digit update the value and fire the listener above,
		// instead of waiting for Enter or loss of focus.
		JFormattedTextField lowVoltageDelayTimeTextField = (JFormattedTextField)lowVoltageDelayTimeEditor.getComponent( 0 );
		DefaultFormatter lowVoltageDelayTimeFormatter = (DefaultFormatter)lowVoltageDelayTimeTextField.getFormatter();
		lowVoltageDelayTimeFormatter.setCommitsOnValidEdit(true);
		
		lblFlashingRed = new JLabel("Flashing Red");
		add(lblFlashingRed, "cell 0 4");
		
		chckbxConfigurationError = new JCheckBox("Local Configuration Error");
		chckbxConfigurationError.setToolTipText("<html>\r\nThere is a configuration error on this unit.<br>\r\n</html>");
		add(chckbxConfigurationError, "cell 1 4");
		chckbxConfigurationError.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				relayBoolToMask();
			}
		});
		
		lblSolidAmber = new JLabel("Solid Amber");
		add(lblSolidAmber, "cell 0 5");
		
		chckbxTelemetryError = new JCheckBox("Telemetry Configuration Error");
		chckbxTelemetryError.setToolTipText("<html>\r\nThere is a configuration between this unit and another unit.<br>\r\n</html>");
		add(chckbxTelemetryError, "cell 1 5,alignx left,aligny top");
		chckbxTelemetryError.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				relayBoolToMask();
			}
		});
		
		lblFlashingAmber = new JLabel("Flashing Amber");
		add(lblFlashingAmber, "cell 0 6");
		
		chckbxFailSafeActive = new JCheckBox("Fail Safe Active");
		chckbxFailSafeActive.setToolTipText("<html>\r\nOne of the attached modules is in fail safe.<br>\r\n</html>");
		add(chckbxFailSafeActive, "cell 1 6");
		chckbxFailSafeActive.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				relayBoolToMask();
			}
		});
		
		lblSolidGreen = new JLabel("Solid Green");
		add(lblSolidGreen, "cell 0 7");
		
		chckbxCom1Fail = new JCheckBox("Com 1 Communication Timeout");
		chckbxCom1Fail.setToolTipText("<html>\r\nNo message has been recieved with in the designated timeout.<br>\r\n</html>");
		add(chckbxCom1Fail, "cell 1 7");
		chckbxCom1Fail.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				relayBoolToMask();
			}
		});
		
		lblTimeout = new JLabel("Timeout");
		add(lblTimeout, "cell 2 7,alignx trailing");
		
		spCommFailTimeout = new JSpinner();
		add(spCommFailTimeout, "flowx,cell 3 7");
		spCommFailTimeout.setToolTipText("");
		// The comm timeout may not be zero: the range is 1 to 100000 seconds, default 10.
		// setModel installs a new editor, so it comes before the editor is fetched.
		spCommFailTimeout.setModel(new SpinnerNumberModel(10,1,100000,1));
		((DefaultFormatter)((JFormattedTextField)spCommFailTimeout.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		
		spCommFailTimeout.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Same seconds to milliseconds step as the delay spinner: the default 10 s is
				// stored as 10000.
				RioGUI.getConfig().getRelay().setCommFailTimeout(1000*(Integer)spCommFailTimeout.getValue());
			}
		});
		
		chckbxCom2Fail = new JCheckBox("Com 2 Communication Timeout");
		add(chckbxCom2Fail, "flowx,cell 1 8");
		chckbxCom2Fail.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				relayBoolToMask();
			}
		});
		
		chckbxCom3Fail = new JCheckBox("Radio Communication Timeout");
		add(chckbxCom3Fail, "cell 1 9");
		chckbxCom3Fail.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				relayBoolToMask();
			}
		});
		
		lblFlashingGreen = new JLabel("Flashing Green");
		add(lblFlashingGreen, "cell 0 10");
		
		chckbxRemoteAlarm = new JCheckBox("Remote Alarm");
		chckbxRemoteAlarm.setToolTipText("<html>\r\nThere is an alarm in the system that does not directly involve this unit.<br>\r\n</html>");
		add(chckbxRemoteAlarm, "cell 1 10");
		
		// Because the spinner in cell 3 7 was added with flowx, this unit label sits in the same
		// cell just after it; the delay unit below does the same in cell 3 3.
		JLabel lblTimeoutUnits = new JLabel("s");
		add(lblTimeoutUnits, "cell 3 7");
		
		lblDelayTimeUnits = new JLabel("s");
		add(lblDelayTimeUnits, "cell 3 3");
		chckbxRemoteAlarm.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				relayBoolToMask();
			}
		});
		
	}
	public void set(){
		try{
			// Changing a spinner's value fires its change listener, so each of these two lines
			// also writes the value times 1000 back to the configuration.
			spCommFailTimeout.setValue(RioGUI.getConfig().getRelay().getCommFailTimeout()/1000);
			spLowVoltageDelayTime.setValue(RioGUI.getConfig().getRelay().getLowVoltageDelay()/1000);
			// The setpoints go in as text and are committed at once, so the field's value matches
			// what is shown.
			ftxtAlarmSetpoint.setText(Float.toString(RioGUI.getConfig().getRelay().getLowVoltageTriggerSetpoint()));
			ftxtAlarmSetpoint.commitEdit();
			ftxtClearSetpoint.setText(Float.toString(RioGUI.getConfig().getRelay().getLowVoltageClearSetpoint()));
			ftxtClearSetpoint.commitEdit();
			// Each setSelected that changes a box fires that box's item listener, which rewrites
			// the whole mask from the boxes; by the last box that changes, every box matches the
			// stored bits.
			relayMaskToBool();
		}
		catch (Exception e){
			logger.trace(e);
		}
	}
	
	/**
	 * Must be called before the configuration is used, since the setpoint fields have no listener
	 * and nothing else copies them into it.
	 */
	public void get(){
		// Only need to commit edits.  Other items all immediate.
		try{
			ftxtAlarmSetpoint.commitEdit();
			// The float is parsed from the field's text, not its committed value; text that is not
			// a number throws NumberFormatException, and then the clear setpoint below is not
			// saved either.
			RioGUI.getConfig().getRelay().setLowVoltageTriggerSetpoint(Float.valueOf(ftxtAlarmSetpoint.getText()));
			ftxtClearSetpoint.commitEdit();
			RioGUI.getConfig().getRelay().setLowVoltageClearSetpoint(Float.valueOf(ftxtClearSetpoint.getText()));
		}
		catch (Exception e){
			logger.trace(e);
		}
	}
	
	
	/**
	 * Converts the various check boxes into the relay mask
	 */
	public void relayBoolToMask(){
		// Starts from zero and ORs in the bit of each selected box, then replaces the stored mask
		// whole, so any bit set in the configuration without a box here is cleared; for example,
		// only Low Voltage and Remote Alarm ticked gives RELAYMASK_LOW_VOLTAGE |
		// RELAYMASK_REMOTE_ALARM.
		int relayMask = 0;
				
		if (chckbxConfigurationError.isSelected())
			relayMask |= Relay.RELAYMASK_CONFIG_ERROR;
		
		if (chckbxTelemetryError.isSelected())
			relayMask |= Relay.RELAYMASK_TELEMETRY_ERROR;
		
		if (chckbxFailSafeActive.isSelected())
			relayMask |= Relay.RELAYMASK_FAILSAFE;
		
		if (chckbxCom1Fail.isSelected())
			relayMask |= Relay.RELAYMASK_COM1_FAIL;
		
		if (chckbxCom2Fail.isSelected())
			relayMask |= Relay.RELAYMASK_COM2_FAIL;
		
		if (chckbxCom3Fail.isSelected())
			relayMask |= Relay.RELAYMASK_COM3_FAIL;
		
		if (chckbxRemoteAlarm.isSelected())
			relayMask |= Relay.RELAYMASK_REMOTE_ALARM;
		
		if (chckbxLowVoltage.isSelected())
			relayMask |= Relay.RELAYMASK_LOW_VOLTAGE;
		
		RioGUI.getConfig().getRelay().setRelayMask(relayMask);
	}
	
	
	/**
	 * Reverse of relayBoolToMask: each box is ticked exactly when its bit is non-zero in the
	 * stored mask.
	 */
	public void relayMaskToBool(){
		int tempMask = RioGUI.getConfig().getRelay().getRelayMask();
		chckbxRemoteAlarm.setSelected((tempMask & Relay.RELAYMASK_REMOTE_ALARM) != 0);
		chckbxCom1Fail.setSelected((tempMask & Relay.RELAYMASK_COM1_FAIL) != 0);
		chckbxCom2Fail.setSelected((tempMask & Relay.RELAYMASK_COM2_FAIL) != 0);
		chckbxCom3Fail.setSelected((tempMask & Relay.RELAYMASK_COM3_FAIL) != 0);
		chckbxFailSafeActive.setSelected((tempMask & Relay.RELAYMASK_FAILSAFE) != 0);
		chckbxTelemetryError.setSelected((tempMask & Relay.RELAYMASK_TELEMETRY_ERROR) != 0);
		chckbxConfigurationError.setSelected((tempMask & Relay.RELAYMASK_CONFIG_ERROR) != 0);
		chckbxLowVoltage.setSelected((tempMask & Relay.RELAYMASK_LOW_VOLTAGE) != 0);
	}
	
	
	
	
}
