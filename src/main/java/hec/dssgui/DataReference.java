/*
 * The pathname lives both in _pathname and in _pathnameList. setPath resets both, so the list
 * holds just that name. Nothing shown adds further names, although getPathnameList returns the
 * live vector rather than a copy. The time window is copied in and copied out, so the caller's
 * HecTime objects are not shared with the reference. toString is the string that DataReferenceSet
 * matches on.
 */
package hec.dssgui;

import hec.heclib.util.HecTime;

import java.util.Vector;

/**
 * A reference to one record (or, for a condensed catalog entry, to a set of records that share
 * all parts but the D part) of a record file, with an optional time window and, for a remote
 * file, the host and port of its server.
 */
public class DataReference implements java.io.Serializable
{
	/** When true, toString shows the file name after the pathname */
	public static boolean _showFilename = false;

	protected String _pathname;
	protected String _filename;
	/**
	 * A null pathname leaves this empty, so size returns 0.
	 */
	protected Vector<String> _pathnameList = new Vector<String>();
	protected HecTime _startTime;
	protected HecTime _endTime;
	protected String _host;
	/**
	 * An Integer, so an unset port is null.
	 */
	protected Integer _port;

	public DataReference(String pathname, String dssFileName)
	{
		setPath(pathname);
		_filename = dssFileName;
	}

	/** Sets the (nominal) pathname; it becomes the only pathname of the reference */
	public void setPath(String pathname)
	{
		_pathname = pathname;
		_pathnameList = new Vector<String>();
		if (pathname != null)
			_pathnameList.add(pathname);
	}

	public String getPathname()
	{
		return _pathname;
	}

	/** The pathname split in its parts */
	public hec.heclib.dss.DSSPathname getDSSPathname()
	{
		// Built anew on each call from the stored pathname.
		return new hec.heclib.dss.DSSPathname(_pathname);
	}

	public String pathname()
	{
		return _pathname;
	}

	/** The pathname that names the reference in a catalog (for a set of records, its condensed name) */
	public String getNominalPathname()
	{
		return _pathname;
	}

	/** The pathnames of all records of the reference */
	public Vector<String> getPathnameList()
	{
		return _pathnameList;
	}

	/** The number of records of the reference */
	public int size()
	{
		return _pathnameList.size();
	}

	public String getFilename()
	{
		return _filename;
	}

	public void setFilename(String filename)
	{
		_filename = filename;
	}

	public void setTimeWindow(HecTime startTime, HecTime endTime)
	{
		// Either end being null clears both, so a half-set window never exists.
		if (startTime == null || endTime == null)
		{
			_startTime = null;
			_endTime = null;
			return;
		}
		// Copies, so later changes to the caller's times do not move the window.
		_startTime = new HecTime(startTime);
		_endTime = new HecTime(endTime);
	}

	public boolean hasTimeWindow()
	{
		// Both times must also be defined; an undefined HecTime counts as no window.
		return _startTime != null && _endTime != null && _startTime.isDefined() && _endTime.isDefined();
	}

	/** Copies the time window into the two times. @return false when there is none */
	public boolean getTimeWindow(HecTime startTime, HecTime endTime)
	{
		if (!hasTimeWindow())
			return false;
		startTime.set(_startTime);
		endTime.set(_endTime);
		return true;
	}

	public String getHost()
	{
		return _host;
	}

	public void setHost(String host)
	{
		_host = host;
	}

	public Integer getPort()
	{
		return _port;
	}

	public void setPort(Integer port)
	{
		_port = port;
	}

	public String toString()
	{
		// For example, with the flag set, pathname "/A/B/C//1HOUR/F/" and file "x.dss" show as
		// "/A/B/C//1HOUR/F/  x.dss" with two spaces.
		if (_showFilename && _filename != null && _filename.length() > 0)
			return _pathname + "  " + _filename;
		return _pathname;
	}
}
