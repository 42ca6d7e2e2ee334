/*
 * Popup action that asks for a name, builds map panel settings for the owning session, and adds
 * the new panel to that session. If the workstation option is on, it first fits the panel's
 * latitude/longitude box around its active border and basin-average layers. Problems gathered
 * while building the panel are shown in a dialog but do not stop the add. Exceptions are only
 * logged.
 */
package hec.metvue.nb.nodes;

import hec.metvue.gui.prefs.workspace.MapPanelFactory;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.util.ErrorMessage;

import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.openide.windows.TopComponent;

public class WorkSessionNode$AddMapPanel extends AbstractAction {

    /**
     * Node whose session settings receive the new panel; its active flag also decides whether this
     * action is enabled.
     */
    final WorkSessionNode owner;

    public WorkSessionNode$AddMapPanel(WorkSessionNode _outer) {
        super("Add Map Panel...");
        owner = _outer;
        // Enablement is computed once here. The submenu builds a fresh instance each time it is
        // shown, so the flag is read again then.
        if (!_outer.getSettings().isActive()) {
            setEnabled(false);
        }
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // The activated window parents both dialogs; JOptionPane falls back to a default frame
        // when it is null.
        TopComponent activeTC = TopComponent.getRegistry().getActivated();
        try {
            String s = JOptionPane.showInputDialog(activeTC, "New Map Panel Name:");
            // Cancel returns null and a blank name is ignored, so nothing is created or saved in
            // either case.
            if (s != null && s.trim().length() > 0) {
                List bugs = new ArrayList();
                IMapPanelSettings mapPanel = MapPanelFactory.createMapPanel(owner.getSettings(), s, bugs);
                // A non-empty error list only informs the user; the panel is still fitted, added
                // and saved.
                if (bugs.size() > 0) {
                    JOptionPane.showMessageDialog(activeTC,
                            "Errors occurred while attempting to add a new map panel to the session:\r\n"
                            + ErrorMessage.errorsToString(bugs),
                            "Error Creating Map Panel", JOptionPane.ERROR_MESSAGE);
                }
                // Example: active layers spanning (-100,30)-(-90,40) and (-95,35)-(-80,45) first
                // seed the box with (-100,30)-(-90,40); including (-95,35) and (-80,45) then
                // widens it to (-100,30)-(-80,45).
                if (WorkstationManager.getWorkstationManager().isAutoEncompassMapsWhenAdded()) {
                    // only the border and basin average layers are encompassed
                    List<IVectorDataReader> cuLayers = mapPanel.getBordersAndLayers();
                    cuLayers.addAll(mapPanel.getBasinAverageBordersAndLayers());
                    MinMaxBoxLL mmbll = null;
                    Rectangle2D extents = null;
                    for (IVectorDataReader layer : cuLayers) {
                        if (layer.isActive()) {
                            if (mmbll == null) {
                                // The previous rectangle is passed back in, and whatever rectangle
                                // the layer returns is the one that is read.
                                extents = layer.getMapExtentsLL(extents);
                                mmbll = new MinMaxBoxLL(extents);
                            } else {
                                extents = layer.getMapExtentsLL(extents);
                                mmbll.include(extents.getMinX(), extents.getMinY());
                                mmbll.include(extents.getMaxX(), extents.getMaxY());
                            }
                        }
                    }
                    // With no active layer the box stays null, and the panel keeps the coordinates
                    // it was created with.
                    if (mmbll != null) {
                        mapPanel.setLLCoordinates(mmbll);
                    }
                }
                owner.getSettings().addMapPanel(mapPanel);
                owner.getSettings().saveSettings();
            }
        } catch (Exception e) {
            // The user sees no dialog for exceptions; they go only to the log.
            Logger.getLogger(WorkSessionNode$AddMapPanel.class.getName()).
                    log(Level.SEVERE,
                            "An error occurred while attempting to add a new map panel to the session: "
                            + e.getMessage(), e);
        }
    }

}
