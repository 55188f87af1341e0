/*
 * Shows the attached RIO's firmware version, serial number and ID in a modal dialog, taken from
 * static fields on RioGUI. The fields are filled at construction if a serial number is already
 * known. They are filled again after each press of Get, which asks RioGUI.rioGuiProtocolMaster to
 * read the device and then redisplays whatever RioGUI holds.
 */
package com.velnedex.rio.gui;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class InfoDialog extends JDialog 
{
	private static final long serialVersionUID = -1603862340390976059L;
	private static final Logger logger = LogManager.getLogger(InfoDialog.class);

	public InfoDialog() 
	{
		// Application-modal, so once a caller makes it visible, the application's other windows
		// are blocked until it closes.
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setResizable(true);
		setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("logo.gif")));
		setTitle("Info");
		getContentPane().setLayout(new MigLayout());
		
		// Clears any earlier message from the main status bar; the catch at the end may put a new
		// one there.
		RioGUI.statusBar.setText(null);

		JLabel lblVersion = new JLabel("Version");
		lblVersion.setToolTipText(
				"<html>\r\n" + 
				"Attached device firmware product name<br>\r\n" + 
				"and product release number.\r\n" + 
				"</html>\r\n" + 
				"");
		getContentPane().add(lblVersion, "cell 0 0");

		JTextField txtVersion;
		txtVersion = new JTextField(20);
		txtVersion.setEditable(false);
		getContentPane().add(txtVersion, "flowx,cell 1 0 2 1,growx");

		JLabel lblSerialNumber = new JLabel("Serial Number");
		getContentPane().add(lblSerialNumber, "cell 0 1");

		JTextField txtSerialNumber;
		txtSerialNumber = new JTextField(20);
		txtSerialNumber.setEditable(false);
		getContentPane().add(txtSerialNumber, "cell 1 1 2 1,growx");

		JLabel lblRioId = new JLabel("RIO ID");
		getContentPane().add(lblRioId, "cell 0 2");

		JTextField txtRioId;
		txtRioId = new JTextField();
		txtRioId.setEditable(false);
		getContentPane().add(txtRioId, "flowx,cell 1 2 2 1,growx");

		JTextField statusText = new JTextField(10);
		statusText.setEditable(false);
		getContentPane().add(statusText, "cell 0 4,growx");
		
		JButton btnGet = new JButton("Get");
		btnGet.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent event) 
			{
				// readInfoFromRio() is called directly in this handler on the Swing event thread,
				// so the window updates only after the call returns.
				statusText.setText("Getting Device Info");
				try 
				{
					switch (RioGUI.rioGuiProtocolMaster.readInfoFromRio()) {
					case SUCCESS:
						statusText.setText("Get Complete");
						break;
					// A device without a serial number gets the initialize dialog, placed 50
					// pixels right of and below the main frame's corner; the status still reports
					// Get Complete.
					case SN_NOT_SET:
						InitializeDialog dialog = new InitializeDialog();
						dialog.setLocation(50 + RioGUI.frame.getLocation().x, 50 + RioGUI.frame.getLocation().y);
						dialog.setVisible(true);
						statusText.setText("Get Complete");
						break;
					default:
						statusText.setText("Get Failed");
						break;
					}
				} 
				catch (InterruptedException e) 
				{
					logger.trace(e);
				}
				// Fields are refreshed from RioGUI after every outcome, including failure or
				// interruption.
				txtVersion.setText(RioGUI.unitFirmwareVersion);
				// Formats the long as unsigned, so a serial with the top bit set shows as a large
				// positive number rather than a negative one.
				txtSerialNumber.setText(Long.toUnsignedString(RioGUI.unitSerialNumber));
				txtRioId.setText(Integer.toString(RioGUI.unitId));
			}
		});
		getContentPane().add(btnGet, "cell 2 4,alignx right");
		
		JButton btnClose = new JButton("Close");
		btnClose.setToolTipText("<html>\r\nClose the info window.\r\n</html>");
		btnClose.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent event) 
			{
				dispose();
			}
		});
		getContentPane().add(btnClose, "cell 2 4,alignx right");

		
		/*
		 * Show the device information already read, if any
		 */
		try 
		{
			// A serial of 0 is taken to mean no device info has been read yet, and the fields stay
			// empty.
			if(RioGUI.unitSerialNumber != 0)
			{
				txtVersion.setText(RioGUI.unitFirmwareVersion);
				txtSerialNumber.setText(Long.toUnsignedString(RioGUI.unitSerialNumber));
				txtRioId.setText(Integer.toString(RioGUI.unitId));
			}
		}
		catch(Exception e) 
		{
			RioGUI.statusBar.setText(e.getMessage());
			dispose();
		}

		pack();
	}
}
