/*
 * Runs the data manager's delete of time series values under a wait cursor, and afterwards
 * restores the cursor the frame had before.
 */
package hec.cwmsVue;

import hec.data.TimeWindowMap;
import hec.dssgui.CombinedDataManager;
import hec.io.TimeSeriesContainer;

import java.awt.Cursor;
import java.util.Map;

import javax.swing.JFrame;

/**
 * Deletes the values of time series inside their time windows from the database, with the wait
 * cursor shown on the frame meanwhile.
 */
public class DeleteValuesWorker
{
	private final JFrame _frame;
	private final CombinedDataManager _dataManager;
	private final Map<TimeSeriesContainer, TimeWindowMap> _timeWindowMapMap;

	public DeleteValuesWorker(JFrame frame, CombinedDataManager dataManager,
			Map<TimeSeriesContainer, TimeWindowMap> timeWindowMapMap)
	{
		_frame = frame;
		_dataManager = dataManager;
		_timeWindowMapMap = timeWindowMapMap;
	}

	/**
	 * Returns the number of series deleted, or -1 when a series is not in the catalog or a delete
	 * fails.
	 */
	public int deleteTimeSeriesData()
	{
		// The old cursor is kept first, so finally can put it back even when the delete throws.
		Cursor cursor = _frame.getCursor();
		_frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
			// The cast requires the data manager to be a CwmsCombinedDataManager; any other kind
			// throws ClassCastException inside the try, and the cursor is still restored.
			return ((CwmsCombinedDataManager) _dataManager).delete(_timeWindowMapMap);
		}
		finally
		{
			_frame.setCursor(cursor);
		}
	}
}
