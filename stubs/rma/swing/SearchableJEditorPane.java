// Stand-in for rma.swing.SearchableJEditorPane (outside widget library): an editor pane whose text Ctrl+F searches and F3 searches again.
package rma.swing;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class SearchableJEditorPane extends JEditorPane
{
	private String _searchText;

	public SearchableJEditorPane()
	{
		super();
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK), "rmaFind");
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "rmaFindNext");
		getActionMap().put("rmaFind", new AbstractAction()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				String text = JOptionPane.showInputDialog(SearchableJEditorPane.this, "Find:", _searchText);
				if (text != null && !text.isEmpty())
				{
					_searchText = text;
					findNext();
				}
			}
		});
		getActionMap().put("rmaFindNext", new AbstractAction()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				findNext();
			}
		});
	}

	/**
	 * Selects the next occurrence, ignoring case, after the caret; wraps to the start.
	 */
	private void findNext()
	{
		if (_searchText == null)
		{
			return;
		}
		try
		{
			Document doc = getDocument();
			String text = doc.getText(0, doc.getLength()).toLowerCase(Locale.ROOT);
			String wanted = _searchText.toLowerCase(Locale.ROOT);
			int at = text.indexOf(wanted, getSelectionEnd());
			if (at < 0)
			{
				at = text.indexOf(wanted);
			}
			if (at < 0)
			{
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			select(at, at + wanted.length());
			getCaret().setSelectionVisible(true);
		}
		catch (BadLocationException e)
		{
			Toolkit.getDefaultToolkit().beep();
		}
	}
}
