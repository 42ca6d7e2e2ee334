/*
 * Shows the period start dates of a seasonal report interval in a one-column table and writes the
 * edited dates back. Other interval types show only their type, with the table disabled. fillPanel
 * and savePanel both clear the panel's modified flag.
 */
package hec.rss.client.reports;

import hec.rss.model.ReportInterval;
import hec.rss.model.SeasonalReportInterval;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;

import rma.swing.RmaJPanel;
import rma.swing.RmaJTable;

/**
 * The dates ("01Jan") that start the periods of a custom seasonal report interval.
 */
public class ReportIntervalPanel extends RmaJPanel
{
	private CustomIntervalEditor _editor;
	private JLabel _typeLabel = new JLabel();
	private RmaJTable _table;

	public ReportIntervalPanel(CustomIntervalEditor editor)
	{
		super(new BorderLayout());
		_editor = editor;
		_table = new RmaJTable(this, new String[] { "Period Start (ddMMM)" });
		add(_typeLabel, BorderLayout.NORTH);
		add(_table.getScrollPane(), BorderLayout.CENTER);
	}

	/**
	 * Shows the interval's dates; null clears the panel.
	 */
	public void fillPanel(ReportInterval interval)
	{
		_table.deleteCells();
		_typeLabel.setText(interval == null ? "" : "Type: " + interval.getType());
		if (interval instanceof SeasonalReportInterval && ((SeasonalReportInterval)interval).getDates() != null)
		{
			for (String date : ((SeasonalReportInterval)interval).getDates())
			{
				Vector row = new Vector();
				row.add(date);
				_table.appendRow(row);
			}
		}
		// Five blank rows are added after the dates so that new ones can be typed; for a
		// non-seasonal or null interval they are the only rows.
		_table.appendRows(5);
		_table.setEnabled(interval instanceof SeasonalReportInterval);
		setModified(false);
	}

	/**
	 * Stores the non-blank dates into a seasonal interval; other intervals hold no dates.
	 */
	public boolean savePanel(ReportInterval interval)
	{
		if (!(interval instanceof SeasonalReportInterval))
		{
			return true;
		}
		// Commits a cell still being edited so that its text is counted.
		_table.commitEdit(true);
		List<String> dates = new ArrayList<String>();
		for (int row = 0; row < _table.getRowCount(); row++)
		{
			Object cell = _table.getCell(row, 0);
			// Blank rows are skipped and text is trimmed, so " 01Jan " is stored as "01Jan"; the
			// new list replaces the old dates.
			if (cell != null && cell.toString().trim().length() > 0)
				dates.add(cell.toString().trim());
		}
		((SeasonalReportInterval)interval).setDates(dates);
		setModified(false);
		return true;
	}
}
