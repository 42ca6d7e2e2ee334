/*
 * Key filter for a tree table that replaces the default focus traversal. TAB and shift-TAB move
 * the row selection, ENTER moves one cell down, and the table takes the focus back each time.
 */
package hec.cwmsVue;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.TreeTableView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/**
 * Runs before the cells see a key: TAB moves the row selection (back with shift) and ENTER moves
 * one cell down; TAB inside a filter text field is left to that field.
 */
class TabEnterKeyFilter implements EventHandler<KeyEvent>
{

	@Override
	public void handle(KeyEvent e)
	{
		// The filter must be registered on a TreeTableView, since the event source is cast to one.
		TreeTableView<?> treeTableView = (TreeTableView<?>) e.getSource();
		// A table not yet in a scene has no focus owner, and TAB then moves the selection as
		// usual.
		Node focusOwner = treeTableView.getScene() == null ? null : treeTableView.getScene().getFocusOwner();
		if (e.getCode() == KeyCode.TAB)
		{
			if (focusOwner instanceof FilterTextField)
			{
				// The event is not consumed here, so the filter field gets normal TAB handling.
				return;
			}
			if (e.isShiftDown())
			{
				treeTableView.getSelectionModel().selectPrevious();
			}
			else
			{
				treeTableView.getSelectionModel().selectNext();
			}
			treeTableView.requestFocus();
			// Consuming the key stops the cells and the default focus traversal from also handling
			// it.
			e.consume();
		}
		else if (e.getCode() == KeyCode.ENTER)
		{
			// selectBelowCell moves down one row in the current column; on the last row the
			// selection stays put.
			treeTableView.getSelectionModel().selectBelowCell();
			treeTableView.requestFocus();
			e.consume();
		}
	}
}
