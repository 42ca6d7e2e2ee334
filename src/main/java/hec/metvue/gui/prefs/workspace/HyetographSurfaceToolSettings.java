/*
 * Holds the hyetograph surface tool options for one map panel. The constructor starts from the
 * field initialisers, can overlay values read from the panel's node, and can then overlay a source
 * object; each later step wins for the fields it covers. saveSettings writes the stored fields to
 * the node looked up from the current parent and then saves the TIN provider manager, so a copy
 * also saves the manager it shares with its source. Every other accessor only reads or changes
 * memory.
 */
package hec.metvue.gui.prefs.workspace;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.prefs.IHyetographSurfaceToolSettings;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.ioprovider.DssDataObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.prefs.Preferences;

/**
 * The hyetograph surface tool settings of a map panel, kept in its "hyetographsurfacetool" node;
 * the DSS objects, the time overrides, the ordinal count and the gage paths are kept for this run
 * only. A copy made from other settings shares their TIN provider manager.
 */
public class HyetographSurfaceToolSettings implements IHyetographSurfaceToolSettings {

    /**
     * Key names inside the tool's node. Each stored field is written under one of these in
     * saveSettings and read back under the same key when readNode is true.
     */
    private static final String PROCESSASAGGREGATETIN = "processasaggregatetin";
    private static final String HYETOGRAPHORDINATEMAXMISSINGRATIO = "hyetographordinatemaxmissingratio";
    private static final String INCREMENTALSURFACETINDURATIONINMS = "incrementalsurfacetindurationms";
    private static final String LOGFILE = "logfile";
    private static final String LOGLEVEL = "loglevel";
    private static final String PATTERNNAME = "patternname";
    private static final String RESULTANTIMAGEEXTENTS = "resultantimageextents";
    private static final String SHAPEFILEFORLOCATIONINFORMATION = "shapefileforlocationinformation";
    private static final String SHAPEFILECOLUMNNAMEFORBPART = "shapefilecolumnnameforbpart";
    private static final String TEMPORALADJUSTMENTTYPE = "temporaladjustmenttype";
    private static final String SMOOTHPATTERN = "smoothpattern";
    private static final String USEAGGREGATEIMAGEFORLOCATIONINFORMATION = "useaggregateimageforlocationinformation";
    private static final String USEDSSPATHMETADATAFORLOCATIONINFORMATION = "usedsspathmetadataforlocationinformation";
    private static final String USELOGFILE = "uselogfile";
    private static final String USESHAPEFILEFORLOCATIONINFORMATION = "useshapefileforlocationinformation";
    private static final String GAGEINTERPCONTROLFILE = "gageinterpcontrolfile";
    private static final String GAGEINTERPDSSINPUTFILEOVERRIDE = "gageinterpdssinputfileoverride";

    /**
     * Not final: setParent changes it. node() looks the node up from the current parent on each
     * call, so after a change saveSettings writes to the new parent's node.
     */
    private IMapPanelSettings _parent;
    /**
     * Set once in the constructor: taken from the source when copying, otherwise created for this
     * panel on the TIN provider child of the tool node.
     */
    private final ITINProviderManager _tinProviderManager;
    /**
     * These initialisers are the defaults. They are used as is when neither the node nor a source
     * is read, and they are also passed as the fallback to each node read.
     */
    private boolean _processAsAggregateTIN = false;
    private List<DssDataObject> _dssDataObjects = new ArrayList<>();
    private double _hyetographOrdinateMaxMissingRatio = 0.0;
    private Date _imageEndTimeOverride = null;
    private Date _imageStartTimeOverride = null;
    /**
     * 3,600,000 ms, that is, one hour.
     */
    private long _incrementalSurfaceTinDurationInMs = 3600000L;
    private String _logFile = null;
    private Level _logLevel = Level.INFO;
    private String _patternName = null;
    private int _patternOrdinalCount = 0;
    private ImageExtents _resultantImageExtents = ImageExtents.DefinedByAggregateTIN;
    private String _shapefileForLocationInformation = null;
    private String _shapefileColumnNameForBPart = null;
    private TemporalAdjustmentType _temporalAdjustmentType = TemporalAdjustmentType.UseHyetographs;
    private boolean _smoothPattern = false;
    private boolean _useAggregateImageForLocationInformation = true;
    private boolean _useDssPathMetadataForLocationInformation = true;
    private boolean _useLogFile = false;
    private boolean _useShapefileForLocationInformation = false;
    private String _gageInterpControlFile = null;
    private String _gageInterpDssInputFileOverride = null;
    /**
     * Each entry pairs a DSS object with a point; the list is replaced, not merged, when copying
     * from a source.
     */
    private List<Map.Entry<DssDataObject, ILatLonPoint>> _gageInterpDssPaths = new ArrayList<>();

    /**
     * @param source the settings copied, or null
     * @param readNode true to start from the values stored in the parent's node
     */
    public HyetographSurfaceToolSettings(IMapPanelSettings parent, IHyetographSurfaceToolSettings source, boolean readNode) {
        _parent = parent;
        // Each read passes the current field as its default, so a missing key leaves the
        // initialiser's value in place.
        if (readNode) {
            // node() needs a parent, so readNode true with a null parent throws
            // NullPointerException.
            Preferences node = node();
            _processAsAggregateTIN = node.getBoolean(PROCESSASAGGREGATETIN, _processAsAggregateTIN);
            // getDouble returns the default if the stored text does not parse as a double.
            _hyetographOrdinateMaxMissingRatio = node.getDouble(HYETOGRAPHORDINATEMAXMISSINGRATIO, _hyetographOrdinateMaxMissingRatio);
            // Likewise, getLong falls back to the field's default when the stored text is not a
            // valid long.
            _incrementalSurfaceTinDurationInMs = node.getLong(INCREMENTALSURFACETINDURATIONINMS, _incrementalSurfaceTinDurationInMs);
            _logFile = node.get(LOGFILE, _logFile);
            // Level.parse takes a level name or integer text; anything else throws
            // IllegalArgumentException.
            _logLevel = Level.parse(node.get(LOGLEVEL, _logLevel.getName()));
            _patternName = node.get(PATTERNNAME, _patternName);
            // Enum values are stored by name; a name that is not a constant throws
            // IllegalArgumentException from valueOf.
            _resultantImageExtents = ImageExtents.valueOf(node.get(RESULTANTIMAGEEXTENTS, _resultantImageExtents.name()));
            _shapefileForLocationInformation = node.get(SHAPEFILEFORLOCATIONINFORMATION, _shapefileForLocationInformation);
            _shapefileColumnNameForBPart = node.get(SHAPEFILECOLUMNNAMEFORBPART, _shapefileColumnNameForBPart);
            _temporalAdjustmentType = TemporalAdjustmentType.valueOf(node.get(TEMPORALADJUSTMENTTYPE, _temporalAdjustmentType.name()));
            // getBoolean falls back to the default for text other than true or false, ignoring
            // case.
            _smoothPattern = node.getBoolean(SMOOTHPATTERN, _smoothPattern);
            _useAggregateImageForLocationInformation = node.getBoolean(USEAGGREGATEIMAGEFORLOCATIONINFORMATION, _useAggregateImageForLocationInformation);
            _useDssPathMetadataForLocationInformation = node.getBoolean(USEDSSPATHMETADATAFORLOCATIONINFORMATION, _useDssPathMetadataForLocationInformation);
            _useLogFile = node.getBoolean(USELOGFILE, _useLogFile);
            _useShapefileForLocationInformation = node.getBoolean(USESHAPEFILEFORLOCATIONINFORMATION, _useShapefileForLocationInformation);
            _gageInterpControlFile = node.get(GAGEINTERPCONTROLFILE, _gageInterpControlFile);
            _gageInterpDssInputFileOverride = node.get(GAGEINTERPDSSINPUTFILEOVERRIDE, _gageInterpDssInputFileOverride);
        }
        // A source overrides every value just read from the node. With readNode true and a source,
        // the object ends with the source's values, so the node read matters only when source is
        // null.
        if (source != null) {
            _processAsAggregateTIN = source.isProcessAsAggregateTIN();
            // Lists are copied into new ArrayLists, so adding to or removing from this copy's
            // lists leaves the source's lists alone; the elements themselves are shared.
            _dssDataObjects = new ArrayList<>(source.getDssDataObjects());
            _hyetographOrdinateMaxMissingRatio = source.getHyetographOrdinateMaxMissingRatio();
            // The run-only values are copied too, even though they are never stored in the node.
            _imageEndTimeOverride = source.getImageEndTimeOverride_volatile();
            _imageStartTimeOverride = source.getImageStartTimeOverride_volatile();
            _incrementalSurfaceTinDurationInMs = source.getIncrementalSurfaceTinDurationInMs();
            _logFile = source.getLogFile();
            _logLevel = source.getLogLevel();
            _patternName = source.getPatternName();
            _patternOrdinalCount = source.getPatternOrdinalCount_volatile();
            _resultantImageExtents = source.getResultantImageExtents();
            _shapefileForLocationInformation = source.getShapefileForLocationInformation();
            _shapefileColumnNameForBPart = source.getShapefileColumnNameForBPart();
            _temporalAdjustmentType = source.getTemporalAdjustmentType();
            _smoothPattern = source.isSmoothPattern();
            _useAggregateImageForLocationInformation = source.isUseAggregateImageForLocationInformation();
            _useDssPathMetadataForLocationInformation = source.isUseDssPathMetadataForLocationInformation();
            _useLogFile = source.isUseLogFile();
            _useShapefileForLocationInformation = source.isUseShapefileForLocationInformation();
            _gageInterpControlFile = source.getGageInterpControlFile();
            _gageInterpDssInputFileOverride = source.getGageInterpDssInputFileOverride();
            _gageInterpDssPaths = new ArrayList<>(source.getGageInterpDssPaths_volatile());
            // The manager is shared, not copied. Changes to it through either object are seen by
            // both, and either object's saveSettings saves it.
            _tinProviderManager = source.getTINProviderManager();
        } else {
            // Without a source, a new manager is built on a child of this panel's tool node; this
            // also needs a non-null parent.
            _tinProviderManager = new TinProviderManagerImpl(parent, node().node(TINPROVIDERSETTINGS));
        }
    }

    /**
     * Looks the node up from the parent on each call rather than caching it.
     */
    private Preferences node() {
        return _parent.getNode().node(HYETOGRAPHSURFACETOOLNODE);
    }

    /**
     * Writes the stored values to the parent's node.
     */
    public void saveSettings() {
        // Follows the same key layout the constructor reads. A null string field removes its key,
        // so the field's initial null comes back on the next load.
        Preferences node = node();
        node.putBoolean(PROCESSASAGGREGATETIN, _processAsAggregateTIN);
        node.putDouble(HYETOGRAPHORDINATEMAXMISSINGRATIO, _hyetographOrdinateMaxMissingRatio);
        // The duration is stored as a long in milliseconds, the same unit the field holds, so no
        // conversion takes place.
        node.putLong(INCREMENTALSURFACETINDURATIONINMS, _incrementalSurfaceTinDurationInMs);
        if (_logFile == null) {
            node.remove(LOGFILE);
        } else {
            node.put(LOGFILE, _logFile);
        }
        // Enum and Level fields are written without a null check. Each must be non-null, or this
        // throws NullPointerException after the earlier keys are written and before the TIN
        // provider manager is saved.
        node.put(LOGLEVEL, _logLevel.getName());
        if (_patternName == null) {
            node.remove(PATTERNNAME);
        } else {
            node.put(PATTERNNAME, _patternName);
        }
        node.put(RESULTANTIMAGEEXTENTS, _resultantImageExtents.name());
        if (_shapefileForLocationInformation == null) {
            node.remove(SHAPEFILEFORLOCATIONINFORMATION);
        } else {
            node.put(SHAPEFILEFORLOCATIONINFORMATION, _shapefileForLocationInformation);
        }
        if (_shapefileColumnNameForBPart == null) {
            node.remove(SHAPEFILECOLUMNNAMEFORBPART);
        } else {
            node.put(SHAPEFILECOLUMNNAMEFORBPART, _shapefileColumnNameForBPart);
        }
        node.put(TEMPORALADJUSTMENTTYPE, _temporalAdjustmentType.name());
        node.putBoolean(SMOOTHPATTERN, _smoothPattern);
        node.putBoolean(USEAGGREGATEIMAGEFORLOCATIONINFORMATION, _useAggregateImageForLocationInformation);
        node.putBoolean(USEDSSPATHMETADATAFORLOCATIONINFORMATION, _useDssPathMetadataForLocationInformation);
        node.putBoolean(USELOGFILE, _useLogFile);
        node.putBoolean(USESHAPEFILEFORLOCATIONINFORMATION, _useShapefileForLocationInformation);
        if (_gageInterpControlFile == null) {
            node.remove(GAGEINTERPCONTROLFILE);
        } else {
            node.put(GAGEINTERPCONTROLFILE, _gageInterpControlFile);
        }
        if (_gageInterpDssInputFileOverride == null) {
            node.remove(GAGEINTERPDSSINPUTFILEOVERRIDE);
        } else {
            node.put(GAGEINTERPDSSINPUTFILEOVERRIDE, _gageInterpDssInputFileOverride);
        }
        // Saved last, after all keys of this node have been written.
        _tinProviderManager.saveSettings();
    }

    /**
     * @return the name of the file the tool caches its surface in
     */
    @Override
    public String getCacheFileNameNoPath() {
        // Example: a parent named North gives hyetographsurface_North.tin. The name depends on the
        // parent's name at call time, so renaming or changing the parent changes the file name.
        return "hyetographsurface_" + _parent.getName() + ".tin";
    }

    @Override
    public IMapPanelSettings getParent() {
        return _parent;
    }

    /**
     * Changing the parent moves later saves and the cache file name to the new panel; the TIN
     * provider manager is not rebuilt.
     */
    @Override
    public void setParent(IMapPanelSettings parent_) {
        _parent = parent_;
    }

    @Override
    public ITINProviderManager getTINProviderManager() {
        return _tinProviderManager;
    }

    @Override
    public boolean isProcessAsAggregateTIN() {
        return _processAsAggregateTIN;
    }

    /**
     * Sets the same flag that isProcessAsAggregateTIN reads.
     */
    @Override
    public void setProcessAsAggrgegateTIN(boolean value) {
        _processAsAggregateTIN = value;
    }

    /**
     * Returns the live list, so edits through it change this object directly.
     */
    @Override
    public List<DssDataObject> getDssDataObjects() {
        return _dssDataObjects;
    }

    /**
     * Keeps the caller's list without copying it.
     */
    @Override
    public void setDssDataObjects(List<DssDataObject> value) {
        _dssDataObjects = value;
    }

    @Override
    public double getHyetographOrdinateMaxMissingRatio() {
        return _hyetographOrdinateMaxMissingRatio;
    }

    @Override
    public void setHyetographOrdinateMaxMissingRatio(double value) {
        _hyetographOrdinateMaxMissingRatio = value;
    }

    @Override
    public Date getImageEndTimeOverride_volatile() {
        return _imageEndTimeOverride;
    }

    @Override
    public void setImageEndTimeOverride_volatile(Date value) {
        _imageEndTimeOverride = value;
    }

    @Override
    public Date getImageStartTimeOverride_volatile() {
        return _imageStartTimeOverride;
    }

    @Override
    public void setImageStartTimeOverride_volatile(Date value) {
        _imageStartTimeOverride = value;
    }

    @Override
    public long getIncrementalSurfaceTinDurationInMs() {
        return _incrementalSurfaceTinDurationInMs;
    }

    @Override
    public void setIncrementalSurfaceTinDurationInMs(long value) {
        _incrementalSurfaceTinDurationInMs = value;
    }

    @Override
    public String getLogFile() {
        return _logFile;
    }

    @Override
    public void setLogFile(String value) {
        _logFile = value;
    }

    @Override
    public Level getLogLevel() {
        return _logLevel;
    }

    @Override
    public void setLogLevel(Level value) {
        _logLevel = value;
    }

    @Override
    public String getPatternName() {
        return _patternName;
    }

    @Override
    public void setPatternName(String value) {
        _patternName = value;
    }

    @Override
    public int getPatternOrdinalCount_volatile() {
        return _patternOrdinalCount;
    }

    @Override
    public void setPatternOrdinalCount_volatile(int value) {
        _patternOrdinalCount = value;
    }

    @Override
    public ImageExtents getResultantImageExtents() {
        return _resultantImageExtents;
    }

    @Override
    public void setResultantImageExtents(ImageExtents value) {
        _resultantImageExtents = value;
    }

    @Override
    public String getShapefileForLocationInformation() {
        return _shapefileForLocationInformation;
    }

    @Override
    public void setShapefileForLocationInformation(String value) {
        _shapefileForLocationInformation = value;
    }

    @Override
    public String getShapefileColumnNameForBPart() {
        return _shapefileColumnNameForBPart;
    }

    @Override
    public void setShapefileColumnNameForBPart(String value) {
        _shapefileColumnNameForBPart = value;
    }

    @Override
    public TemporalAdjustmentType getTemporalAdjustmentType() {
        return _temporalAdjustmentType;
    }

    @Override
    public void setTemporalAdjustmentType(TemporalAdjustmentType value) {
        _temporalAdjustmentType = value;
    }

    @Override
    public boolean isSmoothPattern() {
        return _smoothPattern;
    }

    @Override
    public void setSmoothPattern(boolean value) {
        _smoothPattern = value;
    }

    @Override
    public boolean isUseAggregateImageForLocationInformation() {
        return _useAggregateImageForLocationInformation;
    }

    @Override
    public void setUseAggregateImageForLocationInformation(boolean value) {
        _useAggregateImageForLocationInformation = value;
    }

    @Override
    public boolean isUseDssPathMetadataForLocationInformation() {
        return _useDssPathMetadataForLocationInformation;
    }

    @Override
    public void setUseDssPathMetadataForLocationInformation(boolean value) {
        _useDssPathMetadataForLocationInformation = value;
    }

    @Override
    public boolean isUseLogFile() {
        return _useLogFile;
    }

    @Override
    public void setUseLogFile(boolean value) {
        _useLogFile = value;
    }

    @Override
    public boolean isUseShapefileForLocationInformation() {
        return _useShapefileForLocationInformation;
    }

    @Override
    public void setUseShapefileForLocationInformation(boolean value) {
        _useShapefileForLocationInformation = value;
    }

    @Override
    public String getGageInterpControlFile() {
        return _gageInterpControlFile;
    }

    @Override
    public void setGageInterpControlFile(String value) {
        _gageInterpControlFile = value;
    }

    @Override
    public String getGageInterpDssInputFileOverride() {
        return _gageInterpDssInputFileOverride;
    }

    @Override
    public void setGageInterpDssInputFileOverride(String value) {
        _gageInterpDssInputFileOverride = value;
    }

    /**
     * Returns the live list, so entries added here are taken along by a later copy made from this
     * object.
     */
    @Override
    public List<Map.Entry<DssDataObject, ILatLonPoint>> getGageInterpDssPaths_volatile() {
        return _gageInterpDssPaths;
    }

    @Override
    public void setGageInterpDssPaths_volatile(List<Map.Entry<DssDataObject, ILatLonPoint>> value) {
        _gageInterpDssPaths = value;
    }
}
