/*
 * Checked exception with a message; RatingSet.fromDatabase rewraps it as a RatingException.
 */
package hec.data;

public class RoundingException extends Exception {

  public RoundingException(String message) {
    super(message);
  }
}
