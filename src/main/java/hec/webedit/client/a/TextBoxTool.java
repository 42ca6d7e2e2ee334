/*
 * Drawing tool whose component is always a new WebEditTextBox. It ignores panel and bounds;
 * MouseTool sizes the box to the drawn rectangle afterwards.
 */
package hec.webedit.client.a;

import hec.webedit.client.IWebEditComponent;
import hec.webedit.client.WebEditTextBox;
import hec.webedit.client.WebEditComponentPanel;

import java.awt.Rectangle;

/**
 * Drawing tool that puts a box of text on the form.
 */
public class TextBoxTool extends MouseTool
{
    protected IWebEditComponent createComponent(WebEditComponentPanel panel, Rectangle bounds)
    {
        return new WebEditTextBox();
    }
}
