/*
 * Hosts a split view, with a tree of release allocation nodes from a data provider on the left and
 * a card panel of editors on the right. Setting the provider builds the tree. Each selection goes
 * through handleTreeSelection, which lets the previous editor save and then shows the allocation,
 * if-block or conditional editor for the chosen node. A lookup holds one menu item provider, which
 * is swapped on selection. savePanel writes the selected node's editor back, validates the
 * provider's allocation object and, on failure, asks the user whether to continue.
 */
package hec.rss.client;

import hec.model.Conditional;
import hec.model.ConditionalBlock;
import hec.rss.model.ReleaseAllocation;
import hec.rss.model.ReleaseAllocationObject;
import hec.rss.model.ReleaseAllocationSet;
import hec.rss.model.ReservoirOp;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import rma.swing.AbstractJPanel;
import rma.swing.DefaultJPanel;
import rma.swing.RmaInsets;
import rma.util.lookup.AbstractLookup;
import rma.util.lookup.InstanceContent;
import rma.util.lookup.Lookup;

/**
 * Panel used to edit the allocation of releases from a release location to its
 * controlled elements.
 *
 */
public class ReleaseAllocationPanel extends DefaultJPanel implements
    OperationsTab, LookupProvider {

  /**
   * Set at the start of createControls. savePanel and the provider setter build the controls on
   * demand while it is false.
   */
  private boolean _controlsCreated;

  private JTree _tree;

  private JSplitPane _splitPane;

  /**
   * The editor to notify when leaving a node. Only the if-block and conditional editors are stored
   * here, because the allocation editor saves inside its own showNode.
   */
  private AbstractJPanel _currentEditorPanel = null;

  private AllocationPanel _allocationPanel;

  ConditionalPanel conditionalPanel;

  IfBlockPanel ifBlockPanel;

  private JPanel _cardPanel;

  private TreeSelectionListener _treeSelectionListener;

  private JOperationsPanel mOperationsPanel;

  private Lookup mLookup;

  private InstanceContent mIc;

  private MenuItemProvider mMenuItemProvider;

  /**
   * Registered on the current provider and moved whenever the provider changes.
   */
  ProviderChangeListener listener = new ProviderChangeListener(this, null);
  
  ReleaseAllocationPanelDataProvider _provider;

  private static String DISABLED_DEFAULT_ALLOCATION_TTT =
      "<HTML>The <B>Default Allocation Set</B> is not editable.<br>"
      + "Please create a new Release Allocation Set in order to customize.</HTML>";

  /**
   * @param e
   *            event holding the tree selection information.
   */
  private void handleTreeSelection(TreeSelectionEvent e) {

    // A null lead path means the selection was cleared, and the current editor is left as it is.
    if (e.getNewLeadSelectionPath() == null) {
      return;
    }
    TreePath tp = e.getNewLeadSelectionPath();
    Object lastPathComp = tp.getLastPathComponent();

    OpControllerTreeNode opNode = (lastPathComp instanceof OpControllerTreeNode) ? 
        (OpControllerTreeNode) tp.getLastPathComponent() : null;
    ConditionalBlockTreeNode cbNode = (lastPathComp instanceof ConditionalBlockTreeNode)?
        (ConditionalBlockTreeNode) lastPathComp : null;		
    ConditionalTreeNode conNode = (lastPathComp instanceof ConditionalTreeNode)?
        (ConditionalTreeNode) lastPathComp : null;		
    
    // Lets the previous if-block or conditional editor store its edits before another node is
    // shown.
    if (_currentEditorPanel != null) {
      _currentEditorPanel.deselectPanel();
    }
    _currentEditorPanel = null;
    
    // When the node supplies menu items, the single provider in the lookup content is replaced by
    // one wrapping those items. Otherwise the previous provider stays.
    if(lastPathComp instanceof LookupProvider){
      
      LookupProvider obj = (LookupProvider) lastPathComp;
      MenuItemProvider provider = (MenuItemProvider) obj.getLookup().lookup(MenuItemProvider.class);
      if(provider != null){
        List menuItems = provider.getMenuItems();
        mIc.remove(mMenuItemProvider);
        mMenuItemProvider = new ReleaseMenuItemProvider(this, menuItems);
        mIc.add(mMenuItemProvider);
      }
      
    }
    
    
        
    ((CardLayout) _cardPanel.getLayout()).show(_cardPanel, "NULLPANEL");
    // The blank card was shown just above, so a node of none of the three kinds ends on an empty
    // editor.
    if (opNode != null) {
      
      // The flag is raised only around showNode, which selects combo items and refills every
      // editor for the node.
      setIgnoreModifiedEvents(true);
      _allocationPanel.showNode(opNode);
      setIgnoreModifiedEvents(false);
      ((CardLayout) _cardPanel.getLayout()).show(_cardPanel, "ALLOCATIONPANEL");
    } 

    if(cbNode != null) {
      ConditionalBlock block = cbNode.getConditionalBlock();
      ifBlockPanel.setConditionalBlock(block);
      ((CardLayout) _cardPanel.getLayout()).show(_cardPanel, "IFBLOCKPANEL");
      _currentEditorPanel = ifBlockPanel;
    }
    
    if(conNode !=null) {
      Conditional currentConditional = conNode.getConditional();
      conditionalPanel.setConditional(currentConditional); 
      ((CardLayout) _cardPanel.getLayout()).show(_cardPanel, "CONDITIONALPANEL");	 
      _currentEditorPanel = conditionalPanel;
    }
  }
  
  
  /**
   * Constructor, calls createControls().
   */
  public ReleaseAllocationPanel() {
    super();
    
    // The lookup content must exist before createControls runs. It holds one menu item provider
    // from the start, so the first selection has one to remove.
    mIc = new InstanceContent();
    mLookup = new AbstractLookup(mIc);
    mMenuItemProvider = new ReleaseMenuItemProvider(this, Collections.EMPTY_LIST);
    mIc.add(mMenuItemProvider);   
    
    
    createControls();
  }

  /**
   * Ensures that the divider location is set properly when the panel is made
   * visible.
   */
  @Override
  public void setVisible(boolean isVisible) {
    super.setVisible(isVisible);

    if (isVisible) {
      // The proportional divider position is reapplied each time the panel is shown, giving the
      // tree a quarter of the width.
      _splitPane.setDividerLocation(.25);
    }
  }

  /**
   * @return boolean
   */
  @Override
  public boolean areControlsCreated() {
    return _controlsCreated;
  }

  /**
   * Called by DefaultJPanel.
   */
  @Override
  public void createControls() {
    _controlsCreated = true;
    setLayout(new GridBagLayout());

    GridBagConstraints gbc = new GridBagConstraints();

    // Fixes the preferred viewport width at 300 pixels and keeps the default height.
    _tree = new JTree() {
      @Override
      public Dimension getPreferredScrollableViewportSize() {
        Dimension d = super.getPreferredScrollableViewportSize();
        d.width = 300;
        return d;
      }
    };
    // A JTree shows renderer tooltips only after it is registered with the tooltip manager.
    ToolTipManager.sharedInstance().registerComponent(_tree);
    _tree.addMouseListener(new TreeMouseListener(this));
    _cardPanel = new JPanel(new CardLayout());

    // Card keys used by handleTreeSelection; NULLPANEL is the blank card.
    _cardPanel.add(new JPanel(), "NULLPANEL");
    _allocationPanel = new AllocationPanel(this);
    _cardPanel.add(_allocationPanel, "ALLOCATIONPANEL");
    ifBlockPanel = new IfBlockPanel();
    _cardPanel.add(ifBlockPanel, "IFBLOCKPANEL");
    this.conditionalPanel = new ConditionalPanel();
    // When called from the constructor, mOperationsPanel is still null; setOperationsPanel hands
    // over the real parent later.
    conditionalPanel.setParent(mOperationsPanel);
    _cardPanel.add(conditionalPanel, "CONDITIONALPANEL");  
    ((CardLayout) _cardPanel.getLayout()).show(_cardPanel, 
    "ALLOCATIONPANEL");
   

    _splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, false,
        new JScrollPane(_tree), _cardPanel);
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1.0d;
    gbc.weighty = 1.0d;
    gbc.insets = RmaInsets.insets(5, 5, 0, 5);
    add(_splitPane, gbc);

    // The selection handler is added last, once every card it can show exists.
    _treeSelectionListener = new TreeSelectionHandler(this);
    _tree.addTreeSelectionListener(_treeSelectionListener);
  }

  /**
   * @see OperationsTab#setReservoirOp(ReservoirOp)
   */
  @Override
  public void setReservoirOp(ReservoirOp op) {

  }

  /**
   * Causes all of the tree nodes to expand.
   */
  public void expandAllTreeNodes() {
    // getRowCount is read on every pass, so rows revealed by an expansion are visited and expanded
    // too, down to every depth.
    for (int i = 0; i < _tree.getRowCount(); i++) {
      _tree.expandRow(i);
    }
  }

  void setOperationsPanel(JOperationsPanel jOperationsPanel) {
    mOperationsPanel = jOperationsPanel;
    conditionalPanel.setParent(mOperationsPanel);
    
  }  

  /** 
   * @see LookupProvider#getLookup()
   */
  @Override
  public Lookup getLookup() {    
    return mLookup;
  }

  /**
   * Builds the tree of nodes which represent currently defined elements in the
   * current configuration.
   * 
   * 
   */
  private void populateTree() {
    // Builds a fresh model each time, with a hidden root holding the provider's nodes, so
    // repopulating discards the old tree.
    List releaseAllocationNodes = _provider.getReleaseAllocationNodes(_tree);
    
    DefaultMutableTreeNode nodes = new DefaultMutableTreeNode();
    DefaultMutableTreeNode treeRoot = nodes;
    DefaultTreeModel model = new DefaultTreeModel(nodes);

    // Starts enabled; the check below passes false if a default set is among the nodes.
    _allocationPanel.setDisabled(true);
    for (Iterator iter = releaseAllocationNodes.iterator(); iter.hasNext();) {


      TreeNode tmpNode = (TreeNode) iter.next();      
      treeRoot.add((MutableTreeNode) tmpNode);
 
      // Set allocation editor to be disabled for default set
      if ("Default Allocation Set".equals(tmpNode.toString())) {
        _allocationPanel.setDisabled(false);
      }
    }

    _tree.setModel(model);
    _tree.setCellRenderer(new ReleaseTreeCellRenderer(this, new ResTreeCellRenderer()));
    _tree.setRootVisible(false);
    expandAllTreeNodes();
    // Selecting the first row fires the selection listener, so the first node's editor is loaded
    // right away.
    _tree.setSelectionRow(0);

  }

  public void fillPanel() {

  }

  @Override
  public void clearForm() {

  }

  @Override
  public boolean savePanel() {
    // Make sure current tree nodes are saved
    if (!_controlsCreated) {
      createControls();
    }

    // With no selection, or no last component, there is nothing to write back and the save
    // succeeds.
    TreePath treePath = _tree.getSelectionPath();
    if (treePath == null) {
      return true;
    }

    Object
    lastPathComponent = treePath.getLastPathComponent();
    if (lastPathComponent == null) {
      return true;
    }

    if (lastPathComponent instanceof ConditionalTreeNode) {
      conditionalPanel.savePanel();

    } else if (lastPathComponent instanceof ConditionalBlockTreeNode) {
      ifBlockPanel.savePanel();

    } else if (lastPathComponent instanceof OpControllerTreeNode) {
      // A null allocation, as when no type is selected, leaves the node's stored allocation
      // unchanged.
      OpControllerTreeNode node = (OpControllerTreeNode) lastPathComponent;
      ReleaseAllocation releaseAlloc = _allocationPanel.getReleaseAllocation();
      if (releaseAlloc != null) {
        node.setReleaseAllocation(releaseAlloc);
      }
    } else if ((lastPathComponent instanceof LookupProvider) && 
        ((LookupProvider)lastPathComponent).getLookup().lookup(ReleaseAllocationSet.class) != null) {
      _allocationPanel.getReleaseAllocation();
    } 

    // Validation covers the whole allocation object of the provider's op set, not just the node
    // written above.
    ReleaseAllocationObject releaseAllocationObject = _provider.getOpSet().getReleaseAllocationObject();
    try {
      releaseAllocationObject.validate();
    } catch (VerifyError e) {
      // Yes accepts the data that failed validation and reports success; No returns false.
      int action = JOptionPane.showConfirmDialog(
          this, e.getMessage() + "\nContinue?", "Error",
          JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
      if (action == JOptionPane.YES_OPTION) {
        return true;
      } else {
        return false;
      }
    }
    
    return true;
  }

  
  /**
   * The current node must be cleared first. populateTree selects row 0, which calls showNode, and
   * showNode would otherwise write the editor contents into a node from the previous provider.
   */
  public void setReleaseAllctionDataProvider(ReleaseAllocationPanelDataProvider provider) {
   
    if (!areControlsCreated()) {
      createControls();    
    }
    
    AllocationPanel.setCurrentNode(_allocationPanel, null);
    if (_provider != null) {
      // The listener is moved off the old provider so only the current one notifies this panel.
      _provider.removePropertyChangeListener(listener);   
    }
    _provider = provider; 
    _provider.addPropertyChangeListener(listener); 
    populateTree();
    // Cleared after populating so that loading the tree does not count as an edit.
    setModified(false);
  }

  /**
   * Package-level hooks for the helper classes constructed with this panel.
   */
  static JTree getTree(ReleaseAllocationPanel panel) {
    return panel._tree;
  }

  static void onTreeSelection(ReleaseAllocationPanel panel, TreeSelectionEvent event) {
    panel.handleTreeSelection(event);
  }

  static void repopulateTree(ReleaseAllocationPanel panel) {
    panel.populateTree();
  }

  static AllocationPanel getAllocationPanel(ReleaseAllocationPanel panel) {
    return panel._allocationPanel;
  }

  static String getDisabledDefaultAllocationTooltip() {
    return DISABLED_DEFAULT_ALLOCATION_TTT;
  }

}
