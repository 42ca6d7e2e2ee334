// Stands in for rma.util.AbstractTimeInterval: a length of time counted in one interval type.
package rma.util;

public abstract class AbstractTimeInterval
{
  /** How many intervals. */
  public abstract int getLength();

  /** One of TimeIntervals.TIME_INTERVALS. */
  public abstract String getIntervalType();

  /** The interval boundary this length before the given time, in milliseconds. */
  public abstract long getPreviousInterval(long time);

  /** The interval boundary this length after the given time, in milliseconds. */
  public abstract long getNextInterval(long time);
}
