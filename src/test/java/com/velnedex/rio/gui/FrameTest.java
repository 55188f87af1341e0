/*
 * Tests RioGuiProtocolMaster's static frame, crc16 and transact against ScriptedDevice, a
 * DeviceInterface whose write queues the next scripted chunks into inQ and counts itself in
 * requests. transact sends a CMD_READ to a RIO id and tries up to the given count; reply builds an
 * answer by adding REPLY to the command. The outQ of DeviceInterface is static, so every device
 * shares it.
 */
package com.velnedex.rio.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The frame, CRC, time-out, retry and RIO id rules of the protocol master, against a device
 * that answers each request with the byte chunks a test gives it.
 */
class FrameTest {

	private static class ScriptedDevice extends DeviceInterface {
		final List<byte[][]> answers = new ArrayList<byte[][]>();
		int requests;

		ScriptedDevice(byte[][]... answers) {
			super(null);
			this.answers.addAll(Arrays.asList(answers));
		}

		/**
		 * Answer set number requests goes to inQ; once the script runs out, writes still count but
		 * queue nothing, which is how silence is made.
		 */
		@Override
		public synchronized void write(byte[] request) {
			if (requests < answers.size()) {
				inQ.addAll(Arrays.asList(answers.get(requests)));
			}
			requests++;
		}

		/**
		 * Empty, so no real link is opened.
		 */
		public void pause(boolean on) {}
		public void connect() {}
		public void disconnect() {}
	}

	private static final byte[] PAYLOAD = { 1, 2, 3 };

	private static byte[] reply(int rioId, int command) {
		return RioGuiProtocolMaster.frame(rioId, command | RioGuiProtocolMaster.REPLY, PAYLOAD);
	}

	/**
	 * Uses payload 0, 1 and time-out argument 200 throughout; only the id and tries vary.
	 */
	private static byte[] transact(ScriptedDevice device, int rioId, int tries) throws Exception {
		return RioGuiProtocolMaster.transact(device, rioId, RioGuiProtocolMaster.CMD_READ, new byte[] { 0, 1 }, tries, 200);
	}

	@Test
	void frameCarriesIdCommandLengthAndModbusCrc() {
		// the Modbus CRC of 01 03 00 00 00 01 is 0x0A84, sent low byte first
		assertEquals(0x0A84, RioGuiProtocolMaster.crc16(new byte[] { 1, 3, 0, 0, 0, 1 }, 0, 6));
		// Id 0x0102 goes out high byte first as 1, 2, then command 5, length 1 as 0, 1, and
		// payload 0xAB; bytes 6 and 7 are the CRC of those six, low byte first.
		byte[] frame = RioGuiProtocolMaster.frame(0x0102, 0x05, new byte[] { (byte) 0xAB });
		assertArrayEquals(new byte[] { 1, 2, 5, 0, 1, (byte) 0xAB }, Arrays.copyOf(frame, 6));
		int crc = RioGuiProtocolMaster.crc16(frame, 0, 6);
		assertArrayEquals(new byte[] { (byte) crc, (byte) (crc >>> 8) }, Arrays.copyOfRange(frame, 6, 8));
	}

	@Test
	void replyIsFoundInChunksAfterNoise() throws Exception {
		byte[] r = reply(7, RioGuiProtocolMaster.CMD_READ);
		// A stray 0x55 comes first, then the reply split after its fourth byte, so transact must
		// skip noise and join chunks.
		ScriptedDevice device = new ScriptedDevice(new byte[][] { { 0x55 }, Arrays.copyOf(r, 4), Arrays.copyOfRange(r, 4, r.length) });
		assertArrayEquals(PAYLOAD, transact(device, 7, 1));
	}

	@Test
	void unansweredRequestIsSentAgainUntilTheRetriesRunOut() throws Exception {
		// The first request gets nothing and the second gets the reply, so two writes are made.
		ScriptedDevice device = new ScriptedDevice(new byte[][] {}, new byte[][] { reply(7, RioGuiProtocolMaster.CMD_READ) });
		assertArrayEquals(PAYLOAD, transact(device, 7, 3));
		assertEquals(2, device.requests);

		ScriptedDevice silent = new ScriptedDevice();
		Exception e = assertThrows(RioGuiProtocolMaster.RioException.class, () -> transact(silent, 7, 3));
		assertEquals("No answer from RIO 7 after 3 tries", e.getMessage());
		assertEquals(3, silent.requests);
	}

	@Test
	void requestsLeftUnsentByADroppedLinkAreNotSentLater() throws Exception {
		ScriptedDevice device = new ScriptedDevice(new byte[][] { reply(7, RioGuiProtocolMaster.CMD_READ) });
		// A write frame left in the static outQ before transact must be cleared by it, not sent.
		DeviceInterface.outQ.add(RioGuiProtocolMaster.frame(7, RioGuiProtocolMaster.CMD_WRITE, PAYLOAD));
		transact(device, 7, 1);
		assertTrue(DeviceInterface.outQ.isEmpty());
	}

	@Test
	void aSecondUserOfTheDeviceWaitsUntilTheFirstReleasesIt() throws Exception {
		ScriptedDevice device = new ScriptedDevice();
		// Main holds the device, so second blocks in acquire until release, which must itself
		// return within 2 s.
		device.acquire();
		Thread second = new Thread(() -> {
			try {
				device.acquire();
				device.release();
			} catch (InterruptedException e) {
			}
		});
		second.start();
		Thread.sleep(100);
		assertTrue(second.isAlive());
		assertTimeoutPreemptively(Duration.ofSeconds(2), () -> device.release());
		second.join(2000);
		assertFalse(second.isAlive());
	}

	@Test
	void badCrcIsNoAnswer() {
		byte[] r = reply(7, RioGuiProtocolMaster.CMD_READ);
		// Flips the lowest bit of the CRC's high byte; both tries get the same bad reply.
		r[r.length - 1] ^= 1;
		ScriptedDevice device = new ScriptedDevice(new byte[][] { r }, new byte[][] { r });
		Exception e = assertThrows(RioGuiProtocolMaster.RioException.class, () -> transact(device, 7, 2));
		assertEquals("Bad CRC in the reply of RIO 7 after 2 tries", e.getMessage());
	}

	@Test
	void repliesOfOtherUnitsAndCommandsArePassedOver() throws Exception {
		// A reply from id 5 and a reply to CMD_WRITE are both ignored, so one try finds no answer.
		ScriptedDevice others = new ScriptedDevice(new byte[][] { reply(5, RioGuiProtocolMaster.CMD_READ),
				reply(7, RioGuiProtocolMaster.CMD_WRITE) });
		assertThrows(RioGuiProtocolMaster.RioException.class, () -> transact(others, 7, 1));

		// id 0 is the unit attached directly, whatever its own id
		ScriptedDevice direct = new ScriptedDevice(new byte[][] { reply(5, RioGuiProtocolMaster.CMD_READ) });
		assertArrayEquals(PAYLOAD, transact(direct, 0, 1));
	}
}
