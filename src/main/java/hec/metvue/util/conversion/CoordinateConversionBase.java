/*
 * Gives each converter a units name and a multiplier, plus overloads that all call the
 * result-taking LLToXY and XYToLL a subclass implements. setUnits and setUnitMultiplier change one
 * value each. setUnitsWithMultiplier sets both together from the unit name.
 */
package hec.metvue.util.conversion;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.util.UnitNames;

import java.awt.geom.Point2D;

/**
 * Base of the coordinate converters: the units of the projected coordinates and the overloads
 * that all come down to the two point conversions a converter supplies.
 */
public abstract class CoordinateConversionBase implements ICoordinateConversion {

    /**
     * Meters with multiplier 1 until a subclass or caller sets otherwise.
     */
    private String _units = UnitNames.METER_NAME;
    private double _unitMultiplier = 1.0;

    @Override
    public IXYPoint LLToXY(double lon, double lat) {
        return LLToXY(lon, lat, null);
    }

    @Override
    public ILatLonPoint XYToLL(double x, double y) {
        return XYToLL(x, y, null);
    }

    @Override
    public Point2D LLToXY(double lon, double lat, Point2D result, int dummyForOverloadingErasure) {
        // Converts into a new point first, then copies into the Point2D; the int argument is not
        // read and only makes the overload's signature distinct.
        IXYPoint xy = LLToXY(lon, lat, null);
        if (result == null) {
            result = new Point2D.Double();
        }
        result.setLocation(xy.getX(), xy.getY());
        return result;
    }

    @Override
    public Point2D XYToLL(double x, double y, Point2D result, int dummyForOverloadingErasure) {
        ILatLonPoint ll = XYToLL(x, y, null);
        if (result == null) {
            result = new Point2D.Double();
        }
        result.setLocation(ll.getLon(), ll.getLat());
        return result;
    }

    @Override
    public String getUnits() {
        return _units;
    }

    @Override
    public void setUnits(String units) {
        _units = units;
    }

    /**
     * @return the length of one unit of the projected coordinates in meters
     */
    @Override
    public double getUnitMultiplier() {
        return _unitMultiplier;
    }

    @Override
    public void setUnitMultiplier(double multiplier) {
        _unitMultiplier = multiplier;
    }

    @Override
    public abstract ICoordinateConversion clone();

    /**
     * Sets the units of the projected coordinates and their length in meters; units that do not
     * convert to meters count as meters.
     */
    protected void setUnitsWithMultiplier(String units) {
        _units = units;
        try {
            double m = hec.data.Units.convertUnits(1.0, units, UnitNames.METER_NAME);
            // A NaN, zero or negative result, or any exception from the lookup, leaves a
            // multiplier of 1, so a division by the multiplier never divides by zero.
            _unitMultiplier = Double.isNaN(m) || m <= 0.0 ? 1.0 : m;
        } catch (Exception e) {
            _unitMultiplier = 1.0;
        }
    }
}
