/*
 * Builds a GenericFileSavePanel for a six-hour TIN with the base-TINs-only option, types a
 * filename pattern into its discrete pattern field, and saves. Saving must report no errors, and
 * the pattern must reach the write settings unchanged. The workstation manager is first reset onto
 * a project file in the temporary folder, so the session and the map panel have a manager to
 * belong to.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.base.tin.io.TinMetaDataImpl;
import hec.metvue.base.tin.primitives.DefaultTINGrid;
import hec.metvue.gui.prefs.workspace.MapPanelFactory;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.prefs.Preferences;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GenericFileSavePanelTest {

    @Test
    void aPanelOfBaseTinsOnlyKeepsItsPattern(@TempDir Path dir) throws Exception {
        System.setProperty("netbeans.productversion", "1.0");
        WorkstationManager.resetWorkStationManager(dir.resolve("p.metvue").toFile());
        IWorkSession session = MapPanelFactory.createWorkSession(WorkstationManager.getWorkstationManager(), "S", new ArrayList());
        IMapPanelSettings settings = MapPanelFactory.createMapPanel(session, "M", new ArrayList());
        TinMetaDataImpl md = new TinMetaDataImpl();
        md.setImageBegTime(new Date(0));
        md.setImageEndTime(new Date(6 * 3600000L));
        md.setTimezoneOfDataEncoding(TimeZone.getTimeZone("GMT"));
        // The settings live under a user-root preferences node named for this test, so they
        // persist in the user's preferences between runs.
        GenericFileWriteSettings write = new GenericFileWriteSettings(Preferences.userRoot().node("genericFileSavePanelTest"), "File");

        // as the hyetograph surface tool asks for its output: base TINs only
        GenericFileSavePanel panel = new GenericFileSavePanel(new DefaultTINGrid(md), 1, settings.getTinProviderManager(), write, false, true);
        // The pattern is an absolute path in the temporary folder, and its %e:...% field must be
        // stored as typed.
        String pattern = dir.resolve("h_%e:yyyyMMdd_HHmm%.tin").toString();
        panel.jTextFieldDiscreteFilenamePattern.setText(pattern);
        // saveSettings returns the problems it found; an empty list means the pattern was
        // accepted.
        assertTrue(panel.saveSettings(true).isEmpty());
        assertEquals(pattern, write.getDiscreteTINFilePattern());
    }
}
