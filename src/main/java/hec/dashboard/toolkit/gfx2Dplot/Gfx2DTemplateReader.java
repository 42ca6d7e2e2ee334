/*
 * Loads plot panel properties from a template file, adding the ".template" suffix when the path
 * lacks it, so "flow" becomes "flow.template". On any error it logs a severe message and still
 * returns the new properties object, which may be unfilled.
 */
package hec.dashboard.toolkit.gfx2Dplot;

import hec.gfx2d.G2dPanelProp;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * takes filename for gfx2dtemplate and returns G2dPanelProp
 */
public class Gfx2DTemplateReader {

    public static G2dPanelProp readTemplate(String path) {

        G2dPanelProp panelProp = new G2dPanelProp();
        try {
            if( !path.endsWith(".template")){
                path = path.concat(".template");
            }
            BufferedReader buffR = new BufferedReader(new FileReader(path));
            panelProp.readProperties(buffR);

            buffR.close();
        } catch (Exception e) {
            Logger.getLogger(Gfx2DTemplateReader.class.getName()).log(Level.SEVERE, "Unable to read the template " + path);
        }

        return panelProp;
    }
}
