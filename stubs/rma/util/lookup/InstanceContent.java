// Stands in for rma.util.lookup.InstanceContent: the contents of an AbstractLookup, kept by org.openide.util.lookup.InstanceContent.
package rma.util.lookup;

public final class InstanceContent
{
  final org.openide.util.lookup.InstanceContent _content = new org.openide.util.lookup.InstanceContent();

  public void add(Object instance)
  {
    _content.add(instance);
  }

  public void remove(Object instance)
  {
    _content.remove(instance);
  }
}
