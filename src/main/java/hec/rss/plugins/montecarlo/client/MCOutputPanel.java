/*
 * Builds and runs a Swing panel that lists an alternative's Monte Carlo output variables in an
 * editable table, with a filter area of six combo boxes above it. fillPanel loads the variable
 * list from the plugin data into _variableList and the table, and savePanel hands that same list
 * back. Checkbox and cell-editor listeners write each edit straight into the list entry for the
 * selected row. Filtering rewrites the table with a subset of the list, so table rows are
 * translated to list indexes through _rowIndex, which fillForm rebuilds on each pass. Two flags,
 * tableEditFlag and comboInitFlag, stop the listeners from reacting to changes the panel makes
 * itself.
 */
package hec.rss.plugins.montecarlo.client;

import hec.rss.client.AlternativeEditor;
import hec.rss.client.AlternativePanel;
import hec.rss.model.RssAlt;
import hec.rss.model.RssModelVariableSet;
import hec.rss.plugins.montecarlo.model.MCAltPluginData;
import hec.rss.plugins.montecarlo.model.MCOutputVariable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

import rma.swing.EnabledJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJPanel;
import rma.swing.RmaJTable;
import rma.swing.table.RmaCellEditor;

@SuppressWarnings("serial")
public class MCOutputPanel extends EnabledJPanel {

    public static final String TAB = "Output Variables";
    /**
     * Button the table uses as the editor for column 10 ("Edit"); a click opens the wizard dialog
     * on the list entry behind the selected row.
     */
    private JButton _editButtons;
    /**
     * Checkbox editor for column 0; after a click its state is copied into the selected variable's
     * active flag.
     */
    private JCheckBox _isActiveCheckbox;
    private JButton _add;
    private JButton _remove;
    /**
     * Eleven-column table of variables. Once a filter hides rows, a table row number no longer
     * equals the variable's index in _variableList.
     */
    private RmaJTable _inputTable;
    /**
     * Checkbox editor for column 4, headed "Flag", whose value is the variable's hasTest flag.
     */
    private JCheckBox _testCheckbox;
    /**
     * Checkbox editor for column 7, whose value is the variable's hasConv flag.
     */
    private JCheckBox _convergenceCheckbox;
    @SuppressWarnings("unused")
    private JCheckBox _saveOutputFlagCheckbox;
    private AlternativePanel _parent;
    /**
     * Supplies the system that turns proxy key strings into location names. It must be set through
     * fillPanel or setAlt before addVariable, addRow or fillForm runs, because each of them
     * dereferences it.
     */
    private RssAlt _alt;
    /**
     * Variables behind the table. fillPanel replaces it with the data's list, savePanel hands it
     * back, and clear swaps in a new empty list.
     */
    private List<MCOutputVariable> _variableList = new ArrayList<MCOutputVariable>();
    /**
     * The _variableList index of each table row written by fillForm.
     */
    private RowListIndex _rowIndex = new RowListIndex();
    /**
     * Filter combo boxes. An empty string item means that filter is off.
     */
    private RmaJComboBox _activityComboBox;
    private RmaJComboBox _locationComboBox;
    private RmaJComboBox _parameterComboBox;
    private RmaJComboBox _statisticComboBox;
    private RmaJComboBox _flagComboBox;
    private RmaJComboBox _convergenceComboBox;
    /**
     * One listener shared by all six filter boxes, so a change in any of them runs the same
     * filter-and-rebuild path.
     */
    private ItemListener _il;
    /**
     * True while filterTable rebuilds the table. During that time the table model listener skips
     * rebuilding the combo lists for every row deleted or added.
     */
    private boolean tableEditFlag = false;
    /**
     * True while the Location, Parameter and Statistic item lists are rebuilt. _il returns at once
     * while it is set, so the removeAllItems, insert and setSelectedItem calls do not start a
     * nested filter pass.
     */
    private boolean comboInitFlag;
    private TableColumn _locationColumn;
    /**
     * Combo editor for column 5, offering the test operators "<", ">" and "=".
     */
    private JComboBox _testComboBox;
	/**
	 * Decimal editors for columns 6, 8 and 9. They are kept as fields so addActionListeners can
	 * attach editingStopped listeners that parse the edited cell into the variable.
	 */
	private RmaCellEditor _thresholdField;
	private RmaCellEditor _confidenceField;
	private RmaCellEditor _toleranceField;

    /**
     * buildControls must run before addActionListeners, which registers listeners on the buttons
     * and editors that buildControls creates.
     */
    public MCOutputPanel(AlternativePanel parent, MCConvergencePanel panel) {
        super(new GridBagLayout());
        _parent = parent;
        buildControls();
        addActionListeners();
    }

    /**
     * Lays out three grid rows: Add and Remove buttons in row 0, the filter panel across both
     * columns in row 1, and the table's scroll pane in row 2. Only the scroll pane has weighty 1,
     * so it takes all extra height.
     */
    private void buildControls() {
        // ADD BUTTON
        _add = new JButton("Add");
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        // The weight-1 cell holding Add is anchored NORTHEAST, which pushes Add against Remove at
        // the panel's right edge.
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        add(_add, gbc);

        // REMOVE BUTTON
        _remove = new JButton("Remove");
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        add(_remove, gbc);

        // FILTER PANEL
        RmaJPanel filterPanel = buildFilterPanel();
        // gbc still holds Remove's constraints; every field that matters is set again before the
        // filter panel is added.
        gbc.gridheight = 1;
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        add(filterPanel, gbc);

        // OUTPUT VARIABLE TABLE
        _inputTable = new RmaJTable((EnabledJPanel) this, new String[] {"Active",
                                                              "Location",
                                                              "Parameter",
                                                              "Statistic",
                                                              "Flag",
                                                              "Test",
                                                              "Threshold",
                                                              "Convergence",
                                                              "Confidence",
                                                              "Tolerance",
                                                              "Edit" });

        // Override the defualt cell editors
        _isActiveCheckbox = _inputTable.setCheckBoxCellEditor(0);

        // Editor column numbers must follow the header order above: 0 Active, 1 Location, 2
        // Parameter, 3 Statistic, 4 Flag, 5 Test, 6 Threshold, 7 Convergence, 8 Confidence, 9
        // Tolerance, 10 Edit. addVariable, addRow, fillPanel and the action methods use the same
        // numbers.
        _testCheckbox = _inputTable.setCheckBoxCellEditor(4);
        _testComboBox = _inputTable.setComboBoxEditor(5, new String[] { "<", ">", "=" });
        _thresholdField = new RmaCellEditor(new RmaJDecimalField());
        _inputTable.setColumnEditor(6, _thresholdField);

        _convergenceCheckbox = _inputTable.setCheckBoxCellEditor(7);
        _confidenceField = new RmaCellEditor(new RmaJDecimalField()); 
        _inputTable.setColumnEditor(8, _confidenceField);
        _toleranceField = new RmaCellEditor(new RmaJDecimalField());
        _inputTable.setColumnEditor(9, _toleranceField);
        _editButtons = _inputTable.setButtonCellEditor(10);

        // Table widget is placed below the filter panel
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        add(_inputTable.getScrollPane(), gbc);

        // With auto-resize off, columns keep their widths and the scroll pane scrolls sideways.
        // Only the two checkbox columns, 0 and 4, are sized from their data.
        _inputTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        _inputTable.setColumnWidth(0, _inputTable.getColumnWidthFromData(0));
        _inputTable.setColumnWidth(4, _inputTable.getColumnWidthFromData(4));
    }

    /**
     * Places three rows of label/combo pairs in four grid columns: Activity and Location,
     * Parameter and Statistic, Flag and Convergence. Location, Parameter and Statistic start with
     * only "" and are filled later from table contents. Activity, Flag and Convergence have fixed
     * choices that the Boolean passesFilter interprets.
     */
    private RmaJPanel buildFilterPanel() {
        RmaJPanel fPanel = new RmaJPanel(new GridBagLayout());

        // MAKE THE FILTER BOXES
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = RmaInsets.INSETS5505;
        gbc.gridheight = 1;
        fPanel.setBorder(BorderFactory.createTitledBorder("Filter"));

        // Set Activity Filter
        JLabel activityLabel = new JLabel("Activity: ");
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        fPanel.add(activityLabel, gbc);

        _activityComboBox = new RmaJComboBox(new String[] { "", "Active", "Inactive" });
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        fPanel.add(_activityComboBox, gbc);

        // Set Location Filter
        JLabel locationLabel = new JLabel("Location: ");
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        fPanel.add(locationLabel, gbc);

        _locationComboBox = new RmaJComboBox(new String[] { "" });
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        fPanel.add(_locationComboBox, gbc);

        // Set Parameter Filter
        JLabel parameterLabel = new JLabel("Parameter: ");
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        fPanel.add(parameterLabel, gbc);

        _parameterComboBox = new RmaJComboBox(new String[] { "" });
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        fPanel.add(_parameterComboBox, gbc);

        // Statistic filter
        JLabel statisticLabel = new JLabel("Statistic: ");
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        fPanel.add(statisticLabel, gbc);

        _statisticComboBox = new RmaJComboBox(new String[] { "" });
        gbc.gridx = 3;
        gbc.gridy = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        fPanel.add(_statisticComboBox, gbc);

        // Set Flag Filter
        JLabel flagLabel = new JLabel("Flag: ");
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        fPanel.add(flagLabel, gbc);

        _flagComboBox = new RmaJComboBox(new String[] { "", "Flagged", "Unflagged" });
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        fPanel.add(_flagComboBox, gbc);

        // Set Convergence Filter
        JLabel convergenceLabel = new JLabel("Convergence: ");
        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        fPanel.add(convergenceLabel, gbc);

        // "Not Convergence" still contains "converge" in lower case, and it is not equal to
        // "Convergence", so it passes only variables whose hasConv is false.
        _convergenceComboBox = new RmaJComboBox(new String[] { "", "Convergence", "Not Convergence" });
        gbc.gridx = 3;
        gbc.gridy = 2;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        fPanel.add(_convergenceComboBox, gbc);

        // On a selection, the table is filtered first, and then the three value lists are rebuilt
        // from the rows now visible. A selection change fires a DESELECTED event for the old item
        // and a SELECTED event for the new one, so ignoring DESELECTED makes each change filter
        // once.
        _il = new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.DESELECTED || comboInitFlag) {
                    return;
                }

                filterTable(e.getSource());

                // Rebuilding the lists fires item events on these same boxes. With the flag set,
                // _il returns for those events instead of filtering again.
                comboInitFlag = true;
                editLocationComboBox();
                editParameterComboBox();
                editStatisticComboBox();
                comboInitFlag = false;

            }
        };

        _activityComboBox.addItemListener(_il);
        _locationComboBox.addItemListener(_il);
        _parameterComboBox.addItemListener(_il);
        _statisticComboBox.addItemListener(_il);
        _flagComboBox.addItemListener(_il);
        _convergenceComboBox.addItemListener(_il);

        return fPanel;
    }
    
    /**
     * Reads the current value of all six boxes and passes them to fillForm. The box that fired is
     * read through toString after a null check, and the others are cast to String. If the source
     * matches none of the boxes, every filter stays null and fillForm shows all variables.
     */
    private void filterTable(Object filterSource) {

        // Keeps the table model listener quiet while fillForm deletes and writes rows; _il
        // rebuilds the combo lists once after this returns.
        tableEditFlag = true;
        String activityFilter = null;
        String locationFilter = null;
        String parameterFilter = null;
        String statisticFilter = null;
        String flagFilter = null;
        String convergenceFilter = null;

        if (filterSource.equals(_activityComboBox)) {
            @SuppressWarnings("unused")
            int col = 0;
            Object obj = _activityComboBox.getSelectedItem();
            if (obj != null) {
                activityFilter = obj.toString();
            }
            locationFilter = (String) _locationComboBox.getSelectedItem();
            parameterFilter = (String) _parameterComboBox.getSelectedItem();
            statisticFilter = (String) _statisticComboBox.getSelectedItem();
            flagFilter = (String) _flagComboBox.getSelectedItem();
            convergenceFilter = (String) _convergenceComboBox.getSelectedItem();
        }
        if (filterSource.equals(_locationComboBox)) {
            @SuppressWarnings("unused")
            int col = 1;
            Object obj = _locationComboBox.getSelectedItem();
            if (obj != null) {
                locationFilter = obj.toString();
            }
            activityFilter = (String) _activityComboBox.getSelectedItem();
            parameterFilter = (String) _parameterComboBox.getSelectedItem();
            statisticFilter = (String) _statisticComboBox.getSelectedItem();
            flagFilter = (String) _flagComboBox.getSelectedItem();
            convergenceFilter = (String) _convergenceComboBox.getSelectedItem();
        }
        if (filterSource.equals(_parameterComboBox)) {
            @SuppressWarnings("unused")
            int col = 2;
            Object obj = _parameterComboBox.getSelectedItem();
            if (obj != null) {
                parameterFilter = obj.toString();
            }
            activityFilter = (String) _activityComboBox.getSelectedItem();
            locationFilter = (String) _locationComboBox.getSelectedItem();
            statisticFilter = (String) _statisticComboBox.getSelectedItem();
            flagFilter = (String) _flagComboBox.getSelectedItem();
            convergenceFilter = (String) _convergenceComboBox.getSelectedItem();
        }
        if (filterSource.equals(_statisticComboBox)) {
            @SuppressWarnings("unused")
            int col = 3;
            Object obj = _statisticComboBox.getSelectedItem();
            if (obj != null) {
                statisticFilter = obj.toString();
            }
            activityFilter = (String) _activityComboBox.getSelectedItem();
            locationFilter = (String) _locationComboBox.getSelectedItem();
            parameterFilter = (String) _parameterComboBox.getSelectedItem();
            flagFilter = (String) _flagComboBox.getSelectedItem();
            convergenceFilter = (String) _convergenceComboBox.getSelectedItem();
        }
        if (filterSource.equals(_flagComboBox)) {
            @SuppressWarnings("unused")
            int col = 4;
            Object obj = _flagComboBox.getSelectedItem();
            if (obj != null) {
                flagFilter = obj.toString();
            }
            activityFilter = (String) _activityComboBox.getSelectedItem();
            locationFilter = (String) _locationComboBox.getSelectedItem();
            parameterFilter = (String) _parameterComboBox.getSelectedItem();
            statisticFilter = (String) _statisticComboBox.getSelectedItem();
            convergenceFilter = (String) _convergenceComboBox.getSelectedItem();
        }
        if (filterSource.equals(_convergenceComboBox)) {
            @SuppressWarnings("unused")
            int col = 5;
            Object obj = _convergenceComboBox.getSelectedItem();
            if (obj != null) {
                convergenceFilter = obj.toString();
            }
            activityFilter = (String) _activityComboBox.getSelectedItem();
            locationFilter = (String) _locationComboBox.getSelectedItem();
            parameterFilter = (String) _parameterComboBox.getSelectedItem();
            statisticFilter = (String) _statisticComboBox.getSelectedItem();
            flagFilter = (String) _flagComboBox.getSelectedItem();
        }

        fillForm(activityFilter, locationFilter, parameterFilter, statisticFilter, flagFilter, convergenceFilter); // this applies the filters to our output variable table

        tableEditFlag = false;
    }
    
    /**
     * Empties the table, then walks _variableList in order and writes each variable that passes
     * all six filters into the next table row. For example, if a list of four has only entries 1
     * and 3 active and Activity is "Active", table rows 0 and 1 show entries 1 and 3.
     */
    private void fillForm(String activityFilter, String locationFilter, String parameterFilter, String statisticFilter,
            String flagFilter, String convergenceFilter) {

        _inputTable.selectAll();
        _inputTable.deleteRow();

        // loop over the available output variables and 
        // add only those that pass every filter to the table
        int numRows = _variableList.size();
        int tableRowCount = 0;
        // Called once before any row is recorded. Each _rowIndex.addRow below then records the
        // list index for table row tableRowCount, in step with addRow.
        _rowIndex.startFilter();
        for (int row = 0; row < numRows; row++) {
            // Location and parameter are compared as the same display names written to columns 1
            // and 2, so values picked from the rebuilt combo lists match. The three flag values go
            // through the Boolean overload.
            if (passesFilter(_variableList.get(row).isActive(), activityFilter) &&
                passesFilter(_alt.getSystem().getNameForKeyString(_variableList.get(row).getProxyName()), locationFilter) &&
                passesFilter(RssModelVariableSet.getParamName(_variableList.get(row).getModelVariableId()), parameterFilter) &&
                passesFilter(_variableList.get(row).getStatistic(), statisticFilter) &&
                passesFilter(_variableList.get(row).hasTest(), flagFilter) &&
                passesFilter(_variableList.get(row).hasConv(), convergenceFilter)) {

                addRow(tableRowCount, _variableList.get(row));
                _rowIndex.addRow(row);
                tableRowCount++;
            }
        }
    }
    
    /**
     * A null or empty filter passes everything. Otherwise the filter text shows which choice set
     * it came from, and the item must equal whether the text is that set's positive choice. For
     * example, "Inactive" contains "active" but does not equal "Active", so only false items pass;
     * likewise "Unflagged" passes only false. Any other text fails every item.
     */
    private boolean passesFilter(Boolean item, String filter) {

        if (filter == null || filter.length() == 0) {
            // Nothing set.
            return true;
        }
        
        // Once a filter is set, a missing value never passes.
        if (item == null) {
            return false;
        }
                
        // check to see the which filter was passed
        if (filter.toLowerCase().contains("active")) { 
            return item.equals(filter.equals("Active")); // returns true if same    
        } else if (filter.toLowerCase().contains("flag")) {
            return item.equals(filter.equals("Flagged"));    
        } else if (filter.toLowerCase().contains("converge")) {  
            return item.equals(filter.equals("Convergence"));            
        } else {
            return false;
        }             
    }
    
    /**
     * Exact match that ignores case. "flow" passes a filter of "Flow", but "Flo" or "Flow " does
     * not. An empty filter passes, and a null item fails a set filter.
     */
    private boolean passesFilter(String item, String filter) {

        if (filter == null || filter.length() == 0) {
            // Nothing set.
            return true;
        }

        if (item == null) {
            return false;
        }
        
        return item.toLowerCase().equals(filter.toLowerCase());
    }

    /**
     * Resets the table, the list and the row mapping together, so no stale list index survives for
     * a table row.
     */
    public void clear() {
        // Remove all rows.
        _inputTable.selectAll();
        _inputTable.deleteRow();
        
        // A new list is assigned rather than the old one cleared, so a list taken earlier from
        // fillPanel's data is not changed here.
        _variableList = new ArrayList<MCOutputVariable>();
        _rowIndex.reset();
    }

    /**
     * Connects each control to one handler method. Checkboxes report on click, and the decimal
     * editors report on editingStopped. Canceled edits have empty handlers, so the list keeps its
     * old value.
     */
    private void addActionListeners() {

        //action listener for add button
        _add.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                addButtonAction();
            }
        });

        _remove.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                removeButtonAction();
            }
        });

        _editButtons.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                editButtonAction();
            }
        });

        _isActiveCheckbox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                isActiveCheckboxAction();
            }
        });
        
        _testCheckbox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                testCheckboxAction();
            }
        });

        // Item events arrive for both the deselected and the selected operator, deselected first,
        // so the last write leaves the newly chosen operator in the variable.
        _testComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                testComboBoxAction((String)e.getItem());
            }
        });

        _thresholdField.addCellEditorListener(new CellEditorListener() {
            
            public void editingStopped(ChangeEvent e) {
                thresholdFieldAction(e);
            }
            
            public void editingCanceled(ChangeEvent e) {}
        });

        _convergenceCheckbox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                convergenceCheckboxAction();
            }
        });

        _confidenceField.addCellEditorListener(new CellEditorListener() {

            public void editingStopped(ChangeEvent e) {
                confidenceFieldAction(e);
            }

            public void editingCanceled(ChangeEvent e) {}
        });

        _toleranceField.addCellEditorListener(new CellEditorListener() {

            public void editingStopped(ChangeEvent e) {
                toleranceFieldAction(e);
            }

            public void editingCanceled(ChangeEvent e) {}
        });

        // Any table change made outside a filter pass, such as loading, adding, removing or
        // editing a cell, rebuilds the three combo lists from the rows now shown. During a filter
        // pass _il does this once at the end.
        _inputTable.getModel().addTableModelListener(new TableModelListener() {

            public void tableChanged(TableModelEvent e) {
                if (!tableEditFlag) {
                    comboInitFlag = true;
                    editLocationComboBox();
                    editParameterComboBox();
                    editStatisticComboBox();
                    comboInitFlag = false;
                }
            }
        });



    }
    
    /**
     * Rebuilds the Location list as a leading "" followed by the distinct non-empty Location cells
     * of the table, sorted by String.compareTo. For rows "B", "A", "B": "B" has no match, and
     * nothing in [""] sorts after it, so it is appended, giving ["", "B"]. "A" is inserted before
     * "B", giving ["", "A", "B"]. The second "B" matches and is skipped. Because "" sorts before
     * any non-empty string, it stays first.
     */
    private void editLocationComboBox() {

        String selectedItem = (String)_locationComboBox.getSelectedItem();

        // initial pass through
        _locationComboBox.removeAllItems();
        _locationComboBox.addItem("");

        // loop over all columns
        for (int column = 0; column < _inputTable.getColumnCount(); column++) {
            // The column is found by its header text, so this keeps working if the column order
            // changes.
            if (_inputTable.getModel().getColumnName(column).equals("Location")) {

                // loop over tables rows
                for (int row = 0; row < _inputTable.getRowCount(); row++) {

                    // get the value of the table cell and store
                    // as a string
                    String tableVariable = java.util.Objects.toString(_inputTable.getModel().getValueAt(row, column), "");

                    // loop over all values in the correspoind
                    // ComboBox
                    int _locationComboBoxLength = _locationComboBox.getModel().getSize();
                    // The length is read once per row. An insertion happens only on the last pass
                    // of this loop, so the loop ends right after the list grows.
                    for (int i = 0; i < _locationComboBoxLength; i++) {

                        // get the value of the current combo box item
                        // realize we need to cast the Object to a String
                        String comboBoxVariable = (String)_locationComboBox.getModel().getElementAt(i);

                        // check for a match and stop looping if true
                        if (tableVariable.equals(comboBoxVariable) && !(tableVariable.isEmpty())) {
                            break;
                            // add item if no match is found and we have exhausted
                            // all options
                        } else if (i == _locationComboBoxLength - 1 && !(tableVariable.isEmpty())) {

                            // GET LOOP TO ADD ITEMS IN ORDER
                            // get the total number of items in the ComboBox
                            int totalEntries = _locationComboBox.getItemCount();

                            int currentEntry;
                            for (currentEntry = 0; currentEntry < totalEntries; currentEntry++) {

                                // check to see which is first in the lexicographical ordering
                                // if the table entry is first let's insert it at this ComboBox
                                // index
                                if (((String) _locationComboBox.getItemAt(currentEntry)).compareTo(tableVariable) > 0) {
                                    _locationComboBox.insertItemAt(tableVariable, currentEntry);
                                    break;
                                }
                            }

                            // this covers the case to add the last item when not needed to 
                            // be inserted at an intermediate location
                            if (currentEntry == totalEntries) {
                                // if everything in the ComboBox preceeds the variable then add
                                // to the end of the list
                                _locationComboBox.insertItemAt(tableVariable, currentEntry);
                            }
                        }
                    }
                }
            }
        }
        // Restoring the selection fires item events. Callers hold comboInitFlag so _il ignores
        // them and the table is not filtered again.
        _locationComboBox.setSelectedItem(selectedItem);
    }

    /**
     * Same rebuild as editLocationComboBox, applied to the "Parameter" column and its combo box.
     */
    private void editParameterComboBox() {

        String selectedItem = (String)_parameterComboBox.getSelectedItem();

        // initial pass through
        _parameterComboBox.removeAllItems();
        _parameterComboBox.addItem("");

        // loop over all the columns
        for (int column = 0; column < _inputTable.getColumnCount(); column++) {
            if (_inputTable.getModel().getColumnName(column).equals("Parameter")) {

                // loop over tables rows
                for (int row = 0; row < _inputTable.getRowCount(); row++) {

                    // get the value of the table cell and store
                    // as a string
                    String tableVariable = java.util.Objects.toString(_inputTable.getModel().getValueAt(row, column), "");

                    // loop over all values in the correspoind
                    // ComboBox
                    int _parameterComboBoxLength = _parameterComboBox.getModel().getSize();
                    for (int i = 0; i < _parameterComboBoxLength; i++) {

                        // get the value of the current combo box item
                        // realize we need to cast the Object to a String
                        String comboBoxVariable = (String)_parameterComboBox.getModel().getElementAt(i);

                        // check for a match and stop looping if true
                        if (tableVariable.equals(comboBoxVariable) && !(tableVariable.isEmpty())) {
                            break;
                            // add item if no match is found and we have exhausted
                            // all options
                        } else if (i == _parameterComboBoxLength - 1 && !(tableVariable.isEmpty())) {

                            // GET LOOP TO ADD ITEMS IN ORDER
                            // get the total number of items in the ComboBox
                            int totalEntries = _parameterComboBox.getItemCount();

                            int currentEntry;
                            for (currentEntry = 0; currentEntry < totalEntries; currentEntry++) {

                                // check to see which is first in the lexicographical ordering
                                // if the table entry is first let's insert it at this ComboBox
                                // index
                                if (((String) _parameterComboBox.getItemAt(currentEntry)).compareTo(tableVariable) > 0) {
                                    _parameterComboBox.insertItemAt(tableVariable, currentEntry);
                                    break;
                                }
                            }

                            // this covers the case to add the last item when not needed to 
                            // be inserted at an intermediate location
                            if (currentEntry == totalEntries) {
                                // if everything in the ComboBox preceeds the variable then add
                                // to the end of the list
                                _parameterComboBox.insertItemAt(tableVariable, currentEntry);
                            }
                        }
                    }
                }
            }
        }
        // Callers hold comboInitFlag here too, so restoring the selection does not start a filter
        // pass.
        _parameterComboBox.setSelectedItem(selectedItem);
    }

    /**
     * Same rebuild as editLocationComboBox, applied to the "Statistic" column and its combo box.
     */
    private void editStatisticComboBox() {

        String selectedItem = (String)_statisticComboBox.getSelectedItem();

        // initial pass through
        _statisticComboBox.removeAllItems();
        _statisticComboBox.addItem("");

        // loop over all the columns
        for (int column = 0; column < _inputTable.getColumnCount(); column++) {
            if (_inputTable.getModel().getColumnName(column).equals("Statistic")) {

                // loop over tables rows
                for (int row = 0; row < _inputTable.getRowCount(); row++) {

                    // get the value of the table cell and store
                    // as a string
                    String tableVariable = java.util.Objects.toString(_inputTable.getModel().getValueAt(row, column), "");

                    // loop over all values in the correspoind
                    // ComboBox
                    int _statisticComboBoxLength = _statisticComboBox.getModel().getSize();
                    for (int i = 0; i < _statisticComboBoxLength; i++) {

                        // get the value of the current combo box item
                        // realize we need to cast the Object to a String
                        String comboBoxVariable = (String)_statisticComboBox.getModel().getElementAt(i);

                        // check for a match and stop looping if true
                        if (tableVariable.equals(comboBoxVariable) && !(tableVariable.isEmpty())) {
                            break;
                            // add item if no match is found and we have exhausted
                            // all options
                        } else if (i == _statisticComboBoxLength - 1 && !(tableVariable.isEmpty())) {

                            // GET LOOP TO ADD ITEMS IN ORDER
                            // get the total number of items in the ComboBox
                            int totalEntries = _statisticComboBox.getItemCount();

                            int currentEntry;
                            for (currentEntry = 0; currentEntry < totalEntries; currentEntry++) {

                                // check to see which is first in the lexicographical ordering
                                // if the table entry is first let's insert it at this ComboBox
                                // index
                                if (((String) _statisticComboBox.getItemAt(currentEntry)).compareTo(tableVariable) > 0) {
                                    _statisticComboBox.insertItemAt(tableVariable, currentEntry);
                                    break;
                                }
                            }

                            // this covers the case to add the last item when not needed to 
                            // be inserted at an intermediate location
                            if (currentEntry == totalEntries) {
                                // if everything in the ComboBox preceeds the variable then add
                                // to the end of the list
                                _statisticComboBox.insertItemAt(tableVariable, currentEntry);
                            }
                        }
                    }
                }
            }
        }
        // Callers hold comboInitFlag, so this selection restore does not filter the table again.
        _statisticComboBox.setSelectedItem(selectedItem);
    }
    /**
     * Opens the wizard dialog with no variable, passing this panel, but only when the panel sits
     * inside an AlternativeEditor window; otherwise the click does nothing.
     */
    public void addButtonAction() {
        Window w = SwingUtilities.windowForComponent(this);
        if (w instanceof AlternativeEditor) {
            AlternativeEditor ae = (AlternativeEditor)w;

            OutputVarWizardDialog dlg = new OutputVarWizardDialog(ae, false, this);
            dlg.fillPanels(_alt, null);
            dlg.setVisible(true);

        }
        
    }

    /**
     * A row of -1 means "choose a row". A lone row whose Location cell is null, empty or " " is
     * reused as row 0; otherwise a row is appended. For example, a table with three rows gets row
     * 3. The variable's fields are then written into all eleven cells.
     */
    public void addVariable(int row, MCOutputVariable variable) {
            
        if (row == -1) {
            if (_inputTable.getRowCount() == 1) {  //check if there's just an empty row.
                Object obj = _inputTable.getValueAt(0, 1);
                if (obj == null) {
                    row = 0;
                } else if (obj instanceof String){
                    if (((String)obj).isEmpty() || ((String)obj).equals(" ")) {
                        row = 0;
                    } else {
                        _inputTable.appendRow();
                        row = _inputTable.getRowCount() - 1;
                    }                
                } else {
                    _inputTable.appendRow();
                    row = _inputTable.getRowCount() - 1;
                }
            } else {
                _inputTable.appendRow();
                row = _inputTable.getRowCount() - 1;
            } 
        }

        // The row is mapped to its list index, and a row appended below the filtered rows to the
        // end of the list.
        _rowIndex.put(_variableList, row, variable);
        

        _inputTable.setValueAt(variable.isActive(), row, 0);
        _isActiveCheckbox.setSelected(variable.isActive());
        _inputTable.setValueAt(_alt.getSystem().getNameForKeyString(variable.getProxyName()), row, 1);
        _inputTable.setValueAt(RssModelVariableSet.getParamName(variable.getModelVariableId()), row, 2);
        _inputTable.setValueAt(variable.getStatistic(), row, 3);
        _inputTable.setValueAt(variable.hasTest(), row, 4);
        _inputTable.setValueAt(variable.getTestOp(), row, 5);
        _inputTable.setValueAt(variable.getTestVal(), row, 6);
        _inputTable.setValueAt(variable.hasConv(), row, 7);
        _inputTable.setValueAt(variable.getConfidence(), row, 8);
        _inputTable.setValueAt(variable.getRelTol(), row, 9);
        _inputTable.setValueAt("Edit", row, 10);

        // Location, Parameter and Statistic columns are disabled, so those three cells are not
        // edited in place.
        _inputTable.setColumnEnabled(false, 1);
        _inputTable.setColumnEnabled(false, 2);
        _inputTable.setColumnEnabled(false, 3);

    }

    /**
     * Writes a variable into a table row the same way addVariable does, but leaves _variableList
     * and _rowIndex alone. fillForm records the mapping itself after each call.
     */
    public void addRow(int row, MCOutputVariable variable) {
            
        if (row == -1) {
            if (_inputTable.getRowCount() == 1) {  //check if there's just an empty row.
                Object obj = _inputTable.getValueAt(0, 1);
                if (obj == null) {
                    row = 0;
                } else if (obj instanceof String){
                    if (((String)obj).isEmpty() || ((String)obj).equals(" ")) {
                        row = 0;
                    } else {
                        _inputTable.appendRow();
                        row = _inputTable.getRowCount() - 1;
                    }                
                } else {
                    _inputTable.appendRow();
                    row = _inputTable.getRowCount() - 1;
                }
            } else {
                _inputTable.appendRow();
                row = _inputTable.getRowCount() - 1;
                 
            }
        }

        _inputTable.setValueAt(variable.isActive(), row, 0);
        _isActiveCheckbox.setSelected(variable.isActive());
        _inputTable.setValueAt(_alt.getSystem().getNameForKeyString(variable.getProxyName()), row, 1);
        _inputTable.setValueAt(RssModelVariableSet.getParamName(variable.getModelVariableId()), row, 2);
        _inputTable.setValueAt(variable.getStatistic(), row, 3);
        _inputTable.setValueAt(variable.hasTest(), row, 4);
        _inputTable.setValueAt(variable.getTestOp(), row, 5);
        _inputTable.setValueAt(variable.getTestVal(), row, 6);
        _inputTable.setValueAt(variable.hasConv(), row, 7);
        _inputTable.setValueAt(variable.getConfidence(), row, 8);
        _inputTable.setValueAt(variable.getRelTol(), row, 9);
        _inputTable.setValueAt("Edit", row, 10);

        _inputTable.setColumnEnabled(false, 1);
        _inputTable.setColumnEnabled(false, 2);
        _inputTable.setColumnEnabled(false, 3);

    }

    /**
     * The selected table row is mapped to its _variableList index through listIndex.
     */
    public void removeButtonAction() {
        // -1 means no row is selected, and nothing is removed.
        int row = _inputTable.getSelectedRow();
        if (row == -1) {
            return;
        }
        // The row number read before the delete is the one passed to _rowIndex.remove, so the
        // mapping and the list are updated for the row just removed.
        _inputTable.deleteRow();
        _rowIndex.remove(_variableList, row);

    }
    
    // Returns the index of the selected row in the output variable table.
    public int getSelectedRow() {
        // This is a table row number; while a filter hides rows it differs from the _variableList
        // index, which _rowIndex.listIndex gives.
        return _inputTable.getSelectedRow();
    }

    /**
     * Maps the selected table row to its list index and opens the wizard on that variable when the
     * panel sits inside an AlternativeEditor window. The table is marked modified whether or not
     * the dialog opened.
     */
    public void editButtonAction() {
        int row = _rowIndex.listIndex(_inputTable.getSelectedRow());
        if (_variableList != null){
            if (_variableList.get(row) == null) {
                return;
            }
            Window w = SwingUtilities.windowForComponent(this);
            if (w instanceof AlternativeEditor) {
                AlternativeEditor ae = (AlternativeEditor)w;

                OutputVarWizardDialog dlg = new OutputVarWizardDialog(ae, false, this);
                dlg.fillPanels(_alt, _variableList.get(row));
                dlg.setVisible(true);
                dlg.setAlwaysOnTop(true);
            }
        }
        _inputTable.setModified(true);
    }
    
    /**
     * This action and the cell-editor actions below write to the _variableList entry shown in the
     * selected row, found through listIndex.
     */
    public void isActiveCheckboxAction() {
        // Reads the editor checkbox's state at the moment of the click and stores it as the
        // variable's active flag.
        int row = _inputTable.getSelectedRow();
        _variableList.get(_rowIndex.listIndex(row)).setActive(_isActiveCheckbox.isSelected());
    }
    
    /**
     * Column 4's checkbox drives the variable's test flag, the value that the Flag filter checks.
     */
    public void testCheckboxAction() {
        int row = _inputTable.getSelectedRow();
        _variableList.get(_rowIndex.listIndex(row)).setTest(_testCheckbox.isSelected());                          
    }

    public void testComboBoxAction(String string) {
        int row = _inputTable.getSelectedRow();
        // Ignores operator events that arrive while no row is selected.
        if (row >= 0) {
            _variableList.get(_rowIndex.listIndex(row)).setTestOp(string);
        }
    }

    // threshold
    public void thresholdFieldAction(ChangeEvent e) {
        // Runs after editing stops, when the model already holds the new text in column 6.
        // Double.valueOf turns it into the threshold; for example, "2.5" becomes 2.5.
        int row = _inputTable.getSelectedRow();
        _variableList.get(_rowIndex.listIndex(row)).setTestVal(Double.valueOf(((String) _inputTable.getModel().getValueAt(_inputTable.getSelectedRow(), 6)))); 
    }
    
    public void convergenceCheckboxAction() {
        int row = _inputTable.getSelectedRow();
        _variableList.get(_rowIndex.listIndex(row)).setConv(_convergenceCheckbox.isSelected());        
    }
        
    /**
     * Same pattern as thresholdFieldAction, for the confidence in column 8.
     */
    public void confidenceFieldAction(ChangeEvent e) {
        int row = _inputTable.getSelectedRow();
        _variableList.get(_rowIndex.listIndex(row)).setConfidence(Double.valueOf((((String) _inputTable.getModel().getValueAt(_inputTable.getSelectedRow(), 8))))); 
    }
            
    /**
     * Same pattern as thresholdFieldAction, for the relative tolerance in column 9.
     */
    public void toleranceFieldAction(ChangeEvent e) {
        int row = _inputTable.getSelectedRow();
        _variableList.get(_rowIndex.listIndex(row)).setRelTol(Double.valueOf((((String) _inputTable.getModel().getValueAt(_inputTable.getSelectedRow(), 9)))));
     }
           
    /**
     * The commit must come before setOutputVariables, so a value still being typed reaches
     * _variableList through the editor listeners first.
     */
    public void savePanel(MCAltPluginData data) {
        _inputTable.commitEdit(true); //ensures all edits are commited to the model before proceding
        if (data == null) {
            data = new MCAltPluginData();
        }
        data.setOutputVariables(_variableList);
    }

    /**
     * Clears the panel and sets _alt before the null check, so later additions can resolve names
     * even when there is no data. Rows are written at index i, equal to the list index, without
     * going through _rowIndex. Cells 1 to 3 are disabled one by one.
     */
    public void fillPanel(MCAltPluginData data, RssAlt alt) {
        clear();  //reset the table first
        _alt = alt;
        if (data == null) {
            return;
        }
        
        // The list returned by getOutputVariables becomes _variableList, and savePanel later hands
        // this same reference back.
        _variableList = data.getOutputVariables();  //take the list of variables from the data
        for (int i=0; i < _variableList.size();i++){  //fill the table
            MCOutputVariable variable = _variableList.get(i);
            
            _inputTable.setValueAt(variable.isActive(), i, 0);
            _isActiveCheckbox.setSelected(variable.isActive());
            _inputTable.setValueAt(_alt.getSystem().getNameForKeyString(variable.getProxyName()), i, 1);
            _inputTable.setCellEnabled(false, i, 1);

            _inputTable.setValueAt(RssModelVariableSet.getParamName(variable.getModelVariableId()), i, 2);
            _inputTable.setCellEnabled(false, i, 2);

            _inputTable.setValueAt(variable.getStatistic(), i, 3);            
            _inputTable.setCellEnabled(false, i, 3);            

            _inputTable.setValueAt(variable.hasTest(), i, 4);

            _inputTable.setValueAt(variable.getTestOp(), i, 5);
            
            _inputTable.setValueAt(variable.getTestVal(), i, 6);

            _inputTable.setValueAt(variable.hasConv(), i, 7);

            _inputTable.setValueAt(variable.getConfidence(), i, 8);
            
            _inputTable.setValueAt(variable.getRelTol(), i, 9);        
            
            _inputTable.setValueAt("Edit", i, 10);
        }
    }
    
    /**
     * Swaps the alternative used for name lookups without reloading the table, so rows already
     * shown keep the names they were written with.
     */
    public void setAlt(RssAlt newAlt) {
        _alt = newAlt;
    }

}
