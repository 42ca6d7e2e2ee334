package hec.metvue.base.tin.spatialUtil;

import hec.metvue.base.tin.io.TinIo;
import hec.metvue.base.tin.primitives.DefaultTINGrid;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.util.ErrorMessage;
import hec.metvue.util.util.UNITFAMILY;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
    private final AtomicBoolean _cancel = new AtomicBoolean();

    public AddTin(LogSourceIdentifier descriptiveName)
    {
        _descriptiveName = descriptiveName;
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
                if (combineOption == TRNCombineOption.Union || isInAll(grids, pt))
                {
                    points.add(pt.clone());
                }
            }
        }
        ITINGrid first = grids.get(0);
        DefaultTINGrid result = new DefaultTINGrid(first.getTINMetaData() == null ? null : first.getTINMetaData().clone());
        result.setGridZUnits(zUnits);
        result.setTinPoints(points, false, false);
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
            if (box != null && !box.contains(pt.getLon(), pt.getLat()))
            {
                return false;
            }
        }
        return true;
    }
}
