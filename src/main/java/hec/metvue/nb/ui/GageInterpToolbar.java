/*
 * Keeps one toolbar toggle that turns the gage interpolation mouse editor on and off for whichever
 * map frame the workstation manager reports as focused. A single lazily created instance
 * subscribes to workstation manager property events once the UI is ready. Focus events move the
 * frame, internal frame and map panel listeners from the previous frame to the new one.
 * setButtonstate is the shared step: it enables the toggle only when an active read settings
 * provider implements IGageInterp, then installs or removes a GageInterpMouseAdapter to match the
 * toggle. Adapter changes and frame closing feed back into that same method.
 */
package hec.metvue.nb.ui;

import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.tin.IGageInterp;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.openide.util.ImageUtilities;
import org.openide.windows.WindowManager;

/**
 * A panel designed to be placed onto the MetVue toolbar. It supports the
 * enablement of the MetInterp graphical editor on the focused map panel. The
 * editor stays active until the toggle is released or the map panel switches
 * to another mouse adapter.
 */
public class GageInterpToolbar extends JPanel implements PropertyChangeListener {

    /**
     * Sole instance, created on first call to getInstance and kept for the rest of the run.
     */
    private static GageInterpToolbar _GageInterpToolbar = null;

    /**
     * Map frame currently tracked. It is null until a focus event arrives or after the tracked
     * frame closes; setButtonstate then only refreshes the border.
     */
    private MapInternalFrame _mapFrame = null;

    /**
     * Held in a field so the same listener object can be removed from the old frame when focus
     * moves.
     */
    private final MyInternalFrameListener _myInternalFrameListener = new MyInternalFrameListener(this);

    public javax.swing.JToggleButton jToggleButtonGraphicalEdit;

    /**
     * Instantiates a new gage interp toolbar.
     */
    private GageInterpToolbar() {
        super();
        initComponents();
        jToggleButtonGraphicalEdit.setIcon(new ImageIcon(ImageUtilities.loadImage("hec/metvue/nb/resources/icons/tin.png")));
        // Registration waits until the window system is ready, so no workstation events reach the
        // toolbar before then.
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            @Override
            public void run() {
                WorkstationManager.getWorkstationManager().addWeakPropertyChangeListener(GageInterpToolbar.this);
            }
        });
    }

    /**
     * Gets the single instance of GageInterpToolbar
     *
     * @return single instance of GageInterpToolbar
     */
    public static synchronized GageInterpToolbar getInstance() {
        // The method is synchronized, so two threads cannot both see null and build two toolbars.
        if (_GageInterpToolbar == null) {
            _GageInterpToolbar = new GageInterpToolbar();
        }
        return _GageInterpToolbar;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Property names not listed below are ignored.
        switch (evt.getPropertyName()) {
            case "tinprovidersettingschanged":
            case "mappaneltindatachanged":
                setButtonstate();

                break;

            case "mappanelgainedfocus":
                // Rewiring happens only when the frame in the event differs from the tracked one;
                // a repeat event for the same frame just refreshes the button.
                if (_mapFrame != evt.getOldValue()) {
                    // Detaches from the previous frame and, if its panel still runs the gage
                    // editor, clears the adapter so editing does not stay active on a map that
                    // lost focus.
                    if (_mapFrame != null) {
                        _mapFrame.removeInternalFrameListener(_myInternalFrameListener);
                        _mapFrame.getMapPanel().removePropertyChangeListener(this);
                        if (_mapFrame.getMapPanel().getMapPanelMouseAdapter() instanceof GageInterpMouseAdapter) {
                            _mapFrame.getMapPanel().setMapPanelMouseAdapter(null);
                        }

                        _mapFrame = null;
                    }

                    // The new frame is read from the event's old value and cast to
                    // MapInternalFrame.
                    _mapFrame = (MapInternalFrame) evt.getOldValue();
                    _mapFrame.addInternalFrameListener(_myInternalFrameListener);
                    _mapFrame.getMapPanel().addPropertyChangeListener(this);
                }

                setButtonstate();
                break;

            case "workstationmanagerchanged":
                // Moves the subscription from the previous settings object to the new one, so
                // events keep coming from whichever is current. The instanceof test already
                // rejects null.
                if ((evt.getOldValue() != null) && evt.getOldValue() instanceof ICommonWorkspaceSettings) {
                    ((ICommonWorkspaceSettings) evt.getOldValue()).
                            removeWeakPropertyChangeListener(this);
                }

                if ((evt.getNewValue() != null) && evt.getNewValue() instanceof ICommonWorkspaceSettings) {
                    ((ICommonWorkspaceSettings) evt.getNewValue()).
                            addWeakPropertyChangeListener(this);
                }

                break;

            case "MapPanelMouseAdapterChanged":
                // Any other adapter, including null, releases the toggle. setButtonstate then sees
                // the toggle unselected and leaves the new adapter alone, because it is not a
                // GageInterpMouseAdapter.
                if (!(evt.getNewValue() instanceof GageInterpMouseAdapter)) {
                    if (jToggleButtonGraphicalEdit.isSelected()) {
                        jToggleButtonGraphicalEdit.setSelected(false);
                        setButtonstate();
                    }
                }

                break;
        }
    }

    /**
     * Set the button state
     */
    public void setButtonstate() {

        if (_mapFrame != null) {
            boolean val = true;
            // val is forced to false and becomes true only when an active read provider is an
            // IGageInterp; break find stops at the first match. Example: providers [A, gage, B]
            // gives true at the second; an empty list gives false and disables the button.
            find:
            {
                if (val) {
                    val = false;
                    for (ITINProviderReadSettings setting : _mapFrame.getMapPanelSettings().getTinProviderManager().
                            getActiveReadSettingsProviders()) {
                        if (setting instanceof IGageInterp) {
                            val = true;
                            break find;
                        }
                    }
                }
            }

            jToggleButtonGraphicalEdit.setEnabled(val);

            toggleButtons();

            // When enabled and selected, a new adapter is installed unless one is already present,
            // so an existing editor is not replaced. Otherwise only a gage adapter is removed;
            // other adapters are left untouched.
            if (val && jToggleButtonGraphicalEdit.isSelected()) {
                if (!(_mapFrame.getMapPanel().getMapPanelMouseAdapter() instanceof GageInterpMouseAdapter)) {
                    _mapFrame.getMapPanel().
                            setMapPanelMouseAdapter(new GageInterpMouseAdapter());
                }
            } else if (_mapFrame.getMapPanel().getMapPanelMouseAdapter() instanceof GageInterpMouseAdapter) {
                _mapFrame.getMapPanel().setMapPanelMouseAdapter(null);
            }
        } else {
            // With no frame, only the border is refreshed; enablement keeps its last value.
            toggleButtons();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    private void initComponents() {
        jToggleButtonGraphicalEdit = new javax.swing.JToggleButton();

        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.LINE_AXIS));

        jToggleButtonGraphicalEdit.setToolTipText("<html>Enables MetInterp graphical editor<br>\n(requires MetInterp I/O provider and display layer to be active)\n</html>");
        jToggleButtonGraphicalEdit.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jToggleButtonGraphicalEdit.setContentAreaFilled(false);
        jToggleButtonGraphicalEdit.setFocusPainted(false);
        jToggleButtonGraphicalEdit.setFocusable(false);
        jToggleButtonGraphicalEdit.setHideActionText(true);
        jToggleButtonGraphicalEdit.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jToggleButtonGraphicalEdit.setName(""); // NOI18N
        jToggleButtonGraphicalEdit.addChangeListener(new javax.swing.event.ChangeListener() {
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jToggleButtonGraphicalEditStateChanged(evt);
            }
        });
        jToggleButtonGraphicalEdit.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButtonGraphicalEditActionPerformed(evt);
            }
        });
        add(jToggleButtonGraphicalEdit);
    }// </editor-fold>//GEN-END:initComponents

    private void jToggleButtonGraphicalEditStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jToggleButtonGraphicalEditStateChanged
        // Runs on every selection change, including programmatic setSelected calls, so the border
        // always matches the toggle.
        toggleButtons();
    }//GEN-LAST:event_jToggleButtonGraphicalEditStateChanged

    private void jToggleButtonGraphicalEditActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jToggleButtonGraphicalEditActionPerformed
        // With no frame, a click only flips the selection; the editor is applied when a focus
        // event later calls setButtonstate.
        if (_mapFrame == null) {
            return;
        }

        setButtonstate();
    }//GEN-LAST:event_jToggleButtonGraphicalEditActionPerformed

    private void toggleButtons() {
        // Lowered bevel while selected, raised otherwise.
        javax.swing.border.BevelBorder _bevelBorder
                = new javax.swing.border.BevelBorder(jToggleButtonGraphicalEdit.isSelected() ? javax.swing.border.BevelBorder.LOWERED : javax.swing.border.BevelBorder.RAISED);
        jToggleButtonGraphicalEdit.setBorder(_bevelBorder);
    }

    /**
     * Sets the frame of the map panel
     *
     * @param frame the map internal frame
     */
    public void setMapFrame(MapInternalFrame frame) {
        // Plain assignment: unlike the focus event path, it attaches no listeners.
        _mapFrame = frame;
    }

    /**
     * Static nested class that reaches the toolbar through an explicit reference instead of an
     * enclosing instance.
     */
    static class MyInternalFrameListener extends javax.swing.event.InternalFrameAdapter {

        final GageInterpToolbar toolbar;

        private MyInternalFrameListener(GageInterpToolbar toolbar) {
            super();
            this.toolbar = toolbar;
        }

        @Override
        public void internalFrameClosed(javax.swing.event.InternalFrameEvent evt) {
            // Clearing the frame first makes setButtonstate take its no-frame branch, which
            // refreshes only the border.
            toolbar._mapFrame = null;
            toolbar.setButtonstate();
        }
    }
}
