/*
 * Declares an empty class with no fields or methods.
 */
package hec.dashboard.properties.dialog.dssrecordschooser;

public class DssRecordComboBoxCellRenderer
{
}
