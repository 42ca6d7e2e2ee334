/*
 * Holds one part of an interval offset as a unit letter plus a count, given either directly or as
 * digits added one at a time. getOffset parses any pending digits into the count, caches it, and
 * multiplies it by getBase's seconds per unit. Integer.MAX_VALUE marks a count that is still
 * pending or unparseable.
 */
package hec.data;

import java.util.ArrayList;
import java.util.List;

public class IntervalOffsetPart {

  private List<Character> _digitList;
  private char _letter;
  /**
   * Integer.MAX_VALUE here means the count must come from _digitList.
   */
  private int _digits;

  public IntervalOffsetPart() {
    _digitList = new ArrayList<>();
    _digits = Integer.MAX_VALUE;
  }

  public IntervalOffsetPart(int digits, char type) {
    this();
    _digits = digits;
    _letter = type;
  }

  public IntervalOffsetPart(IntervalOffsetPart intervalOffsetPart) {
    this();
    _digits = intervalOffsetPart._digits;
    _letter = intervalOffsetPart._letter;
    if (intervalOffsetPart._digitList != null) {
      _digitList.addAll(intervalOffsetPart._digitList);
    }
  }

  public void setType(char c) {
    _letter = c;
  }

  public char getType() {
    return _letter;
  }

  public void setDigits(int i) {
    _digits = i;
    // Clearing stops stale digits from mixing with digits added later.
    _digitList.clear();
  }

  public int getDigits() {
    return _digits;
  }

  public void addDigit(Character c) {
    _digitList.add(c);
    // Forces the next getOffset to reparse the whole list.
    _digits = Integer.MAX_VALUE;
  }

  /**
   * Returns the offset in seconds, parsing any collected digits first.
   * Returns Integer.MAX_VALUE if the digits cannot be parsed.
   */
  public int getOffset() {
    if (_digits == Integer.MAX_VALUE) {
      StringBuffer sb = new StringBuffer();
      for (int ii = 0; ii < _digitList.size(); ii++) {
        sb.append(_digitList.get(ii));
      }
      try {
        // For example, digits '1' and '5' with type 'h' give 15 * 3600 = 54000 seconds.
        _digits = Integer.parseInt(sb.toString());
        _digitList.clear();
      } catch (NumberFormatException e) {
        // An empty list parses "" and lands here.
        return Integer.MAX_VALUE;
      }
    }
    if (_digits == Integer.MAX_VALUE) {
      return Integer.MAX_VALUE;
    }

    int base = getBase();

    int offset = base * _digits;
    return offset;
  }

  /**
   * Returns the number of seconds in one unit of the type letter, or 0 if unknown.
   */
  public int getBase() {
    switch (_letter) {
      case 's':
      case 'S':
        return 1;
      // Case matters: 'm' is minutes, while 'M' is a 30-day month.
      case 'm':
        return 60;
      case 'h':
      case 'H':
        return 60 * 60;
      case 'd':
      case 'D':
        return 24 * 60 * 60;
      case 'M':
        return 30 * 24 * 60 * 60;
      case 'y':
      case 'Y':
        return 365 * 24 * 60 * 60;
      default:
    }
    // An unknown letter gives base 0, so getOffset returns 0 rather than the sentinel.
    return 0;
  }

}
