/*
 * Holds radio settings: mode, radio type and outbound port, which default to PEER, SX900MHz and
 * RADIO. Setting the type to NONE also moves an outbound port of RADIO to NONE.
 */
package com.velnedex.rio.gui;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Radio {
	private static final Logger logger = LogManager.getLogger(Radio.class);
	
	public enum RioModes{
		PEER
	}
	public enum RioPorts {
		NONE, COM1, COM2, RADIO
	}
	
	public enum RadioType {
		NONE, SX900MHz,
	}
	
	private RioModes rioMode;
	private RadioType radioType;
	private RioPorts outboundPort;
	
	
	public Radio ()
	{
		rioMode = RioModes.PEER;
		radioType = RadioType.SX900MHz;
		outboundPort = RioPorts.RADIO;
	}
	
	public RioModes getRioMode() {
		return rioMode;
	}
	public void setRioMode(RioModes mode) {
		this.rioMode = mode;
	}
	
	public RadioType getRadioType() {
		return radioType;
	}

	public void setRadioType(RadioType radio) {
		this.radioType = radio;
		// With no radio type, the outbound port cannot stay RADIO, so it drops to NONE. COM1 and
		// COM2 are left as they are.
		if (radioType == RadioType.NONE) {
			if (this.outboundPort==RioPorts.RADIO) {
				this.outboundPort = RioPorts.NONE;
			}
		}
	}
	
	public RioPorts getOutboundPort() {
		return outboundPort;
	}
	public void setOutboundPort(RioPorts outboundPort) {
		this.outboundPort = outboundPort;
	}
}
