package hec.metvue.nb.actions;

import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.shp.IVectorDataReader;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Zooms the map panels of the settings to the whole extent of one map.
 */
public class ZoomToMap extends AbstractAction
{
    ICommonWorkspaceSettings _settings;
    IVectorDataReader _map;

    public ZoomToMap(ICommonWorkspaceSettings settings, String name, IVectorDataReader map)
    {
        super(name);
        _settings = settings;
        _map = map;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The map panels listen for the zoom event and zoom themselves.
        _settings.fireZoomToMapEvent(_map, true);
    }
}
