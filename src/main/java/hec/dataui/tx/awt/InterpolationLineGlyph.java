/*
 * Listens to mouse events on the viewport itself. A press of any button records the pixel
 * position. A right-button release away from that spot converts both pixel positions through the
 * scale and passes them to setLine, whose notice redraws the line. getInterpolationLine only reads
 * the ends back from the data.
 */
package hec.dataui.tx.awt;

import hec.geometry.Scale;
import hec.gfx2d.G2dGlyph;
import hec.gfx2d.Viewport;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Draws the interpolation line; a drag with the right mouse button draws it anew, from where the
 * button went down to where it came up.
 */
public class InterpolationLineGlyph extends G2dGlyph
{
	private final InterpolationLineData _lineData;

	public InterpolationLineGlyph(Viewport view, InterpolationLineData lineData, Scale scale)
	{
		super(view, lineData, scale);
		_lineData = lineData;
		MouseAdapter adapter = new MouseAdapter()
		{
			private int _x0;
			private int _y0;

			@Override
			public void mousePressed(MouseEvent e)
			{
				_x0 = e.getX();
				_y0 = e.getY();
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				// A release at the exact press position is ignored, so a right click without a
				// drag leaves the line unchanged; only the release is tested for the right button.
				if (javax.swing.SwingUtilities.isRightMouseButton(e) && (e.getX() != _x0 || e.getY() != _y0))
				{
					// The x pixels convert to times and the y pixels to values, so the line keeps
					// its place when the scale later changes.
					_lineData.setLine(_scale.x2e(_x0), _scale.y2n(_y0), _scale.x2e(e.getX()), _scale.y2n(e.getY()));
				}
			}
		};
		view.addMouseListener(adapter);
	}

	/** The line drawn: [0] the times, [1] the values; null when none is drawn. */
	public double[][] getInterpolationLine()
	{
		return _lineData.getLine();
	}
}
