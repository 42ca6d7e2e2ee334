/*
 * Checked exception Units throws for unknown units or systems and for mismatched kinds.
 */
package hec.data;

public class UnitsConversionException extends Exception {

  public UnitsConversionException(String message) {
    super(message);
  }
}
