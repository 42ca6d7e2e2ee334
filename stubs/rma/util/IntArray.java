// Stands in for rma.util.IntArray: a growable array of primitive ints.
package rma.util;

import java.util.Arrays;

public class IntArray
{
  private int[] _values = new int[16];
  private int _size;

  public void add(int value)
  {
    if (_size == _values.length)
    {
      _values = Arrays.copyOf(_values, _size * 2);
    }
    _values[_size++] = value;
  }

  public int[] toArray()
  {
    return Arrays.copyOf(_values, _size);
  }
}
