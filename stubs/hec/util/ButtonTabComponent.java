// Stand-in for hec.util.ButtonTabComponent of the outside HEC library (not served by any registry).
package hec.util;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Insets;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The title of a tab with a button that closes the tab.
 */
public class ButtonTabComponent extends JPanel
{
	private final JTabbedPane _pane;
	private final JLabel _label;

	public ButtonTabComponent(JTabbedPane pane)
	{
		this(pane, "Close this tab");
	}

	public ButtonTabComponent(JTabbedPane pane, String toolTip)
	{
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		_pane = pane;
		setOpaque(false);
		_label = new JLabel()
		{
			@Override
			public String getText()
			{
				int index = _pane == null ? -1 : _pane.indexOfTabComponent(ButtonTabComponent.this);
				return index < 0 ? "" : _pane.getTitleAt(index);
			}
		};
		_label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
		add(_label);
		JButton button = new JButton("x");
		button.setToolTipText(toolTip);
		button.setMargin(new Insets(0, 2, 0, 2));
		button.setFocusable(false);
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.addActionListener(e -> {
			int index = _pane.indexOfTabComponent(this);
			if (index >= 0)
			{
				_pane.remove(index);
			}
		});
		add(button);
	}

	/**
	 * Sets the color of the title.
	 */
	public void setColor(Color color)
	{
		_label.setForeground(color);
	}
}
