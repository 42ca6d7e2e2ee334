/*
 * Builds a one-line description of a time zone: its ID and long name in the default locale,
 * optionally followed by its standard UTC offset and whether it observes daylight saving time.
 */
package hec.metvue.util.gui;

import java.util.TimeZone;

/**
 * Describes time zones for the time zone pickers.
 */
public class TimeZonePickerPanel {

    /**
     * @param includeOffset add the zone's standard offset from UTC, e.g. "UTC-06:00"
     * @param includeDaylightSaving add whether the zone observes daylight saving time
     * @return the zone's id and long name, e.g. "America/Chicago (Central Standard Time)"
     */
    public static String getTimeZoneInfo(TimeZone timeZone, boolean includeOffset, boolean includeDaylightSaving) {
        StringBuilder info = new StringBuilder(timeZone.getID()).append(" (").append(timeZone.getDisplayName()).append(')');
        if (includeOffset) {
            // Uses the raw offset, so daylight saving never changes it; the absolute value lets
            // the sign be printed once, e.g. -21600000 ms gives 360 minutes and then "UTC-06:00",
            // and 19800000 ms gives 330 minutes and then "UTC+05:30".
            int minutes = Math.abs(timeZone.getRawOffset()) / 60000;
            info.append(String.format(", UTC%s%02d:%02d", timeZone.getRawOffset() < 0 ? "-" : "+", minutes / 60, minutes % 60));
        }
        if (includeDaylightSaving) {
            info.append(timeZone.useDaylightTime() ? ", observes daylight saving time" : ", no daylight saving time");
        }
        return info.toString();
    }
}
