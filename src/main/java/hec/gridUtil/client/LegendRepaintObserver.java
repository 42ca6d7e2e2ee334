/*
 * Repaints the selection's legend panel when the manager's current data record reports a change.
 */
package hec.gridUtil.client;

import hec.gridUtil.model.GridDataManager;

import java.util.Observable;
import java.util.Observer;

/**
 * Redraws the legend when the grid set's drawing record changes while its options are open.
 */
class LegendRepaintObserver implements Observer
{
	private final GridGlyphSelection _selection;
	private final GridDataManager _manager;

	LegendRepaintObserver(GridGlyphSelection selection, GridDataManager manager)
	{
		_selection = selection;
		_manager = manager;
	}

	public void update(Observable o, Object arg)
	{
		// The record is fetched on each update and compared by identity, so changes from any other
		// observable, or from a record the manager has since replaced, are ignored.
		if ((Object) _manager.getDataRecord() == o)
		{
			_selection.getLegendPanel().repaint();
		}
	}
}
