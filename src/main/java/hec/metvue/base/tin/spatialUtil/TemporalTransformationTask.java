/*
 * Reads every input TIN and its interval weights first, then walks the output identifiers that the
 * settings derive from the first input. For each output interval, transform combines the TINs that
 * cover it onto the layout of the first such TIN, and the result is written. Any unreadable input
 * ends the run before anything is written, while a failed write only adds errors and the loop goes
 * on. Results are reported through getWrittenTinObjects and getErrors, both reset at the start of
 * each run.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.heclib.dss.DssDataType;
import hec.metvue.base.tin.io.TinIo;
import hec.metvue.base.tin.util.TinWriteObject;
import hec.metvue.util.interfaces.prefs.ITemporalTINTransformationSettings;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.util.ErrorMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.logging.Level;

/**
 * Spreads TINs over the output intervals of the temporal TIN transformation settings and writes
 * a TIN of each interval through the write settings chosen. Each input TIN's span is split into
 * output intervals weighed by the pattern its length has in the transformation set (every other
 * TIN's weights reversed when alternating); an output interval takes, point by point, the weighed
 * share of the TINs it covers: their sum as a cumulative value, their time-weighted mean as an
 * average, their largest or smallest value, or at an instant the value of the TIN holding it.
 */
public class TemporalTransformationTask extends TaskSupport
{
    private final LogSourceIdentifier _descriptiveName;
    private final List<ITINIdentifier> _inputs;
    private final ITemporalTINTransformationSettings _settings;
    private final TinWriteObject _tinWriteObject;
    private final WriteConstraints _writeConstraints;
    /**
     * Filled by run with each output written successfully, in output order.
     */
    private final List<ITINIdentifier> _written = new ArrayList<>();

    /**
     * @param inputs the TINs to transform, in time order
     */
    public TemporalTransformationTask(LogSourceIdentifier descriptiveName, List<ITINIdentifier> inputs, ITemporalTINTransformationSettings settings,
            TinWriteObject tinWriteObject, WriteConstraints writeConstraints)
    {
        _descriptiveName = descriptiveName;
        _inputs = inputs;
        _settings = settings;
        _tinWriteObject = tinWriteObject;
        _writeConstraints = writeConstraints;
    }

    /**
     * @return the TINs written by the last run
     */
    public List<ITINIdentifier> getWrittenTinObjects()
    {
        return _written;
    }

    @Override
    public void run()
    {
        _errors.clear();
        _written.clear();
        // Only one message is recorded, checked in this order: no inputs, then no write settings,
        // then no positive output interval.
        if (_inputs.isEmpty() || _tinWriteObject == null || _settings.getOutputTimeInterval() <= 0)
        {
            _errors.add(new ErrorMessage(Level.SEVERE, _inputs.isEmpty() ? "No TIN to transform" : _tinWriteObject == null
                    ? "No write settings to save the TINs with" : "No output interval"));
            return;
        }
        try
        {
            List<ITINGrid> grids = new ArrayList<>();
            List<NavigableMap<Date, Double>> weights = new ArrayList<>();
            for (int s = 0; s < _inputs.size(); s++)
            {
                ITINGrid grid = readTin(TinIo.getTinReadOptions(_descriptiveName, null, false, false, null), _inputs.get(s));
                if (grid == null)
                {
                    // readTin has already recorded why, so the run ends with nothing written.
                    return;
                }
                grids.add(grid);
                // The input's position is passed because alternation reverses the weights of every
                // second input, so input order matters.
                weights.add(weights(grid, s));
            }
            DssDataType type = _settings.getOutputDataType();
            // Instantaneous types take the value of a single TIN at the interval start instead of
            // combining weighted shares.
            boolean instant = type == DssDataType.INST_VAL || type == DssDataType.INST_CUM;
            // A write-time zone override wins; otherwise the first TIN's encoding zone is used,
            // which requires that TIN to have a header.
            TimeZone tz = _writeConstraints == null || _writeConstraints.getTzOverrideForWrite() == null
                    ? grids.get(0).getTINMetaData().getTimezoneOfDataEncoding() : _writeConstraints.getTzOverrideForWrite();
            List<ITINIdentifier> outputs = _settings.getOutputIdentifiers(_tinWriteObject.writeSettings, _inputs.get(0), tz, instant);
            for (int k = 0; k < outputs.size(); k++)
            {
                ITINIdentifier output = outputs.get(k);
                // On cancellation the outputs written so far stay in _written.
                if (progress("Temporal Transformation", k + 1, outputs.size(), "Writing " + output))
                {
                    return;
                }
                ITINGrid grid = transform(grids, weights, output.getTinTimespan().getStartDate(), output.getTinTimespan().getEndDate(), type, instant);
                // An interval no TIN covers gives null and is skipped without an error.
                if (grid != null && TinIo.writeTINObject(_tinWriteObject.provider, _tinWriteObject.writeTarget, grid, output, _writeConstraints, _errors))
                {
                    _written.add(output);
                }
            }
        }
        catch (Exception ex)
        {
            _errors.add(new ErrorMessage(Level.SEVERE, "Unable to transform the TINs: " + ex.getMessage(), ex));
        }
    }

    /**
     * The weight of each output interval of the TIN's span, reversed for every other TIN when
     * alternating.
     */
    private NavigableMap<Date, Double> weights(ITINGrid grid, int index)
    {
        Date beg = grid.getTINMetaData().getImageBegTime();
        Date end = grid.getTINMetaData().getImageEndTime();
        // A TIN without both times gets no weights, so it never covers an interval of a period
        // type.
        NavigableMap<Date, Double> weights = beg == null || end == null ? new TreeMap<>() : _settings.getTransformationWeights(beg, end);
        if (_settings.isAlternating() && index % 2 == 1)
        {
            // Keys stay and only the values are reversed, e.g. 0.2, 0.3, 0.5 become 0.5, 0.3, 0.2
            // on the second, fourth and later inputs.
            List<Double> values = new ArrayList<>(weights.values());
            Collections.reverse(values);
            int v = 0;
            for (Map.Entry<Date, Double> entry : weights.entrySet())
            {
                entry.setValue(values.get(v++));
            }
        }
        return weights;
    }

    /**
     * @return the TIN of the output interval from beg to end, or null when no TIN covers it
     */
    private ITINGrid transform(List<ITINGrid> grids, List<NavigableMap<Date, Double>> weights, Date beg, Date end, DssDataType type, boolean instant)
            throws Exception
    {
        ITINGrid result = null;
        double[] values = null;
        for (int s = 0; s < grids.size(); s++)
        {
            ITINGrid grid = grids.get(s);
            Date tinBeg = grid.getTINMetaData().getImageBegTime();
            Date tinEnd = grid.getTINMetaData().getImageEndTime();
            double weight = 0.0;
            boolean covered;
            if (instant)
            {
                // the last TIN whose span holds the instant
                covered = tinBeg != null && tinEnd != null && !beg.before(tinBeg) && !beg.after(tinEnd);
                weight = 1.0;
            }
            else
            {
                // Only weights keyed from beg inclusive to end exclusive belong to this interval,
                // so a weight keyed exactly at end goes to the next one.
                NavigableMap<Date, Double> share = weights.get(s).subMap(beg, true, end, false);
                covered = !share.isEmpty();
                for (double w : share.values())
                {
                    weight += w;
                }
                // For a 6-hour TIN split into six 1-hour intervals of weight 1/6, a cumulative
                // interval gets 1/6 of the total, while an average gets 1/6 * 6/1 = 1 and so keeps
                // the TIN's level.
                if (type != DssDataType.PER_CUM && covered)
                {
                    // an average keeps its level: the share of the TIN's span over the interval's
                    weight *= (tinEnd.getTime() - tinBeg.getTime()) / (double) (end.getTime() - beg.getTime());
                }
            }
            if (!covered)
            {
                continue;
            }
            if (result == null)
            {
                // The first covering TIN sets the output layout; later TINs are matched to its
                // points through valueAt.
                result = grid.clone(grid, 0, true, false, false, null);
                values = new double[result.getTinPoints().size()];
                // Maximum starts from the lowest finite double and minimum from the highest, so
                // the first real value always replaces the start; sums start at zero.
                java.util.Arrays.fill(values, type == DssDataType.PER_MAX ? -Double.MAX_VALUE : type == DssDataType.PER_MIN ? Double.MAX_VALUE : 0.0);
            }
            for (int p = 0; p < values.length; p++)
            {
                double z = valueAt(grid, result.getTinPoints().get(p), p, values.length);
                if (Double.isNaN(z))
                {
                    continue;
                }
                // Maximum and minimum ignore weight and take every covering TIN in full.
                if (type == DssDataType.PER_MAX)
                {
                    values[p] = Math.max(values[p], z);
                }
                else if (type == DssDataType.PER_MIN)
                {
                    values[p] = Math.min(values[p], z);
                }
                else if (instant)
                {
                    values[p] = z;
                }
                else
                {
                    values[p] += z * weight;
                }
            }
        }
        if (result == null)
        {
            return null;
        }
        // Only points active in the cloned layout receive the combined value; others keep the
        // clone's z.
        for (int p = 0; p < values.length; p++)
        {
            if (result.getTinPoints().get(p).getPointStatus() == ITINPoint.POINTSTATUS.Active)
            {
                result.setTinPointZForPoint(p, values[p]);
            }
        }
        // New Date objects keep the result from sharing the output identifier's dates.
        result.getTINMetaData().setImageBegTime(new Date(beg.getTime()));
        result.getTINMetaData().setImageEndTime(new Date(end.getTime()));
        result.getTINMetaData().setDssDataType(type);
        return result;
    }

    /**
     * The grid's value at the point: by its index when the grid has as many points, else at the
     * same place; NaN where it has none or its point is not active.
     */
    private static double valueAt(ITINGrid grid, ITINPoint pt, int index, int count)
    {
        // An equal point count is taken to mean the same layout, so points are matched by index
        // without checking position.
        int idx = grid.getTinPoints().size() == count ? index : grid.getClosestPointIndexOnTin(pt, true, null, null);
        // With a different count, the closest point counts only when it lies exactly at the same
        // place and is active.
        if (idx < 0 || (grid.getTinPoints().size() != count && !grid.getTinPoints().get(idx).isPointEqual(pt))
                || grid.getTinPoints().get(idx).getPointStatus() != ITINPoint.POINTSTATUS.Active)
        {
            return Double.NaN;
        }
        return grid.getTinPointZForPoint(idx);
    }
}
