/*
 * Holds one relay's settings: a bit mask of the conditions it reacts to, a communication-failure
 * timeout, and low-voltage trigger and clear setpoints with a delay. The constructor fills in
 * defaults, and plain getters and setters read or replace each value as given.
 */
package com.velnedex.rio.gui;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Relay
{
	private final static Logger logger = LogManager.getLogger(Relay.class);

	/**
	 * Bit flags combined with OR into relayMask; MANUAL is zero, so it stands for no other bit
	 * being set rather than for a bit of its own.
	 */
	public static final int RELAYMASK_MANUAL = 0;
	public static final int RELAYMASK_LOW_VOLTAGE = 1;
	public static final int RELAYMASK_CONFIG_ERROR = 2;
	public static final int RELAYMASK_TELEMETRY_ERROR = 4;
	public static final int RELAYMASK_FAILSAFE = 8;
	public static final int RELAYMASK_COM1_FAIL = 16;
	public static final int RELAYMASK_COM2_FAIL = 32;
	public static final int RELAYMASK_COM3_FAIL = 64;
	public static final int RELAYMASK_REMOTE_ALARM = 128;
	
	/**
	 * OR of RELAYMASK_ bits; the constructor starts it at 1|2|4|8 = 15.
	 */
	private int relayMask = 0;
	
	private int commFailTimeout;
	
	private float lowVoltageTriggerSetpoint;
	private float lowVoltageClearSetpoint;
	private int lowVoltageDelayTime;
	
	public Relay()
	{
		relayMask |= Relay.RELAYMASK_LOW_VOLTAGE;
		relayMask |= Relay.RELAYMASK_CONFIG_ERROR;
		relayMask |= Relay.RELAYMASK_TELEMETRY_ERROR;
		relayMask |= Relay.RELAYMASK_FAILSAFE;
		// Times are held in milliseconds; RelayPanel shows them divided by 1000, so 10000 appears
		// as 10 s and the 60000 delay below as 60 s.
		commFailTimeout = 10000;
		// Default trigger 11.5 sits 0.4 below the default clear point of 11.9.
		lowVoltageTriggerSetpoint = 11.5F;
		lowVoltageClearSetpoint = 11.9F;
		lowVoltageDelayTime = 60000;
	}
	
	public int getRelayMask()
	{
		return relayMask;
	}

	public void setRelayMask(int mask)
	{
		relayMask = mask;
	}

	public int getCommFailTimeout()
	{
		return commFailTimeout;
	}

	public void setCommFailTimeout(int timeout)
	{
		this.commFailTimeout = timeout;
	}

	public float getLowVoltageTriggerSetpoint()
	{
		return lowVoltageTriggerSetpoint;
	}

	public void setLowVoltageTriggerSetpoint(float setpoint)
	{
		this.lowVoltageTriggerSetpoint = setpoint;
	}

	public float getLowVoltageClearSetpoint()
	{
		return lowVoltageClearSetpoint;
	}

	public void setLowVoltageClearSetpoint(float setpoint)
	{
		this.lowVoltageClearSetpoint = setpoint;
	}
	
	public int getLowVoltageDelay()
	{
		return lowVoltageDelayTime;
	}
	
	public void setLowVoltageDelay(int delay)
	{
		this.lowVoltageDelayTime = delay;
	}
}
