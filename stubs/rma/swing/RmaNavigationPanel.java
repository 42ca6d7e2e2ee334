// Stand-in for rma.swing.RmaNavigationPanel (outside widget library): First, Previous, Next and Last buttons that step a combo box's selection.
package rma.swing;

import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class RmaNavigationPanel extends JPanel
{
	private final JButton _first = button("|<", "First");
	private final JButton _previous = button("<", "Previous");
	private final JButton _next = button(">", "Next");
	private final JButton _last = button(">|", "Last");
	private JComboBox<?> _combo;

	public RmaNavigationPanel()
	{
		super(new FlowLayout(FlowLayout.LEFT, 2, 0));
		add(_first);
		add(_previous);
		add(_next);
		add(_last);
		_first.addActionListener(e -> select(0));
		_previous.addActionListener(e -> select(_combo.getSelectedIndex() - 1));
		_next.addActionListener(e -> select(_combo.getSelectedIndex() + 1));
		_last.addActionListener(e -> select(_combo.getItemCount() - 1));
		updateButtons();
	}

	private static JButton button(String text, String toolTip)
	{
		JButton button = new JButton(text);
		button.setToolTipText(toolTip);
		button.setMargin(new Insets(0, 4, 0, 4));
		return button;
	}

	/**
	 * The combo box whose selection the buttons step.
	 */
	public void fillForm(JComboBox<?> combo)
	{
		_combo = combo;
		combo.addActionListener(e -> updateButtons());
		combo.addPropertyChangeListener("model", e -> updateButtons());
		updateButtons();
	}

	private void select(int index)
	{
		if (_combo != null && index >= 0 && index < _combo.getItemCount())
		{
			_combo.setSelectedIndex(index);
		}
	}

	private void updateButtons()
	{
		int index = _combo == null ? -1 : _combo.getSelectedIndex();
		int count = _combo == null ? 0 : _combo.getItemCount();
		_first.setEnabled(count > 0 && index != 0);
		_previous.setEnabled(index > 0);
		_next.setEnabled(index < count - 1);
		_last.setEnabled(count > 0 && index != count - 1);
	}
}
