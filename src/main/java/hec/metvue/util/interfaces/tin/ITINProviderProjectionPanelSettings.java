/*
 * Holds a projection panel's choices for a target grid: the WKT name and text, where extents come
 * from, half-cell offset, rounding of extents to the cell size, and the cell size itself.
 * canSupport tests a coordinate conversion against these choices.
 */
package hec.metvue.util.interfaces.tin;

import hec.metvue.util.conversion.ICoordinateConversion;

public interface ITINProviderProjectionPanelSettings
{

    public boolean canSupport(ICoordinateConversion c);

    public ITINProviderProjectionPanelSettings.TargetExtents getExtentsFrom();

    public void setExtentsFrom(ITINProviderProjectionPanelSettings.TargetExtents from);

    public void setWktName(String name);

    public String getWktName();
    
    public String getWkt();

    public boolean isUseHalfCellOffset();

    public void setUseHalfCellOffset(boolean shift);

    public boolean isRoundExtentsUsingCellSize();

    public void setRoundExtentsUsingCellSize(boolean b);

    public double getGridCellSize();

    public void setGridCellSize(double gridCellSize);

    /** What sets the extents of a projected grid */
    public enum TargetExtents {
        SourceTin, MapPanel, Polygon, Custom
    }
}
