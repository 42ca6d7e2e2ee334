package hec.metvue.base.tin.spatialUtil;

/**
 * Constant order fixes ordinal(); the names fix valueOf() lookups.
 */
public  enum BasinComps$COMPUTATIONMETHOD{
    TINSurface, GridCellAvg}
