/*
 * Forwards every call made through the file manager, controllable server and login listener
 * interfaces to a remote object over Java RMI, using the RemoteRef inherited from RemoteStub. The
 * static initializer runs once and decides whether RemoteRef offers invoke(Remote, Method,
 * Object[], long), looking up one Method per remote operation as it goes. The shared flag
 * useNewInvoke then makes each call take one of two paths. The first hands the Method and the
 * boxed arguments to that invoke. The second is the older newCall sequence: write the arguments to
 * the call's stream, invoke, read the result, then done. On the older path the int given to
 * newCall is a position in the operations array, so that array's order, the $method_ numbering and
 * every such index must stay aligned. Each remote method ends in the same catch chain: runtime and
 * remote exceptions pass through, and any other checked exception becomes UnexpectedException.
 */
package hec.server;

import hec.csinterface.ControllableServer;
import hec.csinterface.ControllableServerListener;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLoginListener;
import hec.io.FileLock;
import hec.io.FileOffsets;
import hec.io.Identifier;
import hec.io.StatusObject;
import hec.lang.UserIdKey;
import hec.security.AclFile;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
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
 * Final, so no subclass can change how calls are marshalled. Apart from static tables, its only
 * state is the ref inherited through RemoteStub, which every method uses to reach the remote
 * object. A client may hold it as any of the listed interfaces, and a call made through any of
 * them goes through the same two paths.
 */
public final class RmiFileManagerImpl_Stub
    extends RemoteStub
    implements RmiFileManager, ControllableServer, RmiLoginListener, Remote {
  /**
   * Operation descriptors in the order the older newCall path expects: the int passed to newCall
   * indexes this array, so copyFile(Identifier, Identifier) passes 5 and lands on the sixth entry.
   * A trailing "[]" after the parameter list marks an array return type, as in directoryListing
   * returning String[]. Inserting or reordering an entry shifts every later index, so this array,
   * the numbered $method_ fields and each newCall index must change together.
   */
  private static final Operation[] operations = {
      new Operation("void addControllableServerListener(hec.csinterface.ControllableServerListener)"),
      new Operation("java.util.List checkForFileChanges()"),
      new Operation("boolean copyDirectory(hec.io.Identifier, hec.io.Identifier)"),
      new Operation("boolean copyDirectory(hec.io.Identifier, hec.io.Identifier, boolean)"),
      new Operation("int copyDirectory(hec.io.Identifier, hec.io.Identifier, java.lang.String[])"),
      new Operation("boolean copyFile(hec.io.Identifier, hec.io.Identifier)"),
      new Operation("boolean deleteDirectory(java.lang.String)"),
      new Operation("boolean deleteFile(java.lang.String)"),
      new Operation("java.lang.String directoryListing(java.lang.String)[]"),
      new Operation("boolean exec(java.lang.String)"), new Operation("int execute(java.lang.String)"),
      new Operation("hec.io.ProcessOutput executeProcess(java.lang.String)"),
      new Operation("hec.io.ProcessOutput executeProcess(java.lang.String[])"),
      new Operation("boolean fileExists(hec.io.Identifier)"),
      new Operation("boolean fileExists(java.lang.String)"),
      new Operation("boolean filesEqual(java.lang.String, java.lang.String)"),
      new Operation("hec.security.AclFile getAclFile()"),
      new Operation("java.lang.String getAllFileNames(java.lang.String, java.lang.String)[]"),
      new Operation("byte getCompressedFileNamesAndInfo(java.lang.String, java.lang.String, java.lang.String[])[]"),
      new Operation("java.lang.String getEditLockedBy(hec.io.Identifier)"),
      new Operation("java.util.Vector getFileWrappers()"),
      new Operation("java.util.Hashtable getFileWrappersTable()"),
      new Operation("java.util.Hashtable getJarVersions()"),
      new Operation("java.util.List getKnownLoggedInUsers()"),
      new Operation("int getLocked(java.lang.String, hec.io.Identifier)"),
      new Operation("java.lang.String getLockedBy(hec.io.Identifier)"),
      new Operation("java.util.List getLockedFiles(int)"),
      new Operation("java.util.Vector getLockers(hec.io.Identifier)"),
      new Operation("hec.io.FileOffsets getLogfileTimeOffsets(java.lang.String, java.lang.String, java.lang.String)"),
      new Operation("java.util.List getLoginServerUrlsRegisteredWith()"),
      new Operation("long getMemoryUsage()[]"), new Operation("java.security.PublicKey getPublicKey()"),
      new Operation("java.util.Vector getRemoteDriveIDList(java.lang.String)"),
      new Operation(
          "java.util.Vector getRemoteFileIDList(java.lang.String, java.lang.String, java.lang.String)"),
      new Operation(
          "java.util.Vector getRemoteFileIDList(java.lang.String, java.lang.String, java.util.Vector)"),
      new Operation(
          "java.util.Vector getRemoteFileIDList(java.lang.String, java.lang.String, java.util.Vector, boolean)"),
      new Operation("java.util.Vector getRemoteObjects()"), new Operation("java.util.Properties getServerProperties()"),
      new Operation("java.lang.String getServerProperty(java.lang.String)"),
      new Operation("java.lang.String getServerUrl()"), new Operation("hec.io.StatusObject getStatusObject(int)"),
      new Operation("java.lang.String getStatusString(int)"), new Operation("boolean isAclServer()"),
      new Operation("boolean isAlive()"), new Operation("boolean isDirectory(java.lang.String)"),
      new Operation("boolean isPaused()"), new Operation("java.lang.String list(java.lang.String)[]"),
      new Operation("java.lang.String list(java.lang.String, java.lang.String)[]"),
      new Operation("void loadLoggingConfiguration()"),
      new Operation("void loadLoggingConfiguration(java.lang.String)"),
      new Operation("boolean lockFile(hec.io.Identifier, hec.io.FileLock)"),
      new Operation("hec.io.Identifier newFile(java.lang.String, hec.io.Identifier)"),
      new Operation("hec.io.Identifier openAndLockFile(hec.io.Identifier, hec.io.FileLock)"),
      new Operation("hec.io.Identifier openFile(java.lang.String, hec.io.Identifier)"),
      new Operation("boolean reloadAclFile()"),
      new Operation("void removeControllableServerListener(hec.csinterface.ControllableServerListener)"),
      new Operation("boolean removeFile(java.lang.String, hec.io.Identifier)"),
      new Operation("boolean removeReference(hec.io.Identifier, java.lang.String)"),
      new Operation("hec.io.Identifier renameFile(java.lang.String, hec.io.Identifier, hec.io.Identifier)"),
      new Operation("void reregisterLoginListeners()"), new Operation("boolean setAclFile(hec.security.AclFile)"),
      new Operation("boolean setPaused(boolean)"), new Operation("boolean shutdown(int, int)"),
      new Operation("boolean startListeningForFileChanges(java.lang.String)"),
      new Operation("boolean stopListeningForFileChanges(java.lang.String)"),
      new Operation("java.lang.String threadStatus()[]"), new Operation("void unlockAll(java.lang.String)"),
      new Operation("boolean unlockFile(hec.io.Identifier, hec.io.FileLock)"),
      new Operation("java.util.List unzipFile(java.lang.String, java.lang.String)"),
      new Operation("void userLoggedIn(hec.lang.UserIdKey)"), new Operation("void userLoggedOut(hec.lang.UserIdKey)"),
      new Operation("hec.io.Identifier zipFiles(java.lang.String, boolean, java.lang.String, java.util.List, boolean)")};
  /**
   * Hash argument for older-path newCall calls. Methods from getCompressedFileNamesAndInfo to the
   * end of the class pass the same literal 6373881151256948396L instead of reading this field, so
   * the field and those literals must stay equal.
   */
  private static final long interfaceHash = 6373881151256948396L;
  /**
   * Serialization version of the stub, which is serialized whenever it is passed between JVMs or
   * bound in a registry; a stub serialized with a different value fails to deserialize with
   * InvalidClassException.
   */
  private static final long serialVersionUID = 2L;
  
  /**
   * Written only by the static initializer. It ends true only when RemoteRef has the four-argument
   * invoke and every interface method lookup after that probe succeeds, because a
   * NoSuchMethodException anywhere in the block reaches the catch that sets it false. It is
   * static, so all stubs in the JVM take the same path on every call.
   */
  private static boolean useNewInvoke;
  /**
   * Reflective handles given to the newer invoke, one per operations entry, with the suffix
   * matching that entry's index. They are read only when useNewInvoke is true, so fields filled
   * before a later lookup fails stay set but are never used.
   */
  private static Method $method_addControllableServerListener_0;
  private static Method $method_checkForFileChanges_1;
  private static Method $method_copyDirectory_2;
  private static Method $method_copyDirectory_3;
  private static Method $method_copyDirectory_4;
  private static Method $method_copyFile_5;
  private static Method $method_deleteDirectory_6;
  private static Method $method_deleteFile_7;
  private static Method $method_directoryListing_8;
  private static Method $method_exec_9;
  private static Method $method_execute_10;
  private static Method $method_executeProcess_11;
  private static Method $method_executeProcess_12;
  private static Method $method_fileExists_13;
  private static Method $method_fileExists_14;
  private static Method $method_filesEqual_15;
  private static Method $method_getAclFile_16;
  private static Method $method_getAllFileNames_17;
  private static Method $method_getCompressedFileNamesAndInfo_18;
  private static Method $method_getEditLockedBy_19;
  private static Method $method_getFileWrappers_20;
  private static Method $method_getFileWrappersTable_21;
  private static Method $method_getJarVersions_22;
  private static Method $method_getKnownLoggedInUsers_23;
  private static Method $method_getLocked_24;
  private static Method $method_getLockedBy_25;
  private static Method $method_getLockedFiles_26;
  private static Method $method_getLockers_27;
  private static Method $method_getLogfileTimeOffsets_28;
  private static Method $method_getLoginServerUrlsRegisteredWith_29;
  private static Method $method_getMemoryUsage_30;
  private static Method $method_getPublicKey_31;
  private static Method $method_getRemoteDriveIDList_32;
  /**
   * The three getRemoteFileIDList overloads are told apart only by these suffixes, 33, 34 and 35,
   * which match their indices in operations and their parameter lists in the static block.
   */
  private static Method $method_getRemoteFileIDList_33;
  private static Method $method_getRemoteFileIDList_34;
  private static Method $method_getRemoteFileIDList_35;
  private static Method $method_getRemoteObjects_36;
  private static Method $method_getServerProperties_37;
  private static Method $method_getServerProperty_38;
  private static Method $method_getServerUrl_39;
  private static Method $method_getStatusObject_40;
  private static Method $method_getStatusString_41;
  private static Method $method_isAclServer_42;
  private static Method $method_isAlive_43;
  private static Method $method_isDirectory_44;
  private static Method $method_isPaused_45;
  private static Method $method_list_46;
  private static Method $method_list_47;
  private static Method $method_loadLoggingConfiguration_48;
  private static Method $method_loadLoggingConfiguration_49;
  private static Method $method_lockFile_50;
  private static Method $method_newFile_51;
  private static Method $method_openAndLockFile_52;
  private static Method $method_openFile_53;
  private static Method $method_reloadAclFile_54;
  private static Method $method_removeControllableServerListener_55;
  private static Method $method_removeFile_56;
  private static Method $method_removeReference_57;
  private static Method $method_renameFile_58;
  private static Method $method_reregisterLoginListeners_59;
  private static Method $method_setAclFile_60;
  private static Method $method_setPaused_61;
  private static Method $method_shutdown_62;
  private static Method $method_startListeningForFileChanges_63;
  private static Method $method_stopListeningForFileChanges_64;
  private static Method $method_threadStatus_65;
  private static Method $method_unlockAll_66;
  private static Method $method_unlockFile_67;
  private static Method $method_unzipFile_68;
  private static Method $method_userLoggedIn_69;
  private static Method $method_userLoggedOut_70;
  private static Method $method_zipFiles_71;

   /**
    * Class objects cached only for the static initializer. Each lookup site tests the field for
    * null, loads the class through a, and stores it so later sites reuse it. For example,
    * hec.io.Identifier is first loaded for the copyDirectory lookup and read from this cache for
    * the rest of the block.
    */
   static java.lang.Class class$java$rmi$Remote;
   static java.lang.Class class$java$lang$String;
   static java.lang.Class class$hec$csinterface$RmiFileManager;
   static java.lang.Class class$java$rmi$server$RemoteRef;
   static java.lang.Class class$java$lang$reflect$Method;
   /**
    * Array classes are loaded by their binary names, "[Ljava.lang.Object;" for Object[] and
    * "[Ljava.lang.String;" for String[], because Class.forName takes that form for arrays.
    */
   static java.lang.Class array$Ljava$lang$Object;
   static java.lang.Class array$Ljava$lang$String;
   static java.lang.Class class$java$util$Vector;
   static java.lang.Class class$hec$csinterface$ControllableServer;
   static java.lang.Class class$hec$csinterface$RmiLoginListener;
   static java.lang.Class class$hec$csinterface$ControllableServerListener;
   static java.lang.Class class$hec$security$AclFile;
   static java.lang.Class class$hec$lang$UserIdKey;
   /**
    * Used only for the isAlive lookup, which is done on this type rather than on the three
    * interfaces the class names directly.
    */
   static java.lang.Class class$hec$csinterface$ServerCheck;
   static java.lang.Class class$hec$io$Identifier;
   static java.lang.Class class$hec$io$FileLock;
   static java.lang.Class class$java$util$List;

   static {
      // A NoSuchMethodException anywhere in this try, whether from the RemoteRef probe or from a
      // missing interface method, is caught below and only turns the newer path off. The stub
      // still works after that, through operations and newCall.
      try {
         // the newer invoke(Remote, Method, Object[], long) form is used only when RemoteRef offers it
         Class k = class$java$rmi$server$RemoteRef == null ? (class$java$rmi$server$RemoteRef = RmiFileManagerImpl_Stub.a("java.rmi.server.RemoteRef")) : class$java$rmi$server$RemoteRef;
         // Parameter list of invoke(Remote, Method, Object[], long). Long.TYPE is the primitive
         // long class, which getMethod needs because it matches a primitive parameter only by its
         // TYPE object, never by Long.class.
         Class[] arg_types = new Class[] {
                  class$java$rmi$Remote == null ? (class$java$rmi$Remote = RmiFileManagerImpl_Stub.a("java.rmi.Remote")) : class$java$rmi$Remote,
                  class$java$lang$reflect$Method == null ? (class$java$lang$reflect$Method = RmiFileManagerImpl_Stub.a("java.lang.reflect.Method")) : class$java$lang$reflect$Method,
                  (array$Ljava$lang$Object == null ? (array$Ljava$lang$Object = RmiFileManagerImpl_Stub.a("[Ljava.lang.Object;")) : array$Ljava$lang$Object),
                  Long.TYPE
         };
         // Probe only; the returned Method is discarded. On a RemoteRef without this form it
         // throws NoSuchMethodException, skipping every lookup below.
         k.getMethod("invoke", arg_types);
         // Provisional: if any lookup below fails, the catch resets it, so it stays true only when
         // the whole block completes.
         useNewInvoke = true;

         // arg_types is rebuilt before each lookup that takes parameters. It must list exactly the
         // target's declared parameter types in order, since getMethod matches the whole list.
         arg_types = new Class[] {
                  class$hec$csinterface$ControllableServerListener == null ? (class$hec$csinterface$ControllableServerListener = RmiFileManagerImpl_Stub.a("hec.csinterface.ControllableServerListener")) : class$hec$csinterface$ControllableServerListener
         };
         // Each method is looked up on an interface that declares or inherits it, here
         // ControllableServer and on the next line RmiFileManager. Looking it up on another type
         // throws NoSuchMethodException and turns off the newer path for every call.
         $method_addControllableServerListener_0 = (class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = RmiFileManagerImpl_Stub.a("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer).getMethod("addControllableServerListener", arg_types);
         // The varargs getMethod form with no types finds the parameterless method, so no
         // arg_types array is built.
         $method_checkForFileChanges_1 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("checkForFileChanges");

         arg_types = new Class[] {
                  (class$hec$io$Identifier == null ? (class$hec$io$Identifier = RmiFileManagerImpl_Stub.a("hec.io.Identifier")) : class$hec$io$Identifier),
                  (class$hec$io$Identifier == null ? (class$hec$io$Identifier = RmiFileManagerImpl_Stub.a("hec.io.Identifier")) : class$hec$io$Identifier)
         };
         $method_copyDirectory_2 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("copyDirectory", arg_types);

         // Boolean.TYPE selects the overload with a primitive boolean third parameter;
         // Boolean.class would match no declared method.
         arg_types = new Class[] {
                  (class$hec$io$Identifier == null ? (class$hec$io$Identifier = RmiFileManagerImpl_Stub.a("hec.io.Identifier")) : class$hec$io$Identifier),
                  (class$hec$io$Identifier == null ? (class$hec$io$Identifier = RmiFileManagerImpl_Stub.a("hec.io.Identifier")) : class$hec$io$Identifier),
                  Boolean.TYPE
         };
         $method_copyDirectory_3 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("copyDirectory", arg_types);

         // The String[] third parameter tells this overload, which returns int, apart from the two
         // boolean-returning ones found above.
         arg_types = new Class[] {
                  (class$hec$io$Identifier == null ? (class$hec$io$Identifier = RmiFileManagerImpl_Stub.a("hec.io.Identifier")) : class$hec$io$Identifier),
                  (class$hec$io$Identifier == null ? (class$hec$io$Identifier = RmiFileManagerImpl_Stub.a("hec.io.Identifier")) : class$hec$io$Identifier),
                  (array$Ljava$lang$String == null ? (array$Ljava$lang$String = RmiFileManagerImpl_Stub.a("[Ljava.lang.String;")) : array$Ljava$lang$String)
         };
         $method_copyDirectory_4 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("copyDirectory", arg_types);

         arg_types = new Class[] {
                  (class$hec$io$Identifier == null ? (class$hec$io$Identifier = RmiFileManagerImpl_Stub.a("hec.io.Identifier")) : class$hec$io$Identifier),
                  (class$hec$io$Identifier == null ? (class$hec$io$Identifier = RmiFileManagerImpl_Stub.a("hec.io.Identifier")) : class$hec$io$Identifier)
         };
         $method_copyFile_5 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("copyFile", arg_types);

         arg_types = new Class[] {
                  class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String
         };
         $method_deleteDirectory_6 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("deleteDirectory", arg_types);

         arg_types = new Class[] {
                  class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String
         };
         $method_deleteFile_7 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("deleteFile", arg_types);

         arg_types = new Class[] {
                  class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String
         };
         $method_directoryListing_8 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("directoryListing", arg_types);

         arg_types = new Class[] {
                  class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String
         };
         $method_exec_9 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("exec", arg_types);

         arg_types = new Class[] {
                  class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String
         };
         $method_execute_10 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("execute", arg_types);

         arg_types = new Class[] {
                  class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String
         };
         $method_executeProcess_11 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("executeProcess", arg_types);

         // The two executeProcess overloads differ only in String versus String[]: index 11 takes
         // the single string and 12 the array.
         arg_types = new Class[] {
                  (array$Ljava$lang$String == null ? (array$Ljava$lang$String = RmiFileManagerImpl_Stub.a("[Ljava.lang.String;")) : array$Ljava$lang$String)
         };
         $method_executeProcess_12 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("executeProcess", arg_types);

         // fileExists comes in two overloads, Identifier here at index 13 and String next at index
         // 14.
         arg_types = new Class[] {
                  (class$hec$io$Identifier == null ? (class$hec$io$Identifier = RmiFileManagerImpl_Stub.a("hec.io.Identifier")) : class$hec$io$Identifier)
         };
         $method_fileExists_13 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("fileExists", arg_types);

         arg_types = new Class[] {
                  class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String
         };
         $method_fileExists_14 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("fileExists", arg_types);

         arg_types = new Class[] {
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String),
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String)
         };
         $method_filesEqual_15 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("filesEqual", arg_types);

         // Looked up on ControllableServer, as are the jar, user, memory, key, property, status,
         // pause, logging, ACL and shutdown operations below.
         $method_getAclFile_16 = (class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = RmiFileManagerImpl_Stub.a("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer).getMethod("getAclFile");

         arg_types = new Class[] {
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String),
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String)
         };
         $method_getAllFileNames_17 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("getAllFileNames", arg_types);

         arg_types = new Class[] {
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String),
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String),
                  (array$Ljava$lang$String == null ? (array$Ljava$lang$String = RmiFileManagerImpl_Stub.a("[Ljava.lang.String;")) : array$Ljava$lang$String)
         };
         $method_getCompressedFileNamesAndInfo_18 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("getCompressedFileNamesAndInfo", arg_types);

         arg_types = new Class[] {
                  (class$hec$io$Identifier == null ? (class$hec$io$Identifier = RmiFileManagerImpl_Stub.a("hec.io.Identifier")) : class$hec$io$Identifier)
         };
         $method_getEditLockedBy_19 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("getEditLockedBy", arg_types);

         $method_getFileWrappers_20 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("getFileWrappers");

         $method_getFileWrappersTable_21 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("getFileWrappersTable");

         $method_getJarVersions_22 = (class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = RmiFileManagerImpl_Stub.a("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer).getMethod("getJarVersions");

         $method_getKnownLoggedInUsers_23 = (class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = RmiFileManagerImpl_Stub.a("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer).getMethod("getKnownLoggedInUsers");

         arg_types = new Class[] {
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String),
                  (class$hec$io$Identifier == null ? (class$hec$io$Identifier = RmiFileManagerImpl_Stub.a("hec.io.Identifier")) : class$hec$io$Identifier)
         };
         $method_getLocked_24 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("getLocked", arg_types);

         arg_types = new Class[] {
                  (class$hec$io$Identifier == null ? (class$hec$io$Identifier = RmiFileManagerImpl_Stub.a("hec.io.Identifier")) : class$hec$io$Identifier)
         };
         $method_getLockedBy_25 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("getLockedBy", arg_types);

         // Integer.TYPE passed directly through getMethod's varargs stands for the primitive int
         // parameter.
         $method_getLockedFiles_26 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("getLockedFiles", Integer.TYPE);

         arg_types = new Class[] {
                  (class$hec$io$Identifier == null ? (class$hec$io$Identifier = RmiFileManagerImpl_Stub.a("hec.io.Identifier")) : class$hec$io$Identifier)
         };
         $method_getLockers_27 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("getLockers", arg_types);

         arg_types = new Class[] {
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String),
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String),
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String)
         };
         $method_getLogfileTimeOffsets_28 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("getLogfileTimeOffsets", arg_types);

         $method_getLoginServerUrlsRegisteredWith_29 = (class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = RmiFileManagerImpl_Stub.a("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer).getMethod("getLoginServerUrlsRegisteredWith");

         $method_getMemoryUsage_30 = (class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = RmiFileManagerImpl_Stub.a("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer).getMethod("getMemoryUsage");

         $method_getPublicKey_31 = (class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = RmiFileManagerImpl_Stub.a("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer).getMethod("getPublicKey");

         arg_types = new Class[] {
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String)
         };
         $method_getRemoteDriveIDList_32 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("getRemoteDriveIDList", arg_types);

         // Three String parameters select the first getRemoteFileIDList overload; the next two put
         // a Vector third and add a trailing boolean.
         arg_types = new Class[] {
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String),
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String),
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String)
         };
         $method_getRemoteFileIDList_33 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("getRemoteFileIDList", arg_types);

         arg_types = new Class[] {
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String),
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String),
                  (class$java$util$Vector == null ? (class$java$util$Vector = RmiFileManagerImpl_Stub.a("java.util.Vector")) : class$java$util$Vector)
         };
         $method_getRemoteFileIDList_34 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("getRemoteFileIDList", arg_types);

         arg_types = new Class[] {
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String),
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String),
                  (class$java$util$Vector == null ? (class$java$util$Vector = RmiFileManagerImpl_Stub.a("java.util.Vector")) : class$java$util$Vector),
                  Boolean.TYPE
         };
         $method_getRemoteFileIDList_35 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("getRemoteFileIDList", arg_types);

         $method_getRemoteObjects_36 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("getRemoteObjects");

         $method_getServerProperties_37 = (class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = RmiFileManagerImpl_Stub.a("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer).getMethod("getServerProperties");

         arg_types = new Class[] {
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String)
         };
         $method_getServerProperty_38 = (class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = RmiFileManagerImpl_Stub.a("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer).getMethod("getServerProperty", arg_types);

         // getServerUrl, userLoggedIn and userLoggedOut are looked up on RmiLoginListener.
         $method_getServerUrl_39 = (class$hec$csinterface$RmiLoginListener == null ? (class$hec$csinterface$RmiLoginListener = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiLoginListener")) : class$hec$csinterface$RmiLoginListener).getMethod("getServerUrl");

         $method_getStatusObject_40 = (class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = RmiFileManagerImpl_Stub.a("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer).getMethod("getStatusObject", Integer.TYPE);

         $method_getStatusString_41 = (class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = RmiFileManagerImpl_Stub.a("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer).getMethod("getStatusString", Integer.TYPE);

         $method_isAclServer_42 = (class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = RmiFileManagerImpl_Stub.a("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer).getMethod("isAclServer");

         // The only lookup on ServerCheck. If isAlive were not reachable from that type, the newer
         // path would be off for every method.
         $method_isAlive_43 = (class$hec$csinterface$ServerCheck == null ? (class$hec$csinterface$ServerCheck = RmiFileManagerImpl_Stub.a("hec.csinterface.ServerCheck")) : class$hec$csinterface$ServerCheck).getMethod("isAlive");

         arg_types = new Class[] {
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String)
         };
         $method_isDirectory_44 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("isDirectory", arg_types);

         $method_isPaused_45 = (class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = RmiFileManagerImpl_Stub.a("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer).getMethod("isPaused");

         arg_types = new Class[] {
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String)
         };
         $method_list_46 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("list", arg_types);

         arg_types = new Class[] {
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String),
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String)
         };
         $method_list_47 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("list", arg_types);

         $method_loadLoggingConfiguration_48 = (class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = RmiFileManagerImpl_Stub.a("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer).getMethod("loadLoggingConfiguration");

         arg_types = new Class[] {
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String)
         };
         $method_loadLoggingConfiguration_49 = (class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = RmiFileManagerImpl_Stub.a("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer).getMethod("loadLoggingConfiguration", arg_types);

         arg_types = new Class[] {
                  (class$hec$io$Identifier == null ? (class$hec$io$Identifier = RmiFileManagerImpl_Stub.a("hec.io.Identifier")) : class$hec$io$Identifier),
                  (class$hec$io$FileLock == null ? (class$hec$io$FileLock = RmiFileManagerImpl_Stub.a("hec.io.FileLock")) : class$hec$io$FileLock)
         };
         $method_lockFile_50 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("lockFile", arg_types);

         arg_types = new Class[] {
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String),
                  (class$hec$io$Identifier == null ? (class$hec$io$Identifier = RmiFileManagerImpl_Stub.a("hec.io.Identifier")) : class$hec$io$Identifier)
         };
         $method_newFile_51 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("newFile", arg_types);

         arg_types = new Class[] {
                  (class$hec$io$Identifier == null ? (class$hec$io$Identifier = RmiFileManagerImpl_Stub.a("hec.io.Identifier")) : class$hec$io$Identifier),
                  (class$hec$io$FileLock == null ? (class$hec$io$FileLock = RmiFileManagerImpl_Stub.a("hec.io.FileLock")) : class$hec$io$FileLock)
         };
         $method_openAndLockFile_52 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("openAndLockFile", arg_types);

         arg_types = new Class[] {
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String),
                  (class$hec$io$Identifier == null ? (class$hec$io$Identifier = RmiFileManagerImpl_Stub.a("hec.io.Identifier")) : class$hec$io$Identifier)
         };
         $method_openFile_53 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("openFile", arg_types);

         $method_reloadAclFile_54 = (class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = RmiFileManagerImpl_Stub.a("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer).getMethod("reloadAclFile");

         arg_types = new Class[] {
                  (class$hec$csinterface$ControllableServerListener == null ? (class$hec$csinterface$ControllableServerListener = RmiFileManagerImpl_Stub.a("hec.csinterface.ControllableServerListener")) : class$hec$csinterface$ControllableServerListener)
         };
         $method_removeControllableServerListener_55 = (class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = RmiFileManagerImpl_Stub.a("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer).getMethod("removeControllableServerListener", arg_types);

         arg_types = new Class[] {
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String),
                  (class$hec$io$Identifier == null ? (class$hec$io$Identifier = RmiFileManagerImpl_Stub.a("hec.io.Identifier")) : class$hec$io$Identifier)
         };
         $method_removeFile_56 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("removeFile", arg_types);

         arg_types = new Class[] {
                  (class$hec$io$Identifier == null ? (class$hec$io$Identifier = RmiFileManagerImpl_Stub.a("hec.io.Identifier")) : class$hec$io$Identifier),
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String)
         };
         $method_removeReference_57 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("removeReference", arg_types);

         arg_types = new Class[] {
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String),
                  (class$hec$io$Identifier == null ? (class$hec$io$Identifier = RmiFileManagerImpl_Stub.a("hec.io.Identifier")) : class$hec$io$Identifier),
                  (class$hec$io$Identifier == null ? (class$hec$io$Identifier = RmiFileManagerImpl_Stub.a("hec.io.Identifier")) : class$hec$io$Identifier)
         };
         $method_renameFile_58 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("renameFile", arg_types);

         $method_reregisterLoginListeners_59 = (class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = RmiFileManagerImpl_Stub.a("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer).getMethod("reregisterLoginListeners");

         arg_types = new Class[] {
                  (class$hec$security$AclFile == null ? (class$hec$security$AclFile = RmiFileManagerImpl_Stub.a("hec.security.AclFile")) : class$hec$security$AclFile)
         };
         $method_setAclFile_60 = (class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = RmiFileManagerImpl_Stub.a("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer).getMethod("setAclFile", arg_types);

         $method_setPaused_61 = (class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = RmiFileManagerImpl_Stub.a("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer).getMethod("setPaused", Boolean.TYPE);

         // Two Integer.TYPE entries for shutdown(int, int), given inline through the varargs form.
         $method_shutdown_62 = (class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = RmiFileManagerImpl_Stub.a("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer).getMethod("shutdown", Integer.TYPE, Integer.TYPE);

         arg_types = new Class[] {
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String)
         };
         $method_startListeningForFileChanges_63 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("startListeningForFileChanges", arg_types);

         arg_types = new Class[] {
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String)
         };
         $method_stopListeningForFileChanges_64 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("stopListeningForFileChanges", arg_types);

         $method_threadStatus_65 = (class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = RmiFileManagerImpl_Stub.a("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer).getMethod("threadStatus");

         arg_types = new Class[] {
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String)
         };
         $method_unlockAll_66 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("unlockAll", arg_types);

         arg_types = new Class[] {
                  (class$hec$io$Identifier == null ? (class$hec$io$Identifier = RmiFileManagerImpl_Stub.a("hec.io.Identifier")) : class$hec$io$Identifier),
                  (class$hec$io$FileLock == null ? (class$hec$io$FileLock = RmiFileManagerImpl_Stub.a("hec.io.FileLock")) : class$hec$io$FileLock)
         };
         $method_unlockFile_67 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("unlockFile", arg_types);

         arg_types = new Class[] {
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String),
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String)
         };
         $method_unzipFile_68 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("unzipFile", arg_types);

         arg_types = new Class[] {
                  (class$hec$lang$UserIdKey == null ? (class$hec$lang$UserIdKey = RmiFileManagerImpl_Stub.a("hec.lang.UserIdKey")) : class$hec$lang$UserIdKey)
         };
         $method_userLoggedIn_69 = (class$hec$csinterface$RmiLoginListener == null ? (class$hec$csinterface$RmiLoginListener = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiLoginListener")) : class$hec$csinterface$RmiLoginListener).getMethod("userLoggedIn", arg_types);

         arg_types = new Class[] {
                  (class$hec$lang$UserIdKey == null ? (class$hec$lang$UserIdKey = RmiFileManagerImpl_Stub.a("hec.lang.UserIdKey")) : class$hec$lang$UserIdKey)
         };
         $method_userLoggedOut_70 = (class$hec$csinterface$RmiLoginListener == null ? (class$hec$csinterface$RmiLoginListener = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiLoginListener")) : class$hec$csinterface$RmiLoginListener).getMethod("userLoggedOut", arg_types);

         // The order String, boolean, String, List, boolean must match zipFiles exactly; swapping
         // the two booleans with their neighbours would select nothing.
         arg_types = new Class[] {
                  class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String,
                  Boolean.TYPE,
                  class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String,
                  (class$java$util$List == null ? (class$java$util$List = RmiFileManagerImpl_Stub.a("java.util.List")) : class$java$util$List),
                  Boolean.TYPE
         };
         // Last lookup. Reaching the end of the try without an exception is the only way
         // useNewInvoke stays true.
         $method_zipFiles_71 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("zipFiles", arg_types);
      } catch (NoSuchMethodException e) {
         // Reached when the probe or any lookup finds no such method. The older path needs none of
         // the $method_ fields, only operations and interfaceHash.
         useNewInvoke = false;
      } catch (Throwable t) {
         // Anything else, such as the NoClassDefFoundError raised by a for an unknown class,
         // escapes the initializer and fails class initialization, so the stub class cannot be
         // used at all.
         throw t;
      }
   }

  // constructors
  public RmiFileManagerImpl_Stub() {
    super();
  }

  public RmiFileManagerImpl_Stub(RemoteRef ref) {
    // Stores the handle that every method below calls through; the stub holds no other instance
    // state.
    super(ref);
  }

  // methods from remote interfaces

  // implementation of addControllableServerListener(ControllableServerListener)
  public void addControllableServerListener(hec.csinterface.ControllableServerListener csl)
    throws java.rmi.RemoteException
  {
    // Sends the listener to the server and returns nothing. On both paths the listener goes as an
    // ordinary RMI argument, so the stream decides by its class whether it travels as a serialized
    // copy or as a remote reference.
    try {
      if (useNewInvoke) {
	try {
	  // The long is the method hash argument of RemoteRef.invoke. Each method below passes its own
	  // value together with its own $method_ field, and the two must belong to the same operation.
	  ref.invoke(this, $method_addControllableServerListener_0, new java.lang.Object[] {csl}, -2746086668550389971L);
	} catch (java.io.IOException e) {
	  // unwrapException hands e back unchanged. A RemoteException, which is an IOException, then
	  // passes through the outer catch as it is, while any other IOException is wrapped in
	  // UnexpectedException.
	  throw unwrapException(e);
	}
      } else {
	// Index 0 selects the first operations entry, this method's own signature.
	RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
	try {
	  ObjectOutput out = call.getOutputStream();
	  out.writeObject(csl);
	} catch (java.io.IOException e) {
	  // An argument whose class cannot be serialized fails here with an IOException such as
	  // NotSerializableException, rethrown as MarshalException before ref.invoke is reached.
	  throw new MarshalException("error marshalling arguments", e);
	}
	// With nothing to read back, done follows invoke directly to release the call; value-returning
	// methods below put done in a finally instead.
	ref.invoke(call);
	ref.done(call);
      }
    } catch (RuntimeException e) {
      // Must come before the RemoteException and Exception clauses. Unchecked exceptions,
      // including a server-side RuntimeException that RMI rethrows on this side, leave unchanged;
      // without this clause, catch Exception would wrap them.
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      // UnexpectedException is itself a RemoteException, so the method still throws only what its
      // signature declares.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  // implementation of checkForFileChanges()
  public java.util.List checkForFileChanges()
    throws java.rmi.RemoteException
  {
    // No arguments and a List result. The newer path passes null as the argument array, and the
    // older path skips getOutputStream entirely.
    try {
      if (useNewInvoke) {
	// invoke returns the reply as an Object, cast straight to List; a null reply stays null.
	return (java.util.List) ref.invoke(this, $method_checkForFileChanges_1, null, 8891396295698610767L);
      } else {
	// Index 1 in operations.
	RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
	ref.invoke(call);
	java.util.List $result;
	try {
	  // getInputStream is used only after invoke, which has sent the call and read the reply
	  // header, so the stream is positioned at the return value.
	  java.io.ObjectInput in = call.getInputStream();
	  $result = (java.util.List) in.readObject();	} catch (java.io.IOException e) {
	  // An IOException and a ClassNotFoundException, the latter raised when this JVM lacks the
	  // class of some element in the returned list, both become UnmarshalException.
	  throw new UnmarshalException("error unmarshalling return", e);
	} catch (java.lang.ClassNotFoundException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} finally {
	  // In finally, so the call is released whether reading the result succeeds or fails.
	  ref.done(call);
	}
	return $result;
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  // implementation of copyDirectory(Identifier, Identifier)
  public boolean copyDirectory(hec.io.Identifier oldDirectory, hec.io.Identifier newDirectory)
    throws java.rmi.RemoteException
  {
    // Copies between two Identifiers and returns a boolean. Both arguments travel as objects, in
    // declaration order.
    try {
      if (useNewInvoke) {
	// The newer invoke hands back a primitive result boxed, here a Boolean that booleanValue
	// unwraps.
	Boolean $result = (Boolean) ref.invoke(this, $method_copyDirectory_2, new java.lang.Object[] {oldDirectory, newDirectory}, 366626688626071639L);
	return $result.booleanValue();
      } else {
	// Index 2 is the first of three copyDirectory overloads, with 3 and 4 for the others; swapping
	// these indices would dispatch to a different overload with mismatched arguments.
	RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
	try {
	  ObjectOutput out = call.getOutputStream();
	  // oldDirectory is written before newDirectory, and the receiving side reads them in that
	  // same order.
	  out.writeObject(oldDirectory);
	  out.writeObject(newDirectory);
	} catch (java.io.IOException e) {
	  throw new MarshalException("error marshalling arguments", e);
	}
	ref.invoke(call);
	boolean $result;
	try {
	  java.io.ObjectInput in = call.getInputStream();
	  // readBoolean matches a primitive boolean reply, and no class lookup is involved, which is
	  // why only IOException is caught here.
	  $result = in.readBoolean();
	} catch (java.io.IOException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} finally {
	  ref.done(call);
	}
	return $result;
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  // implementation of copyDirectory(Identifier, Identifier, boolean)
  public boolean copyDirectory(hec.io.Identifier oldDirectory, hec.io.Identifier newDirectory, boolean flag)
    throws java.rmi.RemoteException
  {
    // Adds a boolean flag to the two-Identifier copy. The extra braces around the newer path only
    // open a block and change nothing.
    try {
      if (useNewInvoke) {
{
	// The Object[] cannot hold a primitive, so flag is boxed to the shared Boolean.TRUE or
	// Boolean.FALSE.
	Boolean $result = (Boolean) ref.invoke(this, $method_copyDirectory_3, new java.lang.Object[] {oldDirectory, newDirectory, flag ? Boolean.TRUE : Boolean.FALSE}, -7369056874686584781L);
	return $result.booleanValue();
}
      } else {
	// Index 3, the (Identifier, Identifier, boolean) entry.
	RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
	try {
	  ObjectOutput out = call.getOutputStream();
	  out.writeObject(oldDirectory);
	  out.writeObject(newDirectory);
	  // The flag goes as a raw boolean after both objects, matching Boolean.TYPE in this
	  // overload's lookup.
	  out.writeBoolean(flag);
	} catch (java.io.IOException e) {
	  throw new MarshalException("error marshalling arguments", e);
	}
	ref.invoke(call);
	boolean $result;
	try {
	  java.io.ObjectInput in = call.getInputStream();
	  $result = in.readBoolean();
	} catch (java.io.IOException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} finally {
	  ref.done(call);
	}
	return $result;
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  // implementation of copyDirectory(Identifier, Identifier, String[])
  public int copyDirectory(hec.io.Identifier oldDirectory, hec.io.Identifier newDirectory, java.lang.String[] partNames)
    throws java.rmi.RemoteException
  {
    // The overload taking a String[] of part names; unlike the other two, it returns an int.
    try {
      if (useNewInvoke) {
{
	// The int reply comes back boxed as Integer and is unboxed by intValue.
	Integer $result = (Integer) ref.invoke(this, $method_copyDirectory_4, new java.lang.Object[] {oldDirectory, newDirectory, partNames}, 2753844108536122286L);
	return $result.intValue();
}
      } else {
	// Index 4 in operations.
	RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
	try {
	  ObjectOutput out = call.getOutputStream();
	  out.writeObject(oldDirectory);
	  out.writeObject(newDirectory);
	  // partNames is written as a single object, so a null array arrives as null and an empty
	  // array as an empty array.
	  out.writeObject(partNames);
	} catch (java.io.IOException e) {
	  throw new MarshalException("error marshalling arguments", e);
	}
	ref.invoke(call);
	int $result;
	try {
	  java.io.ObjectInput in = call.getInputStream();
	  // readInt mirrors the primitive int reply, so only IOException needs catching.
	  $result = in.readInt();
	} catch (java.io.IOException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} finally {
	  ref.done(call);
	}
	return $result;
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  // implementation of copyFile(Identifier, Identifier)
  public boolean copyFile(hec.io.Identifier srcFile, hec.io.Identifier destFile)
    throws java.rmi.RemoteException
  {
    // Same shape as the two-Identifier copyDirectory but with its own Method, hash and index,
    // which is all that routes it to copyFile instead.
    try {
      if (useNewInvoke) {
	// srcFile and destFile go in the argument array in that order.
	Boolean $result = (Boolean) ref.invoke(this, $method_copyFile_5, new java.lang.Object[] {srcFile, destFile}, -5676213378835130820L);
	return $result.booleanValue();
      } else {
	// Index 5, the sixth operations entry.
	RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
	try {
	  ObjectOutput out = call.getOutputStream();
	  // Source is written first and destination second; reversing these would swap the roles on
	  // the receiving side.
	  out.writeObject(srcFile);
	  out.writeObject(destFile);
	} catch (java.io.IOException e) {
	  throw new MarshalException("error marshalling arguments", e);
	}
	ref.invoke(call);
	boolean $result;
	try {
	  java.io.ObjectInput in = call.getInputStream();
	  $result = in.readBoolean();
	} catch (java.io.IOException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} finally {
	  ref.done(call);
	}
	return $result;
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  // implementation of deleteDirectory(String)
  public boolean deleteDirectory(java.lang.String dirname)
    throws java.rmi.RemoteException
  {
    // Takes a directory name as a String and returns a boolean.
    try {
      if (useNewInvoke) {
	// A null dirname is legal on the stream and arrives as null; what the server does with it is
	// outside this stub.
	Boolean $result = (Boolean) ref.invoke(this, $method_deleteDirectory_6, new java.lang.Object[] {dirname}, 2718681197491282323L);
	return $result.booleanValue();
      } else {
	// Index 6. deleteFile, next, has the same shape at index 7, so these indices and hashes are
	// what keep the two apart.
	RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
	try {
	  java.io.ObjectOutput out = call.getOutputStream();
	  out.writeObject(dirname);
	} catch (java.io.IOException e) {
	  throw new MarshalException("error marshalling arguments", e);
	}
	ref.invoke(call);
	boolean $result;
	try {
	  java.io.ObjectInput in = call.getInputStream();
	  $result = in.readBoolean();
	} catch (java.io.IOException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} finally {
	  ref.done(call);
	}
	return $result;
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  // implementation of deleteFile(String)
  public boolean deleteFile(java.lang.String filename)
    throws java.rmi.RemoteException
  {
    // Takes a file name as a String and returns a boolean, with the same shape as deleteDirectory.
    try {
      if (useNewInvoke) {
	// Pairs $method_deleteFile_7 with its own hash; copying the deleteDirectory values here would
	// delete through the wrong operation.
	Boolean $result = (Boolean) ref.invoke(this, $method_deleteFile_7, new java.lang.Object[] {filename}, -384689494964042829L);
	return $result.booleanValue();
      } else {
	// Index 7.
	RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
	try {
	  java.io.ObjectOutput out = call.getOutputStream();
	  out.writeObject(filename);
	} catch (java.io.IOException e) {
	  throw new MarshalException("error marshalling arguments", e);
	}
	ref.invoke(call);
	boolean $result;
	try {
	  java.io.ObjectInput in = call.getInputStream();
	  $result = in.readBoolean();
	} catch (java.io.IOException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} finally {
	  ref.done(call);
	}
	return $result;
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  // implementation of directoryListing(String)
  public java.lang.String[] directoryListing(java.lang.String dirName)
    throws java.rmi.RemoteException
  {
    // Returns the server's String[] for a directory name.
    try {
      if (useNewInvoke) {
	// The cast gives the caller the deserialized array itself; a null reply returns null.
	return (java.lang.String[]) ref.invoke(this, $method_directoryListing_8, new java.lang.Object[] {dirName}, -8475956126353157392L);
      } else {
	// Index 8.
	RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
	try {
	  java.io.ObjectOutput out = call.getOutputStream();
	  out.writeObject(dirName);
	} catch (java.io.IOException e) {
	  throw new MarshalException("error marshalling arguments", e);
	}
	ref.invoke(call);
	java.lang.String[] $result;
	try {
	  java.io.ObjectInput in = call.getInputStream();
	  // String[] needs no application classes, but readObject still declares
	  // ClassNotFoundException, hence both catches below.
	  $result = (java.lang.String[]) in.readObject();	} catch (java.io.IOException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} catch (java.lang.ClassNotFoundException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} finally {
	  ref.done(call);
	}
	return $result;
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  // implementation of exec(String)
  public boolean exec(java.lang.String cmdLine)
    throws java.rmi.RemoteException
  {
    // Sends a command line as one String and returns the server's boolean.
    try {
      if (useNewInvoke) {
	// The reply is a boxed Boolean, unwrapped here.
	Boolean $result = (Boolean) ref.invoke(this, $method_exec_9, new java.lang.Object[] {cmdLine}, 2739834709957017623L);
	return $result.booleanValue();
      } else {
	// Index 9. execute, next, takes the same String argument at index 10 but returns int.
	RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
	try {
	  java.io.ObjectOutput out = call.getOutputStream();
	  out.writeObject(cmdLine);
	} catch (java.io.IOException e) {
	  throw new MarshalException("error marshalling arguments", e);
	}
	ref.invoke(call);
	boolean $result;
	try {
	  java.io.ObjectInput in = call.getInputStream();
	  $result = in.readBoolean();
	} catch (java.io.IOException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} finally {
	  ref.done(call);
	}
	return $result;
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  // implementation of execute(String)
  public int execute(java.lang.String cmd)
    throws java.rmi.RemoteException
  {
    // Sends a command String and returns an int, where exec returns a boolean.
    try {
      if (useNewInvoke) {
	// The boxed Integer reply is unboxed with intValue.
	Integer $result = (Integer) ref.invoke(this, $method_execute_10, new java.lang.Object[] {cmd}, -5568560589264458990L);
	return $result.intValue();
      } else {
	// Index 10.
	RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
	try {
	  java.io.ObjectOutput out = call.getOutputStream();
	  out.writeObject(cmd);
	} catch (java.io.IOException e) {
	  throw new MarshalException("error marshalling arguments", e);
	}
	ref.invoke(call);
	int $result;
	try {
	  java.io.ObjectInput in = call.getInputStream();
	  // Read as a primitive int, matching the return type.
	  $result = in.readInt();
	} catch (java.io.IOException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} finally {
	  ref.done(call);
	}
	return $result;
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  // implementation of executeProcess(String)
  public hec.io.ProcessOutput executeProcess(java.lang.String cmd)
    throws java.rmi.RemoteException
  {
    // Sends a single command String and returns a ProcessOutput object.
    try {
      if (useNewInvoke) {
	// hec.io.ProcessOutput must be loadable on this side; otherwise the older path reports
	// ClassNotFoundException as UnmarshalException.
	return (hec.io.ProcessOutput) ref.invoke(this, $method_executeProcess_11, new java.lang.Object[] {cmd}, 4721349134644921331L);
      } else {
	// Index 11, the String overload of executeProcess.
	RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);
	try {
	  java.io.ObjectOutput out = call.getOutputStream();
	  out.writeObject(cmd);
	} catch (java.io.IOException e) {
	  throw new MarshalException("error marshalling arguments", e);
	}
	ref.invoke(call);
	hec.io.ProcessOutput $result;
	try {
	  java.io.ObjectInput in = call.getInputStream();
	  $result = (hec.io.ProcessOutput) in.readObject();	} catch (java.io.IOException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} catch (java.lang.ClassNotFoundException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} finally {
	  ref.done(call);
	}
	return $result;
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  // implementation of executeProcess(String[])
  public hec.io.ProcessOutput executeProcess(java.lang.String[] cmd)
    throws java.rmi.RemoteException
  {
    // The String[] overload of executeProcess.
    try {
      if (useNewInvoke) {
	// Object[] {cmd} makes a one-element argument array whose single element is the whole
	// String[], not the strings spread out as separate arguments.
	return (hec.io.ProcessOutput) ref.invoke(this, $method_executeProcess_12, new java.lang.Object[] {cmd}, 7555967007139410760L);
      } else {
	// Index 12, one past the single-String overload.
	RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);
	try {
	  java.io.ObjectOutput out = call.getOutputStream();
	  // The array goes out as one object, matching the String[] parameter type.
	  out.writeObject(cmd);
	} catch (java.io.IOException e) {
	  throw new MarshalException("error marshalling arguments", e);
	}
	ref.invoke(call);
	hec.io.ProcessOutput $result;
	try {
	  java.io.ObjectInput in = call.getInputStream();
	  $result = (hec.io.ProcessOutput) in.readObject();	} catch (java.io.IOException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} catch (java.lang.ClassNotFoundException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} finally {
	  ref.done(call);
	}
	return $result;
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  // implementation of fileExists(Identifier)
  public boolean fileExists(hec.io.Identifier file)
    throws java.rmi.RemoteException
  {
    // Existence check by Identifier; the compile-time type of the caller's argument picks this
    // overload or the String one.
    try {
      if (useNewInvoke) {
{
	// $method_fileExists_13 is the Identifier overload; using the _14 handle here would send an
	// Identifier where a String is declared.
	Boolean $result = (Boolean) ref.invoke(this, $method_fileExists_13, new java.lang.Object[] {file}, 7710437683575449153L);
	return $result.booleanValue();
}
      } else {
	// Index 13.
	RemoteCall call = ref.newCall(this, operations, 13, interfaceHash);
	try {
	  ObjectOutput out = call.getOutputStream();
	  out.writeObject(file);
	} catch (java.io.IOException e) {
	  throw new MarshalException("error marshalling arguments", e);
	}
	ref.invoke(call);
	boolean $result;
	try {
	  java.io.ObjectInput in = call.getInputStream();
	  $result = in.readBoolean();
	} catch (java.io.IOException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} finally {
	  ref.done(call);
	}
	return $result;
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  // implementation of fileExists(String)
  public boolean fileExists(java.lang.String file)
    throws java.rmi.RemoteException
  {
    // Existence check by String path.
    try {
      if (useNewInvoke) {
	// Pairs the String overload's Method with its own hash.
	Boolean $result = (Boolean) ref.invoke(this, $method_fileExists_14, new java.lang.Object[] {file}, -5391366246183725445L);
	return $result.booleanValue();
      } else {
	// Index 14.
	RemoteCall call = ref.newCall(this, operations, 14, interfaceHash);
	try {
	  java.io.ObjectOutput out = call.getOutputStream();
	  out.writeObject(file);
	} catch (java.io.IOException e) {
	  throw new MarshalException("error marshalling arguments", e);
	}
	ref.invoke(call);
	boolean $result;
	try {
	  java.io.ObjectInput in = call.getInputStream();
	  $result = in.readBoolean();
	} catch (java.io.IOException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} finally {
	  ref.done(call);
	}
	return $result;
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  // implementation of filesEqual(String, String)
  public boolean filesEqual(java.lang.String file1, java.lang.String file2)
    throws java.rmi.RemoteException
  {
    // Sends two file names and returns the server's boolean comparison.
    try {
      if (useNewInvoke) {
	// file1 and file2 go in that order, matching the parameter order.
	Boolean $result = (Boolean) ref.invoke(this, $method_filesEqual_15, new java.lang.Object[] {file1, file2}, 5533619917409606544L);
	return $result.booleanValue();
      } else {
	// Index 15.
	RemoteCall call = ref.newCall(this, operations, 15, interfaceHash);
	try {
	  java.io.ObjectOutput out = call.getOutputStream();
	  out.writeObject(file1);
	  out.writeObject(file2);
	} catch (java.io.IOException e) {
	  throw new MarshalException("error marshalling arguments", e);
	}
	ref.invoke(call);
	boolean $result;
	try {
	  java.io.ObjectInput in = call.getInputStream();
	  $result = in.readBoolean();
	} catch (java.io.IOException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} finally {
	  ref.done(call);
	}
	return $result;
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  // implementation of getAclFile()
  public hec.security.AclFile getAclFile()
    throws java.rmi.RemoteException
  {
    // No arguments; returns the server's AclFile.
    try {
      if (useNewInvoke) {
	// null stands for the empty argument list.
	return (hec.security.AclFile) ref.invoke(this, $method_getAclFile_16, null, -5492884393481386347L);
      } else {
	// Index 16, with nothing to write before invoke.
	RemoteCall call = ref.newCall(this, operations, 16, interfaceHash);
	ref.invoke(call);
	hec.security.AclFile $result;
	try {
	  java.io.ObjectInput in = call.getInputStream();
	  // AclFile must be loadable on this side, otherwise ClassNotFoundException is reported as
	  // UnmarshalException below.
	  $result = (hec.security.AclFile) in.readObject();	} catch (java.io.IOException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} catch (java.lang.ClassNotFoundException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} finally {
	  ref.done(call);
	}
	return $result;
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  // implementation of getAllFileNames(String, String)
  public java.lang.String[] getAllFileNames(java.lang.String dir, java.lang.String pattern)
    throws java.rmi.RemoteException
  {
    // Sends a directory and a pattern and returns a String[] of names.
    try {
      if (useNewInvoke) {
	// dir is the first element and pattern the second.
	return (java.lang.String[]) ref.invoke(this, $method_getAllFileNames_17, new java.lang.Object[] {dir, pattern}, 3589104250747346475L);
      } else {
	// Index 17.
	RemoteCall call = ref.newCall(this, operations, 17, interfaceHash);
	try {
	  java.io.ObjectOutput out = call.getOutputStream();
	  out.writeObject(dir);
	  out.writeObject(pattern);
	} catch (java.io.IOException e) {
	  throw new MarshalException("error marshalling arguments", e);
	}
	ref.invoke(call);
	java.lang.String[] $result;
	try {
	  java.io.ObjectInput in = call.getInputStream();
	  $result = (java.lang.String[]) in.readObject();	} catch (java.io.IOException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} catch (java.lang.ClassNotFoundException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} finally {
	  ref.done(call);
	}
	return $result;
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }


	/**
	 * Sends a drive, a folder and a String[] of names and returns a byte[]. A primitive array
	 * travels as an object, so it is read with readObject rather than a primitive read. From this
	 * method to the end of the class, newCall receives the literal hash instead of interfaceHash.
	 */
	public byte[] getCompressedFileNamesAndInfo(String drive2, String folder, String[] fileNames) throws RemoteException {
		try {
			if (useNewInvoke) {
				// The result is held as Object and cast afterwards; the cast fails with
				// ClassCastException, a RuntimeException, if the reply is not a byte[].
				Object res = ref.invoke(this, $method_getCompressedFileNamesAndInfo_18, new Object[] {drive2, folder, fileNames}, 8671567092908960039L);
				return (byte[]) res;
			} else {
				// Index 18.
				RemoteCall call = ref.newCall(this, operations, 18, 6373881151256948396L);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(drive2);
					out.writeObject(folder);
					// fileNames is written as a single object, after drive2 and folder.
					out.writeObject(fileNames);
				} catch (IOException exception) {
					throw new MarshalException("error marshalling arguments", exception);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					Object result = in.readObject();
					// Returning from inside the try still runs the finally, so done executes after
					// the cast and before the array reaches the caller.
					return (byte[]) result;
				} catch (IOException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} catch (ClassNotFoundException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}
	
	/**
	 * Sends one Identifier and returns a String.
	 */
	public String getEditLockedBy(Identifier fileId) throws RemoteException {
		try {
			if (useNewInvoke) {
				// A single-element argument array holds fileId.
				Object res = ref.invoke(this, $method_getEditLockedBy_19, new Object[] {fileId}, 8091687224107635211L);
				return (String) res;
			} else {
				// Index 19.
				RemoteCall call = ref.newCall(this, operations, 19, 6373881151256948396L);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(fileId);
				} catch (IOException exception) {
					throw new MarshalException("error marshalling arguments", exception);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					Object result = in.readObject();
					return (String) result;
				} catch (IOException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} catch (ClassNotFoundException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}
	
	/**
	 * No arguments; returns a Vector.
	 */
	public Vector getFileWrappers() throws RemoteException {
		try {
			if (useNewInvoke) {
				// null argument array for a parameterless method.
				Object res = ref.invoke(this, $method_getFileWrappers_20, null, -1484010518855506474L);
				return (Vector) res;
			} else {
				// Index 20. With no arguments, newCall is followed directly by invoke.
				RemoteCall call = ref.newCall(this, operations, 20, 6373881151256948396L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					Object result = in.readObject();
					return (Vector) result;
				} catch (IOException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} catch (ClassNotFoundException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}
	
	/**
	 * No arguments; returns a Hashtable.
	 */
	public Hashtable getFileWrappersTable() throws RemoteException {
		try {
			if (useNewInvoke) {
				// The reply is cast to the raw Hashtable type, so its entries are not checked
				// here.
				Object res = ref.invoke(this, $method_getFileWrappersTable_21, null, 8204899049200358890L);
				return (Hashtable) res;
			} else {
				// Index 21.
				RemoteCall call = ref.newCall(this, operations, 21, 6373881151256948396L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					Object result = in.readObject();
					return (Hashtable) result;
				} catch (IOException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} catch (ClassNotFoundException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}
	
	/**
	 * No arguments; returns a Hashtable from the ControllableServer side of the interface set.
	 */
	public Hashtable getJarVersions() throws RemoteException {
		try {
			if (useNewInvoke) {
				// Pairs $method_getJarVersions_22 with its own hash.
				Object res = ref.invoke(this, $method_getJarVersions_22, null, -7921678003107299776L);
				return (Hashtable) res;
			} else {
				// Index 22.
				RemoteCall call = ref.newCall(this, operations, 22, 6373881151256948396L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					Object result = in.readObject();
					return (Hashtable) result;
				} catch (IOException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} catch (ClassNotFoundException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}
	
	/**
	 * No arguments; returns a List.
	 */
	public List getKnownLoggedInUsers() throws RemoteException {
		try {
			if (useNewInvoke) {
				// The reply is cast to a raw List, and a null reply stays null.
				Object res = ref.invoke(this, $method_getKnownLoggedInUsers_23, null, -3075300869723418277L);
				return (List) res;
			} else {
				// Index 23.
				RemoteCall call = ref.newCall(this, operations, 23, 6373881151256948396L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					Object result = in.readObject();
					return (List) result;
				} catch (IOException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} catch (ClassNotFoundException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}
	
	/**
	 * Sends a lock type String and an Identifier and returns an int.
	 */
	public int getLocked(String lockType, Identifier fileId) throws RemoteException {
		try {
			if (useNewInvoke) {
				Object res = ref.invoke(this, $method_getLocked_24, new Object[] {lockType, fileId}, -671375556342934110L);
				// The boxed Integer is unboxed with intValue.
				return ((java.lang.Integer) res).intValue();
			} else {
				// Index 24.
				RemoteCall call = ref.newCall(this, operations, 24, 6373881151256948396L);
				try {
					ObjectOutput out = call.getOutputStream();
					// lockType is written before fileId, in declaration order.
					out.writeObject(lockType);
					out.writeObject(fileId);
				} catch (IOException exception) {
					throw new MarshalException("error marshalling arguments", exception);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					// Read as a primitive int, so no ClassNotFoundException catch is needed.
					int result = in.readInt();
					return result;
				} catch (IOException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}
	
	/**
	 * Sends one Identifier and returns a String, with the same shape as getEditLockedBy but at its
	 * own index and hash.
	 */
	public String getLockedBy(Identifier fileId) throws RemoteException {
		try {
			if (useNewInvoke) {
				// Own Method and hash for getLockedBy.
				Object res = ref.invoke(this, $method_getLockedBy_25, new Object[] {fileId}, 731332980809915923L);
				return (String) res;
			} else {
				// Index 25.
				RemoteCall call = ref.newCall(this, operations, 25, 6373881151256948396L);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(fileId);
				} catch (IOException exception) {
					throw new MarshalException("error marshalling arguments", exception);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					Object result = in.readObject();
					return (String) result;
				} catch (IOException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} catch (ClassNotFoundException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}
	
	/**
	 * Sends an int and returns a List.
	 */
	public List getLockedFiles(int style) throws RemoteException {
		try {
			if (useNewInvoke) {
				// Integer.valueOf boxes style for the argument array, so a caller's 2 arrives as
				// the Integer 2.
				Object res = ref.invoke(this, $method_getLockedFiles_26, new Object[] {Integer.valueOf(style)}, 2545484318841749168L);
				return (List) res;
			} else {
				// Index 26.
				RemoteCall call = ref.newCall(this, operations, 26, 6373881151256948396L);
				try {
					ObjectOutput out = call.getOutputStream();
					// On the older path style is written as a raw int, matching Integer.TYPE in
					// the lookup.
					out.writeInt(style);
				} catch (IOException exception) {
					throw new MarshalException("error marshalling arguments", exception);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					Object result = in.readObject();
					return (List) result;
				} catch (IOException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} catch (ClassNotFoundException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}
	
	/**
	 * Sends one Identifier and returns a Vector.
	 */
	public Vector getLockers(Identifier fileId) throws RemoteException {
		try {
			if (useNewInvoke) {
				// fileId is the single argument.
				Object res = ref.invoke(this, $method_getLockers_27, new Object[] {fileId}, -6092013527412813782L);
				return (Vector) res;
			} else {
				// Index 27.
				RemoteCall call = ref.newCall(this, operations, 27, 6373881151256948396L);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(fileId);
				} catch (IOException exception) {
					throw new MarshalException("error marshalling arguments", exception);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					Object result = in.readObject();
					return (Vector) result;
				} catch (IOException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} catch (ClassNotFoundException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}
	
	/**
	 * Sends three Strings and returns a FileOffsets object.
	 */
	public FileOffsets getLogfileTimeOffsets(String drive2, String folder, String logFileName) throws RemoteException {
		try {
			if (useNewInvoke) {
				// drive2, folder and logFileName, in that order.
				Object res = ref.invoke(this, $method_getLogfileTimeOffsets_28, new Object[] {drive2, folder, logFileName}, 8750501706541886645L);
				return (FileOffsets) res;
			} else {
				// Index 28.
				RemoteCall call = ref.newCall(this, operations, 28, 6373881151256948396L);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(drive2);
					out.writeObject(folder);
					out.writeObject(logFileName);
				} catch (IOException exception) {
					throw new MarshalException("error marshalling arguments", exception);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					Object result = in.readObject();
					// FileOffsets must be loadable here, or ClassNotFoundException is reported as
					// UnmarshalException.
					return (FileOffsets) result;
				} catch (IOException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} catch (ClassNotFoundException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}
	
	/**
	 * No arguments; returns a List.
	 */
	public List getLoginServerUrlsRegisteredWith() throws RemoteException {
		try {
			if (useNewInvoke) {
				// null stands for the empty argument list.
				Object res = ref.invoke(this, $method_getLoginServerUrlsRegisteredWith_29, null, 9004423816230699697L);
				return (List) res;
			} else {
				// Index 29.
				RemoteCall call = ref.newCall(this, operations, 29, 6373881151256948396L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					Object result = in.readObject();
					return (List) result;
				} catch (IOException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} catch (ClassNotFoundException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}
	
	/**
	 * No arguments; returns a long[].
	 */
	public long[] getMemoryUsage() throws RemoteException {
		try {
			if (useNewInvoke) {
				// A long[] reply comes back as an Object and is cast, with no unboxing involved.
				Object res = ref.invoke(this, $method_getMemoryUsage_30, null, -4044437875052657314L);
				return (long[]) res;
			} else {
				// Index 30.
				RemoteCall call = ref.newCall(this, operations, 30, 6373881151256948396L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					Object result = in.readObject();
					// A primitive array is read with readObject, as with the byte[] of
					// getCompressedFileNamesAndInfo.
					return (long[]) result;
				} catch (IOException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} catch (ClassNotFoundException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}
	
	/**
	 * No arguments; returns a java.security.PublicKey.
	 */
	public PublicKey getPublicKey() throws RemoteException {
		try {
			if (useNewInvoke) {
				// The concrete key class the server sends must be loadable on this side for the
				// reply to deserialize.
				Object res = ref.invoke(this, $method_getPublicKey_31, null, 8742538979109225578L);
				return (PublicKey) res;
			} else {
				// Index 31.
				RemoteCall call = ref.newCall(this, operations, 31, 6373881151256948396L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					Object result = in.readObject();
					return (PublicKey) result;
				} catch (IOException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} catch (ClassNotFoundException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}
	
	/**
	 * Sends one pattern String and returns a Vector.
	 */
	public Vector getRemoteDriveIDList(String pattern) throws RemoteException {
		try {
			if (useNewInvoke) {
				// A single-element argument array.
				Object res = ref.invoke(this, $method_getRemoteDriveIDList_32, new Object[] {pattern}, 818815311669077907L);
				return (Vector) res;
			} else {
				// Index 32.
				RemoteCall call = ref.newCall(this, operations, 32, 6373881151256948396L);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(pattern);
				} catch (IOException exception) {
					throw new MarshalException("error marshalling arguments", exception);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					Object result = in.readObject();
					return (Vector) result;
				} catch (IOException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} catch (ClassNotFoundException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}
	
	/**
	 * The all-String overload of getRemoteFileIDList: drive2, folder and fileMask.
	 */
	public Vector getRemoteFileIDList(String drive2, String folder, String fileMask) throws RemoteException {
		try {
			if (useNewInvoke) {
				// Uses the _33 handle, the overload whose parameters are three Strings.
				Object res = ref.invoke(this, $method_getRemoteFileIDList_33, new Object[] {drive2, folder, fileMask}, 3903895663090815372L);
				return (Vector) res;
			} else {
				// Index 33.
				RemoteCall call = ref.newCall(this, operations, 33, 6373881151256948396L);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(drive2);
					out.writeObject(folder);
					out.writeObject(fileMask);
				} catch (IOException exception) {
					throw new MarshalException("error marshalling arguments", exception);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					Object result = in.readObject();
					return (Vector) result;
				} catch (IOException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} catch (ClassNotFoundException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}
	
	/**
	 * The overload whose third parameter is a Vector. The compile-time type of the caller's third
	 * argument chooses between this and the all-String form.
	 */
	public Vector getRemoteFileIDList(String drive2, String fileTypes, Vector lettersParts) throws RemoteException {
		try {
			if (useNewInvoke) {
				// Uses the _34 handle and its own hash.
				Object res = ref.invoke(this, $method_getRemoteFileIDList_34, new Object[] {drive2, fileTypes, lettersParts}, -8874918388199135379L);
				return (Vector) res;
			} else {
				// Index 34.
				RemoteCall call = ref.newCall(this, operations, 34, 6373881151256948396L);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(drive2);
					out.writeObject(fileTypes);
					// The Vector is serialized together with its elements, so each element must be
					// serializable or MarshalException results.
					out.writeObject(lettersParts);
				} catch (IOException exception) {
					throw new MarshalException("error marshalling arguments", exception);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					Object result = in.readObject();
					return (Vector) result;
				} catch (IOException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} catch (ClassNotFoundException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}
	

    /*
     * RMI-generated stub methods. The following stub methods are executed on
     * the client side of the RMI connection to marshall/unmarshall arguments
     * and return values.
     */
    public Vector getRemoteFileIDList(String path, String filter, Vector vector,
	boolean flag) throws RemoteException {
	// Sends path, filter, a Vector and a boolean, and returns a Vector.
	try {
	    // A local copy of the inherited ref, used for every step of this call.
	    RemoteRef ref_ = ref;
	    // No else follows: this branch returns, and the code after it runs only when useNewInvoke
	    // is false.
	    if (useNewInvoke) {
		Object args[] = new Object[4];
		args[0] = path;
		args[1] = filter;
		args[2] = vector;
		// Boxed to the shared Boolean constants, since the argument array holds objects only.
		args[3] = (flag) ? Boolean.TRUE : Boolean.FALSE;
		java.lang.Object obj = ref_.invoke(this,
			$method_getRemoteFileIDList_35, args,
			-3039113803837347970L);
		return (java.util.Vector) obj;
	    }
	    // newCall is deprecated in RemoteRef, and the annotation here only silences that warning
	    // for this declaration.
	    @SuppressWarnings("deprecation")
		RemoteCall call_ = ref_.newCall(this,
		operations, 35, 6373881151256948396L);
	    try {
		java.io.ObjectOutput out_ = call_.getOutputStream();
		out_.writeObject(path);
		out_.writeObject(filter);
		out_.writeObject(vector);
		// The flag is written last, as a raw boolean.
		out_.writeBoolean(flag);
	    } catch (java.io.IOException iOException) {
		throw new MarshalException("error marshalling arguments",
			iOException);
	    }
	    ref_.invoke(call_);
	    java.util.Vector obj;
	    try {
		java.io.ObjectInput in_ = call_.getInputStream();
		// Cast to Vector; a reply of another type fails with ClassCastException, which passes
		// through unchanged.
		obj = (java.util.Vector) in_.readObject();
	    } catch (java.io.IOException iOException) {
		throw new UnmarshalException("error unmarshalling return",
			iOException);
	    } catch (java.lang.ClassNotFoundException classNotFoundException) {
		throw new UnmarshalException("error unmarshalling return",
			classNotFoundException);
	    } finally {
		ref_.done(call_);
	    }
	    return obj;
	} catch (RuntimeException runtimeException) {
	    throw runtimeException;
	} catch (RemoteException remoteException) {
	    throw remoteException;
	} catch (java.lang.Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
		    exception);
	}
    }

    /**
     * No arguments; returns a Vector.
     */
    public Vector getRemoteObjects() throws RemoteException {
	try {
	    RemoteRef ref_ = ref;
	    if (useNewInvoke) {
		// null argument array.
		java.lang.Object obj = ref_.invoke(this, $method_getRemoteObjects_36,
			null, 6423405263739833996L);
		return (java.util.Vector) obj;
	    }
	    @SuppressWarnings("deprecation")
		RemoteCall call_ = ref_.newCall(this,
		operations, 36, 6373881151256948396L);
	    ref_.invoke(call_);
	    java.util.Vector obj;
	    try {
		java.io.ObjectInput in_ = call_.getInputStream();
		obj = (java.util.Vector) in_.readObject();
	    } catch (java.io.IOException iOException) {
		throw new UnmarshalException("error unmarshalling return",
			iOException);
	    } catch (java.lang.ClassNotFoundException classNotFoundException) {
		throw new UnmarshalException("error unmarshalling return",
			classNotFoundException);
	    } finally {
		ref_.done(call_);
	    }
	    return obj;
	} catch (RuntimeException runtimeException) {
	    throw runtimeException;
	} catch (RemoteException remoteException) {
	    throw remoteException;
	} catch (java.lang.Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
		    exception);
	}
    }

    /**
     * No arguments; returns a java.util.Properties.
     */
    public Properties getServerProperties() throws RemoteException {
	try {
	    RemoteRef ref_ = ref;
	    if (useNewInvoke) {
		// Pairs $method_getServerProperties_37 with its own hash.
		java.lang.Object obj = ref_.invoke(this,
			$method_getServerProperties_37, null, -6969536935705590899L);
		return (java.util.Properties) obj;
	    }
	    @SuppressWarnings("deprecation")
		RemoteCall call_ = ref_.newCall(this,
		operations, 37, 6373881151256948396L);
	    ref_.invoke(call_);
	    java.util.Properties obj;
	    try {
		java.io.ObjectInput in_ = call_.getInputStream();
		obj = (java.util.Properties) in_.readObject();
	    } catch (java.io.IOException iOException) {
		throw new UnmarshalException("error unmarshalling return",
			iOException);
	    } catch (java.lang.ClassNotFoundException classNotFoundException) {
		throw new UnmarshalException("error unmarshalling return",
			classNotFoundException);
	    } finally {
		ref_.done(call_);
	    }
	    return obj;
	} catch (RuntimeException runtimeException) {
	    throw runtimeException;
	} catch (RemoteException remoteException) {
	    throw remoteException;
	} catch (java.lang.Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
		    exception);
	}
    }

    /**
     * Sends one key String and returns a String.
     */
    public String getServerProperty(String key) throws RemoteException {
	try {
	    RemoteRef ref_ = ref;
	    if (useNewInvoke) {
		// Built element by element; a null key is placed in the array as null.
		Object args[] = new Object[1];
		args[0] = key;
		java.lang.Object obj = ref_.invoke(this, $method_getServerProperty_38,
			args, 3501803846070328126L);
		return (java.lang.String) obj;
	    }
	    @SuppressWarnings("deprecation")
		RemoteCall call_ = ref_.newCall(this,
		operations, 38, 6373881151256948396L);
	    try {
		java.io.ObjectOutput out_ = call_.getOutputStream();
		out_.writeObject(key);
	    } catch (java.io.IOException iOException) {
		throw new MarshalException("error marshalling arguments",
			iOException);
	    }
	    ref_.invoke(call_);
	    java.lang.String obj;
	    try {
		java.io.ObjectInput in_ = call_.getInputStream();
		obj = (java.lang.String) in_.readObject();
	    } catch (java.io.IOException iOException) {
		throw new UnmarshalException("error unmarshalling return",
			iOException);
	    } catch (java.lang.ClassNotFoundException classNotFoundException) {
		throw new UnmarshalException("error unmarshalling return",
			classNotFoundException);
	    } finally {
		ref_.done(call_);
	    }
	    return obj;
	} catch (RuntimeException runtimeException) {
	    throw runtimeException;
	} catch (RemoteException remoteException) {
	    throw remoteException;
	} catch (java.lang.Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
		    exception);
	}
    }

    /**
     * No arguments; returns a String. Its Method comes from RmiLoginListener.
     */
    public String getServerUrl() throws RemoteException {
	try {
	    RemoteRef ref_ = ref;
	    if (useNewInvoke) {
		// null argument array.
		java.lang.Object obj = ref_.invoke(this, $method_getServerUrl_39,
			null, 1158322634334558953L);
		return (java.lang.String) obj;
	    }
	    @SuppressWarnings("deprecation")
		RemoteCall call_ = ref_.newCall(this,
		operations, 39, 6373881151256948396L);
	    ref_.invoke(call_);
	    java.lang.String obj;
	    try {
		java.io.ObjectInput in_ = call_.getInputStream();
		obj = (java.lang.String) in_.readObject();
	    } catch (java.io.IOException iOException) {
		throw new UnmarshalException("error unmarshalling return",
			iOException);
	    } catch (java.lang.ClassNotFoundException classNotFoundException) {
		throw new UnmarshalException("error unmarshalling return",
			classNotFoundException);
	    } finally {
		ref_.done(call_);
	    }
	    return obj;
	} catch (RuntimeException runtimeException) {
	    throw runtimeException;
	} catch (RemoteException remoteException) {
	    throw remoteException;
	} catch (java.lang.Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
		    exception);
	}
    }

    /**
     * Sends an int and returns a StatusObject.
     */
    public StatusObject getStatusObject(int index) throws RemoteException {
	try {
	    RemoteRef ref_ = ref;
	    if (useNewInvoke) {
		Object args[] = new Object[1];
		// new Integer boxes index, giving the same value as Integer.valueOf without using its
		// cache.
		args[0] = new Integer(index);
		java.lang.Object obj = ref_.invoke(this, $method_getStatusObject_40,
			args, -7355445181192236001L);
		return (hec.io.StatusObject) obj;
	    }
	    @SuppressWarnings("deprecation")
		RemoteCall call_ = ref_.newCall(this,
		operations, 40, 6373881151256948396L);
	    try {
		java.io.ObjectOutput out_ = call_.getOutputStream();
		// A raw int on the older path, matching the primitive parameter.
		out_.writeInt(index);
	    } catch (java.io.IOException iOException) {
		throw new MarshalException("error marshalling arguments",
			iOException);
	    }
	    ref_.invoke(call_);
	    hec.io.StatusObject obj;
	    try {
		java.io.ObjectInput in_ = call_.getInputStream();
		obj = (hec.io.StatusObject) in_.readObject();
	    } catch (java.io.IOException iOException) {
		throw new UnmarshalException("error unmarshalling return",
			iOException);
	    } catch (java.lang.ClassNotFoundException classNotFoundException) {
		throw new UnmarshalException("error unmarshalling return",
			classNotFoundException);
	    } finally {
		ref_.done(call_);
	    }
	    return obj;
	} catch (RuntimeException runtimeException) {
	    throw runtimeException;
	} catch (RemoteException remoteException) {
	    throw remoteException;
	} catch (java.lang.Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
		    exception);
	}
    }

    /**
     * Sends an int and returns a String, with the same argument handling as getStatusObject.
     */
    public String getStatusString(int index) throws RemoteException {
	try {
	    RemoteRef ref_ = ref;
	    if (useNewInvoke) {
		Object args[] = new Object[1];
		// index is boxed before going into the argument array.
		args[0] = new Integer(index);
		java.lang.Object obj = ref_.invoke(this, $method_getStatusString_41,
			args, 5205878414213663533L);
		return (java.lang.String) obj;
	    }
	    @SuppressWarnings("deprecation")
		RemoteCall call_ = ref_.newCall(this,
		operations, 41, 6373881151256948396L);
	    try {
		java.io.ObjectOutput out_ = call_.getOutputStream();
		out_.writeInt(index);
	    } catch (java.io.IOException iOException) {
		throw new MarshalException("error marshalling arguments",
			iOException);
	    }
	    ref_.invoke(call_);
	    java.lang.String obj;
	    try {
		java.io.ObjectInput in_ = call_.getInputStream();
		obj = (java.lang.String) in_.readObject();
	    } catch (java.io.IOException iOException) {
		throw new UnmarshalException("error unmarshalling return",
			iOException);
	    } catch (java.lang.ClassNotFoundException classNotFoundException) {
		throw new UnmarshalException("error unmarshalling return",
			classNotFoundException);
	    } finally {
		ref_.done(call_);
	    }
	    return obj;
	} catch (RuntimeException runtimeException) {
	    throw runtimeException;
	} catch (RemoteException remoteException) {
	    throw remoteException;
	} catch (java.lang.Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
		    exception);
	}
    }

    /**
     * No arguments; returns a boolean.
     */
    public boolean isAclServer() throws RemoteException {
	try {
	    RemoteRef ref_ = ref;
	    if (useNewInvoke) {
		java.lang.Object obj = ref_.invoke(this, $method_isAclServer_42,
			null, -4615861297890971362L);
		// The boxed reply is cast to Boolean and unwrapped.
		return ((java.lang.Boolean) obj).booleanValue();
	    }
	    @SuppressWarnings("deprecation")
		RemoteCall call_ = ref_.newCall(this,
		operations, 42, 6373881151256948396L);
	    ref_.invoke(call_);
	    boolean flag;
	    try {
		java.io.ObjectInput in_ = call_.getInputStream();
		flag = in_.readBoolean();
	    } catch (java.io.IOException iOException) {
		throw new UnmarshalException("error unmarshalling return",
			iOException);
	    } finally {
		ref_.done(call_);
	    }
	    return flag;
	} catch (RuntimeException runtimeException) {
	    throw runtimeException;
	} catch (RemoteException remoteException) {
	    throw remoteException;
	} catch (java.lang.Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
		    exception);
	}
    }

    /**
     * No arguments; returns a boolean. Its Method comes from ServerCheck.
     */
    public boolean isAlive() throws RemoteException {
	try {
	    RemoteRef ref_ = ref;
	    if (useNewInvoke) {
		// Pairs the ServerCheck-derived Method with its own hash.
		java.lang.Object obj = ref_.invoke(this, $method_isAlive_43, null,
			-7806089699036536482L);
		return ((java.lang.Boolean) obj).booleanValue();
	    }
	    @SuppressWarnings("deprecation")
		RemoteCall call_ = ref_.newCall(this,
		operations, 43, 6373881151256948396L);
	    ref_.invoke(call_);
	    boolean flag;
	    try {
		java.io.ObjectInput in_ = call_.getInputStream();
		flag = in_.readBoolean();
	    } catch (java.io.IOException iOException) {
		throw new UnmarshalException("error unmarshalling return",
			iOException);
	    } finally {
		ref_.done(call_);
	    }
	    return flag;
	} catch (RuntimeException runtimeException) {
	    throw runtimeException;
	} catch (RemoteException remoteException) {
	    throw remoteException;
	} catch (java.lang.Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
		    exception);
	}
    }

    /**
     * Sends one path String and returns a boolean.
     */
    public boolean isDirectory(String path) throws RemoteException {
	try {
	    RemoteRef ref_ = ref;
	    if (useNewInvoke) {
		// One-element argument array for path.
		Object args[] = new Object[1];
		args[0] = path;
		java.lang.Object obj = ref_.invoke(this, $method_isDirectory_44,
			args, -2968980192133615595L);
		return ((java.lang.Boolean) obj).booleanValue();
	    }
	    @SuppressWarnings("deprecation")
		RemoteCall call_ = ref_.newCall(this,
		operations, 44, 6373881151256948396L);
	    try {
		java.io.ObjectOutput out_ = call_.getOutputStream();
		out_.writeObject(path);
	    } catch (java.io.IOException iOException) {
		throw new MarshalException("error marshalling arguments",
			iOException);
	    }
	    ref_.invoke(call_);
	    boolean flag;
	    try {
		java.io.ObjectInput in_ = call_.getInputStream();
		flag = in_.readBoolean();
	    } catch (java.io.IOException iOException) {
		throw new UnmarshalException("error unmarshalling return",
			iOException);
	    } finally {
		ref_.done(call_);
	    }
	    return flag;
	} catch (RuntimeException runtimeException) {
	    throw runtimeException;
	} catch (RemoteException remoteException) {
	    throw remoteException;
	} catch (java.lang.Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
		    exception);
	}
    }

    /**
     * No arguments; returns a boolean.
     */
    public boolean isPaused() throws RemoteException {
	try {
	    RemoteRef ref_ = ref;
	    if (useNewInvoke) {
		// null argument array.
		java.lang.Object obj = ref_.invoke(this, $method_isPaused_45, null,
			12451020149590437L);
		return ((java.lang.Boolean) obj).booleanValue();
	    }
	    @SuppressWarnings("deprecation")
		RemoteCall call_ = ref_.newCall(this,
		operations, 45, 6373881151256948396L);
	    ref_.invoke(call_);
	    boolean flag;
	    try {
		java.io.ObjectInput in_ = call_.getInputStream();
		flag = in_.readBoolean();
	    } catch (java.io.IOException iOException) {
		throw new UnmarshalException("error unmarshalling return",
			iOException);
	    } finally {
		ref_.done(call_);
	    }
	    return flag;
	} catch (RuntimeException runtimeException) {
	    throw runtimeException;
	} catch (RemoteException remoteException) {
	    throw remoteException;
	} catch (java.lang.Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
		    exception);
	}
    }

    /**
     * Sends one path and returns a String[].
     */
    public String[] list(String path) throws RemoteException {
	try {
	    RemoteRef ref_ = ref;
	    if (useNewInvoke) {
		Object args[] = new Object[1];
		args[0] = path;
		// Uses the _46 handle, the single-parameter list overload.
		java.lang.Object obj = ref_.invoke(this, $method_list_46, args,
			-6602527087915450038L);
		return (java.lang.String[]) obj;
	    }
	    @SuppressWarnings("deprecation")
		RemoteCall call_ = ref_.newCall(this,
		operations, 46, 6373881151256948396L);
	    try {
		java.io.ObjectOutput out_ = call_.getOutputStream();
		out_.writeObject(path);
	    } catch (java.io.IOException iOException) {
		throw new MarshalException("error marshalling arguments",
			iOException);
	    }
	    ref_.invoke(call_);
	    java.lang.String result[];
	    try {
		java.io.ObjectInput in_ = call_.getInputStream();
		result = (java.lang.String[]) in_.readObject();
	    } catch (java.io.IOException iOException) {
		throw new UnmarshalException("error unmarshalling return",
			iOException);
	    } catch (java.lang.ClassNotFoundException classNotFoundException) {
		throw new UnmarshalException("error unmarshalling return",
			classNotFoundException);
	    } finally {
		ref_.done(call_);
	    }
	    return result;
	} catch (RuntimeException runtimeException) {
	    throw runtimeException;
	} catch (RemoteException remoteException) {
	    throw remoteException;
	} catch (java.lang.Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
		    exception);
	}
    }

    /**
     * Sends a path and a filter and returns a String[]; the number of arguments picks it over the
     * one-String list.
     */
    public String[] list(String path, String filter) throws RemoteException {
	try {
	    RemoteRef ref_ = ref;
	    if (useNewInvoke) {
		// path first, filter second.
		Object args[] = new Object[2];
		args[0] = path;
		args[1] = filter;
		java.lang.Object obj = ref_.invoke(this, $method_list_47, args,
			-1012913575507064581L);
		return (java.lang.String[]) obj;
	    }
	    @SuppressWarnings("deprecation")
		RemoteCall call_ = ref_.newCall(this,
		operations, 47, 6373881151256948396L);
	    try {
		java.io.ObjectOutput out_ = call_.getOutputStream();
		out_.writeObject(path);
		out_.writeObject(filter);
	    } catch (java.io.IOException iOException) {
		throw new MarshalException("error marshalling arguments",
			iOException);
	    }
	    ref_.invoke(call_);
	    java.lang.String result[];
	    try {
		java.io.ObjectInput in_ = call_.getInputStream();
		result = (java.lang.String[]) in_.readObject();
	    } catch (java.io.IOException iOException) {
		throw new UnmarshalException("error unmarshalling return",
			iOException);
	    } catch (java.lang.ClassNotFoundException classNotFoundException) {
		throw new UnmarshalException("error unmarshalling return",
			classNotFoundException);
	    } finally {
		ref_.done(call_);
	    }
	    return result;
	} catch (RuntimeException runtimeException) {
	    throw runtimeException;
	} catch (RemoteException remoteException) {
	    throw remoteException;
	} catch (java.lang.Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
		    exception);
	}
    }

    /**
     * No arguments and no result.
     */
    public void loadLoggingConfiguration() throws RemoteException {
	try {
	    RemoteRef ref_ = ref;
	    // This inner try covers only the newer path. A RuntimeException from invoke goes through
	    // b, which returns it unchanged, so it is thrown again with its original runtime type and
	    // the outer RuntimeException clause passes it through.
	    try {
		if (useNewInvoke) {
		    // A void method discards invoke's return value and exits here.
		    ref_.invoke(this, $method_loadLoggingConfiguration_48, null, 5833457702205162868L);
		    return;
		}
	    } catch (RuntimeException runtimeException) {
		throw b(runtimeException);
	    }
	    @SuppressWarnings("deprecation")
		RemoteCall call_ = ref_.newCall(this,
		operations, 48, 6373881151256948396L);
	    // done runs only after invoke returns normally, since there is no result to read.
	    ref_.invoke(call_);
	    ref_.done(call_);
	} catch (RuntimeException runtimeException) {
	    throw runtimeException;
	} catch (RemoteException remoteException) {
	    throw remoteException;
	} catch (java.lang.Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
		    exception);
	}
    }

    /**
     * Sends a file name and returns nothing.
     */
    public void loadLoggingConfiguration(String fileName) throws RemoteException {
	try {
	    RemoteRef ref_ = ref;
	    // The inner try covers only the newer invoke. An IOException there goes through b
	    // unchanged, so a RemoteException reaches the outer RemoteException clause as it is, while
	    // any other IOException ends up wrapped in UnexpectedException.
	    try {
		if (useNewInvoke) {
		    // fileName is the single argument; the method returns right after invoke.
		    ref_.invoke(this, $method_loadLoggingConfiguration_49, new Object[]{fileName}, 8317190761868570424L);
		    return;
		}
	    } catch (IOException iOException) {
		throw b(iOException);
	    }
	    @SuppressWarnings("deprecation")
		RemoteCall call_ = ref_.newCall(this,
		operations, 49, 6373881151256948396L);
	    try {
		java.io.ObjectOutput out_ = call_.getOutputStream();
		out_.writeObject(fileName);
	    } catch (java.io.IOException iOException) {
		throw new MarshalException("error marshalling arguments",
			iOException);
	    }
	    ref_.invoke(call_);
	    ref_.done(call_);
	} catch (RuntimeException runtimeException) {
	    throw runtimeException;
	} catch (RemoteException remoteException) {
	    throw remoteException;
	} catch (java.lang.Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
		    exception);
	}
    }

    /**
     * Sends an Identifier and a FileLock and returns a boolean.
     */
    public boolean lockFile(Identifier identifier, FileLock filelock) throws RemoteException {
	try {
	    RemoteRef ref_ = ref;
	    if (useNewInvoke) {
		// identifier and filelock go in that order.
		Object args[] = new Object[2];
		args[0] = identifier;
		args[1] = filelock;
		java.lang.Object obj = ref_.invoke(this, $method_lockFile_50, args,
			6287123633738287524L);
		return ((java.lang.Boolean) obj).booleanValue();
	    }
	    @SuppressWarnings("deprecation")
		RemoteCall call_ = ref_.newCall(this,
		operations, 50, 6373881151256948396L);
	    try {
		java.io.ObjectOutput out_ = call_.getOutputStream();
		out_.writeObject(identifier);
		out_.writeObject(filelock);
	    } catch (java.io.IOException iOException) {
		throw new MarshalException("error marshalling arguments",
			iOException);
	    }
	    ref_.invoke(call_);
	    boolean flag;
	    try {
		java.io.ObjectInput in_ = call_.getInputStream();
		// A primitive boolean reply.
		flag = in_.readBoolean();
	    } catch (java.io.IOException iOException) {
		throw new UnmarshalException("error unmarshalling return",
			iOException);
	    } finally {
		ref_.done(call_);
	    }
	    return flag;
	} catch (RuntimeException runtimeException) {
	    throw runtimeException;
	} catch (RemoteException remoteException) {
	    throw remoteException;
	} catch (java.lang.Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
		    exception);
	}
    }

    /**
     * Sends a file name and an Identifier and returns an Identifier.
     */
    public Identifier newFile(String fileName, Identifier identifier) throws RemoteException {
	try {
	    RemoteRef ref_ = ref;
	    if (useNewInvoke) {
		// fileName at position 0 and identifier at position 1.
		Object args[] = new Object[2];
		args[0] = fileName;
		args[1] = identifier;
		java.lang.Object obj = ref_.invoke(this, $method_newFile_51, args,
			-5668214729064388059L);
		return (hec.io.Identifier) obj;
	    }
	    @SuppressWarnings("deprecation")
		RemoteCall call_ = ref_.newCall(this,
		operations, 51, 6373881151256948396L);
	    try {
		java.io.ObjectOutput out_ = call_.getOutputStream();
		out_.writeObject(fileName);
		out_.writeObject(identifier);
	    } catch (java.io.IOException iOException) {
		throw new MarshalException("error marshalling arguments",
			iOException);
	    }
	    ref_.invoke(call_);
	    hec.io.Identifier obj;
	    try {
		java.io.ObjectInput in_ = call_.getInputStream();
		// The reply is deserialized as an object distinct from the identifier that was sent.
		obj = (hec.io.Identifier) in_.readObject();
	    } catch (java.io.IOException iOException) {
		throw new UnmarshalException("error unmarshalling return",
			iOException);
	    } catch (java.lang.ClassNotFoundException classNotFoundException) {
		throw new UnmarshalException("error unmarshalling return",
			classNotFoundException);
	    } finally {
		ref_.done(call_);
	    }
	    return obj;
	} catch (RuntimeException runtimeException) {
	    throw runtimeException;
	} catch (RemoteException remoteException) {
	    throw remoteException;
	} catch (java.lang.Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
		    exception);
	}
    }

    /**
     * Sends an Identifier and a FileLock like lockFile, but returns an Identifier instead of a
     * boolean.
     */
    public Identifier openAndLockFile(Identifier identifier, FileLock filelock) throws RemoteException {
	try {
	    RemoteRef ref_ = ref;
	    if (useNewInvoke) {
		Object args[] = new Object[2];
		args[0] = identifier;
		args[1] = filelock;
		// Own Method and hash, so the server runs openAndLockFile rather than lockFile.
		java.lang.Object obj = ref_.invoke(this,
			$method_openAndLockFile_52, args,
			1229038069661589580L);
		return (hec.io.Identifier) obj;
	    }
	    @SuppressWarnings("deprecation")
		RemoteCall call_ = ref_.newCall(this,
		operations, 52, 6373881151256948396L);
	    try {
		java.io.ObjectOutput out_ = call_.getOutputStream();
		out_.writeObject(identifier);
		out_.writeObject(filelock);
	    } catch (java.io.IOException iOException) {
		throw new MarshalException("error marshalling arguments",
			iOException);
	    }
	    ref_.invoke(call_);
	    hec.io.Identifier obj;
	    try {
		java.io.ObjectInput in_ = call_.getInputStream();
		obj = (hec.io.Identifier) in_.readObject();
	    } catch (java.io.IOException iOException) {
		throw new UnmarshalException("error unmarshalling return",
			iOException);
	    } catch (java.lang.ClassNotFoundException classNotFoundException) {
		throw new UnmarshalException("error unmarshalling return",
			classNotFoundException);
	    } finally {
		ref_.done(call_);
	    }
	    return obj;
	} catch (RuntimeException runtimeException) {
	    throw runtimeException;
	} catch (RemoteException remoteException) {
	    throw remoteException;
	} catch (java.lang.Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
		    exception);
	}
    }

    /**
     * Sends a file name and an Identifier and returns an Identifier, with the same shape as
     * newFile.
     */
    public Identifier openFile(String fileName, Identifier identifier) throws RemoteException {
	try {
	    RemoteRef ref_ = ref;
	    if (useNewInvoke) {
		Object args[] = new Object[2];
		args[0] = fileName;
		args[1] = identifier;
		// The _53 handle keeps this call apart from newFile, which has identical parameter types.
		java.lang.Object obj = ref_.invoke(this, $method_openFile_53, args,
			-5558650362786078353L);
		return (hec.io.Identifier) obj;
	    }
	    @SuppressWarnings("deprecation")
		RemoteCall call_ = ref_.newCall(this,
		operations, 53, 6373881151256948396L);
	    try {
		java.io.ObjectOutput out_ = call_.getOutputStream();
		out_.writeObject(fileName);
		out_.writeObject(identifier);
	    } catch (java.io.IOException iOException) {
		throw new MarshalException("error marshalling arguments",
			iOException);
	    }
	    ref_.invoke(call_);
	    hec.io.Identifier obj;
	    try {
		java.io.ObjectInput in_ = call_.getInputStream();
		obj = (hec.io.Identifier) in_.readObject();
	    } catch (java.io.IOException iOException) {
		throw new UnmarshalException("error unmarshalling return",
			iOException);
	    } catch (java.lang.ClassNotFoundException classNotFoundException) {
		throw new UnmarshalException("error unmarshalling return",
			classNotFoundException);
	    } finally {
		ref_.done(call_);
	    }
	    return obj;
	} catch (RuntimeException runtimeException) {
	    throw runtimeException;
	} catch (RemoteException remoteException) {
	    throw remoteException;
	} catch (java.lang.Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
		    exception);
	}
    }

    /**
     * No arguments; returns a boolean.
     */
    public boolean reloadAclFile() throws RemoteException {
        try {
            if (RmiFileManagerImpl_Stub.useNewInvoke) {
                final Object $result;
                // The reply is unboxed from Boolean on the next line.
                $result = ref.invoke(this, $method_reloadAclFile_54, null, -7524683405665539593L);
                return ((java.lang.Boolean)$result).booleanValue();
            }
            else {
                // Index 54, with operations reached through the class name.
                final java.rmi.server.RemoteCall $call = ref.newCall(this, RmiFileManagerImpl_Stub.operations, 54, 6373881151256948396L);
                boolean $result2;
                ref.invoke($call);
                try {
                    final java.io.ObjectInput $in = $call.getInputStream();
                    // The cast to DataInput only widens, since ObjectInput already extends it.
                    $result2 = ((java.io.DataInput)$in).readBoolean();
                }
                catch (final java.io.IOException $ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex);
                }
                finally {
                    ref.done($call);
                }
                return $result2;
            }
        }
        catch (final RuntimeException $ex3) {
            throw $ex3;
        }
        catch (final RemoteException $ex2) {
            throw $ex2;
        }
        catch (final Exception $ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $ex);
        }
    }

    /**
     * Sends the listener and returns nothing; the counterpart of addControllableServerListener.
     */
    public void removeControllableServerListener(final ControllableServerListener listener) throws RemoteException {
        try {
            if (RmiFileManagerImpl_Stub.useNewInvoke) {
                // The void result of the newer invoke is ignored and control falls out of the if.
                ref.invoke(this, $method_removeControllableServerListener_55, new Object[] { listener }, 8327014607429312886L);
            }
            else {
                // Index 55.
                final java.rmi.server.RemoteCall $call = ref.newCall(this, RmiFileManagerImpl_Stub.operations, 55, 6373881151256948396L);
                try {
                    final java.io.ObjectOutput $out = $call.getOutputStream();
                    $out.writeObject(listener);
                }
                catch (final java.io.IOException $ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", $ex);
                }
                ref.invoke($call);
                ref.done($call);
            }
        }
        catch (final RuntimeException $ex3) {
            throw $ex3;
        }
        catch (final RemoteException $ex2) {
            throw $ex2;
        }
        catch (final Exception $ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $ex);
        }
    }

    /**
     * Sends a String and an Identifier and returns a boolean.
     */
    public boolean removeFile(final String $str, final Identifier id) throws RemoteException {
        // Assigned only on the older path, and returned from there.
        boolean $dummy;
        try {
            if (RmiFileManagerImpl_Stub.useNewInvoke) {
                Object $result;
                // The String comes first and the Identifier second.
                $result = ref.invoke(this, $method_removeFile_56, new Object[] { $str, id }, 6133201270662689601L);
                return ((java.lang.Boolean)$result).booleanValue();
            }
            else {
                // Index 56.
                final java.rmi.server.RemoteCall $call = ref.newCall(this, RmiFileManagerImpl_Stub.operations, 56, 6373881151256948396L);
                try {
                    final java.io.ObjectOutput $out = $call.getOutputStream();
                    $out.writeObject($str);
                    $out.writeObject(id);
                }
                catch (final java.io.IOException $ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", $ex);
                }
                ref.invoke($call);
                try {
                    final java.io.ObjectInput $in = $call.getInputStream();
                    $dummy = ((java.io.DataInput)$in).readBoolean();
                }
                catch (final java.io.IOException $ex2) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex2);
                }
                finally {
                    ref.done($call);
                }
                return $dummy;
            }
        }
        catch (final RuntimeException $ex5) {
            throw $ex5;
        }
        catch (final RemoteException $ex3) {
            throw $ex3;
        }
        catch (final Exception $ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $ex4);
        }
    }

    /**
     * Sends an Identifier and a String, the reverse of removeFile's argument order, and returns a
     * boolean.
     */
    public boolean removeReference(final Identifier id, final String $str) throws RemoteException {
        boolean $dummy;
        try {
            if (RmiFileManagerImpl_Stub.useNewInvoke) {
                Object $result;
                // id first, then $str, as declared.
                $result = ref.invoke(this, $method_removeReference_57, new Object[] { id, $str }, 5192411756124995257L);
                return ((java.lang.Boolean)$result).booleanValue();
            }
            else {
                // Index 57.
                final java.rmi.server.RemoteCall $call = ref.newCall(this, RmiFileManagerImpl_Stub.operations, 57, 6373881151256948396L);
                try {
                    final java.io.ObjectOutput $out = $call.getOutputStream();
                    $out.writeObject(id);
                    $out.writeObject($str);
                }
                catch (final java.io.IOException $ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", $ex);
                }
                ref.invoke($call);
                try {
                    final java.io.ObjectInput $in = $call.getInputStream();
                    $dummy = ((java.io.DataInput)$in).readBoolean();
                }
                catch (final java.io.IOException $ex2) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex2);
                }
                finally {
                    ref.done($call);
                }
                return $dummy;
            }
        }
        catch (final RuntimeException $ex4) {
            throw $ex4;
        }
        catch (final RemoteException $ex3) {
            throw $ex3;
        }
        catch (final Exception $ex5) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $ex5);
        }
    }

    /**
     * Sends a String and two Identifiers and returns an Identifier.
     */
    public Identifier renameFile(final String $str, final Identifier id, final Identifier id2) throws RemoteException {
        Identifier $dummy;
        try {
            if (RmiFileManagerImpl_Stub.useNewInvoke) {
                Object $result;
                // $str, id and id2, in declaration order.
                $result = ref.invoke(this, $method_renameFile_58, new Object[] { $str, id, id2 }, 2411750905504464628L);
                return (Identifier)$result;
            }
            else {
                // Index 58.
                final java.rmi.server.RemoteCall $call = ref.newCall(this, RmiFileManagerImpl_Stub.operations, 58, 6373881151256948396L);
                try {
                    final java.io.ObjectOutput $out = $call.getOutputStream();
                    $out.writeObject($str);
                    $out.writeObject(id);
                    $out.writeObject(id2);
                }
                catch (final java.io.IOException $ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", $ex);
                }
                ref.invoke($call);
                try {
                    final java.io.ObjectInput $in = $call.getInputStream();
                    // The cast to ObjectInput repeats the variable's own type and has no effect.
                    $dummy = (Identifier)((java.io.ObjectInput)$in).readObject();
                }
                catch (final java.io.IOException $ex2) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex2);
                }
                catch (final ClassNotFoundException $ex3) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex3);
                }
                finally {
                    ref.done($call);
                }
                return $dummy;
            }
        }
        catch (final RuntimeException $ex6) {
            throw $ex6;
        }
        catch (final RemoteException $ex4) {
            throw $ex4;
        }
        catch (final Exception $ex5) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $ex5);
        }
    }

    /**
     * No arguments and no result.
     */
    public void reregisterLoginListeners() throws RemoteException {
        try {
            if (RmiFileManagerImpl_Stub.useNewInvoke) {
                // Only the call is made; nothing comes back.
                ref.invoke(this, $method_reregisterLoginListeners_59, null, -4822061192761004034L);
            }
            else {
                // Index 59, with invoke and done following directly because nothing is written or
                // read.
                final java.rmi.server.RemoteCall $call = ref.newCall(this, RmiFileManagerImpl_Stub.operations, 59, 6373881151256948396L);
                ref.invoke($call);
                ref.done($call);
            }
        }
        catch (final RuntimeException $ex3) {
            throw $ex3;
        }
        catch (final RemoteException $ex) {
            throw $ex;
        }
        catch (final Exception $ex2) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $ex2);
        }
    }

    /**
     * Sends an AclFile and returns a boolean; the counterpart of getAclFile.
     */
    public boolean setAclFile(final AclFile aclFile) throws RemoteException {
        boolean $dummy;
        try {
            if (RmiFileManagerImpl_Stub.useNewInvoke) {
                Object $result;
                // aclFile is the single argument.
                $result = ref.invoke(this, $method_setAclFile_60, new Object[] { aclFile }, -6072259021048065860L);
                return ((java.lang.Boolean)$result).booleanValue();
            }
            else {
                // Index 60.
                final java.rmi.server.RemoteCall $call = ref.newCall(this, RmiFileManagerImpl_Stub.operations, 60, 6373881151256948396L);
                try {
                    final java.io.ObjectOutput $out = $call.getOutputStream();
                    $out.writeObject(aclFile);
                }
                catch (final java.io.IOException $ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", $ex);
                }
                ref.invoke($call);
                try {
                    final java.io.ObjectInput $in = $call.getInputStream();
                    $dummy = ((java.io.DataInput)$in).readBoolean();
                }
                catch (final java.io.IOException $ex2) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex2);
                }
                finally {
                    ref.done($call);
                }
                return $dummy;
            }
        }
        catch (final RuntimeException $ex4) {
            throw $ex4;
        }
        catch (final RemoteException $ex3) {
            throw $ex3;
        }
        catch (final Exception $ex5) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $ex5);
        }
    }

    /**
     * Sends a boolean and returns a boolean.
     */
    public boolean setPaused(final boolean b) throws RemoteException {
        boolean $dummy;
        try {
            if (RmiFileManagerImpl_Stub.useNewInvoke) {
                Object $result;
                // b is boxed to a shared Boolean constant for the argument array.
                $result = ref.invoke(this, $method_setPaused_61, new Object[] { b ? Boolean.TRUE : Boolean.FALSE }, -8801639754562251130L);
                return ((java.lang.Boolean)$result).booleanValue();
            }
            else {
                // Index 61.
                final java.rmi.server.RemoteCall $call = ref.newCall(this, RmiFileManagerImpl_Stub.operations, 61, 6373881151256948396L);
                try {
                    final java.io.ObjectOutput $out = $call.getOutputStream();
                    // A raw boolean on the older path.
                    $out.writeBoolean(b);
                }
                catch (final java.io.IOException $ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", $ex);
                }
                ref.invoke($call);
                try {
                    final java.io.ObjectInput $in = $call.getInputStream();
                    $dummy = ((java.io.DataInput)$in).readBoolean();
                }
                catch (final java.io.IOException $ex2) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex2);
                }
                finally {
                    ref.done($call);
                }
                return $dummy;
            }
        }
        catch (final RuntimeException $ex4) {
            throw $ex4;
        }
        catch (final RemoteException $ex3) {
            throw $ex3;
        }
        catch (final Exception $ex5) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $ex5);
        }
    }

    /**
     * Sends two ints and returns a boolean.
     */
    public boolean shutdown(final int n, final int n2) throws RemoteException {
        boolean $dummy;
        try {
            if (RmiFileManagerImpl_Stub.useNewInvoke) {
                Object $result;
                // Both ints are boxed, n before n2.
                $result = ref.invoke(this, $method_shutdown_62, new Object[] { new Integer(n), new Integer(n2) }, -3356363105831041926L);
                return ((java.lang.Boolean)$result).booleanValue();
            }
            else {
                // Index 62.
                final java.rmi.server.RemoteCall $call = ref.newCall(this, RmiFileManagerImpl_Stub.operations, 62, 6373881151256948396L);
                try {
                    final java.io.ObjectOutput $out = $call.getOutputStream();
                    // ObjectOutput extends DataOutput, so this is the same stream under its
                    // narrower type.
                    final java.io.DataOutput $out2 = $out;
                    // n goes out before n2, in declaration order.
                    $out2.writeInt(n);
                    $out2.writeInt(n2);
                }
                catch (final java.io.IOException $ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", $ex);
                }
                ref.invoke($call);
                try {
                    final java.io.ObjectInput $in = $call.getInputStream();
                    $dummy = ((java.io.DataInput)$in).readBoolean();
                }
                catch (final java.io.IOException $ex2) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex2);
                }
                finally {
                    ref.done($call);
                }
                return $dummy;
            }
        }
        catch (final RuntimeException $ex4) {
            throw $ex4;
        }
        catch (final RemoteException $ex3) {
            throw $ex3;
        }
        catch (final Exception $ex5) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $ex5);
        }
    }

    /**
     * Sends one String and returns a boolean.
     */
    public boolean startListeningForFileChanges(final String $str) throws RemoteException {
        boolean $dummy;
        try {
            if (RmiFileManagerImpl_Stub.useNewInvoke) {
                Object $result;
                // Uses the _63 handle; stopListeningForFileChanges has the same parameters at _64.
                $result = ref.invoke(this, $method_startListeningForFileChanges_63, new Object[] { $str }, -1216201792697374455L);
                return ((java.lang.Boolean)$result).booleanValue();
            }
            else {
                // Index 63.
                final java.rmi.server.RemoteCall $call = ref.newCall(this, RmiFileManagerImpl_Stub.operations, 63, 6373881151256948396L);
                try {
                    final java.io.ObjectOutput $out = $call.getOutputStream();
                    $out.writeObject($str);
                }
                catch (final java.io.IOException $ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", $ex);
                }
                ref.invoke($call);
                try {
                    final java.io.ObjectInput $in = $call.getInputStream();
                    $dummy = ((java.io.DataInput)$in).readBoolean();
                }
                catch (final java.io.IOException $ex2) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex2);
                }
                finally {
                    ref.done($call);
                }
                return $dummy;
            }
        }
        catch (final RuntimeException $ex4) {
            throw $ex4;
        }
        catch (final RemoteException $ex3) {
            throw $ex3;
        }
        catch (final Exception $ex5) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $ex5);
        }
    }

    /**
     * Sends one String and returns a boolean, the counterpart of startListeningForFileChanges.
     */
    public boolean stopListeningForFileChanges(final String $str) throws RemoteException {
        boolean $dummy;
        try {
            if (RmiFileManagerImpl_Stub.useNewInvoke) {
                Object $result;
                // Own Method and hash keep this apart from the start call.
                $result = ref.invoke(this, $method_stopListeningForFileChanges_64, new Object[] { $str }, 4280299635540550998L);
                return ((java.lang.Boolean)$result).booleanValue();
            }
            else {
                // Index 64.
                final java.rmi.server.RemoteCall $call = ref.newCall(this, RmiFileManagerImpl_Stub.operations, 64, 6373881151256948396L);
                try {
                    final java.io.ObjectOutput $out = $call.getOutputStream();
                    $out.writeObject($str);
                }
                catch (final java.io.IOException $ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", $ex);
                }
                ref.invoke($call);
                try {
                    final java.io.ObjectInput $in = $call.getInputStream();
                    $dummy = ((java.io.DataInput)$in).readBoolean();
                }
                catch (final java.io.IOException $ex2) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex2);
                }
                finally {
                    ref.done($call);
                }
                return $dummy;
            }
        }
        catch (final RuntimeException $ex4) {
            throw $ex4;
        }
        catch (final RemoteException $ex3) {
            throw $ex3;
        }
        catch (final Exception $ex5) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $ex5);
        }
    }

    /**
     * No arguments; returns a String[].
     */
    public String[] threadStatus() throws RemoteException {
        String[] $dummy;
        try {
            if (RmiFileManagerImpl_Stub.useNewInvoke) {
                Object $result;
                // null argument array.
                $result = ref.invoke(this, $method_threadStatus_65, null, 4688199014606177446L);
                return (String[])$result;
            }
            else {
                // Index 65.
                final java.rmi.server.RemoteCall $call = ref.newCall(this, RmiFileManagerImpl_Stub.operations, 65, 6373881151256948396L);
                ref.invoke($call);
                try {
                    final java.io.ObjectInput $in = $call.getInputStream();
                    $dummy = (String[])((java.io.ObjectInput)$in).readObject();
                }
                catch (final java.io.IOException $ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex);
                }
                catch (final ClassNotFoundException $ex2) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex2);
                }
                finally {
                    ref.done($call);
                }
                return $dummy;
            }
        }
        catch (final RuntimeException $ex5) {
            throw $ex5;
        }
        catch (final RemoteException $ex3) {
            throw $ex3;
        }
        catch (final Exception $ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $ex4);
        }
    }

    /**
     * Sends one String and returns nothing.
     */
    public void unlockAll(final String $str) throws RemoteException {
        try {
            if (RmiFileManagerImpl_Stub.useNewInvoke) {
                // The return value is ignored because the method is void.
                ref.invoke(this, $method_unlockAll_66, new Object[] { $str }, -1491679979336171169L);
            }
            else {
                // Index 66.
                final java.rmi.server.RemoteCall $call = ref.newCall(this, RmiFileManagerImpl_Stub.operations, 66, 6373881151256948396L);
                try {
                    final java.io.ObjectOutput $out = $call.getOutputStream();
                    $out.writeObject($str);
                }
                catch (final java.io.IOException $ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", $ex);
                }
                ref.invoke($call);
                ref.done($call);
            }
        }
        catch (final RuntimeException $ex3) {
            throw $ex3;
        }
        catch (final RemoteException $ex2) {
            throw $ex2;
        }
        catch (final Exception $ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $ex4);
        }
    }

    /**
     * Sends an Identifier and a FileLock and returns a boolean; the counterpart of lockFile.
     */
    public boolean unlockFile(final Identifier id, final FileLock fileLock) throws RemoteException {
        boolean $dummy;
        try {
            if (RmiFileManagerImpl_Stub.useNewInvoke) {
                Object $result;
                // id then fileLock.
                $result = ref.invoke(this, $method_unlockFile_67, new Object[] { id, fileLock }, -8084233870560912872L);
                return ((java.lang.Boolean)$result).booleanValue();
            }
            else {
                // Index 67.
                final java.rmi.server.RemoteCall $call = ref.newCall(this, RmiFileManagerImpl_Stub.operations, 67, 6373881151256948396L);
                try {
                    final java.io.ObjectOutput $out = $call.getOutputStream();
                    $out.writeObject(id);
                    $out.writeObject(fileLock);
                }
                catch (final java.io.IOException $ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", $ex);
                }
                ref.invoke($call);
                try {
                    final java.io.ObjectInput $in = $call.getInputStream();
                    $dummy = ((java.io.DataInput)$in).readBoolean();
                }
                catch (final java.io.IOException $ex2) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex2);
                }
                finally {
                    ref.done($call);
                }
                return $dummy;
            }
        }
        catch (final RuntimeException $ex4) {
            throw $ex4;
        }
        catch (final RemoteException $ex3) {
            throw $ex3;
        }
        catch (final Exception $ex5) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $ex5);
        }
    }

    /**
     * Sends two Strings and returns a List.
     */
    public List unzipFile(final String $str, final String $str2) throws RemoteException {
        List $dummy;
        try {
            if (RmiFileManagerImpl_Stub.useNewInvoke) {
                Object $result;
                // $str first, then $str2.
                $result = ref.invoke(this, $method_unzipFile_68, new Object[] { $str, $str2 }, 2139813014654848523L);
                return (List)$result;
            }
            else {
                // Index 68.
                final java.rmi.server.RemoteCall $call = ref.newCall(this, RmiFileManagerImpl_Stub.operations, 68, 6373881151256948396L);
                try {
                    final java.io.ObjectOutput $out = $call.getOutputStream();
                    $out.writeObject($str);
                    $out.writeObject($str2);
                }
                catch (final java.io.IOException $ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", $ex);
                }
                ref.invoke($call);
                try {
                    final java.io.ObjectInput $in = $call.getInputStream();
                    $dummy = (List)((java.io.ObjectInput)$in).readObject();
                }
                catch (final java.io.IOException $ex2) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex2);
                }
                catch (final ClassNotFoundException $ex3) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex3);
                }
                finally {
                    ref.done($call);
                }
                return $dummy;
            }
        }
        catch (final RuntimeException $ex6) {
            throw $ex6;
        }
        catch (final RemoteException $ex4) {
            throw $ex4;
        }
        catch (final Exception $ex5) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $ex5);
        }
    }

    /**
     * Sends a UserIdKey and returns nothing.
     */
    public void userLoggedIn(final UserIdKey key) throws RemoteException {
        try {
            if (RmiFileManagerImpl_Stub.useNewInvoke) {
                // key is the single argument; nothing is returned.
                ref.invoke(this, $method_userLoggedIn_69, new Object[] { key }, 7677911128908295858L);
            }
            else {
                // Index 69.
                final java.rmi.server.RemoteCall $call = ref.newCall(this, RmiFileManagerImpl_Stub.operations, 69, 6373881151256948396L);
                try {
                    final java.io.ObjectOutput $out = $call.getOutputStream();
                    $out.writeObject(key);
                }
                catch (final java.io.IOException $ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", $ex);
                }
                ref.invoke($call);
                ref.done($call);
            }
        }
        catch (final RuntimeException $ex3) {
            throw $ex3;
        }
        catch (final RemoteException $ex2) {
            throw $ex2;
        }
        catch (final Exception $ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $ex4);
        }
    }

    /**
     * Sends a UserIdKey and returns nothing; paired with userLoggedIn, one index later.
     */
    public void userLoggedOut(final UserIdKey key) throws RemoteException {
        try {
            if (RmiFileManagerImpl_Stub.useNewInvoke) {
                // Own Method and hash, so the server runs the logout operation.
                ref.invoke(this, $method_userLoggedOut_70, new Object[] { key }, 4178263427813774332L);
            }
            else {
                // Index 70.
                final java.rmi.server.RemoteCall $call = ref.newCall(this, RmiFileManagerImpl_Stub.operations, 70, 6373881151256948396L);
                try {
                    final java.io.ObjectOutput $out = $call.getOutputStream();
                    $out.writeObject(key);
                }
                catch (final java.io.IOException $ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", $ex);
                }
                ref.invoke($call);
                ref.done($call);
            }
        }
        catch (final RuntimeException $ex3) {
            throw $ex3;
        }
        catch (final RemoteException $ex2) {
            throw $ex2;
        }
        catch (final Exception $ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $ex4);
        }
    }

    /**
     * Sends a String, a boolean, a String, a List and a boolean, and returns an Identifier.
     */
    public Identifier zipFiles(final String $str, final boolean b, final String $str2, final List list, final boolean b2) throws RemoteException {
        Identifier $dummy;
        try {
            if (RmiFileManagerImpl_Stub.useNewInvoke) {
                Object $result;
                // Both booleans are boxed in place, keeping positions 1 and 4 in the argument
                // array.
                $result = ref.invoke(this, $method_zipFiles_71, new Object[] { $str, b ? Boolean.TRUE : Boolean.FALSE, $str2, list, b2 ? Boolean.TRUE : Boolean.FALSE }, 5978404671934014725L);
                return (Identifier)$result;
            }
            else {
                // Index 71, the last operations entry.
                final java.rmi.server.RemoteCall $call = ref.newCall(this, RmiFileManagerImpl_Stub.operations, 71, 6373881151256948396L);
                try {
                    final java.io.ObjectOutput $out = $call.getOutputStream();
                    $out.writeObject($str);
                    // Primitives and objects are interleaved on the stream exactly as declared:
                    // writeBoolean, writeObject, writeObject, then writeBoolean.
                    $out.writeBoolean(b);
                    $out.writeObject($str2);
                    $out.writeObject(list);
                    $out.writeBoolean(b2);
                }
                catch (final java.io.IOException $ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", $ex);
                }
                ref.invoke($call);
                try {
                    final java.io.ObjectInput $in = $call.getInputStream();
                    // The reply is read as an Identifier after all five arguments have gone out.
                    $dummy = (Identifier)((java.io.ObjectInput)$in).readObject();
                }
                catch (final java.io.IOException $ex2) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex2);
                }
                catch (final ClassNotFoundException $ex3) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex3);
                }
                finally {
                    ref.done($call);
                }
                return $dummy;
            }
        }
        catch (final RuntimeException $ex6) {
            throw $ex6;
        }
        catch (final RemoteException $ex4) {
            throw $ex4;
        }
        catch (final Exception $ex5) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $ex5);
        }
    }

    // Returns the given exception unchanged.
    private static Exception b(Exception e) {
        // Its static type is Exception, so throw b(x) rethrows x with its runtime type, and the
        // outer catch clauses sort it by that type.
        return e;
    }

    // Throws the given throwable without requiring it to be declared.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Loads a class by name for the class$ caches of the static initializer. ClassNotFoundException
     * becomes NoClassDefFoundError, an unchecked error that the static block rethrows, so a missing
     * class makes the stub itself fail to initialize.
     */
    static Class a(String name) {
        try {
            // Class.forName with one argument resolves the name through the class loader that
            // loaded this stub.
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Returns the given exception unchanged, so that a RemoteException passes out as it is and any
     * other checked exception is wrapped in UnexpectedException by the caller's outer catch.
     */
    private static Exception unwrapException(Exception e) {
        return e;
    }

}
