/*
 * Turns the TINs to read into the identifiers actually to be read, aggregating as the read
 * settings ask. run gathers the headers, groups them by time span or keeps one group, and merges
 * each group of two or more TINs with AddTin. Each merged grid is written to a temporary TIN file.
 * Failures and write messages go to the inherited error list.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.metvue.base.tin.io.TinIo;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings.AggregationType;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.util.DateRange;
import hec.metvue.util.util.ErrorMessage;
import hec.metvue.util.util.ProgressDialog;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * Aggregates the TINs to read as the read settings ask: spatially, all of them into one grid;
 * temporally, each TIN on its own in time order; both, the TINs of each time span into one grid.
 * A combined grid is written to a temporary TIN file, whose identifier takes the place of the
 * TINs it holds.
 */
public class AggregateTask extends TaskSupport
{
    private final AggregationType _aggregationType;
    private final List<ITINIdentifier> _identifiers;
    private final ReadConstraints _readConstraints;
    private final boolean _showProgress;
    private final boolean _suppressUI;
    private final Window _owner;
    private final List<ITINIdentifier> _results = new ArrayList<>();

    /**
     * @param showProgress show a progress dialog while aggregating, unless the UI is suppressed or
     *        there is no window to show it over
     */
    public AggregateTask(AggregationType aggregationType, List<ITINIdentifier> identifiers, ReadConstraints readConstraints,
            boolean showProgress, boolean suppressUI, Window owner)
    {
        // A null aggregation type is treated as Temporal.
        _aggregationType = aggregationType == null ? AggregationType.Temporal : aggregationType;
        _identifiers = identifiers == null ? new ArrayList<>() : new ArrayList<>(identifiers);
        _readConstraints = readConstraints;
        _showProgress = showProgress;
        _suppressUI = suppressUI;
        _owner = owner;
    }

    /**
     * Aggregates, with a progress dialog when one was asked for, and returns when done.
     */
    public void doTask()
    {
        // With a dialog, this task is handed to it and shown; otherwise run is called directly on
        // the caller's thread.
        if (_showProgress && !_suppressUI && _owner != null)
        {
            ProgressDialog pd = new ProgressDialog(_owner, true, this);
            pd.setTitle("Aggregating TINs");
            pd.setLocationRelativeTo(_owner);
            pd.setVisible(true);
        }
        else
        {
            run();
        }
    }

    @Override
    public void run()
    {
        // Both lists are cleared so a task can run more than once.
        _results.clear();
        _errors.clear();
        // Without spatial aggregation, or with fewer than two TINs, the identifiers pass through
        // unchanged.
        if (!_aggregationType.isSpatial() || _identifiers.size() < 2)
        {
            _results.addAll(_identifiers);
            return;
        }
        AddTin addTin = new AddTin(null);
        try
        {
            // Unreadable headers are skipped, so those TINs end up in no group and no result.
            List<MetaTin> headers = addTin.gatherHeaders(_identifiers.toArray(new ITINIdentifier[0]), true, _readConstraints);
            List<List<MetaTin>> groups = new ArrayList<>();
            if (_aggregationType.isTemporal())
            {
                groups.addAll(AddTin.groupTinsByTime(headers).values());
            }
            else
            {
                groups.add(headers);
            }
            int index = 0;
            for (List<MetaTin> group : groups)
            {
                // When progress reports true the run stops, keeping the identifiers made so far.
                if (progress("Aggregate", ++index, groups.size(), "Aggregating group " + index + " of " + groups.size()))
                {
                    return;
                }
                _results.add(aggregate(addTin, group));
            }
        }
        catch (Exception ex)
        {
            // An exception ends the whole run; the groups finished before it stay in the results.
            _errors.add(new ErrorMessage(Level.SEVERE, "Unable to aggregate the TINs: " + ex.getMessage(), ex));
        }
    }

    private ITINIdentifier aggregate(AddTin addTin, List<MetaTin> group) throws Exception
    {
        if (group.size() == 1)
        {
            // A lone TIN needs no merge or temporary file.
            return group.get(0).identifier;
        }
        ITINIdentifier[] ids = new ITINIdentifier[group.size()];
        for (int i = 0; i < ids.length; i++)
        {
            ids[i] = group.get(i).identifier;
        }
        // Merges the group by union and triangulates it, with no contigs, no converter and a
        // single thread.
        ITINGrid grid = addTin.addTinFilesSpatially(ids, null, false, true, AddTin.TRNCombineOption.Union, _readConstraints, null, false);
        if (grid == null)
        {
            throw new IllegalStateException("None of the TINs of " + group.get(0).identifier + " could be read.");
        }
        File file = File.createTempFile("aggregate", ".tin");
        // The file is removed when the JVM exits, so the identifier only serves within this
        // process.
        file.deleteOnExit();
        // The merged grid's metadata is a copy of the first TIN's, so the span is the first TIN's
        // begin and end time.
        DateRange span = new DateRange(grid.getTINMetaData().getImageBegTime(), grid.getTINMetaData().getImageEndTime());
        TinFileObject target = new TinFileObject(file, span);
        TinIo.writeTINObject(null, null, grid, target, null, _errors);
        return target;
    }

    public List<ITINIdentifier> getResultantDataObjectsToRead()
    {
        return _results;
    }
}
