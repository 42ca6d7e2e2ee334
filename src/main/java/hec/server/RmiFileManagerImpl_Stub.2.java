package hec.server;

import hec.csinterface.ControllableServer;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLoginListener;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;

/**
 * Client-side proxy for RmiFileManager, ControllableServer and RmiLoginListener. The static setup
 * below resolves one reflective Method handle per remote operation once, when the class is loaded,
 * so calls do not repeat the lookup.
 */
public final class RmiFileManagerImpl_Stub
   extends RemoteStub
   implements RmiFileManager, ControllableServer, RmiLoginListener, Remote {

   /**
    * True only after RemoteRef has been found to offer invoke(Remote, Method, Object[], long). It
    * stays true only if every later lookup also succeeds. It is false by default, and it is set
    * back to false when any NoSuchMethodException reaches the catch at the end of the static
    * block.
    */
   private static boolean useNewInvoke;
   /**
    * Each field holds the handle for one operation, named after the method plus a running index.
    * The indexes follow alphabetical order of the method names. Overloads share a name and differ
    * only by index, so copyDirectory_2, _3 and _4 are three signatures of one method. A field is
    * null if the static block stopped before reaching its lookup.
    */
   private static Method $method_addControllableServerListener_0;
   private static Method $method_checkForFileChanges_1;
   /**
    * copyDirectory_2 takes (Identifier, Identifier), _3 adds a boolean and _4 adds a String[]. The
    * index, not the name, tells a caller which overload a handle stands for.
    */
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
   /**
    * fileExists_13 takes an Identifier and fileExists_14 takes a String. The two must not be
    * swapped.
    */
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
   /**
    * list_46 takes one String and list_47 takes two.
    */
   private static Method $method_list_46;
   private static Method $method_list_47;
   /**
    * loadLoggingConfiguration_48 takes no arguments and _49 takes one String.
    */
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
    * Class objects shared by the lookups below. Each is null until first needed, is filled by the
    * conditional expression at its first use, and is reused after that. Because of this, a type
    * repeated inside one parameter list is resolved only once.
    */
   static java.lang.Class class$java$rmi$Remote;
   static java.lang.Class class$java$lang$String;
   static java.lang.Class class$hec$csinterface$RmiFileManager;
   static java.lang.Class class$java$rmi$server$RemoteRef;
   static java.lang.Class class$java$lang$reflect$Method;
   /**
    * Holds the type for Object[]. The string used to fill it is the JVM binary name of that array
    * type, because array types have no ordinary dotted class name.
    */
   static java.lang.Class array$Ljava$lang$Object;
   /**
    * Holds the type for String[], filled from the binary array name in the same way as the
    * Object[] field.
    */
   static java.lang.Class array$Ljava$lang$String;
   static java.lang.Class class$java$util$Vector;
   static java.lang.Class class$hec$csinterface$ControllableServer;
   static java.lang.Class class$hec$csinterface$RmiLoginListener;
   static java.lang.Class class$hec$csinterface$ControllableServerListener;
   static java.lang.Class class$hec$security$AclFile;
   static java.lang.Class class$hec$lang$UserIdKey;
   static java.lang.Class class$hec$csinterface$ServerCheck;
   static java.lang.Class class$hec$io$Identifier;
   static java.lang.Class class$hec$io$FileLock;
   static java.lang.Class class$java$util$List;

   static {
      // One try covers every lookup. A NoSuchMethodException from any of them ends the block at
      // the catch, and every field after the failing lookup stays null.
      try {
         // the newer invoke(Remote, Method, Object[], long) form is used only when RemoteRef offers it
         Class k = class$java$rmi$server$RemoteRef == null ? (class$java$rmi$server$RemoteRef = RmiFileManagerImpl_Stub.a("java.rmi.server.RemoteRef")) : class$java$rmi$server$RemoteRef;
         // The order and types must match invoke(Remote, Method, Object[], long) exactly. The last
         // entry is the primitive long type, not Long, since getMethod compares exact parameter
         // types.
         Class[] arg_types = new Class[] {
                  class$java$rmi$Remote == null ? (class$java$rmi$Remote = RmiFileManagerImpl_Stub.a("java.rmi.Remote")) : class$java$rmi$Remote,
                  class$java$lang$reflect$Method == null ? (class$java$lang$reflect$Method = RmiFileManagerImpl_Stub.a("java.lang.reflect.Method")) : class$java$lang$reflect$Method,
                  (array$Ljava$lang$Object == null ? (array$Ljava$lang$Object = RmiFileManagerImpl_Stub.a("[Ljava.lang.Object;")) : array$Ljava$lang$Object),
                  Long.TYPE
         };
         // If RemoteRef lacks this method, getMethod throws NoSuchMethodException. Control then
         // jumps straight to the catch and none of the operation handles below are looked up.
         k.getMethod("invoke", arg_types);
         // This is set before the operation lookups run. A later missing interface method
         // therefore still turns it back to false at the catch.
         useNewInvoke = true;

         // arg_types is rebuilt before each lookup that needs parameters. getMethod matches the
         // declared parameter types exactly and in order, so a subtype, supertype, boxed type or
         // reordered list would not find the method.
         arg_types = new Class[] {
                  class$hec$csinterface$ControllableServerListener == null ? (class$hec$csinterface$ControllableServerListener = RmiFileManagerImpl_Stub.a("hec.csinterface.ControllableServerListener")) : class$hec$csinterface$ControllableServerListener
         };
         // The listener methods are looked up on ControllableServer, the interface that declares
         // them, not on RmiFileManager.
         $method_addControllableServerListener_0 = (class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = RmiFileManagerImpl_Stub.a("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer).getMethod("addControllableServerListener", arg_types);
         // A lookup with no parameter types finds only the no-argument overload.
         $method_checkForFileChanges_1 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("checkForFileChanges");

         arg_types = new Class[] {
                  (class$hec$io$Identifier == null ? (class$hec$io$Identifier = RmiFileManagerImpl_Stub.a("hec.io.Identifier")) : class$hec$io$Identifier),
                  (class$hec$io$Identifier == null ? (class$hec$io$Identifier = RmiFileManagerImpl_Stub.a("hec.io.Identifier")) : class$hec$io$Identifier)
         };
         // Two Identifier parameters select this copyDirectory overload. Adding a boolean or a
         // String[] selects another overload.
         $method_copyDirectory_2 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("copyDirectory", arg_types);

         arg_types = new Class[] {
                  (class$hec$io$Identifier == null ? (class$hec$io$Identifier = RmiFileManagerImpl_Stub.a("hec.io.Identifier")) : class$hec$io$Identifier),
                  (class$hec$io$Identifier == null ? (class$hec$io$Identifier = RmiFileManagerImpl_Stub.a("hec.io.Identifier")) : class$hec$io$Identifier),
                  Boolean.TYPE
         };
         // The trailing primitive boolean distinguishes this overload from the two-Identifier
         // form.
         $method_copyDirectory_3 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("copyDirectory", arg_types);

         arg_types = new Class[] {
                  (class$hec$io$Identifier == null ? (class$hec$io$Identifier = RmiFileManagerImpl_Stub.a("hec.io.Identifier")) : class$hec$io$Identifier),
                  (class$hec$io$Identifier == null ? (class$hec$io$Identifier = RmiFileManagerImpl_Stub.a("hec.io.Identifier")) : class$hec$io$Identifier),
                  (array$Ljava$lang$String == null ? (array$Ljava$lang$String = RmiFileManagerImpl_Stub.a("[Ljava.lang.String;")) : array$Ljava$lang$String)
         };
         // The String[] parameter uses the array type, not String, so this resolves a different
         // overload from the one with a boolean.
         $method_copyDirectory_4 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("copyDirectory", arg_types);

         arg_types = new Class[] {
                  (class$hec$io$Identifier == null ? (class$hec$io$Identifier = RmiFileManagerImpl_Stub.a("hec.io.Identifier")) : class$hec$io$Identifier),
                  (class$hec$io$Identifier == null ? (class$hec$io$Identifier = RmiFileManagerImpl_Stub.a("hec.io.Identifier")) : class$hec$io$Identifier)
         };
         // copyFile has the same (Identifier, Identifier) shape as copyDirectory_2. Only the
         // method name tells them apart.
         $method_copyFile_5 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("copyFile", arg_types);

         arg_types = new Class[] {
                  class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String
         };
         // deleteDirectory takes a String path here, not an Identifier.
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
         // exec, execute and executeProcess_11 all take a single String. Each is a separate
         // method, told apart only by name.
         $method_exec_9 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("exec", arg_types);

         arg_types = new Class[] {
                  class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String
         };
         $method_execute_10 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("execute", arg_types);

         arg_types = new Class[] {
                  class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String
         };
         $method_executeProcess_11 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("executeProcess", arg_types);

         arg_types = new Class[] {
                  (array$Ljava$lang$String == null ? (array$Ljava$lang$String = RmiFileManagerImpl_Stub.a("[Ljava.lang.String;")) : array$Ljava$lang$String)
         };
         // This overload of executeProcess takes a String[], not a String.
         $method_executeProcess_12 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("executeProcess", arg_types);

         arg_types = new Class[] {
                  (class$hec$io$Identifier == null ? (class$hec$io$Identifier = RmiFileManagerImpl_Stub.a("hec.io.Identifier")) : class$hec$io$Identifier)
         };
         // This lookup takes an Identifier. The following lookup finds the String form of
         // fileExists.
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

         // getAclFile is declared on ControllableServer, so the lookup targets that interface.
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
         // The parameter order is String, String, String[]. Putting the array first would not
         // match.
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
         // The parameter order is String, then Identifier. Several lock and file methods below use
         // this same pair in the same order.
         $method_getLocked_24 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("getLocked", arg_types);

         arg_types = new Class[] {
                  (class$hec$io$Identifier == null ? (class$hec$io$Identifier = RmiFileManagerImpl_Stub.a("hec.io.Identifier")) : class$hec$io$Identifier)
         };
         $method_getLockedBy_25 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("getLockedBy", arg_types);

         // Integer.TYPE is the primitive int. Integer.class would not match the declared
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
         // This lookup takes three Strings, the same shape as getRemoteFileIDList_33. Only the
         // name separates them.
         $method_getLogfileTimeOffsets_28 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("getLogfileTimeOffsets", arg_types);

         $method_getLoginServerUrlsRegisteredWith_29 = (class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = RmiFileManagerImpl_Stub.a("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer).getMethod("getLoginServerUrlsRegisteredWith");

         $method_getMemoryUsage_30 = (class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = RmiFileManagerImpl_Stub.a("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer).getMethod("getMemoryUsage");

         $method_getPublicKey_31 = (class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = RmiFileManagerImpl_Stub.a("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer).getMethod("getPublicKey");

         arg_types = new Class[] {
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String)
         };
         $method_getRemoteDriveIDList_32 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("getRemoteDriveIDList", arg_types);

         arg_types = new Class[] {
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String),
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String),
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String)
         };
         // This is the three-String form of getRemoteFileIDList. The two forms below replace the
         // third String with a Vector.
         $method_getRemoteFileIDList_33 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("getRemoteFileIDList", arg_types);

         arg_types = new Class[] {
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String),
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String),
                  (class$java$util$Vector == null ? (class$java$util$Vector = RmiFileManagerImpl_Stub.a("java.util.Vector")) : class$java$util$Vector)
         };
         // The Vector parameter must be java.util.Vector itself. A List or Collection type would
         // not match.
         $method_getRemoteFileIDList_34 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("getRemoteFileIDList", arg_types);

         arg_types = new Class[] {
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String),
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String),
                  (class$java$util$Vector == null ? (class$java$util$Vector = RmiFileManagerImpl_Stub.a("java.util.Vector")) : class$java$util$Vector),
                  Boolean.TYPE
         };
         // This is the same as _34 plus a trailing primitive boolean.
         $method_getRemoteFileIDList_35 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("getRemoteFileIDList", arg_types);

         $method_getRemoteObjects_36 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("getRemoteObjects");

         $method_getServerProperties_37 = (class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = RmiFileManagerImpl_Stub.a("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer).getMethod("getServerProperties");

         arg_types = new Class[] {
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String)
         };
         $method_getServerProperty_38 = (class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = RmiFileManagerImpl_Stub.a("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer).getMethod("getServerProperty", arg_types);

         // getServerUrl is declared on RmiLoginListener, so it is looked up there.
         $method_getServerUrl_39 = (class$hec$csinterface$RmiLoginListener == null ? (class$hec$csinterface$RmiLoginListener = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiLoginListener")) : class$hec$csinterface$RmiLoginListener).getMethod("getServerUrl");

         // getStatusObject and getStatusString each take one primitive int.
         $method_getStatusObject_40 = (class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = RmiFileManagerImpl_Stub.a("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer).getMethod("getStatusObject", Integer.TYPE);

         $method_getStatusString_41 = (class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = RmiFileManagerImpl_Stub.a("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer).getMethod("getStatusString", Integer.TYPE);

         $method_isAclServer_42 = (class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = RmiFileManagerImpl_Stub.a("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer).getMethod("isAclServer");

         // isAlive is looked up on ServerCheck, which is not one of the interfaces this class
         // names directly.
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
         // lockFile, openAndLockFile and unlockFile all take (Identifier, FileLock) in that order.
         $method_lockFile_50 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("lockFile", arg_types);

         arg_types = new Class[] {
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String),
                  (class$hec$io$Identifier == null ? (class$hec$io$Identifier = RmiFileManagerImpl_Stub.a("hec.io.Identifier")) : class$hec$io$Identifier)
         };
         // newFile, openFile and removeFile take (String, Identifier). removeReference below
         // reverses that order to (Identifier, String).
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
         // The order here is Identifier, then String, the reverse of removeFile.
         $method_removeReference_57 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("removeReference", arg_types);

         arg_types = new Class[] {
                  (class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String),
                  (class$hec$io$Identifier == null ? (class$hec$io$Identifier = RmiFileManagerImpl_Stub.a("hec.io.Identifier")) : class$hec$io$Identifier),
                  (class$hec$io$Identifier == null ? (class$hec$io$Identifier = RmiFileManagerImpl_Stub.a("hec.io.Identifier")) : class$hec$io$Identifier)
         };
         // renameFile takes a String followed by two Identifiers.
         $method_renameFile_58 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("renameFile", arg_types);

         $method_reregisterLoginListeners_59 = (class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = RmiFileManagerImpl_Stub.a("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer).getMethod("reregisterLoginListeners");

         arg_types = new Class[] {
                  (class$hec$security$AclFile == null ? (class$hec$security$AclFile = RmiFileManagerImpl_Stub.a("hec.security.AclFile")) : class$hec$security$AclFile)
         };
         $method_setAclFile_60 = (class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = RmiFileManagerImpl_Stub.a("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer).getMethod("setAclFile", arg_types);

         // setPaused takes a primitive boolean, not Boolean.
         $method_setPaused_61 = (class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = RmiFileManagerImpl_Stub.a("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer).getMethod("setPaused", Boolean.TYPE);

         // shutdown takes two primitive ints, passed directly to getMethod without an array.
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
         // userLoggedIn and userLoggedOut each take a UserIdKey and are declared on
         // RmiLoginListener.
         $method_userLoggedIn_69 = (class$hec$csinterface$RmiLoginListener == null ? (class$hec$csinterface$RmiLoginListener = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiLoginListener")) : class$hec$csinterface$RmiLoginListener).getMethod("userLoggedIn", arg_types);

         arg_types = new Class[] {
                  (class$hec$lang$UserIdKey == null ? (class$hec$lang$UserIdKey = RmiFileManagerImpl_Stub.a("hec.lang.UserIdKey")) : class$hec$lang$UserIdKey)
         };
         $method_userLoggedOut_70 = (class$hec$csinterface$RmiLoginListener == null ? (class$hec$csinterface$RmiLoginListener = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiLoginListener")) : class$hec$csinterface$RmiLoginListener).getMethod("userLoggedOut", arg_types);

         // zipFiles has five parameters: String, boolean, String, List, boolean. The fourth must
         // be the List interface type, and both booleans are primitive.
         arg_types = new Class[] {
                  class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String,
                  Boolean.TYPE,
                  class$java$lang$String == null ? (class$java$lang$String = RmiFileManagerImpl_Stub.a("java.lang.String")) : class$java$lang$String,
                  (class$java$util$List == null ? (class$java$util$List = RmiFileManagerImpl_Stub.a("java.util.List")) : class$java$util$List),
                  Boolean.TYPE
         };
         // This is the last lookup. Reaching the end of the try without an exception leaves
         // useNewInvoke true and every handle set.
         $method_zipFiles_71 = (class$hec$csinterface$RmiFileManager == null ? (class$hec$csinterface$RmiFileManager = RmiFileManagerImpl_Stub.a("hec.csinterface.RmiFileManager")) : class$hec$csinterface$RmiFileManager).getMethod("zipFiles", arg_types);
      } catch (NoSuchMethodException e) {
         // This catch is reached either because RemoteRef lacks the newer invoke or because an
         // interface method lookup failed. Handles assigned before the failure keep their values,
         // and the rest stay null.
         useNewInvoke = false;
      } catch (Throwable t) {
         // Anything other than NoSuchMethodException, such as a SecurityException from getMethod,
         // is rethrown and aborts class initialization. The JVM then reports an
         // ExceptionInInitializerError, and later attempts to use the class fail with
         // NoClassDefFoundError.
         throw t;
      }
   }
}
