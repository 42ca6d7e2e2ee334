/*
 * Adapts a table column group to an editable string entry whose base value is the group's header
 * value as text, so a pending edit can be held without changing the group. The static helper wraps
 * a whole collection in one pass.
 */
package hec.rss.plugins.montecarlo.client.rating;

import java.util.ArrayList;
import java.util.Collection;

import rma.swing.table.ColumnGroup;

public class ColumnGroupEntry extends EditableEntry<ColumnGroup, String>
{

  public ColumnGroupEntry(ColumnGroup realEntry)
  {
    super(realEntry);
  }

  public ColumnGroupEntry(ColumnGroup realEntry, String newVal)
  {
    super(realEntry, newVal);
  }

  @Override
  public String getEntryValue()
  {
    // Stays null when there is no group or the group has no header value.
    String retval = null;
    if (this.realEntry != null)
    {
      Object headerValue = this.realEntry.getHeaderValue();
      if (headerValue != null)
      {
        retval = headerValue.toString();
      }
    }
    return retval;
  }

  public static Collection<ColumnGroupEntry> wrap(Collection<ColumnGroup> groups)
  {
    // A null collection gives null, not an empty collection.
    Collection<ColumnGroupEntry> retval = null;
    if (groups != null)
    {
      retval = new ArrayList<>(groups.size());
      for (ColumnGroup columnGroup : groups)
      {
        retval.add(new ColumnGroupEntry(columnGroup));
      }
    }
    return retval;
  }

}
