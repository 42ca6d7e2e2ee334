/*
 * Shows one continuous distribution as two stacked plots, its PDF above its CDF. Each call to
 * updatePlots clears and reconfigures both panels through configurePlotPanel. It then samples an
 * unclipped copy of the distribution into an "Original" series and, when clipping is active,
 * samples the distribution itself into a "Clipped" series. Both plots get the same blue/red line
 * properties. The parameter id held in _paramId sets the x-axis label and units, and it takes
 * effect only at the next updatePlots call.
 */
package hec.rss.plugins.montecarlo.client;

import hec.data.Parameter;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.G2dPanelProp;
import hec.gfx2d.G2dPlotProp;
import hec.gfx2d.HotPlotDefaults;
import hec.gfx2d.PlotDefaults;
import hec.gfx2d.PlotDefaultsManager;
import hec.gfx2d.SimplePairedValuesData;
import hec.rss.plugins.montecarlo.model.SeasonalContinuousDistribution;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import rma.stats.ClipDist;
import rma.stats.ContDist;
import rma.stats.EmpiricalClipDist;
import rma.stats.EmpiricalDist;
import rma.swing.RmaInsets;
import rma.swing.RmaJPanel;

/**
 * JPanel which will display a PDF and a CDF plot of a continuous
 * distribution.
 *
 */
public class DistPlotPanel extends RmaJPanel
{

    private final static long serialVersionUID = 1233246850922728229L;
    /**
     * Sample count for distributions that are not empirical: with 50 points the probability step
     * is 0.02, giving CDF levels 0.01, 0.03, … 0.99.
     */
    private static int NUM_POINTS = 50;

    private hec.gfx2d.G2dPanel _pdfPlot;
    private hec.gfx2d.G2dPanel _cdfPlot;
    /**
     * Defaults to elevation and is read on each update for the axis label and for the x units of
     * every series.
     */
    private int _paramId = Parameter.PARAMID_ELEV;

    /**
     * Constructor.
     */
    public DistPlotPanel()
    {
        // The GridBagLayout must be installed before buildPanel, because that method adds both
        // plots with GridBagConstraints.
        super(new GridBagLayout());
        buildPanel();
        addListeners();
    }

    private void buildPanel()
    {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = RmaInsets.INSETS0000;

        _pdfPlot = new G2dPanel();
        gbc = new GridBagConstraints();
        // PDF plot goes in row 0; the CDF plot below uses row 1 with the same weights, so the two
        // split the height evenly and both stretch to fill.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.BOTH;
        add(_pdfPlot, gbc);

        _cdfPlot = new G2dPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.BOTH;
        add(_cdfPlot, gbc);
    }
    
    private void addListeners()
    {
    }
    
    /**
     * Sets the parameter id for the plot.
     */
    public void setParamId(int paramId)
    {
        // Nothing is redrawn here; the new id shows up only when updatePlots runs again.
        _paramId = paramId;
    }

    void configurePlotPanel(G2dPanel panel,  String yAxisName)
    {
        // The global plot defaults are swapped for HotPlotDefaults only while this panel is
        // configured, then put back after configurePanel, so plots built elsewhere keep the
        // previous defaults.
        PlotDefaults oldDefaults = PlotDefaultsManager.getDefaults();
        PlotDefaultsManager.setDefaults(new HotPlotDefaults());
        G2dPanelProp prop = new G2dPanelProp();

        prop.hasTitle =false;
        prop.hasToolbar = false;
        prop.hasLegend = false;

        G2dPlotProp plotprop = new G2dPlotProp();

        plotprop.hasXScroll = false;
        plotprop.hasYScroll = false;

        String paramString = Parameter.getParamString(_paramId);
        // The " (%S)" suffix is added to every label except when the parameter string itself is
        // "%".
        plotprop.x1AxisProp.label = paramString + 
            (paramString.equals("%") ? "" : " (%S)");
        plotprop.x1AxisProp.name = paramString;
        plotprop.y1AxisProp.name = yAxisName;
        plotprop.y1AxisProp.isReversed = false;

        prop.addPlotProp(plotprop);

        panel.configurePanel(prop);
        PlotDefaultsManager.setDefaults(oldDefaults);
    }

    /**
     * Causes plots to be updated.
     */
    public void updatePlots(ContDist dist)
    {

        //  Re-initialize the graphics
        _pdfPlot.clearPanel();
        // Both plots are reset before the null check, so a null distribution leaves two empty,
        // configured plots.
        configurePlotPanel(_pdfPlot,"PDF");

        _cdfPlot.clearPanel();
        configurePlotPanel(_cdfPlot,"CDF");


        //  If there is no Distribution selected, exit the method.
        if(dist ==null)
        {
            return;
        }

        Vector<SimplePairedValuesData> cdfData = new Vector<SimplePairedValuesData>();
        Vector<SimplePairedValuesData> pdfData = new Vector<SimplePairedValuesData>();
        Vector<G2dLineProperties> lineProps = new Vector<G2dLineProperties>();
 
        ContDist unclipDist = null;

        // If the dist being sent in has been clipped, we want to show the unclipped
        // distribution as well.  (also the clipped distribution.
        if((dist instanceof ClipDist) && 
           (! ((dist instanceof SeasonalContinuousDistribution) &&
               (dist.getType().contains("Empirical") || dist.getType().contains("Discrete")))))
        {
            
            // Call the clone method to create a copy.
            ClipDist unclippedDist = (ClipDist)((ClipDist)dist).clone();
            
            // By mucking with the clip data, we are modifing the copy, not the original.
            unclippedDist.getClipData().setMinClip(false);
            // With both clip flags cleared, the copy describes the full unclipped distribution
            // used for the "Original" curves.
            unclippedDist.getClipData().setMaxClip(false);
            unclipDist = (ContDist)((ContDist)unclippedDist).clone();
        }
        else
        {
            // Otherwise, just clone it.
            unclipDist = (ContDist)((ContDist)dist).clone();
        }
        


        double[] unclipCdfYArray = null;
        double[] unclipPdfYArray = null;
        double[] unclipXArray = null;

        // The three-point sampling covers plain empirical distributions and seasonal ones wrapping
        // an empirical; the seasonal case is unwrapped with getDist so its values can be read.
        if((unclipDist instanceof EmpiricalDist) ||
            ((unclipDist instanceof SeasonalContinuousDistribution) &&
            (unclipDist.getType().contains("Empirical"))))
        {
            EmpiricalDist empDist;
            
            if(unclipDist instanceof SeasonalContinuousDistribution)
            {
                empDist = (EmpiricalDist)((SeasonalContinuousDistribution)unclipDist).getDist();
            }
            else
            {
                empDist = (EmpiricalDist) unclipDist;
            }
            
            double[] values = empDist.getValues();
            int size = values.length;
            
            // Each data value yields three x points just below, at and just above it, so CDF steps
            // and PDF spikes draw as near-vertical segments; for value 10 the points are
            // 9.99999999999, 10 and 10.00000000001.
            unclipXArray = new double[size*3];
            unclipCdfYArray = new double[size*3];
            unclipPdfYArray = new double[size*3];

            for(int i=0; i<size; i++)
            {
                double value = values[i];
                unclipXArray[3*i] = value * 0.999999999999;
                unclipXArray[3*i+1] = value;
                unclipXArray[3*i+2] = value * 1.000000000001;

                unclipCdfYArray[3*i] = empDist.getCDF(unclipXArray[3*i]);
                unclipCdfYArray[3*i+1] = empDist.getCDF(unclipXArray[3*i+1]);
                unclipCdfYArray[3*i+2] = empDist.getCDF(unclipXArray[3*i+2]);

                unclipPdfYArray[3*i] = empDist.getPDF(unclipXArray[3*i]);
                unclipPdfYArray[3*i+1] = empDist.getPDF(unclipXArray[3*i+1]);
                unclipPdfYArray[3*i+2] = empDist.getPDF(unclipXArray[3*i+2]);
            }

        }
        // Else, the distribution is not an empirical.  Use the invCDF function
        // to generate the x array.
        else
        {
            unclipXArray = new double[NUM_POINTS];
            unclipCdfYArray = new double[NUM_POINTS];
            unclipPdfYArray = new double[NUM_POINTS];

            // Probabilities are taken at bin midpoints, never 0 or 1, where invCDF of an unbounded
            // distribution gives infinite x; i = 0 gives 0.01 and i = 49 gives 0.99.
            double dx = (1.0)/NUM_POINTS;

            for(int i=0; i<NUM_POINTS; i++)
            {
                unclipCdfYArray[i] = (i+.5)*dx;
                unclipXArray[i] = unclipDist.invCDF(unclipCdfYArray[i]);
                unclipPdfYArray[i] = unclipDist.getPDF(unclipXArray[i]);
            }
        }


        // Plot values are cleaned so the axes stay finite: CDF values are clamped to [0, 1], and
        // PDF values that are +infinity, NaN or negative are set to 0. Negative infinity is
        // covered by the negative check.
        for(int i=0; i<unclipCdfYArray.length; i++)
        {
            if(unclipCdfYArray[i] > 1.0)
            {
                unclipCdfYArray[i] = 1.0;
            }
            if(unclipCdfYArray[i] < 0.0)
            {
                unclipCdfYArray[i] = 0.0;
            }
            if(unclipPdfYArray[i] == Double.POSITIVE_INFINITY)
            {
                unclipPdfYArray[i] = 0.0;
            }
            
            if (java.lang.Double.isNaN(unclipPdfYArray[i]))
            {
                unclipPdfYArray[i] = 0.0;
            }

            if(unclipPdfYArray[i] < 0.0)
            {
                unclipPdfYArray[i] = 0.0;
            }
        }


        //  Create a SimplePairedValuesData object for the CDF.
        SimplePairedValuesData cdfSimpleData = new SimplePairedValuesData();
        // The CDF and PDF series share this same x array.
        cdfSimpleData.xdata = unclipXArray;
        cdfSimpleData.ydata = unclipCdfYArray;
        cdfSimpleData.yunits = "CDF";
        cdfSimpleData.xunits = Parameter.getParamString(_paramId);
        cdfSimpleData.setXParameterId(_paramId);
        // These names tell the original curve apart from the clipped curve.
        cdfSimpleData.name = "CDF - Original";
        cdfData.add(cdfSimpleData);

        SimplePairedValuesData pdfSimpleData = new SimplePairedValuesData();
        pdfSimpleData.xdata = unclipXArray;
        pdfSimpleData.ydata = unclipPdfYArray;
        pdfSimpleData.yunits = "PDF";
        pdfSimpleData.xunits = Parameter.getParamString(_paramId);
        pdfSimpleData.setXParameterId(_paramId);
        pdfSimpleData.name = "PDF - Original";
        pdfData.add(pdfSimpleData);
        
        //  If the original distribution is clipped...
        if( (dist instanceof ClipDist) && 
            (! ((unclipDist instanceof SeasonalContinuousDistribution) &&
                (unclipDist.getType().contains("Empirical") || unclipDist.getType().contains("Discrete")))))
        {
            ClipDist clipDist = (ClipDist)dist;

            // The clipped series is added only when at least one bound is active, so clip data
            // with neither bound set leaves just the original curves. The non-short-circuit |
            // evaluates both checks.
            if(clipDist.getClipData().hasMinClip() | clipDist.getClipData().hasMaxClip())
            {
                double[] clipCdfYArray = null;
                double[] clipPdfYArray = null;
                double[] clipXArray = null;

                // An empirical clipped distribution uses the same three-points-per-value scheme
                // over its own values.
                if(clipDist instanceof EmpiricalClipDist)
                {
                    EmpiricalClipDist empClipDist = (EmpiricalClipDist)clipDist;
                    double[] values = empClipDist.getValues();
                    int size = values.length;
                    
                    clipXArray = new double[size*3];
                    clipCdfYArray = new double[size*3];
                    clipPdfYArray = new double[size*3];

                    for(int i=0; i<size; i++)
                    {
                        double value = values[i];
                        clipXArray[3*i] = value * 0.999999999999;
                        clipXArray[3*i+1] = value;
                        clipXArray[3*i+2] = value * 1.000000000001;

                        clipCdfYArray[3*i] = empClipDist.getCDF(clipXArray[3*i]);
                        clipCdfYArray[3*i+1] = empClipDist.getCDF(clipXArray[3*i+1]);
                        clipCdfYArray[3*i+2] = empClipDist.getCDF(clipXArray[3*i+2]);

                        clipPdfYArray[3*i] = empClipDist.getPDF(clipXArray[3*i]);
                        clipPdfYArray[3*i+1] = empClipDist.getPDF(clipXArray[3*i+1]);
                        clipPdfYArray[3*i+2] = empClipDist.getPDF(clipXArray[3*i+2]);
                    }

                }
                else
                {
                clipXArray = new double[NUM_POINTS];
                clipCdfYArray = new double[NUM_POINTS];
                clipPdfYArray = new double[NUM_POINTS];
                
                
                // Same midpoint probabilities as the unclipped branch, but inverted through the
                // clipped distribution.
                double dx = (1.0)/NUM_POINTS;
                
                for(int i=0; i<NUM_POINTS; i++)
                {
                    clipCdfYArray[i] = (i+.5)*dx;
                    clipXArray[i] = clipDist.invCDF(clipCdfYArray[i]);
                    clipPdfYArray[i] = clipDist.getPDF(clipXArray[i]);
                }
                }
                
                
                // Same cleaning as for the unclipped arrays.
                for(int i=0; i<clipCdfYArray.length; i++)
                {
                    if(clipCdfYArray[i] > 1.0)
                    {
                        clipCdfYArray[i] = 1.0;
                    }
                    if(clipCdfYArray[i] < 0.0)
                    {
                        clipCdfYArray[i] = 0.0;
                    }
                    if(clipPdfYArray[i] == Double.POSITIVE_INFINITY)
                    {
                        clipPdfYArray[i] = 0.0;
                    }
                    
                    if (java.lang.Double.isNaN(clipPdfYArray[i]))
                    {
                        clipPdfYArray[i] = 0.0;
                    }
                    
                    if(clipPdfYArray[i] < 0.0)
                    {
                        clipPdfYArray[i] = 0.0;
                    }
                }
                
                
                //  Create a SimplePairedValuesData object for the CDF.
                cdfSimpleData = new SimplePairedValuesData();
                cdfSimpleData.xdata = clipXArray;
                cdfSimpleData.ydata = clipCdfYArray;
                cdfSimpleData.yunits = "CDF";
                cdfSimpleData.xunits = Parameter.getParamString(_paramId);
                cdfSimpleData.setXParameterId(_paramId);
                cdfSimpleData.name = "CDF - Clipped";
                cdfData.add(cdfSimpleData);
                
                pdfSimpleData = new SimplePairedValuesData();
                pdfSimpleData.xdata = clipXArray;
                pdfSimpleData.ydata = clipPdfYArray;
                pdfSimpleData.yunits = "PDF";
                pdfSimpleData.xunits = Parameter.getParamString(_paramId);
                pdfSimpleData.setXParameterId(_paramId);
                pdfSimpleData.name = "PDF - Clipped";
                pdfData.add(pdfSimpleData);

            }
        }

        // Line properties pair with series by index: the first series ("Original") is blue and the
        // second ("Clipped") is red. Both plots share this list.
        G2dLineProperties lp = new G2dLineProperties();
        lp._drawLine = true;
        lp._lineColor =  Color.BLUE;
        lp._drawPoints = false;
        lineProps.add(lp);

        lp = new G2dLineProperties();
        lp._drawLine = true;
        lp._lineColor =  Color.RED;
        lp._drawPoints = false;
        lineProps.add(lp);

        // Only the PDF plot gets a title, naming the current season time.
        if(dist instanceof SeasonalContinuousDistribution)
        {
            _pdfPlot.setTitle("Distribution on " + 
                ((SeasonalContinuousDistribution)dist).getCurrentTimeString());
        }
                

        _pdfPlot.setPlotObjects(pdfData,lineProps);
        _pdfPlot.setDisplayUnitsSystem(1);
        // The series are replaced on panels that may already be showing, so layout and painting
        // are requested again.
        _pdfPlot.revalidate();
        _pdfPlot.repaint();

        _cdfPlot.setPlotObjects(cdfData,lineProps);
        _cdfPlot.setDisplayUnitsSystem(1);
        _cdfPlot.revalidate();
        _cdfPlot.repaint();

    }


      /**
       * To make the plots disappear from the panel.
       */
      protected void setPlotsEnabled(boolean visible)
      {
          // Only hides the panels; the plotted data stays, so making them visible again shows the
          // last update without a new call.
          _cdfPlot.setVisible(visible);
          _pdfPlot.setVisible(visible);
      }

}
