package hec.metvue.nb.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.actions.map.MapModifyAction;
import hec.metvue.util.geo.io.GeoDataIO;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A border map made a basin-average map from its node's menu gets its basin average, also in the
 * project saved and opened again. The projects come from MapPanelTinTest's set-up.
 */
class BorderBasinAverageTest {

    @TempDir
    static Path dir;

    @BeforeAll
    static void writeTin() throws Exception {
        MapPanelTinTest.dir = dir;
        MapPanelTinTest.writeTin();
    }

    @Test
    void aBorderMadeBasinAverageIsAveragedAfterReopening() throws Exception {
        IMapPanelSettings settings = MapPanelTinTest.newProject("border.metvue");
        MapPanelTinTest.writeSquareShapefile(dir.resolve("border"));
        settings.setBordersAndLayers(new ArrayList<>(Collections.singletonList(GeoDataIO.getGeoDataProcessor(dir.resolve("border.shp").toString()))));
        new MapModifyAction(MapModifyAction.ActionType.makeAvg, MapModifyAction.MapLayerType.Border, settings,
                settings.getBordersAndLayers().get(0)).actionPerformed(null);
        WorkstationManager.getWorkstationManager().getWorkSessions().get(0).saveSettings();
        WorkstationManager.getWorkstationManager().saveSettings();

        WorkstationManager.resetWorkStationManager(dir.resolve("border.metvue").toFile());
        MapPanel panel = new MapPanel(WorkstationManager.getWorkstationManager().getWorkSessions().get(0).getMapPanels().get(0));
        panel.postCreate();
        panel.doBasinAverageComps(true, true);
        // the square covers the TIN's first five columns, of values 1 to 5
        assertEquals(1, panel.getBasinAvg().size());
        assertEquals(3.0, panel.getBasinAvg().get(0).getTinPolyUnionGeometryData().getAvgZ(), 0.3);
    }
}
