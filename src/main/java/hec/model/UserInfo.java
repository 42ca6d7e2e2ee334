/*
 * Keeps the logins of one host in a Vector in arrival order and hands out user ids from one serial
 * counter shared by all users. addUser and removeUser are synchronized on this object; the lookups
 * scan the Vector from the start and match user ids or user names with equals.
 */
package hec.model;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * The clients logged in to a login server. Each login gets its own user id: the user name,
 * "@", then the application and a serial number joined by "_".
 */
public class UserInfo implements Serializable {

  protected String _name;
  protected Vector<UserLoginInfo> _users = new Vector<UserLoginInfo>();
  /**
   * Increased only in addUser and never lowered by removeUser, so a later login of the same user
   * and application gets a new number.
   */
  protected int _serial = 0;

  public UserInfo(String hostId) {
    _name = hostId;
  }

  public String getName() {
    return _name;
  }

  public int size() {
    return _users.size();
  }

  /**
   * Returns the live Vector, so changes made by a caller go straight into this object's logins.
   */
  public Vector<UserLoginInfo> getUserList() {
    return _users;
  }

  /** @return the user id of the new login */
  public synchronized String addUser(String userName, String application) {
    // Pre-increment makes the first id end in 1: user name "joe" and application "Viewer" give
    // "joe@Viewer_1", and the next login of any user gets serial 2.
    String userId = userName + "@" + application + "_" + (++_serial);
    _users.add(new UserLoginInfo(userId, userName, application));
    return userId;
  }

  public synchronized boolean removeUser(String userId) {
    UserLoginInfo info = getUserLoginInfo(userId);
    // False both when the id is unknown and when the entry is no longer in the Vector.
    return info != null && _users.remove(info);
  }

  public UserLoginInfo getUserLoginInfo(String userId) {
    for (UserLoginInfo info : _users) {
      if (info._userId.equals(userId)) {
        return info;
      }
    }
    return null;
  }

  public boolean isLoggedIn(String userId) {
    return getUserLoginInfo(userId) != null;
  }

  public String findUserName(String userId) {
    UserLoginInfo info = getUserLoginInfo(userId);
    return info == null ? null : info._userName;
  }

  public String[] findUserIds(String userName) {
    Vector<String> ids = new Vector<String>();
    for (UserLoginInfo info : _users) {
      if (info._userName.equals(userName)) {
        ids.add(info._userId);
      }
    }
    // Gives an empty array, not null, when the user has no logins.
    return ids.toArray(new String[ids.size()]);
  }

  /** @return the logins of a user */
  public List<UserLoginInfo> getClientsForUser(String userName) {
    Vector<UserLoginInfo> clients = new Vector<UserLoginInfo>();
    for (UserLoginInfo info : _users) {
      if (info._userName.equals(userName)) {
        clients.add(info);
      }
    }
    return clients;
  }

  /**
   * An unknown user id is ignored without any result, unlike setUrlForUser, which returns false.
   */
  public void setKeyForUser(String userId, long key) {
    UserLoginInfo info = getUserLoginInfo(userId);
    if (info != null) {
      info._key = key;
    }
  }

  /** @return false when the user is not logged in */
  public boolean setUrlForUser(String userId, String url) {
    UserLoginInfo info = getUserLoginInfo(userId);
    if (info == null) {
      return false;
    }
    info._url = url;
    return true;
  }

  public String getUrlForUser(String userId) {
    UserLoginInfo info = getUserLoginInfo(userId);
    return info == null ? null : info._url;
  }

  public String[] getLoggedInUsers() {
    String[] ids = new String[_users.size()];
    for (int i = 0; i < ids.length; i++) {
      ids[i] = _users.get(i)._userId;
    }
    return ids;
  }

  /**
   * Entries line up with getLoggedInUsers taken at the same moment; a login whose URL was never
   * set gives null.
   */
  public String[] getLoggedInURLs() {
    String[] urls = new String[_users.size()];
    for (int i = 0; i < urls.length; i++) {
      urls[i] = _users.get(i)._url;
    }
    return urls;
  }
}
