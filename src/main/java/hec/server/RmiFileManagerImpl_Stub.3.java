package hec.server;

import hec.csinterface.ControllableServer;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLoginListener;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * RMI stub for the remote file manager. Each call goes through the new
 * reflective invoke when available, otherwise through the operation table.
 */
public final class RmiFileManagerImpl_Stub extends RemoteStub implements RmiFileManager, ControllableServer, RmiLoginListener, Remote {
  /**
   * Hash of the whole remote interface, sent with every call on the operation-table path. The
   * receiving skeleton compares it, so adding, removing or changing any remote method changes this
   * value, and the server must change with it.
   */
  private static final long interfaceHash = 6373881151256948396L;
  
  /**
   * Picks the call path for every instance at once, since it is static. When true, each call sends
   * a per-method hash through ref.invoke(Object, Method, Object[], long). When false, each call is
   * addressed by its position in operations plus interfaceHash.
   */
  private static boolean useNewInvoke;
  /**
   * The numeric suffix of each Method field equals the operation number the same method uses on
   * the table path. For example, copyFile is $method_copyFile_5 and operation 5. Keep both
   * numberings in step when methods are added or reordered.
   */
  private static java.lang.reflect.Method $method_addControllableServerListener_0;
  private static java.lang.reflect.Method $method_checkForFileChanges_1;
  private static java.lang.reflect.Method $method_copyDirectory_2;
  private static java.lang.reflect.Method $method_copyDirectory_3;
  private static java.lang.reflect.Method $method_copyDirectory_4;
  private static java.lang.reflect.Method $method_copyFile_5;
  private static java.lang.reflect.Method $method_deleteDirectory_6;
  private static java.lang.reflect.Method $method_deleteFile_7;
  private static java.lang.reflect.Method $method_directoryListing_8;
  private static java.lang.reflect.Method $method_exec_9;
  private static java.lang.reflect.Method $method_execute_10;
  private static java.lang.reflect.Method $method_executeProcess_11;
  private static java.lang.reflect.Method $method_executeProcess_12;
  private static java.lang.reflect.Method $method_fileExists_13;
  private static java.lang.reflect.Method $method_fileExists_14;
  private static java.lang.reflect.Method $method_filesEqual_15;
  private static java.lang.reflect.Method $method_getAclFile_16;
  private static java.lang.reflect.Method $method_getAllFileNames_17;
  
  // constructors
  public RmiFileManagerImpl_Stub() {
    super();
  }

  /**
   * Every remote call below goes through this ref.
   */
  public RmiFileManagerImpl_Stub(RemoteRef ref) {
    super(ref);
  }

  // methods from remote interfaces

  // implementation of addControllableServerListener(ControllableServerListener)
  public void addControllableServerListener(hec.csinterface.ControllableServerListener csl)
    throws java.rmi.RemoteException
  {
    // The catch order keeps failures typed. MarshalException and UnmarshalException raised inside
    // are RemoteExceptions, so they pass out unchanged, and unchecked exceptions pass out
    // unchanged too. Any other checked exception becomes an UnexpectedException, because the
    // method declares only RemoteException.
    try {
      if (useNewInvoke) {
	try {
	  // The long is the hash of this one method signature, and the server uses it to find the
	  // method. It must change whenever the parameter list changes.
	  ref.invoke(this, $method_addControllableServerListener_0, new java.lang.Object[] {csl}, -2746086668550389971L);
	} catch (java.io.IOException e) {
	  // RemoteException extends IOException, so remote failures land here as well. Whatever
	  // unwrapException returns is what the caller sees.
	  throw unwrapException(e);
	}
      } else {
	// Operation 0 is this method's position in operations, and the server dispatches by the same
	// index.
	RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
	try {
	  ObjectOutput out = call.getOutputStream();
	  // A null listener is written as a null reference and reaches the server as null.
	  out.writeObject(csl);
	} catch (java.io.IOException e) {
	  throw new MarshalException("error marshalling arguments", e);
	}
	// Nothing is read back, because the method returns void.
	ref.invoke(call);
	ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  // implementation of checkForFileChanges()
  public java.util.List checkForFileChanges()
    throws java.rmi.RemoteException
  {
    try {
      if (useNewInvoke) {
	// The method takes no arguments, so null is passed in place of an argument array.
	return (java.util.List) ref.invoke(this, $method_checkForFileChanges_1, null, 8891396295698610767L);
      } else {
	RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
	ref.invoke(call);
	java.util.List $result;
	try {
	  java.io.ObjectInput in = call.getInputStream();
	  // The classes inside the returned List must be loadable on this side. A missing class and a
	  // stream error both surface as UnmarshalException. A null sent by the server comes back as
	  // null.
	  $result = (java.util.List) in.readObject();	} catch (java.io.IOException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} catch (java.lang.ClassNotFoundException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} finally {
	  // done runs in finally, so the call is released even when reading the result fails.
	  ref.done(call);
	}
	return $result;
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  // implementation of copyDirectory(Identifier, Identifier)
  public boolean copyDirectory(hec.io.Identifier oldDirectory, hec.io.Identifier newDirectory)
    throws java.rmi.RemoteException
  {
    try {
      if (useNewInvoke) {
	// On this path primitive results come back boxed. The cast and booleanValue rely on the server
	// returning a boolean for this method.
	Boolean $result = (Boolean) ref.invoke(this, $method_copyDirectory_2, new java.lang.Object[] {oldDirectory, newDirectory}, 366626688626071639L);
	return $result.booleanValue();
      } else {
	RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
	try {
	  ObjectOutput out = call.getOutputStream();
	  // Arguments are written in parameter order, and the server reads them back in that order.
	  // Swapping these two writes would swap source and destination on the server.
	  out.writeObject(oldDirectory);
	  out.writeObject(newDirectory);
	} catch (java.io.IOException e) {
	  throw new MarshalException("error marshalling arguments", e);
	}
	ref.invoke(call);
	boolean $result;
	try {
	  java.io.ObjectInput in = call.getInputStream();
	  // The result is read as a primitive, matching the primitive write on the server side. It can
	  // therefore never be null on this path.
	  $result = in.readBoolean();
	} catch (java.io.IOException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} finally {
	  ref.done(call);
	}
	return $result;
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  // implementation of copyDirectory(Identifier, Identifier, boolean)
  public boolean copyDirectory(hec.io.Identifier oldDirectory, hec.io.Identifier newDirectory, boolean flag)
    throws java.rmi.RemoteException
  {
    try {
      if (useNewInvoke) {
{
	// The flag is boxed to fit the Object array. On the table path it is written as a raw boolean
	// instead.
	Boolean $result = (Boolean) ref.invoke(this, $method_copyDirectory_3, new java.lang.Object[] {oldDirectory, newDirectory, flag ? Boolean.TRUE : Boolean.FALSE}, -7369056874686584781L);
	return $result.booleanValue();
}
      } else {
	RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
	try {
	  ObjectOutput out = call.getOutputStream();
	  out.writeObject(oldDirectory);
	  out.writeObject(newDirectory);
	  // Written with writeBoolean, so the receiver must read it with readBoolean; writeObject
	  // would produce a different encoding.
	  out.writeBoolean(flag);
	} catch (java.io.IOException e) {
	  throw new MarshalException("error marshalling arguments", e);
	}
	ref.invoke(call);
	boolean $result;
	try {
	  java.io.ObjectInput in = call.getInputStream();
	  $result = in.readBoolean();
	} catch (java.io.IOException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} finally {
	  ref.done(call);
	}
	return $result;
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  // implementation of copyDirectory(Identifier, Identifier, String[])
  public int copyDirectory(hec.io.Identifier oldDirectory, hec.io.Identifier newDirectory, java.lang.String[] partNames)
    throws java.rmi.RemoteException
  {
    try {
      if (useNewInvoke) {
{
	// partNames travels as one serialized array. A null array or null elements reach the server as
	// they are.
	Integer $result = (Integer) ref.invoke(this, $method_copyDirectory_4, new java.lang.Object[] {oldDirectory, newDirectory, partNames}, 2753844108536122286L);
	return $result.intValue();
}
      } else {
	RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
	try {
	  ObjectOutput out = call.getOutputStream();
	  out.writeObject(oldDirectory);
	  out.writeObject(newDirectory);
	  out.writeObject(partNames);
	} catch (java.io.IOException e) {
	  throw new MarshalException("error marshalling arguments", e);
	}
	ref.invoke(call);
	int $result;
	try {
	  java.io.ObjectInput in = call.getInputStream();
	  // Read as a primitive int, matching the int the server writes for this operation.
	  $result = in.readInt();
	} catch (java.io.IOException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} finally {
	  ref.done(call);
	}
	return $result;
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  // implementation of copyFile(Identifier, Identifier)
  public boolean copyFile(hec.io.Identifier srcFile, hec.io.Identifier destFile)
    throws java.rmi.RemoteException
  {
    try {
      if (useNewInvoke) {
	Boolean $result = (Boolean) ref.invoke(this, $method_copyFile_5, new java.lang.Object[] {srcFile, destFile}, -5676213378835130820L);
	return $result.booleanValue();
      } else {
	RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
	try {
	  ObjectOutput out = call.getOutputStream();
	  out.writeObject(srcFile);
	  out.writeObject(destFile);
	} catch (java.io.IOException e) {
	  throw new MarshalException("error marshalling arguments", e);
	}
	ref.invoke(call);
	boolean $result;
	try {
	  java.io.ObjectInput in = call.getInputStream();
	  $result = in.readBoolean();
	} catch (java.io.IOException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} finally {
	  ref.done(call);
	}
	return $result;
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  // implementation of deleteDirectory(String)
  public boolean deleteDirectory(java.lang.String dirname)
    throws java.rmi.RemoteException
  {
    try {
      if (useNewInvoke) {
	Boolean $result = (Boolean) ref.invoke(this, $method_deleteDirectory_6, new java.lang.Object[] {dirname}, 2718681197491282323L);
	return $result.booleanValue();
      } else {
	RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
	try {
	  java.io.ObjectOutput out = call.getOutputStream();
	  out.writeObject(dirname);
	} catch (java.io.IOException e) {
	  throw new MarshalException("error marshalling arguments", e);
	}
	ref.invoke(call);
	boolean $result;
	try {
	  java.io.ObjectInput in = call.getInputStream();
	  $result = in.readBoolean();
	} catch (java.io.IOException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} finally {
	  ref.done(call);
	}
	return $result;
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  // implementation of deleteFile(String)
  public boolean deleteFile(java.lang.String filename)
    throws java.rmi.RemoteException
  {
    try {
      if (useNewInvoke) {
	Boolean $result = (Boolean) ref.invoke(this, $method_deleteFile_7, new java.lang.Object[] {filename}, -384689494964042829L);
	return $result.booleanValue();
      } else {
	RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
	try {
	  java.io.ObjectOutput out = call.getOutputStream();
	  out.writeObject(filename);
	} catch (java.io.IOException e) {
	  throw new MarshalException("error marshalling arguments", e);
	}
	ref.invoke(call);
	boolean $result;
	try {
	  java.io.ObjectInput in = call.getInputStream();
	  $result = in.readBoolean();
	} catch (java.io.IOException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} finally {
	  ref.done(call);
	}
	return $result;
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  // implementation of directoryListing(String)
  public java.lang.String[] directoryListing(java.lang.String dirName)
    throws java.rmi.RemoteException
  {
    try {
      if (useNewInvoke) {
	return (java.lang.String[]) ref.invoke(this, $method_directoryListing_8, new java.lang.Object[] {dirName}, -8475956126353157392L);
      } else {
	RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
	try {
	  java.io.ObjectOutput out = call.getOutputStream();
	  out.writeObject(dirName);
	} catch (java.io.IOException e) {
	  throw new MarshalException("error marshalling arguments", e);
	}
	ref.invoke(call);
	java.lang.String[] $result;
	try {
	  java.io.ObjectInput in = call.getInputStream();
	  $result = (java.lang.String[]) in.readObject();	} catch (java.io.IOException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} catch (java.lang.ClassNotFoundException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} finally {
	  ref.done(call);
	}
	return $result;
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  // implementation of exec(String)
  public boolean exec(java.lang.String cmdLine)
    throws java.rmi.RemoteException
  {
    try {
      if (useNewInvoke) {
	Boolean $result = (Boolean) ref.invoke(this, $method_exec_9, new java.lang.Object[] {cmdLine}, 2739834709957017623L);
	return $result.booleanValue();
      } else {
	RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
	try {
	  java.io.ObjectOutput out = call.getOutputStream();
	  out.writeObject(cmdLine);
	} catch (java.io.IOException e) {
	  throw new MarshalException("error marshalling arguments", e);
	}
	ref.invoke(call);
	boolean $result;
	try {
	  java.io.ObjectInput in = call.getInputStream();
	  $result = in.readBoolean();
	} catch (java.io.IOException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} finally {
	  ref.done(call);
	}
	return $result;
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  // implementation of execute(String)
  public int execute(java.lang.String cmd)
    throws java.rmi.RemoteException
  {
    try {
      if (useNewInvoke) {
	Integer $result = (Integer) ref.invoke(this, $method_execute_10, new java.lang.Object[] {cmd}, -5568560589264458990L);
	return $result.intValue();
      } else {
	RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
	try {
	  java.io.ObjectOutput out = call.getOutputStream();
	  out.writeObject(cmd);
	} catch (java.io.IOException e) {
	  throw new MarshalException("error marshalling arguments", e);
	}
	ref.invoke(call);
	int $result;
	try {
	  java.io.ObjectInput in = call.getInputStream();
	  $result = in.readInt();
	} catch (java.io.IOException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} finally {
	  ref.done(call);
	}
	return $result;
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  // implementation of executeProcess(String)
  public hec.io.ProcessOutput executeProcess(java.lang.String cmd)
    throws java.rmi.RemoteException
  {
    try {
      if (useNewInvoke) {
	// The two executeProcess overloads share a name. Only their method hashes here, and operation
	// numbers 11 and 12 on the table path, tell them apart.
	return (hec.io.ProcessOutput) ref.invoke(this, $method_executeProcess_11, new java.lang.Object[] {cmd}, 4721349134644921331L);
      } else {
	RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);
	try {
	  java.io.ObjectOutput out = call.getOutputStream();
	  out.writeObject(cmd);
	} catch (java.io.IOException e) {
	  throw new MarshalException("error marshalling arguments", e);
	}
	ref.invoke(call);
	hec.io.ProcessOutput $result;
	try {
	  java.io.ObjectInput in = call.getInputStream();
	  $result = (hec.io.ProcessOutput) in.readObject();	} catch (java.io.IOException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} catch (java.lang.ClassNotFoundException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} finally {
	  ref.done(call);
	}
	return $result;
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  // implementation of executeProcess(String[])
  public hec.io.ProcessOutput executeProcess(java.lang.String[] cmd)
    throws java.rmi.RemoteException
  {
    try {
      if (useNewInvoke) {
	return (hec.io.ProcessOutput) ref.invoke(this, $method_executeProcess_12, new java.lang.Object[] {cmd}, 7555967007139410760L);
      } else {
	RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);
	try {
	  java.io.ObjectOutput out = call.getOutputStream();
	  // The whole command array is written as one object, unlike the single String sent by the
	  // other overload.
	  out.writeObject(cmd);
	} catch (java.io.IOException e) {
	  throw new MarshalException("error marshalling arguments", e);
	}
	ref.invoke(call);
	hec.io.ProcessOutput $result;
	try {
	  java.io.ObjectInput in = call.getInputStream();
	  $result = (hec.io.ProcessOutput) in.readObject();	} catch (java.io.IOException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} catch (java.lang.ClassNotFoundException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} finally {
	  ref.done(call);
	}
	return $result;
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  // implementation of fileExists(Identifier)
  public boolean fileExists(hec.io.Identifier file)
    throws java.rmi.RemoteException
  {
    try {
      if (useNewInvoke) {
{
	// fileExists(Identifier) and fileExists(String) are distinguished only by hash and by
	// operations 13 and 14. Mixing up either number calls the other overload.
	Boolean $result = (Boolean) ref.invoke(this, $method_fileExists_13, new java.lang.Object[] {file}, 7710437683575449153L);
	return $result.booleanValue();
}
      } else {
	RemoteCall call = ref.newCall(this, operations, 13, interfaceHash);
	try {
	  ObjectOutput out = call.getOutputStream();
	  out.writeObject(file);
	} catch (java.io.IOException e) {
	  throw new MarshalException("error marshalling arguments", e);
	}
	ref.invoke(call);
	boolean $result;
	try {
	  java.io.ObjectInput in = call.getInputStream();
	  $result = in.readBoolean();
	} catch (java.io.IOException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} finally {
	  ref.done(call);
	}
	return $result;
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  // implementation of fileExists(String)
  public boolean fileExists(java.lang.String file)
    throws java.rmi.RemoteException
  {
    try {
      if (useNewInvoke) {
	Boolean $result = (Boolean) ref.invoke(this, $method_fileExists_14, new java.lang.Object[] {file}, -5391366246183725445L);
	return $result.booleanValue();
      } else {
	RemoteCall call = ref.newCall(this, operations, 14, interfaceHash);
	try {
	  java.io.ObjectOutput out = call.getOutputStream();
	  out.writeObject(file);
	} catch (java.io.IOException e) {
	  throw new MarshalException("error marshalling arguments", e);
	}
	ref.invoke(call);
	boolean $result;
	try {
	  java.io.ObjectInput in = call.getInputStream();
	  $result = in.readBoolean();
	} catch (java.io.IOException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} finally {
	  ref.done(call);
	}
	return $result;
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  // implementation of filesEqual(String, String)
  public boolean filesEqual(java.lang.String file1, java.lang.String file2)
    throws java.rmi.RemoteException
  {
    try {
      if (useNewInvoke) {
	// Both names are written in the order file1, file2.
	Boolean $result = (Boolean) ref.invoke(this, $method_filesEqual_15, new java.lang.Object[] {file1, file2}, 5533619917409606544L);
	return $result.booleanValue();
      } else {
	RemoteCall call = ref.newCall(this, operations, 15, interfaceHash);
	try {
	  java.io.ObjectOutput out = call.getOutputStream();
	  out.writeObject(file1);
	  out.writeObject(file2);
	} catch (java.io.IOException e) {
	  throw new MarshalException("error marshalling arguments", e);
	}
	ref.invoke(call);
	boolean $result;
	try {
	  java.io.ObjectInput in = call.getInputStream();
	  $result = in.readBoolean();
	} catch (java.io.IOException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} finally {
	  ref.done(call);
	}
	return $result;
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  // implementation of getAclFile()
  public hec.security.AclFile getAclFile()
    throws java.rmi.RemoteException
  {
    try {
      if (useNewInvoke) {
	// No arguments, so null is passed. The returned AclFile is rebuilt from the stream on this
	// side.
	return (hec.security.AclFile) ref.invoke(this, $method_getAclFile_16, null, -5492884393481386347L);
      } else {
	RemoteCall call = ref.newCall(this, operations, 16, interfaceHash);
	ref.invoke(call);
	hec.security.AclFile $result;
	try {
	  java.io.ObjectInput in = call.getInputStream();
	  // An AclFile class not loadable here, or a broken stream, surfaces as UnmarshalException
	  // rather than ClassNotFoundException.
	  $result = (hec.security.AclFile) in.readObject();	} catch (java.io.IOException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} catch (java.lang.ClassNotFoundException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} finally {
	  ref.done(call);
	}
	return $result;
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  // implementation of getAllFileNames(String, String)
  public java.lang.String[] getAllFileNames(java.lang.String dir, java.lang.String pattern)
    throws java.rmi.RemoteException
  {
    try {
      if (useNewInvoke) {
	// The String[] result may be null if the server returns null. Callers see it exactly as sent.
	return (java.lang.String[]) ref.invoke(this, $method_getAllFileNames_17, new java.lang.Object[] {dir, pattern}, 3589104250747346475L);
      } else {
	RemoteCall call = ref.newCall(this, operations, 17, interfaceHash);
	try {
	  java.io.ObjectOutput out = call.getOutputStream();
	  out.writeObject(dir);
	  out.writeObject(pattern);
	} catch (java.io.IOException e) {
	  throw new MarshalException("error marshalling arguments", e);
	}
	ref.invoke(call);
	java.lang.String[] $result;
	try {
	  java.io.ObjectInput in = call.getInputStream();
	  $result = (java.lang.String[]) in.readObject();	} catch (java.io.IOException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} catch (java.lang.ClassNotFoundException e) {
	  throw new UnmarshalException("error unmarshalling return", e);
	} finally {
	  ref.done(call);
	}
	return $result;
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

}
