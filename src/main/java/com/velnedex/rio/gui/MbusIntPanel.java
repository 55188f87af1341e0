/*
 * Swing panel whose controls mirror the Modbus slave settings in the global config from
 * RioGUI.getConfig().getModbusSlave(). Every listener writes its control's new state straight into
 * that object. set() copies the object back into the controls, and their listeners then rewrite
 * the same values. Enabling the slave also enables its address controls and the 900MB option, and
 * enabling broadcasts does the same for the broadcast address.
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

public class MbusIntPanel extends JPanel {
	
	private static final long serialVersionUID = 7230093474346221749L;
	public final String cardName = "Modbus Slave";
	
	private JPanel topPanel = new JPanel();
	private JLabel lbAddress;
	private JLabel lbProxyAddr;
	
	private JSpinner spAddr;
	private JSpinner spProxyAddr;
	private JCheckBox cbParseModbus, cb900mb;
	private JCheckBox cbProxyEn;
	
	public MbusIntPanel() {
		addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent e) {
				// Points the application's help at the Modbus page whenever this panel becomes
				// visible.
				RioGUI.help = "rio900ns/modbus.html";
			}
		});
		setBorder(null);
		setLayout(new MigLayout("", "[]", "[][][]"));
		
		// The top panel spans rows 0 and 1, so row 2 is left for the 900MB checkbox added directly
		// to this panel.
		add(topPanel, "cell 0 0 1 2,grow");
		topPanel.setLayout(new MigLayout("", "[][]", "[][][][]"));
		
		lbAddress = new JLabel("Address");
		topPanel.add(lbAddress, "cell 0 1");
		lbAddress.setToolTipText("<html>\r\nSets the device address.<br>\r\n</html>");
		lbAddress.setEnabled(RioGUI.getConfig().getModbusSlave().getEnableModbusSlave());
	
		// Range 0 to 255 starting at 1; the config's actual address reaches the spinner only
		// through set().
		spAddr = new JSpinner(new SpinnerNumberModel(1, 0, 255, 1));
		topPanel.add(spAddr, "cell 1 1");
		((DefaultFormatter) ((JFormattedTextField) spAddr.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		spAddr.setEnabled(RioGUI.getConfig().getModbusSlave().getEnableModbusSlave());
		spAddr.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent event) {
				// The cast unboxes the Integer value of this integer number model.
				RioGUI.getConfig().getModbusSlave().setModbusSlaveAddress((int) spAddr.getValue());
			}
		});
		
		cbParseModbus = new JCheckBox("Enable Modbus Slave");
		topPanel.add(cbParseModbus, "cell 0 0");
		cbParseModbus.setToolTipText("<html>\r\nIf enabled unit will be a Modbus salve at the specified address.<br>\r\n</html>");
		cbParseModbus.setEnabled(true);
		// Selected from the config like the address controls above, before the listener is added.
		cbParseModbus.setSelected(RioGUI.getConfig().getModbusSlave().getEnableModbusSlave());
		
		cbParseModbus.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// This listener also drives cb900mb, which is assigned further down the
				// constructor. It is safe only because the setSelected call above runs before the
				// listener is registered.
				lbAddress.setEnabled(cbParseModbus.isSelected());
				spAddr.setEnabled(cbParseModbus.isSelected());
				cb900mb.setEnabled(cbParseModbus.isSelected());
				RioGUI.getConfig().getModbusSlave().setEnableModbusSlave(cbParseModbus.isSelected());
			}
		});
		
		lbProxyAddr = new JLabel("Broadcast Address");
		topPanel.add(lbProxyAddr, "cell 0 3");
		lbProxyAddr.setToolTipText("<html>\r\nSets the Broadcast address.\r\n</html>");
		lbProxyAddr.setEnabled(RioGUI.getConfig().getModbusSlave().getEnableModbusBroadcast());
		
		// Range 0 to 255 starting at 250, the MbusInt broadcast default; set() loads the
		// configured value.
		spProxyAddr = new JSpinner(new SpinnerNumberModel(250, 0, 255, 1));
		topPanel.add(spProxyAddr, "cell 1 3");
		((DefaultFormatter) ((JFormattedTextField) spProxyAddr.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		spProxyAddr.setEnabled(RioGUI.getConfig().getModbusSlave().getEnableModbusBroadcast());
		spProxyAddr.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent event) {
				RioGUI.getConfig().getModbusSlave().setBroadcastAddress((int) spProxyAddr.getValue());
			}
		});
		
		cbProxyEn = new JCheckBox("Accept Modbus Broadcasts");
		topPanel.add(cbProxyEn, "cell 0 2");
		cbProxyEn.setToolTipText("<html>\r\nIf enabled the unit will accept Modbus messages directed at the specified address but it will not return a response.<br>\r\n</html>");
		// Unlike cbParseModbus, this is selected after being added but before its listener is
		// attached, so construction writes nothing back to the config.
		cbProxyEn.setSelected(RioGUI.getConfig().getModbusSlave().getEnableModbusBroadcast());
		cbProxyEn.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				lbProxyAddr.setEnabled(cbProxyEn.isSelected());
				spProxyAddr.setEnabled(cbProxyEn.isSelected());
				RioGUI.getConfig().getModbusSlave().setEnableModbusBroadcast(cbProxyEn.isSelected());
			}
		});
		
		cb900mb = new JCheckBox("Legacy 900MB compatible register map");
		add(cb900mb, "cell 0 2");
		cb900mb.setVisible(true);
		// Starts enabled only while the slave is enabled in the config. After that, state changes
		// of cbParseModbus keep it in step.
		cb900mb.setEnabled(RioGUI.getConfig().getModbusSlave().getEnableModbusSlave());
		// Always starts unselected whatever the config holds; only set() copies the stored
		// compatibility flag in.
		cb900mb.setSelected(false);
		cb900mb.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				RioGUI.getConfig().getModbusSlave().setMb900Compatibility(cb900mb.isSelected());
			}
		});
		
	}
	
	/**
	 * Call after the global config is replaced or changed, so the controls show its values. Each
	 * setSelected or setValue that changes a control fires its listener, which writes the same
	 * value back and updates the dependent enabled states.
	 */
	public void set() {
        cbParseModbus.setSelected(RioGUI.getConfig().getModbusSlave().getEnableModbusSlave());
        spAddr.setValue(RioGUI.getConfig().getModbusSlave().getModbusSlaveAddress());
        cbProxyEn.setSelected(RioGUI.getConfig().getModbusSlave().getEnableModbusBroadcast());
        spProxyAddr.setValue(RioGUI.getConfig().getModbusSlave().getBroadcastAddress());
        cb900mb.setSelected(RioGUI.getConfig().getModbusSlave().getMb900Compatibility());
	}

}
