/*
 * Starts a login server in this JVM over RMI on the loopback address and uses it as a client
 * would. startServer creates the first account by feeding its password to
 * FileAuthenticationService.main through a replaced System.in. It then points the server at that
 * home with system properties and starts LoginServer.main on a free port; url holds the registry
 * base that every test appends a binding name to. The tests log in through ClientLoginDialog or
 * RemoteLoginDialog, after which UserId.getUserId() names that user, and the FileManager found in
 * the registry accepts or refuses commands according to that login. Because the login lives in
 * UserId's static state, forgetLogin clears it once the class is done.
 */
package hec.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.client.ClientLoginDialog;
import hec.client.DssServerInfo;
import hec.client.RemoteServerInfo;
import hec.csinterface.RMIScheduler;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLogin;
import hec.csinterface.RmiLoginListener;
import hec.io.ProcessOutput;
import hec.lang.UserId;
import hec.lang.UserIdKey;
import hec.login.RmiServerSuiteFactory;
import hec.login.ServerSuite;
import hec.login.ServerSuiteUtil;
import hec.login.data.RemoteLoginDialog;
import hec.login.data.ServerInfo;
import hec.security.FileAuthenticationService;
import hec.security.PasswordEntry;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.Naming;
import java.rmi.server.RMISocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The README's server start (CLEAR_TEXT) on a free loopback port: the first account made as the
 * README says, a client's login through the login dialog, and the file manager's commands, which
 * follow the caller's login.
 */
@Timeout(60)
class LoginServerTest {

   private static String url;

   /**
    * Returns the first port from 23040 to 23099 that a loopback ServerSocket can bind; the probe
    * socket is closed before returning so the server can take the port, and an IOException is
    * thrown when all 60 ports are busy.
    */
   private static int freePort() throws IOException {
      for (int p = 23040; p < 23100; p++) {
         // A backlog of 1 is enough because the socket only tests the bind and is closed by
         // try-with-resources.
         try (ServerSocket s = new ServerSocket(p, 1, InetAddress.getLoopbackAddress())) {
            return p;
         } catch (IOException e) {
            // taken, try the next
         }
      }
      throw new IOException("no free port");
   }

   @BeforeAll
   static void startServer() throws Exception {
      System.setProperty("java.rmi.server.hostname", "127.0.0.1");
      // RMISocketFactory.setSocketFactory may be called only once per JVM, so a factory already
      // set by another test class is kept.
      if (RMISocketFactory.getSocketFactory() == null) {
         RMISocketFactory.setSocketFactory(new RMISocketFactory() {
            @Override
            public ServerSocket createServerSocket(int port) throws IOException {
               // Every RMI listener binds to the loopback address with a backlog of 50, so the
               // server does not listen on other interfaces.
               return new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            }

            @Override
            public Socket createSocket(String host, int port) throws IOException {
               return new Socket(host, port);
            }
         });
      }
      // The temp directory becomes CWMS_HOME; userTypes defines the type Admin with the two
      // ServerAdmin entries set to 4 and the type User with an empty list.
      Path home = Files.createTempDirectory("cwms-home");
      Files.createDirectories(home.resolve("config/security"));
      Files.writeString(home.resolve("config/security/userTypes"),
              "Admin:ServerAdmin.usersTab=4,ServerAdmin.serverTab=4\nUser:\n");
      InputStream in = System.in;
      // FileAuthenticationService.main reads the new account's password from standard input, so a
      // stream holding "adminpw" and a newline supplies it; the finally restores System.in even if
      // main throws.
      System.setIn(new ByteArrayInputStream("adminpw\n".getBytes(StandardCharsets.UTF_8)));
      try {
         // The arguments are the home directory, the user name and the user type, which creates
         // the account admin of type Admin.
         FileAuthenticationService.main(new String[] {home.toString(), "admin", "Admin"});
      } finally {
         System.setIn(in);
      }
      // These properties are set before LoginServer.main runs so the server started below sees
      // them; the registry filter "hec.**" admits classes from the hec package and its
      // subpackages.
      System.setProperty("CWMS_HOME", home.toString());
      System.setProperty("loginServer.encryptionType", "CLEAR_TEXT");
      System.setProperty("sun.rmi.registry.registryFilter", "hec.**");
      int port = freePort();
      LoginServer.main(new String[] {String.valueOf(port)});
      url = "rmi://127.0.0.1:" + port + "/";
   }

   @AfterAll
   static void forgetLogin() {
      // Clears the static login so that test classes run later in the same JVM do not run as the
      // last user logged in here.
      UserId.setLogin(null);
   }

   /** Logs in through the client's login dialog, as the networked programs do. */
   private static boolean login(String user, String password) {
      // The anonymous subclass's initializer runs after ClientLoginDialog's constructor, so the
      // protected fields already exist. It adds an entry for this test's LoginServer, selects it
      // as the last item, fills in the name and password and clicks Login; the result is the
      // negation of isCanceled.
      ClientLoginDialog dlg = new ClientLoginDialog() {
         {
            jComboBoxServer.addItem(new RemoteServerInfo(url + "LoginServer"));
            jComboBoxServer.setSelectedIndex(jComboBoxServer.getItemCount() - 1);
            jTextFieldUsername.setText(user);
            jPasswordField.setText(password);
            jButtonLogin.doClick();
         }
      };
      return !dlg.isCanceled();
   }

   @Test
   void theFirstAccountLogsInAndRunsCommandsOthersDoNot() throws Exception {
      // The stub is looked up before any login, so the first calls below run with no login set.
      RmiFileManager fm = (RmiFileManager) Naming.lookup(url + "FileManager");
      // Test order is not fixed, so a login left by another test in this class is cleared to get
      // the not-logged-in state.
      UserId.setLogin(null);
      SecurityException e = assertThrows(SecurityException.class, () -> fm.executeProcess(new String[] {"echo", "hi"}));
      assertTrue(e.getMessage().contains("not logged in"), e.getMessage());
      // nor can such a client tell the file manager of a login of its own making
      assertThrows(SecurityException.class, () -> ((RmiLoginListener) fm).userLoggedIn(new UserIdKey("mallory@x_1", 7L, null)));

      assertTrue(login("admin", "adminpw"));
      // echo joins its arguments with spaces and ends with a newline, so the output is "hi
      // there\n" with exit value 0.
      ProcessOutput out = fm.executeProcess(new String[] {"echo", "hi", "there"});
      assertEquals("hi there\n", out.getOutput());
      assertEquals(0, out.getExitValue());

      // the administrator adds a user from the client side; that user may not run commands
      RmiLogin login = (RmiLogin) Naming.lookup(url + "LoginServer");
      // Called through the stub while admin is logged in, the call returns 0; carol gets the type
      // User, whose line in userTypes is empty.
      assertEquals(0, login.addPasswordEntry(new PasswordEntry("carol", "carolpw", new Vector<>(java.util.List.of("User"))), null, "SWT"));
      // Logging in as carol replaces admin as the current login, as the next line checks through
      // RMAIO.userNameFromUserId.
      assertTrue(login("carol", "carolpw"));
      assertEquals("carol", rma.util.RMAIO.userNameFromUserId(UserId.getUserId()));
      // With carol's login, both the command and a further remote addPasswordEntry are refused
      // with a SecurityException.
      assertThrows(SecurityException.class, () -> fm.execute("true"));
      assertThrows(SecurityException.class,
              () -> login.addPasswordEntry(new PasswordEntry("dave", "x", new Vector<>()), null, "SWT"));
   }

   @Test
   void theLoginScreensLogInThroughTheServerSuite() throws Exception {
      // After the dialog, factory.getInstance() gives a ServerSuite whose user profile, file
      // manager and scheduler are reached through the admin login.
      RmiServerSuiteFactory factory = adminLoggedInThroughTheDialog();
      assertEquals("admin", factory.getInstance().getUserProfile().getUserName());
      assertEquals("ok\n", factory.getInstance().getFileManager().executeProcess(new String[] {"echo", "ok"}).getOutput());
      // The test binds its own RMIScheduler: a dynamic proxy whose every method returns null,
      // exported on an anonymous port, so getScheduler only has to find a binding named
      // RmiScheduler.
      RMIScheduler scheduler = (RMIScheduler) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {RMIScheduler.class}, (p, m, a) -> null);
      Naming.rebind(url + "RmiScheduler", UnicastRemoteObject.exportObject(scheduler, 0));
      assertNotNull(factory.getInstance().getScheduler());
   }

   @Test
   void aLogOffThroughTheServerSuiteEndsTheSession() throws Exception {
      RmiServerSuiteFactory factory = adminLoggedInThroughTheDialog();
      // isConnected and getLoginServer are static on ServerSuiteUtil and reflect the suite the
      // dialog just logged in; after logoff, isConnected must be false.
      assertTrue(ServerSuiteUtil.isConnected());
      assertNotNull(ServerSuiteUtil.getLoginServer());
      factory.getInstance().logoff();
      assertFalse(ServerSuiteUtil.isConnected());
   }

   @Test
   void theLoginScreenMadeForAServerSuiteLogsInToo() throws Exception {
      DssServerInfo server = new DssServerInfo();
      server.setHost("127.0.0.1");
      server.setPort(url.replaceAll(".*:(\\d+)/$", "$1"));
      server.setExtraColumn1("LoginServer");
      // The dialog is given a null ServerSuite instead of a factory, and authenticate must still
      // end without a cancel.
      RemoteLoginDialog dlg = new RemoteLoginDialog(null, (ServerSuite) null) {
         {
            jTextFieldUsername.setText("admin");
            jPasswordField.setText("adminpw");
         }
      };
      dlg.setAppName("Example");
      // setServers takes the list and the entry to select; authenticate then logs in with the name
      // and password set in the initializer.
      dlg.setServers(new ArrayList<ServerInfo>(List.of(server)), server);
      dlg.authenticate();
      assertFalse(dlg.isCanceled());
   }

   /** The login screen, given admin's name and password, logs in through the server suite. */
   private RmiServerSuiteFactory adminLoggedInThroughTheDialog() throws Exception {
      // Shared by two tests; the factory handed to the dialog is returned so that the caller
      // reaches the logged-in suite through getInstance.
      RmiServerSuiteFactory factory = new RmiServerSuiteFactory();
      DssServerInfo server = new DssServerInfo();
      server.setHost("127.0.0.1");
      server.setPort(url.replaceAll(".*:(\\d+)/$", "$1"));
      server.setExtraColumn1("LoginServer");
      RemoteLoginDialog dlg = new RemoteLoginDialog(null, factory) {
         {
            jTextFieldUsername.setText("admin");
            jPasswordField.setText("adminpw");
         }
      };
      dlg.setAppName("Example");
      dlg.setServers(new ArrayList<ServerInfo>(List.of(server)), server);
      dlg.authenticate();
      assertTrue(!dlg.isCanceled());
      return factory;
   }
}
