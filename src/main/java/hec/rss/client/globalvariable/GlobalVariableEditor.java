/*
 * A dialog for viewing and editing a network's global variables. fillForm fills a tree with clones
 * of the network's variables, grouped under one folder per type. Selecting a node fills the card
 * panel for that type and shows it. On save, each clone is matched to the network variable with
 * the same index and written back with updateGlobalVariable, and variables queued by deleteNode
 * are removed from the network. fillForm must run before the tree is used, since _network is null
 * until then and the shared lists are rebuilt there. On close, answering No removes the variables
 * recorded through addToCreatedVarList and restores the network's earlier modified flag.
 */
package hec.rss.client.globalvariable;

import hec.rss.model.RssSystem;
import hec.rss.model.globalvariable.GlobalVariable;
import hec.rss.model.globalvariable.GlobalVariableType;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJPanel;
import rma.swing.tree.RmaJTree;
import rma.swing.tree.RmaTreeModel;

public class GlobalVariableEditor extends RmaJDialog {

	private static final String TITLE = "Global Variable Editor - ";

	/**
	 * Card name of the blank panel, which is shown whenever no variable node is selected.
	 */
	private static final String EMPTY = "empty";

	private RmaJPanel _cardPanel;

	private JMenuItem _renameMenu;

	private JMenuItem _deleteMenu;

	private JMenuItem _closeMenu;

	private GlobalVarTreeFolder _timeSeriesFolder;

	private GlobalVarTreeFolder _scalarFolder;

	private GlobalVarTreeFolder _stringFolder;

	private GlobalVarTreeFolder _tableFolder;

	private RmaJTree _variablesTree;

	private ButtonCmdPanel _buttonCmdPanel;

	private JMenu _menu;

	private ScalarVariablePanel _scalarvp;

	private StringVariablePanel _stringvp;

	private TableVariablePanel _tablevp;

	private TimeSeriesVariablePanel _tsvp;

	/**
	 * Names currently in the tree, used by nameInUse. A rename swaps the old name for the new one,
	 * and deleteNode frees a name at once so it can be reused.
	 */
	private List<String> _variableNameList = new ArrayList<>();

	private RssSystem _network;

	/**
	 * Clones added to the tree; applyNodeChanges looks them up by index when writing back to the
	 * network.
	 */
	private List<GlobalVariable> _globalVariablesList = new ArrayList<>();

	/**
	 * Variables recorded through addToCreatedVarList; they are removed from the network only when
	 * the user discards changes on close.
	 */
	private List<GlobalVariable> _newlyCreatedGlobalVarList = new ArrayList<>();

	/**
	 * Variables removed from the tree but not yet from the network; the queue is emptied by the
	 * next applyNodeChanges.
	 */
	private List<GlobalVariable> _deletedVariables = new ArrayList<>();

	/**
	 * The network's modified flag as captured by fillForm, restored when changes are discarded.
	 */
	private boolean _networkModified;

	/**
	 * Every node passed to addGlobalVariableNode, in insertion order; saveAllNodes walks this
	 * list.
	 */
	private List<GlobalVariableTreeNode> _nodeList = new ArrayList<>();

	private String _title;

	public GlobalVariableEditor(Frame parent) {
		super(parent);
		// The components must exist before registerListeners attaches to the buttons, close item
		// and tree. The fixed size then overrides the packed size.
		initLayout();
		registerListeners();
		pack();
		setSize(1020, 740);
		setLocationRelativeTo(parent);
	}

	private void initLayout() {
		getContentPane().setLayout(new GridBagLayout());
		_title = TITLE;
		this.setTitle(_title);
		// The window's close button does not hide the dialog by itself; closing is left to the
		// window listener registered later.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		createMenuBar();
		createCardPanels();
		createVariablesTree();
		GridBagConstraints gbc = new GridBagConstraints();

		// tree panel
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(new JScrollPane(_variablesTree), gbc);

		// card panels
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// The tree has weight 1 and the cards weight 3, so the cards get three quarters of any
		// extra width. For example, 400 extra pixels give 100 to the tree and 300 to the cards.
		gbc.weightx = 3.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(new JScrollPane(_cardPanel), gbc);
	
		// cmd button panel
		_buttonCmdPanel = new ButtonCmdPanel(14);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5555;
		add(_buttonCmdPanel, gbc);

	}

	private void createMenuBar() {
		JMenuBar menubar = new JMenuBar();

		_menu = new JMenu("Global Variable");
		_menu.setMnemonic('G');
		menubar.add(_menu);

		JMenuItem newMenu = new JMenuItem(new NewGlobalVariableAction(this, null));
		_menu.add(newMenu);

		_renameMenu = new JMenuItem(new RenameGlobalVariableAction(this, null));
		// Starts disabled with no node; updateRenameDeleteMenus replaces these items with actions
		// bound to the selected node.
		_renameMenu.setEnabled(false);
		_menu.add(_renameMenu);

		_deleteMenu = new JMenuItem(new DeleteGlobalVariableAction(this, null));
		_deleteMenu.setEnabled(false);
		_menu.add(_deleteMenu);

		_menu.addSeparator();

		_closeMenu = new JMenuItem("Close", KeyEvent.VK_C);
		_menu.add(_closeMenu);

		setJMenuBar(menubar);
	}

	private void createVariablesTree() {
		RmaTreeModel treeModel = createTreeModel();
		_variablesTree = new RmaJTree(treeModel) {
			@Override
			public String getToolTipText(MouseEvent event) {
				return GlobalVariableEditor.this.getTreeToolTip(event);
			}

			@Override
			protected void processMouseEvent(MouseEvent evt) {
				// Presses are swallowed while the visible panel fails validation, so the user
				// cannot select another node and leave invalid input behind.
				if (MouseEvent.MOUSE_PRESSED == evt.getID() && GlobalVariableEditor.this.blockInvalidMouseEvent(evt)) {
					return;
				}
				super.processMouseEvent(evt);
			}
		};		
		_variablesTree.setCellRenderer(new GlobalVariableCellRenderer());
		// Setting any tool tip text registers the tree with Swing's tool tip manager, which is
		// what makes it call getToolTipText per mouse position.
		_variablesTree.setToolTipText("");
		// With the root hidden, the four type folders appear as the top level.
		_variablesTree.setRootVisible(false);
	}

	private RmaTreeModel createTreeModel() {
		// The folders are created anew on every call and the fields are reassigned, so
		// addGlobalVariableNode always inserts into the folders of the latest model.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Variables");

		_timeSeriesFolder =

				new GlobalVarTreeFolder(this, GlobalVariableType.TIME_SERIES);
		_timeSeriesFolder.setIcon(RmaImage.getImageIcon("Images/HecDssVue18.png"));
		_scalarFolder = new GlobalVarTreeFolder(this, GlobalVariableType.SCALAR);
		_scalarFolder.setIcon(RmaImage.getImageIcon("Images/123.gif"));
		_stringFolder = new GlobalVarTreeFolder(this, GlobalVariableType.STRING);
		_stringFolder.setIcon(RmaImage.getImageIcon("Images/abc.gif"));
		_tableFolder = new GlobalVarTreeFolder(this, GlobalVariableType.TABLE);
		_tableFolder.setIcon(RmaImage.getImageIcon("Images/table.gif"));

		root.add(_timeSeriesFolder);
		root.add(_scalarFolder);
		root.add(_stringFolder);
		root.add(_tableFolder);
		return new RmaTreeModel(root);
	}

	private void createCardPanels() {
		_cardPanel = new RmaJPanel(new CardLayout());
		_scalarvp = new ScalarVariablePanel(this);
		_stringvp = new StringVariablePanel(this);
		_tablevp = new TableVariablePanel(this);
		_tsvp = new TimeSeriesVariablePanel(this);
		RmaJPanel _emptyPanel = new RmaJPanel();

		// Cards are keyed by the type's string form, so displayVariablePanel can pick a card
		// straight from a variable's type.
		_cardPanel.add(_scalarvp, GlobalVariableType.SCALAR.toString());
		_cardPanel.add(_stringvp, GlobalVariableType.STRING.toString());
		_cardPanel.add(_tablevp, GlobalVariableType.TABLE.toString());
		_cardPanel.add(_tsvp, GlobalVariableType.TIME_SERIES.toString());
		_cardPanel.add(_emptyPanel, EMPTY);
		CardLayout cl = (CardLayout) _cardPanel.getLayout();
		cl.show(_cardPanel, EMPTY);
	}

	private void handleCmdPanelEvent(ActionEvent evt) {
		RmaJPanel currentPanel = getSelectedPanel();
		switch (evt.getID()) {
		// For a typed panel, saving depends on that panel's validation. With the blank card
		// showing, every node is saved with no check.
		case 2: // save, keep the editor open
			if (currentPanel instanceof BaseGlobalVarPanel) {
				applyPanel((BaseGlobalVarPanel)currentPanel, false);
			} else {
				saveAllNodes();
			}
			break;
		case 8: // save and close
			if (currentPanel instanceof BaseGlobalVarPanel) {
				// Hides the dialog only if validation passes; an invalid panel leaves it open with
				// nothing saved.
				applyPanel((BaseGlobalVarPanel)currentPanel, true);
			} else {
				saveAllNodes();
				setVisible(false);
			}
			break;
		case 4: // close, asking about unsaved changes
			closeEditor();
			break;
		default:
			break;
		}
	}

	private void applyPanel(BaseGlobalVarPanel panel, boolean doHide) {
		// Only the visible panel is validated, but when it passes, every node is saved.
		if(!panel.isValidPanel())
			return;
		saveAllNodes();
		if(doHide)
			setVisible(false);
	}

	private void saveAllNodes() {
		// Runs applyNodeChanges for each node added since the last fillForm, in insertion order.
		for (GlobalVariableTreeNode node: _nodeList) {
			applyNodeChanges(node);
		}
	}

	private void applyNodeChanges(GlobalVariableTreeNodeInterface gvti) {
		savePanelForNode(gvti);
		GlobalVariableTreeNode node = null;
		if (gvti instanceof GlobalVariableTreeNode) {
			node = (GlobalVariableTreeNode)gvti;
		}
		// deletes the variables marked for deletion from the network
		deleteMarkedVariables();
		if (node == null)
			return;
		// find index
		int index = node.getVariable().getIndex();
		// find variable
		GlobalVariable gv = findVariableByIndex(index);
		// check variable
		if (gv != null) {
			// Writes back only when a network variable has the same index. A variable with no
			// match in the network is not added here.
			for (GlobalVariable networkVariable : _network.getGlobalVariableList()) {
				if (networkVariable.getIndex() == gv.getIndex()) {
					// Passes gv.clone() rather than the editor's own object.
					_network.updateGlobalVariable(index, gv.clone());
				}
			}
		}
		// The editor's unsaved flag is cleared, while the network is marked as changed.
		this.setModified(false);
		_network.setModified(true);
	}

	private GlobalVariable findVariableByIndex(int index) {
		// Linear search returning the first clone whose index matches, or null.
		for (GlobalVariable variable : _globalVariablesList) {
			if (variable.getIndex() == index)
				return variable;
		}
		return null;
	}
	
	private void deleteMarkedVariables() {
		// Removes each entry through the iterator while walking it, so a variable is deleted from
		// the network once and the queue ends empty.
		for (Iterator<GlobalVariable> i = _deletedVariables.iterator(); i.hasNext();) {
			GlobalVariable variable = i.next();
			_network.deleteGlobalVariable(variable);
			i.remove();
		}
	}

	private void savePanelForNode(GlobalVariableTreeNodeInterface gvti) {
		if (gvti == null) {
			return;
		}
		// Folders and other nodes are ignored; only variable nodes pick a typed panel.
		if (gvti instanceof GlobalVariableTreeNode) {
			GlobalVariableTreeNode gvNode = (GlobalVariableTreeNode)gvti;
			GlobalVariableType type = ((GlobalVariableTreeNode)gvNode).getVariable().getType();
			BaseGlobalVarPanel panel = null;
			switch (type) {
			case TIME_SERIES:
				_tsvp.savePanel();
				panel = _tsvp;
				break;
			case SCALAR:
				_scalarvp.savePanel();
				panel = _scalarvp;
				break;
			case STRING:
				_stringvp.savePanel();
				panel = _stringvp;
				break;
			case TABLE:
				_tablevp.savePanel();
				panel = _tablevp;
				break;
			}
			if (panel == null)
				return;
			// The node takes the panel's name; updateNameInTree may reject it with a message if
			// the name is empty or already taken.
			updateNameInTree(gvNode, panel.getName());
			this.setModified(false);
		}
	}

	private void updateRenameDeleteMenus(TreeNode node) {
		if (node instanceof GlobalVariableTreeNode) {
			GlobalVariableTreeNode gvNode = (GlobalVariableTreeNode)node;
			_renameMenu.setEnabled(true);
			_deleteMenu.setEnabled(true);
			// Actions are bound to a node when created, so the two items are rebuilt for each
			// selection and reinserted at positions 1 and 2, just after the New item.
			_menu.remove(_renameMenu);
			_menu.remove(_deleteMenu);
			_renameMenu = new JMenuItem(new RenameGlobalVariableAction(this, gvNode));
			_deleteMenu = new JMenuItem(new DeleteGlobalVariableAction(this, gvNode));
			_menu.add(_renameMenu, 1);
			_menu.add(_deleteMenu, 2);
		} else {
			// Any other selection, such as a folder, only disables the existing items.
			_renameMenu.setEnabled(false);
			_deleteMenu.setEnabled(false);
		}
	}

	public void displayVariablePanel(TreeNode node) {
		// Filling a panel must not count as a user edit; the finally block restores normal
		// handling even on the early returns.
		setIgnoreModifiedEvents(true);
		try {
			CardLayout cl = (CardLayout)_cardPanel.getLayout();
			// display the panel
			if (node instanceof GlobalVariableTreeNode) {
				GlobalVariableType gvt = ((GlobalVariableTreeNode)node).getVariable().getType();
				// A variable with no type leaves the current card in place.
				if (gvt == null)
					return;
				GlobalVariableTreeNode gvNode = (GlobalVariableTreeNode) node;
				switch (gvt) {
				case TIME_SERIES:
					_tsvp.fillPanel(gvNode.getVariable());
					cl.show(_cardPanel, GlobalVariableType.TIME_SERIES.toString());
					break;
				case SCALAR:
					_scalarvp.fillPanel(gvNode.getVariable());
					cl.show(_cardPanel, GlobalVariableType.SCALAR.toString());
					break;
				case STRING:
					_stringvp.fillPanel(gvNode.getVariable());
					cl.show(_cardPanel, GlobalVariableType.STRING.toString());
					break;
				case TABLE:
					_tablevp.fillPanel(gvNode.getVariable());
					cl.show(_cardPanel, GlobalVariableType.TABLE.toString());
					break;
				}
				return;
			} else if (node instanceof GlobalVarTreeFolder) {
				// A folder shows the blank card; any other node leaves the current card unchanged.
				cl.show(_cardPanel, EMPTY);
			}
		} finally {
			setIgnoreModifiedEvents(false);
		}
	}

	public void addGlobalVariableNode(GlobalVariableTreeNode gvNode, boolean selected) {
		if (gvNode == null)
			return;

		GlobalVariableType type = gvNode.getVariable().getType();
		DefaultTreeModel model = (DefaultTreeModel) _variablesTree.getModel();
		MutableTreeNode parent = null;
		// The folder is chosen by type; if no folder matches, the node is neither inserted nor
		// tracked.
		switch (type) {
		case TIME_SERIES:
			parent = _timeSeriesFolder;
			break;
		case SCALAR:
			parent = _scalarFolder;
			break;
		case STRING:
			parent = _stringFolder;
			break;
		case TABLE:
			parent = _tableFolder;
			break;
		}
		if (parent != null) {
			// Appends the node as the folder's last child. Selecting it afterwards triggers
			// onTreeSelectionChanged like a user click.
			model.insertNodeInto(gvNode, parent, parent.getChildCount());
			if (selected) {
				Object[] nodeList = model.getPathToRoot(gvNode);
				TreePath p = new TreePath(nodeList);
				_variablesTree.setSelectionPath(p);
			}
			_variableNameList.add(gvNode.getVariable().getName());
			_globalVariablesList.add(gvNode.getVariable());
			_nodeList.add(gvNode);
		}
	}

	public boolean updateNameInTree(GlobalVariableTreeNode gvNode, String name) {
		// A null name is rejected silently. An empty or duplicate name shows a message and puts
		// the node's current name and description back into the panel.
		if (name == null) {
			return false;
		}
		if (name.length() <= 0) {
			JOptionPane.showMessageDialog(this, "Name cannot be empty!", "Invalid Name", JOptionPane.INFORMATION_MESSAGE);
			refreshDescriptionPanel(gvNode);
			return false;
		}
		// The duplicate check skips the node's own current name. With nodes A and B, renaming B to
		// A is rejected, while saving B as B passes.
		if (nameInUse(name) && !name.equals(gvNode.getName())) {
			JOptionPane.showMessageDialog(this, "Name already in use", "Invalid Name", JOptionPane.INFORMATION_MESSAGE);
			refreshDescriptionPanel(gvNode);
			return false;
		}
		String oldName = gvNode.getName();
		// The old name is freed before the new one is added, so the list holds one entry per node.
		_variableNameList.remove(oldName);

		gvNode.changeName(name);

		DefaultTreeModel model = (DefaultTreeModel) _variablesTree.getModel();
		model.nodeChanged(gvNode);
		_variableNameList.add(name);

		return true;
	}

	private void refreshDescriptionPanel(GlobalVariableTreeNode gvNode) {
		// Assumes the visible card is a typed panel; the values put back are then written through
		// savePanel.
		BaseGlobalVarPanel panel = (BaseGlobalVarPanel)getSelectedPanel();
		panel.setDescriptionPanel(gvNode.getName(), gvNode.getDescription());
		panel.savePanel();
	}

	private String getTreeToolTip(MouseEvent evt) {
		String tipText = null;
		TreePath path = _variablesTree.getPathForLocation(evt.getX(), evt.getY());
		// Returns null over empty space, so no tip is shown there.
		if (path == null)
			return null;
		Object o = path.getLastPathComponent();
		if (o instanceof GlobalVariableTreeNodeInterface) {
			GlobalVariableTreeNodeInterface gvNode = (GlobalVariableTreeNodeInterface)o;
			String descHtml = descriptionHtml(gvNode); // conditionally display this line
			String typeHtml = usageTypeHtml(gvNode); // conditionally display this line
			// For example, a node described as Flow that is an input gives <html>Description:
			// Flow<br>Usage Type: Input</html>.
			tipText = "<html>" + descHtml + typeHtml + "</html>";
		}
		return tipText;
	}

	private boolean blockInvalidMouseEvent(MouseEvent event) {
		// The press is consumed only when a typed panel is showing and fails validation; the blank
		// card never blocks.
		if (getSelectedPanel() instanceof BaseGlobalVarPanel && 
				!((BaseGlobalVarPanel)getSelectedPanel()).isValidPanel()) {
			event.consume();
			return true;
		}
		return false;
	}

	public RmaJPanel getSelectedPanel() {
		// A CardLayout keeps only the shown card visible, so the first visible component is the
		// current card. Returns null if none is visible.
		for (Component c : _cardPanel.getComponents()) {
			if (c.isVisible()) {
				return (RmaJPanel) c;
			}
		}
		return null;
	}

	public void deleteNode(GlobalVariableTreeNode node) {
		DefaultTreeModel model = (DefaultTreeModel) _variablesTree.getModel();
		// The variable is only queued here and leaves the network at the next save. The name is
		// freed at once.
		_deletedVariables.add(node.getVariable());
		_variableNameList.remove(node.getName());
		model.removeNodeFromParent(node);
	}

	private static String descriptionHtml(GlobalVariableTreeNodeInterface gvNode) {
		// A folder's description is returned without a label. A node with an empty description or
		// name contributes nothing.
		if (gvNode instanceof GlobalVarTreeFolder) {
			return gvNode.getDescription();
		}
		if ("".equals(gvNode.getDescription())) {
			return "";
		}
		if ("".equals(gvNode.getName())) {
			return "";
		}
		// The trailing break puts the usage type on its own line.
		return "Description: " + gvNode.getDescription() + "<br>";
	}

	private static String usageTypeHtml(GlobalVariableTreeNodeInterface gvNode) {
		// An empty usage type adds nothing; otherwise it gets a label.
		if ("".contentEquals(gvNode.getUsageType())) {
			return gvNode.getUsageType();
		}
		return "Usage Type: " + gvNode.getUsageType();
	}

	public boolean nameInUse(String name) {
		// Exact, case-sensitive match against the names currently in the tree.
		return _variableNameList.contains(name);
	}

	private void registerListeners() {
		_buttonCmdPanel.addCmdPanelListener(this::handleCmdPanelEvent);
		_closeMenu.addActionListener(this::onCloseMenu);
		_variablesTree.addTreeSelectionListener(this::onTreeSelectionChanged);
		_variablesTree.addMouseListener(new TreeMouseListener(this));
		addWindowListener(new EditorWindowListener(this));
	}

	private void onTreeSelectionChanged(TreeSelectionEvent event) {
		// A cleared selection shows the blank card.
		if (event.getNewLeadSelectionPath() == null) {
			((CardLayout)_cardPanel.getLayout()).show(_cardPanel, EMPTY);
			return;
		}
		Object o = event.getNewLeadSelectionPath().getLastPathComponent();
		if (o instanceof TreeNode) {
			TreeNode node = (TreeNode)o;
			RmaJPanel selectedPanel = getSelectedPanel();
			
			// Before switching, offers to save unsaved edits of the previously selected node.
			// Answering Yes saves the panel, renames the node and clears the panel's flag;
			// answering No leaves the edits unsaved.
			if (selectedPanel != null && selectedPanel.isModified()) {
				Object o2 = event.getOldLeadSelectionPath().getLastPathComponent();
				if (o2 instanceof GlobalVariableTreeNode) {
					GlobalVariableTreeNode tn = (GlobalVariableTreeNode) o2;
					int response;
					response = JOptionPane.showConfirmDialog(this, "Would you like to save " + tn.getName() + "?",
							"Save Variable", JOptionPane.YES_NO_OPTION);
					if (JOptionPane.YES_OPTION == response) {
						((BaseGlobalVarPanel) selectedPanel).savePanel();
						updateNameInTree(tn, selectedPanel.getName());
						selectedPanel.setModified(false);
					}
				}
			}
			// Update rename and delete menu items for the new selection
			updateRenameDeleteMenus(node);
			
			// Reset min and max for scalar panel when it is filled for the scalar node shown
			RmaJPanel newPanel = getSelectedPanel();
			// This runs before displayVariablePanel, so it checks the card still showing, paired
			// with a scalar node being selected.
			if (newPanel instanceof ScalarVariablePanel && node instanceof GlobalVariableTreeNode
					&& ((GlobalVariableTreeNode)node).getVariable().getType() == GlobalVariableType.SCALAR) {
				((ScalarVariablePanel)newPanel).clearMinMax();
				((ScalarVariablePanel)newPanel).resetMinMax();
			}
			
			// Fills and shows the card for the new selection last, after the save prompt and the
			// menu update.
			displayVariablePanel(node);
		}
	}

	/**
	 * Returns false when the user cancels or the visible panel fails validation; the dialog then
	 * stays open. Returns true once it is hidden.
	 */
	public boolean closeEditor() {
		if (isModified()) {
			int response = JOptionPane.showConfirmDialog(GlobalVariableEditor.this, 
					"Save Changes?", "Save Changes", JOptionPane.YES_NO_CANCEL_OPTION);

			if (JOptionPane.YES_OPTION == response) {
				if (getSelectedPanel() instanceof BaseGlobalVarPanel) {
					if (!((BaseGlobalVarPanel)getSelectedPanel()).isValidPanel())
						return false;
					saveAllNodes();
				} else {
					saveAllNodes();
				}

			} else if (JOptionPane.NO_OPTION == response) {
				// Discarding removes the variables recorded as new from the network. If the
				// network was unmodified when the form was filled, its flag is cleared again.
				for (GlobalVariable gv : _newlyCreatedGlobalVarList) {
					_network.deleteGlobalVariable(gv);
				}
				if (!_networkModified) {
					_network.setModified(false);
				}

			} else {
				return false;
			}
		}
		setVisible(false);
		return true;
	}

	public void fillForm(RssSystem network) {
		_network = network;
		// Captured before any edits, so a discard on close can restore it.
		_networkModified = _network.isModified();

		_globalVariablesList.clear();
		_variableNameList.clear();
		_newlyCreatedGlobalVarList.clear();
		_deletedVariables.clear();
		_nodeList.clear();

		RmaTreeModel jtreemodel = createTreeModel();
		_variablesTree.setModel(jtreemodel);

		for (GlobalVariable gv : _network.getGlobalVariableList()) {
			// The tree works on clones of the network's variables, not on the network's own
			// objects.
			gv = gv.clone();
			GlobalVariableType gvt = gv.getType();
			addGlobalVariableNode(new GlobalVariableTreeNode(this, gvt, gv), false);
		}
		((CardLayout)_cardPanel.getLayout()).show(_cardPanel, EMPTY);
		_variablesTree.expandAll(true);
		_variablesTree.setSelectionPath(null);
		_deleteMenu.setEnabled(false);
		_renameMenu.setEnabled(false);
		setModified(false);
		// For example, a network named Net1 gives the title Global Variable Editor - Net1.
		_title = TITLE + network.getName();
		setTitle(_title);
	}

	public List<String> getVariableNamesList() {
		// Returns the live list, not a copy.
		return _variableNameList;
	}

	public RssSystem getNetwork() {
		return _network;
	}

	public void addToCreatedVarList(GlobalVariable gv) {
		_newlyCreatedGlobalVarList.add(gv);
	}

	@Override
    public void setModified(boolean b) {
        // An asterisk on the title marks unsaved changes, e.g. Global Variable Editor - Net1*.
        if(b) {
        	this.setTitle(_title + "*");
        } else {
        	this.setTitle(_title);
        }
		super.setModified(b);
    }

	/**
	 * Without the network's write lock the variables can be looked at but not changed.
	 */
	public void setEditable(boolean editable) {
		_menu.setEnabled(editable);
		// Only the menu and the OK and APPLY buttons are switched; the other buttons are left as
		// they are.
		_buttonCmdPanel.setButtonEnable(ButtonCmdPanel.OK, editable);
		_buttonCmdPanel.setButtonEnable(ButtonCmdPanel.APPLY, editable);
	}

	public void resetMinMax(GlobalVariableTreeNode _gvNode) {
		// Shows the node first, so its panel is filled for it before the reset; for a non-scalar
		// node nothing is reset.
		displayVariablePanel(_gvNode);
		RmaJPanel panel = this.getSelectedPanel();
		if (panel instanceof ScalarVariablePanel) {
			((ScalarVariablePanel) panel).resetMinMax();
		} 
	}

	private void onCloseMenu(ActionEvent event) {
		// Uses the same confirmation path as the Close button.
		closeEditor();
	}
}
