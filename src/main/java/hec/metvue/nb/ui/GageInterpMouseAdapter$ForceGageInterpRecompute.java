/*
 * Menu action that makes the gage interpolation TIN recompute. It asks the provider to touch its
 * control file and, only if that succeeds, runs a TIN refresh for the same map settings.
 */
package hec.metvue.nb.ui;

import hec.metvue.nb.actions.map.RefreshTinAction;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.tin.IGageInterp;
import hec.metvue.util.util.ErrorMessage;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.openide.windows.TopComponent;

/**
 * Forces recompute of the gage interp TIN layer by touching the control file
 * and then refreshing the TIN.
 *
 */
class GageInterpMouseAdapter$ForceGageInterpRecompute extends AbstractAction {

    private final IMapPanelSettings _mapPanelSettings;
    private final IGageInterp _gageInterpProvider;

    /**
     * Constructor
     *
     * @param mapPanelSettings
     */
    public GageInterpMouseAdapter$ForceGageInterpRecompute(
            IMapPanelSettings mapPanelSettings,
            IGageInterp gageInterpProvider) {

        super("Force Recompute");
        _mapPanelSettings = mapPanelSettings;
        _gageInterpProvider = gageInterpProvider;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        ArrayList errors = new ArrayList();

        // On failure the provider's errors are shown and the refresh is skipped.
        if (!_gageInterpProvider.touchControlFile(errors)) {
            JOptionPane.showMessageDialog(TopComponent.getRegistry().getActivated(), ErrorMessage.errorsToString(errors, 5));
            return;
        }
        // A new refresh action is built here and invoked directly with no event.
        new RefreshTinAction(_mapPanelSettings).actionPerformed(null);
    }
}
