/*
 * Turns a GraphLayout's grid cells into pixels: each cell is CELL_W by CELL_H, and each node is
 * drawn at its cell's center. layoutChildren grows the canvas to the whole grid, so it can be
 * larger than the pane, and every model or size change redraws the lines first and the nodes over
 * them.
 */
package hec.rss.client.jfx;

import hec.rss.client.graph.layout.GraphLayout;
import hec.rss.model.Element;
import hec.rss.model.ReservoirElement;

import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;

/**
 * Draws the schematic of a graph layout: reservoirs as triangles, other elements as circles,
 * each with its name, and a line from each element to those it feeds.
 */
public class ResTreeCanvas extends Pane
{
	private static final double CELL_W = 110;
	private static final double CELL_H = 60;
	/**
	 * Half the triangle's width; circles have a diameter of R.
	 */
	private static final double R = 8;

	private final Canvas _canvas = new Canvas();
	private GraphLayout<Element> _layout;

	public ResTreeCanvas()
	{
		getChildren().add(_canvas);
		setMinSize(150, 150);
	}

	@SuppressWarnings("unchecked")
	public void setModel(GraphLayout layout)
	{
		_layout = layout;
		draw();
	}

	@Override
	public void layoutChildren()
	{
		double w = getWidth();
		double h = getHeight();
		if (_layout != null)
		{
			// Example: 4 columns and 3 rows need at least 440 by 180 pixels.
			w = Math.max(w, _layout.getColumnCount() * CELL_W);
			h = Math.max(h, _layout.getRowCount() * CELL_H);
		}
		_canvas.setWidth(Math.max(w, getMinWidth()));
		_canvas.setHeight(Math.max(h, getMinHeight()));
		draw();
	}

	private double x(Element e)
	{
		// Example: column 2 has its center at (2 + 0.5) * 110 = 275.
		return (_layout.getX(e) + 0.5) * CELL_W;
	}

	private double y(Element e)
	{
		return (_layout.getY(e) + 0.5) * CELL_H;
	}

	private void draw()
	{
		GraphicsContext g = _canvas.getGraphicsContext2D();
		g.clearRect(0, 0, _canvas.getWidth(), _canvas.getHeight());
		if (_layout == null)
			return;
		// Lines go first so the symbols cover their ends.
		g.setStroke(Color.STEELBLUE);
		for (Element e : _layout.getNodes())
			for (Element down : _layout.getDownstream(e))
				g.strokeLine(x(e), y(e), x(down), y(down));
		for (Element e : _layout.getNodes())
		{
			double x = x(e);
			double y = y(e);
			if (e instanceof ReservoirElement)
			{
				g.setFill(Color.DODGERBLUE);
				// Corners at the top left, top right and bottom center: a triangle pointing down.
				g.fillPolygon(new double[] { x - R, x + R, x }, new double[] { y - R, y - R, y + R }, 3);
			}
			else
			{
				g.setFill(Color.DARKGRAY);
				g.fillOval(x - R / 2, y - R / 2, R, R);
			}
			g.setFill(Color.BLACK);
			// The name sits to the right of the symbol, moved down 4 pixels to line up with its
			// center.
			g.fillText(e.getName(), x + R + 2, y + 4);
		}
	}
}
