/*
 * Asks every map held by GeoDataIO to drop its geometry from memory, leaving the map itself in
 * place.
 */
package hec.metvue.util.geometry;

import hec.metvue.util.geo.io.GeoDataIO;
import hec.metvue.util.interfaces.shp.IVectorDataReader;

/**
 * The shape geometry held in memory by the maps read: flushing lets each map read its shapes again
 * when next asked, while the maps themselves stay known.
 */
public final class GeometryCache {

    private GeometryCache() {
    }

    public static void flushCache() {
        for (IVectorDataReader reader : GeoDataIO.getCachedMaps()) {
            reader.minimizeMemoryFootprint();
        }
    }
}
