/*
 * Shared toolbar action that switches the workstation's left mouse button into polygon-definition
 * mode, and supplies the crosshair cursor for that mode through ICursorAction.
 */
package hec.metvue.nb.actions;

import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

public class DefinePolygonAction extends AbstractAction implements ICursorAction 
{
    private static DefinePolygonAction DefinePolygonInstance = null;

    /**
     * The single instance is created lazily on the first call, and later calls return the same
     * object.
     */
    public static DefinePolygonAction getInstance()
    {
        if(DefinePolygonInstance == null)
        {
            DefinePolygonInstance = new DefinePolygonAction();
        }
        return DefinePolygonInstance;
    }
    
    private DefinePolygonAction()
    {
        super("Polygon Mode");
        putValue(SHORT_DESCRIPTION, "Set Left Mouse Button to Define Polygon");
        // One icon object serves as both the small and the large icon.
        ImageIcon icon = new ImageIcon(getClass().getResource("/hec/metvue/nb/resources/icons/DrawLine.gif"));
        putValue(SMALL_ICON, icon);
        putValue(LARGE_ICON_KEY, icon);

    }

    public void actionPerformed(ActionEvent e)
    {
        // Nothing happens when no workstation manager exists yet.
        if(WorkstationManager.getWorkstationManager()!= null)
            WorkstationManager.getWorkstationManager().setMouseMode(IWorkstationManager.MouseModeChoice.DefinePolygon);
    }

    public java.awt.Point getIconHotspot()
    {
        // No hotspot is supplied because the cursor is a predefined crosshair rather than one
        // built from an icon image.
        return null;
    }

    public java.awt.Cursor getIconCursor()
    {
        return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
    }
    
}
