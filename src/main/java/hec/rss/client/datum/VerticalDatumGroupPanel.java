/*
 * Lets the user pick one of four vertical datum types with radio buttons, plus a local datum name.
 * The buttons share one ButtonGroup, so selecting one clears the others, and NAVD88 starts
 * selected. A change listener on the Local button's model, and the last line of setType, keep the
 * name field enabled only while Local is selected. setType and setLocalDatumName fill the panel,
 * and getType and getLocalDatumName read it back.
 */
package hec.rss.client.datum;

import hec.rss.model.VerticalDatumType;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

import rma.swing.RmaInsets;
import rma.swing.RmaJRadioButton;
import rma.swing.RmaJTextField;

public class VerticalDatumGroupPanel extends JPanel {

   private RmaJRadioButton mUnspecifiedRadioButton;
   private RmaJRadioButton mNavd88RadioButton;
   private RmaJRadioButton mNgvd29RadioButton;
   private RmaJRadioButton mLocalRadioButton;
   private RmaJTextField mLocalDatumNameText;
   private ButtonGroup buttonGroup;

   public VerticalDatumGroupPanel() {
      super();
      buildLayout();
   }
   
   private void buildLayout() {
      this.setLayout(new GridBagLayout());
      
      GridBagConstraints c = new GridBagConstraints();
      
      // UNSPECIFIED
      mUnspecifiedRadioButton = new RmaJRadioButton("Unspecified");
      mUnspecifiedRadioButton.setMargin(RmaInsets.INSETS0000);
      c.gridx = 0;
      c.gridy = 0;
      // The first three buttons span both grid columns, while Local uses only column 0 so that the
      // name field can share row 3.
      c.gridwidth = 2;
      c.gridheight = 1;
      c.weightx = 0.0;
      c.weighty = 0.0;
      c.anchor = GridBagConstraints.NORTHWEST;
      c.fill = GridBagConstraints.NONE;
      c.insets = new Insets(5, 5, 0, 5);
      this.add(mUnspecifiedRadioButton, c);
      
      // NAVD88
      mNavd88RadioButton = new RmaJRadioButton("NAVD88");
      mNavd88RadioButton.setMargin(RmaInsets.INSETS0000);
      c.gridx = 0;
      c.gridy = 1;
      c.gridwidth = 2;
      c.gridheight = 1;
      c.weightx = 0.0;
      c.weighty = 0.0;
      c.anchor = GridBagConstraints.NORTHWEST;
      c.fill = GridBagConstraints.NONE;
      c.insets = new Insets(5, 5, 0, 5);
      this.add(mNavd88RadioButton, c);
      
      // NGVD29
      mNgvd29RadioButton = new RmaJRadioButton("NGVD29");
      mNgvd29RadioButton.setMargin(RmaInsets.INSETS0000);
      // all good defaults, lets reuse
      c.gridx = 0;
      c.gridy = 2;
      c.gridwidth = 2;
      c.gridheight = 1;
      c.weightx = 0.0;
      c.weighty = 0.0;
      c.anchor = GridBagConstraints.NORTHWEST;
      c.fill = GridBagConstraints.NONE;
      c.insets = new Insets(5, 5, 0, 5);
      this.add(mNgvd29RadioButton, c);
      
      // LOCAL
      mLocalRadioButton = new RmaJRadioButton("Local");
      mLocalRadioButton.setMargin(RmaInsets.INSETS0000);
      c.gridx = 0;
      c.gridy = 3;
      c.gridwidth = 1;
      c.gridheight = 1;
      c.weightx = 0.0;
      c.weighty = 0.0;
      c.anchor = GridBagConstraints.NORTHWEST;
      c.fill = GridBagConstraints.NONE;
      // The last row has a bottom inset of 5, unlike the 0 used for the rows above.
      c.insets = new Insets(5, 5, 5, 5);
      this.add(mLocalRadioButton, c);
      
      // name
      mLocalDatumNameText = new RmaJTextField();
      GridBagConstraints c1 = new GridBagConstraints();
      c1.gridx = 1;
      c1.gridy = 3;
      c1.gridwidth = 1;
      c1.gridheight = 1;
      // The text field takes all spare width and height, which keeps the other controls at the top
      // left.
      c1.weightx = 1.0;
      c1.weighty = 1.0;
      c1.anchor = GridBagConstraints.NORTHWEST;
      c1.fill = GridBagConstraints.HORIZONTAL;
      c1.insets = new Insets(5, 5, 5, 5);
      this.add(mLocalDatumNameText, c1);
      // Listening on the button model reports every change to its selected state, whether it comes
      // from a click or from setSelected.
      mLocalRadioButton.getModel().addChangeListener(this::onLocalSelectionChanged);
      
      // Construct the button group.
      buttonGroup = new ButtonGroup();
      buttonGroup.add( mNavd88RadioButton);
      buttonGroup.add( mNgvd29RadioButton);
      buttonGroup.add( mLocalRadioButton);
      buttonGroup.add( mUnspecifiedRadioButton);
      // This is the default selection until setType replaces it.
      mNavd88RadioButton.setSelected(true);
      
   }
   
   public void setType(VerticalDatumType type) {
      // A null or unrecognised type leaves the current selection as it is, but the enabled state
      // is still re-synced on the last line.
      if (VerticalDatumType.NAVD88.equals(type))
         mNavd88RadioButton.setSelected(true);
      else if (VerticalDatumType.NGVD29.equals(type))
         mNgvd29RadioButton.setSelected(true);
      else if (VerticalDatumType.LOCAL.equals(type))
         mLocalRadioButton.setSelected(true);
      else if (VerticalDatumType.UNSPECIFIED.equals(type))
         mUnspecifiedRadioButton.setSelected(true);
      mLocalDatumNameText.setEnabled(mLocalRadioButton.isSelected());
   }
   
   public VerticalDatumType getType() {
      if (mNavd88RadioButton.isSelected())
         return VerticalDatumType.NAVD88;
      else if (mNgvd29RadioButton.isSelected())
         return VerticalDatumType.NGVD29;
      else if (mLocalRadioButton.isSelected())
         return VerticalDatumType.LOCAL;
      else if (mUnspecifiedRadioButton.isSelected())
         return VerticalDatumType.UNSPECIFIED;
      // Reached only when no button in the group is selected.
      return null;
   }
   
   public void setLocalDatumName(String name) {
      // A null name is shown as an empty field.
      mLocalDatumNameText.setText(name != null ? name : "");
   }
   
   public String getLocalDatumName() {
      // Returns the field text even when Local is not selected.
      return mLocalDatumNameText.getText();
   }
   
   
   public static void main(String[] args) {
      VerticalDatumGroupPanel p = new VerticalDatumGroupPanel();
      // A standalone preview in an ownerless dialog at a fixed screen position.
      JDialog dialog = new JDialog();
      dialog.setTitle("Set Selected Locations' Vertical Datum");
      dialog.getContentPane().setLayout(new BorderLayout());
      dialog.getContentPane().add(p, BorderLayout.CENTER);
      dialog.setSize(200, 200);
      dialog.setLocation(500, 500);
      dialog.setVisible(true);
      
   }

   private void onLocalSelectionChanged(ChangeEvent e) {
      mLocalDatumNameText.setEnabled(mLocalRadioButton.isSelected());
   }
   
   

}
