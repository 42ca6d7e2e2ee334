package hec.metvue.nb.actions.map;

import hec.metvue.gui.dialogs.helpers.SetLocationDialog;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;

import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.openide.windows.TopComponent;

/**
 * Action launches a dialog that lets user specify a user-defined image rotation point.
 *
 */
public class SetUserDefinedImageRotationPointAction extends AbstractAction {

    /** The map panel ojbect */
    private final MapPanel _mapPanel;
    
    /** The location clicked to bring up the pop up menu*/
    private final Point _loc;
    
    /*
     * Constructor.
     *
     * @param mapPanel the map panel
     */
    public SetUserDefinedImageRotationPointAction(MapPanel mapPanel, Point loc)
    {
        // The label is the UserDefined choice's text followed by "...", since a dialog opens
        // before anything is set.
        super(ICommonWorkspaceSettings.ImageRotationCenterpointChoice.UserDefined + "...");
        _mapPanel = mapPanel;
        _loc = loc;
        putValue(Action.SHORT_DESCRIPTION, "This sets the user defined rotation point and also sets the mode to use the defined point.");
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {

        //Launch the new dialog.
        
        TopComponent topComponent = TopComponent.getRegistry().getActivated();
        // The dialog is parented to the window of the currently activated TopComponent. It gets
        // the panel and the point that was clicked.
        SetLocationDialog dialog = new SetLocationDialog(SwingUtilities.windowForComponent(topComponent), false, _mapPanel, _loc);
        // The dialog is centered on that same parent window.
        dialog.setLocationRelativeTo(SwingUtilities.windowForComponent(topComponent));
        dialog.setVisible(true);
        if(dialog.getExitOption() != 0)
        {
        	return;
        }
    }

}
