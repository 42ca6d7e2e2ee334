/*
 * Acts only on SELECTED, so switching members refills the panels once rather than again for the
 * deselect event.
 */
package hec.rss.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A chosen ensemble member refills the override panels for that member.
 */
class EnsembleComboListener implements ItemListener
{
	private RssSpecifyOverridesDialog _dlg;

	EnsembleComboListener(RssSpecifyOverridesDialog dlg)
	{
		_dlg = dlg;
	}

	public void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			_dlg.ensembleComboChangedAction();
		}
	}
}
