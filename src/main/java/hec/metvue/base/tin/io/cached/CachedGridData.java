/*
 * Bundles, per data set of the command line pipeline, the first grid read and its image duration
 * with the read's identifier list, index and messages, for CachedTinStore to keep by data set
 * number. All fields are final and set once by the constructor.
 */
package hec.metvue.base.tin.io.cached;

import hec.metvue.util.interfaces.tin.ITINGrid;

import java.util.List;

/**
 * What was read for a data set of the command line pipeline, kept with it in the store: the
 * first grid, the duration of its images, and the lists and index the read produced.
 */
public class CachedGridData {

    private final ITINGrid _grid;
    private final long _durationMillis;
    private final List<?> _identifiers;
    private final int _index;
    private final List<?> _messages;

    /**
     * The lists are kept by reference, not copied, so later changes to them by the caller show
     * through here.
     */
    public CachedGridData(ITINGrid grid, long durationMillis, List<?> identifiers, int index, List<?> messages) {
        _grid = grid;
        _durationMillis = durationMillis;
        _identifiers = identifiers;
        _index = index;
        _messages = messages;
    }

    public ITINGrid getGrid() {
        return _grid;
    }

    public long getDurationMillis() {
        return _durationMillis;
    }
}
