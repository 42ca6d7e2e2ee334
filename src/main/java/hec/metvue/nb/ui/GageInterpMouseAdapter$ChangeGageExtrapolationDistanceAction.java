/*
 * Asks for a new range extrapolation distance in meters, prefilled with the provider's current
 * value, and passes it to the gage interpolation provider. If the provider accepts it, a
 * gage-interp model-changed event goes out on the layer settings. A refusal is logged as severe
 * and shown in a message dialog.
 */
package hec.metvue.nb.ui;

import hec.metvue.base.tin.spatialUtil.Tin;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.tin.IGageInterp;
import hec.metvue.util.logging.MetVueLogger;
import hec.metvue.util.util.ErrorMessage;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.openide.windows.TopComponent;

/**
 * Action to change the extrapolation distance for the TIN.
 */
class GageInterpMouseAdapter$ChangeGageExtrapolationDistanceAction extends AbstractAction {

    private final IMapPanelSettings _mapPanelSettings;
    private final IGageInterp _gageInterpProvider;

    /**
     * Constructor initializes data
     *
     * @param mapPanelSettings
     * @param gageInterpProvider
     * @param tin
     */
    public GageInterpMouseAdapter$ChangeGageExtrapolationDistanceAction(
            IMapPanelSettings mapPanelSettings,
            IGageInterp gageInterpProvider,
            Tin tin) {

        super("Change Range Extrapolation Distance...");
        _mapPanelSettings = mapPanelSettings;
        _gageInterpProvider = gageInterpProvider;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ArrayList errors = new ArrayList();

        // Create JOptionPane, and show it.
        TopComponent topComponent = (TopComponent) TopComponent.getRegistry().getActivated();
        String userValue = (String) JOptionPane.showInputDialog(
                topComponent, "New Range Distance (meters):", _gageInterpProvider.getRangeExtrapolationValue());

        // Cancel gives null and blank input is ignored, so both leave the distance unchanged
        // without a message.
        if (userValue == null || userValue.trim().length() <= 0) {
            return;
        }

        // Parse user input into a double
        double newExtrapolationDistance = Double.NaN;
        try {
            // Blanks are trimmed before parsing. Example: " 250 " gives 250.0 and "0" is accepted,
            // while "-5" and "abc" both reach the catch and get the same error dialog.
            newExtrapolationDistance = Double.parseDouble(userValue.trim());
            if (newExtrapolationDistance < 0.0) {
                throw new Exception();
            }

        } catch (Exception ex) {
            JOptionPane.showMessageDialog(
                    topComponent, "Invalid entry. Entry must be a number with a value of at least 0.");
            return;
        }

        // Attempt to change the extrapolation distance and refresh tin.
        boolean changedOK = _gageInterpProvider.changeRangeExtrapolationDistance(
                newExtrapolationDistance, errors);
        // The provider fills errors when it refuses the value, and ErrorMessage.errorsToString
        // joins them for both the log and the dialog.
        if (changedOK) {

            _mapPanelSettings.getLayerControl().getGageInterpLayerSettings().fireGageInterpModelChanged();

        } else {
            String msg = ErrorMessage.errorsToString(errors, 5);
            MetVueLogger.log(GageInterpMouseAdapter$ChangeGageExtrapolationDistanceAction.class.getName(),
                    _mapPanelSettings.getDescriptiveName(),
                    Level.SEVERE,
                    msg);
            JOptionPane.showMessageDialog(topComponent, msg);
        }
    }
}
