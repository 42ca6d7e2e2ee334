/*
 * Numeric shape type codes read from a shapefile header and from each record. Each Z variant is
 * its base code plus 10, and each M variant is its base code plus 20.
 */
package hec.map.aishape;

/**
 * Shape type codes of the shapefile format.
 */
public interface AiShapeConst
{
	int SHPT_NULL = 0;
	int SHPT_POINT = 1;
	int SHPT_ARC = 3;
	int SHPT_POLYGON = 5;
	int SHPT_MULTIPOINT = 8;
	int SHPT_POINTZ = 11;
	int SHPT_ARCZ = 13;
	int SHPT_POLYGONZ = 15;
	int SHPT_MULTIPOINTZ = 18;
	int SHPT_POINTM = 21;
	int SHPT_ARCM = 23;
	int SHPT_POLYGONM = 25;
	int SHPT_MULTIPOINTM = 28;
}
