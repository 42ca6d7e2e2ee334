/*
 * Event whose source is the suite whose login state changed.
 */
package hec.login;

import java.util.EventObject;

/**
 * A change of a server suite's login state.
 */
public class ServerEvent extends EventObject
{
    public ServerEvent(ServerSuite source)
    {
        super(source);
    }
}
