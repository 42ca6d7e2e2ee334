/*
 * Runs the data status summary's main with only a DSS file path and no database, then reads the
 * summary window's table on the event thread. Two four-value hourly records are written first.
 * They differ only in that the flow record carries a quality array and the stage record does not,
 * and the last compared column shows that difference, 1 against 0.
 */
package hec.datastatussummary;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.dataui.summary.awt.DataStatusSummary;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

@Timeout(60)
class DataStatusSummaryMainTest {

   @TempDir
   Path dir;

   @AfterEach
   void closeWindows() throws Exception {
      // Disposes every window after each test so another test's search cannot find this summary.
      SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
   }

   /**
    * Returns the first table found in a depth-first walk, or null when there is none.
    */
   private static JTable table(Container c) {
      for (Component child : c.getComponents()) {
         JTable t = child instanceof JTable ? (JTable) child : child instanceof Container ? table((Container) child) : null;
         if (t != null) {
            return t;
         }
      }
      return null;
   }

   @Test
   void summaryWithoutDatabaseCountsTheValuesOfTheRecordFile() throws Exception {
      String file = dir.resolve("status.dss").toString();
      TimeSeriesContainer tsc = new TimeSeriesContainer();
      tsc.fullName = "/BASIN/LOC/FLOW//1HOUR/OBS/";
      tsc.interval = 60;
      tsc.numberValues = 4;
      int start = new HecTime("01Jan2020", "0100").value();
      tsc.times = new int[] {start, start + 60, start + 120, start + 180};
      tsc.values = new double[] {5, -Float.MAX_VALUE, 7, 8};
      // Only the third value carries a nonzero quality.
      tsc.quality = new int[] {0, 0, 5, 0};
      assertEquals(0, new HecTimeSeries(file).write(tsc));
      tsc.fullName = "/BASIN/LOC/STAGE//1HOUR/OBS/";
      // The second record reuses the same times and values, with no quality array.
      tsc.quality = null;
      tsc.values[1] = -3.402823466E38;
      assertEquals(0, new HecTimeSeries(file).write(tsc));

      // Runs main on the event thread, so the summary window exists once this returns.
      SwingUtilities.invokeAndWait(() -> DataStatusSummaryMain.main(new String[] {file}));
      List<List<Object>> rows = new ArrayList<>();
      SwingUtilities.invokeAndWait(() -> {
         Window summary = Arrays.stream(Window.getWindows()).filter(w -> w instanceof DataStatusSummary && w.isShowing())
                 .findFirst().get();
         JTable table = table(summary);
         for (int r = 0; r < table.getRowCount(); r++) {
            List<Object> row = new ArrayList<>();
            // Reading starts at table column 1, so each row list is offset by one from the table.
            for (int c = 1; c < table.getColumnCount(); c++) {
               row.add(table.getValueAt(r, c));
            }
            rows.add(row);
         }
      });
      assertEquals(2, rows.size());
      // subList(1, 4) takes table columns 2 to 4; only the last of them differs between the two
      // records.
      assertEquals(List.of(4, 1, 1), rows.get(0).subList(1, 4));
      assertEquals(List.of(4, 1, 0), rows.get(1).subList(1, 4));
   }
}
