/*
 * Base report panel. fillTable replaces the panel's single table with one built from heading
 * arrays and row data. Subclasses put opened runs in _runvec and the names of runs they could not
 * open in _failedRunNames.
 */
package hec.rss.client;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;

import rma.swing.RmaJTable;

/**
 * Panel of a report window: one table of report rows. Subclasses fill it with fillTable; runs
 * whose files could not be opened are listed in the failed run names.
 */
public class RssReportsJPanel extends JPanel
{
	/** the report table */
	public RmaJTable rTbl_table;
	/** the reported runs (RunInfo, run opened) */
	public Vector _runvec = new Vector();
	protected List<String> _failedRunNames = new ArrayList<String>();

	public RssReportsJPanel()
	{
		super(new BorderLayout());
	}

	public RmaJTable getTable()
	{
		return rTbl_table;
	}

	public List<String> getFailedRunNames()
	{
		return _failedRunNames;
	}

	/**
	 * Shows the rows under the column headings (a second heading line under the first when
	 * headers2 is given), each row led by its row name when rowNames is given, a blank row
	 * before each spacer index, then the footer lines.
	 */
	protected void fillTable(String[] headers, String[] headers2, Object[][] data, String[] rowNames,
		int[] rowSpacers, String[] footers, boolean enableRowHeaders)
	{
		// The headings are copied so the caller's array is left unchanged. A non-empty second
		// heading is joined under the first with a line break, so "Maximum" and "ft" become
		// "Maximum\nft".
		String[] names = headers.clone();
		for (int i = 0; headers2 != null && i < names.length && i < headers2.length; i++)
			names[i] = headers2[i] == null || headers2[i].isEmpty() ? names[i] : names[i] + "\n" + headers2[i];
		removeAll();
		rTbl_table = new RmaJTable(this, names);
		rTbl_table.setAllColumnsEnabled(false);
		rTbl_table.setRowHeaderEnabled(enableRowHeaders);
		for (int r = 0; data != null && r < data.length; r++)
		{
			// Every spacer equal to r adds a blank row before row r, so a repeated index adds two
			// blanks, and a spacer past the last row adds none.
			for (int s = 0; rowSpacers != null && s < rowSpacers.length; s++)
				if (rowSpacers[s] == r)
					rTbl_table.appendRow();
			Vector row = new Vector();
			if (rowNames != null)
				row.add(r < rowNames.length ? rowNames[r] : "");
			for (Object value : data[r])
				row.add(value);
			rTbl_table.appendRow(row);
		}
		for (int f = 0; footers != null && f < footers.length; f++)
		{
			Vector row = new Vector();
			// Footer text goes in the first column only.
			row.add(footers[f]);
			rTbl_table.appendRow(row);
		}
		add(rTbl_table.getScrollPane(), BorderLayout.CENTER);
		revalidate();
	}
}
