/*
 * Client-side proxy for a remote login and server-control object: each public method packs its
 * arguments, sends them through the inherited RemoteRef, and hands back the server's result or
 * exception. The static initializer picks, once per class load, which of two call paths every
 * method uses. If RemoteRef offers invoke(Remote, Method, Object[], long) and every interface
 * method resolves, useNewInvoke is true and calls go through reflected Method objects plus a
 * per-method long. Otherwise each call opens a RemoteCall by index into the operations table,
 * streams the arguments, reads the return, and releases the call with done. The operations array,
 * the $method_ fields and the opnum literals in the methods share one index order, 0 through 69,
 * so adding or reordering an operation means changing all three together. Runtime exceptions,
 * remote exceptions and declared checked exceptions pass through unchanged; any other checked
 * exception is wrapped in UnexpectedException.
 */
package hec.server;

import hec.admin.StatusObject;
import hec.csinterface.ControllableServer;
import hec.csinterface.ControllableServerListener;
import hec.csinterface.RmiLogin;
import hec.csinterface.RmiLoginListener;
import hec.lang.Action;
import hec.lang.LoginException;
import hec.lang.UserIdKey;
import hec.model.LoginListenerContainer;
import hec.security.AclFile;
import hec.security.AuthenticationType;
import hec.security.EncryptionType;
import hec.security.PasswordEntry;
import hec.security.UserGroupList;
import hec.security.UserProfile;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.security.PublicKey;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * Has no instance fields of its own and keeps no results between calls, so every answer, side
 * effect and application exception comes from the server object behind the inherited ref. Because
 * it also implements RmiLoginListener, an instance of this type can itself be passed where an
 * RmiLoginListener is expected, such as to addRmiLoginListener.
 */
public final class RmiLoginImpl_Stub extends RemoteStub implements
    RmiLogin, ControllableServer, RmiLoginListener, Remote {
  /**
   * Signature table for the stream path: entry N is the operation newCall is asked to run when a
   * method passes opnum N, so entry 48 is the login signature with two byte arrays and a String.
   * The strings must match the server's list in text and order. Array returns are written with the
   * brackets after the parameter list, as in getLoggedInUsers()[].
   */
  private static final Operation[] operations = {
    new Operation("void addControllableServerListener(hec.csinterface.ControllableServerListener)"),
    new Operation("int addPasswordEntry(hec.security.PasswordEntry, java.lang.String, java.lang.String)"),
    new Operation("void addRmiLoginListener(hec.csinterface.RmiLoginListener)"),
    new Operation("boolean changePassword(java.lang.String, java.lang.String)"),
    new Operation("boolean clearUser(java.lang.String)"),
    new Operation("int deletePasswordEntry(hec.security.PasswordEntry)"),
    new Operation("hec.security.AclFile getAclFile()"),
    new Operation("hec.security.AuthenticationType getAuthenticationServiceType()"),
    new Operation("java.util.Vector getAvailableAuthenticationServiceLogins(java.lang.String)"),
    new Operation("java.lang.String getBaseDirectory()"),
    new Operation("int getDebugLevel()"),
    new Operation("int getDebugLevel(java.lang.String)"),
    new Operation("java.util.List getDisplayUserTypeFileList()"),
    new Operation("hec.security.EncryptionType getEncryptionType()"),
    new Operation("java.util.Hashtable getJarVersions()"),
    new Operation("java.util.List getKnownLoggedInUsers()"),
    new Operation("java.util.Vector getLockedUsers(java.lang.String)"),
    new Operation("java.lang.String getLoggedInURLs()[]"),
    new Operation("java.lang.String getLoggedInUsers()[]"),
    new Operation("java.util.Vector getLoggedInUsersInfo()"),
    new Operation("java.util.Hashtable getLoginHistory()"),
    new Operation("hec.model.LoginListenerContainer getLoginListenerUrl(int)"),
    new Operation("int getLoginListenerUrlCount()"),
    new Operation("java.util.List getLoginListenerUrls()"),
    new Operation("java.util.List getLoginServerUrlsRegisteredWith()"),
    new Operation("int getMaxInvalidLoginAttempt()"),
    new Operation("long getMemoryUsage()[]"),
    new Operation("java.util.List getPaswordEntries(java.lang.String)"),
    new Operation("java.util.Vector getProfiles()"),
    new Operation("java.security.PublicKey getPublicKey()"),
    new Operation("byte getSerivceUserCredentials()[]"),
    new Operation("java.util.Properties getServerProperties()"),
    new Operation("java.lang.String getServerProperty(java.lang.String)"),
    new Operation("java.lang.String getServerUrl()"),
    new Operation("hec.admin.StatusObject getStatusObject(int)"),
    new Operation("java.lang.String getStatusString(int)"),
    new Operation("java.util.List getUnknownLoginHistory()"),
    new Operation("java.lang.String getUrlForUser(java.lang.String)"),
    new Operation("java.lang.String getUserFullName(java.lang.String)"),
    new Operation("hec.security.UserGroupList getUserPrivilegeGroups(java.lang.String)"),
    new Operation("java.util.List getUserTypeFileList()"),
    new Operation("java.util.Vector getUserTypesForApp(java.lang.String)"),
    new Operation("java.lang.String getVersionStamp()[]"),
    new Operation("boolean isAclServer()"),
    new Operation("boolean isAlive()"),
    new Operation("boolean isLoggedIn(java.lang.String)"),
    new Operation("boolean isPaused()"),
    new Operation("boolean lockUser(java.lang.String)"),
    new Operation("hec.security.UserProfile login(byte[], byte[], java.lang.String)"),
    new Operation("boolean logout(java.lang.String, java.lang.String)"),
    new Operation("void postAction(java.lang.String, hec.lang.Action, java.lang.Object)"),
    new Operation("void postMessage(java.lang.String, java.lang.String, java.lang.String, java.lang.String, int)"),
    new Operation("boolean registerUrl(java.lang.String, java.lang.String)"),
    new Operation("void reload()"),
    new Operation("boolean reloadAclFile()"),
    new Operation("void removeControllableServerListener(hec.csinterface.ControllableServerListener)"),
    new Operation("void removeRmiLoginListener(hec.csinterface.RmiLoginListener)"),
    new Operation("void reregisterLoginListeners()"),
    new Operation("boolean resetUser(hec.security.PasswordEntry)"),
    new Operation("boolean setAclFile(hec.security.AclFile)"),
    new Operation("void setClientAlive()"),
    new Operation("boolean setDebugLevel(int)"),
    new Operation("boolean setDebugLevel(java.lang.String, int)"),
    new Operation("boolean setPaused(boolean)"),
    new Operation("boolean shutdown(int, int)"),
    new Operation("java.lang.String threadStatus()[]"),
    new Operation("boolean unlockUser(java.lang.String)"),
    new Operation("int updatePasswordEntry(hec.security.PasswordEntry, java.lang.String)"),
    new Operation("void userLoggedIn(hec.lang.UserIdKey)"),
    new Operation("void userLoggedOut(hec.lang.UserIdKey)")
  };
  
  /**
   * Sent with every newCall on the stream path so both ends can tell whether they agree on the
   * same operations table; the reflective path never uses it.
   */
  private static final long interfaceHash = 3688022331080018596L;
  /**
   * Fixes the serialized form's version number, so a serialized stub can be read back only where
   * the class declares the same value.
   */
  private static final long serialVersionUID = 2L;
  /**
   * Chosen in the static initializer and read at the top of every method. It ends up true only if
   * RemoteRef has the four-argument invoke and every Method lookup below succeeds; otherwise it
   * stays false.
   */
  private static boolean useNewInvoke;
  /**
   * One reflected interface method per remote operation, numbered like its operations entry. These
   * are read only when useNewInvoke is true, where each is passed to ref.invoke together with its
   * own long literal.
   */
  private static java.lang.reflect.Method $method_addControllableServerListener_0;
  private static java.lang.reflect.Method $method_addPasswordEntry_1;
  private static java.lang.reflect.Method $method_addRmiLoginListener_2;
  private static java.lang.reflect.Method $method_changePassword_3;
  private static java.lang.reflect.Method $method_clearUser_4;
  private static java.lang.reflect.Method $method_deletePasswordEntry_5;
  private static java.lang.reflect.Method $method_getAclFile_6;
  private static java.lang.reflect.Method $method_getAuthenticationServiceType_7;
  private static java.lang.reflect.Method $method_getAvailableAuthenticationServiceLogins_8;
  private static java.lang.reflect.Method $method_getBaseDirectory_9;
  /**
   * Field 10 and field 11 are the two getDebugLevel overloads; they differ only in parameter list,
   * so each must stay paired with the method whose signature it was looked up with.
   */
  private static java.lang.reflect.Method $method_getDebugLevel_10;
  private static java.lang.reflect.Method $method_getDebugLevel_11;
  private static java.lang.reflect.Method $method_getDisplayUserTypeFileList_12;
  private static java.lang.reflect.Method $method_getEncryptionType_13;
  private static java.lang.reflect.Method $method_getJarVersions_14;
  private static java.lang.reflect.Method $method_getKnownLoggedInUsers_15;
  private static java.lang.reflect.Method $method_getLockedUsers_16;
  private static java.lang.reflect.Method $method_getLoggedInURLs_17;
  private static java.lang.reflect.Method $method_getLoggedInUsers_18;
  private static java.lang.reflect.Method $method_getLoggedInUsersInfo_19;
  private static java.lang.reflect.Method $method_getLoginHistory_20;
  private static java.lang.reflect.Method $method_getLoginListenerUrl_21;
  private static java.lang.reflect.Method $method_getLoginListenerUrlCount_22;
  private static java.lang.reflect.Method $method_getLoginListenerUrls_23;
  private static java.lang.reflect.Method $method_getLoginServerUrlsRegisteredWith_24;
  private static java.lang.reflect.Method $method_getMaxInvalidLoginAttempt_25;
  private static java.lang.reflect.Method $method_getMemoryUsage_26;
  private static java.lang.reflect.Method $method_getPaswordEntries_27;
  private static java.lang.reflect.Method $method_getProfiles_28;
  private static java.lang.reflect.Method $method_getPublicKey_29;
  private static java.lang.reflect.Method $method_getSerivceUserCredentials_30;
  private static java.lang.reflect.Method $method_getServerProperties_31;
  private static java.lang.reflect.Method $method_getServerProperty_32;
  private static java.lang.reflect.Method $method_getServerUrl_33;
  private static java.lang.reflect.Method $method_getStatusObject_34;
  private static java.lang.reflect.Method $method_getStatusString_35;
  private static java.lang.reflect.Method $method_getUnknownLoginHistory_36;
  private static java.lang.reflect.Method $method_getUrlForUser_37;
  private static java.lang.reflect.Method $method_getUserFullName_38;
  private static java.lang.reflect.Method $method_getUserPrivilegeGroups_39;
  private static java.lang.reflect.Method $method_getUserTypeFileList_40;
  private static java.lang.reflect.Method $method_getUserTypesForApp_41;
  private static java.lang.reflect.Method $method_getVersionStamp_42;
  private static java.lang.reflect.Method $method_isAclServer_43;
  private static java.lang.reflect.Method $method_isAlive_44;
  private static java.lang.reflect.Method $method_isLoggedIn_45;
  private static java.lang.reflect.Method $method_isPaused_46;
  private static java.lang.reflect.Method $method_lockUser_47;
  private static java.lang.reflect.Method $method_login_48;
  private static java.lang.reflect.Method $method_logout_49;
  private static java.lang.reflect.Method $method_postAction_50;
  private static java.lang.reflect.Method $method_postMessage_51;
  private static java.lang.reflect.Method $method_registerUrl_52;
  private static java.lang.reflect.Method $method_reload_53;
  private static java.lang.reflect.Method $method_reloadAclFile_54;
  private static java.lang.reflect.Method $method_removeControllableServerListener_55;
  private static java.lang.reflect.Method $method_removeRmiLoginListener_56;
  private static java.lang.reflect.Method $method_reregisterLoginListeners_57;
  private static java.lang.reflect.Method $method_resetUser_58;
  private static java.lang.reflect.Method $method_setAclFile_59;
  private static java.lang.reflect.Method $method_setClientAlive_60;
  /**
   * Fields 61 and 62 are the int and the String-plus-int overloads of setDebugLevel, kept apart
   * the same way as the getDebugLevel pair.
   */
  private static java.lang.reflect.Method $method_setDebugLevel_61;
  private static java.lang.reflect.Method $method_setDebugLevel_62;
  private static java.lang.reflect.Method $method_setPaused_63;
  private static java.lang.reflect.Method $method_shutdown_64;
  private static java.lang.reflect.Method $method_threadStatus_65;
  private static java.lang.reflect.Method $method_unlockUser_66;
  private static java.lang.reflect.Method $method_updatePasswordEntry_67;
  private static java.lang.reflect.Method $method_userLoggedIn_68;
  private static java.lang.reflect.Method $method_userLoggedOut_69;
  /**
   * Class cache filled on first use by the static initializer: each lookup reuses the field when
   * it is non-null, otherwise loads the class by name through class$ and stores it. A type named
   * in many signatures, such as String, is therefore loaded by name only once.
   */
  static Class class$java$rmi$server$RemoteRef;
  static Class class$java$rmi$Remote;
  static Class class$java$lang$reflect$Method;
  /**
   * Array classes are cached too, under their binary names: the Object array used in the probe and
   * the byte array used by login.
   */
  static Class array$Ljava$lang$Object;
  static Class class$hec$csinterface$ControllableServer;
  static Class class$hec$csinterface$ControllableServerListener;
  static Class class$hec$csinterface$RmiLogin;
  static Class class$hec$security$PasswordEntry;
  static Class class$java$lang$String;
  static Class class$hec$csinterface$RmiLoginListener;
  /**
   * Interfaces that isAlive and setClientAlive are looked up on. They are not named in this
   * class's implements list, so those two lookups succeed only if the methods are declared or
   * inherited there; a miss sends the whole class to the stream path.
   */
  static Class class$hec$csinterface$ServerCheck;
  static Class array$B;
  static Class class$hec$lang$Action;
  static Class class$java$lang$Object;
  static Class class$hec$security$AclFile;
  static Class class$hec$csinterface$ClientCheckInServer;
  static Class class$hec$lang$UserIdKey;
  
  static {
    // A NoSuchMethodException from the probe or from any lookup lands in the single catch below,
    // so the reflective path is enabled for all operations or for none.
    try {
      // Resolves RemoteRef itself first so its four-argument invoke can be probed.
      java.lang.Class<?> cl = (class$java$rmi$server$RemoteRef != null) 
        ? class$java$rmi$server$RemoteRef 
        : (class$java$rmi$server$RemoteRef = RmiLoginImpl_Stub.class$("java.rmi.server.RemoteRef"));

      // Looks for invoke(Remote, Method, Object[], long). If the runtime's RemoteRef lacks it,
      // getMethod throws, control jumps to the catch, and useNewInvoke keeps its default false.
      cl.getMethod("invoke", new java.lang.Class<?>[] {
        (class$java$rmi$Remote != null) ? 
          class$java$rmi$Remote : (class$java$rmi$Remote = RmiLoginImpl_Stub.class$("java.rmi.Remote")),
        (class$java$lang$reflect$Method != null) ? 
          class$java$lang$reflect$Method : (class$java$lang$reflect$Method = RmiLoginImpl_Stub.class$("java.lang.reflect.Method")),
        (array$Ljava$lang$Object != null) ? 
          array$Ljava$lang$Object : (array$Ljava$lang$Object = RmiLoginImpl_Stub.class$("[Ljava.lang.Object;")), 
        long.class});
      // Set before the Method lookups run; if a later lookup fails the catch resets it, so a
      // partly filled set of Method fields is never used.
      useNewInvoke = true;
      // Each lookup names the interface that declares the method and its exact parameter classes.
      // A lookup that matches no declared method throws NoSuchMethodException and turns off the
      // reflective path for every call.
      $method_addControllableServerListener_0 = ((class$hec$csinterface$ControllableServer != null) 
        ? class$hec$csinterface$ControllableServer 
        : (class$hec$csinterface$ControllableServer = RmiLoginImpl_Stub.class$("hec.csinterface.ControllableServer")))
        .getMethod("addControllableServerListener", new java.lang.Class<?>[] {
          (class$hec$csinterface$ControllableServerListener != null) ? 
            class$hec$csinterface$ControllableServerListener : 
            (class$hec$csinterface$ControllableServerListener = 
              RmiLoginImpl_Stub.class$("hec.csinterface.ControllableServerListener"))});
      // Three parameters, PasswordEntry then two Strings; the String class is loaded by name on
      // its first use and taken from the cache for the second.
      $method_addPasswordEntry_1 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("addPasswordEntry", new java.lang.Class<?>[] {
            (class$hec$security$PasswordEntry != null) ? 
              class$hec$security$PasswordEntry : 
              (class$hec$security$PasswordEntry = RmiLoginImpl_Stub.class$("hec.security.PasswordEntry")),
            (class$java$lang$String != null) ? 
              class$java$lang$String : (class$java$lang$String = RmiLoginImpl_Stub.class$("java.lang.String")),
            (class$java$lang$String != null) ? 
              class$java$lang$String : (class$java$lang$String = RmiLoginImpl_Stub.class$("java.lang.String"))});
      $method_addRmiLoginListener_2 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("addRmiLoginListener", new java.lang.Class<?>[] {
          (class$hec$csinterface$RmiLoginListener != null) ? 
            class$hec$csinterface$RmiLoginListener : 
            (class$hec$csinterface$RmiLoginListener = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLoginListener"))});
      $method_changePassword_3 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("changePassword", new java.lang.Class<?>[] {
          (class$java$lang$String != null) ? 
            class$java$lang$String : (class$java$lang$String = RmiLoginImpl_Stub.class$("java.lang.String")),
          (class$java$lang$String != null) ? 
            class$java$lang$String : (class$java$lang$String = RmiLoginImpl_Stub.class$("java.lang.String"))});
      $method_clearUser_4 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("clearUser", new java.lang.Class<?>[] {
          (class$java$lang$String != null) ? 
            class$java$lang$String : (class$java$lang$String = RmiLoginImpl_Stub.class$("java.lang.String"))});
      $method_deletePasswordEntry_5 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("deletePasswordEntry", new java.lang.Class<?>[] {
          (class$hec$security$PasswordEntry != null) ? 
            class$hec$security$PasswordEntry : 
            (class$hec$security$PasswordEntry = RmiLoginImpl_Stub.class$("hec.security.PasswordEntry"))});
      // Methods with no parameters are looked up with an empty Class array, which matches only a
      // zero-argument declaration.
      $method_getAclFile_6 = ((class$hec$csinterface$ControllableServer != null) 
        ? class$hec$csinterface$ControllableServer 
        : (class$hec$csinterface$ControllableServer = RmiLoginImpl_Stub.class$("hec.csinterface.ControllableServer")))
        .getMethod("getAclFile", new java.lang.Class<?>[] {});
      $method_getAuthenticationServiceType_7 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("getAuthenticationServiceType", new java.lang.Class<?>[] {});
      $method_getAvailableAuthenticationServiceLogins_8 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("getAvailableAuthenticationServiceLogins", new java.lang.Class<?>[] {
          (class$java$lang$String != null) ? 
            class$java$lang$String : (class$java$lang$String = RmiLoginImpl_Stub.class$("java.lang.String"))});
      $method_getBaseDirectory_9 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("getBaseDirectory", new java.lang.Class<?>[] {});
      $method_getDebugLevel_10 = ((class$hec$csinterface$ControllableServer != null) 
        ? class$hec$csinterface$ControllableServer 
        : (class$hec$csinterface$ControllableServer = RmiLoginImpl_Stub.class$("hec.csinterface.ControllableServer")))
        .getMethod("getDebugLevel", new java.lang.Class<?>[] {});
      // Second getDebugLevel lookup, told apart from the one above only by its single String
      // parameter.
      $method_getDebugLevel_11 = ((class$hec$csinterface$ControllableServer != null) 
        ? class$hec$csinterface$ControllableServer 
        : (class$hec$csinterface$ControllableServer = RmiLoginImpl_Stub.class$("hec.csinterface.ControllableServer")))
        .getMethod("getDebugLevel", new java.lang.Class<?>[] {
          (class$java$lang$String != null) ? 
            class$java$lang$String : (class$java$lang$String = RmiLoginImpl_Stub.class$("java.lang.String"))});
      $method_getDisplayUserTypeFileList_12 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("getDisplayUserTypeFileList", new java.lang.Class<?>[] {});
      $method_getEncryptionType_13 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("getEncryptionType", new java.lang.Class<?>[] {});
      $method_getJarVersions_14 = ((class$hec$csinterface$ControllableServer != null) 
        ? class$hec$csinterface$ControllableServer 
        : (class$hec$csinterface$ControllableServer = RmiLoginImpl_Stub.class$("hec.csinterface.ControllableServer")))
        .getMethod("getJarVersions", new java.lang.Class<?>[] {});
      $method_getKnownLoggedInUsers_15 = ((class$hec$csinterface$ControllableServer != null) 
        ? class$hec$csinterface$ControllableServer 
        : (class$hec$csinterface$ControllableServer = RmiLoginImpl_Stub.class$("hec.csinterface.ControllableServer")))
        .getMethod("getKnownLoggedInUsers", new java.lang.Class<?>[] {});
      $method_getLockedUsers_16 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("getLockedUsers", new java.lang.Class<?>[] {
          (class$java$lang$String != null) ? 
            class$java$lang$String : (class$java$lang$String = RmiLoginImpl_Stub.class$("java.lang.String"))});
      $method_getLoggedInURLs_17 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("getLoggedInURLs", new java.lang.Class<?>[] {});
      $method_getLoggedInUsers_18 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("getLoggedInUsers", new java.lang.Class<?>[] {});
      $method_getLoggedInUsersInfo_19 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("getLoggedInUsersInfo", new java.lang.Class<?>[] {});
      $method_getLoginHistory_20 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("getLoginHistory", new java.lang.Class<?>[] {});
      // Primitive parameters are named by int.class and the like rather than loaded by name, so
      // they need no cache field.
      $method_getLoginListenerUrl_21 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("getLoginListenerUrl", new java.lang.Class<?>[] {
          int.class});
      $method_getLoginListenerUrlCount_22 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("getLoginListenerUrlCount", new java.lang.Class<?>[] {});
      $method_getLoginListenerUrls_23 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("getLoginListenerUrls", new java.lang.Class<?>[] {});
      $method_getLoginServerUrlsRegisteredWith_24 = ((class$hec$csinterface$ControllableServer != null) 
        ? class$hec$csinterface$ControllableServer 
        : (class$hec$csinterface$ControllableServer = RmiLoginImpl_Stub.class$("hec.csinterface.ControllableServer")))
        .getMethod("getLoginServerUrlsRegisteredWith", new java.lang.Class<?>[] {});
      $method_getMaxInvalidLoginAttempt_25 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("getMaxInvalidLoginAttempt", new java.lang.Class<?>[] {});
      $method_getMemoryUsage_26 = ((class$hec$csinterface$ControllableServer != null) 
        ? class$hec$csinterface$ControllableServer 
        : (class$hec$csinterface$ControllableServer = RmiLoginImpl_Stub.class$("hec.csinterface.ControllableServer")))
        .getMethod("getMemoryUsage", new java.lang.Class<?>[] {});
      $method_getPaswordEntries_27 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("getPaswordEntries", new java.lang.Class<?>[] {
          (class$java$lang$String != null) ? 
            class$java$lang$String : (class$java$lang$String = RmiLoginImpl_Stub.class$("java.lang.String"))});
      $method_getProfiles_28 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("getProfiles", new java.lang.Class<?>[] {});
      $method_getPublicKey_29 = ((class$hec$csinterface$ControllableServer != null) 
        ? class$hec$csinterface$ControllableServer 
        : (class$hec$csinterface$ControllableServer = RmiLoginImpl_Stub.class$("hec.csinterface.ControllableServer")))
        .getMethod("getPublicKey", new java.lang.Class<?>[] {});
      $method_getSerivceUserCredentials_30 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("getSerivceUserCredentials", new java.lang.Class<?>[] {});
      $method_getServerProperties_31 = ((class$hec$csinterface$ControllableServer != null) 
        ? class$hec$csinterface$ControllableServer 
        : (class$hec$csinterface$ControllableServer = RmiLoginImpl_Stub.class$("hec.csinterface.ControllableServer")))
        .getMethod("getServerProperties", new java.lang.Class<?>[] {});
      $method_getServerProperty_32 = ((class$hec$csinterface$ControllableServer != null) 
        ? class$hec$csinterface$ControllableServer 
        : (class$hec$csinterface$ControllableServer = RmiLoginImpl_Stub.class$("hec.csinterface.ControllableServer")))
        .getMethod("getServerProperty", new java.lang.Class<?>[] {
          (class$java$lang$String != null) ? 
            class$java$lang$String : (class$java$lang$String = RmiLoginImpl_Stub.class$("java.lang.String"))});
      // getServerUrl is resolved on RmiLoginListener, not RmiLogin, so it depends on that
      // interface's declaration.
      $method_getServerUrl_33 = ((class$hec$csinterface$RmiLoginListener != null) 
        ? class$hec$csinterface$RmiLoginListener 
        : (class$hec$csinterface$RmiLoginListener = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLoginListener")))
        .getMethod("getServerUrl", new java.lang.Class<?>[] {});
      $method_getStatusObject_34 = ((class$hec$csinterface$ControllableServer != null) 
        ? class$hec$csinterface$ControllableServer 
        : (class$hec$csinterface$ControllableServer = RmiLoginImpl_Stub.class$("hec.csinterface.ControllableServer")))
        .getMethod("getStatusObject", new java.lang.Class<?>[] {
          int.class});
      $method_getStatusString_35 = ((class$hec$csinterface$ControllableServer != null) 
        ? class$hec$csinterface$ControllableServer 
        : (class$hec$csinterface$ControllableServer = RmiLoginImpl_Stub.class$("hec.csinterface.ControllableServer")))
        .getMethod("getStatusString", new java.lang.Class<?>[] {
          int.class});
      $method_getUnknownLoginHistory_36 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("getUnknownLoginHistory", new java.lang.Class<?>[] {});
      $method_getUrlForUser_37 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("getUrlForUser", new java.lang.Class<?>[] {
          (class$java$lang$String != null) ? 
            class$java$lang$String : (class$java$lang$String = RmiLoginImpl_Stub.class$("java.lang.String"))});
      $method_getUserFullName_38 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("getUserFullName", new java.lang.Class<?>[] {
          (class$java$lang$String != null) ? 
            class$java$lang$String : (class$java$lang$String = RmiLoginImpl_Stub.class$("java.lang.String"))});
      $method_getUserPrivilegeGroups_39 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("getUserPrivilegeGroups", new java.lang.Class<?>[] {
          (class$java$lang$String != null) ? 
            class$java$lang$String : (class$java$lang$String = RmiLoginImpl_Stub.class$("java.lang.String"))});
      $method_getUserTypeFileList_40 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("getUserTypeFileList", new java.lang.Class<?>[] {});
      $method_getUserTypesForApp_41 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("getUserTypesForApp", new java.lang.Class<?>[] {
          (class$java$lang$String != null) ? 
            class$java$lang$String : (class$java$lang$String = RmiLoginImpl_Stub.class$("java.lang.String"))});
      $method_getVersionStamp_42 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("getVersionStamp", new java.lang.Class<?>[] {});
      $method_isAclServer_43 = ((class$hec$csinterface$ControllableServer != null) 
        ? class$hec$csinterface$ControllableServer 
        : (class$hec$csinterface$ControllableServer = RmiLoginImpl_Stub.class$("hec.csinterface.ControllableServer")))
        .getMethod("isAclServer", new java.lang.Class<?>[] {});
      // isAlive is resolved on ServerCheck, one of the two interfaces not listed in this class's
      // implements clause.
      $method_isAlive_44 = ((class$hec$csinterface$ServerCheck != null) 
        ? class$hec$csinterface$ServerCheck 
        : (class$hec$csinterface$ServerCheck = RmiLoginImpl_Stub.class$("hec.csinterface.ServerCheck")))
        .getMethod("isAlive", new java.lang.Class<?>[] {});
      $method_isLoggedIn_45 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("isLoggedIn", new java.lang.Class<?>[] {
          (class$java$lang$String != null) ? 
            class$java$lang$String : (class$java$lang$String = RmiLoginImpl_Stub.class$("java.lang.String"))});
      $method_isPaused_46 = ((class$hec$csinterface$ControllableServer != null) 
        ? class$hec$csinterface$ControllableServer 
        : (class$hec$csinterface$ControllableServer = RmiLoginImpl_Stub.class$("hec.csinterface.ControllableServer")))
        .getMethod("isPaused", new java.lang.Class<?>[] {});
      $method_lockUser_47 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("lockUser", new java.lang.Class<?>[] {
          (class$java$lang$String != null) ? 
            class$java$lang$String : (class$java$lang$String = RmiLoginImpl_Stub.class$("java.lang.String"))});
      // Both byte array parameters share the array$B cache entry. The order byte[], byte[], String
      // must match the interface declaration or the lookup fails.
      $method_login_48 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("login", new java.lang.Class<?>[] {
          (array$B != null) ? 
            array$B : (array$B = RmiLoginImpl_Stub.class$("[B")),
          (array$B != null) ? 
            array$B : (array$B = RmiLoginImpl_Stub.class$("[B")),
          (class$java$lang$String != null) ? 
            class$java$lang$String : (class$java$lang$String = RmiLoginImpl_Stub.class$("java.lang.String"))});
      $method_logout_49 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("logout", new java.lang.Class<?>[] {
          (class$java$lang$String != null) ? 
            class$java$lang$String : (class$java$lang$String = RmiLoginImpl_Stub.class$("java.lang.String")),
          (class$java$lang$String != null) ? 
            class$java$lang$String : (class$java$lang$String = RmiLoginImpl_Stub.class$("java.lang.String"))});
      // The third parameter is looked up as Object exactly, which is what the interface declares,
      // not the runtime type of any future argument.
      $method_postAction_50 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("postAction", new java.lang.Class<?>[] {
          (class$java$lang$String != null) ? 
            class$java$lang$String : (class$java$lang$String = RmiLoginImpl_Stub.class$("java.lang.String")),
          (class$hec$lang$Action != null) ? 
            class$hec$lang$Action : (class$hec$lang$Action = RmiLoginImpl_Stub.class$("hec.lang.Action")),
          (class$java$lang$Object != null) ? 
            class$java$lang$Object : (class$java$lang$Object = RmiLoginImpl_Stub.class$("java.lang.Object"))});
      // Five parameters, four Strings then an int, in declaration order.
      $method_postMessage_51 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("postMessage", new java.lang.Class<?>[] {
          (class$java$lang$String != null) ? 
            class$java$lang$String : (class$java$lang$String = RmiLoginImpl_Stub.class$("java.lang.String")),
          (class$java$lang$String != null) ? 
            class$java$lang$String : (class$java$lang$String = RmiLoginImpl_Stub.class$("java.lang.String")),
          (class$java$lang$String != null) ? 
            class$java$lang$String : (class$java$lang$String = RmiLoginImpl_Stub.class$("java.lang.String")),
          (class$java$lang$String != null) ? 
            class$java$lang$String : (class$java$lang$String = RmiLoginImpl_Stub.class$("java.lang.String")),
          int.class});
      $method_registerUrl_52 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("registerUrl", new java.lang.Class<?>[] {
          (class$java$lang$String != null) ? 
            class$java$lang$String : (class$java$lang$String = RmiLoginImpl_Stub.class$("java.lang.String")),
          (class$java$lang$String != null) ? 
            class$java$lang$String : (class$java$lang$String = RmiLoginImpl_Stub.class$("java.lang.String"))});
      $method_reload_53 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("reload", new java.lang.Class<?>[] {});
      $method_reloadAclFile_54 = ((class$hec$csinterface$ControllableServer != null) 
        ? class$hec$csinterface$ControllableServer 
        : (class$hec$csinterface$ControllableServer = RmiLoginImpl_Stub.class$("hec.csinterface.ControllableServer")))
        .getMethod("reloadAclFile", new java.lang.Class<?>[] {});
      $method_removeControllableServerListener_55 = ((class$hec$csinterface$ControllableServer != null) 
        ? class$hec$csinterface$ControllableServer 
        : (class$hec$csinterface$ControllableServer = RmiLoginImpl_Stub.class$("hec.csinterface.ControllableServer")))
        .getMethod("removeControllableServerListener", new java.lang.Class<?>[] {
          (class$hec$csinterface$ControllableServerListener != null) ? 
            class$hec$csinterface$ControllableServerListener : 
            (class$hec$csinterface$ControllableServerListener = 
              RmiLoginImpl_Stub.class$("hec.csinterface.ControllableServerListener"))});
      $method_removeRmiLoginListener_56 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("removeRmiLoginListener", new java.lang.Class<?>[] {
          (class$hec$csinterface$RmiLoginListener != null) ? 
            class$hec$csinterface$RmiLoginListener : 
            (class$hec$csinterface$RmiLoginListener = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLoginListener"))});
      $method_reregisterLoginListeners_57 = ((class$hec$csinterface$ControllableServer != null) 
        ? class$hec$csinterface$ControllableServer 
        : (class$hec$csinterface$ControllableServer = RmiLoginImpl_Stub.class$("hec.csinterface.ControllableServer")))
        .getMethod("reregisterLoginListeners", new java.lang.Class<?>[] {});
      $method_resetUser_58 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("resetUser", new java.lang.Class<?>[] {
          (class$hec$security$PasswordEntry != null) ? 
            class$hec$security$PasswordEntry : 
            (class$hec$security$PasswordEntry = RmiLoginImpl_Stub.class$("hec.security.PasswordEntry"))});
      $method_setAclFile_59 = ((class$hec$csinterface$ControllableServer != null) 
        ? class$hec$csinterface$ControllableServer 
        : (class$hec$csinterface$ControllableServer = RmiLoginImpl_Stub.class$("hec.csinterface.ControllableServer")))
        .getMethod("setAclFile", new java.lang.Class<?>[] {
          (class$hec$security$AclFile != null) ? 
            class$hec$security$AclFile : (class$hec$security$AclFile = RmiLoginImpl_Stub.class$("hec.security.AclFile"))});
      // setClientAlive is resolved on ClientCheckInServer, the other interface outside the
      // implements list.
      $method_setClientAlive_60 = ((class$hec$csinterface$ClientCheckInServer != null) 
        ? class$hec$csinterface$ClientCheckInServer 
        : (class$hec$csinterface$ClientCheckInServer = RmiLoginImpl_Stub.class$("hec.csinterface.ClientCheckInServer")))
        .getMethod("setClientAlive", new java.lang.Class<?>[] {});
      $method_setDebugLevel_61 = ((class$hec$csinterface$ControllableServer != null) 
        ? class$hec$csinterface$ControllableServer 
        : (class$hec$csinterface$ControllableServer = RmiLoginImpl_Stub.class$("hec.csinterface.ControllableServer")))
        .getMethod("setDebugLevel", new java.lang.Class<?>[] {
          int.class});
      $method_setDebugLevel_62 = ((class$hec$csinterface$ControllableServer != null) 
        ? class$hec$csinterface$ControllableServer 
        : (class$hec$csinterface$ControllableServer = RmiLoginImpl_Stub.class$("hec.csinterface.ControllableServer")))
        .getMethod("setDebugLevel", new java.lang.Class<?>[] {
          (class$java$lang$String != null) ? 
            class$java$lang$String : (class$java$lang$String = RmiLoginImpl_Stub.class$("java.lang.String")),
          int.class});
      // A boolean parameter is named with boolean.class, not Boolean.
      $method_setPaused_63 = ((class$hec$csinterface$ControllableServer != null) 
        ? class$hec$csinterface$ControllableServer 
        : (class$hec$csinterface$ControllableServer = RmiLoginImpl_Stub.class$("hec.csinterface.ControllableServer")))
        .getMethod("setPaused", new java.lang.Class<?>[] {
          boolean.class});
      // Two int parameters give a Class array of two int.class entries.
      $method_shutdown_64 = ((class$hec$csinterface$ControllableServer != null) 
        ? class$hec$csinterface$ControllableServer 
        : (class$hec$csinterface$ControllableServer = RmiLoginImpl_Stub.class$("hec.csinterface.ControllableServer")))
        .getMethod("shutdown", new java.lang.Class<?>[] {
          int.class, 
          int.class});
      $method_threadStatus_65 = ((class$hec$csinterface$ControllableServer != null) 
        ? class$hec$csinterface$ControllableServer 
        : (class$hec$csinterface$ControllableServer = RmiLoginImpl_Stub.class$("hec.csinterface.ControllableServer")))
        .getMethod("threadStatus", new java.lang.Class<?>[] {});
      $method_unlockUser_66 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("unlockUser", new java.lang.Class<?>[] {
          (class$java$lang$String != null) ? 
            class$java$lang$String : (class$java$lang$String = RmiLoginImpl_Stub.class$("java.lang.String"))});
      $method_updatePasswordEntry_67 = ((class$hec$csinterface$RmiLogin != null) 
        ? class$hec$csinterface$RmiLogin 
        : (class$hec$csinterface$RmiLogin = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLogin")))
        .getMethod("updatePasswordEntry", new java.lang.Class<?>[] {
          (class$hec$security$PasswordEntry != null) ? 
            class$hec$security$PasswordEntry : 
            (class$hec$security$PasswordEntry = RmiLoginImpl_Stub.class$("hec.security.PasswordEntry")),
          (class$java$lang$String != null) ? 
            class$java$lang$String : (class$java$lang$String = RmiLoginImpl_Stub.class$("java.lang.String"))});
      // The two listener callbacks are resolved on RmiLoginListener with a single UserIdKey
      // parameter each.
      $method_userLoggedIn_68 = ((class$hec$csinterface$RmiLoginListener != null) 
        ? class$hec$csinterface$RmiLoginListener : 
        (class$hec$csinterface$RmiLoginListener = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLoginListener")))
        .getMethod("userLoggedIn", new java.lang.Class<?>[] {
          (class$hec$lang$UserIdKey != null) ? 
            class$hec$lang$UserIdKey : (class$hec$lang$UserIdKey = RmiLoginImpl_Stub.class$("hec.lang.UserIdKey"))});
      $method_userLoggedOut_69 = ((class$hec$csinterface$RmiLoginListener != null) 
        ? class$hec$csinterface$RmiLoginListener : 
        (class$hec$csinterface$RmiLoginListener = RmiLoginImpl_Stub.class$("hec.csinterface.RmiLoginListener")))
        .getMethod("userLoggedOut", new java.lang.Class<?>[] {
          (class$hec$lang$UserIdKey != null) ? 
            class$hec$lang$UserIdKey : (class$hec$lang$UserIdKey = RmiLoginImpl_Stub.class$("hec.lang.UserIdKey"))});
    } catch(NoSuchMethodException e) {
      // Reached when RemoteRef has no reflective invoke or any interface lookup misses; from then
      // on every method uses newCall with the operations table and interfaceHash.
      useNewInvoke = false;
    }
  }
  
  /**
   * Leaves the inherited ref null. Any method then called dereferences the null ref and throws
   * NullPointerException, which the catch clauses rethrow unchanged as a RuntimeException.
   */
  public RmiLoginImpl_Stub() {
  }
  
  /**
   * The usual way to build a working stub: the given RemoteRef carries the link to the server
   * object and is used by every call.
   */
  public RmiLoginImpl_Stub(RemoteRef ref) {
    super(ref);
  }
  
  /**
   * Sends one listener argument and expects no result. On the stream path, writeObject throws
   * IOException for a listener it cannot write, and that is reported as MarshalException before
   * anything is sent to the server.
   */
  public void addControllableServerListener(ControllableServerListener listener)
    throws RemoteException {
    try {
      // The path is fixed for the life of the class by the static initializer, so calls never mix
      // the two styles.
      if (useNewInvoke) {
        // Reflective path: the Method field names the interface method, the Object array carries
        // the arguments in parameter order, and the long literal is the per-method value
        // RemoteRef.invoke takes. The return value is dropped because the operation is void.
        ref.invoke(this, $method_addControllableServerListener_0, 
          new Object[] {listener}, -2746086668550389971L);
      } else {                
        // Stream path: opnum 0 selects the first entry of operations, which is this method's
        // signature; inserting an operation ahead of it would shift every index in the class.
        RemoteCall call = ref.newCall(this, operations, 0, 
          interfaceHash);
        try {
          // Arguments must be written to the call's output stream before ref.invoke(call), which
          // sends what has been written and then waits for the reply.
          ObjectOutput out = call.getOutputStream();
          out.writeObject(listener);
        } catch(IOException e) {
          throw new MarshalException("error marshalling arguments", 
            e);
        }
        // An exception thrown by the server object is rethrown from this call, so it reaches the
        // catch clauses below.
        ref.invoke(call);
        // Nothing is read back for a void result, so the call is released directly after invoke.
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      // Only checked exceptions the signature does not declare reach this clause; wrapping them in
      // UnexpectedException, a RemoteException, keeps the throws clause true.
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }  
  
  /**
   * Sends a PasswordEntry and two Strings and returns the server's int under opnum 1. It declares
   * UserManagementExceptionList, which has its own catch clause so it reaches the caller unchanged
   * rather than as UnexpectedException.
   */
  public int addPasswordEntry(PasswordEntry $param_PasswordEntry_1, String $param_String_2, String $param_String_3)
    throws UserManagementExceptionList, RemoteException {
    try {
      if(useNewInvoke){
        // invoke returns Object, so the int comes back boxed: a server result of 3 arrives as
        // Integer 3, is cast to Integer, and intValue yields 3.
        return ((Integer) ref.invoke(this, 
          $method_addPasswordEntry_1, 
          new Object[] {$param_PasswordEntry_1, $param_String_2,
                        $param_String_3},
          -7923080657759226452L)).intValue();
      }                
      // No else is needed because the reflective branch always returns; reaching this line means
      // useNewInvoke is false.
      RemoteCall call = ref.newCall(this, operations, 1, 
        interfaceHash);
      try {
        ObjectOutput out = call.getOutputStream();
        // Writes follow parameter order, PasswordEntry then the two Strings. The server reads them
        // by position, so swapping the two String writes would swap their meaning without any
        // error.
        out.writeObject($param_PasswordEntry_1);
        out.writeObject($param_String_2);
        out.writeObject($param_String_3);
      } catch(IOException e) {
        throw new MarshalException("error marshalling arguments", 
          e);
      }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        // A primitive int result is read with readInt rather than readObject, matching the int
        // return type.
        return in.readInt();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        // done is in finally so the call is released whether the read succeeds or fails with
        // UnmarshalException.
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(UserManagementExceptionList e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
  
  /**
   * Registers an RmiLoginListener under opnum 2. The body has the same shape as
   * addControllableServerListener; only the Method field, the long literal and the opnum differ,
   * and all three must name the same operation.
   */
  public void addRmiLoginListener(RmiLoginListener listener) throws RemoteException {
    try {
      if(useNewInvoke){
        ref.invoke(this, 
        $method_addRmiLoginListener_2, 
        new Object[] {listener}, 
        -3864626883107417894L);
      } else {                
        // Index 2 is the addRmiLoginListener entry in operations, right after addPasswordEntry at
        // 1.
        RemoteCall call = ref.newCall(this, operations, 2, 
          interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(listener);
        } catch(IOException e) {
          throw new MarshalException("error marshalling arguments", 
            e);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
  
  /**
   * Sends two Strings and returns a boolean under opnum 3. The reflective path unboxes a Boolean
   * with booleanValue, while the stream path reads a primitive with readBoolean, so both give the
   * same answer for the same server reply.
   */
  public boolean changePassword(String $param_String_1, String $param_String_2)
    throws RemoteException {
    try {
      if(useNewInvoke){
        return ((Boolean)ref.invoke(this, 
          $method_changePassword_3, 
          new Object[] {$param_String_1, $param_String_2}, 
          1584002548852903308L)).booleanValue();
      }                
      RemoteCall call = ref.newCall(this, operations, 3, 
        interfaceHash);
      try {
        ObjectOutput out = call.getOutputStream();
        // Strings are written in parameter order. The stub does no null or empty check, so such
        // values go to the server as given.
        out.writeObject($param_String_1);
        out.writeObject($param_String_2);
      } catch(IOException e) {
        throw new MarshalException("error marshalling arguments", 
          e);
      }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return in.readBoolean();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        // Released in finally, as in every method that reads a result.
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
  
  /**
   * Loads a class by its binary name for the static initializer's caches, for example
   * java.lang.String or the Object array name. A missing class becomes NoClassDefFoundError, an
   * Error that the NoSuchMethodException handler does not catch, so class initialization fails
   * instead of falling back to the stream path.
   */
  static Class class$(String className) {
    try {
      // Class.forName loads the named class, so the cached Class objects are those visible to this
      // class's loader.
      return Class.forName(className);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  /**
   * Sends one String and returns a boolean under opnum 4. Unlike lockUser and unlockUser it
   * declares only RemoteException, so a checked application exception from the server would reach
   * the caller wrapped in UnexpectedException.
   */
  public boolean clearUser(String $param_String_1) throws RemoteException {
    try {
      if(useNewInvoke){
        return ((Boolean)ref.invoke(this, 
          $method_clearUser_4, 
          new Object[] {$param_String_1}, 
          6214854541971391371L)).booleanValue();
      }                
      // Opnum 4 selects the clearUser(String) entry of operations.
      RemoteCall call = ref.newCall(this, operations, 4, 
        interfaceHash);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeObject($param_String_1);
      } catch(IOException e) {
        throw new MarshalException("error marshalling arguments", 
          e);
      }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return in.readBoolean();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
        e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
  
  /**
   * Sends a PasswordEntry and returns an int under opnum 5, passing UserManagementExceptionList
   * through unchanged as addPasswordEntry does.
   */
  public int deletePasswordEntry(PasswordEntry $param_PasswordEntry_1)
    throws UserManagementExceptionList, RemoteException {
    try {
      if(useNewInvoke){
        return ((Integer)ref.invoke(this, 
          $method_deletePasswordEntry_5, 
          new Object[] {$param_PasswordEntry_1}, 
          -7179326934071723057L)).intValue();
      }                
      RemoteCall call = ref.newCall(this, operations, 5, 
        interfaceHash);
      try {
        ObjectOutput out = call.getOutputStream();
        // If the PasswordEntry cannot be written, the call stops here with MarshalException,
        // before ref.invoke.
        out.writeObject($param_PasswordEntry_1);
      } catch(IOException e) {
        throw new MarshalException("error marshalling arguments", 
          e);
      }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        // Read as a primitive int, for the same reason as in addPasswordEntry.
        return in.readInt();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(UserManagementExceptionList e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
  
  /**
   * Fetches an AclFile under opnum 6. With no arguments, the reflective path passes null as the
   * argument array, and the stream path skips the output stream and invokes at once.
   */
  public AclFile getAclFile() throws RemoteException {
    try {
      if(useNewInvoke){
        // A null argument array stands for a zero-argument method on this path.
        return (AclFile)ref.invoke(this,  
          $method_getAclFile_6, null, 
          -5492884393481386347L);
      }                
      RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        // readObject needs the class of the returned object on the client. A missing class raises
        // ClassNotFoundException, which is reported as UnmarshalException like an IOException. A
        // result of another type fails the cast with ClassCastException, which is passed through
        // as a RuntimeException.
        return (AclFile)in.readObject();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } catch(ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
  
  /**
   * Returns an AuthenticationType under opnum 7, with the same no-argument shape as getAclFile.
   */
  public AuthenticationType getAuthenticationServiceType() throws RemoteException {
    try {
      if(useNewInvoke){
        return (AuthenticationType)ref.invoke(this,  
          $method_getAuthenticationServiceType_7, null, 
          -5058943287270255450L);
      }                
      // Index 7 is the getAuthenticationServiceType entry of operations.
      RemoteCall call = ref.newCall(this, operations, 7, 
        interfaceHash);
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (AuthenticationType)in.readObject();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } catch(ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
  
  /**
   * Sends one String and returns a raw Vector under opnum 8. Element types are not checked here,
   * so a caller that casts elements meets any mismatch as ClassCastException at that point.
   */
  public Vector getAvailableAuthenticationServiceLogins(String $param_String_1)
    throws RemoteException {
    try {
      if(useNewInvoke){
        return (Vector)ref.invoke(this, 
          $method_getAvailableAuthenticationServiceLogins_8, 
          new Object[] {$param_String_1},
          -786326358613806572L);
      }                
      RemoteCall call = ref.newCall(this, operations, 8, 
        interfaceHash);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeObject($param_String_1);
      } catch(IOException e) {
        throw new MarshalException("error marshalling arguments", 
          e);
      }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        // Only the outer type is checked by the cast to Vector; its contents are whatever the
        // server serialized.
        return (Vector)in.readObject();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } catch(ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
  
  /**
   * Returns a String under opnum 9. A null result is valid on either path, because casting null to
   * String succeeds.
   */
  public String getBaseDirectory() throws RemoteException {
    try {
      if(useNewInvoke){
        return (String)ref.invoke(this,  
          $method_getBaseDirectory_9, null, 
          -3725916754004756598L);
      }                
      RemoteCall call = ref.newCall(this, operations, 9, 
        interfaceHash);
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (String)in.readObject();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } catch(ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
  
  /**
   * First getDebugLevel overload: no arguments, opnum 10, int result. On the reflective path a
   * null result would make intValue throw NullPointerException, which is rethrown unchanged as a
   * RuntimeException.
   */
  public int getDebugLevel() throws RemoteException {
    try {
      if (useNewInvoke){
        return ((Integer)ref.invoke(this, 
          $method_getDebugLevel_10, null, 
          8250172403747277032L)).intValue();
      }                
      RemoteCall call = ref.newCall(this, operations, 10, 
        interfaceHash);
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        // The stream path cannot yield null here, since readInt reads a primitive.
        return in.readInt();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
  
  /**
   * String overload of getDebugLevel under opnum 11. Its own Method field and long literal keep it
   * apart from the no-argument form at opnum 10.
   */
  public int getDebugLevel(String $param_String_1) throws RemoteException {
    try {
      if(useNewInvoke){
        return ((Integer)ref.invoke(this, 
          $method_getDebugLevel_11, 
          new Object[] {$param_String_1}, 
          7173669320384365130L)).intValue();
      }                
      // Index 11 is the getDebugLevel(java.lang.String) entry, directly after the no-argument one
      // at 10.
      RemoteCall call = ref.newCall(this, operations, 11, 
        interfaceHash);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeObject($param_String_1);
      } catch(IOException e) {
        throw new MarshalException("error marshalling arguments", 
          e);
      }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return in.readInt();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception",
        e);
    }
  }
  
  /**
   * Returns a raw List under opnum 12 with no arguments; the stub checks only that the object is a
   * List.
   */
  public List getDisplayUserTypeFileList() throws RemoteException {
    try {
      if(useNewInvoke){
        return (List)ref.invoke(this, 
          $method_getDisplayUserTypeFileList_12, null,
          805237516788382541L);
      }                
      RemoteCall call = ref.newCall(this, operations, 12,
        interfaceHash);
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (List)in.readObject();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } catch(ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
  
  /**
   * Returns an EncryptionType under opnum 13. As with every object result, the client must be able
   * to load the class of the returned object.
   */
  public EncryptionType getEncryptionType() throws RemoteException {
    try {
      if(useNewInvoke){
        return (EncryptionType)ref.invoke(this, 
          $method_getEncryptionType_13, null,
          2355167152948774923L);
      }                
      RemoteCall call = ref.newCall(this, operations, 13, 
        interfaceHash);
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (EncryptionType)in.readObject();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return",
          e);
      } catch(ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception",
        e);
    }
  }
  
  /**
   * Returns a Hashtable under opnum 14, read as one serialized object holding all its entries.
   */
  public Hashtable getJarVersions() throws RemoteException {
    try {
      if(useNewInvoke){
        return (Hashtable)ref.invoke(this,  
          $method_getJarVersions_14, null, 
          -7921678003107299776L);
      }                
      RemoteCall call = ref.newCall(this, operations, 14, 
        interfaceHash);
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (Hashtable)in.readObject();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } catch(ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
  
  /**
   * Returns a List under opnum 15. The method is declared on ControllableServer rather than
   * RmiLogin, which is where the static initializer looks it up.
   */
  public List getKnownLoggedInUsers() throws RemoteException {
    try {
      if(useNewInvoke){
        return (List)ref.invoke(this, 
          $method_getKnownLoggedInUsers_15, null, 
          -3075300869723418277L);
      }
      // Opnum 15 matches the getKnownLoggedInUsers entry of operations.
      RemoteCall call = ref.newCall(this, operations, 
        15, interfaceHash);
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (List)in.readObject();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } catch(ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
  
  /**
   * Sends one String and returns a Vector under opnum 16; marshalling and unmarshalling failures
   * are reported as MarshalException and UnmarshalException.
   */
  public Vector getLockedUsers(String $param_String_1) throws RemoteException {
    try {
      if(useNewInvoke){
        return (Vector)ref.invoke(this, 
          $method_getLockedUsers_16, 
          new Object[] {$param_String_1}, 
          -247082350643419889L);
      }                
      RemoteCall call = ref.newCall(this, operations, 16, 
        interfaceHash);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeObject($param_String_1);
      } catch(IOException e) {
        throw new MarshalException("error marshalling arguments", 
          e);
      }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (Vector)in.readObject();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } catch(ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
  
  /**
   * Returns a String array under opnum 17. The array travels as one serialized object, so its
   * length, including zero, is whatever the server sent, and the cast to String[] checks the
   * component type.
   */
  public String[] getLoggedInURLs() throws RemoteException {
    try {
      if(useNewInvoke){
        return (String[])ref.invoke(this, 
          $method_getLoggedInURLs_17, null, 
          -8025531269389301653L);
      }                
      RemoteCall call = ref.newCall(this, operations, 17,
        interfaceHash);
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (String[])in.readObject();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } catch(ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
  
  /**
   * Returns a String array under opnum 18, the entry written as getLoggedInUsers()[] in
   * operations.
   */
  public String[] getLoggedInUsers() throws RemoteException {
    try {
      if(useNewInvoke){
        return (String[])ref.invoke(this,  
          $method_getLoggedInUsers_18, null, 
          8771732239494577495L);
      }                
      RemoteCall call = ref.newCall(this, operations, 18,
        interfaceHash);
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        // A null array from the server is returned as null; the cast does not reject it.
        return (String[])in.readObject();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return",
          e);
      } catch(ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
  
  /**
   * Returns a Vector under opnum 19 with no arguments.
   */
  public Vector getLoggedInUsersInfo() throws RemoteException {
    try {
      if(useNewInvoke){
        return (Vector)ref.invoke(this, 
          $method_getLoggedInUsersInfo_19, null,
          -1219083773489064764L);
      }                
      RemoteCall call = ref.newCall(this, operations, 19, 
        interfaceHash);
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (Vector)in.readObject();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return",
          e);
      } catch(ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
  
  /**
   * Returns a Hashtable under opnum 20, unmarshalled with readObject like the other collection
   * results.
   */
  public Hashtable getLoginHistory() throws RemoteException {
    try {
      if(useNewInvoke){
        return (Hashtable)ref.invoke(this,  
          $method_getLoginHistory_20, null,
          3494076100986113115L);
      }                
      RemoteCall call = ref.newCall(this, operations, 20, 
        interfaceHash);
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (Hashtable)in.readObject();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } catch(ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception",
        e);
    }
  }
  
  /**
   * Sends an int and returns a LoginListenerContainer under opnum 21. For an index of 3 the
   * reflective path sends Integer 3 in the argument array, while the stream path writes the raw
   * int 3. The stub does no range check; the index goes to the server as given.
   */
  public LoginListenerContainer getLoginListenerUrl(int $param_int_1) throws RemoteException {
    try {
      if(useNewInvoke){
        // The int is boxed with new Integer because the argument array can hold only objects.
        return (LoginListenerContainer)ref.invoke(this, 
          $method_getLoginListenerUrl_21, 
          new Object[] {new Integer($param_int_1)},
          8147252939772306608L);
      }                
      RemoteCall call = ref.newCall(this, operations, 21, 
        interfaceHash);
      try {
        ObjectOutput out = call.getOutputStream();
        // writeInt sends the primitive itself rather than a serialized Integer, matching the int
        // parameter in the operations signature.
        out.writeInt($param_int_1);
      } catch(IOException e) {
        throw new MarshalException("error marshalling arguments",
          e);
      }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (LoginListenerContainer)in.readObject();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return",
          e);
      } catch(ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception",
        e);
    }
  }
  
  /**
   * Returns an int under opnum 22 with no arguments, read with readInt on the stream path.
   */
  public int getLoginListenerUrlCount() throws RemoteException {
    try {
      if(useNewInvoke){
        return ((Integer)ref.invoke(this, 
          $method_getLoginListenerUrlCount_22, null,
          4923968065777057149L)).intValue();
      }                
      RemoteCall call = ref.newCall(this, operations, 22,
        interfaceHash);
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return in.readInt();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
  
  /**
   * Returns a List under opnum 23 with no arguments.
   */
  public List getLoginListenerUrls() throws RemoteException {
    try {
      if(useNewInvoke){
        return (List)ref.invoke(this, 
          $method_getLoginListenerUrls_23, null,
          -4467222765706986267L);
      }                
      RemoteCall call = ref.newCall(this, operations, 23, 
      interfaceHash);
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (List)in.readObject();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } catch(ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
  
  /**
   * Returns a List under opnum 24, looked up on ControllableServer.
   */
  public List getLoginServerUrlsRegisteredWith() throws RemoteException {
    try {
      if(useNewInvoke){
        return (List)ref.invoke(this, 
          $method_getLoginServerUrlsRegisteredWith_24, null,
          9004423816230699697L);
      }                
      RemoteCall call = ref.newCall(this, operations, 24, 
        interfaceHash);
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (List)in.readObject();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } catch(ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return",
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
  
  /**
   * Returns an int under opnum 25. The stream path reads it with readInt, the reflective path
   * unboxes an Integer.
   */
  public int getMaxInvalidLoginAttempt() throws RemoteException {
    try {
      if(useNewInvoke){
        return ((Integer)ref.invoke(this, 
          $method_getMaxInvalidLoginAttempt_25, null,
          2332826260208998556L)).intValue();
      }                
      RemoteCall call = ref.newCall(this, operations, 25, 
        interfaceHash);
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return in.readInt();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception",
        e);
    }
  }
  
  /**
   * Returns a long array under opnum 26. Unlike scalar results, a primitive array is an object on
   * the wire, so it is read with readObject and cast to long[] rather than read with readLong.
   */
  public long[] getMemoryUsage() throws RemoteException {
    try {
      if(useNewInvoke){
        return (long[])ref.invoke(this,  
          $method_getMemoryUsage_26, null,
          -4044437875052657314L);
      }                
      RemoteCall call = ref.newCall(this, operations, 26, 
        interfaceHash);
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (long[])in.readObject();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } catch(ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return",
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception",
        e);
    }
  }
  
  /**
   * Sends one String and returns a List under opnum 27, using the method name as the interface
   * declares it.
   */
  public List getPaswordEntries(String $param_String_1) throws RemoteException {
    try {
      if(useNewInvoke){
        return (List)ref.invoke(this,  
          $method_getPaswordEntries_27, 
          new Object[] {$param_String_1}, 
          7331185665582541711L);
      }                
      // Index 27 matches the getPaswordEntries entry of operations, spelled the same way.
      RemoteCall call = ref.newCall(this, operations, 27, 
        interfaceHash);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeObject($param_String_1);
      } catch(IOException e) {
        throw new MarshalException("error marshalling arguments", 
          e);
      }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (List)in.readObject();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } catch(ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return",
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
  
  /**
   * Returns a Vector under opnum 28 with no arguments.
   */
  public Vector getProfiles() throws RemoteException {
    try {
      if(useNewInvoke){
        return (Vector)ref.invoke(this, 
          $method_getProfiles_28, null,
          -8605165680471260114L);
      }                
      RemoteCall call = ref.newCall(this, operations, 28, 
        interfaceHash);
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (Vector)in.readObject();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } catch(ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception",
        e);
    }
  }
  
  /**
   * Returns a PublicKey under opnum 29. The concrete key class sent by the server must be loadable
   * on the client, or the read fails with ClassNotFoundException reported as UnmarshalException.
   */
  public PublicKey getPublicKey() throws RemoteException {
    try {
      if(useNewInvoke){
        return (PublicKey)ref.invoke(this, 
          $method_getPublicKey_29, null,
          8742538979109225578L);
      }                
      RemoteCall call = ref.newCall(this, operations, 29, 
        interfaceHash);
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (PublicKey)in.readObject();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return",
          e);
      } catch(ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception",
        e);
    }
  }
  
  /**
   * Returns a byte array under opnum 30, read as one serialized object; the stub does not inspect
   * its contents.
   */
  public byte[] getSerivceUserCredentials() throws RemoteException {
    try {
      if(useNewInvoke){
        return (byte[])ref.invoke(this,
          $method_getSerivceUserCredentials_30, null,
          141449370258370928L);
      }                
      RemoteCall call = ref.newCall(this, operations, 30, 
        interfaceHash);
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (byte[])in.readObject();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } catch(ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return",
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception",
        e);
    }
  }
  
  /**
   * Returns a Properties object under opnum 31.
   */
  public Properties getServerProperties() throws RemoteException {
    try {
      if(useNewInvoke){
        return (Properties)ref.invoke(this,
          $method_getServerProperties_31, null,
          -6969536935705590899L);
      }                
      RemoteCall call = ref.newCall(this, operations, 31,
        interfaceHash);
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        // The Properties arrives in serialized form, so its entries are read as part of this
        // single readObject.
        return (Properties)in.readObject();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } catch(ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return",
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception",
        e);
    }
  }
  
  /**
   * Sends one String and returns a String under opnum 32; either value may be null, since no check
   * is made on the way out or back.
   */
  public String getServerProperty(String $param_String_1) throws RemoteException {
    try {
      if(useNewInvoke){
        return (String)ref.invoke(this,
          $method_getServerProperty_32, 
          new Object[] {$param_String_1},
          3501803846070328126L);
      }                
      RemoteCall call = ref.newCall(this, operations, 32, 
        interfaceHash);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeObject($param_String_1);
      } catch(IOException e) {
        throw new MarshalException("error marshalling arguments",
          e);
      }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (String)in.readObject();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return",
          e);
      } catch(ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception",
        e);
    }
  }
  
  /**
   * Returns a String under opnum 33. It is one of the RmiLoginListener methods, so its Method
   * field was resolved on that interface.
   */
  public String getServerUrl() throws RemoteException {
    try {
      if(useNewInvoke){
        return (String)ref.invoke(this,
          $method_getServerUrl_33, null,
          1158322634334558953L);
      }                
      RemoteCall call = ref.newCall(this,  operations,
        33, interfaceHash);
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (String)in.readObject();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } catch(ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception",
        e);
    }
  }
  
  /**
   * Sends an int and returns a StatusObject under opnum 34. The int is boxed for the reflective
   * path and written with writeInt for the stream path.
   */
  public StatusObject getStatusObject(int $param_int_1) throws RemoteException {
    try {
      if (useNewInvoke){
        return (StatusObject)ref.invoke(this,
          $method_getStatusObject_34,
          new Object[] {new Integer($param_int_1)},
          6961844675339724129L);
      }                
      RemoteCall call = ref.newCall(this, operations, 34, 
        interfaceHash);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeInt($param_int_1);
      } catch(IOException e) {
        throw new MarshalException("error marshalling arguments", 
          e);
      }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (StatusObject)in.readObject();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } catch(ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return",
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception",
        e);
    }
  }
  
  /**
   * Sends an int and returns a String under opnum 35, with the same int handling as
   * getStatusObject.
   */
  public String getStatusString(int $param_int_1) throws RemoteException {
    try {
      if (useNewInvoke){
        return (String)ref.invoke(this,
          $method_getStatusString_35,
          new Object[] {new Integer($param_int_1)},
          5205878414213663533L);
      }                
      RemoteCall call = ref.newCall(this, operations, 35, 
        interfaceHash);
      try {
        ObjectOutput out = call.getOutputStream();
        // Raw int write; the server reads it back as an int.
        out.writeInt($param_int_1);
      } catch(IOException e) {
        throw new MarshalException("error marshalling arguments", 
          e);
      }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (String)in.readObject();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } catch(ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return",
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception",
        e);
    }
  }
  
  /**
   * Returns a List under opnum 36 with no arguments.
   */
  public List getUnknownLoginHistory() throws RemoteException {
    try {
      if(useNewInvoke){
        return (List)ref.invoke(this,
          $method_getUnknownLoginHistory_36, null,
          7357830569206472029L);
      }                
      RemoteCall call = ref.newCall(this, operations, 36,
        interfaceHash);
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (List)in.readObject();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return",
          e);
      } catch(ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
  
  /**
   * Sends one String and returns a String under opnum 37.
   */
  public String getUrlForUser(String $param_String_1) throws RemoteException {
    try {
      if(useNewInvoke){
        return (String)ref.invoke(this,
          $method_getUrlForUser_37, 
          new Object[] {$param_String_1},
          3905887087333138257L);
      }                
      RemoteCall call = ref.newCall(this, operations, 37,
        interfaceHash);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeObject($param_String_1);
      } catch(IOException e) {
        throw new MarshalException("error marshalling arguments", 
          e);
      }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (String)in.readObject();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } catch(ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return",
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
  
  /**
   * Sends one String and returns a String under opnum 38.
   */
  public String getUserFullName(String $param_String_1) throws RemoteException {
    try {
      if(useNewInvoke){
        return (String)ref.invoke(this, 
          $method_getUserFullName_38, 
          new Object[] {$param_String_1}, 
          1423912444810889752L);
      }                
      RemoteCall call = ref.newCall(this, operations, 38, 
        interfaceHash);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeObject($param_String_1);
      } catch(IOException e) {
        throw new MarshalException("error marshalling arguments", 
          e);
      }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (String)in.readObject();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return",
          e);
      } catch(ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
  
  /**
   * Sends one String and returns a UserGroupList under opnum 39. It declares
   * UserManagementExceptionList, which is rethrown unchanged.
   */
  public UserGroupList getUserPrivilegeGroups(String $param_String_1)
    throws UserManagementExceptionList, RemoteException {
    try {
      if(useNewInvoke){
        return (UserGroupList)ref.invoke(this, 
          $method_getUserPrivilegeGroups_39, 
          new Object[] {$param_String_1}, 
          -3146668945286175950L);
      }                
      RemoteCall call = ref.newCall(this, operations, 39, 
        interfaceHash);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeObject($param_String_1);
      } catch(IOException e) {
        throw new MarshalException("error marshalling arguments", 
          e);
      }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (UserGroupList)in.readObject();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } catch(ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return",
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(UserManagementExceptionList e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception",
        e);
    }
  }
  
  /**
   * Returns a List under opnum 40; the reflective call fits on one line but behaves like the
   * others.
   */
  public List getUserTypeFileList() throws RemoteException {
    try {
      if(useNewInvoke){
        return (List)ref.invoke(this, $method_getUserTypeFileList_40,
          null, -3497782692682232979L);
      }                
      RemoteCall call = ref.newCall(this, operations, 40, 
        interfaceHash);
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (List)in.readObject();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } catch(ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
  
  /**
   * Sends one String and returns a Vector under opnum 41.
   */
  public Vector getUserTypesForApp(String $param_String_1) throws RemoteException {
    try {
      if(useNewInvoke){
        return (Vector)ref.invoke(this, 
          $method_getUserTypesForApp_41, 
          new Object[] {$param_String_1},
          4788285626299742514L);
      }                
      RemoteCall call = ref.newCall(this, operations, 41,
        interfaceHash);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeObject($param_String_1);
      } catch(IOException e) {
        throw new MarshalException("error marshalling arguments", 
          e);
      }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (Vector)in.readObject();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } catch(ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
  
  /**
   * Returns a String array under opnum 42.
   */
  public String[] getVersionStamp() throws RemoteException {
    try {
      if(useNewInvoke){
        return (String[])ref.invoke(this, 
          $method_getVersionStamp_42, null, 
          -5131679411511366562L);
      }                
      RemoteCall call = ref.newCall(this, operations, 42,
        interfaceHash);
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (String[])in.readObject();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } catch(ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
  
  /**
   * Returns a boolean under opnum 43, looked up on ControllableServer.
   */
  public boolean isAclServer() throws RemoteException {
    try {
      if(useNewInvoke){
        return ((Boolean)ref.invoke(this,
          $method_isAclServer_43, null,
          -4615861297890971362L)).booleanValue();
      }                
      RemoteCall call = ref.newCall(this, operations, 43,
        interfaceHash);
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return in.readBoolean();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
  
  /**
   * Returns a boolean under opnum 44, resolved on ServerCheck. An unreachable server does not
   * yield false; the failure surfaces as a RemoteException from ref.invoke, so callers that treat
   * false as down must also catch it.
   */
  public boolean isAlive() throws RemoteException {
    try {
      if(useNewInvoke){
        return ((Boolean)ref.invoke(this, 
          $method_isAlive_44, null,
          -7806089699036536482L)).booleanValue();
      }                
      RemoteCall call = ref.newCall(this, operations, 44, 
        interfaceHash);
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return in.readBoolean();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
  
  /**
   * Sends one String and returns a boolean under opnum 45.
   */
  public boolean isLoggedIn(String $param_String_1) throws RemoteException {
    try {
      if(useNewInvoke){
        return ((Boolean)ref.invoke(this,
          $method_isLoggedIn_45, 
          new Object[] {$param_String_1},
          685639235242530556L)).booleanValue();
      }                
      RemoteCall call = ref.newCall(this, operations, 45,
        interfaceHash);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeObject($param_String_1);
      } catch(IOException e) {
        throw new MarshalException("error marshalling arguments", 
          e);
      }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return in.readBoolean();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception",
        e);
    }
  }
  
  /**
   * Returns a boolean under opnum 46 with no arguments.
   */
  public boolean isPaused() throws RemoteException {
    try {
      if(useNewInvoke){
        return ((Boolean)ref.invoke(this,
          $method_isPaused_46, null,
          12451020149590437L)).booleanValue();
      }                
      RemoteCall call = ref.newCall(this, operations, 46, 
        interfaceHash);
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return in.readBoolean();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
  
  /**
   * Sends one String and returns a boolean under opnum 47. UserManagementExceptionList is declared
   * and rethrown unchanged, unlike in clearUser.
   */
  public boolean lockUser(String $param_String_1)
    throws UserManagementExceptionList, RemoteException {
    try {
      if(useNewInvoke){
        return ((Boolean)ref.invoke(this,
          $method_lockUser_47, 
          new Object[] {$param_String_1},
          3109964076305728403L)).booleanValue();
      }                
      RemoteCall call = ref.newCall(this, operations, 47,
        interfaceHash);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeObject($param_String_1);
      } catch(IOException e) {
        throw new MarshalException("error marshalling arguments", 
          e);
      }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return in.readBoolean();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(UserManagementExceptionList e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
  
  /**
   * Sends two byte arrays and a String and returns a UserProfile under opnum 48. LoginException is
   * declared and gets its own catch clause, so it reaches the caller as it was thrown rather than
   * as UnexpectedException.
   */
  public UserProfile login(byte[] $param_array$byte_1, byte[] $param_array$byte_2,
    String $param_String_3) throws LoginException, RemoteException {
    try {
      if (useNewInvoke){
        // The two byte arrays go into the argument array as they are; the stub neither checks nor
        // changes them.
        return (UserProfile)ref.invoke(this,  
          $method_login_48,
          new Object[] {$param_array$byte_1, $param_array$byte_2,
                        $param_String_3},
                        1206255063192082565L);
      }              
      RemoteCall call = ref.newCall(this, operations, 48,
        interfaceHash);
      try {
        ObjectOutput out = call.getOutputStream();
        // Each byte array is written as one object, in parameter order: the first array, the
        // second array, then the String.
        out.writeObject($param_array$byte_1);
        out.writeObject($param_array$byte_2);
        out.writeObject($param_String_3);
      } catch(IOException e) {
        throw new MarshalException("error marshalling arguments",
          e);
      }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (UserProfile)in.readObject();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } catch(ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return",
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(LoginException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception",
      e);
    }
  }
  
  /**
   * Sends two Strings and returns a boolean under opnum 49.
   */
  public boolean logout(String $param_String_1, String $param_String_2)
    throws RemoteException {
    try {
      if(useNewInvoke){
        return ((Boolean)ref.invoke(this,
        $method_logout_49, 
        new Object[] {$param_String_1, $param_String_2},
        -6317141581713208128L)).booleanValue();
      }                
      RemoteCall call = ref.newCall(this, operations, 49,
        interfaceHash);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeObject($param_String_1);
        out.writeObject($param_String_2);
      } catch(IOException e) {
        throw new MarshalException("error marshalling arguments", 
          e);
      }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return in.readBoolean();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", 
      e);
    }
  }
  
  /**
   * Sends a String, an Action and an Object, with no result, under opnum 50. The third argument
   * may be of any type, but on the stream path writeObject must be able to write it or the call
   * fails with MarshalException.
   */
  public void postAction(String $param_String_1, Action $param_Action_2,
    Object $param_Object_3) throws RemoteException {
    try {
      if (useNewInvoke){
        ref.invoke(this,  
          $method_postAction_50, 
          new Object[] {$param_String_1, $param_Action_2,
                        $param_Object_3},
                        -6805692213216826641L); 
      } else {
        RemoteCall call = ref.newCall(this, operations, 50, 
          interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject($param_String_1);
          out.writeObject($param_Action_2);
          out.writeObject($param_Object_3);
        } catch(IOException e) {
          throw new MarshalException("error marshalling arguments",
            e);
        }
        ref.invoke(call);
        // No result is read, so done follows invoke directly.
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
  
  /**
   * Sends four Strings and an int, with no result, under opnum 51. For an int of 2 the reflective
   * path puts Integer 2 as the fifth array element, while the stream path writes the four Strings
   * with writeObject and then the raw int with writeInt, in that order.
   */
  public void postMessage(String $param_String_1, String $param_String_2,
    String $param_String_3, String $param_String_4, int $param_int_5)
    throws RemoteException {
    try {
      if(useNewInvoke){
        ref.invoke(this,  
          $method_postMessage_51, 
          new Object[] {$param_String_1, $param_String_2,
                        $param_String_3, $param_String_4,
                        new Integer($param_int_5)},
                        -3523275898648749280L);
      } else {
        RemoteCall call = ref.newCall(this, operations, 51, 
          interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject($param_String_1);
          out.writeObject($param_String_2);
          out.writeObject($param_String_3);
          out.writeObject($param_String_4);
          // The int is written last, matching its position as the fifth parameter.
          out.writeInt($param_int_5);
        } catch(IOException e) {
          throw new MarshalException("error marshalling arguments", 
            e);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
  
  /**
   * Sends two Strings and returns a boolean under opnum 52.
   */
  public boolean registerUrl(String $param_String_1, String $param_String_2)
    throws RemoteException {
    try {
      if (useNewInvoke){
        return ((Boolean)ref.invoke(this,  
          $method_registerUrl_52,  
          new Object[] {$param_String_1, $param_String_2},  
          -6472126503000485141L)).booleanValue();  
      }                
      RemoteCall call = ref.newCall(this, operations, 52,
        interfaceHash);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeObject($param_String_1);
        out.writeObject($param_String_2);
      } catch(IOException e) {
        throw new MarshalException("error marshalling arguments",
          e);
      }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return in.readBoolean();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception",
      e);
    }
  }
  
  /**
   * No arguments and no result under opnum 53; on the stream path the call is opened, invoked and
   * released without touching either stream.
   */
  public void reload() throws RemoteException {
    try {
      if (useNewInvoke){
        ref.invoke(this,  
          $method_reload_53, null,
          -4637225393465527331L); 
      } else {
        RemoteCall call = ref.newCall(this, operations, 53,
          interfaceHash);
        ref.invoke(call);
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception",
        e);
    }
  }
  
  /**
   * Returns a boolean under opnum 54 with no arguments.
   */
  public boolean reloadAclFile() throws RemoteException {
    try {
      if(useNewInvoke){
        return ((Boolean)ref.invoke(this, 
          $method_reloadAclFile_54, null,
          -7524683405665539593L)).booleanValue();
      }                
      RemoteCall call = ref.newCall(this, operations, 54, 
        interfaceHash);
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return in.readBoolean();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception",
      e);
    }
  }
  
  /**
   * Sends one listener with no result under opnum 55, the counterpart of
   * addControllableServerListener at opnum 0.
   */
  public void removeControllableServerListener(ControllableServerListener listener)
    throws RemoteException {
    try {
      if(useNewInvoke){
        ref.invoke(this, 
          $method_removeControllableServerListener_55, 
          new Object[] {listener}, 
          8327014607429312886L); 
      } else {
        RemoteCall call = ref.newCall(this, operations, 55, 
          interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(listener);
        } catch(IOException e) {
          throw new MarshalException("error marshalling arguments", 
            e);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
  
  /**
   * Sends one RmiLoginListener with no result under opnum 56, the counterpart of
   * addRmiLoginListener at opnum 2.
   */
  public void removeRmiLoginListener(RmiLoginListener listener)
    throws RemoteException {
    try {
      if(useNewInvoke){
        ref.invoke(this, 
          $method_removeRmiLoginListener_56, 
          new Object[] {listener}, 
          617233563142664045L); 
      } else {
        RemoteCall call = ref.newCall(this, operations, 56, 
          interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(listener);
        } catch(IOException e) {
          throw new MarshalException("error marshalling arguments", 
            e);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
  
  /**
   * No arguments and no result under opnum 57, looked up on ControllableServer.
   */
  public void reregisterLoginListeners() throws RemoteException {
    try {
      if(useNewInvoke){
        ref.invoke(this, $method_reregisterLoginListeners_57,
          null, -4822061192761004034L); 
      } else {
        RemoteCall call = ref.newCall(this, operations, 57, 
          interfaceHash);
        ref.invoke(call);
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception",
      e);
    }
  }
  
  /**
   * Sends a PasswordEntry and returns a boolean under opnum 58. Only RemoteException is declared,
   * so other checked exceptions from the server are wrapped.
   */
  public boolean resetUser(PasswordEntry $param_PasswordEntry_1)
    throws RemoteException {
    try {
      if(useNewInvoke){
        return ((Boolean)ref.invoke(this, $method_resetUser_58, 
          new Object[] {$param_PasswordEntry_1}, 
          1860180958312483196L)).booleanValue();
      }                
      RemoteCall call = ref.newCall(this, operations, 58, 
        interfaceHash);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeObject($param_PasswordEntry_1);
      } catch(IOException e) {
        throw new MarshalException("error marshalling arguments",
          e);
      }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return in.readBoolean();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception",
        e);
    }
  }
  
  /**
   * Sends an AclFile and returns a boolean under opnum 59; the AclFile must be writable by
   * writeObject on the stream path.
   */
  public boolean setAclFile(AclFile $param_AclFile_1) throws RemoteException {
    try {
      if(useNewInvoke){
        return ((Boolean)ref.invoke(this, $method_setAclFile_59, 
          new Object[] {$param_AclFile_1}, 
          -6072259021048065860L)).booleanValue();
      }                
      RemoteCall call = ref.newCall(this, operations, 59, 
        interfaceHash);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeObject($param_AclFile_1);
      } catch(IOException e) {
        throw new MarshalException("error marshalling arguments",
          e);
      }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return in.readBoolean();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception",
        e);
    }
  }
  
  /**
   * No arguments and no result under opnum 60, resolved on ClientCheckInServer.
   */
  public void setClientAlive() throws RemoteException {
    try {
      if(useNewInvoke){
        ref.invoke(this, $method_setClientAlive_60, null,
          -6964730297872419605L); 
      } else {
        RemoteCall call = ref.newCall(this, operations, 60, 
          interfaceHash);
        ref.invoke(call);
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception",
        e);
    }
  }
  
  /**
   * Sends an int and returns a boolean under opnum 61, the single-argument setDebugLevel overload.
   */
  public boolean setDebugLevel(int $param_int_1) throws RemoteException {
    try {
      if(useNewInvoke){
        return ((Boolean)ref.invoke(this, $method_setDebugLevel_61,
          new Object[] {new Integer($param_int_1)},
          7668487797275555866L)).booleanValue();
      }                
      RemoteCall call = ref.newCall(this, operations, 61, 
        interfaceHash);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeInt($param_int_1);
      } catch(IOException e) {
        throw new MarshalException("error marshalling arguments",
          e);
      }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return in.readBoolean();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception",
        e);
    }
  }
  
  /**
   * Sends a String and an int and returns a boolean under opnum 62. On the stream path the String
   * is written with writeObject and the int with writeInt, in that order.
   */
  public boolean setDebugLevel(String $param_String_1, int $param_int_2)
    throws RemoteException {
    try {
      if(useNewInvoke){
        // The argument array mixes a String and a boxed int, for example the String and Integer 4
        // when the level is 4.
        return ((Boolean)ref.invoke(this, $method_setDebugLevel_62, 
          new Object[] {$param_String_1, new Integer($param_int_2)},
          5283976113722830751L)).booleanValue();
      }                
      RemoteCall call = ref.newCall(this, operations, 62, 
        interfaceHash);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeObject($param_String_1);
        out.writeInt($param_int_2);
      } catch(IOException e) {
        throw new MarshalException("error marshalling arguments", 
          e);
      }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return in.readBoolean();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception",
        e);
    }
  }
  
  /**
   * Sends a boolean and returns a boolean under opnum 63. The reflective path boxes the argument
   * as Boolean.TRUE or Boolean.FALSE, so setPaused(true) sends Boolean.TRUE, and the stream path
   * writes the primitive with writeBoolean.
   */
  public boolean setPaused(boolean $param_boolean_1) throws RemoteException {
    try {
      if(useNewInvoke){
        return ((Boolean)ref.invoke(this, 
          $method_setPaused_63, 
          new Object[] {$param_boolean_1 ? Boolean.TRUE : Boolean.FALSE},
          -8801639754562251130L)).booleanValue();
      }                
      RemoteCall call = ref.newCall(this, operations, 63,
        interfaceHash);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeBoolean($param_boolean_1);
      } catch(IOException e) {
        throw new MarshalException("error marshalling arguments",
          e);
      }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return in.readBoolean();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return",
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception",
        e);
    }
  }
  
  /**
   * Sends two ints and returns a boolean under opnum 64. For shutdown(5, 10) the reflective path
   * sends Integer 5 and Integer 10, and the stream path writes 5 then 10 with writeInt, in
   * parameter order.
   */
  public boolean shutdown(int $param_int_1, int $param_int_2)
    throws RemoteException {
    try {
      if(useNewInvoke){
        return ((Boolean)ref.invoke(this, $method_shutdown_64, 
          new Object[] {new Integer($param_int_1),
                        new Integer($param_int_2)},
                        -3356363105831041926L)).booleanValue();
      }                
      RemoteCall call = ref.newCall(this, operations, 64, 
        interfaceHash);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeInt($param_int_1);
        out.writeInt($param_int_2);
      } catch(IOException e) {
        throw new MarshalException("error marshalling arguments", 
          e);
      }
      ref.invoke(call);
      try {
       ObjectInput in = call.getInputStream();
        return in.readBoolean();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception",
        e);
    }
  }
  
  /**
   * Returns a String array under opnum 65 with no arguments.
   */
  public String[] threadStatus() throws RemoteException {
    try {
      if(useNewInvoke){
        return (String[])ref.invoke(this, $method_threadStatus_65,
          null, 4688199014606177446L);
      }                
      RemoteCall call = ref.newCall(this, operations, 65, 
        interfaceHash);
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (String[])in.readObject();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } catch(ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return",
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception",
        e);
    }
  }
  
  /**
   * Sends one String and returns a boolean under opnum 66, passing UserManagementExceptionList
   * through like lockUser.
   */
  public boolean unlockUser(String $param_String_1)
    throws UserManagementExceptionList, RemoteException {
    try {
      if(useNewInvoke){
        return ((Boolean)ref.invoke(this, $method_unlockUser_66, 
          new Object[] {$param_String_1}, 
          -6275943356118729774L)).booleanValue();
      }                
      RemoteCall call = ref.newCall(this, operations, 66, 
        interfaceHash);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeObject($param_String_1);
      } catch(IOException e) {
        throw new MarshalException("error marshalling arguments",
          e);
      }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return in.readBoolean();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(UserManagementExceptionList e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception",
        e);
    }
  }
  
  /**
   * Sends a PasswordEntry and a String and returns an int under opnum 67, with
   * UserManagementExceptionList rethrown unchanged.
   */
  public int updatePasswordEntry(PasswordEntry $param_PasswordEntry_1,
    String $param_String_2) throws UserManagementExceptionList, RemoteException {
    try {
      if(useNewInvoke){
        return ((Integer)ref.invoke(this, 
          $method_updatePasswordEntry_67, 
          new Object[] {$param_PasswordEntry_1,
                        $param_String_2},
                        -5236869384890481306L)).intValue();
      }                
      RemoteCall call = ref.newCall(this, operations, 67, 
        interfaceHash);
      try {
        ObjectOutput out = call.getOutputStream();
        // PasswordEntry first, then the String, matching the operations signature at index 67.
        out.writeObject($param_PasswordEntry_1);
        out.writeObject($param_String_2);
      } catch(IOException e) {
        throw new MarshalException("error marshalling arguments",
          e);
      }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return in.readInt();
      } catch(IOException e) {
        throw new UnmarshalException("error unmarshalling return", 
          e);
      } finally {
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(UserManagementExceptionList e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception",
        e);
    }
  }
  
  /**
   * Sends a UserIdKey with no result under opnum 68. It is one of the callbacks this stub has as
   * an RmiLoginListener, so a server holding this stub as a listener reaches the remote object
   * through it.
   */
  public void userLoggedIn(UserIdKey $param_UserIdKey_1) throws RemoteException {
    try {
      if (useNewInvoke){
        ref.invoke(this,  
          $method_userLoggedIn_68, 
          new Object[] {$param_UserIdKey_1},
          7677911128908295858L); 
      } else {
        RemoteCall call = ref.newCall(this, operations, 68,
          interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject($param_UserIdKey_1);
        } catch(IOException e) {
          throw new MarshalException("error marshalling arguments",
            e);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception",
      e);
    }
  }
  
  /**
   * Sends a UserIdKey with no result under opnum 69, the last entry of operations and of the
   * $method_ fields.
   */
  public void userLoggedOut(UserIdKey $param_UserIdKey_1) throws RemoteException {
    try {
      if (useNewInvoke){
        ref.invoke(this,   
          $method_userLoggedOut_69, 
          new Object[] {$param_UserIdKey_1},
          4178263427813774332L); 
      } else {
        RemoteCall call = ref.newCall(this, operations, 69,
          interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject($param_UserIdKey_1);
        } catch(IOException e) {
          throw new MarshalException("error marshalling arguments",
            e);
        }
        ref.invoke(call);
        // Released directly after invoke, since this void callback reads nothing back.
        ref.done(call);
      }
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
}
