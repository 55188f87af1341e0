/*
 * Drives a serial link through jssc for the GUI. connect opens the port named by the settings
 * fields and applies the line parameters. It then starts a Reader, whose listener puts received
 * byte arrays on inQ, and a Writer thread that drains outQ to the port. The port handle is static,
 * so every instance and both nested classes share one open port; the queues and timeout are shared
 * the same way. Settings take effect only at the next connect or updateSerialParameters call, and
 * disconnect interrupts the threads, closes the port and empties both queues.
 */
package com.velnedex.rio.gui;

import java.util.NoSuchElementException;

import javax.swing.text.JTextComponent;

import jssc.SerialPort;
import jssc.SerialPortEvent;
import jssc.SerialPortEventListener;
import jssc.SerialPortException;
import jssc.SerialPortTimeoutException;

import org.apache.commons.codec.binary.Hex;

public class DeviceSerial extends DeviceInterface {
  private String portName = "COM1";
  private int baudRate = 9600;
  private int dataBits = 8;
  private int stopBits = SerialPort.STOPBITS_1;
  private int parity = SerialPort.PARITY_NONE;
  private int flowControl = SerialPort.FLOWCONTROL_NONE;
  /**
   * Static so the static Reader and Writer classes can reach it; connect replaces it and
   * disconnect sets it back to null.
   */
  private static SerialPort serialPort;
  
  private Reader reader;
  private Writer writer;

  public DeviceSerial(JTextComponent statusText) {
    super(statusText);
    // Milliseconds the receive listener waits for a full 4096-byte block before it reads whatever
    // is buffered instead.
    timeout = 50;
  }

  public void setPortName(String name) {
    portName = name;
  }

  public String getPortName() {
    return portName;
  }
  
  public void setBaudRate(int rate) {
    baudRate = rate;
  }

  public int getBaudRate() {
    return baudRate;
  }
  
  public void setDataBits(int bits) {
    dataBits = bits;
  }
  
  public int getDataBits() {
    return dataBits;
  }
  
  public void setStopBits(int bits) {
    stopBits = bits;
  }
 
  public int getStopBits() {
    return stopBits;
  }
  
  public void setParity(int p) {
    parity = p;
  }

  public int getParity() {
    return parity;
  }

  /**
   * One-letter parity code, as in 8N1; mark, space or any other value yields an empty string.
   */
  public String getParityString() {
    switch(parity) {
      case SerialPort.PARITY_NONE:
        return "N";
      case SerialPort.PARITY_ODD:
        return "O";
      case SerialPort.PARITY_EVEN:
        return "E";
      default:
        return "";
    }
  }
  
  public void setFlowControl(int mode) {
    flowControl = mode;
  }

  public int getFlowControl() {
    return flowControl;
  }

  public synchronized boolean isOpened() {
    if (serialPort == null) return false;
    return serialPort.isOpened();
  }

  /**
   * Needs an open port, so call it only after connect; flow control is applied before the baud,
   * data, stop and parity values.
   */
  public void updateSerialParameters() throws SerialPortException {
    serialPort.setFlowControlMode(flowControl);
    serialPort.setParams(baudRate, dataBits, stopBits, parity);
  }

  @Override
  public synchronized void connect() throws SerialPortException {
    logger.trace("serial connecting to " + portName);

    // Reader must be built after this assignment, since its constructor registers the receive
    // listener on the static port, and each Writer captures the port current when it is
    // constructed.
    serialPort = new SerialPort(portName);
    if (serialPort.openPort()) {
      updateSerialParameters();
      reader = new Reader();
      writer = new Writer();
      reader.start();
      writer.start();
      this.setStatusText(RioPreferences.getSerialInterfaceString());
    } else {
      logger.trace(serialPort.getPortName() + "Closed, unable to connect");
      disconnect();
    }
  }

  @Override
  public synchronized void disconnect() {
    try {
      if (serialPort == null) return;

      logger.trace("serial disconnecting from " + serialPort.getPortName());
       
      // Interrupting the writer ends its loop at its next sleep, and its finally block closes the
      // port it captured, so that close and the one below may both run.
      reader.interrupt();
      writer.interrupt();
      
      if (serialPort.isOpened()) {  // Closes the port 
        // Keeps calling closePort until the port reports closed; a close that throws ends the tries.
        while (serialPort != null && serialPort.isOpened()) {
          try {  serialPort.closePort(); } catch (Exception e1) { break; }
        }
      }

      // After this, isOpened reports false, and clearing the queues keeps bytes from this session
      // from being sent or read in the next one.
      serialPort = null;
      inQ.clear();
      outQ.clear();
    } catch (Exception e) {
      logger.trace("can't disconnect serial", e);
    } finally {
      logger.trace("Serial port has disconnected");
      this.setStatusText(null);
    }
    
  }

  @Override
  public void pause(boolean b) {
    // Needs a prior connect, since reader and writer are created only there; while paused, outQ
    // keeps filling until resumed.
    reader.pause(b);
    writer.pause(b);
  }

  // ////////////////////////////////////////////////////////////////////////////////////////////
  public static class Reader extends Thread {
    boolean pauseOn= false;
  
    static class SerialPortReader implements SerialPortEventListener {

      byte[] buffer;
      byte[] c;
      long trecv;
      boolean sent;

      public SerialPortReader() {
        buffer = new byte[4096];
      }

      @Override
      public void serialEvent(SerialPortEvent event) {
        // First waits up to timeout for a full 4096-byte block and queues it whole; if that times
        // out, the fallback reads whatever bytes are buffered and queues that array instead.
        if (event.isRXCHAR()) {// If data is available
          if (event.getEventValue() > 0) {// Check bytes count in the input buffer
            try {
              buffer = serialPort.readBytes(4096, timeout);
              inQ.add(buffer);
              logger.trace("RECEIVE BUFFER OVERFLOW ");
            } catch (SerialPortTimeoutException e) {
              try {
                buffer = serialPort.readBytes();
                logger.trace("serial reader read length " + buffer.length + " " + Hex.encodeHexString(buffer));
                inQ.add(buffer);
              } catch (SerialPortException e1) {
                logger.trace("serial reader error", e1);
              }
            } catch (Exception e) {
              logger.trace("serial reader error", e);
            }
          }
        }
      }
    }

    public Reader() {
      try {
        // Reception runs through this listener on the port's event callbacks; the thread's own run
        // method does nothing.
        serialPort.addEventListener(new SerialPortReader());
      } catch (Exception e) {
        logger.trace("serial reader error", e);
      }
    }

    public void pause(boolean b) {
      pauseOn = b;
    }

    @Override
    public void run() {

    }
  }
  
  // ////////////////////////////////////////////////////////////////////////////////////////////
  public static class Writer extends Thread {
    volatile boolean pauseOn= false;
    // The port open when this writer was made: a writer that ends late must not close a newer one.
    private final SerialPort port = serialPort;
    
    public void pause(boolean b) {
      pauseOn = b;
    }

    @Override
    public void run() {

      try {
        while (true) {
          // Each pass empties outQ completely, then sleeps 10 ms, so queued arrays go out in order
          // with roughly 10 ms latency while not paused.
          if (!pauseOn) {
            while (!outQ.isEmpty()) {
              // A remove that finds the queue empty after the isEmpty check throws
              // NoSuchElementException, which is ignored so the loop simply rechecks.
              try {
                byte[] s = outQ.remove();
                // Writes go to the current static port, while the finally block closes the
                // captured one.
                if (serialPort.isOpened()) {
                  serialPort.writeBytes(s);
                }
              } catch (NoSuchElementException e) {}
            }            
          }
          try {
            // An interrupt (disconnect) here ends the loop, as a SerialPortException does.
            Thread.sleep(10);            
          } catch (InterruptedException e) { break; } 
          
        }
      } catch (SerialPortException e) {
        logger.trace(e);
      } 
      finally {
        try {
          // Leaving the loop closes this writer's port.
          port.closePort();
        } catch (Exception e1) {
          logger.trace(e1);
        }
      }
    }
  }
}
