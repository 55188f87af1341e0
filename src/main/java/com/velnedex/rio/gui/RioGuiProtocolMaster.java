/*
 * Exchanges binary request and reply frames with a RIO unit over the link held in RioGUI.device,
 * and maps configuration, device and diagnostic values to and from those frames. Every public
 * operation builds a payload and goes through exchange, which opens or reuses the link in openLink
 * and then calls transact to frame, send, retry and parse. Configuration tags map to Config fields
 * through encodeConfigTag and decodeConfigTag, which work by id ranges for serial ports and
 * telemetry modules and by a switch for the rest. Long jobs run on worker threads started by start
 * or poll, and results reach Swing through invokeLater or invokeAndWait. exchange and discover
 * synchronize on the same instance, so discovery and traffic never interleave on one link, and
 * link and linkSettings record which RioGUI.device this class opened.
 */
package com.velnedex.rio.gui;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jssc.SerialPort;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Talks to a RIO unit over the link that RioPreferences describes: DeviceEthernet when the
 * Ethernet connection is chosen, else DeviceSerial. The link is opened on the first call that
 * needs it, kept in RioGUI.device, and opened again when the stored link settings change.
 *
 * Requests and replies are binary frames:
 * <pre>
 *   RIO id (2) | command (1) | payload length N (2) | payload (N) | CRC-16 (2)
 * </pre>
 * Numbers are big-endian. The CRC is the Modbus RTU CRC-16 over all bytes before it, low byte
 * first. A request goes to one RIO id, 0 being the unit attached directly; the reply carries the
 * answering unit's own id and the command with bit 0x80 set. A reply is awaited for the stored
 * time-out and the request is sent again for the stored number of retries.
 *
 * READ carries tag ids (2 bytes each) and is answered with id (2), length (1) and value for each;
 * WRITE carries id (2), length (1) and value for each tag and is answered with id (2) and status
 * (1, 0 = accepted) for each. Values are 4-byte integers (booleans 0/1, enums by ordinal), 4-byte
 * floats, text, the 13-byte frequency mask and the 8-byte serial number.
 */
public class RioGuiProtocolMaster {

	private static final Logger logger = LogManager.getLogger(RioGuiProtocolMaster.class);

	/**
	 * NOT_CONNECTED means the link could not be opened; NO_ANSWER covers every other failed
	 * exchange, including a malformed reply or missing fields.
	 */
	public enum ConnectionCode { SUCCESS, SN_NOT_SET, NOT_CONNECTED, NO_ANSWER }

	/**
	 * REFUSED is returned when the unit answered but gave a nonzero status for the tag or left it
	 * out of its reply; the other failures map as in ConnectionCode.
	 */
	public enum WriteReturnCode { SUCCESS, REFUSED, NOT_CONNECTED, NO_ANSWER }

	/**
	 * Command codes of the request frame; the reply to a command carries the same code with REPLY
	 * set, so a READ is answered with 0x81.
	 */
	static final int CMD_READ = 0x01;
	static final int CMD_WRITE = 0x02;
	static final int CMD_REBOOT = 0x03;
	static final int CMD_START_LOADER = 0x04;
	static final int CMD_LOCAL_DIAGNOSTICS = 0x05;
	static final int CMD_NEIGHBORS = 0x06;
	static final int REPLY = 0x80;

	/**
	 * A serial number of all ones is the erased value of a unit that was never initialized.
	 */
	static final long SERIAL_NUMBER_NOT_SET = -1L;

	/**
	 * RIO id 2 bytes, command 1 byte and length 2 bytes; with the 2-byte CRC the smallest frame is
	 * 7 bytes.
	 */
	private static final int HEADER_LENGTH = 5;
	/**
	 * A length field above this cannot start a real frame, so transact treats it as misalignment
	 * and moves on by one byte.
	 */
	private static final int MAX_PAYLOAD = 4096;
	/**
	 * Configuration reads and writes are split into groups of this many tags; 40 tags go out as
	 * frames of 16, 16 and 8.
	 */
	private static final int TAGS_PER_FRAME = 16;

	/**
	 * Handed over by a dialog; status writes here only while the field is showing and falls back
	 * to the status bar once the dialog is closed.
	 */
	private JTextField statusText;
	/**
	 * The worker last started by start; interrupt and inProgress see only this one, and threads
	 * from poll are never stored here.
	 */
	private Thread thread;
	/**
	 * The device this class opened and the settings string it was opened with; openLink reuses
	 * RioGUI.device only when it is this very object and the settings still match.
	 */
	private DeviceInterface link;
	private String linkSettings;
	/**
	 * The value last passed to writeRelayOutputToRio, which deviceTagValue encodes for the relay
	 * tag; it starts at 0.
	 */
	private int relayOutput;

	/**
	 * A failed exchange; the message says what failed.
	 */
	static class RioException extends Exception {
		private static final long serialVersionUID = 1L;
		/**
		 * Set to true only by openLink, so that callers can tell a link that would not open from a
		 * unit that did not answer.
		 */
		final boolean notConnected;

		RioException(String message, boolean notConnected) {
			super(message);
			this.notConnected = notConnected;
		}
	}

	public void setStatusText(JTextField statusText) {
		this.statusText = statusText;
	}

	/**
	 * Shows s in the status field handed over last while that is on screen, else in the status
	 * bar.
	 */
	private void status(String s) {
		logger.trace(s);
		// If neither the handed-over field nor the status bar exists, the message reaches only the
		// trace log.
		JTextField target = (statusText != null && statusText.isShowing()) ? statusText : RioGUI.statusBar;
		if (target != null) {
			target.setText(s);
		}
	}

	/**
	 * Used by poll threads, which report only to the main status bar and never to a dialog field.
	 */
	private static void statusBar(String s) {
		if (RioGUI.statusBar != null) {
			RioGUI.statusBar.setText(s);
		}
	}

	/**
	 * Only the worker started last by start is reached; threads returned by poll must be
	 * interrupted through their own references.
	 */
	public void interrupt() {
		if (thread != null) {
			thread.interrupt();
		}
	}

	public boolean inProgress() {
		return thread != null && thread.isAlive();
	}

	/**
	 * Starting a second job replaces the stored reference, so interrupt and inProgress then see
	 * only the newer thread.
	 */
	private void start(Runnable job, String name) {
		thread = new Thread(job, name);
		thread.start();
	}

	/*
	 * Frames
	 */

	/**
	 * CRC-16 as Modbus RTU computes it: initial value 0xFFFF, reflected polynomial 0xA001.
	 */
	static int crc16(byte[] data, int offset, int length) {
		// For empty input the loop never runs and the result is the initial 0xFFFF.
		int crc = 0xFFFF;
		for (int i = offset; i < offset + length; i++) {
			crc ^= data[i] & 0xFF;
			for (int bit = 0; bit < 8; bit++) {
				if ((crc & 1) != 0) {
					// Shifting right and XORing 0xA001 handles each byte least significant bit
					// first, which is the reflected form of the polynomial 0x8005.
					crc = (crc >>> 1) ^ 0xA001;
				} else {
					crc >>>= 1;
				}
			}
		}
		return crc;
	}

	/**
	 * Example: RIO 3, READ, payload 00 07 gives 00 03 01 00 02 00 07, then the CRC low byte and
	 * high byte, nine bytes in all.
	 */
	static byte[] frame(int rioId, int command, byte[] payload) {
		ByteBuffer b = ByteBuffer.allocate(HEADER_LENGTH + payload.length + 2);
		// The casts keep only the low 16 bits of the id and of the payload length.
		b.putShort((short) rioId).put((byte) command).putShort((short) payload.length).put(payload);
		int crc = crc16(b.array(), 0, HEADER_LENGTH + payload.length);
		// Low byte first, the order that transact checks in replies.
		b.put((byte) crc).put((byte) (crc >>> 8));
		return b.array();
	}

	/**
	 * Sends the request up to tries times and returns the payload of the first whole reply with a
	 * good CRC, the reply command and, unless rioId is 0, the same RIO id. Frames from other units
	 * are passed over.
	 */
	static byte[] transact(DeviceInterface device, int rioId, int command, byte[] payload, int tries, int timeout)
			throws RioException, InterruptedException {
		// Built once and sent unchanged on every attempt.
		byte[] request = frame(rioId, command, payload);
		// Kept across all attempts, so the final error reports a bad CRC if any attempt saw one,
		// even when later attempts stayed silent.
		boolean badCrc = false;
		for (int attempt = 0; attempt < tries; attempt++) {
			// requests that a dropped link left unsent are stale now
			DeviceInterface.outQ.clear();
			device.flush();
			device.write(request);
			// Holds bytes not yet consumed within one attempt; each new attempt starts empty, so a
			// partial frame from the previous attempt is dropped.
			ByteArrayOutputStream received = new ByteArrayOutputStream();
			// The deadline is per attempt: with 2 retries and a 500 ms time-out, exchange makes 3
			// attempts and can wait about 1.5 s in all.
			long deadline = System.currentTimeMillis() + timeout;
			long left;
			while ((left = deadline - System.currentTimeMillis()) > 0) {
				// A false return from wait ends this attempt before its deadline and moves on to
				// the next send.
				if (!device.wait((int) left)) {
					break;
				}
				// New bytes are appended and the whole unconsumed buffer is scanned again from its
				// first byte.
				received.writeBytes(device.read());
				byte[] buf = received.toByteArray();
				int start = 0;
				// Needs at least header plus CRC, 7 bytes, before the length field can be read.
				while (buf.length - start >= HEADER_LENGTH + 2) {
					int length = ((buf[start + 3] & 0xFF) << 8) | (buf[start + 4] & 0xFF);
					// Resynchronizes one byte at a time, because a length this large means start
					// is not at a frame boundary.
					if (length > MAX_PAYLOAD) {
						start++;
						continue;
					}
					int end = start + HEADER_LENGTH + length + 2;
					// The frame is incomplete; its bytes are kept from start and the scan waits
					// for more data.
					if (end > buf.length) {
						break;
					}
					int crc = crc16(buf, start, HEADER_LENGTH + length);
					// The low CRC byte sits at end - 2 and the high byte at end - 1, mirroring
					// frame.
					if ((buf[end - 2] & 0xFF) != (crc & 0xFF) || (buf[end - 1] & 0xFF) != (crc >>> 8)) {
						// On a mismatch the scan steps one byte rather than skipping the whole
						// span, since a real frame may begin inside bytes that only looked like
						// one.
						badCrc = true;
						start++;
						continue;
					}
					int id = ((buf[start] & 0xFF) << 8) | (buf[start + 1] & 0xFF);
					// For rioId 0 any unit id is accepted, so a READ sent to 0 accepts an 0x81
					// reply carrying id 12; otherwise the ids must be equal.
					if ((buf[start + 2] & 0xFF) == (command | REPLY) && (rioId == 0 || id == rioId)) {
						return Arrays.copyOfRange(buf, start + HEADER_LENGTH, start + HEADER_LENGTH + length);
					}
					// A good frame for another unit or command is skipped whole.
					start = end;
				}
				// Only the tail from start survives to the next read; bytes before it are
				// discarded.
				received.reset();
				received.write(buf, start, buf.length - start);
			}
		}
		// Reached only after every attempt ran out of time or was cut short by wait.
		if (badCrc) {
			throw new RioException("Bad CRC in the reply of RIO " + rioId + " after " + tries + " tries", false);
		}
		throw new RioException("No answer from RIO " + rioId + " after " + tries + " tries", false);
	}

	/*
	 * The link
	 */

	/**
	 * Opens the link from the stored settings unless it is open with them already.
	 */
	private DeviceInterface openLink() throws RioException {
		boolean ethernet = RioPreferences.getRioUseEthernetConnection();
		// The settings string identifies the link: the IP address and port joined by a colon, or
		// the serial interface string.
		String settings = ethernet ? RioPreferences.getIpAddress() + ":" + RioPreferences.getRioEthenetPort()
				: RioPreferences.getSerialInterfaceString();
		DeviceInterface device = RioGUI.device;
		try {
			// Reuse needs RioGUI.device to be the object this class opened and the stored settings
			// to be unchanged; any other device is closed and replaced.
			if (device != null && device == link && settings.equals(linkSettings)) {
				if (device instanceof DeviceEthernet) {
					// connect keeps a live socket and replaces a dead one
					device.connect();
					return device;
				}
				// A serial port that is no longer open falls through and is built again.
				if (((DeviceSerial) device).isOpened()) {
					return device;
				}
			}
			if (device != null) {
				device.disconnect();
				RioGUI.device = null;
			}
			if (ethernet) {
				DeviceEthernet e = new DeviceEthernet(RioGUI.connectPort);
				e.setIpAddress(RioPreferences.getIpAddress());
				e.setIpPort(RioPreferences.getRioEthenetPort());
				device = e;
			} else {
				DeviceSerial s = new DeviceSerial(RioGUI.connectPort);
				RioPreferences.loadSerialInterfaceParameters(s);
				device = s;
			}
			// RioGUI.device is set before connect so that the catch block can disconnect a
			// half-opened device through it.
			link = device;
			linkSettings = settings;
			RioGUI.device = device;
			device.connect();
			// A serial connect can return without the port open; that is treated as a failure.
			if (device instanceof DeviceSerial && !((DeviceSerial) device).isOpened()) {
				throw new Exception("port not opened");
			}
			return device;
		} catch (Exception e) {
			logger.trace(e);
			if (RioGUI.device != null) {
				RioGUI.device.disconnect();
				RioGUI.device = null;
			}
			throw new RioException("Can not connect to " + settings + ": " + e.getMessage(), true);
		}
	}

	/**
	 * One request and its reply over the link, with the stored time-out and retries.
	 */
	synchronized byte[] exchange(int rioId, int command, byte[] payload) throws RioException, InterruptedException {
		// Synchronized so worker and poll threads sharing one link never interleave their frames.
		DeviceInterface device = openLink();
		// Retries count repeats, so 0 retries means one send.
		byte[] reply = transact(device, rioId, command, payload,
				RioPreferences.getRioRetries() + 1, RioPreferences.getRioTimeout());
		// The connection field shows the requested id only after a reply arrived.
		if (RioGUI.connectID != null) {
			RioGUI.connectID.setText(Integer.toString(rioId));
		}
		return reply;
	}

	/*
	 * Tags
	 */

	/**
	 * The payload of a READ: the tag ids.
	 */
	static byte[] readRequest(List<Integer> ids) {
		// Two bytes per id, big-endian: ids 1 and 258 give 00 01 01 02.
		ByteBuffer request = ByteBuffer.allocate(2 * ids.size());
		for (int id : ids) {
			request.putShort((short) id);
		}
		return request.array();
	}

	/**
	 * Reads the tags and returns their values by id; a tag the unit does not know is left out.
	 */
	Map<Integer, byte[]> readTags(int rioId, List<Integer> ids) throws RioException, InterruptedException {
		// The reply is a sequence of id (2), length (1) and value entries in any count.
		ByteBuffer reply = ByteBuffer.wrap(exchange(rioId, CMD_READ, readRequest(ids)));
		// Insertion order follows the reply.
		Map<Integer, byte[]> values = new LinkedHashMap<Integer, byte[]>();
		try {
			while (reply.hasRemaining()) {
				int id = reply.getShort() & 0xFFFF;
				byte[] value = new byte[reply.get() & 0xFF];
				reply.get(value);
				// A zero length marks a tag the unit does not know, so callers see it only as a
				// missing key.
				if (value.length > 0) {
					values.put(id, value);
				}
			}
		} catch (RuntimeException e) {
			throw new RioException("Bad read reply from RIO " + rioId, false);
		}
		return values;
	}

	/**
	 * Writes the tags; returns the id of the first tag the unit refused, or -1 when it took all.
	 */
	int writeTags(int rioId, Map<Integer, byte[]> values) throws RioException, InterruptedException {
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		for (Map.Entry<Integer, byte[]> e : values.entrySet()) {
			// ByteArrayOutputStream.write keeps the low 8 bits, so these two calls put the id high
			// byte first.
			request.write(e.getKey() >>> 8);
			request.write(e.getKey());
			// The value length takes one byte, as in READ replies.
			request.write(e.getValue().length);
			request.writeBytes(e.getValue());
		}
		ByteBuffer reply = ByteBuffer.wrap(exchange(rioId, CMD_WRITE, request.toByteArray()));
		List<Integer> accepted = new ArrayList<Integer>();
		try {
			while (reply.hasRemaining()) {
				int id = reply.getShort() & 0xFFFF;
				// Status 0 means accepted; any other status counts as refused.
				if (reply.get() == 0) {
					accepted.add(id);
				}
			}
		} catch (RuntimeException e) {
			throw new RioException("Bad write reply from RIO " + rioId, false);
		}
		// Checked in request order, so a tag absent from the reply also counts as refused: writing
		// 10, 11 and 12 with replies only for 10 and 12 returns 11.
		for (int id : values.keySet()) {
			if (!accepted.contains(id)) {
				return id;
			}
		}
		// Tag ids are read as unsigned 16-bit, so -1 never matches a tag.
		return -1;
	}

	/**
	 * Big-endian, as ByteBuffer writes by default: intValue(1) gives 00 00 00 01.
	 */
	static byte[] intValue(int i) {
		return ByteBuffer.allocate(4).putInt(i).array();
	}

	static byte[] floatValue(float f) {
		return ByteBuffer.allocate(4).putFloat(f).array();
	}

	static byte[] longValue(long l) {
		return ByteBuffer.allocate(8).putLong(l).array();
	}

	/**
	 * Text as the unit holds it: cut to its length limit.
	 */
	static byte[] textValue(String s, int maxLength) {
		// ISO-8859-1 gives one byte per character; characters outside it become the charset
		// replacement byte.
		byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
		// Cut, never padded: "ABCDE" with limit 3 gives "ABC", and shorter text keeps its own
		// length.
		return Arrays.copyOf(b, Math.min(b.length, maxLength));
	}

	static String text(byte[] value) {
		return new String(value, StandardCharsets.ISO_8859_1);
	}

	/*
	 * Device information and commands
	 */

	/**
	 * Reads version, serial number and id of the unit into RioGUI, then checks the version.
	 */
	public ConnectionCode readInfoFromRio() throws InterruptedException {
		// The stored RIO id is used; the id reported back is stored separately in RioGUI.unitId.
		int rioId = RioPreferences.getRioId();
		try {
			Map<Integer, byte[]> values = readTags(rioId, Arrays.asList(RioGuiTagIds.Device.RG_RIO_VERSION.id,
					RioGuiTagIds.Device.RG_RIO_SERIAL_NUMBER.id, RioGuiTagIds.Device.RG_RIO_ID.id));
			byte[] version = values.get(RioGuiTagIds.Device.RG_RIO_VERSION.id);
			byte[] serialNumber = values.get(RioGuiTagIds.Device.RG_RIO_SERIAL_NUMBER.id);
			byte[] id = values.get(RioGuiTagIds.Device.RG_RIO_ID.id);
			// The serial number must be 8 bytes and the id 4 bytes; anything else ends on the
			// NO_ANSWER path.
			if (version == null || serialNumber == null || serialNumber.length != 8 || id == null || id.length != 4) {
				throw new RioException("RIO " + rioId + " did not report its version, serial number and id", false);
			}
			RioGUI.unitFirmwareVersion = text(version);
			RioGUI.unitSerialNumber = ByteBuffer.wrap(serialNumber).getLong();
			RioGUI.unitId = ByteBuffer.wrap(id).getInt();
			status("Info read from RIO " + RioGUI.unitId);
			RioGUI.checkVersionCompatibility();
			// The values are stored and the version checked even when the serial number is unset.
			if (RioGUI.unitSerialNumber == SERIAL_NUMBER_NOT_SET) {
				return ConnectionCode.SN_NOT_SET;
			}
			return ConnectionCode.SUCCESS;
		} catch (RioException e) {
			status(e.getMessage());
			// Only openLink failures give NOT_CONNECTED.
			return e.notConnected ? ConnectionCode.NOT_CONNECTED : ConnectionCode.NO_ANSWER;
		}
	}

	public boolean sendRebootToRio(Integer rioId) {
		try {
			// The payload is empty and the reply payload is ignored; only its arrival counts.
			exchange(rioId, CMD_REBOOT, new byte[0]);
			status("Reboot sent to RIO " + rioId);
			return true;
		} catch (RioException e) {
			status(e.getMessage());
		} catch (InterruptedException e) {
			// The interrupt flag is restored because this method does not declare
			// InterruptedException; it then returns false.
			Thread.currentThread().interrupt();
		}
		return false;
	}

	/**
	 * Tells the running unit to start its loader, which then waits for the firmware.
	 */
	public boolean sendInitFirmwareUpgradeToRio() throws InterruptedException {
		try {
			// Success means only that the unit acknowledged the command.
			exchange(RioPreferences.getRioId(), CMD_START_LOADER, new byte[0]);
			return true;
		} catch (RioException e) {
			status(e.getMessage());
			return false;
		}
	}

	/**
	 * The value of a device tag, from where the program keeps it.
	 */
	private byte[] deviceTagValue(RioGuiTagIds.Device tag) {
		// RG_RIO_RELAY_OUTPUT and every tag not listed return relayOutput.
		switch (tag) {
		case RG_RIO_SERIAL_NUMBER:
			return longValue(RioGUI.unitSerialNumber);
		case RG_RIO_ID:
			return intValue(RioGUI.unitId);
		case RG_RIO_VERSION:
			// The version text is cut to 32 bytes.
			return textValue(RioGUI.unitFirmwareVersion, 32);
		case RG_RIO_VOLTAGE_CALIBRATION_POINT_2:
			return floatValue(RioPreferences.getVoltageCalibrationPoint2());
		case RG_RIO_VOLTAGE_CALIBRATION_POINT_1:
			return floatValue(RioPreferences.getVoltageCalibrationPoint1());
		case RG_RIO_RELAY_OUTPUT:
		default:
			return intValue(relayOutput);
		}
	}

	/**
	 * Wraps one tag in a map for writeTags; name only labels the status messages.
	 */
	private WriteReturnCode writeTag(Integer rioId, int tagId, String name, byte[] value) throws InterruptedException {
		Map<Integer, byte[]> values = new LinkedHashMap<Integer, byte[]>();
		values.put(tagId, value);
		try {
			if (writeTags(rioId, values) != -1) {
				status("RIO " + rioId + " refused " + name);
				return WriteReturnCode.REFUSED;
			}
			status(name + " written to RIO " + rioId);
			return WriteReturnCode.SUCCESS;
		} catch (RioException e) {
			status(e.getMessage());
			return e.notConnected ? WriteReturnCode.NOT_CONNECTED : WriteReturnCode.NO_ANSWER;
		}
	}

	public WriteReturnCode writeDeviceTagToRio(Integer rioId, RioGuiTagIds.Device tag) throws InterruptedException {
		return writeTag(rioId, tag.id, tag.name(), deviceTagValue(tag));
	}

	public boolean writeSerialNumberToRio(Long serialNumber) throws InterruptedException {
		if (writeTag(RioPreferences.getRioId(), RioGuiTagIds.Device.RG_RIO_SERIAL_NUMBER.id,
				RioGuiTagIds.Device.RG_RIO_SERIAL_NUMBER.name(), longValue(serialNumber)) != WriteReturnCode.SUCCESS) {
			return false;
		}
		// The stored serial number changes only after the unit accepted the write.
		RioGUI.unitSerialNumber = serialNumber;
		return true;
	}

	public boolean writeRelayOutputToRio(int value) throws InterruptedException {
		// The value is kept even if the write fails, so a later writeDeviceTagToRio for the relay
		// tag sends it again.
		relayOutput = value;
		return writeDeviceTagToRio(RioPreferences.getRioId(), RioGuiTagIds.Device.RG_RIO_RELAY_OUTPUT) == WriteReturnCode.SUCCESS;
	}

	/*
	 * Configuration
	 */

	/**
	 * The tags of RioGuiTagIds.Config that have a field in Config.
	 */
	static List<RioGuiTagIds.Config> configTags() {
		// Probes a default Config: tags for which encodeConfigTag returns null are left out, and
		// enum order is kept.
		List<RioGuiTagIds.Config> tags = new ArrayList<RioGuiTagIds.Config>();
		Config probe = new Config();
		for (RioGuiTagIds.Config tag : RioGuiTagIds.Config.values()) {
			if (encodeConfigTag(probe, tag) != null) {
				tags.add(tag);
			}
		}
		return tags;
	}

	/**
	 * Serial port tags are two blocks of 8 consecutive ids from RG_SERIALPORT_0_BAUD, and module
	 * tags are blocks of 5 from RG_BC_0_EN.
	 */
	private static final int FIRST_PORT_TAG = RioGuiTagIds.Config.RG_SERIALPORT_0_BAUD.id;
	private static final int PORT_TAGS = 8;
	private static final int FIRST_MODULE_TAG = RioGuiTagIds.Config.RG_BC_0_EN.id;
	private static final int MODULE_TAGS = 5;

	private static byte[] booleanValue(boolean b) {
		return intValue(b ? 1 : 0);
	}

	/**
	 * Each char keeps its low 8 bits; a shorter mask is padded with zeros and a longer one cut to
	 * the fixed length.
	 */
	private static byte[] maskValue(char[] mask) {
		byte[] b = new byte[RioGuiTagIds.RG_RADIO_FREQUENCY_MASK_LENGTH];
		for (int i = 0; i < b.length && i < mask.length; i++) {
			b[i] = (byte) mask[i];
		}
		return b;
	}

	/**
	 * The value of a configuration tag from its field in c, or null for a tag with no field.
	 */
	static byte[] encodeConfigTag(Config c, RioGuiTagIds.Config tag) {
		// Id FIRST_PORT_TAG + 11 selects port 11 / 8 = 1 and field 11 % 8 = 3, the extended
		// message delimit time.
		if (tag.id >= FIRST_PORT_TAG && tag.id < FIRST_PORT_TAG + 2 * PORT_TAGS) {
			SerialPortSettings p = c.getSerial().getPort()[(tag.id - FIRST_PORT_TAG) / PORT_TAGS];
			switch ((tag.id - FIRST_PORT_TAG) % PORT_TAGS) {
			case 0: return intValue(p.getBaudRate());
			case 1: return intValue(p.getParity().ordinal());
			case 2: return intValue(p.getStopBits());
			case 3: return intValue(p.getExtendedMessageDelimitTime());
			case 4: return booleanValue(p.getRtsKeyEnabled());
			case 5: return intValue(p.getKeyOnDelay());
			case 6: return intValue(p.getKeyOffDelay());
			// Field 7 is the last of the block.
			default: return booleanValue(p.getRemoveByte());
			}
		}
		// Id FIRST_MODULE_TAG + 7 selects module 7 / 5 = 1 and field 7 % 5 = 2, fail-safe enable.
		if (tag.id >= FIRST_MODULE_TAG && tag.id < FIRST_MODULE_TAG + Telemetry.maxModuleCount * MODULE_TAGS) {
			TelemetryModule m = c.getTelemetry().getTelemetryModules()[(tag.id - FIRST_MODULE_TAG) / MODULE_TAGS];
			switch ((tag.id - FIRST_MODULE_TAG) % MODULE_TAGS) {
			case 0: return booleanValue(m.getModuleEnable());
			// Enums travel by ordinal, so reordering a Java enum changes the values on the wire.
			case 1: return intValue(m.getModuleType().ordinal());
			case 2: return booleanValue(m.getFailSafeEnable());
			case 3: return intValue(m.getFailSafeTimeout());
			default: return intValue(m.getFailSafeValue());
			}
		}
		SerialPortSettings[] ports = c.getSerial().getPort();
		switch (tag) {
		case RG_RIO_MODULE_TYPE: return intValue(c.getRadio().getRadioType().ordinal());
		case RG_GENERAL_SITE_INFO: return textValue(c.getGeneral().getSiteInfo(), RioGuiTagIds.RG_GENERAL_SITE_INFO_LENGTH);
		case RG_GENERAL_PASSWORD: return textValue(c.getGeneral().getPassword(), RioGuiTagIds.RG_GENERAL_PASSWORD_LENGTH);
		case RG_RELAY_MASK: return intValue(c.getRelay().getRelayMask());
		case RG_COMM_FAIL_TIMEOUT: return intValue(c.getRelay().getCommFailTimeout());
		case RG_LOW_VOLTAGE_ALARM_SETPOINT: return floatValue(c.getRelay().getLowVoltageTriggerSetpoint());
		case RG_LOW_VOLTAGE_RESET_SETPOINT: return floatValue(c.getRelay().getLowVoltageClearSetpoint());
		case RG_LOW_VOLTAGE_DELAY: return intValue(c.getRelay().getLowVoltageDelay());
		case RG_RIO_TELEMETRY_MASK:
			// Bit i is set when port i has telemetry enabled: ports 0 and 2 give 0b101 = 5.
			int mask = 0;
			for (int i = 0; i < ports.length; i++) {
				mask |= ports[i].getTelemetryEnabled() ? 1 << i : 0;
			}
			return intValue(mask);
		case RG_RIO_RADIO_PORT: return intValue(c.getRadio().getOutboundPort().ordinal());
		case RG_RADIO_MODULE_MODE: return intValue(c.getSx().getSxModuleMode().ordinal());
		case RG_RADIO_RF_BAUD: return intValue(c.getSx().getRfBandwidth().ordinal());
		case RG_RADIO_TXPWR: return intValue(c.getSx().getTransmitPower());
		case RG_RADIO_CHANNEL: return intValue(c.getSx().getChannel());
		case RG_RADIO_NETWORK_ID: return intValue(c.getSx().getNetworkId());
		case RG_RADIO_MULTI_TRANSMIT_COUNT: return intValue(c.getSx().getMultiTransmitCount());
		case RG_RADIO_NETWORK_HOPS: return intValue(c.getSx().getNetworkHops());
		case RG_RADIO_FREQUENCY_MASK: return maskValue(c.getSx().frequencyMask());
		case RG_RADIO_ENABLE_ENCRYPTION: return booleanValue(c.getSx().getEnableEncryption());
		case RG_RADIO_ENCRYPTION_PHRASE: return textValue(c.getSx().getEncryptionPhrase(), RioGuiTagIds.RG_RADIO_ENCRYPTION_PHRASE_LENGTH);
		case RG_SERIALPORT_RS485_ENABLED: return booleanValue(c.getSerial().getRs485Enabled());
		case RG_MBUS_INT_PARSE_MODBUS_S1: return booleanValue(c.getModbusSlave().getEnableModbusSlave());
		case RG_MBUS_INT_ADDRESS: return intValue(c.getModbusSlave().getModbusSlaveAddress());
		case RG_MBUS_INT_PROXY_EN: return booleanValue(c.getModbusSlave().getEnableModbusBroadcast());
		case RG_MBUS_INT_PROXY_ADDR: return intValue(c.getModbusSlave().getBroadcastAddress());
		case RG_MBUS_INT_MODE_900MB_EN: return booleanValue(c.getModbusSlave().getMb900Compatibility());
		case RG_IOBUS_SLEEP_EN: return booleanValue(c.getIoBusPower().getEnableSleep());
		case RG_IOBUS_WARMUP_TIME: return intValue(c.getIoBusPower().getWarmupTime());
		case RG_IOBUS_ON_TIME: return intValue(c.getIoBusPower().getOnTime());
		case RG_IOBUS_WAKEUP_MODE_S1: return intValue(c.getIoBusPower().getWakeupMode(0).ordinal());
		case RG_IOBUS_WAKEUP_MODE_S2: return intValue(c.getIoBusPower().getWakeupMode(1).ordinal());
		case RG_IOBUS_WAKEUP_MODE_S3: return intValue(c.getIoBusPower().getWakeupMode(2).ordinal());
		case RG_IO_BC_ENABLE_INTERVAL_TIMER: return booleanValue(c.getTelemetry().getEnableBroadcastIntervalTimer());
		case RG_IO_BC_UNIT_INTERVAL: return intValue(c.getTelemetry().getBroadcastInterval());
		case RG_IO_BC_FORCE_BROADCAST: return booleanValue(c.getTelemetry().getForceBroadcast());
		case RG_IO_BC_ENABLE_ON_CHANGE: return booleanValue(c.getTelemetry().getEnableOnChange());
		case RG_IO_BC_ANALOG_THRESHOLD: return intValue(c.getTelemetry().getAnalogThreshold());
		case RG_MUX_TIMEOUT: return intValue(c.getMux().getTimeout());
		case RG_IOBUS_RESET_BUS_ON_MODULE_LOSS: return booleanValue(c.getIoBusPower().getResetBusOnModuleLoss());
		case RG_IOBUS_OFF_TIME: return intValue(c.getIoBusPower().getOffTime());
		case RG_IO_BC_ENABLE_MUTLTIPATH: return booleanValue(c.getTelemetry().getEnableMultiPath());
		case RG_IO_BC_MULTIPATH_SYNCRONIZATION_TIMEOUT: return intValue(c.getTelemetry().getSyncronizationTimeout());
		// The null return is what configTags uses to find tags without a field.
		default: return null;
		}
	}

	/**
	 * Stores the value of a configuration tag in its field in c. Enums come by ordinal; a value
	 * of the wrong size or an ordinal out of range throws.
	 */
	static void decodeConfigTag(Config c, RioGuiTagIds.Config tag, byte[] value) {
		// Every int, float and boolean goes through intOf, which demands exactly 4 bytes; booleans
		// are true for any nonzero value.
		ByteBuffer b = ByteBuffer.wrap(value);
		if (tag.id >= FIRST_PORT_TAG && tag.id < FIRST_PORT_TAG + 2 * PORT_TAGS) {
			SerialPortSettings p = c.getSerial().getPort()[(tag.id - FIRST_PORT_TAG) / PORT_TAGS];
			switch ((tag.id - FIRST_PORT_TAG) % PORT_TAGS) {
			case 0: p.setBaudRate(intOf(b)); break;
			// An ordinal out of range throws ArrayIndexOutOfBoundsException, which
			// readConfigFromRio reports with the tag name.
			case 1: p.setParity(SerialPortSettings.Parity.values()[intOf(b)]); break;
			case 2: p.setStopBits(intOf(b)); break;
			case 3: p.setExtendedMessageDelimitTime(intOf(b)); break;
			case 4: p.setRtsKeyEnabled(intOf(b) != 0); break;
			case 5: p.setKeyOnDelay(intOf(b)); break;
			case 6: p.setKeyOffDelay(intOf(b)); break;
			default: p.setRemoveByte(intOf(b) != 0); break;
			}
			return;
		}
		if (tag.id >= FIRST_MODULE_TAG && tag.id < FIRST_MODULE_TAG + Telemetry.maxModuleCount * MODULE_TAGS) {
			TelemetryModule m = c.getTelemetry().getTelemetryModules()[(tag.id - FIRST_MODULE_TAG) / MODULE_TAGS];
			switch ((tag.id - FIRST_MODULE_TAG) % MODULE_TAGS) {
			case 0: m.setModuleEnable(intOf(b) != 0); break;
			case 1: m.setModuleType(TelemetryModule.TelemetryModuleType.values()[intOf(b)]); break;
			case 2: m.setFailSafeEnable(intOf(b) != 0); break;
			case 3: m.setFailSafeTimeout(intOf(b)); break;
			default: m.setFailSafeValue(intOf(b)); break;
			}
			return;
		}
		switch (tag) {
		case RG_RIO_MODULE_TYPE: c.getRadio().setRadioType(Radio.RadioType.values()[intOf(b)]); break;
		// Text is taken at the length sent, with no trimming of trailing bytes.
		case RG_GENERAL_SITE_INFO: c.getGeneral().setSiteInfo(text(value)); break;
		case RG_GENERAL_PASSWORD: c.getGeneral().setPassword(text(value)); break;
		case RG_RELAY_MASK: c.getRelay().setRelayMask(intOf(b)); break;
		case RG_COMM_FAIL_TIMEOUT: c.getRelay().setCommFailTimeout(intOf(b)); break;
		case RG_LOW_VOLTAGE_ALARM_SETPOINT: c.getRelay().setLowVoltageTriggerSetpoint(floatOf(b)); break;
		case RG_LOW_VOLTAGE_RESET_SETPOINT: c.getRelay().setLowVoltageClearSetpoint(floatOf(b)); break;
		case RG_LOW_VOLTAGE_DELAY: c.getRelay().setLowVoltageDelay(intOf(b)); break;
		case RG_RIO_TELEMETRY_MASK:
			// Inverse of the encoding: bit i sets the telemetry flag of port i, and bits beyond
			// the port count are ignored.
			int mask = intOf(b);
			SerialPortSettings[] ports = c.getSerial().getPort();
			for (int i = 0; i < ports.length; i++) {
				ports[i].setTelemetryEnabled((mask & (1 << i)) != 0);
			}
			break;
		case RG_RIO_RADIO_PORT: c.getRadio().setOutboundPort(Radio.RioPorts.values()[intOf(b)]); break;
		case RG_RADIO_MODULE_MODE: c.getSx().setSxModuleMode(Sx.SxModuleModes.values()[intOf(b)]); break;
		case RG_RADIO_RF_BAUD: c.getSx().setRfBandwidth(Sx.SxRfBandwidth.values()[intOf(b)]); break;
		case RG_RADIO_TXPWR: c.getSx().setTransmitPower(intOf(b)); break;
		case RG_RADIO_CHANNEL: c.getSx().setChannel(intOf(b)); break;
		case RG_RADIO_NETWORK_ID: c.getSx().setNetworkId(intOf(b)); break;
		case RG_RADIO_MULTI_TRANSMIT_COUNT: c.getSx().setMultiTransmitCount(intOf(b)); break;
		case RG_RADIO_NETWORK_HOPS: c.getSx().setNetworkHops(intOf(b)); break;
		case RG_RADIO_FREQUENCY_MASK:
			// Bytes become chars 0 to 255, then Sx turns the mask into a frequency group.
			char[] m = new char[value.length];
			for (int i = 0; i < m.length; i++) {
				m[i] = (char) (value[i] & 0xFF);
			}
			c.getSx().setFrequencyGroup(c.getSx().frequencyMaskToFrequencyGroup(m));
			break;
		case RG_RADIO_ENABLE_ENCRYPTION: c.getSx().setEnableEncryption(intOf(b) != 0); break;
		case RG_RADIO_ENCRYPTION_PHRASE: c.getSx().setEncryptionPhrase(text(value)); break;
		case RG_SERIALPORT_RS485_ENABLED: c.getSerial().setRs485Enabled(intOf(b) != 0); break;
		case RG_MBUS_INT_PARSE_MODBUS_S1: c.getModbusSlave().setEnableModbusSlave(intOf(b) != 0); break;
		case RG_MBUS_INT_ADDRESS: c.getModbusSlave().setModbusSlaveAddress(intOf(b)); break;
		case RG_MBUS_INT_PROXY_EN: c.getModbusSlave().setEnableModbusBroadcast(intOf(b) != 0); break;
		case RG_MBUS_INT_PROXY_ADDR: c.getModbusSlave().setBroadcastAddress(intOf(b)); break;
		case RG_MBUS_INT_MODE_900MB_EN: c.getModbusSlave().setMb900Compatibility(intOf(b) != 0); break;
		case RG_IOBUS_SLEEP_EN: c.getIoBusPower().setEnableSleep(intOf(b) != 0); break;
		case RG_IOBUS_WARMUP_TIME: c.getIoBusPower().setWarmupTime(intOf(b)); break;
		case RG_IOBUS_ON_TIME: c.getIoBusPower().setOnTime(intOf(b)); break;
		case RG_IOBUS_WAKEUP_MODE_S1: c.getIoBusPower().setWakeupMode(0, IOBusPower.WakeupMode.values()[intOf(b)]); break;
		case RG_IOBUS_WAKEUP_MODE_S2: c.getIoBusPower().setWakeupMode(1, IOBusPower.WakeupMode.values()[intOf(b)]); break;
		case RG_IOBUS_WAKEUP_MODE_S3: c.getIoBusPower().setWakeupMode(2, IOBusPower.WakeupMode.values()[intOf(b)]); break;
		case RG_IO_BC_ENABLE_INTERVAL_TIMER: c.getTelemetry().setEnableBroadcastIntervalTimer(intOf(b) != 0); break;
		case RG_IO_BC_UNIT_INTERVAL: c.getTelemetry().setBroadcastInterval(intOf(b)); break;
		case RG_IO_BC_FORCE_BROADCAST: c.getTelemetry().setForceBroadcast(intOf(b) != 0); break;
		case RG_IO_BC_ENABLE_ON_CHANGE: c.getTelemetry().setEnableOnChange(intOf(b) != 0); break;
		case RG_IO_BC_ANALOG_THRESHOLD: c.getTelemetry().setAnalogThreshold(intOf(b)); break;
		case RG_MUX_TIMEOUT: c.getMux().setTimeout(intOf(b)); break;
		case RG_IOBUS_RESET_BUS_ON_MODULE_LOSS: c.getIoBusPower().setResetBusOnModuleLoss(intOf(b) != 0); break;
		case RG_IOBUS_OFF_TIME: c.getIoBusPower().setOffTime(intOf(b)); break;
		case RG_IO_BC_ENABLE_MUTLTIPATH: c.getTelemetry().setEnableMultiPath(intOf(b) != 0); break;
		case RG_IO_BC_MULTIPATH_SYNCRONIZATION_TIMEOUT: c.getTelemetry().setSyncronizationTimeout(intOf(b)); break;
		// Tags without a field are ignored.
		default: break;
		}
	}

	/**
	 * A 4-byte value; any other size throws.
	 */
	private static int intOf(ByteBuffer b) {
		// A 2-byte value for an int tag therefore throws, and readConfigFromRio rejects the whole
		// read.
		if (b.remaining() != 4) {
			throw new IllegalArgumentException("a 4-byte value has " + b.remaining() + " bytes");
		}
		return b.getInt();
	}

	private static float floatOf(ByteBuffer b) {
		// Same bits as ByteBuffer.getFloat would read.
		return Float.intBitsToFloat(intOf(b));
	}

	/**
	 * On a worker thread: every configuration tag from the unit into RioGUI.getConfig() and the
	 * cards. The dialog, if any, is closed on success.
	 */
	public void readConfigFromRio(final JDialog dialog) {
		start(new Runnable() {
			public void run() {
				int rioId = RioPreferences.getRioId();
				// Reads in groups of TAGS_PER_FRAME; a tag the unit leaves out keeps the value the
				// copy already has.
				List<RioGuiTagIds.Config> tags = configTags();
				Map<Integer, byte[]> values = new LinkedHashMap<Integer, byte[]>();
				try {
					for (int i = 0; i < tags.size(); i += TAGS_PER_FRAME) {
						// i counts tags requested so far, so the last message of 40 tags shows
						// 32/40.
						status("Reading configuration from RIO " + rioId + " (" + i + "/" + tags.size() + ")");
						List<Integer> ids = new ArrayList<Integer>();
						for (RioGuiTagIds.Config tag : tags.subList(i, Math.min(i + TAGS_PER_FRAME, tags.size()))) {
							ids.add(tag.id);
						}
						values.putAll(readTags(rioId, ids));
					}
					// into a copy, so that a failed read leaves the configuration as it was
					ObjectMapper mapper = new ObjectMapper();
					// The JSON round trip through Jackson gives a separate Config that decoding
					// can change freely.
					final Config config = mapper.readValue(mapper.writeValueAsBytes(RioGUI.getConfig()), Config.class);
					for (RioGuiTagIds.Config tag : tags) {
						try {
							if (values.containsKey(tag.id)) {
								decodeConfigTag(config, tag, values.get(tag.id));
							}
						} catch (RuntimeException e) {
							throw new RioException("RIO " + rioId + " sent a bad value for " + tag, false);
						}
					}
					// invokeAndWait installs the configuration and refreshes the cards on the
					// Swing thread before this worker ends.
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							RioGUI.setConfig(config);
							RioGUI.panelConfig.set();
							if (dialog != null) {
								dialog.dispose();
							}
							status("Read complete.");
						}
					});
				} catch (RioException e) {
					status("Read failed. " + e.getMessage());
				} catch (InterruptedException e) {
					status("Read cancelled.");
				} catch (Exception e) {
					logger.trace(e);
					status("Read failed. " + e.getMessage());
				}
			}
		}, "ReadConfig");
	}

	/**
	 * On a worker thread: every configuration tag, as the cards show it, to the unit. The dialog,
	 * if any, is closed on success.
	 */
	public void writeConfigToRio(final JDialog dialog) {
		if (RioGUI.panelConfig != null) {
			// Runs on the calling thread before the worker starts, pulling the card values into
			// the configuration.
			RioGUI.panelConfig.get();
		}
		final Config config = RioGUI.getConfig();
		start(new Runnable() {
			public void run() {
				int rioId = RioPreferences.getRioId();
				List<RioGuiTagIds.Config> tags = configTags();
				try {
					for (int i = 0; i < tags.size(); i += TAGS_PER_FRAME) {
						status("Writing configuration to RIO " + rioId + " (" + i + "/" + tags.size() + ")");
						Map<Integer, byte[]> values = new LinkedHashMap<Integer, byte[]>();
						for (RioGuiTagIds.Config tag : tags.subList(i, Math.min(i + TAGS_PER_FRAME, tags.size()))) {
							// Every tag from configTags encodes to a value, since that list holds
							// only tags with a field.
							values.put(tag.id, encodeConfigTag(config, tag));
						}
						// Writing stops at the first group with a refusal; groups written before
						// it stay on the unit.
						int refused = writeTags(rioId, values);
						if (refused != -1) {
							throw new RioException("RIO " + rioId + " refused " + RioGuiTagIds.Config.valueOfTagId(refused), false);
						}
					}
					// Unlike the read, this does not wait for the Swing thread.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							if (dialog != null) {
								dialog.dispose();
							}
							status("Write complete.");
						}
					});
				} catch (RioException e) {
					status("Write failed. " + e.getMessage());
				} catch (InterruptedException e) {
					status("Write cancelled.");
				}
			}
		}, "WriteConfig");
	}

	/*
	 * Diagnostics
	 */

	/**
	 * Fills d from the payload of a local diagnostics reply: module mask, link, relay, RSSI,
	 * voltage, temperature, then a record for each slot of the mask; other slots go back to
	 * their default.
	 */
	static void decodeLocalDiagnostics(LocalDiagnostics d, byte[] payload) {
		ByteBuffer b = ByteBuffer.wrap(payload);
		// The fixed part is 16 bytes: four unsigned shorts and two floats, before any module
		// record.
		int mask = b.getShort() & 0xFFFF;
		d.setLinkStatus(b.getShort() & 0xFFFF);
		d.setRelayStatus(b.getShort() & 0xFFFF);
		d.setRssi(b.getShort() & 0xFFFF);
		d.setVoltage(b.getFloat());
		d.setTemperature(b.getFloat());
		d.setModuleMask(mask);
		// Bit i of the mask selects slot i; bits at or beyond maxModuleCount are ignored.
		for (int i = 0; i < LocalDiagnostics.maxModuleCount; i++) {
			if ((mask & (1 << i)) == 0) {
				d.setLineToDefault(i);
				continue;
			}
			// One length byte per record; a record longer than what remains is clipped, so length
			// 10 with 6 bytes left gives a 6-byte record and leaves b at its end.
			int length = b.get() & 0xFF;
			// slice gives the record its own position 0 for DiagnosticModule.
			ByteBuffer record = ByteBuffer.wrap(payload, b.position(), Math.min(length, b.remaining())).slice();
			b.position(b.position() + record.limit());
			d.getModules()[i] = new DiagnosticModule(i, record);
		}
	}

	/**
	 * Adds each unit of a neighbour reply to n: count, then site id, node type and RSSI of each.
	 */
	static void decodeNeighbors(NetworkDiagnostic n, byte[] payload) {
		ByteBuffer b = ByteBuffer.wrap(payload);
		// Each entry takes 4 bytes, so a count of 2 needs a 9-byte payload; a shorter one throws
		// BufferUnderflowException.
		int count = b.get() & 0xFF;
		for (int i = 0; i < count; i++) {
			int siteId = b.getShort() & 0xFFFF;
			int nodeType = b.get() & 0xFF;
			int rssi = b.get() & 0xFF;
			// Entries are added to n without clearing it; the site id is passed as decimal text.
			n.addEntry(Integer.toString(siteId), nodeType, rssi);
		}
	}

	/**
	 * Starts a fresh thread per call and returns it, without storing it in thread, so the caller
	 * interrupts or joins it.
	 */
	private Thread poll(final int command, final String name, final Decoder decoder, final RioCallback callback) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					// The synchronized exchange makes a poll wait while another job holds the
					// link.
					decoder.decode(exchange(RioPreferences.getRioId(), command, new byte[0]));
					if (callback != null) {
						// The callback runs on the Swing thread and only after a successful
						// decode.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								callback.rioCallbackMethod();
							}
						});
					}
				} catch (RioException e) {
					statusBar(e.getMessage());
				} catch (InterruptedException e) {
					logger.trace(name + " interrupted");
				} catch (RuntimeException e) {
					statusBar("Bad " + name + " reply");
				}
			}
		}, name);
		t.start();
		return t;
	}

	private interface Decoder {
		void decode(byte[] payload);
	}

	public Thread refreshModuleData(final LocalDiagnostics diagnostics, RioCallback callback) {
		return poll(CMD_LOCAL_DIAGNOSTICS, "local diagnostics", new Decoder() {
			public void decode(byte[] payload) {
				decodeLocalDiagnostics(diagnostics, payload);
			}
		}, callback);
	}

	public Thread findNeighbors(final NetworkDiagnostic network, RioCallback callback) {
		return poll(CMD_NEIGHBORS, "neighbors", new Decoder() {
			public void decode(byte[] payload) {
				decodeNeighbors(network, payload);
			}
		}, callback);
	}

	/*
	 * Serial settings discovery
	 */

	static final int[] DISCOVERY_BAUD_RATES = { 1200, 2400, 4800, 9600, 19200, 38400, 57600, 115200 };

	/**
	 * On a worker thread: tries the serial settings that the connection dialog offers on the port,
	 * the stored ones first, until the directly attached unit answers; stores those and calls
	 * success, else calls fail.
	 */
	public void discoverSerialParameters(final String port, final RioCallback success, final RioCallback fail) {
		// Interruption or failure both lead to the fail callback, and each callback runs on the
		// Swing thread.
		start(new Runnable() {
			public void run() {
				boolean found = false;
				try {
					found = discover(port);
				} catch (InterruptedException e) {
					status("Detect cancelled.");
				}
				final RioCallback callback = found ? success : fail;
				if (callback != null) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							callback.rioCallbackMethod();
						}
					});
				}
			}
		}, "DiscoverSerial");
	}

	private synchronized boolean discover(String port) throws InterruptedException {
		// Stored settings come first, then each baud rate with every jssc parity from none to even
		// and stop bits 1 and 2: 8 × 3 × 2 = 48 more, so the stored set may be tried twice.
		List<int[]> settings = new ArrayList<int[]>();
		settings.add(new int[] { RioPreferences.getSerialBaud(), RioPreferences.getSerialParity(), RioPreferences.getSerialStopBits() });
		for (int baud : DISCOVERY_BAUD_RATES) {
			for (int parity = SerialPort.PARITY_NONE; parity <= SerialPort.PARITY_EVEN; parity++) {
				for (int stopBits = SerialPort.STOPBITS_1; stopBits <= SerialPort.STOPBITS_2; stopBits++) {
					settings.add(new int[] { baud, parity, stopBits });
				}
			}
		}
		// Any open link is closed and cleared before this method opens the port itself.
		if (RioGUI.device != null) {
			RioGUI.device.disconnect();
			RioGUI.device = null;
		}
		DeviceSerial device = new DeviceSerial(RioGUI.connectPort);
		device.setPortName(port);
		try {
			for (int[] s : settings) {
				device.setBaudRate(s[0]);
				device.setParity(s[1]);
				device.setStopBits(s[2]);
				status("Trying " + port + " " + s[0] + " 8" + device.getParityString() + s[2]);
				// The port opens once; later candidates only change its parameters in place.
				if (device.isOpened()) {
					device.updateSerialParameters();
				} else {
					device.connect();
					if (!device.isOpened()) {
						throw new Exception("port not opened");
					}
				}
				try {
					// Sent to id 0 with one try and the serial time-out: any matching reply
					// counts, whatever it contains.
					transact(device, 0, CMD_READ, readRequest(Arrays.asList(RioGuiTagIds.Device.RG_RIO_ID.id)), 1,
							RioPreferences.getRioSerialTimeout());
				} catch (RioException e) {
					// No answer or a bad CRC moves on to the next candidate.
					continue;
				}
				// The found settings are stored and recorded in link and linkSettings, so the next
				// openLink finds the same device with matching settings and keeps the open port.
				RioPreferences.storeSerialInterfaceParameters(device);
				device.setStatusText(RioPreferences.getSerialInterfaceString());
				link = device;
				linkSettings = RioPreferences.getSerialInterfaceString();
				RioGUI.device = device;
				return true;
			}
			status("No RIO answers on " + port);
		} catch (InterruptedException e) {
			device.disconnect();
			throw e;
		} catch (Exception e) {
			logger.trace(e);
			status("Can not open " + port + ": " + e.getMessage());
		}
		// Reached when no candidate got an answer or the port failed; the port is closed and
		// RioGUI.device stays null.
		device.disconnect();
		return false;
	}
}
