/*
 * Reloads the workspace's TIN grid from its datastore when the action fires, then asks the
 * matching map panel to redraw it on the Swing event thread. The provider manager is first flagged
 * to allow refresh, then its cached grid is cleared, then a fresh grid is fetched. Any failure
 * along the way is logged and shown to the user in a warning dialog.
 */
package hec.metvue.nb.actions;

import hec.metvue.nb.helpers.SessionAndMapPanelHelpers;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class RefreshTinAction extends AbstractAction {
    ICommonWorkspaceSettings _workspaceSettings = null;

    public RefreshTinAction(ICommonWorkspaceSettings workspaceSettings) {
        super("Refresh TIN(s) from datastore");
        this._workspaceSettings = workspaceSettings;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        try {

            _workspaceSettings.getTinProviderManager().setOkToRefreshResultantDataObjects(true);
            _workspaceSettings.getTinProviderManager().setTinGrid(null);
            _workspaceSettings.getTinProviderManager().getTinGrid(true,true,false, false);

            // update session (mapPanel)...
            MapPanel mapPanel = SessionAndMapPanelHelpers.findAssociatedMapPanel(_workspaceSettings.getParent().getName(), _workspaceSettings.getName());
            try {
		// No map panel may be open for this workspace. In that case only the grid is reloaded and
		// nothing is redrawn.
		if (mapPanel != null) {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            mapPanel.getTinTopComponent().triggerDisplay();
                        }
                    });

            }
		}  catch (Exception ex) {
		// passException hands back the same exception, so this rethrow lands in the outer catch
		// and gets the same logging and dialog.
		throw passException(ex);
		}
        } catch (Exception e2) {
            // All refresh failures are logged at WARNING and reported to the user.
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e2.getMessage(), e2);
            JOptionPane.showMessageDialog(null, "Unable to refresh TIN(s) from datastore: " + e2.getMessage(),
                    "Refresh TIN", JOptionPane.WARNING_MESSAGE);
        }


    }

    private static Exception passException(Exception ex) {
        return ex;
    }

}
