package hec.metvue.nb.actions;

import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Sets the left mouse button to the ZoomIn mode; the cursor is made from the action's icon.
 */
public class ZoomInAction extends AbstractAction implements ICursorAction
{
    private static ZoomInAction _instance = null;
    private Cursor _cursor = null;

    /**
     * Created on first call and shared afterwards.
     */
    public static synchronized ZoomInAction getInstance()
    {
        if (_instance == null)
        {
            _instance = new ZoomInAction();
        }
        return _instance;
    }

    private ZoomInAction()
    {
        super("Zoom In Mode");
        putValue(SHORT_DESCRIPTION, "Set Left Mouse Button to Zoom In");
        ImageIcon icon = new ImageIcon(getClass().getResource("/hec/metvue/nb/resources/icons/zoomIn.png"));
        putValue(SMALL_ICON, icon);
        putValue(LARGE_ICON_KEY, icon);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Does nothing when no workstation manager exists yet.
        if (WorkstationManager.getWorkstationManager() != null)
            WorkstationManager.getWorkstationManager().setMouseMode(IWorkstationManager.MouseModeChoice.ZoomIn);
    }

    @Override
    public Point getIconHotspot()
    {
        return new Point(6, 6);
    }

    @Override
    public Cursor getIconCursor()
    {
        if (_cursor == null)
        {
            ImageIcon icon = (ImageIcon) getValue(SMALL_ICON);
            _cursor = Toolkit.getDefaultToolkit().createCustomCursor(icon.getImage(), getIconHotspot(), "ZoomIn");
        }
        return _cursor;
    }
}
