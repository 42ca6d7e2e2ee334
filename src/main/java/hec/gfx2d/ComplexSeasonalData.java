/*
 * Groups several SimpleSeasonalData curves under one y axis name, "Y1" by default. Curve i of this
 * object is the first curve (index 0) of the i-th data added, in insertion order.
 */
package hec.gfx2d;

import java.util.ArrayList;
import java.util.List;

/**
 * Several seasonal curves on one y axis.
 */
public class ComplexSeasonalData extends G2dData
{
	List<SimpleSeasonalData> _data = new ArrayList<>();
	String _yAxisName = "Y1";

	public ComplexSeasonalData()
	{
	}

	public void addData(SimpleSeasonalData data)
	{
		_data.add(data);
	}

	public void setYAxisName(String name)
	{
		_yAxisName = name;
	}

	public String getYAxisName()
	{
		return _yAxisName;
	}

	public void calcPlotArrays()
	{
		for (SimpleSeasonalData data : _data)
			data.calcPlotArrays();
	}

	public int getCurveCount()
	{
		return _data.size();
	}

	public double[] getXValues(int curve)
	{
		return _data.get(curve).getXValues(0);
	}

	public double[] getYValues(int curve)
	{
		return _data.get(curve).getYValues(0);
	}
}
