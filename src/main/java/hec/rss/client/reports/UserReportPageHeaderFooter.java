/*
 * Holds the left, center and right texts of the page header and footer and the two first-page
 * flags. It writes them as key=value lines: header texts first, then footer texts, then the flags.
 */
package hec.rss.client.reports;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * Texts printed at the top and bottom of each page of a user report (left, center, right), and
 * whether the first page goes without them.
 */
public class UserReportPageHeaderFooter
{
	/**
	 * All six texts start empty and both flags start false, so a new report has blank page header
	 * and footer texts.
	 */
	private String _headerLeftText = "";
	private String _headerCenterText = "";
	private String _headerRightText = "";
	private String _footerLeftText = "";
	private String _footerCenterText = "";
	private String _footerRightText = "";
	private boolean _omitHeaderFirstPage;
	private boolean _omitFooterFirstPage;

	public String getHeaderLeftText()
	{
		return _headerLeftText;
	}

	public String getHeaderCenterText()
	{
		return _headerCenterText;
	}

	public String getHeaderRightText()
	{
		return _headerRightText;
	}

	public String getFooterLeftText()
	{
		return _footerLeftText;
	}

	public String getFooterCenterText()
	{
		return _footerCenterText;
	}

	public String getFooterRightText()
	{
		return _footerRightText;
	}

	public boolean isOmitHeaderFirstPage()
	{
		return _omitHeaderFirstPage;
	}

	public boolean isOmitFooterFirstPage()
	{
		return _omitFooterFirstPage;
	}

	void write(BufferedWriter bw) throws IOException
	{
		// The keys carry a Page prefix, so they don't clash with the report's own Header and
		// Footer keys written to the same writer.
		UserReport.writeLine(bw, "PageHeaderLeft", _headerLeftText);
		UserReport.writeLine(bw, "PageHeaderCenter", _headerCenterText);
		UserReport.writeLine(bw, "PageHeaderRight", _headerRightText);
		UserReport.writeLine(bw, "PageFooterLeft", _footerLeftText);
		UserReport.writeLine(bw, "PageFooterCenter", _footerCenterText);
		UserReport.writeLine(bw, "PageFooterRight", _footerRightText);
		// The flags are written as true or false by String.valueOf.
		UserReport.writeLine(bw, "OmitHeaderFirstPage", _omitHeaderFirstPage);
		UserReport.writeLine(bw, "OmitFooterFirstPage", _omitFooterFirstPage);
	}
}
