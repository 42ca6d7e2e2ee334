/*
 * Property editor that shows the workstation's preferred palette name as text and supplies a
 * palette dialog as its custom editor. It is used both by the palette editor property and as the
 * custom editor of the palette name dropdown.
 */
package hec.metvue.nb.propertyeditors;

import hec.metvue.gui.dialogs.palettes.PaletteDialog;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.openide.windows.WindowManager;

public class PaletteEditorWrapperHelper extends PropertyEditorSupport {

    private final ICommonWorkspaceSettings settings;
    private final boolean includeAll;

    public PaletteEditorWrapperHelper(ICommonWorkspaceSettings settings, boolean includeAll) {
        this.settings = settings;
        this.includeAll = includeAll;
    }

    @Override
    public String getAsText() {
        return (String) getValue();
    }

    @Override
    public void setAsText(String text) throws IllegalArgumentException {
        setValue(text);
    }

    @Override
    public Object getValue() {
        //null handled below
        try{
        // Any exception along this chain, including a missing preferred palette, yields an empty
        // string instead.
        return WorkstationManager.getWorkstationManager().getPaletteManager().getPreferredPalette().getPaletteName();
        }catch(Exception ex)
        {
            return "";
        }
    }

    @Override
    public void setValue(Object value) {
    }

    @Override
    public Component getCustomEditor() {
        // A new dialog is built on every call and positioned over the main window, with includeAll
        // passed through from the constructor.
        PaletteDialog dialog = new PaletteDialog(WindowManager.getDefault().getMainWindow(), true, settings, includeAll);
        dialog.setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
        return dialog;
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }
}
