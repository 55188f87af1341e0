/*
 * Holds four analog input readings read from a buffer and shown as raw counts plus milliamps.
 */
package com.velnedex.rio.gui;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class ModuleDataAnalogInput implements ModuleData {
	
    private short[] values;

    ModuleDataAnalogInput() {
    	values = new short[]{0, 0, 0, 0};
    }

    ModuleDataAnalogInput(ByteBuffer buffer) {
    	values = new short[]{0, 0, 0, 0};
    	setValues(buffer);
    }

    @Override
    public void setValues(ByteBuffer buffer) {
    	for (int i = 0; i < 4; i++) {
        	// Consumes eight bytes as four shorts in the buffer's byte order, throwing
        	// BufferUnderflowException if fewer remain.
        	values[i] = buffer.getShort();
    	}
    }
    
    @Override
    public ArrayList<String> printValues() {
    	ArrayList<String> list = new ArrayList<String>();
    	for (int i = 0; i < 4; i++) {
    		list.add("AI "+(i+1)+": " + printAnalogValue(values[i]));
		}
		return list;
    }
    
    private String printAnalogValue(short value) {
		// Full scale 32767 maps to 20 mA, e.g. 16384 gives 10.0mA. Counts up to 5734, and any
		// negative value, fall below 3.5 mA and show "Underrange".
		double mA = ((double) value / 32767) * 20d;
		String msg;
		if (mA < 3.5)
			msg = "Underrange";
		else
			msg = String.format("%.1f", mA) + "mA";
		return Integer.toString(value) + " ( " + msg + " )";
	}
}
