/*
 * Keeps grids that one pipeline step writes so that a later step in the same process can read them
 * back, all in one shared instance. writeTinGrid stores a copy under a data set number and a time
 * in milliseconds. getDescriptors lists a data set's times as descriptors, and readTinGrid turns
 * such a descriptor back into its grid. A second map holds one CachedGridData per data set, added
 * by addCallbackData and tested by containsCachedResources. Every public method is synchronized on
 * the instance, so both maps change only under that one lock.
 */
package hec.metvue.base.tin.io.cached;

import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.util.ErrorMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

/**
 * Keeps in memory the grids the command line operators pass to each other. Each data set has a
 * number; its grids are kept in time order, one a time.
 */
public final class CachedTinStore {

    /**
     * Created eagerly when the class loads; with the private constructor this is the only
     * instance.
     */
    private static final CachedTinStore INSTANCE = new CachedTinStore();

    /**
     * Data set number maps to (time in ms maps to grid); the TreeMap keeps the times ascending, so
     * descriptors come out oldest first.
     */
    private final Map<Integer, TreeMap<Long, ITINGrid>> _grids = new HashMap<>();
    private final Map<Integer, CachedGridData> _callbackData = new HashMap<>();

    private CachedTinStore() {
    }

    public static CachedTinStore getInstance() {
        return INSTANCE;
    }

    /**
     * @return the descriptors of the grids of the data set, in time order
     */
    public synchronized List<ITINIdentifier> getDescriptors(int dataId) {
        List<ITINIdentifier> ret = new ArrayList<>();
        TreeMap<Long, ITINGrid> grids = _grids.get(dataId);
        if (grids != null) {
            for (Long time : grids.keySet()) {
                // One descriptor per kept time, built from the data set number and the time key;
                // readTinGrid uses that same pair to find the grid again.
                ret.add(new CachedTinDescriptor(dataId, time));
            }
        }
        return ret;
    }

    /**
     * @param identifier a descriptor from getDescriptors
     * @return the grid kept under it, or null (with a message) when there is none
     */
    public synchronized ITINGrid readTinGrid(ITINIdentifier identifier, TinReadOptions options, List<ErrorMessage> messages,
            AtomicBoolean cancel, ITINGrid reuse) {
        // An identifier of any other type always misses and gets a SEVERE message.
        if (identifier instanceof CachedTinDescriptor) {
            CachedTinDescriptor descriptor = (CachedTinDescriptor) identifier;
            TreeMap<Long, ITINGrid> grids = _grids.get(descriptor._tinId);
            ITINGrid grid = grids == null ? null : grids.get(descriptor._tinInMillis);
            if (grid != null) {
                // The kept grid itself is returned, not a copy, so a caller that changes it
                // changes what later reads of that time get.
                return grid;
            }
        }
        messages.add(new ErrorMessage(Level.SEVERE, "No cached TIN for " + identifier));
        return null;
    }

    /**
     * Keeps the grid in the data set under the time of the identifier, replacing one of that time.
     *
     * @param identifier a WrappedLongTinIdentifier holding the time, or any identifier with a time
     *        span
     * @return false (with a message) when the identifier gives no time
     */
    public synchronized boolean writeTinGrid(int dataId, ITINGrid grid, int maxPoints, ITINIdentifier identifier,
            WriteConstraints constraints, List<ErrorMessage> messages) {
        Long time = null;
        // The wrapped long wins over any time span, so an identifier from getTinStorageObject with
        // start 1000 and end 5000 is kept under 1000.
        if (identifier instanceof CachedTinProvider.WrappedLongTinIdentifier) {
            time = ((CachedTinProvider.WrappedLongTinIdentifier) identifier).getLongval();
        } else if (identifier.getTinTimespan() != null && identifier.getTinTimespan().getStartDate() != null) {
            time = identifier.getTinTimespan().getStartDate().getTime();
        }
        // Nothing is stored when neither the wrapped long nor a span start gives a time.
        if (time == null) {
            messages.add(new ErrorMessage(Level.SEVERE, "The TIN to cache has no time."));
            return false;
        }
        // computeIfAbsent creates the data set's map on its first write; put then replaces any
        // grid already kept at exactly that time.
        try {
            // The store keeps its own copy: a reader hands the same grid in again for the next time.
            _grids.computeIfAbsent(dataId, k -> new TreeMap<>()).put(time, grid.clone(null, 0, true, true, true, null));
        } catch (Exception e) {
            // Earlier grids remain as they were, though on a data set's first write its empty map
            // has already been created by the time the copy fails.
            messages.add(new ErrorMessage(Level.SEVERE, "The TIN could not be cached: " + e.getMessage(), e));
            return false;
        }
        return true;
    }

    /**
     * Looks only at the callback data, so a data set that has grids but no addCallbackData call
     * answers false.
     */
    public synchronized boolean containsCachedResources(Integer dataId) {
        return _callbackData.containsKey(dataId);
    }

    public synchronized void addCallbackData(Integer dataId, CachedGridData data) {
        // A second call for the same number replaces the data kept by the first.
        _callbackData.put(dataId, data);
    }
}
