/*
 * Names the default format for saved images and checks whether a format can be written.
 */
package hec.metvue.util.util;

import javax.imageio.ImageIO;

/**
 * The image types animations and snapshots can be saved as.
 */
public final class ImageTypeUtil {

    private ImageTypeUtil() {
    }

    public static String getDefaultImageSaveType() {
        return "png";
    }

    /**
     * @return true when an image writer exists for the type (a file suffix such as "png")
     */
    public static boolean isValidImageType(String type) {
        // Asks ImageIO on every call, so writers added by plug-ins are seen. A null type gives
        // false.
        return type != null && ImageIO.getImageWritersBySuffix(type).hasNext();
    }
}
