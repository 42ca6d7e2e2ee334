// Stands in for rma.util.IllegalTimeIntervalException: an interval type or length that makes no time interval.
package rma.util;

public class IllegalTimeIntervalException extends Exception
{
  public IllegalTimeIntervalException(String message)
  {
    super(message);
  }
}
