/*
 * Drawing tool that asks for an image file each time a rectangle is drawn, listing only gif, png,
 * jpg and jpeg names. It returns a WebEditImage holding the chosen path.
 */
package hec.webedit.client.a;

import hec.webedit.client.IWebEditComponent;
import hec.webedit.client.WebEditComponentPanel;
import hec.webedit.client.WebEditImage;

import java.awt.Rectangle;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Drawing tool that puts an image from a file on the form; the file is asked for when the image
 * is drawn.
 */
public class ImageTool extends MouseTool
{
    /**
     * Folder the chooser opens in; it starts at the constructor's argument and afterwards follows
     * the user's browsing.
     */
    private File m_directory;

    public ImageTool(File startingDirectory)
    {
        m_directory = startingDirectory;
    }

    protected IWebEditComponent createComponent(WebEditComponentPanel panel, Rectangle bounds)
    {
        JFileChooser chooser = new JFileChooser(m_directory);
        chooser.setFileFilter(new FileNameExtensionFilter("Images", "gif", "png", "jpg", "jpeg"));
        // Cancelling returns null, which MouseTool treats as nothing drawn.
        if (chooser.showOpenDialog(panel) != JFileChooser.APPROVE_OPTION)
            return null;
        // Remembers the folder browsed to, so the next image chooser opens there.
        m_directory = chooser.getCurrentDirectory();
        WebEditImage image = new WebEditImage();
        image.setImageFile(chooser.getSelectedFile().getPath());
        return image;
    }
}
