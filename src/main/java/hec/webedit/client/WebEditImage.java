/*
 * Shows a picture on a form from a file path; when the path does not name an existing file, the
 * label shows the path as text and no icon.
 */
package hec.webedit.client;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * An image from a file on a form; a missing file shows its name instead.
 */
public class WebEditImage extends JLabel implements IWebEditComponent
{
    private String m_imageFile = "";

    public WebEditImage()
    {
        super("", SwingConstants.CENTER);
    }

    public String getImageFile()
    {
        return m_imageFile;
    }

    public void setImageFile(String imageFile)
    {
        // A null path is kept as empty text, so getImageFile never returns null.
        m_imageFile = imageFile == null ? "" : imageFile;
        // The file is checked on every set, so the label reflects whether the file existed at that
        // moment.
        if (new java.io.File(m_imageFile).isFile())
        {
            setIcon(new ImageIcon(m_imageFile));
            setText("");
        }
        else
        {
            setIcon(null);
            setText(m_imageFile);
        }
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
