/*
 * Edits the site name and radio module type, and shows an SX sub-panel only for the SX900MHz type.
 * set copies values from RioGUI.getConfig() into the controls, and get writes them back. The combo
 * box writes the radio type to the config as soon as a selection is made, while the site name is
 * written only by get.
 */
package com.velnedex.rio.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.ParseException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.MaskFormatter;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RadioPanel extends JPanel {
	private static final long serialVersionUID = 6031758114816815673L;
	@SuppressWarnings("unused")
	private static final Logger logger = LogManager.getLogger(RadioPanel.class);
	
	public final String cardName = "Radio";
	
	private SxSubPanel sx;
	private JComboBox<Radio.RadioType> cbRadioModuleType;
	private JFormattedTextField txtSiteName;
		
	public RadioPanel() {
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				RioGUI.help = "rio900ns/radio.html";
			}
        });
		
		setLayout(new MigLayout());
						
		JPanel panel = new JPanel();
		add(panel, "cell 0 0");
		panel.setLayout(new MigLayout());
		
		sx = new SxSubPanel();
		add(sx, "cell 0 1");
				
		JLabel lblSiteName = new JLabel("Site Name");
		panel.add(lblSiteName, "cell 0 0");
		
		JLabel lblRadioModuleType = new JLabel("Radio Module Type");
		panel.add(lblRadioModuleType, "cell 0 1");
		lblRadioModuleType.setToolTipText("<html>\r\n" + 
				"Type of radio module installed in the RIO.\r\n" + 
				"</html>");
		try {
			// Fifteen * positions, each accepting any character. Unused positions hold the mask's
			// placeholder, which get trims off.
			txtSiteName = new JFormattedTextField(new MaskFormatter("***************"));
			panel.add(txtSiteName, "cell 1 0,growx");
		} catch (ParseException e1) {
		}
		
		cbRadioModuleType = new JComboBox<Radio.RadioType>(new DefaultComboBoxModel<Radio.RadioType>(Radio.RadioType.values()));
		panel.add(cbRadioModuleType, "cell 1 1");
		
		cbRadioModuleType.addActionListener (new ActionListener () {
		    public void actionPerformed(ActionEvent arg0) {
				// Maps the selected index back to the enum through values(). This relies on the
				// combo model being built from the same values() order.
				RioGUI.getConfig().getRadio().setRadioType(Radio.RadioType.values()[cbRadioModuleType.getSelectedIndex()]);
				// The SX sub-panel is visible only for SX900MHz; NONE and any other type hide it.
				switch (RioGUI.getConfig().getRadio().getRadioType()) {
				case SX900MHz:
					sx.setVisible(true);
					break;
				case NONE:
				default:
					sx.setVisible(false);
					break;
				}
		    }
		});
		// Index 1 is SX900MHz. Selecting it fires the listener above, which writes that type into
		// the config and shows the sub-panel.
		cbRadioModuleType.setSelectedIndex(1);
	}
	
	public void set() {
	    cbRadioModuleType.setSelectedItem(RioGUI.getConfig().getRadio().getRadioType());
		txtSiteName.setText(RioGUI.getConfig().getGeneral().getSiteInfo());
		sx.set();
	}
	
	public void get() {
		// Trimmed so mask padding is not stored in the configuration.
		RioGUI.getConfig().getGeneral().setSiteInfo(txtSiteName.getText().trim());
		sx.get();
	}


}
