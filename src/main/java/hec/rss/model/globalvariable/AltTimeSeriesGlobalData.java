/*
 * Keeps a time-series global variable as a time-series record. Its name, index and DSS location
 * are stored as keyed GVRecord lines in the same text format the base global-data class uses.
 * readData and writeData frame the record and call empty hooks for extra keys and for steps after
 * reading or writing, and DSS output goes through the inherited time-series write.
 */
package hec.rss.model.globalvariable;

import hec.model.Manager;
import hec.model.TSRecordImpl;
import hec.rss.model.GVDataSet;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import rma.util.RMAIO;

public class AltTimeSeriesGlobalData  extends TSRecordImpl implements GlobalVariableData, Cloneable
{

	private static final long serialVersionUID = 6895185680973487407L;
	private transient GlobalVariable _globalVariable;
	private String _value;
	/**
	 * Not serialized; setGVDataSet must be called before readData meets a DssFilename line, and
	 * before writeData, getRelativePath or getAltName.
	 */
	private transient GVDataSet _gvDataSet;
    public AltTimeSeriesGlobalData() {}

	/**
	 * gv must be non-null; the name and index are copied from it.
	 */
	public AltTimeSeriesGlobalData(GlobalVariable gv, String value)
	{
		_globalVariable = gv;
		setName(_globalVariable.getName());
		setIndex(gv.getIndex());

	}

	@Override
	public GlobalVariableType getType()
	{
		return GlobalVariableType.TIME_SERIES;
	}

	@Override
	public String getValue()
	{
		return null;
	}

	@Override
	public void setGVDataSet(GVDataSet gvDataSet)
	{
		_gvDataSet = gvDataSet;
	}

	@Override
	public GVDataSet getGVDataSet()
	{
		return _gvDataSet;
	}

	/**
	 * Reads lines until end of input, a line without GVRecord, or the End line, skipping blank
	 * lines; the stopping line has already been taken from the reader. Keys are compared without
	 * regard to case, and unknown keys go to parseGVRecord. Returns false on an IOException or
	 * when the finish hook fails.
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
					// The file path is stored in the record relative to the data set; it is made
					// absolute here, and writeData turns it back into a relative one.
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
			if(finishdReadingData())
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

	/**
	 * Field order matches readData. A null pathname is written as an empty value, and lines from
	 * writeAdditionalInfo come before End.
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

	protected boolean finishWritingData()
	{
		return true;
	}

	protected boolean finishdReadingData()
	{
		return true;
	}

	public String getRelativePath(String path)
	{
		return _gvDataSet.getRelativePath(path);
	}

	public Manager getDataSet()
	{
		return _gvDataSet;
	}

	public String getAltName()
	{
		return _gvDataSet.getAltName();
	}

	@Override
	public AltTimeSeriesGlobalData clone()
	{
		return (AltTimeSeriesGlobalData)super.clone();
	}

	@Override
	public boolean loadData()
	{
		return true;
	}

	@Override
	public boolean writeDssData()
	{
		return writeTSData();
	}

	@Override
	public void setValue(Object value)
	{
		System.out.println("setValue TODO implement me");
	}

	@Override
	public void setGlobalVariable(GlobalVariable gv)
	{
		_globalVariable = gv;
	}
}
