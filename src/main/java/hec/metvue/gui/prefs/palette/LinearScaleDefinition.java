/*
 * Builds an ascending or descending run of evenly spaced values for a palette scale, taking the
 * lower bound, upper bound and step each either from the requested data range or from the stored
 * values. LogScaleDefinition reuses these settings and the toArray helper but replaces getScale.
 */
package hec.metvue.gui.prefs.palette;

import hec.metvue.util.interfaces.scale.IScaleDefinition;

import java.util.ArrayList;
import java.util.List;

/**
 * A scale of evenly spaced values. The minimum, the interval and the maximum are each either
 * defined here or computed from the data range the scale is asked for.
 */
public class LinearScaleDefinition implements IScaleDefinition {

    private String _scaleName;
    private boolean _autoComputeMin = true;
    private boolean _autoComputeInterval = true;
    private boolean _autoComputeMax = true;
    private double _definedMin = 0.0;
    private double _definedInterval = 1.0;
    private double _definedMax = 10.0;
    /**
     * Only stored and returned here; getScale does not use it.
     */
    private PaletteLevelExceedanceRule _paletteLevelExceedanceRule = PaletteLevelExceedanceRule.LevelAboveValue;

    public LinearScaleDefinition() {
        this("Linear");
    }

    public LinearScaleDefinition(String scaleName) {
        _scaleName = scaleName;
    }

    @Override
    public String getScaleName() {
        return _scaleName;
    }

    @Override
    public AttributeType getScaleType() {
        return AttributeType.Linear;
    }

    /**
     * From the minimum to the maximum by the interval; a computed interval divides the range in
     * count - 1 steps. For example 0 to 10 with 6 values gives 0, 2, 4, 6, 8, 10.
     */
    @Override
    public double[] getScale(double min, double max, int count) {
        // With all three auto flags off, the arguments are ignored and the defaults 0, 1 and 10
        // give 0, 1, ..., 10.
        double lo = _autoComputeMin ? min : _definedMin;
        double hi = _autoComputeMax ? max : _definedMax;
        // A count of 1 or less is treated as 2, so the divisor never reaches zero; with count 1,
        // the range 0 to 10 gives step 10 and the values 0, 10.
        double step = _autoComputeInterval ? (hi - lo) / Math.max(1, count - 1) : _definedInterval;
        // an empty TIN's range, +infinity to -infinity, gives no step count
        if (step == 0.0 || !((hi - lo) / step >= 0)) {
            return new double[] {lo};
        }
        List<Double> values = new ArrayList<>();
        // A small tolerance keeps the last value when rounding leaves it just past the maximum.
        double tolerance = Math.abs(step) * 1e-9;
        for (int i = 0; ; i++) {
            // Each value is computed from i rather than by adding step repeatedly, which keeps
            // rounding errors from building up along the run.
            double value = lo + i * step;
            // The direction test lets a reversed range descend: auto from 10 to 0 with count 3
            // gives step -5 and the values 10, 5, 0.
            if (step > 0 ? value > hi + tolerance : value < hi - tolerance) {
                break;
            }
            values.add(value);
        }
        return toArray(values);
    }

    /**
     * Unboxes the values in order; LogScaleDefinition also uses it.
     */
    static double[] toArray(List<Double> values) {
        double[] retval = new double[values.size()];
        for (int i = 0; i < retval.length; i++) {
            retval[i] = values.get(i);
        }
        return retval;
    }

    @Override
    public PaletteLevelExceedanceRule getPaletteLevelExceedanceRule() {
        return _paletteLevelExceedanceRule;
    }

    @Override
    public void setPaletteLevelExceedanceRule(PaletteLevelExceedanceRule rule) {
        _paletteLevelExceedanceRule = rule;
    }

    public boolean isAutoComputeMin() {
        return _autoComputeMin;
    }

    public void setAutoComputeMin(boolean autoComputeMin) {
        _autoComputeMin = autoComputeMin;
    }

    public boolean isAutoComputeInterval() {
        return _autoComputeInterval;
    }

    public void setAutoComputeInterval(boolean autoComputeInterval) {
        _autoComputeInterval = autoComputeInterval;
    }

    public boolean isAutoComputeMax() {
        return _autoComputeMax;
    }

    public void setAutoComputeMax(boolean autoComputeMax) {
        _autoComputeMax = autoComputeMax;
    }

    public double getDefinedMin() {
        return _definedMin;
    }

    public void setDefinedMin(double definedMin) {
        _definedMin = definedMin;
    }

    public double getDefinedInterval() {
        return _definedInterval;
    }

    public void setDefinedInterval(double definedInterval) {
        _definedInterval = definedInterval;
    }

    public double getDefinedMax() {
        return _definedMax;
    }

    public void setDefinedMax(double definedMax) {
        _definedMax = definedMax;
    }
}
