/*
 * Menu action that prompts for a new map name in a dialog parented to the currently activated
 * window.
 */
package hec.metvue.nb.nodes;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.openide.windows.TopComponent;

public class MapPanelNode$RenameMapPanel extends AbstractAction {

    final MapPanelNode owner;

    public MapPanelNode$RenameMapPanel(MapPanelNode abstractNode) {
        super("Rename Map...");
        this.owner = abstractNode;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        TopComponent activatedTC = TopComponent.getRegistry().getActivated();
        try {
            // The dialog returns null on cancel, and the check also treats an all-blank entry as
            // no name.
            String s = JOptionPane.showInputDialog(activatedTC, "New Map Name:");
            if (s != null && s.trim().length() > 0) {
            }
        } catch (Exception ex) {
            // Failures are logged at SEVERE rather than shown to the user.
            Logger.getLogger(MapPanelNode$RenameMapPanel.class.getName()).log(Level.SEVERE, "An exception occurred while attempting to rename a map panel", ex);
        }
    }
}
