/*
 * Lays out a panel of Swing controls that edit the radio settings object returned by
 * `RioGUI.getConfig().getSx()`. Every control except the encryption phrase writes its value
 * straight into that object through a listener. The encryption phrase is copied only when `get()`
 * is called. `set()` goes the other way and pushes the stored values into the controls, which
 * fires the same listeners and writes the values back. The bandwidth combo also drives the
 * frequency group combo, enabling it only for LOW and otherwise forcing group A.
 */
package com.velnedex.rio.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.MaskFormatter;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SxSubPanel extends JPanel {
	private static final long serialVersionUID = 5984896515264075619L;
	
	// LOG
	private static final Logger logger = LogManager.getLogger(SxSubPanel.class);
	
	//UI components here
	private JComboBox<Sx.SxModuleModes> cbRadioMode;
	private JSpinner spHopPattern;
	private JSpinner spNetworkID;
	private JComboBox<Sx.SxRfBandwidth> cbRfBaud;
	private JComboBox<String> cbTxPower;
	private JCheckBox chckbxEnableEncryption;
	private JFormattedTextField fTextEncryptionCode;
	private JSpinner spMultiTransmitCount;

	private JComboBox<Sx.SxFrequencyGroup> cbFrequencyGroup;
	
	private JSpinner spNetworkHops;


	/**
	 * Each component's initial selection is applied before its listener is attached. Construction
	 * therefore leaves the shared settings untouched, and the bandwidth listener never runs while
	 * `cbFrequencyGroup` is still null.
	 */
	public SxSubPanel() {
		setLayout(new MigLayout("", "[][][][][][][][]", "[][][][][]"));
		
		setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "SX900MHz Settings", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		
		JLabel lblRadioMode = new JLabel("Radio Mode");
		add(lblRadioMode, "cell 0 0");
		lblRadioMode.setToolTipText("<html>\r\nOperating mode of the radio module.\r\n</html>");
		
		JLabel lblTxPower = new JLabel("Transmit Power");
		add(lblTxPower, "cell 2 0");
		lblTxPower.setToolTipText("<html>\r\nOutput power for the radio module.\r\n</html>");
		
		JLabel lblFrequencyGroup = new JLabel("Frequency Group");
		add(lblFrequencyGroup, "cell 2 1");
		lblFrequencyGroup.setToolTipText("<html>\r\nAll RIOs in the network must have the same frequency group selected.\r\n</html>");
		
		JLabel lblRfBaud = new JLabel("RF Bandwidth");
		add(lblRfBaud, "cell 0 1");
		lblRfBaud.setToolTipText("<html>\r\nAll RIOs in the network must have the same RF Bandwidth Setting.<br>\r\n</html>");
		
		
		JLabel lblHopPattern = new JLabel("Channel");
		add(lblHopPattern, "cell 4 1");
		lblHopPattern.setToolTipText("<html>\r\nAll RIOs in the network must have the same pattern selected.\r\n</html>");
		
		JLabel lblNetworkId = new JLabel("Network ID");
		add(lblNetworkId, "cell 6 1");
		lblNetworkId.setToolTipText("<html>\r\nAll RIOs in the network must have the same network id.\r\n</html>");
		
		
		JLabel lblMultiTransmitCount = new JLabel("Multi Transmit Count");
		add(lblMultiTransmitCount, "cell 0 2");
		lblMultiTransmitCount.setToolTipText("<html>\r\nSend every message over the air n+1 times. <br>\r\nThis can improve channel reliability at the expense of bandwidth. <br>\r\n</html>");
		
		
		JLabel lblNetworkHops = new JLabel("Network Hops");
		add(lblNetworkHops, "cell 2 2");
		lblNetworkHops.setToolTipText("<html>\r\nMaximum number of hops a message originating from this unit can travel.\r\n</html>");
		
		
		JLabel lblEncryptionPhrase = new JLabel("Encryption Phrase");
		add(lblEncryptionPhrase, "cell 1 4 2 1,alignx trailing");
		lblEncryptionPhrase.setToolTipText("<html>\r\nAll RIOs in the network must have the same encryption settings.<br>\r\n</html>");
		
		
		// Components called out above
		cbRadioMode = new JComboBox<Sx.SxModuleModes>(
				new DefaultComboBoxModel<Sx.SxModuleModes>(Sx.SxModuleModes.values()));
		add(cbRadioMode, "cell 1 0,growx");
		cbRadioMode.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						// Indexing `values()` by the selected index works because the combo model
						// was built from `values()`, so both share enum declaration order.
						RioGUI.getConfig().getSx().setSxModuleMode(
							Sx.SxModuleModes.values()[cbRadioMode.getSelectedIndex()]);
							// 0 = Peer, 1=Repeater
						return;
					}
				});

		cbTxPower = new JComboBox<String>(
				new DefaultComboBoxModel<String>(
						new String[] {"100 mW", "500 mW", "1000 mW"}));
		add(cbTxPower, "cell 3 0,growx");
		cbTxPower.setPrototypeDisplayValue("1000 mW ");
		// Selects "1000 mW" (index 2) before the listener is attached, so the model is not written
		// here.
		cbTxPower.setSelectedIndex(2);
		cbTxPower.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						// Stores the list index (0 = 100 mW, 1 = 500 mW, 2 = 1000 mW), not a power
						// figure.
						RioGUI.getConfig().getSx().setTransmitPower(cbTxPower.getSelectedIndex());
						return;
					}
				});

		// The range 0 to 7 keeps values inside what `setChannel` accepts, so its modulo-8 wrap
		// leaves them unchanged.
		spHopPattern = new JSpinner(new SpinnerNumberModel(0, 0, 7, 1));
		add(spHopPattern, "cell 5 1");
		((DefaultFormatter) ((JFormattedTextField) spHopPattern.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		spHopPattern.addChangeListener(
			new ChangeListener() {
					public void stateChanged(ChangeEvent e) {
						// The model was built with int arguments, so `getValue()` returns an
						// Integer and the cast unboxes it.
						RioGUI.getConfig().getSx().setChannel((int)spHopPattern.getValue());
						return;
					}
		});

		cbRfBaud = new JComboBox<Sx.SxRfBandwidth>(
				new DefaultComboBoxModel<Sx.SxRfBandwidth>(Sx.SxRfBandwidth.values()));
		add(cbRfBaud, "cell 1 1,growx");
		cbRfBaud.setSelectedItem(RioGUI.getConfig().getSx().getRfBandwidth());
		cbRfBaud.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						// `setRfBandwidth` also rebuilds the frequency mask in the settings
						// object.
						RioGUI.getConfig().getSx().setRfBandwidth(
								(Sx.SxRfBandwidth)cbRfBaud.getSelectedItem());
								
						// Index 0 is LOW because the model follows enum order: LOW, then HIGH.
						switch (cbRfBaud.getSelectedIndex()) {
							case 0 : // Low Bandwidth so enable Frequency Group options
								cbFrequencyGroup.setEnabled(true);
								break;
							case 1: // fall thru
							default: // high Bandwidth so restrict options to A
								cbFrequencyGroup.setEnabled(false);
								// Selecting index 0 fires the frequency group listener, which
								// stores group A and rebuilds the mask a second time.
								cbFrequencyGroup.setSelectedIndex(0);
						}
					}
				});
				
		cbFrequencyGroup = new JComboBox<Sx.SxFrequencyGroup>(
				new DefaultComboBoxModel<Sx.SxFrequencyGroup>(Sx.SxFrequencyGroup.values()));
		add(cbFrequencyGroup, "cell 3 1,growx");
		cbFrequencyGroup.setSelectedItem(RioGUI.getConfig().getSx().getFrequencyGroup());
		cbFrequencyGroup.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						RioGUI.getConfig().getSx().setFrequencyGroup(
								(Sx.SxFrequencyGroup)cbFrequencyGroup.getSelectedItem());
								// Group A or B
					}
				});

		// The minimum of 17 matches the lower bound that `Sx.init()` enforces when it derives a
		// network ID.
		spNetworkID = new JSpinner(new SpinnerNumberModel(17, 17, 32767, 1));
		add(spNetworkID, "cell 7 1");
		((DefaultFormatter) ((JFormattedTextField) spNetworkID.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		spNetworkID.addChangeListener(
				new ChangeListener() {
						public void stateChanged(ChangeEvent e) {
							RioGUI.getConfig().getSx().setNetworkId((int)spNetworkID.getValue());
							return;
						}
					});

		// Range 0 to 5. Per the label's tooltip, a value n sends each message n+1 times, so 0
		// means a single transmission.
		spMultiTransmitCount = new JSpinner(new SpinnerNumberModel(0, 0, 5, 1));
		add(spMultiTransmitCount, "cell 1 2");	
		((DefaultFormatter) ((JFormattedTextField) spMultiTransmitCount.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		spMultiTransmitCount.addChangeListener(
				new ChangeListener() {
						public void stateChanged(ChangeEvent e) {
							RioGUI.getConfig().getSx().setMultiTransmitCount((int)spMultiTransmitCount.getValue());
							return;
						}
					});

		chckbxEnableEncryption = new JCheckBox("Enable Encryption");
		add(chckbxEnableEncryption, "cell 0 4");
		chckbxEnableEncryption.setToolTipText("<html>\r\nAll RIOs in the network must have the same encryption settings.<br>\r\n</html>");
		chckbxEnableEncryption.addItemListener(
				new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						// The item listener fires on both check and uncheck, and reads
						// `isSelected()` so either change stores the current state.
						RioGUI.getConfig().getSx().setEnableEncryption(chckbxEnableEncryption.isSelected());
						return;
					}
				});

		// The spinner allows 1 to 32 hops. 1 is its initial value until `set()` loads the stored
		// count.
		spNetworkHops = new JSpinner(new SpinnerNumberModel(1, 1, 32, 1));
		add(spNetworkHops,"cell 3 2");
		((DefaultFormatter) ((JFormattedTextField) spNetworkHops.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		spNetworkHops.addChangeListener(
				new ChangeListener() {
						public void stateChanged(ChangeEvent e) {
							RioGUI.getConfig().getSx().setNetworkHops((int)spNetworkHops.getValue());
							return;
						}
					});
 
		
		try {
			// Encryption Phrase support text field
			fTextEncryptionCode = new JFormattedTextField(new MaskFormatter("********************************"));
			add(fTextEncryptionCode, "cell 3 4 5 1");
			((DefaultFormatter) fTextEncryptionCode.getFormatter()).setCommitsOnValidEdit(true);
			fTextEncryptionCode.setColumns(32);
			
		} catch (Exception lEx) {//e not used
		}
	}// end of constructor method

	
	/**
	 * `setSelectedItem` fires action events even when the item is unchanged, so the order here
	 * matters. The frequency group is set before the bandwidth. When the bandwidth is HIGH, the
	 * bandwidth listener then forces group A and disables the group combo. When it is LOW, the
	 * listener enables the combo and keeps the stored group.
	 */
	public void set() {
		cbRadioMode.setSelectedIndex(RioGUI.getConfig().getSx().getSxModuleMode().ordinal());
		cbFrequencyGroup.setSelectedItem(RioGUI.getConfig().getSx().getFrequencyGroup());
		cbRfBaud.setSelectedItem(RioGUI.getConfig().getSx().getRfBandwidth());
		cbTxPower.setSelectedIndex(RioGUI.getConfig().getSx().getTransmitPower());
		spHopPattern.setValue(RioGUI.getConfig().getSx().getChannel());
		spNetworkID.setValue(RioGUI.getConfig().getSx().getNetworkId());
		spNetworkHops.setValue(RioGUI.getConfig().getSx().getNetworkHops());
		spMultiTransmitCount.setValue(RioGUI.getConfig().getSx().getMultiTransmitCount());
		chckbxEnableEncryption.setSelected(RioGUI.getConfig().getSx().getEnableEncryption());
		fTextEncryptionCode.setText(RioGUI.getConfig().getSx().getEncryptionPhrase());
	}
	
	/**
	 * The phrase has no listener, so it reaches the settings object only here. Callers must invoke
	 * this before the configuration is saved. `trim()` strips spaces from both ends, including the
	 * padding from the 32-character field.
	 */
	public void get() {
		RioGUI.getConfig().getSx().setEncryptionPhrase(fTextEncryptionCode.getText().trim()); 
	}

	
	
} // end of SxSubPanel class
