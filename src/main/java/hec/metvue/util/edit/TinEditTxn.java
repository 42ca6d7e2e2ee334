/*
 * Records a single grid edit as before/after pairs, so TinEditor can replay either side. Z values
 * and statuses are keyed by point index. Structural edits keep whole point lists. A moved point
 * keeps its coordinates for both sides. Which maps and lists are filled decides how the edit is
 * replayed.
 */
package hec.metvue.util.edit;

import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One edit of a grid, with what it needs to be undone and redone: the Z value and status of each
 * point before and after, the points added, or a point's place before and after.
 */
public class TinEditTxn {

    private final TinEditor.EditAction _action;
    private final ITINGrid.GridType _gridTypeBeforeEditOperation;
    /**
     * Maps point index to {z before, z after}. Insertion order is kept, so values are replayed in
     * the order they were recorded.
     */
    final Map<Integer, double[]> _zBeforeAfter = new LinkedHashMap<>();
    /**
     * Maps point index to {status before, status after}.
     */
    final Map<Integer, ITINPoint.POINTSTATUS[]> _statusBeforeAfter = new LinkedHashMap<>();
    /**
     * These are filled only by edits that replace the grid's whole point list. Each list holds
     * every point of the grid on its side of the edit.
     */
    final List<ITINPoint> _pointsBefore = new ArrayList<>();
    final List<ITINPoint> _pointsAfter = new ArrayList<>();
    // a moved point's index, with its lon and lat before and after
    final Map<Integer, double[]> _lonLatBeforeAfter = new LinkedHashMap<>();

    TinEditTxn(TinEditor.EditAction action, ITINGrid.GridType gridTypeBeforeEditOperation) {
        _action = action;
        _gridTypeBeforeEditOperation = gridTypeBeforeEditOperation;
    }

    public TinEditor.EditAction getAction() {
        return _action;
    }

    public ITINGrid.GridType getGridTypeBeforeEditOperation() {
        return _gridTypeBeforeEditOperation;
    }

    /**
     * @return true for edits that change only Z values or point status
     */
    public boolean isZOnly() {
        // Moves fill both point lists, so they are not Z-only even though they change a single
        // point. Status edits and deletes fill neither list and count as Z-only.
        return _pointsBefore.isEmpty() && _pointsAfter.isEmpty();
    }

    @Override
    public String toString() {
        return _action.name();
    }
}
