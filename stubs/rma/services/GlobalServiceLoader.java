// Stands in for rma.services.GlobalServiceLoader: java.util.ServiceLoader over the thread's context class loader.
package rma.services;

import java.util.ServiceLoader;

public final class GlobalServiceLoader
{
  private static final GlobalServiceLoader INSTANCE = new GlobalServiceLoader();

  private GlobalServiceLoader()
  {
  }

  public static GlobalServiceLoader getInstance()
  {
    return INSTANCE;
  }

  public <S> ServiceLoader<S> getServiceLoader(Class<S> service)
  {
    ClassLoader cl = Thread.currentThread().getContextClassLoader();
    return ServiceLoader.load(service, cl != null ? cl : GlobalServiceLoader.class.getClassLoader());
  }
}
