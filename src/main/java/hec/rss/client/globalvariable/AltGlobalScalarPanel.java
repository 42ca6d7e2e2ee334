/*
 * Shows one table row for each scalar input global variable of an alternative's system, with
 * columns for the variable, its data type and an editable value. fillPanel binds the alternative,
 * resets the system, fetches its global variable dataset and hands it to loadDataSet. loadDataSet
 * builds a ScalarTableModel, which appends a blank row per variable and then fills each from the
 * dataset, and gives every row a value editor suited to its type or selection list. Value edits
 * pass through applyValueEdit, which checks them against the variable's selected min and max
 * limits. savePanel then writes each non-null value, with a DSS pathname, into the dataset's
 * records. _alternative, _system, _dataset and _model are shared between these steps, so saving
 * does nothing until fillPanel has loaded a dataset.
 */
package hec.rss.client.globalvariable;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.lang.NamedType;
import hec.rss.client.AlternativeEditor;
import hec.rss.client.AlternativePanel;
import hec.rss.model.DayNames;
import hec.rss.model.GVDataSet;
import hec.rss.model.RssAlt;
import hec.rss.model.RssSystem;
import hec.rss.model.globalvariable.AltScalarGlobalData;
import hec.rss.model.globalvariable.GlobalVariable;
import hec.rss.model.globalvariable.GlobalVariableData;
import hec.rss.model.globalvariable.GlobalVariableType;
import hec.rss.model.globalvariable.GlobalVariableUtil;
import hec.rss.model.globalvariable.MonthNames;
import hec.rss.model.globalvariable.ScalarDataType;
import hec.rss.model.globalvariable.ScalarGlobalVariable;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.table.AbstractRmaTableModel;
import rma.util.RMAIO;

public class AltGlobalScalarPanel extends AbstractGlobalVariablePanel implements AlternativePanel {
   public static final String TAB_NAME = "Scalar";
   /**
    * These indices must follow the order of _headers, and the model's getValueAt and setValueAt
    * switch on the same constants, so reordering columns means changing both.
    */
   private static final int VARIABLE_COL = 0;
   private static final int DATA_TYPE_COL = VARIABLE_COL + 1;
   private static final int VALUE_COL = DATA_TYPE_COL + 1;
   /**
    * Both name arrays serve as combo box items and also as zero-based lookup tables, indexed by a
    * limit parsed as an int, in getNamedLimitsHtml.
    */
   private static final String[] DAYS_OF_WEEK = DayNames.DAYS;
   private static final String[] MONTHS_OF_YEAR = MonthNames.MONTHS;

   private String[] _headers;
   private RmaJTable _scalarTable;
   private ScalarTableModel _model;
   private RssSystem _system;
   private RssAlt _alternative;
   private GVDataSet _dataset;
   private AlternativeEditor _editor;

   public AltGlobalScalarPanel(AlternativeEditor alternativeEditor) {
      super(new GridBagLayout());
      _editor = alternativeEditor;
      _system = _editor.getNetwork();
      buildTable();
   }

   private void buildTable() {
      _headers = new String[] { "Variable", "Data Type", "Value", };
      // Only the value column is editable, since it is the one column whose index is above
      // DATA_TYPE_COL. The viewport is sized to nine rows whatever the row count, and tooltips go
      // to getCellTooltip.
      _scalarTable = new RmaJTable(this, _headers) {
         @Override
         public Dimension getPreferredScrollableViewportSize() {
            Dimension dim = super.getPreferredScrollableViewportSize();
            dim.height = getRowHeight() * 9;
            return dim;
         }

         @Override
         public boolean isCellEditable(int row, int column) {
            return column > DATA_TYPE_COL;
         }

         @Override
         public String getToolTipText(MouseEvent mevt) {
            return getCellTooltip(mevt);
         }
      };
      // The variable and data type columns are also disabled, on top of isCellEditable refusing
      // edits to them.
      _scalarTable.setColumnEnabled(false, VARIABLE_COL);
      _scalarTable.setColumnEnabled(false, DATA_TYPE_COL);
      _scalarTable.setRowHeight(_scalarTable.getRowHeight() + 5);
      // The data type column gets a combo box editor with no items; isCellEditable never lets that
      // column be edited.
      _scalarTable.setComboBoxEditor(DATA_TYPE_COL, new Object[0]);
      // The scroll pane spans the rest of the row and takes all extra space in both directions.
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = GridBagConstraints.RELATIVE;
      gbc.gridy = GridBagConstraints.RELATIVE;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 1.;
      gbc.weighty = 1.;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = RmaInsets.INSETS5505;
      add(_scalarTable.getScrollPane(), gbc);
   }

   /**
    * The value column gets the limits text, the variable column gets the variable's description,
    * and every other cell gets null, which means no tooltip. Points below the last row also give
    * null.
    */
   private String getCellTooltip(MouseEvent mevt) {
      int row = _scalarTable.rowAtPoint(mevt.getPoint());
      if (row < 0) {
         return null;
      }
      int col = _scalarTable.columnAtPoint(mevt.getPoint());
      if (col == VALUE_COL) {
         return getLimitsHtml(row);
      }
      Object value = _scalarTable.getValueAt(row, col);
      if (value instanceof GlobalVariable) {
         return ((GlobalVariable) value).getDescription();
      }
      return null;
   }

   /**
    * Each limit counts only when its string is non-null and its selected flag is set; if neither
    * counts, there is no tooltip. Example: min "0" selected and max "10" not selected gives
    * "<html>Min: 0<br>" in the plain numeric branch.
    */
   private String getLimitsHtml(int row) {
      // get basic information
      ScalarDataType type = (ScalarDataType) _scalarTable.getValueAt(row, DATA_TYPE_COL);
      ScalarGlobalVariable scalarVariable = (ScalarGlobalVariable) _scalarTable.getValueAt(row, VARIABLE_COL);

      // format limit strings for user
      String html = "";
      String minText = "";
      String maxText = "";
      String minLabelStr = "";
      String maxLabelStr = "";
      String minLimitStr = "";
      String maxLimitStr = "";

      String min = scalarVariable.getMinLimitAsString();
      String max = scalarVariable.getMaxLimitAsString();

      if (min != null) {
         if (scalarVariable.isMinSelected()) {
            minText = min;
         } else {
            minText = "";
         }
      } else {
         minText = "";
      }

      if (max != null) {
         if (scalarVariable.isMaxSelected()) {
            maxText = max;
         } else {
            maxText = "";
         }
      } else {
         maxText = "";
      }

      if (maxText.isEmpty() && minText.isEmpty()) {
         return null;
      }

      if (type == ScalarDataType.DAYOFWEEK) {
         // The empty label and limit strings passed here go by value, so the helper builds its own
         // text and these locals stay empty.
         return getNamedLimitsHtml(minText, maxText, scalarVariable, minLabelStr, maxLabelStr, minLimitStr, maxLimitStr, DAYS_OF_WEEK);
      } else if (type == ScalarDataType.MONTHOFYEAR) {
         return getNamedLimitsHtml(minText, maxText, scalarVariable, minLabelStr, maxLabelStr, minLimitStr, maxLimitStr, MONTHS_OF_YEAR);
      } else if (type == ScalarDataType.SEASONAL_DATE || type == ScalarDataType.DATE) {
         // Date limits are read with LocalDate.parse, so they must be ISO strings such as
         // "2020-03-15". That value is then shown as "15Mar2020" for DATE or "15Mar" for
         // SEASONAL_DATE, with the month abbreviation depending on the locale.
         if (!minText.isEmpty() && !scalarVariable.getMinLimitAsString().isEmpty() && scalarVariable.isMinSelected()) {
            minLabelStr = "Min: ";
            minLimitStr = formatDate((LocalDate) parseLimit(scalarVariable.getMinLimitAsString(), type), getDatePattern(type)) + "<br>";
         }
         if (!maxText.isEmpty() && scalarVariable.isMaxSelected()) {
            maxLabelStr = "Max: ";
            maxLimitStr = formatDate((LocalDate) parseLimit(scalarVariable.getMaxLimitAsString(), type), getDatePattern(type));
         }
         html = "<html>" + minLabelStr + minLimitStr + maxLabelStr + maxLimitStr;
      } else if (type == ScalarDataType.DATEANDTIME) {
         if (!minText.isEmpty() && !scalarVariable.getMinLimitAsString().isEmpty() && scalarVariable.isMinSelected()) {
            minLabelStr = "Min: ";
            minLimitStr = ((HecTime) parseLimit(scalarVariable.getMinLimitAsString(), type)).dateAndTime(4) + "<br>";
         }
         if (!maxText.isEmpty() && scalarVariable.isMaxSelected()) {
            maxLabelStr = "Max: ";
            maxLimitStr = ((HecTime) parseLimit(scalarVariable.getMaxLimitAsString(), type)).dateAndTime(4);
         }
         html = "<html>" + minLabelStr + minLimitStr + maxLabelStr + maxLimitStr;
      } else {
         if (!minText.isEmpty() && scalarVariable.isMinSelected()) {
            minLabelStr = "Min: ";
            minLimitStr = scalarVariable.getMinLimit() + "<br>";
         }
         if (!maxText.isEmpty() && scalarVariable.isMaxSelected()) {
            maxLabelStr = "Max: ";
            maxLimitStr = scalarVariable.getMaxLimit() + "";
         }
         html = "<html>" + minLabelStr + minLimitStr + maxLabelStr + maxLimitStr;
      }

      // TIME limits get an extra hint line about the entry range.
      if (type == ScalarDataType.TIME) {
         html += "<br>Enter a time between 0 and 2400";
      }
      return html;
   }

   /**
    * Each limit is parsed as an int and used as a zero-based index into typeNames, and negative
    * values are skipped. Example: min "0" and max "6" with DAYS_OF_WEEK gives "Min: " +
    * DAYS_OF_WEEK[0] + "<br>Max: " + DAYS_OF_WEEK[6]. If neither side is usable, the result is
    * null.
    */
   private String getNamedLimitsHtml(String minText, String maxText, ScalarGlobalVariable scalarVariable, String minLabelStr, String maxLabelStr,
      String minLimitStr, String maxLimitStr, String[] typeNames) {
      String name;
      int min = RMAIO.parseInt(scalarVariable.getMinLimit());
      int max = RMAIO.parseInt(scalarVariable.getMaxLimit());
      if ((min < 0 || minText.isEmpty()) && (max < 0 || maxText.isEmpty())) {
         return null;
      }
      if (!minText.isEmpty() && scalarVariable.isMinSelected() && min >= 0) {
         name = typeNames[min];
         minLabelStr = "Min: ";
         minLimitStr = name + "<br>";
      }
      if (!maxText.isEmpty() && scalarVariable.isMaxSelected() && max >= 0) {
         name = typeNames[max];
         maxLabelStr = "Max: ";
         maxLimitStr = name;
      }
      String html = "<html>" + minLabelStr + minLimitStr + maxLabelStr + maxLimitStr;
      return html;
   }

   /**
    * The patterns match those given to the date cell editors in setCellEditor; any other type gets
    * an empty pattern, but only date types reach here.
    */
   private String getDatePattern(ScalarDataType type) {
      String datePattern = "";
      if (type == ScalarDataType.SEASONAL_DATE) {
         datePattern = "ddMMM";
      } else if (type == ScalarDataType.DATE) {
         datePattern = "ddMMMyyyy";
      }
      return datePattern;
   }

   /**
    * A null date means parseLimit found no limit string, and it is shown as empty text.
    */
   private String formatDate(LocalDate date, String pattern) {
      if (date == null) {
         return "";
      } else {
         DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);
         return date.format(formatter);
      }
   }

   /**
    * A new model replaces the old one on each load. Per-row editors are set only after setModel,
    * because they are keyed by row index in the new model; rows with a null type keep the table's
    * default editor.
    */
   private void loadDataSet(GVDataSet dataset) {
      // load table model
      _dataset = dataset;
      _model = new ScalarTableModel(_system, dataset);
      _scalarTable.setModel(_model);
      for (int i = 0; i < _model.getRowCount(); ++i) {
         ScalarDataType type = _model.getRowType(i);
         if (type != null) {
            setCellEditor(type, i);
         }
      }
   }

   /**
    * A selection list on the variable takes priority over the data type, and the value cell
    * becomes a combo box of those strings. Types missing from the switch keep the default editor.
    */
   private void setCellEditor(ScalarDataType dataType, int row) {
      // get general information
      GlobalVariable variable = (GlobalVariable) _scalarTable.getValueAt(row, VARIABLE_COL);
      Vector<String> list = new Vector<>();
      for (String str : ((ScalarGlobalVariable) variable).getSelectionList()) {
         list.add(str);
      }
      if (((ScalarGlobalVariable) variable).isSelectionList()) {
         _scalarTable.setComboBoxRowEditor(row, VALUE_COL, list);
         return;
      }
      // examine data type
      switch (dataType) {
         case TIME:
            _scalarTable.setTimeEditorForCell(row, VALUE_COL);
            break;
         // Booleans are offered as a two-item combo box of true and false.
         case BOOLEAN:
            Vector<Object> data = new Vector<>();
            data.add(true);
            data.add(false);
            _scalarTable.setComboBoxRowEditor(row, VALUE_COL, data);
            break;
         case DOUBLE:
            _scalarTable.setDoubleEditorForCell(row, VALUE_COL);
            break;
         case DATEANDTIME:
            _scalarTable.setDateTimeEditorForCell(row, VALUE_COL);
            break;
         case DATE:
            // The erroneous-selection flag goes to the date editor unchanged; both date kinds set
            // it to true.
            boolean selectErroneous = true;
            _scalarTable.setDateEditorForCell(row, VALUE_COL, "ddMMMyyyy", selectErroneous);
            break;
         case SEASONAL_DATE:
            selectErroneous = true;
            _scalarTable.setDateEditorForCell(row, VALUE_COL, "ddMMM", selectErroneous);
            break;
         case INTEGER:
            _scalarTable.setIntegerEditorForCell(row, VALUE_COL);
            break;
         case DAYOFWEEK:
            _scalarTable.setComboBoxRowEditor(row, VALUE_COL, new Vector<>(Arrays.asList(DAYS_OF_WEEK)));
            break;
         case MONTHOFYEAR:
            _scalarTable.setComboBoxRowEditor(row, VALUE_COL, new Vector<>(Arrays.asList(MONTHS_OF_YEAR)));
            break;
      }
   }

   /*
    * Saves into the given alternative, or into the current one when none is given.
    */
   @Override
   public boolean savePanel(RssAlt alternativeInput) {
      // With no alternative passed in and none bound by fillPanel, there is nothing to save and
      // the call counts as success.
      RssAlt alternative;
      if (alternativeInput == null) {
         alternative = _alternative;
      } else {
         alternative = alternativeInput;
      }
      if (alternative == null) {
         return true;
      }
      // Committing first pushes any cell still being edited through setValueAt, and so through the
      // limit check, before values are read.
      _scalarTable.commitEdit(true);
      if (_model == null) {
         return true;
      }
      // One pathname object is reused for every row. Each record takes its pathname as the string
      // returned at that moment, so later rows do not change earlier records.
      DSSPathname dssPathname = new DSSPathname();

      // get each row and save the input value
      for (int row = 0; row < _model.getRowCount(); ++row) {
         ScalarGlobalVariable variable = (ScalarGlobalVariable) _scalarTable.getValueAt(row, VARIABLE_COL);
         Object inputValue = _scalarTable.getValueAt(row, VALUE_COL);
         String value = "";
         // Rows whose value is null leave their record untouched, and records that are not
         // AltScalarGlobalData are skipped. An empty string from a cleared edit is still saved.
         if (inputValue != null) {
            value = inputValue.toString();
            GlobalVariableData gvRecord = _dataset.getGlobalVariableData(variable.getIndex());
            if (gvRecord instanceof AltScalarGlobalData) {
               AltScalarGlobalData gvData = (AltScalarGlobalData) gvRecord;
               gvData.setDSSFilename(_dataset.getDSSFilename());
               formDssPathname(alternative, variable, dssPathname);
               // formDssPathname fills the parts for this alternative and variable, and then the E
               // part is set from the variable's scalar E part.
               dssPathname.setEPart(GlobalVariableUtil.getScalarEPart(variable));
               gvData.setName(variable.getName());
               gvData.setDSSPathname(dssPathname.getPathname());
               gvData.setValue(value);
            }
         }
         if (row < 0) {
            return false;
         }
      }
      // After a save succeeds, the alternative it went into becomes the current one.
      _alternative = alternative;
      return true;
   }

   /**
    * Turns a limit string into the value type that LimitValidator compares against. A null or
    * empty string, BOOLEAN, and any unlisted type all give null, meaning no limit. Example: a TIME
    * limit "1330" becomes the int 1330.
    */
   private Object parseLimit(String limit, ScalarDataType dataType) {
      if (limit == null || limit.isEmpty()) {
         return null;
      }
      switch (dataType) {
         case TIME:
         case DAYOFWEEK:
         case MONTHOFYEAR:
         case INTEGER:
            return RMAIO.parseInt(limit);
         case BOOLEAN:
            return null;

         case DATE:
         case SEASONAL_DATE:
            return LocalDate.parse(limit);
         case DATEANDTIME:
            return new HecTime(limit);
         case DOUBLE:
            return RMAIO.parseDouble(limit);
         default:
            return null;
      }
   }

   /**
    * Empties the table and binds the network. If an alternative is already current, that
    * alternative is set on the new network. Rows are not rebuilt here; fillPanel calls loadDataSet
    * afterwards.
    */
   @Override
   public void setSystem(RssSystem network) {
      _scalarTable.clearSelection();
      _scalarTable.setNumRows(0);
      _scalarTable.deleteCells();
      _system = network;
      if (network == null) {
         _scalarTable.setNumRows(0);
      } else {
         if (_alternative != null) {
            network.setAlternative(_alternative);
         }
      }
   }

   @Override
   public void clearPanel() {
      _scalarTable.clearSelection();
      _scalarTable.deleteCells();
      _scalarTable.setEnabled(false);
   }

   @Override
   public void fillPanel(NamedType rmaTypeAlt) {

      // A non-alternative disables the whole panel rather than only the table.
      if (rmaTypeAlt instanceof RssAlt == false) {
         this.setEnabled(false);
         return;
      }
      _alternative = (RssAlt) rmaTypeAlt;
      RssSystem network = _alternative.getSystem();
      // If there is no system, the alternative is already bound but the previous model and rows
      // stay as they were.
      if (network == null) {
         return;
      }
      // setSystem must come before loadDataSet, because the model's refreshValues returns early
      // while _system is null.
      setSystem(network);
      GVDataSet dataSet = getGlobalVariableDataSet(_alternative);
      loadDataSet(dataSet);
      _scalarTable.setEnabled(true);
   }

   @Override
   public String getTabname() {
      return TAB_NAME;
   }

   @Override
   public boolean savePanel(NamedType rmaTypeAlt) {
      // Anything that is not an alternative is reported as saved. The cast picks the
      // savePanel(RssAlt) overload.
      if (rmaTypeAlt instanceof RssAlt) {
         RssAlt alternative = (RssAlt) rmaTypeAlt;
         return savePanel(alternative);
      }
      return true;
   }

   /**
    * An inner class that reads the panel's _headers, _alternative, _system and _editor directly;
    * its column names are the panel's own header array.
    */
   public class ScalarTableModel extends AbstractRmaTableModel {
      List<ScalarRow> _rowData;

      public ScalarTableModel(RssSystem network, GVDataSet dataset) {
         super();
         _rowData = new ArrayList<>();
         m_columnNames = _headers;
         loadRows(network, dataset);
      }

      public ScalarDataType getRowType(int i) {
         return _rowData.get(i).getDataType();
      }

      /**
       * Loading takes two passes: first one row per scalar input variable with an empty value,
       * then each row replaced by one holding the value stored in the dataset.
       */
      private void loadRows(RssSystem network, GVDataSet dataset) {
         addInputVariables(network);
         refreshValues(dataset);
      }

      /**
       * With no alternative or system, rows keep their blank values. A variable with no record
       * gets one created in the dataset as a SCALAR record, so filling the panel can add records.
       */
      private void refreshValues(GVDataSet dataset) {
         if (_alternative == null || _system == null) {
            return;
         }
         String strValue = "";
         for (int i = 0; i < _rowData.size(); ++i) {
            ScalarRow row = _rowData.get(i);
            int varIndex = row.getScalarVariable().getIndex();
            GlobalVariableData gvRecord = dataset.getGlobalVariableData(varIndex);
            if (gvRecord == null) {
               gvRecord = dataset.createGVRecord(GlobalVariableType.SCALAR, varIndex);
            }
            if (gvRecord != null) {
               strValue = gvRecord.getValue();
            }
            replaceRow(row.getScalarVariable(), strValue);
         }
      }

      /**
       * Find the index of the row that holds this variable, or -1 if there is none.
       *
       * @param variable
       */
      private int indexOfVariable(GlobalVariable variable) {
         if (variable == null) {
            return -1;
         }
         for (int i = 0; i < _rowData.size(); ++i) {
            GlobalVariable v = _rowData.get(i).getScalarVariable();
            if (v != null) {
               if (variable.getIndex() == v.getIndex()) {
                  return i;
               }
            }
         }
         return -1;
      }

      private void addInputVariables(RssSystem network) {
         if (network == null) {
            return;
         }
         // The variable list comes from _system, not from the network argument; in the fillPanel
         // path these are the same object.
         List<GlobalVariable> scalarVariables = _system.getInputGlobalVariables(GlobalVariableType.SCALAR);
         String strValue = "";
         for (GlobalVariable variable : scalarVariables) {
            appendRow(variable, strValue);
         }
      }

      /**
       * Find the row in the data that matches this variable and replace the row.
       *
       * @param variable
       * @param strValue
       */
      private void replaceRow(GlobalVariable variable, String strValue) {
         // Builds a new ScalarRow instead of updating the old one. This runs while the model is
         // being built, before setModel, so no change event is fired.
         int index = indexOfVariable(variable);
         if (index < 0) {
            return;
         }
         ScalarRow newRow;

         if (variable instanceof ScalarGlobalVariable) {
            ScalarGlobalVariable scalarVariable = (ScalarGlobalVariable) variable;
            newRow = new ScalarRow(this, scalarVariable, strValue);
            _rowData.set(index, newRow);
         }
      }

      /**
       * Append the row from data
       *
       * @param variable
       * @param strValue
       */
      private void appendRow(GlobalVariable variable, String strValue) {
         // Variables that are not ScalarGlobalVariable are skipped, so the row count can be less
         // than the list size.
         ScalarRow newRow;

         if (variable instanceof ScalarGlobalVariable) {
            ScalarGlobalVariable scalarVariable = (ScalarGlobalVariable) variable;
            newRow = new ScalarRow(this, scalarVariable, strValue);
            _rowData.add(newRow);
         }
      }

      @Override
      public int getRowCount() {
         return _rowData.size();
      }

      public void clearAll() {
         _rowData.clear();
         fireTableDataChanged();
      }

      @Override
      public Object getValueAt(int row, int column) {
         // Out-of-range cells give null, as in getLimitsHtml and getCellTooltip, instead of
         // throwing.
         if (row >= _rowData.size() || row < 0 || column < 0 || column >= m_columnNames.length) {
            return null;
         }
         ScalarRow rowData = _rowData.get(row);
         switch (column) {
            case VARIABLE_COL:
               return rowData.getScalarVariable();
            case DATA_TYPE_COL:
               return rowData.getDataType();
            case VALUE_COL:
               return rowData.getValue();
            default:
               return null;
         }
      }

      @Override
      public void setValueAt(Object value, int row, int column) {
         // Edits to the data type column are ignored, but a cell update event is still fired for
         // any in-range cell.
         if (row < 0 || row >= _rowData.size() || column < 0 || column >= m_columnNames.length) {
            return;
         }
         ScalarRow rowData = _rowData.get(row);
         switch (column) {
            case VARIABLE_COL:
               rowData.setVariable((ScalarGlobalVariable) value);
               break;
            case VALUE_COL:
               applyValueEdit(value, rowData);
               break;
            default:
               break;
         }
         fireTableCellUpdated(row, column);
      }

      /**
       * A null or empty value clears the cell. Otherwise LimitValidator gets the parsed limits,
       * the data type and the two selected flags. When it reports the input invalid, the cell is
       * set to empty rather than keeping its previous value.
       */
      private void applyValueEdit(Object value, ScalarRow rowData) {
         ScalarGlobalVariable rowVariable = rowData.getScalarVariable();
         Object min = parseLimit(rowVariable.getMinLimitAsString(), rowVariable.getDataType());
         Object max = parseLimit(rowVariable.getMaxLimitAsString(), rowVariable.getDataType());
         ScalarDataType dataType = rowData.getScalarVariable().getDataType();
         boolean applyMin = rowData.getScalarVariable().isMinSelected();
         boolean applyMax = rowData.getScalarVariable().isMaxSelected();
         if (value == null || value.toString().isEmpty()) {
            rowData.setValue("");
         } else {
            LimitValidator validator = new LimitValidator(_editor, value.toString(), min, max, dataType, applyMin, applyMax);
            if (validator.isValid()) {
               rowData.setValue(value.toString());
            } else {
               rowData.setValue("");
            }
         }
      }
   }
}
