package hec.rss.client;

import hec.rss.model.DssOutputGroups;
import hec.rss.model.DssOutputTableModel;
import hec.rss.model.Element;
import hec.rss.model.RssAlt;
import hec.rss.model.StateVariable;
import hec.ui.TristateCheckBox;
import hec.ui.TristateCheckBoxData;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import rma.swing.EnabledJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJTable;
import rma.swing.table.RmaVerticalTableCellRenderer;

/*
 * This class holds common code for Subbasin, Stream, Reservoir, and diversion
 */

public class DssOutputPanel extends EnabledJPanel
{
	/**
	 * Besides choosing the column groups, this name decides header rotation: only the exact text
	 * "Reserviors" gets rotated headers.
	 */
	private String _tabName;
	
	/** Table used to specify Outputs to DSS for a single alternative. */
	private RmaJTable _selectDssTable;
	private AlternativePanel _parentPanel;		// Pointer to this panels parent
	boolean _modified;		

	/**
	 * The tab name has to be stored before buildTable runs, because buildTable reads it to build
	 * the columns and the header renderers.
	 */
	public DssOutputPanel(String tabName, AlternativePanel parentPanel)
	{		
		super(new GridBagLayout());
		
		_parentPanel = parentPanel;
		
		// store the tab name
		_tabName = tabName;
		
		buildTable();
	}
	
	public String getTabName()
	{
		return _tabName;
	}
	
	/**
	 * Checkbox editor for the cells of the table
	 */
	class DssOutputCellEditor extends AbstractCellEditor implements TableCellEditor
	{
		RmaJCheckBox _localCellEditor;
		
		public DssOutputCellEditor(RmaJCheckBox checkBox)
		{
			super();
			
			_localCellEditor = checkBox;
			_localCellEditor.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// A whole-table refresh carries column -1, so this event alone does not clear
					// the output-all checkbox in the table's tableChanged.
					_selectDssTable.getRmaTableModel().fireTableDataChanged();
					
					_selectDssTable.setModified(true);
				}});
		}
		
		public Object getCellEditorValue() {
			return Boolean.valueOf(_localCellEditor.isSelected());
		}
		
		/**
		 * Only the edited cell changes. The value argument is cast to Boolean, so data cells must
		 * hold Boolean values.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {
			if (column > 0)
			{
				if (((Boolean)value).booleanValue())
					_localCellEditor.setSelected(true);
				else
					_localCellEditor.setSelected(false);
			}
			// toggle the name column
			else 
			{
				// The name column ignores value and flips the state this editor last showed.
				table.setValueAt(Boolean.valueOf(!_localCellEditor.isSelected()), row, column);
			}
			
			return _localCellEditor;
		}
	}

	
	private void buildTable()
	{
		// A cell-level update made outside a fill means the user picked outputs by hand, so the
		// parent's output-all box is cleared. The parent panel must be an AltDssOutputPanel for
		// this cast.
		_selectDssTable = new RmaJTable(this)
		{
			public void tableChanged(TableModelEvent e)
			{
				super.tableChanged(e);
				
				if(e.getType() == TableModelEvent.UPDATE &&
						!(getRmaTableModel()).isRmaTableFilling() && e.getColumn() != -1)
				{
					((AltDssOutputPanel)getParentPanel(DssOutputPanel.this))._outputAllCheckbox.setSelected(false);
				}
			}
		};
		
		_selectDssTable.setRowHeaderEnabled(true);
	    _selectDssTable.setAutoResizeMode (JTable.AUTO_RESIZE_ALL_COLUMNS);
	    
	    // just use the standard getColumnName menthod when building the table
	    DssOutputTableModel model = new DssOutputTableModel(DssOutputGroups.getGroupNamesForElement(_tabName));
	    
	    // add a table model listener
	    model.addTableModelListener(new DssOutputTableListener(this));
	    _selectDssTable.setModel(model);
	    
	    TableColumnModel model2 = _selectDssTable.getColumnModel();
	    
	    // hilight the header background
	    _selectDssTable.getColumnHeaderBackground(0);

	    DssOutputCellEditor _cellEditorCBox = null;
	    
		for (int j = 0; j < model2.getColumnCount(); j++)
		{
			TableColumn tc = model2.getColumn(j);       
			
			// Column 0 holds the names and the All row. It is left-aligned and uses the all-box
			// renderer, while data columns are centred.
			if (j == 0)
			{
				// plain checkboxes
				RmaJCheckBox rchkBox = new RmaJCheckBox();
				rchkBox.setHorizontalAlignment(SwingConstants.LEADING);
				_cellEditorCBox = new DssOutputCellEditor(rchkBox);
				tc.setCellEditor(_cellEditorCBox);

				// plain checkboxes
				DssOutCheckBoxRenderer render = new DssOutCheckBoxRenderer(true); // all box renderer
				render.setHorizontalAlignment(SwingConstants.LEADING);
				tc.setCellRenderer(render);
			}
			else
			{
				// plain checkboxes
				RmaJCheckBox rchkBox = new RmaJCheckBox();
				rchkBox.setHorizontalAlignment(SwingConstants.CENTER);
				_cellEditorCBox = new DssOutputCellEditor(rchkBox);
				tc.setCellEditor(_cellEditorCBox);

				// plain checkboxes
				DssOutCheckBoxRenderer render = new DssOutCheckBoxRenderer();
				render.setHorizontalAlignment(SwingConstants.CENTER);
				tc.setCellRenderer(render);
			}

			// Set reservoir header renderers to be rotated
			if (j != 0)
			{
				if (_tabName.equals("Reserviors"))
				{
					tc.setHeaderRenderer(new RmaVerticalTableCellRenderer());
				}
			}
		}
		
		// The row count is fixed by fillPanel at entries plus one, so pasting must not grow the
		// table.
		_selectDssTable.setPasteAddsRows(false);
	
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5555;
		add(_selectDssTable.getScrollPane(), gbc);
	}

	public void clearPanel()
	{
		_selectDssTable.removeAll();
	}
	
	// Sets the enabled and disabled appearance and editability of the tables that 
	// are in the parent panel (Reservoir, Stream, etc.) I know its a little confusing
	@Override
	public void setEnabled(boolean b)
	{
		// if we are enabling the tables...
		if(b && ((AltDssOutputPanel)_parentPanel)._outputAllCheckbox.isSelected())
		{
			// turn the cellEditors off, and turn them to "protected" files...
			_selectDssTable.setEditable(false);
			super.setEnabled(false);
			getParent().setEnabled(false);
		}
		else
		{
			_selectDssTable.setEditable(b);
			super.setEnabled(b);
		}
	}

	public void fillPanel(Vector dssOutElementGroups, RssAlt _currAlt)
	{
		// dssOutElementGroups is a vector with containes either Element objects 
		// or StateVariable objects...
		
		// return if no elements or state variables
		if (dssOutElementGroups.size() == 0) return;
		
		// 	 add the row for the all DSS elements
		_selectDssTable.setNumRows(dssOutElementGroups.size() + 1);
		DssOutputTableModel model = (DssOutputTableModel)_selectDssTable.getModel();
		// While filling is on, the setValueAt calls below do not clear the parent's output-all
		// checkbox.
		model.setTableFilling(true);
		
		// add the elements and set the protected cells to have red values
		if (_selectDssTable.getColumnCount() == 0 ||
				_selectDssTable.getRowCount() == 0)
				return;
		
		TristateCheckBoxData allTristate = null;
		
		TristateCheckBoxData[][] tristateCboxData = 
			new TristateCheckBoxData[_selectDssTable.getRowCount()][_selectDssTable.getColumnCount()];
		
		// set the name of the all row
		if (true)
		{
			allTristate = new TristateCheckBoxData("All", TristateCheckBox.SELECTED);
			tristateCboxData[0][0] = allTristate;
		}
		
		if (dssOutElementGroups != null && dssOutElementGroups.size() > 0)
		{
			int indOffset = 1;
			
			for (int i = 0; i < dssOutElementGroups.size(); i++)
			{
				if (dssOutElementGroups.get(i) instanceof Element)
				{
					TristateCheckBoxData rchkBoxData = 
						new TristateCheckBoxData("  " + ((Element)dssOutElementGroups.get(i)).getDisplayName(),
								TristateCheckBox.SELECTED);
					
					tristateCboxData[i + indOffset][0] = rchkBoxData;
				
					// add all stuff in all the groups that are checked.
					int elementIndex = ((Element)dssOutElementGroups.get(i)).getIndex();
					model.setRowKey(i + indOffset, ((Element)dssOutElementGroups.get(i)).getElementType(), elementIndex);

					// Find all columns that are applicable to this element
					int[] columnVariableGroupIds = DssOutputGroups.getAllVidsForElement(((Element)dssOutElementGroups.get(i)).getElementType());

					for (int col = 0; col < columnVariableGroupIds.length; col++)
					{
						boolean checked = true;

						// With no alternative, every applicable output starts checked.
						if (_currAlt != null)
						{
							// check to see if this element is being output
							checked = _currAlt.getWriteDSSOutputDataTable().writeRecord(
									((Element)dssOutElementGroups.get(i)).getElementType(), 
									elementIndex, 
									columnVariableGroupIds[col]);
						}
							
						int tableColumn = DssOutputGroups.getGroupColumnForVariableIdElement(columnVariableGroupIds[col],
								((Element)dssOutElementGroups.get(i)).getElementType());
						
						// check to see if there is an error in the element type according to the current version
						if(tableColumn == Integer.MIN_VALUE) continue;
						
						model.setValueAt(Boolean.valueOf(checked), i + indOffset, tableColumn);
					}
				} // end if dssOutElementGroups.get(i) instanceof Element...
				
				// Caught a state variable...
				else if (dssOutElementGroups.get(i) instanceof StateVariable)
				{
					TristateCheckBoxData rchkBoxData = 
						new TristateCheckBoxData("  " + ((StateVariable)dssOutElementGroups.get(i)).getDisplayName(),
								TristateCheckBox.SELECTED); 						
					tristateCboxData[i + indOffset][0] = rchkBoxData;
				
					// add all stuff in all the groups that are checked.
					int elementIndex = ((StateVariable)dssOutElementGroups.get(i)).getIndex();
					model.setRowKey(i + indOffset, "state variable", elementIndex);

					// Find all columns that are applicable to this element
					int[] columnVariableGroupIds = DssOutputGroups.getAllVidsForElement("state variable");

					for (int col = 0; col < columnVariableGroupIds.length; col++)
					{
						boolean checked = true;

						if (_currAlt != null)
						{
							// check to see if this element is being output
							checked = _currAlt.getWriteDSSOutputDataTable().writeRecord(
									"state variable", 
									elementIndex, 
									columnVariableGroupIds[col]);
						}
						
						int tableColumn = DssOutputGroups.getGroupColumnForVariableIdElement(columnVariableGroupIds[col],
								"state variable");
						
						if(tableColumn == Integer.MIN_VALUE) continue;
						
						model.setValueAt(Boolean.valueOf(checked), i + indOffset, tableColumn);
				
					} // end for col
				} // end if dssOutElementGroups.get(i) instanceof StateVariable			
			} // end for i
			
			// Set the element or statevariable type in the model
			if (dssOutElementGroups.get(0) instanceof StateVariable)
			{
				((DssOutputTableModel)_selectDssTable.getModel()).setDataArray(tristateCboxData, 
						StateVariable.class);
			}
			else 
			{
				((DssOutputTableModel)_selectDssTable.getModel()).setDataArray(tristateCboxData, 
						((Element)dssOutElementGroups.get(0)).getClass());
			}
			
			// set the size for the first column
			_selectDssTable.setColumnWidth(0, _selectDssTable.getColumnWidthFromData(0));
		}
		
		// The flag has to be cleared before setEnabled, or later user edits would not clear the
		// output-all checkbox.
		model.setTableFilling(false);
		
		// enable/disable the table properly.
		// NOT IF YOU ARE JUST ENABLING THE TABS, THIS IS TAKEN CARE OF THERE
		if (((AltDssOutputPanel)_parentPanel)._outputAllCheckbox.isSelected()) setEnabled(false);
	}

	/* Called when switching to a new alternative, saves the changes to RSS model */
	public boolean savePanel(RssAlt currAlt)
	{		
		DssOutputTableModel model = (DssOutputTableModel)_selectDssTable.getModel();
		
		model.saveTable(currAlt.getWriteDSSOutputDataTable());
		
		_selectDssTable.setModified(false);
		return true;
	}

	/**
	 * The anonymous table subclass uses this to reach the parent panel of the outer instance.
	 */
	static AlternativePanel getParentPanel(DssOutputPanel panel)
	{
		return panel._parentPanel;
	}
}
