package hec.metvue.util.interfaces.prefs;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.annotation.IAnnotationFile;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.primitives.MinMaxBox;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.prefs.Preferences;

/**
 * One node in a tree of workspace settings stored in Java Preferences. Most settings come as a
 * getter, a setter, a setter taking useInherited, and an isXInherited query, so a value can be set
 * on this node or taken from the parent.
 */
public interface ICommonWorkspaceSettings {

    /**
     * Gets the parent node that shares properties with its children - subject to overriding
     * at each our nodes.
     * @return  the one-up parent of this otherwise childless node
     */

    ICommonWorkspaceSettings getParent();

    /**
     * Gets the options that control how aggregation is done for duration/area curves.
     */
    IDepthAreaDurationOptions getDepthAreaDurationOptions();

    /**
     * See IAggregationOptions for the built-in coincident-point action per data type.
     */
    IAggregationOptions getAggregationOptions();

    /**
     * Gets the name associated with this Workspace Settings object.
     * The name is also the name of the node in the Preferences system.
     *
     * If nested, it gets the leaf-name.
     *
     * @return name associated with this Workspace Settings
     */
    String getName();

    /**
     * If the node is nested into more than one level, this gets the full nested name
     *   *\nested\node\name
     *
     * If nested, it gets the entire name.
     *
     * @return name associated with this Workspace Settings
     */
    LogSourceIdentifier getDescriptiveName();
    
    /**
     * Returns the Java Preferences node associated with this object.
     *
     * @return Preferences node with which this object is associated
     */
    Preferences getNode();

    /**
     * Save the current preferences
     *
     * @throws Exception if the settings couldn't be saved for some reason
     */
    void saveSettings() throws Exception;

    /**
     * Deletes the Preferences associated with this object
     */
    void deleteSettings();

    /**
     * Property names for change events. A listener matching on a name only sees events fired with
     * the same string, so changing a value here disconnects it.
     */
    static final String TINMODIFICATIONCHANGED = "tinModificationChanged";

    static final String WORKSTATIONMANAGERCHANGED = "workstationmanagerchanged";

    static final String SCALEDEFINITIONCHANGED = "scaledefinitionchanged";
    static final String PALETTEDEFINITIONCHANGED = "palettedefinitionchanged";
    static final String ATTRIBUTEDEFINITIONCHANGED = "attributedefinitionchanged";

    static final String SCALENAMECHANGED = "scalenamechanged";
    static final String PALETTENAMECHANGED = "palettenamechanged";
    static final String ATTRIBUTENAMECHANGED = "attributenamechanged";

    static final String BORDERSANDLAYERSCHANGED = "bordersandlayerschanged";
    static final String BASINAVERAGEBORDERSANDLAYERSCHANGED = "basinaveragebordersandlayerschanged";

    static final String ZIPFILEUNZIPLOCATIONCHANGED = "zipfileunziplocationchanged";
    static final String MAPPROJECTIONCOORDINATECONVERTERCHANGED = "mapprojectioncoordinateconverterchanged";
    static final String PROJECTIONCOORDINATESADJUSTEDFORDATACHANGED = "projectioncoordinatesadjustedfordatachanged";
    static final String LAYERSETTINGSCHANGED = "layersettingschanged";
    static final String FORCEPROPERTIESNODEREFRESH = "forcepropertiesnoderefresh";
    static final String MAPWINDOWBACKGROUNDCOLORCHANGED = "mapwindowbackgroundcolorchanged";
    static final String TIMEZONEFORDISPLAYCHANGED = "timezonefordisplaychanged";

    static final String TINPROVIDERSETTINGSCHANGED = "tinprovidersettingschanged";
    static final String TINGRIDCHANGED = "tingridchanged";
    static final String MAPFILESEARCHLOCATIONCHANGED = "mapfilesearchlocationchanged";
    static final String BASINAVERAGEMAPFILESEARCHLOCATIONCHANGED = "basinaveragemapfilesearchlocationchanged";
    static final String UNITSYSTEMCHANGED = "unitsystemchanged";
    static final String OUTPUTINFORMATIONCHANGED = "outputinformationchanged";
    static final String ZOOMTOMAP = "zoomtomap";
    static final String ZOOMTOMAPINCLUDE = "zoomtomapinclude";
    static final String ANNOTATIONFILESEARCHLOCATIONCHANGED = "annotationfilesearchlocationchanged";
    static final String ANNOTATIONLAYERCHANGED = "annotationlayerchanged";
    static final String PREFERREDDISPLAYUNITSCHANGED = "preferreddisplayunitschanged";
    static final String GRIDDEDDATAPOLYGONAVGCOMPMETHODCHANGED = "griddeddatapolygonavgcompmethodchanged";
    static final String IMAGEROTATIONCENTERPOINTCHOICECHANGED = "imagerotationcenterpointchoicechanged";
    static final String IMAGEROTATIONUSERDEFINEDCENTERPOINTCHANGED = "imagerotationuserdefinedcenterpointchanged";

    void fireUnitSystemChangedEvent();

    /**
     * Name of the scale most recently used in the MetVue app
     * @return
     */
    String getScaleName();
    /**
     * Inherited means the value is weak and the one in use comes from the more general parent
     * setting.
     */
    boolean isScaleNameInherited();
    void setScaleName(String name);
    void setScaleName(String name, boolean useInherited);
    void fireScaleDefinitionChangedEvent();

    /**
     * Name of the palette most recently used in the MetVue app
     * @return
     */
    String getPaletteName();
    void setPaletteName(String name);
    void setPaletteName(String name, boolean useInherited);
    boolean isPaletteNameInherited();
    void firePaletteDefinitionChangedEvent();


    /**
     * Name of the attribute schema most recently used in the MetVue app
     * @return
     */
    String getAttributeSchemaName();
    void setAttributeSchemaName(String name);
    void setAttributeSchemaName(String name, boolean useInherited);
    boolean isAttributeSchemaNameInherited();
    void fireAttributeSchemaDefinitionChangedEvent();

    /**
     * Version used when creating DSS files; getVersionId gives 6 or 7 and getVersionName the
     * display text.
     */
    enum DSSFileCreateVersion {
        V6("DSS Version 6", 6),
        V7("DSS Version 7", 7);

        /**
         * Package-private and not final; read them through the getters.
         */
        String _versionName;
        int _versionId;

        DSSFileCreateVersion(String versionName, int versionId) {
            _versionName = versionName;
            _versionId = versionId;
        }

        public String getVersionName() {
            return _versionName;
        }

        public int getVersionId() {
            return _versionId;
        }
    }

    /**
     * current TempFile location
     * @return
     */
    String getTempfilesLocation();
    DSSFileCreateVersion getDssFileCreateVersion();
    void setDssFileCreateVersion(DSSFileCreateVersion dssFileCreateVersion);
    void setDssFileCreateVersion(DSSFileCreateVersion dssFileCreateVersion, boolean useInherited);
    boolean isDssFileCreateVersionInherited();

    /**
     * current ZIP file unzip location
     * @param location
     */
    void setZipFileUnzipLocation(String location);
    void setZipFileUnzipLocation(String location, boolean useInherited);
    boolean isZipFileUnzipLocationInherited();

    List<IVectorDataReader> getBordersAndLayers();

    /**
     * Sets the settings for what, if any, shapefiles are to be shown on the map and
     * what attribute is to be used to display and how.
     *
     * If null is passed, then the list is explicitly set to empty (a change will then result
     * in an event being fired - null does not get saved ever).
     *
     * @param bordersAndLayers collection of border and layers information
     */
    void setBordersAndLayers(List<IVectorDataReader> bordersAndLayers);
    void setBordersAndLayers(List<IVectorDataReader> bordersAndLayers, boolean useInherited);

    void fireBordersAndLayersPropertyChangedEvent();

    boolean isBordersAndLayersInherited();

    void includeBordersAndLayersInView(List<IVectorDataReader> borders);

    List<IVectorDataReader> getBasinAverageBordersAndLayers();

    /**
     * Basin-average borders are deprecated along with the basin-average map file location methods
     * below.
     */
    @Deprecated
    void setBasinAverageBordersAndLayers(List<IVectorDataReader> bordersAndLayers);
    @Deprecated
    void setBasinAverageBordersAndLayers(List<IVectorDataReader> bordersAndLayers, boolean useInherited);
    @Deprecated
    void fireBasinAverageBordersAndLayersPropertyChangedEvent();
    @Deprecated
    boolean isBasinAverageBordersAndLayersInherited();
    @Deprecated
    void includeBasinAverageBordersAndLayersInView(List<IVectorDataReader> borders);

    Color getMapWindowBackgroundColor();
    void setMapWindowBackgroundColor(Color mapWindowBackgroundColor);
    void setMapWindowBackgroundColor(Color mapWindowBackgroundColor, boolean useInherited);
    boolean isMapWindowBackgroundColorInherited();

    TimeZone getTimeZoneForDisplay();
    void setTimeZoneForDisplay(TimeZone timeZone);
    void setTimeZoneForDisplay(TimeZone timeZone, boolean useInherited);
    boolean isTimeZoneForDisplayInherited();

    ICoordinateConversion getMapProjectionCoordinateConverter();
    void setMapProjectionCoordinateConverter(ICoordinateConversion mapProjectionCoordinateConverter);
    void setMapProjectionCoordinateConverter(ICoordinateConversion mapProjectionCoordinateConverter, boolean useInherited);
    boolean isMapProjectionCoordinateConverterInherited();

    boolean isProjectionCoordinatesAdjustedForData();
    /**
     * Takes a boxed Boolean while the getter returns boolean, so a null argument has no plain
     * boolean form; how it is stored is up to the implementation.
     */
    void setProjectionCoordinatesAdjustedForData(Boolean coordinateSystemAdjustedForData);
    void setProjectionCoordinatesAdjustedForData(Boolean coordinateSystemAdjustedForData, boolean useInherited);
    boolean isProjectionCoordinatesAdjustedForDataInherited();

    ILayerControlSettings getLayerControl();
    void setLayerControl(ILayerControlSettings layerControlSettings);
    void setLayerControl(ILayerControlSettings layerControlSettings, boolean useInherited);
    boolean isLayerControlInherited();

    void setTimeSeriesSaveOptions(ITimeSeriesSaveOptions saveOpt);
    ITimeSeriesSaveOptions getTimeSeriesSaveOptions();
    boolean isTimeSeriesSaveOptionsInherited();
    void setTimeSeriesSaveOptions(ITimeSeriesSaveOptions saveOpt, boolean useInherited);

    /**
     * Same split between a boxed setter and a primitive getter as the projection adjustment
     * setting above.
     */
    boolean getGriddedDataPolygonAvgCompMethodUsingGridCellAvg();
    void setGriddedDataPolygonAvgCompMethodUsingGridCellAvg(Boolean usingGridCellAvg);
    boolean isGriddedDataPolygonAvgCompMethodUsingGridCellAvgInherited();
    void setGriddedDataPolygonAvgCompMethodUsingGridCellAvg(Boolean usingGridCellAvg, boolean useInherited);

    /**
     * toString returns the description, so UI lists show it; use name() when the constant's
     * identifier is needed.
     */
    enum ImageRotationCenterpointChoice {
        MapPanelCenter("Map Panel Center"),
        GeometricTinCenter("Geometric Tin Center"),
        WeightedTinCenter("Weighted Tin Center"),
        UserDefined("User Defined");

        String _description;

        ImageRotationCenterpointChoice(String description) {
            _description = description;
        }

        @Override
        public String toString() {
            return _description;
        }
    }

    ImageRotationCenterpointChoice getRotationCenterpointChoice();
    void setRotationCenterpointChoice(ImageRotationCenterpointChoice imageRotationCenterpointChoice);
    void setRotationCenterpointChoice(ImageRotationCenterpointChoice imageRotationCenterpointChoice, boolean useInherited);
    boolean isRotationCenterpointChoiceInherited();

    /**
     * Unlike most settings here, the TIN provider manager has no useInherited setter or inherited
     * query.
     */
    ITINProviderManager getTinProviderManager();

    void setTinProviderManager(ITINProviderManager tinProviderManager);

    void fireTinProviderSettingsChangedEvent();

    // Map File storage methods begin-----------------------------------------------------------
    String getMapFilesLocation();

    /**
     * Set maps location - leaving the strength of the value unchanged
     * @param mapFilesLocation the location
     */
    void setMapFilesLocation(String mapFilesLocation);
    /**
     * Set maps location - upgrading to an explicit strength
     * @param mapFilesLocation the location
     * @param explicit if true - then upgrade the "explicitness" of this value
     */
    void setMapFilesLocation(String mapFilesLocation, boolean explicit);
    /**
     * Returns true if the value is weak and the value that is being used is actually pulled from more general workspace policy
     * @return
     */
    boolean isMapFilesLocationInherited();

    /**
     * Deprecated along with the basin-average borders and layers methods above.
     */
    @Deprecated
    String getBasinAverageMapFilesLocation();

    @Deprecated
    void setBasinAverageMapFilesLocation(String mapFilesLocation);
    @Deprecated
    void setBasinAverageMapFilesLocation(String mapFilesLocation, boolean explicit);
    @Deprecated
    boolean isBasinAverageMapFilesLocationInherited();

    String getAnnotationFilesLocation();

    /**
     * The flag on the map and annotation file location setters is named explicit rather than
     * useInherited; check which sense an implementation expects before passing it.
     */
    void setAnnotationFilesLocation(String annotationFilesLocation);
    void setAnnotationFilesLocation(String annotationFilesLocation, boolean explicit);
    boolean isAnnotationFilesLocationInherited();

    List<IAnnotationFile> getAnnotationFiles(boolean overrideActiveOnly);

    void setAnnotationFiles(List<IAnnotationFile> annotationFiles);
    void setAnnotationFiles(List<IAnnotationFile> annotationFiles, boolean useInherited);
    boolean isAnnotationLayerInherited();
    void fireAnnotationLayerPropertyChangedEvent();
    // Map File storage methods end-----------------------------------------------------------

    boolean isTreeActive();

    boolean isActive();
    void setActive(boolean active);

    boolean isHidden();
    void setHidden(boolean hidden);

    void fireZoomToMapEvent(IVectorDataReader border, boolean include);
    void fireZoomToMapEvent(List<IVectorDataReader> borders, boolean include);
    void fireZoomToMapEvent(MinMaxBox box, ICoordinateConversion converter, boolean include);

    Map<String, Object> getWeakProperties();

    /**
     * Remove listeners added here with removeWeakPropertyChangeListener once they no longer need
     * events.
     */
    void addWeakPropertyChangeListener(PropertyChangeListener listener);
    void removeWeakPropertyChangeListener(PropertyChangeListener listener);

    String getPreferredDisplayUnits();
    String getPreferredDisplayUnits(String units);
    void setPreferredDisplayUnits(String units);

    /**
     * Interface methods are public anyway; the modifier changes nothing.
     */
    public boolean isTinDataModified();

    void setTinDataModified(boolean modified);

    /**
     * Accepts any property name despite the parameter name; pass one of the constants above, such
     * as TINMODIFICATIONCHANGED.
     */
    void firePropertyChange(String tinmodificationchanged);

    String getListingOfModifiedChildren();
}
