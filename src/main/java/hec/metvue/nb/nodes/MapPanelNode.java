/*
 * Tree node for one map panel's settings that keeps the map's frame in the session view and the
 * explorer selection in step. Selecting the node or a descendant raises the frame, while frame
 * focus events select or release the node; the inherited focused flag records which of these
 * currently holds. Both the session view window and the map's own frame are looked up from weak
 * properties under the key ViewRainSessionTopComponent, on the parent settings and on these
 * settings respectively. The context menu switches between open and close actions according to the
 * active flag.
 */
package hec.metvue.nb.nodes;

import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.actions.ActivatePropertiesWindow;
import hec.metvue.nb.actions.InheritParentMapProjectionSettings;
import hec.metvue.nb.actions.InheritParentPaletteSettings;
import hec.metvue.nb.actions.InheritParentScaleSettings;
import hec.metvue.nb.actions.map.SyncMaps;
import hec.metvue.nb.clientsupport.SheetDialog;
import hec.metvue.nb.topcomponents.ViewRainSessionTopComponent;
import hec.metvue.nb.topcomponents.WorkstationTreeViewTopComponent;
import hec.metvue.nb.ui.MapInternalFrame;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

import org.openide.nodes.Node;

import rma.swing.WindowUtilities;

public class MapPanelNode extends MetVueNode<IMapPanelSettings> {

    /**
     * Created on the first properties request for this map and reused afterwards.
     */
    private SheetDialog sheetDialog;

    public MapPanelNode(IMapPanelSettings settings ) {
        super(new MapPanelNodeContainer(settings), settings);

        setIconBaseWithExtension("hec/metvue/nb/resources/icons/lightning.png");
        // An active map whose frame is not yet registered gets a new window, but only if the
        // session view window already exists.
        if (getSettings().isActive()) {
            ViewRainSessionTopComponent viewRainSessionTopComponent = (ViewRainSessionTopComponent) getSettings().getParent().getWeakProperties().get("ViewRainSessionTopComponent");
            if (viewRainSessionTopComponent != null && (Component) getSettings().getWeakProperties().get("ViewRainSessionTopComponent") == null) {
                viewRainSessionTopComponent.addNewMapWindow(getSettings());
            }
        }

        WorkstationManager.AddWeakPropertyChangeListener(this);
    }

   @Override
    public String getHtmlNameContent() {
        return getSettings().getName();
    }


    /**
     * Default action: raise the map when it is active, otherwise open it.
     */
    @Override
    public Action getPreferredAction() {
        if (getSettings().isActive())
            return new MapPanelNode$BringMapToForeground(this);
        else
            return new MapPanelNode$OpenMapPanel(this);
    }

    @Override
    public String getDisplayName() {
        // The inherited display name is prefixed with the parent settings' name and a dash.
        return getSettings().getParent().getName() + " - " + super.getDisplayName();

    }

    @Override
    public Action[] getActions(boolean b) {

        final ArrayList<Action> actions = new ArrayList<>();
        actions.add(new MapPanelNode$MapPanelsMenu(this));
        // Null entries act as separators in the popup menu.
        actions.add(null);

        actions.add(new SyncMaps(getSettings()));
        actions.add(null);

        actions.add(new InheritParentPaletteSettings(getSettings(), "Session" ));
        actions.add(new InheritParentScaleSettings(getSettings(), "Session" ));
        actions.add(new InheritParentMapProjectionSettings(getSettings(), "Session" ));
        actions.add(null);

        // Inactive maps offer Open, while active maps offer Bring to front and Close, so only one
        // of these two sets is listed.
        if (!getSettings().isActive()) {
            actions.add(new MapPanelNode$OpenMapPanel(this));
        } else {
            actions.add(new MapPanelNode$BringMapToForeground(this));
            actions.add(new MapPanelNode$CloseMapPanel(this));
        }
        actions.add(null);

        actions.add(new ActivatePropertiesWindow());
        return actions.toArray(new Action[0]);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);

        // Only the node whose descriptive name matches the changed settings refreshes, because
        // every registered node receives this event.
        if (evt.getPropertyName().equals("mappanelinactiveflagchanged") &&
                ( evt.getSource() instanceof IMapPanelSettings) &&
                ((IMapPanelSettings)evt.getSource()).getDescriptiveName().equals(getSettings().getDescriptiveName())) {
            fireDisplayNameChange("", getHtmlDisplayName());
        }  else if (evt.getPropertyName().equals("mappanellocationchanged")) {
            // This event is not filtered by source, so every map node refreshes its name.
            fireDisplayNameChange("", getHtmlNameContent ());
        }  else if (evt.getPropertyName().equals("mappanelgainedfocus")) {
            // Selects this node when its frame gains focus. This is skipped if the node already
            // has focus or the tree selection is already inside its subtree.
            if (!focused && evt.getNewValue()!= null &&
                    evt.getNewValue().equals(getSettings()) &&
                    !WorkstationTreeViewTopComponent.findInstance().getTree().isParentOfSelectedNode(this))
                WorkstationTreeViewTopComponent.findInstance().getTree().setSelectedNode(this);

        }  else if (evt.getPropertyName().equals("mappanellostfocus")) {
            // Only the node whose settings lost focus releases it and deselects its frame.
            if (focused && evt.getNewValue()!= null && evt.getNewValue().equals(getSettings()) ) {
                focused = false;
                unselectAssociatedMapFrameFromSessionTopComponent();
            }
        } else if (evt.getPropertyName().equals("selectedNodes")) {
            handleNodeSelectionEvent(evt);
        } else if (evt.getPropertyName().equals("displaypropertiesdialog")) {

            // Only the node owning the requested settings reacts. It marks itself focused, then
            // shows its single reused property sheet.
            if (evt.getNewValue().equals(getSettings())) {
                focused = true;
                if (sheetDialog == null)
                    sheetDialog = new SheetDialog(null, this);
                WindowUtilities.toFront(sheetDialog);
                sheetDialog.setVisible(true);
            }
        }
    }

    /**
     * Looks for the first selected node that is this node, a child or a grandchild. On a match,
     * the frame is raised if the node was unfocused and the map is active. A matched descendant is
     * then reselected, while a match on this node restores the scroll position. Afterwards,
     * focused records whether any match was found, and a miss deselects the frame. Values other
     * than a Node array leave the state unchanged. Example: selecting a grandchild of an unfocused
     * active map raises the frame, reselects the grandchild and sets focused to true.
     */
    private void handleNodeSelectionEvent(PropertyChangeEvent evt){

        boolean found = false;
        if (evt.getNewValue() instanceof Node[]) {
            Node[] newSelections = (Node[]) evt.getNewValue();
            for (Node newSelection : newSelections) {
                if (newSelection == this ||
                    newSelection.getParentNode() == this ||
                     ((newSelection.getParentNode() != null && newSelection.getParentNode().getParentNode() == this))) {
                    found = true;

                    if (!focused && getSettings().isActive())
                        bringMapPanelFrameToFront();

                    if (newSelection.getParentNode() == this ||
                        ((newSelection.getParentNode() != null && newSelection.getParentNode().getParentNode() == this)))

                        WorkstationTreeViewTopComponent.findInstance().getTree().setSelectedNode(newSelection);
                    else
                        addEventToQueueToResetScrollbarToExpectedLocation();
                    break;
                }
            }

            focused = found;
            if (!focused)
                unselectAssociatedMapFrameFromSessionTopComponent();

        }
    }

    /**
     * Captures the tree's vertical scroll position now and reapplies it on a later event-dispatch
     * pass, undoing scrolling caused by work queued in between. Nothing happens when the tree has
     * no vertical scroll bar.
     */
    private void addEventToQueueToResetScrollbarToExpectedLocation() {
        JScrollBar scrollBar = WorkstationTreeViewTopComponent.findInstance().getTree().getVerticalScrollBar();
        if (scrollBar != null) {

            final int  value = scrollBar.getValue() ;
            SwingUtilities.invokeLater(() -> {
                scrollBar.setValue(value);

            });
        }
    }

    /**
     * Drops focus, refreshes the display name and deselects the map frame.
     */
    void setNodeInactive() {
            focused = false;
            this.fireDisplayNameChange("", this.getHtmlDisplayName());
            unselectAssociatedMapFrameFromSessionTopComponent();
    }

    @Override
    public String getShortDescription() {
        StringBuilder sb = new StringBuilder();
        sb.append("<html>Map Panel: ");
        sb.append(super.getShortDescription());
        sb.append("<br>").append(" &nbsp;&nbsp; ").append("A Map Panel contains a single dataset, and is used for visualization/processing of that data.");
        sb.append("<br>").append(" &nbsp;&nbsp; ").append("Expand and right click Tin Node to add/change data.</html>");
        return sb.toString();
    }

    /**
     * Raises the session view window and makes it active, then makes this map's frame the
     * frontmost one. It does nothing without a session view window.
     */
    final void bringMapPanelFrameToFront() {
        try {
            ViewRainSessionTopComponent viewRainSessionTopComponent = (ViewRainSessionTopComponent) getSettings().getParent().getWeakProperties().get("ViewRainSessionTopComponent");
            if (viewRainSessionTopComponent != null) {
                viewRainSessionTopComponent.toFront();
                viewRainSessionTopComponent.requestActive();

                Component component = (Component) getSettings().getWeakProperties().get("ViewRainSessionTopComponent");

                // No frame is registered yet, so a new map window is created for these settings.
                if (component == null) {
                    viewRainSessionTopComponent.addNewMapWindow(getSettings());
                } else if (component instanceof MapInternalFrame) {
                    MapInternalFrame frame = (MapInternalFrame) component;
                    // Acts when the frame is unselected or is not at index 0 of its container, the
                    // front of the z-order. The focus event goes through the grandparent settings
                    // cast to IWorkstationManager, then the frame is moved to the front and
                    // selected.
                    if (!frame.isSelected() || (frame.getParent() != null &&
                            !frame.getParent().getComponent(0).equals(component))) {
                        ((IWorkstationManager) getSettings().getParent().getParent()).fireMapPanelGainedFocus(getSettings(), frame);
                        if (frame.getParent() != null)
                            frame.getParent().setComponentZOrder(component, 0);
                        // setSelected can be vetoed, and the resulting PropertyVetoException is
                        // logged at INFO below.
                        frame.setSelected(true);
                    }
                    // else it's already the currently focused panel
                }



            }
        } catch (PropertyVetoException ex) {
            Logger.getLogger(MapPanelNode.class.getName()).log(Level.INFO, "Error setting current map Panel", ex);
        }
    }

    /**
     * Deselects this map's frame only when the session view window exists, the registered
     * component is a MapInternalFrame for these settings, and that frame is selected.
     */
    private void unselectAssociatedMapFrameFromSessionTopComponent() {
        try {
            ViewRainSessionTopComponent viewRainSessionTopComponent = (ViewRainSessionTopComponent) getSettings().getParent().getWeakProperties().get("ViewRainSessionTopComponent");
            if (viewRainSessionTopComponent != null) {
                MapInternalFrame frame = (((Component) getSettings().getWeakProperties().get("ViewRainSessionTopComponent")) != null) && ((Component) getSettings().getWeakProperties().get("ViewRainSessionTopComponent")) instanceof MapInternalFrame ?
                         (MapInternalFrame) ((Component) getSettings().getWeakProperties().get("ViewRainSessionTopComponent")) : null;

                if (frame != null) {
                    if (frame.getMapPanelSettings().equals(this.getSettings())) {
                        if (frame.isSelected()) {
                            frame.setSelected(false);
                        }
                    }
                }
            }
        } catch (PropertyVetoException ex) {
            Logger.getLogger(MapPanelNode.class.getName()).log(Level.INFO, "Error setting current map Panel", ex);
        }
    }

    /**
     * The map is marked active and saved before being raised, and raising creates a frame if none
     * is registered. Refreshing this node's children makes the child nodes appear, because the
     * container creates them only for active settings.
     */
    final void openMap() {
        try {
            getSettings().setActive(true);
            getSettings().saveSettings();
            bringMapPanelFrameToFront();
            ((WorkstationManagerNode)WorkstationTreeViewTopComponent.findInstance().getExplorerManager().getRootContext()).refreshKeys();
            ((MapPanelNodeContainer)getChildren()).refreshKeys();
            fireDisplayNameChange("", getHtmlDisplayName());
        } catch (Exception ex) {
            Logger.getLogger(MapPanelNode$OpenMapPanel.class.getName()).log(Level.SEVERE, "An exception occurred while attempting to open the map", ex);
        }
    }



}
