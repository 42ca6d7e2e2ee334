/*
 * Each subclass supplies a name, tooltip, icon file, mode and hotspot. A press passes the mode to
 * the workstation manager. The map panel asks getIconCursor for the cursor to show, which is built
 * once from the icon and then reused.
 */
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
 * Sets the left mouse button to one mouse mode; the cursor is made from the action's icon.
 */
public abstract class MouseModeActionBase extends AbstractAction implements ICursorAction
{
    private final IWorkstationManager.MouseModeChoice _mode;
    private final Point _hotspot;
    private Cursor _cursor = null;

    protected MouseModeActionBase(String name, String description, String icon, IWorkstationManager.MouseModeChoice mode, Point hotspot)
    {
        super(name);
        _mode = mode;
        _hotspot = hotspot;
        putValue(SHORT_DESCRIPTION, description);
        // The icon name is resolved under the shared icons folder on the classpath, so the file
        // must exist there for the icon to load.
        ImageIcon image = new ImageIcon(getClass().getResource("/hec/metvue/nb/resources/icons/" + icon));
        putValue(SMALL_ICON, image);
        putValue(LARGE_ICON_KEY, image);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Does nothing when no workstation manager exists yet.
        if (WorkstationManager.getWorkstationManager() != null)
            WorkstationManager.getWorkstationManager().setMouseMode(_mode);
    }

    @Override
    public Point getIconHotspot()
    {
        // Returns a copy, so callers cannot move the stored hotspot.
        return new Point(_hotspot);
    }

    @Override
    public Cursor getIconCursor()
    {
        // Built on the first request and cached; the mode's string becomes the cursor's name.
        if (_cursor == null)
        {
            ImageIcon icon = (ImageIcon) getValue(SMALL_ICON);
            _cursor = Toolkit.getDefaultToolkit().createCustomCursor(icon.getImage(), getIconHotspot(), _mode.toString());
        }
        return _cursor;
    }
}
