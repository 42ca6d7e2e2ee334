/*
 * Removes a leading Unicode byte order mark from text read from files, returning the text
 * unchanged otherwise.
 */
package hec.metvue.util.util;

/**
 * Text helpers.
 */
public final class TextUtil {

    private TextUtil() {
    }

    /**
     * @return the text without a leading byte order mark
     */
    public static String stripBOM(String text) {
        // Null and empty text are returned as they are.
        if (text != null && !text.isEmpty() && text.charAt(0) == '\uFEFF') {
            return text.substring(1);
        }
        return text;
    }
}
