/*
 * Reads and writes HRAP precipitation grids stored as NetCDF, converting between the file's shorts
 * and the HRAP fields held by the base class. readFile resets that state, opens the file (going
 * through readAsGZip for .gz names), then fills origin, sizes, zone, period and type, and sets the
 * data array last. A read that fails or is cancelled part way therefore never stores a data array.
 * writeFile goes the other way: it takes a regular grid and its metadata, scales Z into hundredths
 * of a millimetre, and writes dimensions, attributes and values in the layout readFile expects.
 */
package hec.metvue.base.tin.io.external.nws;

import hec.data.Units;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.util.UnitNames;
import hec.metvue.util.util.ErrorMessage;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import ucar.ma2.Array;
import ucar.ma2.ArrayShort;
import ucar.ma2.DataType;
import ucar.nc2.Attribute;
import ucar.nc2.Dimension;
import ucar.nc2.NetcdfFile;
import ucar.nc2.NetcdfFileWriter;
import ucar.nc2.Variable;

/**
 * An HRAP precipitation grid in a NetCDF file: the variable amountofprecip (hrapy, hrapx) of
 * shorts in hundredths of a millimetre (negative: missing), rows from the south; the global
 * attributes hrap_xor and hrap_yor give the HRAP cell of the lower-left corner, begin_time and
 * end_time ("yyyy-MM-dd HH:mm:ss") the period in the zone named by time_zone (GMT when absent).
 */
public class Netcdf extends HRAPBase
{
    private static final String VARIABLE = "amountofprecip";
    private static final String UNITS = "hundredths of mm";
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public Netcdf()
    {
        // Starts in the same cleared state each readFile call begins with.
        reset();
    }

    @Override
    public void readFile(String fileName, boolean legacyFormat, ReadConstraints readConstraints, AtomicBoolean isCanceled) throws Exception
    {
        // Reset comes first so each read starts from the same state, whatever an earlier read of
        // this object left.
        reset();
        // A name ending in .gz goes to readAsGZip and the path it returns is opened instead; any
        // other name is opened as given.
        String path = fileName.endsWith(".gz") ? readAsGZip(fileName) : fileName;
        // try-with-resources closes the file on every exit, including a cancel return and a thrown
        // IOException.
        try (NetcdfFile ncfile = NetcdfFile.open(path))
        {
            Variable variable = ncfile.findVariable(VARIABLE);
            // Only a two-dimensional variable is accepted, because its shape is read below as rows
            // and then columns.
            if (variable == null || variable.getRank() != 2)
            {
                throw new IOException(fileName + " holds no HRAP variable " + VARIABLE);
            }
            setxOrigin(intAttribute(ncfile, "hrap_xor"));
            setyOrigin(intAttribute(ncfile, "hrap_yor"));
            // Shape index 0 is hrapy (rows) and index 1 is hrapx (columns), the same order in
            // which writeFile declares the dimensions.
            setySize(variable.getShape()[0]);
            setxSize(variable.getShape()[1]);
            // With no time_zone attribute the times are read in GMT; TimeZone.getTimeZone also
            // returns GMT for an ID it does not recognise.
            TimeZone zone = TimeZone.getTimeZone(ncfile.findGlobalAttribute("time_zone") == null ? "GMT" : ncfile.findGlobalAttribute("time_zone").getStringValue());
            setTimeZoneUsedToRead(zone);
            setBegDate(timeAttribute(ncfile, "begin_time", zone));
            setEndDate(timeAttribute(ncfile, "end_time", zone));
            setHraptype(HRAPType.NETCDF);
            double toHundredths = 1.0;
            Attribute units = variable.findAttribute("units");
            if (units != null && !UNITS.equalsIgnoreCase(units.getStringValue()))
            {
                // The factor turns one of the file's units into hundredths of a millimetre; if the
                // units library converts 1 of them to 25.4 mm, the factor is 2540. The factor
                // stays 1 when the variable has no units attribute or already uses hundredths of
                // mm.
                toHundredths = 100 * Units.convertUnits(1.0, units.getStringValue(), UnitNames.MILLIMETER_NAME);
            }
            // The whole variable is loaded at once. getDouble with a flat index walks it in
            // row-major order, so with 4 columns the cell at row 2, column 1 is index 9.
            Array values = variable.read();
            double[][] data = new double[getySize()][getxSize()];
            for (int row = 0; row < getySize(); row++)
            {
                // Cancellation is checked once per row; returning here skips setData while leaving
                // the header fields already set.
                if (isCanceled != null && isCanceled.get())
                {
                    return;
                }
                for (int col = 0; col < getxSize(); col++)
                {
                    double value = values.getDouble(row * getxSize() + col);
                    // Every negative stored value becomes -1.0; others are scaled, so with factor
                    // 1 a stored 250 stays 250, which is 2.5 mm.
                    data[row][col] = value < 0 ? -1.0 : value * toHundredths;
                }
            }
            setData(data);
        }
    }

    private static int intAttribute(NetcdfFile ncfile, String name) throws IOException
    {
        Attribute attribute = ncfile.findGlobalAttribute(name);
        if (attribute == null)
        {
            throw new IOException("The NetCDF file has no attribute " + name);
        }
        // A missing attribute is an error, not a default, since the origin places the grid; any
        // numeric type is cut to int.
        return attribute.getNumericValue().intValue();
    }

    private static Date timeAttribute(NetcdfFile ncfile, String name, TimeZone zone) throws IOException
    {
        Attribute attribute = ncfile.findGlobalAttribute(name);
        if (attribute == null)
        {
            throw new IOException("The NetCDF file has no attribute " + name);
        }
        try
        {
            // The zone decides which instant the text means: the same text read in GMT and in a
            // zone one hour east gives instants one hour apart.
            return timeFormat(zone).parse(attribute.getStringValue());
        }
        catch (ParseException ex)
        {
            throw new IOException("Bad " + name + " " + attribute.getStringValue(), ex);
        }
    }

    private static SimpleDateFormat timeFormat(TimeZone zone)
    {
        // A fresh formatter per call, with the root locale, so parsing ignores the default locale
        // and no SimpleDateFormat, which is not thread-safe, is shared.
        SimpleDateFormat format = new SimpleDateFormat(TIME_PATTERN, Locale.ROOT);
        format.setTimeZone(zone);
        return format;
    }

    /**
     * Writes a regular HRAP grid (its Z in length units) in the layout this class reads.
     */
    @Override
    public void writeFile(ITINGrid tinGrid, TimeZone targetTimeZone, File outputFile, List<ErrorMessage> errorMessages) throws Exception
    {
        // The grid must be an ITRNGrid with ITRNMetaData; any other kind fails here with
        // ClassCastException before any file is created.
        ITRNGrid grid = (ITRNGrid) tinGrid;
        ITRNMetaData md = (ITRNMetaData) tinGrid.getTINMetaData();
        // The caller's zone comes first, then the metadata's encoding zone, then GMT; the zone
        // chosen is also written to time_zone so readFile parses the times back in it.
        TimeZone zone = targetTimeZone != null ? targetTimeZone : md.getTimezoneOfDataEncoding() != null ? md.getTimezoneOfDataEncoding() : TimeZone.getTimeZone("GMT");
        // The grid's own Z units take precedence over the metadata's; if the units library
        // converts one of them to 25.4 mm, each value is multiplied by 2540.
        double toHundredths = 100 * Units.convertUnits(1.0, tinGrid.getGridZUnits() == null ? md.getZUnits() : tinGrid.getGridZUnits(), UnitNames.MILLIMETER_NAME);
        int columns = grid.getNumberOfColumns(), rows = grid.getNumberOfRows();
        // Created outside the try, so if creation itself throws there is no writer to close.
        NetcdfFileWriter writer = NetcdfFileWriter.createNew(NetcdfFileWriter.Version.netcdf3, outputFile.getPath());
        try
        {
            List<Dimension> dims = new ArrayList<>();
            dims.add(writer.addDimension(null, "hrapy", rows));
            dims.add(writer.addDimension(null, "hrapx", columns));
            Variable variable = writer.addVariable(null, VARIABLE, DataType.SHORT, dims);
            writer.addVariableAttribute(variable, new Attribute("units", UNITS));
            // The floor of the range minimum, so a minimum X of 367.0 or 367.6 both write 367,
            // which readFile takes as the lower-left HRAP cell.
            writer.addGroupAttribute(null, new Attribute("hrap_xor", (int) Math.floor(md.getXYRange().getMinX())));
            writer.addGroupAttribute(null, new Attribute("hrap_yor", (int) Math.floor(md.getXYRange().getMinY())));
            writer.addGroupAttribute(null, new Attribute("begin_time", timeFormat(zone).format(md.getImageBegTime())));
            writer.addGroupAttribute(null, new Attribute("end_time", timeFormat(zone).format(md.getImageEndTime())));
            writer.addGroupAttribute(null, new Attribute("time_zone", zone.getID()));
            // create ends NetCDF define mode: every dimension and attribute must be added before
            // it, and values can be written only after it.
            writer.create();
            ArrayShort.D2 values = new ArrayShort.D2(rows, columns);
            for (int row = 0; row < rows; row++)
            {
                for (int col = 0; col < columns; col++)
                {
                    // Grid row r goes to hrapy index r, and colRowToIdx gives the grid's point
                    // index for that column and row.
                    int idx = grid.colRowToIdx(col, row);
                    double z = grid.getTinPointZForPoint(idx);
                    // Deleted or NaN points become -1, which readFile reads as missing. Others are
                    // rounded, so 1.234 mm gives 123.4 and then 123. The short cast keeps only the
                    // low 16 bits, so values above 327.67 mm do not come back as written.
                    values.set(row, col, grid.isPointDeleted(idx) || Double.isNaN(z) ? -1 : (short) Math.round(z * toHundredths));
                }
            }
            writer.write(variable, values);
        }
        finally
        {
            // Closing in finally releases the file even when adding attributes or writing values
            // throws.
            writer.close();
        }
    }

    @Override
    public String getDataOrigin()
    {
        return "NetCDF";
    }
}
