/*
 * Copies header width changes onto the data table through the panel.
 */
package hec.rss.client;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A header column's width change is copied onto the data table, unless the panel is already
 * copying widths.
 */
class ColumnWidthListener implements PropertyChangeListener
{
	private PairedValuesTablePanel _panel;

	ColumnWidthListener(PairedValuesTablePanel panel)
	{
		_panel = panel;
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		// The guard stops width changes made while the panel is copying widths from starting
		// another copy.
		if ("width".equals(evt.getPropertyName()) && !_panel.isUpdatingColumns())
		{
			_panel.updateColumnWidths();
		}
	}
}
