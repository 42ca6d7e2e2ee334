package hec.webedit.client;

import java.awt.Component;

/**
 * A component placed on a form by a drawing tool.
 */
public interface IWebEditComponent
{
    /**
     * The Swing component that is put on the form.
     */
    public Component getComponent();

    /**
     * A new component like this one (same kind, bounds and settings), or null when it cannot be
     * copied.
     */
    public Object copyObject();
}
