/*
 * Opens a plain TCP connection to the port from LoginHelper.getCacPort, reads one UTF-8 line
 * through LoginHelper.readLine, and closes the socket on return.
 */
package hec.login;

import hec.login.data.ServerInfo;

import java.io.IOException;
import java.net.Socket;
import java.util.logging.Logger;

/**
 * Smart card login without SSL (-Dcac.nossl): the server's smart card service hands out a
 * session key "user:password".
 */
public class CacSessionKeys
{
    /**
     * @return "user:password", or null when the service can't be reached
     */
    public String getSessionKey(ServerInfo server)
    {
        try (Socket socket = new Socket(server.getHost(), LoginHelper.getCacPort(server)))
        {
            return LoginHelper.readLine(socket);
        }
        catch (IOException | NumberFormatException e)
        {
            Logger.getLogger(CacSessionKeys.class.getName()).warning("CAC session key from " + server.getHost() + ": " + e);
            return null;
        }
    }
}
