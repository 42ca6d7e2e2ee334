/*
 * Passes each action to the summary window's specifyReportTime; the event is not read.
 */
package hec.rss.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Specify Time" of a summary report window.
 */
class SpecifyTimeAction implements ActionListener
{
	private RssSummaryJFrame _frame;

	SpecifyTimeAction(RssSummaryJFrame frame)
	{
		_frame = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		_frame.specifyReportTime();
	}
}
