// Stands in for rma.util.DoubleVector: a growable list of primitive doubles.
package rma.util;

import java.util.Arrays;

public class DoubleVector
{
  private double[] _values = new double[8];
  private int _size;

  public void add(double value)
  {
    if (_size == _values.length)
    {
      _values = Arrays.copyOf(_values, _size * 2);
    }
    _values[_size++] = value;
  }

  public double get(int index)
  {
    if (index >= _size)
    {
      throw new IndexOutOfBoundsException("Index " + index + ", size " + _size);
    }
    return _values[index];
  }

  public int size()
  {
    return _size;
  }

  public double[] toArray()
  {
    return Arrays.copyOf(_values, _size);
  }
}
