/*
 * Builds a resizable contact-information dialog whose grid has captions in column 0 and values in
 * column 1. The email and website entries are HTML text panes rather than labels, so their links
 * can be clicked. A click is passed to the desktop mail client or browser, and any failure is
 * reported on the shared `RioGUI.statusBar` instead of being thrown. Each link pane gets a
 * stylesheet rule that copies the panel background, so it looks like the plain labels beside it.
 */
package com.velnedex.rio.gui;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.net.URI;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;

import net.miginfocom.swing.MigLayout;

public class SupportDialog extends JDialog {
	private static final long serialVersionUID = -4755179821100484557L;

	private final JPanel contentPanel = new JPanel();

	/**
	 * Create the dialog.
	 */
	public SupportDialog() {
		setTitle("Support");
		setIconImage(Toolkit.getDefaultToolkit().getImage(
				getClass().getClassLoader().getResource("logo.gif")));
		setResizable(true);
		getContentPane().setLayout(new BorderLayout());
		// MigLayout constraints "cell x y" place each component by column and row, so the rows
		// below need no particular add order.
		contentPanel.setLayout(new MigLayout());
		getContentPane().add(contentPanel, BorderLayout.CENTER);

		{
			JLabel lblCompany = new JLabel("Company:");
			contentPanel.add(lblCompany, "cell 0 0");
		}
		{
			JLabel lblCompanyName = new JLabel("Example Controls Inc.");
			contentPanel.add(lblCompanyName, "cell 1 0");
		}
		{
			JLabel lblEmail = new JLabel("Email:");
			contentPanel.add(lblEmail, "cell 0 1");
		}
		{
			JTextPane txtSupportLink = new JTextPane();
			// The URI conversion runs for every hyperlink event, hover enter and exit included,
			// but only ACTIVATED (a click) reaches `Desktop`. Any exception lands in the catch and
			// becomes a status bar message. Examples are a malformed URI, a null URL
			// (NullPointerException) and a desktop without mail support.
			txtSupportLink.addHyperlinkListener(
					new HyperlinkListener()
					{
						@Override
						public void hyperlinkUpdate(HyperlinkEvent event)
						{
							final HyperlinkEvent.EventType type = event.getEventType();
							final URI uri;

							try
							{
								uri = event.getURL().toURI();
								final Desktop desktop;

								if (type != HyperlinkEvent.EventType.ACTIVATED)
								{
									return;
								}

								desktop = Desktop.getDesktop();
								// Hands the mailto URI to the system default mail client.
								desktop.mail(uri);
							}
							catch (Exception e)
							{
								RioGUI.statusBar.setText("Can't start the default browser");
								return;
							}
						}
					});
			txtSupportLink.setBorder(null);
			// Must run before `getDocument()` is cast to `HTMLDocument`, because setting the
			// content type installs the HTML editor kit and a new HTML document.
			txtSupportLink.setContentType("text/html");	 //$NON-NLS-1$  
			// Masking with 0x00FFFFFF drops the alpha byte, so a background whose `getRGB()` is
			// 0xFFEEEEEE yields the rule text "EEEEEE".
			final String rule = "body { "	   //$NON-NLS-1$   
					+ "background-color: "	  //$NON-NLS-1$   
					+ String.format("%X", 0x00FFFFFF & contentPanel.getBackground().getRGB())   //$NON-NLS-1$   
					+ ";"			 //$NON-NLS-1$   
					+ "}"			 //$NON-NLS-1$   
					;
			((HTMLDocument)txtSupportLink.getDocument()).getStyleSheet().addRule(rule);
			// Set after the stylesheet rule has been added, so the body rule already applies when
			// the HTML is parsed.
			txtSupportLink.setText("<html>"	 //$NON-NLS-1$   
					+ "<a href=\"mailto:support@vendor.example\">support@vendor.example</a>"		 //$NON-NLS-1$   
					+ "</html>"		 //$NON-NLS-1$   
					);
			// The HTML editor kit only turns clicks into hyperlink events while the pane is not
			// editable, so the listener depends on this.
			txtSupportLink.setEditable(false);
			contentPanel.add(txtSupportLink, "cell 1 1");
		}
		{
			JLabel lblTelephone = new JLabel("Telephone:");
			contentPanel.add(lblTelephone, "cell 0 2");
		}
		{
			JLabel lblTelephoneNumber = new JLabel("1-555-010-0199");
			contentPanel.add(lblTelephoneNumber, "cell 1 2");
		}
		{
			// Rows 3 and 4 leave column 0 empty, so the hours and time zone read as continuations
			// of the telephone row.
			JLabel lblAmTo = new JLabel("8:00 AM to 5:00 PM");
			contentPanel.add(lblAmTo, "cell 1 3");
		}
		{
			JLabel lblUtcmountain = new JLabel("UTC-7 (Mountain)");
			contentPanel.add(lblUtcmountain, "cell 1 4");
		}
		{
			JLabel lblWebsite = new JLabel("Website:");
			contentPanel.add(lblWebsite, "cell 0 5");
		}
		{
			JTextPane txtWebsiteLink = new JTextPane();
			// Same event handling as the email link, except that a click opens the URI in the
			// default browser.
			txtWebsiteLink.addHyperlinkListener(
					new HyperlinkListener()
					{
						@Override
						public void hyperlinkUpdate(HyperlinkEvent event)
						{
							final HyperlinkEvent.EventType type = event.getEventType();
							final URI uri;

							try
							{
								uri = event.getURL().toURI();
								final Desktop desktop;

								if (type != HyperlinkEvent.EventType.ACTIVATED)
								{
									return;
								}

								desktop = Desktop.getDesktop();
								desktop.browse(uri);
							}
							catch (Exception e)
							{
								RioGUI.statusBar.setText("Can't start the default browser");
								return;
							}
						}
					});
			txtWebsiteLink.setBorder(null);
			txtWebsiteLink.setContentType("text/html");	 //$NON-NLS-1$  
			final String rule = "body { "	   //$NON-NLS-1$   
					+ "background-color: "	  //$NON-NLS-1$   
					+ String.format("%X", 0x00FFFFFF & contentPanel.getBackground().getRGB())   //$NON-NLS-1$   
					+ ";"			 //$NON-NLS-1$   
					+ "}"			 //$NON-NLS-1$   
					;
			((HTMLDocument)txtWebsiteLink.getDocument()).getStyleSheet().addRule(rule);
			txtWebsiteLink.setText("<html>"	 //$NON-NLS-1$   
					+ "<a href=\"http://vendor.example\">vendor.example</a>"		 //$NON-NLS-1$   
					+ "</html>"		 //$NON-NLS-1$   
					);
			txtWebsiteLink.setEditable(false);
			contentPanel.add(txtWebsiteLink, "cell 1 5");
		}

		// Sizes the dialog to the preferred size of the filled grid.
		pack();
	}
}
