/*
 * Lets the user choose a system balance operation set from a combo box, edit its description, and
 * browse its storage zones in a tree with a zone editor beside it. Tree level 1 holds the zones
 * and level 2 holds each zone's sorted rule references, while a card layout switches between the
 * zone editor and an empty card. The caller supplies the owning dialog with setParent and the root
 * object with setData; createControls runs lazily from setVisible, fillPanel loads the combo, and
 * loadOperationSet with rebuildZoneTree fills the tree and the zone panel. Changing the combo
 * selection first saves the loaded set if it was modified, and reverts the selection if that save
 * fails. Many steps detach this panel's item or tree listener while they change the combo or tree
 * from code, so those changes do not re-enter switchOperationSet or valueChanged.
 */
package hec.rss.client;

import hec.rss.model.OpRuleRef;
import hec.rss.model.ResSystemOpSet;
import hec.rss.model.ReservoirElement;
import hec.rss.model.ReservoirSysOp;
import hec.rss.model.SystemStorageZone;

import hec.client.OperationSetNameJDialog;
import hec.server.ZoneNameJDialog;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import rma.swing.DefaultJPanel;
import rma.swing.RmaGridBagConstraints;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDescriptionField;
import rma.swing.text.DssPathnamePartDocument;
import rma.util.RMAIO;
import rma.util.RMAUtil;

/**
 * Panel for editing the system balance operation sets and their storage zones.
 */
public class JResSysSysOpsPanel extends DefaultJPanel implements ItemListener,
        ActionListener, TreeSelectionListener {
    /**
     * Shared insets, each named by its top, left, bottom and right pixel values.
     */
    Insets INSETS5505 = new Insets(5, 5, 0, 5);
    Insets INSETS5500 = new Insets(5, 5, 0, 0);
    Insets INSETS5550 = new Insets(5, 5, 5, 0);
    Insets INSETS5555 = new Insets(5, 5, 5, 5);

    /**
     * Divider position in pixels for the zone tree; setVisible reapplies it each time the panel is
     * shown.
     */
    private int DEFAULT_ZONE_TREE_WIDTH = 175;
    /**
     * Fewest zones that allow plotting: with 2, a set with one zone disables the plot button and
     * two or more enable it.
     */
    private int MIN_PLOT_ZONES = 2;

    /**
     * Owning dialog; several methods cast it to ReservoirSystemJDialog, so it must be one before
     * any load or menu command.
     */
    JDialog _parent = null;
    boolean _controlsCreated = false;

    ReservoirElement _reservoir = null;
    Vector _opSetList = null;

    /**
     * Editor currently shown in the card area; once it is set, valueChanged calls deselectPanel on
     * it before handling a new tree selection.
     */
    DefaultJPanel _currentPanel = null;

    /**
     * Hidden root of the zone tree; its children are the zone nodes of the loaded operation set.
     */
    ResSystemStorageZoneRootNode _root = new ResSystemStorageZoneRootNode();

    ReservoirSysOp _resSysOp = null;// Root object

    /**
     * Operation set currently loaded; switchOperationSet puts the combo back on this set when
     * saving it fails.
     */
    public ResSystemOpSet _currentSysOpSet = null;
    /**
     * Zone of the last accepted tree selection; removeZone uses the tree selection when this is
     * null, and clears it after a delete.
     */
    SystemStorageZone _currentZone = null;

    /**
     * Zones of the loaded set in the order of their IDs; rebuildZoneTree replaces it and it is
     * passed to the zone editor.
     */
    private Vector<SystemStorageZone> _zoneVec = null;

    /**
     * Card name of the zone editor; the other card is named "EMPTY".
     */
    private static final String STORAGEZONE = "StorageZone";

    // actions

    public static final String NEW_OPERATION_SET = "NewOperationsSet";
    /**
     * Menu action commands that actionPerformed compares against the command of the menu item that
     * fired.
     */
    public static final String RENAME_OPERATION_SET = "RenameOperationSet";
    public static final String DELETE_OPERATION_SET = "DeleteOperationSet";
    public static final String DUPLICATE_OPERATION_SET = "DuplicateOperationSet";
    public static final String NEW_ZONE = "NewZone";
    public static final String REMOVE_ZONE = "RemoveZone";
    public static final String COPY_ZONE = "CopyZone";

    // TREE DATA CHANGE SELECTOR
    public final static int NODE_NAME_CHANGE = 0;
    /**
     * Change kinds for treeDataChanged: NODE_NAME_CHANGE renames rule references, and any other
     * value rebuilds the reference nodes under the selected zone.
     */
    public static final int NODE_ORDER_CHANGE = 1;

    public static final String SELECT_GUIDE_CURVE = "SelectGuideCurve";

    JResSysStorageZonePanel jStorageZonePanel;
    JPanel panel1;
    JPanel emptyPanel;

    /**
     * Holds the zone editor and the empty panel as two CardLayout cards.
     */
    JPanel cardPanel;

    JSplitPane jSplitPane;

    /**
     * Zone tree: level 1 nodes wrap SystemStorageZone objects, level 2 nodes wrap the zone's rule
     * references.
     */
    JTree jZoneTree;

    JLabel systemBalanceLabel;

    JLabel jDescriptionLabel;

    RmaJComboBox jOpsComboBox;
    RmaJDescriptionField jDescriptionTxt;

    public boolean areControlsCreated() {
        return _controlsCreated;
    }

    /**
     * Builds the panel's controls once.
     */
    public void createControls() {
        // Repeated calls return here, so widgets and listeners are never built or attached twice.
        if (areControlsCreated()) {
            return;
        }

        jStorageZonePanel = new JResSysStorageZonePanel();

        emptyPanel = new JPanel();
        panel1 = new JPanel();
        cardPanel = new JPanel();

        jSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, false);
        jZoneTree = new JTree();

        systemBalanceLabel = new JLabel("System Balance    ");
        jDescriptionLabel = new JLabel("Description");

        jOpsComboBox = new RmaJComboBox();
        jDescriptionTxt = new RmaJDescriptionField();

        this.setLayout(new GridBagLayout());

        // panel 1

        panel1.setLayout(new GridBagLayout());

        Insets INSETS0505 = new Insets(0, 5, 0, 0);
        Insets INSETS0055 = new Insets(0, 0, 5, 5);

        panel1.add(systemBalanceLabel, new RmaGridBagConstraints(0, 0, 1, 1,
                0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, INSETS0505, 0, 0));
        panel1.add(jOpsComboBox, new RmaGridBagConstraints(1, 0, 1, 1, 1.0,
                0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, INSETS0505, 0, 0));
        panel1.add(jDescriptionLabel, new RmaGridBagConstraints(2, 0, 1, 1,
                0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, INSETS0505, 0, 0));
        panel1.add(jDescriptionTxt, new RmaGridBagConstraints(3, 0, 1, 1, 1.0,
                0.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, INSETS0505, 0, -3));

        // The top row spans both columns and stretches only horizontally.
        this.add(panel1, new RmaGridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                INSETS0055, 0, 0));

        jDescriptionLabel.setLabelFor(jDescriptionTxt);
        jDescriptionTxt.setLineWrap(true);
        jDescriptionTxt.setWrapStyleWord(true);

        // Operation sets can only be picked from the list, not typed.
        jOpsComboBox.setModifiable(false);

        cardPanel.setLayout(new CardLayout());

        // Card names given here are the ones later passed to CardLayout.show.
        cardPanel.add(STORAGEZONE, jStorageZonePanel);
        cardPanel.add("EMPTY", emptyPanel);

        // Gives the zone editor a reference back to this panel.
        jStorageZonePanel.setParent(this);

        JScrollPane pane = new JScrollPane(jZoneTree);
        pane.setBorder(new TitledBorder("System Zones"));
        pane.setPreferredSize(new Dimension(100, 100));
        pane.setMinimumSize(new Dimension(100, 100));
        pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        pane
                .setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        jSplitPane.setLeftComponent(pane);
        jSplitPane.setRightComponent(cardPanel);

        // A new JTree holds a DefaultTreeModel with sample data, so this cast works and installing
        // _root replaces that data.
        DefaultTreeModel model = (DefaultTreeModel) jZoneTree.getModel();
        model.setRoot(_root);

        // Hiding the root makes the zones appear as top-level rows.
        jZoneTree.setRootVisible(false);
        // Single selection keeps valueChanged working with one lead path.
        jZoneTree.getSelectionModel().setSelectionMode(
                TreeSelectionModel.SINGLE_TREE_SELECTION);

        jSplitPane.setDividerLocation(DEFAULT_ZONE_TREE_WIDTH);

        // The split pane takes row 1 and fills the remaining space in both directions.
        this.add(jSplitPane, new RmaGridBagConstraints(0, 1, 1, 1, 2, 1,
                GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH,
                INSETS5555, 0, 0));

        // mnemonics
        systemBalanceLabel.setDisplayedMnemonic('O');
        // The mnemonic on the label moves focus to the combo box.
        systemBalanceLabel.setLabelFor(jOpsComboBox);
        jDescriptionLabel.setDisplayedMnemonic('p');
        jDescriptionLabel.setLabelFor(jDescriptionTxt);

        // This code adds the listeners.
        jOpsComboBox.addItemListener(this);
        // Listeners are attached only after the tree model is installed, so building the controls
        // fires no selection handling.
        jZoneTree.addTreeSelectionListener(this);

        // setModified(false) also marks every child component unmodified through RMAUtil.
        _controlsCreated = true;
        setModified(false);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            if (!areControlsCreated()) {
                createControls();
            }

            // The divider is reset on every show, not only the first.
            jSplitPane.setDividerLocation(DEFAULT_ZONE_TREE_WIDTH);
        }
    }

    /**
     * Implementation of the ItemListener interface.
     * 
     * @param event
     *            java.awt.event.ItemEvent
     */
    @Override
    public void itemStateChanged(ItemEvent event) {
        // A combo change fires DESELECTED for the old item and SELECTED for the new one; ignoring
        // DESELECTED makes the switch run once per change.
        if (event.getStateChange() == ItemEvent.DESELECTED) {
            return;
        }

        if (event.getSource() == jOpsComboBox) {
            switchOperationSet();
        }
    }

    /**
     * Handles the operation set and zone menu commands.
     * 
     * @param event
     *            java.awt.event.ActionEvent
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        // Only menu items are handled; any other event source is ignored.
        if (source instanceof JMenuItem) {
            JMenuItem menu = (JMenuItem) source;
            if (menu.getActionCommand().equals(NEW_OPERATION_SET)) {
                createOperationSet();
            } else if (menu.getActionCommand().equals(DELETE_OPERATION_SET)) {
                deleteOperationSet();
            } else if (menu.getActionCommand().equals(RENAME_OPERATION_SET)) {
                renameOperationSet();
            } else if (menu.getActionCommand().equals(DUPLICATE_OPERATION_SET)) {
                duplicateOperationSet();
            } else if (menu.getActionCommand().equals(NEW_ZONE)) {
                createZone();
            } else if (menu.getActionCommand().equals(REMOVE_ZONE)) {
                removeZone();
            }
        }
    }

    // tree selection listener
    @Override
    public void valueChanged(TreeSelectionEvent event) {

        // The current set is refreshed from the combo on every tree event, including the
        // cleared-selection case below.
        _currentSysOpSet = (ResSystemOpSet) jOpsComboBox.getSelectedItem();

        if (event.getNewLeadSelectionPath() == null) {
            return; // null indicates no valid selection (root)
        }

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) event
                .getNewLeadSelectionPath().getLastPathComponent();

        if (node == null) {
            return;
        }

        // After the active editor is told to deselect, the node is re-read from the tree's current
        // selection instead of the event, so whatever is selected after deselectPanel is what gets
        // handled.
        if (_currentPanel != null) {
            _currentPanel.deselectPanel();
            TreePath path = jZoneTree.getSelectionPath();
            node = (DefaultMutableTreeNode) path.getLastPathComponent();
        }

        // Only zone nodes change the card; selecting a rule reference at level 2 leaves the editor
        // as it is.
        if (node.getLevel() == 1) {// Storage Zone
            SystemStorageZone storageZone = (SystemStorageZone) node
                    .getUserObject();
            // If the zone editor rejects the zone, the current zone, card and editor stay
            // unchanged.
            if (!jStorageZonePanel.selectZone(storageZone.getName())) {
                return;
            }

            _currentZone = storageZone;
            ((CardLayout) cardPanel.getLayout()).show(cardPanel, STORAGEZONE);
            _currentPanel = jStorageZonePanel;
            // This panel's modified flag is cleared only when the zone editor reports no pending
            // changes.
            if (!jStorageZonePanel.isModified()) {
                setModified(false);
            }
        }
    }

    public ResSystemOpSet getSelectedSystemBalance() {
        return (ResSystemOpSet) jOpsComboBox.getSelectedItem();
    }

    /**
     * Runs on a SELECTED combo event. The previously loaded set is saved only when this panel is
     * modified; if the save fails, the combo is put back on _currentSysOpSet with the listener
     * detached so the revert does not re-enter here. Otherwise the new selection is loaded.
     */
    private void switchOperationSet() {
        ResSystemOpSet selectedOpSet = (ResSystemOpSet) jOpsComboBox
                .getSelectedItem();
        if (selectedOpSet == null) {
            return;
        }

        if (_resSysOp == null) {
            return;
        }

        System.out.println("Saving old opset");
        boolean ok = true;
        if (isModified()) {
            ok = saveCurrentOperationSet();
        }

        if (!ok) {
            System.out.println("Error Saving old opset");
            jOpsComboBox.removeItemListener(this);
            jOpsComboBox.setSelectedItem(_currentSysOpSet);
            jOpsComboBox.addItemListener(this);
            return;
        }

        loadOperationSet(selectedOpSet);
    }

    /**
     * The dialog is filled with every reservoir of the system, in the order of getReservoirIDs.
     * After a non-canceled dialog that returns a set, the set is appended to the combo and
     * selected.
     */
    private void createOperationSet() {
        NewSystemOpSetJDialog newOpSetDialog = new NewSystemOpSetJDialog(
                _parent, "New System Balance", true);

        if (_resSysOp == null) {
            return;
        }

        int[] reservoirIds = _resSysOp.getReservoirIDs();
        ReservoirElement[] reservoirs = new ReservoirElement[reservoirIds.length];

        for (int i = 0; i < reservoirIds.length; i++) {
            reservoirs[i] = _resSysOp.getReservoirById(reservoirIds[i]);
        }

        newOpSetDialog.setData(reservoirs, _resSysOp);

        newOpSetDialog.setVisible(true);
        if (newOpSetDialog.isCanceled()) {
            return;
        }

        ResSystemOpSet newOpSet = newOpSetDialog.getNewOperationSet();
        if (newOpSet == null) {
            return;
        }

        // Re-enables the panel, which fillPanel and deleteOperationSet disable when no sets exist.
        setEnabled(true);
        jOpsComboBox.addItem(newOpSet);
        // The item listener is still attached, so selecting the new set runs switchOperationSet,
        // which saves a modified old set and loads the new one.
        jOpsComboBox.setSelectedItem(newOpSet);
        _currentSysOpSet = newOpSet;
        ReservoirSystemJDialog d = (ReservoirSystemJDialog) _parent;

        d.setZoneMenuEnabled(true);
        setModified(true);
    }

    /**
     * Enables the owner's plot and zone-action buttons from the loaded set's zone count: 0 zones
     * disables both, 1 zone enables only zone actions, 2 or more enable both.
     */
    private void updatePlotAndZoneButtons() {
        int[] ids = _currentSysOpSet.getStorageZoneIDs();
        int numSystemZones = ids.length;

        if ((_currentSysOpSet != null) && (numSystemZones >= MIN_PLOT_ZONES)) {
            ((ReservoirSystemJDialog) _parent).setPlotButtonEnabled(true);
        } else {
            ((ReservoirSystemJDialog) _parent).setPlotButtonEnabled(false);
        }

        if (numSystemZones > 0) {
            ((ReservoirSystemJDialog) _parent).setZoneActionsEnabled(true);
        } else {
            ((ReservoirSystemJDialog) _parent).setZoneActionsEnabled(false);
        }
    }

    /**
     * Lets the user pick any set to delete, asks for confirmation, and removes it from both the
     * combo and the ReservoirSysOp. A warning is shown and nothing changes when there are no sets.
     */
    private void deleteOperationSet() {
        int[] opSetIds = _resSysOp.getSystemOpSetIDs();
        if (opSetIds == null || opSetIds.length == 0) {
            RMAIO.postWarning(this, "No Operation Sets Exist");
            return;
        }

        ResSystemOpSet[] opSets = new ResSystemOpSet[opSetIds.length];
        for (int i = 0; i < opSetIds.length; i++) {
            opSets[i] = _resSysOp.getSystemOpSet(opSetIds[i]);
        }

        JNameSelectDialog<ResSystemOpSet> selectDeleteDialog = new JNameSelectDialog<>(
                _parent, true);
        selectDeleteDialog.setData(opSets);
        selectDeleteDialog.setTitle("Delete Operation Set");
        selectDeleteDialog.setVisible(true);
        if (selectDeleteDialog.isCanceled()) {
            return;
        }

        ResSystemOpSet deleteOpSet = selectDeleteDialog.getSelectedName();
        int response = RMAIO.postYesNoWarning(this, "Do you really want to delete " + deleteOpSet.getName());
        if (response == 1) { // answered no
            return;
        }

        // The listener stays detached until the end so removing and reselecting items does not run
        // switchOperationSet, which would try to save the set being deleted.
        jOpsComboBox.removeItemListener(this);
        DefaultComboBoxModel jOpsComboBoxModel = (DefaultComboBoxModel) (jOpsComboBox
                .getModel());
        // Both indexes are read before removal to tell whether the deleted set is the one shown.
        // With sets A, B, C and B shown, deleting B gives 1 == 1, so the tree is cleared and A is
        // loaded; deleting C (2 != 1) leaves B on screen.
        int opNameIndex = jOpsComboBoxModel.getIndexOf(deleteOpSet);
        int currentIndex = jOpsComboBox.getSelectedIndex();
        jOpsComboBox.removeItem(deleteOpSet);
        _resSysOp.removeSystemOpSet(deleteOpSet);

        // After the last set is gone, the empty card is shown, the tree is cleared, the owner's
        // zone and balance actions are disabled and this panel is disabled.
        if (jOpsComboBox.getItemCount() <= 0) {
            ((CardLayout) cardPanel.getLayout()).show(cardPanel, "EMPTY");
            jStorageZonePanel.clearPanel();
            // reset tree
            _root.removeAllChildren();
            ((DefaultTreeModel) jZoneTree.getModel()).nodeStructureChanged(_root);
            ReservoirSystemJDialog d = (ReservoirSystemJDialog) _parent;

            d.setZoneMenuEnabled(false);
            ((ReservoirSystemJDialog) _parent).setBalanceActionsEnabled(false);
            setEnabled(false);
        } else if (opNameIndex == currentIndex) {
            // reset tree
            jDescriptionTxt.setText("");
            _root.removeAllChildren();
            ((DefaultTreeModel) jZoneTree.getModel()).nodeStructureChanged(_root);
            expandAllZoneTreeRows();

            // With the listener detached, the first remaining set must be loaded here directly.
            jOpsComboBox.setSelectedIndex(0);
            ResSystemOpSet opSel = (ResSystemOpSet) jOpsComboBox
                    .getSelectedItem();
            loadOperationSet(opSel);
        }

        jOpsComboBox.addItemListener(this);
        // Deleting a set always marks the panel modified, whichever branch ran.
        setModified(true);
    }

    /**
     * Renames and re-describes the selected set through a dialog. The set is removed and added
     * back so the combo shows the new name; the set ends up at the end of the list, and the
     * listener is detached so reselecting it does not trigger a save and reload.
     */
    private void renameOperationSet() {
        OperationSetNameJDialog RenameSetDialog = new OperationSetNameJDialog(
                _parent, "Rename Operation Set", true);

        ResSystemOpSet opSel = (ResSystemOpSet) jOpsComboBox.getSelectedItem();
        if (opSel == null) {
            RMAIO.postError(this, "Must select a valid operation set!");
            return;
        }

        RenameSetDialog.removeFileComponents();
        RenameSetDialog.setName(opSel.getName());
        RenameSetDialog.setDescription(opSel.getDescription());
        RenameSetDialog.setVisible(true);
        if (RenameSetDialog.getCanceled()) { // canceled
            return;
        }

        jOpsComboBox.removeItemListener(this);
        jOpsComboBox.removeItem(opSel);

        opSel.setName(RenameSetDialog.getName());
        opSel.setDescription(RenameSetDialog.getDescription());
        jOpsComboBox.addItem(opSel);
        jOpsComboBox.setSelectedItem(opSel);
        jOpsComboBox.addItemListener(this);
        jDescriptionTxt.setText(RenameSetDialog.getDescription());
        setModified(true);
    }

    private void duplicateOperationSet() {
    }

    /**
     * Asks for a zone name, adds the zone to the loaded set, inserts and selects its tree node,
     * and updates the owner's zone buttons. It requires a loaded operation set.
     */
    private void createZone() {
        if (_currentSysOpSet == null) {
            RMAIO.postError(this, "Create an Operation Set first");
            return;
        }

        ZoneNameJDialog zoneDialog = new ZoneNameJDialog(_parent, "New Zone",
                true);
        zoneDialog.setNameFieldDocument(new DssPathnamePartDocument());
        zoneDialog.setVisible(true);
        if (zoneDialog.isCanceled()) {
            return;
        }

        ((CardLayout) cardPanel.getLayout()).show(cardPanel, STORAGEZONE);// reset

        String name = zoneDialog.getName();
        String description = zoneDialog.getDescription();
        // A blank name ends the command without reopening the dialog.
        if (name.equals("")) {
            RMAIO.postError(this, "Cannot have blank name");
            return;
        }

        // A duplicate name reopens the dialog recursively, which repeats until the user gives a
        // new name, a blank name or cancels.
        if (_currentSysOpSet.doesStorageZoneNameExist(name)) {
            RMAIO.postError(this, "Storage Zone " + name
                    + " already exits! Please use another name.");
            createZone();
            return;
        }

        SystemStorageZone newStorageZone = _currentSysOpSet
                .addNewSystemStorageZone(name, description);
        if (newStorageZone == null) {
            RMAIO.postError(this,
                    "Unable to create a new System Operation Set!");
            return;
        }
        // The zone editor receives and selects the zone here, so the tree selection below is made
        // with the listener detached to avoid a second deselect/select pass through valueChanged.
        jStorageZonePanel.addData(newStorageZone);
        jStorageZonePanel.selectZone(newStorageZone.getName());
        jZoneTree.removeTreeSelectionListener(this);

        // The node returned by add is the same object after sorting, so the path built from it
        // still reaches the new zone wherever it sorts to.
        DefaultMutableTreeNode newNode = _root.add(newStorageZone);
        _root.sortChildrenTreeNodes();
        ((DefaultTreeModel) jZoneTree.getModel()).nodeStructureChanged(_root);
        expandAllZoneTreeRows();

        // select the new zone
        TreePath pathToNode = new TreePath(_root);
        TreePath pathToNewNode = pathToNode.pathByAddingChild(newNode);
        jZoneTree.setSelectionPath(pathToNewNode);
        jZoneTree.addTreeSelectionListener(this);
        updatePlotAndZoneButtons();

        setModified(true);
    }

    /**
     * Deletes the current zone, or the zone selected in the tree when there is none. A level-2
     * rule reference selection is refused with a warning.
     */
    private void removeZone() {
        if (_currentZone == null) {
            TreePath selectedPath = jZoneTree.getSelectionPath();
            if (selectedPath == null) {
                RMAIO.postWarning(this, "Need to select a Zone First");
                return;
            }

            DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedPath
                    .getLastPathComponent();
            if (node == null) {
                return;
            }

            if (node.getLevel() > 1) {
                RMAIO.postWarning(this, "Need to select a Zone First");
                return;
            }

            _currentZone = (SystemStorageZone) node.getUserObject();

        }

        int answer = JOptionPane.showConfirmDialog(this,
                "Delete System Storage Zone \"" + _currentZone.getName() + "\"",
                "RSS - Delete System Storage Zone", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.WARNING_MESSAGE);
        if (answer != JOptionPane.OK_OPTION) {
            return;
        }

        // Deletion is by the zone's index; the whole set is then reloaded, rebuilding both the
        // tree and the zone editor.
        _currentSysOpSet.deleteSystemStorageZone(_currentZone.getIndex());
        _currentZone = null;
        loadOperationSet(_currentSysOpSet);
        // When the last zone is gone, the tree is cleared again with the listener detached and the
        // empty card is shown.
        if (_currentSysOpSet.getStorageZoneIDs().length == 0) {
            jZoneTree.removeTreeSelectionListener(this);
            _root.removeAllChildren();
            ((DefaultTreeModel) jZoneTree.getModel()).nodeStructureChanged(_root);
            jZoneTree.addTreeSelectionListener(this);
            ((CardLayout) cardPanel.getLayout()).show(cardPanel, "EMPTY");
        }
        updatePlotAndZoneButtons();
        setModified(true);
    }

    public void refresh() {

    }

    /**
     * Reloads the combo from the ReservoirSysOp and shows its first set, or disables the panel
     * when there are none. It does nothing before createControls and leaves an empty panel when no
     * ReservoirSysOp is set.
     */
    public void fillPanel() {
        if (!_controlsCreated) {
            return;
        }

        jOpsComboBox.removeAllItems();
        clearPanel();

        if (_resSysOp == null) {
            return;// we don't have a sys balance yet
        }

        int[] opSetIds = _resSysOp.getSystemOpSetIDs();
        // With the listener detached, filling the combo and selecting index 0 trigger no switch,
        // so the first set is loaded explicitly below.
        jOpsComboBox.removeItemListener(this);
        for (int element : opSetIds) {
            jOpsComboBox.addItem(_resSysOp.getSystemOpSet(element));
        }

        if (opSetIds.length > 0) {
            setEnabled(true);
            jOpsComboBox.setSelectedIndex(0);
            ResSystemOpSet opSel = (ResSystemOpSet) jOpsComboBox
                    .getSelectedItem();
            loadOperationSet(opSel);
            ReservoirSystemJDialog d = (ReservoirSystemJDialog) _parent;
            d.setZoneMenuEnabled(true);
        } else {
            ((CardLayout) cardPanel.getLayout()).show(cardPanel, "EMPTY");
            setEnabled(false);
        }
        jOpsComboBox.addItemListener(this);

        // A freshly filled panel starts unmodified.
        setModified(false);
    }

    /**
     * Makes opSet the current set, points the root at the system, shows the description, rebuilds
     * the tree and refills the zone editor, then selects the first zone in the editor.
     * rebuildZoneTree re-attaches the tree listener once it has selected the first zone.
     */
    private void loadOperationSet(ResSystemOpSet opSet) {
        if (!_controlsCreated) {
            return;
        }

        if (opSet == null) {
            return;
        }

        _currentSysOpSet = opSet;
        _root.setSystem(_resSysOp.getSystem());
        jDescriptionTxt.setText(opSet.getDescription());
        jZoneTree.removeTreeSelectionListener(this);

        rebuildZoneTree();
        jStorageZonePanel.setData(_zoneVec, opSet, _resSysOp);
        jStorageZonePanel.fillPanel();
        // Selects in the editor the same first zone that rebuildZoneTree selected in the tree.
        if (_root.getChildCount() > 0) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) _root
                    .getChildAt(0);
            if (node != null) {
                SystemStorageZone szone = (SystemStorageZone) node
                        .getUserObject();
                jStorageZonePanel.selectZone(szone.getName());
            }
        }
        ((ReservoirSystemJDialog) _parent).setBalanceActionsEnabled(true);
        jOpsComboBox.setEnabled(true);
        // Loading counts as a clean state, so any edits are discarded from the modified flag.
        setModified(false);

    }

    /**
     * Rebuilds the tree from the current set: one node per zone in ID order, each with its
     * alphabetized rule references as children. For two zones where the first has three
     * references, the root gets two children and the first of them gets three.
     */
    private void rebuildZoneTree() {
        int[] storageZoneIds = _currentSysOpSet.getStorageZoneIDs();

        _root.removeAllChildren();
        // to refresh tree if no data is found
        ((DefaultTreeModel) jZoneTree.getModel()).nodeStructureChanged(_root);
        // A new vector is built each time, so the zone editor receives a fresh list in ID order.
        _zoneVec = new Vector<>();

        if (storageZoneIds != null && storageZoneIds.length > 0) {
            jStorageZonePanel.clearPanel();// clear zone data
            ((CardLayout) cardPanel.getLayout()).show(cardPanel, STORAGEZONE);
            for (int i = 0; i < storageZoneIds.length; i++) {
                TreePath treePath = new TreePath(_root);
                SystemStorageZone szone = _currentSysOpSet
                        .getStorageZone(storageZoneIds[i]);
                _zoneVec.addElement(szone);
                DefaultMutableTreeNode node = _root.add(szone);
                treePath = treePath.pathByAddingChild(node);
                DefaultMutableTreeNode onode = null;

                // alphabetized reference list
                Vector ruleRefVec = szone.getSortedZoneRuleRefs(true);
                Enumeration iter = ruleRefVec.elements();
                while (iter.hasMoreElements()) {
                    onode = new DefaultMutableTreeNode(iter.nextElement());
                    node.add(onode);
                }
                // The selection moves through each zone while building; after the loop it is
                // replaced by the first zone.
                jZoneTree.setSelectionPath(treePath);
            }

            ((DefaultTreeModel) jZoneTree.getModel()).nodeStructureChanged(_root);
            // Rows are expanded after the structure change so each zone's reference rows are
            // visible.
            expandAllZoneTreeRows();
            // Selects the path root to first zone so the tree matches the editor's first-zone
            // selection.
            TreeNode root = _root.getChildAt(0);
            if (root != null) {
                Object[] nodes = new Object[2];
                nodes[0] = _root;
                nodes[1] = root;

                TreePath treePath = new TreePath(nodes);
                jZoneTree.setSelectionPath(treePath);
            }
            jZoneTree.addTreeSelectionListener(this);
        } else {
            ((CardLayout) cardPanel.getLayout()).show(cardPanel, "EMPTY");
        }
        updatePlotAndZoneButtons();
    }

    /**
     * Reports true when there is nothing to save. The description is written into the set before
     * the zone editor is asked to save.
     */
    private boolean saveCurrentOperationSet() {
        if (!areControlsCreated()) {
            return true;
        }

        if (_currentSysOpSet == null) {
            return true;
        }

        _currentSysOpSet.setDescription(jDescriptionTxt.getText());

        // The zone panel is saved only while it is visible. This method reports whether that save succeeded.
        if (jStorageZonePanel.isVisible()) {
            return jStorageZonePanel.savePanel();
        }

        return true;
    }

    /**
     * Like saveCurrentOperationSet, but after a successful save it also re-sorts the zone nodes
     * under the root. A failed zone-editor save returns false before any resort.
     */
    @Override
    public boolean savePanel() {
        if (!areControlsCreated()) {
            return true;
        }

        if (_currentSysOpSet == null) {
            return true;
        }

        _currentSysOpSet.setDescription(jDescriptionTxt.getText());

        boolean ok = true;
        if (jStorageZonePanel.isVisible()) {
            ok &= jStorageZonePanel.savePanel();
        }
        if (!ok) {
            return false;
        }

        if (!(_resSysOp == null)) {
        }
        resortTreeNodes();
        return true;
    }

    /**
     * The selection path is captured first and reapplied after the structure-changed event, so the
     * same node stays selected after sorting.
     */
    public void resortTreeNodes() {
        TreePath path = jZoneTree.getSelectionPath();
        _root.sortChildrenTreeNodes();
        ((DefaultTreeModel) jZoneTree.getModel()).nodeStructureChanged(_root);
        jZoneTree.setSelectionPath(path);
    }

    /**
     * Empties the description, tree and zone editor; the empty card is shown and the zone menu
     * disabled only when the combo has no sets.
     */
    public void clearPanel() {
        jDescriptionTxt.setText("");
        _root.removeAllChildren();
        jStorageZonePanel.clearPanel();
        ((DefaultTreeModel) jZoneTree.getModel()).nodeStructureChanged(_root);
        if (jOpsComboBox.getItemCount() <= 0) {
            ((CardLayout) cardPanel.getLayout()).show(cardPanel, "EMPTY");
            ((ReservoirSystemJDialog) _parent).setZoneMenuEnabled(false);
        }
    }

    public void clearBalanceComboBox() {
        jOpsComboBox.removeAllItems();
    }

    public void setParent(JDialog parent) {
        _parent = parent;
    }

    /**
     * Only stores the root object; fillPanel must run afterwards to show it.
     */
    public void setData(ReservoirSysOp resSysOp) {
        _resSysOp = resSysOp;
    }

    public ReservoirElement getData() {
        return _reservoir;
    }

    /**
     * Keeps the tree in step with edits made elsewhere. A name change walks every node
     * breadth-first and renames each OpRuleRef whose text equals the old name, then refreshes the
     * selected node. Other changes rebuild the reference nodes only when a level-2 reference is
     * selected.
     */
    public void treeDataChanged(int changeType, String oldOperationName,
            String newOperationName) {
        jZoneTree.removeTreeSelectionListener(this);
        TreePath selPath = jZoneTree.getSelectionPath();
        DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) selPath
                .getLastPathComponent();
        if (currentNode == null) {
            return;
        }

        if (changeType == NODE_NAME_CHANGE) { // change references too
            DefaultMutableTreeNode node;
            Object nodeObject;
            Enumeration theEnum = _root.breadthFirstEnumeration();
            String oldName = oldOperationName;
            while (theEnum.hasMoreElements()) {
                node = (DefaultMutableTreeNode) theEnum.nextElement();
                nodeObject = node.getUserObject();
                if (nodeObject instanceof OpRuleRef) {
                    String nodeName = nodeObject.toString();
                    if (nodeName.equals(oldName)) {
                        OpRuleRef ref = (OpRuleRef) nodeObject;
                        ref.setName(newOperationName);
                    }
                }
            }
            ((DefaultTreeModel) jZoneTree.getModel()).nodeChanged(currentNode);
            expandAllZoneTreeRows();
        } else { // rebuild the rule reference nodes under the current zone
            // The parent of a selected reference is its zone, whose sorted references replace its
            // children; the zone node is then selected instead of the reference.
            if (currentNode.getLevel() == 2) {// we are a reference
                DefaultMutableTreeNode pnode = (DefaultMutableTreeNode) currentNode
                        .getParent();
                SystemStorageZone szone = (SystemStorageZone) pnode
                        .getUserObject();
                pnode.removeAllChildren();
                DefaultMutableTreeNode onode = null;
                Vector ruleRefVec = szone.getSortedZoneRuleRefs(true);
                Enumeration iter = ruleRefVec.elements();
                while (iter.hasMoreElements()) {
                    onode = new DefaultMutableTreeNode(iter.nextElement());
                    pnode.add(onode);
                }

                ((DefaultTreeModel) jZoneTree.getModel()).nodeStructureChanged(pnode);
                // select the zone tree node
                TreePath pathToNode = new TreePath(_root);
                TreePath pathToNewNode = pathToNode.pathByAddingChild(pnode);
                jZoneTree.setSelectionPath(pathToNewNode);
                expandAllZoneTreeRows();
            }
        }
        jZoneTree.addTreeSelectionListener(this);
    }

    /**
     * Enables or disables this panel and its balance controls; disabling
     * clears the description.
     */
    @Override
    public void setEnabled(boolean b) {
        // Besides this panel, the combo box and description field follow the enabled state.
        super.setEnabled(b);
        jOpsComboBox.setEnabled(b);
        jDescriptionTxt.setEnabled(b);
        if (!b) {
            jDescriptionTxt.setText("");
        }
    }

    @Override
    public boolean isModified() {
        return _modified;
    }

    /**
     * Clearing the flag also clears the modified flags of all child components.
     */
    @Override
    public void setModified(boolean flag) {
        super.setModified(flag);
        _modified = flag;
        if (!flag) {
            RMAUtil.setChildrenUnmodified(this);
        }
    }

    /**
     * The row count is re-read each pass because expanding a row adds its children as rows after
     * it. With two collapsed zones at rows 0 and 1, expanding row 0 with three references makes
     * the count 5 and the second zone moves to row 4, where it is expanded too.
     */
    private void expandAllZoneTreeRows() {
        for (int i = 0; i < jZoneTree.getRowCount(); i++) {
            jZoneTree.expandRow(i);
        }
    }

}
