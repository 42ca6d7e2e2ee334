// Stand-in for rma.swing.RmaJFontButton (outside widget library): a button that chooses a font, kept as the button's font.
package rma.swing;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.SwingUtilities;

public class RmaJFontButton extends RmaJButton
{
	public RmaJFontButton(String text)
	{
		super(text);
		addActionListener(e -> chooseFont());
	}

	private void chooseFont()
	{
		Window window = SwingUtilities.getWindowAncestor(this);
		FontChooser chooser = window instanceof Dialog ? new FontChooser((Dialog) window, "Font", true, getFont())
				: new FontChooser((Frame) window, "Font", true, getFont());
		if (chooser.getSelectedFont() != null)
		{
			setFont(chooser.getSelectedFont());
			RmaJPanel.forwardModified(this);
		}
	}
}
