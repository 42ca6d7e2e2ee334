/*
 * Holds the settings a contour drawer reads: whether to smooth contours, the fillet factor as a
 * percentage, and how many points each fillet uses.
 */
package hec.metvue.util.interfaces.prefs;

/**
 * How a map panel draws contours: smoothed or not, and how corners are filleted.
 */
public interface IContourDisplaySettings
{
    public boolean isSmoothContours();

    public void setSmoothContours(boolean smooth);

    /**
     * @return how much corners are rounded, 0 to 100 percent
     */
    public int getFilletFactor();

    public void setFilletFactor(int filletFactor);

    public int getContourFilletPointCount();

    public void setContourFilletPointCount(int pointCount);
}
