/*
 * A PairedValuesExtTableModel under its own type, with no behavior of its own.
 */
package hec.model;

/**
 * Table model of a seasonal table; the rating table panels do not store from it.
 */
public class SeasonalRecordTableModel extends PairedValuesExtTableModel {

  public SeasonalRecordTableModel(String[] columnNames, boolean[] editable) {
    super(columnNames, editable);
  }
}
