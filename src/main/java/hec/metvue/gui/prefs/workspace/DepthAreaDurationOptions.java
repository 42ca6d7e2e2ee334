/*
 * Loads the depth-area-duration options from the workstation's preference node when built and
 * holds them in fields that the getters and setters change without touching the node. saveSettings
 * writes every field back, each under its own key, so edits persist only after it is called. The
 * two output orders travel as comma-joined enum names through readOrder and writeOrder. Nullable
 * strings go through put, which removes the key so the constructor's default returns on the next
 * load.
 */
package hec.metvue.gui.prefs.workspace;

import hec.metvue.client.interfaces.IDateTimeHelper;
import hec.metvue.util.interfaces.prefs.IDepthAreaDurationOptions;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.util.UnitNames;

import java.util.logging.Level;
import java.util.prefs.Preferences;

/**
 * The depth-area-duration options of the workstation, kept in its "depthareaduration" node. The
 * DSS output object is kept for this run only.
 */
public class DepthAreaDurationOptions implements IDepthAreaDurationOptions {

    /**
     * Key names under the node. Changing one leaves any value stored under the old key unread, so
     * the default comes back.
     */
    private static final String COMPUTATION_METHOD = "computationmethod";
    private static final String CURVE_CREATION_METHOD = "curvecreationmethod";
    private static final String AREA_ORDER = "areaoutputorder";
    private static final String DEPTH_ORDER = "depthoutputorder";
    private static final String AREA_SCALE = "areascalename";
    private static final String DEPTH_SCALE = "depthscalename";
    private static final String AUTO_DURATION_SCALE = "autodurationscale";
    private static final String DURATION_SCALE = "durationscalename";
    private static final String DURATION_UNITS = "durationscaleunits";
    private static final String AREA_UNITS = "areascaleunits";
    private static final String OUTPUT_FILE = "outputfile";
    private static final String ADJUST_DURATIONS = "adjustdurationstointerval";
    private static final String CONSTRAIN_DURATIONS = "constraindurations";
    private static final String LOG_TO_FILE = "logtofile";
    private static final String LOG_TO_SCREEN = "logtoscreen";
    private static final String OUTPUT_PARAM = "outputparam";
    private static final String SAVE_TO_DSS = "savetodss";
    private static final String DSS_FILE = "dssfile";
    private static final String DSS_PATH = "dsspath";
    private static final String MEASUREMENT_TYPE = "tinmeasurementtypeoverride";
    private static final String LOG_LEVEL = "loglevel";

    /**
     * Child node of the workstation node; all reads and writes in this class go through it.
     */
    private final Preferences _node;
    private ComputationMethod _computationMethod;
    private CurveCreationMethod _curveCreationMethod;
    private DepthAreaDurationOrder[] _areaOutputOrder;
    private DepthAreaDurationOrder[] _depthOutputOrder;
    private String _areaScaleName;
    private String _depthScaleName;
    private boolean _autoDurationScale;
    private String _durationScaleName;
    private IDateTimeHelper.DURATIONCHOICES _durationScaleUnits;
    private String _areaScaleUnits;
    private String _outputfile;
    private boolean _adjustDurationsToInterval;
    private boolean _constrainDurations;
    private boolean _logTofile;
    private boolean _logtoscreen;
    private DepthAreaDurationOrder _outputParam;
    private boolean _saveToDss;
    /**
     * Built from the stored file and path on load, and split back into those two keys on save.
     */
    private DssDataObject _dssDataObject;
    private String _tinMeasurementTypeOverride;
    private Level _logLevel;

    public DepthAreaDurationOptions(IWorkstationManager workstationManager) {
        // Preferences.node creates the child if it does not exist yet, so a first run reads every
        // default below.
        _node = workstationManager.getNode().node("depthareaduration");
        // Enum values are stored by name. valueOf throws IllegalArgumentException if the stored
        // text is not a constant of the enum, so renaming a constant breaks loading of nodes saved
        // before the rename.
        _computationMethod = ComputationMethod.valueOf(_node.get(COMPUTATION_METHOD, ComputationMethod.TinPolygonIntersection.name()));
        _curveCreationMethod = CurveCreationMethod.valueOf(_node.get(CURVE_CREATION_METHOD, CurveCreationMethod.Envelope.name()));
        _areaOutputOrder = readOrder(AREA_ORDER);
        _depthOutputOrder = readOrder(DEPTH_ORDER);
        // There is no default name for either scale, so these stay null until set.
        _areaScaleName = _node.get(AREA_SCALE, null);
        _depthScaleName = _node.get(DEPTH_SCALE, null);
        // getBoolean returns the default when the key is absent or its text is not true or false,
        // ignoring case.
        _autoDurationScale = _node.getBoolean(AUTO_DURATION_SCALE, true);
        _durationScaleName = _node.get(DURATION_SCALE, null);
        _durationScaleUnits = IDateTimeHelper.DURATIONCHOICES.valueOf(_node.get(DURATION_UNITS, IDateTimeHelper.DURATIONCHOICES.Hours.name()));
        _areaScaleUnits = _node.get(AREA_UNITS, UnitNames.MILE_NAME);
        _outputfile = _node.get(OUTPUT_FILE, null);
        _adjustDurationsToInterval = _node.getBoolean(ADJUST_DURATIONS, true);
        _constrainDurations = _node.getBoolean(CONSTRAIN_DURATIONS, false);
        _logTofile = _node.getBoolean(LOG_TO_FILE, false);
        _logtoscreen = _node.getBoolean(LOG_TO_SCREEN, true);
        // Defaults to Depth, the same constant that leads the default output orders.
        _outputParam = DepthAreaDurationOrder.valueOf(_node.get(OUTPUT_PARAM, DepthAreaDurationOrder.Depth.name()));
        _saveToDss = _node.getBoolean(SAVE_TO_DSS, false);
        // The DSS object exists only when a file name is stored; the path key is read only in that
        // case.
        _dssDataObject = _node.get(DSS_FILE, null) == null ? null : new DssDataObject(_node.get(DSS_FILE, null), _node.get(DSS_PATH, ""), null);
        _tinMeasurementTypeOverride = _node.get(MEASUREMENT_TYPE, null);
        // Level.parse accepts a level name such as INFO or an integer value and throws
        // IllegalArgumentException for anything else.
        _logLevel = Level.parse(_node.get(LOG_LEVEL, Level.INFO.getName()));
    }

    /**
     * Reads a stored order such as "Area,Depth" into [Area, Depth]; a missing key gives [Depth,
     * Area]. The length of the result follows the stored text, so it is not fixed at two, and an
     * unknown name throws from valueOf.
     */
    private DepthAreaDurationOrder[] readOrder(String key) {
        String[] names = _node.get(key, "Depth,Area").split(",");
        DepthAreaDurationOrder[] order = new DepthAreaDurationOrder[names.length];
        for (int i = 0; i < names.length; i++) {
            order[i] = DepthAreaDurationOrder.valueOf(names[i]);
        }
        return order;
    }

    /**
     * Inverse of readOrder: [Area, Depth] becomes "Area,Depth". The comma goes before every name
     * but the first, tested by whether the builder is still empty.
     */
    private void writeOrder(String key, DepthAreaDurationOrder[] order) {
        StringBuilder sb = new StringBuilder();
        for (DepthAreaDurationOrder o : order) {
            sb.append(sb.length() == 0 ? "" : ",").append(o.name());
        }
        _node.put(key, sb.toString());
    }

    /**
     * Preferences.put throws NullPointerException on a null value, so a null here removes the key
     * instead. The next load then gets the constructor's default; for example, a removed area
     * units key reads back as UnitNames.MILE_NAME.
     */
    private void put(String key, String value) {
        if (value == null) {
            _node.remove(key);
        } else {
            _node.put(key, value);
        }
    }

    @Override
    public void saveSettings() {
        // Enum and Level fields are written with name() or getName() directly. Each must be
        // non-null here, or this throws NullPointerException partway through with the earlier keys
        // already written.
        _node.put(COMPUTATION_METHOD, _computationMethod.name());
        _node.put(CURVE_CREATION_METHOD, _curveCreationMethod.name());
        writeOrder(AREA_ORDER, _areaOutputOrder);
        writeOrder(DEPTH_ORDER, _depthOutputOrder);
        put(AREA_SCALE, _areaScaleName);
        put(DEPTH_SCALE, _depthScaleName);
        _node.putBoolean(AUTO_DURATION_SCALE, _autoDurationScale);
        put(DURATION_SCALE, _durationScaleName);
        _node.put(DURATION_UNITS, _durationScaleUnits.name());
        put(AREA_UNITS, _areaScaleUnits);
        put(OUTPUT_FILE, _outputfile);
        _node.putBoolean(ADJUST_DURATIONS, _adjustDurationsToInterval);
        _node.putBoolean(CONSTRAIN_DURATIONS, _constrainDurations);
        _node.putBoolean(LOG_TO_FILE, _logTofile);
        _node.putBoolean(LOG_TO_SCREEN, _logtoscreen);
        _node.put(OUTPUT_PARAM, _outputParam.name());
        _node.putBoolean(SAVE_TO_DSS, _saveToDss);
        // File and path are removed together when no DSS object is set, so the constructor finds
        // no file on the next load and leaves the object null.
        put(DSS_FILE, _dssDataObject == null ? null : _dssDataObject.getDssFileName());
        put(DSS_PATH, _dssDataObject == null ? null : _dssDataObject.getDssPath());
        put(MEASUREMENT_TYPE, _tinMeasurementTypeOverride);
        _node.put(LOG_LEVEL, _logLevel.getName());
    }

    @Override
    public ComputationMethod getComputationMethod() {
        return _computationMethod;
    }

    @Override
    public void setComputationMethod(ComputationMethod method) {
        _computationMethod = method;
    }

    @Override
    public CurveCreationMethod getCurveCreationMethod() {
        return _curveCreationMethod;
    }

    /**
     * Sets the curve creation method, despite its name.
     */
    @Override
    public void getCurveCreationMethod(CurveCreationMethod method) {
        _curveCreationMethod = method;
    }

    /**
     * Returns the stored array itself, so changing its elements changes what saveSettings writes.
     */
    @Override
    public DepthAreaDurationOrder[] getAreaOutputOrder() {
        return _areaOutputOrder;
    }

    @Override
    public String getAreaScaleName() {
        return _areaScaleName;
    }

    @Override
    public DepthAreaDurationOrder[] getDepthOutputOrder() {
        return _depthOutputOrder;
    }

    @Override
    public String getDepthScaleName() {
        return _depthScaleName;
    }

    @Override
    public boolean isAutoDurationScale() {
        return _autoDurationScale;
    }

    @Override
    public String getDurationScaleName() {
        return _durationScaleName;
    }

    @Override
    public IDateTimeHelper.DURATIONCHOICES getDurationScaleUnits() {
        return _durationScaleUnits;
    }

    @Override
    public String getAreaScaleUnits() {
        return _areaScaleUnits;
    }

    @Override
    public String getOutputfile() {
        return _outputfile;
    }

    @Override
    public boolean isAdjustDurationsToInterval() {
        return _adjustDurationsToInterval;
    }

    @Override
    public boolean isConstrainDurations() {
        return _constrainDurations;
    }

    @Override
    public boolean isLogTofile() {
        return _logTofile;
    }

    @Override
    public boolean isLogtoscreen() {
        return _logtoscreen;
    }

    @Override
    public void setAutoDurationScale(boolean value) {
        _autoDurationScale = value;
    }

    @Override
    public void setAdjustDurationsToInterval(boolean value) {
        _adjustDurationsToInterval = value;
    }

    /**
     * Keeps the caller's array without copying it, so later changes by the caller show up here.
     */
    @Override
    public void setAreaOutputOrder(DepthAreaDurationOrder[] value) {
        _areaOutputOrder = value;
    }

    @Override
    public void setAreaScaleName(String name) {
        _areaScaleName = name;
    }

    @Override
    public void setConstrainDurations(boolean value) {
        _constrainDurations = value;
    }

    @Override
    public void setDepthOutputOrder(DepthAreaDurationOrder[] depthOutputOrder_) {
        _depthOutputOrder = depthOutputOrder_;
    }

    @Override
    public void setDepthScaleName(String value) {
        _depthScaleName = value;
    }

    @Override
    public void setDurationScaleName(String value) {
        _durationScaleName = value;
    }

    @Override
    public void setDurationScaleUnits(IDateTimeHelper.DURATIONCHOICES value) {
        _durationScaleUnits = value;
    }

    @Override
    public void setAreaScaleUnits(String value) {
        _areaScaleUnits = value;
    }

    @Override
    public void setLogTofile(boolean value) {
        _logTofile = value;
    }

    @Override
    public void setLogtoscreen(boolean value) {
        _logtoscreen = value;
    }

    @Override
    public void setOutputfile(String value) {
        _outputfile = value;
    }

    @Override
    public DepthAreaDurationOrder getOutputParam() {
        return _outputParam;
    }

    @Override
    public void setOutputParam(DepthAreaDurationOrder param) {
        _outputParam = param;
    }

    @Override
    public boolean isSaveToDss() {
        return _saveToDss;
    }

    @Override
    public void setSaveToDss(boolean saveToDss) {
        _saveToDss = saveToDss;
    }

    @Override
    public DssDataObject getDssDataObject() {
        return _dssDataObject;
    }

    @Override
    public void setDssDataObject(DssDataObject dssDataObject) {
        _dssDataObject = dssDataObject;
    }

    @Override
    public String getTinMeasurementTypeOverride() {
        return _tinMeasurementTypeOverride;
    }

    @Override
    public void setTinMeasurementTypeOverride(String tinMeasurementTypeOverride) {
        _tinMeasurementTypeOverride = tinMeasurementTypeOverride;
    }

    @Override
    public void setLogLevel(Level logLevel) {
        _logLevel = logLevel;
    }

    @Override
    public Level getLogLevel() {
        return _logLevel;
    }
}
