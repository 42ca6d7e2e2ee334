/*
 * Acts as a client-side proxy that forwards every call of the RmiApp, ControllableServer and
 * RmiLoginListener interfaces to a remote object through the inherited RemoteRef. A static block
 * runs once per class load and checks whether RemoteRef offers the method-based invoke. It also
 * resolves a reflective Method for each remote operation, and the shared flag useNewInvoke then
 * picks the path inside every call. On the method-based path the arguments travel as an Object
 * array with a per-method hash. On the call-based path each method opens a RemoteCall by its index
 * in the operations table, writes its arguments, invokes, reads any result and releases the call
 * with done.
 */
package hec.server;

import hec.csinterface.ControllableServer;
import hec.csinterface.ControllableServerListener;
import hec.csinterface.RMIScheduler;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLoginListener;
import hec.io.Identifier;
import hec.io.StatusObject;
import hec.lang.UserIdKey;
import hec.lang.WorkspaceExistsException;
import hec.rmi.csinterface.MessageHandler;
import hec.rmi.csinterface.RmiApp;
import hec.rmi.csinterface.RmiWorkspace;
import hec.security.AclFile;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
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
import java.util.TimeZone;
import java.util.Vector;

/**
 * Extends RemoteStub, so it inherits the protected ref field and RemoteObject's ref-based equals,
 * hashCode and serialization. Each interface method below is a thin forwarder that keeps no
 * per-instance state of its own. The only shared data are the static Method handles, Class cache,
 * operations table and interfaceHash, all set during class initialization and read afterwards.
 */
public final class RmiAppImpl_Stub extends RemoteStub implements RmiApp, ControllableServer, RmiLoginListener, Remote {

    /**
     * Fixes the serialization version of the stub. When a stub is sent to another JVM, it is read
     * back against that JVM's copy of this class. A different UID there makes ObjectInputStream
     * reject it with InvalidClassException.
     */
    private static final long serialVersionUID = 2L;

    /**
     * Set by the static block. It is true only when RemoteRef has the four-argument invoke and
     * every Method lookup that follows succeeded. When it is false, every method takes the
     * call-based path through newCall, an operation index and interfaceHash.
     */
    private static boolean useNewInvoke;
    /**
     * Reflective handles for the remote operations, one per overload, which ref.invoke receives so
     * the remote side can dispatch the call. They are read only inside the useNewInvoke branches,
     * so any that stay null after a failed lookup are never used.
     */
    private static Method addControllableServerListenerMethod;
    private static Method checkServerWarningsMethod;
    private static Method createProgressHandleMethod;
    private static Method getAclFileMethod;
    private static Method getBindingSitesMethod;
    private static Method getClassMethod;
    private static Method getErrorMethod;
    private static Method getFileManagerMethod;
    private static Method getJarVersionsMethod;
    private static Method getKnownLoggedInUsersMethod;
    private static Method getLoginServerUrlsRegisteredWithMethod;
    private static Method getMemoryUsageMethod;
    private static Method getPublicKeyMethod;
    private static Method getRmiWkspByPathMethod;
    private static Method getSchedulerMethod;
    private static Method getServerMethod;
    private static Method getServerPropertiesMethod;
    private static Method getServerPropertyMethod;
    private static Method getServerUrlMethod;
    private static Method getStatusObjectMethod;
    private static Method getStatusStringMethod;
    private static Method getTimeZoneMethod;
    private static Method getWatershedLocationsMethod;
    private static Method getWorkspaceListMethod;
    private static Method getWorkspacesMethod;
    private static Method hasChildWorkspaceTypeMethod;
    private static Method isAclServerMethod;
    private static Method isAliveMethod;
    private static Method isPausedMethod;
    private static Method loadLoggingConfigurationMethod;
    private static Method loadLoggingConfigurationWithFileMethod;
    private static Method newWorkspaceMethod;
    private static Method newWorkspaceWithWrapperMethod;
    private static Method openWorkspaceMethod;
    private static Method openWorkspaceWithKeyMethod;
    private static Method parsePathNameMethod;
    private static Method reloadAclFileMethod;
    private static Method removeControllableServerListenerMethod;
    private static Method removeWorkspaceMethod;
    private static Method reregisterLoginListenersMethod;
    private static Method setAclFileMethod;
    private static Method setClientMsghandlerMethod;
    private static Method setErrorMethod;
    private static Method setPausedMethod;
    private static Method setServerMethod;
    private static Method setWatershedLocationsMethod;
    private static Method shutdownMethod;
    private static Method threadStatusMethod;
    private static Method userLoggedInMethod;
    private static Method userLoggedOutKeyMethod;
    private static Method userLoggedOutNameMethod;
    private static Method workspaceExistsMethod;

    /**
     * Builds the stub with no RemoteRef, leaving the inherited ref field unset. Every method below
     * dereferences ref, so a reference must be in place before any remote call is made.
     */
    public RmiAppImpl_Stub() {
    }

    /**
     * Hands the reference to RemoteStub's constructor, which stores it in the inherited ref field.
     * Every method below calls invoke, newCall and done on that field.
     */
    public RmiAppImpl_Stub(RemoteRef remoteRef) {
        super(remoteRef);
    }

    /**
     * Lazily filled cache of Class objects, package-visible and static, so all stubs of this class
     * share it. Each use in the static block tests for null and loads through classForName only on
     * first need. A type that recurs in many signatures, such as String, is therefore looked up
     * once.
     */
    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    static Class controllableServerClass;
    static Class controllableServerListenerClass;
    static Class rmiAppClass;
    static Class stringClass;
    static Class rmiLoginListenerClass;
    static Class serverCheckClass;
    static Class identifierClass;
    static Class remoteWrapperClass;
    static Class serializableClass;
    static Class aclFileClass;
    static Class messageHandlerClass;
    static Class vectorClass;
    static Class userIdKeyClass;
    static {
        // Uses the method-based RemoteRef.invoke when available; any missing method falls back to the call-based protocol
        try {
            // Probes RemoteRef for invoke(Remote, Method, Object[], long). If that method is
            // absent, getMethod throws NoSuchMethodException and control jumps straight to the
            // catch, so none of the Method fields is resolved.
            Class c = (remoteRefClass != null) ? remoteRefClass
                    : (remoteRefClass = classForName("java.rmi.server.RemoteRef"));
            // Parameter types of the probed invoke, in declaration order. getMethod matches exact
            // types, so the order Remote, Method, Object[], long cannot change.
            Class[] argTypes = new Class[4];
            argTypes[0] = (remoteClass != null) ? remoteClass
                    : (remoteClass = classForName("java.rmi.Remote"));
            argTypes[1] = (methodClass != null) ? methodClass
                    : (methodClass = classForName("java.lang.reflect.Method"));
            // The string passed here is the JVM binary name that Class.forName accepts for an
            // Object array, matching the Object[] parameter of invoke.
            argTypes[2] = (objectArrayClass != null) ? objectArrayClass
                    : (objectArrayClass = classForName("[Ljava.lang.Object;"));
            // Long.TYPE is the primitive long class, which matches the hash parameter. The boxed
            // Long class would not match in getMethod.
            argTypes[3] = Long.TYPE;
            // The returned Method is discarded; the call only tests for existence. The stub never
            // calls invoke reflectively and uses the ordinary virtual call on ref instead.
            c.getMethod("invoke", argTypes);
            // The flag is set before the remaining lookups. If any later lookup throws
            // NoSuchMethodException, the catch resets it, so a half-built Method table is never
            // used for dispatch.
            useNewInvoke = true;
            // From here each remote method is looked up on one interface with its parameter types
            // in signature order. A wrong interface or type list raises NoSuchMethodException and
            // sends every method, not only that one, to the call-based path.
            Class clazz = (controllableServerClass != null) ? controllableServerClass
                    : (controllableServerClass = classForName("hec.csinterface.ControllableServer"));
            argTypes = new Class[1];
            argTypes[0] = (controllableServerListenerClass != null)
                    ? controllableServerListenerClass
                    : (controllableServerListenerClass = classForName("hec.csinterface.ControllableServerListener"));
            // The listener parameter type is ControllableServerListener, the same type that
            // removeControllableServerListener uses further down.
            addControllableServerListenerMethod =
                    clazz.getMethod("addControllableServerListener", argTypes);
            clazz = (rmiAppClass != null) ? rmiAppClass
                    : (rmiAppClass = classForName("hec.rmi.csinterface.RmiApp"));
            // Methods without parameters use the varargs form of getMethod, so no argTypes array
            // is built for them.
            checkServerWarningsMethod = clazz.getMethod("checkServerWarnings");
            clazz = (rmiAppClass != null) ? rmiAppClass
                    : (rmiAppClass = classForName("hec.rmi.csinterface.RmiApp"));
            createProgressHandleMethod = clazz.getMethod("createProgressHandle");
            clazz = (controllableServerClass != null) ? controllableServerClass
                    : (controllableServerClass =
                            classForName("hec.csinterface.ControllableServer"));
            getAclFileMethod = clazz.getMethod("getAclFile");
            clazz = (rmiAppClass != null) ? rmiAppClass
                    : (rmiAppClass = classForName("hec.rmi.csinterface.RmiApp"));
            getBindingSitesMethod = clazz.getMethod("getBindingSites");
            clazz = (rmiAppClass != null) ? rmiAppClass
                    : (rmiAppClass = classForName("hec.rmi.csinterface.RmiApp"));
            argTypes = new Class[1];
            argTypes[0] = (stringClass != null) ? stringClass
                    : (stringClass = classForName("java.lang.String"));
            // getClass with one String parameter is a separate overload from the inherited
            // no-argument Object.getClass. The lookup must name the String argument to reach the
            // RmiApp method rather than the final one on Object.
            getClassMethod = clazz.getMethod("getClass", argTypes);
            clazz = (rmiAppClass != null) ? rmiAppClass
                    : (rmiAppClass = classForName("hec.rmi.csinterface.RmiApp"));
            getErrorMethod = clazz.getMethod("getError");
            clazz = (rmiAppClass != null) ? rmiAppClass
                    : (rmiAppClass = classForName("hec.rmi.csinterface.RmiApp"));
            getFileManagerMethod = clazz.getMethod("getFileManager");
            clazz = (controllableServerClass != null) ? controllableServerClass
                    : (controllableServerClass =
                            classForName("hec.csinterface.ControllableServer"));
            getJarVersionsMethod = clazz.getMethod("getJarVersions");
            clazz = (controllableServerClass != null) ? controllableServerClass
                    : (controllableServerClass =
                            classForName("hec.csinterface.ControllableServer"));
            getKnownLoggedInUsersMethod = clazz.getMethod("getKnownLoggedInUsers");
            clazz = (controllableServerClass != null) ? controllableServerClass
                    : (controllableServerClass =
                            classForName("hec.csinterface.ControllableServer"));
            getLoginServerUrlsRegisteredWithMethod =
                    clazz.getMethod("getLoginServerUrlsRegisteredWith");
            clazz = (controllableServerClass != null) ? controllableServerClass
                    : (controllableServerClass =
                            classForName("hec.csinterface.ControllableServer"));
            getMemoryUsageMethod = clazz.getMethod("getMemoryUsage");
            clazz = (controllableServerClass != null) ? controllableServerClass
                    : (controllableServerClass =
                            classForName("hec.csinterface.ControllableServer"));
            getPublicKeyMethod = clazz.getMethod("getPublicKey");
            clazz = (rmiAppClass != null) ? rmiAppClass
                    : (rmiAppClass = classForName("hec.rmi.csinterface.RmiApp"));
            argTypes = new Class[1];
            argTypes[0] = (stringClass != null) ? stringClass
                    : (stringClass = classForName("java.lang.String"));
            // getRmiWkspByPath, getServer and getServerProperty each take one String. A fresh
            // one-element array is built for every lookup, even though the contents are equal.
            getRmiWkspByPathMethod = clazz.getMethod("getRmiWkspByPath", argTypes);
            clazz = (rmiAppClass != null) ? rmiAppClass
                    : (rmiAppClass = classForName("hec.rmi.csinterface.RmiApp"));
            getSchedulerMethod = clazz.getMethod("getScheduler");
            clazz = (rmiAppClass != null) ? rmiAppClass
                    : (rmiAppClass = classForName("hec.rmi.csinterface.RmiApp"));
            argTypes = new Class[1];
            argTypes[0] = (stringClass != null) ? stringClass
                    : (stringClass = classForName("java.lang.String"));
            getServerMethod = clazz.getMethod("getServer", argTypes);
            clazz = (controllableServerClass != null) ? controllableServerClass
                    : (controllableServerClass =
                            classForName("hec.csinterface.ControllableServer"));
            getServerPropertiesMethod = clazz.getMethod("getServerProperties");
            clazz = (controllableServerClass != null) ? controllableServerClass
                    : (controllableServerClass =
                            classForName("hec.csinterface.ControllableServer"));
            argTypes = new Class[1];
            argTypes[0] = (stringClass != null) ? stringClass
                    : (stringClass = classForName("java.lang.String"));
            getServerPropertyMethod = clazz.getMethod("getServerProperty", argTypes);
            clazz = (rmiLoginListenerClass != null) ? rmiLoginListenerClass
                    : (rmiLoginListenerClass =
                            classForName("hec.csinterface.RmiLoginListener"));
            // getServerUrl is resolved on RmiLoginListener, not on RmiApp or ControllableServer.
            getServerUrlMethod = clazz.getMethod("getServerUrl");
            clazz = (controllableServerClass != null) ? controllableServerClass
                    : (controllableServerClass =
                            classForName("hec.csinterface.ControllableServer"));
            argTypes = new Class[1];
            // Integer.TYPE matches the primitive int parameter of getStatusObject. The call-based
            // path writes that value with writeInt instead of writeObject.
            argTypes[0] = Integer.TYPE;
            getStatusObjectMethod = clazz.getMethod("getStatusObject", argTypes);
            clazz = (controllableServerClass != null) ? controllableServerClass
                    : (controllableServerClass =
                            classForName("hec.csinterface.ControllableServer"));
            argTypes = new Class[1];
            argTypes[0] = Integer.TYPE;
            // getStatusString takes the same single int as getStatusObject, so its lookup repeats
            // the Integer.TYPE array.
            getStatusStringMethod = clazz.getMethod("getStatusString", argTypes);
            clazz = (rmiAppClass != null) ? rmiAppClass
                    : (rmiAppClass = classForName("hec.rmi.csinterface.RmiApp"));
            getTimeZoneMethod = clazz.getMethod("getTimeZone");
            clazz = (rmiAppClass != null) ? rmiAppClass
                    : (rmiAppClass = classForName("hec.rmi.csinterface.RmiApp"));
            argTypes = new Class[1];
            // Boolean.TYPE matches the primitive boolean flag of getWatershedLocations. The
            // method-based path boxes that flag as Boolean.TRUE or Boolean.FALSE.
            argTypes[0] = Boolean.TYPE;
            getWatershedLocationsMethod = clazz.getMethod("getWatershedLocations", argTypes);
            clazz = (rmiAppClass != null) ? rmiAppClass
                    : (rmiAppClass = classForName("hec.rmi.csinterface.RmiApp"));
            getWorkspaceListMethod = clazz.getMethod("getWorkspaceList");
            clazz = (rmiAppClass != null) ? rmiAppClass
                    : (rmiAppClass = classForName("hec.rmi.csinterface.RmiApp"));
            // Two String parameters for getWorkspaces. Their order in this array, in the Object
            // array and in the stream writes must all agree.
            argTypes = new Class[2];
            argTypes[0] = (stringClass != null) ? stringClass
                    : (stringClass = classForName("java.lang.String"));
            argTypes[1] = (stringClass != null) ? stringClass
                    : (stringClass = classForName("java.lang.String"));
            getWorkspacesMethod = clazz.getMethod("getWorkspaces", argTypes);
            clazz = (rmiAppClass != null) ? rmiAppClass
                    : (rmiAppClass = classForName("hec.rmi.csinterface.RmiApp"));
            argTypes = new Class[1];
            argTypes[0] = (stringClass != null) ? stringClass
                    : (stringClass = classForName("java.lang.String"));
            hasChildWorkspaceTypeMethod =
                    clazz.getMethod("hasChildWorkspaceType", argTypes);
            clazz = (controllableServerClass != null) ? controllableServerClass
                    : (controllableServerClass =
                            classForName("hec.csinterface.ControllableServer"));
            isAclServerMethod = clazz.getMethod("isAclServer");
            // isAlive is resolved on hec.csinterface.ServerCheck rather than on one of the three
            // interfaces in the class header. If that class cannot be loaded, classForName throws
            // NoClassDefFoundError. The catch below does not handle that error, so class
            // initialization fails.
            clazz = (serverCheckClass != null) ? serverCheckClass
                    : (serverCheckClass = classForName("hec.csinterface.ServerCheck"));
            isAliveMethod = clazz.getMethod("isAlive");
            clazz = (controllableServerClass != null) ? controllableServerClass
                    : (controllableServerClass =
                            classForName("hec.csinterface.ControllableServer"));
            isPausedMethod = clazz.getMethod("isPaused");
            clazz = (controllableServerClass != null) ? controllableServerClass
                    : (controllableServerClass =
                            classForName("hec.csinterface.ControllableServer"));
            // First of two loadLoggingConfiguration lookups. This one takes no parameters; the
            // next is told apart only by its single String parameter.
            loadLoggingConfigurationMethod = clazz.getMethod("loadLoggingConfiguration");
            clazz = (controllableServerClass != null) ? controllableServerClass
                    : (controllableServerClass =
                            classForName("hec.csinterface.ControllableServer"));
            argTypes = new Class[1];
            argTypes[0] = (stringClass != null) ? stringClass
                    : (stringClass = classForName("java.lang.String"));
            // The overload with a String parameter. Its handle goes in a separate field,
            // loadLoggingConfigurationWithFileMethod, so each Java method passes its own Method
            // object to invoke.
            loadLoggingConfigurationWithFileMethod =
                    clazz.getMethod("loadLoggingConfiguration", argTypes);
            clazz = (rmiAppClass != null) ? rmiAppClass
                    : (rmiAppClass = classForName("hec.rmi.csinterface.RmiApp"));
            // Five parameters: String, Identifier, String, int, int. Both trailing ints must be
            // Integer.TYPE for getMethod to match.
            argTypes = new Class[5];
            argTypes[0] = (stringClass != null) ? stringClass
                    : (stringClass = classForName("java.lang.String"));
            argTypes[1] = (identifierClass != null) ? identifierClass
                    : (identifierClass = classForName("hec.io.Identifier"));
            argTypes[2] = (stringClass != null) ? stringClass
                    : (stringClass = classForName("java.lang.String"));
            argTypes[3] = Integer.TYPE;
            argTypes[4] = Integer.TYPE;
            newWorkspaceMethod = clazz.getMethod("newWorkspace", argTypes);
            clazz = (rmiAppClass != null) ? rmiAppClass
                    : (rmiAppClass = classForName("hec.rmi.csinterface.RmiApp"));
            // The six-parameter newWorkspace is the five-parameter one with a RemoteWrapper
            // inserted before the two ints. The distinct arrays keep the two overloads apart.
            argTypes = new Class[6];
            argTypes[0] = (stringClass != null) ? stringClass
                    : (stringClass = classForName("java.lang.String"));
            argTypes[1] = (identifierClass != null) ? identifierClass
                    : (identifierClass = classForName("hec.io.Identifier"));
            argTypes[2] = (stringClass != null) ? stringClass
                    : (stringClass = classForName("java.lang.String"));
            // RemoteWrapper is loaded by name from hec.server, the package this stub belongs to.
            argTypes[3] = (remoteWrapperClass != null) ? remoteWrapperClass
                    : (remoteWrapperClass = classForName("hec.server.RemoteWrapper"));
            argTypes[4] = Integer.TYPE;
            argTypes[5] = Integer.TYPE;
            newWorkspaceWithWrapperMethod = clazz.getMethod("newWorkspace", argTypes);
            clazz = (rmiAppClass != null) ? rmiAppClass
                    : (rmiAppClass = classForName("hec.rmi.csinterface.RmiApp"));
            // This openWorkspace overload ends with a RemoteWrapper. The overload resolved next
            // instead puts a Serializable second and has no wrapper.
            argTypes = new Class[4];
            argTypes[0] = (stringClass != null) ? stringClass
                    : (stringClass = classForName("java.lang.String"));
            argTypes[1] = (identifierClass != null) ? identifierClass
                    : (identifierClass = classForName("hec.io.Identifier"));
            argTypes[2] = (stringClass != null) ? stringClass
                    : (stringClass = classForName("java.lang.String"));
            argTypes[3] = (remoteWrapperClass != null) ? remoteWrapperClass
                    : (remoteWrapperClass = classForName("hec.server.RemoteWrapper"));
            openWorkspaceMethod = clazz.getMethod("openWorkspace", argTypes);
            clazz = (rmiAppClass != null) ? rmiAppClass
                    : (rmiAppClass = classForName("hec.rmi.csinterface.RmiApp"));
            argTypes = new Class[4];
            argTypes[0] = (stringClass != null) ? stringClass
                    : (stringClass = classForName("java.lang.String"));
            // Serializable as a declared parameter type. getMethod needs the interface type itself
            // here, not the runtime class of whatever argument is later passed.
            argTypes[1] = (serializableClass != null) ? serializableClass
                    : (serializableClass = classForName("java.io.Serializable"));
            argTypes[2] = (identifierClass != null) ? identifierClass
                    : (identifierClass = classForName("hec.io.Identifier"));
            argTypes[3] = (stringClass != null) ? stringClass
                    : (stringClass = classForName("java.lang.String"));
            openWorkspaceWithKeyMethod = clazz.getMethod("openWorkspace", argTypes);
            clazz = (rmiAppClass != null) ? rmiAppClass
                    : (rmiAppClass = classForName("hec.rmi.csinterface.RmiApp"));
            argTypes = new Class[1];
            argTypes[0] = (stringClass != null) ? stringClass
                    : (stringClass = classForName("java.lang.String"));
            parsePathNameMethod = clazz.getMethod("parsePathName", argTypes);
            clazz = (controllableServerClass != null) ? controllableServerClass
                    : (controllableServerClass =
                            classForName("hec.csinterface.ControllableServer"));
            // reloadAclFile and setAclFile are both looked up on ControllableServer, as are
            // getAclFile and isAclServer.
            reloadAclFileMethod = clazz.getMethod("reloadAclFile");
            clazz = (controllableServerClass != null) ? controllableServerClass
                    : (controllableServerClass =
                            classForName("hec.csinterface.ControllableServer"));
            argTypes = new Class[1];
            argTypes[0] = (controllableServerListenerClass != null)
                    ? controllableServerListenerClass
                    : (controllableServerListenerClass = classForName(
                            "hec.csinterface.ControllableServerListener"));
            // The remove counterpart of addControllableServerListener, with the same listener
            // parameter type.
            removeControllableServerListenerMethod =
                    clazz.getMethod("removeControllableServerListener", argTypes);
            clazz = (rmiAppClass != null) ? rmiAppClass
                    : (rmiAppClass = classForName("hec.rmi.csinterface.RmiApp"));
            argTypes = new Class[1];
            argTypes[0] = (stringClass != null) ? stringClass
                    : (stringClass = classForName("java.lang.String"));
            removeWorkspaceMethod = clazz.getMethod("removeWorkspace", argTypes);
            clazz = (controllableServerClass != null) ? controllableServerClass
                    : (controllableServerClass =
                            classForName("hec.csinterface.ControllableServer"));
            reregisterLoginListenersMethod = clazz.getMethod("reregisterLoginListeners");
            clazz = (controllableServerClass != null) ? controllableServerClass
                    : (controllableServerClass =
                            classForName("hec.csinterface.ControllableServer"));
            argTypes = new Class[1];
            argTypes[0] = (aclFileClass != null) ? aclFileClass
                    : (aclFileClass = classForName("hec.security.AclFile"));
            setAclFileMethod = clazz.getMethod("setAclFile", argTypes);
            clazz = (rmiAppClass != null) ? rmiAppClass
                    : (rmiAppClass = classForName("hec.rmi.csinterface.RmiApp"));
            // setClientMsghandler takes a String followed by a MessageHandler, in that order.
            argTypes = new Class[2];
            argTypes[0] = (stringClass != null) ? stringClass
                    : (stringClass = classForName("java.lang.String"));
            argTypes[1] = (messageHandlerClass != null) ? messageHandlerClass
                    : (messageHandlerClass =
                            classForName("hec.rmi.csinterface.MessageHandler"));
            setClientMsghandlerMethod = clazz.getMethod("setClientMsghandler", argTypes);
            clazz = (rmiAppClass != null) ? rmiAppClass
                    : (rmiAppClass = classForName("hec.rmi.csinterface.RmiApp"));
            argTypes = new Class[1];
            argTypes[0] = (stringClass != null) ? stringClass
                    : (stringClass = classForName("java.lang.String"));
            setErrorMethod = clazz.getMethod("setError", argTypes);
            clazz = (controllableServerClass != null) ? controllableServerClass
                    : (controllableServerClass =
                            classForName("hec.csinterface.ControllableServer"));
            argTypes = new Class[1];
            argTypes[0] = Boolean.TYPE;
            // setPaused takes a primitive boolean, so its lookup uses Boolean.TYPE just as
            // getWatershedLocations does.
            setPausedMethod = clazz.getMethod("setPaused", argTypes);
            clazz = (rmiAppClass != null) ? rmiAppClass
                    : (rmiAppClass = classForName("hec.rmi.csinterface.RmiApp"));
            argTypes = new Class[2];
            argTypes[0] = (stringClass != null) ? stringClass
                    : (stringClass = classForName("java.lang.String"));
            argTypes[1] = (stringClass != null) ? stringClass
                    : (stringClass = classForName("java.lang.String"));
            setServerMethod = clazz.getMethod("setServer", argTypes);
            clazz = (rmiAppClass != null) ? rmiAppClass
                    : (rmiAppClass = classForName("hec.rmi.csinterface.RmiApp"));
            argTypes = new Class[1];
            // setWatershedLocations takes a java.util.Vector, raw as declared. getMethod ignores
            // generics, so the raw Vector class matches.
            argTypes[0] = (vectorClass != null) ? vectorClass
                    : (vectorClass = classForName("java.util.Vector"));
            setWatershedLocationsMethod = clazz.getMethod("setWatershedLocations", argTypes);
            clazz = (controllableServerClass != null) ? controllableServerClass
                    : (controllableServerClass =
                            classForName("hec.csinterface.ControllableServer"));
            argTypes = new Class[2];
            argTypes[0] = Integer.TYPE;
            argTypes[1] = Integer.TYPE;
            // shutdown takes two primitive ints. They are boxed as two Integers on the
            // method-based path and written as two writeInt calls on the call-based path.
            shutdownMethod = clazz.getMethod("shutdown", argTypes);
            clazz = (controllableServerClass != null) ? controllableServerClass
                    : (controllableServerClass =
                            classForName("hec.csinterface.ControllableServer"));
            threadStatusMethod = clazz.getMethod("threadStatus");
            clazz = (rmiLoginListenerClass != null) ? rmiLoginListenerClass
                    : (rmiLoginListenerClass =
                            classForName("hec.csinterface.RmiLoginListener"));
            argTypes = new Class[1];
            argTypes[0] = (userIdKeyClass != null) ? userIdKeyClass
                    : (userIdKeyClass = classForName("hec.lang.UserIdKey"));
            // userLoggedIn and the next userLoggedOut are resolved on RmiLoginListener with a
            // UserIdKey parameter.
            userLoggedInMethod = clazz.getMethod("userLoggedIn", argTypes);
            clazz = (rmiLoginListenerClass != null) ? rmiLoginListenerClass
                    : (rmiLoginListenerClass =
                            classForName("hec.csinterface.RmiLoginListener"));
            argTypes = new Class[1];
            argTypes[0] = (userIdKeyClass != null) ? userIdKeyClass
                    : (userIdKeyClass = classForName("hec.lang.UserIdKey"));
            userLoggedOutKeyMethod = clazz.getMethod("userLoggedOut", argTypes);
            clazz = (rmiAppClass != null) ? rmiAppClass
                    : (rmiAppClass = classForName("hec.rmi.csinterface.RmiApp"));
            argTypes = new Class[1];
            argTypes[0] = (stringClass != null) ? stringClass
                    : (stringClass = classForName("java.lang.String"));
            // A second userLoggedOut, this time on RmiApp with a String parameter. Separate
            // fields, userLoggedOutKeyMethod and userLoggedOutNameMethod, keep the two overloads
            // from sharing a Method.
            userLoggedOutNameMethod = clazz.getMethod("userLoggedOut", argTypes);
            clazz = (rmiAppClass != null) ? rmiAppClass
                    : (rmiAppClass = classForName("hec.rmi.csinterface.RmiApp"));
            argTypes = new Class[2];
            argTypes[0] = (identifierClass != null) ? identifierClass
                    : (identifierClass = classForName("hec.io.Identifier"));
            argTypes[1] = (stringClass != null) ? stringClass
                    : (stringClass = classForName("java.lang.String"));
            // workspaceExists takes an Identifier first and a String second, the reverse of the
            // order used by newWorkspace and openWorkspace.
            workspaceExistsMethod = clazz.getMethod("workspaceExists", argTypes);
        } catch (NoSuchMethodException e) {
            // Only NoSuchMethodException is caught. Method fields assigned before the failure keep
            // their values but are not read while the flag is false.
            useNewInvoke = false;
        }
    }

    /**
     * Operation table for the call-based path. newCall receives an index into this array and sends
     * it with the call, so the order of entries is part of the protocol. Entries are sorted by
     * method name and then by signature; for example, index 29 is the no-argument
     * loadLoggingConfiguration and 30 the String one. Inserting or moving an entry shifts every
     * later index hard-coded in the methods below.
     */
    private static final Operation[] operations = {
            new Operation("void addControllableServerListener(hec.csinterface.ControllableServerListener)"),
            new Operation("java.lang.String checkServerWarnings()"),
            new Operation("java.io.Serializable createProgressHandle()"),
            new Operation("hec.security.AclFile getAclFile()"),
            new Operation("java.lang.String getBindingSites()[]"),
            new Operation("java.lang.Class getClass(java.lang.String)"),
            new Operation("java.lang.String getError()"),
            new Operation("hec.csinterface.RmiFileManager getFileManager()"),
            new Operation("java.util.Hashtable getJarVersions()"),
            new Operation("java.util.List getKnownLoggedInUsers()"),
            new Operation("java.util.List getLoginServerUrlsRegisteredWith()"),
            new Operation("long getMemoryUsage()[]"),
            new Operation("java.security.PublicKey getPublicKey()"),
            new Operation("hec.rmi.csinterface.RmiWorkspace getRmiWkspByPath(java.lang.String)"),
            new Operation("hec.csinterface.RMIScheduler getScheduler()"),
            new Operation("hec.rmi.csinterface.RmiApp getServer(java.lang.String)"),
            new Operation("java.util.Properties getServerProperties()"),
            new Operation("java.lang.String getServerProperty(java.lang.String)"),
            new Operation("java.lang.String getServerUrl()"),
            new Operation("hec.io.StatusObject getStatusObject(int)"),
            new Operation("java.lang.String getStatusString(int)"),
            new Operation("java.util.TimeZone getTimeZone()"),
            new Operation("java.util.Vector getWatershedLocations(boolean)"),
            new Operation("java.util.Vector getWorkspaceList()"),
            new Operation("java.util.Vector getWorkspaces(java.lang.String, java.lang.String)"),
            new Operation("boolean hasChildWorkspaceType(java.lang.String)"),
            new Operation("boolean isAclServer()"),
            new Operation("boolean isAlive()"),
            new Operation("boolean isPaused()"),
            new Operation("void loadLoggingConfiguration()"),
            new Operation("void loadLoggingConfiguration(java.lang.String)"),
            new Operation("hec.rmi.csinterface.RmiWorkspace newWorkspace(java.lang.String, hec.io.Identifier, java.lang.String, int, int)"),
            new Operation("hec.server.RemoteWrapper newWorkspace(java.lang.String, hec.io.Identifier, java.lang.String, hec.server.RemoteWrapper, int, int)"),
            new Operation("hec.rmi.csinterface.RmiWorkspace openWorkspace(java.lang.String, hec.io.Identifier, java.lang.String, hec.server.RemoteWrapper)"),
            new Operation("hec.rmi.csinterface.RmiWorkspace openWorkspace(java.lang.String, java.io.Serializable, hec.io.Identifier, java.lang.String)"),
            new Operation("java.lang.String parsePathName(java.lang.String)"),
            new Operation("boolean reloadAclFile()"),
            new Operation("void removeControllableServerListener(hec.csinterface.ControllableServerListener)"),
            new Operation("void removeWorkspace(java.lang.String)"),
            new Operation("void reregisterLoginListeners()"),
            new Operation("boolean setAclFile(hec.security.AclFile)"),
            new Operation("void setClientMsghandler(java.lang.String, hec.rmi.csinterface.MessageHandler)"),
            new Operation("void setError(java.lang.String)"),
            new Operation("boolean setPaused(boolean)"),
            new Operation("void setServer(java.lang.String, java.lang.String)"),
            new Operation("boolean setWatershedLocations(java.util.Vector)"),
            new Operation("boolean shutdown(int, int)"),
            new Operation("java.lang.String threadStatus()[]"),
            new Operation("void userLoggedIn(hec.lang.UserIdKey)"),
            new Operation("void userLoggedOut(hec.lang.UserIdKey)"),
            new Operation("void userLoggedOut(java.lang.String)"),
            new Operation("boolean workspaceExists(hec.io.Identifier, java.lang.String)")
    };
    /**
     * Sent with every newCall on the call-based path. Together with the operation index, it
     * identifies the remote operation to the other side.
     */
    private static final long interfaceHash = -6583073315057770875L;

    /**
     * Forwards listener registration. The listener is the sole argument and is marshalled by
     * standard RMI rules, as a remote reference if exported and otherwise by serialization.
     */
    public void addControllableServerListener(ControllableServerListener controllableServerListener)
            throws RemoteException {
        try {
            if (useNewInvoke) {
                // Void method, so the Object that invoke returns is ignored. The long literal is
                // this method's hash, which the remote side uses to pick the method on this path.
                this.ref.invoke(this,
                        addControllableServerListenerMethod,
                        new Object[] { controllableServerListener },
                        -2746086668550389971L);
            } else {
                // Index 0 in operations is addControllableServerListener, which must stay in step
                // with this call.
                RemoteCall call = this.ref.newCall(this, operations, 0, interfaceHash);
                try {
                    ObjectOutput objectOutput = call.getOutputStream();
                    // A failed write is turned into MarshalException, and ref.invoke is not
                    // reached.
                    objectOutput.writeObject(controllableServerListener);
                } catch (IOException iOException) {
                    throw new MarshalException("error marshalling arguments", iOException);
                }
                this.ref.invoke(call);
                // done lets the reference clean up or reuse the connection even though no result
                // is read.
                this.ref.done(call);
            }
        } catch (RuntimeException runtimeException) {
            // MarshalException is a RemoteException and passes through the next catch unchanged.
            // Only checked exceptions outside the declared RemoteException, such as whatever
            // invoke throws as a plain Exception, are wrapped in UnexpectedException.
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns the remote String. The method-based path casts invoke's result; the call-based path
     * reads one object from the reply stream.
     */
    public String checkServerWarnings() throws RemoteException {
        try {
            if (useNewInvoke) {
                // No arguments, so null is passed as the argument array.
                Object object = this.ref.invoke(this,
                        checkServerWarningsMethod,
                        null,
                        337434979612476054L);
                // A remote value of another type would fail this cast with ClassCastException, a
                // RuntimeException that the first catch rethrows unchanged.
                return (String) object;
            }
            // Index 1 is checkServerWarnings. With nothing to marshal, invoke follows newCall
            // directly.
            RemoteCall call = this.ref.newCall(this, operations, 1, interfaceHash);
            this.ref.invoke(call);
            Object object;
            try {
                // The reply stream is read only after invoke has returned without throwing.
                ObjectInput objectInput = call.getInputStream();
                object = (String) objectInput.readObject();
            } catch (IOException iOException) {
                // Both failures while reading the reply, an I/O error or an unknown class, become
                // UnmarshalException, a RemoteException, with the original as cause.
                throw new UnmarshalException("error unmarshalling return", iOException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return", classNotFoundException);
            } finally {
                // The finally block releases the call whether the read succeeded or threw.
                this.ref.done(call);
            }
            return (String) object;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an Error. The static block's
     * NoSuchMethodException catch therefore cannot absorb it, and class initialization fails
     * instead of falling back. Only the message of the ClassNotFoundException is kept, not the
     * exception itself as a cause.
     */
    static Class classForName(String string) {
        try {
            return Class.forName(string);
        } catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }

    /**
     * Forwards createProgressHandle and returns whatever Serializable the remote side sends back.
     */
    public Serializable createProgressHandle() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object object = this.ref.invoke(this,
                        createProgressHandleMethod,
                        null,
                        6447528232155962083L);
                return (Serializable) object;
            }
            // Index 2, createProgressHandle, with no arguments to write.
            RemoteCall call = this.ref.newCall(this, operations, 2, interfaceHash);
            this.ref.invoke(call);
            Object object;
            try {
                ObjectInput objectInput = call.getInputStream();
                // readObject can return any serializable type here. The Serializable cast rejects
                // values that are not.
                object = (Serializable) objectInput.readObject();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return", classNotFoundException);
            } finally {
                this.ref.done(call);
            }
            return (Serializable) object;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Forwards getAclFile and returns the deserialized AclFile. On the call-based path, an AclFile
     * class missing from the local class path surfaces as UnmarshalException.
     */
    public AclFile getAclFile() throws RemoteException {
        try {
            if (useNewInvoke) {
                // Method-based path with no arguments and this method's own hash.
                Object object = this.ref.invoke(this, getAclFileMethod, null, -5492884393481386347L);
                return (AclFile) object;
            }
            // Index 3 is getAclFile in the operations table.
            RemoteCall call = this.ref.newCall(this, operations, 3, interfaceHash);
            this.ref.invoke(call);
            Object object;
            try {
                ObjectInput objectInput = call.getInputStream();
                object = (AclFile) objectInput.readObject();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return", classNotFoundException);
            } finally {
                this.ref.done(call);
            }
            return (AclFile) object;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns a String array. In the operations entry, the trailing [] after the parameter list
     * marks the array return type.
     */
    public String[] getBindingSites() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object object = this.ref.invoke(this,
                        getBindingSitesMethod,
                        null,
                        8437995028342921920L);
                return (String[]) object;
            }
            // Index 4. The array comes back as one object through readObject.
            RemoteCall call = this.ref.newCall(this, operations, 4, interfaceHash);
            this.ref.invoke(call);
            Object object;
            try {
                ObjectInput objectInput = call.getInputStream();
                object = (String[]) objectInput.readObject();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return", classNotFoundException);
            } finally {
                this.ref.done(call);
            }
            return (String[]) object;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends a class name as a String and receives a Class object. A Class is deserialized by
     * resolving its name on the receiving side; if it cannot be resolved, the
     * ClassNotFoundException becomes UnmarshalException.
     */
    public Class getClass(String string) throws RemoteException {
        try {
            if (useNewInvoke) {
                Object object = this.ref.invoke(this,
                        getClassMethod,
                        new Object[] { string },
                        1963562861537691458L);
                return (Class) object;
            }
            // Index 5, getClass(java.lang.String). It is unrelated to the inherited
            // Object.getClass, which is never sent remotely.
            RemoteCall call = this.ref.newCall(this, operations, 5, interfaceHash);
            try {
                ObjectOutput objectOutput = call.getOutputStream();
                // The one String argument is written as an object, so a null name is sent as null
                // rather than rejected here.
                objectOutput.writeObject(string);
            } catch (IOException iOException) {
                throw new MarshalException("error marshalling arguments", iOException);
            }
            this.ref.invoke(call);
            Object object;
            try {
                ObjectInput objectInput = call.getInputStream();
                object = (Class) objectInput.readObject();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return", classNotFoundException);
            } finally {
                this.ref.done(call);
            }
            return (Class) object;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Forwards getError and returns its String result.
     */
    public String getError() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object object = this.ref.invoke(this, getErrorMethod, null, 336202968948245286L);
                return (String) object;
            }
            // Index 6, getError, with no arguments.
            RemoteCall call = this.ref.newCall(this, operations, 6, interfaceHash);
            this.ref.invoke(call);
            Object object;
            try {
                ObjectInput objectInput = call.getInputStream();
                object = (String) objectInput.readObject();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return", classNotFoundException);
            } finally {
                this.ref.done(call);
            }
            return (String) object;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns the RmiFileManager the remote side supplies. If that object is exported there,
     * standard RMI unmarshalling yields another stub whose calls go back to that server.
     */
    public RmiFileManager getFileManager() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object object = this.ref.invoke(this,
                        getFileManagerMethod,
                        null,
                        -4550150962096284958L);
                return (RmiFileManager) object;
            }
            // Index 7 is getFileManager.
            RemoteCall call = this.ref.newCall(this, operations, 7, interfaceHash);
            this.ref.invoke(call);
            Object object;
            try {
                ObjectInput objectInput = call.getInputStream();
                object = (RmiFileManager) objectInput.readObject();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return", classNotFoundException);
            } finally {
                this.ref.done(call);
            }
            return (RmiFileManager) object;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns a raw Hashtable. Its keys and values are deserialized with it, so every class they
     * use must be loadable locally.
     */
    public Hashtable getJarVersions() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object object = this.ref.invoke(this,
                        getJarVersionsMethod,
                        null,
                        -7921678003107299776L);
                return (Hashtable) object;
            }
            // Index 8, getJarVersions.
            RemoteCall call = this.ref.newCall(this, operations, 8, interfaceHash);
            this.ref.invoke(call);
            Object object;
            try {
                ObjectInput objectInput = call.getInputStream();
                object = (Hashtable) objectInput.readObject();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return", classNotFoundException);
            } finally {
                this.ref.done(call);
            }
            return (Hashtable) object;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Forwards getKnownLoggedInUsers and returns the List as deserialized. The concrete List class
     * is whatever the remote side sent.
     */
    public List getKnownLoggedInUsers() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object object = this.ref.invoke(this,
                        getKnownLoggedInUsersMethod,
                        null,
                        -3075300869723418277L);
                return (List) object;
            }
            // Index 9 in operations.
            RemoteCall call = this.ref.newCall(this, operations, 9, interfaceHash);
            this.ref.invoke(call);
            Object object;
            try {
                ObjectInput objectInput = call.getInputStream();
                object = (List) objectInput.readObject();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return", classNotFoundException);
            } finally {
                this.ref.done(call);
            }
            return (List) object;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Same shape as getKnownLoggedInUsers, returning a raw List.
     */
    public List getLoginServerUrlsRegisteredWith() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object object = this.ref.invoke(this,
                        getLoginServerUrlsRegisteredWithMethod,
                        null,
                        9004423816230699697L);
                return (List) object;
            }
            // Index 10, getLoginServerUrlsRegisteredWith.
            RemoteCall call = this.ref.newCall(this, operations, 10, interfaceHash);
            this.ref.invoke(call);
            Object object;
            try {
                ObjectInput objectInput = call.getInputStream();
                object = (List) objectInput.readObject();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return", classNotFoundException);
            } finally {
                this.ref.done(call);
            }
            return (List) object;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns a long array. Primitive arrays are objects, so the call-based path still uses
     * readObject.
     */
    public long[] getMemoryUsage() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object object = this.ref.invoke(this,
                        getMemoryUsageMethod,
                        null,
                        -4044437875052657314L);
                return (long[]) object;
            }
            // Index 11. The operations entry writes the return as long getMemoryUsage()[].
            RemoteCall call = this.ref.newCall(this, operations, 11, interfaceHash);
            this.ref.invoke(call);
            Object object;
            try {
                ObjectInput objectInput = call.getInputStream();
                object = (long[]) objectInput.readObject();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return", classNotFoundException);
            } finally {
                this.ref.done(call);
            }
            return (long[]) object;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Forwards getPublicKey. The key arrives through object deserialization, so its implementation
     * class must be available locally.
     */
    public PublicKey getPublicKey() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object object = this.ref.invoke(this,
                        getPublicKeyMethod,
                        null,
                        8742538979109225578L);
                return (PublicKey) object;
            }
            // Index 12, getPublicKey.
            RemoteCall call = this.ref.newCall(this, operations, 12, interfaceHash);
            this.ref.invoke(call);
            Object object;
            try {
                ObjectInput objectInput = call.getInputStream();
                object = (PublicKey) objectInput.readObject();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return", classNotFoundException);
            } finally {
                this.ref.done(call);
            }
            return (PublicKey) object;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one path String and returns an RmiWorkspace. That is usually a remote reference,
     * though the stub only casts what arrives.
     */
    public RmiWorkspace getRmiWkspByPath(String string) throws RemoteException {
        try {
            if (useNewInvoke) {
                Object object = this.ref.invoke(this,
                        getRmiWkspByPathMethod,
                        new Object[] { string },
                        2232698487577070429L);
                return (RmiWorkspace) object;
            }
            // Index 13, getRmiWkspByPath.
            RemoteCall call = this.ref.newCall(this, operations, 13, interfaceHash);
            try {
                ObjectOutput objectOutput = call.getOutputStream();
                // The path argument is the only thing written before invoke.
                objectOutput.writeObject(string);
            } catch (IOException iOException) {
                throw new MarshalException("error marshalling arguments", iOException);
            }
            this.ref.invoke(call);
            Object object;
            try {
                ObjectInput objectInput = call.getInputStream();
                object = (RmiWorkspace) objectInput.readObject();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return", classNotFoundException);
            } finally {
                this.ref.done(call);
            }
            return (RmiWorkspace) object;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Forwards getScheduler and returns the RMIScheduler that arrives.
     */
    public RMIScheduler getScheduler() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object object = this.ref.invoke(this,
                        getSchedulerMethod,
                        null,
                        -5502174533323737490L);
                return (RMIScheduler) object;
            }
            // Index 14, getScheduler.
            RemoteCall call = this.ref.newCall(this, operations, 14, interfaceHash);
            this.ref.invoke(call);
            Object object;
            try {
                ObjectInput objectInput = call.getInputStream();
                object = (RMIScheduler) objectInput.readObject();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return", classNotFoundException);
            } finally {
                this.ref.done(call);
            }
            return (RMIScheduler) object;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends a String and returns an RmiApp, which may itself be another stub of this class or any
     * other implementation the remote side sends.
     */
    public RmiApp getServer(String string) throws RemoteException {
        try {
            if (useNewInvoke) {
                Object object = this.ref.invoke(this,
                        getServerMethod,
                        new Object[] { string },
                        2543838815501848213L);
                return (RmiApp) object;
            }
            // Index 15, getServer(java.lang.String).
            RemoteCall call = this.ref.newCall(this, operations, 15, interfaceHash);
            try {
                ObjectOutput objectOutput = call.getOutputStream();
                objectOutput.writeObject(string);
            } catch (IOException iOException) {
                throw new MarshalException("error marshalling arguments", iOException);
            }
            this.ref.invoke(call);
            Object object;
            try {
                ObjectInput objectInput = call.getInputStream();
                object = (RmiApp) objectInput.readObject();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return", classNotFoundException);
            } finally {
                this.ref.done(call);
            }
            return (RmiApp) object;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Forwards getServerProperties and returns the deserialized Properties.
     */
    public Properties getServerProperties() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object object = this.ref.invoke(this,
                        getServerPropertiesMethod,
                        null,
                        -6969536935705590899L);
                return (Properties) object;
            }
            // Index 16, getServerProperties.
            RemoteCall call = this.ref.newCall(this, operations, 16, interfaceHash);
            this.ref.invoke(call);
            Object object;
            try {
                ObjectInput objectInput = call.getInputStream();
                object = (Properties) objectInput.readObject();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return", classNotFoundException);
            } finally {
                this.ref.done(call);
            }
            return (Properties) object;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Looks up one property remotely by its String key and returns the String result.
     */
    public String getServerProperty(String string) throws RemoteException {
        try {
            if (useNewInvoke) {
                Object object = this.ref.invoke(this,
                        getServerPropertyMethod,
                        new Object[] { string },
                        3501803846070328126L);
                return (String) object;
            }
            // Index 17, the single-key getServerProperty.
            RemoteCall call = this.ref.newCall(this, operations, 17, interfaceHash);
            try {
                ObjectOutput objectOutput = call.getOutputStream();
                objectOutput.writeObject(string);
            } catch (IOException iOException) {
                throw new MarshalException("error marshalling arguments", iOException);
            }
            this.ref.invoke(call);
            Object object;
            try {
                ObjectInput objectInput = call.getInputStream();
                object = (String) objectInput.readObject();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return", classNotFoundException);
            } finally {
                this.ref.done(call);
            }
            return (String) object;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Forwards getServerUrl, the one RmiLoginListener method here that returns a value.
     */
    public String getServerUrl() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object object = this.ref.invoke(this, getServerUrlMethod, null, 1158322634334558953L);
                return (String) object;
            }
            // Index 18, getServerUrl.
            RemoteCall call = this.ref.newCall(this, operations, 18, interfaceHash);
            this.ref.invoke(call);
            Object object;
            try {
                ObjectInput objectInput = call.getInputStream();
                object = (String) objectInput.readObject();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return", classNotFoundException);
            } finally {
                this.ref.done(call);
            }
            return (String) object;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends an int and returns a StatusObject. For example, n = 3 goes as Integer 3 in the
     * argument array on the method-based path, or as four bytes from writeInt on the call-based
     * path.
     */
    public StatusObject getStatusObject(int n) throws RemoteException {
        try {
            if (useNewInvoke) {
                // invoke takes objects only, so the primitive is boxed with new Integer.
                Object object = this.ref.invoke(this,
                        getStatusObjectMethod,
                        new Object[] { new Integer(n) },
                        -7355445181192236001L);
                return (StatusObject) object;
            }
            // Index 19, getStatusObject(int).
            RemoteCall call = this.ref.newCall(this, operations, 19, interfaceHash);
            try {
                ObjectOutput objectOutput = call.getOutputStream();
                // writeInt rather than writeObject. The reading side must take a primitive int at
                // this position.
                objectOutput.writeInt(n);
            } catch (IOException iOException) {
                throw new MarshalException("error marshalling arguments", iOException);
            }
            this.ref.invoke(call);
            Object object;
            try {
                ObjectInput objectInput = call.getInputStream();
                object = (StatusObject) objectInput.readObject();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return", classNotFoundException);
            } finally {
                this.ref.done(call);
            }
            return (StatusObject) object;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Same int argument handling as getStatusObject, but the reply is a String.
     */
    public String getStatusString(int n) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The int is boxed into an Integer for the argument array.
                Object object = this.ref.invoke(this,
                        getStatusStringMethod,
                        new Object[] { new Integer(n) },
                        5205878414213663533L);
                return (String) object;
            }
            // Index 20, getStatusString(int).
            RemoteCall call = this.ref.newCall(this, operations, 20, interfaceHash);
            try {
                ObjectOutput objectOutput = call.getOutputStream();
                objectOutput.writeInt(n);
            } catch (IOException iOException) {
                throw new MarshalException("error marshalling arguments", iOException);
            }
            this.ref.invoke(call);
            Object object;
            try {
                ObjectInput objectInput = call.getInputStream();
                object = (String) objectInput.readObject();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return", classNotFoundException);
            } finally {
                this.ref.done(call);
            }
            return (String) object;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Forwards getTimeZone and returns the deserialized TimeZone.
     */
    public TimeZone getTimeZone() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object object = this.ref.invoke(this,
                        getTimeZoneMethod,
                        null,
                        7274813919905420205L);
                return (TimeZone) object;
            }
            // Index 21, getTimeZone.
            RemoteCall call = this.ref.newCall(this, operations, 21, interfaceHash);
            this.ref.invoke(call);
            Object object;
            try {
                ObjectInput objectInput = call.getInputStream();
                object = (TimeZone) objectInput.readObject();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return", classNotFoundException);
            } finally {
                this.ref.done(call);
            }
            return (TimeZone) object;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends a boolean flag and returns a raw Vector.
     */
    public Vector getWatershedLocations(boolean bl) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The flag is boxed with the shared Boolean.TRUE and Boolean.FALSE constants
                // rather than by allocating a new Boolean.
                Object object = this.ref.invoke(this,
                        getWatershedLocationsMethod,
                        new Object[] { (bl ? Boolean.TRUE : Boolean.FALSE) },
                        -6664871928842528718L);
                return (Vector) object;
            }
            // Index 22. The flag is written with writeBoolean, as a primitive.
            RemoteCall call = this.ref.newCall(this, operations, 22, interfaceHash);
            try {
                ObjectOutput objectOutput = call.getOutputStream();
                objectOutput.writeBoolean(bl);
            } catch (IOException iOException) {
                throw new MarshalException("error marshalling arguments", iOException);
            }
            this.ref.invoke(call);
            Object object;
            try {
                ObjectInput objectInput = call.getInputStream();
                object = (Vector) objectInput.readObject();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return", classNotFoundException);
            } finally {
                this.ref.done(call);
            }
            return (Vector) object;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Forwards getWorkspaceList and returns a raw Vector.
     */
    public Vector getWorkspaceList() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object object = this.ref.invoke(this,
                        getWorkspaceListMethod,
                        null,
                        5014884476775242417L);
                return (Vector) object;
            }
            // Index 23, getWorkspaceList.
            RemoteCall call = this.ref.newCall(this, operations, 23, interfaceHash);
            this.ref.invoke(call);
            Object object;
            try {
                ObjectInput objectInput = call.getInputStream();
                object = (Vector) objectInput.readObject();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return", classNotFoundException);
            } finally {
                this.ref.done(call);
            }
            return (Vector) object;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends two Strings and returns a raw Vector. Swapping the arguments would compile but send
     * them to the wrong remote parameters.
     */
    public Vector getWorkspaces(String string, String string2) throws RemoteException {
        try {
            if (useNewInvoke) {
                Object object = this.ref.invoke(this,
                        getWorkspacesMethod,
                        new Object[] { string, string2 },
                        109318346568116430L);
                return (Vector) object;
            }
            // Index 24, getWorkspaces(String, String).
            RemoteCall call = this.ref.newCall(this, operations, 24, interfaceHash);
            try {
                ObjectOutput objectOutput = call.getOutputStream();
                // The first String is written before the second, in parameter order, as the
                // reading side expects.
                objectOutput.writeObject(string);
                objectOutput.writeObject(string2);
            } catch (IOException iOException) {
                throw new MarshalException("error marshalling arguments", iOException);
            }
            this.ref.invoke(call);
            Object object;
            try {
                ObjectInput objectInput = call.getInputStream();
                object = (Vector) objectInput.readObject();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return", classNotFoundException);
            } finally {
                this.ref.done(call);
            }
            return (Vector) object;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns a primitive boolean. On the method-based path the value arrives boxed and is
     * unwrapped with booleanValue.
     */
    public boolean hasChildWorkspaceType(String string) throws RemoteException {
        try {
            if (useNewInvoke) {
                Object object = this.ref.invoke(this,
                        hasChildWorkspaceTypeMethod,
                        new Object[] { string },
                        -9065058340729462692L);
                return ((Boolean) object).booleanValue();
            }
            // Index 25, hasChildWorkspaceType.
            RemoteCall call = this.ref.newCall(this, operations, 25, interfaceHash);
            try {
                ObjectOutput objectOutput = call.getOutputStream();
                objectOutput.writeObject(string);
            } catch (IOException iOException) {
                throw new MarshalException("error marshalling arguments", iOException);
            }
            this.ref.invoke(call);
            boolean bl;
            try {
                ObjectInput objectInput = call.getInputStream();
                // readBoolean cannot throw ClassNotFoundException, so only IOException is caught
                // on this read.
                bl = objectInput.readBoolean();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } finally {
                this.ref.done(call);
            }
            return bl;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Forwards isAclServer. It has no arguments and a boolean reply, unboxed or read with
     * readBoolean depending on the path.
     */
    public boolean isAclServer() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object object = this.ref.invoke(this,
                        isAclServerMethod,
                        null,
                        -4615861297890971362L);
                return ((Boolean) object).booleanValue();
            }
            // Index 26, isAclServer.
            RemoteCall call = this.ref.newCall(this, operations, 26, interfaceHash);
            this.ref.invoke(call);
            boolean bl;
            try {
                ObjectInput objectInput = call.getInputStream();
                bl = objectInput.readBoolean();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } finally {
                this.ref.done(call);
            }
            return bl;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Forwards isAlive, whose Method comes from ServerCheck. The call-based path does not depend
     * on that lookup.
     */
    public boolean isAlive() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object object = this.ref.invoke(this, isAliveMethod, null, -7806089699036536482L);
                return ((Boolean) object).booleanValue();
            }
            // Index 27, isAlive.
            RemoteCall call = this.ref.newCall(this, operations, 27, interfaceHash);
            this.ref.invoke(call);
            boolean bl;
            try {
                ObjectInput objectInput = call.getInputStream();
                bl = objectInput.readBoolean();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } finally {
                this.ref.done(call);
            }
            return bl;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Forwards isPaused, a boolean query with no arguments.
     */
    public boolean isPaused() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object object = this.ref.invoke(this, isPausedMethod, null, 12451020149590437L);
                return ((Boolean) object).booleanValue();
            }
            // Index 28, isPaused.
            RemoteCall call = this.ref.newCall(this, operations, 28, interfaceHash);
            this.ref.invoke(call);
            boolean bl;
            try {
                ObjectInput objectInput = call.getInputStream();
                bl = objectInput.readBoolean();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } finally {
                this.ref.done(call);
            }
            return bl;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The no-argument loadLoggingConfiguration. It returns nothing, so after invoke only done is
     * called.
     */
    public void loadLoggingConfiguration() throws RemoteException {
        try {
            if (useNewInvoke) {
                this.ref.invoke(this,
                        loadLoggingConfigurationMethod,
                        null,
                        5833457702205162868L);
            } else {
                // Index 29. The String overload next to it uses 30, so the two must not be
                // swapped.
                RemoteCall call = this.ref.newCall(this, operations, 29, interfaceHash);
                this.ref.invoke(call);
                this.ref.done(call);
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
     * The String overload of loadLoggingConfiguration, dispatched through its own Method and hash.
     */
    public void loadLoggingConfiguration(String string) throws RemoteException {
        try {
            if (useNewInvoke) {
                this.ref.invoke(this,
                        loadLoggingConfigurationWithFileMethod,
                        new Object[] { string },
                        8317190761868570424L);
            } else {
                // Index 30, loadLoggingConfiguration(java.lang.String).
                RemoteCall call = this.ref.newCall(this, operations, 30, interfaceHash);
                try {
                    ObjectOutput objectOutput = call.getOutputStream();
                    objectOutput.writeObject(string);
                } catch (IOException iOException) {
                    throw new MarshalException("error marshalling arguments", iOException);
                }
                this.ref.invoke(call);
                this.ref.done(call);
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
     * Sends String, Identifier, String and two ints, and returns an RmiWorkspace. This is the only
     * method here that also declares WorkspaceExistsException.
     */
    public RmiWorkspace newWorkspace(String string, Identifier identifier, String string2, int n,
            int n2) throws WorkspaceExistsException, RemoteException {
        try {
            if (useNewInvoke) {
                // The two ints are boxed as Integer objects in the five-element array, in
                // parameter order.
                Object object = this.ref.invoke(this,
                        newWorkspaceMethod,
                        new Object[] { string, identifier, string2, new Integer(n), new Integer(n2) },
                        4634581480366636937L);
                return (RmiWorkspace) object;
            }
            // Index 31, the five-argument newWorkspace.
            RemoteCall call = this.ref.newCall(this, operations, 31, interfaceHash);
            try {
                ObjectOutput objectOutput = call.getOutputStream();
                objectOutput.writeObject(string);
                objectOutput.writeObject(identifier);
                objectOutput.writeObject(string2);
                // The two ints follow the three objects as primitives. The writes mirror the
                // parameter order exactly.
                objectOutput.writeInt(n);
                objectOutput.writeInt(n2);
            } catch (IOException iOException) {
                throw new MarshalException("error marshalling arguments", iOException);
            }
            this.ref.invoke(call);
            Object object;
            try {
                ObjectInput objectInput = call.getInputStream();
                object = (RmiWorkspace) objectInput.readObject();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return", classNotFoundException);
            } finally {
                this.ref.done(call);
            }
            return (RmiWorkspace) object;
        } catch (WorkspaceExistsException workspaceExistsException) {
            throw workspaceExistsException;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Six-argument newWorkspace, which takes and returns a RemoteWrapper. It declares only
     * RemoteException, so any other checked exception is wrapped.
     */
    public RemoteWrapper newWorkspace(String string, Identifier identifier, String string2,
            RemoteWrapper remoteWrapper, int n, int n2)
            throws RemoteException {
        try {
            if (useNewInvoke) {
                // Six-element argument array with the wrapper fourth and the boxed ints last.
                Object object = this.ref.invoke(this,
                        newWorkspaceWithWrapperMethod,
                        new Object[] { string, identifier, string2, remoteWrapper, new Integer(n), new Integer(n2) },
                        4065187666277849496L);
                return (RemoteWrapper) object;
            }
            // Index 32, the newWorkspace overload with a RemoteWrapper.
            RemoteCall call = this.ref.newCall(this, operations, 32, interfaceHash);
            try {
                ObjectOutput objectOutput = call.getOutputStream();
                objectOutput.writeObject(string);
                objectOutput.writeObject(identifier);
                objectOutput.writeObject(string2);
                // The wrapper is written as an object between the second String and the ints.
                objectOutput.writeObject(remoteWrapper);
                objectOutput.writeInt(n);
                objectOutput.writeInt(n2);
            } catch (IOException iOException) {
                throw new MarshalException("error marshalling arguments", iOException);
            }
            this.ref.invoke(call);
            Object object;
            try {
                ObjectInput objectInput = call.getInputStream();
                object = (RemoteWrapper) objectInput.readObject();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return", classNotFoundException);
            } finally {
                this.ref.done(call);
            }
            return (RemoteWrapper) object;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends String, Identifier, String and RemoteWrapper, and returns an RmiWorkspace.
     */
    public RmiWorkspace openWorkspace(String string, Identifier identifier, String string2,
            RemoteWrapper remoteWrapper)
            throws RemoteException {
        try {
            if (useNewInvoke) {
                Object object = this.ref.invoke(this,
                        openWorkspaceMethod,
                        new Object[] { string, identifier, string2, remoteWrapper },
                        -4476507193796107862L);
                return (RmiWorkspace) object;
            }
            // Index 33, the openWorkspace overload that ends with RemoteWrapper.
            RemoteCall call = this.ref.newCall(this, operations, 33, interfaceHash);
            try {
                ObjectOutput objectOutput = call.getOutputStream();
                objectOutput.writeObject(string);
                objectOutput.writeObject(identifier);
                objectOutput.writeObject(string2);
                objectOutput.writeObject(remoteWrapper);
            } catch (IOException iOException) {
                throw new MarshalException("error marshalling arguments", iOException);
            }
            this.ref.invoke(call);
            Object object;
            try {
                ObjectInput objectInput = call.getInputStream();
                object = (RmiWorkspace) objectInput.readObject();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return", classNotFoundException);
            } finally {
                this.ref.done(call);
            }
            return (RmiWorkspace) object;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The other openWorkspace, with a Serializable second and the Identifier third. It shares the
     * name and return type but uses its own Method, hash and index.
     */
    public RmiWorkspace openWorkspace(String string, Serializable serializable, Identifier identifier,
            String string2)
            throws RemoteException {
        try {
            if (useNewInvoke) {
                // The Serializable argument is passed as it is. Any object that implements
                // Serializable can be sent here.
                Object object = this.ref.invoke(this,
                        openWorkspaceWithKeyMethod,
                        new Object[] { string, serializable, identifier, string2 },
                        -2597253675236136694L);
                return (RmiWorkspace) object;
            }
            // Index 34, openWorkspace(String, Serializable, Identifier, String).
            RemoteCall call = this.ref.newCall(this, operations, 34, interfaceHash);
            try {
                ObjectOutput objectOutput = call.getOutputStream();
                objectOutput.writeObject(string);
                // The Serializable is written second, matching its position in the signature.
                objectOutput.writeObject(serializable);
                objectOutput.writeObject(identifier);
                objectOutput.writeObject(string2);
            } catch (IOException iOException) {
                throw new MarshalException("error marshalling arguments", iOException);
            }
            this.ref.invoke(call);
            Object object;
            try {
                ObjectInput objectInput = call.getInputStream();
                object = (RmiWorkspace) objectInput.readObject();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return", classNotFoundException);
            } finally {
                this.ref.done(call);
            }
            return (RmiWorkspace) object;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one String and returns the String the remote side produces.
     */
    public String parsePathName(String string) throws RemoteException {
        try {
            if (useNewInvoke) {
                Object object = this.ref.invoke(this,
                        parsePathNameMethod,
                        new Object[] { string },
                        4355903755388786143L);
                return (String) object;
            }
            // Index 35, parsePathName.
            RemoteCall call = this.ref.newCall(this, operations, 35, interfaceHash);
            try {
                ObjectOutput objectOutput = call.getOutputStream();
                objectOutput.writeObject(string);
            } catch (IOException iOException) {
                throw new MarshalException("error marshalling arguments", iOException);
            }
            this.ref.invoke(call);
            Object object;
            try {
                ObjectInput objectInput = call.getInputStream();
                object = (String) objectInput.readObject();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return", classNotFoundException);
            } finally {
                this.ref.done(call);
            }
            return (String) object;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Forwards reloadAclFile and returns its boolean.
     */
    public boolean reloadAclFile() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object object = this.ref.invoke(this, reloadAclFileMethod, null, -7524683405665539593L);
                return ((Boolean) object).booleanValue();
            }
            // Index 36, reloadAclFile.
            RemoteCall call = this.ref.newCall(this, operations, 36, interfaceHash);
            this.ref.invoke(call);
            boolean bl;
            try {
                ObjectInput objectInput = call.getInputStream();
                bl = objectInput.readBoolean();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } finally {
                this.ref.done(call);
            }
            return bl;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Mirrors addControllableServerListener. The listener is marshalled the same way, so the
     * remote side receives an equivalent reference to match against.
     */
    public void removeControllableServerListener(ControllableServerListener controllableServerListener)
            throws RemoteException {
        try {
            if (useNewInvoke) {
                this.ref.invoke(this,
                        removeControllableServerListenerMethod,
                        new Object[] { controllableServerListener },
                        8327014607429312886L);
            } else {
                // Index 37, removeControllableServerListener.
                RemoteCall call = this.ref.newCall(this, operations, 37, interfaceHash);
                try {
                    ObjectOutput objectOutput = call.getOutputStream();
                    objectOutput.writeObject(controllableServerListener);
                } catch (IOException iOException) {
                    throw new MarshalException("error marshalling arguments", iOException);
                }
                this.ref.invoke(call);
                this.ref.done(call);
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
     * Sends one String to removeWorkspace; there is no reply value.
     */
    public void removeWorkspace(String string) throws RemoteException {
        try {
            if (useNewInvoke) {
                this.ref.invoke(this,
                        removeWorkspaceMethod,
                        new Object[] { string },
                        -7850099366365093089L);
            } else {
                // Index 38, removeWorkspace.
                RemoteCall call = this.ref.newCall(this, operations, 38, interfaceHash);
                try {
                    ObjectOutput objectOutput = call.getOutputStream();
                    objectOutput.writeObject(string);
                } catch (IOException iOException) {
                    throw new MarshalException("error marshalling arguments", iOException);
                }
                this.ref.invoke(call);
                this.ref.done(call);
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
     * Forwards reregisterLoginListeners, a void call with no arguments.
     */
    public void reregisterLoginListeners() throws RemoteException {
        try {
            if (useNewInvoke) {
                this.ref.invoke(this,
                        reregisterLoginListenersMethod,
                        null,
                        -4822061192761004034L);
            } else {
                // Index 39. Nothing is written or read, only invoke and done.
                RemoteCall call = this.ref.newCall(this, operations, 39, interfaceHash);
                this.ref.invoke(call);
                this.ref.done(call);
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
     * Sends an AclFile and returns the remote boolean. The AclFile is serialized, so the remote
     * side works on its own deserialized instance.
     */
    public boolean setAclFile(AclFile aclFile) throws RemoteException {
        try {
            if (useNewInvoke) {
                Object object = this.ref.invoke(this,
                        setAclFileMethod,
                        new Object[] { aclFile },
                        -6072259021048065860L);
                return ((Boolean) object).booleanValue();
            }
            // Index 40, setAclFile.
            RemoteCall call = this.ref.newCall(this, operations, 40, interfaceHash);
            try {
                ObjectOutput objectOutput = call.getOutputStream();
                objectOutput.writeObject(aclFile);
            } catch (IOException iOException) {
                throw new MarshalException("error marshalling arguments", iOException);
            }
            this.ref.invoke(call);
            boolean bl;
            try {
                ObjectInput objectInput = call.getInputStream();
                bl = objectInput.readBoolean();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } finally {
                this.ref.done(call);
            }
            return bl;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends a String and a MessageHandler. If the handler is an exported remote object, RMI
     * marshals it as a reference the remote side can call back.
     */
    public void setClientMsghandler(String string, MessageHandler messageHandler) throws RemoteException {
        try {
            if (useNewInvoke) {
                this.ref.invoke(this,
                        setClientMsghandlerMethod,
                        new Object[] { string, messageHandler },
                        1412640728288166893L);
            } else {
                // Index 41, setClientMsghandler.
                RemoteCall call = this.ref.newCall(this, operations, 41, interfaceHash);
                try {
                    ObjectOutput objectOutput = call.getOutputStream();
                    // The String is written before the handler, matching the signature order.
                    objectOutput.writeObject(string);
                    objectOutput.writeObject(messageHandler);
                } catch (IOException iOException) {
                    throw new MarshalException("error marshalling arguments", iOException);
                }
                this.ref.invoke(call);
                this.ref.done(call);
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
     * Forwards setError with one String and no result.
     */
    public void setError(String string) throws RemoteException {
        try {
            if (useNewInvoke) {
                this.ref.invoke(this,
                        setErrorMethod,
                        new Object[] { string },
                        66505327152838572L);
            } else {
                // Index 42, setError.
                RemoteCall call = this.ref.newCall(this, operations, 42, interfaceHash);
                try {
                    ObjectOutput objectOutput = call.getOutputStream();
                    objectOutput.writeObject(string);
                } catch (IOException iOException) {
                    throw new MarshalException("error marshalling arguments", iOException);
                }
                this.ref.invoke(call);
                this.ref.done(call);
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
     * Sends a boolean and returns a boolean. The local name bl2 keeps the reply apart from the
     * argument bl.
     */
    public boolean setPaused(boolean bl) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The argument is boxed as a Boolean constant and the reply unboxed, so a true
                // sent and a false returned stay distinct.
                Object object = this.ref.invoke(this,
                        setPausedMethod,
                        new Object[] { (bl ? Boolean.TRUE : Boolean.FALSE) },
                        -8801639754562251130L);
                return ((Boolean) object).booleanValue();
            }
            // Index 43, setPaused(boolean).
            RemoteCall call = this.ref.newCall(this, operations, 43, interfaceHash);
            try {
                ObjectOutput objectOutput = call.getOutputStream();
                objectOutput.writeBoolean(bl);
            } catch (IOException iOException) {
                throw new MarshalException("error marshalling arguments", iOException);
            }
            this.ref.invoke(call);
            boolean bl2;
            try {
                ObjectInput objectInput = call.getInputStream();
                bl2 = objectInput.readBoolean();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } finally {
                this.ref.done(call);
            }
            return bl2;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends two Strings to setServer, with no result.
     */
    public void setServer(String string, String string2) throws RemoteException {
        try {
            if (useNewInvoke) {
                this.ref.invoke(this,
                        setServerMethod,
                        new Object[] { string, string2 },
                        -8436422867113861603L);
            } else {
                // Index 44, setServer.
                RemoteCall call = this.ref.newCall(this, operations, 44, interfaceHash);
                try {
                    ObjectOutput objectOutput = call.getOutputStream();
                    objectOutput.writeObject(string);
                    objectOutput.writeObject(string2);
                } catch (IOException iOException) {
                    throw new MarshalException("error marshalling arguments", iOException);
                }
                this.ref.invoke(call);
                this.ref.done(call);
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
     * Sends a raw Vector and returns a boolean. The Vector and its elements are serialized whole
     * into the call.
     */
    public boolean setWatershedLocations(Vector vector) throws RemoteException {
        try {
            if (useNewInvoke) {
                Object object = this.ref.invoke(this,
                        setWatershedLocationsMethod,
                        new Object[] { vector },
                        5754879380532155194L);
                return ((Boolean) object).booleanValue();
            }
            // Index 45, setWatershedLocations.
            RemoteCall call = this.ref.newCall(this, operations, 45, interfaceHash);
            try {
                ObjectOutput objectOutput = call.getOutputStream();
                objectOutput.writeObject(vector);
            } catch (IOException iOException) {
                throw new MarshalException("error marshalling arguments", iOException);
            }
            this.ref.invoke(call);
            boolean bl;
            try {
                ObjectInput objectInput = call.getInputStream();
                bl = objectInput.readBoolean();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } finally {
                this.ref.done(call);
            }
            return bl;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends two ints to shutdown and returns a boolean. For example, shutdown(5, 0) goes as
     * Integer 5 and Integer 0, or as two writeInt calls in that order.
     */
    public boolean shutdown(int n, int n2) throws RemoteException {
        try {
            if (useNewInvoke) {
                Object object = this.ref.invoke(this,
                        shutdownMethod,
                        new Object[] { new Integer(n), new Integer(n2) },
                        -3356363105831041926L);
                return ((Boolean) object).booleanValue();
            }
            // Index 46, shutdown(int, int).
            RemoteCall call = this.ref.newCall(this, operations, 46, interfaceHash);
            try {
                ObjectOutput objectOutput = call.getOutputStream();
                objectOutput.writeInt(n);
                objectOutput.writeInt(n2);
            } catch (IOException iOException) {
                throw new MarshalException("error marshalling arguments", iOException);
            }
            this.ref.invoke(call);
            boolean bl;
            try {
                ObjectInput objectInput = call.getInputStream();
                bl = objectInput.readBoolean();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } finally {
                this.ref.done(call);
            }
            return bl;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Forwards threadStatus and returns a String array.
     */
    public String[] threadStatus() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object object = this.ref.invoke(this,
                        threadStatusMethod,
                        null,
                        4688199014606177446L);
                return (String[]) object;
            }
            // Index 47, threadStatus.
            RemoteCall call = this.ref.newCall(this, operations, 47, interfaceHash);
            this.ref.invoke(call);
            Object object;
            try {
                ObjectInput objectInput = call.getInputStream();
                object = (String[]) objectInput.readObject();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return", classNotFoundException);
            } finally {
                this.ref.done(call);
            }
            return (String[]) object;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Forwards a UserIdKey to userLoggedIn, with no result.
     */
    public void userLoggedIn(UserIdKey userIdKey) throws RemoteException {
        try {
            if (useNewInvoke) {
                this.ref.invoke(this,
                        userLoggedInMethod,
                        new Object[] { userIdKey },
                        7677911128908295858L);
            } else {
                // Index 48, userLoggedIn.
                RemoteCall call = this.ref.newCall(this, operations, 48, interfaceHash);
                try {
                    ObjectOutput objectOutput = call.getOutputStream();
                    objectOutput.writeObject(userIdKey);
                } catch (IOException iOException) {
                    throw new MarshalException("error marshalling arguments", iOException);
                }
                this.ref.invoke(call);
                this.ref.done(call);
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
     * The UserIdKey overload of userLoggedOut. It differs from the next method only in its
     * argument type, so it must use index 49 and its own Method.
     */
    public void userLoggedOut(UserIdKey userIdKey) throws RemoteException {
        try {
            if (useNewInvoke) {
                this.ref.invoke(this,
                        userLoggedOutKeyMethod,
                        new Object[] { userIdKey },
                        4178263427813774332L);
            } else {
                // Index 49, userLoggedOut(hec.lang.UserIdKey).
                RemoteCall call = this.ref.newCall(this, operations, 49, interfaceHash);
                try {
                    ObjectOutput objectOutput = call.getOutputStream();
                    objectOutput.writeObject(userIdKey);
                } catch (IOException iOException) {
                    throw new MarshalException("error marshalling arguments", iOException);
                }
                this.ref.invoke(call);
                this.ref.done(call);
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
     * The String overload of userLoggedOut, whose Method was resolved on RmiApp.
     */
    public void userLoggedOut(String string) throws RemoteException {
        try {
            if (useNewInvoke) {
                this.ref.invoke(this,
                        userLoggedOutNameMethod,
                        new Object[] { string },
                        8874254568362011659L);
            } else {
                // Index 50, userLoggedOut(java.lang.String).
                RemoteCall call = this.ref.newCall(this, operations, 50, interfaceHash);
                try {
                    ObjectOutput objectOutput = call.getOutputStream();
                    objectOutput.writeObject(string);
                } catch (IOException iOException) {
                    throw new MarshalException("error marshalling arguments", iOException);
                }
                this.ref.invoke(call);
                this.ref.done(call);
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
     * Sends an Identifier and a String and returns a boolean. This is the last entry in the
     * operations table.
     */
    public boolean workspaceExists(Identifier identifier, String string) throws RemoteException {
        try {
            if (useNewInvoke) {
                Object object = this.ref.invoke(this,
                        workspaceExistsMethod,
                        new Object[] { identifier, string },
                        7379915276834619650L);
                return ((Boolean) object).booleanValue();
            }
            // Index 51, the highest index in operations.
            RemoteCall call = this.ref.newCall(this, operations, 51, interfaceHash);
            try {
                ObjectOutput objectOutput = call.getOutputStream();
                // The Identifier is written first here, unlike in the workspace-creating methods,
                // where a String comes first.
                objectOutput.writeObject(identifier);
                objectOutput.writeObject(string);
            } catch (IOException iOException) {
                throw new MarshalException("error marshalling arguments", iOException);
            }
            this.ref.invoke(call);
            boolean bl;
            try {
                ObjectInput objectInput = call.getInputStream();
                bl = objectInput.readBoolean();
            } catch (IOException iOException) {
                throw new UnmarshalException("error unmarshalling return", iOException);
            } finally {
                this.ref.done(call);
            }
            return bl;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
}
