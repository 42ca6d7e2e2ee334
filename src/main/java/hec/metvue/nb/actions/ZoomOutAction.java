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
 * Sets the left mouse button to the ZoomOut mode; the cursor is made from the action's icon.
 */
public class ZoomOutAction extends AbstractAction implements ICursorAction
{
    private static ZoomOutAction _instance = null;
    private Cursor _cursor = null;

    /**
     * Created on first call and shared afterwards.
     */
    public static synchronized ZoomOutAction getInstance()
    {
        if (_instance == null)
        {
            _instance = new ZoomOutAction();
        }
        return _instance;
    }

    private ZoomOutAction()
    {
        super("Zoom Out Mode");
        putValue(SHORT_DESCRIPTION, "Set Left Mouse Button to Zoom Out");
        ImageIcon icon = new ImageIcon(getClass().getResource("/hec/metvue/nb/resources/icons/zoomOut.png"));
        putValue(SMALL_ICON, icon);
        putValue(LARGE_ICON_KEY, icon);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Does nothing when no workstation manager exists yet.
        if (WorkstationManager.getWorkstationManager() != null)
            WorkstationManager.getWorkstationManager().setMouseMode(IWorkstationManager.MouseModeChoice.ZoomOut);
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
            _cursor = Toolkit.getDefaultToolkit().createCustomCursor(icon.getImage(), getIconHotspot(), "ZoomOut");
        }
        return _cursor;
    }
}
