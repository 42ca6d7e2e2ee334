/*
 * Copies a column group's new visibility to each of its direct child columns.
 */
package hec.cwmsVue;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TreeTableColumn;

/**
 * Showing or hiding a column group from the header menu shows or hides its columns with it.
 */
class LocationColumnGroupVisibleListener implements ChangeListener<Boolean>
{
	private final CwmsLocationPanelFX _panel;
	private final TreeTableColumn<Object, ?> _column;

	LocationColumnGroupVisibleListener(CwmsLocationPanelFX panel, TreeTableColumn<Object, ?> column)
	{
		_panel = panel;
		_column = column;
	}

	@Override
	public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
	{
		for (TreeTableColumn<Object, ?> column : _column.getColumns())
		{
			// A null new value counts as hidden; showing the group again shows every child,
			// including ones that were hidden one by one before.
			column.setVisible(Boolean.TRUE.equals(newValue));
		}
	}
}
