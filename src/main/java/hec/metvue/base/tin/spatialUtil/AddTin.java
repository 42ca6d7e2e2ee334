/*
 * Reads TIN headers or whole grids through TinIo and combines them. mergeTinGrids works pairwise
 * on grids already in memory, addTinFilesSpatially merges whole files at once, and
 * adjustTinImageAggregation folds time steps together, averaging through a second grid of counts.
 * Each read after the first asks for the Z units of the one before, so later TINs match the first.
 * One cancel flag is checked between reads and handed to projection and triangulation.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.metvue.base.tin.io.TinIo;
import hec.metvue.base.tin.primitives.DefaultTINGrid;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.util.ErrorMessage;
import hec.metvue.util.util.UNITFAMILY;

import hec.metvue.util.interfaces.prefs.IAggregationOptions;
import hec.metvue.util.interfaces.tin.ITINGrid.COINCIDENTPOINTACTION;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.util.DateRange;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Combines several TINs into one grid by their locations.
 */
public class AddTin
{
    /** Which points of the combined TINs the result keeps */
    public enum TRNCombineOption
    {
        /** every point of every TIN */
        Union,
        /** the points that lie within the extents of every TIN */
        Intersection
    }

    private final LogSourceIdentifier _descriptiveName;
    /**
     * Shared by every method of an instance and never reset automatically. After a cancel, each
     * later call stops early until cancelTask(false) clears it.
     */
    private final AtomicBoolean _cancel = new AtomicBoolean();

    public AddTin(LogSourceIdentifier descriptiveName)
    {
        _descriptiveName = descriptiveName;
    }

    /**
     * @param threadCount the threads a combination may use; the TINs are read one after another
     */
    public AddTin(LogSourceIdentifier descriptiveName, int threadCount)
    {
        this(descriptiveName);
    }

    /**
     * Stops a combination under way, or with false only clears the flag so the next one runs.
     */
    public void cancelTask(boolean cancel)
    {
        _cancel.set(cancel);
    }

    /**
     * Reads the header of each TIN. A TIN whose header can't be read is left out.
     */
    public List<MetaTin> gatherHeaders(ITINIdentifier[] identifiers, boolean skipErrors, ReadConstraints constraints) throws Exception
    {
        List<MetaTin> ret = new ArrayList<>();
        for (ITINIdentifier identifier : identifiers)
        {
            // A cancel returns the headers gathered so far rather than failing.
            if (_cancel.get())
            {
                break;
            }
            List<ErrorMessage> messages = new ArrayList<>();
            ITINMetaData header = null;
            try
            {
                header = TinIo.readTINHeader(TinIo.getTinReadOptions(_descriptiveName, null, false, false, constraints), identifier, messages);
            }
            catch (Exception ex)
            {
                // With skipErrors the exception is dropped and the TIN left out, the same as when
                // the reader returns no header.
                if (!skipErrors)
                {
                    throw ex;
                }
            }
            if (header != null)
            {
                ret.add(new MetaTin(identifier, header));
            }
        }
        return ret;
    }

    /**
     * Groups the TINs by their time span, in time order.
     */
    public static Map<DateRange, List<MetaTin>> groupTinsByTime(List<MetaTin> tins)
    {
        // The TreeMap orders spans by DateRange's own comparison. TINs whose spans compare equal
        // share one list, in input order.
        Map<DateRange, List<MetaTin>> ret = new TreeMap<>();
        for (MetaTin tin : tins)
        {
            DateRange range = new DateRange(tin.header.getImageBegTime(), tin.header.getImageEndTime());
            ret.computeIfAbsent(range, k -> new ArrayList<>()).add(tin);
        }
        return ret;
    }

    /**
     * Combines two grids: where their points coincide the values are combined by the action;
     * the combine option decides which other points the result keeps. The first grid is left as
     * it was; a null first grid gives a copy of the second.
     */
    public ITINGrid mergeTinGrids(ITINGrid first, ITINGrid second, boolean triangulate, COINCIDENTPOINTACTION action,
            TRNCombineOption combineOption, ICoordinateConversion converter) throws Exception
    {
        if (second == null)
        {
            // This returns the first grid itself, not a copy.
            return first;
        }
        if (first == null)
        {
            return second.clone(second, 0, true, triangulate, false, converter);
        }
        // Works on a copy so the first grid stays unchanged. The projection writes second's values
        // into the copy's coincident points using the action.
        ITINGrid result = first.clone(first, 0, true, false, false, converter);
        result.projectTinPointsOntoThisGrid(second.getTinPoints(), null, action, converter, _cancel);
        if (combineOption == TRNCombineOption.Union)
        {
            // Each of second's points is added, cloned, only if no point already in the list is
            // equal. Since the list grows as points are added, duplicates within second also
            // collapse to one.
            List<ITINPoint> points = new ArrayList<>(result.getTinPoints());
            for (ITINPoint pt : second.getTinPoints())
            {
                boolean present = false;
                for (ITINPoint own : points)
                {
                    if (own.isPointEqual(pt))
                    {
                        present = true;
                        break;
                    }
                }
                if (!present)
                {
                    points.add(pt.clone());
                }
            }
            result.setTinPoints(points, false, false);
        }
        else
        {
            // The result's points all come from first, so points only second has can never survive
            // an intersection. The first grid's points are kept only where they lie inside both
            // hull extents.
            List<ITINPoint> points = new ArrayList<>();
            for (ITINPoint pt : result.getTinPoints())
            {
                if (isInAll(java.util.Arrays.asList(first, second), pt))
                {
                    points.add(pt);
                }
            }
            result.setTinPoints(points, false, false);
        }
        if (triangulate)
        {
            result.triangulate(false, converter, _cancel);
        }
        return result;
    }

    /**
     * Aggregates the TINs of the new entries in time into one grid. Each later TIN is combined
     * with the ones before it by the option set for its data type (sums for accumulating data,
     * averages for the rest). Returns null when no TIN could be read or the task was cancelled.
     *
     * @param currentGrid the grid aggregated from the existing entries, which the new ones replace
     */
    public ITINGrid adjustTinImageAggregation(ITINGrid currentGrid, TreeMap<Date, TinEntry> existing,
            List<Map.Entry<Date, TinEntry>> newEntries, ReadConstraints constraints, ICoordinateConversion converter,
            IAggregationOptions aggregationOptions) throws Exception
    {
        ITINGrid result = null;
        ITINGrid counts = null;
        // zUnits carries the units of the last grid read into the next read. counts stays null
        // until an averaging step appears.
        String zUnits = null;
        for (Map.Entry<Date, TinEntry> entry : newEntries)
        {
            if (_cancel.get())
            {
                return null;
            }
            Map<ITINIdentifier, List<ErrorMessage>> errors = new HashMap<>();
            ITINGrid grid = TinIo.readTINObject(TinIo.getTinReadOptions(_descriptiveName, zUnits, false, false, constraints),
                    entry.getValue().identifier, null, errors, _cancel);
            if (grid == null)
            {
                // An unreadable step is skipped without affecting the sums or counts.
                continue;
            }
            zUnits = grid.getGridZUnits();
            COINCIDENTPOINTACTION action = COINCIDENTPOINTACTION.Aggregate;
            String dataType = grid.getTINMetaData() == null ? null : grid.getTINMetaData().getDataType();
            if (aggregationOptions != null && dataType != null && aggregationOptions.getAggregationOptionForData(dataType) != null)
            {
                action = aggregationOptions.getAggregationOptionForData(dataType);
            }
            if (result != null && result.getTINMetaData() != null && grid.getTINMetaData() != null)
            {
                // The running result's end time moves to this step's end before the step is merged
                // in.
                result.getTINMetaData().setImageEndTime(grid.getTINMetaData().getImageEndTime());
            }
            if (action == COINCIDENTPOINTACTION.Average || action == COINCIDENTPOINTACTION.AverageButIgnoreZero)
            {
                // an average over the steps is their sum over the number of steps with a value at each point
                ITINGrid ones = grid.clone(grid, 0, true, false, false, converter);
                for (ITINPoint pt : ones.getTinPoints())
                {
                    // Each point counts 1, or 0 for a zero value under AverageButIgnoreZero. For
                    // example, values 2, 0 and 4 sum to 6 and divide by 2 to give 3 when zeros are
                    // ignored, or by 3 to give 2 under Average.
                    pt.setZ(action == COINCIDENTPOINTACTION.AverageButIgnoreZero && pt.getZ() == 0 ? 0 : 1);
                }
                counts = mergeTinGrids(counts, ones, false, COINCIDENTPOINTACTION.Aggregate, TRNCombineOption.Union, converter);
            }
            // Once counts exists, values are only summed here; the division happens after the
            // loop.
            result = mergeTinGrids(result, grid, false, counts == null ? action : COINCIDENTPOINTACTION.Aggregate, TRNCombineOption.Union, converter);
        }
        for (int i = 0; counts != null && i < result.getTinPoints().size(); i++)
        {
            ITINPoint pt = result.getTinPoints().get(i);
            // Relies on result and counts listing their points in the same order. Math.max(1, ...)
            // keeps a point whose count is 0 from dividing by zero, leaving its sum as it is.
            pt.setZ(pt.getZ() / Math.max(1, counts.getTinPoints().get(i).getZ()));
        }
        if (result != null)
        {
            // Triangulates once, after all steps, since every merge above asks for no
            // triangulation.
            result.triangulate(false, converter, _cancel);
        }
        return result;
    }

    /**
     * Reads each TIN, the later ones in the Z units of the first, and puts the points the
     * combine option keeps into one new grid with the metadata of the first. Returns null when no
     * TIN could be read.
     *
     * @param unitSystem the unit system of the workspace; the Z units follow the first TIN
     */
    public ITINGrid addTinFilesSpatially(ITINIdentifier[] identifiers, UNITFAMILY unitSystem, boolean makeContigs,
            boolean triangulate, TRNCombineOption combineOption, ReadConstraints constraints,
            ICoordinateConversion converter, boolean allowMultithread) throws Exception
    {
        List<ITINGrid> grids = new ArrayList<>();
        String zUnits = null;
        for (ITINIdentifier identifier : identifiers)
        {
            Map<ITINIdentifier, List<ErrorMessage>> errors = new HashMap<>();
            ITINGrid grid = TinIo.readTINObject(TinIo.getTinReadOptions(_descriptiveName, zUnits, false, false, constraints),
                    identifier, null, errors, _cancel);
            if (_cancel.get())
            {
                // A cancel during any read discards the grids already read.
                return null;
            }
            if (grid != null)
            {
                zUnits = grid.getGridZUnits();
                grids.add(grid);
            }
        }
        if (grids.isEmpty())
        {
            return null;
        }
        List<ITINPoint> points = new ArrayList<>();
        for (ITINGrid grid : grids)
        {
            for (ITINPoint pt : grid.getTinPoints())
            {
                // Union keeps every point of every grid, duplicates included, without the equality
                // check mergeTinGrids does. Intersection keeps a point only if it lies within
                // every grid's hull extent.
                if (combineOption == TRNCombineOption.Union || isInAll(grids, pt))
                {
                    points.add(pt.clone());
                }
            }
        }
        ITINGrid first = grids.get(0);
        // Cloning the first grid's metadata lets the grid type change below without touching the
        // first grid.
        DefaultTINGrid result = new DefaultTINGrid(first.getTINMetaData() == null ? null : first.getTINMetaData().clone());
        result.setGridZUnits(zUnits);
        // Only a single grid whose points all survived keeps its column and row layout. Dropping
        // any point makes the count disagree, and the points are then stored as a plain list.
        if (grids.size() == 1 && first instanceof ITRNGrid
                && ((ITRNGrid) first).getNumberOfColumns() * ((ITRNGrid) first).getNumberOfRows() == points.size())
        {
            result.setTinPoints(points, ((ITRNGrid) first).getNumberOfColumns(), ((ITRNGrid) first).getNumberOfRows(), false, false, converter);
        }
        else
        {
            result.setTinPoints(points, false, false);
            if (result.getTINMetaData() != null && grids.size() > 1)
            {
                // the points of several grids are no one grid of rows and columns
                result.getTINMetaData().setGridType(ITINGrid.GridType.tin);
            }
        }
        if (triangulate)
        {
            result.triangulate(allowMultithread, converter, _cancel);
        }
        if (makeContigs)
        {
            result.makeContigs(converter, _cancel);
        }
        return result;
    }

    private static boolean isInAll(List<ITINGrid> grids, ITINPoint pt)
    {
        for (ITINGrid grid : grids)
        {
            MinMaxBoxLL box = grid.getHullExtentLL();
            // A grid without a hull box is treated as containing every point, and an empty list
            // accepts any point.
            if (box != null && !box.contains(pt.getLon(), pt.getLat()))
            {
                return false;
            }
        }
        return true;
    }
}
