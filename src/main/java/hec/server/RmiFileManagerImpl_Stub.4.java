package hec.server;

import hec.csinterface.ControllableServer;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLoginListener;
import hec.io.FileOffsets;
import hec.io.Identifier;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteStub;
import java.security.PublicKey;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Client-side proxy for the file manager server. Each method sends its arguments to the remote
 * object and returns the server's result, using one of two call paths chosen by useNewInvoke. All
 * three remote interfaces are served by this one stub.
 */
public final  class RmiFileManagerImpl_Stub
	extends RemoteStub
	implements RmiFileManager, ControllableServer, RmiLoginListener, Remote {
	
	/**
	 * Static, so it selects the call path for every instance at once. When true, calls go through
	 * ref.invoke with a Method and a per-method hash. Otherwise they go through newCall with an
	 * operation number.
	 */
	private static boolean useNewInvoke;
	/**
	 * These Method handles are used only on the useNewInvoke path. There, a null handle would
	 * reach ref.invoke unchecked.
	 */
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
	
	/**
	 * Every method below follows the same layout. Arguments are written in declaration order, the
	 * server is invoked, and one result is read back. Changing the argument order or types here
	 * without the server side breaks the call.
	 */
	public byte[] getCompressedFileNamesAndInfo(String drive2, String folder, String[] fileNames) throws RemoteException {
		try {
			if (useNewInvoke) {
				// The long passed to invoke identifies this exact method signature to the server.
				// It must match the server's own value for the call to be dispatched.
				Object res = ref.invoke(this, $method_getCompressedFileNamesAndInfo_18, new Object[] {drive2, folder, fileNames}, 8671567092908960039L);
				return (byte[]) res;
			} else {
				// The operation number (18 here) indexes the operations table, and the second long
				// identifies the whole interface. Both must agree with the server's numbering, so
				// insert no method without renumbering both sides.
				RemoteCall call = ref.newCall(this, operations, 18, 6373881151256948396L);
				try {
					ObjectOutput out = call.getOutputStream();
					// Each argument must be serializable. A non-serializable argument fails here
					// with an IOException, which surfaces as MarshalException before the server is
					// contacted. A null argument is written as a null reference and reaches the
					// server as null.
					out.writeObject(drive2);
					out.writeObject(folder);
					out.writeObject(fileNames);
				} catch (IOException exception) {
					throw new MarshalException("error marshalling arguments", exception);
				}
				// Sends the request and waits for the reply. A server-side exception is rethrown
				// from here, before any result is read.
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					// Classes in the returned object graph must be loadable on the client.
					// Otherwise ClassNotFoundException becomes UnmarshalException.
					Object result = in.readObject();
					// If the server returns another type, the cast throws ClassCastException. The
					// outer handler passes that on unwrapped as a RuntimeException.
					return (byte[]) result;
				} catch (IOException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} catch (ClassNotFoundException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} finally {
					// Runs whether reading succeeds or fails, so the call's connection is released
					// even on an unmarshal error.
					ref.done(call);
				}
			}
		} catch (RuntimeException runtimeException) {
			// RuntimeException and RemoteException must be caught before Exception. This lets them
			// propagate unchanged instead of being wrapped below.
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (Exception exception) {
			// The interfaces declare only RemoteException. Any other checked exception from the
			// call is wrapped so the signature still holds.
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}
	
	public String getEditLockedBy(Identifier fileId) throws RemoteException {
		try {
			if (useNewInvoke) {
				Object res = ref.invoke(this, $method_getEditLockedBy_19, new Object[] {fileId}, 8091687224107635211L);
				return (String) res;
			} else {
				RemoteCall call = ref.newCall(this, operations, 19, 6373881151256948396L);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(fileId);
				} catch (IOException exception) {
					throw new MarshalException("error marshalling arguments", exception);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					Object result = in.readObject();
					return (String) result;
				} catch (IOException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} catch (ClassNotFoundException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}
	
	public Vector getFileWrappers() throws RemoteException {
		try {
			if (useNewInvoke) {
				// With no arguments, null is passed instead of an empty array.
				Object res = ref.invoke(this, $method_getFileWrappers_20, null, -1484010518855506474L);
				return (Vector) res;
			} else {
				// With no arguments, the output stream is never opened, and the call goes straight
				// to invoke.
				RemoteCall call = ref.newCall(this, operations, 20, 6373881151256948396L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					Object result = in.readObject();
					return (Vector) result;
				} catch (IOException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} catch (ClassNotFoundException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}
	
	public Hashtable getFileWrappersTable() throws RemoteException {
		try {
			if (useNewInvoke) {
				Object res = ref.invoke(this, $method_getFileWrappersTable_21, null, 8204899049200358890L);
				return (Hashtable) res;
			} else {
				RemoteCall call = ref.newCall(this, operations, 21, 6373881151256948396L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					Object result = in.readObject();
					return (Hashtable) result;
				} catch (IOException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} catch (ClassNotFoundException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}
	
	public Hashtable getJarVersions() throws RemoteException {
		try {
			if (useNewInvoke) {
				Object res = ref.invoke(this, $method_getJarVersions_22, null, -7921678003107299776L);
				return (Hashtable) res;
			} else {
				RemoteCall call = ref.newCall(this, operations, 22, 6373881151256948396L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					Object result = in.readObject();
					return (Hashtable) result;
				} catch (IOException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} catch (ClassNotFoundException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}
	
	public List getKnownLoggedInUsers() throws RemoteException {
		try {
			if (useNewInvoke) {
				Object res = ref.invoke(this, $method_getKnownLoggedInUsers_23, null, -3075300869723418277L);
				return (List) res;
			} else {
				RemoteCall call = ref.newCall(this, operations, 23, 6373881151256948396L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					Object result = in.readObject();
					return (List) result;
				} catch (IOException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} catch (ClassNotFoundException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} finally {
					ref.done(call);
				}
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
	 * Returns a primitive, so the two paths read the result differently.
	 */
	public int getLocked(String lockType, Identifier fileId) throws RemoteException {
		try {
			if (useNewInvoke) {
				Object res = ref.invoke(this, $method_getLocked_24, new Object[] {lockType, fileId}, -671375556342934110L);
				// On the useNewInvoke path, the int comes back boxed as an Integer and is unboxed
				// here.
				return ((java.lang.Integer) res).intValue();
			} else {
				RemoteCall call = ref.newCall(this, operations, 24, 6373881151256948396L);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(lockType);
					out.writeObject(fileId);
				} catch (IOException exception) {
					throw new MarshalException("error marshalling arguments", exception);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					// The result is read as a raw int rather than an object. The server must write
					// it with writeInt to match.
					int result = in.readInt();
					return result;
				} catch (IOException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}
	
	public String getLockedBy(Identifier fileId) throws RemoteException {
		try {
			if (useNewInvoke) {
				Object res = ref.invoke(this, $method_getLockedBy_25, new Object[] {fileId}, 731332980809915923L);
				return (String) res;
			} else {
				RemoteCall call = ref.newCall(this, operations, 25, 6373881151256948396L);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(fileId);
				} catch (IOException exception) {
					throw new MarshalException("error marshalling arguments", exception);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					Object result = in.readObject();
					return (String) result;
				} catch (IOException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} catch (ClassNotFoundException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} finally {
					ref.done(call);
				}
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
	 * The int argument travels boxed on one path and as a raw int on the other.
	 */
	public List getLockedFiles(int style) throws RemoteException {
		try {
			if (useNewInvoke) {
				// The useNewInvoke path needs Object arguments, so style is boxed.
				Object res = ref.invoke(this, $method_getLockedFiles_26, new Object[] {Integer.valueOf(style)}, 2545484318841749168L);
				return (List) res;
			} else {
				RemoteCall call = ref.newCall(this, operations, 26, 6373881151256948396L);
				try {
					ObjectOutput out = call.getOutputStream();
					// Written as a raw int on this path. The server must read it with readInt, not
					// readObject.
					out.writeInt(style);
				} catch (IOException exception) {
					throw new MarshalException("error marshalling arguments", exception);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					Object result = in.readObject();
					return (List) result;
				} catch (IOException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} catch (ClassNotFoundException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}
	
	public Vector getLockers(Identifier fileId) throws RemoteException {
		try {
			if (useNewInvoke) {
				Object res = ref.invoke(this, $method_getLockers_27, new Object[] {fileId}, -6092013527412813782L);
				return (Vector) res;
			} else {
				RemoteCall call = ref.newCall(this, operations, 27, 6373881151256948396L);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(fileId);
				} catch (IOException exception) {
					throw new MarshalException("error marshalling arguments", exception);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					Object result = in.readObject();
					return (Vector) result;
				} catch (IOException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} catch (ClassNotFoundException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}
	
	public FileOffsets getLogfileTimeOffsets(String drive2, String folder, String logFileName) throws RemoteException {
		try {
			if (useNewInvoke) {
				Object res = ref.invoke(this, $method_getLogfileTimeOffsets_28, new Object[] {drive2, folder, logFileName}, 8750501706541886645L);
				return (FileOffsets) res;
			} else {
				RemoteCall call = ref.newCall(this, operations, 28, 6373881151256948396L);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(drive2);
					out.writeObject(folder);
					out.writeObject(logFileName);
				} catch (IOException exception) {
					throw new MarshalException("error marshalling arguments", exception);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					Object result = in.readObject();
					return (FileOffsets) result;
				} catch (IOException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} catch (ClassNotFoundException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}
	
	public List getLoginServerUrlsRegisteredWith() throws RemoteException {
		try {
			if (useNewInvoke) {
				Object res = ref.invoke(this, $method_getLoginServerUrlsRegisteredWith_29, null, 9004423816230699697L);
				return (List) res;
			} else {
				RemoteCall call = ref.newCall(this, operations, 29, 6373881151256948396L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					Object result = in.readObject();
					return (List) result;
				} catch (IOException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} catch (ClassNotFoundException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} finally {
					ref.done(call);
				}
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
	 * The array arrives as one serialized object, so its length is whatever the server sent.
	 * Nothing on the client checks it.
	 */
	public long[] getMemoryUsage() throws RemoteException {
		try {
			if (useNewInvoke) {
				Object res = ref.invoke(this, $method_getMemoryUsage_30, null, -4044437875052657314L);
				return (long[]) res;
			} else {
				RemoteCall call = ref.newCall(this, operations, 30, 6373881151256948396L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					Object result = in.readObject();
					return (long[]) result;
				} catch (IOException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} catch (ClassNotFoundException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} finally {
					ref.done(call);
				}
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
	 * The key is deserialized from the server's reply. Its algorithm class must be available on
	 * the client.
	 */
	public PublicKey getPublicKey() throws RemoteException {
		try {
			if (useNewInvoke) {
				Object res = ref.invoke(this, $method_getPublicKey_31, null, 8742538979109225578L);
				return (PublicKey) res;
			} else {
				RemoteCall call = ref.newCall(this, operations, 31, 6373881151256948396L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					Object result = in.readObject();
					return (PublicKey) result;
				} catch (IOException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} catch (ClassNotFoundException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} finally {
					ref.done(call);
				}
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
	 * pattern is sent as-is and is not examined on the client. Any matching happens remotely.
	 */
	public Vector getRemoteDriveIDList(String pattern) throws RemoteException {
		try {
			if (useNewInvoke) {
				Object res = ref.invoke(this, $method_getRemoteDriveIDList_32, new Object[] {pattern}, 818815311669077907L);
				return (Vector) res;
			} else {
				RemoteCall call = ref.newCall(this, operations, 32, 6373881151256948396L);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(pattern);
				} catch (IOException exception) {
					throw new MarshalException("error marshalling arguments", exception);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					Object result = in.readObject();
					return (Vector) result;
				} catch (IOException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} catch (ClassNotFoundException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} finally {
					ref.done(call);
				}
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
	 * Overloaded with the method below. The two share a name, so the server tells them apart only
	 * by the method hash or operation number (33 versus 34).
	 */
	public Vector getRemoteFileIDList(String drive2, String folder, String fileMask) throws RemoteException {
		try {
			if (useNewInvoke) {
				Object res = ref.invoke(this, $method_getRemoteFileIDList_33, new Object[] {drive2, folder, fileMask}, 3903895663090815372L);
				return (Vector) res;
			} else {
				RemoteCall call = ref.newCall(this, operations, 33, 6373881151256948396L);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(drive2);
					out.writeObject(folder);
					out.writeObject(fileMask);
				} catch (IOException exception) {
					throw new MarshalException("error marshalling arguments", exception);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					Object result = in.readObject();
					return (Vector) result;
				} catch (IOException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} catch (ClassNotFoundException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} finally {
					ref.done(call);
				}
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
	 * This overload takes a Vector as its third argument, where the other takes a String. Every
	 * element of lettersParts must be serializable or marshalling fails.
	 */
	public Vector getRemoteFileIDList(String drive2, String fileTypes, Vector lettersParts) throws RemoteException {
		try {
			if (useNewInvoke) {
				Object res = ref.invoke(this, $method_getRemoteFileIDList_34, new Object[] {drive2, fileTypes, lettersParts}, -8874918388199135379L);
				return (Vector) res;
			} else {
				// Operation 34 is distinct from 33, which keeps the two overloads from reaching
				// the same server method on this path.
				RemoteCall call = ref.newCall(this, operations, 34, 6373881151256948396L);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(drive2);
					out.writeObject(fileTypes);
					out.writeObject(lettersParts);
				} catch (IOException exception) {
					throw new MarshalException("error marshalling arguments", exception);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					Object result = in.readObject();
					return (Vector) result;
				} catch (IOException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} catch (ClassNotFoundException exception) {
					throw new UnmarshalException("error unmarshalling return", exception);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}
	
}
