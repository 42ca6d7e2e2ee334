/*
 * Lists the junctions that have rating curves as one selectable row each, and supplies a default
 * stage curve for the chosen junction. The table has a checkbox in column 0 and the junction name
 * in column 1. fillCurrentPanel must run first, because it stores the alternative that the
 * selection listener, getSelectedJunction and getCurves use to look up junctions. After that, the
 * selection listener records the chosen name and resolves it to a junction. The getDefaultValue
 * methods copy the y values of the matching curve into boxed arrays.
 */
package hec.rss.plugins.montecarlo.client;

import hec.lang.NamedType;
import hec.model.PairedValuesExt;
import hec.rss.model.Junction;
import hec.rss.model.RssAlt;
import hec.rss.model.RssSystem;
import hec.rss.plugins.montecarlo.model.MCInputRatingCurveVariable;
import hec.rss.plugins.montecarlo.model.MCInputStochasticVariableImpl;
import hec.rss.plugins.montecarlo.model.MCInputVariableImpl;

import java.util.List;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

public class MCRatingCurveLocationWizardPanel extends MCVariableLocationWizardPanelImpl {

	private static final long serialVersionUID = 5829616190327559581L;
	private Junction _selectedJunction = null;
	/**
     * The name of this panel.
     */
    public static final String PANEL_NAME = "Rating Curve Location";  
    private String _selectedName = null;
    private RssAlt _alt;

    /**
     * Creates a new instance of this panel.
     */
    public MCRatingCurveLocationWizardPanel(MCInputPanel panel, MCVariableWizardDialog parent) {
        super(panel, parent);
        buildPanel();
        
    }

    
    /**
     * Build the GUI.
     */
    private void buildPanel() {
    	// The table is built with a single "Location" column after the checkbox, so the junction
    	// name is read from column 1.
    	super.buildPanel(this, "Rating Curves", new String[]{"Location"});
        
        _variableTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e) 
			{
				
				// A selection that is cleared fires with row -1, and it is ignored so that the
				// last chosen junction is kept.
				if(_variableTable.getSelectedRow() < 0)
				{
					return;
				}
				Object obj = _variableTable.getModel().getValueAt(_variableTable.getSelectedRow(), 1);
				setSelectedJunctionName((String)obj);
				_selectedJunction = MCInputRatingCurveVariable.getJunctionByName(getSelectedJunctionName(), _alt);
				
			}
		});
        
    }

	@Override
	public void setVariableName(String varName)
	{
		_variableNameField.setText(varName);
	}
	
	@Override
	public String getVariableName()
	{
		return _variableNameField.getText();
	}
	
	@Override
	public String getPanelName()
	{
	    return PANEL_NAME;
	}

	/**
	 * This is a no-op for this panel.
	 */
	public void fillPanel(NamedType dobj) {
	}
	
   @Override
   public boolean fillCurrentPanel(RssAlt alt, hec.rss.plugins.montecarlo.model.MCInputVariableImpl[] variable)
	{
	   // A null input becomes an array holding one null element, so fillList still runs once with
	   // no variable to mark.
	   if(variable == null){
	    	variable = new MCInputStochasticVariableImpl[1];
	    }
	    _alt = alt;
	   RssSystem system = alt.getSystem();
	   
	   if (system == null)
        {
            return true;
        }
	   
	   // The table is emptied first, so rows built on an earlier call cannot be duplicated.
	   _variableTable.clearSelection();
	   _variableTable.setNumRows(0);
	   _variableTable.deleteCells();
	   
	   if (system != null)
	   {
		   List<Junction> juncsWithRC = MCInputRatingCurveVariable.getJunctionsWithRatingCurves(system);
		   for(int i = 0; i < variable.length; i++){
			   fillList(juncsWithRC, variable[i]);
		   }
	   }
	   // Returns false only when the first variable is already a rating-curve variable, which is
	   // the case when an existing variable is being edited.
	   if(variable != null && variable[0] != null && variable[0] instanceof MCInputRatingCurveVariable)
	   return false;
	   else 
		   return true;
	}
	private void fillList(List<Junction> juncsWithRC, MCInputVariableImpl variable)
	{
		for (int i = 0; i < juncsWithRC.size(); i++)
		{
			// A junction is listed unless the inherited column-3 "Stage" check finds it, or unless
			// it is the edited variable's own Stage location. It is also skipped when this table
			// already shows it, because fillList runs once per variable over the same junction
			// list.
			Junction junction = juncsWithRC.get(i);
			// Don't allow the user to select locations already in the table
			if((!existsInTable(3, junction.getName(), "Stage") || (variable != null && junction.getName().equals(variable.getLocation()) && "Stage".equals(variable.getParameter()) ))
					&& !existsInLocationTable(junction.getName()))
			{
				Vector row = new Vector();
				row.addElement(false);
				row.add(junction.getName());
				
				_variableTable.appendRow(row);
				if(variable != null && junction.getName().equals(variable.getLocation()) && 
						("Flow".equals(variable.getParameter()) || "Stage".equals(variable.getParameter()))){
					
				    // The row for the variable's own location is selected and its checkbox set,
				    // whether the parameter is Flow or Stage.
				    _variableTable.setSelectedIndices(new int[]{_variableTable.getRowCount() - 1});
				    _variableTable.setValueAt(true,_variableTable.getSelectedRow(),0);
			    }
		    }
		}	
	}
	private boolean existsInLocationTable(String name){
		for(int i = 0; i < _variableTable.getRowCount(); i++){
			if(_variableTable.getValueAt(i, 1).equals(name))
				return true;
		}
		return false;
	}

	public void fillEditPanel(String location) 
    {
		_variableNameField.setText(location);
    }
	

	public hec.rss.model.Junction getSelectedJunction()
	{
	    // Scans the checkbox column and stops at the first ticked row. That row's name is then
	    // resolved against the stored alternative.
	    int row;
	    for(row = 0; row < _variableTable.getNumRows(); row++)
	    {
	        if((Boolean)_variableTable.getValueAt(row, 0))
	        {break;}
	    }
		_selectedJunction = MCInputRatingCurveVariable.getJunctionByName((String)_variableTable.getValueAt(row, 1), _alt);
		return _selectedJunction;
	}

	public void setSelectedJunctionName(String name) {
		
		_selectedName = name;
	}
	
	private String getSelectedJunctionName(){
		return _selectedName;
	}

	public int getParamID() {
		return getSelectedJunction().getRatingObject().getRatingCurve().getParamYId();
	}
	
	public TableModel getVariableTable() {
		return this._variableTable.getModel();
	}


	/**
	 * A copy of the flow-vs-stage curves of the junction named in the location; null when none
	 * matches.
	 */
	private PairedValuesExt getCurves(String Location) {
		List<Junction> juncsWithRC = MCInputRatingCurveVariable.getJunctionsWithRatingCurves(_alt.getSystem());
		Junction best = null;
		for(Junction junction : juncsWithRC) {
			// Matching uses contains, and the longest matching junction name wins. With junctions
			// "A" then "AB", location "AB" resolves to "AB".
			if(Location.contains(junction.getName())
					&& (best == null || junction.getName().length() > best.getName().length())){
				best = junction;
			}
		}
		if(best != null){
			return MCInputRatingCurveVariable.getFlowVsStageCurves(best).clone();
		}
		return null;
	}

	@Override
	public Double[] getDefaultValue(String Location, String Param) {
		PairedValuesExt pve = getCurves(Location);
		// Uses the curve's single y array. The (Location, Param, curveNumber) overload picks one
		// column instead.
		double[] yArray = pve.getYArray();
		Double[] yData = new Double[pve.getYArray().length];
		
		for(int i = 0; i < yData.length; i++){
			yData[i] = yArray[i];
		}
		return yData;
	}
	public Double[] getDefaultValue(String Location, String Param, int curveNumber) {
		PairedValuesExt pve = getCurves(Location);
		// Takes column curveNumber from each row. For example, a 4×2 y table with curveNumber 1
		// gives four values, one from the second entry of each row.
		double[][] yArray = pve.getYData();
		Double[] yData = new Double[yArray.length];
		
		for(int i = 0; i < yArray.length; i++){
			yData[i] = yArray[i][curveNumber];
		}
		return yData;
	}


	@Override
	public Double[] getDefaultValue() {
		return getDefaultValue(this.getCurrentVariableLocation(), getCurrentVariableParameter());
	}


	@Override
	public String getCurrentVariableLocation() {
		
		return (String)this.getCurrentVariableVector().get(1);
	}


	@Override
	public String getCurrentVariableParameter() {
		return (String)this.getCurrentVariableVector().get(2);
	}

}
