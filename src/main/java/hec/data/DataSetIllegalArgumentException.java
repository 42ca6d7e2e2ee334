/*
 * Checked exception for an argument that is not valid for a data set, such as an unknown interval
 * name.
 */
package hec.data;

public class DataSetIllegalArgumentException extends Exception {

  public DataSetIllegalArgumentException(String message) {
    super(message);
  }
}
