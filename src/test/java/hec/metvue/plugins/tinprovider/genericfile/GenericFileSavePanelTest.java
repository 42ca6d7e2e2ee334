/*
 * Tests TIN file panels and the read-constraints dialog. The first test sets up a project, work
 * session and map panel, then saves a file pattern from a save panel and checks that it reaches
 * the write settings. The second test drives a ReadConstraintsDialog and checks that it writes
 * into the constraints object it was given. The third test saves a custom box, switches units and
 * saves again, then enters a bad value and expects one validation message. The find helper
 * searches nested containers depth-first.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.base.tin.io.TinMetaDataImpl;
import hec.metvue.base.tin.primitives.DefaultTINGrid;
import hec.metvue.gui.prefs.workspace.MapPanelFactory;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.plugins.tinprovider.base.common.ReadConstraintsDialog;
import hec.metvue.plugins.tinprovider.base.file.TinFileProjectionPanel;
import hec.metvue.plugins.tinprovider.base.file.TinFileProjectionPanelSettings;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.tin.ITINProviderProjectionPanelSettings.TargetExtents;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.XYPoint;
import java.awt.Component;
import java.awt.Container;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.function.Predicate;
import java.util.prefs.Preferences;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GenericFileSavePanelTest {

    @Test
    void aPanelOfBaseTinsOnlyKeepsItsPattern(@TempDir Path dir) throws Exception {
        // The property stays set for the rest of the JVM, because the test never clears it.
        System.setProperty("netbeans.productversion", "1.0");
        WorkstationManager.resetWorkStationManager(dir.resolve("p.metvue").toFile());
        IWorkSession session = MapPanelFactory.createWorkSession(WorkstationManager.getWorkstationManager(), "S", new ArrayList());
        IMapPanelSettings settings = MapPanelFactory.createMapPanel(session, "M", new ArrayList());
        TinMetaDataImpl md = new TinMetaDataImpl();
        md.setImageBegTime(new Date(0));
        // 6 * 3600000 ms is 21,600,000 ms, six hours after the start time of 0.
        md.setImageEndTime(new Date(6 * 3600000L));
        md.setTimezoneOfDataEncoding(TimeZone.getTimeZone("GMT"));
        // Values written under this user preferences node stay in the backing store after the
        // test, since the node is never removed.
        GenericFileWriteSettings write = new GenericFileWriteSettings(Preferences.userRoot().node("genericFileSavePanelTest"), "File");

        // as the hyetograph surface tool asks for its output: base TINs only
        GenericFileSavePanel panel = new GenericFileSavePanel(new DefaultTINGrid(md), 1, settings.getTinProviderManager(), write, false, true);
        // The pattern is an absolute path under the temporary directory.
        String pattern = dir.resolve("h_%e:yyyyMMdd_HHmm%.tin").toString();
        panel.jTextFieldDiscreteFilenamePattern.setText(pattern);
        // saveSettings returns the error messages; an empty result means the pattern was accepted
        // and stored.
        assertTrue(panel.saveSettings(true).isEmpty());
        assertEquals(pattern, write.getDiscreteTINFilePattern());
    }

    /**
     * Pre-order depth-first search that returns the first match in component order. A matching
     * container is returned without searching its children, and null is returned when nothing
     * matches.
     */
    private static Component find(Container box, Predicate<Component> test) {
        for (Component c : box.getComponents()) {
            Component hit = test.test(c) ? c : c instanceof Container ? find((Container) c, test) : null;
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    @Test
    void theReadConstraintsDialogShowsAndReturnsTheGivenExtents() throws Exception {
        ReadConstraints constraints = new ReadConstraints(new MinMaxBoxLL(new LatLonPoint(-100, 30), new LatLonPoint(-90, 40)));
        constraints.setSubImageConstraintActive(true);
        // The override returns the shared constraints object, so changes the dialog makes can be
        // checked through constraints.
        GenericFileReadSettings read = new GenericFileReadSettings(null, "File") {
            @Override
            public ReadConstraints getReadConstraints() {
                return constraints;
            }
        };
        SwingUtilities.invokeAndWait(() -> {
            ReadConstraintsDialog dialog = new ReadConstraintsDialog(null, false, read);
            JCheckBox active = (JCheckBox) find(dialog.getContentPane(), JCheckBox.class::isInstance);
            assertTrue(active.isSelected());
            // Clearing the box before OK means OK must write the false value back.
            active.doClick();
            ((JButton) find(dialog.getContentPane(), c -> c instanceof JButton && "OK".equals(((JButton) c).getText()))).doClick();
            assertFalse(constraints.isSubImageConstraintActive());
            assertEquals(JOptionPane.OK_OPTION, dialog.getExitOption());
        });
    }

    @Test
    void aSavedCustomBoxIsSavedAgainAsItWasKeptAcrossAUnitsSwitchAndCheckedInOrder() throws Exception {
        TinMetaDataImpl md = new TinMetaDataImpl();
        md.setImageBegTime(new Date(0));
        md.setImageEndTime(new Date(3600000L));
        TinFileProjectionPanelSettings settings = new TinFileProjectionPanelSettings();
        settings.setExtentsFrom(TargetExtents.Custom);
        settings.setTinFilePattern("x_%e:yyyyMMdd_HHmm%.tin");
        // A box 100 units wide and 100 high, from (400, 300) to (500, 400).
        settings.setCustomCoord(new MinMaxBox(new XYPoint(400, 300), new XYPoint(500, 400)));
        SwingUtilities.invokeAndWait(() -> {
            TinFileProjectionPanel panel = new TinFileProjectionPanel(new DefaultTINGrid(md), 1, settings, null, null);
            assertTrue(panel.saveSettings(false).isEmpty());
            MinMaxBox saved = settings.getCustomCoord();
            // Joins all four bounds into one string; doubles print as "400.0".
            assertEquals("400.0 300.0 500.0 400.0", saved.getMinX() + " " + saved.getMinY() + " " + saved.getMaxX() + " " + saved.getMaxY());
            ((JRadioButton) find(panel, c -> c instanceof JRadioButton && "lat/lon".equals(((JRadioButton) c).getText()))).doClick();
            assertTrue(panel.saveSettings(false).isEmpty());
            MinMaxBox switched = settings.getCustomCoord();
            // The box kept after the lat/lon switch must still contain both original corners and
            // be narrower than 200, at most about twice the original width of 100. toString is the
            // failure message.
            assertTrue(switched.contains(400, 300) && switched.contains(500, 400) && switched.getWidth() < 200, switched.toString());
            ((JRadioButton) find(panel, c -> c instanceof JRadioButton && "HRAP Coordinates".equals(((JRadioButton) c).getText()))).doClick();
            // Takes the first formatted field in search order as the west bound.
            JFormattedTextField west = (JFormattedTextField) find(panel, JFormattedTextField.class::isInstance);
            west.setText("9999");
            // With an out-of-range value, the save returns exactly this one message.
            assertEquals("[Extents coordinates are invalid.]", panel.saveSettings(true).toString());
        });
    }
}
