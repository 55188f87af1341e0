package com.velnedex.rio.gui;

/**
 * General rio options (Site and Password)
 */
public class General {
	/** Free-format information applied to entire RIO. */
	private String siteInfo = "";
	/** Password string - protects access to RIO configuration. */
	private String password = "";
	
	// this variable is used to flag changes due to initialization
	public static boolean initialized = false;

	/**
	 * Returns free-format information applied to entire RIO.
	 * @return siteInfo
	 */
	public String getSiteInfo() {
		return siteInfo;
	}

	/**
	 * Sets free-format information applied to entire RIO.
	 * @param s siteInfo
	 */
	public void setSiteInfo(String s) {
		// Commas are stored as periods, so "Tower 3, North" becomes "Tower 3. North"; a null
		// argument throws NullPointerException.
		siteInfo = s.replace(',', '.');
	}

	/**
	 * Returns a Password string - protects access to RIO configuration.
	 * @return Password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Sets password - protects access to RIO configuration.
	 * 
	 * @param s Password
	 */
	public void setPassword(String s) {
		password = s;
	}

}
