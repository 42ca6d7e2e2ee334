// Stands in for GeoTools' org.geotools.referencing.operation.projection.MapProjection: only its sanity-check switch.
package org.geotools.referencing.operation.projection;

/**
 * Base of the map projections.
 */
public abstract class MapProjection {

    /** When true, projections do not check their results by transforming them back */
    public static boolean SKIP_SANITY_CHECKS = false;
}
