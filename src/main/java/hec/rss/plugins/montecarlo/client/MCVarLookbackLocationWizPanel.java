/*
 * A wizard panel that lists an alternative's hindcast entries of type 1 as rows of location,
 * variable and default value, and lets the user pick one as a lookback variable. fillPanel(RssAlt)
 * rebuilds the table and, in step with it, a list of parameter IDs whose index equals the row
 * index. Selecting a row runs the selection listener, which writes a "Lookback Value - ..." label
 * into the disabled variable field and copies that row's parameter ID into _paramID for
 * getParamID. getSelectedTimeSeries reads the same cells directly, and fillEditPanel only restores
 * the label text of an existing variable.
 */
package hec.rss.plugins.montecarlo.client;

import hec.gui.WizardPanel;
import hec.lang.NamedType;
import hec.model.ModelVariable;
import hec.rss.model.HindcastData;
import hec.rss.model.RssAlt;
import hec.rss.model.RssModelVariableSet;
import hec.rss.model.RssSystem;
import hec.rss.plugins.montecarlo.model.MCInputVariable;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;

/**
 * Panel used to select a hindcast data item belonging to the specified Rss alternative
 */
public class MCVarLookbackLocationWizPanel extends WizardPanel {
    public static final String PANEL_NAME = "Lookback Location and Parameter";

    private RmaJTextField _variableNameField;
    private RmaJTable _tsTable;

    private RssSystem _system;
    /**
     * Parameter ID of the last row the selection listener handled; a cleared selection leaves the
     * earlier value in place.
     */
    int _paramID;
    /**
     * Parameter IDs indexed by table row, rebuilt by fillPanel(RssAlt); it stays null until that
     * method runs, and rows are only appended after it has been set.
     */
    private Vector _paramIDS;

    /**
     * Default Constructor
     */
    public MCVarLookbackLocationWizPanel() {
        super(new GridBagLayout());
        // The whole component tree is built here, so the table and field exist before any fill or
        // getter call.
        buildPanel();
    }

    /**
     * Lays out a bold title on grid row 0, a sub-panel with the variable field on row 1, the table
     * label on row 2 and the table on row 3, which alone has vertical weight and so takes any
     * extra height.
     */
    private void buildPanel() {

        JLabel label;
        GridBagConstraints gbc;

        label = new JLabel("Select Location and Parameter");
        label.setFont(new Font(label.getFont().getName(), Font.BOLD,
                label.getFont().getSize()));
        gbc = new GridBagConstraints();

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(5, 5, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        add(label, gbc);

        // PANEL: Top
        JPanel p = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        add(p, gbc);

        label = new JLabel("Variable");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(5, 5, 0, 0);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        p.add(label, gbc);

        _variableNameField = new RmaJTextField();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.;
        gbc.insets = new Insets(5, 5, 0, 5);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        p.add(_variableNameField, gbc);
        // The field is disabled, so its text changes only through the selection listener,
        // setVariableName or fillEditPanel.
        _variableNameField.setEnabled(false);

        label = new JLabel("Lookback Values");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5500;
        add(label, gbc);
        // PANEL: Table
        _tsTable = new RmaJTable(this,
                new String[] { "Location", "Variable", "Default Value" });

        _tsTable.setColumnSelectionAllowed(false);
        _tsTable.setCellSelectionEnabled(false);
        _tsTable.setRowSelectionAllowed(true);

        // Several rows may be selected at once, but the listener and getSelectedTimeSeries each
        // read only the one row getSelectedRow returns.
        _tsTable.getSelectionModel().setSelectionMode(
                ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // prohibit adding or removing rows
        _tsTable.setAddRemoveEnabled(false);

        // Location and variable come from the hindcast data and stay read-only; column 2 gets a
        // numeric editor next.
        _tsTable.setColumnEnabled(false, 0);
        _tsTable.setColumnEnabled(false, 1);

        _tsTable.setDoubleCellEditor(2);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 2;
        gbc.weighty = 1;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5500;
        add(_tsTable.getScrollPane(), gbc);

        // Fires on every selection change, including the one caused by clearSelection in
        // fillPanel.
        _tsTable.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {

                    @Override
                    public void valueChanged(ListSelectionEvent e) {

                        int row = _tsTable.getSelectedRow();
                        // A cleared selection reports -1; returning here skips the cell reads and
                        // the ID lookup, which lets fillPanel clear the table before it replaces
                        // _paramIDS.
                        if (row < 0) {
                            return;
                        }
                        Object obj = null;
                        String[] varName = new String[2];
                        obj = _tsTable.getValueAt(row, 0);
                        if (obj instanceof String) {
                            varName[0] = (String) obj;
                        }
                        obj = _tsTable.getValueAt(row, 1);
                        if (obj instanceof String) {
                            varName[1] = (String) obj;
                        }

                        // The default value is appended to the variable part, so a row ("Gage A",
                        // "Flow", "100") gives the label "Lookback Value - Gage A : Flow = 100".
                        obj = _tsTable.getValueAt(row, 2);
                        if (obj instanceof String) {
                            varName[1] += (" = " + (String) obj);
                        }
                        _variableNameField.setText("Lookback Value - "
                                + varName[0] + " : " + varName[1]);

                        // Relies on _paramIDS holding one entry per row, in the order fillPanel
                        // appended the rows.
                        _paramID = (Integer) _paramIDS.get(row);

                    }
                });

    }

    /**
     * sets the text of the variable name field
     * 
     * @param varName
     *            - text to display in the variable name field
     */
    public void setVariableName(String varName) {
        _variableNameField.setText(varName);
    }

    /**
     * Returns the text for the variable name.
     * 
     * @return - the text in the variable name text field.
     */
    public String getVariableName() {
        return _variableNameField.getText();
    }

    /**
     * Gets the selected time series.
     * 
     * @return the selected time series as it defined by the name in the table
     */
    public String[] getSelectedTimeSeries() {

        // Reads the row getSelectedRow reports, so a row is expected to be selected before this is
        // called.
        int row = _tsTable.getSelectedRow();
        String[] selected = new String[2];

        if (_tsTable.getValueAt(row, 0) != null
                && _tsTable.getValueAt(row, 0) instanceof String) {
            selected[0] = (String) _tsTable.getValueAt(row, 0);
        }
        if (_tsTable.getValueAt(row, 1) != null
                && _tsTable.getValueAt(row, 1) instanceof String) {
            selected[1] = (String) _tsTable.getValueAt(row, 1);
        }
        if (_tsTable.getValueAt(row, 2) != null
                && _tsTable.getValueAt(row, 2) instanceof String) {
            // Joins with "=" and no spaces, unlike the listener's " = ", so the row above yields
            // {"Gage A", "Flow=100"}.
            selected[1] += "=" + (String) _tsTable.getValueAt(row, 2);
        }
        return selected;
    }

    @Override
    public String getPanelName() {
        return PANEL_NAME;
    }

    @Override
    public boolean isValidPanel() {
        // Always valid: the panel puts no requirement on the selection before the wizard moves on.
        return true;
    }

    /**
     * Does nothing; the panel is filled only from an RssAlt through the overload below.
     */
    @Override
    public void fillPanel(NamedType dobj) {
        // this panel only controls hindcast data

    }

    /**
     * returns the paramID
     * 
     * @return the parameter ID of the selected row
     */
    public int getParamID() {
        return _paramID;
    }

    /**
     * Fills the table with the lookback hindcast data of the alternative.
     */
    public void fillPanel(RssAlt alt) {

        // The ID list is replaced only together with the table rows, so rows and IDs stay paired.
        // When there is no system or no hindcast data, the table is not cleared.
        RssSystem system = alt.getSystem();

        if (system == null)
            return;

        if (alt.getHindcastData() == null)
            return;

        // Clearing the selection first makes the listener return early at row -1 instead of
        // reading rows that are about to be removed.
        _tsTable.clearSelection();
        _tsTable.setNumRows(0);
        _tsTable.deleteCells();
        // holds the parameter ID corresponding to each table row
        _paramIDS = new Vector();

        if (system == null)
            return;

        HindcastData hcd;

        Vector hindcastVec = alt.getHindcastData();
        if (hindcastVec == null) {
            return;
        }

        int imax = hindcastVec.size();
        for (int i = 0; i < imax; i++) {
            hcd = (HindcastData) hindcastVec.elementAt(i);

            // Only entries whose type is 1 become rows; a skipped entry gets no ID either, so IDs
            // and rows keep the same indices.
            if (hcd != null && hcd.getType() == 1) {
                Vector row = new Vector();
                // Add the values to the row vector
                String gageName = system.getNameForKeyString(hcd
                        .getObjectKey());
                row.addElement(gageName);
                row.addElement(RssModelVariableSet.getVariableName(hcd
                        .getVariableId()));
                ModelVariable mv = RssModelVariableSet.getModelVariable(
                        hcd.getVariableId());
                // Added just before appendRow, so the row appended at index n has its ID at index
                // n of _paramIDS.
                _paramIDS.add(mv.getParamId());
                row.addElement(hcd.getValueString());
                _tsTable.appendRow(row);
            }

        }

        // After filling, the default value column is disabled as well, so every column is
        // display-only and the table serves only for selection.
        _tsTable.setColumnEnabled(false, 2);

    }

    /**
     * fills the panel based on a preexisting input variable
     * 
     * @param variable
     */
    public void fillEditPanel(MCInputVariable variable) {
        // Only a variable of type 2 writes its parameter-equal string into the name field; other
        // types leave it unchanged, and the table selection is not restored here.
        if (variable.getType() == 2) {
            _variableNameField.setText(variable.getParameterEqualString());
        }
    }
}
