/*
 * Holds a single integer timeout value with a getter and setter.
 */
package com.velnedex.rio.gui;

public class Mux {
	private int timeout;

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int i) {
		this.timeout = i;
	}
	
}
