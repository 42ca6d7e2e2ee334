/*
 * Holds panel-wide display settings and a list of per-viewport G2dPlotProp, and saves or loads
 * them as text. writeProperties emits the panel keys, then for each plot a PlotBegin line, its
 * scroll flags and three axes under the X1, Y1 and Y2 prefixes, then PlotEnd; readProperties
 * rebuilds the list from the same keys.
 */
package hec.gfx2d;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The look of a plot panel: title, toolbar, legend and the properties of each viewport. Read
 * and written as a text template of "Key:Value" lines, one PlotBegin ... PlotEnd block per
 * viewport.
 */
public class G2dPanelProp
{
	public String title = "";
	public boolean hasTitle = true;
	public boolean hasToolbar = true;
	public boolean hasLegend = true;
	/**
	 * Bottom by default; G2dPanel reads this as one of its LEGEND_ constants.
	 */
	public int legendPosition = G2dPanel.LEGEND_BOTTOM;
	public List<G2dPlotProp> plotProps = new ArrayList<>();

	public G2dPanelProp()
	{
	}

	public void addPlotProp(G2dPlotProp prop)
	{
		plotProps.add(prop);
	}

	public void writeProperties(BufferedWriter out) throws IOException
	{
		line(out,"Title",title);
		line(out,"HasTitle",hasTitle);
		line(out,"HasToolbar",hasToolbar);
		line(out,"HasLegend",hasLegend);
		line(out,"LegendPosition",legendPosition);
		for (G2dPlotProp p : plotProps)
		{
			line(out,"PlotBegin","");
			line(out,"HasXScroll",p.hasXScroll);
			line(out,"HasYScroll",p.hasYScroll);
			axis(out,"X1",p.x1AxisProp);
			axis(out,"Y1",p.y1AxisProp);
			axis(out,"Y2",p.y2AxisProp);
			line(out,"PlotEnd","");
		}
	}

	static void axis(BufferedWriter out,String id,G2dAxisProp a) throws IOException
	{
		// Axis keys are the axis id followed by the field, e.g. Y1Min, which readProperties splits
		// back after the first two characters.
		line(out,id + "Name",a.name);
		line(out,id + "Label",a.label);
		line(out,id + "Reversed",a.isReversed);
		line(out,id + "Type",a.type);
		line(out,id + "DefaultLimits",a.isDefaultLimits);
		line(out,id + "Min",a.min);
		line(out,id + "Max",a.max);
	}

	static void line(BufferedWriter out,String key,Object value) throws IOException
	{
		// Values are not escaped; reading splits at the first colon, so a value may contain colons
		// but not a line break.
		out.write(key + ":" + value);
		out.newLine();
	}

	/** reads a template written by writeProperties; unknown keys are skipped */
	public void readProperties(BufferedReader in) throws IOException
	{
		// The old plot list is dropped first, so the template replaces it fully; panel fields
		// missing from the template keep their current values.
		plotProps.clear();
		G2dPlotProp plot = null;
		String line;
		while ((line = in.readLine()) != null)
		{
			int colon = line.indexOf(':');
			if (colon < 0)
				continue;
			String key = line.substring(0,colon).trim();
			// Key and value are trimmed, so spaces around the colon are allowed.
			String value = line.substring(colon + 1).trim();
			switch (key)
			{
				case "Title": title = value; break;
				case "HasTitle": hasTitle = Boolean.parseBoolean(value); break;
				case "HasToolbar": hasToolbar = Boolean.parseBoolean(value); break;
				case "HasLegend": hasLegend = Boolean.parseBoolean(value); break;
				// A value that is not a number throws NumberFormatException out of the method,
				// with the fields read so far already changed.
				case "LegendPosition": legendPosition = Integer.parseInt(value); break;
				// Each PlotBegin starts a new plot with default axes that takes the keys until
				// PlotEnd; axis and scroll keys outside such a block are ignored.
				case "PlotBegin": plot = new G2dPlotProp(); plotProps.add(plot); break;
				case "PlotEnd": plot = null; break;
				case "HasXScroll": if (plot != null) plot.hasXScroll = Boolean.parseBoolean(value); break;
				case "HasYScroll": if (plot != null) plot.hasYScroll = Boolean.parseBoolean(value); break;
				default:
					if (plot != null && key.length() > 2)
					{
						// E.g. "X1Max" splits into "X1" and "Max"; an id other than X1, Y1 or Y2
						// is skipped.
						String id = key.substring(0,2);
						G2dAxisProp a = "X1".equals(id) ? plot.x1AxisProp : "Y1".equals(id) ? plot.y1AxisProp
							: "Y2".equals(id) ? plot.y2AxisProp : null;
						if (a != null)
							readAxis(a,key.substring(2),value);
					}
			}
		}
	}

	static void readAxis(G2dAxisProp a,String key,String value)
	{
		switch (key)
		{
			case "Name": a.name = value; break;
			case "Label": a.label = value; break;
			case "Reversed": a.isReversed = Boolean.parseBoolean(value); break;
			case "Type": a.type = Integer.parseInt(value); break;
			case "DefaultLimits": a.isDefaultLimits = Boolean.parseBoolean(value); break;
			case "Min": a.min = Double.parseDouble(value); break;
			case "Max": a.max = Double.parseDouble(value); break;
			default: break;
		}
	}
}
