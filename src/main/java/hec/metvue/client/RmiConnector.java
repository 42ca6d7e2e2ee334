/*
 * Tries to reach the MetVue RMI server at one host and port on its own thread, then puts itself on
 * a shared queue so that a waiting thread can take it and read the result. The connection is made
 * in three stages: resolve the host, get a registry stub, probe the endpoint with a plain TCP
 * connect, and only then look up the service. Each stage that fails logs the accumulated message
 * and leaves the server reference null; nothing is thrown to the caller.
 */
package hec.metvue.client;

import hec.metvue.client.interfaces.IMetVueServer;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.security.AccessControlException;
import java.util.Date;
import java.util.Enumeration;
import java.util.concurrent.BlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import sun.rmi.registry.RegistryImpl_Stub;
import sun.rmi.server.UnicastRef;
import sun.rmi.transport.tcp.TCPEndpoint;

class RmiConnector implements Runnable
{
  private final String _host;
  private final int _port;
  private final BlockingQueue<RmiConnector> _queue;
  /**
   * Stays null unless the lookup succeeds; it is set before this object is queued, so it should be
   * read only after taking the object from the queue.
   */
  private IMetVueServer _mpvtServerForHost = null;

  public RmiConnector(String host, int port, BlockingQueue<RmiConnector> queue)
  {
    this._host = host;
    this._port = port;
    this._queue = queue;
  }

  public void run()
  {
    try
    {
      this._mpvtServerForHost = connectToServer(this._host, this._port);
    }
    catch (Exception ex)
    {
      Logger.getLogger(getClass().getName()).log(Level.SEVERE, new Date().toString() + ". Exception while connection to server. Exception: ", ex);
    }
    finally
    {
      try
      {
        // This runs in finally so the waiting consumer receives this object whether or not the
        // connection worked; on a bounded queue, put blocks until there is room.
        this._queue.put(this);
      }
      catch (Exception ex)
      {
        Logger.getLogger(getClass().getName()).log(Level.SEVERE, new Date().toString() + ". Exception while queuing connection info. Application/plugin may function incorrectly. Exception: ", ex);
      }
    }
  }

  public IMetVueServer getServerConnection()
  {
    return this._mpvtServerForHost;
  }

  public String getHost()
  {
    return this._host;
  }

  public int getPort() {
    return this._port;
  }

  private IMetVueServer connectToServer(String host, int port)
  {
    StringBuilder sb = new StringBuilder();

    // A blank host is treated as null, so InetAddress.getByName(null) resolves to the loopback
    // address.
    if ((host != null) && (host.trim().length() == 0)) {
      host = null;
    }

    InetSocketAddress hostAddr = null;
    try {
      hostAddr = host == null ? new InetSocketAddress(InetAddress.getByName(null), port) : new InetSocketAddress(host, port);
      sb.append(new Date().toString()).append(". Attempting to connect to MetVue server. Using ").append(hostAddr.getHostString()).append(":").append(port).append(" for the connection.");
    }
    catch (Exception ex) {
      sb.append(new Date().toString()).append(". Attempting to connect to MetVue server failed. Cannot resolve host name ").append(host == null ? "localhost" : host).append(". error: ").append(ex.getMessage());
      Logger.getLogger(getClass().getName()).log(Level.INFO, sb.toString(), ex);
      return null;
    }

    if (port < 0) {
      sb.append("...failed. Invalid port at").append(new Date().toString());
      Logger.getLogger(getClass().getName()).log(Level.INFO, sb.toString());
      return null;
    }

    Registry registry = null;
    boolean isLocal;
    try {
      // Getting a registry only builds a stub and does not contact the server, which is why
      // reachability is probed with a socket before the lookup.
      registry = LocateRegistry.getRegistry(hostAddr.getAddress().getHostAddress(), port);
      isLocal = false;
    } catch (RemoteException ex) {
      sb.append("...failed with a remote exception error. error: ").append(ex.getMessage()).append(" at ").append(new Date().toString());
      Logger.getLogger(getClass().getName()).log(Level.FINE, sb.toString(), ex);
      return null;
    }
    catch (Exception ex) {
      sb.append("...failed with exception error. error: ").append(ex.getMessage()).append(" at ").append(new Date().toString());
      Logger.getLogger(getClass().getName()).log(Level.FINE, sb.toString(), ex);
      return null;
    }

    try
    {
      // Reads the host the stub will actually connect to from its internal endpoint; if the
      // registry is not this stub type, the cast fails and the catch returns null.
      TCPEndpoint endpoint = (TCPEndpoint)((UnicastRef)((RegistryImpl_Stub)registry).getRef()).getLiveRef().getChannel().getEndpoint();
      Socket s = new Socket();
      String epHost = endpoint.getHost();
      InetSocketAddress addr = new InetSocketAddress(epHost, port);
      int timeout = 30000;
      // A wildcard, loopback or own IPv4 address gets a 2000 ms connect timeout and marks the
      // connection local; any other host waits up to 30000 ms.
      if ((addr.getAddress().isAnyLocalAddress()) || (addr.getAddress().isLoopbackAddress()) || (isMyIp(addr))) {
        timeout = 2000;
        isLocal = true;
      }
      s.connect(addr, timeout);
      // Zero linger makes close drop the probe connection at once instead of leaving it in a
      // lingering state.
      s.setSoLinger(true, 0);
      s.close();
    } catch (Exception ex) {
      sb.append("...failed. error: ").append(ex.getMessage()).append(" at ").append(new Date().toString());
      Logger.getLogger(getClass().getName()).log(Level.FINE, sb.toString(), ex);
      return null;
    }

    try
    {
      long t1 = System.currentTimeMillis();
      // The lookup is the first real remote call, so its duration is timed.
      IMetVueServer mpvtServer = (IMetVueServer)registry.lookup(IMetVueServer.METVUESERVICENAME);
      long t2 = System.currentTimeMillis();

      sb.append("...succeeded at ").append(new Date().toString());

      // Only local connections slower than 5000 ms add the firewall note; for example 7400 ms is
      // reported as 7 seconds by integer division.
      if ((isLocal) && (t2 - t1 > 5L * 1000L)) {
        sb.append(".\r\nNote: connection to ").append(IMetVueServer.METVUESERVICENAME).append(" took ").append((t2 - t1) / 1000L).append(" seconds. ").append("This usually indicates a firewall is slowing connections.");
      }

      Logger.getLogger(getClass().getName()).log(Level.INFO, sb.toString());

      return mpvtServer;
    }
    catch (RemoteException ex)
    {
      sb.append("...failed with a remote exception error. error: ").append(ex.getMessage()).append(" at ").append(new Date().toString());
      Logger.getLogger(getClass().getName()).log(Level.FINE, sb.toString(), ex);
      return null;
    } catch (AccessControlException ex) {
      sb.append("...failed with an access control error: ").append(ex.getMessage()).append(" at ").append(new Date().toString());
      Logger.getLogger(getClass().getName()).log(Level.FINE, sb.toString(), ex);
      return null;
    }
    catch (Exception ex) {
      sb.append("...failed. error: ").append(ex.getMessage()).append(" at ").append(new Date().toString());
      Logger.getLogger(getClass().getName()).log(Level.FINE, sb.toString(), ex);
      return null;
    }
  }

  /**
   * Compares the target with the IPv4 addresses of every network interface on this machine; any
   * error while listing them counts as not local.
   */
  private boolean isMyIp(InetSocketAddress addr)
  {
    try {
      Enumeration<NetworkInterface> net = NetworkInterface.getNetworkInterfaces();
      while (net.hasMoreElements()) {
        NetworkInterface element = net.nextElement();
        Enumeration<InetAddress> addresses = element.getInetAddresses();
        while (addresses.hasMoreElements()) {
          InetAddress ip = addresses.nextElement();
          if ((ip instanceof Inet4Address) && ip.equals(addr.getAddress())) {
            return true;
          }
        }
      }
      return false;
    }
    catch (Exception e)
    {
      return false;
    }
  }
}
