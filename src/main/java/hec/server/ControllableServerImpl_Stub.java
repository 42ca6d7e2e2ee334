/*
 * Client-side RMI proxy that forwards every ControllableServer and RmiLoginListener call to a
 * remote server object through the RemoteRef inherited from RemoteStub. The static initializer
 * runs once and checks whether RemoteRef offers the reflective invoke. If it does, the initializer
 * resolves one Method per remote call, and the flag it sets, useNewInvoke, chooses for every call
 * between two schemes. The first passes that Method with a per-method hash. The second sends an
 * operation number plus an interface hash, with arguments and results written and read by hand. On
 * the second scheme each call must open a RemoteCall, write its arguments, invoke, read any result
 * and then release the call with done. Runtime and remote exceptions are rethrown unchanged, and
 * any other checked exception is wrapped in UnexpectedException.
 */
package hec.server;

import hec.csinterface.ControllableServer;
import hec.csinterface.ControllableServerListener;
import hec.csinterface.RmiLoginListener;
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

/**
 * The class is final. Its only per-instance state is the inherited ref. The methods of both
 * interfaces share one operations table and one interface hash, so a single numbering covers them
 * all.
 */
public final class ControllableServerImpl_Stub
    extends RemoteStub
    implements ControllableServer, RmiLoginListener, Remote
{
    /**
     * The position in this array is the operation number each method passes to newCall on the
     * older path. Numbering runs from 0 for addControllableServerListener to 25 for userLoggedOut,
     * and the 26 entries are in name order. The server side must use the same numbering, so
     * inserting or reordering an entry shifts every later number, and the hardcoded indices in the
     * methods below must move with it. Array return types are written with the brackets after the
     * parameter list, as in getMemoryUsage.
     */
    private static final Operation[] operations = {
	new Operation("void addControllableServerListener(hec.csinterface.ControllableServerListener)"),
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
	new Operation("void userLoggedOut(hec.lang.UserIdKey)")
    };
    
    /**
     * The methods below pass this same number to newCall as a literal rather than reading this
     * field, so any change to it must be made in all of them as well.
     */
    private static final long interfaceHash = -7925330304053070969L;
    
    /**
     * Fixed serialization version for the stub class itself, since RMI stubs are passed between
     * VMs as serialized objects.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Set only by the static initializer and read at the start of every remote method. It ends up
     * true only when RemoteRef has invoke(Remote, Method, Object[], long) and every Method lookup
     * in the initializer succeeded.
     */
    private static boolean useNewInvoke;
    
    /**
     * Lazily filled Class caches. Each is looked up with classForName the first time the
     * initializer needs it and reused afterwards, so the many repeated references to the
     * ControllableServer interface resolve it only once.
     */
    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    /**
     * Method handles for the reflective path, one per remote call. Only calls taken while
     * useNewInvoke is true read them.
     */
    private static Method addControllableServerListenerMethod;
    static Class controllableServerClass;
    static Class controllableServerListenerClass;
    private static Method getAclFileMethod;
    private static Method getJarVersionsMethod;
    private static Method getKnownLoggedInUsersMethod;
    private static Method getLoginServerUrlsRegisteredWithMethod;
    private static Method getMemoryUsageMethod;
    private static Method getPublicKeyMethod;
    private static Method getServerPropertiesMethod;
    static Class stringClass;
    private static Method getServerPropertyMethod;
    /**
     * getServerUrl, userLoggedIn and userLoggedOut are resolved on RmiLoginListener, the second
     * interface this stub implements, so their Method objects name that interface.
     */
    static Class rmiLoginListenerClass;
    private static Method getServerUrlMethod;
    private static Method getStatusObjectMethod;
    private static Method getStatusStringMethod;
    /**
     * isAlive is looked up on hec.csinterface.ServerCheck rather than ControllableServer, and the
     * Method found there is what the reflective path sends for that call.
     */
    static Class serverCheckClass;
    private static Method isAclServerMethod;
    private static Method isAliveMethod;
    private static Method isPausedMethod;
    private static Method loadLoggingConfigurationMethod;
    private static Method loadLoggingConfigurationStringMethod;
    private static Method reloadAclFileMethod;
    private static Method removeControllableServerListenerMethod;
    private static Method reregisterLoginListenersMethod;
    static Class aclFileClass;
    private static Method setAclFileMethod;
    private static Method setPausedMethod;
    private static Method shutdownMethod;
    private static Method threadStatusMethod;
    static Class userIdKeyClass;
    private static Method userLoggedInMethod;
    private static Method userLoggedOutMethod;
    
    // Uses the reflective RemoteRef.invoke when it exists, otherwise the operation-number protocol.
    static {
	// The outer try turns any failure other than a missing method into a class-initialization
	// error.
	try {
	    // In the inner try, a NoSuchMethodException from the probe or from any later lookup lands
	    // in the catch below and leaves the stub on the older protocol.
	    try {
		Class remoteRefType = remoteRefClass != null ? remoteRefClass : (remoteRefClass = classForName("java.rmi.server.RemoteRef"));
		// These are the parameter types of the probed invoke, in order: Remote, Method, Object[]
		// and long.
		Class[] invokeParams = new Class[4];
		Class remoteType = remoteClass != null ? remoteClass : (remoteClass = classForName("java.rmi.Remote"));
		invokeParams[0] = remoteType;
		Class methodType = methodClass != null ? methodClass : (methodClass = classForName("java.lang.reflect.Method"));
		invokeParams[1] = methodType;
		// Object[] is named in the JVM array descriptor form, which is the form Class.forName
		// expects for array classes.
		Class objectArrayType = objectArrayClass != null ? objectArrayClass : (objectArrayClass = classForName("[Ljava.lang.Object;"));
		invokeParams[2] = objectArrayType;
		invokeParams[3] = Long.TYPE;
		// Only the presence of this method matters, and the returned Method is discarded. If it is
		// absent, the NoSuchMethodException skips every lookup below.
		remoteRefType.getMethod("invoke", invokeParams);
		// The flag is set before the interface lookups. If one of them then fails, the catch below
		// sets it back to false, so a partly filled set of Method fields is never used.
		useNewInvoke = true;
		// From here on, each remote method's Method is resolved on the interface that declares it,
		// with parameter types matching its signature exactly.
		Class addListenerOwner = controllableServerClass != null ? controllableServerClass : (controllableServerClass = classForName("hec.csinterface.ControllableServer"));
		Class[] addListenerParams = new Class[1];
		Class addListenerParamType = controllableServerListenerClass != null ? controllableServerListenerClass : (controllableServerListenerClass = classForName("hec.csinterface.ControllableServerListener"));
		addListenerParams[0] = addListenerParamType;
		addControllableServerListenerMethod = addListenerOwner.getMethod("addControllableServerListener", addListenerParams);
		Class getAclFileOwner = controllableServerClass != null ? controllableServerClass : (controllableServerClass = classForName("hec.csinterface.ControllableServer"));
		getAclFileMethod = getAclFileOwner.getMethod("getAclFile");
		Class getJarVersionsOwner = controllableServerClass != null ? controllableServerClass : (controllableServerClass = classForName("hec.csinterface.ControllableServer"));
		getJarVersionsMethod = getJarVersionsOwner.getMethod("getJarVersions");
		Class getKnownLoggedInUsersOwner = controllableServerClass != null ? controllableServerClass : (controllableServerClass = classForName("hec.csinterface.ControllableServer"));
		getKnownLoggedInUsersMethod = getKnownLoggedInUsersOwner.getMethod("getKnownLoggedInUsers");
		Class getLoginServerUrlsOwner = controllableServerClass != null ? controllableServerClass : (controllableServerClass = classForName("hec.csinterface.ControllableServer"));
		getLoginServerUrlsRegisteredWithMethod = getLoginServerUrlsOwner.getMethod("getLoginServerUrlsRegisteredWith");
		Class getMemoryUsageOwner = controllableServerClass != null ? controllableServerClass : (controllableServerClass = classForName("hec.csinterface.ControllableServer"));
		getMemoryUsageMethod = getMemoryUsageOwner.getMethod("getMemoryUsage");
		Class getPublicKeyOwner = controllableServerClass != null ? controllableServerClass : (controllableServerClass = classForName("hec.csinterface.ControllableServer"));
		getPublicKeyMethod = getPublicKeyOwner.getMethod("getPublicKey");
		Class getServerPropertiesOwner = controllableServerClass != null ? controllableServerClass : (controllableServerClass = classForName("hec.csinterface.ControllableServer"));
		getServerPropertiesMethod = getServerPropertiesOwner.getMethod("getServerProperties");
		Class getServerPropertyOwner = controllableServerClass != null ? controllableServerClass : (controllableServerClass = classForName("hec.csinterface.ControllableServer"));
		Class[] getServerPropertyParams = new Class[1];
		Class getServerPropertyParamType = stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"));
		getServerPropertyParams[0] = getServerPropertyParamType;
		getServerPropertyMethod = getServerPropertyOwner.getMethod("getServerProperty", getServerPropertyParams);
		Class getServerUrlOwner = rmiLoginListenerClass != null ? rmiLoginListenerClass : (rmiLoginListenerClass = classForName("hec.csinterface.RmiLoginListener"));
		getServerUrlMethod = getServerUrlOwner.getMethod("getServerUrl");
		Class getStatusObjectOwner = controllableServerClass != null ? controllableServerClass : (controllableServerClass = classForName("hec.csinterface.ControllableServer"));
		// Primitive parameters are matched with the TYPE constants, so Integer.TYPE stands for int
		// here rather than the Integer wrapper class.
		getStatusObjectMethod = getStatusObjectOwner.getMethod("getStatusObject", Integer.TYPE);
		Class getStatusStringOwner = controllableServerClass != null ? controllableServerClass : (controllableServerClass = classForName("hec.csinterface.ControllableServer"));
		getStatusStringMethod = getStatusStringOwner.getMethod("getStatusString", Integer.TYPE);
		Class isAclServerOwner = controllableServerClass != null ? controllableServerClass : (controllableServerClass = classForName("hec.csinterface.ControllableServer"));
		isAclServerMethod = isAclServerOwner.getMethod("isAclServer");
		Class isAliveOwner = serverCheckClass != null ? serverCheckClass : (serverCheckClass = classForName("hec.csinterface.ServerCheck"));
		isAliveMethod = isAliveOwner.getMethod("isAlive");
		Class isPausedOwner = controllableServerClass != null ? controllableServerClass : (controllableServerClass = classForName("hec.csinterface.ControllableServer"));
		isPausedMethod = isPausedOwner.getMethod("isPaused");
		Class loadLoggingOwner = controllableServerClass != null ? controllableServerClass : (controllableServerClass = classForName("hec.csinterface.ControllableServer"));
		loadLoggingConfigurationMethod = loadLoggingOwner.getMethod("loadLoggingConfiguration");
		Class loadLoggingStringOwner = controllableServerClass != null ? controllableServerClass : (controllableServerClass = classForName("hec.csinterface.ControllableServer"));
		Class[] loadLoggingStringParams = new Class[1];
		Class loadLoggingStringParamType = stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"));
		loadLoggingStringParams[0] = loadLoggingStringParamType;
		// This overload is looked up separately from the no-argument loadLoggingConfiguration. The
		// parameter list is what distinguishes the two Method objects.
		loadLoggingConfigurationStringMethod = loadLoggingStringOwner.getMethod("loadLoggingConfiguration", loadLoggingStringParams);
		Class reloadAclFileOwner = controllableServerClass != null ? controllableServerClass : (controllableServerClass = classForName("hec.csinterface.ControllableServer"));
		reloadAclFileMethod = reloadAclFileOwner.getMethod("reloadAclFile");
		Class removeListenerOwner = controllableServerClass != null ? controllableServerClass : (controllableServerClass = classForName("hec.csinterface.ControllableServer"));
		Class[] removeListenerParams = new Class[1];
		Class removeListenerParamType = controllableServerListenerClass != null ? controllableServerListenerClass : (controllableServerListenerClass = classForName("hec.csinterface.ControllableServerListener"));
		removeListenerParams[0] = removeListenerParamType;
		removeControllableServerListenerMethod = removeListenerOwner.getMethod("removeControllableServerListener", removeListenerParams);
		Class reregisterOwner = controllableServerClass != null ? controllableServerClass : (controllableServerClass = classForName("hec.csinterface.ControllableServer"));
		reregisterLoginListenersMethod = reregisterOwner.getMethod("reregisterLoginListeners");
		Class setAclFileOwner = controllableServerClass != null ? controllableServerClass : (controllableServerClass = classForName("hec.csinterface.ControllableServer"));
		Class[] setAclFileParams = new Class[1];
		Class setAclFileParamType = aclFileClass != null ? aclFileClass : (aclFileClass = classForName("hec.security.AclFile"));
		setAclFileParams[0] = setAclFileParamType;
		setAclFileMethod = setAclFileOwner.getMethod("setAclFile", setAclFileParams);
		Class setPausedOwner = controllableServerClass != null ? controllableServerClass : (controllableServerClass = classForName("hec.csinterface.ControllableServer"));
		setPausedMethod = setPausedOwner.getMethod("setPaused", Boolean.TYPE);
		Class shutdownOwner = controllableServerClass != null ? controllableServerClass : (controllableServerClass = classForName("hec.csinterface.ControllableServer"));
		// shutdown takes two int parameters, so Integer.TYPE appears twice, in the same order as
		// its signature.
		shutdownMethod = shutdownOwner.getMethod("shutdown", Integer.TYPE, Integer.TYPE);
		Class threadStatusOwner = controllableServerClass != null ? controllableServerClass : (controllableServerClass = classForName("hec.csinterface.ControllableServer"));
		threadStatusMethod = threadStatusOwner.getMethod("threadStatus");
		Class userLoggedInOwner = rmiLoginListenerClass != null ? rmiLoginListenerClass : (rmiLoginListenerClass = classForName("hec.csinterface.RmiLoginListener"));
		Class[] userLoggedInParams = new Class[1];
		Class userLoggedInParamType = userIdKeyClass != null ? userIdKeyClass : (userIdKeyClass = classForName("hec.lang.UserIdKey"));
		userLoggedInParams[0] = userLoggedInParamType;
		userLoggedInMethod = userLoggedInOwner.getMethod("userLoggedIn", userLoggedInParams);
		Class userLoggedOutOwner = rmiLoginListenerClass != null ? rmiLoginListenerClass : (rmiLoginListenerClass = classForName("hec.csinterface.RmiLoginListener"));
		Class[] userLoggedOutParams = new Class[1];
		Class userLoggedOutParamType = userIdKeyClass != null ? userIdKeyClass : (userIdKeyClass = classForName("hec.lang.UserIdKey"));
		userLoggedOutParams[0] = userLoggedOutParamType;
		userLoggedOutMethod = userLoggedOutOwner.getMethod("userLoggedOut", userLoggedOutParams);
	    } catch (NoSuchMethodException nosuchmethodexception) {
		// Fallback: every call will use operation numbers from the operations table together with
		// the interface hash.
		useNewInvoke = false;
	    }
	} catch (Throwable throwable) {
	    // Errors, including the NoClassDefFoundError raised by classForName, pass through
	    // unchanged. Any other throwable is wrapped, so class initialization fails either way.
	    if (throwable instanceof Error) {
		throw (Error) throwable;
	    }
	    throw new ExceptionInInitializerError(throwable);
	}
    }
    
    /**
     * Creates the stub without a remote reference. ref stays unset until RMI supplies one, as it
     * does when it reads a stub back from a serialized stream.
     */
    public ControllableServerImpl_Stub() {
    }
    
    /**
     * Binds the stub to the reference that carries every call to the remote object.
     */
    public ControllableServerImpl_Stub(RemoteRef ref) {
	super(ref);
    }
    
    /**
     * Operation 0. On the reflective path the listener is passed in a one-element Object[] with
     * this method's hash. On the older path it is written with writeObject before invoke. Nothing
     * is read back because the call is void.
     */
    public void addControllableServerListener(ControllableServerListener controllableserverlistener) throws RemoteException {
	try {
	    try {
		if (useNewInvoke) {
		    // The returned value is not used, because the remote method is void.
		    Object result = ref.invoke(this, addControllableServerListenerMethod, new Object[] { controllableserverlistener }, -2746086668550389971L);
		} else {
		    // Older path: opens a call for operation 0. Arguments must go to its output stream
		    // before invoke sends the request.
		    RemoteCall call = ref.newCall(this, operations, 0, -7925330304053070969L);
		    try {
			ObjectOutput objectoutput = call.getOutputStream();
			objectoutput.writeObject(controllableserverlistener);
		    } catch (IOException ioexception) {
			// Argument-writing failures are reported as MarshalException, which is a
			// RemoteException, before invoke is reached.
			throw new MarshalException("error marshalling arguments", ioexception);
		    }
		    ref.invoke(call);
		    ref.done(call);
		}
	    } catch (IOException ioexception) {
		// IOException here includes any RemoteException from invoke, and toException returns it
		// unchanged. The outer catches then sort it: a RemoteException such as the
		// MarshalException above is rethrown as is, while any other IOException becomes
		// UnexpectedException.
		throw toException(ioexception);
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    // A checked exception that is neither RuntimeException nor RemoteException, for example a
	    // plain IOException, is wrapped, because the interface method declares only
	    // RemoteException.
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    /**
     * Resolves a class by name for the static initializer. It turns ClassNotFoundException into
     * NoClassDefFoundError, so a missing class becomes an Error that the initializer rethrows
     * without wrapping.
     */
    static Class classForName(String string) {
	try {
	    return Class.forName(string);
	} catch (ClassNotFoundException classnotfoundexception) {
	    throw new NoClassDefFoundError(classnotfoundexception.getMessage());
	}
    }
    
    /**
     * Operation 1, with no arguments. The reflective path passes null as the argument array. The
     * older path invokes at once and reads the AclFile result with readObject.
     */
    public AclFile getAclFile() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object result = ref.invoke(this, getAclFileMethod, null, -5492884393481386347L);
		return (AclFile) result;
	    }
	    // The second long is the interface hash shared by all older-path calls. The per-method
	    // hashes are used only on the reflective path.
	    RemoteCall call = ref.newCall(this, operations, 1, -7925330304053070969L);
	    ref.invoke(call);
	    AclFile aclfile;
	    try {
		ObjectInput in = call.getInputStream();
		AclFile value = (AclFile) in.readObject();
		aclfile = value;
	    } catch (IOException ioexception) {
		// Stream failures and class-resolution failures while reading the result both become
		// UnmarshalException, a RemoteException, and so reach the caller unchanged.
		throw new UnmarshalException("error unmarshalling return", ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
	    } finally {
		// done runs whether or not reading succeeds, so the call is released after its result has
		// been consumed or abandoned.
		ref.done(call);
	    }
	    return aclfile;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    /**
     * Operation 2. Returns the Hashtable as deserialized. The cast checks only that the object is
     * a Hashtable, not its keys or values.
     */
    public Hashtable getJarVersions() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object result = ref.invoke(this, getJarVersionsMethod, null, -7921678003107299776L);
		return (Hashtable) result;
	    }
	    RemoteCall call = ref.newCall(this, operations, 2, -7925330304053070969L);
	    ref.invoke(call);
	    Hashtable hashtable;
	    try {
		ObjectInput in = call.getInputStream();
		Hashtable value = (Hashtable) in.readObject();
		hashtable = value;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return", ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return hashtable;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    /**
     * Operation 3. The List arrives by deserialization, so its element types are whatever the
     * server wrote; the cast checks only the List type.
     */
    public List getKnownLoggedInUsers() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object result = ref.invoke(this, getKnownLoggedInUsersMethod, null, -3075300869723418277L);
		return (List) result;
	    }
	    RemoteCall call = ref.newCall(this, operations, 3, -7925330304053070969L);
	    ref.invoke(call);
	    List list;
	    try {
		ObjectInput in = call.getInputStream();
		List value = (List) in.readObject();
		list = value;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return", ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return list;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    /**
     * Operation 4. A no-argument call whose List result is read with readObject and cast, in the
     * same shape as getKnownLoggedInUsers.
     */
    public List getLoginServerUrlsRegisteredWith() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object result = ref.invoke(this, getLoginServerUrlsRegisteredWithMethod, null, 9004423816230699697L);
		return (List) result;
	    }
	    RemoteCall call = ref.newCall(this, operations, 4, -7925330304053070969L);
	    ref.invoke(call);
	    List list;
	    try {
		ObjectInput in = call.getInputStream();
		List value = (List) in.readObject();
		list = value;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return", ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return list;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    /**
     * Operation 5. A long[] is an object on the stream, so it is read with readObject and cast,
     * unlike primitive boolean results, which use readBoolean.
     */
    public long[] getMemoryUsage() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object result = ref.invoke(this, getMemoryUsageMethod, null, -4044437875052657314L);
		return (long[]) result;
	    }
	    RemoteCall call = ref.newCall(this, operations, 5, -7925330304053070969L);
	    ref.invoke(call);
	    long[] ls;
	    try {
		ObjectInput in = call.getInputStream();
		long[] value = (long[]) in.readObject();
		ls = value;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return", ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return ls;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    /**
     * Operation 6. The key arrives as whatever PublicKey implementation the server serialized.
     * That class must be loadable here, or the read fails with UnmarshalException.
     */
    public PublicKey getPublicKey() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object result = ref.invoke(this, getPublicKeyMethod, null, 8742538979109225578L);
		return (PublicKey) result;
	    }
	    RemoteCall call = ref.newCall(this, operations, 6, -7925330304053070969L);
	    ref.invoke(call);
	    PublicKey publickey;
	    try {
		ObjectInput in = call.getInputStream();
		PublicKey value = (PublicKey) in.readObject();
		publickey = value;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return", ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return publickey;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    /**
     * Operation 7. A no-argument call whose Properties result is read with readObject and cast,
     * with done called in the finally block.
     */
    public Properties getServerProperties() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object result = ref.invoke(this, getServerPropertiesMethod, null, -6969536935705590899L);
		return (Properties) result;
	    }
	    RemoteCall call = ref.newCall(this, operations, 7, -7925330304053070969L);
	    ref.invoke(call);
	    Properties properties;
	    try {
		ObjectInput in = call.getInputStream();
		Properties value = (Properties) in.readObject();
		properties = value;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return", ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return properties;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    /**
     * Operation 8. The key string is written with writeObject before invoke, and the String result
     * is read back afterwards. Either step can fail, as MarshalException or UnmarshalException
     * respectively.
     */
    public String getServerProperty(String string) throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object result = ref.invoke(this, getServerPropertyMethod, new Object[] { string }, 3501803846070328126L);
		return (String) result;
	    }
	    RemoteCall call = ref.newCall(this, operations, 8, -7925330304053070969L);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(string);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments", ioexception);
	    }
	    // invoke must come after the argument writes and before getInputStream, because the result
	    // is read only once the remote call has been executed.
	    ref.invoke(call);
	    String returnValue;
	    try {
		ObjectInput in = call.getInputStream();
		String value = (String) in.readObject();
		returnValue = value;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return", ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return returnValue;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    /**
     * Operation 9, declared on RmiLoginListener. On the reflective path the Method sent is the one
     * looked up on that interface.
     */
    public String getServerUrl() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object result = ref.invoke(this, getServerUrlMethod, null, 1158322634334558953L);
		return (String) result;
	    }
	    RemoteCall call = ref.newCall(this, operations, 9, -7925330304053070969L);
	    ref.invoke(call);
	    String string;
	    try {
		ObjectInput in = call.getInputStream();
		String value = (String) in.readObject();
		string = value;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return", ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return string;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    /**
     * Operation 10. The int is boxed in an Integer for the reflective path. On the older path it
     * is written raw with writeInt, so the server must read an int at that position in the stream.
     */
    public StatusObject getStatusObject(int i) throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object result = ref.invoke(this, getStatusObjectMethod, new Object[] { new Integer(i) }, -7355445181192236001L);
		return (StatusObject) result;
	    }
	    RemoteCall call = ref.newCall(this, operations, 10, -7925330304053070969L);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeInt(i);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments", ioexception);
	    }
	    ref.invoke(call);
	    StatusObject statusobject;
	    try {
		ObjectInput in = call.getInputStream();
		StatusObject value = (StatusObject) in.readObject();
		statusobject = value;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return", ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return statusobject;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    /**
     * Operation 11. Uses the same int encoding as getStatusObject, with a String result read by
     * readObject.
     */
    public String getStatusString(int i) throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object result = ref.invoke(this, getStatusStringMethod, new Object[] { new Integer(i) }, 5205878414213663533L);
		return (String) result;
	    }
	    RemoteCall call = ref.newCall(this, operations, 11, -7925330304053070969L);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeInt(i);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments", ioexception);
	    }
	    ref.invoke(call);
	    String string;
	    try {
		ObjectInput in = call.getInputStream();
		String value = (String) in.readObject();
		string = value;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return", ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return string;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    /**
     * Operation 12. The reflective path gets the boolean boxed and unboxes it with booleanValue.
     * The older path reads a raw boolean with readBoolean, which cannot throw
     * ClassNotFoundException, so only IOException is caught around it.
     */
    public boolean isAclServer() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object result = ref.invoke(this, isAclServerMethod, null, -4615861297890971362L);
		return ((Boolean) result).booleanValue();
	    }
	    RemoteCall call = ref.newCall(this, operations, 12, -7925330304053070969L);
	    ref.invoke(call);
	    boolean bool;
	    try {
		ObjectInput in = call.getInputStream();
		boolean value = in.readBoolean();
		bool = value;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return", ioexception);
	    } finally {
		ref.done(call);
	    }
	    return bool;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    /**
     * Operation 13. Its Method is resolved on ServerCheck for the reflective path; otherwise it
     * has the same shape as isAclServer.
     */
    public boolean isAlive() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object result = ref.invoke(this, isAliveMethod, null, -7806089699036536482L);
		return ((Boolean) result).booleanValue();
	    }
	    RemoteCall call = ref.newCall(this, operations, 13, -7925330304053070969L);
	    ref.invoke(call);
	    boolean bool;
	    try {
		ObjectInput in = call.getInputStream();
		boolean value = in.readBoolean();
		bool = value;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return", ioexception);
	    } finally {
		ref.done(call);
	    }
	    return bool;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    /**
     * Operation 14. The boolean result is handled the same way as in isAclServer, boxed on one
     * path and read raw on the other.
     */
    public boolean isPaused() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object result = ref.invoke(this, isPausedMethod, null, 12451020149590437L);
		return ((Boolean) result).booleanValue();
	    }
	    RemoteCall call = ref.newCall(this, operations, 14, -7925330304053070969L);
	    ref.invoke(call);
	    boolean bool;
	    try {
		ObjectInput in = call.getInputStream();
		boolean value = in.readBoolean();
		bool = value;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return", ioexception);
	    } finally {
		ref.done(call);
	    }
	    return bool;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    /**
     * Operation 15, with no arguments and no result. The older path is just newCall, invoke and
     * done.
     */
    public void loadLoggingConfiguration() throws RemoteException {
	try {
	    try {
		if (useNewInvoke) {
		    Object result = ref.invoke(this, loadLoggingConfigurationMethod, null, 5833457702205162868L);
		} else {
		    RemoteCall call = ref.newCall(this, operations, 15, -7925330304053070969L);
		    ref.invoke(call);
		    ref.done(call);
		}
	    } catch (RuntimeException runtimeexception) {
		// The inner catch here is for RuntimeException. toException hands it back unchanged, and
		// the outer catch rethrows it as is, so unchecked failures reach the caller unwrapped. A
		// RemoteException from invoke skips this catch and is rethrown by the outer one.
		throw toException(runtimeexception);
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    /**
     * Operation 16, the overload that takes a String. It has its own Method field and hash, since
     * the reflective path tells overloads apart by parameter types, and its own operation number
     * on the older path.
     */
    public void loadLoggingConfiguration(String string) throws RemoteException {
	try {
	    try {
		if (useNewInvoke) {
		    Object result = ref.invoke(this, loadLoggingConfigurationStringMethod, new Object[] { string }, 8317190761868570424L);
		} else {
		    RemoteCall call = ref.newCall(this, operations, 16, -7925330304053070969L);
		    try {
			ObjectOutput objectoutput = call.getOutputStream();
			objectoutput.writeObject(string);
		    } catch (IOException ioexception) {
			throw new MarshalException("error marshalling arguments", ioexception);
		    }
		    ref.invoke(call);
		    ref.done(call);
		}
	    } catch (IOException ioexception) {
		throw toException(ioexception);
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    /**
     * Operation 17. A no-argument call returning a boolean, read with readBoolean on the older
     * path.
     */
    public boolean reloadAclFile() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object result = ref.invoke(this, reloadAclFileMethod, null, -7524683405665539593L);
		return ((Boolean) result).booleanValue();
	    }
	    RemoteCall call = ref.newCall(this, operations, 17, -7925330304053070969L);
	    ref.invoke(call);
	    boolean bool;
	    try {
		ObjectInput in = call.getInputStream();
		boolean value = in.readBoolean();
		bool = value;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return", ioexception);
	    } finally {
		ref.done(call);
	    }
	    return bool;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    /**
     * Operation 18. Mirrors addControllableServerListener, with a different Method, hash and
     * operation number; the listener is written with writeObject in the same way.
     */
    public void removeControllableServerListener(ControllableServerListener controllableserverlistener) throws RemoteException {
	try {
	    try {
		if (useNewInvoke) {
		    Object result = ref.invoke(this, removeControllableServerListenerMethod, new Object[] { controllableserverlistener }, 8327014607429312886L);
		} else {
		    RemoteCall call = ref.newCall(this, operations, 18, -7925330304053070969L);
		    try {
			ObjectOutput objectoutput = call.getOutputStream();
			objectoutput.writeObject(controllableserverlistener);
		    } catch (IOException ioexception) {
			throw new MarshalException("error marshalling arguments", ioexception);
		    }
		    ref.invoke(call);
		    ref.done(call);
		}
	    } catch (IOException ioexception) {
		throw toException(ioexception);
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    /**
     * Operation 19. Takes no arguments and returns no result, with the same RuntimeException
     * pass-through as the no-argument loadLoggingConfiguration.
     */
    public void reregisterLoginListeners() throws RemoteException {
	try {
	    try {
		if (useNewInvoke) {
		    Object result = ref.invoke(this, reregisterLoginListenersMethod, null, -4822061192761004034L);
		} else {
		    RemoteCall call = ref.newCall(this, operations, 19, -7925330304053070969L);
		    ref.invoke(call);
		    ref.done(call);
		}
	    } catch (RuntimeException runtimeexception) {
		throw toException(runtimeexception);
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    /**
     * Operation 20. The AclFile is written with writeObject and the boolean outcome is read with
     * readBoolean. If the AclFile cannot be serialized, the write fails and surfaces as
     * MarshalException.
     */
    public boolean setAclFile(AclFile aclfile) throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object result = ref.invoke(this, setAclFileMethod, new Object[] { aclfile }, -6072259021048065860L);
		return ((Boolean) result).booleanValue();
	    }
	    RemoteCall call = ref.newCall(this, operations, 20, -7925330304053070969L);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(aclfile);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments", ioexception);
	    }
	    ref.invoke(call);
	    boolean bool;
	    try {
		ObjectInput in = call.getInputStream();
		boolean value = in.readBoolean();
		bool = value;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return", ioexception);
	    } finally {
		ref.done(call);
	    }
	    return bool;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    /**
     * Operation 21. The flag travels as Boolean.TRUE or Boolean.FALSE on the reflective path, and
     * as a single writeBoolean on the older path. The returned boolean is read the same way as in
     * the other boolean calls.
     */
    public boolean setPaused(boolean bool) throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object result = ref.invoke(this, setPausedMethod, new Object[] { bool ? Boolean.TRUE : Boolean.FALSE }, -8801639754562251130L);
		return ((Boolean) result).booleanValue();
	    }
	    RemoteCall call = ref.newCall(this, operations, 21, -7925330304053070969L);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeBoolean(bool);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments", ioexception);
	    }
	    ref.invoke(call);
	    boolean returnValue;
	    try {
		ObjectInput in = call.getInputStream();
		boolean value = in.readBoolean();
		returnValue = value;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return", ioexception);
	    } finally {
		ref.done(call);
	    }
	    return returnValue;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    /**
     * Operation 22. The two ints are written in parameter order, i then j, with writeInt. For
     * shutdown(5, 10) the stream carries 5 followed by 10; swapping the two writes would swap the
     * values the server reads.
     */
    public boolean shutdown(int i, int j) throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object result = ref.invoke(this, shutdownMethod, new Object[] { new Integer(i), new Integer(j) }, -3356363105831041926L);
		return ((Boolean) result).booleanValue();
	    }
	    RemoteCall call = ref.newCall(this, operations, 22, -7925330304053070969L);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeInt(i);
		objectoutput.writeInt(j);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments", ioexception);
	    }
	    ref.invoke(call);
	    boolean bool;
	    try {
		ObjectInput in = call.getInputStream();
		boolean value = in.readBoolean();
		bool = value;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return", ioexception);
	    } finally {
		ref.done(call);
	    }
	    return bool;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    /**
     * Operation 23. The String[] is read as one object with readObject and cast, so a null or
     * empty array from the server is returned as it arrived.
     */
    public String[] threadStatus() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object result = ref.invoke(this, threadStatusMethod, null, 4688199014606177446L);
		return (String[]) result;
	    }
	    RemoteCall call = ref.newCall(this, operations, 23, -7925330304053070969L);
	    ref.invoke(call);
	    String[] strings;
	    try {
		ObjectInput in = call.getInputStream();
		String[] value = (String[]) in.readObject();
		strings = value;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return", ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return strings;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    /**
     * Operation 24, declared on RmiLoginListener. The UserIdKey is written as the only argument,
     * and nothing is read back.
     */
    public void userLoggedIn(UserIdKey useridkey) throws RemoteException {
	try {
	    try {
		if (useNewInvoke) {
		    Object result = ref.invoke(this, userLoggedInMethod, new Object[] { useridkey }, 7677911128908295858L);
		} else {
		    RemoteCall call = ref.newCall(this, operations, 24, -7925330304053070969L);
		    try {
			ObjectOutput objectoutput = call.getOutputStream();
			objectoutput.writeObject(useridkey);
		    } catch (IOException ioexception) {
			throw new MarshalException("error marshalling arguments", ioexception);
		    }
		    ref.invoke(call);
		    ref.done(call);
		}
	    } catch (IOException ioexception) {
		throw toException(ioexception);
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    /**
     * Operation 25, the last entry of the operations table. Same shape as userLoggedIn, with its
     * own hash and Method.
     */
    public void userLoggedOut(UserIdKey useridkey) throws RemoteException {
	try {
	    try {
		if (useNewInvoke) {
		    Object result = ref.invoke(this, userLoggedOutMethod, new Object[] { useridkey }, 4178263427813774332L);
		} else {
		    RemoteCall call = ref.newCall(this, operations, 25, -7925330304053070969L);
		    try {
			ObjectOutput objectoutput = call.getOutputStream();
			objectoutput.writeObject(useridkey);
		    } catch (IOException ioexception) {
			throw new MarshalException("error marshalling arguments", ioexception);
		    }
		    ref.invoke(call);
		    ref.done(call);
		}
	    } catch (IOException ioexception) {
		throw toException(ioexception);
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    // Returns its argument unchanged so a caught exception is rethrown as a plain Exception.
    private static Exception toException(Exception exception) {
	// The static return type is Exception, so throwing the result forces the enclosing catches for
	// RuntimeException, RemoteException and Exception to classify it by its runtime type.
	return exception;
    }
}
