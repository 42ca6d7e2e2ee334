package hec.model;

import hec.rmi.csinterface.RmiWorkspace;

/**
 * A workspace: the container of the manager proxy lists of its models.
 */
public interface ManagerProxyListContainer {

  /** @return the workspace of a model, loading it if needed */
  RmiWorkspace getChildWorkspace(String model);
}
