/*
 * Shows season start dates as ddMMM text in one table column and turns the rows back into sorted,
 * distinct times when OK is pressed. fillForm converts each time to text through HecTime.
 * buttonCmdActionPerformed parses every non-blank row with parseDate and, only if all of them
 * parse, stores the times in _times and clears _canceled. Callers show the dialog, then check
 * isCanceled before reading getDateTimes.
 */
package hec.rss.client;

import hec.heclib.util.HecTime;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.time.Month;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;

/**
 * Edits the start dates of the seasons of a seasonal value: one date ("01Jan") per row. Times are
 * minutes of the dates in the year 1900, as HecTime.iymdjl(1900, month, day) * 1440.
 */
public class SeasonalVariationJDialog extends RmaJDialog implements ButtonCmdPanelListener
{
	private RmaJTable _table;
	private JPanel _interpPanel;
	/**
	 * Starts true, so closing the dialog without OK counts as canceled.
	 */
	private boolean _canceled = true;
	private int[] _times = new int[0];

	public SeasonalVariationJDialog(Dialog parent, boolean modal)
	{
		super(parent, modal);
		setTitle("Seasons");
		getContentPane().setLayout(new BorderLayout());
		_table = new RmaJTable(this, new String[] { "Season Start (ddMMM)" });
		getContentPane().add(_table.getScrollPane(), BorderLayout.CENTER);
		_interpPanel = new JPanel();
		_interpPanel.add(new JLabel("Values are interpolated between the season dates."));
		getContentPane().add(_interpPanel, BorderLayout.NORTH);
		ButtonCmdPanel cmd = new ButtonCmdPanel(12);
		cmd.addCmdPanelListener(this);
		getContentPane().add(cmd, BorderLayout.SOUTH);
		setSize(260, 360);
		setLocationRelativeTo(parent);
	}

	/**
	 * Shows the dates; the row count grows by a few blank rows for new seasons.
	 */
	public void fillForm(int[] times, int selectedIndex)
	{
		_table.deleteCells();
		for (int time : times)
		{
			HecTime t = new HecTime(time, 1);
			Vector row = new Vector();
			// Day 5 of March becomes "05Mar"; English month names keep the text readable by
			// parseDate.
			row.add(String.format("%02d%s", t.day(), Month.of(t.month()).getDisplayName(TextStyle.SHORT, Locale.US)));
			_table.appendRow(row);
		}
		_table.appendRows(5);
		// An index out of range, such as -1, leaves no row selected.
		if (selectedIndex >= 0 && selectedIndex < times.length)
			_table.setRowSelectionInterval(selectedIndex, selectedIndex);
	}

	/**
	 * For editors that do not interpolate between seasons.
	 */
	public void removeInterpPanel()
	{
		getContentPane().remove(_interpPanel);
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	/**
	 * The dates, sorted and without repeats.
	 */
	public int[] getDateTimes()
	{
		return _times;
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		if (e.getID() == ButtonCmdPanel.OK)
		{
			// Commits a cell still being edited so its text is read.
			_table.commitEdit(true);
			TreeSet<Integer> times = new TreeSet<Integer>();
			for (int row = 0; row < _table.getRowCount(); row++)
			{
				Object cell = _table.getCell(row, 0);
				if (cell == null || cell.toString().trim().length() == 0)
					continue;
				int time = parseDate(cell.toString().trim());
				if (time < 0)
				{
					// Stops at the first bad row; the dialog stays open and the earlier _times are
					// kept.
					JOptionPane.showMessageDialog(this, "\"" + cell + "\" is not a date like 01Jan.", "Invalid Date",
							JOptionPane.WARNING_MESSAGE);
					return;
				}
				times.add(time);
			}
			_times = new int[times.size()];
			int i = 0;
			for (int time : times)
				_times[i++] = time;
			_canceled = false;
		}
		else
		{
			_canceled = true;
		}
		setVisible(false);
	}

	private static int parseDate(String text)
	{
		if (text.length() < 4)
			return -1;
		try
		{
			// The last three characters are the month and the rest is the day, so "1Jan" and
			// "15mar" both parse; the month is matched without regard to case.
			int day = Integer.parseInt(text.substring(0, text.length() - 3));
			String mon = text.substring(text.length() - 3);
			for (Month m : Month.values())
			{
				// maxLength allows 29 Feb and rejects 31 Apr; a zero or negative day also fails
				// here.
				if (m.getDisplayName(TextStyle.SHORT, Locale.US).equalsIgnoreCase(mon) && day >= 1 && day <= m.maxLength())
					return HecTime.iymdjl(1900, m.getValue(), day) * 1440;
			}
		}
		catch (NumberFormatException e)
		{
			// not a day number
		}
		return -1;
	}
}
