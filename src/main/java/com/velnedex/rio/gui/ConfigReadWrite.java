/*
 * Keeps a 512-byte image of a device's configuration registers in modbus_buffer and moves settings
 * between that image and the static fields of Radio, Xtend, Sx, MbusInt, Serial, IOBusPower,
 * FailSafe, IOBroadcast and General. setModbusMap packs the fields into the image at ConfigIndex
 * offsets as little-endian 16- and 32-bit values, one-byte enables and fixed-length strings, and
 * setConfigParam unpacks the same offsets back into the fields, so the two must be changed
 * together whenever an offset or field is added. sendConfigModbus1 and sendConfigModbus2 ship the
 * image as two 250-byte frames built in serial_buffer and closed with a MODBUS_CRC check value. In
 * the other direction, modbusConfigCheck tests an incoming frame and setMap copies its payload
 * into the image, which must happen before setConfigParam reads it. Every member is static, so all
 * callers read and overwrite the same two buffers.
 */
package com.velnedex.rio.gui;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds only static members, so it is used without creating an instance.
 */
public class ConfigReadWrite {
    private static final Logger logger = LogManager.getLogger();

    /**
     * Scratch area where each send method builds its outgoing frame; every send overwrites its
     * front, and the largest frame built here, 258 bytes from the sendConfigModbus methods, fits
     * within the 512.
     */
    public static byte[] serial_buffer = new byte[512];
    /**
     * Register image addressed by ConfigIndex byte offsets; multi-byte numbers sit low byte first,
     * and only bytes 0 to 499 are carried by the two send frames, so the last 12 bytes are never
     * transmitted.
     */
    public static byte[] modbus_buffer = new byte[512];

    /**
     * Zeroes both buffers; the bound 512 is written out instead of taken from the array lengths,
     * so it has to change if either array is resized.
     */
    public static void setToDefault(){
        for (int i = 0; i < 512; i++) {
            serial_buffer[i] = 0;
            modbus_buffer[i] = 0;
        }

    }

    /**
     * Puts out-of-range settings back to fixed defaults one field at a time, logging each reset at
     * trace level, so a value that is in range is never touched and only the offending field
     * changes.
     */
    public static void validate() {
        try {
            // Accepted channel range is 0 to 9; for example 10 or -1 becomes 0, while 9 is kept.
            if (Xtend.channel < 0 || Xtend.channel > 9) {
                Xtend.channel = 0;
                logger.trace("Radio channel out of bounds");
            }
            // Network id must lie in 0x11 to 0x7FFF; 0x10 is replaced by 0x3332, while 0x11 passes
            // unchanged.
            if (Xtend.networkId < 0x11 || Xtend.networkId > 0x7FFF) {
                Xtend.networkId = 0x3332;
                logger.trace("Radio network id out of bounds");
            }
            // Destination address must fit in 16 bits, so anything outside 0 to 0xFFFF becomes 1.
            if (Xtend.dt < 0 || Xtend.dt > 0xFFFF) {
                Xtend.dt = 1;
                logger.trace("Radio destination address out of bounds");
            }
            // Transmit power levels 0 to 4 are kept; any other value is raised or lowered straight
            // to 4, the top of the range.
            if (Xtend.txpwr < 0 || Xtend.txpwr > 4) {
                Xtend.txpwr = 4;
                logger.trace("Radio tx power out of bounds");
            }
            // The lower bound is 99, not 100, so 99 is accepted as is, while 98 becomes the
            // default 100.
            if (Xtend.delay < 99 || Xtend.delay > 65000) {
                Xtend.delay = 100;
                logger.trace("Radio delay out of bounds");
            }
            // Response wait must be 499 to 65000; 498 or 70000 both become 2000.
            if (Xtend.resp_wait < 499 || Xtend.resp_wait > 65000) {
                Xtend.resp_wait = 2000;
                logger.trace("Radio response timeout out of bounds");
            }
            // Modbus address must fit in one byte, 0 to 255; outside that it becomes 1.
            if (MbusInt.address < 0 || MbusInt.address > 255) {
                MbusInt.address = 1;
                logger.trace("Modbus address out of bounds");
            }
            // Broadcast address gets the same one-byte range check, falling back to 0xfa.
            if (MbusInt.broadcastAddress < 0 || MbusInt.broadcastAddress > 255) {
                MbusInt.broadcastAddress = 0xfa;
                logger.trace("Modbus broadcast address out of bounds");
            }
            // Both serial ports get identical checks; timeout, channelEnable, receiveChannel and
            // transmitChannel are not range-checked here.
            for (int i = 0; i < 2; i++) {
                // Baud rate, parity, data bits, stop bits, RTS keying and RS-485 mode are held as
                // small selector numbers, so each check compares against a selector count, not a
                // physical rate or bit count.
                if (Serial.baudRate[i] < 0 || Serial.baudRate[i] > 7) {
                    Serial.baudRate[i] = 3;
                    logger.trace("Baud rate out of bounds " + i);
                }
                if (Serial.parity[i] < 0 || Serial.parity[i] > 2) {
                    Serial.parity[i] = 0;
                    logger.trace("Parity out of bounds " + i);
                }
                if (Serial.dataBits[i] < 0 || Serial.dataBits[i] > 1) {
                    Serial.dataBits[i] = 1;
                    logger.trace("Data bits out of bounds " + i);
                }
                if (Serial.stopBits[i] < 0 || Serial.stopBits[i] > 1) {
                    Serial.stopBits[i] = 0;
                    logger.trace("Stop bits out of bounds " + i);
                }
                // Byte delay is limited to 0 to 100 and reset to 4; key delay below is limited to
                // 0 to 200 and reset to 10.
                if (Serial.byteDelay[i] < 0 || Serial.byteDelay[i] > 100) {
                    Serial.byteDelay[i] = 4;
                    logger.trace("Byte delay out of bounds " + i);
                }
                if (Serial.rtsKeying[i] < 0 || Serial.rtsKeying[i] > 2) {
                    Serial.rtsKeying[i] = 0;
                    logger.trace("rts keying out of bounds " + i);
                }
                if (Serial.keyDelay[i] < 0 || Serial.keyDelay[i] > 200) {
                    Serial.keyDelay[i] = 10;
                    logger.trace("rts key delay out of bounds " + i);
                }
                if (Serial.rs485Mode[i] < 0 || Serial.rs485Mode[i] > 2) {
                    Serial.rs485Mode[i] = 0;
                    logger.trace("rs485 mode out of bounds " + i);
                }
            }//for loop

        }//try
        catch (Exception e) {
            // An exception from any check is only logged, and the checks after the one that threw
            // are skipped for this call, though the site-info check below still runs.
            logger.trace(e);
        }

        // matches() must consume the whole string, so this is true when siteInfo holds at least
        // one character outside ASCII letters, digits and space; an empty string has no such
        // character and is kept.
        boolean hasNonAlpha = General.siteInfo.matches("^.*[^a-zA-Z0-9 ].*$");
        if (hasNonAlpha) {
            // Clearing the whole string rather than stripping the bad characters means one stray
            // symbol discards the entire site text.
            General.siteInfo = "";
            logger.trace("siteInfo fails hasNonAlpha check");
        }
    }

    //updates all modules base on the new modbus map
    public static boolean setConfigParam(){
        //check site info to make sure its not all FFs

        //check to see if the site is new , if so don't read the modbus buffer as it's
        //going to be all FFs and configs will be wrong.
        if (getModbusReg16(ConfigIndex.GENERAL_SITE_INFO) == 0xFFFF){
            // An image whose site-info register reads 0xFFFF is treated as never programmed, and
            // returning false here leaves every field exactly as it was.
            return false;
        }
        // Runs only once the site check has passed and before any field is loaded, so everything
        // assigned below overrides whatever it sets.
        Config.setToDefault();

        //general rio parameters
        Radio.rioMode = Radio.RioModes.values()[getModbusReg16(ConfigIndex.RIO_MODE)];
        // Each stored number is used as an enum ordinal through values()[n]; a number at or past
        // the constant count throws ArrayIndexOutOfBoundsException, which is not caught here,
        // leaving the fields assigned before it already changed.
        Radio.rioNetworkType = Radio.RioNetworkType.values()[getModbusReg16(ConfigIndex.RIO_NETWORK_TYPE)];
        Radio.port = Radio.RioPorts.values()[getModbusReg16(ConfigIndex.RIO_RADIO_PORT)];
        Radio.ledPort = Radio.RioPorts.values()[getModbusReg16(ConfigIndex.RIO_LED_PORT)];

        //Radio params
        switch (Radio.radioType) {
            // Only Xtend fields are loaded for this radio type; network hops and the frequency
            // mask exist only in the Sx branch.
            case SS900MHz:
                Xtend.xtendModuleMode = Xtend.XtendModuleModes.values()[getModbusReg16(ConfigIndex.RADIO_MODULE_MODE)];
                Xtend.rfBaud = getModbusReg16(ConfigIndex.RADIO_RF_BAUD);
                Xtend.channel = getModbusReg16(ConfigIndex.RADIO_CHANNEL);
                Xtend.networkId = getModbusReg16(ConfigIndex.RADIO_NETWORK_ID);
                Xtend.multiTransmitCount = getModbusReg16(ConfigIndex.RADIO_MULTI_TRANSMIT_COUNT);
                Xtend.txpwr = getModbusReg16(ConfigIndex.RADIO_TXPWR);
                // Any nonzero byte at the enable offset reads as true, so a stray value such as
                // 0xFF still enables encryption.
                Xtend.enableEncryption = getModbusBool(ConfigIndex.RADIO_ENABLE_ENCRYPTION);
                Xtend.encryptionPhrase = "";
                // Reads exactly ENCRYPTION_PHRASE_LENGTH bytes with no stop at a zero byte, so a
                // short phrase comes back followed by NUL characters; setModbusMap trims those
                // away again before writing.
                for (int i = 0; i < ConfigIndex.ENCRYPTION_PHRASE_LENGTH; i++) {
                    Xtend.encryptionPhrase = Xtend.encryptionPhrase + Character.toString((char) modbus_buffer[ConfigIndex.RADIO_ENCRYPTION_PHRASE+i]);
                }
                break;
            // SX900MHz and NONE share one branch, so with no radio type set the Sx fields are
            // still loaded from the shared radio offsets.
            case SX900MHz:
            case NONE:
                Sx.sxModuleMode = Sx.SxModuleModes.values()[getModbusReg16(ConfigIndex.RADIO_MODULE_MODE)];
                Sx.rfBaud =  getModbusReg16(ConfigIndex.RADIO_RF_BAUD);
                Sx.channel = getModbusReg16(ConfigIndex.RADIO_CHANNEL);
                Sx.networkId = getModbusReg16(ConfigIndex.RADIO_NETWORK_ID);
                Sx.multiTransmitCount = getModbusReg16(ConfigIndex.RADIO_MULTI_TRANSMIT_COUNT);
                Sx.networkHops = getModbusReg16(ConfigIndex.RADIO_NETWORK_HOPS);
                Sx.txpwr = getModbusReg16(ConfigIndex.RADIO_TXPWR);
                Sx.enableEncryption = getModbusBool(ConfigIndex.RADIO_ENABLE_ENCRYPTION);
                Sx.encryptionPhrase = "";
                for(int i = 0; i < ConfigIndex.ENCRYPTION_PHRASE_LENGTH; i++){
                    Sx.encryptionPhrase = Sx.encryptionPhrase + Character.toString((char)modbus_buffer[ConfigIndex.RADIO_ENCRYPTION_PHRASE+i]);
                }

                // Mask bytes are copied into chars one by one; a byte of 0x80 or more is
                // sign-extended by the cast, so it arrives as a char above 0xFF00, and
                // setModbusMap's byte cast restores the original low eight bits.
                for(int i = 0; i < ConfigIndex.RADIO_FREQUENCY_MASK_LENGTH; i++) {
                    Sx.frequencyMask[i] = (char) modbus_buffer[ConfigIndex.RADIO_FREQUENCY_MASK+i];
                }
                // frequencyGroup is derived, not stored: a nonzero first mask byte gives 1 and a
                // zero first byte gives 0, whatever the other mask bytes hold.
                if (Sx.frequencyMask[0] != 0){
                    Sx.frequencyGroup = 1;
                }
                else {
                    Sx.frequencyGroup = 0;
                }
                break;
        }//switch

        //modbus interface
        MbusInt.address = getModbusReg16(ConfigIndex.MBUS_INT_ADDRESS);
        // These flags each come from a single byte, where any nonzero value means enabled.
        MbusInt.mb900Compatibility  =  getModbusBool(ConfigIndex.MBUS_INT_MODE_900MB_EN);
        MbusInt.parse_modbus_s1 = getModbusBool(ConfigIndex.MBUS_INT_PARSE_MODBUS_S1);
        MbusInt.parse_modbus_s2 = getModbusBool(ConfigIndex.MBUS_INT_PARSE_MODBUS_S2);
        MbusInt.parse_modbus_s3 = getModbusBool(ConfigIndex.MBUS_INT_PARSE_MODBUS_S3);
        MbusInt.broadcastEnable = getModbusBool(ConfigIndex.MBUS_INT_PROXY_EN);
        MbusInt.broadcastAddress = getModbusReg16(ConfigIndex.MBUS_INT_PROXY_ADDR);

        //io Bus power
        IOBusPower.enableSleep = getModbusBool(ConfigIndex.IOBUS_SLEEP_EN);
        // Warmup and on times are 32-bit registers, read from four bytes low byte first; a value
        // with its top bit set comes back as a negative int.
        IOBusPower.warmupTime = getModbusReg32(ConfigIndex.IOBUS_WARMUP_TIME);
        IOBusPower.onTime = getModbusReg32(ConfigIndex.IOBUS_ON_TIME);
        // One wakeup mode per slot, indexes 0 to 2 for S1 to S3, each again turned into an enum by
        // ordinal.
        IOBusPower.wakeupMode[0] = IOBusPower.WakeupModes.values()[getModbusReg16(ConfigIndex.IOBUS_WAKEUP_MODE_S1)];
        IOBusPower.wakeupMode[1] = IOBusPower.WakeupModes.values()[getModbusReg16(ConfigIndex.IOBUS_WAKEUP_MODE_S2)];
        IOBusPower.wakeupMode[2] = IOBusPower.WakeupModes.values()[getModbusReg16(ConfigIndex.IOBUS_WAKEUP_MODE_S3)];

        // Serial port 0 settings, read in the same order setModbusMap writes them; port 1 below
        // uses its own offsets but the same layout.
        Serial.baudRate[0] = getModbusReg16(ConfigIndex.SERIALPORT_0_BAUD);
        Serial.parity[0] = getModbusReg16(ConfigIndex.SERIALPORT_0_PARITY);
        Serial.dataBits[0] = getModbusReg16(ConfigIndex.SERIALPORT_0_DATA_BIT);
        Serial.stopBits[0] = getModbusReg16(ConfigIndex.SERIALPORT_0_STOP_BIT);
        Serial.timeout[0] = getModbusReg16(ConfigIndex.SERIALPORT_0_MESSAGE_TO);
        Serial.byteDelay[0] = getModbusReg16(ConfigIndex.SERIALPORT_0_BYTE_DELAY);
        Serial.rtsKeying[0]= getModbusReg16(ConfigIndex.SERIALPORT_0_HANDSHAKE);
        Serial.keyDelay[0] = getModbusReg16(ConfigIndex.SERIALPORT_0_KEY_DELAY);
        Serial.rs485Mode[0] = getModbusReg16(ConfigIndex.SERIALPORT_0_RS485_MODE);
        Serial.channelEnable[0] = getModbusBool(ConfigIndex.SERIALPORT_0_CHANNEL_ENABLE);
        Serial.receiveChannel[0] = getModbusReg16(ConfigIndex.SERIALPORT_0_RECIEVE_CHANNEL);
        Serial.transmitChannel[0] = getModbusReg16(ConfigIndex.SERIALPORT_0_TRANSMIT_CHANNEL);


        Serial.baudRate[1] = getModbusReg16(ConfigIndex.SERIALPORT_1_BAUD);
        Serial.parity[1] = getModbusReg16(ConfigIndex.SERIALPORT_1_PARITY);
        Serial.dataBits[1] = getModbusReg16(ConfigIndex.SERIALPORT_1_DATA_BIT);
        Serial.stopBits[1] = getModbusReg16(ConfigIndex.SERIALPORT_1_STOP_BIT);
        Serial.timeout[1] = getModbusReg16(ConfigIndex.SERIALPORT_1_MESSAGE_TO);
        Serial.byteDelay[1] = getModbusReg16(ConfigIndex.SERIALPORT_1_BYTE_DELAY);
        Serial.rtsKeying[1] = getModbusReg16(ConfigIndex.SERIALPORT_1_HANDSHAKE);
        Serial.keyDelay[1] = getModbusReg16(ConfigIndex.SERIALPORT_1_KEY_DELAY);
        Serial.rs485Mode[1] = getModbusReg16(ConfigIndex.SERIALPORT_1_RS485_MODE);
        Serial.channelEnable[1] = getModbusBool(ConfigIndex.SERIALPORT_1_CHANNEL_ENABLE);
        Serial.receiveChannel[1] = getModbusReg16(ConfigIndex.SERIALPORT_1_RECIEVE_CHANNEL);
        Serial.transmitChannel[1] = getModbusReg16(ConfigIndex.SERIALPORT_1_TRANSMIT_CHANNEL);

        // A single broadcast channel is shared by both serial ports.
        Serial.broadcastChannel = getModbusReg16(ConfigIndex.SERIAL_CHANNEL_BROADCAST_ADDRESS);


        // The link fail timeout is 32 bits wide while the relay mask is 16 bits.
        FailSafe.timeout = getModbusReg32(ConfigIndex.LINK_FAIL_TIMEOUT);
        FailSafe.linkRelayMask = getModbusReg16(ConfigIndex.LINK_RELAY_MASK);
        // Called only after linkRelayMask has been loaded, so whatever it derives works from the
        // new mask rather than the previous one.
        FailSafe.setLinkRelayBool();

        // Interval-timer enable, 32-bit network id and interval, force flag, change-trigger flag
        // and 16-bit analog threshold, matching what setModbusMap writes for IOBroadcast.
        IOBroadcast.enableBroadcastIntervalTimer = getModbusBool(ConfigIndex.IO_BC_ENABLE_INTERVAL_TIMER);
        IOBroadcast.broadcastNetworkId = getModbusReg32(ConfigIndex.IO_BC_NETWORK_ID);
        IOBroadcast.broadcastInterval = getModbusReg32(ConfigIndex.IO_BC_UNIT_INTERVAL);
        IOBroadcast.forceBroadcast = getModbusBool(ConfigIndex.IO_BC_FORCE_BROADCAST);
        IOBroadcast.enableOnChange = getModbusBool(ConfigIndex.IO_BC_ENABLE_ON_CHANGE);
        IOBroadcast.analogThreshold = getModbusReg16(ConfigIndex.IO_BC_ANALOG_THRESHOLD);

        // Sixteen failsafe slots, 0 to 15, each with a one-byte enable, a 32-bit timeout and a
        // 16-bit value at its own offsets; adding a slot needs matching lines here and in
        // setModbusMap.
        FailSafe.enable[0] = getModbusBool(ConfigIndex.FAILSAFE_CONFIG_0_ENABLE);
        FailSafe.moduleTimeout[0] = getModbusReg32(ConfigIndex.FAILSAFE_CONFIG_0_TIMEOUT);
        FailSafe.value[0] = getModbusReg16(ConfigIndex.FAILSAFE_CONFIG_0_VALUE);
        FailSafe.enable[1] = getModbusBool(ConfigIndex.FAILSAFE_CONFIG_1_ENABLE);
        FailSafe.moduleTimeout[1] = getModbusReg32(ConfigIndex.FAILSAFE_CONFIG_1_TIMEOUT);
        FailSafe.value[1] = getModbusReg16(ConfigIndex.FAILSAFE_CONFIG_1_VALUE);
        FailSafe.enable[2] = getModbusBool(ConfigIndex.FAILSAFE_CONFIG_2_ENABLE);
        FailSafe.moduleTimeout[2] = getModbusReg32(ConfigIndex.FAILSAFE_CONFIG_2_TIMEOUT);
        FailSafe.value[2] = getModbusReg16(ConfigIndex.FAILSAFE_CONFIG_2_VALUE);
        FailSafe.enable[3] = getModbusBool(ConfigIndex.FAILSAFE_CONFIG_3_ENABLE);
        FailSafe.moduleTimeout[3] = getModbusReg32(ConfigIndex.FAILSAFE_CONFIG_3_TIMEOUT);
        FailSafe.value[3] = getModbusReg16(ConfigIndex.FAILSAFE_CONFIG_3_VALUE);
        FailSafe.enable[4] = getModbusBool(ConfigIndex.FAILSAFE_CONFIG_4_ENABLE);
        FailSafe.moduleTimeout[4] = getModbusReg32(ConfigIndex.FAILSAFE_CONFIG_4_TIMEOUT);
        FailSafe.value[4] = getModbusReg16(ConfigIndex.FAILSAFE_CONFIG_4_VALUE);
        FailSafe.enable[5] = getModbusBool(ConfigIndex.FAILSAFE_CONFIG_5_ENABLE);
        FailSafe.moduleTimeout[5] = getModbusReg32(ConfigIndex.FAILSAFE_CONFIG_5_TIMEOUT);
        FailSafe.value[5] = getModbusReg16(ConfigIndex.FAILSAFE_CONFIG_5_VALUE);
        FailSafe.enable[6] = getModbusBool(ConfigIndex.FAILSAFE_CONFIG_6_ENABLE);
        FailSafe.moduleTimeout[6] = getModbusReg32(ConfigIndex.FAILSAFE_CONFIG_6_TIMEOUT);
        FailSafe.value[6] = getModbusReg16(ConfigIndex.FAILSAFE_CONFIG_6_VALUE);
        FailSafe.enable[7] = getModbusBool(ConfigIndex.FAILSAFE_CONFIG_7_ENABLE);
        FailSafe.moduleTimeout[7] = getModbusReg32(ConfigIndex.FAILSAFE_CONFIG_7_TIMEOUT);
        FailSafe.value[7] = getModbusReg16(ConfigIndex.FAILSAFE_CONFIG_7_VALUE);
        FailSafe.enable[8] = getModbusBool(ConfigIndex.FAILSAFE_CONFIG_8_ENABLE);
        FailSafe.moduleTimeout[8] = getModbusReg32(ConfigIndex.FAILSAFE_CONFIG_8_TIMEOUT);
        FailSafe.value[8] = getModbusReg16(ConfigIndex.FAILSAFE_CONFIG_8_VALUE);
        FailSafe.enable[9] = getModbusBool(ConfigIndex.FAILSAFE_CONFIG_9_ENABLE);
        FailSafe.moduleTimeout[9] = getModbusReg32(ConfigIndex.FAILSAFE_CONFIG_9_TIMEOUT);
        FailSafe.value[9] = getModbusReg16(ConfigIndex.FAILSAFE_CONFIG_9_VALUE);
        FailSafe.enable[10] = getModbusBool(ConfigIndex.FAILSAFE_CONFIG_10_ENABLE);
        FailSafe.moduleTimeout[10] = getModbusReg32(ConfigIndex.FAILSAFE_CONFIG_10_TIMEOUT);
        FailSafe.value[10] = getModbusReg16(ConfigIndex.FAILSAFE_CONFIG_10_VALUE);
        FailSafe.enable[11] = getModbusBool(ConfigIndex.FAILSAFE_CONFIG_11_ENABLE);
        FailSafe.moduleTimeout[11] = getModbusReg32(ConfigIndex.FAILSAFE_CONFIG_11_TIMEOUT);
        FailSafe.value[11] = getModbusReg16(ConfigIndex.FAILSAFE_CONFIG_11_VALUE);
        FailSafe.enable[12] = getModbusBool(ConfigIndex.FAILSAFE_CONFIG_12_ENABLE);
        FailSafe.moduleTimeout[12] = getModbusReg32(ConfigIndex.FAILSAFE_CONFIG_12_TIMEOUT);
        FailSafe.value[12] = getModbusReg16(ConfigIndex.FAILSAFE_CONFIG_12_VALUE);
        FailSafe.enable[13] = getModbusBool(ConfigIndex.FAILSAFE_CONFIG_13_ENABLE);
        FailSafe.moduleTimeout[13] = getModbusReg32(ConfigIndex.FAILSAFE_CONFIG_13_TIMEOUT);
        FailSafe.value[13] = getModbusReg16(ConfigIndex.FAILSAFE_CONFIG_13_VALUE);
        FailSafe.enable[14] = getModbusBool(ConfigIndex.FAILSAFE_CONFIG_14_ENABLE);
        FailSafe.moduleTimeout[14] = getModbusReg32(ConfigIndex.FAILSAFE_CONFIG_14_TIMEOUT);
        FailSafe.value[14] = getModbusReg16(ConfigIndex.FAILSAFE_CONFIG_14_VALUE);
        FailSafe.enable[15] = getModbusBool(ConfigIndex.FAILSAFE_CONFIG_15_ENABLE);
        FailSafe.moduleTimeout[15] = getModbusReg32(ConfigIndex.FAILSAFE_CONFIG_15_TIMEOUT);
        FailSafe.value[15] = getModbusReg16(ConfigIndex.FAILSAFE_CONFIG_15_VALUE);

        // Sixteen broadcast module slots, each an enable byte plus a type stored as an enum
        // ordinal, mirrored by the BC block in setModbusMap.
        IOBroadcast.moduleEnable[0] = getModbusBool(ConfigIndex.BC_0_EN);
        IOBroadcast.moduleType[0] = IOBroadcast.BcModuleTypes.values()[ getModbusReg16(ConfigIndex.BC_0_TYPE) ];
        IOBroadcast.moduleEnable[1] = getModbusBool(ConfigIndex.BC_1_EN);
        IOBroadcast.moduleType[1] = IOBroadcast.BcModuleTypes.values()[ getModbusReg16(ConfigIndex.BC_1_TYPE) ];
        IOBroadcast.moduleEnable[2] = getModbusBool(ConfigIndex.BC_2_EN);
        IOBroadcast.moduleType[2] = IOBroadcast.BcModuleTypes.values()[ getModbusReg16(ConfigIndex.BC_2_TYPE) ];
        IOBroadcast.moduleEnable[3] = getModbusBool(ConfigIndex.BC_3_EN);
        IOBroadcast.moduleType[3] = IOBroadcast.BcModuleTypes.values()[ getModbusReg16(ConfigIndex.BC_3_TYPE) ];
        IOBroadcast.moduleEnable[4] = getModbusBool(ConfigIndex.BC_4_EN);
        IOBroadcast.moduleType[4] = IOBroadcast.BcModuleTypes.values()[ getModbusReg16(ConfigIndex.BC_4_TYPE) ];
        IOBroadcast.moduleEnable[5] = getModbusBool(ConfigIndex.BC_5_EN);
        IOBroadcast.moduleType[5] = IOBroadcast.BcModuleTypes.values()[ getModbusReg16(ConfigIndex.BC_5_TYPE) ];
        IOBroadcast.moduleEnable[6] = getModbusBool(ConfigIndex.BC_6_EN);
        IOBroadcast.moduleType[6] = IOBroadcast.BcModuleTypes.values()[ getModbusReg16(ConfigIndex.BC_6_TYPE) ];
        IOBroadcast.moduleEnable[7] = getModbusBool(ConfigIndex.BC_7_EN);
        IOBroadcast.moduleType[7] = IOBroadcast.BcModuleTypes.values()[ getModbusReg16(ConfigIndex.BC_7_TYPE) ];
        IOBroadcast.moduleEnable[8] = getModbusBool(ConfigIndex.BC_8_EN);
        IOBroadcast.moduleType[8] = IOBroadcast.BcModuleTypes.values()[getModbusReg16(ConfigIndex.BC_8_TYPE)];
        IOBroadcast.moduleEnable[9] = getModbusBool(ConfigIndex.BC_9_EN);
        IOBroadcast.moduleType[9] = IOBroadcast.BcModuleTypes.values()[getModbusReg16(ConfigIndex.BC_9_TYPE)];
        IOBroadcast.moduleEnable[10] = getModbusBool(ConfigIndex.BC_10_EN);
        IOBroadcast.moduleType[10] = IOBroadcast.BcModuleTypes.values()[getModbusReg16(ConfigIndex.BC_10_TYPE)];
        IOBroadcast.moduleEnable[11] = getModbusBool(ConfigIndex.BC_11_EN);
        IOBroadcast.moduleType[11] = IOBroadcast.BcModuleTypes.values()[getModbusReg16(ConfigIndex.BC_11_TYPE)];
        IOBroadcast.moduleEnable[12] = getModbusBool(ConfigIndex.BC_12_EN);
        IOBroadcast.moduleType[12] = IOBroadcast.BcModuleTypes.values()[getModbusReg16(ConfigIndex.BC_12_TYPE)];
        IOBroadcast.moduleEnable[13] = getModbusBool(ConfigIndex.BC_13_EN);
        IOBroadcast.moduleType[13] = IOBroadcast.BcModuleTypes.values()[getModbusReg16(ConfigIndex.BC_13_TYPE)];
        IOBroadcast.moduleEnable[14] = getModbusBool(ConfigIndex.BC_14_EN);
        IOBroadcast.moduleType[14] = IOBroadcast.BcModuleTypes.values()[getModbusReg16(ConfigIndex.BC_14_TYPE)];
        IOBroadcast.moduleEnable[15] = getModbusBool(ConfigIndex.BC_15_EN);
        IOBroadcast.moduleType[15] = IOBroadcast.BcModuleTypes.values()[getModbusReg16(ConfigIndex.BC_15_TYPE)];


        //general stuff like site into goes here
        General.siteInfo = "";
        // Builds the site text one byte at a time and stops at the first zero byte or after
        // GENERAL_SITE_INFO_LENGTH bytes, whichever comes first; for example bytes 'A','B',0,'C'
        // give "AB".
        for(int i = 0; i < ConfigIndex.GENERAL_SITE_INFO_LENGTH; i++) {
            if (modbus_buffer[i + ConfigIndex.GENERAL_SITE_INFO] == 0){ // if it's null stop
                break;
            }
            General.siteInfo = General.siteInfo + Character.toString((char) modbus_buffer[i + ConfigIndex.GENERAL_SITE_INFO]);
        }

        // The password is read the same way as the site text, ending at a zero byte or at
        // GENERAL_PASSWORD_LENGTH bytes.
        General.password = "";
        for(int i = 0; i < ConfigIndex.GENERAL_PASSWORD_LENGTH; i++) {
            if (modbus_buffer[i + ConfigIndex.GENERAL_PASSWORD] == 0){ // if it's null stop
                break;
            }
            General.password = General.password + Character.toString((char) modbus_buffer[i + ConfigIndex.GENERAL_PASSWORD]);
        }

        // True means every field above was reloaded from the image.
        return true;
    }

    ///updates the modbus buffer with the current parameters
    public static void setModbusMap() {
        // Zeroing both buffers first means any offset not written below, such as network hops and
        // the frequency mask when the radio is SS900MHz, goes out as zero instead of leftover
        // data.
        setToDefault();
        //general rio parameters
        setModbusReg16(ConfigIndex.RIO_NETWORK_TYPE,Radio.rioNetworkType.ordinal());
        // Enums are stored as their ordinal numbers, so reordering constants in any of these enums
        // changes what lands in the image.
        setModbusReg16(ConfigIndex.RIO_MODE, Radio.rioMode.ordinal());
        setModbusReg16(ConfigIndex.RIO_RADIO_PORT, Radio.port.ordinal());
        setModbusReg16(ConfigIndex.RIO_LED_PORT, Radio.ledPort.ordinal());

        //Radio module params
        switch (Radio.radioType) {
            // Mirrors the Sx branch of setConfigParam, writing to the same offsets it reads from.
            case SX900MHz:
            case NONE:
                setModbusReg16(ConfigIndex.RADIO_MODULE_MODE, Sx.sxModuleMode.ordinal());
                // setModbusReg16 keeps only the low 16 bits, so an int of 70000 (0x11170) is
                // stored as 0x1170, which reads back as 4464.
                setModbusReg16(ConfigIndex.RADIO_RF_BAUD, Sx.rfBaud);
                setModbusReg16(ConfigIndex.RADIO_CHANNEL, Sx.channel);
                setModbusReg16(ConfigIndex.RADIO_NETWORK_ID, Sx.networkId);
                setModbusReg16(ConfigIndex.RADIO_MULTI_TRANSMIT_COUNT, Sx.multiTransmitCount);

                // Network hops exists only for this branch; for SS900MHz the offset stays at the
                // zero written by setToDefault.
                setModbusReg16(ConfigIndex.RADIO_NETWORK_HOPS, Sx.networkHops);

                setModbusReg16(ConfigIndex.RADIO_TXPWR, Sx.txpwr);
                setModbusRegEn(ConfigIndex.RADIO_ENABLE_ENCRYPTION, Sx.enableEncryption);

                // trim() removes leading and trailing characters up to U+0020, which includes the
                // NUL padding that setConfigParam reads back with the phrase.
                char[] tmp = Sx.encryptionPhrase.trim().toCharArray();
                // Copies the trimmed phrase and zero-fills the rest of the field; a phrase longer
                // than ENCRYPTION_PHRASE_LENGTH is cut off at that length, and each char keeps
                // only its low eight bits.
                for (int i = 0; i < ConfigIndex.ENCRYPTION_PHRASE_LENGTH; i++) {
                    if (i < tmp.length) {
                        modbus_buffer[ConfigIndex.RADIO_ENCRYPTION_PHRASE + i] = (byte) tmp[i];
                    } else {
                        modbus_buffer[ConfigIndex.RADIO_ENCRYPTION_PHRASE + i] = 0;
                    }
                }
                // Each mask char is cast back to a byte, keeping its low eight bits, so masks
                // loaded by setConfigParam round-trip unchanged.
                for(int i = 0; i < ConfigIndex.RADIO_FREQUENCY_MASK_LENGTH; i++) {
                    modbus_buffer[ConfigIndex.RADIO_FREQUENCY_MASK+i] =(byte) Sx.frequencyMask[i];
                }

                break;
            case SS900MHz:
                // Writes the Xtend fields to the same radio offsets the Sx branch uses, so only
                // the active radio type's values occupy them.
                setModbusReg16(ConfigIndex.RADIO_MODULE_MODE, Xtend.xtendModuleMode.ordinal());
                setModbusReg16(ConfigIndex.RADIO_RF_BAUD, Xtend.rfBaud);
                setModbusReg16(ConfigIndex.RADIO_CHANNEL, Xtend.channel);
                setModbusReg16(ConfigIndex.RADIO_NETWORK_ID, Xtend.networkId);
                setModbusReg16(ConfigIndex.RADIO_MULTI_TRANSMIT_COUNT, Xtend.multiTransmitCount);

                setModbusReg16(ConfigIndex.RADIO_TXPWR, Xtend.txpwr);
                setModbusRegEn(ConfigIndex.RADIO_ENABLE_ENCRYPTION, Xtend.enableEncryption);

                // Same trimming and zero padding as the Sx phrase above, applied to the Xtend
                // phrase.
                char[] encPhrase = Xtend.encryptionPhrase.trim().toCharArray();
                for(int i = 0; i < ConfigIndex.ENCRYPTION_PHRASE_LENGTH; i++){
                    if( i < encPhrase.length){
                        modbus_buffer[ConfigIndex.RADIO_ENCRYPTION_PHRASE+i] = (byte) encPhrase[i];
                    }
                    else{
                        modbus_buffer[ConfigIndex.RADIO_ENCRYPTION_PHRASE+i] =  0;
                    }
                }
                break;
        }

        //modbus interface
        setModbusReg16(ConfigIndex.MBUS_INT_ADDRESS, MbusInt.address);
        // Each boolean becomes a single byte of 1 or 0 through setModbusRegEn.
        setModbusRegEn(ConfigIndex.MBUS_INT_MODE_900MB_EN, MbusInt.mb900Compatibility );
        setModbusRegEn(ConfigIndex.MBUS_INT_PARSE_MODBUS_S1, MbusInt.parse_modbus_s1);
        setModbusRegEn(ConfigIndex.MBUS_INT_PARSE_MODBUS_S2, MbusInt.parse_modbus_s2);
        setModbusRegEn(ConfigIndex.MBUS_INT_PARSE_MODBUS_S3, MbusInt.parse_modbus_s3);
        setModbusRegEn(ConfigIndex.MBUS_INT_PROXY_EN, MbusInt.broadcastEnable );
        setModbusReg16(ConfigIndex.MBUS_INT_PROXY_ADDR, MbusInt.broadcastAddress);

        //io bus power
        setModbusRegEn(ConfigIndex.IOBUS_SLEEP_EN, IOBusPower.enableSleep);
        // Times are written as 32-bit registers, four bytes low byte first.
        setModbusReg32(ConfigIndex.IOBUS_WARMUP_TIME, IOBusPower.warmupTime);
        setModbusReg32(ConfigIndex.IOBUS_ON_TIME, IOBusPower.onTime);
        // Wakeup modes for slots 0 to 2 are written as ordinals at their S1 to S3 offsets.
        setModbusReg16(ConfigIndex.IOBUS_WAKEUP_MODE_S1, IOBusPower.wakeupMode[0].ordinal());
        setModbusReg16(ConfigIndex.IOBUS_WAKEUP_MODE_S2, IOBusPower.wakeupMode[1].ordinal());
        setModbusReg16(ConfigIndex.IOBUS_WAKEUP_MODE_S3, IOBusPower.wakeupMode[2].ordinal());

        //serial port 0
        setModbusReg16(ConfigIndex.SERIALPORT_0_BAUD, Serial.baudRate[0]);
        // Serial port 0 fields are written unchanged from the Serial arrays, so any out-of-range
        // selector is stored as is unless validate ran first.
        setModbusReg16(ConfigIndex.SERIALPORT_0_PARITY, Serial.parity[0]);
        setModbusReg16(ConfigIndex.SERIALPORT_0_DATA_BIT, Serial.dataBits[0]);
        setModbusReg16(ConfigIndex.SERIALPORT_0_STOP_BIT, Serial.stopBits[0]);
        setModbusReg16(ConfigIndex.SERIALPORT_0_MESSAGE_TO, Serial.timeout[0]);
        setModbusReg16(ConfigIndex.SERIALPORT_0_BYTE_DELAY, Serial.byteDelay[0]);
        setModbusReg16(ConfigIndex.SERIALPORT_0_HANDSHAKE, Serial.rtsKeying[0]);
        setModbusReg16(ConfigIndex.SERIALPORT_0_KEY_DELAY, Serial.keyDelay[0]);
        setModbusReg16(ConfigIndex.SERIALPORT_0_RS485_MODE, Serial.rs485Mode[0]);
        setModbusRegEn(ConfigIndex.SERIALPORT_0_CHANNEL_ENABLE, Serial.channelEnable[0]);
        setModbusReg16(ConfigIndex.SERIALPORT_0_RECIEVE_CHANNEL, Serial.receiveChannel[0]);
        setModbusReg16(ConfigIndex.SERIALPORT_0_TRANSMIT_CHANNEL, Serial.transmitChannel[0]);
        // Logs the transmit channel just written, as a trace of what port 0 will carry.
        logger.trace("channel 0 " + Serial.transmitChannel[0]);


        //serial port 1
        setModbusReg16(ConfigIndex.SERIALPORT_1_BAUD, Serial.baudRate[1]);
        // Port 1 fields go to their own offsets in the same order as port 0.
        setModbusReg16(ConfigIndex.SERIALPORT_1_PARITY, Serial.parity[1]);
        setModbusReg16(ConfigIndex.SERIALPORT_1_DATA_BIT, Serial.dataBits[1]);
        setModbusReg16(ConfigIndex.SERIALPORT_1_STOP_BIT, Serial.stopBits[1]);
        setModbusReg16(ConfigIndex.SERIALPORT_1_MESSAGE_TO, Serial.timeout[1]);
        setModbusReg16(ConfigIndex.SERIALPORT_1_BYTE_DELAY, Serial.byteDelay[1]);
        setModbusReg16(ConfigIndex.SERIALPORT_1_HANDSHAKE, Serial.rtsKeying[1]);
        setModbusReg16(ConfigIndex.SERIALPORT_1_KEY_DELAY, Serial.keyDelay[1]);
        setModbusReg16(ConfigIndex.SERIALPORT_1_RS485_MODE, Serial.rs485Mode[1]);
        setModbusRegEn(ConfigIndex.SERIALPORT_1_CHANNEL_ENABLE, Serial.channelEnable[1]);
        setModbusReg16(ConfigIndex.SERIALPORT_1_RECIEVE_CHANNEL, Serial.receiveChannel[1]);
        setModbusReg16(ConfigIndex.SERIALPORT_1_TRANSMIT_CHANNEL, Serial.transmitChannel[1]);
        // Trace of the transmit channel written for port 1.
        logger.trace("channel 1 " + Serial.transmitChannel[1]);

        // One shared broadcast channel value for both ports.
        setModbusReg16(ConfigIndex.SERIAL_CHANNEL_BROADCAST_ADDRESS, Serial.broadcastChannel);


        //failsafe
        setModbusReg32(ConfigIndex.LINK_FAIL_TIMEOUT, FailSafe.timeout);
        // The relay mask goes out as 16 bits, while the link timeout before it takes 32.
        setModbusReg16(ConfigIndex.LINK_RELAY_MASK, FailSafe.linkRelayMask);

        //io broadcast
        setModbusReg32(ConfigIndex.IO_BC_NETWORK_ID, IOBroadcast.broadcastNetworkId);
        // IOBroadcast settings, written in a different order from the reads in setConfigParam;
        // only the offsets have to match, so the order makes no difference.
        setModbusRegEn(ConfigIndex.IO_BC_ENABLE_INTERVAL_TIMER, IOBroadcast.enableBroadcastIntervalTimer);
        setModbusReg32(ConfigIndex.IO_BC_UNIT_INTERVAL, IOBroadcast.broadcastInterval);
        setModbusRegEn(ConfigIndex.IO_BC_FORCE_BROADCAST, IOBroadcast.forceBroadcast);

        setModbusRegEn(ConfigIndex.IO_BC_ENABLE_ON_CHANGE, IOBroadcast.enableOnChange);
        setModbusReg16(ConfigIndex.IO_BC_ANALOG_THRESHOLD, IOBroadcast.analogThreshold);


        // Sixteen failsafe slots, enable, 32-bit timeout and 16-bit value each, at the offsets
        // setConfigParam reads.
        setModbusRegEn(ConfigIndex.FAILSAFE_CONFIG_0_ENABLE, FailSafe.enable[0]);
        setModbusReg32(ConfigIndex.FAILSAFE_CONFIG_0_TIMEOUT, FailSafe.moduleTimeout[0]);
        setModbusReg16(ConfigIndex.FAILSAFE_CONFIG_0_VALUE, FailSafe.value[0]);
        setModbusRegEn(ConfigIndex.FAILSAFE_CONFIG_1_ENABLE, FailSafe.enable[1]);
        setModbusReg32(ConfigIndex.FAILSAFE_CONFIG_1_TIMEOUT, FailSafe.moduleTimeout[1]);
        setModbusReg16(ConfigIndex.FAILSAFE_CONFIG_1_VALUE, FailSafe.value[1]);
        setModbusRegEn(ConfigIndex.FAILSAFE_CONFIG_2_ENABLE, FailSafe.enable[2]);
        setModbusReg32(ConfigIndex.FAILSAFE_CONFIG_2_TIMEOUT, FailSafe.moduleTimeout[2]);
        setModbusReg16(ConfigIndex.FAILSAFE_CONFIG_2_VALUE, FailSafe.value[2]);
        setModbusRegEn(ConfigIndex.FAILSAFE_CONFIG_3_ENABLE, FailSafe.enable[3]);
        setModbusReg32(ConfigIndex.FAILSAFE_CONFIG_3_TIMEOUT, FailSafe.moduleTimeout[3]);
        setModbusReg16(ConfigIndex.FAILSAFE_CONFIG_3_VALUE, FailSafe.value[3]);
        setModbusRegEn(ConfigIndex.FAILSAFE_CONFIG_4_ENABLE, FailSafe.enable[4]);
        setModbusReg32(ConfigIndex.FAILSAFE_CONFIG_4_TIMEOUT, FailSafe.moduleTimeout[4]);
        setModbusReg16(ConfigIndex.FAILSAFE_CONFIG_4_VALUE, FailSafe.value[4]);
        setModbusRegEn(ConfigIndex.FAILSAFE_CONFIG_5_ENABLE, FailSafe.enable[5]);
        setModbusReg32(ConfigIndex.FAILSAFE_CONFIG_5_TIMEOUT, FailSafe.moduleTimeout[5]);
        setModbusReg16(ConfigIndex.FAILSAFE_CONFIG_5_VALUE, FailSafe.value[5]);
        setModbusRegEn(ConfigIndex.FAILSAFE_CONFIG_6_ENABLE, FailSafe.enable[6]);
        setModbusReg32(ConfigIndex.FAILSAFE_CONFIG_6_TIMEOUT, FailSafe.moduleTimeout[6]);
        setModbusReg16(ConfigIndex.FAILSAFE_CONFIG_6_VALUE, FailSafe.value[6]);
        setModbusRegEn(ConfigIndex.FAILSAFE_CONFIG_7_ENABLE, FailSafe.enable[7]);
        setModbusReg32(ConfigIndex.FAILSAFE_CONFIG_7_TIMEOUT, FailSafe.moduleTimeout[7]);
        setModbusReg16(ConfigIndex.FAILSAFE_CONFIG_7_VALUE, FailSafe.value[7]);
        setModbusRegEn(ConfigIndex.FAILSAFE_CONFIG_8_ENABLE, FailSafe.enable[8]);
        setModbusReg32(ConfigIndex.FAILSAFE_CONFIG_8_TIMEOUT, FailSafe.moduleTimeout[8]);
        setModbusReg16(ConfigIndex.FAILSAFE_CONFIG_8_VALUE, FailSafe.value[8]);
        setModbusRegEn(ConfigIndex.FAILSAFE_CONFIG_9_ENABLE, FailSafe.enable[9]);
        setModbusReg32(ConfigIndex.FAILSAFE_CONFIG_9_TIMEOUT, FailSafe.moduleTimeout[9]);
        setModbusReg16(ConfigIndex.FAILSAFE_CONFIG_9_VALUE, FailSafe.value[9]);
        setModbusRegEn(ConfigIndex.FAILSAFE_CONFIG_10_ENABLE, FailSafe.enable[10]);
        setModbusReg32(ConfigIndex.FAILSAFE_CONFIG_10_TIMEOUT, FailSafe.moduleTimeout[10]);
        setModbusReg16(ConfigIndex.FAILSAFE_CONFIG_10_VALUE, FailSafe.value[10]);
        setModbusRegEn(ConfigIndex.FAILSAFE_CONFIG_11_ENABLE, FailSafe.enable[11]);
        setModbusReg32(ConfigIndex.FAILSAFE_CONFIG_11_TIMEOUT, FailSafe.moduleTimeout[11]);
        setModbusReg16(ConfigIndex.FAILSAFE_CONFIG_11_VALUE, FailSafe.value[11]);
        setModbusRegEn(ConfigIndex.FAILSAFE_CONFIG_12_ENABLE, FailSafe.enable[12]);
        setModbusReg32(ConfigIndex.FAILSAFE_CONFIG_12_TIMEOUT, FailSafe.moduleTimeout[12]);
        setModbusReg16(ConfigIndex.FAILSAFE_CONFIG_12_VALUE, FailSafe.value[12]);
        setModbusRegEn(ConfigIndex.FAILSAFE_CONFIG_13_ENABLE, FailSafe.enable[13]);
        setModbusReg32(ConfigIndex.FAILSAFE_CONFIG_13_TIMEOUT, FailSafe.moduleTimeout[13]);
        setModbusReg16(ConfigIndex.FAILSAFE_CONFIG_13_VALUE, FailSafe.value[13]);
        setModbusRegEn(ConfigIndex.FAILSAFE_CONFIG_14_ENABLE, FailSafe.enable[14]);
        setModbusReg32(ConfigIndex.FAILSAFE_CONFIG_14_TIMEOUT, FailSafe.moduleTimeout[14]);
        setModbusReg16(ConfigIndex.FAILSAFE_CONFIG_14_VALUE, FailSafe.value[14]);
        setModbusRegEn(ConfigIndex.FAILSAFE_CONFIG_15_ENABLE, FailSafe.enable[15]);
        setModbusReg32(ConfigIndex.FAILSAFE_CONFIG_15_TIMEOUT, FailSafe.moduleTimeout[15]);
        setModbusReg16(ConfigIndex.FAILSAFE_CONFIG_15_VALUE, FailSafe.value[15]);

        // Sixteen broadcast module slots, enable byte plus type ordinal, mirroring the BC reads.
        setModbusRegEn(ConfigIndex.BC_0_EN, IOBroadcast.moduleEnable[0]);
        setModbusReg16(ConfigIndex.BC_0_TYPE, IOBroadcast.moduleType[0].ordinal());
        setModbusRegEn(ConfigIndex.BC_1_EN, IOBroadcast.moduleEnable[1]);
        setModbusReg16(ConfigIndex.BC_1_TYPE, IOBroadcast.moduleType[1].ordinal());
        setModbusRegEn(ConfigIndex.BC_2_EN, IOBroadcast.moduleEnable[2]);
        setModbusReg16(ConfigIndex.BC_2_TYPE, IOBroadcast.moduleType[2].ordinal());
        setModbusRegEn(ConfigIndex.BC_3_EN, IOBroadcast.moduleEnable[3]);
        setModbusReg16(ConfigIndex.BC_3_TYPE, IOBroadcast.moduleType[3].ordinal());
        setModbusRegEn(ConfigIndex.BC_4_EN, IOBroadcast.moduleEnable[4]);
        setModbusReg16(ConfigIndex.BC_4_TYPE, IOBroadcast.moduleType[4].ordinal());
        setModbusRegEn(ConfigIndex.BC_5_EN, IOBroadcast.moduleEnable[5]);
        setModbusReg16(ConfigIndex.BC_5_TYPE, IOBroadcast.moduleType[5].ordinal());
        setModbusRegEn(ConfigIndex.BC_6_EN, IOBroadcast.moduleEnable[6]);
        setModbusReg16(ConfigIndex.BC_6_TYPE, IOBroadcast.moduleType[6].ordinal());
        setModbusRegEn(ConfigIndex.BC_7_EN, IOBroadcast.moduleEnable[7]);
        setModbusReg16(ConfigIndex.BC_7_TYPE, IOBroadcast.moduleType[7].ordinal());
        setModbusRegEn(ConfigIndex.BC_8_EN, IOBroadcast.moduleEnable[8]);
        setModbusReg16(ConfigIndex.BC_8_TYPE, IOBroadcast.moduleType[8].ordinal());
        setModbusRegEn(ConfigIndex.BC_9_EN, IOBroadcast.moduleEnable[9]);
        setModbusReg16(ConfigIndex.BC_9_TYPE, IOBroadcast.moduleType[9].ordinal());
        setModbusRegEn(ConfigIndex.BC_10_EN, IOBroadcast.moduleEnable[10]);
        setModbusReg16(ConfigIndex.BC_10_TYPE, IOBroadcast.moduleType[10].ordinal());
        setModbusRegEn(ConfigIndex.BC_11_EN, IOBroadcast.moduleEnable[11]);
        setModbusReg16(ConfigIndex.BC_11_TYPE, IOBroadcast.moduleType[11].ordinal());
        setModbusRegEn(ConfigIndex.BC_12_EN, IOBroadcast.moduleEnable[12]);
        setModbusReg16(ConfigIndex.BC_12_TYPE, IOBroadcast.moduleType[12].ordinal());
        setModbusRegEn(ConfigIndex.BC_13_EN, IOBroadcast.moduleEnable[13]);
        setModbusReg16(ConfigIndex.BC_13_TYPE, IOBroadcast.moduleType[13].ordinal());
        setModbusRegEn(ConfigIndex.BC_14_EN, IOBroadcast.moduleEnable[14]);
        setModbusReg16(ConfigIndex.BC_14_TYPE, IOBroadcast.moduleType[14].ordinal());
        setModbusRegEn(ConfigIndex.BC_15_EN, IOBroadcast.moduleEnable[15]);
        setModbusReg16(ConfigIndex.BC_15_TYPE, IOBroadcast.moduleType[15].ordinal());


        // Site text is not trimmed here, unlike the encryption phrases, so leading and trailing
        // spaces are stored as typed.
        char[] siteTmp = General.siteInfo.toCharArray();
        for(int i = 0; i < ConfigIndex.GENERAL_SITE_INFO_LENGTH; i++)
        {
            // Clears the whole site field first so a shorter new text leaves no bytes of an older,
            // longer one behind.
            modbus_buffer[ConfigIndex.GENERAL_SITE_INFO+i] = 0;
        }
        // Copies at most GENERAL_SITE_INFO_LENGTH chars; a text of exactly that length fills the
        // field with no zero byte, and setConfigParam still stops by length.
        for(int i = 0; i < ConfigIndex.GENERAL_SITE_INFO_LENGTH && i < siteTmp.length; i++) {
            modbus_buffer[ConfigIndex.GENERAL_SITE_INFO + i] = (byte) siteTmp[i];
        }

        // The same char array variable is reused for the password, which is cleared and copied
        // with the same length limits.
        siteTmp = General.password.toCharArray();
        for(int i = 0; i < ConfigIndex.GENERAL_PASSWORD_LENGTH; i++)
        {
            modbus_buffer[ConfigIndex.GENERAL_PASSWORD + i] = 0;
        }
        for(int i = 0; i < ConfigIndex.GENERAL_PASSWORD_LENGTH && i < siteTmp.length; i++) {
            modbus_buffer[ConfigIndex.GENERAL_PASSWORD + i] = (byte) siteTmp[i];
        }


    }



    /**
     * Integer.toHexString gives unpadded lowercase digits, %8s left-pads them to eight with spaces
     * and replace turns those spaces into zeros; for example 255 becomes "0x000000ff".
     */
    public static String hex(int n) {
        return String.format("0x%8s", Integer.toHexString(n)).replace(' ', '0');
    }

    /**
     * The byte is widened to int with sign extension before conversion, so (byte)0x7F gives
     * "0x0000007f" but (byte)0x80 gives "0xffffff80".
     */
    public static String hex(byte n) {
        return String.format("0x%8s", Integer.toHexString(n)).replace(' ', '0');
    }

    //===================================================================
    //get the requested registers from modbus buffer params into appropriately sized variable
    private static int getModbusReg32(int register){
        // Builds the value from the highest-addressed byte down, shifting left 8 each time; bytes
        // 0x78,0x56,0x34,0x12 at register..register+3 give 0x12345678.
        int value = 0;
        for(int i = 0; i < 4; i++)
        {
            value = value << 8;
            // & 0xFF stops a negative byte from sign-extending and setting every upper bit of the
            // result.
            value |= ( modbus_buffer[(register+3)-i] & 0xFF);
        }
        return value;
    }

    /**
     * Same scheme over two bytes: 0x34 at register and 0x12 at register+1 give 0x1234, so results
     * are always 0 to 65535 and an all-FF pair reads as 0xFFFF.
     */
    private static int getModbusReg16(int register){
        int value = 0;
        for(int i = 0; i < 2; i++)
        {
            value = value << 8;
            value |= (modbus_buffer[(register+1)-i] & 0xFF);
        }
        return value;
    }

    /**
     * Returns the raw signed byte, so values of 0x80 and above come back negative.
     */
    private static byte getModbusReg8(int register){
        return modbus_buffer[register];
    }

    /**
     * Any nonzero byte reads as true, not just the 1 that setModbusRegEn writes.
     */
    private static boolean getModbusBool(int register){
        if(modbus_buffer[register] == 0){
            return false;
        }
        else {
            return true;
        }
    }

    //=========================================================================
    //set the in memory modbus map registers according to the local variables
    private static void setModbusReg32(int register, int value)
    {
        // Stores the four bytes low byte first, the order getModbusReg32 reads back.
        modbus_buffer[register] 	= (byte)((value >> 0) & 0xFF);
        modbus_buffer[register+1] 	= (byte)((value >> 8) & 0xFF);
        modbus_buffer[register+2] 	= (byte)((value >> 16) & 0xFF);
        modbus_buffer[register+3] 	= (byte)((value >> 24) & 0xFF);
    }

    /**
     * Writes the low byte at register and the next byte at register+1; bits above 16 are dropped.
     */
    private static void setModbusReg16(int register, int value)
    {
        modbus_buffer[register] 	= (byte)((value >> 0) & 0xFF);
        modbus_buffer[register+1] 	= (byte)((value >> 8) & 0xFF);
    }

    /**
     * Stores one byte unchanged at the given offset.
     */
    private static void setModbusReg8(int register, byte value)
    {
        modbus_buffer[register] = value;
    }

    /**
     * Normalises a boolean to one byte of exactly 1 or 0.
     */
    private static void setModbusRegEn(int register, boolean value)
    {
        if(value == false)
        {
            modbus_buffer[register] = 0;
        }
        else
        {
            modbus_buffer[register] = 1;
        }
    }



    /**
     * Builds and sends the first half of the image: a six-byte header, modbus_buffer bytes 0 to
     * 249 as 125 two-byte registers, and a two-byte check value, 258 bytes in all.
     */
    public static void sendConfigModbus1(){


        logger.trace("SendConfigModbus1");

        serial_buffer[0] = (byte)0xF5; // Modbus adr
        serial_buffer[1] = (byte)0x10;    // Function Code 16
        serial_buffer[2] = (byte)0x00;    // Register HI
        serial_buffer[3] = (byte)0x00;    // Register LO
        serial_buffer[4] = (byte)0x00;    // Reg Count HI
        serial_buffer[5] = (byte)0x7D;    // Reg Count LO    ( 125 regs )


        // Copies the image bytes straight through, so each register keeps the low-byte-first order
        // set by setModbusReg16 and setModbusReg32.
        for(int i = 0; i < 250; i++)
        {
            serial_buffer[6+i] = modbus_buffer[i];
        }

        // 256 is the six header bytes plus 250 data bytes, and the check value covers exactly
        // those.
        int len = 256; // 256
        int crc = MODBUS_CRC(serial_buffer, len);

        // The check value is appended high byte first at indexes 256 and 257, the order
        // modbusConfigCheck expects when it reads a frame back.
        serial_buffer[len] = (byte) ((crc >> 8)&0xFF);
        len++;
        serial_buffer[len] = (byte) (crc & 0xFF);
        len++;

        // len is now 258 after the two increments, so the whole header, data and check value go
        // out.
        RioGUI.device.outBuf(serial_buffer, len);
    }

    /**
     * Sends the second half of the image, modbus_buffer bytes 250 to 499, as another 258-byte
     * frame.
     */
    public static void sendConfigModbus2(){

        logger.trace("SendConfigModbus2");

        serial_buffer[0] = (byte)0xF5; // Modbus adr
        serial_buffer[1] = (byte)0x10;    // Function Code 16
        serial_buffer[2] = (byte)0x00;    // Register HI
        // Starting register 0x7D is 125, which picks up where the first frame's 125 registers end.
        serial_buffer[3] = (byte)0x7D;    // Register LO
        serial_buffer[4] = (byte)0x00;    // Reg Count HI
        serial_buffer[5] = (byte)0x7D;    // Reg Count LO    ( 125 regs )


        for(int i = 0; i < 250; i++)
        {
            // Offset 250 equals 125 registers of two bytes each, matching the start register
            // above.
            serial_buffer[6+i] = modbus_buffer[i+250];
        }

        // Same 6 + 250 byte frame as sendConfigModbus1, closed with its check value at 256 and
        // 257.
        int len = 256; // 256
        int crc = MODBUS_CRC(serial_buffer, len);

        serial_buffer[len] = (byte) ((crc >> 8)&0xFF);
        len++;
        serial_buffer[len] = (byte) (crc & 0xFF);
        len++;

        RioGUI.device.outBuf(serial_buffer, len);
    }


    //check to see if it's in modbus format with a valid crc
    public static int modbusConfigCheck(byte[] inbuff, int len){

        // Holds the first two and last two bytes masked to 0 to 255, so 0xF5 compares correctly
        // instead of as the signed byte -11.
        short[] tmp = new short[4];

        // A frame shorter than six bytes is rejected before any index is read, so len - 2 and len
        // - 1 stay non-negative.
        if(len < 6){
            logger.trace("length < 6");
            return 0;
        }

        // The last two bytes are captured as the received check value before the computation
        // below.
        tmp[0] = (short)(inbuff[0]&0xFF);
        tmp[1] = (short)(inbuff[1]&0xFF);
        tmp[2] = (short)(inbuff[len-2]&0xFF);
        tmp[3] = (short)(inbuff[len-1]&0xFF);


        // The first byte must be 0xF5 and the second 0x10, the same values every frame built in
        // this class starts with.
        if(tmp[0] != 0xF5 || tmp[1] != 0x10) {
            logger.trace("end of config check");
            return 0;
        }
        // The check value is computed over every byte except the final two, which hold the
        // received value.
        int len_no_crc = len - 2;
        int crc = MODBUS_CRC(inbuff, len_no_crc);
        // The received value must match high byte first then low byte, the same order the send
        // methods append; any mismatch rejects the frame.
        if(tmp[2] != ((crc >> 8)&0xFF) || tmp[3] != (crc&0xFF)) {
            logger.trace("crc fail " + tmp[2] + " " +  tmp[3] + " " + crc  );
            return 0;
        }

        // 1 means the frame passed both tests and 0 means it failed one; no exception is thrown
        // for a bad frame.
        return 1;
    }

    /**
     * Computes a check value over serial_buffer[0..5] as they stand, writes it at indexes 6 and 7
     * and sends 8 bytes; nothing is written to the first six bytes here, so whatever frame last
     * filled serial_buffer supplies them.
     */
    public static void sendModbusConfigSuccess(){
        int len = 5;
        // len + 1 is 6, so the check value covers exactly the six leading bytes.
        int crc = MODBUS_CRC(serial_buffer, len + 1);
        len++;
        serial_buffer[len] = (byte) ((crc >> 8)&0xFF);
        len++;
        serial_buffer[len] = (byte) (crc & 0xFF);

        // After the two increments len is 7, and len + 1 sends 8 bytes including both check bytes.
        RioGUI.device.outBuf(serial_buffer, len+1);
    }

    /**
     * Sends a three-byte body with its check value, five bytes in all.
     */
    public static void sendModbusConfigFail(){
        serial_buffer[0] = (byte)0xfd;
        serial_buffer[1] = (byte)0x80;
        serial_buffer[2] = (byte)0x01;

        // len + 1 is 3, so the check value covers the three bytes just written and lands at
        // indexes 3 and 4.
        int len = 2;
        int crc = MODBUS_CRC(serial_buffer, len + 1);
        len++;
        serial_buffer[len] = (byte) ((crc >> 8)&0xFF);
        len++;
        serial_buffer[len] = (byte) (crc & 0xFF);

        // len ends at 4, and len + 1 sends five bytes.
        RioGUI.device.outBuf(serial_buffer, len+1);
    }

    /**
     * Sends only the six-byte header of the first-half frame, register 0 with count 125, plus its
     * check value, eight bytes in all and no data.
     */
    public static void getConfigModbus1(){

        serial_buffer[0] = (byte)0xF5; // Modbus adr
        serial_buffer[1] = (byte)0x10;    // Function Code 10
        serial_buffer[2] = (byte)0x00;    // Register HI
        serial_buffer[3] = (byte)0x00;    // Register LO
        serial_buffer[4] = (byte)0x00;    // Reg Count HI
        serial_buffer[5] = (byte)0x7D;    // Reg Count LO    ( 125 regs )


        // The check value covers just the six header bytes and is appended at indexes 6 and 7.
        int len=6;
        int crc = MODBUS_CRC(serial_buffer, len);
        serial_buffer[len] = (byte) ((crc >> 8)&0xFF);
        len++;
        serial_buffer[len] = (byte) (crc & 0xFF);
        len++;

        RioGUI.device.outBuf(serial_buffer, len);
    }

    /**
     * Same header-only request as getConfigModbus1 but starting at register 0x7D, the second half
     * of the image.
     */
    public static void getConfigModbus2(){

        serial_buffer[0] = (byte)0xF5; // Modbus adr
        serial_buffer[1] = (byte)0x10;    // Function Code 10
        serial_buffer[2] = (byte)0x00;    // Register HI
        serial_buffer[3] = (byte)0x7D;    // Register LO
        serial_buffer[4] = (byte)0x00;    // Reg Count HI
        serial_buffer[5] = (byte)0x7D;   // Reg Count LO    ( 125 regs )


        // Eight bytes are sent: six header bytes then the two check bytes.
        int len=6;
        int crc = MODBUS_CRC(serial_buffer, len);
        serial_buffer[len] = (byte) ((crc >> 8)&0xFF);
        len++;
        serial_buffer[len] = (byte) (crc & 0xFF);
        len++;

        RioGUI.device.outBuf(serial_buffer, len);
    }

    /**
     * Lookup table of 256 entries, one per possible index w in MODBUS_CRC, XORed into the running
     * low byte to form the next high byte; every entry must stay as listed or all check values
     * change.
     */
    private static char MODBUS_CRC_MSB[] = {
            0x00, 0xC1, 0x81, 0x40, 0x01, 0xC0, 0x80, 0x41, 0x01, 0xC0, 0x80, 0x41, 0x00, 0xC1, 0x81, 0x40,
            0x01, 0xC0, 0x80, 0x41, 0x00, 0xC1, 0x81, 0x40, 0x00, 0xC1, 0x81, 0x40, 0x01, 0xC0, 0x80, 0x41,
            0x01, 0xC0, 0x80, 0x41, 0x00, 0xC1, 0x81, 0x40, 0x00, 0xC1, 0x81, 0x40, 0x01, 0xC0, 0x80, 0x41,
            0x00, 0xC1, 0x81, 0x40, 0x01, 0xC0, 0x80, 0x41, 0x01, 0xC0, 0x80, 0x41, 0x00, 0xC1, 0x81, 0x40,
            0x01, 0xC0, 0x80, 0x41, 0x00, 0xC1, 0x81, 0x40, 0x00, 0xC1, 0x81, 0x40, 0x01, 0xC0, 0x80, 0x41,
            0x00, 0xC1, 0x81, 0x40, 0x01, 0xC0, 0x80, 0x41, 0x01, 0xC0, 0x80, 0x41, 0x00, 0xC1, 0x81, 0x40,
            0x00, 0xC1, 0x81, 0x40, 0x01, 0xC0, 0x80, 0x41, 0x01, 0xC0, 0x80, 0x41, 0x00, 0xC1, 0x81, 0x40,
            0x01, 0xC0, 0x80, 0x41, 0x00, 0xC1, 0x81, 0x40, 0x00, 0xC1, 0x81, 0x40, 0x01, 0xC0, 0x80, 0x41,
            0x01, 0xC0, 0x80, 0x41, 0x00, 0xC1, 0x81, 0x40, 0x00, 0xC1, 0x81, 0x40, 0x01, 0xC0, 0x80, 0x41,
            0x00, 0xC1, 0x81, 0x40, 0x01, 0xC0, 0x80, 0x41, 0x01, 0xC0, 0x80, 0x41, 0x00, 0xC1, 0x81, 0x40,
            0x00, 0xC1, 0x81, 0x40, 0x01, 0xC0, 0x80, 0x41, 0x01, 0xC0, 0x80, 0x41, 0x00, 0xC1, 0x81, 0x40,
            0x01, 0xC0, 0x80, 0x41, 0x00, 0xC1, 0x81, 0x40, 0x00, 0xC1, 0x81, 0x40, 0x01, 0xC0, 0x80, 0x41,
            0x00, 0xC1, 0x81, 0x40, 0x01, 0xC0, 0x80, 0x41, 0x01, 0xC0, 0x80, 0x41, 0x00, 0xC1, 0x81, 0x40,
            0x01, 0xC0, 0x80, 0x41, 0x00, 0xC1, 0x81, 0x40, 0x00, 0xC1, 0x81, 0x40, 0x01, 0xC0, 0x80, 0x41,
            0x01, 0xC0, 0x80, 0x41, 0x00, 0xC1, 0x81, 0x40, 0x00, 0xC1, 0x81, 0x40, 0x01, 0xC0, 0x80, 0x41,
            0x00, 0xC1, 0x81, 0x40, 0x01, 0xC0, 0x80, 0x41, 0x01, 0xC0, 0x80, 0x41, 0x00, 0xC1, 0x81, 0x40 };

    /**
     * Companion table of 256 entries; MODBUS_CRC takes its entry at index w directly as the next
     * low byte.
     */
    private static char MODBUS_CRC_LSB[]= {
            0x00, 0xC0, 0xC1, 0x01, 0xC3, 0x03, 0x02, 0xC2, 0xC6, 0x06, 0x07, 0xC7, 0x05, 0xC5, 0xC4, 0x04,
            0xCC, 0x0C, 0x0D, 0xCD, 0x0F, 0xCF, 0xCE, 0x0E, 0x0A, 0xCA, 0xCB, 0x0B, 0xC9, 0x09, 0x08, 0xC8,
            0xD8, 0x18, 0x19, 0xD9, 0x1B, 0xDB, 0xDA, 0x1A, 0x1E, 0xDE, 0xDF, 0x1F, 0xDD, 0x1D, 0x1C, 0xDC,
            0x14, 0xD4, 0xD5, 0x15, 0xD7, 0x17, 0x16, 0xD6, 0xD2, 0x12, 0x13, 0xD3, 0x11, 0xD1, 0xD0, 0x10,
            0xF0, 0x30, 0x31, 0xF1, 0x33, 0xF3, 0xF2, 0x32, 0x36, 0xF6, 0xF7, 0x37, 0xF5, 0x35, 0x34, 0xF4,
            0x3C, 0xFC, 0xFD, 0x3D, 0xFF, 0x3F, 0x3E, 0xFE, 0xFA, 0x3A, 0x3B, 0xFB, 0x39, 0xF9, 0xF8, 0x38,
            0x28, 0xE8, 0xE9, 0x29, 0xEB, 0x2B, 0x2A, 0xEA, 0xEE, 0x2E, 0x2F, 0xEF, 0x2D, 0xED, 0xEC, 0x2C,
            0xE4, 0x24, 0x25, 0xE5, 0x27, 0xE7, 0xE6, 0x26, 0x22, 0xE2, 0xE3, 0x23, 0xE1, 0x21, 0x20, 0xE0,
            0xA0, 0x60, 0x61, 0xA1, 0x63, 0xA3, 0xA2, 0x62, 0x66, 0xA6, 0xA7, 0x67, 0xA5, 0x65, 0x64, 0xA4,
            0x6C, 0xAC, 0xAD, 0x6D, 0xAF, 0x6F, 0x6E, 0xAE, 0xAA, 0x6A, 0x6B, 0xAB, 0x69, 0xA9, 0xA8, 0x68,
            0x78, 0xB8, 0xB9, 0x79, 0xBB, 0x7B, 0x7A, 0xBA, 0xBE, 0x7E, 0x7F, 0xBF, 0x7D, 0xBD, 0xBC, 0x7C,
            0xB4, 0x74, 0x75, 0xB5, 0x77, 0xB7, 0xB6, 0x76, 0x72, 0xB2, 0xB3, 0x73, 0xB1, 0x71, 0x70, 0xB0,
            0x50, 0x90, 0x91, 0x51, 0x93, 0x53, 0x52, 0x92, 0x96, 0x56, 0x57, 0x97, 0x55, 0x95, 0x94, 0x54,
            0x9C, 0x5C, 0x5D, 0x9D, 0x5F, 0x9F, 0x9E, 0x5E, 0x5A, 0x9A, 0x9B, 0x5B, 0x99, 0x59, 0x58, 0x98,
            0x88, 0x48, 0x49, 0x89, 0x4B, 0x8B, 0x8A, 0x4A, 0x4E, 0x8E, 0x8F, 0x4F, 0x8D, 0x4D, 0x4C, 0x8C,
            0x44, 0x84, 0x85, 0x45, 0x87, 0x47, 0x46, 0x86, 0x82, 0x42, 0x43, 0x83, 0x41, 0x81, 0x80, 0x40  };

    /**
     * Table-driven check over the first wLen bytes of pcMess; returns (high << 8) | low in 0 to
     * 0xFFFF, and with wLen 0 the loop is skipped and 0xFFFF comes back.
     */
    public static int MODBUS_CRC( byte pcMess[], int  wLen )
    {
        int w;
        char cLo, cHi;

        // Both halves start at 0xFF before the first byte is folded in.
        cHi = 0xFF;
        cLo = 0xFF;

        for (int i=0; i< wLen; i++)
        {
            // & 0xFF is needed because a negative byte sign-extends; with cHi 0xFF and byte 0xF5
            // (-11), 0xFF ^ 0xFFFFFFF5 is 0xFFFFFF0A, masked to index 0x0A.
            w = ( cHi ^ pcMess[ i ])&0xFF;

            // The new high byte is the old low byte XORed with the first table's entry, and the
            // new low byte is the second table's entry alone.
            cHi = (char)((( cLo ^ MODBUS_CRC_MSB[w])&0xFF));
            cLo = MODBUS_CRC_LSB[w];

        }

        // Packs the halves as high then low, so senders write bits 8 to 15 first and bits 0 to 7
        // second.
        int modbus_crc = 0 ;
        modbus_crc = modbus_crc | cHi;
        modbus_crc = modbus_crc << 8;
        modbus_crc = (modbus_crc | cLo);

        return  modbus_crc;


    }

    /**
     * Linear search for the first element whose text equals key written in decimal; for example
     * with s = {"9600","19200"} and key 19200 the result is 1.
     */
    public static int intfind(String[] s, int key){
        int n = -1;
        // Compares decimal text, so an element like "09600" or " 9600" does not match key 9600.
        String keyS = Integer.toString(key);
        for(n = 0; n < s.length; n++){
            if (s[n].compareTo(keyS) == 0)
                return n;
        }
        logger.trace(s[n-1]);
        logger.trace(keyS);
        // -1 means no element matched; the last element and the key are logged before returning.
        return -1;
    }


    /**
     * Copies a received frame's payload into modbus_buffer starting at loc, skipping the six
     * header bytes and the two trailing check bytes.
     */
    public static void setMap(byte[] buff, int len , int loc) {
        int i;
        // Copies len - 8 bytes; a 258-byte frame with loc 250 fills modbus_buffer[250..499], and a
        // len of 8 or less copies nothing.
        for(i=0;i<(len-6-2);i++) {
            modbus_buffer[i+loc] = buff[6+i];
        }
    }

    /**
     * Zeroes only modbus_buffer, leaving serial_buffer as it is, unlike setToDefault which clears
     * both.
     */
    public static void resetMap() {
        // Takes the bound from the array itself, so this loop follows any change in buffer size.
        int len = modbus_buffer.length;
        int i;
        for(i=0;i<len;i++) {
             modbus_buffer[i] = 0x00;
        }
    }

}//file
