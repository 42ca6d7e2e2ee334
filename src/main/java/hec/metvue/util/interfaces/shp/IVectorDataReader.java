/*
 * Declares a reader for layered vector map data in which each layer holds shapes, each shape holds
 * segments and each segment holds a list of Point2D, as the nesting of the getShapeCoords return
 * types shows. Shapes are handed out as plain Object handles by getShapesForLayer or
 * getShapeForLayer and then passed back to the type, extent, coordinate and metadata methods.
 * Coordinates come in three forms: raw, lat/long through the LL methods, and planar XY through a
 * caller-supplied ICoordinateConversion. A separate raw-data converter is kept as reader state
 * through its setter and getter. The reader extends AutoCloseable so it can be opened in
 * try-with-resources.
 */
package hec.metvue.util.interfaces.shp;

import hec.metvue.util.conversion.ICoordinateConversion;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface IVectorDataReader extends AutoCloseable {
    /**
     * Values exchanged through the deprecated getMediaType and setMediaType below.
     */
    enum MEDIATYPE {shapefile, shapefileInZip}

    /**
     * Six path-part labels, DSSA through DSSF, whose ordinal() values run 0 to 5 in declaration
     * order.
     */
    enum DSSPATHPART {DSSA, DSSB, DSSC, DSSD, DSSE, DSSF}

    /**
     * Each constant fixes four flags in the order point, line, polygon, fillable. Both line and
     * polygon return true from isFillable, so code that must tell an area from a path has to test
     * isPolygon or isLine, not isFillable alone. unknown returns false from all four getters, so a
     * shape of that type fails every flag test.
     */
    public enum SHAPETYPE {

        unknown(false, false, false, false),
        point(true, false, false, false),
        line(false, true, false, true),  // line and polygons features are controlled by fillable
        polygon(false, false, true, true);

        /**
         * Assigned by the constructor from the constant's arguments; each getter below returns one
         * of these unchanged.
         */
        boolean _isPoint;
        boolean _isLine;
        boolean _isPolygon;
        boolean _isFillable;

        private SHAPETYPE(boolean isPoint, boolean isLine, boolean isPolygon, boolean Fillable) {
            _isPoint = isPoint;
            _isLine = isLine;
            _isPolygon = isPolygon;
            _isFillable = Fillable;
        }

        public boolean isPoint() {
            return _isPoint;
        }

        public boolean isLine() {
            return _isLine;
        }

        public boolean isPolygon() {
            return _isPolygon;
        }

        public boolean isFillable() {
            return _isFillable;
        }

    }

    /**
     * Shared by every implementation as an interface constant: five upper-case names in the order
     * NAME, LOCATION, ID, DSSB, STATION, so a case-sensitive String.equals against lower-case
     * column names matches none of them.
     */
    public static final String[] DEFAULTLOCATIONCOLUMNNAMES = {"NAME", "LOCATION", "ID", "DSSB", "STATION"};

    /**
     * Redeclared without a throws clause, which narrows AutoCloseable.close(), so
     * try-with-resources over an IVectorDataReader needs no catch for checked exceptions from
     * closing.
     */
    @Override
    public void close();

    /**
     * Gives the number of layers that the int layer arguments of the methods below select among.
     */
    public int getLayerCount();

    public String getLayerName(int n);

    public int getShapeCountForLayer(int n);

    public List<String> getMetadataNamesForLayer(int n) throws Exception;

    /**
     * Maps a shape handle back to an int id; getShapeIdsForLayer gives the ids for a whole layer
     * at once.
     */
    public int getShapeIdForShape(Object s) throws Exception;

    /**
     * Shapes are typed as Object, so every method taking a shape accepts any Object at compile
     * time, and the compiler cannot catch a handle that came from another reader.
     */
    public List<? extends Object> getShapesForLayer(int n) throws Exception;

    public List<Integer> getShapeIdsForLayer(int n) throws Exception;

    public Object getShapeForLayer(int n, int i) throws Exception;

    public IVectorDataReader.SHAPETYPE getShapeType(Object shape) throws Exception;

    public int getShapeSegmentCount(Object shape);

    /**
     * The overload with a Rectangle2D argument takes a value of the same type it returns, the same
     * pairing used by the shape extent overloads and the coordinate methods that take a container.
     */
    public Rectangle2D getMapExtents() throws Exception;

    public Rectangle2D getMapExtents(Rectangle2D extents) throws Exception;

    public Rectangle2D getShapeExtents(Object shape) throws Exception;

    public Rectangle2D getShapeExtents(Object shape, Rectangle2D extents) throws Exception;

    /**
     * Keeps the raw-data conversion as reader state, whereas the XY methods take their converter
     * as a per-call argument.
     */
    public void setRawDataCoordinateConverter(ICoordinateConversion converter) throws Exception;

    public ICoordinateConversion getRawDataCoordinateConverter() throws Exception;

    /**
     * return the extents in lat/long coordinates
     */
    public Rectangle2D getMapExtentsLL() throws Exception;

    public Rectangle2D getMapExtentsLL(Rectangle2D extents) throws Exception;

    public Rectangle2D getShapeExtentsLL(Object shape) throws Exception;

    public Rectangle2D getShapeExtentsLL(Object shape, Rectangle2D extents) throws Exception;

    /**
     * sourceConverter is an argument of each call, separate from the converter held by
     * setRawDataCoordinateConverter.
     */
    public Rectangle2D getMapExtentsXY(ICoordinateConversion sourceConverter) throws Exception;

    public Rectangle2D getMapExtentsXY(ICoordinateConversion sourceConverter, Rectangle2D extents) throws Exception;

    public Rectangle2D getShapeExtentsXY(ICoordinateConversion sourceConverter, Object shape) throws Exception;

    public Rectangle2D getShapeExtentsXY(ICoordinateConversion sourceConverter, Object shape, Rectangle2D extents) throws Exception;

    /**
     * Coordinate nesting runs layer, shape, segment, point. This overload returns all four levels,
     * and each overload that fixes a layer, a shape or a segment drops one level. The closed flag
     * is on every variant that can return a polygon ring and is absent from the point-only and
     * line-only methods.
     */
    public List<List<List<List<Point2D>>>> getShapeCoords(List<List<List<List<Point2D>>>> coords, boolean closed) throws Exception;

    public List<List<List<Point2D>>> getShapeCoords(int layerIndex, List<List<List<Point2D>>> coords, boolean closed) throws Exception;

    public List<List<Point2D>> getShapeCoords(int layerIndex, int shapeIndex, List<List<Point2D>> coords, boolean closed) throws Exception;

    public List<List<Point2D>> getShapeCoords(Object shape, List<List<Point2D>> coords, boolean closed) throws Exception;

    public List<Point2D> getShapeSegmentCoords(int layerIndex, int shapeIndex, int segmentIndex, List<Point2D> coords, boolean closed) throws Exception;

    public List<Point2D> getShapeSegmentCoords(Object shape, int segmentIndex, List<Point2D> coords, boolean closed) throws Exception;

    /**
     * A point shape yields one Point2D rather than a list; the Point2D argument has the same type
     * as the result.
     */
    public Point2D getShapeCoordForPoint(Object shape, Point2D coords) throws Exception;

    public List<Point2D> getShapeCoordsForLine(Object shape, List<Point2D> coords) throws Exception;

    public List<Point2D> getShapeCoordsForPolygon(Object shape, List<Point2D> coords, boolean closed) throws Exception;

    public List<Point2D> getShapeCoordsForMultiPolygonSegment(Object shape, int segmentIndex, List<Point2D> coords, boolean closed) throws Exception;

    public List<Point2D> getShapeCoordsForMultiLineSegment(Object shape, int segmentIndex, List<Point2D> coords) throws Exception;

    /**
     * The AsLL family mirrors the raw getShapeCoords family level for level, but its whole-map and
     * per-layer overloads take no container argument, unlike their raw counterparts.
     */
    public List<List<List<List<Point2D>>>> getShapeCoordsAsLL(boolean closed) throws Exception;

    /**
     * Extents here come back as lists of point lists rather than as Rectangle2D; the lat/long
     * counterpart is geShapefileExtentsLL.
     */
    public List<List<Point2D>> getShapefileExtents() throws Exception;

    public List<List<Point2D>> geShapefileExtentsLL() throws Exception;

    public List<List<List<Point2D>>> getShapeCoordsAsLL(int layerIndex, boolean closed) throws Exception;

    public List<List<Point2D>> getShapeCoordsAsLL(int layerIndex, int shapeIndex, List<List<Point2D>> coords, boolean closed) throws Exception;

    public List<List<Point2D>> getShapeCoordsAsLL(Object shape, List<List<Point2D>> coords, boolean closed) throws Exception;

    public List<Point2D> getShapeSegmentCoordsAsLL(int layerIndex, int shapeIndex, int segmentIndex, List<Point2D> coords, boolean closed) throws Exception;

    public List<Point2D> getShapeSegmentCoordsAsLL(Object shape, int segmentIndex, List<Point2D> coords, boolean closed) throws Exception;

    public Point2D getShapeCoordForPointAsLL(Object shape, Point2D coords) throws Exception;

    public List<Point2D> getShapeCoordsForLineAsLL(Object shape, List<Point2D> coords) throws Exception;

    public List<Point2D> getShapeCoordsForPolygonAsLL(Object shape, List<Point2D> coords, boolean closed) throws Exception;

    public List<Point2D> getShapeCoordsForMultiPolygonSegmentAsLL(Object shape, int segmentIndex, List<Point2D> coords, boolean closed) throws Exception;

    public List<Point2D> getShapeCoordsForMultiLineSegmentAsLL(Object shape, int segmentIndex, List<Point2D> coords) throws Exception;

    /**
     * The AsXY family mirrors the AsLL family, with destinationConverter added as the first
     * argument of every method to choose the planar projection of the points.
     */
    public List<List<List<List<Point2D>>>> getShapeCoordsAsXY(ICoordinateConversion destinationConverter, boolean closed) throws Exception;

    public List<List<List<Point2D>>> getShapeCoordsAsXY(ICoordinateConversion destinationConverter, int layerIndex, boolean closed) throws Exception;

    public List<List<Point2D>> getShapeCoordsAsXY(ICoordinateConversion destinationConverter, int layerIndex, int shapeIndex, List<List<Point2D>> coords, boolean closed) throws Exception;

    public List<List<Point2D>> getShapeCoordsAsXY(ICoordinateConversion destinationConverter, Object shape, List<List<Point2D>> coords, boolean closed) throws Exception;

    public List<Point2D> getShapeSegmentCoordsAsXY(ICoordinateConversion destinationConverter, int layerIndex, int shapeIndex, int segmentIndex, List<Point2D> coords, boolean closed) throws Exception;

    public List<Point2D> getShapeSegmentCoordsAsXY(ICoordinateConversion destinationConverter, Object shape, int segmentIndex, List<Point2D> coords, boolean closed) throws Exception;

    public Point2D getShapeCoordForPointAsXY(ICoordinateConversion destinationConverter, Object shape, Point2D coords) throws Exception;

    public List<Point2D> getShapeCoordsForLineAsXY(ICoordinateConversion destinationConverter, Object shape, List<Point2D> coords) throws Exception;

    public List<Point2D> getShapeCoordsForPolygonAsXY(ICoordinateConversion destinationConverter, Object shape, List<Point2D> coords, boolean closed) throws Exception;

    public List<Point2D> getShapeCoordsForMultiPolygonSegmentAsXY(ICoordinateConversion destinationConverter, Object shape, int segmentIndex, List<Point2D> coords, boolean closed) throws Exception;

    public List<Point2D> getShapeCoordsForMultiLineSegmentAsXY(ICoordinateConversion destinationConverter, Object shape, int segmentIndex, List<Point2D> coords) throws Exception;

    /**
     * Attributes come back keyed by String. The array forms return Map.Entry pairs in a List,
     * which has a positional order that a Map is not required to keep.
     */
    public Map<String, Object> getShapeMetadataAsMap(Object shape) throws Exception;

    public Map<String, Object> getShapeMetadataAsMap(Object shape, Map<String, Object> metadata) throws Exception;

    public List<Map.Entry<String, Object>> getShapeMetadataAsArray(Object shape) throws Exception;

    public List<Map.Entry<String, Object>> getShapeMetadataAsArray(Object shape, List<Map.Entry<String, Object>> metadata) throws Exception;
    public IVectorDataHeader getHeader() throws IOException;

    public void releaseReferences();

    public boolean isVectorDataInMemory();

    public Object getMapIdentifier();

    public String getMapName();

    public Object getMapContainer();

    public void setMapContainer(Object mapContainer);

    public String getMapContainerDisplayName();

    /**
     * Deprecated together with setMediaType; both exchange the MEDIATYPE values declared above.
     */
    @Deprecated
    public MEDIATYPE getMediaType();

    @Deprecated
    public void setMediaType(MEDIATYPE mediaType);

    public boolean isActive();

    public void setActive(boolean active);

    public boolean isBasinAverage();

    public void setIsBasinAverage(boolean isBasinAverage);

    /**
     * Location identifiers are held per layer, read here and written by
     * setLocationIdentifierForLayer with the same int key.
     */
    public String getLocationIdentifierForLayer(int layerCount);

    public boolean containsPolygon() throws Exception;

    public void setLocationIdentifierForLayer(int layerCount, String locationID);

    public boolean equalsLaxCheck(Object object);

    public int getChecksum();

    public void minimizeMemoryFootprint();

    /**
     * Two per-layer string settings, each with a getter and a setter keyed by layerIndex.
     */
    public String getMapDefaultAttributeTypeForLayer(int layerIndex);

    public void setMapDefaultAttributeTypeForLayer(int layerIndex, String attributeType);

    public String getMapMetaDataAttributeTypeNameForLayer(int layerIndex);

    public void setMapMetaDataAttributeTypeNameForLayer(int layerIndex, String attributeType);

    /**
     * Declared public with a covariant return, so callers get an IVectorDataReader without a cast,
     * unlike Object.clone(), which is protected and returns Object.
     */
    public IVectorDataReader clone();

}
