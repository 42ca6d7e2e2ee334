/*
 * Holds an optional longitude/latitude rectangle that can limit a read to part of an image, plus
 * how cells at the rectangle's edge count. Callers set the rectangle, the type and the active
 * flag, then ask getRectConstraintForRead for the box in the data's own projection, or null when
 * the read is not limited. loadSettings and saveSettings move the state to and from a Preferences
 * node under fixed keys. The modified flag tracks changes made since the last load or save.
 * addConstraintsToMap copies the state into a metadata map as text.
 */
package hec.metvue.util.ioconstraints;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.XYPoint;

import java.io.File;
import java.util.Map;
import java.util.prefs.Preferences;

/**
 * Limits a read to the part of an image inside a geographic rectangle.
 */
public class ExtentsReadConstraint {

	/**
	 * loadSettings, saveSettings and clearNodes all use these keys, so a new key must be handled
	 * in all three.
	 */
	private static final String ACTIVE = "ExtentsConstraintActive";
	private static final String TYPE = "ExtentsConstraintType";
	private static final String MIN_LON = "ExtentsMinLon";
	private static final String MIN_LAT = "ExtentsMinLat";
	private static final String MAX_LON = "ExtentsMaxLon";
	private static final String MAX_LAT = "ExtentsMaxLat";

	/**
	 * Null until a rectangle is set or loaded; getRectConstraintForRead treats a null or empty
	 * rectangle as no constraint.
	 */
	private MinMaxBoxLL _customRect = null;
	private boolean _subImageConstraintActive = false;
	private ConstraintType _constraintType = ConstraintType.MaskLLBox;
	/**
	 * Every setter sets this, even when the new value equals the old one; only loadSettings and
	 * saveSettings clear it.
	 */
	private boolean _modified = false;

	public ExtentsReadConstraint() {
	}

	public ExtentsReadConstraint(ExtentsReadConstraint other) {
		// A null rectangle stays null instead of being passed to the MinMaxBoxLL copy constructor.
		_customRect = other._customRect == null ? null : new MinMaxBoxLL(other._customRect);
		_subImageConstraintActive = other._subImageConstraintActive;
		_constraintType = other._constraintType;
		_modified = other._modified;
	}

	public void setCustomRectConstraint(MinMaxBoxLL customRect) {
		// The box reference is kept exactly as passed.
		_customRect = customRect;
		_modified = true;
	}

	public MinMaxBoxLL getCustomRectConstraint() {
		return _customRect;
	}

	public ConstraintType getConstraintType() {
		return _constraintType;
	}

	public void setConstraintType(ConstraintType constraintType) {
		_constraintType = constraintType;
		_modified = true;
	}

	/**
	 * @return true when cells touching the rectangle are read, not only those inside it
	 */
	public boolean isRectIsUnion() {
		// Only MaskInclusive counts as a union; MaskLLBox and MaskExclusive both give false.
		return _constraintType == ConstraintType.MaskInclusive;
	}

	public boolean isSubImageConstraintActive() {
		return _subImageConstraintActive;
	}

	public void setSubImageConstraintActive(boolean active) {
		_subImageConstraintActive = active;
		_modified = true;
	}

	public boolean isModified() {
		return _modified;
	}

	/**
	 * @param baseCoordSys the projection of the data, or null for longitude/latitude
	 * @return the rectangle in the data's projection, or null when no constraint applies
	 */
	public MinMaxBox getRectConstraintForRead(ICoordinateConversion baseCoordSys) {
		// Any one of the three gives null: the flag is off, no rectangle is set, or the rectangle
		// is empty.
		if (!_subImageConstraintActive || _customRect == null || _customRect.isEmpty()) {
			return null;
		}
		// With no projection, the box is returned as x = longitude and y = latitude, so lon -100
		// to -90 with lat 30 to 40 gives x -100 to -90 and y 30 to 40.
		if (baseCoordSys == null) {
			return new MinMaxBox(new XYPoint(_customRect.min().getLon(), _customRect.min().getLat()),
					new XYPoint(_customRect.max().getLon(), _customRect.max().getLat()));
		}
		// Otherwise the rectangle is converted into the data's coordinate system.
		return _customRect.getMinMaxBoxInGivenCoordSystem(true, baseCoordSys, null, null);
	}

	public void loadSettings(Preferences prefs, File userDefaultDirectory) {
		// Each read falls back to the current field value, so a missing key leaves that setting
		// unchanged.
		_subImageConstraintActive = prefs.getBoolean(ACTIVE, _subImageConstraintActive);
		// A type name in the preferences that is no longer a constant falls back to MaskLLBox
		// instead of failing the load.
		try {
			_constraintType = ConstraintType.valueOf(prefs.get(TYPE, _constraintType.name()));
		} catch (IllegalArgumentException e) {
			_constraintType = ConstraintType.MaskLLBox;
		}
		// NaN marks a missing key, but only minLon decides whether a rectangle is built; the other
		// three values are passed on as read.
		double minLon = prefs.getDouble(MIN_LON, Double.NaN);
		double minLat = prefs.getDouble(MIN_LAT, Double.NaN);
		double maxLon = prefs.getDouble(MAX_LON, Double.NaN);
		double maxLat = prefs.getDouble(MAX_LAT, Double.NaN);
		_customRect = Double.isNaN(minLon) ? null
				: new MinMaxBoxLL(new LatLonPoint(minLon, minLat), new LatLonPoint(maxLon, maxLat));
		// The fields now match the preferences, so they no longer count as modified.
		_modified = false;
	}

	public void saveSettings(Preferences prefs, File userDefaultDirectory) {
		prefs.putBoolean(ACTIVE, _subImageConstraintActive);
		prefs.put(TYPE, _constraintType.name());
		// A null or empty rectangle removes the four corner keys, so the next load reads minLon as
		// NaN and restores a null rectangle.
		if (_customRect != null && !_customRect.isEmpty()) {
			prefs.putDouble(MIN_LON, _customRect.min().getLon());
			prefs.putDouble(MIN_LAT, _customRect.min().getLat());
			prefs.putDouble(MAX_LON, _customRect.max().getLon());
			prefs.putDouble(MAX_LAT, _customRect.max().getLat());
		} else {
			prefs.remove(MIN_LON);
			prefs.remove(MIN_LAT);
			prefs.remove(MAX_LON);
			prefs.remove(MAX_LAT);
		}
		_modified = false;
	}

	public void addConstraintsToMap(Map<String, String> metadataMap) {
		metadataMap.put("Extents Constraint Active", Boolean.toString(_subImageConstraintActive));
		metadataMap.put("Extents Constraint Type", _constraintType.name());
		// A null rectangle is shown as the word none instead of being converted to text.
		metadataMap.put("Extents Constraint", _customRect == null ? "none" : _customRect.toString());
	}

	/**
	 * Removes every key this class writes; no instance's fields are changed.
	 */
	public static void clearNodes(Preferences prefs) {
		prefs.remove(ACTIVE);
		prefs.remove(TYPE);
		prefs.remove(MIN_LON);
		prefs.remove(MIN_LAT);
		prefs.remove(MAX_LON);
		prefs.remove(MAX_LAT);
	}

	/** How cells at the rectangle's edge are treated */
	public enum ConstraintType {
		/**
		 * The default type, and the fallback when the stored type cannot be read.
		 */
		MaskLLBox,
		MaskInclusive,
		MaskExclusive
	}
}
