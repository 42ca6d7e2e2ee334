/*
 * Orders column group entries numerically by parsing each entry's current value (the pending edit,
 * else the header text) as a double.
 */
package hec.rss.plugins.montecarlo.client.rating;

import java.util.Comparator;

public class ColumnGroupEntryComparator implements Comparator<ColumnGroupEntry>
{

  @Override
  public int compare(ColumnGroupEntry o1, ColumnGroupEntry o2)
  {
    Double d1 = Double.valueOf(o1.getValue());
    return d1.compareTo(Double.valueOf(o2.getValue()));
  }

}
