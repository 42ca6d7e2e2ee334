// Stands in for rma.lang.RmaMath: interpolation, rounding and the weighted balanced split of a total.
package rma.lang;

import java.math.BigDecimal;
import java.math.MathContext;

public final class RmaMath
{
  private RmaMath()
  {
  }

  /** The y at x on the line through (x1, y1) and (x2, y2); y1 when x1 equals x2. */
  public static double linearInterpolate(double x1, double y1, double x2, double y2, double x)
  {
    if (x1 == x2)
    {
      return y1;
    }
    return y1 + (x - x1) * (y2 - y1) / (x2 - x1);
  }

  public static double roundToSignificantDigits(double value, int digits)
  {
    if (value == 0 || Double.isNaN(value) || Double.isInfinite(value) || digits < 1)
    {
      return value;
    }
    return new BigDecimal(value).round(new MathContext(digits)).doubleValue();
  }

  /**
   * Splits total over the active entries in proportion to their weights, keeping each share
   * within [minValues[i], maxValues[i]]. A share that would fall below its minimum is held at the
   * minimum (fixedFlags[i] set), one that would rise above its maximum is held at the maximum
   * (limitFlags[i] set), and what they leave is split again by weight among the others, until no
   * free share passes a bound by more than tolerance. Inactive entries get 0. When the total is
   * below the sum of the minimums every active entry gets its minimum; when it is above the sum of
   * the maximums every active entry gets its maximum. fixedFlags and limitFlags are working
   * arrays and are overwritten.
   *
   * @param total the amount to split
   * @param allocations out: the share of each entry
   * @param weights relative weight of each entry
   * @param minValues lowest share of each entry
   * @param maxValues highest share of each entry
   * @param tolerance how far a share may pass a bound before it is held there
   * @param activeFlags entries that take part
   * @param fixedFlags out: entries held at their minimum
   * @param limitFlags out: entries held at their maximum
   */
  public static void balancedDistribution(double total, double[] allocations, double[] weights,
      double[] minValues, double[] maxValues, double tolerance, boolean[] activeFlags,
      boolean[] fixedFlags, boolean[] limitFlags)
  {
    int n = allocations.length;
    for (int i = 0; i < n; i++)
    {
      fixedFlags[i] = false;
      limitFlags[i] = false;
      allocations[i] = 0;
    }
    // every pass holds at least one more entry at a bound, so n + 1 passes suffice
    for (int pass = 0; pass <= n; pass++)
    {
      double remaining = total;
      double sumWeights = 0;
      for (int i = 0; i < n; i++)
      {
        if (!activeFlags[i])
        {
          continue;
        }
        if (fixedFlags[i] || limitFlags[i])
        {
          remaining -= allocations[i];
        }
        else
        {
          sumWeights += Math.max(weights[i], 0);
        }
      }
      double below = 0;
      double above = 0;
      boolean anyFree = false;
      for (int i = 0; i < n; i++)
      {
        if (!activeFlags[i] || fixedFlags[i] || limitFlags[i])
        {
          continue;
        }
        anyFree = true;
        double w = Math.max(weights[i], 0);
        allocations[i] = sumWeights > 0 ? remaining * w / sumWeights : 0;
        if (allocations[i] < minValues[i] - tolerance)
        {
          below += minValues[i] - allocations[i];
        }
        else if (allocations[i] > maxValues[i] + tolerance)
        {
          above += allocations[i] - maxValues[i];
        }
      }
      if (!anyFree || (below == 0 && above == 0))
      {
        return;
      }
      // Holding the larger side first keeps the other side's shares from being pushed the
      // wrong way: raising shortfalls to their minimums lowers what is left for the rest.
      for (int i = 0; i < n; i++)
      {
        if (!activeFlags[i] || fixedFlags[i] || limitFlags[i])
        {
          continue;
        }
        if (below >= above && allocations[i] < minValues[i] - tolerance)
        {
          allocations[i] = minValues[i];
          fixedFlags[i] = true;
        }
        else if (above > below && allocations[i] > maxValues[i] + tolerance)
        {
          allocations[i] = maxValues[i];
          limitFlags[i] = true;
        }
      }
    }
  }
}
