/*
 * Holds the metadata fields shared by every TIN and serializes them as the fixed-layout header of
 * a native TIN file. readMetaData and writeMetaData move through the file in the same field order
 * and leave it at the first point record. writeMetaData can run again over a written file to
 * update the offsets in place. copyMetaData copies the descriptive fields between metadata
 * objects, and updateMetaDataFromGrid recomputes the counts and ranges from a grid.
 */
package hec.metvue.base.tin.io;

import hec.heclib.dss.DssDataType;
import hec.metvue.base.tin.io.modified.ucar.unidata.io.RandomAccessFile;
import hec.metvue.base.tin.primitives.DefaultTINGrid;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.interfaces.tin.ITinIo;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.MinMaxRange;
import hec.metvue.util.primitives.GageTypeMapping;
import hec.metvue.util.util.CStringUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The metadata every TIN carries, and the header of the native TIN file. The header holds, in
 * order: the file type id, point and triangle counts, the lat/lon and Z ranges, begin and end
 * times (ms since 1970, Long.MIN_VALUE when unset), the data type (24 bytes), XY units (12), Z
 * units (12), origin (8), data type code, slenderness ratio, the triangle, contour and gage type
 * offsets, gage type meaning and count, the time zone id (32) and the title (132). The points
 * follow the header, the triangles start at the triangle offset.
 */
public abstract class TinMetaDataBase implements ITINMetaData
{
    private Class<? extends ITINProvider> _providerClass;
    /**
     * Replaced by the id read from the file; readMetaData rejects any id other than this default.
     */
    private int _metaDataVersion = ITinIo.ImageType.TIN_FILE_VERSION_2.getImageId();
    private int _numpnt;
    private int _numtri;
    private final MinMaxBoxLL _latLonRange = new MinMaxBoxLL();
    /**
     * Starts inverted, with minimum +Infinity and maximum -Infinity, so it covers no values until
     * set.
     */
    private final MinMaxRange _zRange = new MinMaxRange(Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY);
    private Date _imageBegTime;
    private Date _imageEndTime;
    private String _dataType;
    private String _xyUnits;
    private String _zUnits;
    /**
     * Holds the units as first read. readMetaData sets it equal to _zUnits, after which the two
     * can change independently.
     */
    private String _zUnitsOriginal;
    private String _dataOrigin;
    private ITINMetaData.DATATYPECODE _dataTypeCode = ITINMetaData.DATATYPECODE.RainfallData;
    private double _triangleSlendernessRemovalRatio;
    private String _title;
    private int _gageTypeCount;
    private List<GageTypeMapping> _gageTypeMappings = new ArrayList<>();
    private ICoordinateConversion _storageToLLConverter;
    private ITINIdentifier _storageObject;
    private ITINGrid.GridType _gridType = ITINGrid.GridType.tin;
    private TimeZone _timezoneOfDataEncoding;
    private DssDataType _dssDataType;
    /**
     * These are file positions. readMetaData and writeMetaData set the title offset, while the
     * other offsets come from the file or from the setters.
     */
    private int _titleOffset;
    private int _triangleOffset;
    private int _contourOffset;
    private int _gageTypeOffset;
    private short _gageTypeFieldMeaning;
    protected Date _lastModifiedFileTime;

    @Override
    public abstract ITINMetaData clone();

    @Override
    public boolean copyMetaData(ITINMetaData tmd)
    {
        // Returns false on null without touching any field.
        if (tmd == null)
        {
            return false;
        }
        // The version, file offsets, gage type meaning and last-modified time are not copied; they
        // keep this object's values.
        _providerClass = tmd.getTINProviderClass();
        _numpnt = tmd.getNumpnt();
        _numtri = tmd.getNumtri();
        // The lat/lon and Z ranges are copied by value into this object's own boxes, and the gage
        // type list becomes a new list with the same elements. The converter, storage object,
        // dates and time zone are shared references.
        _latLonRange.min().setLonLat(tmd.getLatLonRange().min());
        _latLonRange.max().setLonLat(tmd.getLatLonRange().max());
        _zRange.setMin(tmd.getZRange().getMin());
        _zRange.setMax(tmd.getZRange().getMax());
        _imageBegTime = tmd.getImageBegTime();
        _imageEndTime = tmd.getImageEndTime();
        _dataType = tmd.getDataType();
        _xyUnits = tmd.getXYUnits();
        _zUnits = tmd.getZUnits();
        _zUnitsOriginal = tmd.getZUnitsOriginal();
        _dataOrigin = tmd.getDataOrigin();
        _dataTypeCode = tmd.getDataTypeCode();
        _triangleSlendernessRemovalRatio = tmd.getTriangleSlendernessRemovalRatio();
        _title = tmd.getTitle();
        _gageTypeCount = tmd.getGageTypeCount();
        _gageTypeMappings = new ArrayList<>(tmd.getGageTypeMappings());
        _storageToLLConverter = tmd.getStorageToLLConverter();
        _storageObject = tmd.getStorageObject();
        _gridType = tmd.getGridType();
        _timezoneOfDataEncoding = tmd.getTimezoneOfDataEncoding();
        _dssDataType = tmd.getDssDataType();
        return true;
    }

    /**
     * Reads the header of a native TIN file; leaves the file at the first point.
     */
    public void readMetaData(RandomAccessFile raf, ReadConstraints readConstraints) throws Exception
    {
        // Seeks to 0 so the header is read from the start, wherever the file was positioned.
        raf.seek(0L);
        setMetaDataVersion(raf.readInt());
        // The id is checked before anything else is read, so a file of another type fails at once.
        if (getMetaDataVersion() != ITinIo.ImageType.TIN_FILE_VERSION_2.getImageId())
        {
            throw new IOException("Not a TIN file: " + raf.getLocation());
        }
        _numpnt = raf.readInt();
        _numtri = raf.readInt();
        double[] doubleBuf = new double[6];
        // Six doubles in write order: min lon, max lon, min lat, max lat, min Z, max Z.
        raf.readDouble(doubleBuf, 0, 6);
        _latLonRange.min().setLonLat(doubleBuf[0], doubleBuf[2]);
        _latLonRange.max().setLonLat(doubleBuf[1], doubleBuf[3]);
        _zRange.setMin(doubleBuf[4]);
        _zRange.setMax(doubleBuf[5]);
        // A stored Long.MIN_VALUE reads back as a null time.
        _imageBegTime = dateFromLong(raf.readLong());
        _imageEndTime = dateFromLong(raf.readLong());
        _dataType = CStringUtil.stringFromCString(raf.readBytes(24));
        _xyUnits = CStringUtil.stringFromCString(raf.readBytes(12));
        _zUnits = CStringUtil.stringFromCString(raf.readBytes(12));
        _zUnitsOriginal = _zUnits;
        _dataOrigin = CStringUtil.stringFromCString(raf.readBytes(8));
        // The stored int is used as an enum ordinal, and a value outside the enum throws.
        setDataTypeCode(raf.readInt());
        _triangleSlendernessRemovalRatio = raf.readDouble();
        _triangleOffset = raf.readInt();
        _contourOffset = raf.readInt();
        _gageTypeOffset = raf.readInt();
        _gageTypeFieldMeaning = raf.readShort();
        _gageTypeCount = raf.readInt();
        String zone = CStringUtil.stringFromCString(raf.readBytes(32));
        // An empty zone id means the JVM default zone. TimeZone.getTimeZone gives GMT for an id it
        // does not know.
        _timezoneOfDataEncoding = zone.isEmpty() ? TimeZone.getDefault() : TimeZone.getTimeZone(zone);
        // With the widths in the layout, the title starts 194 bytes into the file, and the whole
        // header is 326 bytes.
        _titleOffset = (int) raf.getFilePointer();
        _title = CStringUtil.stringFromCString(raf.readBytes(132));
    }

    /**
     * Writes the header of a native TIN file; leaves the file where the first point goes. Writing
     * it again after the points and triangles rewrites the offsets in place.
     */
    public void writeMetaData(RandomAccessFile raf, TimeZone zone) throws Exception
    {
        raf.seek(0L);
        raf.writeInt(ITinIo.ImageType.TIN_FILE_VERSION_2.getImageId());
        raf.writeInt(_numpnt);
        raf.writeInt(_numtri);
        raf.writeDouble(_latLonRange.min().getLon());
        raf.writeDouble(_latLonRange.max().getLon());
        raf.writeDouble(_latLonRange.min().getLat());
        raf.writeDouble(_latLonRange.max().getLat());
        raf.writeDouble(_zRange.getMin());
        raf.writeDouble(_zRange.getMax());
        // A null time is written as Long.MIN_VALUE, which dateFromLong turns back into null.
        raf.writeLong(_imageBegTime == null ? Long.MIN_VALUE : _imageBegTime.getTime());
        raf.writeLong(_imageEndTime == null ? Long.MIN_VALUE : _imageEndTime.getTime());
        // Each string takes the width given in the header layout, so every later field sits at the
        // same position whatever the content.
        raf.write(CStringUtil.cStringFromString(_dataType, 24));
        raf.write(CStringUtil.cStringFromString(_xyUnits, 12));
        raf.write(CStringUtil.cStringFromString(_zUnits, 12));
        raf.write(CStringUtil.cStringFromString(_dataOrigin, 8));
        raf.writeInt(getDataTypeCode().valueAsInt());
        raf.writeDouble(_triangleSlendernessRemovalRatio);
        raf.writeInt(_triangleOffset);
        raf.writeInt(_contourOffset);
        raf.writeInt(_gageTypeOffset);
        raf.writeShort(_gageTypeFieldMeaning);
        raf.writeInt(_gageTypeCount);
        // An explicit zone overrides the stored one. With neither, an empty id is written, which
        // readMetaData reads back as the default zone.
        TimeZone tz = zone != null ? zone : _timezoneOfDataEncoding;
        raf.write(CStringUtil.cStringFromString(tz == null ? "" : tz.getID(), 32));
        _titleOffset = (int) raf.getFilePointer();
        raf.write(CStringUtil.cStringFromString(_title, 132));
    }

    private static Date dateFromLong(long ms)
    {
        return ms == Long.MIN_VALUE ? null : new Date(ms);
    }

    @Override
    public void updateMetaDataFromGrid(ITINGrid gridJustRead)
    {
        List<ITINPoint> points = gridJustRead.getTinPoints();
        _numpnt = points.size();
        // A grid without triangles counts as 0 triangles.
        _numtri = gridJustRead.areTrianglesMade() ? gridJustRead.getTriangles().size() : 0;
        MinMaxBoxLL box = MinMaxBoxLL.getMinMaxBox(points);
        _latLonRange.min().setLonLat(box.min());
        _latLonRange.max().setLonLat(box.max());
        MinMaxRange range = new MinMaxRange(Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY);
        for (ITINPoint pt : points)
        {
            // Deleted points do not count toward the Z range. If every point is deleted, the range
            // stays at +Infinity to -Infinity.
            if (!pt.isDeleted())
            {
                range.include(pt.getZ());
            }
        }
        // Updates the existing range object rather than replacing it, so a range obtained earlier
        // from getZRange sees the new values.
        _zRange.setMin(range.getMin());
        _zRange.setMax(range.getMax());
    }

    @Override
    public Map<String, String> getMetadataDescription(TimeZone desiredTimeZone)
    {
        // Times are shown as day, month abbreviation, year, hours:minutes and zone name, in the
        // requested zone or, when it is null, the JVM default.
        SimpleDateFormat format = new SimpleDateFormat("ddMMMyyyy HH:mm z");
        format.setTimeZone(desiredTimeZone == null ? TimeZone.getDefault() : desiredTimeZone);
        // Insertion order is kept, so entries come out in the order they are put. Unset times show
        // as empty strings.
        Map<String, String> description = new LinkedHashMap<>();
        description.put("Title", _title);
        description.put("Data Type", _dataType);
        description.put("Data Origin", _dataOrigin);
        description.put("Begin Time", _imageBegTime == null ? "" : format.format(_imageBegTime));
        description.put("End Time", _imageEndTime == null ? "" : format.format(_imageEndTime));
        description.put("XY Units", _xyUnits);
        description.put("Z Units", _zUnits);
        description.put("Z Range", _zRange.toString());
        description.put("Number of Points", Integer.toString(_numpnt));
        description.put("Number of Triangles", Integer.toString(_numtri));
        description.put("Storage", _storageObject == null ? "" : _storageObject.toString());
        return description;
    }

    @Override
    public ITINGrid createTINGrid()
    {
        return new DefaultTINGrid(this);
    }

    @Override
    public String toString()
    {
        return "Title: " + _title + " Type: " + _dataType + " Points: " + _numpnt + " Triangles: " + _numtri + " Z: " + _zRange;
    }

    @Override
    public Class<? extends ITINProvider> getTINProviderClass()
    {
        return _providerClass;
    }

    @Override
    public void setTINProviderClass(Class<? extends ITINProvider> tc)
    {
        _providerClass = tc;
    }

    @Override
    public int getMetaDataVersion()
    {
        return _metaDataVersion;
    }

    @Override
    public void setMetaDataVersion(int version)
    {
        _metaDataVersion = version;
    }

    @Override
    public int getNumpnt()
    {
        return _numpnt;
    }

    @Override
    public void setNumpnt(int num)
    {
        _numpnt = num;
    }

    @Override
    public int getNumtri()
    {
        return _numtri;
    }

    @Override
    public void setNumtri(int num)
    {
        _numtri = num;
    }

    @Override
    public MinMaxBoxLL getLatLonRange()
    {
        return _latLonRange;
    }

    @Override
    public MinMaxRange getZRange()
    {
        return _zRange;
    }

    @Override
    public Date getImageBegTime()
    {
        return _imageBegTime;
    }

    @Override
    public void setImageBegTime(Date imageBegTime)
    {
        _imageBegTime = imageBegTime;
    }

    @Override
    public Date getImageEndTime()
    {
        return _imageEndTime;
    }

    @Override
    public void setImageEndTime(Date imageEndTime)
    {
        _imageEndTime = imageEndTime;
    }

    @Override
    public String getDataType()
    {
        return _dataType;
    }

    @Override
    public void setDataType(String dataType)
    {
        _dataType = dataType;
    }

    @Override
    public String getXYUnits()
    {
        return _xyUnits;
    }

    @Override
    public void setXYUnits(String xyUnits)
    {
        _xyUnits = xyUnits;
    }

    @Override
    public String getZUnits()
    {
        return _zUnits;
    }

    @Override
    public void setZUnits(String zUnits)
    {
        _zUnits = zUnits;
    }

    @Override
    public String getZUnitsOriginal()
    {
        return _zUnitsOriginal;
    }

    @Override
    public void setZUnitsOriginal(String zUnits)
    {
        _zUnitsOriginal = zUnits;
    }

    @Override
    public String getDataOrigin()
    {
        return _dataOrigin;
    }

    @Override
    public void setDataOrigin(String dataOrigin)
    {
        _dataOrigin = dataOrigin;
    }

    @Override
    public ITINMetaData.DATATYPECODE getDataTypeCode()
    {
        return _dataTypeCode;
    }

    @Override
    public void setDataTypeCode(int dataTypeCode)
    {
        // The int is an ordinal into DATATYPECODE, and a value out of range throws
        // ArrayIndexOutOfBoundsException.
        _dataTypeCode = ITINMetaData.DATATYPECODE.values()[dataTypeCode];
    }

    @Override
    public void setDataTypeCode(ITINMetaData.DATATYPECODE code)
    {
        _dataTypeCode = code;
    }

    @Override
    public double getTriangleSlendernessRemovalRatio()
    {
        return _triangleSlendernessRemovalRatio;
    }

    @Override
    public void setTriangleSlendernessRemovalRatio(double ratio)
    {
        _triangleSlendernessRemovalRatio = ratio;
    }

    @Override
    public String getTitle()
    {
        return _title;
    }

    @Override
    public void setTitle(String info)
    {
        _title = info;
    }

    @Override
    public int getGageTypeCount()
    {
        return _gageTypeCount;
    }

    @Override
    public void setGageTypeCount(int gageTypeCount)
    {
        _gageTypeCount = gageTypeCount;
    }

    @Override
    public List<GageTypeMapping> getGageTypeMappings()
    {
        // Returns the live list; only copyMetaData makes a separate list.
        return _gageTypeMappings;
    }

    @Override
    public void setGageTypeMappings(List<GageTypeMapping> gageTypeMappings)
    {
        // Stores the list itself, so it is shared with the caller.
        _gageTypeMappings = gageTypeMappings;
    }

    @Override
    public ICoordinateConversion getStorageToLLConverter()
    {
        return _storageToLLConverter;
    }

    @Override
    public void setStorageToLLConverter(ICoordinateConversion converter)
    {
        _storageToLLConverter = converter;
    }

    @Override
    public void setStorageObject(ITINIdentifier obj)
    {
        _storageObject = obj;
    }

    @Override
    public ITINIdentifier getStorageObject()
    {
        return _storageObject;
    }

    @Override
    public ITINGrid.GridType getGridType()
    {
        return _gridType;
    }

    @Override
    public void setGridType(ITINGrid.GridType gridType)
    {
        _gridType = gridType;
    }

    @Override
    public TimeZone getTimezoneOfDataEncoding()
    {
        return _timezoneOfDataEncoding;
    }

    @Override
    public void setTimezoneOfDataEncoding(TimeZone p)
    {
        _timezoneOfDataEncoding = p;
    }

    @Override
    public Date getLastModifiedTime(boolean mightBeFromadHocCache)
    {
        return _lastModifiedFileTime;
    }

    @Override
    public void setLastModifiedTIme(Date d)
    {
        _lastModifiedFileTime = d;
    }

    @Override
    public DssDataType getDssDataType()
    {
        // a native TIN header names its type only in its data type (e.g. PER-CUM), kept in step below
        if (_dssDataType == null && DssDataType.fromString(_dataType) != DssDataType.INVAL)
        {
            // Without an explicit DSS type, one is derived from the data type string when that
            // string parses to a valid type; otherwise the result is null.
            return DssDataType.fromString(_dataType);
        }
        return _dssDataType;
    }

    @Override
    public void setDssDataType(DssDataType dssDataType)
    {
        _dssDataType = dssDataType;
        // The data type string is overwritten only when it already parses as a DSS type, so a
        // free-text data type stays as set. Setting null clears only the explicit type.
        if (dssDataType != null && DssDataType.fromString(_dataType) != DssDataType.INVAL)
        {
            _dataType = dssDataType.toString();
        }
    }

    /**
     * Set by readMetaData and writeMetaData to the file position of the title.
     */
    public int getTitleOffset()
    {
        return _titleOffset;
    }

    public void setTitleOffset(int titleOffset)
    {
        _titleOffset = titleOffset;
    }

    public int getTriangleOffset()
    {
        return _triangleOffset;
    }

    /**
     * readMetaData sets it from the file. The native writer sets it after the points, so that the
     * second header write records the real offset.
     */
    public void setTriangleOffset(int triangleOffset)
    {
        _triangleOffset = triangleOffset;
    }

    public void setContourOffset(int contourOffset)
    {
        _contourOffset = contourOffset;
    }

    public void setGageTypeOffset(int gageTypeOffset)
    {
        _gageTypeOffset = gageTypeOffset;
    }

    public void setGageTypeFieldMeaning(short meaning)
    {
        _gageTypeFieldMeaning = meaning;
    }
}
