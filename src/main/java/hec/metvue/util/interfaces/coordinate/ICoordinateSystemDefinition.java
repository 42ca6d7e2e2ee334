package hec.metvue.util.interfaces.coordinate;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;

import java.util.prefs.Preferences;

/**
 * A named coordinate system that is itself a converter; every setter is gated by isCanEdit and
 * returns whether the change took effect.
 */
public interface ICoordinateSystemDefinition extends ICoordinateConversion
{
    String getName();

    /**
     * This need not be the whole WKT definition.  It just needs to be a complete definition.
     * 
     * @return
     */
    String getWkt();

    /**
     * This does nothing if oldValue.equals(newValue)
     * and also does nothing if not allowed based on isCanEdit()
     *
     * @param value
     * @return boolean value indicating whether the value was successfully set
     */
    boolean setWkt(String value);

    /**
     * setDefaultGridSpacing accepts only values above zero.
     */
    double getDefaultGridSpacing();

    /**
     * This does nothing if defaultGridSpacing is <= 0
     * and also does nothing if not allowed based on isCanEdit()
     *
     * @param defaultGridSpacing
     * @return boolean value indicating whether the value was successfully set
     */
    boolean setDefaultGridSpacing(double defaultGridSpacing);

    boolean isGridSpacingFixed();

    /**
     * This does nothing if not allowed based on isCanEdit()
     * @param gridSpacingFixed
     * @return boolean value indicating whether the value was successfully set
     */
    boolean setGridSpacingFixed(boolean gridSpacingFixed);

    boolean isCanEdit();

    /**
     * If called with value == false then subsequent calls to set methods do nothing and return false.
     * If called with value == true then set methods will attempt to succeed.
     *
     * @param value
     * @return The return value indicates if the set was able to occur
     */
    boolean setCanEdit(boolean value);

    /**
     * Writes this definition under parentNode in the Java Preferences tree.
     */
    void saveSettings(Preferences parentNode);

    GeotoolsCoordinateConverter getGeotoolsCoordinateConverter();

}
