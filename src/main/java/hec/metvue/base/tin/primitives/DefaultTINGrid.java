/*
 * Keeps a TIN's points, triangles and derived caches in memory and answers geometric queries
 * against them. Points arrive through setTinPoints, which drops the cached hulls and Z range and
 * clears the triangle and contig flags. triangulate then either cuts a full column-by-row grid
 * into cell triangles or runs Bowyer-Watson over the undeleted points, and makeContigs links
 * neighbouring points from those triangles. Planar work happens in the plane chosen by
 * storageConverter, while triangle lookup, polygon tests and centroid distances use raw
 * longitude/latitude. Edits move points in place, reset the caches they affect and stamp the
 * modified time. Affine moves also grow a chain of transforms that can be replayed or inverted.
 */
package hec.metvue.base.tin.primitives;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.edit.TinEditTxn;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.edit.TinEditor.TransactionExecutionType;
import hec.metvue.util.edit.TransactionExecutedCallback;
import hec.metvue.util.geometry.GeoreferencedPolygon;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.MinMaxRange;
import hec.metvue.util.primitives.Triangle;
import hec.metvue.util.primitives.XYPoint;

import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A TIN held in memory: points in longitude/latitude, Delaunay triangles built in the storage
 * coordinate system of the metadata (or in longitude/latitude when there is none). Points set as
 * a grid of columns and rows are cut into two triangles per cell instead, numbered 2 * (columns -
 * 1) per row of cells: the first (lower-left, lower-right, upper-right), the second (lower-left,
 * upper-right, upper-left).
 */
public class DefaultTINGrid implements ITRNGrid
{
    /**
     * Grid width in points; zero means the points are not treated as a grid. triangulate only
     * takes the cell path when columns times rows equals the point count.
     */
    private int _columns;
    private int _rows;
    private ITINMetaData _metaData;
    /**
     * The live list handed in by setTinPoints and handed out by getTinPoints. Every vertex index
     * in triangles, contigs and the query methods refers to a position in it.
     */
    private List<ITINPoint> _points = new ArrayList<>();
    /**
     * Vertex indexes point into _points and neighbour indexes into this list, with -1 where there
     * is no neighbour. In both triangulation paths, neighbour e lies across the edge from vertex e
     * to vertex e + 1.
     */
    private List<Triangle> _triangles = new ArrayList<>();
    /**
     * Set by either triangulation path or a non-null setTriangles, and cleared whenever the point
     * list is replaced. makeContigs triangulates first when it is false.
     */
    private boolean _trianglesMade;
    private boolean _contigsMade;
    private boolean _modified;
    private Date _lastModified = new Date();
    private long _checksum;
    private String _zUnits;
    private ITINGrid _sparseTinGrid;
    private double _slenderRatio = DEFAULTTRIANGLESLENDERNESSREMOVALRATIO;
    private double _sizeRatio = DEFAULTTRIANGLESIZEREMOVALRATIO;
    /**
     * Lazy caches: each is null until first asked for and is reset to null by the edits that can
     * change it. _hullXY is only cached for the storage plane.
     */
    private MinMaxBox _hullXY;
    private MinMaxBoxLL _hullLL;
    private MinMaxRange _zRange;
    /**
     * Affine moves recorded by applySpatialTransform, grouped into runs that share one converter
     * instance. Runs are kept oldest first, and transforms within a run are kept oldest first.
     */
    private final List<Map.Entry<ICoordinateConversion, List<AffineTransform>>> _transformChain = new ArrayList<>();

    public DefaultTINGrid()
    {
    }

    public DefaultTINGrid(ITINMetaData metaData)
    {
        _metaData = metaData;
    }

    /**
     * Picks the plane used for geometry. An explicit converter wins, otherwise the metadata's
     * storage converter is used, otherwise null, which xy reads as plain longitude/latitude.
     */
    private ICoordinateConversion storageConverter(ICoordinateConversion converter)
    {
        if (converter != null)
        {
            return converter;
        }
        return _metaData == null ? null : _metaData.getStorageToLLConverter();
    }

    /**
     * Projects a point to planar x, y; with a null converter x is the longitude and y the
     * latitude, in degrees.
     */
    private static double[] xy(ILatLonPoint p, ICoordinateConversion converter)
    {
        if (converter == null)
        {
            return new double[]{p.getLon(), p.getLat()};
        }
        IXYPoint v = p.getXY(converter);
        return new double[]{v.getX(), v.getY()};
    }

    @Override
    public void triangulate(boolean allowMultithread, ICoordinateConversion converter, AtomicBoolean externalFlag) throws Exception
    {
        // The cell path is chosen only when every grid node is present; deleted nodes are not
        // checked here, so they still become cell vertices. Example: 4 columns by 3 rows needs
        // exactly 12 points.
        if (_columns > 0 && _columns * _rows == _points.size())
        {
            triangulateRegularGrid();
            return;
        }
        triangulateActivePoints(converter, externalFlag);
    }

    /**
     * Triangulates the points that are not deleted, a regular grid's too, so that its missing
     * nodes lie inside triangles of valued ones.
     */
    public void triangulateActivePoints(ICoordinateConversion converter, AtomicBoolean externalFlag) throws Exception
    {
        // Only undeleted points enter. active maps each local index back to its position in
        // _points, and the three spare array slots at n, n + 1 and n + 2 hold the super triangle's
        // corners.
        ICoordinateConversion conv = storageConverter(converter);
        List<Integer> active = new ArrayList<>();
        for (int i = 0; i < _points.size(); i++)
        {
            if (!_points.get(i).isDeleted())
            {
                active.add(i);
            }
        }
        int n = active.size();
        double[] x = new double[n + 3];
        double[] y = new double[n + 3];
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (int i = 0; i < n; i++)
        {
            double[] v = xy(_points.get(active.get(i)), conv);
            x[i] = v[0];
            y[i] = v[1];
            minX = Math.min(minX, v[0]);
            minY = Math.min(minY, v[1]);
            maxX = Math.max(maxX, v[0]);
            maxY = Math.max(maxY, v[1]);
        }
        List<Triangle> result = new ArrayList<>();
        if (n >= 3)
        {
            // Bowyer-Watson: a super triangle holding every point, then one point at a time
            double span = Math.max(maxX - minX, maxY - minY) * 20 + 1;
            double midX = (minX + maxX) / 2, midY = (minY + maxY) / 2;
            x[n] = midX - span;
            y[n] = midY - span;
            x[n + 1] = midX + span;
            y[n + 1] = midY - span;
            x[n + 2] = midX;
            y[n + 2] = midY + span;
            List<int[]> tris = new ArrayList<>();
            // The super triangle is counterclockwise, and ccw keeps every later triangle so;
            // inCircumcircle's sign test depends on that order.
            tris.add(new int[]{n, n + 1, n + 2});
            for (int p = 0; p < n; p++)
            {
                // Cancelling returns before _triangles is assigned, so the previous triangles and
                // flags stay as they were.
                if (externalFlag != null && externalFlag.get())
                {
                    return;
                }
                // Edges of every triangle whose circumcircle holds the new point are toggled in
                // this map. An edge shared by two such triangles is added and then removed, so
                // only the outline of the cavity remains.
                Map<Long, int[]> edges = new HashMap<>();
                // Walking backwards lets tris.remove(t) drop a triangle without shifting the ones
                // still to be visited.
                for (int t = tris.size() - 1; t >= 0; t--)
                {
                    int[] tri = tris.get(t);
                    if (inCircumcircle(x, y, tri, x[p], y[p]))
                    {
                        for (int e = 0; e < 3; e++)
                        {
                            int a = tri[e], b = tri[(e + 1) % 3];
                            long key = edgeKey(a, b);
                            if (edges.remove(key) == null)
                            {
                                edges.put(key, new int[]{a, b});
                            }
                        }
                        tris.remove(t);
                    }
                }
                for (int[] edge : edges.values())
                {
                    // Each outline edge joins the new point in a fresh triangle, turned
                    // counterclockwise.
                    tris.add(ccw(x, y, new int[]{edge[0], edge[1], p}));
                }
            }
            Map<Long, Integer> edgeOwner = new HashMap<>();
            List<int[]> kept = new ArrayList<>();
            for (int[] tri : tris)
            {
                // Triangles touching any super triangle corner are discarded, so only triangles
                // among real points are kept.
                if (tri[0] < n && tri[1] < n && tri[2] < n)
                {
                    kept.add(tri);
                }
            }
            // Neighbours are found by edge key. The first triangle to claim an edge is remembered,
            // and the second one links both ways. A slot stays -1 where no second triangle shares
            // the edge.
            int[][] neighbours = new int[kept.size()][3];
            for (int t = 0; t < kept.size(); t++)
            {
                neighbours[t] = new int[]{-1, -1, -1};
                for (int e = 0; e < 3; e++)
                {
                    long key = edgeKey(kept.get(t)[e], kept.get(t)[(e + 1) % 3]);
                    Integer other = edgeOwner.put(key, t);
                    if (other != null)
                    {
                        neighbours[t][e] = other;
                        int[] o = kept.get(other);
                        for (int oe = 0; oe < 3; oe++)
                        {
                            // The other triangle's slot is found by the same key, whichever
                            // direction it walks the edge.
                            if (edgeKey(o[oe], o[(oe + 1) % 3]) == key)
                            {
                                neighbours[other][oe] = t;
                            }
                        }
                    }
                }
            }
            for (int t = 0; t < kept.size(); t++)
            {
                int[] tri = kept.get(t);
                // Vertex indexes are mapped back through active, so they address _points even when
                // deleted points sit between them. Neighbour indexes are positions in result.
                result.add(new Triangle(active.get(tri[0]), active.get(tri[1]), active.get(tri[2]), neighbours[t][0], neighbours[t][1], neighbours[t][2]));
                for (int v : tri)
                {
                    // Each vertex's seed ends up as the last triangle that uses it; deleted points
                    // keep whatever seed they had.
                    _points.get(active.get(v)).setTriangleSeedIndex(t);
                }
            }
        }
        // With fewer than three active points the result is empty, yet triangles still count as
        // made.
        _triangles = result;
        _trianglesMade = true;
        // Contigs built from the old triangles no longer match.
        _contigsMade = false;
        if (_metaData != null)
        {
            _metaData.setNumtri(_triangles.size());
        }
    }

    private void triangulateRegularGrid()
    {
        // Each row of cells holds 2 * cellColumns triangles, and the first triangle of cell (c, r)
        // is at 2 * cellColumns * r + 2 * c. The first triangle's bottom edge meets the second
        // triangle of the cell below, its right edge meets the second of the cell to the right
        // (first + 3), and its diagonal meets its partner. The second triangle's top edge meets
        // the first of the cell above, and its left edge meets the first of the cell to the left
        // (first - 2). A single column or row gives no cells.
        int cellColumns = _columns - 1;
        List<Triangle> result = new ArrayList<>(2 * cellColumns * Math.max(_rows - 1, 0));
        for (int r = 0; r < _rows - 1; r++)
        {
            for (int c = 0; c < cellColumns; c++)
            {
                int first = 2 * cellColumns * r + 2 * c;
                int below = r > 0 ? 2 * cellColumns * (r - 1) + 2 * c + 1 : -1;
                int right = c < cellColumns - 1 ? first + 3 : -1;
                int above = r < _rows - 2 ? 2 * cellColumns * (r + 1) + 2 * c : -1;
                int left = c > 0 ? first - 2 : -1;
                // Example: 3 columns by 3 rows, cell (1, 0): first = 2 and the nodes are 1, 2, 4,
                // 5. Triangle 2 is (1, 2, 5) with neighbours (-1, -1, 3), and triangle 3 is (1, 5,
                // 4) with neighbours (2, 6, 0).
                int p00 = colRowToIdx(c, r), p10 = colRowToIdx(c + 1, r), p01 = colRowToIdx(c, r + 1), p11 = colRowToIdx(c + 1, r + 1);
                result.add(new Triangle(p00, p10, p11, below, right, first + 1));
                result.add(new Triangle(p00, p11, p01, first, above, left));
            }
        }
        _triangles = result;
        _trianglesMade = true;
        _contigsMade = false;
        if (_metaData != null)
        {
            _metaData.setNumtri(_triangles.size());
        }
    }

    @Override
    public int getNumberOfColumns()
    {
        return _columns;
    }

    @Override
    public int getNumberOfRows()
    {
        return _rows;
    }

    @Override
    public int colRowToIdx(int col, int row)
    {
        // An out-of-range column or row gives -1. Otherwise the index is row-major: with 4
        // columns, column 1 row 2 is 2 * 4 + 1 = 9.
        if (col < 0 || row < 0 || col >= _columns || row >= _rows)
        {
            return -1;
        }
        return row * _columns + col;
    }

    @Override
    public Point idxToColRow(int idx, Point colRow)
    {
        // Fills the caller's Point when one is given, so loops can reuse one instance. The integer
        // division needs a non-zero column count. Example: 4 columns, index 9 gives (1, 2).
        Point result = colRow == null ? new Point() : colRow;
        result.setLocation(idx % _columns, idx / _columns);
        return result;
    }

    /**
     * The points form a grid; addFileBounds and readOnly change nothing in memory.
     */
    @Override
    public void setTinPoints(List<ITINPoint> points, int columns, int rows, boolean addFileBounds, boolean readOnly, ICoordinateConversion converter) throws Exception
    {
        // Dimensions are set before the list is adopted, and nothing is triangulated here. The
        // cell path is taken later if columns times rows matches the point count.
        _columns = columns;
        _rows = rows;
        setTinPoints(points, false, true);
    }

    private static long edgeKey(int a, int b)
    {
        // The smaller index goes in the high 32 bits, so both directions of an edge give one key.
        // Example: edgeKey(5, 2) and edgeKey(2, 5) are both (2 << 32) | 5. Indexes are
        // non-negative, so the low half never spills into the high one.
        return ((long) Math.min(a, b) << 32) | Math.max(a, b);
    }

    private static int[] ccw(double[] x, double[] y, int[] tri)
    {
        // The cross product is positive for counterclockwise order. Clockwise triples swap their
        // last two vertices, and collinear ones are returned unchanged.
        double cross = (x[tri[1]] - x[tri[0]]) * (y[tri[2]] - y[tri[0]]) - (y[tri[1]] - y[tri[0]]) * (x[tri[2]] - x[tri[0]]);
        return cross < 0 ? new int[]{tri[0], tri[2], tri[1]} : tri;
    }

    private static boolean inCircumcircle(double[] x, double[] y, int[] tri, double px, double py)
    {
        // Vertices are shifted so the test point is the origin, and the 3-by-3 in-circle
        // determinant is expanded directly. It is positive only for a point strictly inside the
        // circumcircle of a counterclockwise triangle, so points on the circle count as outside.
        double ax = x[tri[0]] - px, ay = y[tri[0]] - py;
        double bx = x[tri[1]] - px, by = y[tri[1]] - py;
        double cx = x[tri[2]] - px, cy = y[tri[2]] - py;
        double det = (ax * ax + ay * ay) * (bx * cy - cx * by) - (bx * bx + by * by) * (ax * cy - cx * ay) + (cx * cx + cy * cy) * (ax * by - bx * ay);
        return det > 0;
    }

    @Override
    public double getExternalSlenderTriangleRatio()
    {
        return _slenderRatio;
    }

    @Override
    public void setExternalSlenderTriangleRatio(double ratioValue)
    {
        _slenderRatio = ratioValue;
    }

    @Override
    public double getExternalTriangleSizeRatio()
    {
        return _sizeRatio;
    }

    @Override
    public void setExternalTriangleSizeRatio(double ratioValue)
    {
        _sizeRatio = ratioValue;
    }

    @Override
    public void makeContigs(ICoordinateConversion converter, AtomicBoolean skipCheckFlag) throws Exception
    {
        // The skip flag doubles as the cancel flag of the triangulation.
        if (!_trianglesMade)
        {
            triangulate(false, converter, skipCheckFlag);
        }
        // Old neighbour lists are cleared first so points that lost triangles do not keep old
        // links.
        for (ITINPoint pt : _points)
        {
            pt.contigClear();
        }
        for (Triangle tri : _triangles)
        {
            // Every edge adds each end to the other's contigs. An interior edge is visited once
            // from each of its two triangles.
            for (int e = 0; e < 3; e++)
            {
                int a = tri.getVertexIndex(e), b = tri.getVertexIndex((e + 1) % 3);
                _points.get(a).contigAdd(_points, b);
                _points.get(b).contigAdd(_points, a);
            }
        }
        _contigsMade = true;
    }

    @Override
    public MinMaxBox getHullExtentXY(ICoordinateConversion converter)
    {
        // Only the storage-plane box is cached; any explicit converter recomputes the box and
        // leaves the cache alone. Deleted points are included.
        if (_hullXY == null || converter != null)
        {
            ICoordinateConversion conv = storageConverter(converter);
            MinMaxBox box = new MinMaxBox();
            for (ITINPoint pt : _points)
            {
                double[] v = xy(pt, conv);
                box.include(v[0], v[1]);
            }
            if (converter == null)
            {
                _hullXY = box;
            }
            return box;
        }
        return _hullXY;
    }

    @Override
    public MinMaxBoxLL getHullExtentLL()
    {
        if (_hullLL == null)
        {
            _hullLL = MinMaxBoxLL.getMinMaxBox(_points);
        }
        return _hullLL;
    }

    @Override
    public void computeHullExtent(boolean computeXY, boolean computeLL)
    {
        if (computeXY)
        {
            // Nulling the cache first forces the getter to rebuild the box rather than return the
            // old one.
            _hullXY = null;
            getHullExtentXY(null);
        }
        if (computeLL)
        {
            _hullLL = null;
            getHullExtentLL();
        }
    }

    @Override
    public MinMaxRange getZRange()
    {
        if (_zRange == null)
        {
            // Starts as (+infinity, -infinity) and widens with each undeleted Z. With no undeleted
            // points those bounds are returned unchanged.
            MinMaxRange range = new MinMaxRange(Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY);
            for (ITINPoint pt : _points)
            {
                if (!pt.isDeleted())
                {
                    range.include(pt.getZ());
                }
            }
            _zRange = range;
        }
        return _zRange;
    }

    @Override
    public void setZRange(double minZ, double maxZ)
    {
        // The given range stands until an edit resets _zRange to null.
        _zRange = new MinMaxRange(minZ, maxZ);
    }

    @Override
    public List<ITINPoint> getTinPoints()
    {
        // Returns the live list, not a copy. Changing it directly bypasses the cache resets that
        // the setters do.
        return _points;
    }

    @Override
    public List<ITINPoint> getVolatileTinPoints()
    {
        return _points;
    }

    @Override
    public void setTinPoints(List<ITINPoint> nonActiveClonePointList, boolean executeTriangulate, boolean skipCheck) throws Exception
    {
        // The caller's list is adopted as it is, and every cache it affects is dropped.
        // Triangulation, if asked for, uses the storage plane.
        _points = nonActiveClonePointList;
        _hullXY = null;
        _hullLL = null;
        _zRange = null;
        _trianglesMade = false;
        _contigsMade = false;
        if (_metaData != null)
        {
            _metaData.setNumpnt(_points.size());
        }
        if (executeTriangulate)
        {
            triangulate(false, null, null);
        }
    }

    @Override
    public ITINGrid getSparseTinGrid()
    {
        return _sparseTinGrid;
    }

    @Override
    public void setSparseTinGrid(ITINGrid sparseTinGrid)
    {
        _sparseTinGrid = sparseTinGrid;
    }

    @Override
    public List<Triangle> getTriangles()
    {
        return _triangles;
    }

    @Override
    public List<Triangle> getVolatileTriangles()
    {
        return _triangles;
    }

    @Override
    public List<Triangle> getEdgeTriangles()
    {
        // Edge triangles are those with at least one -1 neighbour, that is, a side with no
        // triangle beyond it.
        List<Triangle> edge = new ArrayList<>();
        for (int index : getEdgeTriangleIndexes())
        {
            edge.add(_triangles.get(index));
        }
        return edge;
    }

    @Override
    public List<Integer> getEdgeTriangleIndexes()
    {
        List<Integer> edge = new ArrayList<>();
        for (int t = 0; t < _triangles.size(); t++)
        {
            Triangle tri = _triangles.get(t);
            if (tri.getNeighborIndex(0) < 0 || tri.getNeighborIndex(1) < 0 || tri.getNeighborIndex(2) < 0)
            {
                edge.add(t);
            }
        }
        return edge;
    }

    /**
     * A TIN has no grid cells.
     */
    @Override
    public List<Integer> getEdgeCellIndexes()
    {
        return Collections.emptyList();
    }

    @Override
    public void setTriangles(List<Triangle> tin)
    {
        // A null list marks triangles as not made, and contigs are always marked out of date.
        _triangles = tin;
        _trianglesMade = tin != null;
        _contigsMade = false;
    }

    @Override
    public ITINMetaData getTINMetaData()
    {
        return _metaData;
    }

    @Override
    public void setTINMetaData(ITINMetaData metaData) throws Exception
    {
        _metaData = metaData;
    }

    @Override
    public ITINGrid clone(ITINGrid gridSource, int terminationType, boolean deepPoints, boolean cloneTriangles, boolean cloneContigs, ICoordinateConversion converter) throws Exception
    {
        // A null source, or one that is a TinCloneOptions, means this grid itself is copied.
        ITINGrid source = gridSource == null || gridSource instanceof TinCloneOptions ? this : gridSource;
        // Metadata is cloned, and points are cloned only on deepPoints. Triangle objects are
        // shared through a fresh list. The copy starts with an empty transform chain and default
        // checksum, ratios and modified state.
        DefaultTINGrid copy = new DefaultTINGrid(source.getTINMetaData() == null ? null : source.getTINMetaData().clone());
        List<ITINPoint> points = new ArrayList<>();
        for (ITINPoint pt : source.getTinPoints())
        {
            points.add(deepPoints ? pt.clone() : pt);
        }
        copy._points = points;
        // getGridZUnits may fall back to the source's metadata, so the copy keeps that value as
        // its own units.
        copy._zUnits = source.getGridZUnits();
        if (source instanceof ITRNGrid)
        {
            copy._columns = ((ITRNGrid) source).getNumberOfColumns();
            copy._rows = ((ITRNGrid) source).getNumberOfRows();
        }
        // Contigs only count as made when triangles were copied too.
        if (cloneTriangles && source.areTrianglesMade())
        {
            copy.setTriangles(new ArrayList<>(source.getTriangles()));
            copy._contigsMade = cloneContigs && source.areContigsMade();
        }
        return copy;
    }

    @Override
    public int projectTinPointsOntoThisGrid(List<ITINPoint> foreignPointList, int[] indices, COINCIDENTPOINTACTION combinePolicy, ICoordinateConversion converter, AtomicBoolean stopFlag) throws Exception
    {
        int combined = 0;
        // Per own point, how many foreign values have been averaged in during this call.
        int[] counts = new int[_points.size()];
        for (int f = 0; f < foreignPointList.size(); f++)
        {
            if (stopFlag != null && stopFlag.get())
            {
                break;
            }
            ITINPoint foreign = foreignPointList.get(f);
            int match = -1;
            // Linear scan for the first own point equal to the foreign one; no match leaves -1.
            for (int i = 0; i < _points.size() && match < 0; i++)
            {
                if (_points.get(i).isPointEqual(foreign))
                {
                    match = i;
                }
            }
            // indices is filled for each foreign point before any skip, and it may be shorter than
            // the list.
            if (indices != null && f < indices.length)
            {
                indices[f] = match;
            }
            // Unmatched and deleted foreign points change nothing and are not counted.
            if (match < 0 || foreign.isDeleted())
            {
                continue;
            }
            ITINPoint own = _points.get(match);
            double a = own.getZ(), b = foreign.getZ();
            switch (combinePolicy)
            {
                case Aggregate:
                    own.setZ(a + b);
                    break;
                case UseMin:
                    own.setZ(Math.min(a, b));
                    break;
                case UseMax:
                    own.setZ(Math.max(a, b));
                    break;
                // A zero foreign value is skipped but still counted as combined. A zero own value
                // is replaced outright. Otherwise control falls through into the running average.
                case AverageButIgnoreZero:
                    if (b == 0)
                    {
                        break;
                    }
                    if (a == 0)
                    {
                        own.setZ(b);
                        break;
                    }
                case Average:
                    counts[match]++;
                    // A running mean that counts the own value once. Example: own 2, then foreign
                    // 4 gives 2 + 2 / 2 = 3, then foreign 6 gives 3 + 3 / 3 = 4, the mean of 2, 4
                    // and 6.
                    own.setZ(a + (b - a) / (counts[match] + 1));
                    break;
            }
            combined++;
        }
        _zRange = null;
        // The flag can only turn on here; a call that combined nothing keeps the previous state.
        setModified(combined > 0 || _modified);
        return combined;
    }

    @Override
    public int mergeGrid(List<ITINPoint> foreignPointList, ICoordinateConversion converter) throws Exception
    {
        int added = 0;
        // New clones join _points at once, so a repeat inside the foreign list finds the clone and
        // is added only once.
        for (ITINPoint foreign : foreignPointList)
        {
            boolean present = false;
            for (ITINPoint own : _points)
            {
                if (own.isPointEqual(foreign))
                {
                    present = true;
                    break;
                }
            }
            if (!present)
            {
                _points.add(foreign.clone());
                added++;
            }
        }
        if (added > 0)
        {
            // Re-adopting the same list drops the caches and retriangulates. Points beyond columns
            // times rows send triangulate down the Delaunay path.
            setTinPoints(_points, true, false);
            setModified(true);
        }
        return added;
    }

    @Override
    public int[] getTriangleIndexesForPoints(List<? extends ILatLonPoint> pointsLL, AtomicBoolean stopFlag) throws Exception
    {
        int[] result = new int[pointsLL.size()];
        for (int i = 0; i < result.length; i++)
        {
            // After a stop request the remaining entries are -1. Each lookup is a linear scan with
            // zero tolerance.
            result[i] = stopFlag != null && stopFlag.get() ? -1 : getEnclosingTriangleIndex(pointsLL.get(i), 0);
        }
        return result;
    }

    /**
     * @return the indexes of the triangles with no area or clockwise vertices
     */
    @Override
    public List<Integer> validateGrid(ICoordinateConversion converter)
    {
        // Flags zero-area and clockwise triangles in the chosen plane, since signed area is
        // positive only for counterclockwise vertices.
        ICoordinateConversion conv = storageConverter(converter);
        List<Integer> bad = new ArrayList<>();
        for (int t = 0; t < _triangles.size(); t++)
        {
            if (signedArea(_triangles.get(t), conv) <= 0)
            {
                bad.add(t);
            }
        }
        return bad;
    }

    @Override
    public boolean validateGridQuickCheck(ICoordinateConversion converter)
    {
        return validateGrid(converter).isEmpty();
    }

    private double signedArea(Triangle tri, ICoordinateConversion conv)
    {
        double[] a = xy(_points.get(tri.getVertexIndex(0)), conv);
        double[] b = xy(_points.get(tri.getVertexIndex(1)), conv);
        double[] c = xy(_points.get(tri.getVertexIndex(2)), conv);
        // Half the cross product of two edges. Example: (0,0), (1,0), (0,1) gives (1 * 1 - 0 * 0)
        // / 2 = 0.5, and reversing the order gives -0.5.
        return ((b[0] - a[0]) * (c[1] - a[1]) - (b[1] - a[1]) * (c[0] - a[0])) / 2;
    }

    @Override
    public String getGridZUnits()
    {
        // The grid's own units win; otherwise the metadata's are used, and the result is null when
        // neither is set.
        return _zUnits != null || _metaData == null ? _zUnits : _metaData.getZUnits();
    }

    @Override
    public void setGridZUnits(String zUnits)
    {
        _zUnits = zUnits;
    }

    @Override
    public ITINPoint getClosestPointOnTin(ILatLonPoint p, boolean skipInactivePoints, ICoordinateConversion converter, Set<Integer> keepOutList)
    {
        int index = getClosestPointIndexOnTin(p, skipInactivePoints, converter, keepOutList);
        return index < 0 ? null : _points.get(index);
    }

    @Override
    public int getClosestPointIndexOnTin(ILatLonPoint p, boolean skipInactivePoints, ICoordinateConversion converter, Set<Integer> keepOutList)
    {
        ICoordinateConversion conv = storageConverter(converter);
        // Brute-force search in the chosen plane, using straight-line distance in its units, which
        // are degrees when no converter applies.
        double[] target = xy(p, conv);
        int best = -1;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < _points.size(); i++)
        {
            ITINPoint pt = _points.get(i);
            if ((skipInactivePoints && pt.isDeleted()) || (keepOutList != null && keepOutList.contains(i)))
            {
                continue;
            }
            double[] v = xy(pt, conv);
            double distance = Math.hypot(v[0] - target[0], v[1] - target[1]);
            // Strict less-than keeps the lowest index on ties. The result is -1 when every point
            // is skipped or the list is empty.
            if (distance < bestDistance)
            {
                bestDistance = distance;
                best = i;
            }
        }
        return best;
    }

    /**
     * Searches every point, so the start triangle changes nothing.
     */
    @Override
    public int getClosestPointOnTin(ILatLonPoint p, boolean skipInactivePoints, int indexOfStartTriangle, Set<Integer> keepOutList)
    {
        // The null converter means the storage plane is used.
        return getClosestPointIndexOnTin(p, skipInactivePoints, null, keepOutList);
    }

    @Override
    public int getEnclosingTriangleIndex(ILatLonPoint q, double eps)
    {
        // Tests in raw longitude/latitude in list order, so a point on a shared edge goes to the
        // lower-indexed triangle.
        for (int t = 0; t < _triangles.size(); t++)
        {
            if (contains(_triangles.get(t), q.getLon(), q.getLat(), eps))
            {
                return t;
            }
        }
        return -1;
    }

    private boolean contains(Triangle tri, double lon, double lat, double eps)
    {
        // A point is inside when no two edges put it on strictly opposite sides, which works for
        // either vertex order. Cross values within eps of zero count as lying on the edge. Cross
        // values scale with edge length, so eps is not a plain distance.
        boolean neg = false, pos = false;
        for (int e = 0; e < 3; e++)
        {
            ITINPoint a = _points.get(tri.getVertexIndex(e));
            ITINPoint b = _points.get(tri.getVertexIndex((e + 1) % 3));
            double cross = (b.getLon() - a.getLon()) * (lat - a.getLat()) - (b.getLat() - a.getLat()) * (lon - a.getLon());
            neg |= cross < -eps;
            pos |= cross > eps;
        }
        return !(neg && pos);
    }

    @Override
    public int getClosestTriangleOnTin(ILatLonPoint p, boolean skipInactivePoints, int indexOfStartTriangle, double epsilon, Set<Integer> keepOutList)
    {
        // A kept-out enclosing triangle falls through to the centroid search, which skips it too.
        int enclosing = getEnclosingTriangleIndex(p, epsilon);
        if (enclosing >= 0 && (keepOutList == null || !keepOutList.contains(enclosing)))
        {
            return enclosing;
        }
        int best = -1;
        double bestDistance = Double.MAX_VALUE;
        for (int t = 0; t < _triangles.size(); t++)
        {
            if (keepOutList != null && keepOutList.contains(t))
            {
                continue;
            }
            // The centroid is in degrees, and nearness is measured to it rather than to the
            // triangle's edges.
            double lon = 0, lat = 0;
            for (int v = 0; v < 3; v++)
            {
                lon += _points.get(_triangles.get(t).getVertexIndex(v)).getLon() / 3;
                lat += _points.get(_triangles.get(t).getVertexIndex(v)).getLat() / 3;
            }
            double distance = Math.hypot(lon - p.getLon(), lat - p.getLat());
            if (distance < bestDistance)
            {
                bestDistance = distance;
                best = t;
            }
        }
        return best;
    }

    @Override
    public double getRelativizedEpsilonForTin(double absoluteMagnitudeEps)
    {
        MinMaxBoxLL box = getHullExtentLL();
        // Scales the tolerance by the wider side of the longitude/latitude hull. Example: 1e-6 on
        // a 2 by 5 degree hull gives 5e-6.
        return absoluteMagnitudeEps * Math.max(box.max().getLon() - box.min().getLon(), box.max().getLat() - box.min().getLat());
    }

    @Override
    public double getRelativizedEpsilonForTin(double absoluteMagnitudeEps, ICoordinateConversion converter)
    {
        if (Double.isNaN(absoluteMagnitudeEps))
        {
            // no magnitude given: no tolerance, a point on an edge is still inside
            return 0;
        }
        // Same scaling in the chosen plane's units, using the cached storage box when no converter
        // is given.
        MinMaxBox box = getHullExtentXY(converter);
        return absoluteMagnitudeEps * Math.max(box.getWidth(), box.getHeight());
    }

    @Override
    public boolean areContigsMade()
    {
        return _contigsMade;
    }

    @Override
    public boolean areTrianglesMade()
    {
        return _trianglesMade;
    }

    @Override
    public int getTriangleSeedIndexForPoint(int vertexIndex)
    {
        // Seeds come only from the Delaunay path; the cell path does not set them.
        return _points.get(vertexIndex).getTriangleSeedIndex();
    }

    @Override
    public Set<Integer> getPointsInPolygon(Set<GeoreferencedPolygon<ILatLonPoint>> matPolygonsLL, boolean allowEdited) throws Exception
    {
        // TreeSet returns indexes in ascending order, and a point inside several polygons appears
        // once.
        Set<Integer> inside = new TreeSet<>();
        for (int i = 0; i < _points.size(); i++)
        {
            ITINPoint pt = _points.get(i);
            // allowEdited lets deleted points be tested too.
            if (!allowEdited && pt.isDeleted())
            {
                continue;
            }
            for (GeoreferencedPolygon<ILatLonPoint> polygon : matPolygonsLL)
            {
                if (polygonContains(polygon, pt.getLon(), pt.getLat()))
                {
                    inside.add(i);
                    break;
                }
            }
        }
        return inside;
    }

    private static boolean polygonContains(List<ILatLonPoint> polygon, double lon, double lat)
    {
        boolean in = false;
        // Even-odd ray cast toward larger longitude, with j trailing i so the closing edge from
        // the last vertex to the first is included. Edges that do not straddle the latitude are
        // skipped, which also keeps horizontal edges from dividing by zero. An empty polygon never
        // enters the loop and contains nothing.
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++)
        {
            ILatLonPoint a = polygon.get(i), b = polygon.get(j);
            if ((a.getLat() > lat) != (b.getLat() > lat)
                && lon < (b.getLon() - a.getLon()) * (lat - a.getLat()) / (b.getLat() - a.getLat()) + a.getLon())
            {
                in = !in;
            }
        }
        return in;
    }

    @Override
    public void deletePoint(int pointIndex, ITINPoint.POINTSTATUS pointFlagDeleted, boolean recordEdit, ICoordinateConversion converter) throws Exception
    {
        // Nothing happens unless the point's status actually changed. Then the range is reset and
        // existing triangles are rebuilt.
        if (_points.get(pointIndex).deletePoint(pointFlagDeleted))
        {
            _zRange = null;
            setModified(true);
            if (_trianglesMade)
            {
                triangulate(false, converter, null);
            }
        }
    }

    @Override
    public boolean undeletePoint(int pointIndex, boolean retriangulate, ICoordinateConversion converter) throws Exception
    {
        boolean changed = _points.get(pointIndex).unDeletePoint();
        if (changed)
        {
            _zRange = null;
            setModified(true);
            // Retriangulation is optional here, while deletePoint always rebuilds existing
            // triangles.
            if (retriangulate && _trianglesMade)
            {
                triangulate(false, converter, null);
            }
        }
        return changed;
    }

    @Override
    public void setModified(boolean b)
    {
        // Only a true value moves the timestamp; clearing the flag keeps the last edit time.
        _modified = b;
        if (b)
        {
            _lastModified = new Date();
        }
    }

    @Override
    public boolean getModified()
    {
        return _modified;
    }

    @Override
    public Date getLastModifiedTime()
    {
        return _lastModified;
    }

    @Override
    public void applySpatialTransform(TinEditor transaction, AffineTransform at, boolean playBackUnExecute, ICoordinateConversion converter)
    {
        ICoordinateConversion conv = storageConverter(converter);
        // Undo applies the inverse, and a singular transform throws before any point moves.
        AffineTransform use = at;
        if (playBackUnExecute)
        {
            try
            {
                use = at.createInverse();
            }
            catch (NoninvertibleTransformException ex)
            {
                throw new IllegalArgumentException(ex);
            }
        }
        for (ITINPoint pt : _points)
        {
            // Every point moves, deleted ones too, and is written back as longitude/latitude
            // through the same converter.
            double[] v = xy(pt, conv);
            Point2D moved = use.transform(new Point2D.Double(v[0], v[1]), null);
            if (conv == null)
            {
                pt.setLonLat(moved.getX(), moved.getY());
            }
            else
            {
                pt.setLonLat(new XYPoint(moved.getX(), moved.getY()).getLatLon(conv));
            }
        }
        // Undo pops the newest recorded transform and drops its run when that empties it.
        if (playBackUnExecute)
        {
            if (!_transformChain.isEmpty())
            {
                List<AffineTransform> last = _transformChain.get(_transformChain.size() - 1).getValue();
                last.remove(last.size() - 1);
                if (last.isEmpty())
                {
                    _transformChain.remove(_transformChain.size() - 1);
                }
            }
        }
        else if (!_transformChain.isEmpty() && _transformChain.get(_transformChain.size() - 1).getKey() == conv)
        {
            // A forward move joins the newest run when that run's converter is the same instance,
            // compared with ==. A copy is stored so later changes to at do not reach the chain.
            _transformChain.get(_transformChain.size() - 1).getValue().add(new AffineTransform(at));
        }
        else
        {
            // Otherwise a new run starts with this converter.
            List<AffineTransform> list = new ArrayList<>();
            list.add(new AffineTransform(at));
            _transformChain.add(new AbstractMap.SimpleEntry<>(conv, list));
        }
        // Hulls depend on positions and are dropped. Z values are untouched, so the range stays.
        _hullXY = null;
        _hullLL = null;
        setModified(true);
    }

    /**
     * Empties the transform chain when the transaction holds no edits any more.
     */
    @Override
    public void reviseTransformChain(TinEditor transaction)
    {
        if (transaction == null || transaction.getEditTxns(true, false).isEmpty())
        {
            _transformChain.clear();
        }
    }

    @Override
    public void postTransactionExecute(TinEditor transaction, TransactionExecutedCallback callback, TransactionExecutionType undo)
    {
        // A transaction may have changed positions, Z values or status, so every cache is dropped.
        _zRange = null;
        _hullXY = null;
        _hullLL = null;
        setModified(true);
        if (callback != null)
        {
            // The callback gets the newest edit transaction, or null when there is none. Passing a
            // callback requires a non-null transaction.
            List<TinEditTxn> txns = transaction.getEditTxns(true, true);
            callback.transactionExecuted(txns.isEmpty() ? null : txns.get(txns.size() - 1), undo);
        }
    }

    @Override
    public List<Map.Entry<ICoordinateConversion, List<AffineTransform>>> getEquivalentAffineTransformChain()
    {
        // Returns the live chain, not a copy.
        return _transformChain;
    }

    @Override
    public List<Map.Entry<ICoordinateConversion, List<AffineTransform>>> getEquivalentInverseAffineTransformChain()
    {
        // Runs come out in reverse order, with each run's transforms reversed and inverted, so
        // applying them in order undoes the forward chain. Example: [(c1, [A, B]), (c2, [C])]
        // becomes [(c2, [inverse of C]), (c1, [inverse of B, inverse of A])].
        List<Map.Entry<ICoordinateConversion, List<AffineTransform>>> inverse = new ArrayList<>();
        for (int i = _transformChain.size() - 1; i >= 0; i--)
        {
            List<AffineTransform> list = new ArrayList<>();
            List<AffineTransform> forward = _transformChain.get(i).getValue();
            for (int j = forward.size() - 1; j >= 0; j--)
            {
                try
                {
                    list.add(forward.get(j).createInverse());
                }
                catch (NoninvertibleTransformException ex)
                {
                    // A transform with no inverse aborts the whole chain.
                    throw new IllegalStateException(ex);
                }
            }
            inverse.add(new AbstractMap.SimpleEntry<>(_transformChain.get(i).getKey(), list));
        }
        return inverse;
    }

    @Override
    public long getTinChecksum()
    {
        // Held only as given; nothing here computes it.
        return _checksum;
    }

    @Override
    public void setTinChecksum(long origionalChecksum)
    {
        _checksum = origionalChecksum;
    }

    @Override
    public String toObjectString()
    {
        // The title is left empty when there is no metadata.
        return getClass().getSimpleName() + "[" + (_metaData == null ? "" : _metaData.getTitle()) + ", points " + _points.size() + ", triangles " + _triangles.size() + "]";
    }

    @Override
    public boolean doesTriangleIntersectBox(MinMaxBoxLL llBox, int iTri, MinMaxBoxLL yieldedIntersectionBoxLL)
    {
        // Compares the triangle's bounding box, not the triangle itself, so a box near a corner
        // can report a hit the triangle does not reach. Touching boxes count as intersecting.
        MinMaxBoxLL triBox = new MinMaxBoxLL();
        for (int v = 0; v < 3; v++)
        {
            triBox.include(_points.get(_triangles.get(iTri).getVertexIndex(v)));
        }
        double minLon = Math.max(triBox.min().getLon(), llBox.min().getLon());
        double maxLon = Math.min(triBox.max().getLon(), llBox.max().getLon());
        double minLat = Math.max(triBox.min().getLat(), llBox.min().getLat());
        double maxLat = Math.min(triBox.max().getLat(), llBox.max().getLat());
        boolean intersects = minLon <= maxLon && minLat <= maxLat;
        // The overlap rectangle is written into the caller's box only on a hit; otherwise that box
        // is left as it was.
        if (intersects && yieldedIntersectionBoxLL != null)
        {
            yieldedIntersectionBoxLL.min().setLonLat(minLon, minLat);
            yieldedIntersectionBoxLL.max().setLonLat(maxLon, maxLat);
        }
        return intersects;
    }

    @Override
    public boolean doesTriangleIntersectBox(MinMaxBox box, int iTri, MinMaxBox yieldedIntersectionBox, ICoordinateConversion converter)
    {
        // Same bounding-box test in the chosen plane.
        ICoordinateConversion conv = storageConverter(converter);
        MinMaxBox triBox = new MinMaxBox();
        for (int v = 0; v < 3; v++)
        {
            double[] p = xy(_points.get(_triangles.get(iTri).getVertexIndex(v)), conv);
            triBox.include(p[0], p[1]);
        }
        double minX = Math.max(triBox.getMinX(), box.getMinX());
        double maxX = Math.min(triBox.getMaxX(), box.getMaxX());
        double minY = Math.max(triBox.getMinY(), box.getMinY());
        double maxY = Math.min(triBox.getMaxY(), box.getMaxY());
        boolean intersects = minX <= maxX && minY <= maxY;
        if (intersects && yieldedIntersectionBox != null)
        {
            yieldedIntersectionBox.min().setXY(minX, minY);
            yieldedIntersectionBox.max().setXY(maxX, maxY);
        }
        return intersects;
    }

    /**
     * The planar area of the part of a triangle whose interpolated Z lies above z.
     */
    @Override
    public double getTriangleAreaExceedingZ(int triangleIndex, double z, ICoordinateConversion converter)
    {
        ICoordinateConversion conv = storageConverter(converter);
        Triangle tri = _triangles.get(triangleIndex);
        List<double[]> polygon = new ArrayList<>();
        for (int v = 0; v < 3; v++)
        {
            ITINPoint a = _points.get(tri.getVertexIndex(v));
            ITINPoint b = _points.get(tri.getVertexIndex((v + 1) % 3));
            double[] pa = xy(a, conv), pb = xy(b, conv);
            // Walks each edge once, keeping vertices strictly above z and adding the point where Z
            // crosses z. A vertex exactly at z counts as below. The division never divides by
            // zero, because a crossing needs the two Z values to differ.
            boolean aIn = a.getZ() > z, bIn = b.getZ() > z;
            if (aIn)
            {
                polygon.add(pa);
            }
            if (aIn != bIn)
            {
                double t = (z - a.getZ()) / (b.getZ() - a.getZ());
                polygon.add(new double[]{pa[0] + t * (pb[0] - pa[0]), pa[1] + t * (pb[1] - pa[1])});
            }
        }
        // Shoelace area of the clipped polygon. Example: (0,0) Z 0, (2,0) Z 2 and (0,2) Z 2 with z
        // = 1 clip to (1,0), (2,0), (0,2), (0,1), giving |0 + 4 + 0 - 1| / 2 = 1.5: the triangle's
        // area of 2 minus the 0.5 corner below z. With no vertex above z the polygon is empty and
        // the result is 0.
        double area = 0;
        for (int i = 0; i < polygon.size(); i++)
        {
            double[] p = polygon.get(i), q = polygon.get((i + 1) % polygon.size());
            area += p[0] * q[1] - q[0] * p[1];
        }
        return Math.abs(area) / 2;
    }

    @Override
    public boolean isPointInBox(MinMaxBoxLL llBox, int iVertex)
    {
        ITINPoint pt = _points.get(iVertex);
        // Tested in raw longitude/latitude; the other overload uses the chosen plane.
        return llBox.contains(pt.getLon(), pt.getLat());
    }

    @Override
    public boolean isPointInBox(MinMaxBox box, int iVertex, ICoordinateConversion converter)
    {
        double[] v = xy(_points.get(iVertex), storageConverter(converter));
        return box.contains(v[0], v[1]);
    }

    @Override
    public double getTinPointZForPoint(int tinPtIndex)
    {
        return _points.get(tinPtIndex).getZ();
    }

    @Override
    public void setTinPointZForPoint(int tinPtIndex, double value, ITINPoint.POINTSTATUS status)
    {
        // Value and status change together. The range is reset, but the modified flag is not set.
        _points.get(tinPtIndex).setZ(value);
        _points.get(tinPtIndex).setPointStatus(status);
        _zRange = null;
    }

    @Override
    public void setTinPointZForPoint(int tinPtIndex, double value)
    {
        _points.get(tinPtIndex).setZ(value);
        _zRange = null;
    }

    @Override
    public void setTinPointStatusForPoint(int tinPtIndex, ITINPoint.POINTSTATUS value)
    {
        _points.get(tinPtIndex).setPointStatus(value);
        // The range is reset here too, so it is rebuilt from the current points.
        _zRange = null;
    }

    @Override
    public ITINPoint.POINTSTATUS getTinPointStatusForPoint(int tinPtIndex)
    {
        return _points.get(tinPtIndex).getPointStatus();
    }

    @Override
    public boolean isPointDeleted(int pointIndex)
    {
        return _points.get(pointIndex).isDeleted();
    }
}
