package hec.gridUtil.model;

/**
 * Choices of the grid set operations.
 */
public class GridSetOperationChoices
{
	/** Intervals of the repeating grids of a time-series function. */
	public static final String[] TS_INTERVALS = { "1DAY", "1MON", "1YEAR" };

	/** Rules for a cell covered by more than one grid of a mosaic. */
	public static final String[] MOSAIC_RULES = { "Maximum", "Minimum", "Average", "First", "Last" };
}
