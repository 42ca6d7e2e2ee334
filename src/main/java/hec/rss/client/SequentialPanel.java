/*
 * Edits a sequential allocation as an ordered list of the selected node's child controllers, with
 * up and down buttons beside it. populateFromNode orders the list from a stored type-0 allocation
 * and appends any children the allocation leaves out. getReleaseAllocation writes the list order
 * back as controller indices. The list selection listener, and the single action listener shared
 * by both buttons, are built with this panel.
 */
package hec.rss.client;

import hec.heclib.util.intContainer;
import hec.lang.NamedType;
import hec.rss.model.OpController;
import hec.rss.model.ReleaseAllocation;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJList;
import rma.swing.list.RmaListModel;
import rma.util.RMAIO;

// Panel for configuring an allocation of the starting sequence of
// given outlets.
class SequentialPanel extends JPanel {
    // The scrollable list for setting the sequential outlet sequence
  private RmaJList _outletList;
  private JButton _spinUpButton;
  private JButton _spinDownButton;
  
  private ActionListener _spinAl;
  
  final AllocationPanel allocationPanel;
  
  SequentialPanel(AllocationPanel allocationPanel) {
    super(new GridBagLayout());
    this.allocationPanel = allocationPanel;
    
    buildControls();
  }
  
  protected void buildControls() {
    _outletList = new SequentialOutletList(this, new RmaListModel(false));

		GridBagConstraints gbc = new GridBagConstraints();
		// Allow outlet panel to take up most of panel space
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = RmaInsets.insets(5,5,0,5);
    add(new JScrollPane(_outletList),gbc);
    
    JPanel buttonPanel = new JPanel(new GridBagLayout());
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.VERTICAL;
    gbc.weightx = .10;
    gbc.weighty = 1;
    gbc.insets = RmaInsets.insets(5,5,0,5);
    add(buttonPanel,gbc);
		// Create buttons for moving the selected outlet up and down
		_spinUpButton = new JButton(RmaImage.getImageIcon("Images/spinUp.gif"));
		// Both buttons start disabled; updateSpinButtons sets their state from the selection.
		_spinUpButton.setEnabled(false);
		_spinUpButton.setToolTipText("Move Item up");
		_spinUpButton.setMargin(RmaInsets.insets(0,0,0,0));
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weighty = 0;
		gbc.weightx = 0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5,5,0,5);
		buttonPanel.add(_spinUpButton,gbc);
		
		_spinDownButton = new JButton(RmaImage.getImageIcon("Images/spinDown.gif"));
		_spinDownButton.setEnabled(false);
		_spinDownButton.setToolTipText("Move Item down");
		_spinDownButton.setMargin(RmaInsets.insets(0,0,0,0));
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5,5,0,5);
		buttonPanel.add(_spinDownButton,gbc);
		
    _outletList.addListSelectionListener(new SequentialSelectionListener(this));
    // One listener instance serves both buttons.
    _spinAl = new SpinActionListener(this);
    _spinUpButton.addActionListener(_spinAl);
    _spinDownButton.addActionListener(_spinAl);
  }



/**
 * Only the two buttons follow the flag; the list itself is not changed.
 */
public void setDisabled(Boolean isEnabled) {
  _spinUpButton.setEnabled(isEnabled);
  _spinDownButton.setEnabled(isEnabled);
  
}

  /**
   * Enables both buttons, then turns off each one that has no room to move. Nothing selected
   * disables both, the first row disables up, and the last row disables down. For example, with 4
   * entries and row 3 selected, up stays on and down goes off; a single selected entry disables
   * both.
   */
  private void updateSpinButtons() {
    int selectedIndex = _outletList.getSelectedIndex();
    _spinDownButton.setEnabled(true);
    _spinUpButton.setEnabled(true);
    if(selectedIndex == -1) {
      _spinDownButton.setEnabled(false);
      _spinUpButton.setEnabled(false);
      return;
    }
    if ( selectedIndex == 0) {
      _spinUpButton.setEnabled(false);
    }
    if (selectedIndex == _outletList.getModel().getSize() - 1) {
      _spinDownButton.setEnabled(false);
    }
  }

 
 
 

  /**
   * A fresh model is built and set at the end, so a null node leaves an empty list. _node is kept
   * for the static accessor.
   */
  void populateFromNode(OpControllerTreeNode node) {
    RmaListModel outletModel = new RmaListModel(false);
    _node = node;
    if(node!=null) {
      // 0 is the sequential allocation type
      ReleaseAllocation ra = node.getReleaseAllocation();
      // The stored order comes first, with each stored index matched against the children. For
      // example, children with indices 1, 2 and 3 and a stored list [3, 1] give the order 3, 1,
      // and then 2 is appended by the loop below.
      if(ra!=null && 0 == ra.getAllocationType()) {
        List allocList = ra.getAllocationList();
        for(int i = 0; i < allocList.size(); i++) {
          Object o = allocList.get(i);
          if(o instanceof intContainer) {
            intContainer ic = (intContainer) o;
            int index = ic.value;
            for(int h = 0; h < node.getChildCount(); h++) {
              OpControllerTreeNode tempNode = (OpControllerTreeNode) node.getChildAt(h); 
              OpController oc = tempNode.getController();
              if(oc.getIndex() == index) {
                outletModel.addElement(oc);
              }
            }
          }
        }
        //Add outlets not in the allocation list to the rest
        for(int i = 0; i < node.getChildCount(); i++) {
          OpController oc = ((OpControllerTreeNode) node.getChildAt(i)).getController();
          if(!outletModel.contains(oc)) {
            outletModel.addElement(oc);
          }
        }
      } else {
        // Without a sequential allocation, the children keep their tree order.
        for(int i = 0; i < node.getChildCount(); i++) {
          outletModel.addElement(((OpControllerTreeNode)node.getChildAt(i)).getController());
          
        } 
      }
    }
      _outletList.setModel(outletModel);
  }

  /**
   * Every list element is cast to NamedType, and the list order becomes the allocation order. An
   * empty list gives an empty type-0 allocation, never null.
   */
  public ReleaseAllocation getReleaseAllocation() {
    ReleaseAllocation ra = new ReleaseAllocation(0);
    RmaListModel model = (RmaListModel)_outletList.getModel();
    
    for(int i = 0; i < model.size(); i++) {
      Object o = model.get(i);
      NamedType t = (NamedType) o;
      // The index is turned into a string and parsed back, giving the same integer.
      String ind = String.valueOf(t.getIndex()); 
      intContainer ic = new intContainer(RMAIO.parseInt(ind));
      ra.addReleaseElement(ic);
    }

    return ra;
  }

  static void refreshSpinButtons(SequentialPanel panel) {
    panel.updateSpinButtons();
  }

  static RmaJList getOutletList(SequentialPanel panel) {
    return panel._outletList;
  }

  static JButton getSpinDownButton(SequentialPanel panel) {
    return panel._spinDownButton;
  }

  static JButton getSpinUpButton(SequentialPanel panel) {
    return panel._spinUpButton;
  }

  static OpControllerTreeNode getNode(SequentialPanel panel) {
    return panel._node;
  }

  private OpControllerTreeNode _node;
}
