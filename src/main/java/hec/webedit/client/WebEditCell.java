/*
 * A centred, bordered text cell for forms: it starts empty in the shared WebEdit font with a
 * one-pixel black square-cornered line border, serves itself as its component and is copied
 * through FormXml.
 */
package hec.webedit.client;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * One bordered cell of text on a form; its border is a LineBorder (see LineOptionsPanel).
 */
public class WebEditCell extends JLabel implements IWebEditComponent
{
    public WebEditCell()
    {
        super("", SwingConstants.CENTER);
        setFont(WebEditProperties.WEBEDIT_FONT);
        setBorder(new LineBorder(Color.black, 1, false));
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
