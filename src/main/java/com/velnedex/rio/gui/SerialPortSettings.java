/*
 * Holds the settings of one serial port as a mutable bean. The constructor fills in defaults, and
 * each getter and setter pair reads or replaces a single field, with no range checks and no link
 * between fields. Callers change values through setters after construction, and nothing here
 * rejects values such as a negative delay.
 */
package com.velnedex.rio.gui;

public class SerialPortSettings {

	/**
	 * Declaration order fixes ordinal(): NONE is 0, ODD 1 and EVEN 2, the same numbering
	 * RioPreferences.getSerialInterfaceString reads as N, O and E, so reordering the constants
	 * would change any conversion based on ordinals.
	 */
	public enum Parity {
		NONE,
		ODD,
		EVEN
	};

	// Serial port settings.
	private int baudRate;
	private Parity parity;
	private int stopBits;
	private boolean rtsKeyEnabled;
	private int keyOnDelay;
	private int keyOffDelay;
	private int extendedMessageDelimitTime;
	private boolean removeByte;
	private boolean channelEnabled;
	private int receiveChannel;
	private int transmitChannel;
	private boolean telemetryEnabled;
	
	public SerialPortSettings () {
		// Defaults give 9600 baud, no parity and one stop bit, with every flag off and every delay
		// and channel at 0.
		baudRate = 9600;
		parity = Parity.NONE;
		stopBits = 1;
		rtsKeyEnabled = false;
		keyOnDelay = 0;
		keyOffDelay = 0;
		extendedMessageDelimitTime = 0;
		removeByte = false;
		channelEnabled = false;
		receiveChannel = 0;
		transmitChannel = 0;
		telemetryEnabled = false;
	}
	
	public int getBaudRate() {
		return baudRate;
	}

	public void setBaudRate(int rate) {
		baudRate = rate;
	}

	public Parity getParity() {
		return parity;
	}

	public void  setParity(Parity value) {
		parity = value;
	}

	public int getStopBits() {
		return stopBits;
	}

	public void setStopBits(int bits) {
		stopBits = bits;
	}

	public boolean getRtsKeyEnabled() {
		return rtsKeyEnabled;
	}

	public void setRtsKeyEnabled(boolean enabled) {
		rtsKeyEnabled = enabled;
	}

	public int getKeyOnDelay() {
		return keyOnDelay;
	}

	public void setKeyOnDelay(int delay) {
		keyOnDelay = delay;
	}

	public int getKeyOffDelay() {
		return keyOffDelay;
	}

	public void setKeyOffDelay(int delay) {
		keyOffDelay = delay;
	}

	public int getExtendedMessageDelimitTime() {
		return extendedMessageDelimitTime;
	}

	public void setExtendedMessageDelimitTime(int time) {
		extendedMessageDelimitTime = time;
	}

	public boolean getRemoveByte() {
		return removeByte;
	}

	public void setRemoveByte(boolean remove) {
		removeByte = remove;
	}

	public boolean getChannelEnabled() {
		return channelEnabled;
	}

	public void setChannelEnabled(boolean enabled) {
		channelEnabled = enabled;
	}

	public int getReceiveChannel() {
		return receiveChannel;
	}

	public void setReceiveChannel(int channel) {
		receiveChannel = channel;
	}

	public int getTransmitChannel() {
		return transmitChannel;
	}

	public void setTransmitChannel(int channel) {
		transmitChannel = channel;
	}

	public boolean getTelemetryEnabled() {
		return telemetryEnabled;
	}

	public void setTelemetryEnabled(boolean enabled) {
		telemetryEnabled = enabled;	
	}

}
