/*
 * Contract for a candidate storm pattern in a binary search that can be compared and ordered. Each
 * pattern yields a derived centerpoint and the next point to compute, and it keeps azimuth,
 * volume, storm size and the index of its original maximum.
 */
package hec.metvue.stormprovider.hmr52;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.IXYPoint;

public interface IBinarySearchPattern extends Comparable<IBinarySearchPattern> {

    public IBinarySearchPattern getDerivedCenterpoint();

    public IBinarySearchPattern getNextComputationPoint();

    /**
     * The three values are set together in one call, and the separate getters below read them
     * back.
     */
    public void setAngleAzimuthVolumeStormSize(double angle, double volume, double stormSize);

    /**
     * Angle (azimuth)
     */
    public double getAngleAzimuth();

    public double getVolume();

    public double getStormSize();

    public IXYPoint getCenterPoint();

    public int getOriginalMaximaIdx();

    public int setOriginalMaximaIdx(int newIdx);

    public String toString(ICoordinateConversion conversion);
}
