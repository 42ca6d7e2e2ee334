package hec.metvue.base.tin.spatialUtil;

/**
 * Declaration order sets ordinal() and compareTo() between datums.
 */
public  enum GageToTin$Datum{
   nad27, nad83, wgs84}
