/*
 * Maps numeric configuration and device tag ids to named enum constants in both directions: each
 * constant carries its numeric id in the public id field, and valueOfTagId turns an id back into
 * its constant by a linear search. Config ids are small and run from 0 to 152 with gaps, while
 * Device ids count down from 0xFFFF, so among the listed values no number belongs to both enums. A
 * caller holding a raw id looks it up in the enum whose range fits and must handle a null result
 * for ids that neither enum lists.
 */
package com.velnedex.rio.gui;

//
// Tag ids for Rio GUI
//
public class RioGuiTagIds {
	//
	// Length restrictions
	//
	public static final int RG_GENERAL_SITE_INFO_LENGTH      = 20;
	/**
	 * These int limits stand apart from the enums, and nothing in this class checks a value
	 * against them, so whoever sizes or validates a field has to apply them explicitly.
	 */
	public static final int RG_GENERAL_PASSWORD_LENGTH       = 10;
	public static final int RG_RADIO_FREQUENCY_MASK_LENGTH   = 13;
	public static final int RG_RADIO_ENCRYPTION_PHRASE_LENGTH= 32;

	//
	// Configuration tag IDs
	//
	public static enum Config   {
		/**
		 * Ids need not match ordinal(): the list skips 38 to 44, 56 and 146 to 149, so from
		 * RG_MBUS_INT_PARSE_MODBUS_S1 on, ordinal() and id differ, and code that encodes a tag
		 * must read id rather than ordinal().
		 */
		RG_RIO_MODULE_TYPE                    (0),
		RG_INITIALIZED                        (1),
		RG_GENERAL_SITE_INFO                  (2),
		RG_GENERAL_PASSWORD                   (3),
		RG_RELAY_MASK                         (4),
		RG_COMM_FAIL_TIMEOUT                  (5),
		RG_LOW_VOLTAGE_ALARM_SETPOINT         (6),
		RG_LOW_VOLTAGE_RESET_SETPOINT         (7),
		RG_LOW_VOLTAGE_DELAY                  (8),
		RG_RIO_TELEMETRY_MASK                 (9),
		RG_RIO_RADIO_PORT                     (10),
		RG_RADIO_MODULE_MODE                  (11),
		RG_RADIO_RF_BAUD                      (12),
		RG_RADIO_TXPWR                        (13),
		RG_RADIO_CHANNEL                      (14),
		RG_RADIO_NETWORK_ID                   (15),
		RG_RADIO_MULTI_TRANSMIT_COUNT         (16),
		RG_RADIO_NETWORK_HOPS                 (17),
		RG_RADIO_FREQUENCY_MASK               (18),
		RG_RADIO_ENABLE_ENCRYPTION            (19),
		RG_RADIO_ENCRYPTION_PHRASE            (20),
		RG_SERIALPORT_RS485_ENABLED           (21),
		RG_SERIALPORT_0_BAUD                  (22),
		RG_SERIALPORT_0_PARITY                (23),
		RG_SERIALPORT_0_STOP_BIT              (24),
		RG_SERIALPORT_0_BYTE_DELAY            (25),
		RG_SERIALPORT_0_HANDSHAKE             (26),
		RG_SERIALPORT_0_KEY_DELAY             (27),
		RG_SERIALPORT_0_KEY_OFF_DELAY         (28),
		RG_SERIALPORT_0_REMOVE_BYTE           (29),
		RG_SERIALPORT_1_BAUD                  (30),
		RG_SERIALPORT_1_PARITY                (31),
		RG_SERIALPORT_1_STOP_BIT              (32),
		RG_SERIALPORT_1_BYTE_DELAY            (33),
		RG_SERIALPORT_1_HANDSHAKE             (34),
		RG_SERIALPORT_1_KEY_DELAY             (35),
		RG_SERIALPORT_1_KEY_OFF_DELAY         (36),
		RG_SERIALPORT_1_REMOVE_BYTE           (37),
		RG_MBUS_INT_PARSE_MODBUS_S1           (45),
		RG_MBUS_INT_ADDRESS                   (46),
		RG_MBUS_INT_PROXY_EN                  (47),
		RG_MBUS_INT_PROXY_ADDR                (48),
		RG_MBUS_INT_MODE_900MB_EN             (49),
		RG_IOBUS_SLEEP_EN                     (50),
		RG_IOBUS_WARMUP_TIME                  (51),
		RG_IOBUS_ON_TIME                      (52),
		RG_IOBUS_WAKEUP_MODE_S1               (53),
		RG_IOBUS_WAKEUP_MODE_S2               (54),
		RG_IOBUS_WAKEUP_MODE_S3               (55),
		RG_IO_BC_ENABLE_INTERVAL_TIMER        (57),
		RG_IO_BC_UNIT_INTERVAL                (58),
		RG_IO_BC_FORCE_BROADCAST              (59),
		RG_IO_BC_ENABLE_ON_CHANGE             (60),
		RG_IO_BC_ANALOG_THRESHOLD             (61),
		/**
		 * From here the ids repeat in blocks of five for each index n from 0 to 15: BC_n_EN is 62
		 * + 5n, and TYPE, FAILSAFE_CONFIG ENABLE, TIMEOUT and VALUE follow at +1 to +4, so n = 15
		 * gives 137 to 141, where the blocks end.
		 */
		RG_BC_0_EN                            (62), // Note: first broadcast descriptor
		RG_BC_0_TYPE                          (63),
		RG_FAILSAFE_CONFIG_0_ENABLE           (64),
		RG_FAILSAFE_CONFIG_0_TIMEOUT          (65),
		RG_FAILSAFE_CONFIG_0_VALUE            (66),
		RG_BC_1_EN                            (67),
		RG_BC_1_TYPE                          (68),
		RG_FAILSAFE_CONFIG_1_ENABLE           (69),
		RG_FAILSAFE_CONFIG_1_TIMEOUT          (70),
		RG_FAILSAFE_CONFIG_1_VALUE            (71),
		RG_BC_2_EN                            (72),
		RG_BC_2_TYPE                          (73),
		RG_FAILSAFE_CONFIG_2_ENABLE           (74),
		RG_FAILSAFE_CONFIG_2_TIMEOUT          (75),
		RG_FAILSAFE_CONFIG_2_VALUE            (76),
		RG_BC_3_EN                            (77),
		RG_BC_3_TYPE                          (78),
		RG_FAILSAFE_CONFIG_3_ENABLE           (79),
		RG_FAILSAFE_CONFIG_3_TIMEOUT          (80),
		RG_FAILSAFE_CONFIG_3_VALUE            (81),
		RG_BC_4_EN                            (82),
		RG_BC_4_TYPE                          (83),
		RG_FAILSAFE_CONFIG_4_ENABLE           (84),
		RG_FAILSAFE_CONFIG_4_TIMEOUT          (85),
		RG_FAILSAFE_CONFIG_4_VALUE            (86),
		RG_BC_5_EN                            (87),
		RG_BC_5_TYPE                          (88),
		RG_FAILSAFE_CONFIG_5_ENABLE           (89),
		RG_FAILSAFE_CONFIG_5_TIMEOUT          (90),
		RG_FAILSAFE_CONFIG_5_VALUE            (91),
		RG_BC_6_EN                            (92),
		RG_BC_6_TYPE                          (93),
		RG_FAILSAFE_CONFIG_6_ENABLE           (94),
		RG_FAILSAFE_CONFIG_6_TIMEOUT          (95),
		RG_FAILSAFE_CONFIG_6_VALUE            (96),
		RG_BC_7_EN                            (97),
		RG_BC_7_TYPE                          (98),
		RG_FAILSAFE_CONFIG_7_ENABLE           (99),
		RG_FAILSAFE_CONFIG_7_TIMEOUT          (100),
		RG_FAILSAFE_CONFIG_7_VALUE            (101),
		RG_BC_8_EN                            (102),
		RG_BC_8_TYPE                          (103),
		RG_FAILSAFE_CONFIG_8_ENABLE           (104),
		RG_FAILSAFE_CONFIG_8_TIMEOUT          (105),
		RG_FAILSAFE_CONFIG_8_VALUE            (106),
		RG_BC_9_EN                            (107),
		RG_BC_9_TYPE                          (108),
		RG_FAILSAFE_CONFIG_9_ENABLE           (109),
		RG_FAILSAFE_CONFIG_9_TIMEOUT          (110),
		RG_FAILSAFE_CONFIG_9_VALUE            (111),
		RG_BC_10_EN                           (112),
		RG_BC_10_TYPE                         (113),
		RG_FAILSAFE_CONFIG_10_ENABLE          (114),
		RG_FAILSAFE_CONFIG_10_TIMEOUT         (115),
		RG_FAILSAFE_CONFIG_10_VALUE           (116),
		RG_BC_11_EN                           (117),
		RG_BC_11_TYPE                         (118),
		RG_FAILSAFE_CONFIG_11_ENABLE          (119),
		RG_FAILSAFE_CONFIG_11_TIMEOUT         (120),
		RG_FAILSAFE_CONFIG_11_VALUE           (121),
		RG_BC_12_EN                           (122),
		RG_BC_12_TYPE                         (123),
		RG_FAILSAFE_CONFIG_12_ENABLE          (124),
		RG_FAILSAFE_CONFIG_12_TIMEOUT         (125),
		RG_FAILSAFE_CONFIG_12_VALUE           (126),
		RG_BC_13_EN                           (127),
		RG_BC_13_TYPE                         (128),
		RG_FAILSAFE_CONFIG_13_ENABLE          (129),
		RG_FAILSAFE_CONFIG_13_TIMEOUT         (130),
		RG_FAILSAFE_CONFIG_13_VALUE           (131),
		RG_BC_14_EN                           (132),
		RG_BC_14_TYPE                         (133),
		RG_FAILSAFE_CONFIG_14_ENABLE          (134),
		RG_FAILSAFE_CONFIG_14_TIMEOUT         (135),
		RG_FAILSAFE_CONFIG_14_VALUE           (136),
		RG_BC_15_EN                           (137),
		RG_BC_15_TYPE                         (138),
		RG_FAILSAFE_CONFIG_15_ENABLE          (139),
		RG_FAILSAFE_CONFIG_15_TIMEOUT         (140),
		RG_FAILSAFE_CONFIG_15_VALUE           (141),
		
		/**
		 * These entries resume at 142, the id right after RG_FAILSAFE_CONFIG_15_VALUE, and the
		 * list then jumps from 145 to 150.
		 */
		RG_MUX_ENABLED                        (142),
		RG_MUX_DESTINATION_PORT               (143),
		RG_MUX_TIMEOUT                        (144),
		
		RG_IOBUS_RESET_BUS_ON_MODULE_LOSS     (145),
		
		RG_IOBUS_OFF_TIME                     (150),
		RG_IO_BC_ENABLE_MUTLTIPATH			  (151),
		RG_IO_BC_MULTIPATH_SYNCRONIZATION_TIMEOUT(152);

		/**
		 * Public and final so callers read the numeric id directly; it is the only data each
		 * constant carries.
		 */
		public final int id;

		Config(int tagId) {
			id = tagId;
		}

		/**
		 * Scans Config.values() in declaration order and returns the constant whose id equals the
		 * argument, or null when none does, e.g. for 40 or 56, which fall in gaps of the list.
		 * Every listed id is distinct, so the first match is the only one, and each call walks up
		 * to every constant, so each lookup costs a linear scan.
		 */
		static public Config valueOfTagId(int id) {
			for (Config tag : Config.values()) {
				if (tag.id == id) {
					return tag;
				}
			}

			return null;
		}

	}
	//
	// Device tag IDs
	//
	public static enum Device {
		/**
		 * Device ids are assigned downward from 0xFFFF, so the six entries occupy 0xFFFA to
		 * 0xFFFF, far above the Config range.
		 */
		RG_RIO_SERIAL_NUMBER                  (0xFFFF),
		RG_RIO_ID                             (0xFFFE),
		RG_RIO_VERSION                        (0xFFFD),
		RG_RIO_VOLTAGE_CALIBRATION_POINT_2	  (0xFFFC),
		RG_RIO_VOLTAGE_CALIBRATION_POINT_1	  (0xFFFB),
		RG_RIO_RELAY_OUTPUT                   (0xFFFA);

		public final int id;

		Device(int tagId) {
			id = tagId;
		}

		/**
		 * Same linear search as Config.valueOfTagId; passing a Config id such as 5 returns null
		 * here because no Device id lies below 0xFFFA.
		 */
		public static Device valueOfTagId(int id) {
			for (Device tag : Device.values()) {
				if (tag.id == id) {
					return tag;
				}
			}

			return null;
		}
	}
}
