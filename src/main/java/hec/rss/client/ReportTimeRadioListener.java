/*
 * Refreshes the editor's time fields whenever a report-time radio button fires.
 */
package hec.rss.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Simulation period or specified dates: enables the date fields to match.
 */
class ReportTimeRadioListener implements ActionListener
{
	private ReleaseDecisionReportEditor _editor;

	ReportTimeRadioListener(ReleaseDecisionReportEditor editor)
	{
		_editor = editor;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Any action on either radio button triggers the same refresh, which reads the current
		// selection.
		ReleaseDecisionReportEditor.updateTimeFields(_editor);
	}
}
