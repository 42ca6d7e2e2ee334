/*
 * Holds DBF attribute data in a table model that remembers each changed cell's original value
 * under a "row|column" key, so callers can ask whether a cell changed and fetch its earlier value.
 * A column's type comes first from an explicit per-index map, then from the class of row 0's
 * value, and then from DefaultTableModel. New columns are allowed, and all their cells are
 * recorded as modified, while the row-change notification methods throw.
 */
package hec.metvue.nb.editors.dbf;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

public class DBFTableModel extends DefaultTableModel {

  /**
   * Once a cell is recorded, its key is never removed, so setting a cell back to its first value
   * leaves it marked.
   */
  private final Map<String,Object> _modifiedValues = new HashMap<>();
  private final boolean _canEdit;
  private final Map<Integer, Class<?>> _columnClass = new HashMap<>();
  private final boolean _booleanNullsAreFalse;

  /**
   * columnClass must not be null; its entries map to column indexes from 0 upward and may be fewer
   * than the columns.
   */
  public DBFTableModel(Object[][] tableData,
                       String[] tableColumns, 
                       Class[] columnClass,
                       boolean canEdit,
                       boolean booleanNullsAreFalse) {
    super(tableData, tableColumns);
    for (int i=0;i<columnClass.length;++i){
      _columnClass.put(i,columnClass[i]);
    }
    _canEdit = canEdit;
    _booleanNullsAreFalse = booleanNullsAreFalse;
  }

  @Override
  public boolean isCellEditable(int row, int column) {
    return _canEdit;
  }

  public boolean isCellModified(int rowIndex, int columnIndex) {
    String cellKey = getCellKey(rowIndex, columnIndex);
    return _modifiedValues.containsKey(cellKey);
  }

  public Object getToolTipText(int rowIndex, int columnIndex) {
    String cellKey = getCellKey(rowIndex, columnIndex);
    return _modifiedValues.get(cellKey);
  }
  
  @Override
  public void setValueAt(Object newValue, int rowIndex, int columnIndex) {

    // Compares against the current value, so setting a cell holding 3 to 3 returns early and
    // leaves no mark.
    Object originalValue = super.getValueAt(rowIndex, columnIndex);
    if (Objects.equals(newValue, originalValue)) {
      return;
    }

    setCellModified(rowIndex, columnIndex, originalValue);

    super.setValueAt(newValue, rowIndex, columnIndex);
  }

  private void setCellModified(int rowIndex, int columnIndex, Object originalValue) {
    String cellKey = getCellKey(rowIndex, columnIndex);
    // Only the first original is kept: editing 1 to 2 and then to 5 still stores 1.
    if (!_modifiedValues.containsKey(cellKey)) {
      _modifiedValues.put(cellKey, originalValue);
    }
  }

  private String getCellKey(int rowIndex, int columnIndex) {
    // Row 4, column 2 gives "4|2".
    return rowIndex + "|" + columnIndex;
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    Object obj= super.getValueAt(rowIndex, columnIndex);
    // With the flag on, a null in a Boolean column reads as false; other nulls pass through
    // unchanged.
    if (_booleanNullsAreFalse && obj==null) {
      if (getColumnClass(columnIndex) == Boolean.class) {
        return false;
      }
    }
    return super.getValueAt(rowIndex, columnIndex);
  }

  @Override
  public void addColumn(Object columnName, Object[] columnData) {
    addColumn(columnName, convertToVector(columnData));
  }


  @Override
  public Class<?> getColumnClass(int columnIndex) {
    Class<?> cls = _columnClass.get(columnIndex);
    if (cls!=null) {
        return cls;
    }
    try {
        // Uses the class of row 0's value; an empty table or a null in row 0 throws, and the catch
        // falls back to DefaultTableModel's Object class.
        return super.getValueAt(0, columnIndex).getClass();
    } catch (Exception noClass) {
        return super.getColumnClass(columnIndex);
    }
  }
  
  public void setColumnClass(int columnIndex, Class<?> cls){
    _columnClass.put(columnIndex, cls);
  }

  @Override
  public void addColumn(Object columnName, Vector columnData) {
    // The index the new column will get; every incoming value is recorded as modified, with itself
    // as the original, before super adds the column.
    int columnIndex = getColumnCount();
    for (int i = 0; i < columnData.size(); i++) {
      Object newValue = columnData.get(i);
      setCellModified(i, columnIndex, newValue);
    }

    super.addColumn(columnName, columnData); 
  }

  @Override
  public void addColumn(Object columnName) {
    // Fills the new column with one null per row, and every one of those cells is marked modified.
    addColumn(columnName,new Object[getRowCount()]);
  }
  
   void addColumn(String fieldName, Class<?> cls){
       int columnIndex = getColumnCount();
       // Registers the class under the index before the column exists, so getColumnClass finds it.
       _columnClass.put(columnIndex, cls);
       addColumn(fieldName);
   }

  /**
   * Marks every cell of the last row as modified, with a null original.
   */
  void setLastRowModified() {
    for (int j=0;j<getColumnCount();++j){
      setCellModified(getRowCount()-1, j, null);
    }
  }

  @Override 
  public void rowsRemoved(TableModelEvent event) {
    // Throws on every call instead of passing the event to listeners as DefaultTableModel does.
    throw new IllegalArgumentException("Cannot add or remove rows. Row count must match shapefile contents.");
  }

  @Override 
  public void newRowsAdded(TableModelEvent event) {
    throw new IllegalArgumentException("Cannot add or remove rows. Row count must match shapefile contents.");
  }
    
}
