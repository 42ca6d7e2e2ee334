package hec.model;

import hec.io.Identifier;
import hec.rmi.csinterface.RmiWorkspace;

/**
 * A workspace: the container of the manager proxy lists of its models.
 */
public interface ManagerProxyListContainer {

  /** @return the workspace of a model, loading it if needed */
  RmiWorkspace getChildWorkspace(String model);

  /** @return a new manager of the class, for the model */
  Manager newManager(String model, String className);

  /** Save a manager to a new identifier. */
  boolean saveManagerAs(String model, Manager manager, Identifier id) throws java.rmi.RemoteException;
}
