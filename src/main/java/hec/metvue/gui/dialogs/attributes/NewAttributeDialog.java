/*
 * Collects a name and a shape type for a new attribute in a small dialog and records whether the
 * user confirmed with OK or backed out with Cancel. The constructor builds the widgets, fills the
 * name field, and loads the type combo with every SHAPETYPE value. Each key release in the name
 * field re-runs setVisualCues, which enables OK only for a non-blank name. okActionPerformed
 * rejects names that contain a comma or a slash, and otherwise sets OK_OPTION and hides the
 * dialog. A caller shows the dialog and, once it is hidden, reads getDismissOption,
 * getAttributeName and getAttributeType.
 */
package hec.metvue.gui.dialogs.attributes;

import hec.metvue.util.interfaces.shp.IVectorDataReader;

import java.awt.Dialog;

/**
 * <p>
 *  Dialog to gather attribute information when creating a new attribute.
 * </p>
 * <p>
 *   Dialog modifies following settings:
 *   <ol>
 *      <li>attribute name</li>
 *      <li>attribute type</li>
 *   </ol>
 * </p>
 * 
 */
public class NewAttributeDialog extends javax.swing.JDialog 
{
    /**
     * Starts as CANCEL_OPTION, and only okActionPerformed sets OK_OPTION, so any way of closing
     * other than a valid OK leaves the value as it was.
     */
    private int _dismissOption = javax.swing.JOptionPane.CANCEL_OPTION;

    /** Creates new form NewAttributeDialog */
    public NewAttributeDialog(java.awt.Window parent, boolean modal) 
    {
        // With an empty name, setVisualCues leaves OK disabled until the user types a non-blank
        // name. The type starts at line and stays changeable.
        this(parent, modal, "", IVectorDataReader.SHAPETYPE.line, true);
    }

    public NewAttributeDialog(java.awt.Window parent, boolean modal, String name, IVectorDataReader.SHAPETYPE stype, boolean enabled)
    {
        // The title and modality given here are not final. initComponents runs afterwards and
        // replaces the title, and it turns a modal dialog into DOCUMENT_MODAL.
        super(parent, "Create Attribute", modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
        // Must come before the lines below, because it creates the text field, combo and buttons
        // they use.
        initComponents();
        jTextFieldAttributeName.setText(name);
        // The combo offers every SHAPETYPE value, which is why getAttributeType can cast its
        // selection.
        jComboBoxAttributeType.setModel(new javax.swing.DefaultComboBoxModel<IVectorDataReader.SHAPETYPE>(IVectorDataReader.SHAPETYPE.values()));
        jComboBoxAttributeType.getModel().setSelectedItem(stype);
        // Passing false fixes the type to stype, so the user can edit only the name.
        jComboBoxAttributeType.setEnabled(enabled);
        // Sets OK to match the name passed in, because no key has been typed yet.
        setVisualCues();
    }

    /**
     * Sets visual cues to correct state.
     */
    public void setVisualCues()
    {
        // Whitespace is trimmed before the check, so "  " disables OK while " a " enables it.
        // Other characters are checked only when OK is clicked.
        jButtonOk.setEnabled(jTextFieldAttributeName.getText().trim().length()>0);
    }
//<editor-fold defaultstate="collapsed" desc="Gets and Sets">    
    public IVectorDataReader.SHAPETYPE getAttributeType()
    {
        // Returns null if nothing is selected, for example after a value that is not in the combo
        // was set.
        return (IVectorDataReader.SHAPETYPE)jComboBoxAttributeType.getSelectedItem();
    }

    public void setAttributeType(IVectorDataReader.SHAPETYPE value)
    {
        jComboBoxAttributeType.setSelectedItem(value);
        // Changing the type cannot affect OK, but the call keeps every setter going through the
        // same refresh.
        setVisualCues();
    }

    public String getAttributeName()
    {
        // Returns the raw text, untrimmed, including any leading or trailing spaces.
        return jTextFieldAttributeName.getText();
    }
    
    public void setAttributeName(String value)
    {
        this.jTextFieldAttributeName.setText(value);
        // Setting the text in code fires no key event, so OK has to be refreshed here.
        setVisualCues();
    }

    /**
     *
     * @return the type of button that was clicked to dismiss the dialog
     */
    public int getDismissOption()
    {
        // Read after the dialog hides. It is JOptionPane.OK_OPTION only if the last dismissal was
        // a valid OK.
        return _dismissOption;
    }
//</editor-fold>
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        jLabel1 = new javax.swing.JLabel();
        jTextFieldAttributeName = new javax.swing.JTextField();
        jComboBoxAttributeType = new javax.swing.JComboBox<IVectorDataReader.SHAPETYPE>();
        jButtonOk = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();

        // Closing from the window frame runs neither button handler, so _dismissOption keeps its
        // current value.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Create New Attribute Definition");
        // Keeps the dialog above other windows while it is open.
        setAlwaysOnTop(true);
        setBackground(java.awt.Color.white);
        setIconImage(null);
        // A dialog built modeless stays modeless.
        if (isModal()) setModalityType(java.awt.Dialog.ModalityType.DOCUMENT_MODAL);
        setName("new scale dialog"); // NOI18N

        jLabel1.setText("Attribute Name:");

        // On release, not on typing: a typed key reaches the field's text only after its listeners.
        jTextFieldAttributeName.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                attributeNameKeyTyped(evt);
            }
        });

        jButtonOk.setText("OK");
        jButtonOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okActionPerformed(evt);
            }
        });

        jButtonCancel.setText("Cancel");
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelActionPerformed(evt);
            }
        });

        jLabel2.setText("Attribute Type:");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonOk, javax.swing.GroupLayout.PREFERRED_SIZE, 47, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonCancel, javax.swing.GroupLayout.PREFERRED_SIZE, 73, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel2, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1, javax.swing.GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jTextFieldAttributeName, javax.swing.GroupLayout.PREFERRED_SIZE, 126, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jComboBoxAttributeType, javax.swing.GroupLayout.PREFERRED_SIZE, 93, javax.swing.GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Gives OK and Cancel equal widths, and the next call does the same for the name field and
        // the type combo.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonCancel, jButtonOk});

        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jComboBoxAttributeType, jTextFieldAttributeName});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(jTextFieldAttributeName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(jComboBoxAttributeType, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(17, 17, 17)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonOk)
                    .addComponent(jButtonCancel))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Sizes the dialog to the preferred sizes from the groups above, before the constructor
        // fills in any values.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void cancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelActionPerformed
        _dismissOption = javax.swing.JOptionPane.CANCEL_OPTION;
        // Hides the dialog rather than disposing it, so a caller blocked in a modal
        // setVisible(true) resumes and can still read the fields.
        this.setVisible(false);
    }//GEN-LAST:event_cancelActionPerformed

    final void okActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okActionPerformed
        // The OK button is enabled only for a non-blank name, but this text is checked again
        // because it may contain forbidden characters.
        String name = getAttributeName();
        // validate name
        // - must not be null or contain commas or slash characters ...
        if (name == null || name.matches("[\\S\\s]*?[\\,\\\\\\/]+[\\s\\S]*"))
        {
            // The pattern's lazy prefix and open suffix let the character class match anywhere, so
            // "a,b", "x\y" and "/" are rejected, while "river flow" passes.
            javax.swing.JOptionPane.showMessageDialog(this,
                    "Invalid name. Cannot contain commas or slash characters.",
                    "Attribute Name Invalid",
                    javax.swing.JOptionPane.ERROR_MESSAGE);
            // The dialog stays open with its dismiss option unchanged, so the user can correct the
            // name.
            return;
        }
        
        // The result is recorded before the dialog hides, so a caller released by the hide reads
        // OK_OPTION.
        _dismissOption = javax.swing.JOptionPane.OK_OPTION;
        this.setVisible(false);
    }//GEN-LAST:event_okActionPerformed

    private void attributeNameKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_attributeNameKeyTyped
        // Runs on key release, after the typed key is in the field, so OK tracks the current text.
        setVisualCues();
    }//GEN-LAST:event_attributeNameKeyTyped


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonOk;
    private javax.swing.JComboBox<IVectorDataReader.SHAPETYPE> jComboBoxAttributeType;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JTextField jTextFieldAttributeName;
    // End of variables declaration//GEN-END:variables

}
