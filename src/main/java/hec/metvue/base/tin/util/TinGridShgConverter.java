/*
 * Builds SHG metadata from the source's metadata and from the cell range that covers the extents,
 * then fills one value per cell in two passes. The first pass bins the source's live points into
 * cells and combines them by the chosen action. The second pass walks the cells row by row. A cell
 * with points takes the binned value; an empty cell takes the value of the source triangle that
 * holds its centre, or NaN (Missing) when no triangle does. The source is triangulated first if it
 * has no triangles, and a set cancel flag stops the second pass.
 */
package hec.metvue.base.tin.util;

import hec.heclib.dss.DssDataType;
import hec.metvue.base.tin.io.TRNMetaDataBase;
import hec.metvue.base.tin.primitives.DefaultTINGrid;
import hec.metvue.util.conversion.StandardHydrologicGridConversion;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.TINPoint;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.UnitNames;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Moves a TIN onto the Standard Hydrologic Grid (Albers equal-area over the conterminous US, 2 km
 * cells). A cell takes the source points that fall in it, combined by the coincident-point
 * action; a cell without any takes the TIN's value at its centre.
 */
public class TinGridShgConverter
{
    private static final double SHG_CELL_METERS = 2000.0;

    /**
     * @param shgExtents the cell-centre extents in SHG metres, or null for the source's hull
     * @param intervalSeconds when positive and the source is an instant, the grid covers the
     * interval ending at that instant
     * @param dssDataType the DSS data type of the result (DssDataType.value())
     * @param coincidentAction how the points in one cell combine; null averages
     * @return the SHG grid, or null when cancelled
     */
    public static ITRNGrid convertTINGridToSHG(ITINGrid source, MinMaxBox shgExtents, int intervalSeconds, TimeZone timezone, int dssDataType,
                                               AtomicBoolean cancel, ITINGrid.COINCIDENTPOINTACTION coincidentAction) throws Exception
    {
        // Converts between longitude/latitude and SHG metres using fixed projection parameters and
        // 2 km cells. It both bins the source points and places the cell centres.
        StandardHydrologicGridConversion shg = new StandardHydrologicGridConversion(-96.0, 23.0, 29.5, 45.5, 0.0, 0.0, UnitNames.METER_NAME, SHG_CELL_METERS);
        MinMaxBox extents = shgExtents != null ? shgExtents : source.getHullExtentXY(shg);
        // Math.floor, rather than an int cast, puts negative coordinates in the right cell: minX
        // -1000 gives column -1, where a cast would give 0. For example, minX 3000 and maxX 9000
        // give col0 1 and columns floor(4.5) - 1 + 1 = 4.
        int col0 = (int) Math.floor(extents.getMinX() / SHG_CELL_METERS);
        int row0 = (int) Math.floor(extents.getMinY() / SHG_CELL_METERS);
        int columns = (int) Math.floor(extents.getMaxX() / SHG_CELL_METERS) - col0 + 1;
        int rows = (int) Math.floor(extents.getMaxY() / SHG_CELL_METERS) - row0 + 1;

        ShgMetaData md = new ShgMetaData();
        md.copyMetaData(source.getTINMetaData());
        md.setStorageToLLConverter(shg);
        md.setXYUnits(UnitNames.METER_NAME);
        md.setXIncrement(SHG_CELL_METERS);
        md.setYIncrement(SHG_CELL_METERS);
        md.setColumnOffset(col0);
        md.setRowOffset(row0);
        // The range is given as cell centres, half a cell in from the edges. With col0 1 and 4
        // columns, x runs from 3000 to 9000, matching the centres built in the second pass.
        md.setXYRange(new MinMaxBox(new XYPoint((col0 + 0.5) * SHG_CELL_METERS, (row0 + 0.5) * SHG_CELL_METERS),
                                    new XYPoint((col0 + columns - 0.5) * SHG_CELL_METERS, (row0 + rows - 0.5) * SHG_CELL_METERS)));
        md.setXYRangeAvailable(new MinMaxBox(md.getXYRange()));
        md.updateColumnAndRowCounts();
        md.setTimezoneOfDataEncoding(timezone);
        md.setDssDataType(DssDataType.fromInt(dssDataType));
        Date end = md.getImageEndTime();
        // Only an instant, where begin equals end, is widened. The long multiplication keeps large
        // intervals from overflowing an int. With 3600 seconds, the begin time moves one hour
        // before the end.
        if (intervalSeconds > 0 && end != null && end.equals(md.getImageBegTime()))
        {
            md.setImageBegTime(new Date(end.getTime() - intervalSeconds * 1000L));
        }

        // combine the source points cell by cell
        double[] sums = new double[columns * rows];
        // Per cell, counts holds how many points were combined and sums holds the running sum,
        // minimum or maximum. Both are indexed by row * columns + col.
        int[] counts = new int[columns * rows];
        ITINGrid.COINCIDENTPOINTACTION action = coincidentAction == null ? ITINGrid.COINCIDENTPOINTACTION.Average : coincidentAction;
        for (ITINPoint pt : source.getTinPoints())
        {
            // Deleted points and NaN values are skipped, so a cell that holds only such points
            // falls back to interpolation.
            if (pt.isDeleted() || Double.isNaN(pt.getZ()))
            {
                continue;
            }
            IXYPoint xy = pt.getXY(shg);
            int col = (int) Math.floor(xy.getX() / SHG_CELL_METERS) - col0;
            int row = (int) Math.floor(xy.getY() / SHG_CELL_METERS) - row0;
            // Points outside the cell range are dropped; this can happen when explicit extents are
            // given.
            if (col < 0 || row < 0 || col >= columns || row >= rows)
            {
                continue;
            }
            int idx = row * columns + col;
            double z = pt.getZ();
            // Zeros are skipped before they are counted, so a cell with only zero values gets no
            // count and is interpolated from the triangles instead.
            if (action == ITINGrid.COINCIDENTPOINTACTION.AverageButIgnoreZero && z == 0)
            {
                continue;
            }
            // The first value seeds the cell, so the minimum and maximum start from real data
            // rather than from 0.
            if (counts[idx] == 0)
            {
                sums[idx] = z;
            }
            else if (action == ITINGrid.COINCIDENTPOINTACTION.UseMin)
            {
                sums[idx] = Math.min(sums[idx], z);
            }
            else if (action == ITINGrid.COINCIDENTPOINTACTION.UseMax)
            {
                sums[idx] = Math.max(sums[idx], z);
            }
            else
            {
                sums[idx] += z;
            }
            counts[idx]++;
        }

        // The enclosing-triangle lookup below needs triangles, so the source is triangulated first
        // when it has none.
        if (!source.areTrianglesMade())
        {
            source.triangulate(false, null, cancel);
        }
        List<ITINPoint> points = new ArrayList<>(columns * rows);
        LatLonPoint centreLL = new LatLonPoint();
        for (int row = 0; row < rows; row++)
        {
            // Checked once per row. Cancelling discards the partial grid and returns null.
            if (cancel != null && cancel.get())
            {
                return null;
            }
            for (int col = 0; col < columns; col++)
            {
                int idx = row * columns + col;
                double x = (col0 + col + 0.5) * SHG_CELL_METERS, y = (row0 + row + 0.5) * SHG_CELL_METERS;
                shg.XYToLL(x, y, centreLL);
                double z = Double.NaN;
                if (counts[idx] > 0)
                {
                    // Only the averaging actions divide. For the two points 2 and 4 in one cell,
                    // Average gives 3, UseMax gives 4 and UseMin gives 2.
                    boolean averaged = action == ITINGrid.COINCIDENTPOINTACTION.Average || action == ITINGrid.COINCIDENTPOINTACTION.AverageButIgnoreZero;
                    z = averaged ? sums[idx] / counts[idx] : sums[idx];
                }
                else
                {
                    // A negative index means no source triangle encloses the cell centre, so z
                    // stays NaN.
                    int tri = source.getEnclosingTriangleIndex(centreLL, 0);
                    if (tri >= 0)
                    {
                        z = source.getTriangles().get(tri).calculateZValue(source, centreLL.getXY(source.getTINMetaData().getStorageToLLConverter()),
                                                                            source.getTINMetaData().getStorageToLLConverter());
                    }
                }
                // Points are added row by row and column by column within each row. This matches
                // the order that setTinPoints expects for the given column and row counts.
                TINPoint pt = new TINPoint(centreLL.getLon(), centreLL.getLat(), z);
                pt.setPointStatus(Double.isNaN(z) ? ITINPoint.POINTSTATUS.Missing : ITINPoint.POINTSTATUS.Active);
                points.add(pt);
            }
        }
        DefaultTINGrid grid = new DefaultTINGrid(md);
        grid.setTinPoints(points, columns, rows, false, false, shg);
        grid.setGridZUnits(source.getGridZUnits());
        md.updateMetaDataFromGrid(grid);
        md.updateColumnAndRowCounts();
        return grid;
    }

    /**
     * Metadata of a grid made here.
     */
    static class ShgMetaData extends TRNMetaDataBase
    {
        ShgMetaData()
        {
        }

        ShgMetaData(ShgMetaData source)
        {
            super(source);
        }

        /**
         * Clones through the copy constructor, so the copy is still a ShgMetaData.
         */
        @Override
        public ITINMetaData clone()
        {
            return new ShgMetaData(this);
        }
    }
}
