package wcds.cavi.server;

import hec.admin.StatusObject;
import hec.csinterface.ControllableServer;
import hec.csinterface.ControllableServerListener;
import hec.csinterface.MessageHandler;
import hec.csinterface.RMIScheduler;
import hec.csinterface.RmiApp;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLoginListener;
import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;
import hec.lang.UserIdKey;
import hec.lang.WorkspaceExistsException;
import hec.security.AclFile;
import hec.server.RemoteWrapper;

import java.io.DataOutput;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteObject;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.security.PublicKey;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import wcds.cavi.CaviRmiApp;
import wcds.dbi.client.RmiDbiWrapper;
import wcds.hms.server.HmsServer;

/**
 * Stands in for the remote object on the caller's side. Its only per-instance state is the
 * RemoteRef inherited as ref; every other field is static, shared by all stub instances, assigned
 * only during class initialization and only read afterwards. The class implements four interfaces,
 * and each of their methods is forwarded one for one, so the set of methods here has to follow any
 * change to those interfaces.
 */
public final class CaviRmiAppImpl_Stub extends RemoteStub implements CaviRmiApp, RmiApp, ControllableServer,
        RmiLoginListener, Remote {
    /**
     * Signature table for the operation-number protocol. newCall receives this whole array plus an
     * index, so index 0 means addControllableServerListener and index 61 means workspaceExists.
     * Entries are in method-name order, with overloads next to each other (getDebugLevel at 13 and
     * 14, newWorkspace at 39 and 40). Inserting a signature shifts every later position, so each
     * index hard-coded in a newCall below would have to move with it.
     */
    private static final Operation[] operations = { new Operation("void addControllableServerListener(hec.csinterface.ControllableServerListener)"),
            new Operation("java.lang.String checkServerWarnings()"),
            new Operation("void coopStateChanged(int, java.lang.String)"),
            new Operation("void createFiaServer()"),
            new Operation("void createHfpServer()"),
            new Operation("java.io.Serializable createProgressHandle()"),
            new Operation("void createRasServer()"),
            new Operation("void createRssServer()"),
            new Operation("hec.security.AclFile getAclFile()"),
            new Operation("java.lang.String getBindingSites()[]"),
            new Operation("java.lang.Class getClass(java.lang.String)"),
            new Operation("wcds.dbi.client.RmiDbiWrapper getDbi()"),
            new Operation("java.lang.String getDbiUrl()"),
            new Operation("int getDebugLevel()"),
            new Operation("int getDebugLevel(java.lang.String)"),
            new Operation("java.lang.String getError()"),
            new Operation("hec.csinterface.RmiFileManager getFileManager()"),
            new Operation("wcds.hms.server.HmsServer getHmsServer()"),
            new Operation("java.util.Hashtable getJarVersions()"),
            new Operation("java.util.List getKnownLoggedInUsers()"),
            new Operation("java.util.List getLoginServerUrlsRegisteredWith()"),
            new Operation("long getMemoryUsage()[]"),
            new Operation("java.security.PublicKey getPublicKey()"),
            new Operation("hec.csinterface.RmiWorkspace getRmiWkspByPath(java.lang.String)"),
            new Operation("hec.csinterface.RMIScheduler getScheduler()"),
            new Operation("hec.csinterface.RmiApp getServer(java.lang.String)"),
            new Operation("java.util.Properties getServerProperties()"),
            new Operation("java.lang.String getServerProperty(java.lang.String)"),
            new Operation("java.lang.String getServerUrl()"),
            new Operation("hec.admin.StatusObject getStatusObject(int)"),
            new Operation("java.lang.String getStatusString(int)"),
            new Operation("java.util.TimeZone getTimeZone()"),
            new Operation("java.util.Vector getWatershedLocations(boolean)"),
            new Operation("java.util.Vector getWorkspaceList()"),
            new Operation("java.util.Vector getWorkspaces(java.lang.String, java.lang.String)"),
            new Operation("boolean hasChildWorkspaceType(java.lang.String)"),
            new Operation("boolean isAclServer()"),
            new Operation("boolean isAlive()"),
            new Operation("boolean isPaused()"),
            new Operation("hec.csinterface.RmiWorkspace newWorkspace(java.lang.String, hec.io.Identifier, java.lang.String, int, int)"),
            new Operation("hec.server.RemoteWrapper newWorkspace(java.lang.String, hec.io.Identifier, java.lang.String, hec.server.RemoteWrapper, int, int)"),
            new Operation("hec.csinterface.RmiWorkspace openWorkspace(java.lang.String, hec.io.Identifier, java.lang.String, hec.server.RemoteWrapper)"),
            new Operation("hec.csinterface.RmiWorkspace openWorkspace(java.lang.String, java.io.Serializable, hec.io.Identifier, java.lang.String)"),
            new Operation("java.lang.String parsePathName(java.lang.String)"),
            new Operation("boolean reloadAclFile()"),
            new Operation("void removeControllableServerListener(hec.csinterface.ControllableServerListener)"),
            new Operation("void removeWorkspace(java.lang.String)"),
            new Operation("void reregisterLoginListeners()"),
            new Operation("boolean setAclFile(hec.security.AclFile)"),
            new Operation("void setClientMsghandler(java.lang.String, hec.csinterface.MessageHandler)"),
            new Operation("boolean setDebugLevel(int)"),
            new Operation("boolean setDebugLevel(java.lang.String, int)"),
            new Operation("void setError(java.lang.String)"),
            new Operation("boolean setPaused(boolean)"),
            new Operation("void setServer(java.lang.String, java.lang.String)"),
            new Operation("boolean setWatershedLocations(java.util.Vector)"),
            new Operation("boolean shutdown(int, int)"),
            new Operation("java.lang.String threadStatus()[]"),
            new Operation("void userLoggedIn(hec.lang.UserIdKey)"),
            new Operation("void userLoggedOut(hec.lang.UserIdKey)"),
            new Operation("void userLoggedOut(java.lang.String)"),
            new Operation("boolean workspaceExists(hec.io.Identifier, java.lang.String)") };
    
    /**
     * Hash that names the whole remote interface under the operation-number protocol. Each newCall
     * below passes this same value as a literal rather than reading the field, so changing it here
     * alone would not change what is sent. The receiving side compares the hash with its own to
     * detect a mismatched interface.
     */
    private static final long interfaceHash = 5509678677829875769L;
    /**
     * RemoteStub is Serializable, so stubs are passed around as serialized objects; this value
     * fixes the stream class version so that a stub written by one side can be read by the other
     * only while both agree on it.
     */
    private static final long serialVersionUID = 2L;
    
    /**
     * Chosen once in the static initializer: it becomes true only when RemoteRef offers the
     * four-argument invoke and every Method handle below resolves, and it is false in every other
     * case, including when resolution stops partway. Every stub method reads it first to decide
     * between the reflective call and the operation-number call.
     */
    private static boolean useNewInvoke;
    /**
     * Reflective handles used only when useNewInvoke is true, one per operations entry, with the
     * numeric suffix equal to that entry's index. If resolution fails partway some of them are set
     * and some are null, which is harmless because the flag is then false and no method reads
     * them.
     */
    private static java.lang.reflect.Method $method_addControllableServerListener_0;
    private static java.lang.reflect.Method $method_checkServerWarnings_1;
    private static java.lang.reflect.Method $method_coopStateChanged_2;
    private static java.lang.reflect.Method $method_createFiaServer_3;
    private static java.lang.reflect.Method $method_createHfpServer_4;
    private static java.lang.reflect.Method $method_createProgressHandle_5;
    private static java.lang.reflect.Method $method_createRasServer_6;
    private static java.lang.reflect.Method $method_createRssServer_7;
    private static java.lang.reflect.Method $method_getAclFile_8;
    private static java.lang.reflect.Method $method_getBindingSites_9;
    private static java.lang.reflect.Method $method_getClass_10;
    private static java.lang.reflect.Method $method_getDbi_11;
    private static java.lang.reflect.Method $method_getDbiUrl_12;
    /**
     * The two getDebugLevel handles differ only by parameter list: suffix 13 takes no arguments
     * and suffix 14 takes a String, matching operations entries 13 and 14.
     */
    private static java.lang.reflect.Method $method_getDebugLevel_13;
    private static java.lang.reflect.Method $method_getDebugLevel_14;
    private static java.lang.reflect.Method $method_getError_15;
    private static java.lang.reflect.Method $method_getFileManager_16;
    private static java.lang.reflect.Method $method_getHmsServer_17;
    private static java.lang.reflect.Method $method_getJarVersions_18;
    private static java.lang.reflect.Method $method_getKnownLoggedInUsers_19;
    private static java.lang.reflect.Method $method_getLoginServerUrlsRegisteredWith_20;
    private static java.lang.reflect.Method $method_getMemoryUsage_21;
    private static java.lang.reflect.Method $method_getPublicKey_22;
    private static java.lang.reflect.Method $method_getRmiWkspByPath_23;
    private static java.lang.reflect.Method $method_getScheduler_24;
    private static java.lang.reflect.Method $method_getServer_25;
    private static java.lang.reflect.Method $method_getServerProperties_26;
    private static java.lang.reflect.Method $method_getServerProperty_27;
    private static java.lang.reflect.Method $method_getServerUrl_28;
    private static java.lang.reflect.Method $method_getStatusObject_29;
    private static java.lang.reflect.Method $method_getStatusString_30;
    private static java.lang.reflect.Method $method_getTimeZone_31;
    private static java.lang.reflect.Method $method_getWatershedLocations_32;
    private static java.lang.reflect.Method $method_getWorkspaceList_33;
    private static java.lang.reflect.Method $method_getWorkspaces_34;
    private static java.lang.reflect.Method $method_hasChildWorkspaceType_35;
    private static java.lang.reflect.Method $method_isAclServer_36;
    private static java.lang.reflect.Method $method_isAlive_37;
    private static java.lang.reflect.Method $method_isPaused_38;
    /**
     * Two newWorkspace handles: suffix 39 takes five parameters and returns RmiWorkspace, suffix
     * 40 adds a RemoteWrapper before the two ints and returns RemoteWrapper. Each stub overload
     * must pass its own handle together with its own hash.
     */
    private static java.lang.reflect.Method $method_newWorkspace_39;
    private static java.lang.reflect.Method $method_newWorkspace_40;
    /**
     * Two openWorkspace handles with four parameters each; they differ in the second parameter, a
     * RemoteWrapper in the last position for 41 versus a Serializable in the second position for
     * 42.
     */
    private static java.lang.reflect.Method $method_openWorkspace_41;
    private static java.lang.reflect.Method $method_openWorkspace_42;
    private static java.lang.reflect.Method $method_parsePathName_43;
    private static java.lang.reflect.Method $method_reloadAclFile_44;
    private static java.lang.reflect.Method $method_removeControllableServerListener_45;
    private static java.lang.reflect.Method $method_removeWorkspace_46;
    private static java.lang.reflect.Method $method_reregisterLoginListeners_47;
    private static java.lang.reflect.Method $method_setAclFile_48;
    private static java.lang.reflect.Method $method_setClientMsghandler_49;
    private static java.lang.reflect.Method $method_setDebugLevel_50;
    private static java.lang.reflect.Method $method_setDebugLevel_51;
    private static java.lang.reflect.Method $method_setError_52;
    private static java.lang.reflect.Method $method_setPaused_53;
    private static java.lang.reflect.Method $method_setServer_54;
    private static java.lang.reflect.Method $method_setWatershedLocations_55;
    private static java.lang.reflect.Method $method_shutdown_56;
    private static java.lang.reflect.Method $method_threadStatus_57;
    private static java.lang.reflect.Method $method_userLoggedIn_58;
    /**
     * userLoggedOut has two overloads, one taking UserIdKey (59) and one taking a String (60); the
     * static initializer looks them up on different interfaces.
     */
    private static java.lang.reflect.Method $method_userLoggedOut_59;
    private static java.lang.reflect.Method $method_userLoggedOut_60;
    private static java.lang.reflect.Method $method_workspaceExists_61;
    /**
     * Lazy caches of Class objects for the names used in the static initializer. Each lookup tests
     * the field for null and calls class$ only when empty, so a name such as java.lang.String is
     * resolved by Class.forName once and reused for every later parameter list that needs it.
     */
    static java.lang.Class class$java$rmi$server$RemoteRef;
    static java.lang.Class class$java$rmi$Remote;
    static java.lang.Class class$java$lang$reflect$Method;
    static java.lang.Class class$java$lang$String;
    static java.lang.Class class$wcds$cavi$CaviRmiApp;
    static java.lang.Class class$hec$csinterface$ControllableServer;
    static java.lang.Class class$hec$csinterface$RmiApp;
    static java.lang.Class class$hec$csinterface$ControllableServerListener;
    static java.lang.Class class$hec$security$AclFile;
    static java.lang.Class class$hec$csinterface$MessageHandler;
    static java.lang.Class class$hec$lang$UserIdKey;
    static java.lang.Class class$hec$csinterface$RmiLoginListener;
    /**
     * Holds the interface the isAlive handle is taken from. It is not listed in this class's
     * implements clause, so the isAlive Method comes from this interface rather than from one the
     * class names directly.
     */
    static java.lang.Class class$hec$csinterface$ServerCheck;
    static java.lang.Class class$hec$io$Identifier;
    static java.lang.Class class$hec$server$RemoteWrapper;
    static java.lang.Class class$java$io$Serializable;
    static java.lang.Class class$java$util$Vector;
    /**
     * Class of Object[], the third parameter type of the RemoteRef.invoke overload that the static
     * initializer probes for.
     */
    static java.lang.Class array$Ljava$lang$Object;
    
    /**
     * Leaves the inherited ref unset, so a stub built this way cannot complete a call until a
     * reference is supplied, as RemoteObject's deserialization does when a stub is read from a
     * stream.
     */
    public CaviRmiAppImpl_Stub() {
        
    }
    
    /**
     * Binds the stub to the reference that every call goes through. Passing null makes the first
     * call fail with a NullPointerException, which the methods below rethrow unchanged as a
     * RuntimeException.
     */
    public CaviRmiAppImpl_Stub(final RemoteRef ref) {
        super(ref);
    }
    
    /**
     * Registers a listener with the remote object as operation 0; nothing is returned, so the call
     * is complete once invoke returns. The listener is serialized as the single argument, so
     * whether the far side gets a copy or a remote reference depends on the listener's own type.
     */
    @Override
    public void addControllableServerListener(final ControllableServerListener controllableServerListener) throws RemoteException {
        try {
            // Reflective path: the ref marshals the one-element argument array itself, and the
            // long is this method's hash, which the far side matches against the signature; it
            // must stay paired with $method_addControllableServerListener_0.
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_addControllableServerListener_0, new Object[] { controllableServerListener }, -2746086668550389971L);
                return;
            }
            // Operation-number path: index 0 selects the first operations entry, whose single
            // parameter is what the write below must supply.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 0, 5509678677829875769L);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(controllableServerListener);
            }
            catch (IOException e) {
                // A failure while writing arguments is reported as MarshalException, which is a
                // RemoteException, so the outer handler rethrows it unchanged instead of wrapping
                // it.
                throw new MarshalException("error marshalling arguments", e);
            }
            // invoke sends the call and waits; an exception thrown by the remote method comes back
            // out of this line. done then releases the call's connection, and it is reached only
            // when invoke returns normally.
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            // UnexpectedException keeps the original as its cause, so callers see only
            // RemoteException in the signature yet can still inspect the real failure.
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Fetches the remote side's warning text as operation 1 and returns the String it sends back;
     * a null reply is returned as null.
     */
    @Override
    public String checkServerWarnings() throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // The reflective invoke returns the result as Object, and the cast to String is
                // all the decoding this path needs. A null argument array stands for a method with
                // no parameters.
                return (String)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_checkServerWarnings_1, (Object[])null, 337434979612476054L);
            }
            // With no arguments to write, the call goes straight from newCall to invoke.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 1, 5509678677829875769L);
            this.ref.invoke(call);
            String result;
            try {
                // The reply stream is read only after invoke returns, because the result is not
                // available before the remote method has finished.
                final ObjectInput in = call.getInputStream();
                result = (String)in.readObject();
            }
            catch (IOException e) {
                // An I/O failure while reading the reply and an unknown class in it both become
                // UnmarshalException, which the outer handler passes through as a RemoteException.
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                // done runs in finally, so the call is released whether or not the reply decoded.
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Resolves a class by name for the lazy Class caches. It turns the checked
     * ClassNotFoundException into NoClassDefFoundError so the static initializer can call it
     * freely; that Error then fails class initialization.
     */
    static java.lang.Class class$(final String className) {
        try {
            return java.lang.Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // Only the message is carried over; the ClassNotFoundException is not attached as the
            // cause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * Sends an int and a String as operation 2. The int travels as a raw primitive in the
     * operation-number path but as a boxed Integer in the reflective path, because an Object[]
     * cannot hold primitives.
     */
    @Override
    public void coopStateChanged(final int state, final String message) throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // new Integer(state) boxes the int for the argument array; the far side unboxes it
                // to match the int parameter of the resolved Method.
                this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_coopStateChanged_2, new Object[] { new Integer(state), message }, -6668532367095734563L);
                return;
            }
            // Index 2 must keep pointing at "void coopStateChanged(int, java.lang.String)" in
            // operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 2, 5509678677829875769L);
            try {
                final ObjectOutput out = call.getOutputStream();
                // Write order follows the signature: int first, then String. Swapping the two
                // writes would make the far side read the String's bytes as the int.
                out.writeInt(state);
                out.writeObject(message);
            }
            catch (IOException e) {
                // Either write failing leaves the call unsent; MarshalException tells the caller
                // the failure happened before the remote method ran.
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Request with no arguments and no result, sent as operation 3; the caller only learns whether
     * the remote method finished or threw.
     */
    @Override
    public void createFiaServer() throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // (Object[])null stands for an empty argument list; the cast selects the Object[]
                // parameter of invoke.
                this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_createFiaServer_3, (Object[])null, 8479590439462693781L);
                return;
            }
            // Index 3 must remain createFiaServer in operations; shifting the table would route
            // this call to a different remote method.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 3, 5509678677829875769L);
            // For a void method with no arguments, invoke is the whole exchange and there is no
            // reply to read before done.
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            // Only a checked exception outside RemoteException can reach this line, since the
            // method declares nothing else.
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * No-argument, no-result request sent as operation 4, the entry right after createFiaServer in
     * operations.
     */
    @Override
    public void createHfpServer() throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // The hash passed here belongs to createHfpServer alone; copying another method's
                // hash would make the far side dispatch to that method instead.
                this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_createHfpServer_4, (Object[])null, 5669733687325880241L);
                return;
            }
            // Index 4 selects "void createHfpServer()" from operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 4, 5509678677829875769L);
            // invoke returns normally only after the remote method completes without throwing.
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 5 returns a Serializable, so the reply is decoded with readObject and a cast. The
     * concrete class in the reply must be loadable on this side, otherwise decoding fails with
     * UnmarshalException.
     */
    @Override
    public Serializable createProgressHandle() throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // The cast to Serializable cannot fail for a reply the far side produced from a
                // method declared to return Serializable; null passes through as null.
                return (Serializable)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_createProgressHandle_5, (Object[])null, 6447528232155962083L);
            }
            // Index 5 with no arguments; the exchange is newCall, invoke, read the result, done.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 5, 5509678677829875769L);
            this.ref.invoke(call);
            Serializable result;
            try {
                final ObjectInput in = call.getInputStream();
                // A single readObject call decodes the whole returned object graph.
                result = (Serializable)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                // ClassNotFoundException here means the reply names a class this side cannot load.
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                // Released in finally so that a failed decode does not leave the call open.
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * No-argument, no-result request sent as operation 6.
     */
    @Override
    public void createRasServer() throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // Reflective form of the same call; its hash must match the one the far side
                // computes for createRasServer().
                this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_createRasServer_6, (Object[])null, -3465921116416436672L);
                return;
            }
            // Index 6 selects "void createRasServer()" in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 6, 5509678677829875769L);
            // Any exception from the remote method surfaces here, and done on the next line is
            // then skipped.
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * No-argument, no-result request sent as operation 7, the last of the four create entries in
     * operations.
     */
    @Override
    public void createRssServer() throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // Reflective form of the same call, using the createRssServer hash.
                this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_createRssServer_7, (Object[])null, -794495367347802940L);
                return;
            }
            // Index 7 selects "void createRssServer()" in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 7, 5509678677829875769L);
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Returns the remote side's AclFile as operation 8; the object arrives by serialization, so
     * the caller works on its own decoded instance.
     */
    @Override
    public AclFile getAclFile() throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // The reflective path returns the decoded AclFile as Object, which the cast
                // narrows.
                return (AclFile)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_getAclFile_8, (Object[])null, -5492884393481386347L);
            }
            // Index 8 selects "hec.security.AclFile getAclFile()" in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 8, 5509678677829875769L);
            this.ref.invoke(call);
            AclFile result;
            try {
                final ObjectInput in = call.getInputStream();
                // AclFile must be loadable on this side for the reply to decode.
                result = (AclFile)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 9 returns a String[], which crosses the wire as a single serialized array object;
     * null and an empty array both come back as sent.
     */
    @Override
    public String[] getBindingSites() throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // The whole array arrives as one Object and is cast to String[].
                return (String[])this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_getBindingSites_9, (Object[])null, 8437995028342921920L);
            }
            // Index 9 selects the getBindingSites entry, whose signature text ends in [] to mark
            // the array return.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 9, 5509678677829875769L);
            this.ref.invoke(call);
            String[] result;
            try {
                final ObjectInput in = call.getInputStream();
                // readObject returns the array itself; there is no separate length to read first.
                result = (String[])in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 10 sends a class name and receives a Class object. Taking a String parameter keeps
     * this apart from Object.getClass(). Decoding a Class in the reply requires that class to
     * resolve on this side, otherwise ClassNotFoundException surfaces as UnmarshalException.
     */
    @Override
    public Class getClass(final String className) throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // The name is the only element of the argument array; the cast narrows the
                // returned Object to Class.
                return (Class)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_getClass_10, new Object[] { className }, 1963562861537691458L);
            }
            // Index 10 selects "java.lang.Class getClass(java.lang.String)" in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 10, 5509678677829875769L);
            try {
                final ObjectOutput out = call.getOutputStream();
                // The name is written as an object, so a null name reaches the far side as null.
                out.writeObject(className);
            }
            catch (IOException e) {
                // Raised when writing the name fails, before anything is sent.
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            Class result;
            try {
                final ObjectInput in = call.getInputStream();
                // A returned Class is sent by name and resolved locally, which is why
                // ClassNotFoundException is handled separately.
                result = (Class)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                // done runs in finally, after both a successful and a failed decode.
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 11 returns an RmiDbiWrapper decoded from the reply stream.
     */
    @Override
    public RmiDbiWrapper getDbi() throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // Reflective form; the hash identifies getDbi() on the far side.
                return (RmiDbiWrapper)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_getDbi_11, (Object[])null, 7214501270650179262L);
            }
            // Index 11 selects "wcds.dbi.client.RmiDbiWrapper getDbi()" in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 11, 5509678677829875769L);
            this.ref.invoke(call);
            RmiDbiWrapper result;
            try {
                final ObjectInput in = call.getInputStream();
                // The wrapper's class must be loadable on this side for decoding to succeed.
                result = (RmiDbiWrapper)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 12 returns a String; null is returned as null.
     */
    @Override
    public String getDbiUrl() throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // Cast from the Object returned by the reflective invoke.
                return (String)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_getDbiUrl_12, (Object[])null, -7819765019557790143L);
            }
            // Index 12 selects "java.lang.String getDbiUrl()" in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 12, 5509678677829875769L);
            this.ref.invoke(call);
            String result;
            try {
                final ObjectInput in = call.getInputStream();
                result = (String)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 13 returns an int. In the reflective path the result arrives boxed and the (int)
     * cast unboxes it, so a null reply there would raise NullPointerException, which is rethrown
     * as a RuntimeException.
     */
    @Override
    public int getDebugLevel() throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // Casting an Object to int unboxes through Integer; a reply of any other type
                // would fail the cast with ClassCastException.
                return (int)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_getDebugLevel_13, (Object[])null, 8250172403747277032L);
            }
            // Index 13 selects "int getDebugLevel()", the no-argument overload.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 13, 5509678677829875769L);
            this.ref.invoke(call);
            int result;
            try {
                final ObjectInput in = call.getInputStream();
                // readInt reads the raw primitive, so only IOException can occur and there is no
                // ClassNotFoundException handler here, unlike object results.
                result = in.readInt();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                // Released in finally, like the object-returning methods.
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Overload at index 14, directly after the no-argument form. The two differ only in index and
     * hash, so using 13 here would send a String argument to a method that expects none and break
     * the far side's reading of the stream.
     */
    @Override
    public int getDebugLevel(final String appName) throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // The application name is boxed into the argument array; the returned Integer is
                // unboxed by the cast.
                return (int)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_getDebugLevel_14, new Object[] { appName }, 7173669320384365130L);
            }
            // Index 14 selects "int getDebugLevel(java.lang.String)": for example operations[14]
            // is the fifteenth entry of the table.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 14, 5509678677829875769L);
            try {
                final ObjectOutput out = call.getOutputStream();
                // The name is the only argument written, matching that entry's one parameter.
                out.writeObject(appName);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            int result;
            try {
                final ObjectInput in = call.getInputStream();
                // The result is a raw int, read after the call has finished on the far side.
                result = in.readInt();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 15 returns the remote side's error text as a String.
     */
    @Override
    public String getError() throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // Reflective form with no arguments.
                return (String)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_getError_15, (Object[])null, 336202968948245286L);
            }
            // Index 15 selects "java.lang.String getError()" in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 15, 5509678677829875769L);
            this.ref.invoke(call);
            String result;
            try {
                final ObjectInput in = call.getInputStream();
                result = (String)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 16 returns an RmiFileManager. If the far side returns an exported remote object,
     * what arrives is a stub for it rather than a copy, and calls on it go back over the network.
     */
    @Override
    public RmiFileManager getFileManager() throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // Reflective form; the cast narrows the returned Object.
                return (RmiFileManager)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_getFileManager_16, (Object[])null, -4550150962096284958L);
            }
            // Index 16 selects the getFileManager entry in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 16, 5509678677829875769L);
            this.ref.invoke(call);
            RmiFileManager result;
            try {
                final ObjectInput in = call.getInputStream();
                result = (RmiFileManager)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 17 returns an HmsServer decoded from the reply.
     */
    @Override
    public HmsServer getHmsServer() throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // Reflective form using the getHmsServer hash.
                return (HmsServer)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_getHmsServer_17, (Object[])null, -6664422316401065840L);
            }
            // Index 17 selects "wcds.hms.server.HmsServer getHmsServer()" in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 17, 5509678677829875769L);
            this.ref.invoke(call);
            HmsServer result;
            try {
                final ObjectInput in = call.getInputStream();
                result = (HmsServer)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 18 returns a raw Hashtable; the stub performs no check on the key or value types
     * inside it.
     */
    @Override
    public Hashtable getJarVersions() throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // The cast covers only the Hashtable itself, not its entries.
                return (Hashtable)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_getJarVersions_18, (Object[])null, -7921678003107299776L);
            }
            // Index 18 selects "java.util.Hashtable getJarVersions()" in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 18, 5509678677829875769L);
            this.ref.invoke(call);
            Hashtable result;
            try {
                final ObjectInput in = call.getInputStream();
                // Every key and value class in the table must be loadable here, or the whole
                // decode fails.
                result = (Hashtable)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 19 returns a raw List; its elements are decoded with it and are not type-checked
     * here.
     */
    @Override
    public List getKnownLoggedInUsers() throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // Reflective form; the returned Object is cast to List.
                return (List)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_getKnownLoggedInUsers_19, (Object[])null, -3075300869723418277L);
            }
            // Index 19 selects "java.util.List getKnownLoggedInUsers()" in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 19, 5509678677829875769L);
            this.ref.invoke(call);
            List result;
            try {
                final ObjectInput in = call.getInputStream();
                result = (List)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 20 returns a raw List decoded from the reply.
     */
    @Override
    public List getLoginServerUrlsRegisteredWith() throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // Reflective form using this method's hash.
                return (List)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_getLoginServerUrlsRegisteredWith_20, (Object[])null, 9004423816230699697L);
            }
            // Index 20 selects the getLoginServerUrlsRegisteredWith entry in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 20, 5509678677829875769L);
            this.ref.invoke(call);
            List result;
            try {
                final ObjectInput in = call.getInputStream();
                result = (List)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 21 returns a long[]; the array travels as one serialized object, so it is read
     * with readObject and a cast rather than readLong.
     */
    @Override
    public long[] getMemoryUsage() throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // The reflective invoke returns the array as Object.
                return (long[])this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_getMemoryUsage_21, (Object[])null, -4044437875052657314L);
            }
            // Index 21 selects "long getMemoryUsage()[]" in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 21, 5509678677829875769L);
            this.ref.invoke(call);
            long[] result;
            try {
                final ObjectInput in = call.getInputStream();
                result = (long[])in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 22 returns a PublicKey decoded from the reply; the concrete key class must be
     * available on this side.
     */
    @Override
    public PublicKey getPublicKey() throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // Reflective form; the cast narrows to the PublicKey interface.
                return (PublicKey)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_getPublicKey_22, (Object[])null, 8742538979109225578L);
            }
            // Index 22 selects "java.security.PublicKey getPublicKey()" in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 22, 5509678677829875769L);
            this.ref.invoke(call);
            PublicKey result;
            try {
                final ObjectInput in = call.getInputStream();
                result = (PublicKey)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 23 sends a path string and returns the RmiWorkspace the far side finds for it, or
     * null if that is what it sends back.
     */
    @Override
    public RmiWorkspace getRmiWkspByPath(final String path) throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // The path is the only element of the argument array.
                return (RmiWorkspace)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_getRmiWkspByPath_23, new Object[] { path }, -8754098998680846043L);
            }
            // Index 23 selects "hec.csinterface.RmiWorkspace getRmiWkspByPath(java.lang.String)"
            // in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 23, 5509678677829875769L);
            try {
                final ObjectOutput out = call.getOutputStream();
                // The path is written first and only, matching the one-parameter signature.
                out.writeObject(path);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            RmiWorkspace result;
            try {
                final ObjectInput in = call.getInputStream();
                // When the workspace is an exported remote object this decodes to a stub for it.
                result = (RmiWorkspace)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 24 returns an RMIScheduler decoded from the reply.
     */
    @Override
    public RMIScheduler getScheduler() throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // Reflective form with no arguments.
                return (RMIScheduler)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_getScheduler_24, (Object[])null, -5502174533323737490L);
            }
            // Index 24 selects "hec.csinterface.RMIScheduler getScheduler()" in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 24, 5509678677829875769L);
            this.ref.invoke(call);
            RMIScheduler result;
            try {
                final ObjectInput in = call.getInputStream();
                result = (RMIScheduler)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 25 sends an application name and returns an RmiApp, which may itself be a stub for
     * a further remote object.
     */
    @Override
    public RmiApp getServer(final String appName) throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // The name is boxed into a one-element array; the result is cast to RmiApp.
                return (RmiApp)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_getServer_25, new Object[] { appName }, 4380706819118524142L);
            }
            // Index 25 selects "hec.csinterface.RmiApp getServer(java.lang.String)" in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 25, 5509678677829875769L);
            try {
                final ObjectOutput out = call.getOutputStream();
                // Written as an object, so null is carried through as null.
                out.writeObject(appName);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            RmiApp result;
            try {
                final ObjectInput in = call.getInputStream();
                result = (RmiApp)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 26 returns the remote side's Properties as a serialized copy; changing the
     * returned object does not change anything on the far side.
     */
    @Override
    public Properties getServerProperties() throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // Reflective form; the cast narrows to Properties.
                return (Properties)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_getServerProperties_26, (Object[])null, -6969536935705590899L);
            }
            // Index 26 selects "java.util.Properties getServerProperties()" in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 26, 5509678677829875769L);
            this.ref.invoke(call);
            Properties result;
            try {
                final ObjectInput in = call.getInputStream();
                result = (Properties)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 27 sends one key and returns the String value the far side replies with.
     */
    @Override
    public String getServerProperty(final String key) throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // The key is the only element of the argument array.
                return (String)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_getServerProperty_27, new Object[] { key }, 3501803846070328126L);
            }
            // Index 27 selects "java.lang.String getServerProperty(java.lang.String)", directly
            // after getServerProperties in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 27, 5509678677829875769L);
            try {
                final ObjectOutput out = call.getOutputStream();
                // One String argument, matching the entry's single parameter.
                out.writeObject(key);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            String result;
            try {
                final ObjectInput in = call.getInputStream();
                result = (String)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 28 returns a String. In the reflective path its Method handle comes from
     * RmiLoginListener, not from RmiApp or ControllableServer.
     */
    @Override
    public String getServerUrl() throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // Reflective form with no arguments.
                return (String)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_getServerUrl_28, (Object[])null, 1158322634334558953L);
            }
            // Index 28 selects "java.lang.String getServerUrl()" in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 28, 5509678677829875769L);
            this.ref.invoke(call);
            String result;
            try {
                final ObjectInput in = call.getInputStream();
                result = (String)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 29 sends an int level and returns a StatusObject decoded from the reply.
     */
    @Override
    public StatusObject getStatusObject(final int level) throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // The level is boxed as an Integer for the argument array.
                return (StatusObject)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_getStatusObject_29, new Object[] { new Integer(level) }, 6961844675339724129L);
            }
            // Index 29 selects "hec.admin.StatusObject getStatusObject(int)" in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 29, 5509678677829875769L);
            try {
                final ObjectOutput out = call.getOutputStream();
                // Written as a raw four-byte int; the far side reads it back with the matching
                // primitive read.
                out.writeInt(level);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            StatusObject result;
            try {
                final ObjectInput in = call.getInputStream();
                // The StatusObject class must be loadable here for decoding to succeed.
                result = (StatusObject)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 30 sends an int level and returns a String, mirroring getStatusObject one entry
     * later in the table.
     */
    @Override
    public String getStatusString(final int level) throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // Boxed level in a one-element argument array.
                return (String)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_getStatusString_30, new Object[] { new Integer(level) }, 5205878414213663533L);
            }
            // Index 30 selects "java.lang.String getStatusString(int)" in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 30, 5509678677829875769L);
            try {
                final ObjectOutput out = call.getOutputStream();
                // Raw int write, the same encoding as in getStatusObject.
                out.writeInt(level);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            String result;
            try {
                final ObjectInput in = call.getInputStream();
                result = (String)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 31 returns a TimeZone decoded from the reply; it is a copy of the far side's
     * object.
     */
    @Override
    public TimeZone getTimeZone() throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // Reflective form; the cast narrows to TimeZone.
                return (TimeZone)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_getTimeZone_31, (Object[])null, 7274813919905420205L);
            }
            // Index 31 selects "java.util.TimeZone getTimeZone()" in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 31, 5509678677829875769L);
            this.ref.invoke(call);
            TimeZone result;
            try {
                final ObjectInput in = call.getInputStream();
                result = (TimeZone)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 32 sends one boolean and returns a raw Vector. The body is arranged as a labelled
     * block: when the flag is set it breaks out and runs the reflective call placed after the
     * block; otherwise it runs the operation-number path inside the block and returns from there.
     */
    @Override
    public Vector getWatershedLocations(final boolean flag) throws RemoteException {
        try {
            // The label exists only so that the break below can skip straight to the reflective
            // call.
            newInvoke: {
                if (CaviRmiAppImpl_Stub.useNewInvoke) {
                    // Leaves the block, so execution continues at the reflective call below the
                    // block instead of the operation-number code.
                    break newInvoke;
                }
                // Declared outside the inner try because the finally after the reply read needs
                // it.
                RemoteCall call;
                try {
                    // Index 32 selects "java.util.Vector getWatershedLocations(boolean)" in
                    // operations.
                    call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 32, 5509678677829875769L);
                    try {
                        final ObjectOutput out = call.getOutputStream();
                        // The boolean is written as a single raw value, not boxed.
                        out.writeBoolean(flag);
                    }
                    catch (IOException e) {
                        // MarshalException is itself an IOException, so it is caught by the
                        // handler just below, passed through unchanged and finally rethrown by the
                        // outer RemoteException clause.
                        throw new MarshalException("error marshalling arguments", e);
                    }
                    // An IOException from invoke lands in the handler below; any other exception
                    // goes straight to the outer clauses.
                    this.ref.invoke(call);
                }
                catch (IOException e) {
                    // toException returns its argument unchanged. For example, a MarshalException
                    // thrown while writing passes through here and is rethrown by the outer
                    // RemoteException clause, while a plain IOException that is not a
                    // RemoteException ends up wrapped in UnexpectedException.
                    throw toException(e);
                }
                Vector result;
                try {
                    final ObjectInput in = call.getInputStream();
                    // Every element class in the returned Vector must be loadable here.
                    result = (Vector)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally {
                    // Released in finally whether or not the reply decoded.
                    this.ref.done(call);
                }
                return result;
            }
            try {
                // Boolean.TRUE and Boolean.FALSE box the flag without creating a new object; the
                // hash identifies getWatershedLocations(boolean) on the far side.
                return (Vector)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_getWatershedLocations_32, new Object[] { flag ? Boolean.TRUE : Boolean.FALSE }, -6664871928842528718L);
            }
            catch (IOException e) {
                // Same pass-through as above: RemoteException is rethrown as is, and any other
                // IOException becomes UnexpectedException.
                throw toException(e);
            }
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            // Checked exceptions that are neither IOException nor declared reach this clause.
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 33 returns a raw Vector with no arguments.
     */
    @Override
    public Vector getWorkspaceList() throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // Reflective form; the cast narrows to Vector.
                return (Vector)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_getWorkspaceList_33, (Object[])null, 5014884476775242417L);
            }
            // Index 33 selects "java.util.Vector getWorkspaceList()" in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 33, 5509678677829875769L);
            this.ref.invoke(call);
            Vector result;
            try {
                final ObjectInput in = call.getInputStream();
                result = (Vector)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 34 sends two Strings and returns a raw Vector; the far side receives them in the
     * same order as the parameters.
     */
    @Override
    public Vector getWorkspaces(final String first, final String second) throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // Both Strings go into the argument array in parameter order.
                return (Vector)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_getWorkspaces_34, new Object[] { first, second }, 109318346568116430L);
            }
            // Index 34 selects "java.util.Vector getWorkspaces(java.lang.String,
            // java.lang.String)" in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 34, 5509678677829875769L);
            try {
                final ObjectOutput out = call.getOutputStream();
                // The first String is written before the second; the far side reads them
                // positionally, so swapping the writes would swap the two values.
                out.writeObject(first);
                out.writeObject(second);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            Vector result;
            try {
                final ObjectInput in = call.getInputStream();
                result = (Vector)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 35 sends a type name and returns a boolean read as a raw primitive.
     */
    @Override
    public boolean hasChildWorkspaceType(final String type) throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // The Boolean returned by the reflective invoke is unboxed by the (boolean) cast.
                return (boolean)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_hasChildWorkspaceType_35, new Object[] { type }, -9065058340729462692L);
            }
            // Index 35 selects "boolean hasChildWorkspaceType(java.lang.String)" in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 35, 5509678677829875769L);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(type);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            boolean result;
            try {
                final ObjectInput in = call.getInputStream();
                // readBoolean reads a single raw value, so only IOException needs handling.
                result = in.readBoolean();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 36 returns a boolean with no arguments.
     */
    @Override
    public boolean isAclServer() throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // Reflective form; the cast unboxes the returned Boolean.
                return (boolean)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_isAclServer_36, (Object[])null, -4615861297890971362L);
            }
            // Index 36 selects "boolean isAclServer()" in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 36, 5509678677829875769L);
            this.ref.invoke(call);
            boolean result;
            try {
                final ObjectInput in = call.getInputStream();
                result = in.readBoolean();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 37 returns a boolean. Its Method handle is taken from ServerCheck, so under the
     * reflective protocol the hash must match that interface's isAlive().
     */
    @Override
    public boolean isAlive() throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // Reflective form with no arguments; the cast unboxes the result.
                return (boolean)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_isAlive_37, (Object[])null, -7806089699036536482L);
            }
            // Index 37 selects "boolean isAlive()" in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 37, 5509678677829875769L);
            this.ref.invoke(call);
            boolean result;
            try {
                final ObjectInput in = call.getInputStream();
                // A normal return means the far side answered; a lost connection appears as a
                // RemoteException instead.
                result = in.readBoolean();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 38 returns the remote paused state as a boolean.
     */
    @Override
    public boolean isPaused() throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // Reflective form; the (boolean) cast unboxes.
                return (boolean)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_isPaused_38, (Object[])null, 12451020149590437L);
            }
            // Index 38 selects "boolean isPaused()" in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 38, 5509678677829875769L);
            this.ref.invoke(call);
            boolean result;
            try {
                final ObjectInput in = call.getInputStream();
                result = in.readBoolean();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 39 sends a name, an Identifier, a type string and two ints, and returns an
     * RmiWorkspace. It is the only method here that declares an application exception,
     * WorkspaceExistsException, and it gets its own catch clause.
     */
    @Override
    public RmiWorkspace newWorkspace(final String name, final Identifier identifier, final String type, final int first, final int second) throws WorkspaceExistsException, RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // Five arguments in parameter order; both ints are boxed.
                return (RmiWorkspace)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_newWorkspace_39, new Object[] { name, identifier, type, new Integer(first), new Integer(second) }, -1406917308138274129L);
            }
            // Index 39 selects the five-parameter newWorkspace entry; index 40 is the
            // six-parameter overload.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 39, 5509678677829875769L);
            try {
                final ObjectOutput out = call.getOutputStream();
                // Writes follow the signature exactly: String, Identifier, String, int, int.
                out.writeObject(name);
                out.writeObject(identifier);
                out.writeObject(type);
                // The two ints are written as raw primitives after the three objects.
                out.writeInt(first);
                out.writeInt(second);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            RmiWorkspace result;
            try {
                final ObjectInput in = call.getInputStream();
                // The returned workspace is decoded here; a remote workspace object arrives as a
                // stub.
                result = (RmiWorkspace)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (WorkspaceExistsException $workspaceExistsException) {
            // Caught ahead of the RuntimeException, RemoteException and Exception clauses so the
            // declared exception reaches the caller as itself; otherwise the final clause would
            // wrap it in UnexpectedException.
            throw $workspaceExistsException;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            // Declared exceptions have been handled above, so anything reaching here is wrapped.
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 40 sends six arguments, adding a RemoteWrapper before the two ints, and returns a
     * RemoteWrapper. Unlike the five-parameter overload it declares no application exception, so a
     * WorkspaceExistsException from the far side would arrive wrapped in UnexpectedException.
     */
    @Override
    public RemoteWrapper newWorkspace(final String name, final Identifier identifier, final String type, final RemoteWrapper wrapper, final int first, final int second) throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // Six boxed arguments in parameter order.
                return (RemoteWrapper)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_newWorkspace_40, new Object[] { name, identifier, type, wrapper, new Integer(first), new Integer(second) }, 4065187666277849496L);
            }
            // Index 40 selects the six-parameter newWorkspace entry.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 40, 5509678677829875769L);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(name);
                out.writeObject(identifier);
                out.writeObject(type);
                // The wrapper is written in fourth position, between the type string and the ints,
                // as the signature requires.
                out.writeObject(wrapper);
                out.writeInt(first);
                out.writeInt(second);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            RemoteWrapper result;
            try {
                final ObjectInput in = call.getInputStream();
                // The reply is a RemoteWrapper rather than an RmiWorkspace.
                result = (RemoteWrapper)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 41 sends a name, an Identifier, a type string and a RemoteWrapper, and returns an
     * RmiWorkspace.
     */
    @Override
    public RmiWorkspace openWorkspace(final String name, final Identifier identifier, final String type, final RemoteWrapper wrapper) throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // Four arguments in parameter order.
                return (RmiWorkspace)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_openWorkspace_41, new Object[] { name, identifier, type, wrapper }, -7376100774898213644L);
            }
            // Index 41 selects the openWorkspace entry whose last parameter is RemoteWrapper.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 41, 5509678677829875769L);
            try {
                final ObjectOutput out = call.getOutputStream();
                // Write order: String, Identifier, String, RemoteWrapper.
                out.writeObject(name);
                out.writeObject(identifier);
                out.writeObject(type);
                out.writeObject(wrapper);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            RmiWorkspace result;
            try {
                final ObjectInput in = call.getInputStream();
                result = (RmiWorkspace)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 42 is the second openWorkspace overload: a Serializable handle comes second and
     * the Identifier third. Mixing it up with operation 41 would make the far side read the
     * arguments in the wrong order.
     */
    @Override
    public RmiWorkspace openWorkspace(final String name, final Serializable handle, final Identifier identifier, final String type) throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // Arguments in this overload's order: name, handle, identifier, type.
                return (RmiWorkspace)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_openWorkspace_42, new Object[] { name, handle, identifier, type }, 818131239721108268L);
            }
            // Index 42 selects "openWorkspace(java.lang.String, java.io.Serializable,
            // hec.io.Identifier, java.lang.String)".
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 42, 5509678677829875769L);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(name);
                // The handle is written as the second object; its concrete class must be loadable
                // on the far side.
                out.writeObject(handle);
                out.writeObject(identifier);
                out.writeObject(type);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            RmiWorkspace result;
            try {
                final ObjectInput in = call.getInputStream();
                result = (RmiWorkspace)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 43 sends a path name and returns the String the far side derives from it.
     */
    @Override
    public String parsePathName(final String pathName) throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // One-element argument array holding the path name.
                return (String)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_parsePathName_43, new Object[] { pathName }, 4355903755388786143L);
            }
            // Index 43 selects "java.lang.String parsePathName(java.lang.String)" in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 43, 5509678677829875769L);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(pathName);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            String result;
            try {
                final ObjectInput in = call.getInputStream();
                result = (String)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 44 asks the far side to reload and returns its boolean answer.
     */
    @Override
    public boolean reloadAclFile() throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // Reflective form; the cast unboxes the Boolean.
                return (boolean)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_reloadAclFile_44, (Object[])null, -7524683405665539593L);
            }
            // Index 44 selects "boolean reloadAclFile()" in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 44, 5509678677829875769L);
            this.ref.invoke(call);
            boolean result;
            try {
                final ObjectInput in = call.getInputStream();
                result = in.readBoolean();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 45 is the counterpart of operation 0 and sends the listener to remove. Whether the
     * far side finds a match depends on how it compares what it receives, since the listener
     * crosses the wire by serialization.
     */
    @Override
    public void removeControllableServerListener(final ControllableServerListener controllableServerListener) throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // Same argument shape as addControllableServerListener, with a different hash.
                this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_removeControllableServerListener_45, new Object[] { controllableServerListener }, 8327014607429312886L);
                return;
            }
            // Index 45 selects removeControllableServerListener; index 0 is the add.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 45, 5509678677829875769L);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(controllableServerListener);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 46 sends a path and returns nothing.
     */
    @Override
    public void removeWorkspace(final String path) throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // One-element argument array holding the path.
                this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_removeWorkspace_46, new Object[] { path }, -7850099366365093089L);
                return;
            }
            // Index 46 selects "void removeWorkspace(java.lang.String)" in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 46, 5509678677829875769L);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(path);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 47 has no arguments and no result.
     */
    @Override
    public void reregisterLoginListeners() throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // Reflective form; nothing to unbox.
                this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_reregisterLoginListeners_47, (Object[])null, -4822061192761004034L);
                return;
            }
            // Index 47 selects "void reregisterLoginListeners()" in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 47, 5509678677829875769L);
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 48 sends an AclFile and returns the far side's boolean answer. The file is
     * serialized as a copy, so later changes to the caller's object are not seen by the far side.
     */
    @Override
    public boolean setAclFile(final AclFile aclFile) throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // The AclFile goes in a one-element array; the cast unboxes the result.
                return (boolean)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_setAclFile_48, new Object[] { aclFile }, -6072259021048065860L);
            }
            // Index 48 selects "boolean setAclFile(hec.security.AclFile)" in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 48, 5509678677829875769L);
            try {
                final ObjectOutput out = call.getOutputStream();
                // The whole AclFile object graph is written here.
                out.writeObject(aclFile);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            boolean result;
            try {
                final ObjectInput in = call.getInputStream();
                result = in.readBoolean();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 49 sends a client name and a MessageHandler and returns nothing; an exported
     * handler arrives on the far side as a stub it can call back through.
     */
    @Override
    public void setClientMsghandler(final String clientName, final MessageHandler messageHandler) throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // Name first, handler second, matching the signature.
                this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_setClientMsghandler_49, new Object[] { clientName, messageHandler }, -903714772026660681L);
                return;
            }
            // Index 49 selects "void setClientMsghandler(java.lang.String,
            // hec.csinterface.MessageHandler)" in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 49, 5509678677829875769L);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(clientName);
                // The handler is written after the name; the far side reads them positionally.
                out.writeObject(messageHandler);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 50 sends an int level and returns a boolean.
     */
    @Override
    public boolean setDebugLevel(final int level) throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // Boxed level in a one-element array; the result is unboxed by the cast.
                return (boolean)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_setDebugLevel_50, new Object[] { new Integer(level) }, 7668487797275555866L);
            }
            // Index 50 selects "boolean setDebugLevel(int)"; index 51 is the overload that also
            // takes a name.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 50, 5509678677829875769L);
            try {
                final ObjectOutput out = call.getOutputStream();
                // Raw int write.
                out.writeInt(level);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            boolean result;
            try {
                final ObjectInput in = call.getInputStream();
                result = in.readBoolean();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 51 sends an application name and a level and returns a boolean.
     */
    @Override
    public boolean setDebugLevel(final String appName, final int level) throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // Name and boxed level in parameter order.
                return (boolean)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_setDebugLevel_51, new Object[] { appName, new Integer(level) }, 5283976113722830751L);
            }
            // Index 51 selects "boolean setDebugLevel(java.lang.String, int)".
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 51, 5509678677829875769L);
            try {
                final ObjectOutput out = call.getOutputStream();
                // String first, then the raw int; the order is the reverse of nothing else here
                // and must match the signature exactly.
                out.writeObject(appName);
                out.writeInt(level);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            boolean result;
            try {
                final ObjectInput in = call.getInputStream();
                result = in.readBoolean();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 52 sends an error string and returns nothing.
     */
    @Override
    public void setError(final String error) throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // One-element argument array holding the text.
                this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_setError_52, new Object[] { error }, 66505327152838572L);
                return;
            }
            // Index 52 selects "void setError(java.lang.String)" in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 52, 5509678677829875769L);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(error);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 53 sends one boolean and returns a boolean, using the same labelled-block layout
     * as getWatershedLocations: the operation-number path sits inside the block and the reflective
     * call follows it.
     */
    @Override
    public boolean setPaused(final boolean paused) throws RemoteException {
        try {
            // Target of the break below; nothing else jumps here.
            newInvoke: {
                if (CaviRmiAppImpl_Stub.useNewInvoke) {
                    // Leaves the block for the reflective call after it.
                    break newInvoke;
                }
                // Declared outside the inner try so the finally below can release it.
                RemoteCall call;
                try {
                    // Index 53 selects "boolean setPaused(boolean)" in operations.
                    call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 53, 5509678677829875769L);
                    try {
                        final ObjectOutput out = call.getOutputStream();
                        // The boolean is written as a raw value.
                        out.writeBoolean(paused);
                    }
                    catch (IOException e) {
                        // As a RemoteException, and therefore an IOException, this passes through
                        // the handler below unchanged and is rethrown by the outer RemoteException
                        // clause.
                        throw new MarshalException("error marshalling arguments", e);
                    }
                    this.ref.invoke(call);
                }
                catch (IOException e) {
                    // toException returns the same object, so the outer clauses decide its fate:
                    // RemoteException passes through, any other IOException is wrapped.
                    throw toException(e);
                }
                boolean result;
                try {
                    final ObjectInput in = call.getInputStream();
                    // Raw boolean result; no class lookup is involved.
                    result = in.readBoolean();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally {
                    // Released in finally.
                    this.ref.done(call);
                }
                return result;
            }
            try {
                // Boxes the flag as Boolean.TRUE or Boolean.FALSE and unboxes the reply; the hash
                // identifies setPaused(boolean).
                return (boolean)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_setPaused_53, new Object[] { paused ? Boolean.TRUE : Boolean.FALSE }, -8801639754562251130L);
            }
            catch (IOException e) {
                // Same pass-through as in the operation-number branch.
                throw toException(e);
            }
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 54 sends a name and a URL string and returns nothing.
     */
    @Override
    public void setServer(final String name, final String url) throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // Name first, URL second.
                this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_setServer_54, new Object[] { name, url }, -8436422867113861603L);
                return;
            }
            // Index 54 selects "void setServer(java.lang.String, java.lang.String)" in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 54, 5509678677829875769L);
            try {
                final ObjectOutput out = call.getOutputStream();
                // The two Strings are read positionally on the far side, so the write order
                // carries their meaning.
                out.writeObject(name);
                out.writeObject(url);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 55 sends a raw Vector and returns a boolean; every element must be serializable or
     * the write fails with MarshalException.
     */
    @Override
    public boolean setWatershedLocations(final Vector locations) throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // The Vector is the single argument; the cast unboxes the result.
                return (boolean)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_setWatershedLocations_55, new Object[] { locations }, 5754879380532155194L);
            }
            // Index 55 selects "boolean setWatershedLocations(java.util.Vector)" in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 55, 5509678677829875769L);
            try {
                final ObjectOutput out = call.getOutputStream();
                // Writes the Vector and all of its elements in one call.
                out.writeObject(locations);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            boolean result;
            try {
                final ObjectInput in = call.getInputStream();
                result = in.readBoolean();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 56 sends two ints and returns a boolean. Only primitives are written, so the
     * stream is used through DataOutput, which ObjectOutput extends.
     */
    @Override
    public boolean shutdown(final int mode, final int delay) throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // Both ints are boxed into the argument array in order.
                return (boolean)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_shutdown_56, new Object[] { new Integer(mode), new Integer(delay) }, -3356363105831041926L);
            }
            // Index 56 selects "boolean shutdown(int, int)" in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 56, 5509678677829875769L);
            try {
                final DataOutput out = call.getOutputStream();
                // The first int is written before the second; the far side reads them in that
                // order, so swapping would exchange their values.
                out.writeInt(mode);
                out.writeInt(delay);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            boolean result;
            try {
                final ObjectInput in = call.getInputStream();
                // Raw boolean result.
                result = in.readBoolean();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 57 returns a String[] as one serialized array.
     */
    @Override
    public String[] threadStatus() throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // Reflective form; the cast narrows to String[].
                return (String[])this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_threadStatus_57, (Object[])null, 4688199014606177446L);
            }
            // Index 57 selects "java.lang.String threadStatus()[]" in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 57, 5509678677829875769L);
            this.ref.invoke(call);
            String[] result;
            try {
                final ObjectInput in = call.getInputStream();
                result = (String[])in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 58 sends a UserIdKey and returns nothing.
     */
    @Override
    public void userLoggedIn(final UserIdKey userIdKey) throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // One-element argument array holding the key.
                this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_userLoggedIn_58, new Object[] { userIdKey }, 7677911128908295858L);
                return;
            }
            // Index 58 selects "void userLoggedIn(hec.lang.UserIdKey)" in operations.
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 58, 5509678677829875769L);
            try {
                final ObjectOutput out = call.getOutputStream();
                // The key is serialized; its class must be loadable on the far side.
                out.writeObject(userIdKey);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 59 is the UserIdKey overload of userLoggedOut; operation 60 takes a String
     * instead.
     */
    @Override
    public void userLoggedOut(final UserIdKey userIdKey) throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // Its hash differs from the String overload's, which is how the far side tells the
                // two apart under the reflective protocol.
                this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_userLoggedOut_59, new Object[] { userIdKey }, 4178263427813774332L);
                return;
            }
            // Index 59 selects "void userLoggedOut(hec.lang.UserIdKey)".
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 59, 5509678677829875769L);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(userIdKey);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 60 is the String overload of userLoggedOut. Its Method handle is looked up on
     * RmiApp, while the UserIdKey overload comes from RmiLoginListener.
     */
    @Override
    public void userLoggedOut(final String userName) throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // One-element argument array holding the name.
                this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_userLoggedOut_60, new Object[] { userName }, 8874254568362011659L);
                return;
            }
            // Index 60 selects "void userLoggedOut(java.lang.String)".
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 60, 5509678677829875769L);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(userName);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Operation 61, the last entry in operations, sends an Identifier and a path and returns a
     * boolean.
     */
    @Override
    public boolean workspaceExists(final Identifier identifier, final String path) throws RemoteException {
        try {
            if (CaviRmiAppImpl_Stub.useNewInvoke) {
                // Identifier first, path second; the cast unboxes the result.
                return (boolean)this.ref.invoke((Remote)this, CaviRmiAppImpl_Stub.$method_workspaceExists_61, new Object[] { identifier, path }, 7379915276834619650L);
            }
            // Index 61 selects "boolean workspaceExists(hec.io.Identifier, java.lang.String)".
            final RemoteCall call = this.ref.newCall((RemoteObject)this, CaviRmiAppImpl_Stub.operations, 61, 5509678677829875769L);
            try {
                final ObjectOutput out = call.getOutputStream();
                // The Identifier is written before the path, matching the signature.
                out.writeObject(identifier);
                out.writeObject(path);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            boolean result;
            try {
                final ObjectInput in = call.getInputStream();
                // Raw boolean answer from the far side.
                result = in.readBoolean();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return result;
        }
        catch (RuntimeException $runtimeException) {
            throw $runtimeException;
        }
        catch (RemoteException $remoteException) {
            throw $remoteException;
        }
        catch (Exception $arbitraryexception) {
            throw new UnexpectedException("undeclared checked exception", $arbitraryexception);
        }
    }
    
    /**
     * Returns its argument unchanged. Its role is typing: throwing its result is a throw of
     * Exception, which the outer catch clauses then sort into rethrown RemoteException and wrapped
     * UnexpectedException.
     */
    private static Exception toException(final Exception exception) {
        return exception;
    }
    
    /**
     * Throws any Throwable without declaring it. At the call site T is inferred as an unchecked
     * type, and the cast is erased at run time, so the original object is thrown as is; the method
     * never returns, and its return type only lets callers write throw in front of the call.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
    
    static {
        // Anything other than NoSuchMethodException that escapes the lookups below, for example
        // the NoClassDefFoundError from class$, is sent on through rethrow.
        try {
            // The inner try covers both the probe and every handle lookup, so one missing method
            // anywhere turns the reflective protocol off.
            try {
                // Prefer the reflective RemoteRef.invoke when the runtime offers it; otherwise use operation numbers.
                final Class remoteRefClass = (CaviRmiAppImpl_Stub.class$java$rmi$server$RemoteRef != null) ? CaviRmiAppImpl_Stub.class$java$rmi$server$RemoteRef : (CaviRmiAppImpl_Stub.class$java$rmi$server$RemoteRef = class$("java.rmi.server.RemoteRef"));
                // Parameter types of the probed invoke: Remote, Method, Object[] and a primitive
                // long, the same shape every reflective stub call uses.
                final Class<?>[] invokeParams = new Class[4];
                // Each slot takes a Class from its cache field and resolves it by name only when
                // the field is still null.
                invokeParams[0] = ((CaviRmiAppImpl_Stub.class$java$rmi$Remote != null) ? CaviRmiAppImpl_Stub.class$java$rmi$Remote : (CaviRmiAppImpl_Stub.class$java$rmi$Remote = class$("java.rmi.Remote")));
                Class param;
                if (CaviRmiAppImpl_Stub.class$java$lang$reflect$Method != null) {
                    param = CaviRmiAppImpl_Stub.class$java$lang$reflect$Method;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$java$lang$reflect$Method = class$("java.lang.reflect.Method"));
                }
                // Second parameter of the probed invoke: java.lang.reflect.Method.
                invokeParams[1] = param;
                if (CaviRmiAppImpl_Stub.array$Ljava$lang$Object != null) {
                    param = CaviRmiAppImpl_Stub.array$Ljava$lang$Object;
                }
                else {
                    // The array class is named in Class.forName's descriptor form for Object[].
                    param = (CaviRmiAppImpl_Stub.array$Ljava$lang$Object = class$("[Ljava.lang.Object;"));
                }
                invokeParams[2] = param;
                // Long.TYPE is the primitive long class, not Long, matching the hash parameter.
                invokeParams[3] = Long.TYPE;
                // The result is discarded; the call exists only to throw NoSuchMethodException
                // when this invoke overload is absent, which jumps to the catch and keeps the
                // operation-number protocol.
                remoteRefClass.getMethod("invoke", invokeParams);
                // Set before the handles are resolved; if a later getMethod fails, the catch
                // resets it, so the flag is never left true with a handle unresolved.
                CaviRmiAppImpl_Stub.useNewInvoke = true;
                // iface is reassigned before each lookup to the interface that method is read
                // from; getMethod on an interface also finds methods inherited from its
                // superinterfaces.
                Class iface;
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer"));
                }
                final Class<?>[] addControllableServerListenerParams = new Class[1];
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServerListener != null) {
                    param = CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServerListener;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServerListener = class$("hec.csinterface.ControllableServerListener"));
                }
                addControllableServerListenerParams[0] = param;
                // One ControllableServerListener parameter; this handle pairs with the hash passed
                // in addControllableServerListener.
                CaviRmiAppImpl_Stub.$method_addControllableServerListener_0 = iface.getMethod("addControllableServerListener", addControllableServerListenerParams);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp = class$("hec.csinterface.RmiApp"));
                }
                // A zero-length Class array means no parameters, so getMethod matches only the
                // no-argument form.
                CaviRmiAppImpl_Stub.$method_checkServerWarnings_1 = iface.getMethod("checkServerWarnings", (Class<?>[])new Class[0]);
                if (CaviRmiAppImpl_Stub.class$wcds$cavi$CaviRmiApp != null) {
                    iface = CaviRmiAppImpl_Stub.class$wcds$cavi$CaviRmiApp;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$wcds$cavi$CaviRmiApp = class$("wcds.cavi.CaviRmiApp"));
                }
                // int then String: Integer.TYPE stands for the primitive, so looking up with
                // Integer.class instead would not match coopStateChanged.
                final Class<?>[] coopStateChangedParams = new Class[2];
                coopStateChangedParams[0] = Integer.TYPE;
                if (CaviRmiAppImpl_Stub.class$java$lang$String != null) {
                    param = CaviRmiAppImpl_Stub.class$java$lang$String;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$java$lang$String = class$("java.lang.String"));
                }
                coopStateChangedParams[1] = param;
                // Resolved on CaviRmiApp, as are the create, getDbi, getDbiUrl and getHmsServer
                // handles.
                CaviRmiAppImpl_Stub.$method_coopStateChanged_2 = iface.getMethod("coopStateChanged", coopStateChangedParams);
                if (CaviRmiAppImpl_Stub.class$wcds$cavi$CaviRmiApp != null) {
                    iface = CaviRmiAppImpl_Stub.class$wcds$cavi$CaviRmiApp;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$wcds$cavi$CaviRmiApp = class$("wcds.cavi.CaviRmiApp"));
                }
                // The four create handles are looked up on CaviRmiApp by name with no parameters.
                CaviRmiAppImpl_Stub.$method_createFiaServer_3 = iface.getMethod("createFiaServer", (Class<?>[])new Class[0]);
                if (CaviRmiAppImpl_Stub.class$wcds$cavi$CaviRmiApp != null) {
                    iface = CaviRmiAppImpl_Stub.class$wcds$cavi$CaviRmiApp;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$wcds$cavi$CaviRmiApp = class$("wcds.cavi.CaviRmiApp"));
                }
                CaviRmiAppImpl_Stub.$method_createHfpServer_4 = iface.getMethod("createHfpServer", (Class<?>[])new Class[0]);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp = class$("hec.csinterface.RmiApp"));
                }
                // createProgressHandle is read from RmiApp rather than CaviRmiApp.
                CaviRmiAppImpl_Stub.$method_createProgressHandle_5 = iface.getMethod("createProgressHandle", (Class<?>[])new Class[0]);
                if (CaviRmiAppImpl_Stub.class$wcds$cavi$CaviRmiApp != null) {
                    iface = CaviRmiAppImpl_Stub.class$wcds$cavi$CaviRmiApp;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$wcds$cavi$CaviRmiApp = class$("wcds.cavi.CaviRmiApp"));
                }
                CaviRmiAppImpl_Stub.$method_createRasServer_6 = iface.getMethod("createRasServer", (Class<?>[])new Class[0]);
                if (CaviRmiAppImpl_Stub.class$wcds$cavi$CaviRmiApp != null) {
                    iface = CaviRmiAppImpl_Stub.class$wcds$cavi$CaviRmiApp;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$wcds$cavi$CaviRmiApp = class$("wcds.cavi.CaviRmiApp"));
                }
                CaviRmiAppImpl_Stub.$method_createRssServer_7 = iface.getMethod("createRssServer", (Class<?>[])new Class[0]);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer"));
                }
                // getAclFile is read from ControllableServer.
                CaviRmiAppImpl_Stub.$method_getAclFile_8 = iface.getMethod("getAclFile", (Class<?>[])new Class[0]);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp = class$("hec.csinterface.RmiApp"));
                }
                // No-parameter lookup; the array return type plays no part in getMethod matching.
                CaviRmiAppImpl_Stub.$method_getBindingSites_9 = iface.getMethod("getBindingSites", (Class<?>[])new Class[0]);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp = class$("hec.csinterface.RmiApp"));
                }
                final Class<?>[] getClassParams = new Class[1];
                if (CaviRmiAppImpl_Stub.class$java$lang$String != null) {
                    param = CaviRmiAppImpl_Stub.class$java$lang$String;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$java$lang$String = class$("java.lang.String"));
                }
                getClassParams[0] = param;
                // The String parameter keeps this lookup from matching Object.getClass(), which
                // takes none.
                CaviRmiAppImpl_Stub.$method_getClass_10 = iface.getMethod("getClass", getClassParams);
                if (CaviRmiAppImpl_Stub.class$wcds$cavi$CaviRmiApp != null) {
                    iface = CaviRmiAppImpl_Stub.class$wcds$cavi$CaviRmiApp;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$wcds$cavi$CaviRmiApp = class$("wcds.cavi.CaviRmiApp"));
                }
                CaviRmiAppImpl_Stub.$method_getDbi_11 = iface.getMethod("getDbi", (Class<?>[])new Class[0]);
                if (CaviRmiAppImpl_Stub.class$wcds$cavi$CaviRmiApp != null) {
                    iface = CaviRmiAppImpl_Stub.class$wcds$cavi$CaviRmiApp;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$wcds$cavi$CaviRmiApp = class$("wcds.cavi.CaviRmiApp"));
                }
                CaviRmiAppImpl_Stub.$method_getDbiUrl_12 = iface.getMethod("getDbiUrl", (Class<?>[])new Class[0]);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer"));
                }
                // The no-argument getDebugLevel; the String overload is resolved next with a
                // one-element parameter list.
                CaviRmiAppImpl_Stub.$method_getDebugLevel_13 = iface.getMethod("getDebugLevel", (Class<?>[])new Class[0]);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer"));
                }
                final Class<?>[] getDebugLevelParams = new Class[1];
                if (CaviRmiAppImpl_Stub.class$java$lang$String != null) {
                    param = CaviRmiAppImpl_Stub.class$java$lang$String;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$java$lang$String = class$("java.lang.String"));
                }
                getDebugLevelParams[0] = param;
                // Same name as the previous lookup, told apart only by the String parameter.
                CaviRmiAppImpl_Stub.$method_getDebugLevel_14 = iface.getMethod("getDebugLevel", getDebugLevelParams);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp = class$("hec.csinterface.RmiApp"));
                }
                CaviRmiAppImpl_Stub.$method_getError_15 = iface.getMethod("getError", (Class<?>[])new Class[0]);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp = class$("hec.csinterface.RmiApp"));
                }
                CaviRmiAppImpl_Stub.$method_getFileManager_16 = iface.getMethod("getFileManager", (Class<?>[])new Class[0]);
                if (CaviRmiAppImpl_Stub.class$wcds$cavi$CaviRmiApp != null) {
                    iface = CaviRmiAppImpl_Stub.class$wcds$cavi$CaviRmiApp;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$wcds$cavi$CaviRmiApp = class$("wcds.cavi.CaviRmiApp"));
                }
                CaviRmiAppImpl_Stub.$method_getHmsServer_17 = iface.getMethod("getHmsServer", (Class<?>[])new Class[0]);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer"));
                }
                // getJarVersions through getPublicKey are all read from ControllableServer with no
                // parameters.
                CaviRmiAppImpl_Stub.$method_getJarVersions_18 = iface.getMethod("getJarVersions", (Class<?>[])new Class[0]);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer"));
                }
                CaviRmiAppImpl_Stub.$method_getKnownLoggedInUsers_19 = iface.getMethod("getKnownLoggedInUsers", (Class<?>[])new Class[0]);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer"));
                }
                CaviRmiAppImpl_Stub.$method_getLoginServerUrlsRegisteredWith_20 = iface.getMethod("getLoginServerUrlsRegisteredWith", (Class<?>[])new Class[0]);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer"));
                }
                CaviRmiAppImpl_Stub.$method_getMemoryUsage_21 = iface.getMethod("getMemoryUsage", (Class<?>[])new Class[0]);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer"));
                }
                CaviRmiAppImpl_Stub.$method_getPublicKey_22 = iface.getMethod("getPublicKey", (Class<?>[])new Class[0]);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp = class$("hec.csinterface.RmiApp"));
                }
                final Class<?>[] getRmiWkspByPathParams = new Class[1];
                if (CaviRmiAppImpl_Stub.class$java$lang$String != null) {
                    param = CaviRmiAppImpl_Stub.class$java$lang$String;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$java$lang$String = class$("java.lang.String"));
                }
                getRmiWkspByPathParams[0] = param;
                // One String parameter; the handle pairs with getRmiWkspByPath's hash.
                CaviRmiAppImpl_Stub.$method_getRmiWkspByPath_23 = iface.getMethod("getRmiWkspByPath", getRmiWkspByPathParams);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp = class$("hec.csinterface.RmiApp"));
                }
                CaviRmiAppImpl_Stub.$method_getScheduler_24 = iface.getMethod("getScheduler", (Class<?>[])new Class[0]);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp = class$("hec.csinterface.RmiApp"));
                }
                final Class<?>[] getServerParams = new Class[1];
                if (CaviRmiAppImpl_Stub.class$java$lang$String != null) {
                    param = CaviRmiAppImpl_Stub.class$java$lang$String;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$java$lang$String = class$("java.lang.String"));
                }
                getServerParams[0] = param;
                // getServer(String) comes from RmiApp.
                CaviRmiAppImpl_Stub.$method_getServer_25 = iface.getMethod("getServer", getServerParams);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer"));
                }
                CaviRmiAppImpl_Stub.$method_getServerProperties_26 = iface.getMethod("getServerProperties", (Class<?>[])new Class[0]);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer"));
                }
                final Class<?>[] getServerPropertyParams = new Class[1];
                if (CaviRmiAppImpl_Stub.class$java$lang$String != null) {
                    param = CaviRmiAppImpl_Stub.class$java$lang$String;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$java$lang$String = class$("java.lang.String"));
                }
                getServerPropertyParams[0] = param;
                // getServerProperty(String) comes from ControllableServer.
                CaviRmiAppImpl_Stub.$method_getServerProperty_27 = iface.getMethod("getServerProperty", getServerPropertyParams);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiLoginListener != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$RmiLoginListener;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiLoginListener = class$("hec.csinterface.RmiLoginListener"));
                }
                // getServerUrl is read from RmiLoginListener, the only no-parameter method looked
                // up on that interface.
                CaviRmiAppImpl_Stub.$method_getServerUrl_28 = iface.getMethod("getServerUrl", (Class<?>[])new Class[0]);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer"));
                }
                // getMethod's varargs form takes Integer.TYPE directly, matching
                // getStatusObject(int).
                CaviRmiAppImpl_Stub.$method_getStatusObject_29 = iface.getMethod("getStatusObject", Integer.TYPE);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer"));
                }
                // Same one-int shape as getStatusObject.
                CaviRmiAppImpl_Stub.$method_getStatusString_30 = iface.getMethod("getStatusString", Integer.TYPE);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp = class$("hec.csinterface.RmiApp"));
                }
                CaviRmiAppImpl_Stub.$method_getTimeZone_31 = iface.getMethod("getTimeZone", (Class<?>[])new Class[0]);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp = class$("hec.csinterface.RmiApp"));
                }
                // Boolean.TYPE is the primitive boolean, matching getWatershedLocations(boolean).
                CaviRmiAppImpl_Stub.$method_getWatershedLocations_32 = iface.getMethod("getWatershedLocations", Boolean.TYPE);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp = class$("hec.csinterface.RmiApp"));
                }
                CaviRmiAppImpl_Stub.$method_getWorkspaceList_33 = iface.getMethod("getWorkspaceList", (Class<?>[])new Class[0]);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp = class$("hec.csinterface.RmiApp"));
                }
                final Class<?>[] getWorkspacesParams = new Class[2];
                if (CaviRmiAppImpl_Stub.class$java$lang$String != null) {
                    param = CaviRmiAppImpl_Stub.class$java$lang$String;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$java$lang$String = class$("java.lang.String"));
                }
                getWorkspacesParams[0] = param;
                if (CaviRmiAppImpl_Stub.class$java$lang$String != null) {
                    param = CaviRmiAppImpl_Stub.class$java$lang$String;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$java$lang$String = class$("java.lang.String"));
                }
                getWorkspacesParams[1] = param;
                // Two String parameters in order, matching getWorkspaces.
                CaviRmiAppImpl_Stub.$method_getWorkspaces_34 = iface.getMethod("getWorkspaces", getWorkspacesParams);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp = class$("hec.csinterface.RmiApp"));
                }
                final Class<?>[] hasChildWorkspaceTypeParams = new Class[1];
                if (CaviRmiAppImpl_Stub.class$java$lang$String != null) {
                    param = CaviRmiAppImpl_Stub.class$java$lang$String;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$java$lang$String = class$("java.lang.String"));
                }
                hasChildWorkspaceTypeParams[0] = param;
                // One String parameter for hasChildWorkspaceType.
                CaviRmiAppImpl_Stub.$method_hasChildWorkspaceType_35 = iface.getMethod("hasChildWorkspaceType", hasChildWorkspaceTypeParams);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer"));
                }
                CaviRmiAppImpl_Stub.$method_isAclServer_36 = iface.getMethod("isAclServer", (Class<?>[])new Class[0]);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$ServerCheck != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$ServerCheck;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$ServerCheck = class$("hec.csinterface.ServerCheck"));
                }
                // isAlive is read from ServerCheck, the one lookup here on an interface outside
                // this class's implements clause.
                CaviRmiAppImpl_Stub.$method_isAlive_37 = iface.getMethod("isAlive", (Class<?>[])new Class[0]);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer"));
                }
                // isPaused comes from ControllableServer.
                CaviRmiAppImpl_Stub.$method_isPaused_38 = iface.getMethod("isPaused", (Class<?>[])new Class[0]);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp = class$("hec.csinterface.RmiApp"));
                }
                final Class<?>[] newWorkspaceParams = new Class[5];
                if (CaviRmiAppImpl_Stub.class$java$lang$String != null) {
                    param = CaviRmiAppImpl_Stub.class$java$lang$String;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$java$lang$String = class$("java.lang.String"));
                }
                newWorkspaceParams[0] = param;
                if (CaviRmiAppImpl_Stub.class$hec$io$Identifier != null) {
                    param = CaviRmiAppImpl_Stub.class$hec$io$Identifier;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$hec$io$Identifier = class$("hec.io.Identifier"));
                }
                newWorkspaceParams[1] = param;
                if (CaviRmiAppImpl_Stub.class$java$lang$String != null) {
                    param = CaviRmiAppImpl_Stub.class$java$lang$String;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$java$lang$String = class$("java.lang.String"));
                }
                newWorkspaceParams[2] = param;
                // The two trailing int slots use Integer.TYPE so the five-parameter overload
                // matches.
                newWorkspaceParams[3] = Integer.TYPE;
                newWorkspaceParams[4] = Integer.TYPE;
                // Resolves the five-parameter newWorkspace; the next lookup resolves the
                // six-parameter overload with a RemoteWrapper in fourth place.
                CaviRmiAppImpl_Stub.$method_newWorkspace_39 = iface.getMethod("newWorkspace", newWorkspaceParams);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp = class$("hec.csinterface.RmiApp"));
                }
                final Class<?>[] newWorkspaceWrapperParams = new Class[6];
                if (CaviRmiAppImpl_Stub.class$java$lang$String != null) {
                    param = CaviRmiAppImpl_Stub.class$java$lang$String;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$java$lang$String = class$("java.lang.String"));
                }
                newWorkspaceWrapperParams[0] = param;
                if (CaviRmiAppImpl_Stub.class$hec$io$Identifier != null) {
                    param = CaviRmiAppImpl_Stub.class$hec$io$Identifier;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$hec$io$Identifier = class$("hec.io.Identifier"));
                }
                newWorkspaceWrapperParams[1] = param;
                if (CaviRmiAppImpl_Stub.class$java$lang$String != null) {
                    param = CaviRmiAppImpl_Stub.class$java$lang$String;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$java$lang$String = class$("java.lang.String"));
                }
                newWorkspaceWrapperParams[2] = param;
                if (CaviRmiAppImpl_Stub.class$hec$server$RemoteWrapper != null) {
                    param = CaviRmiAppImpl_Stub.class$hec$server$RemoteWrapper;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$hec$server$RemoteWrapper = class$("hec.server.RemoteWrapper"));
                }
                // RemoteWrapper sits in the fourth slot, between the type string and the two ints.
                newWorkspaceWrapperParams[3] = param;
                newWorkspaceWrapperParams[4] = Integer.TYPE;
                newWorkspaceWrapperParams[5] = Integer.TYPE;
                // Same name as the previous lookup; only the parameter list tells the two
                // overloads apart.
                CaviRmiAppImpl_Stub.$method_newWorkspace_40 = iface.getMethod("newWorkspace", newWorkspaceWrapperParams);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp = class$("hec.csinterface.RmiApp"));
                }
                final Class<?>[] openWorkspaceParams = new Class[4];
                if (CaviRmiAppImpl_Stub.class$java$lang$String != null) {
                    param = CaviRmiAppImpl_Stub.class$java$lang$String;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$java$lang$String = class$("java.lang.String"));
                }
                openWorkspaceParams[0] = param;
                if (CaviRmiAppImpl_Stub.class$hec$io$Identifier != null) {
                    param = CaviRmiAppImpl_Stub.class$hec$io$Identifier;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$hec$io$Identifier = class$("hec.io.Identifier"));
                }
                openWorkspaceParams[1] = param;
                if (CaviRmiAppImpl_Stub.class$java$lang$String != null) {
                    param = CaviRmiAppImpl_Stub.class$java$lang$String;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$java$lang$String = class$("java.lang.String"));
                }
                openWorkspaceParams[2] = param;
                if (CaviRmiAppImpl_Stub.class$hec$server$RemoteWrapper != null) {
                    param = CaviRmiAppImpl_Stub.class$hec$server$RemoteWrapper;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$hec$server$RemoteWrapper = class$("hec.server.RemoteWrapper"));
                }
                openWorkspaceParams[3] = param;
                // Resolves openWorkspace with RemoteWrapper last.
                CaviRmiAppImpl_Stub.$method_openWorkspace_41 = iface.getMethod("openWorkspace", openWorkspaceParams);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp = class$("hec.csinterface.RmiApp"));
                }
                final Class<?>[] openWorkspaceHandleParams = new Class[4];
                if (CaviRmiAppImpl_Stub.class$java$lang$String != null) {
                    param = CaviRmiAppImpl_Stub.class$java$lang$String;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$java$lang$String = class$("java.lang.String"));
                }
                openWorkspaceHandleParams[0] = param;
                if (CaviRmiAppImpl_Stub.class$java$io$Serializable != null) {
                    param = CaviRmiAppImpl_Stub.class$java$io$Serializable;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$java$io$Serializable = class$("java.io.Serializable"));
                }
                // Serializable in the second slot distinguishes this overload from the previous
                // openWorkspace.
                openWorkspaceHandleParams[1] = param;
                if (CaviRmiAppImpl_Stub.class$hec$io$Identifier != null) {
                    param = CaviRmiAppImpl_Stub.class$hec$io$Identifier;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$hec$io$Identifier = class$("hec.io.Identifier"));
                }
                openWorkspaceHandleParams[2] = param;
                if (CaviRmiAppImpl_Stub.class$java$lang$String != null) {
                    param = CaviRmiAppImpl_Stub.class$java$lang$String;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$java$lang$String = class$("java.lang.String"));
                }
                openWorkspaceHandleParams[3] = param;
                // Resolves the Serializable-handle overload of openWorkspace.
                CaviRmiAppImpl_Stub.$method_openWorkspace_42 = iface.getMethod("openWorkspace", openWorkspaceHandleParams);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp = class$("hec.csinterface.RmiApp"));
                }
                final Class<?>[] parsePathNameParams = new Class[1];
                if (CaviRmiAppImpl_Stub.class$java$lang$String != null) {
                    param = CaviRmiAppImpl_Stub.class$java$lang$String;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$java$lang$String = class$("java.lang.String"));
                }
                parsePathNameParams[0] = param;
                // parsePathName(String) comes from RmiApp.
                CaviRmiAppImpl_Stub.$method_parsePathName_43 = iface.getMethod("parsePathName", parsePathNameParams);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer"));
                }
                // reloadAclFile comes from ControllableServer with no parameters.
                CaviRmiAppImpl_Stub.$method_reloadAclFile_44 = iface.getMethod("reloadAclFile", (Class<?>[])new Class[0]);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer"));
                }
                final Class<?>[] removeControllableServerListenerParams = new Class[1];
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServerListener != null) {
                    param = CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServerListener;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServerListener = class$("hec.csinterface.ControllableServerListener"));
                }
                removeControllableServerListenerParams[0] = param;
                // Same single-listener parameter list as the add lookup, on the same interface.
                CaviRmiAppImpl_Stub.$method_removeControllableServerListener_45 = iface.getMethod("removeControllableServerListener", removeControllableServerListenerParams);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp = class$("hec.csinterface.RmiApp"));
                }
                final Class<?>[] removeWorkspaceParams = new Class[1];
                if (CaviRmiAppImpl_Stub.class$java$lang$String != null) {
                    param = CaviRmiAppImpl_Stub.class$java$lang$String;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$java$lang$String = class$("java.lang.String"));
                }
                removeWorkspaceParams[0] = param;
                // removeWorkspace(String) comes from RmiApp.
                CaviRmiAppImpl_Stub.$method_removeWorkspace_46 = iface.getMethod("removeWorkspace", removeWorkspaceParams);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer"));
                }
                // reregisterLoginListeners comes from ControllableServer with no parameters.
                CaviRmiAppImpl_Stub.$method_reregisterLoginListeners_47 = iface.getMethod("reregisterLoginListeners", (Class<?>[])new Class[0]);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer"));
                }
                final Class<?>[] setAclFileParams = new Class[1];
                if (CaviRmiAppImpl_Stub.class$hec$security$AclFile != null) {
                    param = CaviRmiAppImpl_Stub.class$hec$security$AclFile;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$hec$security$AclFile = class$("hec.security.AclFile"));
                }
                setAclFileParams[0] = param;
                // One AclFile parameter, from ControllableServer.
                CaviRmiAppImpl_Stub.$method_setAclFile_48 = iface.getMethod("setAclFile", setAclFileParams);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp = class$("hec.csinterface.RmiApp"));
                }
                final Class<?>[] setClientMsghandlerParams = new Class[2];
                if (CaviRmiAppImpl_Stub.class$java$lang$String != null) {
                    param = CaviRmiAppImpl_Stub.class$java$lang$String;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$java$lang$String = class$("java.lang.String"));
                }
                setClientMsghandlerParams[0] = param;
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$MessageHandler != null) {
                    param = CaviRmiAppImpl_Stub.class$hec$csinterface$MessageHandler;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$hec$csinterface$MessageHandler = class$("hec.csinterface.MessageHandler"));
                }
                setClientMsghandlerParams[1] = param;
                // String then MessageHandler, from RmiApp.
                CaviRmiAppImpl_Stub.$method_setClientMsghandler_49 = iface.getMethod("setClientMsghandler", setClientMsghandlerParams);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer"));
                }
                // One primitive int; the next lookup resolves the String-and-int overload of the
                // same name.
                CaviRmiAppImpl_Stub.$method_setDebugLevel_50 = iface.getMethod("setDebugLevel", Integer.TYPE);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer"));
                }
                final Class<?>[] setDebugLevelParams = new Class[2];
                if (CaviRmiAppImpl_Stub.class$java$lang$String != null) {
                    param = CaviRmiAppImpl_Stub.class$java$lang$String;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$java$lang$String = class$("java.lang.String"));
                }
                setDebugLevelParams[0] = param;
                setDebugLevelParams[1] = Integer.TYPE;
                // String then int, matching setDebugLevel(String, int).
                CaviRmiAppImpl_Stub.$method_setDebugLevel_51 = iface.getMethod("setDebugLevel", setDebugLevelParams);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp = class$("hec.csinterface.RmiApp"));
                }
                final Class<?>[] setErrorParams = new Class[1];
                if (CaviRmiAppImpl_Stub.class$java$lang$String != null) {
                    param = CaviRmiAppImpl_Stub.class$java$lang$String;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$java$lang$String = class$("java.lang.String"));
                }
                setErrorParams[0] = param;
                // setError(String) comes from RmiApp.
                CaviRmiAppImpl_Stub.$method_setError_52 = iface.getMethod("setError", setErrorParams);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer"));
                }
                // One primitive boolean, from ControllableServer.
                CaviRmiAppImpl_Stub.$method_setPaused_53 = iface.getMethod("setPaused", Boolean.TYPE);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp = class$("hec.csinterface.RmiApp"));
                }
                final Class<?>[] setServerParams = new Class[2];
                if (CaviRmiAppImpl_Stub.class$java$lang$String != null) {
                    param = CaviRmiAppImpl_Stub.class$java$lang$String;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$java$lang$String = class$("java.lang.String"));
                }
                setServerParams[0] = param;
                if (CaviRmiAppImpl_Stub.class$java$lang$String != null) {
                    param = CaviRmiAppImpl_Stub.class$java$lang$String;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$java$lang$String = class$("java.lang.String"));
                }
                setServerParams[1] = param;
                // Two Strings for setServer, from RmiApp.
                CaviRmiAppImpl_Stub.$method_setServer_54 = iface.getMethod("setServer", setServerParams);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp = class$("hec.csinterface.RmiApp"));
                }
                final Class<?>[] setWatershedLocationsParams = new Class[1];
                if (CaviRmiAppImpl_Stub.class$java$util$Vector != null) {
                    param = CaviRmiAppImpl_Stub.class$java$util$Vector;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$java$util$Vector = class$("java.util.Vector"));
                }
                setWatershedLocationsParams[0] = param;
                // One Vector parameter for setWatershedLocations.
                CaviRmiAppImpl_Stub.$method_setWatershedLocations_55 = iface.getMethod("setWatershedLocations", setWatershedLocationsParams);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer"));
                }
                // Two primitive ints, matching shutdown(int, int).
                CaviRmiAppImpl_Stub.$method_shutdown_56 = iface.getMethod("shutdown", Integer.TYPE, Integer.TYPE);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer"));
                }
                // threadStatus comes from ControllableServer with no parameters.
                CaviRmiAppImpl_Stub.$method_threadStatus_57 = iface.getMethod("threadStatus", (Class<?>[])new Class[0]);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiLoginListener != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$RmiLoginListener;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiLoginListener = class$("hec.csinterface.RmiLoginListener"));
                }
                final Class<?>[] userLoggedInParams = new Class[1];
                if (CaviRmiAppImpl_Stub.class$hec$lang$UserIdKey != null) {
                    param = CaviRmiAppImpl_Stub.class$hec$lang$UserIdKey;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$hec$lang$UserIdKey = class$("hec.lang.UserIdKey"));
                }
                userLoggedInParams[0] = param;
                // userLoggedIn(UserIdKey) comes from RmiLoginListener.
                CaviRmiAppImpl_Stub.$method_userLoggedIn_58 = iface.getMethod("userLoggedIn", userLoggedInParams);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiLoginListener != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$RmiLoginListener;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiLoginListener = class$("hec.csinterface.RmiLoginListener"));
                }
                final Class<?>[] userLoggedOutKeyParams = new Class[1];
                if (CaviRmiAppImpl_Stub.class$hec$lang$UserIdKey != null) {
                    param = CaviRmiAppImpl_Stub.class$hec$lang$UserIdKey;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$hec$lang$UserIdKey = class$("hec.lang.UserIdKey"));
                }
                userLoggedOutKeyParams[0] = param;
                // The UserIdKey overload of userLoggedOut, also from RmiLoginListener.
                CaviRmiAppImpl_Stub.$method_userLoggedOut_59 = iface.getMethod("userLoggedOut", userLoggedOutKeyParams);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp = class$("hec.csinterface.RmiApp"));
                }
                final Class<?>[] userLoggedOutNameParams = new Class[1];
                if (CaviRmiAppImpl_Stub.class$java$lang$String != null) {
                    param = CaviRmiAppImpl_Stub.class$java$lang$String;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$java$lang$String = class$("java.lang.String"));
                }
                userLoggedOutNameParams[0] = param;
                // The String overload of userLoggedOut, from RmiApp instead.
                CaviRmiAppImpl_Stub.$method_userLoggedOut_60 = iface.getMethod("userLoggedOut", userLoggedOutNameParams);
                if (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp != null) {
                    iface = CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp;
                }
                else {
                    iface = (CaviRmiAppImpl_Stub.class$hec$csinterface$RmiApp = class$("hec.csinterface.RmiApp"));
                }
                final Class<?>[] workspaceExistsParams = new Class[2];
                if (CaviRmiAppImpl_Stub.class$hec$io$Identifier != null) {
                    param = CaviRmiAppImpl_Stub.class$hec$io$Identifier;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$hec$io$Identifier = class$("hec.io.Identifier"));
                }
                workspaceExistsParams[0] = param;
                if (CaviRmiAppImpl_Stub.class$java$lang$String != null) {
                    param = CaviRmiAppImpl_Stub.class$java$lang$String;
                }
                else {
                    param = (CaviRmiAppImpl_Stub.class$java$lang$String = class$("java.lang.String"));
                }
                workspaceExistsParams[1] = param;
                // Last lookup; reaching the end of this block with no exception leaves
                // useNewInvoke true.
                CaviRmiAppImpl_Stub.$method_workspaceExists_61 = iface.getMethod("workspaceExists", workspaceExistsParams);
            }
            catch (NoSuchMethodException e) {
                // Reached when the probe or any later lookup finds no such method. Every stub
                // method then takes the operation-number path, and any handles already assigned
                // are never read.
                CaviRmiAppImpl_Stub.useNewInvoke = false;
            }
        }
        catch (Throwable throwable) {
            // A static initializer cannot throw a checked exception, so rethrow carries it out;
            // the class then fails to initialize, with anything that is not an Error wrapped in
            // ExceptionInInitializerError.
            throw rethrow(throwable);
        }
    }
}
