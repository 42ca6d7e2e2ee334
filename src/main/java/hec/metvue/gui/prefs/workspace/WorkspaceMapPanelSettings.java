/*
 * Holds one map panel's window layout, map extents, toolbar and rotation options, and reads and
 * writes them in a preferences node under the work session. The constructor fixes that node and
 * creates the TIN provider manager on a "tinproviders" child. loadSettings then fills the fields
 * and builds the hyetograph and temporal TIN tool settings, so it must run before saveSettings
 * uses them. Extents are stored as text holding four comma-separated numbers, and an unset
 * rotation centerpoint is kept as NaN. Cloning saves this panel, copies its whole node tree to the
 * new key and loads the copy. Some setters fire property changes to listeners, while the plain
 * field setters do not.
 */
package hec.metvue.gui.prefs.workspace;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.prefs.ICustomTinCreationSettings;
import hec.metvue.util.interfaces.prefs.IHyetographSurfaceToolSettings;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.ITemporalTINTransformationSettings;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.ErrorMessage;

import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The settings of one map panel of a work session: its window, its extents, its tool settings and
 * its own TIN provider manager, kept in the session's "mappanels" node. The custom TIN settings
 * and the current rotation centerpoint are kept for this run only.
 */
public class WorkspaceMapPanelSettings extends WorkSessionInheritingSettings implements IMapPanelSettings {

    /**
     * Keys under the panel's node; renaming one leaves values already stored under the old key
     * unread.
     */
    private static final String X = "x";
    private static final String Y = "y";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String ICONIFIED = "iconified";
    private static final String ZORDER = "zorder";
    private static final String LL_EXTENTS = "llextents";
    private static final String XY_EXTENTS = "xyextents";
    private static final String QUICK_NAV_INCREMENT = "quicknavetoolbarincrementms";
    private static final String TOOLBAR_LOCKED = "toolbarlocked";
    private static final String ROTATION_LON = "userdefinedrotationcenterpointlon";
    private static final String ROTATION_LAT = "userdefinedrotationcenterpointlat";
    private static final String ROTATION_RELATIVE = "userdefinedrotationcenterpointrelative";

    private int _x;
    private int _y;
    /**
     * A panel with no stored size keeps these 400 by 300 defaults, because loading falls back to
     * the current values.
     */
    private int _width = 400;
    private int _height = 300;
    private boolean _iconified;
    private int _zOrder;
    private MinMaxBoxLL _llCoordinates;
    private MinMaxBox _xyCoordinates;
    private IHyetographSurfaceToolSettings _hyetographSurfaceToolSettings;
    private ITemporalTINTransformationSettings _temporalTINTransformationSettings;
    private ICustomTinCreationSettings _customTinCreationSettings;
    /**
     * 21600000 ms is 6 hours (21600000 / 3600000), and it stays in use when no increment is
     * stored.
     */
    private long _quickNaveToolbarIncrementInMs = 21600000L;
    private boolean _toolbarLocked;
    /**
     * NaN in either coordinate means there is no user centerpoint, as
     * getUserDefinedRotationCenterpoint shows.
     */
    private double _rotationLon = Double.NaN;
    private double _rotationLat = Double.NaN;
    private boolean _rotationRelative;
    private ILatLonPoint _imageRotationCenterpointCurrent;
    /**
     * Not stored, so it is false for every new or loaded instance until setTinDataModified changes
     * it.
     */
    private boolean _tinDataModified;

    public WorkspaceMapPanelSettings(IWorkSession workSession, String name) {
        // The node path is the session's node, then its map panels child, then one child per panel
        // name, so two panels with the same name in one session share a node.
        super(workSession, workSession.getNode().node(ProjectInheritingSettings.MAP_PANELS_NODE).node(name), name);
        // The TIN provider manager gets its own child node, and this panel registers itself on it
        // as a weak listener.
        _tinProviderManager = new TinProviderManagerImpl(this, _node.node("tinproviders"));
        _tinProviderManager.addWeakPropertyChangeListener(this);
        // Created here only; loadSettings and saveSettings neither rebuild nor write it.
        _customTinCreationSettings = new CustomTinSettingsEditor(this, null);
    }

    /**
     * Reads the panel's settings from its node.
     */
    @Override
    public List<ErrorMessage> loadSettings() {
        // Superclass values load first, and its error list is the one returned, since nothing
        // below adds to it.
        List<ErrorMessage> errors = super.loadSettings();
        // Position and size fall back to their current values, so a missing key keeps the defaults
        // (0, 0, 400, 300), while iconified and zorder fall back to fixed false and 0.
        _x = _node.getInt(X, _x);
        _y = _node.getInt(Y, _y);
        _width = _node.getInt(WIDTH, _width);
        _height = _node.getInt(HEIGHT, _height);
        _iconified = _node.getBoolean(ICONIFIED, false);
        _zOrder = _node.getInt(ZORDER, 0);
        double[] ll = readBox(LL_EXTENTS);
        // A missing key gives null extents rather than an empty box; the saved order is min lon,
        // min lat, max lon, max lat, and the pairs go to LatLonPoint in that order.
        _llCoordinates = ll == null ? null : new MinMaxBoxLL(new LatLonPoint(ll[0], ll[1]), new LatLonPoint(ll[2], ll[3]));
        double[] xy = readBox(XY_EXTENTS);
        _xyCoordinates = xy == null ? null : new MinMaxBox(new XYPoint(xy[0], xy[1]), new XYPoint(xy[2], xy[3]));
        _quickNaveToolbarIncrementInMs = _node.getLong(QUICK_NAV_INCREMENT, _quickNaveToolbarIncrementInMs);
        _toolbarLocked = _node.getBoolean(TOOLBAR_LOCKED, false);
        // Preferences keeps a double as text and a missing key also yields NaN, so an unset
        // centerpoint survives a save and load.
        _rotationLon = _node.getDouble(ROTATION_LON, Double.NaN);
        _rotationLat = _node.getDouble(ROTATION_LAT, Double.NaN);
        _rotationRelative = _node.getBoolean(ROTATION_RELATIVE, false);
        // These tool settings are built anew on every load and replace any set earlier through
        // their setters.
        _hyetographSurfaceToolSettings = new HyetographSurfaceToolSettings(this, null, true);
        _temporalTINTransformationSettings = new TemporalTINTransformationSettings(this, null);
        return errors;
    }

    /**
     * Returns null when the key is absent, or else the first four comma-separated numbers; for
     * example "1.5,2,3,4" gives {1.5, 2.0, 3.0, 4.0}, and any parts after the fourth are ignored.
     */
    private double[] readBox(String key) {
        String text = _node.get(key, null);
        if (text == null) {
            return null;
        }
        String[] parts = text.split(",");
        double[] values = new double[4];
        for (int i = 0; i < 4; i++) {
            values[i] = Double.parseDouble(parts[i]);
        }
        return values;
    }

    @Override
    public void saveSettings() throws Exception {
        // Superclass values are written first, and then this panel's keys go into the same node.
        super.saveSettings();
        _node.putInt(X, _x);
        _node.putInt(Y, _y);
        _node.putInt(WIDTH, _width);
        _node.putInt(HEIGHT, _height);
        _node.putBoolean(ICONIFIED, _iconified);
        _node.putInt(ZORDER, _zOrder);
        // Null or empty extents write nothing, so the key keeps whatever it held before.
        if (_llCoordinates != null && !_llCoordinates.isEmpty()) {
            _node.put(LL_EXTENTS, _llCoordinates.min().getLon() + "," + _llCoordinates.min().getLat() + ","
                    + _llCoordinates.max().getLon() + "," + _llCoordinates.max().getLat());
        }
        if (_xyCoordinates != null && !_xyCoordinates.isEmpty()) {
            _node.put(XY_EXTENTS, _xyCoordinates.getMinX() + "," + _xyCoordinates.getMinY() + ","
                    + _xyCoordinates.getMaxX() + "," + _xyCoordinates.getMaxY());
        }
        _node.putLong(QUICK_NAV_INCREMENT, _quickNaveToolbarIncrementInMs);
        _node.putBoolean(TOOLBAR_LOCKED, _toolbarLocked);
        _node.putDouble(ROTATION_LON, _rotationLon);
        _node.putDouble(ROTATION_LAT, _rotationLat);
        _node.putBoolean(ROTATION_RELATIVE, _rotationRelative);
        // Only the concrete HyetographSurfaceToolSettings is written here; another implementation
        // given through the setter is not saved.
        if (_hyetographSurfaceToolSettings instanceof HyetographSurfaceToolSettings) {
            ((HyetographSurfaceToolSettings) _hyetographSurfaceToolSettings).saveSettings();
        }
        // The constructor does not create this field, so loadSettings or the setter must have set
        // it first.
        _temporalTINTransformationSettings.saveSettings();
    }

    @Override
    public void deleteSettings() {
        // Removing the node also removes its children, including the TIN provider node; a
        // backing-store failure during removal is ignored.
        super.deleteSettings();
        try {
            _node.removeNode();
        } catch (BackingStoreException ex) {
        }
    }

    /**
     * Copies every key and child node of source into target.
     */
    static void copy(Preferences source, Preferences target) throws BackingStoreException {
        // Keys that target already holds but source lacks are kept, so the result is a merge, and
        // child nodes are copied depth first by recursion.
        for (String key : source.keys()) {
            target.put(key, source.get(key, null));
        }
        for (String child : source.childrenNames()) {
            copy(source.node(child), target.node(child));
        }
    }

    /**
     * Saves this panel, copies its stored settings to a panel of the new name in the work session
     * and loads that.
     */
    @Override
    public IMapPanelSettings cloneMapPanelSettings(IWorkSession workSession, String mlMapPanelKey, List<ErrorMessage> errorMessages)
            throws BackingStoreException {
        // A save failure becomes a warning and cloning goes on with whatever the node last held.
        try {
            saveSettings();
        } catch (Exception ex) {
            errorMessages.add(new ErrorMessage(java.util.logging.Level.WARNING, "Map panel " + _name + " could not be saved: " + ex.getMessage()));
        }
        // copied before the copy is made, whose TIN providers read their node when made
        copy(_node, workSession.getNode().node(ProjectInheritingSettings.MAP_PANELS_NODE).node(mlMapPanelKey));
        // The copy may belong to another work session; it reads the copied node in loadSettings,
        // and its load errors join the same list.
        WorkspaceMapPanelSettings copy = new WorkspaceMapPanelSettings(workSession, mlMapPanelKey);
        errorMessages.addAll(copy.loadSettings());
        return copy;
    }

    @Override
    public int getX() {
        return _x;
    }

    @Override
    public void setX(int x) {
        _x = x;
    }

    @Override
    public int getY() {
        return _y;
    }

    @Override
    public void setY(int y) {
        _y = y;
    }

    @Override
    public int getWidth() {
        return _width;
    }

    @Override
    public void setWidth(int width) {
        _width = width;
    }

    @Override
    public int getHeight() {
        return _height;
    }

    @Override
    public void setHeight(int height) {
        _height = height;
    }

    @Override
    public boolean isIconified() {
        return _iconified;
    }

    @Override
    public void setIconified(boolean value) {
        _iconified = value;
    }

    @Override
    public int getZOrder() {
        return _zOrder;
    }

    @Override
    public void setZorder(int zOrder) {
        _zOrder = zOrder;
    }

    @Override
    public void setLLCoordinates(MinMaxBoxLL llCoordinates) {
        _llCoordinates = llCoordinates;
    }

    @Override
    public MinMaxBoxLL getLLCoordinates() {
        return _llCoordinates;
    }

    @Override
    public void setXYCoordinates(MinMaxBox xyCoordinates) {
        _xyCoordinates = xyCoordinates;
    }

    @Override
    public MinMaxBox getXYCoordinates() {
        return _xyCoordinates;
    }

    @Override
    public IHyetographSurfaceToolSettings getHyetographSurfaceToolSettings() {
        return _hyetographSurfaceToolSettings;
    }

    @Override
    public void setHyetographSurfaceToolSettings(IHyetographSurfaceToolSettings hyetographToolSettings_) {
        _hyetographSurfaceToolSettings = hyetographToolSettings_;
    }

    @Override
    public ITemporalTINTransformationSettings getTemporalTINTransformationSettings() {
        return _temporalTINTransformationSettings;
    }

    @Override
    public void setTemporalTINTransformationSettings(ITemporalTINTransformationSettings temporalTINTransformationSettings_) {
        _temporalTINTransformationSettings = temporalTINTransformationSettings_;
    }

    @Override
    public ICustomTinCreationSettings getCustomTinCreationSettings() {
        return _customTinCreationSettings;
    }

    @Override
    public void setCustomTinCreationSettings(ICustomTinCreationSettings customTinCreationSettings_) {
        _customTinCreationSettings = customTinCreationSettings_;
    }

    @Override
    public long getQuickNaveToolbarIncrementInMs() {
        return _quickNaveToolbarIncrementInMs;
    }

    @Override
    public void setQuickNaveToolbarIncrementInMs(long quickNaveToolbarIncrementInMs_) {
        _quickNaveToolbarIncrementInMs = quickNaveToolbarIncrementInMs_;
    }

    @Override
    public boolean isToolbarLocked() {
        return _toolbarLocked;
    }

    @Override
    public void setToolbarLocked(boolean toolbarLocked) {
        _toolbarLocked = toolbarLocked;
    }

    @Override
    public void fireShowPropertiesDialog() {
        firePropertyChange(DISPLAY_PROPERTIES_DIALOG);
    }

    /**
     * @return the user's centerpoint, or null when none was given
     */
    @Override
    public ILatLonPoint getUserDefinedRotationCenterpoint() {
        // Returns a new point on each call, or null when either coordinate is NaN; for example lon
        // 10 with lat NaN gives null.
        return Double.isNaN(_rotationLon) || Double.isNaN(_rotationLat) ? null : new LatLonPoint(_rotationLon, _rotationLat);
    }

    @Override
    public void setUserDefinedRotationCenterpoint(ILatLonPoint userDefinedRotationCenterpoint_) {
        // A null point clears both coordinates to NaN, and the event's old value is always passed
        // as null.
        _rotationLon = userDefinedRotationCenterpoint_ == null ? Double.NaN : userDefinedRotationCenterpoint_.getLon();
        _rotationLat = userDefinedRotationCenterpoint_ == null ? Double.NaN : userDefinedRotationCenterpoint_.getLat();
        _propertyChangeHandler.firePropertyChange(IMAGEROTATIONUSERDEFINEDCENTERPOINTCHANGED, null, userDefinedRotationCenterpoint_);
    }

    @Override
    public double getUserDefinedRotationCenterpointLon() {
        return _rotationLon;
    }

    @Override
    public double getUserDefinedRotationCenterpointLat() {
        return _rotationLat;
    }

    /**
     * Unlike setUserDefinedRotationCenterpoint, this setter and the next one fire no event.
     */
    @Override
    public void setUserDefinedRotationCenterpointLon(double lon_) {
        _rotationLon = lon_;
    }

    @Override
    public void setUserDefinedRotationCenterpointLat(double lat_) {
        _rotationLat = lat_;
    }

    @Override
    public boolean isUserDefinedRotationCenterpointRelative() {
        return _rotationRelative;
    }

    /**
     * @return whether the flag changed
     */
    @Override
    public boolean setUserDefinedRotationCenterpointRelative(boolean userDefinedRotationCenterpointRelative_) {
        // For example, changing false to true returns true, and setting true again returns false;
        // the field is written in both cases.
        boolean changed = _rotationRelative != userDefinedRotationCenterpointRelative_;
        _rotationRelative = userDefinedRotationCenterpointRelative_;
        return changed;
    }

    @Override
    public ILatLonPoint getImageRotationCenterpointCurrent() {
        return _imageRotationCenterpointCurrent;
    }

    @Override
    public void setImageRotationCenterpointCurrent(ILatLonPoint imageRotationCenterpointCurrent_) {
        // Held in memory only, and resetImageRotationCenterpointCurrent clears it back to null.
        _imageRotationCenterpointCurrent = imageRotationCenterpointCurrent_;
    }

    @Override
    public void resetImageRotationCenterpointCurrent() {
        _imageRotationCenterpointCurrent = null;
    }

    @Override
    public boolean isTinDataModified() {
        return _tinDataModified;
    }

    @Override
    public void setTinDataModified(boolean modified) {
        // The event fires on every call, even when the flag keeps its value.
        _tinDataModified = modified;
        firePropertyChange(TINMODIFICATIONCHANGED);
    }

    /**
     * @return the panel's name and a line break when its TIN was modified, else nothing
     */
    @Override
    public String getListingOfModifiedChildren() {
        // Serves as one line of a listing of modified panels; for example a modified panel named A
        // gives "A\n".
        return _tinDataModified ? _name + "\n" : "";
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        // The event carries the inverse flag, true when the panel becomes inactive, and fires
        // after the superclass has recorded the change.
        _propertyChangeHandler.firePropertyChange(MAPPANELINACTIVEFLAGCHANGED, null, !active);
    }

    @Override
    public void setHidden(boolean hidden) {
        super.setHidden(hidden);
        // Sends the hidden flag itself, after the superclass has recorded it.
        _propertyChangeHandler.firePropertyChange(MAPPANELVISIBILITYFLAGCHANGED, null, hidden);
    }
}
