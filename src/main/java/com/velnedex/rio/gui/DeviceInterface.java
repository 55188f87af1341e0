/*
 * Base for device links. Writers append byte arrays to outQ, a link thread fills inQ, and readers
 * poll inQ with timed waits. The queues, semaphore, timeout and status component are static, so
 * each new instance replaces them for every instance. acquire and release wrap a one-permit
 * semaphore, letting one holder at a time work with the device.
 */
package com.velnedex.rio.gui;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Semaphore;

import javax.swing.text.JTextComponent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class DeviceInterface 
{
	protected static final Logger logger = LogManager.getLogger(DeviceInterface.class);
	protected static ConcurrentLinkedQueue<byte[]> outQ;
	protected static ConcurrentLinkedQueue<byte[]> inQ;
	protected static Semaphore sem;
	protected static int timeout;
	private static JTextComponent statusText;

	/**
	 * Constructing any subclass discards whatever was queued by an earlier instance.
	 */
	public DeviceInterface(JTextComponent statusText) {
		inQ = new ConcurrentLinkedQueue<byte[]>();
		outQ = new ConcurrentLinkedQueue<byte[]>();
		sem = new Semaphore(1);
		timeout = 1000;
		DeviceInterface.statusText = statusText;
	}

	public void setTimeout(int timeout) {
		DeviceInterface.timeout = timeout;
	}

	public int getTimeout() {
		return (timeout);
	}

	public void setStatusText(String s) {
		if (statusText != null) {
			statusText.setText(s);
		}
	}

	public abstract void pause(boolean on);

	public abstract void connect() throws Exception;

	public abstract void disconnect();

	public synchronized void write(byte[] s) {
		outQ.add(s);
	}

	public synchronized void write(String s) {
		outQ.add(s.getBytes());
	}

	/**
	 * Returns an empty array rather than null or blocking when nothing is queued.
	 */
	public byte[] read() {
		byte[] s;
		if (inQ.isEmpty()) {
			s = new byte[] {};
		}
		else {
			s = inQ.remove();
		}
		return (s);
	}

	public byte[] read(int msec) throws InterruptedException {
		try {
			wait(msec);
			return(read());
		} catch (InterruptedException e) {
			throw e;
		}
	}

	/**
	 * Overloads Object.wait(long); an int argument resolves here, not to the monitor wait. It
	 * polls about every millisecond up to msec times, so 0 checks just once.
	 */
	public boolean wait(int msec) throws InterruptedException {
		try {
			if (!inQ.isEmpty()) {
				return (true);
			}
			for (int i = 0; i < msec; i++) {
				Thread.sleep(1);
				if (!inQ.isEmpty()) {
					return (true);
				}
			}
		} catch (InterruptedException e) {
			throw e;
		}
		return (false);
	}

	/**
	 * Each poll consumes one inQ entry, so entries without s are discarded and a match split
	 * across two entries is missed.
	 */
	public boolean wait(String s, int msec) throws InterruptedException {
		String temp;
		try {
			for (int i = 0; i < msec; i++) {
				if (!inQ.isEmpty()) {
					temp = new String(read());
					if (temp.indexOf(s) != -1) {
						return(true);
					}
				}
				Thread.sleep(1);
			}
		} catch (InterruptedException e) {
			throw e;
		}
		return(false);
	}

	/**
	 * Keeps draining inQ until a 10 ms wait sees nothing new arrive.
	 */
	public void flush() throws InterruptedException {
		try {
			boolean done=false;
			while (!done) {
				while (!inQ.isEmpty()) {
					read();
				}
				if (!wait(10)) {
					done=true;
				}
			}
			return;
		} catch (InterruptedException e) {
			throw e;
		}
	}

	// Not synchronized: a thread waiting here must not hold the monitor that release() needs.
	public void acquire() throws InterruptedException {
		try {
			sem.acquire();
		} catch (InterruptedException e) {
			throw e;
		}
	}

	public synchronized void release() {
		sem.release();
	}

}
