/*
 * Contract for the panels that the scale editor shows one at a time, each editing one kind of
 * scale definition: a definition is loaded into the controls, read back from them, and checked,
 * with optional warning text.
 */
package hec.metvue.gui.dialogs.scaleeditors;

import hec.metvue.util.interfaces.scale.IScaleDefinition;

/**
 * A card of the ScaleEditor that edits one kind of scale definition.
 */
interface IScaleDefinitionPanel {

    /**
     * @return the definition filled from the panel's controls
     */
    IScaleDefinition getScaleDefinition();

    void setScaleDefinition(IScaleDefinition scaleDefinition);

    /**
     * Checks the panel's values, appending a warning per fault to errorMsg (when not null).
     *
     * @param showInStatus also show the warnings in the panel
     * @return true when the values are acceptable
     */
    boolean checkValues(StringBuilder errorMsg, boolean showInStatus);
}
