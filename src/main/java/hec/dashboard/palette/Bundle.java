/*
 * Supplies localized display strings for the two palette menu actions, each looked up by key
 * through NbBundle.
 */
package hec.dashboard.palette;

import org.openide.util.NbBundle;

class Bundle {

    static String CTL_OpenPaletteAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_OpenPaletteAction");
    }

    static String CTL_OpenTemplatePanel() {
        return NbBundle.getMessage(Bundle.class, "CTL_OpenTemplatePanel");
    }

    private Bundle() {
    }
}
