/*
 * Holds the login state in static fields, so one login applies to the whole JVM. The fields are
 * package-private so that LoginHelper.logoff can clear them, and setServer is the only public way
 * to change them.
 */
package hec.login;

import hec.csinterface.DSSManager;
import hec.csinterface.RmiFileManager;
import hec.login.data.ServerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

/**
 * The current login: its server and the server suite's file and DSS managers; null while
 * working locally.
 */
public class LoginSession
{
    static ServerInfo _server;
    static RmiFileManager _fileManager;
    static DSSManager _dssManager;

    /**
     * The URLs of the login servers last used, as saved by the login server setup.
     */
    public static String[] getLastLoginServerUrls()
    {
        // Reads the same preference node and key that LoginServerUtil writes; entries are split on
        // ';', trimmed and stripped of blanks, so an unset preference gives an empty array.
        String urls = Preferences.userNodeForPackage(LoginServerUtil.class).get(LoginServerUtil.LAST_LOGIN_SERVERS, "");
        List<String> list = new ArrayList<String>();
        for (String url : urls.split(";"))
        {
            if (!url.trim().isEmpty())
            {
                list.add(url.trim());
            }
        }
        return list.toArray(new String[0]);
    }

    public static ServerInfo getServer()
    {
        return _server;
    }

    /**
     * Records a login made outside the login screens (the server suite's own login dialog), or
     * its end with null.
     */
    public static void setServer(ServerInfo server)
    {
        // Only the server is set; the file and DSS managers keep their current values.
        _server = server;
    }

    public static RmiFileManager getFileManager()
    {
        return _fileManager;
    }

    public static DSSManager getDssManager()
    {
        return _dssManager;
    }
}
