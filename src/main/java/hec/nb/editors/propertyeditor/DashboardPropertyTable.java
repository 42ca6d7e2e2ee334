/*
 * Renders DashboardDescriptionField cells with PropertiesValuesFieldCellRenderer and, when backed
 * by a PropertyTableModel, asks the model for a per-row editor in its value column.
 */
package hec.nb.editors.propertyeditor;

import hec.dashboard.properties.DashboardDescriptionField;
import hec.nb.dashboard.tablemodel.PropertyTableModel;
import hec.nb.dashboard.tablemodel.renderers.PropertiesValuesFieldCellRenderer;

import java.awt.Component;

import javax.swing.table.TableCellEditor;

import rma.swing.RmaJTable;

public class DashboardPropertyTable extends RmaJTable {

	private static final int DEFAULT_ROW_HEIGHT = 20;

	public DashboardPropertyTable(Component component) {
		super(component);
		setRowHeight(DEFAULT_ROW_HEIGHT);
		setPropertyCellRenderer();
	}

	private void setPropertyCellRenderer() {
		/* The renderer will render the value cells as a DashboardDescriptionField*/
		final PropertiesValuesFieldCellRenderer propertiesCellRenderer = new PropertiesValuesFieldCellRenderer();
		// Registered by class, so it applies to columns whose getColumnClass is
		// DashboardDescriptionField, as PropertyTableModel reports for a non-empty value column.
		setDefaultRenderer(DashboardDescriptionField.class, propertiesCellRenderer);
	}

	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		// Converts the view column to the model column, so the override still targets the value
		// column if columns are reordered.
		final int modelColumn = convertColumnIndexToModel(column);
		if(modelColumn == 1 && getModel() instanceof PropertyTableModel){
			return ((PropertyTableModel)getModel()).getTableEditor(row);
		}
		return super.getCellEditor(row, column);
	}
}
