/*
 * Shows a horizontal bar of four toggle buttons, one per mouse mode (zoom in, zoom out, pan,
 * define polygon), each bound to a shared action instance and kept in one button group so that at
 * most one is selected. After initialize hands it a workstation manager, the bar listens weakly
 * for that manager's "mousemodechanged" property and re-selects the matching button. Button
 * borders are redrawn from the manager's current mouse mode rather than from the buttons' own
 * selection: lowered for the active mode and raised for the rest. The bar is a single shared
 * instance obtained through getInstance.
 */
package hec.metvue.nb.ui;

import hec.metvue.nb.actions.DefinePolygonAction;
import hec.metvue.nb.actions.PanAction;
import hec.metvue.nb.actions.ZoomInAction;
import hec.metvue.nb.actions.ZoomOutAction;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;
import hec.metvue.util.interfaces.prefs.IWorkstationManager.MouseModeChoice;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class MouseModeButtonBar extends JPanel implements PropertyChangeListener {
    /**
     * The one shared bar, created lazily by getInstance and never replaced once set.
     */
    private static MouseModeButtonBar _mouseModeButtonBar = null;
    /**
     * Static, so the manager the bar listens to is held by the class; null until initialize runs,
     * and every mode check in setButtonstate and toggleButtons reads it.
     */
    private static IWorkstationManager _workstationManager = null;
    
    /**
     * The four actions are fetched as field initializers, which run before the constructor body,
     * so they are ready when initComponents binds them to the buttons.
     */
    ZoomInAction _zoomInAction = ZoomInAction.getInstance();
    ZoomOutAction _zoomOutAction = ZoomOutAction.getInstance();
    PanAction _panAction = PanAction.getInstance();
	DefinePolygonAction _definePolygonAction = DefinePolygonAction.getInstance();
    
    /**
     * Creates new form MouseModeButtonBar
     */
    private MouseModeButtonBar() {
        // Builds the buttons only; they reflect no mode until initialize supplies a workstation
        // manager.
        initComponents();
    }
    
    /**
     * Lazily creates the single bar; synchronized so two threads calling at once cannot build two
     * panels.
     */
    public static synchronized MouseModeButtonBar getInstance() {
        if(_mouseModeButtonBar == null) {
            _mouseModeButtonBar = new MouseModeButtonBar();
        }
        return _mouseModeButtonBar;
    }
    
    public void initialize(IWorkstationManager workstationManager) {
        // The returned instance is discarded; this only makes sure the shared bar has been
        // created.
        MouseModeButtonBar.getInstance();
        // Passing the manager already held does nothing, which keeps the weak listener from being
        // registered twice.
        if (_workstationManager == workstationManager) {
            return;
        }
        // Detaches from the previous manager first, so that manager's mode changes stop updating
        // this bar.
        if (_workstationManager != null) {
            _workstationManager.removeWeakPropertyChangeListener(this);
        }
        // workstationManager must not be null here, because it is dereferenced on the next line.
        _workstationManager = workstationManager;
        _workstationManager.addWeakPropertyChangeListener(this);

        // Syncs the buttons with the mode already in effect, since no change event will arrive for
        // it.
        setButtonstate();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Events that arrive before initialize, or for other properties, are ignored; the mode
        // itself is read back from the manager rather than from the event.
        if (_workstationManager != null && evt.getPropertyName().equals("mousemodechanged")) {
            setButtonstate();
        }
    }

    /**
     * Each setSelected call that changes a grouped button fires its change listener, which already
     * redraws the borders; the final toggleButtons call covers the case where no selection
     * changed.
     */
    private void setButtonstate() {
        this.jToggleButtonZoomInMode.setSelected(_workstationManager.getMouseMode() == MouseModeChoice.ZoomIn);
        this.jToggleButtonZoomOutMode.setSelected(_workstationManager.getMouseMode() == MouseModeChoice.ZoomOut);
        this.jToggleButtonPanMode.setSelected(_workstationManager.getMouseMode() == MouseModeChoice.Pan);
        this.jToggleButtonDefinePolygonPanMode.setSelected(_workstationManager.getMouseMode() == MouseModeChoice.DefinePolygon);
        toggleButtons();
    }
    
    /**
     * This method is called from within the constructor to initialize the
     * form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed"
    // desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // One group holds all four buttons, not just the zoom ones, so selecting any of them
        // deselects the other three.
        buttonGroupForZoom = new javax.swing.ButtonGroup();

	jToggleButtonZoomInMode = new javax.swing.JToggleButton();
	jToggleButtonZoomOutMode = new javax.swing.JToggleButton();
	jToggleButtonPanMode = new javax.swing.JToggleButton();
	jToggleButtonDefinePolygonPanMode = new javax.swing.JToggleButton();

	setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.LINE_AXIS));

	// setAction comes first so the button takes its icon and behavior from the action; the hidden
	// action text, unfilled content area and zero margin leave the icon and bevel border as the
	// whole look, and the border is what toggleButtons swaps to show the active mode.
	jToggleButtonZoomInMode.setAction(_zoomInAction);
	buttonGroupForZoom.add(jToggleButtonZoomInMode);
	jToggleButtonZoomInMode.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
	jToggleButtonZoomInMode.setContentAreaFilled(false);
	jToggleButtonZoomInMode.setFocusPainted(false);
	jToggleButtonZoomInMode.setHideActionText(true);
	jToggleButtonZoomInMode.setMargin(new java.awt.Insets(0, 0, 0, 0));
	jToggleButtonZoomInMode.setName(""); // NOI18N
	// Any change to the button model, including rollover and press, redraws all four borders
	// through toggleButtons.
	jToggleButtonZoomInMode.addChangeListener(new javax.swing.event.ChangeListener() {
	    @Override
	    public void stateChanged(javax.swing.event.ChangeEvent evt) {
		jToggleButtonZoomInModeStateChanged(evt);
	    }
	});
	// Runs after a click and keeps the clicked button selected.
	jToggleButtonZoomInMode.addActionListener(new java.awt.event.ActionListener() {
	    @Override
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		jToggleButtonZoomInModeActionPerformed(evt);
	    }
	});
	add(jToggleButtonZoomInMode);

	// Configured the same way as the zoom-in button; only the action and handlers differ.
	jToggleButtonZoomOutMode.setAction(_zoomOutAction);
	buttonGroupForZoom.add(jToggleButtonZoomOutMode);
	jToggleButtonZoomOutMode.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
	jToggleButtonZoomOutMode.setContentAreaFilled(false);
	jToggleButtonZoomOutMode.setFocusPainted(false);
	jToggleButtonZoomOutMode.setHideActionText(true);
	jToggleButtonZoomOutMode.setMargin(new java.awt.Insets(0, 0, 0, 0));
	jToggleButtonZoomOutMode.setName(""); // NOI18N
	jToggleButtonZoomOutMode.addChangeListener(new javax.swing.event.ChangeListener() {
	    @Override
	    public void stateChanged(javax.swing.event.ChangeEvent evt) {
		jToggleButtonZoomOutModeStateChanged(evt);
	    }
	});
	jToggleButtonZoomOutMode.addActionListener(new java.awt.event.ActionListener() {
	    @Override
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		jToggleButtonZoomOutModeActionPerformed(evt);
	    }
	});
	add(jToggleButtonZoomOutMode);

	jToggleButtonPanMode.setAction(_panAction);
	buttonGroupForZoom.add(jToggleButtonPanMode);
	jToggleButtonPanMode.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
	jToggleButtonPanMode.setContentAreaFilled(false);
	jToggleButtonPanMode.setFocusPainted(false);
	jToggleButtonPanMode.setHideActionText(true);
	jToggleButtonPanMode.setMargin(new java.awt.Insets(0, 0, 0, 0));
	jToggleButtonPanMode.setName(""); // NOI18N
	jToggleButtonPanMode.addChangeListener(new javax.swing.event.ChangeListener() {
	    @Override
	    public void stateChanged(javax.swing.event.ChangeEvent evt) {
		jToggleButtonPanModeStateChanged(evt);
	    }
	});
	jToggleButtonPanMode.addActionListener(new java.awt.event.ActionListener() {
	    @Override
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		jToggleButtonPanModeActionPerformed(evt);
	    }
	});
	add(jToggleButtonPanMode);
	
	// The polygon button joins the same group and gets the same bevel styling and handlers as the
	// other three.
	jToggleButtonDefinePolygonPanMode.setAction(_definePolygonAction);
	buttonGroupForZoom.add(jToggleButtonDefinePolygonPanMode);
	jToggleButtonDefinePolygonPanMode.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
	jToggleButtonDefinePolygonPanMode.setContentAreaFilled(false);
	jToggleButtonDefinePolygonPanMode.setFocusPainted(false);
	jToggleButtonDefinePolygonPanMode.setHideActionText(true);
	jToggleButtonDefinePolygonPanMode.setMargin(new java.awt.Insets(0, 0, 0, 0));
	jToggleButtonDefinePolygonPanMode.setName(""); // NOI18N
	jToggleButtonDefinePolygonPanMode.addChangeListener(new javax.swing.event.ChangeListener() {
	    @Override
	    public void stateChanged(javax.swing.event.ChangeEvent evt) {
		jToggleButtonDefinePolygonPanModeStateChanged(evt);
	    }
	});
	jToggleButtonDefinePolygonPanMode.addActionListener(new java.awt.event.ActionListener() {
	    @Override
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		jToggleButtonDefinePolygonPanModeActionPerformed(evt);
	    }
	});
	add(jToggleButtonDefinePolygonPanMode);

    }// </editor-fold>//GEN-END:initComponents

    /**
     * Ignores the event and redraws every border, because the borders follow the manager's mode,
     * not which button fired.
     */
    final void jToggleButtonZoomInModeStateChanged(javax.swing.event.ChangeEvent evt) {
//GEN-FIRST:event_jToggleButtonZoomInModeStateChanged
        toggleButtons();
    }//GEN-LAST:event_jToggleButtonZoomInModeStateChanged

    final void jToggleButtonZoomOutModeStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jToggleButtonZoomOutModeStateChanged
        toggleButtons();
    }//GEN-LAST:event_jToggleButtonZoomOutModeStateChanged

    final void jToggleButtonPanModeStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jToggleButtonPanModeStateChanged
        toggleButtons();
    }//GEN-LAST:event_jToggleButtonPanModeStateChanged
    
    /**
     * Re-selects the clicked button if it is not selected, so after a click it is always the
     * chosen one.
     */
    final void jToggleButtonZoomInModeActionPerformed(java.awt.event.ActionEvent evt) {
//GEN-FIRST:event_jToggleButtonZoomInModeActionPerformed
        if (!jToggleButtonZoomInMode.isSelected()) {
            jToggleButtonZoomInMode.setSelected(true);
        }
    }//GEN-LAST:event_jToggleButtonZoomInModeActionPerformed

    final void jToggleButtonZoomOutModeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jToggleButtonZoomOutModeActionPerformed
        if (!jToggleButtonZoomOutMode.isSelected()) {
            jToggleButtonZoomOutMode.setSelected(true);
        }
    }//GEN-LAST:event_jToggleButtonZoomOutModeActionPerformed

    /**
     * Same guard as the zoom-in handler, applied to the pan button.
     */
    final void jToggleButtonPanModeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jToggleButtonPanModeActionPerformed
        if (!jToggleButtonPanMode.isSelected()) {
            jToggleButtonPanMode.setSelected(true);
        }
    }//GEN-LAST:event_jToggleButtonPanModeActionPerformed

	final void jToggleButtonDefinePolygonPanModeStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jToggleButtonDefinePolygonPanModeStateChanged
        toggleButtons();
    }//GEN-LAST:event_jToggleButtonDefinePolygonPanModeStateChanged

    /**
     * Same guard as the zoom-in handler, applied to the polygon button.
     */
    final void jToggleButtonDefinePolygonPanModeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jToggleButtonDefinePolygonPanModeActionPerformed
        if (!jToggleButtonDefinePolygonPanMode.isSelected()) {
            jToggleButtonDefinePolygonPanMode.setSelected(true);
        }
    }//GEN-LAST:event_jToggleButtonDefinePolygonPanModeActionPerformed
    
    /**
     * Lowers the bevel of the button whose mode equals the manager's current mode and raises the
     * other three; with mode Pan, only the pan button gets BevelBorder.LOWERED. Requires
     * initialize to have set a workstation manager, since every line reads it.
     */
    private void toggleButtons() {
        javax.swing.border.BevelBorder outlineBorder = new javax.swing.border.BevelBorder(_workstationManager.getMouseMode() == MouseModeChoice.ZoomIn ? BevelBorder.LOWERED : BevelBorder.RAISED);
        jToggleButtonZoomInMode.setBorder(outlineBorder);
        outlineBorder = new javax.swing.border.BevelBorder(_workstationManager.getMouseMode() == MouseModeChoice.ZoomOut ? BevelBorder.LOWERED : BevelBorder.RAISED);
        jToggleButtonZoomOutMode.setBorder(outlineBorder);
        outlineBorder = new javax.swing.border.BevelBorder(_workstationManager.getMouseMode() == MouseModeChoice.Pan ? BevelBorder.LOWERED : BevelBorder.RAISED);
        jToggleButtonPanMode.setBorder(outlineBorder);

        outlineBorder = new javax.swing.border.BevelBorder(_workstationManager.getMouseMode() == MouseModeChoice.DefinePolygon ? BevelBorder.LOWERED : BevelBorder.RAISED);
        jToggleButtonDefinePolygonPanMode.setBorder(outlineBorder);

    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroupForZoom;
    /**
     * Public so other code can reach the buttons directly; each is assigned once in
     * initComponents.
     */
    public javax.swing.JToggleButton jToggleButtonDefinePolygonPanMode;
    public javax.swing.JToggleButton jToggleButtonPanMode;
    public javax.swing.JToggleButton jToggleButtonZoomInMode;
    public javax.swing.JToggleButton jToggleButtonZoomOutMode;
    // End of variables declaration//GEN-END:variables
}
