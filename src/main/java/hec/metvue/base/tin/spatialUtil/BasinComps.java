/*
 * Computes area-weighted averages of a TIN over polygon outlines. Outlines come from vector
 * readers, handled file by file, layer by layer and shape by shape, or from a single lat/lon
 * polygon. They are projected into the converter's XY plane and passed to computeGeometry. That
 * method clips each segment against every active triangle or grid cell and sums the shared area
 * and the Z volume. The single _event carries progress and the cancel flag, so cancelTask or any
 * listener that cancels it stops the loops at their next check. summarizeData then writes the
 * collected PolygonGeometry results as a tab- or comma-separated table.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.data.Units;
import hec.metvue.client.interfaces.ICancellableEvent;
import hec.metvue.client.interfaces.IStatusChangeListener;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.geometry.GeoreferencedPolygon;
import hec.metvue.util.geometry.PolygonGeometry;
import hec.metvue.util.geometry.PolygonGeometryData;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IProgressEvent;
import hec.metvue.util.interfaces.ITaskCancel;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.prefs.ITimeSeriesSaveOptions;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.logging.MetVueLogger;
import hec.metvue.util.primitives.GridCell;
import hec.metvue.util.primitives.Triangle;
import hec.metvue.util.util.UnitNames;
import hec.metvue.util.util.CancellableEvent;
import hec.metvue.util.util.FIFOCache;
import hec.metvue.util.util.UNITFAMILY;

import java.awt.geom.Point2D;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;

/**
 * Averages a TIN over polygons: over the TIN's triangles (the surface) or over the cells of a
 * gridded TIN, each weighted by the area it shares with the polygon, in an equal-area projection.
 */
public class BasinComps implements ITaskCancel {

    /** How the average is taken; constant order fixes ordinal(), the names valueOf() */
    public enum COMPUTATIONMETHOD {
        TINSurface, GridCellAvg}

    /**
     * Listeners are called in the order they were added. A listener added twice is kept twice and
     * called once per registration.
     */
    private final List<IStatusChangeListener> _listeners = new ArrayList<>();
    /**
     * One event object is reused for every status message and also holds the cancel flag.
     * Listeners must read its fields during StatusChanged rather than keep the object. Nothing in
     * this class clears the flag, so once this object is cancelled it stays cancelled.
     */
    private final PolygonComputationEvent _event = new PolygonComputationEvent(this, this);

    public BasinComps() {
    }

    /**
     * The averages are computed by getPolygonGeometry; running the object does nothing.
     */
    @Override
    public void run() {
    }

    @Override
    public void cancelTask(boolean mayInterruptIfRunning) {
        // mayInterruptIfRunning is ignored, because cancelling only sets the flag. The loops in
        // getPolygonGeometry poll that flag between files, layers and shapes, so a shape already
        // being computed finishes first.
        _event.setCancelled(true);
    }

    /**
     * @return true when the computation was cancelled, by cancelTask or by a listener
     */
    @Override
    public boolean isTaskCancelled() {
        return _event.isCancelled();
    }

    @Override
    public void addStatusEventListener(IStatusChangeListener listener) {
        _listeners.add(listener);
    }

    @Override
    public void removeStatusEventListener(IStatusChangeListener listener) {
        _listeners.remove(listener);
    }

    /**
     * @return true when the event was cancelled by a listener
     */
    @Override
    public boolean sendStatusEvent(ICancellableEvent event) {
        // Iterating over a copy lets a listener add or remove listeners while it is being
        // notified, without a ConcurrentModificationException.
        for (IStatusChangeListener listener : new ArrayList<>(_listeners)) {
            listener.StatusChanged(event);
        }
        return event.isCancelled();
    }

    /**
     * Averages the grid over each polygon (and, unless polygonsOnly, each line taken as a closed
     * outline) of the readers, file by file, until a listener cancels.
     *
     * @param converter the equal-area projection the areas are measured in
     * @param cache projected TIN points by index, or null
     */
    public List<PolygonGeometry> getPolygonGeometry(List<IVectorDataReader> readers, ITINGrid grid, COMPUTATIONMETHOD method,
            ICoordinateConversion converter, boolean polygonsOnly, FIFOCache<Integer, IXYPoint> cache, LogSourceIdentifier source) {
        List<PolygonGeometry> results = new ArrayList<>();
        _event.setEventName("Basin average");
        // Progress is counted in files, so the total is set once before the loop, and files are
        // numbered from 1 in the event.
        _event.setTotalFiles(readers.size());
        // Every loop level re-checks the shared flag. A cancellation therefore returns the results
        // gathered so far instead of throwing.
        for (int f = 0; f < readers.size() && !isTaskCancelled(); f++) {
            IVectorDataReader reader = readers.get(f);
            _event.setCurrentFileObject(f + 1);
            _event.setCurrentFileObjectIdentifier(reader.getMapName());
            try {
                for (int layer = 0; layer < reader.getLayerCount() && !isTaskCancelled(); layer++) {
                    List<? extends Object> shapes = reader.getShapesForLayer(layer);
                    List<Integer> ids = reader.getShapeIdsForLayer(layer);
                    String locationColumn = reader.getLocationIdentifierForLayer(layer);
                    // The polygon total is reset for each layer, not each file, so in a file with
                    // several layers it describes the current layer.
                    _event.setTotalPolygonsWithinCurrentFile(shapes.size());
                    for (int s = 0; s < shapes.size() && !isTaskCancelled(); s++) {
                        Object shape = shapes.get(s);
                        IVectorDataReader.SHAPETYPE type = reader.getShapeType(shape);
                        // Polygons are always averaged, lines only when polygonsOnly is false, and
                        // every other shape type is skipped. For example, a line with polygonsOnly
                        // true fails both tests and is skipped.
                        if (!type.isPolygon() && (polygonsOnly || !type.isLine())) {
                            continue;
                        }
                        Map<String, Object> metadata = reader.getShapeMetadataAsMap(shape);
                        // Without a location column, or when the shape has no value in it, the
                        // location is null and the result's location name is null.
                        Object location = locationColumn == null ? null : metadata.get(locationColumn);
                        _event.setCurrentPolygonWithinFile(s + 1, location == null ? null : location.toString());
                        // The status goes out before the geometry work, so listeners see which
                        // shape is being computed. A listener that cancels here still lets this
                        // shape finish and be added, since only the loop conditions check the
                        // flag.
                        sendStatusEvent(_event);
                        // The coordinates come back already projected by the converter, as one
                        // point list per segment, and computeGeometry treats each list as a
                        // separate outline.
                        List<List<Point2D>> segments = reader.getShapeCoordsAsXY(converter, shape, null, true);
                        PolygonGeometry result = computeGeometry(segments, grid, method, converter, cache);
                        result.setPolygonMetaData(metadata);
                        result.setLocationNameID(location == null ? null : location.toString());
                        result.setMapIdentifier(reader.getMapIdentifier());
                        // ids is indexed in parallel with shapes, so the reader must return both
                        // lists in the same order and size.
                        result.setMapObjectId(ids.get(s));
                        // Metadata columns named exactly like a DSSPATHPART constant supply that
                        // pathname part. Absent or null values leave the part unset.
                        for (IVectorDataReader.DSSPATHPART part : IVectorDataReader.DSSPATHPART.values()) {
                            Object value = metadata.get(part.name());
                            if (value != null) {
                                result.setDssPathPart(part, value.toString());
                            }
                        }
                        results.add(result);
                    }
                }
            } catch (Exception ex) {
                // A failure in any shape abandons only the rest of that file. Results already
                // added from the file stay in the list, and the next file is tried.
                MetVueLogger.log(BasinComps.class.getName(), source, Level.SEVERE, "Unable to average over " + reader.getMapName(), ex);
            }
        }
        return results;
    }

    /**
     * Averages the grid over one polygon.
     */
    public PolygonGeometry getPolygonGeometry(GeoreferencedPolygon<? extends ILatLonPoint> polygon, ITINGrid grid, COMPUTATIONMETHOD method,
            ICoordinateConversion converter, FIFOCache<Integer, IXYPoint> cache) {
        // Each lat/lon vertex is projected once and the polygon becomes a single segment. It needs
        // no repeated closing point, because the area and clipping code wrap from the last point
        // back to the first.
        List<Point2D> outline = new ArrayList<>(polygon.size());
        for (ILatLonPoint pt : polygon) {
            IXYPoint xy = converter.LLToXY(pt.getLon(), pt.getLat());
            outline.add(new Point2D.Double(xy.getX(), xy.getY()));
        }
        List<List<Point2D>> segments = new ArrayList<>();
        segments.add(outline);
        PolygonGeometry result = computeGeometry(segments, grid, method, converter, cache);
        // Only the location name is set; the map identifiers, metadata and pathname parts stay
        // unset for a single polygon.
        result.setLocationNameID(polygon.getPolygonName());
        return result;
    }

    /**
     * Writes a table of the averages: a line per polygon with its location, time span (in the
     * time zone), average in inches or millimetres and, with includeAreas, the polygon's area and
     * the area the TIN covers in square miles or kilometres.
     *
     * @param dataName the title of the average's column, e.g. the C part of the pathnames
     * @param gridCellAverages whether the averages were taken over grid cells
     */
    public void summarizeData(String sessionName, String mapPanelName, PrintWriter writer, UNITFAMILY unitSystem,
            ITimeSeriesSaveOptions.OUTPUTFORMAT format, List<PolygonGeometry> results, String dataName,
            boolean includeHeader, boolean includeAreas, TimeZone timeZone, boolean gridCellAverages) throws Exception {
        // Any format other than tabular or csv throws before anything is written.
        if (format != ITimeSeriesSaveOptions.OUTPUTFORMAT.tabular && format != ITimeSeriesSaveOptions.OUTPUTFORMAT.csv) {
            throw new UnsupportedOperationException("Basin averages are summarized as tabular or csv only, not " + format);
        }
        String separator = format == ITimeSeriesSaveOptions.OUTPUTFORMAT.csv ? "," : "\t";
        // The unit family picks the units: english gives inches and miles, and any other family
        // gives millimetres and kilometres.
        String depthUnits = unitSystem == UNITFAMILY.english ? UnitNames.INCH_NAME : UnitNames.MILLIMETER_NAME;
        String lengthUnits = unitSystem == UNITFAMILY.english ? UnitNames.MILE_NAME : UnitNames.KILOMETER_NAME;
        // Dates print as day, abbreviated month, year and 24-hour time, in the given time zone
        // rather than the JVM default.
        SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMMyyyy HHmm");
        dateFormat.setTimeZone(timeZone);
        if (includeHeader) {
            writer.println("Basin averages of " + sessionName + " " + mapPanelName + " over "
                    + (gridCellAverages ? "grid cells" : "the TIN surface"));
            writer.print(String.join(separator, "Location", "Start", "End", dataName + " (" + depthUnits + ")"));
            // The header gains the two area columns only when includeAreas is true, which matches
            // the data rows below.
            writer.println(includeAreas ? separator + String.join(separator, "Area (sq " + lengthUnits + ")", "TIN area (sq " + lengthUnits + ")") : "");
        }
        for (PolygonGeometry result : results) {
            // The average is the union's volume over its area, set by computeGeometry. A polygon
            // that misses the TIN has 0 / 0 here, and %.4f prints it as NaN.
            double average = result.getTinPolyUnionGeometryData().getAvgZ();
            // Values are converted only when Units can map the grid's Z units to the depth unit;
            // otherwise they are written in the grid's own Z units.
            if (Units.canConvertBetweenUnits(result.getZUnits(), depthUnits)) {
                average = Units.convertUnits(average, result.getZUnits(), depthUnits);
            }
            // Element 1 of the parts returned by getDssPath fills the location column.
            String[] path = result.getDssPath(true, dataName, 0);
            writer.print(String.join(separator, path[1],
                    result.getStartDate() == null ? "" : dateFormat.format(result.getStartDate()),
                    result.getEndDate() == null ? "" : dateFormat.format(result.getEndDate()),
                    String.format("%.4f", average)));
            if (includeAreas) {
                // factor converts one coordinate-system length unit into the output length unit,
                // so areas scale by its square. For example, metres to kilometres gives 0.001, and
                // 25,000,000 square metres prints as 25.000 sq km.
                double factor = Units.convertUnits(1.0, result.getCoordinateSystemUsed().getUnits(), lengthUnits);
                writer.print(separator + String.format("%.3f", result.getRawPolygonGeometryData().getArea() * factor * factor)
                        + separator + String.format("%.3f", result.getTinPolyUnionGeometryData().getArea() * factor * factor));
            }
            writer.println();
        }
        // Flushing makes the table visible even when the caller keeps the writer open.
        writer.flush();
    }

    /**
     * Builds one PolygonGeometry from projected segments. Each segment's raw area and its overlap
     * with the TIN are stored separately, and the polygon average is total volume over total
     * overlap area, so each segment weighs by its overlap area. For example, overlaps of 10 and 30
     * with volumes 20 and 150 give segment averages of 2 and 5, but a polygon average of 170 / 40
     * = 4.25.
     */
    private PolygonGeometry computeGeometry(List<List<Point2D>> segments, ITINGrid grid, COMPUTATIONMETHOD method,
            ICoordinateConversion converter, FIFOCache<Integer, IXYPoint> cache) {
        PolygonGeometry result = new PolygonGeometry();
        // Storing the converter lets summarizeData read its length units when it converts areas.
        result.setCoordinateSystemUsed(converter);
        result.setZUnits(grid.getTINMetaData().getZUnits());
        result.setStartDate(grid.getTINMetaData().getImageBegTime());
        result.setEndDate(grid.getTINMetaData().getImageEndTime());
        List<PolygonGeometryData> raw = new ArrayList<>();
        List<PolygonGeometryData> union = new ArrayList<>();
        double rawArea = 0;
        double unionArea = 0;
        double volume = 0;
        for (int i = 0; i < segments.size(); i++) {
            _event.setCurrentSegmentWithingPolygon(i + 1);
            List<Point2D> outline = segments.get(i);
            // The raw area is the absolute shoelace value, so every segment counts as positive
            // whatever its winding.
            double area = Math.abs(signedArea(outline));
            // GridCellAvg needs grid to be an ITRNGrid. Any other grid throws ClassCastException
            // here, which the reader loop logs as a failed file.
            double[] overlap = method == COMPUTATIONMETHOD.GridCellAvg
                    ? overlapWithCells(outline, (ITRNGrid) grid, converter)
                    : overlapWithTriangles(outline, grid, converter, cache);
            // Raw data carry NaN as their Z, because the raw outline has no average of its own.
            raw.add(new PolygonGeometryData(area, Double.NaN, null));
            // A segment that overlaps nothing gets 0 / 0, a NaN average, while adding nothing to
            // the totals.
            union.add(new PolygonGeometryData(overlap[0], overlap[1] / overlap[0], null));
            rawArea += area;
            unionArea += overlap[0];
            volume += overlap[1];
        }
        result.setRawPolygonGeometryData(new PolygonGeometryData(rawArea, Double.NaN, null));
        result.setRawPolygonGeometrySegmentData(raw);
        result.setTinPolyUnionGeometryData(new PolygonGeometryData(unionArea, volume / unionArea, null));
        result.setTinPolyUnionGeometrySegmentData(union);
        return result;
    }

    /**
     * @return the area the outline shares with the triangles, and the integral of Z over it
     */
    private static double[] overlapWithTriangles(List<Point2D> outline, ITINGrid grid, ICoordinateConversion converter, FIFOCache<Integer, IXYPoint> cache) {
        // The outline's bounding box lets triangles far from it be skipped before the more
        // expensive clipping.
        double[] bounds = bounds(outline);
        double[] sums = new double[2];
        List<ITINPoint> points = grid.getTinPoints();
        for (Triangle tri : grid.getTriangles()) {
            List<Point2D> corners = new ArrayList<>(3);
            double[] z = new double[3];
            boolean active = true;
            for (int v = 0; v < 3; v++) {
                ITINPoint pt = points.get(tri.getVertexIndex(v));
                // A triangle counts only when all three of its vertices are active, so one
                // inactive vertex drops the whole triangle.
                active &= pt.getPointStatus() == ITINPoint.POINTSTATUS.Active;
                // With a cache, a vertex shared by several triangles is projected once and reused.
                IXYPoint xy = project(tri.getVertexIndex(v), pt, converter, cache);
                corners.add(new Point2D.Double(xy.getX(), xy.getY()));
                z[v] = pt.getZ();
            }
            if (!active || !overlaps(bounds, bounds(corners))) {
                continue;
            }
            List<Point2D> piece = clip(outline, corners);
            double[] centroid = new double[2];
            // Z is linear across a triangle, so its integral over the clipped piece is the piece's
            // area times the plane's Z at the piece's centroid. For example, the whole triangle
            // (0,0), (1,0), (0,1) with Z of 0, 3 and 6 has area 0.5 and centroid Z 3, so it adds
            // 1.5 to the volume.
            double area = areaAndCentroid(piece, centroid);
            // Empty or degenerate pieces have zero area and are skipped, which also keeps their
            // unset centroid out of planeZ.
            if (area > 0) {
                sums[0] += area;
                sums[1] += area * planeZ(corners, z, centroid);
            }
        }
        return sums;
    }

    /**
     * @return the area the outline shares with the active cells, and the sum of each cell's value
     *         times that area
     */
    private static double[] overlapWithCells(List<Point2D> outline, ITRNGrid grid, ICoordinateConversion converter) {
        double[] bounds = bounds(outline);
        double[] sums = new double[2];
        // One GridCell is reused and refilled for every point instead of creating an object per
        // cell.
        GridCell cell = new GridCell();
        List<ITINPoint> points = grid.getTinPoints();
        // Each TIN point owns one cell. The point's index selects the cell, and the point's Z is
        // the cell's value across the whole cell.
        for (int i = 0; i < points.size(); i++) {
            ITINPoint pt = points.get(i);
            if (pt.getPointStatus() != ITINPoint.POINTSTATUS.Active) {
                continue;
            }
            cell.setGridCell(i, grid);
            List<Point2D> corners = new ArrayList<>(4);
            // Cell corners come as lat/lon and are projected on every call; cells do not use the
            // point cache.
            for (ILatLonPoint corner : cell.getGridCellCorners()) {
                IXYPoint xy = converter.LLToXY(corner.getLon(), corner.getLat());
                corners.add(new Point2D.Double(xy.getX(), xy.getY()));
            }
            if (!overlaps(bounds, bounds(corners))) {
                continue;
            }
            double area = Math.abs(signedArea(clip(outline, corners)));
            sums[0] += area;
            // For example, a cell of value 4 that shares 2.5 area units with the outline adds 2.5
            // to the area and 10 to the volume.
            sums[1] += area * pt.getZ();
        }
        return sums;
    }

    /**
     * Entries are keyed by vertex index alone, so a cache must serve one grid and one converter
     * only; otherwise it returns another point's coordinates.
     */
    private static IXYPoint project(int index, ITINPoint pt, ICoordinateConversion converter, FIFOCache<Integer, IXYPoint> cache) {
        if (cache == null) {
            return pt.getXY(converter);
        }
        return cache.computeIfAbsent(index, k -> pt.getXY(converter));
    }

    /**
     * Clips the subject outline to the convex clipper (Sutherland-Hodgman); a concave subject may
     * leave zero-width bridges, which add no area.
     */
    private static List<Point2D> clip(List<Point2D> subject, List<Point2D> clipper) {
        // A clockwise clipper is reversed to counter-clockwise, because a point counts as inside
        // when side() is non-negative, that is, when it lies left of every edge.
        List<Point2D> convex = new ArrayList<>(clipper);
        if (signedArea(convex) < 0) {
            java.util.Collections.reverse(convex);
        }
        List<Point2D> output = new ArrayList<>(subject);
        // Once the output is empty, no later edge can add points, so the remaining edges are
        // skipped.
        for (int e = 0; e < convex.size() && !output.isEmpty(); e++) {
            Point2D a = convex.get(e);
            Point2D b = convex.get((e + 1) % convex.size());
            List<Point2D> input = output;
            output = new ArrayList<>();
            for (int i = 0; i < input.size(); i++) {
                Point2D cur = input.get(i);
                // The previous point wraps around to the last one, so the closing edge from the
                // last point to the first is clipped too.
                Point2D prev = input.get((i + input.size() - 1) % input.size());
                double sc = side(a, b, cur);
                double sp = side(a, b, prev);
                // There are four cases per input edge: inside to inside keeps cur; outside to
                // inside adds the crossing and then cur; inside to outside adds only the crossing;
                // outside to outside adds nothing. Points exactly on the clip line count as
                // inside.
                if (sc >= 0) {
                    if (sp < 0) {
                        output.add(intersect(prev, cur, sp, sc));
                    }
                    output.add(cur);
                } else if (sp >= 0) {
                    output.add(intersect(prev, cur, sp, sc));
                }
            }
        }
        return output;
    }

    /**
     * Returns twice the signed area of the triangle a, b, pt. It is positive when pt lies left of
     * the directed line from a to b and zero when pt is on that line. For example, a (0,0), b
     * (1,0) and pt (0,2) give 2.
     */
    private static double side(Point2D a, Point2D b, Point2D pt) {
        return (b.getX() - a.getX()) * (pt.getY() - a.getY()) - (b.getY() - a.getY()) * (pt.getX() - a.getX());
    }

    private static Point2D intersect(Point2D from, Point2D to, double sideFrom, double sideTo) {
        // When this is called the two sides have opposite signs, or sideFrom is zero, so the
        // denominator is never zero and t lies within 0..1. For example, sides of -1 and 3 give t
        // = 0.25.
        double t = sideFrom / (sideFrom - sideTo);
        return new Point2D.Double(from.getX() + t * (to.getX() - from.getX()), from.getY() + t * (to.getY() - from.getY()));
    }

    /**
     * Shoelace formula, positive for counter-clockwise outlines, with an empty list giving 0.
     * Wrapping to index 0 closes the outline, so a repeated first point at the end only adds a
     * zero term. For example, (0,0), (1,0), (1,1), (0,1) sums to 2, giving an area of 1.
     */
    private static double signedArea(List<Point2D> outline) {
        double twice = 0;
        for (int i = 0; i < outline.size(); i++) {
            Point2D a = outline.get(i);
            Point2D b = outline.get((i + 1) % outline.size());
            twice += a.getX() * b.getY() - b.getX() * a.getY();
        }
        return twice / 2.0;
    }

    /**
     * @return the absolute area; the centroid goes into centroid
     */
    private static double areaAndCentroid(List<Point2D> outline, double[] centroid) {
        // Uses the same shoelace sum plus the centroid sums. Dividing by the signed twice gives
        // the right centroid for either winding. When the area is zero, centroid is left as the
        // caller passed it.
        double twice = 0;
        double cx = 0;
        double cy = 0;
        for (int i = 0; i < outline.size(); i++) {
            Point2D a = outline.get(i);
            Point2D b = outline.get((i + 1) % outline.size());
            double cross = a.getX() * b.getY() - b.getX() * a.getY();
            twice += cross;
            cx += (a.getX() + b.getX()) * cross;
            cy += (a.getY() + b.getY()) * cross;
        }
        if (twice != 0) {
            centroid[0] = cx / (3.0 * twice);
            centroid[1] = cy / (3.0 * twice);
        }
        return Math.abs(twice / 2.0);
    }

    /** The Z of the plane through the triangle's corners at the point */
    private static double planeZ(List<Point2D> corners, double[] z, double[] at) {
        // These are barycentric weights, and det is twice the triangle's signed area. At a corner
        // the weights are 1 for that corner and 0 for the others, which returns that corner's Z;
        // at the centroid every weight is one third.
        double x0 = corners.get(0).getX(), y0 = corners.get(0).getY();
        double x1 = corners.get(1).getX(), y1 = corners.get(1).getY();
        double x2 = corners.get(2).getX(), y2 = corners.get(2).getY();
        double det = (y1 - y2) * (x0 - x2) + (x2 - x1) * (y0 - y2);
        double w0 = ((y1 - y2) * (at[0] - x2) + (x2 - x1) * (at[1] - y2)) / det;
        double w1 = ((y2 - y0) * (at[0] - x2) + (x0 - x2) * (at[1] - y2)) / det;
        return w0 * z[0] + w1 * z[1] + (1.0 - w0 - w1) * z[2];
    }

    private static double[] bounds(List<Point2D> outline) {
        // Boxes hold minX, minY, maxX and maxY. An empty outline leaves the box inverted, and an
        // inverted box overlaps nothing.
        double[] b = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (Point2D pt : outline) {
            b[0] = Math.min(b[0], pt.getX());
            b[1] = Math.min(b[1], pt.getY());
            b[2] = Math.max(b[2], pt.getX());
            b[3] = Math.max(b[3], pt.getY());
        }
        return b;
    }

    private static boolean overlaps(double[] a, double[] b) {
        // The edges are inclusive, so boxes that only touch still go on to clipping.
        return a[0] <= b[2] && b[0] <= a[2] && a[1] <= b[3] && b[1] <= a[3];
    }

    /**
     * Progress and cancel state of one BasinComps computation. Most setters are private, so only
     * the enclosing class updates them, while listeners read the getters of the event they
     * receive.
     */
    public static class PolygonComputationEvent extends CancellableEvent implements IProgressEvent {
       private String _eventName;
       /**
        * This is the 1-based number of the file being read, and 0 until the first file starts;
        * getCurrentIndex reports it.
        */
       private int _currentFileObject = 0;
       private int _currentPolygonWithinFile = 0;
       private String _currentPolygonNameWithinFile;
       private int _currentSegmentWithingPolygon = 0;
       private int _totalFiles = 0;
       private int _totalPolygonsWithinCurrentFile = 0;
       /**
        * Holds the reader's map name while that file is processed.
        */
       private Object _currentFileObjectIdentifier = null;
       /**
        * The computation this event reports on; BasinComps passes itself both here and as the
        * event source.
        */
       final BasinComps basinComps;

       public PolygonComputationEvent(BasinComps basinComps, Object source) {
          super(source);
          this.basinComps = basinComps;
       }

       @Override
       public String getEventName() {
          return this._eventName;
       }

       private void setEventName(String _eventName) {
          this._eventName = _eventName;
       }

       public int getCurrentFileObject() {
          return this._currentFileObject;
       }

       private void setCurrentFileObject(int _currentFileObject) {
          this._currentFileObject = _currentFileObject;
       }

       public int getCurrentPolygonWithinFile() {
          return this._currentPolygonWithinFile;
       }

       /**
        * Starting a new polygon resets the segment count to 0.
        */
       private void setCurrentPolygonWithinFile(int _currentPolygonWithinFile, String currentPolygonNameWithinFile) {
          this._currentPolygonWithinFile = _currentPolygonWithinFile;
          // A null name is stored as "" so the message never shows "null" for it.
          this._currentPolygonNameWithinFile = currentPolygonNameWithinFile == null ? "" : currentPolygonNameWithinFile;
          this._currentSegmentWithingPolygon = 0;
       }

       public String getCurrentPolygonNameWithinFile() {
          return this._currentPolygonNameWithinFile;
       }

       /**
        * Unlike the polygon setter, this stores null as given, and the message would then print
        * "null".
        */
       public void setCurrentPolygonNameWithinFile(String _currentPolygonNameWithinFile) {
          this._currentPolygonNameWithinFile = _currentPolygonNameWithinFile;
       }

       public int getCurrentSegmentWithingPolygon() {
          return this._currentSegmentWithingPolygon;
       }

       public void setCurrentSegmentWithingPolygon(int currentSegmentWithingPolygon) {
          this._currentSegmentWithingPolygon = currentSegmentWithingPolygon;
       }

       public int getTotalFiles() {
          return this._totalFiles;
       }

       private void setTotalFiles(int _totalFiles) {
          this._totalFiles = _totalFiles;
       }

       public int getTotalPolygonsWithinCurrentFile() {
          return this._totalPolygonsWithinCurrentFile;
       }

       private void setTotalPolygonsWithinCurrentFile(int _totalPolygonsWithinCurrentFile) {
          this._totalPolygonsWithinCurrentFile = _totalPolygonsWithinCurrentFile;
       }

       public Object getCurrentFileObjectIdentifier() {
          return this._currentFileObjectIdentifier;
       }

       private void setCurrentFileObjectIdentifier(Object _currentFileIdentifier) {
          this._currentFileObjectIdentifier = _currentFileIdentifier;
       }

       /**
        * Progress is counted in files, current file against total files, not in polygons.
        */
       @Override
       public int getCurrentIndex() {
          return this.getCurrentFileObject();
       }

       @Override
       public int getMaxIndex() {
          return this.getTotalFiles();
       }

       @Override
       public String getProgressMessageToDisplay() {
          StringBuilder messageToDisplay = new StringBuilder();
          // Example: "Compute: file1 Basin A(3) seg: 2". A null identifier or event name appends
          // "null".
          messageToDisplay.append(this.getEventName()).append(": ").append(this.getCurrentFileObjectIdentifier()).append(" ").append(this.getCurrentPolygonNameWithinFile()).append("(").append(this.getCurrentPolygonWithinFile()).append(")");
          // Segments 0 and 1 are left out, so single-segment polygons show no "seg:" suffix.
          if (this.getCurrentSegmentWithingPolygon() > 1) {
             messageToDisplay.append(" seg: ").append(this.getCurrentSegmentWithingPolygon());
          }

          return messageToDisplay.toString();
       }
    }
}
