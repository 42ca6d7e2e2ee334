/*
 * Drawing tool whose component is always a new WebEditPlot. It looks at neither argument;
 * MouseTool applies the drawn bounds once the plot is returned.
 */
package hec.webedit.client.a;

import hec.webedit.client.IWebEditComponent;
import hec.webedit.client.WebEditPlot;
import hec.webedit.client.WebEditComponentPanel;

import java.awt.Rectangle;

/**
 * Drawing tool that puts a plot on the form.
 */
public class PlotTool extends MouseTool
{
    protected IWebEditComponent createComponent(WebEditComponentPanel panel, Rectangle bounds)
    {
        return new WebEditPlot();
    }
}
