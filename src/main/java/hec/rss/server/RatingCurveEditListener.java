/*
 * A cell editor listener that tells the rating curve panel to react when a table edit is
 * committed. A canceled edit leaves the panel as it was.
 */
package hec.rss.server;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * A finished edit of the rating curve table redraws the owner's plot.
 */
class RatingCurveEditListener implements CellEditorListener
{
	private JRatingCurvePanelWithVerticalDatum$RatingCurvePanel _panel;
	private JRatingCurvePanelWithVerticalDatum _owner;

	RatingCurveEditListener(JRatingCurvePanelWithVerticalDatum$RatingCurvePanel panel, JRatingCurvePanelWithVerticalDatum owner)
	{
		_panel = panel;
		_owner = owner;
	}

	public void editingStopped(ChangeEvent e)
	{
		_panel.onTableChanged();
	}

	public void editingCanceled(ChangeEvent e)
	{
	}
}
