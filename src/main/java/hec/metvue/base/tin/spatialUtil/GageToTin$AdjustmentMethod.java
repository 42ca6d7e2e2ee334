package hec.metvue.base.tin.spatialUtil;

/**
 * Renaming a constant changes what valueOf() accepts for it.
 */
public  enum GageToTin$AdjustmentMethod{
   none, bias, lapse}
