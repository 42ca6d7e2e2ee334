/*
 * Builds a wrapping row of legend entries from the glyphs of every viewport of a G2dPanel, one
 * entry per curve. Each entry pairs a Sample, which strokes a short horizontal line in the curve's
 * colour and width, with the curve's name. Entries are only rebuilt when refreshLegendItems runs,
 * so it must be called again after glyphs are added, removed or hidden.
 */
package hec.gfx2d;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The legend of a G2dPanel: a line sample and name for each curve of each viewport.
 */
public class LegendPanel extends JPanel
{
	final G2dPanel _panel;

	public LegendPanel(G2dPanel panel)
	{
		// Entries flow left to right with 10 pixel gaps and wrap onto new rows when the width runs
		// out.
		super(new FlowLayout(FlowLayout.LEFT,10,2));
		_panel = panel;
	}

	/** rebuilds the entries from the viewports' glyphs */
	public void refreshLegendItems()
	{
		// Old entries are cleared first, so a second call replaces the legend instead of appending
		// to it.
		removeAll();
		for (Viewport vp : _panel.getViewports())
		{
			for (Object o : vp.getGlyphVector())
			{
				G2dGlyph glyph = (G2dGlyph)o;
				// A glyph that hides its legend items gives no entry for any of its curves.
				if (!glyph.isLegendItemsVisible())
					continue;
				G2dObject obj = glyph.getG2dObject();
				for (int c = 0; c < obj.getCurveCount(); c++)
				{
					JPanel item = new JPanel(new FlowLayout(FlowLayout.LEFT,3,0));
					item.setOpaque(false);
					item.add(new Sample(glyph.getLineProperties(c)));
					String name = obj.getName();
					// An object with several curves numbers them from 1 after its name, e.g. "Flow
					// 1" and "Flow 2"; a single curve shows the bare name.
					item.add(new JLabel(obj.getCurveCount() > 1 ? name + " " + (c + 1) : name));
					add(item);
				}
			}
		}
		// The children changed, so layout must be redone before the new entries appear.
		revalidate();
		repaint();
	}

	static class Sample extends JComponent
	{
		/**
		 * Read at every paint, so later changes to this same object show on the next repaint.
		 */
		final G2dLineProperties _p;

		Sample(G2dLineProperties p)
		{
			_p = p;
			setPreferredSize(new Dimension(30,12));
		}

		protected void paintComponent(Graphics g)
		{
			Graphics2D g2 = (Graphics2D)g;
			g2.setColor(_p._lineColor);
			g2.setStroke(new BasicStroke(_p._lineWidth));
			// One line across the full width at mid height.
			g2.drawLine(0,getHeight()/2,getWidth(),getHeight()/2);
		}
	}
}
