/*
 * Provides a Swing panel for picking, creating, copying, deleting and editing named scales held by
 * an IScaleManager. A combo box of scale names drives a CardLayout with one card each for linear,
 * logarithmic and explicit scales. setVisualCues picks the card that matches the selected scale's
 * type and enables the buttons to match. refreshSelection then loads the manager's definition into
 * that card. The _inCtor flag mutes the listeners while the constructor fills the combo box.
 * _prevComboItem lets an invalid edit on the current card undo a change of selection.
 */
package hec.metvue.gui.dialogs.scaleeditors;

import hec.metvue.util.interfaces.scale.IScaleDefinition;
import hec.metvue.util.interfaces.scale.IScaleManager;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

public class ScaleEditor extends javax.swing.JPanel {

    /** flag indicating that the current call stack is in the constructor- for scaleItemStateChanged() method */
    private boolean _inCtor = false;
    /** scale def to store edit stuff */
    private IScaleManager _scaleManager;
    /** option for disabling the scale dropdown */
    private final boolean _disableScaleDropdown;
    /** option for showing the palette linking control */
    private final boolean _showPaletteLinkingControl;

    /**
     * Holds the item the user tried to leave while the visible card had invalid values; the next
     * SELECTED event uses it to put the selection back, and then it is cleared.
     */
    private Object _prevComboItem = null;

    /**
     * Creates new form ScaleEditor
     */
    public ScaleEditor() {
        // The final fields are assigned before initComponents because the three scale panels are
        // built from _showPaletteLinkingControl.
        _inCtor = true;
        _scaleManager = null;
        _disableScaleDropdown = false;
        _showPaletteLinkingControl = false;
        initComponents();
        _inCtor = false;
    }

    /**
     * Creates new form ScaleEditor
     * @param manager Scale manager to maintain the list of scales
     * @param initialScaleName Initial scale name to select, null indicates to
     * select first in list.
     * @param disableScaleDropdown true to disable the combo box to prevent
     * scale names being selected
     * @param showPaletteLinkingControl false to disable the palette linking
     * checkbox
     */
    public ScaleEditor(IScaleManager manager, String initialScaleName, boolean disableScaleDropdown, boolean showPaletteLinkingControl) {
        // The flag is raised before initComponents, because the item listener is registered there
        // and then fires when the model is replaced and the initial name is selected.
        _inCtor = true;
        _scaleManager = manager;
        _disableScaleDropdown = disableScaleDropdown;
        _showPaletteLinkingControl = showPaletteLinkingControl;
        try {
            initComponents();
            // Replacing the model selects its first element, so with a null initialScaleName the
            // first scale in the list is shown.
            jComboBoxScaleName.setModel(new DefaultComboBoxModel<>(_scaleManager.getScaleNames(true)));
            if (initialScaleName != null) {
                setSelectedScaleName(initialScaleName);
            }
        } catch (Exception e) {
        } finally {
            // Cleared in finally so that a failure while filling the combo box still leaves the
            // listeners active.
            _inCtor = false;
        }
        try {
            // setVisualCues must run before getCurrentScalePanel, because it shows the card for
            // the selected type and that card then becomes the visible one.
            setVisualCues();
            getCurrentScalePanel().setScaleDefinition(_scaleManager.getScale(getSelectedScaleName()));
        } catch (Exception ex) {
        }
    }

    /**
     *  This method handles the correct enabling/appearing of components.
     */
    public void setVisualCues() {
        try {
            // Returns early while the constructor is still running; the constructor calls this
            // again itself once the flag is cleared.
            if (_inCtor) return;
            String sname = getSelectedScaleName();
            IScaleDefinition ldef = _scaleManager.getScale(sname);

            if (ldef != null) {
                jLabelScaleType.setText("Scale Type: " + ldef.getScaleType().toString());
                // Copy and Delete need an enabled combo box with at least one entry, while New
                // needs only the enabled combo box; so with _disableScaleDropdown true all three
                // buttons are disabled.
                jComboBoxScaleName.setEnabled(!_disableScaleDropdown);
                jButtonCopyScale.setEnabled(jComboBoxScaleName.isEnabled()
                    ? jComboBoxScaleName.getItemCount() > 0 : false);
                jButtonDeleteScale.setEnabled(jComboBoxScaleName.isEnabled()
                    ? jComboBoxScaleName.getItemCount() > 0 : false);
                jButtonNewScale.setEnabled(jComboBoxScaleName.isEnabled());
                hec.metvue.util.gui.DialogUtils.cascadeEnableComponent(jPanelScaleDefs);

                CardLayout cl = (CardLayout) (jPanelScaleDefs.getLayout());
                // Each card key here matches the name the panel was added under in initComponents,
                // and showing it makes that panel the visible child.
                switch (ldef.getScaleType()) {
                    case Linear:
                        cl.preferredLayoutSize(linearScalePanel1);
                        cl.minimumLayoutSize(linearScalePanel1);
                        cl.show(jPanelScaleDefs, "linear");
                        break;
                    case Logarithmic:
                        cl.preferredLayoutSize(logScalePanel1);
                        cl.minimumLayoutSize(logScalePanel1);
                        cl.show(jPanelScaleDefs, "log");
                        break;
                    case Explicit:
                        cl.preferredLayoutSize(explicitScaleEditor1);
                        cl.minimumLayoutSize(explicitScaleEditor1);
                        cl.show(jPanelScaleDefs, "explicit");
                        break;
                    default:
                        // A scale type with no card disables the whole card area and Copy, and it
                        // disables Delete only when nothing is selected.
                        hec.metvue.util.gui.DialogUtils.cascadeDisableComponent(jPanelScaleDefs);
                        jButtonCopyScale.setEnabled(false);
                        if (sname == null) {
                            jButtonDeleteScale.setEnabled(false);
                        }
                        break;
                }
            } else {
                // The same disabling is used when the manager has no scale under the selected
                // name, for example after the last scale is deleted.
                hec.metvue.util.gui.DialogUtils.cascadeDisableComponent(jPanelScaleDefs);
                jButtonCopyScale.setEnabled(false);
                if (sname == null) {
                    jButtonDeleteScale.setEnabled(false);
                }
            }
        } catch (Exception e) {}
    }

    public String getSelectedScaleName() {
        // The model's selected item is cast to String, so any object in the model must be a String
        // or null.
        return (String) jComboBoxScaleName.getModel().getSelectedItem();
    }

    public void setSelectedScaleName(String name) {
        jComboBoxScaleName.getModel().setSelectedItem(name);
    }

    /**
     * Returns the first visible child that is an IScaleDefinitionPanel, or null when none is; CardLayout shows one card
     * at a time.
     */
    IScaleDefinitionPanel getCurrentScalePanel() {
        for (Component comp : jPanelScaleDefs.getComponents()) {
            if (comp.isVisible() && (comp instanceof IScaleDefinitionPanel)) {
                return (IScaleDefinitionPanel)comp;
            }
        }
        return null;
    }

    /**
     * Reads the definition from the visible card's panel rather than from the manager, so it
     * reflects what is shown on that card; it fails if no card panel is visible.
     */
    public IScaleDefinition getSelectedScaleDefinition() {
        return getCurrentScalePanel().getScaleDefinition();
    }

    /**
     * This method is called from within the constructor to initialize the
     * form. WARNING: Do NOT modify this code. The content of this method is
   always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabelScaleName = new JLabel();
        jComboBoxScaleName = new JComboBox<>();
        jButtonNewScale = new JButton();
        jButtonCopyScale = new JButton();
        jButtonDeleteScale = new JButton();
        jLabelScaleType = new JLabel();
        jPanelScaleDefs = new JPanel();
        // Each card panel gets the palette-linking option when it is built, so the option cannot
        // change later.
        logScalePanel1 = new LogScalePanel(_showPaletteLinkingControl);
        explicitScaleEditor1 = new ExplicitScalePanel(_showPaletteLinkingControl);
        linearScalePanel1 = new LinearScalePanel(_showPaletteLinkingControl);

        jLabelScaleName.setText("Scale:");

        jComboBoxScaleName.addItemListener(new ScaleNameItemListener(this));
        jComboBoxScaleName.addActionListener(new ScaleNameActionListener(this));

        jButtonNewScale.setText("New...");
        jButtonNewScale.addActionListener(new NewScaleListener(this));

        jButtonCopyScale.setText("Copy...");
        jButtonCopyScale.addActionListener(new CopyScaleListener(this));

        jButtonDeleteScale.setText("Delete...");
        jButtonDeleteScale.addActionListener(new DeleteScaleListener(this));

        jLabelScaleType.setText("Scale Type:");

        // The first card added ("log") is the one a CardLayout shows until setVisualCues picks
        // another.
        jPanelScaleDefs.setLayout(new java.awt.CardLayout());

        logScalePanel1.setName(""); // NOI18N
        jPanelScaleDefs.add(logScalePanel1, "log");

        explicitScaleEditor1.setName(""); // NOI18N
        jPanelScaleDefs.add(explicitScaleEditor1, "explicit");

        linearScalePanel1.setName(""); // NOI18N
        linearScalePanel1.setOpaque(false);
        jPanelScaleDefs.add(linearScalePanel1, "linear");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(27, 27, 27)
                        .addComponent(jLabelScaleName)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jComboBoxScaleName, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jButtonNewScale)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jButtonCopyScale)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jButtonDeleteScale))
                    .addComponent(jLabelScaleType, GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE))
                .addGap(54, 54, 54))
            .addComponent(jPanelScaleDefs, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The card area is at least 344 pixels tall and takes all extra vertical space.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelScaleName)
                    .addComponent(jComboBoxScaleName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonNewScale)
                    .addComponent(jButtonCopyScale)
                    .addComponent(jButtonDeleteScale))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabelScaleType)
                .addGap(11, 11, 11)
                .addComponent(jPanelScaleDefs, GroupLayout.PREFERRED_SIZE, 344, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void newScale(ActionEvent evt){
        // The current card must pass validation before a new scale can be created, so invalid
        // edits are never left behind.
        if( ! checkButtonOk() ) return;
        NewScaleDialog nsDialog = new NewScaleDialog(javax.swing.SwingUtilities.windowForComponent(this), true, "",
                IScaleDefinition.AttributeType.Linear, true);
        nsDialog.setLocationRelativeTo(this);
        nsDialog.setVisible(true);
        // A dismiss option of 0 is treated as acceptance; any other value leaves the manager and
        // combo box untouched.
        if (nsDialog.getDismissOption() == 0) {
            String sName = nsDialog.getScaleName();
            try {
                // A name the manager already knows is refused with a message, so duplicates never
                // reach addScale.
                if (_scaleManager.getScale(sName) != null) {
                    JOptionPane.showMessageDialog(ScaleEditor.this,
                            "Error. A scale with the name " + sName + " already exists.",
                            "Error",
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // create the new scale
                IScaleDefinition newScale = null;
                if (nsDialog.getScaleType() == IScaleDefinition.AttributeType.Linear) {
                    newScale = new hec.metvue.gui.prefs.palette.LinearScaleDefinition(sName);
                } else if (nsDialog.getScaleType() == IScaleDefinition.AttributeType.Logarithmic) {
                    newScale = new hec.metvue.gui.prefs.palette.LogScaleDefinition(sName);
                } else if (nsDialog.getScaleType() == IScaleDefinition.AttributeType.Explicit) {
                    newScale = new hec.metvue.gui.prefs.palette.ExplicitScaleDefinition(sName);
                }

                // The scale is registered with the manager before it is added to the combo box and
                // selected, so the listeners that fire on selection can look it up.
                _scaleManager.addScale(newScale);
                DefaultComboBoxModel dcbModel = (DefaultComboBoxModel) jComboBoxScaleName.getModel();
                dcbModel.addElement(newScale.getScaleName());
                jComboBoxScaleName.getModel().setSelectedItem(newScale.getScaleName());
                setVisualCues();
            } catch (Exception e) {
                java.util.logging.Logger.getLogger(ScaleEditor.class.getName()).log(Level.SEVERE, "Scale could not be copied.", e);
            }
        }
    }

    private void copyScale(ActionEvent evt){
        // Copying is gated on the same validation as creating a new scale.
        if( ! checkButtonOk() ) return;
        String newScaleName = (String)JOptionPane.showInputDialog(this,
            "Enter New Scale Name:",
            "Copy of "+ getSelectedScaleName());

        // showInputDialog returns null when the user cancels, and then nothing is copied.
        if ((newScaleName != null)) {
            try {
                // The manager makes the clone under the new name; any error it throws is logged,
                // and the combo box then stays as it was.
                IScaleDefinition newScale = _scaleManager.cloneScale(getSelectedScaleName(), newScaleName);
                DefaultComboBoxModel ecbModel = (DefaultComboBoxModel)jComboBoxScaleName.getModel();
                ecbModel.addElement(newScale.getScaleName());
                jComboBoxScaleName.getModel().setSelectedItem(newScale.getScaleName());
                setVisualCues();
            } catch (Exception e) {
                java.util.logging.Logger.getLogger(ScaleEditor.class.getName()).log(Level.SEVERE, "Scale could not be copied.", e);
            }
        }
    }

    final void deleteScale(ActionEvent evt){
        // Unlike New and Copy, deletion does not validate the current card first.
        int result = JOptionPane.showConfirmDialog(this,
            "Are you sure you want to delete the scale " + getSelectedScaleName()+ "?",
            "Confirm Deletion",
            JOptionPane.YES_NO_OPTION);

        if (result == JOptionPane.YES_OPTION) {
            String oldSelection = getSelectedScaleName();
            ((DefaultComboBoxModel) jComboBoxScaleName.getModel()).removeElement(oldSelection);
            try {
                _scaleManager.deleteScale(oldSelection);
                // setVisualCues then works from the new selection, disabling Delete and the cards
                // once nothing is left.
                setVisualCues();
            } catch (Exception e)  {}
        }
    }

    final void refreshSelection(ActionEvent evt){
        getCurrentScalePanel().getScaleDefinition();
        // setVisualCues runs first so that the card matching the new selection is visible before
        // getCurrentScalePanel is asked for it.
        setVisualCues();
        String sname = getSelectedScaleName();
        if (sname == null) {
            // This branch runs only when sname is null, so the flag passed is always false and the
            // card area is disabled.
            hec.metvue.util.gui.DialogUtils.cascadeEnableComponent(jPanelScaleDefs,
                sname != null);
        } else {
            try{
                IScaleDefinition newScale = _scaleManager.getScale(sname);
                // Loads the manager's stored definition for the selected name into the now-visible
                // card.
                getCurrentScalePanel().setScaleDefinition(newScale);
            } catch (Exception e) {}
        }
    }

    private void scaleItemStateChanged(ItemEvent e) {
        if (_inCtor) return;
        // On DESELECTED the still-visible card is the one being left, so its values are checked;
        // when they fail, the user sees the message and the item being left is remembered.
        if (e.getStateChange() == ItemEvent.DESELECTED) {
            if (_prevComboItem != null) return;
            IScaleDefinitionPanel sPanel = getCurrentScalePanel();
            StringBuilder errorMessage = new StringBuilder();
            boolean stillBad = !sPanel.checkValues(errorMessage, false);
            if (stillBad) {
                JOptionPane.showMessageDialog(this, errorMessage.toString());
                _prevComboItem = e.getItem();
            }
        } else {
            // The SELECTED event that follows a failed check puts back the remembered item; the
            // field is cleared in finally, after the nested events caused by setSelectedItem have
            // run.
            if (_prevComboItem != null) {
                try {
                    Object prevItem = _prevComboItem;
                    jComboBoxScaleName.setSelectedItem(prevItem);
                } finally {_prevComboItem = null; }
            }
        }
    }

    /**
     * Confirm the parameters are acceptable (for OK buttons) Gives the user a
     * popup with the error, if it is in error.
     * @return true = acceptable
     */
    public boolean checkButtonOk() {
        // Returns true when the visible card's values are acceptable and shows the message only
        // when they are not; newScale and copyScale stop on false.
        StringBuilder errorMessage = new StringBuilder();
        boolean stillBad = checkValues(errorMessage);;
        if (!stillBad) {
            JOptionPane.showMessageDialog(this, errorMessage.toString());
        }
        return stillBad;
    }

    public boolean checkValues(StringBuilder errorMessage) {
        // Delegates to whichever card panel is visible, so the rules applied depend on the
        // selected scale's type.
        IScaleDefinitionPanel sPanel = getCurrentScalePanel();
        return sPanel.checkValues(errorMessage, false);
    }

    // accessors used by the listener classes
    static void access$000(ScaleEditor editor, ItemEvent evt) {
        editor.scaleItemStateChanged(evt);
    }

    static void access$200(ScaleEditor editor, ActionEvent evt) {
        editor.newScale(evt);
    }

    static void access$300(ScaleEditor editor, ActionEvent evt) {
        editor.copyScale(evt);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ExplicitScalePanel explicitScaleEditor1;
    private JButton jButtonCopyScale;
    private JButton jButtonDeleteScale;
    private JButton jButtonNewScale;
    private JComboBox jComboBoxScaleName;
    private JLabel jLabelScaleName;
    private JLabel jLabelScaleType;
    /**
     * Holds the three scale panels as cards keyed "log", "explicit" and "linear", the keys that
     * setVisualCues shows.
     */
    private JPanel jPanelScaleDefs;
    private LinearScalePanel linearScalePanel1;
    private LogScalePanel logScalePanel1;
    // End of variables declaration//GEN-END:variables
}
