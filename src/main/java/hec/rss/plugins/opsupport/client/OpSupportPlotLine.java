/*
 * Holds one plotted object together with the viewport number it belongs to and its list of line
 * properties. The single-property constructor wraps that property in a new modifiable one-element
 * list, so both forms are handled alike.
 */
package hec.rss.plugins.opsupport.client;

import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *
 * OpSupportPlotLine contains the data for a plotted object in a plot.
 *
 */
public class OpSupportPlotLine {
	int _viewportId = 0;
	G2dObject _g2dObj = null;
	List<G2dLineProperties> _lineProp = null;

	public OpSupportPlotLine(int viewport, G2dObject g2dObj, List<G2dLineProperties> lineProp) {
		_viewportId = viewport;
		_g2dObj = g2dObj;
		_lineProp = lineProp;
	}

	public OpSupportPlotLine(int viewport, G2dObject g2dObj, G2dLineProperties lineProp) {
		this(viewport, g2dObj, new ArrayList<G2dLineProperties>(Arrays.asList(lineProp)));
	}

	public int getViewport() {
		return _viewportId;
	}

	public void setViewport(int viewport) {
		_viewportId = viewport;
	}

	public G2dObject getG2dObject() {
		return _g2dObj;
	}

	public void setG2dObject(G2dObject g2dObj) {
		_g2dObj = g2dObj;
	}

	public List<G2dLineProperties> getLineProperties() {
		// The held list itself is returned, so callers' changes affect this line.
		return _lineProp;
	}

}
