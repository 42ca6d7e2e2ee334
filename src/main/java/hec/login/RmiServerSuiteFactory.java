/*
 * Keeps RmiServerSuite objects keyed by host, port and extra column, so asking twice for an equal
 * entry gives the same suite. Suites report their state changes through fireServerStateChanged,
 * which keeps _current as the suite that last got a state and forwards the event to the listeners.
 * login here only creates suites; the actual login happens on a suite.
 */
package hec.login;

import hec.login.data.ServerInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one RmiServerSuite per server entry and tells its listeners of their login states.
 */
public class RmiServerSuiteFactory implements ServerSuiteFactory
{
    private final Map<String, ServerSuite> _suites = new LinkedHashMap<>();
    private final List<ServerSuiteListener> _listeners = new ArrayList<>();
    private ServerSuite _current;

    private static String key(ServerInfo info)
    {
        return info.getHost() + ":" + info.getPort() + "/" + info.getExtraColumn1();
    }

    public ServerSuite getInstance(String appName, ServerInfo serverInfo)
    {
        add(serverInfo);
        return get(serverInfo);
    }

    /**
     * The suite last logged in, else null.
     */
    public ServerSuite getInstance()
    {
        return _current;
    }

    /**
     * Logs off the others first when asked; the suites of the service requests are made too.
     * Logging in takes a user and password, which the login dialog asks for.
     */
    public void login(String appName, ServerInfo serverInfo, List<ServerInfo> serviceRequests, boolean publicOnly,
            boolean logoffFirst, boolean autologin)
    {
        if (logoffFirst)
        {
            reset();
        }
        add(serverInfo);
        if (serviceRequests != null)
        {
            for (ServerInfo info : serviceRequests)
            {
                add(info);
            }
        }
    }

    public void add(ServerInfo serverInfo)
    {
        // computeIfAbsent keeps the first suite made for a key, so its login state survives a
        // later add of an equal entry.
        _suites.computeIfAbsent(key(serverInfo), k -> new RmiServerSuite(serverInfo));
    }

    public ServerSuite get(ServerInfo serverInfo)
    {
        return _suites.get(key(serverInfo));
    }

    public void addListener(ServerSuiteListener con)
    {
        _listeners.add(con);
    }

    public void removeListener(ServerSuiteListener con)
    {
        _listeners.remove(con);
    }

    /**
     * Logs off every suite.
     */
    public void reset()
    {
        for (ServerSuite suite : _suites.values())
        {
            // Only suites with a state are logged off; logoff sets their state to null, which
            // fires an event that can already clear _current.
            if (suite.getState() != null)
            {
                suite.logoff();
            }
        }
        _current = null;
    }

    void fireServerStateChanged(ServerEvent event)
    {
        ServerSuite suite = (ServerSuite) event.getSource();
        if (suite.getState() != null)
        {
            // Any non-null state makes the suite current; losing the state clears _current only if
            // this suite was the current one.
            _current = suite;
        }
        else if (_current == suite)
        {
            _current = null;
        }
        // Iterates over a copy, so a listener may add or remove listeners while it is being told.
        for (ServerSuiteListener listener : new ArrayList<>(_listeners))
        {
            listener.serverStateChanged(event);
        }
    }
}
