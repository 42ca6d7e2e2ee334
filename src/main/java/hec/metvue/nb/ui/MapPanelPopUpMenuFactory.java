/*
 * Builds a new Swing popup menu for each right click on a map panel. buildPopupMenu creates an
 * empty JPopupMenu and passes it to two builders. Each builder adds items only when the given
 * context-menu mode matches its own (normal or annotation), so one call yields the map menu, the
 * annotation menu, or an empty menu for any other mode. The map menu is put together in a fixed
 * order by helpers that read the panel's settings, TIN grid, user-defined polygon, attribute
 * definitions and the workstation mouse mode, and that attach action objects holding the panel or
 * its settings. The click is converted from screen pixels to easting/northing and then to lat/lon,
 * so that TIN points and map extents under the cursor can be matched.
 */
package hec.metvue.nb.ui;

import hec.metvue.annotation.materialized.AnnotationCoordinateInfo;
import hec.metvue.base.tin.primitives.NonEditableTinGrid;
import hec.metvue.gui.imageeditors.IImageEditor;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.actions.ActivatePaletteWindow;
import hec.metvue.nb.actions.DefinePolygonAction;
import hec.metvue.nb.actions.PanAction;
import hec.metvue.nb.actions.RotateTinAction;
import hec.metvue.nb.actions.ScaleTinAction;
import hec.metvue.nb.actions.TranslateTinAction;
import hec.metvue.nb.actions.ZoomInAction;
import hec.metvue.nb.actions.ZoomOutAction;
import hec.metvue.nb.actions.ZoomToMap;
import hec.metvue.nb.actions.AnnotationDialogAction;
import hec.metvue.nb.actions.AnnotationModifyAction;
import hec.metvue.nb.actions.annotations.AnnotationOrderAction;
import hec.metvue.nb.actions.map.AddPointsAction;
import hec.metvue.nb.actions.map.AdjustPointZValuesAction;
import hec.metvue.nb.actions.map.AttributeContextMenuItemAction;
import hec.metvue.nb.actions.map.DeletePointsAction;
import hec.metvue.nb.actions.map.EditPointsInPolygonAction;
import hec.metvue.nb.actions.map.EncompassDataAction;
import hec.metvue.nb.actions.map.MapContainerModifyAction;
import hec.metvue.nb.actions.map.MapModifyAction;
import hec.metvue.nb.actions.map.RefreshTinAction;
import hec.metvue.nb.actions.map.RetriangulateTinAction;
import hec.metvue.nb.actions.map.SaveUserDefinedPolygonToShapefile;
import hec.metvue.nb.actions.map.SetImageRotationCenterpointChoiceAction;
import hec.metvue.nb.actions.map.SetUserDefinedImageRotationPointAction;
import hec.metvue.nb.actions.map.SyncMaps;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.annotation.IAnnotationCustomizer;
import hec.metvue.util.interfaces.annotation.IAnnotationFile;
import hec.metvue.util.interfaces.attribute.IAttributeDefinition;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.primitives.TINPoint;
import hec.metvue.util.primitives.XYPoint;

import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class MapPanelPopUpMenuFactory
{
	/**
	 * These are component names stamped on menu items with setName. THREE, TWO and SIX mark the
	 * set-high, set-low and remove attribute-threshold items. FIVE, FOUR, SEVEN and EIGHT mark the
	 * four ad-hoc polygon items, which share one listener instance.
	 */
	private static final String TWO = "LO";
	private static final String THREE = "HI";
	private static final String FIVE = "avg";
	private static final String FOUR = "adjz";
	private static final String SIX = "NO";
	private static final String SEVEN = "dpip";
	private static final String EIGHT = "dpop";
	/**
	 * Creates/populates/displays the correct context menu for the current
	 * edit mode and the point that was right clicked on.
	 * Anything that uses this class MUST call this method every time it wants to display
	 * a popup menu since the context menu may not be identical every time. For example,
	 * maybe we right-clicked on a TIN point this time, versus a background layer next time.
	 * @param clickPoint
	 * @param mapPanel
	 * @return
	 */
	public static JPopupMenu buildPopupMenu(Point clickPoint, MapPanel mapPanel, MapPanel.ContextMenuMode mode, IAnnotationCustomizer customizer, List<IAnnotationCustomizer> chain, AnnotationCoordinateInfo info)
	{
		// A new menu is made on every call. Both builders append to it, and since each checks the
		// mode, at most one of them adds anything.
		JPopupMenu menu = new JPopupMenu();
		buildNormalContextMenu(mode, menu, mapPanel, clickPoint);
		buildAnnotationMenu(mode, menu, mapPanel, customizer, info, chain);
		return menu;
	}

	/**
	 * Adds the map-editing sections only when the mode is normal. The order of the calls is the
	 * order of sections in the menu. Several helpers append their own separators, so reordering
	 * the calls moves where the dividers fall.
	 */
	private static void buildNormalContextMenu(MapPanel.ContextMenuMode mode, JPopupMenu menu, final MapPanel mapPanel, Point clickPoint)
	{
		if (mode == MapPanel.ContextMenuMode.normal)
		{
			// build the "Encompass Data" menu
			buildEncompassDataMenu(menu, mapPanel);
			// build the "Zoom to" menu
			buildZoomMenus(menu, mapPanel);
			// Build the mouse mode menu
			buildMouseModeMenu(menu, mapPanel, clickPoint);
			// build the attributes menu
			buildAttributeMenu(mapPanel, menu);
			// build the ad-hoc menu
			buildAdHocMenu(mapPanel, menu);
			// build the 'adjust measurement values' menu
			buildMeasurementAdjustmentMenu(mapPanel, menu);
			// add "sync maps", "refresh TIN" and "retriangulate TIN" menu items
			menu.add(new JMenuItem(new SyncMaps(mapPanel.getMapPanelSettings())));
			menu.add(new JMenuItem(new RefreshTinAction(mapPanel.getMapPanelSettings())));
			menu.add(new JMenuItem(new RetriangulateTinAction(mapPanel)));

			// deletion/adding point 

			buildPointCreationAndDeletionMenu(mapPanel, clickPoint, menu);
			// Both final sections may add nothing. The point items are dropped when the TIN lookup
			// throws, and the Maps/Polygons submenu is skipped when no map qualifies.
			buildMapFileSubmenu(menu, clickPoint, mapPanel);
		}
	}

	/**
	 * Builds the annotation context menu
	 * @param mode
	 * @param menu
	 * @param mapPanel
	 * @param customizer
	 * @param info
	 * @param chain
	 */
	private static void buildAnnotationMenu(MapPanel.ContextMenuMode mode, JPopupMenu menu, MapPanel mapPanel, IAnnotationCustomizer customizer, AnnotationCoordinateInfo info, List<IAnnotationCustomizer> chain)
	{
		if (mode == MapPanel.ContextMenuMode.annotation)
		{
			// The palette window is looked up by its registered id, and the activate item is
			// omitted when it is not found. The flag passed is true when the window is not opened
			// or not showing.
			TopComponent paletteWindow = WindowManager.getDefault().findTopComponent("CommonPalette");
			if (paletteWindow != null)
				menu.add(new JMenuItem(new ActivatePaletteWindow(!paletteWindow.isOpened() || !paletteWindow.isShowing())));
			// Z order
			JMenu ranker = new JMenu("Z Order");
			menu.add(ranker);
			// The four rank adjusters are listed as move to top, up, down, to bottom. Each acts on
			// the given customizer.
			ranker.add(new AnnotationOrderAction(mapPanel.getMapPanelSettings(), customizer, IAnnotationFile.RankAdjuster.movetotop));
			ranker.add(new AnnotationOrderAction(mapPanel.getMapPanelSettings(), customizer, IAnnotationFile.RankAdjuster.moveup));
			ranker.add(new AnnotationOrderAction(mapPanel.getMapPanelSettings(), customizer, IAnnotationFile.RankAdjuster.movedown));
			ranker.add(new AnnotationOrderAction(mapPanel.getMapPanelSettings(), customizer, IAnnotationFile.RankAdjuster.movetobottom));
			// view thresholds
			JMenu viewThreshs = new JMenu("View Thresholds");
			// The two Set items are always offered. They receive the coordinate info, while the
			// Delete and Duplicate actions below do not.
			viewThreshs.add(new AnnotationModifyAction(mapPanel.getMapPanelSettings(), customizer, info, AnnotationModifyAction.Action.SetHiThresh));
			viewThreshs.add(new AnnotationModifyAction(mapPanel.getMapPanelSettings(), customizer, info, AnnotationModifyAction.Action.SetLoThresh));
			// A Remove item appears only when its threshold counts as set, meaning a number above
			// zero. NaN, zero and negative values all count as unset. For example, a high
			// threshold of 0 yields no Remove High item.
			if (!Double.isNaN(customizer.getHiVisibilityThresholds()) && customizer.getHiVisibilityThresholds() > 0)
				viewThreshs.add(new AnnotationModifyAction(mapPanel.getMapPanelSettings(), customizer, info, AnnotationModifyAction.Action.RemoveHiThresh));
			if (!Double.isNaN(customizer.getLoVisibilityThreshold()) && customizer.getLoVisibilityThreshold() > 0)
				viewThreshs.add(new AnnotationModifyAction(mapPanel.getMapPanelSettings(), customizer, info, AnnotationModifyAction.Action.RemoveLoThresh));
			menu.add(viewThreshs);
			// delete annotation
			menu.addSeparator();
			menu.add(new AnnotationModifyAction(mapPanel.getMapPanelSettings(), customizer, AnnotationModifyAction.Action.Delete));
			menu.add(new AnnotationModifyAction(mapPanel.getMapPanelSettings(), customizer, AnnotationModifyAction.Action.Duplicate));
			// customizer dialog
			menu.addSeparator();
			menu.add(new JMenuItem(new AnnotationDialogAction(mapPanel, customizer, chain, info)));
		}
	}

	/**
	 * Adds Delete and Adjust items for the TIN point nearest the click, plus Add Point. When no
	 * point matches, only Add Point is added. The click goes from pixels to easting/northing
	 * through the map scale, then to lat/lon through the panel's coordinate converter, and the TIN
	 * is searched with that lat/lon. Any exception here is swallowed, including the
	 * NullPointerException from a null TIN grid in the first lookup, so the rest of the menu is
	 * still shown.
	 */
	private static void buildPointCreationAndDeletionMenu(final MapPanel mapPanel, Point clickPoint, JPopupMenu menu)
	{
		IXYPoint xyPoint = new XYPoint(mapPanel.getMapScale().x2e(clickPoint.x), mapPanel.getMapScale().y2n(clickPoint.y));
		ILatLonPoint clickPointPosition = xyPoint.getLatLon(mapPanel.getCoordinateConverter());

		try
		{
			// A non-negative result is an index into getTinPoints(); a negative result means no
			// point was matched. The Delete and Adjust actions receive this index, not the point
			// object.
			int tinPointIndex = mapPanel.getTinGrid().getClosestPointIndexOnTin(clickPointPosition, false, mapPanel.getCoordinateConverter(), null);
			if (tinPointIndex >= 0)
			{
				// The point's tag text labels both items; for example, a tag whose text is P7
				// gives "Delete Point P7".
				ITINPoint clickedPoint = mapPanel.getTinGrid().getTinPoints().get(tinPointIndex);
				menu.addSeparator();
				//Delete a point
				JMenuItem deletePointMenuItem = new JMenuItem("Delete Point " + clickedPoint.getTag(true, null).toString());
				deletePointMenuItem.addActionListener(new DeletePointsAction(mapPanel, tinPointIndex ));
				menu.add(deletePointMenuItem);
				
				//Adjust a Values
				JMenuItem adjustPointMenuItem = new JMenuItem("Adjust Measurement Value for Point "+ clickedPoint.getTag(true, null).toString());
				adjustPointMenuItem.addActionListener(new AdjustPointZValuesAction(mapPanel, tinPointIndex));
				menu.add(adjustPointMenuItem);
				
				// add point
				putAddPointActionInMenu(clickedPoint.clone(), clickPointPosition, mapPanel, menu);
			}
			else 
			{
				try
				{
					// With no point matched, Add Point is offered only when both a TIN grid and a
					// TIN editor exist. Otherwise the method returns and the whole point section
					// is left out.
					if(mapPanel.getTinGrid()==null ||mapPanel.getTinEditor()==null) return;
				}
				catch(Exception e)
				{
					throw e;
				}
	            // A new blank TINPoint is the candidate when the click is not on an existing
	            // point.
	            putAddPointActionInMenu(new TINPoint(), clickPointPosition, mapPanel, menu);	
			}
		}
		catch(Exception e)
		{
			// the menu is shown without the point items
		}
		
	}

	/**
	 * Sets the candidate to the clicked position with no tag and point type 0, then hands it to an
	 * AddPointsAction. Nothing is added when the grid is a NonEditableTinGrid. The candidate
	 * object passed in is modified here.
	 */
	private static void putAddPointActionInMenu(ITINPoint candidatePoint, ILatLonPoint clickPointPosition, final MapPanel mapPanel, JPopupMenu menu)
	{
		//Don't allow adding points to non-editable TINs
		if(mapPanel.getTinGrid() instanceof NonEditableTinGrid) return;
		
		JMenuItem addAction;
		addAction = new JMenuItem("Add Point...");
		// setLonLat takes longitude first, then latitude.
		candidatePoint.setLonLat(clickPointPosition.getLon(), clickPointPosition.getLat());
		candidatePoint.setTag(null);
		candidatePoint.setPointType((short) 0);
		addAction.addActionListener(new AddPointsAction(mapPanel, candidatePoint, true));
		menu.add(addAction);
	}

	/**
	 * Adds the whole-TIN adjustment, built with the AdjustPointZValuesAction constructor that
	 * takes no point index, unlike the single-point item. The separator that follows closes this
	 * section.
	 */
	private static void buildMeasurementAdjustmentMenu(MapPanel mapPanel, JPopupMenu menu)
	{
		JMenuItem menuItem;
		menuItem = new JMenuItem("Adjust Measurement Values for entire TIN");
		menuItem.addActionListener(new AdjustPointZValuesAction(mapPanel));
		menu.add(menuItem);
		menu.addSeparator();
	}

	private static void buildAdHocMenu(MapPanel mapPanel, JPopupMenu menu)
	{
		// The ad-hoc submenu exists only while the user-defined polygon is valid. The separator
		// after this block is added either way.
		if(mapPanel.getUserDefinedPolygon().isValid())
		{
			JMenu adHocMenu  = new JMenu("Ad-Hoc Polygon Operations");
			// TIN operations go in first and the save item last. The save helper is also what
			// attaches the submenu to the popup, so with no TIN grid the submenu still appears,
			// holding only the save entry.
			insertAdHocPolygonTinOperations(mapPanel,menu, adHocMenu);
			insertAdHocPolygonSaveOptions(adHocMenu, mapPanel, menu);
		}
		menu.addSeparator();
	}

	/**
	 * This method inserts an action that lets the user write the vertices/polygon to a shapefile,
	 * then adds the menu to the popup menu.
	 * @param currentMenu
	 * @param mapPanel
	 * @param menu
	 */
	private static void insertAdHocPolygonSaveOptions(JMenu currentMenu, MapPanel mapPanel, JPopupMenu menu)
	{
		// The shapefile save item is always the last entry, and adding the submenu to the popup
		// here places it after whatever preceded the ad-hoc section.
		currentMenu.add(new SaveUserDefinedPolygonToShapefile(mapPanel));
		menu.add(currentMenu);
	}

	private static void insertAdHocPolygonTinOperations(MapPanel mapPanel, JPopupMenu menu, JMenu adHocMenu)
	{
		if(mapPanel.getTinGrid() !=null)
		{
			// One listener instance serves all four items. Apart from their text, the only
			// difference between the items is the name set on each with setName.
			java.awt.event.ActionListener adHocPolygonActions = new EditPointsInPolygonAction(mapPanel, mapPanel.getUserDefinedPolygon());
			
			JMenuItem calcAverage = new JMenuItem("Compute Average");
			calcAverage.addActionListener(adHocPolygonActions);
			calcAverage.setName(FIVE);
			
			JMenuItem adjZ = new JMenuItem("Adjust Measurement Values");
			adjZ.addActionListener(adHocPolygonActions);
			adjZ.setName(FOUR);
			
			JMenuItem delInsidePoly = new JMenuItem("<html>Delete Points <b>inside</b> polygon<html>");
			delInsidePoly.addActionListener(adHocPolygonActions);
			delInsidePoly.setName(SEVEN);
			
			JMenuItem delOutsidePoly = new JMenuItem("<html>Delete Points <b>outside</b> polygon<html>");
			delOutsidePoly.addActionListener(adHocPolygonActions);
			delOutsidePoly.setName(EIGHT);
			
			// This separator goes on the outer popup, ahead of the ad-hoc submenu that the save
			// helper adds afterwards.
			menu.addSeparator();
			adHocMenu.add(calcAverage);
			adHocMenu.add(adjZ);
			adHocMenu.addSeparator();
			adHocMenu.add(delInsidePoly); 
			adHocMenu.add(delOutsidePoly);
			adHocMenu.addSeparator();
		}
	}

	/**
	 * Builds one submenu per attribute definition, ordered by the map's String keys through a
	 * TreeMap copy. Each submenu holds set-high, set-low and remove items that share one
	 * AttributeContextMenuItemAction. The items are told apart by their setName constants and
	 * carry the attribute name, plus the scale for the set items, as client properties.
	 */
	private static void buildAttributeMenu(MapPanel panel, JPopupMenu menu)
	{
		JMenuItem menuItem;
		// The scale is read once, so every item compares against and stores the same value.
		double unitLessMapScale = panel.getUnitlessMapScale();
		SortedMap<String, IAttributeDefinition> attributeDefinitions = new TreeMap<>(panel.getAttributeDefinitions());
		JMenu menuThresh = new JMenu("Map Element Visibility Thresholds");
		menu.add(menuThresh);
		AttributeContextMenuItemAction action = new AttributeContextMenuItemAction(panel);
		for (IAttributeDefinition element : attributeDefinitions.values())
		{
			JMenu tmp1 = new JMenu(element.getAttributeName());
			menuThresh.add(tmp1);
			menuItem = new JMenuItem("Set High View Threshold");
			menuItem.setToolTipText("By Selecting mapPanel, only views which are zoomed in/magnified will show mapPanel attribute.");
			// Set High is enabled only when the current scale is above the attribute's low scale.
			// For example, a low scale of 5000 with a current scale of 8000 enables it, while a
			// current scale of 3000 disables it.
			menuItem.setEnabled(element.getLoScale() < unitLessMapScale);
			menuItem.addActionListener(action);
			menuItem.putClientProperty("ATTRIBUTENAME", element.getAttributeName());
			menuItem.putClientProperty("SCALE", unitLessMapScale);
			menuItem.setName(THREE);
			tmp1.add(menuItem);
			menuItem = new JMenuItem("Set Low View Threshold");
			menuItem.setToolTipText("By Selecting mapPanel, only views which are zoomed out/shrunken will show mapPanel attribute.");
			// Set Low is enabled when no high scale is set (zero or less), or when the high scale
			// exceeds the current scale. For example, a high scale of 2000 with a current scale of
			// 1500 enables it, while 2500 disables it.
			menuItem.setEnabled(element.getHiScale() <= 0 || element.getHiScale() > unitLessMapScale);
			menuItem.addActionListener(action);
			menuItem.putClientProperty("ATTRIBUTENAME", element.getAttributeName());
			menuItem.putClientProperty("SCALE", unitLessMapScale);
			menuItem.setName(TWO);
			tmp1.add(menuItem);
			menuItem = new JMenuItem("Remove View Thresholds");
			menuItem.setToolTipText("By Selecting mapPanel, view thresholds will be removed and mapPanel item will always be visible regardless of the view scaling.");
			// Remove is enabled only when at least one threshold is positive. This item carries no
			// SCALE property.
			menuItem.setEnabled(element.getHiScale() > 0 || element.getLoScale() > 0);
			menuItem.addActionListener(action);
			menuItem.putClientProperty("ATTRIBUTENAME", element.getAttributeName());
			menuItem.setName(SIX);
			tmp1.add(menuItem);
		}
	}
	
	/**
	 * Each mouse-mode entry is a check box bound to a singleton action. It is checked when the
	 * workstation's current mouse mode equals the matching choice, and its icon is cleared. A
	 * second section then offers the image rotation centerpoint choices.
	 */
	private static void buildMouseModeMenu(JPopupMenu menu, MapPanel mapPanel, Point clickPoint)
	{
		JMenuItem menuItem;
		JMenu mouseModeMenu;
		mouseModeMenu = new JMenu("Mouse Mode");
		menu.add(mouseModeMenu);
		menuItem = mouseModeMenu.add(new JCheckBoxMenuItem(ZoomInAction.getInstance()));
		menuItem.setSelected(WorkstationManager.getWorkstationManager().getMouseMode() == IWorkstationManager.MouseModeChoice.ZoomIn);
		menuItem.setIcon(null);
		menuItem = mouseModeMenu.add(new JCheckBoxMenuItem(ZoomOutAction.getInstance()));
		menuItem.setIcon(null);
		menuItem.setSelected(WorkstationManager.getWorkstationManager().getMouseMode() == IWorkstationManager.MouseModeChoice.ZoomOut);
		menuItem = mouseModeMenu.add(new JCheckBoxMenuItem(PanAction.getInstance()));
		menuItem.setIcon(null);
		menuItem.setSelected(WorkstationManager.getWorkstationManager().getMouseMode() == IWorkstationManager.MouseModeChoice.Pan);
		menuItem = mouseModeMenu.add(new JCheckBoxMenuItem(DefinePolygonAction.getInstance()));
		menuItem.setIcon(null);
		menuItem.setSelected(WorkstationManager.getWorkstationManager().getMouseMode() == IWorkstationManager.MouseModeChoice.DefinePolygon);
		// Rotate, Scale and Translate are listed only when the image edit mode is neither absolute
		// nor relative annotation.
		if(IImageEditor.ImageEditMode.getEditMode() != IImageEditor.ImageEditMode.absoluteAnnotation && IImageEditor.ImageEditMode.getEditMode() != IImageEditor.ImageEditMode.relativeAnnotation)
		{
			menuItem = mouseModeMenu.add(new JCheckBoxMenuItem(RotateTinAction.getInstance()));
			menuItem.setIcon(null);
			menuItem.setSelected(WorkstationManager.getWorkstationManager().getMouseMode() == IWorkstationManager.MouseModeChoice.Rotate);				
			menuItem = mouseModeMenu.add(new JCheckBoxMenuItem(ScaleTinAction.getInstance()));
			menuItem.setIcon(null);
			menuItem.setSelected(WorkstationManager.getWorkstationManager().getMouseMode() == IWorkstationManager.MouseModeChoice.Scale);				
			menuItem = mouseModeMenu.add(new JCheckBoxMenuItem(TranslateTinAction.getInstance()));
			menuItem.setIcon(null);
			menuItem.setSelected(WorkstationManager.getWorkstationManager().getMouseMode() == IWorkstationManager.MouseModeChoice.Translate);				
		}
		menuItem = mouseModeMenu.add(new JCheckBoxMenuItem(DefinePolygonAction.getInstance()));
		menuItem.setIcon(null);
		menuItem.setSelected(WorkstationManager.getWorkstationManager().getMouseMode() == IWorkstationManager.MouseModeChoice.DefinePolygon);				

		menu.addSeparator();
		final JMenu rotationOptionsMenu = new JMenu("Image Editing Rotation Centerpoint Option");
		menu.add(rotationOptionsMenu);

		// Each centerpoint check box is selected when the panel settings' choice equals its value.
		// If the stored choice is one of these four values, exactly one box is checked.
		rotationOptionsMenu.add(new JCheckBoxMenuItem(
			new SetImageRotationCenterpointChoiceAction(mapPanel, clickPoint, ICommonWorkspaceSettings.ImageRotationCenterpointChoice.MapPanelCenter)))
			.setSelected(mapPanel.getMapPanelSettings().getRotationCenterpointChoice() == ICommonWorkspaceSettings.ImageRotationCenterpointChoice.MapPanelCenter);
		rotationOptionsMenu.add(new JCheckBoxMenuItem(
			new SetImageRotationCenterpointChoiceAction(mapPanel, clickPoint, ICommonWorkspaceSettings.ImageRotationCenterpointChoice.GeometricTinCenter)))
			.setSelected(mapPanel.getMapPanelSettings().getRotationCenterpointChoice() == ICommonWorkspaceSettings.ImageRotationCenterpointChoice.GeometricTinCenter);
		rotationOptionsMenu.add(new JCheckBoxMenuItem(
			new SetImageRotationCenterpointChoiceAction(mapPanel, clickPoint, ICommonWorkspaceSettings.ImageRotationCenterpointChoice.WeightedTinCenter)))
			.setSelected(mapPanel.getMapPanelSettings().getRotationCenterpointChoice() == ICommonWorkspaceSettings.ImageRotationCenterpointChoice.WeightedTinCenter);

		rotationOptionsMenu.add(new JCheckBoxMenuItem(new SetUserDefinedImageRotationPointAction(mapPanel, clickPoint)))
							.setSelected(mapPanel.getMapPanelSettings().getRotationCenterpointChoice() == ICommonWorkspaceSettings.ImageRotationCenterpointChoice.UserDefined);
		menu.addSeparator();
		
		
	}

	/**
	 * Zoom To and its Map and Basin submenus start disabled and are enabled only when an active
	 * layer is found. For example, with active borders but no active basin layers, Zoom To and Map
	 * are enabled while Basin stays disabled and empty.
	 */
	private static void buildZoomMenus(JPopupMenu menu, MapPanel mapPanel)
	{
		JMenu zoomTo;
		JMenu mapZoom;
		JMenu basinZoom;
		zoomTo = new JMenu("Zoom To");
		mapZoom = new JMenu("Map");
		basinZoom = new JMenu("Basin");
		menu.add(zoomTo);
		zoomTo.add(mapZoom);
		zoomTo.add(basinZoom);
		zoomTo.setEnabled(false);
		mapZoom.setEnabled(false);
		basinZoom.setEnabled(false);
		for(IVectorDataReader map : mapPanel.getMapPanelSettings().getBordersAndLayers())
		{
			if(map.isActive())
			{
				zoomTo.setEnabled(true);
				mapZoom.setEnabled(true);
				mapZoom.add(new ZoomToMap(mapPanel.getMapPanelSettings(), map.getMapName(), map));
			}
		}
		for(IVectorDataReader basinAverageBorder : mapPanel.getMapPanelSettings().getBasinAverageBordersAndLayers())
		{
			if(basinAverageBorder.isActive())
			{
				zoomTo.setEnabled(true);
				
				basinZoom.setEnabled(true);
				basinZoom.add(new ZoomToMap(mapPanel.getMapPanelSettings(),basinAverageBorder.getMapName(), basinAverageBorder));
			}
		}
	}

	/**
	 * Adds three fixed entries, each an EncompassDataAction with its label and zoom overview
	 * choice.
	 */
	private static void buildEncompassDataMenu(JPopupMenu menu, MapPanel mapPanel)
	{
		JMenu zoomOverview = new JMenu("Encompass Data");
		menu.add(zoomOverview);
		zoomOverview.add(new EncompassDataAction(mapPanel, "Maps", IWorkstationManager.ZoomOverviewChoice.EncompassMaps));
		zoomOverview.add(new EncompassDataAction(mapPanel, "TIN", IWorkstationManager.ZoomOverviewChoice.EncompassTin));
		zoomOverview.add(new EncompassDataAction(mapPanel, "Both", IWorkstationManager.ZoomOverviewChoice.EncompassBoth));
	}



	/**
	 * Adds the "Maps/Polygons" submenu: inactive maps can be activated, active maps
	 * whose extents contain the clicked point can be deactivated or removed.
	 * @param menu
	 * @param clickPoint
	 * @param mapPanel
	 */
	private static void buildMapFileSubmenu(JPopupMenu menu, Point clickPoint, MapPanel mapPanel)
	{
		// Here lat/lon comes from the settings' map-projection converter through XYToLL, not from
		// the panel's coordinate converter used for TIN points.
		IXYPoint xy = new XYPoint(mapPanel.getMapScale().x2e(clickPoint.x), mapPanel.getMapScale().y2n(clickPoint.y));
		ILatLonPoint latLon = mapPanel.getMapPanelSettings().getMapProjectionCoordinateConverter().XYToLL(xy.getX(), xy.getY());
		try
		{
			// Each list holds either a container display name (String) or the reader itself when
			// it has no display name. The contains checks keep each entry once, so several readers
			// that share one display name yield a single item acting on that name.
			ArrayList<Object> active= new ArrayList<Object>();
			ArrayList<Object> inactive = new ArrayList<Object>();
			ArrayList<IVectorDataReader> tmp = new ArrayList<IVectorDataReader>();
			// Border layers are scanned first, then basin-average layers, so menu entries follow
			// that order.
			tmp.addAll(mapPanel.getMapPanelSettings().getBordersAndLayers());
			tmp.addAll(mapPanel.getMapPanelSettings().getBasinAverageBordersAndLayers());
			List<Object> list;
			Rectangle2D bounds = null;
			for (IVectorDataReader basinMap : tmp)
			{
				if(basinMap.isActive())
				{
					list = active;
					// The previous bounds object is passed back into getMapExtentsLL, and bounds
					// is replaced by the result each time.
					bounds = basinMap.getMapExtentsLL(bounds);
					// An active map is listed only when the click's lon/lat lies within its
					// lat/lon extents, edges included. For example, with extents at lon -100 to
					// -90, a click at lon -85 skips the map. Inactive maps are listed wherever the
					// click is.
					if((bounds.getMinX() > latLon.getLon()) || (latLon.getLon() > bounds.getMaxX()) || (bounds.getMinY() > latLon.getLat()) || (latLon.getLat() > bounds.getMaxY()))
						continue;
				}
				else 
					list = inactive;
				
				try
				{
					//
					// get the display name
					//
					String displayName = basinMap.getMapContainerDisplayName();
					if(displayName != null)
					{
						if(!list.contains(displayName)) list.add(displayName);
					}
					else if(!list.contains(basinMap))
						list.add(basinMap);
				}
				catch (Exception e)
				{
					throw e;
				}
			}

			//Handle scenario where no actions are possible - don't add the JMenu
			JMenu maps = new JMenu("Maps/Polygons");
			try
			{
				// When both lists are empty, the method returns before any submenu entry is built.
				// The separator and the Maps/Polygons entry are added only when at least one list
				// has entries.
				if(!inactive.isEmpty() || !active.isEmpty())
				{
					menu.addSeparator();
					menu.add(maps);
				}
				else
					return;
			}
			catch (Exception e)
			{
				throw e;
			}

			//Handle activating
			if(!inactive.isEmpty())
			{
				// Readers get a MapModifyAction and display names get a MapContainerModifyAction.
				// Both use layer type Both.
				JMenu activate = new JMenu("Activate");
				maps.add(activate);
				for (Object mapName : inactive)
				{
					if(mapName instanceof IVectorDataReader)
					{
						JMenuItem map = new JMenuItem(((IVectorDataReader)mapName).getMapName());
						map.addActionListener(new MapModifyAction(MapModifyAction.ActionType.Activate,
								MapModifyAction.MapLayerType.Both, mapPanel.getMapPanelSettings(),
								(IVectorDataReader) mapName));
						activate.add(map);
					}
					else if(mapName instanceof String)
					{
						JMenuItem map = new JMenuItem((String)mapName);
						map.addActionListener(new MapContainerModifyAction(MapContainerModifyAction.ActionType.Activate,
								MapContainerModifyAction.MapLayerType.Both, mapPanel.getMapPanelSettings(),
								(String) mapName));
						activate.add(map);
					}
				}
			}

			//Handle deactivating and removing
			if(!active.isEmpty())
			{
				// Each active entry appears twice, once under Deactivate and once under Remove, as
				// two separate items with their own actions, because a Swing component can have
				// only one parent.
				JMenu deactivate = new JMenu("Deactivate");
				JMenu remove = new JMenu("Remove");
				maps.add(deactivate);
				maps.add(remove);

				for (Object mapName : active)
				{
					if(mapName instanceof IVectorDataReader)
					{
						JMenuItem deactivateMap = new JMenuItem(((IVectorDataReader)mapName).getMapName());
						deactivateMap.addActionListener(new MapModifyAction(MapModifyAction.ActionType.Deactivate,
								MapModifyAction.MapLayerType.Both, mapPanel.getMapPanelSettings(),
								(IVectorDataReader) mapName));

						JMenuItem removeMap = new JMenuItem(((IVectorDataReader)mapName).getMapName());
						removeMap.addActionListener(new MapModifyAction(MapModifyAction.ActionType.Remove,
								MapModifyAction.MapLayerType.Both, mapPanel.getMapPanelSettings(),
								(IVectorDataReader) mapName));

						deactivate.add(deactivateMap);
						remove.add(removeMap);
					}
					else if(mapName instanceof String)
					{
						JMenuItem deactivateMap = new JMenuItem(((String)mapName));
						deactivateMap.addActionListener(new MapContainerModifyAction(MapContainerModifyAction.ActionType.Deactivate,
								MapContainerModifyAction.MapLayerType.Both, mapPanel.getMapPanelSettings(),
								(String) mapName));

						JMenuItem removeMap = new JMenuItem((String)mapName);
						removeMap.addActionListener(new MapContainerModifyAction(MapContainerModifyAction.ActionType.Remove,
								MapContainerModifyAction.MapLayerType.Both, mapPanel.getMapPanelSettings(),
								(String) mapName));

						deactivate.add(deactivateMap);
						remove.add(removeMap);
					}
				}
			}
		}
		catch (Exception e)
		{
			// the menu is shown without the map entries
		}
	}
}
