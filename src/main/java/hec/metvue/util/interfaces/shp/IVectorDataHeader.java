package hec.metvue.util.interfaces.shp;

/**
 * The header of a vector data file (a shapefile's main header).
 */
public interface IVectorDataHeader
{
}
