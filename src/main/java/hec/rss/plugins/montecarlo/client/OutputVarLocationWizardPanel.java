/*
 * Builds a wizard page listing the active time-series records of an alternative's system, each
 * resolved to its top-level element and model variable, so the user can pick one as an output
 * variable. fillPanel stores the alternative and calls fillForm, which rebuilds the table rows and
 * the three filter combo lists together. Every filter event on the combos passes through
 * filterTable back into fillForm, and fillForm needs _alt to be set first. Selecting a row fills
 * the shared selection fields, which feed the read-only summary text, isValidForm and getVariable;
 * getVariable copies them into an MCOutputVariable.
 */
package hec.rss.plugins.montecarlo.client;

import hec.gui.WizardPanel;
import hec.model.ModelVariable;
import hec.model.TSLocation;
import hec.model.TSRecordProxy;
import hec.rss.client.TimeSeriesOptionsPanel;
import hec.rss.model.Element;
import hec.rss.model.Function;
import hec.rss.model.OpController;
import hec.rss.model.OpRule;
import hec.rss.model.OpSet;
import hec.rss.model.RssAlt;
import hec.rss.model.RssModelVariableSet;
import hec.rss.model.RssNode;
import hec.rss.model.RssSystem;
import hec.rss.plugins.montecarlo.model.MCOutputVariable;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;
import rma.swing.list.RmaListModel;
import rma.swing.table.RmaTableModel;
import rma.swing.table.RmaTableSorter;

public class OutputVarLocationWizardPanel extends WizardPanel
{
   public final static String PANEL_NAME = "Location and Variable";

   private RssAlt _alt;
   /**
    * Column order matters: the selection listener and fillForm assume column 0 holds the
    * TSRecordProxy, column 1 the element type string and column 2 the model variable.
    */
   private String[] COLNAMES = {"Name", "Element Type", "Parameter"};

   private RmaJComboBox _nameFilterCombo, _typeFilterCombo;
   private RmaJComboBox _variableFilterCombo;
   private RmaJTable _elementTable;
   private RmaJTextField _selectedValueTxt;
   private TimeSeriesOptionsPanel _tsOptionsPanel;
   private RmaTableSorter _sorter;
   /**
    * _tableModel is the model the sorter wraps, so rows added to it show through _sorter;
    * _currentTableModel is only set to the same instance here.
    */
   private TableModel _tableModel, _currentTableModel;
   private ActionListener _al;
   private ItemListener   _il;
   private String _selectedElement;
   private ModelVariable _selectedModelVariable;
   private TSRecordProxy _selectedTSProxy;
   /**
    * Opaque output object supplied by setVariable; getVariable updates it from the current
    * selection only when it is an MCOutputVariable.
    */
   private Object _variable;

   public OutputVarLocationWizardPanel(String varTypeName)
   {
      super(new GridBagLayout());
      buildControls(varTypeName);
   }

   /**
    * Lays out the summary row, the filter label, the three filter combos side by side, and the
    * table, then wires the selection and filter listeners. The combos are editable so the user can
    * type a prefix as well as choose a listed value.
    */
   protected void buildControls(String varTypeName)
   {
      JPanel panel;
      JLabel label;
      GridBagConstraints gbc;

      panel = new JPanel(new GridBagLayout());
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 3;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = RmaInsets.insets(0,0,0,0);
      add(panel, gbc);

      label = new JLabel(varTypeName);
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RmaInsets.insets(5,5,5,5);
      panel.add(label, gbc);

      _selectedValueTxt = new RmaJTextField();
      _selectedValueTxt.setEditable(false);
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.weightx = 1;
      gbc.gridwidth = 2;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = RmaInsets.insets(5,0,5,5);
      panel.add(_selectedValueTxt, gbc);

      label = new JLabel("Filter");
      label.setDisplayedMnemonic('F');
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.gridwidth = 1;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RmaInsets.insets(5,5,0,5);
      add(label, gbc);

      JPanel filterPanel = new JPanel(new GridBagLayout());
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 2;
      gbc.weightx = 1;
      gbc.gridwidth = 3;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = RmaInsets.insets(0,0,0,0);
      add(filterPanel, gbc);

      _nameFilterCombo = new RmaJComboBox();
      _nameFilterCombo.setEditable(true);
      // Linking the label makes the 'F' mnemonic move focus to the name filter combo.
      label.setLabelFor(_nameFilterCombo);
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.weightx = 1;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = RmaInsets.insets(5,5,0,5);
      filterPanel.add(_nameFilterCombo, gbc);

      _typeFilterCombo = new RmaJComboBox();
      _typeFilterCombo.setEditable(true);
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.weightx = 1;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = RmaInsets.insets(5,5,0,5);
      filterPanel.add(_typeFilterCombo, gbc);


      _variableFilterCombo = new RmaJComboBox();
      _variableFilterCombo.setEditable(true);
      gbc = new GridBagConstraints();
      gbc.gridx = 2;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.weightx = 1;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = RmaInsets.insets(5,5,0,5);
      filterPanel.add(_variableFilterCombo, gbc);

      _elementTable = new RmaJTable(this)
      {
         public Dimension getPreferredScrollableViewportSize()
         {
            Dimension d = super.getPreferredScrollableViewportSize();
            // Fixes the preferred visible height at 200 pixels whatever the row count, while
            // keeping the width the table computes.
            d.height = 200;
            return(d);
         }
      };
      _tableModel = new TableModel();
      // Clears the data vector right away, dropping the placeholder row the TableModel constructor
      // creates.
      _tableModel.getDataVector().clear();
      _currentTableModel = _tableModel;
      _elementTable.setModel(_tableModel);
      _elementTable.setEditable(false);
      _elementTable.setAddRemoveEnabled(false);
      _elementTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      _elementTable.setColumnSelectionAllowed(false);
      _elementTable.setCellSelectionEnabled(false);
      _elementTable.setRowSelectionAllowed(true);

      // The sorter wraps the model already on the table, which is _tableModel, and then replaces
      // it as the table's model. Header clicks re-sort, so row indexes from the table are view
      // indexes and must be read through _sorter, not _tableModel.
      _sorter = new RmaTableSorter(_elementTable.getModel());
      _elementTable.setModel(_sorter);
      _sorter.addMouseListenerToHeaderInTable(_elementTable);

      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 4;
      gbc.gridwidth = 3;
      gbc.weightx = 1;
      gbc.weighty = 1;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = RmaInsets.insets(5,5,0,5);
      // Gridy 4 with weighty 1 makes the table's scroll pane take all spare vertical space below
      // the filters.
      add(_elementTable.getScrollPane(), gbc);

      _elementTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
      {
         public void valueChanged(ListSelectionEvent e)
         {
            // Reads the selected row through the sorter so a sorted view still maps to the right
            // record. Column 1, the element type string, is what _selectedElement receives.
            int row = _elementTable.getSelectedRow();
            if(row == -1)
            {
               // With no row selected, only the summary text is cleared; the selection fields keep
               // their last values.
               _selectedValueTxt.setText("");
               return;
            }
            _selectedTSProxy = (TSRecordProxy) _sorter.getValueAt(row, 0);
            _selectedModelVariable = (ModelVariable) _sorter.getValueAt(row, 2);
            _selectedElement = (String) _sorter.getValueAt(row, 1);
            setSelectedValueTxt();
         }
      });

      FocusListener fl = new FocusAdapter()
      {
         public void focusLost(FocusEvent e)
         {
            // Temporary focus loss, such as when the combo's popup or another window takes focus,
            // is ignored so the table is not refiltered mid-edit.
            if(e.isTemporary())
            {
               return;
            }
            filterTable(e.getSource());
         }
      };

      Action filterAction = new AbstractAction()
      {
         public void actionPerformed(ActionEvent e)
         {
            filterTable(e.getSource());
         }
      };

      // Binds Enter in each combo to refiltering, so typed text applies without leaving the field.
      _nameFilterCombo.getActionMap().put("filter", filterAction);
      _nameFilterCombo.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "filter");
      _typeFilterCombo.getActionMap().put("filter", filterAction);
      _typeFilterCombo.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "filter");
      _variableFilterCombo.getActionMap().put("filter", filterAction);
      _variableFilterCombo.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "filter");

      _al = new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            // While the popup is open, moving through its entries fires action events; skipping
            // those refilters only once a value is committed.
            if(((JComboBox)(e.getSource())).isPopupVisible())
            {
               return;
            }
            filterTable(e.getSource());
         }
      };

      _il = new ItemListener()
      {
         public void itemStateChanged(ItemEvent e)
         {
            // A change of selection fires DESELECTED for the old item and SELECTED for the new
            // one; ignoring DESELECTED refilters once per change.
            if(e.getStateChange() == ItemEvent.DESELECTED)
            {
               return;
            }
            filterTable(e.getSource());
         }
      };

      _nameFilterCombo.addFocusListener(fl);
      _typeFilterCombo.addFocusListener(fl);
      _variableFilterCombo.addFocusListener(fl);
      _nameFilterCombo.addActionListener(_al);
      _typeFilterCombo.addActionListener(_al);
      _variableFilterCombo.addActionListener(_al);
      _nameFilterCombo.addItemListener(_il);
      _typeFilterCombo.addItemListener(_il);
      _variableFilterCombo.addItemListener(_il);
   }

   /**
    * Builds the summary as "type - record name : variable", where the record name is the proxy's
    * key string mapped by the system. For example, a type of "Reservoir", a mapped name of "A" and
    * a variable "Flow" give "Reservoir - A : Flow". Text is only built when both the proxy and the
    * variable are set, and it needs _alt to be set.
    */
   void setSelectedValueTxt()
   {
      if(_selectedTSProxy != null && _selectedModelVariable != null)
         _selectedValueTxt.setText(_selectedElement + " - " +
            _alt.getSystem().getNameForKeyString(_selectedTSProxy.getName()) + " : " + _selectedModelVariable.toString());
      else
         _selectedValueTxt.setText("");
   }

   void setSelectedValueTxt(String txt)
   {
      _selectedValueTxt.setText(txt);
   }

   /**
    * The combo that raised the event supplies its value through toString, since an edited item
    * need not be a String. The other two combos' values are cast to String. All three are then
    * applied together in fillForm, so narrowing one filter keeps the others in force.
    */
   void filterTable(Object filterSource)
   {
      int col = -1;
      String nameFilter = null;
      String typeFilter = null;
      String variableFilter = null;
      Object obj = null;

      if(filterSource == _nameFilterCombo)
      {
         col = 0;
         obj = _nameFilterCombo.getSelectedItem();
         if(obj != null) nameFilter = obj.toString();
         typeFilter = (String) _typeFilterCombo.getSelectedItem();
         variableFilter = (String) _variableFilterCombo.getSelectedItem();
      }
      else if(filterSource == _typeFilterCombo)
      {
         col = 1;
         obj = _typeFilterCombo.getSelectedItem();
         if(obj != null) typeFilter = obj.toString();
         variableFilter = (String) _variableFilterCombo.getSelectedItem();
         nameFilter = (String) _nameFilterCombo.getSelectedItem();
      }
      else if(filterSource == _variableFilterCombo)
      {
         col = 2;
         obj = _variableFilterCombo.getSelectedItem();
         if(obj != null) variableFilter = obj.toString();
         nameFilter = (String) _nameFilterCombo.getSelectedItem();
         typeFilter = (String) _typeFilterCombo.getSelectedItem();
      }
      fillForm(nameFilter, typeFilter, variableFilter);
   }

   /**
    * Resets the panel to empty combo models and no selection. It does not touch _alt, so a later
    * fillForm still uses the previous alternative.
    */
   void clearPanel()
   {
      _elementTable.deleteCells();
      _nameFilterCombo.setModel(new RmaListModel(false));
      _typeFilterCombo.setModel(new RmaListModel(false));
      _variableFilterCombo.setModel(new RmaListModel(false));
      _selectedValueTxt.setText("");
      _selectedElement = null;
      _selectedTSProxy = null;
      _selectedModelVariable = null;
      if(_tsOptionsPanel != null) _tsOptionsPanel.clearPanel();
   }

   /**
    * setSelectedItem on the variable combo can raise the combo listeners and refilter the table
    * when the selection changes; the summary is refreshed afterwards with the new variable.
    */
   public void setSelectedModelVariable(ModelVariable mv)
   {
      _selectedModelVariable = mv;
      if(_selectedModelVariable != null)
      {
         _variableFilterCombo.setSelectedItem(_selectedModelVariable.toString());
      }
      else
         _variableFilterCombo.setSelectedItem("");

      setSelectedValueTxt();
   }

   public void setTimeSeriesOptions(String function, double lag, double period)
   {
      if(_tsOptionsPanel != null) _tsOptionsPanel.setTimeSeriesOptions(function, lag, period);
   }

   public String getSelectedElement()
   {
      return(_selectedElement);
   }

   public TSRecordProxy getSelectedTSProxy()
   {
      return(_selectedTSProxy);
   }

   public ModelVariable getSelectedModelVariable()
   {
      return(_selectedModelVariable);
   }

   /**
    * Targets one element by putting its full name into the name filter and clearing the type and
    * variable filters. Each change that reaches the combo listeners refills the table through
    * filterTable.
    */
   void setElement(Element element)
   {
      if(element == null)
         _nameFilterCombo.setSelectedItem("");
      else
         _nameFilterCombo.setSelectedItem(element.getFullName());
      _typeFilterCombo.setSelectedItem("");
      _variableFilterCombo.setSelectedItem("");
   }

   /**
    * Lowercases the filter so passesFilter can compare case-insensitively; null becomes "", which
    * passesFilter treats as matching everything.
    */
   private String getFilterString(String filter)
   {
      if(filter != null)
      {
         return(filter.toLowerCase());
      }
      else
      {
         return("");
      }
   }

   //Find the element to which this tsproxy is attached, based on the type of its parent location
   public Element getElementForTSProxy(TSRecordProxy proxy)
   {
      if(proxy == null)
      {
         return(null);
      }
      // The element is found from the kind of location that owns the proxy; any owner type not
      // handled below yields null, and fillForm then skips that record.
      TSLocation parent = proxy.getParent();
      if(parent == null)
      {
         return(null);
      }
      Element elem;
      if(parent instanceof Element)
      {
         elem = (Element) parent;
      }
      else if(parent instanceof Function)
      {
         elem = ((Function) parent).getElement();
      }
      else if(parent instanceof RssNode)
      {
         // A node's record goes to the upstream element only if that element computes the node;
         // otherwise it falls back to the downstream element, and null is returned if neither
         // exists.
         Element elem1 = ((RssNode) parent).getUpstreamElement();
         if(elem1 != null && elem1.isNodeComputed((RssNode) parent))
         {
            return(elem1);
         }
         else
         {
            elem1 = ((RssNode) parent).getDownstreamElement();
            if(elem1 != null)
            {
               return(elem1);
            }
            return(null);
         }
      }
      else if(parent instanceof OpRule)
      {
         // An operation rule maps to its controller's release element, or null if the rule has no
         // controller.
         OpController cont = ((OpRule) parent).getController();
         if(cont == null) return(null);
         return(cont.getReleaseElement());
      }
      else if(parent instanceof OpSet)
      {
         return(((OpSet) parent).getReservoirOp().getReservoirElement());
      }
      else elem = null;
      return(elem);
   }

   /**
    * Rebuilds both the table and the combo lists from the system's active proxies. A record is
    * kept only if its mapped name, the type of its top-level element and its variable's text all
    * pass their case-insensitive prefix filters. Each combo list starts with "" so the user can
    * clear a filter, and it holds only values from rows that survived all three filters.
    */
   private void fillForm(String nameFilter, String typeFilter, String variableFilter)
   {

      _tableModel.getDataVector().clear();
      // With no system there is nothing to list, so only the combos are emptied before returning.
      if(_alt.getSystem() == null)
      {
         _nameFilterCombo.setModel(new RmaListModel(false));
         _typeFilterCombo.setModel(new RmaListModel(false));
         _variableFilterCombo.setModel(new RmaListModel(false));
         return;
      }
      String nameFilterLower = getFilterString(nameFilter);
      String typeFilterLower = getFilterString(typeFilter);
      String variableFilterLower = getFilterString(variableFilter);

      Element elem = null;

      RmaListModel elementList = new RmaListModel(false);
      elementList.addElement("");
      RmaListModel typeList = new RmaListModel(false);
      typeList.addElement("");
      RmaListModel variableList = new RmaListModel(false);
      variableList.addElement("");
      RmaTableModel model = (RmaTableModel)_sorter.getModel();
      Vector <TSRecordProxy> tsproxyVec = new Vector<TSRecordProxy>();
      Object variable;
      Vector<Object> row;
      int mvid;
      // Clears the table's rows before refilling; the sorter indexes are rebuilt after the loop.
      _elementTable.deleteCells();
      int ksize;
      TSRecordProxy proxy;
      String tsproxyFullName;
      String elemType;
      // The proxy list is refreshed before it is read, so records added since the last fill
      // appear.
      _alt.getSystem().updateTSProxyList();
      tsproxyVec = _alt.getSystem().getActiveTSProxies(tsproxyVec, 0);
      ksize = tsproxyVec.size();
      for(int k = 0; k < ksize; k++)
      {
         proxy = tsproxyVec.elementAt(k);
         if(proxy == null)
         {
            continue;
         }
         boolean addElement = true;
         elem = getElementForTSProxy(proxy);
         if(elem == null)
         {
            continue;
         }
         // Rows are labeled with the type of the outermost parent element, so records on a
         // sub-element show the type of the element that contains it.
         elem = elem.getTopParent();

         elemType = elem.getElementType();
         tsproxyFullName = _alt.getSystem().getNameForKeyString(proxy.getName());
         // The mapped full name is stored back on the proxy as well as used for filtering and the
         // name list.
         proxy.setFullName(tsproxyFullName);
         mvid = proxy.getVariableId();
         variable = RssModelVariableSet.getModelVariable(mvid);

         if(!passesFilter(tsproxyFullName, nameFilterLower))
         {
            addElement = false;
         }
         // The type filter is checked before acting on the name result; either failure drops the
         // record, so the outcome does not depend on this order.
         if(!passesFilter(elemType, typeFilterLower)) continue;

         //Check filter for name
         if(!addElement)
         {
            continue;
         }
         //Check filter for parameter
         if(!passesFilter(variable.toString(), variableFilterLower))
         {
            continue;
         }
         row = new Vector<Object>(3);
         row.add(proxy);
         row.add(elemType);
         row.add(variable);

         addToList(variableList, variable.toString());
         model.addRow(row);
         addToList(elementList, tsproxyFullName);
         addToList(typeList, elemType);
      }
      // Rebuilding the sorter's index map after rows change keeps view rows aligned with model
      // rows; firing the change then repaints the table.
      _sorter.reallocateIndexes();
      _sorter.fireTableDataChanged();
      // detach listeners so resetting the combo models does not re-trigger filtering
      _nameFilterCombo.removeActionListener(_al);
      _typeFilterCombo.removeActionListener(_al);
      _variableFilterCombo.removeActionListener(_al);
      _nameFilterCombo.removeItemListener(_il);
      _typeFilterCombo.removeItemListener(_il);
      _variableFilterCombo.removeItemListener(_il);
      // Swapping the models and restoring the typed filter text keeps the user's filter visible,
      // even if that text is not in the new list.
      _nameFilterCombo.setModel(elementList);
      _typeFilterCombo.setModel(typeList);
      _variableFilterCombo.setModel(variableList);
      _nameFilterCombo.setSelectedItem(nameFilter);
      _typeFilterCombo.setSelectedItem(typeFilter);
      _variableFilterCombo.setSelectedItem(variableFilter);
      _nameFilterCombo.addActionListener(_al);
      _typeFilterCombo.addActionListener(_al);
      _variableFilterCombo.addActionListener(_al);
      _nameFilterCombo.addItemListener(_il);
      _typeFilterCombo.addItemListener(_il);
      _variableFilterCombo.addItemListener(_il);

   }

   /**
    * Adds one row per sub-element variable of elem that passes the three prefix filters, which are
    * expected in lowercase. A sub-element with no model variables gets a single "Flow" row. An
    * empty sub-element type falls back to the parent's type. Column 0 holds the sub-element itself
    * in the "Flow" case but its full name string otherwise.
    */
   private void addSubElements(Element elem, RmaTableModel newModel,
      RmaListModel nameList, RmaListModel typeList, RmaListModel variableList,
      String nameFilter, String typeFilter, String variableFilter)
   {
      Element subElement;
      Vector v = elem.getElementVector();
      Vector elemVarList = new Vector();
      Vector row;
      Object variable;
      String elementType;

      String fullName;
      String flowVariable = "Flow";
      for(int i = 0; i < v.size(); i++)
      {
         subElement = (Element) v.get(i);
         fullName = subElement.getFullName();
         if(!passesFilter(fullName, nameFilter)) continue;
         elemVarList.clear();
         subElement.getModelVariables(elemVarList);
         if(elemVarList.size() == 0)
         {
            elementType = subElement.getElementType();
            if(elementType == null || elementType.length() == 0)
               elementType = elem.getElementType();
            if(!passesFilter(elementType, typeFilter)) continue;
            if(!passesFilter(flowVariable, variableFilter)) continue;
            row = new Vector(3);
            row.add(subElement);
            row.add(elementType);
            row.add(flowVariable);
            addToList(nameList, fullName);
            addToList(typeList, elementType);
            addToList(variableList, flowVariable);
            newModel.addRow(row);
         }
         else
         {
            for(int j = 0; j < elemVarList.size(); j++)
            {
               variable = elemVarList.get(j);
               if(!passesFilter(variable.toString(), variableFilter)) continue;
               elementType = subElement.getElementType();
               if(elementType == null || elementType.length() == 0)
                  elementType = elem.getElementType();
               if(!passesFilter(elementType, typeFilter)) continue;
               row = new Vector(3);
               row.add(fullName);
               row.add(elementType);
               row.add(variable);
               addToList(nameList, fullName);
               addToList(typeList, elementType);
               addToList(variableList, variable.toString());
               newModel.addRow(row);
            }
         }
      }
   }

   /**
    * Keeps the combo lists free of duplicates; contains is a linear scan, so each add costs time
    * proportional to the list size.
    */
   private void addToList(RmaListModel list, String item)
   {
      if(!list.contains(item))
      {
         list.addElement(item);
      }
   }

   /**
    * Case-insensitive prefix match: the item is lowercased, but the filter must already be
    * lowercase. An empty or null filter accepts anything, including a null item; a null item fails
    * any non-empty filter. For example, "res" matches "Reservoir" but not "Main Reservoir".
    */
   private boolean passesFilter(String item, String filter)
   {
      if(filter == null || filter.length() == 0) return(true);
      if(item == null) return(false);
      return(item.toLowerCase().startsWith(filter));
   }

   /**
    * Checks the three selection fields in order and reports only the first one missing; it returns
    * true only when all three are set.
    */
   public boolean isValidForm()
   {
      String msg = null;
      if(_selectedElement == null)
         msg = "No Element Selected";
      else if(_selectedTSProxy == null)
         msg = "No Time Series Record Selected";
      else if(_selectedModelVariable == null)
         msg = "No Variable Selected";
      if(msg != null)
         JOptionPane.showMessageDialog(this, msg, "Incomplete Form", JOptionPane.INFORMATION_MESSAGE);
      return(msg == null);
   }

   class TableModel extends RmaTableModel
   {
      TableModel()
      {
         // Starts with a single all-null row and an all-false boolean per column; buildControls
         // clears that row right after construction.
         super(COLNAMES, new Object[1][COLNAMES.length], new boolean[COLNAMES.length]);
      }
      public Object getValueAt(int row, int col)
      {
         Object obj = super.getValueAt(row, col);
         return(obj);
      }
      /**
       * Returns the raw cell, the same as getValueAt here.
       */
      public Object getObjectAt(int row, int col)
      {
         return(super.getValueAt(row, col));
      }
   }

   /**
    * Returns the summary text shown to the user, built by setSelectedValueTxt.
    */
   public String getVariableName()
   {
      return(_selectedValueTxt.getText());
   }

   /**
    * When a record is selected and the stored variable is an MCOutputVariable, the selected
    * variable's parameter id, its type as model variable id, and the proxy's key name are written
    * into it before it is returned. With no record selected, the object is returned unchanged.
    */
   public Object getVariable()
   {
      if(_selectedTSProxy != null)
      {
         if(_variable == null)
         {
            return(null);
         }

         if(_variable instanceof MCOutputVariable)
         {
            ((MCOutputVariable) _variable).setParamId(_selectedModelVariable.getParamId());
            ((MCOutputVariable) _variable).setModelVariableId(_selectedModelVariable.getType());
            ((MCOutputVariable) _variable).setProxyName(_selectedTSProxy.getName());
         }
      }
      return(_variable);
   }

   public void setVariable(Object var)
   {
      _variable = var;
   }

   public String getPanelName()
   {
      return(PANEL_NAME);
   }

   public boolean isValidPanel()
   {
      return(true);
   }

   /**
    * Does nothing unless the alternative has both a system and an input time-series data set;
    * otherwise it stores the alternative and fills the table with no filters.
    */
   public void fillPanel(RssAlt alt)
   {
      RssSystem system = alt.getSystem();

      if(system == null) return;
      if(alt.getInputTSDataSet() == null) return;
      _alt = alt;

      fillForm(null, null, null);
   }
}
