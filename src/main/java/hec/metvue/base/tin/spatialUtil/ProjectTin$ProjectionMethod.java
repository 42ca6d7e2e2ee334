/*
 * Enumerates two projection choices as constants, with no fields or behaviour.
 */
package hec.metvue.base.tin.spatialUtil;

public  enum ProjectTin$ProjectionMethod{
    ProjectTargetOnSource,ProjectTargetOnSourceNearestNeighbor
}
