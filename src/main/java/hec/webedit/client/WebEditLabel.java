/*
 * A plain text label for forms in the shared WebEdit font; it reads Label when created without
 * text and is copied through FormXml.
 */
package hec.webedit.client;

import java.awt.Component;

import javax.swing.JLabel;

/**
 * A text label on a form.
 */
public class WebEditLabel extends JLabel implements IWebEditComponent
{
    public WebEditLabel()
    {
        this("Label");
    }

    public WebEditLabel(String text)
    {
        super(text);
        setFont(WebEditProperties.WEBEDIT_FONT);
    }

    public Component getComponent()
    {
        return this;
    }

    public Object copyObject()
    {
        return FormXml.copy(this);
    }
}
