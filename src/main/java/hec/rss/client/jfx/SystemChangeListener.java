/*
 * Keeps the chosen system, then on the Swing event thread rebuilds the element graph and lays out
 * the schematic with the dialog's stored schematic choice, so a system change keeps the current
 * schematic.
 */
package hec.rss.client.jfx;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import javax.swing.SwingUtilities;

/**
 * System combo of the layout plot: builds the element graph and schematic again for the chosen
 * system.
 */
class SystemChangeListener implements ChangeListener<String>
{
	private final ReservoirLayoutPlotDialog _dialog;

	SystemChangeListener(ReservoirLayoutPlotDialog dialog)
	{
		_dialog = dialog;
	}

	public void changed(ObservableValue<? extends String> value, String oldValue, String newValue)
	{
		_dialog._systemSelection = newValue;
		SwingUtilities.invokeLater(() -> {
			// The graph is rebuilt before the layout is taken from the dialog.
			_dialog.buildElementGraph();
			_dialog.setData(_dialog.getLayout(_dialog._schematicType));
		});
	}
}
