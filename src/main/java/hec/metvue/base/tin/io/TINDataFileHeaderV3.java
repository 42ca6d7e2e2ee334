package hec.metvue.base.tin.io;

import hec.heclib.grid.GridInfo;
import hec.metvue.base.tin.TinResources;
import hec.metvue.base.tin.primitives.DefaultTINGrid;
import hec.metvue.base.tin.primitives.MetaDataTINGrid;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.Lfm;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.interfaces.tin.ITinIo;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.util.CStringUtil;

import java.awt.Point;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TINDataFileHeaderV3 extends TinMetaDataBase implements ITRNMetaData
{
    /**
     * Shared by all instances, so the grid index warning is logged at most once per class load.
     */
    private static boolean indexWarningPending = true;
    /**
     * constant for fractional rainfall bin offset
     */
    public final static double GRIDCELLCENTEROFFSET = 0.5;

    /**
     * Codes stored in dataElementType.
     */
    public final static int INTEGRAL = 0;
    public final static int FLOATING_POINT = 1;

    /**
     * Codes for dataElementOrder; toString reports 0 as X major and anything else as Y major.
     */
    public final static int X_ORDER = 0;
    public final static int Y_ORDER = 1;

    /**
     * Codes stored in dataElementSignedness.
     */
    public final static int UNSIGNED = 0;
    public final static int SIGNED = 1;

    /**
     * number of data blocks in this file, this is always one to allow for easy processing.
     */
    private short numDataBlocks;
    /**
     * offset to data block descriptions
     * 
     */
    private int dataBlockHeaderOffset;
    /**
     * record the file location of the data block pointer in the case where we don't update it until later.
     */
    private long headerOffsetPosition;
    /**
     * data element type, 0=integer, 1=floating point
     * 
     */
    private short dataElementType;
    /**
     * data element signedness, 0=unsigned, 1=signed
     */
    private short dataElementSignedness;
    /**
     * size of each data element (1=byte, 2=short,
     * 4=integer or float, 8=double, etc..)
     */
    private short dataElementLength;
    /**
     * Z (data) scale factor. used to restore the data from a
     * scaled data type
     */
    private float dataElementScaleFactor;
    /**
     * min and max values for x and y values of the grid as it was read or created
     */
    private MinMaxBox originalXYRange = null;
    /**
     * Never null here. getXYRange returns this object itself, so code editing it must call
     * updateColumnAndRowCounts afterwards.
     */
    private MinMaxBox xyRange = new MinMaxBox();
    /**
     * Real-world X (column) size of bins (grid elements)
     * 
     */
    private double xIncrement;
    /**
     * Real-world Y (row) size of bins (grid elements) 
     */
    private double yIncrement;
    /**
     * data file data order, 0=rows, 1=columns
     */
    private short dataElementOrder;
    /**
     * the missing value indicator, typically 1 less than
     * the out of bounds value
     */
    private double missingValue;
    /**
     * the out of bounds value indicator.
     */
    private double outOfBoundsValue;

    /**
     * the number of columns that this object references.  If this object is describing a sub-gridded zone of wide
     * area rainfall, then this will be the number of columns in that sub-grid zone.
     */
    protected int _numberOfColumns;
    /**
     * the number of rows that this object references.  If this object is describing a sub-gridded zone of wide
     * area rainfall, then this will be the number of rows in that sub-grid zone.
     */
    protected int _numberOfRows;
    /**
     * The index that this rainfall grid starts from.  Default is (0,0) unless it is describing a sub-gridded zone of 
     * wide area rainfall where these numbers represent the indexing for that zone.
     */
    private final Point subgridIndexLowerLeft = new Point(0, 0);
    /**
     * set to true to get high accuracy outof storage for the TRN grid points.  This will
     * result in a performance hit at the time of saving the rainfall.
     */
    private boolean forceDoubleOnStore = false;

    /**
     * The defaults describe a 1/40 LFM grid in inches, stored as four-byte signed floats with unit
     * increments, out of bounds -1 and missing -2.
     */
    public TINDataFileHeaderV3()
    {
        super();
        setMetaDataVersion(ITinIo.ImageType.RAIN_FILE_VERSION_3.getImageId());
        this.numDataBlocks = 1;
        this.dataBlockHeaderOffset = 0;
        this.dataElementType = 1;
        this.dataElementSignedness = 1;
        this.dataElementLength = 4;
        this.dataElementScaleFactor = 1.0f;
        this.xIncrement = 1.0;
        this.yIncrement = 1.0;
        this.dataElementOrder = 1;
        this.missingValue = -2.0;
        this.outOfBoundsValue = -1.0;
        this.setXYUnits("1/40 LFM");
        this.setZUnits(hec.metvue.util.util.UnitNames.INCH_NAME);
        this.setZUnitsOriginal(this.getZUnits());
        this.setStorageToLLConverter(new Lfm(40.0));
        this.setGridType(ITINGrid.GridType.RegularXYGrid);
    }

    /**
     * The lat/lon and XY ranges cover the grid's cells inclusively, and originalXYRange is a copy
     * of the result. Z units come from the grid info, while the original units are fixed to
     * inches.
     */
    public TINDataFileHeaderV3(ITINIdentifier storageObject, GridInfo gridInfo)
    {
        this();
        setStorageObject(storageObject);
        setZUnits(gridInfo.getDataUnits());
        setZUnitsOriginal(hec.metvue.util.util.UnitNames.INCH_NAME);
        hec.metvue.util.interfaces.ILatLonPoint ll = getStorageToLLConverter().XYToLL(
                gridInfo.getLowerLeftCellX(), gridInfo.getLowerLeftCellY());
        getLatLonRange().min().setLon(ll.getLon());
        getLatLonRange().min().setLat(ll.getLat());
        // ll is passed back as the output point for the second corner.
        ll = getStorageToLLConverter().XYToLL(
                gridInfo.getLowerLeftCellX()
                + gridInfo.getNumberOfCellsX()
                - 1,
                gridInfo.getLowerLeftCellY()
                + gridInfo.getNumberOfCellsY()
                - 1,
                ll);
        getLatLonRange().max().setLon(ll.getLon());
        getLatLonRange().max().setLat(ll.getLat());
        xyRange.min().setX(
                gridInfo.getLowerLeftCellX());
        xyRange.min().setY(
                gridInfo.getLowerLeftCellY());
        // The max corner is lower-left plus count minus one: a lower-left X of 100 with 50 cells
        // ends at 149.
        xyRange.max().setX(
                gridInfo.getLowerLeftCellX()
                + gridInfo.getNumberOfCellsX()
                - 1);
        xyRange.max().setY(
                gridInfo.getLowerLeftCellY()
                + gridInfo.getNumberOfCellsY()
                - 1);
        this.originalXYRange = new MinMaxBox(this.xyRange);
        updateColumnAndRowCounts();
    }

    /**
     * Returns true only for a TINDataFileHeaderV3 source. A source that is ITRNMetaData but not V3
     * still has its grid fields copied, yet the method reports false.
     */
    @Override
    public boolean copyMetaData(ITINMetaData metaData) {
        if(!super.copyMetaData(metaData)){
            return false;
        }
        if(!(metaData instanceof ITRNMetaData)){
            return false;
        }
        ITRNMetaData rainfallHeader = (ITRNMetaData) metaData;
        // xyRange is replaced with a new box, while the final subgrid point is updated in place.
        this.xyRange = new MinMaxBox(rainfallHeader.getXYRange());
        this.xIncrement = rainfallHeader.getXIncrement();
        this.yIncrement = rainfallHeader.getYIncrement();
        this._numberOfRows = rainfallHeader.getNumberOfRows();
        this._numberOfColumns = rainfallHeader.getNumberOfColumns();
        this.subgridIndexLowerLeft.setLocation(rainfallHeader.getSubgridIndexLowerLeft());
        this.missingValue = rainfallHeader.getMissingValue();
        this.outOfBoundsValue = rainfallHeader.getOutOfBoundsValue();
        if (metaData instanceof TINDataFileHeaderV3) {
            TINDataFileHeaderV3 dfh = (TINDataFileHeaderV3) metaData;
            this.numDataBlocks = dfh.numDataBlocks;
            this.dataBlockHeaderOffset = dfh.dataBlockHeaderOffset;
            this.dataElementType = dfh.dataElementType;
            this.dataElementSignedness = dfh.dataElementSignedness;
            this.dataElementLength = dfh.dataElementLength;
            this.dataElementScaleFactor = dfh.dataElementScaleFactor;
            this.dataElementOrder = dfh.dataElementOrder;
            this.originalXYRange = dfh.originalXYRange == null ? null : new MinMaxBox(dfh.originalXYRange);
            this.setStorageToLLConverter( rainfallHeader.getStorageToLLConverter().clone());
            return true;
        }
        return false;
    }
    /**
     * return a copy of this object
     *
     * @return the object copy
     */
    @Override
    public TINDataFileHeaderV3 clone()
    {
        // Copies through copyMetaData, so fields it does not touch, such as headerOffsetPosition
        // and forceDoubleOnStore, keep their defaults in the clone.
        TINDataFileHeaderV3 theClone = new TINDataFileHeaderV3();
        theClone.copyMetaData(this);
        return theClone;
    }

    @Override
    public ITRNGrid createTINGridFromMetaData(boolean addFileBounds, boolean readOnly, ITINGrid unknownGrid, int missingValueIndicator, AtomicBoolean cancel) throws Exception
    {

        // xdif marks a reused grid whose points must be moved onto this header's positions. It is
        // set when the grid's metadata is not rainfall metadata, its XY range differs by more than
        // 1.0e-06, or its first and last points do not sit on this range's min and max corners.
        boolean xdif = false;
        ITRNGrid trnGrid = null;

        // An existing grid is reused only when its column and row counts match. Otherwise a fresh
        // grid is allocated.
        if (unknownGrid instanceof ITRNGrid) {
            ITRNGrid workingGrid = (ITRNGrid) unknownGrid;
            // We could get back an interpolated TIN grid as well as an actual rainfall one, so check first for equality.
            if (workingGrid.getNumberOfColumns() != this.getNumberOfColumns()
                    || workingGrid.getNumberOfRows() != this.getNumberOfRows()) {
                workingGrid = null;
            } else if (!(workingGrid.getTINMetaData() instanceof ITRNMetaData)){
                xdif=true;
            }else if (!((ITRNMetaData) workingGrid.getTINMetaData()).getXYRange().equals(getXYRange(), 1.0e-06)){
                xdif=true;
            }else{
                xdif=false;
                // The first and last points are taken as the lower-left and upper-right corners,
                // matching the order allocateGrid builds them in.
                hec.metvue.util.interfaces.IXYPoint inputEdgePoint1 = ((ITINPoint) unknownGrid.getTinPoints().get(0)).getXY(unknownGrid.getTINMetaData().getStorageToLLConverter());
                hec.metvue.util.interfaces.IXYPoint
                        inputEdgePoint2 = ((ITINPoint) unknownGrid.getTinPoints().get(unknownGrid.getTinPoints().size()-1)).
                                getXY(unknownGrid.getTINMetaData().getStorageToLLConverter());
                if(!this.getXYRange().min().isPointEqual(inputEdgePoint1, 6) ||
                        !this.getXYRange().max().isPointEqual(inputEdgePoint2, 6)){
                    xdif=true;
                }
            }
            if(workingGrid==null){
                xdif = false;
                unknownGrid = null;
            }else{
                unknownGrid =  workingGrid;
            }
        } else {
            unknownGrid = null;
        }
        
        if (unknownGrid == null) {
            return allocateGrid(addFileBounds, readOnly, missingValueIndicator, cancel);
        } else {
            //populate the existing grid
            trnGrid = (ITRNGrid) unknownGrid;

            if (xdif) {
                //re-sample the existing grid onto the metadata grid
                hec.metvue.util.primitives.XYPoint xyPoint = new hec.metvue.util.primitives.XYPoint();
                hec.metvue.util.interfaces.ILatLonPoint latLonPoint = null;
                
                // Only longitude and latitude are rewritten; the Z values and statuses of the
                // reused points stay as they were.
                for (int y = 0; y < trnGrid.getNumberOfRows(); y++) {
                    // bypass float rounding errors
                    double tempY = this.getXYRange().min().getY() + (this.getYIncrement() * y);
                    
                    for (int x = 0; x < trnGrid.getNumberOfColumns(); x++) {
                        xyPoint.setXY(this.getXYRange().min().getX() + (this.getXIncrement() * x), tempY);
                        latLonPoint = xyPoint.getLatLon(this.getStorageToLLConverter(), latLonPoint);
                        int idx = this.gridValToIdx(xyPoint);
                        // A negative index abandons the whole reuse and allocates a new grid.
                        // indexWarningPending is static, so the warning is logged once per class
                        // load for all instances.
                        if(idx<0){
                            if(indexWarningPending){
                                indexWarningPending=false;
                                Logger.getLogger(this.getClass().getName()).log(Level.WARNING,
                                        "The expectation to use the existing TIN grid failed unexpectedly when the grid index failed to compute.\r\n"
                                        + "This error may occur again but will not be logged during this session.\r\n"
                                        + "A new TIN grid will be allocated but the application performance will suffer and it is advised to submit a request for support to fix the issue.");
                            }
                            return allocateGrid(addFileBounds, readOnly, missingValueIndicator, cancel);
                        }
                        ((ITINPoint) trnGrid.getTinPoints().get(idx)).setLonLat(latLonPoint.getLon(), latLonPoint.getLat());
                    }
                }

            }
        }
        // The returned grid always carries this header as its metadata, whether it was reused or
        // resampled.
        trnGrid.setGridZUnits(this.getZUnits());
        trnGrid.setTINMetaData(this);
        return trnGrid;

    }

    /**
     * Builds a new grid for this header. A null cancel flag is replaced by one that is never set,
     * and null is returned if cancel is raised between rows.
     */
    private ITRNGrid allocateGrid(boolean addFileBounds, boolean readOnly, int missingValueIndicator, AtomicBoolean cancel) throws Exception {
        ITRNGrid trnGrid;
        if(cancel==null){
            cancel = new java.util.concurrent.atomic.AtomicBoolean();
        }
        // A negative missingValueIndicator, or one at or past the point count, builds every point
        // explicitly. A value inside the grid returns a MetaDataTINGrid instead.
        if (missingValueIndicator < 0 || _numberOfColumns * _numberOfRows <= missingValueIndicator) {
            // create and populate a grid of variable column count and subset sizes (thus the brute force approach)
            ArrayList<ITINPoint> rainfallPoints = new ArrayList<>(_numberOfColumns * _numberOfRows);
            ICoordinateConversion coordConverter = this.getStorageToLLConverter();

            // Points are added row by row from the minimum corner with x varying fastest, matching
            // the row * columns + column index of gridValToIdx. Both loops step by accumulated
            // increments and include the max.
            for (double y = this.xyRange.min().getY(); y <= this.xyRange.max().getY(); y += this.yIncrement) {
                if(cancel.get()){
                    return null;
                }
                for (double x = this.xyRange.min().getX(); x <= this.xyRange.max().getX(); x += this.xIncrement) {
                    ITINPoint newpoint = new hec.metvue.util.primitives.TINPoint();
                    coordConverter.XYToLL(x, y, newpoint);
                    // New points start with NaN Z and OutOfBounds status.
                    newpoint.setZ(Double.NaN);
                    newpoint.setPointStatus(ITINPoint.POINTSTATUS.OutOfBounds);
                    newpoint.setPointType((short) 0);
                    rainfallPoints.add(newpoint);
                }
            }

            trnGrid = (ITRNGrid) this.createTINGrid();
            trnGrid.setTINMetaData(this);
            trnGrid.setTinPoints(rainfallPoints, _numberOfColumns, _numberOfRows, addFileBounds, readOnly, coordConverter);
            trnGrid.setGridZUnits(this.getZUnits());

        } else {
            trnGrid = new MetaDataTINGrid(this, _numberOfColumns, _numberOfRows);
            trnGrid.setGridZUnits(this.getZUnits());
        }

        return trnGrid;
    }

    /**
     * Updates the metadata of the grid and picks the sentinel values and the data element
     * encoding used to store its values.
     * @param tinGrid 
     */
    @Override
    public void updateMetaDataFromGrid(ITINGrid tinGrid) {
        super.updateMetaDataFromGrid(tinGrid);
        // The sentinels and encoding are written to the grid's own header, and this cast throws
        // unless that header is a TINDataFileHeaderV3. forceDoubleOnStore is read from this
        // object, not from that header.
        TINDataFileHeaderV3 valuesHeader = (TINDataFileHeaderV3) tinGrid.getTINMetaData();
        valuesHeader.setNumDataBlocks((short) 1);

        // A minimum Z of -2.5 sets out of bounds to -1, then -2, and the loop stops at -3, giving
        // out of bounds -2 and missing -3. If the minimum is -1 or higher the loop does not run,
        // and the header's existing out of bounds value is kept.
        double nextSentinalValue = -1.0;
        //step the out of bounds value down by whole numbers while it stays above the minimum value in the grid.
        while (nextSentinalValue > valuesHeader.getZRange().getMin()) {
            valuesHeader.setOutOfBoundsValue(nextSentinalValue);
            nextSentinalValue = Math.floor(nextSentinalValue - 1);
        }
        valuesHeader.setMissingValue(valuesHeader.getOutOfBoundsValue() - 1.0);
        //determine the optimal data encoding
        double zRangeDelta = valuesHeader.getZRange().getMax() - valuesHeader.getMissingValue();
        // Two-byte signed integers scaled by 100000 hold values up to ±0.32767, and 0.25 is stored
        // as 25000. This encoding is chosen only when the Z range fits that band and the span from
        // the missing value to the max is zero or at least 0.01. forceDoubleOnStore skips both
        // compact encodings and goes straight to eight-byte doubles.
        if (!forceDoubleOnStore && (zRangeDelta == 0 || (zRangeDelta >= 1.0 / 100.0 && (valuesHeader.getZRange().getMin() > -0.32768) && (valuesHeader.getZRange().getMax() < 0.32767)))) {
            valuesHeader.setDataElementType((short) INTEGRAL);
            valuesHeader.setDataElementSignedness((short) SIGNED);
            valuesHeader.setDataElementLength((short) 2);
            valuesHeader.setDataElementScaleFactor(100000.0f);
        } else if (!forceDoubleOnStore && (!(zRangeDelta > 0.0) || !(zRangeDelta < Float.MIN_NORMAL || valuesHeader.getZRange().getMin() < Float.MIN_VALUE || valuesHeader.getZRange().getMax() > Float.MAX_VALUE))) {
            valuesHeader.setDataElementType((short) FLOATING_POINT);
            valuesHeader.setDataElementSignedness((short) SIGNED);
            valuesHeader.setDataElementLength((short) 4);
            valuesHeader.setDataElementScaleFactor(1.0f);
        } else {
            valuesHeader.setDataElementType((short) FLOATING_POINT);
            valuesHeader.setDataElementSignedness((short) SIGNED);
            valuesHeader.setDataElementLength((short) 8);
            valuesHeader.setDataElementScaleFactor(1.0f);
        }
        updateColumnAndRowCounts();
    }

    @Override
    public void readMetaData(hec.metvue.base.tin.io.modified.ucar.unidata.io.RandomAccessFile raf, hec.metvue.util.ioconstraints.ReadConstraints readConstraints) throws Exception
    {
        raf.seek(0L);
        this.setMetaDataVersion(raf.readInt());
        // Only a version 3 signature in the first four bytes is accepted.
        if (getMetaDataVersion() != ITinIo.ImageType.RAIN_FILE_VERSION_3.getImageId()) {
            throw new java.io.IOException(TinResources.getI18n("hec.metvue.base.tin.io.base.invalidFileSignatureType3"));
        }
        readMetaDataHelper(raf, readConstraints);
    }

    /**
     * typically, readMetaData should call this method
     *
     * @throws Exception
     */
    protected void readMetaDataHelper(hec.metvue.base.tin.io.modified.ucar.unidata.io.RandomAccessFile raf, hec.metvue.util.ioconstraints.ReadConstraints constraints) throws Exception
    {

        this.setNumpnt(raf.readInt());
        this.numDataBlocks = raf.readShort();
        this.dataBlockHeaderOffset = raf.readInt();
        this.dataElementType = raf.readShort();
        this.dataElementSignedness = raf.readShort();
        this.dataElementLength = raf.readShort();
        this.dataElementScaleFactor = raf.readFloat();
        // Six doubles in file order: negated max longitude, negated min longitude, min latitude,
        // max latitude, min Z, max Z.
        double[] doubleBuf = new double[6];
        raf.readDouble(doubleBuf, 0, 6);
        getLatLonRange().min().setLon(-1 * doubleBuf[1]);
        getLatLonRange().max().setLon(-1 * doubleBuf[0]);
        getLatLonRange().min().setLat(doubleBuf[2]);
        getLatLonRange().max().setLat(doubleBuf[3]);
        getZRange().setMin(doubleBuf[4]);
        getZRange().setMax(doubleBuf[5]);

        // Four ints: begin day count, begin seconds, end day count, end seconds. They become dates
        // only after the time zone is settled below.
        int[] intBuf = (int[]) new int[4];
        raf.readInt(intBuf, 0, intBuf.length);
        // The fixed widths match the writer: data type 24 bytes, XY units 12, Z units 12, origin
        // 8.
        setDataType(CStringUtil.stringFromCString(raf.readBytes(24)));
        this.setXYUnits(CStringUtil.stringFromCString(raf.readBytes(12)));
        // skip the second copy of the xy units
        raf.readBytes(12);
        this.setZUnits(CStringUtil.stringFromCString(raf.readBytes(12)));
        setZUnitsOriginal(this.getZUnits());
        setDataOrigin(CStringUtil.stringFromCString(raf.readBytes(8)));
        setDataTypeCode(raf.readInt());
        raf.readDouble(doubleBuf, 0, 4);
        // The file holds bin edges while memory holds bin centres, so 0.5 is added here and
        // removed again on write. A stored 10.0 becomes 10.5.
        getXYRange().min().setX(doubleBuf[0] + GRIDCELLCENTEROFFSET);
        getXYRange().max().setX(doubleBuf[1] + GRIDCELLCENTEROFFSET);
        getXYRange().min().setY(doubleBuf[2] + GRIDCELLCENTEROFFSET);
        getXYRange().max().setY(doubleBuf[3] + GRIDCELLCENTEROFFSET);
        // keep track of the  true grid bounds
        this.originalXYRange = new MinMaxBox(this.getXYRange());
        
        this.xIncrement = raf.readDouble();
        this.yIncrement = raf.readDouble();
        // Only unit increments are accepted. Anything else is rejected as an invalid LFM grid
        // before the rest of the header is read.
        if (xIncrement != 1.0 || yIncrement != 1.0) {
            throw new IOException(TinResources.getI18n("hec.metvue.base.tin.io.base.invalidLfm"));
        }
        
        this.dataElementOrder = raf.readShort();
        this.missingValue = raf.readDouble();
        this.outOfBoundsValue = raf.readDouble();
        this.setTitleOffset(raf.readInt());
        // Any failure reading the optional time zone block falls back to the default zone. The
        // seek to the title offset below repositions the file whatever was consumed here.
        try {
            byte[] markerBytes = raf.readBytes(11);
            String markerCheckText = CStringUtil.stringFromCString(markerBytes);
            if (markerCheckText.equals("?TZDEFINED?")) {
                int numZoneBytes = raf.readInt();
                markerBytes = raf.readBytes(numZoneBytes);
                String timeZoneData = CStringUtil.stringFromCString(markerBytes);
                String[] timeZoneParts = timeZoneData.split("\\|");
                if (timeZoneParts.length > 0) {
                    this.setTimezoneOfDataEncoding(TimeZone.getTimeZone(timeZoneParts[0]));
                }
            } else {
                setTimezoneOfDataEncoding(TimeZone.getDefault());
            }
        } catch (Exception ex) {
            //no biggie, just go with default time zone.
            setTimezoneOfDataEncoding(TimeZone.getDefault());
        }
        // The title is found through its stored offset, so reading it does not depend on whether
        // the time zone block was present.
        raf.seek(this.getTitleOffset());
        byte[] titleBytes = raf.readBytes(132);
        this.setTitle(CStringUtil.stringFromCString(titleBytes));

        // A caller-supplied zone replaces the file's zone. This must happen before the begin and
        // end times are built from the day and second counts.
        if (constraints != null && constraints.getTzData() != null && constraints.isUseAlternateTimeZoneForRead()) {
            this.setTimezoneOfDataEncoding(constraints.getTzData());
        }
        // Times are day and second counts from 1 January 1900 in the encoding zone.
        this.setImageBegTime(timeOfDayAndSecondCounts(this.getTimezoneOfDataEncoding(), intBuf[0], intBuf[1]));
        this.setImageEndTime(timeOfDayAndSecondCounts(this.getTimezoneOfDataEncoding(), intBuf[2], intBuf[3]));

        // The rectangle constraint shrinks or grows xyRange and resets the subgrid offset. The
        // counts and triangle count below then describe the sub-grid, not the whole file.
        if (constraints != null && constraints.getRectConstraint(getStorageToLLConverter()) != null) {
            this.adjustMetadataForRectangleConstraint(constraints.getRectConstraint(getStorageToLLConverter()), constraints.isRectIsUnion());
        }
        updateColumnAndRowCounts();
        if (this.getNumpnt() != _numberOfColumns * _numberOfRows) {
            throw new hec.metvue.util.util.TriangulateException("File xyRange " + this.xyRange.toString() + " is inconsistent with the number of points [" + Integer.toString(this.getNumpnt()) + "]");
        }
        this.setTriangleSlendernessRemovalRatio(-1.0);
        // Two triangles per grid cell: a 3 by 4 grid gives 2 * 3 * 2 = 12.
        this.setNumtri((_numberOfColumns - 1) * (_numberOfRows - 1) * 2);
        this.setContourOffset(-1);
        this.setTriangleOffset(-1);
        this.setGageTypeFieldMeaning((short) 0);
        this.setGageTypeOffset(0);
        this.setGageTypeCount(0);

    }

    @Override
    public void writeMetaData(hec.metvue.base.tin.io.modified.ucar.unidata.io.RandomAccessFile raf, TimeZone zone) throws Exception
    {

        // The writer always records one data block and order 1, whatever was read or set.
        this.numDataBlocks = 1;
        this.dataElementOrder = 1;
        updateColumnAndRowCounts();
        // sanity check on file size
        if (this.getNumpnt() != _numberOfColumns * _numberOfRows) {
            throw new hec.metvue.util.util.TriangulateException("File xyRange " + this.xyRange.toString() + " is inconsistent with the number of points [" + Integer.toString(this.getNumpnt()) + "]");
        }
        raf.seek(0L);
        raf.writeInt(this.getMetaDataVersion());
        this.writeMetaDataHelper(raf, zone);
        // calculate and store this so the last 4 bytes of the header can be skipped.
        this.dataBlockHeaderOffset = (int) raf.getFilePointer();
        // The helper left a -9999 placeholder at headerOffsetPosition, and it is overwritten here
        // with the real header length. The helper must therefore run first, or the position is
        // stale. The final seek leaves the file pointer where the data block starts.
        raf.seek(this.headerOffsetPosition);
        raf.writeInt(this.dataBlockHeaderOffset);
        raf.seek(this.dataBlockHeaderOffset);
    }

    /**
     * @return the time of a day count from 1 January 1900 in the zone, where day 1 is 1 January,
     *         plus seconds. Day count 10 with 3600 seconds gives 10 January 1900 01:00.
     */
    private static java.util.Date timeOfDayAndSecondCounts(TimeZone zone, int days, int seconds)
    {
        GregorianCalendar cal = new GregorianCalendar(zone);
        cal.clear();
        cal.set(Calendar.YEAR, 1900);
        cal.set(Calendar.MONTH, 0);
        cal.add(Calendar.DAY_OF_MONTH, days - 1);
        cal.add(Calendar.SECOND, seconds);
        return cal.getTime();
    }

    /**
     * Writes the time as a day count from reference, where day 1 is the reference day, and the
     * seconds from midnight of the time's own date in tz.
     */
    private static void writeDayAndSecondCounts(hec.metvue.base.tin.io.modified.ucar.unidata.io.RandomAccessFile raf,
                                                GregorianCalendar reference, TimeZone tz, java.util.Date time) throws IOException
    {
        GregorianCalendar couter = new GregorianCalendar(tz);
        couter.setTime(time);

        // couter2 is midnight of the event's calendar date, built in the write zone. The
        // seconds written are the distance from that midnight.
        GregorianCalendar couter2 = new GregorianCalendar(tz);// use the write time zone
        couter2.clear();
        couter2.set(Calendar.YEAR, couter.get(Calendar.YEAR));
        couter2.set(Calendar.MONTH, couter.get(Calendar.MONTH));
        couter2.set(Calendar.DAY_OF_MONTH, couter.get(Calendar.DAY_OF_MONTH));
        long timeDelta = couter2.getTimeInMillis() - reference.getTimeInMillis();
        // Whole days are rounded, so a daylight saving hour does not drop a day, then one is added.
        // 3 January 1900 06:30 gives a day count of 3 and 23400 seconds.
        int dayDelta = (int) Math.round(timeDelta / 86400000.0);
        dayDelta +=1;
        int secondDelta = (int) ((couter.getTimeInMillis() - couter2.getTimeInMillis()) / 1000);

        raf.writeInt((int) dayDelta);
        raf.writeInt((int) secondDelta);
    }

    /**
     * typically, writeMetaData should call this method
     *
     * @throws Exception
     */
    protected void writeMetaDataHelper(hec.metvue.base.tin.io.modified.ucar.unidata.io.RandomAccessFile raf, TimeZone zone) throws Exception
    {

        raf.writeInt(this.getNumpnt());
        raf.writeShort(this.numDataBlocks);
        // Remember where the data block offset goes. writeMetaData fills this slot only after the
        // whole header has been written, including the variable-length time zone block.
        this.headerOffsetPosition = raf.getFilePointer();
        raf.writeInt(-9999);
        raf.writeShort(this.dataElementType);
        raf.writeShort(this.dataElementSignedness);
        raf.writeShort(this.dataElementLength);
        raf.writeFloat(this.dataElementScaleFactor);
        // Longitudes are stored negated with the max first, so a range of -100 to -90 is written
        // as 90 then 100. readMetaDataHelper swaps and negates them back.
        raf.writeDouble(-1 * this.getLatLonRange().max().getLon());
        raf.writeDouble(-1 * this.getLatLonRange().min().getLon());
        raf.writeDouble(this.getLatLonRange().min().getLat());
        raf.writeDouble(this.getLatLonRange().max().getLat());
        raf.writeDouble(getZRange().getMin());
        raf.writeDouble(getZRange().getMax());
        TimeZone tz;
        if (zone != null) {
            tz = zone;
        } else {
            if (getTimezoneOfDataEncoding() != null) {
                tz = getTimezoneOfDataEncoding();
            } else {
                tz = TimeZone.getDefault();
            }

        }
        // The reference is 1 January 1900 midnight in the write zone. Begin and end times are
        // stored as a day count from it plus seconds into the day.
        GregorianCalendar cal = new GregorianCalendar(tz);
        cal.clear();
        cal.set(Calendar.YEAR, 1900);
        cal.set(Calendar.MONTH, 0);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        writeDayAndSecondCounts(raf, cal, tz, this.getImageBegTime());
        writeDayAndSecondCounts(raf, cal, tz, this.getImageEndTime());

        // Fixed-width fields of 24, 12, 12, 12 and 8 bytes. The XY units are written twice to fill
        // both slots, and readMetaDataHelper skips the second.
        raf.write(CStringUtil.cStringFromString(this.getDataType() == null ? "" : this.getDataType(), 24));
        raf.write(CStringUtil.cStringFromString(this.getXYUnits() == null ? "" : this.getXYUnits(), 12));
        raf.write(CStringUtil.cStringFromString(this.getXYUnits() == null ? "" : this.getXYUnits(), 12));
        raf.write(CStringUtil.cStringFromString(this.getZUnits(), 12));
        raf.write(CStringUtil.cStringFromString(this.getDataOrigin(), 8));
        raf.writeInt(this.getDataTypeCode().valueAsInt());
        // Remove the cell centre offset added on read so the file keeps edge coordinates; 10.5 in
        // memory is written as 10.0.
        raf.writeDouble(xyRange.min().getX() - GRIDCELLCENTEROFFSET);
        raf.writeDouble(xyRange.max().getX() - GRIDCELLCENTEROFFSET);
        raf.writeDouble(xyRange.min().getY() - GRIDCELLCENTEROFFSET);
        raf.writeDouble(xyRange.max().getY() - GRIDCELLCENTEROFFSET);
        raf.writeDouble(this.xIncrement);
        raf.writeDouble(this.yIncrement);
        raf.writeShort(this.dataElementOrder);
        raf.writeDouble(this.missingValue);
        raf.writeDouble(this.outOfBoundsValue);
        // The title offset depends on whether the time zone block is written, so a -999
        // placeholder goes here and is patched at the end of this method.
        long titleOffsetPosition = raf.getFilePointer();
        raf.writeInt(-999);
        // The time zone block is optional. It is an 11-byte "?TZDEFINED?" marker, an int length,
        // then "ID|rawOffset|DSTSavings", and readMetaDataHelper uses only the ID part. A null
        // encoding zone writes no block, and the title follows the offset slot directly.
        TimeZone tzInUse = this.getTimezoneOfDataEncoding();
        if (tzInUse != null) {
            final String ndtzEnding = "?TZDEFINED?";
            raf.write(CStringUtil.cStringFromString(ndtzEnding, ndtzEnding.length()));
            String timeZoneData = tzInUse.getID() + "|" + tzInUse.getRawOffset() + "|" + tzInUse.getDSTSavings();
            raf.writeInt(timeZoneData.length());
            raf.write(CStringUtil.cStringFromString(timeZoneData, timeZoneData.length()));

        }
        this.setTitleOffset((int) raf.getFilePointer());
        raf.write(CStringUtil.cStringFromString(this.getTitle(), 132));
        long endOfDataPosition = raf.getFilePointer();

        // Patch the title offset, then return to the end of the header so writeMetaData reads the
        // true header length from getFilePointer.
        raf.seek(titleOffsetPosition);
        raf.writeInt(this.getTitleOffset());
        raf.seek(endOfDataPosition);
    }

    /**
     * update the grid colum and row counts. This must be called if the xyRange is updated.
     */
    @Override
    public final void updateColumnAndRowCounts()
    {
        // The 1.01 absorbs floating point shortfall in the span before truncation and adds the
        // inclusive end point. Min 10.5, max 19.5 and increment 1 give 10.01, so 10 columns. This
        // also rewrites numpnt, so the point count always follows xyRange.
        int tempPointCount = (int) (1.01 + (this.getXYRange().max().getX() - this.getXYRange().min().getX()) / this.getXIncrement());
        _numberOfColumns = tempPointCount;
        tempPointCount = (int) (1.01 + (this.getXYRange().max().getY() - this.getXYRange().min().getY()) / this.getYIncrement());
        _numberOfRows = tempPointCount;
        this.setNumpnt(_numberOfColumns * _numberOfRows);
    }

    public boolean isForceDoubleOnStore()
    {
        return forceDoubleOnStore;
    }

    public void setForceDoubleOnStore(boolean forceDoubleOnStore)
    {
        this.forceDoubleOnStore = forceDoubleOnStore;
    }

    /**
     * get the data element type, 0=integer, 1=floating point
     *
     * @return
     */
    public short getDataElementType()
    {
        return dataElementType;
    }

    public void setDataElementType(short dataElementType)
    {
        this.dataElementType = dataElementType;
    }

    /**
     * get the data element signedness, 0=unsigned, 1=signed
     *
     * @return
     */
    public short getDataElementSignedness()
    {
        return dataElementSignedness;
    }

    public void setDataElementSignedness(short dataElementSignedness)
    {
        this.dataElementSignedness = dataElementSignedness;
    }

    /**
     * get the size of each data element (1=byte, 2=short, 4=integer or float,
     * 8=double, etc..)
     *
     * @return
     */
    public short getDataElementLength()
    {
        return dataElementLength;
    }

    public void setDataElementLength(short dataElementLength)
    {
        this.dataElementLength = dataElementLength;
    }

    /**
     * get the Z (data) scale factor. used to restore the data from a scaled data type
     *
     * @return
     */
    public float getDataElementScaleFactor()
    {
        return dataElementScaleFactor;
    }

    public void setDataElementScaleFactor(float dataElementScaleFactor)
    {
        this.dataElementScaleFactor = dataElementScaleFactor;
    }

    @Override
    public MinMaxBox getXYRangeAvailable()
    {
        // Same object as getXYRange, so a sub-gridded header reports only its constrained area as
        // available.
        return this.getXYRange();
    }

    /**
     * get the min and max values for x and y values
     *
     * @return
     */
    @Override
    public MinMaxBox getXYRange()
    {
        return xyRange;
    }

    @Override
    public double getXIncrement()
    {
        return xIncrement;
    }

    @Override
    public void setXIncrement(double xIncrement)
    {
        this.xIncrement = xIncrement;
    }

    @Override
    public double getYIncrement()
    {
        return yIncrement;
    }

    @Override
    public void setYIncrement(double yIncrement)
    {
        this.yIncrement = yIncrement;
    }

    /**
     * get the data file data order, 0=rows, 1=columns
     *
     * @return
     */
    public short getDataElementOrder()
    {
        return dataElementOrder;
    }

    public void setDataElementOrder(short dataElementOrder)
    {
        this.dataElementOrder = dataElementOrder;
    }

    /**
     * get the missing value indicator 
     * @return
     */
    @Override
    public double getMissingValue()
    {
        return missingValue;
    }

    @Override
    public void setMissingValue(double missingValue)
    {
        this.missingValue = missingValue;
    }

    /**
     * get the out of bounds indicator
     *
     * @return
     */
    @Override
    public double getOutOfBoundsValue()
    {
        return outOfBoundsValue;
    }

    public void setOutOfBoundsValue(double outOfBoundsValue)
    {
        this.outOfBoundsValue = outOfBoundsValue;
    }

    /**
     * the number of data blocks in this file, this is always one to allow for easy processing.
     *
     * @return
     */
    public short getNumDataBlocks()
    {
        return numDataBlocks;
    }

    public void setNumDataBlocks(short numDataBlocks)
    {
        this.numDataBlocks = numDataBlocks;
    }

    /**
     * get the offset to data block descriptions
     *
     * @return
     */
    public int getDataBlockHeaderOffset()
    {
        return dataBlockHeaderOffset;
    }

    @Override
    public int getNumberOfColumns()
    {
        return _numberOfColumns;
    }

    @Override
    public int getNumberOfRows()
    {
        return _numberOfRows;
    }

    @Override
    public int getColumnOffset()
    {
        // Truncation toward zero: a min X of 10.5 gives 10.
        int columnOffset = (int) this.getXYRange().min().getX();
        return columnOffset;
    }

    @Override
    public int getRowOffset()
    {
        int rowOffset = (int) this.getXYRange().min().getY();
        return rowOffset;

    }

    /**
     * get the index of a grid value, valid indexes are 0 to numberOfColumns*numberOfRows - 1 negative indexes and indexes greater than X(N)rows-1 are invalid
     *
     * @param xyPoint The point where you are looking
     * @return
     * @throws Exception
     */
    @Override
    public int gridValToIdx(hec.metvue.util.interfaces.IXYPoint xyPoint) throws Exception
    {
        // Rounds to the nearest bin and returns row * columns + column, or -1 outside the grid.
        // With min (10.5, 20.5), unit increments and 5 columns, point (12.5, 21.5) is column 2,
        // row 1, index 7.
        MinMaxBox range = this.getXYRange();
        // we need to round the "adjusted position because to floating point rounding errors, the position could be out of range due to the truncation we are about to perform.
        long adjustedXPosition = Math.round((xyPoint.getX() - range.min().getX()) / this.getXIncrement());
        long adjustedYPosition = Math.round((xyPoint.getY() - range.min().getY()) / this.getYIncrement());
        if (adjustedXPosition < 0 || adjustedYPosition < 0 || adjustedXPosition > this.getNumberOfColumns() - 1 || adjustedYPosition > this.getNumberOfRows() - 1) {
            return -1;
        }
        long idx = adjustedYPosition * this.getNumberOfColumns() + adjustedXPosition;
        if(idx>=this.getNumpnt()){
            return -1;
        }else{
            return (int)idx;
        }
    }

    /**
     * translate from an index into the underlying image bin to the image coordinates
     *
     * @param index the index to decode
     * @param xyPoint an optional xyPoint to return the data, if it is sufficiently sized
     * @return
     * @throws Exception
     */
    @Override
    public hec.metvue.util.interfaces.IXYPoint idxToGridVal(int index, hec.metvue.util.interfaces.IXYPoint xyPoint) throws Exception
    {
        if (index < 0 || index > this.getNumpnt()) {
            throw new Exception("array index " + Integer.toString(index) + " is out of range for this grid ");
        }
        if (xyPoint == null) {
            xyPoint = new hec.metvue.util.primitives.XYPoint();
        }
        // Offsets are the truncated range minimum, so coordinates are whole multiples of the
        // increment. Index 7 with 5 columns and min (10.5, 20.5) gives (12, 21).
        double x = (this.getColumnOffset() + index % this.getNumberOfColumns()) * this.getXIncrement();
        double y = (this.getRowOffset() + index / this.getNumberOfColumns()) * this.getYIncrement();
        xyPoint.setX(x);
        xyPoint.setY(y);

        return xyPoint;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append("\r\n\r\nVersion 3 specific info: ");
        sb.append("\r\nData Block Count: ").append(this.numDataBlocks);
        sb.append("\r\nData Block Header Offset: ").append(this.dataBlockHeaderOffset);
        sb.append("\r\nData Element Type: ").append(this.dataElementType).
                append((this.dataElementType == INTEGRAL) ? " (integer)" : " (floating point)");
        sb.append("\r\nData Element Signedness: ").append(this.dataElementSignedness).
                append((this.dataElementSignedness == UNSIGNED) ? " (unsigned)" : " (signed)");
        sb.append("\r\nData Element Length: ").append(this.dataElementLength);
        sb.append("\r\nData Element Scale Factor: ").append(this.dataElementScaleFactor);
        sb.append("\r\nData Range: ").append(this.xyRange.toString());
        sb.append("\r\nX Data Increment: ").append(this.xIncrement);
        sb.append("\r\nY Data Increment: ").append(this.yIncrement);
        sb.append("\r\nData Element Order: ").append(this.dataElementOrder).
                append((this.dataElementOrder == X_ORDER) ? " (X Major)" : " (Y Major)");
        sb.append("\r\nData Missing Value Sentinal: ").append(this.missingValue);
        sb.append("\r\nData Out Of Bounds Sentinal: ").append(this.outOfBoundsValue);

        return sb.toString();
    }

    @Override
    public java.util.Map<String, String> getMetadataDescription(TimeZone zoneToUse)
    {
        java.util.Map<String, String> metadata = super.getMetadataDescription(zoneToUse);
        metadata.put("Columns", Integer.toString(this.getNumberOfColumns()));
        metadata.put("Rows", Integer.toString(this.getNumberOfRows()));
        // Ranges are truncated to whole numbers for display, so 10.5 shows as 10.
        metadata.put("X-Range (" + this.getXYUnits() + ")", Integer.toString((int) this.getXYRange().min().getX()) + " - " + Integer.toString((int) this.getXYRange().max().getX()));
        metadata.put("Y-Range (" + this.getXYUnits() + ")", Integer.toString((int) this.getXYRange().min().getY()) + " - " + Integer.toString((int) this.getXYRange().max().getY()));
        return metadata;
    }

    @Override
    public ITINGrid createTINGrid()
    {
        return new DefaultTINGrid();
    }

    /**
     * This will take a sub-gridding boundary and a flag indicating whether the area requested
     * should be the union of existing and the rectangle provided or the intersection depending
     * on the value of the bUnion parameter and update this object accordingly.
     * 
     * @param rectangleRegion A rectangle that is used to subset the grid.  It is adjusted in place
     *        to the bins of the available area.
     * @param bUnion true if the subGrid should represent the union of the area requests and the available.
     *        false if the subGrid represents the intersection.
     */
    public void adjustMetadataForRectangleConstraint(MinMaxBox rectangleRegion, boolean bUnion)
    {
        // A null rectangle leaves the header unchanged.
        if (rectangleRegion == null) {
            return;
        }
        // These are the distances of the request corners past the last whole bin of the available
        // grid. Java's % keeps the sign of the dividend, so a corner below the available minimum
        // has a negative remainder, which the clamping below pulls back. With available min X
        // 10.5, increment 1 and request min 12.2, the remainder is 0.7.
        double subWindowXRemainder = (rectangleRegion.min().getX() - this.getXYRangeAvailable().min().getX()) % this.getXIncrement();
        double upperRightXRemainder = (rectangleRegion.max().getX() - this.getXYRangeAvailable().min().getX()) % this.getXIncrement();
        double subWindowYRemainder = (rectangleRegion.min().getY() - this.getXYRangeAvailable().min().getY()) % this.getYIncrement();
        double upperRightYRemainder = (rectangleRegion.max().getY() - this.getXYRangeAvailable().min().getY()) % this.getYIncrement();

        // update min and max values for request if necessary;  union requires expansion by a bin in either direction, intersection of shrink.
        if (bUnion) {
            // Union moves min down and max up to bin positions, so the example min becomes 11.5.
            // With a zero remainder the max still moves out by a whole increment.
            rectangleRegion.min().setX(rectangleRegion.min().getX() - subWindowXRemainder);
            rectangleRegion.min().setY(rectangleRegion.min().getY() - subWindowYRemainder);
            rectangleRegion.max().setX(rectangleRegion.max().getX() + (this.getXIncrement() - upperRightXRemainder));
            rectangleRegion.max().setY(rectangleRegion.max().getY() + (this.getYIncrement() - upperRightYRemainder));
        } else {
            // Intersection moves min up and max down, so the example min becomes 12.5. With a zero
            // remainder the min still moves in by a whole increment.
            rectangleRegion.min().setX(rectangleRegion.min().getX() + (this.getXIncrement() - subWindowXRemainder));
            rectangleRegion.min().setY(rectangleRegion.min().getY() + (this.getYIncrement() - subWindowYRemainder));
            rectangleRegion.max().setX(rectangleRegion.max().getX() - upperRightXRemainder);
            rectangleRegion.max().setY(rectangleRegion.max().getY() - upperRightYRemainder);
        }
        // both union and intersect require truncation appropriate to their intents
        if (rectangleRegion.min().getX() < this.getXYRangeAvailable().min().getX()) {
            rectangleRegion.min().setX(this.getXYRangeAvailable().min().getX());
        }
        if (rectangleRegion.min().getY() < this.getXYRangeAvailable().min().getY()) {
            rectangleRegion.min().setY(this.getXYRangeAvailable().min().getY());
        }
        if (rectangleRegion.max().getX() > this.getXYRangeAvailable().max().getX()) {
            rectangleRegion.max().setX(this.getXYRangeAvailable().max().getX());
        }
        if (rectangleRegion.max().getY() > this.getXYRangeAvailable().max().getY()) {
            rectangleRegion.max().setY(this.getXYRangeAvailable().max().getY());
        }

        //re-set the parameters to reflect the constrained region.
        int gridOffsetXTemp = (int) Math.round((rectangleRegion.min().getX() - this.getXYRangeAvailable().min().getX()) / this.getXIncrement());
        int gridOffsetYTemp = (int) Math.round((rectangleRegion.min().getY() - this.getXYRangeAvailable().min().getY()) / this.getYIncrement());
        int numberOfColumnsTemp = (int) Math.round((rectangleRegion.max().getX() - rectangleRegion.min().getX()) / this.getXIncrement()) + 1;
        int numberOfRowsTemp = (int) Math.round((rectangleRegion.max().getY() - rectangleRegion.min().getY()) / this.getYIncrement()) + 1;

        // The offsets above were computed while xyRange still held the available range.
        // getXYRangeAvailable returns that same object, so they must come before it is overwritten
        // below.
        this.subgridIndexLowerLeft.setLocation(gridOffsetXTemp, gridOffsetYTemp);
        // These counts are recomputed from the new range by updateColumnAndRowCounts at the end.
        this._numberOfColumns = numberOfColumnsTemp;
        this._numberOfRows = numberOfRowsTemp;
        this.getXYRange().min().setXY(rectangleRegion.min().getX(), rectangleRegion.min().getY());
        this.getXYRange().max().setXY(rectangleRegion.max().getX(), rectangleRegion.max().getY());

        updateColumnAndRowCounts(); //sync NoPPT with # of columns and rows
    }

    /**
     * this is a pass-through to allow a raster band to correctly re-index when a sub-region of the
     * RAIN table is held by the "image" used as a data band.
     *
     * @return the x,y coordinate array of indexes where the sub-grid representation of available
     * rainfall starts
     */
    @Override
    public Point getSubgridIndexLowerLeft()
    {
        // Returns the live Point, so changes made by callers alter this header.
        return this.subgridIndexLowerLeft;
    }

    /**
     * this is a pass-through to allow a raster band to correctly re-index when a sub-region of the
     * RAIN table is held by the "image" used as a data band.
     *
     * @param lowAndLeftIndexes 
     */
    public void setSubgridIndexLowerLeft(Point lowAndLeftIndexes)
    {
        if (lowAndLeftIndexes == null) {
            return;
        }
        // Null is ignored; otherwise the coordinates are copied into the existing point.
        this.subgridIndexLowerLeft.setLocation(lowAndLeftIndexes);
    }

    @Override
    public void setNumberOfColumns(int numberOfColumns)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setNumberOfRows(int numberOfRows)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setXYRange(MinMaxBox mmb)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
