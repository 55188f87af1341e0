/*
 * Contract for module readings: fill from a ByteBuffer, then list display lines.
 */
package com.velnedex.rio.gui;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public interface ModuleData {
	
    public void setValues(ByteBuffer buffer);
    public ArrayList<String> printValues();
}
