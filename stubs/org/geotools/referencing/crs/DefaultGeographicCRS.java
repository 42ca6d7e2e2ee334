// Stands in for GeoTools' org.geotools.referencing.crs.DefaultGeographicCRS: an Apache SIS geographic CRS under the GeoTools name.
package org.geotools.referencing.crs;

import org.opengis.referencing.crs.GeographicCRS;

/**
 * A geographic coordinate reference system, as CRS.decode and CRS.parseWKT return them.
 */
public class DefaultGeographicCRS extends org.apache.sis.referencing.crs.DefaultGeographicCRS {

    /**
     * Unlike GeoTools' class, it has no WGS84 constant.
     */
    public DefaultGeographicCRS(GeographicCRS crs) {
        super(crs);
    }
}
