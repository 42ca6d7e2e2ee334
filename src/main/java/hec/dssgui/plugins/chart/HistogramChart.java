package hec.dssgui.plugins.chart;

import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.RectangularShape;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYBarPainter;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYIntervalSeries;
import org.jfree.data.xy.XYIntervalSeriesCollection;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleEdge;

/**
 * A histogram plot class
 */
public class HistogramChart extends ChartPanel {

	public static final int COUNTS = 0;
	public static final int FREQUENCIES = 1;
	public static final int NUMBER_OF_BINS = 0;
	public static final int BIN_SIZE = 1;
	public static final int nBinsDefault = 15;
	public static final double binSizeDefault = 1.0;
	/**
	 * The fixed seed gives the same sequence on every run. It is shared by all instances and both
	 * gaussianArray methods.
	 */
	private static Random _rand = new Random(100);
	private JFreeChart _chart;
	private double[] _X;
	private double[] _Y;
	private int _nbins = nBinsDefault;
	private double _binSize = binSizeDefault;
	private double _Xmin = -Float.MAX_VALUE; // single-precision lower bound
	private double _Xmax = -Float.MAX_VALUE; // single-precision bound
	private int _histogramType = COUNTS;
	private int _binType = NUMBER_OF_BINS;
	private Histogram _hist;
	private ChartPanel _cp = null;
	String _dataName = "Data";
	String _xLabel = "Value";
	String _yLabel = "";
	String _histTitle = "";
	Color color1 = new Color(140, 120, 255);
    Color color2 = color1.darker();
    private GradientPaint _gradientPaint = new GradientPaint(0, 0, color1, 0, 0, color2);
	private Color _seriesColor = _gradientPaint.getColor1();

	/**
	 * Constructor
	 * 
	 * @param hist
	 *            The histogram object to plot
	 * @param histogramType
	 *            Set to COUNTS or FREQUENCIES
	 * @param binType
	 *            Set to BIN_SIZE or NUMBER_OF_BINS
	 */
	public HistogramChart(Histogram hist, int histogramType, int binType) {
		this();
		init(hist, histogramType, binType);
	}

	/**
	 * Constructor
	 * 
	 * @param pdc
	 *            A PairedDataSetContainer containing the data to histogram
	 * @param histogramType
	 *            Set to COUNTS or FREQUENCIES
	 * @param binType
	 *            Set to BIN_SIZE or NUMBER_OF_BINS
	 */
	public HistogramChart(List<PairedDataContainer> pdc, int histogramType, int binType) {
		this();
		init(pdc, histogramType, binType);
	}

	/**
	 * Default constructor
	 */
	public HistogramChart() {
		// No chart is shown until plot() calls setChart.
		super(null);
		addMouseListener(this);
		addMouseMotionListener(this);

    addChartMouseListener(new ChartMouseListener()
    {
        public void chartMouseClicked( ChartMouseEvent event )
        {
        	try {
        	// A click on anything but a data item makes this cast or the next call fail. The empty
        	// catch turns that into a no-op.
        	XYItemEntity xyItem = (XYItemEntity)event.getEntity();
            XYDataset data = xyItem.getDataset(); 
            XYItemRenderer rend = _chart.getXYPlot().getRendererForDataset(data);
            if (rend instanceof XYBarRenderer) {
                XYBarRenderer bar = (XYBarRenderer) rend;
                // The new painter takes effect only after the first click on a bar and stays until
                // plot() installs a fresh renderer.
                bar.setBarPainter(new XYBarPainter(){
					public void paintBar(Graphics2D base, XYBarRenderer renderer,
							int row, int column, RectangularShape bar,
							RectangleEdge base2) {

						// narrow each bar slightly so adjacent bars stay separated
						double dx = 1.7;
						bar.setFrame(bar.getX(), bar.getY(), bar.getWidth() - dx, bar.getHeight());
						base.setPaint(_gradientPaint);
						base.fill(bar);
						base.draw(bar);
					}	
                	
					// Left empty so no bar shadows are drawn.
					public void paintBarShadow(Graphics2D g2, XYBarRenderer renderer,
							int row, int column, RectangularShape bar,
							RectangleEdge edge, boolean pegShadow) {
					}
                });
            	System.out.println("BAR RENDERER");
            }
            else {
            	System.out.println("UNKNOWN RENDERER");
            }
        	}
        	catch (Exception e) {}
        }

		public void chartMouseMoved(ChartMouseEvent event) {
		}
    });
	}

	/**
	 * Used by constructors to initialize the histogram based on the passed in
	 * parameters
	 * 
	 * @param pairedDataList
	 *            The list whose first PairedDataContainer or
	 *            TimeSeriesContainer holds the data to histogram
	 * @param histogramType
	 *            Set to COUNTS or FREQUENCIES
	 * @param binType
	 *            Set to BIN_SIZE or NUMBER_OF_BINS
	 */
	@SuppressWarnings("rawtypes")
	public void init(List pairedDataList, int histogramType, int binType) {
		this._histogramType = histogramType;
		this._binType = binType;
		// On a null or empty list, any previous histogram and data are kept.
		if (pairedDataList == null || pairedDataList.size() == 0) return; // this is an intended exit, not an error
		if (pairedDataList.get(0) instanceof PairedDataContainer) {
			@SuppressWarnings("unchecked")
			PairedDataContainer pdc = (PairedDataContainer) pairedDataList.get(0);
			// Only the first y curve of the first container is binned.
			this._X = pdc.xOrdinates;
			this._Y = pdc.yOrdinates[0];
		}
		else if (pairedDataList.get(0) instanceof TimeSeriesContainer) {
			TimeSeriesContainer tsc = (TimeSeriesContainer) pairedDataList.get(0);
			int[] times = tsc.times;
			_Y = tsc.values;
			// Times become the x values; only the values are binned.
			_X = new double[tsc.numberValues]; 
			for (int i=0; i<times.length; i++)
				_X[i] = (double)times[i]; 
	    	
		}
		// This path always uses the default bin count or bin size, not _nbins or _binSize.
		if (_binType == NUMBER_OF_BINS)
			this._hist = new Histogram(_Y, nBinsDefault);
		else if (_binType == BIN_SIZE)
			this._hist = new Histogram(_Y, binSizeDefault);
		_hist.printSummaryStats();
	}

	/**
	 * Prepares to draw the histogram
	 * 
	 * @param hist
	 *            The histogram object to plot
	 * @param histogramType
	 *            The type of histogram to plot (COUNTS or FREQUENCIES)
	 * @param binType
	 *            The type of bins to plot (BIN_SIZE or NUMBER_OF_BINS)
	 */
	public void init(Histogram hist, int histogramType, int binType) {
		this._histogramType = histogramType;
		this._binType = binType;
		// Resets the bin count so a later update() in NUMBER_OF_BINS mode starts from the default.
		this._nbins = nBinsDefault;
		this._hist = hist;
		_hist.printSummaryStats();
	}

	/**
	 * Change the number of bins
	 * 
	 * @param n
	 *            The number of bins
	 */
	public void setNumBins(int n) {
		this._nbins = n;
		this.update();
	}

	/**
	 * Change the bin size
	 * 
	 * @param s
	 *            The bin size
	 */
	public void setBinSize(double s) {
		this._binSize = s;
		this.update();
	}

	/**
	 * Set the histogram type (COUNTS or FREQUENCIES)
	 * 
	 * @param v
	 *            The histogram type
	 */
	public void setHistogramType(int v) {
		this._histogramType = v;
		this.update();
	}

	/**
	 * Set the bin type (NUMBER_OF_BINS or BIN_SIZE)
	 * 
	 * @param v
	 *            The bin type
	 */
	public void setBinType(int v) {
		this._binType = v;
		this.update();
	}

	/**
	 * Set the minimum value of the histogram, values below Xmin will be ignored
	 * 
	 * @param v
	 *            The minimum value
	 */
	public void setXmin(double v) {
		// Stored only; it takes effect at the next update().
		this._Xmin = v;
		return;
	}

	/**
	 * Set the maximum value of the histogram, values above Xmax will be ignored
	 * 
	 * @param v
	 *            The maximum value
	 */
	public void setXmax(double v) {
		// Stored only; it takes effect at the next update().
		this._Xmax = v;
		return;
	}
	
	/**
	 * Set the color of the series. (All series must be the same color)
	 * @param c The color to use.
	 */
	public void setSeriesColor(Color c) {
		_seriesColor = c;
		// Both the gradient and the plain color follow c. A null c throws here, before any redraw.
		_gradientPaint = new GradientPaint(0, 0, c, 0, 0, c.darker());
		update();
	}


	/**
	 * Get the histogram object
	 * 
	 * @return The histogram object
	 */
	public Histogram getHistogram() {
		return (Histogram) this._hist;
	}

	/**
	 * Get the JFreeChart object
	 * 
	 * @return The JFreeChart object
	 */
	public JFreeChart getChart() {
		return this._chart;
	}

	/**
	 * Get the ChartPanel
	 * 
	 * @return The ChartPanel
	 */
	public ChartPanel getChartPanel() {
		return this._cp;
	}

	/**
	 * Get the number of bins
	 * 
	 * @return Get the number of bins
	 */
	int getNbins() {
		return this._nbins;
	}

	/**
	 * Get the bin size
	 * 
	 * @return The bin size
	 */
	double getBinSize() {
		return this._binSize;
	}

	/**
	 * Update the histogram after changing the histogram properties
	 */
	public void update() {
		if (_binType == NUMBER_OF_BINS)
			this._hist = new Histogram(_Y, _nbins, _Xmin, _Xmax);
		else if (_binType == BIN_SIZE)
			this._hist = new Histogram(_Y, _nbins, _binSize, _Xmin, _Xmax);
		// Reads back the count the histogram actually built, so _nbins matches the bars on screen.
		this._nbins = _hist.getNumBins();
		this.plot();
	}

	/**
	 * Plot the updated histogram
	 */
	public void plot() {
		// Any type other than COUNTS is labeled as Frequency.
		if (_histogramType == COUNTS)
			_yLabel = "Counts";
		else
			_yLabel = "Frequency";
		this.plot(_histTitle, _dataName, _xLabel, _yLabel);
	}


	public Image getImage(String fileName) {
		BufferedImage img = null;
		// Names beginning with "http", which includes https, are read as URLs; anything else is
		// read as a file. A read failure is printed and null is returned.
		if (fileName.startsWith("http")) {
			URL url = null;
			try {
				url = new URL(fileName);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			try {
				img = ImageIO.read(url);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			Image curImage = null;
			File f = new File(fileName);
			try {
				img = ImageIO.read(f);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return img;
	}

	/**
	 * Plot the histogram
	 * 
	 * @param histTitle
	 *            The histogram title
	 * @param dataName
	 *            The data label (used for the legend)
	 * @param xLabel
	 *            The x-axis label
	 * @param yLabel
	 *            The y-axis label
	 */
	public void plot(String histTitle, String dataName, String xLabel, String yLabel) {
		this._histTitle = histTitle;
		this._dataName = dataName;
		this._xLabel = xLabel;
		this._yLabel = yLabel;
		IntervalXYDataset dataset = createDataset(dataName);
		// Arguments: no date axis, legend created, no tooltips, no URLs. The legend must exist
		// because it is hidden and then styled below.
		_chart = ChartFactory.createXYBarChart(_histTitle, _xLabel, false, _yLabel, dataset, PlotOrientation.VERTICAL,
				true, false, false);
		
		
		// set title and background color
		_chart.setBackgroundPaint(Color.white);
		_chart.getTitle().setFont(new Font("Arial", Font.BOLD, 22));

		// customize the plot
		XYPlot plot = (XYPlot) _chart.getPlot();

		// customize the renderer
		XYBarRenderer renderer = (XYBarRenderer) plot.getRenderer();
		renderer.setShadowVisible(false);
		// Each bar is trimmed by 5% of its interval width.
		renderer.setMargin(0.05);
		renderer.setDrawBarOutline(false);
		// Flat painter, so the gradient series paint set next is what gives bars their shading.
		renderer.setBarPainter(new StandardXYBarPainter());
		renderer.setSeriesPaint(0, _gradientPaint);

		plot.setBackgroundPaint(Color.white);
		plot.setRangeGridlinePaint(Color.lightGray);

		// white gradient background
		Color color = new Color(255, 255, 255);
		GradientPaint whitepaint = new GradientPaint(0, 0, color, 1000, 1000, color);
		_chart.setBackgroundPaint(whitepaint);

		_chart.getPlot().setBackgroundPaint(new Color(245, 245, 245));
		_chart.getPlot().setOutlinePaint(new Color(120, 120, 120));

		// turn off the legend
		_chart.getLegend().setVisible(false);

		// set the font
		plot.getLegendItems().get(0).setLabelFont(new Font("Sanserif", 10, 100));
		plot.setBackgroundAlpha(0.9f);

		_chart.setBackgroundImageAlpha(0.1f);

		// access the legend and modify some of its properties
		LegendTitle legend = _chart.getLegend();
		legend.setBorder(0.5, 0.5, 0.5, 0.5);
		legend.setMargin(3, 3, 10, 3);
		legend.setPadding(4, 7, 4, 7);
		legend.setItemFont(new Font("Palatino", Font.BOLD, 13));
		legend.setBackgroundPaint(new Color(255, 247, 247));
		_chart.getTitle().setPadding(10, 10, 10, 10);
		_chart.setBackgroundPaint(Color.white);

		Color c1 = new Color(240, 240, 240);
		// This is the last background set on the chart, so it overrides the white and gradient
		// paints above.
		_chart.setBackgroundPaint(c1);
		
		// The overlay must come after _chart is built, because plotAnalytic() reads its plot.
		if (_plotAnalytic)
			plotAnalytic();

		// show the chart in this panel
		if (_cp != null)
			remove(_cp);
		// Replaces whatever chart this panel showed before.
		setChart(_chart);
		this.setVisible(true);
	}

	/**
	 * Create the dataset for the histogram
	 * 
	 * @param dataset
	 *            The data series label
	 * @return The IntervalXYDataset
	 */
	public IntervalXYDataset createDataset(String dataset) {
		XYIntervalSeries series1 = new XYIntervalSeries(dataset);
		int n = _hist.getBinMinimums().length;
		for (int i = 0; i < n; i++) {
			double x1 = _hist.getBinMinimums()[i];
			double x2 = _hist.getBinMaximums()[i];
			double y;

			if (_histogramType == COUNTS)
				y = _hist.getCounts()[i];
			else
				y = _hist.getFrequencies()[i];
			// Each bar spans its bin's own edges, the x values that the analytic overlay uses: the x
			// value and the low x bound are both x1, so the bar runs from x1 to x2 and from 0 up to y.
			series1.add(x1, x1, x2, y, 0, y);
		}
		XYIntervalSeriesCollection collection = new XYIntervalSeriesCollection();
		collection.addSeries(series1);
		return collection;
	}

	/**
	 * Set the analytic data to overlay the histogram
	 * 
	 * @param X
	 *            double[] - X ordinates for the analytic curve
	 * @param Y
	 *            double[] - Y ordinates for the analytic curve
	 */
	public void setAnalyticData(double[] X, double[] Y) {
		// The arrays are kept as given and drawn at the next plot() only when the overlay is on.
		// _Ya must be at least as long as _Xa.
		_Xa = X;
		_Ya = Y;
		return;
	}

	private double[] _Xa;
	private double[] _Ya;
	private boolean _plotAnalytic = false;

	/**
	 * Set whether to overlay the analytic curve
	 * 
	 * @param p
	 *            boolean - if true, plot the analytic curve, if false don't
	 */
	public void setPlotAnalytic(boolean p) {
		_plotAnalytic = p;
	}

	/**
	 * determine if the analytic curve is plotting
	 * 
	 * @return boolean - true if plotting, false if not
	 */
	public boolean hasPlotAnalytic() {
		return _plotAnalytic;
	}

	public void plotAnalytic() {
		if (_Xa == null || _Ya == null)
			return;
		XYPlot plot = _chart.getXYPlot();
		XYSeries series = new XYSeries("Analytic Gaussian");
		double factor;
		if (_histogramType == COUNTS) {
			// This scales the analytic curve to the bar heights. For counts it multiplies by bin
			// size times sample count; a bin size of 0.5 with 200 values gives a factor of 100.
			// For frequencies it multiplies by bin size alone.
			factor = _hist.getBinSize() * _hist.getData().length;
		} else {
			factor = _hist.getBinSize();
		}
		for (int i = 0; i < _Xa.length; i++) {
			series.add(_Xa[i], _Ya[i] * factor);
		}
		XYSeriesCollection data = new XYSeriesCollection();
		data.addSeries(series);
		plot.setDataset(1, data);

		// The curve is mapped to range axis 0 so it shares the bars' scale. Axis 1 is created but
		// hidden, so no second scale is shown.
		plot.mapDatasetToRangeAxis(1, 0);
		ValueAxis axis2 = new NumberAxis("Secondary");
		plot.setRangeAxis(1, axis2);
		axis2.setVisible(false);
		StandardXYItemRenderer renderer2 = new StandardXYItemRenderer();
		Color color = new Color(255, 0, 0);
		renderer2.setSeriesPaint(0, color);
		plot.setRenderer(1, renderer2);
		// FORWARD draws dataset 0, the bars, first, so the red curve is painted over them.
		plot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);

	}

	/**
	 * Get random values that have a Gaussian distribution with the indicated
	 * parameters
	 * 
	 * @param n
	 *            The number of points
	 * @param mean
	 *            The mean
	 * @param standardDeviation
	 *            The standard deviation
	 * @return The Gaussian random values
	 */
	public static double[] gaussianArray(int n, double mean, double standardDeviation) {
		double[] result = new double[n];
		for (int i = 0; i < n; i++)
			result[i] = standardDeviation * _rand.nextGaussian() + mean;
		return result;
	}

	/**
	 * Get random values that have a standard Gaussian distribution
	 * 
	 * @param n
	 *            The number of points
	 * @return The Gaussian random values
	 */
	public static double[] gaussianArray(int n) {
		double[] result = new double[n];
		for (int i = 0; i < n; i++)
			result[i] = (_rand.nextGaussian());
		return result;
	}

	public static double[] analyticGaussian(double[] X) {
		double[] Y = new double[X.length];
		double A, x0, sigma;
		A = 1;
		x0 = 0;
		sigma = 1;
		for (int i = 0; i < X.length; i++) {
			// Peak value is A at x0. With the values here, x = 1 gives exp(-0.5), about 0.607.
			Y[i] = A * Math.exp(-Math.pow((X[i] - x0), 2) / (2 * Math.pow(sigma, 2)));
		}
		return Y;
	}
	public void zoomToAll(){};

}
