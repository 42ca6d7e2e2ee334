/*
 * Defines a named transformation that maps input intervals in milliseconds to custom pattern
 * names, plus static helpers for the ten built-in shapes. getDefaultPattern makes an empty Basic
 * named after a built-in shape. getDefaultDistribution weights each step by that shape and divides
 * by the total, so the fractions sum to 1. Basic keeps the custom names in memory, sorted by
 * interval.
 */
package hec.metvue.util.interfaces.pattern;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * A temporal transformation: for each input interval (in milliseconds) the name of the pattern
 * that spreads a TIN of that interval over the output time steps. Intervals without a custom
 * pattern use Uniform.
 */
public interface ITemporalTransformationPattern {

    /** The built-in distributions */
    public enum DefaultPattern {
        Uniform, Peaked_Start_1, Peaked_Start_2, Peaked_Center_1, Peaked_Center_2, Peaked_End_1, Peaked_End_2,
        Triangular, Linear_Ascending, Linear_Descending
    }

    public String getName();

    /**
     * @return the pattern name for TINs of that interval, or null when the interval has no custom one
     */
    public String getPatternNameForInterval(long intervalMs);

    public void addCustomPattern(long intervalMs, String patternName);

    public void clearCustomPattern(long intervalMs);

    public Set<Long> getIntervalsWithCustom();

    /**
     * @return a new transformation named after the built-in pattern, with no custom intervals
     */
    public static ITemporalTransformationPattern getDefaultPattern(DefaultPattern pattern) {
        // The name is exactly the enum constant's name, e.g. "Peaked_Center_1".
        return new Basic(pattern.name());
    }

    /**
     * The fractions of a built-in pattern over count steps; they sum to 1.
     *
     * @param cumulative true for running totals, ending at 1
     */
    public static List<Double> getDefaultDistribution(DefaultPattern pattern, int count, boolean cumulative) {
        // A negative count makes the ArrayList constructor throw IllegalArgumentException; a count
        // of 0 gives an empty list.
        List<Double> ret = new ArrayList<>(count);
        double[] weights = new double[Math.max(count, 0)];
        double total = 0.0;
        for (int i = 0; i < count; i++) {
            double w;
            switch (pattern) {
                case Linear_Ascending:
                    // Example: with 3 steps the weights are 1, 2, 3 and the total is 6, giving
                    // 1/6, 2/6, 3/6, or 1/6, 0.5, 1.0 as running totals.
                    w = i + 1;
                    break;
                case Linear_Descending:
                    w = count - i;
                    break;
                case Triangular:
                    // Rises and falls by one step, e.g. 4 steps give 1, 2, 2, 1 with a total of 6.
                    w = Math.min(i + 1, count - i);
                    break;
                case Peaked_Start_1:
                case Peaked_Start_2:
                case Peaked_Center_1:
                case Peaked_Center_2:
                case Peaked_End_1:
                case Peaked_End_2:
                    String name = pattern.name();
                    // The peak is the first step, the last step, or the middle; with an even count
                    // the middle lies between two steps, e.g. 4 steps put it at 1.5, so the two
                    // central steps get equal weight.
                    double peak = name.contains("Start") ? 0.0 : (name.contains("End") ? count - 1 : (count - 1) / 2.0);
                    double decay = name.endsWith("1") ? 0.7 : 0.4;
                    // Names ending in 1 fall off more slowly (0.7 per step) than those ending in 2
                    // (0.4 per step), e.g. Peaked_Start_1 over 3 steps has weights 1, 0.7, 0.49
                    // and a total of 2.19.
                    w = Math.pow(decay, Math.abs(i - peak));
                    break;
                default:
                    // Uniform and any other value give every step the same weight, so each
                    // fraction is 1/count.
                    w = 1.0;
                    break;
            }
            weights[i] = w;
            total += w;
        }
        double running = 0.0;
        for (int i = 0; i < count; i++) {
            double f = weights[i] / total;
            running += f;
            ret.add(cumulative ? running : f);
        }
        return ret;
    }

    /**
     * A transformation held in memory.
     */
    public static class Basic implements ITemporalTransformationPattern {

        private final String _name;
        /**
         * A TreeMap keeps the intervals in ascending order, so getIntervalsWithCustom returns them
         * sorted.
         */
        private final TreeMap<Long, String> _custom = new TreeMap<>();

        public Basic(String name) {
            _name = name;
        }

        @Override
        public String getName() {
            return _name;
        }

        @Override
        public String getPatternNameForInterval(long intervalMs) {
            // Gives null for an interval without a custom pattern; the caller then falls back to
            // Uniform.
            return _custom.get(intervalMs);
        }

        @Override
        public void addCustomPattern(long intervalMs, String patternName) {
            // Adding to an interval that already has a name replaces that name.
            _custom.put(intervalMs, patternName);
        }

        @Override
        public void clearCustomPattern(long intervalMs) {
            _custom.remove(intervalMs);
        }

        @Override
        public Set<Long> getIntervalsWithCustom() {
            // The set cannot be changed through this view, but it is live and shows later adds and
            // clears.
            return Collections.unmodifiableSet(_custom.keySet());
        }
    }
}
