package hec.metvue.plugins.tinprovider.base.dss;

/**
 * Where a TIN is projected to in a record file: the file and the record's path.
 */
public class DssProjectionInfo
{
    private final String _dssFilename;
    private final String _dssPath;

    public DssProjectionInfo(String dssFilename, String dssPath)
    {
        _dssFilename = dssFilename;
        _dssPath = dssPath;
    }

    public String getDssFilename()
    {
        return _dssFilename;
    }

    public String getDssPath()
    {
        return _dssPath;
    }

    @Override
    public String toString()
    {
        return _dssFilename + " " + _dssPath;
    }
}
