/*
 * Builds a project with MapPanelTinTest's TIN, wraps it in a MapInternalFrame and drives the
 * custom TIN action and dialog as a user would. Text fields, tables and buttons are found by
 * walking the Swing component tree. Anything that shows a modal prompt starts on the event thread
 * while a second thread waits for the prompt and clicks its button, since the event thread stays
 * blocked until the prompt closes. The helpers find, collect, column, valueNear and clickInPrompt
 * keep no state.
 */
package hec.metvue.nb.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.gui.dialogs.tineditors.CustomTinCreationDialog;
import hec.metvue.nb.actions.map.AddPointsAction;
import hec.metvue.nb.ui.MapInternalFrame;
import hec.metvue.nb.ui.MapPanelTinTest;
import hec.metvue.gui.prefs.workspace.CustomTinSettingsEditor;
import hec.metvue.gui.prefs.workspace.MapPanelFactory;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.plugins.tinprovider.base.dss.DssProjectionInfo;
import hec.metvue.plugins.tinprovider.base.dss.DssSavePanel;
import hec.metvue.util.interfaces.prefs.ICustomTinCreationSettings.ZValueSpecificationType;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.primitives.TINPoint;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A custom TIN made from a map panel's TIN, with a point added, is saved from its dialog as a grid
 * record of the record file chosen there, and the map panel then shows what was saved; the TINs of
 * gage time series go to the record chosen there.
 */
class CustomTinCreationActionTest {

    /**
     * Each test gets a new directory, so each has its own project and record files.
     */
    @TempDir
    Path dir;

    /** A map panel showing a TIN of values 1 to 10 across, west to east. */
    private MapInternalFrame frameWithTin() throws Exception {
        // writeTin writes into MapPanelTinTest.dir, so that field is set first.
        MapPanelTinTest.dir = dir;
        MapPanelTinTest.writeTin();
        return new MapInternalFrame(MapPanelTinTest.newProject("p.metvue"));
    }

    @Test
    void aCustomTinOfOneImageIsSavedToTheRecordFileChosenInItsDialog() throws Exception {
        MapInternalFrame frame = frameWithTin();
        IMapPanelSettings settings = frame.getMapPanelSettings();
        // The title goes on the TIN that the custom TIN is made from.
        frame.getMapPanel().getTinGrid().getTINMetaData().setTitle("STORM");

        // the user answers Yes: the current TIN goes into the custom TIN editor
        CustomTinCreationAction action = CustomTinCreationAction.getInstance();
        action.setMapFrame(frame);
        // actionPerformed shows a Yes/No modal prompt. This thread finds the prompt and clicks Yes
        // while invokeAndWait waits for the action to return.
        Thread answer = new Thread(() -> clickInPrompt("Yes"));
        answer.start();
        SwingUtilities.invokeAndWait(() -> action.actionPerformed(null));
        // The join makes sure the answer was given before the dialog is read.
        answer.join();
        // The action keeps one dialog per frame, keyed by the frame.
        CustomTinCreationDialog dialog = action._customTinCreationDlg.get(frame);
        assertNull(dialog.getWriteObject(), "no record file is chosen yet");

        List<ITINPoint> points = new ArrayList<ITINPoint>();
        points.add(new TINPoint(-95.05, 37.95, 42.0));
        // The added point has value 42, well outside the TIN's range of 1 to 10, so finding it
        // again shows it was saved.
        new AddPointsAction(frame.getMapPanel(), new ArrayList<>(points)).actionPerformed(null);
        String dss = dir.resolve("custom.dss").toString();
        SwingUtilities.invokeAndWait(() -> {
            // Within the DssSavePanel, the first text field in component-tree order takes the
            // record file and the second takes the pathname.
            List<JTextField> fields = find(dialog, DssSavePanel.class, JTextField.class);
            fields.get(0).setText(dss);
            fields.get(1).setText("/shg/basin/precip///custom/");
            dialog.okOption();
        });

        // the map panel now reads the TIN back from the record written
        DssDataObject saved = (DssDataObject) settings.getTinProviderManager().getResultantDataObjectsForActiveReadProviders().get(0);
        assertEquals(dss, saved.getDssFileName());
        // The saved path is upper case with its D part filled from the TIN's begin time, although
        // the pathname was typed in lower case with blank date parts.
        assertTrue(saved.getDssPath().startsWith("/SHG/BASIN/PRECIP/01JAN2020:0000/"), saved.getDssPath());
        ITINGrid read = frame.getMapPanel().getTinGrid();
        assertEquals(42.0, valueNear(read, -95.05, 37.95), 1e-6, "the added point");
        // A point of the source TIN at the west side, value 1, is also kept.
        assertEquals(1.0, valueNear(read, -95.9, 37.1), 1e-6, "a point of the TIN it was made from");
    }

    @Test
    void cancelingTheEditOfAMapPanelWithoutATinLeavesItWithoutTinSources() throws Exception {
        // an edit of a map panel with a TIN, canceled
        MapInternalFrame withTin = frameWithTin();
        CustomTinCreationAction action = CustomTinCreationAction.getInstance();
        action.setMapFrame(withTin);
        Thread answer = new Thread(() -> clickInPrompt("Yes"));
        answer.start();
        SwingUtilities.invokeAndWait(() -> action.actionPerformed(null));
        answer.join();
        SwingUtilities.invokeAndWait(() -> action._customTinCreationDlg.get(withTin).cancelOption());

        // then one of a map panel of the same project that has no TIN, canceled too
        IMapPanelSettings empty = MapPanelFactory.createMapPanel(WorkstationManager.getWorkstationManager().getWorkSessions().get(0), "N", new ArrayList());
        MapInternalFrame withoutTin = new MapInternalFrame(empty);
        assertTrue(empty.getTinProviderManager().getActiveReadSettingsProviders().isEmpty());
        action.setMapFrame(withoutTin);
        // No answering thread is started here, so the test relies on the action showing no prompt
        // for a panel without a TIN. A prompt would block this invokeAndWait.
        SwingUtilities.invokeAndWait(() -> action.actionPerformed(null));
        SwingUtilities.invokeAndWait(() -> action._customTinCreationDlg.get(withoutTin).cancelOption());

        // The sources of the first panel, whose edit was canceled earlier, must not appear in this
        // one.
        assertTrue(empty.getTinProviderManager().getActiveReadSettingsProviders().isEmpty(), "no source of the other map panel is taken up");
    }

    @Test
    void theRecordChosenForTheTinsOfTimeSeriesIsWhereTheyAreProjected() throws Exception {
        MapInternalFrame frame = frameWithTin();
        // The editor works on the panel's own custom TIN settings.
        CustomTinSettingsEditor editor = new CustomTinSettingsEditor(null, frame.getMapPanelSettings().getCustomTinCreationSettings());
        editor.setZValueSpecificationType(ZValueSpecificationType.TimeSeries);
        String dss = dir.resolve("gages.dss").toString();
        SwingUtilities.invokeAndWait(() -> {
            CustomTinCreationDialog dialog = new CustomTinCreationDialog(null, false, frame.getMapPanel(), editor);
            List<JTextField> fields = find(dialog, DssSavePanel.class, JTextField.class);
            fields.get(0).setText(dss);
            fields.get(1).setText("/SHG/BASIN/PRECIP///GAGES/");
            // the gages' TINs go where the action reads it from
            DssProjectionInfo target = (DssProjectionInfo) dialog.getProjectionObject().projectionTarget;
            // The projection target must carry exactly the file and pathname typed into the save
            // panel.
            assertEquals(dss, target.getDssFilename());
            assertEquals("/SHG/BASIN/PRECIP///GAGES/", target.getDssPath());
            // The dialog is disposed on the event thread, where it was built.
            dialog.dispose();
        });
    }

    @Test
    void rowsFilledOneAtATimeKeepTheirPathnamesWhenAPointIsMoved() throws Exception {
        MapInternalFrame frame = frameWithTin();
        CustomTinSettingsEditor editor = new CustomTinSettingsEditor(null, frame.getMapPanelSettings().getCustomTinCreationSettings());
        editor.setZValueSpecificationType(ZValueSpecificationType.TimeSeries);
        SwingUtilities.invokeAndWait(() -> {
            CustomTinCreationDialog dialog = new CustomTinCreationDialog(null, false, frame.getMapPanel(), editor);
            // Container.class as the within type matches the dialog itself, so the first JTable
            // anywhere in the dialog is taken.
            JTable table = find(dialog, Container.class, JTable.class).get(0);
            JButton add = find(dialog, Container.class, JButton.class).stream().filter(b -> "Add Point".equals(b.getText())).findFirst().get();
            for (int gage = 1; gage <= 2; gage++) {
                add.doClick();
                int row = table.getRowCount() - 1;
                // Gage 1 gets X -95.1 and gage 2 gets -95.2, and each row's Z column holds that
                // gage's pathname.
                table.setValueAt("-95." + gage, row, column(table, "X"));
                table.setValueAt("/BASIN/GAGE" + gage + "/PRECIP//1HOUR/OBS/", row, column(table, "Z"));
            }
            int first = table.getRowCount() - 2;
            // The first gage moves to -95.25, west of the second gage's -95.2, and each row must
            // still show the pathname it was given.
            table.setValueAt("-95.25", first, column(table, "X"));
            assertEquals("/BASIN/GAGE1/PRECIP//1HOUR/OBS/", table.getValueAt(first, column(table, "Z")));
            assertEquals("/BASIN/GAGE2/PRECIP//1HOUR/OBS/", table.getValueAt(first + 1, column(table, "Z")));
            dialog.dispose();
        });
    }

    private static int column(JTable table, String name) {
        for (int c = 0; c < table.getColumnCount(); c++) {
            // The first column whose header begins with the name is taken, so a header that only
            // starts with X or Z still matches.
            if (table.getColumnName(c).startsWith(name)) {
                return c;
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** The value of the point of grid nearest to the location. */
    private static double valueNear(ITINGrid grid, double lon, double lat) {
        // A linear scan by plane distance in degrees. A later point replaces the current one only
        // when strictly closer, so ties keep the earlier point. An empty grid leaves nearest null,
        // and getZ then throws a NullPointerException.
        ITINPoint nearest = null;
        for (ITINPoint pt : grid.getTinPoints()) {
            if (nearest == null || Math.hypot(pt.getLon() - lon, pt.getLat() - lat) < Math.hypot(nearest.getLon() - lon, nearest.getLat() - lat)) {
                nearest = pt;
            }
        }
        return nearest.getZ();
    }

    /** Clicks the button of that text in the prompt, once it shows. */
    private static void clickInPrompt(String text) {
        // Polls up to 100 times, 100 ms apart (about ten seconds), then returns without clicking.
        // An interrupt ends it the same way.
        for (int tries = 0; tries < 100; tries++) {
            for (Window w : Window.getWindows()) {
                // Only a showing dialog with buttons inside a JOptionPane counts as the prompt.
                if (w instanceof JDialog && w.isShowing() && !find((JDialog) w, JOptionPane.class, JButton.class).isEmpty()) {
                    for (JButton b : find((JDialog) w, JOptionPane.class, JButton.class)) {
                        if (text.equals(b.getText())) {
                            // This runs off the event thread, so the click is queued onto that
                            // thread, and invokeLater lets this thread return at once.
                            SwingUtilities.invokeLater(b::doClick);
                            return;
                        }
                    }
                }
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The components of a type within the first container of another type, in order. */
    private static <T> List<T> find(Container root, Class<? extends Container> within, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Collection starts inside when the root itself is of the within type.
        collect(root, within, type, within.isInstance(root), found);
        return found;
    }

    private static <T> void collect(Container c, Class<? extends Container> within, Class<T> type, boolean inside, List<T> found) {
        for (Component child : c.getComponents()) {
            // Once inside a matching container, every descendant counts.
            boolean in = inside || within.isInstance(child);
            if (in && type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                // The recursion is depth-first, so components come back in tree order.
                collect((Container) child, within, type, in, found);
            }
        }
    }
}
