/*
 * Supplies the value columns of an Outline tree view over hyetograph data, one column per
 * hyetograph. Each node is either a Map.Entry whose key is a RangeValue or a TreeMap whose first
 * key stands for it. That RangeValue is used as a probe: it is filled from the hyetograph's
 * current or original RangeValueSet, using the enclosing model's dataType, before its value is
 * read. Edits set the probe's value and hand it to the current set to recompute.
 */
package hec.metvue.nb.editors.hyetograph;

import hec.metvue.util.geometry.RangeValueSet;
import hec.metvue.util.interfaces.IHyetographContainer;
import hec.metvue.util.primitives.RangeValue;
import hec.metvue.util.util.MapObjectUtil;

import java.util.Map;
import java.util.TreeMap;

import org.netbeans.swing.outline.RowModel;

/**
 * Implementaion of 'RowModel' that allows the Outline to know about the cell data.
 */
public class HyetographTreeModel$HyetographRowModelForOutline implements RowModel {
    /**
     * Reused for each edit and cleared first, so it holds only the value just entered.
     */
    RangeValueSet rangeValueBuffer;
    final HyetographTreeModel treeModel;

    public HyetographTreeModel$HyetographRowModelForOutline(final HyetographTreeModel model) {
        super();
        this.treeModel = model;
        this.rangeValueBuffer = new RangeValueSet();
    }

    public int getColumnCount() {
        // There is no date column here, so column n maps straight to hyetograph n.
        return this.treeModel.hyetographs.size();
    }

    public Object getValueFor(final Object o, final int n) {
        final RangeValue rangeValue = this.getRangeValue(o);
        if (rangeValue == null) {
            return null;
        }
        ((RangeValueSet)this.treeModel.currentValues.get(n)).computeRangeValueTransform(this.treeModel.dataType, rangeValue);
        return rangeValue.getValue();
    }

    private RangeValue getRangeValue(final Object o) {
        RangeValue key;
        if (o instanceof Map.Entry) {
            final Map.Entry entry = (Map.Entry)o;
            key = (RangeValue)entry.getKey();
        }
        else if (!((TreeMap)o).isEmpty()) {
            key = (RangeValue)((TreeMap)o).firstKey();
        }
        else {
            // An empty TreeMap has no key to probe, so callers see null.
            key = null;
        }
        return key;
    }

    public boolean isModified(final Object o, final int n) {
        if (!(o instanceof TreeMap) && !(o instanceof Map.Entry)) {
            return false;
        }
        final RangeValue rangeValue = this.getRangeValue(o);
        if (rangeValue == null) {
            return false;
        }
        ((RangeValueSet)this.treeModel.currentValues.get(n)).computeRangeValueTransform(this.treeModel.dataType, rangeValue);
        final double value = rangeValue.getValue();
        ((RangeValueSet)this.treeModel.originalValues.get(n)).computeRangeValueTransform(this.treeModel.dataType, rangeValue);
        final double value2 = rangeValue.getValue();
        return Math.abs(value - value2) > 1.0E-6;
    }

    public Class getColumnClass(final int n) {
        return Double.class;
    }

    public boolean isCellEditable(final Object o, final int n) {
        return true;
    }

    public void setValueFor(final Object o, final int n, final Object o2) {
        // Values that are not Double are ignored, as is a node with no key.
        if (o2 instanceof Double) {
            final RangeValue rangeValue = this.getRangeValue(o);
            if (rangeValue == null) {
                return;
            }
            this.rangeValueBuffer.clear();
            rangeValue.setValue((double)o2);
            this.rangeValueBuffer.add(rangeValue);
            final RangeValueSet values = (RangeValueSet)this.treeModel.currentValues.get(n);
            values.recomputeRangeValueSubset(this.treeModel.dataType, this.rangeValueBuffer, rangeValue);
        }
    }

    public String getColumnName(final int index) {
        final IHyetographContainer hyetographContainer = (IHyetographContainer)this.treeModel.hyetographs.get(index);
        Object locationNameFromID = MapObjectUtil.getMapObjectLocationName(hyetographContainer.getPolygonMetaData(),
                hyetographContainer.getLocationNameID(), true);
        if (locationNameFromID == null) {
            // Falls back to a zero-based label, so column 0 reads "Segment 0".
            locationNameFromID = "Segment " + index;
        }
        return locationNameFromID.toString();
    }
}
