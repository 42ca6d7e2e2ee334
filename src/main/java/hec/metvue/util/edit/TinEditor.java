/*
 * Applies edits to a TIN grid's points and keeps them as an undo/redo stack. Each public edit
 * builds a TinEditTxn holding before and after values, then hands it to apply. apply drops any
 * undone transactions, appends the new one, replays its after side and notifies listeners.
 * rollback and rollforward move the insert position and replay the before or after side. Spatial
 * transforms also record their constants so the applied ones can be combined for writers. resetTxn
 * must set a grid before any edit runs.
 */
package hec.metvue.util.edit;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.ioconstraints.ProviderWriteParameters;
import hec.metvue.util.util.WeakPropertyChangeSupport;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeListener;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Edits the points of a TIN grid and keeps each edit as a transaction, so edits can be undone
 * (rollback) and redone (rollforward). A new edit drops the undone edits after the insert
 * position. Listeners hear "EditStackChanged" after each change.
 */
public class TinEditor {

    /**
     * Null until resetTxn is called. Every edit reads and writes this grid directly.
     */
    private ITINGrid _tinGrid;
    /**
     * Transactions below _txnInsertPosition are in effect. Those from it onward are undone and can
     * be redone.
     */
    private final List<TinEditTxn> _txns = new ArrayList<>();
    private int _txnInsertPosition = 0;
    /**
     * Keyed by transaction identity. Only spatial transforms put entries here, and apply removes
     * an entry when its transaction is discarded.
     */
    private final Map<TinEditTxn, Map.Entry<String, double[]>> _spatialEditConstants = new IdentityHashMap<>();
    /**
     * Holds the converter passed to the most recent edit that takes one. Z-scaling and
     * constant-adding edits leave it unchanged.
     */
    private ICoordinateConversion _converterUsedForEdits;
    private final WeakPropertyChangeSupport _propertyChangeSupport = new WeakPropertyChangeSupport(this);

    public TinEditor() {
    }

    /**
     * Starts over on a grid: forgets every transaction.
     */
    public void resetTxn(ITINGrid tinGrid) {
        _tinGrid = tinGrid;
        _txns.clear();
        _txnInsertPosition = 0;
        // The constants belong to the transactions just cleared, so they must be cleared with
        // them.
        _spatialEditConstants.clear();
        fireEditStackChanged();
    }

    public ITINGrid getTinGrid() {
        return _tinGrid;
    }

    /**
     * @return the number of transactions in effect; the undone ones follow them
     */
    public int getTxnInsertPosition() {
        return _txnInsertPosition;
    }

    /**
     * @param includeApplied the transactions in effect
     * @param includeUndone the transactions undone and not yet redone
     */
    public List<TinEditTxn> getEditTxns(boolean includeApplied, boolean includeUndone) {
        List<TinEditTxn> ret = new ArrayList<>();
        if (includeApplied) {
            // subList returns views, so addAll copies the elements. The returned list is not
            // affected by later edits.
            ret.addAll(_txns.subList(0, _txnInsertPosition));
        }
        if (includeUndone) {
            ret.addAll(_txns.subList(_txnInsertPosition, _txns.size()));
        }
        return ret;
    }

    public void addWeakPropertyChangeListener(PropertyChangeListener listener) {
        _propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removeWeakPropertyChangeListener(PropertyChangeListener listener) {
        _propertyChangeSupport.removePropertyChangeListener(listener);
    }

    public void scaleTinZValues(double factor) {
        scalePointsZValues(factor, allPointIndexes());
    }

    public void addConstantZValueToTin(double value) {
        addConstantZValueToPoints(value, allPointIndexes());
    }

    public void scalePointsZValues(double factor, List<Integer> pointIndexes) {
        // A zero factor only changes the recorded action. The replayed values are computed the
        // same way, and each z becomes z × 0.
        TinEditTxn txn = newTxn(factor == 0.0 ? EditAction.ScalePointsZValuesWithZero : EditAction.ScalePointsZValues);
        for (int idx : pointIndexes) {
            // The before value is read from the grid now. A repeated index just overwrites its own
            // entry with the same values.
            double z = _tinGrid.getTinPointZForPoint(idx);
            txn._zBeforeAfter.put(idx, new double[]{z, z * factor});
        }
        apply(txn);
    }

    public void addConstantZValueToPoints(double value, List<Integer> pointIndexes) {
        TinEditTxn txn = newTxn(EditAction.AddConstantZValueToPoints);
        for (int idx : pointIndexes) {
            double z = _tinGrid.getTinPointZForPoint(idx);
            txn._zBeforeAfter.put(idx, new double[]{z, z + value});
        }
        apply(txn);
    }

    public void setPointsZValues(double value, List<Integer> pointIndexes, ICoordinateConversion converter) {
        _converterUsedForEdits = converter;
        TinEditTxn txn = newTxn(EditAction.SetPointsZValues);
        for (int idx : pointIndexes) {
            txn._zBeforeAfter.put(idx, new double[]{_tinGrid.getTinPointZForPoint(idx), value});
        }
        apply(txn);
    }

    public void changePointStatus(ITINPoint point, ITINPoint.POINTSTATUS status, ICoordinateConversion converter) {
        _converterUsedForEdits = converter;
        // indexOf finds the point through its equals. For a point not in the grid, no transaction
        // is made and no event fires.
        int idx = _tinGrid.getTinPoints().indexOf(point);
        if (idx < 0) {
            return;
        }
        TinEditTxn txn = newTxn(EditAction.ChangePointStatus);
        txn._statusBeforeAfter.put(idx, new ITINPoint.POINTSTATUS[]{_tinGrid.getTinPointStatusForPoint(idx), status});
        apply(txn);
    }

    public void deletePoints(List<Integer> pointIndexes, ICoordinateConversion converter) {
        _converterUsedForEdits = converter;
        TinEditTxn txn = newTxn(EditAction.DeletePoints);
        for (int idx : pointIndexes) {
            // Deleting only marks each point Missing. The points stay in the list, so recorded
            // indexes in other transactions stay valid.
            txn._statusBeforeAfter.put(idx, new ITINPoint.POINTSTATUS[]{_tinGrid.getTinPointStatusForPoint(idx), ITINPoint.POINTSTATUS.Missing});
        }
        apply(txn);
    }

    public void addPoints(List<ITINPoint> points, ICoordinateConversion converter) {
        _converterUsedForEdits = converter;
        TinEditTxn txn = newTxn(EditAction.AddPoints);
        // the points present stay themselves, so what is kept by point (e.g. a custom TIN's
        // pathnames) stays with them
        txn._pointsBefore.addAll(_tinGrid.getTinPoints());
        txn._pointsAfter.addAll(txn._pointsBefore);
        for (ITINPoint pt : points) {
            // Each new point is added as a clone of the one given, so the grid and the transaction
            // do not share the caller's object.
            txn._pointsAfter.add(pt.clone());
        }
        apply(txn);
    }

    public void movePoint(ITINPoint point, double lon, double lat, ICoordinateConversion converter) {
        _converterUsedForEdits = converter;
        int idx = _tinGrid.getTinPoints().indexOf(point);
        if (idx < 0) {
            return;
        }
        TinEditTxn txn = newTxn(EditAction.MovePoint);
        // the point itself moves, and every point stays itself, as in addPoints
        txn._pointsBefore.addAll(_tinGrid.getTinPoints());
        txn._pointsAfter.addAll(txn._pointsBefore);
        // Stored as {old lon, old lat, new lon, new lat}. execute reads the pair at 2 × side, so
        // side 0 reads indexes 0 and 1 and side 1 reads indexes 2 and 3.
        txn._lonLatBeforeAfter.put(idx, new double[]{point.getLon(), point.getLat(), lon, lat});
        apply(txn);
    }

    /**
     * Moves every point of the TIN by the transform, taken in the XY plane of the converter (lon
     * and lat without one), as one transaction.
     *
     * @param action TranslateTinOnXYPlane, RotateTinOnXYPlane or ScaleTinOnXYPlane
     * @param constants rotation in degrees, scale, x and y translation
     */
    public void transformTinOnXYPlane(EditAction action, AffineTransform at, double[] constants, ICoordinateConversion converter) {
        _converterUsedForEdits = converter;
        TinEditTxn txn = newTxn(action);
        // Both sides are clones of the current points, made by two separate calls. The before and
        // after lists therefore share no objects, and only the after clones are moved.
        txn._pointsBefore.addAll(copyPoints());
        for (ITINPoint pt : copyPoints()) {
            // Without a converter, the transform acts on degrees directly. For example, a
            // translation of (1, 0) moves every point one degree east.
            Point2D xy = converter == null ? new Point2D.Double(pt.getLon(), pt.getLat()) : converter.LLToXY(pt.getLon(), pt.getLat(), new Point2D.Double(), 0);
            Point2D moved = at.transform(xy, null);
            if (converter == null) {
                pt.setLonLat(moved.getX(), moved.getY());
            } else {
                Point2D ll = converter.XYToLL(moved.getX(), moved.getY(), new Point2D.Double(), 0);
                pt.setLonLat(ll.getX(), ll.getY());
            }
            txn._pointsAfter.add(pt);
        }
        // Stored under this transaction's identity, so getRotationScalingTranslationConstants sees
        // it only while the transaction is applied.
        _spatialEditConstants.put(txn, new AbstractMap.SimpleEntry<>(action.name(), constants));
        apply(txn);
    }

    public boolean canRollback() {
        return _txnInsertPosition > 0;
    }

    public boolean canRollforward() {
        return _txnInsertPosition < _txns.size();
    }

    /**
     * Undoes the last transaction in effect.
     * @param notify true to tell the listeners
     */
    public void rollback(boolean notify) {
        if (!canRollback()) {
            return;
        }
        // Pre-decrement: with 3 transactions applied, the position goes from 3 to 2 and _txns[2]
        // is undone.
        TinEditTxn txn = _txns.get(--_txnInsertPosition);
        execute(txn, 0, TransactionExecutionType.undo);
        if (notify) {
            fireEditStackChanged();
        }
    }

    /**
     * Redoes the first undone transaction.
     * @param notify true to tell the listeners
     */
    public void rollforward(boolean notify) {
        if (!canRollforward()) {
            return;
        }
        // Post-increment: _txns[position] is redone, and the position then moves past it.
        TinEditTxn txn = _txns.get(_txnInsertPosition++);
        execute(txn, 1, TransactionExecutionType.redo);
        if (notify) {
            fireEditStackChanged();
        }
    }

    /**
     * @return each spatial edit (translate, rotate, scale on the XY plane) with its constants:
     *         rotation in degrees, scale, x and y translation
     */
    public List<Map.Entry<String, double[]>> getRotationScalingTranslationConstants() {
        List<Map.Entry<String, double[]>> ret = new ArrayList<>();
        // Only applied transactions are counted, in the order they were applied. Undone spatial
        // edits are left out until they are redone.
        for (TinEditTxn txn : _txns.subList(0, _txnInsertPosition)) {
            Map.Entry<String, double[]> entry = _spatialEditConstants.get(txn);
            if (entry != null) {
                ret.add(entry);
            }
        }
        return Collections.unmodifiableList(ret);
    }

    /**
     * @return the spatial edits combined: rotations and translations added, scales multiplied
     */
    public double[] getTotalRotationScalingTranslationConstantsForDisplayOnly() {
        // Starts from the identity: rotation 0, scale 1, no translation. For example, two edits
        // with rotations 10 and 20 and scales 2 and 1.5 give 30 and 3.0. The result is a sum and
        // product of the constants, not the composed transform.
        double[] total = {0.0, 1.0, 0.0, 0.0};
        for (Map.Entry<String, double[]> entry : getRotationScalingTranslationConstants()) {
            double[] c = entry.getValue();
            total[0] += c[0];
            total[1] *= c[1];
            total[2] += c[2];
            total[3] += c[3];
        }
        return total;
    }

    /**
     * @return what a writer needs to know of the spatial edits: their combined constants, the
     *         projection they were made in and the grid type before them
     */
    public ProviderWriteParameters getTinSpatialEditAccumulationResults() {
        ITINGrid.GridType original = gridType();
        // Takes the grid type recorded by the first applied transaction, whatever kind of edit it
        // was, then stops. With nothing applied, the grid's current type is used.
        for (TinEditTxn txn : _txns.subList(0, _txnInsertPosition)) {
            original = txn.getGridTypeBeforeEditOperation();
            break;
        }
        return new ProviderWriteParameters(getTotalRotationScalingTranslationConstantsForDisplayOnly(), _converterUsedForEdits, original);
    }

    private List<Integer> allPointIndexes() {
        int count = _tinGrid.getTinPoints().size();
        List<Integer> ret = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            ret.add(i);
        }
        return ret;
    }

    private List<ITINPoint> copyPoints() {
        List<ITINPoint> ret = new ArrayList<>();
        for (ITINPoint pt : _tinGrid.getTinPoints()) {
            ret.add(pt.clone());
        }
        return ret;
    }

    private ITINGrid.GridType gridType() {
        // Null when there is no grid or it has no metadata. Transactions made then carry a null
        // grid type.
        return _tinGrid == null || _tinGrid.getTINMetaData() == null ? null : _tinGrid.getTINMetaData().getGridType();
    }

    private TinEditTxn newTxn(EditAction action) {
        return new TinEditTxn(action, gridType());
    }

    private void apply(TinEditTxn txn) {
        // A new edit discards every undone transaction from the end back to the insert position,
        // and their spatial constants go with them. After this, redo is no longer possible.
        while (_txns.size() > _txnInsertPosition) {
            _spatialEditConstants.remove(_txns.remove(_txns.size() - 1));
        }
        _txns.add(txn);
        _txnInsertPosition++;
        // The transaction is recorded before it runs. If it throws, it is still on the stack with
        // the position already advanced.
        execute(txn, 1, TransactionExecutionType.execute);
        fireEditStackChanged();
    }

    /**
     * @param side 0 to put back the values before the edit, 1 the values after it
     */
    private void execute(TinEditTxn txn, int side, TransactionExecutionType type) {
        // Order matters: z and status by index come first, then moved coordinates, then the whole
        // point list. A move sets coordinates on an object shared by both point lists, so both
        // sides see it before the list is set.
        for (Map.Entry<Integer, double[]> e : txn._zBeforeAfter.entrySet()) {
            _tinGrid.setTinPointZForPoint(e.getKey(), e.getValue()[side]);
        }
        for (Map.Entry<Integer, ITINPoint.POINTSTATUS[]> e : txn._statusBeforeAfter.entrySet()) {
            _tinGrid.setTinPointStatusForPoint(e.getKey(), e.getValue()[side]);
        }
        for (Map.Entry<Integer, double[]> e : txn._lonLatBeforeAfter.entrySet()) {
            txn._pointsAfter.get(e.getKey()).setLonLat(e.getValue()[2 * side], e.getValue()[2 * side + 1]);
        }
        if (!txn.isZOnly()) {
            try {
                // A copy of the list is passed, so the grid never holds the transaction's own
                // list.
                _tinGrid.setTinPoints(new ArrayList<>(side == 0 ? txn._pointsBefore : txn._pointsAfter), true, false);
            } catch (Exception ex) {
                // A failure here is logged and swallowed. The stack position has already changed
                // and the grid is still marked modified.
                Logger.getLogger(TinEditor.class.getName()).log(Level.WARNING, "Unable to apply the edit " + txn, ex);
            }
        }
        // Also set after undoing back to the unedited state.
        _tinGrid.setModified(true);
    }

    private void fireEditStackChanged() {
        // The old value is null and the new value is the current insert position.
        _propertyChangeSupport.firePropertyChange("EditStackChanged", null, _txnInsertPosition);
    }

    /** How a transaction is being carried out */
    public enum TransactionExecutionType {
        execute, undo, redo
    }

    /** The kinds of edit */
    public enum EditAction {
        /**
         * The action's name() is both the key of each spatial constant entry and what
         * TinEditTxn.toString prints.
         */
        AddPoints, DeletePoints, SetPointsZValues, ScaleTinZValues, ScalePointsZValues, ScalePointsZValuesWithZero,
        AddConstantZValueToTin, AddConstantZValueToPoints, TranslateTinOnXYPlane, RotateTinOnXYPlane, ScaleTinOnXYPlane,
        CalibrateImage, MovePoint, ChangePointStatus
    }
}
