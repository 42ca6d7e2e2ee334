/*
 * Exercises the river gages station list against a local HttpServer, which the HTTP client reaches
 * as its proxy. serve answers each query with a sitesResponse: every site for a getsites query, or
 * the site named by location= together with its series. getParametersOfFirstAndThird clicks Find
 * Stations..., waits for the selection dialog, selects rows 0 and 2 and clicks Get Parameters.
 * shown polls open windows and presses OK on any message pane, and rows reads the station,
 * parameter and name columns. stop clears the proxy properties, stops the server and disposes
 * every window, so one test leaves nothing behind for the next.
 */
package hec.plugins.dssvue.riverGages;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The station list of the river gages import, its service reached through a proxy on this machine. */
@Timeout(60)
class RiverGagesStationsTest {

   /**
    * Each entry holds a site code and its comma-separated parameter codes; an empty second value
    * means the site has no parameters.
    */
   private static final String[][] SITES = {{"GRFI2", "HG,QR"}, {"RCKI2", "HG"}, {"STLM7", "HG,QR,TW"}};

   private static String site(String[] site, boolean parameters) {
      StringBuilder sb = new StringBuilder("<site><siteInfo><siteName>" + site[0] + "</siteName><siteCode>" + site[0] + "</siteCode></siteInfo>");
      // With parameters false, the site is written with its info only, as in the station list;
      // with true, {"GRFI2","HG,QR"} gets an HG series and then a QR series.
      for (String code : parameters ? site[1].split(",") : new String[0]) {
         sb.append("<series><variable><variableCode>").append(code).append("</variableCode></variable></series>");
      }
      return sb.append("</site>").toString();
   }

   private static <T> T find(Container c, Class<T> type, String text) {
      for (Component child : c.getComponents()) {
         // The text check casts to AbstractButton, so a non-null text may only be passed together
         // with a button type.
         if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
            return type.cast(child);
         }
         T found = child instanceof Container ? find((Container) child, type, text) : null;
         if (found != null) {
            return found;
         }
      }
      return null;
   }

   /** Waits for the window of the type, answering the messages shown before it with OK. */
   private static <T extends Window> T shown(Class<T> type) throws Exception {
      // Up to 200 tries, 50 ms apart (about 10 s), before failing.
      for (int i = 0; i < 200; i++) {
         Thread.sleep(50);
         for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing()) {
               return type.cast(w);
            }
            // A showing window that holds a JOptionPane gets its OK clicked on the event thread,
            // so a message shown before the awaited window does not stall the wait.
            JOptionPane message = w.isShowing() ? find(w, JOptionPane.class, null) : null;
            if (message != null) {
               SwingUtilities.invokeAndWait(() -> find(message, AbstractButton.class, "OK").doClick());
            }
         }
      }
      throw new AssertionError("no " + type.getSimpleName());
   }

   /**
    * Starts the service of the sites on this machine, reached as the proxy; a site with no
    * parameters has no info. Each query is added to asked.
    */
   private static HttpServer serve(String[][] sites, List<String> asked) throws Exception {
      // Port 0 picks any free port, and the loopback address keeps the server on this machine.
      HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
      server.createContext("/", exchange -> {
         String query = exchange.getRequestURI().getQuery();
         StringBuilder body = new StringBuilder("<sitesResponse>\n");
         for (String[] site : sites) {
            // && binds tighter than ||, so a getsites query lists every site, while a location
            // query lists only the named site, and only if it has parameters. For example,
            // location=ZZZI2 with "" gets an empty sitesResponse.
            if (query.endsWith("getsites") || query.endsWith("location=" + site[0]) && !site[1].isEmpty()) {
               body.append(site(site, !query.endsWith("getsites"))).append('\n');
            }
         }
         // Every query is recorded in the order it arrives.
         asked.add(query);
         byte[] bytes = body.append("</sitesResponse>\n").toString().getBytes(StandardCharsets.UTF_8);
         exchange.sendResponseHeaders(200, bytes.length);
         exchange.getResponseBody().write(bytes);
         exchange.close();
      });
      server.start();
      // Only http.proxyHost and http.proxyPort are set, so only plain http requests are routed to
      // this server.
      System.setProperty("http.proxyHost", "127.0.0.1");
      System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
      return server;
   }

   /** Find Stations, then Get Parameters with the first and third stations selected: their table. */
   private static JTable getParametersOfFirstAndThird() throws Exception {
      RiverGagesControlPanel panel = new RiverGagesControlPanel();
      // The panel is never shown; the click runs on the event thread, and this thread then waits
      // for the selection dialog.
      SwingUtilities.invokeAndWait(() -> find(panel, AbstractButton.class, "Find Stations...").doClick());
      RiverGagesSelectStations select = shown(RiverGagesSelectStations.class);
      JTable table = find(select, JTable.class, null);
      SwingUtilities.invokeAndWait(() -> {
         // Selects the first and third sites and leaves the second one unselected.
         table.setRowSelectionInterval(0, 0);
         table.addRowSelectionInterval(2, 2);
         find(select, AbstractButton.class, "Get Parameters").doClick();
      });
      return table;
   }

   /** Station, parameter and name of each row of the table. */
   private static List<String> rows(JTable table) throws Exception {
      List<String> rows = new ArrayList<>();
      SwingUtilities.invokeAndWait(() -> {
         for (int r = 0; r < table.getRowCount(); r++) {
            // Joins columns 0, 1 and 4 with spaces; a station that was not expanded has empty
            // parameter and name cells, which gives "RCKI2  " with two spaces.
            rows.add(table.getValueAt(r, 0) + " " + table.getValueAt(r, 1) + " " + table.getValueAt(r, 4));
         }
      });
      return rows;
   }

   private static void stop(HttpServer server) throws Exception {
      System.clearProperty("http.proxyHost");
      System.clearProperty("http.proxyPort");
      server.stop(0);
      // Disposes every window, including leftover dialogs, so the next test's window search starts
      // with none showing.
      SwingUtilities.invokeAndWait(() -> {
         for (Window w : Window.getWindows()) {
            w.dispose();
         }
      });
   }

   /** Get Parameters with two stations selected lists the parameters of both, in their places. */
   @Test
   void getParametersExpandsEachSelectedStation() throws Exception {
      List<String> asked = new ArrayList<>();
      HttpServer server = serve(SITES, asked);
      try {
         JTable table = getParametersOfFirstAndThird();
         // the message that tells of the stations read is answered while waiting
         for (int i = 0; i < 100 && table.getRowCount() < 6; i++) {
            shown(JDialog.class);
         }
         assertEquals(List.of("GRFI2 HG STAGE", "GRFI2 QR FLOW", "RCKI2  ", "STLM7 HG STAGE", "STLM7 QR FLOW", "STLM7 TW TEMP-WATER"), rows(table));
         // Expects three queries: one getsites and one location query each for GRFI2 and STLM7; on
         // failure, the joined query list is the message.
         assertEquals(3, asked.size(), asked.stream().collect(Collectors.joining("\n")));
      } finally {
         stop(server);
      }
   }

   /** A selected station whose info lists no parameters leaves the list, and the next selected one is still expanded. */
   @Test
   void aStationWithoutParametersLeavesTheListAndTheNextIsExpanded() throws Exception {
      // the service knows no parameters of the last site: its info is empty
      HttpServer server = serve(new String[][] {{"GRFI2", "HG,QR"}, {"RCKI2", "HG"}, {"ZZZI2", ""}}, new ArrayList<>());
      try {
         JTable table = getParametersOfFirstAndThird();
         List<String> rows = new ArrayList<>();
         // Rereads the table after each wait until it matches: ZZZI2's empty info removes it, so
         // the unselected RCKI2 becomes the last row.
         for (int i = 0; i < 100 && !rows.equals(List.of("GRFI2 HG STAGE", "GRFI2 QR FLOW", "RCKI2  ")); i++) {
            shown(JDialog.class);
            rows = rows(table);
         }
         assertEquals(List.of("GRFI2 HG STAGE", "GRFI2 QR FLOW", "RCKI2  "), rows);
      } finally {
         stop(server);
      }
   }
}
