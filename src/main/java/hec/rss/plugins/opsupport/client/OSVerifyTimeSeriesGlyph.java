/*
 * Draws symbols at the selected points of a verify time series plot, using selected-point
 * properties taken from the OSVerifyTSDataSet. Selection state comes from the base class, and each
 * selected row is looked up in whichever series, estimate or revised, is currently selected.
 */
package hec.rss.plugins.opsupport.client;

import hec.dataui.tx.awt.VerifyTimeSeriesGlyph;
import hec.geometry.Scale;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.Symbol;
import hec.gfx2d.Viewport;
import hec.rss.plugins.opsupport.model.OSVerifyTSDataSet;

import java.awt.Graphics;
import java.awt.Rectangle;

import rma.util.RMAConst;

public class OSVerifyTimeSeriesGlyph extends VerifyTimeSeriesGlyph
{

    private G2dLineProperties _selectedPointProperties;

    
    public OSVerifyTimeSeriesGlyph(Viewport view, OSVerifyTSDataSet map, Scale scl)
    {
        super(view, map,  scl);
    }
    
    @Override
    protected void drawSelected(Graphics g, Rectangle rect)
    {
        // Nothing is drawn unless both lines exist and at least one point is selected.
        if (_revisedLine == null || _selectedLine == null || _nselect < 1)
        {
            return;
        }

        double[] ydata = null;
        int[] qual = null;

        int[] times = _verifyTsData.getTimes();
        // Any selection other than the estimate line uses the revised series.
        if (_selectedLine == _estimateLine)
        {
            qual = _verifyTsData.getEstimateQuality();
            ydata = _verifyTsData.getEstimateData();
        }
        else
        {
            qual = _verifyTsData.getRevisedQuality();
            ydata = _verifyTsData.getRevisedData();
        }
        
        OSVerifyTSDataSet dataset = (OSVerifyTSDataSet) this.getG2dObject();

        G2dLineProperties prop = dataset.getSelectedDrawProperties();
        
        Rectangle symRect=new Rectangle(rect);
        // Growing by the symbol size on each side keeps symbols centred just outside the clip;
        // size 6 widens a 100-pixel rect to 112.
        symRect.grow((int)prop.getSymbolSize(), (int)prop.getSymbolSize());
        
        for (int j = 0; j < _nselect; j++)
        {
            int row = _timeIndexes[j];
            // An index of -1 means the row has no stored value, so it is skipped.
            int valIdx = _verifyTsData.getValueIndex(row);
            if (valIdx != -1 && RMAConst.isValidValue(ydata[valIdx])) //not missing
            {
                double dx = (double) times[row];
                double dy = ydata[valIdx];
                // Time maps to x and value to y, both in device pixels.
                int ix = _scale.e2x(dx);
                int iy = _scale.n2y(dy);

                if (symRect.contains(ix, iy))
                {

                    Symbol.draw2( g, ix, iy,
                                    prop._symbolType, prop._pointLineColor,
                                    prop._pointFillColor, prop._symbolSize,
                                    getDeviceResolution());
                }
            }

        }
    }
}
