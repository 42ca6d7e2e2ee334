/*
 * A text area that wraps at word boundaries, uses the WebEdit font and a one-pixel gray border,
 * and starts with the text "Text"; it is its own form component and copies itself through FormXml.
 */
package hec.webedit.client;

import java.awt.Component;

import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

/**
 * A box of free text on a form.
 */
public class WebEditTextBox extends JTextArea implements IWebEditComponent
{
    public WebEditTextBox()
    {
        super("Text");
        setFont(WebEditProperties.WEBEDIT_FONT);
        // Line wrap alone would break inside words; together with word wrap set on the next line,
        // lines break only between words.
        setLineWrap(true);
        setWrapStyleWord(true);
        setBorder(new LineBorder(java.awt.Color.gray, 1));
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
