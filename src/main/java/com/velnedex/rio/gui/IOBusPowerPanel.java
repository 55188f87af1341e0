/*
 * Edits the IO bus power settings held in RioGUI.getConfig().getIoBusPower() through a MigLayout
 * form of checkboxes and spinners. Each widget listener writes its new value straight into that
 * config object as soon as it changes, so this panel has no separate save step. set() works the
 * other way, loading config values into the widgets. Because those setters fire the same
 * listeners, the values pass back into config as they load. Spinners show seconds while config
 * holds milliseconds, converted by *1000 on write and /1000 on read.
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

public class IOBusPowerPanel extends JPanel 
{
	private static final long serialVersionUID = 8836609158236424644L;
	private static final Logger logger = LogManager.getLogger(IOBusPowerPanel.class);

	/*
	 * Card Name
	 */
	public final String cardName = "IO Bus Power";
	
	
	/**
	 * The wake checkboxes come in Data/Modbus pairs, one pair per port; suffixes 1, 2 and 3 map to
	 * wakeup-mode indexes 0, 1 and 2, shown as Serial Port 1, Serial Port 2 and Radio.
	 */
	private JCheckBox chckbxEnableSleep;
	private JSpinner spWarmUpTime;
	private JSpinner spOnTime;
	private JCheckBox chckbxWakeOnData1;
	private JCheckBox chckbxWakeOnModbus1;
	private JCheckBox chckbxWakeOnData2;
	private JCheckBox chckbxWakeOnModbus2;
	private JCheckBox chckbxWakeOnData3;
	private JCheckBox chckbxWakeOnModbus3;
	private JCheckBox chckbxResetIoBus;
	private JSpinner spOffTime;
	
	public IOBusPowerPanel() 
	{		
		// Each time the panel becomes visible, the global help path is pointed at this card's
		// page, so help opened afterwards matches the card on screen.
		addComponentListener(new ComponentAdapter() 
		{
			@Override
			public void componentShown(ComponentEvent e) 
			{
				RioGUI.help = "rio900ns/buspower.html";
			}
		});
		// Three columns (label, Wake On Data, Wake On Modbus) and ten rows; every component below
		// is placed by an explicit cell column row [spanX spanY] constraint, so add order does not
		// affect the layout.
		setLayout(new MigLayout("", "[][][]", "[][][][][][][][][][]"));
		
		JLabel lblWarmupTime = new JLabel("Warmup Time(s) *");
		add(lblWarmupTime, "cell 0 2");
		lblWarmupTime.setToolTipText("Time to allow the IO Bus to start up.");
		
		JLabel lblOnTime = new JLabel("On Time(s)");
		add(lblOnTime, "cell 0 3");
		lblOnTime.setToolTipText("Time to keep the IO bus powered after the last wakup event.");
		
		JLabel lblOffTime = new JLabel("Off Time(s)");
		add(lblOffTime, "cell 0 4");
		
		JLabel lblOffTimeNote = new JLabel("0 will disable the interval wake up, the RIO will only wake the bus "
				+ "on data or Modbus  traffic.");
		add(lblOffTimeNote, "cell 2 4");
		
		JLabel lblWakeOnData = new JLabel("Wake On Data");
		add(lblWakeOnData, "cell 1 5");
		lblWakeOnData.setToolTipText("Wake up the bus on any data from the selected port.");
		
		JLabel lblWakeOnModbus = new JLabel("Wake On Modbus");
		add(lblWakeOnModbus, "cell 2 5");
		lblWakeOnModbus.setToolTipText("Wake up the bus on a valid modbus request from the selected port. (Must be "
				+ "addressed to the RIOs rtu address)");
		
		JLabel lblSerialPort1 = new JLabel("Serial Port 1");
		add(lblSerialPort1, "cell 0 6");
		
		JLabel lblSerialPort2 = new JLabel("Serial Port 2");
		add(lblSerialPort2, "cell 0 7");
		
		JLabel lblInternalRadio = new JLabel("Radio");
		add(lblInternalRadio, "cell 0 8");
		
		JLabel lblWarmupNote = new JLabel("*The RIO will not transmit I/O values or respond to Modbus "
				+ "requests durring the warmup period.");
		add(lblWarmupNote, "cell 0 9 3 1");
		
		chckbxEnableSleep = new JCheckBox("Enable IO Bus Sleep");
		add(chckbxEnableSleep, "cell 0 1");
		chckbxEnableSleep.setToolTipText("Enable power control of the IO bus.  If disabled the IO "
				+ "bus will remain powered.");
		// Reads isSelected() rather than the event, so config receives the box's current state
		// whether the change came from a click or from set().
		chckbxEnableSleep.addItemListener(new ItemListener() 
		{
			@Override
			public void itemStateChanged(ItemEvent e) 
			{
				RioGUI.getConfig().getIoBusPower().setEnableSleep(chckbxEnableSleep.isSelected());
			}
		});
		
		chckbxResetIoBus = new JCheckBox("Reset IO bus power if module lost");
		add(chckbxResetIoBus, "cell 0 0 2 1");
		chckbxResetIoBus.addItemListener(new ItemListener() 
		{
			@Override
			public void itemStateChanged(ItemEvent e) 
			{
				RioGUI.getConfig().getIoBusPower().setResetBusOnModuleLoss(chckbxResetIoBus.isSelected());
			}
		});
		
		// Warmup is at least 1 s. The editor is set to commit on every valid edit, so typing a
		// number fires the change listener at once instead of only after Enter or focus loss, and
		// config keeps up with what is displayed.
		spWarmUpTime = new JSpinner(new SpinnerNumberModel(1, 1, 1000000, 1));
		add(spWarmUpTime, "cell 1 2");
		((DefaultFormatter)((JFormattedTextField)spWarmUpTime.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		spWarmUpTime.addChangeListener(new ChangeListener() 
		{
			@Override
			public void stateChanged(ChangeEvent e) 
			{
				SpinnerNumberModel model = (SpinnerNumberModel) spWarmUpTime.getModel();
				// Seconds to milliseconds: the spinner maximum of 1,000,000 s becomes
				// 1,000,000,000 ms, which still fits in an int (limit 2,147,483,647), so the
				// multiplication cannot overflow within the model's range.
				RioGUI.getConfig().getIoBusPower().setWarmupTime(((Integer) model.getNumber())*1000);
			}
		});
		
		spOnTime = new JSpinner(new SpinnerNumberModel(10, 1, 1000000, 1));
		add(spOnTime, "cell 1 3");
		((DefaultFormatter)((JFormattedTextField)spOnTime.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		spOnTime.addChangeListener(new ChangeListener() 
		{
			@Override
			public void stateChanged(ChangeEvent e) 
			{
				SpinnerNumberModel model = (SpinnerNumberModel) spOnTime.getModel();
				RioGUI.getConfig().getIoBusPower().setOnTime(((Integer) model.getNumber())*1000);
			}
		});
		
		// Off Time is the only spinner that accepts 0; the note beside it says 0 turns off
		// interval wake-up, leaving data or Modbus traffic to wake the bus.
		spOffTime = new JSpinner(new SpinnerNumberModel(0, 0, 1000000, 1));
		add(spOffTime, "cell 1 4");
		((DefaultFormatter)((JFormattedTextField)spOffTime.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		spOffTime.addChangeListener(new ChangeListener() 
		{
			@Override
			public void stateChanged(ChangeEvent e) 
			{
				SpinnerNumberModel model = (SpinnerNumberModel) spOffTime.getModel();
				RioGUI.getConfig().getIoBusPower().setOffTime(((Integer) model.getNumber())*1000);
			}
		});
		
		// Each port's Data and Modbus boxes act as a mutually exclusive pair mapped to one wakeup
		// mode: DATA, MODBUS, or ALWAYS_OFF when neither is ticked.
		chckbxWakeOnData1 = new JCheckBox("");
		add(chckbxWakeOnData1, "cell 1 6");
		chckbxWakeOnData1.addItemListener(new ItemListener() 
		{
			@Override
			public void itemStateChanged(ItemEvent e) 
			{
				// Ticking Data writes DATA first, then unticks Modbus; that untick fires the
				// Modbus listener, which sees Data still selected and leaves DATA in place. For
				// example, ticking Data on port 1 while Modbus was on gives setWakeupMode(0, DATA)
				// and no ALWAYS_OFF write.
				if(chckbxWakeOnData1.isSelected())
				{
					RioGUI.getConfig().getIoBusPower().setWakeupMode(0, IOBusPower.WakeupMode.DATA);
					chckbxWakeOnModbus1.setSelected(false);
				}
				else
				{
					// The port falls back to ALWAYS_OFF only when the partner box is also clear;
					// if the partner is ticked, it has already written its own mode.
					if(!chckbxWakeOnModbus1.isSelected())
						RioGUI.getConfig().getIoBusPower().setWakeupMode(0, IOBusPower.WakeupMode.ALWAYS_OFF);
				}
			}
		});
		
		chckbxWakeOnModbus1 = new JCheckBox("");
		add(chckbxWakeOnModbus1, "cell 2 6");
		chckbxWakeOnModbus1.addItemListener(new ItemListener() 
		{
			@Override
			public void itemStateChanged(ItemEvent e) 
			{
				if(chckbxWakeOnModbus1.isSelected())
				{
					RioGUI.getConfig().getIoBusPower().setWakeupMode(0, IOBusPower.WakeupMode.MODBUS);
					chckbxWakeOnData1.setSelected(false);
				}
				else
				{
					if(!chckbxWakeOnData1.isSelected())
						RioGUI.getConfig().getIoBusPower().setWakeupMode(0, IOBusPower.WakeupMode.ALWAYS_OFF);
				}
			}
		});
		
		// Ports 2 and 3 repeat the same pairing logic with indexes 1 and 2.
		chckbxWakeOnData2 = new JCheckBox("");
		add(chckbxWakeOnData2, "cell 1 7");
		chckbxWakeOnData2.addItemListener(new ItemListener() 
		{
			@Override
			public void itemStateChanged(ItemEvent e) 
			{
				if(chckbxWakeOnData2.isSelected())
				{
					RioGUI.getConfig().getIoBusPower().setWakeupMode(1, IOBusPower.WakeupMode.DATA);
					chckbxWakeOnModbus2.setSelected(false);
				}
				else
				{
					if(!chckbxWakeOnModbus2.isSelected())
						RioGUI.getConfig().getIoBusPower().setWakeupMode(1, IOBusPower.WakeupMode.ALWAYS_OFF);
				}
			}
		});
		
		chckbxWakeOnModbus2 = new JCheckBox("");
		add(chckbxWakeOnModbus2, "cell 2 7");
		chckbxWakeOnModbus2.addItemListener(new ItemListener() 
		{
			@Override
			public void itemStateChanged(ItemEvent e) 
			{
				if(chckbxWakeOnModbus2.isSelected())
				{
					RioGUI.getConfig().getIoBusPower().setWakeupMode(1, IOBusPower.WakeupMode.MODBUS);
					chckbxWakeOnData2.setSelected(false);
				}
				else
				{
					if(!chckbxWakeOnData2.isSelected())
						RioGUI.getConfig().getIoBusPower().setWakeupMode(1, IOBusPower.WakeupMode.ALWAYS_OFF);
				}
			}
		});
		
		chckbxWakeOnData3 = new JCheckBox("");
		add(chckbxWakeOnData3, "cell 1 8");
		chckbxWakeOnData3.addItemListener(new ItemListener() 
		{
			@Override
			public void itemStateChanged(ItemEvent e) 
			{
				if(chckbxWakeOnData3.isSelected())
				{
					RioGUI.getConfig().getIoBusPower().setWakeupMode(2, IOBusPower.WakeupMode.DATA);
					chckbxWakeOnModbus3.setSelected(false);
				}
				else
				{
					if(!chckbxWakeOnModbus3.isSelected())
						RioGUI.getConfig().getIoBusPower().setWakeupMode(2, IOBusPower.WakeupMode.ALWAYS_OFF);
				}
			}
		});
		
		chckbxWakeOnModbus3 = new JCheckBox("");
		add(chckbxWakeOnModbus3, "cell 2 8");
		chckbxWakeOnModbus3.addItemListener(new ItemListener() 
		{
			@Override
			public void itemStateChanged(ItemEvent e) 
			{
				if(chckbxWakeOnModbus3.isSelected())
				{
					RioGUI.getConfig().getIoBusPower().setWakeupMode(2, IOBusPower.WakeupMode.MODBUS);
					chckbxWakeOnData3.setSelected(false);
				}
				else
				{
					if(!chckbxWakeOnData3.isSelected())
						RioGUI.getConfig().getIoBusPower().setWakeupMode(2, IOBusPower.WakeupMode.ALWAYS_OFF);
				}
			}
		});
	}
	
	/**
	 * Loads the current IO bus power config into the widgets, dividing millisecond values by 1000
	 * for the second-based spinners. Each setter fires the matching listener when the displayed
	 * value changes, so values are written back into config as they load.
	 */
	public void set() 
	{
		spWarmUpTime.setValue(RioGUI.getConfig().getIoBusPower().getWarmupTime()/1000);
		spOnTime.setValue(RioGUI.getConfig().getIoBusPower().getOnTime()/1000);
		spOffTime.setValue(RioGUI.getConfig().getIoBusPower().getOffTime()/1000);
		chckbxEnableSleep.setSelected(RioGUI.getConfig().getIoBusPower().getEnableSleep());
		chckbxResetIoBus.setSelected(RioGUI.getConfig().getIoBusPower().getResetBusOnModuleLoss());
		// For DATA or MODBUS, only the matching box is ticked, and its listener then clears the
		// partner. Any other mode clears both boxes; if one was ticked, its listener writes
		// ALWAYS_OFF for that port.
		switch(RioGUI.getConfig().getIoBusPower().getWakeupMode(0))
		{
		case DATA:
			chckbxWakeOnData1.setSelected(true);
			break;
		case MODBUS:
			chckbxWakeOnModbus1.setSelected(true);
			break;
		default:
			chckbxWakeOnData1.setSelected(false);
			chckbxWakeOnModbus1.setSelected(false);
			break;
		}
		switch(RioGUI.getConfig().getIoBusPower().getWakeupMode(1))
		{
		case DATA:
			chckbxWakeOnData2.setSelected(true);
			break;
		case MODBUS:
			chckbxWakeOnModbus2.setSelected(true);
			break;
		default:
			chckbxWakeOnData2.setSelected(false);
			chckbxWakeOnModbus2.setSelected(false);
			break;
		}
		switch(RioGUI.getConfig().getIoBusPower().getWakeupMode(2))
		{
		case DATA:
			chckbxWakeOnData3.setSelected(true);
			break;
		case MODBUS:
			chckbxWakeOnModbus3.setSelected(true);
			break;
		default:
			chckbxWakeOnData3.setSelected(false);
			chckbxWakeOnModbus3.setSelected(false);
			break;
		}
	}
	
	public void get()
	{

	}
}
