// Stands in for rma.util.lookup.Lookup: the NetBeans org.openide.util.Lookup under the name the callers import.
package rma.util.lookup;

public abstract class Lookup extends org.openide.util.Lookup
{
  public static Lookup getDefault()
  {
    return of(org.openide.util.Lookup.getDefault());
  }

  /** A Lookup that answers from the given NetBeans lookup. */
  static Lookup of(final org.openide.util.Lookup lookup)
  {
    return new Lookup()
    {
      @Override
      public <T> T lookup(Class<T> clazz)
      {
        return lookup.lookup(clazz);
      }

      @Override
      public <T> Result<T> lookup(Template<T> template)
      {
        return lookup.lookup(template);
      }
    };
  }
}
