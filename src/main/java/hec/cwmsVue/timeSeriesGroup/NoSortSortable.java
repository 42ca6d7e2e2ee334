/*
 * Wraps any object so it can sit in a sorted column: it shows the object's toString and compares
 * equal to everything, so a stable sort keeps its existing order.
 */
package hec.cwmsVue.timeSeriesGroup;

public class NoSortSortable implements Comparable<Object>
{
    Object _obj;
    public NoSortSortable(Object obj)
    {
        _obj = obj;
    }
    @Override
    public String toString()
    {
        return _obj.toString();
    }
    @Override
    public int compareTo(Object o)
    {
        return 0;
    }

}
