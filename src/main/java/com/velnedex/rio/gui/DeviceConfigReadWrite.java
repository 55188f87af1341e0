/*
 * A modal wait dialog that runs one device configuration command on a background thread picked by
 * the constructor's cmd: 0 reads the configuration, 1 writes it, and 2 restores defaults and then
 * reads back. Each worker acquires the shared RioGUI.device and exchanges text commands and
 * replies with it. It drives ConfigReadWrite to build, send, check and store the two configuration
 * halves, and reports progress on RioGUI.statusBar. When a handshake check fails, the worker shows
 * a message, releases the device and disposes the dialog early. The default worker reuses the read
 * worker inline so the unit's new values reach the panel.
 */
package com.velnedex.rio.gui;

import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DeviceConfigReadWrite extends JDialog {
	private static final long serialVersionUID = -1671090636551854813L;
	private static final Logger logger = LogManager.getLogger();
	private Thread thread;

	public DeviceConfigReadWrite(int cmd) {
		// The window cannot be closed while a command runs. Error paths switch to DISPOSE_ON_CLOSE
		// before disposing.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setModal(true);
		setResizable(false);
		setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("logo.gif")));
		setTitle("Please Wait . . .");
		setFont(new Font("Segoe UI", Font.PLAIN, 12));
		setBounds(100, 100, 289, 117);		
		getContentPane().setLayout(new MigLayout("", "[272.00px][]", "[77.00]"));
		JLabel lbText = new JLabel("Processing command. Please wait . . .");
		getContentPane().add(lbText,"cell 0 0,alignx center,aligny center");
		
		// The thread starts inside the constructor. A cmd other than 0, 1 or 2 starts no worker,
		// so no code here disposes the dialog.
		if(cmd == 0){
			exeGet exeCommand = new exeGet();
			thread = new Thread(exeCommand);
			thread.start();
		}
		
		if(cmd == 1){
			exeSet exeCommand = new exeSet();
			thread = new Thread(exeCommand);
			thread.start();
		}
		
		if(cmd == 2){
			exeDefault exeCommand = new exeDefault();
			thread = new Thread(exeCommand);
			thread.start();
		}
			
	}

	/**
	 * Reads the configuration. It probes the radio model, requests "get", stores two Modbus
	 * replies, waits for "get_complete", then hands the stored map to ConfigReadWrite and the
	 * config panel.
	 */
	public class exeGet implements Runnable{	
		@Override
		public void run(){			
			try {
				RioGUI.statusBar.setText("Reading config from device . . .");
				RioGUI.device.acquire();
				if(RioGUI.device == null)
					return;
				
				RioGUI.device.flush();
				// Reset before probing so that, if no reply names a model, the type stays NONE
				// instead of keeping the result of an earlier read.
				Radio.radioType = Radio.RadioType.NONE;
				// Sends "getmod" up to three times. XTEND selects SS900MHz and SX selects
				// SX900MHz, in that order of testing; NONE stops the loop with the type still
				// NONE, and any other reply retries.
				for(int i=0;i<3;i++){
					RioGUI.device.write("getmod\r");
					String s = new String(RioGUI.device.read(1000));
					logger.trace("Radio.type s "+s);
					if(s.indexOf("XTEND") != -1){
						Radio.radioType = Radio.RadioType.SS900MHz;
						break;
					}
					
					if(s.indexOf("SX") != -1){
						Radio.radioType = Radio.RadioType.SX900MHz;
						break;
					}
					
					if(s.indexOf("NONE") != -1){
						break;
					}	
				}
				
				// Flushes and reads once more to drain what remains of the probe replies before
				// "get" is sent.
				RioGUI.device.flush();
				RioGUI.device.read(1000);
				
				RioGUI.device.write("get\r");	
				// The map is cleared before either half arrives, so a failed read does not mix old
				// and new values.
				ConfigReadWrite.resetMap();
				
				if(RioGUI.device.wait("get", 5000) == false){
					RioGUI.statusBar.setText("Timed out waiting for device receive request.");
					RioGUI.device.release();
					DeviceConfigReadWrite.this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
					DeviceConfigReadWrite.this.dispose();
					return;
				}
				
				ConfigReadWrite.getConfigModbus1();
				byte[] buffer = RioGUI.device.read(5000);
				
				// A modbusConfigCheck result of 0 rejects the reply, and the read stops before
				// anything is stored.
				if(ConfigReadWrite.modbusConfigCheck(buffer, buffer.length) == 0){
					logger.trace("Error in reply from device (1).");
					RioGUI.statusBar.setText("Error in reply from device (1).");
					RioGUI.device.release();
					DeviceConfigReadWrite.this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
					DeviceConfigReadWrite.this.dispose();
					return;
				}				
				
				// The first reply goes into the map at position 0 and the second at 250, so the
				// two halves must arrive in this order.
				ConfigReadWrite.setMap(buffer, buffer.length, 0);
				ConfigReadWrite.getConfigModbus2();		
				buffer = RioGUI.device.read(5000);
				
				if(ConfigReadWrite.modbusConfigCheck(buffer, buffer.length) == 0){
					logger.trace("Error in reply from device (2).");
					RioGUI.statusBar.setText("Error in reply from device (2).");
					logger.trace(buffer.length);
					RioGUI.device.release();
					DeviceConfigReadWrite.this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
					DeviceConfigReadWrite.this.dispose();
					return;
				}	
				
				ConfigReadWrite.setMap(buffer, buffer.length, 250);				
				
				if(RioGUI.device.wait("get_complete", 5000) == false){
					RioGUI.statusBar.setText("Error with getting config. Please try again.");
					RioGUI.device.release();
					DeviceConfigReadWrite.this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
					DeviceConfigReadWrite.this.dispose();
					return;
				}
				
				RioGUI.device.flush();
			} catch (Exception e) {
				logger.trace(e);
				RioGUI.statusBar.setText(e.getMessage());
				DeviceConfigReadWrite.this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
				DeviceConfigReadWrite.this.dispose();
				RioGUI.device.release();
				return;
			}
			
			try{
				// Runs only after a complete exchange. If setConfigParam returns true, the values
				// are validated and pushed to the panel; if it returns false, the unit is reported
				// as uninitialized.
				if(ConfigReadWrite.setConfigParam() == true){
					ConfigReadWrite.validate();
					RioGUI.panelConfig.set();
					RioGUI.statusBar.setText(String.format("Read complete."));
					logger.trace("Read Complete");
				}
				else{
					RioGUI.statusBar.setText(String.format("RIO not innitailized. Please write a configuration."));
					logger.trace("Uninnitialized unit");
				}
			} catch(Exception e){
				logger.trace(e);
				RioGUI.statusBar.setText(e.getMessage());
			}
			
			// Reached in both cases, including when this phase throws.
			DeviceConfigReadWrite.this.dispose();
			RioGUI.device.release();
		}
	}	

	public class exeSet implements Runnable{		
		@Override
		public void run(){
			// Keep-alive is paused for the whole write. Each early return restarts it, while the
			// end of this method re-establishes the serial connection instead.
			RioGUI.rioGuiSerialConnection.stopKeepAlive();			
			try {
				RioGUI.device.acquire();
				if(RioGUI.device == null)
					return;
	
				RioGUI.device.flush();
				RioGUI.device.read(1000);
				RioGUI.device.write("set\r");
				
				// The device must echo "set" within 1000 before any configuration data is sent.
				if(RioGUI.device.wait("set", 1000) == false){
					RioGUI.statusBar.setText("Timed out waiting for device transmit request.");
					RioGUI.device.release();
					RioGUI.rioGuiSerialConnection.startKeepAlive();
					DeviceConfigReadWrite.this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
					DeviceConfigReadWrite.this.dispose();
					return;
				}
				
				// The map is built once, then each half is sent in turn, and its reply must pass
				// modbusConfigCheck; a result of 0 aborts.
				ConfigReadWrite.setModbusMap();				
				ConfigReadWrite.sendConfigModbus1();
	
				byte[] buffer = RioGUI.device.read(1000);
				
				if(ConfigReadWrite.modbusConfigCheck(buffer, buffer.length) == 0){
					RioGUI.statusBar.setText("Error in configuration message (1).");
					RioGUI.device.release();
					RioGUI.rioGuiSerialConnection.startKeepAlive();
					DeviceConfigReadWrite.this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
					DeviceConfigReadWrite.this.dispose();
					return;
				}		
	
				ConfigReadWrite.sendConfigModbus2();
				buffer = RioGUI.device.read(1000);
				
				if(ConfigReadWrite.modbusConfigCheck(buffer, buffer.length) == 0){
					RioGUI.statusBar.setText("Error in configuration message (2).");
					RioGUI.device.release();
					RioGUI.rioGuiSerialConnection.startKeepAlive();
					DeviceConfigReadWrite.this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
					DeviceConfigReadWrite.this.dispose();
					return;
				}		
				
				RioGUI.statusBar.setText(String.format("Writing to RIO."));
				
				// The longest wait in this class (60000), covering the device storing the
				// configuration before it reports "complete".
				if(RioGUI.device.wait("complete", 60000) == false){
					RioGUI.statusBar.setText("Error with setting config. Please try again.");
					RioGUI.device.release();
					RioGUI.rioGuiSerialConnection.startKeepAlive();
					DeviceConfigReadWrite.this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
					DeviceConfigReadWrite.this.dispose();
					return;
				}
				
				RioGUI.device.flush();
				RioGUI.statusBar.setText(String.format("Write complete. Resetting RIO."));		
			} catch (Exception e) {
				RioGUI.statusBar.setText(e.getMessage());
			}
			
			// Runs after success or an exception. The connection is re-established rather than
			// released, matching the reset that the status text announces.
			RioGUI.rioGuiSerialConnection.establishRioGuiSerialConnection();
			DeviceConfigReadWrite.this.dispose();
		}	
	}
	
	/**
	 * Restores defaults, then reads the resulting configuration back into the GUI.
	 */
	public class exeDefault implements Runnable{		
		@Override
		public void run(){
			try{
				RioGUI.statusBar.setText("Setting default parameters.");
				RioGUI.device.acquire();
				if(RioGUI.device != null){
					RioGUI.device.flush();
					RioGUI.device.read(500);
					RioGUI.device.write("default\r");
					// Two stages: the echo ">default" must arrive within 5000, then "exit write"
					// within 30000.
					if(RioGUI.device.wait(">default", 5000) == false){
						RioGUI.statusBar.setText("Timed out waiting for device response.");
						RioGUI.device.release();
						DeviceConfigReadWrite.this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
						DeviceConfigReadWrite.this.dispose();
						return;
					}
					
					if(RioGUI.device.wait("exit write", 30000) == false){
						RioGUI.statusBar.setText("Error with setting defaults.");
						RioGUI.device.release();
						DeviceConfigReadWrite.this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
						DeviceConfigReadWrite.this.dispose();
						return;
					}
				}
			} 
			catch(Exception e){
				RioGUI.statusBar.setText(e.getMessage());
			}	
			
			// Also reached after an exception or when the device is null. The device is released
			// before the read-back because exeGet acquires it again.
			RioGUI.device.release();
			RioGUI.device.wait(100);
			exeGet exeCommand2 = new exeGet();
            // Called directly, not on a new thread, so the read-back finishes on this worker
            // before the final dispose below.
            exeCommand2.run();
            
			DeviceConfigReadWrite.this.dispose();
		}
	}	
}
