/*
 * Drawing tool whose component is always a new WebEditCell. The drawn bounds and panel go unused,
 * because MouseTool sets the bounds after creation.
 */
package hec.webedit.client.a;

import hec.webedit.client.IWebEditComponent;
import hec.webedit.client.WebEditCell;
import hec.webedit.client.WebEditComponentPanel;

import java.awt.Rectangle;

/**
 * Drawing tool that puts a bordered cell of text on the form.
 */
public class GridCellTool extends MouseTool
{
    protected IWebEditComponent createComponent(WebEditComponentPanel panel, Rectangle bounds)
    {
        return new WebEditCell();
    }
}
