/*
 * Holds a server entry's fields, all as strings; the port is kept as text, as typed. getUrl and
 * getExtraColumn1 build rmi URLs from the host and port, and toString gives the label shown in the
 * server combo box.
 */
package hec.login.data;

/**
 * A server entry of the login dialogs: its display name, host, port and the name the server is
 * bound under. The setup table edits the display name, host and port.
 */
public class ServerInfo
{
    private String _displayName = "";
    private String _host = "";
    private String _port = "";
    private String _serverName = "";
    /**
     * Starts as null, unlike the other fields, which start empty.
     */
    private String _extraColumn1;

    public ServerInfo()
    {
    }

    public String getDisplayName()
    {
        return _displayName;
    }

    public void setDisplayName(String name)
    {
        _displayName = name;
    }

    public String getHost()
    {
        return _host;
    }

    public void setHost(String host)
    {
        _host = host;
    }

    public String getPort()
    {
        return _port;
    }

    public void setPort(String port)
    {
        _port = port;
    }

    public String getServerName()
    {
        return _serverName;
    }

    public void setServerName(String name)
    {
        _serverName = name;
    }

    /**
     * @return rmi://host:port/serverName
     */
    public String getUrl()
    {
        return "rmi://" + getHost() + ":" + getPort() + "/" + (_serverName == null ? "" : _serverName);
    }

    /**
     * A bare bound name (such as "LoginServer") is given back as the URL of that name on this
     * entry's host and port; anything else as it was set.
     */
    public String getExtraColumn1()
    {
        if (_extraColumn1 != null && _extraColumn1.indexOf('/') < 0 && _extraColumn1.indexOf(':') < 0)
        {
            return "rmi://" + getHost() + ":" + getPort() + "/" + _extraColumn1;
        }
        return _extraColumn1;
    }

    public void setExtraColumn1(String value)
    {
        _extraColumn1 = value;
    }

    public String toString()
    {
        // Falls back to host:port when the display name is null or empty, so such an entry still
        // gets a label.
        return _displayName == null || _displayName.isEmpty() ? getHost() + ":" + getPort() : _displayName;
    }
}
