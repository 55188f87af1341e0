/*
 * Shows fixed data in a read-only table. A cell may hold a String, a String array or an ArrayList
 * of strings, and one shared renderer draws each as a vertical list of lines. The constructor
 * installs the model, registers that renderer for all three classes, then sets each row's height
 * to the default height times the longest list in that row, so multi-line cells show every line.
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

public class DiagnosticTable extends JTable {

  private static final long serialVersionUID = 7445507363097987071L;
  private final static Logger logger = LogManager.getLogger(DiagnosticTable.class);

  protected class DiagnosticTableModel extends AbstractTableModel {

    private static final long serialVersionUID = -5135017348633584493L;
    private String[] columnNames;
    private Object[][] data;

    public DiagnosticTableModel(String[] columnName, Object[][] dat) {
      columnNames = columnName;
      data = dat;
    }

    @Override
    public int getColumnCount() {
      return columnNames.length;
    }

    @Override
    public int getRowCount() {
      return data.length;
    }

    @Override
    public String getColumnName(int col) {
      return columnNames[col];
    }

    @Override
    public Object getValueAt(int row, int col) {
      return data[row][col];
    }

    /**
     * The renderer for a column is picked from the class of its row-0 value, so each column should
     * hold one kind of value throughout.
     */
    @Override
    public Class<?> getColumnClass(int c) {
      return getValueAt(0, c).getClass();
    }

    /**
     * Returns the length of the longest String array or ArrayList in the row, at least 1; a row
     * holding a plain string and a three-item list returns 3.
     */
    public int getRowHeightMultiplier(int row) {

      int maxEntries = 1;
      for (int col = 0; col < getColumnCount(); col++) {
        if (getValueAt(row, col) instanceof String[]) {
          if (((String[]) getValueAt(row, col)).length > maxEntries) {
            maxEntries = ((String[]) getValueAt(row, col)).length;
          }
        }

        if (getValueAt(row, col) instanceof ArrayList<?>) {
          if (((ArrayList<?>) getValueAt(row, col)).size() > maxEntries) {
            maxEntries = ((ArrayList<?>) getValueAt(row, col)).size();
          }
        }
      }

      return maxEntries;
    }
  }

  protected class MultiLineTableCellRenderer extends JList<String> implements TableCellRenderer {
    private static final long serialVersionUID = 130517234714211000L;

    @SuppressWarnings("unchecked")
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
        int row, int column) {

      // One JList serves every cell, so each call replaces its list data before it is handed back
      // to paint.
      if (value instanceof String) {
        String[] list = { (String) value };
        setListData(list);
      }

      if (value instanceof String[]) {
        setListData((String[]) value);
      }

      if (value instanceof ArrayList) {
        String[] list = new String[((ArrayList<String>) value).size()];
        for (int i = 0; i < ((ArrayList<String>) value).size(); i++) {
          list[i] = ((ArrayList<String>) value).get(i).toString();
        }

        setListData(list);
      }

      // JTable does not make a JList-background-highlight when selected by default
      if (isSelected) {
        setBackground(UIManager.getColor("Table.selectionBackground"));
      } else {
        setBackground(UIManager.getColor("Table.background"));
      }
      return this;
    }
  }

  public DiagnosticTable(String[] columnNames, Object[][] data) {
    super();
    setModel(new DiagnosticTableModel(columnNames, data));
    // Disabled with selection off, so the table only displays.
    setEnabled(false);
    setRowSelectionAllowed(false);
    setColumnSelectionAllowed(false);

    MultiLineTableCellRenderer r = new MultiLineTableCellRenderer();
    setDefaultRenderer(String.class, r);
    setDefaultRenderer(String[].class, r);
    setDefaultRenderer(ArrayList.class, r);
    setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);

    // Uses the height read before any row is resized; with a default of 16 pixels, a row whose
    // longest list has 3 entries becomes 48 pixels.
    Integer defaultRowHeight = getRowHeight();
    for (int row = 0; row < this.getRowCount(); row++) {
      this.setRowHeight(row, ((DiagnosticTableModel) this.getModel()).getRowHeightMultiplier(row) * defaultRowHeight);
    }
  }
}
