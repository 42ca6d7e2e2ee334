package hec.metvue.util.interfaces;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.geometry.PolygonGeometryData;
import hec.metvue.util.interfaces.shp.IVectorDataReader;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Holds one polygon's geometry in two forms, as read (raw) and after union with the TIN, each both
 * whole and as a list of segments.
 */
public interface IPolygonTinOverlapContainer {

    /**
     * Keys are strings and values untyped, so callers cast when reading.
     */
    void setPolygonMetaData(Map<String, Object> values);

    Map<String, Object> getPolygonMetaData();

    String getZUnits();

    void setZUnits(String units);

    /**
     * A standard locationNameID that can be used to identify this curve to a user or
     * admin-type person
     *
     * @return the name generated from the locationNameID as input by the user
     */
    String getLocationNameID();

    void setLocationNameID(String value);

    void setRawPolygonGeometryData(PolygonGeometryData polygonGeometryData);

    PolygonGeometryData getRawPolygonGeometryData();

    void setRawPolygonGeometrySegmentData(List<PolygonGeometryData> polygonGeometrySegmentData);

    List<PolygonGeometryData> getRawPolygonGeometrySegmentData();

    void setTinPolyUnionGeometryData(PolygonGeometryData value);

    PolygonGeometryData getTinPolyUnionGeometryData();

    void setTinPolyUnionGeometrySegmentData(List<PolygonGeometryData> value);

    List<PolygonGeometryData> getTinPolyUnionGeometrySegmentData();

    void setStartDate(Date startDate);

    Date getStartDate();

    void setEndDate(Date endTime);

    Date getEndDate();

    /**
     * Sets the one DSS path part selected by the DSSPATHPART enum.
     */
    void setDssPathPart(IVectorDataReader.DSSPATHPART dssPathPart, String value);

    String getMessage();

    void setMessage(String message);

    /**
     * The Object map identifier and the int map object id are separate properties with separate
     * setters.
     */
    void setMapIdentifier(Object value);

    /**
     * Get the mapIdentifier that uniquely identifies this particular thing on the GUI-type map
     *
     * @return the mapIdentifier
     */
    Object getMapIdentifier();

    int getMapObjectId();

    void setMapObjectId(int id);

    boolean isErrorsEncountered();

    void setErrorsEncountered(boolean value);

    ICoordinateConversion getCoordinateSystemUsed();

    void setCoordinateSystemUsed(ICoordinateConversion value);

    String[] getDssPath(boolean useBasicPath, String dataset_name, long timeIntervalToUseInMillis);

}
