/*
 * Turns a context-menu choice over a drawn polygon into an edit or a report on the map panel's TIN
 * points. actionPerformed picks a branch from the menu item's name. The delete and adjust branches
 * collect point indices inside or outside the polygon and pass them to separate actions. The
 * average branch builds an equal-area projection, picks grid-cell or TIN-surface averaging, gets a
 * PolygonGeometry from BasinComps, and shows areas and average depths in a dialog. Exceptions
 * thrown while choosing a branch are swallowed; computeAverage logs its own failures.
 */
package hec.metvue.nb.actions.map;

import hec.data.Units;
import hec.metvue.base.tin.spatialUtil.BasinComps;
import hec.metvue.base.tin.spatialUtil.BasinComps.COMPUTATIONMETHOD;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.ProjectionFactory;
import hec.metvue.util.geometry.GeoreferencedPolygon;
import hec.metvue.util.geometry.PolygonGeometry;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.logging.MetVueLogger;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.util.UnitNames;
import hec.metvue.util.util.FIFOCache;
import hec.metvue.util.util.UNITFAMILY;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Calls AdjustPointZValuesAction and DeletePointsAction. Defines both delete
 * points inside/outside polygon
 */
public class EditPointsInPolygonAction implements ActionListener{

	/**
	 * These constants are matched against the JMenuItem's component name from getName(), not its
	 * visible text, so menu items must be named with them.
	 */
	public static final String DELETEPOINTSINSIDEPOLYGON = "dpip";
	
	public static final String DELETEPOINTSOUTSIDEPOLYGON = "dpop";
	
	public static final String ADJUSTZ = "adjz";
	
	public static final String COMPUTEAVERAGE = "avg";
	
	private final MapPanel mapPanel;
	
	private final GeoreferencedPolygon polygon;
	
	public EditPointsInPolygonAction(MapPanel mapPanel, GeoreferencedPolygon<ILatLonPoint> polygon){
		this.mapPanel = mapPanel;
		this.polygon = polygon;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		try{
			// Events from anything other than a JMenuItem are ignored, and so is a name that
			// matches no case.
			if (e.getSource() instanceof JMenuItem){
				switch(((JMenuItem) e.getSource()).getName()){
				case DELETEPOINTSINSIDEPOLYGON:
					// The delegated actions are run at once with a null event, so they must not
					// read it.
					new DeletePointsAction(mapPanel, new ArrayList<Integer>(getSetOfPointsInsidePolygon())).actionPerformed(null);
					break;
				case DELETEPOINTSOUTSIDEPOLYGON:
					new DeletePointsAction(mapPanel, new ArrayList<Integer>(getSetOfPointsOutsidePolygon())).actionPerformed(null);
					break;
				case ADJUSTZ:
					new AdjustPointZValuesAction(mapPanel, new ArrayList<Integer>(getSetOfPointsInsidePolygon())).actionPerformed(null);				
					break;
				case COMPUTEAVERAGE:
					computeAverage();
					break;
				}
			}

		}catch(Exception ex){
			
		}
	}
	
	/**
	 * Computes all points that are inside the polygon.
	 */
	private Set<Integer> getSetOfPointsInsidePolygon() throws Exception{
		return mapPanel.getTinGrid().getPointsInPolygon(Collections.singleton(polygon),false);
	}
	
	/**
	 * Computes all points that are outside the region defined by the polygon, i.e. every
	 * TIN point that is not inside it.
	 */
	private Set<Integer> getSetOfPointsOutsidePolygon() throws Exception{
		
		Set<Integer> insideSet = mapPanel.getTinGrid().getPointsInPolygon(Collections.singleton(polygon),false);
	
		
		// The capacity hint is the expected number of outside points, the total TIN point count
		// minus the inside count.
		Set<Integer> toRemove = new HashSet<>(mapPanel.getTinGrid().getTinPoints().size()-insideSet.size());
		
		// TIN point indices are taken as 0 to size-1, the same indexing getPointsInPolygon
		// returns. With 10 points and inside set {2, 3}, the other 8 indices are returned.
		for (int i = 0; i < mapPanel.getTinGrid().getTinPoints().size();i++){
			
			if (!insideSet.contains(i)){
				
				toRemove.add(i);
				
			}
			
		}
		
		return toRemove;
		
	}
	
	private void computeAverage(){
		/**
		 * Uses BasinComps, which creates the PolygonGeometry.
		 */
		BasinComps comps = new BasinComps();
		 
		try{
			
			MinMaxBoxLL polygonSearchBBoxOriginal = this.polygon.getMinMaxBoxLL();
			
			String polygonUnits = null;
			
			// Length units for the projection follow the workstation unit system: miles for
			// English, kilometers for anything else.
			if (WorkstationManager.getWorkstationManager().getUnitSystem() == UNITFAMILY.english){
				polygonUnits = UnitNames.MILE_NAME;
			}else{
				polygonUnits = UnitNames.KILOMETER_NAME;
			}
			
			// this projection has equal area at all points on map.
			ICoordinateConversion equalAreaProjection = ProjectionFactory.getOptimalEqualAreaProjectionForArea(polygonSearchBBoxOriginal, polygonUnits);
			
			// cell avg or tin surface depends on grid type and user preference for gridded data settings.
			ITINGrid.GridType gridType = mapPanel.getTinGrid().getTINMetaData().getGridType();
			
			COMPUTATIONMETHOD computationMethod = null;
			
			// Grid-cell averaging is used only when the panel setting is on and the grid is one of
			// the three listed grid types. Every other grid type falls back to the TIN surface
			// method.
			if (mapPanel.getMapPanelSettings().getGriddedDataPolygonAvgCompMethodUsingGridCellAvg() 
					&& (  
							gridType == ITINGrid.GridType.RegularXYGrid
								|| gridType == ITINGrid.GridType.RegularGrid
								|| gridType == ITINGrid.GridType.IrregularGrid )
					){
				
				computationMethod = COMPUTATIONMETHOD.GridCellAvg;
				
			}else{
				
				computationMethod = COMPUTATIONMETHOD.TINSurface;
				
			}

			// Cache size is the smaller of three times the polygon's vertex count and the square
			// root of the TIN point count, truncated to int. For example, 20 vertices and 10,000
			// points give min(60, 100) = 60.
			int sizeOfCache = (int) Math.min(polygon.size()* 3, 
							Math.sqrt(mapPanel.getTinGrid().getTinPoints().size()));
			
			PolygonGeometry polyData = comps.getPolygonGeometry(
					polygon, mapPanel.getTinGrid(), 
					computationMethod, 
					equalAreaProjection, 
					new FIFOCache<>(sizeOfCache)
					);
			
			String depthUnitsString = null;
			String areaUnitsString = null;
				
			if (WorkstationManager.getWorkstationManager().getUnitSystem() == UNITFAMILY.metric){
				depthUnitsString = UnitNames.MILLIMETER_NAME;
				areaUnitsString = UnitNames.KILOMETER_NAME;
			}else if (WorkstationManager.getWorkstationManager().getUnitSystem() == UNITFAMILY.english){
				depthUnitsString = UnitNames.INCH_NAME;
				areaUnitsString = UnitNames.MILE_NAME;
			}
			
			double depth = 0;
			
			try{
				 	depth = Units.convertUnits(polyData.getTinPolyUnionGeometryData().getAvgZ(),polyData.getZUnits(),depthUnitsString);
				 
			 }catch(Exception ex){
				 // If conversion fails, the raw average is shown in the data's own Z units with an
				 // empty unit label.
				 depth = polyData.getTinPolyUnionGeometryData().getAvgZ();
				 depthUnitsString = "";
			 }
			
			
			// The factor converts one coordinate-system length unit into the display unit. It is
			// squared below because area scales with length squared.
			double convertFactor = Units.convertUnits(1.0, polyData.getCoordinateSystemUsed().getUnits(),areaUnitsString);
		
			double tinArea = Math.abs(polyData.getTinPolyUnionGeometryData().getArea() * convertFactor * convertFactor);
		
			double polyArea = Math.abs(polyData.getRawPolygonGeometryData().getArea() * convertFactor * convertFactor);
			
			// Rescales the average from the intersected area to the whole polygon, which treats
			// the part outside the TIN as zero. For example, TIN area 80, polygon area 100 and
			// depth 2.0 give 1.6.
			double depthComputedOverPolygonArea = tinArea * depth/polyArea;
			
			// Extra lines are added when the two averages differ by more than 0.1 percent
			// relative. In the example above, |1.6 - 2.0| / 1.6 = 0.25, so they are shown.
			boolean addExtraInfo = Math.abs((depthComputedOverPolygonArea - depth)/depthComputedOverPolygonArea) > 0.001;
			
			StringBuilder builder = new StringBuilder();
			
			String tinArea_filtered = null;
			
			// Areas under 100 keep three significant digits, so 12.345 shows as 12.3. Larger areas
			// are rounded to a whole number.
			if (tinArea < 100){
				
				tinArea_filtered =BigDecimal.valueOf(tinArea).round(new MathContext(3, RoundingMode.HALF_UP)).toString();
				
			}else{
				
				tinArea_filtered = String.format("%.0f", tinArea);
				
			}
			
			
			builder.append(addExtraInfo == true? "TIN/Polygon intersected area: ":"Area: ").
			append(tinArea_filtered).
			append(" sq. ").
			append(areaUnitsString).
			append("\r\n").
			append("Average depth").
			append(addExtraInfo == true? " over intersected area ":"").
			append(": ").
			append(String.format("%.2f", depth)).
			append(" ").
			append(depthUnitsString).
			append("\r\n");
			
			if (addExtraInfo == true){
				
				String polyArea_filtered = null;
				
				if (polyArea < 100){
					
					polyArea_filtered =BigDecimal.valueOf(polyArea).round(new MathContext(3, RoundingMode.HALF_UP)).toString();
					
				}else{
					
					polyArea_filtered = String.format("%.0f", polyArea);
					
				}
				
				// Inside this block addExtraInfo is true, so each ternary here picks its first
				// label.
				builder.append(addExtraInfo == true? "Polygon area: ":"Area: ").
				append(polyArea_filtered ).
				append(" sq. ").
				append(areaUnitsString).
				append("\r\n").
				append(addExtraInfo == true? "Average depth over polygon area: ":"Average Depth: ").
				append(String.format("%.2f", depthComputedOverPolygonArea)).
				append(" ").
				append(depthUnitsString).
				append("\r\n");
				
				if (polyData.getTinPolyUnionGeometryData().getComplexPolygonDetected() == Boolean.TRUE){
					
					builder.append("\r\n").append("Warning: polygon is a complex/winding/overlapping polygon");
					
				}
				
			}
			
			builder.append(
					
					"\r\n" + "Polygon computation completed using " + (
							(computationMethod == COMPUTATIONMETHOD.GridCellAvg) ? 
							"Grid Cell Average" :
							"TIN Surface"
							)
					
					+ " (properties panel setting)"
						);

			
			JOptionPane.showMessageDialog(mapPanel, builder.toString(), 
					"Ad-Hoc polygon information",
					JOptionPane.INFORMATION_MESSAGE);
			
		}catch(Exception ex){
			// A failure anywhere in the computation is logged under the panel's descriptive name,
			// and no dialog is shown.
			MetVueLogger.log(EditPointsInPolygonAction.class.getName(), mapPanel.getMapPanelSettings().getDescriptiveName(), Level.SEVERE,
					"Error computing basin average rainfall for ad-hoc polygon.", ex);
		}
		
	}

}
