// Stands in for GeoTools' org.geotools.referencing.operation.transform.AffineTransform2D: a java.awt affine transform usable as a GeoAPI MathTransform.
package org.geotools.referencing.operation.transform;

import java.awt.geom.AffineTransform;

import org.apache.sis.geometry.GeneralDirectPosition;
import org.apache.sis.referencing.operation.matrix.Matrix2;
import org.apache.sis.referencing.operation.matrix.Matrix3;
import org.apache.sis.referencing.operation.transform.MathTransforms;
import org.opengis.geometry.DirectPosition;
import org.opengis.geometry.MismatchedDimensionException;
import org.opengis.referencing.operation.MathTransform;
import org.opengis.referencing.operation.Matrix;
import org.opengis.referencing.operation.NoninvertibleTransformException;
import org.opengis.referencing.operation.TransformException;

/**
 * A two-dimensional affine transform; the point transforms are those of java.awt.geom.AffineTransform.
 */
public class AffineTransform2D extends AffineTransform implements MathTransform {

    /**
     * Inherited setters still change this object, whereas GeoTools' AffineTransform2D throws
     * UnsupportedOperationException on any change.
     */
    public AffineTransform2D(AffineTransform transform) {
        super(transform);
    }

    @Override
    public int getSourceDimensions() {
        return 2;
    }

    @Override
    public int getTargetDimensions() {
        return 2;
    }

    @Override
    public DirectPosition transform(DirectPosition ptSrc, DirectPosition ptDst)
            throws MismatchedDimensionException, TransformException {
        // The dimension of ptSrc goes unchecked, whereas GeoTools throws
        // MismatchedDimensionException for a position that is not two-dimensional.
        double[] pt = {ptSrc.getOrdinate(0), ptSrc.getOrdinate(1)};
        transform(pt, 0, pt, 0, 1);
        if (ptDst == null) {
            ptDst = new GeneralDirectPosition(2);
        }
        ptDst.setOrdinate(0, pt[0]);
        ptDst.setOrdinate(1, pt[1]);
        return ptDst;
    }

    @Override
    public Matrix derivative(DirectPosition point) {
        return new Matrix2(getScaleX(), getShearX(), getShearY(), getScaleY());
    }

    @Override
    public MathTransform inverse() throws NoninvertibleTransformException {
        try {
            return new AffineTransform2D(createInverse());
        } catch (java.awt.geom.NoninvertibleTransformException e) {
            throw new NoninvertibleTransformException(e.getMessage());
        }
    }

    @Override
    public String toWKT() {
        return MathTransforms.linear(new Matrix3(getScaleX(), getShearX(), getTranslateX(),
                getShearY(), getScaleY(), getTranslateY(), 0, 0, 1)).toWKT();
    }
}
