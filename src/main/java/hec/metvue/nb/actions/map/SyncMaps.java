/*
 * Takes the extent of this map panel, from its open frame or else its saved coordinates, and fires
 * a zoom event with it on each other active map panel of its session.
 */
package hec.metvue.nb.actions.map;

import hec.metvue.nb.helpers.SessionAndMapPanelHelpers;
import hec.metvue.nb.ui.MapInternalFrame;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.primitives.MinMaxBox;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Zooms every other map panel of the same session to the extent shown by this map panel.
 */
public class SyncMaps extends AbstractAction
{
	IMapPanelSettings _settings;

	public SyncMaps(IMapPanelSettings settings)
	{
		super("Sync Other Maps to This Map");
		_settings = settings;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Only a map panel whose parent is a session has other panels to sync.
		if (!(_settings.getParent() instanceof IWorkSession))
		{
			return;
		}
		// The region shown by an open map is its panel's; the settings hold it only once saved.
		MapInternalFrame frame = SessionAndMapPanelHelpers.findAssociatedMapFrame((IWorkSession) _settings.getParent(), _settings);
		MinMaxBox box = frame != null ? frame.getMapPanel().getCurrentXYBounds() : _settings.getXYCoordinates();
		// With no region known, nothing is fired.
		if (box == null)
		{
			return;
		}
		// This panel itself and inactive panels are passed over.
		for (IMapPanelSettings other : ((IWorkSession) _settings.getParent()).getMapPanels())
		{
			// The box is in this panel's projection, so the converter goes with it.
			if (other != _settings && other.isActive())
			{
				other.fireZoomToMapEvent(box, _settings.getMapProjectionCoordinateConverter(), false);
			}
		}
	}
}
