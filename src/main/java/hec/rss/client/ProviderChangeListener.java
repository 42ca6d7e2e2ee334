/*
 * Any property change from the provider, whatever its name, makes the panel rebuild its tree
 * through the static ReleaseAllocationPanel.repopulateTree.
 */
package hec.rss.client;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A change of the data provider's allocation sets rebuilds the release allocation tree.
 */
class ProviderChangeListener implements PropertyChangeListener
{
	private ReleaseAllocationPanel _panel;
	private ReleaseAllocationPanelDataProvider _provider;

	ProviderChangeListener(ReleaseAllocationPanel panel, ReleaseAllocationPanelDataProvider provider)
	{
		_panel = panel;
		_provider = provider;
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		ReleaseAllocationPanel.repopulateTree(_panel);
	}
}
