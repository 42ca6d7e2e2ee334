/*
 * Pairs a JavaFX node used as a filter control with the string property holding its text.
 */
package hec.cwmsVue;

import javafx.beans.property.StringProperty;
import javafx.scene.Node;

public interface IFilterControl
{
    public abstract Node getControl();
    public abstract StringProperty getTextProperty();
}
