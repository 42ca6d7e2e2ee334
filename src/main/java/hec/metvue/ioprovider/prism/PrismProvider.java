/*
 * Builds grid metadata for a PRISM .bil raster from three sources: its .hdr sibling, its optional
 * .prj sibling, and the variable and period parsed from the file's base name. For a grid read, it
 * then fills a grid created from that metadata with the raster's cells. Both readTinMetadata and
 * readTinGrid go through readHeader, so extent, projection and times agree between them. The
 * raster is read whole into memory and walked in file order, with lines flipped so the last file
 * line lands in grid row 0. Command-line options only yield read objects; the write lookup returns
 * null.
 */
package hec.metvue.ioprovider.prism;

import hec.metvue.base.tin.io.TRNMetaDataBase;
import hec.metvue.plugins.helpers.bil.BilHeader;
import hec.metvue.plugins.helpers.prism.PrismXmlFilenameParser;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.interfaces.tin.CommandLineEnabledTINProvider;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.ioprovider.TinProviderBase;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.ErrorMessage;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reads PRISM climate grids: a .bil raster with its .hdr and, when present, its .prj (WKT; else
 * longitude/latitude). The variable, units and period come from the PRISM file name. On the
 * command line the option "Prism" names the .bil file.
 */
public class PrismProvider extends TinProviderBase implements CommandLineEnabledTINProvider
{
    /**
     * Matched against command-line option keys ignoring case, so "prism" and "PRISM" both select a
     * file.
     */
    private static final String FILE_OPTION = "Prism";

    @Override
    public String getProviderName()
    {
        return "PRISM";
    }

    @Override
    public String getProviderDescription()
    {
        return "PRISM climate grids (BIL)";
    }

    @Override
    public List<Class<? extends ITINMetaData>> getSupportedMetadataClasses()
    {
        return null;
    }

    /**
     * Replaces the last extension of the .bil file with the given one, in the same directory:
     * "grid.bil" with ".hdr" gives "grid.hdr". A name whose only dot is its first character keeps
     * the whole name, so ".bil" gives ".bil.hdr".
     */
    private static File sibling(File bil, String extension)
    {
        String name = bil.getName();
        int dot = name.lastIndexOf('.');
        return new File(bil.getAbsoluteFile().getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + extension);
    }

    @Override
    public ITINMetaData readTinMetadata(ITINIdentifier tinObject, ReadConstraints constraints, List<ErrorMessage> errorMessages) throws Exception
    {
        if (!(tinObject instanceof TinFileObject))
        {
            return null;
        }
        // Only file-based identifiers are handled; any other identifier yields null rather than an
        // error.
        return readHeader((TinFileObject) tinObject, new BilHeader(sibling(((TinFileObject) tinObject).getFile(), ".hdr")));
    }

    /**
     * Derives all metadata from the header and the file name; the raster cells themselves are not
     * read here. The .prj sibling is read as a UTF-8 WKT string when it exists.
     */
    private PrismMetaData readHeader(TinFileObject file, BilHeader header) throws Exception
    {
        File bil = file.getFile();
        // Only a trailing lowercase ".bil" is removed; the remainder is both the name given to
        // PrismXmlFilenameParser and the title.
        String base = bil.getName().replaceAll("\\.bil$", "");
        PrismXmlFilenameParser names = new PrismXmlFilenameParser(base);
        PrismMetaData md = new PrismMetaData();
        md.setXIncrement(header.getXdim());
        md.setYIncrement(header.getYdim());
        // The header's map coordinates are taken as the upper-left cell, and the range spans first
        // to last cell, hence rows-1 steps. Example: ulymap 49.9, ydim 0.1, rows 3 gives minY 49.9
        // - 2 * 0.1 = 49.7.
        double minY = header.getUlymap() - (header.getRows() - 1) * header.getYdim();
        md.setXYRange(new MinMaxBox(new XYPoint(header.getUlxmap(), minY),
                                    new XYPoint(header.getUlxmap() + (header.getColumns() - 1) * header.getXdim(), header.getUlymap())));
        // The available range starts as a separate box equal to the full range.
        md.setXYRangeAvailable(new MinMaxBox(md.getXYRange()));
        md.updateColumnAndRowCounts();
        md.setMissingValue(header.getNodata());
        File prj = sibling(bil, ".prj");
        // Without a .prj file, coordinates are treated as geographic, and the XY units follow
        // whichever converter is chosen.
        ICoordinateConversion converter = prj.isFile()
                ? GeotoolsCoordinateConverter.getCoordinateConverter(new String(Files.readAllBytes(prj.toPath()), StandardCharsets.UTF_8).trim())
                : new Geographic();
        md.setStorageToLLConverter(converter);
        md.setXYUnits(converter.getUnits());
        md.setDataType(names.getDataType().getParameter());
        md.setZUnits(names.getDataType().getUnits());
        md.setZUnitsOriginal(names.getDataType().getUnits());
        md.setImageBegTime(names.getBegin());
        md.setImageEndTime(names.getEnd());
        md.setTimezoneOfDataEncoding(TimeZone.getTimeZone("UTC"));
        md.setTitle(base);
        md.setDataOrigin("PRISM");
        md.setStorageObject(file);
        md.setTINProviderClass(getClass());
        // Runs last, because it infers the DSS type from the fields set above.
        md.setDssDataType(ITINMetaData.inferDssDataTypeFromMetaData(md));
        return md;
    }

    @Override
    public ITINGrid readTinGrid(ITINIdentifier tinObject, TinReadOptions readOpts, List<ErrorMessage> errorMessages, AtomicBoolean cancelFlag, ITINGrid tinGrid) throws Exception
    {
        if (!(tinObject instanceof TinFileObject))
        {
            return null;
        }
        File bil = ((TinFileObject) tinObject).getFile();
        BilHeader header = new BilHeader(sibling(bil, ".hdr"));
        PrismMetaData md = readHeader((TinFileObject) tinObject, header);
        // A null grid ends the read with null before the raster file is opened.
        ITRNGrid grid = md.createTINGridFromMetaData(false, false, tinGrid, -1, cancelFlag);
        if (grid == null)
        {
            return null;
        }
        // The whole .bil is loaded at once. If it holds fewer than rows * columns values of the
        // header's type, the buffer reads throw BufferUnderflowException.
        ByteBuffer data = ByteBuffer.wrap(Files.readAllBytes(bil.toPath())).order(header.getByteOrder());
        BilHeader.VariableType type = header.getVariableType();
        for (int line = 0; line < header.getRows(); line++)
        {
            // Cancelling between lines returns null and abandons the partly filled grid.
            if (cancelFlag != null && cancelFlag.get())
            {
                return null;
            }
            // lines run from the north, grid rows from the south
            int row = header.getRows() - 1 - line;
            for (int col = 0; col < header.getColumns(); col++)
            {
                double value = next(data, type);
                ITINPoint pt = grid.getTinPoints().get(grid.colRowToIdx(col, row));
                // Both the header's nodata value and NaN become NaN with Missing status, so later
                // code needs only one test.
                boolean missing = value == header.getNodata() || Double.isNaN(value);
                pt.setZ(missing ? Double.NaN : value);
                pt.setPointStatus(missing ? ITINPoint.POINTSTATUS.Missing : ITINPoint.POINTSTATUS.Active);
            }
        }
        grid.setTINMetaData(md);
        // Attaching the metadata first lets it be refreshed from the filled grid; the counts are
        // then recomputed from the result.
        md.updateMetaDataFromGrid(grid);
        md.updateColumnAndRowCounts();
        return grid;
    }

    /**
     * Reads one cell of the header's type at the buffer's current position and advances it,
     * widening the value to double. The buffer's byte order decides how multi-byte values are
     * read.
     */
    private static double next(ByteBuffer data, BilHeader.VariableType type) throws IOException
    {
        switch (type)
        {
            case DOUBLE:
                return data.getDouble();
            case FLOAT:
                return data.getFloat();
            case LONG:
                return data.getLong();
            case INTEGER:
                return data.getInt();
            case SHORT:
                return data.getShort();
            default:
                // Any type not listed above reads a single signed byte.
                return data.get();
        }
    }

    @Override
    public List<ITINIdentifier> getReadObjectFromCommandLineOptions(Map<String, String> options, Date startDate, Date endDate)
    {
        List<ITINIdentifier> found = new ArrayList<>();
        for (Map.Entry<String, String> entry : options.entrySet())
        {
            // Every entry's value is trimmed and stripped of all double quotes, so "\"grid.bil\""
            // becomes grid.bil. An entry is kept only when its key matches and the path is an
            // existing file; an empty map gives an empty list.
            File file = new File(entry.getValue().trim().replaceAll("\"", ""));
            if (FILE_OPTION.equalsIgnoreCase(entry.getKey()) && file.isFile())
            {
                TinFileObject tfo = new TinFileObject(file);
                tfo.setTinProviderClass(getClass());
                found.add(tfo);
            }
        }
        return found;
    }

    /**
     * PRISM grids are not written.
     */
    @Override
    public ITINIdentifier getWriteObjectFromCommandLineOptions(Map<String, String> options)
    {
        return null;
    }

    /**
     * The metadata of a PRISM grid.
     */
    static class PrismMetaData extends TRNMetaDataBase
    {
        PrismMetaData()
        {
        }

        /**
         * Copy constructor used by clone, so a cloned metadata object stays a PrismMetaData.
         */
        PrismMetaData(PrismMetaData source)
        {
            super(source);
        }

        @Override
        public ITINMetaData clone()
        {
            return new PrismMetaData(this);
        }
    }
}
