/*
 * A serializable holder that moves a Remote reference between client and servers together with an
 * exported flag. The holder only stores that flag and never sets it itself. The no-argument
 * constructor leaves the remote null and the flag false.
 */
package hec.server;

import java.io.Serializable;
import java.rmi.Remote;

/**
 * Carries a remote object between the client and the servers, with whether the object has been
 * exported for remote calls.
 */
public class RemoteWrapper implements Serializable, hec.model.UserInterface {
    private static final long serialVersionUID = 1L;
    private Remote _remote;
    private boolean _exported;

    public RemoteWrapper() {
    }

    public RemoteWrapper(Remote remote) {
        _remote = remote;
    }

    public Remote getRemote() {
        return _remote;
    }

    public void setRemote(Remote remote) {
        _remote = remote;
    }

    public boolean isExported() {
        return _exported;
    }

    public void setExported(boolean exported) {
        _exported = exported;
    }
}
