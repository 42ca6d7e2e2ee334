/*
 * Menu action that opens AttributeSchemaDialog to edit the global attribute definitions of the
 * workspace settings it was built with. The dialog's owner is the window of the currently
 * activated TopComponent, and the dialog is centred on that window. An OK result triggers no
 * further step here. Any exception while creating or showing the dialog is logged as severe under
 * the settings' descriptive name.
 */
package hec.metvue.nb.actions;

import hec.metvue.gui.dialogs.attributes.AttributeSchemaDialog;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.logging.MetVueLogger;

import java.awt.event.ActionEvent;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.windows.TopComponent;

public class EditAttributeSchemas extends AbstractAction 

{
    ICommonWorkspaceSettings _workspaceSettings;
    
    public EditAttributeSchemas(ICommonWorkspaceSettings aWorkspaceSettings) 
    {
        super("Edit Global Attribute Definitions...");
        _workspaceSettings = aWorkspaceSettings;
    }
    
    public void actionPerformed(ActionEvent aEvent) 
    {
        TopComponent sessionTopComponent = TopComponent.getRegistry().getActivated();
        try {
            // The dialog receives the same workspace settings object this action holds, with true
            // and false as its other flags.
            AttributeSchemaDialog attributeSchemaDialog = new AttributeSchemaDialog(SwingUtilities.windowForComponent(sessionTopComponent), true, _workspaceSettings,false);
            attributeSchemaDialog.setLocationRelativeTo(SwingUtilities.windowForComponent(sessionTopComponent));
            attributeSchemaDialog.setVisible(true);   

            if(attributeSchemaDialog.getExitOption() == JOptionPane.OK_OPTION) 
            { 
            }
        } catch (Exception ex) {
            MetVueLogger.log(EditAttributeSchemas.class.getName(), _workspaceSettings.getDescriptiveName(), Level.SEVERE, "An exception occurred while attempting to modify the settings", ex);
        }
    }
    
}
