/*
 * Pushes the edits made on a composite TIN back into each source TIN. The run reads every source
 * with the same read options and rebuilds the unedited composite from them through AddTin. It then
 * compares that composite point by point with the edited grid held by the TinEditor. Each source
 * is adjusted and written before the next one starts, so a cancel or failure part way leaves the
 * earlier ones written. Errors go to the list kept by TaskSupport, which getErrorMessages hands
 * out.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.metvue.base.tin.io.TinIo;
import hec.metvue.base.tin.util.TinWriteObject;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.interfaces.prefs.IAggregationOptions;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINGrid.COINCIDENTPOINTACTION;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.util.ErrorMessage;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.logging.Level;

/**
 * Hands the edits made to a composite TIN back to the TINs it was aggregated from. Where the data
 * accumulate (the aggregation sums them) each TIN's value is scaled by the ratio of the edited to
 * the original composite; otherwise each value is shifted by the change of the composite. Each
 * TIN is then written: to its target identifier, or through the write settings chosen, its times
 * shifted as asked.
 */
public class DisaggregateTask extends TaskSupport
{
    private final LogSourceIdentifier _descriptiveName;
    private final TinEditor _tinEditor;
    private final boolean _triangulate;
    /**
     * _sources and _targets are matched by index: the source at index s is written to the target
     * at index s.
     */
    private final ITINIdentifier[] _sources;
    private final ITINIdentifier[] _targets;
    private final String _zUnits;
    private final ReadConstraints _readConstraints;
    private final boolean _makeContigs;
    private final ICoordinateConversion _converter;
    private final IAggregationOptions _aggregationOptions;
    private final TinWriteObject _tinWriteObject;
    private final WriteConstraints _writeConstraints;
    private final long _timeShift;

    /**
     * @param targets where each source TIN goes, by index; null entries are filled with temporary
     *        TIN files
     */
    public DisaggregateTask(LogSourceIdentifier descriptiveName, TinEditor tinEditor, boolean triangulate, ITINIdentifier[] sources,
            ITINIdentifier[] targets, String zUnits, ReadConstraints readConstraints, boolean makeContigs, ICoordinateConversion converter,
            IAggregationOptions aggregationOptions)
    {
        // With no write object, no write constraints and no time shift, each TIN goes to its
        // target or, where that entry is null, to a new temporary file.
        this(descriptiveName, tinEditor, triangulate, sources, targets, zUnits, readConstraints, makeContigs, converter, aggregationOptions, null, null, 0L);
    }

    /**
     * @param tinWriteObject with no targets, the provider and settings each TIN is written with
     * @param timeShift milliseconds added to the times of each TIN written
     */
    public DisaggregateTask(LogSourceIdentifier descriptiveName, TinEditor tinEditor, boolean triangulate, ITINIdentifier[] sources,
            ITINIdentifier[] targets, String zUnits, ReadConstraints readConstraints, boolean makeContigs, ICoordinateConversion converter,
            IAggregationOptions aggregationOptions, TinWriteObject tinWriteObject, WriteConstraints writeConstraints, long timeShift)
    {
        _descriptiveName = descriptiveName;
        _tinEditor = tinEditor;
        _triangulate = triangulate;
        _sources = sources;
        _targets = targets;
        _zUnits = zUnits;
        _readConstraints = readConstraints;
        _makeContigs = makeContigs;
        _converter = converter;
        _aggregationOptions = aggregationOptions;
        _tinWriteObject = tinWriteObject;
        _writeConstraints = writeConstraints;
        _timeShift = timeShift;
    }

    /**
     * Returns the task's own list, not a copy; run clears it at its start, so read it once run has
     * ended.
     */
    public List<ErrorMessage> getErrorMessages()
    {
        return _errors;
    }

    @Override
    public void run()
    {
        _errors.clear();
        try
        {
            ITINGrid edited = _tinEditor.getTinGrid();
            List<ITINGrid> grids = new ArrayList<>();
            List<Map.Entry<Date, TinEntry>> entries = new ArrayList<>();
            for (int s = 0; s < _sources.length; s++)
            {
                // A source that cannot be read ends the run before the composite is rebuilt or any
                // TIN is written.
                ITINGrid grid = readTin(TinIo.getTinReadOptions(_descriptiveName, _zUnits, _makeContigs, _triangulate, _readConstraints), _sources[s]);
                if (grid == null)
                {
                    return;
                }
                grids.add(grid);
                // Each entry pairs a source's begin time with its identifier and metadata; the
                // list feeds the rebuild of the composite below.
                entries.add(new AbstractMap.SimpleEntry<>(grid.getTINMetaData().getImageBegTime(), new TinEntry(_sources[s], grid.getTINMetaData())));
            }
            // Rebuilds the composite from the unedited sources with the same options and
            // converter, giving the values before the edit to compare against.
            ITINGrid original = new AddTin(_descriptiveName).adjustTinImageAggregation(null, new TreeMap<>(), entries, _readConstraints, _converter, _aggregationOptions);
            // action falls back to Aggregate, so with no options or no data type the change is
            // shared out by ratio.
            boolean accumulates = action(edited) == COINCIDENTPOINTACTION.Aggregate;
            for (int s = 0; s < grids.size(); s++)
            {
                // A true return from progress ends the run; sources already handled stay written.
                if (progress("Disaggregate", s + 1, grids.size(), "Disaggregating " + _sources[s]))
                {
                    return;
                }
                ITINGrid grid = grids.get(s);
                for (int p = 0; p < grid.getTinPoints().size(); p++)
                {
                    ITINPoint pt = grid.getTinPoints().get(p);
                    if (pt.getPointStatus() != ITINPoint.POINTSTATUS.Active)
                    {
                        continue;
                    }
                    // before and after come from the composites' points that coincide with this
                    // source point; where either composite has none, or the edit left the value
                    // alone, the point keeps its z.
                    double before = valueAt(original, pt);
                    double after = valueAt(edited, pt);
                    if (Double.isNaN(before) || Double.isNaN(after) || before == after)
                    {
                        continue;
                    }
                    double z = pt.getZ();
                    if (accumulates)
                    {
                        // Ratio share: sources of 2 and 3 make a composite of 5; edited to 10,
                        // they become 2*10/5 = 4 and 3*10/5 = 6. Where the composite was 0, every
                        // source takes an equal part, 10/2 = 5 each with two sources.
                        z = before == 0 ? after / grids.size() : z * after / before;
                    }
                    else
                    {
                        // Shift: a composite edited from 5 to 7 raises every source point there by
                        // 2.
                        z += after - before;
                    }
                    grid.setTinPointZForPoint(p, z);
                }
                write(s, grid);
            }
        }
        catch (Exception ex)
        {
            _errors.add(new ErrorMessage(Level.SEVERE, "Unable to disaggregate the TIN: " + ex.getMessage(), ex));
        }
    }

    /**
     * Looks the action up by the edited grid's data type; a null grid, metadata, options, data
     * type or looked-up action all give Aggregate.
     */
    private COINCIDENTPOINTACTION action(ITINGrid grid)
    {
        String dataType = grid == null || grid.getTINMetaData() == null ? null : grid.getTINMetaData().getDataType();
        COINCIDENTPOINTACTION action = _aggregationOptions == null || dataType == null ? null : _aggregationOptions.getAggregationOptionForData(dataType);
        return action == null ? COINCIDENTPOINTACTION.Aggregate : action;
    }

    /**
     * The value of the grid's point at the same place, or NaN where the grid has none.
     */
    private static double valueAt(ITINGrid grid, ITINPoint pt)
    {
        // A negative index, or a nearest point that is not equal to pt, gives NaN, so a merely
        // close point never lends its value.
        int idx = grid.getClosestPointIndexOnTin(pt, true, null, null);
        if (idx < 0 || !grid.getTinPoints().get(idx).isPointEqual(pt))
        {
            return Double.NaN;
        }
        return grid.getTinPoints().get(idx).getZ();
    }

    private void write(int index, ITINGrid grid) throws Exception
    {
        Date beg = grid.getTINMetaData().getImageBegTime();
        Date end = grid.getTINMetaData().getImageEndTime();
        // The shift changes the grid's own metadata, so the written TIN carries the shifted times;
        // the shifted beg and end also name the storage below. A shift of 3600000 moves both times
        // by one hour.
        if (_timeShift != 0L)
        {
            beg = new Date(beg.getTime() + _timeShift);
            end = new Date(end.getTime() + _timeShift);
            grid.getTINMetaData().setImageBegTime(beg);
            grid.getTINMetaData().setImageEndTime(end);
        }
        // Order of choice: an explicit target, then the write object's settings, then a temporary
        // file; with no targets array and no write object, nothing is written.
        if (_targets != null && _targets[index] != null)
        {
            TinIo.writeTINObject(null, null, grid, _targets[index], _writeConstraints, _errors);
        }
        else if (_tinWriteObject != null)
        {
            // The write constraints' time zone override wins over the time zone the data were
            // encoded in.
            TimeZone tz = _writeConstraints == null || _writeConstraints.getTzOverrideForWrite() == null
                    ? grid.getTINMetaData().getTimezoneOfDataEncoding() : _writeConstraints.getTzOverrideForWrite();
            ITINIdentifier storage = _tinWriteObject.writeSettings.getDiscreteTinStorageObject(_sources[index], beg, end, 0, index, tz);
            TinIo.writeTINObject(_tinWriteObject.provider, _tinWriteObject.writeTarget, grid, storage, _writeConstraints, _errors);
        }
        else if (_targets != null)
        {
            // The file is deleted when the JVM exits; its identifier is stored back into the
            // targets array the caller passed in.
            java.io.File file = java.io.File.createTempFile("disaggregate", ".tin");
            file.deleteOnExit();
            _targets[index] = new hec.metvue.util.ioprovider.TinFileObject(file, beg, end);
            TinIo.writeTINObject(null, null, grid, _targets[index], _writeConstraints, _errors);
        }
    }
}
