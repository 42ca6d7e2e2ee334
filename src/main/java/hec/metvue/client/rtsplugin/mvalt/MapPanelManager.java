/*
 * Keeps a session's map panels as a list in which add merges by name, so panels entering through
 * add are unique by name. loadDocument creates one panel per child setting, overlays the matching
 * saved "mappanel" XML, and saveDocument writes them back under "mappanels". Filtered views pick
 * panels by their lookback and forecast flags, and getInputErrors runs validation over every
 * panel.
 */
package hec.metvue.client.rtsplugin.mvalt;

import hec.metvue.client.rtsplugin.mvalt.CaviAlternativeManager.MetVueSettings;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;

public class MapPanelManager extends ArrayList<MapPanel> {
    
    public static final String DEFAULTVALUE = "Default Value";

    /**
     * Linear scan that returns the last panel with that name, or null if none matches. A panel
     * with a null name throws here.
     */
    public MapPanel getMapPanel(String mapPanelName) {
        MapPanel retval = null;
        for (MapPanel panel : this) {
            if (panel.getMapPanelName().equals(mapPanelName)) {
                retval = panel;
            }
        }
        return retval;
    }

    /**
     * For a known name, copies e into the existing panel so references to that object stay valid,
     * leaves the size unchanged and returns true.
     */
    @Override
    public boolean add(MapPanel e) {
        if (getMapPanelNames().contains(e.getMapPanelName())) {
        	get( getMapPanelNames().indexOf(e.getMapPanelName()) ).copyMapPanelInfo(e);
            return true;
        } else {
            return super.add(e);
        }
    }

    /**
     * One panel is made per child setting, in settings order. It is overlaid by every "mappanels"
     * child with the same name, so the last match wins. If there is no "mappanels" element and
     * there are child settings, getChildren is called on null and throws.
     */
    void loadDocument(Element parent, MetVueSettings settings) {
        Element mapPanels = parent.getChild("mappanels");
        for (MetVueSettings s : settings.getChildSettings()) {
        	MapPanel mapPanel = new MapPanel(s, settings.getObjectName());
        	for (Element child : mapPanels.getChildren()) {
        		if (s.getObjectName().equals(child.getAttributeValue("name"))) {
                	mapPanel.loadDocument(child, settings);
        		}
        	}
            add(mapPanel);
        }
    }

    public List<String> getMapPanelNames() {
        List<String> retval = new ArrayList<>();
        for (MapPanel mapPanel : this) {
            retval.add(mapPanel.getMapPanelName());
        }
        return retval;
    }

    /**
     * An existing "mappanels" element is reused and its current mappanel children are kept. Each
     * panel is appended after them.
     */
    void saveDocument(Element session) {

        Element mapPanels;
        if (session.getChild("mappanels") != null) {
            mapPanels = session.getChild("mappanels");
        } else {
            mapPanels = new Element("mappanels");
        }

        for (MapPanel mapPanel : this) {
            mapPanel.saveDocument(mapPanels);
        }
        // an existing "mappanels" element is already attached to the session
        if (mapPanels.getParent() == null) {
            session.addContent(mapPanels);
        }
    }

    MapPanel[] getComputableMapPanels() {
        List<MapPanel> computableList = new ArrayList<>();
        for (MapPanel mp : this) {
            if (mp.isComputeMapPanel()) {
                computableList.add(mp);
            }
        }
        return computableList.toArray(new MapPanel[computableList.size()]);
    }
    
    String[] getForecastMapPanelNames() {
        List<String> forecastList = new ArrayList<>();
        for (MapPanel mp : this) {
            if (mp.isUseForecast()) {
                forecastList.add(mp.getMapPanelName());
            }
        }
        // Always added last, so the array is never empty even when no panel uses the forecast
        // window.
        forecastList.add(DEFAULTVALUE);
        return forecastList.toArray(new String[forecastList.size()]);
    }
    
    String[] getLookbackMapPanelNames() {
        List<String> lookbackList = new ArrayList<>();
        for (MapPanel mp : this) {
            if (mp.isUseLookback()) {
                lookbackList.add(mp.getMapPanelName());
            }
        }
        return lookbackList.toArray(new String[lookbackList.size()]);
    }

    MapPanel[] getNonComputableMapPanels() {
        List<MapPanel> computableList = new ArrayList<>();
        for (MapPanel mp : this) {
            if (!mp.isComputeMapPanel()) {
                computableList.add(mp);
            }
        }
        return computableList.toArray(new MapPanel[computableList.size()]);
    }

    /**
     * Returns false when there is no lookback panel or when any panel's input data source reports
     * errors. Basin-map warnings do not change the result. getBasinFiles(true) queries the MetVue
     * client and refreshes each panel's cached list.
     */
    public boolean getInputErrors(StringBuilder errors) {
        boolean retval = true;
        if(getLookbackMapPanelNames().length == 0) {
            errors.append("WARNING: No lookback map panels specified. Cannot create output dataset without a lookback map panel.\n");
            retval = false;
        }
        
        for (MapPanel mp : this) {
            StringBuilder newBuilder = new StringBuilder();
            
            mp.getInputDataSource().validate(newBuilder);
            
            if (newBuilder.length() > 0) {
                errors.append("Map Panel ").append(mp.getMapPanelName()).append(":\n");
                errors.append("\t").append(newBuilder.toString());
                retval = false;
            }
            
            List<String> maps = mp.getBasinFiles(true);
            if (maps.isEmpty() && mp.isComputeMapPanel()) {
                // The panel header is written only if the validation errors above did not already
                // write it.
                if(newBuilder.length() <= 0) {
                    errors.append("Map Panel ").append(mp.getMapPanelName()).append(":\n");
                }
                errors.append("\t").append("WARNING: ").append("No basin average maps selected.\n");
                // Skips the file checks, since a computable panel with no maps has nothing to
                // check.
                continue;
            }

            for (String map : maps) {
                // An empty, missing or unreadable path gets a warning, for example a file removed
                // since it was selected.
                if (map.isEmpty()
                        || !Files.exists(Paths.get(map))
                        || !Files.isReadable(Paths.get(map))) {
                    errors.append("\t").append("WARNING: Map contains invalid basin average map: ").append(map).append("\n");
                }
            }
        }

        return retval;

    }
}
