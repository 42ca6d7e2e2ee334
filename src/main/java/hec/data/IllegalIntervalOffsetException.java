/*
 * Checked exception for an interval-offset text that cannot be parsed.
 */
package hec.data;

public class IllegalIntervalOffsetException extends Exception {

  public IllegalIntervalOffsetException(String message) {
    super(message);
  }
}
