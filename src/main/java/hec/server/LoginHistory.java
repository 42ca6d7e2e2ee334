/*
 * A serializable record of one login. The constructor stamps the login time, and logOut stamps the
 * logout time and how the login ended. The logout time stays 0 until logOut is called, and a
 * second call overwrites both the time and the flag.
 */
package hec.server;

import java.io.Serializable;

/**
 * One login of a user to the login server: when it began and how it ended.
 */
public class LoginHistory implements Serializable {
    private static final long serialVersionUID = 1L;
    public String userId;
    public String userName;
    public String application;
    public long loginTime;
    public long logoutTime;
    /** true when the login was cleared by the server rather than logged out by the user */
    public boolean forced;

    public LoginHistory(String userId, String userName, String application) {
        this.userId = userId;
        this.userName = userName;
        this.application = application;
        loginTime = System.currentTimeMillis();
    }

    public void logOut(boolean forced) {
        this.forced = forced;
        logoutTime = System.currentTimeMillis();
    }
}
