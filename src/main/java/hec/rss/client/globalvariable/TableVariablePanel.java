/*
 * Edits a table-type global variable through a Swing panel that has a table-type combo, a
 * seasonal-data check box and three card views, each with parameter tables holding name and type
 * columns. The simple lookup card has one independent and one dependent row, the two-variable card
 * has two independent rows and one dependent row, and the report card has one independent row plus
 * any number of dependent rows with add, remove and move buttons. fillPanel copies a
 * TableGlobalVariable's lists into the tables of its selected type, and savePanel commits cell
 * edits and writes that card's rows back as name/type pairs. The selected table type decides which
 * tables are filled, read, seasonal-adjusted and validated.
 */
package hec.rss.client.globalvariable;

import hec.data.Parameter;
import hec.rss.model.NameValuePair;
import hec.rss.model.globalvariable.GlobalVariable;
import hec.rss.model.globalvariable.TableGlobalVariable;
import hec.rss.model.globalvariable.TableType;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import rma.swing.RmaInsets;
import rma.swing.RmaJButton;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJPanel;
import rma.swing.RmaJTable;
import rma.swing.list.RmaListModel;
import rma.swing.table.RmaCellEditor;

/**
 * Panel for editing table type global variables.
 */
@SuppressWarnings("serial")
public class TableVariablePanel extends BaseGlobalVarPanel {

    //~ Static fields/initializers ---------------------------------------------

    /** The Constant DEPENDENT_VARIABLE_TITLE. */
    public static final String DEPENDENT_VARIABLE_TITLE = "Define Dependent Variable(s)";

    /** The Constant INDEPENDENT_VARIABLE_TITLE. */
    public static final String INDEPENDENT_VARIABLE_TITLE = "Define Independent Variable(s)";

    /** The Constant OUTPUT. */
    private static final String OUTPUT = "Output";

    /** The Constant TABLE_RIGHT_INDENT. */
    private static final int TABLE_RIGHT_INDENT = 60;
    //~ Instance fields --------------------------------------------------------

    /** The _table type combo. */
    private RmaJComboBox<TableType> _tableTypeCombo;
    private RmaJIntegerField _integerField;

    /** The _independent table. */
    private RmaJTable _simpleIndepTable;

    /** The _dependent table. */
    private RmaJTable _simpleDepTable;

    /** The _independent table. */
    private RmaJTable _twoVarIndepTable;

    /** The _dependent table. */
    private RmaJTable _twoVarDepTable;

    /** The _independent table. */
    private RmaJTable _reportIndepTable;

    /** The _dependent table. */
    private RmaJTable _reportDepTable;

    /** The _global table. */
    private TableGlobalVariable _globalTable;

    /** The usage type. */
    private RmaJComboBox<String> _usageType;

    /** The card panel. */
    private RmaJPanel _cardPanel;

    /** The simple var panel. */
    private RmaJPanel _simpleVarPanel;

    /** The two var panel. */
    private RmaJPanel _twoVarPanel;

    /** The report var panel. */
    private RmaJPanel _reportVarPanel;

    /** The independent list. */
    private ArrayList<NameValuePair<String>> _independentList;

    /** The dependent list. */
    private ArrayList<NameValuePair<String>> _dependentList;

    /** The _panel. */
    private RmaJPanel _panel;

    /** The _seasonal check box. */
    private RmaJCheckBox _seasonalCheckBox;


    //~ Constructors -----------------------------------------------------------

    /**
     * Constructor for the editor.
     *
     * @param parent the parent
     */
    public TableVariablePanel(GlobalVariableEditor parent) {
        // The fields here have no initializers, so anything assigned to them while the superclass
        // constructor runs is not reset when this body starts.
        super(parent);
        // addActionListeners dereferences _usageType, _tableTypeCombo and _seasonalCheckBox, which
        // only addTopPanelComponents assigns here, so that method must already have run by this
        // point.
        addActionListeners();
    }

    //~ Methods ----------------------------------------------------------------
    /**
     * Separation from usageType combo box and the right side of the component.
     */
    @Override
    protected int usageTypeRemainder() {
        return 1;
    }

    /*
     * (non-Javadoc)
     * @see hec.rss.client.globalvariable.BaseGlobalVarPanel#addTopPanelComponents()
     */
    @Override
    protected void addTopPanelComponents() {
        // _panel must be set before addTableTypeControls runs, because that method adds the label,
        // combo and check box straight onto it.
        _panel = getPanel();
        _usageType = getUsageTypeCombo();
        GridBagConstraints gbc = new GridBagConstraints();

        // The type row goes in first; the card panel added at the end of this method lands on the
        // next row because the check box closes this row with REMAINDER.
        addTableTypeControls();

        // CardLayout shows one type view at a time, and updateTableLayout switches between them
        // using the TableType's string form, which is the key each card is added under below.
        _cardPanel = new RmaJPanel(new CardLayout());
        _simpleVarPanel = new RmaJPanel();
        _twoVarPanel = new RmaJPanel();
        _reportVarPanel = new RmaJPanel();

        // This is the simple card's dependent table, with rowCount 1 and a date cell of -1/-1, so
        // no cell is ever locked and its type list has no "Date" entry.
        _simpleDepTable = createTable(1, -1,  -1,false);
        _simpleDepTable.setPopupMenuEnabled(false);
        // This is the simple card's independent table; while the seasonal box is checked, its cell
        // at row 0, column 1 (the type) is read-only.
        _simpleIndepTable = createTable(1 , 0, 1,true);
        JScrollPane sp = _simpleIndepTable.getScrollPane();
        int numRows = 3;
        // The scroll pane is sized to three rows plus 9 pixels; createTable has already added 5 to
        // the row height, so a row height of 21 gives 21 × 3 + 9 = 72 pixels.
        int height = (_simpleIndepTable.getRowHeight() * numRows)+9;
        Dimension prefSize = new Dimension(sp.getPreferredSize().width, height);
        // The same Dimension object is passed to all three independent tables' scroll panes, so
        // they share one width and height.
        _simpleIndepTable.getScrollPane().setPreferredSize(prefSize);
        _simpleIndepTable.setPopupMenuEnabled(false);

        // rowCount 2 appends one row for the second independent variable; collectTwoVarLists,
        // fillTwoVarTables and isValidPanel all work on rows 0 and 1 only.
        _twoVarIndepTable = createTable(2, -1, -1, true);
        _twoVarIndepTable.getScrollPane().setPreferredSize(prefSize);
        _twoVarIndepTable.setPopupMenuEnabled(false);
        _twoVarDepTable = createTable(1, -1, -1, false);
        _twoVarDepTable.setPopupMenuEnabled(false);

        // Both report tables get the "Date" option, and both use rowCount 1, so createTable
        // appends no extra rows; the dependent table then grows through the row buttons.
        _reportIndepTable = createTable(1, -1,  -1,true);
        _reportIndepTable.getScrollPane().setPreferredSize(prefSize);
        _reportIndepTable.setPopupMenuEnabled(false);
        _reportDepTable = createTable(1, -1, -1,true);
        _reportDepTable.setPopupMenuEnabled(false);

        // The tables must exist before these builders run, because each builder adds a table's
        // scroll pane and buildReportPanel wires its buttons to _reportDepTable; each builder also
        // puts a new GridBagLayout panel into its field.
        buildSimplePanel();
        buildTwoVarPanel();
        buildReportPanel();

        // Cards are registered only after the builders have run, because the builders reassign the
        // three panel fields and the card layout must hold those final instances.
        _cardPanel.add(_simpleVarPanel, TableType.SIMPLELOOKUPTABLE.toString());
        _cardPanel.add(_twoVarPanel, TableType.TWOVARIABLELOOKUP.toString());
        _cardPanel.add(_reportVarPanel, TableType.REPORT.toString());
        ((CardLayout) _cardPanel.getLayout()).show(_cardPanel, "simple");

        // The card panel spans the rest of the row and has weight 1 in both directions, so it
        // takes all the spare space in the outer panel.
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        _panel.add(_cardPanel, gbc);
    }

    /**
     * Adds the common controls for establishing table ui.
     */
    private void addTableTypeControls() {
        // One constraints object serves all three adds, and every field is set again before each
        // add, so no setting carries over from one component to the next.
        GridBagConstraints gbc = new GridBagConstraints();
        JLabel tableTypeLabel = new JLabel("Table Type:");
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0D;
        gbc.weighty = 0.0D;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        _panel.add(tableTypeLabel, gbc);

        // The combo lists every TableType constant; its selection drives the card shown, what
        // savePanel collects and what isValidPanel checks.
        _tableTypeCombo = new RmaJComboBox(TableType.values());
        _tableTypeCombo.setModifiable(true);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0D;
        gbc.weighty = 0.0D;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        _panel.add(_tableTypeCombo, gbc);

        // Clicking this fires onSeasonalToggled; updateTableLayout unchecks and disables it while
        // the report type is selected.
        _seasonalCheckBox = new RmaJCheckBox("Seasonal Data");

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        // REMAINDER ends the row here, so the next component added to _panel starts a new row.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0D;
        gbc.weighty = 0.0D;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        _panel.add(_seasonalCheckBox, gbc);

    }

    /**
     * Builds the simple panel.
     */
    private void buildSimplePanel() {
        // This puts a fresh GridBagLayout panel into the field, and this is the instance
        // addTopPanelComponents later registers as the simple card.
        _simpleVarPanel = new RmaJPanel(new GridBagLayout());
        RmaJPanel _simpleTablePanel = new RmaJPanel(new GridBagLayout());
        RmaJPanel _simpleTablePanel2 = new RmaJPanel(new GridBagLayout());
        _simpleTablePanel.setBorder(BorderFactory.createTitledBorder(INDEPENDENT_VARIABLE_TITLE));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        // The 60-pixel right inset keeps the table away from the right side of the titled border,
        // and the bottom inset is 0.
        gbc.insets = RmaInsets.insets(5, 5, 0, TABLE_RIGHT_INDENT);
        _simpleTablePanel.add(_simpleIndepTable.getScrollPane(), gbc);
        _simpleTablePanel2.setBorder(BorderFactory.createTitledBorder(DEPENDENT_VARIABLE_TITLE));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.insets(5, 5, 0, TABLE_RIGHT_INDENT);
        _simpleTablePanel2.add(_simpleDepTable.getScrollPane(), gbc);

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0D;
        // The independent section has weighty 0 and fills only horizontally, so any extra height
        // goes to the dependent section below it.
        gbc.weighty = 0.0D;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        _simpleVarPanel.add(_simpleTablePanel, gbc);

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        _simpleVarPanel.add(_simpleTablePanel2, gbc);

    }

    /**
     * Builds the report panel.
     */
    private void buildReportPanel() {
        _reportVarPanel = new RmaJPanel(new GridBagLayout());
        RmaJPanel _reportTablePanel = new RmaJPanel(new GridBagLayout());
        RmaJPanel _reportTablePanel2 = new RmaJPanel(new GridBagLayout());
        // In this builder _reportTablePanel2 holds the independent table and _reportTablePanel
        // holds the dependent one, which is the reverse of the naming used in the other two
        // builders.
        _reportTablePanel2.setBorder(BorderFactory.createTitledBorder(INDEPENDENT_VARIABLE_TITLE));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.insets(5, 5, 0, TABLE_RIGHT_INDENT);
        _reportTablePanel2.add(_reportIndepTable.getScrollPane(), gbc);

        _reportTablePanel.setBorder(BorderFactory.createTitledBorder(DEPENDENT_VARIABLE_TITLE));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        // gridwidth 1 leaves room on the same row for the column of move buttons that
        // addRowButtons adds next.
        gbc.gridwidth = 1;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5550;
        _reportTablePanel.add(_reportDepTable.getScrollPane(), gbc);

        // This call must come after the scroll pane is added, because GridBagLayout places
        // RELATIVE components in the order they are added.
        addRowButtons(_reportTablePanel);

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0D;
        gbc.weighty = 0.0D;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        // The independent section goes first; the dependent section follows with weighty 1, so it
        // takes the spare height and shows as many report rows as will fit.
        _reportVarPanel.add(_reportTablePanel2, gbc);

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        _reportVarPanel.add(_reportTablePanel, gbc);

    }

    /**
     * Builds the two var panel.
     */
    private void buildTwoVarPanel() {
        // The layout matches buildSimplePanel, except that the independent table here holds two
        // rows.
        _twoVarPanel = new RmaJPanel(new GridBagLayout());
        RmaJPanel _twoVarTablePanel = new RmaJPanel(new GridBagLayout());
        RmaJPanel _twoVarTablePanel2 = new RmaJPanel(new GridBagLayout());
        _twoVarTablePanel.setBorder(BorderFactory.createTitledBorder(INDEPENDENT_VARIABLE_TITLE));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.insets(5, 5, 0, TABLE_RIGHT_INDENT);
        _twoVarTablePanel.add(_twoVarIndepTable.getScrollPane(), gbc);
        _twoVarTablePanel2.setBorder(BorderFactory.createTitledBorder(DEPENDENT_VARIABLE_TITLE));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.insets(5, 5, 0, TABLE_RIGHT_INDENT);
        _twoVarTablePanel2.add(_twoVarDepTable.getScrollPane(), gbc);

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0D;
        gbc.weighty = 0.0D;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        _twoVarPanel.add(_twoVarTablePanel, gbc);

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        _twoVarPanel.add(_twoVarTablePanel2, gbc);

    }

    /**
     * Adds the row buttons to a panel.
     *
     * @param panel the panel
     */
    private void addRowButtons(RmaJPanel panel) {
        GridBagConstraints gbc = new GridBagConstraints();
        // All four buttons act on _reportDepTable, so the report's dependent list is the only one
        // that can be reordered, grown or shrunk this way; that field must be set before this
        // method runs.
        JButton moveUp = new JButton(new MoveUpAction(_reportDepTable));
        JButton moveDown = new JButton(new MoveDownAction(_reportDepTable));
        // Add the controls
        RmaJPanel p = new RmaJPanel(new GridBagLayout());
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0D;
        gbc.weighty = 0.0D;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5005;
        p.add(moveUp, gbc);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0D;
        gbc.weighty = 0.001D;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5005;
        p.add(moveDown, gbc);
        // Add the controls panel to the outer panel
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0D;
        gbc.weighty = 0.0D;
        // The move-button column is anchored to the east side of its cell, beside the dependent
        // table.
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        panel.add(p, gbc);

        RmaJPanel p1 = new RmaJPanel(new GridBagLayout());
        // The append and remove buttons get their own small panel and act on the same report
        // dependent table.
        JButton add = new RmaJButton(new AppendRowAction(_reportDepTable));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0D;
        gbc.weighty = 0.0D;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        p1.add(add);
        JButton remove = new RmaJButton(new RemoveRowsAction(_reportDepTable));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.001D;
        gbc.weighty = 0.0D;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        p1.add(remove);
        // Add the controls panel to the outer panel
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0D;
        gbc.weighty = 0.01D;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        panel.add(p1);
    }

    /**
     * Creates the table used for data entry.
     *
     * @param rowCount the row count
     * @param dateRow the date row
     * @param dateCol the date col
     * @param optionalColumns the optional columns
     * @return the rma J table
     */
    private RmaJTable createTable(int rowCount, final int dateRow, final int dateCol,
        boolean optionalColumns) {
        // Every table has two columns: column 0 is free text for the name, and column 1 gets the
        // type combo editor set up below.
        String[] NAMES = {"Parameter Name", "Parameter Type"};
        RmaJTable table = new RmaJTable(this, NAMES) {
            @Override
            public Dimension getPreferredScrollableViewportSize() {
                // Get the current default height for a JTable
                Dimension size = super.getPreferredScrollableViewportSize();
                // Modify it to have 3 rows of data
                size.height = this.getRowHeight() * 3;
                // The viewport is reported as three rows tall whatever the row count, so a longer
                // report table scrolls instead of growing.
                return size;
            }
            @Override
            public boolean isCellEditable(int row, int col) {
                // The check box is read on every call, so toggling it takes effect at the next
                // edit attempt; when dateRow and dateCol are -1, no cell matches and every cell
                // stays editable.
                if(_seasonalCheckBox.isSelected()) {
                    if(row == dateRow && col == dateCol) {
                        return false;
                    }
                }
                return true;
            }
        };
        // The type choices are the available Parameter names, plus "Date" for tables that allow
        // it, sorted in natural String order, which is case-sensitive.
        String[] parameterTypes = Parameter.getAvailableParameters();
        Vector<String> values = new Vector<String>();
        values.addAll(Arrays.asList(parameterTypes));
        if(optionalColumns){
            values.add("Date");
        }
        Collections.sort(values);
        Vector<String> headerNames = new Vector();
        // setComboBoxEditor receives an empty vector; the real choices come from the sortable
        // RmaListModel set on the returned combo, and applySeasonalToCell later adds entries to
        // and removes entries from that same model.
        JComboBox combo = table.setComboBoxEditor(1, headerNames);
        RmaListModel model = new RmaListModel(false, values);
        model.setEnableSort(true);
        combo.setModel(model);
        // The loop appends rowCount - 1 rows: none for 1 and one for 2.
        for (int i = 1; i < rowCount; i++) {
            table.appendRow();
        }
        // Five pixels are added to the row height, and the scroll-pane heights in
        // addTopPanelComponents are computed from this larger value.
        table.setRowHeight(table.getRowHeight() + 5);
        return table;
    }

    /**
     * Update the table rows.
     */
    protected void updateReportTableRows() {
        // The report dependent table is resized to match the integer field's value.
        int newValue = _integerField.getValue();
        int rowCount = _reportDepTable.getRowCount();
        // For a value of 5 with 3 rows, delta is 2 and two rows are appended; a negative delta
        // deletes one row per unit of difference, working down from the end, and a delta of 0
        // changes nothing.
        int delta = newValue - rowCount;
        if (delta > 0) {
            for (int i = 0; i < delta; i++) {
                _reportDepTable.appendRow();
            }
        } else if (delta < 0) {
            for (int i = rowCount; i > newValue; i--) {
                _reportDepTable.deleteRow(i);
            }
        }
    }
    //~ Methods - implementation  ----------------------------------------------

    /**
     * Called when the usage type changes; nothing to refresh.
     */
    private void onUsageRefresh() {
    }

    /**
     * Update table layout.
     */
    private void updateTableLayout() {
        // With no selection there is no card to show and no seasonal handling to apply, so the UI
        // is left as it is.
        if (_tableTypeCombo.getSelectedItem() == null) {
            return;
        }
        TableType type = (TableType)_tableTypeCombo.getSelectedItem();

        if (type != null) {
            ((CardLayout)_cardPanel.getLayout()).show(_cardPanel, type.toString());
            // Seasonal options are reapplied for the newly shown tables, because each type adjusts
            // different cells.
            updateSeasonalDates();
            // The report type has no seasonal handling in updateSeasonalDates, so the box is
            // unchecked and disabled; setSelected does not fire Swing action events, so
            // onSeasonalToggled does not run because of this.
            if(type == TableType.REPORT ) {
                _seasonalCheckBox.setSelected(false);
                _seasonalCheckBox.setEnabled(false);
            }
            else {
                // Every other type re-enables the box and keeps its checked state.
                _seasonalCheckBox.setEnabled(true);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see hec.rss.client.globalvariable.BaseGlobalVarPanel#fillPanel(hec.rss.model.globalvariable.GlobalVariable)
     */
    @Override
    protected void fillPanel(GlobalVariable data) {
        // Any other GlobalVariable type leaves the tables untouched, but the modified flag below
        // is still cleared.
        if (data instanceof TableGlobalVariable) {
            _globalTable = (TableGlobalVariable)data;
            setInput(_globalTable.isInput());
            setDescriptionPanel(data.getName(), data.getDescription());
            // The type is selected before loading, because loadListsIntoTables picks its fill
            // method from the combo's current selection.
            _tableTypeCombo.setSelectedItem(_globalTable.getTableType());
            // setSelected does not fire action events, so the seasonal adjustment is run
            // explicitly once the tables are filled.
            _seasonalCheckBox.setSelected(_globalTable.isSeasonalData());
            loadListsIntoTables();
            // This runs after loading so the loaded values follow the seasonal rule: a seasonal
            // simple table gets "Seasonal Date" as its independent type, and a non-seasonal
            // two-variable table has any saved "Seasonal Date" type cleared to blank.
            updateSeasonalDates();
        }
        // Loading counts as unmodified, so the panel starts clean after the programmatic changes
        // above.
        setModified(false);
    }

    /*
     * (non-Javadoc)
     * @see hec.rss.client.globalvariable.BaseGlobalVarPanel#savePanel()
     */
    @Override
    public void savePanel() {
        // Nothing is written when no variable is bound, but the modified flag is still cleared at
        // the end.
        if (_globalTable != null) {
            applyHeaderToVariable();
           // New lists are created on each save, so rows from an earlier save are not carried into
           // this one.
           _independentList = new ArrayList<NameValuePair<String>>();
           _dependentList = new ArrayList<NameValuePair<String>>();
           // Any in-progress cell edit in all six tables is committed, so typed text reaches the
           // table models before the values are read.
           _simpleIndepTable.commitEdit(true);
           _simpleDepTable.commitEdit(true);
           _reportDepTable.commitEdit(true);
           _reportIndepTable.commitEdit(true);
           _twoVarIndepTable.commitEdit(true);
           _twoVarDepTable.commitEdit(true);

           TableType type = (TableType)_tableTypeCombo.getSelectedItem();

            // Only the card of the selected type is collected; the rows in the other cards' tables
            // are not saved.
            switch(type){

                case SIMPLELOOKUPTABLE:
                    collectSimpleLists();
                    break;
                case TWOVARIABLELOOKUP:
                    collectTwoVarLists();
                    break;
                case REPORT:
                    collectReportLists();
                    break;
                default:
                    break;
            }

            // The lists are set even when no case matched, and in that case both are empty.
            _globalTable.setIndependentList(_independentList);
            _globalTable.setDependentList(_dependentList);
            _globalTable.setSeasonalData(_seasonalCheckBox.isSelected());
            // The save is stamped with the current wall-clock time, in milliseconds since the
            // epoch.
            _globalTable.setModifiedTime(System.currentTimeMillis());


        }
        setModified(false);
    }

    /**
     * Applies the header to variable.
     */
    private void applyHeaderToVariable() {
        // The header fields and the chosen table type are copied before the lists are gathered, so
        // the saved type matches the card the lists come from.
        _globalTable.setName(getDescriptionPanel().getName());
        _globalTable.setDescription(getDescriptionPanel().getDescription());
        _globalTable.setInput(isInput());
        _globalTable.setTableType((TableType)_tableTypeCombo.getSelectedItem());
    }

    /**
     * Sets the table global variable.
     *
     * @param globalVar the global var
     */
    public void setGlobalVar(TableGlobalVariable globalVar) {
        // Only the reference is replaced; the tables are not reloaded here, since that happens
        // through fillPanel.
        if (_globalTable != globalVar) {
            _globalTable = globalVar;
        }
    }

    /**
     * Collect simple lists.
     */
    private void collectSimpleLists(){
        // Row 0 of each simple table is read, and the cells must hold Strings or null because the
        // values are cast directly.
        String iname = (String)_simpleIndepTable.getValueAt(0, 0);
        String ivalue = (String)_simpleIndepTable.getValueAt(0, 1);
        // A null or empty name or type is stored as an empty string, so saved pairs never hold
        // null.
        if(iname == null || iname.isEmpty()){
            iname = "";
        }
        if(ivalue == null || ivalue.isEmpty()){
            ivalue = "";
        }
        NameValuePair<String> parameter = new NameValuePair<String>(iname,ivalue);
        // The result is one independent pair and one dependent pair, each at index 0 of its list.
        _independentList.add(parameter);

        iname = (String)_simpleDepTable.getValueAt(0, 0);
        ivalue = (String)_simpleDepTable.getValueAt(0, 1);
        if(iname == null || iname.isEmpty()){
            iname = "";
        }
        if(ivalue == null || ivalue.isEmpty()){
            ivalue = "";
        }
        NameValuePair<String> parameter1 = new NameValuePair<String>(iname,ivalue);
        _dependentList.add(parameter1);
    }

    /**
     * Collect two var lists.
     */
    private void collectTwoVarLists(){
        // Independent rows 0 and 1 are added in row order, so the first row always becomes index 0
        // of the saved independent list.
        String iname = (String)_twoVarIndepTable.getValueAt(0, 0);
        String ivalue = (String)_twoVarIndepTable.getValueAt(0, 1);
        if(iname == null || iname.isEmpty()){
            iname = "";
        }
        if(ivalue == null || ivalue.isEmpty()){
            ivalue = "";
        }
        NameValuePair<String> parameter = new NameValuePair<String>(iname,ivalue);
        _independentList.add(parameter);

        iname = (String)_twoVarIndepTable.getValueAt(1, 0);
        ivalue = (String)_twoVarIndepTable.getValueAt(1, 1);
        if(iname == null || iname.isEmpty()){
            iname = "";
        }
        if(ivalue == null || ivalue.isEmpty()){
            ivalue = "";
        }
        NameValuePair<String> parameter2 = new NameValuePair<String>(iname,ivalue);
        _independentList.add(parameter2);

        // The single dependent row comes last and becomes the only dependent pair.
        iname = (String)_twoVarDepTable.getValueAt(0, 0);
        ivalue = (String)_twoVarDepTable.getValueAt(0, 1);
        if(iname == null || iname.isEmpty()){
            iname = "";
        }
        if(ivalue == null || ivalue.isEmpty()){
            ivalue = "";
        }
        NameValuePair<String> parameter1 = new NameValuePair<String>(iname,ivalue);
        _dependentList.add(parameter1);
    }

    /**
     * Collect report lists.
     */
    private void collectReportLists(){
        // Only the first independent row is saved.
        String iname = (String)_reportIndepTable.getValueAt(0, 0);
        String ivalue = (String)_reportIndepTable.getValueAt(0, 1);
        if(iname == null || iname.isEmpty()){
            iname = "";
        }
        if(ivalue == null || ivalue.isEmpty()){
            ivalue = "";
        }
        NameValuePair<String> parameter = new NameValuePair<String>(iname,ivalue);
        _independentList.add(parameter);
        // Every dependent row is saved in table order, so the order set with the move buttons is
        // the saved order; three rows give three pairs, with blank cells stored as empty strings.
        for (int i = 0; i < _reportDepTable.getRowCount(); i++) {
            String name = (String)_reportDepTable.getValueAt(i, 0);
            String value = (String)_reportDepTable.getValueAt(i, 1);
            if(name == null || name.isEmpty()){
                name = "";
            }
            if(value == null || value.isEmpty()){
                value = "";
            }
            NameValuePair<String> parameter1 = new NameValuePair<String>(name,value);
            _dependentList.add(parameter1);
        }
    }

    /**
     * Load the independent and dependent lists into the UIs.
     */
    private void loadListsIntoTables() {
        // Forwarding of modified events is turned off while the tables are filled in code, so
        // loading does not mark the panel modified; the finally block turns it back on at every
        // exit, including the early return below.
        this.setFowardModifiedEvents(false);
        try {
            List<NameValuePair<String>> independentList = _globalTable.getIndependentList();
            List<NameValuePair<String>> dependentList = _globalTable.getDependentList();
            // A missing list becomes one blank pair, so the tables still get a row to edit; for
            // example, a null dependent list in report mode gives one empty dependent row.
            if (independentList == null) {
                independentList = new ArrayList<NameValuePair<String>>();
                independentList.add(new NameValuePair<String>("",""));
            }
            if (dependentList == null) {
                dependentList = new ArrayList<NameValuePair<String>>();
                dependentList.add(new NameValuePair<String>("",""));
            }
            // With no selected type there is no card to fill.
            if (_tableTypeCombo.getSelectedItem() == null) {
                return;
            }
            TableType type = (TableType)_tableTypeCombo.getSelectedItem();
            // Only the tables of the selected type are refilled, and the other cards keep whatever
            // they held before.
            switch(type){

                case SIMPLELOOKUPTABLE:
                    fillSimpleTables(independentList, dependentList);
                    break;
                case TWOVARIABLELOOKUP:
                    fillTwoVarTables(independentList, dependentList);
                    break;
                case REPORT:
                    fillReportTables(independentList, dependentList);
                    break;
                default:
                    break;
            }
        } finally {
            this.setFowardModifiedEvents(true);
        }
    }

    /**
     * Fill two var tables.
     *
     * @param independentList the independent list
     * @param dependentList the dependent list
     */
    private void fillTwoVarTables(List<NameValuePair<String>> independentList, List<NameValuePair<String>> dependentList) {
        Object lookup = null;

        // deleteCells runs on both tables first, and then exactly two independent rows and one
        // dependent row are appended.
        _twoVarIndepTable.deleteCells();
        _twoVarDepTable.deleteCells();
        // add first indep param
        Vector<String> rowData = new Vector<String>();
        // A short list is padded with blank rows and entries past index 1 are not shown, so with
        // three independent pairs the third is neither displayed nor saved again.
        if (!independentList.isEmpty()) {
            rowData.add(independentList.get(0).getName());
            rowData.add(independentList.get(0).getValue());
        } else {
            rowData.add("");
            rowData.add("");
        }
        _twoVarIndepTable.appendRow(rowData);
        // add 2nd indep param
        rowData = new Vector<String>();
        if (independentList.size() > 1) {
            rowData.add(independentList.get(1).getName());
            rowData.add(independentList.get(1).getValue());
        } else {
            rowData.add("");
            rowData.add("");
        }
        _twoVarIndepTable.appendRow(rowData);
        // add dep param
        rowData = new Vector<String>();
        // The first dependent pair fills the only dependent row, or a blank row is used when the
        // list is empty.
        if (!dependentList.isEmpty()) {
            rowData.add(dependentList.get(0).getName());
            rowData.add(dependentList.get(0).getValue());
        } else {
            rowData.add("");
            rowData.add("");
        }
        _twoVarDepTable.appendRow(rowData);
    }

    /**
     * Fill report tables.
     *
     * @param independentList the independent list
     * @param dependentList the dependent list
     */
    private void fillReportTables(List<NameValuePair<String>> independentList, List<NameValuePair<String>> dependentList) {
        Object lookup = null;
        // deleteCells runs on both report tables before they are refilled.
        _reportDepTable.deleteCells();
        _reportIndepTable.deleteCells();
        Vector<String> rowData = new Vector<String>();
        if (!independentList.isEmpty()) {
            rowData.add(independentList.get(0).getName());
            rowData.add(independentList.get(0).getValue());
        } else {
            rowData.add("");
            rowData.add("");
        }
        _reportIndepTable.appendRow(rowData);
        // Each dependent pair gets one row; an empty list appends no dependent rows at all, unlike
        // the two lookup types, which always add a blank row.
        for (int i = 0; i < dependentList.size(); i++) {
            rowData = new Vector<String>();
            rowData.add(dependentList.get(i).getName());
            rowData.add(dependentList.get(i).getValue());
            _reportDepTable.appendRow(rowData);
        }
    }

    /**
     * Fill simple tables.
     *
     * @param independentList the independent list
     * @param dependentList the dependent list
     */
    private void fillSimpleTables(List<NameValuePair<String>> independentList, List<NameValuePair<String>> dependentList) {
        Object lookup = null;
        // This follows the same pattern as fillTwoVarTables with one row per table: the first pair
        // or a blank row, with any extra entries ignored.
        _simpleIndepTable.deleteCells();
        _simpleDepTable.deleteCells();
        // add first indep param
        Vector<String> rowData = new Vector<String>();
        if (!independentList.isEmpty()) {
            rowData.add(independentList.get(0).getName());
            rowData.add(independentList.get(0).getValue());
        } else {
            rowData.add("");
            rowData.add("");
        }
        _simpleIndepTable.appendRow(rowData);
        // add dep param
        rowData = new Vector<String>();
        if (!dependentList.isEmpty()) {
            rowData.add(dependentList.get(0).getName());
            rowData.add(dependentList.get(0).getValue());
        } else {
            rowData.add("");
            rowData.add("");
        }
        _simpleDepTable.appendRow(rowData);
    }

    /**
     * Adds the listeners.
     */
    private void addActionListeners() {
        // Method references route each control's action event to its handler, and a change of
        // usage type ends in onUsageRefresh.
        _usageType.addActionListener(this::onUsageTypeChanged);
        _tableTypeCombo.addActionListener(this::onTableTypeChanged);
        _seasonalCheckBox.addActionListener(this::onSeasonalToggled);
    }

    /**
     * Adds the Seasonal Date option if seasonal data is on, and
     * removes that option if it is off. Only applies to the independent parameter.
     */
    private void updateSeasonalDates() {
        // The check box and the selected type are read at call time, so the current UI state
        // decides which cells change.
        boolean isSeasonal = _seasonalCheckBox.isSelected();
        TableType type = (TableType)_tableTypeCombo.getSelectedItem();

        // A simple table has its independent type forced to "Seasonal Date" when seasonal; a
        // two-variable table only has the option offered on both independent rows; report and any
        // other type are left unchanged.
        switch (type) {
            case SIMPLELOOKUPTABLE:
                applySeasonalToCell(_simpleIndepTable, isSeasonal, 0, 1, true );
            break;
            case  TWOVARIABLELOOKUP:
                applySeasonalToCell(_twoVarIndepTable, isSeasonal, 0, 1, false);
                applySeasonalToCell(_twoVarIndepTable , isSeasonal, 1, 1, false );
            break;
                default:

            break;
        }
    }

    /**
     * Fetches the combobox in a specfied cell, and adds or removes the Seasonal date
     * based on if isSeasonal is toggled.
     *
     * @param table the table
     * @param isSeasonal the is seasonal
     * @param row the row
     * @param col the col
     * @param forceSeasonal the force seasonal
     */
    private void applySeasonalToCell(RmaJTable table, boolean isSeasonal, int row, int col, boolean forceSeasonal) {
        // The cell's value is read before the model changes, so the clearing step below compares
        // against what the cell held.
        Object parameterType = table.getValueAt(row, col);

        // grab that cell's combo box
        RmaJComboBox selectedTypeCombo =(RmaJComboBox)((RmaCellEditor)table.getCellEditor(
                    row, col)).getComponent();
        // The editor component is cast to an RmaJComboBox with an RmaListModel, as createTable
        // sets up for column 1.
        RmaListModel model = (RmaListModel)selectedTypeCombo.getModel();

        if (isSeasonal) {
            // The contains check keeps the option from being listed twice when the box is toggled
            // on again or the same model is reached by a second call.
            if (!model.contains("Seasonal Date")) {
                model.addElement("Seasonal Date");
                selectedTypeCombo.revalidate();
            }
            // With forceSeasonal the cell value itself is set, and the simple table's
            // isCellEditable then locks that cell for as long as the box stays checked.
            if (forceSeasonal) {
                table.setValueAt("Seasonal Date", row, col);
            }
        }
        else if (!isSeasonal) {
                // When seasonal is off, the option is removed, and a cell still holding it is
                // blanked so it does not show a type that is no longer offered.
                model.removeElement("Seasonal Date");

                if ("Seasonal Date".equals(parameterType)) {
                    table.setValueAt("", row, col);
                }
        }
        // A repaint makes the changed cell value show at once.
        table.repaint();
    }
    /**
     * Validate independent and dependent tables. Ensure that names and types are not blank.
     */
    @Override
    protected boolean isValidPanel() {
       // The rules checked depend on the selected type, and checking stops at the first blank
       // cell, so the user sees one message per attempt.
       TableType type =  (TableType)_tableTypeCombo.getSelectedItem();

        switch (type) {
            case SIMPLELOOKUPTABLE:
                // Edits are committed first, so a half-typed cell is validated instead of its
                // previous value.
                _simpleIndepTable.commitEdit(true);
                _simpleDepTable.commitEdit(true);
                String iname = (String)_simpleIndepTable.getValueAt(0, 0);
                String itype = (String)_simpleIndepTable.getValueAt(0, 1);
                String otype = (String)_simpleDepTable.getValueAt(0, 0);
                String dtype = (String)_simpleDepTable.getValueAt(0, 1);
                if(!checkNotBlank(iname, "Please enter an Independent Parameter Name")){
                    return false;
                }
                if(!checkNotBlank(itype, "Please enter an Independent Parameter Type")){
                    return false;
                }
                if(!checkNotBlank(otype, "Please enter an Dependent Parameter Name")){
                    return false;
                }
                if(!checkNotBlank(dtype, "Please enter an Dependent Parameter Type")){
                    return false;
                }
                break;
            case TWOVARIABLELOOKUP:
                _twoVarIndepTable.commitEdit(true);
                _twoVarDepTable.commitEdit(true);
                String iname1 = (String)_twoVarIndepTable.getValueAt(0, 0);
                String itype1 = (String)_twoVarIndepTable.getValueAt(0, 1);
                String iname2 = (String)_twoVarIndepTable.getValueAt(1, 0);
                String itype2 = (String)_twoVarIndepTable.getValueAt(1, 1);
                String outputName = (String)_twoVarDepTable.getValueAt(0, 0);
                String outputType = (String)_twoVarDepTable.getValueAt(0, 1);
                if(!checkNotBlank(iname1, "Please enter an Independent Parameter Name")){
                    return false;
                }
                if(!checkNotBlank(itype1, "Please select an Independent Parameter Type")){
                    return false;
                }
                if(!checkNotBlank(iname2, "Please enter an Independent Parameter Name")){
                    return false;
                }
                if(!checkNotBlank(itype2, "Please select an Independent Parameter Type")){
                    return false;
                }
                if(!checkNotBlank(outputName, "Please enter an Dependent Parameter Name")){
                    return false;
                }
                if(!checkNotBlank(outputType, "Please select an Dependent Parameter Type")){
                    return false;
                }
                break;
            case REPORT:
                _reportIndepTable.commitEdit(true);
                _reportDepTable.commitEdit(true);
                // These reuse the locals declared under the first case; switch cases share one
                // scope in Java, and each local is assigned here before it is read.
                iname = (String)_reportIndepTable.getValueAt(0, 0);
                itype = (String)_reportIndepTable.getValueAt(0, 1);
                if(!checkNotBlank(iname, "Please enter an Independent Parameter Name")){

                    return false;
                }
                if(!checkNotBlank(itype, "Please select an Independent Parameter Type")){

                    return false;
                }
                // Every dependent row must have a name and a type; the message counts rows from 1,
                // so index 2 is reported as row 3.
                for (int i = 0; i < _reportDepTable.getRowCount(); i++) {
                    otype = (String)_reportDepTable.getValueAt(i, 0);
                    dtype = (String)_reportDepTable.getValueAt(i, 1);
                    if(!checkNotBlank(otype, "Please enter an Dependent Parameter Name on Row " +(i+1))){

                        return false;
                    }
                    if(!checkNotBlank(dtype, "Please select an Dependent Parameter Type on Row" +(i+1))){

                        return false;
                    }
                }
                break;
            default:
                break;
        }
        // Reaching this point means no blank cell was found, or the type has no checks.
        return true;
    }

    /**
     * Check not blank.
     *
     * @param value the value
     * @param message the message
     * @return true, if successful
     */
    private boolean checkNotBlank(String value, String message) {
        // Whitespace-only text counts as blank because of the trim, and null counts as blank too.
        if (value == null || value.trim().isEmpty()) {
            // A modal information dialog is shown over this panel before false is returned.
            JOptionPane.showMessageDialog(this, message, "Missing Data",
                JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * On seasonal toggled.
     *
     * @param e the e
     */
    private void onSeasonalToggled(ActionEvent e){
        // Each click reapplies the seasonal options to the visible type's tables.
        updateSeasonalDates();
    }
    /**
     * On table type changed.
     *
     * @param e the e
     */
    private void onTableTypeChanged(ActionEvent e){
        // A new type selection switches the card and updates the seasonal state.
        updateTableLayout();
    }

    /**
     * On usage type changed.
     *
     * @param e the e
     */
    private void onUsageTypeChanged(ActionEvent e) {
        onUsageRefresh();
    }

}
