/*
 * Wraps one record file behind a single manager. setDSSFileName picks the file and drops the
 * cached catalog, and reads fill containers the caller supplies. Every write, delete or copy also
 * drops the cache, so the next getPathnameList reads the file again. Time-series reads are shifted
 * into the zone from setTimeZone and converted to the unit system from setDisplayUnitSystem. zset
 * stores answers that zinqir returns before asking the library. Most methods return 0 or a count
 * on success and -1 on failure.
 */
package hec.dssgui;

import hec.data.Units;
import hec.data.UnitsConversionException;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSUtilitiesRemote;
import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecDss;
import hec.heclib.dss.HecPairedData;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.heclib.util.stringContainer;
import hec.io.PairedDataContainer;
import hec.io.TextContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

/**
 * The data manager of one record file, local or through the remote data cache.
 * It keeps the file's catalog (its pathname list) and reads and writes its records.
 */
public class CombinedDataManager
{
	/** The record file, or an empty string when none is open */
	protected String _dssFileName = "";
	/** True when the file is reached through the remote data cache */
	protected boolean _remote;
	/** The remote file utilities; null for a local file */
	public HecDSSUtilitiesRemote _dataManagerRemote;
	/** The utilities of the local file; null when none is open */
	protected HecDataManager _dataManager;
	/** The catalog last read, or null until read */
	protected String[] _pathnameList;
	/**
	 * When true, the next getPathnameList reads again even without forceUpdate; that read clears
	 * the flag.
	 */
	protected boolean _forceNewCatalog;
	/**
	 * 1 means English units and 2 means SI. Any other value, including the default 0, leaves
	 * values as stored.
	 */
	protected int _unitSystem;
	/**
	 * The zone that reads are shown in; null turns the time shift off.
	 */
	protected TimeZone _timeZone = TimeZone.getDefault();
	/** The values set by zset, by parameter */
	protected Map<String, Object[]> _settings = new HashMap<String, Object[]>();

	/**
	 * Remote utilities are made only for a remote manager; the local manager waits for
	 * setDSSFileName.
	 */
	public CombinedDataManager(boolean remote)
	{
		_remote = remote;
		if (remote)
			_dataManagerRemote = HecDSSUtilitiesRemote.createHecDSSUtilitiesRemote();
	}

	public String DSSFileName()
	{
		return _dssFileName;
	}

	/** The file of a tab: there is one file, the same for every tab */
	public String DSSFileName(int tab)
	{
		// The tab index is ignored.
		return DSSFileName();
	}

	public void setDSSFileName(String dssFileName)
	{
		// Null becomes empty, so later length checks need no null test.
		_dssFileName = dssFileName == null ? "" : dssFileName;
		// A local manager exists only for a named file. delete returns -1 while it is null.
		_dataManager = _dssFileName.length() > 0 ? new HecDataManager(_dssFileName) : null;
		// Dropping the catalog makes the next getPathnameList read the new file.
		_pathnameList = null;
	}

	public String getTitle()
	{
		return _dssFileName;
	}

	public boolean isRemote()
	{
		return _remote;
	}

	/** A remote file name starts with "//" (host and port before the path) */
	public boolean isRemoteFileName(String fileName)
	{
		// For example "//server/data.dss" counts as remote and "C:/data.dss" does not.
		return fileName != null && fileName.startsWith("//");
	}

	public boolean doesDSSFileExist(String fileName)
	{
		// Needs an existing plain file, so a folder or an empty name gives false.
		return fileName != null && fileName.length() > 0 && new File(fileName).isFile();
	}

	public boolean isSameFile(String fileName)
	{
		if (fileName == null || _dssFileName.length() == 0)
			return false;
		// Compares absolute paths, so a relative and an absolute name of the same file match,
		// without resolving links.
		return new File(fileName).getAbsoluteFile().equals(new File(_dssFileName).getAbsoluteFile());
	}

	public boolean isCwmsDb()
	{
		return false;
	}

	public boolean fileAccessible()
	{
		return doesDSSFileExist(_dssFileName);
	}

	/** True when the file can be written, or created in its folder */
	public boolean writeAccess()
	{
		if (_dssFileName.length() == 0)
			return false;
		File file = new File(_dssFileName).getAbsoluteFile();
		if (file.exists())
			return file.canWrite();
		// A file not yet made needs a writable folder; with no parent folder the answer is false.
		return file.getParentFile() != null && file.getParentFile().canWrite();
	}

	public void setForceNewCatalog(boolean newCatalog)
	{
		_forceNewCatalog = newCatalog;
	}

	/** The pathnames of the file; read anew when forceUpdate or when none were read */
	public String[] getPathnameList(boolean forceUpdate)
	{
		// Reads again for any of three reasons: the caller asks, a forced read is pending, or
		// nothing is cached.
		if (forceUpdate || _forceNewCatalog || _pathnameList == null)
		{
			// Starts empty, so a manager without a file returns an empty array rather than null.
			_pathnameList = new String[0];
			if (_dssFileName.length() > 0)
				_pathnameList = new HecDataManager(_dssFileName).getCatalog(true, null);
			_forceNewCatalog = false;
		}
		return _pathnameList;
	}

	public int numberRecords()
	{
		// Always rereads the catalog, so each call costs a full catalog read.
		return getPathnameList(true).length;
	}

	/** Answers a zset setting, else queries the record library */
	public void zinqir(String parameter, stringContainer alpha, int[] numb)
	{
		// Keys are upper-cased here and in zset, so "abc" and "ABC" share one setting.
		Object[] setting = _settings.get(parameter.toUpperCase());
		if (setting == null)
		{
			Heclib.zquery(parameter, alpha, numb);
			return;
		}
		// The setting array holds the string and then the number, in the order zset stores them.
		alpha.string = (String)setting[0];
		numb[0] = (Integer)setting[1];
	}

	public int writeData(TimeSeriesContainer tsc)
	{
		int status = new HecTimeSeries(_dssFileName).write(tsc);
		// The file may now hold a new pathname, so the cached catalog is dropped.
		_pathnameList = null;
		return status;
	}

	public int writeData(PairedDataContainer pdc)
	{
		int status = new HecPairedData(_dssFileName).write(pdc);
		_pathnameList = null;
		return status;
	}

	/**
	 * Reads the time series of the reference, within its time window when it has one, with its
	 * times in the time zone set and its values in the unit system set.
	 * @return 0, or -1 when there is no such record
	 */
	public int readData(DataReference dataReference, TimeSeriesContainer tsc, boolean trimMissing)
	{
		// The container carries the pathname that the reader looks up.
		tsc.fullName = dataReference.getPathname();
		HecTimeSeries ts = new HecTimeSeries(_dssFileName);
		HecTime start = new HecTime();
		HecTime end = new HecTime();
		// With a window, its ends go into the container; without one, every stored time is read.
		if (dataReference.hasTimeWindow())
		{
			dataReference.getTimeWindow(start, end);
			tsc.startTime = start.value();
			tsc.endTime = end.value();
		}
		else
		{
			ts.setRetrieveAllTimes(true);
		}
		int status = ts.read(tsc, trimMissing);
		// The shift is found only after a good read, because it needs the record's zone from the
		// container.
		int shift = status == 0 ? zoneShift(tsc) : 0;
		// The window was given in the display zone, so it is moved into the record's zone and read
		// again. For example, record zone UTC and display zone UTC-6 give a shift of -360 minutes,
		// so a 12:00 window start becomes 18:00 in record time.
		if (shift != 0 && dataReference.hasTimeWindow())
		{
			// the window is in the zone shown: read it again in the record's zone
			tsc.startTime = start.value() - shift;
			tsc.endTime = end.value() - shift;
			status = ts.read(tsc, trimMissing);
		}
		// Only a good read is shifted and converted; a failed read leaves the container as the
		// reader left it.
		if (status == 0)
			toDisplay(tsc, shift);
		return status;
	}

	/** The minutes from the record's time zone to the zone set (standard times); 0 when the record names none */
	protected int zoneShift(TimeSeriesContainer tsc)
	{
		// A record that names no zone is shown as stored.
		if (tsc.timeZoneID == null || tsc.timeZoneID.length() == 0 || _timeZone == null)
			return 0;
		// Raw offsets ignore daylight time. For example, display zone UTC+1 and record zone UTC
		// give (3600000-0)/60000 = 60 minutes.
		return (_timeZone.getRawOffset() - TimeZone.getTimeZone(tsc.timeZoneID).getRawOffset()) / 60000;
	}

	/**
	 * Moves the times shift minutes into the zone set, and converts the values to the units of the
	 * unit system set (1 English, 2 SI; others, and units not known, leave them as stored).
	 */
	protected void toDisplay(TimeSeriesContainer tsc, int shift)
	{
		// Times, window and zone id move together, so the container stays consistent with its new
		// zone.
		if (shift != 0)
		{
			for (int i=0; i<tsc.numberValues; i++)
				tsc.times[i] += shift;
			tsc.startTime += shift;
			tsc.endTime += shift;
			tsc.timeZoneID = _timeZone.getID();
			tsc.timeZoneRawOffset = _timeZone.getRawOffset();
		}
		if ((_unitSystem != 1 && _unitSystem != 2) || tsc.units == null)
			return;
		try
		{
			// Asks the library for the unit of the same quantity in the target system.
			String units = Units.getUnitsInUnitSystem(_unitSystem == 1 ? "English" : "SI", tsc.units);
			// No counterpart, or units already in that system, means no conversion.
			if (units == null || units.equalsIgnoreCase(tsc.units))
				return;
			for (int i=0; i<tsc.numberValues; i++)
				// missing values (-Float.MAX_VALUE) and NaN stay
				if (tsc.values[i] > -3.402823466E38)
					tsc.values[i] = Units.convertUnits(tsc.values[i], tsc.units, units);
			// Set after the loop, so the units change only once every value has been converted.
			tsc.units = units;
		}
		catch (UnitsConversionException e)
		{
			// units not known: the values stay in the units stored
		}
	}

	/** Reads the time series of each reference into the container at its index. @return the status of each read */
	public int[] readData(java.util.ArrayList<DataReference> dataReferenceList,
		java.util.ArrayList<TimeSeriesContainer> timeSeriesContainerList, boolean trimMissing)
	{
		// Lists are paired by index, so the container list must be at least as long as the
		// reference list.
		int[] status = new int[dataReferenceList.size()];
		for (int i=0; i<status.length; i++)
			status[i] = readData(dataReferenceList.get(i), timeSeriesContainerList.get(i), trimMissing);
		return status;
	}

	/** @return -1: a record file holds no array records */
	public int readData(DataReference dataReference, hec.io.ArrayContainer arrayContainer)
	{
		return -1;
	}

	/** @return -1: a record file holds no ratings */
	public int readData(DataReference dataReference,
		java.util.List<hec.data.cwmsRating.io.AbstractRatingContainer> abstractRatingContainerList)
	{
		return -1;
	}

	/** @return -1: a record file holds no ratings */
	public int writeData(hec.data.cwmsRating.io.AbstractRatingContainer ratingContainer)
	{
		return -1;
	}

	/**
	 * Removes the record of each pathname or DataReference (a time series by any D part).
	 * @return the number removed, or -1 when one could not be removed
	 */
	public int delete(Vector pathnameList)
	{
		// Without a local manager nothing is deleted.
		if (_dataManager == null)
			return -1;
		int count = 0;
		for (int i=0; i<pathnameList.size(); i++)
		{
			Object path = pathnameList.get(i);
			// A DataReference gives its pathname, and anything else must be a String. After one
			// failure the count stays -1, but the remaining names are still tried. For example,
			// success, failure, success returns -1.
			if (_dataManager.delete(path instanceof DataReference ? ((DataReference)path).getPathname() : (String)path) != 0)
				count = -1;
			else if (count >= 0)
				count++;
		}
		_pathnameList = null;
		return count;
	}

	/** Writes the text record. @return 0, or -1 when the file can't be written */
	public int writeData(TextContainer tc)
	{
		int status = HecDss.open(_dssFileName).put(tc);
		_pathnameList = null;
		return status;
	}

	/** @return 0, or -1 when there is no text record of the pathname */
	public int readData(String pathname, TextContainer tc)
	{
		// Any other kind of record at the pathname also gives -1.
		hec.io.DataContainer dc = HecDss.open(_dssFileName).get(new hec.io.DSSIdentifier(_dssFileName, pathname));
		if (!(dc instanceof TextContainer))
			return -1;
		// Copies fields into the caller's container, since the library hands back a different one.
		tc.fullName = dc.fullName;
		tc.fileName = dc.fileName;
		tc.text = ((TextContainer)dc).text;
		return 0;
	}

	/** @return 0, or -1 when there is no such record */
	public int readData(String pathname, PairedDataContainer pdc)
	{
		pdc.fullName = pathname;
		return new HecPairedData(_dssFileName).read(pdc);
	}

	/**
	 * Writes a copy of each record under its new pathname. An old name is a pathname or a
	 * DataReference; time series are matched without the D part; a pathname with no record is
	 * skipped.
	 * @return the number of records copied, or -1 on a failed write
	 */
	public int duplicateRecords(Vector pathnameList, Vector newPathnameList)
	{
		// The same file serves as source and target.
		return copyRecords(pathnameList, newPathnameList, _dssFileName);
	}

	/**
	 * Gives each record its new pathname: a copy is written under the new name and the old record
	 * removed.
	 * @return the number of records renamed, or -1 on a failed write
	 */
	public int renameRecords(Vector pathnameList, Vector newPathnameList)
	{
		// Old names are gathered before copying. Pairs whose new name is the same record are left
		// out, so they are not deleted after being written.
		Vector removed = new Vector();
		for (int i=0; i<pathnameList.size() && i<newPathnameList.size(); i++)
		{
			Object old = pathnameList.get(i);
			String from = old instanceof DataReference ? ((DataReference)old).getPathname() : (String)old;
			// The last argument is true only when the old record is paired data, type 200.
			if (!DSSPathname.areSamePathnames(from, (String)newPathnameList.get(i), recordType(from) == 200))
				removed.add(from);
		}
		int count = copyRecords(pathnameList, newPathnameList, _dssFileName);
		// Old records are removed only when the count is positive. With -1 or 0 every old record
		// stays.
		if (count > 0)
			delete(removed);
		return count;
	}

	/**
	 * Copies the records to another file under the same pathnames.
	 * @param toDataManager unused; the target is toDSSFilename
	 * @return 100 when all were written, -1 on a failed write
	 */
	public int copyRecordsFrom(Object toDataManager, String toDSSFilename, Vector pathnameList)
	{
		Vector names = new Vector();
		for (int i=0; i<pathnameList.size(); i++)
		{
			Object old = pathnameList.get(i);
			// Each name maps to itself, so the target file gets the same pathnames.
			names.add(old instanceof DataReference ? ((DataReference)old).getPathname() : old);
		}
		// Any non-negative count, skipped records included, is reported as 100.
		return copyRecords(pathnameList, names, toDSSFilename) < 0 ? -1 : 100;
	}

	protected int copyRecords(Vector pathnameList, Vector newPathnameList, String toFile)
	{
		int count = 0;
		// Pairs by index and stops at the shorter list.
		for (int i=0; i<pathnameList.size() && i<newPathnameList.size(); i++)
		{
			Object old = pathnameList.get(i);
			String from = old instanceof DataReference ? ((DataReference)old).getPathname() : (String)old;
			String to = (String)newPathnameList.get(i);
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			tsc.fullName = from;
			// Always reads from this manager's file, whatever toFile is.
			HecTimeSeries ts = new HecTimeSeries(_dssFileName);
			ts.setRetrieveAllTimes(true);
			int status;
			// A time series is tried first; if that read fails, the name is read as paired data.
			if (ts.read(tsc, false) == 0)
			{
				// The new name is rebuilt from its parts by DSSPathname.
				tsc.fullName = new DSSPathname(to).getPathname();
				tsc.fileName = toFile;
				status = new HecTimeSeries(toFile).write(tsc);
			}
			else
			{
				PairedDataContainer pdc = new PairedDataContainer();
				// A name found as neither kind is skipped without being counted.
				if (readData(from, pdc) != 0)
					continue;
				pdc.fullName = to;
				pdc.fileName = toFile;
				status = new HecPairedData(toFile).write(pdc);
			}
			// The first failed write stops the loop and returns -1, while earlier copies stay
			// written.
			if (status != 0)
				return -1;
			count++;
		}
		_pathnameList = null;
		return count;
	}

	/** True when the record (a time series by any D part) is in the file */
	public boolean recordExists(String pathname)
	{
		return recordType(pathname) != 0;
	}

	/** @return 100 for a regular time series, 110 irregular, 200 paired data, 0 for no record */
	public int recordType(String pathname)
	{
		// Classifies by trying reads in order. For example, a readable series with interval 60
		// gives 100 and one with interval 0 gives 110.
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = pathname;
		HecTimeSeries ts = new HecTimeSeries(_dssFileName);
		ts.setRetrieveAllTimes(true);
		if (ts.read(tsc, false) == 0)
			return tsc.interval > 0 ? 100 : 110;
		return readData(pathname, new PairedDataContainer()) == 0 ? 200 : 0;
	}

	/** Fills the list with the pathnames holding the scan string ("*" matching anything) */
	public int searchDSSCatalog(String scanString, Vector pathnameList)
	{
		pathnameList.removeAllElements();
		// Case is ignored, because both the scan and the pathnames are upper-cased.
		String scan = scanString == null ? "" : scanString.trim().toUpperCase();
		String regex = ".*" + java.util.regex.Pattern.quote(scan).replace("*", "\\E.*\\Q") + ".*";
		// Uses the cached catalog when one is present.
		String[] paths = getPathnameList(false);
		for (int i=0; i<paths.length; i++)
			if (scan.length() == 0 || paths[i].toUpperCase().matches(regex))
				pathnameList.add(paths[i]);
		return pathnameList.size();
	}

	public int searchDSSPaths(String scanString, Vector pathnameList)
	{
		return searchDSSCatalog(scanString, pathnameList);
	}

	/** True when a file is open */
	public boolean fileOpened()
	{
		return _dssFileName.length() > 0;
	}

	/** The colour of the file's catalog tab */
	public Color getColor(int i)
	{
		return Color.black;
	}

	/** The record store keeps no error state between calls */
	public boolean checkForSevereError()
	{
		return false;
	}

	/** The number of a query or of a zset setting */
	public int zinqir(String parameter)
	{
		// Fills scratch containers and returns only the number.
		stringContainer alpha = new stringContainer();
		int[] numb = new int[1];
		zinqir(parameter, alpha, numb);
		return numb[0];
	}

	public void zset(String parameter, String alpha, int number)
	{
		// Stored under the upper-cased name, and a later zset of the same name replaces it.
		_settings.put(parameter.toUpperCase(), new Object[] {alpha, number});
	}

	public void setDisplayUnitSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
	}

	public void setTimeZone(TimeZone timeZone)
	{
		_timeZone = timeZone;
	}

	public void close()
	{
		// Only drops the cached catalog; the file name stays, so later calls still work on the
		// same file.
		_pathnameList = null;
	}
}
