/*
 * Gives every row of the table a context menu with a "New Time Series Group..." item. Choosing it
 * takes a starting category from the row's item and opens NewTimeSeriesGroupDlg on the Swing event
 * thread. When the dialog ends with OK, the group is added to the tree and the panel marked
 * modified back on the JavaFX thread. That hop from one thread to the other and back is the order
 * every use must follow.
 */
package hec.cwmsVue;

import hec.cwmsVue.timeSeriesGroup.TsCategoryWrapper;
import hec.cwmsVue.timeSeriesGroup.TsGroupWrapper;

import javafx.application.Platform;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TreeTableRow;
import javafx.scene.control.TreeTableView;
import javafx.util.Callback;

import javax.swing.SwingUtilities;

/**
 * The rows of the Time Series Groups table, with a menu to create a time series group, in the
 * category of the row when it has one.
 */
class TimeSeriesGroupRowFactory implements Callback<TreeTableView<Object>, TreeTableRow<Object>>
{
	private final CwmsTimeSeriesGroupPanelFX _panel;

	TimeSeriesGroupRowFactory(CwmsTimeSeriesGroupPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public TreeTableRow<Object> call(TreeTableView<Object> treeTableView)
	{
		final TreeTableRow<Object> row = new TreeTableRow<>();
		MenuItem newGroup = new MenuItem("New Time Series Group...");
		newGroup.setOnAction(e ->
		{
			// The item is read when the menu item is chosen, not when the row is made, because a
			// row is reused for different items as the table scrolls.
			Object item = row.getItem();
			// A category row gives its own id, a group row gives its group's category id, and an
			// assigned-series row or an empty row gives null.
			final String category = item instanceof TsCategoryWrapper ? ((TsCategoryWrapper) item).getId()
					: item instanceof TsGroupWrapper ? ((TsGroupWrapper) item).getGroup().getCategoryId() : null;
			// newGroup runs later on the Swing event thread, so the JavaFX thread is not held
			// while the dialog is open.
			SwingUtilities.invokeLater(() -> newGroup(category));
		});
		row.setContextMenu(new ContextMenu(newGroup));
		return row;
	}

	private void newGroup(String category)
	{
		NewTimeSeriesGroupDlg dialog = new NewTimeSeriesGroupDlg(_panel, "New Time Series Group",
				((CwmsCombinedDataManager) _panel.getDataManager()).getDataAccessFactory(), true, category);
		dialog.setVisible(true);
		// isOK is read after setVisible returns; only then is anything added.
		if (dialog.isOK())
		{
			// The tree belongs to JavaFX, so the new group is added and the panel marked modified
			// on the JavaFX thread.
			Platform.runLater(() ->
			{
				_panel.addGroupToTree(dialog.getCategory(), dialog.getGroup());
				_panel.setModified(true);
			});
		}
	}
}
