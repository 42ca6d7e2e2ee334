/*
 * Presents one Properties object as a two-column Swing table, where each row pairs a property's
 * display name with a read-only DashboardDescriptionField showing its display value. The
 * constructor builds all rows once, sorted with the name property first and the rest by display
 * name. They are kept in a LinkedHashMap, so row indices follow that sort. Value, field and editor
 * lookups all index into that map's order, and getTableEditor wraps the same field object that
 * getValueAt returns.
 */
package hec.nb.dashboard.tablemodel;

import hec.dashboard.properties.DashboardDescriptionField;
import hec.dashboard.properties.Properties;
import hec.dashboard.properties.PropertyKey;
import hec.dashboard.properties.PropertyValue;

import java.awt.Component;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import rma.swing.RmaJDescriptionField;
import rma.swing.table.AbstractRmaTableModel;
import rma.swing.table.RmaCellEditor;

public class PropertyTableModel extends AbstractRmaTableModel {

	private JDialog _parent;
	/**
	 * Insertion order is the sorted row order, and every row lookup depends on it.
	 */
	Map<PropertyKey, DashboardDescriptionField> _map = new LinkedHashMap<>();
	private RmaCellEditor rce;
	private final Properties _properties;
	private static final int PROPERTY_COLUMN_INDEX = 0;
	private static final int VALUE_COLUMN_INDEX = 1;
	private static final String PROPERTY_COLUMN_NAME = "Property";
	private static final String VALUE_COLUMN_NAME = "Value";
	private static final String[] HEADER = new String[]{PROPERTY_COLUMN_NAME, VALUE_COLUMN_NAME};

	public PropertyTableModel(Properties properties) {
		_properties = properties;
		// A null Properties leaves the map empty, giving zero rows.
		setRowFields();
		setColumnNames(HEADER);
	}

	public void setColumnNames(String[] colNames) {

		m_columnNames = colNames;
	}

	private void setRowFields() {
		if (_properties != null) {
			ArrayList<PropertyKey> sortedList = new ArrayList<>(_properties.getPropertyKeys());
			sortedList.sort(new PropertiesComparator(_properties));
			for (PropertyKey key : sortedList) {
				DashboardDescriptionField field = createDescriptionField(key);
				_map.put(key, field);
			}
		}
	}

	private DashboardDescriptionField createDescriptionField(PropertyKey key) {
		DashboardDescriptionField field = new DashboardDescriptionField(key, _properties);
		// Each field starts non-editable and shows the key's display value when it has one;
		// otherwise its text is left unset.
		field.setEditable(false);
		field.setDialogLocationRelativeTo(_parent);
		if (_properties.containsKey(key)) {
			PropertyValue<? extends Serializable> initValue = _properties.getPropertyValue(key);
			if (initValue != null) {
				field.setText(initValue.getDisplayValue());
			}
		}
		return field;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Rows are found by copying the entries into a list and indexing it, so each call costs
		// time proportional to the row count. A row outside 0..size-1 throws
		// IndexOutOfBoundsException.
		List<Map.Entry<PropertyKey, DashboardDescriptionField>> mapList = new ArrayList<>(_map.entrySet());
		Map.Entry<PropertyKey, DashboardDescriptionField> entry = mapList.get(rowIndex);
		if (columnIndex == 0) {
			return entry.getKey().getDisplayName();
		} else {
			return entry.getValue();
		}
	}

	@Override
	public int getRowCount() {
		return _map.size();
	}

	@Override
	public int getColumnCount() {
		return HEADER.length;
	}

	@Override
	public Class getColumnClass(int columnIndex) {
		// Takes the column class from row 0, so the value column reports
		// DashboardDescriptionField. An empty table reports Object.
		if (_map.isEmpty()) {
			return Object.class;
		}
		return getValueAt(0, columnIndex).getClass();
	}

	public Properties getProperties() {
		return _properties;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// value column is always editable.
		switch (columnIndex) {
			case PROPERTY_COLUMN_INDEX:
				return false;
			case VALUE_COLUMN_INDEX:
				return true;
			default:
				return false;
		}
	}
	
	/**
	 * Builds a new editor on each call around the row's field, so editing works on the same field
	 * object the value column displays.
	 */
	public FieldTableCellEditor getTableEditor(int row) {
		DashboardDescriptionField field = getFieldForRow(row);
		return new FieldTableCellEditor(field);
	}

	private DashboardDescriptionField getFieldForRow(int row) {
		// Indexes values in the same LinkedHashMap order as getValueAt, so row n refers to the
		// same property in both.
		List<DashboardDescriptionField> mapList = new ArrayList<>(_map.values());
		return mapList.get(row);
	}

	public void setDialogLocationRelativeTo(JDialog parent) {
		_parent = parent;
	}
	
	private class FieldTableCellEditor extends AbstractCellEditor implements TableCellEditor {
		private final DashboardDescriptionField _field;
		public FieldTableCellEditor(DashboardDescriptionField field){
			_field = field;
		}
		
		@Override
		public Object getCellEditorValue() {
			// The edited value handed back to the table is the field's current text, not the field
			// itself.
			return _field.getText();
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			// Copies the text from the cell value, cast to RmaJDescriptionField, into this row's
			// field and returns that field as the editing component.
			_field.setText(((RmaJDescriptionField)value).getText());
			return _field;
		}
		
	}

	private class PropertiesComparator implements Comparator<PropertyKey> {

		private final PropertyKey _name;

		public PropertiesComparator(Properties properties) {
			_name = properties.getNamePropertyKey();
		}

		@Override
		public int compare(PropertyKey o1, PropertyKey o2) {
			int retVal;
			//name should always be on top
			if(o1.equals(_name)){
				retVal = -1;
			}else if(o2.equals(_name)){
				retVal = 1;
			}else{
				retVal = o1.getDisplayName().compareTo(o2.getDisplayName());
			}
			return retVal;

		}


	}
}
