/*
 * Applies one operation (remove, activate, deactivate, make basin average or make background) to
 * selected maps held by one or more workspace settings objects. Requested maps are grouped under a
 * key that pairs a settings object with a layer type. The constructors and addFileEntry fill this
 * table, and actionPerformed walks it. For each key, the border list, the basin-average list, or
 * both are searched for entries that loosely match each requested map, and the operation is
 * applied to those list entries rather than to the requested objects. Every operation except
 * Activate also drops the affected maps from the GeoDataIO cache.
 */
package hec.metvue.nb.actions;

import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.geo.io.GeoDataIO;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.shp.IVectorDataReader;

import java.awt.event.ActionEvent;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;

public class MapModifyAction extends AbstractAction
{

    private final MapModifyAction$ActionType _actionType;
    /**
     * Keyed by (settings, layer type) pairs. SimpleEntry compares both key and value for equality,
     * so entries built separately for the same pair land in the same list.
     */
    private final Map<Map.Entry<ICommonWorkspaceSettings, MapModifyAction$MapLayerType>, List<IVectorDataReader>> _mapsByNodeAndType = new HashMap<>();

    public MapModifyAction( MapModifyAction$ActionType actionType )
    {
        // This constructor leaves the table empty, so the action does nothing until maps are added
        // through addFileEntry.
        super( actionType.toString() + " Maps" );
        _actionType = actionType;
    }

    public MapModifyAction( MapModifyAction$ActionType actionType,
                            MapModifyAction$MapLayerType layerTypeToModify,
                            ICommonWorkspaceSettings settings,
                            IVectorDataReader mapToAdd )
    {
        super( actionType.toString() + " map" );
        _actionType = actionType;
        // Starts a one-map group for the given settings and layer type.
        AbstractMap.SimpleEntry<ICommonWorkspaceSettings, MapModifyAction$MapLayerType> key = new AbstractMap.SimpleEntry<>( settings, layerTypeToModify );
        List<IVectorDataReader> maps = new ArrayList<>();
        maps.add( mapToAdd );
        _mapsByNodeAndType.put( key, maps );
    }

    public MapModifyAction( MapModifyAction$ActionType actionType, Map<Map.Entry<ICommonWorkspaceSettings, MapModifyAction$MapLayerType>, List<IVectorDataReader>> filesByNodeAndType )
    {
        super( actionType.toString() + " map" );
        _actionType = actionType;
        // Only the entries are copied; the lists are still the caller's own objects, so a later
        // addFileEntry on one of these keys appends to the caller's list.
        _mapsByNodeAndType.putAll( filesByNodeAndType );
    }

    public void addFileEntry( MapModifyAction$MapLayerType layerTypeToModify,
                              ICommonWorkspaceSettings settings,
                              IVectorDataReader mapToAdd )
    {
        AbstractMap.SimpleEntry<ICommonWorkspaceSettings, MapModifyAction$MapLayerType> key = new AbstractMap.SimpleEntry<>( settings, layerTypeToModify );
        // Reuses the group when the same settings and layer type were added before, and otherwise
        // creates it; the same map added twice is kept twice.
        List<IVectorDataReader> maps = _mapsByNodeAndType.get( key );
        if( maps == null )
        {
            maps = new ArrayList<>();
            _mapsByNodeAndType.put( key, maps );
        }
        maps.add( mapToAdd );
    }


    @Override
    public void actionPerformed( ActionEvent ae )
    {
        List<IVectorDataReader> mapsToRemove;
        List<IVectorDataReader> maps;

        //we need to loop through the 'entries' representing each parent node
        for( Map.Entry<Map.Entry<ICommonWorkspaceSettings, MapModifyAction$MapLayerType>, List<IVectorDataReader>> mapsForNode : _mapsByNodeAndType.entrySet() )
        {
            // The key's value is the layer type, and its key is the settings object.
            MapModifyAction$MapLayerType layerTypeToModify = mapsForNode.getKey().getValue();
            ICommonWorkspaceSettings settings = mapsForNode.getKey().getKey();

            if( layerTypeToModify == MapModifyAction$MapLayerType.Border || layerTypeToModify == MapModifyAction$MapLayerType.Both )
            {
                maps = settings.getBordersAndLayers();
                mapsToRemove = new ArrayList<>();
                // For each requested map, only the first list entry passing equalsLaxCheck is
                // taken, so the list's own instance is what gets changed; a requested map with no
                // match is skipped without notice.
                for( IVectorDataReader mapToRemove : mapsForNode.getValue() )
                    for( IVectorDataReader map : maps )
                        if( map.equalsLaxCheck( mapToRemove ) )
                        {
                            mapsToRemove.add( map );
                            break;
                        }

                // If nothing matched, the list is left alone and no event is fired.
                if( !mapsToRemove.isEmpty() )
                {
                    // Remove is tested on its own; the chain below starts with a separate if,
                    // which Remove never matches.
                    if( _actionType == MapModifyAction$ActionType.Remove )
                    {
                        for( IVectorDataReader file : mapsToRemove )
                        {
                            // Cached data is cleared before the map leaves the list; the loop that
                            // follows calls remove until it returns false, so every equal entry is
                            // dropped.
                            GeoDataIO.removeMapFromCache( file );
                            while( maps.remove( file ) );
                        }
                        // The shortened list is written back through the settings instead of
                        // firing the event directly.
                        settings.setBordersAndLayers( maps );

                    }

                    if( _actionType == MapModifyAction$ActionType.Activate )
                    {
                        for( IVectorDataReader file : mapsToRemove )
                            file.setActive( true );
                        settings.fireBordersAndLayersPropertyChangedEvent();
                        // When the workstation preference is set, the settings are asked to zoom
                        // to the newly activated maps.
                        if( WorkstationManager.getWorkstationManager().isAutoEncompassMapsWhenAdded() )
                            settings.fireZoomToMapEvent( mapsToRemove, true );
                    }

                    else if( _actionType == MapModifyAction$ActionType.Deactivate )
                    {
                        for( IVectorDataReader file : mapsToRemove )
                        {
                            // Deactivate, like the two basin-average switches below, clears the
                            // map's cached data before changing its flag.
                            GeoDataIO.removeMapFromCache( file );
                            file.setActive( false );
                        }
                        settings.fireBordersAndLayersPropertyChangedEvent();
                    }
                    else if( _actionType == MapModifyAction$ActionType.makeAvg )
                    {
                        for( IVectorDataReader file : mapsToRemove )
                        {
                            GeoDataIO.removeMapFromCache( file );
                            // Marks the map as basin average while it stays in the border list.
                            file.setIsBasinAverage(true);
                        }
                        
                        settings.fireBordersAndLayersPropertyChangedEvent();
                    }
                     else if( _actionType == MapModifyAction$ActionType.makeBase )
                    {
                        for( IVectorDataReader file : mapsToRemove )
                        {
                            GeoDataIO.removeMapFromCache( file );
                            // Clears the basin-average flag.
                            file.setIsBasinAverage(false);
                        }
                        
                        settings.fireBordersAndLayersPropertyChangedEvent();
                    }
                }
            }

            // Mirrors the border pass, using the basin-average list, its setter and its own event;
            // with Both, the two passes run for the same requested maps.
            if( layerTypeToModify == MapModifyAction$MapLayerType.Polygon || layerTypeToModify == MapModifyAction$MapLayerType.Both )
            {
                maps = settings.getBasinAverageBordersAndLayers();
                mapsToRemove = new ArrayList<>();
                for( IVectorDataReader mapToRemove : mapsForNode.getValue() )
                    for( IVectorDataReader map : maps )
                        if( map.equalsLaxCheck( mapToRemove ) )
                        {
                            mapsToRemove.add( map );
                            break;
                        }

                if( !mapsToRemove.isEmpty() )
                {
                    if( _actionType == MapModifyAction$ActionType.Remove )
                    {
                        for( IVectorDataReader file : mapsToRemove )
                        {
                            GeoDataIO.removeMapFromCache( file );
                            while( maps.remove( file ) );
                        }
                        settings.setBasinAverageBordersAndLayers( maps );
                    }

                    if( _actionType == MapModifyAction$ActionType.Activate )
                    {
                        for( IVectorDataReader file : mapsToRemove )
                            file.setActive( true );
                        settings.fireBasinAverageBordersAndLayersPropertyChangedEvent();
                        if( WorkstationManager.getWorkstationManager().isAutoEncompassMapsWhenAdded() )
                            settings.fireZoomToMapEvent( mapsToRemove, true );
                    }

                    else if( _actionType == MapModifyAction$ActionType.Deactivate )
                    {
                        for( IVectorDataReader file : mapsToRemove )
                        {
                            GeoDataIO.removeMapFromCache( file );
                            file.setActive( false );
                        }
                        settings.fireBasinAverageBordersAndLayersPropertyChangedEvent();
                    }
                    
                    
                    else if( _actionType == MapModifyAction$ActionType.makeAvg )
                    {
                        for( IVectorDataReader file : mapsToRemove )
                        {
                            GeoDataIO.removeMapFromCache( file );
                            file.setIsBasinAverage(true);
                        }
                        settings.fireBasinAverageBordersAndLayersPropertyChangedEvent();
                    }
                    
                    
                    else if( _actionType == MapModifyAction$ActionType.makeBase )
                    {
                        for( IVectorDataReader file : mapsToRemove )
                        {
                            GeoDataIO.removeMapFromCache( file );
                            file.setIsBasinAverage(false);
                        }
                        settings.fireBasinAverageBordersAndLayersPropertyChangedEvent();
                    }
                }
            }
        }
    }
}
