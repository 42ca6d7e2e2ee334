/*
 * Draws through the parent and then marks the selected points. The selection is a list of rows in
 * _timeIndexes, of which the first _nselect are in use, grown sixteen at a time. Every press on
 * the viewport calls select, which looks for the nearest point of the estimate or revised values,
 * chosen by whether _selectedLine is _estimateLine. Without shift the selection is cleared, the
 * point found is appended and the view repaints. getSelectedPoints returns a copy of the rows in
 * use.
 */
package hec.dataui.tx.awt;

import hec.geometry.Scale;
import hec.gfx2d.G2dGlyph;
import hec.gfx2d.G2dLine;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.Symbol;
import hec.gfx2d.Viewport;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Draws a time series being checked: the revised values, the estimates and the raw values, and
 * marks the selected points. A press picks the nearest point, before the plot tells its
 * listeners of the click; with shift held it adds to the selection.
 */
public class VerifyTimeSeriesGlyph extends G2dGlyph
{
	/**
	 * Measured in pixels as a straight-line distance from the press.
	 */
	private static final int PICK_DISTANCE = 6;

	protected final VerifyTimeSeriesDataSet _verifyTsData;
	protected G2dLine _revisedLine = new G2dLine();
	protected G2dLine _estimateLine = new G2dLine();
	/** The line the selection is on: the revised or the estimate line. */
	protected G2dLine _selectedLine;
	/** The rows of the selected points; the first _nselect are in use. */
	protected int[] _timeIndexes = new int[0];
	protected int _nselect;

	public VerifyTimeSeriesGlyph(Viewport view, VerifyTimeSeriesDataSet data, Scale scale)
	{
		super(view, data, scale);
		_verifyTsData = data;
		_selectedLine = _revisedLine;
		view.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				select(e.getX(), e.getY(), e.isShiftDown());
			}
		});
	}

	/** The rows of the selected points. */
	public int[] getSelectedPoints()
	{
		int[] rows = new int[_nselect];
		System.arraycopy(_timeIndexes, 0, rows, 0, _nselect);
		return rows;
	}

	private void select(int x, int y, boolean add)
	{
		int[] times = _verifyTsData.getTimes();
		double[] ydata = _selectedLine == _estimateLine ? _verifyTsData.getEstimateData() : _verifyTsData.getRevisedData();
		if (ydata == null)
		{
			return;
		}
		int best = -1;
		// Only points within PICK_DISTANCE count. Because of <=, a later row at the same distance
		// wins: two points both 4 pixels away select the later row.
		double bestDistance = PICK_DISTANCE;
		for (int row = 0; row < times.length; row++)
		{
			int valIdx = _verifyTsData.getValueIndex(row);
			if (valIdx == -1 || valIdx >= ydata.length)
			{
				continue;
			}
			// Each point's time and value are converted to pixels, so the distance is measured on
			// screen.
			double distance = Math.hypot(_scale.e2x(times[row]) - x, _scale.n2y(ydata[valIdx]) - y);
			if (distance <= bestDistance)
			{
				bestDistance = distance;
				best = row;
			}
		}
		// Without shift, a press that hits no point still clears the selection.
		if (!add)
		{
			_nselect = 0;
		}
		if (best != -1)
		{
			// The array grows by 16 when full; the same row pressed twice with shift is stored
			// twice.
			if (_nselect == _timeIndexes.length)
			{
				_timeIndexes = java.util.Arrays.copyOf(_timeIndexes, _nselect + 16);
			}
			_timeIndexes[_nselect++] = best;
		}
		if (_viewport != null)
		{
			_viewport.repaint();
		}
	}

	@Override
	public void draw(Graphics g)
	{
		super.draw(g);
		drawSelected(g, getVisibleRect());
	}

	/** Marks the selected points that lie in the rectangle with the symbol of the revised curve. */
	protected void drawSelected(Graphics g, Rectangle rect)
	{
		if (_nselect < 1)
		{
			return;
		}
		int[] times = _verifyTsData.getTimes();
		double[] ydata = _selectedLine == _estimateLine ? _verifyTsData.getEstimateData() : _verifyTsData.getRevisedData();
		if (ydata == null)
		{
			return;
		}
		// The marks use the properties of curve 0, even when the selection is on the estimate
		// line.
		G2dLineProperties prop = getLineProperties(0);
		for (int j = 0; j < _nselect; j++)
		{
			int row = _timeIndexes[j];
			int valIdx = _verifyTsData.getValueIndex(row);
			if (valIdx != -1 && valIdx < ydata.length)
			{
				int ix = _scale.e2x(times[row]);
				int iy = _scale.n2y(ydata[valIdx]);
				// Points outside the visible rectangle are skipped.
				if (rect.contains(ix, iy))
				{
					Symbol.draw2(g, ix, iy, prop._symbolType, prop._pointLineColor, prop._pointFillColor,
							prop._symbolSize, getDeviceResolution());
				}
			}
		}
	}

	/** Pixels per point of the screen, for the size of the symbols. */
	protected double getDeviceResolution()
	{
		// At 96 pixels per inch this gives 96 / 72 = 1.333.
		return Toolkit.getDefaultToolkit().getScreenResolution() / 72.0;
	}
}
