/*
 * Extends NewPartsDialog, taking its title from the bundle key CHANGE PATHNAME FOR VERSIONING and
 * passing along the supplied pathnames.
 */
package hec.metvue.client.rtsplugin.dialogs;

import hec.dssgui.NewPartsDialog;

import java.util.ResourceBundle;
import java.util.Vector;

public class VersionTinPathDialog extends NewPartsDialog
{

    public VersionTinPathDialog(Vector pathNames)
    {
        super(ResourceBundle.getBundle("hec/metvue/client/rtsplugin/dialogs/Bundle").getString("CHANGE PATHNAME FOR VERSIONING"), pathNames);
    }
}
