/*
 * Keeps the layout plot's schematic choice and lays the schematic out again for it, doing the
 * relayout later on the Swing event thread through invokeLater.
 */
package hec.rss.client.jfx;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import javax.swing.SwingUtilities;

/**
 * Schematic combo of the layout plot: lays the schematic out again for the chosen option.
 */
class SchematicChangeListener implements ChangeListener<String>
{
	private final ReservoirLayoutPlotDialog _dialog;

	SchematicChangeListener(ReservoirLayoutPlotDialog dialog)
	{
		_dialog = dialog;
	}

	public void changed(ObservableValue<? extends String> value, String oldValue, String newValue)
	{
		// Stored before the relayout so that a later system change lays out with this choice.
		_dialog._schematicType = newValue;
		SwingUtilities.invokeLater(() -> _dialog.setData(_dialog.getLayout(newValue)));
	}
}
