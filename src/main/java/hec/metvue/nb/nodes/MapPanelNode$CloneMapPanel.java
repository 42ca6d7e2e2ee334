/*
 * Menu action that asks for a name and copies the owning node's map settings into the same work
 * session under that name. It then adds the copy to the session and saves it.
 */
package hec.metvue.nb.nodes;

import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.util.ErrorMessage;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.openide.windows.TopComponent;

public class MapPanelNode$CloneMapPanel extends AbstractAction {

    final MapPanelNode owner;

    public MapPanelNode$CloneMapPanel(MapPanelNode abstractNode) {
        super("Copy Map...");
        this.owner = abstractNode;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        TopComponent activatedTC = TopComponent.getRegistry().getActivated();

        try {
            String s = JOptionPane.showInputDialog(activatedTC, "New Map Name:");
            // A cancelled dialog returns null, and an all-blank name is treated the same way, so
            // nothing is copied.
            if (s != null && s.trim().length() > 0) {

                //clone the selected settings object, collecting any errors.
                ArrayList<hec.metvue.util.util.ErrorMessage> errors = new ArrayList<>();
                // The parent is cast to IWorkSession. Any other parent type throws, and the catch
                // below logs it at SEVERE.
                IMapPanelSettings clonedSettings = owner.getSettings().cloneMapPanelSettings(((IWorkSession) owner.getSettings().getParent()), s, errors);

                // Errors only produce a message. After that dialog closes, the copy is still added
                // and saved.
                if (errors.size() > 0) {
                    JOptionPane.showMessageDialog(activatedTC, "Errors occurred while attempting to add a new map to the current session:\r\n" +
                            ErrorMessage.errorsToString(errors), "Error Copying Map", JOptionPane.ERROR_MESSAGE);
                }

                ((IWorkSession) clonedSettings.getParent()).addMapPanel(clonedSettings);
                // Saving goes through the copy's parent session, which persists the newly added
                // panel.
                clonedSettings.getParent().saveSettings();
            }
        } catch (Exception ex) {
            Logger.getLogger(MapPanelNode$CloneMapPanel.class.getName()).log(Level.SEVERE, "An exception occurred while attempting to add a new map", ex);
        }
    }
}
