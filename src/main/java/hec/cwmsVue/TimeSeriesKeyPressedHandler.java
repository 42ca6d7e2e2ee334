/*
 * On a key press aimed at the Time Series table itself, starts editing the focused cell when the
 * key is a letter or a digit. Other keys, and presses aimed at other nodes, are ignored.
 */
package hec.cwmsVue;

import javafx.event.EventHandler;
import javafx.scene.control.TreeTablePosition;
import javafx.scene.input.KeyEvent;

/**
 * Typing a letter or digit on a focused cell of the table starts editing that cell.
 */
class TimeSeriesKeyPressedHandler implements EventHandler<KeyEvent>
{
	private final CwmsTimeSeriesPanelFX _panel;

	TimeSeriesKeyPressedHandler(CwmsTimeSeriesPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public void handle(KeyEvent event)
	{
		TreeTablePosition<Object, ?> pos = _panel._treeTableView.getFocusModel().getFocusedCell();
		// A press whose target is another node, such as an open cell editor, does not start a new
		// edit; with no focused cell nothing happens.
		if (event.getTarget() == _panel._treeTableView && pos != null
				&& (event.getCode().isLetterKey() || event.getCode().isDigitKey()))
		{
			_panel._treeTableView.edit(pos.getRow(), pos.getTableColumn());
		}
	}
}
