/*
 * Shows a read-only table of diagnostic data where a cell may hold a String, a String array or an
 * ArrayList, each drawn as a vertical list of lines. The constructor wraps the given column names
 * and data in the inner model and registers one shared list renderer for those three cell types.
 * It then sizes each row to fit its longest list and sets preferred widths on the first seven
 * columns.
 */
package com.velnedex.rio.gui;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DagnosticTable extends JTable{
	private static final long serialVersionUID = 7445507363097987071L;
	private static final Logger logger = LogManager.getLogger(DagnosticTable.class);
	
	// Internal class used to assign string array elements to individual cell on a table.
	protected class DiagnosticTableModel extends AbstractTableModel{
		private static final long serialVersionUID = -5135017348633584493L;
		private String[]columnNames;
		private Object[][]data;
		
		public DiagnosticTableModel(String[]columns,Object[][] data){
			columnNames = columns;
			this.data = data;
		}
		
		@Override
		public int getColumnCount() {
			return columnNames.length;
		}

		@Override
		public int getRowCount() {
			return data.length;
		}

		public String getColumnName(int col) {
	        return columnNames[col];
	    }
		
		@Override
		public Object getValueAt(int row, int col) {
			return data[row][col];
		}
		
		/**
		 * The class of the row 0 value picks the type for the whole column, and JTable uses that
		 * type to choose which registered renderer draws every cell in it.
		 */
		public Class<?>getColumnClass(int c) {
	        return getValueAt(0, c).getClass();
	    }
		
		//determines the highest number of entries in a row with a string array entry, used to scale the row height value. 
		public int getRowHeightMultiplier(int row){
			int size =1;
			for(int i=0;i<this.getColumnCount();i++){
				if(this.getValueAt(row, i) instanceof String[]){
					if(((String[])this.getValueAt(row, i)).length>size)size = ((String[])this.getValueAt(row, i)).length;
				}
				if(this.getValueAt(row, i) instanceof ArrayList){
					if(((ArrayList)this.getValueAt(row, i)).size()>size)size = ((ArrayList)this.getValueAt(row, i)).size();
				}
			}
			return size;
		}
	}
	
	//Internal class to render string array as a jlist within a table cell
	protected class MultiLineTableCellRenderer extends JList<String> implements TableCellRenderer {
		private static final long serialVersionUID = 130517234714211000L;

				@Override
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
					String[]list;
					// A single String becomes a one-element list so it renders the same way as the
					// array cases.
					if(value instanceof String){
						list = new String[1];
						list[0] = (String)value;
						setListData(list);
					}
					if(value instanceof String[]){
						setListData((String[])value);
					}
					// Elements of any type are shown through toString(), so a list of two Integers
					// becomes two lines.
					if(value instanceof ArrayList){
						ArrayList<?>arraylist = (ArrayList<?>) value;
						list = new String[arraylist.size()];
						for(int i=0;i<((ArrayList<?>) value).size();i++){
							list[i] = arraylist.get(i).toString();
						}
						setListData(list);
					}
					// The background follows the look and feel's table colours so list cells match
					// ordinary cells.
					if (isSelected) {
						setBackground(UIManager.getColor("Table.selectionBackground"));
					} else {
						setBackground(UIManager.getColor("Table.background"));
					}
					return this;
				}
			}
	
	public DagnosticTable(String[]columns,Object[][] data){
		
		setModel(new DiagnosticTableModel(columns,data));
		// Disabling the table and both selection modes keeps it display-only.
		setEnabled(false);
		setRowSelectionAllowed(false);
		setColumnSelectionAllowed(false);
		
		// This one renderer instance serves all three cell types registered below.
		final MultiLineTableCellRenderer renderer = new MultiLineTableCellRenderer();   
		setDefaultRenderer(String.class, renderer);
		setDefaultRenderer(String[].class, renderer);
		setDefaultRenderer(ArrayList.class, renderer); 
		
		setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		// Row heights are multiples of the table's current default height: at 16 px with a
		// multiplier of 3, that row gets 48 px.
		Integer rowHeight = getRowHeight();
		for(int i=0;i<getRowCount();i++){
			setRowHeight(i, (((DiagnosticTableModel) getModel()).getRowHeightMultiplier(i))*rowHeight);
		}
		// These widths need at least seven columns, because getColumn throws for an index that
		// does not exist.
		getColumnModel().getColumn(0).setPreferredWidth(60);
		getColumnModel().getColumn(1).setPreferredWidth(120);
		getColumnModel().getColumn(2).setPreferredWidth(100);
		getColumnModel().getColumn(3).setPreferredWidth(80);
		getColumnModel().getColumn(4).setPreferredWidth(80);
		getColumnModel().getColumn(5).setPreferredWidth(120);
		getColumnModel().getColumn(6).setPreferredWidth(120);
	}
	
}
