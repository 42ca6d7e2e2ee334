// Stands in for rma.util.DoubleArray: a growable array of primitive doubles.
package rma.util;

import java.util.Arrays;

public class DoubleArray
{
  private double[] _values = new double[16];
  private int _size;

  public void add(double value)
  {
    if (_size == _values.length)
    {
      _values = Arrays.copyOf(_values, _size * 2);
    }
    _values[_size++] = value;
  }

  public void trimToSize()
  {
    _values = Arrays.copyOf(_values, _size);
  }

  public double[] toArray()
  {
    return Arrays.copyOf(_values, _size);
  }
}
