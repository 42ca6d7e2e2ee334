/*
 * Carries one login's fields for a login server; callback is transient, so default serialization
 * leaves it out and it is null in a deserialized copy.
 */
package hec.model;

import hec.csinterface.LoginCallback;

import java.io.Serializable;

/**
 * What a login server tells about one logged in client.
 */
public class UserLoginStatus implements Serializable {

  public String appName;
  public String userId;
  public String userName;
  public String url;
  public long loginTime;
  public int loginFailureCnt;
  public transient LoginCallback callback;

  /** @return the user name of the login: the user id without its application and serial number */
  public String getLoginName() {
    // Cuts at the last '@': "joe@Viewer_1" gives "joe", while an id without '@', or with it only
    // at the start, is returned whole.
    int app = userId.lastIndexOf('@');
    return app > 0 ? userId.substring(0, app) : userId;
  }

  public String getUrl() {
    return url;
  }
}
