/*
 * Shows one DSS grid record on the map. setDssInfo() names the record and drops anything cached,
 * and load() reads the grid into _grid. Every extent, value and row/column query answers from that
 * cached grid, returning null or negative infinity until a load succeeds. getGridSet() wraps the
 * same record as a one-entry GridSet, so the shared GridSet helpers and contour setup can work on
 * it. The glyph data record holds the display settings, and setting it refreshes the colour ramp
 * when the gridded data mode is current.
 */
package hec.gridUtil.model;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.heclib.dss.DSSPathname;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.map.GridGlyphDataRecord;
import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.crs.CoordinateReferenceSystem;
import hec.map.transform.CoordinateInfo;
import hec.map.transform.XYCoordinateInfo;
import hec.model.GridContainerManager;
import hec.model.Manager;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Map manager of one grid record of a DSS file.
 */
public class SingleGridManager extends Manager implements GridContainerManager, MapObjectInterface
{
	private String _dssFile;
	private String _dssPath;
	/**
	 * Display coordinates are plain x/y until setCoordinateInfo replaces them.
	 */
	private CoordinateInfo _coordinateInfo = new XYCoordinateInfo();
	private GridGlyphDataRecord _glyphDataRec;
	/**
	 * These fields are transient, so Java serialization leaves them out; load() and the lazy
	 * getters rebuild them.
	 */
	private transient GridData _grid;
	private transient GridSet _gridSet;
	private transient MapIdentifier _mapIdentifier;

	public void setDssInfo(String dssFile, String dssPath)
	{
		_dssFile = dssFile;
		_dssPath = dssPath;
		// The cached grid and set belong to the old record; clearing them forces load() and
		// getGridSet() to rebuild from the new one.
		_grid = null;
		_gridSet = null;
		setModified(true);
	}

	public String getDSSFilename()
	{
		return _dssFile;
	}

	public String getPathName()
	{
		return _dssPath;
	}

	/**
	 * Reads the grid through the workspace's DSS manager; with auto-contour on, fits the colour
	 * contour to its values.
	 */
	public void load()
	{
		// Without a file, path or workspace there is nothing to read, and any earlier grid stays
		// cached.
		if (_dssFile == null || _dssPath == null || _Workspace == null)
		{
			return;
		}
		DSSIdentifier id = new DSSIdentifier(_dssFile, _dssPath);
		HecTime start = new HecTime();
		HecTime end = new HecTime();
		// The read's time window is the record's own start and end, taken from its pathname.
		GridInfo.getStartTimeFromPath(_dssPath, start);
		GridInfo.getEndTimeFromPath(_dssPath, end);
		id.setTimeWindow(start, end);
		try
		{
			Vector v = getDSSFileManager().getGriddedData(id);
			// The grid is element 1 of the returned vector; a null or shorter vector leaves _grid
			// unchanged.
			if (v != null && v.size() > 1)
			{
				_grid = (GridData) v.get(1);
			}
		}
		catch (RemoteException | RuntimeException e)
		{
			// Read failures are reported, not thrown; _grid keeps its previous value, which is
			// null right after setDssInfo.
			printErrorMessage("Failed to read grid " + _dssPath + " " + e);
		}
		GridGlyphDataRecord record = getDataRecord();
		// With auto-contour on, the colour range is set from the one-grid set's minimum and
		// maximum after setup(true).
		if (_grid != null && record.getAutoContour())
		{
			getGridSet().setup(true);
			record.getColorContour().setMinValue(getGridSet().getMinimumElevation());
			record.getColorContour().setMaxValue(getGridSet().getMaximumElevation());
		}
	}

	public void unload()
	{
		_grid = null;
	}

	public String getTimeStep()
	{
		Vector parts = DSSPathname.parseDssPath(_dssPath);
		// Index 4 of the parsed parts is the E part, such as "1HOUR"; a path with fewer than five
		// parts gives an empty step.
		return parts == null || parts.size() < 5 ? "" : parts.get(4).toString();
	}

	public WorldRect getExtent()
	{
		return _grid == null ? null : GridSet.getExtent(_grid.getGridInfo());
	}

	public void setExtent(WorldRect rc)
	{
	}

	public CoordinateInfo getCoordinateInfo()
	{
		return _coordinateInfo;
	}

	public void setCoordinateInfo(CoordinateInfo info)
	{
		_coordinateInfo = info;
		setModified(true);
	}

	public int[] getRowColAtPt(WorldPt pt)
	{
		return _grid == null ? null : GridSet.getRowCol(_grid.getGridInfo(), pt);
	}

	public double getElevation(WorldPt pt)
	{
		if (_grid == null)
		{
			// Negative infinity means no value, both before a load and where the grid gives none
			// at the point.
			return Double.NEGATIVE_INFINITY;
		}
		float v = GridSet.getValueAtPt(_grid.getGridInfo(), _grid.getData(), getExtent(), pt);
		return v == Float.NEGATIVE_INFINITY ? Double.NEGATIVE_INFINITY : v;
	}

	public HecTime[] getCatalogTimes()
	{
		HecTime start = new HecTime();
		HecTime end = new HecTime();
		// Start and end come from the pathname alone, so they're available before load().
		GridInfo.getStartTimeFromPath(_dssPath, start);
		GridInfo.getEndTimeFromPath(_dssPath, end);
		return new HecTime[] { start, end };
	}

	public GridInfo getGridInfo()
	{
		return _grid == null ? null : _grid.getGridInfo();
	}

	public GridData getGridData()
	{
		return _grid;
	}

	public float[] getData()
	{
		return _grid == null ? null : _grid.getData();
	}

	/**
	 * A set of this one grid.
	 */
	public GridSet getGridSet()
	{
		// The set is built once per record from the current file and path with an empty time
		// window; setDssInfo clears it, so a new record gets a new set.
		if (_gridSet == null)
		{
			_gridSet = new GridSet();
			java.util.List<String> files = new java.util.ArrayList<String>();
			files.add(_dssFile);
			_gridSet.setMapInfo(files, _dssPath, new HecTime(), new HecTime(), getTimeStep());
			_gridSet.setDSSManager(getDSSFileManager());
		}
		return _gridSet;
	}

	public int getCurrentPosition()
	{
		// Always 0, since the manager holds a single grid.
		return 0;
	}

	public GridGlyphDataRecord getDataRecord()
	{
		// Created on first use, so a fresh manager starts with default display settings.
		if (_glyphDataRec == null)
		{
			_glyphDataRec = new GridGlyphDataRecord();
		}
		return _glyphDataRec;
	}

	public void setDataRecord(GridGlyphDataRecord dataRecord)
	{
		_glyphDataRec = dataRecord;
		setModified(true);
		// With no frame, or with another mode current, no ramp is refreshed.
		ClientMode mode = ClientApp.frame() == null ? null : ClientApp.frame().getCurrentMode();
		if (mode instanceof hec.gridUtil.client.GriddedDataMode)
		{
			((hec.gridUtil.client.GriddedDataMode) mode).updateColorRamp();
		}
	}

	public MapIdentifier getMapIdentifier()
	{
		if (_mapIdentifier == null)
		{
			_mapIdentifier = new MapIdentifier(getIdentifier());
			_mapIdentifier.setName("Single Grid");
		}
		return _mapIdentifier;
	}

	public void setMapIdentifier(MapIdentifier id)
	{
	}

	public CoordinateReferenceSystem getCoordinateReferenceSystem()
	{
		return null;
	}
}
