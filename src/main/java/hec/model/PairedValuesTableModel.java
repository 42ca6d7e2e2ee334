package hec.model;

import rma.swing.table.RmaTableModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Table model of a PairedValues: one row per pair, x in column 0 and y in column 1.
 */
public class PairedValuesTableModel extends RmaTableModel {

  protected String[] _columnNames;
  protected boolean[] _editable;
  protected List<Double[]> _rows = new ArrayList<Double[]>();
  protected boolean _shouldAddBlankRows = false;

  public PairedValuesTableModel(String[] columnNames, boolean[] editable) {
    _columnNames = columnNames;
    _editable = editable;
  }

  public PairedValuesTableModel(String[] columnNames, PairedValues pairedValues, boolean[] editable) {
    this(columnNames, editable);
    setPairedValues(pairedValues);
  }

  /** When set, a blank row follows the data, and a value entered there adds a row. */
  public void setShouldAddBlankRows(boolean shouldAddBlankRows) {
    _shouldAddBlankRows = shouldAddBlankRows;
    fireTableDataChanged();
  }

  public void setPairedValues(PairedValues pairedValues) {
    _rows.clear();
    for (int i = 0; i < pairedValues.size(); i++) {
      // Rows loaded here have two cells, x and y.
      _rows.add(new Double[] {pairedValues.getXValue(i), pairedValues.getYValue(i)});
    }
    fireTableDataChanged();
  }

  /** Put the rows that have both values into pairedValues, in place of its values. */
  public void storeData(PairedValues pairedValues) {
    pairedValues.clearValues();
    for (Double[] row : _rows) {
      // A pair with either value empty is dropped, so half-typed rows never reach pairedValues.
      if (row[0] != null && row[1] != null) {
        pairedValues.addPair(row[0], row[1]);
      }
    }
  }

  @Override
  public int getRowCount() {
    return _rows.size() + (_shouldAddBlankRows ? 1 : 0);
  }

  @Override
  public int getColumnCount() {
    return _columnNames.length;
  }

  @Override
  public String getColumnName(int col) {
    return _columnNames[col];
  }

  @Override
  public boolean isCellEditable(int row, int col) {
    return _editable[col];
  }

  @Override
  public Object getValueAt(int row, int col) {
    if (row >= _rows.size()) {
      return null;
    }
    return _rows.get(row)[col];
  }

  @Override
  public void setValueAt(Object value, int row, int col) {
    // Writing to the blank row appends a row first; rows made here have one cell per column name.
    while (row >= _rows.size()) {
      _rows.add(new Double[_columnNames.length]);
    }
    _rows.get(row)[col] = toDouble(value);
    fireTableDataChanged();
  }

  /**
   * Converts a cell edit: a Number is used as is, null or blank text gives null (an empty cell),
   * and other text is trimmed and parsed, giving null if it is not a number; e.g. " 3.5 " gives
   * 3.5 and "abc" gives null.
   */
  static Double toDouble(Object value) {
    if (value instanceof Number) {
      return ((Number) value).doubleValue();
    }
    if (value == null || value.toString().trim().isEmpty()) {
      return null;
    }
    try {
      return Double.valueOf(value.toString().trim());
    } catch (NumberFormatException e) {
      return null;
    }
  }
}
