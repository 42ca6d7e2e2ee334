/*
 * Describes gage-interpolation input as a single control file path, stored as a controlFile
 * attribute on a gageInterpTins element and reported to readers as the gageinterp location type.
 */
package hec.metvue.client.rtsplugin.mvalt;

import hec.metvue.client.IDataSource;
import hec.metvue.client.rtsplugin.MetVuePluginClient;

import org.jdom2.Element;

public class GageInterpData implements IDataSource
{

    /**
     * Starts empty rather than null, so validate reports it as missing until it is set.
     */
    private String _controlFile = "";

	public GageInterpData() { }

    public GageInterpData(String controlFile)
    {
        this._controlFile = controlFile;
    }


    public GageInterpData(GageInterpData other)
    {
        this._controlFile = other._controlFile;
    }

    public String getControlFile()
    {
        return _controlFile;
    }

    /**
     * A null argument is ignored, leaving the current value in place.
     */
    public void setControlFile(String controlFile)
    {
        if (controlFile != null)
        {
            _controlFile = controlFile;
        }
    }

    void saveData(Element tins)
    {

        Element e = new Element("gageInterpTins");

        e.setAttribute("controlFile", getControlFile());

        tins.addContent(e);
    }

    void loadData(Element tins)
    {
        // A missing element or attribute leaves the current value unchanged.
        Element e = tins.getChild("gageInterpTins");

        if (e != null)
        {
            String controlFile = e.getAttributeValue("controlFile");
            if (controlFile != null)
                setControlFile(controlFile);
        }
    }

    void validate(StringBuilder errors)
    {
        if (_controlFile == null || _controlFile.isEmpty())
        {
            errors.append("ERROR: Control file not specified.\n");
        }
    }

    @Override
    public CaviAlternativeManager.DataLocationType getDataLocationType() { return CaviAlternativeManager.DataLocationType.gageinterp; }

    @Override
    public String getReadFileName(boolean isForecast)
    {
        // The read file is the control file passed through absolutizePathIfPossible; the forecast
        // flag does not change it.
        return MetVuePluginClient.absolutizePathIfPossible(getControlFile());
    }

    @Override
    public String getDataRecord()
    {
        // Nothing to return at the moment.
        return null;
    }

    @Override
    public long getIntervalInMillis() { return 0; }

}
