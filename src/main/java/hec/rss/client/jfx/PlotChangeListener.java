/*
 * Runs when the combo's value changes: it stores the new type on the dialog at once, then queues
 * setData with the dialog's mRoot on the Swing event thread.
 */
package hec.rss.client.jfx;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import javax.swing.SwingUtilities;

/**
 * Plot type combo of the layout plot: draws the plot again for the chosen type.
 */
class PlotChangeListener implements ChangeListener<String>
{
	private final ReservoirLayoutPlotDialog _dialog;

	PlotChangeListener(ReservoirLayoutPlotDialog dialog)
	{
		_dialog = dialog;
	}

	public void changed(ObservableValue<? extends String> value, String oldValue, String newValue)
	{
		_dialog._plotType = newValue;
		SwingUtilities.invokeLater(() -> _dialog.setData(_dialog.mRoot));
	}
}
