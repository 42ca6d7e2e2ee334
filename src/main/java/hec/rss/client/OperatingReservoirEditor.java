/*
 * Shows a modal dialog that lists the reservoirs whose operation sets contain a given system
 * hydropower rule, and lets the user schedule that rule's removal. fill scans the reservoirs and
 * adds one table row per matching reservoir, holding the names of its matching sets. Two popup
 * menu actions, routed through actionPerformed, record pending removals in _reservoirToOpset and
 * drop or trim the affected rows without touching the model. applyPendingRemovals, reached through
 * the static applyRemovals, later strips the rule from every storage zone of each recorded set and
 * marks the reservoirs and the parent frame modified.
 */
package hec.rss.client;

import hec.rss.model.OpSet;
import hec.rss.model.ReservoirElement;
import hec.rss.model.StorageZone;
import hec.rss.model.SystemHydropowerOpRule;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;

/**
 * Listens to its own popup menu items, and actionPerformed is the single dispatcher for both of
 * them.
 */
public class OperatingReservoirEditor extends RmaJDialog implements ActionListener {

    private RmaJTable _resTable;
    private ButtonCmdPanel _cmdPanel;
    /**
     * Holds the rule being managed. fill sets it, and it is used both to match rules by text and
     * to remove them from zones, so fill must run before any removal.
     */
    private SystemHydropowerOpRule _hydroRule;
    
    private List<ReservoirElement> _removeRuleFromReservoirs = new ArrayList<ReservoirElement>(); // unused; _reservoirToOpset is used instead

    /**
     * Maps an operation set name to the selected reservoirs that use it.
     * removeRuleFromSpecificOpSets builds it and hands it to the removal dialog.
     */
    private Map<String, List<ReservoirElement> >  _opsetToResTable = new HashMap<String, List<ReservoirElement>>();
    /**
     * Holds the pending work: each reservoir maps to the names of the operation sets the rule
     * should leave. Both removal actions add to it without duplicates, and applyPendingRemovals
     * reads it.
     */
    private Map<ReservoirElement, List<String>> _reservoirToOpset = new HashMap<ReservoirElement, List<String>>();
    
    public OperatingReservoirEditor(JDialog dialog) {
        // Creates a modal dialog owned by the given dialog. The layout is built and packed before
        // setLocationRelativeTo, because positioning uses the dialog's current size.
        super(dialog, true);
        
        buildLayout();
        setLocationRelativeTo(dialog);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    }

    private void buildLayout() {
  
        getContentPane().setLayout(new GridBagLayout());
        setTitle("Hydropower - System Rule: Operating Reseroirs");
        // Column 0 holds the ReservoirElement itself and column 1 holds the list of matching set
        // names; the removal methods read those objects back from the cells.
        _resTable = new RmaJTable(this, new String[] {"Reservoir", "Operation Set(s)"});
        // Cells are not editable, and only whole rows are selectable, with several rows allowed;
        // the removal actions rely on this through getSelectedRows.
        _resTable.setAllColumnsEnabled(false);
        _resTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        _resTable.setColumnSelectionAllowed(false);
        _resTable.setCellSelectionEnabled(false);
        _resTable.setRowSelectionAllowed(true);
        _resTable.setPopupMenu(createTablePopupMenu());
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        // The table's scroll pane takes all spare width and height, and the command panel in the
        // next row gets none.
        gbc.fill = GridBagConstraints.BOTH;

        getContentPane().add(_resTable.getScrollPane(), gbc);

 

        _cmdPanel = new ButtonCmdPanel(12);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0.0D;
        gbc.weighty = 0.0D;
        gbc.anchor = GridBagConstraints.SOUTHEAST;
        gbc.insets = RmaInsets.insets(5, 5, 5, 5);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(_cmdPanel, gbc);
        _cmdPanel.addCmdPanelListener(new CmdPanelHandler(this));
        pack();
    }
    
    public void fill(Vector opList, SystemHydropowerOpRule hydroRule) {
        _hydroRule = hydroRule;
        List<String> removeOpList = new ArrayList<String>();

        // Clears existing rows so that a second fill replaces the table rather than appending to
        // it.
        _resTable.deleteCells();
        
        // loop through the reservoir list to find the operation sets that use the rule
        for (int i = 0; i < opList.size(); i++) {
            List<String> powerNodeOps = new ArrayList<String>();
            Vector row = new Vector();
            Object listElement = opList.get(i);
            
            // Entries that are not ReservoirElements are skipped.
            if (listElement instanceof ReservoirElement) {
                ReservoirElement nextNode = (ReservoirElement) listElement;
                Vector thisOpSets = nextNode.getReservoirOp().getOperationSets();
        
                for (int j = 0; j < thisOpSets.size(); j++) {
                    Object ans = thisOpSets.get(j);
                    if (ans instanceof OpSet) {
                        OpSet opSet = (OpSet) ans;
                        List originRules = new Vector();
                        // Gathers the set's rules by its _index, then matches each rule to the
                        // hydropower rule by comparing toString values while ignoring case; each
                        // match adds the set's display name.
                        nextNode.getRules(opSet._index, originRules);
                        for (int k = 0; k < originRules.size(); k++) {
                            String ruleString = originRules.get(k).toString();
                            if (ruleString.equalsIgnoreCase(_hydroRule.toString())) {
                                powerNodeOps.add(opSet.getDisplayName());
                            }
                        }
                    }
                }
                // Only reservoirs with at least one matching set get a row.
                if (!powerNodeOps.isEmpty()) {
                    row.add(nextNode);
                    row.add(powerNodeOps);
                    _resTable.appendRow(row);
                }
            }
        }
        _resTable.setColumnWidth(0, 25);
    }

        /**
         * For each pending reservoir and each recorded set name, looks the set up by name. When
         * the set is found, removes _hydroRule from every storage zone in it and marks each zone
         * and the reservoir modified. Names with no matching set are skipped.
         */
        private void applyPendingRemovals() {
            
            for (ReservoirElement node : _reservoirToOpset.keySet()) {
                ReservoirElement nextNode = node;
                List<String> opExceptions = _reservoirToOpset.get(node);
                for (int i = 0; i < opExceptions.size(); i++) {
                    OpSet opSet = nextNode.getReservoirOp().getOperationSet(opExceptions.get(i));
                    if (opSet != null) {
                        Vector zones = opSet.getZoneVector();
                        StorageZone stzone = new StorageZone();
        
                        for (int j = 0; j < zones.size(); j++) {
                            
                            stzone = (StorageZone) zones.get(j);
                            stzone.removeRule(_hydroRule);
                            stzone.setModified(true);
                            nextNode.setModified(true);
                            
                        }
        
                        // If the owning ReservoirJFrame shows this same reservoir and set,
                        // compared by name while ignoring case, its operations panel is refreshed
                        // so the removed rule no longer appears.
                        if (getParent() instanceof ReservoirJFrame) {
                            if (nextNode.getName().equalsIgnoreCase(((ReservoirJFrame) getParent())._currentReservoir) && opSet.getName().equalsIgnoreCase(((OpSet) ((ReservoirJFrame) getParent()).getOperationsPanel()._currentOpSet)._name)) {
                                ((ReservoirJFrame) getParent()).getOperationsPanel().refreshOperationSet(opSet);
                            }
                        }
                    }
                }
            }
            // The frame is marked modified once after the loop, even when no set was found.
            if (getParent() instanceof ReservoirJFrame) {
                ((ReservoirJFrame) getParent()).setModified(true);
            }
        }
    
    /**
     * The action command strings set here are the ones actionPerformed compares against, so
     * changing one requires changing both.
     */
    protected JPopupMenu createTablePopupMenu() {
        JPopupMenu popMenu = new JPopupMenu();
        JMenuItem menuItem;
        menuItem = new JMenuItem("Remove Rule from ALL Operation Sets");
        menuItem.setActionCommand("removeRuleFromAll");
        menuItem.addActionListener(this);
        popMenu.add(menuItem);
        menuItem = new JMenuItem("Remove Rule from Specific Operation Sets");
        menuItem.setActionCommand("removeRuleFromSpecific");
        menuItem.addActionListener(this);
        popMenu.add(menuItem);
        return popMenu;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // Only menu item events are handled; any other source is ignored.
        if (source instanceof JMenuItem) {
            String actionCommand = ((JMenuItem) source).getActionCommand();
            if ("removeRuleFromAll".equals(actionCommand)) removeRuleFromAllOpSets();
            else if ("removeRuleFromSpecific".equals(actionCommand)) removeRuleFromSpecificOpSets();
        }
    }

    /**
     * Records every listed set of each selected row as pending, then deletes those rows. The model
     * changes only later, when applyPendingRemovals runs.
     */
    private void removeRuleFromAllOpSets() {
        int r;
        Object cellVal;
        
        // JTable returns selected indices in increasing order, and the deletion loop below depends
        // on that order.
        int[] selectedRows = _resTable.getSelectedRows();
        
        List<ReservoirElement> reservoirNames = new ArrayList<ReservoirElement>();
        
        for (int i = 0; i < selectedRows.length; i++) {
            r = selectedRows[i];
            cellVal = _resTable.getCell(r, 0);
            if (cellVal instanceof ReservoirElement) {
                ReservoirElement element = (ReservoirElement) cellVal;
                if (element!= null) {
                    reservoirNames.add(element);
                }
            }
        }
        
        //just check that at least one reservoir was accessed and collected to reservoirNames
        if (!reservoirNames.isEmpty()) {
            // Nothing is recorded or deleted unless the user confirms with OK.
            int answer = JOptionPane.showConfirmDialog(this, "Continue to remove the rule from ALL " +
                    "operating sets in the following Reservoir(s): \n" + reservoirNames.toString() + "?",
                    "Remove Rule", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            
            if (answer == JOptionPane.OK_OPTION) {
                for (int i = 0; i < selectedRows.length; i++) {
                    r = selectedRows[i];
                    List<String> opSetExceptions;
                    // Existing pending names for the reservoir are extended rather than replaced.
                    if (!_reservoirToOpset.containsKey(reservoirNames.get(i))) {
                        opSetExceptions = new ArrayList<String>();
                    } else {
                        opSetExceptions = _reservoirToOpset.get(reservoirNames.get(i));
                    }
                    cellVal = _resTable.getCell(r, 1);
                    if (cellVal instanceof List) {
                        List<String> opSetList = (List<String>) cellVal;
                        for (int k = 0; k < opSetList.size(); k++) {
                            if (!opSetExceptions.contains(opSetList.get(k))) {
                                opSetExceptions.add(opSetList.get(k));
                            }
                        }
                        // store the operation sets to remove the rule from for this reservoir
                        _reservoirToOpset.put(reservoirNames.get(i), opSetExceptions);
                    }
                }
                // Each deletion shifts later rows up by one, so the i-th selected index is reduced
                // by the i deletions before it. Example: selection {2, 5, 6} deletes row 2, then
                // 5-1=4, then 6-2=4, which removes the original rows 2, 5 and 6.
                int rowAdj = 0;
                for (int i = 0; i < selectedRows.length; i++) {
                    r = selectedRows[i];
                    if (i > 0) {
                        rowAdj++;
                        r = r - rowAdj;
                        if (r < 1) r = 0;
                    }
                     _resTable.deleteRow(r);
                }
            }
        }
    }

    /**
     * Groups the selected rows by operation set name and lets OperationSetRemoveRuleDialog pick
     * which sets to drop for which reservoirs. It then records those picks as pending and updates
     * the table to match.
     */
    private void removeRuleFromSpecificOpSets() {
        Object cellVal;
        int r;
        List<String> powerNodeOps;
        
        int[] selectedRows = _resTable.getSelectedRows();
        List<ReservoirElement> reservoirNames = new ArrayList<ReservoirElement>();
        List<Vector> omOpsets = new ArrayList<Vector>();
        for (int i = 0; i < selectedRows.length; i++) {
            r = selectedRows[i];
            cellVal = _resTable.getCell(r, 0);
            if (cellVal instanceof ReservoirElement) {
                ReservoirElement element = (ReservoirElement) cellVal;
                if (element!= null) {
                    reservoirNames.add(element);
                }
                cellVal = _resTable.getCell(r, 1);
                if (cellVal instanceof List) {
                    powerNodeOps = (List<String>) cellVal;
                    for (int j = 0; j < powerNodeOps.size(); j ++) {
                        String opSetName = powerNodeOps.get(j);
                        // A list is created the first time a set name is seen, and each reservoir
                        // is added to a set's list only once.
                        if (!_opsetToResTable.containsKey(opSetName)) {
                            List<ReservoirElement> rez = new ArrayList<ReservoirElement>();
                            _opsetToResTable.put(opSetName, rez);
                        }
                        List<ReservoirElement> reservoirs = _opsetToResTable.get(opSetName);
                        if (!reservoirs.contains(element)) {
                            reservoirs.add(element);
                            _opsetToResTable.put(opSetName, reservoirs);
                        }
                            
                    }
                }
            }
        }
        if (!reservoirNames.isEmpty()) {
            OperationSetRemoveRuleDialog removeDialog = new OperationSetRemoveRuleDialog(this);
            removeDialog.fill(_opsetToResTable);
            removeDialog.setVisible(true);
            // The user's choices are read as soon as setVisible returns.
            Map<ReservoirElement, List<String>> removeOpsetList = removeDialog.getRemoveOpsetList();
            // Chosen sets are merged into any earlier pending list for the same reservoir.
            for (Map.Entry<ReservoirElement, List<String>> entry : removeOpsetList.entrySet()) {
                List<String> pending = _reservoirToOpset.get(entry.getKey());
                if (pending == null) {
                    _reservoirToOpset.put(entry.getKey(), new ArrayList<String>(entry.getValue()));
                } else {
                    for (String name : entry.getValue()) {
                        if (!pending.contains(name)) pending.add(name);
                    }
                }
            }
            
            // update the table cells for the removed operation sets
            int size = _resTable.getRowCount();
            // Each affected row loses the chosen names from its list. A row left empty is deleted,
            // and i and size step back so the row that moved into index i is examined next.
            // Example: a row listing [A, B] keeps [B] when [A] is chosen, and is removed when [A,
            // B] is chosen.
            for (int i = 0; i < size; i++) {
                Object rowReservoir = _resTable.getCell(i, 0);
                if (rowReservoir instanceof ReservoirElement){
                    ReservoirElement resElement = (ReservoirElement) rowReservoir;
                    if (removeOpsetList.containsKey(resElement)) {
                        List<String>  opsetRemoved = removeOpsetList.get(resElement);
                        Object rowCell = _resTable.getCell(i, 1);
                        if (rowCell instanceof List){
                            List<String> opsetOrig = (List<String>) rowCell;
                            for (int n = 0; n < opsetRemoved.size(); n++){
                                String rm = opsetRemoved.get(n);
                                if (opsetOrig.contains(rm))
                                    opsetOrig.remove(rm);
                            }
                            List<String> confirmOpsetRemove = opsetOrig;
                            if (confirmOpsetRemove.isEmpty() == true) {
                                _resTable.deleteRow(i);
                                i--;
                                size--;
                            }
                            else 
                                _resTable.setCell(confirmOpsetRemove, i, 1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Static package-level entry point that lets other classes in this package run the private
     * applyPendingRemovals on a given dialog.
     */
    static void applyRemovals(OperatingReservoirEditor dlg) {
        dlg.applyPendingRemovals();
    }

}
