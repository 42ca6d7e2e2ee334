/*
 * Rebuilds the main window's table views whenever a view check box changes state.
 */
package hec.cwmsVue;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A view check box of the main window (Ratings, Time Series, Locations ...): builds the catalog
 * views again when it is ticked or cleared.
 */
class ViewCheckBoxListener implements ItemListener
{
	private final CwmsListSelection _frame;

	/** @param unused no further argument is needed */
	ViewCheckBoxListener(CwmsListSelection frame, Object unused)
	{
		_frame = frame;
	}

	@Override
	public void itemStateChanged(ItemEvent e)
	{
		// itemStateChanged fires for both ticking and clearing, so both rebuild the views with the
		// same arguments.
		_frame.newTableView(true, false, false);
	}
}
