/*
 * Swing panel that lists an alternative's Monte Carlo input variables in a nine-column table,
 * filters the rows, and reports problems with them. fillPanel loads the variables from
 * MCAltPluginData into _variableList and the table, and savePanel hands the list back.
 * addVariable, deleteVariable and the Remove button keep list and table in step through _rowIndex,
 * because a filtered table row need not share its list entry's index. Any of the six filter combo
 * boxes runs filterTable, which rebuilds the rows through fillForm; checkAllWarnings rebuilds the
 * red warning text after table changes and editor command buttons. The flags comboInitFlag and
 * tableEditFlag stop these listeners from re-entering each other while combos or rows are rebuilt.
 */
package hec.rss.plugins.montecarlo.client;

import hec.heclib.util.HecTime;
import hec.rss.client.AlternativeEditor;
import hec.rss.client.AlternativePanel;
import hec.rss.client.ReservoirJFrame;
import hec.rss.model.RssAlt;
import hec.rss.plugins.factories.AltPluginDataFactory;
import hec.rss.plugins.montecarlo.model.DependencyMatrix;
import hec.rss.plugins.montecarlo.model.MCAltPluginData;
import hec.rss.plugins.montecarlo.model.MCInputLookbackVariable;
import hec.rss.plugins.montecarlo.model.MCInputRatingCurveVariable;
import hec.rss.plugins.montecarlo.model.MCInputResRuleVariable;
import hec.rss.plugins.montecarlo.model.MCInputScriptVariable;
import hec.rss.plugins.montecarlo.model.MCInputStochasticVariableImpl;
import hec.rss.plugins.montecarlo.model.MCInputTSMultiplierVariable;
import hec.rss.plugins.montecarlo.model.MCInputTSVariable;
import hec.rss.plugins.montecarlo.model.MCInputVariable;
import hec.rss.plugins.montecarlo.model.MCInputVariableImpl;
import hec.rss.plugins.montecarlo.model.SeasonalContinuousDistribution;
import hec.rss.server.JunctionDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import rma.stats.CorrelationMatrix;
import rma.stats.EmpiricalDist;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.EnabledJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.RmaJPanel;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextArea;

/**
 * Holds the variable list, the table that shows it, the filter combos and the warning area. All
 * cross-window refresh work is done by listeners attached in addActionListeners.
 */
public class MCInputPanel extends EnabledJPanel {
    
    private static final long serialVersionUID = 5531307004372950440L;
    public static final String TAB = "Input Variables";
    /**
     * _editButtons is the button that renders the Edit column (column 8); pressing it runs
     * editButtonAction on the selected row.
     */
    private JButton _add, _remove, _editButtons;
    /**
     * Columns are Active, Type, Location, Parameter, Distribution, Reference, Seasonality, Group
     * and Edit. Only the Active checkbox and the Edit button are left enabled, so every other cell
     * changes only through code in this class.
     */
    private RmaJTable _inputTable;
    /**
     * Cell editor for the Active column; its action copies the checkbox state onto the variable
     * behind the selected row.
     */
    private JCheckBox _isActiveCheckbox;
    /**
     * The alternative being edited, set by fillPanel or setAlt. checkCorrelations tolerates null,
     * but removeButtonAction and savePanel read its Monte Carlo data without a null check, so it
     * must be set before they run.
     */
    private RssAlt _alt;
    /**
     * The model behind the table. With no filter, table row i shows list entry i; once a filter
     * hides rows, the two indices differ and must be translated through _rowIndex.
     */
    private List<MCInputVariableImpl> _variableList = new ArrayList<MCInputVariableImpl>();
    /**
     * The _variableList index of each table row written by fillForm.
     */
    private RowListIndex _rowIndex = new RowListIndex();
    /**
     * _activityComboBox, _referenceComboBox and _seasonalityComboBox hold fixed choices, while the
     * type, location and parameter combos are rebuilt from the values currently in the table. An
     * empty first entry in each means no filter.
     */
    private RmaJComboBox _activityComboBox;
    private RmaJComboBox _variableTypeComboBox;
    private RmaJComboBox _locationComboBox;
    private RmaJComboBox _parameterComboBox;
    /**
     * One listener shared by all six filter combos; filterTable works out from the event source
     * which combo changed.
     */
    private ItemListener _il;
    /**
     * Set while the type, parameter and location combos are being rebuilt, so the item events
     * fired by removeAllItems, addItem and setSelectedItem do not start another round of
     * filtering.
     */
    boolean comboInitFlag;
    /**
     * Set by filterTable while it refills the table, so the table model listener does not rebuild
     * the combos or the warnings halfway through the refill.
     */
    boolean tableEditFlag = false;
    private RmaJComboBox _referenceComboBox;
    private RmaJComboBox _seasonalityComboBox;
    private RmaJTextArea _warningText;
    /**
     * Buttons under the table that open the correlation matrix dialog and the dependency diagram.
     */
    private JButton _correlation, _checkDependencies;
    /**
     * _reservoirEditor and _junctionDialog are rebuilt from all open windows on each
     * windowDeactivated; the command-button listeners read them to find the active editor whose
     * form should be saved.
     */
    List<ReservoirJFrame> _reservoirEditor = new ArrayList<ReservoirJFrame>();
    List<JunctionDialog> _junctionDialog = new ArrayList<JunctionDialog>();
    /**
     * Editors that already received a command-button listener, so a later window scan does not
     * attach a second one. Entries are only ever added here.
     */
    private List<Window> _editorListener = new ArrayList<Window>();
    
    /**
     * buildControls must run before addActionListeners, because the listeners are attached to
     * buttons and the checkbox that buildControls creates; in the other order those fields would
     * still be null.
     */
    public MCInputPanel(AlternativePanel parent) {
        super(new GridBagLayout());
        buildControls();
        addActionListeners();
    }
    
    /**
     * Lays out three rows: Add and Remove buttons, the filter panel, and a vertical split pane
     * with the table and its Correlation and Check Dependencies buttons above the warning area.
     */
    private void buildControls() {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = RmaInsets.INSETS5505;
        
        // Weight 1.0 with a north-east anchor on the Add button pushes it and the zero-weight
        // Remove button to the right edge of this strip.
        RmaJPanel addRemovePanel = new RmaJPanel(new GridBagLayout());
        
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        add(addRemovePanel, gbc);
        
        _add = new JButton("Add");
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        addRemovePanel.add(_add, gbc);
        _remove = new JButton("Remove");
        // A fresh constraints object for Remove; the filter panel and split pane below reuse it
        // and reset each field they depend on.
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        addRemovePanel.add(_remove, gbc);
        
        RmaJPanel filterPanel = buildFilterPanel();
        gbc.gridheight = 1;
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        add(filterPanel, gbc);
        
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        // The top gets three quarters of any extra height; with 200 spare pixels the table area
        // gains 150 and the warning area 50.
        splitPane.setResizeWeight(.75);
        splitPane.setBorder(new EtchedBorder());
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        add(splitPane, gbc);
        
        // The leading spaces in " Type", " Location" and " Parameter" are part of the names: the
        // combo rebuild methods find their columns by exact header text, so renaming a header
        // leaves its combo with only the empty entry.
        _inputTable = new RmaJTable(this, new String[] { " Active", " Type",
                " Location", " Parameter", "Distribution", "Reference",
                "Seasonality", "Group", "Edit" });
        // The returned checkbox is the editor component, kept so its action listener can write the
        // new state into the list.
        _isActiveCheckbox = _inputTable.setCheckBoxCellEditor(0);
        _inputTable.getColumnModel().getColumn(0).setPreferredWidth(45);
        _editButtons = _inputTable.setButtonCellEditor(8);
        _inputTable.setCellSelectionEnabled(false);
        _inputTable.setRowSelectionAllowed(true);
        // Columns 1 through 7 are display only; Active and Edit stay enabled.
        _inputTable.setColumnEnabled(false, 1);
        _inputTable.getColumnModel().getColumn(1).setPreferredWidth(50);
        _inputTable.setColumnEnabled(false, 2);
        _inputTable.getColumnModel().getColumn(2).setPreferredWidth(60);
        _inputTable.setColumnEnabled(false, 3);
        _inputTable.setColumnEnabled(false, 4);
        _inputTable.setColumnEnabled(false, 5);
        _inputTable.getColumnModel().getColumn(5).setPreferredWidth(70);
        _inputTable.setColumnEnabled(false, 6);
        _inputTable.setColumnEnabled(false, 7);
        _inputTable.getColumnModel().getColumn(8).setPreferredWidth(55);
        // A single contiguous range may be selected; removeButtonAction and checkInputConsistency
        // work on that range of table rows.
        _inputTable.getSelectionModel().setSelectionMode(
                ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        
        RmaJPanel topPanel = new RmaJPanel(new GridBagLayout());
        GridBagConstraints topGbc = new GridBagConstraints();
        topGbc.gridx = 0;
        topGbc.gridy = 0;
        topGbc.weightx = 1;
        topGbc.weighty = 1;
        topGbc.gridheight = 1;
        topGbc.anchor = GridBagConstraints.NORTHWEST;
        topGbc.fill = GridBagConstraints.BOTH;
        topGbc.insets = RmaInsets.INSETS5505;
        topPanel.add(_inputTable.getScrollPane(), topGbc);
        
        RmaJPanel correlationDependencyPanel = new RmaJPanel(
                new GridBagLayout());
        topGbc.gridx = 0;
        topGbc.gridy = 1;
        topGbc.weightx = 1;
        topGbc.weighty = 0;
        topGbc.anchor = GridBagConstraints.NORTHWEST;
        topGbc.fill = GridBagConstraints.HORIZONTAL;
        topGbc.insets = RmaInsets.INSETS5505;
        topPanel.add(correlationDependencyPanel, topGbc);
        
        GridBagConstraints corrGbc = new GridBagConstraints();
        _correlation = new JButton("Correlation");
        corrGbc.gridx = 0;
        corrGbc.gridy = 0;
        corrGbc.weightx = 1.0;
        corrGbc.weighty = 0;
        corrGbc.anchor = GridBagConstraints.NORTHEAST;
        corrGbc.fill = GridBagConstraints.NONE;
        corrGbc.insets = RmaInsets.INSETS5505;
        correlationDependencyPanel.add(_correlation, corrGbc);
        
        _checkDependencies = new JButton("Check Dependencies");
        corrGbc = new GridBagConstraints();
        corrGbc.gridx = 1;
        corrGbc.gridy = 0;
        corrGbc.weightx = 0;
        corrGbc.weighty = 0;
        corrGbc.anchor = GridBagConstraints.NORTHEAST;
        corrGbc.fill = GridBagConstraints.NONE;
        corrGbc.insets = RmaInsets.INSETS5505;
        correlationDependencyPanel.add(_checkDependencies, corrGbc);
        
        splitPane.setTopComponent(topPanel);
        
        // Read-only and disabled so the user cannot type into it; red text marks its content as
        // problems.
        _warningText = new RmaJTextArea();
        _warningText.setEditable(false);
        _warningText.setEnabled(false);
        _warningText.setForeground(Color.RED);
        
        JScrollPane scroll = new JScrollPane(_warningText,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // A tiny preferred size keeps the scroll pane from claiming height of its own, leaving the
        // split pane and its resize weight to size it.
        scroll.setPreferredSize(new Dimension(10, 10));
        scroll.setBorder(BorderFactory.createTitledBorder("Input Variable Warnings"));
        
        splitPane.setBottomComponent(scroll);
        
    }
    
    /**
     * A one-element array serves as a shared text buffer that each check appends to. Order is
     * per-variable errors and warnings, then circular dependencies, then missing or inactive
     * dependencies, then correlation sets. An empty buffer becomes the "No warnings to report"
     * text.
     */
    private String getWarnings() {
        String[] warn = new String[1];
        warn[0] = "";
        for (int i = 0; i < _variableList.size(); i++) {
            _variableList.get(i).checkErrors(warn);
            _variableList.get(i).checkWarnings(warn, _alt);
        }
        checkCircularDependency(warn);
        allDependeciesAreActive(warn);
        checkCorrelations(warn);
        if (warn[0].equals("")) {
            warn[0] = "No warnings to report";
        }
        return warn[0];
    }
    
    /**
     * Returns without adding text when there is no alternative or it carries no Monte Carlo data.
     */
    private void checkCorrelations(String[] warn) {
        if (_alt == null) return;
        if (_alt.getAltPluginData(AltPluginDataFactory.MC) == null) return;
        boolean currentVarExists;
        Map<String, CorrelationMatrix> corrMap = ((MCAltPluginData) _alt
                .getAltPluginData(AltPluginDataFactory.MC)).getCorrelationMap();
        // For each correlation set, each variable key must match the short name of an active
        // variable. The first key that fails adds one warning and the break skips the rest of that
        // set, so a set with keys x and y, both missing, still yields one line.
        for (String key : corrMap.keySet()) {
            for (String varKey : corrMap.get(key).getKeys()) {
                currentVarExists = false;
                for (MCInputVariableImpl var : _variableList) {
                    if (varKey.equals(var.getShortName()) && var.isActive()) {
                        currentVarExists = true;
                    }
                }
                if (!currentVarExists) {
                    warn[0] = warn[0]
                            .concat("WARNING: Correlation set "
                                    + key
                                    + " contains variables that are do not exist or are inactive"
                                    + System.getProperty("line.separator"));
                    break;
                }
            }
        }
        
        // A second pass checks each matrix on its own, adding a line for every set whose matrix
        // reports itself invalid, regardless of the name check above.
        for (String string : corrMap.keySet()) {
            if (!corrMap.get(string).isValid()) {
                warn[0] = warn[0]
                        .concat("Correlation matrix for \""
                                + string
                                + "\" is not positive semi-definite. Matrix must be positive semi-definite to generate correlated random variables."
                                + System.getProperty("line.separator"));
            }
            
        }
    }
    
    /**
     * For each variable, each named dependency must match the short name of an active variable.
     * One ERROR line is added per unmatched dependency: if Q depends on P and R, P is active and R
     * is absent, only "Q depends on R" is reported.
     */
    private void allDependeciesAreActive(String[] warn) {
        boolean currentVarExists;
        for (MCInputVariableImpl var : _variableList) {
            Map<Integer, String> dependencies = var.getInputVariableNames();
            for (Integer number : dependencies.keySet()) {
                currentVarExists = false;
                for (MCInputVariableImpl other : _variableList) {
                    if (dependencies.get(number).equals(other.getShortName())
                            && other.isActive()) currentVarExists = true;
                }
                if (!currentVarExists) {
                    warn[0] = warn[0]
                            .concat("ERROR: "
                                    + var.getShortName()
                                    + " depends on "
                                    + dependencies.get(number)
                                    + " but the variable is inactive or does not exist."
                                    + System.getProperty("line.separator"));
                }
            }
        }
        
    }
    
    /**
     * Builds the dependency matrix from the full list and adds a single error line when it reports
     * any cycle, however many cycles there are.
     */
    private void checkCircularDependency(String[] warn) {
        DependencyMatrix dependMat = getDepencyMatrix();
        if (dependMat.containsCircularDependency()) {
            warn[0] = warn[0]
                    .concat("ERROR: Defined variables contain at least one circular dependency. Check the dependency diagram to diagnose the problem.");
        }
    }
    
    /**
     * Adds one entry per (variable, dependency) pair, using short names, for every variable in the
     * list whether active or not, then orders the components before returning.
     * checkCircularDependency and checkDependenciesButtonAction both build a new matrix on each
     * call.
     */
    public DependencyMatrix getDepencyMatrix() {
        DependencyMatrix dependMat = new DependencyMatrix();
        for (MCInputVariableImpl var : _variableList) {
            Map<Integer, String> dependencies = var.getInputVariableNames();
            for (Integer number : dependencies.keySet()) {
                dependMat.addEntry(var.getShortName(), dependencies.get(number));
            }
        }
        dependMat.orderComponents();
        return dependMat;
    }
    
    /**
     * Arranges three rows of label and combo pairs: Active and Variable Type, Location and
     * Parameter, Reference and Seasonality. Each combo begins with an empty entry, which
     * passesFilter treats as no filter.
     */
    private RmaJPanel buildFilterPanel() {
        RmaJPanel fPanel = new RmaJPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = RmaInsets.INSETS5505;
        gbc.gridheight = 1;
        
        fPanel.setBorder(BorderFactory.createTitledBorder("Filter"));
        
        // Active filter
        JLabel activityLabel = new JLabel("Active: ");
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        fPanel.add(activityLabel, gbc);
        
        _activityComboBox = new RmaJComboBox(new String[] { "", "Active",
                "Inactive" });
        
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        fPanel.add(_activityComboBox, gbc);
        
        // Variable type filter
        JLabel variableTypeLabel = new JLabel("Variable Type: ");
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        fPanel.add(variableTypeLabel, gbc);
        
        _variableTypeComboBox = new RmaJComboBox(new String[] { "" });
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        fPanel.add(_variableTypeComboBox, gbc);
        
        // Location filter
        JLabel locationLabel = new JLabel("Location: ");
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        fPanel.add(locationLabel, gbc);
        
        _locationComboBox = new RmaJComboBox(new String[] { "" });
        
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        fPanel.add(_locationComboBox, gbc);
        
        // Parameter filter
        JLabel parameterLabel = new JLabel("Parameter: ");
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        fPanel.add(parameterLabel, gbc);
        
        _parameterComboBox = new RmaJComboBox(new String[] { "" });
        
        gbc.gridx = 3;
        gbc.gridy = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        fPanel.add(_parameterComboBox, gbc);
        
        // Reference filter
        JLabel referenceLabel = new JLabel("Reference: ");
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        fPanel.add(referenceLabel, gbc);
        
        _referenceComboBox = new RmaJComboBox(
                new String[] { "", "Absolute", "Relative" });
        
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        fPanel.add(_referenceComboBox, gbc);
        
        // Seasonality filter
        JLabel seasonalityLabel = new JLabel("Seasonality: ");
        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        fPanel.add(seasonalityLabel, gbc);
        
        _seasonalityComboBox = new RmaJComboBox(new String[] { "", "Constant",
                "Seasonal" });
        
        gbc.gridx = 3;
        gbc.gridy = 2;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        fPanel.add(_seasonalityComboBox, gbc);
        
        // A selection change also fires a DESELECTED event for the old item, which is ignored so
        // filtering runs once. After filtering, the type, parameter and location combos are
        // rebuilt from the rows now in the table, so their choices narrow to values still visible;
        // comboInitFlag keeps those rebuild events from calling filterTable again.
        _il = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if ((e.getStateChange() != ItemEvent.DESELECTED)
                        && !comboInitFlag) {
                    filterTable(e.getSource());
                    comboInitFlag = true;
                    editVariableTypeComboBox();
                    editParameterComboBox();
                    editLocationComboBox();
                    comboInitFlag = false;
                }
            }
        };
        
        _activityComboBox.addItemListener(_il);
        _variableTypeComboBox.addItemListener(_il);
        _parameterComboBox.addItemListener(_il);
        _locationComboBox.addItemListener(_il);
        _referenceComboBox.addItemListener(_il);
        _seasonalityComboBox.addItemListener(_il);
        return fPanel;
    }
    
    /**
     * Selecting all rows and deleting them empties the table. A new list replaces the old one
     * instead of clearing it, so a list handed in earlier through fillPanel is left untouched.
     */
    public void clear() {
        _inputTable.selectAll();
        _inputTable.deleteRow();
        _variableList = new ArrayList<MCInputVariableImpl>();
        _rowIndex.reset();
        _warningText.setText("");
    }
    
    /**
     * Maps the selected table row to its index in _variableList.
     */
    public void isActiveCheckboxAction() {
        // Needs a selected row. The state goes onto the variable object itself, so later filtering
        // on Active and the warning checks read the new value.
        int row = _rowIndex.listIndex(_inputTable.getSelectedRow());
        _variableList.get(row).setActive(_isActiveCheckbox.isSelected());
    }
    
    private void addActionListeners() {
        // Each button forwards to its public action method, which can also be called directly.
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
        _correlation.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                correlationButtonAction();
            }
        });
        _checkDependencies.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                checkDependenciesButtonAction();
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
        
        // Any change to the table model, such as added rows or written cells, rebuilds the three
        // data-driven filter combos and the warnings. tableEditFlag skips this while filterTable
        // refills the table, and comboInitFlag stops the rebuild from retriggering filtering.
        _inputTable.getModel().addTableModelListener(new TableModelListener() {
            
            public void tableChanged(TableModelEvent e) {
                if(tableEditFlag)
                    return;
                else {
                    comboInitFlag = true;
                    editVariableTypeComboBox();
                    editParameterComboBox();
                    editLocationComboBox();
                    checkAllWarnings();
                    comboInitFlag = false;
                }
            }
        });
        
        // Listen to all open windows so that changes made in the reservoir
        // editors and junction dialogs refresh the warnings list.
        Window[] window = Frame.getWindows();
        // Only windows open at this moment get a listener; windows created later are reached
        // through the deactivation scan in addVariableChangeListener.
        for (int i = 0; i < window.length; i++) {
            addVariableChangeListener(window[i]);
        }
        
    }
    
    /**
     * Attaches a window listener to the given window and ignores null. Only the opened, activated
     * and deactivated events do work; the others are empty.
     */
    private void addVariableChangeListener(Window window) {
        if (window != null) {
            window.addWindowListener(new WindowListener() {
                
                public void windowOpened(WindowEvent e) {
                    // Acts only when the window that opened is itself a reservoir editor or
                    // junction dialog, attaching a listener that refreshes the warnings when one
                    // of its command buttons is pressed.
                    if (e.getSource() instanceof ReservoirJFrame) {
                        ((ReservoirJFrame) (e.getSource()))
                                .getButtonCmdPanel().addCmdPanelListener(
                                        new ButtonCmdPanelListener() {
                                            
                                            public void buttonCmdActionPerformed(
                                                    ActionEvent e) {
                                                checkAllWarnings();
                                            }
                                        });
                    } else if (e.getSource() instanceof JunctionDialog) {
                        ((JunctionDialog) (e.getSource()))
                                .getButtonCmdPanel().addCmdPanelListener(
                                        new ButtonCmdPanelListener() {
                                            
                                            public void buttonCmdActionPerformed(
                                                    ActionEvent e) {
                                                checkAllWarnings();
                                            }
                                        });
                    }
                    
                }
                
                public void windowIconified(WindowEvent e) {
                }
                
                public void windowDeiconified(WindowEvent e) {
                }
                
                // Rescans every open window each time and rebuilds both editor lists. Each
                // reservoir editor and junction dialog found gets, once, a listener that refreshes
                // the warnings when one of its command buttons is pressed.
                public void windowDeactivated(WindowEvent e) {
                    Window[] window = Frame.getWindows();
                    _reservoirEditor.clear();
                    _junctionDialog.clear();
                    for (int i = 0; i < window.length; i++) {
                        if (window[i] instanceof ReservoirJFrame) {
                            _reservoirEditor.add((ReservoirJFrame) window[i]);
                        }
                        if (window[i] instanceof JunctionDialog) {
                            _junctionDialog.add((JunctionDialog) window[i]);
                        }
                    }
                    for (ReservoirJFrame reservoirEditor : _reservoirEditor) {
                        if (reservoirEditor != null
                                && !_editorListener.contains(reservoirEditor)) {
                            // Recording the editor before attaching keeps the next scan from
                            // attaching again.
                            _editorListener.add(reservoirEditor);
                            reservoirEditor.getButtonCmdPanel()
                                    .addCmdPanelListener(
                                            new ButtonCmdPanelListener() {
                                                
                                                public void buttonCmdActionPerformed(
                                                        ActionEvent e) {
                                                    // For any action whose ID is not 4, each reservoir
                                                    // editor that is active at that moment saves its
                                                    // form first, so the warnings recomputed below see
                                                    // the values just edited.
                                                    if (e.getID() != 4) {
                                                        for (ReservoirJFrame reservoirEditor : _reservoirEditor) {
                                                            if (reservoirEditor
                                                                    .isActive()) {
                                                                reservoirEditor
                                                                        .saveForm();
                                                            }
                                                        }
                                                    }
                                                    checkAllWarnings();
                                                }
                                            });
                        }
                    }
                    for (JunctionDialog junctionDialog : _junctionDialog) {
                        if (junctionDialog != null
                                && !_editorListener.contains(junctionDialog)) {
                            _editorListener.add(junctionDialog);
                            junctionDialog.getButtonCmdPanel()
                                    .addCmdPanelListener(
                                            new ButtonCmdPanelListener() {
                                                
                                                public void buttonCmdActionPerformed(
                                                        ActionEvent e) {
                                                    // Same handling for junction dialogs: for any action
                                                    // ID other than 4, the active dialog stores its form
                                                    // before the warnings are recomputed.
                                                    if (e.getID() != 4) {
                                                        for (JunctionDialog junctionDialog : _junctionDialog) {
                                                            if (junctionDialog
                                                                    .isActive()) {
                                                                junctionDialog
                                                                        .storeForm();
                                                            }
                                                        }
                                                    }
                                                    checkAllWarnings();
                                                }
                                            });
                        }
                    }
                    
                }
                
                public void windowClosing(WindowEvent e) {
                }
                
                public void windowClosed(WindowEvent e) {
                }
                
                public void windowActivated(WindowEvent e) {
                    // As in windowOpened, only a reservoir editor or junction dialog as event
                    // source gets a warning-refresh listener on its command buttons.
                    if (e.getSource() instanceof ReservoirJFrame) {
                        ((ReservoirJFrame) (e.getSource()))
                                .getButtonCmdPanel().addCmdPanelListener(
                                        new ButtonCmdPanelListener() {
                                            
                                            public void buttonCmdActionPerformed(
                                                    ActionEvent e) {
                                                checkAllWarnings();
                                            }
                                        });
                    } else if (e.getSource() instanceof JunctionDialog) {
                        ((JunctionDialog) (e.getSource()))
                                .getButtonCmdPanel().addCmdPanelListener(
                                        new ButtonCmdPanelListener() {
                                            
                                            public void buttonCmdActionPerformed(
                                                    ActionEvent e) {
                                                checkAllWarnings();
                                            }
                                        });
                    }
                }
            });
            
        }
    }
    
    /**
     * Rebuilds the type choices as the empty entry followed by each distinct non-empty value in
     * the " Type" column, kept in String.compareTo order, then restores the previous selection.
     * Null cells become empty text and are skipped.
     */
    private void editVariableTypeComboBox() {
        String selectedItem = (String) _variableTypeComboBox.getSelectedItem();
        _variableTypeComboBox.removeAllItems();
        _variableTypeComboBox.addItem("");
        for (int column = 0; column < _inputTable.getColumnCount(); column++) {
            if (_inputTable.getModel().getColumnName(column).equals(" Type")) {
                for (int row = 0; row < _inputTable.getRowCount(); row++) {
                    String tableVariable = java.util.Objects.toString(_inputTable.getModel()
                            .getValueAt(row, column), "");
                    int _variableTypeComboBoxLength = _variableTypeComboBox
                            .getModel().getSize();
                    // Walks the current items; a match stops the walk, and only reaching the last
                    // item without a match inserts the value. Since "" sorts first, the empty
                    // entry stays at the top.
                    for (int i = 0; i < _variableTypeComboBoxLength; i++) {
                        String comboBoxVariable = (String) _variableTypeComboBox
                                .getModel().getElementAt(i);
                        if (tableVariable.equals(comboBoxVariable)
                                && !tableVariable.isEmpty()) break;
                        else if (i == _variableTypeComboBoxLength - 1
                                && !tableVariable.isEmpty()) {
                            int totalEntries = _variableTypeComboBox
                                    .getItemCount();
                            int currentEntry = 0;
                            // Inserts before the first item that sorts after the value. With items
                            // "", "Lookback", "Script", the value "Rating Curve" passes "" and
                            // "Lookback" and goes in before "Script" at index 2; a value sorting
                            // after every item is appended.
                            while (currentEntry < totalEntries) {
                                String comparedVariable = (String) _variableTypeComboBox
                                        .getItemAt(currentEntry);
                                if (comparedVariable.compareTo(tableVariable) > 0) {
                                    _variableTypeComboBox.insertItemAt(
                                            tableVariable, currentEntry);
                                    break;
                                }
                                currentEntry++;
                            }
                            if (currentEntry == totalEntries) _variableTypeComboBox
                                    .insertItemAt(tableVariable, currentEntry);
                        }
                    }
                }
            }
            _variableTypeComboBox.setSelectedItem(selectedItem);
        }
    }
    
    /**
     * Same sorted, duplicate-free rebuild as for the type choices, over the " Parameter" column,
     * followed by restoring the previous selection.
     */
    private void editParameterComboBox() {
        String selectedItem = (String) _parameterComboBox.getSelectedItem();
        _parameterComboBox.removeAllItems();
        _parameterComboBox.addItem("");
        for (int column = 0; column < _inputTable.getColumnCount(); column++) {
            if (_inputTable.getModel().getColumnName(column)
                    .equals(" Parameter")) {
                for (int row = 0; row < _inputTable.getRowCount(); row++) {
                    String tableVariable = java.util.Objects.toString(_inputTable.getModel()
                            .getValueAt(row, column), "");
                    int _parameterComboBoxLength = _parameterComboBox
                            .getModel().getSize();
                    for (int i = 0; i < _parameterComboBoxLength; i++) {
                        String comboBoxVariable = (String) _parameterComboBox
                                .getModel().getElementAt(i);
                        if (tableVariable.equals(comboBoxVariable)
                                && !tableVariable.isEmpty()) break;
                        else if (i == _parameterComboBoxLength - 1
                                && !tableVariable.isEmpty()) {
                            int totalEntries = _parameterComboBox.getItemCount();
                            int currentEntry = 0;
                            while (currentEntry < totalEntries) {
                                String comparedVariable = (String) _parameterComboBox
                                        .getItemAt(currentEntry);
                                if (comparedVariable.compareTo(tableVariable) > 0) {
                                    _parameterComboBox.insertItemAt(
                                            tableVariable, currentEntry);
                                    break;
                                }
                                currentEntry++;
                            }
                            if (currentEntry == totalEntries) _parameterComboBox
                                    .insertItemAt(tableVariable, currentEntry);
                        }
                    }
                }
            }
        }
        _parameterComboBox.setSelectedItem(selectedItem);
    }
    
    /**
     * Same sorted, duplicate-free rebuild over the " Location" column, with the previous selection
     * restored at the end.
     */
    private void editLocationComboBox() {
        String selectedItem = (String) _locationComboBox.getSelectedItem();
        _locationComboBox.removeAllItems();
        _locationComboBox.addItem("");
        for (int column = 0; column < _inputTable.getColumnCount(); column++) {
            if (_inputTable.getModel().getColumnName(column)
                    .equals(" Location")) {
                for (int row = 0; row < _inputTable.getRowCount(); row++) {
                    String tableVariable = java.util.Objects.toString(_inputTable.getModel()
                            .getValueAt(row, column), "");
                    int _locationComboBoxLength = _locationComboBox.getModel()
                            .getSize();
                    for (int i = 0; i < _locationComboBoxLength; i++) {
                        String comboBoxVariable = (String) _locationComboBox
                                .getModel().getElementAt(i);
                        if (tableVariable.equals(comboBoxVariable)
                                && !tableVariable.isEmpty()) break;
                        else if (i == _locationComboBoxLength - 1
                                && !tableVariable.isEmpty()) {
                            int totalEntries = _locationComboBox.getItemCount();
                            int currentEntry = 0;
                            while (currentEntry < totalEntries) {
                                String comparedVariable = (String) _locationComboBox
                                        .getItemAt(currentEntry);
                                if (comparedVariable.compareTo(tableVariable) > 0) {
                                    _locationComboBox.insertItemAt(
                                            tableVariable, currentEntry);
                                    break;
                                }
                                currentEntry++;
                            }
                            if (currentEntry == totalEntries) _locationComboBox
                                    .insertItemAt(tableVariable, currentEntry);
                        }
                    }
                }
            }
        }
        _locationComboBox.setSelectedItem(selectedItem);
    }
    
    // filterSource is the combo box whose selection triggered the filtering
    private void filterTable(Object filterSource) {
        // Keeps the table model listener quiet while rows are deleted and rewritten; the item
        // listener rebuilds the combos once afterward.
        tableEditFlag = true;
        String activityFilter = null;
        String variableTypeFilter = null;
        String parameterFilter = null;
        String locationFilter = null;
        String referenceFilter = null;
        String seasonalityFilter = null;
        // Only the source combo's value is read through a null check; the other five are read as
        // they stand. Each branch ends with all six current selections, and a source matching no
        // combo leaves every filter null, which shows every row.
        if (filterSource.equals(_activityComboBox)) {
            Object obj = _activityComboBox.getSelectedItem();
            if (obj != null) {
                activityFilter = obj.toString();
            }
            variableTypeFilter = (String) _variableTypeComboBox
                    .getSelectedItem();
            parameterFilter = (String) _parameterComboBox.getSelectedItem();
            locationFilter = (String) _locationComboBox.getSelectedItem();
            referenceFilter = (String) _referenceComboBox.getSelectedItem();
            seasonalityFilter = (String) _seasonalityComboBox.getSelectedItem();
        }
        if (filterSource.equals(_variableTypeComboBox)) {
            Object obj = _variableTypeComboBox.getSelectedItem();
            if (obj != null) {
                variableTypeFilter = obj.toString();
            }
            activityFilter = (String) _activityComboBox.getSelectedItem();
            parameterFilter = (String) _parameterComboBox.getSelectedItem();
            locationFilter = (String) _locationComboBox.getSelectedItem();
            referenceFilter = (String) _referenceComboBox.getSelectedItem();
            seasonalityFilter = (String) _seasonalityComboBox.getSelectedItem();
        }
        if (filterSource.equals(_parameterComboBox)) {
            Object obj = _parameterComboBox.getSelectedItem();
            if (obj != null) {
                parameterFilter = obj.toString();
            }
            activityFilter = (String) _activityComboBox.getSelectedItem();
            variableTypeFilter = (String) _variableTypeComboBox
                    .getSelectedItem();
            locationFilter = (String) _locationComboBox.getSelectedItem();
            referenceFilter = (String) _referenceComboBox.getSelectedItem();
            seasonalityFilter = (String) _seasonalityComboBox.getSelectedItem();
        }
        if (filterSource.equals(_locationComboBox)) {
            Object obj = _locationComboBox.getSelectedItem();
            if (obj != null) {
                locationFilter = obj.toString();
            }
            activityFilter = (String) _activityComboBox.getSelectedItem();
            variableTypeFilter = (String) _variableTypeComboBox
                    .getSelectedItem();
            parameterFilter = (String) _parameterComboBox.getSelectedItem();
            referenceFilter = (String) _referenceComboBox.getSelectedItem();
            seasonalityFilter = (String) _seasonalityComboBox.getSelectedItem();
        }
        if (filterSource.equals(_referenceComboBox)) {
            Object obj = _referenceComboBox.getSelectedItem();
            if (obj != null) {
                referenceFilter = obj.toString();
            }
            activityFilter = (String) _activityComboBox.getSelectedItem();
            variableTypeFilter = (String) _variableTypeComboBox
                    .getSelectedItem();
            parameterFilter = (String) _parameterComboBox.getSelectedItem();
            locationFilter = (String) _locationComboBox.getSelectedItem();
            seasonalityFilter = (String) _seasonalityComboBox.getSelectedItem();
        }
        if (filterSource.equals(_seasonalityComboBox)) {
            Object obj = _seasonalityComboBox.getSelectedItem();
            if (obj != null) {
                seasonalityFilter = obj.toString();
            }
            activityFilter = (String) _activityComboBox.getSelectedItem();
            variableTypeFilter = (String) _variableTypeComboBox
                    .getSelectedItem();
            parameterFilter = (String) _parameterComboBox.getSelectedItem();
            locationFilter = (String) _locationComboBox.getSelectedItem();
            referenceFilter = (String) _referenceComboBox.getSelectedItem();
        }
        fillForm(activityFilter, variableTypeFilter, parameterFilter,
                locationFilter, referenceFilter, seasonalityFilter);
        tableEditFlag = false;
    }
    
    /**
     * Empties the table and walks the whole list, showing each variable that passes all six
     * filters. Each shown variable's list index is recorded in display order, so with list A
     * active, B inactive, C active and filter "Active", table row 1 shows C and maps to list index
     * 2.
     */
    private void fillForm(String activityFilter, String variableTypeFilter,
            String parameterFilter, String locationFilter,
            String referenceFilter, String seasonalityFilter) {
        
        _inputTable.selectAll();
        _inputTable.deleteRow();
        
        int numRows = _variableList.size();
        int tableRowCount = 0;
        _rowIndex.startFilter();
        for (int row = 0; row < numRows; row++) {
            
            if (passesFilter(_variableList.get(row).isActive(), activityFilter)
                    && passesFilter(_variableList.get(row).getType(),
                            variableTypeFilter)
                    && passesFilter(_variableList.get(row).getParameter(),
                            parameterFilter)
                    && passesFilter(_variableList.get(row).getLocation(),
                            locationFilter)
                    && ((_variableList.get(row) instanceof MCInputStochasticVariableImpl
                            && passesFilter(((MCInputStochasticVariableImpl) _variableList
                                    .get(row)).isRelative(), referenceFilter))
                            || (_variableList.get(row) instanceof MCInputScriptVariable))
                    && ((_variableList.get(row) instanceof MCInputStochasticVariableImpl
                            && passesFilter(((MCInputStochasticVariableImpl) _variableList
                                    .get(row)).isSeasonal(), seasonalityFilter))
                            || (_variableList.get(row) instanceof MCInputScriptVariable))) {
                if (_variableList.get(row) instanceof MCInputStochasticVariableImpl)
                    addRow(tableRowCount,
                            (MCInputStochasticVariableImpl) _variableList
                                    .get(row));
                else
                    addRow(tableRowCount, _variableList.get(row));
                _rowIndex.addRow(row);
                tableRowCount++;
            }
        }
    }
    
    /**
     * Empty or null filter passes and a null value fails. A true value passes only "Active",
     * "Relative" or "Seasonal"; a false value passes any other text, so isRelative false passes
     * "Absolute" but fails "Relative".
     */
    private boolean passesFilter(Boolean item, String filter) {
        if (filter == null || filter.length() == 0) {
            return true;
        }
        if (item == null) {
            return false;
        }
        if (!item) {
            if (filter.equals("Active") | filter.equals("Relative")
                    | filter.equals("Seasonal")) return false;
            
        } else if (!filter.equals("Active") && !filter.equals("Relative")
                && !filter.equals("Seasonal")) return false;
        
        return true;
    }
    
    /**
     * Matches the type code's Type column name, from getVariableName: 0 Time Series, 1 Rule
     * Parameter, 2 Lookback, 3 Rating Curve, 4 Time Series Multiplier, and any higher code Script.
     * A negative code passes only an empty filter.
     */
    private boolean passesFilter(int item, String filter) {
        if (filter == null || filter.length() == 0) {
            return true;
        }
        if (item < 0) {
            return false;
        }
        return filter.equals(getVariableName(item));
    }
    
    /**
     * Compares case-insensitively, so "FLOW" matches "flow"; a null value fails any non-empty
     * filter.
     */
    private boolean passesFilter(String item, String filter) {
        if (filter == null || filter.length() == 0) {
            return true;
        }
        if (item == null) {
            return false;
        }
        return item.toLowerCase().equals(filter.toLowerCase());
    }
    
    /**
     * Opens the variable wizard only when this panel sits inside an AlternativeEditor window;
     * otherwise nothing happens. No existing variables are passed to the wizard.
     */
    public void addButtonAction() {
        Window w = SwingUtilities.windowForComponent(this);
        if (w instanceof AlternativeEditor) {
            AlternativeEditor ae = (AlternativeEditor) w;
            MCVariableWizardDialog dlg = new MCVariableWizardDialog(ae, false,
                    this);
            dlg.setSize(800, 700);
            dlg.fillPanels(_alt, null);
            dlg.setVisible(true);
        }
    }
    
    /**
     * Opens the correlation matrix dialog for the current alternative. The table is marked
     * modified once setVisible returns, whether or not any matrix was changed.
     */
    public void correlationButtonAction() {
        Window w = SwingUtilities.windowForComponent(this);
        if (w instanceof AlternativeEditor) {
            AlternativeEditor ae = (AlternativeEditor) w;
            CorrelationMatrixDialog dlg = new CorrelationMatrixDialog(ae, this,
                    "Correlation Matrix", _alt);
            dlg.setSize(1000, 500);
            dlg.setVisible(true);
            this._inputTable.setModified(true);
        }
    }
    
    /**
     * The diagram opens only if some variable names a dependency, since the matrix has one entry
     * per dependency pair; otherwise an error dialog is shown.
     */
    public void checkDependenciesButtonAction() {
        Window w = SwingUtilities.windowForComponent(this);
        if (w instanceof AlternativeEditor) {
            AlternativeEditor ae = (AlternativeEditor) w;
            if (!getDepencyMatrix().getAllEntries().isEmpty()) {
                DependencyGraphDialog dlg = new DependencyGraphDialog(ae, this);
                dlg.setSize(1500, 750);
                dlg.setVisible(true);
            } else {
                JOptionPane
                        .showMessageDialog(
                                new RmaJDialog(),
                                "No dependent variables have been defined. Cannot draw dependency diagram.",
                                "Error!", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    
    /**
     * Returns a table row, which equals the list index only while no filter hides rows.
     */
    public int getSelectedRow() {
        return _inputTable.getSelectedRow();
    }
    
    public int[] getSelectedRows() {
        return _inputTable.getSelectedRows();
    }
    
    /**
     * Puts the variable into the given row. A row of -1 appends a new row,
     * unless the table holds a single row whose type cell is null or blank,
     * in which case that first row is used.
     */
    public void addVariable(int row, MCInputStochasticVariableImpl variable) {
        
        if (row == -1) {
            if (_inputTable.getRowCount() == 1) {
                Object obj = _inputTable.getValueAt(0, 1);
                if (obj == null) row = 0;
                else if (obj instanceof String) {
                    if (((String) obj).isEmpty() || ((String) obj).equals(" ")) {
                        row = 0;
                    } else {
                        _inputTable.appendRow();
                        row = _inputTable.getRowCount() - 1;
                    }
                }
                else {
                    _inputTable.appendRow();
                    row = _inputTable.getRowCount() - 1;
                }
                
            } else {
                _inputTable.appendRow();
                row = _inputTable.getRowCount() - 1;
            }
        }
        // The variable goes into _variableList through the same row-to-list mapping used by edits
        // and removal before any cell is written, so the warnings computed at the end already
        // include it.
        _rowIndex.put(_variableList, row, variable);
        _inputTable.setValueAt(variable.isActive(), row, 0);
        // Keeps the Active cell editor's state in line with the variable just written.
        _isActiveCheckbox.setSelected(variable.isActive());
        // Type codes map to labels as in getVariableName: 0 Time Series, 1 Rule Parameter, 2
        // Lookback, 3 Rating Curve, 4 Time Series Multiplier, any other code Script.
        if (variable.getType() == 0) {
            _inputTable.setValueAt("Time Series", row, 1);
        } else if (variable.getType() == 4) {
            _inputTable.setValueAt("Time Series Multiplier", row, 1);
        } else if (variable.getType() == 1) {
            _inputTable.setValueAt("Rule Parameter", row, 1);
        } else if (variable.getType() == 3) {
            _inputTable.setValueAt("Rating Curve", row, 1);
        } else if (variable.getType() == 4) {
            _inputTable.setValueAt("Time Series Multiplier", row, 1);
        } else if (variable.getType() == 2) {
            _inputTable.setValueAt("Lookback", row, 1);
        } else {
            _inputTable.setValueAt("Script", row, 1);
        }
        _inputTable.setValueAt(variable.getLocation(), row, 2);
        _inputTable.setValueAt(variable.getParameter(), row, 3);
        _inputTable.setValueAt(getDistributionName(variable), row, 4);
        if (variable.isRelative()) {
            _inputTable.setValueAt("Relative", row, 5);
        } else {
            _inputTable.setValueAt("Absolute", row, 5);
        }
        if (variable.isSeasonal()) {
            _inputTable.setValueAt("Seasonal", row, 6);
        } else {
            _inputTable.setValueAt("Constant", row, 6);
        }
        // Group numbers of zero or less show as "None"; getGroupRows depends on this text and on
        // the number otherwise being stored in the cell.
        if (variable.getGroupNumber() > 0) {
            _inputTable.setValueAt(variable.getGroupNumber(), row, 7);
        } else {
            _inputTable.setValueAt("None", row, 7);
        }
        _inputTable.setValueAt("Edit", row, 8);
        // Re-disables the display columns so cells of an appended row are not editable.
        _inputTable.setColumnEnabled(false, 1);
        _inputTable.setColumnEnabled(false, 2);
        _inputTable.setColumnEnabled(false, 3);
        _inputTable.setColumnEnabled(false, 4);
        _inputTable.setColumnEnabled(false, 5);
        _inputTable.setColumnEnabled(false, 6);
        _inputTable.setColumnEnabled(false, 7);
        checkAllWarnings();
    }
    
    /**
     * Distribution codes map to 0 Discrete, 1 Normal, 2 Uniform, 3 Triangular, 4 Log Normal, 5
     * Gamma and 7 Log Normal 10; any other code gives an empty label. Code 6 is labelled
     * Empirical, or Discrete when its empirical distribution uses step interpolation.
     */
    private Object getDistributionName(MCInputStochasticVariableImpl variable) {
        if (variable.getDistributionType() == 0) return "Discrete";
        else if (variable.getDistributionType() == 1) return "Normal";
        else if (variable.getDistributionType() == 2) return "Uniform";
        else if (variable.getDistributionType() == 3) return "Triangular";
        else if (variable.getDistributionType() == 4) return "Log Normal";
        else if (variable.getDistributionType() == 7) return "Log Normal 10";
        else if (variable.getDistributionType() == 5) return "Gamma";
        else if (variable.getDistributionType() == 6) {
            // A seasonal distribution is unwrapped to reach its underlying distribution; in both
            // branches that distribution is cast to EmpiricalDist to read the interpolation type.
            if (variable.getDist() instanceof SeasonalContinuousDistribution) {
                if (((EmpiricalDist) ((SeasonalContinuousDistribution) variable
                        .getDist()).getDist()).getInterpType() == EmpiricalDist.InterpType.STEP) return "Discrete";
                else return "Empirical";
            } else {
                if (((EmpiricalDist) variable.getDist()).getInterpType() == EmpiricalDist.InterpType.STEP) return "Discrete";
                else return "Empirical";
            }
        } else return "";
    }
    
    /**
     * Puts the variable into the given row. A row of -1 appends a new row,
     * unless the table holds a single row whose type cell is null or blank,
     * in which case that first row is used.
     */
    public void addVariable(int row, MCInputScriptVariable variable) {
        if (row == -1) {
            if (_inputTable.getRowCount() == 1) {
                Object obj = _inputTable.getValueAt(0, 1);
                if (obj == null) row = 0;
                else if (obj instanceof String) {
                    if (((String) obj).isEmpty() || ((String) obj).equals(" ")) {
                        row = 0;
                    } else {
                        _inputTable.appendRow();
                        row = _inputTable.getRowCount() - 1;
                    }
                }
                else {
                    _inputTable.appendRow();
                    row = _inputTable.getRowCount() - 1;
                }
            } else {
                _inputTable.appendRow();
                row = _inputTable.getRowCount() - 1;
            }
        }
        _rowIndex.put(_variableList, row, variable);
        _inputTable.setValueAt(variable.isActive(), row, 0);
        _isActiveCheckbox.setSelected(variable.isActive());
        if (variable.getType() == 0) {
            _inputTable.setValueAt("Time Series", row, 1);
        } else if (variable.getType() == 4) {
            _inputTable.setValueAt("Time Series Multiplier", row, 1);
        } else if (variable.getType() == 1) {
            _inputTable.setValueAt("Rule Parameter", row, 1);
        } else if (variable.getType() == 3) {
            _inputTable.setValueAt("Rating Curve", row, 1);
        } else if (variable.getType() == 4) {
            _inputTable.setValueAt("Time Series Multiplier", row, 1);
        } else if (variable.getType() == 2) {
            _inputTable.setValueAt("Lookback", row, 1);
        } else {
            _inputTable.setValueAt("Script", row, 1);
        }
        _inputTable.setValueAt(variable.getLocation(), row, 2);
        _inputTable.setValueAt(variable.getParameter(), row, 3);
        // Script variables have no distribution, reference, seasonality or group, so those cells
        // get fixed text. fillForm still shows them under any Reference or Seasonality filter.
        _inputTable.setValueAt("None", row, 4);
        _inputTable.setValueAt("None", row, 5);
        _inputTable.setValueAt("Constant", row, 6);
        _inputTable.setValueAt("None", row, 7);
        _inputTable.setValueAt("Edit", row, 8);
        _inputTable.setColumnEnabled(false, 1);
        _inputTable.setColumnEnabled(false, 2);
        _inputTable.setColumnEnabled(false, 3);
        _inputTable.setColumnEnabled(false, 4);
        _inputTable.setColumnEnabled(false, 5);
        _inputTable.setColumnEnabled(false, 6);
        _inputTable.setColumnEnabled(false, 7);
        checkAllWarnings();
    }
    
    /**
     * Inverse of getVariableName: "Lookback" gives 2, and any unrecognised text, including
     * "Script", gives 5, which getVariableName turns back into "Script".
     */
    public static int getVariableType(String varName) {
        if (varName.equals("Time Series")) return 0;
        else if (varName.equals("Rule Parameter"))
        return 1;
        else if (varName.equals("Rating Curve"))
        return 3;
        else if (varName.equals("Time Series Multiplier"))
        return 4;
        else if (varName.equals("Lookback")) return 2;
        else return 5;
    }
    
    public String getVariableName(int varType) {
        if (varType == 0) return "Time Series";
        else if (varType == 1) return "Rule Parameter";
        else if (varType == 3) return "Rating Curve";
        else if (varType == 4)
        return "Time Series Multiplier";
        else if (varType == 2) return "Lookback";
        else return "Script";
    }
    
    /**
     * Writes a stochastic variable's cells without touching _variableList or _rowIndex and without
     * recomputing warnings; fillForm uses it to redisplay entries already in the list. The row
     * choice for -1 follows addVariable.
     */
    public void addRow(int row, MCInputStochasticVariableImpl variable) {
        if (row == -1) {
            if (_inputTable.getRowCount() == 1) {
                Object obj = _inputTable.getValueAt(0, 1);
                if (obj == null) row = 0;
                else if (obj instanceof String) {
                    if (((String) obj).isEmpty() || ((String) obj).equals(" ")) {
                        row = 0;
                    } else {
                        _inputTable.appendRow();
                        row = _inputTable.getRowCount() - 1;
                    }
                }
                else {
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
        _inputTable.setValueAt(getVariableName(variable.getType()), row, 1);
        _inputTable.setValueAt(variable.getLocation(), row, 2);
        _inputTable.setValueAt(variable.getParameter(), row, 3);
        _inputTable.setValueAt(getDistributionName(variable), row, 4);
        if (variable.isRelative()) {
            _inputTable.setValueAt("Relative", row, 5);
        } else {
            _inputTable.setValueAt("Absolute", row, 5);
        }
        if (variable.isSeasonal()) {
            _inputTable.setValueAt("Seasonal", row, 6);
        } else {
            _inputTable.setValueAt("Constant", row, 6);
        }
        if (variable.getGroupNumber() > 0) {
            _inputTable.setValueAt(variable.getGroupNumber(), row, 7);
        } else {
            _inputTable.setValueAt("None", row, 7);
        }
        _inputTable.setValueAt("Edit", row, 8);
        _inputTable.setColumnEnabled(false, 1);
        _inputTable.setColumnEnabled(false, 2);
        _inputTable.setColumnEnabled(false, 3);
        _inputTable.setColumnEnabled(false, 4);
        _inputTable.setColumnEnabled(false, 5);
        _inputTable.setColumnEnabled(false, 6);
        _inputTable.setColumnEnabled(false, 7);
    }
    
    /**
     * Writes a non-stochastic variable's cells with the same placeholder text addVariable uses for
     * scripts, leaves the list alone, and recomputes the warnings at the end.
     */
    private void addRow(int row, MCInputVariableImpl variable) {
        if (row == -1) {
            if (_inputTable.getRowCount() == 1) {
                Object obj = _inputTable.getValueAt(0, 1);
                if (obj == null) row = 0;
                else if (obj instanceof String) {
                    if (((String) obj).isEmpty() || ((String) obj).equals(" ")) {
                        row = 0;
                    } else {
                        _inputTable.appendRow();
                        row = _inputTable.getRowCount() - 1;
                    }
                }
                else {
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
        _inputTable.setValueAt(getVariableName(variable.getType()), row, 1);
        _inputTable.setValueAt(variable.getLocation(), row, 2);
        _inputTable.setValueAt(variable.getParameter(), row, 3);
        _inputTable.setValueAt("None", row, 4);
        _inputTable.setValueAt("None", row, 5);
        _inputTable.setValueAt("Constant", row, 6);
        _inputTable.setValueAt("None", row, 7);
        _inputTable.setValueAt("Edit", row, 8);
        _inputTable.setColumnEnabled(false, 1);
        _inputTable.setColumnEnabled(false, 2);
        _inputTable.setColumnEnabled(false, 3);
        _inputTable.setColumnEnabled(false, 4);
        _inputTable.setColumnEnabled(false, 5);
        _inputTable.setColumnEnabled(false, 6);
        _inputTable.setColumnEnabled(false, 7);
        checkAllWarnings();
    }
    
    public void removeButtonAction() {
        // Walks the selected rows from last to first so that removing a list entry does not shift
        // indices still to be removed. For example, unfiltered rows 2 and 5 remove index 5, then index 2. A
        // row of -1 means nothing is selected and ends the loop. An alternative with Monte Carlo
        // data must be set, and it receives the shortened list.
        int[] rows = _inputTable.getSelectedRows();
        for (int row = rows.length - 1; row >= 0; row--) {
            if (rows[row] == -1) return;
            _inputTable.deleteRow();
            // Each selected table row is translated to its list entry through _rowIndex before
            // that entry is removed.
            _rowIndex.remove(_variableList, rows[row]);
        }
        ((MCAltPluginData) _alt.getAltPluginData(AltPluginDataFactory.MC))
                .setInputVaribales(_variableList);
        checkAllWarnings();
    }
    
    /**
     * deleteRow takes no index, so the row is selected first. The row's list entry is then
     * removed.
     */
    public void deleteVariable(int row) {
        _inputTable.setSelectedIndices(new int[] { row });
        _inputTable.deleteRow();
        _rowIndex.remove(_variableList, row);
    }
    
    public void editButtonAction() {
        
        // A variable with a group number above zero is opened together with every variable that
        // shares that number. Otherwise it opens alone. The selected row is mapped to its index in
        // _variableList.
        int row = _rowIndex.listIndex(_inputTable.getSelectedRow());
        List<MCInputVariable> varList = new ArrayList<MCInputVariable>();
        MCInputVariableImpl[] variables;
        // Group membership is tested across the whole list, so variables hidden by the current
        // filter still join the group being edited.
        if (_variableList.get(row).getGroupNumber() > 0) {
            for (int i = 0; i < _variableList.size(); i++) {
                if (_variableList.get(i).getGroupNumber() == _variableList.get(
                        row).getGroupNumber()) {
                    varList.add(_variableList.get(i));
                }
            }
        } else {
            varList.add(_variableList.get(row));
        }
        // The wizard takes an array, so the collected variables are copied into one in list order.
        variables = new MCInputVariableImpl[varList.size()];
        for (int i = 0; i < varList.size(); i++) {
            variables[i] = (MCInputVariableImpl) varList.get(i);
        }
        
        // The wizard opens only when checkInputConsistency accepts the current selection.
        if ((_variableList != null || _variableList.get(row) != null)
                && checkInputConsistency()) {
            Window w = SwingUtilities.windowForComponent(this);
            if (w instanceof AlternativeEditor) {
                AlternativeEditor ae = (AlternativeEditor) w;
                MCVariableWizardDialog dlg = new MCVariableWizardDialog(ae,
                        false, this);
                dlg.setSize(800, 700);
                dlg.fillPanels(_alt, variables);
                dlg.setVisible(true);
                dlg.setAlwaysOnTop(true);
            }
        }
    }
    
    /**
     * One selected row always passes. Otherwise the rows must all be stochastic and relative,
     * share the type, distribution type and seasonality, and have distribution parameters within
     * 0.001 of the first row's. The first failed test shows its warning and returns false.
     */
    private boolean checkInputConsistency() {
        int[] rows = _inputTable.getSelectedRows();
        if (rows.length == 1) return true;
        // Table rows are replaced in place by their list indices, so the tests below read the
        // variables actually shown.
        for (int i = 0; i < rows.length; i++) rows[i] = _rowIndex.listIndex(rows[i]);
        for (int i = 0; i < rows.length; i++) {
            if (!(_variableList.get(rows[i]) instanceof MCInputStochasticVariableImpl)) {
                JOptionPane
                        .showMessageDialog(
                                new RmaJDialog(),
                                "Multiple variables have been selected, but not all selected variables are group editable. Please select consistent relative variables when group editing.",
                                "Editor Warning",
                                JOptionPane.WARNING_MESSAGE);
                return false;
            }
            if (!((MCInputStochasticVariableImpl) _variableList.get(rows[i]))
                    .isRelative()) {
                JOptionPane
                        .showMessageDialog(
                                new RmaJDialog(),
                                "Multiple variables have been selected, but not all selected variables are of relative reference. Please select consistent relative variables when group editing.",
                                "Editor Warning",
                                JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }
        int type = _variableList.get(rows[0]).getType();
        for (int i = 1; i < rows.length; i++) {
            if (_variableList.get(rows[i]).getType() != type) {
                JOptionPane
                        .showMessageDialog(
                                new RmaJDialog(),
                                "Multiple variables have been selected, but not all selected variables of the same type. Please select consistent relative variables when group editing.",
                                "Editor Warning",
                                JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }
        // From here every row is known to be stochastic, so the casts below hold.
        type = ((MCInputStochasticVariableImpl) _variableList.get(rows[0]))
                .getDistributionType();
        for (int i = 1; i < rows.length; i++) {
            if (((MCInputStochasticVariableImpl) _variableList.get(rows[i]))
                    .getDistributionType() != type) {
                JOptionPane
                        .showMessageDialog(
                                new RmaJDialog(),
                                "Multiple variables have been selected, but not all selected variables have the same distribution type. Please select consistent relative variables when group editing.",
                                "Editor Warning",
                                JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }
        // When the first row is seasonal, every selected row must be seasonal as well, and each is
        // cast to SeasonalContinuousDistribution. Parameters are compared
        // at each time of the first row's distribution. setTime is called on every selected
        // distribution, so they are left set to the last time in that list.
        if (((MCInputStochasticVariableImpl) _variableList.get(rows[0]))
                .getDist() instanceof SeasonalContinuousDistribution) {
            for (int i = 1; i < rows.length; i++) {
                if (!(((MCInputStochasticVariableImpl) _variableList.get(rows[i]))
                        .getDist() instanceof SeasonalContinuousDistribution)) {
                    JOptionPane
                            .showMessageDialog(
                                    new RmaJDialog(),
                                    "Multiple variables have been selected, but not all selected variables have the same seasonality. Please select consistent relative variables when group editing.",
                                    "Editor Warning",
                                    JOptionPane.WARNING_MESSAGE);
                    return false;
                }
            }
            List<HecTime> timeArray = ((SeasonalContinuousDistribution) ((MCInputStochasticVariableImpl) _variableList
                    .get(rows[0])).getDist()).getHecTimes();
            for (HecTime hecTime : timeArray) {
                for (int i = 0; i < rows.length; i++) {
                    ((SeasonalContinuousDistribution) ((MCInputStochasticVariableImpl) _variableList
                            .get(rows[i])).getDist()).setTime(hecTime);
                }
                double[] params = ((MCInputStochasticVariableImpl) _variableList
                        .get(rows[0])).getDist().getParamVals();
                for (int i = 1; i < rows.length; i++) {
                    for (int j = 0; j < params.length; j++) {
                        double diff = Math
                                .abs(((MCInputStochasticVariableImpl) _variableList
                                        .get(rows[i])).getDist()
                                        .getParamVals()[j] - params[j]);
                        // Differences below 0.001 count as equal: first row 1.0 and other row
                        // 1.0005 pass, 1.0 and 1.002 fail.
                        if (diff >= 0.001) {
                            JOptionPane
                                    .showMessageDialog(
                                            new RmaJDialog(),
                                            "Multiple variables have been selected, but not all selected variables have the same distribution parameters. Please select consistent relative variables when group editing.",
                                            "Editor Warning",
                                            JOptionPane.WARNING_MESSAGE);
                            return false;
                        }
                    }
                }
            }
        }
        // For seasonal variables this compares the parameters at the last time set above. Only as
        // many parameters as the first row has are compared.
        double[] params = ((MCInputStochasticVariableImpl) _variableList
                .get(rows[0])).getDist().getParamVals();
        
        for (int i = 1; i < rows.length; i++) {
            for (int j = 0; j < params.length; j++) {
                double diff = Math.abs(((MCInputStochasticVariableImpl) _variableList
                        .get(rows[i])).getDist().getParamVals()[j] - params[j]);
                if (diff >= 0.001) {
                    JOptionPane
                            .showMessageDialog(
                                    new RmaJDialog(),
                                    "Multiple variables have been selected, but not all selected variables have the same distribution parameters. Please select consistent relative variables when group editing.",
                                    "Editor Warning",
                                    JOptionPane.WARNING_MESSAGE);
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * clear runs first, and the alternative is stored even when data is null, which leaves an
     * empty table. Row i is written for list entry i, the type label is chosen by the variable's
     * class, and the distribution label comes from the variable itself.
     */
    public void fillPanel(MCAltPluginData data, RssAlt alt) {
        clear();
        _alt = alt;
        if (data == null) return;
        _variableList = data.getInputVariables();
        for (int i = 0; i < _variableList.size(); i++) {
            MCInputVariableImpl variable = _variableList.get(i);
            _inputTable.setValueAt(variable.isActive(), i, 0);
            _isActiveCheckbox.setSelected(variable.isActive());
            if (variable instanceof MCInputLookbackVariable) {
                _inputTable.setValueAt("Lookback", i, 1);
            } else if (variable instanceof MCInputTSVariable) {
                _inputTable.setValueAt("Time Series", i, 1);
            } else if (variable instanceof MCInputResRuleVariable) {
                _inputTable.setValueAt("Rule Parameter", i, 1);
            } else if (variable instanceof MCInputRatingCurveVariable) {
                _inputTable.setValueAt("Rating Curve", i, 1);
            } else if (variable instanceof MCInputTSMultiplierVariable) {
                _inputTable.setValueAt("Time Series Multiplier", i, 1);
            } else if (variable instanceof MCInputScriptVariable) {
                _inputTable.setValueAt("Script", i, 1);
            }
            // Cells are disabled one by one here, while addVariable and addRow disable whole
            // columns.
            _inputTable.setCellEnabled(false, i, 1);
            _inputTable.setValueAt(variable.getLocation(), i, 2);
            _inputTable.setCellEnabled(false, i, 2);
            _inputTable.setValueAt(variable.getParameter(), i, 3);
            _inputTable.setCellEnabled(false, i, 3);
            if (variable instanceof MCInputStochasticVariableImpl) {
                _inputTable
                        .setValueAt(
                                ((MCInputStochasticVariableImpl) variable)
                                        .getDistributionName(), i, 4);
                _inputTable.setCellEnabled(false, i, 4);
                if (((MCInputStochasticVariableImpl) variable).isRelative()) {
                    _inputTable.setValueAt("Relative", i, 5);
                } else {
                    _inputTable.setValueAt("Absolute", i, 5);
                }
                _inputTable.setCellEnabled(false, i, 5);
                if (((MCInputStochasticVariableImpl) variable).isSeasonal()) {
                    _inputTable.setValueAt("Seasonal", i, 6);
                } else {
                    _inputTable.setValueAt("Constant", i, 6);
                }
                _inputTable.setCellEnabled(false, i, 6);
                if (((MCInputStochasticVariableImpl) variable).getGroupNumber() > 0) {
                    _inputTable.setValueAt(
                            ((MCInputStochasticVariableImpl) variable)
                                    .getGroupNumber(), i, 7);
                } else {
                    _inputTable.setValueAt("None", i, 7);
                }
                _inputTable.setValueAt("Edit", i, 8);
            } else {
                _inputTable.setValueAt("None", i, 4);
                _inputTable.setCellEnabled(false, i, 4);
                _inputTable.setValueAt("None", i, 5);
                _inputTable.setCellEnabled(false, i, 5);
                _inputTable.setValueAt("Constant", i, 6);
                _inputTable.setCellEnabled(false, i, 6);
                _inputTable.setValueAt("None", i, 7);
                _inputTable.setCellEnabled(false, i, 7);
                _inputTable.setValueAt("Edit", i, 8);
            }
        }
        
        checkAllWarnings();
        
    }
    
    public void savePanel(MCAltPluginData data) {
        // Any cell edit still in progress is committed before the list is handed over.
        _inputTable.commitEdit(true);
        if (data == null) {
            data = new MCAltPluginData();
        }
        data.setInputVaribales(_variableList);
        // The correlation sets are copied from the alternative's "Monte Carlo" plugin data when it
        // has any; otherwise the map already in data is left as it was.
        MCAltPluginData altPluginData = (MCAltPluginData) _alt
                .getAltPluginData("Monte Carlo");
        if (altPluginData != null)
        data.setCorrelationMap(altPluginData.copyCorrelationMap());
    }
    
    /**
     * Only stochastic variables are returned, each as the result of its clone(); script and other
     * variables are left out.
     */
    public List<MCInputStochasticVariableImpl> getStochasticInputVariableList() {
        List<MCInputStochasticVariableImpl> stochasticList = new ArrayList<MCInputStochasticVariableImpl>();
        for (MCInputVariableImpl mcInputVariable : _variableList) {
            if (mcInputVariable instanceof MCInputStochasticVariableImpl) {
                stochasticList.add((MCInputStochasticVariableImpl) mcInputVariable
                        .clone());
            }
        }
        return stochasticList;
    }
    
    /**
     * Returns the panel's own list, not a copy, so changes made by the caller show up in the
     * panel's checks.
     */
    public List<MCInputVariableImpl> getInputVariableList() {
        return _variableList;
    }
    
    public TableModel getTableModel() {
        return _inputTable.getModel();
    }
    
    /**
     * Scans the displayed rows' Group column and returns table rows, not list indices. For Group
     * cells 2, "None", 2 and groupNumber 2 the result is {0, 2}; with no match it falls back to
     * the selected row, which is -1 when nothing is selected.
     */
    public int[] getGroupRows(int groupNumber) {
        List<Integer> rowList = new ArrayList<Integer>();
        for (int i = 0; i < _inputTable.getRowCount(); i++) {
            if (!_inputTable.getValueAt(i, 7).equals("None")
                    && Double.valueOf(
                            ((Integer) _inputTable.getValueAt(i, 7)).intValue())
                            .doubleValue() == groupNumber) rowList
                    .add(Integer.valueOf(i));
        }
        if (rowList.isEmpty()) rowList.add(Integer.valueOf(_inputTable
                .getSelectedRow()));
        int[] rows = new int[rowList.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = rowList.get(i).intValue();
        }
        return rows;
    }
    
    /**
     * The caret goes back to the start so the view shows the first message. The registered wizard
     * dialogs are then told to refresh their own warnings.
     */
    public void checkAllWarnings() {
        _warningText.setText(getWarnings());
        _warningText.setCaretPosition(0);
        _warningText.repaint();
        _warningText.revalidate();
        // refresh warnings of the registered MCVariableWizardDialogs
        if (!_listenerList.isEmpty()) for (MCVariableWizardDialog dlg : _listenerList) {
            dlg.refreshWarnings();
        }
    }
    
    /**
     * Wizard dialogs added and removed through the two methods below; each is refreshed at the end
     * of checkAllWarnings.
     */
    ArrayList<MCVariableWizardDialog> _listenerList = new ArrayList<MCVariableWizardDialog>();
    
    public void addWarningCheckListener(MCVariableWizardDialog dlg) {
        _listenerList.add(dlg);
    }
    
    public void removeWarningCheckListener(MCVariableWizardDialog dlg) {
        _listenerList.remove(dlg);
    }
    
    /**
     * Replaces the alternative without reloading the table or recomputing the warnings.
     */
    public void setAlt(RssAlt newAlt) {
        _alt = newAlt;
    }
    
    protected RssAlt getAlt() {
        return this._alt;
    }
    
    /**
     * Sets the table's modified flag, the same flag correlationButtonAction raises after its
     * dialog.
     */
    protected void setModified(boolean b) {
        _inputTable.setModified(b);
    }
}
