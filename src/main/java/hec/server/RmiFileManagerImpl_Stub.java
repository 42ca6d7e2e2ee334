package hec.server;

import hec.csinterface.ControllableServer;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLoginListener;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.Operation;
import java.rmi.server.RemoteStub;

/**
 * Client-side proxy for a remote file manager, extending RemoteStub. It implements RmiFileManager,
 * ControllableServer and RmiLoginListener, so one remote reference serves file operations, server
 * control and login notifications. The class is final and cannot be subclassed.
 */
public final class RmiFileManagerImpl_Stub
    extends RemoteStub
    implements RmiFileManager, ControllableServer, RmiLoginListener, Remote {
  /**
   * The position of each entry is its operation number under the RMI 1.1 stub protocol, and the
   * server side must use the same numbering. Entries are sorted by method name and then signature.
   * Inserting, removing or reordering an entry shifts the number of every later entry. In these
   * descriptors an array return type puts "[]" after the parameter list. For example,
   * "java.lang.String list(java.lang.String)[]" returns String[].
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
   * Under the 1.1 protocol this hash identifies the whole set of remote methods, and client and
   * server must hold the same value. Any change to the operations above needs a matching value on
   * both sides.
   */
  private static final long interfaceHash = 6373881151256948396L;
  /**
   * Stubs are serialized whenever a reference is passed over RMI, so this value must stay the same
   * on every side that exchanges them.
   */
  private static final long serialVersionUID = 2L;
  
  /**
   * Static, so a single setting covers every instance of this stub.
   */
  private static boolean useNewInvoke;
  /**
   * One Method field per remote operation. Each numeric suffix equals that method's index in
   * operations. For example, $method_list_46 and $method_list_47 are the list(String) and
   * list(String, String) overloads at positions 46 and 47. Overloads differ only by this suffix,
   * so fields and array entries must be kept aligned when methods change.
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
}
