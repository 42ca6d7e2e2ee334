/*
 * Changes the Z values of TIN points by a constant that the user picks in a ModifyZValuesDialog,
 * using an Add, Multiply or Set operation. The edit applies either to a list of point indexes or,
 * when the list is null, to the whole TIN. actionPerformed rejects an empty but non-null list with
 * a message and otherwise delegates to the static adjustZValues, which other code can also call
 * directly. After a successful edit the basin polygons and map are invalidated and repainted, and
 * failures are logged as SEVERE under the map panel's descriptive name.
 */
package hec.metvue.nb.actions;

import hec.metvue.gui.dialogs.tineditors.ModifyZValuesDialog;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.logging.MetVueLogger;

import java.awt.MouseInfo;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.windows.TopComponent;

import rma.swing.WindowUtilities;

public class AdjustPointZValuesAction implements ActionListener {

    MapPanel _mapPanel;
    /**
     * Null means the whole TIN; the one-argument constructor leaves it null.
     */
    List<Integer> _pointIndexes = null;

    public AdjustPointZValuesAction(MapPanel mapPanel) {
        this._mapPanel = mapPanel;
    }

    public AdjustPointZValuesAction(MapPanel mapPanel, int pointIndex) {
        _mapPanel = mapPanel;
        _pointIndexes = new ArrayList<>();
        _pointIndexes.add(pointIndex);
    }

    public AdjustPointZValuesAction(MapPanel mapPanel, List<Integer> pointIndexes) {
        _mapPanel = mapPanel;
        _pointIndexes = pointIndexes;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        TopComponent tc = TopComponent.getRegistry().getActivated();
        // Null and empty differ here: null targets every point, while an empty list targets
        // nothing and only shows a message.
        if (_pointIndexes != null && _pointIndexes.isEmpty()) {
            JOptionPane.showMessageDialog(SwingUtilities.windowForComponent(tc), "No points defined.");
        } else {
            adjustZValues(_mapPanel, _pointIndexes);
        }
    }

    public static void adjustZValues(MapPanel mapPanel, List<Integer> pointIndexes) {
        TopComponent tc = TopComponent.getRegistry().getActivated();
        ModifyZValuesDialog cd;
        // The current Z is prefilled only for exactly one index, which is looked up in the TIN
        // grid's point list.
        if (pointIndexes != null && pointIndexes.size() == 1) {
            cd = new ModifyZValuesDialog(SwingUtilities.windowForComponent(mapPanel), true, ((ITINPoint) mapPanel.getTinGrid().getTinPoints().get(pointIndexes.get(0))).getZ());
        } else {
            cd = new ModifyZValuesDialog(SwingUtilities.windowForComponent(mapPanel), true);
        }
        // The dialog opens at the mouse pointer and is forced to the front before it blocks as a
        // modal dialog.
        cd.setLocation(MouseInfo.getPointerInfo().getLocation());
        WindowUtilities.toFront(cd);
        cd.setVisible(true);

        // Cancelling leaves every Z value unchanged.
        if (cd.getExitOption() != JOptionPane.OK_OPTION) {
            return;
        }
        try {
            double constantValue = cd.getConstant();
            // A NaN constant means no usable value was entered, so nothing is edited or repainted.
            if (!Double.isNaN(constantValue)) {
                TinEditor tinEditor = mapPanel.getTinEditor();
                if (tinEditor != null) {
                    if (cd.getEditAction() == ModifyZValuesDialog.EditAction.Add) {
                        if (pointIndexes != null) {
                            tinEditor.addConstantZValueToPoints(constantValue, pointIndexes);
                        } else {
                            tinEditor.addConstantZValueToTin(constantValue);
                        }
                        mapPanel.invalidateBasinPolygons();
                    } else if (cd.getEditAction() == ModifyZValuesDialog.EditAction.Multiply) {
                        if (pointIndexes != null) {
                            // Multiply scales each selected Z, so a constant of 2.0 turns 4.5 into
                            // 9.0.
                            tinEditor.scalePointsZValues(constantValue, pointIndexes);
                        } else {
                            tinEditor.scaleTinZValues(constantValue);
                        }
                        mapPanel.invalidateBasinPolygons();
                    } else if (cd.getEditAction() == ModifyZValuesDialog.EditAction.Set) {
                        if (pointIndexes != null) {
                            // Only the per-point Set passes the coordinate converter to the
                            // editor.
                            tinEditor.setPointsZValues(constantValue, pointIndexes, mapPanel.getCoordinateConverter());
                        } else {
                            // A whole-TIN Set is done by scaling every Z by zero and then adding
                            // the constant, so with a constant of 3.0 a Z of 12.5 becomes 0.0 and
                            // then 3.0.
                            tinEditor.scaleTinZValues(0.0);
                            tinEditor.addConstantZValueToTin(constantValue);
                        }
                        mapPanel.invalidateBasinPolygons();
                    }
                }
                // Repaint happens for any non-NaN constant, even when no TIN editor exists.
                mapPanel.invalidateMap();
                mapPanel.repaint();
            }
        } catch (Exception ex) {
            MetVueLogger.log(AdjustPointZValuesAction.class.getName(), mapPanel.getMapPanelSettings().getDescriptiveName(), Level.SEVERE,
                    "Error while applying changes to measurement values. Error is: " + ex.getMessage(), ex);
        }
    }
}
