/*
 * Holds telemetry settings in plain fields with defaults set by the constructor, together with an
 * array of `TelemetryModule` objects. The constructor fills all 16 slots, so a fresh instance has
 * no null modules. Both the module getter and setter hand over the array reference itself, so
 * callers and this object share a single array.
 */
package com.velnedex.rio.gui;

public class Telemetry
{
	/**
	 * Fixes the array size only at construction, since `setTelemetryModules` can later install an
	 * array of any length.
	 */
	public static final int maxModuleCount = 16;

	private boolean enableBroadcastIntervalTimer;
	private boolean enablePolling;
	private int broadcastInterval;
	private boolean forceBroadcast;
	private boolean enableOnChange;
	private int analogThreshold;
	private int retransmitCount;
	private int interMessageDelay;
	private boolean enableMultiPath;
	private int syncronizationTimeout;

	private TelemetryModule[] telemetryModules = new TelemetryModule[maxModuleCount];


	/*
	 * CLASS CONSTRUCTION AND INITIALIZATION METHODS
	 */

	public Telemetry()
	{
		    this.enableBroadcastIntervalTimer = true;
		    this.enablePolling = false;
		    this.broadcastInterval = 500;
		    this.forceBroadcast = false;
		    this.enableOnChange = true;
		    this.analogThreshold = 0;
		    this.retransmitCount = 0;
		    this.interMessageDelay = 1000;
		    this.enableMultiPath = false;
		    this.syncronizationTimeout = 5000;

		    // create telemetryModule instances
		    for (int i=0;i<maxModuleCount;i++){
		    	telemetryModules[i] = new TelemetryModule();
		    }

	} // end constructor


	/*
	 ************************ setters and getters ************************
	 */

	/*
	 * get/setEnableBroadcastIntervalTimer
	 * (default T)
	 */
	public boolean getEnableBroadcastIntervalTimer(){
		return this.enableBroadcastIntervalTimer;
	}

	public void setEnableBroadcastIntervalTimer(boolean b){
		this.enableBroadcastIntervalTimer = b;

	}

	/*
	 * get/setEnablePolling
	 * (default F)
	 */
	public boolean getEnablePolling(){
		return this.enablePolling;
	}

	public void setEnablePolling(boolean b){
		this.enablePolling = b;

	}

	/*
	 * get/setBroadcastInterval
	 * (default 500)
	 */
	public int getBroadcastInterval(){
		return this.broadcastInterval;
	}

	public void setBroadcastInterval(int i){
		this.broadcastInterval = i;

	}

	/*
	 * get/setForceBroadcast
	 * (default F)
	 */
	public boolean getForceBroadcast(){
		return this.forceBroadcast;
	}

	public void setForceBroadcast(boolean b){
		this.forceBroadcast = b;

	}

	/*
	 * get/setEnableOnChange
	 * (default T)
	 */
	public boolean getEnableOnChange(){
		return this.enableOnChange;
	}

	public void setEnableOnChange(boolean b){
		this.enableOnChange = b;

	}

	/*
	 * get/setAnalogThreshold
	 * (default 0)
	 */
	public int getAnalogThreshold(){
		return this.analogThreshold;
	}

	public void setAnalogThreshold(int i){
		this.analogThreshold = i;

	}

	/*
	 * get/setRetransmitCount
	 * (default 0)
	 */
	public int getRetransmitCount(){
		return this.retransmitCount;
	}

	public void setRetransmitCount(int i){
		this.retransmitCount = i;

	}

	/*
	 * get/setInterMessageDelay
	 */
	public int getInterMessageDelay(){
		return this.interMessageDelay;
	}

	public void setInterMessageDelay(int i){
		this.interMessageDelay = i;

	}

	/*
	 * get/setEnableMultiPath
	 * (default F)
	 */
	public boolean getEnableMultiPath(){
		return this.enableMultiPath;
	}

	public void setEnableMultiPath(boolean b){
		this.enableMultiPath = b;

	}

	/*
	 * set/getSyncronizationTimeout
	 * 
	 */
	public int getSyncronizationTimeout(){
		return this.syncronizationTimeout;
	}

	public void setSyncronizationTimeout(int i){
		this.syncronizationTimeout = i;

	}

	/*
	 * getTelemetryModules
	 * 
	 */
	public TelemetryModule[] getTelemetryModules(){
		// Returns the internal array itself, so a caller's changes to elements or slots are seen
		// by this object.
		return this.telemetryModules;
	}

	/*
	 * setTelemetryModules
	 * 
	 */
	public void setTelemetryModules(TelemetryModule[] telemetryModules){
		// Keeps the given reference as is, with no length or null check, so the stored array need
		// not hold `maxModuleCount` entries.
		this.telemetryModules = telemetryModules;
	}


} // end class Telemetry
