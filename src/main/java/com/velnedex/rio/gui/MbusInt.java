/*
 * Plain holder for the Modbus slave settings edited by MbusIntPanel, with defaults set in the
 * constructor.
 */
package com.velnedex.rio.gui;

public class MbusInt {
	private boolean enableModbusSlave;
	private int modbusSlaveAddress;
	private boolean enableModbusBroadcast;
	private int broadcastAddress;
	private boolean mb900Compatibility;
	
	public MbusInt() {
		// Defaults: slave address 1, broadcast address 250, and slave, broadcast and 900MB
		// compatibility all off. MbusIntPanel's spinners start at these same two addresses.
		modbusSlaveAddress = 1;
		enableModbusSlave = false;
		enableModbusBroadcast = false;
		broadcastAddress = 250;
		mb900Compatibility = false;
	}
	
	public boolean getEnableModbusSlave() {
		return enableModbusSlave;
	}
	
	public void setEnableModbusSlave(boolean enabled) {
		this.enableModbusSlave = enabled;
	}
	
	public int getModbusSlaveAddress() {
		return modbusSlaveAddress;
	}
	
	public void setModbusSlaveAddress(int address) {
		this.modbusSlaveAddress = address;
	}
	
	public boolean getEnableModbusBroadcast() {
		return enableModbusBroadcast;
	}
	
	public void setEnableModbusBroadcast(boolean enabled) {
		this.enableModbusBroadcast = enabled;
	}
	
	public int getBroadcastAddress() {
		return broadcastAddress;
	}
	
	public void setBroadcastAddress(int address) {
		this.broadcastAddress = address;
	}
	
	public boolean getMb900Compatibility() {
		return mb900Compatibility;
	}
	
	public void setMb900Compatibility(boolean enabled) {
		this.mb900Compatibility = enabled;
	}

}
