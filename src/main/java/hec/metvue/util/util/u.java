package hec.metvue.util.util;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The line styles offered for contours and annotations, as BasicStroke dash patterns; the first
 * is the solid line.
 */
public final class u {

    /** Solid, dashed, dotted, dash-dot and dash-dot-dot */
    public static final ArrayList<float[]> LineStyleValues = new ArrayList<>(Arrays.asList(
            new float[]{10f, 0f},
            new float[]{10f, 6f},
            new float[]{2f, 4f},
            new float[]{10f, 4f, 2f, 4f},
            new float[]{10f, 4f, 2f, 4f, 2f, 4f}));

    private u() {
    }

    /**
     * @return true when the pattern has no gaps
     */
    public static boolean isLineSolid(float[] dashPattern) {
        if (dashPattern == null) {
            return true;
        }
        for (int i = 1; i < dashPattern.length; i += 2) {
            if (dashPattern[i] > 0f) {
                return false;
            }
        }
        return true;
    }
}
