package hec.model;

import hec.io.Identifier;

import java.io.Serializable;
import java.util.Vector;

/**
 * The manager proxies of a model in a workspace, which opens and saves the managers.
 */
public class ManagerProxyList implements Serializable {

  protected transient ManagerProxyListContainer _container;
  protected Vector<ManagerProxy> _proxies = new Vector<ManagerProxy>();

  public ManagerProxyListContainer getContainer() {
    return _container;
  }

  public void setContainer(ManagerProxyListContainer container) {
    _container = container;
  }

  /** @return the identifiers of the managers of a class */
  public Vector<Identifier> getManagerIDList(String className) {
    Vector<Identifier> ids = new Vector<Identifier>();
    for (ManagerProxy proxy : _proxies) {
      if (className.equals(proxy.getClassName())) {
        ids.add(proxy.getId());
      }
    }
    return ids;
  }

  /** @return the proxy saved under the path of the identifier, or null */
  public ManagerProxy getManagerProxy(Identifier id) {
    for (ManagerProxy proxy : _proxies) {
      if (proxy.getPath().equals(id.getPath())) {
        return proxy;
      }
    }
    return null;
  }

  public ManagerProxy getManagerProxy(String className, Identifier id) {
    ManagerProxy proxy = getManagerProxy(id);
    return proxy != null && className.equals(proxy.getClassName()) ? proxy : null;
  }

  public ManagerProxy getManagerProxy(String className, int index) {
    for (ManagerProxy proxy : _proxies) {
      if (className.equals(proxy.getClassName()) && proxy.getIndex() == index) {
        return proxy;
      }
    }
    return null;
  }

  /** @return the proxy of the manager saved under the identifier's path, or null */
  public ManagerProxy getManager(Identifier id) {
    ManagerProxy proxy = getManagerProxy(id);
    if (proxy != null) {
      proxy._proxyList = this;
    }
    return proxy;
  }

  /**
   * @return the manager of the class saved under the identifier, read from its file when it is
   * not loaded yet, or null
   */
  public Manager openManager(String model, String className, Identifier id) {
    ManagerProxy proxy = getManagerProxy(className, id);
    if (proxy == null) {
      return null;
    }
    if (proxy._manager != null) {
      proxy._observerCount++;
      return proxy._manager;
    }
    try {
      Manager manager = (Manager) Class.forName(className).getDeclaredConstructor().newInstance();
      manager.setProxyList(this);
      if (!manager.readFile(proxy.getId())) {
        return null;
      }
      proxy.setManager(manager);
      return manager;
    } catch (ReflectiveOperationException | ClassCastException e) {
      System.out.println("openManager: can't open " + className + " " + id.getPath() + " " + e);
      return null;
    }
  }

  /** Save a manager to its file. */
  public boolean saveManager(String user, Manager manager) {
    return manager.writeFile(manager.getIdentifier());
  }

  /**
   * Enter the manager of the class and index saved under the identifier's path, or update its
   * entry.
   * @param manager the manager when it is loaded, else null
   * @return the proxy of the manager
   */
  public ManagerProxy addManagerProxy(Identifier id, String className, int index, Manager manager) {
    ManagerProxy proxy = getManagerProxy(id);
    if (proxy == null) {
      proxy = new ManagerProxy();
      proxy._proxyList = this;
      _proxies.add(proxy);
    }
    proxy._id = id;
    proxy._className = className;
    proxy._index = index;
    if (manager != null) {
      proxy.setManager(manager);
    }
    return proxy;
  }

  /** Let go of the proxy and its manager. */
  void remove(ManagerProxy proxy) {
    _proxies.remove(proxy);
  }
}
