/*
 * Menu action that disables one gage of the TIN and is labelled with that gage's tag. When run, it
 * asks the provider to delete the gage at the stored index. Success raises a gage-interp
 * model-changed event; failure is logged as severe and shown to the user.
 */
package hec.metvue.nb.ui;

import hec.metvue.base.tin.spatialUtil.Tin;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.tin.IGageInterp;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.logging.MetVueLogger;
import hec.metvue.util.util.ErrorMessage;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.openide.windows.TopComponent;

/**
 * This class manages deleting a gage from the TIN computation.
 *
 */
class GageInterpMouseAdapter$DeleteGageAction extends AbstractAction {

    private final IMapPanelSettings _mapPanelSettings;
    private final IGageInterp _gageInterpProvider;
    private final int _gageIdx;

    /**
     * Constructor
     *
     * @param mapPanelSettings
     * @param tin
     * @param gageIdx - the index of the gage that should be deleted
     */
    public GageInterpMouseAdapter$DeleteGageAction(
            IMapPanelSettings mapPanelSettings,
            IGageInterp gageInterpProvider,
            Tin tin,
            int gageIdx) {

        // The label is read from the TIN once, here. gageIdx must be a valid index into its points
        // when the action is built, and the text does not follow later changes.
        super("Disable " + ((ITINPoint) tin.getTinPoints().get(gageIdx)).getTag().toString());
        _mapPanelSettings = mapPanelSettings;
        _gageInterpProvider = gageInterpProvider;
        _gageIdx = gageIdx;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ArrayList errors = new ArrayList();

        // The provider receives the stored index, not the tag.
        if (_gageInterpProvider.deleteGage(_gageIdx, errors)) {
            _mapPanelSettings.getLayerControl().getGageInterpLayerSettings().fireGageInterpModelChanged();

        } else {
            TopComponent topComponent = (TopComponent) TopComponent.getRegistry().getActivated();
            String msg = ErrorMessage.errorsToString(errors, 5);
            MetVueLogger.log(GageInterpMouseAdapter$DeleteGageAction.class.getName(),
                    _mapPanelSettings.getDescriptiveName(),
                    Level.SEVERE,
                    msg);
            JOptionPane.showMessageDialog(topComponent, msg);
        }
    }
}
