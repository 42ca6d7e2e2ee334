/*
 * Records one login: the identity fields are fixed at construction, the login time is read from
 * the system clock then, and the last check-in time starts equal to it and moves forward with each
 * setLastCheckInTime call.
 */
package hec.model;

import java.io.Serializable;

/**
 * One client logged in to the login server: the user, the application, where it runs and when
 * it last reported that it is alive.
 */
public class UserLoginInfo implements Serializable {

  public String _userId;
  public String _userName;
  public String _application;
  public String _url;
  public long _key;
  public long _loginTime;
  /**
   * Milliseconds from System.currentTimeMillis, like _loginTime, so subtracting the two gives the
   * time between login and the last report.
   */
  protected long _lastCheckInTime;

  public UserLoginInfo(String userId, String userName, String application) {
    _userId = userId;
    _userName = userName;
    _application = application;
    _loginTime = System.currentTimeMillis();
    _lastCheckInTime = _loginTime;
  }

  public String getUserId() {
    return _userId;
  }

  public String getUserName() {
    return _userName;
  }

  public long getKey() {
    return _key;
  }

  public long getLastCheckInTime() {
    return _lastCheckInTime;
  }

  /** Note that the client reported now that it is alive. */
  public void setLastCheckInTime() {
    _lastCheckInTime = System.currentTimeMillis();
  }
}
