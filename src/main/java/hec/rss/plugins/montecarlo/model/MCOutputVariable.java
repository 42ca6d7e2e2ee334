/*
 * Holds the settings for one Monte Carlo output variable: which model variable and parameter it
 * refers to, the statistic to take, an optional threshold test, a convergence check with
 * confidence and relative tolerance, and a list of user CDF values. write emits one "Key:value"
 * line per setting and then a closing MCOutputVariableEnd line. read consumes such lines in any
 * order until that marker, so the two stay compatible only while the key spellings match. clone
 * yields a copy with its own CDF array.
 */
package hec.rss.plugins.montecarlo.model;

import hec.rss.model.RssAlt;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import rma.util.RMAIO;

public class MCOutputVariable implements Cloneable { 

	// options for statistic
	public static final String STAT_MAX = "Maximum";
	public static final String STAT_MIN = "Minimum";
	public static final String STAT_AVG = "Mean";
	public static final String STAT_VOL = "Volume";

	private boolean _active;
	private String _proxyName;
	private int _modelVariableId;
	private int _paramId;
	private String _statistic;
	private boolean _test;
	private String _testOp; // < or >
	private double _testVal;
	private boolean _conv;
	private double _confidence; // in percent
	private double _relTol;	// in percent
	/**
	 * Starts empty rather than null; the array passed to setUsrCdfVals is stored as is, so the
	 * caller and this object share it.
	 */
	private double[] _usrCdfVals;

	/**
	 * Only the three identifiers come from the caller; every other setting takes a default, for
	 * example a 90 percent confidence and a 10 percent relative tolerance, with the variable
	 * inactive and no test.
	 */
	public MCOutputVariable(String proxyName, int modelId, int paramId) {
		_active = false;
		_statistic = STAT_MAX;
		_test = false;
		_testOp = "<";
		_testVal = 0.0;
		_conv = false;
		_confidence = 90.0;	// in percent
		_relTol = 10.0;	// in percent
		_usrCdfVals = new double[0];
		
		_proxyName = proxyName;
		_modelVariableId = modelId;
		_paramId = paramId;
	}
	
	public void setActive(boolean active) { _active = active; }
	public boolean isActive() { return _active; }
	
	public void setProxyName(String name) { _proxyName = name; }
	public String getProxyName() { return _proxyName; }
	
	public void setModelVariableId(int id) { _modelVariableId = id; }
	public int getModelVariableId() { return _modelVariableId; }
	
	public void setParamId(int paramId) { _paramId = paramId; }
	public int getParamId() { return _paramId; }
	
	public void setStatistic(String stat) { _statistic = stat; }
	public String getStatistic() { return _statistic; }
	
	public void setTest(boolean test) { _test = test; }
	public boolean hasTest() { return _test; }
	
	public void setTestOp(String op) { _testOp = op; }
	public String getTestOp() { return _testOp; }
	
	public void setTestVal(double val) { _testVal = val; }
	public double getTestVal() { return _testVal; }
	
	public void setConv(boolean conv) { _conv = conv; }
	public boolean hasConv() { return _conv; }
	
	public void setConfidence(double confidence) { _confidence = confidence; }
	public double getConfidence() { return _confidence; }
	
	public void setRelTol(double relTol) { _relTol = relTol; }
	public double getRelTol() { return _relTol; }
	
	public void setUsrCdfVals(double[] vals) { _usrCdfVals = vals; }
	public double[] getUsrCdfVals() { return _usrCdfVals; }

	/**
	 * Returns true for every input; neither the warning array nor the alternative is consulted.
	 */
	public boolean checkWarnings(String[] warning, RssAlt alt) {
		//TODO: warnings, errors, fixes for output variables
		return true;
	}

	public void read(BufferedReader reader) {
		// Cleared first because write omits the UsrCdfVals line when the list is empty, so a
		// record without that line must read back as an empty list.
		setUsrCdfVals(new double[0]);
		try {
			String line = reader.readLine();
			while (line != null) {
				if (line.length() == 0) {
					line = reader.readLine();
					continue;
				}

				// A malformed numeric value raises NumberFormatException, which the IOException
				// handler below does not catch, so it reaches the caller.
				String type = RMAIO.getType(line, ":");
				String param = RMAIO.getParam(line, ":");
				// Stops at the end marker, leaving the reader positioned just after this record;
				// keys not listed below are ignored.
				if (type.equals("MCOutputVariableEnd")) {
					break;
				} else if (type.equals("IsActive")) {
					setActive(Boolean.parseBoolean(param));
				} else if (type.equals("ProxyName")) {
					setProxyName(param);
				} else if (type.equals("ModelVariableId")) {
					setModelVariableId(Integer.parseInt(param));
				} else if (type.equals("ParamId")) {
					setParamId(Integer.parseInt(param));
				} else if (type.equals("Statistic")) {
					setStatistic(param);
				} else if (type.equals("Test")) {
					setTest(Boolean.parseBoolean(param));
				} else if (type.equals("TestOp")) {
					setTestOp(param);
				} else if (type.equals("TestVal")) {
					setTestVal(Double.parseDouble(param));
				} else if (type.equals("Conv")) {
					setConv(Boolean.parseBoolean(param));
				} else if (type.equals("Confidence")) {
					setConfidence(Double.parseDouble(param));
				} else if (type.equals("RelTol")) {
					setRelTol(Double.parseDouble(param));
				} else if (type.equals("UsrCdfVals")) {
					// valid case: empty list
					if (param.isEmpty() || param.length() == 0) {
						line = reader.readLine();
						continue;
					}
					// write ends the list with a comma, which split drops: "1.0,2.5," gives two
					// entries, 1.0 and 2.5.
					String[] valStrs = param.split(",");
					double[] vals = new double[valStrs.length];
					for (int i = 0; i < valStrs.length; i++) {
						vals[i] = Double.parseDouble(valStrs[i]);
					}
					setUsrCdfVals(vals);
				}
				line = reader.readLine();
			}
		} catch (IOException e) {
			System.out.println("Failed to read Monte Carlo Plugin Data " + "MCOutputData" + ". ");
			e.printStackTrace();
		}
	}

	/**
	 * Keys go out in a fixed order ending with MCOutputVariableEnd, which read needs to know where
	 * this record stops.
	 */
	public void write(BufferedWriter writer) {
		RMAIO.fout(writer, "ProxyName:" + getProxyName());
		RMAIO.fout(writer, "ModelVariableId:" + getModelVariableId());
		RMAIO.fout(writer, "ParamId:" + Integer.toString(getParamId()));
		RMAIO.fout(writer, "IsActive:" + isActive());
		RMAIO.fout(writer, "Statistic:" + getStatistic());
		RMAIO.fout(writer, "Test:" + Boolean.toString(hasTest()));
		RMAIO.fout(writer, "TestOp:" + getTestOp());
		RMAIO.fout(writer, "TestVal:" + Double.toString(getTestVal()));
		RMAIO.fout(writer, "Conv:" + Boolean.toString(hasConv()));
		RMAIO.fout(writer, "Confidence:" + Double.toString(getConfidence()));
		RMAIO.fout(writer, "RelTol:" + Double.toString(getRelTol()));
		// A null or empty list is left out entirely rather than written as an empty value.
		if (getUsrCdfVals() != null && getUsrCdfVals().length > 0) {
			String valsStr = "UsrCdfVals:";
			for (int i = 0; i < getUsrCdfVals().length; i++) {
				valsStr += Double.toString(getUsrCdfVals()[i]) + ",";
			}
			RMAIO.fout(writer, valsStr);
		}
		RMAIO.fout(writer, "MCOutputVariableEnd");
	}

	@Override
	public MCOutputVariable clone() {
		try {
			// super.clone already copies each field; the array is then cloned so edits to the
			// copy's CDF values do not reach this object.
			MCOutputVariable newData = (MCOutputVariable)super.clone();
			newData._active = _active;
			newData._proxyName = _proxyName;
			newData._modelVariableId = _modelVariableId;
			newData._paramId = _paramId;
			newData._statistic = _statistic;
			newData._test = _test;
			newData._testOp = _testOp;
			newData._testVal = _testVal;
			newData._conv = _conv;
			newData._confidence = _confidence;
			newData._relTol = _relTol;
			if (getUsrCdfVals() != null) {
				newData._usrCdfVals = _usrCdfVals.clone();
			}
			return newData;
		} catch (CloneNotSupportedException ce) {
			System.out.println("MCInputTSVariable.clone(): Error in clone " + ce);
			// Since the class implements Cloneable, Object.clone does not throw here, so this null
			// return is not reached in practice.
			return null;
		}
	}

}
