/*
 * Holds a named list of fractions, one per ordinal or time step, and resamples it to another
 * length. The second overload can start partway through the pattern and give running totals
 * instead of one value per ordinal.
 */
package hec.metvue.util.interfaces.pattern;

import java.util.List;

/**
 * A named distribution: the fractions of a total given to each ordinal (time step).
 */
public interface IPatternDefinition {

    public String getPatternName();

    /**
     * Gives the stored fractions, one per ordinal.
     */
    public List<Double> getPattern();

    public void setPattern(List<Double> pattern);

    /**
     * The number of stored fractions, before any resampling.
     */
    public int getOrdinalCount();

    /**
     * @param ordinalCount the number of ordinals wanted
     * @return the pattern resampled to ordinalCount ordinals, summing to the same total
     */
    public List<Double> getSmoothedPattern(int ordinalCount);

    /**
     * @param startOrdinal the first ordinal of the pattern to use
     * @param cumulative true for running totals
     * @param ordinalCount the number of ordinals wanted
     * @return the part of the pattern from startOrdinal, resampled to ordinalCount ordinals
     */
    public List<Double> getSmoothedPattern(int startOrdinal, boolean cumulative, int ordinalCount);
}
