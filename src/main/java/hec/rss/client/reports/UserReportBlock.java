/*
 * One report table: a list of columns, a stats-only flag and the cell grid built by fillData.
 * fillData reads each column's time series from a run and takes the row times from the first
 * column with data. It then fills the [column][row] cells, with dates or statistic names in column
 * 0. The getters give the headers, widths, hidden indexes and grid to a viewer.
 */
package hec.rss.client.reports;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.rss.model.RssRun;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One table of a user report: a column per time series. Its rows are the times of the time
 * series, or, for a statistics-only block, the maximum, minimum and average of each column.
 */
public class UserReportBlock
{
	private static final String[] STATS = {"Maximum", "Minimum", "Average"};

	private List<UserReportColumn> _columns = new ArrayList<UserReportColumn>();
	private boolean _statsOnly;
	private Object[][] _cellData;

	public List<UserReportColumn> getColumnList()
	{
		return _columns;
	}

	public int getColumnCount()
	{
		return _columns.size();
	}

	public boolean isStatsOnly()
	{
		return _statsOnly;
	}

	/** "Date" (or "Statistic") and the column headings, padded with blanks to count columns */
	public String[] getColumnHeaders(int count)
	{
		// There is one more entry than columns for the date column, padded out to count; for
		// example, 2 columns and count 4 give "Date", both headings, then two blanks.
		String[] headers = new String[Math.max(count, _columns.size()) + 1];
		headers[0] = _statsOnly ? "Statistic" : "Date";
		for (int i = 1; i < headers.length; i++)
			headers[i] = i <= _columns.size() ? _columns.get(i - 1).getHeader() : "";
		return headers;
	}

	/** each column's stored width, at least minWidth */
	public int[] getColumnWidths(int minWidth)
	{
		int[] widths = new int[_columns.size()];
		// A stored width of 0 with minWidth 60 gives 60.
		for (int i = 0; i < widths.length; i++)
			widths[i] = Math.max(minWidth, _columns.get(i).getOptions().getColumnWidth());
		return widths;
	}

	public int[] getHiddenColumnsIndexs()
	{
		List<Integer> hidden = new ArrayList<Integer>();
		for (int i = 0; i < _columns.size(); i++)
			if (_columns.get(i).getOptions().isHiddenColumn())
				hidden.add(i);
		int[] indexes = new int[hidden.size()];
		for (int i = 0; i < indexes.length; i++)
			indexes[i] = hidden.get(i);
		return indexes;
	}

	/** the time series read by the last fillData */
	public List<TimeSeriesContainer> getTSContainers()
	{
		List<TimeSeriesContainer> list = new ArrayList<TimeSeriesContainer>();
		for (UserReportColumn column : _columns)
			if (column.getTSContainer() != null)
				list.add(column.getTSContainer());
		return list;
	}

	/**
	 * Reads the columns from the run and builds the cells, indexed [column][row] with the dates
	 * (or statistic names) in column 0; times taken from the first column that has data.
	 */
	void fillData(RssRun run)
	{
		int[] times = new int[0];
		for (UserReportColumn column : _columns)
		{
			column.fillData(run);
			TimeSeriesContainer tsc = column.getTSContainer();
			// Only the first column whose read gave times sets the rows; later columns are matched
			// against those times.
			if (times.length == 0 && tsc != null && tsc.times != null)
				times = tsc.times;
		}
		// A stats-only block always has three rows, even when no column has data; otherwise no
		// data means no rows.
		int rows = _statsOnly ? STATS.length : times.length;
		_cellData = new Object[_columns.size() + 1][rows];
		for (int r = 0; r < rows; r++)
			_cellData[0][r] = _statsOnly ? STATS[r] : new HecTime(times[r]).dateAndTime(104);
		for (int c = 0; c < _columns.size(); c++)
		{
			TimeSeriesContainer tsc = _columns.get(c).getTSContainer();
			if (tsc == null || tsc.times == null)
				continue;
			if (_statsOnly)
			{
				// Starting max at -Double.MAX_VALUE lets any value, negative ones too, replace it.
				double max = -Double.MAX_VALUE, min = Double.MAX_VALUE, sum = 0;
				for (double v : tsc.values)
				{
					max = Math.max(max, v);
					min = Math.min(min, v);
					sum += v;
				}
				// An empty series leaves its three cells null.
				if (tsc.values.length > 0)
				{
					_cellData[c + 1][0] = max;
					_cellData[c + 1][1] = min;
					_cellData[c + 1][2] = sum / tsc.values.length;
				}
				continue;
			}
			// Walks both time arrays once, which needs both to be ascending. For example, rows at
			// 10, 20, 30 and a column with times 20, 30 leave row 10 null and take values for 20
			// and 30; column times missing from the rows are skipped.
			for (int r = 0, i = 0; r < rows; r++)
			{
				while (i < tsc.times.length && tsc.times[i] < times[r])
					i++;
				if (i < tsc.times.length && tsc.times[i] == times[r])
					_cellData[c + 1][r] = tsc.values[i];
			}
		}
	}

	public Object[][] getCellData()
	{
		return _cellData;
	}

	public int getRowCount()
	{
		// Zero before the first fillData.
		return _cellData == null || _cellData.length == 0 ? 0 : _cellData[0].length;
	}

	void write(BufferedWriter bw) throws IOException
	{
		UserReport.writeLine(bw, "Block", _statsOnly ? "StatsOnly" : "");
		for (UserReportColumn column : _columns)
			column.write(bw);
		UserReport.writeLine(bw, "EndBlock", "");
	}
}
