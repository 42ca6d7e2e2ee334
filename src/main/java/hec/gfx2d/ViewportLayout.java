/*
 * Holds the content of one plot viewport as plain collections. Curves and marker lines are
 * appended in call order. Axis names and labels are keyed by the axis string, so setting one again
 * replaces the earlier value. getData walks the curve list and keeps only the curves on the given
 * axis whose data is a G2dData, so the Y1 and Y2 accessors return them in insertion order.
 */
package hec.gfx2d;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What one viewport of a PlotLayout shows: the curves on each axis (X1, Y1, Y2), axis names and
 * labels, and marker lines. In a label "%S" stands for the units of the axis's first curve.
 */
public class ViewportLayout
{
	/**
	 * One curve: the axis string it belongs to, its data and its line properties. The properties
	 * list is never null when the curve is built through addCurve.
	 */
	static class Curve
	{
		final String axis;
		final G2dObject data;
		final List<G2dLineProperties> lineProperties;

		Curve(String axis,G2dObject data,List<G2dLineProperties> lineProperties)
		{
			this.axis = axis;
			this.data = data;
			this.lineProperties = lineProperties;
		}
	}

	static class Marker
	{
		final String axis;
		final double value;
		final G2dMarkerProperties properties;

		Marker(String axis,double value,G2dMarkerProperties properties)
		{
			this.axis = axis;
			this.value = value;
			this.properties = properties;
		}
	}

	final Map<String,String> _axisNames = new HashMap<>();
	final Map<String,String> _axisLabels = new HashMap<>();
	final List<Curve> _curves = new ArrayList<>();
	final List<Marker> _markers = new ArrayList<>();

	public ViewportLayout()
	{
	}

	public void setAxisName(String axis,String name)
	{
		_axisNames.put(axis,name);
	}

	public String getAxisName(String axis)
	{
		return _axisNames.get(axis);
	}

	public void setAxisLabel(String axis,String label)
	{
		_axisLabels.put(axis,label);
	}

	public String getAxisLabel(String axis)
	{
		return _axisLabels.get(axis);
	}

	public void addCurve(String axis,G2dObject data,G2dLineProperties lineProperties)
	{
		// A null single property gives an empty list rather than a list holding a null element.
		List<G2dLineProperties> list = new ArrayList<>();
		if (lineProperties != null)
			list.add(lineProperties);
		addCurve(axis,data,list);
	}

	public void addCurve(String axis,G2dObject data,List<G2dLineProperties> lineProperties)
	{
		// A null list is replaced by an empty one. A non-null list is stored as the same object,
		// so later changes the caller makes to it show here.
		_curves.add(new Curve(axis,data,lineProperties == null ? new ArrayList<>() : lineProperties));
	}

	public void addMarkerLine(String axis,double value,G2dMarkerProperties properties)
	{
		_markers.add(new Marker(axis,value,properties));
	}

	/** the data on the Y1 axis, for the given x axis */
	public List<G2dData> getY1Data(String xAxis)
	{
		return getData("Y1");
	}

	public List<G2dData> getY2Data(String xAxis)
	{
		return getData("Y2");
	}

	List<G2dData> getData(String axis)
	{
		List<G2dData> list = new ArrayList<>();
		for (Curve c : _curves)
		{
			// The axis match uses String.equals, so it is exact and case-sensitive: a curve added
			// on "y1" is not returned for "Y1". Curves whose data is not a G2dData are skipped.
			if (c.axis.equals(axis) && c.data instanceof G2dData)
				list.add((G2dData)c.data);
		}
		return list;
	}
}
