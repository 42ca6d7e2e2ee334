// Stand-in for rma.swing.FindDialog (outside widget library): asks for a text to find and searches its FindListener up or down.
package rma.swing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class FindDialog extends RmaJDialog
{
	private final FindListener _listener;
	private final JTextField _text = new JTextField(20);
	private final JCheckBox _wholeWord = new JCheckBox("Whole word");
	private final JCheckBox _matchCase = new JCheckBox("Match case");
	private final JCheckBox _wrapAround = new JCheckBox("Wrap around", true);
	private final JRadioButton _down = new JRadioButton("Down", true);
	private final JRadioButton _up = new JRadioButton("Up");

	public FindDialog(Frame owner, FindListener listener)
	{
		super(owner, false);
		setTitle("Find");
		_listener = listener;
		ButtonGroup direction = new ButtonGroup();
		direction.add(_down);
		direction.add(_up);
		JPanel options = new JPanel(new GridLayout(0, 2));
		options.add(_wholeWord);
		options.add(_down);
		options.add(_matchCase);
		options.add(_up);
		options.add(_wrapAround);
		JPanel find = new JPanel(new BorderLayout(5, 0));
		find.add(new JLabel("Find what:"), BorderLayout.WEST);
		find.add(_text, BorderLayout.CENTER);
		JButton next = new JButton("Find Next");
		JButton close = new JButton("Close");
		next.addActionListener(e -> findNext());
		close.addActionListener(e -> setVisible(false));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(next);
		buttons.add(close);
		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		content.add(find, BorderLayout.NORTH);
		content.add(options, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		getRootPane().setDefaultButton(next);
		registerEscapeKey(true);
	}

	public void setWholeWordCheckBoxText(String text)
	{
		_wholeWord.setText(text);
	}

	/**
	 * Searches for the next match in the chosen direction; beeps when there is none.
	 */
	public void findNext()
	{
		String text = _text.getText();
		if (text.isEmpty())
		{
			return;
		}
		boolean found = _down.isSelected()
				? _listener.selectFirstRecord(text, _wrapAround.isSelected(), _wholeWord.isSelected(), _matchCase.isSelected())
				: _listener.selectLastRecord(text, _wholeWord.isSelected(), _matchCase.isSelected());
		if (!found)
		{
			Toolkit.getDefaultToolkit().beep();
		}
	}
}
