/*
 * Converts between Java strings and fixed-width, zero-padded byte fields, one byte per character
 * in ISO-8859-1.
 */
package hec.metvue.util.util;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Fixed-width, zero-padded byte fields as the binary TIN headers store their strings.
 */
public class CStringUtil
{
    /**
     * @return exactly length bytes: the string's bytes, cut or padded with zeros
     */
    public static byte[] cStringFromString(String text, int length)
    {
        // A null string is written as a field of zeros. ISO-8859-1 gives one byte per character,
        // so length counts characters.
        byte[] source = (text == null ? "" : text).getBytes(StandardCharsets.ISO_8859_1);
        // copyOf cuts long input and pads short input with zeros. For example, "PRECIP" into 8
        // bytes gives six letters and two zeros, and a 10-letter text into 8 bytes loses its last
        // two letters.
        return Arrays.copyOf(source, length);
    }

    /**
     * @return the bytes up to the first zero, without trailing blanks
     */
    public static String stringFromCString(byte[] field)
    {
        int end = 0;
        while (end < field.length && field[end] != 0)
        {
            end++;
        }
        // Reading stops at the first zero, or at the end of a field that holds none. trim then
        // drops leading blanks as well as trailing ones.
        return new String(field, 0, end, StandardCharsets.ISO_8859_1).trim();
    }
}
