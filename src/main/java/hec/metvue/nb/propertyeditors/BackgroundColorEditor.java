/*
 * Map window background colour property built on GenericColorProperty. Reflection finds the getter
 * and setter on the runtime class of the settings object.
 */
package hec.metvue.nb.propertyeditors;

import hec.metvue.nb.propertyeditors.reflected.GenericColorProperty;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;

import java.awt.Color;

public class BackgroundColorEditor extends GenericColorProperty {

    public static final String PROPERYTNAME = "MapWindowBackgroundColor";
    public static final String PROPERYDISPLAY = "Map Window Background";
    public static final String PROPERYDESCRIPTION = "Set the map window background color";

    /**
     * getMethod finds only public methods and throws NoSuchMethodException if either accessor is
     * missing, so construction can fail.
     */
    public BackgroundColorEditor(ICommonWorkspaceSettings settings) throws Exception {
        super(settings,
                settings.getClass().getMethod("getMapWindowBackgroundColor"),
                settings.getClass().getMethod("setMapWindowBackgroundColor", Color.class),
                PROPERYTNAME, PROPERYDISPLAY, PROPERYDESCRIPTION);


    }
}
