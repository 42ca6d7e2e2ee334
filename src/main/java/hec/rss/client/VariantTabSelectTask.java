/*
 * Scans the time series container's tabs from left to right and selects the first one whose title
 * starts with the prefix. Tabs without a title are skipped, and if none matches, the selection is
 * left unchanged.
 */
package hec.rss.client;

import javax.swing.JTabbedPane;

/**
 * Selects the first time series variant tab whose title starts with the given prefix.
 */
class VariantTabSelectTask implements Runnable
{
	private AltTimeSeriesContainerPanel _panel;
	private String _prefix;

	VariantTabSelectTask(AltTimeSeriesContainerPanel panel, String prefix)
	{
		_panel = panel;
		_prefix = prefix;
	}

	public void run()
	{
		JTabbedPane tabs = AltTimeSeriesContainerPanel.getTabbedPane(_panel);
		for (int i = 0; i < tabs.getTabCount(); i++)
		{
			String title = tabs.getTitleAt(i);
			if (title != null && title.startsWith(_prefix))
			{
				tabs.setSelectedIndex(i);
				return;
			}
		}
	}
}
