/*
 * Serializable bean holding the choices for a release decision report: reservoir name, whether the
 * simulation period is used, a start and end time, and a collection. It holds the values and
 * checks none of them.
 */
package hec.rss.client.reports;

import hec.heclib.util.HecTime;

import java.io.Serializable;

/**
 * What a run's release decision report shows: the reservoir, the simulation period or a given
 * time window, and the collection member.
 */
public class ReleaseDecisionReportOptions implements Serializable
{
	private String _reservoirName;
	/**
	 * Starts true, so new options use the simulation period; the start and end times stay null
	 * until set.
	 */
	private boolean _useSimPeriod = true;
	private HecTime _startTime;
	private HecTime _endTime;
	private String _collection;

	public String getReservoirName()
	{
		return _reservoirName;
	}

	public void setReservoirName(String name)
	{
		_reservoirName = name;
	}

	public boolean getUseSimPeriod()
	{
		return _useSimPeriod;
	}

	public void setUseSimPeriod(boolean useSimPeriod)
	{
		_useSimPeriod = useSimPeriod;
	}

	public HecTime getStartTime()
	{
		return _startTime;
	}

	public void setStartTime(HecTime time)
	{
		_startTime = time;
	}

	public HecTime getEndTime()
	{
		return _endTime;
	}

	public void setEndTime(HecTime time)
	{
		_endTime = time;
	}

	public String getCollection()
	{
		return _collection;
	}

	public void setCollection(String collection)
	{
		_collection = collection;
	}
}
