/*
 * A dialog for editing pulse flows: one default pulse flow field, plus a table with one row per
 * reservoir release location, where each row has a "Use Default" checkbox and its own flow value.
 * fillForm loads PulseRoutingOptionsRecord objects into table rows and sets the default field.
 * isValidData checks the default and every row. saveForm, which getDataRecords calls, turns the
 * table rows back into records. Each of these first commits any cell still being edited, so a
 * value the user is typing is not lost. Button presses go to a CmdPanelActionListener built with
 * this dialog, and cancel state is recorded through setCanceled.
 */
package hec.rss.client;

import hec.data.ParamDouble;
import hec.data.Parameter;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import rma.swing.ButtonCmdPanel;
import rma.swing.MlLabel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJDialog;
import rma.swing.RmaJLabel;
import rma.swing.RmaJTable;
import rma.swing.event.ReflectMultiListener;
import rma.swing.table.RmaTableModel;
import rma.util.RMAConst;

/**
  * The Pulse Routing Options Dialog contains pulse flow information for each release 
  * location at a reservoir.
  */
public class PulseRoutingOptionsDialog extends RmaJDialog
{
	/**
	 * Static, so every dialog instance shares one pair of row shading colors.
	 */
	static Color 		_elemRowColor = new Color( 170, 170, 170 ); // dark gray
	static Color		_childRowColor = new Color( 220, 220, 220 ); // light gray
	private RmaJTable 	_table;
	private PulseFlowTableModel _pulseFlowTableModel;
	private ButtonCmdPanel _cmdPanel;
	
	/**
	 * Package-visible holder of the default pulse flow; read back by isValidData and
	 * getDefaultPulseFlow.
	 */
	RmaJDecimalField 	_defaultPulseFlow_df;

	/**
	 * Set only through the static setCanceled and read by isCanceled; false until something sets
	 * it.
	 */
	private boolean		_isCanceled;
	/**
	 * Replaced on each saveForm call with one PulseRoutingOptionsRecord per table row, in table
	 * order.
	 */
	private Vector 		_dataRecords = new Vector(0);

	/** 
	 * The listener interface for receiving data entry events.
	 */
	private Vector _listenerList = new Vector();
	private ReflectMultiListener _listener = new ReflectMultiListener();
	
	/**
	 * Constructor.
	 */
	public PulseRoutingOptionsDialog()
	{
	}
	
	/**
	 * Constructor.
	 * @param parent   parent Dialog for the object being constructed.
	 * @param modal    flag indicating whether the dialog is modal.
	 */
	public PulseRoutingOptionsDialog(Dialog parent,boolean modal)
	{
		// Only instances made with this constructor build their components; the no-argument
		// constructor creates no table or field for the other methods to use.
		super(parent,modal);
		buildLayout();
	}

	/**
	 * Gets the dialog ready for visual display, GUI construction.
	 */
	void buildLayout()
	{
		setTitle("Pulse Routing Options");
		this.setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
		this.getContentPane().setLayout( new GridBagLayout() );
		this.setSize(360, 380);
		setLocation();
		
		JPanel introPanel = new JPanel(new GridBagLayout() );
		GridBagConstraints igb = new GridBagConstraints();
		igb.gridx = 0; 		igb.gridy = 0;
		igb.weightx = 0.0; igb.weighty = 0.0;
		igb.anchor = GridBagConstraints.NORTHWEST;
		igb.fill = GridBagConstraints.NONE;
		igb.insets = new Insets(10, 10, 10, 10 );
		// Content pane rows, top to bottom: intro text 0, separator 1, default field 2, table 3,
		// buttons 4.
		this.getContentPane().add(introPanel, igb );
		
		MlLabel label = new MlLabel();
		label.setHorizontalAlignment(SwingConstants.LEFT);
		String comment = 	"ResSim uses a pulse flow from each reservoir\n" + 
                        	"release point to evalulate lag and attenuation\n" + 
                        	"associated with channel routing.  Set the pulse\n" + 
                        	"flow to value(s)  representative of the river system.\n";
	  	                    
		label.setText( comment );
		GridBagConstraints ggb = new GridBagConstraints();
		ggb.gridx = 0; ggb.gridy = 0;
		ggb.weightx = 0.0; ggb.weighty = 0.0;
		ggb.insets = RmaInsets.insets(5,5,5,5);
		ggb.anchor = GridBagConstraints.NORTHWEST;
		ggb.fill = GridBagConstraints.NONE;
		
		introPanel.add(label, ggb);

		JSeparator separator = new JSeparator();
		separator.setOrientation(SwingConstants.HORIZONTAL);
		GridBagConstraints gb5 = new GridBagConstraints();
		gb5.gridx = 0; 						gb5.gridy = 1; 						gb5.weightx = 1.0;
		gb5.anchor = GridBagConstraints.WEST;	gb5.fill = GridBagConstraints.HORIZONTAL;
		gb5.insets = RmaInsets.insets(0,0,0,0);
		getContentPane().add(separator, gb5 );

		// The default pulse flow panel
		JPanel defaultPanel = new JPanel(new GridBagLayout() );
		GridBagConstraints gb3 = new GridBagConstraints();
		gb3.gridx = 0; 		gb3.gridy = 2;
		gb3.weightx = 1.0; gb3.weighty = 0.00;
		gb3.anchor = GridBagConstraints.NORTHWEST;
		gb3.fill = GridBagConstraints.HORIZONTAL;
		gb3.insets = RmaInsets.insets(10,5,5,5);
		this.getContentPane().add(defaultPanel, gb3);
		
		RmaJLabel df_label = new RmaJLabel("Default Pulse Flow (%S)");
		GridBagConstraints dfg = new GridBagConstraints();
		dfg.gridx = 0; dfg.gridy = 0;
		dfg.weightx = 0.0; dfg.weighty = 0.0;
		dfg.anchor = GridBagConstraints.WEST;
		dfg.fill = GridBagConstraints.NONE;
		dfg.insets = RmaInsets.insets(0,0,0,0);
		defaultPanel.add(df_label, dfg);
		
		_defaultPulseFlow_df = new RmaJDecimalField();
		_defaultPulseFlow_df.setEditable(true);
		_defaultPulseFlow_df.setModifiable(true);
		GridBagConstraints dfg2 = new GridBagConstraints();
		dfg2.gridx = 1; dfg2.gridy = 0;
		dfg2.weightx = 1.0; dfg2.weighty = 0.0;
		dfg2.anchor = GridBagConstraints.NORTHWEST;
		dfg2.fill = GridBagConstraints.HORIZONTAL;
		dfg2.insets = RmaInsets.insets(0,10,0,10);
		defaultPanel.add(_defaultPulseFlow_df, dfg2 );
		
		df_label.setLabelFor(_defaultPulseFlow_df);

		// The "\n" in each heading splits it over two lines under the multi-line header renderer
		// set below. Only the last two columns are editable.
		String[] headings = {"Reservoir", "Release\nLocation","Use\nDefault", "Pulse Flow\n(%S)"};
		boolean[] enabled = {false, false, true,true};
		_pulseFlowTableModel = new PulseFlowTableModel(this, headings, enabled);
		
		_table = new RmaJTable(this);
		_table.setModel( _pulseFlowTableModel);
		_table.setMlHeaderRenderer();
		_table.setUnitsHeaderRenderer();
		_table.setColumnSelectionAllowed(false);
		_table.setRowSelectionAllowed(false);
		_table.setAddRemoveEnabled(false);

		// column 2: "Use Default", column 3: pulse flow
		_table.setCheckBoxCellEditor(2);
		_table.setDoubleCellEditor(3);

		// One width per column, in the same order as the headings.
		int[] widths={120, 120, 60, 80};
		_table.setColumnWidths(widths);
		
		GridBagConstraints gb4 = new GridBagConstraints();
		gb4.gridx=0; 	  gb4.gridy=3; 	gb4.weightx = 1.0; 	gb4.weighty = 1.0;
		gb4.fill = GridBagConstraints.BOTH; gb4.insets = new Insets(5,5,5,5);
		// The table goes in through its scroll pane. With weighty 1.0 and BOTH fill it is the only
		// row that grows when the dialog is resized.
		this.getContentPane().add( _table.getScrollPane(), gb4 );

		_cmdPanel = new ButtonCmdPanel(12);
		GridBagConstraints gb6 = new GridBagConstraints();
		gb6.gridx = 0; gb6.gridy = 4;
		gb6.weightx = 1.0; gb6.weighty = 0.00;
		gb6.anchor = GridBagConstraints.SOUTHWEST;
		gb6.insets = RmaInsets.insets(5,5,5,5);
		gb6.fill = GridBagConstraints.HORIZONTAL;
		this.getContentPane().add(_cmdPanel, gb6);
		// Button commands are handled by the listener, which receives this dialog.
		_cmdPanel.addCmdPanelListener( new CmdPanelActionListener(this));
	}
	
	/**
	 *  Fills the table with the given records and sets the default pulse flow.
	 */
	public void fillForm(List list, ParamDouble defaultPulseFlow)
	{
		//Clear up the old cell editors etc..
		_table.commitEdit(true);
		// Clearing cells and rows first means a second fillForm call replaces the rows rather than
		// appending to them.
		_table.clearCells();
		_table.setNumRows(0);
        
    	//Set paramid array for custom editors...
        int[] cparams = new int[4];
        // -1 marks a column with no parameter type; only the pulse flow column is tagged as a flow
        // parameter.
        cparams[0] = -1;
        cparams[1] = -1;
        cparams[2] = -1;
        cparams[3] = Parameter.PARAMID_FLOW;
        
        _pulseFlowTableModel.setColumnParameters(cparams); 
		
		ParamDouble pd = new ParamDouble();
		_defaultPulseFlow_df.setValue(defaultPulseFlow);
		
		// Each list element must be a PulseRoutingOptionsRecord. Cells are added in heading order,
		// so the record's fields land in columns 0 to 3.
		for (int i = 0; i < list.size(); i++)
		{
			Vector row = new Vector(4);
			
			PulseRoutingOptionsRecord rec = (PulseRoutingOptionsRecord)list.get(i);
			
			row.add( rec.reservoirName );
 		    row.add( rec.releaseOutletName );
			row.add( rec.useDefault);
			row.add( rec.pulseFlow_pd);

			_table.appendRow(row);
		}
		
		// A row's pulse flow cell is disabled whenever Use Default is checked. For example,
		// useDefault true gives val false, so column 3 is locked. Each record's useDefault must be
		// a non-null Boolean for this cast.
		int nrows = _table.getRowCount();
		for (int i = 0; i < nrows; i++) 
		{
			boolean val = ! ((Boolean)_table.getValueAt(i, 2)).booleanValue();
			_pulseFlowTableModel.setCellEnabled(val, i, 3);
		}

		// Loading data is not a user edit, so the dialog starts unmodified.
		setModified(false);
	}
	
	public boolean saveForm()
	{
		_table.commitEdit(true);
		Vector data_vec =  ((RmaTableModel)_table.getModel()).getDataVector();
		
		int nrows = data_vec.size();
		// A new vector is built on each call, so a vector returned earlier keeps its old contents.
		_dataRecords = new Vector(nrows);
		
		/** Build the data records for the pulse flow rows.*/
		for( int row = 0; row < nrows; row++)
		{
		 	PulseRoutingOptionsRecord prr = new PulseRoutingOptionsRecord();
		 	
			Vector rdata = (Vector)data_vec.get(row);
			
			for (int i = 0; i < 4; i++)
			{
			 	prr.reservoirName = rdata.get(0).toString();
			 	prr.releaseOutletName = rdata.get(1).toString(); 
			 	
				// If column 2 or 3 holds an unexpected type, that field keeps the record's initial
				// value.
				Object obj=rdata.get(2);
				if (obj instanceof Boolean)
				{
					prr.useDefault = ((Boolean)obj).booleanValue();
				}	
				
				obj=rdata.get(3);
				if( obj instanceof ParamDouble)
				{
					prr.pulseFlow_pd = (ParamDouble)obj;
				}
			}
		
			_dataRecords.add(prr);
		}
		// Always reports success. Validation is done separately, by isValidData.
		return true;
	}
	
	protected boolean isValidData()
	{
		// The default must be present, valid per RMAConst, and greater than 0.001. For example,
		// 0.0005 or 0 shows the message and returns false before any row is checked.
		ParamDouble pd = _defaultPulseFlow_df.getParamValue();
		
		// Make sure the default pulse flow is present and > 0
		if ( 	( pd == null )
			 || (! RMAConst.isValidValue(pd.getValue()) )
			 || ( pd.getValue() <= 0.001) )
		{
			JOptionPane.showMessageDialog( this,
								   "Default pulse flow value missing, or less than or equal to zero",
								   "Incomplete Form", JOptionPane.INFORMATION_MESSAGE );
			return false;
		}
		else
		{
			boolean isvalid = true;
		
			// Commit first so a half-typed cell value is included in the check.
			_table.commitEdit(true);
			Vector data_vec =  ((RmaTableModel)_table.getModel()).getDataVector();
			
			int nrows = data_vec.size();
		
			/* Check each pulse flow row.*/
			for( int row = 0; row < nrows; row++)
			{
				Vector rdata = (Vector)data_vec.get(row);
				
				Object obj=rdata.get(2);
				if( obj instanceof Boolean)
				{
					boolean useDefault = ((Boolean)obj).booleanValue();
				
					obj=rdata.get(3);
					if( obj instanceof ParamDouble)
					{
						double pvalue = ((ParamDouble)obj).getValue();;
						// Only rows with Use Default unchecked need their own flow, and it must be
						// valid and at least 0.001. So 0.001 passes for a row but fails for the
						// default. The first failing row shows its reservoir and location and
						// returns at once.
						if ( ! useDefault ) // have to have pulse flow value if don't use default
						{
							if (	( ! RMAConst.isValidValue(pvalue) ) 
								|| 	( pvalue < 0.001) )
							{
								JOptionPane.showMessageDialog( this,
																"Incomplete Pulse Flow Options Data for: " + rdata.get( 0) + "-" +
                                                                                                rdata.get(1 ) + ".\n" +
																"No pulse flow value specified and \"Use Default\" is not checked",
																"Incomplete Form", JOptionPane.INFORMATION_MESSAGE );
								return false;
							}
						} 
					}
					else // pulse flow is not a ParamDouble
					{
						// A row with the wrong cell types does not stop the loop. All such rows
						// produce a single message after the loop.
						isvalid = false;
					}
				}
				else // Use Default is not a boolean
				{
					isvalid = false;
				}
			}
			if ( ! isvalid )
			{
				JOptionPane.showMessageDialog( this,
												"Incomplete Pulse Flow Data",
												"Incomplete Form", JOptionPane.INFORMATION_MESSAGE );
			}
			return isvalid;
		}
	}
	
	public Vector getDataRecords()
	{
		// Rebuilds the records from the current table on every call, so edits made since the last
		// call are included.
		saveForm();
		return _dataRecords;
	}
	
	public ParamDouble getDefaultPulseFlow()
	{
		// Read live from the field, not from the last saveForm result.
		ParamDouble pd = _defaultPulseFlow_df.getParamValue();
		return pd;
	}
	void exportTable()
	{
		// Export and print are delegated to the table itself.
		_table.exportData();
	}
	
	void printTable()
	{
		_table.printData();
	}
	
	void hideDialog()
	{
		// Hides without disposing, so the table and field can still be read after the dialog
		// closes.
		this.setVisible(false);
	}
	
	public boolean isCanceled() { return _isCanceled; }
	
	public static void main(String[] args)
	{
		  // A look-and-feel failure is ignored, so the dialog still opens with the default look.
		  try{  hec.client.LookAndFeelUtil.setLookAndFeel();  } catch(Exception e){}
		  PulseRoutingOptionsDialog d = new PulseRoutingOptionsDialog( null, true );
		  
		  d.fillForm( null, null);
		  d.setVisible( true );
		  // The dialog is modal, so setVisible blocks until it is hidden. The process then exits.
		  System.exit( 0 );
	}
	/**
	 * Static setter on a given dialog. It returns the flag it was passed, so a caller can set it
	 * and use it in one expression.
	 */
	static boolean setCanceled(PulseRoutingOptionsDialog dlg, boolean canceled)
	{
		dlg._isCanceled = canceled;
		return canceled;
	}

}
