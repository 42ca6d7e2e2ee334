/*
 * Reads a shapefile's records and its sibling .dbf attributes into memory on first use, and serves
 * them through the vector reader interface as a single layer. Every accessor goes through
 * shapes(), which parses the .shp, pairs .dbf rows with shapes by position and picks the
 * raw-to-lon/lat converter from the .prj file. releaseReferences drops the parsed data, so the
 * next call reads the file again. All coordinate getters end in coords, partCoords or single,
 * which pass each raw point through convert: unchanged, to lon/lat, or via lon/lat into a caller's
 * projection.
 */
package hec.metvue.util.geo.io;

import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.interfaces.IOrderingSupport;
import hec.metvue.util.interfaces.shp.IVectorDataHeader;
import hec.metvue.util.interfaces.shp.IVectorDataReader;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads an ESRI shapefile (.shp with its .dbf attributes and .prj projection) as one layer of
 * shapes. Coordinates come raw (in the file's projection), as lon/lat, or in another projection.
 * The file is read when first asked for and kept until the references are released.
 */
public class ShapefileReader implements IVectorDataReader, IOrderingSupport {

    /** One shape of the file: its record number, type, parts and attributes */
    static final class Shape {
        /**
         * The record number from the record header, not the position in the list;
         * getShapeIdsForLayer reports these.
         */
        final int _id;
        final SHAPETYPE _type;
        /**
         * One list of raw points per part; a multipoint gives one single-point list per point, and
         * a record of unknown type an empty list.
         */
        final List<List<Point2D>> _parts;
        /**
         * Values by field name in .dbf column order: Double for parseable numeric columns,
         * otherwise the trimmed text.
         */
        final Map<String, Object> _metadata = new LinkedHashMap<>();

        Shape(int id, SHAPETYPE type, List<List<Point2D>> parts) {
            _id = id;
            _type = type;
            _parts = parts;
        }
    }

    private final File _file;
    private Object _mapContainer;
    private MEDIATYPE _mediaType = MEDIATYPE.shapefile;
    private boolean _active = true;
    private boolean _basinAverage;
    private String _locationIdentifier;
    private String _defaultAttributeType;
    private String _metaDataAttributeTypeName;
    /**
     * Turns raw file coordinates into lon/lat. It is loaded from the .prj on first read unless
     * already set, and releaseReferences keeps it, so a converter given to
     * setRawDataCoordinateConverter survives reloads.
     */
    private ICoordinateConversion _converter;
    /**
     * Null until first read and again after releaseReferences; isVectorDataInMemory tests exactly
     * this.
     */
    private List<Shape> _shapes;
    private List<String> _fieldNames;

    public ShapefileReader(File shapefile) {
        _file = shapefile;
    }

    /**
     * Finds the file with the same base name and another extension, preferring lower case: for
     * roads.shp it gives roads.dbf, or roads.DBF only when that exists and roads.dbf does not.
     * When neither exists the lower-case file is returned, so callers test isFile.
     */
    private static File sibling(File shp, String extension) {
        String name = shp.getName();
        int dot = name.lastIndexOf('.');
        String base = dot < 0 ? name : name.substring(0, dot);
        File lower = new File(shp.getParentFile(), base + extension);
        File upper = new File(shp.getParentFile(), base + extension.toUpperCase());
        return !lower.exists() && upper.exists() ? upper : lower;
    }

    /**
     * Shapes are read before attributes because readAttributes stores values into them. If reading
     * throws, _shapes stays null and the next call tries again.
     */
    private synchronized List<Shape> shapes() throws IOException {
        if (_shapes == null) {
            _shapes = readShapes();
            readAttributes(_shapes);
            // A converter set before the first read is left alone; without a .prj the raw
            // coordinates go to a Geographic converter.
            if (_converter == null) {
                File prj = sibling(_file, ".prj");
                _converter = prj.isFile()
                        ? GeotoolsCoordinateConverter.getCoordinateConverter(new String(Files.readAllBytes(prj.toPath()), StandardCharsets.UTF_8).trim())
                        : new Geographic();
            }
        }
        return _shapes;
    }

    private List<Shape> readShapes() throws IOException {
        ByteBuffer buf = ByteBuffer.wrap(Files.readAllBytes(_file.toPath()));
        // Files shorter than the 100-byte header, or whose first big-endian int is not 9994, are
        // rejected before any record is read.
        if (buf.limit() < 100 || buf.order(ByteOrder.BIG_ENDIAN).getInt(0) != 9994) {
            throw new IOException(_file + " is not a shapefile");
        }
        List<Shape> shapes = new ArrayList<>();
        // Records start right after the 100-byte header.
        int pos = 100;
        // Stops once fewer than 8 bytes remain, which is too few for another record header.
        while (pos + 8 <= buf.limit()) {
            // The shared buffer must be switched back each pass: record headers are big-endian,
            // while the record content below is read little-endian.
            buf.order(ByteOrder.BIG_ENDIAN);
            int number = buf.getInt(pos);
            // The stored length counts 2-byte units, so a value of 10 means 20 content bytes.
            int length = buf.getInt(pos + 4) * 2;
            int content = pos + 8;
            buf.order(ByteOrder.LITTLE_ENDIAN);
            int type = buf.getInt(content);
            List<List<Point2D>> parts = new ArrayList<>();
            SHAPETYPE shapeType = SHAPETYPE.unknown;
            // Only the last digit decides the layout, so types 11 and 21 are read as 1, 13 and 23
            // as 3, and so on; only X and Y are taken. Any other value, such as 0, gives an
            // unknown shape with no parts.
            switch (type % 10 == 8 ? 8 : type % 10) {
                case 1: {
                    shapeType = SHAPETYPE.point;
                    List<Point2D> pt = new ArrayList<>();
                    // X and Y follow the 4-byte type field.
                    pt.add(new Point2D.Double(buf.getDouble(content + 4), buf.getDouble(content + 12)));
                    parts.add(pt);
                    break;
                }
                case 8: {
                    shapeType = SHAPETYPE.point;
                    // The count sits after the type and the 32-byte bounding box, at content + 36,
                    // and the points follow at content + 40, each taking 16 bytes.
                    int count = buf.getInt(content + 36);
                    for (int i = 0; i < count; i++) {
                        List<Point2D> pt = new ArrayList<>();
                        pt.add(new Point2D.Double(buf.getDouble(content + 40 + 16 * i), buf.getDouble(content + 48 + 16 * i)));
                        parts.add(pt);
                    }
                    break;
                }
                case 3:
                case 5: {
                    shapeType = type % 10 == 3 ? SHAPETYPE.line : SHAPETYPE.polygon;
                    int numParts = buf.getInt(content + 36);
                    int numPoints = buf.getInt(content + 40);
                    // Points follow the array of part start indexes: with 2 parts they begin at
                    // content + 44 + 8 = content + 52.
                    int pointsAt = content + 44 + 4 * numParts;
                    for (int p = 0; p < numParts; p++) {
                        int from = buf.getInt(content + 44 + 4 * p);
                        // A part ends where the next one starts, and the last ends at numPoints.
                        // For example, starts [0, 5] with numPoints 9 give points 0–4 and 5–8.
                        int to = p + 1 < numParts ? buf.getInt(content + 48 + 4 * p) : numPoints;
                        List<Point2D> part = new ArrayList<>();
                        for (int i = from; i < to; i++) {
                            part.add(new Point2D.Double(buf.getDouble(pointsAt + 16 * i), buf.getDouble(pointsAt + 16 * i + 8)));
                        }
                        parts.add(part);
                    }
                    break;
                }
                default:
                    break;
            }
            // Records of unknown type are still added, so list positions keep lining up with .dbf
            // rows.
            shapes.add(new Shape(number, shapeType, parts));
            // Moves to the next record using the length from its header, whatever the type branch
            // consumed.
            pos = content + length;
        }
        return shapes;
    }

    private void readAttributes(List<Shape> shapes) throws IOException {
        // Set before the .dbf check, so a shapefile without attributes reports an empty name list
        // rather than null.
        _fieldNames = new ArrayList<>();
        File dbf = sibling(_file, ".dbf");
        if (!dbf.isFile()) {
            return;
        }
        ByteBuffer buf = ByteBuffer.wrap(Files.readAllBytes(dbf.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // The row count, header length and row length are read as little-endian; the two lengths
        // are unsigned shorts, so a stored 0x8000 means 32768 rather than a negative value.
        int records = buf.getInt(4);
        int headerLength = buf.getShort(8) & 0xffff;
        int recordLength = buf.getShort(10) & 0xffff;
        List<int[]> fields = new ArrayList<>();
        List<Character> types = new ArrayList<>();
        // Byte 0 of every row is skipped; field values start at byte 1.
        int offset = 1;
        // Field descriptors are 32 bytes each, starting at byte 32, and end at a 0x0D byte or at
        // the end of the header.
        for (int at = 32; at + 32 <= headerLength && buf.get(at) != 0x0D; at += 32) {
            byte[] name = new byte[11];
            buf.position(at);
            buf.get(name);
            int len = 0;
            // The 11-byte name ends at its first zero byte.
            while (len < 11 && name[len] != 0) {
                len++;
            }
            _fieldNames.add(new String(name, 0, len, StandardCharsets.ISO_8859_1).trim());
            types.add((char) buf.get(at + 11));
            // The field width is unsigned, so it ranges from 0 to 255, and fields are laid out
            // back to back: widths 10 and 8 give offsets 1 and 11.
            int size = buf.get(at + 16) & 0xff;
            fields.add(new int[]{offset, size});
            offset += size;
        }
        // Rows go to shapes by position. Extra rows are ignored, and shapes beyond the row count
        // keep an empty map.
        for (int r = 0; r < records && r < shapes.size(); r++) {
            int start = headerLength + r * recordLength;
            for (int f = 0; f < fields.size(); f++) {
                // ISO-8859-1 maps every byte to one character, so field widths hold in characters
                // too.
                String text = new String(buf.array(), start + fields.get(f)[0], fields.get(f)[1], StandardCharsets.ISO_8859_1).trim();
                Object value = text;
                // Numeric (N or F) text becomes a Double; blank or unparseable text stays a
                // String, so a column can mix both.
                if ((types.get(f) == 'N' || types.get(f) == 'F') && !text.isEmpty()) {
                    try {
                        value = Double.valueOf(text);
                    } catch (NumberFormatException ex) {
                        value = text;
                    }
                }
                shapes.get(r)._metadata.put(_fieldNames.get(f), value);
            }
        }
    }

    private Shape shape(Object s) {
        return (Shape) s;
    }

    /**
     * The parts of the shape: raw, as lon/lat, or in the destination projection.
     */
    private List<List<Point2D>> coords(Shape shape, boolean ll, ICoordinateConversion destination, List<List<Point2D>> coords, boolean closed) throws IOException {
        // A list from the caller is appended to, not cleared.
        List<List<Point2D>> ret = coords == null ? new ArrayList<>() : coords;
        for (List<Point2D> part : shape._parts) {
            ret.add(partCoords(shape, part, ll, destination, new ArrayList<>(), closed));
        }
        return ret;
    }

    private List<Point2D> partCoords(Shape shape, List<Point2D> part, boolean ll, ICoordinateConversion destination, List<Point2D> coords, boolean closed)
            throws IOException {
        List<Point2D> ret = coords == null ? new ArrayList<>() : coords;
        for (Point2D pt : part) {
            ret.add(convert(pt, ll, destination));
        }
        // Only polygon parts are closed, by appending a copy of the first point: A, B, C becomes
        // A, B, C, A. Rings that already end where they start, and all lines and points, stay as
        // they are.
        if (closed && shape._type.isPolygon() && !ret.isEmpty() && !ret.get(0).equals(ret.get(ret.size() - 1))) {
            ret.add((Point2D) ret.get(0).clone());
        }
        return ret;
    }

    private Point2D convert(Point2D raw, boolean ll, ICoordinateConversion destination) throws IOException {
        // Makes sure the file is read and _converter is set; for a Shape held from before
        // releaseReferences this reads the file again.
        shapes();
        if (!ll && destination == null) {
            return new Point2D.Double(raw.getX(), raw.getY());
        }
        // Projected output always goes through lon/lat: raw to lon/lat with the file's converter,
        // then lon/lat to the destination.
        Point2D lonLat = _converter.XYToLL(raw.getX(), raw.getY(), new Point2D.Double(), 0);
        return destination == null ? lonLat : destination.LLToXY(lonLat.getX(), lonLat.getY(), new Point2D.Double(), 0);
    }

    private Rectangle2D extents(List<Shape> shapes, boolean ll, ICoordinateConversion destination, Rectangle2D extents) throws IOException {
        Rectangle2D ret = null;
        for (Shape s : shapes) {
            for (List<Point2D> part : s._parts) {
                for (Point2D pt : part) {
                    Point2D c = convert(pt, ll, destination);
                    // The first point makes a zero-size rectangle and later points grow it: (1, 2)
                    // then (4, 0) give x 1, y 0, width 3, height 2.
                    if (ret == null) {
                        ret = new Rectangle2D.Double(c.getX(), c.getY(), 0, 0);
                    } else {
                        ret.add(c);
                    }
                }
            }
        }
        // The result is copied into the caller's rectangle when one is given; with no points at
        // all, null is returned and that rectangle is left untouched.
        if (ret != null && extents != null) {
            extents.setRect(ret);
            return extents;
        }
        return ret;
    }

    private List<Shape> one(Object shape) {
        List<Shape> ret = new ArrayList<>();
        ret.add(shape(shape));
        return ret;
    }

    /**
     * Builds a closed five-point ring (min-min, max-min, max-max, min-max, min-min); a null
     * rectangle gives one empty ring.
     */
    private static List<List<Point2D>> corners(Rectangle2D r) {
        List<List<Point2D>> ret = new ArrayList<>();
        List<Point2D> ring = new ArrayList<>();
        if (r != null) {
            ring.add(new Point2D.Double(r.getMinX(), r.getMinY()));
            ring.add(new Point2D.Double(r.getMaxX(), r.getMinY()));
            ring.add(new Point2D.Double(r.getMaxX(), r.getMaxY()));
            ring.add(new Point2D.Double(r.getMinX(), r.getMaxY()));
            ring.add(new Point2D.Double(r.getMinX(), r.getMinY()));
        }
        ret.add(ring);
        return ret;
    }

    @Override
    public void close() {
        releaseReferences();
    }

    @Override
    public int getLayerCount() {
        // Always one layer, so every layer index argument in this class is ignored.
        return 1;
    }

    @Override
    public String getLayerName(int n) {
        return getMapName();
    }

    @Override
    public int getShapeCountForLayer(int n) {
        // A read failure is reported as zero shapes instead of an exception.
        try {
            return shapes().size();
        } catch (IOException ex) {
            return 0;
        }
    }

    @Override
    public List<String> getMetadataNamesForLayer(int n) throws Exception {
        shapes();
        // A copy, so callers can't change the stored names.
        return new ArrayList<>(_fieldNames);
    }

    @Override
    public int getShapeIdForShape(Object s) throws Exception {
        return shape(s)._id;
    }

    @Override
    public List<? extends Object> getShapesForLayer(int n) throws Exception {
        // A new list holding the same Shape objects, which are the handles the other methods cast
        // back.
        return new ArrayList<>(shapes());
    }

    @Override
    public List<Integer> getShapeIdsForLayer(int n) throws Exception {
        List<Integer> ret = new ArrayList<>();
        for (Shape s : shapes()) {
            ret.add(s._id);
        }
        return ret;
    }

    @Override
    public Object getShapeForLayer(int n, int i) throws Exception {
        // The index is a list position, not a record number.
        return shapes().get(i);
    }

    @Override
    public SHAPETYPE getShapeType(Object shape) throws Exception {
        return shape(shape)._type;
    }

    @Override
    public int getShapeSegmentCount(Object shape) {
        return shape(shape)._parts.size();
    }

    @Override
    public Rectangle2D getMapExtents() throws Exception {
        // Raw extents are in the file's own units, with no conversion.
        return extents(shapes(), false, null, null);
    }

    @Override
    public Rectangle2D getMapExtents(Rectangle2D extents) throws Exception {
        return extents(shapes(), false, null, extents);
    }

    @Override
    public Rectangle2D getShapeExtents(Object shape) throws Exception {
        return extents(one(shape), false, null, null);
    }

    @Override
    public Rectangle2D getShapeExtents(Object shape, Rectangle2D extents) throws Exception {
        return extents(one(shape), false, null, extents);
    }

    @Override
    public void setRawDataCoordinateConverter(ICoordinateConversion converter) throws Exception {
        // Takes effect for later calls; set before the first read, it also stops the .prj from
        // being loaded.
        _converter = converter;
    }

    @Override
    public ICoordinateConversion getRawDataCoordinateConverter() throws Exception {
        shapes();
        return _converter;
    }

    @Override
    public Rectangle2D getMapExtentsLL() throws Exception {
        return extents(shapes(), true, null, null);
    }

    @Override
    public Rectangle2D getMapExtentsLL(Rectangle2D extents) throws Exception {
        return extents(shapes(), true, null, extents);
    }

    @Override
    public Rectangle2D getShapeExtentsLL(Object shape) throws Exception {
        return extents(one(shape), true, null, null);
    }

    @Override
    public Rectangle2D getShapeExtentsLL(Object shape, Rectangle2D extents) throws Exception {
        return extents(one(shape), true, null, extents);
    }

    @Override
    public Rectangle2D getMapExtentsXY(ICoordinateConversion sourceConverter) throws Exception {
        // Despite the parameter name, the converter is used as the destination: points go raw to
        // lon/lat and then into it.
        return extents(shapes(), true, sourceConverter, null);
    }

    @Override
    public Rectangle2D getMapExtentsXY(ICoordinateConversion sourceConverter, Rectangle2D extents) throws Exception {
        return extents(shapes(), true, sourceConverter, extents);
    }

    @Override
    public Rectangle2D getShapeExtentsXY(ICoordinateConversion sourceConverter, Object shape) throws Exception {
        return extents(one(shape), true, sourceConverter, null);
    }

    @Override
    public Rectangle2D getShapeExtentsXY(ICoordinateConversion sourceConverter, Object shape, Rectangle2D extents) throws Exception {
        return extents(one(shape), true, sourceConverter, extents);
    }

    /**
     * The result nests as layers, then shapes, then parts, then points; the outer list only ever
     * gets the one layer.
     */
    private List<List<List<List<Point2D>>>> all(boolean ll, ICoordinateConversion destination, List<List<List<List<Point2D>>>> coords, boolean closed) throws Exception {
        List<List<List<List<Point2D>>>> ret = coords == null ? new ArrayList<>() : coords;
        ret.add(layer(ll, destination, null, closed));
        return ret;
    }

    private List<List<List<Point2D>>> layer(boolean ll, ICoordinateConversion destination, List<List<List<Point2D>>> coords, boolean closed) throws Exception {
        List<List<List<Point2D>>> ret = coords == null ? new ArrayList<>() : coords;
        for (Shape s : shapes()) {
            ret.add(coords(s, ll, destination, null, closed));
        }
        return ret;
    }

    /**
     * Throws IndexOutOfBoundsException when the segment index is not a part of the shape.
     */
    private List<Point2D> single(Object shape, int segment, boolean ll, ICoordinateConversion destination, List<Point2D> coords, boolean closed) throws Exception {
        Shape s = shape(shape);
        return partCoords(s, s._parts.get(segment), ll, destination, coords, closed);
    }

    @Override
    public List<List<List<List<Point2D>>>> getShapeCoords(List<List<List<List<Point2D>>>> coords, boolean closed) throws Exception {
        return all(false, null, coords, closed);
    }

    @Override
    public List<List<List<Point2D>>> getShapeCoords(int layerIndex, List<List<List<Point2D>>> coords, boolean closed) throws Exception {
        return layer(false, null, coords, closed);
    }

    @Override
    public List<List<Point2D>> getShapeCoords(int layerIndex, int shapeIndex, List<List<Point2D>> coords, boolean closed) throws Exception {
        return coords(shapes().get(shapeIndex), false, null, coords, closed);
    }

    @Override
    public List<List<Point2D>> getShapeCoords(Object shape, List<List<Point2D>> coords, boolean closed) throws Exception {
        return coords(shape(shape), false, null, coords, closed);
    }

    @Override
    public List<Point2D> getShapeSegmentCoords(int layerIndex, int shapeIndex, int segmentIndex, List<Point2D> coords, boolean closed) throws Exception {
        return single(shapes().get(shapeIndex), segmentIndex, false, null, coords, closed);
    }

    @Override
    public List<Point2D> getShapeSegmentCoords(Object shape, int segmentIndex, List<Point2D> coords, boolean closed) throws Exception {
        return single(shape, segmentIndex, false, null, coords, closed);
    }

    @Override
    public Point2D getShapeCoordForPoint(Object shape, Point2D coords) throws Exception {
        // A point shape's single part holds its one point; a multipoint returns only its first.
        return single(shape, 0, false, null, null, false).get(0);
    }

    @Override
    public List<Point2D> getShapeCoordsForLine(Object shape, List<Point2D> coords) throws Exception {
        return single(shape, 0, false, null, coords, false);
    }

    @Override
    public List<Point2D> getShapeCoordsForPolygon(Object shape, List<Point2D> coords, boolean closed) throws Exception {
        return single(shape, 0, false, null, coords, closed);
    }

    @Override
    public List<Point2D> getShapeCoordsForMultiPolygonSegment(Object shape, int segmentIndex, List<Point2D> coords, boolean closed) throws Exception {
        return single(shape, segmentIndex, false, null, coords, closed);
    }

    @Override
    public List<Point2D> getShapeCoordsForMultiLineSegment(Object shape, int segmentIndex, List<Point2D> coords) throws Exception {
        return single(shape, segmentIndex, false, null, coords, false);
    }

    @Override
    public List<List<List<List<Point2D>>>> getShapeCoordsAsLL(boolean closed) throws Exception {
        return all(true, null, null, closed);
    }

    @Override
    public List<List<Point2D>> getShapefileExtents() throws Exception {
        // Returns the raw map extents as one closed ring of corners.
        return corners(getMapExtents());
    }

    @Override
    public List<List<Point2D>> geShapefileExtentsLL() throws Exception {
        return corners(getMapExtentsLL());
    }

    @Override
    public List<List<List<Point2D>>> getShapeCoordsAsLL(int layerIndex, boolean closed) throws Exception {
        return layer(true, null, null, closed);
    }

    @Override
    public List<List<Point2D>> getShapeCoordsAsLL(int layerIndex, int shapeIndex, List<List<Point2D>> coords, boolean closed) throws Exception {
        return coords(shapes().get(shapeIndex), true, null, coords, closed);
    }

    @Override
    public List<List<Point2D>> getShapeCoordsAsLL(Object shape, List<List<Point2D>> coords, boolean closed) throws Exception {
        return coords(shape(shape), true, null, coords, closed);
    }

    @Override
    public List<Point2D> getShapeSegmentCoordsAsLL(int layerIndex, int shapeIndex, int segmentIndex, List<Point2D> coords, boolean closed) throws Exception {
        return single(shapes().get(shapeIndex), segmentIndex, true, null, coords, closed);
    }

    @Override
    public List<Point2D> getShapeSegmentCoordsAsLL(Object shape, int segmentIndex, List<Point2D> coords, boolean closed) throws Exception {
        return single(shape, segmentIndex, true, null, coords, closed);
    }

    @Override
    public Point2D getShapeCoordForPointAsLL(Object shape, Point2D coords) throws Exception {
        return single(shape, 0, true, null, null, false).get(0);
    }

    @Override
    public List<Point2D> getShapeCoordsForLineAsLL(Object shape, List<Point2D> coords) throws Exception {
        return single(shape, 0, true, null, coords, false);
    }

    @Override
    public List<Point2D> getShapeCoordsForPolygonAsLL(Object shape, List<Point2D> coords, boolean closed) throws Exception {
        return single(shape, 0, true, null, coords, closed);
    }

    @Override
    public List<Point2D> getShapeCoordsForMultiPolygonSegmentAsLL(Object shape, int segmentIndex, List<Point2D> coords, boolean closed) throws Exception {
        return single(shape, segmentIndex, true, null, coords, closed);
    }

    @Override
    public List<Point2D> getShapeCoordsForMultiLineSegmentAsLL(Object shape, int segmentIndex, List<Point2D> coords) throws Exception {
        return single(shape, segmentIndex, true, null, coords, false);
    }

    @Override
    public List<List<List<List<Point2D>>>> getShapeCoordsAsXY(ICoordinateConversion destinationConverter, boolean closed) throws Exception {
        return all(true, destinationConverter, null, closed);
    }

    @Override
    public List<List<List<Point2D>>> getShapeCoordsAsXY(ICoordinateConversion destinationConverter, int layerIndex, boolean closed) throws Exception {
        return layer(true, destinationConverter, null, closed);
    }

    @Override
    public List<List<Point2D>> getShapeCoordsAsXY(ICoordinateConversion destinationConverter, int layerIndex, int shapeIndex, List<List<Point2D>> coords, boolean closed) throws Exception {
        return coords(shapes().get(shapeIndex), true, destinationConverter, coords, closed);
    }

    @Override
    public List<List<Point2D>> getShapeCoordsAsXY(ICoordinateConversion destinationConverter, Object shape, List<List<Point2D>> coords, boolean closed) throws Exception {
        return coords(shape(shape), true, destinationConverter, coords, closed);
    }

    @Override
    public List<Point2D> getShapeSegmentCoordsAsXY(ICoordinateConversion destinationConverter, int layerIndex, int shapeIndex, int segmentIndex, List<Point2D> coords, boolean closed) throws Exception {
        return single(shapes().get(shapeIndex), segmentIndex, true, destinationConverter, coords, closed);
    }

    @Override
    public List<Point2D> getShapeSegmentCoordsAsXY(ICoordinateConversion destinationConverter, Object shape, int segmentIndex, List<Point2D> coords, boolean closed) throws Exception {
        return single(shape, segmentIndex, true, destinationConverter, coords, closed);
    }

    @Override
    public Point2D getShapeCoordForPointAsXY(ICoordinateConversion destinationConverter, Object shape, Point2D coords) throws Exception {
        return single(shape, 0, true, destinationConverter, null, false).get(0);
    }

    @Override
    public List<Point2D> getShapeCoordsForLineAsXY(ICoordinateConversion destinationConverter, Object shape, List<Point2D> coords) throws Exception {
        return single(shape, 0, true, destinationConverter, coords, false);
    }

    @Override
    public List<Point2D> getShapeCoordsForPolygonAsXY(ICoordinateConversion destinationConverter, Object shape, List<Point2D> coords, boolean closed) throws Exception {
        return single(shape, 0, true, destinationConverter, coords, closed);
    }

    @Override
    public List<Point2D> getShapeCoordsForMultiPolygonSegmentAsXY(ICoordinateConversion destinationConverter, Object shape, int segmentIndex, List<Point2D> coords, boolean closed) throws Exception {
        return single(shape, segmentIndex, true, destinationConverter, coords, closed);
    }

    @Override
    public List<Point2D> getShapeCoordsForMultiLineSegmentAsXY(ICoordinateConversion destinationConverter, Object shape, int segmentIndex, List<Point2D> coords) throws Exception {
        return single(shape, segmentIndex, true, destinationConverter, coords, false);
    }

    @Override
    public Map<String, Object> getShapeMetadataAsMap(Object shape) throws Exception {
        return getShapeMetadataAsMap(shape, null);
    }

    @Override
    public Map<String, Object> getShapeMetadataAsMap(Object shape, Map<String, Object> metadata) throws Exception {
        // Entries are added to the caller's map, overwriting keys it already has.
        Map<String, Object> ret = metadata == null ? new LinkedHashMap<>() : metadata;
        ret.putAll(shape(shape)._metadata);
        return ret;
    }

    @Override
    public List<Map.Entry<String, Object>> getShapeMetadataAsArray(Object shape) throws Exception {
        return getShapeMetadataAsArray(shape, null);
    }

    @Override
    public List<Map.Entry<String, Object>> getShapeMetadataAsArray(Object shape, List<Map.Entry<String, Object>> metadata) throws Exception {
        List<Map.Entry<String, Object>> ret = metadata == null ? new ArrayList<>() : metadata;
        for (Map.Entry<String, Object> e : shape(shape)._metadata.entrySet()) {
            // Each entry is a new pair, so changes to it don't reach the shape's stored
            // attributes.
            ret.add(new AbstractMap.SimpleEntry<>(e.getKey(), e.getValue()));
        }
        return ret;
    }

    /** A shapefile has no header beyond its shapes and fields. */
    @Override
    public IVectorDataHeader getHeader() throws IOException {
        // Reads the file first, so an unreadable file fails here instead of returning an empty
        // header.
        shapes();
        return new IVectorDataHeader() {
        };
    }

    @Override
    public synchronized void releaseReferences() {
        // Only parsed data is dropped: the converter and all settings stay, and the next accessor
        // reads the file again.
        _shapes = null;
        _fieldNames = null;
    }

    @Override
    public boolean isVectorDataInMemory() {
        return _shapes != null;
    }

    @Override
    public Object getMapIdentifier() {
        // The absolute path, the same key GeoDataIO caches this reader under.
        return _file.getAbsolutePath();
    }

    @Override
    public String getMapName() {
        return _file.getName();
    }

    /**
     * The map is listed by its file name in the dialog that orders and switches maps.
     */
    @Override
    public String getOrderingName() {
        return getMapName();
    }

    @Override
    public Object getMapContainer() {
        return _mapContainer;
    }

    @Override
    public void setMapContainer(Object mapContainer) {
        _mapContainer = mapContainer;
    }

    @Override
    public String getMapContainerDisplayName() {
        // Falls back to the folder holding the file when no container is set.
        return _mapContainer == null ? _file.getParent() : _mapContainer.toString();
    }

    @Override
    public MEDIATYPE getMediaType() {
        return _mediaType;
    }

    @Override
    public void setMediaType(MEDIATYPE mediaType) {
        _mediaType = mediaType;
    }

    @Override
    public boolean isActive() {
        return _active;
    }

    @Override
    public void setActive(boolean active) {
        _active = active;
    }

    @Override
    public boolean isBasinAverage() {
        return _basinAverage;
    }

    @Override
    public void setIsBasinAverage(boolean isBasinAverage) {
        _basinAverage = isBasinAverage;
    }

    /**
     * The attribute naming each shape: the one set, else the first of the usual names the file
     * has.
     */
    @Override
    public String getLocationIdentifierForLayer(int layerCount) {
        // A value set by setLocationIdentifierForLayer wins, even when the file has no such
        // column.
        if (_locationIdentifier != null) {
            return _locationIdentifier;
        }
        try {
            List<String> names = getMetadataNamesForLayer(layerCount);
            // Candidates are tried in their list order, not the file's column order, and the name
            // comes back with the file's own capitalization. Null means a read failure or no
            // match.
            for (String candidate : DEFAULTLOCATIONCOLUMNNAMES) {
                for (String name : names) {
                    if (name.equalsIgnoreCase(candidate)) {
                        return name;
                    }
                }
            }
        } catch (Exception ex) {
            return null;
        }
        return null;
    }

    @Override
    public boolean containsPolygon() throws Exception {
        for (Shape s : shapes()) {
            if (s._type.isPolygon()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLocationIdentifierForLayer(int layerCount, String locationID) {
        _locationIdentifier = locationID;
    }

    /** The same file, whatever the settings of either reader */
    @Override
    public boolean equalsLaxCheck(Object object) {
        // Compares absolute files only, so readers with different converters or settings count as
        // equal.
        return object instanceof ShapefileReader && ((ShapefileReader) object)._file.getAbsoluteFile().equals(_file.getAbsoluteFile());
    }

    /** Changes when the file does */
    @Override
    public int getChecksum() {
        // Combines size and modification time, then keeps the low 32 bits; rewriting the file
        // usually changes it.
        return (int) (_file.length() * 31 + _file.lastModified());
    }

    @Override
    public void minimizeMemoryFootprint() {
        // Drops the parsed shapes the same way releaseReferences does.
        releaseReferences();
    }

    @Override
    public String getMapDefaultAttributeTypeForLayer(int layerIndex) {
        return _defaultAttributeType;
    }

    @Override
    public void setMapDefaultAttributeTypeForLayer(int layerIndex, String attributeType) {
        _defaultAttributeType = attributeType;
    }

    @Override
    public String getMapMetaDataAttributeTypeNameForLayer(int layerIndex) {
        return _metaDataAttributeTypeName;
    }

    @Override
    public void setMapMetaDataAttributeTypeNameForLayer(int layerIndex, String attributeType) {
        _metaDataAttributeTypeName = attributeType;
    }

    @Override
    public IVectorDataReader clone() {
        // The copy shares the converter but no parsed shapes, so it reads the file itself on first
        // use.
        ShapefileReader copy = new ShapefileReader(_file);
        copy._mapContainer = _mapContainer;
        copy._mediaType = _mediaType;
        copy._active = _active;
        copy._basinAverage = _basinAverage;
        copy._locationIdentifier = _locationIdentifier;
        copy._defaultAttributeType = _defaultAttributeType;
        copy._metaDataAttributeTypeName = _metaDataAttributeTypeName;
        copy._converter = _converter;
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        return equalsLaxCheck(obj);
    }

    @Override
    public int hashCode() {
        // Uses the same absolute file as equals, so equal readers hash alike.
        return _file.getAbsoluteFile().hashCode();
    }

    @Override
    public String toString() {
        return _file.getPath();
    }
}
