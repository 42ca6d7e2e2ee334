/*
 * Sets a text field to overwrite mode, so that typed text replaces the characters after the caret
 * and a fixed-width mask keeps its length.
 */
package hec.dssgui.plugins.Collections;

import javax.swing.JTextField;

/**
 * A text field in overwrite mode: typed characters replace those after the caret instead of
 * being inserted, so a fixed-width mask keeps its length.
 */
public class OverwritableTextField extends JTextField
{
	public OverwritableTextField()
	{
		super();
	}

	public void replaceSelection(String content)
	{
		int caret = getCaretPosition();
		// This applies only with no selection and the caret before the end; at the end, text is
		// appended. For example, typing "5" at caret 1 in "12:30" gives "15:30".
		if (content != null && getSelectionStart() == getSelectionEnd() && caret < getDocument().getLength())
		{
			// The end of the overwritten range is clamped to the text length, so text typed near
			// the end lengthens the field.
			int end = Math.min(caret + content.length(), getDocument().getLength());
			select(caret, end);
		}
		super.replaceSelection(content);
	}
}
