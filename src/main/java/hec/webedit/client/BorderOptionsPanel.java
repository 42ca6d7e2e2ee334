/*
 * Shares the edited border and its change notification among border editor panels: subclasses call
 * borderChanged, which stores the border and fires a "border" property change.
 */
package hec.webedit.client;

import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Base of the panels that edit one kind of border. A subclass shows the border given to setValue
 * and calls borderChanged with each border the user makes; listeners of the "border" property
 * are told of it.
 */
public abstract class BorderOptionsPanel extends JPanel
{
    /** The border being edited. */
    protected Border border;

    /**
     * Shows the given border in the panel's controls.
     */
    public abstract void setValue(Object value);

    protected void borderChanged(Border newBorder)
    {
        Border oldBorder = border;
        border = newBorder;
        // Fires with the old and new border; Swing skips the event when both are non-null and
        // equal.
        firePropertyChange("border", oldBorder, newBorder);
    }
}
