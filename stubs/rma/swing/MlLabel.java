// Stand-in for rma.swing.MlLabel (outside widget library): a label showing text of several lines, one list entry a line.
package rma.swing;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

public class MlLabel extends JList<String>
{
	private final DefaultListModel<String> _lines = new DefaultListModel<>();
	private int _alignment = JLabel.LEFT;

	public MlLabel()
	{
		this("");
	}

	/**
	 * @param text the lines, separated by newlines
	 */
	public MlLabel(String text)
	{
		setModel(_lines);
		setText(text);
		setOpaque(false);
		setFocusable(false);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setFont(UIManager.getFont("Label.font"));
		setCellRenderer(new DefaultListCellRenderer()
		{
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index,
					boolean isSelected, boolean cellHasFocus)
			{
				super.getListCellRendererComponent(list, value, index, false, false);
				setOpaque(false);
				setHorizontalAlignment(_alignment);
				return this;
			}
		});
	}

	public void setText(String text)
	{
		_lines.clear();
		for (String line : (text == null ? "" : text).split("\n", -1))
		{
			_lines.addElement(line);
		}
	}

	/**
	 * @param alignment a SwingConstants alignment of the lines
	 */
	public void setHorizontalAlignment(int alignment)
	{
		_alignment = alignment;
		repaint();
	}
}
