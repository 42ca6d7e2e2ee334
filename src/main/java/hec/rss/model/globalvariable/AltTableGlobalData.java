/*
 * Holds a table-type global variable's data as a paired-data container, plus two flags kept in the
 * text record. getPairedData builds an empty container lazily from the table variable's
 * independent and dependent parameter lists. Simple lookup and report tables get one curve per
 * dependent parameter, and other tables get a wider layout. When the IsDss flag is false, reading
 * the record loads the container from the DSS file, and writing converts the live table to a
 * container and stores it back. When the flag is true, both steps are skipped. The IsDss flag and
 * a modification time are written as extra keyed lines after the base record fields.
 */
package hec.rss.model.globalvariable;

import hec.data.Parameter;
import hec.heclib.dss.DSSPathname;
import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;
import hec.model.PairedValues;
import hec.model.PairedValuesExt;
import hec.model.SeasonalPairedValues;
import hec.model.SeasonalRecord;
import hec.rss.model.NameValuePair;

import java.io.BufferedWriter;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.List;

import rma.util.RMAIO;

public class AltTableGlobalData extends BaseAltGlobalData
{
	private static final long serialVersionUID = -1524621166241449024L;
	/**
	 * When true, finishReadingData and writePairedData skip DSS paired-data I/O and report
	 * success.
	 */
	private boolean _isDSS;
	private PairedDataContainer _pairedDataContainer;
	/**
	 * Last table modification time seen; zero means none recorded, and setGlobalVariable then does
	 * no comparison.
	 */
	private long _gvModifiedTime;
    public AltTableGlobalData() {}

	public AltTableGlobalData(GlobalVariable gv, String value, boolean isDss)
	{
		super(gv,value);
		_isDSS = isDss;
	}

	public boolean isDSS()
	{
		return _isDSS;
	}

	public void setIsDss(boolean b)
	{
		_isDSS = b;
	}

	public void setPairedData(PairedDataContainer data)
	{
		_pairedDataContainer = data;
	}

	/**
	 * Returns the cached container, building an empty one from the variable's parameter lists on
	 * the first call or after readPairedData has cleared it.
	 */
	public PairedDataContainer getPairedData()
	{
		if(_pairedDataContainer == null) {
			_pairedDataContainer = createPairedContainer();
		}
		return _pairedDataContainer;
	}

	/**
	 * Starts from the stored file name and pathname. For a table variable the fill step then sets
	 * the pathname again, generating one if none is stored. Other variable types get a container
	 * with only those two names set.
	 */
	private PairedDataContainer createPairedContainer()
	{
		PairedDataContainer pd = new PairedDataContainer();
		pd.fullName = this.getDSSPathname();
		pd.fileName = this.getDSSFilename();
		if(this._globalVariable instanceof TableGlobalVariable)
		{
			TableGlobalVariable tgv = (TableGlobalVariable)_globalVariable;
			if(tgv.getTableType() == TableType.SIMPLELOOKUPTABLE || tgv.getTableType() == TableType.REPORT) {
				pd = fillSimpleContainer(tgv,pd);
			}
			else {
				pd = fillTableContainer(tgv, pd);
			}
		}
		return pd;
	}

	/**
	 * Lays out one curve per dependent parameter, then one per independent parameter after the
	 * first, which is the x axis. Example: 2 dependents and 3 independents give size 2 and 4
	 * curves, with the dependents in columns 0 and 1 and the second and third independents in
	 * columns 2 and 3. Both lists must be non-empty, because their first entries are read
	 * unconditionally.
	 */
	private PairedDataContainer fillTableContainer(TableGlobalVariable tgv, PairedDataContainer pd)
	{

		// The ordinate count comes from the GlobalVariableTable.InitialSize system property and
		// defaults to 0, so the x and y arrays start empty.
		int initalSize = Integer.getInteger("GlobalVariableTable.InitialSize", 0);
		List<NameValuePair<String>> ind = tgv.getIndependentList();
		List<NameValuePair<String>> dep = tgv.getDependentList();
		pd.labelsUsed  = true;
		int size = 0;
		if(ind.size() > 1) {
			size = ind.size()-1; 
		}
		pd.labels = new String[dep.size() + size];
		pd.parameters = new String[dep.size() + size];
		pd.units = new String[dep.size() + size];
		int unitSystem = tgv.getNetwork().getUnitSystem();
		pd.yunits = Parameter.getUnitsStringForSystem((String)dep.get(0).getValue(),unitSystem);
		int idx=0;
		for(int i=0; i < dep.size();i++) {
			pd.parameters[i] = (String)dep.get(i).getValue();
			pd.units[i] = Parameter.getUnitsStringForSystem((String)dep.get(i).getValue(),unitSystem);
			// After the loop idx is the last dependent column, dep.size()-1, so idx+i with i
			// starting at 1 lands just after it.
			idx = i;
		}
		if(size > 0) {
			// the extra independent columns follow the dependent ones
			for(int i=1; i < ind.size();i++) {
				pd.parameters[idx+i] = (String)ind.get(i).getValue();
				pd.units[idx+i] = Parameter.getUnitsStringForSystem((String)ind.get(i).getValue(),unitSystem);
			}
		}
		// A single y parameter is named only when there is exactly one dependent.
		if(dep.size() == 1) {
			pd.yparameter = pd.parameters[0];
		}
		pd.numberCurves = dep.size() + size;
		pd.numberOrdinates = initalSize;
		pd.xOrdinates = new double[initalSize];
		pd.xparameter = (String)ind.get(0).getValue();
		pd.xunits= Parameter.getUnitsStringForSystem((String)ind.get(0).getValue(),unitSystem);
		pd.yOrdinates = new double[dep.size() + size][initalSize];
		String pn = this.getDSSPathname();
		// With no stored pathname, a default is built with the variable name as B part, the table
		// C part, and the TABLE type name as E part.
		if(pn == null || pn.isEmpty()) {
			DSSPathname dp = new DSSPathname();
			dp.setBPart(tgv.getName());
			String cPart = GlobalVariableUtil.getTableCPart(tgv);
			dp.setCPart(cPart);
			dp.setEPart(GlobalVariableType.TABLE.toString());
			pd.fullName = dp.getPathname();
		}
		else {
			pd.fullName = pn;
		}
		return pd;
	}

	/**
	 * Simple lookup and report layout: one labelled curve per dependent parameter, x taken from
	 * the first independent only, and the same pathname rule as the full table layout.
	 */
	private PairedDataContainer fillSimpleContainer(TableGlobalVariable tgv, PairedDataContainer pd)
	{
		int initalSize = Integer.getInteger("GlobalVariableTable.InitialSize", 0);
		List<NameValuePair<String>> ind = tgv.getIndependentList();
		List<NameValuePair<String>> dep = tgv.getDependentList();
		pd.labelsUsed  = true;
		pd.labels = new String[dep.size()];
		pd.parameters = new String[dep.size()];
		pd.units = new String[dep.size()];
		int unitSystem = tgv.getNetwork().getUnitSystem();
		pd.yunits = Parameter.getUnitsStringForSystem((String)dep.get(0).getValue(),unitSystem);
		for(int i=0; i < dep.size();i++) {
			pd.labels[i] = dep.get(i).getName();
			pd.parameters[i] = (String)dep.get(i).getValue();
			pd.units[i] = Parameter.getUnitsStringForSystem((String)dep.get(i).getValue(),unitSystem);
		}
		if(dep.size() == 1) {
			pd.yparameter = pd.parameters[0];
		}
		pd.numberCurves = dep.size();
		pd.numberOrdinates = initalSize;
		pd.xOrdinates = new double[initalSize];
		pd.xparameter = (String)ind.get(0).getValue();
		pd.xunits= Parameter.getUnitsStringForSystem((String)ind.get(0).getValue(),unitSystem);
		pd.yOrdinates = new double[dep.size()][initalSize];
		String pn = this.getDSSPathname();
		if(pn == null  || pn.isEmpty()) {
			DSSPathname dp = new DSSPathname();
			dp.setBPart(tgv.getName());
			String cPart = GlobalVariableUtil.getTableCPart(tgv);
			dp.setCPart(cPart);
			dp.setEPart(GlobalVariableType.TABLE.toString());
			pd.fullName = dp.getPathname();
		}
		else {
			pd.fullName = pn;
		}
		return pd;
	}

	@Override
	public GlobalVariableType getType()
	{
		return GlobalVariableType.TABLE;
	}

	@Override
	protected boolean finishWritingData()
	{
		if(!_isDSS) {
			return writePairedData();
		}
		return true;
	}

	@Override
	public boolean writeDssData()
	{
		return writePairedData();
	}

	/**
	 * Succeeds without writing when the flag is set or no container exists yet. Otherwise a
	 * container converted from the live table replaces the cached one. Only a 0 status from the
	 * DSS file manager counts as success.
	 */
	private boolean writePairedData()
	{
		if(isDSS() || _pairedDataContainer == null) {
			return true;
		}
		String cachedPathname = _pairedDataContainer.fullName;
		if(this._globalVariable instanceof TableGlobalVariable)
		{
			PairedDataContainer tpd = toPairedContainer(((TableGlobalVariable)_globalVariable).getTable());
			if(tpd != null) {
				_pairedDataContainer = tpd;
			}
		}

		// The target names are reapplied, replacing whatever the container from the table
		// carried. With no stored pathname, the cached container's pathname is kept.
		_pairedDataContainer.fileName = this.getDSSFilename();
		String storedPathname = this.getDSSPathname();
		_pairedDataContainer.fullName = (storedPathname == null || storedPathname.isEmpty()) ? cachedPathname : storedPathname;
		try {
			int retval = this.getGVDataSet().getDSSFileManager().write(_pairedDataContainer);
			return retval == 0;
		} catch (RemoteException e) {
			return false;
		}
	}

	/**
	 * Converts the three paired-value table types. A seasonal record or any other object yields
	 * null, which leaves the cached container in use.
	 */
	private PairedDataContainer toPairedContainer(Object table)
	{
		if(table instanceof PairedValues)
		{
			PairedValues pv = (PairedValues)table;
			return pv.getPairedDataContainer();
		}
		else if(table instanceof PairedValuesExt)
		{
			PairedValuesExt pv = (PairedValuesExt)table;
			return pv.getPairedDataContainer();
		}
		else if(table instanceof SeasonalPairedValues)
		{
			SeasonalPairedValues sv = (SeasonalPairedValues)table;
			return sv.getPairedDataContainer();
		}
		else if(table instanceof SeasonalRecord)
		{
			// seasonal records are not converted
		}
		return null;
	}
	/**
	 * A missing record, or one with zero curves, leaves the container null so that getPairedData
	 * rebuilds an empty one. Only a remote failure returns false.
	 */
	private boolean readPairedData()
	{
		DSSIdentifier id = new DSSIdentifier(getDSSFilename(),getDSSPathname());
		try {
			_pairedDataContainer = this.getGVDataSet().getDSSFileManager().readPairedDataContainer(id);
			if(_pairedDataContainer == null) {
				return true;
			}
			if(_pairedDataContainer.numberCurves == 0) {
				_pairedDataContainer = null;
			}
			return true;
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected boolean finishReadingData()
	{
		if(!isDSS()) {
			return readPairedData();
		}
		return true;
	}

	/**
	 * Reads back the two keyed lines that writeAdditionalInfo writes; other keys are ignored here.
	 */
	@Override
	protected void parseGVRecord(String type, String value)
	{
		if("GVRecord IsDss".equals(type)) {
			_isDSS = Boolean.parseBoolean(value);
		}
		else if("GVRecord ModTime".equals(type)) {
			_gvModifiedTime = RMAIO.parseLong(value);
		}
	}


	@Override
	protected void writeAdditionalInfo(BufferedWriter bw)throws IOException
	{
		bw.write("GVRecord IsDss=" + _isDSS);
		bw.newLine();
		bw.write("GVRecord ModTime=" + _gvModifiedTime);
		bw.newLine();
	}

	@Override
	public boolean loadData()
	{
		return finishReadingData();
	}

	/**
	 * When the table was modified after the stored time, checkParams runs and the stored time
	 * advances. The comparison runs only when a nonzero time is already stored, so a stored time
	 * of 0 stays 0.
	 */
	@Override
	public void setGlobalVariable(GlobalVariable gv)
	{
		super.setGlobalVariable(gv);

		if(!(gv instanceof TableGlobalVariable)) {
			return;
		}
		TableGlobalVariable tgv = ((TableGlobalVariable)gv);
		long gvModTime = this.getGvModifiedTime();
		if(tgv.getModifiedTime() > gvModTime && gvModTime != 0) {
			checkParams();
			setGvModifiedTime(tgv.getModifiedTime());
		}
	}

	private void checkParams()
	{
		System.out.println("checkParams TODO implement me");
	}

	private long getGvModifiedTime()
	{
		return _gvModifiedTime;
	}

	private void setGvModifiedTime(long time)
	{
		_gvModifiedTime = time;
	}
}
