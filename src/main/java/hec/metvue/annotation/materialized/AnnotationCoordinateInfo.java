/*
 * Carries the four values an annotation needs to place itself on a map panel: the panel bounds,
 * the map scale, the same scale as a bare number and the coordinate converter. All four are fixed
 * at construction and read back through the getters.
 */
package hec.metvue.annotation.materialized;

import hec.map.MapScale;
import hec.metvue.util.conversion.ICoordinateConversion;

import java.awt.Rectangle;

/**
 * What an annotation needs to place itself on a map panel: the panel's bounds, its scale, the
 * scale as a plain number, and the projection of the map.
 */
public class AnnotationCoordinateInfo {

    private final Rectangle _bounds;
    private final MapScale _mapScale;
    private final double _unitlessMapScale;
    private final ICoordinateConversion _coordinateConverter;

    /**
     * Keeps the references as given, with no copying or null checks. The Rectangle stays mutable,
     * so later changes the caller makes to it show through getBounds.
     */
    public AnnotationCoordinateInfo(Rectangle bounds, MapScale mapScale, double unitlessMapScale, ICoordinateConversion coordinateConverter) {
        _bounds = bounds;
        _mapScale = mapScale;
        _unitlessMapScale = unitlessMapScale;
        _coordinateConverter = coordinateConverter;
    }

    public Rectangle getBounds() {
        return _bounds;
    }

    public MapScale getMapScale() {
        return _mapScale;
    }

    public double getUnitlessMapScale() {
        return _unitlessMapScale;
    }

    public ICoordinateConversion getCoordinateConverter() {
        return _coordinateConverter;
    }
}
