/*
 * A column names a time series by DSS pathname. fillData reads that series from the run's DSS
 * output file, swapping in the run's output F part when there is one and limiting the read to the
 * run time window, then keeps the series for the block to read. write stores the heading,
 * pathname, width and hidden flag as key=value lines.
 */
package hec.rss.client.reports;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeries;
import hec.io.TimeSeriesContainer;
import hec.rss.model.RssRun;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * One column of a report block: a time series of a run's output, named by its DSS pathname (its
 * F part becomes the run's output F part when the run has one), with its heading and options.
 */
public class UserReportColumn
{
	private String _header;
	private String _pathname;
	private Options _options = new Options();
	private TimeSeriesContainer _tsc;

	public UserReportColumn(String header, String pathname)
	{
		_header = header;
		_pathname = pathname;
	}

	public String getHeader()
	{
		return _header;
	}

	public Options getOptions()
	{
		return _options;
	}

	/** the time series read by the last fillData, or null */
	TimeSeriesContainer getTSContainer()
	{
		return _tsc;
	}

	/** reads the column's time series of the run within the run's time window */
	void fillData(RssRun run)
	{
		DSSPathname path = new DSSPathname(_pathname);
		// The stored pathname is left unchanged; the F part is swapped only in this read's copy.
		if (run.getOutputFPart() != null)
			path.setFPart(run.getOutputFPart());
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = path.getPathname();
		tsc.fileName = run.getDSSOutputFile();
		// Without a run time window, no start or end time is set on the container.
		if (run.getRunTimeWindow() != null)
		{
			tsc.startTime = run.getRunTimeWindow().getStartTime().value();
			tsc.endTime = run.getRunTimeWindow().getEndTime().value();
		}
		// The container is kept only when read returns 0; any other status leaves the column with
		// no series, which the block treats as no data.
		_tsc = new HecTimeSeries(run.getDSSOutputFile()).read(tsc, false) == 0 ? tsc : null;
	}

	void write(BufferedWriter bw) throws IOException
	{
		UserReport.writeLine(bw, "Column", _header);
		UserReport.writeLine(bw, "Pathname", _pathname);
		UserReport.writeLine(bw, "ColumnWidth", _options.getColumnWidth());
		UserReport.writeLine(bw, "Hidden", _options.isHiddenColumn());
	}

	/** display options of a column: its width (0 for the default) and whether it is hidden */
	public static class Options
	{
		private int _columnWidth;
		private boolean _hiddenColumn;

		public int getColumnWidth()
		{
			return _columnWidth;
		}

		public void setColumnWidth(int width)
		{
			_columnWidth = width;
		}

		public boolean isHiddenColumn()
		{
			return _hiddenColumn;
		}

		public void setHiddenColumn(boolean hidden)
		{
			_hiddenColumn = hidden;
		}
	}
}
