/*
 * Swing panel that edits the relay settings held in RioGUI.getConfig().getRelay(). Check boxes map
 * one-to-one onto mask bits, spinners edit the timeout and delay in seconds while the config keeps
 * milliseconds, and two text fields edit the voltage setpoints. Check boxes and spinners write to
 * the config at once through their listeners, while the setpoints reach it only when get() runs.
 * set() copies the config into the controls, loading the mask last through relayMaskToBool, and
 * the "Modbus" box is the panel's view of a zero mask.
 */
package com.velnedex.rio.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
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

public class RelayPanel extends JPanel
{
	private static final long serialVersionUID = 3049798203805909820L;
	private final static Logger logger = LogManager.getLogger(RelayPanel.class);
	public final String cardName = "Relay";
	/**
	 * Each condition box matches one RELAYMASK_ bit; chckbxRelayManual has no bit and is checked
	 * when none of the others are.
	 */
	private JCheckBox chckbxRelayManual;
	private JCheckBox chckbxLowVoltage;
	private JCheckBox chckbxConfigurationError;
	private JCheckBox chckbxTelemetryError;
	private JCheckBox chckbxFailSafeActive;
	private JCheckBox chckbxCom1Fail;
	private JCheckBox chckbxCom2Fail;
	private JCheckBox chckbxCom3Fail;
	private JCheckBox chckbxRemoteAlarm;
	/**
	 * Spinners show whole seconds; their listeners store seconds times 1000.
	 */
	private JSpinner spCommFailTimeout;
	private JSpinner spLowVoltageDelayTime;
	private JFormattedTextField ftxtAlarmSetpoint;
	private JFormattedTextField ftxtClearSetpoint;
	
	public RelayPanel()
	{
		// Point the help viewer at this panel's page when it is shown.
		addComponentListener(new ComponentAdapter()
		{
			@Override
			public void componentShown(ComponentEvent e)
			{
				RioGUI.help = "rio900ns/linkrelay.html";
			}
		});

		// Five columns (LED labels, check boxes, value labels, inputs, a growing filler) over
		// twelve rows.
		this.setLayout(new MigLayout("", "[][][][][grow]", "[][][][][][][][][][][][]"));
		
		JLabel lblAlarmLed = new JLabel("Alarm LED");
		add(lblAlarmLed, "cell 0 1");
		
		JLabel lblLinkfailMask = new JLabel("OPEN the relay under the following conditions");
		add(lblLinkfailMask, "cell 1 1 2 1");
		
		JLabel lblSolidRed = new JLabel("Solid Red");
		add(lblSolidRed, "cell 0 2");
		
		JLabel lblAlarmSetpoint = new JLabel("Alarm Setpoint(V)");
		add(lblAlarmSetpoint, "cell 2 2,alignx trailing");
		
		JLabel lblAlarmClearSetpoint = new JLabel("Alarm Clear Setpoint(V)");
		add(lblAlarmClearSetpoint, "cell 2 3,alignx trailing");
		
		JLabel lblDelayTime = new JLabel("Delay Time(s)");
		add(lblDelayTime, "cell 2 4,alignx trailing");
		
		JLabel lblFlashingRed = new JLabel("Flashing Red");
		add(lblFlashingRed, "cell 0 5");
		
		JLabel lblSolidAmber = new JLabel("Solid Amber");
		add(lblSolidAmber, "cell 0 6");
		
		JLabel lblFlashingAmber = new JLabel("Flashing Amber");
		add(lblFlashingAmber, "cell 0 7");
		
		JLabel lblSolidGreen = new JLabel("Solid Green");
		add(lblSolidGreen, "cell 0 8");
		
		JLabel lblTimeout = new JLabel("Timeout(s)");
		add(lblTimeout, "cell 2 8,alignx trailing");
		
		JLabel lblFlashingGreen = new JLabel("Flashing Green");
		add(lblFlashingGreen, "cell 0 11");	
		
		this.chckbxRelayManual = new JCheckBox("Relay is controled via Modbus");
		this.add(chckbxRelayManual, "cell 1 0");
		this.chckbxRelayManual.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				// Checking the Modbus box clears every condition box, and each box that actually
				// changes fires its own listener as well.
				if (chckbxRelayManual.isSelected())
				{
					chckbxLowVoltage.setSelected(false);
					chckbxConfigurationError.setSelected(false);
					chckbxTelemetryError.setSelected(false);
					chckbxFailSafeActive.setSelected(false);
					chckbxCom1Fail.setSelected(false);
					chckbxCom2Fail.setSelected(false);
					chckbxCom3Fail.setSelected(false);
					chckbxRemoteAlarm.setSelected(false);
				}
				// Runs whether the box was checked or unchecked, so the stored mask always follows
				// the boxes.
				relayBoolToMask();
			}
		});
		
		this.chckbxLowVoltage = new JCheckBox("Low Voltage");
		this.add(chckbxLowVoltage, "cell 1 2");
		this.chckbxLowVoltage.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				// Any change to a condition box unchecks the Modbus box; relayBoolToMask checks it
				// again if no condition remains set.
				chckbxRelayManual.setSelected(false);
				relayBoolToMask();
			}
		});
		
		this.ftxtAlarmSetpoint = new JFormattedTextField();
		this.add(ftxtAlarmSetpoint, "cell 3 2,growx");		
		
		this.ftxtClearSetpoint = new JFormattedTextField();
		this.add(ftxtClearSetpoint, "cell 3 3,growx");		
					
		// Range 0 to 1000000 s; 1000000 * 1000 = 1e9 stays below Integer.MAX_VALUE, so the
		// millisecond product cannot overflow.
		this.spLowVoltageDelayTime = new JSpinner(new SpinnerNumberModel(60, 0, 1000000, 1));
		this.add(spLowVoltageDelayTime, "flowx,cell 3 4");
		((DefaultFormatter) ((JFormattedTextField) this.spLowVoltageDelayTime.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		this.spLowVoltageDelayTime.addChangeListener(new ChangeListener()
		{

			@Override
			public void stateChanged(ChangeEvent e)
			{
				// Stores milliseconds: 60 in the spinner becomes 60000.
				RioGUI.getConfig().getRelay().setLowVoltageDelay(1000 * (Integer) spLowVoltageDelayTime.getValue());
			}
		});
		
		this.chckbxConfigurationError = new JCheckBox("Local Configuration Error");
		this.add(chckbxConfigurationError, "cell 1 5");
		chckbxConfigurationError.setToolTipText("<html>\r\nThere is a configuration error on this unit.<br>\r\n</html>");
		this.chckbxConfigurationError.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				chckbxRelayManual.setSelected(false);
				relayBoolToMask();
			}
		});

		
		this.chckbxTelemetryError = new JCheckBox("Telemetry Configuration Error");
		this.add(chckbxTelemetryError, "cell 1 6,alignx left,aligny top");
		chckbxTelemetryError.setToolTipText("<html>\r\nThere is a configuration between this unit and another unit.<br>\r\n</html>");
		this.chckbxTelemetryError.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				chckbxRelayManual.setSelected(false);
				relayBoolToMask();
			}
		});
		
		this.chckbxFailSafeActive = new JCheckBox("Fail Safe Active");
		this.add(chckbxFailSafeActive, "cell 1 7");
		chckbxFailSafeActive.setToolTipText("<html>\r\nOne of the attached modules is in fail safe.<br>\r\n</html>");
		this.chckbxFailSafeActive.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				chckbxRelayManual.setSelected(false);
				relayBoolToMask();
			}
		});

	
		this.chckbxCom1Fail = new JCheckBox("Com 1 Communication Timeout");
		this.add(chckbxCom1Fail, "cell 1 8");
		chckbxCom1Fail.setToolTipText("<html>\r\nNo message has been recieved with in the designated timeout.<br>\r\n</html>");
		this.chckbxCom1Fail.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				chckbxRelayManual.setSelected(false);
				relayBoolToMask();
			}
		});
		
		// Minimum of 1 s keeps the stored timeout at 1000 ms or more.
		this.spCommFailTimeout = new JSpinner(new SpinnerNumberModel(10, 1, 1000000, 1));		
		this.add(spCommFailTimeout, "flowx,cell 3 8");
		((DefaultFormatter) ((JFormattedTextField) this.spCommFailTimeout.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		this.spCommFailTimeout.addChangeListener(new ChangeListener()
		{

			@Override
			public void stateChanged(ChangeEvent e)
			{
				// Same seconds-to-milliseconds step as the delay: 10 becomes 10000.
				RioGUI.getConfig().getRelay().setCommFailTimeout(1000 * ((Integer) spCommFailTimeout.getValue()));
			}
		});

		
		this.chckbxCom2Fail = new JCheckBox("Com 2 Communication Timeout");
		this.add(chckbxCom2Fail, "flowx,cell 1 9");
		this.chckbxCom2Fail.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				chckbxRelayManual.setSelected(false);
				relayBoolToMask();
			}
		});

		this.chckbxCom3Fail = new JCheckBox("Radio Communication Timeout");
		this.add(chckbxCom3Fail, "cell 1 10");
		this.chckbxCom3Fail.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				chckbxRelayManual.setSelected(false);
				relayBoolToMask();
			}
		});

		this.chckbxRemoteAlarm = new JCheckBox("Remote Alarm");
		this.add(chckbxRemoteAlarm, "cell 1 11");
		chckbxRemoteAlarm.setToolTipText("<html>\r\nThere is an alarm in the system that does not directly involve this unit.<br>\r\n</html>");
		this.chckbxRemoteAlarm.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				chckbxRelayManual.setSelected(false);
				relayBoolToMask();
			}
		});
	}

	public void set()
	{
		try
		{
			// Integer division drops any fraction, so 1500 ms shows as 1; setValue also fires the
			// spinner's change listener, which writes seconds times 1000 back to the config.
			spCommFailTimeout.setValue(RioGUI.getConfig().getRelay().getCommFailTimeout()/1000);
			spLowVoltageDelayTime.setValue(RioGUI.getConfig().getRelay().getLowVoltageDelay()/1000);
			// Text is set from Float.toString and then committed so the field's value matches it;
			// a ParseException from commitEdit jumps to the catch and skips the remaining steps,
			// including relayMaskToBool.
			ftxtAlarmSetpoint.setText(Float.toString(RioGUI.getConfig().getRelay().getLowVoltageTriggerSetpoint()));
			ftxtAlarmSetpoint.commitEdit();
			ftxtClearSetpoint.setText(Float.toString(RioGUI.getConfig().getRelay().getLowVoltageClearSetpoint()));
			ftxtClearSetpoint.commitEdit();
			// Mask is loaded last, after the numeric fields.
			relayMaskToBool();
		}
		catch (Exception e)
		{
			logger.trace(e);
		}
	}

	/**
	 * Copies only the two setpoints back; the mask, timeout and delay were already written by the
	 * listeners.
	 */
	public void get()
	{
		try
		{
			ftxtAlarmSetpoint.commitEdit();
			// Parses the raw text with Float.valueOf; empty or non-numeric text throws
			// NumberFormatException, which is logged at trace level, and the clear setpoint is
			// then not stored either.
			RioGUI.getConfig().getRelay().setLowVoltageTriggerSetpoint(Float.valueOf(ftxtAlarmSetpoint.getText()));
			ftxtClearSetpoint.commitEdit();
			RioGUI.getConfig().getRelay().setLowVoltageClearSetpoint(Float.valueOf(ftxtClearSetpoint.getText()));
		}
		catch (Exception e)
		{
			logger.trace(e);
		}
	}

	/**
	 * Rebuilds the mask from scratch out of the condition boxes and replaces the config's mask
	 * with it. Example: Low Voltage and Com 1 checked gives 1 | 16 = 17. A result of 0 checks the
	 * Modbus box before storing.
	 */
	public void relayBoolToMask()
	{
		int relayMask = 0;
		
		if (chckbxConfigurationError.isSelected())
		{
			relayMask |= Relay.RELAYMASK_CONFIG_ERROR;
		}
		if (chckbxTelemetryError.isSelected())
		{
			relayMask |= Relay.RELAYMASK_TELEMETRY_ERROR;
		}
		if (chckbxFailSafeActive.isSelected())
		{
			relayMask |= Relay.RELAYMASK_FAILSAFE;
		}
		if (chckbxCom1Fail.isSelected())
		{
			relayMask |= Relay.RELAYMASK_COM1_FAIL;
		}
		if (chckbxCom2Fail.isSelected())
		{
			relayMask |= Relay.RELAYMASK_COM2_FAIL;
		}
		if (chckbxCom3Fail.isSelected())
		{
			relayMask |= Relay.RELAYMASK_COM3_FAIL;
		}
		if (chckbxRemoteAlarm.isSelected())
		{
			relayMask |= Relay.RELAYMASK_REMOTE_ALARM;
		}
		if (chckbxLowVoltage.isSelected())
		{
			relayMask |= Relay.RELAYMASK_LOW_VOLTAGE;
		}
		// Zero equals RELAYMASK_MANUAL, so the Modbus box is shown checked.
		if(relayMask == 0)
		{
			chckbxRelayManual.setSelected(true);
		}
		
		RioGUI.getConfig().getRelay().setRelayMask(relayMask);
	}

	/**
	 * Sets each condition box from its bit in the config mask; bits with no matching box are not
	 * shown. Each box that changes fires its listener, which unchecks the Modbus box and rewrites
	 * the config mask from the boxes as they stand at that moment.
	 */
	public void relayMaskToBool()
	{
		// Read once, before any box changes, because the box listeners overwrite the config mask
		// while this method is running.
		int tempMask = RioGUI.getConfig().getRelay().getRelayMask();

		if ((tempMask & Relay.RELAYMASK_REMOTE_ALARM) != 0)
		{
			chckbxRemoteAlarm.setSelected(true);
		}
		else
		{
			chckbxRemoteAlarm.setSelected(false);
		}
		if ((tempMask & Relay.RELAYMASK_COM1_FAIL) != 0)
		{
			chckbxCom1Fail.setSelected(true);
		}
		else
		{
			chckbxCom1Fail.setSelected(false);
		}
		if ((tempMask & Relay.RELAYMASK_COM2_FAIL) != 0)
		{
			chckbxCom2Fail.setSelected(true);
		}
		else
		{
			chckbxCom2Fail.setSelected(false);
		}
		if ((tempMask & Relay.RELAYMASK_COM3_FAIL) != 0)
		{
			chckbxCom3Fail.setSelected(true);
		}
		else
		{
			chckbxCom3Fail.setSelected(false);
		}
		if ((tempMask & Relay.RELAYMASK_FAILSAFE) != 0)
		{
			chckbxFailSafeActive.setSelected(true);
		}
		else
		{
			chckbxFailSafeActive.setSelected(false);
		}
		if ((tempMask & Relay.RELAYMASK_TELEMETRY_ERROR) != 0)
		{
			chckbxTelemetryError.setSelected(true);
		}
		else
		{
			chckbxTelemetryError.setSelected(false);
		}
		if ((tempMask & Relay.RELAYMASK_CONFIG_ERROR) != 0)
		{
			chckbxConfigurationError.setSelected(true);
		}
		else
		{
			chckbxConfigurationError.setSelected(false);
		}
		if ((tempMask & Relay.RELAYMASK_LOW_VOLTAGE) != 0)
		{
			chckbxLowVoltage.setSelected(true);
		}
		else
		{
			chckbxLowVoltage.setSelected(false);
		}
	}
}
