package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSUtilitiesRemote;
import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecPairedData;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.heclib.util.stringContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.io.File;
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
	/** The catalog last read, or null until read */
	protected String[] _pathnameList;
	protected boolean _forceNewCatalog;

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

	public void setDSSFileName(String dssFileName)
	{
		_dssFileName = dssFileName == null ? "" : dssFileName;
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
		return fileName != null && fileName.startsWith("//");
	}

	public boolean doesDSSFileExist(String fileName)
	{
		return fileName != null && fileName.length() > 0 && new File(fileName).isFile();
	}

	public boolean isSameFile(String fileName)
	{
		if (fileName == null || _dssFileName.length() == 0)
			return false;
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
		return file.getParentFile() != null && file.getParentFile().canWrite();
	}

	public void setForceNewCatalog(boolean newCatalog)
	{
		_forceNewCatalog = newCatalog;
	}

	/** The pathnames of the file; read anew when forceUpdate or when none were read */
	public String[] getPathnameList(boolean forceUpdate)
	{
		if (forceUpdate || _forceNewCatalog || _pathnameList == null)
		{
			_pathnameList = new String[0];
			if (_dssFileName.length() > 0)
				_pathnameList = new HecDataManager(_dssFileName).getCatalog(true, null);
			_forceNewCatalog = false;
		}
		return _pathnameList;
	}

	public int numberRecords()
	{
		return getPathnameList(true).length;
	}

	public void zinqir(String parameter, stringContainer alpha, int[] numb)
	{
		Heclib.zquery(parameter, alpha, numb);
	}

	public int writeData(TimeSeriesContainer tsc)
	{
		int status = new HecTimeSeries(_dssFileName).write(tsc);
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
	 * Reads the time series of the reference, within its time window when it has one.
	 * @return 0, or -1 when there is no such record
	 */
	public int readData(DataReference dataReference, TimeSeriesContainer tsc, boolean trimMissing)
	{
		tsc.fullName = dataReference.getPathname();
		HecTimeSeries ts = new HecTimeSeries(_dssFileName);
		if (dataReference.hasTimeWindow())
		{
			HecTime start = new HecTime();
			HecTime end = new HecTime();
			dataReference.getTimeWindow(start, end);
			tsc.startTime = start.value();
			tsc.endTime = end.value();
		}
		else
		{
			ts.setRetrieveAllTimes(true);
		}
		return ts.read(tsc, trimMissing);
	}

	/** @return 0, or -1 when there is no such record */
	public int readData(String pathname, PairedDataContainer pdc)
	{
		pdc.fullName = pathname;
		return new HecPairedData(_dssFileName).read(pdc);
	}

	/**
	 * Writes each record under its new pathname. An old name is a pathname or a DataReference;
	 * time series are matched without the D part; a pathname with no record is skipped.
	 * @return the number of records renamed, or -1 on a failed write
	 */
	public int renameRecords(Vector pathnameList, Vector newPathnameList)
	{
		int count = 0;
		for (int i=0; i<pathnameList.size() && i<newPathnameList.size(); i++)
		{
			Object old = pathnameList.get(i);
			String from = old instanceof DataReference ? ((DataReference)old).getPathname() : (String)old;
			String to = (String)newPathnameList.get(i);
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			tsc.fullName = from;
			HecTimeSeries ts = new HecTimeSeries(_dssFileName);
			ts.setRetrieveAllTimes(true);
			int status;
			if (ts.read(tsc, false) == 0)
			{
				DSSPathname path = new DSSPathname(to);
				tsc.fullName = path.getPathname();
				status = ts.write(tsc);
			}
			else
			{
				PairedDataContainer pdc = new PairedDataContainer();
				if (readData(from, pdc) != 0)
					continue;
				pdc.fullName = to;
				status = new HecPairedData(_dssFileName).write(pdc);
			}
			if (status != 0)
				return -1;
			count++;
		}
		_pathnameList = null;
		return count;
	}

	public void close()
	{
		_pathnameList = null;
	}
}
