package hec.metvue.client.rtsplugin.mvalt;

import hec.metvue.client.IDataSource;
import hec.metvue.client.rtsplugin.mvalt.CaviAlternativeManager.DataLocationType;

import java.io.File;
import java.util.logging.Level;

import org.jdom2.Element;

/**
 * Stores information for the input data source to the model alternative scheme. This may be either
 * a raster map (DSS or file) or a gageinterp control file.
 *
 */
public class InputDataSource
{
	private TinFileData _tinInputFileMask;
	private TinDssData _tinDssPathMask;
	private GageInterpData _gageInterpInputData;
	private VisualizationTabData _vizInputData;
	private DataLocationType _dataLocationType;

	private boolean _modified = false;

	/**
	 * constructor
	 *
	 * @param dataLocationType The {@linkplain DataLocationType} for this input data source
	 */
	public InputDataSource(DataLocationType dataLocationType)
	{
		_tinInputFileMask = new TinFileData();
		// The default path template leaves every slash-separated part empty except two date-time
		// patterns in ddMMMyyyy:HHmm form.
		_tinDssPathMask = new TinDssData("////ddMMMyyyy:HHmm/ddMMMyyyy:HHmm//");
		_gageInterpInputData = new GageInterpData();
		_dataLocationType = DataLocationType.dss;
		_dataLocationType = dataLocationType;
		_vizInputData = new VisualizationTabData();
	}

	/**
	 * copy constructor
	 *
	 * @param other The InputDataSource to copy
	 */
	public InputDataSource(InputDataSource other)
	{
		// Defaults are set first. copyTinImageInputInfo replaces them only when other is non-null.
		_tinInputFileMask = new TinFileData();
		_tinDssPathMask = new TinDssData("////ddMMMyyyy:HHmm/ddMMMyyyy:HHmm//");
		_gageInterpInputData = new GageInterpData();
		_dataLocationType = DataLocationType.dss;
		copyTinImageInputInfo(other);
	}

	/**
	 * copy the data from an InputDataSource to this one
	 * @param other The InputDataSource to copy from
	 */
	public final void copyTinImageInputInfo(InputDataSource other)
	{
		if (other != null)
		{
			// Each part is rebuilt through its own copy constructor, so this source never holds
			// other's objects. The modified flag is left as it was.
			_dataLocationType = other._dataLocationType;
			_tinInputFileMask = new TinFileData(other._tinInputFileMask);
			_tinDssPathMask = new TinDssData(other._tinDssPathMask);
			_gageInterpInputData = new GageInterpData(other._gageInterpInputData);
			_vizInputData = new VisualizationTabData(other._vizInputData);
		}
	}

	/**
	 * get the data location type
	 *
	 * @return The data location type defined for this input data source
	 */
	public DataLocationType getDataLocationType()
	{
		return _dataLocationType;
	}

	/**
	 * set the data location type for this input data source
	 * @param dataLocationType 
	 */
	public void setDataLocationType(DataLocationType dataLocationType)
	{
		_dataLocationType = dataLocationType;
		// Every setter raises the modified flag, and only saveData clears it.
		setModified(true);
	}

	/**
	 * return the {@linkplain TinFileData} associated with this input data source
	 *
	 * @return The {@linkplain TinFileData} associated with this input data source
	 */
	public TinFileData getTinFileData()
	{
		// Returns the held object itself. Changes made through it do not raise the modified flag.
		return _tinInputFileMask;
	}

	/**
	 * set the tin file image info
	 * @param tinInputFileMask information for the raster map file mask
	 */
	public void setTinFileData(TinFileData tinInputFileMask)
	{
		_tinInputFileMask = tinInputFileMask;
		setModified(true);
	}

	public TinDssData getTinDssData()
	{
		return _tinDssPathMask;
	}

	public void setTinDssData(TinDssData tinDssPathMask)
	{
		_tinDssPathMask = tinDssPathMask;
		setModified(true);
	}

	/**
	 * get information for the gageinterp control file
	 *
	 * @return The GageInterpData for the gageinterp control file currently defined for this input source
	 */
	public GageInterpData getGageInterpInputData()
	{
		return _gageInterpInputData;
	}

	/**
	 * set the info associated with the gageinterp control file
	 * @param data 
	 */
	public void setGageInterpInputData(GageInterpData data)
	{
		_gageInterpInputData = data;
		setModified(true);
	}

	/**
	 * get the gageinterp input file
	 * @param wantFullPathIfPathSpecified if true, the full path of the <code>gageinterp</code> control file path will
	 * be returned. If the control file path contains name only, then fileName will
	 * be returned.
	 *
	 * @param isForecast if true, the forecast gageinterp control file is returned,
	 * otherwise, the simulation-period control file is returned
	 *
	 * @return The full path or plain name, depending upon the value of
	 * <code>wantFullpathIfPathSpecified</code> of the Gageinterp control file.
	 */
	public String getGageInterpInputFile(boolean wantFullPathIfPathSpecified, boolean isForecast)
	{
		// Any exception while resolving the file name gives null to the caller instead of
		// propagating.
		try
		{
			if (wantFullPathIfPathSpecified)
			{
				return _gageInterpInputData.getReadFileName(isForecast);
			}
			else
			{
				// Only the last path element is kept, e.g. "/a/b/gi.ctl" gives "gi.ctl".
				File f = new File(_gageInterpInputData.getReadFileName(isForecast));
				return f.getName();
			}
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * set the gageinterp input file
	 * @param gageInterpInputFile the full or relative path for the gageinterp control file
	 */
	public void setGageInterpInputFile(String gageInterpInputFile)
	{
		_gageInterpInputData.setControlFile(gageInterpInputFile);
		setModified(true);
	}

	/**
	 * set the modified flag indicating this input data source has update data
	 * @param modified 
	 */
	public void setModified(boolean modified)
	{
		_modified = modified;
	}

	/**
	 *
	 * @return True if this object has been updated
	 */
	public boolean isModified()
	{
		return _modified;
	}

	/**
	 * store the XML structures for this data source
	 * @param inputSection 
	 */
	void saveData(Element inputSection)
	{
		//store data in a "tins" section. "tins" is currently used as an
		//unnamed container
		Element e = new Element("tins");
		// A null type is logged, not thrown. The element is written without a "type" attribute,
		// and loadData then keeps whatever type the source already has.
		if (getDataLocationType() == null)
		{
			java.util.logging.Logger.getLogger(MapPanel.class.getName()).log(
					Level.SEVERE, "Error tyring to save alternative file. No input "
					+ "definitions given. Model alternative will not work "
					+ "without an input definition.");
		}
		else
		{
			e.setAttribute("type", getDataLocationType().name());
		}
		if (getTinFileData() != null)
		{
			getTinFileData().saveData(e);
		}
		if (getTinDssData() != null)
		{
			getTinDssData().saveData(e);
		}
		if (getGageInterpInputData() != null)
		{
			getGageInterpInputData().saveData(e);
		}
		getVizTabData().saveData(e);
		inputSection.addContent(e);
		// Saving counts as committing, so the modified flag is cleared here.
		setModified(false);
	}

	public VisualizationTabData getVizTabData()
	{
		return _vizInputData;
	}

	void loadData(Element inputSection)
	{
		// With no "tins" child nothing is changed.
		Element e = inputSection.getChild("tins");
		if (e != null)
		{ //container is here?
			String dlt = e.getAttributeValue("type");
			if (dlt != null)
			{
				// valueOf throws IllegalArgumentException for a name that is not a
				// DataLocationType. Going through the setter marks a freshly loaded source as
				// modified.
				setDataLocationType(DataLocationType.valueOf(dlt));
			}
			getTinFileData().loadData(e);
			getTinDssData().loadData(e);
			getGageInterpInputData().loadData(e);
			getVizTabData().loadData(e);
		}
	}

	/**
	 * validate the data currently defined for this entity
	 * @param errors 
	 */
	public void validate(StringBuilder errors)
	{

		// Messages are only appended to errors, never cleared. A null type adds nothing.
		DataLocationType type = getDataLocationType();

		if (null != type)
		{
			switch (type)
			{
				case dss:
					if (getTinDssData() == null)
					{
						errors.append(
								java.util.ResourceBundle.getBundle("hec/metvue/client/rtsplugin/dialogs/Bundle")
								.getString("NO PATH TEMPLATE IS SPECIFIED FOR THE INPUT IMAGES"));
					}
					else
					{
						getTinDssData().validate(errors);
					}
					break;
				case file:
					if (getTinFileData() == null)
					{
						errors.append(
								java.util.ResourceBundle.getBundle("hec/metvue/client/rtsplugin/dialogs/Bundle")
								.getString("NO FILEMASK IS SPECIFIED FOR INPUT IMAGES"));
					}
					else
					{
						getTinFileData().validate(errors);
					}
					break;
				case gageinterp:
					if (getGageInterpInputData() == null)
					{
						errors.append(
								java.util.ResourceBundle.getBundle("hec/metvue/client/rtsplugin/dialogs/Bundle")
								.getString("NO FILE IS SPECIFIED FOR GAGEINTERP INPUT FILE"));
					}
					else
					{
						getGageInterpInputData().validate(errors);
					}
					break;
				default:
					break;
			}
		}

	}

	/**
	 * Requires a non-null location type. dss and any type other than file or gageinterp resolve to
	 * the DSS data.
	 */
	public IDataSource getActiveDataSource()
	{
		if( getDataLocationType().equals(DataLocationType.file))
		{
			return getTinFileData();
		}
		else if( getDataLocationType().equals(DataLocationType.gageinterp))
		{
			return getGageInterpInputData();
		}
		return getTinDssData();
	}
}
