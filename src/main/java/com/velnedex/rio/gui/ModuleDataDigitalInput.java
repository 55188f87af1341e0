/*
 * Holds one 16-bit word of digital input states read from a buffer and lists its lowest eight bits
 * as DI 1 to DI 8, each printed as 1 or 0.
 */
package com.velnedex.rio.gui;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class ModuleDataDigitalInput implements ModuleData {
	private short values = 0;
	
	ModuleDataDigitalInput(){};
	
	ModuleDataDigitalInput(ByteBuffer rawData){
		setValues(rawData);
	};
	
	@Override
	public void setValues(ByteBuffer rawData){
		values = rawData.getShort();	
	};

	@Override
	public ArrayList<String> printValues() {
		ArrayList<String> list = new ArrayList<String>();
		for (int index=0; index<8; index++) {
			list.add(("DI " + (index+1) + ": " + printDigitalValue(index)));
		}
		return list;
	}
	
	private String printDigitalValue(int number) {
		// Bit number is tested by masking; for example, a value of 0x0005 shows DI 1 and DI 3 as
		// 1.
		if (((1<<number) & values) > 0) {
			return "1";
		} else {
			return "0";
		}
	}
}
