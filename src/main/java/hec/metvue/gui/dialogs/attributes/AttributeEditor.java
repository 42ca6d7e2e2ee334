/*
 * Edits a map of named vector drawing attributes. A combo box lists the map's names in sorted
 * order, and the chosen entry is shown in a card panel holding a line editor or a point editor,
 * plus a live sample. setAttributeSet is the entry point: it rebuilds the combo model,
 * refreshCurrentAttribute routes the selected attribute to the matching editor and the sample, and
 * setVisualCues enables controls depending on whether a map and a selection exist. The New, Copy
 * and Delete buttons change the shared map in place and then call setAttributeSet again. Changes
 * leave this panel as property change events for selection, count and forwarded editor edits.
 */
package hec.metvue.gui.dialogs.attributes;

import hec.metvue.gui.prefs.attributes.LineAttribute;
import hec.metvue.gui.prefs.attributes.PointAttribute;
import hec.metvue.gui.prefs.attributes.PolygonAttribute;
import hec.metvue.util.interfaces.attribute.IAttributeDefinition;
import hec.metvue.util.interfaces.shp.IVectorDataReader.SHAPETYPE;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Polygon;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;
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

/**
 * Panel to allow you to edit one or more vector attributes.
 */
public class AttributeEditor extends JPanel {

   //Names for the property change fired events
   static final String ATTRIBUTE_SELECTION_CHANGED = "attributeSelectionChanged";
   /**
    * The count event carries the old and new map sizes as its old and new values.
    */
   static final String ATTRIBUTE_COUNT_CHANGED = "attributeCountChanged";
   
   //remember which attribute was last selected
   private static String LastSelectedAttributeName = null;
   
   /**
    * The currently selected attribute set.
    */
   HashMap<String, IAttributeDefinition> _attribs = null;
   
   //the sample panel background
   private Color _sampleBackgroundColor = Color.WHITE;
   
   /** 
    * Default ctor.
    */
   public AttributeEditor() {
      // With no map, every control starts disabled and the combo is empty.
      this(null);
   }

   /**
    * Ctor. Creates new form AttributeEditor
    * @param attributes - The attributes to adjust.
    */
   public AttributeEditor(HashMap<String, IAttributeDefinition> attributes) {
      // The components must exist before setAttributeSet runs, because it fills the combo and
      // pushes the selection into the editors and the sample.
      initComponents();
      setAttributeSet(attributes);
      setVisualCues();
   }

   /**
    * Refreshes the panel to show the currently selected attribute.
    */
   private void refreshCurrentAttribute() {
      IAttributeDefinition vattr = getCurrentAttribute();
      
      CardLayout cl = (CardLayout) jPanelAttributePanel.getLayout();
      // The card names "Line" and "Point" must match the names used when the editors were added in
      // initComponents. For any other value, including null, both editors are cleared and the
      // visible card stays as it was. Only one editor holds the attribute at a time.
      if ((vattr instanceof LineAttribute) ||
          (vattr instanceof Polygon)) {
         cl.show(jPanelAttributePanel, "Line");
         lineEditor.setAttribute(vattr);
         pointEditor.setAttribute(null);
      }
      else if (vattr instanceof PointAttribute) {
         cl.show(jPanelAttributePanel, "Point");
         pointEditor.setAttribute(vattr);
         lineEditor.setAttribute(null);
      }
      else {
         lineEditor.setAttribute(null);
         pointEditor.setAttribute(null);
      }
      
      //refresh the sample
      attributeSample.setAttribute(vattr);
      // The stored background is reapplied on every refresh, so the sample keeps the colour set
      // through setSampleBackgroundColor.
      attributeSample.setBackground(_sampleBackgroundColor);
   }

   /**
    * @return The currently selected attribute.
    */
   public IAttributeDefinition getCurrentAttribute() {
      // Without a map there is nothing to look up, so the result is null.
      if (_attribs == null) return null;
      // The combo shows each attribute's own name, so this key lookup works only while every key
      // equals its attribute's name. New and Copy keep that rule by using the entered name as the
      // key.
      String attribName = (String) jComboBoxAttributeName.getSelectedItem();
      return _attribs.get(attribName);
   }
   
   /**
    * Enables/disables the controls based on whether or not an attribute set
    * and a valid attribute are currently present.
    */
   public void setVisualCues() {      
      IAttributeDefinition vattr = getCurrentAttribute();
      // The label and the New button need only a map. The combo, Copy, Delete, the card panel and
      // the sample need a selected attribute, so an empty map leaves only the label and New
      // enabled.
      jLabelAttributeName.setEnabled(_attribs != null);
      jComboBoxAttributeName.setEnabled(vattr != null);
      jButtonNewAttribute.setEnabled(_attribs != null);
      jButtonCopyAttribute.setEnabled(vattr != null);
      jButtonDeleteAttribute.setEnabled(vattr != null);
      jPanelAttributePanel.setEnabled(vattr != null);
      attributeSample.setEnabled(vattr != null);
      // Repaints so the sample redraws in its new enabled state.
      attributeSample.repaint();
   }
   
   /**
    * This method is called from within the constructor to initialize the form.
    */
   @SuppressWarnings("unchecked")
   // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
   private void initComponents() {

      jLabelAttributeName = new JLabel();
      jComboBoxAttributeName = new JComboBox<>();
      jButtonNewAttribute = new JButton();
      jButtonCopyAttribute = new JButton();
      jButtonDeleteAttribute = new JButton();
      jPanelAttributePanel = new JPanel();
      lineEditor = new LineEditor();
      pointEditor = new PointEditor();
      attributeSample = new AttributeSample();

      jLabelAttributeName.setText("Attribute:");

      // Any change of selection, whether by the user or by setSelectedItem in code, runs
      // onAttributeSelected.
      jComboBoxAttributeName.addActionListener(
              evt -> onAttributeSelected(evt));

      jButtonNewAttribute.setText("New...");
      jButtonNewAttribute.addActionListener(
              evt -> onNewAttribute(evt));

      jButtonCopyAttribute.setText("Copy...");
      jButtonCopyAttribute.addActionListener(
              evt -> onCopyAttribute(evt));

      jButtonDeleteAttribute.setText("Delete...");
      jButtonDeleteAttribute.addActionListener(
              evt -> onDeleteAttribute(evt));

      // The card names registered below are the ones refreshCurrentAttribute shows.
      jPanelAttributePanel.setLayout(new CardLayout());

      // Editor property changes are passed outward through onLineEditorChanged and
      // onPointEditorChanged.
      lineEditor.addPropertyChangeListener(
              evt -> onLineEditorChanged(evt));
      jPanelAttributePanel.add(lineEditor, "Line");

      pointEditor.addPropertyChangeListener(
              evt -> onPointEditorChanged(evt));
      jPanelAttributePanel.add(pointEditor, "Point");

      GroupLayout attributeSampleLayout = new GroupLayout(attributeSample);
      attributeSample.setLayout(attributeSampleLayout);
      attributeSampleLayout.setHorizontalGroup(
         attributeSampleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGap(0, 0, Short.MAX_VALUE)
      );
      attributeSampleLayout.setVerticalGroup(
         attributeSampleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGap(0, 62, Short.MAX_VALUE)
      );

      GroupLayout layout = new GroupLayout(this);
      this.setLayout(layout);
      layout.setHorizontalGroup(
         layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jPanelAttributePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGap(14, 14, 14))
         .addGroup(layout.createSequentialGroup()
            .addComponent(jLabelAttributeName)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jComboBoxAttributeName, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jButtonNewAttribute)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(jButtonCopyAttribute)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(jButtonDeleteAttribute)
            .addContainerGap())
         .addGroup(layout.createSequentialGroup()
            .addComponent(attributeSample, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addContainerGap())
      );
      layout.setVerticalGroup(
         layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(jLabelAttributeName)
               .addComponent(jComboBoxAttributeName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
               .addComponent(jButtonNewAttribute)
               .addComponent(jButtonCopyAttribute)
               .addComponent(jButtonDeleteAttribute))
            .addGap(11, 11, 11)
            .addComponent(jPanelAttributePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(attributeSample, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );
   }// </editor-fold>//GEN-END:initComponents

   /**
    * Refreshes the panel to show the currently selected attribute.
    * @param evt
    */
   private void onAttributeSelected(final ActionEvent evt) {
      // The editors and sample are updated before listeners hear of the change. A null old value
      // makes the event fire on every selection, even a repeated one.
      refreshCurrentAttribute();
      firePropertyChange(ATTRIBUTE_SELECTION_CHANGED,
             null, getCurrentAttribute());
      setVisualCues();
   }

   /**
    * Creates a new attribute.
    * @param event
    */
   private void onNewAttribute(final ActionEvent event) {

      NewAttributeDialog dlg = null;
      try {
         dlg = new NewAttributeDialog(SwingUtilities.windowForComponent(this), true);
         dlg.setVisible(true);

         // Only a Yes dismissal creates anything. Other choices fall through to the finally block,
         // which disposes the dialog.
         if (dlg.getDismissOption() == JOptionPane.YES_OPTION) {

            String attributeName = dlg.getAttributeName().trim();

            if (attributeName != null && attributeName.length() > 0) {

               // The pattern matches any name containing at least one comma, backslash or forward
               // slash anywhere. For example, "a,b" and "dir/x" are rejected, while "a b" passes.
               if (attributeName.matches("[\\S\\s]*?[\\,\\\\\\/]+[\\s\\S]*")) {
                  //the name contains a comma or slash character
                  JOptionPane.showMessageDialog(this, "Invalid name. "
                          + "Cannot contain commas or slash characters.", "Attribute Name Invalid",
                          JOptionPane.ERROR_MESSAGE);
                  return;
               }

               SHAPETYPE attributeType = dlg.getAttributeType();
               // Names are compared exactly, so "Rain" and "rain" count as different attributes.
               // The New button is enabled only while a map is present.
               if (_attribs.get(attributeName) != null) {
                  JOptionPane.showMessageDialog(this, "Error. An attribute with the "
                          + "name " + attributeName + " already exists.", "Error", JOptionPane.ERROR_MESSAGE);
               } else {

                  // Each shape type gets a new attribute of its own class under the entered name.
                  // An unsupported type returns early and leaves the map unchanged.
                  if (attributeType == SHAPETYPE.point) {
                     PointAttribute tempAttr = new PointAttribute(attributeName);
                     _attribs.put(attributeName, tempAttr);
                  }
                  else if (attributeType == SHAPETYPE.line) {
                     LineAttribute tempAttr = new LineAttribute(attributeName);
                     _attribs.put(attributeName, tempAttr);
                  }
                  else if (attributeType == SHAPETYPE.polygon) { 
                     PolygonAttribute tempAttr = new PolygonAttribute(attributeName);
                     _attribs.put(attributeName, tempAttr);
                  }
                  else {
                     JOptionPane.showMessageDialog(this, "Error. Cannot create "
                             + "an attribute of type " + attributeType.toString() + ".",
                             "Error", JOptionPane.ERROR_MESSAGE);
                     return;
                  }
                  //Update the UI elements, select the new attribute, fire the event.
                  setAttributeSet(_attribs);
                  // The combo is rebuilt first so the new name is in the model. Selecting it then
                  // triggers onAttributeSelected, which loads it into the editors.
                  jComboBoxAttributeName.setSelectedItem(attributeName);
                  
                  // For example, a map of 3 entries grows to 4, so listeners receive old value 3
                  // and new value 4.
                  firePropertyChange(ATTRIBUTE_COUNT_CHANGED,
                         _attribs.size() - 1, _attribs.size());
               }
            }
         }
      } catch (Exception ex) {
         // Any failure while creating the attribute is logged, not shown to the user.
         Logger.getLogger(AttributeEditor.class.getName()).log(Level.SEVERE, "Attribute could not be created.", ex);
      } finally {
         if (dlg != null) {
            // Disposing in finally releases the dialog on every path, including the early returns
            // for a bad name or type.
            dlg.dispose();
         }
      }
   }

   /**
    * Copies the currently selected attribute.
    * @param evt
    */
   final void onCopyAttribute(final ActionEvent evt) {


      NewAttributeDialog dlg = null;

      try {
         // get the currently selected attribute
         IAttributeDefinition curAttr = this.getCurrentAttribute();

         // The dialog starts with "Copy of " plus the current name and the current type. The Copy
         // button is enabled only while an attribute is selected, so curAttr is expected to be
         // non-null here.
         dlg = new NewAttributeDialog(SwingUtilities.windowForComponent(this), true, "Copy of " + curAttr.getAttributeName(),
                 curAttr.getAttributeType(), false);

         dlg.setVisible(true);

         if (dlg.getDismissOption() == JOptionPane.YES_OPTION) {

            String attributeName = dlg.getAttributeName().trim();

            if (attributeName != null && attributeName.length() > 0) {

               // The same name rule as New applies: a name with a comma or slash is refused and
               // nothing is copied.
               if (attributeName.matches("[\\S\\s]*?[\\,\\\\\\/]+[\\s\\S]*")) {
                  //the name contains a comma or slash character
                  JOptionPane.showMessageDialog(this, "Invalid name. "
                          + "Cannot contain commas or slash characters.", "Attribute Name Invalid",
                          JOptionPane.ERROR_MESSAGE);
                  return;
               }

               SHAPETYPE attributeType = dlg.getAttributeType();
               // A duplicate name, including the original's exact name, shows an error and leaves
               // the map unchanged.
               if (_attribs.get(attributeName) != null) {
                  JOptionPane.showMessageDialog(this, "Error. An attribute with the "
                          + "name " + attributeName + " already exists.", "Error", JOptionPane.ERROR_MESSAGE);
               } else {

                  // The entry copies every setting of the current attribute under the chosen name;
                  // the type cannot change, as the dialog's type choice is disabled.
                  if (attributeType == SHAPETYPE.point) {
                     PointAttribute tempAttr = ((PointAttribute) curAttr).clone(attributeName);
                     _attribs.put(attributeName, tempAttr);
                  }
                  else if (attributeType == SHAPETYPE.line) {
                     LineAttribute tempAttr = ((LineAttribute) curAttr).clone(attributeName);
                     _attribs.put(attributeName, tempAttr);
                  }
                  else if (attributeType == SHAPETYPE.polygon) { 
                     PolygonAttribute tempAttr = (PolygonAttribute) ((PolygonAttribute) curAttr).clone(attributeName);
                     _attribs.put(attributeName, tempAttr);
                  }
                  else {
                     JOptionPane.showMessageDialog(this, "Error. Cannot create "
                             + "an attribute of type " + attributeType.toString() + ".",
                             "Error", JOptionPane.ERROR_MESSAGE);
                     return;
                  }
                  //Update the UI elements, select the new attribute, fire the event.
                  setAttributeSet(_attribs);
                  // As with New, selecting the copy fires onAttributeSelected, so the editors
                  // switch to it.
                  jComboBoxAttributeName.setSelectedItem(attributeName);
                  
                  // Copy adds one entry. For example, 5 entries become 6, and listeners receive 5
                  // and 6.
                  firePropertyChange(ATTRIBUTE_COUNT_CHANGED,
                         _attribs.size() - 1, _attribs.size());
               }
            }
         }
      } catch (Exception ex) {
         Logger.getLogger(AttributeEditor.class.getName()).log(Level.SEVERE, "Attribute could not be created.", ex);
      } finally {
         if (dlg != null) {
            dlg.dispose();
         }
      }
   }


   /**
    * Deletes the selected attribute.
    * @param evt
    */
   final void onDeleteAttribute(final ActionEvent evt) {
      // Yes in a YES_NO dialog returns 0, the same value as OK_OPTION, so the test passes only on
      // Yes. Choosing No or closing the dialog deletes nothing.
      if (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(this, "Are you sure you want to delete the "
              + "selected attribute?", "Confirm Deletion", JOptionPane.YES_NO_OPTION)) {

         try {
            // The selected combo item is the key that gets removed. Delete is enabled only while
            // an attribute is selected.
            String attrName = (String) jComboBoxAttributeName.getSelectedItem();

            _attribs.remove(attrName);
            // Rebuilding the model drops the deleted name. The combo then selects the remembered
            // name if it is still present, otherwise the first sorted name, and the editors follow
            // that selection.
            setAttributeSet(_attribs);
            
            //the attribute is already removed, so the old count is one more
            firePropertyChange( ATTRIBUTE_COUNT_CHANGED,
                   _attribs.size() + 1, _attribs.size());
            
         } 
         catch (Exception ex) {
            Logger.getLogger(AttributeEditor.class.getName()).log(
                    Level.SEVERE, "Attribute could not be deleted.", ex);
         }
      }
   }
   
   /**
    * Updates the displayed line and fires PCE.
    * @param evt 
    */
   private void onLineEditorChanged(final PropertyChangeEvent evt) {
      // Only the editors' "attributeChanged" events are forwarded, under the same name and values,
      // so a listener on this panel sees each edit as coming from here. Other editor properties
      // stay internal.
      if (evt.getPropertyName().equals("attributeChanged")) {
         firePropertyChange(evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
         // Repaints so the sample redraws the edited current attribute.
         attributeSample.repaint();
      }
   }
   
   /**
    * Updates the displayed point and fires PCE.
    * @param evt 
    */
   private void onPointEditorChanged(final PropertyChangeEvent evt) {
      // Point edits follow the same path as line edits.
      if (evt.getPropertyName().equals("attributeChanged")) {
         firePropertyChange(evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
         attributeSample.repaint();
      }      
   }

   /**
    * Sets the attribute set to edit and fills the attribute combobox with
    * the sorted attribute names.
    * @param attrSet - The attribute set, may be null.
    */
   public void setAttributeSet( HashMap<String, IAttributeDefinition> attrSet) {
      // The map is kept by reference, so New, Copy and Delete change the caller's map directly.
      _attribs = attrSet;
      Vector<String> comboBoxItems = null;
      if (_attribs == null) {
         comboBoxItems = new Vector<>(0);
      } else {
         // Names come from each attribute's getAttributeName, not from the keys. They are sorted
         // in natural String order, so "b", "A", "a" becomes "A", "a", "b", with uppercase before
         // lowercase.
         comboBoxItems = new Vector<>(attrSet.size());
         for (String attrName : _attribs.keySet()) {
            IAttributeDefinition tempAttr = attrSet.get(attrName);
            String aName = tempAttr.getAttributeName();
            comboBoxItems.add(aName);
         }
         Collections.sort(comboBoxItems);
      }

      // A DefaultComboBoxModel built from a non-empty vector selects its first item. The first
      // sorted name is therefore current unless the remembered name replaces it.
      jComboBoxAttributeName.setModel(new DefaultComboBoxModel<>(comboBoxItems));

      // The remembered name is reselected only if it is still in the list; otherwise the first
      // name stays selected.
      if (LastSelectedAttributeName != null && comboBoxItems.contains(LastSelectedAttributeName)) {
         jComboBoxAttributeName.setSelectedItem(LastSelectedAttributeName);
      }
      // The refresh and the enabling run after the selection is settled, so the editors, sample
      // and enabled state all match the final selection.
      this.refreshCurrentAttribute();
      this.setVisualCues();
   }

   /**
    * @return the sampleBackgroundColor
    */
   public Color getSampleBackgroundColor() {
      return _sampleBackgroundColor;
   }

   /**
    * @param sampleBackgroundColor the sampleBackgroundColor to set
    */
   public void setSampleBackgroundColor(Color sampleBackgroundColor) {
      // The colour is stored as well as applied, because each refresh reapplies the stored value
      // to the sample.
      this._sampleBackgroundColor = sampleBackgroundColor;
      attributeSample.setBackground(sampleBackgroundColor);
   }
  
  /**
   * These components are created in initComponents and are null until it has run.
   */
  private AttributeSample attributeSample;
  private JButton jButtonCopyAttribute;
  private JButton jButtonDeleteAttribute;
  private JButton jButtonNewAttribute;
  private JComboBox jComboBoxAttributeName;
  private JLabel jLabelAttributeName;
  private JPanel jPanelAttributePanel;
  private LineEditor lineEditor;
  private PointEditor pointEditor;
}
