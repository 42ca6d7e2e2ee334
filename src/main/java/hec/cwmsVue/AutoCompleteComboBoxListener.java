/*
 * Filters an editable combo box as the user types. On each key release, the typed text,
 * lower-cased, is matched against a kept copy of the full item list, and the matches replace the
 * combo's items. The copy is taken when the listener is built and is replaced only by set, so
 * later changes to the combo's own items do not reach it.
 */
package hec.cwmsVue;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.control.ComboBox;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/**
 * Narrows the items of an editable combo box to those whose text contains what was typed,
 * ignoring case, and shows the narrowed list. Clearing the text brings back every item.
 */
public class AutoCompleteComboBoxListener<T> implements EventHandler<KeyEvent>
{
	private final ComboBox<T> _comboBox;
	private List<T> _items;

	public AutoCompleteComboBoxListener(ComboBox<T> comboBox)
	{
		_comboBox = comboBox;
		_items = new ArrayList<>(comboBox.getItems());
		_comboBox.setEditable(true);
		_comboBox.setOnKeyReleased(this);
	}

	/** Sets the full list of items the typed text narrows. */
	public void set(List<T> items)
	{
		_items = new ArrayList<>(items);
	}

	@Override
	public void handle(KeyEvent event)
	{
		KeyCode code = event.getCode();
		// Navigation and commit keys leave the list as it is, so the user can move through the
		// matches or pick one.
		if (code == KeyCode.UP || code == KeyCode.DOWN || code == KeyCode.ENTER || code == KeyCode.TAB
				|| code == KeyCode.ESCAPE)
		{
			return;
		}
		String text = _comboBox.getEditor().getText();
		String typed = text == null ? "" : text.toLowerCase();
		ObservableList<T> matches = FXCollections.observableArrayList();
		for (T item : _items)
		{
			// Null items are never matched by typed text, but they are kept when the text is
			// empty.
			if (typed.isEmpty() || (item != null && item.toString().toLowerCase().contains(typed)))
			{
				matches.add(item);
			}
		}
		_comboBox.setItems(matches);
		// The typed text is put back after the items are replaced, with the caret at its end; for
		// example, typing "Ab" keeps "Ab" with the caret at 2.
		_comboBox.getEditor().setText(text);
		_comboBox.getEditor().positionCaret(typed.length());
		// With no match, the popup is not opened.
		if (!matches.isEmpty())
		{
			_comboBox.show();
		}
	}
}
