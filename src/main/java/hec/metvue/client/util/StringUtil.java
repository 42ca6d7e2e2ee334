/*
 * Helper that cannot be instantiated; it converts the parts found by PatternMatch into StringPiece
 * values and keeps their order.
 */
package hec.metvue.client.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits file name patterns into their pieces.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * Splits the text at % delimiters: the text between a pair is a tag, the rest plain text.
     *
     * @throws Exception when the delimiters are unbalanced
     */
    public static List<StringPiece> parseStringAndIdentifyWildcards(String s) throws Exception {
        List<StringPiece> ret = new ArrayList<>();
        // Each part's wildcard flag and text are copied unchanged, and any exception from the
        // parse passes straight to the caller.
        for (PatternMatch.StringParts part : PatternMatch.parseStringAndIdentifyWildcards(s)) {
            ret.add(new StringPiece(part._isWildCard, part._part));
        }
        return ret;
    }
}
