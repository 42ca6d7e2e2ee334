/*
 * Lets the user pick the projection for a map panel's TIN in a settings panel, stores that choice,
 * and reports the outcome through an event object. A menu call reaches performAction, which wraps
 * the active map frame's panel in such an event, runs saveProjection and shows any error. A caller
 * can instead hand a ready event to actionPerformed, which skips the node and leaves the result in
 * the event for the caller to read: the success flag, error text, projection name and map bounds.
 */
package hec.metvue.nb.actions;

import hec.metvue.gui.dialogs.filesavers.provider.SaveTinProjectionPanel;
import hec.metvue.nb.topcomponents.ViewRainSessionTopComponent$AssociatedAbstractNode;
import hec.metvue.nb.ui.MapInternalFrame;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.util.ErrorMessage;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.Lookup;
import org.openide.util.Utilities;
import org.openide.windows.WindowManager;

/**
 * Chooses and stores the projection that the TIN of a map window is written in. From the menu it
 * works on the active map window; a SaveTinProjectionActionEvent names the map panel and receives
 * the result.
 */
public final class SaveTinProjectionAction extends ManualControlAction<ViewRainSessionTopComponent$AssociatedAbstractNode>
{
    private static SaveTinProjectionAction _instance = null;

    public SaveTinProjectionAction()
    {
        this(Utilities.actionsGlobalContext());
        // getAction returns the instance on the global selection; context-aware copies leave it.
        _instance = this;
    }

    public SaveTinProjectionAction(Lookup context)
    {
        super(context);
        putValue(Action.NAME, "TIN Projection...");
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
    public void actionPerformed(ActionEvent event)
    {
        // Events of the projection type go straight to saveProjection with the map panel they
        // carry; any other event takes the base class path.
        if (event instanceof SaveTinProjectionAction$SaveTinProjectionActionEvent)
        {
            saveProjection((SaveTinProjectionAction$SaveTinProjectionActionEvent) event);
        }
        else
        {
            super.actionPerformed(event);
        }
    }

    @Override
    public void performAction(ViewRainSessionTopComponent$AssociatedAbstractNode node)
    {
        MapInternalFrame frame = node.getMapPanelFrame();
        if (frame == null)
        {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), "Select a map window first.");
            return;
        }
        SaveTinProjectionAction$SaveTinProjectionActionEvent event =
            new SaveTinProjectionAction$SaveTinProjectionActionEvent(frame.getMapPanel(), this, ActionEvent.ACTION_PERFORMED, true);
        saveProjection(event);
        // A message appears only when the save failed and left text. Cancelling the dialog sets
        // false without text, so it shows nothing.
        if (!event.isRetval() && event.getErrorMsg() != null)
        {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), event.getErrorMsg());
        }
    }

    /**
     * Stores the projection chosen in the panel (shown only when the event asks for it) and
     * reports the projection and the map extent back through the event.
     */
    private void saveProjection(SaveTinProjectionAction$SaveTinProjectionActionEvent event)
    {
        MapPanel mapPanel = event.getMapPanel();
        // With no TIN the event gets false and a message, and neither the projection name nor the
        // bounds are set.
        if (mapPanel.getTinGrid() == null)
        {
            event.setRetval(false);
            event.setErrorMsg("No TIN is shown in map panel " + mapPanel.getMapPanelName());
            return;
        }
        // The panel is built even when no dialog is shown, so a caller that skips the dialog
        // stores the panel's initial selection.
        SaveTinProjectionPanel panel = new SaveTinProjectionPanel(SwingUtilities.getWindowAncestor(mapPanel),
            mapPanel.getMapPanelSettings().getTinProviderManager(), mapPanel.getTinGrid(), mapPanel.getCurrentLLBounds(),
            mapPanel.getUserDefinedPolygon(), null, null, true);
        if (event.isShowSettingsDialog())
        {
            DialogDescriptor dd = new DialogDescriptor(panel, "TIN Projection");
            // Anything but OK, such as cancelling or closing the dialog, ends with false and no
            // error text.
            if (DialogDisplayer.getDefault().notify(dd) != DialogDescriptor.OK_OPTION)
            {
                event.setRetval(false);
                return;
            }
        }
        List<ErrorMessage> errors = new ArrayList<ErrorMessage>();
        boolean saved = panel.saveSettingsForCurrentSelection(errors);
        // Success needs both a true result and an empty error list, so true with one error still
        // gives false. A false result with no errors leaves no error text.
        event.setRetval(saved && errors.isEmpty());
        if (!errors.isEmpty())
        {
            event.setErrorMsg(ErrorMessage.errorsToString(errors));
        }
        // Set whether or not the save succeeded; a null selection becomes the text "null" through
        // String.valueOf.
        event.setProjectionName(String.valueOf(panel.getSelection()));
        event.setMinMaxBox(mapPanel.getCurrentLLBounds());
    }

    @Override
    public Action createContextAwareInstance(Lookup context)
    {
        return new SaveTinProjectionAction(context);
    }
}
