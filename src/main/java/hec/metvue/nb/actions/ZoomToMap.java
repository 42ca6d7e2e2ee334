/*
 * Holds a growing set of maps and, when run, asks the workspace settings to fire a zoom-to-map
 * event for them, to which the map panels respond.
 */
package hec.metvue.nb.actions;

import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.shp.IVectorDataReader;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * Zooms the map panels of the settings to the whole extent of its maps.
 */
public class ZoomToMap extends AbstractAction
{
    ICommonWorkspaceSettings _settings;
    /**
     * Starts with the constructor's map; addMap keeps duplicates out, comparing by equals.
     */
    final List<IVectorDataReader> _maps = new ArrayList<IVectorDataReader>();

    public ZoomToMap(ICommonWorkspaceSettings settings, String name, IVectorDataReader map)
    {
        super(name);
        _settings = settings;
        _maps.add(map);
    }

    /**
     * Adds a map to the maps zoomed to; a map already there is not added again.
     */
    public void addMap(IVectorDataReader map)
    {
        if (!_maps.contains(map))
            _maps.add(map);
    }

    /**
     * Each event gets a fresh copy of the list, so a later addMap does not change the list a
     * listener was given.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The map panels listen for the zoom event and zoom themselves to the maps alone, not to
        // the maps together with the region shown.
        _settings.fireZoomToMapEvent(new ArrayList<IVectorDataReader>(_maps), false);
    }
}
