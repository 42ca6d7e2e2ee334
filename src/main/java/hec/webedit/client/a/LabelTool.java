/*
 * Drawing tool whose component is always a new WebEditLabel. Panel and bounds are ignored here;
 * MouseTool sets the label's bounds to the drawn rectangle.
 */
package hec.webedit.client.a;

import hec.webedit.client.IWebEditComponent;
import hec.webedit.client.WebEditLabel;
import hec.webedit.client.WebEditComponentPanel;

import java.awt.Rectangle;

/**
 * Drawing tool that puts a label on the form.
 */
public class LabelTool extends MouseTool
{
    protected IWebEditComponent createComponent(WebEditComponentPanel panel, Rectangle bounds)
    {
        return new WebEditLabel();
    }
}
