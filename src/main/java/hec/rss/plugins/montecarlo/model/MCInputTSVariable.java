/*
 * Drives one time-series input of a Monte Carlo run by choosing, for each realization, one of
 * several weighted DSS record identifiers and pointing the run's matching time-series record at
 * that identifier's path and file. initInputVariable must run first. It stores the alternative,
 * finds the record whose name equals the location and whose variable name equals the parameter,
 * and keeps that record's original path and file. applyRealization then maps a value to a
 * distribution entry, and restoreInputVariable puts the saved path and file back. The constructor
 * flag chooses whether the distribution is seasonal, and the distribution is saved and loaded
 * along with the variable's other key-value lines.
 */
package hec.rss.plugins.montecarlo.model;

import hec.client.ClientApp;
import hec.io.ParseableDSSIdentifier;
import hec.model.RunTimeWindow;
import hec.model.SeasonalRecord;
import hec.model.TSRecord;
import hec.rss.model.RssAlt;
import hec.rss.model.RssModelVariableSet;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Vector;

import rma.stats.ClipDist;
import rma.stats.DiscreteDist;
import rma.util.RMAIO;

public class MCInputTSVariable extends MCInputStochasticVariableImpl{
	
	private int _type = MCInputVariable.TIMESERIES;
	private DiscreteDist<ParseableDSSIdentifier> _discreteDist;
	private TSRecord _tsRecords = null;
	private String _tsOldPaths = null;
	private String _tsOldFile = null;
	
	/**
	 * Passes -1 as the parameter id, matching getParamId. Later casts to the seasonal distribution
	 * class rely on the seasonal flag and the distribution class created here staying in step.
	 */
	public MCInputTSVariable(String location, String param, int distributionType, boolean isSeasonal) {
		super(location, param, -1, distributionType);
		this.setSeasonality(isSeasonal);
		if (isSeasonal){
			_discreteDist = new SeasonalDiscreteDistribution<ParseableDSSIdentifier>();
		}
		else{
			_discreteDist = new DiscreteDist<ParseableDSSIdentifier>();
		}
	}

	@Override
	public int getType() {
		return _type;
	}

	@Override
	public String getParameterEqualString() {
		return _parameterEqualString;
	}

	@Override
	public void setParameterEqualString(String param) {
		_parameterEqualString = param;
	}


	
	/**
	 * Needs a variable built as seasonal, since the held distribution is cast to the seasonal
	 * class.
	 */
	public void setDiscreteDssID(SeasonalRecord weight, ParseableDSSIdentifier param) {
		((SeasonalDiscreteDistribution<ParseableDSSIdentifier>)_discreteDist).add(weight, param);

	}
	
	public void setDiscreteDssID(double weight, ParseableDSSIdentifier param) {
		_discreteDist.add(weight, param);

	}

	public DiscreteDist<ParseableDSSIdentifier> getDiscreteDist() {
		if (isSeasonal()){
			return (SeasonalDiscreteDistribution<ParseableDSSIdentifier>)_discreteDist;
		}
		return _discreteDist;
	}
	
	/**
	 * A time-series variable has no parameter id: the getter always returns -1 and the setter
	 * ignores its argument.
	 */
	@Override
	public int getParamId(){
		return -1;
	}
	
	@Override
	public void setParamId(int v){
		
	}
		
	/**
	 * Lets the parent handle its keys first. For a seasonal variable, any other key starts a read
	 * of a whole new seasonal distribution, which replaces the current one. Otherwise a line
	 * 'DiscreteDistribution:0.25' gives weight 0.25; the next line is discarded and the identifier
	 * is read from the lines after it, then appended to the entries already held. Any exception,
	 * such as a weight that is not a number, returns false.
	 */
	@Override
	protected boolean readParameter(String type, String param, BufferedReader reader) {
		if (super.readParameter(type, param, reader)){
			return true;
		}
		
		try{
			if(isSeasonal()){
				_discreteDist = new SeasonalDiscreteDistribution<ParseableDSSIdentifier>();
				((SeasonalDiscreteDistribution<ParseableDSSIdentifier>)_discreteDist).read(reader);
				return true;
			} else if(type.equals("DiscreteDistribution")){
				double weight = Double.parseDouble(param);
				try{
					reader.readLine();
				} catch(IOException e) {
					System.out.println("Distribution information for the TS variable unexpectedly truncated " + e);
					e.printStackTrace();
				}

				ParseableDSSIdentifier id = new ParseableDSSIdentifier();
				id.read(reader);

				_discreteDist.add(weight, id);
				return true;
			} else {
				return false;
			}
		}catch (Exception e){
			return false;
		}
	}

	/**
	 * After the parent's lines, a seasonal distribution writes itself, while a plain one writes a
	 * 'DiscreteDistribution:<weight>' line followed by the identifier for each entry, the form
	 * readParameter reads back.
	 */
	@Override
	protected void writeParameters(BufferedWriter writer){
		super.writeParameters(writer);
		if(isSeasonal()){
			((SeasonalDiscreteDistribution<ParseableDSSIdentifier>)_discreteDist).write(writer);
			
		} else {
			for (int i = 0; i < _discreteDist.size(); i++){
				double weight = _discreteDist.getWeight(i);
				RMAIO.fout(writer, "DiscreteDistribution:" + weight);
				ParseableDSSIdentifier id = (ParseableDSSIdentifier)_discreteDist.getValue(i);
				id.write(writer);
			}
		}
	}

	/**
	 * Gives the copy its own distribution from the distribution's clone method, instead of the
	 * reference super.clone copied.
	 */
	@Override
	public MCInputTSVariable clone(){
		
		MCInputTSVariable newData = (MCInputTSVariable)super.clone();

		if (isSeasonal()){
			newData._discreteDist = (SeasonalDiscreteDistribution<ParseableDSSIdentifier>)(((SeasonalDiscreteDistribution<ParseableDSSIdentifier>)_discreteDist).clone());
		}
		else{
			newData._discreteDist = (DiscreteDist<ParseableDSSIdentifier>)(_discreteDist.clone());
		}
		return newData; 
	}

	@Override
	public String getClassName() {
		return "MCInputTSVariable";
	}


	/**
	 * Records the entry index chosen by invCDFidx as the variate. If initInputVariable found a
	 * record, it points that record at the entry's DSS path and at its file resolved against the
	 * workspace; for example, workspace /ws and file a.dss give /ws/a.dss. The seasonal branch
	 * reads the run start time through the stored alternative, so it needs initInputVariable
	 * first. Returns true even when no record was found.
	 */
	@Override
	public boolean applyRealization(double value) {
		
		String pathname;
		String filename;
		if (isSeasonal()){
			// Get the current pathname from the discrete parameters
			
			SeasonalDiscreteDistribution<ParseableDSSIdentifier> discreteD = (SeasonalDiscreteDistribution<ParseableDSSIdentifier>)getDiscreteDist();
			
			int idxTS = discreteD.invCDFidx(value,
											_alt.getSystem().
											getRssRun().getRunTimeWindow().getStartTime());
			
			setVariate(idxTS);

			pathname = (getDiscreteDist().getValue(idxTS)).getDSSPath();
			String wkspPath = ClientApp.Workspace().getWorkspacePath();
			filename = wkspPath + "/" + ((getDiscreteDist().getValue(idxTS)).getFileName());
		}
		else{
			DiscreteDist<ParseableDSSIdentifier> discreteD = getDiscreteDist();

			int idxTS = discreteD.invCDFidx(value);
			
			setVariate(idxTS);
			pathname = (getDiscreteDist().getValue(idxTS)).getDSSPath();
			String wkspPath = ClientApp.Workspace().getWorkspacePath();
			filename = wkspPath + "/" + ((getDiscreteDist().getValue(idxTS)).getFileName());
		}

		if (_tsRecords != null){
			_tsRecords.setDSSPathname(pathname);
			_tsRecords.setDSSFilename(filename);
		}
		return true;

	}

	/**
	 * Fails when no record was found; otherwise puts back the path and file saved when the record
	 * was found.
	 */
	@Override
	public boolean restoreInputVariable(Object... args) {
		if (_tsRecords == null){
			System.out.println("Could not restore the time series to network values");
			return false;
		}
		_tsRecords.setDSSPathname(_tsOldPaths);
		_tsRecords.setDSSFilename(_tsOldFile);
		return true;
	}

	public TSRecord getTSData() {
		return _tsRecords;
	}

	@Override
	 public boolean checkErrors(String[] error){
		return super.checkErrors(error);
	}

	/**
	 * When the alternative has a run, locates the record first so the parent's warning checks see
	 * an initialized variable.
	 */
	@Override
	public boolean checkWarnings(String[] error, RssAlt alt){
		if(alt.getSystem().getRssRun() != null){
			this.initInputVariable(alt);
		}
		
		return super.checkWarnings(error, alt);
	}

	/**
	 * Takes the first non-null record matching location and parameter, initializes it with the run
	 * time window and saves its current path and file for restoreInputVariable. No match still
	 * returns true and leaves any earlier record in place. A null record list or any exception
	 * returns false.
	 */
	@Override
	public boolean initInputVariable(RssAlt alt) {
		_alt = alt;
		try{
			

			Vector<?> tsVector = alt.getSystem().getRssRun().getInputTSData().getTSRecords();
			if (tsVector == null){
				System.out.println("Could not initialize the time series data.");
				return false;
			}

			for (int j = 0; j < tsVector.size(); j++){
				TSRecord tsRec = (TSRecord)tsVector.get(j);

				if (tsRec != null &&
					tsRec.getName().equals(this.getLocation()) && 
					RssModelVariableSet.getVariableName(tsRec.getVariableId()).equals(this.getParameter()) ){
	
					RunTimeWindow rtw = alt.getSystem().getRssRun().getRunTimeWindow();
					tsRec.initialize(rtw);
					
					_tsRecords = tsRec;
					if (tsRec != null){
						_tsOldPaths = tsRec.getDSSPathname();	
						_tsOldFile = tsRec.getDSSFilename();
					}
					break;
				}
			}
		}
		catch (Exception e){
			System.out.println("Could not initialize the time series data. "+e.getMessage());
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	/**
	 * This variable has no absolute distribution, so callers receive null.
	 */
	@Override
	public ClipDist getAbsoluteDist(){
		return null;
	}
}
