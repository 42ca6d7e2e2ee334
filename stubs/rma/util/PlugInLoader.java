// Stands in for rma.util.PlugInLoader: starts the plug-ins listed for a type on the class path.
package rma.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;

public final class PlugInLoader
{
  /** Each resource META-INF/plugins/&lt;type&gt; lists plug-in class names, one a line; '#' starts a comment. */
  private static final String LIST_FOLDER = "META-INF/plugins/";

  private PlugInLoader()
  {
  }

  /**
   * Calls the static main of every plug-in class listed for the type, with args (main(Object[]),
   * or main(String[]) when args is a String[]), in the order listed. A plug-in that fails is
   * reported on stderr and the rest still start.
   */
  public static void loadPlugIns(String type, Object[] args)
  {
    ClassLoader cl = Thread.currentThread().getContextClassLoader();
    if (cl == null)
    {
      cl = PlugInLoader.class.getClassLoader();
    }
    for (String name : listed(cl, type))
    {
      try
      {
        Method main = Class.forName(name, true, cl).getMethod("main", args.getClass());
        main.invoke(null, new Object[] {args});
      }
      catch (Exception | LinkageError e)
      {
        System.err.println("PlugInLoader: could not start " + type + " plug-in " + name + ": " + e);
      }
    }
  }

  private static Set<String> listed(ClassLoader cl, String type)
  {
    Set<String> names = new LinkedHashSet<>();
    try
    {
      Enumeration<URL> lists = cl.getResources(LIST_FOLDER + type);
      while (lists.hasMoreElements())
      {
        try (BufferedReader in = new BufferedReader(
            new InputStreamReader(lists.nextElement().openStream(), StandardCharsets.UTF_8)))
        {
          for (String line = in.readLine(); line != null; line = in.readLine())
          {
            int hash = line.indexOf('#');
            String name = (hash < 0 ? line : line.substring(0, hash)).trim();
            if (!name.isEmpty())
            {
              names.add(name);
            }
          }
        }
      }
    }
    catch (IOException e)
    {
      System.err.println("PlugInLoader: could not read the " + type + " plug-in list: " + e);
    }
    return names;
  }
}
