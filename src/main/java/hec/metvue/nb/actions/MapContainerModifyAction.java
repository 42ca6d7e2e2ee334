/*
 * Applies one action type (remove, activate or deactivate) to every map whose container display
 * name equals a given name. It works on the border list, the basin-average list, or both, of one
 * workspace settings object. Matching maps are first collected into a separate list and only then
 * changed, so the settings' list is not altered while it is being iterated. After any match in a
 * list, that list's property-changed event is fired.
 */
package hec.metvue.nb.actions;

import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.shp.IVectorDataReader;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

public class MapContainerModifyAction extends AbstractAction
{

    private MapContainerModifyAction$ActionType _actionType;
    private ICommonWorkspaceSettings _settings;
    private String _mapContainerName;
    private MapContainerModifyAction$MapLayerType _layerTypeToModify;

    public MapContainerModifyAction( MapContainerModifyAction$ActionType actionType, MapContainerModifyAction$MapLayerType layerTypeToModify, ICommonWorkspaceSettings settings, String mapContainerName )
    {
        // The label is the action type's string followed by " map container".
        super( actionType.toString() + " map container" );
        _actionType = actionType;
        _layerTypeToModify = layerTypeToModify;
        _settings = settings;
        _mapContainerName = mapContainerName;
    }

    @Override
    public void actionPerformed( ActionEvent ae )
    {
        List<IVectorDataReader> mapsToRemove;
        List<IVectorDataReader> maps;
        // Both runs this border pass and the polygon pass below.
        if( _layerTypeToModify == MapContainerModifyAction$MapLayerType.Border || _layerTypeToModify == MapContainerModifyAction$MapLayerType.Both )
        {
            maps = _settings.getBordersAndLayers();
            mapsToRemove = new ArrayList<>();
            for( IVectorDataReader map : maps )
            {
                // A map with a null display name never matches, since equals is called on the
                // container name.
                if( !_mapContainerName.equals( map.getMapContainerDisplayName() ) )
                    continue;
                mapsToRemove.add( map );
            }

            // With no matches, the list is not changed and no event is fired.
            if( !mapsToRemove.isEmpty() )
            {
                for( IVectorDataReader file : mapsToRemove )
                {
                    // For Remove, the loop below calls List.remove until it returns false,
                    // dropping every entry equal to the map, and the shortened list is written
                    // back through the settings after each map.
                    if( _actionType == MapContainerModifyAction$ActionType.Remove )
                    {
                        while( maps.remove( file ) );
                        _settings.setBordersAndLayers( maps );
                    }
                    else if( _actionType == MapContainerModifyAction$ActionType.Activate )
                        file.setActive( true );
                    else if( _actionType == MapContainerModifyAction$ActionType.Deactivate )
                        file.setActive( false );
                }

                // Fired once per pass after all matching maps are handled, for Activate and
                // Deactivate as well as Remove.
                _settings.fireBordersAndLayersPropertyChangedEvent();
            }
        }

        // Same steps as the border pass, run against the basin-average list and its own setter and
        // event.
        if( _layerTypeToModify == MapContainerModifyAction$MapLayerType.Polygon || _layerTypeToModify == MapContainerModifyAction$MapLayerType.Both )
        {
            maps = _settings.getBasinAverageBordersAndLayers();
            mapsToRemove = new ArrayList<>();
            for( IVectorDataReader map : maps )
            {
                if( !_mapContainerName.equals( map.getMapContainerDisplayName() ) )
                    continue;
                mapsToRemove.add( map );
            }

            if( !mapsToRemove.isEmpty() )
            {
                for( IVectorDataReader file : mapsToRemove )
                {
                    if( _actionType == MapContainerModifyAction$ActionType.Remove )
                    {
                        while( maps.remove( file ) );
                        _settings.setBasinAverageBordersAndLayers( maps );
                    }
                    else if( _actionType == MapContainerModifyAction$ActionType.Activate )
                        file.setActive( true );
                    else if( _actionType == MapContainerModifyAction$ActionType.Deactivate )
                        file.setActive( false );
                }

                _settings.fireBasinAverageBordersAndLayersPropertyChangedEvent();
            }
        }

    }
}
