// Stands in for rma.services.tz.TimeZoneDisplayService: the application's display time zone, passed on to its listeners.
package rma.services.tz;

import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

public class TimeZoneDisplayService
{
  private final List<TimeZoneComponent> _listeners = new CopyOnWriteArrayList<>();
  private TimeZone _timeZone = TimeZone.getDefault();

  public TimeZone getTimeZone()
  {
    return _timeZone;
  }

  /** Sets the zone and passes it to every listener. */
  public void setTimeZone(TimeZone timeZone)
  {
    _timeZone = timeZone;
    for (TimeZoneComponent c : _listeners)
    {
      c.setTimeZone(timeZone);
    }
  }

  public void addTimeZoneListener(TimeZoneComponent listener)
  {
    _listeners.add(listener);
  }
}
