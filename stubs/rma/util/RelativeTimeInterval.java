// Stands in for rma.util.RelativeTimeInterval: a length of time such as "1wk", counted back or ahead from a time.
package rma.util;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

public class RelativeTimeInterval extends AbstractTimeInterval
{
  private static final int[] FIELDS = {Calendar.MINUTE, Calendar.HOUR_OF_DAY,
      Calendar.DAY_OF_MONTH, Calendar.WEEK_OF_YEAR, Calendar.MONTH, Calendar.YEAR};

  private final TimeZone _timeZone;
  private final String _type;
  private final int _length;

  /** From text such as "1wk" or "6hr", in the default time zone. */
  public RelativeTimeInterval(String text) throws IllegalTimeIntervalException
  {
    this(TimeZone.getDefault(), typeOf(text), lengthOf(text));
  }

  public RelativeTimeInterval(TimeZone timeZone, String type, int length)
      throws IllegalTimeIntervalException
  {
    if (Arrays.asList(TimeIntervals.TIME_INTERVALS).indexOf(type) < 0)
    {
      throw new IllegalTimeIntervalException("Unknown interval type " + type);
    }
    if (length < 0)
    {
      throw new IllegalTimeIntervalException("Negative interval length " + length);
    }
    _timeZone = timeZone;
    _type = type;
    _length = length;
  }

  private static String typeOf(String text) throws IllegalTimeIntervalException
  {
    String t = text.trim().replaceFirst("^\\d+", "").trim();
    if (t.isEmpty())
    {
      throw new IllegalTimeIntervalException("No interval type in " + text);
    }
    return t;
  }

  private static int lengthOf(String text) throws IllegalTimeIntervalException
  {
    String digits = text.trim().replaceFirst("\\D.*$", "");
    if (digits.isEmpty())
    {
      throw new IllegalTimeIntervalException("No interval length in " + text);
    }
    return Integer.parseInt(digits);
  }

  @Override
  public int getLength()
  {
    return _length;
  }

  @Override
  public String getIntervalType()
  {
    return _type;
  }

  @Override
  public long getPreviousInterval(long time)
  {
    Calendar c = Calendar.getInstance(_timeZone);
    c.setTimeInMillis(time);
    c.add(field(), -_length);
    truncate(c);
    return c.getTimeInMillis();
  }

  @Override
  public long getNextInterval(long time)
  {
    Calendar c = Calendar.getInstance(_timeZone);
    c.setTimeInMillis(time);
    c.add(field(), _length);
    long exact = c.getTimeInMillis();
    truncate(c);
    if (c.getTimeInMillis() < exact)
    {
      c.add(field(), 1);
    }
    return c.getTimeInMillis();
  }

  private int field()
  {
    return FIELDS[Arrays.asList(TimeIntervals.TIME_INTERVALS).indexOf(_type)];
  }

  /** Moves the calendar back to the start of its current interval. */
  private void truncate(Calendar c)
  {
    int f = field();
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MILLISECOND, 0);
    if (f == Calendar.MINUTE)
    {
      return;
    }
    c.set(Calendar.MINUTE, 0);
    if (f == Calendar.HOUR_OF_DAY)
    {
      return;
    }
    c.set(Calendar.HOUR_OF_DAY, 0);
    if (f == Calendar.WEEK_OF_YEAR)
    {
      c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
    }
    else if (f == Calendar.MONTH)
    {
      c.set(Calendar.DAY_OF_MONTH, 1);
    }
    else if (f == Calendar.YEAR)
    {
      c.set(Calendar.DAY_OF_YEAR, 1);
    }
  }

  @Override
  public String toString()
  {
    return _length + _type;
  }
}
