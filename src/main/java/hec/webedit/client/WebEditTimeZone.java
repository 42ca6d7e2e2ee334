/*
 * Reads the display time zone from the WebEdit properties on every call, with nothing cached, so a
 * changed entry takes effect on the next call.
 */
package hec.webedit.client;

import java.util.TimeZone;

/**
 * The time zone WebEdit shows and reads its times in: the "TimeZone" entry of webedit.properties
 * (a Java time zone id), else the zone of the machine.
 */
public class WebEditTimeZone
{
    public static final String TIME_ZONE = "TimeZone";

    public static TimeZone getTimeZone()
    {
        String id = WebEditProperties.getWebEditProperties().getProperty(TIME_ZONE);
        // A missing or blank entry falls back to the machine's zone, and spaces around the id are
        // trimmed before the lookup.
        if (id == null || id.trim().length() == 0)
            return TimeZone.getDefault();
        // TimeZone.getTimeZone returns GMT for an id it does not recognise, so a misspelt entry
        // yields GMT rather than an error.
        return TimeZone.getTimeZone(id.trim());
    }
}
