/*
 * Shows a sortable, single-selection table of the network's active time-series records, one row
 * per record with its element type and model variable, under three editable combos that filter
 * rows by case-insensitive prefix of name, type and variable. Each refresh rebuilds the rows and
 * also rebuilds every combo's choices from the rows that passed, so the choices narrow as filters
 * are applied. onFilterComboChanged gathers all three filter texts and refreshes, and refresh
 * detaches the filter listeners while it swaps combo models. setNetwork must be called before any
 * rows appear; the selected element, record and variable are held separately and checked together
 * by isValidForm.
 */
package hec.rss.client;

import hec.model.ModelVariable;
import hec.model.TSLocation;
import hec.model.TSRecordProxy;
import hec.rss.model.Element;
import hec.rss.model.Function;
import hec.rss.model.RssModelVariableSet;
import hec.rss.model.RssNode;
import hec.rss.model.RssSystem;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJTable;
import rma.swing.list.RmaListModel;
import rma.swing.table.RmaTableModel;
import rma.swing.table.RmaTableSorter;

public abstract class AbstractModelVariablePanel
	extends JPanel  {

	/**
	 * Headings for the three cells refreshFilteredRows puts in each row, in the same order:
	 * record, element type, model variable.
	 */
	protected String[] COLNAMES = new String[]{
			"Time-Series", "Element Type", "Variable"
	};
	
	protected RmaJComboBox _nameFilterCombo;
	protected RmaJComboBox _typeFilterCombo;
	protected RmaJComboBox _variableFilterCombo;
	
	protected RmaJTable _elementTable;
	protected RmaTableSorter _sorter;
	protected TableModel _tableModel;
	protected TableModel _currentTableModel;
	protected ActionListener _al;
	protected ItemListener _il;

	protected Element _selectedElement;
	protected ModelVariable _selectedModelVariable;
	protected TSRecordProxy _selectedTSProxy;
	protected RssSystem _network;
	
	/**
	 * Static, so it is shared by every panel: a record whose variable id is present as an Integer
	 * key is left out of every table; the values are never read here.
	 */
	static protected Hashtable _disallowedVariableTable = new Hashtable();


	
	/**
	 * buildControls runs from this constructor, so an override of it runs before the subclass's
	 * own field initializers.
	 */
	public AbstractModelVariablePanel() {
		super(new GridBagLayout());

		buildControls();
	}
	
	/**
	 * Lays out the filter label in row 0, the three combos side by side in one panel in row 1
	 * spanning three columns, and the table's scroll pane in row 3 taking all extra space; each
	 * combo gets focus, action and item listeners plus an Enter binding to the shared filter
	 * action.
	 */
	protected void buildControls() {
		JLabel l;
		{	// Filter Lbl
			l = new JLabel("Filter");
			l.setDisplayedMnemonic(java.awt.event.KeyEvent.VK_F);
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.insets(5, 5, 0, 5);
			add(l, gbc);
		}

		{	// Current Filter Panel
			JPanel p = new JPanel(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.weightx = 1.0;
			gbc.gridwidth = 3;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.insets(0, 0, 0, 0);
			add(p, gbc);

			{	// name filter
				_nameFilterCombo = new RmaJComboBox();
				_nameFilterCombo.setEditable(true);

				// associate the label the the combo
				l.setLabelFor(_nameFilterCombo);

				// add it to the filter panel
				GridBagConstraints gbcRs = new GridBagConstraints();
				gbcRs.gridx = 0;
				gbcRs.gridy = 0;
				gbcRs.gridwidth = 1;
				gbcRs.weightx = 1.0;
				gbcRs.anchor = GridBagConstraints.NORTHWEST;
				gbcRs.fill = GridBagConstraints.HORIZONTAL;
				gbcRs.insets = RmaInsets.insets(5, 5, 0, 5);

				p.add(_nameFilterCombo, gbcRs);
			}
			{	// type filter
				_typeFilterCombo = new RmaJComboBox();
				_typeFilterCombo.setEditable(true);

				// add it to the filter panel
				GridBagConstraints gbc1 = new GridBagConstraints();
				gbc1.gridx = 1;
				gbc1.gridy = 0;
				gbc1.gridwidth = 1;
				gbc1.weightx = 1.0;
				gbc1.anchor = GridBagConstraints.NORTHWEST;
				gbc1.fill = GridBagConstraints.HORIZONTAL;
				gbc1.insets = RmaInsets.insets(5, 5, 0, 5);

				p.add(_typeFilterCombo, gbc1);
			}
			{	// variable filter
				_variableFilterCombo = new RmaJComboBox();
				_variableFilterCombo.setEditable(true);

				// add it to the filter panel
				GridBagConstraints gbcRs = new GridBagConstraints();
				gbcRs.gridx = 2;
				gbcRs.gridy = 0;
				gbcRs.gridwidth = 1;
				gbcRs.weightx = 1.0;
				gbcRs.anchor = GridBagConstraints.NORTHWEST;
				gbcRs.fill = GridBagConstraints.HORIZONTAL;
				gbcRs.insets = RmaInsets.insets(5, 5, 0, 5);

				p.add(_variableFilterCombo, gbcRs);
			}
		}
		{	// table
			_elementTable = new ElementTable(this, this);
			_tableModel = new TableModel(this);
			// Starts the table empty; rows only appear once a network is set and a refresh runs.
			_tableModel.getDataVector().clear();
			_currentTableModel = _tableModel;
			_elementTable.setModel(_tableModel);

			// make it uneditable
			_elementTable.setEditable(false);

			// removing Add & Remove button
			_elementTable.setAddRemoveEnabled(false);

			// selection settings
			_elementTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			_elementTable.setColumnSelectionAllowed(false);
			_elementTable.setCellSelectionEnabled(false);
			_elementTable.setRowSelectionAllowed(true);

			// sorter
			_sorter = new RmaTableSorter(_elementTable.getModel());
			_elementTable.setModel(_sorter);
			// add mouse listener for sorting
			_sorter.addMouseListenerToHeaderInTable(_elementTable);

			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 3;
			gbc.gridwidth = 3;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = RmaInsets.insets(5, 5, 0, 5);
			add(_elementTable.getScrollPane(), gbc);
		}

		FilterFocusListener fl = new FilterFocusListener(this);
		FilterKeyAction fa = new FilterKeyAction(this);

		_nameFilterCombo.getActionMap().put("filter", fa);
		_nameFilterCombo.getInputMap().put(KeyStroke.getKeyStroke(java.awt.
			event.KeyEvent.VK_ENTER, 0), "filter");
		_typeFilterCombo.getActionMap().put("filter", fa);
		_typeFilterCombo.getInputMap().put(KeyStroke.getKeyStroke(java.awt.
			event.KeyEvent.VK_ENTER, 0), "filter");
		_variableFilterCombo.getActionMap().put("filter", fa);
		_variableFilterCombo.getInputMap().put(KeyStroke.getKeyStroke(java.awt.
			event.KeyEvent.VK_ENTER, 0), "filter");


		_al = new FilterActionListener(this);
		_il = new FilterItemListener(this);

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
	 * Reads all three combos' current values, taking the source combo's value through toString
	 * because an editable combo may hold any object, and casting the other two to String. An
	 * unknown source leaves all three null, which refreshFilteredRows treats as no filter.
	 * Example: typing "res" in the name combo with type empty and variable unset gives a refresh
	 * with "res", "" and null.
	 */
	void onFilterComboChanged(Object sourceCombo) {
		int filterCombo = -1;
		String nameFilter = null;
		String typeFilter = null;
		String variableFilter = null;
		// if ElementCombo
		if(sourceCombo == this._nameFilterCombo) {
			filterCombo = 0;
			Object oo = _nameFilterCombo.getSelectedItem();
			if(oo != null) {
				nameFilter = oo.toString();
			}
			typeFilter = (String)_typeFilterCombo.getSelectedItem();
			variableFilter = (String)_variableFilterCombo.getSelectedItem();
		} else if(sourceCombo == _typeFilterCombo) {
			filterCombo = 1;
			Object oo = _typeFilterCombo.getSelectedItem();
			if(oo != null) {
				typeFilter = oo.toString();
			}
			variableFilter = (String)_variableFilterCombo.getSelectedItem();
			nameFilter = (String)_nameFilterCombo.getSelectedItem();
		} else if(sourceCombo == _variableFilterCombo) {
			filterCombo = 2;
			Object oo = _variableFilterCombo.getSelectedItem();
			if(oo != null) {
				variableFilter = oo.toString();
			}
			nameFilter = (String)_nameFilterCombo.getSelectedItem();
			typeFilter = (String)_typeFilterCombo.getSelectedItem();
		}

		refreshFilteredRows(nameFilter, typeFilter, variableFilter);
	}
	
	
	
	
	/**
	 * Empties the table and gives each combo an empty model, which drops their selections;
	 * _network is kept, so a later refresh repopulates everything.
	 */
	protected void clearPanel() {
		_elementTable.deleteCells();
		_nameFilterCombo.setModel(new RmaListModel(false));
		_typeFilterCombo.setModel(new RmaListModel(false));
		_variableFilterCombo.setModel(new RmaListModel(false));
		
		_selectedElement = null;
		_selectedTSProxy = null;
		_selectedModelVariable = null;

	}
	
	
	
	
	/** set the selected element and set the name and type filters 
	 * to the selected element
	 * @param ele
	 */
	public void setSelectedElement(Element ele) {
		_selectedElement = ele;
		if (_selectedElement == null) {
			_nameFilterCombo.setSelectedItem("");
			_typeFilterCombo.setSelectedItem("");
		} else {
			_nameFilterCombo.setSelectedItem(ele.getFullName());
			_typeFilterCombo.setSelectedItem(ele.getElementType());
		}
	}
	
	/**
	 * The name shown is the network's display name for the record's key, the same lookup
	 * refreshFilteredRows uses for row names, so the combo text matches the table; _network must
	 * be set when both arguments are non-null.
	 */
	public void setSelectedTSProxy(TSRecordProxy tsp, Element ele) {
		_selectedTSProxy = tsp;
		_selectedElement = ele;
		
		if (_selectedTSProxy == null || ele == null) {
			_nameFilterCombo.setSelectedItem("");
			_typeFilterCombo.setSelectedItem("");
		} else {
			String s = _network.getNameForKeyString(tsp.getName());
			_nameFilterCombo.setSelectedItem(s);
			_typeFilterCombo.setSelectedItem(ele.getElementType());
		}
	}
	
	public void setSelectedModelVariable(ModelVariable mv) {
		_selectedModelVariable = mv;
		if (_selectedModelVariable != null) {
			_variableFilterCombo.setSelectedItem(_selectedModelVariable.toString());
		} else {
			_variableFilterCombo.setSelectedItem("");
		}
	}
	
	public Element getSelectedElement() {
		return _selectedElement;
	}
	
	public TSRecordProxy getSelectedTSProxy() {
		return _selectedTSProxy;
	}
	
	public ModelVariable getSelectedModelVariable() {
		return _selectedModelVariable;
	}
	
	/**
	 * Refreshes with empty filters, so every active record passes and each combo lists every name,
	 * type and variable found; a null network empties table and combos.
	 */
	public void setNetwork(RssSystem network) {
		_network = network;
		refreshFilteredRows("", "", "");
	}
	
	
	
	/**
	 * Unlike setSelectedElement, this clears the type and variable filters and leaves
	 * _selectedElement unchanged.
	 */
	void selectElementFilter(Element ele) {
		if (ele == null) {
			_nameFilterCombo.setSelectedItem("");
		} else {
			_nameFilterCombo.setSelectedItem(ele.getFullName());
		}
		_typeFilterCombo.setSelectedItem("");
		_variableFilterCombo.setSelectedItem("");
	}

	/**
	 * Null becomes empty text, which matchesPrefix treats as matching anything.
	 */
	private String toLowerNonNull(String s) {
		if(s != null) {
			return s.toLowerCase();
		}
		else {
			return "";
		}
	}
	
	/**
	 * Finds the element behind a record from its parent location: the element itself, a function's
	 * element, or for a node the upstream element if it computes that node, else the downstream
	 * one if it does. Any other parent type, or a node computed by neither neighbour, gives null,
	 * and refreshFilteredRows then drops the record.
	 */
	protected Element getElementForTSProxy(TSRecordProxy tsp) {
		if (tsp == null) {
			return null;
		}
		TSLocation paparent = tsp.getParent();
		if (paparent == null) {
			return null;
		}
		Element selectedElement = null;
		
		if (paparent instanceof Element) {
			selectedElement = (Element)paparent;
		} else if (paparent instanceof Function) {
			selectedElement = ((Function)paparent).getElement();
		} else if (paparent instanceof RssNode) {
			// prefer the upstream element, then the downstream one, that computes this node
			Element d = ((RssNode)paparent).getUpstreamElement();
			if (d == null || d.isNodeComputed(((RssNode)paparent)) == false) {
				d = ((RssNode)paparent).getDownstreamElement();
				if (d == null || d.isNodeComputed(((RssNode)paparent)) == false) {
					return null;
				}
			}
			return d;
		}

		return selectedElement;
	}
	

	
	/**
	 * Rebuilds rows and combo choices from scratch on every call. Filters are lowercased first, so
	 * ("Res", "", null) becomes "res", "" and "": a record named "Reservoir A" passes on name,
	 * "Big Res" does not, and empty type and variable filters pass everything.
	 */
	private void refreshFilteredRows(String nameFilter, String typeFilter, String variableFilter) {

		// The rows are cleared before the null check so that a missing network leaves an empty
		// table instead of stale rows.
		_tableModel.getDataVector().clear();
		if (_network == null) {
			_nameFilterCombo.setModel(new RmaListModel(false));
			_typeFilterCombo.setModel(new RmaListModel(false));
			_variableFilterCombo.setModel(
				new RmaListModel(false));
			_sorter.reallocateIndexes();
			_sorter.fireTableDataChanged();

			return;
		}

		String nameFilterLower = toLowerNonNull(nameFilter);
		String typeFilterLower = toLowerNonNull(typeFilter);
		String variableFilterLower = toLowerNonNull(variableFilter);

		RmaListModel newElementCombo = new RmaListModel(false);
		// Each new choice list starts with an empty entry so the user can pick no filter for that
		// column.
		newElementCombo.addElement("");
		RmaListModel newTypeCombo = new RmaListModel(false);
		newTypeCombo.addElement("");
		RmaListModel newVariableCombo = new RmaListModel(false);
		newVariableCombo.addElement("");
		RmaTableModel newTableModel = (RmaTableModel) _sorter.getModel();
		_elementTable.deleteCells();
		
		// The proxy list is updated before the two getActiveTSProxies calls; the second takes the
		// first call's result as input, and only its result is iterated.
		_network.updateTSProxyList();
		Vector all = _network.getActiveTSProxies(null, 1);
		Vector v = _network.getActiveTSProxies(all, 0);
		int k, n = v.size();

		for (k = 0; k < n; k++) {
			boolean addMe = true;
			TSRecordProxy tsp = (TSRecordProxy) v.elementAt(k);
			if (tsp != null) {
				// Records whose variable id is a key in the shared disallowed table never reach
				// the table or the combo lists.
				if (_disallowedVariableTable.containsKey(new Integer(tsp.getVariableId())) == true) {
					// skip it
					continue;
				}
				Element selectedElement = getElementForTSProxy(tsp);
				if (selectedElement == null) {
					continue;
				}
				// The type comes from the top parent, so a nested element is listed under its
				// outermost element's type.
				String elementType = selectedElement.getTopParent().getElementType();
				String nodeName = _network.getNameForKeyString(tsp.getName());
				// The display name is written onto the proxy, so later readers of its full name
				// get the same text the name combo lists.
				tsp.setFullName(nodeName);
				ModelVariable mv = RssModelVariableSet.getModelVariable(tsp.getVariableId());
				
				
				// All three tests are prefix tests on lowercased text; the variable test is
				// skipped once the row has already failed on name or type.
				if(!matchesPrefix(nodeName, nameFilterLower)) {
					addMe = false;
				}
				if(!matchesPrefix(elementType, typeFilterLower)) {
					addMe = false;
				}
				if(addMe && !matchesPrefix(mv.toString(), variableFilterLower)) {
					addMe = false;
				}
				
				if (addMe == false) {
					continue;
				}
				
				Vector row = new Vector(3);
				row.add(tsp);
				row.add(elementType);
				row.add(mv);
				// Choices are collected only from rows that passed, so after filtering by name the
				// type and variable lists offer only values present for the matching records.
				addIfAbsent(newVariableCombo, mv.toString());
				newTableModel.addRow(row);
				addIfAbsent(newElementCombo, nodeName);
				addIfAbsent(newTypeCombo, elementType);
			}

		}

		_sorter.reallocateIndexes();
		_sorter.fireTableDataChanged();
		// swap the combo models without triggering the filter listeners
		_nameFilterCombo.removeActionListener(_al);
		_typeFilterCombo.removeActionListener(_al);
		_variableFilterCombo.removeActionListener(_al);
		_nameFilterCombo.removeItemListener(_il);
		_typeFilterCombo.removeItemListener(_il);
		_variableFilterCombo.removeItemListener(_il);
		// The combos are editable, so JComboBox keeps the restored filter text even when it is
		// absent from the new list, and the user's typed filter survives the model swap.
		_nameFilterCombo.setModel(newElementCombo);
		_typeFilterCombo.setModel(newTypeCombo);
		_variableFilterCombo.setModel(newVariableCombo);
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
	 * add rows
	 * @param fillMe to add to this
	 * @param elementCombo to add to this
	 * @param typeCombo to add to this
	 * @param modelVariableCombo to add to this
	 * @param nameFilter
	 * @param typeFilter
	 * @param variableFilter
	 */
	private void addElementRows(
		Element selectedElement,
		RmaTableModel fillMe,
		RmaListModel elementCombo,
		RmaListModel typeCombo,
		RmaListModel modelVariableCombo,
		String nameFilter, String typeFilter, String variableFilter)
	{
		// Walks the given element's element vector: an element that reports no model variables
		// yields one row with the fixed variable "Flow", otherwise each variable passing the
		// filters yields a row; an empty element type falls back to the given element's type.
		// Filters must already be lower case, as matchesPrefix requires. The first cell holds the
		// element object in the first case and its name in the second.
		Vector elementVector = selectedElement.getElementVector();
		Vector mv = new Vector();
		String modelVariable = "Flow";

		// for each element
		int i;
		for (i = 0; i < elementVector.size(); i++) {
			Element ele = (Element) elementVector.get(i);
			String nodeName = ele.getFullName();

			if(matchesPrefix(nodeName, nameFilter)) {
				// add all Element variables
				mv.clear();
				// The variable vector is cleared and reused for each element, so it holds only the
				// current element's variables.
				ele.getModelVariables(mv);
				if (mv.size() == 0) {
					String elementType = ele.getElementType();
					if(elementType == null
					   || elementType.length() == 0) {
						elementType = selectedElement.getElementType();
					}
					if(!matchesPrefix(elementType, typeFilter)) {
						continue;
					}
					if(!matchesPrefix(modelVariable, variableFilter)) {
						continue;
					}

					Vector row = new Vector(3);
					row.add(ele);
					row.add(elementType);
					row.add(modelVariable);

					addIfAbsent(elementCombo, nodeName);
					addIfAbsent(typeCombo, elementType);
					addIfAbsent(modelVariableCombo, modelVariable);

					fillMe.addRow(row);
				} else {
				for(int j = 0; j < mv.size(); ++j) {

					Object o = mv.get(j);
					if(!matchesPrefix(o.toString(), variableFilter)) {
						continue;
					}
					String elementType = ele.getElementType();
					if(elementType == null
					   || elementType.length() == 0) {
						elementType = selectedElement.getElementType();
					}
					if(!matchesPrefix(elementType, typeFilter)) {
						continue;
					}
					Vector row = new Vector(3);
					row.add(nodeName);
					row.add(elementType);
					row.add(o);
					addIfAbsent(elementCombo, nodeName);
					addIfAbsent(typeCombo, elementType);
					addIfAbsent(modelVariableCombo, o.toString());
					fillMe.addRow(row);
				}
			}
			}
		}

	}

	/** add string to list if it doesn't already exist
	 * @param list is the list model that is being modified
	 * @param o is the string that we don't want duplicated
	 */

	private void addIfAbsent(RmaListModel list, String o) {
		// Keeps each combo's choices unique, so many records with the same type add that type
		// once.
		if(!list.contains(o)) {
			list.addElement(o);
		}
	}

	/**
	 * determines if <b>prefix</b> is a prefix for <b>base</b>.<br>
	 * This method assumes <b>prefix</b> is a lower case string.
	 *
	 * @param base is the string to compare to
	 * @param prefix is the lowercase prefix string to match against the base
	 * @return whether the prefix string is a prefix for base
	 */
	private boolean matchesPrefix(String base, String prefix) {
		// A null or empty prefix matches anything, even a null base; otherwise a null base never
		// matches. Only base is lowercased, so an uppercase prefix never matches: "Res" fails
		// against "Reservoir" while "res" passes.
		if(prefix == null || prefix.length() == 0) {
			return true;
		} else if(base == null) {
			return false;
		}
		return base.toLowerCase().startsWith(prefix);
	}

	
	
	/**
	 * @return true if an element, a time-series record and a variable are selected
	 */
	public boolean isValidForm() {
		// Checks element, then record, then variable, and reports only the first missing one in an
		// information dialog; returns true only when all three are set.
		String message = null;
		if(_selectedElement == null) {
			message = "No Element Selected";
		} else if(_selectedTSProxy == null) {
			message = "No Time Series Record Selected";
		} else if(_selectedModelVariable == null) {
			message = "No Variable Selected";
		}
		if(message != null) {
			JOptionPane.showMessageDialog(this, message,
					"Incomplete Form", JOptionPane.INFORMATION_MESSAGE);
		}
		return message == null;
	}



}
