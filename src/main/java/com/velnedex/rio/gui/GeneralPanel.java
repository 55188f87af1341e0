/*
 * Builds a panel with one labelled, masked site name field and points the shared help page at this
 * panel's page whenever it is shown.
 */
package com.velnedex.rio.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.MaskFormatter;

import net.miginfocom.swing.MigLayout;

public class GeneralPanel extends JPanel {
	private static final long serialVersionUID = -988327203182933487L;
	private JFormattedTextField siteInfo;
	private JPanel panel;
	
	public GeneralPanel() {
		// Runs on each show, so RioGUI.help follows whichever panel is currently visible.
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				RioGUI.help = "general.html";
			}
		});
		setLayout(new MigLayout("", "[0.88in:n,grow][grow]", "[][][grow]"));
		
		panel = new JPanel();
		panel.setToolTipText("<html>Used to describe where the device is installed.</html>");
		add(panel, "cell 0 0,grow");
		panel.setLayout(new MigLayout("", "[][61.00,grow]", "[]"));
		try {
			// Each "*" in the mask accepts any character, so the field takes exactly 18
			// characters.
			siteInfo = new JFormattedTextField(new MaskFormatter("******************"));
		} catch (Exception exc) {}
		
		JLabel lblName = new JLabel("Site Name");
		panel.add(lblName, "cell 0 0,alignx trailing");
		panel.add(siteInfo, "cell 1 0,growx");
	}
	
	public void set() {
	}
	
	public void get() {}

}
