/*
 * Lets a dialog drive editors of any attribute kind the same way: setAttribute loads one,
 * getAttribute reads it back, and edits arrive as property changes.
 */
package hec.metvue.gui.dialogs.attributes;

import hec.metvue.util.interfaces.attribute.IAttributeDefinition;

/**
 * A panel editing one kind of attribute definition in place. Edits are reported as an
 * "attributeChanged" property change.
 */
public interface IAttributeEditorPanel
{
    void setUseVisibilityThresholds(boolean val);

    /**
     * Reports an edit of the attribute to the panel's listeners.
     */
    void attributeChanged(IAttributeDefinition attribute);

    /**
     * @param attribute the attribute to edit, or null to disable the panel
     */
    void setAttribute(IAttributeDefinition attribute);

    IAttributeDefinition getAttribute();
}
