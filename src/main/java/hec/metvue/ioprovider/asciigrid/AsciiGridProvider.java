/*
 * Parses an ESRI ASCII grid header into regular-grid metadata, fills a grid built from that
 * metadata with the values that follow, and writes a regular grid with square cells back out in
 * the same layout. Both readTinMetadata and readTinGrid go through readHeader. readHeader leaves
 * the reader at the first value, so the grid read continues from the same stream. Positions are
 * kept as cell centres: the reader adds half a cell to a corner origin and the writer subtracts it
 * again, so a read followed by a write gives back the corner. The .prj file beside the grid
 * supplies the coordinate converter on read and receives its WKT on write.
 */
package hec.metvue.ioprovider.asciigrid;

import hec.metvue.base.tin.io.TRNMetaDataBase;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.interfaces.tin.CommandLineEnabledTINProvider;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.ioprovider.TinProviderBase;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.ErrorMessage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StreamTokenizer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

/**
 * Reads and writes ESRI ASCII grids (ncols, nrows, xllcorner or xllcenter, yllcorner or
 * yllcenter, cellsize, optional NODATA_value, then the rows from north to south). The coordinate
 * system comes from the WKT of a .prj file beside the grid, else longitude/latitude. On the
 * command line the option "AsciiGrid" names the file.
 */
public class AsciiGridProvider extends TinProviderBase implements CommandLineEnabledTINProvider
{
    /**
     * Option key that fileOption matches without regard to case; its value is the grid's path.
     */
    private static final String FILE_OPTION = "AsciiGrid";
    /**
     * No-data value used when the header leaves the missing value NaN on read, and when the grid's
     * missing value is NaN on write.
     */
    private static final double DEFAULT_NODATA = -9999;

    @Override
    public String getProviderName()
    {
        return "ASCII Grid";
    }

    @Override
    public String getProviderDescription()
    {
        return "ESRI ASCII grid files";
    }

    @Override
    public List<Class<? extends ITINMetaData>> getSupportedMetadataClasses()
    {
        return null;
    }

    @Override
    public ITINMetaData readTinMetadata(ITINIdentifier tinObject, ReadConstraints constraints, List<ErrorMessage> errorMessages) throws Exception
    {
        // Only file-backed identifiers are handled; any other kind yields null rather than an
        // error.
        if (!(tinObject instanceof TinFileObject))
        {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(((TinFileObject) tinObject).getFile())))
        {
            return readHeader(reader, (TinFileObject) tinObject);
        }
    }

    /**
     * Reads at most six header lines of the form key value and stops early at the first line that
     * does not start with a letter. It returns metadata whose XY range runs between the centres of
     * the first and last cells. Keys are matched without regard to case, and a repeated key
     * overrides the earlier one. An unknown key throws an IOException, as does a header lacking
     * ncols, nrows, the x and y origin or cellsize.
     */
    private AsciiGridMetaData readHeader(BufferedReader reader, TinFileObject file) throws IOException
    {
        AsciiGridMetaData md = new AsciiGridMetaData();
        int columns = 0, rows = 0;
        double x = Double.NaN, y = Double.NaN, cellSize = Double.NaN;
        boolean xCenter = false, yCenter = false;
        for (int i = 0; i < 6; i++)
        {
            int c;
            do
            {
                // A mark is set before each peeked character so the reset below returns to the
                // start of the line, which leaves a data line unread for the value tokenizer.
                reader.mark(256);
                c = reader.read();
            }
            while (c != -1 && Character.isWhitespace(c));
            reader.reset();
            // End of input, or a line starting with a digit or sign, ends the header; with only
            // five header lines the sixth pass stops here.
            if (c == -1 || !Character.isLetter(c))
            {
                break;
            }
            String line = reader.readLine();
            String[] parts = line == null ? new String[0] : line.trim().split("\\s+");
            // A line with other than two fields is pushed back and ends the header; the check
            // after the loop then decides whether enough was read.
            if (parts.length != 2 || !Character.isLetter(parts[0].charAt(0)))
            {
                reader.reset();
                break;
            }
            String key = parts[0].toLowerCase(Locale.ROOT);
            double value = Double.parseDouble(parts[1]);
            switch (key)
            {
                case "ncols":
                    // The cast truncates fractional counts, so ncols 3.7 gives 3 columns.
                    columns = (int) value;
                    break;
                case "nrows":
                    rows = (int) value;
                    break;
                case "xllcorner":
                case "xllcenter":
                    x = value;
                    // Records whether the origin is already a cell centre, so the half-cell shift
                    // below is applied only to corner origins.
                    xCenter = key.endsWith("center");
                    break;
                case "yllcorner":
                case "yllcenter":
                    y = value;
                    yCenter = key.endsWith("center");
                    break;
                case "cellsize":
                    cellSize = value;
                    break;
                case "nodata_value":
                    md.setMissingValue(value);
                    break;
                default:
                    throw new IOException("Unknown ASCII grid header entry " + parts[0] + " in " + file);
            }
        }
        if (columns <= 0 || rows <= 0 || Double.isNaN(x) || Double.isNaN(y) || Double.isNaN(cellSize))
        {
            throw new IOException(file + " is not an ASCII grid");
        }
        // A missing value that is still NaN after the header falls back to DEFAULT_NODATA.
        if (Double.isNaN(md.getMissingValue()))
        {
            md.setMissingValue(DEFAULT_NODATA);
        }
        // Shifts a corner origin to the centre of the lower-left cell. For example, xllcorner 100
        // with cellsize 10 gives minX 105, and with ncols 5 the range below ends at 105 + 4 * 10 =
        // 145.
        double minX = xCenter ? x : x + cellSize / 2;
        double minY = yCenter ? y : y + cellSize / 2;
        md.setXIncrement(cellSize);
        md.setYIncrement(cellSize);
        md.setXYRange(new MinMaxBox(new XYPoint(minX, minY), new XYPoint(minX + (columns - 1) * cellSize, minY + (rows - 1) * cellSize)));
        md.setXYRangeAvailable(new MinMaxBox(md.getXYRange()));
        md.updateColumnAndRowCounts();
        // The XY units are taken from the converter, so the projection must be set before the
        // units.
        md.setStorageToLLConverter(readProjection(file.getFile()));
        md.setXYUnits(md.getStorageToLLConverter().getUnits());
        md.setTitle(file.getFile().getName());
        md.setDataOrigin("ASCII");
        md.setImageBegTime(file.getTinTimespan().getStartDate());
        // Without an end date the grid ends where it starts.
        md.setImageEndTime(file.getTinTimespan().getEndDate() != null ? file.getTinTimespan().getEndDate() : file.getTinTimespan().getStartDate());
        md.setTimezoneOfDataEncoding(TimeZone.getTimeZone("UTC"));
        md.setStorageObject(file);
        md.setTINProviderClass(getClass());
        return md;
    }

    /**
     * Replaces the last extension with .prj in the grid's folder: rain.asc gives rain.prj. A name
     * with no dot, or with only a leading dot, gets .prj appended.
     */
    private static File prjFile(File grid)
    {
        String name = grid.getName();
        int dot = name.lastIndexOf('.');
        return new File(grid.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + ".prj");
    }

    /**
     * Builds the converter from the trimmed UTF-8 WKT of the .prj file when that file exists, else
     * falls back to Geographic.
     */
    private static ICoordinateConversion readProjection(File grid) throws IOException
    {
        File prj = prjFile(grid.getAbsoluteFile());
        if (prj.isFile())
        {
            return GeotoolsCoordinateConverter.getCoordinateConverter(new String(Files.readAllBytes(prj.toPath()), StandardCharsets.UTF_8).trim());
        }
        return new Geographic();
    }

    @Override
    public ITINGrid readTinGrid(ITINIdentifier tinObject, TinReadOptions readOpts, List<ErrorMessage> errorMessages, AtomicBoolean cancelFlag, ITINGrid tinGrid) throws Exception
    {
        if (!(tinObject instanceof TinFileObject))
        {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(((TinFileObject) tinObject).getFile())))
        {
            AsciiGridMetaData md = readHeader(reader, (TinFileObject) tinObject);
            // Allocates every cell point from the header; a null grid ends the read with null.
            ITRNGrid grid = md.createTINGridFromMetaData(false, false, tinGrid, -1, cancelFlag);
            if (grid == null)
            {
                return null;
            }
            StreamTokenizer tokens = new StreamTokenizer(reader);
            // Every run of non-blank characters becomes one word token, so signs, decimal points
            // and exponents reach Double.parseDouble intact.
            tokens.resetSyntax();
            tokens.wordChars(33, 255);
            tokens.whitespaceChars(0, 32);
            // File rows run from north to south. The first data row therefore fills the highest
            // row index, and the last fills row 0, the row at minY.
            for (int row = md.getNumberOfRows() - 1; row >= 0; row--)
            {
                // Cancellation is checked once per row; it returns null and abandons the partly
                // filled grid.
                if (cancelFlag != null && cancelFlag.get())
                {
                    return null;
                }
                for (int col = 0; col < md.getNumberOfColumns(); col++)
                {
                    if (tokens.nextToken() != StreamTokenizer.TT_WORD)
                    {
                        throw new IOException("The ASCII grid " + tinObject + " ends before its last value");
                    }
                    double value = Double.parseDouble(tokens.sval);
                    ITINPoint pt = grid.getTinPoints().get(grid.colRowToIdx(col, row));
                    // Values exactly equal to the no-data value become NaN points marked Missing.
                    if (value == md.getMissingValue())
                    {
                        pt.setZ(Double.NaN);
                        pt.setPointStatus(ITINPoint.POINTSTATUS.Missing);
                    }
                    else
                    {
                        pt.setZ(value);
                        pt.setPointStatus(ITINPoint.POINTSTATUS.Active);
                    }
                }
            }
            // The metadata is attached and refreshed from the filled grid only after every value
            // has been read.
            grid.setTINMetaData(md);
            md.updateMetaDataFromGrid(grid);
            md.updateColumnAndRowCounts();
            return grid;
        }
    }

    /**
     * Writes a regular grid with equal cell sizes; other TINs are refused with a message.
     */
    @Override
    public boolean writeTinGrid(Object writeTo, ITINGrid tinToWrite, int numPntsOverride, ITINIdentifier tinObject, WriteConstraints providerParams, List<ErrorMessage> errorMessages)
    {
        // Refuses anything but a file target holding a regular grid whose x and y increments are
        // exactly equal, since the format has a single cellsize.
        if (!(tinObject instanceof TinFileObject) || !(tinToWrite instanceof ITRNGrid) || !(tinToWrite.getTINMetaData() instanceof ITRNMetaData)
            || ((ITRNMetaData) tinToWrite.getTINMetaData()).getXIncrement() != ((ITRNMetaData) tinToWrite.getTINMetaData()).getYIncrement())
        {
            errorMessages.add(new ErrorMessage(Level.SEVERE, "Only regular grids with square cells can be written as ASCII grids."));
            return false;
        }
        ITRNGrid grid = (ITRNGrid) tinToWrite;
        ITRNMetaData md = (ITRNMetaData) tinToWrite.getTINMetaData();
        File file = ((TinFileObject) tinObject).getFile();
        // A NaN missing value is written as DEFAULT_NODATA.
        double nodata = Double.isNaN(md.getMissingValue()) ? DEFAULT_NODATA : md.getMissingValue();
        try (PrintWriter out = new PrintWriter(file, "UTF-8"))
        {
            out.println("ncols " + grid.getNumberOfColumns());
            out.println("nrows " + grid.getNumberOfRows());
            // Shifts the cell-centre range back to the corner the reader expects: minX 105 with
            // increment 10 writes xllcorner 100.
            out.println("xllcorner " + (md.getXYRange().getMinX() - md.getXIncrement() / 2));
            out.println("yllcorner " + (md.getXYRange().getMinY() - md.getYIncrement() / 2));
            out.println("cellsize " + md.getXIncrement());
            out.println("NODATA_value " + nodata);
            // Rows are written from the highest index down, matching the north-to-south order the
            // reader assumes.
            for (int row = grid.getNumberOfRows() - 1; row >= 0; row--)
            {
                StringBuilder line = new StringBuilder();
                for (int col = 0; col < grid.getNumberOfColumns(); col++)
                {
                    int idx = grid.colRowToIdx(col, row);
                    double z = grid.getTinPointZForPoint(idx);
                    // Deleted points and NaN values are written as the no-data value, so they come
                    // back as Missing when read.
                    line.append(col == 0 ? "" : " ").append(grid.isPointDeleted(idx) || Double.isNaN(z) ? nodata : z);
                }
                out.println(line);
            }
            // The .prj is written only when the converter yields WKT; otherwise any .prj already
            // beside the file is left as it is.
            String wkt = md.getStorageToLLConverter() == null ? null : md.getStorageToLLConverter().getWKT();
            if (wkt != null)
            {
                Files.write(prjFile(file.getAbsoluteFile()).toPath(), wkt.getBytes(StandardCharsets.UTF_8));
            }
            return true;
        }
        catch (IOException ex)
        {
            errorMessages.add(new ErrorMessage(Level.SEVERE, "Unable to write " + file + ": " + ex.getMessage(), ex));
            return false;
        }
    }

    @Override
    public List<ITINIdentifier> getReadObjectFromCommandLineOptions(Map<String, String> options, Date startDate, Date endDate)
    {
        // Yields at most one file object, and only when the option names an existing file; the
        // start and end dates become its timespan.
        List<ITINIdentifier> found = new ArrayList<>();
        String path = fileOption(options);
        if (path != null && new File(path).isFile())
        {
            TinFileObject tfo = new TinFileObject(new File(path), startDate, endDate);
            tfo.setTinProviderClass(getClass());
            found.add(tfo);
        }
        return found;
    }

    @Override
    public ITINIdentifier getWriteObjectFromCommandLineOptions(Map<String, String> options)
    {
        // Unlike reading, this does not require the file to exist yet.
        String path = fileOption(options);
        if (path == null)
        {
            return null;
        }
        TinFileObject tfo = new TinFileObject(new File(path));
        tfo.setTinProviderClass(getClass());
        return tfo;
    }

    /**
     * Returns the value of the first key equal to AsciiGrid in any case, trimmed and with all
     * double quotes removed, or null when no key matches.
     */
    private static String fileOption(Map<String, String> options)
    {
        for (Map.Entry<String, String> entry : options.entrySet())
        {
            if (FILE_OPTION.equalsIgnoreCase(entry.getKey()))
            {
                return entry.getValue().trim().replaceAll("\"", "");
            }
        }
        return null;
    }

    /**
     * The metadata of an ASCII grid.
     */
    static class AsciiGridMetaData extends TRNMetaDataBase
    {
        AsciiGridMetaData()
        {
        }

        AsciiGridMetaData(AsciiGridMetaData source)
        {
            super(source);
        }

        /**
         * Copies through the copy constructor, so a clone keeps this subclass.
         */
        @Override
        public ITINMetaData clone()
        {
            return new AsciiGridMetaData(this);
        }
    }
}
