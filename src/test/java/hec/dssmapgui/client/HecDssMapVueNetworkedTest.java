/*
 * Runs the map viewer against a local login server. The server is started and logged into, and a
 * workspace folder with one located series is written. The frame is built with an app given a b7
 * whose field d holds the loopback address and the server's port, and the folder is opened through
 * the server. The test then checks that OAKDALE is in the data-visualization location set, places
 * a station with a Ctrl mouse release, saves, and expects a .stationset file under the folder.
 * user.home and rma.properties.dir point into the temporary directory, and user.home is restored
 * in finally.
 */
package hec.dssmapgui.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.client.ClientApp;
import hec.client.b7;
import hec.gridUtil.client.GridUtilNetworkedTest;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The map viewer networked against the README's login server: it opens a workspace folder of the
 * server through the map viewer's application server there, lists its located series, and a
 * station placed in it is saved on the server.
 */
@Timeout(60)
class HecDssMapVueNetworkedTest {

   @TempDir
   Path dir;

   @AfterEach
   void closeWindows() throws Exception {
      SwingUtilities.invokeAndWait(() -> {
         for (Window w : Window.getWindows()) {
            w.dispose();
         }
      });
   }

   @Test
   void theNetworkedViewerOpensListsAndSavesAServerWorkspace() throws Exception {
      String home = System.getProperty("user.home");
      System.setProperty("user.home", Files.createDirectories(dir.resolve("home")).toString());
      Files.writeString(dir.resolve("iconimage.properties"), "");
      System.setProperty("rma.properties.dir", dir.toString());
      try {
         // Returns the port the server listens on, which forms the address set below.
         int port = GridUtilNetworkedTest.startLoginServerAndLogIn(dir);
         Path ws = Files.createDirectories(dir.resolve("srv/Basin"));
         DmgDataVisModeTest.write(ws.resolve("gauges.dss").toString(), "/RIVER/OAKDALE/FLOW//1DAY/OBS/", true);

         b7 li = new b7();
         li.d = "127.0.0.1:" + port;
         SwingUtilities.invokeAndWait(() -> {
            HecDssMapVue app = new HecDssMapVue(li);
            ClientApp.setApp(app);
            // StationsAction is added under DssMapVueConfigMode's toolBarActions key before the
            // frame is built.
            app.putAppProp(hec.watershed.client.DssMapVueConfigMode.class.getName() + ".toolBarActions",
                    hec.watershed.client.StationsAction.class.getName());
            HecDssMapVueFrame frame = new HecDssMapVueFrame();
            HecDssMapVueFrame.setHecDssMapVueFrame(frame);
            frame.setHecDssMapVueApp(app);
            frame.setVisible(true);
         });
         GridUtilNetworkedTest.openServerWorkspace(ws);
         HecDssMapVueFrame frame = (HecDssMapVueFrame) ClientApp.frame();
         // resetWorkspace runs on the EDT after the server folder is open, so the title and
         // location set checked next come from that folder.
         SwingUtilities.invokeAndWait(frame::resetWorkspace);
         assertEquals("Basin", ClientApp.Workspace().getData().getTitleName());
         DmgDataVisMode mode = (DmgDataVisMode) frame.getModeByClass(DmgDataVisMode.class);
         assertNotNull(mode._locationSet.findNode("OAKDALE"));

         SwingUtilities.invokeAndWait(() -> {
            DmgDataVisModeTest.item(frame.getJMenuBar(), "Stations").doClick();
            // The adapter's mouseReleased is called directly, with Ctrl held, at pixel 200,150 of
            // the viewport, right after Stations is chosen.
            frame.getMapPanel().getMapMouseAdapter().mouseReleased(new MouseEvent(frame.getMapPanel().viewport(),
                    MouseEvent.MOUSE_RELEASED, 0, InputEvent.CTRL_DOWN_MASK, 200, 150, 1, false));
            DmgDataVisModeTest.item(frame.getJMenuBar(), "Save Workspace").doClick();
         });
         // Files.walk's stream is closed by try-with-resources; any file ending in .stationset
         // anywhere under the folder passes.
         try (Stream<Path> files = Files.walk(ws)) {
            assertTrue(files.anyMatch(f -> f.toString().endsWith(".stationset")));
         }
      } finally {
         System.setProperty("user.home", home);
      }
   }
}
