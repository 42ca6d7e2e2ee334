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

  public void addTimeWindow(Date start, boolean startInclusive, Date end, boolean endInclusive) {
    _timeWindows.add(new TimeWindow(start, startInclusive, end, endInclusive));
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
