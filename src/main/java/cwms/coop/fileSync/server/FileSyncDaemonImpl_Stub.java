/*
 * Client-side proxy that forwards every call on the FileSyncDaemon, ControllableServer and
 * RmiLoginListener interfaces to a remote object through the RemoteRef inherited from RemoteStub.
 * Each method takes one of two paths, and the static initializer picks the path once for the whole
 * class. When RemoteRef offers invoke(Remote, Method, Object[], long), arguments are boxed into an
 * Object array and passed with a cached Method and a per-method hash. Otherwise a RemoteCall is
 * opened by its index into the operations table, arguments are written to its stream, the call is
 * run and any result is read back before done lets the ref clean up. Checked exceptions other than
 * RemoteException are wrapped in UnexpectedException, so callers see only what each method
 * declares.
 */
package cwms.coop.fileSync.server;

import cwms.coop.csinterface.CoopDaemon;
import cwms.coop.fileSync.csinterface.FileSyncDaemon;
import cwms.coop.fileSync.util.CommandResults;
import cwms.coop.fileSync.util.FileDifferences;

import hec.admin.StatusObject;
import hec.csinterface.ControllableServer;
import hec.csinterface.ControllableServerListener;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLoginListener;
import hec.io.HecFile;
import hec.lang.UserIdKey;
import hec.lang.d;
import hec.security.AclFile;

import java.io.DataOutput;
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

/**
 * Final proxy whose declared interfaces set what a holder can call; every interface method has a
 * body here that routes it to the remote side through the inherited ref.
 */
public final class FileSyncDaemonImpl_Stub extends RemoteStub implements FileSyncDaemon, ControllableServer, RmiLoginListener, Remote {
   /**
    * Signature table for the stream path. The int passed to newCall in each method is the position
    * of that method's entry here, from 0 for addControllableServerListener to 48 for
    * userLoggedOut. Inserting, removing or reordering an entry shifts every later method onto the
    * wrong signature unless each index is renumbered with it. Entries run in method-name order,
    * and overloads such as the two receiveFile forms take separate slots, 31 and 32.
    */
   private static final Operation[] operations = new Operation[]{new Operation("void addControllableServerListener(hec.csinterface.ControllableServerListener)"), new Operation("void cleanUp()"), new Operation("cwms.coop.fileSync.util.CommandResults deleteFiles(java.util.List)"), new Operation("hec.security.AclFile getAclFile()"), new Operation("java.lang.String getCurrentUser()"), new Operation("int getDebugLevel()"), new Operation("int getDebugLevel(java.lang.String)"), new Operation("long getDelayedUntilms()"), new Operation("hec.csinterface.RmiFileManager getFileManager()"), new Operation("java.util.Hashtable getJarVersions()"), new Operation("java.util.List getKnownLoggedInUsers()"), new Operation("java.util.List getLoginServerUrls()"), new Operation("java.util.List getLoginServerUrlsRegisteredWith()"), new Operation("long getMemoryUsage()[]"), new Operation("java.security.PublicKey getPublicKey()"), new Operation("cwms.coop.fileSync.csinterface.FileSyncDaemon getRemoteDaemon()"), new Operation("java.lang.String getRemoteDaemonUrl()"), new Operation("java.util.Properties getServerProperties()"), new Operation("java.lang.String getServerProperty(java.lang.String)"), new Operation("java.lang.String getServerUrl()"), new Operation("hec.admin.StatusObject getStatusObject(int)"), new Operation("java.lang.String getStatusString(int)"), new Operation("cwms.coop.fileSync.util.FileDifferences getSyncDifferences(java.util.List, java.util.List)"), new Operation("void init()"), new Operation("boolean isAclServer()"), new Operation("boolean isActiveMachine()"), new Operation("boolean isAlive()"), new Operation("boolean isPaused()"), new Operation("boolean isPrimaryMachine()"), new Operation("void login(java.lang.String)"), new Operation("void logout(java.lang.String)"), new Operation("boolean receiveFile(hec.io.HecFile, long, long, java.lang.String, boolean)"), new Operation("boolean receiveFile(hec.io.HecFile, long, long, java.lang.String, boolean, boolean)"), new Operation("boolean reloadAclFile()"), new Operation("void removeControllableServerListener(hec.csinterface.ControllableServerListener)"), new Operation("void reregisterLoginListeners()"), new Operation("boolean sendFile(java.lang.String, java.lang.String, boolean)"), new Operation("boolean sendFile(java.lang.String, java.lang.String, boolean, boolean)"), new Operation("boolean setAclFile(hec.security.AclFile)"), new Operation("boolean setActiveMachine(boolean, boolean)"), new Operation("void setCoopDaemon(cwms.coop.csinterface.CoopDaemon)"), new Operation("boolean setDebugLevel(int)"), new Operation("boolean setDebugLevel(java.lang.String, int)"), new Operation("void setDelayedUntil(java.lang.String)"), new Operation("boolean setPaused(boolean)"), new Operation("boolean shutdown(int, int)"), new Operation("java.lang.String threadStatus()[]"), new Operation("void userLoggedIn(hec.lang.UserIdKey)"), new Operation("void userLoggedOut(hec.lang.UserIdKey)")};
   /**
    * Interface hash for the stream path. Every newCall passes this same value as a literal rather
    * than reading the field, so a change here has to be repeated in each method's newCall.
    */
   private static final long interfaceHash = -5781710395674643467L;
   /**
    * Pins the serialized form's version; RemoteStub instances are Serializable and can be written
    * into or read from call streams like any other argument or result.
    */
   private static final long serialVersionUID = 2L;
   /**
    * Set by the static initializer: true only when RemoteRef has the four-argument reflective
    * invoke and every Method handle below was found. When it is false, all methods use the stream
    * protocol and the Method fields are never read.
    */
   private static boolean useNewInvoke;
   /**
    * Cached reflective handles, one per operations entry with the same numeric suffix; each is
    * looked up once in the static initializer and read only when useNewInvoke is true.
    */
   private static Method $method_addControllableServerListener_0;
   private static Method $method_cleanUp_1;
   private static Method $method_deleteFiles_2;
   private static Method $method_getAclFile_3;
   private static Method $method_getCurrentUser_4;
   private static Method $method_getDebugLevel_5;
   private static Method $method_getDebugLevel_6;
   private static Method $method_getDelayedUntilms_7;
   private static Method $method_getFileManager_8;
   private static Method $method_getJarVersions_9;
   private static Method $method_getKnownLoggedInUsers_10;
   private static Method $method_getLoginServerUrls_11;
   private static Method $method_getLoginServerUrlsRegisteredWith_12;
   private static Method $method_getMemoryUsage_13;
   private static Method $method_getPublicKey_14;
   private static Method $method_getRemoteDaemon_15;
   private static Method $method_getRemoteDaemonUrl_16;
   private static Method $method_getServerProperties_17;
   private static Method $method_getServerProperty_18;
   private static Method $method_getServerUrl_19;
   private static Method $method_getStatusObject_20;
   private static Method $method_getStatusString_21;
   private static Method $method_getSyncDifferences_22;
   private static Method $method_init_23;
   private static Method $method_isAclServer_24;
   private static Method $method_isActiveMachine_25;
   private static Method $method_isAlive_26;
   private static Method $method_isPaused_27;
   private static Method $method_isPrimaryMachine_28;
   private static Method $method_login_29;
   private static Method $method_logout_30;
   private static Method $method_receiveFile_31;
   private static Method $method_receiveFile_32;
   private static Method $method_reloadAclFile_33;
   private static Method $method_removeControllableServerListener_34;
   private static Method $method_reregisterLoginListeners_35;
   private static Method $method_sendFile_36;
   private static Method $method_sendFile_37;
   private static Method $method_setAclFile_38;
   private static Method $method_setActiveMachine_39;
   private static Method $method_setCoopDaemon_40;
   private static Method $method_setDebugLevel_41;
   private static Method $method_setDebugLevel_42;
   private static Method $method_setDelayedUntil_43;
   private static Method $method_setPaused_44;
   private static Method $method_shutdown_45;
   private static Method $method_threadStatus_46;
   private static Method $method_userLoggedIn_47;
   private static Method $method_userLoggedOut_48;
   /**
    * Lazily filled Class caches used only by the static initializer: each stays null until class$
    * first loads the named type, and later lookups reuse the cached value instead of calling
    * Class.forName again.
    */
   static Class class$java$rmi$server$RemoteRef;
   static Class class$java$rmi$Remote;
   static Class class$java$lang$reflect$Method;
   static Class array$Ljava$lang$Object;
   static Class class$hec$csinterface$ControllableServer;
   static Class class$hec$csinterface$ControllableServerListener;
   static Class class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
   static Class class$java$util$List;
   static Class class$java$lang$String;
   static Class class$hec$csinterface$RmiLoginListener;
   /**
    * Used for one lookup only, isAlive, which is resolved on this type rather than on one of the
    * interfaces the class lists.
    */
   static Class class$hec$csinterface$ServerCheck;
   static Class class$hec$io$HecFile;
   static Class class$hec$security$AclFile;
   static Class class$cwms$coop$csinterface$CoopDaemon;
   static Class class$hec$lang$UserIdKey;

   /**
    * RemoteObject's no-argument constructor leaves ref null, so a remote method called on an
    * instance built this way hits a NullPointerException at this.ref before any network traffic;
    * as a RuntimeException it passes out unwrapped.
    */
   public FileSyncDaemonImpl_Stub() {
   }

   /**
    * Binds the stub to its remote reference; every method below sends its call through this ref.
    */
   public FileSyncDaemonImpl_Stub(RemoteRef ref) {
      super(ref);
   }

   /**
    * Registers a listener on the remote server. The listener goes out with writeObject, so it must
    * be something the RMI stream can write, either serializable or an exported remote object; any
    * IOException while writing becomes MarshalException.
    */
   public void addControllableServerListener(ControllableServerListener listener) throws RemoteException {
      try {
         if (useNewInvoke) {
            // Reflective path: the ref receives the argument array, this method's own hash and the
            // cached Method, does all the marshalling itself, and the void result is dropped.
            this.ref.invoke(this, $method_addControllableServerListener_0, new Object[]{listener}, -2746086668550389971L);
         } else {
            // Stream path: opnum 0 selects this method's signature in operations.
            RemoteCall call = this.ref.newCall(this, operations, 0, -5781710395674643467L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(listener);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            // invoke sends the call and waits for the reply; done follows straight away because a
            // void method has nothing to read back.
            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         // Runtime and remote exceptions pass through unchanged. Any other checked exception is
         // not declared here, so it is wrapped in UnexpectedException with the original as its
         // cause.
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Loads a class by name for the static initializer's caches and turns ClassNotFoundException
    * into NoClassDefFoundError. As an Error it escapes the initializer's NoSuchMethodException
    * handler, so a missing type makes the stub class fail to initialize instead of falling back to
    * the stream path.
    */
   static Class class$(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * Takes no arguments, so the reflective path passes a null array and the stream path runs the
    * call without touching its output stream.
    */
   public void cleanUp() throws RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_cleanUp_1, (Object[])null, -7135663126638209555L);
         } else {
            // Opnum 1 maps to cleanUp's entry in operations.
            RemoteCall call = this.ref.newCall(this, operations, 1, -5781710395674643467L);
            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the list of files to delete and returns the CommandResults produced remotely. The list
    * is serialized whole, so an element that cannot be serialized makes writeObject throw an
    * IOException, reported as MarshalException before the call is invoked.
    */
   public CommandResults deleteFiles(List files) throws RemoteException {
      try {
         if (useNewInvoke) {
            return (CommandResults)this.ref.invoke(this, $method_deleteFiles_2, new Object[]{files}, 3175376030815564109L);
         } else {
            // Opnum 2 maps to deleteFiles' entry in operations.
            RemoteCall call = this.ref.newCall(this, operations, 2, -5781710395674643467L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(files);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            Object result;
            try {
               // The reply is read with readObject and cast. IOException, and
               // ClassNotFoundException when the result's class is not available locally, both
               // become UnmarshalException; the finally block calls done whether or not reading
               // succeeded.
               ObjectInput in = call.getInputStream();
               result = (CommandResults)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return (CommandResults)result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Fetches the remote server's AclFile; the value returned is whatever object the reply stream
    * deserializes.
    */
   public AclFile getAclFile() throws RemoteException {
      try {
         if (useNewInvoke) {
            return (AclFile)this.ref.invoke(this, $method_getAclFile_3, (Object[])null, -5492884393481386347L);
         } else {
            // Opnum 3 with no arguments written; the result is read only after invoke has
            // returned.
            RemoteCall call = this.ref.newCall(this, operations, 3, -5781710395674643467L);
            this.ref.invoke(call);

            Object result;
            try {
               ObjectInput in = call.getInputStream();
               result = (AclFile)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               // done runs in finally so the call is finished even when the read or cast fails.
               this.ref.done(call);
            }

            return (AclFile)result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Asks the remote daemon for its current user as a String; a null reply reads back as null and
    * is returned as is.
    */
   public String getCurrentUser() throws RemoteException {
      try {
         if (useNewInvoke) {
            return (String)this.ref.invoke(this, $method_getCurrentUser_4, (Object[])null, 9173155278971966882L);
         } else {
            // Opnum 4 maps to getCurrentUser; a non-String reply fails the cast with
            // ClassCastException, which passes out unwrapped as a RuntimeException.
            RemoteCall call = this.ref.newCall(this, operations, 4, -5781710395674643467L);
            this.ref.invoke(call);

            Object result;
            try {
               ObjectInput in = call.getInputStream();
               result = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return (String)result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Primitive results come back without an object wrapper on the stream path: a raw int is read
    * with readInt, so only IOException can occur and there is no ClassNotFoundException branch. On
    * the reflective path the ref returns an Integer and the cast unboxes it.
    */
   public int getDebugLevel() throws RemoteException {
      try {
         if (useNewInvoke) {
            return (Integer)this.ref.invoke(this, $method_getDebugLevel_5, (Object[])null, 8250172403747277032L);
         } else {
            // Opnum 5 is the no-argument overload; the String overload has its own slot, 6.
            RemoteCall call = this.ref.newCall(this, operations, 5, -5781710395674643467L);
            this.ref.invoke(call);

            int result;
            try {
               ObjectInput in = call.getInputStream();
               result = in.readInt();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Overload taking a name. It has its own opnum, 6, and its own hash, distinct from the
    * no-argument form at opnum 5, so the two are told apart by index and hash rather than by
    * argument count.
    */
   public int getDebugLevel(String name) throws RemoteException {
      try {
         if (useNewInvoke) {
            return (Integer)this.ref.invoke(this, $method_getDebugLevel_6, new Object[]{name}, 7173669320384365130L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 6, -5781710395674643467L);

            try {
               ObjectOutput out = call.getOutputStream();
               // The name is an object and is written with writeObject before the call is invoked;
               // the int result is then read raw.
               out.writeObject(name);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            int result;
            try {
               ObjectInput in = call.getInputStream();
               result = in.readInt();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns a long read raw with readLong on the stream path, or unboxed from a Long on the
    * reflective path.
    */
   public long getDelayedUntilms() throws RemoteException {
      try {
         if (useNewInvoke) {
            return (Long)this.ref.invoke(this, $method_getDelayedUntilms_7, (Object[])null, 674088731652694631L);
         } else {
            // Opnum 7 maps to getDelayedUntilms.
            RemoteCall call = this.ref.newCall(this, operations, 7, -5781710395674643467L);
            this.ref.invoke(call);

            long result;
            try {
               ObjectInput in = call.getInputStream();
               result = in.readLong();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns the remote RmiFileManager, read back with readObject and cast.
    */
   public RmiFileManager getFileManager() throws RemoteException {
      try {
         if (useNewInvoke) {
            return (RmiFileManager)this.ref.invoke(this, $method_getFileManager_8, (Object[])null, -4550150962096284958L);
         } else {
            // Opnum 8 maps to getFileManager; a reply of another type fails with
            // ClassCastException inside the try, and done still runs.
            RemoteCall call = this.ref.newCall(this, operations, 8, -5781710395674643467L);
            this.ref.invoke(call);

            Object result;
            try {
               ObjectInput in = call.getInputStream();
               result = (RmiFileManager)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return (RmiFileManager)result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns a raw Hashtable of jar versions; keys and values are whatever the reply stream
    * carries, so callers must cast them themselves.
    */
   public Hashtable getJarVersions() throws RemoteException {
      try {
         if (useNewInvoke) {
            return (Hashtable)this.ref.invoke(this, $method_getJarVersions_9, (Object[])null, -7921678003107299776L);
         } else {
            // Opnum 9 maps to getJarVersions.
            RemoteCall call = this.ref.newCall(this, operations, 9, -5781710395674643467L);
            this.ref.invoke(call);

            Object result;
            try {
               ObjectInput in = call.getInputStream();
               result = (Hashtable)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return (Hashtable)result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns a raw List of users known to be logged in; element types are not checked here.
    */
   public List getKnownLoggedInUsers() throws RemoteException {
      try {
         if (useNewInvoke) {
            return (List)this.ref.invoke(this, $method_getKnownLoggedInUsers_10, (Object[])null, -3075300869723418277L);
         } else {
            // Opnum 10 maps to getKnownLoggedInUsers.
            RemoteCall call = this.ref.newCall(this, operations, 10, -5781710395674643467L);
            this.ref.invoke(call);

            Object result;
            try {
               ObjectInput in = call.getInputStream();
               result = (List)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return (List)result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns the login server URLs as a raw List; its Method handle comes from FileSyncDaemon,
    * while the similarly named getLoginServerUrlsRegisteredWith is looked up on
    * ControllableServer.
    */
   public List getLoginServerUrls() throws RemoteException {
      try {
         if (useNewInvoke) {
            return (List)this.ref.invoke(this, $method_getLoginServerUrls_11, (Object[])null, -6679702961839753064L);
         } else {
            // Opnum 11 maps to getLoginServerUrls.
            RemoteCall call = this.ref.newCall(this, operations, 11, -5781710395674643467L);
            this.ref.invoke(call);

            Object result;
            try {
               ObjectInput in = call.getInputStream();
               result = (List)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return (List)result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns the login server URLs this server registered with, as a raw List.
    */
   public List getLoginServerUrlsRegisteredWith() throws RemoteException {
      try {
         if (useNewInvoke) {
            return (List)this.ref.invoke(this, $method_getLoginServerUrlsRegisteredWith_12, (Object[])null, 9004423816230699697L);
         } else {
            // Opnum 12 maps to getLoginServerUrlsRegisteredWith.
            RemoteCall call = this.ref.newCall(this, operations, 12, -5781710395674643467L);
            this.ref.invoke(call);

            Object result;
            try {
               ObjectInput in = call.getInputStream();
               result = (List)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return (List)result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Arrays are objects, so the long[] result goes through readObject and a cast, not readLong;
    * the operations entry writes the return type as long getMemoryUsage()[] to match.
    */
   public long[] getMemoryUsage() throws RemoteException {
      try {
         if (useNewInvoke) {
            return (long[])this.ref.invoke(this, $method_getMemoryUsage_13, (Object[])null, -4044437875052657314L);
         } else {
            // Opnum 13 maps to getMemoryUsage.
            RemoteCall call = this.ref.newCall(this, operations, 13, -5781710395674643467L);
            this.ref.invoke(call);

            Object result;
            try {
               ObjectInput in = call.getInputStream();
               result = (long[])in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return (long[])result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns the remote server's java.security.PublicKey as deserialized from the reply.
    */
   public PublicKey getPublicKey() throws RemoteException {
      try {
         if (useNewInvoke) {
            return (PublicKey)this.ref.invoke(this, $method_getPublicKey_14, (Object[])null, 8742538979109225578L);
         } else {
            // Opnum 14 maps to getPublicKey.
            RemoteCall call = this.ref.newCall(this, operations, 14, -5781710395674643467L);
            this.ref.invoke(call);

            Object result;
            try {
               ObjectInput in = call.getInputStream();
               result = (PublicKey)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return (PublicKey)result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns a FileSyncDaemon. The reply is cast to that interface, so any other type fails with
    * ClassCastException, which as a RuntimeException passes out unwrapped.
    */
   public FileSyncDaemon getRemoteDaemon() throws RemoteException {
      try {
         if (useNewInvoke) {
            return (FileSyncDaemon)this.ref.invoke(this, $method_getRemoteDaemon_15, (Object[])null, -1429396379182797256L);
         } else {
            // Opnum 15 maps to getRemoteDaemon; the URL variant is the next slot, 16.
            RemoteCall call = this.ref.newCall(this, operations, 15, -5781710395674643467L);
            this.ref.invoke(call);

            Object result;
            try {
               ObjectInput in = call.getInputStream();
               result = (FileSyncDaemon)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return (FileSyncDaemon)result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns the remote daemon's URL as a String.
    */
   public String getRemoteDaemonUrl() throws RemoteException {
      try {
         if (useNewInvoke) {
            return (String)this.ref.invoke(this, $method_getRemoteDaemonUrl_16, (Object[])null, 4950846355188977311L);
         } else {
            // Opnum 16 maps to getRemoteDaemonUrl.
            RemoteCall call = this.ref.newCall(this, operations, 16, -5781710395674643467L);
            this.ref.invoke(call);

            Object result;
            try {
               ObjectInput in = call.getInputStream();
               result = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return (String)result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns the server's Properties as deserialized from the reply.
    */
   public Properties getServerProperties() throws RemoteException {
      try {
         if (useNewInvoke) {
            return (Properties)this.ref.invoke(this, $method_getServerProperties_17, (Object[])null, -6969536935705590899L);
         } else {
            // Opnum 17 maps to getServerProperties.
            RemoteCall call = this.ref.newCall(this, operations, 17, -5781710395674643467L);
            this.ref.invoke(call);

            Object result;
            try {
               ObjectInput in = call.getInputStream();
               result = (Properties)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return (Properties)result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Looks up one server property by key; the key is written first, then the String reply is read.
    */
   public String getServerProperty(String key) throws RemoteException {
      try {
         if (useNewInvoke) {
            return (String)this.ref.invoke(this, $method_getServerProperty_18, new Object[]{key}, 3501803846070328126L);
         } else {
            // Opnum 18 maps to getServerProperty.
            RemoteCall call = this.ref.newCall(this, operations, 18, -5781710395674643467L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(key);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            Object result;
            try {
               ObjectInput in = call.getInputStream();
               result = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return (String)result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns the server's URL; its Method handle comes from RmiLoginListener rather than
    * ControllableServer.
    */
   public String getServerUrl() throws RemoteException {
      try {
         if (useNewInvoke) {
            return (String)this.ref.invoke(this, $method_getServerUrl_19, (Object[])null, 1158322634334558953L);
         } else {
            // Opnum 19 maps to getServerUrl.
            RemoteCall call = this.ref.newCall(this, operations, 19, -5781710395674643467L);
            this.ref.invoke(call);

            Object result;
            try {
               ObjectInput in = call.getInputStream();
               result = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return (String)result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The int is boxed with new Integer for the reflective path but written raw with writeInt on
    * the stream path; both carry the same value, so level 2 goes out either as Integer(2) or as
    * the four bytes 00 00 00 02.
    */
   public StatusObject getStatusObject(int level) throws RemoteException {
      try {
         if (useNewInvoke) {
            return (StatusObject)this.ref.invoke(this, $method_getStatusObject_20, new Object[]{new Integer(level)}, 6961844675339724129L);
         } else {
            // Opnum 20 maps to getStatusObject.
            RemoteCall call = this.ref.newCall(this, operations, 20, -5781710395674643467L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeInt(level);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            Object result;
            try {
               ObjectInput in = call.getInputStream();
               result = (StatusObject)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return (StatusObject)result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Same argument handling as getStatusObject, but the reply is a String instead of a
    * StatusObject.
    */
   public String getStatusString(int level) throws RemoteException {
      try {
         if (useNewInvoke) {
            return (String)this.ref.invoke(this, $method_getStatusString_21, new Object[]{new Integer(level)}, 5205878414213663533L);
         } else {
            // Opnum 21 maps to getStatusString.
            RemoteCall call = this.ref.newCall(this, operations, 21, -5781710395674643467L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeInt(level);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            Object result;
            try {
               ObjectInput in = call.getInputStream();
               result = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return (String)result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends two lists and returns the FileDifferences computed remotely. On the stream path the
    * lists are written in parameter order, fileList then otherList, because the stream has no
    * field names and values can only be taken back by position.
    */
   public FileDifferences getSyncDifferences(List fileList, List otherList) throws RemoteException {
      try {
         if (useNewInvoke) {
            return (FileDifferences)this.ref.invoke(this, $method_getSyncDifferences_22, new Object[]{fileList, otherList}, 6117865704268513576L);
         } else {
            // Opnum 22 maps to getSyncDifferences.
            RemoteCall call = this.ref.newCall(this, operations, 22, -5781710395674643467L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(fileList);
               out.writeObject(otherList);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            Object result;
            try {
               ObjectInput in = call.getInputStream();
               result = (FileDifferences)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return (FileDifferences)result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Takes no arguments and returns nothing, so the stream path is just newCall, invoke and done.
    */
   public void init() throws RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_init_23, (Object[])null, 8836626291184730322L);
         } else {
            // Opnum 23 maps to init.
            RemoteCall call = this.ref.newCall(this, operations, 23, -5781710395674643467L);
            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Booleans come back raw through readBoolean on the stream path and unboxed from Boolean on the
    * reflective path.
    */
   public boolean isAclServer() throws RemoteException {
      try {
         if (useNewInvoke) {
            return (Boolean)this.ref.invoke(this, $method_isAclServer_24, (Object[])null, -4615861297890971362L);
         } else {
            // Opnum 24 maps to isAclServer.
            RemoteCall call = this.ref.newCall(this, operations, 24, -5781710395674643467L);
            this.ref.invoke(call);

            boolean result;
            try {
               ObjectInput in = call.getInputStream();
               result = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Reports whether the remote machine is the active one, using the same raw-boolean reply as the
    * other is-methods.
    */
   public boolean isActiveMachine() throws RemoteException {
      try {
         if (useNewInvoke) {
            return (Boolean)this.ref.invoke(this, $method_isActiveMachine_25, (Object[])null, -7515007201690503220L);
         } else {
            // Opnum 25 maps to isActiveMachine.
            RemoteCall call = this.ref.newCall(this, operations, 25, -5781710395674643467L);
            this.ref.invoke(call);

            boolean result;
            try {
               ObjectInput in = call.getInputStream();
               result = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Its Method handle is taken from hec.csinterface.ServerCheck, the only lookup that uses that
    * type.
    */
   public boolean isAlive() throws RemoteException {
      try {
         if (useNewInvoke) {
            return (Boolean)this.ref.invoke(this, $method_isAlive_26, (Object[])null, -7806089699036536482L);
         } else {
            // Opnum 26 maps to isAlive; any failure to reach the server surfaces as a
            // RemoteException from invoke, not as a false result.
            RemoteCall call = this.ref.newCall(this, operations, 26, -5781710395674643467L);
            this.ref.invoke(call);

            boolean result;
            try {
               ObjectInput in = call.getInputStream();
               result = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Reads the remote paused state as a boolean.
    */
   public boolean isPaused() throws RemoteException {
      try {
         if (useNewInvoke) {
            return (Boolean)this.ref.invoke(this, $method_isPaused_27, (Object[])null, 12451020149590437L);
         } else {
            // Opnum 27 maps to isPaused.
            RemoteCall call = this.ref.newCall(this, operations, 27, -5781710395674643467L);
            this.ref.invoke(call);

            boolean result;
            try {
               ObjectInput in = call.getInputStream();
               result = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Reads whether the remote machine is the primary one.
    */
   public boolean isPrimaryMachine() throws RemoteException {
      try {
         if (useNewInvoke) {
            return (Boolean)this.ref.invoke(this, $method_isPrimaryMachine_28, (Object[])null, -5450648535862164868L);
         } else {
            // Opnum 28 maps to isPrimaryMachine.
            RemoteCall call = this.ref.newCall(this, operations, 28, -5781710395674643467L);
            this.ref.invoke(call);

            boolean result;
            try {
               ObjectInput in = call.getInputStream();
               result = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The only method here that declares an exception besides RemoteException, d; its extra catch
    * lets that exception through unchanged instead of wrapping it in UnexpectedException.
    */
   public void login(String user) throws d, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_login_29, new Object[]{user}, 3430449824056765457L);
         } else {
            // Opnum 29 maps to login; the user string is its only argument.
            RemoteCall call = this.ref.newCall(this, operations, 29, -5781710395674643467L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(user);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (d e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Unlike login, declares only RemoteException, so any other checked exception is wrapped.
    */
   public void logout(String user) throws RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_logout_30, new Object[]{user}, 1391806347845084822L);
         } else {
            // Opnum 30 maps to logout.
            RemoteCall call = this.ref.newCall(this, operations, 30, -5781710395674643467L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(user);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Five-argument receiveFile. On the stream path the values are written in parameter order: the
    * file as an object, fileSize and lastModified as eight-byte longs, pathName as an object and
    * the flag as one boolean byte. Reordering the writes would shift every later value.
    */
   public boolean receiveFile(HecFile file, long fileSize, long lastModified, String pathName, boolean flag) throws RemoteException {
      try {
         if (useNewInvoke) {
            // Primitives are boxed for the reflective path; the flag becomes one of the shared
            // Boolean.TRUE or Boolean.FALSE constants rather than a new object.
            return (Boolean)this.ref.invoke(this, $method_receiveFile_31, new Object[]{file, new Long(fileSize), new Long(lastModified), pathName, flag ? Boolean.TRUE : Boolean.FALSE}, -9130484993603475667L);
         } else {
            // Opnum 31 is this five-argument form; the six-argument overload uses 32.
            RemoteCall call = this.ref.newCall(this, operations, 31, -5781710395674643467L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(file);
               out.writeLong(fileSize);
               out.writeLong(lastModified);
               out.writeObject(pathName);
               out.writeBoolean(flag);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            boolean result;
            try {
               ObjectInput in = call.getInputStream();
               result = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Six-argument receiveFile: the same sequence as the five-argument form with flag2 appended as
    * the last boolean, and a separate hash and opnum so the two overloads never collide.
    */
   public boolean receiveFile(HecFile file, long fileSize, long lastModified, String pathName, boolean flag, boolean flag2) throws RemoteException {
      try {
         if (useNewInvoke) {
            return (Boolean)this.ref.invoke(this, $method_receiveFile_32, new Object[]{file, new Long(fileSize), new Long(lastModified), pathName, flag ? Boolean.TRUE : Boolean.FALSE, flag2 ? Boolean.TRUE : Boolean.FALSE}, -3667481452060069800L);
         } else {
            // Opnum 32 maps to the six-argument receiveFile.
            RemoteCall call = this.ref.newCall(this, operations, 32, -5781710395674643467L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(file);
               out.writeLong(fileSize);
               out.writeLong(lastModified);
               out.writeObject(pathName);
               out.writeBoolean(flag);
               out.writeBoolean(flag2);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            boolean result;
            try {
               ObjectInput in = call.getInputStream();
               result = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Asks the remote server to reload its ACL and returns its boolean answer.
    */
   public boolean reloadAclFile() throws RemoteException {
      try {
         if (useNewInvoke) {
            return (Boolean)this.ref.invoke(this, $method_reloadAclFile_33, (Object[])null, -7524683405665539593L);
         } else {
            // Opnum 33 maps to reloadAclFile.
            RemoteCall call = this.ref.newCall(this, operations, 33, -5781710395674643467L);
            this.ref.invoke(call);

            boolean result;
            try {
               ObjectInput in = call.getInputStream();
               result = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Removes a listener remotely; the argument is marshalled the same way as in
    * addControllableServerListener.
    */
   public void removeControllableServerListener(ControllableServerListener listener) throws RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_removeControllableServerListener_34, new Object[]{listener}, 8327014607429312886L);
         } else {
            // Opnum 34 maps to removeControllableServerListener.
            RemoteCall call = this.ref.newCall(this, operations, 34, -5781710395674643467L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(listener);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No arguments and no result; only the remote side's exceptions can come back.
    */
   public void reregisterLoginListeners() throws RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_reregisterLoginListeners_35, (Object[])null, -4822061192761004034L);
         } else {
            // Opnum 35 maps to reregisterLoginListeners.
            RemoteCall call = this.ref.newCall(this, operations, 35, -5781710395674643467L);
            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Three-argument sendFile: source and destination are written as objects, then the flag as a
    * raw boolean, matching the declared order.
    */
   public boolean sendFile(String source, String destination, boolean flag) throws RemoteException {
      try {
         if (useNewInvoke) {
            return (Boolean)this.ref.invoke(this, $method_sendFile_36, new Object[]{source, destination, flag ? Boolean.TRUE : Boolean.FALSE}, 4175598076549155523L);
         } else {
            // Opnum 36 is this form; the four-argument overload uses 37.
            RemoteCall call = this.ref.newCall(this, operations, 36, -5781710395674643467L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(source);
               out.writeObject(destination);
               out.writeBoolean(flag);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            boolean result;
            try {
               ObjectInput in = call.getInputStream();
               result = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Four-argument sendFile, the three-argument layout with flag2 appended.
    */
   public boolean sendFile(String source, String destination, boolean flag, boolean flag2) throws RemoteException {
      try {
         if (useNewInvoke) {
            return (Boolean)this.ref.invoke(this, $method_sendFile_37, new Object[]{source, destination, flag ? Boolean.TRUE : Boolean.FALSE, flag2 ? Boolean.TRUE : Boolean.FALSE}, -5086235917874362295L);
         } else {
            // Opnum 37 maps to the four-argument sendFile.
            RemoteCall call = this.ref.newCall(this, operations, 37, -5781710395674643467L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(source);
               out.writeObject(destination);
               out.writeBoolean(flag);
               out.writeBoolean(flag2);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            boolean result;
            try {
               ObjectInput in = call.getInputStream();
               result = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends an AclFile to the remote server and returns its boolean result.
    */
   public boolean setAclFile(AclFile aclFile) throws RemoteException {
      try {
         if (useNewInvoke) {
            return (Boolean)this.ref.invoke(this, $method_setAclFile_38, new Object[]{aclFile}, -6072259021048065860L);
         } else {
            // Opnum 38 maps to setAclFile.
            RemoteCall call = this.ref.newCall(this, operations, 38, -5781710395674643467L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(aclFile);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            boolean result;
            try {
               ObjectInput in = call.getInputStream();
               result = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Both arguments are primitives, so the stream is used only through its DataOutput methods and
    * no object is written.
    */
   public boolean setActiveMachine(boolean active, boolean flag) throws RemoteException {
      try {
         if (useNewInvoke) {
            return (Boolean)this.ref.invoke(this, $method_setActiveMachine_39, new Object[]{active ? Boolean.TRUE : Boolean.FALSE, flag ? Boolean.TRUE : Boolean.FALSE}, -3896653414352417890L);
         } else {
            // Opnum 39 maps to setActiveMachine; active is written before flag.
            RemoteCall call = this.ref.newCall(this, operations, 39, -5781710395674643467L);

            try {
               DataOutput out = call.getOutputStream();
               out.writeBoolean(active);
               out.writeBoolean(flag);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            boolean result;
            try {
               ObjectInput in = call.getInputStream();
               result = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Passes a CoopDaemon to the remote daemon; it goes through writeObject, so it has to be
    * serializable or a remote object the stream can replace.
    */
   public void setCoopDaemon(CoopDaemon daemon) throws RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setCoopDaemon_40, new Object[]{daemon}, 33724339735668297L);
         } else {
            // Opnum 40 maps to setCoopDaemon.
            RemoteCall call = this.ref.newCall(this, operations, 40, -5781710395674643467L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(daemon);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sets one int level and returns the remote boolean result; the level is written raw on the
    * stream path.
    */
   public boolean setDebugLevel(int level) throws RemoteException {
      try {
         if (useNewInvoke) {
            return (Boolean)this.ref.invoke(this, $method_setDebugLevel_41, new Object[]{new Integer(level)}, 7668487797275555866L);
         } else {
            // Opnum 41 is the int-only overload; the name-and-level form uses 42.
            RemoteCall call = this.ref.newCall(this, operations, 41, -5781710395674643467L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeInt(level);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            boolean result;
            try {
               ObjectInput in = call.getInputStream();
               result = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Writes the name as an object and then the level as a raw int, in that order.
    */
   public boolean setDebugLevel(String name, int level) throws RemoteException {
      try {
         if (useNewInvoke) {
            return (Boolean)this.ref.invoke(this, $method_setDebugLevel_42, new Object[]{name, new Integer(level)}, 5283976113722830751L);
         } else {
            // Opnum 42 maps to setDebugLevel(String, int).
            RemoteCall call = this.ref.newCall(this, operations, 42, -5781710395674643467L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(name);
               out.writeInt(level);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            boolean result;
            try {
               ObjectInput in = call.getInputStream();
               result = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the time as a String; this stub does no parsing or checking of it.
    */
   public void setDelayedUntil(String time) throws RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setDelayedUntil_43, new Object[]{time}, -1883297297321860762L);
         } else {
            // Opnum 43 maps to setDelayedUntil.
            RemoteCall call = this.ref.newCall(this, operations, 43, -5781710395674643467L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(time);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the new paused state and returns the remote boolean result.
    */
   public boolean setPaused(boolean paused) throws RemoteException {
      try {
         if (useNewInvoke) {
            return (Boolean)this.ref.invoke(this, $method_setPaused_44, new Object[]{paused ? Boolean.TRUE : Boolean.FALSE}, -8801639754562251130L);
         } else {
            // Opnum 44 maps to setPaused.
            RemoteCall call = this.ref.newCall(this, operations, 44, -5781710395674643467L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeBoolean(paused);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            boolean result;
            try {
               ObjectInput in = call.getInputStream();
               result = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Two ints, mode then delay, written raw through the DataOutput view; on the reflective path
    * both are boxed as Integer.
    */
   public boolean shutdown(int mode, int delay) throws RemoteException {
      try {
         if (useNewInvoke) {
            return (Boolean)this.ref.invoke(this, $method_shutdown_45, new Object[]{new Integer(mode), new Integer(delay)}, -3356363105831041926L);
         } else {
            // Opnum 45 maps to shutdown.
            RemoteCall call = this.ref.newCall(this, operations, 45, -5781710395674643467L);

            try {
               DataOutput out = call.getOutputStream();
               out.writeInt(mode);
               out.writeInt(delay);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            boolean result;
            try {
               ObjectInput in = call.getInputStream();
               result = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns a String[]; as an array it is read with readObject and cast.
    */
   public String[] threadStatus() throws RemoteException {
      try {
         if (useNewInvoke) {
            return (String[])this.ref.invoke(this, $method_threadStatus_46, (Object[])null, 4688199014606177446L);
         } else {
            // Opnum 46 maps to threadStatus.
            RemoteCall call = this.ref.newCall(this, operations, 46, -5781710395674643467L);
            this.ref.invoke(call);

            Object result;
            try {
               ObjectInput in = call.getInputStream();
               result = (String[])in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return (String[])result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Login-listener callback that forwards a UserIdKey to the remote side; it returns nothing.
    */
   public void userLoggedIn(UserIdKey key) throws RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_userLoggedIn_47, new Object[]{key}, 7677911128908295858L);
         } else {
            // Opnum 47 maps to userLoggedIn.
            RemoteCall call = this.ref.newCall(this, operations, 47, -5781710395674643467L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(key);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Companion callback to userLoggedIn, sending the same kind of key.
    */
   public void userLoggedOut(UserIdKey key) throws RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_userLoggedOut_48, new Object[]{key}, 4178263427813774332L);
         } else {
            // Opnum 48, the last slot in operations, maps to userLoggedOut.
            RemoteCall call = this.ref.newCall(this, operations, 48, -5781710395674643467L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(key);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   // Use the reflective RemoteRef.invoke(Remote, Method, Object[], long) when the runtime has it;
   // otherwise fall back to the stream-based call protocol.
   static {
      // The lookups below run once when the class is initialized, before any method can be called.
      try {
         // First probe: build the parameter list Remote, Method, Object[], long and ask RemoteRef
         // for a public invoke with it. getMethod throws NoSuchMethodException when the method is
         // absent, which jumps straight to the catch before any handle is set.
         Class refType = class$java$rmi$server$RemoteRef == null ? (class$java$rmi$server$RemoteRef = class$("java.rmi.server.RemoteRef")) : class$java$rmi$server$RemoteRef;
         Class[] invokeParams = new Class[4];
         Class remoteType;
         if (class$java$rmi$Remote == null) {
            remoteType = class$java$rmi$Remote = class$("java.rmi.Remote");
         } else {
            remoteType = class$java$rmi$Remote;
         }

         invokeParams[0] = remoteType;
         Class methodType;
         if (class$java$lang$reflect$Method == null) {
            methodType = class$java$lang$reflect$Method = class$("java.lang.reflect.Method");
         } else {
            methodType = class$java$lang$reflect$Method;
         }

         invokeParams[1] = methodType;
         Class objectArrayType;
         if (array$Ljava$lang$Object == null) {
            // The binary name [Ljava.lang.Object; loads the Object[] class, the third parameter
            // type of the reflective invoke.
            objectArrayType = array$Ljava$lang$Object = class$("[Ljava.lang.Object;");
         } else {
            objectArrayType = array$Ljava$lang$Object;
         }

         invokeParams[2] = objectArrayType;
         // Long.TYPE is the primitive long, which must match the declared long parameter;
         // Long.class would not match and the probe would fail.
         invokeParams[3] = Long.TYPE;
         refType.getMethod("invoke", invokeParams);
         // Set before the per-method lookups. If any later lookup throws NoSuchMethodException,
         // the catch sets it back to false, so the reflective path is used only when all 49
         // handles were found.
         useNewInvoke = true;
         Class serverType = class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer;
         Class[] params = new Class[1];
         Class listenerType;
         if (class$hec$csinterface$ControllableServerListener == null) {
            listenerType = class$hec$csinterface$ControllableServerListener = class$("hec.csinterface.ControllableServerListener");
         } else {
            listenerType = class$hec$csinterface$ControllableServerListener;
         }

         params[0] = listenerType;
         // Each handle is looked up on a specific interface type: this one on ControllableServer,
         // with the listener type as its single parameter.
         $method_addControllableServerListener_0 = serverType.getMethod("addControllableServerListener", params);
         Class iface = class$cwms$coop$fileSync$csinterface$FileSyncDaemon == null ? (class$cwms$coop$fileSync$csinterface$FileSyncDaemon = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon")) : class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
         // getMethod with no parameter types finds the no-argument method; a missing method turns
         // the whole stub back to the stream path.
         $method_cleanUp_1 = iface.getMethod("cleanUp");
         iface = class$cwms$coop$fileSync$csinterface$FileSyncDaemon == null ? (class$cwms$coop$fileSync$csinterface$FileSyncDaemon = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon")) : class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
         params = new Class[1];
         Class listType;
         if (class$java$util$List == null) {
            listType = class$java$util$List = class$("java.util.List");
         } else {
            listType = class$java$util$List;
         }

         params[0] = listType;
         $method_deleteFiles_2 = iface.getMethod("deleteFiles", params);
         iface = class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer;
         $method_getAclFile_3 = iface.getMethod("getAclFile");
         iface = class$cwms$coop$fileSync$csinterface$FileSyncDaemon == null ? (class$cwms$coop$fileSync$csinterface$FileSyncDaemon = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon")) : class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
         // Handles from FileSyncDaemon and ControllableServer alternate here in the same name
         // order as operations, each matching the numeric suffix of its field.
         $method_getCurrentUser_4 = iface.getMethod("getCurrentUser");
         iface = class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer;
         $method_getDebugLevel_5 = iface.getMethod("getDebugLevel");
         iface = class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer;
         params = new Class[1];
         Class stringType;
         if (class$java$lang$String == null) {
            stringType = class$java$lang$String = class$("java.lang.String");
         } else {
            stringType = class$java$lang$String;
         }

         // The String parameter tells this getDebugLevel apart from the no-argument one found just
         // above.
         params[0] = stringType;
         $method_getDebugLevel_6 = iface.getMethod("getDebugLevel", params);
         iface = class$cwms$coop$fileSync$csinterface$FileSyncDaemon == null ? (class$cwms$coop$fileSync$csinterface$FileSyncDaemon = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon")) : class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
         $method_getDelayedUntilms_7 = iface.getMethod("getDelayedUntilms");
         iface = class$cwms$coop$fileSync$csinterface$FileSyncDaemon == null ? (class$cwms$coop$fileSync$csinterface$FileSyncDaemon = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon")) : class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
         $method_getFileManager_8 = iface.getMethod("getFileManager");
         iface = class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer;
         $method_getJarVersions_9 = iface.getMethod("getJarVersions");
         iface = class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer;
         $method_getKnownLoggedInUsers_10 = iface.getMethod("getKnownLoggedInUsers");
         iface = class$cwms$coop$fileSync$csinterface$FileSyncDaemon == null ? (class$cwms$coop$fileSync$csinterface$FileSyncDaemon = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon")) : class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
         $method_getLoginServerUrls_11 = iface.getMethod("getLoginServerUrls");
         iface = class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer;
         $method_getLoginServerUrlsRegisteredWith_12 = iface.getMethod("getLoginServerUrlsRegisteredWith");
         iface = class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer;
         $method_getMemoryUsage_13 = iface.getMethod("getMemoryUsage");
         iface = class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer;
         $method_getPublicKey_14 = iface.getMethod("getPublicKey");
         iface = class$cwms$coop$fileSync$csinterface$FileSyncDaemon == null ? (class$cwms$coop$fileSync$csinterface$FileSyncDaemon = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon")) : class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
         $method_getRemoteDaemon_15 = iface.getMethod("getRemoteDaemon");
         iface = class$cwms$coop$fileSync$csinterface$FileSyncDaemon == null ? (class$cwms$coop$fileSync$csinterface$FileSyncDaemon = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon")) : class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
         $method_getRemoteDaemonUrl_16 = iface.getMethod("getRemoteDaemonUrl");
         iface = class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer;
         $method_getServerProperties_17 = iface.getMethod("getServerProperties");
         iface = class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer;
         params = new Class[1];
         Class otherParamType;
         if (class$java$lang$String == null) {
            otherParamType = class$java$lang$String = class$("java.lang.String");
         } else {
            otherParamType = class$java$lang$String;
         }

         params[0] = otherParamType;
         $method_getServerProperty_18 = iface.getMethod("getServerProperty", params);
         iface = class$hec$csinterface$RmiLoginListener == null ? (class$hec$csinterface$RmiLoginListener = class$("hec.csinterface.RmiLoginListener")) : class$hec$csinterface$RmiLoginListener;
         // getServerUrl is looked up on RmiLoginListener, not on the server interfaces.
         $method_getServerUrl_19 = iface.getMethod("getServerUrl");
         iface = class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer;
         params = new Class[1];
         // Integer.TYPE is the primitive int matching getStatusObject(int); Integer.class would
         // make the lookup fail.
         params[0] = Integer.TYPE;
         $method_getStatusObject_20 = iface.getMethod("getStatusObject", params);
         iface = class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer;
         params = new Class[1];
         params[0] = Integer.TYPE;
         $method_getStatusString_21 = iface.getMethod("getStatusString", params);
         iface = class$cwms$coop$fileSync$csinterface$FileSyncDaemon == null ? (class$cwms$coop$fileSync$csinterface$FileSyncDaemon = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon")) : class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
         params = new Class[2];
         Class paramType;
         if (class$java$util$List == null) {
            paramType = class$java$util$List = class$("java.util.List");
         } else {
            paramType = class$java$util$List;
         }

         params[0] = paramType;
         if (class$java$util$List == null) {
            otherParamType = class$java$util$List = class$("java.util.List");
         } else {
            otherParamType = class$java$util$List;
         }

         // Both parameters are List, matching getSyncDifferences(List, List).
         params[1] = otherParamType;
         $method_getSyncDifferences_22 = iface.getMethod("getSyncDifferences", params);
         iface = class$cwms$coop$fileSync$csinterface$FileSyncDaemon == null ? (class$cwms$coop$fileSync$csinterface$FileSyncDaemon = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon")) : class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
         $method_init_23 = iface.getMethod("init");
         iface = class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer;
         $method_isAclServer_24 = iface.getMethod("isAclServer");
         iface = class$cwms$coop$fileSync$csinterface$FileSyncDaemon == null ? (class$cwms$coop$fileSync$csinterface$FileSyncDaemon = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon")) : class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
         $method_isActiveMachine_25 = iface.getMethod("isActiveMachine");
         iface = class$hec$csinterface$ServerCheck == null ? (class$hec$csinterface$ServerCheck = class$("hec.csinterface.ServerCheck")) : class$hec$csinterface$ServerCheck;
         // isAlive is resolved through ServerCheck. If that type cannot be loaded, class$ throws
         // NoClassDefFoundError and initialization fails instead of reaching the catch.
         $method_isAlive_26 = iface.getMethod("isAlive");
         iface = class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer;
         $method_isPaused_27 = iface.getMethod("isPaused");
         iface = class$cwms$coop$fileSync$csinterface$FileSyncDaemon == null ? (class$cwms$coop$fileSync$csinterface$FileSyncDaemon = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon")) : class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
         $method_isPrimaryMachine_28 = iface.getMethod("isPrimaryMachine");
         iface = class$cwms$coop$fileSync$csinterface$FileSyncDaemon == null ? (class$cwms$coop$fileSync$csinterface$FileSyncDaemon = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon")) : class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
         params = new Class[1];
         if (class$java$lang$String == null) {
            paramType = class$java$lang$String = class$("java.lang.String");
         } else {
            paramType = class$java$lang$String;
         }

         params[0] = paramType;
         // login is looked up on FileSyncDaemon with one String parameter.
         $method_login_29 = iface.getMethod("login", params);
         iface = class$cwms$coop$fileSync$csinterface$FileSyncDaemon == null ? (class$cwms$coop$fileSync$csinterface$FileSyncDaemon = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon")) : class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
         params = new Class[1];
         if (class$java$lang$String == null) {
            paramType = class$java$lang$String = class$("java.lang.String");
         } else {
            paramType = class$java$lang$String;
         }

         params[0] = paramType;
         $method_logout_30 = iface.getMethod("logout", params);
         iface = class$cwms$coop$fileSync$csinterface$FileSyncDaemon == null ? (class$cwms$coop$fileSync$csinterface$FileSyncDaemon = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon")) : class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
         params = new Class[5];
         if (class$hec$io$HecFile == null) {
            paramType = class$hec$io$HecFile = class$("hec.io.HecFile");
         } else {
            paramType = class$hec$io$HecFile;
         }

         params[0] = paramType;
         params[1] = Long.TYPE;
         params[2] = Long.TYPE;
         if (class$java$lang$String == null) {
            otherParamType = class$java$lang$String = class$("java.lang.String");
         } else {
            otherParamType = class$java$lang$String;
         }

         params[3] = otherParamType;
         // Parameter types match receiveFile(HecFile, long, long, String, boolean), using
         // primitive TYPE constants for the longs and the boolean.
         params[4] = Boolean.TYPE;
         $method_receiveFile_31 = iface.getMethod("receiveFile", params);
         iface = class$cwms$coop$fileSync$csinterface$FileSyncDaemon == null ? (class$cwms$coop$fileSync$csinterface$FileSyncDaemon = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon")) : class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
         params = new Class[6];
         if (class$hec$io$HecFile == null) {
            paramType = class$hec$io$HecFile = class$("hec.io.HecFile");
         } else {
            paramType = class$hec$io$HecFile;
         }

         params[0] = paramType;
         params[1] = Long.TYPE;
         params[2] = Long.TYPE;
         if (class$java$lang$String == null) {
            otherParamType = class$java$lang$String = class$("java.lang.String");
         } else {
            otherParamType = class$java$lang$String;
         }

         params[3] = otherParamType;
         params[4] = Boolean.TYPE;
         // The sixth parameter, a second primitive boolean, selects the other receiveFile
         // overload.
         params[5] = Boolean.TYPE;
         $method_receiveFile_32 = iface.getMethod("receiveFile", params);
         iface = class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer;
         $method_reloadAclFile_33 = iface.getMethod("reloadAclFile");
         iface = class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer;
         params = new Class[1];
         Class listenerParamType;
         if (class$hec$csinterface$ControllableServerListener == null) {
            listenerParamType = class$hec$csinterface$ControllableServerListener = class$("hec.csinterface.ControllableServerListener");
         } else {
            listenerParamType = class$hec$csinterface$ControllableServerListener;
         }

         params[0] = listenerParamType;
         $method_removeControllableServerListener_34 = iface.getMethod("removeControllableServerListener", params);
         iface = class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer;
         $method_reregisterLoginListeners_35 = iface.getMethod("reregisterLoginListeners");
         iface = class$cwms$coop$fileSync$csinterface$FileSyncDaemon == null ? (class$cwms$coop$fileSync$csinterface$FileSyncDaemon = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon")) : class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
         params = new Class[3];
         if (class$java$lang$String == null) {
            paramType = class$java$lang$String = class$("java.lang.String");
         } else {
            paramType = class$java$lang$String;
         }

         params[0] = paramType;
         if (class$java$lang$String == null) {
            otherParamType = class$java$lang$String = class$("java.lang.String");
         } else {
            otherParamType = class$java$lang$String;
         }

         params[1] = otherParamType;
         params[2] = Boolean.TYPE;
         // String, String, boolean selects the three-argument sendFile.
         $method_sendFile_36 = iface.getMethod("sendFile", params);
         iface = class$cwms$coop$fileSync$csinterface$FileSyncDaemon == null ? (class$cwms$coop$fileSync$csinterface$FileSyncDaemon = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon")) : class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
         params = new Class[4];
         if (class$java$lang$String == null) {
            paramType = class$java$lang$String = class$("java.lang.String");
         } else {
            paramType = class$java$lang$String;
         }

         params[0] = paramType;
         if (class$java$lang$String == null) {
            otherParamType = class$java$lang$String = class$("java.lang.String");
         } else {
            otherParamType = class$java$lang$String;
         }

         params[1] = otherParamType;
         params[2] = Boolean.TYPE;
         params[3] = Boolean.TYPE;
         // The extra trailing boolean selects the four-argument sendFile.
         $method_sendFile_37 = iface.getMethod("sendFile", params);
         iface = class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer;
         params = new Class[1];
         if (class$hec$security$AclFile == null) {
            paramType = class$hec$security$AclFile = class$("hec.security.AclFile");
         } else {
            paramType = class$hec$security$AclFile;
         }

         params[0] = paramType;
         $method_setAclFile_38 = iface.getMethod("setAclFile", params);
         iface = class$cwms$coop$fileSync$csinterface$FileSyncDaemon == null ? (class$cwms$coop$fileSync$csinterface$FileSyncDaemon = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon")) : class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
         // The varargs form of getMethod, with the two boolean types passed directly instead of
         // through params.
         $method_setActiveMachine_39 = iface.getMethod("setActiveMachine", Boolean.TYPE, Boolean.TYPE);
         iface = class$cwms$coop$fileSync$csinterface$FileSyncDaemon == null ? (class$cwms$coop$fileSync$csinterface$FileSyncDaemon = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon")) : class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
         params = new Class[1];
         if (class$cwms$coop$csinterface$CoopDaemon == null) {
            paramType = class$cwms$coop$csinterface$CoopDaemon = class$("cwms.coop.csinterface.CoopDaemon");
         } else {
            paramType = class$cwms$coop$csinterface$CoopDaemon;
         }

         params[0] = paramType;
         $method_setCoopDaemon_40 = iface.getMethod("setCoopDaemon", params);
         iface = class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer;
         params = new Class[1];
         params[0] = Integer.TYPE;
         $method_setDebugLevel_41 = iface.getMethod("setDebugLevel", params);
         iface = class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer;
         params = new Class[2];
         if (class$java$lang$String == null) {
            paramType = class$java$lang$String = class$("java.lang.String");
         } else {
            paramType = class$java$lang$String;
         }

         params[0] = paramType;
         params[1] = Integer.TYPE;
         // String then int selects the two-argument setDebugLevel.
         $method_setDebugLevel_42 = iface.getMethod("setDebugLevel", params);
         iface = class$cwms$coop$fileSync$csinterface$FileSyncDaemon == null ? (class$cwms$coop$fileSync$csinterface$FileSyncDaemon = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon")) : class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
         params = new Class[1];
         if (class$java$lang$String == null) {
            paramType = class$java$lang$String = class$("java.lang.String");
         } else {
            paramType = class$java$lang$String;
         }

         params[0] = paramType;
         $method_setDelayedUntil_43 = iface.getMethod("setDelayedUntil", params);
         iface = class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer;
         params = new Class[1];
         params[0] = Boolean.TYPE;
         $method_setPaused_44 = iface.getMethod("setPaused", params);
         iface = class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer;
         params = new Class[2];
         params[0] = Integer.TYPE;
         params[1] = Integer.TYPE;
         // Two primitive ints match shutdown(int, int).
         $method_shutdown_45 = iface.getMethod("shutdown", params);
         iface = class$hec$csinterface$ControllableServer == null ? (class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer")) : class$hec$csinterface$ControllableServer;
         $method_threadStatus_46 = iface.getMethod("threadStatus");
         iface = class$hec$csinterface$RmiLoginListener == null ? (class$hec$csinterface$RmiLoginListener = class$("hec.csinterface.RmiLoginListener")) : class$hec$csinterface$RmiLoginListener;
         params = new Class[1];
         if (class$hec$lang$UserIdKey == null) {
            paramType = class$hec$lang$UserIdKey = class$("hec.lang.UserIdKey");
         } else {
            paramType = class$hec$lang$UserIdKey;
         }

         params[0] = paramType;
         // Both login-listener callbacks are looked up on RmiLoginListener with a UserIdKey
         // parameter.
         $method_userLoggedIn_47 = iface.getMethod("userLoggedIn", params);
         iface = class$hec$csinterface$RmiLoginListener == null ? (class$hec$csinterface$RmiLoginListener = class$("hec.csinterface.RmiLoginListener")) : class$hec$csinterface$RmiLoginListener;
         params = new Class[1];
         if (class$hec$lang$UserIdKey == null) {
            paramType = class$hec$lang$UserIdKey = class$("hec.lang.UserIdKey");
         } else {
            paramType = class$hec$lang$UserIdKey;
         }

         params[0] = paramType;
         $method_userLoggedOut_48 = iface.getMethod("userLoggedOut", params);
      } catch (NoSuchMethodException e) {
         // The fallback covers both a runtime without the four-argument invoke and any method
         // missing from the type it is looked up on. Handles assigned before the failure stay set
         // but are never read, since every method checks useNewInvoke first.
         useNewInvoke = false;
      }
   }
}
