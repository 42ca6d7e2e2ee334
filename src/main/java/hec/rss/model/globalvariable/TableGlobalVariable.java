/*
 * A global variable whose value is a table of paired data, held by an AltTableGlobalData that
 * initializeGv binds from the network's input or output data set by index. getTable names the
 * container's x and y parameters from the first independent and dependent pairs. It then wraps the
 * container in a PairedValues, SeasonalRecord, SeasonalPairedValues or PairedValuesExt chosen by
 * table type, and caches the result for output variables. The scriptable setters write straight
 * into the bound container and return with no effect on input variables. Getters read parameter
 * names from the two pair lists by position, and that position depends on the table type.
 */
package hec.rss.model.globalvariable;

import hec.data.Parameter;
import hec.io.PairedDataContainer;
import hec.lang.annotation.Scriptable;
import hec.model.PairedValues;
import hec.model.PairedValuesExt;
import hec.model.SeasonalPairedValues;
import hec.model.SeasonalRecord;
import hec.rss.model.GVDataSet;
import hec.rss.model.NameValuePair;
import hec.rss.model.RssSystem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class TableGlobalVariable extends BaseGlobalVariable
{  
	private static final long serialVersionUID = -5338136304095096955L;

	/**
	 * Chooses the wrapper getTable builds and which setTable overload accepts data; the
	 * constructors default it to SIMPLELOOKUPTABLE and setTableType ignores null.
	 */
	private TableType _tableType;
	/**
	 * Parameter names in pair values: the first becomes the x parameter, a first value of
	 * "Seasonal Date" selects the seasonal wrappers, and for two-variable lookup the second holds
	 * the curve (y) parameter.
	 */
	private List<NameValuePair<String>> _independentList;
	/**
	 * The first value is the y parameter, or the z parameter for two-variable lookup; report
	 * tables use every entry.
	 */
	private List<NameValuePair<String>> _dependentList;
	private boolean _isDSS;
	private boolean _seasonalData;
	private long _modifiedTime;
	/**
	 * Transient, so it is not serialized; it holds an output variable's wrapped table and is reset
	 * only by initializeGv, while input variables never fill it.
	 */
	private transient Object cachedTable;
	
	public TableGlobalVariable(){
		super();
		_dependentList = new ArrayList<NameValuePair<String>>();
		_independentList = new ArrayList<NameValuePair<String>>();
		_tableType = TableType.SIMPLELOOKUPTABLE;
		_isDSS = true;
	}
	
	public TableGlobalVariable(RssSystem sys){
		super(sys);
		_dependentList = new ArrayList<NameValuePair<String>>();
		_independentList = new ArrayList<NameValuePair<String>>();
		_tableType = TableType.SIMPLELOOKUPTABLE;
		_isDSS = true;
	}
	
	@Override
	public TableGlobalVariable clone(){
		// The lists are replaced with lists of cloned pairs, so renaming a parameter on the clone
		// does not change this instance's pair objects.
		TableGlobalVariable gv = (TableGlobalVariable) super.clone();
		gv.setTableType(getTableType());
		gv.setIndependentList(copyPairList(getIndependentList()));
		 gv.setDependentList(copyPairList(getDependentList()));

		return gv;
	}
	
	@ SuppressWarnings({"unchecked", "rawtypes"})
	private List<NameValuePair<String>> copyPairList(List<NameValuePair<String>> pairList){
		List copy = new ArrayList<>();
		List tempList = new ArrayList<NameValuePair<String>>();
		tempList.addAll(pairList);
		for (int i = 0; i < tempList.size(); i++) {
			NameValuePair pair = (NameValuePair) tempList.get(i);
			copy.add(pair.clone());
		}
		return copy;
	}
	
	@Override
	public GlobalVariableType getType(){
		return GlobalVariableType.TABLE;
	}
	
	@Scriptable
	public Object getTable(){
		// Input variables rebuild the table on every call; output variables build it once and then
		// return the cached object, which setTable, setXValues and setYValues do not clear.
		if(isInput() || cachedTable == null) {
			if(_altGvData instanceof AltTableGlobalData) {
				PairedDataContainer pdc = ((AltTableGlobalData) _altGvData).getPairedData();
				if(pdc==null) {
					return null;
				}
				// Writes parameter names and units onto the shared container before every
				// conversion, so units follow the network's current unit system. This call sits
				// outside the try, so an empty dependent or independent list throws
				// IndexOutOfBoundsException to the caller.
				nameParameters(pdc);

				try {					
					Object table = null;
					switch(getTableType() ) {
					case SIMPLELOOKUPTABLE:
						table = toPairedValues(pdc);
						break;
					case OTHERTABLE:
						table = toTableObject(pdc);
						break;
					case TWOVARIABLELOOKUP:
						table = new PairedValuesExt();
						((PairedValuesExt) table).setUnitSystem(_network.getUnitSystem());
						((PairedValuesExt) table).setData(pdc);
						break;
					default:
						break;
					}
					// REPORT and any other type without a case leave table null, so the raw
					// container itself is returned.
					if(table == null) {
						table = pdc;
					}
					if(!isInput()) {
						cachedTable = table;
					}
					return table;
				} catch(Exception e) {
					_network.printErrorMessage("Failed to get Table for GlobalVariable "+getName()+" Error:"+e);
				}
			}
		} else {
			return cachedTable;
		}
		
		// Reached when no AltTableGlobalData is bound or the conversion threw.
		return null;
	}
	
	/**
	 * Used for OTHERTABLE; a "Seasonal Date" first independent value gives a SeasonalPairedValues,
	 * anything else a PairedValuesExt.
	 */
	private Object toTableObject(PairedDataContainer pdc) {
		List<NameValuePair<String>> indeps = getIndependentList( );
		if(indeps.size( ) > 0 && "Seasonal Date".equals(indeps.get(0).getValue())) {
			SeasonalPairedValues seasonal = new SeasonalPairedValues();
			seasonal.setUnitSystem(_network.getUnitSystem());
			seasonal.setData(pdc);
			return seasonal;
		} else {
			PairedValuesExt ext = new PairedValuesExt( );
			ext.setUnitSystem(_network.getUnitSystem());
			ext.setData(pdc);
			return ext;
		}
	}
	
	private Object toPairedValues(PairedDataContainer pdc) {
		List<NameValuePair<String>> indeps = getIndependentList( );
		if(indeps.size( ) > 0 && "Seasonal Date".equals(indeps.get(0).getValue())) {
			SeasonalRecord seasonal = new SeasonalRecord();
			seasonal.setUnitSystem(_network.getUnitSystem());
			// Seasonal x ordinates are truncated to int, so 45.9 becomes 45, and only the first y
			// curve is kept; a curve label is copied only when labels are in use and present.
			double[] xordinates = pdc.xOrdinates;
			int[] xints = new int[xordinates.length];
			for(int i = 0; i < xordinates.length; i++) {
				xints[i] = (int) xordinates[i];
			}
			seasonal.setArrays(xints, pdc.yOrdinates[0]);
			if(pdc.labelsUsed && pdc.labels != null && pdc.labels.length > 0) {
				seasonal.setCurveLabel(pdc.labels[0]);
			}
			return seasonal;
		} else {
			PairedValues paired = new PairedValues();
			paired.setUnitSystem(_network.getUnitSystem());
			paired.setData(pdc);
			return paired;
		}
	}
	
	/**
	 * Casts without an instanceof check and names the parameters just as getTable does, so it
	 * expects initializeGv to have bound a table data object with a container.
	 */
	public PairedDataContainer getPairedDataContainer() {
		PairedDataContainer pdc = ((AltTableGlobalData)_altGvData).getPairedData();
		nameParameters(pdc);
		return pdc;
	}

	/**
	 * Writes the first independent name as the x parameter and the first dependent name as the y
	 * parameter, each with its units in the network's unit system.
	 */
	private void nameParameters(PairedDataContainer pdc) {
		int unitSystem = _network.getUnitSystem();

		pdc.xparameter =_independentList.get(0).getValue();
		pdc.xunits = Parameter.getUnitsStringForSystem(pdc.xparameter, unitSystem);
		pdc.yparameter = _dependentList.get(0).getValue();
		pdc.yunits = Parameter.getUnitsStringForSystem(pdc.yparameter, unitSystem);
	}

	@Scriptable
	public void setTable(PairedDataContainer pdc){
		if(isInput()) {
			return;
		}
		if( pdc!=null ) {
			if( _altGvData instanceof AltTableGlobalData) {
				((AltTableGlobalData)_altGvData).setPairedData(pdc);
			}
		}
	}
	
	@Scriptable
	public void setTable(PairedValues pvs){
		if(isInput()) {
			return;
		}
		if(getTableType() == TableType.SIMPLELOOKUPTABLE) {
			PairedDataContainer pdc = pvs.getPairedDataContainer();
			if( _altGvData instanceof AltTableGlobalData) {
				((AltTableGlobalData)_altGvData).setPairedData(pdc);
			}
		}
	}
	
	@Scriptable
	public void setTable(PairedValuesExt pvs){
		if(isInput()) {
			return;
		}
		if(getTableType() == TableType.TWOVARIABLELOOKUP || getTableType() == TableType.REPORT) {
			PairedDataContainer pdc = pvs.getPairedDataContainer();
			if( _altGvData instanceof AltTableGlobalData) {
				((AltTableGlobalData)_altGvData).setPairedData(pdc);
			}
		}
	}
	@Scriptable
	public TableType getTableType(){
		return _tableType;
	}
	
	@Scriptable
	public String getTableTypeAsString() {
		return _tableType.toString();
	}
	
	/**
	 * Convenience method for report tables
	 * 
	 * @return Whether the table is a "Report" table.
	 */
	@Scriptable
	public boolean isReportTable(){
		if (TableType.REPORT == getTableType()) {
			return true;
		}
		
		return false;
	}
	
	public void setTableType(TableType tableType){
		if(tableType != null){
			_tableType = tableType;
		}
	}
	
	@Scriptable
	public int getNumDependentParameters() {
		return getDependentList().size();
	}
	
	@Scriptable
	public int getNumIndependentParameters() {
		return getIndependentList().size();
	}
	
	/**
	 * Return the number of Y parameters: 1 for single and two variable
	 * lookup tables, the number of dependent parameters for a report table,
	 * -1 otherwise.
	 * 
	 * @return Number of Y parameters.
	 */
	@Scriptable
	public int getNumYParameters(){
		TableType type = getTableType();
		if (TableType.SIMPLELOOKUPTABLE == type) {
			return 1;
		} else if (TableType.TWOVARIABLELOOKUP == type) {
			return 1;
		} else if (TableType.REPORT == type) {
			return getNumDependentParameters();
		}
		
		return -1;
	}
	
	/**
	 * Return the number of curves this table data contains.
	 * 0 for a report table.
	 * 
	 * @return Number of curves.
	 */
	@Scriptable
	public int getNumYCurves(){
		if (!(_altGvData instanceof AltTableGlobalData)) {
			return -1;
		}
		
		if (this.isReportTable()) {
			return 0;
		}
		
		PairedDataContainer pdc = ((AltTableGlobalData)_altGvData).getPairedData();
		if(pdc != null)
		{
			// Two-variable lookup reports one fewer than the container's ordinate count, so a
			// count of 5 gives 4; other non-report types report the count unchanged.
			int numberCurves =  pdc.getNumberOrdinates();
			if (getTableType() == TableType.TWOVARIABLELOOKUP) {
				return numberCurves - 1;
			} else {
				return numberCurves;
			}
		}
		return -1;	
	}
	

	@Scriptable
	public int getNumRows(){
		if( _altGvData instanceof AltTableGlobalData) {
			PairedDataContainer pdc = ((AltTableGlobalData)_altGvData).getPairedData();
			if(pdc != null) {
				return pdc.getNumberOrdinates();
			}
		}
		return -1;
	}

	@Scriptable
	public String getXParameter(){
		if(!_independentList.isEmpty()){
			return _independentList.get(0).getValue();
		}
		return null;
	}
	
	@Scriptable
	public String getZParameter(){
		if (TableType.TWOVARIABLELOOKUP == getTableType() && !_dependentList.isEmpty()){
			return _dependentList.get(0).getValue();
		}
		return null;
	}
	
	/**
	 * @return the dependent parameter, or where the curves are in two variable lookup tables
	 */

	@Scriptable
	public String getYParameter(){
		if(TableType.TWOVARIABLELOOKUP == getTableType())
		{
			// No size check here: a two-variable table whose independent list has fewer than two
			// entries throws IndexOutOfBoundsException.
			return _independentList.get(1).getValue();
		}
		else
		{
			if(!_dependentList.isEmpty()){
				return _dependentList.get(0).getValue();
			}
		}
		return null;
	}
	
	@Scriptable
	public String getYParameter(int n){
		// A valid index is 0 to size minus 1, so with 3 dependent names n = 3 or n = -1 returns
		// null.
		if(!_dependentList.isEmpty() && n > -1 && n < _dependentList.size()){
			return _dependentList.get(n).getValue();
		}
		return null;
	}
	
	/**
	 * Only two-variable lookup yields values, the second y row, and only when the container has
	 * more than one curve; the cast is unchecked.
	 */
	public double[] getYParameterValues(){
		if(TableType.TWOVARIABLELOOKUP == getTableType())
		{
			PairedDataContainer pdc = ((AltTableGlobalData)_altGvData).getPairedData();
			if(pdc != null && pdc.getNumberCurves() > 1){
				return pdc.getYOridnates()[1];
			}
			else{
				return null;
			}
		}
		else{
			return null;
		}
	}
	@Scriptable
	public List<String> getYParameters(){
		// Builds a new list of the dependent values in list order, so changing it leaves the pairs
		// untouched.
		return _dependentList.stream().map(x -> x.getValue())
				.collect(Collectors.toList());
	}
	
	@Scriptable
	public double[] getYValues(int n){
		if(!(_altGvData instanceof AltTableGlobalData)){
			return null;
		}
		
		PairedDataContainer pdc = ((AltTableGlobalData)_altGvData).getPairedData();
		// The index is checked against the container's numberCurves field, not against the
		// dependent list.
		if(pdc != null && n > -1 && n < pdc.numberCurves )
			return pdc.yOrdinates[n];
		else
			return null;		
	}
	
	@Scriptable
	public double[] getXValues(){
		if(!(_altGvData instanceof AltTableGlobalData)){
			return null;
		}
		
		PairedDataContainer pdc = ((AltTableGlobalData)_altGvData).getPairedData();
		if(pdc != null) {
			return pdc.xOrdinates;
		}
		return null;
	}
	
	@Scriptable
	public int getNumXValues(){
		if(!(_altGvData instanceof AltTableGlobalData)){
			return -1;
		}
		
		PairedDataContainer pdc = ((AltTableGlobalData)_altGvData).getPairedData();
		if(pdc != null) {
			return pdc.getNumberOrdinates();
		}
		return -1;
	}
	
	/**
	 * Number of dependent values, or Y values per row, for single lookup
	 * or two variable lookup tables. Will be 0 if the table is report and
	 * -1 for any other table type.
	 * 
	 * @return Number of values per row.
	 */
	@Scriptable
	public int getNumYValues(){
		if(!(_altGvData instanceof AltTableGlobalData)){
			return -1;
		}
		TableType type = getTableType();
		if (TableType.SIMPLELOOKUPTABLE == type || TableType.TWOVARIABLELOOKUP == type) {
			PairedDataContainer pdc = ((AltTableGlobalData)_altGvData).getPairedData();
			if(pdc != null) {
				return pdc.getNumberCurves();
			}
		} else if (TableType.REPORT == type) {
			return 0;
		}
		return -1;
	}
	
	@Scriptable
	public void setXParameter(String xPar){
		if(isInput()) {
			return;
		}
		if( _altGvData instanceof AltTableGlobalData) {
			PairedDataContainer pdc = ((AltTableGlobalData)_altGvData).getPairedData();
			if(pdc != null) {
				pdc.xparameter = xPar;
				// The list is kept in step because nameParameters rewrites pdc.xparameter from it
				// on every getTable; an empty list gets a pair with an empty name.
				if(_independentList.size() == 0){
					NameValuePair<String> p = new NameValuePair<String>("",xPar);
					_independentList.add(p);
				}else
				{
					_independentList.get(0).setValue(xPar);
				}
			}
		}		
	}
	
	
	@Scriptable
	public void setYParameter(String yPar){	
		if(isInput()) {
			return;
		}
		if( _altGvData instanceof AltTableGlobalData) {
			PairedDataContainer pdc = ((AltTableGlobalData)_altGvData).getPairedData();
			if(pdc != null) {
				// Slot 1 holds the curve parameter for two-variable lookup and slot 0 the
				// dependent one otherwise; an array created here has one slot per curve, so slot 1
				// needs at least two curves.
				int divider = 0;
				if(getTableType() == TableType.TWOVARIABLELOOKUP){
					divider = 1;
				}
				if(pdc.parameters == null){
					pdc.parameters = new String[pdc.getNumberCurves()];
				}
				pdc.parameters[divider] = yPar;
				// Gives the dependent list an empty first pair when it has none. For two-variable
				// lookup the write below then needs the independent list to hold an entry at
				// divider already; other types write the first dependent entry.
				if(_dependentList.isEmpty()){
					_dependentList.add(new NameValuePair<String>("",""));
				}
				if(divider == 1){
					_independentList.get(divider).setValue(yPar);
				}else{
					_dependentList.get(0).setValue(yPar);
				}
			}
		}
	}
	
	@Scriptable
	public void setYParameters(String[] pars) {
		if(pars == null || pars.length == 0) {
			return;
		}
		if(isInput()) {
			return;
		}
		if( _altGvData instanceof AltTableGlobalData) {
			PairedDataContainer pdc = ((AltTableGlobalData)_altGvData).getPairedData();
			if(pdc != null) {
				if(pdc.parameters == null){
					pdc.parameters = new String[pdc.getNumberCurves()];
				}
				// Copies no more names than the array holds: with 3 curves and 5 names only the
				// first 3 are stored.
				int length = Math.min(pdc.parameters.length, pars.length);
				System.arraycopy(pars, 0,pdc.parameters, 0, length);
				if(getTableType() != TableType.TWOVARIABLELOOKUP){
					// Only dependent pairs that already exist are renamed; extra names are never
					// added as new pairs.
					for(int i = 0; i < pars.length; i++) {
						if(i < pars.length && i < _dependentList.size()) {
							_dependentList.get(i).setValue(pars[i]);
						} else {
							break;
						}
					}
				} else {
					// For two-variable lookup the first name is the curve parameter in the second
					// independent pair and the second name, if given, is the z parameter.
					_independentList.get(1).setValue(pars[0]);
					if(pars.length > 1) {
						_dependentList.get(0).setValue(pars[1]);
					}
				}
			}
		}
		
	}
	
	/**
	 * Returns the live list, so callers' edits change this variable; both list setters likewise
	 * store the given list without copying.
	 */
	public List<NameValuePair<String>> getIndependentList() {
		return _independentList;
	}
	
	public void setIndependentList(List<NameValuePair<String>> list){
		_independentList = list;
	}


	public List<NameValuePair<String>> getDependentList() {
		return _dependentList;
	}
	
	public void setDependentList(List<NameValuePair<String>> list){
		_dependentList = list;
	}

	public boolean isDSS() {
		return _isDSS;
	}
	
	public void setIsDSS(boolean isDSS)
	{
		_isDSS = isDSS;
	}


	@Override
	public boolean initializeGv() {
		if( _network == null){
			return false;
		}
		GVDataSet gvDataSet = null;
		
		// Input variables bind to the network's input data set and output variables to the output
		// one, each entry looked up by _index.
		if(isInput())
			gvDataSet = _network.getInputGvDataSet();
		else
			gvDataSet = _network.getOutputGVDataSet();
		if(gvDataSet!=null) {
			GlobalVariableData altGlobalVariableData = gvDataSet.getGlobalVariableData(_index);
			if(altGlobalVariableData instanceof AltTableGlobalData) {
				_altGvData = altGlobalVariableData;
				_altGvData.setGlobalVariable(this);
				PairedDataContainer pdc = ((AltTableGlobalData)altGlobalVariableData).getPairedData();
				if(pdc == null) {
					// A missing container only warns; the method still binds the data and returns
					// true.
					getNetwork().printWarningMessage("Failed to create table data for Output Table GlobalVariable "+getName());
				}
				// For an output variable this stores the bound container back into the data; for
				// an input variable setTable returns at once.
				setTable(pdc);
				// Cleared so the next getTable builds from the newly bound data rather than from
				// an earlier binding.
				cachedTable = null;
				return true;
			}
		}
		return false;
	}
	
	@Override
	protected String getComputeMsg(){
	    StringBuilder sb = new StringBuilder();
	    sb.append(getType() + " Global Variable:" + getName());
	    // For an output variable this call also fills the cache when it is empty.
	    Object table = getTable();
	    if(table != null)
	    	sb.append( " Value:" + table.toString());
	    return sb.toString();
	}
	
	public void setSeasonalData(boolean seasonal)
	{
		_seasonalData = seasonal;
	}
	public boolean isSeasonalData()
	{
		return _seasonalData;
	}
	public void setModifiedTime(long time)
	{
		_modifiedTime = time;
	}
	public long getModifiedTime()
	{
		return _modifiedTime;
	}
	
	@Override
	public String getDescriptiveText() {
		StringBuilder sb = new StringBuilder();
		sb.append((isInput()?"Input ":"Output "));
		sb.append(getTableType()).append(" Global Variable ").append(getName());
		return sb.toString();
	}
	
	@Scriptable
	public void setXValues(double[] xValues) {
		if(isInput()) {
			return;
		}
		if( _altGvData instanceof AltTableGlobalData) {
			PairedDataContainer pdc = ((AltTableGlobalData)_altGvData).getPairedData();
			if(pdc != null) {
				// Replaces the x ordinates of the bound container; input variables and a missing
				// container leave everything unchanged.
				pdc.setXOrdinates(xValues);
			}
		}
	}
	
	@Scriptable
	public void setYValues(double[][] yValues) {
		if(isInput()) {
			return;
		}
		if( _altGvData instanceof AltTableGlobalData) {
			PairedDataContainer pdc = ((AltTableGlobalData)_altGvData).getPairedData();
			if(pdc != null) {
				// Replaces the y ordinates in place; the cached wrapper of an output variable is
				// not rebuilt here.
				pdc.setYOrdinates(yValues);
			}
		}
	}
	
	@Override
	public Object getFieldObject(Field field){
		Object object = null;
		try {
			// Reads the field reflectively on this object; if access is refused the superclass's
			// lookup supplies the value.
			object = field.get(this);
		} catch (IllegalAccessException e) {
			object = super.getFieldObject(field);
		}
		return object;
	}
	@Override
	public boolean setFieldObject(Field field, Object object){
		boolean success = true;
		try {
			// An access failure or a value of the wrong type falls back to the superclass, whose
			// result is returned.
			field.set(this,object);
		} catch (IllegalAccessException e) {
			success = false;
		} catch (IllegalArgumentException e){
			success = false;
		}
		if(!success){
			success = super.setFieldObject(field, object);
		}
		return success;
	}

	
}
