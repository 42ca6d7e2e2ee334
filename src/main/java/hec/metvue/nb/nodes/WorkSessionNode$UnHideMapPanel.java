/*
 * Lets the user pick one of the session's hidden map panels from a list, then marks the chosen
 * panel active and no longer hidden. The action is enabled only if the session had at least one
 * hidden panel when the action was built.
 */
package hec.metvue.nb.nodes;

import hec.metvue.util.interfaces.prefs.IMapPanelSettings;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.openide.windows.TopComponent;

public class WorkSessionNode$UnHideMapPanel extends AbstractAction {

    final WorkSessionNode owner;

    public WorkSessionNode$UnHideMapPanel(WorkSessionNode _outer) {
        super("Show Hidden MapPanels...");
        owner = _outer;

        setEnabled(false);
        // The raw panel list is cast through List so that the loop can treat each element as
        // IMapPanelSettings.
        for (IMapPanelSettings mps : (List<IMapPanelSettings>) (List) _outer.getSettings().getMapPanels()) {
            // The scan stops at the first hidden panel. For example, with three panels where the
            // second is hidden, it ends after two checks.
            if (mps.isHidden()) {
                setEnabled(true);
                break;
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        List<IMapPanelSettings> panels = new ArrayList<>();
        for (IMapPanelSettings mps : (List<IMapPanelSettings>) (List) owner.getSettings().getMapPanels()) {
            if (mps.isHidden()) {
                panels.add(mps);
            }
        }
        // The hidden list is rebuilt here because panels may have been shown since construction.
        // Returning on an empty list also protects the mpsarray[0] default below.
        if (panels.size() < 1) {
            return;
        }
        IMapPanelSettings[] mpsarray = panels.toArray(new IMapPanelSettings[0]);
        TopComponent activeTC = TopComponent.getRegistry().getActivated();
        // A non-null empty icon replaces the question icon that JOptionPane would otherwise show
        // for QUESTION_MESSAGE.
        Icon icon = new ImageIcon();
        try {
            // Given a selection array, the dialog returns one of its elements or null, so the cast
            // always yields one of the hidden panels.
            IMapPanelSettings mps = (IMapPanelSettings) JOptionPane.showInputDialog(activeTC,
                    "Map to Open:", "Open/UnHide Map...", JOptionPane.QUESTION_MESSAGE, icon, mpsarray, mpsarray[0]);
            // Cancel returns null. The chosen panel is shown again and made active.
            if (mps != null) {
                mps.setActive(true);
                mps.setHidden(false);
            }
        } catch (Exception e) {
            // Logged only; the panel's flags may be partly changed if setHidden throws after
            // setActive.
            Logger.getLogger(WorkSessionNode$UnHideMapPanel.class.getName()).
                    log(Level.SEVERE, "An exception occurred while "
                            + "attempting to activate a map", e);
        }
    }

}
