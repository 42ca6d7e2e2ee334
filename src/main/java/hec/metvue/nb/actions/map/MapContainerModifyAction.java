package hec.metvue.nb.actions.map;

import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.shp.IVectorDataReader;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * User has chosen to change whether or not a shapefile should be rendered
 * on the map.
 */
public class MapContainerModifyAction extends AbstractAction{

	public enum ActionType{
		
		/**
		 * Remove the shapefiles from the MetVue application.
		 */
		Remove,
		
		/**
		 * Designates a shapefile as not visible
		 */
		Deactivate,
		
		/**
		 * Designates a shapefile as visible
		 */
		Activate
		
	}
	
	public enum MapLayerType{
		
		/**
		 * Shapefile is visible/active as a border.
		 */
		Border,
		
		/**
		 * Shapefile is visible/active as a basin average layer.
		 */
		Polygon,
		
		/**
		 * Shapefile is visible both as a border and a basin average layer.
		 */
		Both
	}
	
	/**
	 * Type of modification user wants to complete to the shapefile.
	 */
	private ActionType _actionType;
	
	/**
	 * Whether the shapefile should be considered a border, a basin average layer, or both.
	 */
	private MapLayerType _layerTypeToModify;
	
	private ICommonWorkspaceSettings _settings;
	
	private String _mapContainerName;
	
	public MapContainerModifyAction(MapContainerModifyAction.ActionType actionType,
			MapContainerModifyAction.MapLayerType layerModificationSetting,
			ICommonWorkspaceSettings settings,
			String mapContainerName){
		// The action's display text comes from the enum constant, for example "Remove map
		// container".
		super(actionType.toString() + " map container");
			
		_actionType = actionType;
		
		_layerTypeToModify = layerModificationSetting;
		
		_settings = settings;
		
		_mapContainerName = mapContainerName;
		
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {

		ArrayList<IVectorDataReader> toModify = new ArrayList<>();
		
		// Containers are matched by display name, so every reader with that name is modified, not
		// just the first.
		if (_layerTypeToModify == MapLayerType.Border || _layerTypeToModify == MapLayerType.Both){
			
			List<IVectorDataReader> borders = _settings.getBordersAndLayers();
			
			for (IVectorDataReader vecReader: borders){
				if (_mapContainerName.equals(vecReader.getMapContainerDisplayName())){
					
					toModify.add(vecReader);
					
				}
			}
			
			if (!toModify.isEmpty()){
				
				for (IVectorDataReader toDelete: toModify){
					
					// For Remove, remove is repeated until it returns false, so duplicate
					// references to the same reader are all dropped. The shortened list is then
					// written back to the settings.
					if (_actionType == ActionType.Remove){
					
						while (borders.remove(toDelete));
						
						_settings.setBordersAndLayers(borders);
						
					}else if (_actionType == ActionType.Activate){
						
						toDelete.setActive(true);
						
					}else if (_actionType == ActionType.Deactivate){
						
						toDelete.setActive(false);
						
					}
				}
				
				// Listeners are notified once per pass, and only when at least one matching
				// container was found.
				_settings.fireBordersAndLayersPropertyChangedEvent();

			}
		}

		if (_layerTypeToModify == MapLayerType.Polygon || _layerTypeToModify == MapLayerType.Both){

			List<IVectorDataReader> basinAverageBorderContainers = _settings.getBasinAverageBordersAndLayers();
			
			// The same list is reused for the basin average pass, so the border matches must be
			// cleared first.
			toModify.clear();
			
			for (IVectorDataReader borderContainer : basinAverageBorderContainers) {

				if (_mapContainerName.equals(borderContainer.getMapContainerDisplayName())) {

					toModify.add(borderContainer);
					
				}

			}
			
			if (!toModify.isEmpty()){
				
				for (IVectorDataReader toDelete: toModify){
					
					if (_actionType == ActionType.Remove){
					
						while (basinAverageBorderContainers.remove(toDelete));
						
						_settings.setBasinAverageBordersAndLayers(basinAverageBorderContainers);
						
					}else if (_actionType == ActionType.Activate){
						
						toDelete.setActive(true);
						
					}else if (_actionType == ActionType.Deactivate){
						
						toDelete.setActive(false);
						
					}
					
				}
				
				_settings.fireBasinAverageBordersAndLayersPropertyChangedEvent();
				
			}
			
		}
		
		
	}

}
