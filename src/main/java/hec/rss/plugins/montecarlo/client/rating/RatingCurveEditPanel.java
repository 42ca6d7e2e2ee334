/*
 * Swing panel for editing a junction's flow-versus-stage rating curves as a table, where each
 * stage curve carries Normal (Mean, Std Dev) or Triangular (Left, Peak, Right) distribution
 * columns. A fillForm overload loads a copy of the curves into _pve and the curve labels into
 * _groupLabels. fillTable then builds an MCRatingTable model and grouped headers, and the
 * distribution editors adjust the cells and rebuild _pve from the table through setPVE. Changing
 * the combo box strips the old type's columns (recorded in _tableDistType) before refilling. The
 * Edit Column Values dialog adds, renames or deletes whole curve groups, keeping _pve, its curve
 * labels, _groupLabels and columnGroups in step. buildRCVariable writes the table back into _pve
 * and packages it as an MCInputRatingCurveVariable.
 */
package hec.rss.plugins.montecarlo.client.rating;

import hec.data.ParamDouble;
import hec.io.PairedDataContainer;
import hec.model.PairedValuesExt;
import hec.model.PairedValuesExtTableModel;
import hec.model.PairedValuesTableModel;
import hec.rss.client.TwoVariableDialog;
import hec.rss.model.Junction;
import hec.rss.plugins.montecarlo.client.MCVectorDistributionWizardPanel;
import hec.rss.plugins.montecarlo.model.MCInputRatingCurveVariable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import rma.swing.IParameterScale;
import rma.swing.RmaJButton;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJDialog;
import rma.swing.RmaJLabel;
import rma.swing.RmaJPanel;
import rma.swing.RmaJTable;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;
import rma.swing.table.RmaCellEditor;
import rma.swing.table.RmaCellRenderer;
import rma.swing.table.RmaTableModelInterface;
import rma.swing.table.TwoVariableTableHeaderRender;

public class RatingCurveEditPanel extends RmaJPanel {

    private final static Logger logger = Logger.getLogger(RatingCurveEditPanel.class.getName());
    /**
     * Working paired-value data behind the table. Each rating curve is a stage curve followed by
     * its distribution-parameter curves. Every structural edit below changes it in place.
     */
    private PairedValuesExt _pve;
    /**
     * Model currently installed in pveTable. It is replaced on every fillTable and read by
     * buildRCVariable and getPVETableModel.
     */
    protected MCRatingTable pveTableModel;
    /**
     * The column group headers in this array match the column groups shown in the rating table.
     */
    private ArrayList<ColumnGroup> columnGroups = new ArrayList<>();
    /**
     * One label per rating curve, index-aligned with columnGroups. fillTable reads label i for
     * curve i, so it needs at least as many entries as there are curves.
     */
    private List<String> _groupLabels;
    /**
     * Distribution code, as returned by getDistributionType, that the columns in _pve are laid out
     * for. It can lag the combo box until the next fillTable, which is what lets the combo
     * listener strip the old columns.
     */
    private int _tableDistType;
    /**
     * Kept so the fillForm overloads can detach it and reattach it around a programmatic
     * selection.
     */
    private ActionListener _distActionListener;
    private MCVectorDistributionWizardPanel _parent;
    private RmaJLabel distLabel;
    private RmaJComboBox distributionType;
    private RmaJButton editColumnValuesButton;
    private RmaJButton _resetToDefaultValueButton;
    private JScrollPane jScrollPane1;
    private RmaJTable pveTable;
    /**
     * Source of the curves for fillForm(boolean).
     */
    private Junction _junction;

    /**
     * Creates new form RatingCurveEditPanel
     *
     * @param parent
     */
    public RatingCurveEditPanel(MCVectorDistributionWizardPanel parent) {
        this._parent = parent;
        initComponents();
    }

    /**
     * One flag for the X column plus one per curve, all true. MCRatingTable still blocks column 0.
     */
    private static boolean[] getEditable(PairedValuesExt pve) {
        int totalNumberOfColumns = pve.getNumberCurves();
        boolean[] editable = new boolean[totalNumberOfColumns + 1];
        Arrays.fill(editable, true);
        return editable;
    }

    /**
     * Builds the header names. Column 0 is the X parameter with its units, followed by one block
     * of parameter names per rating curve. For example, numCurves = 2 under Normal gives five
     * names: the X label, Mean, Std Dev, Mean, Std Dev.
     */
    private String[] getColNames(PairedValuesExt pve, int numCurves) {
        String[] paramNames;
        if (getDistributionType() == 3) {
            paramNames = new String[]{"Left", "Peak", "Right"};
        } else {
            paramNames = new String[]{"Mean", "Std Dev"};
        }
        String[] curveLabels = paramNames;
        String[] colNames = new String[(curveLabels.length * numCurves) + 1];
        System.arraycopy(curveLabels, 0, colNames, 1, curveLabels.length);
        String label = String.format("%s (%s)", pve.getParamXString(), pve.getParamXUnitsString());
        colNames[0] = label;

        for (int i = 0; i < numCurves; i++) {

            System.arraycopy(curveLabels, 0, colNames, (i * curveLabels.length) + 1, curveLabels.length);
        }
        return colNames;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        pveTable = new RmaJTable();
        distributionType = new RmaJComboBox(new String[]{"Normal", "Triangular"});
        distLabel = new RmaJLabel();
        editColumnValuesButton = new RmaJButton();
        _resetToDefaultValueButton = new RmaJButton();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        pveTable.setName("pveTable"); // NOI18N
        String[] colLabels = {"Flow (%S)", "Mean Stage (%S)"};
        // Placeholder two-column model with no editable cells; fillTable replaces it once data is
        // loaded.
        pveTable.setModel(new PairedValuesTableModel(colLabels, new boolean[]{false, false}));
        jScrollPane1.setViewportView(pveTable);

        distributionType.setName("distributionType"); // NOI18N
        // Stored in a field so fillForm can remove it while selecting a loaded type, without
        // triggering a column rebuild.
        _distActionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                distributionTypeActionPerformed(evt);
            }
        };
        distributionType.addActionListener(_distActionListener);

        distLabel.setText("Distribution Type:");
        distLabel.setName("distLabel"); // NOI18N

        _resetToDefaultValueButton.setText("Reset To Default Values");
        _resetToDefaultValueButton.setName("resetToDefaultValueButton"); // NOI18N
        _resetToDefaultValueButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                resetToDefaultValueButtonActionPerformed(evt);
            }
        });

        editColumnValuesButton.setText("Edit Column Values");
        editColumnValuesButton.setName("editColumnValuesButton"); // NOI18N
        editColumnValuesButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                editColumnValuesButtonActionPerformed(evt);
            }
        });


        // Label and combo box sit on top, the table fills the middle and stretches both ways, and
        // the two buttons are right-aligned along the bottom.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 507, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                .addComponent(distLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(distributionType, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(editColumnValuesButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_resetToDefaultValueButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(distLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(distributionType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(editColumnValuesButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(_resetToDefaultValueButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                );
    }

    private void resetToDefaultValueButtonActionPerformed(ActionEvent evt) {
        _parent.resetTableDefaultValues();
    }

    private void editColumnValuesButtonActionPerformed(ActionEvent evt) {
        // The dialog is built with the enclosing window as its owner, so the button does nothing
        // unless the panel sits in an RmaJDialog.
        Window parent = SwingUtilities.windowForComponent(this);
        if (!(parent instanceof RmaJDialog)) {
            return;
        }
        // Heading for the value column: the Y parameter name followed by the %S units placeholder.
        String yUnits = new StringBuilder().append(_pve.getParamYString()).append(" (").append("%S").append(")").toString();

        RmaCellRenderer renderer = new ColumnGroupEntryRenderer();
        RmaCellEditor editor = new ColumnGroupEntryEditor();
        Comparator<ColumnGroupEntry> comp = new ColumnGroupEntryComparator();
        TwoVariableDialog<ColumnGroupEntry> dlg = new TwoVariableDialog((Dialog) parent, true, yUnits, comp, renderer, editor);
        // The dialog edits wrapped entries of the current groups. applyChanges treats an entry
        // with a non-null realEntry as an existing group and one without as new.
        dlg.fillForm(ColumnGroupEntry.wrap(columnGroups), 0d);
        dlg.pack();
        dlg.setVisible(true);
        // Cancel, a null result or an empty list leaves the table unchanged, so the dialog can
        // never remove every curve.
        if (dlg.isOk()) {
            Collection<ColumnGroupEntry> newGroups = dlg.getTableValues();
            if (newGroups != null && !newGroups.isEmpty()) {
                logger.fine("new groups were:" + newGroups);
                applyChanges(newGroups);
            }
        }
    }

    private void distributionTypeActionPerformed(ActionEvent evt) {
        // Order matters. The old type's parameter columns are removed using _tableDistType before
        // fillTable lays the table out for the newly selected type, and fillTable then records
        // that new type.
        removeDistributionAttributeColumns(_tableDistType);
        fillTable(true);
    }

    public int getDistributionType() {
        // Index 0 (Normal) maps to 1 and index 1 (Triangular) maps to 3. Anything else, such as -1
        // with nothing selected, maps to 0.
        int dis = this.distributionType.getSelectedIndex();
        if (dis == 0) {
            return 1;
        } else if (dis == 1) {
            return 3;
        }
        return 0;
    }

    private void applyChanges(Collection<ColumnGroupEntry> newGroups) {

        StringBuffer sb = new StringBuffer("newGroups:");
        for (ColumnGroupEntry columnGroupEntry : newGroups) {
            sb.append(columnGroupEntry.getValue());
            sb.append(", ");
        }
        logger.finest(sb.substring(0, sb.length() - 1));
        // Deletions run first, highest index first, then renames, then insertions at the positions
        // in the dialog list. Deleting before inserting keeps the indexes taken from columnGroups
        // valid for removeCurveGroup.
        Set<ColumnGroup> toDelete = getColumnGroupsToDelete(newGroups);

        logger.finer("toDelete:" + getNames(toDelete));
        SortedSet<Integer> curves = getIndexesToDelete(toDelete);
        for (Integer curveNumber : curves) {
            removeCurveGroup(curveNumber);
        }
        Set<ColumnGroup> renamed = renameColumnGroups(newGroups);
        logger.finer("renamed:" + getNames(renamed));
        Set<ColumnGroup> added = addNewColumnGroups(newGroups);
        logger.finer("added:" + getNames(added));
        logger.finest("going to update groupLabel: old:" + _groupLabels + " new:" + getNames(columnGroups));
        // Rebuilt from columnGroups so the labels follow the inserted positions rather than the
        // order addCurveGroup appended them in.
        _groupLabels = getNames(columnGroups);


        // false makes fillTable divide the column count by the current type's columns per curve,
        // because _pve now holds full parameter blocks.
        fillTable(false);
    }

    /**
     * Header text of each group; returns null for a null collection.
     */
    private List<String> getNames(Collection<ColumnGroup> gs) {
        ArrayList<String> retval = null;
        if (gs != null) {
            retval = new ArrayList(gs.size());
            for (ColumnGroup columnGroup : gs) {
                retval.add(columnGroup.getHeaderValue().toString());
            }
        }
        return retval;
    }

    /**
     * Starts from every current group and drops each one that a dialog entry points back to with a
     * non-null original value. Whatever remains was removed in the dialog.
     */
    private Set<ColumnGroup> getColumnGroupsToDelete(Collection<ColumnGroupEntry> newGroups) {

        Set<ColumnGroup> toDelete = new HashSet<ColumnGroup>(columnGroups);
        for (ColumnGroupEntry entry : newGroups) {
            if (entry.realEntry != null) {
                String entryValue = entry.getEntryValue();
                String newValue = entry.getNewValue();
                if (entryValue != null) {
                    toDelete.remove(entry.realEntry);
                }
            }
        }
        return toDelete;
    }

    /**
     * Deletes curve curveNumber's whole block from _pve and from its curve labels. With k
     * parameters per curve, the block starts at curveNumber * (k + 1). Parameter columns go from
     * the highest down before the stage column, so each index still points at the intended column;
     * for example, Normal with k = 1 and curve 1 removes column 3, then column 2. The int
     * arguments make List.remove delete by index.
     */
    private void removeCurveGroup(int curveNumber) {
        int tableDistType = getDistributionType();
        int distColumnsPerCurve = MCInputRatingCurveVariable.getNumberOfDistParametersPerCurve(tableDistType);
        _pve.getNumberCurves();
        List<String> labels = new ArrayList(Arrays.asList(_pve.getCurveLabels()));
        int dataColumn = curveNumber * (distColumnsPerCurve + 1);
        for (int j = distColumnsPerCurve; j > 0; j--) {
            _pve.removeCurve(dataColumn + j);
            labels.remove(dataColumn + j);
        }
        _pve.removeCurve(dataColumn);
        labels.remove(dataColumn);
        // The label list and the group list shrink at the same index so they stay aligned.
        _groupLabels.remove(curveNumber);
        columnGroups.remove(curveNumber);
        String[] asArray = labels.toArray(new String[labels.size()]);
        logger.fine("resetting curve labels:" + Arrays.asList(asArray));
        _pve.setCurveLabels(asArray);
    }

    /**
     * I have to delete the highest column first otherwise I will change the location of the columns (column data shifts
     * to the left when you remove a columns.
     *
     * @param toDelete
     */
    private SortedSet<Integer> getIndexesToDelete(Set<ColumnGroup> toDelete) {
        // Reverse ordering yields the highest index first; groups at 0 and 2 come out as 2, then
        // 0. A group not found in columnGroups would contribute -1.
        TreeSet<Integer> retval = new TreeSet<Integer>(Collections.<Integer>reverseOrder());
        for (ColumnGroup columnGroup : toDelete) {
            retval.add(columnGroups.indexOf(columnGroup));
        }
        return retval;
    }

    /**
     * Entries without a realEntry are new. Each is inserted at its position in the dialog list,
     * both into columnGroups and as a zero-filled curve block in _pve. The counter advances for
     * every entry, so positions count existing groups too.
     */
    private Set<ColumnGroup> addNewColumnGroups(Collection<ColumnGroupEntry> newGroups) {
        Set<ColumnGroup> toAdd = new HashSet<ColumnGroup>();

        int i = 0;
        for (ColumnGroupEntry entry : newGroups) {
            if (entry.realEntry == null) {
                String value = entry.getValue();
                ColumnGroup newGroup = new ColumnGroup(value);
                columnGroups.add(i, newGroup);
                addCurveGroup(value, i);
                toAdd.add(newGroup);
            }
            i++;
        }

        return toAdd;
    }

    /**
     * An existing group gets the new header text when its edited value differs from its starting
     * value. getValue must be non-null for existing entries.
     */
    private Set<ColumnGroup> renameColumnGroups(Collection<ColumnGroupEntry> newGroups) {
        Set<ColumnGroup> renamed = new HashSet<ColumnGroup>();
        for (ColumnGroupEntry entry : newGroups) {
            if (entry.realEntry != null) {
                String entryValue = entry.getEntryValue();
                String value = entry.getValue();
                if (!value.equals(entryValue)) {
                    renamed.add(entry.realEntry);
                    entry.realEntry.setHeaderValue(entry.getValue());
                }
            }
        }
        return renamed;
    }

    public void addDistributionTypeActionListener(ActionListener al) {
        this.distributionType.addActionListener(al);
    }

    public void removeDistributionTypeActionListener(ActionListener al) {
        this.distributionType.removeActionListener(al);
    }

    /**
     * Returns the item's display text, not the numeric code from getDistributionType.
     */
    public Object getSelectedDistribution() {
        return this.distributionType.getSelectedItem();
    }

    /**
     * Takes over the variable's values, labels and distribution type without rebuilding the table.
     *
     * @param var
     */
    public void fillForm(MCInputRatingCurveVariable var) {
        // Unlike the other fillForm methods this does not call fillTable. The distribution
        // listener is detached while the loaded type is selected, so the selection change below
        // does not run distributionTypeActionPerformed.
        _junction = var.getJunction();
        this._groupLabels = new ArrayList<>(Arrays.asList(var.getCurveLabels()));
        // Values come from a clone of the variable rather than the variable itself.
        _pve = var.clone().getValues();
        // Records the loaded layout so a later combo change strips the matching columns.
        _tableDistType = var.getDistributionType();
        removeDistributionTypeActionListener(_distActionListener);
        setSelectedDistributionType(var);
        addDistributionTypeActionListener(_distActionListener);
    }

    /**
     * Selects the first item whose text contains the variable's distribution name; with no match
     * the selection stays as it was. Both fillForm callers detach _distActionListener around this
     * call.
     */
    protected void setSelectedDistributionType(MCInputRatingCurveVariable variable) {
        String key = variable.getDistributionName();
        int itemCount = this.distributionType.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            Object itemAt = distributionType.getItemAt(i);
            if (((String) itemAt).contains(key)) {
                distributionType.setSelectedIndex(i);
                break;
            }
        }

    }

    /**
     * Needs a prior fillTable, since pveTableModel is written back into _pve first. The variable
     * receives the current combo type, a clone of _pve and the group labels.
     */
    public MCInputRatingCurveVariable buildRCVariable(String varName) {
        this.pveTableModel.storeData(_pve);
        String[] labels = _groupLabels.toArray(new String[_groupLabels.size()]);
        MCInputRatingCurveVariable var = new MCInputRatingCurveVariable(varName, getDistributionType(), _pve.clone(), labels);
        return var;
    }

    /**
     * Fills the table with a copy of the junction's flow vs stage curves.
     *
     * @param selectedJunction
     * @param isNew
     */
    public void fillForm(Junction selectedJunction, boolean isNew) {

        this._junction = selectedJunction;

        PairedValuesExt realPVE = MCInputRatingCurveVariable.getFlowVsStageCurves(selectedJunction);
        // The panel works on a clone of the junction's curves.
        PairedValuesExt pve = realPVE.clone();

        this._pve = pve;
        this._groupLabels = new ArrayList<>(Arrays.asList(_pve.getCurveLabels()));
        fillTable(isNew);
    }

    /**
     * Reloads from the junction stored by an earlier fillForm, so _junction must already be set.
     */
    public void fillForm(boolean isNew) {

        PairedValuesExt realPVE = MCInputRatingCurveVariable.getFlowVsStageCurves(_junction);
        PairedValuesExt pve = realPVE.clone();

        this._pve = pve;
        this._groupLabels = new ArrayList<>(Arrays.asList(_pve.getCurveLabels()));
        fillTable(isNew);
    }

    /**
     * Unlike fillForm(var), this overload rebuilds the table. The listener is detached so that
     * selecting the loaded type does not strip columns first.
     */
    public void fillForm(MCInputRatingCurveVariable var, boolean isNew) {
        _pve = var.clone().getValues();
        _junction = var.getJunction();
        removeDistributionTypeActionListener(_distActionListener);
        setSelectedDistributionType(var);
        addDistributionTypeActionListener(_distActionListener);
        this._groupLabels = new ArrayList<>(Arrays.asList(var.getCurveLabels()));

        fillTable(isNew);


    }

    /**
     * Builds the model and grouped headers for _pve. isNew divides the curve count by the width
     * for code 0 instead of the width for the selected type. With one curve, all data columns go
     * under a single Stage(%S) group and Edit Column Values is hidden. With more curves, each
     * curve gets its own group named from _groupLabels, nested under a Stage(%S) super group.
     */
    private void fillTable(boolean isNew) {
        int distColumnsPerCurve;
        if (isNew) {
            distColumnsPerCurve = 1 + MCInputRatingCurveVariable.getNumberOfDistParametersPerCurve(0);
        } else {
            distColumnsPerCurve = 1 + MCInputRatingCurveVariable.getNumberOfDistParametersPerCurve(getDistributionType());
        }
        // Curves = pve curve count divided by columns per curve, truncated by integer division.
        String[] colNames = getColNames(_pve, _pve.getNumberCurves() / distColumnsPerCurve);
        boolean[] editable = getEditable(_pve);

        pveTableModel = new MCRatingTable(colNames, _pve, editable);
        pveTable.setModel(pveTableModel);

        int numberOfCurves = (_pve.getNumberCurves() / distColumnsPerCurve);



        if (numberOfCurves == 1) {
            _tableDistType = getDistributionType();
            pveTable.setUnitsHeaderRenderer();
            editColumnValuesButton.setVisible(false);
            TableColumnModel tcm = pveTable.getColumnModel();
            GroupableTableHeader groupableTableHeader = new GroupableTableHeader(tcm);
            TwoVariableTableHeaderRender renderer = new TwoVariableTableHeaderRender();

            ColumnGroup pveColumnGroup = new ColumnGroup(renderer, "Stage(%S)");
            for (int j = 1; j < tcm.getColumnCount(); j++) {
                TableColumn subColumn = tcm.getColumn(j);
                pveColumnGroup.add(subColumn);
            }
            groupableTableHeader.addColumnGroup(pveColumnGroup);
            columnGroups.add(pveColumnGroup);
            pveTable.setTableHeader(groupableTableHeader);
        } else {
            _tableDistType = getDistributionType();
            distColumnsPerCurve = 1 + MCInputRatingCurveVariable.getNumberOfDistParametersPerCurve(getDistributionType());

            TableColumnModel tcm = pveTable.getColumnModel();
            GroupableTableHeader superGroupableTableHeader = new GroupableTableHeader(tcm);
            TwoVariableTableHeaderRender renderer = new TwoVariableTableHeaderRender();
            ColumnGroup superColumnGroup = new ColumnGroup(renderer, "Stage(%S)");
            GroupableTableHeader groupableTableHeader = new GroupableTableHeader(tcm);

            // Cleared and rebuilt here so indexes in columnGroups match curve indexes.
            columnGroups.clear();
            for (int i = 0; i < numberOfCurves; i++) {
                String groupLabel = this._groupLabels.get(i);
                ColumnGroup pveColumnGroup = new ColumnGroup(renderer, groupLabel);
                // Curve i starts after column 0. With 2 columns per curve, curve 0 covers columns
                // 1-2 and curve 1 covers columns 3-4.
                int startCol = 1 + (i * distColumnsPerCurve);
                for (int j = 0; j < distColumnsPerCurve; j++) {
                    TableColumn subColumn = tcm.getColumn(startCol + j);
                    pveColumnGroup.add(subColumn);
                }
                groupableTableHeader.addColumnGroup(pveColumnGroup);
                columnGroups.add(pveColumnGroup);
                superColumnGroup.add(pveColumnGroup);
            }

            pveTable.setTableHeader(groupableTableHeader);
            superGroupableTableHeader.addColumnGroup(superColumnGroup);
            // The super header, whose Stage(%S) group holds the per-curve groups, is the one left
            // installed.
            pveTable.setTableHeader(superGroupableTableHeader);
        }

        // Runs after the model is installed, because the editors read and rewrite its cells and
        // then rebuild _pve.
        setDistributionEditors();
    }

    private void setDistributionEditors() {
        // Triangular (3) gets its own editors; every other code, 0 included, gets the Normal ones.
        switch (getDistributionType()) {
            case 3:
                addTriangularEditors();
                break;
            default:
                addNormalEditors();
        }

    }

    /**
     * Walks the Normal blocks from the right, with i as each Std Dev column and i - 1 as its Mean;
     * five columns give i = 4, then 2. A Std Dev that is not positive on a row with positive X
     * becomes 1.0. A Mean that is not positive is filled from column i / 2, and that cell is
     * cleared; for i = 4, column 2's value moves into Mean column 3. _pve is rebuilt from the
     * table at the end.
     */
    private void addNormalEditors() {
        int columnCount = pveTable.getColumnCount();
        for (int i = columnCount - 1; i > 1; i -= 2) {
            RmaJDecimalField decimalField = pveTable.setDoubleCellEditor(i);
            // Std Dev entries cannot go below zero.
            decimalField.setMinValue(0.0);

            for (int row = 0; row < pveTable.getModel().getRowCount(); row++) {
                if (!(((ParamDouble) pveTable.getModel().getValueAt(row, i)).doubleValue() > 0.0)
                        && ((ParamDouble) pveTable.getModel().getValueAt(row, 0)).doubleValue() > 0.0) {
                    pveTable.getModel().setValueAt(1.0, row, i);
                }
                if (!(((ParamDouble) pveTable.getModel().getValueAt(row, i - 1)).doubleValue() > 0.0)) {
                    pveTable.getModel().setValueAt(pveTable.getModel().getValueAt(row, i / 2), row, i - 1);
                    pveTable.getModel().setValueAt(null, row, i / 2);
                }


            }

        }
        setPVE(columnCount);
    }

    /**
     * Walks the Triangular blocks from the right, with i as each Peak column between Left i - 1
     * and Right i + 1; seven columns give i = 5, then 2. value is read from column (i + 1) / 3
     * before any change. A Peak that is not positive takes value, and the source cell is cleared.
     * Where Right is not positive on a row with positive X, Right becomes 1.5 x value and Left 0.5
     * x value, so value 10 gives Left 5 and Right 15.
     */
    private void addTriangularEditors() {
        int columnCount = pveTable.getColumnCount();
        for (int i = columnCount - 2; i > 1; i -= 3) {

            // Only the Peak column gets the non-negative decimal editor.
            RmaJDecimalField decimalField = pveTable.setDoubleCellEditor(i);
            decimalField.setMinValue(0.0);
            for (int row = 0; row < pveTable.getModel().getRowCount(); row++) {
                double value = ((ParamDouble) pveTable.getModel().getValueAt(row, (i + 1) / 3)).doubleValue();
                if (!(((ParamDouble) pveTable.getModel().getValueAt(row, (i))).doubleValue() > 0.0)) {//middle
                    pveTable.getModel().setValueAt(value, row, i);
                    pveTable.getModel().setValueAt(null, row, (i + 1) / 3);
                }
                if (!(((ParamDouble) pveTable.getModel().getValueAt(row, i + 1)).doubleValue() > 0.0) && ((ParamDouble) pveTable.getModel().getValueAt(row, 0)).doubleValue() > 0.0) {
                    pveTable.getModel().setValueAt(value + (value / 2.0), row, i + 1);//right
                    pveTable.getModel().setValueAt(value - (value / 2.0), row, i - 1);//left
                }



            }
        }
        setPVE(columnCount);
    }

    
    /**
     * Replaces every pair in _pve with the table rows: X from column 0 and the curves from columns
     * 1 to columnCount - 1. _pve then follows the table's column order.
     */
    private void setPVE(int columnCount) {
        // rebuild the paired values from the table contents
        _pve.clearValues();
        double[] yVal = new double[columnCount-1];
        for (int row = 0; row < pveTable.getModel().getRowCount(); row++) {
            for (int i = 0; i < yVal.length; i++) {
                yVal[i] = ((ParamDouble) pveTable.getValueAt(row, i + 1)).getValue();
            }
            _pve.addPair(((ParamDouble) pveTable.getValueAt(row, 0)).getValue(), yVal);
        }
    }

    /**
     * Installs on column col a decimal editor whose bound follows a neighbouring cell. When
     * editing starts, it reads the value distanceToStage columns away in the same row and uses it
     * as the maximum when isMin is true, or as the minimum otherwise. Out-of-range columns are
     * ignored. The editor copies the table's precision, unit system, click count and any display
     * scale registered for the column's model index. The column class becomes Number when the
     * model supports it.
     */
    @SuppressWarnings("unchecked")
    private void addTriangularParamEditor(int col, final int distanceToStage, final boolean isMin) {

        TableColumnModel tcm = pveTable.getColumnModel();
        if (col >= tcm.getColumnCount() || col < 0) {
            return;
        }
        TableColumn tc = pveTable.getColumnModel().getColumn(col);
        if (tc == null) {
            return;
        }

        final RmaJDecimalField df = new RmaJDecimalField(0, 5);
        df.setPrecision(pveTable.getPrecision()); // use table precision

        df.setHorizontalAlignment(SwingConstants.RIGHT);
        df.addMouseListener(pveTable);

        RmaCellEditor dcf = new RmaCellEditor(df) {
            @Override
            public Component getTableCellEditorComponent(JTable table, Object value,
                    boolean isSelected, int row, int column) {
                // check other column value and set constraints:

                Object valueAt = table.getValueAt(row, column + distanceToStage);
                if (valueAt instanceof Number) {
                    Number num = (Number) valueAt;
                    if (isMin) {
                        df.setMaxValue(num.doubleValue());
                    } else {
                        df.setMinValue(num.doubleValue());
                    }
                }
                return super.getTableCellEditorComponent(table, value, isSelected, row, column);
            }
        };

        dcf.setDisplayUnitSystem(pveTable.getDisplayUnitSystem());
        /**
         * Do any parameters need scaling?
         */
        Map displayScaleMap = pveTable.getDisplayScaleMap();
        Integer colModelNumber = pveTable.convertColumnIndexToModel(col);
        IParameterScale ps = (IParameterScale) displayScaleMap.get(colModelNumber);
        if (ps != null) {
            dcf.setDisplayScaleFactor(ps.getParamId(), ps.getScale());
        }

        dcf.setClickCountToStart(pveTable.getClickCountToStart());
        tc.setCellEditor(dcf);
        pveTable.setHorizontalAlignment(SwingConstants.RIGHT, col);
        if (pveTable.getModel() instanceof RmaTableModelInterface)
        {
            ((RmaTableModelInterface) pveTable.getModel()).setColumnClass(col, Number.class);
        }

    }

    /**
     * Treats every current curve as a stage curve and inserts distribution columns after each one.
     * It walks from the last curve to the first, so curve i is still at index i when its columns
     * are added. Each stage label becomes the Y parameter with its units, and _tableDistType
     * records the new layout.
     */
    protected void addDistributionAttributeColumns() {
        // Add columns for distribution parameters
        int numberOfCurves = _pve.getCurveLabels().length;
        String[] curveLabels = _pve.getCurveLabels();
        List<String> labels;
        if (curveLabels == null) {
            labels = new ArrayList<>();

        } else {
            labels = new ArrayList<>(Arrays.asList(curveLabels));

        }

        int distribution = getDistributionType();
        for (int i = numberOfCurves - 1; i >= 0; i--) {
            String label = String.format("%s (%s)", _pve.getParamYString(), _pve.getParamYUnitsString());
            labels.set(i, label);
            switch (distribution) {
                case 3:
                    addTriangularDistColumns(i, _pve, labels);
                    break;
                default:
                    addNormalDistColumns(i, _pve, labels);

            }
        }

        _pve.setCurveLabels(labels.toArray(new String[labels.size()]));
        _tableDistType = distribution;
    }

    /**
     * Inserts a zero-filled stage curve plus its distribution columns as curve curveIndex, at
     * column curveIndex * (k + 1). For example, Normal with k = 1 and curveIndex 2 puts the stage
     * at column 4 and Std Dev at column 5. groupLabel is appended to _groupLabels rather than
     * inserted; applyChanges rebuilds that list from columnGroups afterwards.
     */
    public void addCurveGroup(String groupLabel, int curveIndex) {


        // Add columns for distribution parameters
        String[] curveLabels = _pve.getCurveLabels();
        List<String> labels;
        if (curveLabels == null) {
            labels = new ArrayList<>();

        } else {
            labels = new ArrayList<>(Arrays.asList(curveLabels));

        }

        int distribution = getDistributionType();
        int distColumnsPerCurve = MCInputRatingCurveVariable.getNumberOfDistParametersPerCurve(distribution);
        _pve.getNumberCurves();
        int columnsPerCurve = distColumnsPerCurve + 1;

        int dataColumn = (curveIndex) * columnsPerCurve;

        _groupLabels.add(groupLabel);
        labels.add(dataColumn, String.format("%s (%s)", _pve.getParamYString(), _pve.getParamYUnitsString()));
        //the first parameter is a stage, the remaining parameters are distribution parameters
        _pve.insertCurve(dataColumn, 0.0);
        if (distribution == 3) {

            addTriangularDistColumns(dataColumn, _pve, labels);

        } else {
            addNormalDistColumns(dataColumn, _pve, labels);


        }
        _pve.setCurveLabels(labels.toArray(new String[labels.size()]));


    }

    /**
     * Adds min and max curves right after the stage curve at i and derives them from it. min =
     * stage - 1, floored at 0 when stage is at most 1, and max = stage + 1, so stage 5 gives 4 and
     * 6 and stage 0.5 gives 0 and 1.5. The container's arrays are edited in place and written back
     * with setData after clearing.
     */
    protected void addTriangularDistColumns(int i, PairedValuesExt pve, List<String> labels) {
        labels.add(i + 1, "min");
        _pve.insertCurve(i + 1, 0.0);
        labels.add(i + 2, "max");
        _pve.insertCurve(i + 2, 7.0);
        PairedDataContainer pdc = _pve.getPairedDataContainer();
        double[] stageVals = pdc.yOrdinates[i];
        double[] minVals = pdc.yOrdinates[i + 1];
        double[] maxVals = pdc.yOrdinates[i + 2];
        for (int j = 0; j < stageVals.length; j++) {
            if (stageVals[j] <= 1.0) {
                minVals[j] = 0.0;
            } else {
                minVals[j] = (stageVals[j] - 1.0);
            }
            maxVals[j] = (stageVals[j] + 1.0);
        }
        _pve.clearValues();
        _pve.setData(pdc);
    }

    /**
     * Adds a Std Dev curve, filled with 1.0, right after the stage curve at i.
     */
    protected void addNormalDistColumns(int i, PairedValuesExt pve, List<String> labels) {
        _pve.insertCurve(i + 1, 1.0);
        labels.add(i + 1, "Stage Std Dev (%S)");

    }

    /**
     * Strips the given type's parameter columns, keeping one column per curve; codes other than 1
     * and 3 leave _pve untouched. The curve count is the total number of curves divided by (k +
     * 1).
     */
    protected void removeDistributionAttributeColumns(int tableDistType) {
        int numberOfCurves = _pve.getNumberCurves()
                / (1 + MCInputRatingCurveVariable.getNumberOfDistParametersPerCurve(tableDistType));
        //  Start from the end, otherwise the number of columns changes

        if (tableDistType == 1) {
            removeNormalDistribution(numberOfCurves);

        } else if (tableDistType == 3) {
            removTriangularDistribution(numberOfCurves);
        }



    }

    /**
     * For block i (1-based), the columns are 3i - 3, 3i - 2 and 3i - 1. The higher 3i - 1 goes
     * before 3i - 3 so the lower index stays valid, which leaves only the middle column. Blocks
     * run from last to first for the same reason.
     */
    private void removTriangularDistribution(int numberOfCurves) {
        for (int i = numberOfCurves; i > 0; i--) {

            _pve.removeCurve((3 * i) - 1);
            _pve.removeCurve((3 * i) - 3);
        }
    }

    /**
     * Removes column 2i - 1 of each block, the column right after the stage, last block first so
     * earlier indexes stay put.
     */
    private void removeNormalDistribution(int numberOfCurves) {
        for (int i = numberOfCurves; i > 0; i--) {
            _pve.removeCurve((2 * i) - 1);
        }


    }

    /**
     * j must be 0, or 0 or 1 for Triangular; any other value indexes past the array.
     */
    private String getDistributionLabel(int j) {
        int distribution = getDistributionType();
        String[] labels;
        switch (distribution) {
            case 1:
                labels = new String[]{"Stage Std Dev (%S)"};
                break;
            case 3:
                labels = new String[]{"min", "max"};
                break;
            default:
                labels = new String[]{""};

        }
        return labels[j];

    }

    public TableModel getPVETableModel() {
        return this.pveTableModel;
    }

    public void highlightResetValuesButtonColor() {
        // A red background flags the reset button; unhighlighting restores the default background
        // taken from a fresh button.
        _resetToDefaultValueButton.setBackground(Color.red);
    }

    public void unhighlightResetValuesButtonColor() {
        _resetToDefaultValueButton.setBackground(new RmaJButton().getBackground());
    }

    /**
     * Table model over _pve that keeps the X column read-only and defers every other cell to the
     * editable flags.
     */
    private class MCRatingTable extends PairedValuesExtTableModel {

        public MCRatingTable(String[] colNames, PairedValuesExt pve, boolean[] editable) {
            super(colNames, pve, editable);
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            if (col == 0) {
                return false;
            }
            return super.isCellEditable(row, col);
        }
    }
}
