package hec.metvue.nb.actions.map;

import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;

import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This is a menu action for one rotation center choice. Invoking it stores that choice in the map
 * panel settings.
 */
public class SetImageRotationCenterpointChoiceAction extends AbstractAction {

    /** The map panel object */
    private final MapPanel _mapPanel;
    
    /** The location clicked to bring up the pop up menu*/
    private final Point _loc;
    
    /** The choice used for rotation in the current work space token */
    private final ICommonWorkspaceSettings.ImageRotationCenterpointChoice _thisChoice;
    
    public SetImageRotationCenterpointChoiceAction(MapPanel mapPanel, 
            Point loc,
            final ICommonWorkspaceSettings.ImageRotationCenterpointChoice theChoice)
    {
        // The label is the choice's toString, so each choice gets its own menu text.
        super(theChoice.toString());
        _mapPanel = mapPanel;
        _loc = loc;
        _thisChoice = theChoice;
    }
    
    public void actionPerformed(ActionEvent e) {
        // Only the setting is stored. Any redraw is left to whatever reacts to the settings
        // change.
        _mapPanel.getMapPanelSettings().setRotationCenterpointChoice(_thisChoice);
    }

}
