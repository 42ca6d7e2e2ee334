/*
 * Tests RmiLoginImpl over RMI. startServer makes a registry on a free loopback port, builds the
 * server for that port, binds it with rebindServer and looks up the remote stub in login. Tests
 * add accounts by calling the server object in the test's own JVM, then log in, fail and log out
 * through the stub, checking results on both the stub and the server object. All tests share one
 * server, so each uses its own user name to keep wrong-password counts apart; stopServer unexports
 * the server and the registry.
 */
package hec.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.csinterface.RmiLogin;
import hec.lang.LoginException;
import hec.model.UserLoginStatus;
import hec.security.PasswordEntry;
import hec.security.UserProfile;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMISocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The login server over RMI on the loopback address. The first commit has no start class for it,
 * so the test does what a start would: a registry on a free port, the server made on that port
 * and bound by rebindServer.
 */
@Timeout(60)
class RmiLoginImplTest {

   /**
    * home is the temporary CWMS_HOME that holds the accounts; login is the registry stub, so calls
    * on it go through RMI, while calls on server go straight to the object.
    */
   private static Path home;
   private static Registry registry;
   private static RmiLoginImpl server;
   private static RmiLogin login;

   /** Every RMI server socket of the test JVM listens on the loopback address only. */
   private static void loopbackOnly() throws IOException {
      System.setProperty("java.rmi.server.hostname", "127.0.0.1");
      // RMISocketFactory.setSocketFactory may be called only once per JVM, so an existing factory
      // is kept.
      if (RMISocketFactory.getSocketFactory() == null) {
         RMISocketFactory.setSocketFactory(new RMISocketFactory() {
            @Override
            public ServerSocket createServerSocket(int port) throws IOException {
               // Every RMI listener binds to loopback with a backlog of 50.
               return new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            }

            @Override
            public Socket createSocket(String host, int port) throws IOException {
               return new Socket(host, port);
            }
         });
      }
   }

   @BeforeAll
   static void startServer() throws Exception {
      loopbackOnly();
      home = Files.createTempDirectory("cwms-home");
      System.setProperty("CWMS_HOME", home.toString());
      System.setProperty("loginServer.encryptionType", "CLEAR_TEXT");
      // All these properties are set before RmiLoginImpl is constructed below.
      System.setProperty("LoginServer.invalidSleepCnt", "0");
      System.setProperty("sun.rmi.registry.registryFilter", "hec.**");
      int port;
      // Port 0 asks the system for a free port; the socket is closed when the block ends so
      // createRegistry can bind the same port.
      try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
         port = s.getLocalPort();
      }
      registry = LocateRegistry.createRegistry(port);
      // The server is made with the registry's port; rebindServer gets the base URL ending in "/",
      // and the lookup below expects the binding LoginServer under it.
      server = new RmiLoginImpl(port);
      server.rebindServer("rmi://127.0.0.1:" + port + "/");
      login = (RmiLogin) Naming.lookup("rmi://127.0.0.1:" + port + "/LoginServer");
   }

   @AfterAll
   static void stopServer() throws Exception {
      if (server != null) {
         // force = true unexports even while calls are in progress, so the RMI listeners release
         // the port.
         UnicastRemoteObject.unexportObject(server, true);
      }
      if (registry != null) {
         UnicastRemoteObject.unexportObject(registry, true);
      }
   }

   private static byte[] bytes(String s) {
      return s.getBytes(StandardCharsets.UTF_8);
   }

   /** As the administration tool does in the server's JVM: through the authentication service. */
   private static void addAccount(String user, String password) throws Exception {
      // The call goes to the local object and must return 0; the empty Vector gives the account no
      // user types.
      assertEquals(0, server.addPasswordEntry(new PasswordEntry(user, password, new Vector<>()), null, "SWT"));
   }

   /** Code that a client's codebase supplies. */
   public static class ClientCode implements java.util.concurrent.Callable<String> {
      /**
       * Reads user.home, a property read that a security policy can deny.
       */
      public String call() {
         return System.getProperty("user.home");
      }
   }

   @Test
   void codeFromAClientsCodebaseIsHeldToThePolicy() throws Exception {
      // Reads ClientCode's own class bytes and defines them again in a SecureClassLoader with a
      // null parent, under a CodeSource for an http codebase with no certificates. The same code
      // therefore runs in that codebase's protection domain.
      byte[] bytes = RmiLoginImplTest.class.getResourceAsStream("RmiLoginImplTest$ClientCode.class").readAllBytes();
      java.security.CodeSource codebase = new java.security.CodeSource(new java.net.URL("http://client.example/"), (java.security.cert.Certificate[]) null);
      Class<?> type = new java.security.SecureClassLoader(null) {
         Class<?> define() {
            return defineClass(ClientCode.class.getName(), bytes, 0, bytes.length, codebase);
         }
      }.define();
      // Under the remote codebase, call must throw SecurityException, while the same class loaded
      // normally returns a value; the refusal therefore comes from the codebase and not from the
      // code.
      assertThrows(SecurityException.class, ((java.util.concurrent.Callable<?>) type.getConstructor().newInstance())::call);
      assertNotNull(new ClientCode().call());
   }

   @Test
   void accountLogsInIsRefusedAWrongPasswordAndLogsOut() throws Exception {
      addAccount("alice", "s3cret");
      // A wrong password yields null rather than an exception when it is the user's first failure.
      assertNull(login.login(bytes("alice"), bytes("wrong"), "CWMS-Vue"));

      UserProfile profile = login.login(bytes("alice"), bytes("s3cret"), "CWMS-Vue");
      assertNotNull(profile);
      assertEquals("alice", profile.getUserName());
      // isLoggedIn on the server object sees the session the stub's login created.
      assertTrue(server.isLoggedIn(profile.getUserId()));

      // logout returns true, and the session is gone afterwards.
      assertTrue(login.logout(profile));
      assertTrue(!server.isLoggedIn(profile.getUserId()));
   }

   @Test
   void aLogoutWithAWrongPasswordLeavesTheUserLoggedIn() throws Exception {
      addAccount("carol", "pw4carol");
      UserProfile profile = login.login(bytes("carol"), bytes("pw4carol"), "CWMS-Vue");
      assertNotNull(profile);
      // The profile has alice's real user id but a different password, so logout must return false
      // and the session must stay.
      UserProfile wrong = new UserProfile(new PasswordEntry("carol", "other", new Vector<>()), profile.getUserId(), null);
      assertFalse(login.logout(wrong));
      assertTrue(server.isLoggedIn(profile.getUserId()));
      assertTrue(login.logout(profile));
   }

   @Test
   void everyThirdWrongPasswordIsRefusedWithAnException() throws Exception {
      addAccount("bob", "right");
      assertNull(login.login(bytes("bob"), bytes("x1"), "CWMS-Vue"));
      assertNull(login.login(bytes("bob"), bytes("x2"), "CWMS-Vue"));
      // The third consecutive failure (x1 and x2 gave null) throws LoginException instead of
      // returning null.
      assertThrows(LoginException.class, () -> login.login(bytes("bob"), bytes("x3"), "CWMS-Vue"));
      // the right password is still taken, and clears the count
      assertNotNull(login.login(bytes("bob"), bytes("right"), "CWMS-Vue"));
      // After the reset, x4 is the first failure again, so it returns null; without the reset it
      // would be the fourth.
      assertNull(login.login(bytes("bob"), bytes("x4"), "CWMS-Vue"));
   }

   /** The server's list of logins gives each login the wrong password count of its user. */
   @Test
   void loggedInUsersShowTheirWrongPasswords() throws Exception {
      addAccount("erin", "right");
      UserProfile profile = login.login(bytes("erin"), bytes("right"), "CWMS-Vue");
      // The failed attempt comes after the successful login and counts against erin's name.
      assertNull(login.login(bytes("erin"), bytes("wrong"), "CWMS-Vue"));
      int count = -1;
      // The count stays -1 if no status matches erin's user id, which fails the assertion; a match
      // must show loginFailureCnt 1.
      for (Object status : server.getLoggedInUsersInfo()) {
         if (((UserLoginStatus) status).userId.equals(profile.getUserId())) {
            count = ((UserLoginStatus) status).loginFailureCnt;
         }
      }
      assertEquals(1, count);
   }

   @Test
   void remoteAccountCreationNeedsTheUsersAdministrationPermission() throws Exception {
      // With no user logged in, the remote call is refused with a message starting "Permission
      // denied: addPasswordEntry", while the same call on the local object returns 0.
      SecurityException e = assertThrows(SecurityException.class,
              () -> login.addPasswordEntry(new PasswordEntry("mallory", "pw", new Vector<>()), null, "SWT"));
      assertTrue(e.getMessage().startsWith("Permission denied: addPasswordEntry"), e.getMessage());
      // The refused account must not exist, so a login with its name and password returns null.
      assertNull(login.login(bytes("mallory"), bytes("pw"), "CWMS-Vue"));
   }
}
