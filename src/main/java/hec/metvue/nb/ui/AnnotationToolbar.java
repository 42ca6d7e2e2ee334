/*
 * Provides a single toolbar panel with two toggle buttons that choose the absolute or relative
 * annotation layer. Once the UI is ready it listens to the workstation manager; focus events name
 * the current map frame, and it then also listens to that frame and its map panel. setButtonstate
 * is the common path: from the buttons' selection it sets the workstation manager's layer choice
 * and the image edit mode, updates the button borders, and installs or removes a
 * MapPanelAnnotationAdapter on the tracked map panel. Adapter changes made elsewhere and closing
 * of the tracked frame both lead back into setButtonstate, keeping the buttons and the panel in
 * step.
 */
package hec.metvue.nb.ui;

import hec.metvue.gui.imageeditors.IImageEditor;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.actions.ActivatePaletteWindow;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.border.BevelBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.openide.util.Lookup;
import org.openide.windows.WindowManager;

public class AnnotationToolbar extends javax.swing.JPanel implements PropertyChangeListener {
    private static AnnotationToolbar _AnnotationToolbar = null;

    /**
     * Map frame whose panel currently carries this toolbar's listener and adapter; null when none
     * is tracked or after it closes.
     */
    MapInternalFrame _mapFrame = null;

    /**
     * One shared listener instance, so removeInternalFrameListener removes the same object that
     * was added.
     */
    private final MyInternalFrameListener _myInternalFrameListener = new MyInternalFrameListener();

    /**
     * Creates new form AnnotationToolbar
     */
    private AnnotationToolbar() {
        initComponents();

        // Images are looked up through the class loader from the global lookup; a missing image
        // falls back to a text label on the button.
        ClassLoader cl = Lookup.getDefault().lookup(ClassLoader.class);

        URL u1 = cl.getResource("hec/metvue/annotation/resources/absoluteAnnotation.png");
        if (u1 != null)
            jToggleButtonAbsolute.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(u1)));
        else {
            jToggleButtonAbsolute.setText("Absolute");
        }
        URL u2 = cl.getResource("hec/metvue/annotation/resources/relativeAnnotation.png");
        if (u2 != null)
            jToggleButtonRelative.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(u2)));
        else {
            jToggleButtonRelative.setText("Relative");
        }

        // Registration waits until the window system UI is ready.
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            @Override
            public void run() {
                WorkstationManager.getWorkstationManager().addWeakPropertyChangeListener(AnnotationToolbar.this);
            }
        });
    }

    public static synchronized AnnotationToolbar getInstance() {
        if (_AnnotationToolbar == null) {
            _AnnotationToolbar = new AnnotationToolbar();
        }
        return _AnnotationToolbar;
    }


    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        switch (evt.getPropertyName()) {
            // A different frame gained focus: this detaches the listeners and any annotation
            // adapter from the previous frame, attaches to the frame taken from the event's old
            // value, and reapplies the button state to it.
            case "mappanelgainedfocus":
                if (_mapFrame != evt.getOldValue()) {
                    if (_mapFrame != null) {
                        _mapFrame.removeInternalFrameListener(_myInternalFrameListener);
                        _mapFrame.getMapPanel().removePropertyChangeListener(this);
                        if (_mapFrame.getMapPanel().getMapPanelMouseAdapter() instanceof MapPanelAnnotationAdapter)
                            _mapFrame.getMapPanel().setMapPanelMouseAdapter(null);
                        _mapFrame = null;
                    }
                    _mapFrame = (MapInternalFrame) evt.getOldValue();
                    _mapFrame.addInternalFrameListener(_myInternalFrameListener);
                    _mapFrame.getMapPanel().addPropertyChangeListener(this);
                    setButtonstate();
                }
                break;
            case "MapPanelMouseAdapterChanged":
                // Another adapter replaced the annotation one, so the selected button is cleared;
                // setButtonstate then sets the layer choice to None and resets the edit mode only
                // if it was an annotation mode.
                if (!(evt.getNewValue() instanceof MapPanelAnnotationAdapter)) {
                    if (jToggleButtonAbsolute.isSelected())
                        jToggleButtonAbsolute.setSelected(false);
                    else if (jToggleButtonRelative.isSelected())
                        jToggleButtonRelative.setSelected(false);
                    setButtonstate();
                }
                break;
            case "workstationmanagerchanged":
                // Moves this listener from the previous settings object to the new one so events
                // keep coming from the current workstation manager.
                if (evt.getOldValue() != null && evt.getOldValue() instanceof ICommonWorkspaceSettings)
                    ((ICommonWorkspaceSettings) evt.getOldValue()).removeWeakPropertyChangeListener(this);
                if (evt.getNewValue() != null && evt.getNewValue() instanceof ICommonWorkspaceSettings)
                    ((ICommonWorkspaceSettings) evt.getNewValue()).addWeakPropertyChangeListener(this);
                break;
        }
    }

    final void setButtonstate() {
        // Example: with Absolute selected, the layer choice becomes Absolute, the edit mode
        // becomes absoluteAnnotation, Absolute's border is lowered and an annotation adapter is
        // installed on the tracked panel if it lacks one. With neither selected, the choice is
        // None.
        if (jToggleButtonAbsolute.isSelected())
            WorkstationManager.getWorkstationManager().setAnnotationLayerChoice(IWorkstationManager.AnnotationLayerChoice.Absolute);
        else if (jToggleButtonRelative.isSelected())
            WorkstationManager.getWorkstationManager().setAnnotationLayerChoice(IWorkstationManager.AnnotationLayerChoice.Relative);
        else
            WorkstationManager.getWorkstationManager().setAnnotationLayerChoice(IWorkstationManager.AnnotationLayerChoice.None);
        // the annotation adapter edits only in an annotation edit mode; another tool's mode is kept
        if (jToggleButtonAbsolute.isSelected() || jToggleButtonRelative.isSelected())
            IImageEditor.ImageEditMode.setEditMode(jToggleButtonAbsolute.isSelected() ? IImageEditor.ImageEditMode.absoluteAnnotation : IImageEditor.ImageEditMode.relativeAnnotation);
        else if (IImageEditor.ImageEditMode.getEditMode() == IImageEditor.ImageEditMode.absoluteAnnotation || IImageEditor.ImageEditMode.getEditMode() == IImageEditor.ImageEditMode.relativeAnnotation)
            IImageEditor.ImageEditMode.setEditMode(IImageEditor.ImageEditMode.none);
        adjustButtonLook();

        // Install or remove the annotation mouse adapter on the current map panel
        if (_mapFrame != null) {
            if (jToggleButtonAbsolute.isSelected() || jToggleButtonRelative.isSelected()) {
                // An existing annotation adapter is kept rather than replaced.
                if (!(_mapFrame.getMapPanel().getMapPanelMouseAdapter() instanceof MapPanelAnnotationAdapter)) {
                    _mapFrame.getMapPanel().setMapPanelMouseAdapter(new MapPanelAnnotationAdapter());
                }
            } else if (!jToggleButtonAbsolute.isSelected() && !jToggleButtonRelative.isSelected() && _mapFrame.getMapPanel().getMapPanelMouseAdapter() instanceof MapPanelAnnotationAdapter) {
                _mapFrame.getMapPanel().setMapPanelMouseAdapter(null);
            }
        }

        // Lays the panel out again after the borders change.
        this.revalidate();
    }

    @Override
    public void setVisible(boolean value) {
        super.setVisible(value);
    }


    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jToggleButtonAbsolute = new javax.swing.JToggleButton();
        jToggleButtonRelative = new javax.swing.JToggleButton();

        // The two buttons sit side by side in a horizontal box.
        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.LINE_AXIS));

        jToggleButtonAbsolute.setToolTipText("Selecting this causes editing to occur on the absolute annotation layer");
        jToggleButtonAbsolute.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jToggleButtonAbsolute.setContentAreaFilled(false);
        jToggleButtonAbsolute.setFocusPainted(false);
        jToggleButtonAbsolute.setFocusable(false);
        jToggleButtonAbsolute.setHideActionText(true);
        jToggleButtonAbsolute.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jToggleButtonAbsolute.setName(""); // NOI18N
        jToggleButtonAbsolute.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButtonAbsoluteActionPerformed(evt);
            }
        });
        add(jToggleButtonAbsolute);

        jToggleButtonRelative.setToolTipText("Selecting this causes editing to occur on the relative annotation layer");
        jToggleButtonRelative.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jToggleButtonRelative.setContentAreaFilled(false);
        jToggleButtonRelative.setFocusPainted(false);
        jToggleButtonRelative.setFocusable(false);
        jToggleButtonRelative.setHideActionText(true);
        jToggleButtonRelative.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jToggleButtonRelative.setName(""); // NOI18N
        jToggleButtonRelative.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButtonRelativeActionPerformed(evt);
            }
        });
        add(jToggleButtonRelative);
    }

    final void jToggleButtonAbsoluteActionPerformed(java.awt.event.ActionEvent evt) {
        // Relative is set to the opposite of Absolute: selecting Absolute clears Relative, and
        // deselecting Absolute selects Relative, so after a click exactly one button is selected.
        // The palette action then receives whether Absolute is now selected.
        jToggleButtonRelative.setSelected(!jToggleButtonAbsolute.isSelected());
        setButtonstate();
        ActivatePaletteWindow apact = new ActivatePaletteWindow(jToggleButtonAbsolute.isSelected());
        apact.actionPerformed(null);
    }

    final void jToggleButtonRelativeActionPerformed(java.awt.event.ActionEvent evt) {
        // Mirror of the Absolute handler: Absolute becomes the opposite of Relative before the
        // state is applied and the palette action runs.
        jToggleButtonAbsolute.setSelected(!jToggleButtonRelative.isSelected());
        setButtonstate();
        ActivatePaletteWindow apact = new ActivatePaletteWindow(jToggleButtonRelative.isSelected());
        apact.actionPerformed(null);
    }

    private void adjustButtonLook() {
        // A selected button gets a lowered bevel and an unselected one a raised bevel, replacing
        // the raised border set in initComponents.
        BevelBorder bb1 = new BevelBorder((jToggleButtonAbsolute.isSelected() ? BevelBorder.LOWERED : BevelBorder.RAISED));
        jToggleButtonAbsolute.setBorder(bb1);
        BevelBorder bb2 = new BevelBorder((jToggleButtonRelative.isSelected() ? BevelBorder.LOWERED : BevelBorder.RAISED));
        jToggleButtonRelative.setBorder(bb2);
    }

    /**
     * Clears the tracked map frame when it is closed.
     */
    private class MyInternalFrameListener extends InternalFrameAdapter {

        /**
         * With the tracked frame gone, setButtonstate still updates the layer choice and edit mode
         * but skips the adapter step, because no panel is tracked.
         */
        @Override
        public void internalFrameClosed(InternalFrameEvent arg0) {
            _mapFrame = null;
            setButtonstate();
        }

    }


    /**
     * The selection of these two buttons drives setButtonstate.
     */
    public javax.swing.JToggleButton jToggleButtonAbsolute;
    public javax.swing.JToggleButton jToggleButtonRelative;
}
