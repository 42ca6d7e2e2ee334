// Stands in for rma.util.RMASort: in-place sorts of lists and of parallel arrays by a key array.
package rma.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class RMASort
{
  private RMASort()
  {
  }

  /** Natural order for Comparable elements, otherwise by their text. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private static final Comparator<Object> ORDER = (a, b) -> {
    if (a instanceof Comparable && b != null && a.getClass().isInstance(b))
    {
      return ((Comparable) a).compareTo(b);
    }
    return String.valueOf(a).compareTo(String.valueOf(b));
  };

  public static void quickSort(List<?> list)
  {
    quickSort(list, true);
  }

  @SuppressWarnings("unchecked")
  public static void quickSort(List<?> list, boolean ascending)
  {
    ((List<Object>) list).sort(ascending ? ORDER : Collections.reverseOrder(ORDER));
  }

  /** Sorts keys and moves the items of the other arrays with them. */
  public static void quickSort(double[] keys, Object[] items, int[] values, boolean ascending)
  {
    for (int i = 1; i < keys.length; i++)
    {
      for (int j = i; j > 0 && (ascending ? keys[j - 1] > keys[j] : keys[j - 1] < keys[j]); j--)
      {
        swap(keys, j);
        swap(items, j);
        swap(values, j);
      }
    }
  }

  /** Sorts keys and moves the items with them. */
  public static void quickSort(int[] keys, Object[] items, boolean ascending)
  {
    for (int i = 1; i < keys.length; i++)
    {
      for (int j = i; j > 0 && (ascending ? keys[j - 1] > keys[j] : keys[j - 1] < keys[j]); j--)
      {
        swap(keys, j);
        swap(items, j);
      }
    }
  }

  private static void swap(double[] a, int j)
  {
    double t = a[j];
    a[j] = a[j - 1];
    a[j - 1] = t;
  }

  private static void swap(int[] a, int j)
  {
    int t = a[j];
    a[j] = a[j - 1];
    a[j - 1] = t;
  }

  private static void swap(Object[] a, int j)
  {
    Object t = a[j];
    a[j] = a[j - 1];
    a[j - 1] = t;
  }
}
