/*
 * Row factory for the Location Groups table. Every row gets a context menu whose "New Location
 * Group..." item opens the Swing group dialog with a preset category, and on OK the new category
 * and group are added to the tree on the JavaFX thread.
 */
package hec.cwmsVue;

import hec.cwmsVue.locationGroup.LocationCategoryWrapper;
import hec.cwmsVue.locationGroup.LocationGroupWrapper;

import javafx.application.Platform;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TreeTableRow;
import javafx.scene.control.TreeTableView;
import javafx.util.Callback;

import javax.swing.SwingUtilities;

/**
 * The rows of the Location Groups table, with a menu to create a location group, in the category
 * of the row when it has one.
 */
class RowFactory implements Callback<TreeTableView<Object>, TreeTableRow<Object>>
{
	private final CwmsLocationGroupPanelFX _panel;

	RowFactory(CwmsLocationGroupPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public TreeTableRow<Object> call(TreeTableView<Object> treeTableView)
	{
		// Each row has its own menu and item, and the item's action reads the row it was built
		// for.
		final TreeTableRow<Object> row = new TreeTableRow<>();
		MenuItem newGroup = new MenuItem("New Location Group...");
		newGroup.setOnAction(e ->
		{
			// The item is read when the menu item is clicked, not when the row is made, because
			// JavaFX reuses rows for different items.
			Object item = row.getItem();
			// A category row gives its own id, a group row gives its group's category id, and an
			// empty or other row gives null, so the dialog starts with no category.
			final String category = item instanceof LocationCategoryWrapper ? ((LocationCategoryWrapper) item).getId()
					: item instanceof LocationGroupWrapper ? ((LocationGroupWrapper) item).getLocationGroup().getCategoryId() : null;
			// The dialog is Swing, so it is opened on the Swing event thread, not the JavaFX
			// thread.
			SwingUtilities.invokeLater(() -> newGroup(category));
		});
		row.setContextMenu(new ContextMenu(newGroup));
		return row;
	}

	private void newGroup(String category)
	{
		// The boolean true and the category are passed on to the dialog as given.
		NewLocationGroupDlg dialog = new NewLocationGroupDlg(_panel, "New Location Group",
				((CwmsCombinedDataManager) _panel.getDataManager()).getDataAccessFactory(), true, category);
		dialog.setVisible(true);
		// isOK is checked as soon as setVisible returns; nothing is added on cancel.
		if (dialog.isOK())
		{
			// The tree is a JavaFX control, so the change goes back to the JavaFX thread.
			Platform.runLater(() ->
			{
				_panel.addCategoryGroup(dialog.getLocationCategory(), dialog.getLocationGroup());
				_panel.updateTitleModified(true);
			});
		}
	}
}
