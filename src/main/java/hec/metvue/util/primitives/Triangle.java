/*
 * Stores a triangle as six ints: vertex indexes into the grid's point list and neighbour indexes
 * into its triangles. The default constructor sets all six to -1. calculateZValue and
 * getClosestTriangleVertexIndex look the vertices up in the grid and work in the converter's x/y
 * plane. TRIANGLESIDE numbers the sides 0..2, the same numbering getNeighborIndex takes.
 */
package hec.metvue.util.primitives;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;

import java.io.Serializable;

/**
 * A triangle of a TIN: the indexes of its three vertices (l1, l2, l3, counter-clockwise) and of
 * the triangles across its sides (t1 across l1-l2, t2 across l2-l3, t3 across l3-l1; -1 on the
 * hull).
 */
public class Triangle implements Serializable {

    /**
     * The sides of a triangle: AB from vertex 0 to 1, BC from 1 to 2, CA from 2 to 0.
     */
    public enum TRIANGLESIDE {
        /**
         * -1 matches the index the class uses for an unset vertex or a missing neighbour.
         */
        SideUndefined(-1),
        SideAB(0),
        SideBC(1),
        SideCA(2);

        private final int _sideIndex;

        TRIANGLESIDE(int sideIndex) {
            _sideIndex = sideIndex;
        }

        public int get() {
            return _sideIndex;
        }

        /**
         * Any value outside 0..2 maps to SideUndefined.
         */
        public static TRIANGLESIDE get(int sideIndex) {
            switch (sideIndex) {
                case 0:
                    return SideAB;
                case 1:
                    return SideBC;
                case 2:
                    return SideCA;
                default:
                    return SideUndefined;
            }
        }
    }

    protected int _l1, _l2, _l3;
    protected int _t1, _t2, _t3;

    public Triangle() {
        this(-1, -1, -1, -1, -1, -1);
    }

    public Triangle(int l1, int l2, int l3, int t1, int t2, int t3) {
        _l1 = l1;
        _l2 = l2;
        _l3 = l3;
        _t1 = t1;
        _t2 = t2;
        _t3 = t3;
    }

    /**
     * @param i 0, 1 or 2
     * @return the index of the point at that vertex
     */
    public int getVertexIndex(int i) {
        switch (i) {
            case 0:
                return _l1;
            case 1:
                return _l2;
            case 2:
                return _l3;
            default:
                // Any index outside 0..2 throws here, unlike TRIANGLESIDE.get, which returns
                // SideUndefined.
                throw new IndexOutOfBoundsException("Vertex " + i);
        }
    }

    /**
     * @param i 0, 1 or 2: the side AB, BC or CA
     * @return the index of the triangle across that side, -1 on the hull
     */
    public int getNeighborIndex(int i) {
        switch (i) {
            case 0:
                return _t1;
            case 1:
                return _t2;
            case 2:
                return _t3;
            default:
                throw new IndexOutOfBoundsException("Side " + i);
        }
    }

    /**
     * The Z value at a point inside the triangle, interpolated on the plane through its vertices.
     *
     * @return NaN when a vertex has no value or the triangle has no area
     */
    public double calculateZValue(ITINGrid grid, IXYPoint xy, ICoordinateConversion converter) {
        double[] x = new double[3];
        double[] y = new double[3];
        double[] z = new double[3];
        for (int i = 0; i < 3; i++) {
            // Each vertex is converted to the converter's x/y, so the weights below are computed
            // in that plane and not in degrees.
            ITINPoint pt = grid.getTinPoints().get(getVertexIndex(i));
            IXYPoint v = pt.getXY(converter);
            x[i] = v.getX();
            y[i] = v.getY();
            z[i] = pt.getZ();
        }
        // det is twice the signed area of the triangle. It is zero when the vertices are collinear
        // or coincide, which would make the weights divide by zero.
        double det = (y[1] - y[2]) * (x[0] - x[2]) + (x[2] - x[1]) * (y[0] - y[2]);
        if (det == 0.0) {
            return Double.NaN;
        }
        // Barycentric weights. For vertices (0,0), (1,0), (0,1) with Z 0, 10, 20, the point
        // (0.25,0.25) gives det 1, w0 0.5 and w1 0.25, so w2 is 0.25 and Z is 7.5, on the plane z
        // = 10x + 20y.
        double w0 = ((y[1] - y[2]) * (xy.getX() - x[2]) + (x[2] - x[1]) * (xy.getY() - y[2])) / det;
        double w1 = ((y[2] - y[0]) * (xy.getX() - x[2]) + (x[0] - x[2]) * (xy.getY() - y[2])) / det;
        // The three weights sum to 1, so the third is found by subtraction. A point outside the
        // triangle gets a negative weight, and the result is then an extrapolation.
        double w2 = 1.0 - w0 - w1;
        return w0 * z[0] + w1 * z[1] + w2 * z[2];
    }

    /**
     * @return the grid index of the vertex nearest the point, measured in the converter's plane
     */
    public int getClosestTriangleVertexIndex(ILatLonPoint point, ITINGrid grid, ICoordinateConversion converter) {
        IXYPoint xy = converter.LLToXY(point.getLon(), point.getLat());
        // Starting from vertex 0 with the largest double, the first vertex at a finite distance is
        // taken. The strict < keeps the earlier vertex on a tie.
        int closest = getVertexIndex(0);
        double best = Double.MAX_VALUE;
        for (int i = 0; i < 3; i++) {
            IXYPoint v = grid.getTinPoints().get(getVertexIndex(i)).getXY(converter);
            double dx = v.getX() - xy.getX();
            double dy = v.getY() - xy.getY();
            if (dx * dx + dy * dy < best) {
                best = dx * dx + dy * dy;
                closest = getVertexIndex(i);
            }
        }
        return closest;
    }

    @Override
    public String toString() {
        return "Vertices: " + _l1 + " " + _l2 + " " + _l3 + "\tNeighbors: " + _t1 + " " + _t2 + " " + _t3;
    }
}
