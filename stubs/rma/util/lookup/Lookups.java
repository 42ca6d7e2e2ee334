// Stands in for rma.util.lookup.Lookups: factories handed to org.openide.util.lookup.Lookups.
package rma.util.lookup;

public final class Lookups
{
  private Lookups()
  {
  }

  public static Lookup fixed(Object... objects)
  {
    return Lookup.of(org.openide.util.lookup.Lookups.fixed(objects));
  }

  public static Lookup metaInfServices(ClassLoader classLoader)
  {
    return Lookup.of(org.openide.util.lookup.Lookups.metaInfServices(classLoader));
  }
}
