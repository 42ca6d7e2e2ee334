// Stand-in for hec.gui.MoverPanel of the outside desktop framework: two lists, available and
// selected, with buttons moving items between them and up and down.
package hec.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MoverPanel extends JPanel
{
	protected final DefaultListModel _available = new DefaultListModel();
	protected final DefaultListModel _selected = new DefaultListModel();
	protected final JList _availableList = new JList(_available);
	protected final JList _selectedList = new JList(_selected);
	protected final JLabel _descLabel = new JLabel(" ");
	protected final JLabel _availableLabel = new JLabel("Available");
	protected final JLabel _selectedLabel = new JLabel("Selected");
	protected final JPanel _moveButtons = new JPanel(new GridLayout(4, 1, 2, 2));
	protected final JPanel _upDownButtons = new JPanel(new GridLayout(2, 1, 2, 2));
	private boolean _sortEnabled = true;

	public MoverPanel()
	{
		super(new BorderLayout(5, 5));
		_moveButtons.add(button(">", () -> move(_availableList, _available, _selected)));
		_moveButtons.add(button(">>", () -> moveAll(_available, _selected)));
		_moveButtons.add(button("<", () -> move(_selectedList, _selected, _available)));
		_moveButtons.add(button("<<", () -> moveAll(_selected, _available)));
		_upDownButtons.add(button("Up", () -> shift(-1)));
		_upDownButtons.add(button("Down", () -> shift(1)));
		JPanel left = new JPanel(new BorderLayout());
		left.add(_availableLabel, BorderLayout.NORTH);
		left.add(new JScrollPane(_availableList), BorderLayout.CENTER);
		JPanel right = new JPanel(new BorderLayout());
		right.add(_selectedLabel, BorderLayout.NORTH);
		right.add(new JScrollPane(_selectedList), BorderLayout.CENTER);
		right.add(_upDownButtons, BorderLayout.EAST);
		JPanel middle = new JPanel();
		middle.add(_moveButtons);
		JPanel lists = new JPanel(new GridLayout(1, 2, 5, 5));
		lists.add(left);
		lists.add(right);
		add(_descLabel, BorderLayout.NORTH);
		add(lists, BorderLayout.CENTER);
		left.add(middle, BorderLayout.EAST);
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	}

	private static JButton button(String text, Runnable r)
	{
		JButton b = new JButton(text);
		b.addActionListener(e -> r.run());
		return b;
	}

	private void move(JList list, DefaultListModel from, DefaultListModel to)
	{
		for (Object o : list.getSelectedValuesList())
		{
			from.removeElement(o);
			to.addElement(o);
		}
		sortAvailable();
	}

	private void moveAll(DefaultListModel from, DefaultListModel to)
	{
		for (int i = 0; i < from.size(); i++)
			to.addElement(from.get(i));
		from.clear();
		sortAvailable();
	}

	private void shift(int by)
	{
		int i = _selectedList.getSelectedIndex();
		int j = i + by;
		if (i < 0 || j < 0 || j >= _selected.size())
			return;
		Object o = _selected.remove(i);
		_selected.add(j, o);
		_selectedList.setSelectedIndex(j);
	}

	private void sortAvailable()
	{
		if (!_sortEnabled)
			return;
		List items = new ArrayList();
		for (int i = 0; i < _available.size(); i++)
			items.add(_available.get(i));
		items.sort((a, b) -> String.valueOf(a).compareToIgnoreCase(String.valueOf(b)));
		_available.clear();
		for (Object o : items)
			_available.addElement(o);
	}

	/** Shows the available items (less the selected ones) and the selected items. */
	public void setData(List available, List selected)
	{
		clearForm();
		if (selected != null)
		{
			for (Object o : selected)
				_selected.addElement(o);
		}
		if (available != null)
		{
			for (Object o : available)
			{
				if (!_selected.contains(o))
					_available.addElement(o);
			}
		}
		sortAvailable();
	}

	public void clearForm()
	{
		_available.clear();
		_selected.clear();
	}

	public Object[] getSelectedObjects()
	{
		return _selected.toArray();
	}

	public Vector getSelectedObjectsVector()
	{
		return new Vector(Collections.list(_selected.elements()));
	}

	public void setSortEnabled(boolean sort)
	{
		_sortEnabled = sort;
	}

	public void setEditable(boolean editable)
	{
		for (java.awt.Component c : _moveButtons.getComponents())
			c.setEnabled(editable);
		for (java.awt.Component c : _upDownButtons.getComponents())
			c.setEnabled(editable);
	}

	public void setDescVisible(boolean visible)
	{
		_descLabel.setVisible(visible);
	}

	public void setDesc(String desc)
	{
		_descLabel.setText(desc);
	}

	public void setMoveUpDownVisible(boolean visible)
	{
		_upDownButtons.setVisible(visible);
	}

	public void setAvailableListLabel(String label)
	{
		_availableLabel.setText(label);
	}

	public void setSelectedListLabel(String label)
	{
		_selectedLabel.setText(label);
	}
}
