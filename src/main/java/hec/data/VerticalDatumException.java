/*
 * Checked exception that carries a message and no cause.
 */
package hec.data;

public class VerticalDatumException extends Exception {

  public VerticalDatumException(String message) {
    super(message);
  }
}
