/*
 * Subclasses supply a name and a factor. When a ViewRainSessionTopComponent is in the global
 * selection, performAction zooms that component's active map frame about its centre, if it has
 * one.
 */
package hec.metvue.nb.actions;

import hec.metvue.nb.topcomponents.ViewRainSessionTopComponent;
import hec.metvue.nb.ui.MapInternalFrame;

import javax.swing.Action;

import org.openide.util.Lookup;
import org.openide.util.Utilities;

/**
 * Zooms the active map window of the active session by a fixed factor about its centre. A factor
 * above 1 zooms out, below 1 zooms in.
 */
public abstract class FixedZoomActionBase extends ManualControlAction<ViewRainSessionTopComponent>
{
    private final double _factor;

    protected FixedZoomActionBase(String name, double factor)
    {
        // Bound to the global selection, so the action follows whichever session window is active.
        super(Utilities.actionsGlobalContext());
        putValue(Action.NAME, name);
        _factor = factor;
    }

    @Override
    public Class<ViewRainSessionTopComponent> contextClass()
    {
        return ViewRainSessionTopComponent.class;
    }

    @Override
    public void performAction(ViewRainSessionTopComponent component)
    {
        MapInternalFrame frame = component.getActiveMapFrame();
        // A session may have no active map frame; the action then does nothing.
        if (frame != null)
        {
            frame.getMapPanel().zoomAboutCenter(_factor);
        }
    }

    /**
     * The action always works on the global context, so the shared instance serves every context.
     */
    @Override
    public Action createContextAwareInstance(Lookup context)
    {
        return this;
    }
}
