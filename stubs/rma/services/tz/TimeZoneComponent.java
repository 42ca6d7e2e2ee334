// Stands in for rma.services.tz.TimeZoneComponent: something that shows times in a time zone it can be given.
package rma.services.tz;

import java.util.TimeZone;

public interface TimeZoneComponent
{
  void setTimeZone(TimeZone timeZone);

  TimeZone getTimeZone();
}
