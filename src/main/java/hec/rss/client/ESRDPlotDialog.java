/*
 * Plots a set of paired-value curves in a dialog, with each curve's y values on the horizontal
 * release axis and the shared x values on the vertical elevation axis. Callers pass the curves and
 * the rate-of-rise flag through setESRDCurves, then show the dialog. setVisible(true) calls
 * fillForm, which returns at once when no curves were given and otherwise calls
 * plotSurchargeCurves. That method turns each curve into its own one-curve data container, labels
 * it and hands the whole list to the plot panel.
 */
package hec.rss.client;

import hec.dataTable.HecDataTableFrame;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.G2dPanelProp;
import hec.gfx2d.G2dPlotProp;
import hec.io.PairedDataContainer;
import hec.model.PairedValuesExt;
import hec.rss.model.InducedSurchargeOpRule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.util.Vector;

import rma.swing.DefaultJPanel;

/**
 * Plots the ESRD surcharge curves
 *
 */
public class ESRDPlotDialog extends G2dDialog
{
    InducedSurchargeOpRule _rule;
    boolean _plotRateOfRise = false;
    boolean _showDischargeCapacity = true;
    PairedValuesExt _pvExt;
    DefaultJPanel _parentPanel;
    private Vector  _colorVec = null;
    boolean _doPlot = false;
    
	/**
	 * The curve color list built in plotSurchargeCurves takes only the first entry of this
	 * palette.
	 */
	static Color[] _plotLineColors = new Color [] {Color.blue, Color.red};
	
	public ESRDPlotDialog(Frame owner, DefaultJPanel parent, String title, boolean modal)
	{
		super(owner, title, modal);
		setFrame(owner);
		_parentPanel = parent;
	}
	
	@Override
	public HecDataTableFrame tabulate(boolean showSummaryTable)
	{
		HecDataTableFrame hecDataTableFrame = super.tabulate(showSummaryTable);
		hecDataTableFrame.setTitle(getTitle());
		return hecDataTableFrame;
	}
	
	void resetMenuBar()
	{
		setJMenuBar(getJMenuBar());
	}

	/**
	 * @see java.awt.Dialog#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean visible)
	{
		// The plot is built before super.setVisible, because for a modal dialog that call blocks
		// until the dialog closes.
		if(visible)
		{
			fillForm();
		}
		super.setVisible(visible);
	}
	
	/**
	 * Fill the form with the surcharge curves.
	 */
	public void fillForm()
	{
		if (_pvExt == null)
		{
			return;
		}
		
		plotSurchargeCurves();
	}
	
	private void configureDefaultAxes()
	{
		G2dPanel g2dPanel = getPlotpanel();
		G2dPanelProp g2dPanelProperties = g2dPanel.getProperties();
		G2dPlotProp g2dPlotProperties = new G2dPlotProp();
		g2dPlotProperties.x1AxisProp.name = "Release";
		g2dPlotProperties.y1AxisProp.name = "Elevation";
		g2dPanelProperties.addPlotProp(g2dPlotProperties);
		g2dPanel.configurePanel(g2dPanelProperties);
	}
	
	private void resetPlotAxes()
	{
		G2dPanel g2dPanel = getPlotpanel();
		g2dPanel.clearPanel();
		G2dPanelProp g2dPanelProperties = g2dPanel.getProperties();
		G2dPlotProp g2dPlotProperties = new G2dPlotProp();
		// The "%S" in each axis name is a template for a units string.
		g2dPlotProperties.x1AxisProp.name = "Release (%S)";
		g2dPlotProperties.y1AxisProp.name = "Elevation (%S)";
		g2dPanelProperties.addPlotProp(g2dPlotProperties);
		g2dPanel.configurePanel(g2dPanelProperties);
	}
	
	protected void plotSurchargeCurves()
	{
		
		//If there is no curve then return.
        if (_pvExt == null)
        {
            return;
        }

		G2dPanel g2dPanel = getPlotpanel();
		g2dPanel.clearPanel();
	
		Vector parameterPairedDataContainers = new Vector();
		
		int curveCnt = _pvExt.getNumberCurves();
		
		String[] labels = _pvExt.getCurveLabels();
		
		for (int curveIndex = 0; curveIndex < curveCnt; curveIndex++)
		{
			PairedDataContainer pd = new PairedDataContainer();
			pd.numberCurves = 1;
			// The axes are swapped, so the curve's y values become the x ordinates and the shared
			// x array becomes the single y curve; clone() gives the container its own copy of the
			// y values.
			pd.xOrdinates = _pvExt.getYArray(curveIndex).clone(); // the curve's y values are plotted on the x axis
			pd.numberOrdinates = pd.xOrdinates.length;
			pd.yOrdinates = new double[1][];
			pd.yOrdinates[0] = _pvExt.getXArray();
			pd.labels = new String[1];
			// Only the first curve keeps its bare label; later ones get a prefix chosen by the
			// rate-of-rise flag. With labels {"Base","500"} and the flag false, this gives "Base"
			// and "Inflow=500". Curves without a label get an empty one, with labelsUsed false.
			if (labels != null && labels.length > curveIndex)
			{
				if (curveIndex > 0)
				{
					if(_plotRateOfRise)
						pd.labels[0] = "Rate of Rise=" + labels[curveIndex];
					else
						pd.labels[0] = "Inflow=" + labels[curveIndex];
				}
				else
					pd.labels[0] = labels[curveIndex];
				
				pd.labelsUsed = true;
			}
			else
			{
				pd.labels[0] = "";
				pd.labelsUsed = false;
			}
			pd.switchXyAxis = false;
			// Parameter names and units are swapped as well, so they match the swapped axes.
			pd.xparameter = _pvExt.getParamYString();
			pd.yparameter = _pvExt.getParamXString();
			pd.xunits = _pvExt.getParamYUnitsString();
			pd.yunits = _pvExt.getParamXUnitsString();
			pd.xtype = "UNT";
			pd.ytype = "UNT";

			parameterPairedDataContainers.add(new MyPairedDataSet(pd));
			 
		}
        Vector curveColors = new Vector();
        curveColors.add(_plotLineColors[0]);
        
        if (curveColors == null)
        {
	        g2dPanel.buildComponents(parameterPairedDataContainers);
        }
        else
        {
	        g2dPanel.buildComponents(parameterPairedDataContainers, curveColors);
        }

        getContentPane().add(g2dPanel, BorderLayout.CENTER);

		setUnitSystem(getUnitDisplaySystem());
	}

	public void setInducedSurchargeOpRule(InducedSurchargeOpRule rule)
	{
		_rule = rule;
	}
		
	/**
	 * rateOfChange only selects the "Rate of Rise=" or "Inflow=" prefix on curve labels after the
	 * first.
	 */
	public void setESRDCurves(PairedValuesExt pvExt, boolean rateOfChange)
	{
		_pvExt = pvExt;
		_plotRateOfRise = rateOfChange;
	}
}
