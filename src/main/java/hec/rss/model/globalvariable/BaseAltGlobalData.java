/*
 * Provides the shared state and text serialization for global-variable data: a string value, the
 * DSS file and pathname holding the data, and the data set that resolves paths and supplies file
 * managers. writeData and readData frame a record of keyed GVRecord lines ending in End.
 * Subclasses extend the record through writeAdditionalInfo and parseGVRecord, and through two
 * finish hooks that run after it is written or read. writeDssTextValue and readDssTextValue move
 * text values to and from DSS text records.
 */
package hec.rss.model.globalvariable;

import hec.heclib.dss.DSSPathname;
import hec.io.DSSIdentifier;
import hec.io.TextContainer;
import hec.lang.NamedType;
import hec.rss.model.GVDataSet;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.rmi.RemoteException;

import rma.util.RMAIO;

public abstract class BaseAltGlobalData extends NamedType implements GlobalVariableData
{

	private static final long serialVersionUID = 4786280413818308877L;
	protected String _value;
	/**
	 * This field and the data set are transient, so after deserialization setGlobalVariable and
	 * setGVDataSet must be called again.
	 */
	protected transient GlobalVariable _globalVariable;
	private String _dssFilename;
	private transient GVDataSet gvDataSet;
	private String _dssPathname;

	public BaseAltGlobalData() {}

	public BaseAltGlobalData(GlobalVariable gv, String value)
	{
		_globalVariable = gv;
		setName(_globalVariable.getName());
		_value = value;
		setIndex(gv.getIndex());

	}

	@Override
	public String getValue()
	{
		return _value;
	}


	@Override
	abstract public GlobalVariableType getType();


	/**
	 * Without an attached variable, a non-null value is stored as its string. Otherwise
	 * canCoerceValue decides, and a rejected value sets the stored value to null rather than
	 * keeping the old one.
	 */
	@Override
	public void setValue(Object val)
	{
		if(_globalVariable == null && val != null) {
			_value = val.toString();
			return;
		}
		if(canCoerceValue(val)) {
			_value = (val != null) ? val.toString() : null;
		}
		else {
			_value = null;
		}
	}


	protected boolean canCoerceValue(Object value)
	{
		return true;
	}

	@Override
	public String getDSSFilename()
	{
		// Returns an empty string instead of null, so the identifiers and relative paths built
		// from it always get a string.
		if(_dssFilename == null) return "";
		return _dssFilename;

	}

	@Override
	public void setDSSFilename(String dssFile)
	{
		_dssFilename= dssFile;
	}

	/**
	 * valueOf throws IllegalArgumentException for a name that matches no constant.
	 */
	private GlobalVariableType toVariableType(String event)
	{
		return GlobalVariableType.valueOf(event);
	}

	public String getRelativePath(String path)
	{
		return gvDataSet.getRelativePath(path);
	}

	@Override
	public void setGVDataSet(GVDataSet gvDataSet)
	{
		this.gvDataSet = gvDataSet;
	}

	@Override
	public GVDataSet getGVDataSet()
	{
		return gvDataSet;
	}

	@Override
	public String getDSSPathname()
	{
		return getDSSPathname(false);
	}

	/**
	 * With regenerate true, rewrites the stored pathname's B part to the data name, its D part to
	 * the type name and its F part to the data set name, keeps the other parts, and stores the
	 * result. This needs the data set to be set.
	 */
	public String getDSSPathname(boolean regenerate)
	{
		if(regenerate)
		{
			String modelPart = gvDataSet.getName();
			DSSPathname dn = new DSSPathname(_dssPathname);
			dn.setBPart(getName());
			dn.setDPart(getType().toString());
			dn.setFPart(modelPart);
			_dssPathname = dn.getPathname();
		}
		return _dssPathname;
	}

	@Override
	public void setDSSPathname(String pathName)
	{
		_dssPathname = pathName;
	}


	protected String getDssEPart()
	{
		return "";
	}

	/**
	 * A null value counts as success without writing; otherwise only a status of 0 from the DSS
	 * file manager counts as success.
	 */
	protected boolean writeDssTextValue(Object value)
	{
		if(value == null) return true;
		DSSIdentifier di = new DSSIdentifier(getDSSFilename(), getDSSPathname());
		try
		{
			int status = this.gvDataSet.getDSSFileManager().writeTextData(di, value.toString());
			return (status == 0);
		} catch (RemoteException e)
		{
			System.out.println("writeDssTextValue:exception writing DSS data for " + getName() + " error:" + e);
		}
		return false;
	}

	/**
	 * Overwrites the value even when reading fails, so a failed load leaves it null and returns
	 * false.
	 */
	@Override
	public boolean loadData()
	{
		_value = readDssTextValue();
		return (_value != null);
	}

	protected String readDssTextValue()
	{
		DSSIdentifier di = new DSSIdentifier(getDSSFilename(), getDSSPathname());
		String value = null;
		try
		{
			// Checked before the DSS read, so a missing file yields null without a read attempt.
			if(!this.gvDataSet.getFileManager().fileExists(getDSSFilename())) return null;
			TextContainer tc = this.gvDataSet.getDSSFileManager().readTextData(di);
			if(tc != null) {
				value = tc.text;
			}
		} catch (RemoteException e)
		{
			System.out.println("readDssTextValue:exception writing DSS data for " + getName() + " error:" + e);
		}
		return value;

	}

	/**
	 * Writes Name, ID, the relative file path and the pathname, with an empty value for a null
	 * pathname, then subclass lines and End. The finish hook runs only after that, and its failure
	 * or an IOException returns false.
	 */
	@Override
	public boolean writeData(BufferedWriter bw)
	{
		try
		{
			bw.write("GVRecord Name=" + getName());
			bw.newLine();
			bw.write("GVRecord ID=" + this.getIndex());
			bw.newLine();
			bw.write("GVRecord DssFilename=" + getRelativePath(getDSSFilename()));
			bw.newLine();
			String dssPathname = getDSSPathname();
			bw.write("GVRecord DssPathname=" + (dssPathname!=null?dssPathname:""));
			bw.newLine();
			writeAdditionalInfo(bw);
			bw.write("GVRecord End");
			bw.newLine();
			if(!finishWritingData())
			{
				return false;
			}
			return true;
		} catch (IOException e)
		{
			System.out.println("Failed write global variable record " + getName() + " error:" + e);
		}
		return false;
	}

	protected void writeAdditionalInfo(BufferedWriter bw) throws IOException {

	}



	/**
	 * Mirrors writeData: stops at end of input, at a line without GVRecord, which is already
	 * consumed, or at End. Keys are compared without regard to case, and unknown keys go to
	 * parseGVRecord. A DssFilename line needs the data set to be set, and finishReadingData
	 * decides the result.
	 */
	@Override
	public boolean readData(BufferedReader reader)
	{
		try
		{
			String line;
			while((line=reader.readLine()) != null)
			{
				if(line.length ()==0)continue;
				if(line.indexOf ("GVRecord")<0)break; // sub type stops too
				String type = RMAIO.getType(line,"=");
				String param = RMAIO.getParam(line,"=").trim();
				if("GVRecord Name".equalsIgnoreCase(type))
						setName(param);
				else
					if("GVRecord ID".equalsIgnoreCase(type))
					{
						setIndex(RMAIO.parseInt(param));
					}
				else
				if("GVRecord DssFilename".equalsIgnoreCase(type))
				{
					setDSSFilename(this.getGVDataSet().makeAbsolutePath(param));
				}
				else
				if("GVRecord DssPathname".equalsIgnoreCase(type))
				{
					setDSSPathname(param);
				}
				else
				if("GVRecord End".equalsIgnoreCase(type))
				{
					break;
				}
				else
				{
					parseGVRecord(type,param);
				}
			}
			if(finishReadingData())
			{
				return true;
			}
		} catch (IOException e)
		{
		}
		return false;
	}

	protected  void parseGVRecord(String type, String value)
	{

	}


	@Override
	abstract public boolean writeDssData();

	protected boolean finishWritingData()
	{
		return true;
	}

	protected boolean finishReadingData()
	{
		return true;
	}

	@Override
	public void setGlobalVariable(GlobalVariable gv)
	{
		_globalVariable = gv;
	}


	/**
	 * The copy comes from the superclass clone; null is returned if that throws
	 * CloneNotSupportedException.
	 */
	@Override
	public GlobalVariableData clone()
	{
		try
		{
			return (BaseAltGlobalData)super.clone();
		} catch (CloneNotSupportedException e)
		{
		}
		return null;
	}
}
