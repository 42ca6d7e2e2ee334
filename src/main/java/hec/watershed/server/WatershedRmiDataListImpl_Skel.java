/*
 * Receives remote calls for a WatershedRmiDataListImpl over Java RMI. For each call it reads the
 * arguments from the call's input stream, invokes the matching method on the server object and
 * writes the return value to the result stream. dispatch first works out which method is meant. A
 * negative method number means it is looked up from the method hash; otherwise the number is used
 * as given, after the interface hash is checked. It then switches on that number. The operations
 * table, the hash-to-number mapping and the switch cases must stay in step, because one index
 * links all three.
 */
package hec.watershed.server;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

/**
 * Holds no instance fields, so dispatch works only on its locals and the two shared static
 * constants.
 */
public final class WatershedRmiDataListImpl_Skel implements Skeleton {

    /**
     * Array position is the method number: operations[i] describes the method that case i of
     * dispatch handles. For example, entry 23, removeObject(long, String), is case 23. Inserting
     * or reordering entries shifts every later number. Overloads such as the two getObject forms
     * get separate slots. The trailing [] on getObjects marks an array return.
     */
    private static final Operation[] operations = { 
        new Operation("boolean addListener(hec.csinterface.RmiDataCallback)"), 
        new Operation("void addListener(java.io.Serializable)"), 
        new Operation("long addNewObject(java.lang.Object, java.lang.String)"), 
        new Operation("hec.model.DataObject addNewObject2(java.lang.Object, java.lang.String)"), 
        new Operation("boolean backupData(java.lang.String, java.lang.String)"), 
        new Operation("boolean backupObjectData(java.lang.String, hec.model.DataObject, java.lang.String)"), 
        new Operation("java.lang.Object callRemoteNativeMethod(java.lang.Object)"), 
        new Operation("java.io.Serializable createDataHandle()"), 
        new Operation("void fileRmiChangeEvent(long, java.lang.String)"), 
        new Operation("void fireRmiLockEvent(int, boolean, java.lang.String)"), 
        new Operation("java.lang.String getDataListType()"), 
        new Operation("long getLastModifiedTime()"), 
        new Operation("hec.model.DataObject getObject(long)"), 
        new Operation("hec.model.DataObject getObject(java.lang.String)"), 
        new Operation("java.lang.Object getObjects()[]"), 
        new Operation("java.lang.Object getObjects(long)[]"), 
        new Operation("int getUnitSystem()"), 
        new Operation("hec.rmi.csinterface.RmiWorkspace getWorkspace()"), 
        new Operation("boolean isShown()"), 
        new Operation("boolean reload(java.lang.String)"), 
        new Operation("int removeAll()"), 
        new Operation("boolean removeListener(hec.csinterface.RmiDataCallback)"), 
        new Operation("void removeListener(java.io.Serializable)"), 
        new Operation("boolean removeObject(long, java.lang.String)"), 
        new Operation("boolean removeObject(long, java.lang.String, java.lang.String)"), 
        new Operation("boolean save(java.lang.String)"), 
        new Operation("boolean saveObject(java.lang.Object, java.lang.String)"), 
        new Operation("void setIsShown(boolean)"), 
        new Operation("void setUnitSystem(int)"), 
        new Operation("void workspaceClosing()")
    };
    
    /**
     * Checked only when a caller sends a non-negative method number. The caller's interface hash
     * must equal this value or dispatch refuses the call, so a number-based caller is never
     * matched against a table with different method numbering.
     */
    private static final long interfaceHash = 1281287509105449940L;

    public Operation[] getOperations() {
        // Returns a copy so a caller that changes the returned array cannot reorder or replace
        // entries in the shared static table that method numbers depend on.
        return operations.clone();
    }

    /**
     * Resolves the target method, reads its arguments in declared order, calls the server and
     * writes the return value. Failures while reading arguments become UnmarshalException, and
     * failures while writing the return become MarshalException. Anything the server method throws
     * propagates out of dispatch unchanged, and so does a ClassCastException from a wrong argument
     * or server type.
     */
    public void dispatch(Remote remote, RemoteCall call, int methodNumber, long hash) throws Exception
    {
        // A negative method number means the method is identified by its hash instead.
        if (methodNumber < 0) {
            // Each constant is compared with the caller's method hash, and a match selects the
            // index of that method's operations entry. For example, a hash of
            // -8933262763533194456L yields method number 0, addListener(RmiDataCallback).
            if (hash == -8933262763533194456L) {
                methodNumber = 0;
            } else if (hash == -5790615971969600625L) {
                // The two addListener overloads share a name but have different hashes, so the
                // Serializable form maps to 1 and the callback form maps to 0.
                methodNumber = 1;
            } else if (hash == -5166935768202347993L) {
                methodNumber = 2;
            } else if (hash == -3433183500432859646L) {
                methodNumber = 3;
            } else if (hash == 8037775617933876693L) {
                methodNumber = 4;
            } else if (hash == 7225858684733543418L) {
                methodNumber = 5;
            } else if (hash == -6921052315501801032L) {
                methodNumber = 6;
            } else if (hash == -5106451552722018605L) {
                methodNumber = 7;
            } else if (hash == -6642525840479794393L) {
                methodNumber = 8;
            } else if (hash == 1335650016042267517L) {
                methodNumber = 9;
            } else if (hash == 519286739896550836L) {
                methodNumber = 10;
            } else if (hash == -8186152308471027267L) {
                methodNumber = 11;
            } else if (hash == -1484572740366358860L) {
                methodNumber = 12;
            } else if (hash == 7953234981781948918L) {
                // getObject(String) maps to 13 while getObject(long) maps to 12 in the previous
                // branch; the hash alone tells the overloads apart.
                methodNumber = 13;
            } else if (hash == -1630023186035242140L) {
                methodNumber = 14;
            } else if (hash == 1818358614084419499L) {
                methodNumber = 15;
            } else if (hash == -4178119653050966808L) {
                methodNumber = 16;
            } else if (hash == 775365549089520110L) {
                methodNumber = 17;
            } else if (hash == 3730823676397844049L) {
                methodNumber = 18;
            } else if (hash == 1877578153752843522L) {
                methodNumber = 19;
            } else if (hash == -8742292480034159716L) {
                methodNumber = 20;
            } else if (hash == -1478005586119014668L) {
                methodNumber = 21;
            } else if (hash == -7707085306464485778L) {
                methodNumber = 22;
            } else if (hash == -5339671796333397459L) {
                methodNumber = 23;
            } else if (hash == -7156973965633997298L) {
                methodNumber = 24;
            } else if (hash == 2502274624772548953L) {
                methodNumber = 25;
            } else if (hash == 1221088825212541564L) {
                methodNumber = 26;
            } else if (hash == 5275942308999373526L) {
                methodNumber = 27;
            } else if (hash == -7403913881346797358L) {
                methodNumber = 28;
            } else if (hash == 7431586456129867348L) {
                methodNumber = 29;
            } else {
                // An unknown hash is rejected before the server object is cast or any argument is
                // read, so no server method runs.
                throw new UnmarshalException("invalid method hash");
            }
        } else {
            // A non-negative number is trusted as an index, so this interface hash comparison is
            // the only check that the caller numbers methods the same way as this table.
            if (hash != interfaceHash)
                throw new SkeletonMismatchException("interface hash mismatch");
        }

        // The cast is done once, before the switch. If the runtime passes a different Remote
        // implementation, this throws ClassCastException before any argument is read.
        hec.watershed.server.WatershedRmiDataListImpl server = (hec.watershed.server.WatershedRmiDataListImpl) remote;
        // Case labels equal operations indices. A negative number never reaches default, because
        // the hash branch above either maps it into 0–29 or throws.
        switch (methodNumber) {
        case 0: // addListener(RmiDataCallback)
        {
            hec.csinterface.RmiDataCallback $param_RmiDataCallback_1;
            // The finally releases the input stream whether the read succeeds, fails with an I/O
            // error or meets a class that cannot be loaded.
            try {
                ObjectInput in = call.getInputStream();
                // A null sent by the caller passes this cast and reaches addListener as null. An
                // object of another type throws ClassCastException, which none of the handlers
                // here catch.
                $param_RmiDataCallback_1 = (hec.csinterface.RmiDataCallback) in.readObject();
            } catch (java.io.IOException e) {
                // I/O and class-loading failures are both wrapped as UnmarshalException with the
                // cause kept, so the caller sees an argument problem rather than a server-side
                // failure.
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            // The server method runs only after the input stream is released. If it throws, the
            // result-stream code below is skipped and the exception leaves dispatch.
            boolean $result = server.addListener($param_RmiDataCallback_1);
            try {
                // Passing true asks for a normal-return stream. The boolean result follows as a
                // primitive, one byte, rather than as an object.
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean($result);
            } catch (java.io.IOException e) {
                // Only failures while writing the result land here. The server method has already
                // run, so its effects remain even though the caller receives MarshalException.
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 1: // addListener(Serializable)
        {
            java.io.Serializable $param_Serializable_1;
            try {
                ObjectInput in = call.getInputStream();
                $param_Serializable_1 = (java.io.Serializable) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            // addListener(Serializable) returns nothing, but the result stream is still requested
            // below so the call ends as a normal return.
            server.addListener($param_Serializable_1);
            try {
                // getResultStream(true) is the step that may emit the success header, so it stays
                // even though no value follows for a void method.
                ObjectOutput out = call.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 2: // addNewObject(Object, String)
        {
            java.lang.Object $param_Object_1;
            java.lang.String $param_String_2;
            try {
                ObjectInput in = call.getInputStream();
                // Both arguments come from one stream in declared order: the Object first, then
                // the String. Swapping the reads would hand each value to the wrong parameter or
                // fail the String cast.
                $param_Object_1 = (java.lang.Object) in.readObject();
                $param_String_2 = (java.lang.String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            long $result = server.addNewObject($param_Object_1, $param_String_2);
            try {
                ObjectOutput out = call.getResultStream(true);
                // The long is written with writeLong as eight raw bytes, so a result of 0 is sent
                // as 0 and can never arrive as null.
                out.writeLong($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 3: // addNewObject2(Object, String)
        {
            java.lang.Object $param_Object_1;
            java.lang.String $param_String_2;
            try {
                ObjectInput in = call.getInputStream();
                $param_Object_1 = (java.lang.Object) in.readObject();
                $param_String_2 = (java.lang.String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            // Same argument layout as case 2; only the return differs, a DataObject rather than a
            // long, so it is written with writeObject.
            hec.model.DataObject $result = server.addNewObject2($param_Object_1, $param_String_2);
            try {
                ObjectOutput out = call.getResultStream(true);
                // A null DataObject result is written as a null reference, which the caller reads
                // back as null.
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 4: // backupData(String, String)
        {
            java.lang.String $param_String_1;
            java.lang.String $param_String_2;
            try {
                ObjectInput in = call.getInputStream();
                // Two Strings are read in parameter order; either may be null, and each is passed
                // to backupData as read.
                $param_String_1 = (java.lang.String) in.readObject();
                $param_String_2 = (java.lang.String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            boolean $result = server.backupData($param_String_1, $param_String_2);
            try {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 5: // backupObjectData(String, DataObject, String)
        {
            java.lang.String $param_String_1;
            hec.model.DataObject $param_DataObject_2;
            java.lang.String $param_String_3;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (java.lang.String) in.readObject();
                // The DataObject sits between two Strings on the same stream, so the three reads
                // must keep exactly this order.
                $param_DataObject_2 = (hec.model.DataObject) in.readObject();
                $param_String_3 = (java.lang.String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            boolean $result = server.backupObjectData($param_String_1, $param_DataObject_2, $param_String_3);
            try {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 6: // callRemoteNativeMethod(Object)
        {
            java.lang.Object $param_Object_1;
            try {
                ObjectInput in = call.getInputStream();
                $param_Object_1 = (java.lang.Object) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            // Argument and result are plain Objects, so whatever type the caller sent is passed
            // through. The result must be serializable; otherwise writeObject throws an
            // IOException, which is reported as MarshalException.
            java.lang.Object $result = server.callRemoteNativeMethod($param_Object_1);
            try {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 7: // createDataHandle()
        {
            // With no arguments there is nothing to read, so the input stream is released at once
            // and no UnmarshalException can arise in this case.
            call.releaseInputStream();
            Serializable $result = server.createDataHandle();
            try {
                ObjectOutput out = call.getResultStream(true);
                // The Serializable handle returned by createDataHandle is sent by value through
                // writeObject.
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 8: // fileRmiChangeEvent(long, String)
        {
            long $param_long_1;
            java.lang.String $param_String_2;
            try {
                ObjectInput in = call.getInputStream();
                // readLong reads a primitive and cannot throw ClassNotFoundException, but the
                // String read next can, so both catches are still needed.
                $param_long_1 = in.readLong();
                $param_String_2 = (java.lang.String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            server.fileRmiChangeEvent($param_long_1, $param_String_2);
            try {
                ObjectOutput out = call.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 9: // fireRmiLockEvent(int, boolean, String)
        {
            int $param_int_1;
            boolean $param_boolean_2;
            java.lang.String $param_String_3;
            try {
                ObjectInput in = call.getInputStream();
                // Reads an int (four bytes), then a boolean (one byte), then a String object,
                // matching fireRmiLockEvent's parameter order; a read out of order would misparse
                // every later value.
                $param_int_1 = in.readInt();
                $param_boolean_2 = in.readBoolean();
                $param_String_3 = (java.lang.String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            server.fireRmiLockEvent($param_int_1, $param_boolean_2, $param_String_3);
            try {
                ObjectOutput out = call.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 10: // getDataListType()
        {
            call.releaseInputStream();
            java.lang.String $result = server.getDataListType();
            try {
                ObjectOutput out = call.getResultStream(true);
                // The String result goes through writeObject, so a null type name reaches the
                // caller as null.
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 11: // getLastModifiedTime()
        {
            call.releaseInputStream();
            long $result = server.getLastModifiedTime();
            try {
                ObjectOutput out = call.getResultStream(true);
                // The time is sent as a primitive long, so the caller always receives a number.
                out.writeLong($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 12: // getObject(long)
        {
            long $param_long_1;
            try {
                ObjectInput in = call.getInputStream();
                // Only a primitive is read, so this try catches IOException alone; there is no
                // class to load.
                $param_long_1 = in.readLong();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            // Looks the object up by its long key. A null return is sent back as null by
            // writeObject below.
            hec.model.DataObject $result = server.getObject($param_long_1);
            try {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 13: // getObject(String)
        {
            java.lang.String $param_String_1;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (java.lang.String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            // Same result handling as case 12. Only the key type differs, which is why the two
            // overloads need separate method numbers.
            hec.model.DataObject $result = server.getObject($param_String_1);
            try {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 14: // getObjects()[]
        {
            call.releaseInputStream();
            // The whole array is written as one object, so every element must be serializable. If
            // one is not, the write fails as MarshalException after getObjects has already run.
            java.lang.Object[] $result = server.getObjects();
            try {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 15: // getObjects(long)[]
        {
            long $param_long_1;
            try {
                ObjectInput in = call.getInputStream();
                // The long argument is read as a primitive, as in case 12, with only an
                // IOException catch.
                $param_long_1 = in.readLong();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            java.lang.Object[] $result = server.getObjects($param_long_1);
            try {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 16: // getUnitSystem()
        {
            call.releaseInputStream();
            int $result = server.getUnitSystem();
            try {
                ObjectOutput out = call.getResultStream(true);
                // The int result is written with writeInt, four bytes, so its value, including 0
                // or a negative one, reaches the caller unchanged.
                out.writeInt($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 17: // getWorkspace()
        {
            call.releaseInputStream();
            hec.rmi.csinterface.RmiWorkspace $result = server.getWorkspace();
            try {
                ObjectOutput out = call.getResultStream(true);
                // The RmiWorkspace result is written with writeObject like the other object
                // returns.
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 18: // isShown()
        {
            call.releaseInputStream();
            boolean $result = server.isShown();
            try {
                ObjectOutput out = call.getResultStream(true);
                // isShown takes no arguments and its boolean is written as a primitive.
                out.writeBoolean($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 19: // reload(String)
        {
            java.lang.String $param_String_1;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (java.lang.String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            // reload takes one String, already read and released above, and its boolean outcome is
            // returned as a primitive.
            boolean $result = server.reload($param_String_1);
            try {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 20: // removeAll()
        {
            call.releaseInputStream();
            // removeAll's int result is sent with writeInt; a count of 0 is a normal return, not
            // an error.
            int $result = server.removeAll();
            try {
                ObjectOutput out = call.getResultStream(true);
                out.writeInt($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 21: // removeListener(RmiDataCallback)
        {
            hec.csinterface.RmiDataCallback $param_RmiDataCallback_1;
            try {
                ObjectInput in = call.getInputStream();
                // As in case 0, a null callback passes the cast and reaches removeListener as
                // null.
                $param_RmiDataCallback_1 = (hec.csinterface.RmiDataCallback) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            boolean $result = server.removeListener($param_RmiDataCallback_1);
            try {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 22: // removeListener(Serializable)
        {
            java.io.Serializable $param_Serializable_1;
            try {
                ObjectInput in = call.getInputStream();
                $param_Serializable_1 = (java.io.Serializable) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            // Void overload taking a Serializable, numbered separately from the callback form in
            // case 21.
            server.removeListener($param_Serializable_1);
            try {
                ObjectOutput out = call.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 23: // removeObject(long, String)
        {
            long $param_long_1;
            java.lang.String $param_String_2;
            try {
                ObjectInput in = call.getInputStream();
                // Reads a long, then one String, for the two-argument overload. The three-argument
                // form is case 24, so the reads here must match the two-parameter layout exactly.
                $param_long_1 = in.readLong();
                $param_String_2 = (java.lang.String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            boolean $result = server.removeObject($param_long_1, $param_String_2);
            try {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 24: // removeObject(long, String, String)
        {
            long $param_long_1;
            java.lang.String $param_String_2;
            java.lang.String $param_String_3;
            try {
                ObjectInput in = call.getInputStream();
                $param_long_1 = in.readLong();
                $param_String_2 = (java.lang.String) in.readObject();
                // The third argument, a second String, is read last; only this overload expects it
                // on the stream.
                $param_String_3 = (java.lang.String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            boolean $result = server.removeObject($param_long_1, $param_String_2, $param_String_3);
            try {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 25: // save(String)
        {
            java.lang.String $param_String_1;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (java.lang.String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            // save receives the String exactly as read, including null, and its boolean outcome is
            // written back as a primitive.
            boolean $result = server.save($param_String_1);
            try {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 26: // saveObject(Object, String)
        {
            java.lang.Object $param_Object_1;
            java.lang.String $param_String_2;
            try {
                ObjectInput in = call.getInputStream();
                // Same layout as addNewObject: an Object followed by a String, read in that order.
                $param_Object_1 = (java.lang.Object) in.readObject();
                $param_String_2 = (java.lang.String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            boolean $result = server.saveObject($param_Object_1, $param_String_2);
            try {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 27: // setIsShown(boolean)
        {
            boolean $param_boolean_1;
            try {
                ObjectInput in = call.getInputStream();
                // A single primitive boolean is read, so only IOException can occur while
                // unmarshalling.
                $param_boolean_1 = in.readBoolean();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            server.setIsShown($param_boolean_1);
            try {
                // Void setter: the result stream is still requested so the call completes as a
                // normal return.
                ObjectOutput out = call.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 28: // setUnitSystem(int)
        {
            int $param_int_1;
            try {
                ObjectInput in = call.getInputStream();
                // The unit system arrives as a raw int and is passed to setUnitSystem unchecked.
                $param_int_1 = in.readInt();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            server.setUnitSystem($param_int_1);
            try {
                ObjectOutput out = call.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 29: // workspaceClosing()
        {
            // No arguments to read, so the input stream is released before workspaceClosing runs.
            call.releaseInputStream();
            server.workspaceClosing();
            try {
                ObjectOutput out = call.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        default:
            // Reached only by a non-negative number outside 0–29 that still passed the interface
            // hash check.
            throw new UnmarshalException("invalid method number");
        }

    }

}
