/*
 * Holds one named coordinate system as WKT text plus its grid spacing settings, and passes every
 * coordinate conversion to a converter built lazily from that WKT. The converter is cached in
 * _converter until setWkt replaces the text, so the first conversion after a change parses the new
 * WKT. The canEdit flag guards the WKT and grid spacing setters, but setCanEdit itself is never
 * refused. saveSettings writes the same keys that CoordinateSystemManager reads back when it
 * rebuilds definitions from a preferences node.
 */
package hec.metvue.gui.prefs.b;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.interfaces.coordinate.ICoordinateSystemDefinition;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;

import java.awt.geom.Point2D;
import java.util.prefs.Preferences;

/**
 * A named coordinate system given by its WKT, with the grid spacing offered for it. The
 * conversions go through a converter made from the WKT when first needed; with no WKT, or one
 * that does not parse, they throw IllegalStateException.
 */
public class CoordinateSystemDefinition implements ICoordinateSystemDefinition {

    /**
     * These key names must match the ones CoordinateSystemManager reads, or saved definitions come
     * back with default values.
     */
    private static final String WKT = "wkt";
    private static final String GRID_SPACING = "defaultGridSpacing";
    private static final String GRID_SPACING_FIXED = "gridSpacingFixed";
    private static final String CAN_EDIT = "canEdit";

    private final String _name;
    private String _wkt;
    private double _defaultGridSpacing = 2000.0;
    private boolean _gridSpacingFixed;
    private boolean _canEdit = true;
    /**
     * Built on first use and dropped by setWkt; it is also null while the WKT is missing or failed
     * to parse.
     */
    private GeotoolsCoordinateConverter _converter;

    public CoordinateSystemDefinition(String name, String wkt) {
        _name = name;
        _wkt = wkt;
    }

    public CoordinateSystemDefinition(String name, String wkt, double defaultGridSpacing, boolean gridSpacingFixed, boolean canEdit) {
        this(name, wkt);
        _defaultGridSpacing = defaultGridSpacing;
        _gridSpacingFixed = gridSpacingFixed;
        _canEdit = canEdit;
    }

    @Override
    public String getName() {
        return _name;
    }

    @Override
    public String getWkt() {
        return _wkt;
    }

    /**
     * @return false when the definition cannot be edited
     */
    @Override
    public boolean setWkt(String value) {
        if (!_canEdit) {
            return false;
        }
        _wkt = value;
        // Dropping the cached converter makes the next conversion parse the new text; without
        // this, conversions would keep using the old projection.
        _converter = null;
        return true;
    }

    @Override
    public double getDefaultGridSpacing() {
        return _defaultGridSpacing;
    }

    @Override
    public boolean setDefaultGridSpacing(double defaultGridSpacing) {
        if (!_canEdit) {
            return false;
        }
        _defaultGridSpacing = defaultGridSpacing;
        return true;
    }

    @Override
    public boolean isGridSpacingFixed() {
        return _gridSpacingFixed;
    }

    @Override
    public boolean setGridSpacingFixed(boolean gridSpacingFixed) {
        if (!_canEdit) {
            return false;
        }
        _gridSpacingFixed = gridSpacingFixed;
        return true;
    }

    @Override
    public boolean isCanEdit() {
        return _canEdit;
    }

    @Override
    public boolean setCanEdit(boolean value) {
        // Never refused, so a definition locked with false can be unlocked again by this call.
        _canEdit = value;
        return true;
    }

    /**
     * Writes the definition to a child node of parentNode named after it.
     */
    @Override
    public void saveSettings(Preferences parentNode) {
        Preferences node = parentNode.node(_name);
        // The key is removed rather than given a null value, because Preferences.put rejects null;
        // get(WKT, null) then yields null on reload.
        if (_wkt == null) {
            node.remove(WKT);
        } else {
            node.put(WKT, _wkt);
        }
        node.putDouble(GRID_SPACING, _defaultGridSpacing);
        node.putBoolean(GRID_SPACING_FIXED, _gridSpacingFixed);
        node.putBoolean(CAN_EDIT, _canEdit);
    }

    /**
     * @return the converter of the WKT, or null when there is no WKT or it does not parse
     */
    @Override
    public GeotoolsCoordinateConverter getGeotoolsCoordinateConverter() {
        if (_converter == null && _wkt != null) {
            try {
                // A failed parse is not cached, so each later call tries the WKT again and returns
                // null again.
                _converter = new GeotoolsCoordinateConverter(_wkt);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return _converter;
    }

    private GeotoolsCoordinateConverter converter() {
        GeotoolsCoordinateConverter converter = getGeotoolsCoordinateConverter();
        if (converter == null) {
            // Every conversion and unit method goes through here, so a bad or missing WKT shows up
            // as IllegalStateException rather than as a null pointer.
            throw new IllegalStateException("The coordinate system " + _name + " has no valid WKT.");
        }
        return converter;
    }

    @Override
    public IXYPoint LLToXY(double x, double y, IXYPoint result) {
        return converter().LLToXY(x, y, result);
    }

    @Override
    public Point2D LLToXY(double x, double y, Point2D result, int dummyForOverloadingErasure) {
        return converter().LLToXY(x, y, result, dummyForOverloadingErasure);
    }

    @Override
    public ILatLonPoint XYToLL(double x, double y, ILatLonPoint result) {
        return converter().XYToLL(x, y, result);
    }

    @Override
    public Point2D XYToLL(double x, double y, Point2D result, int dummyForOverloadingErasure) {
        return converter().XYToLL(x, y, result, dummyForOverloadingErasure);
    }

    @Override
    public IXYPoint LLToXY(double x, double y) {
        return converter().LLToXY(x, y);
    }

    @Override
    public ILatLonPoint XYToLL(double x, double y) {
        return converter().XYToLL(x, y);
    }

    @Override
    public String getUnits() {
        return converter().getUnits();
    }

    @Override
    public void setUnits(String units) {
        // Units and multiplier are set on the cached converter; once setWkt discards it, values
        // set here do not carry over to the new one.
        converter().setUnits(units);
    }

    @Override
    public double getUnitMultiplier() {
        return converter().getUnitMultiplier();
    }

    @Override
    public void setUnitMultiplier(double multiplier) {
        converter().setUnitMultiplier(multiplier);
    }

    @Override
    public ICoordinateConversion.PROJECTION getProjectionType() {
        // This is answered without the converter, so it works even when there is no valid WKT.
        return ICoordinateConversion.PROJECTION.Custom;
    }

    @Override
    public boolean isEqualArea() {
        return converter().isEqualArea();
    }

    @Override
    public String getWKT() {
        return _wkt;
    }

    @Override
    public CoordinateSystemDefinition clone() {
        // The copy starts with no converter and builds its own on first use, so units set on this
        // instance are not copied.
        return new CoordinateSystemDefinition(_name, _wkt, _defaultGridSpacing, _gridSpacingFixed, _canEdit);
    }

    /**
     * @return the name, as shown in the definition combo
     */
    @Override
    public String toString() {
        return _name;
    }
}
