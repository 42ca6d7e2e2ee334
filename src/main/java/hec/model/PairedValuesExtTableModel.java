/*
 * Shows the rows of a PairedValuesExt in a Swing table and writes edits back. setPairedValues
 * copies each ValueSet into a Double row (x, then one cell per y), the table methods read and edit
 * those rows, and storeData rebuilds the PairedValuesExt from them. The rows are a private copy,
 * so edits reach the PairedValuesExt only when storeData is called. A null cell is an empty cell.
 */
package hec.model;

import rma.swing.table.RmaTableModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Table model of a PairedValuesExt: one row per x value, x in column 0 and the curves in the
 * columns after it.
 */
public class PairedValuesExtTableModel extends RmaTableModel {

  protected String[] _columnNames;
  protected boolean[] _editable;
  protected List<Double[]> _rows = new ArrayList<Double[]>();
  protected boolean _shouldAddBlankRows = false;
  protected boolean _saveEmptyYAsUndefined = false;
  protected int[] _columnParameters;

  public PairedValuesExtTableModel(String[] columnNames, boolean[] editable) {
    _columnNames = columnNames;
    _editable = editable;
  }

  public PairedValuesExtTableModel(String[] columnNames, PairedValuesExt pairedValuesExt, boolean[] editable) {
    this(columnNames, editable);
    setPairedValues(pairedValuesExt);
  }

  /** When set, a blank row follows the data, and a value entered there adds a row. */
  public void setShouldAddBlankRows(boolean shouldAddBlankRows) {
    _shouldAddBlankRows = shouldAddBlankRows;
    fireTableDataChanged();
  }

  /** When set, storeData keeps a row with empty y cells and saves them as NaN (undefined). */
  public void setSaveEmptyYAsUndefined(boolean saveEmptyYAsUndefined) {
    _saveEmptyYAsUndefined = saveEmptyYAsUndefined;
  }

  /** The parameter ids of the columns; storeData gives the first two to x and y. */
  public void setColumnParameters(int[] columnParameters) {
    _columnParameters = columnParameters;
  }

  public void setPairedValues(PairedValuesExt pairedValuesExt) {
    _rows.clear();
    for (ValueSet valueSet : pairedValuesExt.getDataVector()) {
      Double[] row = new Double[_columnNames.length];
      row[0] = valueSet.xval;
      // Extra y values beyond the columns are dropped and missing ones stay null, e.g. three
      // column names and a ValueSet with one y give the row (x, y, null).
      for (int j = 0; j < valueSet.yval.length && j + 1 < row.length; j++) {
        row[j + 1] = valueSet.yval[j];
      }
      _rows.add(row);
    }
    fireTableDataChanged();
  }

  /** Put the rows that have an x value into pairedValuesExt, in place of its values. */
  public void storeData(PairedValuesExt pairedValuesExt) {
    pairedValuesExt.clearValues();
    if (_columnParameters != null && _columnParameters.length > 1) {
      pairedValuesExt.setParamXId(_columnParameters[0]);
      pairedValuesExt.setParamYId(_columnParameters[1]);
    }
    // The number of curves comes from the columns, not from the rows, so three column names always
    // store two y values per pair.
    pairedValuesExt.setNumY(_columnNames.length - 1);
    for (Double[] row : _rows) {
      if (row[0] == null) {
        continue;
      }
      double[] y = new double[row.length - 1];
      boolean complete = true;
      for (int j = 1; j < row.length; j++) {
        if (row[j] == null) {
          complete = false;
          y[j - 1] = Double.NaN;
        } else {
          y[j - 1] = row[j];
        }
      }
      // A row with an empty y cell is dropped unless empty y is saved: row (2.0, 5.0, null) adds
      // nothing by default, and adds pair 2.0 with (5.0, NaN) after
      // setSaveEmptyYAsUndefined(true).
      if (complete || _saveEmptyYAsUndefined) {
        pairedValuesExt.addPair(row[0], y);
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
    // Indices at or past the data are the blank row, which reads as empty.
    if (row >= _rows.size()) {
      return null;
    }
    return _rows.get(row)[col];
  }

  @Override
  public void setValueAt(Object value, int row, int col) {
    // Editing the blank row (row == size) appends a row so the index exists; it becomes a data row
    // and a new blank row shows below it.
    while (row >= _rows.size()) {
      _rows.add(new Double[_columnNames.length]);
    }
    // Text that is not a number becomes null, so it empties the cell.
    _rows.get(row)[col] = PairedValuesTableModel.toDouble(value);
    fireTableDataChanged();
  }
}
