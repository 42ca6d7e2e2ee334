/*
 * Reads one NWS XMRG file, optionally gzipped, into an HRAP grid through the nested Xmrg reader.
 * readFile fills the HRAP origin, size, one-hour period and cell values, then HRAPBase turns them
 * into metadata or a full grid. Both public read paths create a fresh reader per call and stamp
 * the result with this provider class and a UTC encoding zone. Command-line options yield read
 * objects only; the write lookup returns null.
 */
package hec.metvue.ioprovider.xmrg;

import hec.metvue.base.tin.io.external.nws.HRAPBase;
import hec.metvue.base.tin.io.external.nws.HRAPType;
import hec.metvue.util.interfaces.tin.CommandLineEnabledTINProvider;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.ioprovider.TinProviderBase;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.util.ErrorMessage;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reads the hourly XMRG precipitation files of the NWS (HRAP grid, hundredths of a millimetre),
 * gzipped or not. On the command line the option "Xmrg" names the file.
 */
public class XmrgIOProvider extends TinProviderBase implements CommandLineEnabledTINProvider
{
    private static final String FILE_OPTION = "Xmrg";
    /**
     * Every file covers one hour ending at its valid time. The value is used both for the period
     * start and as the grid interval.
     */
    private static final int INTERVAL_SECONDS = 3600;

    @Override
    public String getProviderName()
    {
        return "XMRG";
    }

    @Override
    public String getProviderDescription()
    {
        return "NWS XMRG precipitation files";
    }

    @Override
    public List<Class<? extends ITINMetaData>> getSupportedMetadataClasses()
    {
        return null;
    }

    /**
     * Only file identifiers are handled. readFile always decodes the cell rows as well, even when
     * only metadata is wanted, and here it runs without a cancel flag.
     */
    @Override
    public ITINMetaData readTinMetadata(ITINIdentifier tinObject, ReadConstraints constraints, List<ErrorMessage> errorMessages) throws Exception
    {
        if (!(tinObject instanceof TinFileObject))
        {
            return null;
        }
        Xmrg reader = new Xmrg();
        reader.readFile(((TinFileObject) tinObject).getFile().getPath(), false, constraints, null);
        ITINMetaData md = reader.getMetaData((TinFileObject) tinObject);
        md.setTINProviderClass(getClass());
        md.setTimezoneOfDataEncoding(TimeZone.getTimeZone("UTC"));
        return md;
    }

    @Override
    public ITINGrid readTinGrid(ITINIdentifier tinObject, TinReadOptions readOpts, List<ErrorMessage> errorMessages, AtomicBoolean cancelFlag, ITINGrid tinGrid) throws Exception
    {
        if (!(tinObject instanceof TinFileObject))
        {
            return null;
        }
        Xmrg reader = new Xmrg();
        // Read options are optional; without them the read runs with no constraints.
        reader.readFile(((TinFileObject) tinObject).getFile().getPath(), false, readOpts == null ? null : readOpts.getReadConstraints(), cancelFlag);
        // The reader parses its times in GMT, so the grid is built with the same zone.
        ITINGrid grid = reader.convertToTINGrid(tinObject, false, tinGrid, INTERVAL_SECONDS, TimeZone.getTimeZone("GMT"), null, cancelFlag);
        if (grid != null)
        {
            // A null grid, for example after a cancel, is returned unchanged.
            grid.getTINMetaData().setTINProviderClass(getClass());
            grid.getTINMetaData().setTimezoneOfDataEncoding(TimeZone.getTimeZone("UTC"));
        }
        return grid;
    }

    @Override
    public List<ITINIdentifier> getReadObjectFromCommandLineOptions(Map<String, String> options, Date startDate, Date endDate)
    {
        List<ITINIdentifier> found = new ArrayList<>();
        for (Map.Entry<String, String> entry : options.entrySet())
        {
            // Every entry's value is trimmed and stripped of all double quotes. An entry is kept
            // only when its key equals "Xmrg" ignoring case and the path is an existing file.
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
     * XMRG files are not written.
     */
    @Override
    public ITINIdentifier getWriteObjectFromCommandLineOptions(Map<String, String> options)
    {
        return null;
    }

    /**
     * One XMRG file: Fortran records (each framed by its length) holding the HRAP origin and size,
     * a header with the valid time ("yyyy-MM-dd HH:mm:ss", GMT), then one row of shorts per HRAP
     * row from the south. The byte order follows from the first record's length (16).
     */
    static class Xmrg extends HRAPBase
    {
        /**
         * Byte position of the valid-time text inside the header record; the text is 19 characters
         * long.
         */
        private static final int VALID_TIME_OFFSET = 38;

        Xmrg()
        {
            reset();
        }

        @Override
        public void readFile(String fileName, boolean legacyFormat, ReadConstraints readConstraints, AtomicBoolean isCanceled) throws Exception
        {
            // Clears earlier state, so one reader can read several files in turn.
            reset();
            // For a .gz name, readAsGZip provides the path that is then read instead of the given
            // one.
            String path = fileName.endsWith(".gz") ? readAsGZip(fileName) : fileName;
            ByteBuffer buffer = ByteBuffer.wrap(Files.readAllBytes(new File(path).toPath()));
            // The first record holds four ints, so its length marker must read 16. Bytes 10 00 00
            // 00 read big-endian give 268435456, so the order is switched and the same bytes read
            // as 16. Neither order giving 16 rejects the file.
            if (buffer.getInt(0) != 16)
            {
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                if (buffer.getInt(0) != 16)
                {
                    throw new IOException(fileName + " is not an XMRG file");
                }
            }
            // Each Fortran record is framed by a leading and a trailing length int; those markers
            // are skipped, not checked.
            buffer.getInt();
            setxOrigin(buffer.getInt());
            setyOrigin(buffer.getInt());
            setxSize(buffer.getInt());
            setySize(buffer.getInt());
            buffer.getInt();
            // The header record's leading marker gives its length, which sizes the byte array read
            // next.
            int headerLength = buffer.getInt();
            byte[] header = new byte[headerLength];
            buffer.get(header);
            buffer.getInt();
            Date valid = null;
            // The header must reach 57 bytes (38 + 19) to hold the valid time. Otherwise the file
            // name is tried.
            if (headerLength >= VALID_TIME_OFFSET + 19)
            {
                // ISO-8859-1 maps each byte to one character, so the 19 bytes give exactly 19
                // characters for the pattern.
                valid = parseTime(new String(header, VALID_TIME_OFFSET, 19, StandardCharsets.ISO_8859_1), "yyyy-MM-dd HH:mm:ss");
            }
            if (valid == null)
            {
                // names like xmrg0101200112z: month, day, year, hour
                String name = new File(fileName).getName().replaceAll("\\D", "");
                valid = name.length() >= 10 ? parseTime(name.substring(0, 10), "MMddyyyyHH") : null;
            }
            if (valid == null)
            {
                throw new IOException("No valid time in " + fileName);
            }
            setEndDate(valid);
            // Example: a valid time of 13:00 gives a period of 12:00 to 13:00 GMT.
            setBegDate(new Date(valid.getTime() - INTERVAL_SECONDS * 1000L));
            setTimeZoneUsedToRead(TimeZone.getTimeZone("GMT"));
            setHraptype(HRAPType.XMRG);
            // Indexed as values[row][col] in file order; rows are not flipped.
            double[][] values = new double[getySize()][getxSize()];
            for (int row = 0; row < getySize(); row++)
            {
                // Cancelling returns before setData, so the values read so far are never stored.
                if (isCanceled != null && isCanceled.get())
                {
                    return;
                }
                buffer.getInt();
                for (int col = 0; col < getxSize(); col++)
                {
                    short raw = buffer.getShort();
                    // Any negative short becomes -1.0; other values stay as the raw count,
                    // unscaled.
                    values[row][col] = raw < 0 ? -1.0 : raw;
                }
                buffer.getInt();
            }
            setData(values);
        }

        /**
         * Parses in GMT with strict field checking and returns null instead of throwing on a parse
         * failure. Text after the pattern is ignored.
         */
        private static Date parseTime(String text, String pattern)
        {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            format.setLenient(false);
            try
            {
                return format.parse(text);
            }
            catch (ParseException ex)
            {
                return null;
            }
        }

        @Override
        public String getDataOrigin()
        {
            return "XMRG";
        }
    }
}
