/*
 * Carries one failed login attempt as four public fields set by the constructor; being
 * Serializable, the whole record can cross RMI calls or be written to a stream.
 */
package hec.server;

import java.io.Serializable;

/**
 * A failed login attempt: the name tried, the application, the time and the client host.
 */
public class UnknownUserItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public String userName;
    public String application;
    public long time;
    public String host;

    public UnknownUserItem(String userName, String application, long time, String host) {
        this.userName = userName;
        this.application = application;
        this.time = time;
        this.host = host;
    }
}
