/*
 * Drives the HEC-DSSVue viewer end to end. Each test writes DSS records into a JUnit temporary
 * directory, starts a viewer on them, and works its menus, dialogs and plug-ins as a user would
 * before checking the file's records and the windows shown. Helpers find menu items, buttons,
 * option panes and file choosers by walking the Swing component tree. A click that opens a modal
 * dialog is posted with invokeLater while the test thread polls the event thread and answers it.
 * The viewer field holds the window under test, and closeWindows disposes every window after each
 * test. Some tests exercise histogram, plot, marker and reference classes directly, without a
 * viewer.
 */
package hec.dssgui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.dssgui.plugins.chart.Histogram;
import hec.dssgui.plugins.chart.HistogramChart;
import hec.dssgui.plugins.chart.PieChartTool;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.jfree.data.xy.IntervalXYDataset;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Every test ends after 60 seconds at most, which bounds the polling loops waiting for dialogs.
 */
@Timeout(60)
class HecDssVueTest {

   /**
    * Two daily records of the same file that differ only in the C part; recordFile starts FLOW at
    * 0 and STAGE at 100.
    */
   private static final String FLOW = "/BASIN/LOC/FLOW//1DAY/OBS/";
   private static final String STAGE = "/BASIN/LOC/STAGE//1DAY/OBS/";

   @TempDir
   Path dir;
   /**
    * The window under test; startViewer replaces it, so a test with two viewers keeps its own
    * reference to each.
    */
   private ListSelection viewer;

   /**
    * Disposing every window after each test keeps one test's dialogs and frames from being found
    * by the shown or polling helpers of the next test.
    */
   @AfterEach
   void closeWindows() throws Exception {
      SwingUtilities.invokeAndWait(() -> {
         for (Window w : Window.getWindows()) {
            w.dispose();
         }
      });
   }

   /** Daily values 0, 1, 2... from 01Jan2000 through 15Jan2003 (values at 2400). */
   private String recordFile() {
      // Both records run from 01Jan2000 2400 to 15Jan2003 2400 in steps of 1440. The span divided
      // by 1440, plus one for the end day, gives 366 + 365 + 365 + 14 + 1 = 1111 values, so FLOW
      // runs from 0 to 1110 and STAGE from 100 to 1210.
      String file = dir.resolve("records.dss").toString();
      for (String path : List.of(FLOW, STAGE)) {
         HecTime start = new HecTime("01Jan2000", "2400");
         HecTime end = new HecTime("15Jan2003", "2400");
         writeSeries(file, path, start, 1440, (end.value() - start.value()) / 1440 + 1, path.equals(FLOW) ? 0 : 100);
      }
      return file;
   }

   /** Writes n values first, first + 1, ... of a regular series of the interval from start. */
   private static void writeSeries(String file, String path, HecTime start, int interval, int n, double first) {
      TimeSeriesContainer tsc = new TimeSeriesContainer();
      tsc.fullName = path;
      tsc.interval = interval;
      tsc.units = "CFS";
      tsc.type = "INST-VAL";
      tsc.numberValues = n;
      tsc.times = new int[n];
      tsc.values = new double[n];
      // Value i lands i intervals after start and equals first + i; for example, with first 100
      // and interval 1440, the third value is 102, two steps after start.
      for (int i = 0; i < n; i++) {
         tsc.times[i] = start.value() + i * interval;
         tsc.values[i] = first + i;
      }
      // A non-zero write status fails the test at once, before any viewer is opened on the file.
      assertEquals(0, new HecTimeSeries(file).write(tsc));
   }

   private void startViewer(String file) {
      // Only the ListSelection of the new viewer is kept; tests reach its menus, panels and data
      // manager through it.
      viewer = new HecDssVue(new String[] {file}).getListSelection();
   }

   /**
    * On the event thread, clears the catalog table's selection and then selects each row whose
    * pathname matches one of the given paths. Both sides are upper-cased before
    * DSSPathname.areSamePathnames compares them. The final assertion fails when the viewer's
    * selected count differs from the number of paths given, for example when a path matched no
    * row.
    */
   private void select(String... paths) throws Exception {
      SwingUtilities.invokeAndWait(() -> {
         List<String> wanted = Arrays.stream(paths).map(p -> p.toUpperCase()).collect(Collectors.toList());
         javax.swing.JTable table = viewer._selectionAndFilterPanel.getCurrentPathnamePanel()._table;
         table.clearSelection();
         for (int i = 0; i < table.getRowCount(); i++) {
            String path = ((String) table.getValueAt(i, 0)).toUpperCase();
            for (String w : wanted) {
               if (DSSPathname.areSamePathnames(path, w, false)) {
                  table.addRowSelectionInterval(i, i);
               }
            }
         }
      });
      assertEquals(paths.length, viewer.getSelectedPaths().size());
   }

   /**
    * Searches only the menu's top level for a component with exactly this text. JMenu is a
    * JMenuItem, so submenus such as Charts and Duplicate are found too and can be cast by the
    * caller. An item that is not found fails the test, naming the menu.
    */
   private static JMenuItem item(JMenu menu, String text) {
      for (Component c : menu.getMenuComponents()) {
         if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
            return (JMenuItem) c;
         }
      }
      throw new AssertionError("no menu item " + text + " in " + menu.getText());
   }

   /**
    * Adds every JOptionPane under the container to found, depth first, and returns that same list;
    * a pane's own children are not searched.
    */
   private static List<JOptionPane> panes(Container c, List<JOptionPane> found) {
      for (Component child : c.getComponents()) {
         if (child instanceof JOptionPane) {
            found.add((JOptionPane) child);
         } else if (child instanceof Container) {
            panes((Container) child, found);
         }
      }
      return found;
   }

   /**
    * Clicks the item as a user would and answers each option pane it shows: the answer for an
    * input pane is what the function returns for its message (null cancels), message panes are
    * acknowledged. Returns the messages once one matches the last message.
    */
   private List<String> clickAndAnswer(javax.swing.AbstractButton item, Function<String, String> input, Predicate<String> last)
         throws Exception {
      // Posted with invokeLater because the click may open modal dialogs: the event thread stays
      // inside doClick until they close, so waiting on it here would hang.
      SwingUtilities.invokeLater(() -> item.doClick(0));
      List<String> messages = new ArrayList<>();
      // Panes are tracked by identity, because a pane just answered may still be showing on the
      // next poll and must not be recorded or answered twice.
      Set<JOptionPane> seen = Collections.newSetFromMap(new IdentityHashMap<>());
      // The whole exchange gets 30 seconds; after that, the AssertionError lists every message
      // seen.
      long deadline = System.currentTimeMillis() + 30_000;
      while (System.currentTimeMillis() < deadline) {
         Thread.sleep(50);
         List<JOptionPane> shown = new ArrayList<>();
         SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
               if (w instanceof JDialog && w.isShowing()) {
                  panes(((JDialog) w).getContentPane(), shown);
               }
            }
         });
         for (JOptionPane pane : shown) {
            if (!seen.add(pane)) {
               continue;
            }
            // String.valueOf turns a message that is not text, such as a component, into its
            // toString, so last can still test it.
            String message = String.valueOf(pane.getMessage());
            messages.add(message);
            SwingUtilities.invokeAndWait(() -> {
               // An input pane gets the function's answer with OK, or CANCEL when the answer is
               // null; for example, newCollectionOf2000 answers a prompt starting with Enter
               // starting date with 01Jan2000.
               if (pane.getWantsInput()) {
                  String answer = input.apply(message);
                  if (answer != null) {
                     pane.setInputValue(answer);
                  }
                  pane.setValue(answer == null ? JOptionPane.CANCEL_OPTION : JOptionPane.OK_OPTION);
               } else {
                  pane.setValue(JOptionPane.OK_OPTION);
               }
            });
            // The final message is recorded and answered before returning, so the returned list
            // ends with it and its dialog is closed.
            if (last.test(message)) {
               return messages;
            }
         }
      }
      throw new AssertionError("no final message; shown: " + messages);
   }

   private List<String> catalog() {
      // Lists the pathnames of the viewer's current file, passing true; tests use its size to
      // count records.
      return Arrays.asList(viewer.getDataManager().getPathnameList(true));
   }

   @Test
   void startLoadsEveryListedPlugIn() throws Exception {
      startViewer(recordFile());
      // The custom menu must be titled Collections and hold the period-of-record item, and Charts
      // must list Pie Chart and Histogram in that order.
      assertEquals("Collections", viewer.getCustomMenu().getText());
      assertNotNull(item(viewer.getCustomMenu(), "New Collection from Period Of Record"));
      JMenu charts = (JMenu) item(viewer.getDisplayMenu(), "Charts");
      assertEquals(List.of("Pie Chart", "Histogram"),
              Arrays.stream(charts.getMenuComponents()).map(c -> ((JMenuItem) c).getText()).collect(Collectors.toList()));
      // SHEF, then ChpsImportPlugin, DssutlImportPlugin, UsgsControlPlugin, the river gages and
      // both WaterML imports each add an import item
      assertEquals(7, viewer._importMenu.getItemCount());
      assertNotNull(item(viewer._importMenu, "RiverGages Web"));
      // The export menu has two items, and both records of the file appear in the selection list.
      assertEquals(2, viewer._exportMenu.getItemCount());
      assertEquals(2, viewer._selectionAndFilterPanel.getPathnamesDisplayedSize());
   }

   @Test
   void catalogSearchNarrowsTheListShownAndSelected() throws Exception {
      String file = recordFile();
      startViewer(file);
      assertEquals(file, viewer.fileName.getText());
      // Filtering by STAGE leaves one of the two pathnames shown, and the label of paths shown
      // ends with that count.
      SwingUtilities.invokeAndWait(() -> viewer._selectionAndFilterPanel.setFilter("STAGE"));
      assertEquals(1, viewer._selectionAndFilterPanel.getPathnamesDisplayedSize());
      assertTrue(viewer.jLabelPathsShown.getText().endsWith(" 1"), viewer.jLabelPathsShown.getText());
      select(STAGE);
      assertEquals(1, viewer.getSelectedPaths().size());
      assertTrue(DSSPathname.areSamePathnames(STAGE, (String) viewer.getSelectedPaths().get(0), false));
   }

   /**
    * Returns the first showing window of the type, in Window.getWindows order, and fails when none
    * is showing. It must be called after the click that opens the window has run.
    */
   private static <T extends Window> T shown(Class<T> type) {
      return type.cast(Arrays.stream(Window.getWindows()).filter(w -> type.isInstance(w) && w.isShowing()).findFirst()
              .orElseThrow(() -> new AssertionError("no " + type.getSimpleName() + " shown")));
   }

   @Test
   void displayMenuTabulatesAndPlotsTheSelection() throws Exception {
      startViewer(recordFile());
      select(FLOW, STAGE);
      // The frame is looked up as soon as invokeAndWait returns, so Tabulate must show it during
      // the click. Its first JTable has a time column plus one column per selected record.
      SwingUtilities.invokeAndWait(() -> item(viewer.getDisplayMenu(), "Tabulate").doClick(0));
      javax.swing.JTable table = (javax.swing.JTable) findAll(shown(hec.dataTable.HecDataTableFrame.class), javax.swing.JTable.class);
      assertEquals(3, table.getColumnCount());
      // Row 0, column 2 is the first STAGE value, 100; grouping commas are removed from the text
      // before comparing.
      assertEquals("100.0", String.valueOf(table.getValueAt(0, 2)).replace(",", ""));
      SwingUtilities.invokeAndWait(() -> item(viewer.getDisplayMenu(), "Plot").doClick(0));
      hec.gfx2d.G2dDialog plot = shown(hec.gfx2d.G2dDialog.class);
      // Both selected records must be drawn in the plot's first viewport.
      assertEquals(2, plot.getPlotpanel().getViewports()[0].getGlyphVector().size());
   }

   /**
    * Returns the first component of the type in depth-first order, checking each child before
    * descending into it, or null when none matches; unlike panes, it stops at the first match.
    */
   private static Component findAll(Container c, Class<?> type) {
      for (Component child : c.getComponents()) {
         if (type.isInstance(child)) {
            return child;
         }
         Component found = child instanceof Container ? findAll((Container) child, type) : null;
         if (found != null) {
            return found;
         }
      }
      return null;
   }

   @Test
   void deleteRemovesOneOfTwoRecordsAndRenameMovesOne() throws Exception {
      startViewer(recordFile());
      select(STAGE);
      JMenu tools = viewer.toolsMenu;
      // A null answer would cancel an input pane; message panes, including the one starting Delete
      // 1 that ends the exchange, are answered OK.
      clickAndAnswer(item(tools, "Delete..."), m -> null, m -> m.startsWith("Delete 1"));
      long deadline = System.currentTimeMillis() + 10_000;
      // the list of pathnames is refreshed after the record file changes
      while ((catalog().size() != 1 || viewer._selectionAndFilterPanel.getPathnamesDisplayedSize() != 1) && System.currentTimeMillis() < deadline) {
         Thread.sleep(50);
      }
      assertEquals(1, catalog().size());
      assertTrue(DSSPathname.areSamePathnames(FLOW, catalog().get(0), false));
      assertEquals(1, viewer._selectionAndFilterPanel.getPathnamesDisplayedSize());

      String renamed = "/BASIN/LOC/FLOW//1DAY/REV/";
      // renameRecords takes parallel vectors of old and new pathnames and must report one record
      // renamed. The catalog still has one entry, now with REV as its F part.
      assertEquals(1, viewer.getDataManager().renameRecords(new java.util.Vector<>(catalog()), new java.util.Vector<>(List.of(renamed))));
      assertEquals(1, catalog().size());
      assertTrue(DSSPathname.areSamePathnames(renamed, catalog().get(0), false));
   }

   @Test
   void pairedDataEntrySavesTheRecordEntered() throws Exception {
      startViewer(recordFile());
      SwingUtilities.invokeAndWait(() -> item(viewer.dataEntryMenu, "Paired Data...").doClick(0));
      PairedDataEntry entry = shown(PairedDataEntry.class);
      // The first text field takes the rating pathname, and the first table gets two rows of
      // ordinates: x 1 and 2, with y 10 and 40.
      SwingUtilities.invokeAndWait(() -> {
         ((javax.swing.JTextField) findAll(entry.getContentPane(), javax.swing.JTextField.class))
                 .setText("/BASIN/LOC/STAGE-FLOW///RATING/");
         javax.swing.table.TableModel model = ((javax.swing.JTable) findAll(entry.getContentPane(), javax.swing.JTable.class)).getModel();
         model.setValueAt("1", 0, 0);
         model.setValueAt("10", 0, 1);
         model.setValueAt("2", 1, 0);
         model.setValueAt("40", 1, 1);
      });
      List<javax.swing.AbstractButton> plot = new ArrayList<>();
      // Plot is found by its text anywhere in the entry window, and the plot dialog it opens must
      // be taller than 300 pixels.
      SwingUtilities.invokeAndWait(() -> buttons(entry.getContentPane(), "Plot", plot));
      SwingUtilities.invokeAndWait(() -> plot.get(0).doClick(0));
      assertTrue(shown(hec.gfx2d.G2dDialog.class).getHeight() > 300);
      // OK is taken to be the first JButton placed directly in the content pane; its click is
      // posted with invokeLater because it opens a modal question.
      javax.swing.JButton ok = (javax.swing.JButton) Arrays.stream(entry.getContentPane().getComponents())
              .filter(c -> c instanceof javax.swing.JButton).findFirst().get();
      SwingUtilities.invokeLater(() -> ok.doClick(0));
      // "Return to data entry screen?" is answered No by closing the pane with NO_OPTION
      long deadline = System.currentTimeMillis() + 10_000;
      // Answers every showing option pane NO_OPTION until the entry window is disposed, giving up
      // after 10 seconds.
      while (entry.isDisplayable() && System.currentTimeMillis() < deadline) {
         Thread.sleep(50);
         SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
               if (w instanceof JDialog && w.isShowing()) {
                  panes(((JDialog) w).getContentPane(), new ArrayList<>()).forEach(p -> p.setValue(JOptionPane.NO_OPTION));
               }
            }
         });
      }
      hec.io.PairedDataContainer pdc = new hec.io.PairedDataContainer();
      // The saved rating must read back with status 0 and y ordinates 10 and 40, and the file then
      // holds three records.
      assertEquals(0, viewer.getDataManager().readData("/BASIN/LOC/STAGE-FLOW///RATING/", pdc));
      assertArrayEquals(new double[] {10, 40}, pdc.yOrdinates[0]);
      assertEquals(3, catalog().size());
   }

   /**
    * Adds every button with exactly this text under the container to found, depth first; a
    * matching button's own children are not searched.
    */
   private static void buttons(Container c, String text, List<javax.swing.AbstractButton> found) {
      for (Component child : c.getComponents()) {
         if (child instanceof javax.swing.AbstractButton && text.equals(((javax.swing.AbstractButton) child).getText())) {
            found.add((javax.swing.AbstractButton) child);
         } else if (child instanceof Container) {
            buttons((Container) child, text, found);
         }
      }
   }

   /** Clicks the import item, picks the file in its chooser and returns the message shown after. */
   private String importThrough(String itemText, String resource) throws Exception {
      // The resource under /hec/plugins is turned into a File through its URI, which only works
      // when the resource is a plain file rather than a jar entry.
      return importFile(itemText, new java.io.File(getClass().getResource("/hec/plugins/" + resource).toURI()), JOptionPane.OK_OPTION);
   }

   /** Clicks the import item, picks the file in its chooser, answers the message shown after and returns it. */
   private String importFile(String itemText, java.io.File file, Object answer) throws Exception {
      JMenuItem importItem = item(viewer._importMenu, itemText);
      // Posted with invokeLater because the import opens a modal file chooser.
      SwingUtilities.invokeLater(() -> importItem.doClick(0));
      javax.swing.JFileChooser[] chooser = new javax.swing.JFileChooser[1];
      // One 10-second deadline covers both the wait for the chooser and the wait for the message
      // that follows it.
      long deadline = System.currentTimeMillis() + 10_000;
      while (chooser[0] == null && System.currentTimeMillis() < deadline) {
         Thread.sleep(50);
         SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing())
                 .map(w -> findAll((JDialog) w, javax.swing.JFileChooser.class)).filter(c -> c != null).findFirst()
                 .ifPresent(c -> chooser[0] = (javax.swing.JFileChooser) c));
      }
      SwingUtilities.invokeLater(() -> {
         // The multi-file and single-file selections are both set before approving, so the file is
         // picked whichever selection the import reads.
         chooser[0].setSelectedFiles(new java.io.File[] {file});
         chooser[0].setSelectedFile(file);
         chooser[0].approveSelection();
      });
      List<String> shown = new ArrayList<>();
      while (shown.isEmpty() && System.currentTimeMillis() < deadline) {
         Thread.sleep(50);
         SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
               if (w instanceof JDialog && w.isShowing()) {
                  // Every showing pane is recorded and given the answer, such as View Log for the
                  // SHEF import. The first message is returned, and if no message appeared, the
                  // get below throws.
                  for (JOptionPane pane : panes(((JDialog) w).getContentPane(), new ArrayList<>())) {
                     shown.add(String.valueOf(pane.getMessage()));
                     pane.setValue(answer);
                  }
               }
            }
         });
      }
      return shown.get(0);
   }

   @Test
   void waterMlImportsBringInTheRecordsOfTheFile() throws Exception {
      startViewer(recordFile());
      // Each WaterML import brings in one record. The 1.1 file's 15-minute flow appears in the
      // catalog, and the 2.0 file's hourly flow reads back as 11.5, 12.5 and 13.5, giving four
      // records with the two written.
      assertEquals("1 data sets imported.\n", importThrough("WaterML 1.1 File", "waterml11.xml"));
      assertTrue(catalog().stream().anyMatch(p -> p.startsWith("/MILL CREEK/DAM, OH/FLOW/01MAR2020/15MIN/USGS/")), catalog().toString());
      assertEquals("1 data sets imported.\n", importThrough("WaterML 2.0 File", "waterml2.xml"));
      TimeSeriesContainer tsc = new TimeSeriesContainer();
      assertEquals(0, viewer.getDataManager().readData(new DataReference("//CREEK/FLOW//1HOUR/WATERML2/", viewer.getDSSFilename()), tsc, false));
      assertArrayEquals(new double[] {11.5, 12.5, 13.5}, tsc.values);
      assertEquals(4, catalog().size());
   }

   @Test
   void writeFileImportSavesIntoTheWindowItWasChosenIn() throws Exception {
      String other = dir.resolve("other.dss").toString();
      writeSeries(other, "/OTHER/LOC/FLOW//1DAY/OBS/", new HecTime("01Jan2000", "2400"), 1440, 3, 0);
      startViewer(recordFile());
      // Two viewers are open, one per file, and viewer is set back to the first so that item and
      // catalog act on it.
      ListSelection first = viewer;
      startViewer(other);
      ListSelection second = viewer;
      viewer = first;
      java.io.File file = dir.resolve("write.txt").toFile();
      java.nio.file.Files.writeString(file.toPath(), "/BASIN/NEW/FLOW/01JAN2000/1DAY/OBS/\nUnits: CFS\nType: INST-VAL\n"
            + "01JAN2000 2400 5.0\n02JAN2000 2400 6.0\nEND DATA\n");
      // The text file holds one daily record of two values. It must land in the first viewer's
      // file, while the second viewer still lists only its own record.
      assertTrue(importFile("Dssutl Write Data File", file, JOptionPane.OK_OPTION).startsWith("1 data set imported:"));
      assertTrue(catalog().stream().anyMatch(p -> p.startsWith("/BASIN/NEW/FLOW/")), catalog().toString());
      assertEquals(1, second.getDataManager().getPathnameList(true).length);
   }

   @Test
   void waterMlFileWithoutTimeZoneInfoIsImported() throws Exception {
      startViewer(recordFile());
      String xml = new String(getClass().getResourceAsStream("/hec/plugins/waterml11.xml").readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
      java.io.File file = dir.resolve("no-zone.xml").toFile();
      // With (?s), the pattern removes the whole timeZoneInfo element across line breaks from a
      // copy of the 1.1 resource; the import must still bring in the same record.
      java.nio.file.Files.writeString(file.toPath(), xml.replaceAll("(?s)<ns1:timeZoneInfo.*</ns1:timeZoneInfo>", ""));
      assertEquals("1 data sets imported.\n", importFile("WaterML 1.1 File", file, JOptionPane.OK_OPTION));
      assertTrue(catalog().stream().anyMatch(p -> p.startsWith("/MILL CREEK/DAM, OH/FLOW/01MAR2020/15MIN/USGS/")), catalog().toString());
   }

   @Test
   void browserHandsTheSelectedRecordsToItsParent() throws Exception {
      String file = recordFile();
      List<Object> replaced = new ArrayList<>();
      // The browser is built on the event thread with a parent that collects whatever
      // replacePathnames receives; its addPathnames does nothing.
      SwingUtilities.invokeAndWait(() -> {
         viewer = new BrowseDSS(new IBrowseDSSParent() {
            public void addPathnames(java.util.Vector selectionList) {
            }

            public void replacePathnames(java.util.Vector selectionList) {
               replaced.addAll(selectionList);
            }
         }, "Browse", false);
         viewer.setDSSFilename(file);
         viewer.setVisible(true);
      });
      select(STAGE);
      SwingUtilities.invokeAndWait(() -> viewer._selectionAndFilterPanel._replacePathnamesButton.doClick(0));
      assertEquals(1, replaced.size());
      // The parent must receive exactly one DataReference, for the selected STAGE record.
      assertTrue(DSSPathname.areSamePathnames(STAGE, ((DataReference) replaced.get(0)).getPathname(), false));
   }

   /**
    * New Collection from Period Of Record, for 01Jan2000 to 31Dec2000 with no starting sequence;
    * the collection's date asked for is answered with the one given. Returns the messages shown.
    */
   private List<String> newCollectionOf2000(String memberDate) throws Exception {
      // Prompts are matched by prefix; any other input prompt, such as the collection date, gets
      // memberDate. The exchange ends at the message containing collection data sets saved.
      Map<String, String> answers = Map.of("Enter starting date", "01Jan2000", "Enter ending date", "31Dec2000",
              "Enter starting sequence", "");
      return clickAndAnswer(item(viewer.getCustomMenu(), "New Collection from Period Of Record"),
              m -> answers.entrySet().stream().filter(e -> m.startsWith(e.getKey())).map(Map.Entry::getValue)
                      .findFirst().orElse(memberDate),
              m -> m.contains("collection data sets saved"));
   }

   @Test
   void collectionFromPeriodOfRecordSavesOneSeriesPerYear() throws Exception {
      startViewer(recordFile());
      select(FLOW);
      List<String> shown = newCollectionOf2000("01Jan3000 2400");
      // Three collection members are expected, with sequences 002000, 002001 and 002002.
      assertTrue(shown.get(shown.size() - 1).startsWith("3 collection data sets saved"), shown.toString());

      List<String> sequences = catalog().stream().filter(DSSPathname::isaCollectionPath)
              .map(p -> new DSSPathname(p).getCollectionSequence()).sorted().collect(Collectors.toList());
      assertEquals(List.of("002000", "002001", "002002"), sequences);

      DSSPathname member = new DSSPathname(FLOW);
      // Sequence 2001 gives the pathname of the 2001 member, which is then read back from the
      // viewer's file.
      member.setCollectionSequence(2001);
      TimeSeriesContainer tsc = new TimeSeriesContainer();
      tsc.fullName = member.getPathname();
      assertEquals(0, viewer.getDataManager().readData(new DataReference(tsc.fullName, viewer.getDSSFilename()), tsc, false));
      // the 2001 member starts with the value of 01Jan2001, moved to the collection date
      assertEquals(new HecTime("01Jan3000", "2400").value(), tsc.times[0]);
      // The value 366 is the 01Jan2001 value, since day 0 is 01Jan2000 and 2000 has 366 days; the
      // member keeps the daily step of 1440.
      assertEquals(366.0, tsc.values[0]);
      assertEquals(1440, tsc.times[1] - tsc.times[0]);
   }

   @Test
   void collectionFromPeriodOfRecordOfHourlyDataStartsAtTheStartTime() throws Exception {
      String file = dir.resolve("hourly.dss").toString();
      String hourly = "/BASIN/LOC/FLOW//1HOUR/OBS/";
      // Writes 367 * 24 = 8808 hourly values starting at 01Jan2000 0100, with 0 as the first
      // value.
      writeSeries(file, hourly, new HecTime("01Jan2000", "0100"), 60, 367 * 24, 0);
      startViewer(file);
      select(hourly);
      newCollectionOf2000("01Jan3000 0100");

      DSSPathname member = new DSSPathname(hourly);
      member.setCollectionSequence(2000);
      TimeSeriesContainer read = new TimeSeriesContainer();
      read.fullName = member.getPathname();
      assertEquals(0, viewer.getDataManager().readData(new DataReference(read.fullName, viewer.getDSSFilename()), read, false));
      // the window opens at 0001 on 01Jan2000, so the value of 0100 is its first
      assertEquals(0.0, read.values[0]);
      // The member keeps the hourly step of 60.
      assertEquals(60, read.times[1] - read.times[0]);
   }

   @Test
   void duplicateWithANewSequenceNumbersEachMemberOnwards() throws Exception {
      startViewer(recordFile());
      select(FLOW);
      newCollectionOf2000("01Jan3000 2400");
      List<String> members = catalog().stream().filter(DSSPathname::isaCollectionPath).collect(Collectors.toList());
      assertEquals(3, members.size());
      select(members.toArray(new String[0]));
      JMenu duplicate = (JMenu) item(viewer.getCustomMenu(), "Duplicate");
      // Every prompt is answered 10, and the exchange ends at the first message containing saved.
      clickAndAnswer(item(duplicate, "Using New Sequence Number"), m -> "10", m -> m.contains("saved"));

      List<String> sequences = catalog().stream().filter(DSSPathname::isaCollectionPath)
              .map(p -> new DSSPathname(p).getCollectionSequence()).sorted().collect(Collectors.toList());
      // The three copies are numbered 10, 11 and 12 in order, and the original 2000 to 2002
      // members remain, six members in all.
      assertEquals(List.of("000010", "000011", "000012", "002000", "002001", "002002"), sequences);
   }

   @Test
   void collectionActionRefusesAnOldRecordLibrary() throws Exception {
      startViewer(recordFile());
      select(FLOW);
      // Sets VERS to 6 through the data manager; the collection action must then answer with a
      // message starting Incorrect heclib library version.
      viewer.getDataManager().zset("VERS", "6-QA", 6);
      List<String> shown = clickAndAnswer(item(viewer.getCustomMenu(), "New Collection from Period Of Record"),
              m -> "01Jan2000", m -> m.startsWith("Incorrect heclib library version"));
      // That message is the only pane shown, so no date was asked for, and the file still holds
      // just the two records written.
      assertEquals(1, shown.size());
      assertEquals(2, catalog().size());
   }

   /** Display > Charts > Pie Chart of the record file's FLOW and STAGE: the window it shows. */
   private PieChartTool pieChartOfFlowAndStage() throws Exception {
      startViewer(recordFile());
      select(FLOW, STAGE);
      JMenu charts = (JMenu) item(viewer.getDisplayMenu(), "Charts");
      SwingUtilities.invokeAndWait(() -> item(charts, "Pie Chart").doClick(0));
      return shown(PieChartTool.class);
   }

   @Test
   void pieChartShowsTheSelectedSeriesAtTheFirstTime() throws Exception {
      PieChartTool tool = pieChartOfFlowAndStage();
      // The first time string must be 01Jan2000 2400, formatted by dateAndTime(4).
      assertEquals(new HecTime("01Jan2000", "2400").dateAndTime(4), tool.pieChart.timeStrings[0]);
      // validate lays the window out so the chart panel has a real size before it is measured.
      SwingUtilities.invokeAndWait(() -> tool.validate());
      Component chart = findAll(tool.pieChart, org.jfree.chart.ChartPanel.class);
      assertTrue(chart.getWidth() > 100 && chart.getHeight() > 100, chart.getSize().toString());
      List<Number> slices = new ArrayList<>();
      for (Object key : tool.pieChart.getDataset().getKeys()) {
         slices.add(tool.pieChart.getDataset().getValue((Comparable) key));
      }
      // At the first time FLOW is 0 and STAGE is 100; the slices are sorted, so their order in the
      // dataset does not matter.
      assertArrayEquals(new double[] {0.0, 100.0},
              slices.stream().mapToDouble(Number::doubleValue).sorted().toArray());
   }

   @Test
   void pieChartKeepsTheLegendOffWhenSortedAgain() throws Exception {
      PieChartTool tool = pieChartOfFlowAndStage();
      List<javax.swing.AbstractButton> legend = new ArrayList<>();
      List<javax.swing.AbstractButton> byValue = new ArrayList<>();
      SwingUtilities.invokeAndWait(() -> {
         buttons(tool.getContentPane(), "Legend", legend);
         buttons(tool.getContentPane(), "By Value", byValue);
         // Legend is clicked once to turn the legend off, then By Value sorts again; the new sort
         // must not bring the legend back.
         legend.get(0).doClick(0);
         byValue.get(0).doClick(0);
      });
      // The empty task runs only after any events the two clicks queued.
      SwingUtilities.invokeAndWait(() -> { });
      org.jfree.chart.ChartPanel chart = (org.jfree.chart.ChartPanel) findAll(tool.pieChart, org.jfree.chart.ChartPanel.class);
      assertEquals(false, legend.get(0).isSelected());
      org.jfree.chart.title.LegendTitle shownLegend = chart.getChart().getLegend();
      // The chart may drop its legend or hide it; either passes, provided the toggle and
      // SHOW_LEGEND are both off.
      assertTrue(shownLegend == null || !shownLegend.isVisible());
      assertEquals(false, tool.pieChart.SHOW_LEGEND);
   }

   @Test
   void histogramCountsEveryValueOfTheData() {
      // values above the last edge get a trailing bin that holds the largest of them
      Histogram edges = new Histogram(new double[] {1, 2, 3, 12}, new double[] {0, 5, 10});
      // With edges 0, 5 and 10, the values 1, 2 and 3 fall in the first bin and 12 in the trailing
      // one; frequencyCheck must give 1.0 within 1e-9.
      assertEquals(1.0, edges.frequencyCheck(), 1e-9);
      // automatic bins of sample times start at the earliest time
      Histogram times = new Histogram(new double[] {2e9, 2e9 + 10, 2e9 + 20}, 2);
      // Three sample times are binned with the int argument 2, and the first bin minimum must
      // equal the earliest time, 2e9.
      assertEquals(2e9, times.getBinMinimums()[0]);
   }

   @Test
   void histogramBarsSpanTheirBinEdges() {
      Histogram hist = new Histogram(new double[] {1, 2, 3, 7}, new double[] {0, 5, 10});
      // Item 1 of series 0 is the second bar, which must span exactly the edges 5 to 10; the
      // HistogramChart of hec.plugins.dssvue.chart must also start that bar at 5.
      IntervalXYDataset bars = new HistogramChart(hist, HistogramChart.COUNTS, HistogramChart.NUMBER_OF_BINS).createDataset("Value");
      assertEquals(5.0, bars.getStartXValue(0, 1));
      assertEquals(10.0, bars.getEndXValue(0, 1));
      bars = new hec.plugins.dssvue.chart.HistogramChart(hist, HistogramChart.COUNTS, HistogramChart.NUMBER_OF_BINS).createDataset("Value");
      assertEquals(5.0, bars.getStartXValue(0, 1));
   }

   @Test
   void expandedReferencesKeepTheirOwnFileAndServer() {
      DataReferenceSet refs = new DataReferenceSet();
      refs.add(new DataReference(FLOW, "a.dss"));
      DataReference remote = new DataReference(STAGE, "b.dss");
      remote.setHost("basin");
      remote.setPort(1099);
      refs.add(remote);
      // expand must keep the second reference's own file b.dss, host basin and port 1099 instead
      // of taking them from the first reference.
      DataReference stage = refs.expand().get(1);
      assertEquals(Arrays.asList(STAGE, "b.dss", "basin", 1099), Arrays.asList(stage.getPathname(), stage.getFilename(), stage.getHost(), stage.getPort()));
   }

   @Test
   void markerLabelIsReadBackAsWritten() throws Exception {
      hec.gfx2d.G2dMarkerProperties marker = new hec.gfx2d.G2dMarkerProperties();
      marker.drawLabel = true;
      marker.markerLabel = "Flood stage";
      java.io.StringWriter text = new java.io.StringWriter();
      try (java.io.BufferedWriter writer = new java.io.BufferedWriter(text)) {
         // The end tag closes the block written, and the extra line written after it checks that
         // reading stops right at the tag.
         marker.writeProperties(writer, "Marker End");
         writer.write("Marker Begin");
      }
      hec.gfx2d.G2dMarkerProperties read = new hec.gfx2d.G2dMarkerProperties();
      java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.StringReader(text.toString()));
      read.readProperties(reader, "Marker End");
      assertTrue(read.drawLabel);
      assertEquals("Flood stage", read.markerLabel);
      // the data type file reads on after the end tag
      assertEquals("Marker Begin", reader.readLine());
   }

   @Test
   void eachListOfPlotObjectsGetsAViewportOfItsOwn() {
      hec.gfx2d.G2dPanel panel = new hec.gfx2d.G2dPanel();
      List<Object> sets = List.of(List.of(new hec.gfx2d.TimeSeriesDataSet()), List.of(new hec.gfx2d.TimeSeriesDataSet()));
      // Two inner lists, each holding one time-series data set, must give two viewports, the
      // second with one glyph.
      panel.buildComponents(sets, false, false);
      assertEquals(2, panel.getViewports().length);
      assertEquals(1, panel.getViewports()[1].getGlyphVector().size());
   }

   @Test
   void polygonIsDrawnWithItsOpacity() {
      java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(10, 10, java.awt.image.BufferedImage.TYPE_INT_RGB);
      hec.gfx2d.G2dPolygon polygon = new hec.gfx2d.G2dPolygon();
      polygon.getProperties().setDrawBackground(true);
      polygon.getProperties().setBackgroundColor(java.awt.Color.white);
      polygon.getProperties().setAlphaComposite(0.5f);
      // The four corners cover the whole 10 by 10 image, which starts black as a new RGB image.
      polygon.setPolygonData(new int[] {0, 10, 10, 0}, new int[] {0, 0, 10, 10}, 4);
      // Blending 255 at 0.5 opacity over 0 gives about 127.5, so the blue byte is compared with
      // 128 within a tolerance of 1.
      polygon.drawPolygon(image.createGraphics(), new java.awt.Rectangle(0, 0, 10, 10));
      // white at half opacity over black
      assertEquals(128, image.getRGB(5, 5) & 0xff, 1);
   }

   @Test
   void usgsStationIdIsTypedIntoTheTable() throws Exception {
      startViewer(recordFile());
      SwingUtilities.invokeAndWait(() -> item(viewer._importMenu, "USGS Web").doClick(0));
      hec.plugins.usgs.UsgsControlFrame frame = shown(hec.plugins.usgs.UsgsControlFrame.class);
      javax.swing.JTable table = (javax.swing.JTable) findAll(frame.getContentPane(), javax.swing.JTable.class);
      SwingUtilities.invokeAndWait(() -> {
         // The station ID is typed into row 0, column 1 and committed on the event thread;
         // stopCellEditing returns false when the editor refuses the value.
         assertTrue(table.editCellAt(0, 1));
         ((javax.swing.JTextField) table.getEditorComponent()).setText("07164500");
         assertTrue(table.getCellEditor().stopCellEditing());
      });
      // the B part takes the station ID typed
      assertEquals("07164500", table.getModel().getValueAt(0, 3));
   }

   @Test
   void timeZoneAndUnitSystemChosenApplyToTheRecordsRead() throws Exception {
      String file = recordFile();
      TimeSeriesContainer tsc = new TimeSeriesContainer();
      tsc.fullName = "/BASIN/LOC/STAGE//1HOUR/CST/";
      tsc.interval = 60;
      tsc.units = "ft";
      tsc.timeZoneID = "America/Chicago";
      tsc.numberValues = 2;
      int start = new HecTime("01Jul2020", "0100").value();
      tsc.times = new int[] {start, start + 60};
      // The second value, -Float.MAX_VALUE, must come through the unit change unchanged.
      tsc.values = new double[] {10, -Float.MAX_VALUE};
      assertEquals(0, new HecTimeSeries(file).write(tsc));
      startViewer(file);
      SwingUtilities.invokeAndWait(() -> {
         // UTC and SI are chosen first, then the same file is opened again through the file name
         // field's action.
         viewer.miTimeZoneUTC.doClick(0);
         viewer.miUnitsSI.doClick(0);
         // the file opened again keeps both
         viewer.fileName.setText(file);
         viewer.fileName.postActionEvent();
      });
      select(tsc.fullName);
      // The first element of readData's result holds the containers read for the selection.
      TimeSeriesContainer read = (TimeSeriesContainer) viewer.readData(true, false, true)[0].get(0);
      // The 0100 value written in America/Chicago must read back 360 later under UTC, and 10 ft
      // must read back as 3.048 m.
      assertEquals(start + 360, read.times[0]);
      assertEquals("m", read.units);
      assertEquals(3.048, read.values[0], 1e-9);
      assertEquals(-Float.MAX_VALUE, read.values[1]);
   }

   @Test
   void shefImportWritesASeriesPerStationAndParameterAndLogsBadLines() throws Exception {
      startViewer(recordFile());
      java.io.File shef = dir.resolve("obs.shef").toFile();
      // The first three .A lines decode two values each, six values for two stations by two
      // parameters. The fourth .A line has an unreadable date, and the trailing .A1 line is a
      // continuation; both must be logged.
      java.nio.file.Files.writeString(shef.toPath(), String.join("\n",
              ": two stations, two parameters",
              ".A RCKI2 20200101 Z DH12/HG 5.2/QR 1.25",
              ".A RCKI2 20200101 Z DH13/HG 5.4/QR M",
              ".A CLKI2 20200101 C DH12/HG 7.1/QR 2.5E",
              ".A CLKI2 2020013X Z DH12/HG 7.3",
              ".A1 /HG 7.2"));
      javax.swing.JTextArea[] log = new javax.swing.JTextArea[1];
      // A separate thread polls for the log dialog, keeps its text area and disposes it, while the
      // test thread is inside importFile answering panes.
      Thread reader = new Thread(() -> {
         // the log opened by View Log
         long deadline = System.currentTimeMillis() + 20_000;
         while (log[0] == null && System.currentTimeMillis() < deadline) {
            try {
               Thread.sleep(50);
               SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows())
                       .filter(w -> w instanceof JDialog && w.isShowing() && "SHEF Import Log".equals(((JDialog) w).getTitle()))
                       .findFirst().ifPresent(w -> {
                          log[0] = (javax.swing.JTextArea) findAll((JDialog) w, javax.swing.JTextArea.class);
                          w.dispose();
                       }));
            } catch (Exception e) {
               // An interrupted or failed poll ends the thread, leaving log null, so the log
               // assertions then fail.
               return;
            }
         }
      });
      reader.start();
      // Answering the summary pane with View Log opens the log that the thread waits for, and join
      // waits for that thread to finish.
      String message = importFile("SHEF...", shef, "View Log");
      reader.join();
      assertEquals("6 values of 4 series imported; 2 lines not decoded (see the log).", message);
      assertTrue(log[0].getText().contains("line 5: date 2020013X"), log[0].getText());
      assertTrue(log[0].getText().contains("line 6: continuation"), log[0].getText());
      for (String path : List.of("/SHEF/RCKI2/STAGE//IR-MONTH/SHEF/", "/SHEF/RCKI2/FLOW//IR-MONTH/SHEF/",
              "/SHEF/CLKI2/STAGE//IR-MONTH/SHEF/", "/SHEF/CLKI2/FLOW//IR-MONTH/SHEF/")) {
         assertTrue(catalog().stream().anyMatch(p -> DSSPathname.areSamePathnames(p, path, false)), path + " " + catalog());
      }
      TimeSeriesContainer tsc = new TimeSeriesContainer();
      assertEquals(0, viewer.getDataManager().readData(new DataReference("/SHEF/RCKI2/FLOW//IR-MONTH/SHEF/", viewer.getDSSFilename()), tsc, false));
      // The M on the second .A line is stored as -Float.MAX_VALUE, and RCKI2's second flow falls
      // at 1300, from DH13 with zone Z.
      assertArrayEquals(new double[] {1.25, -Float.MAX_VALUE}, tsc.values);
      assertEquals(new HecTime("01Jan2020", "1300").value(), tsc.times[1]);
   }

   @Test
   void textEntrySavesARecordThatTabulateShows() throws Exception {
      startViewer(recordFile());
      SwingUtilities.invokeAndWait(() -> item(viewer.dataEntryMenu, "Text...").doClick(0));
      TextDataEntry entry = shown(TextDataEntry.class);
      SwingUtilities.invokeAndWait(() -> {
         // The six fields take the A to F parts, with D and E left empty, giving
         // /BASIN/LOC/NOTE///GAGE/.
         String[] parts = {"BASIN", "LOC", "NOTE", "", "", "GAGE"};
         for (int i = 0; i < parts.length; i++) {
            entry._parts[i].setText(parts[i]);
         }
         entry._text.setText("Gage moved 20 m upstream\non 3 May.");
      });
      List<javax.swing.AbstractButton> save = new ArrayList<>();
      SwingUtilities.invokeAndWait(() -> buttons(entry.getContentPane(), "Save", save));
      // Save shows one message, the pathname followed by saved., which also ends the exchange.
      assertEquals(List.of("/BASIN/LOC/NOTE///GAGE/ saved."), clickAndAnswer(save.get(0), m -> null, m -> m.endsWith("saved.")));
      select("/BASIN/LOC/NOTE///GAGE/");
      SwingUtilities.invokeAndWait(() -> item(viewer.getDisplayMenu(), "Tabulate").doClick(0));
      hec.util.TextDialog text = shown(hec.util.TextDialog.class);
      // Tabulating a text record opens a text dialog titled with the pathname, showing the text
      // exactly as entered, line break included.
      assertEquals("/BASIN/LOC/NOTE///GAGE/", text.getTitle());
      javax.swing.text.JTextComponent pane = (javax.swing.text.JTextComponent) findAll(text.getContentPane(), javax.swing.text.JTextComponent.class);
      assertEquals("Gage moved 20 m upstream\non 3 May.", pane.getText());
   }
}
