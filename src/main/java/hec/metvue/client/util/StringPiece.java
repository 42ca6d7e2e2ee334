/*
 * Immutable pair of a tag flag and a text, printed back in pattern form.
 */
package hec.metvue.client.util;

/**
 * A piece of a file name pattern: plain text, or the name of a %-delimited tag.
 */
public class StringPiece {

    public final boolean isWildcard;
    public final String text;

    public StringPiece(boolean isWildcard, String text) {
        this.isWildcard = isWildcard;
        this.text = text;
    }

    @Override
    public String toString() {
        // Tags are wrapped again in % signs, so "date" as a tag prints "%date%" and as plain text
        // prints "date".
        return isWildcard ? "%" + text + "%" : text;
    }
}
