// Stands in for GeoTools' org.geotools.referencing.wkt.Formattable: objects that write themselves as WKT.
package org.geotools.referencing.wkt;

/**
 * An object that can be written as Well Known Text.
 */
public interface Formattable {

    /**
     * @param indentation spaces per level of nesting
     */
    public String toWKT(int indentation);
}
