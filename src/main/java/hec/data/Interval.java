/*
 * Represents a time-series interval by its standard name and its length in minutes. A name or a
 * minute count is checked against a fixed table, which also normalizes it: "24Hours" becomes
 * "1Day". Irregular intervals, "0" and names starting with "~", have zero length. isRegular and
 * getMillis both derive from the minute count, so the name and the minutes must always change
 * together.
 */
package hec.data;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A time-series interval such as "15Minutes", "1Hour" or "1Day". "0" is irregular data, and a
 * name starting with "~" is a local-regular (irregular) interval; both have no length.
 */
public class Interval {

  /**
   * The names and MINUTES are parallel arrays: index ii of one matches index ii of the other.
   * Adding an interval means inserting into both at the same position.
   */
  private static final String[] NAMES = {"0", "1Minute", "2Minutes", "3Minutes", "4Minutes",
      "5Minutes", "6Minutes", "10Minutes", "12Minutes", "15Minutes", "20Minutes", "30Minutes",
      "1Hour", "2Hours", "3Hours", "4Hours", "6Hours", "8Hours", "12Hours", "1Day", "2Days",
      "3Days", "4Days", "5Days", "6Days", "1Week", "1Month", "1Year", "1Decade"};
  /**
   * Fixed lengths are used for the calendar units: a month is 30 days (43200), a year 365 days
   * (525600), and a decade 10 of those years.
   */
  private static final int[] MINUTES = {0, 1, 2, 3, 4, 5, 6, 10, 12, 15, 20, 30, 60, 120, 180,
      240, 360, 480, 720, 1440, 2880, 4320, 5760, 7200, 8640, 10080, 43200, 525600, 5256000};
  /**
   * Matches a count followed by a unit word, with optional spaces between them. Examples are "15
   * min" and "6Hours".
   */
  private static final Pattern FORM = Pattern.compile("(\\d+)\\s*([a-zA-Z]+)");

  private String _interval;
  private int _minutes;

  public Interval(String interval) throws DataSetIllegalArgumentException {
    if (interval == null) {
      throw new DataSetIllegalArgumentException("No interval given");
    }
    String text = interval.trim();
    // For "~1Day" the rest of the name, "1Day", is only checked for validity and throws if
    // unknown. The text keeps its "~" and the minute count is 0, so isRegular is false and
    // getMillis is 0.
    if (text.startsWith("~")) {
      parseForInterval(text.substring(1));
      _interval = text;
      _minutes = 0;
    } else {
      // The name is turned into minutes and back, so any accepted spelling is stored under its
      // standard name. For example, "60min" is stored as "1Hour".
      setInterval(parseForInterval(text));
    }
  }

  public Interval(int minutes) throws DataSetIllegalArgumentException {
    setInterval(minutes);
  }

  /** A copy of the interval; null gives an empty interval. */
  public Interval(Interval interval) {
    // Copying null gives an empty name with 0 minutes, and that interval is not regular.
    _interval = interval == null ? "" : interval._interval;
    _minutes = interval == null ? 0 : interval._minutes;
  }

  /** Sets the interval from its length in minutes, which must be one of the known intervals. */
  public void setInterval(int minutes) throws DataSetIllegalArgumentException {
    // Only exact table values are accepted. setInterval(1440) stores "1Day", while setInterval(7)
    // throws. Both fields are set only on success, so a failed call leaves the interval unchanged.
    for (int ii = 0; ii < MINUTES.length; ii++) {
      if (MINUTES[ii] == minutes) {
        _interval = NAMES[ii];
        _minutes = minutes;
        return;
      }
    }
    throw new DataSetIllegalArgumentException("Not an interval: " + minutes + " minutes");
  }

  /** Returns the length in minutes of an interval name such as "1Hour" or "15MIN". */
  public static int parseForInterval(String interval) throws DataSetIllegalArgumentException {
    // Null is treated as empty text, which matches no name and no pattern, so it ends in the
    // exception.
    String text = interval == null ? "" : interval.trim();
    // An exact name match, ignoring case, is tried first. "1hour" returns 60 without going through
    // the pattern.
    for (int ii = 0; ii < NAMES.length; ii++) {
      if (NAMES[ii].equalsIgnoreCase(text)) {
        return MINUTES[ii];
      }
    }
    Matcher matcher = FORM.matcher(text);
    if (matcher.matches()) {
      int count = Integer.parseInt(matcher.group(1));
      String unit = matcher.group(2).toLowerCase();
      // The unit is chosen by prefix, and the order matters: "mi" is minutes and "mo" is month,
      // "d" is day unless it starts with "dec", which is decade. A bare "m" matches none of these
      // and gives -1. For "15MIN" the unit "min" gives 1, so the length is 15.
      int minutes = unit.startsWith("mi") ? 1 : unit.startsWith("h") ? 60
          : unit.startsWith("d") && !unit.startsWith("dec") ? 1440 : unit.startsWith("w") ? 10080
          : unit.startsWith("mo") ? 43200 : unit.startsWith("y") ? 525600
          : unit.startsWith("dec") ? 5256000 : -1;
      // The length count × unit must itself be a table length. "24Hours" gives 1440 and is
      // accepted, "7Minutes" gives 7 and is rejected, and a unit of -1 skips the loop and throws.
      for (int ii = 0; minutes > 0 && ii < MINUTES.length; ii++) {
        if (MINUTES[ii] == count * minutes) {
          return MINUTES[ii];
        }
      }
    }
    throw new DataSetIllegalArgumentException("Not an interval: " + interval);
  }

  public static String[] getAvailableIntervals() {
    // A copy is returned so that callers cannot change the shared table of names.
    return NAMES.clone();
  }

  public String getInterval() {
    return _interval;
  }

  public boolean isRegular() {
    // Only a positive length is regular, so "0" and any "~" interval report false.
    return _minutes > 0;
  }

  public long getMillis() {
    // The long literal makes the product long. A decade, 5256000 × 60000, is above the int range.
    return _minutes * 60000L;
  }

  @Override
  public String toString() {
    return _interval;
  }
}
