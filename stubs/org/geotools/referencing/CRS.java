// Stands in for GeoTools' org.geotools.referencing.CRS; parsing, EPSG look-up and transforms are done by Apache SIS.
package org.geotools.referencing;

import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.crs.GeographicCRS;
import org.opengis.referencing.crs.ProjectedCRS;
import org.opengis.referencing.crs.SingleCRS;
import org.opengis.referencing.cs.AxisDirection;
import org.opengis.referencing.cs.CoordinateSystem;
import org.opengis.referencing.operation.MathTransform;
import org.opengis.util.FactoryException;

/**
 * Static access to coordinate reference systems: by authority code, from WKT, and the transform
 * between two of them.
 */
public final class CRS {

    /** The order of the first two axes of a coordinate system */
    public enum AxisOrder {
        EAST_NORTH, NORTH_EAST, INAPPLICABLE
    }

    private CRS() {
    }

    /**
     * @param code an authority code such as "EPSG:4326"
     */
    public static CoordinateReferenceSystem decode(String code) throws FactoryException {
        return wrap(org.apache.sis.referencing.CRS.forCode(code.trim()));
    }

    public static CoordinateReferenceSystem parseWKT(String wkt) throws FactoryException {
        return wrap(org.apache.sis.referencing.CRS.fromWKT(wkt));
    }

    /**
     * @return the projected system itself or the projected part of a compound one, else null
     */
    public static ProjectedCRS getProjectedCRS(CoordinateReferenceSystem crs) {
        if (crs instanceof ProjectedCRS) {
            return (ProjectedCRS) crs;
        }
        SingleCRS horizontal = org.apache.sis.referencing.CRS.getHorizontalComponent(crs);
        return horizontal instanceof ProjectedCRS ? (ProjectedCRS) horizontal : null;
    }

    public static MathTransform findMathTransform(CoordinateReferenceSystem source, CoordinateReferenceSystem target)
            throws FactoryException {
        // Apache SIS may return an approximation here that ignores an unknown datum shift, whereas
        // GeoTools' non-lenient findMathTransform throws a FactoryException.
        return org.apache.sis.referencing.CRS.findOperation(source, target, null).getMathTransform();
    }

    public static AxisOrder getAxisOrder(CoordinateReferenceSystem crs) {
        CoordinateSystem cs = crs.getCoordinateSystem();
        if (cs.getDimension() < 2) {
            return AxisOrder.INAPPLICABLE;
        }
        // Only the first axis decides, for any kind of system; GeoTools' getAxisOrder gives
        // INAPPLICABLE for systems that are neither geographic nor projected.
        AxisDirection first = cs.getAxis(0).getDirection();
        if (first == AxisDirection.EAST || first == AxisDirection.WEST) {
            return AxisOrder.EAST_NORTH;
        }
        if (first == AxisDirection.NORTH || first == AxisDirection.SOUTH) {
            return AxisOrder.NORTH_EAST;
        }
        return AxisOrder.INAPPLICABLE;
    }

    private static CoordinateReferenceSystem wrap(CoordinateReferenceSystem crs) {
        if (crs instanceof GeographicCRS && !(crs instanceof DefaultGeographicCRS)) {
            return new DefaultGeographicCRS((GeographicCRS) crs);
        }
        return crs;
    }
}
