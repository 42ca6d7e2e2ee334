/*
 * A named list of per-ordinal values whose total can be redistributed over any number of ordinals.
 * getSmoothedPattern reads the pattern's piecewise-linear cumulative curve through cumulativeAt at
 * the boundaries of the new ordinals and returns the differences, or their running sums.
 */
package hec.metvue.gui.prefs.pattern;

import hec.metvue.util.interfaces.pattern.IPatternDefinition;

import java.util.ArrayList;
import java.util.List;

/**
 * A named temporal pattern: the share of a total that falls in each of its ordinals (time steps).
 */
public class PatternDefinition implements IPatternDefinition {

    private final String _patternName;
    private List<Double> _pattern;

    public PatternDefinition(String patternName, List<Double> pattern) {
        _patternName = patternName;
        // The list is stored as given, so later changes to the caller's list show here.
        _pattern = pattern;
    }

    @Override
    public String getPatternName() {
        return _patternName;
    }

    @Override
    public List<Double> getPattern() {
        return _pattern;
    }

    @Override
    public void setPattern(List<Double> pattern) {
        _pattern = pattern;
    }

    @Override
    public int getOrdinalCount() {
        return _pattern.size();
    }

    @Override
    public List<Double> getSmoothedPattern(int ordinalCount) {
        return getSmoothedPattern(0, false, ordinalCount);
    }

    /**
     * Spreads the pattern over ordinalCount ordinals: its cumulative curve, linear within each
     * ordinal of the pattern, is read at the ends of the new ordinals. The values keep the
     * pattern's total. For example [1, 3] over 4 ordinals gives 0.5, 0.5, 1.5, 1.5.
     *
     * @param startOrdinal the first of the new ordinals to return
     * @param cumulative return running totals from startOrdinal
     */
    @Override
    public List<Double> getSmoothedPattern(int startOrdinal, boolean cumulative, int ordinalCount) {
        List<Double> retval = new ArrayList<>();
        double running = 0.0;
        // Gives ordinalCount - startOrdinal values; a startOrdinal at or past ordinalCount gives
        // an empty list.
        for (int k = startOrdinal; k < ordinalCount; k++) {
            // Worked example: [1, 3] over 4 ordinals at k = 2 gives cumulativeAt(0.75) = 1 + 3 *
            // 0.5 = 2.5, minus cumulativeAt(0.5) = 1, so 1.5.
            double value = cumulativeAt((k + 1.0) / ordinalCount) - cumulativeAt((double) k / ordinalCount);
            running += value;
            // Running totals start from startOrdinal, not from ordinal 0, e.g. start 2 for [1, 3]
            // over 4 gives 1.5, 3.0.
            retval.add(cumulative ? running : value);
        }
        return retval;
    }

    /**
     * @param fraction of the pattern's duration, 0 to 1
     */
    private double cumulativeAt(double fraction) {
        double position = fraction * _pattern.size();
        double sum = 0.0;
        for (int i = 0; i < _pattern.size(); i++) {
            // Ordinals wholly below the position add in full; the one that contains it adds its
            // share and ends the loop, so a fraction of 1 or more sums everything.
            if (position >= i + 1) {
                sum += _pattern.get(i);
            } else {
                sum += _pattern.get(i) * Math.max(0.0, position - i);
                break;
            }
        }
        return sum;
    }
}
