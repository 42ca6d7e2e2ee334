/*
 * Holds a user report's options, headers and footers and its blocks, fills the blocks from run
 * output and writes the whole report as key=value lines. writeReport writes the name line, then
 * the options, header and footer, page header and footer, and the blocks in order. All parts write
 * through the shared writeLine and fontString.
 */
package hec.rss.client.reports;

import hec.model.Manager;
import hec.rss.model.RssRun;

import java.awt.Font;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A report the user lays out: title, header and footer, page header and footer, window options
 * and blocks of time-series columns, filled from the output of runs. It is stored as
 * "key=value" lines in the file of its identifier.
 */
public class UserReport extends Manager
{
	private UserReportOptions _options = new UserReportOptions();
	private UserReportHeaderFooter _headerFooter = new UserReportHeaderFooter();
	private UserReportPageHeaderFooter _pageHeaderFooter = new UserReportPageHeaderFooter();
	private List<UserReportBlock> _blocks = new ArrayList<UserReportBlock>();

	public UserReportOptions getOptions()
	{
		return _options;
	}

	public UserReportHeaderFooter getHeaderFooter()
	{
		return _headerFooter;
	}

	public UserReportPageHeaderFooter getPageHeaderFooter()
	{
		return _pageHeaderFooter;
	}

	public int getBlockCount()
	{
		return _blocks.size();
	}

	public UserReportBlock getBlockAt(int index)
	{
		return _blocks.get(index);
	}

	/** the most columns of any block */
	public int getMaxVisibleColumnCount()
	{
		int max = 0;
		for (UserReportBlock block : _blocks)
			max = Math.max(max, block.getColumnCount());
		return max;
	}

	/** fills every block from the first run */
	public void fillData(List<RssRun> runs)
	{
		// An empty run list returns at once and leaves each block's earlier cells; only the first
		// run of a longer list is read.
		if (runs.isEmpty())
			return;
		for (UserReportBlock block : _blocks)
			block.fillData(runs.get(0));
	}

	public void writeReport(BufferedWriter bw) throws IOException
	{
		writeLine(bw, "UserReport", getName());
		_options.write(bw);
		_headerFooter.write(bw);
		_pageHeaderFooter.write(bw);
		for (UserReportBlock block : _blocks)
			block.write(bw);
	}

	static void writeLine(BufferedWriter bw, String key, Object value) throws IOException
	{
		// Null becomes an empty value, and a line break inside a value becomes a backslash
		// followed by n, so every value stays on one line.
		bw.write(key + "=" + (value == null ? "" : String.valueOf(value).replace("\n", "\\n")));
		bw.newLine();
	}

	/** the font as Font.decode reads it, or null */
	static String fontString(Font font)
	{
		if (font == null)
			return null;
		// The style words follow Font.decode; for example, a bold 14-point Dialog font gives
		// "Dialog-BOLD-14".
		String style = font.isBold() ? (font.isItalic() ? "BOLDITALIC" : "BOLD") : (font.isItalic() ? "ITALIC" : "PLAIN");
		return font.getFamily() + "-" + style + "-" + font.getSize();
	}
}
