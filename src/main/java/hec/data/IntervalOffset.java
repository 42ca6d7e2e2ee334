/*
 * Parses an offset such as "1d12h30m" into milliseconds. Digits build up in an IntervalOffsetPart
 * until a letter sets its type. Each finished part's getOffset is added to a running count of
 * seconds, which is multiplied by 1000 at the end.
 */
package hec.data;

/**
 * An offset of time written as parts such as "1d", "6h" or "1d12h30m" (see IntervalOffsetPart
 * for the letters).
 */
public class IntervalOffset {

  private long _offsetMillis;

  public IntervalOffset() {
  }

  public void setIntervalOffset(String offset) throws IllegalIntervalOffsetException {
    long seconds = 0;
    IntervalOffsetPart part = null;
    String text = offset == null ? "" : offset.trim();
    for (int ii = 0; ii < text.length(); ii++) {
      char c = text.charAt(ii);
      // A new part starts at the first digit after a letter. In "1d12h" the digits "12" form the
      // second part.
      if (Character.isDigit(c)) {
        if (part == null) {
          part = new IntervalOffsetPart();
        }
        part.addDigit(c);
      } else if (!Character.isWhitespace(c)) {
        if (part == null) {
          throw new IllegalIntervalOffsetException("No number before '" + c + "' in " + offset);
        }
        part.setType(c);
        int partOffset = part.getOffset();
        // A part whose base is 0, or whose offset is Integer.MAX_VALUE, is rejected. Either way
        // the text is not a valid offset.
        if (part.getBase() == 0 || partOffset == Integer.MAX_VALUE) {
          throw new IllegalIntervalOffsetException("Not an interval offset: " + offset);
        }
        seconds += partOffset;
        part = null;
      }
    }
    // Trailing digits with no letter, such as "12" or "1d6", are rejected, and so is empty or null
    // text.
    if (part != null || text.isEmpty()) {
      throw new IllegalIntervalOffsetException("Not an interval offset: " + offset);
    }
    // The value is stored only after the whole text has parsed, so a rejected text leaves the
    // previous offset in place.
    _offsetMillis = seconds * 1000L;
  }

  public long getOffsetMillis() {
    return _offsetMillis;
  }
}
