/*
 * Editable JavaFX combo box used as a column filter control; the filter is the text in its editor.
 */
package hec.cwmsVue;

import javafx.beans.property.StringProperty;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Control;

public class FilterComboBox<T> extends ComboBox<T> implements IFilterControl
{
	public FilterComboBox()
	{
		this.setEditable(true);
	}

	@Override
	public Control getControl()
	{
		return this;
	}

	@Override
	public StringProperty getTextProperty()
	{
		return getEditor().textProperty();
	}
}
