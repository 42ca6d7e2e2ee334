/*
 * Plain JavaFX text field used as a column filter control; its own text property carries the
 * filter.
 */
package hec.cwmsVue;

import javafx.beans.property.StringProperty;
import javafx.scene.control.Control;
import javafx.scene.control.TextField;

public class FilterTextField extends TextField implements IFilterControl
{
	public FilterTextField(String text)
	{
		super(text);
	}

	@Override
	public Control getControl()
	{
		return this;
	}

	@Override
	public StringProperty getTextProperty()
	{
		return this.textProperty();
	}
}
