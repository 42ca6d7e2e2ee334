/*
 * Lists, for each reservoir in an alternative, the parameters that can be randomized on its rules,
 * shown in a three-column table, and records which one the user picks. fillPanel rebuilds the
 * table and five vectors together, so that table row r matches entry r in every vector. The
 * selection listener and getSelectedRuleParam read those vectors to set the reservoir, rule,
 * parameter type, parameter id and controller ids. fillEditPanel restores the saved ids and name
 * from an existing variable and selects rows by rule name. fillPanel must run before a row is
 * read, since it creates the vectors.
 */
package hec.rss.plugins.montecarlo.client;

import hec.data.Parameter;
import hec.gui.WizardPanel;
import hec.rss.model.IndependentVariable;
import hec.rss.model.OpRule;
import hec.rss.model.OpSet;
import hec.rss.model.ReleaseFuncOpRule;
import hec.rss.model.ReservoirElement;
import hec.rss.model.RssAlt;
import hec.rss.model.RssSystem;
import hec.rss.model.StorageZone;
import hec.rss.model.TandemOpRule;
import hec.rss.plugins.montecarlo.model.MCInputResRuleVariable;
import hec.rss.plugins.montecarlo.model.MCInputVariable;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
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
* class <code>MCResRuleParameterWizPanel</code> a wizard panel for selecting a
* reservoir rule parameter to randomize in a monte carlo analysis
*
 */
 public class MCResRuleParameterWizPanel extends WizardPanel
{

  /**
   * Name returned by getPanelName.
   */
  public static final String PANEL_NAME = "Reservior Rule Parameter";

  // GUI Components

  private RmaJTextField _variableNameField;
  /**
   * One row per randomizable entry; columns are reservoir name, rule name and a text description
   * of the parameter.
   */
  private RmaJTable _ruleTable;
  /**
   * This and the next four vectors are indexed by table row and are created only in fillPanel, so
   * they are null until it runs.
   */
  private Vector _ruleIndex;
  private Vector _resIndex;
  private Vector _paramTypes;
  private Vector _paramIDs;
  private Vector _controllerOpIDS;

  /**
   * The next five fields hold the ids of the current choice, set by the listener,
   * getSelectedRuleParam, the setters or fillEditPanel.
   */
  private int _resID;
  private int _ruleID;
  /**
   * fillPanel uses -1 for table values, 2 for a time series offset and 3 for a period average.
   */
  private int _paramType;
  private int _controllerOpID;
  private int _paramID;

 /**
  * Constructs a <code>MCResRuleParameterWizPanel</code> object.
  */
  public MCResRuleParameterWizPanel()
  {
    super(new GridBagLayout());
    buildPanel();

   }


   /**
    * constructs the panel
    */
    private void buildPanel()
    {

      // Set up the panel title
      JLabel label = new JLabel("Select Reservior Rule Parameter");
      label.setFont(new Font(label.getFont().getName(),Font.BOLD,
                             label.getFont().getSize()));

      GridBagConstraints gbc = new GridBagConstraints();
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.insets = new Insets(5, 5, 0, 0);
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      add(label, gbc);

      // Set up panel for variable name input
      JPanel variableNamePanel = new JPanel(new GridBagLayout());

      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.gridwidth = 2;
      gbc.weightx = 1;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      // The name row spans two columns with weightx 1, so the text field stretches with the panel.
      add(variableNamePanel, gbc);

      // Add the label for variable name
      label = new JLabel("Variable");

      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.insets = new Insets(5, 5, 0, 0);
      gbc.fill = GridBagConstraints.NONE;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      variableNamePanel.add(label, gbc);

      // Add the field for variable name
      _variableNameField = new RmaJTextField();

      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.weightx = 1;
      gbc.insets = new Insets(5, 5, 0, 5);
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      variableNamePanel.add(_variableNameField, gbc);
      // The field is read-only; its text comes only from the selection listener, setVariableName
      // or fillEditPanel.
      _variableNameField.setEnabled(false);

      // Add the label for rule parameters
      label = new JLabel("Reservoir Rule Parameters");
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 2;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RmaInsets.INSETS5500;
      add(label, gbc);

      // Add the rule parameter table
      _ruleTable = new RmaJTable(this, new String[]{"Reservior",
                                "Rule",
                                "Randomized Parameter"
      });
      _ruleTable.setColumnSelectionAllowed(false);
      _ruleTable.setCellSelectionEnabled(false);
      _ruleTable.setRowSelectionAllowed(true);
      // Several rows may be selected, but the listener and getSelectedRuleParam read only the row
      // given by getSelectedRow.
      _ruleTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      // Rows cannot be added or removed from the table itself; they come only from fillPanel.
      _ruleTable.setAddRemoveEnabled(false);

      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 3;
      gbc.gridwidth = 2;
      gbc.weighty = 1;
      gbc.weightx = 1;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = RmaInsets.INSETS5500;
      // The table goes in through its scroll pane; weighty 1 gives it the spare vertical space.
      add(_ruleTable.getScrollPane(), gbc);

      // On each selection change, copies the chosen row's ids into the fields and builds the
      // variable name.
      _ruleTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent e)
        {
          Object obj;
          int row = _ruleTable.getSelectedRow();
          // nothing selected, e.g. after the selection was cleared
          if (row < 0){
            // Also reached when fillPanel clears the selection, before the vectors are rebuilt.
            return;
          }
          // varName[0] becomes "reservoir: rule" and varName[1] the parameter text.
          String[] varName = new String[2];
          obj= _ruleTable.getValueAt(row, 0);
          if ( obj instanceof String){
            varName[0] = (String)obj;
          }
          obj= _ruleTable.getValueAt(row, 1);
          if ( obj instanceof String){
            varName[0] = varName[0] + ": " + (String)obj;
          }
          obj= _ruleTable.getValueAt(row, 2);
          if ( obj instanceof String){
            varName[1] = (String)obj;
          }
          // Indexing the vectors by table row depends on fillPanel adding one entry to each vector
          // per appended row.
          _resID = ((Integer)_resIndex.get(row)).intValue();
          _ruleID = ((Integer)_ruleIndex.get(row)).intValue();
          _paramType = ((Integer)_paramTypes.get(row)).intValue();
          _paramID  = ((Integer)_paramIDs.get(row)).intValue();
          _controllerOpID = ((Integer)_controllerOpIDS.get(row)).intValue();

          // For example, reservoir R1, rule MinQ and parameter "TS Offset = -2.0" give "Rule
          // Parameter- R1: MinQ: TS Offset = -2.0".
          _variableNameField.setText("Rule Parameter- " + varName[0]
                                      + ": " + varName[1]);
        }
      });
  }

 /**
  * set the name of the MCInputVariable as generated during creation
  * @param varName String
  */
  public void setVariableName(String varName){
    _variableNameField.setText(varName);
  }

 /**
  * get the name of the MCInputVariable as displayed in the variable field
  * @return String
  */
  public String getVariableName(){
    return _variableNameField.getText();
  }

  public int getParamID(){
    return _paramID;
  }

  /**
   * Like the listener, but joins reservoir and rule with " - " and leaves the name field
   * unchanged; it expects a selected row, since the index is used directly.
   */
  public String[] getSelectedRuleParam(){
    int row = _ruleTable.getSelectedRow();
    String[] selected = new String[2];
    if (_ruleTable.getValueAt(row,0) != null &&
        _ruleTable.getValueAt(row, 0) instanceof String){
      selected[0] = (String)_ruleTable.getValueAt(row,0);
    }
    if (_ruleTable.getValueAt(row,1) != null &&
        _ruleTable.getValueAt(row, 1) instanceof String){
      selected[0] = selected[0] + " - " + (String)_ruleTable.getValueAt(row, 1);
    }
    if (_ruleTable.getValueAt(row,2) != null &&
        _ruleTable.getValueAt(row, 2) instanceof String){
      selected[1] = (String)_ruleTable.getValueAt(row, 2);
    }

    // Reading the selection also refreshes all five id fields.
    _resID = ((Integer)_resIndex.get(row)).intValue();
    _ruleID = ((Integer)_ruleIndex.get(row)).intValue();
    _paramType = ((Integer)_paramTypes.get(row)).intValue();
    _paramID = ((Integer)_paramIDs.get(row)).intValue();
    _controllerOpID  = ((Integer)_controllerOpIDS.get(row)).intValue();

    return selected;
  }

 /**
  * return the name of the panel (String)
  * @return String
  */
  public String getPanelName(){
    return PANEL_NAME;
  }

  public int getReserviorID(){
    return _resID;
  }

  public int getRuleID(){
    return _ruleID;
  }
  public void setReserviorID(int id){
    _resID = id;
  }

  public void setRuleID(int id){
    _ruleID = id;
  }

 /**
  * returns true
  * @return boolean
  */
  public boolean isValidPanel(){
    // No check is made that a row is selected.
    return true;
  }

  public int getParamType(){
    return _paramType;
  }

  public int getControllerOpID(){
    return _controllerOpID;
  }

  public void setControllerOpID(int id){
    _controllerOpID = id;
  }

 /**
  * fill the table with the rule parameters of the reservoirs in the alternative
  * @param alt RssAlt
  */
  public void fillPanel(RssAlt alt){
    // alt must be non-null, since getSystem is called on it first.
    RssSystem system = alt.getSystem();
    // The selection is cleared before the rows are removed, so the listener sees no selected row
    // while the table is emptied.
    _ruleTable.clearSelection();
    _ruleTable.setNumRows(0);
    _ruleTable.deleteCells();
    if (system == null){
      _ruleTable.setNumRows(0);
      return;
    }

    Vector reservoirNames =
        system.getElementVectorByClass(
        "hec.rss.model.ReservoirElement");
    // Reused for each reservoir and cleared before its rules are gathered.
    List rules = new ArrayList();
    _resIndex =  new Vector();
    _ruleIndex = new Vector();
    _paramTypes = new Vector();
    _paramIDs = new Vector();
    _controllerOpIDS = new Vector();


    // These values are reset for every rule; lagValue and periodValue are read only when their
    // flag is set.
    boolean lag = false;
    double lagValue = 0.;
    boolean period = false;
    double periodValue = 0.;
    Vector row;
    OpSet opSet;
    Vector<StorageZone> zoneVec;
    double maxValue = 0.;
    int paramID = 0;
    int opSetID;
    IndependentVariable indVar;
    OpRule rule;
    for (int i = 0; i < reservoirNames.size(); i++) {
        if (reservoirNames.get(i) instanceof ReservoirElement) {
          ReservoirElement reservoir = (ReservoirElement) reservoirNames.get(i);
          // The operation set is the one the alternative selects for this reservoir; a null set
          // yields no rules.
          opSetID = alt.getResOpSetSelection(reservoir._index);
          opSet = reservoir.getReservoirOp().getOperationSet(opSetID);
          if (opSet != null){
            zoneVec = opSet.getZoneVector();
            // Each storage zone of the set is initialized before the rules are gathered.
            for (int j = 0; j < zoneVec.size(); j++) {
              zoneVec.get(j).initializeCompute();
            }
          }
          rules.clear();
          if (opSet != null){
            opSet.getRules(rules);
          }
          for (int j = 0; j < rules.size(); j++) {
            lag = false;
            period = false;
            maxValue = 0.;
            paramID = 0;
            rule  = ((OpRule)rules.get(j));
            // Accepts downstream rules and release-function rules; tandem rules add no rows, and
            // the cast below relies on every other accepted rule being a ReleaseFuncOpRule.
            if (rule.isDnstrmRule() ||
                (Object) rule instanceof ReleaseFuncOpRule) {
              if ((Object) rule instanceof TandemOpRule) {
                // tandem rules have no randomized parameters
              }
              else {
                indVar =
                    ( (ReleaseFuncOpRule) (Object) rule).getIndependentVariable();
                // With no independent variable, paramID and maxValue stay 0 and only the
                // table-values row is added.
                if (indVar != null) {
                  paramID = indVar.getModelVariable().getParamId();
                  maxValue =  ( (ReleaseFuncOpRule) (Object) rule).getLargestLimitValue();
                  // Time series options are read only for independent variable types 2 or 3, or a
                  // model variable of type 3.
                  if (indVar.getType() == 2 ||
                      indVar.getType() == 3
                      || indVar.getModelVariable().getType() == 3) {
                    if (IndependentVariable.TS_FUNCTION_STRINGS[2].equals(
                        indVar.getTimeSeriesFunction())) {
                      lag = true;
                      // The lag is shown negated, so a lag of 3 appears as "TS Offset = -3.0".
                      lagValue = indVar.getTimeSeriesLag() * -1;
                    }
                    if (IndependentVariable.TS_FUNCTION_STRINGS[3].equals(
                        indVar.getTimeSeriesFunction())) {
                      period = true;
                      periodValue = indVar.getTimeSeriesPeriod();
                    }
                  } //else just add the variable w/o hydrologic parameters

                }

                // Every accepted non-tandem rule gets this table-values row, with parameter type
                // -1 and the independent variable's parameter id.
                row = new Vector();
                row.addElement(reservoir.getName());
                _resIndex.add(new Integer(reservoir.getIndex()));
                row.addElement(rule.getName());
                _ruleIndex.add(new Integer(rule.getIndex()));
                _controllerOpIDS.add(new Integer((rule.getController().getIndex())));
                row.addElement("Table Values, Max Value = " + maxValue);
                _ruleTable.appendRow(row);
                // Each new row is set disabled by the index of the last row, which is the row just
                // appended.
                _ruleTable.setRowEnabled(false, _ruleTable.getRowCount() - 1);
                _paramTypes.add(new Integer( -1));
                _paramIDs.add(new Integer(paramID));
                // Adds a second row for the same rule with type 2 and the timing offset id, one
                // entry in each vector.
                if (lag) {
                  row = new Vector();
                  row.addElement(reservoir.getName());
                  row.addElement(rule.getName());
                  row.addElement("TS Offset = " + lagValue);
                  _resIndex.add(new Integer(reservoir.getIndex()));
                  _ruleIndex.add(new Integer(rule.getIndex()));
                  _controllerOpIDS.add(new Integer( (rule.getController().getIndex())));
                  _paramTypes.add(new Integer(2));
                  _paramIDs.add(new Integer(Parameter.PARAMID_TIMING_OFFSET));
                  _ruleTable.appendRow(row);
                  _ruleTable.setRowEnabled(false, _ruleTable.getRowCount() - 1);
                }
                if (period) {
                  row = new Vector();
                  row.addElement(reservoir.getName());
                  row.addElement(rule.getName());
                  row.addElement("TS Per Avg = " + periodValue);
                  _resIndex.add(new Integer(reservoir.getIndex()));
                  _ruleIndex.add(new Integer(rule.getIndex()));
                  _controllerOpIDS.add(new Integer( (rule.getController().getIndex())));
                  _paramTypes.add(new Integer(3));
                  // The row is appended before its parameter id is stored, but each vector still
                  // gains exactly one entry, keeping rows aligned.
                  _ruleTable.appendRow(row);
                  _paramIDs.add(new Integer(Parameter.PARAMID_TIMING_PERIOD));
                  _ruleTable.setRowEnabled(false, _ruleTable.getRowCount() - 1);

                }
              }
            }
          }
        }
    }
  }

  /**
   * select a row by the rule name
   * @param ruleName String
   */
   private void setSelectedRule(String ruleName){
     // Selects every row whose rule name is a prefix of ruleName; the table-values, offset and
     // period rows of one rule all match, as would a rule whose name is a shorter prefix.
     Vector row;
     String rule;
     for (int r  = 0; r < _ruleTable.getRowCount(); r++){
       row = _ruleTable.getRow(r);
       // Column 1 holds the rule name as a String, set by fillPanel.
       rule = (String) row.get(1);
       if (ruleName.startsWith(rule)){
         _ruleTable.setRowSelectionInterval(r,r, true);
       }
     }
   }

 /**
  * autofill the panel from a MCInputVariable which was saved for MCSimlation
  * used to re-establish component values for editing a MCInputVariable
  * @param variable MCInputVariable
  */
  public void fillEditPanel(MCInputVariable variable){
    // Only variables of type 1 are restored; the casts rely on that type being an
    // MCInputResRuleVariable, and other types leave the panel unchanged.
    if (variable.getType() == 1){
      // The table must already be filled for the rule rows to be found; selecting them may fire
      // the listener, which rewrites the name and ids from the selected row.
      _variableNameField.setText(variable.getParameterEqualString());
      _paramID = ((MCInputResRuleVariable)variable).getParamId();
      setRuleID(((MCInputResRuleVariable)variable).getRuleID());
      setReserviorID(((MCInputResRuleVariable) variable).getReserviorID());
      setSelectedRule(variable.getParameter());
    }
  }

}
