/*
 * Checked exception for a data-set operation that failed.
 */
package hec.data;

public class DataSetException extends Exception {

  public DataSetException(String message) {
    super(message);
  }
}
