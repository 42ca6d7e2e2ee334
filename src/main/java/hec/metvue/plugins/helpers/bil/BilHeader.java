/*
 * Reads a BIL .hdr text file once, in the constructor, into fields that the getters return
 * unchanged. Each line is a keyword and a value separated by whitespace. Unknown keywords and
 * lines with fewer than two tokens are skipped, and a keyword given twice keeps its last value.
 * Keywords absent from the file keep the defaults set on the fields.
 */
package hec.metvue.plugins.helpers.bil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.ByteOrder;
import java.util.Locale;

/**
 * The .hdr file of a band-interleaved-by-line raster: byte order (I little-endian, M big-endian),
 * rows, columns, bits per value, pixel type, the centre of the upper-left cell (ULXMAP, ULYMAP),
 * the cell sizes (XDIM, YDIM) and the no-data value.
 */
public class BilHeader
{
    /**
     * The Java primitive a cell value is read as, chosen by getVariableType.
     */
    public enum VariableType
    {
        DOUBLE,
        FLOAT,
        LONG,
        INTEGER,
        SHORT,
        BYTE
    }

    /**
     * Defaults for keywords the header omits: native byte order, 8 bits, unsigned integers, unit
     * cell sizes and NaN for no data.
     */
    private ByteOrder _byteOrder = ByteOrder.nativeOrder();
    private int _rows;
    private int _columns;
    private int _bits = 8;
    private String _pixelType = "UNSIGNEDINT";
    private double _ulxmap;
    private double _ulymap;
    private double _xdim = 1.0;
    private double _ydim = 1.0;
    private double _nodata = Double.NaN;

    public BilHeader(File hdrFile) throws IOException
    {
        try (BufferedReader reader = new BufferedReader(new FileReader(hdrFile)))
        {
            String line;
            while ((line = reader.readLine()) != null)
            {
                String[] parts = line.trim().split("\\s+");
                if (parts.length < 2)
                {
                    continue;
                }
                String value = parts[1];
                // Keywords match without regard to case. Values are kept as written, except the
                // pixel type, which is upper-cased.
                switch (parts[0].toUpperCase(Locale.ROOT))
                {
                    case "BYTEORDER":
                        _byteOrder = value.equalsIgnoreCase("M") ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN;
                        break;
                    case "NROWS":
                        // A value that is not a number throws NumberFormatException out of the
                        // constructor rather than IOException.
                        _rows = Integer.parseInt(value);
                        break;
                    case "NCOLS":
                        _columns = Integer.parseInt(value);
                        break;
                    case "NBITS":
                        _bits = Integer.parseInt(value);
                        break;
                    case "PIXELTYPE":
                        _pixelType = value.toUpperCase(Locale.ROOT);
                        break;
                    case "ULXMAP":
                        _ulxmap = Double.parseDouble(value);
                        break;
                    case "ULYMAP":
                        _ulymap = Double.parseDouble(value);
                        break;
                    case "XDIM":
                        _xdim = Double.parseDouble(value);
                        break;
                    case "YDIM":
                        _ydim = Double.parseDouble(value);
                        break;
                    case "NODATA":
                        _nodata = Double.parseDouble(value);
                        break;
                    default:
                        break;
                }
            }
        }
        // Rows and columns default to 0, so a header without positive NROWS and NCOLS is rejected
        // after reading.
        if (_rows <= 0 || _columns <= 0)
        {
            throw new IOException(hdrFile + " gives no raster size");
        }
    }

    /**
     * Only the FLOAT pixel type means floating point; every other pixel type, signed or not, maps
     * by NBITS alone. FLOAT with 32 bits gives FLOAT. A missing PIXELTYPE with 16 bits gives
     * SHORT. A count of 8, or any bit count not listed, gives BYTE.
     */
    public VariableType getVariableType()
    {
        if (_pixelType.equals("FLOAT"))
        {
            return _bits == 64 ? VariableType.DOUBLE : VariableType.FLOAT;
        }
        switch (_bits)
        {
            case 64:
                return VariableType.LONG;
            case 32:
                return VariableType.INTEGER;
            case 16:
                return VariableType.SHORT;
            default:
                return VariableType.BYTE;
        }
    }

    public ByteOrder getByteOrder()
    {
        return _byteOrder;
    }

    public int getRows()
    {
        return _rows;
    }

    public int getColumns()
    {
        return _columns;
    }

    public double getUlxmap()
    {
        return _ulxmap;
    }

    public double getUlymap()
    {
        return _ulymap;
    }

    public double getXdim()
    {
        return _xdim;
    }

    public double getYdim()
    {
        return _ydim;
    }

    public double getNodata()
    {
        return _nodata;
    }
}
