package hec.rss.client;

import hec.data.ParamDouble;
import hec.gui.AbstractEditorPanel;
import hec.lang.NamedType;
import hec.model.ModelVariable;
import hec.rss.model.ControlStructure;
import hec.rss.model.Element;
import hec.rss.model.Function;
import hec.rss.model.HindcastData;
import hec.rss.model.ReservoirElement;
import hec.rss.model.RssAlt;
import hec.rss.model.RssModelVariableSet;
import hec.rss.model.RssSystem;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.UIManager;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJTable;
import rma.swing.table.ComboBoxRenderer;
import rma.swing.table.RmaCellEditor;
import rma.swing.table.RmaTableModel;

public class AltHindcastPanel extends AbstractEditorPanel implements AlternativePanel 
{
	// constants
	static final Color DISABLED_COLOR = UIManager.getColor("TextField.disabledBackground");
	// global variable declarations
	RssAlt m_alternative = null;
	RssSystem m_system = null;
	// table where hindcast information is kept
	RmaJTable hindcastTable = new RmaJTable(this, new String[]{"Location", "Variable", "Type", "Default Value"})
	{
		public void setValueAt(Object value, int r, int c) 
		{
			super.setValueAt(value, r, c);		
		}		
	};
	private boolean DEBUG = Boolean.getBoolean("DEBUG");
	private Vector<HindcastData> _systemHindcastVec = null;
	private Vector _altHindcastVec = null;	
	private boolean _resettingOutlets = false;
	// private final for name of tab in tabbed description pane
	private static final String TAB_NAME = "Lookback";
	
	public AltHindcastPanel() 
	{
		try 
		{
			// build the interface
			buildPanel();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	// Sets the system and refills the table from it
	public void setSystem(RssSystem system) 
	{
		m_system = (RssSystem)system;
		fillTableFromSystem();
	}
	
	public void setPanelEnabled(boolean enable) 
	{	
	}
	
	// returns the name that is contained in the tab for the
	// retention editor
	public String getTabname()
	{
		return TAB_NAME;
	}
	
	// saves the panel into the given alternative
	public boolean savePanel(RssAlt altdata) 
	{
		// Saving also rebinds the panel to the given alternative.
		m_alternative = altdata;
		return(savePanel());
	}
	
	// saves the panel only if the given object is an alternative
	public boolean savePanel(NamedType altdata) 
	{
		if(!(altdata instanceof RssAlt))
			return false;
		else
			return( savePanel((RssAlt)altdata) );
	}
	
	// gather information from the table and add it to the current alternative
	public boolean savePanel() 
	{
		if (m_alternative == null) 
		{			
			// if no alternative set in the panel, need not save anything
			return true;
		}
		else if (_systemHindcastVec == null) 
		{
			// if no data in system, need not save anything
			return true;
		}
		// else, go ahead and fill up modifiers with data from the tables
		hindcastTable.commitEdit(true);
		Vector<HindcastData> modifiers = new Vector<HindcastData>();
		// Row i of the table is read against entry i of the system list, so rows must stay in
		// system list order; the loop stops at whichever is shorter.
		for (int i = 0; i < hindcastTable.getNumRows()&&i<_systemHindcastVec.size(); i++) 
		{			
			// Each saved entry starts from a clone of the system entry, so the location and
			// variable come from the system and only the type and value come from the table.
			HindcastData modifier = (HindcastData)_systemHindcastVec.elementAt(i).clone();
			String modifierTypeString = (String) hindcastTable.getCell(i, 2);
			// Column 2 must hold a non-null String here. Type codes: constant 1, time series 0,
			// guide curve 3, lookback elevation 4, lookback release constant 5, lookback release
			// time series 6, lookback release guide curve 7, and any other name 2.
			if(modifierTypeString.equals(HindcastData.CONSTANT_TYPE)) 
			{
				modifier.setType(1);
				Object tempObj = hindcastTable.getCell(i, 3);
				// Only codes 1 and 5 carry a value. An edited cell holds a ParamDouble, while text
				// from the system fill is stored through toString; a null cell leaves the cloned
				// value as it was.
				if(tempObj instanceof ParamDouble) 
				{
					ParamDouble tempDub = (ParamDouble)tempObj;
					modifier.setValue(tempDub.getValue());
				}
				else if(tempObj != null) 
				{
					modifier.setValue(tempObj.toString());						
				}
			}
			else if(HindcastData.TIME_SERIES_TYPE.equals(modifierTypeString)) 
			{
				modifier.setType(0);
			}
			else if(HindcastData.GUIDE_CURVE_TYPE.equals(modifierTypeString)) 
			{
				modifier.setType(3);
			}
			else if(HindcastData.LOOKBACK_ELEV_TYPE.equals(modifierTypeString)) 
			{
				modifier.setType(4);
			}
			else if(HindcastData.LOOKBACK_RELEASE_CONST_TYPE.equals(modifierTypeString)) 
			{
				modifier.setType(5);
				Object tempObj = hindcastTable.getCell(i, 3);
	
				if(tempObj instanceof ParamDouble) 
				{
					ParamDouble tempDub = (ParamDouble)tempObj;
					modifier.setValue(tempDub.getValue());
				}
				else if(tempObj != null) 
				{					
					modifier.setValue(tempObj.toString());						
				}
			}
			else if(HindcastData.LOOKBACK_RELEASE_TS_TYPE.equals(modifierTypeString)) 
			{
				modifier.setType(6);
 			}
			else if(HindcastData.LOOKBACK_RELEASE_GC_TYPE.equals(modifierTypeString)) 
			{
				modifier.setType(7);
			}
			else 
			{
				modifier.setType(2);
			}
			modifiers.add(modifier);
		}
		
		m_alternative.setHindcastData(modifiers);
		
		setModified(false);
		return true;
	}
	
	// Fills the panel with data from only one alternative
	public void fillPanel(NamedType altdata) 
	{		
		hindcastTable.setHorizontalAlignment(JLabel.RIGHT, 3);
		if (!(altdata instanceof RssAlt)) 
		{
			if (DEBUG) 
				System.out.println("Error occurred in " + this.getClass().getName() + ".fillPanel()! Recieved an object\n"+
					"that is not of type hec.rss.model.RssAlt");
			return;
		}
		m_alternative = (RssAlt)altdata;
		_altHindcastVec = m_alternative.getHindcastData();
		// With no hindcast data the rows keep the system defaults and the modified flag is not
		// cleared.
		if ( _altHindcastVec== null || _altHindcastVec.size()==0 ) 
		{
			// alternative did not have any hindcast data
			setIgnoreModifiedEvents(false);
			return;
		}
		// else, fill tables with info from the alternative
		for(int i=0; i < _altHindcastVec.size(); i++) 
		{
			// access the next node of data from alternative
			HindcastData modifier = (HindcastData)_altHindcastVec.elementAt(i);
			// use data from current node to find the corresponding row in the modifier tables
			for(int rowIndex = 0; rowIndex < hindcastTable.getNumRows(); rowIndex++) 
			{
				HindcastData tempModifier = (HindcastData)_systemHindcastVec.elementAt(rowIndex);
				// A row matches an alternative entry only when both the object key and the
				// variable id agree; entries with no matching row are dropped. setSystem must have
				// run first, since rows are read from the system list.
				if(modifier.getObjectKey().equals(tempModifier.getObjectKey()) && modifier.getVariableId() == tempModifier.getVariableId()) 
				{
					// if current modifier is the same as the current node, fill the appropriate column
					ModelVariable model = RssModelVariableSet.getModelVariable(tempModifier.getVariableId());
					// Type
					hindcastTable.setCell(modifier.getTypeName(), rowIndex, 2);
					// Value
					if(model == null) 
					{
						hindcastTable.setCell(modifier.getValueString(), rowIndex, 3);
					}
					else 
					{
						Vector modifierTypes = new Vector();
						modifierTypes.add(HindcastData.CONSTANT_TYPE);
						modifierTypes.add(HindcastData.TIME_SERIES_TYPE);
						// Variable ids 14 and 15 get a per-row editor that adds the guide curve
						// and lookback release types, id 41 adds lookback elevation, and all other
						// rows keep the column editor offering only constant and time series.
						if(tempModifier.getVariableId() == 14 || tempModifier.getVariableId() == 15) 
						{
							modifierTypes.add(HindcastData.GUIDE_CURVE_TYPE);
							modifierTypes.add(HindcastData.LOOKBACK_RELEASE_CONST_TYPE);
							modifierTypes.add(HindcastData.LOOKBACK_RELEASE_TS_TYPE);
							modifierTypes.add(HindcastData.LOOKBACK_RELEASE_GC_TYPE);
							RmaJComboBox comboBox = hindcastTable.setComboBoxRowEditor(rowIndex, 2, modifierTypes);
							comboBox.setBorder(null);
		    	    		comboBox.addItemListener(new HindcastTypeListener(this));
						}
						else if(tempModifier.getVariableId() == 41) 
						{
							modifierTypes.add(HindcastData.LOOKBACK_ELEV_TYPE);
							RmaJComboBox comboBox = hindcastTable.setComboBoxRowEditor(rowIndex, 2, modifierTypes);
							comboBox.setBorder(null);
		    	    		comboBox.addItemListener(new HindcastTypeListener(this));
						}
						// The value is shown with the variable's parameter id in the alternative's
						// unit system, so column 3 is displayed in that alternative's units.
						ParamDouble temp = new ParamDouble(modifier.getValue(), model.getParamId(), m_alternative.getUnitSystem());
						hindcastTable.setCell(temp, rowIndex, 3);
					}
					// only constant types have an editable default value
					if (modifier.getType() == 1 || modifier.getType() == 5) 
					{
						hindcastTable.setCellEnabled(true, rowIndex, 3);
						hindcastTable.setCellBackground(rowIndex, 3, Color.white);
			        }
					else 
					{
			        	hindcastTable.setCellEnabled(false,rowIndex,3);
			        	hindcastTable.setCellBackground(rowIndex,3,DISABLED_COLOR);
					}
				}
			}
		}
		setModified(false);
		return;
	}
	
	// clears the panel, or refills it from the system, depending on the value of "removeAltObj" 
	public void clearPanel(boolean removeAltObj) 
	{
		if (removeAltObj) 
		{
			hindcastTable.commitEdit(true);
			hindcastTable.deleteCells();
			hindcastTable.commitEdit(false);
		}
		else
			fillTableFromSystem();
	}
	
	// build the interface
	void buildPanel() throws Exception
	{	
		setLayout(new GridBagLayout());		
		Vector modifierTypes = new Vector();
		modifierTypes.add(HindcastData.CONSTANT_TYPE);
		modifierTypes.add(HindcastData.TIME_SERIES_TYPE);
		// the comboBox that contains the choices for the hindcast type
		JComboBox comboBox = new RmaJComboBox<String>(modifierTypes)
		{
			// Sets the model only when the item differs, but always fires an action event, so
			// choosing the same type again still reaches listeners.
			@Override
			public void setSelectedItem(Object anObject) 
			{		     
				Object oldSelection = selectedItemReminder;		      
				if (oldSelection == null || !oldSelection.equals(anObject)) 
				{	
					dataModel.setSelectedItem(anObject);
					if (selectedItemReminder != dataModel.getSelectedItem()) 
					{
						selectedItemChanged();		          
					}
				}
				// fire even when the selection is unchanged
				fireActionEvent();
			}
		};
		hindcastTable.setModel(new HindcastTableModel());
		// set cell editor and renderer on Type column
		RmaCellEditor comboBoxEditor = new RmaCellEditor(comboBox);
		comboBoxEditor.setClickCountToStart(1);
		comboBox.setBorder(null);
		hindcastTable.getColumnModel().getColumn(2).setCellEditor(comboBoxEditor);
		hindcastTable.getColumnModel().getColumn(2).setCellRenderer(new ComboBoxRenderer());
		hindcastTable.setDoubleCellEditor(3, true);
		hindcastTable.setPrecision(2);
		hindcastTable.setPasteAddsRows(false);
		hindcastTable.setUnitsHeaderRenderer();
		// make comboBox editor match table's default editor
		comboBox.setSelectedItem(HindcastData.CONSTANT_TYPE);		
		comboBox.addItemListener( new HindcastTypeListener(this));		
		
		hindcastTable.setColumnEnabled(false, 0);
		hindcastTable.setColumnEnabled(false, 1);
		hindcastTable.setColumnBackground(0, DISABLED_COLOR);
		hindcastTable.setColumnBackground(1, DISABLED_COLOR);
		add(hindcastTable.getScrollPane(),new GridBagConstraints(
													 0,0,1,1,1.0,1.0,
													 GridBagConstraints.NORTHWEST,
													 GridBagConstraints.BOTH,
													 RmaInsets.insets(5,5,5,5),
													 0,0));
		hindcastTable.setAddRemoveEnabled(false);
		hindcastTable.setRowHeight(hindcastTable.getRowHeight()+5);
	}

  // for a given hindcast entry on a control structure, return the
  // reservoir that its function belongs to.
  public ReservoirElement findReservoirForHindcastData(HindcastData modifier) 
  {
  	// Returns null when the key does not resolve to a control structure or when no ancestor
  	// element is a reservoir. m_system must be set.
  	ReservoirElement res4hck = null;
  	String objectKey = modifier.getObjectKey();
  	NamedType obj = m_system.getObjectForKeyString( objectKey);
  	if ( obj instanceof ControlStructure ) 
  	{
  		Function fn = (Function)obj;
  		Element element = fn.getElement();
  		// walk up the element tree until a reservoir is found
  		while (element != null ) 
  		{
  			if ( element instanceof ReservoirElement ) 
  			{
				break;
			}
			element = element.getParent();
		} //end of while scope
  		if ( element instanceof ReservoirElement)
  		{
  			res4hck = (ReservoirElement)element;
  		}
  		return  res4hck;
  	} //end of if scope
  	return null;
  }

	
	private void fillTableFromSystem() 
	{	
		// Rows and cells are cleared even when no system is set, so a null system leaves an empty
		// table.
		hindcastTable.setNumRows(0);
		hindcastTable.deleteCells();
		if (m_system == null) 
		{
			return;
		}
		_systemHindcastVec = (Vector<HindcastData>)m_system.getHindcastDataList();
		if (_systemHindcastVec == null) 
		{
			hindcastTable.setNumRows(0);
			return;
		}
		int size = _systemHindcastVec.size();
		for (int i = 0; i < size; i++) 
		{
			HindcastData modData = (HindcastData)_systemHindcastVec.elementAt(i);
			if (modData != null) 
			{
				Vector vector = new Vector();
				vector.addElement(m_system.getNameForKeyString(modData.getObjectKey()));
				vector.addElement(RssModelVariableSet.getVariableName(modData.getVariableId()));
				vector.addElement(modData.getTypeName());
				vector.addElement(modData.getValueString());
				hindcastTable.appendRow(vector);
				// Only constant types (1 and 5) leave the default value cell editable.
				if (modData.getType() == 1 || modData.getType() == 5) 
				{
					hindcastTable.setCellEnabled(true, i, 3);
					hindcastTable.setCellBackground(i, 3, Color.white);
					
				}
				else 
				{
		        	hindcastTable.setCellEnabled(false,i,3);
		        	hindcastTable.setCellBackground(i,3,DISABLED_COLOR);
				}
			}
		}
	}
	
	class HindcastTableModel extends RmaTableModel
	{
		public HindcastTableModel()
		{
			super(new String[]{"Location", "Variable", "Type", "Default Value"});
		}
		public void setValueAt(Object obj, int i, int j)
		{
			// The reservoir check runs before the new type is stored in the model, so it sees the
			// incoming value rather than the old one.
			if(j == 2)
				checkReservoirOutlets(obj, i);
			super.setValueAt(obj, i, j);
		}
	}
	
	public void clearPanel(){}
	
	public void checkReservoirOutlets(Object value, int row)
	{
		// Choosing the lookback elevation type disables the type and value cells of the other rows
		// whose control structure lies under the same reservoir and resets them to a constant of
		// zero; any other choice re-enables them. Reservoirs are compared by identity, and a row
		// with no reservoir changes nothing.
		if (_resettingOutlets)
			return;
		ReservoirElement reservoir = findReservoirForHindcastData((HindcastData)getSystemHindcastVec(this).get(row));
		boolean enable = !HindcastData.LOOKBACK_ELEV_TYPE.equals(value);
		// set based on selection.
		if ( reservoir != null)
		{
			// update the other rows that point to the same reservoir.
			int nrrows = hindcastTable.getRowCount();
			for(int i=0;i<nrrows;i++)
			{
				// skip this row.
				if ( i != row)
				{
					Object iValue = getSystemHindcastVec(this).get(i);
					ReservoirElement temp = findReservoirForHindcastData((HindcastData)iValue);
					if ( temp == reservoir )
					{
						// reset row to a constant of zero
						if (!enable) 
						{
							_resettingOutlets = true;
							try
							{
								hindcastTable.setValueAt(HindcastData.CONSTANT_TYPE,i,2);
							    hindcastTable.setValueAt(0d,i,3);
							}
							finally
							{
								_resettingOutlets = false;
							}
						}
						hindcastTable.setCellEnabled(enable,i,2);
						hindcastTable.setCellEnabled(enable,i,3);
					}
				}
			}
		}		
	}
	static Vector getSystemHindcastVec(AltHindcastPanel panel)
	{
		// Returns the panel's own list reference, so changes to it affect what the panel saves.
		return panel._systemHindcastVec;
	}
}
