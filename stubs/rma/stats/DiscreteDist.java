// Stands in for rma.stats.DiscreteDist: a discrete distribution over weighted values.
package rma.stats;

import java.util.ArrayList;
import java.util.List;

public class DiscreteDist<E extends Parseable> implements Cloneable
{
  private List<Double> _weights = new ArrayList<>();
  private List<E> _values = new ArrayList<>();

  public void add(double weight, E value)
  {
    _weights.add(weight);
    _values.add(value);
  }

  public int size()
  {
    return _values.size();
  }

  public double getWeight(int index)
  {
    return _weights.get(index);
  }

  public E getValue(int index)
  {
    return _values.get(index);
  }

  /**
   * The index of the value at cumulative probability p, the weights taken in order and scaled
   * by their total: the first index whose running weight reaches p times the total.
   */
  public int invCDFidx(double p)
  {
    double total = 0;
    for (double w : _weights)
    {
      total += w;
    }
    double target = p * total;
    double sum = 0;
    for (int i = 0; i < _weights.size(); i++)
    {
      sum += _weights.get(i);
      if (target <= sum)
      {
        return i;
      }
    }
    return _weights.size() - 1;
  }

  /** A copy with its own lists of the same values. */
  @Override
  @SuppressWarnings("unchecked")
  public Object clone()
  {
    try
    {
      DiscreteDist<E> copy = (DiscreteDist<E>) super.clone();
      copy._weights = new ArrayList<>(_weights);
      copy._values = new ArrayList<>(_values);
      return copy;
    }
    catch (CloneNotSupportedException e)
    {
      throw new IllegalStateException(e);
    }
  }
}
