package hec.rss.client;

import hec.client.ClientApp;
import hec.data.Parameter;
import hec.model.PairedValuesExt;
import hec.model.PairedValuesExtTableModel;
import hec.rss.model.PowerPlant;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

import rma.swing.DefaultJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;
import rma.swing.table.RmaTableModel;
import rma.swing.table.UnitsHeaderRenderer;
import rma.util.RMAIO;

/**
 * Hill curve table
 */
public class EfficiencyHillCurvePanel extends DefaultJPanel
{
	/** Table header. Includes anything needed for a paired data curve. */
	private String[] _header;
	
	/** The table that shows flows and elevation values **/
	private RmaJTable _hillCurveTable;

	/** The model for the hill curve table **/
    private PairedValuesExtTableModel _tableModel;
    
	/** The table header **/
	private GroupableTableHeader _tableHeader;
    
	/** The column group that the multiple flows belong to **/
	private ColumnGroup _columnGroup;
    
    private JButton _editFlowSettingsButton;
    
	/**
	 * Default constructor
	 */
	public EfficiencyHillCurvePanel() {
		super(new GridBagLayout());
		buildLayout();
		addListeners();
	}
	
	/**
	 * Set up panel layout.
	 */
	private void buildLayout() {
		// Only the net head caption survives. The second entry is replaced by flow-valued headers
		// when setTableFlows runs at the end of this method.
		_header = new String[]
		{
				"Net Head\n(%S)",
				"Filling"
		};
		
		boolean[] edits = {true, true};
		_tableModel = new PairedValuesExtTableModel(_header, edits);
		_hillCurveTable = new RmaJTable(this, _header);
		_hillCurveTable.setModel(_tableModel);
		_hillCurveTable.setMlHeaderRenderer();
		_hillCurveTable.setUnitsHeaderRenderer();
		int[] columnParameters =
			{Parameter.PARAMID_ELEV, Parameter.PARAMID_FLOW};
		_hillCurveTable.setColumnParameters(columnParameters);
		
		_hillCurveTable.setDoubleCellEditor();
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(_hillCurveTable.getScrollPane(), gbc);

		TableColumnModel model = _hillCurveTable.getColumnModel();
		_tableHeader = new GroupableTableHeader(model);
		_hillCurveTable.setTableHeader(_tableHeader);
		// This plain group is temporary. setTableFlows replaces it with one that uses the
		// unit-aware renderer.
		_columnGroup = new ColumnGroup("Flow(%S)");
		_columnGroup.add(model.getColumn(1));
		_tableHeader.addColumnGroup(_columnGroup);		
		
		// Add more rows...
		_hillCurveTable.appendRows(5);
		
		_editFlowSettingsButton = new JButton("Edit Flow Settings...");
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5555;
		add(_editFlowSettingsButton, gbc);
		
		this.setName("SpecifyHillCurves");
		// The table starts with a single flow column whose header is String.valueOf(NaN), which is
		// "NaN".
		setTableFlows(new double[] {Double.NaN});
	}
	
	private void addListeners() {
	    _editFlowSettingsButton.addActionListener(
	    		new EditFlowSettingsListener(this));		
		}	
	
	private void showFlowSettingsDialog() {

		Window parent = SwingUtilities.windowForComponent(this);

		// The flow dialog needs a ReservoirJFrame owner. In any other window the button does
		// nothing.
		if (!(parent instanceof ReservoirJFrame))
			return;

		// keep the current turbine inflows
		TableColumnModel model = _hillCurveTable.getColumnModel();
		double[] tableFlows = new double[0];
		if(model.getColumnCount() >= 2){
			tableFlows = new double[model.getColumnCount()-1];
			for(int i = 1; i < model.getColumnCount(); ++i){
				tableFlows[i-1] = RMAIO.parseDouble(model.getColumn(i).getHeaderValue());
			}
		}

		// commit any data changes in the tables.
		_hillCurveTable.commitEdit(true);

		HillCurveFlowsDialog dlg = new HillCurveFlowsDialog((ReservoirJFrame)parent, true);

		dlg.fillForm(tableFlows, 0, false, 0.0, 0.0);
		dlg.pack();
		dlg.setVisible(true);

		// commit the flows
		if(dlg.isOk()){
			setTableFlows(dlg.getTableValues());
		}
	}
	
	/**
	 * The flow values become the column headers. For example, {100.0, 250.0} gives the headers
	 * "Net Head\n(%S)", "100.0" and "250.0", so three columns.
	 */
	private void setTableFlows(double newFlows[]){
		String[] header = new String[newFlows.length+1];
		header[0] = _header[0];
		for(int i = 0; i < newFlows.length; ++i)
		{
			header[i+1] = String.valueOf(newFlows[i]);
		}
		
		//create and populate PairedValuesExtTableModel
		boolean[] edits = new boolean[header.length];
		java.util.Arrays.fill(edits, true);
		PairedValuesExtTableModel newTblModel = new PairedValuesExtTableModel(header, edits);
		
		PairedValuesExt pvExt = new PairedValuesExt();
		pvExt.setUnitSystem(ClientApp.app().getClientUnitSystem());
		pvExt.setParamXId(Parameter.PARAMID_ELEV);
		pvExt.setParamYId(Parameter.PARAMID_FLOW);
		pvExt.setNumY(newFlows.length+1);
		newTblModel.setPairedValues(pvExt);
		
		// Columns 0 and 1 are copied by position, whatever their headers say.
		for(int i = 0; i < _tableModel.getRowCount(); ++i){ // copy the net head and first flow columns from the previous table.
			newTblModel.setValueAt(_tableModel.getValueAt(i,0), i, 0);
			newTblModel.setValueAt(_tableModel.getValueAt(i,1), i, 1);
		}
		
		if(newTblModel.getColumnCount() >= 2 && _tableModel.getColumnCount()  >= 2)
		{
			// Columns from index 2 on are copied only from an old column with the same header
			// text, ignoring case. The first match wins, and new flows with no match start empty.
			for(int newColIdx = 2; newColIdx < newTblModel.getColumnCount(); ++newColIdx)
			{
				String flowCaption = newTblModel.getColumnName(newColIdx);
				
				for(int oldColIdx = 2; oldColIdx < _tableModel.getColumnCount(); ++oldColIdx)
				{
					if(flowCaption.equalsIgnoreCase(_tableModel.getColumnName(oldColIdx)))
					{
						for(int row = 0; row < _tableModel.getRowCount(); ++row)
						{
							newTblModel.setValueAt(_tableModel.getValueAt(row, oldColIdx), row, newColIdx);	
						}
						break;
					}
				}
			}
		}
		
		// Swapping the model rebuilds the table's columns. The column groups and the cell editor
		// therefore have to be set up again below.
		_hillCurveTable.setModel(newTblModel);
		
		int[] parameters = new int[newTblModel.getColumnCount()];
		java.util.Arrays.fill(parameters, Parameter.PARAMID_FLOW);
		parameters[0] =  Parameter.PARAMID_ELEV;
		_hillCurveTable.setColumnParameters(parameters);
		
		TableColumnModel model = _hillCurveTable.getColumnModel();
		_tableHeader.removeAllColumnGroups();

		//column units header renderer which is aware that Q units vary depending on system
		_columnGroup = new ColumnGroup(new OutletTableHeaderRender(), "Flow (%S)");
		for(int i = 1; i < model.getColumnCount(); ++i){
			_columnGroup.add(model.getColumn(i));
		}
		
		_tableHeader.addColumnGroup(_columnGroup);
		_hillCurveTable.setDoubleCellEditor(); //previous operation reset to string cell editor

		// Add more rows...
		_hillCurveTable.appendRows(5);
		_hillCurveTable.setMlHeaderRenderer();

		// set the units header renderer
		_hillCurveTable.setUnitsHeaderRenderer();

		// With more than two flow columns, auto-resize is turned off so the columns keep their
		// width and the table scrolls sideways.
		if (model.getColumnCount() > 3)
		{
			_hillCurveTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		}
		else
		{
			_hillCurveTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		}
		// _tableModel is replaced last, because the copy loops above read the old model through
		// it.
		_tableModel = newTblModel;
	}
	
	/**
	 * Fill the form with the data from the model
	 */
	public void fillPanel(PowerPlant powerPlant)
	{
		double [] turbineInflows = powerPlant.getEfficiencyHillCurveTurbineInflows();
		// Null or empty inflows give the same single "NaN" flow column as a new panel.
		if (turbineInflows != null && turbineInflows.length > 0)
			setTableFlows(turbineInflows);
		else
			setTableFlows(new double[] {Double.NaN});
		
		PairedValuesExt pvExt = powerPlant.getEfficientByHillCurve();
		// The curve is loaded after the rebuild so that it lands in the new model.
		_tableModel.setPairedValues(pvExt);
	}
	
	/**
	 * Perform an ongoing save.
	 * 
	 * @param powerPlant the power plant to update when
	 * closing the dialog
	 * @return true that the save was successful
	 */
	public boolean savePanel(PowerPlant powerPlant)
	{
		//If powerPlant is null return true.
		if(powerPlant == null)
			return true;

		//Before we transfer the data make sure you have committed the data
		//in the table.
		_hillCurveTable.commitEdit(true);

		//set up new powerplant parameters
		powerPlant.setEfficiencyHillCurveTurbineInflows(getTurbineInflows());
		
		RmaTableModel model = (RmaTableModel) _hillCurveTable.getModel();
		// Only a PairedValuesExtTableModel saves the curve. Otherwise only the inflows are stored.
		if (model instanceof PairedValuesExtTableModel)
		{
			PairedValuesExt ext = new PairedValuesExt();
			PairedValuesExtTableModel convTableModel = (PairedValuesExtTableModel) model;
			
			//We want to save out all the data as undefined so that will be the
			//the default value of the y values in the model.
			convTableModel.setSaveEmptyYAsUndefined(true);
			convTableModel.storeData(ext);
			
			powerPlant.setEfficientByHillCurve(ext);	
		}
		return true;
	}
	
	// reads the turbine inflows from the flow column headers
	private double[] getTurbineInflows()
	{
		int numOutlets = _hillCurveTable.getColumnCount();
		if(numOutlets == 1) return new double[0];
		
		double[] tableFlows = new double[numOutlets-1];
		TableColumnModel model = _hillCurveTable.getColumnModel();
		
		for(int i = 1; i < numOutlets; ++i){
			tableFlows[i-1] = RMAIO.parseDouble(model.getColumn(i).getHeaderValue());
		}
		return tableFlows;
	}

	/**
	 * This gives the flow-settings listener access to the private dialog method.
	 */
	static void editFlowSettings(EfficiencyHillCurvePanel panel)
	{
		panel.showFlowSettingsDialog();
	}

	/**
	 *  The header renderer for the flow column group, whose units follow
	 *  the client's unit system.
	 */
	class OutletTableHeaderRender extends UnitsHeaderRenderer
	{
		public OutletTableHeaderRender()
		{
			super();
		}
		
		/**
		 * This function will be passed a value like "Q (%S)" and is expected to replace the %S value
		 * with the units string for flow in the client's unit system.
		 * @param table
		 * @param template
		 * The initial value of the header for the table.
		 * @param column
		 * The current column of the table.
		 * 
		 * @return
		 * The new value that the text of the header should be set to or directly returns the template.
		 */
		@Override
		protected String replaceUnitTemplate(JTable table, String template, int column)
		{
			// The base class substitutes first. Only the first remaining "%S" is replaced with the
			// flow units of the client unit system, which is read on every render so a unit change
			// shows up.
			String newTemplate = super.replaceUnitTemplate(table, template, column);
			
			int unitSystem = ClientApp.app().getClientUnitSystem();
			String unitsString = Parameter.getUnitsStringForSystem(Parameter.PARAMID_FLOW, unitSystem);
			
			int templateOffset = -1;
			
			if((templateOffset = newTemplate.indexOf("%S")) != -1)
			{
				StringBuffer sb = new StringBuffer(newTemplate);
				sb.replace(
						templateOffset, 
						templateOffset + "%S".length(), 
						unitsString);
				newTemplate = sb.toString();
			}
			
			return newTemplate;
		}
	}
    
}
