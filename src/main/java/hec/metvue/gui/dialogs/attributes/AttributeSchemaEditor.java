/*
 * Lets the user pick, create, copy, delete and mark as preferred the named attribute schemas held
 * by an IAttributeManager, and shows the selected schema's attributes in an embedded
 * AttributeEditor. setAttributeManager fills the combo box with the manager's schema names and
 * loads the first one; each later selection reloads the attribute set and the preferred-schema
 * checkbox. Each button handler changes the manager first and only then mirrors the change in the
 * combo box, which keeps the list and the manager in step. setVisualCues recomputes which controls
 * are enabled from the schema count and the disable flag.
 */
package hec.metvue.gui.dialogs.attributes;

import hec.metvue.util.interfaces.attribute.IAttributeManager;

import java.awt.Color;
import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class AttributeSchemaEditor extends javax.swing.JPanel {

    /**
     * Null when the panel is built without a manager; setVisualCues then returns early and leaves
     * every control in its default enabled state.
     */
    private IAttributeManager _attribManager = null;
    private Color _sampleBackgroundColor = null;
    /**
     * Read only by setVisualCues; when true, it disables the dropdown and all the schema controls.
     */
    private boolean _disableSchemaDropdown;

    /**
     * Creates new form AttributeSchemaEditor
     */
    public AttributeSchemaEditor() {
        // Builds an empty panel: with a null manager, the main constructor stops right after
        // initComponents.
        this(null);
    }

    public AttributeSchemaEditor(IAttributeManager attrManager) {
        this(attrManager, Color.white);
    }

    public AttributeSchemaEditor(IAttributeManager attrManager, Color backgroundColor) {
        this(attrManager, backgroundColor, false);
    }

    public AttributeSchemaEditor(IAttributeManager attrManager, boolean disableSchemaDropdown) {
        // Passing null as the schema name makes the main constructor select the manager's
        // preferred schema.
        this(attrManager, null, Color.white, disableSchemaDropdown);
    }

    public AttributeSchemaEditor(IAttributeManager attrManager, Color backgroundColor, boolean disableSchemaDropdown) {
        this(attrManager, null, backgroundColor, disableSchemaDropdown);
    }

    public AttributeSchemaEditor(IAttributeManager attrManager, String selectedSchema, Color backgroundColor, boolean disableSchemaDropdown) {
        initComponents();
        if (attrManager == null) {
            return;
        }
        // Fills the combo box and loads the first schema before the requested schema is selected
        // below.
        setAttributeManager(attrManager);

        if (selectedSchema == null) {
            selectedSchema = attrManager.getPreferredSchemaName();
        }
        // A non-editable combo ignores a name that is not in its list, so an unknown name leaves
        // the first schema selected.
        jComboBoxSchemaName.setSelectedItem(selectedSchema);
        setSampleBackgroundColor(backgroundColor);
        // Must be assigned before setVisualCues, the only place the flag takes effect;
        // setAttributeManager does not call setVisualCues, so a later manager swap needs an
        // explicit call.
        _disableSchemaDropdown = disableSchemaDropdown;

        setVisualCues();
    }

    public void setVisualCues() {
        if (_attribManager == null) {
            return;
        }

        jComboBoxSchemaName.setEnabled(_attribManager != null
                && _attribManager.getSchemaNames(false).length > 0 && !_disableSchemaDropdown);

        // New depends only on the flag. For example, with the flag false and no schema names, only
        // New stays enabled; with the flag true, all four controls are disabled whatever the
        // count.
        jButtonNewSchema.setEnabled(!_disableSchemaDropdown);
        // Copy, Delete and the checkbox follow the combo box, since each of them acts on the
        // selected schema.
        jButtonCopySchema.setEnabled(jComboBoxSchemaName.isEnabled());
        jButtonDeleteSchema.setEnabled(jComboBoxSchemaName.isEnabled());
        jCheckBoxSetAsPreferredSchema.setEnabled(jComboBoxSchemaName.isEnabled());
    }

    private void initComponents() {

        jLabelSchemaName = new JLabel();
        jComboBoxSchemaName = new JComboBox<>();
        jButtonNewSchema = new JButton();
        jButtonCopySchema = new JButton();
        jButtonDeleteSchema = new JButton();
        jPanel1 = new JPanel();
        attributeEditor = new AttributeEditor();
        jCheckBoxSetAsPreferredSchema = new JCheckBox();

        jLabelSchemaName.setText("Schema Name:");

        // Fires on every selection change, including the programmatic ones made by
        // setAttributeManager and by the handlers below.
        jComboBoxSchemaName.addActionListener(evt -> schemaNameActionPerformed(evt));

        jButtonNewSchema.setText("New...");
        jButtonNewSchema.addActionListener(evt -> newSchemaActionPerformed(evt));

        jButtonCopySchema.setText("Copy...");
        jButtonCopySchema.addActionListener(evt -> copySchemaActionPerformed(evt));

        jButtonDeleteSchema.setText("Delete...");
        jButtonDeleteSchema.addActionListener(evt -> deleteSchemaActionPerformed(evt));

        jPanel1.setBorder(BorderFactory.createTitledBorder("Attributes"));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(attributeEditor, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(attributeEditor, GroupLayout.DEFAULT_SIZE, 459, Short.MAX_VALUE)
                        .addGap(0, 0, 0))
        );

        jCheckBoxSetAsPreferredSchema.setText("Set as Default/Preferred Schema");
        jCheckBoxSetAsPreferredSchema.addActionListener(evt -> preferredSchemaActionPerformed(evt));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                        .addGap(10, 10, 10)
                                        .addComponent(jCheckBoxSetAsPreferredSchema))
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(jLabelSchemaName)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jComboBoxSchemaName, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jButtonNewSchema)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(jButtonCopySchema)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(jButtonDeleteSchema)))
                        .addContainerGap())
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jButtonNewSchema)
                                .addComponent(jButtonCopySchema)
                                .addComponent(jButtonDeleteSchema)
                                .addComponent(jComboBoxSchemaName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabelSchemaName))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jCheckBoxSetAsPreferredSchema)
                        .addGap(18, 18, 18)
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    final void schemaNameActionPerformed(java.awt.event.ActionEvent evt) {
        String schemaName = (String) jComboBoxSchemaName.getSelectedItem();
        try {
            // Exceptions are swallowed without logging; with no selection the equals call below
            // cannot succeed, so the checkbox keeps its previous state.
            HashMap schemaAttributes = _attribManager.getSchema(schemaName);
            attributeEditor.setAttributeSet(schemaAttributes);
            jCheckBoxSetAsPreferredSchema.setSelected(schemaName.equals(_attribManager.getPreferredSchemaName()));
        } catch (Exception e) {
        }
    }

    private void newSchemaActionPerformed(java.awt.event.ActionEvent evt) {
        String newSchemaName = JOptionPane.showInputDialog(this, "New Schema Name:", "");

        try {
            // A cancelled prompt (null) or a blank entry returns without a change. Like the other
            // early returns in this try, it also skips the setVisualCues call at the end.
            if (newSchemaName == null || newSchemaName.trim().length() == 0) {
                return;
            }
            // Rejects any name that contains a comma, backslash or forward slash anywhere, such as
            // "a,b" or "x/y". Unlike the copy handler, this one does not trim the name, so " A "
            // is stored with its spaces.
            if (newSchemaName.matches("[\\S\\s]*?[\\,\\\\\\/]+[\\s\\S]*")) {
                JOptionPane.showMessageDialog(this, "Invalid name. Cannot contain commas or slash characters.", "Attribute Name Invalid", JOptionPane.ERROR_MESSAGE);
                return;
            }
            // A non-null schema returned for this name is treated as an existing schema.
            if (_attribManager.getSchema(newSchemaName) != null) {
                JOptionPane.showMessageDialog(this, "Error. A schema with the name " + newSchemaName + " already exists.", "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            // The manager is updated first; if addSchema throws, the combo box is left unchanged
            // and the error is shown.
            _attribManager.addSchema(newSchemaName, null);
            jComboBoxSchemaName.addItem(newSchemaName);
            // Selecting the new item fires schemaNameActionPerformed, which loads the new schema's
            // attributes into the editor.
            jComboBoxSchemaName.setSelectedItem(newSchemaName);
        } catch (Exception e) {
            Logger.getLogger(AttributeSchemaEditor.class.getName()).log(Level.SEVERE, "Schema could not be created.", e);
            JOptionPane.showMessageDialog(this, "Schema could not be created. Error is: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
        setVisualCues();
    }

    final void copySchemaActionPerformed(java.awt.event.ActionEvent evt) {
        // Offers "Copy of " plus the selected name as the default text.
        String newSchemaName = JOptionPane.showInputDialog(this, "New Schema Name:", "Copy of " + (String) jComboBoxSchemaName.getSelectedItem());
        try {
            if (newSchemaName == null || newSchemaName.trim().length() == 0) {
                return;
            }
            // Trimmed before validation and storage, so " B " becomes "B".
            newSchemaName = newSchemaName.trim();
            if (newSchemaName.matches("[\\S\\s]*?[\\,\\\\\\/]+[\\s\\S]*")) {
                JOptionPane.showMessageDialog(this, "Invalid name. Cannot contain commas or slash characters.", "Attribute Name Invalid", JOptionPane.ERROR_MESSAGE);
                return;
            }
            if (_attribManager.getSchema(newSchemaName) != null) {
                JOptionPane.showMessageDialog(this, "Error. A schema with the name " + newSchemaName + " already exists.", "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Copies from the currently selected schema; the combo box gains the new name only
            // after the manager call succeeds.
            _attribManager.cloneSchemaAndCache((String) jComboBoxSchemaName.getSelectedItem(), newSchemaName);
            jComboBoxSchemaName.addItem(newSchemaName);
            jComboBoxSchemaName.setSelectedItem(newSchemaName);
        } catch (Exception e) {
            Logger.getLogger(AttributeSchemaEditor.class.getName()).log(Level.SEVERE, "Schema could not be copied.", e);
            JOptionPane.showMessageDialog(this, "Schema could not be copied. Error is: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
        setVisualCues();
    }

    final void deleteSchemaActionPerformed(java.awt.event.ActionEvent evt) {

        String schemaName = (String) jComboBoxSchemaName.getSelectedItem();
        // With no selection, no question is asked; any answer other than Yes, including closing
        // the prompt, cancels the deletion.
        if (schemaName == null || JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(this, "Are you sure you want to delete the selected schema '" + schemaName + "'?", "Confirm Deletion", JOptionPane.YES_NO_OPTION)) {
            return;

        }
        try {
            _attribManager.deleteSchema(schemaName);
            // When the selected item is removed, the combo model picks another entry, or none once
            // the list is empty. After the last schema is gone, setVisualCues leaves only New
            // enabled.
            jComboBoxSchemaName.removeItem(schemaName);
        } catch (Exception e) {
            Logger.getLogger(AttributeSchemaEditor.class.getName()).log(Level.SEVERE, "Schema could not be deleted.", e);
            JOptionPane.showMessageDialog(this, "Schema could not be deleted. Error is: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
        setVisualCues();
    }

    final void preferredSchemaActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            String selectedItem = (String) jComboBoxSchemaName.getSelectedItem();
            // Passes the selected name on every toggle, whether the box was checked or unchecked;
            // only the selection handlers refresh the checkbox itself.
            _attribManager.setPreferredSchema(selectedItem);
        } catch (Exception e) {
            Logger.getLogger(AttributeSchemaEditor.class.getName()).log(Level.SEVERE, "Schema could not be set as preferred.", e);
            JOptionPane.showMessageDialog(this, "Schema could not be set as preferred. Error is: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    public Color getSampleBackgroundColor() {
        return _sampleBackgroundColor;
    }

    public void setSampleBackgroundColor(Color sampleBackgroundColor) {
        _sampleBackgroundColor = sampleBackgroundColor;
        // Forwarded at once to the attribute editor; this panel keeps the value only for the
        // getter.
        attributeEditor.setSampleBackgroundColor(_sampleBackgroundColor);
    }

    public IAttributeManager getAttributeManager() {
        return _attribManager;
    }

    /**
     * Replaces the combo model with the manager's schema names, in the order getSchemaNames(true)
     * returns them, then selects the first name and loads its attributes and preferred flag. A
     * null manager gives an empty list, after which the load below throws and the exception is
     * silently swallowed. This method does not update which controls are enabled, so call
     * setVisualCues after it.
     */
    public void setAttributeManager(IAttributeManager newAttributeManager) {
        _attribManager = newAttributeManager;
        // Build a vector of the schema names
        Vector<Object> items = null;
        if (_attribManager == null) {
            items = new Vector<>(0);
        } else {
            String[] names = _attribManager.getSchemaNames(true);
            items = new Vector<>(names.length);
            for (String name : names) {
                items.add(name);
            }
        }
        jComboBoxSchemaName.setModel(new DefaultComboBoxModel<>(items));
        if (items.size() > 0) {
            jComboBoxSchemaName.setSelectedIndex(0);
        }

        String schemaName = (String) jComboBoxSchemaName.getSelectedItem();
        try {
            // Repeats the load that schemaNameActionPerformed does, so the first schema is shown
            // even if replacing the model fires no action event; exceptions are swallowed in the
            // same way.
            HashMap schemaAttributes = _attribManager.getSchema(schemaName);
            attributeEditor.setAttributeSet(schemaAttributes);
            jCheckBoxSetAsPreferredSchema.setSelected(schemaName.equals(_attribManager.getPreferredSchemaName()));
        } catch (Exception e) {
        }
    }

    public String getSelectedSchemaName() {
        return (String) jComboBoxSchemaName.getSelectedItem();
    }

    /**
     * Only a name already in the list takes effect; a successful change fires the selection
     * handler, which reloads the attributes.
     */
    public void setSelectedSchemaName(String selectedSchemaName) {
        jComboBoxSchemaName.setSelectedItem(selectedSchemaName);
    }
    // Variables declaration
    private AttributeEditor attributeEditor;
    private javax.swing.JButton jButtonCopySchema;
    private javax.swing.JButton jButtonDeleteSchema;
    private javax.swing.JButton jButtonNewSchema;
    private javax.swing.JCheckBox jCheckBoxSetAsPreferredSchema;
    private javax.swing.JComboBox jComboBoxSchemaName;
    private javax.swing.JLabel jLabelSchemaName;
    private javax.swing.JPanel jPanel1;
    // End of variables declaration
}
