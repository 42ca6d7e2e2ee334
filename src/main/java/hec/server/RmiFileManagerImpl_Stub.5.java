package hec.server;

import hec.csinterface.ControllableServer;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLoginListener;
import hec.io.FileLock;
import hec.io.Identifier;
import hec.io.StatusObject;
import java.io.IOException;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Properties;
import java.util.Vector;

/**
 * Client-side proxy for the file manager server. Every method forwards exactly one remote call
 * through ref, in one of two wire formats chosen by useNewInvoke. Arguments and results must keep
 * the layout the server expects in either format.
 */
public final class RmiFileManagerImpl_Stub extends RemoteStub implements RmiFileManager, ControllableServer,
	RmiLoginListener, Remote {
    /**
     * When true, each call goes through RemoteRef.invoke with a reflective Method and a per-method
     * hash. When false, it goes through the deprecated newCall path, which names the method by an
     * operation number. The field is static, so one setting governs every instance of this stub.
     */
    private static boolean useNewInvoke;
    /**
     * These are the reflective handles passed to invoke on the newer path. Each numeric suffix
     * equals the operation number the same method uses on the older path, for example 35 for
     * getRemoteFileIDList and 53 for openFile.
     */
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

    /*
     * RMI-generated stub methods. The following stub methods are executed on
     * the client side of the RMI connection to marshall/unmarshall arguments
     * and return values.
     */
    public Vector getRemoteFileIDList(String path, String filter, Vector vector,
	boolean flag) throws RemoteException {
	try {
	    // The reference is read once, so newCall, invoke and done all act on the same reference
	    // for the whole call.
	    RemoteRef ref_ = ref;
	    if (useNewInvoke) {
		Object args[] = new Object[4];
		args[0] = path;
		args[1] = filter;
		args[2] = vector;
		// The argument array holds objects, so the primitive flag is boxed here. The older path
		// below writes it as a raw boolean instead.
		args[3] = (flag) ? Boolean.TRUE : Boolean.FALSE;
		// The long value is the method hash that RemoteRef.invoke uses to pick the remote method.
		// It has to change whenever the parameter list of getRemoteFileIDList changes.
		java.lang.Object obj = ref_.invoke(this,
			$method_getRemoteFileIDList_35, args,
			-3039113803837347970L);
		return (java.util.Vector) obj;
	    }
	    // Older protocol: the method is named by operation 35 plus the hash shared by every call
	    // in this class. Renumbering operations breaks calls to a server that expects this
	    // numbering.
	    @SuppressWarnings("deprecation")
		RemoteCall call_ = ref_.newCall(this,
		operations, 35, 6373881151256948396L);
	    try {
		// Arguments are written in parameter order. The receiving side reads them back in that
		// order and with the same primitive or object encoding, so writeBoolean must not turn into
		// writeObject, and the order must not change.
		java.io.ObjectOutput out_ = call_.getOutputStream();
		out_.writeObject(path);
		out_.writeObject(filter);
		out_.writeObject(vector);
		out_.writeBoolean(flag);
	    } catch (java.io.IOException iOException) {
		// A failure while writing arguments is reported as MarshalException before the call is
		// sent.
		throw new MarshalException("error marshalling arguments",
			iOException);
	    }
	    // Sends the call and blocks until the reply arrives. An exception thrown by the server
	    // method is rethrown from here.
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
		// This runs whether or not reading the result succeeds, so the call is always handed back
		// to ref.
		ref_.done(call_);
	    }
	    return obj;
	} catch (RuntimeException runtimeException) {
	    // Unchecked exceptions pass through unwrapped.
	    throw runtimeException;
	} catch (RemoteException remoteException) {
	    throw remoteException;
	} catch (java.lang.Exception exception) {
	    // The interface declares only RemoteException, so any other checked exception from the
	    // call is wrapped instead of escaping undeclared.
	    throw new UnexpectedException("undeclared checked exception",
		    exception);
	}
    }

    /**
     * No arguments are passed. The newer path passes null instead of an empty array, and the older
     * path writes nothing before invoking.
     */
    public Vector getRemoteObjects() throws RemoteException {
	try {
	    RemoteRef ref_ = ref;
	    if (useNewInvoke) {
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
     * Returns the Properties object read from the reply. On the newer path it is cast directly
     * from what invoke returns.
     */
    public Properties getServerProperties() throws RemoteException {
	try {
	    RemoteRef ref_ = ref;
	    if (useNewInvoke) {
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
     * The key is sent as an object, so a null key is written as a null reference rather than
     * rejected here.
     */
    public String getServerProperty(String key) throws RemoteException {
	try {
	    RemoteRef ref_ = ref;
	    if (useNewInvoke) {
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

    public String getServerUrl() throws RemoteException {
	try {
	    RemoteRef ref_ = ref;
	    if (useNewInvoke) {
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
     * The index is sent as a raw int and the reply is read as an object. Casting it to
     * StatusObject fails with ClassCastException if the server sends another type, and that
     * exception passes through unwrapped.
     */
    public StatusObject getStatusObject(int index) throws RemoteException {
	try {
	    RemoteRef ref_ = ref;
	    if (useNewInvoke) {
		Object args[] = new Object[1];
		// The int index is boxed for the argument array. The older path writes it with writeInt,
		// so the two encodings differ on the wire.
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
     * Same argument encoding as getStatusObject. Only the operation number 41, the hash and the
     * String result type differ.
     */
    public String getStatusString(int index) throws RemoteException {
	try {
	    RemoteRef ref_ = ref;
	    if (useNewInvoke) {
		Object args[] = new Object[1];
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
     * Takes no arguments and returns a primitive boolean. The older path therefore opens no output
     * stream and reads with readBoolean.
     */
    public boolean isAclServer() throws RemoteException {
	try {
	    RemoteRef ref_ = ref;
	    if (useNewInvoke) {
		java.lang.Object obj = ref_.invoke(this, $method_isAclServer_42,
			null, -4615861297890971362L);
		// Boolean results come back boxed on the newer path and are unboxed before returning.
		return ((java.lang.Boolean) obj).booleanValue();
	    }
	    @SuppressWarnings("deprecation")
		RemoteCall call_ = ref_.newCall(this,
		operations, 42, 6373881151256948396L);
	    ref_.invoke(call_);
	    boolean flag;
	    try {
		java.io.ObjectInput in_ = call_.getInputStream();
		// The result is read as a primitive, so no class has to be resolved. That is why only
		// IOException is caught here, unlike the methods that read an object.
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

    public boolean isAlive() throws RemoteException {
	try {
	    RemoteRef ref_ = ref;
	    if (useNewInvoke) {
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
     * The path goes out as an object and the answer comes back as a primitive boolean. The two
     * streams use different encodings for the two directions.
     */
    public boolean isDirectory(String path) throws RemoteException {
	try {
	    RemoteRef ref_ = ref;
	    if (useNewInvoke) {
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

    public boolean isPaused() throws RemoteException {
	try {
	    RemoteRef ref_ = ref;
	    if (useNewInvoke) {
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
     * The two list overloads are told apart by their own Method, hash and operation number (46 and
     * 47), never by name alone.
     */
    public String[] list(String path) throws RemoteException {
	try {
	    RemoteRef ref_ = ref;
	    if (useNewInvoke) {
		Object args[] = new Object[1];
		args[0] = path;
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
     * The path is written before the filter. The receiving side depends on that order to tell the
     * two strings apart.
     */
    public String[] list(String path, String filter) throws RemoteException {
	try {
	    RemoteRef ref_ = ref;
	    if (useNewInvoke) {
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
     * This method returns nothing, so the older path has no arguments to write and no result to
     * read.
     */
    public void loadLoggingConfiguration() throws RemoteException {
	try {
	    RemoteRef ref_ = ref;
	    try {
		if (useNewInvoke) {
		    ref_.invoke(this, $method_loadLoggingConfiguration_48, null, 5833457702205162868L);
		    return;
		}
	    } catch (RuntimeException runtimeException) {
		throw b(runtimeException);
	    }
	    @SuppressWarnings("deprecation")
		RemoteCall call_ = ref_.newCall(this,
		operations, 48, 6373881151256948396L);
	    ref_.invoke(call_);
	    // With no result to read, the call is released straight after invoke returns.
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

    public void loadLoggingConfiguration(String fileName) throws RemoteException {
	try {
	    RemoteRef ref_ = ref;
	    try {
		if (useNewInvoke) {
		    // The single argument is wrapped in an array inline rather than built step by step.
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
		// Only the file name is sent, as an object, so the older path must use writeObject here as
		// well.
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
     * Returns the server's boolean answer. The identifier is sent before filelock in both paths,
     * matching the parameter order.
     */
    public boolean lockFile(Identifier identifier, FileLock filelock) throws RemoteException {
	try {
	    RemoteRef ref_ = ref;
	    if (useNewInvoke) {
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
     * The file name is sent before the identifier. openFile uses the same argument layout with
     * operation 53, so the operation number and hash are the only things that keep the two calls
     * apart.
     */
    public Identifier newFile(String fileName, Identifier identifier) throws RemoteException {
	try {
	    RemoteRef ref_ = ref;
	    if (useNewInvoke) {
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
     * Sends the identifier and then the lock, and returns the Identifier the server replies with.
     * The argument order matches lockFile, but the operation number is 52.
     */
    public Identifier openAndLockFile(Identifier identifier, FileLock filelock) throws RemoteException {
	try {
	    RemoteRef ref_ = ref;
	    if (useNewInvoke) {
		Object args[] = new Object[2];
		args[0] = identifier;
		args[1] = filelock;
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
     * Same argument layout as newFile. Only the Method, hash and operation number differ, so those
     * three must stay together if either method is edited.
     */
    public Identifier openFile(String fileName, Identifier identifier) throws RemoteException {
	try {
	    RemoteRef ref_ = ref;
	    if (useNewInvoke) {
		Object args[] = new Object[2];
		args[0] = fileName;
		args[1] = identifier;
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
}
