// Stand-in for rma.swing.RmaJDescriptionField (outside widget library): a one-line description field whose "..." button opens a larger editor.
package rma.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class RmaJDescriptionField extends JPanel
{
	private final RmaJTextArea _text = new RmaJTextArea();
	private final JButton _chooserButton = new JButton("...");

	public RmaJDescriptionField()
	{
		super(new BorderLayout());
		_text.setRows(1);
		_text.setBorder(new javax.swing.JTextField().getBorder());
		_chooserButton.setMargin(new Insets(0, 2, 0, 2));
		_chooserButton.setToolTipText("Edit in a larger window");
		_chooserButton.addActionListener(e -> displayChooserDialog());
		add(_text, BorderLayout.CENTER);
		add(_chooserButton, BorderLayout.EAST);
	}

	public String getText()
	{
		return _text.getText();
	}

	public void setText(String text)
	{
		_text.setText(text);
		_text.setCaretPosition(0);
	}

	public void setLineWrap(boolean wrap)
	{
		_text.setLineWrap(wrap);
	}

	public void setWrapStyleWord(boolean word)
	{
		_text.setWrapStyleWord(word);
	}

	/**
	 * A field that is not editable takes its text from the chooser only.
	 */
	public void setEditable(boolean editable)
	{
		_text.setEditable(editable);
	}

	/**
	 * The space between the text and its border.
	 */
	public void setMargin(Insets margin)
	{
		_text.setMargin(margin);
	}

	/**
	 * Empties the field.
	 */
	public void clearPerformed()
	{
		setText("");
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		_text.setEnabled(enabled);
		_chooserButton.setEnabled(enabled);
	}

	/**
	 * Opens the text in a larger editor; OK puts the edited text back in the field.
	 */
	public void displayChooserDialog()
	{
		JTextArea area = new JTextArea(getText(), 10, 40);
		area.setEditable(_text.isEditable());
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		JScrollPane scroll = new JScrollPane(area);
		scroll.setPreferredSize(new Dimension(400, 200));
		int answer = JOptionPane.showConfirmDialog(this, scroll, "Description", JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE);
		if (answer == JOptionPane.OK_OPTION && _text.isEditable())
		{
			setText(area.getText());
		}
	}
}
