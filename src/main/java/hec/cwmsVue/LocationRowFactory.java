/*
 * Builds each Locations row with a context menu whose actions open Swing dialogs on the event
 * thread. The resulting change goes back to the panel on the JavaFX thread through
 * Platform.runLater, so each toolkit only touches its own components.
 */
package hec.cwmsVue;

import hec.data.location.Location;
import hec.db.DataAccessFactory;
import hec.db.DbException;
import hec.db.LocationDao;

import java.sql.Connection;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TreeTableRow;
import javafx.scene.control.TreeTableView;
import javafx.util.Callback;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The rows of the Locations table, with a menu to create a location and to delete the location
 * of the row from the database.
 */
class LocationRowFactory implements Callback<TreeTableView<Object>, TreeTableRow<Object>>
{
	private final CwmsLocationPanelFX _panel;

	LocationRowFactory(CwmsLocationPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public TreeTableRow<Object> call(TreeTableView<Object> treeTableView)
	{
		final TreeTableRow<Object> row = new TreeTableRow<>();
		MenuItem newItem = new MenuItem("New Location...");
		// Menu actions run on the JavaFX thread, so the Swing editor is opened later on the event
		// thread.
		newItem.setOnAction(e -> SwingUtilities.invokeLater(this::newLocation));
		MenuItem deleteItem = new MenuItem("Delete Location");
		deleteItem.setOnAction(e ->
		{
			// The row's item is read when the menu entry is chosen, not when the row is made,
			// because rows are reused for other items; an empty or non-location row does nothing.
			if (row.getItem() instanceof CwmsLocationPanelFX.Location)
			{
				final CwmsLocationPanelFX.Location location = (CwmsLocationPanelFX.Location) row.getItem();
				SwingUtilities.invokeLater(() -> deleteLocation(location));
			}
		});
		row.setContextMenu(new ContextMenu(newItem, deleteItem));
		return row;
	}

	private DataAccessFactory factory()
	{
		// The panel's data manager must be a CwmsCombinedDataManager, or this cast throws
		// ClassCastException.
		return ((CwmsCombinedDataManager) _panel.getDataManager()).getDataAccessFactory();
	}

	private void newLocation()
	{
		NewLocationEditor editor = new NewLocationEditor(_panel, "New Location", true, factory());
		editor.setVisible(true);
		// getCurrentLocation is read right after setVisible returns; a null result adds nothing to
		// the table.
		final Location location = editor.getCurrentLocation();
		if (location != null)
		{
			Platform.runLater(() -> _panel.addLocation(location));
		}
	}

	private void deleteLocation(final CwmsLocationPanelFX.Location location)
	{
		int answer = JOptionPane.showConfirmDialog(_panel, "Delete location " + location.getId() + " from the database?",
				"Delete Location", JOptionPane.OK_CANCEL_OPTION);
		// Cancel and closing the dialog both skip the delete.
		if (answer != JOptionPane.OK_OPTION)
		{
			return;
		}
		DataAccessFactory factory = factory();
		Connection connection = null;
		try
		{
			connection = factory.getPooledConnection();
			LocationDao dao = factory.getDao(LocationDao.class, connection);
			dao.deleteLocation(location.toDatabaseLocation(dao, false));
			// The row leaves the table only after the database delete succeeded; a DbException
			// leaves it in place and shows the message instead.
			Platform.runLater(() -> _panel.deleteLocation(location));
		}
		catch (DbException e)
		{
			Logger.getLogger(CwmsLocationPanelFX.class.getName()).log(Level.WARNING, "Error deleting location", e);
			JOptionPane.showMessageDialog(_panel, e.getMessage(), "Delete Location", JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			// The connection is given back in finally, also on failure; it stays null only when
			// getPooledConnection threw.
			if (connection != null)
			{
				factory.closeConnection(connection, true);
			}
		}
	}
}
