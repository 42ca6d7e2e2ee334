/*
 * Holds one level of a chain of settings in which a null field means "inherit". Getters return the
 * local value or ask _parent, and each is...Inherited method tests the local field for null.
 * loadSettings reads every key from the preferences node, leaving missing keys null. saveSettings
 * writes the local values back and removes the keys of null ones, so an inherited value is still
 * inherited after a reload. Setters store the value and fire a property change to the listeners.
 * Events from the owned TIN provider manager and layer control are relayed the same way. Map
 * lists, annotation files and the projection are stored as text and rebuilt on load, and the
 * coincident-point aggregation options live in a child node.
 */
package hec.metvue.gui.prefs.workspace;

import hec.metvue.annotation.AnnotationFile;
import hec.metvue.base.util.UnitAliasFactory;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.Lfm;
import hec.metvue.util.conversion.StandardHydrologicGridConversion;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.geo.io.GeoDataIO;
import hec.metvue.util.geo.io.VectorDataFactory;
import hec.metvue.util.interfaces.annotation.IAnnotationFile;
import hec.metvue.util.interfaces.coordinate.ICoordinateSystemDefinition;
import hec.metvue.util.interfaces.prefs.IAggregationOptions;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.IDepthAreaDurationOptions;
import hec.metvue.util.interfaces.prefs.ILayerControlSettings;
import hec.metvue.util.interfaces.prefs.ITimeSeriesSaveOptions;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.temporaltransformation.DefaultAggregationOptions;
import hec.metvue.util.util.DataType;
import hec.metvue.util.util.ErrorMessage;
import hec.metvue.util.util.WeakPropertyChangeSupport;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The settings that the workstation, its work sessions and their map panels have in common. A
 * null value means the setting is inherited from the parent; the workstation has no parent and
 * fills every value in on load. Changes fire the ICommonWorkspaceSettings events to the weak
 * listeners. The common values are kept in the settings' own preferences node.
 */
public abstract class CommonWorkspaceSettings implements ICommonWorkspaceSettings, PropertyChangeListener {

    /**
     * The preference keys. Renaming one leaves values already stored under the old key unread.
     */
    private static final String DSS_VERSION = "dssfilecreateversion";
    private static final String ZIP_LOCATION = "zipfileunziplocation";
    private static final String MAP_FILES_LOCATION = "mapfileslocation";
    private static final String BASIN_MAP_FILES_LOCATION = "basinaveragemapfileslocation";
    private static final String ANNOTATION_FILES_LOCATION = "annotationfileslocation";
    private static final String ANNOTATION_FILES = "annotationfiles";
    private static final String BORDERS_AND_LAYERS = "bordersandlayers";
    private static final String BASIN_BORDERS_AND_LAYERS = "basinaveragebordersandlayers";
    private static final String BACKGROUND_COLOR = "mapwindowbackgroundcolor";
    private static final String TIMEZONE = "timezonefordisplay";
    private static final String PROJECTION_WKT = "mapprojectionwkt";
    private static final String PROJECTION = "mapprojection";
    private static final String ADJUSTED_FOR_DATA = "projectioncoordinatesadjustedfordata";
    private static final String GRID_CELL_AVG = "griddeddatapolygonavgcompmethodisgridcellavg";
    private static final String ROTATION_CHOICE = "imagerotationcenterpointchoice";
    private static final String DISPLAY_UNITS = "preferreddisplayunits";
    private static final String ACTIVE = "active";
    private static final String HIDDEN = "hidden";
    private static final String AGGREGATION_NODE = "aggregationoptions";
    private static final String SCALE_NAME = "scalename";
    private static final String PALETTE_NAME = "palettename";
    private static final String ATTRIBUTE_SCHEMA_NAME = "attributeschemaname";

    // where the project file's read errors are reported
    protected static final Logger LOGGER = Logger.getLogger(CommonWorkspaceSettings.class.getName());

    /**
     * Null only at the root. Getters that ask _parent without a null check depend on the root
     * holding its own value.
     */
    protected final ICommonWorkspaceSettings _parent;
    protected Preferences _node;
    protected String _name;
    protected final WeakPropertyChangeSupport _propertyChangeHandler = new WeakPropertyChangeSupport(this);
    /**
     * Handed out as is by getWeakProperties for callers to keep values in; it is neither loaded
     * nor saved.
     */
    private final Map<String, Object> _weakProperties = new HashMap<>();

    protected DSSFileCreateVersion _dssFileCreateVersion;
    protected String _zipFileUnzipLocation;
    protected String _mapFilesLocation;
    protected String _basinAverageMapFilesLocation;
    protected String _annotationFilesLocation;
    protected List<IVectorDataReader> _bordersAndLayers;
    protected List<IVectorDataReader> _basinAverageBordersAndLayers;
    protected List<IAnnotationFile> _annotationFiles;
    protected Color _mapWindowBackgroundColor;
    protected TimeZone _timezoneForDisplay;
    protected ICoordinateConversion _mapProjectionCoordinateConverter;
    protected Boolean _projectionCoordinatesAdjustedForData;
    protected Boolean _griddedDataPolygonAvgCompMethodIsGridCellAvg;
    protected ImageRotationCenterpointChoice _imageRotationCenterpointChoice;
    protected ITimeSeriesSaveOptions _timeSeriesSaveOptions;
    protected ILayerControlSettings _layerControl;
    protected ITINProviderManager _tinProviderManager;
    protected String _preferredDisplayUnits;
    protected String _scaleName;
    protected String _paletteName;
    protected String _attributeSchemaName;
    /**
     * These two are plain booleans, so they are never inherited; isTreeActive combines _active up
     * the chain.
     */
    protected boolean _active = true;
    protected boolean _hidden;
    /**
     * Always local and never replaced; loadSettings refills it in place.
     */
    private final AggregationOptions _aggregationOptions = new AggregationOptions();

    /**
     * @param parent the settings inherited from, null for the workstation
     * @param node where the settings are kept
     * @param name the settings' name
     */
    protected CommonWorkspaceSettings(ICommonWorkspaceSettings parent, Preferences node, String name) {
        _parent = parent;
        _node = node;
        _name = name;
    }

    /**
     * Reads the common settings from the node; values not stored stay null (inherited).
     *
     * @return the errors met
     */
    protected List<ErrorMessage> loadSettings() {
        List<ErrorMessage> errors = new ArrayList<>();
        // All plain values share one try, so the first failure, such as an unknown enum name,
        // skips the rest with a single error. The fields after it keep whatever they held before.
        try {
            String s = _node.get(DSS_VERSION, null);
            _dssFileCreateVersion = s == null ? null : DSSFileCreateVersion.valueOf(s);
            _zipFileUnzipLocation = _node.get(ZIP_LOCATION, null);
            _mapFilesLocation = _node.get(MAP_FILES_LOCATION, null);
            _basinAverageMapFilesLocation = _node.get(BASIN_MAP_FILES_LOCATION, null);
            _annotationFilesLocation = _node.get(ANNOTATION_FILES_LOCATION, null);
            s = _node.get(BACKGROUND_COLOR, null);
            // Stored as the signed ARGB int from Color.getRGB(), e.g. "-1" for opaque white; true
            // keeps the alpha.
            _mapWindowBackgroundColor = s == null ? null : new Color(Integer.parseInt(s), true);
            s = _node.get(TIMEZONE, null);
            // TimeZone.getTimeZone returns GMT for an unknown ID instead of failing.
            _timezoneForDisplay = s == null ? null : TimeZone.getTimeZone(s);
            s = _node.get(ADJUSTED_FOR_DATA, null);
            // Boolean.valueOf reads anything other than "true", in any case, as false.
            _projectionCoordinatesAdjustedForData = s == null ? null : Boolean.valueOf(s);
            s = _node.get(GRID_CELL_AVG, null);
            _griddedDataPolygonAvgCompMethodIsGridCellAvg = s == null ? null : Boolean.valueOf(s);
            s = _node.get(ROTATION_CHOICE, null);
            _imageRotationCenterpointChoice = s == null ? null : ImageRotationCenterpointChoice.valueOf(s);
            _preferredDisplayUnits = _node.get(DISPLAY_UNITS, null);
            _scaleName = _node.get(SCALE_NAME, null);
            _paletteName = _node.get(PALETTE_NAME, null);
            _attributeSchemaName = _node.get(ATTRIBUTE_SCHEMA_NAME, null);
            // Never inherited: missing keys mean active and not hidden.
            _active = _node.getBoolean(ACTIVE, true);
            _hidden = _node.getBoolean(HIDDEN, false);
            // The child node is created if missing, so an empty child simply leaves every type at
            // its default.
            _aggregationOptions.load(_node.node(AGGREGATION_NODE));
            _bordersAndLayers = loadMaps(BORDERS_AND_LAYERS);
            _basinAverageBordersAndLayers = loadMaps(BASIN_BORDERS_AND_LAYERS);
            String stored = _node.get(ANNOTATION_FILES, null);
            // A stored empty string means an explicit empty list, which is different from a
            // missing key, which inherits.
            _annotationFiles = stored == null ? null : new ArrayList<IAnnotationFile>();
            // Each line holds a file path and, after a tab, its active flag, as saveSettings
            // writes them.
            for (String line : stored == null || stored.isEmpty() ? new String[0] : stored.split("\n")) {
                String[] fields = line.split("\t");
                // Each file has its own try, so one that fails is reported and skipped while the
                // others still load.
                try {
                    AnnotationFile file = new AnnotationFile(new java.io.File(fields[0]));
                    // A line without the second field counts as active.
                    file.setActive(fields.length < 2 || Boolean.parseBoolean(fields[1]));
                    _annotationFiles.add(file);
                } catch (Exception e) {
                    errors.add(new ErrorMessage(Level.SEVERE, "Annotation file load error for [" + _name + "]. Error was " + e.getMessage()));
                }
            }
        } catch (Exception e) {
            errors.add(new ErrorMessage(Level.SEVERE,
                    "Settings load error for [" + _name + "]. Error was " + e.getMessage()));
        }
        // Kept apart from the first try, so a projection failure and a failure of the plain values
        // are reported separately and neither stops the other.
        try {
            _mapProjectionCoordinateConverter = loadConverter(_node.get(PROJECTION, null), _node.get(PROJECTION_WKT, null));
        } catch (Exception e) {
            // A failed projection leaves the field null, so it is inherited.
            _mapProjectionCoordinateConverter = null;
            errors.add(new ErrorMessage(Level.SEVERE,
                    "Map projection load error for [" + _name + "]. Error was " + e.getMessage()));
        }
        return errors;
    }

    /**
     * Writes the settings held here (not the inherited ones) to the node.
     */
    @Override
    public void saveSettings() throws Exception {
        // put() removes the key for a null value, so an inherited value leaves nothing stored and
        // reloads as inherited.
        put(DSS_VERSION, _dssFileCreateVersion == null ? null : _dssFileCreateVersion.name());
        put(ZIP_LOCATION, _zipFileUnzipLocation);
        put(MAP_FILES_LOCATION, _mapFilesLocation);
        put(BASIN_MAP_FILES_LOCATION, _basinAverageMapFilesLocation);
        put(ANNOTATION_FILES_LOCATION, _annotationFilesLocation);
        // getRGB keeps the alpha, matching the true passed to Color in loadSettings.
        put(BACKGROUND_COLOR, _mapWindowBackgroundColor == null ? null
                : Integer.toString(_mapWindowBackgroundColor.getRGB()));
        put(TIMEZONE, _timezoneForDisplay == null ? null : _timezoneForDisplay.getID());
        // The WKT is written for any converter. The text form is written only when the converter
        // has a projection type, and loadConverter tries that text first.
        put(PROJECTION_WKT, _mapProjectionCoordinateConverter == null ? null
                : _mapProjectionCoordinateConverter.getWKT());
        put(PROJECTION, _mapProjectionCoordinateConverter == null || _mapProjectionCoordinateConverter.getProjectionType() == null
                ? null : _mapProjectionCoordinateConverter.toString());
        put(ADJUSTED_FOR_DATA, _projectionCoordinatesAdjustedForData == null ? null
                : _projectionCoordinatesAdjustedForData.toString());
        put(GRID_CELL_AVG, _griddedDataPolygonAvgCompMethodIsGridCellAvg == null ? null
                : _griddedDataPolygonAvgCompMethodIsGridCellAvg.toString());
        put(ROTATION_CHOICE, _imageRotationCenterpointChoice == null ? null
                : _imageRotationCenterpointChoice.name());
        put(DISPLAY_UNITS, _preferredDisplayUnits);
        put(SCALE_NAME, _scaleName);
        put(PALETTE_NAME, _paletteName);
        put(ATTRIBUTE_SCHEMA_NAME, _attributeSchemaName);
        // Always written, since these two are never inherited.
        _node.putBoolean(ACTIVE, _active);
        _node.putBoolean(HIDDEN, _hidden);
        // Rewrites the whole aggregation child node; see AggregationOptions.save.
        _aggregationOptions.save(_node.node(AGGREGATION_NODE));
        put(BORDERS_AND_LAYERS, mapsToString(_bordersAndLayers));
        put(BASIN_BORDERS_AND_LAYERS, mapsToString(_basinAverageBordersAndLayers));
        StringBuilder annotationFiles = new StringBuilder();
        for (IAnnotationFile file : _annotationFiles == null ? new ArrayList<IAnnotationFile>() : _annotationFiles) {
            // a file never saved has no name to keep
            if (file.getFilename() != null) {
                annotationFiles.append(file.getFilename()).append('\t').append(file.isActive()).append('\n');
            }
        }
        // A local list with no saved files writes "", which stays an explicit empty list; only a
        // null list removes the key.
        put(ANNOTATION_FILES, _annotationFiles == null ? null : annotationFiles.toString());
        // Only options held at this level are saved here, not those reached through the parent.
        if (_timeSeriesSaveOptions != null && !isTimeSeriesSaveOptionsInherited()) {
            _timeSeriesSaveOptions.saveSettings();
        }
        // Saved whenever one is set, since this manager is never inherited.
        if (_tinProviderManager != null) {
            _tinProviderManager.saveSettings();
        }
    }

    /**
     * The maps held here, a line each: the map's file, a tab, whether it is active, a tab, whether
     * it is marked a basin-average map.
     */
    private static String mapsToString(List<IVectorDataReader> maps) {
        // Null stays null, so the key is removed and the list is inherited; an empty list gives ""
        // and stays local.
        if (maps == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (IVectorDataReader map : maps) {
            sb.append(map.getMapIdentifier()).append('\t').append(map.isActive()).append('\t').append(map.isBasinAverage()).append('\n');
        }
        return sb.toString();
    }

    /**
     * @return the maps stored under the key, null (inherited) when none are stored
     */
    private List<IVectorDataReader> loadMaps(String key) throws Exception {
        String stored = _node.get(key, null);
        if (stored == null) {
            return null;
        }
        List<IVectorDataReader> maps = new ArrayList<>();
        // split drops the trailing empty string, and the single empty line that "" yields is
        // skipped below.
        for (String line : stored.split("\n")) {
            String[] fields = line.split("\t");
            // a basin-average map is a reader of its own, so it is switched apart from the same file as a border
            IVectorDataReader map = line.isEmpty() ? null : !key.equals(BASIN_BORDERS_AND_LAYERS) ? GeoDataIO.getGeoDataProcessor(fields[0])
                    : GeoDataIO.getGeoDataProcessors(null, fields[0], null, VectorDataFactory.FILEOVERWRITEOPTION.never, false).stream().findFirst().orElse(null);
            // A file that yields no reader is dropped without an error. Exceptions thrown by
            // GeoDataIO go to the outer try in loadSettings.
            if (map != null) {
                // Missing fields default to active and not basin-average.
                map.setActive(fields.length < 2 || Boolean.parseBoolean(fields[1]));
                map.setIsBasinAverage(fields.length > 2 && Boolean.parseBoolean(fields[2]));
                maps.add(map);
            }
        }
        return maps;
    }

    /**
     * Rebuilds the converter of the projection type chosen from its text (toString), so the type
     * and its parameters come back; a custom one by its definition's name; any other from its WKT.
     */
    private static ICoordinateConversion loadConverter(String text, String wkt) {
        // A null text becomes [""], which matches no case, so the WKT decides.
        String[] p = text == null ? new String[] {""} : text.split(",");
        // The first comma field picks the type, and the rest are the constructor's arguments in
        // order. Too few fields throw ArrayIndexOutOfBoundsException, which loadSettings reports.
        switch (p[0]) {
            // Geographic is given the whole text, not the split fields.
            case "Geographic": return new Geographic(text);
            case "Lfm": return new Lfm(Double.parseDouble(p[1]));
            // UTM needs five fields: the type, an ellipsoid name for EarthEllipsoid.getType, an
            // integer, a boolean, and a text field.
            case "Utm": return new hec.metvue.util.conversion.UtmConversion(hec.metvue.util.conversion.EarthEllipsoid.getType(p[1]), Integer.parseInt(p[2]), Boolean.parseBoolean(p[3]), p[4]);
            case "Stereographic": return new hec.metvue.util.conversion.StereographicConversion(Double.parseDouble(p[1]), Double.parseDouble(p[2]),
                    Double.parseDouble(p[3]), Double.parseDouble(p[4]), Double.parseDouble(p[5]), p[6]);
            case "AlbersEqualArea": return new hec.metvue.util.conversion.AlbersEqualAreaConversion(Double.parseDouble(p[1]), Double.parseDouble(p[2]),
                    Double.parseDouble(p[3]), Double.parseDouble(p[4]), Double.parseDouble(p[5]), Double.parseDouble(p[6]), p[7]);
            case "StandardHydrologicGrid": return new StandardHydrologicGridConversion(Double.parseDouble(p[1]), Double.parseDouble(p[2]),
                    Double.parseDouble(p[3]), Double.parseDouble(p[4]), Double.parseDouble(p[5]), Double.parseDouble(p[6]), p[7], Double.parseDouble(p[8]));
            default:
                // Text with no known type is looked up by name among the coordinate-system
                // definitions of the workstation manager. Such a definition is itself an
                // ICoordinateConversion.
                ICoordinateSystemDefinition custom = text == null ? null
                        : WorkstationManager.getWorkstationManager().getCoordinateSystemManager().getCoordinateSystemDefinitions().get(text);
                // With neither a definition nor WKT, the result is null, so the projection is
                // inherited.
                return custom != null ? custom : wkt == null ? null : new GeotoolsCoordinateConverter(wkt);
        }
    }

    /**
     * Null removes the key, so an absent key always means inherited on the next load.
     */
    private void put(String key, String value) {
        if (value == null) {
            _node.remove(key);
        } else {
            _node.put(key, value);
        }
    }

    @Override
    public void deleteSettings() {
        try {
            // Preferences.clear removes this node's own keys only; child nodes such as the
            // aggregation options remain.
            _node.clear();
        } catch (BackingStoreException ex) {
        }
    }

    @Override
    public ICommonWorkspaceSettings getParent() {
        return _parent;
    }

    @Override
    public IAggregationOptions getAggregationOptions() {
        return _aggregationOptions;
    }

    @Override
    public String getName() {
        return _name;
    }

    /**
     * @return the name, by which lists such as Show Hidden show the settings
     */
    @Override
    public String toString() {
        return _name;
    }

    /**
     * @return the parent's identifier with this settings' name added under its class name
     */
    @Override
    public LogSourceIdentifier getDescriptiveName() {
        // The parent's entries go in first, then this level's, keyed by the runtime subclass's
        // simple name, so each level in the chain adds its own entry.
        LogSourceIdentifier identifier = new LogSourceIdentifier();
        if (_parent != null) {
            identifier.putAll(_parent.getDescriptiveName());
        }
        identifier.put(getClass().getSimpleName(), _name);
        return identifier;
    }

    @Override
    public Preferences getNode() {
        return _node;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // events of the owned provider manager and layer control reach this settings' listeners
        if (evt.getSource() == _tinProviderManager || evt.getSource() == _layerControl) {
            _propertyChangeHandler.firePropertyChange(evt.getPropertyName(), evt.getOldValue(),
                    evt.getNewValue());
        }
    }

    @Override
    public void firePropertyChange(String propertyName) {
        // The old value is null and the new value is the settings object itself, so listeners read
        // the changed setting from it.
        _propertyChangeHandler.firePropertyChange(propertyName, null, this);
    }

    @Override
    public void fireUnitSystemChangedEvent() {
        firePropertyChange(UNITSYSTEMCHANGED);
    }

    @Override
    public void fireScaleDefinitionChangedEvent() {
        firePropertyChange(SCALEDEFINITIONCHANGED);
    }

    @Override
    public void firePaletteDefinitionChangedEvent() {
        firePropertyChange(PALETTEDEFINITIONCHANGED);
    }

    @Override
    public void fireAttributeSchemaDefinitionChangedEvent() {
        firePropertyChange(ATTRIBUTEDEFINITIONCHANGED);
    }

    @Override
    public IDepthAreaDurationOptions getDepthAreaDurationOptions() {
        // Never stored at this level; always taken from the parent.
        return _parent.getDepthAreaDurationOptions();
    }

    @Override
    public String getScaleName() {
        return _scaleName != null ? _scaleName : _parent.getScaleName();
    }

    @Override
    public boolean isScaleNameInherited() {
        return _scaleName == null;
    }

    @Override
    public void setScaleName(String name) {
        setScaleName(name, false);
    }

    @Override
    public void setScaleName(String name, boolean useInherited) {
        // Old and new are both effective names, so setting null reports the inherited name as the
        // new value.
        String old = getScaleName();
        _scaleName = name;
        _propertyChangeHandler.firePropertyChange(SCALENAMECHANGED, old, getScaleName());
    }

    @Override
    public String getPaletteName() {
        return _paletteName != null ? _paletteName : _parent.getPaletteName();
    }

    @Override
    public boolean isPaletteNameInherited() {
        return _paletteName == null;
    }

    @Override
    public void setPaletteName(String name) {
        setPaletteName(name, false);
    }

    @Override
    public void setPaletteName(String name, boolean useInherited) {
        String old = getPaletteName();
        _paletteName = name;
        _propertyChangeHandler.firePropertyChange(PALETTENAMECHANGED, old, getPaletteName());
    }

    @Override
    public String getAttributeSchemaName() {
        return _attributeSchemaName != null ? _attributeSchemaName : _parent.getAttributeSchemaName();
    }

    @Override
    public boolean isAttributeSchemaNameInherited() {
        return _attributeSchemaName == null;
    }

    @Override
    public void setAttributeSchemaName(String name) {
        setAttributeSchemaName(name, false);
    }

    @Override
    public void setAttributeSchemaName(String name, boolean useInherited) {
        String old = getAttributeSchemaName();
        _attributeSchemaName = name;
        _propertyChangeHandler.firePropertyChange(ATTRIBUTENAMECHANGED, old, getAttributeSchemaName());
    }

    @Override
    public String getTempfilesLocation() {
        return System.getProperty("java.io.tmpdir");
    }

    @Override
    public DSSFileCreateVersion getDssFileCreateVersion() {
        return _dssFileCreateVersion != null ? _dssFileCreateVersion : _parent.getDssFileCreateVersion();
    }

    @Override
    public void setDssFileCreateVersion(DSSFileCreateVersion dssFileCreateVersion) {
        setDssFileCreateVersion(dssFileCreateVersion, false);
    }

    @Override
    public void setDssFileCreateVersion(DSSFileCreateVersion dssFileCreateVersion, boolean useInherited) {
        // No change event is fired for this setting.
        _dssFileCreateVersion = dssFileCreateVersion;
    }

    @Override
    public boolean isDssFileCreateVersionInherited() {
        return _dssFileCreateVersion == null;
    }

    public String getZipFileUnzipLocation() {
        // At the root the local value is returned even when null. Below the root the parent must
        // be a CommonWorkspaceSettings, since it is cast to one.
        return _zipFileUnzipLocation != null || _parent == null ? _zipFileUnzipLocation
                : ((CommonWorkspaceSettings) _parent).getZipFileUnzipLocation();
    }

    @Override
    public void setZipFileUnzipLocation(String location) {
        setZipFileUnzipLocation(location, false);
    }

    @Override
    public void setZipFileUnzipLocation(String location, boolean useInherited) {
        String old = getZipFileUnzipLocation();
        _zipFileUnzipLocation = location;
        _propertyChangeHandler.firePropertyChange(ZIPFILEUNZIPLOCATIONCHANGED, old, getZipFileUnzipLocation());
    }

    @Override
    public boolean isZipFileUnzipLocationInherited() {
        return _zipFileUnzipLocation == null;
    }

    @Override
    public List<IVectorDataReader> getBordersAndLayers() {
        return _bordersAndLayers != null ? _bordersAndLayers : _parent.getBordersAndLayers();
    }

    @Override
    public void setBordersAndLayers(List<IVectorDataReader> bordersAndLayers) {
        setBordersAndLayers(bordersAndLayers, false);
    }

    @Override
    public void setBordersAndLayers(List<IVectorDataReader> bordersAndLayers, boolean useInherited) {
        _bordersAndLayers = bordersAndLayers;
        fireBordersAndLayersPropertyChangedEvent();
    }

    @Override
    public void fireBordersAndLayersPropertyChangedEvent() {
        _propertyChangeHandler.firePropertyChange(BORDERSANDLAYERSCHANGED, null, getBordersAndLayers());
    }

    @Override
    public boolean isBordersAndLayersInherited() {
        return _bordersAndLayers == null;
    }

    @Override
    public void includeBordersAndLayersInView(List<IVectorDataReader> borders) {
        if (borders == null) {
            return;
        }
        // Adds to the effective list, which is the parent's own list object when this level
        // inherits. Readers already present, by equals, are not added twice.
        List<IVectorDataReader> current = getBordersAndLayers();
        for (IVectorDataReader border : borders) {
            if (!current.contains(border)) {
                current.add(border);
            }
        }
        fireBordersAndLayersPropertyChangedEvent();
    }

    @Override
    public List<IVectorDataReader> getBasinAverageBordersAndLayers() {
        return _basinAverageBordersAndLayers != null ? _basinAverageBordersAndLayers
                : _parent.getBasinAverageBordersAndLayers();
    }

    @Override
    public void setBasinAverageBordersAndLayers(List<IVectorDataReader> bordersAndLayers) {
        setBasinAverageBordersAndLayers(bordersAndLayers, false);
    }

    @Override
    public void setBasinAverageBordersAndLayers(List<IVectorDataReader> bordersAndLayers, boolean useInherited) {
        _basinAverageBordersAndLayers = bordersAndLayers;
        fireBasinAverageBordersAndLayersPropertyChangedEvent();
    }

    @Override
    public void fireBasinAverageBordersAndLayersPropertyChangedEvent() {
        _propertyChangeHandler.firePropertyChange(BASINAVERAGEBORDERSANDLAYERSCHANGED, null,
                getBasinAverageBordersAndLayers());
    }

    @Override
    public boolean isBasinAverageBordersAndLayersInherited() {
        return _basinAverageBordersAndLayers == null;
    }

    @Override
    public void includeBasinAverageBordersAndLayersInView(List<IVectorDataReader> borders) {
        if (borders == null) {
            return;
        }
        // As with the borders, an inheriting level adds to the parent's list object.
        List<IVectorDataReader> current = getBasinAverageBordersAndLayers();
        for (IVectorDataReader border : borders) {
            if (!current.contains(border)) {
                current.add(border);
            }
        }
        fireBasinAverageBordersAndLayersPropertyChangedEvent();
    }

    @Override
    public Color getMapWindowBackgroundColor() {
        return _mapWindowBackgroundColor != null ? _mapWindowBackgroundColor
                : _parent.getMapWindowBackgroundColor();
    }

    @Override
    public void setMapWindowBackgroundColor(Color mapWindowBackgroundColor) {
        setMapWindowBackgroundColor(mapWindowBackgroundColor, false);
    }

    @Override
    public void setMapWindowBackgroundColor(Color mapWindowBackgroundColor, boolean useInherited) {
        _mapWindowBackgroundColor = mapWindowBackgroundColor;
        _propertyChangeHandler.firePropertyChange(MAPWINDOWBACKGROUNDCOLORCHANGED, null,
                getMapWindowBackgroundColor());
    }

    @Override
    public boolean isMapWindowBackgroundColorInherited() {
        return _mapWindowBackgroundColor == null;
    }

    @Override
    public TimeZone getTimeZoneForDisplay() {
        return _timezoneForDisplay != null ? _timezoneForDisplay : _parent.getTimeZoneForDisplay();
    }

    @Override
    public void setTimeZoneForDisplay(TimeZone timeZone) {
        setTimeZoneForDisplay(timeZone, false);
    }

    @Override
    public void setTimeZoneForDisplay(TimeZone timeZone, boolean useInherited) {
        _timezoneForDisplay = timeZone;
        _propertyChangeHandler.firePropertyChange(TIMEZONEFORDISPLAYCHANGED, null, getTimeZoneForDisplay());
    }

    @Override
    public boolean isTimeZoneForDisplayInherited() {
        return _timezoneForDisplay == null;
    }

    @Override
    public ICoordinateConversion getMapProjectionCoordinateConverter() {
        return _mapProjectionCoordinateConverter != null ? _mapProjectionCoordinateConverter
                : _parent.getMapProjectionCoordinateConverter();
    }

    @Override
    public void setMapProjectionCoordinateConverter(ICoordinateConversion mapProjectionCoordinateConverter) {
        setMapProjectionCoordinateConverter(mapProjectionCoordinateConverter, false);
    }

    @Override
    public void setMapProjectionCoordinateConverter(ICoordinateConversion mapProjectionCoordinateConverter,
            boolean useInherited) {
        // the map panels show the region they showed, taken from the old projection to the new
        ICoordinateConversion old = _mapProjectionCoordinateConverter != null || _parent == null
                ? _mapProjectionCoordinateConverter : _parent.getMapProjectionCoordinateConverter();
        // The old value was taken above from the effective converter, before the field is
        // overwritten.
        _mapProjectionCoordinateConverter = mapProjectionCoordinateConverter;
        _propertyChangeHandler.firePropertyChange(MAPPROJECTIONCOORDINATECONVERTERCHANGED, old,
                getMapProjectionCoordinateConverter());
    }

    @Override
    public boolean isMapProjectionCoordinateConverterInherited() {
        return _mapProjectionCoordinateConverter == null;
    }

    @Override
    public boolean isProjectionCoordinatesAdjustedForData() {
        return _projectionCoordinatesAdjustedForData != null ? _projectionCoordinatesAdjustedForData
                : _parent.isProjectionCoordinatesAdjustedForData();
    }

    @Override
    public void setProjectionCoordinatesAdjustedForData(Boolean coordinateSystemAdjustedForData) {
        setProjectionCoordinatesAdjustedForData(coordinateSystemAdjustedForData, false);
    }

    @Override
    public void setProjectionCoordinatesAdjustedForData(Boolean coordinateSystemAdjustedForData,
            boolean useInherited) {
        _projectionCoordinatesAdjustedForData = coordinateSystemAdjustedForData;
        _propertyChangeHandler.firePropertyChange(PROJECTIONCOORDINATESADJUSTEDFORDATACHANGED, null,
                isProjectionCoordinatesAdjustedForData());
    }

    @Override
    public boolean isProjectionCoordinatesAdjustedForDataInherited() {
        return _projectionCoordinatesAdjustedForData == null;
    }

    @Override
    public ILayerControlSettings getLayerControl() {
        return _layerControl != null ? _layerControl : _parent.getLayerControl();
    }

    @Override
    public void setLayerControl(ILayerControlSettings layerControlSettings) {
        setLayerControl(layerControlSettings, false);
    }

    @Override
    public void setLayerControl(ILayerControlSettings layerControlSettings, boolean useInherited) {
        _layerControl = layerControlSettings;
        _propertyChangeHandler.firePropertyChange(LAYERSETTINGSCHANGED, null, getLayerControl());
    }

    @Override
    public boolean isLayerControlInherited() {
        return _layerControl == null;
    }

    @Override
    public void setTimeSeriesSaveOptions(ITimeSeriesSaveOptions saveOpt) {
        setTimeSeriesSaveOptions(saveOpt, false);
    }

    @Override
    public ITimeSeriesSaveOptions getTimeSeriesSaveOptions() {
        return _timeSeriesSaveOptions != null ? _timeSeriesSaveOptions : _parent.getTimeSeriesSaveOptions();
    }

    @Override
    public boolean isTimeSeriesSaveOptionsInherited() {
        return _timeSeriesSaveOptions == null;
    }

    @Override
    public void setTimeSeriesSaveOptions(ITimeSeriesSaveOptions saveOpt, boolean useInherited) {
        _timeSeriesSaveOptions = saveOpt;
        _propertyChangeHandler.firePropertyChange(OUTPUTINFORMATIONCHANGED, null, getTimeSeriesSaveOptions());
    }

    @Override
    public boolean getGriddedDataPolygonAvgCompMethodUsingGridCellAvg() {
        return _griddedDataPolygonAvgCompMethodIsGridCellAvg != null
                ? _griddedDataPolygonAvgCompMethodIsGridCellAvg
                : _parent.getGriddedDataPolygonAvgCompMethodUsingGridCellAvg();
    }

    @Override
    public void setGriddedDataPolygonAvgCompMethodUsingGridCellAvg(Boolean usingGridCellAvg) {
        setGriddedDataPolygonAvgCompMethodUsingGridCellAvg(usingGridCellAvg, false);
    }

    @Override
    public boolean isGriddedDataPolygonAvgCompMethodUsingGridCellAvgInherited() {
        return _griddedDataPolygonAvgCompMethodIsGridCellAvg == null;
    }

    @Override
    public void setGriddedDataPolygonAvgCompMethodUsingGridCellAvg(Boolean usingGridCellAvg, boolean useInherited) {
        _griddedDataPolygonAvgCompMethodIsGridCellAvg = usingGridCellAvg;
        _propertyChangeHandler.firePropertyChange(GRIDDEDDATAPOLYGONAVGCOMPMETHODCHANGED, null,
                getGriddedDataPolygonAvgCompMethodUsingGridCellAvg());
    }

    @Override
    public ImageRotationCenterpointChoice getRotationCenterpointChoice() {
        return _imageRotationCenterpointChoice != null ? _imageRotationCenterpointChoice
                : _parent.getRotationCenterpointChoice();
    }

    @Override
    public void setRotationCenterpointChoice(ImageRotationCenterpointChoice imageRotationCenterpointChoice) {
        setRotationCenterpointChoice(imageRotationCenterpointChoice, false);
    }

    @Override
    public void setRotationCenterpointChoice(ImageRotationCenterpointChoice imageRotationCenterpointChoice,
            boolean useInherited) {
        _imageRotationCenterpointChoice = imageRotationCenterpointChoice;
        _propertyChangeHandler.firePropertyChange(IMAGEROTATIONCENTERPOINTCHOICECHANGED, null,
                getRotationCenterpointChoice());
    }

    @Override
    public boolean isRotationCenterpointChoiceInherited() {
        return _imageRotationCenterpointChoice == null;
    }

    @Override
    public ITINProviderManager getTinProviderManager() {
        // Not inherited: each level has its own manager or none.
        return _tinProviderManager;
    }

    @Override
    public void setTinProviderManager(ITINProviderManager tinProviderManager) {
        // propertyChange relays this manager's events only while it is the value held here.
        _tinProviderManager = tinProviderManager;
        fireTinProviderSettingsChangedEvent();
    }

    @Override
    public void fireTinProviderSettingsChangedEvent() {
        // as the provider manager's own event, whose listeners take the manager from it
        _propertyChangeHandler.firePropertyChange(TINPROVIDERSETTINGSCHANGED, null, getTinProviderManager());
    }

    @Override
    public String getMapFilesLocation() {
        // At the root a null location is returned as is, instead of asking a missing parent.
        return _mapFilesLocation != null || _parent == null ? _mapFilesLocation : _parent.getMapFilesLocation();
    }

    @Override
    public void setMapFilesLocation(String mapFilesLocation) {
        setMapFilesLocation(mapFilesLocation, false);
    }

    @Override
    public void setMapFilesLocation(String mapFilesLocation, boolean explicit) {
        _mapFilesLocation = mapFilesLocation;
        _propertyChangeHandler.firePropertyChange(MAPFILESEARCHLOCATIONCHANGED, null, getMapFilesLocation());
    }

    @Override
    public boolean isMapFilesLocationInherited() {
        return _mapFilesLocation == null;
    }

    @Override
    public String getBasinAverageMapFilesLocation() {
        return _basinAverageMapFilesLocation != null || _parent == null ? _basinAverageMapFilesLocation
                : _parent.getBasinAverageMapFilesLocation();
    }

    @Override
    public void setBasinAverageMapFilesLocation(String mapFilesLocation) {
        setBasinAverageMapFilesLocation(mapFilesLocation, false);
    }

    @Override
    public void setBasinAverageMapFilesLocation(String mapFilesLocation, boolean explicit) {
        _basinAverageMapFilesLocation = mapFilesLocation;
        _propertyChangeHandler.firePropertyChange(BASINAVERAGEMAPFILESEARCHLOCATIONCHANGED, null,
                getBasinAverageMapFilesLocation());
    }

    @Override
    public boolean isBasinAverageMapFilesLocationInherited() {
        return _basinAverageMapFilesLocation == null;
    }

    @Override
    public String getAnnotationFilesLocation() {
        return _annotationFilesLocation != null || _parent == null ? _annotationFilesLocation
                : _parent.getAnnotationFilesLocation();
    }

    @Override
    public void setAnnotationFilesLocation(String annotationFilesLocation) {
        setAnnotationFilesLocation(annotationFilesLocation, false);
    }

    @Override
    public void setAnnotationFilesLocation(String annotationFilesLocation, boolean explicit) {
        _annotationFilesLocation = annotationFilesLocation;
        _propertyChangeHandler.firePropertyChange(ANNOTATIONFILESEARCHLOCATIONCHANGED, null,
                getAnnotationFilesLocation());
    }

    @Override
    public boolean isAnnotationFilesLocationInherited() {
        return _annotationFilesLocation == null;
    }

    /**
     * @param overrideActiveOnly true for every annotation file, false for the active ones only
     */
    @Override
    public List<IAnnotationFile> getAnnotationFiles(boolean overrideActiveOnly) {
        // An inheriting level asks the parent for all of its files and filters by active here, so
        // the parent's filter does not run first.
        List<IAnnotationFile> files = _annotationFiles != null || _parent == null ? _annotationFiles
                : _parent.getAnnotationFiles(true);
        // Always a new list and never null, though it holds the same file objects.
        List<IAnnotationFile> result = new ArrayList<>();
        if (files != null) {
            for (IAnnotationFile file : files) {
                if (overrideActiveOnly || file.isActive()) {
                    result.add(file);
                }
            }
        }
        return result;
    }

    @Override
    public void setAnnotationFiles(List<IAnnotationFile> annotationFiles) {
        setAnnotationFiles(annotationFiles, false);
    }

    @Override
    public void setAnnotationFiles(List<IAnnotationFile> annotationFiles, boolean useInherited) {
        _annotationFiles = annotationFiles;
        fireAnnotationLayerPropertyChangedEvent();
    }

    @Override
    public boolean isAnnotationLayerInherited() {
        return _annotationFiles == null;
    }

    /**
     * Tells of an edit of the annotations; with Automatic Annotation Saving on, the changed files
     * that have a name are saved first.
     */
    @Override
    public void fireAnnotationLayerPropertyChangedEvent() {
        // Uses the effective layer control, which may be the parent's, and reads the autosave
        // switch from its annotation display settings.
        if (getLayerControl() != null && getLayerControl().getAnnotationDisplaySettings().isAutosaveEnabled()) {
            // Every file with a name that is modified is saved, active or not. A failed save is
            // logged and the event still fires.
            for (IAnnotationFile file : getAnnotationFiles(true)) {
                if (file.getFilename() != null && file.isModified()) {
                    try {
                        file.saveAnnotations();
                    } catch (IOException ex) {
                        LOGGER.log(Level.WARNING, "Annotation file " + file.getFilename() + " could not be saved", ex);
                    }
                }
            }
        }
        firePropertyChange(ANNOTATIONLAYERCHANGED);
    }

    @Override
    public boolean isTreeActive() {
        // True only when this level and every ancestor are active; an active child of an inactive
        // parent is not tree-active.
        return isActive() && (_parent == null || _parent.isTreeActive());
    }

    @Override
    public boolean isActive() {
        return _active;
    }

    @Override
    public void setActive(boolean active) {
        // No event is fired; the value reaches the node on the next saveSettings.
        _active = active;
    }

    @Override
    public boolean isHidden() {
        return _hidden;
    }

    @Override
    public void setHidden(boolean hidden) {
        _hidden = hidden;
    }

    @Override
    public void fireZoomToMapEvent(IVectorDataReader border, boolean include) {
        _propertyChangeHandler.firePropertyChange(include ? ZOOMTOMAPINCLUDE : ZOOMTOMAP, null, border);
    }

    @Override
    public void fireZoomToMapEvent(List<IVectorDataReader> borders, boolean include) {
        _propertyChangeHandler.firePropertyChange(include ? ZOOMTOMAPINCLUDE : ZOOMTOMAP, null, borders);
    }

    @Override
    public void fireZoomToMapEvent(MinMaxBox box, ICoordinateConversion converter, boolean include) {
        // The converter is passed as the old value, so listeners read the box's projection from
        // getOldValue.
        _propertyChangeHandler.firePropertyChange(include ? ZOOMTOMAPINCLUDE : ZOOMTOMAP, converter, box);
    }

    @Override
    public Map<String, Object> getWeakProperties() {
        return _weakProperties;
    }

    @Override
    public void addWeakPropertyChangeListener(PropertyChangeListener listener) {
        _propertyChangeHandler.addPropertyChangeListener(listener);
    }

    @Override
    public void removeWeakPropertyChangeListener(PropertyChangeListener listener) {
        _propertyChangeHandler.removePropertyChangeListener(listener);
    }

    @Override
    public String getPreferredDisplayUnits() {
        return _preferredDisplayUnits != null || _parent == null ? _preferredDisplayUnits
                : _parent.getPreferredDisplayUnits();
    }

    /**
     * @return the preferred display units, or the preferred alias of the given units when none
     *         are set
     */
    @Override
    public String getPreferredDisplayUnits(String units) {
        String preferred = getPreferredDisplayUnits();
        return preferred != null ? preferred : UnitAliasFactory.getPreferredUnits(units);
    }

    @Override
    public void setPreferredDisplayUnits(String units) {
        // Old and new are effective values, so clearing to null reports the inherited units as the
        // new value.
        String old = getPreferredDisplayUnits();
        _preferredDisplayUnits = units;
        _propertyChangeHandler.firePropertyChange(PREFERREDDISPLAYUNITSCHANGED, old, getPreferredDisplayUnits());
    }

    /**
     * How coincident points are combined, by data type; the defaults of DefaultAggregationOptions
     * unless one was set.
     */
    private static final class AggregationOptions implements IAggregationOptions {

        /**
         * EnumMap rejects a null key, so setting an option for a null type throws.
         */
        private final Map<DataType, ITINGrid.COINCIDENTPOINTACTION> _options = new EnumMap<>(DataType.class);

        @Override
        public ITINGrid.COINCIDENTPOINTACTION getAggregationOptionForDataType(DataType dataTypeToQuery) {
            ITINGrid.COINCIDENTPOINTACTION action = _options.get(dataTypeToQuery);
            // Types with no option set fall back to DefaultAggregationOptions by the type's name;
            // a null type asks with null.
            return action != null ? action
                    : DefaultAggregationOptions.getCoincidentPointAction(dataTypeToQuery == null ? null
                            : dataTypeToQuery.name());
        }

        @Override
        public ITINGrid.COINCIDENTPOINTACTION getAggregationOptionForData(String dataOrBpart) {
            DataType type = DataType.getDataTypeFromNameIfContains(dataOrBpart);
            // If the text maps to no DataType, the text itself is passed to the defaults.
            return type == null ? DefaultAggregationOptions.getCoincidentPointAction(dataOrBpart)
                    : getAggregationOptionForDataType(type);
        }

        @Override
        public void setAggregationOptionForDataType(DataType dataTypeToQuery,
                ITINGrid.COINCIDENTPOINTACTION option) {
            _options.put(dataTypeToQuery, option);
        }

        void load(Preferences node) throws BackingStoreException {
            // Clearing first makes a reload drop old options. Every key must be a DataType name
            // and every value a COINCIDENTPOINTACTION name, or valueOf throws and loadSettings
            // reports it.
            _options.clear();
            for (String key : node.keys()) {
                _options.put(DataType.valueOf(key), ITINGrid.COINCIDENTPOINTACTION.valueOf(node.get(key, null)));
            }
        }

        void save(Preferences node) throws BackingStoreException {
            // Clearing first leaves the node holding exactly the map's entries.
            node.clear();
            for (Map.Entry<DataType, ITINGrid.COINCIDENTPOINTACTION> e : _options.entrySet()) {
                node.put(e.getKey().name(), e.getValue().name());
            }
        }
    }
}
