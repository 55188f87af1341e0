package com.velnedex.rio.gui;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Opens the serial link to the RIO, queries its identity and keeps the link checked.
 */
public class RioGuiSerialConnection {
	private static final Logger logger = LogManager.getLogger();
	public static Thread keepAlive; 	// keepAlive is spawned from startKeepAlive()
	
	private class EstablishRioGuiSerialConnection implements Runnable {
		private boolean finish;
		private boolean success;
		
		public void run() {
			logger.trace("start new connect thread");
			
			// Disconnect when already connected
			if (RioGUI.device != null) {
				RioGUI.device.release();
				RioGUI.disconnect();
			}
			
			// Open Serial Port
			RioGUI.device = new SerialInterface();
			// The device field aliases RioGUI.device, and KeepAlive polls through this field.
			device = (SerialInterface) RioGUI.device;
			device.setPortName(RioPreferences.getSerialPort());
			device.setBaudRate(RioPreferences.getSerialBaud());
			device.setParity(RioPreferences.getSerialParity());
			device.setDataBits(RioPreferences.getSerialDataBits());
			device.setStopBits(RioPreferences.getSerialStopBits());
			success = false;
			
			// Attempt to connect counting the number of tries
			for (int i=0; i<10; i++) {
				try {
					logger.trace("start device connect");
					device.connect();
					success = true;
					break;
				} catch (Exception e) {
					logger.debug(e);
				}
				
				try {
					Thread.sleep(500);
				} catch (Exception e) {
					logger.debug(e);
				}
			}
			
			// Quit if failed to connect
			if (!success) {
				RioGUI.statusBar.setText(RioPreferences.getSerialPort() + " is in use by another application - can't connect");
				RioGUI.device = null;
				return;
			}

			// Attempt to read
			RioGUI.statusBar.setText("Waiting to connect...  Cycle power on the RIO.");
			String esc = Character.toString((char) 0x1b); 		// Escape sequence needed to exit boot cli into main cli
			
			// Check for a connection
			try {
				String s = "";
				// The port stays acquired until the release after this block. Every early return
				// inside the block releases it first.
				device.acquire();
				if (RioGUI.device == null) {
					device.release();
					return;
				}
				// This has no time limit. It repeats in 250 ms waits until a prompt appears, finish
				// is set or a disconnect clears RioGUI.device, because the RIO only answers after a
				// power cycle.
				while (!finish) {
					if (RioGUI.device == null) {
						device.release();
						return;
					}
					// Flush, enter a few escape sequences to make sure its in command mode and not during a boot cli timeout
					device.flush();
					device.write(esc+esc+esc+esc);
					if (!device.wait(250)) continue;	// wait up to 250 ms for serial data
					s = new String(device.read());
					logger.trace("Connect read " + s);
					// Any one of these three markers counts as reaching the command prompt.
					if (s.indexOf("VelneDex") != -1 || s.indexOf("invalid command") != -1 || s.indexOf(">") != -1) {
						// At this point, everything is ok and the device is connected
						break;
					} else if (s.indexOf(6) != -1) {
						// requires firmware upload
						RioGUI.statusBar.setText("RIO Requires Firmware...  Load firmware.");
						device.release();
						device.disconnect();
						RioGUI.device = null;
						return;
					}
				}
				
				// Get hardware version
				device.flush();
				RioGUI.device.write("version\r");
				s = new String(RioGUI.device.read(1000));
				// A reply matching neither pattern leaves hardwareVersion at its previous value.
				if (s.contains("RIO-")) {
					RioGUI.hardwareVersion = RioGUI.HardwareVersion.Rev1;
				} else if (s.contains("RIO2-")) {
					RioGUI.hardwareVersion = RioGUI.HardwareVersion.Rev2;
				}
				logger.trace("Connect - Hardware Version = " + RioGUI.hardwareVersion);
				
				
				// Get Device ID
				RioGUI.device.write("getid\r");
				s = new String(RioGUI.device.read(1000));
				logger.trace(s);
				// The reply must echo the command and hold its value between a char 2 and a later
				// char 3. For example, "getid" then char 2, "42", char 3 gives unitId 42.
				// Non-numeric text throws into the outer catch and ends the attempt.
				if ((s.indexOf("getid") != -1) && 
						(s.indexOf((char)2) >= 0) &&  
						(s.indexOf((char)3) >= s.indexOf((char)2))) {
					RioGUI.unitId = Integer.valueOf(s.substring(s.indexOf((char)2)+1, s.indexOf((char)3)));
					logger.trace("Connect - Unit id = " + RioGUI.unitId);
				} else {
					RioGUI.statusBar.setText("Can't get device id");
					logger.trace("Connect - get id failed");
				}

				// Get Serial Number
				RioGUI.device.write("getsn\r");
				s = new String(RioGUI.device.read(1000));
				logger.trace(s);
				if ((s.indexOf("getsn") != -1) && 
						(s.indexOf((char)2) >= 0) &&
						(s.indexOf((char)3) >= s.indexOf((char)2))) {
					// If no serial number can be read, unitSerialNumber keeps its previous value.
					try {
						RioGUI.unitSerialNumber = s.substring(s.indexOf((char)2)+1, s.indexOf((char)3));
					} catch (Exception e) {
						logger.trace(e);
					}
				} else {
					RioGUI.statusBar.setText("Can't get device sn");
					logger.trace("Connect - get sn failed");
				}
                
				// Query the radio module type, trying up to 3 times
				for (int i=0; i<3; i++) {
					RioGUI.device.write("getmod\r");
					s = new String(RioGUI.device.read(1000));
                    if (s.indexOf("XTEND") != -1) {
                    	Radio.radioType = Radio.RadioType.SS900MHz;
                    	break;
                    } else if (s.indexOf("SX") != -1) {
                    	Radio.radioType = Radio.RadioType.SX900MHz;
                    	break;
                    } else if (s.indexOf("NONE") != -1) {
                    	Radio.radioType = Radio.RadioType.NONE;
                    	break;
                    }
				}
				logger.trace("Connect - Radio Type = " + Radio.radioType);
				
				RioGUI.mntmSerial.setEnabled(false);
				
				// Cancellation is seen only here, after all the queries, so cancelling still waits
				// for them.
				if (finish) {
					RioGUI.statusBar.setText("Connection attempt cancelled");
					device.release();
					device.disconnect();
					RioGUI.device = null;
					return;
				}
				
				// Populate the configuration panel
				RioGUI.panelConfig.set();
				
				// Successful connection attempt; update the status and enable menu choices
				RioGUI.statusBar.setText(null);
				RioGUI.connectStatus.setText("Connected");
				RioGUI.connectPort.setText(RioPreferences.getSerialPort());
				RioGUI.mntmDisconnect.setEnabled(true);
				RioGUI.mntmReset.setEnabled(true);
				RioGUI.mntmInfo.setEnabled(true);
				RioGUI.mnConfig.setEnabled(true);
				
			} catch (Exception e) {
				RioGUI.statusBar.setText("Connection attempt failed. Unable to read Radio Type.");
				device.release();
				device.disconnect();
				RioGUI.device = null;
				return;
			}
			
			// Free the comm port for KeepAlive
			device.release();
			device.flush();

			// Get all module configuration data
			if (RioPreferences.getReadOnConnect()) {
				DeviceConfigReadWrite waitDialog = new DeviceConfigReadWrite(0);
				waitDialog.setLocation(50 + RioGUI.frame.getLocation().x, 50 + RioGUI.frame.getLocation().y);
				waitDialog.setVisible(true);
			}
			
			// Initiate device connection keep alive timer to refresh the connection display
			startKeepAlive();
			
			// Initialize newly acquired device if sn=-1
			if (RioGUI.unitSerialNumber.contains("-1")) {
				InitializeDialog dialog = new InitializeDialog();
				dialog.setLocation(50 + RioGUI.frame.getLocation().x, 50 + RioGUI.frame.getLocation().y);
				dialog.setVisible(true);	
			}
		}
	}
	
	private SerialInterface device;
	/*
	 * establishRioGuiSerialConnection
	 * Open a comm port to the rio
	 */
	public void establishRioGuiSerialConnection() {
		// Runs on a new thread, so this call returns before the connection is made.
		Thread thread = new Thread(new EstablishRioGuiSerialConnection());
		thread.start();
	}
	
	/**
	 * Every 10 s, sends up to 3 IO status requests. It disconnects only when all 3 fail. Minutes
	 * connected are counted from the thread's start.
	 */
	private class KeepAlive implements Runnable {
 		
		public void run() {
			long start = System.nanoTime();
			long end = System.nanoTime();
			long elapsedTime = end - start;
			int failCount=0;
			
			//Disconnect if keep alive fails
			try {
				while(true) {
					failCount=0;
					if(device == null) {
						logger.trace("Device is null.");
						break;
					}
					device.acquire();
					if(device == null) {
						continue;
					}
					end = System.nanoTime();
					elapsedTime = end - start;
					double seconds = elapsedTime / 1000000000.0;
					double minutes = seconds / 60.0;
					device.flush();
					for(int i=0; i<3;i++) {
						if(LocalDiagnostics.requestIoStatus(device)) {
							failCount=0;
							device.release();
							logger.trace("Connected for " + minutes + " minutes.");
							break;
						}
						failCount++;
					}
					// failCount is 3 here only when every request failed. The port is released
					// before disconnecting.
					if(failCount!=0) {
						logger.trace("KEEP ALIVE FAIL");
						device.release();
						RioGUI.disconnect();
						break;
					}
					
					// An interrupt during this sleep ends the thread through the catch below.
					Thread.sleep(10000);
				}
				
				
			} catch (InterruptedException ie) {
				logger.trace("KeepAlive Stopping.");
			}
		}
	};
	
	/*
	 * startKeepAlive
	 * Generate a thread that periodically checks comm port.  Disconnect if there is no signal.
	 */
	public void startKeepAlive() {
		// At most one keep-alive thread runs. A new one starts only when none exists or the last
		// one has ended.
		if (keepAlive == null) {
			keepAlive = new Thread(new KeepAlive());
			keepAlive.start();
		} else if (!keepAlive.isAlive()){
			keepAlive = new Thread(new KeepAlive());
			keepAlive.start();
		}
	}
	
	/*
	 * stopKeepAlive
	 */
	public void stopKeepAlive() {
		// The thread only stops once the interrupt reaches its sleep or acquire.
		if (keepAlive != null && keepAlive.isAlive())
			keepAlive.interrupt();
	}
}
