/*
 * Starts the map viewer on temporary workspaces of daily flow series and checks what the Data
 * Visualization mode does with them: which series reach the map, how a series is plotted, how a
 * second workspace is framed, and what a location's menus do. Each test points the viewer's
 * properties directory, and for start() also the user's home, at a temp directory. The test then
 * drives Swing on the event thread and reads back glyphs, nodes and windows. The helpers write the
 * records, find menu items, wait for modal dialogs and press the mouse.
 */
package hec.dssmapgui.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.client.ClientApp;
import hec.client.ClientWorkspace;
import hec.client.b7;
import hec.gfx2d.G2dDialog;
import hec.heclib.dss.HecTimeSeries;
import hec.io.TimeSeriesContainer;
import hec.model.TSLocationSet;
import hec.model.TsNode;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The map viewer opens a workspace whose record file holds two located series and one without a
 * location: the data-visualization mode puts two locations on the map, and a double click on
 * one plots its series.
 */
@Timeout(60)
class DmgDataVisModeTest {

   @TempDir
   Path dir;

   @AfterEach
   void closeWindows() throws Exception {
      // Runs on the event thread and disposes every window, so no frame or dialog from one test is
      // still there when the next test scans Window.getWindows().
      SwingUtilities.invokeAndWait(() -> {
         for (Window w : Window.getWindows()) {
            w.dispose();
         }
      });
   }

   static void write(String file, String path, boolean located) {
      // Located series get distinct latitudes from their path lengths, e.g. OAKDALE's 30-character
      // path gives 38.80 and MILLTOWN's 31 gives 38.81, so two located records never share a
      // point.
      write(file, path, located ? new double[] {38.5 + path.length() / 100.0, -121.0} : null);
   }

   /** Three daily values, at the latitude and longitude given (none with null). */
   static void write(String file, String path, double[] latLong) {
      TimeSeriesContainer t = new TimeSeriesContainer();
      t.fullName = path;
      t.units = "CFS";
      t.type = "INST-VAL";
      t.interval = 1440;
      // Three times one 1440-minute interval apart, matching the daily interval set above.
      t.times = new int[] {52000000, 52001440, 52002880};
      t.values = new double[] {1, 2, 3};
      t.numberValues = 3;
      if (latLong != null) {
         t.setLatLong(latLong[0], latLong[1]);
      }
      // The write must return status 0, or the test fails before any viewer code runs.
      assertEquals(0, new HecTimeSeries(file).write(t));
   }

   @Test
   void aWorkspaceShowsTheLocatedSeriesAndPlotsOne() throws Exception {
      // An empty icon properties file in the temp directory, which the next line makes the
      // properties directory.
      Files.writeString(dir.resolve("iconimage.properties"), "");
      System.setProperty("rma.properties.dir", dir.toString());
      Path ws = Files.createDirectories(dir.resolve("Basin"));
      String file = ws.resolve("gauges.dss").toString();
      write(file, "/RIVER/OAKDALE/FLOW//1DAY/OBS/", true);
      write(file, "/RIVER/MILLTOWN/FLOW//1DAY/OBS/", true);
      write(file, "/RIVER/NOWHERE/FLOW//1DAY/OBS/", false);

      List<DmgTSLocationGlyph> glyphs = new ArrayList<>();
      SwingUtilities.invokeAndWait(() -> {
         // The instance initializer sets _workspace as soon as the app is built, before the frame
         // is given the app and resets its workspace.
         HecDssMapVue app = new HecDssMapVue(new b7()) {
            {
               _workspace = new ClientWorkspace(ws.toString(), "Basin");
            }
         };
         ClientApp.setApp(app);
         HecDssMapVueFrame frame = new HecDssMapVueFrame();
         HecDssMapVueFrame.setHecDssMapVueFrame(frame);
         frame.setHecDssMapVueApp(app);
         // Loads the map from the app's workspace; the loop's cast fails the test if a glyph of
         // any other class is on the map.
         frame.resetWorkspace();
         for (Object g : frame.getMapPanel().managerGlyphList()) {
            glyphs.add((DmgTSLocationGlyph) g);
         }
      });
      assertEquals(1, glyphs.size());
      TSLocationSet set = glyphs.get(0).getTSLocationSet();
      // One glyph holds both located series; NOWHERE has no latitude and longitude, so it makes no
      // node.
      assertEquals(2, set.getNodeVector().size());
      TsNode oakdale = set.findNode("OAKDALE");
      assertEquals(1, oakdale.getActiveDataNameList().size());
      assertTrue(set.getExtent().isValid());

      // Calls the mode's default mouse action on the node directly, standing in for the double
      // click, and the window scan below looks for a visible plot titled with the location.
      SwingUtilities.invokeAndWait(() -> ((DmgDataVisMode) ClientApp.frame().getModeByClass(DmgDataVisMode.class))
              .defaultMouseAction(oakdale));
      boolean plotted = false;
      for (Window w : Window.getWindows()) {
         plotted |= w instanceof G2dDialog && w.isVisible() && "OAKDALE".equals(((G2dDialog) w).getTitle());
      }
      assertTrue(plotted);
   }

   /**
    * Depth-first search of the menu tree: it returns the first item whose text matches, checking a
    * parent before its children, or null if none does.
    */
   static javax.swing.JMenuItem item(javax.swing.MenuElement m, String text) {
      if (m instanceof javax.swing.JMenuItem && text.equals(((javax.swing.JMenuItem) m).getText())) {
         return (javax.swing.JMenuItem) m;
      }
      for (javax.swing.MenuElement c : m.getSubElements()) {
         javax.swing.JMenuItem r = item(c, text);
         if (r != null) {
            return r;
         }
      }
      return null;
   }

   /** The content of the dialog of that type once it is shown, waiting up to 10 s. */
   static <T> T shown(Class<T> type) throws InterruptedException {
      // Polls up to 100 times, sleeping 100 ms after each pass, for a showing JDialog whose first
      // content component is of the type; after about 10 s it returns null.
      for (int i = 0; i < 100; i++, Thread.sleep(100)) {
         for (Window w : Window.getWindows()) {
            if (w.isShowing() && w instanceof javax.swing.JDialog && type.isInstance(((javax.swing.JDialog) w).getContentPane().getComponent(0))) {
               return type.cast(((javax.swing.JDialog) w).getContentPane().getComponent(0));
            }
         }
      }
      return null;
   }

   /** Starts the viewer as the README does, on the workspace it had open last, in Data Visualization. */
   HecDssMapVueFrame start(Path workspace) throws Exception {
      Files.createDirectories(dir.resolve("home/.dssmap"));
      // Backslashes become forward slashes because a properties file reads a backslash as an
      // escape, which would spoil a Windows path.
      Files.writeString(dir.resolve("home/.dssmap/app.properties"), "LastWorkspace=" + workspace.toString().replace("\\", "/"));
      String home = System.getProperty("user.home");
      // The home directory is swapped only while main runs and is put back in the finally block
      // even if main throws.
      System.setProperty("user.home", dir.resolve("home").toString());
      try {
         SwingUtilities.invokeAndWait(() -> HecDssMapVue.main(new String[0]));
      } finally {
         System.setProperty("user.home", home);
      }
      HecDssMapVueFrame frame = (HecDssMapVueFrame) ClientApp.frame();
      SwingUtilities.invokeAndWait(() -> frame.selectMode(0));
      return frame;
   }

   @Test
   void aSecondWorkspaceIsShownWholeWithItsLocationMenuAndIconSwitch() throws Exception {
      Files.writeString(dir.resolve("iconimage.properties"), "");
      System.setProperty("rma.properties.dir", dir.toString());
      Path first = Files.createDirectories(dir.resolve("Basin"));
      write(first.resolve("gauges.dss").toString(), "/RIVER/OAKDALE/FLOW//1DAY/OBS/", true);
      Path second = Files.createDirectories(dir.resolve("Plains"));
      write(second.resolve("far.dss").toString(), "/RIVER/FAR/FLOW//1DAY/OBS/", new double[] {40.0, -105.0});
      HecDssMapVueFrame frame = start(first);
      // invokeLater, not invokeAndWait: the file chooser is modal and would block the event thread
      // until closed, so shown() waits for it from the test thread.
      SwingUtilities.invokeLater(() -> item(frame.getJMenuBar(), "Open Workspace...").doClick());
      javax.swing.JFileChooser open = shown(javax.swing.JFileChooser.class);
      SwingUtilities.invokeAndWait(() -> {
         open.setSelectedFile(second.toFile());
         open.approveSelection();
      });
      // An empty task on the event thread returns only after the events queued by the approval
      // have run, so the new workspace is loaded before the map is read.
      SwingUtilities.invokeAndWait(() -> { });
      DmgTSLocationGlyph glyph = (DmgTSLocationGlyph) frame.getMapPanel().managerGlyphList().get(0);
      TsNode node = glyph.getTSLocationSet().findNode("FAR");
      hec.map.LocalPt pt = frame.getMapPanel().scale().wp2lp(node.getLocation());
      // The FAR location, turned from world to local coordinates, must lie inside the viewport, so
      // the map has been framed on the second workspace.
      assertTrue(frame.getMapPanel().viewport().contains(pt.x, pt.y), pt.x + "," + pt.y);

      // the location's popup menu, and the Display menu's switch hides the icons
      boolean[] popup = new boolean[1];
      SwingUtilities.invokeAndWait(() -> popup[0] = glyph.nodePopupMenu(pt, node));
      assertTrue(popup[0]);
      // Clicking the Show item of the series icons switches the glyph off.
      SwingUtilities.invokeAndWait(() -> item(frame.getJMenuBar(), "Show " + DmgDataVisMode.TS_ICONS).doClick());
      assertTrue(!glyph.isShown());
   }

   /** A press of the mouse button on the map's canvas at the point, as the user's click. */
   static void press(hec.map.MapPanel map, hec.map.LocalPt pt, int button) {
      java.awt.Component canvas = map.viewport();
      // A right press (button 3) carries the button-3 mask and is marked as a popup trigger; any
      // other button gets the button-1 mask. It is dispatched straight to the viewport, so the map
      // handles it before the call returns.
      canvas.dispatchEvent(new java.awt.event.MouseEvent(canvas, java.awt.event.MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
            button == 3 ? java.awt.event.InputEvent.BUTTON3_DOWN_MASK : java.awt.event.InputEvent.BUTTON1_DOWN_MASK, pt.x, pt.y, 1, button == 3, button));
   }

   @Test
   void aLocationsRightClickMenuShowsMovesAndDeletesIt() throws Exception {
      Files.writeString(dir.resolve("iconimage.properties"), "");
      System.setProperty("rma.properties.dir", dir.toString());
      Path ws = Files.createDirectories(dir.resolve("Basin"));
      write(ws.resolve("gauges.dss").toString(), "/RIVER/OAKDALE/FLOW//1DAY/OBS/", new double[] {38.6, -121.4});
      write(ws.resolve("gauges.dss").toString(), "/RIVER/MILLTOWN/FLOW//1DAY/OBS/", new double[] {38.9, -121.1});
      HecDssMapVueFrame frame = start(ws);
      hec.map.MapPanel map = frame.getMapPanel();
      DmgTSLocationGlyph glyph = (DmgTSLocationGlyph) map.managerGlyphList().get(0);
      TSLocationSet set = glyph.getTSLocationSet();
      hec.map.LocalPt milltown = map.scale().wp2lp(set.findNode("MILLTOWN").getLocation());
      hec.map.LocalPt oakdale = map.scale().wp2lp(set.findNode("OAKDALE").getLocation());

      // the pop-up of a right click on the middle of a location holds its own items
      javax.swing.JPopupMenu[] popup = new javax.swing.JPopupMenu[1];
      java.util.function.Consumer<hec.map.LocalPt> rightClick = pt -> {
         press(map, pt, 3);
         // The pop-up opened by the press is read as the first element of the menu selection path,
         // which assumes the map shows it during the dispatch.
         popup[0] = (javax.swing.JPopupMenu) javax.swing.MenuSelectionManager.defaultManager().getSelectedPath()[0];
      };
      SwingUtilities.invokeAndWait(() -> {
         rightClick.accept(milltown);
         item(popup[0], "Properties...").doClick();
      });
      boolean shown = false;
      for (Window w : Window.getWindows()) {
         if (w instanceof TsNodePropertiesJDialog && w.isVisible() && ((TsNodePropertiesJDialog) w).getTitle().endsWith("MILLTOWN")) {
            shown = true;
            // placed by its packed size, so its corner lies left of the frame's centre (the screen's
            // edge may shift it further, so only the side is checked)
            assertTrue(w.getX() < frame.getBounds().getCenterX(), "corner at " + w.getX());
         }
      }
      assertTrue(shown);

      // Move, then a click on the map puts the location there
      hec.map.LocalPt to = new hec.map.LocalPt(milltown.x - 40, milltown.y + 30);
      SwingUtilities.invokeAndWait(() -> {
         rightClick.accept(milltown);
         item(popup[0], "Move").doClick();
         press(map, to, 1);
      });
      hec.map.LocalPt moved = map.scale().wp2lp(set.findNode("MILLTOWN").getLocation());
      // One pixel of tolerance, since the new location goes through world coordinates and back.
      assertEquals(to.x, moved.x, 1);
      assertEquals(to.y, moved.y, 1);

      // Delete, answered Yes, takes the other location off the map
      SwingUtilities.invokeAndWait(() -> rightClick.accept(oakdale));
      // Delete opens a modal confirmation, so it is clicked later and the option pane is found by
      // polling.
      SwingUtilities.invokeLater(() -> item(popup[0], "Delete").doClick());
      javax.swing.JOptionPane yes = shown(javax.swing.JOptionPane.class);
      // Setting the value Yes answers the confirmation, and the empty task after it lets the
      // deletion finish.
      SwingUtilities.invokeAndWait(() -> yes.setValue("Yes"));
      SwingUtilities.invokeAndWait(() -> { });
      assertEquals(null, set.findNode("OAKDALE"));
      assertEquals(1, set.getNodeVector().size());
   }
}
