/*
 * Holds a list of time windows, each with its own inclusive or exclusive ends, and reports whether
 * an instant in epoch milliseconds falls in any of them.
 */
package hec.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The time windows of a time series that an operation (such as deleting values) applies to.
 */
public class TimeWindowMap {

  private final List<TimeWindow> _timeWindows = new ArrayList<>();

  public TimeWindowMap() {
  }

  /**
   * Windows are appended in order and may overlap. The dates are stored as given and read at each
   * contains call.
   */
  public void addTimeWindow(Date start, boolean startInclusive, Date end, boolean endInclusive) {
    _timeWindows.add(new TimeWindow(start, startInclusive, end, endInclusive));
  }

  /** Whether the instant falls in one of the windows. */
  public boolean contains(long millis) {
    for (TimeWindow window : _timeWindows) {
      long start = window._start.getTime();
      long end = window._end.getTime();
      // Example: start 1000 inclusive and end 2000 exclusive contains 1000 and 1999 but not 2000.
      // A map with no windows always returns false.
      if ((window._startInclusive ? millis >= start : millis > start)
          && (window._endInclusive ? millis <= end : millis < end)) {
        return true;
      }
    }
    return false;
  }

  private static class TimeWindow {
    final Date _start;
    final boolean _startInclusive;
    final Date _end;
    final boolean _endInclusive;

    TimeWindow(Date start, boolean startInclusive, Date end, boolean endInclusive) {
      _start = start;
      _startInclusive = startInclusive;
      _end = end;
      _endInclusive = endInclusive;
    }
  }
}
