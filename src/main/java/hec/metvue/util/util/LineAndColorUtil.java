/*
 * Holds the dash patterns offered as line styles, plus small color helpers: a test for whether a
 * dash pattern draws a solid line, a black-and-white swap, and full color inversion.
 */
package hec.metvue.util.util;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The line styles offered for contours and annotations, as BasicStroke dash patterns; the first
 * is the solid line.
 */
public final class LineAndColorUtil {

    /** Solid, dashed, dotted, dash-dot and dash-dot-dot */
    public static final ArrayList<float[]> LineStyleValues = new ArrayList<>(Arrays.asList(
            new float[]{10f, 0f},
            new float[]{10f, 6f},
            new float[]{2f, 4f},
            new float[]{10f, 4f, 2f, 4f},
            new float[]{10f, 4f, 2f, 4f, 2f, 4f}));

    private LineAndColorUtil() {
    }

    /**
     * @return true when the pattern has no gaps
     */
    public static boolean isLineSolid(float[] dashPattern) {
        // A null pattern means no dashing, so it counts as solid.
        if (dashPattern == null) {
            return true;
        }
        // Odd indices are gap lengths, so {10, 0} is solid and {2, 4} is not.
        for (int i = 1; i < dashPattern.length; i += 2) {
            if (dashPattern[i] > 0f) {
                return false;
            }
        }
        return true;
    }

    /**
     * Swaps black and white; with allGrays every gray is mirrored too. Other colors are kept.
     */
    public static Color switchBlackAndWhite(Color color, boolean allGrays) {
        if (color == null) {
            return null;
        }
        int r = color.getRed();
        boolean gray = r == color.getGreen() && r == color.getBlue();
        // Colors with unequal channels are kept. Without allGrays, only pure black and pure white
        // change.
        if (!gray || !allGrays && r != 0 && r != 255) {
            return color;
        }
        // Mirrors the level and keeps alpha. For example, gray 100 becomes 155, and black becomes
        // white.
        return new Color(255 - r, 255 - r, 255 - r, color.getAlpha());
    }

    /**
     * @param invertAlpha true to invert the transparency too
     * @return the color with each component inverted
     */
    public static Color invertColor(Color color, boolean invertAlpha) {
        // color must not be null. For example, (255, 0, 0, 200) with invertAlpha becomes (0, 255,
        // 255, 55).
        int alpha = invertAlpha ? 255 - color.getAlpha() : color.getAlpha();
        return new Color(255 - color.getRed(), 255 - color.getGreen(), 255 - color.getBlue(), alpha);
    }
}
