// Stand-in for rma.swing.table.RmaTableModelInterface (outside widget library): the row, column and units calls of the library's table models.
package rma.swing.table;

import java.util.Vector;

import javax.swing.table.TableModel;

public interface RmaTableModelInterface extends TableModel
{
	void addColumn(String columnName);

	void addColumn(String columnName, Vector columnData);

	void addRow(Vector rowData);

	void insertRow(int row, Vector rowData);

	/**
	 * Inserts count rows at row, each a copy of rowData (empty when null).
	 */
	void insertRows(int row, int count, Vector rowData);

	void deleteRow(int row);

	/**
	 * Removes every row.
	 */
	void clearAll();

	/**
	 * The rows, each a Vector of the row's values.
	 */
	Vector getDataVector();

	Vector getRow(int row);

	void setColumnNames(String[] names);

	void setColumnNames(Vector names);

	void setColumnClass(int column, Class columnClass);

	/**
	 * The parameter id (hec.data.Parameter) of each column's values.
	 */
	void setColumnParameters(int[] parameters);

	int getColumnParameter(int column);

	void setDisplayUnitsSystem(int unitSystem);

	int getUnitSystem();

	/**
	 * The offset from GMT, in minutes, of the times the model shows.
	 */
	int getGmtOffset();

	void setRowEnabled(boolean enabled, int row);

	void setColEnabled(boolean enabled, int column);

	/**
	 * Enables every row again.
	 */
	void resetRowEnabled();
}
