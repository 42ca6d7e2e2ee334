/*
 * Passes the new filter text of one alias column, together with that column, to the panel's
 * filterChanged.
 */
package hec.cwmsVue;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Filters the Locations table again when the filter text of an alias column changes.
 */
class LocationAliasFilterListener implements ChangeListener<Object>
{
	private final CwmsLocationPanelFX _panel;
	private final FilterColumn _column;

	LocationAliasFilterListener(CwmsLocationPanelFX panel, FilterColumn column)
	{
		_panel = panel;
		_column = column;
	}

	@Override
	public void changed(ObservableValue<?> observable, Object oldValue, Object newValue)
	{
		// A null filter value becomes the empty string, so filterChanged never gets null from
		// here.
		_panel.filterChanged(newValue == null ? "" : newValue.toString(), _column);
	}
}
