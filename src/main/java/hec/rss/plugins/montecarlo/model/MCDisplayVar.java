/*
 * Holds one display variable: its type, name, description and parameter id, the paired data given
 * at construction, bin settings, optional analytic x and y arrays and a list of scalar outputters.
 * Units are derived on each request from the parameter id and the workspace unit system. Apart
 * from units and the outputter list, members simply store and return values.
 */
package hec.rss.plugins.montecarlo.model;

import hec.client.ClientApp;
import hec.data.Parameter;
import hec.io.PairedDataContainer;
import hec.model.RunTimeWindow;
import hec.model.ScalarOutputVariable;
import hec.model.ScalarOutputter;
import hec.model.ScalarOutputterContainer;

import java.util.List;

import org.jdom.Element;

public class MCDisplayVar implements ScalarOutputVariable, ScalarOutputterContainer
{

	private String _type;
	private String _name="";
	private String _description="";
	private int _paramId=-1;
	
	private List<PairedDataContainer> _pdcList;	
	/**
	 * Defaults are bin type 0, 20 bins and bin size 1, and the setters accept any value.
	 */
	private int _binType = 0;
	private int _numBins=20;
	private double _binSize=1;
	
	/**
	 * Null until setScalarOutputters is given a list. While it is null, hasScalarOutputters is
	 * false and addScalarOutputter drops its argument.
	 */
	private List<ScalarOutputter> _soList;
	/**
	 * The analytic arrays are stored and returned as the same array objects, so callers share
	 * them.
	 */
	private double[] _analyticX;
	private double[] _analyticY;
	
	public MCDisplayVar(String type, String name, int paramId, List<PairedDataContainer> pdcList)
	{
		setType(type);
		setName(name);
		setParamId(paramId);
		// The list is kept by reference, not copied.
		_pdcList = pdcList;
	}
	
	 public void setBinType(int binType)
	 {
	   _binType = binType;
	 }
     
	 public int getBinType()
     {
      return _binType;
     }
	 
     public void setNumBins(int nBins)
     {
       _numBins = nBins;
     }
     
     public int getNumBins()
     {
       return _numBins;
     }
	 
     public void setBinSize(double binSize)
	 {
	   _binSize = binSize;
	 }
     
     public double getBinSize()
     {
      return _binSize;
     }
	 
	public void setType(String type)
	{
		_type = type;
	}
	
	
	public String getType()
	{
		return _type;
	}

	public void setName(String name)
	{
		_name = name;
	}
	
	
	public String getName()
	{
		return _name;
	}
	
	public void setDescription(String desc)
	{
		_description = desc;
	}
	
	
	public String getDescription()
	{
		return _description;
	}
	
	public void setParamId(int paramId)
	{
		_paramId = paramId;
	}
	
	public int getParamId()
	{
		return _paramId;
	}
	
	public String getUnits()
	{
		// Read on every call, so the units follow the workspace's current unit system.
		int unitSystem = ClientApp.Workspace().getUnitSystem();
		return Parameter.getUnitsStringForSystem(getParamId(),unitSystem);
	}
	
	
	public void loadPDC(int x)
	{
		
	}
	
	public List<PairedDataContainer> getPairedDataList()
	{
		return _pdcList;
	}
	
	
	public void setAnalyticX(double[] X)
	{
		_analyticX = X;
	}
	
	
	public double[] getAnalyticX()
	{
		return _analyticX;
	}
	
	
	
	public void setAnalyticY(double[] Y)
	{
		_analyticY = Y;
	}
	
	
	public double[] getAnalyticY()
	{
		return _analyticY;
	}
	
	
	
	
	//*** implement the ScalarOutputterContainer interface ****
	/**
	 * Returns all ScalarOutputters for this variable
	 */
	public List<ScalarOutputter> getScalarOutputters()
	{
		return _soList;
	}
	/**
	 * Returns all ScalarOutputters for this variable; the run time window is not used
	 */
	public List<ScalarOutputter> getScalarOutputters(RunTimeWindow rtw)
	{
		return _soList;
	}
	/**
	 * Return true if this Variable has any ScalarOutputters
	 */	
	public boolean hasScalarOutputters()
	{
		// A list that is set but empty also counts as having none.
		return (_soList!=null && _soList.size()>0);
	}
	/**
	 * Sets The list of ScalarOutputters for this Variable
	 * @param newList
	 */
	public void setScalarOutputters(List<ScalarOutputter> newList)
	{
		// Kept by reference, so addScalarOutputter appends to the caller's list.
		_soList = newList;
	}
	/**
	 * Adds a Scalar outputter to this variable if a list has been set
	 */
	public void addScalarOutputter(ScalarOutputter newSO)
	{
		if(_soList == null)
			return;
		
		_soList.add(newSO);
	}
	
	
	/** Returns the display name for this variable.
    *
    */
   public String toString(){
     return getName();    
   }
   
   public void loadOutputters(Element outputters)
   {   
   }
   
   public void saveOutputters(Element outputtersElement)
   {
   }
	
}
