/*
 * Lists the named HRAP grids by the HRAP column and row of their lower-left cell, with UNKNOWN
 * used when an origin matches no named grid. Each constant carries a location label and the two
 * origin values, and each is read back through its own getter.
 */
package hec.metvue.base.tin.io.external.nws;

/**
 * The named HRAP grids, known by the HRAP column and row of their lower-left cell. UNKNOWN stands
 * for a grid whose origin matches no name.
 */
public enum HRAPGrid
{
    /**
     * Integer.MIN_VALUE for both origins, a value no real HRAP cell index takes.
     */
    UNKNOWN("Unknown", Integer.MIN_VALUE, Integer.MIN_VALUE);

    /**
     * The human-readable label for the grid, such as "Unknown".
     */
    private final String _location;
    private final int _xOrigin;
    private final int _yOrigin;

    private HRAPGrid(String location, int xOrigin, int yOrigin)
    {
        _location = location;
        _xOrigin = xOrigin;
        _yOrigin = yOrigin;
    }

    public String getLocation()
    {
        return _location;
    }

    public int getXOrigin()
    {
        return _xOrigin;
    }

    public int getYOrigin()
    {
        return _yOrigin;
    }
}
