/*
 * Declares one no-argument method for implementers to run as a callback.
 */
package com.velnedex.rio.gui;

interface RioCallback
{
	public void rioCallbackMethod();
}
