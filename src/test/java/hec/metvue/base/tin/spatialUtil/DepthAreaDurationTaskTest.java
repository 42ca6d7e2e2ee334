/*
 * Runs the depth-area-duration task on tiny storms made of constant-value ASCII grids, each read
 * as a TIN image with an hour-based time window. One test checks the curve points of a two-image
 * storm. Another drives the dialog to store save-to-record choices in the workstation preferences,
 * then checks the printed table and the paired-data record the task writes. A third checks a
 * single image with no time span. Each test first runs the provider install before reading any
 * grid.
 */
package hec.metvue.base.tin.spatialUtil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.HecPairedData;
import hec.io.PairedDataContainer;
import hec.metvue.client.interfaces.IDateTimeHelper.DURATIONCHOICES;
import hec.metvue.gui.dialogs.deptharea.DepthAreaDurationDialog;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.ioprovider.asciigrid.AsciiGridProvider;
import hec.metvue.ioprovider.asciigrid.ProviderInstall;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.interfaces.MetVueComputeLogging;
import hec.metvue.util.interfaces.prefs.IDepthAreaDurationOptions;
import hec.metvue.util.interfaces.prefs.IDepthAreaDurationOptions.ComputationMethod;
import hec.metvue.util.interfaces.prefs.IDepthAreaDurationOptions.CurveCreationMethod;
import hec.metvue.util.interfaces.prefs.IDepthAreaDurationOptions.DepthAreaDurationOrder;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import java.awt.Component;
import java.awt.Container;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.StreamHandler;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DepthAreaDurationTaskTest {

    private static ITINIdentifier image(Path dir, String name, int value, long hour) throws Exception {
        // Gives the image a one-hour window starting at the given hour.
        return image(dir, name, value, hour, hour + 1);
    }

    private static ITINIdentifier image(Path dir, String name, int value, long hour, long endHour) throws Exception {
        // Writes a 3 x 2 grid of 0.1-degree cells, every cell holding the value; the six cell
        // centres span 0.2 by 0.1 degrees, which is the area 0.02 the assertions expect wherever a
        // depth is reached.
        Files.write(dir.resolve(name), List.of("ncols 3", "nrows 2", "xllcorner -95.0", "yllcorner 38.0", "cellsize 0.1", "NODATA_value -9999",
                value + " " + value + " " + value, value + " " + value + " " + value));
        // Hours are turned into epoch milliseconds, 3600000 per hour, to form the window the
        // provider attaches to the image.
        return new AsciiGridProvider().getReadObjectFromCommandLineOptions(Map.of("AsciiGrid", dir.resolve(name).toString()),
                new Date(hour * 3600000L), new Date(endHour * 3600000L)).get(0);
    }

    @Test
    void twoImageStormGivesAnAreaForEachDurationAndDepth(@TempDir Path dir) throws Exception {
        new ProviderInstall().restored();
        ITINIdentifier[] storm = {image(dir, "a.asc", 4, 0), image(dir, "b.asc", 6, 1)};
        // Passes depth thresholds 5 and 8 and asks for envelope curves by TIN polygon
        // intersection, in geographic coordinates and UTC; the null arguments leave the other
        // inputs unset.
        DepthAreaDurationTask task = new DepthAreaDurationTask(null, storm, null, null, List.of(5.0, 8.0), null, true, true,
                ComputationMethod.TinPolygonIntersection, CurveCreationMethod.Envelope, new Geographic(), false, false, null, Level.INFO, false,
                TimeZone.getTimeZone("UTC"), null, null, null);
        task.run();
        List<String> curve = new ArrayList<>();
        for (DepthAreaDurationResult r : task.getResultsFromAsyncRun()) {
            // Each result is written as hours, depth, area rounded to three decimals and average
            // depth, so the whole curve compares as a single list.
            curve.add(r.getDurationMs() / 3600000 + "h " + r.getDepth() + " " + Math.round(r.getArea() * 1000) / 1000.0 + " " + r.getAverageDepth());
        }
        // the durations of the images, as the tool passes none: one hour: only the second image
        // reaches 5, none reaches 8; two hours: 10 everywhere
        assertEquals(List.of("1h 5.0 0.02 6.0", "2h 5.0 0.02 10.0", "2h 8.0 0.02 10.0"), curve);
        assertTrue(task.getErrors().isEmpty());
    }

    @Test
    void theTableIsShownAndTheCurvesWrittenToTheRecordTheDialogNames(@TempDir Path dir) throws Exception {
        new ProviderInstall().restored();
        System.setProperty("netbeans.productversion", "1.0");
        // The workstation manager is reset onto a preferences file in the temporary folder, so the
        // options the dialog saves are kept there.
        WorkstationManager.resetWorkStationManager(dir.resolve("p.metvue").toFile());
        IDepthAreaDurationOptions options = ((WorkstationManager) WorkstationManager.getWorkstationManager()).getDepthAreaDurationOptions();
        String dss = dir.resolve("dad.dss").toString();
        // Builds and drives the dialog on the event thread, finding controls by their text; each
        // text field is taken to be the component right after its label in the first panel.
        SwingUtilities.invokeAndWait(() -> {
            DepthAreaDurationDialog dialog = new DepthAreaDurationDialog(null, false, options, true, "PRECIP", "in");
            List<Component> fields = new ArrayList<>(List.of(((Container) dialog.getContentPane().getComponent(0)).getComponents()));
            ((JCheckBox) fields.stream().filter(c -> c instanceof JCheckBox && "Save to DSS".equals(((JCheckBox) c).getText())).findFirst().get()).setSelected(true);
            ((JTextField) fields.get(fields.indexOf(fields.stream().filter(c -> c instanceof JLabel && "DSS File:".equals(((JLabel) c).getText())).findFirst().get()) + 1)).setText(dss);
            ((JTextField) fields.get(fields.indexOf(fields.stream().filter(c -> c instanceof JLabel && "DSS Pathname:".equals(((JLabel) c).getText())).findFirst().get()) + 1)).setText("/BASIN/STORM/DEPTH-AREA///DAD/");
            // Any combo box with nothing selected gets its first item, so the OK handler has a
            // value for each.
            for (Component c : fields) {
                if (c instanceof JComboBox && ((JComboBox) c).getSelectedItem() == null) {
                    ((JComboBox) c).setSelectedIndex(0);
                }
            }
            // OK stores the save choice, the file and the pathname into options, which
            // tabulateResults reads below.
            okButton(dialog).doClick();
        });
        StringWriter shown = new StringWriter();
        // Collects everything the task prints through getOutputWriter into shown; getHandler
        // throws, so any use of it fails the test.
        MetVueComputeLogging output = new MetVueComputeLogging() {
            public PrintWriter getOutputWriter(String dataGroupName, String stationId, String logName, boolean append) {
                return new PrintWriter(shown);
            }
            public StreamHandler getHandler(Formatter formatter, String dataGroupName, String stationId, String logName, boolean append) {
                throw new UnsupportedOperationException();
            }
            public void reconcileActiveLogs(String activeDataGroup) {
            }
        };
        ITINIdentifier[] storm = {image(dir, "a.asc", 4, 0), image(dir, "b.asc", 6, 1)};
        DepthAreaDurationTask task = new DepthAreaDurationTask(null, storm, null, null, List.of(5.0, 8.0), null, true, true,
                ComputationMethod.TinPolygonIntersection, CurveCreationMethod.Envelope, new Geographic(), false, false, null, Level.INFO, false,
                TimeZone.getTimeZone("UTC"), null, null, output);
        task.run();
        // as the tool tabulates depth-major curves
        task.tabulateResults(task.getCurvesForScale(task.getResultsFromAsyncRun(), List.of(5.0, 8.0)), true, new DepthAreaDurationOrder[]{DepthAreaDurationOrder.Depth, DepthAreaDurationOrder.Area},
                new String[]{"in", "SQ deg"}, DURATIONCHOICES.Hours, true, true, options.isSaveToDss() ? options.getDssDataObject() : null, List.of(5.0, 8.0), "PRECIP", true);

        // The table opens with the parameter name and then holds the title, the header, and one
        // row for each curve point: 1h at 5, 2h at 5 and 2h at 8.
        assertTrue(shown.toString().startsWith("PRECIP depth-area-duration"), shown.toString());
        assertEquals(5, shown.toString().split("\n").length, "the title, the header and a row of each of the three curve points");
        PairedDataContainer record = new PairedDataContainer();
        record.fullName = "/BASIN/STORM/DEPTH-AREA///DAD/";
        // The record is read back by the pathname typed into the dialog, which shows that the
        // options carried it through to the task.
        new HecPairedData(dss).read(record);
        // The durations become the curve labels and the depths become the x ordinates.
        assertEquals(List.of("1.0 Hours", "2.0 Hours"), List.of(record.labels));
        assertEquals(List.of(5.0, 8.0), List.of(record.xOrdinates[0], record.xOrdinates[1]));
        assertEquals(-901.0, record.yOrdinates[0][1], "one hour reaches no 8");
    }

    /**
     * Searches only the second child of the content pane, where the button row sits, and throws if
     * no OK button is there.
     */
    private static JButton okButton(DepthAreaDurationDialog dialog) {
        for (Component c : ((Container) dialog.getContentPane().getComponent(1)).getComponents()) {
            if (c instanceof JButton && "OK".equals(((JButton) c).getText())) {
                return (JButton) c;
            }
        }
        throw new IllegalStateException("no OK");
    }

    @Test
    void oneImageOfNoTimeSpanGivesItsAreas(@TempDir Path dir) throws Exception {
        new ProviderInstall().restored();
        // A window from hour 0 to hour 0 gives the image no time span; of the thresholds 3 and 5,
        // the value 4 reaches only 3.
        DepthAreaDurationTask task = new DepthAreaDurationTask(null, new ITINIdentifier[]{image(dir, "a.asc", 4, 0, 0)}, null, null, List.of(3.0, 5.0), null,
                true, true, ComputationMethod.TinPolygonIntersection, CurveCreationMethod.Envelope, new Geographic(), false, false, null, Level.INFO, false,
                TimeZone.getTimeZone("UTC"), null, null, null);
        task.run();
        assertEquals(1, task.getResultsFromAsyncRun().size(), "the image reaches 3, not 5");
        // The average depth over a constant grid is the grid's value itself.
        assertEquals(4.0, task.getResultsFromAsyncRun().get(0).getAverageDepth(), 1e-9);
    }
}
