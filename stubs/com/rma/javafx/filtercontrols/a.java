// Stand-in for com.rma.javafx.filtercontrols.a of the outside RMA JavaFX library (not served by any registry).
package com.rma.javafx.filtercontrols;

import com.rma.javafx.c.FilterControlFactory;

import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Control;

/**
 * A column filter picked from a list of choices.
 */
public class a implements FilterControlFactory
{
	private final ObservableList<String> _choices;

	public a(ObservableList<String> choices)
	{
		_choices = choices;
	}

	@Override
	public Control createFilterControl()
	{
		ComboBox<String> comboBox = new ComboBox<>(_choices);
		comboBox.setEditable(true);
		return comboBox;
	}
}
