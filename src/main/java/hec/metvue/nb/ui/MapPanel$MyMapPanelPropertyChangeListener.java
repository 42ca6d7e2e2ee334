/*
 * Routes each map-panel property-change event, by its property name, to the matching process
 * method on the panel; names not listed are ignored. Most cases call a method with no arguments. A
 * few pass the event's old or new value cast to the type that case expects, so a sender must put
 * that type in that slot or the cast throws ClassCastException. Several names share a handler:
 * both unit-system names, both zoom names and both image-rotation centerpoint names.
 */
package hec.metvue.nb.ui;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.logging.MetVueLogger;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.util.BuildFlags;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.logging.Level;

class MapPanel$MyMapPanelPropertyChangeListener implements PropertyChangeListener {
   final MapPanel panel;

   private MapPanel$MyMapPanelPropertyChangeListener(MapPanel panel) {
      this.panel = panel;
   }

   public void propertyChange(PropertyChangeEvent event) {
      // A switch on a String throws NullPointerException if the property name is null.
      switch(event.getPropertyName()) {
         case "scaledefinitionchanged":
            this.panel.processScaleDefinitionChanged();
            break;
         case "palettedefinitionchanged":
            this.panel.processPaletteDefinitionChanged();
            break;
         case "attributedefinitionchanged":
            this.panel.processAttributeDefinitionChanged();
            break;
         case "scalenamechanged":
            this.panel.processScaleNameChanged();
            break;
         case "palettenamechanged":
            this.panel.processPaletteNameChanged();
            break;
         case "attributenamechanged":
            this.panel.processAttributeNameChanged();
            break;
         case "bordersandlayerschanged":
            this.panel.processBordersAndLayersChanged();
            break;
         case "basinaveragebordersandlayerschanged":
            this.panel.processBasinAverageBordersAandLayersChanged();
            break;
         case "zipfileunziplocationchanged":
            this.panel.processZipFileUnzipLocationChanged();
            break;
         case "mapprojectioncoordinateconverterchanged":
            // The previous converter arrives in the old-value slot, not the new one.
            this.panel.processMapProjectionCoordinateConverterChanged((ICoordinateConversion)event.getOldValue());
            break;
         case "preferreddisplayunitschanged":
            this.panel.processUnitSystemChanged();
            break;
         case "layersettingschanged":
            // The layer identifier is taken from the old-value slot as a String.
            this.panel.processLayerControlChanged((String)event.getOldValue());
            break;
         case "mapwindowbackgroundcolorchanged":
            this.panel.processMapWindowBackgroundColorChanged();
            break;
         case "tinprovidersettingschanged":
            this.panel.processTinFileSelectionSettingsCacheChanged();
            break;
         case "tingridchanged":
            this.panel.processTinGridChanged();
            break;
         case "annotationlayerchanged":
            this.panel.processAnnotationLayerChanged();
            break;
         case "mapfilesearchlocationchanged":
            this.panel.processMapFileSearchLocationChanged();
            break;
         case "basinaveragemapfilesearchlocationchanged":
            this.panel.processBasinAverageMapFileSearchLocationChanged();
            break;
         case "zoomtomap":
         case "zoomtomapinclude":
            // Both zoom names share this branch; only the name decides whether include is true.
            boolean include = "zoomtomapinclude".equals(event.getPropertyName());
            // The new value's type picks the zoom overload: a MinMaxBox, with the old value as its
            // coordinate conversion; a vector data reader; or a List. Any other type is dropped
            // and is logged only in debug builds.
            if (event.getNewValue() instanceof MinMaxBox) {
               this.panel.processZoomCommand((MinMaxBox)event.getNewValue(), (ICoordinateConversion)event.getOldValue(), true, include);
            } else if (event.getNewValue() instanceof IVectorDataReader) {
               this.panel.processZoomCommand((IVectorDataReader)event.getNewValue(), true, include);
            } else if (event.getNewValue() instanceof List) {
               this.panel.processZoomCommand((List)event.getNewValue(), true, include);
            } else if (BuildFlags.DEBUGBUILD()) {
               MetVueLogger.log(MapPanel.class.getName(), this.panel.getMapPanelSettings().getDescriptiveName(), Level.INFO, "In MapPanel. Got ZOOMTOMAP event with an unrecognized object type");
            }
            break;
         case "mappanelinactiveflagchanged":
            // Unboxing the new value throws NullPointerException if the sender passed null.
            this.panel.processMapPanelInactiveFlagChanged((Boolean)event.getNewValue());
            break;
         case "mappanelvisibilityflagchanged":
            this.panel.processMapPanelVisibilityFlagChanged();
            break;
         case "mappanellocationchanged":
            this.panel.processMapPanelLocationChanged();
            break;
         case "EditStackChanged":
            this.panel.processMapPanelTinDataChanged(event);
            break;
         case "unitsystemchanged":
            this.panel.processUnitSystemChanged();
            break;
         case "timezonefordisplaychanged":
            // For a display time-zone change only the frame title is rebuilt; nothing else is
            // redrawn here.
            this.panel.getFrameTitle(true, true);
            break;
         case "griddeddatapolygonavgcompmethodchanged":
            // Expects the panel to have a TIN grid with metadata. Only regular XY, regular and
            // irregular grids trigger recomputation; any other grid type keeps its current basin
            // averages.
            ITINGrid.GridType gridType = this.panel.getTinGrid().getTINMetaData().getGridType();
            if (gridType == ITINGrid.GridType.RegularXYGrid || gridType == ITINGrid.GridType.RegularGrid || gridType == ITINGrid.GridType.IrregularGrid) {
               // The stored basin average is cleared before it is recomputed for the new method.
               this.panel.setBasinAvg(null);
               this.panel.doBasinAverageComps(true, false);
            }
            break;
         case "imagerotationcenterpointchoicechanged":
            // Both centerpoint events only reset the current centerpoint in the settings; nothing
            // is recomputed or redrawn here.
            this.panel._mapPanelSettings.resetImageRotationCenterpointCurrent();
            break;
         case "imagerotationuserdefinedcenterpointchanged":
            this.panel._mapPanelSettings.resetImageRotationCenterpointCurrent();
            break;
         case "thresholdChange":
            // Basin polygons are invalidated before the borders-and-layers handler runs, so that
            // handler sees them as stale.
            this.panel.invalidateBasinPolygons();
            this.panel.processBasinAverageBordersAandLayersChanged();
      }

   }

   MapPanel$MyMapPanelPropertyChangeListener(MapPanel panel, MapPanel$1 unused) {
      this(panel);
   }
}
