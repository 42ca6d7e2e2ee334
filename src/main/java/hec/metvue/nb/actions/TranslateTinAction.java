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
 * Sets the left mouse button to the Translate mode; the cursor is made from the action's icon.
 */
public class TranslateTinAction extends AbstractAction implements ICursorAction
{
    private static TranslateTinAction _instance = null;
    private Cursor _cursor = null;

    /**
     * Created on first call and shared afterwards.
     */
    public static synchronized TranslateTinAction getInstance()
    {
        if (_instance == null)
        {
            _instance = new TranslateTinAction();
        }
        return _instance;
    }

    private TranslateTinAction()
    {
        super("Translate TIN Mode");
        putValue(SHORT_DESCRIPTION, "Set Left Mouse Button to Translate the TIN");
        ImageIcon icon = new ImageIcon(getClass().getResource("/hec/metvue/nb/resources/icons/translate.png"));
        putValue(SMALL_ICON, icon);
        putValue(LARGE_ICON_KEY, icon);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Does nothing when no workstation manager exists yet.
        if (WorkstationManager.getWorkstationManager() != null)
            WorkstationManager.getWorkstationManager().setMouseMode(IWorkstationManager.MouseModeChoice.Translate);
    }

    @Override
    public Point getIconHotspot()
    {
        return new Point(8, 8);
    }

    @Override
    public Cursor getIconCursor()
    {
        if (_cursor == null)
        {
            ImageIcon icon = (ImageIcon) getValue(SMALL_ICON);
            _cursor = Toolkit.getDefaultToolkit().createCustomCursor(icon.getImage(), getIconHotspot(), "Translate");
        }
        return _cursor;
    }
}
