/*
 * Holds what was computed for one polygon measured against a TIN, filled through setters and read
 * back through the interface. Each accessor only stores or returns a reference: maps, lists and
 * dates are kept as given, so changing them afterwards changes what this object returns.
 * getDssPath is the one place values are combined. Explicitly set parts come first, then defaults
 * from the location name, map identifier, data set name and interval.
 */
package hec.metvue.util.geometry;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.IPolygonTinOverlapContainer;
import hec.metvue.util.interfaces.shp.IVectorDataReader;

import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The overlap of one polygon of a map with a TIN: the polygon's attributes and geometry, the
 * geometry of its union with the TIN, the time span, and the DSS pathname parts its results are
 * stored under.
 */
public class PolygonGeometry implements IPolygonTinOverlapContainer {

	private Map<String, Object> _polygonMetaData;
	private String _zUnits;
	private String _locationNameID;
	private PolygonGeometryData _rawPolygonGeometryData;
	private List<PolygonGeometryData> _rawPolygonGeometrySegmentData;
	private PolygonGeometryData _tinPolyUnionGeometryData;
	private List<PolygonGeometryData> _tinPolyUnionGeometrySegmentData;
	private Date _startDate;
	private Date _endDate;
	/**
	 * Holds only the parts set through setDssPathPart; a part set to null reads back as empty in
	 * getDssPath.
	 */
	private final Map<IVectorDataReader.DSSPATHPART, String> _dssPathParts = new EnumMap<>(IVectorDataReader.DSSPATHPART.class);
	private String _message;
	private Object _mapIdentifier;
	/**
	 * Stays -1 until setMapObjectId is called.
	 */
	private int _mapObjectId = -1;
	private boolean _errorsEncountered = false;
	private ICoordinateConversion _coordinateSystemUsed;

	@Override
	public void setPolygonMetaData(Map<String, Object> values) {
		_polygonMetaData = values;
	}

	@Override
	public Map<String, Object> getPolygonMetaData() {
		return _polygonMetaData;
	}

	@Override
	public String getZUnits() {
		return _zUnits;
	}

	@Override
	public void setZUnits(String units) {
		_zUnits = units;
	}

	@Override
	public String getLocationNameID() {
		return _locationNameID;
	}

	@Override
	public void setLocationNameID(String value) {
		_locationNameID = value;
	}

	@Override
	public void setRawPolygonGeometryData(PolygonGeometryData polygonGeometryData) {
		_rawPolygonGeometryData = polygonGeometryData;
	}

	@Override
	public PolygonGeometryData getRawPolygonGeometryData() {
		return _rawPolygonGeometryData;
	}

	@Override
	public void setRawPolygonGeometrySegmentData(List<PolygonGeometryData> polygonGeometrySegmentData) {
		_rawPolygonGeometrySegmentData = polygonGeometrySegmentData;
	}

	@Override
	public List<PolygonGeometryData> getRawPolygonGeometrySegmentData() {
		return _rawPolygonGeometrySegmentData;
	}

	@Override
	public void setTinPolyUnionGeometryData(PolygonGeometryData value) {
		_tinPolyUnionGeometryData = value;
	}

	@Override
	public PolygonGeometryData getTinPolyUnionGeometryData() {
		return _tinPolyUnionGeometryData;
	}

	@Override
	public void setTinPolyUnionGeometrySegmentData(List<PolygonGeometryData> value) {
		_tinPolyUnionGeometrySegmentData = value;
	}

	@Override
	public List<PolygonGeometryData> getTinPolyUnionGeometrySegmentData() {
		return _tinPolyUnionGeometrySegmentData;
	}

	@Override
	public void setStartDate(Date startDate) {
		_startDate = startDate;
	}

	@Override
	public Date getStartDate() {
		return _startDate;
	}

	@Override
	public void setEndDate(Date endTime) {
		_endDate = endTime;
	}

	@Override
	public Date getEndDate() {
		return _endDate;
	}

	@Override
	public void setDssPathPart(IVectorDataReader.DSSPATHPART dssPathPart, String value) {
		_dssPathParts.put(dssPathPart, value);
	}

	@Override
	public String getMessage() {
		return _message;
	}

	@Override
	public void setMessage(String message) {
		_message = message;
	}

	@Override
	public void setMapIdentifier(Object value) {
		_mapIdentifier = value;
	}

	@Override
	public Object getMapIdentifier() {
		return _mapIdentifier;
	}

	@Override
	public int getMapObjectId() {
		return _mapObjectId;
	}

	@Override
	public void setMapObjectId(int id) {
		_mapObjectId = id;
	}

	@Override
	public boolean isErrorsEncountered() {
		return _errorsEncountered;
	}

	@Override
	public void setErrorsEncountered(boolean value) {
		_errorsEncountered = value;
	}

	@Override
	public ICoordinateConversion getCoordinateSystemUsed() {
		return _coordinateSystemUsed;
	}

	@Override
	public void setCoordinateSystemUsed(ICoordinateConversion value) {
		_coordinateSystemUsed = value;
	}

	/**
	 * The A to F parts of the pathname the polygon's results go to: the parts set, with B
	 * defaulting to the location name (or the map identifier), C to the data set name and E to the
	 * interval, such as "1HOUR".
	 *
	 * @param useBasicPath true to leave the D part (the date) empty
	 */
	@Override
	public String[] getDssPath(boolean useBasicPath, String dataset_name, long timeIntervalToUseInMillis) {
		// Each part goes to the slot of its enum ordinal, so the enum's constants must run A to F,
		// six at most; unset parts become empty strings.
		String[] parts = new String[6];
		for (IVectorDataReader.DSSPATHPART part : IVectorDataReader.DSSPATHPART.values()) {
			String value = _dssPathParts.get(part);
			parts[part.ordinal()] = value == null ? "" : value;
		}
		if (parts[1].isEmpty()) {
			// A location name that is set, even to an empty string, wins over the map identifier;
			// with neither, B stays empty.
			parts[1] = _locationNameID != null ? _locationNameID : (_mapIdentifier == null ? "" : _mapIdentifier.toString());
		}
		// The data set name fills C only when no C part was set and the name is not null.
		if (parts[2].isEmpty() && dataset_name != null) {
			parts[2] = dataset_name;
		}
		if (parts[4].isEmpty() && timeIntervalToUseInMillis > 0) {
			// The largest whole unit wins: 86400000 gives 1DAY, 172800000 gives 2DAY, 7200000
			// gives 2HOUR, 900000 gives 15MIN. A zero or negative interval leaves E empty.
			parts[4] = timeIntervalToUseInMillis % 86400000L == 0 ? (timeIntervalToUseInMillis / 86400000L) + "DAY"
					: (timeIntervalToUseInMillis % 3600000L == 0 ? (timeIntervalToUseInMillis / 3600000L) + "HOUR"
					: (timeIntervalToUseInMillis / 60000L) + "MIN");
		}
		if (useBasicPath) {
			// Blanking D comes last, so it overrides even an explicitly set D part.
			parts[3] = "";
		}
		return parts;
	}
}
