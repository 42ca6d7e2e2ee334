/*
 * Package-private enum of seven writer argument keys, visible only within this package.
 */
package hec.metvue.base.tin.spatialUtil;

enum SpatialDataWriterArguments$ARGS {
        writeprovider, writetype, prjfile, gridspacing, samplingmethod, nearestneighbor, nn
}
