/*
 * Puts the pathnames of the panel's selected time series on the system clipboard as plain text.
 */
package hec.cwmsVue;

import hec.dssgui.DataReferenceSet;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * The "Copy Pathnames to Clipboard" row menu item: puts the ids of the selected time series on the clipboard, one a line.
 */
class TimeSeriesCopyPathnamesAction implements EventHandler<ActionEvent>
{
	private final CwmsTimeSeriesPanelFX _panel;

	TimeSeriesCopyPathnamesAction(CwmsTimeSeriesPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public void handle(ActionEvent event)
	{
		DataReferenceSet refs = _panel.getSelectedPathnames();
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < refs.size(); i++)
		{
			// Each pathname ends in a newline, the last one included; two selected series give
			// "A\nB\n", and an empty selection gives "".
			text.append(refs.get(i).getPathname()).append('\n');
		}
		// A null owner means no callback is made when another program takes over the clipboard.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text.toString()), null);
	}
}
