/*
 * Displays a histogram of a data array as a JFreeChart bar chart inside this panel, optionally
 * with a scaled analytic curve drawn over it. init takes either a ready Histogram or the first
 * container of a list; the container path also keeps its values in _Y and builds _hist. The bin,
 * type and color setters then call update, which rebuilds _hist from _Y and calls plot. plot turns
 * the bins into an interval dataset, builds and styles a new chart, adds the overlay when enabled,
 * and installs the chart on this panel. Static helpers produce random and analytic Gaussian
 * samples for the overlay.
 */
package hec.plugins.dssvue.chart;

import hec.dssgui.plugins.chart.Histogram;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.geom.RectangularShape;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.ChartEntity;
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

public class HistogramChart extends ChartPanel {

    private static final Logger logger = Logger.getLogger(HistogramChart.class.getName());

    /**
     * Selects whether bar heights come from the histogram's counts or its frequencies;
     * createDataset, plotAnalytic and the y-axis label all branch on it.
     */
    public static final int COUNTS = 0;
    public static final int FREQUENCIES = 1;

    // Bin types
    public static final int NUMBER_OF_BINS = 0;
    public static final int BIN_SIZE = 1;

    // Default number of bins.
    public static final int nBinsDefault = 15;

    // Default bin size.
    public static final double binSizeDefault = 1.0;

    /**
     * Shared by both gaussianArray overloads and seeded with 100, so a fresh JVM yields the same
     * sample sequence on each run.
     */
    private static Random _rand = new Random(100);
    private JFreeChart _chart;
    private double[] _X;	// domain values
    private double[] _Y;	// range values
    private int _nbins = nBinsDefault;
    private double _binSize = binSizeDefault;
    /**
     * Both limits start at the same value, -Float.MAX_VALUE; update passes them to Histogram, and
     * setXmin and setXmax only take effect on the next update.
     */
    private double _Xmin = -Float.MAX_VALUE;
    private double _Xmax = -Float.MAX_VALUE;
    private int _histogramType = COUNTS;
    private int _binType = NUMBER_OF_BINS;
    private Histogram _hist;
    private ChartPanel _cp = null;
    String _dataName  = "Data";
    String _xLabel    = "Value";
    String _yLabel    = "";
    String _histTitle = "";

    Color color1 = new Color(140,120,255);
    Color color2 = color1.darker();
    /**
     * Paint for series 0 in plot and for the custom painter installed on a click; setSeriesColor
     * replaces it.
     */
    private GradientPaint _gradientPaint = new GradientPaint(0, 0, color1, 0, 0, color2);

    private boolean _plotAnalytic = false;
    /**
     * Analytic overlay points, set by setAnalyticData and drawn by plotAnalytic only when
     * _plotAnalytic is true; they are read pairwise by index, so _Ya must be at least as long as
     * _Xa.
     */
    private double[] _Xa;
    private double[] _Ya;

    private Color _seriesColor = _gradientPaint.getColor1();

    public HistogramChart( ) {
        // Starts with no chart; plot supplies one through setChart.
        super(null);
        addMouseListener(this);
        addMouseMotionListener(this);
        // A click on a bar item swaps the bar painter for one that narrows each bar by 1.7 units,
        // fills it with the current gradient and draws no shadow. A click on anything that is not
        // an XYItemEntity makes the cast throw, and that exception is caught and ignored.
        addChartMouseListener( new ChartMouseListener() {
            @Override
            public void chartMouseClicked(ChartMouseEvent e) {
               try{
                    ChartEntity entity = e.getEntity();
                    XYItemEntity xyentity = (XYItemEntity) entity;
                    XYDataset xydataset = xyentity.getDataset();
                    XYPlot _plot = _chart.getXYPlot();
                    XYItemRenderer renderer = _plot.getRendererForDataset(xydataset);
                    if (renderer instanceof XYBarRenderer){
                        XYBarRenderer barRenderer = (XYBarRenderer)renderer;

                        // manipulate the x-coords of the drawn rectangle
                        XYBarPainter painter = new XYBarPainter(){
                            @Override
                            public void paintBar(Graphics2D g2, XYBarRenderer renderer, int row, int col,
                                        RectangularShape bar, RectangleEdge base){
                                double newWidth = bar.getWidth() - 1.7;
                                bar.setFrame(bar.getX(), bar.getY(), newWidth, bar.getHeight() );
                           g2.setPaint(_gradientPaint);
                         g2.fill(bar);
                         g2.draw(bar);
                            }
                            @Override
                            public void paintBarShadow(Graphics2D g2, XYBarRenderer renderer, int row, int col,
                                        RectangularShape bar, RectangleEdge base, boolean shadow){

                            }
                        };
                        barRenderer.setBarPainter(painter);
                        System.out.println("BAR RENDERER");
                    } else {
                        System.out.println("UNKNOWN RENDERER");
                    }
                }catch(Exception e1){
                }
            }
            @Override
            public void chartMouseMoved(ChartMouseEvent e) {
            }
        });
    }

    public HistogramChart( Histogram hist, int histType, int binType ) {
        this();
        init(hist, histType, binType);
    }

    public HistogramChart( List<PairedDataContainer> pdContainers, int histType, int binType ) {
        this();
        init(pdContainers, histType, binType);
    }

    public void init(List containers, int histType, int binType) {
        init(containers, histType, binType, 0);
    }

    /**
     * curve picks which y curve of a paired-data container to use: -1 concatenates all curves, and
     * an index beyond the available curves leaves _Y as it was. For time series the curve argument
     * is ignored and the times are widened to doubles in _X. The new histogram uses the default
     * bin count or size, not _nbins or _binSize.
     */
    public void init(List containers, int histType, int binType, int curve) {
        _histogramType = histType;
        _binType = binType;

        if (containers == null || containers.isEmpty())
            return;
        Object first = containers.get(0);
        if (first instanceof PairedDataContainer) {
            PairedDataContainer pdc = new PairedDataContainer();
            ((PairedDataContainer)first).clone(pdc);

            _X = pdc.xOrdinates;

            // Values exactly equal to -Float.MAX_VALUE in the clone's curves become NaN before
            // they reach _Y.
            replaceYOrdinateValue( pdc, -Float.MAX_VALUE, Double.NaN);
            
            if ( null == pdc.yOrdinates || pdc.yOrdinates.length == 0) {
                logger.log(Level.WARNING, "HistogramChart cannot be initialized from a PairedDataContainer with a null or zero-sized yOrdinates array." +
                        "{0}", pdc);
                _Y = null;
            } else {
                if (curve == -1) {
                    // concatenate all curves of yOrdinates.
                    _Y = new double[pdc.numberCurves * pdc.numberOrdinates];
                    for (int i = 0; i < pdc.numberCurves; ++i)
                        System.arraycopy(pdc.yOrdinates[i], 0, _Y, i * pdc.numberOrdinates, pdc.numberOrdinates);
                } else {
                    if (curve < pdc.yOrdinates.length)
                        _Y = pdc.yOrdinates[curve];
                }

            }
        } else if (first instanceof TimeSeriesContainer) {
            TimeSeriesContainer tsc = (TimeSeriesContainer)first;

            int[] Xint = tsc.times;
            _Y = tsc.values;
            _X = new double[tsc.numberValues];
            for (int i = 0; i < Xint.length; ++i)
                _X[i] = (double)Xint[i];
        }

        // A bin type other than the two constants leaves _hist unchanged.
        if (_binType == NUMBER_OF_BINS) {
            _hist = new Histogram(_Y, nBinsDefault);
        } else if (_binType == BIN_SIZE) {
            _hist = new Histogram(_Y, binSizeDefault);
        }

        _hist.printSummaryStats();

        return;
    }

    /**
     * Adopts a ready histogram and resets _nbins to the default; _Y is left as it was, and a later
     * update rebuilds from _Y.
     */
    public void init(Histogram hist, int histType, int binType) {
        _histogramType = histType;
        _binType = binType;
        _nbins = nBinsDefault;
        _hist = hist;
        _hist.printSummaryStats();
    }

    /**
     * Each of these four setters stores its value and calls update, which rebuilds both the
     * histogram and the chart.
     */
    public void setNumBins( int nbins ) {
        _nbins = nbins;
        update();
    }

    public void setBinSize( double binSize) {
        _binSize = binSize;
        update();
    }

    public void setHistogramType( int type ) { // COUNTS or FREQUENCIES
        _histogramType = type;
        update();
    }

    public void setBinType( int type ) { // # BINS or BIN SIZE
        _binType = type;
        update();
    }

    /**
     * Unlike the bin setters, this only stores the limit; the next update passes it to Histogram.
     */
    public void setXmin( double xmin ) {
        _Xmin = xmin;
    }

    public void setXmax( double xmax ) {
        _Xmax = xmax;
    }

    public void setSeriesColor( Color c) {
        _seriesColor = c;
        // Both gradient points sit at the origin; the end colour is a darker shade of c.
        _gradientPaint = new GradientPaint(0, 0, c, 0, 0, c.darker());
        update();
    }


    public Histogram getHistogram( ) {
        return _hist;
    }
    public JFreeChart getChart( ){
        return _chart;
    }
    public ChartPanel getChartPanel( ){
        return _cp;
    }
    /**
     * Package-private accessors; after an update, _nbins holds the histogram's own bin count.
     */
    int getNumBins( ) {
        return _nbins;
    }
    double getBinSize( ) {
        return _binSize;
    }

    public void update( ) {
        // Bin-count mode passes _nbins; bin-size mode passes both _nbins and _binSize to the other
        // constructor.
        if (_binType == NUMBER_OF_BINS) {
            _hist = new Histogram(_Y, _nbins, _Xmin, _Xmax);
        } else if (_binType == BIN_SIZE) {
            _hist = new Histogram(_Y, _nbins, _binSize, _Xmin, _Xmax);
        }

        // Reads the count back from the histogram, so in bin-size mode _nbins follows whatever
        // count the histogram derived from _binSize and the limits.
        _nbins = _hist.getNumBins();
        plot( );
    }

    public void plot( ) {
        // Any type other than COUNTS is labelled as frequency, matching createDataset, which uses
        // frequencies for any non-COUNTS value.
        if (_histogramType == COUNTS)
            _yLabel = "Counts";
        else
            _yLabel = "Frequency";
        plot(_histTitle, _dataName, _xLabel, _yLabel);
    }

    /**
     * Paths starting with http are read as URLs and everything else as local files; a read failure
     * is logged at WARNING and null is returned. ImageIO.read also returns null when no reader
     * recognises the format.
     */
    public Image getImage( String filePath) {
        BufferedImage image = null;
        if (filePath != null && filePath.startsWith("http")) {
            URL url = null;
            try {
                url = new URL(filePath);
                image = ImageIO.read(url);
            } catch (MalformedURLException e) {
                Logger.getLogger(HistogramChart.class.getName()).log(Level.WARNING, null, e);
            } catch (IOException ex) {
                Logger.getLogger(HistogramChart.class.getName()).log(Level.WARNING, null, ex);
            }
        } else {
            File imFile = new File(filePath);
            try {
                image = ImageIO.read(imFile);
            } catch (IOException e) {
                Logger.getLogger(HistogramChart.class.getName()).log(Level.WARNING, null, e);
            }
        }
        return image;
    }

    /**
     * Stores the labels so later update calls reuse them, then builds a fresh chart on every call:
     * bar dataset, styling, optional overlay, and finally setChart, which installs it on this
     * panel.
     */
    public void plot( String histTitle, String dataName, String xLabel, String yLabel) {
        _histTitle = histTitle;
        _dataName  = dataName;
        _xLabel    = xLabel;
        _yLabel    = yLabel;
        IntervalXYDataset dataset = createDataset(dataName);

        // Arguments: no date axis, legend created, no tooltips and no URLs.
        _chart = ChartFactory.createXYBarChart(_histTitle, _xLabel, false, _yLabel,
                dataset, PlotOrientation.VERTICAL, true, false, false);

        _chart.setBackgroundPaint(Color.white);
        _chart.getTitle().setFont(new Font("Arial",Font.BOLD,22));
        XYPlot plot = (XYPlot) _chart.getPlot();
        XYBarRenderer br = (XYBarRenderer)plot.getRenderer();
        br.setShadowVisible(false);
        br.setMargin(0.05);
        br.setDrawBarOutline(false);
        br.setBarPainter(new StandardXYBarPainter());
        br.setSeriesPaint(0, _gradientPaint);

        plot.setBackgroundPaint(Color.white);
        plot.setRangeGridlinePaint(Color.lightGray);
        
        Color white = new Color(255,255,255);
        Paint p = new GradientPaint(0, 0, white, 1000, 1000, white);
        // The chart background is assigned several times; the final value, light gray
        // (240,240,240), is the one in effect.
        _chart.setBackgroundPaint(p);
        _chart.getPlot().setBackgroundPaint(new Color(245, 245, 245));
        _chart.getPlot().setOutlinePaint(new Color(120, 120, 120));
        // The legend is created by createXYBarChart and then hidden, so its styling below only
        // matters if it is made visible again.
        _chart.getLegend().setVisible(false);

        // get(0) needs at least one legend item; createDataset always adds one series, so one item
        // exists.
        LegendItem ppp = plot.getLegendItems().get(0);
        ppp.setLabelFont(new Font("Sanserif", 10, 100));
        plot.setBackgroundAlpha(0.9f);
        _chart.setBackgroundImageAlpha(0.1f);
        LegendTitle legend = _chart.getLegend();
        legend.setBorder(0.5, 0.5, 0.5, 0.5);
        legend.setMargin(3, 3, 10, 3);
        legend.setPadding(4, 7, 4, 7);
        Font labelFont = new Font("Palatino", Font.BOLD, 13);
        legend.setItemFont(labelFont);
        legend.setBackgroundPaint(new Color(255, 247, 247));

        _chart.getTitle().setPadding(10, 10, 10, 10);
        _chart.setBackgroundPaint(Color.white);

        Color bColor = new Color(240, 240, 240);
        _chart.setBackgroundPaint(bColor);

        // The overlay goes on the new chart after styling, since each plot call discards the
        // previous chart along with its datasets.
        if (_plotAnalytic) {
            plotAnalytic();
        }

        if (_cp != null) {
            remove(_cp);    // remove old panel
        }
        setChart(_chart);
        setVisible(true);
    }

    /**
     * The parameter only names the series. Each bin becomes one interval item, with x spanning the
     * bin minimum to maximum and y spanning 0 to the count or frequency. Example: a bin [2,3]
     * holding 4 values in COUNTS mode gives add(2, 2, 3, 4, 0, 4).
     */
    public IntervalXYDataset createDataset( String histTitle ) {
        XYIntervalSeries series1 = new XYIntervalSeries(histTitle);
        // Every bar spans its bin's own edges, the x values that the analytic overlay uses.
        int npts = _hist.getBinMinimums().length;
        for (int i=0; i<npts; ++i) {
            double x1 = _hist.getBinMinimums()[i];
            double x2 = _hist.getBinMaximums()[i];
            double y;
            if (_histogramType == COUNTS) {
                y = (double)_hist.getCounts()[i];
            } else {
                y = _hist.getFrequencies()[i];
            }
            series1.add(x1, x1, x2, y, 0., y);
        }
        XYIntervalSeriesCollection dataset = new XYIntervalSeriesCollection();
        dataset.addSeries(series1);
        return dataset;
    }

    public void setAnalyticData(double[] Xa, double[] Ya) {
        _Xa = Xa;
        _Ya = Ya;
    }

    public void setPlotAnalytic( boolean plotA ) {
        _plotAnalytic = plotA;
    }

    public boolean hasPlotAnalytic() {
        return _plotAnalytic;
    }

    /**
     * Overlays the analytic curve, scaled to the histogram, as a second
     * dataset drawn with a line renderer.
     */
    public void plotAnalytic() {
        // Only plot the Analytic data if it has been set.
        if ( _Xa != null && _Ya != null) {
            // Reads _chart, so plot must already have built a chart.
            XYPlot plot = _chart.getXYPlot();

            // ex: a gaussian curve
            XYSeries series = new XYSeries( "Analytic Gaussian" );
            // Scales the curve to the bar heights: in COUNTS mode by bin size times the number of
            // data values, otherwise by bin size alone. Example: a curve value of 0.4 with bin
            // size 0.5 and 200 values plots at 0.4*0.5*200 = 40.
            double factor;
            if (_histogramType == COUNTS) {
                factor = _hist.getBinSize() * _hist.getData().length;
            } else {
                factor = _hist.getBinSize();
            }
            for (int i=0; i<_Xa.length; ++i) {
                series.add (_Xa[i], _Ya[i]*factor);
            }

            XYSeriesCollection dataset2 = new XYSeriesCollection( );
            dataset2.addSeries(series);
        
            // Dataset 1 shares range axis 0 with the bars, so both use one scale; the hidden axis
            // at index 1 is registered but no dataset is mapped to it.
            plot.setDataset(1, dataset2);
            plot.mapDatasetToRangeAxis(1, 0);  // 2nd dataset to 1st y-axis
            ValueAxis axis2 = new NumberAxis("Secondary");
            plot.setRangeAxis(1, axis2);
            axis2.setVisible(false);
        
            StandardXYItemRenderer renderer2 = new StandardXYItemRenderer();
            Color lineColor = new Color(255,0,0);
            renderer2.setSeriesPaint(0, lineColor);
            plot.setRenderer(1, renderer2);
            // FORWARD draws dataset 0 first, so the red line lies on top of the bars.
            plot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
        }

    }

    /**
     * Each sample is (g + shift) * scale for a standard normal g from _rand; for example, g = 0.5,
     * shift 2 and scale 3 give 7.5.
     */
    public static double[] gaussianArray(int npts, double shift, double scale) {
        double[] X1 = new double[npts];
    
        for (int i = 0; i <npts; i++) {
            X1[i] = (_rand.nextGaussian() + shift)*scale;
        }
        return X1;
    }

    /**
     * Standard normal samples from the same seeded generator, so calls to either overload advance
     * one shared sequence.
     */
    public static double[] gaussianArray(int npts) {
        double[] X1 = new double[npts];
    
        for (int i = 0; i <npts; i++) {
            X1[i] = _rand.nextGaussian();
        }
        return X1;
    }

    /**
     * Evaluates a*exp(-(x-b)^2/(2c^2)) with a=1, b=0, c=1, i.e. exp(-x^2/2): it peaks at 1 for x=0
     * and is about 0.607 at x=1, and the result is not divided by sqrt(2*pi).
     */
    public static double[] analyticGaussian(double[] X) {
        double[] Y = new double[X.length];
        double a = 1.;
        double b = 0;
        double c = 1.;
        for (int i=0; i<X.length; ++i) {
            double x = X[i];
            double U = Math.pow(x-b, 2.);
            double L = 2. * Math.pow(c, 2.);
            Y[i] = a*Math.exp(-U/L);
        }
        return Y;
    }

    public void zoomToAll() {
    }

    /**
     * Replaces, in place and by exact equality, every entry of every curve of pdc that equals
     * query; a null container or an empty curve array is skipped. Because the comparison uses ==,
     * a NaN query would match nothing.
     */
    private void replaceYOrdinateValue( final PairedDataContainer pdc
                                       ,final double query
                                       ,final double replacement )
    {

        if ( null != pdc && null != pdc.yOrdinates && pdc.yOrdinates.length > 0) {
            for ( int j = 0; j < pdc.yOrdinates.length; j++) {
                double[] yOrdinate = pdc.yOrdinates[j];
                for ( int k = 0; k < yOrdinate.length; k++ ) {
                    double d = yOrdinate[k];
                    if ( query == d ) {
                        yOrdinate[k] = replacement;
                    }
                }
            }
        }
    }

}
