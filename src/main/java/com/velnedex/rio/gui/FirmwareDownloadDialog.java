package com.velnedex.rio.gui;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

import jssc.SerialPort;
import jssc.SerialPortList;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FirmwareDownloadDialog extends JDialog {
	private static final long serialVersionUID = -1603862340390976059L;
	private static final Logger logger = LogManager.getLogger(FirmwareDownloadDialog.class);

	private static JLabel lblFolder;

	private Thread thread;

	private JTextField txtFile;

	private File file;

	private JComboBox<String> cbPort;

	private JComboBox<String> cbUpgradeType;

	private JButton btnStart;

	private JTextField txtFirmwareStatus;

	/**
	 * Create the dialog.
	 */
	public FirmwareDownloadDialog() {
		setModalityType(DEFAULT_MODALITY_TYPE);
		setTitle("Load Firmware");
		setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("logo.gif")));
		setResizable(true);
		getContentPane().setLayout(new MigLayout());

		txtFile = new JTextField();
		getContentPane().add(txtFile, "cell 1 1 3 1,growx");
		txtFile.setColumns(10);
		txtFile.setText("");

		try {
			// look through firmware folder for rio2 hex files and select the one with the greatest name.
			File folder = new File("firmware");
			File[] listOfFiles = folder.listFiles();

			for (File f : listOfFiles) {
				if (f.isFile() && f.getName().toLowerCase().contains("rio2")
						&& f.getName().toLowerCase().endsWith(".hex")
						&& txtFile.getText().compareToIgnoreCase(f.getPath()) < 0) {
					// get full path - select the greatest name
					txtFile.setText(f.getPath());
				}
			}
		} catch (Exception e) {
			logger.trace(e);
		}

		txtFirmwareStatus = new JTextField();
		txtFirmwareStatus.setEditable(false);
		getContentPane().add(txtFirmwareStatus, "cell 0 3 3 1,growx");
		txtFirmwareStatus.setColumns(10);

		cbPort = new JComboBox<String>();
		getContentPane().add(cbPort, "cell 1 2");
		cbPort.setPrototypeDisplayValue("COMXXX ");

		// prepare with available com/usb ports
		String[] portNames = SerialPortList.getPortNames();
		if (portNames != null) {
			for (String s : portNames) {
				cbPort.addItem(s);
				try {
					if (RioPreferences.getLoaderPort().compareTo(s) == 0) {
						cbPort.setSelectedItem(RioPreferences.getLoaderPort());
					}
				} catch (Exception e) {
					logger.trace(e);
				}
			}
		}
 
		JLabel lblUpgradeType = new JLabel("Upgrade From:");
		getContentPane().add(lblUpgradeType, "cell 0 0");

		cbUpgradeType = new JComboBox<String>(new DefaultComboBoxModel<String>(new String[] { "Version 4/5", "Bootloader"}));
		getContentPane().add(cbUpgradeType, "cell 1 0,growx");
		cbUpgradeType.setPrototypeDisplayValue("Version 4/5 ");
 
		cbUpgradeType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				RioPreferences.setLoaderUpdateType(cbUpgradeType.getSelectedIndex());
			}
		});
		
		try {
			cbUpgradeType.setSelectedIndex(RioPreferences.getLoaderUpdateType());
		} catch (Exception e) {
		}
  
		JLabel lblFile = new JLabel("Upgade To:");
		lblFile.setToolTipText("<html>A hex file containing the RIO900 firmware.</html>");
		getContentPane().add(lblFile, "cell 0 1");

		lblFolder = new JLabel("");
		lblFolder.setToolTipText("<html>Click to browse to a firmware file.</html>");
		lblFolder.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (lblFolder.isEnabled()) {
					JFileChooser fc = new JFileChooser("./firmware");
					fc.setDialogTitle("Firmware Hex File");
					fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
					fc.setSelectedFile(new File(txtFile.getText()));
					fc.addChoosableFileFilter(new FileNameExtensionFilter("*.hex", "hex"));
					int rs = fc.showOpenDialog(null);
					if (rs == JFileChooser.APPROVE_OPTION) {
						file = fc.getSelectedFile();
						txtFile.setText(file.getAbsolutePath());
					}
				}
			}
		});

		lblFolder.setIcon(new ImageIcon(getClass().getClassLoader().getResource("folder.png")));
		getContentPane().add(lblFolder, "cell 4 1");

		JLabel lblPort = new JLabel("Com Port:");
		getContentPane().add(lblPort, "cell 0 2");

		btnStart = new JButton("Start");
		btnStart.setToolTipText(
				"<html>Click 'ok' to start loading the firmware.<br>\r\n<br>\r\nThe status bar will show the status of<br>\r\nthe loading process.<br>\r\n<br>\r\nYou need to ensure the programming <br>\r\ncable has been connected from your PC<br>\r\nto the attached device's COM1 port prior<br>\r\nto clicking 'ok'.</html>");
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (txtFile.getText().length() == 0) {
					txtFirmwareStatus.setText("Firmware filename must be provided");
					return;
				} else {
					txtFirmwareStatus.setText("Starting firmware download . . .");

					// uses RS232 to load the code - this disables ethernet
					RioPreferences.setLoaderHwRev(1);
					RioPreferences.setRioUseEthernetConnection(false);
					if (cbPort.getSelectedIndex() != -1) {
						RioPreferences.setLoaderPort((String) cbPort.getSelectedItem());
					} else {
						RioPreferences.setLoaderPort(RioPreferences.getSerialPort());
					}

					if (thread != null) {
						thread.interrupt();
						thread = null;
					}

					switch (cbUpgradeType.getSelectedIndex()) {
					case 0:
						RioPreferences.setSerialPort(RioPreferences.getLoaderPort());
						thread = new Thread(new LoadVersion4());
						thread.start();
						break;
					case 1:
						thread = new Thread(new LoadBootstrap());
						thread.start();
						break;
					case 2:
						thread = new Thread(new LoadVersion3());
						thread.start();
						break;
					default: // log error
						logger.trace("fail " + cbUpgradeType.getSelectedIndex());
					}
				}
			}
		});
		getContentPane().add(btnStart, "flowx,cell 3 3,alignx right");

		JButton btnCancel = new JButton("Close / Cancel");
		btnCancel.setToolTipText("<html>Stop the firmware load.</html>");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (thread != null && thread.isAlive()) {
					logger.trace("trying to interrupt");
					thread.interrupt();
				}
				dispose();
			}
		});
		getContentPane().add(btnCancel, "cell 3 3");
		pack();
	}

	// checks the validity of the firmware file
	protected boolean checkFirmwareFile() {
		if (txtFile.getText().length() > 0 && txtFile.getText().toLowerCase().endsWith(".hex")) {
			if (!txtFile.getText().toLowerCase().contains("rio2")) {
				txtFirmwareStatus.setText("Load Cancelled. Firmware file does not match selected hardware revision.");
				return false;
			}
			
		} else {
			txtFirmwareStatus.setText("Load Cancelled. No frimware selected.");
			return false;
		}

		return true;
	}

	protected boolean loadFirmware() throws InterruptedException {

		byte bytes[] = { 0 };
		int tempTimeout = 0x00;
		
		// ensure device is a serial device
		if (RioGUI.device == null) {
			RioGUI.device = new DeviceSerial(null);
			RioGUI.device.acquire();
		} else if (!(RioGUI.device instanceof DeviceSerial)) {
			RioGUI.device.disconnect();
			RioGUI.device = new DeviceSerial(null);
			RioGUI.device.acquire();
		}

		DeviceSerial device = (DeviceSerial) RioGUI.device;

		device.setPortName((String) cbPort.getSelectedItem());
		device.setBaudRate( SerialPort.BAUDRATE_57600 );
		device.setParity( SerialPort.PARITY_NONE );
		device.setDataBits( SerialPort.DATABITS_8 );
		device.setStopBits( SerialPort.STOPBITS_1 );
		
		// retry 10 times
		int maxCount = 10;
		// Connect to the com/usb port.
		int count = 0;
		
		for (count = 0; count < maxCount; count++) {
			try {
				if( !device.isOpened() ) {
					device.connect();
				} else {
					device.updateSerialParameters();
				}
				break;
			} catch (Exception e) {
				try {
					logger.debug(e);
					Thread.sleep(500);
				} catch (Exception ex) {
					logger.debug(ex);
				}
			}
		}

		if (count == maxCount) {
			txtFirmwareStatus.setText("Serial connect failed.");
			RioGUI.device.release();
			return false;
		}

		RioGUI.device.flush();

		if (!RioGUI.device.wait("\r\n" + '\u0005', 5000)) {
			txtFirmwareStatus.setText("Cycle power on the RIO...");

			// give the bootstrap loader time to start
			if (!RioGUI.device.wait("\r\n" + '\u0005', 60000)) {
				txtFirmwareStatus.setText("Timed out waiting for device.");
				RioGUI.device.release();
				return false;
			}
		}
		// short delay before sending the ACK
		Thread.sleep(100);
		
		RioGUI.device.write(Character.toString('\u0006'));

		if (!RioGUI.device.wait("\r\nRIO2\u0004", 5000)) {
			txtFirmwareStatus.setText("Timed out waiting for device acknowledge.");
			RioGUI.device.release();
			return false;
		}

		int bytesSent = 0;
		String tempStr = "";
		byte inChar = 0;
		int percentComplete = 0;

		// set the timeout to 1 millisecond
		tempTimeout = device.getTimeout();
		device.setTimeout( 1 );

		// read bytes out of the selected file
		try {
			file = new File(txtFile.getText());
			bytes = getBytesFromFile(file);
		} catch (Exception e) {
			logger.trace(e);
			RioGUI.device.release();
			return false;
		}

		while (bytesSent < bytes.length) {
			// read 'til newline or end of file
			inChar = bytes[bytesSent];
			bytesSent++;
			tempStr = "";
			while (inChar != '\n') {
				tempStr += (char) inChar;
				if (bytesSent >= bytes.length) {
					break;
				}
				inChar = bytes[bytesSent];
				bytesSent++;
			}
			// ensure the string starts with : (if not DROP THE LINE)
			if (tempStr.isEmpty() || tempStr.getBytes()[0] != ':') {
				logger.trace("Dropping: " + tempStr);
			} else {
				// send to rio - we are looking for a single ack byte, use the wait function
				RioGUI.device.write(tempStr);
				if (!RioGUI.device.wait("\u0006", 100)) {
					txtFirmwareStatus.setText("Timed out waiting for device acknowledge.");
					RioGUI.device.release();
					return false;
				}
				percentComplete = (bytesSent * 100) / bytes.length;
				// stay under 100 
				if( percentComplete > 100 ) {
					 percentComplete = 100;
				}
				txtFirmwareStatus.setText("Loading firmware... ( " + percentComplete + "% )");
			}

		}

		// set the port back to what it was, store and disconnect
		txtFirmwareStatus.setText("Load firmware complete.");
		device.setTimeout(tempTimeout);
		// set to default bootstrap config
		device.setBaudRate( SerialPort.BAUDRATE_9600 );
		RioPreferences.storeSerialInterfaceParameters(device);
		
		// it looks like there will be a checksum string sent - pop a dialog with it.
		while( RioGUI.device.wait( 2000 + RioPreferences.getRioSerialTimeout() ) ) {
			tempStr = new String(RioGUI.device.read());
			if (tempStr.contains("CHECKSUM")) {
				logger.trace(tempStr);
				JOptionPane.showMessageDialog(null, tempStr);
				break;
			}
		}

		// disconnect the com port.
		RioGUI.device.disconnect();
		RioGUI.device.release();

		// read the info back from the RIO - initialize it if the serial number is not set
		if( RioGUI.rioGuiProtocolMaster.readInfoFromRio() == RioGuiProtocolMaster.ConnectionCode.SN_NOT_SET ) {
			InitializeDialog dialog = new InitializeDialog();
			dialog.setLocation(50 + RioGUI.frame.getLocation().x, 50 + RioGUI.frame.getLocation().y);
			dialog.setVisible(true);
		}
		
		return true;
	}

	public class LoadBootstrap implements Runnable {
		@Override
		public void run() {
			try {
				logger.trace("Bootstrap Load ");
	
				if( !checkFirmwareFile() ) {
					return;
				}

				setElementsDisable();
				loadFirmware();
	
			} catch (InterruptedException e) {
				logger.trace("Bootstrap load interrupted ", e);
				// attempt to disconnect device
				RioGUI.device.release();
				RioGUI.device.disconnect();
				RioGUI.device = null;
			}
			
			setElementsEnable();
		}
	}

	public class LoadVersion3 implements Runnable {
		@Override
		public void run() {
			boolean success = false;

			try {
				logger.trace("V3 Load ");

				if( !checkFirmwareFile() ) {
					return;
				}
				
				setElementsDisable();
				
				// disconnect from the device if it's connected - we want an exclusive hold on the device
				if( RioGUI.device != null ) {
					RioGUI.device.disconnect();
					RioGUI.device = null;
				}
				
				//
				// Connect to the RUN Code
				//
				
				RioGUI.device = new DeviceSerial(null);
				RioGUI.device.acquire();
				DeviceSerial device = (DeviceSerial) RioGUI.device;
				
				device.setPortName((String) cbPort.getSelectedItem());
				device.setBaudRate( SerialPort.BAUDRATE_57600 );
				device.setParity( SerialPort.PARITY_NONE );
				device.setDataBits( SerialPort.DATABITS_8 );
				device.setStopBits( SerialPort.STOPBITS_1 );
				device.setFlowControl( SerialPort.FLOWCONTROL_RTSCTS_IN | SerialPort.FLOWCONTROL_RTSCTS_OUT );
				
				// if connected, try to disconnect; if this throws,
				// catch and ignore the exception.
				try {
					device.disconnect();
				} catch (Exception e) {
					logger.trace(e);
				}
				
				// retry at 500 millisecond interval for 5 seconds, fail if port can't be opened.
				success = false;
				for (int i = 0; i < 10; i++) {
					try {
						device.connect();
						RioGUI.device.flush();
						success = true;
						break;
					} catch (Exception e) {
						try {
							logger.debug(e);
							Thread.sleep(500);
						} catch (Exception ex) {
							logger.debug(ex);
						}
					}
				}
	
				// port is busy
				if (!success) {
					try {
						setElementsEnable();
						RioGUI.device.release();
						RioGUI.device = null;
						if( cbPort.getSelectedItem() != null ) {
							txtFirmwareStatus.setText( cbPort.getSelectedItem() + " is in use by another application.");
						} else {
							txtFirmwareStatus.setText( "Serial port busy - Reconnect and try again.");
						}
						return;
						
					} catch (Exception e) {
						logger.debug(e);
						return;
					}
				}

				//
				// start sending escape packets to the port to wake up the RIO boot
				//
				
				if (RioGUI.device == null) {
					return;
				}
	
				txtFirmwareStatus.setText("Waiting to connect...  Cycle power on the RIO.");
	
				String esc = Character.toString('\u001b');
					
				// sending escape characters as fast as possible (250 milliseconds until timeout)
				int count = 0;
				int maxCount = 250;
				String s = "";
				byte[] sPacket;
	
				for (count = 0; count < maxCount; count++) {
					device.flush();
					device.write(esc + esc + esc + esc);
					if (device.wait(250)) {
						sPacket = device.read();
						s = new String(sPacket);
						logger.trace("Connect read " + s);
						if (s.indexOf("VelneDex") != -1 || s.indexOf("invalid command") != -1 || s.indexOf(">") != -1) {
							break;
						} else {	
							// ACK character detected
							if( s.indexOf(6) != -1 ) {
								txtFirmwareStatus.setText("RIO Requires Firmware...  perform BOOTSTRAP firmware update");
								device.release();
								device.disconnect();
								RioGUI.device = null;
								setElementsEnable();
								return;
							}
						}
					}
				}
	
				if (count == maxCount) {
					txtFirmwareStatus.setText("Timed out waiting for response.");
					device.release();
					device.disconnect();
					RioGUI.device = null;
					setElementsEnable();
					return;
				}
	
				RioGUI.device.write("upgrade\r");
	
				if (!RioGUI.device.wait("(Y/N)", 10000)) {
					txtFirmwareStatus.setText("Timed out waiting for device.");
						if( RioGUI.device != null ) {
						RioGUI.device.release();
						RioGUI.device.disconnect();
						RioGUI.device = null;
					}
					setElementsEnable();
					return;
				}
	
				RioGUI.device.write("Y");
				logger.trace("Y");
	
				// load code on com port
				try {
					loadFirmware();
				} catch (InterruptedException e) {
					logger.trace("version3 load interrupted ", e);
					if( RioGUI.device != null ) {
						RioGUI.device.release();
						RioGUI.device.disconnect();
						RioGUI.device = null;
					}
				}
	
			} catch (Exception err) {
				logger.trace("DownloadFailed ", err);
				txtFirmwareStatus.setText("DownloadFailed");
				if( RioGUI.device != null ) {
					RioGUI.device.release();
					RioGUI.device.disconnect();
					RioGUI.device = null;
				}
			}
			
			setElementsEnable();
		}
	}

	/**
	 * performs a version 4 upgrade
	 */
	public class LoadVersion4 implements Runnable {
		@Override
		public void run() {
			try {
				if( !checkFirmwareFile() ) {
					return;
				}
				
				setElementsDisable();

				try {
					if (RioGUI.rioGuiProtocolMaster.sendInitFirmwareUpgradeToRio()) {
						loadFirmware();
					} else {
						logger.trace("send init failed");
						txtFirmwareStatus.setText("Download Failed");
						if( RioGUI.device != null ) {
							RioGUI.device.release();
							RioGUI.device.disconnect();
							RioGUI.device = null;
						}
					}
				} catch (InterruptedException e) {
					logger.trace("version 4 load interrupted ", e);
					throw e;
				}

			} catch (Exception err) {
				logger.trace("DownloadFailed ", err);
				txtFirmwareStatus.setText("DownloadFailed");
				if( RioGUI.device != null ) {
					RioGUI.device.release();
					RioGUI.device.disconnect();
					RioGUI.device = null;
				}
			}
			
			setElementsEnable();
		}
	}

	private void setElementsDisable() {
		setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
		// disable folder icon
		lblFolder.setEnabled(false);
		txtFile.setEnabled(false);
		cbPort.setEnabled(false);
		cbUpgradeType.setEnabled(false);
		btnStart.setEnabled(false);
	}

	private void setElementsEnable() {
		setDefaultCloseOperation( HIDE_ON_CLOSE );
		lblFolder.setEnabled(true);
		txtFile.setEnabled(true);
		cbPort.setEnabled(true);
		cbUpgradeType.setEnabled(true);
		btnStart.setEnabled(true);
	}
	
	public static byte[] getBytesFromFile(File file) throws IOException {
		InputStream is = new FileInputStream(file);

		// Get the size of the file
		long length = file.length();

		byte[] bytes = new byte[(int) length];

		int offset = 0;
		int numRead = 0;
		while (offset < bytes.length
				&& (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
			offset += numRead;
		}

		// Ensure all the bytes have been read in
		if (offset < bytes.length) {
			is.close();
			throw new IOException("Could not completely read file "
					+ file.getName());
		}

		// Close the input stream and return bytes
		is.close();
		return bytes;
	}
}
