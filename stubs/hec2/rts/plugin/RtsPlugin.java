// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.rts.plugin.RtsPlugin.
package hec2.rts.plugin;

import hec2.map.GraphicElement;
import hec2.plugin.action.EditAction;
import hec2.plugin.model.ModelAlternative;
import hec2.rts.ui.RtsTabType;

import java.util.List;

/**
 * A plug-in of the host: computes and shows model alternatives and offers edit actions.
 */
public interface RtsPlugin {

    public String getName();

    public boolean compute(ModelAlternative modelAlt);

    public List<EditAction> getEditActions(ModelAlternative modelAlt);

    public List<EditAction> getGlobalEditActions(RtsTabType tabType);

    /**
     * Performs the edit action of that key on the alternative.
     */
    public void editAction(String editKey, ModelAlternative modelAlt);

    public boolean displayEditor(GraphicElement graphicElement);
}
