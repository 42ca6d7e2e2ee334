/*
 * Keeps how the generic file provider picks its input files: search location, selection mask,
 * aggregation, selection type and the chosen files. The values are loaded from and saved to a
 * preferences node, with the file list split across keys by putInParts and getInParts. A static
 * selection is the list the selection dialog or setResultantDataObjects supplies. A dynamic one is
 * rebuilt from the location and mask when the list is empty or marked stale. The resulting list is
 * the one live list owned by this object and is returned to callers directly.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import hec.metvue.base.tin.io.checkers.FileSelectedFilesCommon;
import hec.metvue.plugins.tinprovider.base.common.TinFileSelectionSettingsCache;
import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.ioconstraints.DefaultTimeFilterOptions;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioconstraints.TimeFilterOptions;
import hec.metvue.util.ioprovider.TinFileObject;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

import org.openide.windows.WindowManager;

/**
 * Read settings of the generic file provider: where the files are searched for, the mask that
 * selects them, how they are aggregated and the files selected. Kept in a preferences node named
 * after the provider.
 */
public class GenericFileReadSettings implements ITINProviderReadSettings<ITINIdentifier> {

    private static final String SEARCH_LOCATION = "SearchLocation";
    private static final String SELECTION_MASK = "SelectionMask";
    private static final String AGGREGATION = "AggregationType";
    private static final String SELECTION_TYPE = "SelectionType";
    private static final String FILES = "Files";

    private final Preferences _prefs;
    private final String _providerName;
    /**
     * The time filter is not persisted or copied; it applies only to dynamic rebuilds in this
     * instance.
     */
    private final DefaultTimeFilterOptions _timeFilter = new DefaultTimeFilterOptions();
    /**
     * The one list that getResultantDataObjects returns; callers who change it change this
     * object's selection.
     */
    private final List<ITINIdentifier> _resultantDataObjects = new ArrayList<>();
    private String _searchLocation;
    private String _selectionMask;
    private AggregationType _aggregationType;
    private TINSELECTIONTYPE _selectionType;
    /**
     * Set by setStale to force the next dynamic read to rebuild; cleared by a rebuild or by
     * setResultantDataObjects.
     */
    private boolean _stale;
    private boolean _useCachedSpatialTins;

    public GenericFileReadSettings(Preferences preferences, String providerName) {
        _providerName = providerName;
        _prefs = preferences == null ? null : preferences.node(providerName + "ReadSettings");
        _searchLocation = _prefs == null ? "" : _prefs.get(SEARCH_LOCATION, "");
        _selectionMask = _prefs == null ? "" : _prefs.get(SELECTION_MASK, "");
        // valueOf throws IllegalArgumentException if the stored name is not a constant of the
        // enum, so a bad preference stops construction.
        _aggregationType = AggregationType.valueOf(_prefs == null ? AggregationType.Temporal.name() : _prefs.get(AGGREGATION, AggregationType.Temporal.name()));
        _selectionType = TINSELECTIONTYPE.valueOf(_prefs == null ? TINSELECTIONTYPE.STATIC.name() : _prefs.get(SELECTION_TYPE, TINSELECTIONTYPE.STATIC.name()));
        // Stored files are newline-separated paths, the format saveSettings writes.
        String files = _prefs == null ? "" : getInParts(_prefs, FILES);
        for (String file : files.split("\n")) {
            // Skips the empty piece after the trailing newline and the one from an empty stored
            // value.
            if (!file.isEmpty()) {
                _resultantDataObjects.add(new TinFileObject(file));
            }
        }
    }

    public String getProviderReadSettingsName() {
        return _providerName;
    }

    /**
     * Opens the provider's selection dialog on the files selected; on OK the files listed there
     * become the selected files and the action's return value is "OK".
     */
    public Action getReadAction(final ICommonWorkspaceSettings comSettings, final IMapPanel mapPanel) {
        return new AbstractAction("Select " + _providerName + " files...") {
            public void actionPerformed(ActionEvent e) {
                // Only TinFileObject entries can be shown in the dialog; other identifiers are
                // left out of it.
                List<File> files = new ArrayList<>();
                for (ITINIdentifier id : _resultantDataObjects) {
                    if (id instanceof TinFileObject) {
                        files.add(((TinFileObject) id).getFile());
                    }
                }
                GenericFileSelectionDialog dialog = new GenericFileSelectionDialog(WindowManager.getDefault().getMainWindow(), true,
                        comSettings == null ? null : comSettings.getTimeZoneForDisplay(), new TinFileSelectionSettingsCache(_searchLocation, files), mapPanel);
                dialog.setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
                dialog.setVisible(true);
                // Closing the dialog without OK leaves every setting unchanged and sets no return
                // value.
                if (dialog.getExitOption() != JOptionPane.OK_OPTION) {
                    return;
                }
                List<ITINIdentifier> selected = new ArrayList<>();
                for (File f : dialog.getTinFileSelectionSettingsCache().getFiles()) {
                    selected.add(new TinFileObject(f));
                }
                _searchLocation = dialog.getTinFileSelectionSettingsCache().getSearchLocation();
                // Forcing a static selection stops getResultantDataObjects from replacing the
                // hand-picked files with a dynamic rebuild.
                _selectionType = TINSELECTIONTYPE.STATIC;
                // skipStorage is true, so the new selection is not written to preferences until
                // saveSettings is called.
                setResultantDataObjects(selected, true);
                putValue(ITINProviderReadSettings.ReadActionReturnValuePropertyKey, "OK");
            }
        };
    }

    public ITINProviderReadSettings createCopy(Preferences prefs) {
        GenericFileReadSettings copy = new GenericFileReadSettings(prefs, _providerName);
        copy._searchLocation = _searchLocation;
        copy._selectionMask = _selectionMask;
        copy._aggregationType = _aggregationType;
        copy._selectionType = _selectionType;
        // The constructor has already loaded files from prefs; clearing first stops them mixing
        // with this object's list.
        copy._resultantDataObjects.clear();
        copy._resultantDataObjects.addAll(_resultantDataObjects);
        return copy;
    }

    public void saveSettings() throws Exception {
        if (_prefs == null) {
            return;
        }
        _prefs.put(SEARCH_LOCATION, _searchLocation);
        _prefs.put(SELECTION_MASK, _selectionMask);
        _prefs.put(AGGREGATION, _aggregationType.name());
        _prefs.put(SELECTION_TYPE, _selectionType.name());
        // Each path ends in a newline, the separator the constructor splits on.
        StringBuilder files = new StringBuilder();
        for (ITINIdentifier id : _resultantDataObjects) {
            if (id instanceof TinFileObject) {
                files.append(((TinFileObject) id).getFile().getPath()).append('\n');
            }
        }
        putInParts(_prefs, FILES, files.toString());
        _prefs.flush();
    }

    /**
     * Stores a value longer than a preference may hold under key, key1, key2... and removes the
     * parts left from a longer value before.
     */
    protected static void putInParts(Preferences prefs, String key, String value) {
        int part = 0;
        // The loop body runs at least once, so an empty value still writes "" under key. With
        // MAX_VALUE_LENGTH of 8192, a 20000-char value goes to key (0–8191), key1 (8192–16383) and
        // key2 (16384–19999).
        for (int i = 0; i < value.length() || part == 0; i += Preferences.MAX_VALUE_LENGTH, part++) {
            prefs.put(part == 0 ? key : key + part, value.substring(i, Math.min(value.length(), i + Preferences.MAX_VALUE_LENGTH)));
        }
        // Continuing from the first unused index, this removes leftover parts: after the example
        // above, key3 and any later keys from an older, longer value are deleted.
        while (prefs.get(key + part, null) != null) {
            prefs.remove(key + part);
            part++;
        }
    }

    /** Reads a value that putInParts stored. */
    protected static String getInParts(Preferences prefs, String key) {
        StringBuilder joined = new StringBuilder(prefs.get(key, ""));
        // Reading stops at the first missing part, which putInParts guarantees is just past the
        // last one written.
        for (int part = 1; prefs.get(key + part, null) != null; part++) {
            joined.append(prefs.get(key + part, ""));
        }
        return joined.toString();
    }

    public TimeFilterOptions getTimeFilterOptions() {
        return _timeFilter;
    }

    public AggregationType getAggregationType() {
        return _aggregationType;
    }

    public void setAggregationType(AggregationType aggregationType) {
        _aggregationType = aggregationType;
    }

    public String getSearchLocation() {
        return _searchLocation;
    }

    public void setSearchLocation(String searchLocation) {
        _searchLocation = searchLocation;
    }

    public String getSelectionMask() {
        return _selectionMask;
    }

    public void setSelectionMask(String selMaskDescription) {
        _selectionMask = selMaskDescription;
    }

    public TINSELECTIONTYPE getSelectionType() {
        return _selectionType;
    }

    public void setSelectionType(TINSELECTIONTYPE type) {
        _selectionType = type;
    }

    /**
     * A dynamic selection is made again from the search location and mask each time it is asked
     * for; a static one is the files chosen.
     */
    public List<ITINIdentifier> getResultantDataObjects() {
        // A static selection is returned as stored; a dynamic one is rebuilt only when empty or
        // marked stale, not on every call.
        if (_selectionType == TINSELECTIONTYPE.DYNAMIC && (_stale || _resultantDataObjects.isEmpty())) {
            String location = _selectionMask == null || _selectionMask.isEmpty() ? _searchLocation
                    : new java.io.File(_searchLocation, _selectionMask).getPath();
            _resultantDataObjects.clear();
            _resultantDataObjects.addAll(new FileSelectedFilesCommon(location, null, _timeFilter, _aggregationType, new HashMap<>(), new HashMap<>()).selectFiles());
            _stale = false;
        }
        return _resultantDataObjects;
    }

    /**
     * Files are read where they are, so each selected object is its own time step.
     */
    public boolean getResultantDataObjectsTemporary(List<ITINIdentifier> selectedObjects, ITINIdentifier[] selectedTimeSteps) throws Exception {
        // Copies up to the shorter of the two lengths; any extra slots in selectedTimeSteps are
        // left as they were.
        for (int i = 0; i < selectedObjects.size() && i < selectedTimeSteps.length; i++) {
            selectedTimeSteps[i] = selectedObjects.get(i);
        }
        return true;
    }

    public boolean setResultantDataObjects(List<ITINIdentifier> resultantDataObjects, boolean skipStorage) {
        _resultantDataObjects.clear();
        _resultantDataObjects.addAll(resultantDataObjects);
        // An explicit list replaces any dynamic result and counts as fresh.
        _stale = false;
        if (!skipStorage) {
            try {
                saveSettings();
            } catch (Exception ex) {
                // The list has already been replaced when saving fails; false only reports that
                // storage failed.
                return false;
            }
        }
        return true;
    }

    public void setStale() {
        _stale = true;
    }

    public boolean isStale() {
        return _stale;
    }

    /**
     * @return the files whose time span holds the date; those with no time span are all kept
     */
    public List<? extends Object> updateSelectedTinObjectListForDate(Date selectedDate) {
        List<ITINIdentifier> ret = new ArrayList<>();
        // Goes through getResultantDataObjects, so a stale dynamic selection is rebuilt before
        // filtering.
        for (ITINIdentifier id : getResultantDataObjects()) {
            // Bounds are inclusive. A file spanning 00:00–06:00 is kept for 06:00 but not for
            // 06:01, and a missing end date leaves the span open after its start.
            if (id.getTinTimespan() == null || id.getTinTimespan().getStartDate() == null
                    || (!selectedDate.before(id.getTinTimespan().getStartDate()) && (id.getTinTimespan().getEndDate() == null || !selectedDate.after(id.getTinTimespan().getEndDate())))) {
                ret.add(id);
            }
        }
        return ret;
    }

    public ReadConstraints getReadConstraints() {
        // A fresh default object is returned each time; nothing of these settings constrains the
        // read.
        return new ReadConstraints();
    }

    public void setUseCachedSpatialTinsIfAvailable(boolean useCached) {
        _useCachedSpatialTins = useCached;
    }

    public boolean isUseCachedSpatialTinsIfAvailable() {
        return _useCachedSpatialTins;
    }

    public Map<String, String> getMetadataDescription() {
        Map<String, String> ret = new LinkedHashMap<>();
        ret.put("Provider", _providerName);
        ret.put("Search location", _searchLocation);
        ret.put("Selection mask", _selectionMask);
        ret.put("Aggregation", _aggregationType.name());
        // Counts the list as it stands, without triggering a dynamic rebuild.
        ret.put("Files", String.valueOf(_resultantDataObjects.size()));
        return ret;
    }
}
