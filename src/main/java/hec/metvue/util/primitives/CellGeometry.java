/*
 * Holds the area, centroid and average Z worked out for one grid cell. Each value is NaN until its
 * setter is called. reset puts all four back to NaN, so one object can be reused for the next cell
 * without carrying over old values.
 */
package hec.metvue.util.primitives;

/**
 * The area, centroid and average Z of a grid cell.
 */
public class CellGeometry {

    private double _area = Double.NaN;
    private double _centroidX = Double.NaN;
    private double _centroidY = Double.NaN;
    private double _avgZ = Double.NaN;

    public void reset() {
        _area = Double.NaN;
        _centroidX = Double.NaN;
        _centroidY = Double.NaN;
        _avgZ = Double.NaN;
    }

    public void setArea(double area) {
        _area = area;
    }

    public void setCentroid(double x, double y) {
        _centroidX = x;
        _centroidY = y;
    }

    public void setAvgZ(double avgZ) {
        _avgZ = avgZ;
    }

    public double getArea() {
        return _area;
    }

    public double getCentroidX() {
        return _centroidX;
    }

    public double getCentroidY() {
        return _centroidY;
    }

    public double getAvgZ() {
        return _avgZ;
    }
}
