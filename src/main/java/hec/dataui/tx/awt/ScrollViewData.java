/*
 * Follows a table's scroll pane. setData registers a change listener on the viewport, and each
 * scroll notifies observers so that the glyph repaints the span. getTimeSpan finds the table rows
 * at the top and bottom edges of the visible area and uses them as indexes into the data set's
 * times. It reports no curves, only the span.
 */
package hec.dataui.tx.awt;

import hec.gfx2d.G2dData;
import hec.gfx2d.G2dGlyphFactory;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeListener;

/**
 * The rows of a table that its scroll pane shows, as a span of time over the plot of the series
 * the table lists. The times are read from the table's time column.
 */
public class ScrollViewData extends G2dData
{
	static
	{
		G2dGlyphFactory.addMapping(ScrollViewData.class.getName(), ScrollViewGlyph.class.getName());
	}

	private JTable _table;
	private JScrollPane _scrollPane;
	private VerifyTimeSeriesDataSet _verifyTsData;
	private final ChangeListener _scrollListener = e -> changed();

	public ScrollViewData()
	{
		name = "Scroll View";
	}

	/** Follows the table's scroll pane; column timeColumn holds the row times. */
	public void setData(JTable table, JScrollPane scrollPane, int timeColumn, VerifyTimeSeriesDataSet verifyTsData)
	{
		if (_scrollPane != null)
		{
			// The listener is taken off the previous viewport, so a table that is no longer
			// followed stops sending notices.
			_scrollPane.getViewport().removeChangeListener(_scrollListener);
		}
		_table = table;
		_scrollPane = scrollPane;
		_verifyTsData = verifyTsData;
		_scrollPane.getViewport().addChangeListener(_scrollListener);
		// Notifying at once shows the span without waiting for a scroll.
		changed();
	}

	/** The first and last times of the rows shown, or null when nothing is shown. */
	public double[] getTimeSpan()
	{
		if (_table == null || _verifyTsData == null)
		{
			return null;
		}
		java.awt.Rectangle view = _scrollPane.getViewport().getViewRect();
		int first = _table.rowAtPoint(view.getLocation());
		// The -1 picks the last pixel inside the view. With y 0, height 160 and rows 16 pixels
		// high, pixel 159 is row 9, while pixel 160 would already be row 10.
		int last = _table.rowAtPoint(new java.awt.Point(view.x, view.y + view.height - 1));
		int[] times = _verifyTsData.getTimes();
		if (first < 0 || times.length == 0)
		{
			return null;
		}
		// rowAtPoint gives -1 when the table ends above the bottom of the view, and the row can
		// also lie past the times; both cases use the last time.
		if (last < 0 || last >= times.length)
		{
			last = times.length - 1;
		}
		// The first row is also held within the times, so a table longer than the series never
		// indexes past its end.
		first = Math.min(first, times.length - 1);
		return new double[]{times[first], times[last]};
	}

	private void changed()
	{
		setChanged();
		notifyObservers();
	}

	@Override
	public int getCurveCount()
	{
		return 0;
	}
}
