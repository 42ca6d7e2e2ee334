/*
 * Wraps a DSS grid header (GridInfo) as TRN metadata. The constructor copies units, cell counts,
 * offsets, cell size, value range and data type from the header into the superclass fields. The
 * map extent is derived from the cell offsets, counts and increments at cell centres, and
 * updateColumnAndRowCounts turns that extent back into offsets and counts. Image times are parsed
 * lazily from the header's time strings and kept so that the start is never after the end. Time
 * and unit setters write back into the header and the DSS storage object so the three stay in
 * step.
 */
package hec.metvue.base.tin.io.dss;

import hec.heclib.dss.DssDataType;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.SpecifiedGridInfo;
import hec.metvue.base.tin.io.TRNMetaDataBase;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.XYPoint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class TINDssMetaDataBase extends TRNMetaDataBase implements ITRNMetaData
{

    /**
     * The DSS grid header behind this metadata. The constructor reads it at once, so it must be
     * non-null there; the copy constructor and copyMetaData replace it with a GridInfo.copy of the
     * source's header.
     */
    protected GridInfo _gridInfo = null;
    /**
     * This is the "original" DSS data object (derived from reading the file)
     * It should not be updated to account for subsequent changes.
     */
    protected final DssDataObject _originalDssDataObject;
	
	/**
	 * The order of steps matters: the offsets, counts and increments must be set before getXYRange
	 * computes and caches the extent, and the timezone must be set before the final time reads
	 * parse the header strings in that zone.
	 */
	public TINDssMetaDataBase(DssDataObject dObj, GridInfo gridStoredMetaData, TimeZone tzEncoding)
	{
		super();
		super.setStorageObject(dObj);
			
	{
		_originalDssDataObject = dObj;
		_gridInfo = gridStoredMetaData;
		super.setZUnits(_gridInfo.getDataUnits());
		super.setZUnitsOriginal(_gridInfo.getDataUnits());
		
		super.setNumberOfColumns(_gridInfo.getNumberOfCellsX());
		super.setNumberOfRows(_gridInfo.getNumberOfCellsY());
		// The no-data marker comes from GridInfo's static value, not from this particular header.
		super.setMissingValue(GridInfo.getGridNodataValue());
		super.setColumnOffset(_gridInfo.getLowerLeftCellX());
		super.setRowOffset(_gridInfo.getLowerLeftCellY());
		
		
		super.setTimezoneOfDataEncoding(tzEncoding);
		// The single cell size is used for both axes, so cells are treated as square.
		super.setXIncrement(_gridInfo.getCellSize());
		super.setYIncrement(_gridInfo.getCellSize());
		
		super.getZRange().setMin(_gridInfo.getMinDataValue());
		super.getZRange().setMax(_gridInfo.getMaxDataValue());
		
		//TODO: what other metadata should be pulled from DSS?
		this.setDssDataType(gridStoredMetaData.getDataType());
		
		// insure that the grid is initially set for the whole range of its data
		MinMaxBox xyRange = getXYRange();
		super.setXYRangeAvailable(new MinMaxBox(xyRange));
		
		// Both calls run only for their side effect: they parse the header times, cache them and
		// copy them onto the storage object.
		getImageBegTime();
		getImageEndTime();
	}

	}

	public TINDssMetaDataBase(TINDssMetaDataBase srcObj)
	{
		super(srcObj);
		// When the source has no stored object, its getStorageObject returns a newly built object,
		// so the identity test below fails and the else branch gives this copy its own original.
		ITINIdentifier meta = srcObj.getStorageObject();
		if (meta != null && meta instanceof DssDataObject)
		{
			DssDataObject dObj = (DssDataObject)meta;
			this.setStorageObject(new DssDataObject(dObj.getDssFileName(), dObj.getDssPath(), dObj.getTimezoneForPath()));
		}

		// The original is shared with the new storage object only when the source's storage object
		// was that same original instance.
		if (meta == srcObj._originalDssDataObject)
		{
			_originalDssDataObject = (DssDataObject) super.getStorageObject();
		}
		else
		{
			_originalDssDataObject = new DssDataObject(srcObj._originalDssDataObject.getDssFileName(), 
					srcObj._originalDssDataObject.getDssPath(), 
					srcObj._originalDssDataObject.getTimezoneForPath());
		}
		
		
		this._gridInfo = GridInfo.copy(srcObj._gridInfo);
		
	}
	
	
	@Override
	public abstract TINDssMetaDataBase clone();

	@Override
	public boolean copyMetaData(ITINMetaData data)
	{
		boolean ok = false;
		// Returns false and leaves the header unchanged when the superclass copy fails. A DSS
		// source hands over a copy of its header; any other source has its offsets and counts
		// rebuilt from the copied extent and then pushed into this header.
		if(super.copyMetaData(data))
		{
			if(data instanceof TINDssMetaDataBase)
				this._gridInfo = GridInfo.copy(((TINDssMetaDataBase) data)._gridInfo);
			else
			{
				updateColumnAndRowCounts();
				updateGridInfo();
			}
				
			ok = true;
		}
		return ok;
	}

	
	/**
	 * Writes the current times, cell layout and value range back into the header, keeping the
	 * header's own cell size.
	 */
	void updateGridInfo()
	{
		_gridInfo.setGridTimes(new Date(this.getImageBegTime().getTime()), new Date(this.getImageEndTime().getTime()));
		_gridInfo.setCellInfo(this.getColumnOffset(), this.getRowOffset(), 
				this.getNumberOfColumns(), this.getNumberOfRows(), 
				_gridInfo.getCellSize());
		// -3.4028235E38F is the most negative float value. It stands in for a min or max that is
		// NaN.
		float minz = -3.4028235E38F;
		float maxz = -3.4028235E38F;
		if(!Double.isNaN(this.getZRange().getMin()))
			minz = (float) this.getZRange().getMin();
		if(!Double.isNaN(this.getZRange().getMax()))
			maxz = (float) this.getZRange().getMax();
		// Max is passed before min here.
		_gridInfo.setDataInfo(maxz, minz, -3.4028235E38F);
		_gridInfo.setDataType(this.getDssDataTypeInt());
	}
	
	public abstract GridInfo getGridInfoCopy();
	
	/**
	 * The map extents are computed from the cell offsets, cell counts and increments,
	 * shifted by the grid origin for specified grids.
	 * 
	 * @return the cached or newly computed xy range
	 */
	
	@Override
	public MinMaxBox getXYRange()
	{
		// Returns the cached extent when one exists. Otherwise it uses the centres of the
		// lower-left and upper-right cells. Example: with offset 10, 4 columns, increment 2000 and
		// origin 0, x runs from 10.5*2000=21000 to 13.5*2000=27000.
		MinMaxBox metaLimits = super.getXYRange();
		if (metaLimits == null)
		{
			double xOrigin = 0;
			double yOrigin = 0;
			if (_gridInfo instanceof SpecifiedGridInfo)
			{
				SpecifiedGridInfo SpecifiedGrid = (SpecifiedGridInfo) this._gridInfo;
				xOrigin = SpecifiedGrid.getXCoordOfGridCellZero();
				yOrigin = SpecifiedGrid.getYCoordOfGridCellZero();
			}
			XYPoint lowerLeft = new XYPoint((this.getColumnOffset() + 0.5) * this.getXIncrement() + xOrigin,		
						(this.getRowOffset() + 0.5) * this.getYIncrement() + yOrigin);
			XYPoint upperRight = new XYPoint( (this.getColumnOffset() + this.getNumberOfColumns() - 0.5) * this.getXIncrement() + xOrigin,
					(this.getRowOffset() + this.getNumberOfRows() - 0.5) * this.getYIncrement() + yOrigin);
			
			metaLimits = new MinMaxBox(lowerLeft, upperRight);
			// Caches the extent until updateColumnAndRowCounts clears it.
			super.setXYRange(metaLimits);
		}
		return metaLimits;
	}



	/**
	 * Inverts getXYRange. The int casts truncate toward zero. Example (specified grid, origin 0):
	 * for x from 21000 to 27000 at increment 2000, the count is (int)(1.5+3)=4 and the offset is
	 * (int)(10.5-0.5)=10.
	 */
	@Override
	public void updateColumnAndRowCounts()
	{
		if (_gridInfo instanceof SpecifiedGridInfo)
		{
			SpecifiedGridInfo SpecifiedGrid = (SpecifiedGridInfo) this._gridInfo;
			
			int ncxaa = (int) (1.5 + (this.getXYRange().max().getX() - this.getXYRange().min().getX()) / this.getXIncrement());
			int ncyaa = (int) (1.5 + (this.getXYRange().max().getY() - this.getXYRange().min().getY()) / this.getYIncrement());
			
			int ncxb = (int) ((this.getXYRange().min().getX() - SpecifiedGrid.getXCoordOfGridCellZero()) / this.getXIncrement() - 0.5);
			int ncyb = (int) ((this.getXYRange().min().getY() - SpecifiedGrid.getYCoordOfGridCellZero()) / this.getYIncrement() - 0.5);
			
			this.setColumnOffset(ncxb);
			this.setRowOffset(ncyb);
			this.setNumberOfColumns(ncxaa);
			this.setNumberOfRows(ncyaa);
		}
		else
		{
			//On grid origin requires variable
			//But assumed to be zero for DSS
			double xu = 0.0;
			double yu = 0.0;
			
			// With the same extent, the offset is (int)(0.5+20999.5/2000)=(int)10.99975=10 and the
			// count is (int)(1.5+5999.5/2000)=(int)4.49975=4.
			int ncxb = (int) (0.5 * Math.signum(this.getXYRange().min().getX()) + (this.getXYRange().min().getX() - xu - 0.5) / this.getXIncrement());
			int ncyb = (int) (0.5 * Math.signum(this.getXYRange().min().getY()) + (this.getXYRange().min().getY() - yu - 0.5) / this.getYIncrement());
			
			int ncxaa = (int) (1.5 + (this.getXYRange().max().getX() - this.getXYRange().min().getX() - 0.5) / this.getXIncrement());
			int ncyaa = (int) (1.5 + (this.getXYRange().max().getY() - this.getXYRange().min().getY() - 0.5) / this.getYIncrement());
			
			this.setColumnOffset(ncxb);
			this.setRowOffset(ncyb);
			this.setNumberOfColumns(ncxaa);
			this.setNumberOfRows(ncyaa);
		}
		// The old extent has already been read above. Clearing it makes the next getXYRange
		// recompute it from the new offsets and counts.
		this.setXYRange(null);
	}
	
	@Override
	public IXYPoint idxToGridVal(int idx, IXYPoint coords) throws Exception
	{
		try
		{
			// Rejects a negative idx and any idx above getNumpnt().
			if (idx < 0 || idx > this.getNumpnt())
				throw new Exception("array index " + Integer.toString(idx) + " is out of range for this grid ");
				

			// Fills the caller's point when one is given, and allocates a point only when it is
			// null.
			if (coords == null)
				coords = new XYPoint();
			
			double xOrigin = 0;
			double yOrigin = 0;
			if (_gridInfo instanceof SpecifiedGridInfo)
			{
				SpecifiedGridInfo SpecifiedGrid = (SpecifiedGridInfo) this._gridInfo;
				xOrigin = SpecifiedGrid.getXCoordOfGridCellZero();
				yOrigin = SpecifiedGrid.getYCoordOfGridCellZero();
			}
			// The index is row-major, so the column is idx % columns and the row is idx / columns,
			// placed at the cell centre. Example: with 4 columns and offset 10, idx 6 gives column
			// 2, row 1, so x = (10+0.5+2)*2000 = 25000.
			double x = xOrigin + (this.getColumnOffset() + 0.5 + idx % this.getNumberOfColumns()) * this.getXIncrement();
			double y = yOrigin + (this.getRowOffset() + 0.5 + idx / this.getNumberOfColumns()) * this.getYIncrement();
			coords.setX(x);
			coords.setY(y);
			return coords;
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	

	
	@Override
	public TimeZone getTimezoneOfDataEncoding()
	{
		// Falls back to the DSS default image timezone when no encoding zone is set.
		return super.getTimezoneOfDataEncoding() == null ? DssDataObject.DefaultDSSImageTimezone : super.getTimezoneOfDataEncoding();
	}
	
	@Override
	public Date getImageBegTime()
	{
		try
		{
			// Reads the superclass values directly, so the two lazy getters never call each other.
			Date begStart = super.getImageBegTime();
			Date begFinish = super.getImageEndTime();
			if (begStart == null)
			{
				SimpleDateFormat format = new SimpleDateFormat("dd MMMM yyyy, HH:mm");
				format.setTimeZone(getTimezoneOfDataEncoding());
				// Any parse failure or other exception jumps to the catch, which uses a copy of
				// the end time when one exists.
				begStart = format.parse(_gridInfo.getStartTime());
				super.setImageBegTime(begStart);
				// A start later than the known end is pulled back to the end.
				if(begFinish != null && begFinish.before(begStart))
				{
					begStart.setTime(begFinish.getTime());
					super.setImageBegTime(begStart);
				}
				if(this.getStorageObject() != null && this.getStorageObject() instanceof DssDataObject)
					((DssDataObject)this.getStorageObject()).setMetadataStartDate(begStart);
			}
		}
		catch (Exception e)
		{
			// fall back to the end time when the start time cannot be read
			Date begStart = super.getImageEndTime();
			if(begStart != null)
			{
				begStart = new Date(begStart.getTime());
				super.setImageBegTime(begStart);
				if(this.getStorageObject() != null && this.getStorageObject() instanceof DssDataObject)
					((DssDataObject)this.getStorageObject()).setMetadataStartDate(begStart);
			}
			// The failure is only logged at FINEST, and the caller gets whatever start is now
			// stored, possibly null.
			Logger.getLogger(this.getClass().getName()).log(Level.FINEST, e.getMessage(), e);
		}
		return super.getImageBegTime();
	}
	
	@Override
	public void setImageBegTime(java.util.Date date)
	{
		// Stores a copy of the given date, which must be non-null. The getImageEndTime call below
		// may parse the end time lazily.
		super.setImageBegTime(new Date(date.getTime()));
		
		_gridInfo.setGridTimes(new Date(this.getImageBegTime().getTime()), new Date(this.getImageEndTime().getTime()));
		if(this.getStorageObject() != null && this.getStorageObject() instanceof DssDataObject)
			((DssDataObject)this.getStorageObject()).setMetadataStartDate(this.getImageBegTime());
	}

	
	@Override
	public Date getImageEndTime()
	{
		try
		{
			// Mirrors getImageBegTime: the end is parsed lazily, raised to the start if it is
			// earlier, and on failure replaced by a copy of the start.
			Date endStart = super.getImageBegTime();
			Date endFinish = super.getImageEndTime();
			if (endFinish == null)
			{
				SimpleDateFormat format = new SimpleDateFormat("dd MMMM yyyy, HH:mm");
				format.setTimeZone(getTimezoneOfDataEncoding());
				endFinish = format.parse(_gridInfo.getEndTime());
				
				super.setImageEndTime(endFinish);
				if(endStart != null && endFinish.before(endStart))
				{
					endFinish.setTime(endStart.getTime());
					super.setImageEndTime(endStart);
				}
				
				if(this.getStorageObject() != null && this.getStorageObject() instanceof DssDataObject)
					((DssDataObject)this.getStorageObject()).setMetadataEndDate(endFinish);
			}
		}
		catch(Exception e)
		{
			// fall back to the start time when the end time cannot be read
			Date endFinish = super.getImageBegTime();
			if(endFinish != null)
			{
				endFinish = new Date(endFinish.getTime());
				super.setImageEndTime(endFinish);
				if(this.getStorageObject() != null && this.getStorageObject() instanceof DssDataObject)
					((DssDataObject)this.getStorageObject()).setMetadataEndDate(endFinish);
			}
			Logger.getLogger(this.getClass().getName()).log(Level.FINEST, e.getMessage(), e);
		}
		return super.getImageEndTime();
	}
	
	@Override
	public void setImageEndTime(java.util.Date date)
	{
		// Like setImageBegTime, it stores a copy and then updates both the header times and the
		// storage object's end date.
		super.setImageEndTime(new Date(date.getTime()));
		
		_gridInfo.setGridTimes(new Date(this.getImageBegTime().getTime()), new Date(this.getImageEndTime().getTime()));
		if(this.getStorageObject() != null && this.getStorageObject() instanceof DssDataObject)
			((DssDataObject)this.getStorageObject()).setMetadataEndDate(this.getImageEndTime());
	}

	@Override
	public String getDataType()
	{
		String s = null;
		try
		{
			// Takes the part at index 2 of the split DSS path. If there is no storage object, it
			// is not a DssDataObject, or its path cannot be split, the exception is caught and
			// null is returned.
			String names[] =  DssDataObject.splitPath(
					((DssDataObject) getStorageObject()).getDssPath());
			s = names[2];
		}
		catch (Exception e)
		{
			// no readable DSS path, so no data type
		}
		return s;
	}
	@Override
	public void setDataType(String name)
	{
		// TODO unimplemented
	}
	

	@Override
	public void setZUnits(String zUnits)
	{
		// Keeps the header units in step. The constructor bypasses this by calling the superclass
		// setter.
		_gridInfo.setDataUnits(zUnits);
		super.setZUnits(zUnits);
	}

	@Override
	public String getDataOrigin()
	{
		// Always reports "UNKNOWN", and the setter below ignores its argument.
		return "UNKNOWN";
	}
	@Override
	public void setDataOrigin(String origin)
	{
	}
	
	

	@Override
	public void updateMetaDataFromGrid(ITINGrid grid)
	{
		// Refreshes the hull extent before it is read. The point and triangle counts go into the
		// grid's own metadata; the lat/lon hull and z range are copied into this object before the
		// offsets and counts are rebuilt.
		grid.computeHullExtent(true, false);

		grid.getTINMetaData().setNumpnt(grid.getTinPoints().size());
		grid.getTINMetaData().setNumtri(grid.getTriangles().size());

		this.getLatLonRange().min().setLon(grid.getHullExtentLL().min().getLon());
		this.getLatLonRange().min().setLat(grid.getHullExtentLL().min().getLat());
		this.getLatLonRange().max().setLon(grid.getHullExtentLL().max().getLon());
		this.getLatLonRange().max().setLat(grid.getHullExtentLL().max().getLat());
		
		this.getZRange().setMin(grid.getZRange().getMin());
		this.getZRange().setMax(grid.getZRange().getMax());
		this.updateColumnAndRowCounts();

	}
	
	
	
	public void setDssDataType(int dataTypeValue)
	{
		// Maps the stored integer code through DssDataType.fromInt.
		setDssDataType(DssDataType.fromInt(dataTypeValue));
	}
	
	public int getDssDataTypeInt()
	{
		// Returns INVAL's code when no type is set.
		return this.getDssDataType() == null ? DssDataType.INVAL.value() : this.getDssDataType().value();
	}
	

	@Override
	public ITINIdentifier getStorageObject()
	{
		if (super.getStorageObject() == null)
		{
			// The stored object is returned itself. When none is stored, a new DssDataObject is
			// built from the original.
			return _originalDssDataObject == null ? null : new DssDataObject(_originalDssDataObject);
		}
		else
		{
			return super.getStorageObject();
		}
	}
	


	@Override
	public Date getLastModifiedTime(boolean os_only)
	{
		// Returns the cached time unless none is cached or os_only forces a fresh read from the
		// storage object.
		if(_lastModifiedFileTime == null || os_only)
		{
			_lastModifiedFileTime = null;
			try
			{
				((DssDataObject)this.getStorageObject()).getLastWrittenTime();
				_lastModifiedFileTime = new Date(((DssDataObject)this.getStorageObject()).getLastWrittenTime());
			}
			catch(Exception e)
			{
				// On any failure, such as a missing storage object or one that is not a
				// DssDataObject, the cache holds the earliest possible Date as a marker.
				_lastModifiedFileTime = new Date(Long.MIN_VALUE);
			}
		}
		return _lastModifiedFileTime;
	}
	/**
	 * The modified time for this data object.
	 * @param modDate the new modified time
	 */
	@Override
	public void setLastModifiedTIme(Date modDate)
	{
		// Overrides the cache. Passing null makes the next getLastModifiedTime read the storage
		// object again.
		_lastModifiedFileTime = modDate;
	}
	
}
