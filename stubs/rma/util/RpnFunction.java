// Stands in for rma.util.RpnFunction: the operators of a grid math expression.
package rma.util;

public final class RpnFunction
{
  private static final String OPERATORS = "+-*/^";

  private RpnFunction()
  {
  }

  public static boolean isOperator(char c)
  {
    return OPERATORS.indexOf(c) >= 0;
  }
}
