/*
 * Carries device traffic over TCP. Callers queue byte arrays in the shared outQ and take replies
 * from inQ, while a SocketHandler thread moves bytes between those queues and the socket. connect
 * opens a handler for the current address and port but keeps a live one already on the same
 * endpoint. disconnect pauses and interrupts the handler and empties both queues. On an I/O error
 * the handler reopens the socket and resends the buffer it was writing.
 */
package com.velnedex.rio.gui;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.NoSuchElementException;

import javax.swing.text.JTextComponent;

import org.apache.commons.codec.binary.Hex;

public class DeviceEthernet extends DeviceInterface 
{
	private String ipAddress;
	private int ipPort;
	private SocketHandler handler = null;

	public DeviceEthernet(JTextComponent statusText) 
	{
		super(statusText);
		// Also used as the socket connect timeout in milliseconds, for the first connection and
		// for reconnects.
		timeout = 1000;
	}

	public void setIpAddress(String ipAddress) 
	{
		this.ipAddress = ipAddress;
		logger.trace("ipAddress "+ipAddress);
	}

	public void setIpPort(int ipPort) 
	{
		this.ipPort = ipPort;
		logger.trace("ipPort "+ipPort);
	}

	/**
	 * Address and port must be set first. A live handler on the same endpoint is kept; otherwise
	 * the old handler is interrupted and a new one built, whose constructor connects at once, so
	 * an unreachable endpoint makes this throw.
	 */
	public void connect() throws Exception 
	{
		if (handler != null)
		{
			if (handler.isAlive()) 
			{
				//unless we are on a new ipAddress
				if (ipAddress.compareTo(this.handler.ipAddress) == 0 && ipPort == this.handler.ipPort) {
					return;
				}
				else handler.interrupt();
			}
			else {
				handler.interrupt();
			}
		}
		handler = new SocketHandler(ipAddress, ipPort);
		handler.start();
	}

	public void disconnect() 
	{
		try 
		{
			if (handler == null) return;

			logger.trace("start disconnect");

			// Once paused the loop only sleeps in 10 ms steps, so the interrupt ends it in that
			// sleep and the finally block closes the streams and socket.
			pause(true);
			handler.interrupt();
			// The handler reference is kept, so a later connect finds it dead or dying and
			// replaces it.
			inQ.clear();
			outQ.clear();
		} finally {
			logger.trace("Ethernet port has disconnected");
		}
	}

	/**
	 * handler is null until connect succeeds, so calling this earlier throws NullPointerException.
	 */
	public void pause(boolean on) 
	{
		handler.pause(on);
	}

	public class SocketHandler extends Thread 
	{
		String ipAddress;
		int ipPort;
		Socket socket;
		BufferedInputStream in;
		BufferedOutputStream out;
		boolean pauseOn;

		/**
		 * Connects within timeout milliseconds. An unknown host is rethrown unchanged, while any
		 * other failure closes the socket and becomes a generic Exception naming the endpoint.
		 */
		public SocketHandler(String ipAddress, int ipPort) throws Exception 
		{
			logger.trace("start ethernet connect");
			try 
			{
				this.socket = new Socket();
				this.socket.connect(new InetSocketAddress(ipAddress, ipPort), timeout);
			} catch (UnknownHostException e) {
				throw e;
			} catch (Exception e) {
				logger.trace(e);
				
				try	{
					this.socket.close(); 
				} catch (Exception e1) {}
				
				this.socket = null;
			}

			if (this.socket == null) 
			{
				throw new Exception("Unable to connect to device: " + ipAddress + ":" + ipPort);
			}

			this.in = new BufferedInputStream(this.socket.getInputStream());
			this.out = new BufferedOutputStream(this.socket.getOutputStream());
			this.pauseOn = false;
			this.ipAddress = ipAddress;
			this.ipPort = ipPort;
		}

		public void pause(boolean on) 
		{
			this.pauseOn = on;
		}

		public void run() 
		{
			byte[] txBuffer = null;
			byte[] rxBuffer = null;
			int length;

			logger.trace("start socket handler");
			try 
			{
				setStatusText(ipAddress+':'+ipPort);
				// An interrupt from connect or disconnect ends the loop, paused or not.
				while (!isInterrupted()) 
				{
					if (pauseOn) 
					{
						Thread.sleep(10);
						continue;
					}
					try 
					{
						// Reads only bytes already available, so the loop never blocks on the
						// socket; each chunk becomes one inQ entry, which may split or merge
						// device replies.
						if (this.in.available() > 0) 
						{
							rxBuffer = new byte[this.in.available()];
							length = this.in.read(rxBuffer, 0, rxBuffer.length);
							if (length > 0) 
							{
								inQ.add(rxBuffer);
								logger.trace("ethernet reader read length " 
									+ length + " " + Hex.encodeHexString(rxBuffer));
							}
						}

						if (!outQ.isEmpty()) {
							try 
							{
								// One buffer is sent per pass; if another thread empties outQ
								// between the check and the remove, the exception is swallowed.
								// txBuffer stays set until the flush succeeds so the reconnect
								// path can resend it.
								txBuffer = outQ.remove();
								this.out.write(txBuffer);
								this.out.flush();
								logger.trace("ethernet write  " + Hex.encodeHexString(txBuffer));
								txBuffer = null;
							} catch (NoSuchElementException e) {}
						}

					} catch (IOException e) {
						//Reconnect and resend any unsent buffer
						logger.trace(e.getMessage());
						try	{ 
							this.in.close(); 
						} catch (IOException e1) {};
						
						try	{ 
							this.out.close();
						} catch (IOException e1) {};
						
						try {
							this.socket.close(); 
						} catch (IOException e1) {};

						// If reconnecting fails, the exception leaves the loop through the outer
						// catch and the thread ends.
						this.socket = new Socket();
						this.socket.connect(new InetSocketAddress(ipAddress, ipPort), timeout);

						this.in = new BufferedInputStream(this.socket.getInputStream());
						this.out = new BufferedOutputStream(this.socket.getOutputStream());
						
						if (txBuffer != null) 
						{
							this.out.write(txBuffer);
							this.out.flush();
						}
					}
				}
			} catch (InterruptedException e) {
			} catch (Exception e) {
				logger.trace("socket handler error", e);
			} finally {
				try { this.in.close(); } catch (Exception e1) {};
				try { this.out.close(); } catch (Exception e2) {};
				try { this.socket.close(); } catch (Exception e3) {};
				// Clearing the status text marks the connection as gone.
				setStatusText(null);
			}
		}

	}

}
