package hec.metvue.nb.actions;

import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.helpers.PrintHelper;
import hec.metvue.nb.topcomponents.ViewRainSessionTopComponent;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.Lookup;
import org.openide.util.Utilities;

/**
 * Writes the map windows of the active session, with the legend when printing includes it, to an
 * image file in the image directory of the project settings.
 */
public final class CreateImageAction extends ManualControlAction<ViewRainSessionTopComponent>
{
    private static CreateImageAction _instance = null;

    public CreateImageAction()
    {
        this(Utilities.actionsGlobalContext());
        // getAction returns the instance on the global selection; context-aware copies leave it.
        _instance = this;
    }

    public CreateImageAction(Lookup context)
    {
        super(context);
        putValue(Action.NAME, "Save Image");
        putValue(Action.SMALL_ICON, new ImageIcon(ImageUtilities.loadImage("hec/metvue/nb/resources/icons/camera.png")));
    }

    public static ManualControlAction getAction()
    {
        if (_instance == null)
            _instance = new CreateImageAction();
        return _instance;
    }

    @Override
    public Class<ViewRainSessionTopComponent> contextClass()
    {
        return ViewRainSessionTopComponent.class;
    }

    @Override
    public void performAction(ViewRainSessionTopComponent component)
    {
        try
        {
            createImage(component);
        }
        catch (Exception e)
        {
            org.openide.util.Exceptions.printStackTrace(e);
        }
    }

    /**
     * Renders the session window into an image and writes it.
     *
     * @return the file written
     */
    public File createImage(ViewRainSessionTopComponent component) throws Exception
    {
        IWorkstationManager wsm = WorkstationManager.getWorkstationManager();
        int width = wsm.getImageSaveWidth();
        int height = wsm.getImageSaveHeight();
        if (wsm.isImageSizeOptimized() || width <= 0 || height <= 0)
        {
            // The size the window takes on screen, legend included when printed with it.
            Point[] size = PrintHelper.getOptimalPrintSize(component, wsm.isPrintingIncludeLegend());
            width = Math.max(1, size[1].x - size[0].x);
            height = Math.max(1, size[1].y - size[0].y);
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, width, height);
        Paper paper = new Paper();
        paper.setSize(width, height);
        paper.setImageableArea(0, 0, width, height);
        PageFormat format = new PageFormat();
        format.setPaper(paper);
        new PrintHelper(component, true).print(g, format, 0);
        g.dispose();

        String type = wsm.getImageSaveType() == null ? "png" : wsm.getImageSaveType().toLowerCase();
        String name = wsm.getDefaultImageFilename() == null ? component.getName() : wsm.getDefaultImageFilename();
        File dir = new File(wsm.getImageSaveDirectory() == null ? System.getProperty("user.home") : wsm.getImageSaveDirectory());
        File file = new File(dir, name + "." + type);
        // A unique name adds a counter instead of replacing an earlier image.
        for (int i = 1; wsm.isGenerateUniqueImageFilename() && file.exists(); i++)
        {
            file = new File(dir, name + "_" + i + "." + type);
        }
        if (!ImageIO.write(image, type, file))
        {
            throw new Exception("No image writer for type " + type);
        }
        return file;
    }

    @Override
    public Action createContextAwareInstance(Lookup context)
    {
        return new CreateImageAction(context);
    }
}
