/*
 * Turns a depth-area precipitation curve into a storm TIN made of nested, concentric ellipses
 * centred on one location. main parses the options into a CommandLineValues holder and sets up the
 * shared private logger. It then calls generateTinFromDepthAreaCurve, which interpolates the curve
 * at the requested areas and scales it to the point rainfall. From that it derives an average
 * depth for each band and an isoline level for each ellipse, and builds an EllipseTINGrid from
 * ellipse metadata. main adds the title, times and output file to the grid's metadata and writes
 * it. The static logger is the only shared state, so configurePrivateLogger must run before
 * processing and deconfigurePrivateLogger afterwards.
 */
package hec.metvue.storms.deptharea;

import hec.metvue.base.tin.io.ellipse.ITinEllipseMetaData;
import hec.metvue.base.tin.io.TinIo;
import hec.metvue.base.tin.primitives.EllipseTINGrid;
import hec.metvue.base.tin.spatialUtil.UsagePrinter;
import hec.metvue.client.DateParser;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.AlbersEqualAreaConversion;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.logging.PrivateLogfileFormatter;
import hec.metvue.util.primitives.EllipsePoint;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.primitives.NumericLimits;
import hec.metvue.util.util.UnitNames;

import java.awt.geom.Point2D;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

public class DepthAreaCurveToTin
{

    /**
     * One named logger shared by every instance and by the static main; it has no handlers of its
     * own until configurePrivateLogger adds them.
     */
    private static final Logger LOG = Logger.getLogger("DepthAreaCurve2TinPrivateLogger");
    /**
     * Eagerly created shared instance; main builds its own instance through the private
     * constructor instead, and both log through the same static logger.
     */
    private static DepthAreaCurveToTin INSTANCE = new DepthAreaCurveToTin();

    private DepthAreaCurveToTin()
    {

    }

    public static DepthAreaCurveToTin getInstance()
    {
        return INSTANCE;
    }

    /**
     * Builds the ellipse TIN, or returns null after a SEVERE log entry when the inputs are
     * inconsistent. Rules: areas and indexedPrecip must pair up one to one and be in ascending
     * area order, and areasToCalc must be ascending with at least two entries so each ellipse has
     * a neighbouring band. The first entry of areasToCalc is the ellipse that precipForPoint is
     * matched to. pt is converted from geographic to plan coordinates to centre the ellipses.
     */
    public ITINGrid generateTinFromDepthAreaCurve(double[] areas, double[] indexedPrecip, double[] areasToCalc, boolean useLogInterp, boolean useLineSmoothing, double precipForPoint, IXYPoint pt, double rotationRadians, double axialRatio, int numPointsPerEllipse, double minDistance) throws Exception
    {

        // Equal-area projection with fixed parameters and mile units, so the plan coordinates of
        // the ellipses are in miles and their enclosed areas in square miles, matching the curve's
        // areas.
        ICoordinateConversion ctu = new AlbersEqualAreaConversion(-99.5, 39.5, 20, 40, UnitNames.MILE_NAME);
        IXYPoint planLoc = ctu.LLToXY(pt.getX(), pt.getY());

        // Checked before any work so that later loops can index both arrays with the same counter.
        if (areas.length != indexedPrecip.length)
        {
            LOG.log(Level.SEVERE, "The defined areas and the indexed precip amounts must have the same number of ordinals");
            return null;
        }

        LOG.log(Level.INFO, "------------------------------------------------------------------");
        LOG.log(Level.INFO, "Use log interpolation for area curve: " + useLogInterp);
        LOG.log(Level.INFO, "Smooth supplied depth-area curve: " + useLineSmoothing);
        LOG.log(Level.INFO, "Major/minor ellipse ratio: " + axialRatio);
        LOG.log(Level.INFO, "Points per ellipse: " + numPointsPerEllipse);
        LOG.log(Level.INFO, "Point precip value: " + precipForPoint);
        LOG.log(Level.INFO, "Area curve supplied: " + Arrays.toString(areas));
        LOG.log(Level.INFO, "Coincident indexed precip supplied: " + Arrays.toString(indexedPrecip));

        TreeMap<Double, Double> curveToInterpolate = new TreeMap<>();

        // With log interpolation the curve is keyed by log10(area), so it is linear in log area;
        // e.g. areas 10 and 100 become keys 1 and 2, and a target of about 31.6 falls halfway
        // between them.
        double[] usedareas = areas; // holds log10 of the areas when log interpolation is used
        if (useLogInterp)
        {
            usedareas = new double[areas.length];
            for (int i = 0; i < areas.length; i++)
            {
                // Any non-positive area aborts the whole run, because log10 of it is undefined or
                // infinite.
                if (areas[i] <= 0)
                {
                    LOG.log(Level.SEVERE, "cannot use log interpolation on curves that have areas <= 0");
                    return null;
                }
                usedareas[i] = Math.log10(areas[i] == 0 ? NumericLimits.FLOAT_EPSILON : areas[i]);
            }
        }

        if (useLineSmoothing)
        {
            // The spline runs through the (possibly log-transformed) area keys and depths; its
            // points become the lookup table instead of the raw pairs.
            hec.metvue.storms.curvesmoothing.spline.NaturalCubicSpline smoothCurve = new hec.metvue.storms.curvesmoothing.spline.NaturalCubicSpline(usedareas, indexedPrecip);
            Point2D[] spline = smoothCurve.getSmoothedLine(10);
            for (Point2D p : spline)
            {
                // Spline points beyond the first and last supplied area are dropped so the table
                // never reaches outside the supplied curve; this relies on usedareas being in
                // ascending order.
                if (p.getX() < usedareas[0] || p.getX() > usedareas[usedareas.length - 1])
                {
                    continue;
                }
                curveToInterpolate.put(p.getX(), p.getY());
            }
            LOG.log(Level.FINE, "------------------------------------------------------------------");
            if (useLogInterp)
            {
                LOG.log(Level.FINE, "Smoothed curve (log10 of areas): " + curveToInterpolate.toString());
            }
            else
            {
                LOG.log(Level.FINE, "Smoothed curve: " + curveToInterpolate.toString());
            }
        }
        else
        {
            // Without smoothing the raw pairs form the table; a repeated area keeps only the depth
            // given last.
            for (int i = 0; i < usedareas.length; i++)
            {
                curveToInterpolate.put(usedareas[i], indexedPrecip[i]);
            }
        }

        double[] interpolatedPrecipAtAreas = new double[areasToCalc.length];
        // Each requested area is mapped the same way as the curve keys, then its depth is found by
        // straight-line interpolation between the nearest table keys on either side.
        for (int i = 0; i < areasToCalc.length; i++)
        {
            double targetArea = areasToCalc[i];
            if (useLogInterp)
            {
                if (targetArea <= 0)
                {
                    LOG.log(Level.SEVERE, "Requested curve has an area <= 0. Cannot use log interpolation on curves with areas <= 0");
                    return null;
                }
                targetArea = Math.log10(targetArea == 0 ? NumericLimits.FLOAT_EPSILON : targetArea);
            }
            // floorEntry and ceilingEntry give the bracketing keys; e.g. keys 10→5 and 100→3 with
            // target 40 give 5 + (3−5)·30/90 ≈ 4.33, or with log keys 1→5 and 2→3 and
            // log10(40)≈1.602, about 3.80.
            Map.Entry<Double, Double> e1 = curveToInterpolate.floorEntry(targetArea);
            Map.Entry<Double, Double> e2 = curveToInterpolate.ceilingEntry(targetArea);

            // A missing neighbour means the target lies below the smallest or above the largest
            // key, so extrapolation is refused.
            if (e1 == null || e2 == null)
            {
                LOG.log(Level.SEVERE, "****The area requested:" + areasToCalc[i] + " is outside the range of the given input curves.");
                return null;
            }

            // An exact key hit returns that value directly and avoids dividing by a zero key
            // difference.
            if (e1.getKey().equals(e2.getKey()))
            {
                interpolatedPrecipAtAreas[i] = e1.getValue();
            }
            else
            {
                interpolatedPrecipAtAreas[i] = e1.getValue() + ((e2.getValue() - e1.getValue()) * (targetArea - e1.getKey())) / (e2.getKey() - e1.getKey());
            }
        }

        // Factor that makes the innermost interpolated depth equal the point rainfall; e.g. point
        // 12 over an interpolated 10 gives 1.2, and every depth below is scaled by it.
        double internalScalingFactor = precipForPoint / interpolatedPrecipAtAreas[0];
        double[] regionalAreas = new double[areasToCalc.length];
        double[] precipEquivalentSpreadOverRegionalArea = new double[areasToCalc.length];
        double[] isolinePrecip = new double[areasToCalc.length];
        String[] ellipseTags = new String[areasToCalc.length];
        regionalAreas[0] = areasToCalc[0];
        precipEquivalentSpreadOverRegionalArea[0] = interpolatedPrecipAtAreas[0] * internalScalingFactor;
        // Each band's average depth is the scaled volume inside the outer ellipse minus that
        // inside the inner one, divided by the band's area; e.g. areas 10 and 100 at scaled depths
        // 12 and 9.6 give volumes 120 and 960, so the band of 90 averages 840/90 ≈ 9.33.
        for (int i = 1; i < areasToCalc.length; i++)
        {
            double spreadPrecipOverCurve = interpolatedPrecipAtAreas[i] * internalScalingFactor * areasToCalc[i] - interpolatedPrecipAtAreas[i - 1] * internalScalingFactor * areasToCalc[i - 1];
            regionalAreas[i] = areasToCalc[i] - areasToCalc[i - 1];
            precipEquivalentSpreadOverRegionalArea[i] = spreadPrecipOverCurve / regionalAreas[i];
        }

        LOG.log(Level.INFO, "------------------------------------------------------------------");
        // The ellipse tag is the requested area as text, and its isoline level comes from the
        // bands on either side of that ellipse.
        for (int i = 0; i < areasToCalc.length; i++)
        {
            ellipseTags[i] = Double.toString(areasToCalc[i]);
            if (i == areasToCalc.length - 1)
            {
                // The outermost ellipse has no band beyond it, so its level is extrapolated as
                // twice its own band average minus the area-weighted mean of its own and the inner
                // band; continuing the example, 2·9.33 − 9.6 ≈ 9.07.
                isolinePrecip[i] = 2 * precipEquivalentSpreadOverRegionalArea[i] - (regionalAreas[i] * precipEquivalentSpreadOverRegionalArea[i] + regionalAreas[i - 1] * precipEquivalentSpreadOverRegionalArea[i - 1]) / (regionalAreas[i] + regionalAreas[i - 1]);
            }
            else
            {
                // An inner ellipse gets the area-weighted mean of the band it encloses and the
                // next band outward; in the example, (10·12 + 90·9.33)/100 = 9.6.
                isolinePrecip[i] = (regionalAreas[i] * precipEquivalentSpreadOverRegionalArea[i] + regionalAreas[i + 1] * precipEquivalentSpreadOverRegionalArea[i + 1]) / (regionalAreas[i] + regionalAreas[i + 1]);
            }
        }

        LOG.log(Level.INFO, "------------------------------------------------------------------");
        LOG.log(Level.INFO, "Areas output: " + Arrays.toString(areasToCalc));
        LOG.log(Level.INFO, "Indexed precip output: " + Arrays.toString(interpolatedPrecipAtAreas));
        LOG.log(Level.INFO, "Incremental areas output: " + Arrays.toString(regionalAreas));
        LOG.log(Level.INFO, "Incremental precip (avg for band) output: " + Arrays.toString(precipEquivalentSpreadOverRegionalArea));
        LOG.log(Level.INFO, "Isoline precip output: " + Arrays.toString(isolinePrecip));

        // isoline levels are expected to decrease outward; warn where one goes back up
        double[] absolutePrecip = Arrays.copyOf(isolinePrecip, isolinePrecip.length);
        // Differences are taken in place from the outer end inward, so each subtraction still sees
        // the unmodified inner level; walking outward would subtract values that had already been
        // turned into differences.
        for (int i = absolutePrecip.length - 1; i > 0; i--)
        {
            absolutePrecip[i] -= absolutePrecip[i - 1];
            if (absolutePrecip[i] > 0)
            {
                LOG.log(Level.SEVERE, "***Warning isoline level for ellipse area " + areasToCalc[i] + " is going back up!");
            }
        }
        // The innermost ellipse has no inner neighbour, so its difference is set to zero; these
        // differences are only logged and do not reach the grid.
        absolutePrecip[0] = 0;

        LOG.log(Level.INFO, "Isoline precip deltas: " + Arrays.toString(absolutePrecip));
        LOG.log(Level.INFO, "------------------------------------------------------------------");

        // Metadata sized for one ellipse per requested area; the isoline levels become the ellipse
        // values and the area strings their tags. The centre is stored in plan miles, and the
        // projection is attached for converting back to latitude and longitude.
        ITinEllipseMetaData md = new hec.metvue.base.tin.io.ellipse.TinEllipseMetaData(areasToCalc.length);
        md.setEllipseValues(isolinePrecip);
        md.setEllipseTags(ellipseTags);
        md.setAxisRatio(axialRatio);
        md.setCenterpointInStorageUnits(planLoc);
        md.setMajorAxisRotationCC(rotationRadians);
        md.setEllipseArea(areasToCalc);
        md.setMinimumPointsPerEllipse(numPointsPerEllipse);
        md.setMinDistanceBewteenPointsOnEllipse(minDistance);
        // Only a minimum point spacing and a minimum point count constrain the ellipse outlines;
        // the maximum spacing is left unbounded.
        md.setMaxDistanceBewteenPointsOnEllipse(Double.MAX_VALUE);
        md.setDataOrigin("D-A CRV");
        md.setDataType("PRECIP");
        md.setDataTypeCode(ITINMetaData.DATATYPECODE.RainfallData);
        md.setStorageToLLConverter(ctu);
        md.setXYUnits(md.getStorageToLLConverter().getUnits());
        md.setZUnits(UnitNames.INCH_NAME);
        md.setZUnitsOriginal(UnitNames.INCH_NAME);

        // The grid builds its ellipses from the metadata, and is marked modified so it counts as
        // holding unsaved data.
        EllipseTINGrid grid = new EllipseTINGrid(md);
        grid.setTINMetaData(md);
        grid.setModified(true);

        // Verification pass only: each generated ellipse outline's area is measured and logged
        // next to the requested area at FINEST level.
        for (int i = 0; i < areasToCalc.length; i++)
        {
            LOG.log(Level.INFO, "Computing ellipse for area " + areasToCalc[i] + " index precip " + interpolatedPrecipAtAreas[i]);
            List<EllipsePoint> points = grid.getEllipse(i);
            double sumTrapAreas = 0;
            for (int j = 0; j < points.size(); j++)
            {
                // Trapezoid (shoelace) term for the edge from point j to the next, with the modulo
                // closing the polygon back to the first point; for the unit square
                // (0,0),(1,0),(1,1),(0,1) the terms sum to −1.
                double trapFull = (points.get((j + 1) % points.size()).getX() - points.get(j).getX()) * ((points.get((j + 1) % points.size()).getY() + points.get(j).getY()) / 2);
                sumTrapAreas += trapFull;
            }
            // The sign depends on the direction the points run, so the absolute value is the
            // enclosed area.
            sumTrapAreas = Math.abs(sumTrapAreas);
            LOG.log(Level.FINEST, "Ellipse area requested vs actual: " + areasToCalc[i] + " vs " + sumTrapAreas);
        }

        return grid;
    }

    /**
     * Computes a depth for each band from cumulative coincident depths, treating each area as an
     * ellipse whose major axis is majorAxisMultiplier times its minor. An axis of sqrt(m·A/π) with
     * minor axis = major/m gives π·major·minor = A. The first band takes the converted depth
     * directly; each later band solves for the depth that reproduces the band's volume.
     */
    private double[] computeBandValues(double[] areas, double[] coincidentPrecip, double depthConversion, double majorAxisMultiplier)
            throws Exception
    {
        ArrayList<Double> isolinePrecip = new ArrayList<Double>();
        double[] bandPrecip = new double[coincidentPrecip.length];
        double[] precipInAreas = new double[coincidentPrecip.length];
        double[] precipInAreaBands = new double[coincidentPrecip.length];
        for (int i = 0; i < areas.length; i++)
        {
            if (i == 0)
            {
                bandPrecip[i] = coincidentPrecip[i] * depthConversion;
                precipInAreas[i] = areas[i] * bandPrecip[i];
                precipInAreaBands[i] = areas[i] * bandPrecip[i];
            }
            else
            {
                double majorAxisLen = Math.sqrt((majorAxisMultiplier * areas[i]) / Math.PI);
                double ratioAxisLen = majorAxisLen / majorAxisMultiplier;

                double previousAxisLen = Math.sqrt((majorAxisMultiplier * areas[i - 1]) / Math.PI);
                double previousRatioLen = previousAxisLen / majorAxisMultiplier;

                precipInAreas[i] = coincidentPrecip[i] * depthConversion * areas[i];
                // Volume of the band alone: converted volume inside this ellipse minus the volume
                // inside the previous one.
                precipInAreaBands[i] = precipInAreas[i] - precipInAreas[i - 1];

                double IntegratedDoubleTerm = Math.PI / 3.0 * ((majorAxisLen * ratioAxisLen * majorAxisLen / (majorAxisLen - previousAxisLen)) - (previousAxisLen * previousRatioLen * majorAxisLen / (majorAxisLen - previousAxisLen)) + (previousAxisLen * previousRatioLen));

                //subtract the cylinder
                double cylinderTerm = Math.PI * bandPrecip[i - 1] * previousAxisLen * previousRatioLen;
                double top = (precipInAreaBands[i] + cylinderTerm - IntegratedDoubleTerm * bandPrecip[i - 1]);
                double bottom = (Math.PI * (majorAxisLen * ratioAxisLen) - IntegratedDoubleTerm);

                bandPrecip[i] = top / bottom;
            }
        }

        return bandPrecip;
    }


    /**
     * Replaces any earlier setup and routes messages only to the handlers added here, not to the
     * parent loggers. Both the logger and each handler use logLevel. Either or both outputs may be
     * active: a dated log file when writeToFile is set, and a formatted stream when logOutput is
     * non-null.
     */
    public void configurePrivateLogger(boolean writeToFile, String filename, Level logLevel, OutputStream logOutput) throws Exception
    {
        deconfigurePrivateLogger();
        LOG.setUseParentHandlers(false);
        LOG.setLevel(logLevel);
        if (writeToFile)
        {
            // FileHandler opens or creates the named file at this point and throws if it cannot.
            Handler fileHandler = new FileHandler(filename);
            fileHandler.setLevel(logLevel);
            LOG.addHandler(fileHandler);
            fileHandler.setFormatter(new PrivateLogfileFormatter(PrivateLogfileFormatter.FormatChoice.WithDate, true));
        }
        if (logOutput != null)
        {
            PrivateLogfileFormatter out = new PrivateLogfileFormatter(PrivateLogfileFormatter.FormatChoice.WithDate, true);
            Handler fileHandler = new StreamHandler(logOutput, out);
            fileHandler.setLevel(logLevel);
            LOG.addHandler(fileHandler);
        }
    }

    public void deconfigurePrivateLogger()
    {
        // Walks from the last handler down because each removal shifts the later handlers'
        // positions.
        for (int i = LOG.getHandlers().length - 1; i >= 0; i--)
        {
            // File handlers are closed to release the file, while other handlers are only flushed,
            // since closing a stream handler would close the stream it wraps, such as System.out.
            if (LOG.getHandlers()[i] instanceof FileHandler)
            {
                LOG.getHandlers()[i].close();
            }
            else
            {
                LOG.getHandlers()[i].flush();
            }
            LOG.removeHandler(LOG.getHandlers()[i]);
        }
    }

    /**
     * Command-line entry point that parses arguments, logs to the console and optionally to a
     * file, builds the TIN and writes it. Every failure is logged rather than rethrown.
     */
    public static void main(String[] args)
    {
        // Registers the I/O providers before any TIN is created or written.
        hec.metvue.util.ioprovider.IoProviderRegistry.Initialize();

        DepthAreaCurveToTin tinIt = new DepthAreaCurveToTin();

        CommandLineValues clp = null;
        try
        {
            clp = tinIt.parseArgs(args);
            // A null result means the usage text was printed for -? or -help, so the program
            // simply ends.
            if (clp == null)
            {
                return;
            }
            // The private logger is set up only after parsing, so messages logged while parsing go
            // through the logger's default parent handling.
            tinIt.configurePrivateLogger(clp.logFile != null, clp.logFile, Level.ALL, System.out);
        }
        catch (Exception ex)
        {
            LOG.log(Level.SEVERE, "Exception while trying to process command line: " + ex.getMessage(), ex);
            return;
        }

        if (clp.title == null)
        {
            clp.title = "Storm derived from depth area data with a point rainfall of " + clp.pointPrecip;
        }
        // When -u is not given, the TIN is built at the same areas as the input curve.
        if (clp.outputAreas == null)
        {
            clp.outputAreas = Arrays.copyOf(clp.inputAreas, clp.inputAreas.length);
        }

        try
        {
            LOG.log(Level.INFO, "Processing curves to TIN...");
            ITINGrid tin = tinIt.generateTinFromDepthAreaCurve(clp.inputAreas, clp.inputPrecip, clp.outputAreas, clp.logInterp, clp.smooth, clp.pointPrecip, clp.location, clp.rotation, clp.ellipseRatio, clp.pointsPerEllipse, clp.minDistance);
            LOG.log(Level.INFO, "Processing curves finished...");
            // A null grid means generateTinFromDepthAreaCurve has already logged why it stopped,
            // so nothing is written.
            if (tin != null)
            {
                ITINMetaData meta = tin.getTINMetaData();
                meta.setTitle(clp.title);
                meta.setImageBegTime(clp.beginTime);
                meta.setImageEndTime(clp.endTime);
                // The storage object holds the output file name and the time window that the write
                // uses for the saved image.
                meta.setStorageObject(new TinFileObject(clp.outFile, clp.beginTime, clp.endTime));

                TinIo.writeTINObject(null, null, tin, null, null, null);
                LOG.log(Level.INFO, "Image saved to " + tin.getTINMetaData().getStorageObject().toString());
            }

        }
        catch (Exception ex)
        {
            LOG.log(Level.SEVERE, "Exception while trying to process data: " + ex.getMessage(), ex);
        }
        finally
        {
            // Runs on success and on failure so the log file is closed and the console output
            // flushed.
            tinIt.deconfigurePrivateLogger();
        }

    }

    /**
     * Scans the arguments once, case-insensitively. Tokens not starting with '-' are skipped, and
     * each option that takes a value consumes the next token, with surrounding quotes removed. An
     * unrecognised option throws. It returns null after printing usage, and otherwise validates
     * the time options and required values before returning the filled holder.
     */
    private CommandLineValues parseArgs(String[] args) throws Exception
    {
        CommandLineValues value = new CommandLineValues();
        // parse command line arguments
        boolean beginTimeProcessed = false;
        boolean endTimeProcessed = false;
        boolean durTimeProcessed = false;

        for (int i = 0; i < args.length; i++)
        {
            LOG.log(Level.INFO, "Processing command line argument " + args[i]);
            if (args[i].charAt(0) != '-')
            {
                continue;
            }
            switch (args[i].toLowerCase())
            {
                case "-help":
                case "-?":
                    printUsage(args);
                    return null;
                case "-o":
                case "-outfile":
                    i++;
                    value.outFile = args[i].trim().replaceAll("\"",
                                                        "");
                    break;
                case "-btime":
                    i++;
                    value.beginTime = DateParser.parseDateString(args[i].trim().replaceAll("\"",
                                                                                   ""));
                    beginTimeProcessed = true;
                    break;
                case "-etime":
                    i++;
                    value.endTime = DateParser.parseDateString(args[i].trim().replaceAll("\"",
                                                                                   ""));
                    endTimeProcessed = true;
                    break;
                case "-dtime":
                    i++;
                    // A duration that parses to null leaves the stored duration unchanged, but
                    // -dtime still counts as given.
                    Long longValue = hec.metvue.client.TimeSpanParser.parseTimespanString(args[i].trim().replaceAll("\"",
                                                                                     ""));
                    if (longValue != null)
                    {
                        value.duration = longValue;
                    }
                    durTimeProcessed = true;
                    break;
                case "-t":
                case "-title":
                    i++;
                    value.title = args[i].trim().replaceAll("\"",
                                                        "");
                    break;
                case "-m":
                case "-maxprecip":
                    i++;
                    value.pointPrecip = Double.parseDouble(args[i].trim().replaceAll("\"",
                                                                           ""));
                    break;
                case "-a":
                case "-inputareaarray":
                    i++;
                    value.inputAreas = CommandLineValues.parseDoubleArray(args[i].trim().replaceAll("\"",
                                                                           ""));
                    break;
                case "-p":
                case "-inputpreciparray":
                    i++;
                    value.inputPrecip = CommandLineValues.parseDoubleArray(args[i].trim().replaceAll("\"",
                                                                           ""));
                    break;
                case "-u":
                case "-outputareaarray": // okay to skip, default to inputarray
                    i++;
                    value.outputAreas = CommandLineValues.parseDoubleArray(args[i].trim().replaceAll("\"",
                                                                           ""));
                    break;
                case "-s":
                case "-smooth":
                    value.smooth = true;
                    break;
                case "-g":
                case "-loginterp":
                    value.logInterp = true;
                    break;
                case "-r":
                case "-ellipseratio":
                    i++;
                    value.ellipseRatio = Double.parseDouble(args[i].trim().replaceAll("\"",
                                                                           ""));
                    break;
                case "-c":
                case "-pointsperellipse":
                    i++;
                    value.pointsPerEllipse = Integer.parseInt(args[i].trim().replaceAll("\"",
                                                                         ""));
                    break;
                case "-v":
                case "-mindist":
                    i++;
                    value.minDistance = Double.parseDouble(args[i].trim().replaceAll("\"",
                                                                           ""));
                    break;
                case "-x":
                case "-location":
                    i++;
                    // The value is one whitespace-separated token holding "x y" and an optional
                    // third number for the rotation; with fewer than two numbers the location
                    // stays unset.
                    double[] xy = CommandLineValues.parseDoubleArray(args[i].trim().replaceAll("\"",
                                                                               ""));
                    if (xy.length >= 2)
                    {
                        value.location = new XYPoint(xy[0], xy[1]);
                    }
                    if (xy.length >= 3)
                    {
                        value.rotation = xy[2];
                    }
                    break;
                case "-l":
                case "-logfile":
                    i++;
                    value.logFile = args[i].trim().replaceAll("\"",
                                                        "");
                    break;
                default:
                    throw new Exception("[" + args[i] + "] option not recognized. Processing aborted. Use -? for help");
            }
        }

        // verify all of our parameters are okay
        if (beginTimeProcessed && endTimeProcessed && durTimeProcessed)
        {
            // Begin, end and duration over-determine the time window when all three are given, so
            // at most two are accepted.
            throw new Exception("Only 2 of the arguments -b, -e, or -d may be used");
        }
        if (beginTimeProcessed && endTimeProcessed)
        {
            // both ends given, nothing to derive
        }
        else if (beginTimeProcessed && durTimeProcessed)
        {
            // The missing end is derived from the other two; the absolute value makes the
            // duration's sign irrelevant, e.g. a begin time plus a six-hour span gives an end six
            // hours later.
            value.endTime = new Date(value.beginTime.getTime() + Math.abs(value.duration));
        }
        else if (endTimeProcessed && durTimeProcessed)
        {
            // The begin time is derived the same way, counting back from the end.
            value.beginTime = new Date(value.endTime.getTime() - Math.abs(value.duration));
        }
        else if (!beginTimeProcessed && !endTimeProcessed && !durTimeProcessed)
        {
            // these are okay, process as-is
        }
        else
        {
            throw new Exception("At least 2 of the arguments -b, -e, or -d must be used (or none)");
        }

        // The input areas, input depths and point rainfall have no defaults; the point rainfall is
        // detected as missing by its NaN initial value.
        if (value.inputAreas == null)
        {
            throw new Exception("The command line argument -a must be used with an accompanying array");
        }
        if (value.inputPrecip == null)
        {
            throw new Exception("The command line argument -p must be used with an accompanying array");
        }
        if (Double.isNaN(value.pointPrecip))
        {
            throw new Exception("The -m argument for point precipitation must be specified.");
        }

        return value;
    }

    private void printUsage(String[] args)
    {
        // Prints the usage text from a bundled resource; the arguments are not used.
        UsagePrinter.usage("hec/metvue/storms/resources/DepthAreaCurveToTin.usage");
    }

}

/**
 * Holds the values parsed from the command line. Fields left unset keep their Java defaults (null,
 * false or zero), except pointPrecip, which starts as NaN so that parseArgs can tell whether -m
 * was given.
 */
class CommandLineValues
{
    public String outFile;
    public Date beginTime;
    public Date endTime;
    public Long duration;
    public String title;
    public double pointPrecip = Double.NaN;
    public double[] inputAreas;
    public double[] inputPrecip;
    public double[] outputAreas;
    public boolean smooth;
    public boolean logInterp;
    public double ellipseRatio;
    public int pointsPerEllipse;
    public double minDistance;
    public IXYPoint location;
    public double rotation;
    public String logFile;

    /**
     * Splits on runs of whitespace after trimming, e.g. "10 100 1000" gives {10.0, 100.0, 1000.0}.
     * Any token that is not a number, including the single empty token from an empty string, makes
     * Double.parseDouble throw NumberFormatException.
     */
    public static double[] parseDoubleArray(String dataString)
    {
        String trimmedAmounts = dataString.trim();
        String[] strAmt = trimmedAmounts.split("\\s+");
        double[] numAmt = new double[strAmt.length];
        for (int j = 0; j < strAmt.length; j++)
        {
            numAmt[j] = Double.parseDouble(strAmt[j].trim());
        }
        return numAmt;
    }
}
