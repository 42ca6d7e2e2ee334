/*
 * Holds four values fixed at construction, pairing a polygon of a shapefile with a DSS pathname;
 * it has getters only.
 */
package hec.metvue.client.rtsplugin;

/**
 * A polygon of a basin-average map and the DSS pathname of its hyetograph.
 */
public class PolygonPathInfo {

    private final String _shapefile;
    private final String _shapeName;
    /**
     * Stored as given; nothing here checks its range or that it matches the name.
     */
    private final int _shapeNumber;
    private final String _dssPath;

    public PolygonPathInfo(String shapefile, String shapeName, int shapeNumber, String dssPath) {
        _shapefile = shapefile;
        _shapeName = shapeName;
        _shapeNumber = shapeNumber;
        _dssPath = dssPath;
    }

    public String getShapefile() {
        return _shapefile;
    }

    /**
     * @return the polygon's name; null or empty when it has none
     */
    public String getShapeName() {
        return _shapeName;
    }

    public int getShapeNumber() {
        return _shapeNumber;
    }

    public String getDssPath() {
        return _dssPath;
    }
}
