/*
 * Checked exception for rating data or settings that are invalid or cannot be read.
 */
package hec.data;

public class RatingException extends Exception {

  public RatingException(String message) {
    super(message);
  }
}
