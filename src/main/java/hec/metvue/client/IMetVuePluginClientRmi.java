/*
 * Sends a command to a remote plugin, either as a plain string or as an XML document, and returns
 * the reply in that same form.
 */
package hec.metvue.client;

import java.rmi.RemoteException;

import org.jdom2.Document;

public abstract interface IMetVuePluginClientRmi
{
  public abstract String sendCommand(String command)
    throws InterruptedException, RemoteException;

  public abstract Document sendCommand(Document command)
    throws InterruptedException, RemoteException;

  public abstract Document sendCommand(Document command, boolean flag)
    throws InterruptedException, RemoteException;
}
