package hec.metvue.util.primitives;

/**
 * Numeric limits shared by the TIN computations.
 */
public class NumericLimits
{
    /**
     * The spacing of single precision floats at 1.0 (2^-23).
     */
    public static final double FLOAT_EPSILON = Math.ulp(1.0f);
}
