/*
 * Client-side proxy that forwards calls on the server-starter, controllable-server and
 * login-listener interfaces to a remote object through the RemoteRef that RemoteStub holds in ref.
 * A static initializer chooses one call style for all instances. The first is reflective
 * RemoteRef.invoke with a looked-up interface Method and a per-method long. The second is the
 * newCall, invoke, done sequence, which indexes the operations table and writes arguments and
 * reads results on the call's own streams. Each remote method has the same shape: test
 * useNewInvoke, marshal the arguments, invoke, cast or unbox the result, and map failures to RMI
 * exception types.
 */
package hec.server;

import hec.csinterface.ControllableServer;
import hec.csinterface.ControllableServerListener;
import hec.csinterface.RmiLoginListener;
import hec.csinterface.RmiServerStarter;
import hec.io.StatusObject;
import hec.lang.UserIdKey;
import hec.security.AclFile;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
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
 * Final stub type that stands in for the remote object on the client side; every public method
 * below is a thin forwarder with no local state beyond the static tables filled at class
 * initialization.
 */
public final class RmiServerStarterImpl_Stub
    extends RemoteStub
    implements RmiServerStarter, ControllableServer, RmiLoginListener, Remote {
  /**
   * The position of a signature in this table is the operation number the fallback path passes to
   * newCall, so each method's index must equal its entry's position; for example getServerScripts
   * passes 9, the tenth entry. Array return types are written after the parameter list, as in
   * getMemoryUsage()[] for long[] and getServerScripts()[][] for String[][]. Inserting or
   * reordering entries shifts every later index.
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
    new Operation("java.lang.String getServerScripts()[][]"),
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
    new Operation("boolean setServerScripts(java.lang.String[][])"),
    new Operation("boolean shutdown(int, int)"),
    new Operation("boolean startServer(java.lang.String, java.lang.String)"),
    new Operation("java.lang.String threadStatus()[]"),
    new Operation("void userLoggedIn(hec.lang.UserIdKey)"),
    new Operation("void userLoggedOut(hec.lang.UserIdKey)")
  };
  
  /**
   * One value shared by all 29 fallback calls and sent with the operation index, unlike the
   * distinct per-method longs handed to the reflective invoke.
   */
  private static final long interfaceHash = 5303785484153843974L;
  /**
   * Serialized instances of this stub are matched against this value, so changing it makes stubs
   * written earlier unreadable as this class.
   */
  private static final long serialVersionUID = 2;
  
  /**
   * Starts false; the static initializer sets it to true only when RemoteRef has the four-argument
   * invoke and every Method lookup below succeeds, and each remote method reads it to pick its
   * call style.
   */
  private static boolean useNewInvoke;
  /**
   * These Method fields are filled once in the static initializer from the interface that declares
   * each method and passed to ref.invoke; any not reached before a failed lookup stay null, which
   * does no harm because they are read only while useNewInvoke is true.
   */
  private static java.lang.reflect.Method addControllableServerListenerMethod;
  private static java.lang.reflect.Method getAclFileMethod;
  private static java.lang.reflect.Method getJarVersionsMethod;
  private static java.lang.reflect.Method getKnownLoggedInUsersMethod;
  private static java.lang.reflect.Method getLoginServerUrlsRegisteredWithMethod;
  private static java.lang.reflect.Method getMemoryUsageMethod;
  private static java.lang.reflect.Method getPublicKeyMethod;
  private static java.lang.reflect.Method getServerPropertiesMethod;
  private static java.lang.reflect.Method getServerPropertyMethod;
  private static java.lang.reflect.Method getServerScriptsMethod;
  private static java.lang.reflect.Method getServerUrlMethod;
  private static java.lang.reflect.Method getStatusObjectMethod;
  private static java.lang.reflect.Method getStatusStringMethod;
  private static java.lang.reflect.Method isAclServerMethod;
  private static java.lang.reflect.Method isAliveMethod;
  private static java.lang.reflect.Method isPausedMethod;
  private static java.lang.reflect.Method loadLoggingConfigurationMethod;
  /**
   * Separate field for the one-String overload, because getMethod tells overloads apart only by
   * parameter types; the no-argument form is held in loadLoggingConfigurationMethod.
   */
  private static java.lang.reflect.Method loadLoggingConfigurationWithNameMethod;
  private static java.lang.reflect.Method reloadAclFileMethod;
  private static java.lang.reflect.Method removeControllableServerListenerMethod;
  private static java.lang.reflect.Method reregisterLoginListenersMethod;
  private static java.lang.reflect.Method setAclFileMethod;
  private static java.lang.reflect.Method setPausedMethod;
  private static java.lang.reflect.Method setServerScriptsMethod;
  private static java.lang.reflect.Method shutdownMethod;
  private static java.lang.reflect.Method startServerMethod;
  private static java.lang.reflect.Method threadStatusMethod;
  private static java.lang.reflect.Method userLoggedInMethod;
  private static java.lang.reflect.Method userLoggedOutMethod;
  
  /**
   * These Class caches are filled lazily: each lookup below tests the field and calls loadClass
   * only while it is null, so a type named in many lookups, such as ControllableServer, is
   * resolved once.
   */
  static java.lang.Class remoteRefClass;
  static java.lang.Class remoteClass;
  static java.lang.Class methodClass;
  static java.lang.Class objectArrayClass;
  static java.lang.Class controllableServerClass;
  static java.lang.Class controllableServerListenerClass;
  static java.lang.Class stringClass;
  static java.lang.Class rmiServerStarterClass;
  static java.lang.Class rmiLoginListenerClass;
  /**
   * isAlive is looked up on this interface rather than on one of the three the stub implements; if
   * it cannot be loaded, loadClass throws an Error, and class initialization fails instead of
   * falling back.
   */
  static java.lang.Class serverCheckClass;
  static java.lang.Class aclFileClass;
  /**
   * Filled from the binary name [[Ljava.lang.String; because Class.forName names array classes
   * that way; the Object[] cache is loaded the same way with [Ljava.lang.Object;.
   */
  static java.lang.Class stringArrayArrayClass;
  static java.lang.Class userIdKeyClass;
  
  static {
    // The outer catch handles every failure other than a missing method, such as the
    // NoClassDefFoundError from loadClass or a SecurityException from getMethod, and rethrows it
    // out of the initializer; the JVM wraps a non-Error throwable there in
    // ExceptionInInitializerError, and the class is then unusable.
    try {
      java.lang.Class clazzRemote;
      // A NoSuchMethodException thrown anywhere in this block, from the probe or from any later
      // getMethod, lands in the catch and leaves the stub on the operations-table path.
      try {
        // The reflective invoke(Remote, Method, Object[], long) form is used only if RemoteRef offers it
        java.lang.Class remoteRefType = remoteRefClass != null ? remoteRefClass : (remoteRefClass = loadClass("java.rmi.server.RemoteRef"));
        // Parameter types for the probe, in the order Remote, Method, Object[], long; the three
        // reference types come from the caches, and the last is the primitive long class.
        Class[] params = new Class[4];
        if (remoteClass != null) {
        clazzRemote = remoteClass;
        }
        else {
          clazzRemote = remoteClass = loadClass("java.rmi.Remote");
        }
        params[0] = clazzRemote;
        if (methodClass != null) {
        clazzRemote = methodClass;
        }
        else {
          clazzRemote = methodClass = loadClass("java.lang.reflect.Method");
        }
        params[1] = clazzRemote;
        if (objectArrayClass != null) {
        clazzRemote = objectArrayClass;
        }
        else {
          clazzRemote = objectArrayClass = loadClass("[Ljava.lang.Object;");
        }
        params[2] = clazzRemote;
        params[3] = Long.TYPE;
        
        // The returned Method is discarded; this call matters only because it throws
        // NoSuchMethodException when RemoteRef lacks this overload.
        remoteRefType.getMethod("invoke", params);
        
        // Set before the per-method lookups; if one of them then fails, the catch clears it again,
        // so true remains only when all 29 Method fields were found.
        useNewInvoke = true;
        
        // getMethod matches declared parameter types exactly, so the listener interface must be
        // resolved before the lookup can name addControllableServerListener's single parameter.
        Class[] addControllableServerListenerStringArr = new Class[1];
        if (controllableServerListenerClass != null) {
        clazzRemote = controllableServerListenerClass;
        } else {
          clazzRemote = controllableServerListenerClass = loadClass("hec.csinterface.ControllableServerListener");
        }
        
        addControllableServerListenerStringArr[0] = clazzRemote;
        // Looked up on the declaring interface ControllableServer, not on this stub class, so the
        // Method handed to ref.invoke is the interface method.
        addControllableServerListenerMethod = ((controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer")))).getMethod("addControllableServerListener", addControllableServerListenerStringArr);
        
        // For a method with no parameters, an empty Class array makes getMethod match that
        // no-argument overload.
        getAclFileMethod = ((controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer")))).getMethod("getAclFile", new Class[0]);
        

        getJarVersionsMethod = ((controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer")))).getMethod("getJarVersions", new Class[0]);
        
        getKnownLoggedInUsersMethod = ((controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer")))).getMethod("getKnownLoggedInUsers", new Class[0]);
        

        getLoginServerUrlsRegisteredWithMethod = ((controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer")))).getMethod("getLoginServerUrlsRegisteredWith", new Class[0]);
        

        getMemoryUsageMethod = ((controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer")))).getMethod("getMemoryUsage", new Class[0]);
        

        getPublicKeyMethod = ((controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer")))).getMethod("getPublicKey", new Class[0]);
        

        getServerPropertiesMethod = ((controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer")))).getMethod("getServerProperties", new Class[0]);
        
        Class[] getServerPropertyStringArr = new Class[1];
        if (stringClass != null) {
        clazzRemote = stringClass;
        } else {
          clazzRemote = stringClass = loadClass("java.lang.String");
        }
        

        getServerPropertyStringArr[0] = clazzRemote;
        getServerPropertyMethod = ((controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer")))).getMethod("getServerProperty", getServerPropertyStringArr);
        

        // getServerScripts, setServerScripts and startServer are taken from RmiServerStarter,
        // while getServerUrl and the two login callbacks come from RmiLoginListener; each Method
        // must come from an interface that declares it, or getMethod throws.
        getServerScriptsMethod = ((rmiServerStarterClass != null ? rmiServerStarterClass : (rmiServerStarterClass = loadClass("hec.csinterface.RmiServerStarter")))).getMethod("getServerScripts", new Class[0]);
        

        getServerUrlMethod = ((rmiLoginListenerClass != null ? rmiLoginListenerClass : (rmiLoginListenerClass = loadClass("hec.csinterface.RmiLoginListener")))).getMethod("getServerUrl", new Class[0]);
        

        // Primitive parameters are matched with Integer.TYPE, the class of int; Integer.class
        // would not match getStatusObject(int) and would drop the stub to the fallback path.
        getStatusObjectMethod = ((controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer")))).getMethod("getStatusObject", new Class[] { Integer.TYPE });
        

        getStatusStringMethod = ((controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer")))).getMethod("getStatusString", new Class[] { Integer.TYPE });
        

        isAclServerMethod = ((controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer")))).getMethod("isAclServer", new Class[0]);
        

        // Unlike the lookups around it, this one uses the ServerCheck cache.
        isAliveMethod = ((serverCheckClass != null ? serverCheckClass : (serverCheckClass = loadClass("hec.csinterface.ServerCheck")))).getMethod("isAlive", new Class[0]);
        

        isPausedMethod = ((controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer")))).getMethod("isPaused", new Class[0]);
        

        // The no-argument overload is fetched first and the String overload just below; both share
        // the name, so only the parameter arrays keep them apart.
        loadLoggingConfigurationMethod = ((controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer")))).getMethod("loadLoggingConfiguration", new Class[0]);
        
        Class[] loadLoggingConfigurationStringArr = new Class[1];
        if (stringClass != null) {
        clazzRemote = stringClass;
        } else {
          clazzRemote = stringClass = loadClass("java.lang.String");
        }
        

        loadLoggingConfigurationStringArr[0] = clazzRemote;
        loadLoggingConfigurationWithNameMethod = ((controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer")))).getMethod("loadLoggingConfiguration", loadLoggingConfigurationStringArr);
        
        reloadAclFileMethod = ((controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer")))).getMethod("reloadAclFile", new Class[0]);
        
        Class[] removeControllableServerListenerStringArr = new Class[1];
        if (controllableServerListenerClass != null) {
        clazzRemote = controllableServerListenerClass;
        } else {
          clazzRemote = controllableServerListenerClass = loadClass("hec.csinterface.ControllableServerListener");
        }
        

        removeControllableServerListenerStringArr[0] = clazzRemote;
        removeControllableServerListenerMethod = ((controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer")))).getMethod("removeControllableServerListener", removeControllableServerListenerStringArr);
        
        reregisterLoginListenersMethod = ((controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer")))).getMethod("reregisterLoginListeners", new Class[0]);
        

        Class[] setAclFileStringArr = new Class[1];
        if (aclFileClass != null) {
        clazzRemote = aclFileClass;
        } else {
          clazzRemote = aclFileClass = loadClass("hec.security.AclFile");
        }
        

        setAclFileStringArr[0] = clazzRemote;
        setAclFileMethod = ((controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer")))).getMethod("setAclFile", setAclFileStringArr);
        

        // Boolean.TYPE selects setPaused(boolean); the Boolean wrapper class would not match.
        setPausedMethod = ((controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer")))).getMethod("setPaused", new Class[] { Boolean.TYPE });
        
        Class[] setServerScriptsStringArr = new Class[1];
        if (stringArrayArrayClass != null) {
        clazzRemote = stringArrayArrayClass;
        } else {
          clazzRemote = stringArrayArrayClass = loadClass("[[Ljava.lang.String;");
        }
        

        setServerScriptsStringArr[0] = clazzRemote;
        setServerScriptsMethod = ((rmiServerStarterClass != null ? rmiServerStarterClass : (rmiServerStarterClass = loadClass("hec.csinterface.RmiServerStarter")))).getMethod("setServerScripts", setServerScriptsStringArr);
        
        // Two Integer.TYPE entries match shutdown(int, int) in order.
        shutdownMethod = ((controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer")))).getMethod("shutdown", new Class[] { Integer.TYPE, Integer.TYPE });
        
        // startServer takes two String parameters, so both slots are filled from the same cache;
        // the second check always finds stringClass set by the first.
        Class[] startServerStringArr = new Class[2];
        if (stringClass != null) {
        clazzRemote = stringClass;
        } else {
          clazzRemote = stringClass = loadClass("java.lang.String");
        }
        

        startServerStringArr[0] = clazzRemote;
        if (stringClass != null) {
        clazzRemote = stringClass;
        } else {
          clazzRemote = stringClass = loadClass("java.lang.String");
        }
        

        startServerStringArr[1] = clazzRemote;
        startServerMethod = ((rmiServerStarterClass != null ? rmiServerStarterClass : (rmiServerStarterClass = loadClass("hec.csinterface.RmiServerStarter")))).getMethod("startServer", startServerStringArr);
        
        threadStatusMethod = ((controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer")))).getMethod("threadStatus", new Class[0]);
        

        // userLoggedIn and userLoggedOut each build their own one-element array holding the
        // UserIdKey class.
        Class[] userLoggedInStringArr = new Class[1];
        if (userIdKeyClass != null) {
        clazzRemote = userIdKeyClass;
        } else {
          clazzRemote = userIdKeyClass = loadClass("hec.lang.UserIdKey");
        }
        

        userLoggedInStringArr[0] = clazzRemote;
        userLoggedInMethod = ((rmiLoginListenerClass != null ? rmiLoginListenerClass : (rmiLoginListenerClass = loadClass("hec.csinterface.RmiLoginListener")))).getMethod("userLoggedIn", userLoggedInStringArr);
        
        Class[] userLoggedOutStringArr = new Class[1];
        if (userIdKeyClass != null) {
        clazzRemote = userIdKeyClass;
        } else {
          clazzRemote = userIdKeyClass = loadClass("hec.lang.UserIdKey");
        }
        

        userLoggedOutStringArr[0] = clazzRemote;
        userLoggedOutMethod = ((rmiLoginListenerClass != null ? rmiLoginListenerClass : (rmiLoginListenerClass = loadClass("hec.csinterface.RmiLoginListener")))).getMethod("userLoggedOut", userLoggedOutStringArr);
      }
      catch (NoSuchMethodException e) {
        // Leaves any Method fields already assigned in place; the fallback path ignores them and
        // uses operation indexes instead.
        useNewInvoke = false;
      }
    }
    catch (Throwable t) {
      // rethrow throws t itself rather than a wrapper, so the original error type reaches the
      // class initialization machinery unchanged.
      throw rethrow(t);
    }
  }
  
  /**
   * Passes no reference to RemoteStub; only the RemoteRef form below gives the methods a ref to
   * call through.
   */
  public RmiServerStarterImpl_Stub() {}
  
  /**
   * Keeps the given RemoteRef in RemoteStub's ref field, which every remote method below calls
   * through.
   */
  public RmiServerStarterImpl_Stub(RemoteRef ref) { super(ref); }
  
  /**
   * Sends the listener to the remote object and returns nothing. On the fallback path an
   * IOException while writing it becomes a MarshalException before ref.invoke runs, so the remote
   * method is never reached in that case.
   */
  public void addControllableServerListener(ControllableServerListener listener) throws RemoteException {
    try {
      if (useNewInvoke) {
        // Reflective path: the argument travels boxed in an Object array with the interface
        // Method, and the void result is ignored.
        ref.invoke(this, addControllableServerListenerMethod, new Object[] { listener }, -2746086668550389971L);
      }
      else
      {
        // Operation 0 is the first entry of operations, the addControllableServerListener
        // signature.
        RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(listener);
        } catch (IOException ioe) {
          throw new MarshalException("error marshalling arguments", ioe);
        }
        // ref.done is reached only after invoke returns normally; an exception from invoke goes
        // straight to the outer handlers.
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException|RemoteException ex) {
      // RuntimeException and RemoteException pass through unchanged. Any other checked exception,
      // which RemoteRef.invoke is declared to allow as plain Exception, is wrapped below in
      // UnexpectedException, a RemoteException, so that this method can declare only
      // RemoteException.
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * Resolves a class by binary name with Class.forName and turns ClassNotFoundException into
   * NoClassDefFoundError. That Error escapes the initializer's NoSuchMethodException catch and
   * fails class initialization through the Throwable catch, rather than selecting the fallback
   * path.
   */
  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  /**
   * Uses operation 1 with no arguments and returns the deserialized AclFile. A reply of another
   * type fails the cast with ClassCastException, which the outer handler passes through as a
   * RuntimeException; a null reply passes the cast and is returned.
   */
  public AclFile getAclFile() throws RemoteException
  {
    try {
      if (useNewInvoke) {
        // The reflective call passes null rather than an empty array as the argument list of a
        // no-argument method.
        Object result = ref.invoke(this, getAclFileMethod, null, -5492884393481386347L);
        
        return (AclFile)result;
      }
      RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
      // The call is invoked before its input stream is read, and the finally releases it whether
      // reading succeeds, fails or the cast throws.
      ref.invoke(call);
      try
      {
        ObjectInput in = call.getInputStream();
        Object value = in.readObject();
        
        return (AclFile)value;
      } catch (IOException e) {
        // A broken stream and a class that cannot be found for the returned object are both
        // reported as UnmarshalException carrying the cause.
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
    }
    catch (RuntimeException|RemoteException ex)
    {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * Operation 2 returns the raw Hashtable the remote side sends; its key and value types are not
   * checked here.
   */
  public Hashtable getJarVersions() throws RemoteException
  {
    try {
      if (useNewInvoke) {
        Object result = ref.invoke(this, getJarVersionsMethod, null, -7921678003107299776L);
        
        return (Hashtable)result;
      }
      RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
      ref.invoke(call);
      try
      {
        ObjectInput in = call.getInputStream();
        Object value = in.readObject();
        
        return (Hashtable)value;
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
    }
    catch (RuntimeException|RemoteException ex)
    {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * Operation 3 returns an untyped List whose element types are not checked here; a wrong element
   * type shows up only when the caller reads it.
   */
  public List getKnownLoggedInUsers() throws RemoteException
  {
    try {
      if (useNewInvoke) {
        Object result = ref.invoke(this, getKnownLoggedInUsersMethod, null, -3075300869723418277L);
        
        return (List)result;
      }
      RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
      ref.invoke(call);
      try
      {
        ObjectInput in = call.getInputStream();
        Object value = in.readObject();
        
        return (List)value;
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
    }
    catch (RuntimeException|RemoteException ex)
    {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * Operation 4 follows the same read-one-object shape as getKnownLoggedInUsers, differing only in
   * index and Method.
   */
  public List getLoginServerUrlsRegisteredWith() throws RemoteException
  {
    try {
      if (useNewInvoke) {
        Object result = ref.invoke(this, getLoginServerUrlsRegisteredWithMethod, null, 9004423816230699697L);
        
        return (List)result;
      }
      RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
      ref.invoke(call);
      try
      {
        ObjectInput in = call.getInputStream();
        Object value = in.readObject();
        
        return (List)value;
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
    }
    catch (RuntimeException|RemoteException ex)
    {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * Operation 5. The whole long[] arrives as one object through readObject and is cast back, so
   * its length is whatever the remote side sent, including zero.
   */
  public long[] getMemoryUsage() throws RemoteException
  {
    try {
      if (useNewInvoke) {
        Object result = ref.invoke(this, getMemoryUsageMethod, null, -4044437875052657314L);
        
        return (long[])result;
      }
      RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
      ref.invoke(call);
      try
      {
        ObjectInput in = call.getInputStream();
        Object value = in.readObject();
        
        return (long[])value;
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
    }
    catch (RuntimeException|RemoteException ex)
    {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * Operation 6 returns a PublicKey deserialized from the reply; the concrete key class must be
   * loadable here, or the read fails with UnmarshalException.
   */
  public PublicKey getPublicKey() throws RemoteException
  {
    try {
      if (useNewInvoke) {
        Object result = ref.invoke(this, getPublicKeyMethod, null, 8742538979109225578L);
        
        return (PublicKey)result;
      }
      RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
      ref.invoke(call);
      try
      {
        ObjectInput in = call.getInputStream();
        Object value = in.readObject();
        
        return (PublicKey)value;
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
    }
    catch (RuntimeException|RemoteException ex)
    {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * Operation 7 returns a Properties object deserialized from the reply.
   */
  public Properties getServerProperties() throws RemoteException
  {
    try {
      if (useNewInvoke) {
        Object result = ref.invoke(this, getServerPropertiesMethod, null, -6969536935705590899L);
        
        return (Properties)result;
      }
      RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
      ref.invoke(call);
      try
      {
        ObjectInput in = call.getInputStream();
        Object value = in.readObject();
        
        return (Properties)value;
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
    }
    catch (RuntimeException|RemoteException ex)
    {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * Operation 8, the only getter with an argument. The name is written with writeObject, so a null
   * name is sent as a null reference rather than rejected here, and a null reply is returned as
   * null.
   */
  public String getServerProperty(String name) throws RemoteException
  {
    try
    {
      if (useNewInvoke) {
        Object result = ref.invoke(this, getServerPropertyMethod, new Object[] { name }, 3501803846070328126L);
        
        return (String)result;
      }
      RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeObject(name);
      } catch (IOException ioe) {
        // A failure while writing the name stops before ref.invoke, so the remote method does not
        // run.
        throw new MarshalException("error marshalling arguments", ioe);
      }
      ref.invoke(call);
      try
      {
        ObjectInput in = call.getInputStream();
        Object value = in.readObject();
        
        return (String)value;
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
    }
    catch (RuntimeException|RemoteException ex)
    {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * Operation 9, whose table entry java.lang.String getServerScripts()[][] matches this String[][]
   * return type.
   */
  public String[][] getServerScripts() throws RemoteException
  {
    try {
      if (useNewInvoke) {
        Object result = ref.invoke(this, getServerScriptsMethod, null, -2598988609704029572L);
        
        return (String[][])result;
      }
      RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
      ref.invoke(call);
      try
      {
        ObjectInput in = call.getInputStream();
        Object value = in.readObject();
        
        return (String[][])value;
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
    }
    catch (RuntimeException|RemoteException ex)
    {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * Operation 10; this method belongs to RmiLoginListener, which is why its Method was looked up
   * on that interface.
   */
  public String getServerUrl() throws RemoteException
  {
    try {
      if (useNewInvoke) {
        Object result = ref.invoke(this, getServerUrlMethod, null, 1158322634334558953L);
        
        return (String)result;
      }
      RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
      ref.invoke(call);
      try
      {
        ObjectInput in = call.getInputStream();
        Object value = in.readObject();
        
        return (String)value;
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
    }
    catch (RuntimeException|RemoteException ex)
    {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * Operation 11. For getStatusObject(3), the reflective path sends new Integer(3) in the argument
   * array, while the fallback writes the primitive 3 with writeInt, four bytes, matching the int
   * in the table signature.
   */
  public StatusObject getStatusObject(int type) throws RemoteException
  {
    try
    {
      if (useNewInvoke) {
        // Boxing is needed because the reflective invoke carries arguments as an Object array.
        Object result = ref.invoke(this, getStatusObjectMethod, new Object[] { new Integer(type) }, -7355445181192236001L);
        
        return (StatusObject)result;
      }
      RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeInt(type);
      } catch (IOException ioe) {
        throw new MarshalException("error marshalling arguments", ioe);
      }
      ref.invoke(call);
      try
      {
        ObjectInput in = call.getInputStream();
        Object value = in.readObject();
        
        return (StatusObject)value;
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
    }
    catch (RuntimeException|RemoteException ex)
    {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * Operation 12, encoded like getStatusObject: a boxed Integer on one path and a writeInt on the
   * other; only the index, Method and result cast differ.
   */
  public String getStatusString(int type) throws RemoteException
  {
    try
    {
      if (useNewInvoke) {
        Object result = ref.invoke(this, getStatusStringMethod, new Object[] { new Integer(type) }, 5205878414213663533L);
        
        return (String)result;
      }
      RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeInt(type);
      } catch (IOException ioe) {
        throw new MarshalException("error marshalling arguments", ioe);
      }
      ref.invoke(call);
      try
      {
        ObjectInput in = call.getInputStream();
        Object value = in.readObject();
        
        return (String)value;
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
    }
    catch (RuntimeException|RemoteException ex)
    {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * Operation 13. The reflective path receives a boxed Boolean and unboxes it, while the fallback
   * reads a primitive with readBoolean. The fallback catches only IOException here, since reading
   * a primitive cannot throw ClassNotFoundException.
   */
  public boolean isAclServer() throws RemoteException
  {
    try {
      if (useNewInvoke) {
        Object result = ref.invoke(this, isAclServerMethod, null, -4615861297890971362L);
        
        return ((Boolean)result).booleanValue();
      }
      RemoteCall call = ref.newCall(this, operations, 13, interfaceHash);
      ref.invoke(call);
      try
      {
        ObjectInput in = call.getInputStream();
        
        return in.readBoolean();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
    }
    catch (RuntimeException|RemoteException ex)
    {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * Operation 14, looked up on ServerCheck; the result is a boolean decoded as in isAclServer.
   */
  public boolean isAlive() throws RemoteException
  {
    try {
      if (useNewInvoke) {
        Object result = ref.invoke(this, isAliveMethod, null, -7806089699036536482L);
        
        return ((Boolean)result).booleanValue();
      }
      RemoteCall call = ref.newCall(this, operations, 14, interfaceHash);
      ref.invoke(call);
      try
      {
        ObjectInput in = call.getInputStream();
        
        return in.readBoolean();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
    }
    catch (RuntimeException|RemoteException ex)
    {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * Operation 15, read as a primitive boolean on the fallback path.
   */
  public boolean isPaused() throws RemoteException
  {
    try {
      if (useNewInvoke) {
        Object result = ref.invoke(this, isPausedMethod, null, 12451020149590437L);
        
        return ((Boolean)result).booleanValue();
      }
      RemoteCall call = ref.newCall(this, operations, 15, interfaceHash);
      ref.invoke(call);
      try
      {
        ObjectInput in = call.getInputStream();
        
        return in.readBoolean();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
    }
    catch (RuntimeException|RemoteException ex)
    {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * Operation 16. Nothing is written or read, so the call carries only the operation index and
   * interfaceHash.
   */
  public void loadLoggingConfiguration() throws RemoteException
  {
    try {
      if (useNewInvoke) {
        ref.invoke(this, loadLoggingConfigurationMethod, null, 5833457702205162868L);
      }
      else
      {
        RemoteCall call = ref.newCall(this, operations, 16, interfaceHash);
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException|RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * Operation 17. The fallback path tells this overload from the no-argument one only by index, 17
   * versus 16; the reflective path tells them apart by the separate Method object.
   */
  public void loadLoggingConfiguration(String config) throws RemoteException
  {
    try
    {
      if (useNewInvoke) {
        ref.invoke(this, loadLoggingConfigurationWithNameMethod, new Object[] { config }, 8317190761868570424L);
      }
      else
      {
        RemoteCall call = ref.newCall(this, operations, 17, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(config);
        } catch (IOException ioe) {
          throw new MarshalException("error marshalling arguments", ioe);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException|RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * Operation 18 returns a boolean decoded in the same way as isAclServer.
   */
  public boolean reloadAclFile() throws RemoteException
  {
    try {
      if (useNewInvoke) {
        Object result = ref.invoke(this, reloadAclFileMethod, null, -7524683405665539593L);
        
        return ((Boolean)result).booleanValue();
      }
      RemoteCall call = ref.newCall(this, operations, 18, interfaceHash);
      ref.invoke(call);
      try
      {
        ObjectInput in = call.getInputStream();
        
        return in.readBoolean();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
    }
    catch (RuntimeException|RemoteException ex)
    {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * Operation 19, the counterpart of addControllableServerListener with index 19 instead of 0; the
   * listener is marshalled the same way.
   */
  public void removeControllableServerListener(ControllableServerListener listener) throws RemoteException
  {
    try {
      if (useNewInvoke) {
        ref.invoke(this, removeControllableServerListenerMethod, new Object[] { listener }, 8327014607429312886L);
      }
      else
      {
        RemoteCall call = ref.newCall(this, operations, 19, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(listener);
        } catch (IOException ioe) {
          throw new MarshalException("error marshalling arguments", ioe);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException|RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * Operation 20, a void call with no arguments like loadLoggingConfiguration.
   */
  public void reregisterLoginListeners() throws RemoteException
  {
    try {
      if (useNewInvoke) {
        ref.invoke(this, reregisterLoginListenersMethod, null, -4822061192761004034L);
      }
      else
      {
        RemoteCall call = ref.newCall(this, operations, 20, interfaceHash);
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException|RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * Operation 21. The AclFile goes out as one serialized object, and a boolean comes back;
   * marshalling errors stop the call before invoke.
   */
  public boolean setAclFile(AclFile aclFile) throws RemoteException
  {
    try
    {
      if (useNewInvoke) {
        Object result = ref.invoke(this, setAclFileMethod, new Object[] { aclFile }, -6072259021048065860L);
        
        return ((Boolean)result).booleanValue();
      }
      RemoteCall call = ref.newCall(this, operations, 21, interfaceHash);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeObject(aclFile);
      } catch (IOException ioe) {
        throw new MarshalException("error marshalling arguments", ioe);
      }
      ref.invoke(call);
      try
      {
        ObjectInput in = call.getInputStream();
        
        return in.readBoolean();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
    }
    catch (RuntimeException|RemoteException ex)
    {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * Operation 22. The boxed argument uses the shared Boolean.TRUE and Boolean.FALSE constants; the
   * fallback writes a single primitive boolean.
   */
  public boolean setPaused(boolean paused) throws RemoteException
  {
    try {
      if (useNewInvoke) {
        Object result = ref.invoke(this, setPausedMethod, new Object[] { paused ? Boolean.TRUE : Boolean.FALSE }, -8801639754562251130L);
        
        return ((Boolean)result).booleanValue();
      }
      RemoteCall call = ref.newCall(this, operations, 22, interfaceHash);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeBoolean(paused);
      } catch (IOException ioe) {
        throw new MarshalException("error marshalling arguments", ioe);
      }
      ref.invoke(call);
      try
      {
        ObjectInput in = call.getInputStream();
        
        return in.readBoolean();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
    }
    catch (RuntimeException|RemoteException ex)
    {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * Operation 23. The String[][] is written as one object by writeObject, so rows of different
   * lengths or null rows are sent as they are.
   */
  public boolean setServerScripts(String[][] scripts) throws RemoteException
  {
    try {
      if (useNewInvoke) {
        Object result = ref.invoke(this, setServerScriptsMethod, new Object[] { scripts }, -2416445547033983472L);
        
        return ((Boolean)result).booleanValue();
      }
      RemoteCall call = ref.newCall(this, operations, 23, interfaceHash);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeObject(scripts);
      } catch (IOException ioe) {
        throw new MarshalException("error marshalling arguments", ioe);
      }
      ref.invoke(call);
      try
      {
        ObjectInput in = call.getInputStream();
        
        return in.readBoolean();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
    }
    catch (RuntimeException|RemoteException ex)
    {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * Operation 24. The two ints are written in parameter order, so for shutdown(5, 10) the stream
   * holds 5 then 10, and the reflective path sends {5, 10}; swapping the writes would swap the
   * values received.
   */
  public boolean shutdown(int first, int second) throws RemoteException
  {
    try {
      if (useNewInvoke) {
        Object result = ref.invoke(this, shutdownMethod, new Object[] { new Integer(first), new Integer(second) }, -3356363105831041926L);
        
        return ((Boolean)result).booleanValue();
      }
      RemoteCall call = ref.newCall(this, operations, 24, interfaceHash);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeInt(first);
        out.writeInt(second);
      } catch (IOException ioe) {
        throw new MarshalException("error marshalling arguments", ioe);
      }
      ref.invoke(call);
      try
      {
        ObjectInput in = call.getInputStream();
        
        return in.readBoolean();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
    }
    catch (RuntimeException|RemoteException ex)
    {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * Operation 25. The two Strings are written in parameter order, each with writeObject, so either
   * may be null.
   */
  public boolean startServer(String first, String second) throws RemoteException
  {
    try {
      if (useNewInvoke) {
        Object result = ref.invoke(this, startServerMethod, new Object[] { first, second }, 6455899120174580697L);
        
        return ((Boolean)result).booleanValue();
      }
      RemoteCall call = ref.newCall(this, operations, 25, interfaceHash);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeObject(first);
        out.writeObject(second);
      } catch (IOException ioe) {
        throw new MarshalException("error marshalling arguments", ioe);
      }
      ref.invoke(call);
      try
      {
        ObjectInput in = call.getInputStream();
        
        return in.readBoolean();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
    }
    catch (RuntimeException|RemoteException ex)
    {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * Operation 26 returns a String[] deserialized as one object.
   */
  public String[] threadStatus() throws RemoteException
  {
    try {
      if (useNewInvoke) {
        Object result = ref.invoke(this, threadStatusMethod, null, 4688199014606177446L);
        
        return (String[])result;
      }
      RemoteCall call = ref.newCall(this, operations, 26, interfaceHash);
      ref.invoke(call);
      try
      {
        ObjectInput in = call.getInputStream();
        Object value = in.readObject();
        
        return (String[])value;
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
    }
    catch (RuntimeException|RemoteException ex)
    {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * Operation 27, declared on RmiLoginListener; the UserIdKey is serialized with writeObject, and
   * nothing is read back.
   */
  public void userLoggedIn(UserIdKey userKey) throws RemoteException
  {
    try
    {
      if (useNewInvoke) {
        ref.invoke(this, userLoggedInMethod, new Object[] { userKey }, 7677911128908295858L);
      }
      else
      {
        RemoteCall call = ref.newCall(this, operations, 27, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(userKey);
        } catch (IOException ioe) {
          throw new MarshalException("error marshalling arguments", ioe);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException|RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * Operation 28, the last entry of operations; marshalled exactly like userLoggedIn apart from
   * index and Method.
   */
  public void userLoggedOut(UserIdKey userKey) throws RemoteException
  {
    try
    {
      if (useNewInvoke) {
        ref.invoke(this, userLoggedOutMethod, new Object[] { userKey }, 4178263427813774332L);
      }
      else
      {
        RemoteCall call = ref.newCall(this, operations, 28, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(userKey);
        } catch (IOException ioe) {
          throw new MarshalException("error marshalling arguments", ioe);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException|RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * The cast to T is unchecked and erased, so the given Throwable is thrown as it is while the
   * compiler sees no checked exception. The method never returns, and its RuntimeException return
   * type only lets callers write throw rethrow(t).
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
