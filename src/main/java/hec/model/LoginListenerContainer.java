/*
 * Pairs a login listener with the host of the RMI client that registered it. The host is read from
 * the current RMI call when the object is built, so the object must be created on the thread that
 * is serving that call.
 */
package hec.model;

import hec.csinterface.RmiLoginListener;

import java.io.Serializable;
import java.rmi.server.RemoteServer;
import java.rmi.server.ServerNotActiveException;

/**
 * A listener to the logins of a login server, with the address of the client that registered
 * it, taken from the remote call rather than from the client. The url is null outside of a
 * remote call.
 */
public class LoginListenerContainer implements Serializable {

  public RmiLoginListener listener;
  public String url;

  public LoginListenerContainer(RmiLoginListener listener) {
    this.listener = listener;
    try {
      // RemoteServer.getClientHost throws ServerNotActiveException when the current thread is not
      // serving a remote call. That exception leaves the url null.
      url = "//" + RemoteServer.getClientHost();
    } catch (ServerNotActiveException e) {
      url = null;
    }
  }
}
