/*
 * Abstract editor for one property value. Callers seed it with initDialog, show it with
 * setVisible, then read the edited value with retrievePropertyValue; the base class only keeps the
 * parent component for subclasses.
 */
package hec.dashboard.properties.dialog;

import hec.dashboard.properties.PropertyValue;

import java.awt.Component;

public abstract class PropertyDialog<T extends PropertyValue>
{
    private Component _parent;
    public abstract T retrievePropertyValue();

    public abstract void initDialog(T propertyValue);

    public abstract void setVisible(boolean isVisible);

    /**
     * Only stores the component so subclasses can place their window against it through getParent.
     */
    public void setLocationRelativeTo(Component parent)
    {
        _parent = parent;
    }

    protected Component getParent()
    {
        return _parent;
    }
}
