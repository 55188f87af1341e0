package com.velnedex.rio.gui;

import java.awt.BorderLayout;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AboutDialog extends JDialog {

	private static final long serialVersionUID = 4911400930133639798L;

	@SuppressWarnings("unused")
	private static final Logger logger = LogManager.getLogger(AboutDialog.class);
	private final JPanel contentPanel = new JPanel();

	/**
	 * Create the dialog.
	 */
	public AboutDialog(String version, String buildDate) {

		// DEFAULT_MODALITY_TYPE is application modal, so while the dialog is shown it blocks input
		// to the application's other windows.
		setModalityType(JDialog.DEFAULT_MODALITY_TYPE);
		setTitle("About");
		// The icon is loaded from the classpath root under the resource name logo.gif, through
		// this class's class loader.
		setIconImage(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("logo.gif")));
		setResizable(true);
		getContentPane().setLayout(new BorderLayout());
		// Three columns and six rows are declared, but only columns 0 and 1 and rows 0 to 4 get
		// components.
		contentPanel.setLayout(new MigLayout("", "[][][]", "[][][][][][]"));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		{
			JLabel lblProductName = new JLabel("Product Name:");
			contentPanel.add(lblProductName, "cell 0 0");
		}
		{
			JLabel lblVelnedexLocator = new JLabel("VelneDex RIO GUI");
			contentPanel.add(lblVelnedexLocator, "cell 1 0");
		}

		{
			JLabel lblProductVersion = new JLabel("Product Version:");
			contentPanel.add(lblProductVersion, "cell 0 1");
		}
		{
			// The caller's version and build date strings are shown exactly as given, with no
			// parsing or formatting.
			JLabel versionText = new JLabel(version);
			contentPanel.add(versionText, "cell 1 1");
		}
		{
			JLabel lblBuildDate = new JLabel("Build Date:");
			contentPanel.add(lblBuildDate, "cell 0 2");
		}
		{
			JLabel buildDateText = new JLabel(buildDate);
			contentPanel.add(buildDateText, "cell 1 2");
		}

		{
			JLabel lblCopyright = new JLabel("Copyright:");
			contentPanel.add(lblCopyright, "cell 0 3");
		}
		{
			JLabel copyrightText = new JLabel("(c) Acme Controls Inc.");
			contentPanel.add(copyrightText, "cell 1 3");
		}

		{
			JLabel lblAll = new JLabel("All rights reserved.");
			contentPanel.add(lblAll, "cell 1 4");
		}

		// pack must come after every add, because it sizes the window from the preferred sizes of
		// the components present at that moment.
		pack();
	}
}
