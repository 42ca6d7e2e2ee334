/*
 * Passes each menu event to the summary window's selectCollectionRun; the event itself is not
 * read.
 */
package hec.rss.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Options > "Set Collection Run" of a summary report window.
 */
class SetCollectionRunAction implements ActionListener
{
	private RssSummaryJFrame _frame;

	SetCollectionRunAction(RssSummaryJFrame frame)
	{
		_frame = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		_frame.selectCollectionRun();
	}
}
