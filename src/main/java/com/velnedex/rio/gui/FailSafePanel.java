/*
 * Swing panel that edits the fail-safe settings of telemetry modules held in RioGUI.getConfig():
 * ten editable rows for config module indexes 0 to 9, each with an enable box, a module type, a
 * fail value and a timeout, plus two fixed rows for indexes 14 and 15 where only the timeout is
 * live. User edits reach the config through listeners on the widgets, with timeouts shown in whole
 * seconds and stored in milliseconds. Loading runs the other way: set() and refreshModuleTypes()
 * push config values into the widgets, and the same listeners then fire and write back, so the
 * module-type listener is also what reloads each fail value and decides which controls may be
 * edited. The Refresh button takes module types from RioGUI.getLocalDiagnostics() instead of the
 * config. A master enable box and an "Apply timeout to all" box fan changes out across the rows,
 * with row 1's timeout as the source value.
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

import com.velnedex.rio.gui.TelemetryModule.TelemetryModuleType;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FailSafePanel extends JPanel {
	private static final long serialVersionUID = 6031758114816815673L;
	private static final Logger logger = LogManager.getLogger(FailSafePanel.class);
	public final String cardName = "Fail Safe";
	private JLabel lblFailValue;
	private JLabel lblTimeouts;
	/**
	 * Declared static, so the field belongs to the class rather than to a panel: each constructed
	 * panel overwrites it, and the listeners of every panel read the box created most recently.
	 * Row listeners read it to decide whether their own timeout spinner may be edited.
	 */
	private static JCheckBox cbGlobalTimeoutEn;
	private JButton btnRefresh;
	/**
	 * Row enable boxes: enable_N writes the fail-safe enable of config module N-1, so enable_1 is
	 * index 0 and enable_10 is index 9. The same N to N-1 mapping holds for moduleType_N, fail_N
	 * and timeout_N, including timeout_15 and timeout_16, which write indexes 14 and 15.
	 */
	private JCheckBox enable_1;
	private JCheckBox enable_2;
	private JCheckBox enable_3;
	private JCheckBox enable_4;
	private JCheckBox enable_5;
	private JCheckBox enable_6;
	private JCheckBox enable_7;
	private JCheckBox enable_8;
	private JCheckBox enable_9;
	private JCheckBox enable_10;
	/**
	 * The combos hold TelemetryModuleType.values() in declaration order, so a selected index
	 * equals the constant's ordinal; listeners convert with values()[index] and callers select
	 * with ordinal(), and both depend on that order.
	 */
	private JComboBox<TelemetryModuleType> moduleType_1;
	private JComboBox<TelemetryModuleType> moduleType_2;
	private JComboBox<TelemetryModuleType> moduleType_3;
	private JComboBox<TelemetryModuleType> moduleType_4;
	private JComboBox<TelemetryModuleType> moduleType_5;
	private JComboBox<TelemetryModuleType> moduleType_6;
	private JComboBox<TelemetryModuleType> moduleType_7;
	private JComboBox<TelemetryModuleType> moduleType_8;
	private JComboBox<TelemetryModuleType> moduleType_9;
	private JComboBox<TelemetryModuleType> moduleType_10;
	/**
	 * Fail value spinners; each range is rebuilt by the row's module-type listener, 0 to 1 for
	 * most types and 0 to 0x7FFF (32767) for AO4.
	 */
	private JSpinner fail_1;
	private JSpinner fail_2;
	private JSpinner fail_3;
	private JSpinner fail_4;
	private JSpinner fail_5;
	private JSpinner fail_6;
	private JSpinner fail_7;
	private JSpinner fail_8;
	private JSpinner fail_9;
	private JSpinner fail_10;
	/**
	 * Timeout spinners count whole seconds from 1 to 1000000; their listeners store the value
	 * times 1000 in the config.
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
	/**
	 * Master enable box; it holds no config value of its own and acts only by setting the ten row
	 * enable boxes.
	 */
	private JCheckBox chckbxEnable;
	/**
	 * Widgets of the two fixed rows for config indexes 14 and 15: the boxes and fail spinners are
	 * created disabled and get no listeners, so of these rows only timeout_15 and timeout_16 write
	 * to the config.
	 */
	private JCheckBox chckbxDoEsdR;
	private JLabel lblDoEsdR;
	private JCheckBox chckbxComboEsdR;
	private JLabel lblComboEsdR;
	private JSpinner spDoEsdR;
	private JSpinner spComboEsdR;
	private JSpinner timeout_15;
	private JSpinner timeout_16;

	/**
	 * Builds one row for each of config modules 0 to 9, plus two fixed ESD-R rows for config
	 * indexes 14 and 15. Listeners refer to components created further down; for example,
	 * enable_1's listener uses timeout_1, moduleType_1 and cbGlobalTimeoutEn. So no listener may fire
	 * before the constructor finishes. Every initial setSelected and setModel runs before its
	 * listener is attached, which also keeps construction from writing anything into the config.
	 */
	public FailSafePanel() {
		// Each time the panel becomes visible it stores failsafe.html in the shared RioGUI.help
		// field, so whichever panel was shown last decides that value.
		addComponentListener(new ComponentAdapter() {			
			@Override
			public void componentShown(ComponentEvent e) {
				RioGUI.help = "failsafe.html";
			}
		});
		// Five centered columns (enable, module type, fail value, timeout, global box) and
		// fourteen rows; components are placed with "cell column row" starting at row 1, so row 0
		// holds nothing.
		setLayout(new MigLayout("", "[center][center][center][center][center]", "[][][][][][][][][][][][][][]"));
				
		// Starts selected, as every row box does, so on a fresh panel the master and the rows
		// agree.
		chckbxEnable = new JCheckBox("Enable Fail Safe");
		chckbxEnable.setSelected(true);
		add(chckbxEnable, "flowx,cell 0 1");
		// Reaches rows 1 to 10 only; the fixed rows for indexes 14 and 15 are never touched. A row
		// box whose state already matches fires no event, so unticking the master over rows that
		// are already clear writes nothing for them.
		chckbxEnable.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Each call fires that row's item listener when its state changes, which writes
				// that module's fail-safe enable into the config. A row whose box is disabled (an
				// input-only type) stays cleared.
				enable_1.setSelected(chckbxEnable.isSelected() && enable_1.isEnabled());
				enable_2.setSelected(chckbxEnable.isSelected() && enable_2.isEnabled());
				enable_3.setSelected(chckbxEnable.isSelected() && enable_3.isEnabled());
				enable_4.setSelected(chckbxEnable.isSelected() && enable_4.isEnabled());
				enable_5.setSelected(chckbxEnable.isSelected() && enable_5.isEnabled());
				enable_6.setSelected(chckbxEnable.isSelected() && enable_6.isEnabled());
				enable_7.setSelected(chckbxEnable.isSelected() && enable_7.isEnabled());
				enable_8.setSelected(chckbxEnable.isSelected() && enable_8.isEnabled());
				enable_9.setSelected(chckbxEnable.isSelected() && enable_9.isEnabled());
				enable_10.setSelected(chckbxEnable.isSelected() && enable_10.isEnabled());
			}
		});
		
		btnRefresh = new JButton("Refresh");
		btnRefresh.setToolTipText("<html>\r\n" +
		"All updates the list of attached modules.\r\n" + 
		"</html>");
		// Copies the module types reported by local diagnostics for modules 0 to 9 into the
		// combos. Each setSelectedIndex runs that combo's action listener, so the types land in
		// the config and each row's fail range and enable state are rebuilt just as if the user
		// had picked them.
		btnRefresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The ordinal works as an index because the combo lists values() in order;
				// indexing [9] below expects getModules() to return at least ten entries.
				moduleType_1.setSelectedIndex(RioGUI.getLocalDiagnostics().getModules()[0].getTelemetryModuleType().ordinal());
				moduleType_2.setSelectedIndex(RioGUI.getLocalDiagnostics().getModules()[1].getTelemetryModuleType().ordinal());
				moduleType_3.setSelectedIndex(RioGUI.getLocalDiagnostics().getModules()[2].getTelemetryModuleType().ordinal());
				moduleType_4.setSelectedIndex(RioGUI.getLocalDiagnostics().getModules()[3].getTelemetryModuleType().ordinal());
				moduleType_5.setSelectedIndex(RioGUI.getLocalDiagnostics().getModules()[4].getTelemetryModuleType().ordinal());
				moduleType_6.setSelectedIndex(RioGUI.getLocalDiagnostics().getModules()[5].getTelemetryModuleType().ordinal());
				moduleType_7.setSelectedIndex(RioGUI.getLocalDiagnostics().getModules()[6].getTelemetryModuleType().ordinal());
				moduleType_8.setSelectedIndex(RioGUI.getLocalDiagnostics().getModules()[7].getTelemetryModuleType().ordinal());
				moduleType_9.setSelectedIndex(RioGUI.getLocalDiagnostics().getModules()[8].getTelemetryModuleType().ordinal());
				moduleType_10.setSelectedIndex(RioGUI.getLocalDiagnostics().getModules()[9].getTelemetryModuleType().ordinal());
			}
		});			
		add(btnRefresh, "cell 1 1,growx");
				
		lblFailValue = new JLabel("Fail Value");
		lblFailValue.setToolTipText("<html>\r\n" + 
		"Value that the module outputs will be set to when the fail safe timeout occurs.<br>   \r\n" + 
		"Only used if enable.\r\n" + 
		"</html>");
		add(lblFailValue, "cell 2 1");
		
		lblTimeouts = new JLabel("Timeout (s)");
		lblTimeouts.setToolTipText("<html>\r\n" + 
		"Period without an update before the fail safe is activated.\r\n" + 
		"</html>");
		add(lblTimeouts, "cell 3 1");
		
		enable_1 = new JCheckBox("1");
		enable_1.setSelected(true);
		// Writes the new enable state for index 0 first, then sets which controls of the row are
		// editable. Row 1 treats its timeout differently from rows 2 to 10, because timeout_1 is
		// the spinner the global box copies from.
		enable_1.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[0].setFailSafeEnable(enable_1.isSelected());
				if(e.getStateChange() == ItemEvent.SELECTED) {
					// Ticking row 1 opens timeout_1 even with the global box on, since timeout_1
					// is the one timeout that the global box leaves editable.
					timeout_1.setEnabled(true);
					TelemetryModuleType moduleType = TelemetryModuleType.values()[moduleType_1.getSelectedIndex()];
					// Only the output types DO8 and AO4 have a fail value to edit; for any other
					// type fail_1 stays disabled while the row is ticked.
					switch(moduleType) {
					case DO8:
					case AO4:
						fail_1.setEnabled(true);
						break;
					default:
						fail_1.setEnabled(false);
					}
				} else {
					// Unticked, timeout_1 stays editable only while the global box is on, so the
					// shared timeout can still be set from row 1.
					timeout_1.setEnabled(cbGlobalTimeoutEn.isSelected());
					fail_1.setEnabled(false);					
				}
			}
		});
		add(enable_1, "cell 0 2,alignx left");
		
		// A DefaultComboBoxModel built from a non-empty array selects its first element; no
		// listener is attached yet, so this initial selection writes nothing to the config.
		moduleType_1 = new JComboBox<TelemetryModuleType>(new DefaultComboBoxModel(TelemetryModuleType.values()));
		moduleType_1.setToolTipText("<html>\r\n" + 
		"Unspecified: The RIO will use whatever module type is discovered.<br>\r\n" + 
		"Virtual: Virtual output module.  Allows the RIO to be used as a data concentrator for other RIOs without requiring an output module.<br> \r\n" + 
		"DI8: Digital input module.<br>\r\n" + 
		"DO8: Digital output module.<br>\r\n" + 
		"AI4: Analog input module.<br>\r\n" + 
		"AO4: Analog output module.<br>\r\n" + 
		"PI4: Pulse input module.<br>\r\n" + 
		"COMBO: Combo module.\r\n" + 
		"</html>");
		// Runs on every selection, whether made by the user, by set(), by refreshModuleTypes() or
		// by Refresh. It stores the new type for index 0, rebuilds fail_1 with a range that fits
		// the type, keeps the stored fail value when it fits, and decides which row controls may
		// be edited.
		moduleType_1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				TelemetryModuleType moduleType = TelemetryModuleType.values()[moduleType_1.getSelectedIndex()];		
				// The stored fail value is read before the type is written and the spinner model
				// replaced; it becomes the new model's start value when it lies within the new
				// range.
				int value = RioGUI.getConfig().getTelemetry().getTelemetryModules()[0].getFailSafeValue();
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[0].setModuleType(moduleType);
				switch(moduleType) {
				case DO8:
					// DO8 allows only 0 or 1: a stored 1 is kept, a stored 5 restarts at 0.
					// Switching from AO4 holding 1200 to DO8 lands here too, since 1200 > 1, and
					// gives 0.
					if(value>1) {
						fail_1.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					} else {
						fail_1.setModel(new SpinnerNumberModel(value, 0, 1, 1));
					}
					// Editable only while the row is ticked; enable_1 is re-enabled in case an
					// earlier input type had disabled it.
					fail_1.setEnabled(enable_1.isSelected());
					enable_1.setEnabled(true);
					break;
				case AO4:
					// AO4 allows 0 to 0x7FFF, that is 32767: a stored 1200 is kept, a stored 40000
					// restarts at 0.
					if(value>0x7FFF) {
						fail_1.setModel(new SpinnerNumberModel(0, 0, 0x7FFF, 1));
					} else {
						fail_1.setModel(new SpinnerNumberModel(value, 0, 0x7FFF, 1));
					}
					fail_1.setEnabled(enable_1.isSelected());
					enable_1.setEnabled(true);
					break;
				// No fail value to edit for these types, but the row can still be ticked so its
				// timeout stays in use.
				case Unspecified:
				case Virtual:
					fail_1.setModel(new SpinnerNumberModel(0, 0, 1, 1));					
					fail_1.setEnabled(false);
					enable_1.setEnabled(true);
					break;
				// Input types: the box is disabled and cleared. Clearing a ticked box fires
				// enable_1's listener, which writes false for index 0, disables fail_1 and leaves
				// timeout_1 editable only while the global box is on.
				case DI8:
				case AI4:
				case PI4:	
					fail_1.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					enable_1.setEnabled(false);				
					enable_1.setSelected(false);
					break;
				// COMBO keeps the fail value at 0 and not editable, like Unspecified, while the
				// enable box stays usable.
				case COMBO:
					fail_1.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					fail_1.setEnabled(false);
					enable_1.setEnabled(true);
					break;
				// Reached only by a constant not named above; the whole row is locked, including
				// timeout_1, and its box cleared.
				default:
					fail_1.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					fail_1.setEnabled(false);
					timeout_1.setEnabled(false);
					enable_1.setEnabled(false);
					enable_1.setSelected(false);
				}
				// setModel above replaced the editor, so typed digits must again commit at once.
				((DefaultFormatter)((JFormattedTextField)fail_1.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
				// Writes the spinner's value back so the config matches what is shown; after a
				// reset, such as 40000 to 0 for AO4, index 0 now holds 0.
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[0].setFailSafeValue((int)fail_1.getValue());
			}
		});
		add(moduleType_1, "cell 1 2,growx");
		
		fail_1 = new JSpinner();
		// Starts at 0 to 1 until the module-type listener rebuilds the model. Committing on every
		// valid edit makes typed digits reach the change listener at once rather than on Enter or
		// loss of focus.
		fail_1.setModel(new SpinnerNumberModel(0, 0, 1, 1));
		((DefaultFormatter)((JFormattedTextField)fail_1.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		// Each committed fail value goes straight into config index 0; the spinner holds no
		// separate pending state.
		fail_1.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[0].setFailSafeValue((int)fail_1.getValue());
			}			
		});
		add(fail_1, "cell 2 2");
		
		timeout_1 = new JSpinner();		
		// Default 10 s, range 1 to 1000000 s; the largest value becomes 1000000000 ms in the
		// listener, which still fits an int.
		timeout_1.setModel(new SpinnerNumberModel(10, 1, 1000000, 1));
		((DefaultFormatter)((JFormattedTextField)timeout_1.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		timeout_1.setToolTipText("");
		timeout_1.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// Seconds to milliseconds: 30 in the spinner is stored as 30000.
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[0].setFailSafeTimeout((int)timeout_1.getValue()*1000);
				// With the global box on, the same value is copied into every other timeout
				// spinner, and each of their listeners writes it to its own index (1 to 9, 14 and
				// 15). A spinner whose value is already equal fires no change and writes nothing.
				if(cbGlobalTimeoutEn.isSelected()) {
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
		add(timeout_1, "cell 3 2");
		
		enable_2 = new JCheckBox("2");
		enable_2.setSelected(true);
		// Rows 2 to 10 share this shape: on tick the timeout opens only while the global box is
		// off, since with the box on these spinners just receive timeout_1's value.
		enable_2.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[1].setFailSafeEnable(enable_2.isSelected());
				if(e.getStateChange() == ItemEvent.SELECTED) {
					if(false == cbGlobalTimeoutEn.isSelected()) {
						timeout_2.setEnabled(true);
					}
					TelemetryModuleType moduleType = TelemetryModuleType.values()[moduleType_2.getSelectedIndex()];
					switch(moduleType) {
					case DO8:
					case AO4:
						fail_2.setEnabled(true);
						break;
					default:
						fail_2.setEnabled(false);
					}
				} else {
					// Unticking closes timeout_2 whatever state the global box is in.
					timeout_2.setEnabled(false);
					fail_2.setEnabled(false);					
				}
			}
		});
		
		// Starts unticked, so on a fresh panel each row's timeout is independent.
		cbGlobalTimeoutEn = new JCheckBox("Apply timeout to all");
		cbGlobalTimeoutEn.setEnabled(true);
		cbGlobalTimeoutEn.setToolTipText("");
		// Ticking makes timeout_1 the only editable timeout and copies its value into the other
		// eleven, whose listeners then write it to config indexes 1 to 9, 14 and 15. Example: with
		// timeout_1 at 20, each of those entries becomes 20000 ms.
		cbGlobalTimeoutEn.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED) {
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
					// Unticking opens all twelve timeout spinners without checking the rows'
					// enable boxes; the values copied while the box was ticked stay as they are.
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
		// The global box sits alone in column 4, on the same grid line as row 1.
		add(cbGlobalTimeoutEn, "cell 4 2");		
		add(enable_2, "cell 0 3,alignx left");
		
		moduleType_2 = new JComboBox<TelemetryModuleType>(new DefaultComboBoxModel(TelemetryModuleType.values()));
		// Same type table as moduleType_1's listener, for index 1, except that each case also sets
		// timeout_2's state: editable only while enable_2 is ticked and the global box is off.
		moduleType_2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				TelemetryModuleType moduleType = TelemetryModuleType.values()[moduleType_2.getSelectedIndex()];
				int value = RioGUI.getConfig().getTelemetry().getTelemetryModules()[1].getFailSafeValue();
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[1].setModuleType(moduleType);
				switch(moduleType) {
				case DO8:
					if(value>1) {
						fail_2.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					} else {
						fail_2.setModel(new SpinnerNumberModel(value, 0, 1, 1));
					}
					fail_2.setEnabled(enable_2.isSelected());
					timeout_2.setEnabled(enable_2.isSelected()&&(false == cbGlobalTimeoutEn.isSelected()));
					enable_2.setEnabled(true);
					break;
				case AO4:
					if(value>0x7FFF) {
						fail_2.setModel(new SpinnerNumberModel(0, 0, 0x7FFF, 1));
					} else {
						fail_2.setModel(new SpinnerNumberModel(value, 0, 0x7FFF, 1));
					}
					fail_2.setEnabled(enable_2.isSelected());
					timeout_2.setEnabled(enable_2.isSelected()&&(false == cbGlobalTimeoutEn.isSelected()));
					enable_2.setEnabled(true);
					break;
				case Unspecified:
				case Virtual:
					fail_2.setModel(new SpinnerNumberModel(0, 0, 1, 1));					
					fail_2.setEnabled(false);
					timeout_2.setEnabled(enable_2.isSelected()&&(false == cbGlobalTimeoutEn.isSelected()));
					enable_2.setEnabled(true);
					break;					
				case DI8:
				case AI4:
				case PI4:	
					// Clearing a ticked enable_2 fires its listener, which writes false for index
					// 1 and disables fail_2 and timeout_2.
					fail_2.setModel(new SpinnerNumberModel(0, 0, 1, 1));			
					enable_2.setSelected(false);
					enable_2.setEnabled(false);		
					break;
				case COMBO:
					fail_2.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					fail_2.setEnabled(false);
					timeout_2.setEnabled(enable_2.isSelected()&&(false == cbGlobalTimeoutEn.isSelected()));
					enable_2.setEnabled(true);
					break;									
				// Reached only by a constant not named above; the whole row is locked and its box
				// cleared.
				default:
					fail_2.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					fail_2.setEnabled(false);
					timeout_2.setEnabled(false);
					enable_2.setSelected(false);
					enable_2.setEnabled(false);
				}
				((DefaultFormatter)((JFormattedTextField)fail_2.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
				// Stores the possibly reset fail value for index 1, so a value that did not fit
				// the new type is replaced by 0 in the config as well.
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[1].setFailSafeValue((int)fail_2.getValue());
			}
		});
		add(moduleType_2, "cell 1 3,growx");
		
		fail_2 = new JSpinner();
		fail_2.setModel(new SpinnerNumberModel(0, 0, 1, 1));
		((DefaultFormatter)((JFormattedTextField)fail_2.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		// Each committed value is written to config index 1.
		fail_2.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[1].setFailSafeValue((int)fail_2.getValue());
			}			
		});
		add(fail_2, "cell 2 3");
		
		timeout_2 = new JSpinner();
		timeout_2.setModel(new SpinnerNumberModel(10, 1, 1000000, 1));
		((DefaultFormatter)((JFormattedTextField)timeout_2.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		timeout_2.setToolTipText("");
		// Stored in milliseconds for index 1; while the global box is on this spinner is disabled
		// and only takes timeout_1's value.
		timeout_2.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[1].setFailSafeTimeout((int)timeout_2.getValue()*1000);
			}			
		});
		add(timeout_2, "cell 3 3");
		
		enable_3 = new JCheckBox("3");
		enable_3.setSelected(true);
		// Row 3 writes config index 2; on tick its timeout opens only while the global box is off,
		// on untick both its spinners close.
		enable_3.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[2].setFailSafeEnable(enable_3.isSelected());
				if(e.getStateChange() == ItemEvent.SELECTED) {
					if(false == cbGlobalTimeoutEn.isSelected()) {
						timeout_3.setEnabled(true);
					}
					TelemetryModuleType moduleType = TelemetryModuleType.values()[moduleType_3.getSelectedIndex()];
					switch(moduleType) {
					case DO8:
					case AO4:
						fail_3.setEnabled(true);
						break;
					default:
						fail_3.setEnabled(false);
					}
				} else {
					timeout_3.setEnabled(false);
					fail_3.setEnabled(false);					
				}
			}
		});
		add(enable_3, "cell 0 4,alignx left");
		
		moduleType_3 = new JComboBox<TelemetryModuleType>(new DefaultComboBoxModel(TelemetryModuleType.values()));
		moduleType_3.addActionListener(new ActionListener() {
			// Example for this row: picking AO4 with a stored fail value of 500 keeps 500 and, if
			// enable_3 is ticked, opens fail_3 for values up to 32767.
			public void actionPerformed(ActionEvent e) {
				TelemetryModuleType moduleType = TelemetryModuleType.values()[moduleType_3.getSelectedIndex()];
				int value = RioGUI.getConfig().getTelemetry().getTelemetryModules()[2].getFailSafeValue();
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[2].setModuleType(moduleType);
				switch(moduleType) {
				case DO8:
					if(value>1) {
						fail_3.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					} else {
						fail_3.setModel(new SpinnerNumberModel(value, 0, 1, 1));
					}
					fail_3.setEnabled(enable_3.isSelected());
					timeout_3.setEnabled(enable_3.isSelected()&&(false == cbGlobalTimeoutEn.isSelected()));
					enable_3.setEnabled(true);
					break;
				case AO4:
					if(value>0x7FFF) {
						fail_3.setModel(new SpinnerNumberModel(0, 0, 0x7FFF, 1));
					} else {
						fail_3.setModel(new SpinnerNumberModel(value, 0, 0x7FFF, 1));
					}
					fail_3.setEnabled(enable_3.isSelected());
					timeout_3.setEnabled(enable_3.isSelected()&&(false == cbGlobalTimeoutEn.isSelected()));
					enable_3.setEnabled(true);
					break;
				case Unspecified:
				case Virtual:
					fail_3.setModel(new SpinnerNumberModel(0, 0, 1, 1));					
					fail_3.setEnabled(false);
					timeout_3.setEnabled(enable_3.isSelected()&&(false == cbGlobalTimeoutEn.isSelected()));
					enable_3.setEnabled(true);
					break;					
				case DI8:
				case AI4:
				// Input types clear enable_3; if it was ticked, its listener writes false to index
				// 2.
				case PI4:	
					fail_3.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					enable_3.setSelected(false);
					enable_3.setEnabled(false);		
					break;
				case COMBO:
					fail_3.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					fail_3.setEnabled(false);
					timeout_3.setEnabled(enable_3.isSelected()&&(false == cbGlobalTimeoutEn.isSelected()));
					enable_3.setEnabled(true);
					break;									
				default:
					fail_3.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					fail_3.setEnabled(false);
					timeout_3.setEnabled(false);
					enable_3.setSelected(false);
					enable_3.setEnabled(false);
				}
				((DefaultFormatter)((JFormattedTextField)fail_3.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[2].setFailSafeValue((int)fail_3.getValue());
			}
		});
		add(moduleType_3, "cell 1 4,growx");
		
		fail_3 = new JSpinner();
		fail_3.setModel(new SpinnerNumberModel(0, 0, 1, 1));
		((DefaultFormatter)((JFormattedTextField)fail_3.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		// Each committed fail value is written to config index 2.
		fail_3.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[2].setFailSafeValue((int)fail_3.getValue());
			}			
		});
		add(fail_3, "cell 2 4");
		
		timeout_3 = new JSpinner();
		timeout_3.setModel(new SpinnerNumberModel(10, 1, 1000000, 1));
		((DefaultFormatter)((JFormattedTextField)timeout_3.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		timeout_3.setToolTipText("");
		// Index 2 timeout in milliseconds: 45 s is stored as 45000.
		timeout_3.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[2].setFailSafeTimeout((int)timeout_3.getValue()*1000);
			}			
		});
		add(timeout_3, "cell 3 4");
		
		enable_4 = new JCheckBox("4");
		enable_4.setSelected(true);
		// Row 4 follows row 2's rules for config index 3; its fail spinner opens on tick only when
		// the combo shows DO8 or AO4.
		enable_4.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[3].setFailSafeEnable(enable_4.isSelected());
				if(e.getStateChange() == ItemEvent.SELECTED) {
					if(false == cbGlobalTimeoutEn.isSelected()) {
						timeout_4.setEnabled(true);
					}
					TelemetryModuleType moduleType = TelemetryModuleType.values()[moduleType_4.getSelectedIndex()];
					switch(moduleType) {
					case DO8:
					case AO4:
						fail_4.setEnabled(true);
						break;
					default:
						fail_4.setEnabled(false);
					}
				} else {
					timeout_4.setEnabled(false);
					fail_4.setEnabled(false);					
				}
			}
		});
		add(enable_4, "cell 0 5,alignx left");
		
		moduleType_4 = new JComboBox<TelemetryModuleType>(new DefaultComboBoxModel(TelemetryModuleType.values()));
		moduleType_4.addActionListener(new ActionListener() {
			// Example: picking DO8 with a stored 1 keeps 1; with a stored 255 the spinner restarts
			// at 0, and the write after the switch stores that 0 in index 3.
			public void actionPerformed(ActionEvent e) {
				TelemetryModuleType moduleType = TelemetryModuleType.values()[moduleType_4.getSelectedIndex()];
				int value = RioGUI.getConfig().getTelemetry().getTelemetryModules()[3].getFailSafeValue();
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[3].setModuleType(moduleType);
				switch(moduleType) {
				case DO8:
					if(value>1) {
						fail_4.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					} else {
						fail_4.setModel(new SpinnerNumberModel(value, 0, 1, 1));
					}
					fail_4.setEnabled(enable_4.isSelected());
					timeout_4.setEnabled(enable_4.isSelected()&&(false == cbGlobalTimeoutEn.isSelected()));
					enable_4.setEnabled(true);
					break;
				case AO4:
					if(value>0x7FFF) {
						fail_4.setModel(new SpinnerNumberModel(0, 0, 0x7FFF, 1));
					} else {
						fail_4.setModel(new SpinnerNumberModel(value, 0, 0x7FFF, 1));
					}
					fail_4.setEnabled(enable_4.isSelected());
					timeout_4.setEnabled(enable_4.isSelected()&&(false == cbGlobalTimeoutEn.isSelected()));
					enable_4.setEnabled(true);
					break;
				case Unspecified:
				case Virtual:
					fail_4.setModel(new SpinnerNumberModel(0, 0, 1, 1));					
					fail_4.setEnabled(false);
					timeout_4.setEnabled(enable_4.isSelected()&&(false == cbGlobalTimeoutEn.isSelected()));
					enable_4.setEnabled(true);
					break;					
				case DI8:
				case AI4:
				case PI4:	
					fail_4.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					enable_4.setSelected(false);
					enable_4.setEnabled(false);		
					break;
				case COMBO:
					fail_4.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					fail_4.setEnabled(false);
					timeout_4.setEnabled(enable_4.isSelected()&&(false == cbGlobalTimeoutEn.isSelected()));
					enable_4.setEnabled(true);
					break;									
				default:
					fail_4.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					fail_4.setEnabled(false);
					timeout_4.setEnabled(false);
					enable_4.setSelected(false);
					enable_4.setEnabled(false);
				}
				((DefaultFormatter)((JFormattedTextField)fail_4.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
				// Writes fail_4's value, possibly reset to 0, to index 3.
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[3].setFailSafeValue((int)fail_4.getValue());
			}
		});
		add(moduleType_4, "cell 1 5,growx");
		
		fail_4 = new JSpinner();
		fail_4.setModel(new SpinnerNumberModel(0, 0, 1, 1));
		((DefaultFormatter)((JFormattedTextField)fail_4.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		fail_4.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[3].setFailSafeValue((int)fail_4.getValue());
			}			
		});
		add(fail_4, "cell 2 5");
		
		timeout_4 = new JSpinner();
		timeout_4.setModel(new SpinnerNumberModel(10, 1, 1000000, 1));
		((DefaultFormatter)((JFormattedTextField)timeout_4.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		timeout_4.setToolTipText("");
		// Stored as seconds times 1000 in index 3; while the global box is on this spinner is
		// disabled and only takes timeout_1's value.
		timeout_4.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[3].setFailSafeTimeout((int)timeout_4.getValue()*1000);
			}			
		});
		add(timeout_4, "cell 3 5");
		
		enable_5 = new JCheckBox("5");
		enable_5.setSelected(true);
		// Row 5 applies the row 2 rules to config index 4.
		enable_5.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[4].setFailSafeEnable(enable_5.isSelected());
				if(e.getStateChange() == ItemEvent.SELECTED) {
					if(false == cbGlobalTimeoutEn.isSelected()) {
						timeout_5.setEnabled(true);
					}
					TelemetryModuleType moduleType = TelemetryModuleType.values()[moduleType_5.getSelectedIndex()];
					switch(moduleType) {
					case DO8:
					case AO4:
						fail_5.setEnabled(true);
						break;
					default:
						fail_5.setEnabled(false);
					}
				} else {
					timeout_5.setEnabled(false);
					fail_5.setEnabled(false);					
				}
			}
		});
		add(enable_5, "cell 0 6,alignx left");
		
		moduleType_5 = new JComboBox<TelemetryModuleType>(new DefaultComboBoxModel(TelemetryModuleType.values()));
		moduleType_5.addActionListener(new ActionListener() {
			// Example: choosing COMBO leaves fail_5 at 0 and disabled even when enable_5 is
			// ticked, while timeout_5 follows enable_5 and the global box.
			public void actionPerformed(ActionEvent e) {
				TelemetryModuleType moduleType = TelemetryModuleType.values()[moduleType_5.getSelectedIndex()];
				int value = RioGUI.getConfig().getTelemetry().getTelemetryModules()[4].getFailSafeValue();
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[4].setModuleType(moduleType);
				switch(moduleType) {
				case DO8:
					if(value>1) {
						fail_5.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					} else {
						fail_5.setModel(new SpinnerNumberModel(value, 0, 1, 1));
					}
					fail_5.setEnabled(enable_5.isSelected());
					timeout_5.setEnabled(enable_5.isSelected()&&(false == cbGlobalTimeoutEn.isSelected()));
					enable_5.setEnabled(true);
					break;
				case AO4:
					if(value>0x7FFF) {
						fail_5.setModel(new SpinnerNumberModel(0, 0, 0x7FFF, 1));
					} else {
						fail_5.setModel(new SpinnerNumberModel(value, 0, 0x7FFF, 1));
					}
					fail_5.setEnabled(enable_5.isSelected());
					timeout_5.setEnabled(enable_5.isSelected()&&(false == cbGlobalTimeoutEn.isSelected()));
					enable_5.setEnabled(true);
					break;
				case Unspecified:
				case Virtual:
					fail_5.setModel(new SpinnerNumberModel(0, 0, 1, 1));					
					fail_5.setEnabled(false);
					timeout_5.setEnabled(enable_5.isSelected()&&(false == cbGlobalTimeoutEn.isSelected()));
					enable_5.setEnabled(true);
					break;					
				case DI8:
				case AI4:
				case PI4:	
					fail_5.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					enable_5.setSelected(false);
					enable_5.setEnabled(false);		
					break;
				case COMBO:
					fail_5.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					fail_5.setEnabled(false);
					timeout_5.setEnabled(enable_5.isSelected()&&(false == cbGlobalTimeoutEn.isSelected()));
					enable_5.setEnabled(true);
					break;									
				default:
					fail_5.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					fail_5.setEnabled(false);
					timeout_5.setEnabled(false);
					enable_5.setSelected(false);
					enable_5.setEnabled(false);
				}
				((DefaultFormatter)((JFormattedTextField)fail_5.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
				// Writes fail_5's value to index 4 after the model has been rebuilt for the chosen
				// type.
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[4].setFailSafeValue((int)fail_5.getValue());
			}
		});
		add(moduleType_5, "cell 1 6,growx");
		
		fail_5 = new JSpinner();
		fail_5.setModel(new SpinnerNumberModel(0, 0, 1, 1));
		((DefaultFormatter)((JFormattedTextField)fail_5.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		fail_5.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[4].setFailSafeValue((int)fail_5.getValue());
			}			
		});
		add(fail_5, "cell 2 6");
		
		timeout_5 = new JSpinner();
		timeout_5.setModel(new SpinnerNumberModel(10, 1, 1000000, 1));
		((DefaultFormatter)((JFormattedTextField)timeout_5.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		timeout_5.setToolTipText("");
		// Index 4 timeout in milliseconds, for instance 5 s stored as 5000.
		timeout_5.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[4].setFailSafeTimeout((int)timeout_5.getValue()*1000);
			}			
		});
		add(timeout_5, "cell 3 6");
		
		enable_6 = new JCheckBox("6");
		enable_6.setSelected(true);
		// Row 6 applies the row 2 rules to config index 5.
		enable_6.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[5].setFailSafeEnable(enable_6.isSelected());
				if(e.getStateChange() == ItemEvent.SELECTED) {
					if(false == cbGlobalTimeoutEn.isSelected()) {
						timeout_6.setEnabled(true);
					}
					TelemetryModuleType moduleType = TelemetryModuleType.values()[moduleType_6.getSelectedIndex()];
					switch(moduleType) {
					case DO8:
					case AO4:
						fail_6.setEnabled(true);
						break;
					default:
						fail_6.setEnabled(false);
					}
				} else {
					timeout_6.setEnabled(false);
					fail_6.setEnabled(false);					
				}
			}
		});
		add(enable_6, "cell 0 7,alignx left");
		
		moduleType_6 = new JComboBox<TelemetryModuleType>(new DefaultComboBoxModel(TelemetryModuleType.values()));
		moduleType_6.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				TelemetryModuleType moduleType = TelemetryModuleType.values()[moduleType_6.getSelectedIndex()];
				int value = RioGUI.getConfig().getTelemetry().getTelemetryModules()[5].getFailSafeValue();
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[5].setModuleType(moduleType);
				switch(moduleType) {
				case DO8:
					if(value>1) {
						fail_6.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					} else {
						fail_6.setModel(new SpinnerNumberModel(value, 0, 1, 1));
					}
					fail_6.setEnabled(enable_6.isSelected());
					timeout_6.setEnabled(enable_6.isSelected()&&(false == cbGlobalTimeoutEn.isSelected()));
					enable_6.setEnabled(true);
					break;
				case AO4:
					if(value>0x7FFF) {
						fail_6.setModel(new SpinnerNumberModel(0, 0, 0x7FFF, 1));
					} else {
						fail_6.setModel(new SpinnerNumberModel(value, 0, 0x7FFF, 1));
					}
					fail_6.setEnabled(enable_6.isSelected());
					timeout_6.setEnabled(enable_6.isSelected()&&(false == cbGlobalTimeoutEn.isSelected()));
					enable_6.setEnabled(true);
					break;
				// For Unspecified or Virtual the fail value is fixed at 0, yet the row can be
				// ticked and its timeout edited when the global box is off.
				case Unspecified:
				case Virtual:
					fail_6.setModel(new SpinnerNumberModel(0, 0, 1, 1));					
					fail_6.setEnabled(false);
					timeout_6.setEnabled(enable_6.isSelected()&&(false == cbGlobalTimeoutEn.isSelected()));
					enable_6.setEnabled(true);
					break;					
				case DI8:
				case AI4:
				case PI4:	
					fail_6.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					enable_6.setSelected(false);
					enable_6.setEnabled(false);		
					break;
				case COMBO:
					fail_6.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					fail_6.setEnabled(false);
					timeout_6.setEnabled(enable_6.isSelected()&&(false == cbGlobalTimeoutEn.isSelected()));
					enable_6.setEnabled(true);
					break;									
				default:
					fail_6.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					fail_6.setEnabled(false);
					timeout_6.setEnabled(false);
					enable_6.setSelected(false);
					enable_6.setEnabled(false);
				}
				((DefaultFormatter)((JFormattedTextField)fail_6.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[5].setFailSafeValue((int)fail_6.getValue());
			}
		});
		add(moduleType_6, "cell 1 7,growx");
		
		fail_6 = new JSpinner();
		fail_6.setModel(new SpinnerNumberModel(0, 0, 1, 1));
		((DefaultFormatter)((JFormattedTextField)fail_6.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		// Each committed fail value is written to config index 5.
		fail_6.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[5].setFailSafeValue((int)fail_6.getValue());
			}			
		});
		add(fail_6, "cell 2 7");
		
		timeout_6 = new JSpinner();
		timeout_6.setModel(new SpinnerNumberModel(10, 1, 1000000, 1));
		((DefaultFormatter)((JFormattedTextField)timeout_6.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		timeout_6.setToolTipText("");
		// Index 5 timeout, seconds times 1000.
		timeout_6.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[5].setFailSafeTimeout((int)timeout_6.getValue()*1000);
			}			
		});
		add(timeout_6, "cell 3 7");
		
		enable_7 = new JCheckBox("7");
		enable_7.setSelected(true);
		// Row 7 applies the row 2 rules to config index 6.
		enable_7.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[6].setFailSafeEnable(enable_7.isSelected());
				if(e.getStateChange() == ItemEvent.SELECTED) {
					if(false == cbGlobalTimeoutEn.isSelected()) {
						timeout_7.setEnabled(true);
					}
					TelemetryModuleType moduleType = TelemetryModuleType.values()[moduleType_7.getSelectedIndex()];
					switch(moduleType) {
					case DO8:
					case AO4:
						fail_7.setEnabled(true);
						break;
					default:
						fail_7.setEnabled(false);
					}
				} else {
					timeout_7.setEnabled(false);
					fail_7.setEnabled(false);					
				}
			}
		});
		add(enable_7, "cell 0 8,alignx left");
		
		moduleType_7 = new JComboBox<TelemetryModuleType>(new DefaultComboBoxModel(TelemetryModuleType.values()));
		moduleType_7.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				TelemetryModuleType moduleType = TelemetryModuleType.values()[moduleType_7.getSelectedIndex()];
				int value = RioGUI.getConfig().getTelemetry().getTelemetryModules()[6].getFailSafeValue();
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[6].setModuleType(moduleType);
				switch(moduleType) {
				case DO8:
					if(value>1) {
						fail_7.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					} else {
						fail_7.setModel(new SpinnerNumberModel(value, 0, 1, 1));
					}
					fail_7.setEnabled(enable_7.isSelected());
					timeout_7.setEnabled(enable_7.isSelected()&&(false == cbGlobalTimeoutEn.isSelected()));
					enable_7.setEnabled(true);
					break;
				case AO4:
					if(value>0x7FFF) {
						fail_7.setModel(new SpinnerNumberModel(0, 0, 0x7FFF, 1));
					} else {
						fail_7.setModel(new SpinnerNumberModel(value, 0, 0x7FFF, 1));
					}
					fail_7.setEnabled(enable_7.isSelected());
					timeout_7.setEnabled(enable_7.isSelected()&&(false == cbGlobalTimeoutEn.isSelected()));
					enable_7.setEnabled(true);
					break;
				case Unspecified:
				case Virtual:
					fail_7.setModel(new SpinnerNumberModel(0, 0, 1, 1));					
					fail_7.setEnabled(false);
					timeout_7.setEnabled(enable_7.isSelected()&&(false == cbGlobalTimeoutEn.isSelected()));
					enable_7.setEnabled(true);
					break;					
				// Input types: a ticked enable_7 is cleared first, so its listener writes false to
				// index 6 and disables fail_7 and timeout_7, then the box is disabled.
				case DI8:
				case AI4:
				case PI4:	
					fail_7.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					enable_7.setSelected(false);
					enable_7.setEnabled(false);
					break;
				case COMBO:
					fail_7.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					fail_7.setEnabled(false);
					timeout_7.setEnabled(enable_7.isSelected()&&(false == cbGlobalTimeoutEn.isSelected()));
					enable_7.setEnabled(true);
					break;									
				default:
					fail_7.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					fail_7.setEnabled(false);
					timeout_7.setEnabled(false);
					enable_7.setSelected(false);
					enable_7.setEnabled(false);
				}
				((DefaultFormatter)((JFormattedTextField)fail_7.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[6].setFailSafeValue((int)fail_7.getValue());
			}
		});
		add(moduleType_7, "cell 1 8,growx");
		
		fail_7 = new JSpinner();
		fail_7.setModel(new SpinnerNumberModel(0, 0, 1, 1));
		((DefaultFormatter)((JFormattedTextField)fail_7.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		// Each committed fail value is written to config index 6.
		fail_7.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[6].setFailSafeValue((int)fail_7.getValue());
			}			
		});
		add(fail_7, "cell 2 8");
		
		timeout_7 = new JSpinner();
		timeout_7.setModel(new SpinnerNumberModel(10, 1, 1000000, 1));
		((DefaultFormatter)((JFormattedTextField)timeout_7.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		timeout_7.setToolTipText("");
		// Index 6 timeout, seconds times 1000.
		timeout_7.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[6].setFailSafeTimeout((int)timeout_7.getValue()*1000);
			}			
		});
		add(timeout_7, "cell 3 8");
		
		enable_8 = new JCheckBox("8");
		enable_8.setSelected(true);
		// Row 8 applies the row 2 rules to config index 7.
		enable_8.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[7].setFailSafeEnable(enable_8.isSelected());
				if(e.getStateChange() == ItemEvent.SELECTED) {
					if(false == cbGlobalTimeoutEn.isSelected()) {
						timeout_8.setEnabled(true);
					}
					TelemetryModuleType moduleType = TelemetryModuleType.values()[moduleType_8.getSelectedIndex()];
					switch(moduleType) {
					case DO8:
					case AO4:
						fail_8.setEnabled(true);
						break;
					default:
						fail_8.setEnabled(false);
					}
				} else {
					timeout_8.setEnabled(false);
					fail_8.setEnabled(false);					
				}
			}
		});
		add(enable_8, "cell 0 9,alignx left");
		
		moduleType_8 = new JComboBox<TelemetryModuleType>(new DefaultComboBoxModel(TelemetryModuleType.values()));
		moduleType_8.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				TelemetryModuleType moduleType = TelemetryModuleType.values()[moduleType_8.getSelectedIndex()];
				int value = RioGUI.getConfig().getTelemetry().getTelemetryModules()[7].getFailSafeValue();
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[7].setModuleType(moduleType);
				switch(moduleType) {
				case DO8:
					if(value>1) {
						fail_8.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					} else {
						fail_8.setModel(new SpinnerNumberModel(value, 0, 1, 1));
					}
					fail_8.setEnabled(enable_8.isSelected());
					timeout_8.setEnabled(enable_8.isSelected()&&(false == cbGlobalTimeoutEn.isSelected()));
					enable_8.setEnabled(true);
					break;
				case AO4:
					if(value>0x7FFF) {
						fail_8.setModel(new SpinnerNumberModel(0, 0, 0x7FFF, 1));
					} else {
						fail_8.setModel(new SpinnerNumberModel(value, 0, 0x7FFF, 1));
					}
					fail_8.setEnabled(enable_8.isSelected());
					timeout_8.setEnabled(enable_8.isSelected()&&(false == cbGlobalTimeoutEn.isSelected()));
					enable_8.setEnabled(true);
					break;
				case Unspecified:
				case Virtual:
					fail_8.setModel(new SpinnerNumberModel(0, 0, 1, 1));					
					fail_8.setEnabled(false);
					timeout_8.setEnabled(enable_8.isSelected()&&(false == cbGlobalTimeoutEn.isSelected()));
					enable_8.setEnabled(true);
					break;					
				case DI8:
				case AI4:
				case PI4:	
					fail_8.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					enable_8.setSelected(false);
					enable_8.setEnabled(false);
					break;
				case COMBO:
					fail_8.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					fail_8.setEnabled(false);
					timeout_8.setEnabled(enable_8.isSelected()&&(false == cbGlobalTimeoutEn.isSelected()));
					enable_8.setEnabled(true);
					break;									
				// Reached only by a constant not named above; fail_8 and timeout_8 are locked and
				// enable_8 cleared and disabled.
				default:
					fail_8.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					fail_8.setEnabled(false);
					timeout_8.setEnabled(false);
					enable_8.setSelected(false);
					enable_8.setEnabled(false);
				}
				((DefaultFormatter)((JFormattedTextField)fail_8.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[7].setFailSafeValue((int)fail_8.getValue());
			}
		});
		add(moduleType_8, "cell 1 9,growx");
		
		fail_8 = new JSpinner();
		fail_8.setModel(new SpinnerNumberModel(0, 0, 1, 1));
		((DefaultFormatter)((JFormattedTextField)fail_8.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		// Each committed fail value is written to config index 7.
		fail_8.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[7].setFailSafeValue((int)fail_8.getValue());
			}			
		});
		add(fail_8, "cell 2 9");
		
		timeout_8 = new JSpinner();
		timeout_8.setModel(new SpinnerNumberModel(10, 1, 1000000, 1));
		((DefaultFormatter)((JFormattedTextField)timeout_8.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		timeout_8.setToolTipText("");
		// Index 7 timeout, seconds times 1000.
		timeout_8.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[7].setFailSafeTimeout((int)timeout_8.getValue()*1000);
			}			
		});
		add(timeout_8, "cell 3 9");
		
		enable_9 = new JCheckBox("9");
		enable_9.setSelected(true);
		// Row 9 applies the row 2 rules to config index 8.
		enable_9.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[8].setFailSafeEnable(enable_9.isSelected());
				if(e.getStateChange() == ItemEvent.SELECTED) {
					if(false == cbGlobalTimeoutEn.isSelected()) {
						timeout_9.setEnabled(true);
					}
					TelemetryModuleType moduleType = TelemetryModuleType.values()[moduleType_9.getSelectedIndex()];
					switch(moduleType) {
					case DO8:
					case AO4:
						fail_9.setEnabled(true);
						break;
					default:
						fail_9.setEnabled(false);
					}
				} else {
					timeout_9.setEnabled(false);
					fail_9.setEnabled(false);					
				}
			}
		});
		add(enable_9, "cell 0 10,alignx left");
		
		moduleType_9 = new JComboBox<TelemetryModuleType>(new DefaultComboBoxModel(TelemetryModuleType.values()));
		moduleType_9.addActionListener(new ActionListener() {
			// Same type table for index 8; the stored fail value is kept only when it fits the new
			// range, otherwise fail_9 restarts at 0.
			public void actionPerformed(ActionEvent e) {
				TelemetryModuleType moduleType = TelemetryModuleType.values()[moduleType_9.getSelectedIndex()];
				int value = RioGUI.getConfig().getTelemetry().getTelemetryModules()[8].getFailSafeValue();
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[8].setModuleType(moduleType);
				switch(moduleType) {
				case DO8:
					if(value>1) {
						fail_9.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					} else {
						fail_9.setModel(new SpinnerNumberModel(value, 0, 1, 1));
					}
					fail_9.setEnabled(enable_9.isSelected());
					timeout_9.setEnabled(enable_9.isSelected()&&(false == cbGlobalTimeoutEn.isSelected()));
					enable_9.setEnabled(true);
					break;
				case AO4:
					if(value>0x7FFF) {
						fail_9.setModel(new SpinnerNumberModel(0, 0, 0x7FFF, 1));
					} else {
						fail_9.setModel(new SpinnerNumberModel(value, 0, 0x7FFF, 1));
					}
					fail_9.setEnabled(enable_9.isSelected());
					timeout_9.setEnabled(enable_9.isSelected()&&(false == cbGlobalTimeoutEn.isSelected()));
					enable_9.setEnabled(true);
					break;
				case Unspecified:
				case Virtual:
					fail_9.setModel(new SpinnerNumberModel(0, 0, 1, 1));					
					fail_9.setEnabled(false);
					timeout_9.setEnabled(enable_9.isSelected()&&(false == cbGlobalTimeoutEn.isSelected()));
					enable_9.setEnabled(true);
					break;					
				case DI8:
				case AI4:
				case PI4:	
					fail_9.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					enable_9.setSelected(false);
					enable_9.setEnabled(false);		
					break;
				case COMBO:
					fail_9.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					fail_9.setEnabled(false);
					timeout_9.setEnabled(enable_9.isSelected()&&(false == cbGlobalTimeoutEn.isSelected()));
					enable_9.setEnabled(true);
					break;									
				default:
					fail_9.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					fail_9.setEnabled(false);
					timeout_9.setEnabled(false);
					enable_9.setSelected(false);
					enable_9.setEnabled(false);
				}
				((DefaultFormatter)((JFormattedTextField)fail_9.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[8].setFailSafeValue((int)fail_9.getValue());
			}
		});
		add(moduleType_9, "cell 1 10,growx");
		
		fail_9 = new JSpinner();
		fail_9.setModel(new SpinnerNumberModel(0, 0, 1, 1));
		((DefaultFormatter)((JFormattedTextField)fail_9.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		// Each committed fail value is written to config index 8.
		fail_9.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[8].setFailSafeValue((int)fail_9.getValue());
			}			
		});
		add(fail_9, "cell 2 10");
		
		timeout_9 = new JSpinner();
		timeout_9.setModel(new SpinnerNumberModel(10, 1, 1000000, 1));
		((DefaultFormatter)((JFormattedTextField)timeout_9.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		timeout_9.setToolTipText("");
		// Index 8 timeout, seconds times 1000.
		timeout_9.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[8].setFailSafeTimeout((int)timeout_9.getValue()*1000);
			}			
		});
		add(timeout_9, "cell 3 10");
		
		enable_10 = new JCheckBox("10");
		enable_10.setSelected(true);
		// Row 10 applies the row 2 rules to config index 9, the last of the editable rows.
		enable_10.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[9].setFailSafeEnable(enable_10.isSelected());
				if(e.getStateChange() == ItemEvent.SELECTED) {
					if(false == cbGlobalTimeoutEn.isSelected()) {
						timeout_10.setEnabled(true);
					}
					TelemetryModuleType moduleType = TelemetryModuleType.values()[moduleType_10.getSelectedIndex()];
					switch(moduleType) {
					case DO8:
					case AO4:
						fail_10.setEnabled(true);
						break;
					default:
						fail_10.setEnabled(false);
					}
				} else {
					timeout_10.setEnabled(false);
					fail_10.setEnabled(false);					
				}
			}
		});
		add(enable_10, "cell 0 11,alignx left");
		
		moduleType_10 = new JComboBox<TelemetryModuleType>(new DefaultComboBoxModel(TelemetryModuleType.values()));
		moduleType_10.addActionListener(new ActionListener() {
			// Same type table for index 9, the last row the master box, Refresh and set() drive.
			public void actionPerformed(ActionEvent e) {
				TelemetryModuleType moduleType = TelemetryModuleType.values()[moduleType_10.getSelectedIndex()];
				int value = RioGUI.getConfig().getTelemetry().getTelemetryModules()[9].getFailSafeValue();
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[9].setModuleType(moduleType);
				switch(moduleType) {
				case DO8:
					if(value>1) {
						fail_10.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					} else {
						fail_10.setModel(new SpinnerNumberModel(value, 0, 1, 1));
					}
					fail_10.setEnabled(enable_10.isSelected());
					timeout_10.setEnabled(enable_10.isSelected()&&(false == cbGlobalTimeoutEn.isSelected()));
					enable_10.setEnabled(true);
					break;
				case AO4:
					if(value>0x7FFF) {
						fail_10.setModel(new SpinnerNumberModel(0, 0, 0x7FFF, 1));
					} else {
						fail_10.setModel(new SpinnerNumberModel(value, 0, 0x7FFF, 1));
					}
					fail_10.setEnabled(enable_10.isSelected());
					timeout_10.setEnabled(enable_10.isSelected()&&(false == cbGlobalTimeoutEn.isSelected()));
					enable_10.setEnabled(true);
					break;
				case Unspecified:
				case Virtual:
					fail_10.setModel(new SpinnerNumberModel(0, 0, 1, 1));					
					fail_10.setEnabled(false);
					timeout_10.setEnabled(enable_10.isSelected()&&(false == cbGlobalTimeoutEn.isSelected()));
					enable_10.setEnabled(true);
					break;					
				case DI8:
				case AI4:
				case PI4:	
					fail_10.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					enable_10.setSelected(false);
					enable_10.setEnabled(false);		
					break;
				case COMBO:
					fail_10.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					fail_10.setEnabled(false);
					timeout_10.setEnabled(enable_10.isSelected()&&(false == cbGlobalTimeoutEn.isSelected()));
					enable_10.setEnabled(true);
					break;									
				default:
					fail_10.setModel(new SpinnerNumberModel(0, 0, 1, 1));
					fail_10.setEnabled(false);
					timeout_10.setEnabled(false);
					enable_10.setSelected(false);
					enable_10.setEnabled(false);
				}
				((DefaultFormatter)((JFormattedTextField)fail_10.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
				// Stores the possibly reset fail value for index 9.
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[9].setFailSafeValue((int)fail_10.getValue());
			}
		});
		add(moduleType_10, "cell 1 11,growx");
		
		fail_10 = new JSpinner();
		fail_10.setModel(new SpinnerNumberModel(0, 0, 1, 1));
		((DefaultFormatter)((JFormattedTextField)fail_10.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		fail_10.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[9].setFailSafeValue((int)fail_10.getValue());
			}			
		});
		add(fail_10, "cell 2 11");
		
		timeout_10 = new JSpinner();
		timeout_10.setModel(new SpinnerNumberModel(10, 1, 1000000, 1));
		((DefaultFormatter)((JFormattedTextField)timeout_10.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		timeout_10.setToolTipText("");
		// Index 9 timeout, seconds times 1000.
		timeout_10.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[9].setFailSafeTimeout((int)timeout_10.getValue()*1000);
			}			
		});
		add(timeout_10, "cell 3 11");
		
		// Fixed DO-ESD-R row for config index 14: the box is ticked and disabled and has no
		// listener, so it neither reads nor writes the config.
		chckbxDoEsdR = new JCheckBox("");
		chckbxDoEsdR.setEnabled(false);
		chckbxDoEsdR.setSelected(true);
		add(chckbxDoEsdR, "flowx,cell 0 12,alignx left");
		
		lblDoEsdR = new JLabel("DO-ESD-R");
		add(lblDoEsdR, "cell 0 12");
		
		// Display only: 0 to 1, disabled, with no listener, and set() does not load it.
		spDoEsdR = new JSpinner();		
		spDoEsdR.setModel(new SpinnerNumberModel(0, 0, 1, 1));
		spDoEsdR.setEnabled(false);
		add(spDoEsdR, "cell 2 12");
		
		// The only live control of the DO-ESD-R row: it writes index 14 in milliseconds and takes
		// timeout_1's value while the global box is on.
		timeout_15 = new JSpinner();
		timeout_15.setModel(new SpinnerNumberModel(10, 1, 1000000, 1));
		((DefaultFormatter)((JFormattedTextField)timeout_15.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		timeout_15.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[14].setFailSafeTimeout((int)timeout_15.getValue()*1000);
			}			
		});
		add(timeout_15, "cell 3 12");
		
		// Fixed COMBO-ESD-R row for config index 15, built like the DO-ESD-R row: a ticked,
		// disabled box with no listener.
		chckbxComboEsdR = new JCheckBox("");
		chckbxComboEsdR.setEnabled(false);
		chckbxComboEsdR.setSelected(true);
		add(chckbxComboEsdR, "flowx,cell 0 13,alignx left");
		
		lblComboEsdR = new JLabel("COMBO-ESD-R");
		add(lblComboEsdR, "cell 0 13");
		
		// Display only, disabled, not loaded by set().
		spComboEsdR = new JSpinner();
		spComboEsdR.setEnabled(false);
		spComboEsdR.setModel(new SpinnerNumberModel(0, 0, 1, 1));
		add(spComboEsdR, "cell 2 13");
		
		// The only live control of the COMBO-ESD-R row: it writes index 15 in milliseconds and
		// takes timeout_1's value while the global box is on.
		timeout_16 = new JSpinner();
		timeout_16.setModel(new SpinnerNumberModel(10, 1, 1000000, 1));
		((DefaultFormatter)((JFormattedTextField)timeout_16.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		timeout_16.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				RioGUI.getConfig().getTelemetry().getTelemetryModules()[15].setFailSafeTimeout((int)timeout_16.getValue()*1000);
			}			
		});
		add(timeout_16, "cell 3 13");		
	}

	/**
	 * Selects each combo's type from config indexes 0 to 9. Each selection runs the row's action
	 * listener, which writes the same type back, rebuilds the fail spinner from the stored fail
	 * value and updates the row controls; for an input type this clears the row and writes false
	 * as its fail-safe enable.
	 */
	public void refreshModuleTypes() {
		// Selects by item, which the model matches by equals; set() reaches the same item through
		// its ordinal.
		moduleType_1.setSelectedItem(RioGUI.getConfig().getTelemetry().getTelemetryModules()[0].getModuleType());		
		moduleType_2.setSelectedItem(RioGUI.getConfig().getTelemetry().getTelemetryModules()[1].getModuleType());
		moduleType_3.setSelectedItem(RioGUI.getConfig().getTelemetry().getTelemetryModules()[2].getModuleType());
		moduleType_4.setSelectedItem(RioGUI.getConfig().getTelemetry().getTelemetryModules()[3].getModuleType());
		moduleType_5.setSelectedItem(RioGUI.getConfig().getTelemetry().getTelemetryModules()[4].getModuleType());
		moduleType_6.setSelectedItem(RioGUI.getConfig().getTelemetry().getTelemetryModules()[5].getModuleType());
		moduleType_7.setSelectedItem(RioGUI.getConfig().getTelemetry().getTelemetryModules()[6].getModuleType());
		moduleType_8.setSelectedItem(RioGUI.getConfig().getTelemetry().getTelemetryModules()[7].getModuleType());
		moduleType_9.setSelectedItem(RioGUI.getConfig().getTelemetry().getTelemetryModules()[8].getModuleType());
		moduleType_10.setSelectedItem(RioGUI.getConfig().getTelemetry().getTelemetryModules()[9].getModuleType());
	}
	
	/**
	 * Loads config indexes 0 to 9, 14 and 15 into the panel in three passes: enables, then types,
	 * then timeouts. Types come after enables so the type listener sees the loaded enable state;
	 * for example, a module stored as DI8 with fail-safe enabled first gets its box ticked, then
	 * the DI8 case clears it and writes false back for that index.
	 */
	public void set() {
		// Each setSelected fires the row's listener only when the box state changes; that listener
		// writes the same value back and sets the row controls from the type still shown in the
		// combo, which the next pass then updates.
		enable_1.setSelected(RioGUI.getConfig().getTelemetry().getTelemetryModules()[0].getFailSafeEnable());
		enable_2.setSelected(RioGUI.getConfig().getTelemetry().getTelemetryModules()[1].getFailSafeEnable());
		enable_3.setSelected(RioGUI.getConfig().getTelemetry().getTelemetryModules()[2].getFailSafeEnable());
		enable_4.setSelected(RioGUI.getConfig().getTelemetry().getTelemetryModules()[3].getFailSafeEnable());
		enable_5.setSelected(RioGUI.getConfig().getTelemetry().getTelemetryModules()[4].getFailSafeEnable());
		enable_6.setSelected(RioGUI.getConfig().getTelemetry().getTelemetryModules()[5].getFailSafeEnable());
		enable_7.setSelected(RioGUI.getConfig().getTelemetry().getTelemetryModules()[6].getFailSafeEnable());
		enable_8.setSelected(RioGUI.getConfig().getTelemetry().getTelemetryModules()[7].getFailSafeEnable());
		enable_9.setSelected(RioGUI.getConfig().getTelemetry().getTelemetryModules()[8].getFailSafeEnable());
		enable_10.setSelected(RioGUI.getConfig().getTelemetry().getTelemetryModules()[9].getFailSafeEnable());
		
		// No separate pass loads fail values: each type selection runs the combo listener, which
		// reads the stored fail value and uses it as the spinner's start value when it fits the
		// type.
		moduleType_1.setSelectedIndex(RioGUI.getConfig().getTelemetry().getTelemetryModules()[0].getModuleType().ordinal());
		moduleType_2.setSelectedIndex(RioGUI.getConfig().getTelemetry().getTelemetryModules()[1].getModuleType().ordinal());
		moduleType_3.setSelectedIndex(RioGUI.getConfig().getTelemetry().getTelemetryModules()[2].getModuleType().ordinal());
		moduleType_4.setSelectedIndex(RioGUI.getConfig().getTelemetry().getTelemetryModules()[3].getModuleType().ordinal());
		moduleType_5.setSelectedIndex(RioGUI.getConfig().getTelemetry().getTelemetryModules()[4].getModuleType().ordinal());
		moduleType_6.setSelectedIndex(RioGUI.getConfig().getTelemetry().getTelemetryModules()[5].getModuleType().ordinal());
		moduleType_7.setSelectedIndex(RioGUI.getConfig().getTelemetry().getTelemetryModules()[6].getModuleType().ordinal());
		moduleType_8.setSelectedIndex(RioGUI.getConfig().getTelemetry().getTelemetryModules()[7].getModuleType().ordinal());
		moduleType_9.setSelectedIndex(RioGUI.getConfig().getTelemetry().getTelemetryModules()[8].getModuleType().ordinal());
		moduleType_10.setSelectedIndex(RioGUI.getConfig().getTelemetry().getTelemetryModules()[9].getModuleType().ordinal());
		
		//milli-seconds to seconds
		timeout_1.setValue(RioGUI.getConfig().getTelemetry().getTelemetryModules()[0].getFailSafeTimeout()/1000);
		// Integer division truncates: a stored 2500 ms shows as 2 s, and if the shown number
		// changes the listener stores 2000 ms back. With the global box ticked, the timeout_1 line
		// above has already pushed its value into timeout_2 to timeout_10, timeout_15 and
		// timeout_16 and into the config entries of those it changed.
		timeout_2.setValue(RioGUI.getConfig().getTelemetry().getTelemetryModules()[1].getFailSafeTimeout()/1000);
		timeout_3.setValue(RioGUI.getConfig().getTelemetry().getTelemetryModules()[2].getFailSafeTimeout()/1000);
		timeout_4.setValue(RioGUI.getConfig().getTelemetry().getTelemetryModules()[3].getFailSafeTimeout()/1000);
		timeout_5.setValue(RioGUI.getConfig().getTelemetry().getTelemetryModules()[4].getFailSafeTimeout()/1000);
		timeout_6.setValue(RioGUI.getConfig().getTelemetry().getTelemetryModules()[5].getFailSafeTimeout()/1000);
		timeout_7.setValue(RioGUI.getConfig().getTelemetry().getTelemetryModules()[6].getFailSafeTimeout()/1000);
		timeout_8.setValue(RioGUI.getConfig().getTelemetry().getTelemetryModules()[7].getFailSafeTimeout()/1000);
		timeout_9.setValue(RioGUI.getConfig().getTelemetry().getTelemetryModules()[8].getFailSafeTimeout()/1000);
		timeout_10.setValue(RioGUI.getConfig().getTelemetry().getTelemetryModules()[9].getFailSafeTimeout()/1000);
		
		// timeout_15 and timeout_16 read config indexes 14 and 15, the same indexes their
		// listeners write.
		timeout_15.setValue(RioGUI.getConfig().getTelemetry().getTelemetryModules()[14].getFailSafeTimeout()/1000);
		timeout_16.setValue(RioGUI.getConfig().getTelemetry().getTelemetryModules()[15].getFailSafeTimeout()/1000);
	}
}
