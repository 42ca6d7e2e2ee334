/*
 * Any space adjustment radio firing calls the editor's static onSpaceAdjChanged, so one instance
 * can serve them all; the event is not read.
 */
package hec.rss.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shared by the space adjustment radios of the defaults editor.
 */
class SpaceAdjListener implements ActionListener
{
	private DefaultDownstreamOptionsEditor _editor;

	SpaceAdjListener(DefaultDownstreamOptionsEditor editor)
	{
		_editor = editor;
	}

	public void actionPerformed(ActionEvent e)
	{
		DefaultDownstreamOptionsEditor.onSpaceAdjChanged(_editor);
	}
}
