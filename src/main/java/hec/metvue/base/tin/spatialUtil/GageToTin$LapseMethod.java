package hec.metvue.base.tin.spatialUtil;

/**
 * The constant names are what name() and valueOf() use.
 */
public  enum GageToTin$LapseMethod{
   constant, calculated}
