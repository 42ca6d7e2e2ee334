/*
 * Reads every image, either through the provider or through TinIo, and sorts them by start time.
 * For each requested duration it sums each window of consecutive images into one TIN,
 * retriangulates it in the areal projection, and measures the area and volume above each isohyet.
 * run fills _results; getCurvesForScale groups them into one depth-ordered curve per duration, and
 * convertResultsToAreaMajor resamples them at given areas. tabulateResults writes the curves to
 * the private logger, the compute output, a text file and optionally a paired-data record. Errors
 * collect in _errors instead of being thrown, and closeLogFiles releases the handlers.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.heclib.dss.HecPairedData;
import hec.io.PairedDataContainer;
import hec.metvue.base.tin.io.TinIo;
import hec.metvue.client.interfaces.IDateTimeHelper.DURATIONCHOICES;
import hec.metvue.client.interfaces.IStatusChangeListener;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.IDiscreteImageProvider;
import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.MetVueComputeLogging;
import hec.metvue.util.interfaces.prefs.IDepthAreaDurationOptions.ComputationMethod;
import hec.metvue.util.interfaces.prefs.IDepthAreaDurationOptions.CurveCreationMethod;
import hec.metvue.util.interfaces.prefs.IDepthAreaDurationOptions.DepthAreaDurationOrder;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.util.ErrorMessage;

import java.awt.Window;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Depth-area-duration analysis of a storm given as a time series of TINs. For each duration the
 * images of every run of that length are summed; for each depth the area within which the sum
 * reaches it is measured in an equal-area projection. The curve of a duration is the envelope of
 * all runs (the largest area for each depth), or the run of largest volume.
 */
public class DepthAreaDurationTask extends TaskSupport
{
    /**
     * Names the output tab, and stands in for the session and map panel names when the listener is
     * not a map panel.
     */
    private static final String LOG_NAME = "Depth-Area-Duration";
    private final ITINIdentifier[] _images;
    private final IDiscreteImageProvider _discreteImageProvider;
    private final ReadConstraints _readConstraints;
    private final List<Double> _depths;
    private final List<Long> _durations;
    private final boolean _adjustDurationsToInterval;
    private final boolean _constrainDurations;
    private final CurveCreationMethod _curveCreationMethod;
    private final ICoordinateConversion _arealProjection;
    private final String _outputFile;
    private final TimeZone _timeZone;
    private final Logger _logger;
    /**
     * Only the handlers this task attached; closeLogFiles detaches and closes exactly these.
     */
    private final List<Handler> _handlers = new ArrayList<>();
    private List<DepthAreaDurationResult> _results;
    // the output tab the table is shown in, as the basin averages show theirs; null without one
    private PrintWriter _output;
    /**
     * When true, the tables reach the screen through the log handler, so tabulateResults does not
     * also print them to _output.
     */
    private final boolean _logToScreen;

    /**
     * @param images the storm's images; read through the discrete image provider when one is given
     * @param depths the isohyets the areas are measured at
     * @param durations the durations, in milliseconds; null for each run of 1 to all of the images
     * @param adjustDurationsToInterval round each duration to a whole number of images
     * @param constrainDurations leave out durations longer than the storm
     * @param arealProjection the equal-area projection the areas are measured in
     * @param computeInBackground unused: the task runs on the thread that runs it
     * @param logToFile write the log and the tables to the output file
     * @param dssVersion the record-file version results are written in
     * @param statusListener hears the progress, or null; a map panel names the output tab
     * @param computeLogging where the tables, and the log when logged to screen, are shown, or
     *        null for the console
     */
    public DepthAreaDurationTask(Window owner, ITINIdentifier[] images, IDiscreteImageProvider discreteImageProvider, ReadConstraints readConstraints,
            List<Double> depths, List<Long> durations, boolean adjustDurationsToInterval, boolean constrainDurations, ComputationMethod computationMethod,
            CurveCreationMethod curveCreationMethod, ICoordinateConversion arealProjection, boolean computeInBackground, boolean logToFile, String outputFile,
            Level logLevel, boolean logToScreen, TimeZone timeZone, Object dssVersion, IStatusChangeListener statusListener, MetVueComputeLogging computeLogging)
    {
        _images = images;
        _discreteImageProvider = discreteImageProvider;
        _readConstraints = readConstraints;
        // The depths are copied, so later changes to the caller's list do not affect the task; a
        // null list throws here.
        _depths = new ArrayList<>(depths);
        _durations = durations == null ? null : new ArrayList<>(durations);
        _adjustDurationsToInterval = adjustDurationsToInterval;
        _constrainDurations = constrainDurations;
        _curveCreationMethod = curveCreationMethod == null ? CurveCreationMethod.Envelope : curveCreationMethod;
        _arealProjection = arealProjection;
        // Without logToFile the output file is null, which also turns off the saved table file in
        // tabulateResults.
        _outputFile = logToFile ? outputFile : null;
        _timeZone = timeZone == null ? TimeZone.getTimeZone("UTC") : timeZone;
        // The identity hash gives each task its own logger with its own handlers and level.
        // Turning off parent handlers keeps records from also reaching the root console handler.
        _logger = Logger.getLogger(DepthAreaDurationTask.class.getName() + "." + System.identityHashCode(this));
        _logger.setUseParentHandlers(false);
        _logger.setLevel(logLevel == null ? Level.INFO : logLevel);
        try
        {
            if (_outputFile != null && !_outputFile.isEmpty())
            {
                // The second argument makes the log append to an existing file rather than
                // overwrite it.
                FileHandler fh = new FileHandler(_outputFile, true);
                fh.setFormatter(new SimpleFormatter());
                _handlers.add(fh);
            }
        }
        catch (IOException ex)
        {
            // A file that cannot be opened is recorded as a warning, and the task continues
            // without a file log.
            _errors.add(new ErrorMessage(Level.WARNING, "Unable to log to " + _outputFile + ": " + ex.getMessage()));
        }
        _logToScreen = logToScreen;
        if (computeLogging != null)
        {
            String session = statusListener instanceof IMapPanel ? ((IMapPanel) statusListener).getSessionName() : LOG_NAME;
            String mapPanel = statusListener instanceof IMapPanel ? ((IMapPanel) statusListener).getMapPanelName() : LOG_NAME;
            _output = computeLogging.getOutputWriter(session, mapPanel, LOG_NAME, false);
            if (logToScreen)
            {
                _handlers.add(computeLogging.getHandler(new SimpleFormatter(), session, mapPanel, LOG_NAME, true));
            }
        }
        else if (logToScreen)
        {
            _handlers.add(new ConsoleHandler());
        }
        for (Handler h : _handlers)
        {
            // Each handler gets the logger's level, so at FINE the run details reach the handlers
            // instead of being cut at their defaults, which is INFO for a ConsoleHandler.
            h.setLevel(_logger.getLevel());
            _logger.addHandler(h);
        }
        if (statusListener != null)
        {
            addStatusEventListener(statusListener);
        }
    }

    public Logger getPrivateLogger()
    {
        return _logger;
    }

    /**
     * A FileHandler keeps its file and lock file open until it is closed, so this is called once
     * the task and its tables are done.
     */
    public void closeLogFiles()
    {
        for (Handler h : _handlers)
        {
            _logger.removeHandler(h);
            h.close();
        }
        _handlers.clear();
    }

    /**
     * Logs up to the given number of the errors met.
     */
    public void tabulateErrors(int max)
    {
        // For example, with 12 errors and a max of 10, ten are logged followed by "... and 2
        // more."; a max of 0 logs only that summary line.
        for (int i = 0; i < _errors.size() && i < max; i++)
        {
            _logger.log(_errors.get(i).getLevel(), _errors.get(i).toString());
        }
        if (_errors.size() > max)
        {
            _logger.log(Level.WARNING, "... and " + (_errors.size() - max) + " more.");
        }
    }

    /**
     * @return the results of the last run, or null when it failed
     */
    public List<DepthAreaDurationResult> getResultsFromAsyncRun()
    {
        return _results;
    }

    @Override
    public void run()
    {
        // Clearing the results first means a failed or cancelled run leaves null rather than the
        // previous run's results.
        _results = null;
        try
        {
            List<ITINGrid> grids = readImages();
            if (grids == null || grids.isEmpty())
            {
                // Returning here leaves _results null, with the reasons already recorded in
                // _errors by readImages.
                return;
            }
            // The step is the first image's span and the total runs from the first start to the
            // last end. For example, six hourly images give an interval of 3,600,000 ms and a
            // total of 21,600,000 ms.
            long interval = grids.get(0).getTINMetaData().getImageEndTime().getTime() - grids.get(0).getTINMetaData().getImageBegTime().getTime();
            long total = grids.get(grids.size() - 1).getTINMetaData().getImageEndTime().getTime() - grids.get(0).getTINMetaData().getImageBegTime().getTime();
            List<DepthAreaDurationResult> results = new ArrayList<>();
            // Without durations given, each run of 1 to all of the images is a duration; images
            // of no time span give one run, of no duration.
            List<Long> durations = _durations;
            if (durations == null)
            {
                durations = new ArrayList<>();
                // For example, six hourly images give durations of 1 through 6 hours.
                for (int k = 1; k <= (interval > 0 ? grids.size() : 1); k++)
                {
                    durations.add(k * interval);
                }
            }
            int step = 0;
            for (long duration : durations)
            {
                // When progress returns true the run stops and _results stays null.
                if (progress("Depth-area-duration", ++step, durations.size(), "Duration " + duration / 3600000.0 + " hours"))
                {
                    return;
                }
                long d = duration;
                if (_adjustDurationsToInterval && interval > 0)
                {
                    // Rounding gives a whole number of images, at least one. For example,
                    // 5,400,000 ms with hourly images rounds 1.5 up to 2 and becomes 7,200,000 ms.
                    d = Math.max(1, Math.round((double) d / interval)) * interval;
                }
                // With a positive interval, non-positive durations are skipped; with
                // constrainDurations, so are durations longer than the whole storm.
                if ((d <= 0 && interval > 0) || (_constrainDurations && d > total))
                {
                    continue;
                }
                // n is the number of images per run, while d stays the label. For example, an
                // unadjusted 5,400,000 ms still sums two hourly images but its results carry 1.5
                // hours.
                int n = interval > 0 ? (int) Math.max(1, Math.round((double) d / interval)) : 1;
                // A duration needing more images than the storm has yields no curve.
                if (n > grids.size())
                {
                    continue;
                }
                results.addAll(curveForDuration(grids, n, d));
            }
            // Results are ordered by duration and then by isohyet; one duration's points may come
            // from different start dates under the envelope method.
            results.sort(Comparator.comparingLong(DepthAreaDurationResult::getDurationMs).thenComparingDouble(DepthAreaDurationResult::getDepth));
            _results = results;
        }
        catch (Exception ex)
        {
            _errors.add(new ErrorMessage(Level.SEVERE, "Unable to compute the depth-area-duration curves: " + ex.getMessage(), ex));
        }
    }

    private List<ITINGrid> readImages() throws Exception
    {
        List<ITINGrid> grids = new ArrayList<>();
        for (int i = 0; i < _images.length; i++)
        {
            ITINGrid grid;
            if (_discreteImageProvider != null)
            {
                // The provider is asked for images by their position in _images.
                grid = _discreteImageProvider.getDiscreteImage(i, null);
            }
            else
            {
                Map<ITINIdentifier, List<ErrorMessage>> errors = new HashMap<>();
                // Read errors for each image are merged into _errors, whatever the outcome of the
                // read.
                grid = TinIo.readTINObject(TinIo.getTinReadOptions((String) null, null, false, false, _readConstraints), _images[i], null, errors, _cancelled);
                for (List<ErrorMessage> list : errors.values())
                {
                    _errors.addAll(list);
                }
            }
            if (grid == null)
            {
                _errors.add(new ErrorMessage(Level.SEVERE, "Unable to read " + _images[i]));
                // One unreadable image abandons the whole analysis.
                return null;
            }
            grids.add(grid);
        }
        // Sorting by start time makes runs of consecutive list entries consecutive in time,
        // whatever order _images had.
        grids.sort(Comparator.comparing(g -> g.getTINMetaData().getImageBegTime()));
        return grids;
    }

    /**
     * The curve of one duration: for each run of n images, the area and average depth at each
     * isohyet; then the envelope of the runs, or the run of most volume.
     */
    private List<DepthAreaDurationResult> curveForDuration(List<ITINGrid> grids, int n, long duration) throws Exception
    {
        List<List<DepthAreaDurationResult>> runs = new ArrayList<>();
        List<Double> volumes = new ArrayList<>();
        // The window slides by one image. For example, six images with n of 2 give five runs,
        // starting at images 0 through 4.
        for (int s = 0; s + n <= grids.size(); s++)
        {
            ITINGrid sum = grids.get(s).clone(grids.get(s), 0, true, false, false, null);
            for (int k = s + 1; k < s + n; k++)
            {
                // Each later image of the run is added onto the run's first image with the
                // Aggregate action for coincident points.
                sum.projectTinPointsOntoThisGrid(grids.get(k).getTinPoints(), null, ITINGrid.COINCIDENTPOINTACTION.Aggregate, null, _cancelled);
            }
            for (int p = 0; p < sum.getTinPoints().size(); p++)
            {
                ITINPoint pt = sum.getTinPoints().get(p);
                // Inactive or NaN points get zero depth, so they contribute nothing to the areas
                // and volumes measured below.
                if (pt.getPointStatus() != ITINPoint.POINTSTATUS.Active || Double.isNaN(pt.getZ()))
                {
                    sum.setTinPointZForPoint(p, 0.0);
                }
            }
            // The summed points are retriangulated in the areal projection before any area is
            // measured.
            sum.triangulate(false, _arealProjection, _cancelled);
            List<DepthAreaDurationResult> run = new ArrayList<>();
            for (double depth : _depths)
            {
                double[] areaVolume = areaAndVolumeAbove(sum, depth);
                // An isohyet that no part of the surface exceeds adds no point, so a run may have
                // fewer points than _depths.
                if (areaVolume[0] > 0)
                {
                    run.add(new DepthAreaDurationResult(duration, grids.get(s).getTINMetaData().getImageBegTime(), depth, areaVolume[0],
                            depth + areaVolume[1] / areaVolume[0]));
                }
            }
            runs.add(run);
            // The volume above zero is the run's whole volume, which MaxVolume uses to choose a
            // run.
            volumes.add(areaAndVolumeAbove(sum, 0.0)[1]);
            _logger.log(Level.FINE, "Duration {0} ms from {1}: {2}", new Object[]{duration, format(grids.get(s).getTINMetaData().getImageBegTime()), run});
        }
        if (_curveCreationMethod == CurveCreationMethod.MaxVolume)
        {
            int best = 0;
            for (int r = 1; r < volumes.size(); r++)
            {
                // The strict comparison keeps the earliest run when volumes tie.
                if (volumes.get(r) > volumes.get(best))
                {
                    best = r;
                }
            }
            return runs.get(best);
        }
        // Keyed by isohyet, so the envelope comes out in depth order. Each isohyet keeps the run
        // with the largest area, earlier runs winning ties, so one curve can mix start dates.
        Map<Double, DepthAreaDurationResult> envelope = new TreeMap<>();
        for (List<DepthAreaDurationResult> run : runs)
        {
            for (DepthAreaDurationResult r : run)
            {
                DepthAreaDurationResult kept = envelope.get(r.getDepth());
                if (kept == null || r.getArea() > kept.getArea())
                {
                    envelope.put(r.getDepth(), r);
                }
            }
        }
        return new ArrayList<>(envelope.values());
    }

    /**
     * The area of the surface above the depth, and the volume between the surface and the depth
     * over that area, each triangle's part taken as a prism of its mean height above the depth.
     */
    private double[] areaAndVolumeAbove(ITINGrid grid, double depth)
    {
        double area = 0, volume = 0;
        for (int t = 0; t < grid.getTriangles().size(); t++)
        {
            double a = grid.getTriangleAreaExceedingZ(t, depth, _arealProjection);
            if (a <= 0)
            {
                continue;
            }
            double excess = 0;
            int count = 0;
            for (int v = 0; v < 3; v++)
            {
                double z = grid.getTinPoints().get(grid.getTriangles().get(t).getVertexIndex(v)).getZ();
                if (z > depth)
                {
                    excess += z - depth;
                    count++;
                }
            }
            area += a;
            // the part above is cut where the surface meets the depth, where its height is zero
            volume += a * (count == 3 ? excess / 3 : excess / (count + 2));
        }
        return new double[]{area, volume};
    }

    /**
     * The results, one curve a duration, each in depth order.
     *
     * @param depths the isohyets of the scale; results at other depths are left out
     */
    public List<List<DepthAreaDurationResult>> getCurvesForScale(List<DepthAreaDurationResult> results, List<Double> depths)
    {
        // Keyed by duration, so the curves come out shortest first. The depth filter matches exact
        // Double values only.
        Map<Long, List<DepthAreaDurationResult>> byDuration = new TreeMap<>();
        for (DepthAreaDurationResult r : results)
        {
            if (depths == null || depths.contains(r.getDepth()))
            {
                byDuration.computeIfAbsent(r.getDurationMs(), k -> new ArrayList<>()).add(r);
            }
        }
        List<List<DepthAreaDurationResult>> ret = new ArrayList<>();
        for (List<DepthAreaDurationResult> curve : byDuration.values())
        {
            curve.sort(Comparator.comparingDouble(DepthAreaDurationResult::getDepth));
            ret.add(curve);
        }
        return ret;
    }

    /**
     * The curves read at the areas of the scale: for each duration and area, the average depth
     * interpolated on the curve (in the logarithm of the area) between its neighbouring points.
     */
    public List<List<DepthAreaDurationResult>> convertResultsToAreaMajor(List<DepthAreaDurationResult> results, List<Double> areas)
    {
        List<List<DepthAreaDurationResult>> ret = new ArrayList<>();
        for (List<DepthAreaDurationResult> curve : getCurvesForScale(results, null))
        {
            List<DepthAreaDurationResult> byArea = new ArrayList<>(curve);
            // Interpolation needs the points in increasing area.
            byArea.sort(Comparator.comparingDouble(DepthAreaDurationResult::getArea));
            List<DepthAreaDurationResult> out = new ArrayList<>();
            for (double area : areas)
            {
                for (int i = 0; i + 1 < byArea.size(); i++)
                {
                    DepthAreaDurationResult lo = byArea.get(i), hi = byArea.get(i + 1);
                    // An area outside the curve's range, or not positive, gives no point, so
                    // curves may be shorter than areas and not aligned with each other.
                    if (area >= lo.getArea() && area <= hi.getArea() && area > 0)
                    {
                        // The fraction is linear in the logarithm of the area, and equal
                        // neighbouring areas take the lower point. For example, areas of 10 and
                        // 1000 read at 100 give f = 0.5.
                        double f = hi.getArea() == lo.getArea() ? 0 : (Math.log(area) - Math.log(lo.getArea())) / (Math.log(hi.getArea()) - Math.log(lo.getArea()));
                        out.add(new DepthAreaDurationResult(lo.getDurationMs(), lo.getStartDate(), lo.getDepth() + f * (hi.getDepth() - lo.getDepth()), area,
                                lo.getAverageDepth() + f * (hi.getAverageDepth() - lo.getAverageDepth())));
                        break;
                    }
                }
            }
            ret.add(out);
        }
        return ret;
    }

    /**
     * Logs every point of the results and of the curves made of them, at the FINE level.
     */
    public void outputRawCurveInfo(List<DepthAreaDurationResult> results, List<List<DepthAreaDurationResult>> curves, DepthAreaDurationOrder[] order,
            String[] units, DURATIONCHOICES durationUnits, String measurementType, boolean envelope)
    {
        // Everything here is logged at FINE, so it appears only when the task's level is FINE or
        // finer.
        _logger.log(Level.FINE, "{0} results ({1}):", new Object[]{measurementType, envelope ? "envelope" : "maximum volume"});
        for (DepthAreaDurationResult r : results)
        {
            _logger.log(Level.FINE, "  {0}", r);
        }
        for (List<DepthAreaDurationResult> curve : curves)
        {
            _logger.log(Level.FINE, "  curve {0}", curve);
        }
    }

    /**
     * Writes the curves as a table, its columns in the order given, to the log and the compute
     * output; and, when a record is named, the curves as paired data, one curve a duration, to
     * that record of the record file.
     *
     * @param depthMajor the curves run by depth, else by area
     */
    public void tabulateResults(List<List<DepthAreaDurationResult>> curves, boolean depthMajor, DepthAreaDurationOrder[] order, String[] units,
            DURATIONCHOICES durationUnits, boolean showHeader, boolean showTable, DssDataObject dssTarget, List<Double> scale, String measurementType,
            boolean saveTable)
    {
        StringBuilder table = new StringBuilder();
        if (showHeader)
        {
            for (int c = 0; c < order.length; c++)
            {
                // Columns are 16 characters wide, and units must have an entry for every column in
                // order.
                table.append(String.format("%16s", order[c] + " (" + units[c] + ")"));
            }
            table.append('\n');
        }
        for (List<DepthAreaDurationResult> curve : curves)
        {
            for (DepthAreaDurationResult r : curve)
            {
                for (DepthAreaDurationOrder column : order)
                {
                    // The Depth column shows the average depth rather than the isohyet, and
                    // durations are in the chosen unit, hours by default. For example, 7,200,000
                    // ms prints as 2.0000.
                    double value = column == DepthAreaDurationOrder.Area ? r.getArea()
                            : column == DepthAreaDurationOrder.Depth ? r.getAverageDepth()
                            : (double) r.getDurationMs() / (durationUnits == null ? 3600000L : durationUnits.getMilliseconds());
                    table.append(String.format("%16.4f", value));
                }
                table.append('\n');
            }
        }
        // The table is always logged at INFO, so it reaches every handler attached in the
        // constructor.
        _logger.log(Level.INFO, "{0} depth-area-duration\n{1}", new Object[]{measurementType, table});
        // With logging to screen the log handler already shows the table, so it is printed here
        // only otherwise.
        if (_output != null && !_logToScreen)
        {
            _output.println(measurementType + " depth-area-duration");
            _output.print(table);
            _output.flush();
        }
        if (saveTable && _outputFile != null && !_outputFile.isEmpty())
        {
            // The table goes to the output file's name plus ".txt" and replaces that file's
            // content on every call.
            try (PrintWriter out = new PrintWriter(new FileWriter(_outputFile + ".txt")))
            {
                out.print(table);
            }
            catch (IOException ex)
            {
                _errors.add(new ErrorMessage(Level.WARNING, "Unable to write the table: " + ex.getMessage()));
            }
        }
        if (dssTarget != null && !curves.isEmpty())
        {
            // one record, a curve a duration, over the ordinates the curves share: the isohyets'
            // depths of depth-major curves (areas against them), else the areas of the scale
            // (average depths against them); a curve missing an ordinate has -901 there
            TreeSet<Double> ordinates = new TreeSet<>();
            for (List<DepthAreaDurationResult> curve : curves)
            {
                for (DepthAreaDurationResult r : curve)
                {
                    ordinates.add(depthMajor ? r.getDepth() : r.getArea());
                }
            }
            List<Double> x = new ArrayList<>(ordinates);
            PairedDataContainer pdc = new PairedDataContainer();
            pdc.fileName = dssTarget.getDssFileName();
            pdc.fullName = dssTarget.getDssPath();
            pdc.numberCurves = curves.size();
            pdc.numberOrdinates = x.size();
            pdc.xOrdinates = new double[x.size()];
            pdc.yOrdinates = new double[curves.size()][x.size()];
            pdc.labels = new String[curves.size()];
            for (int i = 0; i < x.size(); i++)
            {
                pdc.xOrdinates[i] = x.get(i);
            }
            for (int c = 0; c < curves.size(); c++)
            {
                Arrays.fill(pdc.yOrdinates[c], -901.0);
                for (DepthAreaDurationResult r : curves.get(c))
                {
                    // Every value is found by indexOf because the ordinates were built from these
                    // same Double values.
                    pdc.yOrdinates[c][x.indexOf(depthMajor ? r.getDepth() : r.getArea())] = depthMajor ? r.getArea() : r.getAverageDepth();
                }
                // A curve's label comes from its first point's duration; an empty curve is
                // labelled with zero.
                long durationMs = curves.get(c).isEmpty() ? 0 : curves.get(c).get(0).getDurationMs();
                // For example, 7,200,000 ms with no duration unit gives the label "2.0 Hours".
                pdc.labels[c] = durationMs / (double) (durationUnits == null ? 3600000L : durationUnits.getMilliseconds()) + " "
                        + (durationUnits == null ? "Hours" : durationUnits.name());
            }
            pdc.xparameter = depthMajor ? "Depth" : "Area";
            pdc.yparameter = depthMajor ? "Area" : measurementType;
            pdc.labelsUsed = true;
            // Axis units come from the Area and Depth columns of order; the Duration column's
            // units are not used, and an axis without a matching column keeps its unset units.
            for (int c = 0; c < order.length && c < units.length; c++)
            {
                if (order[c] == DepthAreaDurationOrder.Area)
                {
                    pdc.xunits = depthMajor ? pdc.xunits : units[c];
                    pdc.yunits = depthMajor ? units[c] : pdc.yunits;
                }
                else if (order[c] == DepthAreaDurationOrder.Depth)
                {
                    pdc.xunits = depthMajor ? units[c] : pdc.xunits;
                    pdc.yunits = depthMajor ? pdc.yunits : units[c];
                }
            }
            new HecPairedData(dssTarget.getDssFileName()).write(pdc);
        }
    }

    private String format(Date date)
    {
        // Uses the same pattern as the basin summary, in the task's time zone, with a new
        // formatter on each call.
        SimpleDateFormat f = new SimpleDateFormat("ddMMMyyyy HHmm");
        f.setTimeZone(_timeZone);
        return date == null ? "" : f.format(date);
    }
}
