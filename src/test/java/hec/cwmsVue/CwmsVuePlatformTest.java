/*
 * Drives the CWMS database viewer end to end. Each test starts an H2 database in Oracle mode and
 * an RMI login server on loopback, opens the viewer window, clicks File > Open CWMS Database,
 * fills in the login dialog and polls until the named tab appears. database() must run before
 * open(), because it sets the system properties that the viewer, the login server and the sql
 * helper all read. close() disposes every window, logs off and closes every data-access factory,
 * so the next test starts without them. Swing work runs on the event thread and JavaFX reads go
 * through onFx, while the test thread only waits and polls in 100 ms steps.
 */
package hec.cwmsVue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.cwmsVue.rating.RatingSpecWrapper;
import hec.cwmsVue.timeSeriesGroup.IWrapper;
import hec.security.PasswordEntry;
import hec.server.RmiLoginImpl;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Callable;
import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableRow;
import javafx.scene.input.ContextMenuEvent;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The database viewer opened from File > Open CWMS Database through the login server, with the
 * rating editors' platform stand-in that the build lays out (regi.netbeans.platformdir).
 */
@Timeout(120)
class CwmsVuePlatformTest {

   /**
    * A fresh folder for each test holds user.home, CWMS_HOME and the database file, so none of
    * them carries over to the next test.
    */
   @TempDir
   Path dir;
   /**
    * Set by database() and reused by every sql() call, so sql() only works after database() has
    * run.
    */
   private String url;

   @AfterEach
   void close() throws Exception {
      // The test thread waits until every window is disposed, so the dialog search in a later test
      // cannot pick up a window left from this one.
      SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
      hec.serversuite.ServerSuite.logoff("test");
      // the next test opens its own database
      for (hec.db.DataAccessFactory factory : new ArrayList<>(hec.db.ConnectionFactory.getInstances())) {
         factory.close();
         hec.db.ConnectionFactory.removeInstance(factory.getDbConnection());
      }
   }

   /**
    * Runs one update statement on a fresh connection and binds values in the order given.
    */
   private void sql(String statement, Object... values) throws Exception {
      // The INIT clause runs the schema script on every connection, including the first, before
      // the statement is prepared.
      try (Connection c = DriverManager.getConnection(url + ";INIT=RUNSCRIPT FROM 'classpath:/wcds/dbi/cwms-schema.sql'", "CWMS", "");
            PreparedStatement s = c.prepareStatement(statement)) {
         for (int i = 0; i < values.length; i++) {
            // JDBC parameters count from 1, so values[0] binds to parameter 1.
            s.setObject(i + 1, values[i]);
         }
         s.executeUpdate();
      }
   }

   /**
    * Collects, depth first, every descendant of the given type into found and returns that same
    * list; a match inside a match is collected too.
    */
   private static <T extends Component> List<T> all(Container c, Class<T> type, List<T> found) {
      for (Component child : c.getComponents()) {
         if (type.isInstance(child)) {
            found.add(type.cast(child));
         }
         if (child instanceof Container) {
            all((Container) child, type, found);
         }
      }
      return found;
   }

   /**
    * Runs call on the JavaFX thread and blocks the caller until it finishes; a thrown exception
    * surfaces from get(). Calling this from the JavaFX thread itself would block that thread
    * forever, since the queued task could never run.
    */
   private static <T> T onFx(Callable<T> call) throws Exception {
      CompletableFuture<T> result = new CompletableFuture<>();
      Platform.runLater(() -> {
         try {
            result.complete(call.call());
         } catch (Exception e) {
            result.completeExceptionally(e);
         }
      });
      return result.get();
   }

   /** The tree's items below the root, each followed by the count of its children. */
   private static String outline(TreeItem<?> root) {
      StringBuilder sb = new StringBuilder();
      for (TreeItem<?> item : root.getChildren()) {
         Object value = item.getValue();
         // For example, a node shown as "Template" with two leaf children appends "Template 2;"
         // and then its children's entries right after it, so the string is a depth-first listing.
         sb.append(value instanceof IWrapper ? ((IWrapper) value).getDisplayText(-1) : value).append(' ').append(item.getChildren().size()).append(';');
         sb.append(outline(item));
      }
      return sb.toString();
   }

   /**
    * Logs in to a login server of this machine from File > Open CWMS Database, with the editors'
    * platform in the folder given, and returns the viewer's tabs once the tab named is among them.
    */
   private JTabbedPane open(String platformDir, String tab) throws Exception {
      System.setProperty("regi.netbeans.platformdir", platformDir);
      int port;
      // Port 0 lets the system pick a free loopback port; the socket closes at the end of the try
      // so the registry can bind that port next.
      try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
         port = s.getLocalPort();
      }
      java.rmi.registry.LocateRegistry.createRegistry(port);
      RmiLoginImpl login = new RmiLoginImpl(port);
      login.rebindServer("rmi://127.0.0.1:" + port + "/");
      // The test expects 0 here; "tester" with password "secret" is added for office SWT, matching
      // the at_sec_user row written in database().
      assertEquals(0, login.addPasswordEntry(new PasswordEntry("tester", "secret", new Vector<>()), null, "SWT"));

      // One-element array so the lambda running on the event thread can hand the viewer back.
      CwmsListSelection[] viewer = new CwmsListSelection[1];
      SwingUtilities.invokeAndWait(() -> {
         viewer[0] = new CwmsListSelection("CWMS-Vue", 0, true, true, true);
         viewer[0].setSize(1200, 800);
         viewer[0].setVisible(true);
      });
      // invokeLater rather than invokeAndWait: the click opens the login dialog on the event
      // thread, and the test thread has to stay free to look for it.
      SwingUtilities.invokeLater(() -> Arrays.stream(viewer[0].getJMenuBar().getMenu(0).getMenuComponents())
            .filter(c -> c instanceof JMenuItem && "Open CWMS Database".equals(((JMenuItem) c).getText()))
            .map(c -> (JMenuItem) c).findFirst().orElseThrow().doClick());
      JDialog dialog = null;
      // Polls at most 100 times, 100 ms apart, or about ten seconds.
      for (int i = 0; i < 100 && dialog == null; i++) {
         Thread.sleep(100);
         // the login dialog, not one that another test left showing
         dialog = (JDialog) Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing()
               && !all((JDialog) w, JPasswordField.class, new ArrayList<>()).isEmpty()).findFirst().orElse(null);
      }
      JDialog loginDialog = dialog;
      int loginPort = port;
      SwingUtilities.invokeAndWait(() -> {
         // The login address is the registry URL rebound above with "/LoginServer" added.
         all(loginDialog, JComboBox.class, new ArrayList<>()).get(0).setSelectedItem("rmi://127.0.0.1:" + loginPort + "/LoginServer");
         // An editable combo box has a text field of its own inside it, so that field is skipped;
         // the user name goes into the first other plain text field.
         all(loginDialog, JTextField.class, new ArrayList<>()).stream().filter(f -> !(f instanceof JPasswordField)
               && !(f.getParent() instanceof JComboBox)).findFirst().get().setText("tester");
         all(loginDialog, JPasswordField.class, new ArrayList<>()).get(0).setText("secret");
      });
      // Also queued with invokeLater, so the login runs on the event thread while this thread
      // polls for the tabs.
      SwingUtilities.invokeLater(() -> all(loginDialog, AbstractButton.class, new ArrayList<>()).stream()
            .filter(b -> "Login".equals(b.getText())).findFirst().get().doClick());
      JTabbedPane tabs = null;
      // Stops once the named tab exists or after about ten seconds, and returns whatever the last
      // search found, taking the first tabbed pane in a depth-first walk of the content pane.
      for (int i = 0; i < 100 && (tabs == null || tabs.indexOfTab(tab) < 0); i++) {
         Thread.sleep(100);
         List<JTabbedPane> found = all(viewer[0].getContentPane(), JTabbedPane.class, new ArrayList<>());
         tabs = found.isEmpty() ? null : found.get(0);
      }
      return tabs;
   }

   /** The database and the login server's home, without the service-account set-up. */
   @BeforeEach
   void database() throws Exception {
      // The login server's home and any files it writes land in the temporary folder.
      System.setProperty("user.home", dir.toString());
      System.setProperty("java.rmi.server.hostname", "127.0.0.1");
      System.setProperty("sun.rmi.registry.registryFilter", "hec.**");
      System.setProperty("loginServer.encryptionType", "CLEAR_TEXT");
      // Creates home/config and points CWMS_HOME at its parent, home.
      System.setProperty("CWMS_HOME", Files.createDirectories(dir.resolve("home/config")).getParent().toString());
      // A file database in the temporary folder, with H2's Oracle compatibility mode.
      url = "jdbc:h2:" + dir.resolve("cwms") + ";MODE=Oracle";
      System.setProperty("cwms.dbi.server", url);
      System.setProperty("hec.db.plugin.db-dbi", "wcds.dbi.OracleDataAccessFactory");
      // Every later statement and the login rely on this office row and on the user row below.
      sql("insert into cwms_v_office values (?, ?)", "SWT", "Tulsa");
      sql("insert into at_sec_user values (?, ?, ?)", "tester", "SWT", 3);
   }

   /**
    * The two tabs list the rating and level tables; a rating row's menu asks the platform for its
    * actions. The login server names no service account.
    */
   @Test
   void ratingsAndLocationLevelsTabsShowOnTheEditorsPlatform() throws Exception {
      sql("insert into cwms_v_loc (db_office_id, location_id, base_location_id) values (?, ?, ?)", "SWT", "KEYS", "KEYS");
      sql("insert into cwms_v_ts_id (db_office_id, base_location_id, cwms_ts_id, location_id, unit_id, interval_id) values (?, ?, ?, ?, ?, ?)",
            "SWT", "KEYS", "KEYS.Elev.Inst.1Hour.0.OBS", "KEYS", "ft", "1Hour");
      for (int i = 1; i <= 2; i++) {
         // Worked with "Stage;Flow.USGS": parameters "Stage;Flow", independent "Stage", dependent
         // "Flow", version "USGS".
         String template = i == 1 ? "Stage;Flow.USGS" : "Elev;Stor.Linear";
         String spec = "KEYS." + template + ".Production";
         sql("insert into cwms_v_rating_template (office_id, template_id, parameters_id, independent_parameters, dependent_parameter,"
               + " version, rating_methods, template_code) values (?, ?, ?, ?, ?, ?, ?, ?)", "SWT", template,
               template.substring(0, template.indexOf('.')), template.substring(0, template.indexOf(';')),
               template.substring(template.indexOf(';') + 1, template.indexOf('.')), template.substring(template.indexOf('.') + 1),
               "LINEAR,LINEAR,NEAREST", i);
         // Spec codes 11 and 12 link each rating row to its spec, and template codes 1 and 2 link
         // both to their template.
         sql("insert into cwms_v_rating_spec (office_id, rating_id, location_id, template_id, version, source_agency,"
               + " ind_rounding_specs, dep_rounding_spec, date_methods, rating_spec_code, template_code) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
               "SWT", spec, "KEYS", template, "Production", "USGS", "4444444444", "4444444444", "PREVIOUS,LINEAR,NEAREST", 10 + i, i);
         sql("insert into cwms_v_rating (office_id, rating_code, rating_id, location_id, template_id, version, rating_spec_code,"
               + " effective_date, create_date, active_flag, native_units, database_units, template_code)"
               + " values (?, ?, ?, ?, ?, ?, ?, timestamp '2023-06-01 00:00:00', timestamp '2023-06-02 00:00:00', ?, ?, ?, ?)",
               "SWT", 100 + i, spec, "KEYS", template, "Production", 10 + i, "T", "ft;cfs", "ft;cfs", i);
         sql("insert into cwms_v_location_level values (?, ?, timestamp '2024-01-01 00:00:00', ?, ?)", "SWT",
               "KEYS.Elev.Inst.0." + (i == 1 ? "Top of Conservation" : "Top of Flood"), 700.0 + i, "ft");
      }
      JTabbedPane tabbed = open(Path.of("target/regi-platform").toAbsolutePath().toString(), "CWMS Location Levels");
      SwingUtilities.invokeAndWait(() -> tabbed.setSelectedIndex(tabbed.indexOfTab("CWMS Ratings")));
      CwmsRatingPanelFX ratings = (CwmsRatingPanelFX) tabbed.getComponentAt(tabbed.indexOfTab("CWMS Ratings"));
      // Root children in the order read: a Template node with the two templates, Elev before Stage
      // and each a leaf, then the Rating specifications node whose first spec has one rating under
      // it.
      String expected = "Template 2;Elev;Stor.Linear 0;Stage;Flow.USGS 0;Rating specifications 2;"
            + "KEYS.Elev;Stor.Linear.Production 1;";
      String shown = "";
      for (int i = 0; i < 100 && !shown.startsWith(expected); i++) {
         Thread.sleep(100);
         shown = onFx(() -> ratings.getTreeTableView() == null ? "" : outline(ratings.getTreeTableView().getRoot()));
      }
      assertTrue(shown.startsWith(expected), shown);
      // The Stage spec is checked with contains because its entry comes after the Elev spec's
      // child.
      assertTrue(shown.contains("KEYS.Stage;Flow.USGS.Production 1;"), shown);
      // the row menu of a specification, asked for as a right click asks for it
      onFx(() -> {
         // Expanding the top nodes lets the spec rows render, so lookupAll can find one below.
         ratings.getTreeTableView().getRoot().getChildren().forEach(item -> ((TreeItem<?>) item).setExpanded(true));
         return null;
      });
      // Gives the expanded rows time to lay out before they are looked up.
      Thread.sleep(500);
      List<String> menu = onFx(() -> {
         TreeTableRow<?> row = ratings.getTreeTableView().lookupAll(".tree-table-row-cell").stream().map(n -> (TreeTableRow<?>) n)
               .filter(r -> r.getItem() instanceof RatingSpecWrapper).findFirst().orElseThrow();
         // Fires the request at row position 5,5 and screen position 100,100, marked as not from
         // the keyboard and with no pick result.
         Event.fireEvent(row, new ContextMenuEvent(ContextMenuEvent.CONTEXT_MENU_REQUESTED, 5, 5, 100, 100, false, null));
         List<String> items = new ArrayList<>();
         for (MenuItem item : row.getContextMenu().getItems()) {
            items.add(item.getText());
         }
         row.getContextMenu().hide();
         return items;
      });
      // The row menu holds a placeholder entry and the collapse entry.
      assertEquals(List.of("Loading....", "Collapse All Nodes"), menu);

      SwingUtilities.invokeAndWait(() -> tabbed.setSelectedIndex(tabbed.indexOfTab("CWMS Location Levels")));
      CwmsLocationLevelPanelFX levels = (CwmsLocationLevelPanelFX) tabbed.getComponentAt(tabbed.indexOfTab("CWMS Location Levels"));
      String levelTree = "";
      // Polls until the level tree has any content, at most about ten seconds.
      for (int i = 0; i < 100 && levelTree.isEmpty(); i++) {
         Thread.sleep(100);
         levelTree = onFx(() -> levels.getTreeTableView() == null || levels.getTreeTableView().getRoot() == null ? ""
               : outline(levels.getTreeTableView().getRoot()));
      }
      // a location, its two level ids, each with its dated level
      assertTrue(levelTree.matches("KEYS 2;KEYS.Elev.Inst.0.Top of Conservation 1;[^;]*2024 0;KEYS.Elev.Inst.0.Top of Flood 1;[^;]*2024 0;"), levelTree);
   }

   /** A platform folder that isn't there leaves the two tabs off; the database opens all the same. */
   @Test
   void databaseOpensWithoutTheTabsWhenThePlatformCantStart() throws Exception {
      // The fresh temporary folder has no regi-platform folder, so the wait is on the legacy tab
      // instead of the two that never appear.
      JTabbedPane tabbed = open(dir.resolve("regi-platform").toString(), "CWMS Time Series (Legacy)");
      SwingUtilities.invokeAndWait(() -> {
         // The tabs' window is the viewer, and isCwmsDb shows the database opened anyway.
         assertTrue(((CwmsListSelection) SwingUtilities.getWindowAncestor(tabbed)).isCwmsDb());
         assertEquals(-1, tabbed.indexOfTab("CWMS Ratings"));
         assertEquals(-1, tabbed.indexOfTab("CWMS Location Levels"));
      });
   }
}
