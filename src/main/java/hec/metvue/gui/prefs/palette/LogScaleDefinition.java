/*
 * Reuses the inherited bound and interval settings but spaces values evenly in log10, reading the
 * interval as divisions per power of ten; its defaults 0.1, 1 and 100 give 0.1, 1, 10, 100.
 */
package hec.metvue.gui.prefs.palette;

import java.util.ArrayList;
import java.util.List;

/**
 * A scale evenly spaced in log10. The interval is the number of divisions per cycle (power of
 * ten); the bounds must be above zero.
 */
public class LogScaleDefinition extends LinearScaleDefinition {

    public LogScaleDefinition() {
        this("Logarithmic");
    }

    public LogScaleDefinition(String scaleName) {
        super(scaleName);
        setDefinedMin(0.1);
        setDefinedInterval(1.0);
        setDefinedMax(100.0);
    }

    @Override
    public AttributeType getScaleType() {
        return AttributeType.Logarithmic;
    }

    /**
     * For example 1 to 100 with 2 divisions per cycle gives 1, 3.16, 10, 31.6, 100. A computed
     * bound at or below zero is replaced by a thousandth of the other bound.
     */
    @Override
    public double[] getScale(double min, double max, int count) {
        double hi = isAutoComputeMax() ? max : getDefinedMax();
        double lo = isAutoComputeMin() ? min : getDefinedMin();
        // This applies to defined bounds too, so a non-positive maximum becomes 1, and a minimum
        // of 0 with a maximum of 50 becomes 0.05.
        if (hi <= 0) {
            hi = 1.0;
        }
        if (lo <= 0) {
            lo = hi / 1000.0;
        }
        double logLo = Math.log10(lo);
        double logHi = Math.log10(hi);
        // The floor keeps the division finite when both bounds are equal; a lower bound above the
        // upper one gives an empty array, because the loop test fails at once.
        double cycles = Math.max(logHi - logLo, 1e-9);
        // Computed divisions round up: 1 to 100 with count 6 gives ceil(5 / 2) = 3 per cycle and
        // seven values.
        double divisions = isAutoComputeInterval() ? Math.max(1.0, Math.ceil((count - 1) / cycles)) : getDefinedInterval();
        List<Double> values = new ArrayList<>();
        for (int i = 0; logLo + i / divisions <= logHi + 1e-9; i++) {
            values.add(Math.pow(10.0, logLo + i / divisions));
        }
        return toArray(values);
    }
}
