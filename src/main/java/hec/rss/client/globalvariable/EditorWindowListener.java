/*
 * Handles only windowClosing and hands it to closeEditor; the listener itself neither hides nor
 * disposes the window.
 */
package hec.rss.client.globalvariable;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The close box of the global variable editor closes it as its Close menu does.
 */
class EditorWindowListener extends WindowAdapter
{
	private GlobalVariableEditor _editor;

	EditorWindowListener(GlobalVariableEditor editor)
	{
		_editor = editor;
	}

	public void windowClosing(WindowEvent e)
	{
		_editor.closeEditor();
	}
}
