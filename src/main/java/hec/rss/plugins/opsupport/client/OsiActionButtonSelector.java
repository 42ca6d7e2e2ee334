/*
 * A modal dialog for choosing which actions and user scripts are attached to a config's top level,
 * to each of its tabs and to each tab's columns. The left tree lists the built-in actions and the
 * workspace scripts. The right tree mirrors the config object returned by clone() in fillForm, and
 * every add, remove, move, clear, reset or enable/disable edits both the tree nodes and their
 * owning OpSupportObject. fillForm must run before the dialog is used, and saveForm later copies
 * the edited lists back into the original config by index. Tree selection listeners recompute
 * which actions are enabled, using two flags that record whether each tree currently has a
 * selection.
 */
package hec.rss.plugins.opsupport.client;

import hec.client.ClientApp;
import hec.rss.plugins.opsupport.client.treenodes.AbstractNode;
import hec.rss.plugins.opsupport.client.treenodes.ActionNode;
import hec.rss.plugins.opsupport.client.treenodes.ActionsFolder;
import hec.rss.plugins.opsupport.client.treenodes.ColumnFolder;
import hec.rss.plugins.opsupport.client.treenodes.OSIFolder;
import hec.rss.plugins.opsupport.client.treenodes.OSITreeNode;
import hec.rss.plugins.opsupport.client.treenodes.ScriptNode;
import hec.rss.plugins.opsupport.client.treenodes.ScriptsFolder;
import hec.rss.plugins.opsupport.client.treenodes.TabFolder;
import hec.rss.plugins.opsupport.model.AbstractType;
import hec.rss.plugins.opsupport.model.OpSupportActionsScripts;
import hec.rss.plugins.opsupport.model.OpSupportConfig;
import hec.rss.plugins.opsupport.model.OpSupportModelVariable;
import hec.rss.plugins.opsupport.model.OpSupportObject;
import hec.rss.plugins.opsupport.model.OpSupportTabConfig;
import hec.script.ScriptIdentifier;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJButton;
import rma.swing.RmaJDialog;
import rma.util.RMAIO;

public class OsiActionButtonSelector extends RmaJDialog {

  private JMenuBar _jMenuBar;

  private JMenu _menuEdit;

  private ButtonCmdPanel _cmdPanel;

  /**
   * Right-hand tree, built on _selectedRoot. It uses single selection, so
   * getLastSelectedPathComponent is the one node that every edit acts on.
   */
  private JTree _selectedJTree;

  /**
   * Left-hand tree. It allows discontiguous multi-selection, and the Add action walks every
   * selected path.
   */
  private JTree _availableJTree;

  private RmaJButton _addButton, _removeButton, _upButton, _downButton;

  /**
   * Set by availableTreeAction when an available node is selected and is not already under the
   * selected destination. Add is enabled only when this and _isSelectedClicked are both true.
   */
  protected boolean _isAvailableClicked;

  /**
   * Set at the end of selectedTreeAction to whether the selected tree has any selection.
   * availableTreeAction reads the value left by the previous call.
   */
  private boolean _isSelectedClicked;

  /**
   * Passed to moveNode and to OpSupportObject.moveObject; true moves an entry toward index 0.
   */
  final boolean _MOVEUP = true;

  final boolean _MOVEDOWN = false;

  /**
   * Root of the selected tree. fillForm sets its owner to the edited config, and saveForm reads
   * the top-level list and every tab and column from that owner.
   */
  private OSIFolder _selectedRoot;

  /**
   * Hidden root of the available tree; its only children are the actions folder and the scripts
   * folder.
   */
  private OSIFolder _availableRoot;

  private ActionsFolder _availableRootActions;

  private ScriptsFolder _availableRootScripts;

  /**
   * Config passed to fillForm. Only saveForm writes to it, so Cancel leaves it untouched.
   */
  private OpSupportConfig _originalOpSupportConfig;

  private Action _upAction;

  private Action _downAction;

  private Action _addAction;

  private Action _removeAction;

  private Action _resetAction;

  private Action _clearAction;

  private Action _disableAction;

  private Action _enableAction;

  /**
   * ScriptIdentifier entries given to fillForm, kept so that resetAction can rebuild script nodes
   * with their display names.
   */
  private Vector _scripts;

  /**
   * Folder labels; the label shows whether the owner's no-action flag is set, and both fillForm
   * and addActionsAndScripts choose between them from getNoActionValue.
   */
  public static final String ACTIONSFOLDER_LABEL = "Actions";

  public static final String NOACTIONSFOLDER_LABEL = "Actions (Disabled)";

  /**
   * Creates new form OsiActionButtonSelector
   */
  public OsiActionButtonSelector(Frame parent) {
    // The second argument makes the dialog modal. Controls must exist before initDialog, because
    // it attaches listeners to the trees and to the command panel.
    super(parent, true);
    buildControls();
    initDialog();
  }

  /**
   * Sets dialog size and position
   */
  private void initDialog() {
    // Both flags start false, so Add stays disabled until each tree has had a selection.
    intializeBooleans();
    addListeners();
    pack();
    // Called after pack, so this fixed size replaces the packed size.
    setSize(750, 550);
    setTitle("Action Button Selector");
    setLocationRelativeTo(getParent());
  }

  private void intializeBooleans() {
    _isAvailableClicked = false;
    _isSelectedClicked = false;
  }

  /**
   * Builds the grid row by row. createActions runs first because the buttons placed below are
   * created there. One GridBagConstraints is reused, and each block resets every field before an
   * add.
   */
  private void buildControls() {
    createActions();
    getContentPane().setLayout(new GridBagLayout());
    JLabel availableLabel = new JLabel("Available Actions");
    availableLabel.setHorizontalAlignment(SwingConstants.CENTER);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = 1;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.INSETS5505;
    // The empty label fills the middle column above the add/remove buttons, so the two headings
    // line up over their trees.
    getContentPane().add(availableLabel, gbc);
    getContentPane().add(new JLabel(""), gbc);
    JLabel selectedLabel = new JLabel("Selected Actions");
    selectedLabel.setHorizontalAlignment(SwingConstants.CENTER);
    getContentPane().add(selectedLabel, gbc);
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    // gridwidth 0 is GridBagConstraints.REMAINDER: the next component ends the row, which moves
    // the trees to a new row.
    gbc.gridwidth = 0;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.INSETS5505;
    getContentPane().add(new JLabel(""), gbc);
    // The available tree has a hidden "OSI" root with two folder children. fillForm fills those
    // folders with action and script nodes whose owner is null.
    _availableRoot = new OSIFolder("OSI", null);
    _availableRootActions = new ActionsFolder("OSI Actions", _availableRoot);
    _availableRoot.add(_availableRootActions);
    _availableRootScripts = new ScriptsFolder("User Defined Scripts", _availableRoot);
    _availableRoot.add(_availableRootScripts);
    _availableJTree = new JTree(_availableRoot);
    _availableJTree.setRootVisible(false);
    _availableJTree.setCellRenderer(new OsiTreeCellRenderer());
    _availableJTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    JScrollPane availableScrollView = new JScrollPane(_availableJTree);
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = 1;
    // Both tree panes get weight 1, so they share any extra width and height equally.
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RmaInsets.INSETS5505;
    getContentPane().add(availableScrollView, gbc);
    JPanel buttonPanel = new JPanel(new GridBagLayout());
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    // REMAINDER here puts add and remove one above the other inside the button panel.
    gbc.gridwidth = 0;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.INSETS5505;
    buttonPanel.add(_addButton, gbc);
    buttonPanel.add(_removeButton, gbc);
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = 1;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RmaInsets.INSETS5505;
    getContentPane().add(buttonPanel);
    getContentPane().add(buttonPanel, gbc);
    // The root stays visible, so the user can select it and edit the top-level actions folder.
    _selectedRoot = new OSIFolder("OSI", null);
    _selectedJTree = new JTree(_selectedRoot);
    _selectedJTree.setCellRenderer(new OsiTreeCellRenderer());
    JScrollPane selectedScrollView = new JScrollPane(_selectedJTree);
    // Single selection means moveNode, removeButtonAction and the other edits each handle exactly
    // one node.
    _selectedJTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = 1;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RmaInsets.INSETS5505;
    getContentPane().add(selectedScrollView, gbc);
    JPanel scrollPanel = new JPanel(new GridBagLayout());
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = 0;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.INSETS5505;
    // With gridwidth REMAINDER, the up and down buttons stack in a column to the right of the
    // selected tree.
    scrollPanel.add(_upButton, gbc);
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = 0;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.INSETS5505;
    scrollPanel.add(_downButton, gbc);
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = 0;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.INSETS5505;
    getContentPane().add(scrollPanel, gbc);
    // OK (8) | Apply (2) | Cancel (4)
    _cmdPanel = new ButtonCmdPanel(14);
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = 0;
    gbc.weightx = 1;
    // The small vertical weight lets the command panel take a sliver of spare height, and PAGE_END
    // keeps it at the bottom.
    gbc.weighty = .01;
    gbc.anchor = GridBagConstraints.PAGE_END;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.INSETS5555;
    getContentPane().add(_cmdPanel, gbc);
    // Runs after createActions, because the Edit menu uses the clear and reset actions created
    // there.
    buildMenus();
  }

  private void buildMenus() {
    _jMenuBar = new JMenuBar();
    _menuEdit = new JMenu("Edit");
    _menuEdit.setMnemonic('E');
    _menuEdit.add(_clearAction);
    _menuEdit.add(_resetAction);
    _jMenuBar.add(_menuEdit);
    setJMenuBar(_jMenuBar);
  }

  private void createActions() {
    // The move, add and remove actions mark the dialog modified before they change anything.
    _upAction = new AbstractAction("Move Up") {
      @Override
      public void actionPerformed(ActionEvent e) {
        setModified(true);
        moveNode(_MOVEUP);
      }
    };
    _upAction.putValue(Action.SMALL_ICON, RmaImage.getImageIcon("Images/spinUp.gif"));
    // getUpAction returns the same object just assigned, so the button is bound to _upAction.
    _upButton = new RmaJButton(getUpAction());
    // Clearing the text leaves an icon-only button.
    _upButton.setText(null);

    _downAction = new AbstractAction("Move Down") {
      @Override
      public void actionPerformed(ActionEvent e) {
        setModified(true);
        moveNode(_MOVEDOWN);
      }
    };
    _downAction.putValue(Action.SMALL_ICON, RmaImage.getImageIcon("Images/spinDown.gif"));
    _downButton = new RmaJButton(_downAction);
    _downButton.setText(null);
    _downButton.setIcon(RmaImage.getImageIcon("Images/spinDown.gif"));

    _addAction = new AbstractAction("Add") {
      @Override
      public void actionPerformed(ActionEvent e) {
        setModified(true);
        // The destination is read again on each pass. transferNode selects the new node when the
        // destination is an action or script, so several added items keep their order after the
        // original destination node.
        TreePath[] paths = _availableJTree.getSelectionPaths();
        for (TreePath path : paths) {
          Object srcNode = path.getLastPathComponent();
          Object destNode = _selectedJTree.getLastSelectedPathComponent();
          addButtonAction(srcNode, destNode);
        }
      }

    };
    _addAction.putValue(Action.SMALL_ICON, RmaImage.getImageIcon("Images/forwardbutton.gif"));
    _addButton = new RmaJButton(_addAction);
    // Add starts disabled; the selection handlers enable it only when both trees have a selection.
    _addAction.setEnabled(false);

    _removeAction = new AbstractAction("Remove") {
      @Override
      public void actionPerformed(ActionEvent e) {
        setModified(true);
        removeButtonAction();
      }
    };
    _removeAction.putValue(Action.SMALL_ICON, RmaImage.getImageIcon("Images/backbutton.gif"));
    _removeButton = new RmaJButton(_removeAction);

    _resetAction = new AbstractAction("Reset Default Actions") {
      @Override
      public void actionPerformed(ActionEvent e) {
        resetAction();
      }
    };

    _clearAction = new AbstractAction("Clear Actions") {
      @Override
      public void actionPerformed(ActionEvent e) {
        clearAction();
      }
    };

    _disableAction = new AbstractAction("Disable Actions") {
      @Override
      public void actionPerformed(ActionEvent e) {
        disableActions();
      }
    };
    _enableAction = new AbstractAction("Enable Actions") {
      @Override
      public void actionPerformed(ActionEvent e) {
        enableActions();
      }
    };
  }

  private void addListeners() {
    _availableJTree.addTreeSelectionListener(new TreeSelectionListener() {
      @Override
      public void valueChanged(TreeSelectionEvent arg0) {
        // Any change in the available selection recomputes the enabled state of every action,
        // through availableTreeAction and then selectedTreeAction.
        availableTreeAction();
      }
    });

    _selectedJTree.addTreeSelectionListener(new TreeSelectionListener() {
      @Override
      public void valueChanged(TreeSelectionEvent e) {
        selectedTreeAction();
      }
    });

    _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {

      @Override
      public void buttonCmdActionPerformed(ActionEvent event) {
        // Event IDs are the bits 2, 4 and 8 that sum to the 14 given to the ButtonCmdPanel. Apply
        // saves and stays open, OK saves and hides, and Cancel only hides, so unsaved edits never
        // reach the original config.
        switch (event.getID()) {
          case 2: // Apply
            saveForm();
            break;
          case 4: // Cancel
            setVisible(false);
            break;
          case 8: // OK
            saveForm();
            setVisible(false);
            break;
          default:
            break;
        }
      }
    });

    // Captured because inside the anonymous adapter this refers to the adapter, not the dialog.
    final OsiActionButtonSelector thisOSI = this;
    _selectedJTree.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e)) {
          // getRowForLocation returns -1 when the click is not on a row. A right-click first
          // selects the row, so the popup's actions work on the clicked node through the usual
          // selection lookups.
          int row = _selectedJTree.getRowForLocation(e.getX(), e.getY());
          if (row != -1) {
            _selectedJTree.setSelectionRow(row);
            TreePath path = _selectedJTree.getPathForRow(row);
            Object node = path.getLastPathComponent();
            if (node instanceof OSITreeNode) {
              OSITreeNode osiTreeNode = (OSITreeNode)node;
              // Each node builds its own popup from this dialog; a null popup means the node
              // offers no menu.
              JPopupMenu popup = osiTreeNode.getPopupMenu(thisOSI);
              if (popup != null) {
                popup.show(e.getComponent(), e.getX(), e.getY());
              }
            }
          }
        }
      }
    });
  }

  /**
   * Clears the modified flag, then copies the top-level list and no-action flag from the edited
   * config. It then copies the flat list and flag for tab i and column j of each tab. Tabs and
   * columns are matched only by index, so the edited config must keep the original's tab and
   * column order and counts.
   */
  public void saveForm() {
    setModified(false);
    _originalOpSupportConfig.setActionsScriptsList(_selectedRoot.getOwner().getActionsScriptsList());
    _originalOpSupportConfig.setNoActionValue(_selectedRoot.getOwner().getNoActionValue());

    for (int i = 0; i < _originalOpSupportConfig.getTabConfigList().size(); i++) {
      _originalOpSupportConfig.getTabConfigList().get(i).setList(_selectedRoot.getOwner().getTabConfigList().get(i).getListNoHierarchy());
      _originalOpSupportConfig.getTabConfigList().get(i).setNoActionValue(_selectedRoot.getOwner().getTabConfigList().get(i).getNoActionValue());

      for (int j = 0; j < _originalOpSupportConfig.getTabConfig(i).getModelVariableList().size(); j++) {
        _originalOpSupportConfig.getTabConfig(i).getModelVariable(j).setList(_selectedRoot.getOwner().getTabConfig(i).getModelVariable(j).getListNoHierarchy());
        _originalOpSupportConfig.getTabConfig(i).getModelVariable(j).setNoActionValue(_selectedRoot.getOwner().getTabConfig(i).getModelVariable(j).getNoActionValue());
      }
    }
  }

  public void fillForm(OpSupportConfig oscOrig, Vector scripts) {
    // If either argument is null, the method returns before touching the trees and the dialog
    // stays empty.
    if (oscOrig == null || scripts == null) {
      return;
    }
    _scripts = scripts;
    _originalOpSupportConfig = oscOrig;
    OpSupportConfig osc = oscOrig.clone();
    // A fresh OpSupportActionsScripts built with true and then initialized supplies the built-in
    // action list for the available tree.
    OpSupportActionsScripts node = new OpSupportActionsScripts(true);
    node.initialize();

    //Loop through each osiaction and add to the action list

    List<ActionOrScript> list = node.getList();
    for (ActionOrScript obj : list) {
      // Available nodes get a null owner, so they are never tied to a config object; transferNode
      // creates new nodes with the destination's owner.
      AbstractNode availAction = new ActionNode(obj.getKey(), obj.getValue(), null);
      _availableRootActions.add((DefaultMutableTreeNode)availAction);
    }

    //Loop through each userscript and add to the script list
    for (Object obj : scripts) {
      ScriptIdentifier script = (ScriptIdentifier)obj;
      // Script paths are made absolute through the workspace, because stored script entries are
      // compared with these absolute paths below.
      AbstractNode availScript = new ScriptNode(script.getUserDisplayedName(), ClientApp.Workspace().makeAbsolutePath(script.getFileName()), null);
      _availableRootScripts.add((DefaultMutableTreeNode)availScript);
    }

    //Get original config actions/scripts and set to Selected Tree
    List<ActionOrScript> osiList = osc.getActionsScriptsList();

    _selectedRoot.setOwner(osc);
    ActionsFolder osiActionsFolder = null;
    // The top-level folder label reflects the config's no-action flag.
    if (osc.getNoActionValue()) {
      osiActionsFolder = new ActionsFolder(NOACTIONSFOLDER_LABEL, osc);
    } else {
      osiActionsFolder = new ActionsFolder(ACTIONSFOLDER_LABEL, osc);
    }


    if (osiList.size() > 0) {
      _selectedRoot.setOwner(osc);
      for (ActionOrScript obj : osiList) {
        // A script entry becomes a node only when some script's absolute path equals the stored
        // value exactly. An entry with no matching script is skipped, and two scripts with the
        // same path would produce two nodes.
        if (obj.getType() == AbstractType.ACTION) {
          AbstractNode osiAction = new ActionNode(obj.getKey(), obj.getValue(), osc);
          osiActionsFolder.add((DefaultMutableTreeNode)osiAction);
        } else if (obj.getType() == AbstractType.SCRIPT) {
          for (Object obj2 : scripts) {
            ScriptIdentifier script = (ScriptIdentifier)obj2;
            if (ClientApp.Workspace().makeAbsolutePath(script.getFileName()).equals(obj.getValue())) {
              AbstractNode osiScript = new ScriptNode(script.getUserDisplayedName(), obj.getValue(), osc);
              osiActionsFolder.add((DefaultMutableTreeNode)osiScript);
            }
          }
        }
      }
    }

    //add actionsFolder node if it is disabled or there are actions in it
    if (osiActionsFolder.getChildCount() > 0 || osc.getNoActionValue()) {
      _selectedRoot.add(osiActionsFolder);
    }

    List<OpSupportTabConfig> tabs = osc.getTabConfigList();
    for (OpSupportTabConfig tab : tabs) {
      // Each tab folder gets its actions folder before its column folders are appended, so the
      // actions folder ends up as child 0. Clear, reset, enable/disable and selectedTreeAction all
      // rely on that position.
      TabFolder tabFolder = new TabFolder(tab.getName(), tab);
      _selectedRoot.add(tabFolder);
      addActionsAndScripts(tabFolder, tab, scripts);

      List<OpSupportModelVariable> columns = tab.getModelVariableList();
      for (OpSupportModelVariable column : columns) {
        ColumnFolder columnFolder = new ColumnFolder(column.getName(), column);
        tabFolder.add(columnFolder);
        addActionsAndScripts(columnFolder, column, scripts);
      }
    }

    // refresh both trees
    ((DefaultTreeModel)_selectedJTree.getModel()).nodeStructureChanged(_selectedRoot);
    ((DefaultTreeModel)_availableJTree.getModel()).nodeStructureChanged(_availableRoot);

    //expand available and selected trees
    expandAll(_availableRoot, _availableJTree, true);
    expandAll(_selectedRoot, _selectedJTree, true);

    // Sets the initial enabled state of the actions for the current, empty, selection.
    selectedTreeAction();
  }

  //Used to add actions and scripts to column and tab folders in selected list
  private void addActionsAndScripts(DefaultMutableTreeNode node, OpSupportObject osiObj, Vector scripts) {
    if (node == null || osiObj == null) {
      return;
    }
    ActionsFolder actionsFolder = null;
    if (node.getChildCount() > 0) {
      TreeNode firstNode = node.getChildAt(0);
      if (firstNode instanceof ActionsFolder) {
        actionsFolder = (ActionsFolder)firstNode;
      }
    }
    String actionsFolderLabel = null;
    if (osiObj.getNoActionValue()) {
      actionsFolderLabel = NOACTIONSFOLDER_LABEL;
    } else {
      actionsFolderLabel = ACTIONSFOLDER_LABEL;
    }
    if (actionsFolder == null) {
      actionsFolder = new ActionsFolder(actionsFolderLabel, osiObj);
    } else {
      actionsFolder.setUserObject(actionsFolderLabel);
      actionsFolder.removeAllChildren();
    }
    List<ActionOrScript> tabList = osiObj.getListNoHierarchy();
    if (tabList == null) {
      return;
    }
    if (tabList.size() > 0) {
      for (ActionOrScript obj : tabList) {
        if (AbstractType.ACTION.equals(obj.getType())) {
          AbstractNode tabAction = new ActionNode(obj.getKey(), obj.getValue(), osiObj);
          actionsFolder.add((DefaultMutableTreeNode)tabAction);
        } else if (AbstractType.SCRIPT.equals(obj.getType())) {
          for (Object obj2 : scripts) {
            ScriptIdentifier script = (ScriptIdentifier)obj2;
            // Unlike fillForm, paths are compared with RMAIO.pathsEqual. Every script whose
            // absolute path matches adds a node.
            if (RMAIO.pathsEqual(ClientApp.Workspace().makeAbsolutePath(script.getFileName()), obj.getValue())) {
              AbstractNode tabScript = new ScriptNode(script.getUserDisplayedName(), obj.getValue(), osiObj);
              actionsFolder.add((DefaultMutableTreeNode)tabScript);
            }
          }
        }
      }
    }
    // A folder is shown when it has entries or when actions are disabled. It is inserted at index
    // 0 when the node already has column children, keeping it first. A column folder with an empty
    // list and the flag clear ends with no actions folder, and any old one is removed.
    if (actionsFolder.getChildCount() > 0 || osiObj.getNoActionValue()) {
      if (actionsFolder.getParent() == null) {
        if (node.getChildCount() > 0) {
          node.insert(actionsFolder, 0);
        } else {
          node.add(actionsFolder);
        }

      }
    } else {
      if (actionsFolder.getChildCount() == 0 && actionsFolder.getParent() == node) {
        node.remove(actionsFolder);
      }
    }
  }

  /**
   * Picks where to look for duplicates from the selected-tree node. For an action or script, it
   * checks that node's parent folder. For an actions folder, it checks the folder itself. For a
   * tab, column or root, it checks each actions-folder child. Finally it calls selectedTreeAction,
   * which settles the other actions and the selected flag.
   */
  protected void availableTreeAction() {
    // Enable add button, if there is item in the available and the
    // corresponding item does not exist in the selected list.
    DefaultMutableTreeNode nodeAvailable = (DefaultMutableTreeNode)_availableJTree.getLastSelectedPathComponent();
    TreePath[] paths = _availableJTree.getSelectionPaths();
    DefaultMutableTreeNode nodeSelected = (DefaultMutableTreeNode)_selectedJTree.getLastSelectedPathComponent();
    boolean isExists = false;

    if (nodeSelected instanceof AbstractNode && _isSelectedClicked) {
      isExists = checkIfExists(nodeAvailable, nodeSelected.getParent());
    } else {
      if (nodeSelected instanceof ActionsFolder && _isSelectedClicked) {
        isExists = checkIfExists(nodeAvailable, nodeSelected);
      } else {
        //Loop through children of selected tree if there is not a specific node
        //This is necessary because the selected tree may not have an actionsfolder
        if (_isSelectedClicked) {
          DefaultTreeModel destModel = (DefaultTreeModel)_selectedJTree.getModel();
          if (nodeSelected != null) {
            int numChildren = destModel.getChildCount(nodeSelected);
            for (int i = 0; i < numChildren; i++) {

              //Get nth child of the node
              OSITreeNode node = (OSITreeNode)destModel.getChild(nodeSelected, i);
              if (node instanceof ActionsFolder) {
                isExists = checkIfExists(nodeAvailable, node);
              }
            }
          }
        }
      }
    }

    // Example: one available node "X" is selected and the chosen folder already holds "X".
    // isExists is true and one path is selected, so Add is disabled. With two available paths
    // selected, Add stays enabled and addButtonAction checks each item. When nothing is selected,
    // nodeAvailable is null and paths is never read.
    if (nodeAvailable != null && (!isExists || paths.length != 1)) {
      _isAvailableClicked = true;
      if (_isSelectedClicked) {
        _addAction.setEnabled(true);
      }
    } else {
      _isAvailableClicked = false;
      _addAction.setEnabled(false);
    }
    selectedTreeAction();

  }

  protected void selectedTreeAction() {

    // Enable remove button, if there is item in selected list box.
    DefaultMutableTreeNode nodeSelected = (DefaultMutableTreeNode)_selectedJTree.getLastSelectedPathComponent();
    DefaultMutableTreeNode nodeAvailable = (DefaultMutableTreeNode)_availableJTree.getLastSelectedPathComponent();
    TreePath[] paths = _availableJTree.getSelectionPaths();
    boolean isActionOrScript = false;
    // Any config node enables reset; clear needs at least one child.
    if (nodeSelected instanceof OSITreeNode) {
      OSITreeNode treenode = (OSITreeNode)nodeSelected;
      _resetAction.setEnabled(true);
      if (treenode.getChildCount() > 0) {
        _clearAction.setEnabled(true);
      } else {
        _clearAction.setEnabled(false);
      }
      if (treenode.getType() == AbstractType.ACTION || treenode.getType() == AbstractType.SCRIPT) {
        isActionOrScript = true;
      }
    } else {
      _clearAction.setEnabled(false);
      _resetAction.setEnabled(false);
      _upAction.setEnabled(false);
      _downAction.setEnabled(false);
    }

    // For a tab or column, clear depends on an actions folder sitting at child 0. Reset keeps the
    // value set above.
    if (nodeSelected instanceof ColumnFolder || nodeSelected instanceof TabFolder) {
      if (nodeSelected.getChildCount() > 0 && nodeSelected.getChildAt(0) instanceof ActionsFolder) {
        _clearAction.setEnabled(true);
        _resetAction.setEnabled(true);
      } else {
        _clearAction.setEnabled(false);
      }
    }
    // Remove applies only to action and script leaves, never to folders.
    if (nodeSelected != null && isActionOrScript) {
      _removeAction.setEnabled(true);
    } else {
      _removeAction.setEnabled(false);
    }

    // isAvailableClick checks for duplication in available and selcted.
    boolean isExists = false;
    // Same duplicate search as availableTreeAction, but run only when the available tree has a
    // selection. Selecting an actions folder always enables clear and reset.
    if (nodeSelected instanceof AbstractNode && _isAvailableClicked) {
      isExists = checkIfExists(nodeAvailable, nodeSelected.getParent());
    } else if (nodeSelected instanceof ActionsFolder) {
      _clearAction.setEnabled(true);
      _resetAction.setEnabled(true);
      if (_isAvailableClicked) {
        isExists = checkIfExists(nodeAvailable, nodeSelected);
      }
    } else if (_isAvailableClicked && nodeSelected != null) {
      DefaultTreeModel destModel = (DefaultTreeModel)_selectedJTree.getModel();
      int numChildren = destModel.getChildCount(nodeSelected);
      for (int i = 0; i < numChildren; i++) { //Get nth child of the node
        OSITreeNode node = (OSITreeNode)destModel.getChild(nodeSelected, i);
        if (node instanceof ActionsFolder) {
          isExists = checkIfExists(nodeAvailable, node);
        }
      }
    }
    // If isExists is false, paths is not read, so a null selection array is harmless. isExists can
    // be true only when nodeAvailable is non-null, and then paths is non-null. Add is enabled only
    // when the available flag is also set.
    if (nodeSelected != null && (!isExists || paths.length != 1)) {
      if (_isAvailableClicked) {
        _addAction.setEnabled(true);
      }
    } else {
      _addAction.setEnabled(false);
    }

    // Control for enable/disable up and down buttons
    if (nodeSelected != null && !nodeSelected.isRoot()) {
      int index = nodeSelected.getParent().getIndex(nodeSelected);
      if (index != 0 && nodeSelected.getParent().getChildCount() != 1 && isActionOrScript) {
        _upAction.setEnabled(true);
      } else {
        _upAction.setEnabled(false);
      }
      if (index != nodeSelected.getParent().getChildCount() - 1 && nodeSelected.getParent().getChildCount() != 1 && isActionOrScript) {
        _downAction.setEnabled(true);
      } else {
        _downAction.setEnabled(false);
      }
    } else if (nodeSelected != null && nodeSelected.getLevel() == 0) {
      _upAction.setEnabled(false);
      _downAction.setEnabled(false);
    }

    if (nodeSelected == null) {
      _isSelectedClicked = false;
    } else {
      _isSelectedClicked = true;
    }
  }

  protected void resetAction() {

    // Restore default actions for this node.

    DefaultMutableTreeNode node = (DefaultMutableTreeNode)_selectedJTree.getLastSelectedPathComponent();
    OpSupportObject ownerObj = null;
    boolean isActionsFolder = true;
    // Climbs from a leaf to its folder and from a folder to the tab, column or root that owns it.
    // Example: an action under Tab A's folder resolves to Tab A.
    if (node instanceof AbstractNode) {
      node = (DefaultMutableTreeNode)node.getParent();
    }
    if (node instanceof ActionsFolder) {
      ActionsFolder folder = (ActionsFolder)node;
      node = (DefaultMutableTreeNode)node.getParent();
    }
    DefaultTreeModel selectedModel = (DefaultTreeModel)_selectedJTree.getModel();

    if (node == null) {
      return; //cannot do below if no node selected
    }

    if (node instanceof OSITreeNode) {

      Object owner = ((OSITreeNode)node).getOwner();
      if (owner instanceof OpSupportObject) {
        ownerObj = (OpSupportObject)owner;
        // The owner restores its default list, and addActionsAndScripts rebuilds the folder from
        // it at child 0. The model is then notified because the rebuild bypasses it.
        ownerObj.resetActions();
        ownerObj.getActionsScripts();

        addActionsAndScripts(node, ownerObj, _scripts);
        selectedModel.nodeStructureChanged(node);
      }

    } else {

      if (ownerObj == null) {
        return; //cannot do below without owner
      }

      setModified(true);
      ActionsFolder actionsFolder;
      OSITreeNode selectedNode = (OSITreeNode)_selectedJTree.getLastSelectedPathComponent();
      if (selectedNode instanceof ActionsFolder) {
        ActionsFolder afolder = (ActionsFolder)selectedNode;
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode)afolder.getParent();
        if (parent instanceof TabFolder) { //TabFolder, column remove actionsFolder
          if (parent.getChildCount() > 0 && parent.getChildAt(0) instanceof ActionsFolder) {
            parent.remove(0);
          }
        } else { //OSI root removeall children
          parent.removeAllChildren();
        }
        selectedModel.nodeStructureChanged(parent);
      } else if (selectedNode.getChildCount() > 0 && selectedNode.getChildAt(0) instanceof ActionsFolder) { //actionfolder is first child...reset it
        isActionsFolder = false;
        ((ActionsFolder)selectedNode.getChildAt(0)).setUserObject(new ActionsFolder(ACTIONSFOLDER_LABEL, selectedNode.getOwner()));
        ((DefaultMutableTreeNode)selectedNode.getChildAt(0)).removeAllChildren();
        selectedModel.reload();
      } else { //add new actionfolder as first child
        isActionsFolder = false;
        actionsFolder = new ActionsFolder(ACTIONSFOLDER_LABEL, selectedNode.getOwner());
        selectedModel.insertNodeInto(actionsFolder, (DefaultMutableTreeNode)selectedNode, 0);
        selectedModel.reload();
      }
    }
    expandAll(_selectedRoot, _selectedJTree, true);

  }

  protected void clearAction() {

    // Clears all actions and scripts for the selected node.
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)_selectedJTree.getLastSelectedPathComponent();
    OpSupportObject ownerObj = null;

    // A selected actions folder is cleared through the owner of its parent tab, column or root.
    if (node instanceof ActionsFolder) {
      ActionsFolder folder = (ActionsFolder)node;
      node = (DefaultMutableTreeNode)node.getParent();
    }

    if (node == null) {
      return; //cannot do below if no node selected
    }

    if (node instanceof OSITreeNode) {

      Object owner = ((OSITreeNode)node).getOwner();
      if (owner instanceof OpSupportObject) {
        ownerObj = (OpSupportObject)owner;
        // Empties the owner's list; the tree is updated to match below.
        ownerObj.clearActions();
      }

    }

    if (ownerObj == null) {
      return; //cannot do below without owner
    }

    // Read again because node may have been replaced by the folder's parent. A selected folder
    // goes through the model, while a tab or column loses its child-0 folder directly.
    OSITreeNode selectedNode = (OSITreeNode)_selectedJTree.getLastSelectedPathComponent();
    DefaultTreeModel selectedModel = (DefaultTreeModel)_selectedJTree.getModel();
    if (selectedNode instanceof ActionsFolder) {
      selectedModel.removeNodeFromParent((DefaultMutableTreeNode)selectedNode);
    } else {
      int cnt = selectedNode.getChildCount();
      if (cnt > 0 && selectedNode.getChildAt(0) instanceof ActionsFolder) { //actionfolder is first child...remove
        ((DefaultMutableTreeNode)selectedNode).remove(0);
      }
    }
    // reload is needed because the direct remove above bypasses the model's listeners.
    selectedModel.reload();

    expandAll(_selectedRoot, _selectedJTree, true);
    setModified(true);

  }

  protected void disableActions() {

    // Disable actions for the selected node.
    setActionsEnabled(false);
  }

  private void enableActions() {
    setActionsEnabled(true);
  }

  /**
   * Marks the dialog modified before any checks, so even an early return leaves the flag set. Sets
   * the owner's enabled flag, then replaces the child-0 folder with a new one labeled for that
   * state.
   */
  private void setActionsEnabled(boolean enabled) {

    setModified(true);
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)_selectedJTree.getLastSelectedPathComponent();
    OpSupportObject ownerObj = null;

    if (node == null) {
      return; //cannot do below if no node selected
    }

    if (node instanceof OSITreeNode) {

      Object owner = ((OSITreeNode)node).getOwner();
      if (owner instanceof OpSupportObject) {
        ownerObj = (OpSupportObject)owner;
        ownerObj.setActionsEnabled(enabled);
      }
    }

    if (ownerObj == null) {
      return; //cannot do below without owner
    }

    OSITreeNode selectedNode = (OSITreeNode)_selectedJTree.getLastSelectedPathComponent();
    DefaultTreeModel selectedModel = (DefaultTreeModel)_selectedJTree.getModel();

    if (selectedNode.getChildCount() > 0 && selectedNode.getChildAt(0) instanceof ActionsFolder) { //actionfolder is first child...remove
      ((DefaultMutableTreeNode)selectedNode).remove(0);
      selectedModel.reload();
    }
    String label = enabled ? ACTIONSFOLDER_LABEL : NOACTIONSFOLDER_LABEL;
    ActionsFolder actionsFolder = new ActionsFolder(label, selectedNode.getOwner());
    selectedModel.insertNodeInto(actionsFolder, (DefaultMutableTreeNode)selectedNode, 0);
    // The folder is refilled from the owner's current list. Script nodes here are named by the
    // entry key, not looked up in _scripts. Each insert goes through the model, so the tree
    // updates as it goes.
    List<ActionOrScript> list = ownerObj.getActionsScripts().getList();
    int index = 0;
    AbstractNode newNode = null;
    for (ActionOrScript as : list) {
      if (AbstractType.ACTION == as.getType()) {
        newNode = new ActionNode(as.getKey(), as.getValue(), selectedNode.getOwner());
      } else if (AbstractType.SCRIPT == as.getType()) {
        newNode = new ScriptNode(as.getKey(), as.getValue(), selectedNode.getOwner());
      }
      selectedModel.insertNodeInto((DefaultMutableTreeNode)newNode, actionsFolder, index);
      index++;
    }
    expandAll(_selectedRoot, _selectedJTree, true);
  }

  protected void removeButtonAction() {

    // Remove the selected action or script from the selected tree.
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)_selectedJTree.getLastSelectedPathComponent();
    if (node == null) {
      return; //cannot do below if no node selected
    }
    // The owner is told to remove an entry built from the node's type, name and path; the owner's
    // removeObject decides what matches.
    if (node instanceof AbstractNode) {
      AbstractNode abstractNode = (AbstractNode)node;
      Object ownerObj = abstractNode.getOwner();
      AbstractType type = AbstractType.ACTION;
      if (abstractNode instanceof ScriptNode) {
        type = AbstractType.SCRIPT;
      }
      if (ownerObj instanceof OpSupportObject) { //TabObject,Actions,etc.
        ((OpSupportObject)ownerObj).removeObject(new ActionOrScript(type, abstractNode.getName(), abstractNode.getPathOrAction()));
      }
    }

    setModified(true);
    DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
    int index = node.getParent().getIndex(node);
    int numChildren = node.getParent().getChildCount();
    DefaultTreeModel model = (DefaultTreeModel)_selectedJTree.getModel();
    // Removing the last child removes the whole folder and selects the folder's parent, so an
    // empty folder never stays visible.
    if (numChildren == 1) {
      TreePath path = new TreePath(((DefaultMutableTreeNode)parent.getParent()).getPath());
      model.removeNodeFromParent(parent);
      _selectedJTree.setSelectionPath(path);
      return;
    }
    DefaultMutableTreeNode nextNode;
    // Picks the node to select after removal. Example: removing index 2 of 3 selects index 1.
    // Removing index 0 of 3 selects the old index 1, which becomes index 0.
    if (numChildren == index + 1) { //last node
      nextNode = (DefaultMutableTreeNode)node.getParent().getChildAt(index - 1); //Get prevNode
    } else {
      nextNode = (DefaultMutableTreeNode)node.getParent().getChildAt(index + 1); //Get nextNode
    }

    model.removeNodeFromParent(node); // Remove selected node
    TreePath path = new TreePath(nextNode.getPath()); //Select nextNode
    _selectedJTree.setSelectionPath(path);
    expandAll(_selectedRoot, _selectedJTree, true);
  }

  protected void addButtonAction(Object srcNode, Object destNode) {
    // Add the source node, or every child of a selected folder, to the
    // destination node unless it is already there.
    if (srcNode == null || destNode == null) {
      return;
    }
    boolean isDirectory = false;
    if (srcNode instanceof OSITreeNode) {
      OSITreeNode treenode = (OSITreeNode)srcNode;
      // Selecting the Actions or Scripts folder in the available tree adds every child of that
      // folder.
      if (AbstractType.ACTIONS == treenode.getType() || AbstractType.SCRIPTS == treenode.getType()) {
        isDirectory = true;
      }
    } //not directory select
    if (!isDirectory) {
      boolean isNodeAlreadyExist = checkIfExists(srcNode, destNode);
      // With an action as the destination, duplicates are looked for among its siblings under the
      // parent folder.
      if (destNode instanceof ActionNode) {
        Object parent = ((DefaultMutableTreeNode)destNode).getParent();
        isNodeAlreadyExist = checkIfExists(srcNode, parent);
      }
      if (!isNodeAlreadyExist) {
        setModified(true);
        transferNode(_availableJTree, _selectedJTree, srcNode, destNode);
      }
    } else { //directory selected
      // The folder is taken from the available tree's last selected node.
      DefaultMutableTreeNode dir = (DefaultMutableTreeNode)_availableJTree.getLastSelectedPathComponent();
      Enumeration e = dir.children();
      while (e.hasMoreElements()) {
        DefaultMutableTreeNode availChild = (DefaultMutableTreeNode)e.nextElement();
        boolean isNodeAlreadyExist = checkIfExists(availChild, destNode);
        if (!isNodeAlreadyExist) {
          setModified(true);
          transferNode(_availableJTree, _selectedJTree, availChild, destNode);
        }
      }
    }
    expandAll(_selectedRoot, _selectedJTree, true);
  }

  /**
   * First records the new entry in the destination owner, then inserts a matching node into the
   * selected tree. The tree change goes through the model so the tree updates.
   */
  private void transferNode(JTree source, JTree dest, Object fromNode, Object toNode) {

    if (fromNode == null || toNode == null || source == null || dest == null) {
      return;
    }

    //Add node to tab and opSupportObj
    AbstractNode newNode = null;
    if (toNode instanceof OSITreeNode && fromNode instanceof AbstractNode) {
      OSITreeNode osiToNode = (OSITreeNode)toNode;
      AbstractNode osiFromNode = (AbstractNode)fromNode;
      AbstractType typeFromNode = AbstractType.ACTION;
      if (AbstractType.SCRIPT == osiFromNode.getType()) {
        typeFromNode = AbstractType.SCRIPT;
      }

      Object owner = osiToNode.getOwner();
      if (owner instanceof OpSupportObject) {
        ActionOrScript newEntry = new ActionOrScript(typeFromNode, osiFromNode.getName(), osiFromNode.getPathOrAction());
        ((OpSupportObject)owner).addObject(newEntry);
        if (toNode instanceof AbstractNode) {
          TreeNode folder = ((DefaultMutableTreeNode)toNode).getParent();
          // Moves the new entry up once per sibling after the destination. Example: destination at
          // index 1 of 4 gives i = 2, 3, so two moves. That matches the tree insert at index + 1
          // when addObject places the entry last.
          for (int i = folder.getIndex((TreeNode)toNode) + 1; i < folder.getChildCount(); i++) {
            ((OpSupportObject)owner).moveObject(newEntry, _MOVEUP);
          }
        }
      }
      // The new node takes the destination's owner, so later remove and move calls reach the right
      // config object.
      if (((AbstractNode)fromNode).getType() == AbstractType.ACTION) {
        newNode = new ActionNode(osiFromNode.getName(), osiFromNode.getPathOrAction(), owner);
      } else if (((AbstractNode)fromNode).getType() == AbstractType.SCRIPT) {
        newNode = new ScriptNode(osiFromNode.getName(), osiFromNode.getPathOrAction(), owner);
      }
    }
    // Disabled after each transfer; the selection change below runs the listeners that decide
    // whether to enable it again.
    _addAction.setEnabled(false);
    DefaultMutableTreeNode toNodeDMTN = (DefaultMutableTreeNode)toNode;
    DefaultTreeModel destModel = (DefaultTreeModel)dest.getModel();
    // There are three destination cases. After an action or script, the new node goes right after
    // it and is selected. Into an actions folder, it is appended. Into a tab, column or root, it
    // goes into that node's existing actions folder, or into a new one.
    if (toNodeDMTN instanceof AbstractNode) { //Action or Script is drop destination
      destModel.insertNodeInto((DefaultMutableTreeNode)newNode, (DefaultMutableTreeNode)toNodeDMTN.getParent(), toNodeDMTN.getParent().getIndex(toNodeDMTN) + 1);
      TreePath path = new TreePath(((DefaultMutableTreeNode)newNode).getPath());
      _selectedJTree.setSelectionPath(path);
      return;
    } else if (toNodeDMTN instanceof ActionsFolder) {
      destModel.insertNodeInto((DefaultMutableTreeNode)newNode, toNodeDMTN, toNodeDMTN.getChildCount());
    } else { //Tab or column is drop destination
      //Loop through children of selected tree if there is not a specific node
      //This is necessary because the selected tree may not have an actionsfolder
      //See if there is an actionsfolder
      int numChildren = destModel.getChildCount(toNodeDMTN);
      for (int i = 0; i < numChildren; i++) { //Get nth child of the node
        OSITreeNode node = (OSITreeNode)destModel.getChild(toNodeDMTN, i);
        if (node instanceof ActionsFolder) {
          destModel.insertNodeInto((DefaultMutableTreeNode)newNode, (DefaultMutableTreeNode)node, node.getChildCount());
          TreePath path = new TreePath(toNodeDMTN.getPath());
          _selectedJTree.setSelectionPath(path);
          return;
        }
      }

      //There isn't an actionsfolder, so add it and add the new node to it
      ActionsFolder actionsFolder = new ActionsFolder(ACTIONSFOLDER_LABEL, ((OSITreeNode)toNode).getOwner());
      // A new folder goes in at index 0, keeping the actions-folder-first rule that the rest of
      // the dialog depends on.
      destModel.insertNodeInto(actionsFolder, toNodeDMTN, 0);
      destModel.insertNodeInto((DefaultMutableTreeNode)newNode, actionsFolder, 0);
    }

    TreePath path = new TreePath(toNodeDMTN.getPath());
    _selectedJTree.setSelectionPath(path);
    return;
  }

  private void moveNode(boolean moveUp) {
    // Moves the selected action one place up or down in the tree.
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)_selectedJTree.getLastSelectedPathComponent();
    DefaultTreeModel model = (DefaultTreeModel)_selectedJTree.getModel();

    // The owner's order is changed first, then the tree node is moved to match.
    if (node instanceof AbstractNode) {
      AbstractNode abstractNode = (AbstractNode)node;
      AbstractType type = AbstractType.ACTION;
      if (abstractNode instanceof ScriptNode) {
        type = AbstractType.SCRIPT;
      }
      ActionOrScript actionOrScript = new ActionOrScript(type, abstractNode.getName(), abstractNode.getPathOrAction());
      Object owner = abstractNode.getOwner();
      if (owner instanceof OpSupportObject) {
        ((OpSupportObject)owner).moveObject(actionOrScript, moveUp);
      }
    }

    //Remove/Insert node to move up or down
    int oldIndex = node.getParent().getIndex(node);
    int newIndex = oldIndex + 1;
    if (moveUp) {
      newIndex = oldIndex - 1;
    }
    DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
    model.removeNodeFromParent(node);
    model.insertNodeInto(node, parent, newIndex);
    // Selected again so the moved node stays selected after the remove-and-insert.
    TreePath path = new TreePath(node.getPath());
    _selectedJTree.setSelectionPath(path);
    expandAll(_selectedRoot, _selectedJTree, true);
  }

  /**
   * Compares toString text against every node in toNode's subtree that lies at the level of
   * toNode's children or grandchildren. Example: for a tab at level 1, its actions folder and
   * columns are at level 2 and the tab's actions are at level 3. Actions inside a column's folder,
   * at level 4, are not checked.
   */
  private boolean checkIfExists(Object fromNode, Object toNode) {
    // Checks whether a node with the same name already exists under the
    // destination node.
    if (fromNode == null || toNode == null) {
      return false;
    }
    DefaultMutableTreeNode toNodeD = (DefaultMutableTreeNode)toNode;
    if (toNodeD.getChildCount() == 0) {
      return false;
    }
    //get level so we can determine if node is already in list using same hierarchy
    int childLevel = ((DefaultMutableTreeNode)toNodeD.getFirstChild()).getLevel();
    Enumeration e = toNodeD.breadthFirstEnumeration();
    while (e.hasMoreElements()) {
      DefaultMutableTreeNode child = (DefaultMutableTreeNode)e.nextElement();
      if (child.toString().equals(fromNode.toString()) && (childLevel == child.getLevel() || childLevel + 1 == child.getLevel())) {
        return true;
      }
    }
    return false;
  }

  public void expandAll(TreeNode root, JTree tree, boolean expand) {

    //Traverse tree from root expanding true or collapsing false all nodes
    expandAll(tree, new TreePath(root), expand);
  }

  /**
   * Depth-first recursion that visits children before calling expandPath or collapsePath on the
   * parent. Leaves are visited too; expanding a leaf path has no effect.
   */
  private void expandAll(JTree tree, TreePath parent, boolean expand) {

    // Traverse children
    TreeNode node = (TreeNode) (parent.getLastPathComponent());
    if (node.getChildCount() >= 0) {
      Enumeration e = node.children();
      while (e.hasMoreElements()) {
        TreeNode n = (TreeNode) (e.nextElement());
        TreePath path = parent.pathByAddingChild(n);
        expandAll(tree, path, expand);
      }
    }
    // Expansion or collapse must be done bottom-up
    if (expand) {
      tree.expandPath(parent);
    } else {
      tree.collapsePath(parent);
    }
  }

  public class OsiTreeCellRenderer extends DefaultTreeCellRenderer {

    @Override
    public Component getTreeCellRendererComponent(JTree tree,
            Object value,
            boolean sel,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus) {
      // Call super and pick the default icons
      Component c = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
      // Change icon if we have one
      if (value instanceof OSITreeNode) {
        OSITreeNode node = (OSITreeNode)value;
        Icon icon = node.getIcon();
        if (icon != null) {
          setIcon(icon);
        }
      }
      return c;
    }
  }

  //getters

  public Action getUpAction() {
    return _upAction;
  }

  public Action getDownAction() {
    return _downAction;
  }

  public Action getRemoveAction() {
    return _removeAction;
  }

  public Action getAddAction() {
    return _addAction;
  }

  public Action getResetAction() {
    return _resetAction;
  }

  public Action getClearAction() {
    return _clearAction;
  }

  public Action getDisableAction() {
    // The disable and enable actions are not put on this dialog's menu or buttons; they are
    // reachable through these getters.
    return _disableAction;
  }

  public Action getEnableAction() {
    return _enableAction;
  }

  public static void main(String[] args) {
    // Opens an empty dialog: fillForm is never called, so the selected tree shows only its root
    // and the available folders are empty.
    OsiActionButtonSelector dlg = new OsiActionButtonSelector(new JFrame());
    dlg.setVisible(true);
  }

}
