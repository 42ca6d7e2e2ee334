/*
 * Provides a Swing toolbar panel, shared as one lazily created instance, that previews and applies
 * rotation, translation and scaling to the TIN shown in the focused map frame. It listens for
 * workstation and map-panel property changes. Focus events decide which MapInternalFrame is
 * tracked, mouse-mode events keep the three mode toggle buttons, the workstation mouse mode and
 * the map panel's TIN edit mouse adapter in step, and transform or TIN data events copy the image
 * editor's current transform back into the spinners. Spinner changes draw a preview straight onto
 * the map panel, and the Apply button writes scale, rotation and translation into the TIN and ends
 * the edit. The flags _okToEdit and _okToUpdateControls keep the spinner-to-preview and
 * editor-to-spinner paths from feeding each other.
 */
package hec.metvue.nb.ui;

import hec.metvue.gui.imageeditors.IImageEditor;
import hec.metvue.gui.imageeditors.ImageEditor;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.actions.RotateTinAction;
import hec.metvue.nb.actions.ScaleTinAction;
import hec.metvue.nb.actions.TranslateTinAction;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.openide.windows.WindowManager;

/**
 * Class provides ability to shift, scale, rotate an individual TIN. Translation
 * is in map units, rotation is in degrees, scaling is a scaling factor.
 *
 */
public class TranslateRotateScaleToolbar extends JPanel implements
        PropertyChangeListener {

    private static final String EnabledHyetographSurfaceToolTooltip = "Select this to use hyetographs and current TIN to create new TIN sufaces.";
    /**
     * The single shared toolbar, created on the first call to getInstance and kept for the life of
     * the class.
     */
    private static TranslateRotateScaleToolbar _StudyToolbar = null;
    private final RotateTinAction _rotateTinAction = RotateTinAction.getInstance();
    private final ScaleTinAction _scaleTinAction = ScaleTinAction.getInstance();
    private final TranslateTinAction _translateTinAction = TranslateTinAction.getInstance();
    /**
     * Frame whose map panel this toolbar currently edits. It is set on "mappanelgainedfocus" and
     * cleared on lost focus or frame close; while it is null the controls are disabled and spinner
     * changes draw nothing.
     */
    MapInternalFrame _mapFrame = null;
    /**
     * While false, spinner change events are ignored, so values pushed into the spinners by code
     * do not start a preview edit on the image editor.
     */
    boolean _okToEdit = true;
    /**
     * Cleared while a spinner-driven preview is being drawn, so setValuesFromImageEditor does not
     * overwrite spinner values that are mid-edit.
     */
    boolean _okToUpdateControls = true;
    private final MyInternalFrameListener _myInternalFrameListener = new MyInternalFrameListener();
    private boolean _oldExpand = false;
    private boolean _oldTotalEdit = false;
    private IWorkstationManager.MouseModeChoice _oldEditMode = IWorkstationManager.MouseModeChoice.Unknown;

    private TranslateRotateScaleToolbar() {
        try {
            // Spinner models are replaced and initial values set below; the flag keeps those
            // changes from reaching the preview listener, and the finally block restores it even
            // if setup throws.
            _okToEdit = false;
            initComponents();
            
            jTextFieldRotate.setBackground(SystemColor.control);
            jTextFieldRotate.setForeground(SystemColor.controlText);
            jTextFieldTranslateX.setBackground(SystemColor.control);
            jTextFieldTranslateX.setForeground(SystemColor.controlText);
            jTextFieldTranslateY.setBackground(SystemColor.control);
            jTextFieldTranslateY.setForeground(SystemColor.controlText);
            jTextFieldScale.setBackground(SystemColor.control);
            jTextFieldScale.setForeground(SystemColor.controlText);
            // The custom models must be installed before the listener is added, because the
            // listener is attached to the model object; a model swapped in later would not notify
            // it.
            jSpinnerRotate.setModel(new RotationSpinnerModel());
            jSpinnerScale.setModel(new ScalingSpinnerModel());
            jToggleButtonExpand.setSelected(false);
            jToggleButtonShowTotalEditAccum.setSelected(false);
            MyRotateXlateScaleChangeListener listener = new MyRotateXlateScaleChangeListener();
            jSpinnerRotate.getModel().addChangeListener(listener);
            jSpinnerTranslateX.getModel().addChangeListener(listener);
            jSpinnerTranslateY.getModel().addChangeListener(listener);
            jSpinnerScale.getModel().addChangeListener(listener);

            // Registration with the workstation manager and the first button-state pass wait until
            // the NetBeans window system is ready, since setButtonstate reads and sets the
            // workstation mouse mode.
            WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
                public void run() {
                    WorkstationManager.getWorkstationManager().addWeakPropertyChangeListener(TranslateRotateScaleToolbar.this);
                    setButtonstate();
                }
            });
        } finally {
            _okToEdit = true;
        }
    }

    /**
     * Synchronized so that concurrent first calls still build only one toolbar through the private
     * constructor.
     */
    public static synchronized TranslateRotateScaleToolbar getInstance() {
        if (_StudyToolbar == null) {
            _StudyToolbar = new TranslateRotateScaleToolbar();
        }
        return _StudyToolbar;
    }

    /**
     * Property change listener
     *
     * @param event the property change event object.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Dispatches on the property name; names not listed fall to the default branch and are
        // ignored.
        switch (event.getPropertyName()) {
            case "mousemodechanged":
                // Each mode toggle mirrors the workstation mouse mode, so a mode chosen elsewhere
                // (for example Pan) deselects all three.
                jToggleButtonRotateTinMode.setSelected(WorkstationManager.getWorkstationManager().getMouseMode() == IWorkstationManager.MouseModeChoice.Rotate);
                jToggleButtonScaleTinMode.setSelected(WorkstationManager.getWorkstationManager().getMouseMode() == IWorkstationManager.MouseModeChoice.Scale);
                jToggleButtonTranslateTinMode.setSelected(WorkstationManager.getWorkstationManager().getMouseMode() == IWorkstationManager.MouseModeChoice.Translate);
                // setButtonstate re-applies the mouse mode from the selected toggle, which now
                // matches, and setMouseAdapter then installs or removes the TIN edit adapter for
                // that mode.
                setButtonstate();
                setMouseAdapter();
                break;
            case "mappanelgainedfocus":
                // Acts only when the event's frame differs from the tracked one, so repeated focus
                // on the same frame does not re-register listeners.
                if (_mapFrame != event.getOldValue()) {
                    // Detaches every listener from the previously tracked frame and takes back a
                    // TIN edit adapter this toolbar may have installed, leaving any other adapter
                    // in place.
                    if (_mapFrame != null) {
                        (_mapFrame).getMapPanel().getImageEditor().removePropertyChangeListener(TranslateRotateScaleToolbar.this);
                        (_mapFrame).removeInternalFrameListener(_myInternalFrameListener);
                        (_mapFrame).getMapPanel().removePropertyChangeListener(TranslateRotateScaleToolbar.this);
                        if (_mapFrame.getMapPanel().getMapPanelMouseAdapter() instanceof MapPanelTinEditAdapter) {
                            _mapFrame.getMapPanel().setMapPanelMouseAdapter(null);
                        }
                        _mapFrame = null;
                    }
                    // The newly tracked frame is read from the event's old value; the cast fails
                    // with ClassCastException if that value is not a MapInternalFrame.
                    _mapFrame = (MapInternalFrame) event.getOldValue();
                    (_mapFrame).getMapPanel().getImageEditor().addPropertyChangeListener(TranslateRotateScaleToolbar.this);
                    (_mapFrame).addInternalFrameListener(_myInternalFrameListener);
                    (_mapFrame).getMapPanel().addPropertyChangeListener(TranslateRotateScaleToolbar.this);
                    // Loads the new frame's current transform into the spinners before button
                    // state and mouse adapter are refreshed for it.
                    setValuesFromImageEditor();
                    setButtonstate();
                    setMouseAdapter();
                }
                break;
            // Losing focus removes the frame's mouse adapter whatever its type and leaves the
            // toolbar with no frame, which disables its controls.
            case "mappanellostfocus":
                //remove image editor as listener
                if (_mapFrame != null) {
                    (_mapFrame).getMapPanel().getImageEditor().removePropertyChangeListener(TranslateRotateScaleToolbar.this);
                    (_mapFrame).removeInternalFrameListener(_myInternalFrameListener);
                    (_mapFrame).getMapPanel().setMapPanelMouseAdapter(null);
                    _mapFrame = null;
                }
                setButtonstate();
                break;
            case "MapPanelMouseAdapterChanged":
                // A TIN edit adapter being installed needs no action. Any other adapter means TIN
                // editing was replaced, so the workstation leaves a Rotate, Scale or Translate
                // mode for Unknown and all three toggles are cleared.
                if (event.getNewValue() instanceof MapPanelTinEditAdapter) {
                } else {
                    if ((WorkstationManager.getWorkstationManager().getMouseMode() == IWorkstationManager.MouseModeChoice.Rotate)
                            || (WorkstationManager.getWorkstationManager().getMouseMode() == IWorkstationManager.MouseModeChoice.Scale)
                            || (WorkstationManager.getWorkstationManager().getMouseMode() == IWorkstationManager.MouseModeChoice.Translate)) {
                        WorkstationManager.getWorkstationManager().setMouseMode(IWorkstationManager.MouseModeChoice.Unknown);
                    }
                    jToggleButtonRotateTinMode.setSelected(false);
                    jToggleButtonScaleTinMode.setSelected(false);
                    jToggleButtonTranslateTinMode.setSelected(false);
                    setButtonstate();
                }
                break;
            // Both a changed image transform and changed TIN data re-read the editor values and
            // refresh controls and the mouse adapter.
            case "imagetransformmodified":
            case "mappaneltindatachanged":
                setValuesFromImageEditor();
                setButtonstate();
                setMouseAdapter();
                break;
            case "workstationmanagerchanged":
                // If we get this event, then the workstation manager changed.
                if ((event.getOldValue() != null) && event.getOldValue() instanceof ICommonWorkspaceSettings) {
                    ((ICommonWorkspaceSettings) event.getOldValue()).removeWeakPropertyChangeListener(this);
                }
                // Moves this toolbar's registration from the old settings object to the new one,
                // so mouse-mode events keep arriving after the manager is replaced.
                if ((event.getNewValue() != null) && event.getNewValue() instanceof ICommonWorkspaceSettings) {
                    ((ICommonWorkspaceSettings) event.getNewValue()).addWeakPropertyChangeListener(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills the read-only aggregate field from the TIN editor's accumulated constants. From the
     * format below, d[0] is rotation in radians shown in degrees, d[1] is scale, and d[2], d[3]
     * are the X and Y translation. Nothing happens without a frame or a TIN.
     */
    private void setAggregateEditConstants() {
        if ((_mapFrame != null) && (_mapFrame.getMapPanel().getTinGrid() != null)) {
            double[] d = _mapFrame.getMapPanel().getTinEditor().getTotalRotationScalingTranslationConstantsForDisplayOnly();

            // don't get too precise in precision past 6 decimal places.
            double total = Math.sqrt((d[2] * d[2]) + (d[3] * d[3]));
            int prec = 3;
            if (total != 0) {
                // Decimal places shrink as the translation distance grows. Total 12345 gives log10
                // 4.09, truncated to 4, so 0 places; total 0.5 gives log10 -0.30, truncated to 0,
                // so 4 places; a zero total keeps the default of 3.
                prec = Math.max(0, 4 - (int) Math.log10(total));
            }
            // Caps small distances: total 0.001 gives 4 - (-3) = 7 places, which becomes 6.
            prec = Math.min(6, prec);

            // The inner format turns each %% into % and inserts the precision, so with prec 2 the
            // outer pattern reads "...Translate X: %.2f  Y: %.2f   Total: %.2f %s...", and the
            // outer format fills in values and the converter's unit name.
            String displayString = String.format(String.format("Rotate: %%.2f   Translate X: %%.%df  Y: %%.%df   Total: %%.%df %%s   Scale: %%.2f ", prec, prec, prec),
                    d[0] * 180 / Math.PI, d[2], d[3], total, _mapFrame.getMapPanel().getCoordinateConverter().getUnits(), d[1]);
            jTextFieldAccumulatedEditValues.setText(displayString);

            jTextFieldAccumulatedEditValues.setToolTipText("Rotation is in degrees. Translation is in " + _mapFrame.getMapPanel().getCoordinateConverter().getUnits());
        }
    }

    /**
     * Drops the image editor registration and the tracked frame when the frame closes, so the
     * toolbar stops pointing at a disposed map panel and disables itself.
     */
    private class MyInternalFrameListener extends InternalFrameAdapter {

        @Override
        public void internalFrameClosed(InternalFrameEvent e) {
            if (_mapFrame != null) {
                _mapFrame.getMapPanel().getImageEditor().removePropertyChangeListener(TranslateRotateScaleToolbar.this);
            }
            _mapFrame = null;
            setButtonstate();
        }
    }

    /**
     * Copies the image editor's rotation, translation and scale into the spinners. It runs only
     * with a tracked frame, a TIN, no preview in progress, and an editor that is the concrete
     * ImageEditor class.
     */
    private void setValuesFromImageEditor() {
        try {
            // Setting spinner values fires their change listener; clearing the flag keeps those
            // programmatic updates from starting a new preview edit.
            _okToEdit = false;
            if ((_mapFrame != null) && (_mapFrame.getMapPanel().getTinGrid() != null) && _okToUpdateControls && (_mapFrame.getMapPanel().getImageEditor() instanceof ImageEditor)) {
                setAggregateEditConstants();

                ImageEditor ie = (ImageEditor) _mapFrame.getMapPanel().getImageEditor();

                // The editor's angle is negated for display and then wrapped into 0..360: an
                // editor rotation of 30 degrees gives -30, shown as 330.
                double rotation = -1.0 * ie.getRotationInDegrees();

                while (rotation < 0) {
                    rotation += 360;
                }
                while (rotation > 360) {
                    rotation -= 360;
                }

                jSpinnerRotate.setValue(rotation);

                // Translation comes back in map units, converted through the panel's current map
                // scale.
                Point2D pt = ie.getTranslationInMapUnits(_mapFrame.getMapPanel().getMapScale(), true);
                jSpinnerTranslateX.setValue(pt.getX());
                jSpinnerTranslateY.setValue(pt.getY());
                // Only the X scaling factor is shown; the scale spinner holds a single value.
                jSpinnerScale.setValue(ie.getScalingFactorX());
                // Values just read from the editor have nothing new to apply.
                jButtonApplyTransform.setEnabled(false);
                jSpinnerTranslateX.setToolTipText("translate units are " + _mapFrame.getMapPanel().getCoordinateConverter().getUnits());
                jSpinnerTranslateY.setToolTipText("translate units are " + _mapFrame.getMapPanel().getCoordinateConverter().getUnits());
            }
        } finally {
            _okToEdit = true;
        }
    }

    /**
     * Recomputes the whole toolbar from current state: panel enablement, workstation mouse mode
     * from the selected mode toggle, mode button borders, the expand and aggregate toggle icons,
     * and control visibility and enablement. Callers run it after any change of frame, mode or
     * toggle.
     */
    final void setButtonstate() {
        // enable the toolbar only when the current map has a TIN.
        setEnabled(_mapFrame != null && _mapFrame.getMapPanel().getTinGrid() != null);

        // Only a selected toggle changes the mouse mode, checked in the order Rotate, Scale,
        // Translate; with none selected the current mode is left as is.
        if (jToggleButtonRotateTinMode.isSelected()) {
            WorkstationManager.getWorkstationManager().setMouseMode(IWorkstationManager.MouseModeChoice.Rotate);
        } else if (jToggleButtonScaleTinMode.isSelected()) {
            WorkstationManager.getWorkstationManager().setMouseMode(IWorkstationManager.MouseModeChoice.Scale);
        } else if (jToggleButtonTranslateTinMode.isSelected()) {
            WorkstationManager.getWorkstationManager().setMouseMode(IWorkstationManager.MouseModeChoice.Translate);
        }

        toggleButtons();

        // The expand toggle shows or hides the spinners and their labels together; icons and
        // tooltips are rebuilt from resources on each call.
        if (jToggleButtonExpand.isSelected()) {
            jToggleButtonExpand.setIcon(new ImageIcon(this.getClass().getResource("/hec/metvue/nb/resources/icons/leftArrow.png")));
            jToggleButtonExpand.setToolTipText("Hide Rotation/Translation/Scale controls");
        } else {
            jToggleButtonExpand.setIcon(new ImageIcon(this.getClass().getResource("/hec/metvue/nb/resources/icons/rightArrow.png")));
            jToggleButtonExpand.setToolTipText("Show Rotation/Translation/Scale controls");
        }
        jToggleButtonShowTotalEditAccum.setVisible(jToggleButtonExpand.isSelected());
        jTextFieldRotate.setVisible(jToggleButtonExpand.isSelected());
        jSpinnerRotate.setVisible(jToggleButtonExpand.isSelected());
        jTextFieldTranslateX.setVisible(jToggleButtonExpand.isSelected());
        jSpinnerTranslateX.setVisible(jToggleButtonExpand.isSelected());
        jTextFieldTranslateY.setVisible(jToggleButtonExpand.isSelected());
        jSpinnerTranslateY.setVisible(jToggleButtonExpand.isSelected());
        jTextFieldScale.setVisible(jToggleButtonExpand.isSelected());
        jSpinnerScale.setVisible(jToggleButtonExpand.isSelected());
        jButtonApplyTransform.setVisible(jToggleButtonExpand.isSelected());


        // Visibility follows the expand toggle, while enablement follows whether the tracked frame
        // has a TIN.
        jTextFieldRotate.setEnabled(_mapFrame != null && _mapFrame.getMapPanel().getTinGrid() != null);
        jSpinnerRotate.setEnabled(_mapFrame != null && _mapFrame.getMapPanel().getTinGrid() != null);
        jTextFieldTranslateX.setEnabled(_mapFrame != null && _mapFrame.getMapPanel().getTinGrid() != null);
        jSpinnerTranslateX.setEnabled(_mapFrame != null && _mapFrame.getMapPanel().getTinGrid() != null);
        jTextFieldTranslateY.setEnabled(_mapFrame != null && _mapFrame.getMapPanel().getTinGrid() != null);
        jSpinnerTranslateY.setEnabled(_mapFrame != null && _mapFrame.getMapPanel().getTinGrid() != null);
        jTextFieldScale.setEnabled(_mapFrame != null && _mapFrame.getMapPanel().getTinGrid() != null);
        jSpinnerScale.setEnabled(_mapFrame != null && _mapFrame.getMapPanel().getTinGrid() != null);
        jButtonApplyTransform.setEnabled(_mapFrame != null && _mapFrame.getMapPanel().getTinGrid() != null);

        if (jToggleButtonShowTotalEditAccum.isSelected()) {
            jToggleButtonShowTotalEditAccum.setIcon(new ImageIcon(this.getClass().getResource("/hec/metvue/nb/resources/icons/sumClose.png")));
            jToggleButtonShowTotalEditAccum.setToolTipText("Hide aggregate information");
        } else {
            jToggleButtonShowTotalEditAccum.setIcon(new ImageIcon(this.getClass().getResource("/hec/metvue/nb/resources/icons/sumOpen.png")));
            jToggleButtonShowTotalEditAccum.setToolTipText("Show aggregate information");
        }

        jToggleButtonShowTotalEditAccum.setVisible(jToggleButtonExpand.isSelected());
        // The aggregate text field shows only when the controls are expanded and the sum toggle is
        // also on.
        jTextFieldAccumulatedEditValues.setVisible(jToggleButtonExpand.isSelected() && jToggleButtonShowTotalEditAccum.isSelected());
        // Visibility changes alter the panel's preferred size, so layout is redone.
        revalidate();
    }

    /**
     * Keeps the tracked map panel's mouse adapter in step with the workstation mouse mode: a TIN
     * mode gets a TIN edit adapter, and any other mode removes one.
     */
    private void setMouseAdapter() {
        if ((WorkstationManager.getWorkstationManager().getMouseMode() == IWorkstationManager.MouseModeChoice.Rotate)
                || (WorkstationManager.getWorkstationManager().getMouseMode() == IWorkstationManager.MouseModeChoice.Scale)
                || (WorkstationManager.getWorkstationManager().getMouseMode() == IWorkstationManager.MouseModeChoice.Translate)) {
            // The TIN edit adapter starts each drag in the edit mode of the mouse mode.
            IImageEditor.ImageEditMode.setEditMode(IImageEditor.ImageEditMode.valueOf(
                    WorkstationManager.getWorkstationManager().getMouseMode().name().toLowerCase()));
            // An existing TIN edit adapter is kept rather than replaced, so only a different
            // adapter is swapped out.
            if ((_mapFrame != null) && !(_mapFrame.getMapPanel().getMapPanelMouseAdapter() instanceof MapPanelTinEditAdapter)) {
                _mapFrame.getMapPanel().setMapPanelMouseAdapter(new MapPanelTinEditAdapter());
            }
        } else {
            // Only an adapter of the TIN edit type is removed; adapters installed for other modes
            // stay.
            if ((_mapFrame != null) && (_mapFrame.getMapPanel().getMapPanelMouseAdapter() instanceof MapPanelTinEditAdapter)) {
                _mapFrame.getMapPanel().setMapPanelMouseAdapter(null);
            }
        }
    }

    @Override
    public void setVisible(boolean aFlag) {
        super.setVisible(aFlag);
        // Hiding the toolbar while a TIN mode is active returns the workstation to Pan, so no TIN
        // edit mode stays live with its controls out of sight.
        if (!aFlag) {
            if ((WorkstationManager.getWorkstationManager().getMouseMode() == IWorkstationManager.MouseModeChoice.Rotate)
                    || (WorkstationManager.getWorkstationManager().getMouseMode() == IWorkstationManager.MouseModeChoice.Scale)
                    || (WorkstationManager.getWorkstationManager().getMouseMode() == IWorkstationManager.MouseModeChoice.Translate)) {
                WorkstationManager.getWorkstationManager().setMouseMode(IWorkstationManager.MouseModeChoice.Pan);
            }
        }
    }

    /**
     * Rotation values in degrees, wrapped into 0..360 on every set, with a fixed step of one
     * degree up or down.
     */
    public class RotationSpinnerModel extends SpinnerNumberModel {

        public RotationSpinnerModel() {
            super();
            // Starts the model with a Double value; the step methods cast getValue to Double.
            setValue(new Double(0.0));
        }

        @Override
        public final void setValue(Object value) {
            try {
                Double d = (Double) value;
                // Wrapping repeats, so -725 becomes -365, then -5, then 355, and 725 becomes 365,
                // then 5; exactly 0 and 360 are both kept.
                while (d < 0) {//this fixes issues if input is -360..-720 ...
                    d += 360;
                }
                while (d > 360) {//this fixes issues if input is + 360 ..+ 720 ...
                    d -= 360;
                }
                super.setValue(d);
            } catch (Exception e) {
                Logger.getLogger(getClass().getName()).log(Level.FINEST, e.getMessage(), e);
            }
        }

        @Override
        public Object getNextValue() {
            Double d = (Double) getValue();

            // No wrap here: 360 returns 361, which setValue wraps to 1 when the spinner applies
            // it, and 0 stepping down gives -1, stored as 359.
            return (d + 1.0);

        }

        @Override
        public Object getPreviousValue() {
            Double d = (Double) getValue();
            return (d - 1.0);
        }
    }

    /**
     * Scale factors, held at 0.001 or above, stepping by a power of ten tied to the magnitude of
     * the current value.
     */
    public class ScalingSpinnerModel extends SpinnerNumberModel {

        public ScalingSpinnerModel() {
            super();
            // The initial factor of 1.0 leaves the TIN at its size.
            setValue(new Double(1.0));
        }

        @Override
        public final void setValue(Object value) {
            try {
                Double d = (Double) value;
                // Zero, negative and tiny factors are raised to 0.001, so scaling can never
                // collapse or mirror the image.
                if (d < .001) {
                    d = .001;
                }
                super.setValue(d);
            } catch (Exception e) {
                Logger.getLogger(getClass().getName()).log(Level.FINEST, e.getMessage(), e);
            }
        }

        @Override
        public Object getNextValue() {
            Double d = (Double) getValue();
            // The step is 10^temp, with temp one less than the truncated base-10 exponent of 1.01
            // times the value. At 1.0, log10(1.01) truncates to 0, temp is -1, and the result is
            // 1.1; at 10, log10(10.1) truncates to 1, the step is 1, and the result is 11. The
            // 1.01 factor lets values within one percent below a power of ten take the larger
            // step.
            int temp = ((int) Math.log10(1.01 * d)) - 1;
            Double delta = 1.0;
            // The two loops build 10^temp by repeated multiply or divide; only one of them runs
            // for a given sign of temp.
            for (int ii = 0; ii < temp; ++ii) {
                delta *= 10;
            }
            // Truncation rounds toward zero, so values from 0.1 to 1 also get step 0.1: 0.5 steps
            // to 0.6, and 0.05 (log10 -1.30, truncated to -1) steps by 0.01 to 0.06.
            for (int ii = 0; ii > temp; --ii) {
                delta /= 10;
            }
            return (d + delta);
        }

        @Override
        public Object getPreviousValue() {
            Double d = (Double) getValue();
            // The 0.99 factor makes stepping down from a power of ten use the finer step: from 10,
            // log10(9.9) truncates to 0, the step is 0.1, and the result is 9.9 rather than 9;
            // from 1.0 the result is 0.9.
            int temp = ((int) Math.log10(.99 * d)) - 1;
            Double delta = 1.0;
            for (int ii = 0; ii < temp; ++ii) {
                delta *= 10;
            }
            for (int ii = 0; ii > temp; --ii) {
                delta /= 10;
            }
            // The result may fall below 0.001, and setValue then clamps it.
            return (d - delta);
        }
    }

    /**
     * Draws a live preview for any spinner change: it starts an image edit about the configured
     * rotation center, converts the spinner values to radians and pixel offsets, and paints the
     * transformed image straight onto the map panel's Graphics without touching the TIN.
     */
    private class MyRotateXlateScaleChangeListener implements ChangeListener {

        @Override
        public void stateChanged(ChangeEvent e) {
            // Programmatic spinner updates run with _okToEdit false and are skipped here; only
            // user edits, or a frame being tracked, lead to a preview.
            if (_okToEdit) {
                if (_mapFrame != null) {
                    ImageEditor ie = (ImageEditor) _mapFrame.getMapPanel().getImageEditor();
                    Graphics g = null;
                    try {
                        g = _mapFrame.getMapPanel().getGraphics();
                        // Blocks editor-to-spinner copying while beginEdit and drawing may fire
                        // image editor events, so the values being previewed are not replaced.
                        _okToUpdateControls = false;
                        IXYPoint center = _mapFrame.getMapPanel().computeRotationCenterPointScreenCoord(_mapFrame.getMapPanel().getMapPanelSettings().getRotationCenterpointChoice());
                        // The rotation center is rounded to whole screen pixels. When beginEdit
                        // returns true, a new edit has started and the background is merged and
                        // painted first so the preview overlays a fresh map.
                        if (ie.beginEdit(new Point((int) Math.round(center.getX()), (int) Math.round(center.getY())))) {
                            // repaint the background before the edited image is drawn over it
                            _mapFrame.getMapPanel().getBackgroundPainter().forceImageMerge();
                            _mapFrame.getMapPanel().getBackgroundPainter().quickPaint(g, _mapFrame.getMapPanel());
                        }
                        // A spinner value of 90 degrees becomes -PI/2 radians.
                        double rotationRadians = -1.0 * ((Double) jSpinnerRotate.getValue()) * Math.PI / 180;//make counter clock wise rotation a negative angle
                        // Screen position of map coordinate 0; subtracting it below turns a
                        // map-unit distance into a pixel offset.
                        int easting = (int) ((double) _mapFrame.getMapPanel().getMapScale().e2x(0));
                        int northing = (int) ((double) _mapFrame.getMapPanel().getMapScale().n2y(0));
                        double mutx = (Double) jSpinnerTranslateX.getValue();
                        double muty = (Double) jSpinnerTranslateY.getValue();

                        // With e2x(0) = 100 and e2x(500) = 150, a 500 map-unit X shift gives a
                        // 50-pixel offset; the int casts truncate fractional pixels.
                        int xOffset = (int) ((double) _mapFrame.getMapPanel().getMapScale().e2x(mutx)) - easting;
                        int yOffset = (int) ((double) _mapFrame.getMapPanel().getMapScale().n2y(muty)) - northing;
                        Double scale = (Double) jSpinnerScale.getValue();
                        // The transformed image covers the panel from its origin and is drawn
                        // directly, so the next normal repaint of the panel replaces it.
                        g.drawImage(ie.getImage(rotationRadians, xOffset, yOffset, scale), 0, 0, null);
                        // A preview now differs from the TIN, so applying it becomes possible.
                        TranslateRotateScaleToolbar.this.jButtonApplyTransform.setEnabled(true);
                    } catch (Exception ex) {
                        Logger.getLogger(getClass().getName()).log(Level.FINEST, ex.getMessage(), ex);
                    } finally {
                        // The Graphics obtained from getGraphics is owned here and must be
                        // disposed; the flag is restored even when drawing fails.
                        if (g != null) {
                            g.dispose();
                        }
                        _okToUpdateControls = true;
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jToggleButtonRotateTinMode = new JToggleButton();
        jToggleButtonTranslateTinMode = new JToggleButton();
        jToggleButtonScaleTinMode = new JToggleButton();
        jToggleButtonExpand = new JToggleButton();
        jTextFieldRotate = new JTextField();
        jSpinnerRotate = new JSpinner();
        jTextFieldTranslateX = new JTextField();
        jSpinnerTranslateX = new JSpinner();
        jTextFieldTranslateY = new JTextField();
        jSpinnerTranslateY = new JSpinner();
        jTextFieldScale = new JTextField();
        jSpinnerScale = new JSpinner();
        jButtonApplyTransform = new JButton();
        jToggleButtonShowTotalEditAccum = new JToggleButton();
        jTextFieldAccumulatedEditValues = new JTextField();

        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

        // The toggle takes its icon and state from the shared rotate action, and setHideActionText
        // keeps the action's name off the button face.
        jToggleButtonRotateTinMode.setAction(_rotateTinAction);
        // Bevel type 0 is raised; toggleButtons later lowers the button whose mode is active.
        jToggleButtonRotateTinMode.setBorder(BorderFactory.createBevelBorder(0));
        jToggleButtonRotateTinMode.setContentAreaFilled(false);
        jToggleButtonRotateTinMode.setFocusPainted(false);
        jToggleButtonRotateTinMode.setHideActionText(true);
        jToggleButtonRotateTinMode.setMargin(new Insets(0, 0, 0, 0));
        jToggleButtonRotateTinMode.setName(""); // NOI18N
        jToggleButtonRotateTinMode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jToggleButtonRotateTinModeActionPerformed(evt);
            }
        });
        add(jToggleButtonRotateTinMode);

        jToggleButtonTranslateTinMode.setAction(_translateTinAction);
        jToggleButtonTranslateTinMode.setBorder(BorderFactory.createBevelBorder(0));
        jToggleButtonTranslateTinMode.setContentAreaFilled(false);
        jToggleButtonTranslateTinMode.setFocusPainted(false);
        jToggleButtonTranslateTinMode.setHideActionText(true);
        jToggleButtonTranslateTinMode.setMargin(new Insets(0, 0, 0, 0));
        jToggleButtonTranslateTinMode.setName(""); // NOI18N
        jToggleButtonTranslateTinMode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jToggleButtonTranslateTinModeActionPerformed(evt);
            }
        });
        add(jToggleButtonTranslateTinMode);

        jToggleButtonScaleTinMode.setAction(_scaleTinAction);
        jToggleButtonScaleTinMode.setBorder(BorderFactory.createBevelBorder(0));
        jToggleButtonScaleTinMode.setContentAreaFilled(false);
        jToggleButtonScaleTinMode.setFocusPainted(false);
        jToggleButtonScaleTinMode.setHideActionText(true);
        jToggleButtonScaleTinMode.setMargin(new Insets(0, 0, 0, 0));
        jToggleButtonScaleTinMode.setName(""); // NOI18N
        jToggleButtonScaleTinMode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jToggleButtonScaleTinModeActionPerformed(evt);
            }
        });
        add(jToggleButtonScaleTinMode);

        jToggleButtonExpand.setContentAreaFilled(false);
        jToggleButtonExpand.setFocusPainted(false);
        jToggleButtonExpand.setHideActionText(true);
        jToggleButtonExpand.setMargin(new Insets(0, 0, 0, 0));
        jToggleButtonExpand.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jToggleButtonExpandActionPerformed(evt);
            }
        });
        add(jToggleButtonExpand);

        // Labels are non-editable text fields with no border, given control colors in the
        // constructor.
        jTextFieldRotate.setEditable(false);
        jTextFieldRotate.setText("Rotate:");
        jTextFieldRotate.setBorder(null);
        jTextFieldRotate.setMargin(new Insets(2, 10, 2, 10));
        add(jTextFieldRotate);

        // The rotate model is replaced in the constructor by RotationSpinnerModel before any
        // listener is attached.
        jSpinnerRotate.setModel(new SpinnerNumberModel(Double.valueOf(0), null, null, Double.valueOf(1)));
        jSpinnerRotate.setToolTipText("rotation in degrees");
        jSpinnerRotate.setMinimumSize(new Dimension(60, 18));
        jSpinnerRotate.setPreferredSize(new Dimension(60, 18));
        add(jSpinnerRotate);

        jTextFieldTranslateX.setEditable(false);
        jTextFieldTranslateX.setText("Translate X:");
        jTextFieldTranslateX.setToolTipText("");
        jTextFieldTranslateX.setBorder(null);
        jTextFieldTranslateX.setMargin(new Insets(2, 10, 2, 10));
        add(jTextFieldTranslateX);

        // The translate spinners keep this plain model: Double values, no bounds, and a step of 1
        // map unit.
        jSpinnerTranslateX.setModel(new SpinnerNumberModel(Double.valueOf(0), null, null, Double.valueOf(1)));
        jSpinnerTranslateX.setMinimumSize(new Dimension(60, 18));
        jSpinnerTranslateX.setPreferredSize(new Dimension(60, 18));
        add(jSpinnerTranslateX);

        jTextFieldTranslateY.setEditable(false);
        jTextFieldTranslateY.setText(" Y:");
        jTextFieldTranslateY.setBorder(null);
        jTextFieldTranslateY.setMargin(new Insets(2, 10, 2, 10));
        add(jTextFieldTranslateY);

        jSpinnerTranslateY.setModel(new SpinnerNumberModel(Double.valueOf(0), null, null, Double.valueOf(1)));
        jSpinnerTranslateY.setMinimumSize(new Dimension(60, 18));
        jSpinnerTranslateY.setPreferredSize(new Dimension(60, 18));
        add(jSpinnerTranslateY);

        jTextFieldScale.setEditable(false);
        jTextFieldScale.setText(" Scale:");
        jTextFieldScale.setBorder(null);
        jTextFieldScale.setMargin(new Insets(2, 10, 2, 10));
        add(jTextFieldScale);

        // This model, with an initial 0, is replaced in the constructor by ScalingSpinnerModel,
        // which starts at 1.0.
        jSpinnerScale.setModel(new SpinnerNumberModel(Double.valueOf(0), null, null, Double.valueOf(1)));
        jSpinnerScale.setMinimumSize(new Dimension(60, 18));
        jSpinnerScale.setPreferredSize(new Dimension(60, 18));
        add(jSpinnerScale);

        jButtonApplyTransform.setText("Apply transform");
        jButtonApplyTransform.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonApplyTransformActionPerformed(evt);
            }
        });
        add(jButtonApplyTransform);

        jToggleButtonShowTotalEditAccum.setBorder(null);
        jToggleButtonShowTotalEditAccum.setContentAreaFilled(false);
        jToggleButtonShowTotalEditAccum.setFocusPainted(false);
        jToggleButtonShowTotalEditAccum.setHideActionText(true);
        jToggleButtonShowTotalEditAccum.setMargin(new Insets(0, 0, 0, 0));
        // A fixed small size keeps the sum toggle icon-sized within the BoxLayout row.
        jToggleButtonShowTotalEditAccum.setMaximumSize(new Dimension(24, 24));
        jToggleButtonShowTotalEditAccum.setPreferredSize(new Dimension(16, 16));
        jToggleButtonShowTotalEditAccum.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jToggleButtonShowTotalEditAccumActionPerformed(evt);
            }
        });
        add(jToggleButtonShowTotalEditAccum);

        jTextFieldAccumulatedEditValues.setEditable(false);
        // Placeholder text that setAggregateEditConstants replaces once a frame with a TIN is
        // tracked.
        jTextFieldAccumulatedEditValues.setText("Rotate:");
        jTextFieldAccumulatedEditValues.setAutoscrolls(false);
        jTextFieldAccumulatedEditValues.setMargin(new Insets(2, 10, 2, 10));
        add(jTextFieldAccumulatedEditValues);
    }                  

    /**
     * The other two mode toggles take the opposite state of this one, then setButtonstate derives
     * the mouse mode from whichever toggle is selected.
     */
    final void jToggleButtonRotateTinModeActionPerformed(ActionEvent doNotCallYouEvt) {               

        jToggleButtonScaleTinMode.setSelected(!jToggleButtonRotateTinMode.isSelected());
        jToggleButtonTranslateTinMode.setSelected(!jToggleButtonRotateTinMode.isSelected());
        setButtonstate();
    }                                                             

    final void jToggleButtonScaleTinModeActionPerformed(ActionEvent doNotCallYouEvt) {                                                     
        jToggleButtonRotateTinMode.setSelected(!jToggleButtonScaleTinMode.isSelected());
        jToggleButtonTranslateTinMode.setSelected(!jToggleButtonScaleTinMode.isSelected());
        setButtonstate();
    }                                                    

    /**
     * Same pairing as the rotate and scale handlers, driven from the translate toggle's state.
     */
    final void jToggleButtonTranslateTinModeActionPerformed(ActionEvent doNotCallYouEvt) {                  
        jToggleButtonRotateTinMode.setSelected(!jToggleButtonTranslateTinMode.isSelected());
        jToggleButtonScaleTinMode.setSelected(!jToggleButtonTranslateTinMode.isSelected());
        setButtonstate();
    }                                                         

    /**
     * Writes the previewed transform into the real TIN in a fixed order: scale, then rotate, then
     * translate, with translation also using the rotation center choice. Without a tracked frame
     * only the button state is reset.
     */
    final void jButtonApplyTransformActionPerformed(ActionEvent doNotCallYouEvt) {                                                            
        if (_mapFrame != null) {
            try {
                TinEditor tmpEditor = _mapFrame.getMapPanel().getTinEditor();
                ImageEditor ie = (ImageEditor) _mapFrame.getMapPanel().getImageEditor();
                ie.scaleActualTin(tmpEditor, _mapFrame.getMapPanel().getMapScale(), _mapFrame.getMapPanel().getCoordinateConverter());
                ie.rotateActualTin(tmpEditor, _mapFrame.getMapPanel().getMapScale(), _mapFrame.getMapPanel().getCoordinateConverter());
                ie.translateActualTin(tmpEditor, _mapFrame.getMapPanel().getMapScale(), _mapFrame.getMapPanel().getCoordinateConverter(), _mapFrame.getMapPanel().getMapPanelSettings().getRotationCenterpointChoice());
            } catch (Exception e) {
                // A failure in any step is logged at FINEST; steps already applied are not undone.
                Logger.getLogger(getClass().getName()).log(Level.FINEST, e.getMessage(), e);
            } finally {
                // The edit always ends, even after a failure, so the image editor does not stay in
                // preview mode.
                _mapFrame.getMapPanel().getImageEditor().endEdit();
            }
        }
        jButtonApplyTransform.setEnabled(false);
        setButtonstate();
    }                                                           

    /**
     * Expanding or collapsing only changes visibility, which setButtonstate derives from the
     * toggle's selection.
     */
    final void jToggleButtonExpandActionPerformed(ActionEvent doNotCallYouEvt) {                                                    
        setButtonstate();
    }                                                   

    final void jToggleButtonShowTotalEditAccumActionPerformed(ActionEvent doNotCallYouEvt) {                                                                
        setButtonstate();
    }                                                               

    /**
     * Called from setButtonstate after the mouse mode is set, so the borders reflect the mode just
     * chosen.
     */
    private void toggleButtons() {
        // The mode buttons show their state through a bevel border:
        // the active mouse mode gets a lowered bevel, the others a raised one.
        BevelBorder border = new BevelBorder(WorkstationManager.getWorkstationManager().getMouseMode() == IWorkstationManager.MouseModeChoice.Rotate ? 1 : 0);
        jToggleButtonRotateTinMode.setBorder(border);
        border = new BevelBorder(WorkstationManager.getWorkstationManager().getMouseMode() == IWorkstationManager.MouseModeChoice.Scale ? 1 : 0);
        jToggleButtonScaleTinMode.setBorder(border);
        //toggle the Translate button
        border = new BevelBorder(WorkstationManager.getWorkstationManager().getMouseMode() == IWorkstationManager.MouseModeChoice.Translate ? 1 : 0);
        jToggleButtonTranslateTinMode.setBorder(border);
    }                            

    // Variables declaration - do not modify                     
    JButton jButtonApplyTransform;
    JSpinner jSpinnerRotate;
    JSpinner jSpinnerScale;
    JSpinner jSpinnerTranslateX;
    JSpinner jSpinnerTranslateY;
    private JTextField jTextFieldAccumulatedEditValues;
    private JTextField jTextFieldRotate;
    private JTextField jTextFieldScale;
    private JTextField jTextFieldTranslateX;
    private JTextField jTextFieldTranslateY;
    private JToggleButton jToggleButtonExpand;
    /**
     * Public so other code can read or set the mode toggle states.
     */
    public JToggleButton jToggleButtonRotateTinMode;
    public JToggleButton jToggleButtonScaleTinMode;
    private JToggleButton jToggleButtonShowTotalEditAccum;
    public JToggleButton jToggleButtonTranslateTinMode;
    // End of variables declaration        

}
