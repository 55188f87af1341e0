package com.velnedex.rio.gui;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/* Class to hold the Sx radio module settings.
 * 
 * The setters and getters are used both by the GUI and when loading or
 * saving the configuration settings of a unit.
 */

public class Sx {
	
	
	// log
	private static final Logger logger = LogManager.getLogger(Sx.class);


	// constants
	
	public enum SxModuleModes { PEER, REPEATER };
	/**
	 * The combo boxes in SxSubPanel list these values in declaration order and map selection
	 * indexes back by ordinal, so reordering the constants changes what each index means.
	 */
	public enum SxRfBandwidth  { LOW, HIGH };
	public enum SxFrequencyGroup { A, B };
	
	// attributes

	private SxModuleModes sxModuleMode;
	private boolean enableEncryption;
	private String encryptionPhrase;
	private int channel;
	private int networkId;
	private int multiTransmitCount;
	private int txpwr;
	private SxRfBandwidth rfBandwidth;
	private int networkHops;
	private SxFrequencyGroup frequencyGroup;
	private char[] frequencyMask;



	/*
	 * CLASS CONSTRUCTION AND INITIALIZATION METHODS
	 */

	public Sx() {

		setSxModuleMode(SxModuleModes.PEER);

		setEnableEncryption(false);
		// 32 blanks, matching the 32-character mask of the encryption field in SxSubPanel.
		setEncryptionPhrase("                                ");

		// Bandwidth must be set before the group. Both setters rebuild the mask, which switches on
		// rfBandwidth and, only for LOW, on frequencyGroup. With HIGH set first, the still-null
		// group is never read.
		setRfBandwidth(SxRfBandwidth.HIGH);
		setChannel(0);

		// Same value as the upper bound of the Network ID spinner.
		setNetworkId(32767);
		setMultiTransmitCount(3);
		setNetworkHops(2);

		setTransmitPower(2);

		setFrequencyGroup(SxFrequencyGroup.A);
		
	}


	
	
	/*
	 ************************ setters and getters ************************
	 */
	
	
	
	/* 
	 * get/setSxModuleMode
	 * Mode (default 0=Peer, 1=Repeater)
	 */
	public SxModuleModes getSxModuleMode() {
		return this.sxModuleMode;
	}
	
	public void setSxModuleMode(SxModuleModes mode) {
		this.sxModuleMode = mode;

	}
	
	
	
	
	/* 
	 * get/setEnableEncryption
	 * Enable encryption (default off)
	 */
	public boolean getEnableEncryption() {
		return enableEncryption;
	}
	
	public void setEnableEncryption(boolean b) {
		enableEncryption = b;
		
	}
	
	
	
	
	/* 
	 * get/setEncryptionPhrase
	 * SX Encryption Phrase
	 */
	public String getEncryptionPhrase() {
		return encryptionPhrase;
	}
	
	public void setEncryptionPhrase(String s) {
		this.encryptionPhrase = s;
	}
	
	
	
	
	/* 
	 * get/setChannel
	 * set as single integer representing 1 of 8 Channels
	 */
	public int getChannel() {
		return channel;
	}
	
	public void setChannel(int i) {
		// Example: 9 becomes 1. A negative input stays negative, e.g. -1 % 8 is -1.
		i = i % 8;	// ensure we WRAP on valid range
		channel = i;
		
	}
	
	
	
	
	/* 
	 * get/setNetworkId
	 * SX Network ID
	 */
	public int getNetworkId() {
		return this.networkId;
	}
	
	public void setNetworkId(int i) {
		this.networkId = i;
	}
	
	
	
	
	/* 
	 * get/setMultiTransmitCount
	 * Range of valid values is 0 - 5
	 */
	public int getMultiTransmitCount() {
		return this.multiTransmitCount;
	}
	
	public void setMultiTransmitCount(int i) {
		this.multiTransmitCount = i;
	}
	
	
	
	
	/* 
	 * get/setTransmitPower
	 * Index 0-2 selecting 100, 500 or 1000 mW
	 */
	public int getTransmitPower() {
		return this.txpwr;
	}
	
	public void setTransmitPower(int i) {
		this.txpwr = i;
	}

	
	
	
	/* 
	 * get/setRfBandwidth
	 * 0 for LOW, 1 for HIGH (default)
	 */
	public SxRfBandwidth getRfBandwidth() {
		return this.rfBandwidth;
	}
	
	public void setRfBandwidth(SxRfBandwidth bw) {
		this.rfBandwidth = bw;
		// rfBandwidth must not be null here; the mask rebuild switches on it.
		frequencyGroupToFrequencyMask();
	}
	
	
	

	/* 
	 * get/setNetworkHops
	 * Number of network hops. Default 2.
	 */
	public int getNetworkHops() {
		return this.networkHops;
	}
	
	public void setNetworkHops(int i) {
		this.networkHops = i;
	}
	
	
	/* 
	 * get/set FrequencyGroup 
	 * 0 if A is selected, or 1 if B is chosen.
	 */
	public SxFrequencyGroup getFrequencyGroup() {
		return this.frequencyGroup;
	}
	
	public void setFrequencyGroup(SxFrequencyGroup fg) {
		this.frequencyGroup = fg;
		frequencyGroupToFrequencyMask();
	}

	
	


	
	// frequency mask handling
	
	public char[] frequencyMask() {
		return this.frequencyMask;
	}
	
	/**
	 * Only element 0 is examined. 15 (0xF) is what the group-B layout writes there; anything else
	 * reads as A. An empty array throws.
	 */
	public SxFrequencyGroup frequencyMaskToFrequencyGroup(char[] mask) {
		
		if (mask[0] == 15){
			return SxFrequencyGroup.B;
		} else {
			return SxFrequencyGroup.A;
		}
		
	}
	
	public void init() {
		// derive the network ID from the unit serial number
		// with the lowest bit cleared
		this.networkId = (int)(RioGUI.unitSerialNumber % 32768L) & ~1;
		// Example: serial 100003 gives 100003 % 32768 = 1699, cleared to 1698, then channel 849 %
		// 8 = 1. Results below 17, including negatives from a negative serial, fall back to 32766,
		// which gives channel 7.
		if (this.networkId < 17){
			// too small for a network ID, fall back to 32766
			this.networkId = 32766;
		}
		
		// channel is derived from the network ID and wrapped to 0:7
		this.setChannel(this.networkId>>1);
		
	} // end init()
	
	/**
	 * frequencyGroupToFrequencyMask
	 * Rebuilds the frequency mask from the RF bandwidth and the
	 * frequency group. Only LOW bandwidth honours group B.
	 */
	private void frequencyGroupToFrequencyMask() {

		// The mask is always 13 chars, created on first use and reused after that.
		if (this.frequencyMask == null) {
			this.frequencyMask = new char[RioGuiTagIds.RG_RADIO_FREQUENCY_MASK_LENGTH];
		}
		if (this.frequencyMask.length != RioGuiTagIds.RG_RADIO_FREQUENCY_MASK_LENGTH) {
			this.frequencyMask = new char[RioGuiTagIds.RG_RADIO_FREQUENCY_MASK_LENGTH];
		}

		
		switch (this.rfBandwidth) {
			
			case LOW:
				switch (this.frequencyGroup) {
					case B:
						for (int i=0;i<this.frequencyMask.length;i++){
							if (i == 0) {
								// Group B layout: index 0 = 0x0F, 1–5 = 0xFF, 6 = 0xFC, 7–12 = 0.
								this.frequencyMask[i] = 0xF;
							} else if (i == 6 ){
								this.frequencyMask[i] = 0xFC;
							} else if (i<6 ) {
								this.frequencyMask[i] = 0xFF;
							} else if (i>6 ){
								this.frequencyMask[i] = 0;
							}
						}
						break;
					case A:
					default:
						for (int i=0;i<this.frequencyMask.length;i++){
							if (i == 6 ){
								this.frequencyMask[i] = 0x03;
							} else if (i<6 ) {
								this.frequencyMask[i] = 0;
							} else if (i>6 ){
								this.frequencyMask[i] = 0xFF;
							}
						}
				}	
				break;
				
			// HIGH ignores frequencyGroup and always gets the group-A layout: 0–5 = 0, 6 = 0x03,
			// 7–12 = 0xFF.
			case HIGH:
				
			default:
				
				for (int i=0;i<this.frequencyMask.length;i++){
					if (i == 6 ){
						this.frequencyMask[i] = 0x03;
					} else if (i<6 ) {
						this.frequencyMask[i] = 0;
					} else if (i>6 ){
						this.frequencyMask[i] = 0xFF;
					}
				}

		} // end switch
	}
	
	
} // end class Sx
