/*
 * Returns the image file suffixes ImageIO can write, with png moved to the front when present.
 */
package hec.metvue.util.util;

import javax.imageio.ImageIO;

/**
 * The file suffixes images can be written with.
 */
public final class ImageWriterSuffixes {

    private ImageWriterSuffixes() {
    }

    /**
     * @return the suffixes of the image writers, png first when there is one
     */
    public static String[] getWriterFileSuffixes() {
        String[] suffixes = ImageIO.getWriterFileSuffixes();
        // Swaps rather than shifts: for example, [jpg, bmp, png] becomes [png, bmp, jpg]. Only the
        // first png match, in any case, moves.
        for (int i = 0; i < suffixes.length; i++) {
            if ("png".equalsIgnoreCase(suffixes[i])) {
                String first = suffixes[0];
                suffixes[0] = suffixes[i];
                suffixes[i] = first;
                break;
            }
        }
        return suffixes;
    }
}
