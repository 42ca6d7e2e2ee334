// Stands in for GeoTools' org.geotools.referencing.crs.AbstractDerivedCRS: the base of systems derived from another by a conversion.
package org.geotools.referencing.crs;

import org.opengis.referencing.crs.GeneralDerivedCRS;

/**
 * A coordinate reference system defined by a conversion from a base system.
 */
public abstract class AbstractDerivedCRS implements GeneralDerivedCRS {
}
