/*
 * Each test first builds a fresh project through MapPanelTinTest.newProject from the TIN files
 * written once into the shared directory. It then works on the WorkstationManager singleton that
 * call leaves in place. Saves go session first, then manager, before any reopen with
 * resetWorkStationManager, so the file read back holds both. The shapefile cache limit is static
 * state, so its test puts the value back afterward.
 */
package hec.metvue.gui.prefs.workspace;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import hec.metvue.gui.dialogs.coordsystems.WebMercatorPanel;
import hec.metvue.gui.prefs.attributes.LineAttribute;
import hec.metvue.nb.ui.MapPanelTinTest;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.attribute.IAttributeDefinition;
import hec.metvue.util.interfaces.attribute.IAttributeManager;
import hec.metvue.util.geo.io.ShapefileCacheLimit;
import hec.metvue.util.interfaces.prefs.ILayerControlSettings;
import hec.metvue.util.interfaces.prefs.ILayerObject;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.IWorkSession;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The project file: one that is no project is refused and the open project stays; a copied map
 * keeps its TINs; Web Mercator comes back with the saved project.
 */
class ProjectFileTest {

    @TempDir
    static Path dir;

    @BeforeAll
    static void writeTin() throws Exception {
        // MapPanelTinTest writes into its own static dir field, so that field must point here
        // before writeTin runs.
        MapPanelTinTest.dir = dir;
        MapPanelTinTest.writeTin();
    }

    @Test
    void aGridFileOpenedAsAProjectIsRefusedAndLeftAsItWas() throws Exception {
        MapPanelTinTest.newProject("p.metvue");
        File grid = dir.resolve("a.asc").toFile();
        // The grid file's bytes are kept to show later that neither the refused open nor the
        // following save writes to it.
        byte[] before = Files.readAllBytes(grid.toPath());

        // Opening a file that is not a project throws a RuntimeException out of
        // resetWorkStationManager.
        assertThrows(RuntimeException.class, () -> WorkstationManager.resetWorkStationManager(grid));
        // After the failed reset the manager still points at p.metvue.
        assertEquals(dir.resolve("p.metvue").toFile(), WorkstationManager.getWorkstationManager().getPreferencesFile());
        WorkstationManager.getWorkstationManager().saveSettings();
        assertArrayEquals(before, Files.readAllBytes(grid.toPath()));
    }

    @Test
    void aCopiedMapKeepsItsTin() throws Exception {
        IMapPanelSettings settings = MapPanelTinTest.newProject("copy.metvue");
        // as Copy Map... does with the name typed
        IMapPanelSettings copy = settings.cloneMapPanelSettings((IWorkSession) settings.getParent(), "Copy", new ArrayList<>());
        // The copy is built with an empty list and must still report exactly one active TIN data
        // object, as the project it was copied from has.
        assertEquals(1, copy.getTinProviderManager().getResultantDataObjectsForActiveReadProviders().size());
    }

    @Test
    void webMercatorIsChosenAgainAfterASave() throws Exception {
        IMapPanelSettings settings = MapPanelTinTest.newProject("mercator.metvue");
        settings.setMapProjectionCoordinateConverter(new WebMercatorPanel().getConverter(null, new ArrayList<>()));
        WorkstationManager.getWorkstationManager().getWorkSessions().get(0).saveSettings();
        WorkstationManager.getWorkstationManager().saveSettings();

        // Reopening from the saved file replaces the manager, so the converter checked below comes
        // from disk, not from memory.
        WorkstationManager.resetWorkStationManager(dir.resolve("mercator.metvue").toFile());
        IMapPanelSettings reopened = WorkstationManager.getWorkstationManager().getWorkSessions().get(0).getMapPanels().get(0);
        assertEquals(ICoordinateConversion.PROJECTION.WebMercator, reopened.getMapProjectionCoordinateConverter().getProjectionType());
    }

    @Test
    void reloadingTheSettingsKeepsEachSessionOnce() throws Exception {
        MapPanelTinTest.newProject("reload.metvue");
        WorkstationManager.getWorkstationManager().getWorkSessions().get(0).saveSettings();
        WorkstationManager.getWorkstationManager().saveSettings();

        ((WorkstationManager) WorkstationManager.getWorkstationManager()).loadSettings();
        // After the settings are loaded again into the same manager, the saved session is there
        // only once, not added a second time.
        assertEquals(1, WorkstationManager.getWorkstationManager().getWorkSessions().size());
    }

    @Test
    void aShapefileCacheSizeChangedAtRunTimeIsSaved() throws Exception {
        MapPanelTinTest.newProject("cache.metvue");
        // The try/finally puts the static limit back to 10 MiB whatever the outcome, since other
        // tests read the same global value.
        try {
            ShapefileCacheLimit.setMaxShapefileSizeForCachedShapefile(5 * 1024 * 1024);
            WorkstationManager.getWorkstationManager().saveSettings();
            assertEquals(5 * 1024 * 1024, ShapefileCacheLimit.getMaxShapefileSizeForCachedShapefile());

            // 10 MiB is set after the save, so the reopen must overwrite it with the saved 5 MiB
            // (5 * 1024 * 1024 = 5,242,880 bytes).
            ShapefileCacheLimit.setMaxShapefileSizeForCachedShapefile(10 * 1024 * 1024);
            WorkstationManager.resetWorkStationManager(dir.resolve("cache.metvue").toFile());
            assertEquals(5 * 1024 * 1024, ShapefileCacheLimit.getMaxShapefileSizeForCachedShapefile());
        } finally {
            ShapefileCacheLimit.setMaxShapefileSizeForCachedShapefile(10 * 1024 * 1024);
        }
    }

    @Test
    void layersReorderedInTheirOwnListAreAllKept() throws Exception {
        MapPanelTinTest.newProject("layers.metvue");
        ILayerControlSettings control = WorkstationManager.getWorkstationManager().getLayerControl();
        List<ILayerObject> layers = control.getLayers();
        // The expected order is copied before the list from getLayers is reversed in place, so the
        // expectation holds even if that list is the control's own.
        List<ILayerObject> reversed = new ArrayList<>(layers);
        Collections.reverse(reversed);
        Collections.reverse(layers);
        control.setLayers(layers);
        assertEquals(reversed, control.getLayers());
    }

    @Test
    void theStoredSchemasStayWhenANewSchemaNameCannotBeStored() throws Exception {
        MapPanelTinTest.newProject("schemas.metvue");
        IAttributeManager attributes = WorkstationManager.getWorkstationManager().getAttributeManager();
        HashMap<String, IAttributeDefinition> roads = new HashMap<>();
        roads.put("road", new LineAttribute("road"));
        attributes.addSchema("Roads", roads);
        // Roads, with its one line attribute, is stored first.
        attributes.updatePrefs(false);

        // longer than a preferences node name may be
        attributes.addSchema("Access roads and rivers of the upper basin as surveyed in the spring of the years 2020 and 2021", new HashMap<>());
        attributes.updatePrefs(false);

        // After this call Roads must still be present with its single definition, despite the
        // failed store of the long name before it.
        attributes.updatePrefs(true);
        assertNotNull(attributes.getSchema("Roads"));
        assertEquals(1, attributes.getSchema("Roads").size());
    }
}
