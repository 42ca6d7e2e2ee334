/*
 * Listener that refreshes the main window's catalog on every action from the search filter.
 */
package hec.cwmsVue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reads the catalog again when the search filter changes.
 */
public class SearchFilterListener implements ActionListener
{
	private final CwmsListSelection _frame;

	public SearchFilterListener(CwmsListSelection frame)
	{
		_frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		_frame.refreshCatalog();
	}
}
