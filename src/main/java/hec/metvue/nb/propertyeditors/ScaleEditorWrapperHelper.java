/*
 * Property editor that shows the preferred scale's name from the global workstation manager and
 * provides a modal scale dialog as its custom editor. Text set through it is routed to a setValue
 * that keeps nothing, so the displayed value always follows the scale manager.
 */
package hec.metvue.nb.propertyeditors;

import hec.metvue.gui.dialogs.scaleeditors.ScaleDialog;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.openide.windows.WindowManager;

class ScaleEditorWrapperHelper extends PropertyEditorSupport
{
    private final ICommonWorkspaceSettings settings;
    private final boolean canEditScales;

    public ScaleEditorWrapperHelper(ICommonWorkspaceSettings settings, boolean canEditScales){
        this.settings = settings;
        this.canEditScales = canEditScales;
    }

    @Override
    public String getAsText()
    {
        // getValue returns only strings, so the cast holds.
        return (String) getValue();
    }

    @Override
    public void setAsText(String text) throws IllegalArgumentException
    {
        setValue(text);
    }

    @Override
    public Object getValue()
    {
        try {
            // Any exception along this chain, such as having no preferred scale, yields an empty
            // name instead of propagating.
            return WorkstationManager.getWorkstationManager().getScaleManager().getPreferredScale().getScaleName();
        } catch (Exception e) {
            // no preferred scale available
            return "";
        }
    }

    @Override
    public void setValue(Object object)
    {
    }


    @Override
    public Component getCustomEditor() {

        // A new modal dialog (second argument true) is built on each call, owned by the main
        // window and given the settings and the canEditScales flag.
        ScaleDialog scaleDialog = new ScaleDialog(
                WindowManager.getDefault().getMainWindow(), true,
                settings, canEditScales);
        scaleDialog.setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
        return scaleDialog;
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }

}
