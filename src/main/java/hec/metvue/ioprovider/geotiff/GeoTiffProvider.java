/*
 * Reads the first band of a GeoTIFF into a regular grid; no write target is ever offered.
 * readTinMetadata and readTinGrid share one read method. That method opens the image, reads a
 * single pixel so the reader keeps every tag, and builds the metadata from the scale, tie point,
 * no-data and GeoKey tags. Only readTinGrid then reads the whole raster and fills the grid.
 * Positions are cell centres, and image rows, which run from the top, are flipped so that grid row
 * 0 lies at the lowest y.
 */
package hec.metvue.ioprovider.geotiff;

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
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.ioprovider.TinProviderBase;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.ErrorMessage;

import java.awt.Rectangle;
import java.awt.image.Raster;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.plugins.tiff.TIFFImageReadParam;
import javax.imageio.stream.ImageInputStream;

/**
 * Reads the first band of a GeoTIFF: the grid is placed by the ModelPixelScale and
 * ModelTiepoint tags (the tie point being the outer corner of the first pixel), its coordinate
 * system is the EPSG code of the GeoKey directory (projected, else geographic; longitude/latitude
 * without either), the no-data value comes from the GDAL_NODATA tag. On the command line the
 * option "GeoTiff" names the file.
 */
public class GeoTiffProvider extends TinProviderBase implements CommandLineEnabledTINProvider
{
    private static final String FILE_OPTION = "GeoTiff";
    /**
     * TIFF tag numbers looked up in the image's directory.
     */
    private static final int MODEL_PIXEL_SCALE = 33550;
    private static final int MODEL_TIEPOINT = 33922;
    private static final int GEO_KEY_DIRECTORY = 34735;
    private static final int GDAL_NODATA = 42113;
    /**
     * GeoKey ids searched in the GeoKey directory; USER_DEFINED as a key's value means it gives no
     * usable code.
     */
    private static final int GEOGRAPHIC_TYPE_KEY = 2048;
    private static final int PROJECTED_CS_TYPE_KEY = 3072;
    private static final int USER_DEFINED = 32767;

    @Override
    public String getProviderName()
    {
        return "GeoTIFF";
    }

    @Override
    public String getProviderDescription()
    {
        return "GeoTIFF rasters";
    }

    @Override
    public List<Class<? extends ITINMetaData>> getSupportedMetadataClasses()
    {
        return null;
    }

    @Override
    public ITINMetaData readTinMetadata(ITINIdentifier tinObject, ReadConstraints constraints, List<ErrorMessage> errorMessages) throws Exception
    {
        if (!(tinObject instanceof TinFileObject))
        {
            return null;
        }
        // Reads metadata only: no grid is built and no pixels beyond the first are read.
        return read((TinFileObject) tinObject, false, null, null);
    }

    @Override
    public ITINGrid readTinGrid(ITINIdentifier tinObject, TinReadOptions readOpts, List<ErrorMessage> errorMessages, AtomicBoolean cancelFlag, ITINGrid tinGrid) throws Exception
    {
        if (!(tinObject instanceof TinFileObject))
        {
            return null;
        }
        // read adds the grid to this list, so an empty list means no grid.
        List<ITRNGrid> result = new ArrayList<>(1);
        read((TinFileObject) tinObject, true, tinGrid, result);
        return result.isEmpty() ? null : result.get(0);
    }

    /**
     * @param grids receives the grid when withData is set
     */
    private GeoTiffMetaData read(TinFileObject file, boolean withData, ITINGrid reuse, List<ITRNGrid> grids) throws Exception
    {
        try (ImageInputStream in = ImageIO.createImageInputStream(file.getFile()))
        {
            // Takes the first TIFF reader ImageIO offers; a file ImageIO cannot open, or the lack
            // of a TIFF reader, throws.
            Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("tiff");
            if (in == null || !readers.hasNext())
            {
                throw new IOException("Cannot read " + file);
            }
            ImageReader reader = readers.next();
            try
            {
                reader.setInput(in);
                // The metadata keeps tags outside the TIFF and GeoTIFF sets, such as the no-data
                // tag, only when first read with a parameter that asks for them; reading one
                // pixel that way costs little.
                TIFFImageReadParam param = new TIFFImageReadParam();
                param.setReadUnknownTags(true);
                param.setSourceRegion(new Rectangle(0, 0, 1, 1));
                reader.read(0, param);
                TIFFDirectory dir = TIFFDirectory.createFromMetadata(reader.getImageMetadata(0));
                TIFFField scale = dir.getTIFFField(MODEL_PIXEL_SCALE);
                TIFFField tie = dir.getTIFFField(MODEL_TIEPOINT);
                if (scale == null || tie == null)
                {
                    throw new IOException(file + " is not georeferenced");
                }
                // The tie point holds a pixel position (I, J) and its model position (X, Y), so
                // the left and top edges are X - I * dx and Y + J * dy.
                int width = reader.getWidth(0), height = reader.getHeight(0);
                double dx = scale.getAsDouble(0), dy = scale.getAsDouble(1);
                double left = tie.getAsDouble(3) - tie.getAsDouble(0) * dx;
                double top = tie.getAsDouble(4) + tie.getAsDouble(1) * dy;
                GeoTiffMetaData md = new GeoTiffMetaData();
                md.setXIncrement(dx);
                md.setYIncrement(dy);
                // Converts the edges to a range of cell centres. With left 500000, top 4200000, dx
                // = dy = 30, 100 columns and 50 rows, x runs from 500015 to 502985 and y from
                // 4198515 to 4199985.
                md.setXYRange(new MinMaxBox(new XYPoint(left + dx / 2, top - (height - 0.5) * dy), new XYPoint(left + (width - 0.5) * dx, top - dy / 2)));
                md.setXYRangeAvailable(new MinMaxBox(md.getXYRange()));
                md.updateColumnAndRowCounts();
                TIFFField nodata = dir.getTIFFField(GDAL_NODATA);
                // Without a no-data tag the missing value is NaN, so only NaN samples count as
                // missing.
                md.setMissingValue(nodata == null ? Double.NaN : Double.parseDouble(nodata.getAsString(0).trim()));
                ICoordinateConversion converter = converter(dir.getTIFFField(GEO_KEY_DIRECTORY));
                md.setStorageToLLConverter(converter);
                md.setXYUnits(converter.getUnits());
                md.setTitle(file.getFile().getName());
                md.setDataOrigin("GeoTIFF");
                md.setImageBegTime(file.getTinTimespan().getStartDate());
                // Without an end date the grid ends where it starts.
                md.setImageEndTime(file.getTinTimespan().getEndDate() != null ? file.getTinTimespan().getEndDate() : file.getTinTimespan().getStartDate());
                md.setTimezoneOfDataEncoding(TimeZone.getTimeZone("UTC"));
                md.setStorageObject(file);
                md.setTINProviderClass(getClass());
                if (withData)
                {
                    ITRNGrid grid = md.createTINGridFromMetaData(false, false, reuse, -1, null);
                    // The full image is read here a second time; the earlier read covered only one
                    // pixel.
                    Raster raster = reader.read(0).getRaster();
                    for (int y = 0; y < height; y++)
                    {
                        for (int x = 0; x < width; x++)
                        {
                            // Only band 0 is read.
                            double value = raster.getSampleDouble(x, y, 0);
                            boolean missing = value == md.getMissingValue() || Double.isNaN(value);
                            // Image row y counts from the top, so it goes to grid row height - 1 -
                            // y: the top image row becomes the highest row index.
                            ITINPoint pt = grid.getTinPoints().get(grid.colRowToIdx(x, height - 1 - y));
                            pt.setZ(missing ? Double.NaN : value);
                            pt.setPointStatus(missing ? ITINPoint.POINTSTATUS.Missing : ITINPoint.POINTSTATUS.Active);
                        }
                    }
                    grid.setTINMetaData(md);
                    md.updateMetaDataFromGrid(grid);
                    md.updateColumnAndRowCounts();
                    grids.add(grid);
                }
                return md;
            }
            finally
            {
                // The reader is disposed here; the enclosing try closes the input stream.
                reader.dispose();
            }
        }
    }

    /**
     * The GeoKey directory is a header of four shorts, then four shorts a key: id, location (0:
     * the value itself), count, value.
     */
    private static ICoordinateConversion converter(TIFFField keys)
    {
        // Scans the keys after the four-short header and takes only those stored directly in the
        // directory (location 0); keys held in other tags are skipped.
        int projected = -1, geographic = -1;
        if (keys != null)
        {
            for (int k = 4; k + 3 < keys.getCount(); k += 4)
            {
                if (keys.getAsInt(k + 1) != 0)
                {
                    continue;
                }
                if (keys.getAsInt(k) == PROJECTED_CS_TYPE_KEY)
                {
                    projected = keys.getAsInt(k + 3);
                }
                else if (keys.getAsInt(k) == GEOGRAPHIC_TYPE_KEY)
                {
                    geographic = keys.getAsInt(k + 3);
                }
            }
        }
        // A projected code wins over a geographic one. Codes that are absent, not positive or
        // equal to USER_DEFINED are passed over, and with neither usable the grid is treated as
        // longitude/latitude. For example, a key stored as (3072, 0, 1, n) gives code n.
        int code = projected > 0 && projected != USER_DEFINED ? projected : geographic > 0 && geographic != USER_DEFINED ? geographic : -1;
        return code > 0 ? GeotoolsCoordinateConverter.getCoordinateConverter(code) : new Geographic();
    }

    @Override
    public List<ITINIdentifier> getReadObjectFromCommandLineOptions(Map<String, String> options, Date startDate, Date endDate)
    {
        // Every option whose key equals GeoTiff in any case and names an existing file adds one
        // file object, with quotes removed and spaces trimmed.
        List<ITINIdentifier> found = new ArrayList<>();
        for (Map.Entry<String, String> entry : options.entrySet())
        {
            File file = new File(entry.getValue().trim().replaceAll("\"", ""));
            if (FILE_OPTION.equalsIgnoreCase(entry.getKey()) && file.isFile())
            {
                TinFileObject tfo = new TinFileObject(file, startDate, endDate);
                tfo.setTinProviderClass(getClass());
                found.add(tfo);
            }
        }
        return found;
    }

    /**
     * GeoTIFFs are not written.
     */
    @Override
    public ITINIdentifier getWriteObjectFromCommandLineOptions(Map<String, String> options)
    {
        return null;
    }

    /**
     * The metadata of a GeoTIFF grid.
     */
    static class GeoTiffMetaData extends TRNMetaDataBase
    {
        GeoTiffMetaData()
        {
        }

        GeoTiffMetaData(GeoTiffMetaData source)
        {
            super(source);
        }

        /**
         * Copies through the copy constructor, so a clone keeps this subclass.
         */
        @Override
        public ITINMetaData clone()
        {
            return new GeoTiffMetaData(this);
        }
    }
}
