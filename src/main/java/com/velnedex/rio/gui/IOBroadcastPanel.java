/*
 * Lays out a Swing panel for the telemetry broadcast settings held in the shared config reached
 * through RioGUI.getConfig().getTelemetry(). Each control's listener writes its new value straight
 * into that config as soon as it changes. Two checkbox listeners also enable or disable the
 * controls that depend on them. Ten rows pair an enable checkbox and a module-type combo box with
 * module slots 0 to 9 of getTelemetryModules(). set() runs the other way, copying stored values
 * into the controls; each control whose state changes fires its listener, which writes the same
 * value back.
 */
package com.velnedex.rio.gui;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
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

/**
 * Holds no settings of its own; every value lives in the shared config, and the controls only
 * mirror it.
 */
public class IOBroadcastPanel extends JPanel {

	private static final long serialVersionUID = 6031758114816815673L;
	private static final Logger logger = LogManager.getLogger(IOBroadcastPanel.class);
	/**
	 * An instance constant rather than a static one, so reading it needs a panel object.
	 */
	public final String cardName = "IO Broadcast";
	
	private JLabel lblBroadcastTimeout;
	private JSpinner spBroadcastFreq;
	private JCheckBox chckbxEnableIOBroadcast;
	private JCheckBox chckbxForceBroadcast;
	private JCheckBox chckbxOnChange;
	private JLabel lblAnalogThreshold;
	private JSpinner spAnalogThreshold;
	private JButton btnEnableTelemetry;
	/**
	 * The enable checkboxes 1 to 10 each write the enable flag of module slot 0 to 9, one below
	 * the box's number; only box 1's listener touches the all-modules button.
	 */
	private JCheckBox enableTelemetry_1;
	private JCheckBox enableTelemetry_2;
	private JCheckBox enableTelemetry_3;
	private JCheckBox enableTelemetry_4;
	private JCheckBox enableTelemetry_5;
	private JCheckBox enableTelemetry_6;
	private JCheckBox enableTelemetry_7;
	private JCheckBox enableTelemetry_8;
	private JCheckBox enableTelemetry_9;
	private JCheckBox enableTelemetry_10;
	/**
	 * The combo boxes 1 to 10 each write the module type of slot 0 to 9; every one lists the same
	 * descriptor array, so a row's selected index is also an enum ordinal.
	 */
	private JComboBox<String> moduleType_1;
	private JComboBox<String> moduleType_2;
	private JComboBox<String> moduleType_3;
	private JComboBox<String> moduleType_4;
	private JComboBox<String> moduleType_5;
	private JComboBox<String> moduleType_6;
	private JComboBox<String> moduleType_7;
	private JComboBox<String> moduleType_8;
	private JComboBox<String> moduleType_9;
	private JComboBox<String> moduleType_10;

	public void setRequestResponseEnable(boolean value) {

	}

	/**
	 * Listeners refer to fields that are assigned further down, which works because they only run
	 * after the field exists; a setSelected call that changes state after its listener is attached
	 * would run that listener early and could hit a null field.
	 */
	public IOBroadcastPanel() {

		/*
		 * Handler to set help url
		 */
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				// RioGUI.help is one shared static value, so each time this panel is shown it
				// replaces whatever help page another panel set.
				RioGUI.help = "rio900ns/broadcast.html";
			}
		});

		setFont(new Font("Segoe UI", Font.PLAIN, 12));
		// Four column constraints, with columns 0, 2 and 3 centred, and fourteen row brackets
		// matching the cell rows 0 to 13 used below; the module rows fill rows 4 to 13.
		setLayout(new MigLayout("", "[center][][center][center]",
				"[][][][][][][][][][][][][][]"));

		JLabel lblEnable = new JLabel("Enable IO Broadcast");
		add(lblEnable, "cell 0 3");

		chckbxEnableIOBroadcast = new JCheckBox("Enable Broadcast Interval");
		// Spans two columns from column 0 of row 1; flowx lets later components added to this cell
		// sit beside it.
		add(chckbxEnableIOBroadcast, "flowx,cell 0 1 2 1,alignx left");
		// Set before the item listener is attached, so this default fires nothing; if the order
		// were swapped, the listener would run while lblBroadcastTimeout and spBroadcastFreq are
		// still null.
		chckbxEnableIOBroadcast.setSelected(true);
		chckbxEnableIOBroadcast.setToolTipText("<html>\r\n"
				+ "If enabled the unit to send I/O telemetry data at the specified interval.<br>\r\n"
				+ "</html>");
		chckbxEnableIOBroadcast.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Writes the flag, then enables or disables the interval label, the interval
				// spinner and the force checkbox to match; disabling the force checkbox leaves its
				// selected state and its config value as they were.
				boolean value = chckbxEnableIOBroadcast.isSelected();
				RioGUI.getConfig().getTelemetry().setEnableBroadcastIntervalTimer(value);
				lblBroadcastTimeout.setEnabled(value);
				spBroadcastFreq.setEnabled(value);
				chckbxForceBroadcast.setEnabled(value);
			}
		});

		lblBroadcastTimeout = new JLabel("Interval (ms)");
		add(lblBroadcastTimeout, "flowx,cell 2 1,alignx left");
		lblBroadcastTimeout.setToolTipText("<html>\r\n"
				+ "PEER: Broadcast rate for I/O telemetry data.<br>\r\n"
				+ "If the system contains a master unit, this should be greater than the masters interval.<br>\r\n"
				+ "MASTER:  Polling cycle time for I/O telemetry data.<br>\r\n"
				+ "</html>");

		// Starts at 500, with a minimum of 500, a maximum of 10,000,000 and a step of 1000; from
		// 500 one click up gives 1500 and one click down stays at 500.
		spBroadcastFreq = new JSpinner(new SpinnerNumberModel(500, 500, 10000000, 1000));
		add(spBroadcastFreq, "cell 2 1,alignx left");

		((DefaultFormatter) ((JFormattedTextField) spBroadcastFreq
				.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		// The formatter above commits every valid edit, so this listener fires while digits are
		// typed, not only on Enter or focus loss. When typing 2000, the partial values 2, 20 and
		// 200 fall below the minimum and are not committed, and 2000 is written once it is
		// complete.
		spBroadcastFreq.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// The model was built from int values, so getValue returns an Integer and the cast
				// unboxes it.
				RioGUI.getConfig().getTelemetry().setBroadcastInterval((int) spBroadcastFreq.getValue());
			}
		});

		chckbxOnChange = new JCheckBox("Broadcast On Change");
		add(chckbxOnChange, "cell 0 2 2 1,alignx left");
		chckbxOnChange.setToolTipText("<html>\r\n"
				+ "Force the RIO to broacast when there is a change in input values.\r\n"
				+ "</html>");
		// Like the interval checkbox, this default is set before the listener exists, so it does
		// not touch lblAnalogThreshold, which is still null here.
		chckbxOnChange.setSelected(true);
		chckbxOnChange.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Writes the on-change flag and greys out the threshold label and spinner when it
				// is cleared; the stored threshold itself is kept.
				boolean value = chckbxOnChange.isSelected();
				RioGUI.getConfig().getTelemetry().setEnableOnChange(value);
				lblAnalogThreshold.setEnabled(value);
				spAnalogThreshold.setEnabled(value);
			}
		});

		chckbxForceBroadcast = new JCheckBox("Force Broadcast");
		add(chckbxForceBroadcast, "cell 3 1,alignx left");
		chckbxForceBroadcast.setToolTipText("<html>\r\n"
				+ "Will force the unit to transmit on interval even if it has no data.<br>\r\n"
				+ "This may be useful for maintianing link status at both ends of an RIO pair. <br>\r\n"
				+ "This may result in unnecessary traffic over the communication link.\r\n"
				+ "</html>");
		chckbxForceBroadcast.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Writes straight through with no dependants; this box is only disabled or enabled
				// by the broadcast-interval checkbox's listener.
				RioGUI.getConfig().getTelemetry().setForceBroadcast(chckbxForceBroadcast.isSelected());
			}
		});

		lblAnalogThreshold = new JLabel("Analog Threshold");
		add(lblAnalogThreshold, "flowx,cell 2 2,alignx left");
		lblAnalogThreshold.setToolTipText("<html>\r\n"
				+ "The change, in digits, required to trigger a broadcast.<br>\r\n"
				+ "For a 4-20mA transmitter 262 = 1%<br>\r\n" + "0 to disable.\r\n"
				+ "</html>");

		// Runs from 0 to 32767, the largest signed 16-bit value, in steps of 1, starting at 0.
		spAnalogThreshold = new JSpinner(new SpinnerNumberModel(0, 0, 32767, 1));
		add(spAnalogThreshold, "cell 2 2,alignx left");

		((DefaultFormatter) ((JFormattedTextField) spAnalogThreshold.getEditor()
				.getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		spAnalogThreshold.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Because of the commit-on-valid-edit formatter above, each valid partial entry is
				// written as it is typed. For example, typing 262 writes 2, then 26, then 262.
				RioGUI.getConfig().getTelemetry().setAnalogThreshold((int) spAnalogThreshold.getValue());
			}
		});

		// The label starts as "Enable All", matching module 1's enable box, which starts cleared.
		// After that only that box's listener sets the text.
		btnEnableTelemetry = new JButton("Enable All");
		add(btnEnableTelemetry, "cell 1 3");
		btnEnableTelemetry.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Flips box 1 first and copies its new state to boxes 2 to 10. Each box that
				// changes fires its own item listener, so every module's enable flag is written,
				// and box 1's listener relabels this button. Starting with all boxes cleared, a
				// click selects all ten and the label becomes "Disable All". With box 1 selected
				// and some others cleared, a click clears all ten.
				enableTelemetry_1.setSelected(!enableTelemetry_1.isSelected());
				enableTelemetry_2.setSelected(enableTelemetry_1.isSelected());
				enableTelemetry_3.setSelected(enableTelemetry_1.isSelected());
				enableTelemetry_4.setSelected(enableTelemetry_1.isSelected());
				enableTelemetry_5.setSelected(enableTelemetry_1.isSelected());
				enableTelemetry_6.setSelected(enableTelemetry_1.isSelected());
				enableTelemetry_7.setSelected(enableTelemetry_1.isSelected());
				enableTelemetry_8.setSelected(enableTelemetry_1.isSelected());
				enableTelemetry_9.setSelected(enableTelemetry_1.isSelected());
				enableTelemetry_10.setSelected(enableTelemetry_1.isSelected());
			}
		});

		enableTelemetry_1 = new JCheckBox("1");
		add(enableTelemetry_1, "flowx,cell 0 4,alignx left");
		enableTelemetry_1.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Besides writing slot 0, this is the only place the button label follows state,
				// so the label reflects box 1 alone and not the other nine.
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[0].setModuleEnable(enableTelemetry_1.isSelected());
				if (enableTelemetry_1.isSelected()) {
					btnEnableTelemetry.setText("Disable All");
				} else {
					btnEnableTelemetry.setText("Enable All");
				}
			}
		});

		// The raw model wraps the descriptor array in its given order; the listener below relies
		// on entry i of that array belonging to TelemetryModuleType.values()[i].
		moduleType_1 = new JComboBox<String>(
				new DefaultComboBoxModel(TelemetryModule.TelemetryModuleTypeDescriptors));
		add(moduleType_1, "cell 1 4,alignx left");
		moduleType_1.setToolTipText("<html>\r\n"
				+ "Unspecified: The RIO will use whatever module type is discovered.<br>\r\n"
				+ "Virtual: Virtual output module.  Allows the RIO to be used as a data concentrator for other RIOs without requiring an output module.<br> \r\n"
				+ "DI8: Digital input module.<br>\r\n" + "DO8: Digital output module.<br>\r\n"
				+ "AI4: Analog input module.<br>\r\n" + "AO4: Analog output module.<br>\r\n"
				+ "PI4: Pulse input module.<br>\r\n" + "COMBO: Combo module.\r\n" + "</html>");

		moduleType_1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent args) {
				// The selected index is used directly as an enum ordinal; if the descriptor array
				// listed more entries than the enum has values, picking an extra one would throw
				// ArrayIndexOutOfBoundsException here.
				TelemetryModule.TelemetryModuleType moduleType = TelemetryModule.TelemetryModuleType.values()[moduleType_1
						.getSelectedIndex()];
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[0].setModuleType(moduleType);
			}
		});

		// Rows 2 to 10 repeat row 1's pattern without the button relabelling, each shifted one
		// grid row down and one module slot up.
		enableTelemetry_2 = new JCheckBox("2");
		add(enableTelemetry_2, "flowx,cell 0 5,alignx left");
		enableTelemetry_2.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[1].setModuleEnable(enableTelemetry_2.isSelected());
			}
		});

		moduleType_2 = new JComboBox<String>(
				new DefaultComboBoxModel(TelemetryModule.TelemetryModuleTypeDescriptors));
		add(moduleType_2, "cell 1 5,alignx left");

		moduleType_2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent args) {
				TelemetryModule.TelemetryModuleType moduleType = TelemetryModule.TelemetryModuleType.values()[moduleType_2
						.getSelectedIndex()];
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[1].setModuleType(moduleType);
			}
		});

		// Box 3 writes slot 2; the slot index is always one below the label's number.
		enableTelemetry_3 = new JCheckBox("3");
		add(enableTelemetry_3, "flowx,cell 0 6,alignx left");
		enableTelemetry_3.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[2].setModuleEnable(enableTelemetry_3.isSelected());
			}
		});

		moduleType_3 = new JComboBox<String>(
				new DefaultComboBoxModel(TelemetryModule.TelemetryModuleTypeDescriptors));
		add(moduleType_3, "cell 1 6,alignx left");

		moduleType_3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent args) {
				TelemetryModule.TelemetryModuleType moduleType = TelemetryModule.TelemetryModuleType.values()[moduleType_3
						.getSelectedIndex()];
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[2].setModuleType(moduleType);
			}
		});

		enableTelemetry_4 = new JCheckBox("4");
		add(enableTelemetry_4, "flowx,cell 0 7,alignx left");
		enableTelemetry_4.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[3].setModuleEnable(enableTelemetry_4.isSelected());
			}
		});

		moduleType_4 = new JComboBox<String>(
				new DefaultComboBoxModel(TelemetryModule.TelemetryModuleTypeDescriptors));
		add(moduleType_4, "cell 1 7,alignx left");

		moduleType_4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent args) {
				TelemetryModule.TelemetryModuleType moduleType = TelemetryModule.TelemetryModuleType.values()[moduleType_4
						.getSelectedIndex()];
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[3].setModuleType(moduleType);
			}
		});

		enableTelemetry_5 = new JCheckBox("5");
		add(enableTelemetry_5, "flowx,cell 0 8,alignx left");
		enableTelemetry_5.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[4].setModuleEnable(enableTelemetry_5.isSelected());
			}
		});

		moduleType_5 = new JComboBox<String>(
				new DefaultComboBoxModel(TelemetryModule.TelemetryModuleTypeDescriptors));
		add(moduleType_5, "cell 1 8,alignx left");

		moduleType_5.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent args) {
				TelemetryModule.TelemetryModuleType moduleType = TelemetryModule.TelemetryModuleType.values()[moduleType_5
						.getSelectedIndex()];
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[4].setModuleType(moduleType);
			}
		});

		// Row 6 sits in grid row 9 and writes slot 5; the grid row is always the box number plus
		// three.
		enableTelemetry_6 = new JCheckBox("6");
		add(enableTelemetry_6, "flowx,cell 0 9,alignx left");
		enableTelemetry_6.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[5].setModuleEnable(enableTelemetry_6.isSelected());
			}
		});

		moduleType_6 = new JComboBox<String>(
				new DefaultComboBoxModel(TelemetryModule.TelemetryModuleTypeDescriptors));
		add(moduleType_6, "cell 1 9,alignx left");

		moduleType_6.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent args) {
				TelemetryModule.TelemetryModuleType moduleType = TelemetryModule.TelemetryModuleType.values()[moduleType_6
						.getSelectedIndex()];
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[5].setModuleType(moduleType);
			}
		});

		enableTelemetry_7 = new JCheckBox("7");
		add(enableTelemetry_7, "flowx,cell 0 10,alignx left");
		enableTelemetry_7.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[6].setModuleEnable(enableTelemetry_7.isSelected());
			}
		});

		moduleType_7 = new JComboBox<String>(
				new DefaultComboBoxModel(TelemetryModule.TelemetryModuleTypeDescriptors));
		add(moduleType_7, "cell 1 10,alignx left");

		moduleType_7.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent args) {
				TelemetryModule.TelemetryModuleType moduleType = TelemetryModule.TelemetryModuleType.values()[moduleType_7
						.getSelectedIndex()];
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[6].setModuleType(moduleType);
			}
		});

		enableTelemetry_8 = new JCheckBox("8");
		add(enableTelemetry_8, "flowx,cell 0 11,alignx left");
		enableTelemetry_8.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[7].setModuleEnable(enableTelemetry_8.isSelected());
			}
		});

		moduleType_8 = new JComboBox<String>(
				new DefaultComboBoxModel(TelemetryModule.TelemetryModuleTypeDescriptors));
		add(moduleType_8, "cell 1 11,alignx left");

		moduleType_8.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent args) {
				TelemetryModule.TelemetryModuleType moduleType = TelemetryModule.TelemetryModuleType.values()[moduleType_8
						.getSelectedIndex()];
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[7].setModuleType(moduleType);
			}
		});

		enableTelemetry_9 = new JCheckBox("9");
		// Unlike rows 1 to 8, rows 9 and 10 are added without flowx, though they still occupy
		// column 0 of their grid row.
		add(enableTelemetry_9, "cell 0 12,alignx left");
		enableTelemetry_9.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[8].setModuleEnable(enableTelemetry_9.isSelected());
			}
		});

		moduleType_9 = new JComboBox<String>(
				new DefaultComboBoxModel(TelemetryModule.TelemetryModuleTypeDescriptors));
		add(moduleType_9, "cell 1 12,alignx left");

		moduleType_9.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent args) {
				TelemetryModule.TelemetryModuleType moduleType = TelemetryModule.TelemetryModuleType.values()[moduleType_9
						.getSelectedIndex()];
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[8].setModuleType(moduleType);
			}
		});

		enableTelemetry_10 = new JCheckBox("10");
		add(enableTelemetry_10, "cell 0 13,alignx left");
		enableTelemetry_10.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// The highest slot written is index 9, so getTelemetryModules() must return at
				// least ten entries or these listeners throw.
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[9].setModuleEnable(enableTelemetry_10.isSelected());
			}
		});

		moduleType_10 = new JComboBox<String>(
				new DefaultComboBoxModel(TelemetryModule.TelemetryModuleTypeDescriptors));
		add(moduleType_10, "cell 1 13,alignx left");

		moduleType_10.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent args) {
				TelemetryModule.TelemetryModuleType moduleType = TelemetryModule.TelemetryModuleType.values()[moduleType_10
						.getSelectedIndex()];
				// Like the other combo boxes, this also fires when refreshModuleTypes selects an
				// item, writing back the type it just read.
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[9].setModuleType(moduleType);
			}
		});

	}
	
	/**
	 * Pushes only the stored module types back into the ten combo boxes, by the descriptor each
	 * lists. A selection fires the combo box's action listener, which writes the same type back to
	 * the config.
	 */
	public void refreshModuleTypes() {
		// Maps each stored type to a descriptor through its ordinal. A type with ordinal 2 selects
		// descriptor 2, and the listener then maps index 2 back to the same type.
		moduleType_1.setSelectedItem(TelemetryModule.TelemetryModuleTypeDescriptors[RioGUI.getConfig().getTelemetry().getTelemetryModules()[0].getModuleType().ordinal()]);
		moduleType_2.setSelectedItem(TelemetryModule.TelemetryModuleTypeDescriptors[RioGUI.getConfig().getTelemetry().getTelemetryModules()[1].getModuleType().ordinal()]);
		moduleType_3.setSelectedItem(TelemetryModule.TelemetryModuleTypeDescriptors[RioGUI.getConfig().getTelemetry().getTelemetryModules()[2].getModuleType().ordinal()]);
		moduleType_4.setSelectedItem(TelemetryModule.TelemetryModuleTypeDescriptors[RioGUI.getConfig().getTelemetry().getTelemetryModules()[3].getModuleType().ordinal()]);
		moduleType_5.setSelectedItem(TelemetryModule.TelemetryModuleTypeDescriptors[RioGUI.getConfig().getTelemetry().getTelemetryModules()[4].getModuleType().ordinal()]);
		moduleType_6.setSelectedItem(TelemetryModule.TelemetryModuleTypeDescriptors[RioGUI.getConfig().getTelemetry().getTelemetryModules()[5].getModuleType().ordinal()]);
		moduleType_7.setSelectedItem(TelemetryModule.TelemetryModuleTypeDescriptors[RioGUI.getConfig().getTelemetry().getTelemetryModules()[6].getModuleType().ordinal()]);
		moduleType_8.setSelectedItem(TelemetryModule.TelemetryModuleTypeDescriptors[RioGUI.getConfig().getTelemetry().getTelemetryModules()[7].getModuleType().ordinal()]);
		moduleType_9.setSelectedItem(TelemetryModule.TelemetryModuleTypeDescriptors[RioGUI.getConfig().getTelemetry().getTelemetryModules()[8].getModuleType().ordinal()]);
		moduleType_10.setSelectedItem(TelemetryModule.TelemetryModuleTypeDescriptors[RioGUI.getConfig().getTelemetry().getTelemetryModules()[9].getModuleType().ordinal()]);
	}

	/**
	 * Copies every stored telemetry setting into its control: first the ten enable flags, then the
	 * module types, the two spinners and the three option checkboxes.
	 */
	public void set() {

		// setSelected fires an item event only when the state actually changes. If the stored flag
		// for module 1 matches the box, its listener does not run and the all-modules button label
		// is not updated; it already matches the box.
		enableTelemetry_1.setSelected(RioGUI.getConfig().getTelemetry().getTelemetryModules()[0].getModuleEnable());
		// As with box 1, each of these writes back to its own slot only if the stored flag differs
		// from the box's current state.
		enableTelemetry_2.setSelected(RioGUI.getConfig().getTelemetry().getTelemetryModules()[1].getModuleEnable());
		enableTelemetry_3.setSelected(RioGUI.getConfig().getTelemetry().getTelemetryModules()[2].getModuleEnable());
		enableTelemetry_4.setSelected(RioGUI.getConfig().getTelemetry().getTelemetryModules()[3].getModuleEnable());
		enableTelemetry_5.setSelected(RioGUI.getConfig().getTelemetry().getTelemetryModules()[4].getModuleEnable());
		enableTelemetry_6.setSelected(RioGUI.getConfig().getTelemetry().getTelemetryModules()[5].getModuleEnable());
		enableTelemetry_7.setSelected(RioGUI.getConfig().getTelemetry().getTelemetryModules()[6].getModuleEnable());
		enableTelemetry_8.setSelected(RioGUI.getConfig().getTelemetry().getTelemetryModules()[7].getModuleEnable());
		enableTelemetry_9.setSelected(RioGUI.getConfig().getTelemetry().getTelemetryModules()[8].getModuleEnable());
		enableTelemetry_10.setSelected(RioGUI.getConfig().getTelemetry().getTelemetryModules()[9].getModuleEnable());

		// Runs after the enable flags are loaded; it touches only the combo boxes, so the order
		// between the two does not change the result.
		refreshModuleTypes();

		// If the stored number differs from the spinner's value, the change listener fires and
		// stores the same number back; if they are equal, nothing is written.
		spBroadcastFreq.setValue(RioGUI.getConfig().getTelemetry().getBroadcastInterval());
		spAnalogThreshold.setValue(RioGUI.getConfig().getTelemetry().getAnalogThreshold());

		// If the stored flag matches the box, no item event fires. The dependent controls keep
		// their current enabled state, which already matches because only this box's listener
		// changes it.
		chckbxEnableIOBroadcast.setSelected(
				RioGUI.getConfig().getTelemetry().getEnableBroadcastIntervalTimer());
		// setSelected works on a disabled checkbox too, so the stored force flag loads even when
		// the line above has just disabled this box.
		chckbxForceBroadcast.setSelected(
				RioGUI.getConfig().getTelemetry().getForceBroadcast());
		// As with the interval checkbox, the threshold controls are re-enabled or greyed out only
		// when this call changes the box's state.
		chckbxOnChange.setSelected(
				RioGUI.getConfig().getTelemetry().getEnableOnChange());
		

	}

}
