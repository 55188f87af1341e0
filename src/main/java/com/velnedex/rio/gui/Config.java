/*
 * Holds the application's settings as nine section objects. Each section is created with defaults
 * in the constructor and exposed through a getter and setter pair, which Jackson uses to write and
 * read the whole tree as JSON. configToJson serializes this instance to a file. jsonToConfig
 * builds a new instance from a file and installs it with RioGUI.setConfig, so references taken
 * earlier from RioGUI.getConfig() still point to the old settings.
 */
package com.velnedex.rio.gui;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Config {

	private static final Logger logger = LogManager.getLogger(Config.class);

	private General general;
	private Radio radio;
	private Sx sx;
	private MbusInt modbusSlave;
	private IOBusPower ioBusPower;
	private Telemetry telemetry;
	private Relay relay;
	private Serial serial;
	private Mux mux;

	public Config() {
		this.general = new General();
		this.radio = new Radio();
		this.sx = new Sx();
		this.modbusSlave = new MbusInt();
		this.ioBusPower = new IOBusPower();
		this.telemetry = new Telemetry();
		this.relay = new Relay();
		this.serial = new Serial();
		this.mux = new Mux();
	}

	public General getGeneral() {
		return general;
	}

	public void setGeneral(General g) {
		this.general = g;
	}

	public Radio getRadio() {
		return radio;
	}

	public void setRadio(Radio r) {
		this.radio = r;
	}

	public Sx getSx() {
		return sx;
	}

	public void setSx(Sx s) {
		this.sx = s;
	}

	public MbusInt getModbusSlave() {
		return modbusSlave;
	}

	public void setModbusSlave(MbusInt m) {
		this.modbusSlave = m;
	}

	public IOBusPower getIoBusPower() {
		return ioBusPower;
	}

	public void setIoBusPower(IOBusPower i) {
		this.ioBusPower = i;
	}

	public Telemetry getTelemetry() {
		return telemetry;
	}

	public void setTelemetry(Telemetry t) {
		this.telemetry = t;
	}

	public Relay getRelay() {
		return relay;
	}

	public void setRelay(Relay r) {
		this.relay = r;
	}

	public Serial getSerial() {
		return serial;
	}

	public void setSerial(Serial s) {
		this.serial = s;
	}

	public Mux getMux() {
		return mux;
	}

	public void setMux(Mux m) {
		this.mux = m;
	}

	public void init() {
		// This reaches the global config through RioGUI.getConfig(), so it initializes that
		// config's Sx section even when called on a different Config instance.
		RioGUI.getConfig().getSx().init();
	}

	public void configToJson(String filename) {
		// The check is case-sensitive: "radio" becomes "radio.json", and "radio.JSON" becomes
		// "radio.JSON.json".
		if (!filename.endsWith(".json")) {
			filename += ".json";
		}
		ObjectMapper mapper = new ObjectMapper();

		try {
			// Every public getter becomes a JSON property named after it; for example,
			// getModbusSlave is written as "modbusSlave".
			mapper.writerWithDefaultPrettyPrinter().writeValue(new FileWriter(new File(filename)), this);
		} catch (IOException e) {
			e.printStackTrace();
			// The error is printed and then rethrown unchecked, so callers need no throws clause
			// but still see the failure.
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * No suffix is added here. On success the loaded object replaces the global config. On a read
	 * or parse error the trace is printed, the current config stays and the error is thrown on.
	 */
	public void jsonToConfig(String filename) {
		ObjectMapper mapper = new ObjectMapper();

		try {
			// Jackson creates the object with the public no-argument constructor and then calls
			// setters only for properties found in the file. Any section missing from the file
			// therefore keeps its constructor default.
			Config config = mapper.readValue(new File(filename), Config.class);
			RioGUI.setConfig(config);

		} catch (IOException e) {
			e.printStackTrace();
			throw new UncheckedIOException(e);
		}
	}
}
