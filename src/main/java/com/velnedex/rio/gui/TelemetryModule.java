/*
 * Holds the editable settings of one telemetry module (enable flag, module type and fail-safe
 * options), each read and written through plain accessors that do no range checks.
 */
package com.velnedex.rio.gui;

public class TelemetryModule {
	private boolean moduleEnable = true;
	
	/**
	 * Entries line up with TelemetryModuleType by position: Unspecified at index 0 shows as
	 * Auto-Detect and COMBO at index 7 shows as COMBO, so a new constant needs a matching string
	 * at the same index.
	 */
	public static final String[] TelemetryModuleTypeDescriptors = {
		"Auto-Detect","Virtual","DI8","DO8","AI4","AO4","PI4","COMBO"
	};
	
	public static enum TelemetryModuleType {
		Unspecified,
		Virtual,
		DI8,
		DO8,
		AI4,
		AO4,
		PI4,
		COMBO
	};
	
	/**
	 * New modules start as Unspecified until a type is set.
	 */
	private TelemetryModuleType moduleType = TelemetryModuleType.Unspecified;
	
	//Fail-Safe settings
	private boolean failSafeEnable = true;
	private int failSafeTimeout = 10000;
	private int failSafeValue = 0;
	
	public boolean getModuleEnable() {
		return moduleEnable;
	}
	
	public void setModuleEnable(boolean enable) {
		moduleEnable = enable;
	}
	
	public TelemetryModuleType getModuleType() {
		return moduleType;
	}
	
	public void setModuleType(TelemetryModuleType type) {
		moduleType = type;
	}
	
	public boolean getFailSafeEnable() {
		return failSafeEnable;
	}
	
	public void setFailSafeEnable(boolean enable) {
		failSafeEnable = enable;
	}

	public int getFailSafeTimeout() {
		return failSafeTimeout;
	}

	public void setFailSafeTimeout(int timeout) {
		failSafeTimeout = timeout;
	}
	
	public int getFailSafeValue() {
		return failSafeValue;
	}
	
	public void setFailSafeValue(int value) {
		failSafeValue = value;
	}
}
