package hec.dashboard.palette;

import hec.nb.dashboard.DashboardUnlockedConfiguration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionReferences;
import org.openide.awt.ActionRegistration;

/**
 * Registered under View and shown in the Window menu at position 9.
 */
@ActionID(
        category = "View",
        id = "hec.dashboard.OpenPaletteAction3"
)
@ActionRegistration(
        displayName = "#CTL_OpenPaletteAction"
)
@ActionReferences({
    @ActionReference(path = "Menu/Window", position = 9)
})

/**
 * This class opens the Palette
 * @see DashboardUnlockedConfiguration
 */
public final class OpenPaletteAction extends AbstractAction implements ActionListener {

    private final DashboardUnlockedConfiguration _context;

    /**
     * Creates the action for the given unlocked dashboard configuration.
     */
    public OpenPaletteAction(DashboardUnlockedConfiguration context) {
        this._context = context;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Shows the one shared dialog, creating it on first use; later invocations show the same
        // instance.
        PaletteDialog.getInstance().setVisible(true);
    }

}
