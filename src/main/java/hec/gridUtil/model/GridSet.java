/*
 * Holds a named set of gridded DSS records and the operations that make new sets from them. The
 * catalog is built lazily: entries() runs loadCatalog when _pathNames is null, filling _pathNames
 * with "file|pathname" entries sorted by start time and _grids with an equal number of nulls. Each
 * grid is then read through the DSS manager when first asked for, and kept. setMapInfo and
 * refreshData clear both lists so the next access rebuilds them. extract, timeSeries, mosaic and
 * expression build result grids and pass them to setOutput, which writes them and makes the output
 * set a catalog of the written records.
 */
package hec.gridUtil.model;

import hec.csinterface.DSSManager;
import hec.csinterface.RmiFileManager;
import hec.heclib.dss.DSSPathname;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.rmi.csinterface.RmiWorkspace;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * A time-ordered set of grids: the grid records of a pathname (its D and E parts any) in DSS
 * files, within a time window. Entries are "file|pathname"; the grids are read through the DSS
 * manager when first asked for.
 */
public class GridSet implements Serializable
{
	private String _name;
	private String _description;
	private List<String> _fileList = new ArrayList<String>();
	private String _dssPath;
	private String _timeStep;
	private HecTime _startTime = new HecTime();
	private HecTime _endTime = new HecTime();
	private String _relStartTime;
	private String _relEndTime;
	private boolean _absoluteTime = true;
	/**
	 * When set, refreshMinMax keeps the user's range instead of recomputing it.
	 */
	boolean _minMaxOverridden;
	private double _minElevation = Double.NaN;
	private double _maxElevation = Double.NaN;
	private boolean _convertUTC;
	/** The zone of the set's local times, kept by its id. */
	private String _timeZoneId = "UTC";
	/**
	 * Transient; zone() rebuilds it from _timeZoneId when it is null, as after deserialization.
	 */
	transient TimeZone _timeZone;
	private boolean _isCWMSGridSet;
	private boolean _instantaneous;
	private String _cwmsFilePrefix;

	/**
	 * The managers and the catalog cache are transient: after deserialization they must be set
	 * again and the catalog rebuilt.
	 */
	transient DSSManager _dssManager;
	private transient RmiFileManager _fileManager;
	private transient RmiWorkspace _workspace;
	private transient String _workspacePath;
	/**
	 * Parallel to _grids: index i of both lists refers to the same record, and null means the
	 * catalog is not loaded.
	 */
	private transient List<String> _pathNames;
	private transient List<GridData> _grids;

	public void setDSSManager(DSSManager manager)
	{
		_dssManager = manager;
	}

	public void setFileManager(RmiFileManager manager)
	{
		_fileManager = manager;
	}

	public void setWorkspace(RmiWorkspace workspace)
	{
		_workspace = workspace;
	}

	public void setWorkspacePath(String path)
	{
		_workspacePath = path;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public void setDescription(String description)
	{
		_description = description;
	}

	public void setMapInfo(List fileList, String path, HecTime startTime, HecTime endTime, String timeStep)
	{
		setMapInfo(fileList, path, timeStep);
		_startTime = new HecTime(startTime);
		_endTime = new HecTime(endTime);
		_absoluteTime = true;
	}

	public void setMapInfo(List fileList, String path, String relStartTime, String relEndTime, String timeStep)
	{
		setMapInfo(fileList, path, timeStep);
		_relStartTime = relStartTime;
		_relEndTime = relEndTime;
		_absoluteTime = false;
	}

	private void setMapInfo(List fileList, String path, String timeStep)
	{
		// Clearing _pathNames and _grids makes the next access search the new files and path
		// again.
		_fileList = new ArrayList<String>(fileList);
		_dssPath = path;
		_timeStep = timeStep;
		_pathNames = null;
		_grids = null;
	}

	/**
	 * Sets the absolute window only when no window is set.
	 */
	public void setDefaultAbsTimeWindow(HecTime start, HecTime end)
	{
		// A window already set is kept, so applying a default to a loaded set does not overwrite
		// it.
		if (isUndefinedTimeWindow())
		{
			_startTime = new HecTime(start);
			_endTime = new HecTime(end);
			_absoluteTime = true;
		}
	}

	public void setDefaultRelTimeWindow(String start, String end)
	{
		if (isUndefinedTimeWindow())
		{
			_relStartTime = start;
			_relEndTime = end;
			_absoluteTime = false;
		}
	}

	public boolean isUndefinedTimeWindow()
	{
		// Only the fields of the active kind are checked: an absolute set with undefined times
		// counts as undefined even if relative strings are present.
		if (_absoluteTime)
		{
			return !_startTime.isDefined() || !_endTime.isDefined();
		}
		return _relStartTime == null || _relEndTime == null;
	}

	public List<String> getFileList()
	{
		return _fileList;
	}

	public String getDSSPath()
	{
		return _dssPath;
	}

	public String getTimeStep()
	{
		return _timeStep;
	}

	public HecTime getStartTime()
	{
		return _startTime;
	}

	public HecTime getEndTime()
	{
		return _endTime;
	}

	public String getRelStartTime()
	{
		return _relStartTime;
	}

	public String getRelEndTime()
	{
		return _relEndTime;
	}

	public boolean isAbsoluteTime()
	{
		return _absoluteTime;
	}

	/**
	 * The window in force: the absolute one, or the relative one counted back from now in
	 * minutes, hours or days ("-1D", "-6H", "0").
	 */
	private HecTime[] getWindow()
	{
		// Relative ends are recomputed from the current time on each call, so the window moves
		// with the clock.
		if (_absoluteTime)
		{
			return new HecTime[] { _startTime, _endTime };
		}
		HecTime start = new HecTime();
		HecTime end = new HecTime();
		start.setCurrent();
		end.setCurrent();
		start.add(relativeMinutes(_relStartTime));
		end.add(relativeMinutes(_relEndTime));
		return new HecTime[] { start, end };
	}

	private static int relativeMinutes(String rel)
	{
		// Null or blank counts as 0 minutes, that is, now.
		if (rel == null || rel.trim().isEmpty())
		{
			return 0;
		}
		String s = rel.trim().toUpperCase();
		int factor = 1;
		// A trailing D multiplies by 1440 and H by 60; any other trailing letter is stripped with
		// factor 1, and a trailing digit is kept. So "-1D" gives -1 × 1440 = -1440 minutes, "-6H"
		// gives -360 and "0" gives 0.
		char unit = s.charAt(s.length() - 1);
		if (unit == 'D')
		{
			factor = 1440;
		}
		else if (unit == 'H')
		{
			factor = 60;
		}
		if (Character.isLetter(unit))
		{
			s = s.substring(0, s.length() - 1);
		}
		// "T" and "+" are dropped before parsing, so "T-6H" reads like "-6H" and "+6H" like "6H".
		return RMAIO.parseInt(s.replace("T", "").replace("+", ""), 0) * factor;
	}

	private String fullPath(String file)
	{
		// Relative file names resolve against the workspace path when one is set; full paths, or a
		// missing workspace path, leave the name as given.
		if (_workspacePath == null || RMAIO.isFullPath(file))
		{
			return file;
		}
		return RMAIO.concatPath(_workspacePath, file);
	}

	/**
	 * Finds the grid records of the pathname in the files within the time window, ordered by
	 * start time.
	 */
	public void loadCatalog()
	{
		List<String> entries = new ArrayList<String>();
		final List<Integer> starts = new ArrayList<Integer>();
		// Without a defined window, every record of the pathname is taken.
		HecTime[] window = isUndefinedTimeWindow() ? null : getWindow();
		for (String file : _fileList)
		{
			String fileName = fullPath(file);
			Vector paths = search(_dssManager, fileName, _dssPath);
			for (Object o : paths)
			{
				String path = o.toString();
				HecTime start = new HecTime();
				HecTime end = new HecTime();
				GridInfo.getStartTimeFromPath(path, start);
				GridInfo.getEndTimeFromPath(path, end);
				// Records outside the window are skipped, with both ends inclusive; a record whose
				// start can't be read from its path is always kept.
				if (window != null && start.isDefined()
						&& (start.lessThan(window[0]) || start.greaterThan(window[1])))
				{
					continue;
				}
				// Insertion sort on the start value, with starts holding the keys parallel to
				// entries: a new entry goes after every entry with an equal or earlier start, so
				// records with the same start keep their file order.
				int i = 0;
				while (i < starts.size() && starts.get(i).intValue() <= start.value())
				{
					i++;
				}
				starts.add(i, Integer.valueOf(start.value()));
				entries.add(i, fileName + "|" + path);
			}
		}
		_pathNames = entries;
		// One null slot per entry keeps _grids the same length as _pathNames.
		_grids = new ArrayList<GridData>(Collections.nCopies(entries.size(), (GridData) null));
	}

	private static Vector search(DSSManager manager, String fileName, String path)
	{
		// A missing manager, a null result and a remote failure all give an empty list, so a bad
		// file only drops its own records from the catalog.
		if (manager == null)
		{
			return new Vector();
		}
		try
		{
			Vector v = manager.searchDSSPaths(new DSSIdentifier(fileName, path));
			return v == null ? new Vector() : v;
		}
		catch (RemoteException e)
		{
			System.out.println("GridSet: catalog of " + fileName + " failed " + e);
			return new Vector();
		}
	}

	private List<String> entries()
	{
		if (_pathNames == null)
		{
			loadCatalog();
		}
		return _pathNames;
	}

	public List getPathNames()
	{
		// Returns a copy; changes to it don't reach the catalog.
		return new ArrayList<String>(entries());
	}

	public int getListSize()
	{
		return entries().size();
	}

	/**
	 * The DSS pathname of entry i; null past the end.
	 */
	public String getPathName(int i)
	{
		// getListSize also loads the catalog when it is not loaded yet.
		if (i < 0 || i >= getListSize())
		{
			return null;
		}
		String entry = entries().get(i);
		// The pathname is everything after the first '|'.
		return entry.substring(entry.indexOf('|') + 1);
	}

	public String getFileName(int i)
	{
		if (i < 0 || i >= getListSize())
		{
			return null;
		}
		return getFileName(entries().get(i));
	}

	/**
	 * The file of a "file|pathname" entry.
	 */
	public String getFileName(String entry)
	{
		int pos = entry.indexOf('|');
		return pos < 0 ? null : entry.substring(0, pos);
	}

	/**
	 * The first and last times of the set's records: start of the first, end of the last.
	 */
	public HecTime[] getCatalogTimes()
	{
		int n = getListSize();
		if (n == 0)
		{
			return null;
		}
		HecTime start = new HecTime();
		HecTime end = new HecTime();
		// Null when the catalog is empty.
		GridInfo.getStartTimeFromPath(getPathName(0), start);
		GridInfo.getEndTimeFromPath(getPathName(n - 1), end);
		return new HecTime[] { start, end };
	}

	/**
	 * The first and last times of the grid records of the pathname in the files.
	 */
	public static HecTime[] getCatalogTimes(String dssPath, Vector files, DSSManager manager)
	{
		// Scans for the earliest defined start and the latest defined end; when no record has a
		// readable time, both come back undefined.
		HecTime first = new HecTime();
		HecTime last = new HecTime();
		for (Object file : files)
		{
			for (Object o : search(manager, file.toString(), dssPath))
			{
				HecTime start = new HecTime();
				HecTime end = new HecTime();
				GridInfo.getStartTimeFromPath(o.toString(), start);
				GridInfo.getEndTimeFromPath(o.toString(), end);
				if (start.isDefined() && (!first.isDefined() || start.lessThan(first)))
				{
					first = start;
				}
				if (end.isDefined() && (!last.isDefined() || end.greaterThan(last)))
				{
					last = end;
				}
			}
		}
		return new HecTime[] { first, last };
	}

	/**
	 * Reads the grid of entry i through the DSS manager, unless it is read already.
	 * @return whether the grid is there
	 */
	public boolean readDssFile(String fileName, int i)
	{
		// The index check calls getListSize first, which loads the catalog, so _grids is not null
		// below.
		if (i < 0 || i >= getListSize())
		{
			return false;
		}
		// Once read, a grid stays cached until unload or refreshData.
		if (_grids.get(i) != null)
		{
			return true;
		}
		if (_dssManager == null)
		{
			return false;
		}
		String path = getPathName(i);
		DSSIdentifier id = new DSSIdentifier(getFileName(i), path);
		HecTime start = new HecTime();
		HecTime end = new HecTime();
		GridInfo.getStartTimeFromPath(path, start);
		GridInfo.getEndTimeFromPath(path, end);
		// The read is limited to the record's own start and end taken from its pathname.
		id.setTimeWindow(start, end);
		try
		{
			Vector v = _dssManager.getGriddedData(id);
			// The grid is taken from element 1 of the returned vector. Any other shape, or a
			// remote failure, counts as no data and leaves the slot null, so a later call tries
			// again.
			if (v != null && v.size() > 1 && v.get(1) instanceof GridData)
			{
				_grids.set(i, (GridData) v.get(1));
				return true;
			}
		}
		catch (RemoteException e)
		{
			System.out.println("GridSet: failed to read " + path + " " + e);
		}
		return false;
	}

	public boolean hasData(int i)
	{
		return readDssFile(getFileName(i), i);
	}

	public GridData getGridData(int i)
	{
		return hasData(i) ? _grids.get(i) : null;
	}

	public GridInfo getGridInfo(int i)
	{
		GridData gd = getGridData(i);
		return gd == null ? null : gd.getGridInfo();
	}

	public float[] getData(int i)
	{
		GridData gd = getGridData(i);
		return gd == null ? null : gd.getData();
	}

	/**
	 * The first grid that reads.
	 */
	public GridData getFirstGrid()
	{
		// Reads grids in order until one succeeds, so unreadable early records make this read
		// later ones.
		for (int i = 0; i < getListSize(); i++)
		{
			if (hasData(i))
			{
				return _grids.get(i);
			}
		}
		return null;
	}

	/**
	 * Sets up after the managers are set: reads the catalog and, when fitRange, the data range.
	 */
	public void setup(boolean fitRange)
	{
		loadCatalog();
		// The range is recomputed when asked, or when either end is still NaN as on a new set;
		// refreshMinMax itself does nothing while the range is overridden.
		if (fitRange || Double.isNaN(_minElevation) || Double.isNaN(_maxElevation))
		{
			refreshMinMax();
		}
	}

	public void load()
	{
		loadCatalog();
	}

	/**
	 * Drops the grids read; they are read again when asked for.
	 */
	public void unload()
	{
		if (_grids != null)
		{
			// Slots become null but the list length is kept, so readDssFile reads them again; the
			// catalog stays.
			Collections.fill(_grids, null);
		}
	}

	public void refreshData()
	{
		// Unlike unload, this drops the catalog too, so the next access searches the files again.
		_pathNames = null;
		_grids = null;
	}

	/**
	 * The minimum and maximum over all grids, unless overridden by the user.
	 */
	public void refreshMinMax()
	{
		if (_minMaxOverridden)
		{
			return;
		}
		// Reads every grid of the catalog, filling the cache. Starting from +∞ and −∞ means min <=
		// max holds only after at least one valid value; with none, the old range is kept.
		double min = Double.POSITIVE_INFINITY;
		double max = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < getListSize(); i++)
		{
			float[] data = getData(i);
			if (data == null)
			{
				continue;
			}
			for (float v : data)
			{
				if (isValid(v))
				{
					min = Math.min(min, v);
					max = Math.max(max, v);
				}
			}
		}
		if (min <= max)
		{
			_minElevation = min;
			_maxElevation = max;
		}
	}

	static boolean isValid(float v)
	{
		// A value counts as data only if it is not NaN, not the grid no-data value, and above
		// -9998.5; anything at or below that is treated as missing.
		return !Float.isNaN(v) && v != GridInfo.getGridNodataValue() && v > -9999.0f + 0.5f;
	}

	public double getMinimumElevation()
	{
		return _minElevation;
	}

	public double getMaximumElevation()
	{
		return _maxElevation;
	}

	public void setMinimumElevation(double min)
	{
		_minElevation = min;
	}

	public void setMaximumElevation(double max)
	{
		_maxElevation = max;
	}

	public void setMinMaxOverridden(boolean overridden)
	{
		_minMaxOverridden = overridden;
	}

	public boolean isMinMaxOverridden()
	{
		return _minMaxOverridden;
	}

	/**
	 * The extent of grid i in grid coordinates: cell indexes times the cell size.
	 */
	public WorldRect getExtent(int i)
	{
		GridInfo gi = getGridInfo(i);
		return gi == null ? null : getExtent(gi);
	}

	static WorldRect getExtent(GridInfo gi)
	{
		// Edges go in the order west, north, east, south, from the lower-left cell number and the
		// cell counts. Lower-left cell (10, 20), 5 × 4 cells and cell size 2000 give west 20000,
		// north 48000, east 30000, south 40000.
		double cs = gi.getCellSize();
		return new WorldRect(gi.getLowerLeftCellX() * cs, (gi.getLowerLeftCellY() + gi.getNumberOfCellsY()) * cs,
				(gi.getLowerLeftCellX() + gi.getNumberOfCellsX()) * cs, gi.getLowerLeftCellY() * cs);
	}

	public double getResolutionX(int i)
	{
		GridInfo gi = getGridInfo(i);
		return gi == null ? 0 : gi.getCellSize();
	}

	public double getResolutionY(int i)
	{
		// One cell size serves both directions.
		return getResolutionX(i);
	}

	public int getAreaWidth(int i)
	{
		GridInfo gi = getGridInfo(i);
		return gi == null ? 0 : gi.getNumberOfCellsX();
	}

	public int getAreaHeight(int i)
	{
		GridInfo gi = getGridInfo(i);
		return gi == null ? 0 : gi.getNumberOfCellsY();
	}

	/**
	 * The grid's cell numbers, east then north, of the cell holding the point in grid i; {-1, -1}
	 * off the grid, null without the grid.
	 */
	public int[] getRowColAtPt(WorldPt pt, int i)
	{
		GridInfo gi = getGridInfo(i);
		return gi == null ? null : getRowCol(gi, pt);
	}

	static int[] getRowCol(GridInfo gi, WorldPt pt)
	{
		// Point coordinates divided by the cell size give cell positions, made relative to the
		// lower-left cell before cell is called. With cell size 2000, lower-left X 10 and 5
		// columns, e = 25000 gives 12.5 − 10 = 2.5, which is column 2 and is returned as cell
		// number 12; e = 30000 lands on the far edge 5 and gives column 4, cell number 14.
		double cs = gi.getCellSize();
		int col = cell(pt.e / cs - gi.getLowerLeftCellX(), gi.getNumberOfCellsX());
		int row = cell(pt.n / cs - gi.getLowerLeftCellY(), gi.getNumberOfCellsY());
		if (col < 0 || row < 0 || col >= gi.getNumberOfCellsX() || row >= gi.getNumberOfCellsY())
		{
			return new int[] { -1, -1 };
		}
		// The returned values are absolute cell numbers, not offsets into the data array.
		return new int[] { gi.getLowerLeftCellX() + col, gi.getLowerLeftCellY() + row };
	}

	/**
	 * The cell, counted from 0, at x cells from the grid's edge; x within a hair of a cell edge is
	 * on that edge, and the grid's far edge belongs to its last cell.
	 */
	private static int cell(double x, int n)
	{
		// Snapping to a whole number within 1e-6 keeps floating-point round-off from pushing a
		// point on a cell edge into the neighbouring cell.
		double edge = Math.rint(x);
		if (Math.abs(x - edge) > 1e-6)
		{
			return (int) Math.floor(x);
		}
		// A point exactly on the far edge (edge == n) is placed in the last cell rather than off
		// the grid; the near edge gives 0.
		return edge == n ? n - 1 : (int) edge;
	}

	public float getValueAtPt(WorldPt pt, int i)
	{
		GridData gd = getGridData(i);
		if (gd == null)
		{
			return Float.NEGATIVE_INFINITY;
		}
		// Negative infinity marks no value, whether the grid is missing or the cell has no data.
		return getValueAtPt(gd.getGridInfo(), gd.getData(), getExtent(gd.getGridInfo()), pt);
	}

	/**
	 * The value of the cell of the grid holding the point; negative infinity off the grid or
	 * without data.
	 */
	public static float getValueAtPt(GridInfo gi, float[] data, WorldRect extent, WorldPt pt)
	{
		if (gi == null || data == null)
		{
			return Float.NEGATIVE_INFINITY;
		}
		int[] rc = getRowCol(gi, pt);
		if (rc[0] < 0)
		{
			return Float.NEGATIVE_INFINITY;
		}
		// The data array is row by row from the southern row: offset = (row − lower-left Y) ×
		// columns + (column − lower-left X).
		float v = data[(rc[1] - gi.getLowerLeftCellY()) * gi.getNumberOfCellsX() + rc[0] - gi.getLowerLeftCellX()];
		return isValid(v) ? v : Float.NEGATIVE_INFINITY;
	}

	public void setConvertUTC(boolean condition, int timezoneOffset)
	{
		_convertUTC = condition;
		setTimezoneOffset(timezoneOffset);
	}

	public void setConvertUTC(boolean condition, TimeZone timeZone)
	{
		_convertUTC = condition;
		setTimeZone(timeZone);
	}

	public boolean getConvertUTC()
	{
		return _convertUTC;
	}

	public void setTimeZone(TimeZone zone)
	{
		_timeZone = zone;
		// The id is kept as well, so the zone survives serialization.
		_timeZoneId = zone.getID();
	}

	private TimeZone zone()
	{
		if (_timeZone == null)
		{
			_timeZone = TimeZone.getTimeZone(_timeZoneId);
		}
		return _timeZone;
	}

	/**
	 * @param offset hours from UTC
	 */
	public void setTimezoneOffset(int offset)
	{
		// The offset becomes a GMT id, such as "GMT-05:00" for -5 or "GMT+08:00" for 8.
		setTimeZone(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
	}

	/**
	 * The UTC time on the clock of the set's zone (standard time).
	 */
	public HecTime toLocalTime(HecTime utc)
	{
		HecTime local = new HecTime(utc);
		// Only the raw offset is added, converted from milliseconds to minutes, so daylight saving
		// is never applied; "GMT-05:00" subtracts 300 minutes.
		local.add(zone().getRawOffset() / 60000);
		return local;
	}

	public void setIsCWMSGridSet(boolean condition)
	{
		_isCWMSGridSet = condition;
	}

	public boolean isCWMSGridSet()
	{
		return _isCWMSGridSet;
	}

	public void setInstantaneous(boolean condition)
	{
		_instantaneous = condition;
	}

	public boolean isInstantaneous()
	{
		return _instantaneous;
	}

	public void setCWMSFilePrefix(String prefix)
	{
		_cwmsFilePrefix = prefix;
	}

	public String getCWMSFilePrefix()
	{
		return _cwmsFilePrefix;
	}

	/**
	 * Cuts every grid of the window to the extents (origin and size in cells) into the output
	 * set. @return 0, or -1 when no grid was cut
	 */
	public int extract(ExtractOperationData op, GridSet out)
	{
		List<GridData> results = new ArrayList<GridData>();
		List<String> paths = new ArrayList<String>();
		for (int i = 0; i < getListSize(); i++)
		{
			GridData gd = getGridData(i);
			// Grids that fail to read, or whose start lies outside the operation's absolute
			// window, are skipped.
			if (gd == null || !inWindow(op, getPathName(i)))
			{
				continue;
			}
			GridInfo gi = gd.getGridInfo();
			// Origin and size are cell numbers and counts; fractional values are truncated by the
			// cast.
			int x0 = (int) op.outExtents[0];
			int y0 = (int) op.outExtents[1];
			int nx = (int) op.outExtents[2];
			int ny = (int) op.outExtents[3];
			float[] data = new float[nx * ny];
			for (int r = 0; r < ny; r++)
			{
				for (int c = 0; c < nx; c++)
				{
					// Each output cell reads the source cell with the same cell number; with
					// origin X 5 and source lower-left X 3, output column 0 reads source column 2.
					// Cells outside the source get the no-data value, so the extent may reach past
					// the grid.
					int col = x0 + c - gi.getLowerLeftCellX();
					int row = y0 + r - gi.getLowerLeftCellY();
					data[r * nx + c] = col < 0 || row < 0 || col >= gi.getNumberOfCellsX() || row >= gi.getNumberOfCellsY()
							? GridInfo.getGridNodataValue() : gd.getData()[row * gi.getNumberOfCellsX() + col];
				}
			}
			GridInfo info = GridInfo.copy(gi);
			// The copied info takes the new origin and size but keeps the source cell size.
			info.setCellInfo(x0, y0, nx, ny, gi.getCellSize());
			results.add(newGrid(data, info));
			// Each cut keeps its input pathname, apart from the operation's A, B, C and F parts.
			paths.add(outputPath(op, getPathName(i)));
		}
		return setOutput(op, out, results, paths, _dssManager);
	}

	/**
	 * Applies the function (accumulation, range, maximum, minimum, mean) cell by cell over the
	 * grids of the window, into one grid, or one per output interval. @return 0, or -1 when no
	 * grid was read
	 */
	public int timeSeries(TimeSeriesOperationData op, GridSet out)
	{
		List<GridData> results = new ArrayList<GridData>();
		List<String> paths = new ArrayList<String>();
		List<GridData> group = new ArrayList<GridData>();
		String groupKey = null;
		String first = null;
		String last = null;
		for (int i = 0; i < getListSize(); i++)
		{
			GridData gd = getGridData(i);
			String path = getPathName(i);
			if (gd == null || !inWindow(op, path))
			{
				continue;
			}
			// Grids are grouped by runs of equal interval keys. Because the catalog is sorted by
			// start time, each run is one year, month or day. A null interval gives every grid the
			// key "", so all of them make one grid.
			String key = intervalKey(op.outputInterval, path);
			// When the key changes, the finished group is reduced to one grid, named with the
			// first record's D part and the last record's E part.
			if (groupKey != null && !groupKey.equals(key))
			{
				results.add(apply(op.function, group));
				paths.add(outputPath(op, first, last));
				group.clear();
				first = null;
			}
			groupKey = key;
			group.add(gd);
			if (first == null)
			{
				first = path;
			}
			last = path;
		}
		// The last group is flushed after the loop.
		if (!group.isEmpty())
		{
			results.add(apply(op.function, group));
			paths.add(outputPath(op, first, last));
		}
		return setOutput(op, out, results, paths, _dssManager);
	}

	private static String intervalKey(String interval, String path)
	{
		// An interval naming YEAR keys on the year, one naming MON on year and month, and any
		// other on the Julian day; so "1Month" groups by year and month.
		if (interval == null)
		{
			return "";
		}
		HecTime t = new HecTime();
		GridInfo.getStartTimeFromPath(path, t);
		String u = interval.toUpperCase();
		if (u.contains("YEAR"))
		{
			return "" + t.year();
		}
		if (u.contains("MON"))
		{
			return t.year() + "-" + t.month();
		}
		return "" + t.julian();
	}

	private static GridData apply(int function, List<GridData> grids)
	{
		// The output takes the first grid's info and cell count; a cell beyond a shorter grid's
		// data counts as missing for that grid.
		GridInfo gi = grids.get(0).getGridInfo();
		int n = grids.get(0).getData().length;
		float[] data = new float[n];
		for (int k = 0; k < n; k++)
		{
			double sum = 0;
			double min = Double.POSITIVE_INFINITY;
			double max = Double.NEGATIVE_INFINITY;
			int count = 0;
			for (GridData gd : grids)
			{
				float v = k < gd.getData().length ? gd.getData()[k] : Float.NaN;
				if (!isValid(v))
				{
					continue;
				}
				sum += v;
				min = Math.min(min, v);
				max = Math.max(max, v);
				count++;
			}
			// A cell with no valid value in any grid gets the no-data value.
			if (count == 0)
			{
				data[k] = GridInfo.getGridNodataValue();
				continue;
			}
			// Function codes: 0 sum, 1 max − min, 2 max, 3 min, any other the mean of the valid
			// values. Values 2, 5 and one missing give sum 7, range 3, max 5, min 2, mean 3.5.
			switch (function)
			{
				case 0:
					data[k] = (float) sum;
					break;
				case 1:
					data[k] = (float) (max - min);
					break;
				case 2:
					data[k] = (float) max;
					break;
				case 3:
					data[k] = (float) min;
					break;
				default:
					data[k] = (float) (sum / count);
			}
		}
		return newGrid(data, GridInfo.copy(gi));
	}

	/**
	 * Lays the grids of the sets, time by time, on one grid covering them all; the rule settles
	 * overlapping cells. @return 0, or -1 when no grid was read
	 */
	public static int mosaic(MosaicOperationData op, GridSet[] gridSets, GridSet out)
	{
		List<GridData> results = new ArrayList<GridData>();
		List<String> paths = new ArrayList<String>();
		// gridSets[0] drives the loop and supplies the manager, so an empty array returns -1
		// before either is touched.
		if (gridSets.length == 0)
		{
			return -1;
		}
		// Times come from the first set; a time missing from it is never mosaicked.
		for (int i = 0; i < gridSets[0].getListSize(); i++)
		{
			String path = gridSets[0].getPathName(i);
			if (!inWindow(op, path))
			{
				continue;
			}
			String time = new DSSPathname(path).getDPart();
			List<GridData> grids = new ArrayList<GridData>();
			for (GridSet gs : gridSets)
			{
				for (int j = 0; j < gs.getListSize(); j++)
				{
					// Grids are matched by D part. In each set the first readable match is taken,
					// and a set lacking that time is simply left out of that mosaic.
					if (time.equals(new DSSPathname(gs.getPathName(j)).getDPart()) && gs.getGridData(j) != null)
					{
						grids.add(gs.getGridData(j));
						break;
					}
				}
			}
			if (grids.isEmpty())
			{
				continue;
			}
			results.add(mosaic(op.overLapRule, grids));
			// The output pathname follows the first set's record.
			paths.add(outputPath(op, path));
		}
		return setOutput(op, out, results, paths, gridSets[0]._dssManager);
	}

	/**
	 * Evaluates the expression cell by cell, time by time over the grids of its first grid set:
	 * "[name]" stands for that grid set's grid of the same time, "{name}" for a single grid, with
	 * numbers, + - * / ^, parentheses and unary minus; a cell without data in any grid has none.
	 * @param operands the grid set of each "[name]" and "{name}", keyed with its marks
	 * @return 0, or -1 when no grid was made or the expression holds an unknown name
	 */
	public static int expression(ExpressionOperationData op, java.util.Map<String, GridSet> operands, GridSet out,
			DSSManager manager)
	{
		List<GridData> results = new ArrayList<GridData>();
		List<String> paths = new ArrayList<String>();
		String firstKey = null;
		// The first operand is a "[" grid set when there is one, otherwise a "{" operand; among
		// several of one kind, the map's iteration order decides. Its records drive the loop over
		// times.
		for (String key : operands.keySet())
		{
			if (firstKey == null || (key.startsWith("[") && !firstKey.startsWith("[")))
			{
				firstKey = key;
			}
		}
		GridSet first = firstKey == null ? null : operands.get(firstKey);
		for (int i = 0; first != null && i < first.getListSize(); i++)
		{
			String path = first.getPathName(i);
			if (!inWindow(op, path))
			{
				continue;
			}
			String time = new DSSPathname(path).getDPart();
			java.util.Map<String, GridData> grids = new java.util.HashMap<String, GridData>();
			for (java.util.Map.Entry<String, GridSet> e : operands.entrySet())
			{
				GridSet gs = e.getValue();
				for (int j = 0; j < gs.getListSize(); j++)
				{
					// A "{name}" operand takes its first readable grid whatever its time; a
					// "[name]" operand needs a grid whose D part matches.
					if ((e.getKey().startsWith("{") || time.equals(new DSSPathname(gs.getPathName(j)).getDPart()))
							&& gs.getGridData(j) != null)
					{
						grids.put(e.getKey(), gs.getGridData(j));
						break;
					}
				}
			}
			// A time is skipped unless every operand has a grid for it.
			if (grids.size() < operands.size())
			{
				continue;
			}
			GridData gd = grids.get(firstKey);
			// The output has the first operand's cell count and grid info.
			float[] data = new float[gd.getData().length];
			for (int k = 0; k < data.length; k++)
			{
				// The text is parsed again for each cell, with the cell index as the one to read.
				Expression x = new Expression(op.expressionList, grids, k);
				double v = x.sum();
				// Text left unread means an unknown name or a stray character; the operation then
				// returns -1 and nothing is written, even for times already done.
				if (x._pos < x._text.length())
				{
					return -1;
				}
				// NaN or infinite results, as from a missing cell or a division by zero, are
				// stored as no-data.
				data[k] = Double.isNaN(v) || Double.isInfinite(v) ? GridInfo.getGridNodataValue() : (float) v;
			}
			results.add(newGrid(data, GridInfo.copy(gd.getGridInfo())));
			paths.add(outputPath(op, path));
			// With only single-grid operands there is just one time, so one grid is made.
			if (firstKey.startsWith("{"))
			{
				break;
			}
		}
		return setOutput(op, out, results, paths, manager);
	}

	/**
	 * One cell of an expression, read by recursive descent; a name not among the grids makes
	 * NaN and stops the reading.
	 */
	private static final class Expression
	{
		final String _text;
		final java.util.Map<String, GridData> _grids;
		final int _cell;
		/**
		 * Read position in _text; the parse advances it, and expression checks that it reached the
		 * end.
		 */
		int _pos;

		Expression(String text, java.util.Map<String, GridData> grids, int cell)
		{
			_text = text;
			_grids = grids;
			_cell = cell;
		}

		private char peek()
		{
			while (_pos < _text.length() && Character.isWhitespace(_text.charAt(_pos)))
			{
				_pos++;
			}
			// Skips whitespace and returns char 0 at the end of the text, which matches no
			// operator.
			return _pos < _text.length() ? _text.charAt(_pos) : 0;
		}

		double sum()
		{
			// Precedence from loosest: sum (+ −), product (* /), power (^), unary minus, primary.
			// + − and * / group left to right: "8-2-1" gives 5.
			double v = product();
			for (char c = peek(); c == '+' || c == '-'; c = peek())
			{
				_pos++;
				v = c == '+' ? v + product() : v - product();
			}
			return v;
		}

		private double product()
		{
			double v = power();
			for (char c = peek(); c == '*' || c == '/'; c = peek())
			{
				_pos++;
				v = c == '*' ? v * power() : v / power();
			}
			return v;
		}

		private double power()
		{
			double v = unary();
			if (peek() == '^')
			{
				_pos++;
				// The right side recurses into power, so ^ groups right to left: "2^3^2" is 2^9 =
				// 512. Its left side is unary, so "-2^2" gives (-2)^2 = 4.
				return Math.pow(v, power());
			}
			return v;
		}

		private double unary()
		{
			if (peek() == '-')
			{
				_pos++;
				return -unary();
			}
			return primary();
		}

		private double primary()
		{
			char c = peek();
			if (c == '(')
			{
				_pos++;
				double v = sum();
				// A missing closing parenthesis is accepted at the end of the text.
				if (peek() == ')')
				{
					_pos++;
				}
				return v;
			}
			if (c == '[' || c == '{')
			{
				int end = _text.indexOf(c == '[' ? ']' : '}', _pos);
				// The lookup key includes its brackets, as in the operand map. Without a closing
				// mark or a matching key, NaN is returned and _pos stays on the name, so parsing
				// stops there.
				GridData gd = end < 0 ? null : _grids.get(_text.substring(_pos, end + 1));
				if (gd == null)
				{
					return Double.NaN;
				}
				_pos = end + 1;
				float v = _cell < gd.getData().length ? gd.getData()[_cell] : Float.NaN;
				// A cell without valid data gives NaN, which spreads through the arithmetic.
				return isValid(v) ? v : Double.NaN;
			}
			int start = _pos;
			// A number is a run of digits and dots, with no sign or exponent. A malformed run such
			// as "1.2.3", or no number at all, resets _pos and gives NaN, so parsing stops.
			while (_pos < _text.length() && (Character.isDigit(_text.charAt(_pos)) || _text.charAt(_pos) == '.'))
			{
				_pos++;
			}
			try
			{
				return Double.parseDouble(_text.substring(start, _pos));
			}
			catch (NumberFormatException e)
			{
				_pos = start;
				return Double.NaN;
			}
		}
	}

	private static GridData mosaic(String rule, List<GridData> grids)
	{
		// The output covers the union of the grids' cell ranges, x1 and y1 being one past the last
		// cell: lower-left X 0 with 10 columns and lower-left X 5 with 15 columns give x0 0, x1
		// 20, so 20 columns.
		int x0 = Integer.MAX_VALUE;
		int y0 = Integer.MAX_VALUE;
		int x1 = Integer.MIN_VALUE;
		int y1 = Integer.MIN_VALUE;
		for (GridData gd : grids)
		{
			GridInfo gi = gd.getGridInfo();
			x0 = Math.min(x0, gi.getLowerLeftCellX());
			y0 = Math.min(y0, gi.getLowerLeftCellY());
			x1 = Math.max(x1, gi.getLowerLeftCellX() + gi.getNumberOfCellsX());
			y1 = Math.max(y1, gi.getLowerLeftCellY() + gi.getNumberOfCellsY());
		}
		int nx = x1 - x0;
		int ny = y1 - y0;
		float[] data = new float[nx * ny];
		int[] counts = new int[nx * ny];
		// Cells that no grid covers stay at no-data.
		java.util.Arrays.fill(data, GridInfo.getGridNodataValue());
		for (GridData gd : grids)
		{
			GridInfo gi = gd.getGridInfo();
			for (int r = 0; r < gi.getNumberOfCellsY(); r++)
			{
				for (int c = 0; c < gi.getNumberOfCellsX(); c++)
				{
					float v = gd.getData()[r * gi.getNumberOfCellsX() + c];
					if (!isValid(v))
					{
						continue;
					}
					// Each source cell is placed by its cell number relative to the mosaic's
					// lower-left corner.
					int k = (r + gi.getLowerLeftCellY() - y0) * nx + c + gi.getLowerLeftCellX() - x0;
					// counts holds how many valid values a cell has received: the first is stored
					// as is, and later ones go through the rule.
					data[k] = counts[k] == 0 ? v : overlap(rule, data[k], v, counts[k]);
					counts[k]++;
				}
			}
		}
		// Cell size and the other info come from the first grid.
		GridInfo info = GridInfo.copy(grids.get(0).getGridInfo());
		info.setCellInfo(x0, y0, nx, ny, info.getCellSize());
		return newGrid(data, info);
	}

	private static float overlap(String rule, float old, float v, int count)
	{
		// Rule names are matched exactly, case included; an unknown rule, or none, lets the latest
		// grid win. "Average" keeps a running mean: 2 then 4 give (2·1+4)/2 = 3, then 6 gives
		// (3·2+6)/3 = 4.
		if ("Maximum".equals(rule))
		{
			return Math.max(old, v);
		}
		if ("Minimum".equals(rule))
		{
			return Math.min(old, v);
		}
		if ("Average".equals(rule))
		{
			return (old * count + v) / (count + 1);
		}
		if ("First".equals(rule))
		{
			return old;
		}
		return v;
	}

	static GridData newGrid(float[] data, GridInfo info)
	{
		float min = Float.POSITIVE_INFINITY;
		float max = Float.NEGATIVE_INFINITY;
		double sum = 0;
		int count = 0;
		for (float v : data)
		{
			if (isValid(v))
			{
				min = Math.min(min, v);
				max = Math.max(max, v);
				sum += v;
				count++;
			}
		}
		// The max, min and mean of the valid values go into the info; with none, the info keeps
		// what it was copied with.
		if (count > 0)
		{
			info.setDataInfo(max, min, (float) (sum / count));
		}
		return new GridData(data, info);
	}

	private static boolean inWindow(GridSetOperationData op, String path)
	{
		// Only an absolute window with both ends defined filters. A relative or incomplete window
		// lets every record through, as does a record without a readable start.
		if (!op.isAbsoluteTime || op.absStartTime == null || op.absEndTime == null || !op.absStartTime.isDefined()
				|| !op.absEndTime.isDefined())
		{
			return true;
		}
		HecTime t = new HecTime();
		GridInfo.getStartTimeFromPath(path, t);
		return !t.isDefined() || (!t.lessThan(op.absStartTime) && !t.greaterThan(op.absEndTime));
	}

	/**
	 * The input pathname with the operation's A, B, C and F parts where given.
	 */
	static String outputPath(GridSetOperationData op, String path)
	{
		// Passing the same path as first and last keeps its own E part.
		return outputPath(op, path, path);
	}

	private static String outputPath(GridSetOperationData op, String first, String last)
	{
		// The D part comes from the first record and the E part from the last, so a reduced
		// group's name spans its records.
		DSSPathname p = new DSSPathname(first);
		p.setEPart(new DSSPathname(last).getEPart());
		// pathNames entries 0 to 3 replace the A, B, C and F parts; null, empty or absent entries
		// keep the input part.
		if (op.pathNames != null)
		{
			String[] parts = op.pathNames;
			if (parts.length > 0 && parts[0] != null && !parts[0].isEmpty())
			{
				p.setAPart(parts[0]);
			}
			if (parts.length > 1 && parts[1] != null && !parts[1].isEmpty())
			{
				p.setBPart(parts[1]);
			}
			if (parts.length > 2 && parts[2] != null && !parts[2].isEmpty())
			{
				p.setCPart(parts[2]);
			}
			if (parts.length > 3 && parts[3] != null && !parts[3].isEmpty())
			{
				p.setFPart(parts[3]);
			}
		}
		return p.getPathname();
	}

	/**
	 * Writes the grids made to the operation's DSS file through the DSS manager and puts them
	 * into the output set, with the units given. @return 0, or -1 when none was made or written
	 */
	static int setOutput(GridSetOperationData op, GridSet out, List<GridData> grids, List<String> paths,
			DSSManager manager)
	{
		// Nothing is written without grids or a manager.
		if (grids.isEmpty() || manager == null)
		{
			return -1;
		}
		for (int k = 0; k < grids.size(); k++)
		{
			GridData gd = grids.get(k);
			// Units, when given, overwrite each grid's units before it is written.
			if (op.units != null && !op.units.isEmpty())
			{
				gd.getGridInfo().setDataUnits(op.units);
			}
			try
			{
				// A nonzero write result or a remote failure returns -1 at once; grids written
				// before it stay written, and out is left unchanged.
				if (manager.writeGriddedData(new DSSIdentifier(op.dssFile, paths.get(k)), gd) != 0)
				{
					return -1;
				}
			}
			catch (RemoteException e)
			{
				System.out.println("GridSet: failed to write " + paths.get(k) + " " + e);
				return -1;
			}
		}
		if (out != null)
		{
			out._dssManager = manager;
			// out becomes a catalog of exactly the written records, in the order made, with their
			// grids already cached so they aren't read back.
			out._fileList = new ArrayList<String>(Collections.singletonList(op.dssFile));
			DSSPathname setPath = new DSSPathname(paths.get(0));
			// Blanking D and E gives one pathname for the set across all its times.
			setPath.setDPart("");
			setPath.setEPart("");
			out._dssPath = setPath.getPathname();
			out._pathNames = new ArrayList<String>();
			for (String path : paths)
			{
				out._pathNames.add(op.dssFile + "|" + path);
			}
			out._grids = new ArrayList<GridData>(grids);
			// The window is the operation's absolute one, or undefined times, and is marked
			// absolute whatever kind the operation used.
			out._startTime = op.absStartTime == null ? new HecTime() : new HecTime(op.absStartTime);
			out._endTime = op.absEndTime == null ? new HecTime() : new HecTime(op.absEndTime);
			out._absoluteTime = true;
			// out's range is computed from the new grids unless it was overridden.
			out.refreshMinMax();
		}
		return 0;
	}
}
