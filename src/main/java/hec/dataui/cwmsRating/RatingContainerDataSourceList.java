/*
 * Holds the rating objects passed in, copied into this ArrayList at construction, together with
 * the start and end times of the window and the frames registered as editor listeners. Later
 * changes to the passed Vector do not reach this list.
 */
package hec.dataui.cwmsRating;

import hec.dataTable.SavableDataFrame;
import hec.heclib.util.HecTime;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Ratings read for editing over a time window, and the frames told when one is to be saved.
 */
public class RatingContainerDataSourceList extends ArrayList<Object>
{
	private static final long serialVersionUID = 1L;

	private final HecTime _startTime;
	private final HecTime _endTime;
	private final List<SavableDataFrame> _editorListeners = new ArrayList<>();

	public RatingContainerDataSourceList(HecTime startTime, HecTime endTime, Vector ratings)
	{
		super(ratings);
		_startTime = startTime;
		_endTime = endTime;
	}

	public void addDataEditorListener(SavableDataFrame listener)
	{
		// Listeners are kept in registration order, and a frame added twice is stored twice.
		_editorListeners.add(listener);
	}
}
