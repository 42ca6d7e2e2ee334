/*
 * Pairs an underlying object with an optional pending value. getValue prefers the pending value
 * and otherwise asks the subclass to read the underlying object.
 */
package hec.rss.plugins.montecarlo.client.rating;

public abstract class EditableEntry<T, V>
{
  public final T realEntry;
  private V newValue;

  public EditableEntry(T realEntry)
  {
    this.realEntry = realEntry;
  }

  public EditableEntry(T realEntry, V newValue)
  {
    this.realEntry = realEntry;
    this.newValue = newValue;
  }

  public V getValue()
  {
    // Setting the pending value to null makes getValue report the underlying value again.
    if (newValue != null)
    {
      return newValue;
    }
    return getEntryValue();
  }

  public abstract V getEntryValue();

  public void setNewValue(V val)
  {
    newValue = val;
  }

  public V getNewValue()
  {
    return newValue;
  }
}
