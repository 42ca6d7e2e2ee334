/*
 * Draws the overlay for SysTSScrollViewData on a plot viewport: a translucent filled band over the
 * current time window, plus two vertical marker lines for the lag position and the slider
 * position. Each draw call pulls fresh values from the data object rather than caching them.
 * update repaints the viewport whenever that data object notifies, so slider moves redraw the
 * overlay.
 */
package hec.rss.client.systsplot;

import hec.geometry.Scale;
import hec.geometry.WorldRect;
import hec.gfx2d.G2dGlyph;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dPolygonProperties;
import hec.gfx2d.NoLegend;
import hec.gfx2d.Viewport;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Observable;

public class SysTSScrollViewGlyph extends G2dGlyph implements NoLegend
{
	SysTSScrollViewData _obj;

	public SysTSScrollViewGlyph(Viewport viewport, SysTSScrollViewData obj, Scale scale) {
		super(viewport, obj, scale);
		_obj = obj;
		// Sets the line style (yellow, dashed, no points) and puts it as the only entry in the
		// line-properties list; the polygon gets a darker green background fill.
		G2dLineProperties props = _line.getProperties();

		props._drawPoints = false;
		props._symbolSize = 3.f;
		props._fillType = 0;
		props.setLineColor(new Color(255, 255, 0));
		props._lineStylePattern = G2dLineProperties.DASH_STYLE_PATTERN;

		_drawProp.lineProperties = new ArrayList<G2dLineProperties>();
		_drawProp.lineProperties.add(props);


		G2dPolygonProperties gpp = _polygon.getProperties();
		gpp.setBackgroundColor(Color.green.darker());
		gpp.setBackgroundFill(6);

		_drawProp.polygonProperties = gpp;
	}
	/**
	 * Draw the glyph
	 * @param g The graphics object to paint to
	 */
	public void draw(Graphics g) {
		// Ordering min and max covers axes whose actual minimum is larger than their maximum, so
		// the band always spans the full vertical range.
		double useminy = Math.min(_scale.getAxis(1).getActMax(),_scale.getAxis(1).getActMin());
		double usemaxy = Math.max(_scale.getAxis(1).getActMax(),_scale.getAxis(1).getActMin());
		int miny = _scale.getAxis(1).w2l(useminy);
		int maxy = _scale.getAxis(1).w2l(usemaxy);

		Rectangle rgClip = getVisibleRect();

		double[] tvals = new double[2];
		// The return value is ignored here, but the call also updates the data object's cached
		// window as a side effect.
		_obj.getScrollSettings(tvals);
		double mint = tvals[0];
		double maxt = tvals[1];

		// The four corners run down the left edge at mint, across, then back up at maxt, forming a
		// rectangle in screen coordinates.
		int[] xpoints = new int[4];
		int[] ypoints = new int[4];
		xpoints[0] = _scale.e2x(mint);
		ypoints[0] = miny;
		xpoints[1] = _scale.e2x(mint);
		ypoints[1] = maxy;
		xpoints[2] = _scale.e2x(maxt);
		ypoints[2] = maxy;
		xpoints[3] = _scale.e2x(maxt);
		ypoints[3] = miny;
		if(_drawProp.polygonProperties.drawBackground){
			_polygon.setProperties(_drawProp.polygonProperties);
			_polygon.setPolygonData(xpoints, ypoints, 4);
			// The current composite is saved and restored so the alpha blending applies only to
			// the band, not to the lines drawn next.
			Composite g2dC = ((Graphics2D) g).getComposite();
			AlphaComposite g2dAC = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,_drawProp.polygonProperties.alphaComposite);
			((Graphics2D)g).setComposite(g2dAC);
			_polygon.drawPolygon(g, rgClip);
			((Graphics2D)g).setComposite(g2dC);
		}

		_line.clearLineData();

		// The lag line uses entry 1 when present; with the single entry the constructor adds, it
		// keeps whatever properties _line already holds.
		if(_drawProp.lineProperties.size() >= 2){
			_line.setProperties((G2dLineProperties)_drawProp.lineProperties.get(1));
		}

		// Draw the Lag position line
		int lagSel = _obj.getLagSelection();
		double[] xpnts = new double[2];
		double[] ypnts = new double[2];
		// Both marker lines run from the y value derived from pixel 0 to the one derived from the
		// visible rectangle's height, covering the visible height.
		if(lagSel != Integer.MIN_VALUE){
			double userwx = (double)lagSel;
			xpnts[0] = userwx;
			ypnts[0] = _scale.y2n(0);

			xpnts[1] = userwx;
			ypnts[1] =_scale.y2n(rgClip.height);
			_line.setLineData(xpnts, ypnts, 2);

			_line.drawLine(g, rgClip);
		}


		_line.clearLineData();

		// The slider line always takes entry 0 when the list is non-empty, that is, the dashed
		// yellow style.
		if(!_drawProp.lineProperties.isEmpty()){
			_line.setProperties((G2dLineProperties)_drawProp.lineProperties.get(0));
		}

		//Draw the Slider position line
		int rowSel = _obj.getRowSelection();
		double[] rxpnts = new double[2];
		double[] rypnts = new double[2];
		if(rowSel != Integer.MIN_VALUE){
			double userwx = (double)rowSel;
			rxpnts[0] = userwx;
			rypnts[0] = _scale.y2n(0);

			rxpnts[1] = userwx;
			rypnts[1] =_scale.y2n(rgClip.height);
			_line.setLineData(rxpnts, rypnts, 2);
			_line.drawLine(g, rgClip);
		}
	}


	/**
	 * Get the text to be displayed for the tool tip.
	 * @param evt
	 * @return  String
	 */
	public String getToolTipText(MouseEvent evt) {
		return null;
	}

	/** Observer notifier
	 *
	 * @param o G2dObject being observed
	 * @param arg Hint for what to do
	 */
	public void update(Observable o, Object arg) {
		// Any hint from the scroll data ("reset data", "Slider Moved", "Table Scroll") triggers a
		// full repaint; other observables go to the base handling.
		if(o instanceof SysTSScrollViewData){
			_viewport.repaint();
		} else {
			super.update(o, arg);
		}
	}

	public WorldRect getBounds() {
		return (_g2dObject != null) ? _g2dObject.getBounds() : null;
	}

}
