/*
 * Gives each thread its own reusable two-element array, so one point can be transformed in place
 * without allocating.
 */
package hec.metvue.util.conversion.v2;

/**
 * A two-element array per thread for transforming one point in place without allocating.
 */
final class ThreadLocalWorkPoint {

    private static final ThreadLocal<double[]> WORK_POINT = ThreadLocal.withInitial(() -> new double[2]);

    private ThreadLocalWorkPoint() {
    }

    /**
     * Repeated calls on one thread return the same array. A caller must finish with it before the
     * next use on that thread overwrites it.
     */
    static double[] getWorkPoint() {
        return WORK_POINT.get();
    }
}
