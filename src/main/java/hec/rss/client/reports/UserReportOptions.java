/*
 * Stores a report window's size and place, the date column width, the least data-column width and
 * the table font, and writes them as key=value lines in a fixed order.
 */
package hec.rss.client.reports;

import java.awt.Font;
import java.io.BufferedWriter;
import java.io.IOException;

/**
 * Stored layout of a user report window: its size and place (undefined until saved), the date
 * column width, the least width of a data column and the table font (null for the default).
 */
public class UserReportOptions
{
	/**
	 * Integer.MIN_VALUE marks a size or place that was never set; it is written out as that
	 * number, -2147483648.
	 */
	private static final int UNDEFINED = Integer.MIN_VALUE;

	private int _reportWidth = UNDEFINED;
	private int _reportHeight = UNDEFINED;
	private int _reportXPosition = UNDEFINED;
	private int _reportYPosition = UNDEFINED;
	/**
	 * Defaults are 120 for the date column and 60 for the least data-column width.
	 */
	private int _dateColumnWidth = 120;
	private int _defaultMinColWidth = 60;
	/**
	 * Null means the default font; it is then written as an empty value.
	 */
	private Font _tableFont;

	public int getReportWidth()
	{
		return _reportWidth;
	}

	public void setReportWidth(int width)
	{
		_reportWidth = width;
	}

	public int getReportHeight()
	{
		return _reportHeight;
	}

	public void setReportHeight(int height)
	{
		_reportHeight = height;
	}

	public int getReportXPosition()
	{
		return _reportXPosition;
	}

	public void setReportXPosition(int x)
	{
		_reportXPosition = x;
	}

	public int getReportYPosition()
	{
		return _reportYPosition;
	}

	public void setReportYPosition(int y)
	{
		_reportYPosition = y;
	}

	public int getDateColumnWidth()
	{
		return _dateColumnWidth;
	}

	public void setDateColumnWidth(int width)
	{
		_dateColumnWidth = width;
	}

	public int getDefaultMinColWidth()
	{
		return _defaultMinColWidth;
	}

	public Font getTableFont()
	{
		return _tableFont;
	}

	public void setTableFont(Font font)
	{
		_tableFont = font;
	}

	void write(BufferedWriter bw) throws IOException
	{
		UserReport.writeLine(bw, "ReportWidth", _reportWidth);
		UserReport.writeLine(bw, "ReportHeight", _reportHeight);
		UserReport.writeLine(bw, "ReportXPosition", _reportXPosition);
		UserReport.writeLine(bw, "ReportYPosition", _reportYPosition);
		UserReport.writeLine(bw, "DateColumnWidth", _dateColumnWidth);
		UserReport.writeLine(bw, "DefaultMinColWidth", _defaultMinColWidth);
		// fontString gives null for a null font, which writeLine writes as "TableFont=".
		UserReport.writeLine(bw, "TableFont", UserReport.fontString(_tableFont));
	}
}
