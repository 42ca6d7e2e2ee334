/*
 * Duration of a value, parsed and named exactly like an Interval and drawn from the same list of
 * names.
 */
package hec.data;

/**
 * The time a value covers, named like an interval ("0" for an instant, "1Hour", "1Day", ...).
 */
public class Duration extends Interval {

  public Duration(Duration duration) {
    super(duration);
  }

  public Duration(String duration) throws DataSetIllegalArgumentException {
    super(duration);
  }

  public static String[] getAvailableDurations() {
    // Durations reuse the interval names, so the list starts with "0" and the caller receives its
    // own copy.
    return getAvailableIntervals();
  }
}
