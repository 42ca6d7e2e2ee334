/*
 * Menu action that re-enables a disabled gage and is labelled with that gage's tag. It asks the
 * provider to undelete the gage at the stored index. Success raises a gage-interp model-changed
 * event; failure shows the provider's errors in a dialog, without logging them as the delete
 * action does.
 */
package hec.metvue.nb.ui;

import hec.metvue.base.tin.spatialUtil.Tin;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.tin.IGageInterp;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.util.ErrorMessage;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.openide.windows.TopComponent;

/**
 * This class manages re-enabling a deleted gage in the TIN computation.
 *
 */
class GageInterpMouseAdapter$UndeleteGageAction extends AbstractAction {

    private final IMapPanelSettings _mapPanelSettings;
    private final IGageInterp _gageInterpProvider;
    private final int _gageIdx;

    /**
     * Constructor
     *
     * @param mapPanelSettings
     * @param gageInterpProvider
     * @param tin
     * @param gageIdx - the index of the gage that should be undeleted
     */
    public GageInterpMouseAdapter$UndeleteGageAction(
            IMapPanelSettings mapPanelSettings,
            IGageInterp gageInterpProvider,
            Tin tin,
            int gageIdx) {

        // The tag is read once at construction, so gageIdx must be a valid index into the TIN's
        // points at that time.
        super("Enable " + ((ITINPoint) tin.getTinPoints().get(gageIdx)).getTag().toString());
        _mapPanelSettings = mapPanelSettings;
        _gageInterpProvider = gageInterpProvider;
        _gageIdx = gageIdx;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ArrayList errors = new ArrayList();

        if (_gageInterpProvider.undeleteGage(_gageIdx, errors)) {
            // Listeners on the layer settings learn of the re-enabled gage through this event.
            _mapPanelSettings.getLayerControl().getGageInterpLayerSettings().fireGageInterpModelChanged();

        } else {
            JOptionPane.showMessageDialog(TopComponent.getRegistry().getActivated(), ErrorMessage.errorsToString(errors, 5));
        }
    }
}
