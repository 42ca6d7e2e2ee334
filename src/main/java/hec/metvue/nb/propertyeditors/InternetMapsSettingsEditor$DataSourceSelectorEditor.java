/*
 * Lets the user pick the internet map tile source from a fixed list through an inline dropdown.
 * The dropdown starts on the tile source name held by the workspace layer control's internet map
 * display settings. When its text changes, propertyChange writes the new name back there unless it
 * is null or already current. getValue reads the same settings each time, so the row follows the
 * stored name.
 */
package hec.metvue.nb.propertyeditors;

import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.lang.reflect.InvocationTargetException;

import org.openide.nodes.PropertySupport;

public class InternetMapsSettingsEditor$DataSourceSelectorEditor extends PropertySupport.ReadWrite<String> implements PropertyChangeListener {

    private static final String PROPERTYNAME = "datasource";
    private static final String PROPERTYDISPLAY = "Data Source";
    private static final String PROPERTYDESCRIPTION = "Sets the source of the internet maps.";

    private final ICommonWorkspaceSettings settings;

    private InPlaceDropdownPropertyEditor dropdownEditor;

    public InternetMapsSettingsEditor$DataSourceSelectorEditor(ICommonWorkspaceSettings settings) {
        super(PROPERTYNAME, String.class, PROPERTYDISPLAY, PROPERTYDESCRIPTION);
        this.settings = settings;
        // The six offered names are fixed here; the initial text comes from the settings and is
        // not checked against them.
        String[] tileSourcenames = {"Mapnik", "OSM Cycle Map", "Bing Aerial Maps", "Google Street Map", "Google Satellite", "Google Terrain"};
        dropdownEditor = new InPlaceDropdownPropertyEditor(tileSourcenames, this.settings.getLayerControl().getInternetMapDisplaySettings().
                getTileSourceName(), null);
        dropdownEditor.addPropertyChangeListener(this);
    }

    @Override
    public String getValue() throws IllegalAccessException, InvocationTargetException {
        return settings.getLayerControl().getInternetMapDisplaySettings().getTileSourceName();
    }

    @Override
    public void setValue(String val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
    }

    @Override
    public PropertyEditor getPropertyEditor() {
        return dropdownEditor;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String s = dropdownEditor.getAsText();
        // The settings chain is walked afresh on each event rather than cached.
        if (s != null && !s.equals(settings.getLayerControl().getInternetMapDisplaySettings().getTileSourceName())) {
            settings.getLayerControl().getInternetMapDisplaySettings().setTileSourceName(s);
        }
    }
}
