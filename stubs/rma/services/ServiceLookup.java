// Stands in for rma.services.ServiceLookup: the application-wide display services.
package rma.services;

import rma.services.tz.TimeZoneDisplayService;
import rma.services.units.UnitsDisplayService;

public final class ServiceLookup
{
  private static final UnitsDisplayService UNITS = new UnitsDisplayService();
  private static final TimeZoneDisplayService TIME_ZONE = new TimeZoneDisplayService();

  private ServiceLookup()
  {
  }

  public static UnitsDisplayService getUnitsDisplayService()
  {
    return UNITS;
  }

  public static TimeZoneDisplayService getTimeZoneDisplayService()
  {
    return TIME_ZONE;
  }
}
