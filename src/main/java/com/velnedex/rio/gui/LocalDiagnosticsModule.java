/*
 * Holds diagnostic values for a local module and the remote unit it talks to: telemetry status,
 * local module type and status, remote module type, remote id and remote status. The constructor
 * gives every field a starting value of zero or NONE. getTelemetryModuleType turns the local
 * module type into the telemetry module type.
 */
package com.velnedex.rio.gui;

public class LocalDiagnosticsModule {
	
	public enum ModuleTypes {NONE, VIRTUAL, DI8, DO8, AI4, AO4, PI4, COMBO, COMBO_OUT, COMBO_IN, COMBO_IN_WO_BC, ESD_MASTER, ESD_REMOTE};
	
	/**
	 * The int setters auto-box, so these Integer fields cannot become null; the two type fields
	 * take whatever is passed.
	 */
	private Integer telemetryStatus;
	private ModuleTypes localModuleType;
	private Integer localModuleStatus;
	private ModuleTypes remoteModuleType;
	private Integer remoteRioId;
	private Integer remoteRioStatus;
	
	/**
	 * Sets initial values for all the class level fields to prevent null values.
	 */
	public LocalDiagnosticsModule(){
		telemetryStatus  = 0;
		localModuleType  = ModuleTypes.NONE;
		localModuleStatus = 0;
		remoteModuleType = ModuleTypes.NONE;
		remoteRioId      = 0;
		remoteRioStatus  = 0;
	}
	

	public Integer getTelemetryStatus() {
		return telemetryStatus;
	}


	public void setTelemetryStatus(int i) {
		this.telemetryStatus = i;
	}


	public ModuleTypes getLocalModuleType() {
		return localModuleType;
	}


	public void setLocalModuleType(ModuleTypes type) {
		this.localModuleType = type;
	}


	public Integer getLocalModuleStatus() {
		return localModuleStatus;
	}


	public void setLocalModuleStatus(int i) {
		this.localModuleStatus = i;
	}


	public ModuleTypes getRemoteModuleType() {
		return remoteModuleType;
	}


	public void setRemoteModuleType(ModuleTypes type) {
		this.remoteModuleType = type;
	}


	public Integer getRemoteRioId() {
		return remoteRioId;
	}


	public void setRemoteRioId(int i) {
		this.remoteRioId = i;
	}


	public Integer getRemoteRioStatus() {
		return remoteRioStatus;
	}


	public void setRemoteRioStatus(int i) {
		this.remoteRioStatus = i;
	}
	
	/**
	 * Only the local type is read; the four COMBO variants all map to COMBO, so COMBO_IN_WO_BC
	 * gives COMBO, and NONE, ESD_MASTER and ESD_REMOTE give Unspecified. A null local type makes
	 * the switch throw NullPointerException.
	 */
	public TelemetryModule.TelemetryModuleType getTelemetryModuleType(){
		switch (localModuleType){
		case NONE:
			return TelemetryModule.TelemetryModuleType.Unspecified;
		case VIRTUAL:
			return TelemetryModule.TelemetryModuleType.Virtual;
		case DI8:
			return TelemetryModule.TelemetryModuleType.DI8;
		case DO8:
			return TelemetryModule.TelemetryModuleType.DO8;
		case AI4:
			return TelemetryModule.TelemetryModuleType.AI4;
		case AO4:
			return TelemetryModule.TelemetryModuleType.AO4;
		case PI4:
			return TelemetryModule.TelemetryModuleType.PI4;
		case COMBO:
		case COMBO_OUT:
		case COMBO_IN:
		case COMBO_IN_WO_BC:
			return TelemetryModule.TelemetryModuleType.COMBO;
		default:
			return TelemetryModule.TelemetryModuleType.Unspecified;
		
		}
	}
}
