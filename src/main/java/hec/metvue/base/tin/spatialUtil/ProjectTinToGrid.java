/*
 * Command-line tool in which run parses the arguments into a map keyed by canonical option,
 * rejects options it cannot act on, and reads the input TIN. adjustZ then rescales the z values in
 * place, and the TIN is written either unchanged in layout (-copyonly) or as the grid that project
 * builds from cell centres, each filled through sample. Option errors give exit code 2; anything
 * failing after that prints to standard error and gives 1. adjustZ must run before project,
 * because the grid samples the already adjusted values.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.data.Units;
import hec.metvue.base.tin.io.TRNMetaDataBase;
import hec.metvue.base.tin.io.TinIo;
import hec.metvue.base.tin.primitives.DefaultTINGrid;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.StandardHydrologicGridConversion;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.TINPoint;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.UnitNames;
import hec.metvue.util.util.ErrorMessage;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Projects a native TIN file onto a regular grid and writes the grid as a native TIN file. The grid
 * is in the projection of a .prj file (well known text), else the Standard Hydrologic Grid, with
 * cells of the spacing given (2000 by default) over the TIN's extents. A cell takes the TIN's
 * surface at its centre, the inverse-distance-squared weighting of the triangle around it, or the
 * nearest point. Values may be multiplied, shifted and converted to other units first.
 * Usage: ProjectTinToGrid -i in.tin -o out.tin [-prjfile f.prj] [-gridspacing d]
 * [-samplingmethod SurfaceInterp|InverseDistanceSquared | -nn] [-zmultiply m] [-zadd a]
 * [-units u] [-copyonly]
 */
public class ProjectTinToGrid
{
    /** The options; short names (i, o, nn, c, m) stand for the long ones */
    enum ARGS
    {
        /**
         * Every name here is accepted by the parser, but the check in run lets only a subset
         * through; the rest are recognised only to give a clearer refusal.
         */
        infile, i, controlfile, outfile, o, inpath, outpath, copyonly, prjfile, gridspacing, samplingmethod, nearestneighbor, nn, btime, stime, etime, dtime,
        units, centerpoint, center, c, movetin, move, m, duration, maxtins, zmultiply, zadd, centroid, movetocenterofsubbasin
    }

    /**
     * Serves both as the default grid spacing and as the cell size of the default Standard
     * Hydrologic Grid converter.
     */
    private static final double SHG_CELL_METERS = 2000.0;

    public static void main(String[] args)
    {
        System.exit(run(args));
    }

    /**
     * @return 0 when the grid was written, 1 when it could not be, 2 for wrong options
     */
    static int run(String[] args)
    {
        // Each option is stored under its canonical key, so an option repeated, or given once by
        // its short and once by its long name, keeps only the last value.
        Map<ARGS, String> options = new EnumMap<>(ARGS.class);
        for (int a = 0; a < args.length; a++)
        {
            // Only one leading dash is stripped, so "--i" becomes "-i" and is rejected, while case
            // is ignored because the name is lower-cased below.
            String name = args[a].startsWith("-") ? args[a].substring(1) : args[a];
            if (name.equals("?"))
            {
                UsagePrinter.usage("hec/metvue/base/resources/ProjectTinToGrid.usage");
                return 0;
            }
            ARGS arg;
            try
            {
                arg = ARGS.valueOf(name.toLowerCase());
            }
            catch (IllegalArgumentException ex)
            {
                System.err.println("[" + args[a] + "] option not recognized. Use -? for help");
                return 2;
            }
            boolean flag = arg == ARGS.copyonly || arg == ARGS.nearestneighbor || arg == ARGS.nn;
            // A flag option stores "true"; any other option takes the next argument and skips over
            // it. A value option given last stores null, which for -i or -o fails the required
            // check below.
            options.put(canonical(arg), flag ? "true" : a + 1 < args.length ? args[++a] : null);
        }
        // Recognised but unsupported options stop the run here, before any file is read.
        for (ARGS arg : options.keySet())
        {
            switch (arg)
            {
                case infile: case outfile: case copyonly: case prjfile: case gridspacing: case samplingmethod: case nearestneighbor:
                case units: case zmultiply: case zadd:
                    break;
                default:
                    System.err.println("-" + arg + " is not supported: it needs a control file, record-file paths or a storm center.");
                    return 2;
            }
        }
        if (options.get(ARGS.infile) == null || options.get(ARGS.outfile) == null)
        {
            System.err.println("Both -i (infile) and -o (outfile) are required. Use -? for help");
            return 2;
        }
        try
        {
            // Read errors come back keyed by identifier; the message below flattens every list
            // into one string.
            Map<hec.metvue.util.interfaces.tin.ITINIdentifier, List<ErrorMessage>> errors = new HashMap<>();
            // A fresh flag that nothing sets, so the read cannot be cancelled from this tool.
            ITINGrid tin = TinIo.readTINObject(null, new TinFileObject(options.get(ARGS.infile)), null, errors, new AtomicBoolean());
            if (tin == null)
            {
                System.err.println("Unable to read " + options.get(ARGS.infile) + ": " + ErrorMessage.errorsToString(new ArrayList<>(errors.values())));
                return 1;
            }
            // Runs even with -copyonly, so -zmultiply, -zadd and -units also apply to a plain
            // copy.
            adjustZ(tin, options);
            ITINGrid out = options.containsKey(ARGS.copyonly) ? tin : project(tin, options);
            List<ErrorMessage> messages = new ArrayList<>();
            if (!TinIo.writeTINObject(null, null, out, new TinFileObject(options.get(ARGS.outfile)), null, messages))
            {
                System.err.println("Unable to write " + options.get(ARGS.outfile) + ": " + ErrorMessage.errorsToString(messages));
                return 1;
            }
            System.out.println("Wrote " + out.getTinPoints().size() + " points to " + options.get(ARGS.outfile));
            return 0;
        }
        catch (Exception ex)
        {
            // Also catches bad numbers in -gridspacing, -zmultiply or -zadd, an unknown
            // -samplingmethod name and an unreadable .prj file, all of which throw from the
            // helpers.
            System.err.println("Unable to project " + options.get(ARGS.infile) + ": " + ex.getMessage());
            return 1;
        }
    }

    private static ARGS canonical(ARGS arg)
    {
        switch (arg)
        {
            case i:
                return ARGS.infile;
            case o:
                return ARGS.outfile;
            case nn:
                return ARGS.nearestneighbor;
            case c:
            case center:
                return ARGS.centerpoint;
            case m:
            case move:
                return ARGS.movetin;
            default:
                return arg;
        }
    }

    /**
     * Each non-NaN z becomes z * multiply + add in the TIN's current units and is then converted,
     * e.g. 10 with -zmultiply 2 -zadd 1 gives 21 before conversion. When the TIN has no units of
     * its own, -units only relabels the values.
     */
    private static void adjustZ(ITINGrid tin, Map<ARGS, String> options) throws Exception
    {
        double multiply = options.containsKey(ARGS.zmultiply) ? Double.parseDouble(options.get(ARGS.zmultiply)) : 1.0;
        double add = options.containsKey(ARGS.zadd) ? Double.parseDouble(options.get(ARGS.zadd)) : 0.0;
        String units = options.get(ARGS.units);
        for (int p = 0; p < tin.getTinPoints().size(); p++)
        {
            double z = tin.getTinPointZForPoint(p);
            if (Double.isNaN(z))
            {
                continue;
            }
            z = z * multiply + add;
            // Conversion needs both a source and a target unit; otherwise the scaled value is kept
            // as it is.
            if (units != null && tin.getGridZUnits() != null)
            {
                z = Units.convertUnits(z, tin.getGridZUnits(), units);
            }
            tin.setTinPointZForPoint(p, z);
        }
        // The grid's units and the header's z units are both updated, so the written header agrees
        // with the converted values.
        if (units != null)
        {
            tin.setGridZUnits(units);
            if (tin.getTINMetaData() != null)
            {
                tin.getTINMetaData().setZUnits(units);
            }
        }
    }

    private static ITINGrid project(ITINGrid tin, Map<ARGS, String> options) throws Exception
    {
        // The .prj text is trimmed before it is parsed as well known text; without -prjfile the
        // fixed Standard Hydrologic Grid converter is used.
        ICoordinateConversion converter = options.containsKey(ARGS.prjfile)
                ? GeotoolsCoordinateConverter.getCoordinateConverter(new String(Files.readAllBytes(Paths.get(options.get(ARGS.prjfile))), StandardCharsets.UTF_8).trim())
                : new StandardHydrologicGridConversion(-96.0, 23.0, 29.5, 45.5, 0.0, 0.0, UnitNames.METER_NAME, SHG_CELL_METERS);
        double spacing = options.containsKey(ARGS.gridspacing) ? Double.parseDouble(options.get(ARGS.gridspacing)) : SHG_CELL_METERS;
        // -nn wins over -samplingmethod. Any other method name must match a
        // ProjectTin$SamplingMethod constant exactly, including case, or valueOf throws and run
        // returns 1.
        String sampling = options.containsKey(ARGS.nearestneighbor) ? "NearestNeighbor"
                : options.containsKey(ARGS.samplingmethod) ? ProjectTin$SamplingMethod.valueOf(options.get(ARGS.samplingmethod)).name()
                : ProjectTin$SamplingMethod.SurfaceInterp.name();
        // sample finds the triangle enclosing each cell centre, so triangles must exist before the
        // grid loop.
        if (!tin.areTrianglesMade())
        {
            tin.triangulate(false, null, new AtomicBoolean());
        }
        MinMaxBox extents = tin.getHullExtentXY(converter);
        // Cells are aligned to whole multiples of spacing from the projection origin. For minX
        // 4100, maxX 9900 and spacing 2000, col0 is 2 and columns is 4 - 2 + 1 = 3, giving cells
        // 4000 to 10000 that cover the whole hull.
        int col0 = (int) Math.floor(extents.getMinX() / spacing);
        int row0 = (int) Math.floor(extents.getMinY() / spacing);
        int columns = (int) Math.floor(extents.getMaxX() / spacing) - col0 + 1;
        int rows = (int) Math.floor(extents.getMaxY() / spacing) - row0 + 1;
        // Copying the input header first keeps its times and other fields; the settings below then
        // replace its geometry with the grid's.
        GridMetaData md = new GridMetaData();
        if (tin.getTINMetaData() != null)
        {
            md.copyMetaData(tin.getTINMetaData());
        }
        md.setStorageToLLConverter(converter);
        md.setXYUnits(converter.getUnits());
        md.setXIncrement(spacing);
        md.setYIncrement(spacing);
        // The range runs from the first cell centre to the last, half a spacing inside the cell
        // edges; e.g. 5000 to 9000 in the example above.
        md.setXYRange(new MinMaxBox(new XYPoint((col0 + 0.5) * spacing, (row0 + 0.5) * spacing),
                new XYPoint((col0 + columns - 0.5) * spacing, (row0 + rows - 0.5) * spacing)));
        md.setXYRangeAvailable(new MinMaxBox(md.getXYRange()));
        md.updateColumnAndRowCounts();
        // The input TIN's own converter places each lat/lon centre in the TIN's coordinates for
        // sampling; it is null when the TIN has no header.
        ICoordinateConversion tinConverter = tin.getTINMetaData() == null ? null : tin.getTINMetaData().getStorageToLLConverter();
        List<ITINPoint> points = new ArrayList<>(columns * rows);
        // Points are added row by row from the lowest y upward, the order setTinPoints is given
        // through columns and rows.
        for (int row = 0; row < rows; row++)
        {
            for (int col = 0; col < columns; col++)
            {
                LatLonPoint centre = new LatLonPoint();
                // Each centre is stored as longitude and latitude, so the grid converter is the
                // only link back to grid x and y.
                converter.XYToLL((col0 + col + 0.5) * spacing, (row0 + row + 0.5) * spacing, centre);
                double z = sample(tin, centre, sampling, tinConverter);
                TINPoint pt = new TINPoint(centre.getLon(), centre.getLat(), z);
                // A cell outside the TIN keeps a NaN z and is marked Missing rather than dropped,
                // so the grid stays columns by rows.
                pt.setPointStatus(Double.isNaN(z) ? ITINPoint.POINTSTATUS.Missing : ITINPoint.POINTSTATUS.Active);
                points.add(pt);
            }
        }
        DefaultTINGrid grid = new DefaultTINGrid(md);
        grid.setTinPoints(points, columns, rows, false, false, converter);
        grid.setGridZUnits(tin.getGridZUnits());
        // Refreshes the header from the finished grid and recounts columns and rows after the
        // points are set.
        md.updateMetaDataFromGrid(grid);
        md.updateColumnAndRowCounts();
        return grid;
    }

    /**
     * The TIN's value at the place, NaN outside its triangles (and, for the nearest point, never).
     */
    private static double sample(ITINGrid tin, LatLonPoint at, String sampling, ICoordinateConversion tinConverter)
    {
        // The nearest-point search ignores triangles, so it gives a value even outside the hull
        // unless no point index is found.
        if (sampling.equals("NearestNeighbor"))
        {
            int idx = tin.getClosestPointIndexOnTin(at, true, tinConverter, null);
            return idx < 0 ? Double.NaN : tin.getTinPointZForPoint(idx);
        }
        int tri = tin.getEnclosingTriangleIndex(at, 0);
        if (tri < 0)
        {
            return Double.NaN;
        }
        if (sampling.equals(ProjectTin$SamplingMethod.SurfaceInterp.name()))
        {
            // The enclosing triangle's own interpolation gives the surface value at the centre.
            return tin.getTriangles().get(tri).calculateZValue(tin, at.getXY(tinConverter), tinConverter);
        }
        // For squared distances 1, 4 and 4 to vertices of z 10, 20 and 30: sum = 10 + 5 + 7.5 =
        // 22.5 and weights = 1.5, so the result is 15.
        double sum = 0, weights = 0;
        IXYPoint p = at.getXY(tinConverter);
        for (int v = 0; v < 3; v++)
        {
            ITINPoint vertex = tin.getTinPoints().get(tin.getTriangles().get(tri).getVertexIndex(v));
            IXYPoint q = vertex.getXY(tinConverter);
            double d2 = (p.getX() - q.getX()) * (p.getX() - q.getX()) + (p.getY() - q.getY()) * (p.getY() - q.getY());
            // A centre exactly on a vertex would divide by zero, so that vertex's z is returned
            // directly.
            if (d2 == 0)
            {
                return vertex.getZ();
            }
            sum += vertex.getZ() / d2;
            weights += 1 / d2;
        }
        return sum / weights;
    }

    /**
     * Metadata of a grid made here.
     */
    static class GridMetaData extends TRNMetaDataBase
    {
        GridMetaData()
        {
        }

        GridMetaData(GridMetaData source)
        {
            super(source);
        }

        /**
         * Cloning goes through the copy constructor, so a cloned header remains a GridMetaData.
         */
        @Override
        public ITINMetaData clone()
        {
            return new GridMetaData(this);
        }
    }
}
