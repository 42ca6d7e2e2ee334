/*
 * Renders property value cells by returning the DashboardDescriptionField stored in the cell,
 * refreshed with its display value.
 */
package hec.nb.dashboard.tablemodel.renderers;

import hec.dashboard.properties.DashboardDescriptionField;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This class renders the cells in the table that contains the properties values
 *
 */
public class PropertiesValuesFieldCellRenderer extends DefaultTableCellRenderer {

	/**
	 * Fallback for cells whose value is not a DashboardDescriptionField; one instance is shared by
	 * all such cells.
	 */
	final DashboardDescriptionField _field = new DashboardDescriptionField();

	public PropertiesValuesFieldCellRenderer() {
		_field.setEditable(false);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		final DashboardDescriptionField field;
		if (value instanceof DashboardDescriptionField) {
			field = (DashboardDescriptionField) value;
		} else  {
			field = _field;
		}

		// Resets the shown text to the display value each time the cell is painted.
		field.setText(field.getDisplayValue());

		return field;
	}

}
