package hec.metvue.util.primitives;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Base implementation of the <code>IXYPoint</code> interface.
 *
 */
public class XYPoint extends java.awt.geom.Point2D.Double
        implements IXYPoint, Comparable<XYPoint> {

    /**
     * Sets internal values to 0.0, 0.0
     */
    public XYPoint() {
        super();
    }

    /**
     * Duplicates the p2d into this object. This builds a separate copy of the
     * p2d.
     *
     * @param p2d
     */
    public XYPoint(IXYPoint p2d) {
        super(p2d.getX(), p2d.getY());
    }

    /**
     * Sets the x and y values to x and y.
     *
     * @param x
     * @param y
     */
    public XYPoint(double x, double y) {
        super(x, y);
    }

    @Override
    public double getX() {

        return x;
    }

    @Override
    public void setX(double x) {
        this.x = x;
    }

    @Override
    public double getY() {
        return y;
    }

    @Override
    public void setY(double y) {
        this.y = y;
    }

    @Override
    public void setXY(double x, double y) {
        setLocation(x, y);
    }

    public ILatLonPoint getLatLon(ICoordinateConversion conv) {
        return getLatLon(conv, null);
    }

    /**
     * Returns the lat/lon point set to handle the requested conversion from x,
     * y. If the user sets llpOut to null this routine instantiates an instance
     * of LatLonPoint.
     * <p/>
     *
     * @param conv
     * @param llpOut
     *
     * @return
     */
    public ILatLonPoint getLatLon(ICoordinateConversion conv, ILatLonPoint llpOut) {
        if (llpOut == null) {
            // A null llpOut gets a new LatLonPoint, so callers may ignore the argument and use the
            // return value.
            llpOut = new LatLonPoint();
        }
        return conv.XYToLL(getX(), getY(), llpOut);
    }

    /**
     * Returns a Point2D derived Lat Lon point. This method will use the
     * destination point if set, or generate a new Point2D.
     *
     * @param conv a ICoordinateConversion
     * @param numPlaces
     * @return the Point2D derived Lat Lon point
     */
    public Point2D getLatLon(ICoordinateConversion conv, int numPlaces) {
        return getLatLon(conv, null, numPlaces);
    }

    /**
     * Returns a Point2D derived Lat Lon point. This method will use the
     * destination point if set, or generate a new Point2D.
     *
     * @param conv the conversion to perform
     * @param destPt the destination point
     * @param numPlaces the number of places of precision
     * @return the Point2D derived Lat Lon point
     */
    public Point2D getLatLon(ICoordinateConversion conv, Point2D destPt, int numPlaces) {
        return conv.XYToLL(getX(), getY(), destPt, numPlaces);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("X: ").append(GlobalDoubleFormatter.format(getX()))
                .append("\tY: ").append(GlobalDoubleFormatter.format(getY()));
        return sb.toString();
    }

    public String toStringTagAndHash() {
        StringBuilder sb = new StringBuilder();
        sb.append("\tTag: ").append("(null)")
                .append("\tHashcode: ").append(hashCode());
        return sb.toString();
    }

    @Override
    public boolean isPointEqual(Object chk) {

        // Exact comparison, so points with NaN coordinates never match here. A non-XYPoint falls
        // back to Point2D coordinate equality. A null argument throws inside the try and ends as
        // false.
        try {
            XYPoint ll = (XYPoint) chk;
            if (x != ll.x || y != ll.y) {
                return false;
            }
        } catch (Exception ex) {
            return super.equals(chk);
        }
        return true;
    }

    @Override
    public boolean isPointEqual(Object chk, double tolerance) {
        if (!isPointEqual(chk)) {
            try {
                XYPoint ll = (XYPoint) chk;

                // Inclusive per-axis check, which forms a square tolerance box rather than a
                // radius.
                if (!(Math.abs(x - ll.x) <= tolerance && Math.abs(y - ll.y) <= tolerance)) {
                    return false;
                }
            } catch (Exception ex) {
                return super.equals(chk);
            }
        }
        return true;
    }

    @Override
    public boolean isPointEqual(Object chk, int places) {
        if (!isPointEqual(chk)) {
            try {
                XYPoint ll = (XYPoint) chk;

                // place becomes 10^-places, and a zero or negative places leaves it at 1.0. The
                // allowed difference is relative to the larger magnitude. With places 3, 1000 and
                // 1000.9 differ by 0.9, within 1.0009, so they match. Signed values are
                // compared, so 5 and -5 do not match.
                double place = 1.0;
                for (int i = 0; i < places; i++) {
                    place /= 10;
                }

                double thisX = Math.abs(x);
                double otherX = Math.abs(ll.x);
                if (Math.abs(x - ll.x) > (thisX < otherX ? otherX * place : thisX * place)) {
                    return false;
                }

                double thisY = Math.abs(y);
                double otherY = Math.abs(ll.y);
                if (Math.abs(y - ll.y) > (thisY < otherY ? otherY * place : thisY * place)) {
                    return false;
                }
            } catch (Exception ex) {
                return super.equals(chk);
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity equality, kept consistent with the identity hashCode below. Use isPointEqual to
        // compare coordinates.
        return obj == this;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }

    /**
     * Fast implementation of hashCode based comparison.
     *
     * @param obj
     * @return
     */
    @Override
    public int compareTo(XYPoint obj) {
        // Orders by identity hash, not by coordinates. Distinct points compare as 0 if their
        // identity hashes coincide.
        int val = this.hashCode() - obj.hashCode();
        if (val < 0) {
            return -1;
        } else if (val > 0) {
            return 1;
        }
        return 0;
    }

    /* Utility methods */
    public static List<List<IXYPoint>> convertP2DListListToXYPntListList(List<List<Point2D>> p2dll) {
        return convertP2DListListToXYPntListList(p2dll, null);
    }

    /**
     *
     * @param p2dll
     * @param outList
     * @return
     */
    public static List<List<IXYPoint>> convertP2DListListToXYPntListList(List<List<Point2D>> p2dll,
            List<List<IXYPoint>> outList) {

        if (outList == null) {
            outList = new ArrayList<List<IXYPoint>>(p2dll.size());
        } else {
            // Extra inner lists are dropped, existing ones are reused and missing ones are
            // appended, so outList ends up the same size as p2dll.
            while (outList.size() > p2dll.size()) {
                outList.remove(outList.size() - 1);
            }
        }

        for (int i = outList.size(); i < p2dll.size(); ++i) {
            outList.add(new ArrayList<IXYPoint>(p2dll.get(i).size()));
        }

        for (int j = 0; j < p2dll.size(); ++j) {
            convertP2DListToXYPntList(p2dll.get(j), outList.get(j));
        }

        return outList;
    }

    public static List<IXYPoint> convertP2DListToXYPntList(List<Point2D> p2dList) {
        return convertP2DListToXYPntList(p2dList, null);
    }

    /**
     * Returns a List<IXYPoint> that contains equivalent points specified within
     * the p2dList input.
     * <p/>
     * If <code>arcList</code> is set to null, a new list is returned that
     * contains the coordinate sequence specified within p2dList, otherwise
     * <code>arcList</code> is resized to match, updated with the coordinate
     * sequence specified within p2dList and then returned.
     *
     * @param p2dList a List<Point2D>
     * @param arcList a List<IXYPoint>
     * @return a List<IXYPoint> that contains equivalent points specified within
     * the p2dList input
     */
     public static List<IXYPoint> convertP2DListToXYPntList(List<Point2D> p2dList,
            List<IXYPoint> arcList) {
        if (arcList == null) {
            arcList = new ArrayList<IXYPoint>(p2dList.size());
        } else {
            // Existing IXYPoint instances are reused and overwritten, so anyone still holding them
            // sees the new coordinates.
            while (arcList.size() > p2dList.size()) {
                arcList.remove(arcList.size() - 1);
            }
        }

        while (arcList.size() < p2dList.size()) {
            arcList.add(new XYPoint());
        }

        for (int i = 0; i < p2dList.size(); ++i) {
            arcList.get(i).setXY(p2dList.get(i).getX(), p2dList.get(i).getY());
        }

        return arcList;
    }
}
