/*
 * Holds the editor's data sources as plain list elements, and subclasses decide how an element is
 * read and stored. saveByListeners asks each registered frame in turn to save a series.
 */
package hec.dataui.tx;

import hec.dataTable.SavableDataFrame;
import hec.io.TimeSeriesContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * The time series a data editor works on, over one time window, and the frames told when an
 * edited series is to be saved. Each kind of list says how its series are read and stored.
 */
public abstract class DataSourceList extends ArrayList<Object>
{
	private static final long serialVersionUID = 1L;

	protected final List<SavableDataFrame> _editorListeners = new ArrayList<>();

	public void addDataEditorListener(SavableDataFrame listener)
	{
		_editorListeners.add(listener);
	}

	/** The series of the element at index, or null when it cannot be read. */
	public abstract TimeSeriesContainer getTimeSeries(int index);

	/** Stores the edited series of the element at index; false when it was not stored. */
	public abstract boolean store(int index, TimeSeriesContainer tsc);

	/** Hands the series to the listening frames to save; false when one of them cancels. */
	protected boolean saveByListeners(TimeSeriesContainer tsc)
	{
		// Frames are asked in the order they were added, and the first refusal stops the rest.
		// With no frames the result is true.
		for (SavableDataFrame listener : _editorListeners)
		{
			if (!listener.save(tsc))
			{
				return false;
			}
		}
		return true;
	}
}
