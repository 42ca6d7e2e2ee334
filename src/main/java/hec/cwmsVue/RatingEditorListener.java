/*
 * Adapts the main window to SavableDataFrame: the rating editor's save and save-as requests pass
 * straight to the window's own methods, and their success flag comes back unchanged.
 */
package hec.cwmsVue;

import hec.dataTable.SavableDataFrame;
import hec.io.TimeSeriesContainer;

/**
 * Told by the rating editor when a rating is to be saved; the main window saves it.
 */
public class RatingEditorListener implements SavableDataFrame
{
	private final CwmsListSelection _frame;

	public RatingEditorListener(CwmsListSelection frame)
	{
		_frame = frame;
	}

	@Override
	public boolean save(TimeSeriesContainer tsc)
	{
		return _frame.save(tsc);
	}

	@Override
	public boolean saveAs(TimeSeriesContainer tsc)
	{
		return _frame.saveAs(tsc);
	}
}
