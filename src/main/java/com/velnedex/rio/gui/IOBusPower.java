package com.velnedex.rio.gui;

import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * IO bus power settings
 */
public class IOBusPower
{
	private static final Logger logger = LogManager.getLogger(IOBusPower.class);
	
	public static enum WakeupMode { ALWAYS_OFF, MODBUS, DATA }

	/**
	 * Sets the length of wakeupModes and the index range accepted by getWakeupMode and
	 * setWakeupMode.
	 */
	private static final int NUM_MODES = 3;

	private boolean resetBusOnModuleLoss;
	private boolean enableSleep;
	
	private int warmupTime;
	private int onTime;
	private int offTime;

	private WakeupMode[] wakeupModes = new WakeupMode[NUM_MODES];

	/**
	 * Defaults are a 1000 ms warmup, 10000 ms on time and 0 ms off time, with every wakeup slot
	 * ALWAYS_OFF.
	 */
	public IOBusPower() {
		resetBusOnModuleLoss = false;
		enableSleep = false;
		warmupTime = 1000;
		onTime = 10000;
		offTime = 0;
		Arrays.fill( wakeupModes, WakeupMode.ALWAYS_OFF );
	}

	/**
	 * Returns the state of the reset bus if a module is removed flag
	 * 
	 * @return resetBusOnModuleLoss Reset bus if a module is removed state.
	 */
	public boolean getResetBusOnModuleLoss() {
		return resetBusOnModuleLoss;
	}

	/**
	 * Sets the state of the reset bus if a module is removed flag
	 * 
	 * @param b
	 *            Reset bus if a module is removed state.
	 */
	public void setResetBusOnModuleLoss(boolean b) {
		resetBusOnModuleLoss = b;
	}

	/**
	 * Returns the state of the enable/disable sleep flag
	 * 
	 * @return enableSleep Enable Sleep state.
	 */
	public boolean getEnableSleep() {
		return enableSleep;
	}

	/**
	 * Sets the state of the enable/disable sleep flag
	 * 
	 * @param b
	 *            Enable Sleep state.
	 */
	public void setEnableSleep(boolean b) {
		enableSleep = b;
	}

	/**
	 * Returns the Warmup Time in milliseconds
	 * 
	 * @return warmupTime
	 */
	public int getWarmupTime() {
		return warmupTime;
	}

	/**
	 * Sets the Warmup Time in milliseconds
	 * 
	 * @param w
	 *            Warmup Time in milliseconds
	 */
	public void setWarmupTime(int w) {
		warmupTime = w;
	}

	/**
	 * Returns the time to leave the power on after activity on the RS485 bus
	 * 
	 * @return onTime Active Time in milliseconds.
	 */
	public int getOnTime() {
		return onTime;
	}

	/**
	 * Sets the time to leave the power on after activity on the RS485 bus
	 * 
	 * @param n
	 *            Active Time in milliseconds.
	 */
	public void setOnTime(int n) {
		onTime = n;
	}

	/**
	 * Returns the time to leave the power off when no one is talking on the RS485 bus
	 * 
	 * @return offTime High impedance time in milliseconds.
	 */
	public int getOffTime() {
		return offTime;
	}

	/**
	 * Sets the time to leave the power off when no one is talking on the RS485 bus
	 * 
	 * @param n
	 *            High impedance time in milliseconds.
	 */
	public void setOffTime(int n) {
		offTime = n;
	}

	/**
	 * Returns the stored array itself, so a caller's changes alter this object.
	 */
	public WakeupMode[] getWakeupModes() {
		return wakeupModes;
	}

	/**
	 * The array is kept as given; it needs at least NUM_MODES entries, or getWakeupMode throws for
	 * an index it otherwise accepts.
	 */
	public void setWakeupModes( WakeupMode[] wm ) {
		wakeupModes = wm;
	}

	/**
	 * An index outside 0 to NUM_MODES-1 yields ALWAYS_OFF instead of throwing.
	 */
	public WakeupMode getWakeupMode( int i ) {
		if (i < 0 || i >= NUM_MODES) {
			return WakeupMode.ALWAYS_OFF;
		} else {
			return wakeupModes[i];
		}
	}

	/**
	 * An out-of-range index is ignored without error.
	 */
	public void setWakeupMode( int i, WakeupMode m ) {
		if (i >= 0 && i < NUM_MODES) {
			wakeupModes[i] = m;
		}
	}

}
