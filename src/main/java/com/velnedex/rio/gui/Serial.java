package com.velnedex.rio.gui;

//
// Stores serial port settings used for Rio serial port configuration
//
public class Serial {
	/**
	 * The array size is fixed at three ports, indexed 0 to 2.
	 */
	private static final int numberOfSerialPorts = 3;
	private boolean rs485Enabled;

	private int broadcastChannel;
	// Serial port array containing values for the serial ports
	private SerialPortSettings [] port;

	public Serial() {
		// Create array for ports
		port = new SerialPortSettings[numberOfSerialPorts];
		for(int i=0; i<numberOfSerialPorts; i++) {
			port[i] = new SerialPortSettings();
		}

		// Only port 2 starts with telemetry enabled. Ports 0 and 1 keep the SerialPortSettings
		// default of false.
		port[2].setTelemetryEnabled(true);
		broadcastChannel = 0;
		rs485Enabled = true;
	}

	/**
	 * Returns the internal array itself, so edits made by the caller change this object.
	 */
	public SerialPortSettings [] getPort() {
		return port;
	}
	
	public void setPort(SerialPortSettings [] sp) {
		// The array is stored as given, with no length check. Code that expects three ports relies
		// on the caller to supply them.
		port = sp;
	}

	public int getBroadcastChannel() {
		return broadcastChannel;
	}
	
	public void setBroadcastChannel(int channel) {
		broadcastChannel = channel;
	}

	public boolean getRs485Enabled() {
		return rs485Enabled;
	}
	
	public void setRs485Enabled(boolean enabled) {
		rs485Enabled = enabled;
	}
}
