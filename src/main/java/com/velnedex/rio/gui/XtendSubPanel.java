/*
 * Swing panel that edits radio settings kept in static fields of Xtend and lays its controls out
 * in a MigLayout grid addressed by "cell column row" strings. Every control except the encryption
 * phrase field has a listener that writes its value into the matching Xtend field as soon as the
 * user changes it. set() copies the Xtend fields back into the controls. get() copies the
 * encryption phrase, the one value with no listener, so the phrase reaches Xtend only when get()
 * is called.
 */
package com.velnedex.rio.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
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

public class XtendSubPanel extends JPanel {

	private static final long serialVersionUID = -4524039915180962363L;
	
	private static final Logger logger = LogManager.getLogger();
	
	private JComboBox cbRadioMode;
	private JSpinner spHopPattern;
	private JSpinner spNetworkID;
	private JComboBox cbTxPower;
	private JCheckBox chckbxEnableEncryption;
	private JFormattedTextField fTextEncryptionCode;
	private JSpinner spMultiTransmitCount;

	public XtendSubPanel() {
		setLayout(new MigLayout("", "[][][][][grow]", "[][][][][][][][]"));
		setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "SS900MHz Settings", TitledBorder.LEADING,
		        TitledBorder.TOP, null, null));

		JLabel lblRadioMode = new JLabel("Radio Mode");
		lblRadioMode.setToolTipText("<html>\r\nOperating mode of the radio module.\r\n</html>");
		add(lblRadioMode, "cell 0 0");

		// The model lists the enum constants in declaration order, so a combo index equals the
		// constant's ordinal; both the listener below and set() rely on that match.
		cbRadioMode = new JComboBox(new DefaultComboBoxModel(Xtend.XtendModuleModes.values()));
		cbRadioMode.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Xtend.xtendModuleMode = Xtend.XtendModuleModes.values()[cbRadioMode.getSelectedIndex()];
			}
		});
		add(cbRadioMode, "cell 1 0,growx");

		spHopPattern = new JSpinner();
		spHopPattern.setModel(new SpinnerNumberModel(2, 0, 9, 1));

		JComponent spHopPatternEditor = spHopPattern.getEditor();
		// A default JSpinner number editor holds its formatted text field as child 0. Committing
		// on every valid edit makes the ChangeListener fire while the user types, not only after
		// Enter or a focus change.
		JFormattedTextField spHopPatternTextField = (JFormattedTextField) spHopPatternEditor.getComponent(0);
		DefaultFormatter spHopPatternFormatter = (DefaultFormatter) spHopPatternTextField.getFormatter();
		spHopPatternFormatter.setCommitsOnValidEdit(true);
		
		spHopPattern.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// The model was built from int arguments and so holds an Integer, which this cast
				// unboxes.
				Xtend.channel = (int) spHopPattern.getValue();
			}
		});

		JLabel lblTxPower = new JLabel("Transmit Power");
		lblTxPower.setToolTipText("<html>\r\nOutput power for the radio module.\r\n</html>");
		add(lblTxPower, "cell 2 0");

		cbTxPower = new JComboBox();
		cbTxPower.setModel(new DefaultComboBoxModel(new String[] {"1 mW", "10 mW", "100 mW", "500 mW", "1000 mW"}));
		// The default index is set before the listener is attached, so it does not write
		// Xtend.txpwr.
		cbTxPower.setSelectedIndex(4);
		cbTxPower.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Stores the list position, not milliwatts: choosing "100 mW" stores 2.
				Xtend.txpwr = cbTxPower.getSelectedIndex();
			}
		});
		add(cbTxPower, "cell 3 0,growx");

		JLabel lblHopPattern = new JLabel("Hop Pattern");
		lblHopPattern.setToolTipText("<html>\r\nAll RIOs in the network must have the same channel selected.\r\n</html>");
		add(lblHopPattern, "cell 0 1");
		add(spHopPattern, "cell 1 1");

		JLabel lblNetworkId = new JLabel("Network ID");
		lblNetworkId.setToolTipText("<html>\r\nAll RIOs in the network must have the same network id.\r\n</html>");
		add(lblNetworkId, "cell 2 1");
		
		spNetworkID = new JSpinner();
		// Accepts 17 to 32767 and starts at 31426.
		spNetworkID.setModel(new SpinnerNumberModel(31426, 17, 32767, 1));

		JComponent spNetworkIDEditor = spNetworkID.getEditor();
		JFormattedTextField spNetworkIDTextField = (JFormattedTextField) spNetworkIDEditor.getComponent(0);
		DefaultFormatter spNetworkIDFormatter = (DefaultFormatter) spNetworkIDTextField.getFormatter();
		spNetworkIDFormatter.setCommitsOnValidEdit(true);
		
		spNetworkID.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				Xtend.networkId = (int) spNetworkID.getValue();
			}
		});
		add(spNetworkID, "cell 3 1");
		
		JLabel lblMultiTransmitCount = new JLabel("Multi Transmit Count");
		lblMultiTransmitCount.setToolTipText("<html>\r\nSend every message over the air n+1 times. <br>\r\nThis can improve channel reliability at the expense of bandwidth. <br>\r\n</html>");
		add(lblMultiTransmitCount, "cell 0 2");
		
		chckbxEnableEncryption = new JCheckBox("Enable Encryption");
		chckbxEnableEncryption.setVisible(true);
		chckbxEnableEncryption.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				Xtend.enableEncryption = chckbxEnableEncryption.isSelected();
			}
		});
		
		spMultiTransmitCount = new JSpinner();
		// Counts 0 to 255 and starts at 3. By the label's text, 3 means each message goes out four
		// times.
		spMultiTransmitCount.setModel(new SpinnerNumberModel(3, 0, 255, 1));
		
		JComponent spMultiTransmitCountEditor = spMultiTransmitCount.getEditor();
		JFormattedTextField spMultiTransmitCountTextField = (JFormattedTextField) spMultiTransmitCountEditor.getComponent(0);
		DefaultFormatter spMultiTransmitCountFormatter = (DefaultFormatter) spMultiTransmitCountTextField.getFormatter();
		spMultiTransmitCountFormatter.setCommitsOnValidEdit(true);
		
		spMultiTransmitCount.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				Xtend.multiTransmitCount = (int) spMultiTransmitCount.getValue();
			}
		});
		add(spMultiTransmitCount, "cell 1 2");
		chckbxEnableEncryption.setToolTipText("<html>\r\nAll RIOs in the network must have the same encryption settings.<br>\r\n</html>");
		add(chckbxEnableEncryption, "cell 0 4");

		try {
			// In a MaskFormatter, each '*' accepts any one character, so the field takes one
			// character per asterisk. Positions the user has not filled hold the placeholder
			// character.
			fTextEncryptionCode = new JFormattedTextField(new MaskFormatter("********************************"));

			DefaultFormatter fTextEncryptionCodeFormatter = (DefaultFormatter) fTextEncryptionCode.getFormatter();
			fTextEncryptionCodeFormatter.setCommitsOnValidEdit(true);
			
			fTextEncryptionCode.setVisible(true);
			
			JLabel lblEncryptionPhrase = new JLabel("Encryption Phrase");
			lblEncryptionPhrase.setToolTipText("<html>\r\nAll RIOs in the network must have the same encryption settings.<br>\r\n</html>");
			add(lblEncryptionPhrase, "cell 1 4,alignx trailing");

			fTextEncryptionCode.setColumns(32);
			add(fTextEncryptionCode, "cell 2 4 3 1");

		} catch (Exception ex) {
			
		}
	}

	/**
	 * Pushes the stored settings into the controls. Each setter fires that control's listener,
	 * which writes the same value back into Xtend. The radio mode is selected by the enum's
	 * ordinal, and the transmit power by its stored index, which must lie from 0 to 4.
	 */
	public void set() {
		cbRadioMode.setSelectedIndex(Xtend.xtendModuleMode.ordinal());

		cbTxPower.setSelectedIndex(Xtend.txpwr);
		spHopPattern.setValue(Xtend.channel);
		spNetworkID.setValue(Xtend.networkId);
		spMultiTransmitCount.setValue(Xtend.multiTransmitCount);

		chckbxEnableEncryption.setSelected(Xtend.enableEncryption);
		// Fills the field only; Xtend.encryptionPhrase changes again only through get().
		fTextEncryptionCode.setText(Xtend.encryptionPhrase);

	}
	
	public void get() {
		// Trimming removes leading and trailing spaces, including the default space placeholders
		// the mask leaves in unfilled positions. A short phrase is therefore stored without
		// padding.
		Xtend.encryptionPhrase = fTextEncryptionCode.getText().trim();
	}
}
