/*
 * Holds a named point, given by longitude and latitude, together with its depths keyed by time.
 * The constructor sets every field once.
 */
package hec.metvue.base.tin.util;

import java.util.Date;
import java.util.TreeMap;

/**
 * A hyetograph made up for a place: its name, location and the depth at each time.
 */
public class SyntheticHyetograph
{
    private final String _name;
    private final double _lon;
    private final double _lat;
    private final TreeMap<Date, Double> _ordinates;

    public SyntheticHyetograph(String name, double lon, double lat, TreeMap<Date, Double> ordinates)
    {
        _name = name;
        _lon = lon;
        _lat = lat;
        // The map is kept as passed, and getOrdinates returns that same map, so changes made
        // through either reference are shared.
        _ordinates = ordinates;
    }

    public String getName()
    {
        return _name;
    }

    public double getLon()
    {
        return _lon;
    }

    public double getLat()
    {
        return _lat;
    }

    /** The depths by time, in time order */
    public TreeMap<Date, Double> getOrdinates()
    {
        return _ordinates;
    }
}
