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
      SwingUtilities.invokeAndWait(() -> {
         for (Window w : Window.getWindows()) {
            w.dispose();
         }
      });
   }

   static void write(String file, String path, boolean located) {
      write(file, path, located ? new double[] {38.5 + path.length() / 100.0, -121.0} : null);
   }

   /** Three daily values, at the latitude and longitude given (none with null). */
   static void write(String file, String path, double[] latLong) {
      TimeSeriesContainer t = new TimeSeriesContainer();
      t.fullName = path;
      t.units = "CFS";
      t.type = "INST-VAL";
      t.interval = 1440;
      t.times = new int[] {52000000, 52001440, 52002880};
      t.values = new double[] {1, 2, 3};
      t.numberValues = 3;
      if (latLong != null) {
         t.setLatLong(latLong[0], latLong[1]);
      }
      assertEquals(0, new HecTimeSeries(file).write(t));
   }

   @Test
   void aWorkspaceShowsTheLocatedSeriesAndPlotsOne() throws Exception {
      Files.writeString(dir.resolve("iconimage.properties"), "");
      System.setProperty("rma.properties.dir", dir.toString());
      Path ws = Files.createDirectories(dir.resolve("Basin"));
      String file = ws.resolve("gauges.dss").toString();
      write(file, "/RIVER/OAKDALE/FLOW//1DAY/OBS/", true);
      write(file, "/RIVER/MILLTOWN/FLOW//1DAY/OBS/", true);
      write(file, "/RIVER/NOWHERE/FLOW//1DAY/OBS/", false);

      List<DmgTSLocationGlyph> glyphs = new ArrayList<>();
      SwingUtilities.invokeAndWait(() -> {
         HecDssMapVue app = new HecDssMapVue(new b7()) {
            {
               _workspace = new ClientWorkspace(ws.toString(), "Basin");
            }
         };
         ClientApp.setApp(app);
         HecDssMapVueFrame frame = new HecDssMapVueFrame();
         HecDssMapVueFrame.setHecDssMapVueFrame(frame);
         frame.setHecDssMapVueApp(app);
         frame.resetWorkspace();
         for (Object g : frame.getMapPanel().managerGlyphList()) {
            glyphs.add((DmgTSLocationGlyph) g);
         }
      });
      assertEquals(1, glyphs.size());
      TSLocationSet set = glyphs.get(0).getTSLocationSet();
      assertEquals(2, set.getNodeVector().size());
      TsNode oakdale = set.findNode("OAKDALE");
      assertEquals(1, oakdale.getActiveDataNameList().size());
      assertTrue(set.getExtent().isValid());

      SwingUtilities.invokeAndWait(() -> ((DmgDataVisMode) ClientApp.frame().getModeByClass(DmgDataVisMode.class))
              .defaultMouseAction(oakdale));
      boolean plotted = false;
      for (Window w : Window.getWindows()) {
         plotted |= w instanceof G2dDialog && w.isVisible() && "OAKDALE".equals(((G2dDialog) w).getTitle());
      }
      assertTrue(plotted);
   }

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

   @Test
   void aSecondWorkspaceIsShownWholeWithItsLocationMenuAndIconSwitch() throws Exception {
      Files.writeString(dir.resolve("iconimage.properties"), "");
      System.setProperty("rma.properties.dir", dir.toString());
      Path first = Files.createDirectories(dir.resolve("Basin"));
      write(first.resolve("gauges.dss").toString(), "/RIVER/OAKDALE/FLOW//1DAY/OBS/", true);
      Path second = Files.createDirectories(dir.resolve("Plains"));
      write(second.resolve("far.dss").toString(), "/RIVER/FAR/FLOW//1DAY/OBS/", new double[] {40.0, -105.0});
      Files.createDirectories(dir.resolve("home/.dssmap"));
      Files.writeString(dir.resolve("home/.dssmap/app.properties"), "LastWorkspace=" + first.toString().replace("\\", "/"));
      String home = System.getProperty("user.home");
      System.setProperty("user.home", dir.resolve("home").toString());
      try {
         SwingUtilities.invokeAndWait(() -> HecDssMapVue.main(new String[0]));
      } finally {
         System.setProperty("user.home", home);
      }
      HecDssMapVueFrame frame = (HecDssMapVueFrame) ClientApp.frame();
      SwingUtilities.invokeAndWait(() -> frame.selectMode(0));
      SwingUtilities.invokeLater(() -> item(frame.getJMenuBar(), "Open Workspace...").doClick());
      javax.swing.JFileChooser chooser = null;
      for (int i = 0; i < 100 && chooser == null; i++, Thread.sleep(100)) {
         for (Window w : Window.getWindows()) {
            if (w.isShowing() && w instanceof javax.swing.JDialog && ((javax.swing.JDialog) w).getContentPane().getComponent(0) instanceof javax.swing.JFileChooser) {
               chooser = (javax.swing.JFileChooser) ((javax.swing.JDialog) w).getContentPane().getComponent(0);
            }
         }
      }
      javax.swing.JFileChooser open = chooser;
      SwingUtilities.invokeAndWait(() -> {
         open.setSelectedFile(second.toFile());
         open.approveSelection();
      });
      SwingUtilities.invokeAndWait(() -> { });
      DmgTSLocationGlyph glyph = (DmgTSLocationGlyph) frame.getMapPanel().managerGlyphList().get(0);
      TsNode node = glyph.getTSLocationSet().findNode("FAR");
      hec.map.LocalPt pt = frame.getMapPanel().scale().wp2lp(node.getLocation());
      assertTrue(frame.getMapPanel().viewport().contains(pt.x, pt.y), pt.x + "," + pt.y);

      // the location's popup menu, and the Display menu's switch hides the icons
      boolean[] popup = new boolean[1];
      SwingUtilities.invokeAndWait(() -> popup[0] = glyph.nodePopupMenu(pt, node));
      assertTrue(popup[0]);
      SwingUtilities.invokeAndWait(() -> item(frame.getJMenuBar(), "Show " + DmgDataVisMode.TS_ICONS).doClick());
      assertTrue(!glyph.isShown());
   }
}
