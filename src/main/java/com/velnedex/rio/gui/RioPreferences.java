/*
 * Persists GUI settings as string entries in the Java Preferences user root node and reads them
 * back with a fixed default for each key. Setters convert values with toString or String.valueOf;
 * getters parse the stored text with Integer.valueOf, Boolean.valueOf or Float.valueOf, so a
 * non-numeric string stored under a numeric key makes that getter throw NumberFormatException. The
 * serial helpers copy settings between the preferences and a DeviceSerial object, and
 * getRioTimeout and getRioRetries choose the serial or Ethernet value from the stored connection
 * flag.
 */
package com.velnedex.rio.gui;

import java.util.prefs.Preferences;

import org.apache.commons.validator.routines.InetAddressValidator;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RioPreferences {

	private static final Logger logger = LogManager.getLogger(RioPreferences.class);
	
	// last directory
	public static void setLastDirectory(String value) {
		Preferences p = Preferences.userRoot();
		// Preferences.put rejects a null value with NullPointerException, so callers must pass a
		// real path; the getter returns null until a path has been saved.
		p.put("gw-last-directory", value);
	}

	public static String getLastDirectory() {
		Preferences p = Preferences.userRoot();
		return p.get("gw-last-directory", null);
	}

	// last diagnostic directory
	public static void setLastDiagDirectory(String value) {
		Preferences p = Preferences.userRoot();
		p.put("gw-last-diag-directory", value);
	}

	public static String getLastDiagDirectory() {
		Preferences p = Preferences.userRoot();
		return p.get("gw-last-diag-directory", null);
	}

	// save serial interface paremeters
	public static boolean storeSerialInterfaceParameters(DeviceSerial port) {
		// A null port name stops the method before anything is written and returns false;
		// otherwise the five values are written one key at a time, so an exception partway leaves
		// the earlier keys already updated.
		if (port.getPortName() == null)
			return false;

		//
		// Store Preference Values
		//
		setSerialPort(port.getPortName());
		setSerialBaud(port.getBaudRate());
		setSerialDataBits(port.getDataBits());
		setSerialStopBits(port.getStopBits());
		setSerialParity(port.getParity());

		return true;
	}

	// load saved serial interface parameters
	public static boolean loadSerialInterfaceParameters(DeviceSerial port) {
		if (getSerialPort() == null)
			return false;

		//
		// Load from Preference Values
		//
		port.setPortName(getSerialPort());
		port.setBaudRate(getSerialBaud());
		port.setDataBits(getSerialDataBits());
		port.setStopBits(getSerialStopBits());
		port.setParity(getSerialParity());

		return true;
	}

	public static String getSerialInterfaceString()
	{
		String parity;

		// Stored code 1 becomes O and 2 becomes E, while 0 and any other code print as N.
		switch(getSerialParity()) {
		case 1:
			parity = "O";
			break;
		case 2:
			parity = "E";
			break;
		case 0:
		default:
			parity = "N";
			break;
		}

		// Fields are separated by spaces except data bits, parity letter and stop bits, which run
		// together, so with every key at its default the result is "COM1 9600 8N1".
		return (getSerialPort()
				+ " " + getSerialBaud()
				+ " " + getSerialDataBits()
				+ parity
				+ getSerialStopBits());
	}


	// Connection Dialog -----------------------------------------------------------
	public static void setRioId(Integer value) {
		Preferences p = Preferences.userRoot();
		// value.toString() throws NullPointerException for a null Integer, and the same holds for
		// every Integer or Float setter below.
		p.put("connect-rio-id", value.toString());
	}
	public static Integer getRioId() {
		Preferences p = Preferences.userRoot();
		// The id is stored as text and parsed on every read, so with nothing saved this yields 0.
		return Integer.valueOf(p.get("connect-rio-id", "0"));
	}

    public static void setRioUseEthernetConnection(boolean value) {
		Preferences p = Preferences.userRoot();
		p.put("connect-ethernet", String.valueOf(value));
	}
	public static boolean getRioUseEthernetConnection() {
		Preferences p = Preferences.userRoot();
		return Boolean.valueOf(p.get("connect-ethernet", "false"));
	}

	public static void setRioSerialTimeout(Integer value) {
		Preferences p = Preferences.userRoot();
		p.put("connect-serial-timeout", value.toString());
	}
	public static Integer getRioSerialTimeout() {
		Preferences p = Preferences.userRoot();
		return Integer.valueOf(p.get("connect-serial-timeout", "1000"));
	}
	public static void setRioEthernetTimeout(Integer value) {
		Preferences p = Preferences.userRoot();
		p.put("connect-ethernet-timeout", value.toString());
	}
	public static Integer getRioEthernetTimeout() {
		Preferences p = Preferences.userRoot();
		return Integer.valueOf(p.get("connect-ethernet-timeout", "1000"));
	}
	public static Integer getRioTimeout() {
		// Chooses at call time by the connect-ethernet flag; with defaults the flag is false, so
		// the serial timeout of 1000 is returned.
		if(getRioUseEthernetConnection()) {
			return getRioEthernetTimeout();
		}
		else {
			return getRioSerialTimeout();
		}
	}

	public static void setRioSerialRetries(Integer value) {
		Preferences p = Preferences.userRoot();
		p.put("connect-serial-retries", value.toString());
	}
	public static Integer getRioSerialRetries() {
		Preferences p = Preferences.userRoot();
		return Integer.valueOf(p.get("connect-serial-retries", "3"));
	}
	public static void setRioEthernetRetries(Integer value) {
		Preferences p = Preferences.userRoot();
		p.put("connect-ethernet-retries", value.toString());
	}
	public static Integer getRioEthernetRetries() {
		Preferences p = Preferences.userRoot();
		return Integer.valueOf(p.get("connect-ethernet-retries", "3"));
	}
	public static Integer getRioRetries() {
		// Uses the same flag as getRioTimeout, so that one setting decides both values together;
		// serial and Ethernet retries both default to 3.
		if(getRioUseEthernetConnection()) {
			return getRioEthernetRetries();
		}
		else {
			return getRioSerialRetries();
		}
	}

	public static void setSerialPort(String  value) {
		Preferences p = Preferences.userRoot();
		p.put("connect-serial-port", value);
	}
	public static String getSerialPort() {
		Preferences p = Preferences.userRoot();
		// Because a default is supplied this never returns null, and an unset key reads as COM1.
		return p.get("connect-serial-port", "COM1");
	}

	public static void setSerialBaud(Integer value) {
		Preferences p = Preferences.userRoot();
		p.put("connect-serial-baud", value.toString());
	}
	public static Integer getSerialBaud() {
		Preferences p = Preferences.userRoot();
		return Integer.valueOf(p.get("connect-serial-baud", "9600"));
	}

	public static void setSerialDataBits(Integer value) {
		Preferences p = Preferences.userRoot();
		p.put("connect-serial-data", value.toString());
	}
	public static Integer getSerialDataBits() {
		Preferences p = Preferences.userRoot();
		return Integer.valueOf(p.get("connect-serial-data", "8"));
	}

	public static void setSerialParity(Integer value) {
		Preferences p = Preferences.userRoot();
		p.put("connect-serial-parity", value.toString());
	}
	public static Integer getSerialParity() {
		Preferences p = Preferences.userRoot();
		return Integer.valueOf(p.get("connect-serial-parity", "0"));
	}

	public static void setSerialStopBits(Integer value) {
		Preferences p = Preferences.userRoot();
		p.put("connect-serial-stop", value.toString());
	}
	public static Integer getSerialStopBits() {
		Preferences p = Preferences.userRoot();
		return Integer.valueOf(p.get("connect-serial-stop", "1"));
	}

	public static void setIpAddress(String value) {
		// InetAddressValidator accepts only IPv4 or IPv6 literals; anything else, including a host
		// name, is dropped without notice and the previously stored address stays.
		if(InetAddressValidator.getInstance().isValid(value)) {
			Preferences p = Preferences.userRoot();
			p.put("connect-ip-address", value);
		}
	}
	public static String getIpAddress() {
		Preferences p = Preferences.userRoot();
		return p.get("connect-ip-address", "0.0.0.0");
	}

	public static void setEthenetPort(Integer value) {
		Preferences p = Preferences.userRoot();
		// setEthenetPort and getRioEthenetPort share the connect-ethernet-port key, which defaults
		// to 10000.
		p.put("connect-ethernet-port", value.toString());
	}
	public static Integer getRioEthenetPort() {
		Preferences p = Preferences.userRoot();
		return Integer.valueOf(p.get("connect-ethernet-port", "10000"));
	}

	public static void setDirectConnect(boolean value) {
		Preferences p = Preferences.userRoot();
		p.put("connect-direct", String.valueOf(value));
	}
	public static boolean getDirectConnect() {
		Preferences p = Preferences.userRoot();
		return Boolean.valueOf(p.get("connect-direct", "true"));
	}
	// ----------------------------------------------------------------------------
		
	// Loader Dialog ---------------------------------------------------------------
	public static Integer getLoaderHwRev() {
		Preferences p = Preferences.userRoot();
		return Integer.valueOf(p.get("loader-hardware-rev", "1"));
	}
	public static void setLoaderHwRev(Integer value) {
		Preferences p = Preferences.userRoot();
		p.put("loader-hardware-rev", value.toString());
	}

	public static String getLoaderPort() {
		Preferences p = Preferences.userRoot();
		// The loader port has its own key, separate from connect-serial-port, so the two stored
		// ports change independently.
		return p.get("loader-serial-port", "COM1");
	}
	public static void setLoaderPort(String value) {
		Preferences p = Preferences.userRoot();
		p.put("loader-serial-port", value);
	}

	public static Integer getLoaderUpdateType() {
		Preferences p = Preferences.userRoot();
		return Integer.valueOf(p.get("loader-update-type", "0"));
	}
	
	public static void setLoaderUpdateType(Integer value) {
		Preferences p = Preferences.userRoot();
		p.put("loader-update-type", value.toString());
	}
	// ----------------------------------------------------------------------------
		
	// Calibration Dialog ----------------------------------------------------------
	public static void setVoltageCalibrationPoint1(Float value) {
		Preferences p = Preferences.userRoot();
		p.put("voltage-calibration-1", value.toString());
	}
	public static Float getVoltageCalibrationPoint1() {
		Preferences p = Preferences.userRoot();
		// Float.valueOf parses the default "12" as 12.0; point 2 likewise defaults to 24.0.
		return Float.valueOf(p.get("voltage-calibration-1", "12"));
	}
	public static void setVoltageCalibrationPoint2(Float value) {
		Preferences p = Preferences.userRoot();
		p.put("voltage-calibration-2", value.toString());
	}
	public static Float getVoltageCalibrationPoint2() {
		Preferences p = Preferences.userRoot();
		return Float.valueOf(p.get("voltage-calibration-2", "24"));
	}
	//-----------------------------------------------------------------------------
	
}
