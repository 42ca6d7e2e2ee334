/*
 * Shows the release location name and an allocation-type combo for one tree node, above a card
 * panel holding a blank card and the sequential, balanced and stepped editors. The owning
 * ReleaseAllocationPanel calls showNode on each controller-node selection. showNode first writes
 * the editor contents back into the previous node, then loads the new node into all three editors
 * and keeps it as the current node. getReleaseAllocation and savePanel read whichever editor
 * matches the combo's selected string.
 */
package hec.rss.client;

import hec.rss.model.ReleaseAllocation;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.tree.MutableTreeNode;

import rma.swing.AbstractJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;

/**
 * Panel used to select a release allocation type and edit it for the given
 * release location.
 */
class AllocationPanel extends AbstractJPanel  {
	private JLabel _releaseLocation;
	private RmaJComboBox _allocationTypeCombo;
	
  private JPanel _cardPanel;
  
  private SequentialPanel _sequentialPanel;
  private BalancedPanel _balancedPanel;
  private SteppedPanel _steppedPanel;

	/**
	 * Last tree node represented by this panel.
	 */
	private OpControllerTreeNode _currentNode;
	
	private JPanel _emptyPanel;
	
	/**
	 * Owner panel. showNode reads its provider and tree to look for the default set, and savePanel
	 * reaches back through it.
	 */
	final ReleaseAllocationPanel releasePanel;
	
	AllocationPanel(ReleaseAllocationPanel releasePanel) {
		super(new GridBagLayout());
	  this.releasePanel = releasePanel;
		
		buildControls();
	}
	
	protected void buildControls() {
		JLabel label = new JLabel("Release Location:");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		add(label, gbc);
		
		_releaseLocation = new JLabel();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		add(_releaseLocation, gbc);
		
		label = new JLabel("Allocation Type:");
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		add(label, gbc);
		
		_allocationTypeCombo = new RmaJComboBox(ReleaseAllocation.RELEASE_NAMES);
		_allocationTypeCombo.setModifiable(true);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		add(_allocationTypeCombo, gbc);
		
    _cardPanel = new JPanel(new CardLayout());
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridwidth = 2;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1.0d;
    gbc.weighty = 1.0d;
    gbc.insets = RmaInsets.insets(5, 5, 0, 5);
    add(_cardPanel, gbc);
    
   _emptyPanel = new JPanel(); 
    _sequentialPanel = new SequentialPanel(this);
    _balancedPanel = new BalancedPanel(this);
    _steppedPanel = new SteppedPanel(this);

    
    // The three editor keys are the same strings that showNode and getReleaseAllocation compare
    // the combo selection against.
    _cardPanel.add("EMPTY",_emptyPanel);
    _cardPanel.add("Sequential", _sequentialPanel);    
    _cardPanel.add("Balanced", _balancedPanel);    
    _cardPanel.add("Stepped", _steppedPanel);
    
		// The listener is attached before Balanced is first selected, so that initial selection is
		// delivered to it.
		_allocationTypeCombo.addActionListener(new AllocationTypeListener(this));
    _allocationTypeCombo.setSelectedItem("Balanced");
    
	}

  /**
   * The argument is used as the enabled state of every control: true enables and false disables.
   * populateTree passes false when a default allocation set is present.
   */
  public void setDisabled(Boolean isEnabled) {
    _allocationTypeCombo.setEnabled(isEnabled);
    _cardPanel.setEnabled(isEnabled);
    _sequentialPanel.setDisabled(isEnabled);
    _balancedPanel.setDisabled(isEnabled);
    _steppedPanel.setDisabled(isEnabled);
    _emptyPanel.setEnabled(isEnabled);
    super.setEnabled(isEnabled);
  }

	/**
	 * Builds an allocation from the editor named by the combo's selected string. Returns null when
	 * no matching item is selected, for example after showNode set index -1 for a node without
	 * children. It also returns null when the chosen editor itself returns null.
	 */
	public ReleaseAllocation getReleaseAllocation() {
	  Object type = _allocationTypeCombo.getSelectedItem();
	  
	  ReleaseAllocation alloc = null;
	  if("Sequential".equals(type)) {
	    alloc = _sequentialPanel.getReleaseAllocation();
	  } else if("Balanced".equals(type)) {
	    alloc = _balancedPanel.getReleaseAllocation();
    } else if("Stepped".equals(type)) {
      alloc = _steppedPanel.getReleaseAllocation();
    }
	  
	    return alloc;
	}
	
	/**
	 * The save step must run before the new node is loaded, and _currentNode must be reassigned
	 * last. The stepped editor pairs its table columns with the children of the current node, so
	 * reading it after reassignment would pair the old table with the new node's children.
	 */
	void showNode(OpControllerTreeNode node) {
		//Set info for current node into its object before changing nodes
		if(_currentNode!=null) {
			Object type = _allocationTypeCombo.getSelectedItem();
			
			ReleaseAllocation alloc = null;
			if("Sequential".equals(type)) {
			  alloc = _sequentialPanel.getReleaseAllocation();
			} else if("Balanced".equals(type)) {
			  alloc = _balancedPanel.getReleaseAllocation();
      } else if("Stepped".equals(type)) {
        alloc = _steppedPanel.getReleaseAllocation();
      }
			// A null allocation is not written, so the node keeps its earlier allocation.
			if(alloc != null) {
				_currentNode.setReleaseAllocation(alloc);
			}
		}
		
		if( node != null ) {
		  
		  // disabled if there are no children
		  if(node.getChildCount() == 0) {
		    // Index -1 leaves no selected item, so getReleaseAllocation returns null while this
		    // node is shown.
		    _allocationTypeCombo.setSelectedIndex(-1);
        _allocationTypeCombo.setEnabled(false);
        
		  } else {		    
		    _allocationTypeCombo.setEnabled( true );
		    // disabled if the the Release Allocation Set is the default
		    List releaseAllocationNodes = releasePanel._provider.getReleaseAllocationNodes(ReleaseAllocationPanel.getTree(releasePanel));
		    for (Iterator iter = releaseAllocationNodes.iterator(); iter.hasNext();) {
		      MutableTreeNode tmpNode = (MutableTreeNode) iter.next();
		      // Every node the provider returns is checked, not only the one holding this node;
		      // any node with this label disables the type combo.
		      if ("Default Allocation Set".equals(tmpNode.toString())) {
		        _allocationTypeCombo.setEnabled(false);
		      }
		    }        
		    _releaseLocation.setText( node.getName() );
		    ReleaseAllocation ra = node.getReleaseAllocation();
		    if(ra != null) {
		      _allocationTypeCombo.setSelectedItem(ra.getAllocationTypeString());		      
		    } else {
			      // Nodes with no stored allocation start on Balanced.
			      _allocationTypeCombo.setSelectedItem("Balanced");
		    }
	    } 
		} else {
		  _releaseLocation.setText(null);
		  // With no node, the combo falls back to Stepped, whose editor shows a blank one-column
		  // table for a null node.
		  _allocationTypeCombo.setSelectedItem("Stepped");
		}
		// Each editor handles a null node itself, so all three are refreshed whatever type is
		// selected.
		_balancedPanel.populateFromNode(node);
		_sequentialPanel.populateFromNode(node);
		_steppedPanel.populateFromNode(node);
    _currentNode = node;
	}

	
	public void fillPanel() {
		
		
	}
	
	/**
	 * Always returns true. A null allocation or no current node just skips the write.
	 */
	public boolean savePanel() {
	  // The built allocation is stored into the current node, as showNode does before changing nodes.
	  ReleaseAllocation alloc = ReleaseAllocationPanel.getAllocationPanel(releasePanel).getReleaseAllocation();
	  if(alloc != null && _currentNode != null) {
	    _currentNode.setReleaseAllocation(alloc);
	  }
	  return true;
	}
	
	public void undoEdits() {
		
	}
	
  /*(non-Javadoc)
   * @see rma.swing.AbstractJPanel#deselectPanel()
   */
  @Override
  public void deselectPanel() {
    savePanel();

  }

  /**
   * Package-level accessors for helper classes. Setting the node to null makes the next showNode
   * skip its save step.
   */
  static OpControllerTreeNode setCurrentNode(AllocationPanel panel, OpControllerTreeNode node) {
    panel._currentNode = node;
    return node;
  }

  static RmaJComboBox getAllocationTypeCombo(AllocationPanel panel) {
    return panel._allocationTypeCombo;
  }

  static JPanel getCardPanel(AllocationPanel panel) {
    return panel._cardPanel;
  }

  static OpControllerTreeNode getCurrentNode(AllocationPanel panel) {
    return panel._currentNode;
  }

}
