package hec.metvue.base.tin.spatialUtil;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.metvue.base.tin.io.TinIo;
import hec.metvue.base.tin.io.TinMetaDataImpl;
import hec.metvue.base.tin.primitives.DefaultTINGrid;
import hec.metvue.gui.prefs.workspace.CustomTinSettingsEditor;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.conversion.EarthEllipsoid;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.prefs.ICustomTinCreationSettings;
import hec.metvue.util.interfaces.prefs.IGage2TinOptions;
import hec.metvue.util.interfaces.tin.IGageInterp;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.primitives.TINPoint;
import hec.metvue.util.util.DateRange;
import hec.metvue.util.util.ErrorMessage;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Makes a TIN of the gages' values at each time of their hyetographs, as an interpolation control
 * file sets out. The control file holds one "key: value" a line ('#' starts a comment):
 * <pre>
 * title: storm of May
 * dssin: gages.dss              hyetographs of the gages listed after it, up to the next dssin
 *                               (prep's dssIn overrides the last one)
 * dssout: tins.dss              record file of the TINs (prep's dssOut overrides it)
 * outpath: /A/B/PRECIP///TIN/   pathname of the TINs there; D and E parts are the time span
 * outdir: tins                  or: a folder of TIN files instead (relative to the control file)
 * units: MM
 * datum: nad83                  nad27, nad83 or wgs84: of the gage coordinates
 * adjustment: lapse             none, bias (factor) or lapse (method, rate, reference)
 * bias: 1.1
 * lapse: constant 0.001 0       constant rate and reference elevation, or: calculated REFERENCE
 * extrapolate: 0.5              distance (degrees) of the hull corners made when extrapolating
 * gage: NAME LON LAT ELEVATION /A/NAME/PRECIP//1HOUR/OBS/
 * </pre>
 */
public class GageToTin extends TaskSupport
{
    /** Renaming a constant changes what valueOf() accepts for it. */
    public enum AdjustmentMethod
    {
        none, bias, lapse
    }

    /** Declaration order sets ordinal() and compareTo() between datums. */
    public enum Datum
    {
        nad27, nad83, wgs84
    }

    /** The constant names are what name() and valueOf() use. */
    public enum LapseMethod
    {
        constant, calculated
    }

    private static final double MISSING = -3.402823466E38;

    /**
     * A gage: where it is, its elevation, the pathname of its hyetograph and the record file
     * holding it (null: the last dssin).
     */
    private static class Gage
    {
        final String name;
        final double lon;
        final double lat;
        final double elevation;
        final String path;
        String file;

        Gage(String name, double lon, double lat, double elevation, String path, String file)
        {
            this.name = name;
            this.lon = lon;
            this.lat = lat;
            this.elevation = elevation;
            this.path = path;
            this.file = file;
        }
    }

    private final boolean _suppressUI;
    private final int _maxTins;
    private final List<Gage> _gages = new ArrayList<>();
    private final List<ITINIdentifier> _createdTins = new ArrayList<>();
    private String _controlFile;
    private DateRange _timeWindow;
    private IGageInterp.RecomputeOptimizingType _recompute = IGageInterp.RecomputeOptimizingType.RecomputeAll;
    private String _dssInOverride;
    private String _dssOutOverride;
    private String _outDirOverride;
    private boolean _extrapolate;
    private IGage2TinOptions.GridType _gridType;
    private boolean _stopOnError;
    private Logger _log = Logger.getLogger(GageToTin.class.getName());

    private String _title = "Gages";
    private String _dssIn;
    private String _dssOut;
    private String _outPath;
    private String _outDir;
    private String _units = "MM";
    private Datum _datum = Datum.nad83;
    private AdjustmentMethod _adjustment = AdjustmentMethod.none;
    private double _bias = 1.0;
    private LapseMethod _lapseMethod = LapseMethod.constant;
    private double _lapseRate;
    private double _lapseReference;
    private double _extrapolationDistance = -1;

    public GageToTin()
    {
        this(false, Integer.MAX_VALUE);
    }

    /**
     * @param suppressUI the task runs without a user to tell
     * @param maxTins the most TINs one run makes
     */
    public GageToTin(boolean suppressUI, int maxTins)
    {
        _suppressUI = suppressUI;
        _maxTins = maxTins;
    }

    /**
     * Sets up a run; the control file is read by processMetInterpControlFile, or by run.
     *
     * @param timeWindow the times of the TINs made, or null for every time of the hyetographs
     * @param dssIn overrides the control file's dssin when not null
     * @param dssOut overrides the control file's dssout when not null
     * @param outDir overrides the control file's outdir when not null
     * @param extrapolate corners are added around the gages so the TIN reaches past their hull
     * @param gridType the grid written; null keeps the TIN
     * @param stopOnError the first time step that fails ends the run
     */
    public void prep(String controlFile, DateRange timeWindow, IGageInterp.RecomputeOptimizingType recompute,
            String dssIn, String dssOut, String outDir, boolean extrapolate, IGage2TinOptions.GridType gridType,
            boolean stopOnError, Logger log)
    {
        _controlFile = controlFile;
        _timeWindow = timeWindow;
        _recompute = recompute == null ? IGageInterp.RecomputeOptimizingType.RecomputeAll : recompute;
        _dssInOverride = dssIn == null || dssIn.trim().isEmpty() ? null : dssIn.trim();
        _dssOutOverride = dssOut == null || dssOut.trim().isEmpty() ? null : dssOut.trim();
        _outDirOverride = outDir;
        _extrapolate = extrapolate;
        _gridType = gridType;
        _stopOnError = stopOnError;
        if (log != null)
        {
            _log = log;
        }
    }

    /**
     * Reads the control file; returns false when it holds errors.
     */
    public boolean processMetInterpControlFile()
    {
        _errors.clear();
        _gages.clear();
        if (_controlFile == null || !new File(_controlFile).isFile())
        {
            _errors.add(new ErrorMessage(Level.SEVERE, "Control file not found: " + _controlFile));
            return false;
        }
        List<String> lines;
        try
        {
            lines = Files.readAllLines(new File(_controlFile).toPath());
        }
        catch (IOException ex)
        {
            _errors.add(new ErrorMessage(Level.SEVERE, "Cannot read the control file " + _controlFile, ex));
            return false;
        }
        int lineNo = 0;
        for (String raw : lines)
        {
            lineNo++;
            String line = raw.contains("#") ? raw.substring(0, raw.indexOf('#')) : raw;
            line = line.trim();
            if (line.isEmpty())
            {
                continue;
            }
            int colon = line.indexOf(':');
            if (colon < 0)
            {
                _errors.add(new ErrorMessage(Level.SEVERE, "Line " + lineNo + ": no \"key:\" in " + raw));
                continue;
            }
            String key = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            String value = line.substring(colon + 1).trim();
            String[] words = value.split("\\s+");
            try
            {
                switch (key)
                {
                    case "title": _title = value; break;
                    case "dssin":
                        for (Gage gage : _gages)
                        {
                            gage.file = gage.file == null ? _dssIn : gage.file;
                        }
                        _dssIn = value;
                        break;
                    case "dssout": _dssOut = value; break;
                    case "outpath": _outPath = value; break;
                    case "outdir": _outDir = value; break;
                    case "units": _units = value; break;
                    case "datum": _datum = Datum.valueOf(value.toLowerCase(Locale.ROOT)); break;
                    case "adjustment": _adjustment = AdjustmentMethod.valueOf(value.toLowerCase(Locale.ROOT)); break;
                    case "bias": _bias = Double.parseDouble(value); break;
                    case "lapse":
                        _lapseMethod = LapseMethod.valueOf(words[0].toLowerCase(Locale.ROOT));
                        if (_lapseMethod == LapseMethod.constant)
                        {
                            _lapseRate = Double.parseDouble(words[1]);
                            _lapseReference = words.length > 2 ? Double.parseDouble(words[2]) : 0.0;
                        }
                        else
                        {
                            _lapseReference = words.length > 1 ? Double.parseDouble(words[1]) : 0.0;
                        }
                        break;
                    case "extrapolate": _extrapolationDistance = Double.parseDouble(value); break;
                    case "gage":
                        if (words.length < 5)
                        {
                            throw new IllegalArgumentException("a gage needs NAME LON LAT ELEVATION PATHNAME");
                        }
                        _gages.add(new Gage(words[0], Double.parseDouble(words[1]), Double.parseDouble(words[2]),
                                Double.parseDouble(words[3]), value.split("\\s+", 5)[4], null));
                        break;
                    default:
                        _errors.add(new ErrorMessage(Level.WARNING, "Line " + lineNo + ": unknown key " + key + " ignored"));
                }
            }
            catch (RuntimeException ex)
            {
                _errors.add(new ErrorMessage(Level.SEVERE, "Line " + lineNo + ": " + raw.trim() + " (" + ex.getMessage() + ")"));
            }
        }
        if (_gages.isEmpty())
        {
            _errors.add(new ErrorMessage(Level.SEVERE, "The control file names no gage."));
        }
        if (dssIn() == null)
        {
            _errors.add(new ErrorMessage(Level.SEVERE, "No record file of gage hyetographs (dssin) given."));
        }
        return !isErrorsEncountered();
    }

    public boolean isErrorsEncountered()
    {
        return ErrorMessage.getErrorCount(_errors) > 0;
    }

    /**
     * The gages: the record of each one's hyetograph and where it is, sorted by pathname when
     * asked, else in control-file order.
     */
    public List<Map.Entry<DssDataObject, ILatLonPoint>> getGageList(boolean sorted)
    {
        List<Map.Entry<DssDataObject, ILatLonPoint>> gages = new ArrayList<>();
        for (Gage gage : _gages)
        {
            gages.add(new AbstractMap.SimpleEntry<>(new DssDataObject(fileOf(gage), gage.path, null),
                    (ILatLonPoint) new LatLonPoint(gage.lon, gage.lat)));
        }
        if (sorted)
        {
            gages.sort((a, b) -> a.getKey().getDssPath().compareTo(b.getKey().getDssPath()));
        }
        return gages;
    }

    public List<ITINIdentifier> getCreatedTinObjects()
    {
        return _createdTins;
    }

    /**
     * Puts the gages into the custom-TIN editor (one point a gage, mapped to its hyetograph) and
     * returns the TIN of their points, carrying the metadata given.
     */
    public ITINGrid addSettingsToCustomTIN(CustomTinSettingsEditor editor, ITINMetaData metaData) throws Exception
    {
        Map<ITINPoint, String[]> mapping = new HashMap<>();
        List<ITINPoint> points = new ArrayList<>();
        for (Gage gage : _gages)
        {
            TINPoint point = new TINPoint(gage.lon, gage.lat, 0.0, gage.name);
            points.add(point);
            mapping.put(point, new String[]{fileOf(gage), gage.path});
        }
        editor.setZValueSpecificationType(ICustomTinCreationSettings.ZValueSpecificationType.TimeSeries);
        editor.setTimeSeriesMapping(mapping);
        editor.setOutputControlFile(_controlFile);
        editor.setZUnits(_units);
        if (_gridType != null)
        {
            editor.setOutputGridType(_gridType);
        }
        return grid(points, metaData == null ? new TinMetaDataImpl() : metaData);
    }

    /**
     * Takes the gages from a custom TIN: each point mapped to a hyetograph becomes a gage; the TINs
     * are to be written to the record file and pathname given.
     */
    public void parseFromCustomTIN(ICustomTinCreationSettings settings, ITINGrid grid, String dssFilename, String dssPath,
            Object projection)
    {
        _gages.clear();
        _title = settings.getTitle() == null ? _title : settings.getTitle();
        _units = settings.getZUnits() == null ? _units : settings.getZUnits();
        _gridType = settings.getOutputGridType();
        _dssIn = null;
        _dssOut = dssFilename;
        _outPath = dssPath;
        _outDir = null;
        if (settings.getStartDate() != null && settings.getEndDate() != null)
        {
            _timeWindow = new DateRange(settings.getStartDate(), settings.getEndDate());
        }
        int index = 0;
        for (ITINPoint point : grid.getTinPoints())
        {
            String[] filePath = settings.getTimeSeriesMapping().get(point);
            index++;
            if (filePath == null || filePath.length < 2 || filePath[1] == null)
            {
                continue;
            }
            String file = filePath[0] == null || filePath[0].trim().isEmpty() ? null : filePath[0];
            if (_dssIn == null)
            {
                _dssIn = file;
            }
            _gages.add(new Gage("G" + index, point.getLon(), point.getLat(), 0.0, filePath[1], file));
        }
    }

    /**
     * Writes the gages and options as a control file that processMetInterpControlFile reads back.
     */
    public void writeMetInterpFile(String fileName) throws IOException
    {
        try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(new File(fileName).toPath())))
        {
            out.println("title: " + _title);
            if (_dssIn != null) out.println("dssin: " + _dssIn);
            if (_dssOut != null) out.println("dssout: " + _dssOut);
            if (_outPath != null) out.println("outpath: " + _outPath);
            if (_outDir != null) out.println("outdir: " + _outDir);
            out.println("units: " + _units);
            out.println("datum: " + _datum);
            out.println("adjustment: " + _adjustment);
            if (_adjustment == AdjustmentMethod.bias) out.println("bias: " + _bias);
            if (_adjustment == AdjustmentMethod.lapse)
            {
                out.println("lapse: " + _lapseMethod + (_lapseMethod == LapseMethod.constant ? " " + _lapseRate : "") + " " + _lapseReference);
            }
            if (_extrapolationDistance > 0) out.println("extrapolate: " + _extrapolationDistance);
            String file = _dssIn;
            for (Gage gage : _gages)
            {
                String own = gage.file != null ? gage.file : _dssIn;
                if (own != null && !own.equals(file))
                {
                    out.println("dssin: " + own);
                    file = own;
                }
                out.println("gage: " + gage.name + " " + gage.lon + " " + gage.lat + " " + gage.elevation + " " + gage.path);
            }
        }
        _controlFile = fileName;
    }

    /**
     * Reads the control file when it has not been, then makes and writes a TIN of the gages'
     * values for each time of their hyetographs.
     */
    @Override
    public void run()
    {
        _createdTins.clear();
        if (_controlFile != null && _gages.isEmpty() && !processMetInterpControlFile())
        {
            return;
        }
        if (_gridType != null && _gridType != IGage2TinOptions.GridType.tin)
        {
            _errors.add(new ErrorMessage(Level.WARNING, "The gages are written as TINs, not as a " + _gridType + " grid."));
        }
        TreeMap<Integer, double[]> values = readHyetographs();
        if (values == null)
        {
            return;
        }
        int interval = intervalOf(values);
        int index = 0;
        for (Map.Entry<Integer, double[]> step : values.entrySet())
        {
            if (index >= _maxTins || progress("GageToTin", ++index, values.size(), "Making TIN " + index + " of " + values.size()))
            {
                return;
            }
            Date end = new HecTime(step.getKey()).getJavaDate(0);
            Date beg = new HecTime(step.getKey() - interval).getJavaDate(0);
            try
            {
                ITINIdentifier target = target(beg, end);
                if (_recompute != IGageInterp.RecomputeOptimizingType.RecomputeAll && target instanceof TinFileObject
                        && ((TinFileObject) target).getFile().exists())
                {
                    _createdTins.add(target);
                    continue;
                }
                ITINGrid grid = tinOf(step.getValue(), beg, end);
                if (grid == null)
                {
                    _errors.add(new ErrorMessage(Level.WARNING, "Fewer than three gages have a value at " + end + "; no TIN made."));
                    continue;
                }
                grid.getTINMetaData().setStorageObject(target);
                if (TinIo.writeTINObject(null, null, grid, target, null, _errors))
                {
                    _createdTins.add(target);
                }
            }
            catch (Exception ex)
            {
                _log.log(Level.SEVERE, "Cannot make the TIN of " + end, ex);
                _errors.add(new ErrorMessage(Level.SEVERE, "Cannot make the TIN of " + end + ": " + ex.getMessage(), ex));
                if (_stopOnError)
                {
                    return;
                }
            }
        }
    }

    private String dssIn()
    {
        return _dssInOverride != null ? _dssInOverride : resolve(_dssIn);
    }

    /**
     * The record file of the gage's hyetograph.
     */
    private String fileOf(Gage gage)
    {
        return gage.file != null ? resolve(gage.file) : dssIn();
    }

    private String resolve(String name)
    {
        if (name == null || new File(name).isAbsolute() || _controlFile == null)
        {
            return name;
        }
        return new File(new File(_controlFile).getAbsoluteFile().getParentFile(), name).getPath();
    }

    /**
     * The gages' values by time (HecTime minutes); a gage without a value at a time is MISSING.
     */
    private TreeMap<Integer, double[]> readHyetographs()
    {
        TreeMap<Integer, double[]> values = new TreeMap<>();
        Map<String, HecTimeSeries> files = new HashMap<>();
        for (int g = 0; g < _gages.size(); g++)
        {
            String file = fileOf(_gages.get(g));
            HecTimeSeries dss = files.computeIfAbsent(file, HecTimeSeries::new);
            TimeSeriesContainer tsc = new TimeSeriesContainer();
            tsc.fullName = _gages.get(g).path;
            if (_timeWindow != null)
            {
                tsc.startTime = new HecTime(_timeWindow.getStartDate(), 0).value();
                tsc.endTime = new HecTime(_timeWindow.getEndDate(), 0).value();
            }
            if (dss.read(tsc, false) != 0)
            {
                _errors.add(new ErrorMessage(Level.WARNING, "No hyetograph " + tsc.fullName + " in " + file));
                continue;
            }
            for (int i = 0; i < tsc.numberValues; i++)
            {
                double[] row = values.get(tsc.times[i]);
                if (row == null)
                {
                    row = new double[_gages.size()];
                    java.util.Arrays.fill(row, MISSING);
                    values.put(tsc.times[i], row);
                }
                row[g] = tsc.values[i];
            }
        }
        for (HecTimeSeries dss : files.values())
        {
            dss.close();
        }
        if (values.isEmpty())
        {
            _errors.add(new ErrorMessage(Level.SEVERE, "No gage has a value in the time window."));
            return null;
        }
        return values;
    }

    private static int intervalOf(TreeMap<Integer, double[]> values)
    {
        int smallest = 60;
        Integer last = null;
        for (Integer time : values.keySet())
        {
            if (last != null && (time - last < smallest || smallest == 60))
            {
                smallest = time - last;
            }
            last = time;
        }
        return smallest;
    }

    private ITINIdentifier target(Date beg, Date end)
    {
        String outDir = _outDirOverride != null ? _outDirOverride : resolve(_outDir);
        if (outDir != null || _outPath == null)
        {
            SimpleDateFormat name = new SimpleDateFormat("yyyyMMdd_HHmm");
            name.setTimeZone(TimeZone.getTimeZone("UTC"));
            File dir = new File(outDir != null ? outDir : ".");
            dir.mkdirs();
            return new TinFileObject(new File(dir, "gages_" + name.format(end) + ".tin"), beg, end);
        }
        SimpleDateFormat part = new SimpleDateFormat("ddMMMyyyy:HHmm", Locale.ENGLISH);
        part.setTimeZone(TimeZone.getTimeZone("UTC"));
        String[] parts = _outPath.split("/", -1);
        if (parts.length >= 7)
        {
            parts[4] = part.format(beg).toUpperCase(Locale.ROOT);
            parts[5] = part.format(end).toUpperCase(Locale.ROOT);
        }
        String dssOut = _dssOutOverride != null ? _dssOutOverride : resolve(_dssOut);
        return new DssDataObject(dssOut, String.join("/", parts), TimeZone.getTimeZone("UTC"));
    }

    /**
     * The TIN of the gages with a value, adjusted as the control file asks; null with fewer than
     * three.
     */
    private ITINGrid tinOf(double[] row, Date beg, Date end) throws Exception
    {
        List<Gage> gages = new ArrayList<>();
        List<Double> z = new ArrayList<>();
        for (int g = 0; g < row.length; g++)
        {
            if (row[g] > MISSING / 2 && !Double.isNaN(row[g]))
            {
                gages.add(_gages.get(g));
                z.add(row[g]);
            }
        }
        if (gages.size() < 3)
        {
            return null;
        }
        adjust(gages, z);
        List<ITINPoint> points = new ArrayList<>();
        for (int i = 0; i < gages.size(); i++)
        {
            points.add(new TINPoint(gages.get(i).lon, gages.get(i).lat, z.get(i), gages.get(i).name));
        }
        if (_extrapolate)
        {
            addCorners(points);
        }
        TinMetaDataImpl metaData = new TinMetaDataImpl();
        metaData.setTitle(_title);
        metaData.setDataType("PER-CUM");
        metaData.setZUnits(_units);
        metaData.setImageBegTime(beg);
        metaData.setImageEndTime(end);
        metaData.setTimezoneOfDataEncoding(TimeZone.getTimeZone("UTC"));
        return grid(points, metaData);
    }

    private ITINGrid grid(List<ITINPoint> points, ITINMetaData metaData) throws Exception
    {
        Geographic converter = new Geographic(EarthEllipsoid.valueOf(_datum.name().toUpperCase(Locale.ROOT)));
        metaData.setStorageToLLConverter(converter);
        DefaultTINGrid grid = new DefaultTINGrid(metaData);
        grid.setTinPoints(points, false, true);
        if (points.size() >= 3)
        {
            grid.triangulate(false, converter, _cancelled);
        }
        return grid;
    }

    /**
     * Bias multiplies every value by the factor; lapse brings each value to the reference
     * elevation at the constant rate, or at the rate fitted to the gages' values and elevations.
     */
    private void adjust(List<Gage> gages, List<Double> z)
    {
        if (_adjustment == AdjustmentMethod.bias)
        {
            for (int i = 0; i < z.size(); i++)
            {
                z.set(i, z.get(i) * _bias);
            }
        }
        else if (_adjustment == AdjustmentMethod.lapse)
        {
            double rate = _lapseRate;
            if (_lapseMethod == LapseMethod.calculated)
            {
                double me = 0, mz = 0;
                for (int i = 0; i < z.size(); i++)
                {
                    me += gages.get(i).elevation / z.size();
                    mz += z.get(i) / z.size();
                }
                double cov = 0, var = 0;
                for (int i = 0; i < z.size(); i++)
                {
                    double de = gages.get(i).elevation - me;
                    cov += de * (z.get(i) - mz);
                    var += de * de;
                }
                rate = var == 0 ? 0 : cov / var;
            }
            for (int i = 0; i < z.size(); i++)
            {
                z.set(i, z.get(i) + rate * (_lapseReference - gages.get(i).elevation));
            }
        }
    }

    /**
     * Four corners around the gages, each with the value of the gage nearest it.
     */
    private void addCorners(List<ITINPoint> points)
    {
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (ITINPoint p : points)
        {
            minX = Math.min(minX, p.getLon());
            maxX = Math.max(maxX, p.getLon());
            minY = Math.min(minY, p.getLat());
            maxY = Math.max(maxY, p.getLat());
        }
        double d = _extrapolationDistance > 0 ? _extrapolationDistance : 0.1 * Math.max(maxX - minX, maxY - minY);
        double[][] corners = {{minX - d, minY - d}, {maxX + d, minY - d}, {maxX + d, maxY + d}, {minX - d, maxY + d}};
        List<ITINPoint> gagePoints = new ArrayList<>(points);
        for (double[] c : corners)
        {
            ITINPoint nearest = gagePoints.get(0);
            for (ITINPoint p : gagePoints)
            {
                if (Math.hypot(p.getLon() - c[0], p.getLat() - c[1]) < Math.hypot(nearest.getLon() - c[0], nearest.getLat() - c[1]))
                {
                    nearest = p;
                }
            }
            points.add(new TINPoint(c[0], c[1], nearest.getZ()));
        }
    }
}
