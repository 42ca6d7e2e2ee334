/*
 * Server entry for working without a server. Its URL is its display name, and ServerSuiteUtil
 * treats it as not connected.
 */
package hec.login.data;

/**
 * The "Local" entry of the server lists: working without a server.
 */
public class LocalServer extends ServerInfo
{
    public LocalServer()
    {
        this("Local");
    }

    public LocalServer(String name)
    {
        setDisplayName(name);
    }

    public String getUrl()
    {
        return getDisplayName();
    }
}
