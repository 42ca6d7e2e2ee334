/*
 * Saves the login server URLs that LoginSession.getLastLoginServerUrls reads back; both use the
 * LAST_LOGIN_SERVERS key in this package's preference node. It also lists the names bound in a
 * server's RMI registry.
 */
package hec.login;

import hec.login.data.ServerInfo;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

/**
 * The list of login servers last used, and the servers bound on a host.
 */
public class LoginServerUtil
{
    static final String LAST_LOGIN_SERVERS = "lastLoginServerUrls";

    /**
     * Keeps the URLs of the list's login servers in the user's preferences.
     */
    public static void setLastLoginServerUrls(List<ServerInfo> list)
    {
        StringBuilder sb = new StringBuilder();
        for (ServerInfo info : list)
        {
            // The extra column's URL takes precedence over the server's own when it is set;
            // entries are joined with ';', so two servers give "url1;url2", and an empty list
            // stores an empty string.
            String url = info.getExtraColumn1();
            if (url == null)
            {
                url = info.getUrl();
            }
            if (sb.length() > 0)
            {
                sb.append(';');
            }
            sb.append(url);
        }
        Preferences.userNodeForPackage(LoginServerUtil.class).put(LAST_LOGIN_SERVERS, sb.toString());
    }

    /**
     * The names bound in the RMI registry at the server's host and port, each with its URL;
     * empty when no registry answers.
     */
    public static Map<String, String> lookupServers(ServerInfo info)
    {
        // The TreeMap keeps the names sorted.
        Map<String, String> map = new TreeMap<String, String>();
        try
        {
            int port = Integer.parseInt(info.getPort().trim());
            // getRegistry only builds a stub, and list() is the first remote call, so a missing
            // registry shows up there as a RemoteException and the map stays empty.
            Registry registry = LocateRegistry.getRegistry(info.getHost(), port);
            for (String name : registry.list())
            {
                map.put(name, "rmi://" + info.getHost() + ":" + port + "/" + name);
            }
        }
        catch (RemoteException | NumberFormatException e)
        {
            Logger.getLogger(LoginServerUtil.class.getName()).fine("No servers found on " + info.getHost() + ":" + info.getPort() + ": " + e);
        }
        return map;
    }
}
