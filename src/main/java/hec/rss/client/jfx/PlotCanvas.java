/*
 * Draws onto one Canvas child that layoutChildren sizes to the pane; each setter stores its value
 * and redraws the whole picture. draw frames the plot box, finds the value range over all curves
 * and the step count, then scales each curve into that box and adds the current-step marker.
 */
package hec.rss.client.jfx;

import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;

/**
 * Draws the curves of a plot model against time steps, one color per reservoir, with a
 * marker at the current step.
 */
public class PlotCanvas extends Pane
{
	/**
	 * Colors repeat from the seventh curve on.
	 */
	private static final Color[] COLORS = { Color.BLUE, Color.RED, Color.GREEN, Color.ORANGE, Color.PURPLE, Color.BROWN };
	/**
	 * The left margin; the top margin is half of it, and the box is 1.5 margins smaller than the
	 * canvas each way.
	 */
	private static final double MARGIN = 40;

	private final Canvas _canvas = new Canvas();
	private PlotModel _model;
	private boolean _showCurrent = true;
	private int _time;

	public PlotCanvas()
	{
		getChildren().add(_canvas);
		setMinSize(200, 150);
	}

	public void setModel(PlotModel model)
	{
		_model = model;
		draw();
	}

	public void setShowCurrent(boolean show)
	{
		_showCurrent = show;
		draw();
	}

	/** Moves the current-step marker to the step. */
	public void setTime(int step)
	{
		_time = step;
		draw();
	}

	@Override
	public void layoutChildren()
	{
		// Never smaller than the minimum size, so a pane not yet laid out still has an area to
		// draw on.
		_canvas.setWidth(Math.max(getWidth(), getMinWidth()));
		_canvas.setHeight(Math.max(getHeight(), getMinHeight()));
		draw();
	}

	private void draw()
	{
		double w = _canvas.getWidth();
		double h = _canvas.getHeight();
		GraphicsContext g = _canvas.getGraphicsContext2D();
		g.clearRect(0, 0, w, h);
		g.setStroke(Color.BLACK);
		// The frame is drawn before the null check, so an empty plot still shows its box.
		g.strokeRect(MARGIN, MARGIN / 2, w - 1.5 * MARGIN, h - 1.5 * MARGIN);
		if (_model == null)
			return;
		g.setFill(Color.BLACK);
		g.fillText(_model.getPlotType(), MARGIN, MARGIN / 2 - 4);
		double min = Double.MAX_VALUE;
		double max = -Double.MAX_VALUE;
		// At least one step, so the x scale never divides by zero.
		int steps = Math.max(_model.getNumSteps(), 1);
		for (int c = 0; c < _model.getCurveCount(); c++)
		{
			for (double v : _model.getCurveValues(c))
			{
				min = Math.min(min, v);
				max = Math.max(max, v);
			}
			// A curve with more points than the time window widens the x axis to fit it: n values
			// span n-1 steps.
			steps = Math.max(steps, _model.getCurveValues(c).length - 1);
		}
		// A flat set of values gets a range of one, so the y scale never divides by zero.
		if (max <= min)
			max = min + 1;
		double plotW = w - 1.5 * MARGIN;
		double plotH = h - 1.5 * MARGIN;
		for (int c = 0; c < _model.getCurveCount(); c++)
		{
			double[] values = _model.getCurveValues(c);
			g.setStroke(COLORS[c % COLORS.length]);
			for (int i = 1; i < values.length; i++)
			{
				// Example: a width of 440 gives plotW 380; with 10 steps point i sits at x 40 +
				// 38i, and the maximum value lies on the top edge at y 20.
				g.strokeLine(MARGIN + plotW * (i - 1) / steps, MARGIN / 2 + plotH * (max - values[i - 1]) / (max - min),
						MARGIN + plotW * i / steps, MARGIN / 2 + plotH * (max - values[i]) / (max - min));
			}
			g.setFill(COLORS[c % COLORS.length]);
			// Curve names stack down the top left of the box, 15 pixels apart.
			g.fillText(_model.getCurveName(c), MARGIN + 5, MARGIN / 2 + 15 * (c + 1));
		}
		if (_showCurrent)
		{
			// A time past the last step is held at the right edge.
			double x = MARGIN + plotW * Math.min(_time, steps) / steps;
			g.setStroke(Color.GRAY);
			g.strokeLine(x, MARGIN / 2, x, MARGIN / 2 + plotH);
		}
	}
}
