/*
 * Lays out the device configuration image as integer offsets. Most offsets are chained, so each
 * field sits at the previous offset plus the previous field's width. A few anchors are plain
 * numbers instead: RIO_MODE at 0, MBUS_INT_ADDRESS at 64, LINK_FAIL_TIMEOUT at 188,
 * IO_BC_NETWORK_ID at 192 and INITIALIZED at 484. A change in width therefore moves later fields
 * only up to the next anchor, and can make a block run into it. Sixteen failsafe blocks and
 * sixteen BC blocks repeat one pattern at a fixed stride. The class holds only constants and has
 * no methods.
 */
package com.velnedex.rio.gui;

/* Public class for the configuration offset. This is used to switch between the modbus index
 * and the configuration location.
*/
public class ConfigIndex {
	// Define configuration offset here.
	public static final int RIO_MODE = 0; 
	/**
	 * Each step adds the width of the field before it, so the +2 gives RIO_MODE two positions and
	 * puts RIO_NETWORK_TYPE at 2. Inserting or widening a field here shifts every chained offset
	 * below it, down to RADIO_SPARE2.
	 */
	public static final int RIO_NETWORK_TYPE = RIO_MODE+2; 
	public static final int RIO_LED_PORT = RIO_NETWORK_TYPE+2; 	
	public static final int LINK_RELAY_MASK = RIO_LED_PORT+2;	
	public static final int RIO_RADIO_PORT = LINK_RELAY_MASK+2;
	public static final int RADIO_USE_MODBUS_CRC = RIO_RADIO_PORT+2;
	/**
	 * The two radio flags step by 1 rather than 2. RADIO_USE_MODBUS_CRC sits at 10 and
	 * RADIO_ENABLE_ENCRYPTION at 11, and two-wide fields resume with RADIO_MODULE_MODE at 12.
	 */
	public static final int RADIO_ENABLE_ENCRYPTION = RADIO_USE_MODBUS_CRC+1; 
	public static final int RADIO_MODULE_MODE = RADIO_ENABLE_ENCRYPTION+1;
	public static final int RADIO_RF_BAUD = RADIO_MODULE_MODE+2;
	public static final int RADIO_TXPWR = RADIO_RF_BAUD+2;
	public static final int RADIO_CHANNEL = RADIO_TXPWR+2;
	public static final int RADIO_NETWORK_ID  = RADIO_CHANNEL+2;	
	/**
	 * Lands at 22, after RADIO_NETWORK_ID at 20.
	 */
	public static final int RADIO_ENCRYPTION_PHRASE = RADIO_NETWORK_ID+2;
	public static final int ENCRYPTION_PHRASE_LENGTH = 32;
	/**
	 * The phrase takes ENCRYPTION_PHRASE_LENGTH positions, so 22 + 32 puts this field at 54 and
	 * the phrase covers 22 to 53. Changing the length moves every radio field after it.
	 */
	public static final int RADIO_MULTI_TRANSMIT_COUNT = RADIO_ENCRYPTION_PHRASE+ENCRYPTION_PHRASE_LENGTH;
	public static final int RADIO_NETWORK_HOPS = RADIO_MULTI_TRANSMIT_COUNT+2;
	public static final int RADIO_SPARE1 = RADIO_NETWORK_HOPS+2;
	/**
	 * Ends the radio chain at 60, and nothing below is derived from it.
	 */
	public static final int RADIO_SPARE2 = RADIO_SPARE1+2;
	
	/**
	 * Fixed at 64 rather than chained from RADIO_SPARE2 (60). Radio fields can be edited without
	 * moving this block, but if the radio chain grows past 64 the two ranges overlap.
	 */
	public static final int MBUS_INT_ADDRESS = 64;	
	/**
	 * The three parse flags sit at 66, 67 and 68.
	 */
	public static final int MBUS_INT_PARSE_MODBUS_S1 = (MBUS_INT_ADDRESS+2);
	public static final int MBUS_INT_PARSE_MODBUS_S2 = (MBUS_INT_PARSE_MODBUS_S1+1);
	public static final int MBUS_INT_PARSE_MODBUS_S3 = (MBUS_INT_PARSE_MODBUS_S2+1);
	/**
	 * Adds 2 to S3 although the other parse flags are one wide, so the proxy enable lands at 70
	 * and MBUS_INT_PROXY_ADDR at 71.
	 */
	public static final int MBUS_INT_PROXY_EN = (MBUS_INT_PARSE_MODBUS_S3+2);
	public static final int MBUS_INT_PROXY_ADDR = (MBUS_INT_PROXY_EN+1);
	/**
	 * Lands at 73 and is one wide, putting IOBUS_SLEEP_EN at 74.
	 */
	public static final int MBUS_INT_MODE_900MB_EN = (MBUS_INT_PROXY_ADDR+2);

	public static final int IOBUS_SLEEP_EN = (MBUS_INT_MODE_900MB_EN+1);
	/**
	 * IOBUS_WARMUP_TIME at 75 and IOBUS_ON_TIME at 79 take four positions each, so
	 * IOBUS_WAKEUP_MODE_S1 starts at 83.
	 */
	public static final int IOBUS_WARMUP_TIME = (IOBUS_SLEEP_EN+1);
	public static final int IOBUS_ON_TIME = (IOBUS_WARMUP_TIME+4);
	public static final int IOBUS_WAKEUP_MODE_S1 = (IOBUS_ON_TIME+4);
	public static final int IOBUS_WAKEUP_MODE_S2 = (IOBUS_WAKEUP_MODE_S1+2);
	public static final int IOBUS_WAKEUP_MODE_S3 = (IOBUS_WAKEUP_MODE_S2+2);
	/**
	 * The wakeup modes sit at 83, 85 and 87, and this spare is at 89.
	 */
	public static final int IOBUS_WAKEUP_SPARE = (IOBUS_WAKEUP_MODE_S3+2);

	/**
	 * Serial port 0 starts at 91. Parity, data bits and stop bits follow at 93, 95 and 97. The
	 * message timeout (99), byte delay (103) and key delay (109) are four wide, and handshake is
	 * at 107.
	 */
	public static final int SERIALPORT_0_BAUD = IOBUS_WAKEUP_SPARE+2;	
	public static final int SERIALPORT_0_PARITY = (SERIALPORT_0_BAUD+2);
	public static final int SERIALPORT_0_DATA_BIT = (SERIALPORT_0_PARITY+2);	
	public static final int SERIALPORT_0_STOP_BIT = (SERIALPORT_0_DATA_BIT+2);
	public static final int SERIALPORT_0_MESSAGE_TO = (SERIALPORT_0_STOP_BIT+2);	
	public static final int SERIALPORT_0_BYTE_DELAY = (SERIALPORT_0_MESSAGE_TO+4);
	public static final int SERIALPORT_0_HANDSHAKE = (SERIALPORT_0_BYTE_DELAY+4);
	public static final int SERIALPORT_0_KEY_DELAY = (SERIALPORT_0_HANDSHAKE+2);
	/**
	 * Ends port 0 at 113.
	 */
	public static final int SERIALPORT_0_RS485_MODE = (SERIALPORT_0_KEY_DELAY+4);
	
	/**
	 * Port 1 uses the same widths starting at 115, so each port 1 field is its port 0 counterpart
	 * plus 24; for example, RS485 mode is 113 versus 137. That relation holds only while both runs
	 * keep identical widths.
	 */
	public static final int SERIALPORT_1_BAUD = (SERIALPORT_0_RS485_MODE+2);	
	public static final int SERIALPORT_1_PARITY = (SERIALPORT_1_BAUD+2);
	public static final int SERIALPORT_1_DATA_BIT = (SERIALPORT_1_PARITY+2);	
	public static final int SERIALPORT_1_STOP_BIT = (SERIALPORT_1_DATA_BIT+2);
	public static final int SERIALPORT_1_MESSAGE_TO = (SERIALPORT_1_STOP_BIT+2);	
	public static final int SERIALPORT_1_BYTE_DELAY = (SERIALPORT_1_MESSAGE_TO+4);
	public static final int SERIALPORT_1_HANDSHAKE = (SERIALPORT_1_BYTE_DELAY+4);
	public static final int SERIALPORT_1_KEY_DELAY = (SERIALPORT_1_HANDSHAKE+2);
	public static final int SERIALPORT_1_RS485_MODE = (SERIALPORT_1_KEY_DELAY+4);
	
	/**
	 * Lands at 139, directly after SERIALPORT_1_RS485_MODE.
	 */
	public static final int SERIAL_CHANNEL_BROADCAST_ADDRESS = (SERIALPORT_1_RS485_MODE+2);
	
	/**
	 * Each channel group has a one-wide enable followed by two-wide receive and transmit fields.
	 * Port 0 uses 141, 142 and 144, and port 1 uses 146, 147 and 149.
	 */
	public static final int SERIALPORT_0_CHANNEL_ENABLE = (SERIAL_CHANNEL_BROADCAST_ADDRESS+2);
	public static final int SERIALPORT_0_RECIEVE_CHANNEL = (SERIALPORT_0_CHANNEL_ENABLE+1);
	public static final int SERIALPORT_0_TRANSMIT_CHANNEL = (SERIALPORT_0_RECIEVE_CHANNEL+2);
	
	public static final int SERIALPORT_1_CHANNEL_ENABLE = (SERIALPORT_0_TRANSMIT_CHANNEL+2);
	public static final int SERIALPORT_1_RECIEVE_CHANNEL = (SERIALPORT_1_CHANNEL_ENABLE+1);
	public static final int SERIALPORT_1_TRANSMIT_CHANNEL = (SERIALPORT_1_RECIEVE_CHANNEL+2);
	
	/**
	 * Evaluates to 188 and is not chained from SERIALPORT_1_TRANSMIT_CHANNEL (149), so the
	 * positions between the serial channel fields and 188 carry no name in this table.
	 */
	public static final int LINK_FAIL_TIMEOUT = (120+68);
	
	/**
	 * Another fixed anchor: 194 - 2 gives 192, four positions after LINK_FAIL_TIMEOUT. The
	 * broadcast, failsafe, BC, password, site info and mask offsets below are all chained from
	 * here.
	 */
	public static final int IO_BC_NETWORK_ID = (194-2); 
	/**
	 * The IO_BC fields run as follows: interval timer enable at 196, unit interval at 197 (five
	 * wide), force broadcast at 202, resend count at 203, intermessage delay at 205 (four wide),
	 * enable on change at 209 and analog threshold at 210.
	 */
	public static final int IO_BC_ENABLE_INTERVAL_TIMER = (IO_BC_NETWORK_ID+4);
	public static final int IO_BC_UNIT_INTERVAL = (IO_BC_ENABLE_INTERVAL_TIMER+1);
	public static final int IO_BC_FORCE_BROADCAST = (IO_BC_UNIT_INTERVAL+5);
	public static final int IO_BC_RESEND_COUNT = (IO_BC_FORCE_BROADCAST+1);
	public static final int IO_BC_INTERMESSAGE_DELAY = (IO_BC_RESEND_COUNT+2);
	public static final int IO_BC_ENABLE_ON_CHANGE = (IO_BC_INTERMESSAGE_DELAY+4);
	public static final int IO_BC_ANALOG_THRESHOLD = (IO_BC_ENABLE_ON_CHANGE+1);
	
	/**
	 * Each failsafe block is keyed off the previous block's SPARE, or off IO_BC_ANALOG_THRESHOLD
	 * for block 0. ENABLE is at base + 2 and VERIFY_TYPE at base + 3, both taken from the base
	 * rather than from each other, so each is one wide. Block 0 resolves to 212, 213, 214
	 * (TIMEOUT, four wide), 218 (VALUE) and 220 (SPARE).
	 */
	public static final int FAILSAFE_CONFIG_0_ENABLE = IO_BC_ANALOG_THRESHOLD + 2;
	public static final int FAILSAFE_CONFIG_0_VERIFY_TYPE = IO_BC_ANALOG_THRESHOLD + 3;
	public static final int FAILSAFE_CONFIG_0_TIMEOUT = FAILSAFE_CONFIG_0_VERIFY_TYPE + 1;
	public static final int FAILSAFE_CONFIG_0_VALUE = FAILSAFE_CONFIG_0_TIMEOUT + 4;
	public static final int FAILSAFE_CONFIG_0_SPARE = FAILSAFE_CONFIG_0_VALUE + 2;
	
	/**
	 * Consecutive failsafe blocks are 10 apart. Block k's ENABLE is 212 + 10k, so block 1 starts
	 * at 222 and its SPARE is at 230.
	 */
	public static final int FAILSAFE_CONFIG_1_ENABLE = FAILSAFE_CONFIG_0_SPARE + 2;
	public static final int FAILSAFE_CONFIG_1_VERIFY_TYPE = FAILSAFE_CONFIG_0_SPARE + 3;
	public static final int FAILSAFE_CONFIG_1_TIMEOUT = FAILSAFE_CONFIG_1_VERIFY_TYPE + 1;
	public static final int FAILSAFE_CONFIG_1_VALUE = FAILSAFE_CONFIG_1_TIMEOUT + 4;
	public static final int FAILSAFE_CONFIG_1_SPARE = FAILSAFE_CONFIG_1_VALUE + 2;
	
	public static final int FAILSAFE_CONFIG_2_ENABLE = FAILSAFE_CONFIG_1_SPARE + 2;
	public static final int FAILSAFE_CONFIG_2_VERIFY_TYPE = FAILSAFE_CONFIG_1_SPARE + 3;
	public static final int FAILSAFE_CONFIG_2_TIMEOUT = FAILSAFE_CONFIG_2_VERIFY_TYPE + 1;
	public static final int FAILSAFE_CONFIG_2_VALUE = FAILSAFE_CONFIG_2_TIMEOUT + 4;
	public static final int FAILSAFE_CONFIG_2_SPARE = FAILSAFE_CONFIG_2_VALUE + 2;
	
	public static final int FAILSAFE_CONFIG_3_ENABLE = FAILSAFE_CONFIG_2_SPARE + 2;
	public static final int FAILSAFE_CONFIG_3_VERIFY_TYPE = FAILSAFE_CONFIG_2_SPARE + 3;
	public static final int FAILSAFE_CONFIG_3_TIMEOUT = FAILSAFE_CONFIG_3_VERIFY_TYPE + 1;
	public static final int FAILSAFE_CONFIG_3_VALUE = FAILSAFE_CONFIG_3_TIMEOUT + 4;
	public static final int FAILSAFE_CONFIG_3_SPARE = FAILSAFE_CONFIG_3_VALUE + 2;
	
	public static final int FAILSAFE_CONFIG_4_ENABLE = FAILSAFE_CONFIG_3_SPARE + 2;
	public static final int FAILSAFE_CONFIG_4_VERIFY_TYPE = FAILSAFE_CONFIG_3_SPARE + 3;
	public static final int FAILSAFE_CONFIG_4_TIMEOUT = FAILSAFE_CONFIG_4_VERIFY_TYPE + 1;
	public static final int FAILSAFE_CONFIG_4_VALUE = FAILSAFE_CONFIG_4_TIMEOUT + 4;
	public static final int FAILSAFE_CONFIG_4_SPARE = FAILSAFE_CONFIG_4_VALUE + 2;
	
	public static final int FAILSAFE_CONFIG_5_ENABLE = FAILSAFE_CONFIG_4_SPARE + 2;
	public static final int FAILSAFE_CONFIG_5_VERIFY_TYPE = FAILSAFE_CONFIG_4_SPARE + 3;
	public static final int FAILSAFE_CONFIG_5_TIMEOUT = FAILSAFE_CONFIG_5_VERIFY_TYPE + 1;
	public static final int FAILSAFE_CONFIG_5_VALUE = FAILSAFE_CONFIG_5_TIMEOUT + 4;
	public static final int FAILSAFE_CONFIG_5_SPARE = FAILSAFE_CONFIG_5_VALUE + 2;
	
	public static final int FAILSAFE_CONFIG_6_ENABLE = FAILSAFE_CONFIG_5_SPARE + 2;
	public static final int FAILSAFE_CONFIG_6_VERIFY_TYPE = FAILSAFE_CONFIG_5_SPARE + 3;
	public static final int FAILSAFE_CONFIG_6_TIMEOUT = FAILSAFE_CONFIG_6_VERIFY_TYPE + 1;
	public static final int FAILSAFE_CONFIG_6_VALUE = FAILSAFE_CONFIG_6_TIMEOUT + 4;
	public static final int FAILSAFE_CONFIG_6_SPARE = FAILSAFE_CONFIG_6_VALUE + 2;
	
	public static final int FAILSAFE_CONFIG_7_ENABLE = FAILSAFE_CONFIG_6_SPARE + 2;
	public static final int FAILSAFE_CONFIG_7_VERIFY_TYPE = FAILSAFE_CONFIG_6_SPARE + 3;
	public static final int FAILSAFE_CONFIG_7_TIMEOUT = FAILSAFE_CONFIG_7_VERIFY_TYPE + 1;
	public static final int FAILSAFE_CONFIG_7_VALUE = FAILSAFE_CONFIG_7_TIMEOUT + 4;
	public static final int FAILSAFE_CONFIG_7_SPARE = FAILSAFE_CONFIG_7_VALUE + 2;
	
	public static final int FAILSAFE_CONFIG_8_ENABLE = FAILSAFE_CONFIG_7_SPARE + 2;
	public static final int FAILSAFE_CONFIG_8_VERIFY_TYPE = FAILSAFE_CONFIG_7_SPARE + 3;
	public static final int FAILSAFE_CONFIG_8_TIMEOUT = FAILSAFE_CONFIG_8_VERIFY_TYPE + 1;
	public static final int FAILSAFE_CONFIG_8_VALUE = FAILSAFE_CONFIG_8_TIMEOUT + 4;
	public static final int FAILSAFE_CONFIG_8_SPARE = FAILSAFE_CONFIG_8_VALUE + 2;
	
	public static final int FAILSAFE_CONFIG_9_ENABLE = FAILSAFE_CONFIG_8_SPARE + 2;
	public static final int FAILSAFE_CONFIG_9_VERIFY_TYPE = FAILSAFE_CONFIG_8_SPARE + 3;
	public static final int FAILSAFE_CONFIG_9_TIMEOUT = FAILSAFE_CONFIG_9_VERIFY_TYPE + 1;
	public static final int FAILSAFE_CONFIG_9_VALUE = FAILSAFE_CONFIG_9_TIMEOUT + 4;
	public static final int FAILSAFE_CONFIG_9_SPARE = FAILSAFE_CONFIG_9_VALUE + 2;
	
	public static final int FAILSAFE_CONFIG_10_ENABLE = FAILSAFE_CONFIG_9_SPARE + 2;
	public static final int FAILSAFE_CONFIG_10_VERIFY_TYPE = FAILSAFE_CONFIG_9_SPARE + 3;
	public static final int FAILSAFE_CONFIG_10_TIMEOUT = FAILSAFE_CONFIG_10_VERIFY_TYPE + 1;
	public static final int FAILSAFE_CONFIG_10_VALUE = FAILSAFE_CONFIG_10_TIMEOUT + 4;
	public static final int FAILSAFE_CONFIG_10_SPARE = FAILSAFE_CONFIG_10_VALUE + 2;
	
	public static final int FAILSAFE_CONFIG_11_ENABLE = FAILSAFE_CONFIG_10_SPARE + 2;
	public static final int FAILSAFE_CONFIG_11_VERIFY_TYPE = FAILSAFE_CONFIG_10_SPARE + 3;
	public static final int FAILSAFE_CONFIG_11_TIMEOUT = FAILSAFE_CONFIG_11_VERIFY_TYPE + 1;
	public static final int FAILSAFE_CONFIG_11_VALUE = FAILSAFE_CONFIG_11_TIMEOUT + 4;
	public static final int FAILSAFE_CONFIG_11_SPARE = FAILSAFE_CONFIG_11_VALUE + 2;
	
	public static final int FAILSAFE_CONFIG_12_ENABLE = FAILSAFE_CONFIG_11_SPARE + 2;
	public static final int FAILSAFE_CONFIG_12_VERIFY_TYPE = FAILSAFE_CONFIG_11_SPARE + 3;
	public static final int FAILSAFE_CONFIG_12_TIMEOUT = FAILSAFE_CONFIG_12_VERIFY_TYPE + 1;
	public static final int FAILSAFE_CONFIG_12_VALUE = FAILSAFE_CONFIG_12_TIMEOUT + 4;
	public static final int FAILSAFE_CONFIG_12_SPARE = FAILSAFE_CONFIG_12_VALUE + 2;
	
	public static final int FAILSAFE_CONFIG_13_ENABLE = FAILSAFE_CONFIG_12_SPARE + 2;
	public static final int FAILSAFE_CONFIG_13_VERIFY_TYPE = FAILSAFE_CONFIG_12_SPARE + 3;
	public static final int FAILSAFE_CONFIG_13_TIMEOUT = FAILSAFE_CONFIG_13_VERIFY_TYPE + 1;
	public static final int FAILSAFE_CONFIG_13_VALUE = FAILSAFE_CONFIG_13_TIMEOUT + 4;
	public static final int FAILSAFE_CONFIG_13_SPARE = FAILSAFE_CONFIG_13_VALUE + 2;
	
	public static final int FAILSAFE_CONFIG_14_ENABLE = FAILSAFE_CONFIG_13_SPARE + 2;
	public static final int FAILSAFE_CONFIG_14_VERIFY_TYPE = FAILSAFE_CONFIG_13_SPARE + 3;
	public static final int FAILSAFE_CONFIG_14_TIMEOUT = FAILSAFE_CONFIG_14_VERIFY_TYPE + 1;
	public static final int FAILSAFE_CONFIG_14_VALUE = FAILSAFE_CONFIG_14_TIMEOUT + 4;
	public static final int FAILSAFE_CONFIG_14_SPARE = FAILSAFE_CONFIG_14_VALUE + 2;
	
	/**
	 * The last failsafe block starts at 362, and its SPARE at 370 is the base for the BC blocks.
	 */
	public static final int FAILSAFE_CONFIG_15_ENABLE = FAILSAFE_CONFIG_14_SPARE + 2;
	public static final int FAILSAFE_CONFIG_15_VERIFY_TYPE = FAILSAFE_CONFIG_14_SPARE + 3;
	public static final int FAILSAFE_CONFIG_15_TIMEOUT = FAILSAFE_CONFIG_15_VERIFY_TYPE + 1;
	public static final int FAILSAFE_CONFIG_15_VALUE = FAILSAFE_CONFIG_15_TIMEOUT + 4;
	public static final int FAILSAFE_CONFIG_15_SPARE = FAILSAFE_CONFIG_15_VALUE + 2;
	
	/**
	 * BC blocks use a stride of 5: EN at base + 2 (one wide), TYPE at base + 3 (two wide) and
	 * SPARE at TYPE + 2. BC_0 is 372, 373 and 375, and BC_k's EN is 372 + 5k.
	 */
	public static final int BC_0_EN = FAILSAFE_CONFIG_15_SPARE + 2;
	public static final int BC_0_TYPE = FAILSAFE_CONFIG_15_SPARE + 3;
	public static final int BC_0_SPARE = BC_0_TYPE + 2;
	
	public static final int BC_1_EN = BC_0_SPARE + 2;
	public static final int BC_1_TYPE = BC_0_SPARE + 3;
	public static final int BC_1_SPARE = BC_1_TYPE + 2;
	
	public static final int BC_2_EN = BC_1_SPARE + 2;
	public static final int BC_2_TYPE = BC_1_SPARE + 3;
	public static final int BC_2_SPARE = BC_2_TYPE + 2;
	
	public static final int BC_3_EN = BC_2_SPARE + 2;
	public static final int BC_3_TYPE = BC_2_SPARE + 3;
	public static final int BC_3_SPARE = BC_3_TYPE + 2;
	
	public static final int BC_4_EN = BC_3_SPARE + 2;
	public static final int BC_4_TYPE = BC_3_SPARE + 3;
	public static final int BC_4_SPARE = BC_4_TYPE + 2;
	
	public static final int BC_5_EN = BC_4_SPARE + 2;
	public static final int BC_5_TYPE = BC_4_SPARE + 3;
	public static final int BC_5_SPARE = BC_5_TYPE + 2;
	
	public static final int BC_6_EN = BC_5_SPARE + 2;
	public static final int BC_6_TYPE = BC_5_SPARE + 3;
	public static final int BC_6_SPARE = BC_6_TYPE + 2;
	
	public static final int BC_7_EN = BC_6_SPARE + 2;
	public static final int BC_7_TYPE = BC_6_SPARE + 3;
	public static final int BC_7_SPARE = BC_7_TYPE + 2;
	
	public static final int BC_8_EN = BC_7_SPARE + 2;
	public static final int BC_8_TYPE = BC_7_SPARE + 3;
	public static final int BC_8_SPARE = BC_8_TYPE + 2;
	
	public static final int BC_9_EN = BC_8_SPARE + 2;
	public static final int BC_9_TYPE = BC_8_SPARE + 3;
	public static final int BC_9_SPARE = BC_9_TYPE + 2;
	
	public static final int BC_10_EN = BC_9_SPARE + 2;
	public static final int BC_10_TYPE = BC_9_SPARE + 3;
	public static final int BC_10_SPARE = BC_10_TYPE + 2;
	
	public static final int BC_11_EN = BC_10_SPARE + 2;
	public static final int BC_11_TYPE = BC_10_SPARE + 3;
	public static final int BC_11_SPARE = BC_11_TYPE + 2;
	
	public static final int BC_12_EN = BC_11_SPARE + 2;
	public static final int BC_12_TYPE = BC_11_SPARE + 3;
	public static final int BC_12_SPARE = BC_12_TYPE + 2;
	
	public static final int BC_13_EN = BC_12_SPARE + 2;
	public static final int BC_13_TYPE = BC_12_SPARE + 3;
	public static final int BC_13_SPARE = BC_13_TYPE + 2;
	
	public static final int BC_14_EN = BC_13_SPARE + 2;
	public static final int BC_14_TYPE = BC_13_SPARE + 3;
	public static final int BC_14_SPARE = BC_14_TYPE + 2;
	
	/**
	 * BC_15 starts at 447, and its SPARE at 450 feeds GENERAL_PASSWORD.
	 */
	public static final int BC_15_EN = BC_14_SPARE + 2;
	public static final int BC_15_TYPE = BC_14_SPARE + 3;
	public static final int BC_15_SPARE = BC_15_TYPE + 2;
	
	/**
	 * Lands at 452 and spans GENERAL_PASSWORD_LENGTH positions, 452 to 461.
	 */
	public static final int GENERAL_PASSWORD = BC_15_SPARE + 2;	
	public static final int GENERAL_PASSWORD_LENGTH = 10;
	
	/**
	 * Adds two positions past the password's end: 452 + 10 + 2 gives 464, so with length 20 the
	 * site info covers 464 to 483.
	 */
	public static final int GENERAL_SITE_INFO = GENERAL_PASSWORD + GENERAL_PASSWORD_LENGTH + 2;
	public static final int GENERAL_SITE_INFO_LENGTH = 20;
	
	/**
	 * Adds one position after the site info rather than two: 464 + 20 + 1 gives 485. That leaves
	 * only 484, where INITIALIZED sits, between the two. Removing the +1 would place the mask's
	 * first position on INITIALIZED.
	 */
	public static final int RADIO_FREQUENCY_MASK = GENERAL_SITE_INFO + GENERAL_SITE_INFO_LENGTH + 1;
	/**
	 * With 13 positions the mask covers 485 to 497, the highest offset this table names.
	 */
	public static final int RADIO_FREQUENCY_MASK_LENGTH = 13;
	
	/**
	 * This is a fixed value, not derived from the chain, so moving the fields above does not move
	 * it. It is the one byte at 484 between the site info and the frequency mask.
	 */
	public static final int INITIALIZED = 484;
}
