/*
 * Fills a new GridSetPlotColorPanel and shows it in an OK/Cancel dialog over the window that holds
 * the plot. savePanel is called only on OK; Cancel or closing the dialog returns another option,
 * so the edits are dropped.
 */
package hec.gridUtil.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * "Edit Curve Colors" edits the colors of the summary plot.
 */
class EditCurveColorsActionListener implements ActionListener
{
	private final GriddedDataMode$17 _plot;

	EditCurveColorsActionListener(GriddedDataMode$17 plot)
	{
		_plot = plot;
	}

	public void actionPerformed(ActionEvent e)
	{
		GridSetPlotColorPanel panel = new GridSetPlotColorPanel();
		panel.fillPanel();
		int answer = JOptionPane.showConfirmDialog(SwingUtilities.windowForComponent(_plot), panel,
				"Edit Curve Colors", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if (answer == JOptionPane.OK_OPTION)
		{
			panel.savePanel();
		}
	}
}
