/*
 * Enumerates two sampling choices as plain constants; the type carries no behaviour.
 */
package hec.metvue.base.tin.spatialUtil;

public  enum ProjectTin$SamplingMethod{
    InverseDistanceSquared,SurfaceInterp
}
