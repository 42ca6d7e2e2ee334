// Stand-in for rma.swing.event.TableUpdateEvent (outside widget library): why and where an RmaJTable's data changed.
package rma.swing.event;

import java.util.EventObject;

public class TableUpdateEvent extends EventObject
{
	public static final int EDIT = 0;
	public static final int COPY = 1;
	public static final int PASTE = 2;
	public static final int CLEAR = 3;
	public static final int INSERT_ROW = 4;
	public static final int DELETE_ROW = 5;
	public static final int FILL = 6;

	private final int _reason;
	private final int[] _start;
	private final int[] _stop;

	/**
	 * @param start the {row, column} of the first cell changed
	 * @param stop the {row, column} of the last cell changed
	 */
	public TableUpdateEvent(Object source, int reason, int[] start, int[] stop)
	{
		super(source);
		_reason = reason;
		_start = start.clone();
		_stop = stop.clone();
	}

	public int getChangeReason()
	{
		return _reason;
	}

	public int[] getStartPosition()
	{
		return _start.clone();
	}

	public int[] getStopPosition()
	{
		return _stop.clone();
	}
}
