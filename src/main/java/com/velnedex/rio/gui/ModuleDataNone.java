/*
 * Module data for an empty slot: it leaves the buffer untouched and prints a single empty line, so
 * callers still get one row.
 */
package com.velnedex.rio.gui;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class ModuleDataNone implements ModuleData {
	@Override
	public void setValues(ByteBuffer rawData) {
	}
	@Override
	public ArrayList<String> printValues() {
		ArrayList<String> list = new ArrayList<String>();
		list.add("");
				
		return list;
	}
}
