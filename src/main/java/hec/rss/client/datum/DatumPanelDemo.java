/*
 * Builds three datum providers, each on its own new settings object, hands them to a
 * VerticalDatumGlobalPanel, and shows the panel in a frame.
 */
package hec.rss.client.datum;

import hec.rss.model.VerticalDatumSettings;
import hec.rss.model.VerticalDatumType;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

/**
 * Developer preview of the datum table: three locations in a frame.
 */
class DatumPanelDemo implements Runnable
{
	public void run()
	{
		List<VerticalDatumSettingsProvider> items = new ArrayList<VerticalDatumSettingsProvider>();
		items.add(item("Reservoir A", "Reservoir", VerticalDatumType.NGVD29));
		items.add(item("Reservoir B", "Reservoir", VerticalDatumType.NAVD88));
		items.add(item("Junction C", "Junction", VerticalDatumType.LOCAL));
		VerticalDatumGlobalPanel panel = new VerticalDatumGlobalPanel();
		panel.setVerticalDatumSettings(items);
		JFrame frame = new JFrame("Vertical Datum");
		// EXIT_ON_CLOSE ends the whole Java process when this frame is closed.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(panel);
		frame.setSize(700, 300);
		frame.setVisible(true);
	}

	/**
	 * Each call captures its own settings object, so editing one row cannot reach another row's
	 * settings. Only the type is set; the other settings stay as the no-argument constructor makes
	 * them.
	 */
	private static VerticalDatumSettingsProvider item(final String name, final String typeName, VerticalDatumType type)
	{
		final VerticalDatumSettings settings = new VerticalDatumSettings();
		settings.setType(type);
		return new VerticalDatumSettingsProvider()
		{
			public VerticalDatumSettings getVerticalDatumSettings()
			{
				return settings;
			}

			public String getLocationName()
			{
				return name;
			}

			public String getLocationTypeName()
			{
				return typeName;
			}
		};
	}
}
