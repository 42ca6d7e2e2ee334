package hec.server;

import hec.csinterface.ControllableServer;
import hec.csinterface.ControllableServerListener;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLoginListener;
import hec.io.FileLock;
import hec.io.Identifier;
import hec.lang.UserIdKey;
import hec.security.AclFile;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteStub;
import java.util.List;

/**
 * Client-side proxy for the remote file manager: each method forwards its call over the RMI
 * reference inherited from RemoteStub and returns what the remote side sends back. It has two wire
 * paths per method, and the operation number, interface hash, argument order and argument types in
 * each must match the receiving end exactly, or the call fails or reads garbage.
 */
public final class RmiFileManagerImpl_Stub extends RemoteStub implements RmiFileManager, ControllableServer, RmiLoginListener, Remote {
    /**
     * Chooses the call path for every method. When true, RemoteRef.invoke takes a reflected Method
     * plus that method's own hash. When false, newCall is given an index into the operations table
     * plus one hash for the whole interface, and the arguments are written to the call stream by
     * hand.
     */
    private static boolean useNewInvoke;
    /**
     * Used only on the useNewInvoke path. The numeric suffix of each field equals the operation
     * index the other path passes to newCall for the same method.
     */
    private static java.lang.reflect.Method $method_reloadAclFile_54;
    private static java.lang.reflect.Method $method_removeControllableServerListener_55;
    private static java.lang.reflect.Method $method_removeFile_56;
    private static java.lang.reflect.Method $method_removeReference_57;
    private static java.lang.reflect.Method $method_renameFile_58;
    private static java.lang.reflect.Method $method_reregisterLoginListeners_59;
    private static java.lang.reflect.Method $method_setAclFile_60;
    private static java.lang.reflect.Method $method_setPaused_61;
    private static java.lang.reflect.Method $method_shutdown_62;
    private static java.lang.reflect.Method $method_startListeningForFileChanges_63;
    private static java.lang.reflect.Method $method_stopListeningForFileChanges_64;
    private static java.lang.reflect.Method $method_threadStatus_65;
    private static java.lang.reflect.Method $method_unlockAll_66;
    private static java.lang.reflect.Method $method_unlockFile_67;
    private static java.lang.reflect.Method $method_unzipFile_68;
    private static java.lang.reflect.Method $method_userLoggedIn_69;
    private static java.lang.reflect.Method $method_userLoggedOut_70;
    private static java.lang.reflect.Method $method_zipFiles_71;

    /**
     * Takes no arguments, so both paths send only the method identity and read back a single
     * boolean.
     */
    public boolean reloadAclFile() throws RemoteException {
        try {
            if (RmiFileManagerImpl_Stub.useNewInvoke) {
                final Object $result;
                // Arguments are null rather than an empty array because the method has no
                // parameters. The result comes back boxed, and the cast unboxes it.
                $result = ref.invoke(this, $method_reloadAclFile_54, null, -7524683405665539593L);
                return ((java.lang.Boolean)$result).booleanValue();
            }
            else {
                // 54 is this method's position in the operations table. The indices 54 to 71
                // follow the alphabetical order of the method names in this class, so adding or
                // renaming a remote method shifts them.
                final java.rmi.server.RemoteCall $call = ref.newCall(this, RmiFileManagerImpl_Stub.operations, 54, 6373881151256948396L);
                boolean $result2;
                ref.invoke($call);
                try {
                    final java.io.ObjectInput $in = $call.getInputStream();
                    // The return value is read as a raw boolean, not as an object, and must match
                    // how the remote side writes it.
                    $result2 = ((java.io.DataInput)$in).readBoolean();
                }
                catch (final java.io.IOException $ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex);
                }
                finally {
                    // done runs even if reading the result fails, so the call is always released
                    // on this path.
                    ref.done($call);
                }
                return $result2;
            }
        }
        catch (final RuntimeException $ex3) {
            // Runtime and remote failures pass through unchanged. Only other checked exceptions,
            // which the interface does not declare, get wrapped below.
            throw $ex3;
        }
        catch (final RemoteException $ex2) {
            throw $ex2;
        }
        catch (final Exception $ex) {
            // ref.invoke is declared to throw Exception, so any checked exception that is neither
            // runtime nor remote ends up here as UnexpectedException.
            throw new java.rmi.UnexpectedException("undeclared checked exception", $ex);
        }
    }

    /**
     * Sends the listener as a serialized object and expects no return value.
     */
    public void removeControllableServerListener(final ControllableServerListener listener) throws RemoteException {
        try {
            if (RmiFileManagerImpl_Stub.useNewInvoke) {
                // Void remote methods ignore the result of invoke.
                ref.invoke(this, $method_removeControllableServerListener_55, new Object[] { listener }, 8327014607429312886L);
            }
            else {
                final java.rmi.server.RemoteCall $call = ref.newCall(this, RmiFileManagerImpl_Stub.operations, 55, 6373881151256948396L);
                try {
                    final java.io.ObjectOutput $out = $call.getOutputStream();
                    // The listener is written with writeObject, so it must be serializable or
                    // exportable as a remote object. Otherwise the write fails and is reported as
                    // a MarshalException.
                    $out.writeObject(listener);
                }
                catch (final java.io.IOException $ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", $ex);
                }
                ref.invoke($call);
                // With no return value to read, done follows invoke directly instead of sitting in
                // a finally block.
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
     * Sends the string and then the identifier, in that order, and reads back a boolean.
     */
    public boolean removeFile(final String $str, final Identifier id) throws RemoteException {
        boolean $dummy;
        try {
            if (RmiFileManagerImpl_Stub.useNewInvoke) {
                Object $result;
                $result = ref.invoke(this, $method_removeFile_56, new Object[] { $str, id }, 6133201270662689601L);
                return ((java.lang.Boolean)$result).booleanValue();
            }
            else {
                final java.rmi.server.RemoteCall $call = ref.newCall(this, RmiFileManagerImpl_Stub.operations, 56, 6373881151256948396L);
                try {
                    final java.io.ObjectOutput $out = $call.getOutputStream();
                    // The write order of string then identifier is the parameter order, and the
                    // receiving end reads in that same order. Swapping these lines breaks the
                    // call.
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
     * Takes the same two types as removeFile but in the opposite order: identifier first, then
     * string.
     */
    public boolean removeReference(final Identifier id, final String $str) throws RemoteException {
        boolean $dummy;
        try {
            if (RmiFileManagerImpl_Stub.useNewInvoke) {
                Object $result;
                $result = ref.invoke(this, $method_removeReference_57, new Object[] { id, $str }, 5192411756124995257L);
                return ((java.lang.Boolean)$result).booleanValue();
            }
            else {
                final java.rmi.server.RemoteCall $call = ref.newCall(this, RmiFileManagerImpl_Stub.operations, 57, 6373881151256948396L);
                try {
                    final java.io.ObjectOutput $out = $call.getOutputStream();
                    // The identifier goes first here, unlike in removeFile, and the write order
                    // must follow this method's own parameter order.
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
     * Sends one string and two identifiers and reads an Identifier object back.
     */
    public Identifier renameFile(final String $str, final Identifier id, final Identifier id2) throws RemoteException {
        Identifier $dummy;
        try {
            if (RmiFileManagerImpl_Stub.useNewInvoke) {
                Object $result;
                $result = ref.invoke(this, $method_renameFile_58, new Object[] { $str, id, id2 }, 2411750905504464628L);
                return (Identifier)$result;
            }
            else {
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
                    // The returned object is deserialized and cast. A result of another type
                    // throws ClassCastException, which passes through as a RuntimeException.
                    $dummy = (Identifier)((java.io.ObjectInput)$in).readObject();
                }
                catch (final java.io.IOException $ex2) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex2);
                }
                catch (final ClassNotFoundException $ex3) {
                    // An object result can also fail because its class cannot be found locally.
                    // That failure is reported the same way as a stream error.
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
     * Sends no arguments and reads no result, so the call carries nothing but the method identity.
     */
    public void reregisterLoginListeners() throws RemoteException {
        try {
            if (RmiFileManagerImpl_Stub.useNewInvoke) {
                ref.invoke(this, $method_reregisterLoginListeners_59, null, -4822061192761004034L);
            }
            else {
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
     * Sends the ACL file as a serialized object and reads back a boolean.
     */
    public boolean setAclFile(final AclFile aclFile) throws RemoteException {
        boolean $dummy;
        try {
            if (RmiFileManagerImpl_Stub.useNewInvoke) {
                Object $result;
                $result = ref.invoke(this, $method_setAclFile_60, new Object[] { aclFile }, -6072259021048065860L);
                return ((java.lang.Boolean)$result).booleanValue();
            }
            else {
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
     * Sends a single primitive boolean and reads back a boolean.
     */
    public boolean setPaused(final boolean b) throws RemoteException {
        boolean $dummy;
        try {
            if (RmiFileManagerImpl_Stub.useNewInvoke) {
                Object $result;
                // The reflective path needs objects, so the primitive is boxed to the shared
                // Boolean constants.
                $result = ref.invoke(this, $method_setPaused_61, new Object[] { b ? Boolean.TRUE : Boolean.FALSE }, -8801639754562251130L);
                return ((java.lang.Boolean)$result).booleanValue();
            }
            else {
                final java.rmi.server.RemoteCall $call = ref.newCall(this, RmiFileManagerImpl_Stub.operations, 61, 6373881151256948396L);
                try {
                    final java.io.ObjectOutput $out = $call.getOutputStream();
                    // The stream path writes the primitive directly, one byte, with no object
                    // header.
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
     * Sends two ints and reads back a boolean.
     */
    public boolean shutdown(final int n, final int n2) throws RemoteException {
        boolean $dummy;
        try {
            if (RmiFileManagerImpl_Stub.useNewInvoke) {
                Object $result;
                // Both ints are boxed for the reflective path. The Integer constructor always
                // creates a new object.
                $result = ref.invoke(this, $method_shutdown_62, new Object[] { new Integer(n), new Integer(n2) }, -3356363105831041926L);
                return ((java.lang.Boolean)$result).booleanValue();
            }
            else {
                final java.rmi.server.RemoteCall $call = ref.newCall(this, RmiFileManagerImpl_Stub.operations, 62, 6373881151256948396L);
                try {
                    final java.io.ObjectOutput $out = $call.getOutputStream();
                    // Written through the DataOutput view because only primitives go out here.
                    final java.io.DataOutput $out2 = $out;
                    // n goes first and n2 second, four bytes each, for 8 bytes of arguments in
                    // total. For example, n = 1 and n2 = 0 are sent as 00 00 00 01 followed by 00
                    // 00 00 00.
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
     * Sends one string and reads back a boolean.
     */
    public boolean startListeningForFileChanges(final String $str) throws RemoteException {
        boolean $dummy;
        try {
            if (RmiFileManagerImpl_Stub.useNewInvoke) {
                Object $result;
                $result = ref.invoke(this, $method_startListeningForFileChanges_63, new Object[] { $str }, -1216201792697374455L);
                return ((java.lang.Boolean)$result).booleanValue();
            }
            else {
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
     * Same wire shape as startListeningForFileChanges, with its own operation index and method
     * hash.
     */
    public boolean stopListeningForFileChanges(final String $str) throws RemoteException {
        boolean $dummy;
        try {
            if (RmiFileManagerImpl_Stub.useNewInvoke) {
                Object $result;
                $result = ref.invoke(this, $method_stopListeningForFileChanges_64, new Object[] { $str }, 4280299635540550998L);
                return ((java.lang.Boolean)$result).booleanValue();
            }
            else {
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
     * Takes no arguments and reads back a String array as one serialized object.
     */
    public String[] threadStatus() throws RemoteException {
        String[] $dummy;
        try {
            if (RmiFileManagerImpl_Stub.useNewInvoke) {
                Object $result;
                $result = ref.invoke(this, $method_threadStatus_65, null, 4688199014606177446L);
                return (String[])$result;
            }
            else {
                final java.rmi.server.RemoteCall $call = ref.newCall(this, RmiFileManagerImpl_Stub.operations, 65, 6373881151256948396L);
                ref.invoke($call);
                try {
                    final java.io.ObjectInput $in = $call.getInputStream();
                    // The whole array arrives as a single object and is cast on receipt. A null
                    // result is returned as null.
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
     * Sends one string and expects no return value.
     */
    public void unlockAll(final String $str) throws RemoteException {
        try {
            if (RmiFileManagerImpl_Stub.useNewInvoke) {
                ref.invoke(this, $method_unlockAll_66, new Object[] { $str }, -1491679979336171169L);
            }
            else {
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
     * Sends an identifier and a lock, in that order, and reads back a boolean.
     */
    public boolean unlockFile(final Identifier id, final FileLock fileLock) throws RemoteException {
        boolean $dummy;
        try {
            if (RmiFileManagerImpl_Stub.useNewInvoke) {
                Object $result;
                $result = ref.invoke(this, $method_unlockFile_67, new Object[] { id, fileLock }, -8084233870560912872L);
                return ((java.lang.Boolean)$result).booleanValue();
            }
            else {
                final java.rmi.server.RemoteCall $call = ref.newCall(this, RmiFileManagerImpl_Stub.operations, 67, 6373881151256948396L);
                try {
                    final java.io.ObjectOutput $out = $call.getOutputStream();
                    // Both arguments are objects, written in parameter order.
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
     * Sends two strings and reads a List back as one serialized object.
     */
    public List unzipFile(final String $str, final String $str2) throws RemoteException {
        List $dummy;
        try {
            if (RmiFileManagerImpl_Stub.useNewInvoke) {
                Object $result;
                $result = ref.invoke(this, $method_unzipFile_68, new Object[] { $str, $str2 }, 2139813014654848523L);
                return (List)$result;
            }
            else {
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
                    // The cast is to the raw List type only, so the element types are not checked
                    // here.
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
     * Sends the key as a serialized object and expects no return value.
     */
    public void userLoggedIn(final UserIdKey key) throws RemoteException {
        try {
            if (RmiFileManagerImpl_Stub.useNewInvoke) {
                ref.invoke(this, $method_userLoggedIn_69, new Object[] { key }, 7677911128908295858L);
            }
            else {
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
     * Same wire shape as userLoggedIn, with its own operation index and method hash.
     */
    public void userLoggedOut(final UserIdKey key) throws RemoteException {
        try {
            if (RmiFileManagerImpl_Stub.useNewInvoke) {
                ref.invoke(this, $method_userLoggedOut_70, new Object[] { key }, 4178263427813774332L);
            }
            else {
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
     * Has five mixed parameters. Objects and primitives are interleaved on the stream exactly in
     * parameter order.
     */
    public Identifier zipFiles(final String $str, final boolean b, final String $str2, final List list, final boolean b2) throws RemoteException {
        Identifier $dummy;
        try {
            if (RmiFileManagerImpl_Stub.useNewInvoke) {
                Object $result;
                // Both boolean parameters are boxed for the reflective path and stay in their
                // parameter positions among the objects.
                $result = ref.invoke(this, $method_zipFiles_71, new Object[] { $str, b ? Boolean.TRUE : Boolean.FALSE, $str2, list, b2 ? Boolean.TRUE : Boolean.FALSE }, 5978404671934014725L);
                return (Identifier)$result;
            }
            else {
                final java.rmi.server.RemoteCall $call = ref.newCall(this, RmiFileManagerImpl_Stub.operations, 71, 6373881151256948396L);
                try {
                    final java.io.ObjectOutput $out = $call.getOutputStream();
                    $out.writeObject($str);
                    // Each boolean is written as a raw primitive between the object writes. The
                    // receiving end must read string, boolean, string, list, boolean in this
                    // order.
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
        return e;
    }

    // Throws the given throwable without requiring it to be declared.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it never fails at run time. The declared
        // RuntimeException return lets a caller write throw rethrow$(e) so the compiler sees that
        // branch end.
        throw (T) thrown;
    }

}
