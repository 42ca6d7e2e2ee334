/*
 * Forwards each CoopDaemon, ControllableServer and RmiLoginListener call to a remote object
 * through the RemoteRef inherited as ref, and returns whatever the remote side sends back. The
 * static initializer picks one of two call paths for the whole class. If RemoteRef offers
 * invoke(Remote, Method, Object[], long), each method passes its cached reflective Method, its
 * boxed arguments and a per-method hash. Otherwise each method opens a RemoteCall by its index
 * into the operations table, streams the arguments, invokes, reads the result and calls done. The
 * table order, the index each method passes to newCall and interfaceHash must all agree with the
 * server. Every method passes runtime and remote exceptions through unchanged and wraps any other
 * checked exception in UnexpectedException.
 */
package cwms.coop.server;

import cwms.coop.csinterface.CoopDaemon;
import cwms.coop.fileSync.csinterface.FileSyncDaemon;

import hec.admin.StatusObject;
import hec.csinterface.ControllableServer;
import hec.csinterface.ControllableServerListener;
import hec.csinterface.RmiLoginListener;
import hec.io.TopologyFile;
import hec.lang.UserIdKey;
import hec.security.AclFile;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.security.PublicKey;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

/**
 * Silences warnings from the raw Class fields, the deprecated RemoteCall API used by the legacy
 * path, and boxing through the Integer constructor.
 */
@SuppressWarnings("all") 
public final class CoopDaemonImpl_Stub extends RemoteStub implements CoopDaemon, ControllableServer, RmiLoginListener, Remote {
    /**
     * Fixed serialization version for the stub, which moves between JVMs as a serialized object.
     * Both sides must see the same value, or deserialization fails with InvalidClassException.
     */
    private static final long serialVersionUID = 2;

    /**
     * Written only by the static initializer and read on every call to choose the path. It ends up
     * true only when RemoteRef has the four-argument invoke and no remote Method lookup threw
     * NoSuchMethodException.
     */
    private static boolean useNewInvoke;


	/**
	 * Signature table for the legacy path. The position of each entry is the operation number
	 * passed to ref.newCall, so the 41 entries, indexes 0 to 40, must keep this order and match
	 * the server's table. For example, getStatusObject(int) is entry 20, and its stub method opens
	 * its call with index 20. Array return types are written with the brackets after the parameter
	 * list, as in getMemoryUsage()[].
	 */
	private static final java.rmi.server.Operation[] operations = {
            new Operation("void addControllableServerListener(hec.csinterface.ControllableServerListener)"),
            new Operation("cwms.coop.csinterface.CoopDaemon findDaemon(java.lang.String)"),
            new Operation("hec.security.AclFile getAclFile()"),
            new Operation("java.lang.String getCoopType()"),
            new Operation("int getCurrentState()"),
            new Operation("java.lang.String getCurrentStateString()"),
            new Operation("int getDebugLevel()"),
            new Operation("int getDebugLevel(java.lang.String)"),
            new Operation("cwms.coop.fileSync.csinterface.FileSyncDaemon getFileSyncDaemon()"),
            new Operation("java.util.Hashtable getJarVersions()"),
            new Operation("java.util.List getKnownLoggedInUsers()"),
            new Operation("java.util.List getLoginServerUrls()"),
            new Operation("java.util.List getLoginServerUrlsRegisteredWith()"),
            new Operation("long getMemoryUsage()[]"),
            new Operation("java.security.PublicKey getPublicKey()"),
            new Operation("cwms.coop.csinterface.CoopDaemon getRemoteDaemon()"),
            new Operation("java.util.Properties getServerProperties()"),
            new Operation("java.lang.String getServerProperty(java.lang.String)"),
            new Operation("java.lang.String getServerUrl()"),
            new Operation("java.lang.String getStartTime()"),
            new Operation("hec.admin.StatusObject getStatusObject(int)"),
            new Operation("java.lang.String getStatusString(int)"),
            new Operation("boolean isAclServer()"),
            new Operation("boolean isActiveMachine()"),
            new Operation("boolean isAlive()"),
            new Operation("boolean isPaused()"),
            new Operation("java.lang.String pushTopologyFile(boolean)"),
            new Operation("boolean reloadAclFile()"),
            new Operation("void reloadTopologyFile()"),
            new Operation("void removeControllableServerListener(hec.csinterface.ControllableServerListener)"),
            new Operation("void reregisterLoginListeners()"),
            new Operation("boolean setAclFile(hec.security.AclFile)"),
            new Operation("boolean setCoopState(int, boolean, boolean)"),
            new Operation("boolean setDebugLevel(int)"),
            new Operation("boolean setDebugLevel(java.lang.String, int)"),
            new Operation("boolean setPaused(boolean)"),
            new Operation("void setTopologyFile(hec.io.TopologyFile)"),
            new Operation("boolean shutdown(int, int)"),
            new Operation("java.lang.String threadStatus()[]"),
            new Operation("void userLoggedIn(hec.lang.UserIdKey)"),
            new Operation("void userLoggedOut(hec.lang.UserIdKey)")
    };

	/**
	 * Sent with every legacy newCall together with the operation index, so the server can tie the
	 * index to this exact operations table. It must equal the server's value for the same table.
	 */
	private static final long interfaceHash = 1522136144142005599L;

    // Reflected remote methods used by the ref.invoke(Remote, Method, Object[], long) form
    private static Method addControllableServerListenerMethod;
    private static Method findDaemonMethod;
    private static Method getAclFileMethod;
    private static Method getCoopTypeMethod;
    private static Method getCurrentStateMethod;
    private static Method getCurrentStateStringMethod;
    private static Method getDebugLevelMethod;
    /**
     * Method for the getDebugLevel(String) overload, kept apart from getDebugLevelMethod so that
     * each overload carries its own Method and hash.
     */
    private static Method getDebugLevelNamedMethod;
    private static Method getFileSyncDaemonMethod;
    private static Method getJarVersionsMethod;
    private static Method getKnownLoggedInUsersMethod;
    private static Method getLoginServerUrlsMethod;
    private static Method getLoginServerUrlsRegisteredWithMethod;
    private static Method getMemoryUsageMethod;
    private static Method getPublicKeyMethod;
    private static Method getRemoteDaemonMethod;
    private static Method getServerPropertiesMethod;
    private static Method getServerPropertyMethod;
    private static Method getServerUrlMethod;
    private static Method getStartTimeMethod;
    private static Method getStatusObjectMethod;
    private static Method getStatusStringMethod;
    private static Method isAclServerMethod;
    private static Method isActiveMachineMethod;
    private static Method isAliveMethod;
    private static Method isPausedMethod;
    private static Method pushTopologyFileMethod;
    private static Method reloadAclFileMethod;
    private static Method reloadTopologyFileMethod;
    private static Method removeControllableServerListenerMethod;
    private static Method reregisterLoginListenersMethod;
    private static Method setAclFileMethod;
    private static Method setCoopStateMethod;
    private static Method setDebugLevelMethod;
    /**
     * Method for the setDebugLevel(String, int) overload, separate from the setDebugLevel(int)
     * entry for the same reason as the two getDebugLevel fields.
     */
    private static Method setDebugLevelNamedMethod;
    private static Method setPausedMethod;
    private static Method setTopologyFileMethod;
    private static Method shutdownMethod;
    private static Method threadStatusMethod;
    private static Method userLoggedInMethod;
    private static Method userLoggedOutMethod;

    /**
     * Class objects cached by the static initializer. Each is loaded through loadClass at its
     * first use in a lookup expression and reused by later lookups, so each class name is resolved
     * once.
     */
    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    static Class controllableServerClass;
    static Class listenerClass;
    static Class coopDaemonClass;
    static Class stringClass;
    static Class rmiLoginListenerClass;
    /**
     * Used only for the isAlive lookup. ServerCheck is named by string here rather than imported.
     */
    static Class serverCheckClass;
    static Class aclFileClass;
    static Class topologyFileClass;
    static Class userIdKeyClass;


    static {
        // A NoSuchMethodException anywhere in this block, from the RemoteRef probe or from any
        // remote method lookup, leaves the whole stub on the legacy path. A class that cannot be
        // found instead surfaces through loadClass as NoClassDefFoundError and fails class
        // initialization.
        try {
            // Use the ref.invoke(Remote, Method, Object[], long) form when RemoteRef provides it
            (remoteRefClass != null? remoteRefClass : (remoteRefClass = loadClass("java.rmi.server.RemoteRef"))).getMethod("invoke", new Class[]{
                    remoteClass != null? remoteClass : (remoteClass = loadClass("java.rmi.Remote")),
                    methodClass != null? methodClass : (methodClass = loadClass("java.lang.reflect.Method")),
                    objectArrayClass != null? objectArrayClass: (objectArrayClass = loadClass("[Ljava.lang.Object;")),
                    long.class
            });

            // Set before the lookups so the catch below can reset it. If any later getMethod
            // fails, the reflective path is never used with half-filled Method fields.
            useNewInvoke = true;

            // Look up the remote methods
            addControllableServerListenerMethod = (controllableServerClass != null? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"))).getMethod("addControllableServerListener", new Class[] {listenerClass != null? listenerClass : (listenerClass = loadClass("hec.csinterface.ControllableServerListener"))});
            findDaemonMethod = (coopDaemonClass != null? coopDaemonClass : (coopDaemonClass = loadClass("cwms.coop.csinterface.CoopDaemon"))).getMethod("findDaemon", new Class[] {stringClass != null? stringClass : (stringClass = loadClass("java.lang.String"))});
            getAclFileMethod = (controllableServerClass != null? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"))).getMethod("getAclFile", new Class[] {});
            getCoopTypeMethod = (coopDaemonClass != null? coopDaemonClass : (coopDaemonClass = loadClass("cwms.coop.csinterface.CoopDaemon"))).getMethod("getCoopType", new Class[] {});
            getCurrentStateMethod = (coopDaemonClass != null? coopDaemonClass : (coopDaemonClass = loadClass("cwms.coop.csinterface.CoopDaemon"))).getMethod("getCurrentState", new Class[] {});
            getCurrentStateStringMethod = (coopDaemonClass != null? coopDaemonClass : (coopDaemonClass = loadClass("cwms.coop.csinterface.CoopDaemon"))).getMethod("getCurrentStateString", new Class[] {});
            getDebugLevelMethod = (controllableServerClass != null? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"))).getMethod("getDebugLevel", new Class[] {});
            // The two getDebugLevel overloads are told apart only by their parameter arrays: empty
            // for getDebugLevelMethod, a single String here.
            getDebugLevelNamedMethod = (controllableServerClass != null? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"))).getMethod("getDebugLevel", new Class[] {stringClass != null? stringClass : (stringClass = loadClass("java.lang.String"))});
            getFileSyncDaemonMethod = (coopDaemonClass != null? coopDaemonClass : (coopDaemonClass = loadClass("cwms.coop.csinterface.CoopDaemon"))).getMethod("getFileSyncDaemon", new Class[] {});
            getJarVersionsMethod = (controllableServerClass != null? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"))).getMethod("getJarVersions", new Class[] {});
            getKnownLoggedInUsersMethod = (controllableServerClass != null? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"))).getMethod("getKnownLoggedInUsers", new Class[] {});
            getLoginServerUrlsMethod = (coopDaemonClass != null? coopDaemonClass : (coopDaemonClass = loadClass("cwms.coop.csinterface.CoopDaemon"))).getMethod("getLoginServerUrls", new Class[] {});
            getLoginServerUrlsRegisteredWithMethod = (controllableServerClass != null? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"))).getMethod("getLoginServerUrlsRegisteredWith", new Class[] {});
            getMemoryUsageMethod = (controllableServerClass != null? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"))).getMethod("getMemoryUsage", new Class[] {});
            getPublicKeyMethod = (controllableServerClass != null? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"))).getMethod("getPublicKey", new Class[] {});
            getRemoteDaemonMethod = (coopDaemonClass != null? coopDaemonClass : (coopDaemonClass = loadClass("cwms.coop.csinterface.CoopDaemon"))).getMethod("getRemoteDaemon", new Class[] {});
            getServerPropertiesMethod = (controllableServerClass != null? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"))).getMethod("getServerProperties", new Class[] {});
            getServerPropertyMethod = (controllableServerClass != null? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"))).getMethod("getServerProperty", new Class[] {stringClass != null? stringClass : (stringClass = loadClass("java.lang.String"))});
            // getServerUrl, userLoggedIn and userLoggedOut are looked up on RmiLoginListener, so
            // their Method objects report that interface as the one declaring them.
            getServerUrlMethod = (rmiLoginListenerClass != null? rmiLoginListenerClass : (rmiLoginListenerClass = loadClass("hec.csinterface.RmiLoginListener"))).getMethod("getServerUrl", new Class[] {});
            getStartTimeMethod = (coopDaemonClass != null? coopDaemonClass : (coopDaemonClass = loadClass("cwms.coop.csinterface.CoopDaemon"))).getMethod("getStartTime", new Class[] {});
            getStatusObjectMethod = (controllableServerClass != null? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"))).getMethod("getStatusObject", new Class[] {Integer.TYPE});
            getStatusStringMethod = (controllableServerClass != null? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"))).getMethod("getStatusString", new Class[] {Integer.TYPE});
            isAclServerMethod = (controllableServerClass != null? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"))).getMethod("isAclServer", new Class[] {});
            isActiveMachineMethod = (coopDaemonClass != null? coopDaemonClass : (coopDaemonClass = loadClass("cwms.coop.csinterface.CoopDaemon"))).getMethod("isActiveMachine", new Class[] {});
            // isAlive is resolved on ServerCheck rather than on the three interfaces this class
            // lists, so ServerCheck must declare or inherit a public no-argument isAlive.
            // Otherwise the lookup sends the stub to the legacy path.
            isAliveMethod = (serverCheckClass != null? serverCheckClass : (serverCheckClass = loadClass("hec.csinterface.ServerCheck"))).getMethod("isAlive", new Class[] {});
            isPausedMethod = (controllableServerClass != null? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"))).getMethod("isPaused", new Class[] {});
            pushTopologyFileMethod = (coopDaemonClass != null? coopDaemonClass : (coopDaemonClass = loadClass("cwms.coop.csinterface.CoopDaemon"))).getMethod("pushTopologyFile", new Class[] {boolean.class});
            reloadAclFileMethod = (controllableServerClass != null? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"))).getMethod("reloadAclFile", new Class[] {});
            reloadTopologyFileMethod = (coopDaemonClass != null? coopDaemonClass : (coopDaemonClass = loadClass("cwms.coop.csinterface.CoopDaemon"))).getMethod("reloadTopologyFile", new Class[] {});
            removeControllableServerListenerMethod = (controllableServerClass != null? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"))).getMethod("removeControllableServerListener", new Class[] {listenerClass != null? listenerClass : (listenerClass = loadClass("hec.csinterface.ControllableServerListener"))});
            reregisterLoginListenersMethod = (controllableServerClass != null? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"))).getMethod("reregisterLoginListeners", new Class[] {});
            setAclFileMethod = (controllableServerClass != null? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"))).getMethod("setAclFile", new Class[] {aclFileClass != null? aclFileClass : (aclFileClass = loadClass("hec.security.AclFile"))});
            setCoopStateMethod = (coopDaemonClass != null? coopDaemonClass : (coopDaemonClass = loadClass("cwms.coop.csinterface.CoopDaemon"))).getMethod("setCoopState", new Class[] {Integer.TYPE, boolean.class, boolean.class});
            setDebugLevelMethod = (controllableServerClass != null? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"))).getMethod("setDebugLevel", new Class[] {Integer.TYPE});
            setDebugLevelNamedMethod = (controllableServerClass != null? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"))).getMethod("setDebugLevel", new Class[] {stringClass != null? stringClass : (stringClass = loadClass("java.lang.String")), Integer.TYPE});
            setPausedMethod = (controllableServerClass != null? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"))).getMethod("setPaused", new Class[] {boolean.class});
            setTopologyFileMethod = (coopDaemonClass != null? coopDaemonClass : (coopDaemonClass = loadClass("cwms.coop.csinterface.CoopDaemon"))).getMethod("setTopologyFile", new Class[] {topologyFileClass != null? topologyFileClass : (topologyFileClass = loadClass("hec.io.TopologyFile"))});
            shutdownMethod = (controllableServerClass != null? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"))).getMethod("shutdown", new Class[] {Integer.TYPE, Integer.TYPE});
            threadStatusMethod = (controllableServerClass != null? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"))).getMethod("threadStatus", new Class[] {});
            userLoggedInMethod = (rmiLoginListenerClass != null? rmiLoginListenerClass : (rmiLoginListenerClass = loadClass("hec.csinterface.RmiLoginListener"))).getMethod("userLoggedIn", new Class[] {userIdKeyClass != null? userIdKeyClass : (userIdKeyClass = loadClass("hec.lang.UserIdKey"))});
            userLoggedOutMethod = (rmiLoginListenerClass != null? rmiLoginListenerClass : (rmiLoginListenerClass = loadClass("hec.csinterface.RmiLoginListener"))).getMethod("userLoggedOut", new Class[] {userIdKeyClass != null? userIdKeyClass : (userIdKeyClass = loadClass("hec.lang.UserIdKey"))});
        } catch (NoSuchMethodException ex) {
            // Every stub method now builds a RemoteCall from its operations index and
            // interfaceHash instead of using the reflective invoke.
            useNewInvoke = false;
        }
    }

    /**
     * Builds a stub without a remote reference. Every method dereferences ref, so a reference must
     * be in place first, as RemoteObject's deserialization provides when a stub is read from a
     * stream.
     */
    public CoopDaemonImpl_Stub() {
        super();
    }

    /**
     * Wraps the given reference; every remote call below goes through it.
     */
    public CoopDaemonImpl_Stub(RemoteRef ref) {
        super(ref);
    }

	/**
	 * Sends the listener as the only argument. On the legacy path it is written with writeObject,
	 * so it must be serializable or an exported remote object, and an IOException while writing
	 * becomes MarshalException. Nothing is read back because the method is void.
	 */
	public void addControllableServerListener(ControllableServerListener $param_ControllableServerListener_1) throws RemoteException {
		try {
            if (useNewInvoke) {
                // The long is the hash that RemoteRef.invoke uses to represent this method on the
                // reflective path. It must match the server's hash for this signature, just as the
                // operations index must match on the legacy path.
                ref.invoke(this, addControllableServerListenerMethod, new Object[] {$param_ControllableServerListener_1}, -2746086668550389971L);
            } else {
                // Operation 0 in the table; the index and interfaceHash together select the
                // server-side method.
                RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
                ObjectOutput out;
                try {
                    out = call.getOutputStream();
                    out.writeObject($param_ControllableServerListener_1);
                } catch (java.io.IOException ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                // Releases the call once the void call has returned; there is no result stream to
                // read.
                ref.done(call);
            }
		} catch (RuntimeException ex) {
			// Runtime exceptions, including those the remote method raised and ref passed back,
			// propagate unchanged.
			throw ex;
		} catch (RemoteException ex) {
			// RemoteException also covers MarshalException and UnmarshalException from the blocks
			// above, as well as transport failures, so those pass through unchanged.
			throw ex;
		} catch (Exception ex) {
			// Both invoke forms declare Exception, so any other checked exception, which the
			// interface method cannot declare, is wrapped in UnexpectedException. That class is
			// itself a RemoteException, so callers only need to catch RemoteException.
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

    /**
     * Resolves a class by name for the static initializer. A missing class becomes
     * NoClassDefFoundError carrying the original message. Because that is an Error thrown during
     * class initialization, it propagates as is and leaves this stub class unusable.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

	/**
	 * Sends a String and returns a CoopDaemon, operation 1. When the remote side returns an
	 * exported remote object, the value read here is a stub for it, so calls on the result also go
	 * over RMI. A null name is written as a null reference.
	 */
	public CoopDaemon findDaemon(String $param_String_1) throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                // The cast is the only type check on the result. A value of another type fails
                // here with ClassCastException, a RuntimeException that passes through unchanged.
                return (CoopDaemon) ref.invoke(this, findDaemonMethod, new Object[] {$param_String_1}, -8337866814123560514L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
                ObjectOutput out;
                try {
                    out = call.getOutputStream();
                    out.writeObject($param_String_1);
                } catch (java.io.IOException ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                // Executes the call only after all arguments are written; the output stream must
                // not be touched after this point.
                ref.invoke(call);
                ObjectInput in;
                try {
                    in = call.getInputStream();
                    // The returned object's class must be loadable in this JVM.
                    return (CoopDaemon) in.readObject();
                } catch (java.io.IOException ex) {
                    // A broken stream while reading the result is reported as UnmarshalException.
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    // A result class unknown to this JVM is reported the same way as a stream
                    // failure.
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    // Runs in finally so the call is released whether reading the result succeeds
                    // or throws.
                    ref.done(call);
                }
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * No arguments, operation 2. The reflective path passes null for the argument array, and the
	 * legacy path skips the output stream, going straight from newCall to invoke.
	 */
	public AclFile getAclFile() throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                return (AclFile) ref.invoke(this, getAclFileMethod, null, -5492884393481386347L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);

                ref.invoke(call);
                ObjectInput in;
                try {
                    in = call.getInputStream();
                    // The AclFile arrives as a deserialized copy. Changes the caller makes to it
                    // stay local until it is sent back through setAclFile.
                    return (AclFile) in.readObject();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Returns the remote type string through operation 3. A null result travels as a null
	 * reference and is returned as null.
	 */
	public String getCoopType() throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                return (String) ref.invoke(this, getCoopTypeMethod, null, -397348568209024274L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);

                ref.invoke(call);
                ObjectInput in;
                try {
                    in = call.getInputStream();
                    return (String) in.readObject();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * An int result, operation 4. The reflective path gets it boxed as an Integer, which the cast
	 * unboxes. The legacy path reads raw bytes with readInt, so ClassNotFoundException cannot
	 * arise and only IOException is caught.
	 */
	public int getCurrentState() throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                return (Integer) ref.invoke(this, getCurrentStateMethod, null, -3936593901412059034L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);

                ref.invoke(call);
                ObjectInput in;
                try {
                    in = call.getInputStream();
                    // Reads exactly four bytes, matching the server writing the result with
                    // writeInt.
                    return in.readInt();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Text form of the state, operation 5. It is a separate round trip from getCurrentState, so
	 * the two results can reflect different moments if the state changes between the calls.
	 */
	public String getCurrentStateString() throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                return (String) ref.invoke(this, getCurrentStateStringMethod, null, 2198115948763851972L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);

                ref.invoke(call);
                ObjectInput in;
                try {
                    in = call.getInputStream();
                    return (String) in.readObject();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * The no-argument overload, operation 6. It follows the same int-result pattern as
	 * getCurrentState.
	 */
	public int getDebugLevel() throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                return (Integer) ref.invoke(this, getDebugLevelMethod, null, 8250172403747277032L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);

                ref.invoke(call);
                ObjectInput in;
                try {
                    in = call.getInputStream();
                    return in.readInt();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Overload keyed by a String, operation 7, with its own Method and hash. The key goes out with
	 * writeObject before the int result is read back with readInt.
	 */
	public int getDebugLevel(String $param_String_1) throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                // The reflective invoke returns Object, so the int travels back boxed and the cast
                // to Integer unboxes it.
                return (Integer) ref.invoke(this, getDebugLevelNamedMethod, new Object[] {$param_String_1}, 7173669320384365130L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
                ObjectOutput out;
                try {
                    out = call.getOutputStream();
                    out.writeObject($param_String_1);
                } catch (java.io.IOException ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ObjectInput in;
                try {
                    in = call.getInputStream();
                    return in.readInt();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Returns the remote FileSyncDaemon through operation 8. The FileSyncDaemon interface must
	 * resolve on this side for the cast and the unmarshalling to succeed.
	 */
	public FileSyncDaemon getFileSyncDaemon() throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                return (FileSyncDaemon) ref.invoke(this, getFileSyncDaemonMethod, null, 3226369330006038850L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);

                ref.invoke(call);
                ObjectInput in;
                try {
                    in = call.getInputStream();
                    return (FileSyncDaemon) in.readObject();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Raw Hashtable result, operation 9. The stub only casts to Hashtable, so keys and values are
	 * whatever the server put in, and callers cast the entries themselves.
	 */
	public Hashtable getJarVersions() throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                return (Hashtable) ref.invoke(this, getJarVersionsMethod, null, -7921678003107299776L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);

                ref.invoke(call);
                ObjectInput in;
                try {
                    in = call.getInputStream();
                    return (Hashtable) in.readObject();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Raw List, operation 10. Every element's class must be loadable here, or the whole read fails
	 * with UnmarshalException.
	 */
	public List getKnownLoggedInUsers() throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                return (List) ref.invoke(this, getKnownLoggedInUsersMethod, null, -3075300869723418277L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);

                ref.invoke(call);
                ObjectInput in;
                try {
                    in = call.getInputStream();
                    return (List) in.readObject();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Looked up on CoopDaemon, while getLoginServerUrlsRegisteredWith is looked up on
	 * ControllableServer. The two use separate indexes, 11 and 12, and separate hashes.
	 */
	public List getLoginServerUrls() throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                return (List) ref.invoke(this, getLoginServerUrlsMethod, null, -6679702961839753064L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);

                ref.invoke(call);
                ObjectInput in;
                try {
                    in = call.getInputStream();
                    return (List) in.readObject();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Raw List result through operation 12, with the same unmarshalling as getLoginServerUrls.
	 */
	public List getLoginServerUrlsRegisteredWith() throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                return (List) ref.invoke(this, getLoginServerUrlsRegisteredWithMethod, null, 9004423816230699697L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);

                ref.invoke(call);
                ObjectInput in;
                try {
                    in = call.getInputStream();
                    return (List) in.readObject();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Returns a long array as one serialized object, operation 13. The legacy path therefore reads
	 * it with readObject and casts it, unlike the int and boolean results, which use primitive
	 * reads.
	 */
	public long[] getMemoryUsage() throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                return (long[]) ref.invoke(this, getMemoryUsageMethod, null, -4044437875052657314L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 13, interfaceHash);

                ref.invoke(call);
                ObjectInput in;
                try {
                    in = call.getInputStream();
                    return (long[]) in.readObject();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Operation 14. The concrete key class behind the PublicKey must be available in this JVM, or
	 * reading fails with UnmarshalException.
	 */
	public PublicKey getPublicKey() throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                return (PublicKey) ref.invoke(this, getPublicKeyMethod, null, 8742538979109225578L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 14, interfaceHash);

                ref.invoke(call);
                ObjectInput in;
                try {
                    in = call.getInputStream();
                    return (PublicKey) in.readObject();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Operation 15. The CoopDaemon result is handled like findDaemon's, but no argument stream is
	 * written.
	 */
	public CoopDaemon getRemoteDaemon() throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                return (CoopDaemon) ref.invoke(this, getRemoteDaemonMethod, null, 1389760008998709854L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 15, interfaceHash);

                ref.invoke(call);
                ObjectInput in;
                try {
                    in = call.getInputStream();
                    return (CoopDaemon) in.readObject();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Properties result through operation 16. Properties is not a remote type, so the caller gets
	 * a copy, and changes to it do not reach the server.
	 */
	public Properties getServerProperties() throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                return (Properties) ref.invoke(this, getServerPropertiesMethod, null, -6969536935705590899L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 16, interfaceHash);

                ref.invoke(call);
                ObjectInput in;
                try {
                    in = call.getInputStream();
                    return (Properties) in.readObject();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Operation 17 sends one key and reads back one String instead of the whole Properties object
	 * that getServerProperties transfers.
	 */
	public String getServerProperty(String $param_String_1) throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                return (String) ref.invoke(this, getServerPropertyMethod, new Object[] {$param_String_1}, 3501803846070328126L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 17, interfaceHash);
                ObjectOutput out;
                try {
                    out = call.getOutputStream();
                    out.writeObject($param_String_1);
                } catch (java.io.IOException ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ObjectInput in;
                try {
                    in = call.getInputStream();
                    return (String) in.readObject();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * RmiLoginListener method, operation 18; no arguments and a String result.
	 */
	public String getServerUrl() throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                return (String) ref.invoke(this, getServerUrlMethod, null, 1158322634334558953L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 18, interfaceHash);

                ref.invoke(call);
                ObjectInput in;
                try {
                    in = call.getInputStream();
                    return (String) in.readObject();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Operation 19. The format of the returned String is set by the server; the stub only casts
	 * it.
	 */
	public String getStartTime() throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                return (String) ref.invoke(this, getStartTimeMethod, null, 7036597483590869728L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 19, interfaceHash);

                ref.invoke(call);
                ObjectInput in;
                try {
                    in = call.getInputStream();
                    return (String) in.readObject();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * The int argument travels differently on each path. For example, getStatusObject(3) puts a
	 * boxed Integer 3 into the Object array for the reflective invoke. On the legacy path,
	 * operation 20 instead writes four bytes with writeInt(3).
	 */
	public StatusObject getStatusObject(int $param_int_1) throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                return (StatusObject) ref.invoke(this, getStatusObjectMethod, new Object[] {new Integer($param_int_1)}, 6961844675339724129L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 20, interfaceHash);
                ObjectOutput out;
                try {
                    out = call.getOutputStream();
                    out.writeInt($param_int_1);
                } catch (java.io.IOException ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ObjectInput in;
                try {
                    in = call.getInputStream();
                    return (StatusObject) in.readObject();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Same argument marshalling as getStatusObject, through operation 21, but the result is read
	 * back as a String.
	 */
	public String getStatusString(int $param_int_1) throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                return (String) ref.invoke(this, getStatusStringMethod, new Object[] {new Integer($param_int_1)}, 5205878414213663533L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 21, interfaceHash);
                ObjectOutput out;
                try {
                    out = call.getOutputStream();
                    out.writeInt($param_int_1);
                } catch (java.io.IOException ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ObjectInput in;
                try {
                    in = call.getInputStream();
                    return (String) in.readObject();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Boolean result, operation 22. It is unboxed from Boolean on the reflective path and read
	 * with readBoolean on the legacy path, which catches only IOException.
	 */
	public boolean isAclServer() throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                return (Boolean) ref.invoke(this, isAclServerMethod, null, -4615861297890971362L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 22, interfaceHash);

                ref.invoke(call);
                ObjectInput in;
                try {
                    in = call.getInputStream();
                    return in.readBoolean();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Operation 23, with the same boolean-result pattern as isAclServer.
	 */
	public boolean isActiveMachine() throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                return (Boolean) ref.invoke(this, isActiveMachineMethod, null, -7515007201690503220L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 23, interfaceHash);

                ref.invoke(call);
                ObjectInput in;
                try {
                    in = call.getInputStream();
                    return in.readBoolean();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Uses the ServerCheck Method on the reflective path and operation 24 otherwise. A transport
	 * failure surfaces as a RemoteException rather than a false result, so callers probing
	 * liveness must catch it.
	 */
	public boolean isAlive() throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                return (Boolean) ref.invoke(this, isAliveMethod, null, -7806089699036536482L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 24, interfaceHash);

                ref.invoke(call);
                ObjectInput in;
                try {
                    in = call.getInputStream();
                    return in.readBoolean();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Operation 25. Reads the flag that setPaused, operation 35, changes, each in its own round
	 * trip.
	 */
	public boolean isPaused() throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                return (Boolean) ref.invoke(this, isPausedMethod, null, 12451020149590437L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 25, interfaceHash);

                ref.invoke(call);
                ObjectInput in;
                try {
                    in = call.getInputStream();
                    return in.readBoolean();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * The boolean argument is sent as the shared Boolean.TRUE or Boolean.FALSE instance on the
	 * reflective path, and with writeBoolean on the legacy one. Operation 26 returns a String.
	 */
	public String pushTopologyFile(boolean $param_boolean_1) throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                return (String) ref.invoke(this, pushTopologyFileMethod, new Object[] {$param_boolean_1 ? Boolean.TRUE : Boolean.FALSE}, -8275336838110058079L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 26, interfaceHash);
                ObjectOutput out;
                try {
                    out = call.getOutputStream();
                    out.writeBoolean($param_boolean_1);
                } catch (java.io.IOException ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ObjectInput in;
                try {
                    in = call.getInputStream();
                    return (String) in.readObject();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * No arguments and a boolean result, operation 27.
	 */
	public boolean reloadAclFile() throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                return (Boolean) ref.invoke(this, reloadAclFileMethod, null, -7524683405665539593L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 27, interfaceHash);

                ref.invoke(call);
                ObjectInput in;
                try {
                    in = call.getInputStream();
                    return in.readBoolean();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Void with no arguments, operation 28. The call still blocks until the server replies,
	 * because invoke waits for the reply before done is called.
	 */
	public void reloadTopologyFile() throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                ref.invoke(this, reloadTopologyFileMethod, null, 2581136282444294214L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 28, interfaceHash);

                ref.invoke(call);
                ref.done(call);
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Mirrors addControllableServerListener with operation 29 and its own hash; the listener is
	 * marshalled the same way.
	 */
	public void removeControllableServerListener(ControllableServerListener $param_ControllableServerListener_1) throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                ref.invoke(this, removeControllableServerListenerMethod, new Object[] {$param_ControllableServerListener_1}, 8327014607429312886L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 29, interfaceHash);
                ObjectOutput out;
                try {
                    out = call.getOutputStream();
                    out.writeObject($param_ControllableServerListener_1);
                } catch (java.io.IOException ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Void with no arguments, operation 30, following the same shape as reloadTopologyFile.
	 */
	public void reregisterLoginListeners() throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                ref.invoke(this, reregisterLoginListenersMethod, null, -4822061192761004034L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 30, interfaceHash);

                ref.invoke(call);
                ref.done(call);
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Sends an AclFile with writeObject and reads back a boolean, operation 31. The server
	 * receives a copy, so later changes to the caller's object are not seen remotely.
	 */
	public boolean setAclFile(AclFile $param_AclFile_1) throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                return (Boolean) ref.invoke(this, setAclFileMethod, new Object[] {$param_AclFile_1}, -6072259021048065860L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 31, interfaceHash);
                ObjectOutput out;
                try {
                    out = call.getOutputStream();
                    out.writeObject($param_AclFile_1);
                } catch (java.io.IOException ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ObjectInput in;
                try {
                    in = call.getInputStream();
                    return in.readBoolean();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Three arguments through operation 32. For example, setCoopState(2, true, false) sends the
	 * array of Integer 2, Boolean.TRUE and Boolean.FALSE on the reflective path.
	 */
	public boolean setCoopState(int $param_int_1, boolean $param_boolean_2, boolean $param_boolean_3) throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                return (Boolean) ref.invoke(this, setCoopStateMethod, new Object[] {new Integer($param_int_1), $param_boolean_2 ? Boolean.TRUE : Boolean.FALSE, $param_boolean_3 ? Boolean.TRUE : Boolean.FALSE}, -5162277312823901311L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 32, interfaceHash);
                ObjectOutput out;
                try {
                    out = call.getOutputStream();
                    // Order matters: the legacy path writes int, boolean, boolean in declaration
                    // order, and the server must read them in that same order.
                    out.writeInt($param_int_1);
                    out.writeBoolean($param_boolean_2);
                    out.writeBoolean($param_boolean_3);
                } catch (java.io.IOException ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ObjectInput in;
                try {
                    in = call.getInputStream();
                    return in.readBoolean();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Int argument and boolean result, operation 33. This overload is kept distinct from the
	 * String-keyed one by both index and hash.
	 */
	public boolean setDebugLevel(int $param_int_1) throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                return (Boolean) ref.invoke(this, setDebugLevelMethod, new Object[] {new Integer($param_int_1)}, 7668487797275555866L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 33, interfaceHash);
                ObjectOutput out;
                try {
                    out = call.getOutputStream();
                    out.writeInt($param_int_1);
                } catch (java.io.IOException ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ObjectInput in;
                try {
                    in = call.getInputStream();
                    return in.readBoolean();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Operation 34 mixes an object and a primitive. The legacy path writes the String with
	 * writeObject and then the level with writeInt, matching the parameter order.
	 */
	public boolean setDebugLevel(String $param_String_1, int $param_int_2) throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                return (Boolean) ref.invoke(this, setDebugLevelNamedMethod, new Object[] {$param_String_1, new Integer($param_int_2)}, 5283976113722830751L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 34, interfaceHash);
                ObjectOutput out;
                try {
                    out = call.getOutputStream();
                    out.writeObject($param_String_1);
                    out.writeInt($param_int_2);
                } catch (java.io.IOException ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ObjectInput in;
                try {
                    in = call.getInputStream();
                    return in.readBoolean();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Boolean in and boolean out, operation 35, with the argument marshalled like
	 * pushTopologyFile's.
	 */
	public boolean setPaused(boolean $param_boolean_1) throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                return (Boolean) ref.invoke(this, setPausedMethod, new Object[] {$param_boolean_1 ? Boolean.TRUE : Boolean.FALSE}, -8801639754562251130L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 35, interfaceHash);
                ObjectOutput out;
                try {
                    out = call.getOutputStream();
                    out.writeBoolean($param_boolean_1);
                } catch (java.io.IOException ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ObjectInput in;
                try {
                    in = call.getInputStream();
                    return in.readBoolean();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Void, operation 36. The TopologyFile is serialized with writeObject, so the server works on
	 * a copy.
	 */
	public void setTopologyFile(TopologyFile $param_TopologyFile_1) throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                ref.invoke(this, setTopologyFileMethod, new Object[] {$param_TopologyFile_1}, 4832221446412265165L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 36, interfaceHash);
                ObjectOutput out;
                try {
                    out = call.getOutputStream();
                    out.writeObject($param_TopologyFile_1);
                } catch (java.io.IOException ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Two ints written in parameter order, operation 37. The boolean result is read only after the
	 * remote method returns, so if the connection drops before the reply, the caller gets a
	 * RemoteException instead of a value.
	 */
	public boolean shutdown(int $param_int_1, int $param_int_2) throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                return (Boolean) ref.invoke(this, shutdownMethod, new Object[] {new Integer($param_int_1), new Integer($param_int_2)}, -3356363105831041926L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 37, interfaceHash);
                ObjectOutput out;
                try {
                    out = call.getOutputStream();
                    out.writeInt($param_int_1);
                    out.writeInt($param_int_2);
                } catch (java.io.IOException ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ObjectInput in;
                try {
                    in = call.getInputStream();
                    return in.readBoolean();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Operation 38. The String array comes back as one serialized object, read with readObject and
	 * cast.
	 */
	public String[] threadStatus() throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                return (String[]) ref.invoke(this, threadStatusMethod, null, 4688199014606177446L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 38, interfaceHash);

                ref.invoke(call);
                ObjectInput in;
                try {
                    in = call.getInputStream();
                    return (String[]) in.readObject();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * RmiLoginListener callback, operation 39. The UserIdKey is sent by value with writeObject,
	 * and nothing is read back.
	 */
	public void userLoggedIn(UserIdKey $param_UserIdKey_1) throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                ref.invoke(this, userLoggedInMethod, new Object[] {$param_UserIdKey_1}, 7677911128908295858L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 39, interfaceHash);
                ObjectOutput out;
                try {
                    out = call.getOutputStream();
                    out.writeObject($param_UserIdKey_1);
                } catch (java.io.IOException ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Operation 40, the last table entry. It follows the same marshalling as userLoggedIn, and any
	 * new operation needs a table entry whose position matches the index its method passes to
	 * newCall.
	 */
	public void userLoggedOut(UserIdKey $param_UserIdKey_1) throws java.rmi.RemoteException {
		try {
            if (useNewInvoke) {
                ref.invoke(this, userLoggedOutMethod, new Object[] {$param_UserIdKey_1}, 4178263427813774332L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 40, interfaceHash);
                ObjectOutput out;
                try {
                    out = call.getOutputStream();
                    out.writeObject($param_UserIdKey_1);
                } catch (java.io.IOException ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

}
