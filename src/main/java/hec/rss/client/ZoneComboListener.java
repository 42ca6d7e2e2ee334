/*
 * Marks the storage zone panel modified only on the SELECTED half of each item change, so one pick
 * of a zone sets the flag once rather than twice.
 */
package hec.rss.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import rma.swing.RmaJTable;

/**
 * A zone picked for a reservoir of the system zone table marks the panel modified.
 */
class ZoneComboListener implements ItemListener
{
	private JResSysStorageZonePanel _panel;
	private RmaJTable _table;

	ZoneComboListener(JResSysStorageZonePanel panel, RmaJTable table)
	{
		_panel = panel;
		_table = table;
	}

	public void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			_panel.setModified(true);
		}
	}
}
