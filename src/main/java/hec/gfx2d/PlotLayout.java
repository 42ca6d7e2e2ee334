/*
 * Describes what a G2dPanel builds: a title, legend and toolbar switches, and an ordered list of
 * ViewportLayouts. addViewport creates an empty layout, appends it and returns it for the caller
 * to fill; the list order is the top-to-bottom order.
 */
package hec.gfx2d;

import java.util.ArrayList;
import java.util.List;

/**
 * What a G2dPanel shows: a title and viewports stacked top to bottom.
 */
public class PlotLayout
{
	String _title = "";
	boolean _hasLegend = true;
	boolean _hasToolbar = true;
	final List<ViewportLayout> _viewports = new ArrayList<>();

	public PlotLayout()
	{
	}

	public void setTitle(String title)
	{
		_title = title;
	}

	public String getTitle()
	{
		return _title;
	}

	public void setHasLegend(boolean hasLegend)
	{
		_hasLegend = hasLegend;
	}

	public void setHasToolbar(boolean hasToolbar)
	{
		_hasToolbar = hasToolbar;
	}

	public ViewportLayout addViewport()
	{
		ViewportLayout layout = new ViewportLayout();
		_viewports.add(layout);
		return layout;
	}

	public List<ViewportLayout> getViewportLayouts()
	{
		// Returns the live list, so changes made through it alter this layout.
		return _viewports;
	}
}
