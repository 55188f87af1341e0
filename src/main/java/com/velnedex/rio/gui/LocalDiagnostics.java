/*
 * Holds one unit's diagnostic snapshot: link, relay, RSSI, voltage, temperature, a module mask and
 * sixteen DiagnosticModule slots indexed by position. refreshData passes this object to the
 * protocol master's refreshModuleData and waits for it to finish. setLineToDefault and
 * setToDefault replace slots with fresh modules, and getModuleCount counts the slots whose type is
 * not NONE.
 */
package com.velnedex.rio.gui;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LocalDiagnostics {
	
	public static final int maxModuleCount = 16;
	
	private static final Logger logger = LogManager.getLogger(LocalDiagnostics.class);
	
	/**
	 * getModuleCount reads indices 0 to 15, so any array given to setModules needs at least
	 * maxModuleCount non-null entries.
	 */
	private DiagnosticModule modules[];
	private Integer moduleMask = 0;
	private Integer linkStatus;
	private Integer relayStatus;
	private Integer rssi;
	private Double voltage;
	private Double temperature;
	
	public LocalDiagnostics() {
		// Defaults before any refresh: link status 1, all other readings zero, mask 0.
		linkStatus = 1;
		relayStatus = 0;
		rssi = 0;
		voltage = 0.0;
		temperature = 0.0;
		modules = new DiagnosticModule[maxModuleCount];
		for (int i = 0; i < maxModuleCount; i++) {
			modules[i] = new DiagnosticModule(i);
		}
	}
	
	public DiagnosticModule[] getModules() {
		return modules;
	}
	
	public void setModules(DiagnosticModule modules[]) {
		this.modules = modules;
	}

	public Integer getModuleMask() {
		return moduleMask;
	}
	
	public void setModuleMask(int mask) {
		this.moduleMask = mask;
	}
	
	public Integer getLinkStatus() {
		return linkStatus;
	}

	public void setLinkStatus(int value) {
		this.linkStatus = value;
	}

	public Integer getRelayStatus() {
		return relayStatus;
	}

	public void setRelayStatus(int value) {
		this.relayStatus = value;
	}

	public Integer getRssi() {
		return rssi;
	}

	public void setRssi(int value) {
		this.rssi = value;
	}

	public Double getVoltage() {
		return voltage;
	}

	public void setVoltage(double value) {
		this.voltage = value;
	}

	public Double getTemperature() {
		return temperature;
	}

	public void setTemperature(double value) {
		this.temperature = value;
	}

	/**
	 * Asks the unit for its diagnostics and returns once they are in.
	 */
	public void refreshData() throws InterruptedException {
		// join blocks the caller until the refresh ends, and throws InterruptedException if the
		// caller is interrupted while waiting.
		RioGUI.rioGuiProtocolMaster.refreshModuleData(this, null).join();
	}

	public void setLineToDefault(Integer moduleIndex) {
		// moduleIndex must lie in 0 to 15, or the array store throws; a null index fails on
		// unboxing.
		modules[moduleIndex] = new DiagnosticModule(moduleIndex);
	}
	
	public void setToDefault() {
		for (Integer i = 0; i < LocalDiagnostics.maxModuleCount; i++) {
			setLineToDefault(i);
		}
	}

	public int getModuleCount() {
		int count = 0;
		for (int i = 0; i < LocalDiagnostics.maxModuleCount; i++) {
			if (modules[i].getLocalModuleType() != DiagnosticModule.ModuleTypes.NONE)
				count++;
		}
		return count;
	}

}
