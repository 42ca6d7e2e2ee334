/*
 * Builds every curve once, in the constructor: picks the reservoirs, reads each one's pool
 * elevation or storage record from the system's output data set over the run's time window, and
 * for the percent type rescales it. The getters then only read the parallel name and value lists,
 * which share one index per curve.
 */
package hec.rss.client.jfx;

import hec.model.RunTimeWindow;
import hec.model.TSDataSet;
import hec.model.TSRecord;
import hec.rss.model.Element;
import hec.rss.model.ElementGraph;
import hec.rss.model.ReservoirElement;
import hec.rss.model.RssModelVariableConstants;
import hec.rss.model.RssSystem;
import hec.rss.model.SystemStorageDefinition;

import java.util.ArrayList;
import java.util.List;

/**
 * The curves of the layout plot: for each reservoir its computed storage, elevation or percent
 * of its storage range over the time window, read from the network's output data.
 */
public class PlotModel
{
	private final RunTimeWindow _rtw;
	private final String _plotType;
	private final List<String> _names = new ArrayList<String>();
	private final List<double[]> _values = new ArrayList<double[]>();

	/**
	 * @param reservoirs the reservoirs plotted; null or empty plots every reservoir of the graph
	 */
	public PlotModel(RssSystem system, ElementGraph graph, RunTimeWindow rtw, String plotType, ReservoirElement[] reservoirs)
	{
		_rtw = rtw;
		_plotType = plotType;
		List<ReservoirElement> list = new ArrayList<ReservoirElement>();
		if (reservoirs != null && reservoirs.length > 0)
		{
			// Null entries of the given array are skipped.
			for (ReservoirElement res : reservoirs)
				if (res != null)
					list.add(res);
		}
		else if (graph != null)
		{
			for (Element e : graph.getElements())
				if (e instanceof ReservoirElement)
					list.add((ReservoirElement)e);
		}
		// Without a system there is no output, and every reservoir gets an empty curve.
		TSDataSet output = system == null ? null : system.getOutputTSDataSet();
		boolean elevation = ReservoirLayoutPlotDialog.PLOTTYPE_ELEV.equals(plotType);
		// Elevation reads the pool elevation variable; storage and percent both read pool storage.
		int vid = elevation ? RssModelVariableConstants.VID_POOL_ELEV : RssModelVariableConstants.VID_POOL_STOR;
		String window = system == null || system.getRssRun() == null ? null : system.getRssRun().getTimeWindowString();
		for (ReservoirElement res : list)
		{
			double[] values = new double[0];
			// The record is loaded only when getTSRecord finds it under the reservoir's proxy
			// name; a missing record leaves an empty curve, which draws nothing but keeps its
			// name.
			TSRecord record = output == null || output.getTSRecord(res.getTSProxyName(), vid) == null ? null
					: output.loadTSRecord(res.getTSProxyName(), vid, window);
			if (record != null && record.getTimeSeriesContainer() != null && record.getTimeSeriesContainer().values != null)
				values = record.getTimeSeriesContainer().values.clone();
			// The percent is of the curve's own range over the window.
			if (ReservoirLayoutPlotDialog.PLOTTYPE_PERCENTZONE.equals(plotType))
				toPercentOfRange(values);
			_names.add(res.getName());
			_values.add(values);
		}
	}

	/**
	 * As above; the system storage definition and the flag change nothing in the curves drawn.
	 */
	public PlotModel(RssSystem system, ElementGraph graph, RunTimeWindow rtw, String plotType, ReservoirElement[] reservoirs,
			SystemStorageDefinition systemZoneDef, boolean showSystem)
	{
		this(system, graph, rtw, plotType, reservoirs);
	}

	private static void toPercentOfRange(double[] values)
	{
		double min = Double.MAX_VALUE;
		double max = -Double.MAX_VALUE;
		for (double v : values)
		{
			min = Math.min(min, v);
			max = Math.max(max, v);
		}
		for (int i = 0; i < values.length; i++)
			values[i] = max > min ? 100.0 * (values[i] - min) / (max - min) : 0.0;
	}

	public String getPlotType()
	{
		return _plotType;
	}

	public int getNumSteps()
	{
		// The time window's step count, or 0 without one; PlotCanvas widens it to fit longer
		// curves.
		return _rtw == null ? 0 : _rtw.getNumSteps();
	}

	public int getCurveCount()
	{
		return _names.size();
	}

	public String getCurveName(int i)
	{
		return _names.get(i);
	}

	public double[] getCurveValues(int i)
	{
		return _values.get(i);
	}
}
