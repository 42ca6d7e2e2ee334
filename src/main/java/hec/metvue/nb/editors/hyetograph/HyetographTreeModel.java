/*
 * Arranges the time steps of several hyetographs as a read-only tree for an outline view: years,
 * then months, then days, then the individual steps. Tree nodes are TreeMap entries keyed by
 * RangeValue periods, and the root is the top TreeMap itself. The shape of the tree comes from the
 * first hyetograph's steps. The value maps keep, per hyetograph index, the container's set and a
 * copy made at construction, for the row model that edits the cells. The tree is built once in the
 * constructor and never changes, so listeners are not kept.
 */
package hec.metvue.nb.editors.hyetograph;

import hec.heclib.dss.DssDataType;
import hec.metvue.util.geometry.RangeValueSet;
import hec.metvue.util.interfaces.IHyetographContainer;
import hec.metvue.util.primitives.RangeValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeModel;

/**
 * The time steps of a set of hyetographs as a tree of periods: years, months, days, then the time
 * steps. Every node below the root is a Map.Entry whose key is the RangeValue of its period; the
 * value of a period is a TreeMap of its sub-periods, the value of a time step is null. The edited
 * values are kept per hyetograph in currentValues, the values on entry in originalValues.
 */
public class HyetographTreeModel implements TreeModel {

    /**
     * The periods a tree level rolls up.
     */
    public enum RollupDuration {
        YEARS, MONTHS, DAYS, HOURS
    }

    /**
     * Package-visible so the row model can read the containers, their values and the data type.
     */
    final List<IHyetographContainer> hyetographs;
    /**
     * Keyed by the hyetograph's index in hyetographs; it holds the set returned by getValues, and
     * edits go there.
     */
    final Map<Integer, RangeValueSet> currentValues = new HashMap<Integer, RangeValueSet>();
    /**
     * Fresh RangeValue copies made at construction, so they keep the values as they were on entry
     * after the current values are edited.
     */
    final Map<Integer, RangeValueSet> originalValues = new HashMap<Integer, RangeValueSet>();
    final DssDataType dataType;
    private final TreeMap<RangeValue, Object> _root = new TreeMap<RangeValue, Object>();
    private final TimeZone _timeZone;
    /**
     * Subtracted from each time before the period is found and added back to its bounds, which
     * moves every boundary by this amount.
     */
    private final long _rollupOffsetMs;

    /**
     * @param rollupOffsetMs shifts the period boundaries, e.g. to days ending at 6 am
     * @param timeZone the zone the periods are counted in
     */
    public HyetographTreeModel(long rollupOffsetMs, TimeZone timeZone, List<IHyetographContainer> hyetographs,
            DssDataType dataType) {
        this.hyetographs = hyetographs;
        this.dataType = dataType;
        _timeZone = timeZone == null ? TimeZone.getDefault() : timeZone;
        _rollupOffsetMs = rollupOffsetMs;
        for (int i = 0; i < hyetographs.size(); i++) {
            RangeValueSet original = new RangeValueSet();
            for (RangeValue value : hyetographs.get(i).getValues()) {
                original.add(new RangeValue(value.getStartDate(), value.getEndDate(), value.getValue()));
            }
            originalValues.put(i, original);
            currentValues.put(i, hyetographs.get(i).getValues());
        }
        // Only the first hyetograph's steps make the rows; with no hyetographs the root stays
        // empty.
        if (!hyetographs.isEmpty()) {
            for (RangeValue step : hyetographs.get(0).getValues()) {
                addStep(step);
            }
        }
    }

    /**
     * Files a time step under its year, month and day.
     */
    private void addStep(RangeValue step) {
        TreeMap<RangeValue, Object> level = _root;
        RollupDuration[] durations = {RollupDuration.YEARS, RollupDuration.MONTHS, RollupDuration.DAYS};
        for (RollupDuration duration : durations) {
            RangeValue period = getPeriod(step.getStartDate(), duration);
            // Each call builds a new period value, so an existing child is found through the
            // TreeMap's ordering of RangeValue keys.
            Object child = level.get(period);
            if (child == null) {
                child = new TreeMap<RangeValue, Object>();
                level.put(period, child);
            }
            level = (TreeMap<RangeValue, Object>) child;
        }
        // A time step is a leaf: its entry's value is null, and the key is a copy of the step.
        level.put(new RangeValue(step.getStartDate(), step.getEndDate(), step.getValue()), null);
    }

    /**
     * @return the period of the given duration that holds the time
     */
    private RangeValue getPeriod(Date time, RollupDuration duration) {
        Calendar start = Calendar.getInstance(_timeZone);
        // With a 6-hour offset, a step at 05:00 counts as 23:00 of the previous day, so its DAYS
        // period runs from 06:00 of the previous day to 06:00 of this one.
        start.setTimeInMillis(time.getTime() - _rollupOffsetMs);
        start.set(Calendar.MILLISECOND, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MINUTE, 0);
        int field;
        if (duration == RollupDuration.HOURS) {
            field = Calendar.HOUR_OF_DAY;
        } else {
            start.set(Calendar.HOUR_OF_DAY, 0);
            if (duration == RollupDuration.DAYS) {
                field = Calendar.DAY_OF_MONTH;
            } else {
                start.set(Calendar.DAY_OF_MONTH, 1);
                if (duration == RollupDuration.MONTHS) {
                    field = Calendar.MONTH;
                } else {
                    start.set(Calendar.MONTH, Calendar.JANUARY);
                    field = Calendar.YEAR;
                }
            }
        }
        Calendar end = (Calendar) start.clone();
        // Calendar.add gives the true length of each month or year and of days in the zone,
        // including any daylight-saving change.
        end.add(field, 1);
        // Periods carry a value of 0; only their dates place a step.
        return new RangeValue(new Date(start.getTimeInMillis() + _rollupOffsetMs), new Date(end.getTimeInMillis() + _rollupOffsetMs), 0);
    }

    private static List<Object> getChildren(Object parent) {
        Object map = parent;
        if (parent instanceof Map.Entry) {
            map = ((Map.Entry) parent).getValue();
        }
        if (map instanceof TreeMap) {
            // A fresh list in the TreeMap's key order on every call; since the tree never changes,
            // indexes stay the same between calls.
            return new ArrayList<Object>(((TreeMap<?, ?>) map).entrySet());
        }
        return new ArrayList<Object>();
    }

    @Override
    public Object getRoot() {
        return _root;
    }

    @Override
    public Object getChild(Object parent, int index) {
        return getChildren(parent).get(index);
    }

    @Override
    public int getChildCount(Object parent) {
        return getChildren(parent).size();
    }

    @Override
    public boolean isLeaf(Object node) {
        // The root is a TreeMap, not an entry, so it is never a leaf; period entries hold
        // TreeMaps, and time-step entries hold null.
        return node instanceof Map.Entry && !(((Map.Entry) node).getValue() instanceof TreeMap);
    }

    @Override
    public void valueForPathChanged(TreePath path, Object newValue) {
        // Values are changed through the row model.
    }

    @Override
    public int getIndexOfChild(Object parent, Object child) {
        // Entries are compared by equals, so an entry matches a listed one with the same key and
        // value.
        return getChildren(parent).indexOf(child);
    }

    @Override
    public void addTreeModelListener(TreeModelListener l) {
        // The tree does not change after construction.
    }

    @Override
    public void removeTreeModelListener(TreeModelListener l) {
    }
}
