/*
 * Holds a process-wide, settable byte limit for shapefiles kept in memory.
 */
package hec.metvue.util.geo.io;

/**
 * The size limit of shapefiles kept in memory once read.
 */
public final class ShapefileCacheLimit {

    /**
     * Starts at 10 × 1024 × 1024 = 10,485,760 bytes; reads and writes are not synchronized.
     */
    private static int _maxShapefileSizeForCachedShapefile = 10 * 1024 * 1024;

    private ShapefileCacheLimit() {
    }

    /**
     * @return the largest shapefile, in bytes, kept in memory
     */
    public static int getMaxShapefileSizeForCachedShapefile() {
        return _maxShapefileSizeForCachedShapefile;
    }

    public static void setMaxShapefileSizeForCachedShapefile(int bytes) {
        _maxShapefileSizeForCachedShapefile = bytes;
    }
}
