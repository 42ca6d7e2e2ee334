package hec.metvue.nb.actions.map;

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

/**
 * The Class MapModifyAction.
 *
 */
public class MapModifyAction extends AbstractAction {
	
	/** The _action type. */
	private final ActionType _actionType;
	
	
	/** The _maps by node and type. */
	private final Map<Map.Entry<ICommonWorkspaceSettings, MapLayerType>, List<IVectorDataReader>> _mapsByNodeAndType = new HashMap<Map.Entry<ICommonWorkspaceSettings, MapLayerType>, List<IVectorDataReader>>();
	
	/**
	 * Instantiates a new map modify action.
	 *
	 * @param actionType the action type
	 */
	public MapModifyAction(ActionType actionType) {
		// The label is built from the ActionType display string, so makeAvg gives "Make Basin
		// Average Maps".
		super(actionType.toString() + " Maps");
		_actionType = actionType;
	}

	/**
	 * Instantiates a new map modify action.
	 *
	 * @param actionType the action type
	 * @param mapType the map type
	 * @param workspaceSettingsParent the workspace settings parent
	 * @param map the map
	 */
	public MapModifyAction(ActionType actionType,
			MapLayerType mapType, 
			ICommonWorkspaceSettings workspaceSettingsParent,
			IVectorDataReader map) {
		// This constructor and the map-based one give a singular label, e.g. "Deactivate map".
		super(actionType.toString() + " map");
		//Set the action type.
		_actionType = actionType;
		
		// SimpleEntry compares both key and value in equals and hashCode. So a key built later
		// from the same settings and layer type finds this same list.
		Map.Entry<ICommonWorkspaceSettings, MapLayerType> tmpKey = 
			 new AbstractMap.SimpleEntry<ICommonWorkspaceSettings, MapLayerType>(workspaceSettingsParent, mapType);
		
		// A mutable list, so addFileEntry can append to it later.
		List<IVectorDataReader> tmpFiles = new ArrayList<IVectorDataReader>();
		tmpFiles.add(map);
				
		//Put this entry record into the map.
		_mapsByNodeAndType.put(tmpKey, tmpFiles);
	}

	/**
	 * Instantiates a new map modify action.
	 *
	 * @param actionType the action type
	 * @param mapsByNodeAndType the maps by node and type
	 */
	public MapModifyAction(ActionType actionType, Map<Map.Entry<ICommonWorkspaceSettings, MapLayerType>, List<IVectorDataReader>> mapsByNodeAndType) {
		super(actionType.toString() + " map");
		//Set the action type.
		_actionType = actionType;
		
		// putAll copies the entries but not the lists. Maps added later through addFileEntry go
		// into the caller's lists as well.
		_mapsByNodeAndType.putAll(mapsByNodeAndType);
	}
	
	/**
	 * Adds the file entry.
	 *
	 * @param mapType the map type
	 * @param workSpaceParent the work space parent
	 * @param map the map
	 */
	public void addFileEntry(MapLayerType mapType, ICommonWorkspaceSettings workSpaceParent, IVectorDataReader map) {
		// The key has the same shape as the constructors' keys, so repeated calls for one node and
		// layer type share one list.
		Map.Entry<ICommonWorkspaceSettings, MapLayerType> tmpKey = 
				 new AbstractMap.SimpleEntry<ICommonWorkspaceSettings, MapLayerType>(workSpaceParent, mapType);						 
		 
		// Duplicates are not filtered. Adding the same map twice lists it twice, and it is then
		// matched twice.
		List<IVectorDataReader> tmpFiles = 	_mapsByNodeAndType.get(tmpKey);
										
		//If we don't have one, then make a new list.
		if(tmpFiles == null)
		{
			tmpFiles = new ArrayList<IVectorDataReader>();
			_mapsByNodeAndType.put(tmpKey, tmpFiles);
		}
				
		//Add this file into the appropriate list.
		tmpFiles.add(map);
			
	}
	
	/**
	 * The Enum MapLayerType.
	 */
	public static enum MapLayerType
	{
		
		/** The border layer. */
		Border,
		
		/** The polygon layer. */
		Polygon, 
 /** Both layers. */
 Both};
	
	
	/* (non-Javadoc)
	 * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	@SuppressWarnings("unchecked")
	public void actionPerformed(ActionEvent event) {
		
		// Check to see if we need to change any of the polygons.
		for(Map.Entry<Map.Entry<ICommonWorkspaceSettings,MapLayerType>,List<IVectorDataReader>> tmpEntry : _mapsByNodeAndType.entrySet())
		{
			// The key's value is the layer type, and its key is the owning workspace settings.
			MapLayerType tmpMapLayerType = tmpEntry.getKey().getValue();
			ICommonWorkspaceSettings tmpWorkspaceSettings = tmpEntry.getKey().getKey();
			
			// If it's a border layer type or Both then...
			if((tmpMapLayerType == MapLayerType.Border) || (tmpMapLayerType == MapLayerType.Both)) 
			{
				// For Both, this block and the polygon block below both run for the same entry.
				List<IVectorDataReader> tmpExistingLayers = tmpWorkspaceSettings.getBordersAndLayers();
				
				//Now that we have a list of the files at this nodeEntry. 
				//We need to get a list of the ACTUAL files that we want to modify.
				//I.E. intersect the bordersAndLayers with this list of "to be modified" files.
				List<IVectorDataReader> tmpTargetEntriesToModify = new ArrayList<IVectorDataReader>();
				
	
				// Each requested map takes the first existing layer it matches by equalsLaxCheck,
				// and a request with no match is skipped. The instance held by the settings is
				// collected, not the requested one, so the changes below reach the settings' own
				// objects.
				for(IVectorDataReader tmpFileToEdit : tmpEntry.getValue())
				{
					for(IVectorDataReader tmpExistingPGN : tmpExistingLayers)
					{
						if (tmpExistingPGN.equalsLaxCheck(tmpFileToEdit))
						{
							tmpTargetEntriesToModify.add(tmpExistingPGN);
							break;
						}
					}
				}
				
				
				//Apply the action to the matched entries.
				if(tmpTargetEntriesToModify.isEmpty() == false)
				{
					
					//Remove entries
					if(_actionType == ActionType.Remove)
					{
						//To completely remove the polygon, we need to remove it's
						//references from the GeoDataIO Map, as well as from the 
						//Layers. 
						for(IVectorDataReader tmpPolygonToDelete: tmpTargetEntriesToModify)
						{
							
							// The cache entry is dropped before the list is edited, so nothing
							// cached is left for a layer that is no longer listed.
							GeoDataIO.removeMapFromCache(tmpPolygonToDelete);
							
							//Remove every occurrence of the map from the list.
							boolean tmpValid = false;
							
							// List.remove(Object) removes only the first equal element and returns
							// true. Looping until it returns false removes every copy. This uses
							// equals, not equalsLaxCheck.
							do {
							 tmpValid = tmpExistingLayers.remove(tmpPolygonToDelete);
							} while(tmpValid);
							
						}
						
						
						//Now fire update the GUI...(e.g.,hopefully 
						//remove the items from the UI.
						tmpWorkspaceSettings.setBordersAndLayers(tmpExistingLayers);
					}
					//Activate the polygon.
					if(_actionType == ActionType.Activate)
					{
						for(IVectorDataReader tmpPolygonToModify: tmpTargetEntriesToModify)
						{
							tmpPolygonToModify.setActive(true);	
						}
						
						// The change event fires once, after every flag is set.
						tmpWorkspaceSettings.fireBordersAndLayersPropertyChangedEvent();
						
						//Fire an event that "zooms in" to all of the "just activated" maps,
						//if the workstation settings ask for it.
						if(WorkstationManager.getWorkstationManager().isAutoEncompassMapsWhenAdded())
						{
							// The zoom covers only the maps matched here, not the whole layer
							// list.
							tmpWorkspaceSettings.fireZoomToMapEvent(tmpTargetEntriesToModify, true);
						}
					}
					else if(_actionType == ActionType.Deactivate)
					{
						// Deactivating also drops the map from the GeoDataIO cache, while
						// activating does not.
						for(IVectorDataReader tmpPolygonToModify: tmpTargetEntriesToModify)
						{
							//Drop the map from the GeoDataIO cache.
							GeoDataIO.removeMapFromCache(tmpPolygonToModify);
							
							tmpPolygonToModify.setActive(false);								
						}

						tmpWorkspaceSettings.fireBordersAndLayersPropertyChangedEvent();						
					}
					else if(_actionType == ActionType.makeAvg)
					{
						// The flag changes but the map stays in the borders list. Moving it
						// between lists is not done here.
						for(IVectorDataReader tmpPolygonToModify : tmpTargetEntriesToModify)
						{
							//Drop the map from the GeoDataIO cache.
							GeoDataIO.removeMapFromCache(tmpPolygonToModify);
							
							tmpPolygonToModify.setIsBasinAverage(true);
						}
						//Notify listeners that the border layers changed.
						tmpWorkspaceSettings.fireBordersAndLayersPropertyChangedEvent();
					}
					else if(_actionType == ActionType.makeBase)
					{
						for(IVectorDataReader tmpPolygonToModify: tmpTargetEntriesToModify)
						{
							//Drop the map from the GeoDataIO cache.
							GeoDataIO.removeMapFromCache(tmpPolygonToModify);
							
							tmpPolygonToModify.setIsBasinAverage(false);
						}
						//Notify listeners that the border layers changed.
						tmpWorkspaceSettings.fireBordersAndLayersPropertyChangedEvent();
					}
				}
			}
			
			// If it's a polygon layer type or Both then...
			if((tmpMapLayerType == MapLayerType.Polygon) || (tmpMapLayerType == MapLayerType.Both)) 
			{
				// Polygon and Both work on the basin-average list rather than the borders list.
				List<IVectorDataReader> tmpExistingLayers = tmpWorkspaceSettings.getBasinAverageBordersAndLayers();
				
				//Now that we have a list of the files at this node.
				//We need to get a list of the ACTUAL files that we want to modify.
				//I.E. intersect the basinAverageBordersAndLayers with this list of "to be modified" files.
				List<IVectorDataReader> tmpTargetEntriesToModify = new ArrayList<IVectorDataReader>();
				
	
				// The matching is the same as in the border block: the first lax match per
				// requested map, with the existing instance collected.
				for(IVectorDataReader tmpFileToEdit : tmpEntry.getValue())
				{
					for(IVectorDataReader tmpExistingPGN : tmpExistingLayers)
					{
						if (tmpExistingPGN.equalsLaxCheck(tmpFileToEdit))
						{
							tmpTargetEntriesToModify.add(tmpExistingPGN);
							break;
						}
					}
				}
				
				
				//Apply the action to the matched entries.
				if(tmpTargetEntriesToModify.isEmpty() == false)
				{
					//If the target entry to modify is not null and we are trying to
					//remove the polygon.
					if(_actionType == ActionType.Remove)
					{
						//To completely remove the polygon, we need to remove it's
						//references from the GeoDataIO Map, as well as from the 
						//Layers. 
						for(IVectorDataReader tmpPolygonToDelete: tmpTargetEntriesToModify)
						{
							GeoDataIO.removeMapFromCache(tmpPolygonToDelete);
							
							//The same object may appear in the list more than once,
							//so remove every occurrence of it.
							boolean tmpValid = false;
							
							do {
							 // This removes every equal occurrence, the same loop as in the border
							 // block.
							 tmpValid = tmpExistingLayers.remove(tmpPolygonToDelete);
							} while(tmpValid);
							
						}
						
						
						//Now fire update the GUI...(e.g.,hopefully 
						//remove the items from the UI.
						tmpWorkspaceSettings.setBasinAverageBordersAndLayers(tmpExistingLayers);
					}
					else if(_actionType == ActionType.Activate)
					{
						for(IVectorDataReader tmpMapToModify : tmpTargetEntriesToModify)
						{
							tmpMapToModify.setActive(true);	
						}
						
						// Activate fires the basin-average event, not the borders event.
						tmpWorkspaceSettings.fireBasinAverageBordersAndLayersPropertyChangedEvent();
						
						//Fire an event that "zooms in" to all of the "just activated" maps,
						//if the workstation settings ask for it.
						if(WorkstationManager.getWorkstationManager().isAutoEncompassMapsWhenAdded())
						{
							tmpWorkspaceSettings.fireZoomToMapEvent(tmpTargetEntriesToModify, true);
						}		
					}
					
					else if(_actionType == ActionType.Deactivate)
					{
						for(IVectorDataReader tmpMapToModify: tmpTargetEntriesToModify)
						{
							//Drop the map from the GeoDataIO cache.
							GeoDataIO.removeMapFromCache(tmpMapToModify);
							
							tmpMapToModify.setActive(false);							
						}

						tmpWorkspaceSettings.fireBasinAverageBordersAndLayersPropertyChangedEvent();							
					}
					
					else if(_actionType == ActionType.makeAvg)
					{
						for(IVectorDataReader tmpMapToModify: tmpTargetEntriesToModify)
						{
							//Drop the map from the GeoDataIO cache.
							GeoDataIO.removeMapFromCache(tmpMapToModify);
							
							tmpMapToModify.setIsBasinAverage(true);
						}
						//Notify listeners that the basin average layers changed.
						tmpWorkspaceSettings.fireBasinAverageBordersAndLayersPropertyChangedEvent();
					}
					else if(_actionType == ActionType.makeBase)
					{
			         for(IVectorDataReader tmpBasinAveragePolygon: tmpTargetEntriesToModify)
			         {
							//Drop the map from the GeoDataIO cache.
							GeoDataIO.removeMapFromCache(tmpBasinAveragePolygon);
							
			        	 tmpBasinAveragePolygon.setIsBasinAverage(false);
						}
						//Notify listeners that the basin average layers changed.
						tmpWorkspaceSettings.fireBasinAverageBordersAndLayersPropertyChangedEvent();
					}
					
				}
				
								
			}
		}
	}
	
	/**
	 * The Enum ActionType.
	 */
	public enum ActionType
	{
		
		/** The Remove. */
		Remove("Remove"), 
		
		/** The Deactivate. */
		Deactivate("Deactivate"), 
		
		/** The Activate. */
		Activate("Activate"), 
		
		/** The make avg. */
		makeAvg("Make Basin Average"), 
		
		/** The make base. */
		makeBase("Make Background");
		
		/** String we use to represent this enum. */
		String _str;
		
		/**
		 * Instantiates a new action type.
		 *
		 * @param str the str
		 */
		ActionType(String str)
		{
			// The display string is the only state, and it is set once per constant.
			_str = str; 
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Enum#toString()
		 */
		public String toString()
		{
			// This is overridden so that action labels show the readable form, e.g. "Make
			// Background".
			return _str;
		}
	}
}
