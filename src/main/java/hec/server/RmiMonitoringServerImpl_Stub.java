/*
 * Client-side proxy for a remote monitoring and control server, built on Java RMI. Each interface
 * method sends its arguments through the inherited RemoteRef ref and unpacks the reply. A static
 * initializer checks whether RemoteRef offers the reflective invoke(Remote, Method, Object[],
 * long) form. If it does, useNewInvoke is set and every call uses the cached Method objects plus a
 * per-method hash; otherwise each call uses the stream protocol of newCall, write arguments,
 * invoke, read result and done. Both paths map failures the same way: runtime exceptions and
 * RemoteException pass through, and other checked exceptions become UnexpectedException.
 */
package hec.server;

import hec.csinterface.ControllableServer;
import hec.csinterface.ControllableServerListener;
import hec.csinterface.RmiLoginListener;
import hec.csinterface.RmiMonitoringServer;
import hec.io.HecFile;
import hec.io.StatusObject;
import hec.lang.UserIdKey;
import hec.security.AclFile;

import java.io.ObjectInput;
import java.io.ObjectOutput;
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

/**
 * One stub instance stands for one remote object and keeps no state of its own beyond the
 * inherited ref. All shared state is the static lookup data below, which is filled once when the
 * class is initialized.
 */
public final class RmiMonitoringServerImpl_Stub
	extends RemoteStub
	implements RmiMonitoringServer, ControllableServer, RmiLoginListener, Remote
{
    /**
     * Method signatures for the stream protocol, in a fixed order. The int each method passes to
     * newCall is that method's position here: generateCaptureFile passes 1 and shutdown passes 23.
     * The entry order and those indexes must always change together.
     */
    private static final Operation[] operations = {
        new Operation("void addControllableServerListener(hec.csinterface.ControllableServerListener)"),
		new Operation("hec.io.HecFile generateCaptureFile(java.util.List)"),
		new Operation("hec.security.AclFile getAclFile()"),
		new Operation("java.util.Hashtable getJarVersions()"),
		new Operation("java.util.List getKnownLoggedInUsers()"),
		new Operation("java.util.List getLoginServerUrlsRegisteredWith()"),
		new Operation("long getMemoryUsage()[]"),
        new Operation("java.security.PublicKey getPublicKey()"),
		new Operation("java.util.Properties getServerProperties()"),
		new Operation("java.lang.String getServerProperty(java.lang.String)"),
		new Operation("java.lang.String getServerUrl()"),
        new Operation("hec.io.StatusObject getStatusObject(int)"),
		new Operation("java.lang.String getStatusString(int)"),
		new Operation("boolean isAclServer()"),
		new Operation("boolean isAlive()"),
		new Operation("boolean isPaused()"),
		new Operation("void loadLoggingConfiguration()"),
		new Operation("void loadLoggingConfiguration(java.lang.String)"),
		new Operation("boolean reloadAclFile()"),
        new Operation("void removeControllableServerListener(hec.csinterface.ControllableServerListener)"),
		new Operation("void reregisterLoginListeners()"),
		new Operation("boolean setAclFile(hec.security.AclFile)"),
		new Operation("boolean setPaused(boolean)"),
        new Operation("boolean shutdown(int, int)"),
		new Operation("java.lang.String threadStatus()[]"),
		new Operation("void userLoggedIn(hec.lang.UserIdKey)"),
		new Operation("void userLoggedOut(hec.lang.UserIdKey)") };
    
    /**
     * Passed with every newCall so both ends can check that they agree on the interface; the
     * reflective path does not use it and sends a per-method hash instead.
     */
    private static final long interfaceHash = 1878116694661226341L;
	
	/**
	 * Fixed serialization version, because a stub travels between processes as a serialized object
	 * and both sides must accept the same class version.
	 */
	private static final long serialVersionUID = 2;
	
	/**
	 * Chooses the call path for every method. It ends up true only when the static probe found the
	 * four-argument RemoteRef.invoke and every Method lookup after it succeeded; when false, every
	 * call goes through newCall and the operations table.
	 */
	private static boolean useNewInvoke;
	/**
	 * Reflective handles for the remote methods, whose suffix numbers match the index of the same
	 * method in operations. They may be null when useNewInvoke is false, and they are read only on
	 * the reflective path.
	 */
	private static java.lang.reflect.Method $method_addControllableServerListener_0;
	private static java.lang.reflect.Method $method_generateCaptureFile_1;
	private static java.lang.reflect.Method $method_getAclFile_2;
	private static java.lang.reflect.Method $method_getJarVersions_3;
	private static java.lang.reflect.Method $method_getKnownLoggedInUsers_4;
	private static java.lang.reflect.Method $method_getLoginServerUrlsRegisteredWith_5;
	private static java.lang.reflect.Method $method_getMemoryUsage_6;
	private static java.lang.reflect.Method $method_getPublicKey_7;
	private static java.lang.reflect.Method $method_getServerProperties_8;
	private static java.lang.reflect.Method $method_getServerProperty_9;
	private static java.lang.reflect.Method $method_getServerUrl_10;
	private static java.lang.reflect.Method $method_getStatusObject_11;
	private static java.lang.reflect.Method $method_getStatusString_12;
	private static java.lang.reflect.Method $method_isAclServer_13;
	private static java.lang.reflect.Method $method_isAlive_14;
	private static java.lang.reflect.Method $method_isPaused_15;
	private static java.lang.reflect.Method $method_loadLoggingConfiguration_16;
	private static java.lang.reflect.Method $method_loadLoggingConfiguration_17;
	private static java.lang.reflect.Method $method_reloadAclFile_18;
	private static java.lang.reflect.Method $method_removeControllableServerListener_19;
	private static java.lang.reflect.Method $method_reregisterLoginListeners_20;
	private static java.lang.reflect.Method $method_setAclFile_21;
	private static java.lang.reflect.Method $method_setPaused_22;
	private static java.lang.reflect.Method $method_shutdown_23;
	private static java.lang.reflect.Method $method_threadStatus_24;
	private static java.lang.reflect.Method $method_userLoggedIn_25;
	private static java.lang.reflect.Method $method_userLoggedOut_26;

	/**
	 * Lazily filled Class caches. A field is loaded by name the first time the static initializer
	 * needs it and reused afterwards, so ControllableServer, for instance, is loaded once and
	 * shared by the many lookups that follow.
	 */
	static Class remoteRefClass;
	static Class remoteClass;
	static Class methodClass;
	static Class objectArrayClass;
	static Class controllableServerClass;
	static Class controllableServerListenerClass;
	static Class rmiMonitoringServerClass;
	static Class listClass;
	static Class stringClass;
	static Class rmiLoginListenerClass;
	static Class serverCheckClass;
	static Class aclFileClass;
	static Class userIdKeyClass;
	
    static {
		// Outer guard: anything other than a missing method, such as the NoClassDefFoundError from
		// classForName, is rethrown unchanged. Under the language's class initialization rules an
		// Error escapes as is, while any other exception is wrapped in
		// ExceptionInInitializerError, and class initialization fails.
		try {
		// Inner guard: a NoSuchMethodException at any point, whether from the probe or from a
		// later lookup, drops the class back to the stream protocol instead of failing class
		// loading.
		try {
			// These four classes make up the parameter list of the reflective invoke signature
			// being probed for: Remote, Method, Object[] and, added below, the primitive long.
			Class c1 = (remoteRefClass != null ?
						  remoteRefClass :
						  (remoteRefClass = classForName("java.rmi.server.RemoteRef")));
			Class c2 = (remoteClass != null?
						  remoteClass :
						 (remoteClass = classForName("java.rmi.Remote")));
			Class c3 = (methodClass != null ?
						   methodClass :
						  (methodClass = classForName("java.lang.reflect.Method")));
			Class c4 = (objectArrayClass != null ?
						  objectArrayClass :
						  (objectArrayClass =classForName("[Ljava.lang.Object;")));
			// Probe only, and the returned Method is discarded. Reaching the next line means
			// RemoteRef has invoke(Remote, Method, Object[], long); otherwise control jumps
			// straight to the NoSuchMethodException handler.
			c1.getMethod("invoke", new Class[] { c2, c3, c4, long.class });
			// Set before the lookups so that any lookup below that fails can still switch it back
			// to false.
			useNewInvoke = true;
			Class c5 = (controllableServerClass != null?
						controllableServerClass :
						 (controllableServerClass = classForName("hec.csinterface.ControllableServer")));
			Class c6 = (controllableServerListenerClass != null ?
						  controllableServerListenerClass :
						  (controllableServerListenerClass = classForName("hec.csinterface.ControllableServerListener")));
			// Each Method is taken from an interface with the exact parameter types, so it matches
			// the signature listed at the same position in operations.
			$method_addControllableServerListener_0 = c5.getMethod("addControllableServerListener", new Class[] { c6 });

			Class c7 = (rmiMonitoringServerClass != null?
						rmiMonitoringServerClass :
						 (rmiMonitoringServerClass = classForName("hec.csinterface.RmiMonitoringServer")));
			Class c8 = (listClass != null?
						listClass :
					   (listClass = classForName("java.util.List")));
			// generateCaptureFile is the only method taken from RmiMonitoringServer itself. The
			// rest come from ControllableServer, RmiLoginListener or ServerCheck.
			$method_generateCaptureFile_1 = c7.getMethod("generateCaptureFile", new Class[] { c8 });
			
			// controllableServerClass was already set by the c5 lookup, so this conditional and
			// its many repeats below only reuse the cached value. The same holds for stringClass,
			// rmiLoginListenerClass and userIdKeyClass after their first load.
			Class c9 = (controllableServerClass != null?
						controllableServerClass :
						 (controllableServerClass = classForName("hec.csinterface.ControllableServer")));
			$method_getAclFile_2 = c9.getMethod("getAclFile");
			Class c10 = (controllableServerClass != null?
						 controllableServerClass :
						 (controllableServerClass = classForName("hec.csinterface.ControllableServer")));
			$method_getJarVersions_3 = c10.getMethod("getJarVersions");
			
			Class c11 = (controllableServerClass != null?
						 controllableServerClass :
						 (controllableServerClass = classForName("hec.csinterface.ControllableServer")));
			$method_getKnownLoggedInUsers_4 = c11.getMethod("getKnownLoggedInUsers");
		
			Class c12 = (controllableServerClass != null?
						controllableServerClass :
						 (controllableServerClass = classForName("hec.csinterface.ControllableServer")));
			$method_getLoginServerUrlsRegisteredWith_5 = c12.getMethod("getLoginServerUrlsRegisteredWith");
			
			Class c13 = (controllableServerClass != null?
						controllableServerClass :
						 (controllableServerClass = classForName("hec.csinterface.ControllableServer")));
			$method_getMemoryUsage_6 = c13.getMethod("getMemoryUsage");
			
			Class c14 = (controllableServerClass != null?
						controllableServerClass :
						 (controllableServerClass = classForName("hec.csinterface.ControllableServer")));
			$method_getPublicKey_7 = c14.getMethod("getPublicKey");

			Class c15 = (controllableServerClass != null?
						controllableServerClass :
						 (controllableServerClass = classForName("hec.csinterface.ControllableServer")));
			$method_getServerProperties_8 = c15.getMethod("getServerProperties");
			
			Class c16 = (controllableServerClass != null?
						controllableServerClass :
						 (controllableServerClass = classForName("hec.csinterface.ControllableServer")));
			Class c17 = (stringClass != null?
							stringClass :
							(stringClass = classForName("java.lang.String")));
			$method_getServerProperty_9 = c16.getMethod("getServerProperty", new Class[] { c17 });
			
			// getServerUrl is looked up on RmiLoginListener, not ControllableServer. If that
			// interface did not declare it, the NoSuchMethodException would switch the whole class
			// to the stream protocol.
			Class c18 = (rmiLoginListenerClass != null?
						rmiLoginListenerClass :
						 (rmiLoginListenerClass = classForName("hec.csinterface.RmiLoginListener")));
			$method_getServerUrl_10 = c18.getMethod("getServerUrl");
			
			Class c19 = (controllableServerClass != null?
						controllableServerClass :
						 (controllableServerClass = classForName("hec.csinterface.ControllableServer")));
			$method_getStatusObject_11 = c19.getMethod("getStatusObject", new Class[] { int.class });
			
			Class c20 = (controllableServerClass != null?
						controllableServerClass :
						 (controllableServerClass = classForName("hec.csinterface.ControllableServer")));
			$method_getStatusString_12 = c20.getMethod("getStatusString", new Class[] { int.class });
			
			Class c21 = (controllableServerClass != null?
						controllableServerClass :
						 (controllableServerClass = classForName("hec.csinterface.ControllableServer")));
			$method_isAclServer_13 = c21.getMethod("isAclServer");

			// isAlive is looked up on hec.csinterface.ServerCheck, which is loaded by name here
			// and cached in serverCheckClass; no other lookup uses that class.
			Class c22 = (serverCheckClass != null?
							serverCheckClass :
							(serverCheckClass = classForName("hec.csinterface.ServerCheck")));
			$method_isAlive_14 = c22.getMethod("isAlive");

			Class c23 = (controllableServerClass != null?
						controllableServerClass :
						 (controllableServerClass = classForName("hec.csinterface.ControllableServer")));
			$method_isPaused_15 = c23.getMethod("isPaused");
			
			Class c24 = (controllableServerClass != null?
						controllableServerClass :
						 (controllableServerClass = classForName("hec.csinterface.ControllableServer")));
			$method_loadLoggingConfiguration_16 = c24.getMethod("loadLoggingConfiguration");
			
			Class c25 = (controllableServerClass != null?
						controllableServerClass :
						 (controllableServerClass = classForName("hec.csinterface.ControllableServer")));
			Class c26 = (stringClass != null?
							stringClass :
							(stringClass = classForName("java.lang.String")));
			$method_loadLoggingConfiguration_17 = c25.getMethod("loadLoggingConfiguration", new Class[] { c26 });
			
			Class c27 = (controllableServerClass != null?
						controllableServerClass :
						 (controllableServerClass = classForName("hec.csinterface.ControllableServer")));
			$method_reloadAclFile_18 = c27.getMethod("reloadAclFile");
			
			Class c28 = (controllableServerClass != null?
						controllableServerClass :
						 (controllableServerClass = classForName("hec.csinterface.ControllableServer")));
			Class c29 = (controllableServerListenerClass != null ?
						  controllableServerListenerClass :
						  (controllableServerListenerClass = classForName("hec.csinterface.ControllableServerListener")));
			$method_removeControllableServerListener_19 = c28.getMethod("removeControllableServerListener", new Class[] { c29 });
			
			Class c30 = (controllableServerClass != null?
						controllableServerClass :
						 (controllableServerClass = classForName("hec.csinterface.ControllableServer")));
			$method_reregisterLoginListeners_20 = c30.getMethod("reregisterLoginListeners");
				
			Class c31 = (controllableServerClass != null?
						 controllableServerClass :
						 (controllableServerClass = classForName("hec.csinterface.ControllableServer")));
			Class c32 = (aclFileClass != null ?
						   aclFileClass :
						   (aclFileClass = classForName("hec.security.AclFile")));
			$method_setAclFile_21 = c31.getMethod("setAclFile", new Class[] { c32 });

			Class c33 = (controllableServerClass != null?
						controllableServerClass :
						 (controllableServerClass = classForName("hec.csinterface.ControllableServer")));
			// Primitive parameters are matched with primitive class literals: boolean.class here,
			// and int.class for the status and shutdown lookups.
			$method_setPaused_22 = c33.getMethod("setPaused", new Class[] { boolean.class });
			
			Class c34 = (controllableServerClass != null?
						controllableServerClass :
						 (controllableServerClass = classForName("hec.csinterface.ControllableServer")));
			// Two int parameters in declaration order; a different order or count would not match
			// and would raise NoSuchMethodException.
			$method_shutdown_23 = c34.getMethod("shutdown", new Class[] { int.class, int.class });


			Class c35 = (controllableServerClass != null?
						controllableServerClass :
						 (controllableServerClass = classForName("hec.csinterface.ControllableServer")));
			$method_threadStatus_24 = c35.getMethod("threadStatus");
			
			Class c36 = (rmiLoginListenerClass != null?
						rmiLoginListenerClass :
						 (rmiLoginListenerClass = classForName("hec.csinterface.RmiLoginListener")));
			Class c37 = (userIdKeyClass != null?
							userIdKeyClass :
							(userIdKeyClass = classForName("hec.lang.UserIdKey")));
			$method_userLoggedIn_25 = c36.getMethod("userLoggedIn", new Class[] { c37 });
			
			Class c38 = (rmiLoginListenerClass != null?
						rmiLoginListenerClass :
						 (rmiLoginListenerClass = classForName("hec.csinterface.RmiLoginListener")));
			Class c39 = (userIdKeyClass != null?
							userIdKeyClass :
							(userIdKeyClass = classForName("hec.lang.UserIdKey")));
			$method_userLoggedOut_26 = c38.getMethod("userLoggedOut", new Class[] { c39 });
 		} catch (NoSuchMethodException e) {
			// Any Method fields assigned before the failure stay in place, but with useNewInvoke
			// false they are never read.
			useNewInvoke = false;
		}
		} catch (Throwable t) {
			// rethrow never returns. Its RuntimeException return type only lets the call be
			// written as a throw statement while the original Throwable propagates.
			throw rethrow(t);
		}
	}
	
    /**
     * Creates a stub whose ref is not set. Every remote method below dereferences ref, so calls
     * work only once a reference has been attached.
     */
    public RmiMonitoringServerImpl_Stub() {
        super();
    }

    /**
     * Binds the stub to the given remote reference, through which every call below is routed.
     */
    public RmiMonitoringServerImpl_Stub(RemoteRef ref) {
        super(ref);
    }
	
    /// Methods from hec.csinterface.ControllableServer
    /**
     * Add a ControllableServerListener, to listen for changes to the ControllableServer.
     *
     * @param csl A ControllableServerListener.
     */
    public void addControllableServerListener(ControllableServerListener csl)
		throws RemoteException
	{
		try {
			try {
				// Reflective path: the arguments go in an Object array matching the Method's
				// parameters, and the long is the per-method hash RMI uses to identify the call.
				// Nothing is read back because the method is void.
				if (useNewInvoke) {
					ref.invoke(this, $method_addControllableServerListener_0, new Object[] { csl }, -2746086668550389971L);
					return;
				}
			} catch (java.io.IOException e) {
				// RemoteException is itself an IOException, so it lands here too. unchecked
				// rethrows the same object without wrapping, so the outer handlers see the
				// original type: a RemoteException passes through and any other IOException
				// becomes UnexpectedException.
				throw unchecked(e);
			}
			// Stream path: 0 is this method's slot in operations, and newCall opens the call
			// before any argument is written.
			RemoteCall call = ref.newCall((RemoteObject) this, operations, 0, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				// The listener is written with object serialization. A failure while writing
				// becomes MarshalException, a RemoteException subclass, so a caller can tell
				// argument trouble from a failed call.
				out.writeObject(csl);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			// invoke performs the call and done releases it; a void method has no reply to read in
			// between.
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException e) {
			// Runtime exceptions, including a ClassCastException from a result cast, pass through
			// unwrapped; they must be caught before Exception, which would otherwise wrap them.
			throw e;
		} catch (RemoteException e) {
			// RemoteException and its subclasses, such as the MarshalException and
			// UnmarshalException raised in the inner blocks, also pass through as is.
			throw e;
		} catch (Exception e) {
			// Checked exceptions the interface method does not declare, such as one raised by the
			// remote side on the reflective path, are wrapped here. The only checked exception a
			// caller can see is therefore RemoteException or a subclass.
			throw new UnexpectedException("undeclared checked exception", e);
		}
    }
	
	/**
	 * Turns a missing class into NoClassDefFoundError, an Error. The static initializer's outer
	 * handler rethrows it as is, so class loading fails instead of falling back to the stream
	 * protocol.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	
    /// Methods from hec.csinterface.RmiMonitoringServer
    /**
     * Generate a capture file on the remote server.
     *
     * @param beginTimes A list describing the capture file to generate.
     * @return The generated HecFile.
     */
    public HecFile generateCaptureFile(List beginTimes)
		throws RemoteException
    {
		try {
			Object result;
			try {
				if (useNewInvoke) {
					// The reflective invoke returns the already deserialized result, so only a
					// cast is needed; a null reply casts to null.
					result = ref.invoke(this, $method_generateCaptureFile_1, new Object[] { beginTimes }, -1178950094984669567L);
					return (HecFile) result;
				}
			} catch (java.io.IOException e) {
				throw unchecked(e);
			}
			// Slot 1 in operations. The list is written as one serialized object, so every element
			// it holds must be serializable too.
			RemoteCall call = ref.newCall((RemoteObject) this, operations, 1, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(beginTimes);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			try {
				ObjectInput in = call.getInputStream();
				// readObject can also fail with ClassNotFoundException when the reply's class
				// cannot be loaded locally; both kinds of failure map to UnmarshalException.
				result = in.readObject();
				return (HecFile) result;
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				// done runs in finally, so the call is released whether reading succeeds, fails,
				// or the cast throws ClassCastException.
				ref.done(call);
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
     * Retrieve an AclFile that has all the access control information for the
     * running server.
     *
     * @return An AclFile that has all the access control information for the
     *         running server.
     */
    public hec.security.AclFile getAclFile() throws RemoteException {
		try {
			Object result;
			try {
				if (useNewInvoke) {
					// No arguments are sent, so null stands in for the argument array and the
					// reply is cast straight to AclFile.
					return (AclFile) ref.invoke(this, $method_getAclFile_2, null, -5492884393481386347L);
				}
			} catch (java.io.IOException e) {
				throw unchecked(e);
			}
			// Slot 2. With no arguments the output stream is never requested, and invoke follows
			// newCall directly.
			RemoteCall call = ref.newCall((RemoteObject) this, operations, 2, interfaceHash);
			ref.invoke(call);
			try {
				ObjectInput in = call.getInputStream();
				result = in.readObject();
				return (AclFile) result;
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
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
     * Retreive the Jar versions for a ControllableServer as a Hashtable.
     *
     * @return The Jar versions for a ControllableServer as a Hashtable.
     */
    public Hashtable getJarVersions() throws RemoteException {
		try {
			Object result;
			try {
				if (useNewInvoke) {
					// The reply is cast to the raw Hashtable type, and nothing checks the key or
					// value types it holds; slot 3 on the stream path.
					return (Hashtable) ref.invoke(this, $method_getJarVersions_3, null, -7921678003107299776L);
				}
			} catch (java.io.IOException e) {
				throw unchecked(e);
			}
			RemoteCall call = ref.newCall((RemoteObject) this, operations, 3, interfaceHash);
			ref.invoke(call);
			try {
				ObjectInput in = call.getInputStream();
				result = in.readObject();
				return (Hashtable) result;
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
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
     * Retrieve the list of users who are known to be logged in.
     *
     * @return The list of users who are known to be logged in.
     */
    public java.util.List getKnownLoggedInUsers()
		throws RemoteException
    {
		try {
			Object result;
			try {
				if (useNewInvoke) {
					// Same shape as the other argument-free getters: a cast of the reflective
					// result, or slot 4 of operations on the stream path.
					return (List)ref.invoke(this, $method_getKnownLoggedInUsers_4, null, -3075300869723418277L);
				}
			} catch (java.io.IOException e) {
				throw unchecked(e);
			}
			RemoteCall call = ref.newCall((RemoteObject) this, operations, 4, interfaceHash);
			ref.invoke(call);
			try {
				ObjectInput in = call.getInputStream();
				result = in.readObject();
				return (List)result;
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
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
     * Retrieve a list of LoginServer urls with which a ControllableServer
     * has registered LoginListeners with.
     *
     * @return A list of LoginServer urls with which a ControllableServer
     *         has registered LoginListeners with.
     */
    public java.util.List getLoginServerUrlsRegisteredWith() throws RemoteException {
		try {
			Object result;
			try {
				if (useNewInvoke) {
					// Slot 5 on the stream path. A null list from the server arrives as null on
					// either path, since both invoke and readObject hand it back unchanged.
					return (List)ref.invoke(this, $method_getLoginServerUrlsRegisteredWith_5, null, 9004423816230699697L);
				}
			} catch (java.io.IOException e) {
				throw unchecked(e);
			}
			RemoteCall call = ref.newCall((RemoteObject) this, operations, 5, interfaceHash);
			ref.invoke(call);
			try {
				ObjectInput in = call.getInputStream();
				result = in.readObject();
				return (List)result;
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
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
     * Returns memory usage related information.
     *
     * @return An array of memory usage values.
     */
    public long[] getMemoryUsage() throws RemoteException {
		try {
			Object result;
			try {
				if (useNewInvoke) {
					// An array return travels as one serialized object, so both paths cast the
					// result to long[] instead of reading longs one by one; slot 6.
					return (long[])ref.invoke(this, $method_getMemoryUsage_6, null, -4044437875052657314L);
				}
			} catch (java.io.IOException e) {
				throw unchecked(e);
			}
			RemoteCall call = ref.newCall((RemoteObject) this, operations, 6, interfaceHash);
			ref.invoke(call);
			try {
				ObjectInput in = call.getInputStream();
				result = in.readObject();
				return (long[])result;
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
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
     * Retrieve the public key of the server.
     *
     * @return The public key of the server.
     */
    public PublicKey getPublicKey() throws RemoteException {
		try {
			Object result;
			try {
				if (useNewInvoke) {
					// The key's concrete class must be loadable on this side. On the stream path,
					// slot 7, a missing class surfaces as UnmarshalException through the
					// ClassNotFoundException handler.
					return (java.security.PublicKey) ref.invoke(this, $method_getPublicKey_7, null, 8742538979109225578L);
				}
			} catch (java.io.IOException e) {
				throw unchecked(e);
			}
			RemoteCall call = ref.newCall((RemoteObject) this, operations, 7, interfaceHash);
			ref.invoke(call);
			try {
				ObjectInput in = call.getInputStream();
				result = in.readObject();
				return (java.security.PublicKey) result;
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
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
     * Retrieve Properties that describe the server.
     *
     * @return Properties that describe the server.
     */
    public Properties getServerProperties() throws RemoteException {
		try {
			Object result;
			try {
				if (useNewInvoke) {
					// Slot 8; the Properties object is rebuilt from its serialized form, so
					// changes made to it here do not reach the server.
					return (Properties) ref.invoke(this, $method_getServerProperties_8, null, -6969536935705590899L);
				}
			} catch (java.io.IOException e) {
				throw unchecked(e);
			}
			RemoteCall call = ref.newCall((RemoteObject) this, operations, 8, interfaceHash);
			ref.invoke(call);
			try {
				ObjectInput in = call.getInputStream();
				result = in.readObject();
				return (Properties) result;
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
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
     * Retrieve a String value for the specified key in the server Properties.
     *
     * @param key The key in the Properties.
     * @return The value in the Properties that corresponds to the specified key.
     */
    public String getServerProperty(String key)
		throws RemoteException
	{
		try {
			Object result;
			try {
				if (useNewInvoke) {
					// The key is placed in the argument array as is. On the stream path, slot 9,
					// it is written with writeObject, so a null key is sent as null.
					return (String)ref.invoke(this, $method_getServerProperty_9, new Object[] { key }, 3501803846070328126L);
				}
			} catch (java.io.IOException e) {
				throw unchecked(e);
			}
			RemoteCall call = ref.newCall((RemoteObject) this, operations, 9, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(key);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			try {
				ObjectInput in = call.getInputStream();
				result = in.readObject();
				return (String)result;
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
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
     * Returns the URL of the server.
     *
     * @return The URL of the server.
     */
    public String getServerUrl()
		throws RemoteException
    {
		try {
			Object result;
			try {
				if (useNewInvoke) {
					// Its Method came from RmiLoginListener in the static block, but on the stream
					// path it still uses slot 10 of the same operations table as every other
					// method.
					return (String)ref.invoke(this, $method_getServerUrl_10, null, 1158322634334558953L);
				}
			} catch (java.io.IOException e) {
				throw unchecked(e);
			}
			RemoteCall call = ref.newCall((RemoteObject) this, operations, 10, interfaceHash);
			ref.invoke(call);
			try {
				ObjectInput in = call.getInputStream();
				result = in.readObject();
				return (String)result;
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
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
     * Retrieve a StatusObject that describes the current status of the ControllableServer.
     *
     * @return A StatusObject that describes the current status of the ControllableServer.
     */
    public StatusObject getStatusObject(int statusDetailCode)
		throws RemoteException
    {
		try {
			Object result;
			try {
				if (useNewInvoke) {
					// The int is boxed into an Integer because the argument array holds objects.
					// The stream path at slot 11 writes the raw int instead.
					return (StatusObject)ref.invoke(this, $method_getStatusObject_11, new Object[] { new Integer(statusDetailCode) }, -7355445181192236001L);
				}
			} catch (java.io.IOException e) {
				throw unchecked(e);
			}
			RemoteCall call = ref.newCall((RemoteObject) this, operations, 11, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				// writeInt puts four bytes on the stream rather than a serialized Integer, so the
				// reading side must use readInt for this argument.
				out.writeInt(statusDetailCode);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			try {
				ObjectInput in = call.getInputStream();
				result = in.readObject();
				return (StatusObject) result;
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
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
     * Retrieve a String that describes the status for the given status code.
     *
     * @return String that describes the current status of the ControllableServer.
     */
    public String getStatusString(int statusCode)
		throws RemoteException
    {
		try {
			Object result;
			try {
				if (useNewInvoke) {
					// Same int handling as getStatusObject: boxed for the reflective path, written
					// with writeInt at slot 12 on the stream path.
					return (String)ref.invoke(this, $method_getStatusString_12, new Object[] { new Integer(statusCode) }, 5205878414213663533L);
				}
			} catch (java.io.IOException e) {
				throw unchecked(e);
			}
			RemoteCall call = ref.newCall((RemoteObject) this, operations, 12, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeInt(statusCode);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			try {
				ObjectInput in = call.getInputStream();
				result = in.readObject();
				return (String)result;
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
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
     * Returns whether or not the server is an access control list server.
     *
     * @return Whether or not the server is an access control list server.
     */
    public boolean isAclServer() throws RemoteException {
		try {
			try {
				if (useNewInvoke) {
					// The reflective invoke hands back the primitive reply boxed as a Boolean,
					// which is unwrapped here.
					return ((Boolean)ref.invoke(this, $method_isAclServer_13, null, -4615861297890971362L)).booleanValue();
				}
			} catch (java.io.IOException e) {
				throw unchecked(e);
			}
			RemoteCall call = ref.newCall((RemoteObject) this, operations, 13, interfaceHash);
			ref.invoke(call);
			try {
				ObjectInput in = call.getInputStream();
				// On the stream path, slot 13, a primitive reply is read with readBoolean rather
				// than readObject. ClassNotFoundException cannot occur, so only IOException is
				// mapped.
				return in.readBoolean();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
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
     * Returns whether or not the server object is alive.
     *
     * @return Whether or not the server object is alive.
     */
    public boolean isAlive() throws RemoteException {
		try {
			try {
				if (useNewInvoke) {
					// Uses the Method looked up on ServerCheck. The stream path uses slot 14 and
					// reads the primitive reply the same way as isAclServer.
					return ((Boolean)ref.invoke(this, $method_isAlive_14, null, -7806089699036536482L)).booleanValue();
				}
			} catch (java.io.IOException e) {
				throw unchecked(e);
			}
			RemoteCall call = ref.newCall((RemoteObject) this, operations, 14, interfaceHash);
			ref.invoke(call);
			try {
				ObjectInput in = call.getInputStream();
				return in.readBoolean();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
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
     * Returns whether or not the server is paused.
     *
     * @return Whether or not the server is paused.
     */
    public boolean isPaused() throws RemoteException {
		try {
			try {
				if (useNewInvoke) {
					// Boolean reply, unwrapped on the reflective path and read with readBoolean
					// from slot 15 on the stream path.
					return ((Boolean)ref.invoke(this, $method_isPaused_15, null, 12451020149590437L)).booleanValue();
				}
			} catch (java.io.IOException e) {
				throw unchecked(e);
			}
			RemoteCall call = ref.newCall((RemoteObject) this, operations, 15, interfaceHash);
			ref.invoke(call);
			try {
				ObjectInput in = call.getInputStream();
				return in.readBoolean();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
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
     * Loads logging configuration properties.
     */
    public void loadLoggingConfiguration()
		throws RemoteException
	{
		try {
			try {
				if (useNewInvoke) {
					// The argument-free overload. The two overloads are told apart by distinct
					// Method objects and hashes on the reflective path, and by slots 16 and 17 on
					// the stream path.
					ref.invoke(this, $method_loadLoggingConfiguration_16, null, 5833457702205162868L);
					return;
				}
			} catch (java.io.IOException e) {
				throw unchecked(e);
			}
	        // No arguments and no reply, so the call is opened, invoked and released with nothing
	        // written or read.
	        RemoteCall call = ref.newCall((RemoteObject) this, operations, 16, interfaceHash);
	        ref.invoke(call);
	        ref.done(call);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
    }

    /**
     * Loads logging configuration properties from file.
     * @param propertiesFile - name of file containing logging configuration properties
     */
    public void loadLoggingConfiguration(String propertiesFile)
		throws RemoteException
    {
		try {
			try {
				if (useNewInvoke) {
					// The file name is passed as given; on the stream path, slot 17, it is written
					// with writeObject, so null is sent as null.
					ref.invoke(this, $method_loadLoggingConfiguration_17, new Object[] { propertiesFile }, 8317190761868570424L);
					return;
				}
			} catch (java.io.IOException e) {
				throw unchecked(e);
			}
	        RemoteCall call = ref.newCall((RemoteObject) this, operations, 17, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(propertiesFile);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
	        ref.invoke(call);
	        ref.done(call);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
    }

    /**
     * Reload the Acl file.
     *
     * @return Whether or not the reload of the Acl file was successful.
     */
    public boolean reloadAclFile() throws RemoteException {
		try {
			try {
				if (useNewInvoke) {
					// Boolean reply with no arguments; slot 18 on the stream path, read with
					// readBoolean.
					return ((Boolean)ref.invoke(this, $method_reloadAclFile_18, null, -7524683405665539593L)).booleanValue();
				}
			} catch (java.io.IOException e) {
				throw unchecked(e);
			}
			RemoteCall call = ref.newCall((RemoteObject) this, operations, 18, interfaceHash);
			ref.invoke(call);
			try {
				ObjectInput in = call.getInputStream();
				return in.readBoolean();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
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
     * Remove a ControllableServerListener.
     *
     * @param csl A ControllableServerListener.
     */
    public void removeControllableServerListener(ControllableServerListener csl)
		throws RemoteException
    {
		try {
			try {
				if (useNewInvoke) {
					// Mirrors addControllableServerListener but uses slot 19. The listener is
					// marshalled again for this call, so what the remote side receives follows the
					// usual RMI rules for the listener's class: a serialized copy, or a stub if it
					// is an exported remote object.
					ref.invoke(this, $method_removeControllableServerListener_19, new Object[] { csl }, 8327014607429312886L);
					return;
				}
			} catch (java.io.IOException e) {
				throw unchecked(e);
			}
			RemoteCall call = ref.newCall((RemoteObject) this, operations, 19, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(csl);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * Reregister its login listeners.
     */
    public void reregisterLoginListeners()
		throws RemoteException
	{
		try {
			try {
				if (useNewInvoke) {
					// Void and argument-free: slot 20 on the stream path, with nothing written and
					// nothing read.
					ref.invoke(this, $method_reregisterLoginListeners_20, null, -4822061192761004034L);
					return;
				}
			} catch (java.io.IOException e) {
				throw unchecked(e);
			}
	        RemoteCall call = ref.newCall((RemoteObject) this, operations, 20, interfaceHash);
	        ref.invoke(call);
	        ref.done(call);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
    }

    /**
     * Sets the Acl file.
     *
     * @return Whether or not the Acl file was set.
     */
    public boolean setAclFile(hec.security.AclFile aclFile)
		throws RemoteException
	{
		try {
			try {
				if (useNewInvoke) {
					// The AclFile is sent as a serialized object and the boolean reply is
					// unwrapped. On the stream path, slot 21 writes the object and reads the reply
					// with readBoolean.
					return ((Boolean)ref.invoke(this, $method_setAclFile_21, new Object[] { aclFile }, -6072259021048065860L)).booleanValue();
				}
			} catch (java.io.IOException e) {
				throw unchecked(e);
			}
			RemoteCall call = ref.newCall((RemoteObject) this, operations, 21, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(aclFile);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			try {
				ObjectInput in = call.getInputStream();
				return in.readBoolean();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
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
     * Sets whether or not the server is paused.
     *
     * @return The boolean result of the remote call.
     */
    public boolean setPaused(boolean paused)
		throws RemoteException
	{
		try {
			try {
				if (useNewInvoke) {
					// The primitive argument is boxed to the shared Boolean.TRUE or Boolean.FALSE
					// for the reflective path. The stream path at slot 22 writes it with
					// writeBoolean and reads the boolean reply with readBoolean.
					return ((Boolean)ref.invoke(this, $method_setPaused_22, new Object[] { paused ? Boolean.TRUE : Boolean.FALSE }, -8801639754562251130L)).booleanValue();
				}
			} catch (java.io.IOException e) {
				throw unchecked(e);
			}
			RemoteCall call = ref.newCall((RemoteObject) this, operations, 22, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeBoolean(paused);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			try {
				ObjectInput in = call.getInputStream();
				return in.readBoolean();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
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
     * Shutdown the server.
     *
     * @param waitTime Wait time.
     * @param statusCode StatusCode of the reason for shutdown.
     * @return The boolean result of the remote call.
     */
    public boolean shutdown(int waitTime, int statusCode)
		throws RemoteException
	{
		try {
			try {
				if (useNewInvoke) {
					// Both ints are boxed in parameter order, waitTime first, matching the (int,
					// int) Method looked up in the static block.
					return ((Boolean) ref.invoke(this, $method_shutdown_23, new Object[] {new Integer(waitTime), new Integer(statusCode)}, -3356363105831041926L)).booleanValue();
				}
			} catch (java.io.IOException e) {
				throw unchecked(e);
			}
	        RemoteCall call = ref.newCall((RemoteObject) this, operations, 23, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				// Slot 23 writes the two ints in parameter order: for shutdown(30, 2) the stream
				// carries 30 then 2, and swapping these lines would swap the values the reading
				// side gets.
				out.writeInt(waitTime);
				out.writeInt(statusCode);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
	        try {
				ObjectInput in = call.getInputStream();
				return in.readBoolean();
	        } catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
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
     * Retrieves status of threads managed by the server process.
     *
     * @return String[] of status data.
     */
    public String[] threadStatus()
		throws RemoteException
	{
		try {
			Object result;
			try {
				if (useNewInvoke) {
					// A String[] reply travels as one serialized array and is cast back here; slot
					// 24 on the stream path.
					result =  ref.invoke(this, $method_threadStatus_24, null, 4688199014606177446L);
					return (String []) result;
				}
			} catch (java.io.IOException e) {
				throw unchecked(e);
	        }

			RemoteCall call = ref.newCall((RemoteObject) this, operations, 24, interfaceHash);
			ref.invoke(call);
			try {
				ObjectInput in = call.getInputStream();
				result = in.readObject();
				return (String [])result;
	        } catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
	        } finally {
				ref.done(call);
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
     * Notifies that a user has logged in.
     *
     * @param uik UserIdKey of the user that has logged in.
     */
    public void userLoggedIn(UserIdKey uik)
		throws RemoteException
	{
		try {
			try {
				if (useNewInvoke) {
					// Part of the RmiLoginListener side of the stub: the UserIdKey is sent to the
					// remote object and nothing comes back; slot 25 on the stream path.
					ref.invoke(this, $method_userLoggedIn_25, new Object[] { uik }, 7677911128908295858L);
					return;
				}
			} catch (java.io.IOException e) {
				throw unchecked(e);
			}
	        RemoteCall call = ref.newCall((RemoteObject) this, operations, 25, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(uik);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
	        ref.invoke(call);
	        ref.done(call);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
    }

    /**
     * Notifies that a user has logged out.
     *
     * @param uik UserIdKey of the user that has logged out.
     */
    public void userLoggedOut(UserIdKey uik)
		throws RemoteException
	{
		try {
			try {
				if (useNewInvoke) {
					// Same as userLoggedIn but with slot 26, the last entry in operations.
					ref.invoke(this, $method_userLoggedOut_26, new Object[] { uik }, 4178263427813774332L);
					return;
				}
			} catch (java.io.IOException e) {
				throw unchecked(e);
			}
			RemoteCall call = ref.newCall((RemoteObject) this, operations, 26, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(uik);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
	        ref.invoke(call);
	        ref.done(call);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
    } 
	
	/**
	 * Throws ex unchanged while sparing callers from declaring or catching it. The cast to the
	 * type parameter T is unchecked, so nothing is checked at run time and the original exception
	 * object propagates. Callers write throw unchecked(e) so the branch is known to end there.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> T unchecked(Exception ex) throws T {
		throw (T)ex;
	}
	
	/**
	 * Same technique for any Throwable, used by the static initializer. The RuntimeException
	 * return type is never produced and only lets the call appear in a throw statement.
	 */
	@SuppressWarnings("unchecked")    
	private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
		throw (T)ex;
	}
}
