/*
 * Defines a Monte Carlo input variable whose value comes from three user Python scripts, kept in a
 * map under init, main and cleanup keys. Each run passes the scripts a container of every Monte
 * Carlo input variable of the stored alternative. initInputVariable runs all three once as a
 * check, with 0 as the main script's value. applyRealization runs the main script with the
 * realization value and stores its Double result as the variate, and restoreInputVariable runs
 * cleanup. The description is saved as a label line, and the scripts are saved as a block between
 * marker lines.
 */
package hec.rss.plugins.montecarlo.model;

import hec.model.PythonScriptContainer;
import hec.model.PythonScriptMap;
import hec.rss.model.RssAlt;
import hec.rss.plugins.factories.AltPluginDataFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rma.util.RMAIO;

/**
 * Monte Carlo input variable driven by Python scripts:
 * 1)Initialize, 
 * 2)Main, and 
 * 3)Cleanup
 */
public class MCInputScriptVariable extends MCInputVariableImpl
{
	/**
	 * DESCRIPTION is a file label; the other three are keys in _scriptMap and set the order in
	 * which the scripts are written.
	 */
	private static String DESCRIPTION = "Description";
	private static String INIT_SCRIPT = "InitScript";
	private static String MAIN_SCRIPT = "MainScript";
	private static String CLEANUP_SCRIPT = "CleanupScript";
	/**
	 * Prefix of the start and end marker lines around the script block.
	 */
	public static String SCRIPT_START = "VariableScript";
	/**
	 * The constructor fills all three keys, so the getters and setters can call the container
	 * directly.
	 */
	PythonScriptMap _scriptMap = new PythonScriptMap();
	private String _description;
	private String _savePath = null;

	public MCInputScriptVariable(String location, String param, int paramId, RssAlt alt)
	{
		super(location, param, paramId);
		_scriptMap.put(INIT_SCRIPT, new PythonScriptContainer());
		_scriptMap.put(MAIN_SCRIPT, new PythonScriptContainer());
		_scriptMap.put(CLEANUP_SCRIPT, new PythonScriptContainer());
		// Stored here because initInputVariable, restoreInputVariable, applyRealization and
		// setMainScript all read _alt and not an argument.
		_alt = alt;
	}

	@Override
	protected boolean readParameter(String type, String param, BufferedReader reader)
	{
		if(super.readParameter(type, param, reader))
		{
			return true;
		}
		if(type.equals(DESCRIPTION))
		{
			_description = param;
		}
		else
		{
			return false;
		}
		return true;
	}

	/**
	 * Scripts are read as a whole block, separate from the label lines, and the method always
	 * returns true.
	 */
	public  boolean readScript(BufferedReader reader)
	{
		_scriptMap.read(reader);
		return true;
	}

	@Override
	protected void writeParameters(BufferedWriter writer)
	{
		super.writeParameters(writer);
		RMAIO.fout(writer,DESCRIPTION + ":" + _description);
	}

	protected void writeScript(BufferedWriter writer)
	{
		// With description D, location L and parameter P, the block starts with
		// "VariableScript:D:L:P Script:" and ends with "VariableScript:D:L:PEnd".
		PythonScriptContainer.fout(writer,SCRIPT_START + ":" + getDescription() + ":" + getLocation() + ":" + getParameter() + " Script:");
		List<String> keyList = new ArrayList<String>();
		keyList.add(INIT_SCRIPT);
		keyList.add(MAIN_SCRIPT);
		keyList.add(CLEANUP_SCRIPT);
		_scriptMap.setWritingOrder(keyList);
		_scriptMap.write(writer);
		PythonScriptContainer.fout(writer,SCRIPT_START  + ":" + getDescription() + ":" + getLocation()+ ":" + getParameter() + "End");
	}

	public String getInitScript()
	{
		return _scriptMap.get(INIT_SCRIPT).getScript();
	}

	public String getMainScript()
	{
		return _scriptMap.get(MAIN_SCRIPT).getScript();
	}

	public String getCleanupScript()
	{
		return _scriptMap.get(CLEANUP_SCRIPT).getScript();
	}

	public void setInitScript(String script)
	{
		_scriptMap.get(INIT_SCRIPT).setScript(script);
	}

	public void setMainScript(String script)
	{
		_scriptMap.get(MAIN_SCRIPT).setScript(script);
		// Each change to the main script rescans its text for dependent variables, which needs
		// _alt to be set.
		setDependentVariables();
	}

	public void setCleanupScript(String script)
	{
		_scriptMap.get(CLEANUP_SCRIPT).setScript(script);
	}
	
	@Override
	 public int getType()
    {
		return 5;
    }

	@Override
    public String getClassName()
    {
	    return "MCInputScript";
    }

	@Override
	public boolean initInputVariable(RssAlt alt)
	{
		boolean validScript = true;
		// The container wraps every input variable of the alternative's Monte Carlo plugin data;
		// the alt argument is not used.
		MCVariableContainer varContainer = new MCVariableContainer(((MCAltPluginData)_alt.getAltPluginData("Monte Carlo")).getInputVariables());
		try
		{
			// Each script runs in its own try, so a failure in one still lets the others run, and
			// any failure makes the result false.
			_scriptMap.get(INIT_SCRIPT).exec(new Object[]{varContainer});
		}
		catch (Exception e)
		{
			System.out.println("Python Compilation Error of Monte Carlo " + getLocation() + " initialization script failed " + e);
			validScript = false;
		}
		try
		{
			// The main script receives 0 as a trial value, with the container as its second
			// argument.
			_scriptMap.get(MAIN_SCRIPT).exec(new Object[]{(double)0,varContainer});
		}
		catch (Exception e)
		{
			System.out.println("Python Compilation Error of Monte Carlo " + getLocation() + " main script failed " + e);
			validScript = false;
		}
		try
		{
			_scriptMap.get(CLEANUP_SCRIPT).exec(new Object[]{varContainer});
		}
		
		catch (Exception e)
		{
			System.out.println("Python Compilation Error of Monte Carlo " + getLocation() + " restore script failed " + e);
			validScript = false;
		}
		return validScript;
	}

	@Override
	public boolean  restoreInputVariable(Object...  params)
	{
		boolean validScript = true;
		MCVariableContainer varContainer = new MCVariableContainer(((MCAltPluginData)_alt.getAltPluginData("Monte Carlo")).getInputVariables());
		try
		{
			// Here the cleanup script receives only the container, as in
			// initInputVariable.
			_scriptMap.get(CLEANUP_SCRIPT).exec(new Object[]{varContainer});
		}
		catch (Exception e)
		{
			System.out.println("Python Compilation Error of Monte Carlo " + getLocation() + " restore script failed " + e);
			validScript = false;
		}
		return validScript;
	}
	
	@Override
	public boolean checkErrors(String[] error)
	{
		// Always true; script problems show up only through initInputVariable.
		return true;
   }

	@Override
	public boolean checkWarnings(String[] warning, RssAlt alt)
	{
		 //set up the variable array
		_alt = alt;
		// Running the scripts is the whole check; its result is ignored and the warning array is
		// not touched.
		initInputVariable(_alt);
		return true;
	}
	
	@Override
	public boolean applyRealization(double value)
	{
		//set up the variable array
		MCVariableContainer varContainer = new MCVariableContainer(((MCAltPluginData)_alt.getAltPluginData("Monte Carlo")).getInputVariables());
		try
		{
			// The main script's return value is cast to Double, so a result of another type throws
			// ClassCastException, which the catch below handles.
			setVariate((Double)_scriptMap.get(MAIN_SCRIPT).exec(new Object[]{(double)value, varContainer}));
		}
		catch (Exception e)
		{
			System.out.println("Python Compilation Error of Monte Carlo " + getLocation() + " script failed " + e);
		}
		return false;
	}

	/**
	 * 0 selects init, 1 selects main and any other value selects cleanup.
	 */
	public String getScript(int i)
	{
		if(i==0)
			return getInitScript();
		else if(i==1)
			return getMainScript();
		else
			return getCleanupScript();
	}

	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		_description = description;
	}

	public void setSavePath(String path)
	{
		_savePath = path;
	}
	
	@Override
	public MCInputScriptVariable  clone()
	{
		MCInputScriptVariable clone = (MCInputScriptVariable) super.clone();
		clone.setLocation(getLocation());
		clone.setParameter(getParameter());
		clone.setParamId(getParamId());
		clone.setDependentVariableNames(_dependentVariableNames);
		// The clone gets the map returned by _scriptMap.clone() instead of sharing the original
		// reference.
		clone._scriptMap = _scriptMap.clone();
		return clone;
	}

	/**
	 * Takes the first three quoted strings after getInputVariableVariate on each line not starting
	 * with "#". For mcData.getInputVariableVariate("Flow", "Res A", "Inflow") this gives name
	 * Flow, location Res A and parameter Inflow. A matching line with fewer than three quoted
	 * strings makes substring throw.
	 */
	private void setDependentVariables()
	{
		Map<Integer, String> varMap = new HashMap<Integer, String>();
		String scriptText = _scriptMap.get(MAIN_SCRIPT).getScript();
		String[] lines = scriptText.split("\n");
		for(String str : lines)
		{
			if(!str.trim().startsWith("#"))
			{
				if(str.contains("mcData.getInputVariableVariate"))
				{
					//find the variable's short name.
					str = str.substring(str.indexOf("getInputVariableVariate"),str.length());
					str = str.substring(str.indexOf("\"") + 1, str.length());
					String name = str.substring(0, str.indexOf("\"")).trim();
							
					str = str.substring(str.indexOf("\"") + 1, str.length());
					str = str.substring(str.indexOf("\"") + 1, str.length());
					String location = str.substring(0, str.indexOf("\"")).trim();
					
					str = str.substring(str.indexOf("\"") + 1, str.length());
					str = str.substring(str.indexOf("\"") + 1, str.length());
					String parameter = str.substring(0, str.indexOf("\"")).trim();

				   // The key is the current map size, so entries are numbered 0, 1, 2 in line
				   // order, and a variable referenced twice appears twice.
				   varMap.put(varMap.keySet().size(), ((MCAltPluginData) _alt.getAltPluginData(AltPluginDataFactory.MC)).getInputVariable(name, location, parameter).getShortName());
				}
			}
		}
		setDependentVariableNames(varMap);
	}

	@Override
	public int getParamId()
    {
	    // Always -1 whatever ID the constructor received, so clone passes -1 to setParamId.
	    return -1;
    }
}
