/*
 * Immutable start and end pair; no order between them is checked.
 */
package hec.gfx2d;

/**
 * A time window to show on a plot's time axis, in minutes.
 */
public class TimeWindowPlotData
{
	private final int _startTime;
	private final int _endTime;

	public TimeWindowPlotData(int startTime,int endTime)
	{
		_startTime = startTime;
		_endTime = endTime;
	}

	public int getStartTime()
	{
		return _startTime;
	}

	public int getEndTime()
	{
		return _endTime;
	}
}
