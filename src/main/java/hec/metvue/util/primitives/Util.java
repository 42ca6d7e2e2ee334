/*
 * Defines, in one holder class, the four outcomes a test of segment A-B against segment C-D can
 * report, so geometry code returns one value instead of several flags.
 */
package hec.metvue.util.primitives;

/**
 * Shared definitions of the TIN primitives.
 */
public final class Util {

    private Util() {
    }

    /** How segment A-B meets segment C-D */
    public enum LINECROSSING {
        /** The segments have no point in common */
        LINE_A_B_NOT_CROSSED,
        /** The segments cross at a point inside both */
        LINE_A_B_CROSSED,
        /** An end of one segment lies on the other */
        LINE_A_B_TOUCHED,
        /** The segments lie on one line and overlap */
        LINE_A_B_COLINEAR_OVERLAP
    }
}
