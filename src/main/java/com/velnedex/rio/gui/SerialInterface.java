/*
 * Drives one serial port, shared by every instance through static fields, and moves byte chunks
 * between the port and the inherited inQ and outQ queues. connect opens the port with the
 * configured settings. A SerialReader then registers a port event listener that pushes each
 * received chunk onto inQ, and a SerialWriter thread drains outQ onto the port every 10 ms.
 * disconnect interrupts both threads, closes the port and empties both queues. Setters take effect
 * only on the next connect or updateSerialParameters, and inByte, outByte and outBuf bypass the
 * queues and need an open port.
 */
package com.velnedex.rio.gui;

import java.util.Arrays;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.JTextArea;

import jssc.SerialPort;
import jssc.SerialPortEvent;
import jssc.SerialPortEventListener;
import jssc.SerialPortException;
import jssc.SerialPortTimeoutException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SerialInterface extends DeviceInterface {
    private static final Logger logger = LogManager.getLogger(SerialInterface.class);

    private String portName;
    private int baudRate;
    private int dataBits;
    private int stopBits;
    private int parity;
    private int flowControl;

    /**
     * Static so the nested reader and writer classes can reach it; a later connect on any instance
     * replaces the port that every instance sees.
     */
    private static SerialPort serialPort;
    /**
     * Read timeout in milliseconds for the reader's 4096-byte read; because it is static,
     * setTimeout and every constructor call change it for all instances.
     */
    private static int timeout;

    private SerialReader reader;
    private SerialWriter writer;

    public SerialInterface() {
        super(null);
        // The nested classes reach these queues through DeviceInterface, so building another
        // instance replaces the queues they read and write.
        inQ = new ConcurrentLinkedQueue<byte[]>();
        outQ = new ConcurrentLinkedQueue<byte[]>();
        portName = "COM4";
        baudRate = SerialPort.BAUDRATE_9600;
        dataBits = SerialPort.DATABITS_8;
        stopBits = SerialPort.STOPBITS_1;
        parity = SerialPort.PARITY_NONE;
        flowControl = SerialPort.FLOWCONTROL_NONE;
        timeout = 100;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public String getPortName() {
        return portName;
    }

    public void setBaudRate(int baudRate) {
        this.baudRate = baudRate;
    }

    public int getBaudRate() {
        return baudRate;
    }

    public void setDataBits(int dataBits) {
        this.dataBits = dataBits;
    }

    public int getDataBits() {
        return dataBits;
    }

    public void setStopBits(int stopBits) {
        this.stopBits = stopBits;
    }

    public int getStopBits() {
        return stopBits;
    }

    public void setParity(int parity) {
        this.parity = parity;
    }

    public int getParity() {
        return parity;
    }

    /**
     * Maps only none, odd and even to one letter, so PARITY_EVEN gives "E"; any other parity value
     * gives an empty string.
     */
    public String getParityString() {
        switch (parity) {
            case SerialPort.PARITY_NONE:
                return "N";
            case SerialPort.PARITY_ODD:
                return "O";
            case SerialPort.PARITY_EVEN:
                return "E";
        }

        return "";
    }

    public void setFlowControl(int flowControl) {
        this.flowControl = flowControl;
    }

    public int getFlowControl() {
        return flowControl;
    }

    public void setTimeout(int timeout) {
        SerialInterface.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }

    public synchronized boolean isOpened() {
        if (serialPort == null)
            return false;
        return serialPort.isOpened();
    }

    /**
     * Needs a port, since serialPort is null before connect and after disconnect; flow control is
     * set before the line parameters.
     */
    public void updateSerialParameters() throws SerialPortException {
        serialPort.setFlowControlMode(flowControl);
        serialPort.setParams(baudRate, dataBits, stopBits, parity);
    }

    @Override
    public synchronized void connect() throws SerialPortException {
        logger.trace("serial connecting to " + portName);

        // The port must be assigned before the reader and writer are built, because the reader's
        // constructor registers its listener on it and the writer captures it.
        serialPort = new SerialPort(portName);
        if (serialPort.openPort()) {
            // Parameters are applied before the threads start, so the first bytes are sent and
            // read with the configured settings.
            updateSerialParameters();
            reader = new SerialReader();
            writer = new SerialWriter();
            reader.start();
            writer.start();
        } else {
            logger.trace(portName + "Closed unable to connect");
            disconnect();
        }
    }

    @Override
    public synchronized void disconnect() {
        try {
            if (serialPort == null)
                return;

            logger.trace("serial disconnecting from " + serialPort.getPortName());

            // Interrupting the writer ends its loop at its next sleep and makes it close the port
            // it captured.
            reader.interrupt();
            writer.interrupt();

            // Close is retried until the port reports closed, and given up when closing throws; the
            // null check covers the loop's own condition.
            if (serialPort.isOpened())
                while (serialPort != null && serialPort.isOpened())
                    try {
                        serialPort.closePort();
                    } catch (Exception e) {
                        break;
                    }

            // Nulling the field makes isOpened false and makes the next disconnect return at once;
            // clearing the queues drops any unsent and unread chunks.
            serialPort = null;
            inQ.clear();
            outQ.clear();
        } catch (Exception e) {
            logger.trace("can't disconnect serial", e);
        }
    }

    @Override
    public void pause(boolean on) {
        // Must follow connect, which creates reader and writer.
        reader.pause(on);
        writer.pause(on);
    }

    public void setDiag(JTextArea textArea) {
        reader.setDiag(textArea);
    }

    /**
     * Blocks until one byte arrives, reading straight from the port rather than from inQ.
     */
    public int inByte() throws SerialPortException {
        try {
            int[] b = serialPort.readIntArray(1);
            return (b[0]);
        } catch (Exception e) {
            logger.trace(e);
            throw e;
        }
    }
    public void outByte(int b) throws SerialPortException {
        try {
            serialPort.writeInt(b);
        } catch (Exception e) {
            logger.trace(e);
            throw e;
        }
    }
    /**
     * Sends the first n bytes of b; Arrays.copyOfRange pads with zero bytes when n exceeds
     * b.length, so a 3-byte array with n of 5 sends 5 bytes, and a negative n throws
     * IllegalArgumentException.
     */
    public void outBuf(byte[] b, int n) throws SerialPortException {
    	try {
            serialPort.writeBytes(Arrays.copyOfRange(b, 0, n));
        } catch (Exception e) {
            logger.trace(e);
            throw e;
        }
    }

    public static class SerialReader extends Thread {
        boolean pauseOn = false;

        static class SerialPortReader implements SerialPortEventListener {
            byte[] buffer = new byte[4096];
            byte[] c;
            long trecv;
            boolean sent;

            @Override
            public void serialEvent(SerialPortEvent event) {
                // For a receive event the event value is the number of bytes waiting, so events
                // with nothing to read are ignored.
                if (event.isRXCHAR() && event.getEventValue() > 0) {
                    try {
                        // Waits up to timeout for a full 4096 bytes; if fewer arrive, say 10 bytes
                        // within 100 ms, the timeout branch reads whatever is available instead.
                        // Each read returns a new array, so chunks already queued are not
                        // overwritten.
                        buffer = serialPort.readBytes(4096, timeout);
                        DeviceInterface.inQ.add(buffer);
                        // Logged after every full 4096-byte read that completes within the
                        // timeout.
                        logger.trace("RECEIVE BUFFER OVERFLOW ");
                    } catch (SerialPortTimeoutException e) {
                        try {
                            buffer = serialPort.readBytes();
                            DeviceInterface.inQ.add(buffer);
                        } catch (SerialPortException e2) {
                            logger.trace("serial reader error", e2);
                        }
                    } catch (Exception e) {
                        logger.trace("serial reader error", e);
                    }
                }
            }
        }

        public SerialReader() {
            try {
                serialPort.addEventListener(new SerialPortReader());
            } catch (Exception e) {
                logger.trace("serial reader error", e);
            }
        }

        @Override
        public void run() {
        }

        public void pause(boolean on) {
            pauseOn = on;
        }

        public void setDiag(JTextArea textArea) {

        }
    }

    public static class SerialWriter extends Thread {
        /**
         * Volatile because pause runs on a different thread from the writer loop; while paused,
         * chunks build up in outQ.
         */
        volatile boolean pauseOn = false;
        // The port open when this writer was made: a writer that ends late must not close a newer one.
        private final SerialPort port = serialPort;

        public void pause(boolean on) {
            pauseOn = on;
        }

        @Override
        public void run() {
            try {
                while (true) {
                    if (pauseOn == false)
                        while (!DeviceInterface.outQ.isEmpty()) {
                            try {
                                // isEmpty and remove are separate steps, so another consumer can
                                // empty the queue between them; the empty catch lets the loop
                                // check again.
                                byte[] s = DeviceInterface.outQ.remove();
                                // Writes to the current static port, not the captured one, and a
                                // chunk already removed is dropped when that port is not open.
                                if (serialPort.isOpened())
                                    serialPort.writeBytes(s);
                            } catch (NoSuchElementException e) {
                            }
                        }

                    try {
                        // Sleeps 10 ms between passes, so a queued chunk waits about that long
                        // before it is written.
                        sleep(10);
                    } catch (InterruptedException e) {
                        // disconnect interrupts the writer: it ends here and closes the port.
                        break;
                    }
                }
            } catch (SerialPortException e) {
                // A write failure ends the loop and the thread, and the finally block still closes
                // the captured port.
                logger.trace(e);
            } finally {
                try {
                    port.closePort();
                } catch (Exception e) {
                    logger.trace(e);
                }
            }
        }
    }
}
