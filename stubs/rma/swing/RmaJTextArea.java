// Stand-in for rma.swing.RmaJTextArea (outside widget library): a JTextArea whose edits mark its panel modified.
package rma.swing;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class RmaJTextArea extends JTextArea
{
	public RmaJTextArea()
	{
		this("");
	}

	public RmaJTextArea(String text)
	{
		super(text);
		getDocument().addDocumentListener(new DocumentListener()
		{
			@Override
			public void insertUpdate(DocumentEvent e)
			{
				RmaJPanel.forwardModified(RmaJTextArea.this);
			}

			@Override
			public void removeUpdate(DocumentEvent e)
			{
				RmaJPanel.forwardModified(RmaJTextArea.this);
			}

			@Override
			public void changedUpdate(DocumentEvent e)
			{
			}
		});
	}
}
