/*
 * A mutable pair of a DSS file name and a pathname. canProjectWithDialog offers a fresh one with
 * both empty, and the projection options panel fills it through setTarget when its choices are
 * stored.
 */
package hec.metvue.plugins.tinprovider.base.dss;

/**
 * Where a TIN is projected to in a record file: the file and the record's path, set by the
 * projection options chosen for it.
 */
public class DssProjectionInfo
{
    private String _dssFilename;
    private String _dssPath;

    public DssProjectionInfo(String dssFilename, String dssPath)
    {
        _dssFilename = dssFilename;
        _dssPath = dssPath;
    }

    public void setTarget(String dssFilename, String dssPath)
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
