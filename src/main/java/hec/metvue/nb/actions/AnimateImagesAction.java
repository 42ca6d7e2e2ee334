/*
 * Opens a separate frame that animates the map panel of the selected session node. performAction
 * checks that the node has a map window and passes its panel to animate. animate then puts the
 * panel's active layers, scale, palette and attribute definitions, together with the workstation's
 * animation legend settings, into an ImageInfoContainer for an AnimateImagesPanel. animate also
 * resets _lastState and _allowFrameDeactivate, then attaches three listeners that receive this
 * action and the frame.
 */
package hec.metvue.nb.actions;

import hec.map.MapScale;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.animate.AnimateImagesPanel;
import hec.metvue.nb.animate.ImageInfoContainer;
import hec.metvue.nb.topcomponents.ViewRainSessionTopComponent$AssociatedAbstractNode;
import hec.metvue.nb.ui.MapInternalFrame;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.interfaces.prefs.ILayerObject;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.openide.util.Lookup;
import org.openide.util.Utilities;
import org.openide.windows.WindowManager;

/**
 * Animates the TINs of the active map window in a frame that stays on top until it is closed or
 * iconified.
 */
public final class AnimateImagesAction extends ManualControlAction<ViewRainSessionTopComponent$AssociatedAbstractNode>
{
    /**
     * Stays null until the no-argument constructor has run, so getAction returns null before then.
     */
    private static AnimateImagesAction _instance = null;

    /**
     * The last non-iconified state of the animation frame.
     */
    int _lastState = Frame.NORMAL;
    /**
     * While false the animation frame comes back to the front when it loses the focus.
     */
    boolean _allowFrameDeactivate = false;

    public AnimateImagesAction()
    {
        this(Utilities.actionsGlobalContext());
        // getAction returns the instance on the global selection; context-aware copies leave it.
        _instance = this;
    }

    public AnimateImagesAction(Lookup context)
    {
        super(context);
        putValue(Action.NAME, "Animate...");
        putValue(Action.SHORT_DESCRIPTION, "Animate the TINs of the active map window");
    }

    public static ManualControlAction getAction()
    {
        return _instance;
    }

    @Override
    public Class<ViewRainSessionTopComponent$AssociatedAbstractNode> contextClass()
    {
        return ViewRainSessionTopComponent$AssociatedAbstractNode.class;
    }

    @Override
    public void performAction(ViewRainSessionTopComponent$AssociatedAbstractNode node)
    {
        // A node without a map window shows a message over the main window and returns without
        // opening anything.
        MapInternalFrame mapFrame = node.getMapPanelFrame();
        if (mapFrame == null)
        {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), "Select a map window to animate.");
            return;
        }
        animate(mapFrame.getMapPanel());
    }

    /**
     * Opens the animation frame for the TINs of the map panel.
     */
    public void animate(MapPanel mapPanel)
    {
        IWorkstationManager wsm = WorkstationManager.getWorkstationManager();
        ImageInfoContainer container = new ImageInfoContainer(mapPanel.getMapPanelSettings(), mapPanel.getTinEditor());
        List<ILayerObject> layers = new ArrayList<ILayerObject>();
        // Each layer is cast to ILayerObject, so a layer list holding any other type fails with
        // ClassCastException here; inactive layers are left out of the animation.
        for (Object layer : mapPanel.getMapPanelSettings().getLayerControl().getLayers())
        {
            if (((ILayerObject) layer).isActive())
                layers.add((ILayerObject) layer);
        }
        container.setLayerObjects(layers);
        // The container gets a new MapScale built from the panel's current scale rather than the
        // panel's own object.
        container.setMapScale(new MapScale(mapPanel.getMapScale()));
        container.setZScale(mapPanel.getZScale());
        container.setPalette(mapPanel.getPalette());
        container.setAttributeSchema(mapPanel.getAttributeDefinitions());
        container.setShowLegend(wsm.isAnimationShowLegend());
        container.setTileLegend(wsm.isAnimateTileLegend());
        container.setLegendTileSide(wsm.getAnimateLegendTileSide());
        container.setLegendTileXSize(wsm.getAnimateLegendTileXSize());
        container.setLegendTileYSize(wsm.getAnimateLegendTileYSize());
        container.setLegendLayeredRect(wsm.getAnimateLegendLayeredRect());
        container.setLegendLayerBkgTransparent(wsm.isAnimateLegendLayerBkgTransparent());

        JFrame frame = new JFrame("Animate " + mapPanel.getSessionName() + " : " + mapPanel.getMapPanelName());
        // Closing the frame disposes it rather than hiding it, so each call to animate builds a
        // fresh frame and container.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(new AnimateImagesPanel(container), BorderLayout.CENTER);
        // Reset before the listeners are attached, so a new frame starts from these values and not
        // from those left by an earlier animation frame.
        _allowFrameDeactivate = false;
        _lastState = Frame.NORMAL;
        frame.addWindowStateListener(new AnimateImagesAction$1(this));
        frame.addWindowListener(new AnimateImagesAction$2(this, frame));
        // Iconifying the main window iconifies the animation with it.
        WindowManager.getDefault().getMainWindow().addWindowListener(new AnimateImagesAction$3(this, frame));
        // pack runs before setLocationRelativeTo, so the frame already has its size when it is
        // placed over the main window; setVisible comes last, so the frame appears with its
        // content and listeners in place.
        frame.pack();
        frame.setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
        frame.setVisible(true);
    }

    @Override
    public Action createContextAwareInstance(Lookup context)
    {
        return new AnimateImagesAction(context);
    }
}
