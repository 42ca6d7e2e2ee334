package hec.dssgui;

import hec.heclib.util.HecTime;

import java.util.Vector;

/**
 * A list of data references, such as the records selected in the catalog, with the time window
 * and water year start that apply to them all.
 */
public class DataReferenceSet extends Vector
{
	public DataReference get(int index)
	{
		return (DataReference)super.get(index);
	}

	protected HecTime _startTime;
	protected HecTime _endTime;
	protected String _waterYear;

	/** Sets the time window of the set and of each of its references */
	public void setTimeWindow(HecTime startTime, HecTime endTime)
	{
		_startTime = startTime;
		_endTime = endTime;
		for (int i=0; i<size(); i++)
			get(i).setTimeWindow(startTime, endTime);
	}

	/** The time window as "start, end", or null when none is set */
	public String getTimeWindow()
	{
		if (_startTime == null || _endTime == null || !_startTime.isDefined() || !_endTime.isDefined())
			return null;
		return _startTime.dateAndTime(4) + ", " + _endTime.dateAndTime(4);
	}

	public void setWaterYear(String waterYearStart)
	{
		_waterYear = waterYearStart;
	}

	public String getWaterYear()
	{
		return _waterYear;
	}

	/** True when a reference shows as the string (its toString) */
	public boolean containsString(String name)
	{
		return indexOfString(name) >= 0;
	}

	public int indexOfString(String name)
	{
		for (int i=0; i<size(); i++)
		{
			DataReference ref = get(i);
			if (ref != null && (ref.toString().equals(name) || name.equals(ref.getPathname())))
				return i;
		}
		return -1;
	}

	/** The pathnames of all references, each record once */
	public Vector<String> getPathnameSet()
	{
		return getPathnameSet(true);
	}

	/** @param expand true for every record of each reference, false for its nominal pathname */
	public Vector<String> getPathnameSet(boolean expand)
	{
		Vector<String> paths = new Vector<String>();
		for (int i=0; i<size(); i++)
		{
			Vector<String> list = pathnames(get(i), expand);
			for (int j=0; j<list.size(); j++)
				if (!paths.contains(list.get(j)))
					paths.add(list.get(j));
		}
		return paths;
	}

	/** every record of the reference, or only its nominal pathname */
	private static Vector<String> pathnames(DataReference ref, boolean expand)
	{
		Vector<String> list = new Vector<String>();
		if (expand)
			list.addAll(ref.getPathnameList());
		else
			list.add(ref.getNominalPathname());
		return list;
	}

	/** The references with each record of each reference on its own */
	public DataReferenceSet expand()
	{
		return expand(true);
	}

	/**
	 * A set of one reference for each record, keeping the time window.
	 * @param expand false keeps the nominal pathname of each reference
	 */
	public DataReferenceSet expand(boolean expand)
	{
		DataReferenceSet set = new DataReferenceSet();
		for (int i=0; i<size(); i++)
		{
			// each record keeps the file, host and port of the reference that holds it
			DataReference ref = get(i);
			Vector<String> paths = pathnames(ref, expand);
			for (int j=0; j<paths.size(); j++)
			{
				DataReference record = new DataReference(paths.get(j), ref.getFilename());
				record.setHost(ref.getHost());
				record.setPort(ref.getPort());
				set.add(record);
			}
		}
		if (size() > 0 && get(0).hasTimeWindow())
		{
			HecTime start = new HecTime();
			HecTime end = new HecTime();
			get(0).getTimeWindow(start, end);
			set.setTimeWindow(start, end);
		}
		return set;
	}
}
