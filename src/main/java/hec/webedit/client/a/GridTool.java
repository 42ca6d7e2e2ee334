/*
 * Drawing tool whose component is always a new WebEditGrid. The panel and bounds are not
 * consulted; MouseTool places the grid where it was drawn.
 */
package hec.webedit.client.a;

import hec.webedit.client.IWebEditComponent;
import hec.webedit.client.WebEditGrid;
import hec.webedit.client.WebEditComponentPanel;

import java.awt.Rectangle;

/**
 * Drawing tool that puts a grid of text cells on the form.
 */
public class GridTool extends MouseTool
{
    protected IWebEditComponent createComponent(WebEditComponentPanel panel, Rectangle bounds)
    {
        return new WebEditGrid();
    }
}
