/*
 * Shows a pie chart of several time series at one chosen time, with one section per series that
 * has a valid value then. The constructor gathers the sorted distinct times of all series into
 * _times and timeStrings. The caller sets selectedIndex, with selectedDate as the title, and calls
 * create(). create() rebuilds the dataset through getData(), sorts it, and replaces the panel's
 * chart. The legend and label methods act on the last chart made, and the label settings are
 * applied again on the next create().
 */
package hec.dssgui.plugins.chart;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.text.AttributedString;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.PieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.util.SortOrder;

/**
 * A pie chart of the values of several time series at one time: one section per series, named
 * by its location and parameter. The panel shows the chart last made by create().
 */
public class PieChart extends JPanel
{
	/** The times of all series, as shown in the date list */
	public String[] timeStrings;
	/** The index in timeStrings of the time shown */
	public int selectedIndex = 0;
	/**
	 * The title of the next chart; it is set apart from selectedIndex, so a caller keeps the two
	 * in step.
	 */
	public String selectedDate;
	/**
	 * The plot's foreground alpha, applied at each create().
	 */
	public float chartTransparency = 1.0f;
	public boolean SHOW_LEGEND;
	/**
	 * Set true once a chart has been made.
	 */
	public boolean CHART_CREATED = false;
	public boolean SectionNameLabels = true;
	public boolean SectionUnitLabels = false;
	public boolean SectionPercentLabels = false;

	/**
	 * Values not above this are treated as missing and left out of the chart.
	 */
	private static final double MISSING = -3.402823466E38;

	private List _tsList;
	/**
	 * The sorted distinct times of all the series, aligned with timeStrings.
	 */
	private int[] _times;
	private int _dimension = ChartParams.D2;
	private int _sortType = ChartParams.BY_NAME;
	private int _sortOrder = ChartParams.ASCENDING;
	private DefaultPieDataset _dataset = new DefaultPieDataset();
	private Map<String, String> _units = new HashMap<String, String>();
	private JFreeChart _chart;
	private boolean _labelsOn = true;

	/** @param tsList the time series (TimeSeriesContainer) to chart */
	public PieChart(List tsList, boolean showLegend)
	{
		super(new BorderLayout());
		_tsList = tsList;
		SHOW_LEGEND = showLegend;
		// The TreeSet sorts the times and drops duplicates; for example, series times {10, 20} and
		// {20, 30} give {10, 20, 30}.
		TreeSet<Integer> times = new TreeSet<Integer>();
		for (int i=0; i<tsList.size(); i++)
		{
			TimeSeriesContainer tsc = (TimeSeriesContainer)tsList.get(i);
			for (int j=0; tsc.times != null && j<tsc.times.length; j++)
				times.add(tsc.times[j]);
		}
		_times = new int[times.size()];
		timeStrings = new String[times.size()];
		int k = 0;
		for (Integer t : times)
		{
			_times[k] = t;
			timeStrings[k++] = new HecTime(t).dateAndTime(4);
		}
		if (timeStrings.length > 0)
			selectedDate = timeStrings[0];
		// The first dataset is for index 0, the earliest time, or stays empty when no series has
		// times.
		getData();
	}

	/** Fills the sections with each series' value at the selected time (missing values left out) */
	public void getData()
	{
		// The dataset is replaced rather than cleared, so a chart made earlier keeps its own data;
		// an index out of range leaves it empty.
		_dataset = new DefaultPieDataset();
		_units.clear();
		if (selectedIndex < 0 || selectedIndex >= _times.length)
			return;
		int time = _times[selectedIndex];
		for (int i=0; i<_tsList.size(); i++)
		{
			TimeSeriesContainer tsc = (TimeSeriesContainer)_tsList.get(i);
			// Only the first entry at the selected time counts; the loop stops there even when
			// that value is missing.
			for (int j=0; tsc.times != null && j<tsc.times.length; j++)
			{
				if (tsc.times[j] != time)
					continue;
				if (tsc.values[j] > MISSING && !Double.isNaN(tsc.values[j]))
				{
					String name = sectionName(tsc, i);
					_dataset.setValue(name, tsc.values[j]);
					_units.put(name, tsc.units == null ? "" : tsc.units);
				}
				break;
			}
		}
	}

	private String sectionName(TimeSeriesContainer tsc, int index)
	{
		DSSPathname path = new DSSPathname(tsc.fullName);
		String name = path.bPart() + " " + path.cPart();
		// A repeated location and parameter gets the 1-based list index; for example, a second
		// "LOC FLOW" at index 1 becomes "LOC FLOW (2)".
		if (_dataset.getIndex(name) >= 0)
			name = name + " (" + (index + 1) + ")";
		return name;
	}

	public DefaultPieDataset getDataset()
	{
		return _dataset;
	}

	/** @param dimension ChartParams.D2 or D3 */
	public void setDimension(int dimension)
	{
		_dimension = dimension;
	}

	public int getDimension()
	{
		return _dimension;
	}

	/** @param sortType ChartParams.BY_NAME, BY_VALUE or UNSORTED */
	public void setSortType(int sortType)
	{
		_sortType = sortType;
	}

	/** @param sortOrder ChartParams.ASCENDING or DESCENDING */
	public void setSortOrder(int sortOrder)
	{
		_sortOrder = sortOrder;
	}

	/** Makes the chart of the selected time, sorted as set, and shows it in the panel */
	public JFreeChart create()
	{
		// The data is read again first, so a changed selectedIndex is picked up.
		getData();
		SortOrder order = _sortOrder == ChartParams.DESCENDING ? SortOrder.DESCENDING : SortOrder.ASCENDING;
		// Any other sort type keeps the series' list order.
		if (_sortType == ChartParams.BY_NAME)
			_dataset.sortByKeys(order);
		else if (_sortType == ChartParams.BY_VALUE)
			_dataset.sortByValues(order);
		String title = selectedDate == null ? "" : selectedDate;
		if (_dimension == ChartParams.D3)
			_chart = ChartFactory.createPieChart3D(title, _dataset, SHOW_LEGEND, true, false);
		else
			_chart = ChartFactory.createPieChart(title, _dataset, SHOW_LEGEND, true, false);
		_chart.getPlot().setForegroundAlpha(chartTransparency);
		// The previous chart panel is dropped, so the panel shows only the newest chart.
		removeAll();
		setLayout(new BorderLayout());
		add(new ChartPanel(_chart), BorderLayout.CENTER);
		revalidate();
		repaint();
		CHART_CREATED = true;
		// The labels are set after the chart exists, because plot() is null before that.
		if (_labelsOn)
			formatSectionLabels();
		else
			sectionLabelsOff();
		return _chart;
	}

	private PiePlot plot()
	{
		return _chart == null ? null : (PiePlot)_chart.getPlot();
	}

	public void legendOn()
	{
		// A chart made without a legend has none, so this does nothing until create() runs again
		// with SHOW_LEGEND set.
		if (_chart != null && _chart.getLegend() != null)
			_chart.getLegend().setVisible(true);
	}

	public void legendOff()
	{
		if (_chart != null && _chart.getLegend() != null)
			_chart.getLegend().setVisible(false);
	}

	public void sectionLabelsOn()
	{
		// The choice is kept in _labelsOn, so create() applies it to later charts too.
		_labelsOn = true;
		formatSectionLabels();
	}

	public void sectionLabelsOff()
	{
		_labelsOn = false;
		if (plot() != null)
			plot().setLabelGenerator(null);
	}

	/** Labels each section with its name, units and percent of the total, as set */
	public void formatSectionLabels()
	{
		if (plot() == null || !_labelsOn)
			return;
		plot().setLabelGenerator(new PieSectionLabelGenerator()
		{
			public String generateSectionLabel(PieDataset dataset, Comparable key)
			{
				Number value = dataset.getValue(key);
				double total = 0.0;
				// The total is summed on each call over all non-null section values.
				for (int i=0; i<dataset.getItemCount(); i++)
					if (dataset.getValue(i) != null)
						total += dataset.getValue(i).doubleValue();
				StringBuilder label = new StringBuilder();
				if (SectionNameLabels)
					label.append(key);
				if (SectionUnitLabels && value != null)
					label.append(label.length() > 0 ? " " : "").append(value).append(" ").append(_units.get(key));
				if (SectionPercentLabels && value != null && total != 0.0)
					label.append(label.length() > 0 ? " " : "").append(NumberFormat.getPercentInstance().format(value.doubleValue() / total));
				// With every part switched off, the label is null and no text is given for the
				// section.
				return label.length() == 0 ? null : label.toString();
			}

			public AttributedString generateAttributedSectionLabel(PieDataset dataset, Comparable key)
			{
				return null;
			}
		});
	}
}
