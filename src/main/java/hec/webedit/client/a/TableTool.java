/*
 * Drawing tool whose component is always a new WebEditTable. Panel and bounds are unused here,
 * because MouseTool sets the table's bounds and adds it to the form.
 */
package hec.webedit.client.a;

import hec.webedit.client.IWebEditComponent;
import hec.webedit.client.WebEditTable;
import hec.webedit.client.WebEditComponentPanel;

import java.awt.Rectangle;

/**
 * Drawing tool that puts a table of time series on the form.
 */
public class TableTool extends MouseTool
{
    protected IWebEditComponent createComponent(WebEditComponentPanel panel, Rectangle bounds)
    {
        return new WebEditTable();
    }
}
