// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.rts.client.RtsFrame.
package hec2.rts.client;

import com.rma.client.BrowserFrame;
import com.rma.client.MapSchematic;

import hec.map.DisplayCoordinateReferenceSystem;
import hec.map.crs.CoordinateReferenceSystem;

import hec2.rts.map.RtsMapSchematic;
import hec2.rts.ui.AbstractRtsTab;
import hec2.rts.ui.DataVisTab;
import hec2.rts.ui.ForecastTab;
import hec2.rts.ui.RtsTab;
import hec2.rts.ui.RtsTabType;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * The host's main frame with its forecast and data visualization tabs beside its map windows.
 */
public class RtsFrame extends BrowserFrame {

    private final ForecastTab _forecastTab = new ForecastTab();
    private final DataVisTab _dataVisTab = new DataVisTab();
    private final JTabbedPane _tabs = new JTabbedPane();

    /** The Standard Hydrologic Grid's Albers projection, in metres */
    private static final String SHG_WKT = "PROJCS[\"USA Contiguous Albers Equal Area Conic USGS\",GEOGCS[\"NAD83\",DATUM[\"North_American_Datum_1983\","
            + "SPHEROID[\"GRS 1980\",6378137,298.257222101]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.0174532925199433]],"
            + "PROJECTION[\"Albers_Conic_Equal_Area\"],PARAMETER[\"standard_parallel_1\",29.5],PARAMETER[\"standard_parallel_2\",45.5],"
            + "PARAMETER[\"latitude_of_center\",23],PARAMETER[\"longitude_of_center\",-96],PARAMETER[\"false_easting\",0],"
            + "PARAMETER[\"false_northing\",0],UNIT[\"metre\",1]]";

    public RtsFrame() {
        // the host's maps are drawn on the Standard Hydrologic Grid
        DisplayCoordinateReferenceSystem.getDefault().setCoordinateReferenceSystem(new CoordinateReferenceSystem(SHG_WKT));
        _tabs.addTab("Forecast", _forecastTab);
        _tabs.addTab("Data Visualization", _dataVisTab);
        // the top menu that the visualization plug-ins fill
        getJMenuBar().add(new JMenu("Data Visualization"));
        // the tabs beside the desktop of map windows
        getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, _tabs, _desktop));
    }

    /**
     * @return the map windows of the desktop that belong to the tab
     */
    public List<MapSchematic> getMapSchematicsForTab(RtsTab tab) {
        List<MapSchematic> maps = new ArrayList<>();
        for (java.awt.Component frame : _desktop.getAllFrames()) {
            if (frame instanceof RtsMapSchematic && ((RtsMapSchematic) frame).getMapType() == tab.getMapType()) {
                maps.add((MapSchematic) frame);
            }
        }
        return maps;
    }

    /**
     * Adds a map window for the tab of that title to the desktop.
     */
    public MapSchematic createMapSchematic(String tabTitle) {
        RtsMapSchematic map = new RtsMapSchematic(RtsTabType.valueOf(tabTitle));
        _desktop.add(map);
        return map;
    }

    public ForecastTab getForecastTab() {
        return _forecastTab;
    }

    public DataVisTab getDataVisTab() {
        return _dataVisTab;
    }

    /**
     * @return the tab shown
     */
    public AbstractRtsTab getCurrentMode() {
        return (AbstractRtsTab) _tabs.getSelectedComponent();
    }

    public JComponent getActiveTab() {
        return (JComponent) _tabs.getSelectedComponent();
    }
}
