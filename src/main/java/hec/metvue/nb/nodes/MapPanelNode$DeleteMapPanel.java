/*
 * Menu action that asks for confirmation before acting. It then hides the owning map, closes its
 * frame when a session view window is registered, and removes the map settings from its work
 * session.
 */
package hec.metvue.nb.nodes;

import hec.metvue.nb.topcomponents.ViewRainSessionTopComponent;
import hec.metvue.util.interfaces.prefs.IWorkSession;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.openide.windows.TopComponent;

public class MapPanelNode$DeleteMapPanel extends AbstractAction {

    final MapPanelNode owner;

    public MapPanelNode$DeleteMapPanel(MapPanelNode abstractNode) {
        super("Delete Map...");
        this.owner = abstractNode;
        // Enabled only when the parent is an IWorkSession, which the removal cast below relies on.
        setEnabled(abstractNode.getSettings().getParent() instanceof IWorkSession);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        TopComponent activatedTC = TopComponent.getRegistry().getActivated();
        try {

            int result = JOptionPane.showConfirmDialog(activatedTC, "Warning. This will delete the map permanently.\r\n" +
                    "\r\n" +
                    "Do you wish to Continue?");

            // Only Yes continues. No, Cancel or closing the dialog leave the map untouched.
            if (JOptionPane.YES_OPTION == result) {
                // The map is flagged hidden before its frame is closed and before it is removed
                // from the session.
                owner.getSettings().setHidden(true);
                ViewRainSessionTopComponent viewRainSessionTopComponent = (ViewRainSessionTopComponent) owner.getSettings().getParent().getWeakProperties().get("ViewRainSessionTopComponent");
                if (viewRainSessionTopComponent != null) {
                    viewRainSessionTopComponent.closeMapWindow(owner.getSettings());
                }

                ((IWorkSession) owner.getSettings().getParent()).removeMapPanel(owner.getSettings());
            }
        } catch (Exception ex) {
            Logger.getLogger(MapPanelNode$DeleteMapPanel.class.getName()).log(Level.SEVERE, "An exception occurred while attempting to delete the map", ex);
        }
    }
}
