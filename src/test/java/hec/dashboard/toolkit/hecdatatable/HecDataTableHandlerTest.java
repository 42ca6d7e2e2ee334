/*
 * Tests the Tabulate Panel handler and its time-series reader against a real DSS file written into
 * a JUnit temporary directory. recordFile writes one hourly record of three values. record pairs
 * files with pathnames for the records property, and model pulls the table model out of the
 * component's scroll pane. The first test builds the table on the test thread. The last test
 * builds it on the event thread, because a missing file makes the handler show a modal warning
 * that the test must find and close by polling.
 */
package hec.dashboard.toolkit.hecdatatable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.dashboard.properties.values.DssRecordPropertyValue;
import hec.dataTable.TimeSeriesDataModel;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.model.TsDataSetName;
import java.nio.file.Path;
import java.util.ArrayList;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** The dashboard's Tabulate Panel: its handler fills a table from the records named in its properties. */
class HecDataTableHandlerTest {

   /**
    * Pairs a file with a pathname as one entry of the records list; nothing here checks that the
    * file exists, which lets the last test name one that does not.
    */
   private static TsDataSetName record(String file, String path) {
      TsDataSetName name = new TsDataSetName();
      name.setFilename(file);
      name.setPathname(path);
      return name;
   }

   /**
    * Writes the hourly FLOW record into forecast.dss under dir and returns the file's path. Times
    * step by the interval of 60, so 10.5, 11.5 and 12.5 fall at 0100, 0200 and 0300 on 05May2021.
    * Calling it again rewrites the same record, which is how the reader test makes a change. A
    * non-zero write status fails the test here rather than later on an empty table.
    */
   private static String recordFile(Path dir) {
      String file = dir.resolve("forecast.dss").toString();
      TimeSeriesContainer tsc = new TimeSeriesContainer();
      tsc.fullName = "/RIVER/GAGE/FLOW//1HOUR/OBS/";
      tsc.interval = 60;
      tsc.units = "CFS";
      tsc.type = "INST-VAL";
      int start = new HecTime("05May2021", "0100").value();
      tsc.times = new int[] {start, start + 60, start + 120};
      tsc.values = new double[] {10.5, 11.5, 12.5};
      tsc.numberValues = 3;
      assertEquals(0, new HecTimeSeries(file).write(tsc));
      return file;
   }

   private static TimeSeriesDataModel model(HecDataTableComponent table) {
      // The cast fails the test if the scroll pane's view is not a JTable backed by a
      // TimeSeriesDataModel.
      return (TimeSeriesDataModel) ((JTable) table.getScrollPane().getViewport().getView()).getModel();
   }

   @Test
   void tabulatePanelShowsTheRecordsOfItsProperties(@TempDir Path dir) throws Exception {
      String file = recordFile(dir);
      HecDataTableHandler handler = new HecDataTableHandler();
      HecDataTableProperties properties = new HecDataTableProperties();
      ArrayList<TsDataSetName> records = new ArrayList<>();
      records.add(record(file, "/RIVER/GAGE/FLOW//1HOUR/OBS/"));
      properties.setProperty(properties.getDssRecordsPropKey(), new DssRecordPropertyValue(records));
      handler.setProperties(properties);
      HecDataTableComponent table = handler.createComponent();

      TimeSeriesDataModel model = model(table);
      // Three rows for the three values, and two columns: the time column plus one for the single
      // record.
      assertEquals(3, model.getRowCount());
      assertEquals(2, model.getColumnCount());
      // The series header must start with the B and C parts, GAGE and FLOW; the message argument
      // shows the actual header on failure.
      assertTrue(model.getColumnName(1).startsWith("GAGE FLOW"), model.getColumnName(1));
      // Row 1 is the second value: 0200 on 05May2021 formatted by dateAndTime(4), and 11.5 matched
      // by prefix so that extra digits from the table's formatting still pass.
      assertEquals(new HecTime("05May2021", "0200").dateAndTime(4), model.getValueAt(1, 0));
      assertTrue(String.valueOf(model.getValueAt(1, 1)).startsWith("11.5"), String.valueOf(model.getValueAt(1, 1)));
   }

   /** A listener given to a record's reader is told once the record is written again and read back. */
   @Test
   void readerTellsItsListenerOfARewrittenRecord(@TempDir Path dir) throws Exception {
      TimeSeriesContainer tsc = new TimeSeriesContainer();
      tsc.fileName = recordFile(dir);
      tsc.fullName = "/RIVER/GAGE/FLOW//1HOUR/OBS/";
      TimeSeriesReader reader = new TimeSeriesReader(tsc);
      AtomicInteger told = new AtomicInteger();
      reader.addListener(told::incrementAndGet);
      // Writing the same record again is the change the listener is expected to hear about.
      recordFile(dir);
      // An empty invokeAndWait task returns only after every event queued before it has run, so a
      // notice posted to the event queue has been counted by then.
      SwingUtilities.invokeAndWait(() -> { });
      assertEquals(1, told.get());
      assertEquals(3, reader.getContainer().numberValues);
   }

   @Test
   @Timeout(30)
   void missingRecordIsReportedAndTheReadableOnesStillShown(@TempDir Path dir) throws Exception {
      String file = recordFile(dir);
      String missing = dir.resolve("nowhere.dss").toString();
      HecDataTableProperties properties = new HecDataTableProperties();
      ArrayList<TsDataSetName> records = new ArrayList<>();
      records.add(record(missing, "/RIVER/GAGE/STAGE//1HOUR/OBS/"));
      records.add(record(file, "/RIVER/GAGE/FLOW//1HOUR/OBS/"));
      properties.setProperty(properties.getDssRecordsPropKey(), new DssRecordPropertyValue(records));
      HecDataTableHandler handler = new HecDataTableHandler();
      handler.setProperties(properties);
      AtomicReference<HecDataTableComponent> table = new AtomicReference<>();
      // invokeLater keeps the test thread free: the missing file makes createComponent open a
      // modal warning, and the call does not return until that warning is closed.
      SwingUtilities.invokeLater(() -> table.set(handler.createComponent()));

      // the warning is modal: read it and close it as the user would
      JOptionPane warning = null;
      // Polls every 50 ms, on the event thread, for a showing dialog whose first content component
      // is an option pane; the 30-second timeout ends the test if none appears.
      while (warning == null) {
         Thread.sleep(50);
         AtomicReference<JOptionPane> shown = new AtomicReference<>();
         SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
               if (w instanceof JDialog && w.isShowing()
                     && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                  shown.set((JOptionPane) ((JDialog) w).getContentPane().getComponent(0));
               }
            }
         });
         warning = shown.get();
      }
      // The warning's message is a scroll pane around a text pane, and it must list only
      // nowhere.dss, not the readable forecast.dss.
      JTextPane text = (JTextPane) ((JScrollPane) warning.getMessage()).getViewport().getView();
      assertTrue(text.getText().contains("nowhere.dss"), text.getText());
      assertFalse(text.getText().contains("forecast.dss"), text.getText());
      JOptionPane pane = warning;
      // Setting the pane's value closes the modal dialog, which lets createComponent return and
      // store the table.
      SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
      while (table.get() == null) {
         Thread.sleep(20);
      }
      // The readable record alone fills the table: three rows, with the time column plus one
      // series column.
      assertEquals(3, model(table.get()).getRowCount());
      assertEquals(2, model(table.get()).getColumnCount());
      SwingUtilities.invokeAndWait(() -> {
         for (Window w : Window.getWindows()) {
            w.dispose();
         }
      });
   }
}
