// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.rts.plugin.action.EditActionImpl.
package hec2.rts.plugin.action;

import hec2.plugin.model.ModelAlternative;
import hec2.rts.plugin.RtsPlugin;
import hec2.rts.plugin.RtsPluginManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Base of the edit actions of a plug-in.
 */
public class EditActionImpl extends AbstractAction implements hec2.plugin.action.EditAction {

    private final String _pluginName;
    private final String _editKey;
    private ModelAlternative _modelAlternative;

    public EditActionImpl(String name, String pluginName, String editKey, Icon icon) {
        super(name, icon);
        _pluginName = pluginName;
        _editKey = editKey;
    }

    public String getPluginName() {
        return _pluginName;
    }

    public String getEditKey() {
        return _editKey;
    }

    public ModelAlternative getModelAlternative() {
        return _modelAlternative;
    }

    public void setModelAlternative(ModelAlternative modelAlternative) {
        _modelAlternative = modelAlternative;
    }

    /**
     * Hands the edit key to the registered plug-in of this action.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        for (RtsPlugin plugin : RtsPluginManager.getPlugins()) {
            if (plugin.getName().equals(_pluginName)) {
                plugin.editAction(_editKey, _modelAlternative);
            }
        }
    }
}
