/*
 * Manages, for one set of workspace settings, the read, write and projection settings of each
 * provider and the TIN grid built from the active read provider's objects. Settings objects are
 * created lazily from the I/O provider registry, each with a child node under read, write or
 * projection named after its provider. saveSettings stores them all, together with the provider
 * names and two time shift groups. The grid is loaded either synchronously through getTinGrid or
 * by a background TinGridGetter thread started from updateResultantFilesUsingCurrentSettings.
 * _initialLoadDone keeps the two from loading twice, and the cancel flag lets a newer request
 * discard an older load.
 */
package hec.metvue.gui.prefs.workspace;

import hec.data.Units;
import hec.metvue.base.tin.io.TinIo;
import hec.metvue.base.tin.io.TinUnitModifier;
import hec.metvue.base.tin.spatialUtil.AddTin;
import hec.metvue.base.tin.spatialUtil.AggregateTask;
import hec.metvue.base.tin.spatialUtil.MetaTin;
import hec.metvue.base.tin.spatialUtil.TinEntry;
import hec.metvue.client.interfaces.IStatusChangeListener;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.interfaces.tin.ITINProviderProjectionSettings;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.interfaces.tin.ITINProviderWriteSettings;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.ioprovider.IoProviderRegistry;
import hec.metvue.util.logging.MetVueLogger;
import hec.metvue.util.util.CancellableEvent;
import hec.metvue.util.util.ErrorMessage;
import hec.metvue.util.util.WeakPropertyChangeSupport;

import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.prefs.Preferences;

/**
 * The TIN providers of a set of workspace settings: the read settings of every registered
 * provider (one of them active), their write and projection settings, the TIN grid made from the
 * active provider's resultant objects, and the write options. Each provider keeps its settings in
 * a child node named after it; the grid is loaded on request or by a background getter.
 */
public class TinProviderManagerImpl implements ITINProviderManager {

    /**
     * Child node names; each provider's settings sit one level below them, under the provider's
     * name.
     */
    private static final String READ_NODE = "read";
    private static final String WRITE_NODE = "write";
    private static final String PROJECTION_NODE = "projection";
    /**
     * Keys of the provider names remembered across runs; they are read once in the constructor and
     * written only when non-null.
     */
    private static final String ACTIVE_READ_PROVIDER = "activereadprovider";
    private static final String LAST_WRITE_PROVIDER = "lastvalidwriteprovider";
    private static final String LAST_PROJECTION_PROVIDER = "lastvalidprojectionprovider";
    /**
     * Base keys of a time shift group, in the order TimeShift uses them: apply flag, relative
     * flag, relative milliseconds, explicit date, time zone selection. Each key gets the group's
     * suffix appended, so the projecting apply flag is stored as
     * "applywritetimeshiftforprojecting".
     */
    private static final String[] SHIFT_KEYS = {"applywritetimeshift", "writetimeshiftrelative", "writetimeshiftms",
        "writetimeshiftdate", "writetimezoneselection"};
    private static final String PROJECTING_SUFFIX = "forprojecting";

    private ICommonWorkspaceSettings _parent;
    private final Preferences _node;
    private final WeakPropertyChangeSupport _propertyChangeHandler = new WeakPropertyChangeSupport(this);
    private final List<IStatusChangeListener> _statusListeners = new CopyOnWriteArrayList<>();
    /**
     * Built on first use and then kept. Insertion order follows the registry, which decides which
     * entry wins in readSettingsFor and which active provider comes first.
     */
    private Map<ITINProvider, ITINProviderReadSettings> _readSettings;
    private Map<ITINProvider, ITINProviderWriteSettings> _writeSettings;
    private Map<ITINProvider, ITINProviderProjectionSettings> _projectionSettings;
    private String _activeReadProvider;
    private String _lastValidWriteProviderSelectionName;
    private String _lastValidProjectionProviderSelectionName;
    private ITINGrid _tinGrid;
    /**
     * Wall clock milliseconds of the last time the grid reference was replaced.
     */
    private long _tinGridTime;
    private boolean _firePropertyChanges = true;
    private boolean _ignoreGridRequests;
    private boolean _okToRefreshResultantDataObjects = true;
    /**
     * Set once a load has been started, so that getTinGrid does not start another. It is cleared
     * whenever the objects or the active provider change, or the grid is cleared.
     */
    private boolean _initialLoadDone;
    /**
     * Shared by the background getter and stopTinGridGetter: it is set to stop a running load and
     * cleared only just before a new getter starts.
     */
    private final AtomicBoolean _cancelGetter = new AtomicBoolean();
    private Thread _tinGridGetter;
    private final TimeShift _writeShift;
    private final TimeShift _projectingShift;
    private WriteConstraints _writeConstraints = new WriteConstraints();
    private WriteConstraints _writeConstraintsForProjecting = new WriteConstraints();

    public TinProviderManagerImpl(ICommonWorkspaceSettings parent, Preferences node) {
        _parent = parent;
        _node = node;
        _activeReadProvider = node.get(ACTIVE_READ_PROVIDER, null);
        _lastValidWriteProviderSelectionName = node.get(LAST_WRITE_PROVIDER, null);
        _lastValidProjectionProviderSelectionName = node.get(LAST_PROJECTION_PROVIDER, null);
        // The TimeShift groups read _node in their constructors, so they must be built after _node
        // is assigned.
        _writeShift = new TimeShift("");
        _projectingShift = new TimeShift(PROJECTING_SUFFIX);
    }

    /**
     * The write time shift options of one kind, kept under the SHIFT_KEYS plus a suffix.
     */
    private final class TimeShift {

        private final String _suffix;
        boolean _apply;
        boolean _relative;
        long _relativeMs;
        Date _explicit;
        ITINProviderReadSettings.TimeZoneSelectionType _tzType;

        TimeShift(String suffix) {
            _suffix = suffix;
            // Missing keys give these values: not applied, relative, zero shift, no explicit date,
            // all time zones.
            _apply = _node.getBoolean(SHIFT_KEYS[0] + suffix, false);
            _relative = _node.getBoolean(SHIFT_KEYS[1] + suffix, true);
            _relativeMs = _node.getLong(SHIFT_KEYS[2] + suffix, 0L);
            // Long.MIN_VALUE marks an explicit date that was never stored, and it becomes null.
            long explicit = _node.getLong(SHIFT_KEYS[3] + suffix, Long.MIN_VALUE);
            _explicit = explicit == Long.MIN_VALUE ? null : new Date(explicit);
            _tzType = ITINProviderReadSettings.TimeZoneSelectionType.valueOf(
                    _node.get(SHIFT_KEYS[4] + suffix, ITINProviderReadSettings.TimeZoneSelectionType.all.name()));
        }

        void save() {
            _node.putBoolean(SHIFT_KEYS[0] + _suffix, _apply);
            _node.putBoolean(SHIFT_KEYS[1] + _suffix, _relative);
            _node.putLong(SHIFT_KEYS[2] + _suffix, _relativeMs);
            // A null date removes the key, so the next load sees the Long.MIN_VALUE fallback and
            // restores null.
            if (_explicit == null) {
                _node.remove(SHIFT_KEYS[3] + _suffix);
            } else {
                _node.putLong(SHIFT_KEYS[3] + _suffix, _explicit.getTime());
            }
            _node.put(SHIFT_KEYS[4] + _suffix, _tzType.name());
        }
    }

    /**
     * Synchronized so that two threads asking at once build a single map; a provider that returns
     * null read settings is left out.
     */
    private synchronized Map<ITINProvider, ITINProviderReadSettings> readSettings() {
        if (_readSettings == null) {
            _readSettings = new LinkedHashMap<>();
            for (ITINProvider provider : IoProviderRegistry.getIOProviders()) {
                ITINProviderReadSettings rs = provider.getTinProviderReadSettings(getProviderReadSettingsNodeForProvider(provider));
                if (rs != null) {
                    _readSettings.put(provider, rs);
                }
            }
        }
        return _readSettings;
    }

    private void fire(String propertyName, Object newValue) {
        // The old value is always null; events are dropped entirely while _firePropertyChanges is
        // false.
        if (_firePropertyChanges) {
            _propertyChangeHandler.firePropertyChange(propertyName, null, newValue);
        }
    }

    private void fireStatus() {
        // The copy-on-write list lets a listener remove itself while being notified; each listener
        // gets its own event.
        for (IStatusChangeListener listener : _statusListeners) {
            listener.StatusChanged(new CancellableEvent(this));
        }
    }

    @Override
    public Preferences getProviderReadSettingsNodeForProvider(ITINProvider rs) {
        return _node.node(READ_NODE).node(rs.getProviderName());
    }

    @Override
    public void addStatusEventListener(IStatusChangeListener listener) {
        _statusListeners.add(listener);
    }

    @Override
    public void removeStatusEventListener(IStatusChangeListener listener) {
        _statusListeners.remove(listener);
    }

    /**
     * Adds the objects to those of the active read provider.
     */
    @Override
    public boolean addTinFileObjects(List<ITINIdentifier> tidList) throws Exception {
        // The combined list keeps duplicates. setTinFileObjects picks the provider from the first
        // element, which is an existing object whenever there are any.
        List<ITINIdentifier> objects = new ArrayList<>(getResultantDataObjectsForActiveReadProviders());
        objects.addAll(tidList);
        return setTinFileObjects(objects);
    }

    /**
     * Makes the read provider of the objects the active one and gives it the objects; the grid is
     * loaded again on the next request.
     *
     * @return false when no registered provider reads the objects
     */
    @Override
    public boolean setTinFileObjects(List<ITINIdentifier> tidList) throws Exception {
        // An empty list keeps the current active provider and clears its objects.
        if (!tidList.isEmpty()) {
            ITINProviderReadSettings rs = readSettingsFor(tidList.get(0));
            if (rs == null) {
                return false;
            }
            _activeReadProvider = rs.getProviderReadSettingsName();
        }
        // Waits for a running background load to end before the objects change, so it cannot
        // install a grid built from the old objects; the flag set here also makes that load
        // discard its result.
        stopTinGridGetter(true);
        for (ITINProviderReadSettings rs : getActiveReadSettingsProviders()) {
            rs.setResultantDataObjects(tidList, false);
        }
        // Clearing both the grid and the trigger makes the next getTinGrid call that allows
        // loading read the new objects.
        _initialLoadDone = false;
        _tinGrid = null;
        fire(ICommonWorkspaceSettings.TINPROVIDERSETTINGSCHANGED, this);
        return true;
    }

    private ITINProviderReadSettings readSettingsFor(ITINIdentifier tid) {
        // as TinIo reads them, a record of no provider is the default DSS provider's and a file the
        // default file provider's
        ITINProvider owner = tid.getTinProviderClass() != null ? null
                : IoProviderRegistry.getIOProvider(tid instanceof DssDataObject ? ITINProvider.DSSDefaultProvider : ITINProvider.FileDefaultProvider);
        // A class given by the record is used as it is; otherwise the class of the registry's
        // default provider is used, or null when that lookup gave nothing.
        Class<?> providerClass = owner != null ? owner.getClass() : tid.getTinProviderClass();
        // the provider of that very class first: another may extend it (DSS irregular TINs extend DSS grids)
        for (Map.Entry<ITINProvider, ITINProviderReadSettings> e : readSettings().entrySet()) {
            // A null class matches the first entry in registry order.
            if (providerClass == null || providerClass == e.getKey().getClass()) {
                return e.getValue();
            }
        }
        // Falls back to the first provider, in registry order, that is an instance of the class.
        for (Map.Entry<ITINProvider, ITINProviderReadSettings> e : readSettings().entrySet()) {
            if (providerClass.isInstance(e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }

    @Override
    public void removeTinFileObjects(List<ITINIdentifier> tidList) {
        // removeAll uses equals, so every equal copy in the list is removed.
        List<ITINIdentifier> objects = new ArrayList<>(getResultantDataObjectsForActiveReadProviders());
        objects.removeAll(tidList);
        stopTinGridGetter(true);
        for (ITINProviderReadSettings rs : getActiveReadSettingsProviders()) {
            rs.setResultantDataObjects(objects, false);
        }
        _initialLoadDone = false;
        _tinGrid = null;
        fire(ICommonWorkspaceSettings.TINPROVIDERSETTINGSCHANGED, this);
    }

    @Override
    public ICommonWorkspaceSettings getParent() {
        return _parent;
    }

    @Override
    public void setParent(ICommonWorkspaceSettings parent) {
        _parent = parent;
    }

    @Override
    public ITINGrid getTinGrid() {
        return _tinGrid;
    }

    /**
     * @param allowLoadIfTinObjectPresent load the grid when there is none yet and objects are
     *        selected
     * @param forceLoadEvenIfExists load the grid again even when there is one
     */
    @Override
    public ITINGrid getTinGrid(boolean allowLoadIfTinObjectPresent, boolean createObjectHandlingSettingsIfNeeded,
            boolean forceLoadEvenIfExists, boolean defaultCommits) {
        // _ignoreGridRequests blocks even a forced load. The trigger is set before loading, so a
        // load that returns null is not retried until something resets it.
        if (!_ignoreGridRequests && (forceLoadEvenIfExists || (_tinGrid == null && allowLoadIfTinObjectPresent && !_initialLoadDone))) {
            _initialLoadDone = true;
            // The load runs on the caller's thread with a fresh cancel flag that nothing sets, so
            // it always runs to the end.
            setTinGrid(loadTinGrid(new AtomicBoolean()), true, false);
        }
        return _tinGrid;
    }

    /**
     * Reads the resultant objects of the active read providers, combined as the read settings'
     * aggregation type asks: one object directly, several of their own times aggregated over
     * those times. The messages of objects that could not be read are logged.
     */
    private ITINGrid loadTinGrid(AtomicBoolean cancel) {
        List<ITINIdentifier> objects = getResultantDataObjectsForActiveReadProviders();
        // No objects means no grid and no status events.
        if (objects.isEmpty()) {
            return null;
        }
        // Listeners are told when a load begins and, through the finally block, when it ends,
        // whether it succeeded or failed.
        fireStatus();
        String zUnits = _parent.getPreferredDisplayUnits();
        // Null when no provider is active; it is passed on as it is.
        ReadConstraints constraints = getReadConstraintForActiveReadSettingsProvider();
        try {
            AggregateTask aggregateTask = new AggregateTask(getAggregationTypeForReadProviders(), objects, constraints, false, true, null);
            aggregateTask.doTask();
            for (ErrorMessage message : aggregateTask.getErrors()) {
                MetVueLogger.log(TinProviderManagerImpl.class.getName(), _parent.getDescriptiveName(), message.getLevel(), message.getMessage());
            }
            // The aggregate task decides which objects remain to be read.
            objects = aggregateTask.getResultantDataObjectsToRead();
            // A single object is read directly with zUnits in its read options, so no later
            // conversion step follows; read messages are collected per object and logged.
            if (objects.size() == 1) {
                Map<ITINIdentifier, List<ErrorMessage>> errors = new HashMap<>();
                ITINGrid grid = TinIo.readTINObject(TinIo.getTinReadOptions(_parent.getDescriptiveName(), zUnits, true, true, constraints),
                        objects.get(0), null, errors, cancel);
                for (List<ErrorMessage> messages : errors.values()) {
                    for (ErrorMessage message : messages) {
                        MetVueLogger.log(TinProviderManagerImpl.class.getName(), _parent.getDescriptiveName(), message.getLevel(), message.getMessage());
                    }
                }
                return grid;
            }
            AddTin addTin = new AddTin(_parent.getDescriptiveName());
            // With several objects, their headers are gathered, sorted with MetaTin.COMPARATOR and
            // keyed by image begin time, then combined into one grid using the parent's projection
            // converter and aggregation options.
            List<MetaTin> headers = addTin.gatherHeaders(objects.toArray(new ITINIdentifier[0]), true, constraints);
            Collections.sort(headers, MetaTin.COMPARATOR);
            List<Map.Entry<Date, TinEntry>> entries = new ArrayList<>();
            for (MetaTin header : headers) {
                entries.add(new AbstractMap.SimpleEntry<>(header.header.getImageBegTime(), header));
            }
            ITINGrid grid = addTin.adjustTinImageAggregation(null, new TreeMap<>(), entries, constraints,
                    _parent.getMapProjectionCoordinateConverter(), _parent.getAggregationOptions());
            // The combined grid is converted to the preferred display units afterwards.
            updateUnitsForTin(grid, zUnits);
            return grid;
        } catch (Exception ex) {
            // Any failure is logged as severe and yields no grid instead of propagating.
            MetVueLogger.log(TinProviderManagerImpl.class.getName(), _parent.getDescriptiveName(), Level.SEVERE, ex);
            return null;
        } finally {
            fireStatus();
        }
    }

    /**
     * Puts the Z values of the grid into the given units, when they convert.
     */
    public void updateUnitsForTin(ITINGrid tinGrid, String zUnits) {
        if (tinGrid == null || zUnits == null) {
            return;
        }
        String fromUnits = tinGrid.getTINMetaData().getZUnits();
        // Nothing changes when either unit is missing, when both are the same, or when Units
        // reports them as not convertible.
        if (fromUnits == null || fromUnits.equals(zUnits) || !Units.canConvertBetweenUnits(fromUnits, zUnits)) {
            return;
        }
        try {
            // Points are converted first, then the Z range from its old bounds, and the metadata's
            // units last.
            for (ITINPoint point : tinGrid.getTinPoints()) {
                point.setZ(Units.convertUnits(point.getZ(), fromUnits, zUnits));
            }
            tinGrid.setZRange(Units.convertUnits(tinGrid.getZRange().getMin(), fromUnits, zUnits),
                    Units.convertUnits(tinGrid.getZRange().getMax(), fromUnits, zUnits));
            TinUnitModifier.modifyUnits(zUnits, tinGrid.getTINMetaData());
        } catch (Exception ex) {
            MetVueLogger.log(TinProviderManagerImpl.class.getName(), _parent.getDescriptiveName(), Level.WARNING, ex);
        }
    }

    @Override
    public long getTinGridTime() {
        return _tinGridTime;
    }

    @Deprecated
    @Override
    public String getSearchLocation() {
        List<ITINProviderReadSettings> active = getActiveReadSettingsProviders();
        return active.isEmpty() ? null : active.get(0).getSearchLocation();
    }

    @Override
    public List<ITINProviderReadSettings> getActiveReadSettingsProviders() {
        List<ITINProviderReadSettings> active = new ArrayList<>();
        for (ITINProviderReadSettings rs : readSettings().values()) {
            // Matching is by name, so several providers sharing the active name are all returned;
            // with no active name the list is empty.
            if (rs.getProviderReadSettingsName().equals(_activeReadProvider)) {
                active.add(rs);
            }
        }
        return active;
    }

    @Override
    public List<ITINProviderReadSettings> getAllReadSettingsProviders() {
        return new ArrayList<>(readSettings().values());
    }

    @Override
    public ReadConstraints getReadConstraintForActiveReadSettingsProvider() {
        List<ITINProviderReadSettings> active = getActiveReadSettingsProviders();
        // The first active provider's constraints stand for all of them.
        return active.isEmpty() ? null : active.get(0).getReadConstraints();
    }

    @Override
    public synchronized Map<ITINProvider, ITINProviderWriteSettings> getAllWriteSettingsProviders() {
        if (_writeSettings == null) {
            _writeSettings = new LinkedHashMap<>();
            for (ITINProvider provider : IoProviderRegistry.getIOProviders()) {
                // Write settings sit under write/<provider name>; providers that return null are
                // left out.
                ITINProviderWriteSettings ws = provider.getTinProviderWriteSettings(_node.node(WRITE_NODE).node(provider.getProviderName()));
                if (ws != null) {
                    _writeSettings.put(provider, ws);
                }
            }
        }
        return _writeSettings;
    }

    @Override
    public synchronized Map<ITINProvider, ITINProviderProjectionSettings> getAllProjectionSettingsProviders() {
        if (_projectionSettings == null) {
            _projectionSettings = new LinkedHashMap<>();
            for (ITINProvider provider : IoProviderRegistry.getIOProviders()) {
                ITINProviderProjectionSettings ps = provider.getTinProviderProjectionSettings(_node.node(PROJECTION_NODE).node(provider.getProviderName()));
                if (ps != null) {
                    _projectionSettings.put(provider, ps);
                }
            }
        }
        return _projectionSettings;
    }

    @Override
    public List<ITINIdentifier> getResultantDataObjectsForActiveReadProviders() {
        List<ITINIdentifier> objects = new ArrayList<>();
        for (ITINProviderReadSettings rs : getActiveReadSettingsProviders()) {
            // A provider with no objects contributes nothing; the list is rebuilt on every call.
            List<? extends ITINIdentifier> resultant = rs.getResultantDataObjects();
            if (resultant != null) {
                objects.addAll(resultant);
            }
        }
        return objects;
    }

    /**
     * @return the object at that index, or null when there is none
     */
    @Override
    public ITINIdentifier getResultantDataObjectForActiveReadProviders(int currentTimeIndex) {
        List<ITINIdentifier> objects = getResultantDataObjectsForActiveReadProviders();
        // An out-of-range index, including a negative one, gives null instead of an exception.
        return currentTimeIndex >= 0 && currentTimeIndex < objects.size() ? objects.get(currentTimeIndex) : null;
    }

    /**
     * @param sort true to give the objects in their natural (time) order
     */
    @Override
    public List<ITINIdentifier> getResultantDataObjectsForActiveReadProviders(boolean usePathname, boolean sort, Frame parentFrame) {
        List<ITINIdentifier> objects = getResultantDataObjectsForActiveReadProviders();
        if (sort) {
            // Sorts the freshly built list by natural order; the providers' own lists are not
            // reordered.
            Collections.sort(objects);
        }
        return objects;
    }

    @Override
    public ITINProviderReadSettings.AggregationType getAggregationTypeForReadProviders() {
        List<ITINProviderReadSettings> active = getActiveReadSettingsProviders();
        // With no active provider, the type falls back to Spatial.
        return active.isEmpty() ? ITINProviderReadSettings.AggregationType.Spatial : active.get(0).getAggregationType();
    }

    @Override
    public String getLastValidWriteProviderSelectionName() {
        return _lastValidWriteProviderSelectionName;
    }

    @Override
    public void setLastValidWriteProviderSelectionName(String writeProviderName) {
        _lastValidWriteProviderSelectionName = writeProviderName;
    }

    @Override
    public String getLastValidProjectionProviderSelectionName() {
        return _lastValidProjectionProviderSelectionName;
    }

    @Override
    public void setLastValidProjectionProviderSelectionName(String projectionName) {
        _lastValidProjectionProviderSelectionName = projectionName;
    }

    @Override
    public boolean getResultantDataObjectsForActiveReadProvidersTemporary(List<ITINIdentifier> objectList, ITINIdentifier[] gridId) throws Exception {
        boolean found = false;
        for (ITINProviderReadSettings rs : getActiveReadSettingsProviders()) {
            // The call comes before ||, so every active provider is asked even after one has found
            // objects; the result is true if any of them did.
            found = rs.getResultantDataObjectsTemporary(objectList, gridId) || found;
        }
        return found;
    }

    @Override
    public void saveSettings() {
        try {
            // Null names are skipped, leaving any value already in the node.
            if (_activeReadProvider != null) {
                _node.put(ACTIVE_READ_PROVIDER, _activeReadProvider);
            }
            if (_lastValidWriteProviderSelectionName != null) {
                _node.put(LAST_WRITE_PROVIDER, _lastValidWriteProviderSelectionName);
            }
            if (_lastValidProjectionProviderSelectionName != null) {
                _node.put(LAST_PROJECTION_PROVIDER, _lastValidProjectionProviderSelectionName);
            }
            _writeShift.save();
            _projectingShift.save();
            // These calls build the lazy maps when needed, so every registered provider's settings
            // are saved. An exception is logged, and every save after it is skipped.
            for (ITINProviderReadSettings rs : readSettings().values()) {
                rs.saveSettings();
            }
            for (ITINProviderWriteSettings ws : getAllWriteSettingsProviders().values()) {
                ws.saveSettings();
            }
            for (ITINProviderProjectionSettings ps : getAllProjectionSettingsProviders().values()) {
                ps.saveSettings();
            }
        } catch (Exception ex) {
            MetVueLogger.log(TinProviderManagerImpl.class.getName(), _parent.getDescriptiveName(), Level.SEVERE,
                    "TIN provider settings save error. Error was " + ex.getMessage());
        }
    }

    /**
     * @throws Exception when no read provider has that name
     */
    @Override
    public void setActiveReadProvider(String name) throws Exception {
        for (ITINProviderReadSettings rs : readSettings().values()) {
            // Only the trigger is reset; the grid already in place is kept.
            if (rs.getProviderReadSettingsName().equals(name)) {
                _activeReadProvider = name;
                _initialLoadDone = false;
                fire(ICommonWorkspaceSettings.TINPROVIDERSETTINGSCHANGED, this);
                return;
            }
        }
        // Nothing changes when the name is unknown.
        throw new Exception("No TIN read provider named " + name);
    }

    @Override
    public void setFirePropertyChanges(boolean fire) {
        _firePropertyChanges = fire;
    }

    @Override
    public void setResultantDataObjectsStale(boolean b) {
        // Passing false does nothing; no provider is marked fresh again.
        if (b) {
            for (ITINProviderReadSettings rs : getActiveReadSettingsProviders()) {
                rs.setStale();
            }
        }
    }

    /**
     * Asks the background grid getter to stop.
     *
     * @param b true to wait until it has stopped
     */
    @Override
    public void stopTinGridGetter(boolean b) {
        // Read once, so the check and the join act on the same thread even if a new getter is
        // assigned meanwhile.
        Thread getter = _tinGridGetter;
        if (getter != null && getter.isAlive()) {
            // The flag stays set after the getter ends; updateResultantFilesUsingCurrentSettings
            // clears it before starting the next getter.
            _cancelGetter.set(true);
            if (b) {
                try {
                    getter.join();
                } catch (InterruptedException ex) {
                    // An interrupt while waiting ends the wait and restores the thread's interrupt
                    // status.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    @Override
    public void setIgnoreGridRequests(boolean ignoreGridRequests) {
        _ignoreGridRequests = ignoreGridRequests;
    }

    @Override
    public void setOkToRefreshResultantDataObjects(boolean okToRefresh) {
        _okToRefreshResultantDataObjects = okToRefresh;
    }

    @Override
    public WriteConstraints getWriteConstraints() {
        return _writeConstraints;
    }

    @Override
    public void setWriteConstraints(WriteConstraints wc) {
        _writeConstraints = wc;
    }

    @Override
    public boolean isApplyWriteTimeShift() {
        return _writeShift._apply;
    }

    @Override
    public void setApplyWriteTimeShift(boolean applyWriteTimeShift) {
        _writeShift._apply = applyWriteTimeShift;
    }

    @Override
    public boolean isWriteTimeShiftDateIsRelative() {
        return _writeShift._relative;
    }

    @Override
    public void setWriteTimeShiftDateIsRelative(boolean writeTimeShiftDateIsRelative) {
        _writeShift._relative = writeTimeShiftDateIsRelative;
    }

    @Override
    public long getWriteTimeShiftDateRelative() {
        return _writeShift._relativeMs;
    }

    @Override
    public void setWriteTimeShiftDateRelative(long writeTimeShiftDateRelative) {
        _writeShift._relativeMs = writeTimeShiftDateRelative;
    }

    @Override
    public Date getWriteTimeShiftDateExplicit() {
        return _writeShift._explicit;
    }

    @Override
    public void setWriteTimeShiftDateExplicit(Date writeTimeShiftDate) {
        _writeShift._explicit = writeTimeShiftDate;
    }

    @Override
    public ITINProviderReadSettings.TimeZoneSelectionType getWriteTimeZoneSelectionType() {
        return _writeShift._tzType;
    }

    @Override
    public void setWriteTimeZoneSelectionType(ITINProviderReadSettings.TimeZoneSelectionType writeTzType) {
        _writeShift._tzType = writeTzType;
    }

    @Override
    public WriteConstraints getWriteConstraintsForProjecting() {
        return _writeConstraintsForProjecting;
    }

    @Override
    public void setWriteConstraintsForProjecting(WriteConstraints writeConstraintsForProjecting) {
        _writeConstraintsForProjecting = writeConstraintsForProjecting;
    }

    @Override
    public boolean isApplyWriteTimeShiftForProjecting() {
        return _projectingShift._apply;
    }

    @Override
    public void setApplyWriteTimeShiftForProjecting(boolean applyWriteTimeShiftForProjecting) {
        _projectingShift._apply = applyWriteTimeShiftForProjecting;
    }

    @Override
    public boolean isWriteTimeShiftDateIsRelativeForProjecting() {
        return _projectingShift._relative;
    }

    @Override
    public void setWriteTimeShiftDateIsRelativeForProjecting(boolean writeTimeShiftDateIsRelativeForProjecting) {
        _projectingShift._relative = writeTimeShiftDateIsRelativeForProjecting;
    }

    @Override
    public long getWriteTimeShiftDateRelativeForProjecting() {
        return _projectingShift._relativeMs;
    }

    @Override
    public void setWriteTimeShiftDateRelativeForProjecting(long writeTimeShiftDateRelativeForProjecting) {
        _projectingShift._relativeMs = writeTimeShiftDateRelativeForProjecting;
    }

    @Override
    public Date getWriteTimeShiftDateExplicitForProjecting() {
        return _projectingShift._explicit;
    }

    @Override
    public void setWriteTimeShiftDateExplicitForProjecting(Date writeTimeShiftDateExplicitForProjecting) {
        _projectingShift._explicit = writeTimeShiftDateExplicitForProjecting;
    }

    @Override
    public ITINProviderReadSettings.TimeZoneSelectionType getWriteTimeZoneSelectionTypeForProjecting() {
        return _projectingShift._tzType;
    }

    @Override
    public void setWriteTimeZoneSelectionTypeForProjecting(ITINProviderReadSettings.TimeZoneSelectionType writeTimeZoneSelectionTypeForProjecting) {
        _projectingShift._tzType = writeTimeZoneSelectionTypeForProjecting;
    }

    @Override
    public void setTinGrid(ITINGrid result) {
        setTinGrid(result, true, false);
    }

    /**
     * @param useExistingTinGrid keep the present grid when there is one
     */
    @Override
    public void setTinGrid(ITINGrid result, boolean fireEvent, boolean useExistingTinGrid) {
        // With useExistingTinGrid, a present grid is kept and its time left unchanged; the event
        // is still fired with whatever grid is current.
        if (!useExistingTinGrid || _tinGrid == null) {
            if (result == null && _tinGrid != null) {
                // a grid cleared, as Refresh and Remove TIN do, is loaded again when next asked for
                _initialLoadDone = false;
            }
            _tinGrid = result;
            // The time is taken on every replacement, including clearing to null.
            _tinGridTime = System.currentTimeMillis();
        }
        if (fireEvent) {
            fire(ICommonWorkspaceSettings.TINGRIDCHANGED, _tinGrid);
        }
    }

    /**
     * Marks the active providers' objects stale and loads the grid again in the background.
     *
     * @param allowLoadingEvenIfNoResultantObjectsYetExist load (to no grid) even without objects
     */
    @Override
    public void updateResultantFilesUsingCurrentSettings(boolean forceIndividualErrorDisplay,
            boolean allowLoadingEvenIfNoResultantObjectsYetExist) {
        // While refreshes are disallowed nothing happens, not even marking the objects stale.
        if (!_okToRefreshResultantDataObjects) {
            return;
        }
        setResultantDataObjectsStale(true);
        // The objects are marked stale before this check, so they stay stale even when no load
        // follows.
        if (!allowLoadingEvenIfNoResultantObjectsYetExist && getResultantDataObjectsForActiveReadProviders().isEmpty()) {
            return;
        }
        // The order matters: the old getter is stopped and awaited, the flag is cleared for the
        // new one, and the trigger is set so that getTinGrid does not start its own load
        // meanwhile.
        stopTinGridGetter(true);
        _cancelGetter.set(false);
        _initialLoadDone = true;
        _tinGridGetter = new Thread(() -> {
            ITINGrid grid = loadTinGrid(_cancelGetter);
            // A cancelled load drops its grid. Otherwise setTinGrid runs and fires its event on
            // this background thread, so listeners are called off the caller's thread.
            if (!_cancelGetter.get()) {
                setTinGrid(grid, true, false);
            }
        }, "TinGridGetter");
        _tinGridGetter.start();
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
    public void resetInitialLoadTrigger() {
        _initialLoadDone = false;
    }

    @Override
    public boolean isTinGetterThreadAlive() {
        Thread getter = _tinGridGetter;
        return getter != null && getter.isAlive();
    }

    /**
     * A change of a provider's settings reaches this manager's listeners as a provider settings
     * change.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Every event is forwarded under the same name with this manager as the new value,
        // whatever its source or property.
        fire(ICommonWorkspaceSettings.TINPROVIDERSETTINGSCHANGED, this);
    }
}
