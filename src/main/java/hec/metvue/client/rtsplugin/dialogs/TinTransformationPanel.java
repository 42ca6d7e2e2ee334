/*
 * Builds a Swing panel that moves or rotates a TIN for one model alternative and map panel through
 * the plugin client. One radio pair picks translation or rotation, and a second pair picks
 * Cartesian (X/Y) or polar (angle/distance) input. updateTransformationEditability enables only
 * the fields that the current choice reads. Apply reads those fields, makes one
 * modifyTINTranslation call for the chosen mode, logs when the call returns false or throws
 * RemoteException, and then refreshes undo/redo. Undo and redo act on the client's TIN edit
 * history, and after each action the panel asks the client again which of the two buttons may be
 * enabled. The chosen distance unit is kept as a string in _translateUnits and sent with every
 * request.
 */
package hec.metvue.client.rtsplugin.dialogs;

import hec.metvue.client.rtsplugin.MetVuePluginClient;

import hec2.plugin.model.ModelAlternative;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;

import rma.swing.RmaJButton;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJLabel;
import rma.swing.RmaJPanel;
import rma.swing.RmaJRadioButton;

/**
 * Each instance is bound to one alternative and one map panel for its whole life. Both are final
 * and are set only in the constructors.
 */
public class TinTransformationPanel extends RmaJPanel
{

    /**
     * Client that applies TIN transformations and reports whether undo and redo are possible. It
     * is null when the panel is built with the no-argument constructor.
     */
    MetVuePluginClient _metVuePluginClient;
    /**
     * The alternative and the map-panel key are passed unchanged with every client call, so
     * applies, undos and redos all act on the same TIN.
     */
    private final ModelAlternative _alt;
    private final String _mapPanel;
    /**
     * Unit label sent with each transformation request. It starts as the bundle's MILE string and
     * is replaced by the combo's selected text whenever the combo fires.
     */
    private String _translateUnits;
    ButtonGroup _translationTypeButtons;

    /**
     * Builds the widgets with a null client, alternative and map panel. Unlike the other
     * constructor, it does not zero the fields or refresh the undo/redo and field-enable states.
     */
    public TinTransformationPanel()
    {
        super();
        _translateUnits = ResourceBundle.getBundle("hec/metvue/client/rtsplugin/dialogs/Bundle").getString("MILE");
        _translationTypeButtons = new ButtonGroup();
        _metVuePluginClient = null;
        _alt = null;
        _mapPanel = null;
        initComponents();
    }

    /**
     * Binds the panel to a client, alternative and map panel, builds the widgets, sets the numeric
     * fields, and then syncs the enabled state of the buttons and fields.
     */
    public TinTransformationPanel(MetVuePluginClient metVuePluginClient, ModelAlternative alt, String mapPanel)
    {
        super();
        _translateUnits = ResourceBundle.getBundle("hec/metvue/client/rtsplugin/dialogs/Bundle").getString("MILE");
        _translationTypeButtons = new ButtonGroup();
        _alt = alt;
        _mapPanel = mapPanel;
        _metVuePluginClient = metVuePluginClient;
        // initComponents must run first because it creates every widget that the following lines
        // touch.
        initComponents();
        _rotationField.setValue(0);
        _translationXField.setValue(0);
        _rotationField.setValue(0);
        // Undo/redo availability depends on the client's existing TIN edit history, so it is
        // queried once at start rather than assumed to be off.
        updateUndoRedoEditability();
        // Applies the default Translation plus Cartesian selection made in initComponents, which
        // leaves the polar and rotation inputs disabled.
        updateTransformationEditability();
    }


    /**
     * Creates and labels every widget, wires each button, radio and combo to its handler, and lays
     * out the three titled panels with GroupLayout.
     */
    private void initComponents()
    {

        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        _applyButton = new RmaJButton();
        _rotationPanel = new RmaJPanel();
        _rotationAngleLabel = new RmaJLabel();
        _rotationField = new RmaJDecimalField();
        _translationPanel = new RmaJPanel();
        _yDistanceLabel = new RmaJLabel();
        _xDistanceLabel = new RmaJLabel();
        _translationXField = new RmaJDecimalField();
        _translationYField = new RmaJDecimalField();
        _cartesianTranslationButton = new RmaJRadioButton();
        _polarTranslationButton = new RmaJRadioButton();
        _angleLabel = new RmaJLabel();
        _distanceLabel = new RmaJLabel();
        _translationAngleField = new RmaJDecimalField();
        _translationDistanceField = new RmaJDecimalField();
        rmaJPanel3 = new RmaJPanel();
        rmaJLabel8 = new RmaJLabel();
        _translationUnitsCombo = new RmaJComboBox();
        rmaJLabel11 = new RmaJLabel();
        _rotationUnitsCombo1 = new RmaJComboBox();
        _translationRadio = new javax.swing.JRadioButton();
        _rotationRadio = new javax.swing.JRadioButton();
        _undoButton = new javax.swing.JButton();
        _redoButton = new javax.swing.JButton();

        // Most visible text comes from this bundle, so every key read below must exist in it, or
        // getString throws MissingResourceException.
        ResourceBundle bundle = ResourceBundle.getBundle("hec/metvue/client/rtsplugin/dialogs/Bundle"); // NOI18N
        _applyButton.setText(bundle.getString("APPLY TRANSFORMATION")); // NOI18N
        _applyButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                _applyButtonActionPerformed(evt);
            }
        });

        _rotationPanel.setBorder(BorderFactory.createTitledBorder("Rotation"));

        _rotationAngleLabel.setText(bundle.getString("ANGLE:")); // NOI18N

        // The starting text is the bundle's value for key 0, not a numeric literal.
        _rotationField.setText(bundle.getString("0")); // NOI18N
        _rotationField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                _rotationFieldActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout _rotationPanelLayout = new javax.swing.GroupLayout(_rotationPanel);
        _rotationPanel.setLayout(_rotationPanelLayout);
        _rotationPanelLayout.setHorizontalGroup(
                _rotationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(_rotationPanelLayout.createSequentialGroup().addComponent(_rotationAngleLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(_rotationField, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)));
        _rotationPanelLayout.setVerticalGroup(
                _rotationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(_rotationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(_rotationAngleLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(_rotationField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)));

        _translationPanel.setBorder(BorderFactory.createTitledBorder("Spatial Translation"));

        _yDistanceLabel.setText(bundle.getString("Y DISTANCE:"));

        _xDistanceLabel.setText(bundle.getString("X DISTANCE:"));

        _translationXField.setText(bundle.getString("0")); // NOI18N

        _translationYField.setText(bundle.getString("0")); // NOI18N

        // Cartesian and polar share buttonGroup1, so selecting one clears the other. Cartesian
        // starts selected, which matches the polar widgets being disabled below.
        buttonGroup1.add(_cartesianTranslationButton);
        _cartesianTranslationButton.setSelected(true);
        _cartesianTranslationButton.setText(bundle.getString("CARTESIAN TRANSLATION")); // NOI18N
        _cartesianTranslationButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                _cartesianTranslationButtonActionPerformed(evt);
            }
        });

        buttonGroup1.add(_polarTranslationButton);
        _polarTranslationButton.setText(bundle.getString("POLAR TRANSLATION")); // NOI18N
        _polarTranslationButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                _polarTranslationButtonActionPerformed(evt);
            }
        });

        _angleLabel.setText(bundle.getString("ANGLE FROM NORTH:")); // NOI18N
        // The polar inputs start disabled because Cartesian is the default.
        // updateTransformationEditability flips them when the choice changes.
        _angleLabel.setEnabled(false);

        _distanceLabel.setText(bundle.getString("DISTANCE:")); // NOI18N
        _distanceLabel.setEnabled(false);

        _translationAngleField.setText(bundle.getString("0")); // NOI18N
        _translationAngleField.setEnabled(false);

        _translationDistanceField.setText(bundle.getString("0")); // NOI18N
        _translationDistanceField.setEnabled(false);

        javax.swing.GroupLayout _translationPanelLayout = new javax.swing.GroupLayout(_translationPanel);
        _translationPanel.setLayout(_translationPanelLayout);
        _translationPanelLayout.setHorizontalGroup(
                _translationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(_translationPanelLayout.createSequentialGroup().addGroup(_translationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(_angleLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(_distanceLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(_translationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(_translationDistanceField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(_translationAngleField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))).addGroup(_translationPanelLayout.createSequentialGroup().addGroup(_translationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(_yDistanceLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(_xDistanceLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addGap(37, 37, 37).addGroup(_translationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(_translationXField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(_translationYField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))).addGroup(_translationPanelLayout.createSequentialGroup().addGroup(_translationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(_cartesianTranslationButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(_polarTranslationButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addGap(0, 0, Short.MAX_VALUE)));
        _translationPanelLayout.setVerticalGroup(
                _translationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(_translationPanelLayout.createSequentialGroup().addComponent(_cartesianTranslationButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(_translationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(_xDistanceLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(_translationXField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(_translationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(_yDistanceLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(_translationYField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(_polarTranslationButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(_translationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(_angleLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(_translationAngleField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(_translationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(_distanceLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(_translationDistanceField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))));

        rmaJPanel3.setBorder(BorderFactory.createTitledBorder("Transformation Units"));

        rmaJLabel8.setText(bundle.getString("DISTANCE:")); // NOI18N

        // The selected text is copied verbatim into _translateUnits, so these exact strings are
        // what the client receives as the unit.
        _translationUnitsCombo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]
                {
                    "Miles", "Kilometers", "Feet", "Meters"
                }));
        _translationUnitsCombo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                _translationUnitsComboActionPerformed(evt);
            }
        });

        rmaJLabel11.setText(bundle.getString("ANGLE:")); // NOI18N

        // The combo offers only one rotation unit and has no listener, so its selection never
        // changes what Apply sends.
        _rotationUnitsCombo1.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]
                {
                    "Degrees"
                }));

        // Translation and Rotation share buttonGroup2, which makes the two modes mutually
        // exclusive.
        buttonGroup2.add(_translationRadio);
        _translationRadio.setText("Translation");
        _translationRadio.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                _translationRadioActionPerformed(evt);
            }
        });

        buttonGroup2.add(_rotationRadio);
        _rotationRadio.setText("Rotation");
        _rotationRadio.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                _rotationRadioActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout rmaJPanel3Layout = new javax.swing.GroupLayout(rmaJPanel3);
        rmaJPanel3.setLayout(rmaJPanel3Layout);
        rmaJPanel3Layout.setHorizontalGroup(
                rmaJPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(rmaJPanel3Layout.createSequentialGroup().addGap(0, 0, 0).addGroup(rmaJPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(rmaJPanel3Layout.createSequentialGroup().addComponent(_translationRadio).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(_rotationRadio).addGap(0, 0, Short.MAX_VALUE)).addGroup(rmaJPanel3Layout.createSequentialGroup().addGroup(rmaJPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(rmaJLabel11, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(rmaJLabel8, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addGap(39, 39, 39).addGroup(rmaJPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(_rotationUnitsCombo1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(_translationUnitsCombo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))));
        rmaJPanel3Layout.setVerticalGroup(
                rmaJPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(rmaJPanel3Layout.createSequentialGroup().addGroup(rmaJPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(rmaJLabel8, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(_translationUnitsCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(rmaJPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(rmaJLabel11, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(_rotationUnitsCombo1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(rmaJPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(_translationRadio).addComponent(_rotationRadio))));

        // Translation is the starting mode. setSelected does not fire an ActionEvent, so the
        // constructor calls updateTransformationEditability itself.
        _translationRadio.setSelected(true);

        // The icon must be on the classpath at this path. getResource returns null otherwise, and
        // constructing an ImageIcon from a null URL throws.
        _undoButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/hec/metvue/client/rtsplugin/resources/undo24.gif"))); // NOI18N
        _undoButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                _undoButtonActionPerformed(evt);
            }
        });

        _redoButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/hec/metvue/client/rtsplugin/resources/redo24.gif"))); // NOI18N
        _redoButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                _redoButtonActionPerformed(evt);
            }
        });

        // The outer layout stacks the units panel, the translation panel and the rotation panel.
        // Below them, undo, apply and redo sit in a row aligned to the right.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE).addComponent(_undoButton).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(_applyButton, javax.swing.GroupLayout.PREFERRED_SIZE, 88, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(_redoButton)).addComponent(_rotationPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(_translationPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(rmaJPanel3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(rmaJPanel3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(_translationPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(_rotationPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(_redoButton, javax.swing.GroupLayout.Alignment.TRAILING).addComponent(_undoButton)).addComponent(_applyButton, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 33, javax.swing.GroupLayout.PREFERRED_SIZE))));
    }

    /**
     * Sends the selected transformation to the client. In translation mode it passes X and Y with
     * the last flag false (Cartesian), or distance then angle with the flag true (polar), with
     * zero rotation. In rotation mode it passes zero offsets, the rotation angle and true.
     * Example: translation, Cartesian, X=2, Y=-1, unit Miles gives modifyTINTranslation(alt, map,
     * 2, -1, "Miles", 0, false).
     */
    private void _applyButtonActionPerformed(ActionEvent evt)
    {//GEN-FIRST:event__applyButtonActionPerformed
        try
        {
            // Starts as true so that nothing is logged unless a client call returns false.
            boolean successfullyTransformed = true;
            if (_translationRadio.isSelected())
            {
                if (_cartesianTranslationButton.isSelected())
                {
                    successfullyTransformed = _metVuePluginClient.modifyTINTranslation(_alt, _mapPanel, _translationXField.getValue(), _translationYField.getValue(), _translateUnits, 0, false);
                } else
                {
                    // The polar call passes distance before angle, which is the reverse of the
                    // order in which the fields appear on screen.
                    successfullyTransformed = _metVuePluginClient.modifyTINTranslation(_alt, _mapPanel, _translationDistanceField.getValue(), _translationAngleField.getValue(), _translateUnits, 0, true);
                }
            }
            // This is a separate if rather than an else. Because both radios are in one group, at
            // most one of the two blocks runs.
            if (_rotationRadio.isSelected())
            {
                // Zero X and Y offsets mean that only the rotation angle changes the TIN.
                successfullyTransformed = _metVuePluginClient.modifyTINTranslation(_alt, _mapPanel, 0, 0, _translateUnits, _rotationField.getValue(), true);
            }
            // The log message is chosen by the Cartesian/polar button alone. In rotation mode the
            // message therefore still lists the translation fields of whichever input style is
            // selected, plus the rotation angle.
            if (!successfullyTransformed)
            {
                if (_cartesianTranslationButton.isSelected())
                {
                    // The arguments fill placeholders {0} to {4} of the bundle pattern in order:
                    // X, unit, Y, unit, rotation.
                    Logger.getLogger(TinTransformationPanel.class.getName()).log(Level.SEVERE, ResourceBundle.getBundle("hec/metvue/client/rtsplugin/dialogs/Bundle").getString("UNABLE TO TRANSFORM TIN FOR X:{0}{1} Y:{2}{3} ROTATION:{4}"), new Object[]
                            {
                                _translationXField.getValue(), _translateUnits, _translationYField.getValue(), _translateUnits, _rotationField.getValue()
                            });
                } else
                {
                    // Same placeholder order as the Cartesian message, with angle and distance in
                    // place of X and Y.
                    Logger.getLogger(TinTransformationPanel.class.getName()).log(Level.SEVERE, ResourceBundle.getBundle("hec/metvue/client/rtsplugin/dialogs/Bundle").getString("UNABLE TO TRANSFORM TIN FOR ANGLE:{0}{1} DISTANCE:{2}{3} ROTATION:{4}"), new Object[]
                            {
                                _translationAngleField.getValue(), _translateUnits, _translationDistanceField.getValue(), _translateUnits, _rotationField.getValue()
                            });
                }
            }
        }
        catch (RemoteException ex)
        {
            // A remote call failure is logged with its exception and not rethrown. The panel stays
            // usable and the fields keep their values.
            Logger.getLogger(TinTransformationPanel.class.getName()).log(Level.SEVERE, ResourceBundle.getBundle("hec/metvue/client/rtsplugin/dialogs/Bundle").getString("UNABLE TO TRANSLATE"), ex);
        }
        // Runs after success, a false result or an exception alike, because the client's edit
        // history may or may not have changed.
        updateUndoRedoEditability();
    }//GEN-LAST:event__applyButtonActionPerformed

    /**
     * Enables undo and redo from the client's history for this alternative and map panel. It is
     * called at construction and after every apply, undo and redo.
     */
    private void updateUndoRedoEditability()
    {
        // Both queries use the same alternative and map-panel key that the edits were applied to.
        _undoButton.setEnabled(_metVuePluginClient.canUndoTinEdit(_alt, _mapPanel));
        _redoButton.setEnabled(_metVuePluginClient.canRedoTinEdit(_alt, _mapPanel));
    }

    /**
     * Pressing Enter in the rotation field does nothing. The value is read only when Apply is
     * pressed.
     */
    private void _rotationFieldActionPerformed(ActionEvent evt)
    {//GEN-FIRST:event__rotationFieldActionPerformed
    }//GEN-LAST:event__rotationFieldActionPerformed

    /**
     * Switching the input style only changes which fields are enabled. Values already typed are
     * not cleared or converted.
     */
    private void _cartesianTranslationButtonActionPerformed(ActionEvent evt)
    {//GEN-FIRST:event__cartesianTranslationButtonActionPerformed
        updateTransformationEditability();
    }//GEN-LAST:event__cartesianTranslationButtonActionPerformed

    private void _polarTranslationButtonActionPerformed(ActionEvent evt)
    {//GEN-FIRST:event__polarTranslationButtonActionPerformed
        updateTransformationEditability();
    }//GEN-LAST:event__polarTranslationButtonActionPerformed

    /**
     * The combo model holds plain strings, so the cast matches it. The new unit is applied only to
     * later Apply calls and does not convert numbers already entered.
     */
    private void _translationUnitsComboActionPerformed(ActionEvent evt)
    {//GEN-FIRST:event__translationUnitsComboActionPerformed
        _translateUnits = (String) _translationUnitsCombo.getSelectedItem();
    }//GEN-LAST:event__translationUnitsComboActionPerformed

    /**
     * Undo goes through the client returned by the static getClient rather than the instance
     * field. It then asks again which of undo and redo are now possible.
     */
    private void _undoButtonActionPerformed(ActionEvent evt)
    {//GEN-FIRST:event__undoButtonActionPerformed
        MetVuePluginClient.getClient().undoTinEdit(_alt, _mapPanel);
        updateUndoRedoEditability();
    }//GEN-LAST:event__undoButtonActionPerformed

    /**
     * Counterpart of undo: redoes the last undone TIN edit, then refreshes both buttons.
     */
    private void _redoButtonActionPerformed(ActionEvent evt)
    {//GEN-FIRST:event__redoButtonActionPerformed
        MetVuePluginClient.getClient().redoTinEdit(_alt, _mapPanel);
        updateUndoRedoEditability();
    }//GEN-LAST:event__redoButtonActionPerformed

    /**
     * Both mode radios only re-run the enable logic. Nothing is sent to the client until Apply is
     * pressed.
     */
    private void _translationRadioActionPerformed(ActionEvent evt)
    {//GEN-FIRST:event__translationRadioActionPerformed
        updateTransformationEditability();
    }//GEN-LAST:event__translationRadioActionPerformed

    private void _rotationRadioActionPerformed(ActionEvent evt)
    {//GEN-FIRST:event__rotationRadioActionPerformed
        updateTransformationEditability();
    }//GEN-LAST:event__rotationRadioActionPerformed

    /**
     * Enables exactly the inputs that Apply will read. In translation mode the style radios are
     * on; Cartesian enables X/Y and disables angle/distance, and polar does the reverse, while
     * rotation inputs are off. In rotation mode every translation widget is off, and the rotation
     * panel, label and field are on.
     */
    private void updateTransformationEditability()
    {
        if (_translationRadio.isSelected())
        {
            _cartesianTranslationButton.setEnabled(true);
            _polarTranslationButton.setEnabled(true);
            _xDistanceLabel.setEnabled(_cartesianTranslationButton.isSelected());
            _yDistanceLabel.setEnabled(_cartesianTranslationButton.isSelected());
            _translationXField.setEnabled(_cartesianTranslationButton.isSelected());
            _translationYField.setEnabled(_cartesianTranslationButton.isSelected());
            _angleLabel.setEnabled(!_cartesianTranslationButton.isSelected());
            _distanceLabel.setEnabled(!_cartesianTranslationButton.isSelected());
            _translationAngleField.setEnabled(!_cartesianTranslationButton.isSelected());
            _translationDistanceField.setEnabled(!_cartesianTranslationButton.isSelected());
            // In Swing, disabling a panel does not disable its children, which is why the label
            // and field are set individually.
            _rotationPanel.setEnabled(false);
            _rotationAngleLabel.setEnabled(false);
            _rotationField.setEnabled(false);
        } else
        {
            _cartesianTranslationButton.setEnabled(false);
            _polarTranslationButton.setEnabled(false);
            _xDistanceLabel.setEnabled(false);
            _yDistanceLabel.setEnabled(false);
            _translationXField.setEnabled(false);
            _translationYField.setEnabled(false);
            _angleLabel.setEnabled(false);
            _distanceLabel.setEnabled(false);
            _translationAngleField.setEnabled(false);
            _translationDistanceField.setEnabled(false);
            _rotationPanel.setEnabled(true);
            _rotationAngleLabel.setEnabled(true);
            _rotationField.setEnabled(true);
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private RmaJButton _applyButton;
    /**
     * This choice is read both by Apply, to pick the call, and by the failure log, to pick its
     * message.
     */
    private RmaJRadioButton _cartesianTranslationButton;
    private RmaJRadioButton _polarTranslationButton;
    private RmaJLabel _angleLabel;
    private RmaJLabel _distanceLabel;
    private javax.swing.JButton _redoButton;
    private RmaJLabel _rotationAngleLabel;
    /**
     * Rotation angle in the unit shown by _rotationUnitsCombo1. It is included in both failure log
     * messages.
     */
    private RmaJDecimalField _rotationField;
    private RmaJPanel _rotationPanel;
    private RmaJComboBox _rotationUnitsCombo1;
    private javax.swing.JRadioButton _rotationRadio;
    /**
     * Polar inputs: angle from north and distance. Distance is sent first and angle second.
     */
    private RmaJDecimalField _translationAngleField;
    private RmaJDecimalField _translationDistanceField;
    private RmaJPanel _translationPanel;
    /**
     * Its selected text becomes _translateUnits through its action handler.
     */
    private RmaJComboBox _translationUnitsCombo;
    private javax.swing.JRadioButton _translationRadio;
    /**
     * Cartesian offsets, read in whatever unit _translateUnits names when Apply is pressed.
     */
    private RmaJDecimalField _translationXField;
    private RmaJDecimalField _translationYField;
    private javax.swing.JButton _undoButton;
    private RmaJLabel _xDistanceLabel;
    private RmaJLabel _yDistanceLabel;
    /**
     * Groups the Cartesian and polar input-style buttons.
     */
    private javax.swing.ButtonGroup buttonGroup1;
    /**
     * Groups the Translation and Rotation mode radios.
     */
    private javax.swing.ButtonGroup buttonGroup2;
    private RmaJLabel rmaJLabel11;
    private RmaJLabel rmaJLabel8;
    /**
     * Holds the unit combos and the mode radios at the top of the panel.
     */
    private RmaJPanel rmaJPanel3;
    // End of variables declaration//GEN-END:variables
}
