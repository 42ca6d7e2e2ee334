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

   private static void write(String file, String path, boolean located) {
      TimeSeriesContainer t = new TimeSeriesContainer();
      t.fullName = path;
      t.units = "CFS";
      t.type = "INST-VAL";
      t.interval = 1440;
      t.times = new int[] {52000000, 52001440, 52002880};
      t.values = new double[] {1, 2, 3};
      t.numberValues = 3;
      if (located) {
         t.setLatLong(38.5 + path.length() / 100.0, -121.0);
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
}
