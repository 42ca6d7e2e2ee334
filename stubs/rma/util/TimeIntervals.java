// Stands in for rma.util.TimeIntervals: the names of the interval types a relative time window is counted in.
package rma.util;

public final class TimeIntervals
{
  /** minute, hour, day, week, month, year */
  public static final String[] TIME_INTERVALS = {"mi", "hr", "dy", "wk", "mo", "yr"};

  private TimeIntervals()
  {
  }
}
