/*
 * Makes every cell of the Assigned column a CheckBoxTreeTableCell.
 */
package hec.cwmsVue;

import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.cell.CheckBoxTreeTableCell;
import javafx.util.Callback;

/**
 * The cells of the "Assigned" column: check boxes bound to the rows.
 */
class LocationAssignedCellFactory implements Callback<TreeTableColumn<Object, Boolean>, TreeTableCell<Object, Boolean>>
{
	private final CwmsLocationPanelFX _panel;

	LocationAssignedCellFactory(CwmsLocationPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public TreeTableCell<Object, Boolean> call(TreeTableColumn<Object, Boolean> column)
	{
		// With no selected-state callback set, the check box binds to the cell's own observable
		// value, which for a location row is its selectedProperty.
		return new CheckBoxTreeTableCell<>();
	}
}
