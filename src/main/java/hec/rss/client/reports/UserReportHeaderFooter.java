/*
 * Keeps a report's title, header and footer texts and their fonts. It gives the texts with run
 * tokens filled in and writes them as key=value lines, with the fonts in Font.decode form.
 */
package hec.rss.client.reports;

import hec.rss.model.RssRun;

import java.awt.Font;
import java.io.BufferedWriter;
import java.io.IOException;

/**
 * Title, header and footer text of a user report with their fonts. The texts may name the run
 * they are shown for: $RUN becomes the run's name, $ALTERNATIVE its alternative's name and
 * $TIMEWINDOW its time window.
 */
public class UserReportHeaderFooter
{
	private String _titleText = "";
	private String _headerText = "";
	private String _footerText = "";
	private Font _titleTextFont = new Font("Dialog", Font.BOLD, 14);
	private Font _headerTextFont = new Font("Dialog", Font.PLAIN, 12);
	private Font _footerTextFont = new Font("Dialog", Font.PLAIN, 12);

	public String getTitleTextWithSubstitution(RssRun run)
	{
		return substitute(_titleText, run);
	}

	public String getHeaderTextWithSubstitution(RssRun run)
	{
		return substitute(_headerText, run);
	}

	public String getFooterTextWithSubstitution(RssRun run)
	{
		return substitute(_footerText, run);
	}

	private static String substitute(String text, RssRun run)
	{
		// Without a run, the text comes back with its tokens as written.
		if (run == null)
			return text;
		// A run without an alternative gives an empty name.
		String alt = run.getAlternative() == null ? "" : run.getAlternative().getName();
		// Each token is replaced everywhere it occurs; for example, "$RUN of $ALTERNATIVE" for run
		// Base of alternative Alt1 gives "Base of Alt1".
		return text.replace("$RUN", run.getName()).replace("$ALTERNATIVE", alt)
			.replace("$TIMEWINDOW", run.getTimeWindowString());
	}

	public Font getTitleTextFont()
	{
		return _titleTextFont;
	}

	public void setTitleTextFont(Font font)
	{
		_titleTextFont = font;
	}

	public Font getHeaderTextFont()
	{
		return _headerTextFont;
	}

	public void setHeaderTextFont(Font font)
	{
		_headerTextFont = font;
	}

	public Font getFooterTextFont()
	{
		return _footerTextFont;
	}

	public void setFooterTextFont(Font font)
	{
		_footerTextFont = font;
	}

	void write(BufferedWriter bw) throws IOException
	{
		// Texts come first, then fonts; writeLine escapes line breaks, so a multi-line header
		// stays on one line.
		UserReport.writeLine(bw, "Title", _titleText);
		UserReport.writeLine(bw, "Header", _headerText);
		UserReport.writeLine(bw, "Footer", _footerText);
		UserReport.writeLine(bw, "TitleFont", UserReport.fontString(_titleTextFont));
		UserReport.writeLine(bw, "HeaderFont", UserReport.fontString(_headerTextFont));
		UserReport.writeLine(bw, "FooterFont", UserReport.fontString(_footerTextFont));
	}
}
