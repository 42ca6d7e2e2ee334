/*
 * Callbacks from a lazily built point to the grid that owns it, keyed by the point's index in that
 * grid. The store methods are how a change made on the point reaches the grid.
 */
package hec.metvue.util.primitives;

import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITRNGrid;

/**
 * The grid that holds lazily built points: it supplies their coordinates and neighbours and
 * takes back the Z values and statuses set on them.
 */
public interface LazyPointContainer {

    public ITRNGrid getTRNGrid();

    /**
     * Stores a Z value set on the point of that index.
     */
    public void storePointZ(int index, double z);

    /**
     * Stores a status set on the point of that index.
     */
    public void storePointStatus(int index, ITINPoint.POINTSTATUS status);
}
