/*
 * Builds the start card: an image panel beside a read-only HTML text pane whose link opens in the
 * system browser when clicked. Showing the panel points RioGUI.help at the start page, and the
 * pane's CSS background is set from the panel colour so the text blends in.
 */
package com.velnedex.rio.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.net.URI;

import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;

import net.miginfocom.swing.MigLayout;

public class SplashPanel extends JPanel {

	private static final long serialVersionUID = -3996844004113042166L;
	public final String cardName = "Configuration";
	
	private JPanel imgPanel;
	private JPanel txtPanel;
	private JTextPane txtPane;
	
	public SplashPanel() {

		addComponentListener(new ComponentAdapter() {
			// Runs each time the component becomes visible, so the help target switches back to
			// start.html whenever this card is shown again.
			public void componentShown(ComponentEvent e) {
				RioGUI.help = "start.html";
			}
		});
		setLayout(new MigLayout("", "[grow]", "[grow]"));
				
		imgPanel = new BackgroundPanel();
		imgPanel.setBorder(new TitledBorder(null, "", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		add(imgPanel, "cell 0 0,grow");
		
		txtPanel = new JPanel();
		txtPanel.setLayout(new BorderLayout());
		add(txtPanel, "cell 1 0,growy");
		
		txtPane = new JTextPane();
		txtPanel.add(txtPane);
		txtPane.setBorder(null);
		// A pane fires hyperlink events only while it is not editable, and text/html installs the
		// HTMLDocument that the stylesheet cast below depends on.
		txtPane.setEditable(false);
		txtPane.setContentType("text/html");

		txtPane.addHyperlinkListener( new HyperlinkListener() { 
			public void hyperlinkUpdate(HyperlinkEvent event) {
				HyperlinkEvent.EventType type = event.getEventType();
				// Only ACTIVATED (clicked) events reach the browser; any exception from building
				// the URI or from Desktop, such as when desktop browsing is unsupported, ends in
				// the status-bar message.
				try {
					final URI uri = event.getURL().toURI();
					if (type != HyperlinkEvent.EventType.ACTIVATED) return;
					Desktop desk  = Desktop.getDesktop();
					desk.browse(uri);
				}
				catch(Exception e) {
					RioGUI.statusBar.setText("Can't start the default browser");
				}
			}
		});
		
        // Match the HTML background to the panel background
		Color bg = txtPanel.getBackground();
        // Masking with 0xFFFFFF drops the alpha byte before hex formatting, so a panel colour of
        // RGB 238,238,238 gives getRGB 0xFFEEEEEE and the rule text EEEEEE.
        String rules = "body { background-color: " + String.format("%X",0xFFFFFF & bg.getRGB()) + ";}";
        ((HTMLDocument)txtPane.getDocument()).getStyleSheet().addRule(rules);

		
		txtPane.setText(
				"<html><h1>VelneDex RIO</h1>" +
				"The VelneDex  RIO supports the modbus protocol and can provide<br>" +
				"RTU and I/O capabilites.<br>" +
				"The VelneDex RIO900 includes a license-free radio-modem<br>" +
				"enabling it to provide wireless telemetry and comunication.<br>" +
				"<br>" +
				"For more information see:<br>" + 
				"&nbsp;&nbsp;    &#x95; Help > Contents<br>" +
				"&nbsp;&nbsp;    &#x95; <a href=\"http://www.rio-vendor.example/products/rio900.html"+ "\">" +
				"VelneDex RIO Home Page</a></html>\r\n");

	}
	
}
