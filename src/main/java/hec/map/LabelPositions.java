/*
 * Display names indexed by position code, so POSITION_STRINGS[code] labels codes 0 to 8; for
 * example, 3 gives "Upper Left".
 */
package hec.map;

/**
 * Where a map label sits around its point. The codes run counter-clockwise from the right in
 * 45 degree steps: 0 right, 1 upper right, 2 above, 3 upper left, 4 left, 5 lower left,
 * 6 below, 7 lower right; 8 is centred on the point.
 */
public class LabelPositions
{
	public static final String[] POSITION_STRINGS = {"Right","Upper Right","Above","Upper Left",
		"Left","Lower Left","Below","Lower Right","Center"};
}
