/*
 * Builds the Swing page that edits the telemetry section of the shared RioGUI configuration. It
 * covers the broadcast interval, force broadcast, and broadcast on change with an analog
 * threshold. For each of ten module rows it offers an enable box, a type combo, a fail-safe box, a
 * fail value and a timeout, and it adds two fixed ESD-R rows that only expose a timeout. Every
 * listener writes straight into RioGUI.getConfig().getTelemetry(): row N addresses
 * getTelemetryModules()[N-1], and the ESD-R timeouts address indices 14 and 15. Listeners also
 * keep each row consistent: a type choice rebuilds that row's fail-value range and can forbid
 * fail-safe, and the fail-safe box gates the row's timeout and value spinners. set() pushes a
 * loaded config into the controls through those same listeners, while refreshModuleTypes()
 * re-selects only the type combos.
 */
package com.velnedex.rio.gui;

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

import com.velnedex.rio.gui.TelemetryModule.TelemetryModuleType;

/**
 * The constructor builds and wires every control. Fields hold the controls that another listener
 * or set() must reach. Labels, bulk buttons and the ESD-R boxes stay as locals that the anonymous
 * listeners capture as effectively final variables.
 */
public class TelemetryPanel extends JPanel {
	private final static Logger logger = LogManager
			.getLogger(TelemetryPanel.class);
	public final String cardName = "Telemetry";
	private static final long serialVersionUID = 6031758114816815673L;
	private JCheckBox chckbxEnableIOBroadcast;
	private JCheckBox chckbxForceBroadcast;
	/**
	 * Broadcast interval in milliseconds, bounded from 500 to 1000000000. It is enabled only while
	 * chckbxEnableIOBroadcast is selected.
	 */
	private JSpinner spBroadcastFreq;
	private JCheckBox chckbxOnChange;
	/**
	 * Change threshold from 0 to 32767, the positive range of a signed 16-bit value. It is enabled
	 * only while chckbxOnChange is selected.
	 */
	private JSpinner spAnalogThreshold;
	/**
	 * The next four groups of ten fields are the columns of module rows 1 to 10. A control ending
	 * in _N always edits getTelemetryModules()[N-1], so enableTelemetry_4 writes the module at
	 * index 3.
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
	private JCheckBox enableFail_1;
	private JCheckBox enableFail_2;
	private JCheckBox enableFail_3;
	private JCheckBox enableFail_4;
	private JCheckBox enableFail_5;
	private JCheckBox enableFail_6;
	private JCheckBox enableFail_7;
	private JCheckBox enableFail_8;
	private JCheckBox enableFail_9;
	private JCheckBox enableFail_10;
	private JSpinner failValue_1;
	private JSpinner failValue_2;
	private JSpinner failValue_3;
	private JSpinner failValue_4;
	private JSpinner failValue_5;
	private JSpinner failValue_6;
	private JSpinner failValue_7;
	private JSpinner failValue_8;
	private JSpinner failValue_9;
	private JSpinner failValue_10;
	/**
	 * Fail-safe timeouts are shown in seconds but stored in milliseconds, so every timeout
	 * listener multiplies by 1000 and set() divides by 1000. timeout_15 and timeout_16 belong to
	 * the ESD-R rows and edit indices 14 and 15. No control in this class edits indices 10 to 13.
	 */
	private JSpinner timeout_1;
	private JSpinner timeout_2;
	private JSpinner timeout_3;
	private JSpinner timeout_4;
	private JSpinner timeout_5;
	private JSpinner timeout_6;
	private JSpinner timeout_7;
	private JSpinner timeout_8;
	private JSpinner timeout_9;
	private JSpinner timeout_10;
	private JSpinner timeout_15;
	private JSpinner timeout_16;

	/**
	 * A listener runs during construction only if its control changes state after the listener is
	 * attached. For that reason, initial selections are made before their listeners are added. All
	 * other listeners run later, on user actions or set(), by which time every field they
	 * reference has been created.
	 */
	public TelemetryPanel() {
		// Runs every time the panel becomes visible and points RioGUI's static help path at the
		// fail-safe help page.
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				RioGUI.help = "rio900ns/failsafe.html";
			}
		});
		// Two stacked sub-panels: globalPanel in cell 0 0 holds the broadcast settings, and
		// modulePanel in cell 0 1 holds the per-module grid. Each MigLayout constraint string
		// "cell c r" places a control at column c, row r.
		setLayout(new MigLayout());

		JPanel globalPanel = new JPanel();
		add(globalPanel, "cell 0 0");
		globalPanel.setLayout(new MigLayout());

		JPanel modulePanel = new JPanel();
		add(modulePanel, "cell 0 1");
		modulePanel.setLayout(new MigLayout());

		// This label is a local, yet chckbxOnChange's listener toggles it. It sits in column 1 of
		// row 2, between the on-change box in column 0 and the threshold spinner in column 2.
		JLabel lblAnalogThreshold = new JLabel("Analog Threshold");
		globalPanel.add(lblAnalogThreshold, "cell 1 2,alignx left");
		lblAnalogThreshold
				.setToolTipText("<html>\r\nThe change, in digits, required to trigger a broadcast.<br>\r\nFor a 4-20mA transmitter 262 = 1%<br>\r\n0 to disable.\r\n</html>");

		// modulePanel layout: row 0 holds headers for columns 0 to 4, row 1 holds the bulk
		// controls, rows 2 to 11 hold modules 1 to 10, and rows 12 and 13 hold the two ESD-R rows.
		JLabel lblEnable = new JLabel("Enable IO Broadcast");
		modulePanel.add(lblEnable, "cell 0 0");

		JLabel lblModuleType = new JLabel("Module Type");
		modulePanel.add(lblModuleType, "cell 1 0");

		JLabel lblEnableFailSafe = new JLabel("Enable Fail Safe");
		modulePanel.add(lblEnableFailSafe, "cell 2 0");

		JLabel lblFailValue = new JLabel("Fail Value");
		modulePanel.add(lblFailValue, "cell 3 0");
		lblFailValue
				.setToolTipText("<html>\r\nValue that the module outputs will be set to when the fail safe timeout occurs.<br>   \r\nOnly used if enable.\r\n</html>");

		JLabel lblTimeouts = new JLabel("Timeout(s)");
		modulePanel.add(lblTimeouts, "cell 4 0");
		lblTimeouts
				.setToolTipText("<html>\r\nPeriod without an update before the fail safe is activated.\r\n</html>");

		chckbxEnableIOBroadcast = new JCheckBox("Broadcast Interval(ms)");
		globalPanel.add(chckbxEnableIOBroadcast, "cell 0 0");
		// The box is selected before its listener is attached, so no ItemEvent fires here. That
		// matters because the listener dereferences spBroadcastFreq, which is still null at this
		// point and is created a few lines below.
		chckbxEnableIOBroadcast.setSelected(true);
		chckbxEnableIOBroadcast
				.setToolTipText("<html>\r\nIf enabled the unit to send I/O telemetry data at the specified interval.<br>\r\n</html>");
		// Turning the interval off disables the interval spinner and the force box and clears
		// force. Clearing force fires the force box's own listener, which writes false to the
		// config. Turning the interval back on re-enables both controls but leaves force cleared,
		// so the earlier force value is not restored.
		chckbxEnableIOBroadcast.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				boolean value = chckbxEnableIOBroadcast.isSelected();
				RioGUI.getConfig().getTelemetry()
						.setEnableBroadcastIntervalTimer(value);
				spBroadcastFreq.setEnabled(value);
				chckbxForceBroadcast.setEnabled(value);
				if (!value)
					chckbxForceBroadcast.setSelected(false);
			}
		});
		// Start 500, minimum 500, maximum 1000000000, step 1000. From 500, one up-arrow gives 1500
		// and a second gives 2500. The editor rejects a typed 300 because it is below the minimum.
		spBroadcastFreq = new JSpinner(new SpinnerNumberModel(500, 500,
				1000000000, 1000));
		// Component 0 of the default spinner editor is its JFormattedTextField. Turning on
		// commitsOnValidEdit makes each valid keystroke commit, so the change listener sees typed
		// values at once rather than on Enter or focus loss. Every spinner in this class repeats
		// this cast chain.
		globalPanel.add(spBroadcastFreq, "cell 1 0");
		((DefaultFormatter) ((JFormattedTextField) spBroadcastFreq.getEditor()
				.getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		spBroadcastFreq.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				// The (int) cast unboxes the Integer that the model holds. The values are Integers
				// because the model was built from int arguments.
				RioGUI.getConfig()
						.getTelemetry()
						.setBroadcastInterval(
								(int) spBroadcastFreq.getValue());
			}
		});

		// Starts unselected and enabled because the interval box starts selected. Its enabled
		// state afterwards follows the interval box's listener.
		chckbxForceBroadcast = new JCheckBox("Force Broadcast");
		globalPanel.add(chckbxForceBroadcast, "cell 0 1,alignx left");
		chckbxForceBroadcast
				.setToolTipText("<html>\r\nWill force the unit to transmit on interval even if it has no data.<br>\r\nThis may be useful for maintianing link status at both ends of an RIO pair. <br>\r\nThis may result in unnecessary traffic over the communication link.\r\n</html>");

		chckbxForceBroadcast.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig().getTelemetry()
						.setForceBroadcast(chckbxForceBroadcast.isSelected());
			}
		});

		chckbxOnChange = new JCheckBox("Broadcast On Change");
		globalPanel.add(chckbxOnChange, "cell 0 2,alignx left");
		chckbxOnChange
				.setToolTipText("<html>\r\nForce the RIO to broacast when there is a change in input values.\r\n</html>");
		// As with the interval box, the selection is made before the listener is added. The
		// listener touches spAnalogThreshold, which does not exist yet.
		chckbxOnChange.setSelected(true);
		// Switching on-change off only greys out the threshold label and spinner. The threshold
		// value already stored in the config is left as it was.
		chckbxOnChange.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				boolean value = chckbxOnChange.isSelected();
				RioGUI.getConfig().getTelemetry().setEnableOnChange(value);
				lblAnalogThreshold.setEnabled(value);
				spAnalogThreshold.setEnabled(value);
			}
		});
		spAnalogThreshold = new JSpinner(new SpinnerNumberModel(0, 0, 32767, 1));
		globalPanel.add(spAnalogThreshold, "cell 2 2,alignx left");
		((DefaultFormatter) ((JFormattedTextField) spAnalogThreshold
				.getEditor().getComponent(0)).getFormatter())
				.setCommitsOnValidEdit(true);
		spAnalogThreshold.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig()
						.getTelemetry()
						.setAnalogThreshold(
								(int) spAnalogThreshold.getValue());

			}
		});

		// Start of button listeners
		JButton btnEnableTelemetry = new JButton("Telemetry");
		// The caption reads "Telemetry" until row 1's enable box first changes. From then on, row
		// 1's listener keeps it at "Disable All" or "Enable All".
		modulePanel.add(btnEnableTelemetry, "cell 0 1");
		btnEnableTelemetry.addActionListener(new ActionListener() {
			// Row 1 acts as master: its box is flipped first, which fires its listener and updates
			// the caption, and then rows 2 to 10 copy its new state. Example: with rows 1 and 3
			// on, one press turns row 1 off and every other row off, row 3 included. Only boxes
			// whose state actually changes fire their listener and write to the config.
			public void actionPerformed(ActionEvent event) {
				enableTelemetry_1
						.setSelected(!enableTelemetry_1.isSelected());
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

		JButton btnEnableFailSafe = new JButton("Fail Safe");
		modulePanel.add(btnEnableFailSafe, "cell 2 1");
		// The button does what its caption says ("Disable All" while row 1 is on), to every row
		// whose fail-safe box is enabled; an input module's disabled box stays cleared. Each change
		// runs that row's fail-safe listener, which updates the config and the row's timeout and
		// fail value.
		btnEnableFailSafe.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// The caption is read instead of a field. "Fail Safe" and "Enable All" both mean
				// enable; only "Disable All" means disable.
				boolean value = !btnEnableFailSafe.getText().equals("Disable All");
				enableFail_1.setSelected(value && enableFail_1.isEnabled());
				enableFail_2.setSelected(value && enableFail_2.isEnabled());
				enableFail_3.setSelected(value && enableFail_3.isEnabled());
				enableFail_4.setSelected(value && enableFail_4.isEnabled());
				enableFail_5.setSelected(value && enableFail_5.isEnabled());
				enableFail_6.setSelected(value && enableFail_6.isEnabled());
				enableFail_7.setSelected(value && enableFail_7.isEnabled());
				enableFail_8.setSelected(value && enableFail_8.isEnabled());
				enableFail_9.setSelected(value && enableFail_9.isEnabled());
				enableFail_10.setSelected(value && enableFail_10.isEnabled());
				// This line has the last word on the caption. If row 1 holds a DI8, its disabled
				// box stays clear and fires nothing, yet an enable press still turns the caption
				// to "Disable All".
				btnEnableFailSafe.setText(value ? "Disable All" : "Enable All");
			}
		});

		// Start of timeout handler
		JCheckBox cbGlobalTimeoutEn = new JCheckBox("Apply timeout to all");
		modulePanel.add(cbGlobalTimeoutEn, "cell 4 1");
		cbGlobalTimeoutEn.setEnabled(true);

		// Selecting this box makes timeout_1 the only editable timeout and copies its value into
		// the other eleven spinners. Each copy that changes a spinner fires that spinner's
		// listener, so the module at index 1 to 9, 14 or 15 receives the same milliseconds.
		// Example: timeout_1 at 30 gives every changed module 30000. Clearing the box re-enables
		// all twelve spinners without consulting the fail-safe boxes and leaves the copied values
		// in place.
		cbGlobalTimeoutEn.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					timeout_1.setEnabled(true);
					timeout_2.setEnabled(false);
					timeout_3.setEnabled(false);
					timeout_4.setEnabled(false);
					timeout_5.setEnabled(false);
					timeout_6.setEnabled(false);
					timeout_7.setEnabled(false);
					timeout_8.setEnabled(false);
					timeout_9.setEnabled(false);
					timeout_10.setEnabled(false);
					timeout_15.setEnabled(false);
					timeout_16.setEnabled(false);
					timeout_2.setValue(timeout_1.getValue());
					timeout_3.setValue(timeout_1.getValue());
					timeout_4.setValue(timeout_1.getValue());
					timeout_5.setValue(timeout_1.getValue());
					timeout_6.setValue(timeout_1.getValue());
					timeout_7.setValue(timeout_1.getValue());
					timeout_8.setValue(timeout_1.getValue());
					timeout_9.setValue(timeout_1.getValue());
					timeout_10.setValue(timeout_1.getValue());
					timeout_15.setValue(timeout_1.getValue());
					timeout_16.setValue(timeout_1.getValue());
				} else {
					timeout_1.setEnabled(true);
					timeout_2.setEnabled(true);
					timeout_3.setEnabled(true);
					timeout_4.setEnabled(true);
					timeout_5.setEnabled(true);
					timeout_6.setEnabled(true);
					timeout_7.setEnabled(true);
					timeout_8.setEnabled(true);
					timeout_9.setEnabled(true);
					timeout_10.setEnabled(true);
					timeout_15.setEnabled(true);
					timeout_16.setEnabled(true);
				}
			}
		});

		enableTelemetry_1 = new JCheckBox("1");
		modulePanel.add(enableTelemetry_1, "flowx,cell 0 2");
		// Only row 1's enable listener drives the bulk Telemetry caption. Rows 2 to 10 just write
		// their module's enable flag.
		enableTelemetry_1.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig()
						.getTelemetry()
						.getTelemetryModules()[0]
						.setModuleEnable(enableTelemetry_1.isSelected());
				if (enableTelemetry_1.isSelected()) {
					btnEnableTelemetry.setText("Disable All");
				} else {
					btnEnableTelemetry.setText("Enable All");
				}
			}
		});
		// The raw DefaultComboBoxModel over the descriptor array starts on its first entry, which
		// is ordinal 0. The listener maps the selected index to a type through values()[index], so
		// the descriptor array must list one entry per constant in enum order. refreshModuleTypes
		// relies on the same ordering.
		moduleType_1 = new JComboBox<String>(new DefaultComboBoxModel(
				TelemetryModule.TelemetryModuleTypeDescriptors));
		modulePanel.add(moduleType_1, "cell 1 2,growx");
		// The prototype fixes the combo's width from this string instead of measuring every entry.
		moduleType_1.setPrototypeDisplayValue("Auto-Detect ");
		// Only row 1's combo carries this tooltip; the combos in rows 2 to 10 have none.
		moduleType_1
				.setToolTipText("<html>\r\nUnspecified: The RIO will use whatever module type is discovered.<br>\r\nVirtual: Virtual output module.  Allows the RIO to be used as a data concentrator for other RIOs without requiring an output module.<br> \r\nDI8: Digital input module.<br>\r\nDO8: Digital output module.<br>\r\nAI4: Analog input module.<br>\r\nAO4: Analog output module.<br>\r\nPI4: Pulse input module.<br>\r\nCOMBO: Combo module.\r\n</html>");
		// Runs on every selection, including those made by set() and refreshModuleTypes(). It
		// reads the stored fail value before writing the new type, then rebuilds the fail-value
		// model for that type's range. A SpinnerNumberModel needs a start value inside its bounds,
		// so any stored value outside the range is replaced by 0. Unlike rows 2 to 10, this
		// listener leaves timeout_1's enabled state alone except in the default branch.
		moduleType_1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				TelemetryModuleType moduleType = TelemetryModuleType
						.values()[moduleType_1.getSelectedIndex()];
				int value = RioGUI.getConfig().getTelemetry()
						.getTelemetryModules()[0].getFailSafeValue();
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[0]
						.setModuleType(moduleType);
				switch (moduleType) {
				case Unspecified:
				case Virtual:
					failValue_1.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					failValue_1.setEnabled(false);
					enableFail_1.setEnabled(true);
					break;
				case DO8:
					// DO8 allows 0 or 1. A stored 1 is kept as the start value, while a stored 5
					// fails the check and the model starts at 0.
					if (value > 1) {
						failValue_1.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					} else {
						failValue_1.setModel(new SpinnerNumberModel(value, 0,
								1, 1));
					}
					// For DO8, the value is editable only while the row's fail-safe box is
					// selected. The box itself stays enabled.
					failValue_1.setEnabled(enableFail_1.isSelected());
					enableFail_1.setEnabled(true);
					break;
				case AO4:
					// AO4 allows 0 to 32767. A stored 20000 is kept, while a stored 40000 makes
					// the model start at 0.
					if (value > 32767) {
						failValue_1.setModel(new SpinnerNumberModel(0, 0,
								32767, 1));
					} else {
						failValue_1.setModel(new SpinnerNumberModel(value, 0,
								32767, 1));
					}
					failValue_1.setEnabled(enableFail_1.isSelected());
					enableFail_1.setEnabled(true);
					break;
				// Input module types cannot use fail-safe, so the box is disabled and cleared.
				// Clearing a selected box fires row 1's fail listener, which writes false to the
				// config, disables failValue_1, sets timeout_1 from the global box and sets the
				// bulk caption to "Enable All". setSelected still works on a box that is already
				// disabled.
				case DI8:
				case AI4:
				case PI4:
					failValue_1.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					enableFail_1.setEnabled(false);
					enableFail_1.setSelected(false);
					break;
				// COMBO keeps fail-safe available but pins the fail value at 0, read-only.
				case COMBO:
					failValue_1.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					failValue_1.setEnabled(false);
					enableFail_1.setEnabled(true);
					break;
				// Catches any type constant not listed above. It is the only branch in row 1 that
				// disables timeout_1.
				default:
					failValue_1.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					failValue_1.setEnabled(false);
					timeout_1.setEnabled(false);
					enableFail_1.setEnabled(false);
					enableFail_1.setSelected(false);
					break;

				}
				// setModel above replaced the editor, so typed digits must again commit at once.
				((DefaultFormatter) ((JFormattedTextField) failValue_1.getEditor()
						.getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
				// The new model's start value is written back because the config may still hold
				// the old one. Example: switching to Unspecified stores 0, while DO8 with a stored
				// 1 writes 1 back unchanged.
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[0]
						.setFailSafeValue((int) failValue_1.getValue());
			}
		});
		enableFail_1 = new JCheckBox();
		modulePanel.add(enableFail_1, "cell 2 2");
		// Writes the fail-safe flag, then updates the dependent spinners. When the box is
		// selected, timeout_1 is enabled regardless of the global box, because it is the master
		// timeout. The fail value becomes editable only for DO8 and AO4, the two types whose
		// models allow a non-zero range.
		enableFail_1.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig()
						.getTelemetry()
						.getTelemetryModules()[0]
						.setFailSafeEnable(enableFail_1.isSelected());
				if (e.getStateChange() == ItemEvent.SELECTED) {
					timeout_1.setEnabled(true);
					TelemetryModuleType moduleType = TelemetryModuleType
							.values()[moduleType_1.getSelectedIndex()];
					switch (moduleType) {
					case DO8:
						failValue_1.setEnabled(true);
						break;
					case AO4:
						failValue_1.setEnabled(true);
						break;
					default:
						failValue_1.setEnabled(false);
						break;
					}
				} else {
					// When the box is cleared, timeout_1 stays usable only while "Apply timeout to
					// all" is selected, since it then feeds every other row's timeout.
					timeout_1.setEnabled(cbGlobalTimeoutEn.isSelected());
					failValue_1.setEnabled(false);
				}

				// The fail-safe bulk button's caption follows row 1 and the button's own presses. It
				// reads "Fail Safe" until either first changes it.
				if (enableFail_1.isSelected()) {
					btnEnableFailSafe.setText("Disable All");
				} else {
					btnEnableFailSafe.setText("Enable All");
				}
			}
		});
		// The spinner starts with the 0 to 1 model until the type listener installs the model for
		// the chosen type.
		failValue_1 = new JSpinner(new SpinnerNumberModel(0, 0, 1, 1));
		modulePanel.add(failValue_1, "cell 3 2");
		((DefaultFormatter) ((JFormattedTextField) failValue_1.getEditor()
				.getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		// Each committed value, whether typed or stepped, goes straight to the module at index 0.
		failValue_1.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[0]
						.setFailSafeValue((int) failValue_1.getValue());

			}
		});
		// Default 10 s, range 1 to 1000000 s. The maximum of 1000000 × 1000 = 1000000000 ms stays
		// within int range.
		timeout_1 = new JSpinner(new SpinnerNumberModel(10, 1, 1000000, 1));
		modulePanel.add(timeout_1, "cell 4 2");
		((DefaultFormatter) ((JFormattedTextField) timeout_1.getEditor()
				.getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		// Stores milliseconds for the module at index 0. While "Apply timeout to all" is selected,
		// it also pushes the value into the eleven other timeouts, each of which writes its own
		// module through its listener. Example: entering 45 stores 45000 at index 0 and then at
		// every module whose spinner changes.
		timeout_1.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig()
						.getTelemetry()
						.getTelemetryModules()[0]
						.setFailSafeTimeout(((int) timeout_1.getValue()) * 1000);
				if (cbGlobalTimeoutEn.isSelected()) {
					timeout_2.setValue(timeout_1.getValue());
					timeout_3.setValue(timeout_1.getValue());
					timeout_4.setValue(timeout_1.getValue());
					timeout_5.setValue(timeout_1.getValue());
					timeout_6.setValue(timeout_1.getValue());
					timeout_7.setValue(timeout_1.getValue());
					timeout_8.setValue(timeout_1.getValue());
					timeout_9.setValue(timeout_1.getValue());
					timeout_10.setValue(timeout_1.getValue());
					timeout_15.setValue(timeout_1.getValue());
					timeout_16.setValue(timeout_1.getValue());
				}
			}
		});

		enableTelemetry_2 = new JCheckBox("2");
		modulePanel.add(enableTelemetry_2, "flowx,cell 0 3");
		// From row 2 onward the enable listener only writes the flag to module index 1 and leaves
		// the bulk caption alone.
		enableTelemetry_2.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig()
						.getTelemetry()
						.getTelemetryModules()[1]
						.setModuleEnable(enableTelemetry_2.isSelected());
			}
		});
		moduleType_2 = new JComboBox<String>(new DefaultComboBoxModel(
				TelemetryModule.TelemetryModuleTypeDescriptors));
		modulePanel.add(moduleType_2, "cell 1 3,growx");
		moduleType_2.setPrototypeDisplayValue("Auto-Detect ");
		// Follows row 1's switch, and additionally sets timeout_2 in every branch that allows
		// fail-safe. timeout_2 is enabled only when the fail-safe box is on and "Apply timeout to
		// all" is off, because under the global box timeout_2 just mirrors timeout_1.
		moduleType_2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				TelemetryModuleType moduleType = TelemetryModuleType
						.values()[moduleType_2.getSelectedIndex()];
				int value = RioGUI.getConfig().getTelemetry()
						.getTelemetryModules()[1].getFailSafeValue();
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[1]
						.setModuleType(moduleType);
				switch (moduleType) {
				case Unspecified:
				case Virtual:
					failValue_2.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					failValue_2.setEnabled(false);
					timeout_2.setEnabled(enableFail_2.isSelected()
							&& !cbGlobalTimeoutEn.isSelected());
					enableFail_2.setEnabled(true);
					break;
				case DO8:
					if (value > 1) {
						failValue_2.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					} else {
						failValue_2.setModel(new SpinnerNumberModel(value, 0,
								1, 1));
					}
					failValue_2.setEnabled(enableFail_2.isSelected());
					timeout_2.setEnabled(enableFail_2.isSelected()
							&& !cbGlobalTimeoutEn.isSelected());
					enableFail_2.setEnabled(true);
					break;
				case AO4:
					if (value > 32767) {
						failValue_2.setModel(new SpinnerNumberModel(0, 0,
								32767, 1));
					} else {
						failValue_2.setModel(new SpinnerNumberModel(value, 0,
								32767, 1));
					}
					failValue_2.setEnabled(enableFail_2.isSelected());
					timeout_2.setEnabled(enableFail_2.isSelected()
							&& !cbGlobalTimeoutEn.isSelected());
					enableFail_2.setEnabled(true);
					break;
				// The box is cleared before it is disabled. If it was selected, clearing fires the
				// row's fail listener, which disables timeout_2 and failValue_2, so this branch
				// sets neither of them directly.
				case DI8:
				case AI4:
				case PI4:
					failValue_2.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					enableFail_2.setSelected(false);
					enableFail_2.setEnabled(false);
					break;
				case COMBO:
					failValue_2.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					failValue_2.setEnabled(false);
					timeout_2.setEnabled(enableFail_2.isSelected()
							&& !cbGlobalTimeoutEn.isSelected());
					enableFail_2.setEnabled(true);
					break;
				// The only branch here that forces timeout_2 off without looking at the fail-safe
				// box.
				default:
					failValue_2.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					failValue_2.setEnabled(false);
					timeout_2.setEnabled(false);
					enableFail_2.setSelected(false);
					enableFail_2.setEnabled(false);
					break;

				}
				((DefaultFormatter) ((JFormattedTextField) failValue_2.getEditor()
						.getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
				// Writes the new model's start value to module index 1, as row 1 does for index 0.
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[1]
						.setFailSafeValue((int) failValue_2.getValue());
			}
		});
		enableFail_2 = new JCheckBox();
		modulePanel.add(enableFail_2, "cell 2 3");
		// Unlike row 1, this listener does not touch the bulk caption. A selected box enables
		// timeout_2 only while the global box is off, and a cleared box disables both the timeout
		// and the fail value.
		enableFail_2.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig()
						.getTelemetry()
						.getTelemetryModules()[1]
						.setFailSafeEnable(enableFail_2.isSelected());
				if (e.getStateChange() == ItemEvent.SELECTED) {
					if (!cbGlobalTimeoutEn.isSelected())
						timeout_2.setEnabled(true);
					TelemetryModuleType moduleType = TelemetryModuleType
							.values()[moduleType_2.getSelectedIndex()];
					switch (moduleType) {
					case DO8:
						failValue_2.setEnabled(true);
						break;
					case AO4:
						failValue_2.setEnabled(true);
						break;
					default:
						failValue_2.setEnabled(false);
						break;
					}
				} else {
					timeout_2.setEnabled(false);
					failValue_2.setEnabled(false);
				}
			}
		});
		failValue_2 = new JSpinner(new SpinnerNumberModel(0, 0, 1, 1));
		modulePanel.add(failValue_2, "cell 3 3");
		((DefaultFormatter) ((JFormattedTextField) failValue_2.getEditor()
				.getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		failValue_2.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[1]
						.setFailSafeValue((int) failValue_2.getValue());

			}
		});
		// timeout_2 writes only its own module. Only timeout_1's listener propagates values to
		// other rows.
		timeout_2 = new JSpinner(new SpinnerNumberModel(10, 1, 1000000, 1));
		modulePanel.add(timeout_2, "cell 4 3");
		((DefaultFormatter) ((JFormattedTextField) timeout_2.getEditor()
				.getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		timeout_2.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig()
						.getTelemetry()
						.getTelemetryModules()[1]
						.setFailSafeTimeout(((int) timeout_2.getValue()) * 1000);
			}
		});

		// Row 3 repeats row 2's wiring, with every name ending in _3 and every array access using
		// index 2.
		enableTelemetry_3 = new JCheckBox("3");
		modulePanel.add(enableTelemetry_3, "flowx,cell 0 4");
		enableTelemetry_3.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig()
						.getTelemetry()
						.getTelemetryModules()[2]
						.setModuleEnable(enableTelemetry_3.isSelected());
			}
		});
		moduleType_3 = new JComboBox<String>(new DefaultComboBoxModel(
				TelemetryModule.TelemetryModuleTypeDescriptors));
		modulePanel.add(moduleType_3, "cell 1 4,growx");
		moduleType_3.setPrototypeDisplayValue("Auto-Detect ");
		// Example for row 3: choosing AO4 with 100 stored at index 2 builds the model (100, 0,
		// 32767, 1) and writes 100 back.
		moduleType_3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				TelemetryModuleType moduleType = TelemetryModuleType
						.values()[moduleType_3.getSelectedIndex()];
				int value = RioGUI.getConfig().getTelemetry()
						.getTelemetryModules()[2].getFailSafeValue();
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[2]
						.setModuleType(moduleType);
				switch (moduleType) {
				case Unspecified:
				case Virtual:
					failValue_3.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					failValue_3.setEnabled(false);
					timeout_3.setEnabled(enableFail_3.isSelected()
							&& !cbGlobalTimeoutEn.isSelected());
					enableFail_3.setEnabled(true);
					break;
				case DO8:
					if (value > 1) {
						failValue_3.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					} else {
						failValue_3.setModel(new SpinnerNumberModel(value, 0,
								1, 1));
					}
					failValue_3.setEnabled(enableFail_3.isSelected());
					timeout_3.setEnabled(enableFail_3.isSelected()
							&& !cbGlobalTimeoutEn.isSelected());
					enableFail_3.setEnabled(true);
					break;
				case AO4:
					if (value > 32767) {
						failValue_3.setModel(new SpinnerNumberModel(0, 0,
								32767, 1));
					} else {
						failValue_3.setModel(new SpinnerNumberModel(value, 0,
								32767, 1));
					}
					failValue_3.setEnabled(enableFail_3.isSelected());
					timeout_3.setEnabled(enableFail_3.isSelected()
							&& !cbGlobalTimeoutEn.isSelected());
					enableFail_3.setEnabled(true);
					break;
				case DI8:
				case AI4:
				case PI4:
					failValue_3.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					enableFail_3.setSelected(false);
					enableFail_3.setEnabled(false);
					break;
				case COMBO:
					failValue_3.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					failValue_3.setEnabled(false);
					timeout_3.setEnabled(enableFail_3.isSelected()
							&& !cbGlobalTimeoutEn.isSelected());
					enableFail_3.setEnabled(true);
					break;
				default:
					failValue_3.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					failValue_3.setEnabled(false);
					timeout_3.setEnabled(false);
					enableFail_3.setSelected(false);
					enableFail_3.setEnabled(false);
					break;

				}
				((DefaultFormatter) ((JFormattedTextField) failValue_3.getEditor()
						.getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[2]
						.setFailSafeValue((int) failValue_3.getValue());
			}
		});
		enableFail_3 = new JCheckBox();
		modulePanel.add(enableFail_3, "cell 2 4");
		// Selecting this box while row 3 holds COMBO enables timeout_3 when the global box is off,
		// but leaves failValue_3 read-only at 0.
		enableFail_3.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig()
						.getTelemetry()
						.getTelemetryModules()[2]
						.setFailSafeEnable(enableFail_3.isSelected());
				if (e.getStateChange() == ItemEvent.SELECTED) {
					if (!cbGlobalTimeoutEn.isSelected())
						timeout_3.setEnabled(true);
					TelemetryModuleType moduleType = TelemetryModuleType
							.values()[moduleType_3.getSelectedIndex()];
					switch (moduleType) {
					case DO8:
						failValue_3.setEnabled(true);
						break;
					case AO4:
						failValue_3.setEnabled(true);
						break;
					default:
						failValue_3.setEnabled(false);
						break;
					}
				} else {
					timeout_3.setEnabled(false);
					failValue_3.setEnabled(false);
				}
			}
		});
		failValue_3 = new JSpinner(new SpinnerNumberModel(0, 0, 1, 1));
		modulePanel.add(failValue_3, "cell 3 4");
		((DefaultFormatter) ((JFormattedTextField) failValue_3.getEditor()
				.getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		failValue_3.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[2]
						.setFailSafeValue((int) failValue_3.getValue());

			}
		});
		// Row 3's timeout writes index 2: entering 12 stores 12000.
		timeout_3 = new JSpinner(new SpinnerNumberModel(10, 1, 1000000, 1));
		modulePanel.add(timeout_3, "cell 4 4");
		((DefaultFormatter) ((JFormattedTextField) timeout_3.getEditor()
				.getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		timeout_3.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig()
						.getTelemetry()
						.getTelemetryModules()[2]
						.setFailSafeTimeout(((int) timeout_3.getValue()) * 1000);
			}
		});

		// Row 4 edits index 3 with the same pattern as rows 2 and 3.
		enableTelemetry_4 = new JCheckBox("4");
		modulePanel.add(enableTelemetry_4, "flowx,cell 0 5");
		enableTelemetry_4.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig()
						.getTelemetry()
						.getTelemetryModules()[3]
						.setModuleEnable(enableTelemetry_4.isSelected());
			}
		});
		moduleType_4 = new JComboBox<String>(new DefaultComboBoxModel(
				TelemetryModule.TelemetryModuleTypeDescriptors));
		modulePanel.add(moduleType_4, "cell 1 5,growx");
		moduleType_4.setPrototypeDisplayValue("Auto-Detect ");
		// Example for row 4: choosing DO8 with 0 stored at index 3 keeps 0 as the start value,
		// since 0 is within 0 to 1.
		moduleType_4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				TelemetryModuleType moduleType = TelemetryModuleType
						.values()[moduleType_4.getSelectedIndex()];
				int value = RioGUI.getConfig().getTelemetry()
						.getTelemetryModules()[3].getFailSafeValue();
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[3]
						.setModuleType(moduleType);
				switch (moduleType) {
				case Unspecified:
				case Virtual:
					failValue_4.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					failValue_4.setEnabled(false);
					timeout_4.setEnabled(enableFail_4.isSelected()
							&& !cbGlobalTimeoutEn.isSelected());
					enableFail_4.setEnabled(true);
					break;
				case DO8:
					if (value > 1) {
						failValue_4.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					} else {
						failValue_4.setModel(new SpinnerNumberModel(value, 0,
								1, 1));
					}
					failValue_4.setEnabled(enableFail_4.isSelected());
					timeout_4.setEnabled(enableFail_4.isSelected()
							&& !cbGlobalTimeoutEn.isSelected());
					enableFail_4.setEnabled(true);
					break;
				case AO4:
					if (value > 32767) {
						failValue_4.setModel(new SpinnerNumberModel(0, 0,
								32767, 1));
					} else {
						failValue_4.setModel(new SpinnerNumberModel(value, 0,
								32767, 1));
					}
					failValue_4.setEnabled(enableFail_4.isSelected());
					timeout_4.setEnabled(enableFail_4.isSelected()
							&& !cbGlobalTimeoutEn.isSelected());
					enableFail_4.setEnabled(true);
					break;
				case DI8:
				case AI4:
				case PI4:
					failValue_4.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					enableFail_4.setSelected(false);
					enableFail_4.setEnabled(false);
					break;
				case COMBO:
					failValue_4.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					failValue_4.setEnabled(false);
					timeout_4.setEnabled(enableFail_4.isSelected()
							&& !cbGlobalTimeoutEn.isSelected());
					enableFail_4.setEnabled(true);
					break;
				default:
					failValue_4.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					failValue_4.setEnabled(false);
					timeout_4.setEnabled(false);
					enableFail_4.setSelected(false);
					enableFail_4.setEnabled(false);
					break;

				}
				((DefaultFormatter) ((JFormattedTextField) failValue_4.getEditor()
						.getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[3]
						.setFailSafeValue((int) failValue_4.getValue());
			}
		});
		enableFail_4 = new JCheckBox();
		modulePanel.add(enableFail_4, "cell 2 5");
		// Clearing this box disables timeout_4 even when "Apply timeout to all" is on. Unlike row
		// 1, this row has no master role to preserve.
		enableFail_4.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig()
						.getTelemetry()
						.getTelemetryModules()[3]
						.setFailSafeEnable(enableFail_4.isSelected());
				if (e.getStateChange() == ItemEvent.SELECTED) {
					if (!cbGlobalTimeoutEn.isSelected())
						timeout_4.setEnabled(true);
					TelemetryModuleType moduleType = TelemetryModuleType
							.values()[moduleType_4.getSelectedIndex()];
					switch (moduleType) {
					case DO8:
						failValue_4.setEnabled(true);
						break;
					case AO4:
						failValue_4.setEnabled(true);
						break;
					default:
						failValue_4.setEnabled(false);
						break;
					}
				} else {
					timeout_4.setEnabled(false);
					failValue_4.setEnabled(false);
				}
			}
		});
		failValue_4 = new JSpinner(new SpinnerNumberModel(0, 0, 1, 1));
		modulePanel.add(failValue_4, "cell 3 5");
		((DefaultFormatter) ((JFormattedTextField) failValue_4.getEditor()
				.getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		failValue_4.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[3]
						.setFailSafeValue((int) failValue_4.getValue());

			}
		});
		// Enabled or disabled by the global box, row 4's fail listener and its type listener,
		// whichever ran last.
		timeout_4 = new JSpinner(new SpinnerNumberModel(10, 1, 1000000, 1));
		modulePanel.add(timeout_4, "cell 4 5");
		((DefaultFormatter) ((JFormattedTextField) timeout_4.getEditor()
				.getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		timeout_4.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig()
						.getTelemetry()
						.getTelemetryModules()[3]
						.setFailSafeTimeout(((int) timeout_4.getValue()) * 1000);
			}
		});

		// Row 5 edits index 4.
		enableTelemetry_5 = new JCheckBox("5");
		modulePanel.add(enableTelemetry_5, "flowx,cell 0 6");
		enableTelemetry_5.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig()
						.getTelemetry()
						.getTelemetryModules()[4]
						.setModuleEnable(enableTelemetry_5.isSelected());
			}
		});
		moduleType_5 = new JComboBox<String>(new DefaultComboBoxModel(
				TelemetryModule.TelemetryModuleTypeDescriptors));
		modulePanel.add(moduleType_5, "cell 1 6,growx");
		moduleType_5.setPrototypeDisplayValue("Auto-Detect ");
		// Example for row 5: switching from AO4 with 500 stored to DO8 fails the check (500 > 1),
		// so the model starts at 0 and index 4 stores 0.
		moduleType_5.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				TelemetryModuleType moduleType = TelemetryModuleType
						.values()[moduleType_5.getSelectedIndex()];
				int value = RioGUI.getConfig().getTelemetry()
						.getTelemetryModules()[4].getFailSafeValue();
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[4]
						.setModuleType(moduleType);
				switch (moduleType) {
				case Unspecified:
				case Virtual:
					failValue_5.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					failValue_5.setEnabled(false);
					timeout_5.setEnabled(enableFail_5.isSelected()
							&& !cbGlobalTimeoutEn.isSelected());
					enableFail_5.setEnabled(true);
					break;
				case DO8:
					if (value > 1) {
						failValue_5.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					} else {
						failValue_5.setModel(new SpinnerNumberModel(value, 0,
								1, 1));
					}
					failValue_5.setEnabled(enableFail_5.isSelected());
					timeout_5.setEnabled(enableFail_5.isSelected()
							&& !cbGlobalTimeoutEn.isSelected());
					enableFail_5.setEnabled(true);
					break;
				case AO4:
					if (value > 32767) {
						failValue_5.setModel(new SpinnerNumberModel(0, 0,
								32767, 1));
					} else {
						failValue_5.setModel(new SpinnerNumberModel(value, 0,
								32767, 1));
					}
					failValue_5.setEnabled(enableFail_5.isSelected());
					timeout_5.setEnabled(enableFail_5.isSelected()
							&& !cbGlobalTimeoutEn.isSelected());
					enableFail_5.setEnabled(true);
					break;
				case DI8:
				case AI4:
				case PI4:
					failValue_5.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					enableFail_5.setSelected(false);
					enableFail_5.setEnabled(false);
					break;
				case COMBO:
					failValue_5.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					failValue_5.setEnabled(false);
					timeout_5.setEnabled(enableFail_5.isSelected()
							&& !cbGlobalTimeoutEn.isSelected());
					enableFail_5.setEnabled(true);
					break;
				default:
					failValue_5.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					failValue_5.setEnabled(false);
					timeout_5.setEnabled(false);
					enableFail_5.setSelected(false);
					enableFail_5.setEnabled(false);
					break;

				}
				((DefaultFormatter) ((JFormattedTextField) failValue_5.getEditor()
						.getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[4]
						.setFailSafeValue((int) failValue_5.getValue());
			}
		});
		enableFail_5 = new JCheckBox();
		modulePanel.add(enableFail_5, "cell 2 6");
		// Because this listener reads moduleType_5 at event time, a box loaded before the type, as
		// in set(), is judged against whatever type the combo showed then.
		enableFail_5.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig()
						.getTelemetry()
						.getTelemetryModules()[4]
						.setFailSafeEnable(enableFail_5.isSelected());
				if (e.getStateChange() == ItemEvent.SELECTED) {
					if (!cbGlobalTimeoutEn.isSelected())
						timeout_5.setEnabled(true);
					TelemetryModuleType moduleType = TelemetryModuleType
							.values()[moduleType_5.getSelectedIndex()];
					switch (moduleType) {
					case DO8:
						failValue_5.setEnabled(true);
						break;
					case AO4:
						failValue_5.setEnabled(true);
						break;
					default:
						failValue_5.setEnabled(false);
						break;
					}
				} else {
					timeout_5.setEnabled(false);
					failValue_5.setEnabled(false);
				}
			}
		});
		failValue_5 = new JSpinner(new SpinnerNumberModel(0, 0, 1, 1));
		modulePanel.add(failValue_5, "cell 3 6");
		((DefaultFormatter) ((JFormattedTextField) failValue_5.getEditor()
				.getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		failValue_5.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[4]
						.setFailSafeValue((int) failValue_5.getValue());

			}
		});
		// Row 5's timeout writes index 4: entering 1, the minimum, stores 1000.
		timeout_5 = new JSpinner(new SpinnerNumberModel(10, 1, 1000000, 1));
		modulePanel.add(timeout_5, "cell 4 6");
		((DefaultFormatter) ((JFormattedTextField) timeout_5.getEditor()
				.getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		timeout_5.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig()
						.getTelemetry()
						.getTelemetryModules()[4]
						.setFailSafeTimeout(((int) timeout_5.getValue()) * 1000);
			}
		});

		// Row 6 edits index 5.
		enableTelemetry_6 = new JCheckBox("6");
		modulePanel.add(enableTelemetry_6, "flowx,cell 0 7");
		enableTelemetry_6.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig()
						.getTelemetry()
						.getTelemetryModules()[5]
						.setModuleEnable(enableTelemetry_6.isSelected());
			}
		});
		moduleType_6 = new JComboBox<String>(new DefaultComboBoxModel(
				TelemetryModule.TelemetryModuleTypeDescriptors));
		modulePanel.add(moduleType_6, "cell 1 7,growx");
		moduleType_6.setPrototypeDisplayValue("Auto-Detect ");
		// Example for row 6: choosing Virtual stores 0 at index 5 and leaves the fail-safe box
		// enabled but the value read-only.
		moduleType_6.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				TelemetryModuleType moduleType = TelemetryModuleType
						.values()[moduleType_6.getSelectedIndex()];
				int value = RioGUI.getConfig().getTelemetry()
						.getTelemetryModules()[5].getFailSafeValue();
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[5]
						.setModuleType(moduleType);
				switch (moduleType) {
				case Unspecified:
				case Virtual:
					failValue_6.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					failValue_6.setEnabled(false);
					timeout_6.setEnabled(enableFail_6.isSelected()
							&& !cbGlobalTimeoutEn.isSelected());
					enableFail_6.setEnabled(true);
					break;
				case DO8:
					if (value > 1) {
						failValue_6.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					} else {
						failValue_6.setModel(new SpinnerNumberModel(value, 0,
								1, 1));
					}
					failValue_6.setEnabled(enableFail_6.isSelected());
					timeout_6.setEnabled(enableFail_6.isSelected()
							&& !cbGlobalTimeoutEn.isSelected());
					enableFail_6.setEnabled(true);
					break;
				case AO4:
					if (value > 32767) {
						failValue_6.setModel(new SpinnerNumberModel(0, 0,
								32767, 1));
					} else {
						failValue_6.setModel(new SpinnerNumberModel(value, 0,
								32767, 1));
					}
					failValue_6.setEnabled(enableFail_6.isSelected());
					timeout_6.setEnabled(enableFail_6.isSelected()
							&& !cbGlobalTimeoutEn.isSelected());
					enableFail_6.setEnabled(true);
					break;
				case DI8:
				case AI4:
				case PI4:
					failValue_6.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					enableFail_6.setSelected(false);
					enableFail_6.setEnabled(false);
					break;
				case COMBO:
					failValue_6.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					failValue_6.setEnabled(false);
					timeout_6.setEnabled(enableFail_6.isSelected()
							&& !cbGlobalTimeoutEn.isSelected());
					enableFail_6.setEnabled(true);
					break;
				default:
					failValue_6.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					failValue_6.setEnabled(false);
					timeout_6.setEnabled(false);
					enableFail_6.setSelected(false);
					enableFail_6.setEnabled(false);
					break;

				}
				((DefaultFormatter) ((JFormattedTextField) failValue_6.getEditor()
						.getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[5]
						.setFailSafeValue((int) failValue_6.getValue());
			}
		});
		enableFail_6 = new JCheckBox();
		modulePanel.add(enableFail_6, "cell 2 7");
		// With row 6 on AO4, selecting the box makes failValue_6 editable across 0 to 32767.
		enableFail_6.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig()
						.getTelemetry()
						.getTelemetryModules()[5]
						.setFailSafeEnable(enableFail_6.isSelected());
				if (e.getStateChange() == ItemEvent.SELECTED) {
					if (!cbGlobalTimeoutEn.isSelected())
						timeout_6.setEnabled(true);
					TelemetryModuleType moduleType = TelemetryModuleType
							.values()[moduleType_6.getSelectedIndex()];
					switch (moduleType) {
					case DO8:
						failValue_6.setEnabled(true);
						break;
					case AO4:
						failValue_6.setEnabled(true);
						break;
					default:
						failValue_6.setEnabled(false);
						break;
					}
				} else {
					timeout_6.setEnabled(false);
					failValue_6.setEnabled(false);
				}
			}
		});
		failValue_6 = new JSpinner(new SpinnerNumberModel(0, 0, 1, 1));
		modulePanel.add(failValue_6, "cell 3 7");
		((DefaultFormatter) ((JFormattedTextField) failValue_6.getEditor()
				.getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		failValue_6.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[5]
						.setFailSafeValue((int) failValue_6.getValue());

			}
		});
		// Row 6's timeout writes index 5. The maximum of 1000000 stores 1000000000.
		timeout_6 = new JSpinner(new SpinnerNumberModel(10, 1, 1000000, 1));
		modulePanel.add(timeout_6, "cell 4 7");
		((DefaultFormatter) ((JFormattedTextField) timeout_6.getEditor()
				.getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		timeout_6.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig()
						.getTelemetry()
						.getTelemetryModules()[5]
						.setFailSafeTimeout(((int) timeout_6.getValue()) * 1000);
			}
		});

		// Row 7 edits index 6.
		enableTelemetry_7 = new JCheckBox("7");
		modulePanel.add(enableTelemetry_7, "flowx,cell 0 8");
		enableTelemetry_7.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig()
						.getTelemetry()
						.getTelemetryModules()[6]
						.setModuleEnable(enableTelemetry_7.isSelected());
			}
		});
		moduleType_7 = new JComboBox<String>(new DefaultComboBoxModel(
				TelemetryModule.TelemetryModuleTypeDescriptors));
		modulePanel.add(moduleType_7, "cell 1 8,growx");
		moduleType_7.setPrototypeDisplayValue("Auto-Detect ");
		// Example for row 7: choosing PI4 while its fail-safe box is on clears that box, which
		// writes false at index 6 and disables timeout_7.
		moduleType_7.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				TelemetryModuleType moduleType = TelemetryModuleType
						.values()[moduleType_7.getSelectedIndex()];
				int value = RioGUI.getConfig().getTelemetry()
						.getTelemetryModules()[6].getFailSafeValue();
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[6]
						.setModuleType(moduleType);
				switch (moduleType) {
				case Unspecified:
				case Virtual:
					failValue_7.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					failValue_7.setEnabled(false);
					timeout_7.setEnabled(enableFail_7.isSelected()
							&& !cbGlobalTimeoutEn.isSelected());
					enableFail_7.setEnabled(true);
					break;
				case DO8:
					if (value > 1) {
						failValue_7.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					} else {
						failValue_7.setModel(new SpinnerNumberModel(value, 0,
								1, 1));
					}
					failValue_7.setEnabled(enableFail_7.isSelected());
					timeout_7.setEnabled(enableFail_7.isSelected()
							&& !cbGlobalTimeoutEn.isSelected());
					enableFail_7.setEnabled(true);
					break;
				case AO4:
					if (value > 32767) {
						failValue_7.setModel(new SpinnerNumberModel(0, 0,
								32767, 1));
					} else {
						failValue_7.setModel(new SpinnerNumberModel(value, 0,
								32767, 1));
					}
					failValue_7.setEnabled(enableFail_7.isSelected());
					timeout_7.setEnabled(enableFail_7.isSelected()
							&& !cbGlobalTimeoutEn.isSelected());
					enableFail_7.setEnabled(true);
					break;
				case DI8:
				case AI4:
				case PI4:
					failValue_7.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					enableFail_7.setSelected(false);
					enableFail_7.setEnabled(false);
					break;
				case COMBO:
					failValue_7.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					failValue_7.setEnabled(false);
					timeout_7.setEnabled(enableFail_7.isSelected()
							&& !cbGlobalTimeoutEn.isSelected());
					enableFail_7.setEnabled(true);
					break;
				default:
					failValue_7.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					failValue_7.setEnabled(false);
					timeout_7.setEnabled(false);
					enableFail_7.setSelected(false);
					enableFail_7.setEnabled(false);
					break;

				}
				((DefaultFormatter) ((JFormattedTextField) failValue_7.getEditor()
						.getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[6]
						.setFailSafeValue((int) failValue_7.getValue());
			}
		});
		enableFail_7 = new JCheckBox();
		modulePanel.add(enableFail_7, "cell 2 8");
		// Clearing row 7's box disables timeout_7 and failValue_7 together.
		enableFail_7.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig()
						.getTelemetry()
						.getTelemetryModules()[6]
						.setFailSafeEnable(enableFail_7.isSelected());
				if (e.getStateChange() == ItemEvent.SELECTED) {
					if (!cbGlobalTimeoutEn.isSelected())
						timeout_7.setEnabled(true);
					TelemetryModuleType moduleType = TelemetryModuleType
							.values()[moduleType_7.getSelectedIndex()];
					switch (moduleType) {
					case DO8:
						failValue_7.setEnabled(true);
						break;
					case AO4:
						failValue_7.setEnabled(true);
						break;
					default:
						failValue_7.setEnabled(false);
						break;
					}
				} else {
					timeout_7.setEnabled(false);
					failValue_7.setEnabled(false);
				}
			}
		});
		failValue_7 = new JSpinner(new SpinnerNumberModel(0, 0, 1, 1));
		modulePanel.add(failValue_7, "cell 3 8");
		((DefaultFormatter) ((JFormattedTextField) failValue_7.getEditor()
				.getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		failValue_7.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[6]
						.setFailSafeValue((int) failValue_7.getValue());

			}
		});
		// Row 7's timeout writes index 6.
		timeout_7 = new JSpinner(new SpinnerNumberModel(10, 1, 1000000, 1));
		modulePanel.add(timeout_7, "cell 4 8");
		((DefaultFormatter) ((JFormattedTextField) timeout_7.getEditor()
				.getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		timeout_7.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig()
						.getTelemetry()
						.getTelemetryModules()[6]
						.setFailSafeTimeout(((int) timeout_7.getValue()) * 1000);
			}
		});

		// Row 8 edits index 7 and is the last row whose enable box uses flowx in its cell.
		enableTelemetry_8 = new JCheckBox("8");
		modulePanel.add(enableTelemetry_8, "flowx,cell 0 9");
		enableTelemetry_8.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig()
						.getTelemetry()
						.getTelemetryModules()[7]
						.setModuleEnable(enableTelemetry_8.isSelected());
			}
		});
		moduleType_8 = new JComboBox<String>(new DefaultComboBoxModel(
				TelemetryModule.TelemetryModuleTypeDescriptors));
		modulePanel.add(moduleType_8, "cell 1 9,growx");
		moduleType_8.setPrototypeDisplayValue("Auto-Detect ");
		// Example for row 8: AO4 with 32767 stored passes the check (not greater than 32767) and
		// keeps 32767.
		moduleType_8.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				TelemetryModuleType moduleType = TelemetryModuleType
						.values()[moduleType_8.getSelectedIndex()];
				int value = RioGUI.getConfig().getTelemetry()
						.getTelemetryModules()[7].getFailSafeValue();
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[7]
						.setModuleType(moduleType);
				switch (moduleType) {
				case Unspecified:
				case Virtual:
					failValue_8.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					failValue_8.setEnabled(false);
					timeout_8.setEnabled(enableFail_8.isSelected()
							&& !cbGlobalTimeoutEn.isSelected());
					enableFail_8.setEnabled(true);
					break;
				case DO8:
					if (value > 1) {
						failValue_8.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					} else {
						failValue_8.setModel(new SpinnerNumberModel(value, 0,
								1, 1));
					}
					failValue_8.setEnabled(enableFail_8.isSelected());
					timeout_8.setEnabled(enableFail_8.isSelected()
							&& !cbGlobalTimeoutEn.isSelected());
					enableFail_8.setEnabled(true);
					break;
				case AO4:
					if (value > 32767) {
						failValue_8.setModel(new SpinnerNumberModel(0, 0,
								32767, 1));
					} else {
						failValue_8.setModel(new SpinnerNumberModel(value, 0,
								32767, 1));
					}
					failValue_8.setEnabled(enableFail_8.isSelected());
					timeout_8.setEnabled(enableFail_8.isSelected()
							&& !cbGlobalTimeoutEn.isSelected());
					enableFail_8.setEnabled(true);
					break;
				case DI8:
				case AI4:
				case PI4:
					failValue_8.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					enableFail_8.setSelected(false);
					enableFail_8.setEnabled(false);
					break;
				case COMBO:
					failValue_8.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					failValue_8.setEnabled(false);
					timeout_8.setEnabled(enableFail_8.isSelected()
							&& !cbGlobalTimeoutEn.isSelected());
					enableFail_8.setEnabled(true);
					break;
				default:
					failValue_8.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					failValue_8.setEnabled(false);
					timeout_8.setEnabled(false);
					enableFail_8.setSelected(false);
					enableFail_8.setEnabled(false);
					break;

				}
				((DefaultFormatter) ((JFormattedTextField) failValue_8.getEditor()
						.getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[7]
						.setFailSafeValue((int) failValue_8.getValue());
			}
		});
		enableFail_8 = new JCheckBox();
		modulePanel.add(enableFail_8, "cell 2 9");
		// Selecting row 8's box enables failValue_8 only for DO8 or AO4; every other type leaves
		// it disabled.
		enableFail_8.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig()
						.getTelemetry()
						.getTelemetryModules()[7]
						.setFailSafeEnable(enableFail_8.isSelected());
				if (e.getStateChange() == ItemEvent.SELECTED) {
					if (!cbGlobalTimeoutEn.isSelected())
						timeout_8.setEnabled(true);
					TelemetryModuleType moduleType = TelemetryModuleType
							.values()[moduleType_8.getSelectedIndex()];
					switch (moduleType) {
					case DO8:
						failValue_8.setEnabled(true);
						break;
					case AO4:
						failValue_8.setEnabled(true);
						break;
					default:
						failValue_8.setEnabled(false);
						break;
					}
				} else {
					timeout_8.setEnabled(false);
					failValue_8.setEnabled(false);
				}
			}
		});
		failValue_8 = new JSpinner(new SpinnerNumberModel(0, 0, 1, 1));
		modulePanel.add(failValue_8, "cell 3 9");
		((DefaultFormatter) ((JFormattedTextField) failValue_8.getEditor()
				.getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		failValue_8.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[7]
						.setFailSafeValue((int) failValue_8.getValue());

			}
		});
		// Row 8's timeout writes index 7.
		timeout_8 = new JSpinner(new SpinnerNumberModel(10, 1, 1000000, 1));
		modulePanel.add(timeout_8, "cell 4 9");
		((DefaultFormatter) ((JFormattedTextField) timeout_8.getEditor()
				.getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		timeout_8.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig()
						.getTelemetry()
						.getTelemetryModules()[7]
						.setFailSafeTimeout(((int) timeout_8.getValue()) * 1000);
			}
		});

		// Row 9 edits index 8.
		enableTelemetry_9 = new JCheckBox("9");
		modulePanel.add(enableTelemetry_9, "cell 0 10");
		enableTelemetry_9.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig()
						.getTelemetry()
						.getTelemetryModules()[8]
						.setModuleEnable(enableTelemetry_9.isSelected());
			}
		});
		moduleType_9 = new JComboBox<String>(new DefaultComboBoxModel(
				TelemetryModule.TelemetryModuleTypeDescriptors));
		modulePanel.add(moduleType_9, "cell 1 10,growx");
		moduleType_9.setPrototypeDisplayValue("Auto-Detect ");
		// Example for row 9: AO4 with 32768 stored fails the check, so the model starts at 0 and
		// index 8 stores 0.
		moduleType_9.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				TelemetryModuleType moduleType = TelemetryModuleType
						.values()[moduleType_9.getSelectedIndex()];
				int value = RioGUI.getConfig().getTelemetry()
						.getTelemetryModules()[8].getFailSafeValue();
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[8]
						.setModuleType(moduleType);
				switch (moduleType) {
				case Unspecified:
				case Virtual:
					failValue_9.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					failValue_9.setEnabled(false);
					timeout_9.setEnabled(enableFail_9.isSelected()
							&& !cbGlobalTimeoutEn.isSelected());
					enableFail_9.setEnabled(true);
					break;
				case DO8:
					if (value > 1) {
						failValue_9.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					} else {
						failValue_9.setModel(new SpinnerNumberModel(value, 0,
								1, 1));
					}
					failValue_9.setEnabled(enableFail_9.isSelected());
					timeout_9.setEnabled(enableFail_9.isSelected()
							&& !cbGlobalTimeoutEn.isSelected());
					enableFail_9.setEnabled(true);
					break;
				case AO4:
					if (value > 32767) {
						failValue_9.setModel(new SpinnerNumberModel(0, 0,
								32767, 1));
					} else {
						failValue_9.setModel(new SpinnerNumberModel(value, 0,
								32767, 1));
					}
					failValue_9.setEnabled(enableFail_9.isSelected());
					timeout_9.setEnabled(enableFail_9.isSelected()
							&& !cbGlobalTimeoutEn.isSelected());
					enableFail_9.setEnabled(true);
					break;
				case DI8:
				case AI4:
				case PI4:
					failValue_9.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					enableFail_9.setSelected(false);
					enableFail_9.setEnabled(false);
					break;
				case COMBO:
					failValue_9.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					failValue_9.setEnabled(false);
					timeout_9.setEnabled(enableFail_9.isSelected()
							&& !cbGlobalTimeoutEn.isSelected());
					enableFail_9.setEnabled(true);
					break;
				default:
					failValue_9.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					failValue_9.setEnabled(false);
					timeout_9.setEnabled(false);
					enableFail_9.setSelected(false);
					enableFail_9.setEnabled(false);
					break;

				}
				((DefaultFormatter) ((JFormattedTextField) failValue_9.getEditor()
						.getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[8]
						.setFailSafeValue((int) failValue_9.getValue());
			}
		});
		enableFail_9 = new JCheckBox();
		modulePanel.add(enableFail_9, "cell 2 10");
		// Row 9 follows the same gating as rows 2 to 8.
		enableFail_9.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig()
						.getTelemetry()
						.getTelemetryModules()[8]
						.setFailSafeEnable(enableFail_9.isSelected());
				if (e.getStateChange() == ItemEvent.SELECTED) {
					if (!cbGlobalTimeoutEn.isSelected())
						timeout_9.setEnabled(true);
					TelemetryModuleType moduleType = TelemetryModuleType
							.values()[moduleType_9.getSelectedIndex()];
					switch (moduleType) {
					case DO8:
						failValue_9.setEnabled(true);
						break;
					case AO4:
						failValue_9.setEnabled(true);
						break;
					default:
						failValue_9.setEnabled(false);
						break;
					}
				} else {
					timeout_9.setEnabled(false);
					failValue_9.setEnabled(false);
				}
			}
		});
		failValue_9 = new JSpinner(new SpinnerNumberModel(0, 0, 1, 1));
		modulePanel.add(failValue_9, "cell 3 10");
		((DefaultFormatter) ((JFormattedTextField) failValue_9.getEditor()
				.getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		failValue_9.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[8]
						.setFailSafeValue((int) failValue_9.getValue());

			}
		});
		// Row 9's timeout writes index 8.
		timeout_9 = new JSpinner(new SpinnerNumberModel(10, 1, 1000000, 1));
		modulePanel.add(timeout_9, "cell 4 10");
		((DefaultFormatter) ((JFormattedTextField) timeout_9.getEditor()
				.getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		timeout_9.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig()
						.getTelemetry()
						.getTelemetryModules()[8]
						.setFailSafeTimeout(((int) timeout_9.getValue()) * 1000);
			}
		});

		// Row 10 is the last configurable module row and edits index 9.
		enableTelemetry_10 = new JCheckBox("10");
		modulePanel.add(enableTelemetry_10, "cell 0 11");
		enableTelemetry_10.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig()
						.getTelemetry()
						.getTelemetryModules()[9]
						.setModuleEnable(enableTelemetry_10.isSelected());
			}
		});
		moduleType_10 = new JComboBox<String>(new DefaultComboBoxModel(
				TelemetryModule.TelemetryModuleTypeDescriptors));
		modulePanel.add(moduleType_10, "cell 1 11,growx");
		moduleType_10.setPrototypeDisplayValue("Auto-Detect ");
		// Example for row 10: DI8 disables and clears the fail-safe box and stores 0 as the fail
		// value at index 9.
		moduleType_10.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				TelemetryModuleType moduleType = TelemetryModuleType
						.values()[moduleType_10.getSelectedIndex()];
				int value = RioGUI.getConfig().getTelemetry()
						.getTelemetryModules()[9].getFailSafeValue();
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[9]
						.setModuleType(moduleType);
				switch (moduleType) {
				case Unspecified:
				case Virtual:
					failValue_10.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					failValue_10.setEnabled(false);
					timeout_10.setEnabled(enableFail_10.isSelected()
							&& !cbGlobalTimeoutEn.isSelected());
					enableFail_10.setEnabled(true);
					break;
				case DO8:
					if (value > 1) {
						failValue_10
								.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					} else {
						failValue_10.setModel(new SpinnerNumberModel(value, 0,
								1, 1));
					}
					failValue_10.setEnabled(enableFail_10.isSelected());
					timeout_10.setEnabled(enableFail_10.isSelected()
							&& !cbGlobalTimeoutEn.isSelected());
					enableFail_10.setEnabled(true);
					break;
				case AO4:
					if (value > 32767) {
						failValue_10.setModel(new SpinnerNumberModel(0, 0,
								32767, 1));
					} else {
						failValue_10.setModel(new SpinnerNumberModel(value, 0,
								32767, 1));
					}
					failValue_10.setEnabled(enableFail_10.isSelected());
					timeout_10.setEnabled(enableFail_10.isSelected()
							&& !cbGlobalTimeoutEn.isSelected());
					enableFail_10.setEnabled(true);
					break;
				case DI8:
				case AI4:
				case PI4:
					failValue_10.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					enableFail_10.setSelected(false);
					enableFail_10.setEnabled(false);
					break;
				case COMBO:
					failValue_10.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					failValue_10.setEnabled(false);
					timeout_10.setEnabled(enableFail_10.isSelected()
							&& !cbGlobalTimeoutEn.isSelected());
					enableFail_10.setEnabled(true);
					break;
				default:
					failValue_10.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					failValue_10.setEnabled(false);
					timeout_10.setEnabled(false);
					enableFail_10.setSelected(false);
					enableFail_10.setEnabled(false);
					break;

				}
				((DefaultFormatter) ((JFormattedTextField) failValue_10.getEditor()
						.getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[9]
						.setFailSafeValue((int) failValue_10.getValue());
			}
		});
		enableFail_10 = new JCheckBox();
		modulePanel.add(enableFail_10, "cell 2 11");
		// Row 10's fail listener, like those of rows 2 to 9, leaves the bulk fail-safe caption to
		// row 1.
		enableFail_10.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig()
						.getTelemetry()
						.getTelemetryModules()[9]
						.setFailSafeEnable(enableFail_10.isSelected());
				if (e.getStateChange() == ItemEvent.SELECTED) {
					if (!cbGlobalTimeoutEn.isSelected())
						timeout_10.setEnabled(true);
					TelemetryModuleType moduleType = TelemetryModuleType
							.values()[moduleType_10.getSelectedIndex()];
					switch (moduleType) {
					case DO8:
						failValue_10.setEnabled(true);
						break;
					case AO4:
						failValue_10.setEnabled(true);
						break;
					default:
						failValue_10.setEnabled(false);
						break;
					}
				} else {
					timeout_10.setEnabled(false);
					failValue_10.setEnabled(false);
				}
			}
		});
		failValue_10 = new JSpinner(new SpinnerNumberModel(0, 0, 1, 1));
		modulePanel.add(failValue_10, "cell 3 11");
		((DefaultFormatter) ((JFormattedTextField) failValue_10.getEditor()
				.getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		failValue_10.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[9]
						.setFailSafeValue((int) failValue_10.getValue());

			}
		});
		// Row 10's timeout writes index 9.
		timeout_10 = new JSpinner(new SpinnerNumberModel(10, 1, 1000000, 1));
		modulePanel.add(timeout_10, "cell 4 11");
		((DefaultFormatter) ((JFormattedTextField) timeout_10.getEditor()
				.getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		timeout_10.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig()
						.getTelemetry()
						.getTelemetryModules()[9]
						.setFailSafeTimeout(((int) timeout_10.getValue()) * 1000);
			}
		});

		// The DO-ESD-R row is display only: its enable and fail-safe boxes are fixed as selected
		// and disabled, have no listeners, and write nothing. Only its timeout is editable.
		JCheckBox chckbxEnableDoEsdR = new JCheckBox("");
		modulePanel.add(chckbxEnableDoEsdR, "flowx,cell 0 12");
		chckbxEnableDoEsdR.setEnabled(false);
		chckbxEnableDoEsdR.setSelected(true);

		JLabel lblDoEsdR = new JLabel("DO-ESD-R");
		modulePanel.add(lblDoEsdR, "cell 1 12,alignx left");

		JCheckBox chckbxFailDoEsdR = new JCheckBox("");
		modulePanel.add(chckbxFailDoEsdR, "flowx,cell 2 12");
		chckbxFailDoEsdR.setEnabled(false);
		chckbxFailDoEsdR.setSelected(true);

		// Fixed at 0 and disabled. It has no listener, so it never writes a fail value.
		JSpinner spDoEsdR = new JSpinner(new SpinnerNumberModel(0, 0, 1, 1));
		modulePanel.add(spDoEsdR, "cell 3 12");
		spDoEsdR.setEnabled(false);

		// DO-ESD-R timeout for module index 14. It is also driven by "Apply timeout to all"
		// through timeout_1.
		timeout_15 = new JSpinner(new SpinnerNumberModel(10, 1, 1000000, 1));
		modulePanel.add(timeout_15, "cell 4 12");
		((DefaultFormatter) ((JFormattedTextField) timeout_15.getEditor()
				.getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		// Entering 20 stores 20000 at index 14.
		timeout_15.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig()
						.getTelemetry()
						.getTelemetryModules()[14]
						.setFailSafeTimeout(((int) timeout_15.getValue()) * 1000);
			}
		});

		// The COMBO-ESD-R row mirrors the DO-ESD-R row, with only its timeout editable.
		JCheckBox chckbxEnableComboEsdR = new JCheckBox("");
		modulePanel.add(chckbxEnableComboEsdR, "flowx,cell 0 13");
		chckbxEnableComboEsdR.setEnabled(false);
		chckbxEnableComboEsdR.setSelected(true);

		JLabel lblComboEsdR = new JLabel("COMBO-ESD-R");
		modulePanel.add(lblComboEsdR, "cell 1 13,alignx left");

		JCheckBox chckbxFailComboEsdR = new JCheckBox("");
		modulePanel.add(chckbxFailComboEsdR, "flowx,cell 2 13");
		chckbxFailComboEsdR.setEnabled(false);
		chckbxFailComboEsdR.setSelected(true);

		JSpinner spComboEsdR = new JSpinner(new SpinnerNumberModel(0, 0, 1, 1));
		modulePanel.add(spComboEsdR, "cell 3 13");
		spComboEsdR.setEnabled(false);

		// COMBO-ESD-R timeout for module index 15. It is also driven by the global timeout box.
		timeout_16 = new JSpinner(new SpinnerNumberModel(10, 1, 1000000, 1));
		modulePanel.add(timeout_16, "cell 4 13");
		((DefaultFormatter) ((JFormattedTextField) timeout_16.getEditor()
				.getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		// Entering 5 stores 5000 at index 15.
		timeout_16.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig()
						.getTelemetry()
						.getTelemetryModules()[15]
						.setFailSafeTimeout(((int) timeout_16.getValue()) * 1000);
			}
		});

	}

	/**
	 * Re-selects the type combos of rows 1-10 from the config, by the descriptor each combo lists.
	 * The ESD-R rows have no type combo.
	 */
	public void refreshModuleTypes() {
		// Each stored type's ordinal picks its descriptor string, and selecting it runs that row's
		// type listener, which rebuilds the fail-value range and rewrites the stored fail value.
		// Enable boxes, fail-safe boxes and timeouts are left as they are.
		moduleType_1.setSelectedItem(TelemetryModule.TelemetryModuleTypeDescriptors[RioGUI.getConfig()
				.getTelemetry().getTelemetryModules()[0].getModuleType().ordinal()]);
		moduleType_2.setSelectedItem(TelemetryModule.TelemetryModuleTypeDescriptors[RioGUI.getConfig()
				.getTelemetry().getTelemetryModules()[1].getModuleType().ordinal()]);
		moduleType_3.setSelectedItem(TelemetryModule.TelemetryModuleTypeDescriptors[RioGUI.getConfig()
				.getTelemetry().getTelemetryModules()[2].getModuleType().ordinal()]);
		moduleType_4.setSelectedItem(TelemetryModule.TelemetryModuleTypeDescriptors[RioGUI.getConfig()
				.getTelemetry().getTelemetryModules()[3].getModuleType().ordinal()]);
		moduleType_5.setSelectedItem(TelemetryModule.TelemetryModuleTypeDescriptors[RioGUI.getConfig()
				.getTelemetry().getTelemetryModules()[4].getModuleType().ordinal()]);
		moduleType_6.setSelectedItem(TelemetryModule.TelemetryModuleTypeDescriptors[RioGUI.getConfig()
				.getTelemetry().getTelemetryModules()[5].getModuleType().ordinal()]);
		moduleType_7.setSelectedItem(TelemetryModule.TelemetryModuleTypeDescriptors[RioGUI.getConfig()
				.getTelemetry().getTelemetryModules()[6].getModuleType().ordinal()]);
		moduleType_8.setSelectedItem(TelemetryModule.TelemetryModuleTypeDescriptors[RioGUI.getConfig()
				.getTelemetry().getTelemetryModules()[7].getModuleType().ordinal()]);
		moduleType_9.setSelectedItem(TelemetryModule.TelemetryModuleTypeDescriptors[RioGUI.getConfig()
				.getTelemetry().getTelemetryModules()[8].getModuleType().ordinal()]);
		moduleType_10.setSelectedItem(TelemetryModule.TelemetryModuleTypeDescriptors[RioGUI.getConfig()
				.getTelemetry().getTelemetryModules()[9].getModuleType().ordinal()]);
	}

	/**
	 * Loads the whole telemetry config into the controls in a fixed order. Enable boxes come
	 * first, then fail-safe boxes, then types, so that each type listener sees the stored
	 * fail-safe flag and can clear it for input modules. Timeouts follow, then the broadcast
	 * settings. Every setSelected or setValue that changes a control fires its listener, which
	 * writes the same value back to the config.
	 */
	public void set() {
		// Enable
		enableTelemetry_1.setSelected(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[0].getModuleEnable());
		// Row 1 was loaded just above; its listener also set the bulk Telemetry caption from the
		// stored flag.
		enableTelemetry_2.setSelected(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[1].getModuleEnable());
		enableTelemetry_3.setSelected(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[2].getModuleEnable());
		enableTelemetry_4.setSelected(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[3].getModuleEnable());
		enableTelemetry_5.setSelected(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[4].getModuleEnable());
		enableTelemetry_6.setSelected(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[5].getModuleEnable());
		enableTelemetry_7.setSelected(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[6].getModuleEnable());
		enableTelemetry_8.setSelected(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[7].getModuleEnable());
		enableTelemetry_9.setSelected(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[8].getModuleEnable());
		enableTelemetry_10.setSelected(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[9].getModuleEnable());

		// Fail
		enableFail_1.setSelected(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[0].getFailSafeEnable());
		// Row 1's flag, loaded above, also set the bulk fail-safe caption. Each fail listener
		// enables or disables its row's spinners using the type still shown in the combo, which
		// the type loop below then revises.
		enableFail_2.setSelected(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[1].getFailSafeEnable());
		enableFail_3.setSelected(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[2].getFailSafeEnable());
		enableFail_4.setSelected(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[3].getFailSafeEnable());
		enableFail_5.setSelected(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[4].getFailSafeEnable());
		enableFail_6.setSelected(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[5].getFailSafeEnable());
		enableFail_7.setSelected(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[6].getFailSafeEnable());
		enableFail_8.setSelected(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[7].getFailSafeEnable());
		enableFail_9.setSelected(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[8].getFailSafeEnable());
		enableFail_10.setSelected(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[9].getFailSafeEnable());

		// Fail values are never loaded directly. Each type listener rebuilds the model from the
		// stored value and writes back what the model holds. Example: AO4 with 20000 stored shows
		// and keeps 20000, while COMBO with 1 stored shows 0 and stores 0.
		moduleType_1.setSelectedIndex(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[0].getModuleType().ordinal());
		moduleType_2.setSelectedIndex(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[1].getModuleType().ordinal());
		moduleType_3.setSelectedIndex(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[2].getModuleType().ordinal());
		moduleType_4.setSelectedIndex(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[3].getModuleType().ordinal());
		moduleType_5.setSelectedIndex(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[4].getModuleType().ordinal());
		moduleType_6.setSelectedIndex(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[5].getModuleType().ordinal());
		moduleType_7.setSelectedIndex(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[6].getModuleType().ordinal());
		moduleType_8.setSelectedIndex(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[7].getModuleType().ordinal());
		moduleType_9.setSelectedIndex(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[8].getModuleType().ordinal());
		moduleType_10.setSelectedIndex(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[9].getModuleType().ordinal());

		// Integer division converts stored milliseconds to seconds: 2500 ms shows as 2, and the
		// next edit of that spinner stores 2000. timeout_1 is loaded first; while "Apply timeout
		// to all" is selected, its listener copies the value to the other eleven, and the
		// following lines then put each row's own stored value back.
		timeout_1.setValue(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[0].getFailSafeTimeout() / 1000);
		timeout_2.setValue(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[1].getFailSafeTimeout() / 1000);
		timeout_3.setValue(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[2].getFailSafeTimeout() / 1000);
		timeout_4.setValue(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[3].getFailSafeTimeout() / 1000);
		timeout_5.setValue(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[4].getFailSafeTimeout() / 1000);
		timeout_6.setValue(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[5].getFailSafeTimeout() / 1000);
		timeout_7.setValue(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[6].getFailSafeTimeout() / 1000);
		timeout_8.setValue(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[7].getFailSafeTimeout() / 1000);
		timeout_9.setValue(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[8].getFailSafeTimeout() / 1000);
		timeout_10.setValue(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[9].getFailSafeTimeout() / 1000);
		// The ESD-R timeouts load from indices 14 and 15, converted the same way.
		timeout_15.setValue(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[14].getFailSafeTimeout() / 1000);
		timeout_16.setValue(RioGUI.getConfig().getTelemetry()
				.getTelemetryModules()[15].getFailSafeTimeout() / 1000);

		// Both values are loaded before the flags that enable their spinners, so they appear even
		// while those spinners are disabled.
		spBroadcastFreq.setValue(RioGUI.getConfig().getTelemetry()
				.getBroadcastInterval());
		spAnalogThreshold.setValue(RioGUI.getConfig().getTelemetry()
				.getAnalogThreshold());
		// Force is read before the interval-timer flag is loaded. When that flag turns off, its
		// listener clears force in the box and the config, and the line after it puts the stored
		// force value back.
		boolean force = RioGUI.getConfig().getTelemetry().getForceBroadcast();
		chckbxEnableIOBroadcast.setSelected(RioGUI.getConfig().getTelemetry()
				.getEnableBroadcastIntervalTimer());
		chckbxForceBroadcast.setSelected(force);
		// Loaded last. If on-change turns off, its listener disables the threshold label and
		// spinner without touching the threshold just loaded.
		chckbxOnChange.setSelected(RioGUI.getConfig().getTelemetry()
				.getEnableOnChange());
	}
}
