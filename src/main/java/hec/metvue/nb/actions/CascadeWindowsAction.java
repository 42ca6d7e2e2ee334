/*
 * Action that asks a ViewRainSessionTopComponent to cascade its windows. The ManualControlAction
 * base is given a lookup and the context class, and performAction receives the component to act
 * on. The no-argument constructor binds the action to the global selection.
 */
package hec.metvue.nb.actions;

import hec.metvue.nb.topcomponents.ViewRainSessionTopComponent;

import javax.swing.Action;
import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.Lookup;
import org.openide.util.Utilities;

public final class CascadeWindowsAction extends ManualControlAction<ViewRainSessionTopComponent> {

    private static CascadeWindowsAction _instance = null;

    public CascadeWindowsAction() {
        this(Utilities.actionsGlobalContext());
        // getAction returns the instance on the global selection; context-aware copies leave it in
        // place. It stays null until one is built.
        _instance = this;
    }

    /**
     * Each instance, global or context-bound, gets the same menu label and the cascade icon from
     * the module's icon resources.
     */
    public CascadeWindowsAction(Lookup lookup) {
        super(lookup);
        putValue(Action.NAME, "Cascade Windows");
        putValue(Action.SMALL_ICON, new ImageIcon(ImageUtilities.loadImage("hec/metvue/nb/resources/icons/cascade.png")));
    }

    public static ManualControlAction getAction() {
        return _instance;
    }

    @Override
    public Class<ViewRainSessionTopComponent> contextClass() {
        return ViewRainSessionTopComponent.class;
    }

    @Override
    public void performAction(ViewRainSessionTopComponent t) {
        t.cascadeWindows();
    }

    /**
     * Builds a separate copy tied to the given lookup, so that copy acts on that context rather
     * than on the global selection.
     */
    public Action createContextAwareInstance(Lookup actionContext) {
        return new CascadeWindowsAction(actionContext);
    }

}
