/*
 * Decodes four 16-bit words from a buffer into digital input, digital output and analog values,
 * and renders them as display lines. Until setValues runs, every value prints as zero.
 */
package com.velnedex.rio.gui;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class ModuleDataCombo implements ModuleData {
	private short diValues = 0;
	private short doValues = 0;
	private short aiValue = 0;
	private short aoValue = 0;
	
	ModuleDataCombo(){};
	
	ModuleDataCombo(ByteBuffer rawData){
		setValues(rawData);
	};
	
	@Override
	public void setValues(ByteBuffer rawData){
		// The four reads come in this fixed order and each moves the buffer position on by two
		// bytes, using the buffer's current byte order. Fewer than eight remaining bytes throws
		// BufferUnderflowException.
		diValues = rawData.getShort();
		doValues = rawData.getShort();
		aiValue = rawData.getShort();
		aoValue = rawData.getShort();	
	};
	
	@Override
	public ArrayList<String> printValues() {
		ArrayList<String> list = new ArrayList<String>();
		for (int index=0; index<2; index++) {
			list.add(("DI " + (index+1) + ": " + printDigitalValue(diValues, index)));
		}
		list.add(("AI 1: " + printAnalogValue(aiValue)));
		for (int index=0; index<2; index++) {
			list.add(("DO " + (index+1) + ": " + printDigitalValue(doValues, index)));
		}
		list.add(("AO 1: " + printAnalogValue(aoValue)));
		
		return list;
	}
	
	private String printDigitalValue(short values, int number) {
		// Bit number is tested by masking, and only the two low bits are shown. For example, a
		// value of 2 shows DI 1 as 0 and DI 2 as 1.
		if (((1<<number) & values) > 0) {
			return "1";
		} else {
			return "0";
		}
	}
	
	private String printAnalogValue(short value) {
		// Scales the positive short range to 0-20 mA; for example, 6553 gives about 4.0 mA.
		// Anything below 3.5 mA, including negative raw values, is labelled Underrange.
		double mA = ((double)value / 32767)*20;
		String msg = null;
		if (mA < 3.5) {
			msg = "Underrange";
		} else {
			msg = String.format("%.1f", mA) + "mA";
		}
		 
		return Integer.toString(value) + " ( " + msg + " )";
	}
}
