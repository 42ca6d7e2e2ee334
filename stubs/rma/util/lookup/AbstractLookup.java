// Stands in for rma.util.lookup.AbstractLookup: a Lookup over an InstanceContent, kept by org.openide.util.lookup.AbstractLookup.
package rma.util.lookup;

public class AbstractLookup extends Lookup
{
  private final org.openide.util.Lookup _lookup;

  public AbstractLookup(InstanceContent content)
  {
    _lookup = new org.openide.util.lookup.AbstractLookup(content._content);
  }

  @Override
  public <T> T lookup(Class<T> clazz)
  {
    return _lookup.lookup(clazz);
  }

  @Override
  public <T> Result<T> lookup(Template<T> template)
  {
    return _lookup.lookup(template);
  }
}
