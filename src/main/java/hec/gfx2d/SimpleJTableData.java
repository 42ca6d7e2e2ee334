/*
 * Reads numeric pairs from two JTable columns into parallel x and y arrays. setData rebuilds both
 * at each call, and addToPairedDataContainerReveresed only switches which array each getter
 * returns.
 */
package hec.gfx2d;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

/**
 * A curve read from two columns of a table; rows whose cells are not both numbers are skipped.
 */
public class SimpleJTableData extends G2dData
{
	double[] _xdata = new double[0];
	double[] _ydata = new double[0];
	boolean _reversed = false;

	public SimpleJTableData()
	{
	}

	/** reads the x and y columns; a null table empties the curve */
	public void setData(JTable table,int xColumn,int yColumn)
	{
		// Pairs are collected first because the count left after skipping rows is only known at
		// the end.
		List<double[]> pairs = new ArrayList<>();
		for (int r = 0; table != null && r < table.getRowCount(); r++)
		{
			Double x = number(table.getValueAt(r,xColumn));
			Double y = number(table.getValueAt(r,yColumn));
			// A row counts only when both cells parse; otherwise neither value is kept, so x and y
			// stay aligned.
			if (x != null && y != null)
				pairs.add(new double[] {x,y});
		}
		_xdata = new double[pairs.size()];
		_ydata = new double[pairs.size()];
		for (int i = 0; i < pairs.size(); i++)
		{
			_xdata[i] = pairs.get(i)[0];
			_ydata[i] = pairs.get(i)[1];
		}
	}

	/** plots the columns the other way round: y across, x up */
	public void addToPairedDataContainerReveresed(boolean reversed)
	{
		_reversed = reversed;
	}

	/**
	 * Numbers convert directly; other values are parsed from their text with commas removed and
	 * spaces trimmed, so "1,234.5" gives 1234.5. Null or unparseable text gives null.
	 */
	static Double number(Object value)
	{
		if (value instanceof Number)
			return ((Number)value).doubleValue();
		try
		{
			return value == null ? null : Double.valueOf(value.toString().replace(",","").trim());
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	public double[] getXValues(int curve)
	{
		// Swaps the arrays themselves; no data is copied.
		return _reversed ? _ydata : _xdata;
	}

	public double[] getYValues(int curve)
	{
		return _reversed ? _xdata : _ydata;
	}
}
