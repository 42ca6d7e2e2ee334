/*
 * Round-trips dashboard configurations. A dashboard top component is filled with a template and
 * saved as one JSON file per template into a configuration folder made by
 * DashboardConfigurationService. A second top component then loads that file and has the template
 * rebuilt by DashboardTopComponentBuilder.applyConfiguration, and the test compares what comes
 * back. Other tests check the lock and unlock objects that GlobalActionContextProxy puts in its
 * lookup, that canClose answers false when its question dialog is shut, and that the refresh
 * action runs with another window open. The Swing work runs on the event thread through
 * invokeAndWait or invokeLater.
 */
package hec.nb.dashboard;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.dashboard.properties.values.DssRecordPropertyValue;
import hec.dashboard.properties.values.FilePropertyValue;
import hec.dashboard.toolkit.gfx2Dplot.Gfx2DComponentHandler;
import hec.dashboard.toolkit.gfx2Dplot.Gfx2DComponentProperties;
import hec.dashboard.toolkit.gfx2Dplot.Gfx2DTemplate;
import hec.dashboard.toolkit.scripts.ScriptButtonComponentHandler;
import hec.dashboard.toolkit.textblock.TextBlockTemplate;
import hec.heclib.dss.DSSPathAndFilename;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.model.TsDataSetName;
import hec.nb.dashboard.actions.DashboardLocked;
import hec.nb.dashboard.actions.DashboardUnlocked;
import hec.nb.dashboard.actions.GlobalActionContextProxy;
import hec.nb.dashboard.actions.RefreshDashboardAction;
import hec.nb.dashboard.configuration.ConfigurationAlreadExistsException;
import hec.nb.dashboard.configuration.DashboardConfigurationService;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

/** Configurations: each dashboard of one is saved as JSON in its folder and built again from it. */
class DashboardConfigurationTest {

   static {
      // The property is set in a static initializer, so it is already in place before any test
      // method creates a configuration.
      try {
         System.setProperty("dashboard.config.dir", Files.createTempDirectory("dashboards").toString());
      } catch (java.io.IOException ex) {
         // A static initializer cannot throw a checked exception, so the IOException is wrapped;
         // if it is thrown, the test class fails to initialize.
         throw new IllegalStateException(ex);
      }
   }

   /** Two records of a record file written by the record-file stand-in. */
   static ArrayList<TsDataSetName> records(Path dir) {
      // Both records go into the same file, forecast.dss, in the given folder; each gets three
      // values starting at 05May2021 0100.
      String file = dir.resolve("forecast.dss").toString();
      ArrayList<TsDataSetName> names = new ArrayList<>();
      for (String path : new String[] {"/RIVER/GAGE1/FLOW//1HOUR/OBS/", "/RIVER/GAGE2/STAGE//1HOUR/OBS/"}) {
         TimeSeriesContainer tsc = new TimeSeriesContainer();
         tsc.fullName = path;
         tsc.interval = 60;
         tsc.units = "CFS";
         tsc.type = "INST-VAL";
         // The times step by 60, matching the interval of 60, so the three values fall one
         // interval apart.
         int start = new HecTime("05May2021", "0100").value();
         tsc.times = new int[] {start, start + 60, start + 120};
         tsc.values = new double[] {10.5, 11.5, 12.5};
         tsc.numberValues = 3;
         // write returns a status, and 0 is required here; any other status fails the helper
         // before a name is built.
         assertEquals(0, new HecTimeSeries(file).write(tsc));
         TsDataSetName name = new TsDataSetName();
         name.setFilename(file);
         name.setPathname(path);
         names.add(name);
      }
      return names;
   }

   /**
    * Turns the first handler's record list into combined path-and-filename strings, so two
    * dashboards' records can be compared with assertEquals, order included.
    */
   private static List<String> recordsOf(DashboardTopComponent tc) {
      Gfx2DComponentProperties properties = (Gfx2DComponentProperties) tc.getDashboardTemplate().getHandlers().get(0).getProperties();
      return properties.getDssRecordsPropValue().getDssRecords().stream()
            .map(DSSPathAndFilename::combinedPathAndFilename).collect(Collectors.toList());
   }

   @Test
   void plotPanelOfAConfigurationIsSavedAsJsonAndBuiltAgain(@TempDir Path dir) throws Exception {
      DashboardConfigurationService service = DashboardConfigurationService.getInstance();
      Path config = service.createNewConfiguration("Flows");
      // A second configuration of the same name is refused with
      // ConfigurationAlreadExistsException.
      assertThrows(ConfigurationAlreadExistsException.class, () -> service.createNewConfiguration("Flows"));
      // A plain folder is made beside the configuration; the next assertion requires the listing
      // to hold only the "Flows" configuration and not this folder.
      Files.createDirectories(service.getAbsoluteConfigFolderPath().resolve("var"));
      assertEquals(List.of(config), service.retrieveAllDashboardConfigs());

      DashboardTopComponent tc = new DashboardTopComponent();
      Gfx2DTemplate template = new Gfx2DTemplate();
      template.setName("Plot Panel 001");
      // fillPanel gives the template its handler, which the next line reads as the first of
      // getHandlers().
      tc.fillPanel(template);
      Gfx2DComponentHandler handler = template.getHandlers().get(0);
      Gfx2DComponentProperties properties = (Gfx2DComponentProperties) handler.getProperties();
      ArrayList<TsDataSetName> records = records(dir);
      // A layer on the first record puts the string "Gages" into the saved JSON; the last step of
      // this test rewrites exactly that string.
      records.get(0).layers = new Vector<>(List.of("Gages"));
      properties.setPropertyValueForId(Gfx2DComponentProperties.ID_DSS_RECORDS, new DssRecordPropertyValue(records));
      properties.setPropertyValueForId(Gfx2DComponentProperties.ID_PROPERTIES, new FilePropertyValue(dir.resolve("plot.xml").toFile()));
      // The records and the file property are set on the properties object, which is then set back
      // on the handler before saving.
      handler.setProperties(properties);
      // Saving writes one file per template, named after the template, as the next assertion
      // checks.
      tc.saveConfiguration(config);
      assertTrue(Files.exists(config.resolve("Plot Panel 001.json")));

      DashboardTopComponent back = new DashboardTopComponent();
      // loadConfiguration only reads the file; applyConfiguration is what builds the template into
      // the new top component.
      DashboardTopComponentBuilder.applyConfiguration(back.loadConfiguration("Plot Panel 001", config), back);
      assertEquals("Plot Panel 001", back.getDashboardTemplate().getName());
      // Both the count and the order of the records must survive the round trip.
      assertEquals(recordsOf(tc), recordsOf(back));
      assertEquals(2, recordsOf(back).size());
      assertEquals(dir.resolve("plot.xml").toFile(), ((Gfx2DComponentProperties) back.getDashboardTemplate().getHandlers().get(0).getProperties())
            .getPropertyValue(properties.getPropertyKeyForId(Gfx2DComponentProperties.ID_PROPERTIES)).getValue());

      // a class that the dashboard never writes is refused when the file names it
      Path file = config.resolve("Plot Panel 001.json");
      // The layer string is replaced by a two-element array naming a class and a value, a form the
      // dashboard never writes itself.
      Files.writeString(file, Files.readString(file).replace("\"Gages\"", "[ \"java.net.URL\", \"file:/tmp/gages\" ]"));
      // Loading the edited file must fail with IOException instead of building an object of the
      // named class.
      assertThrows(IOException.class, () -> back.loadConfiguration("Plot Panel 001", config));
   }

   @Test
   void textBlockHoldingAScriptButtonIsSavedAndBuiltAgain() throws Exception {
      Path config = DashboardConfigurationService.getInstance().createNewConfiguration("Buttons");
      DashboardTopComponent tc = new DashboardTopComponent();
      TextBlockTemplate template = new TextBlockTemplate();
      template.setName("Text Block 001");
      // The template is placed without its own component, and the script button handler is then
      // added by hand, so the only handler saved is the button.
      tc.fillPanelWithoutCreatingComponent(template);
      template.addComponent(tc.getParentPanel(), new ScriptButtonComponentHandler());
      tc.saveConfiguration(config);

      DashboardTopComponent back = new DashboardTopComponent();
      DashboardTopComponentBuilder.applyConfiguration(back.loadConfiguration("Text Block 001", config), back);
      // After the rebuild, the handler list must hold exactly one handler, of the script button
      // class.
      assertEquals(List.of(ScriptButtonComponentHandler.class),
            back.getDashboardTemplate().getHandlers().stream().map(Object::getClass).collect(Collectors.toList()));
   }

   @Test
   void lockWithdrawsTheUnlockedConfigurationAndUnlockGivesItBack() {
      GlobalActionContextProxy proxy = new GlobalActionContextProxy();
      Lookup context = proxy.createGlobalContext();
      // Unlocking before any configuration is set must not put a DashboardUnlockedConfiguration
      // into the lookup.
      proxy.unlockDashboard();
      assertNull(context.lookup(DashboardUnlockedConfiguration.class), "no configuration yet");
      // Once a configuration is set while unlocked, both the current configuration and the
      // unlocked configuration are visible.
      proxy.setConfiguration(Path.of("Flows"));
      assertNotNull(context.lookup(CurrentConfiguration.class));
      assertNotNull(context.lookup(DashboardUnlockedConfiguration.class));
      // Locking adds DashboardLocked and withdraws both DashboardUnlocked and the unlocked
      // configuration.
      proxy.lockDashboard();
      assertNotNull(context.lookup(DashboardLocked.class));
      assertNull(context.lookup(DashboardUnlocked.class));
      assertNull(context.lookup(DashboardUnlockedConfiguration.class));
      // Unlocking again removes DashboardLocked and brings the unlocked configuration back, so the
      // configuration set earlier is still held.
      proxy.unlockDashboard();
      assertNull(context.lookup(DashboardLocked.class));
      assertNotNull(context.lookup(DashboardUnlockedConfiguration.class));
   }

   @Test
   @Timeout(60)
   void closeQuestionShutWithoutAnAnswerKeepsTheDashboard() throws Exception {
      DashboardTopComponent tc = new DashboardTopComponent();
      // open runs on the event thread, and the test waits for it before asking canClose.
      SwingUtilities.invokeAndWait(tc::open);
      CompletableFuture<Boolean> canClose = new CompletableFuture<>();
      // canClose is called later on the event thread and shows a question dialog; its answer is
      // passed back through the future so that this thread stays free to close the dialog.
      SwingUtilities.invokeLater(() -> canClose.complete(tc.canClose()));
      // Every 100 ms this loop looks on the event thread for a showing dialog titled "Close
      // widget?" and sends it WINDOW_CLOSING, as a click on the title bar's close box would, until
      // canClose has returned.
      while (!canClose.isDone()) {
         Thread.sleep(100);
         SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
               if (w instanceof JDialog && w.isShowing() && "Close widget?".equals(((JDialog) w).getTitle())) {
                  w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
               }
            }
         });
      }
      // The future is already done at this point; the 10 second bound only limits the wait for its
      // value, which must be false.
      assertFalse(canClose.get(10, TimeUnit.SECONDS));
   }

   @Test
   void refreshRebuildsTheDashboardsBesideAnotherWindow() throws Exception {
      // Everything runs on the event thread: a plain TopComponent is opened before the dashboard
      // so that another window exists when the refresh runs.
      SwingUtilities.invokeAndWait(() -> {
         TopComponent other = new TopComponent();
         other.open();
         DashboardTopComponent tc = new DashboardTopComponent();
         tc.fillPanel(new TextBlockTemplate());
         tc.open();
         // The refresh action is called with a null event and must not throw while the other
         // window is open.
         assertDoesNotThrow(() -> new RefreshDashboardAction().actionPerformed(null));
         other.close();
      });
   }
}
