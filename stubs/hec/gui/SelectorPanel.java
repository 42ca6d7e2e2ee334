// Stand-in for hec.gui.SelectorPanel of the outside desktop framework: a combo box choosing one of
// a list of items, with the selected item's description beside it.
package hec.gui;

import hec.lang.NamedType;

import java.awt.BorderLayout;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SelectorPanel extends JPanel
{
	private final JComboBox _comboBox = new JComboBox();
	private final JLabel _descriptionLabel = new JLabel(" ");

	public SelectorPanel()
	{
		super(new BorderLayout(5, 5));
		add(_comboBox, BorderLayout.WEST);
		add(_descriptionLabel, BorderLayout.CENTER);
		_comboBox.addItemListener(e -> showDescription());
	}

	private void showDescription()
	{
		Object item = _comboBox.getSelectedItem();
		_descriptionLabel.setText(item instanceof NamedType ? ((NamedType) item).getDescription() : " ");
	}

	public void setSelectionList(List items)
	{
		_comboBox.removeAllItems();
		if (items != null)
		{
			for (Object item : items)
				_comboBox.addItem(item);
		}
		showDescription();
	}

	public List getSelectorItems()
	{
		List items = new ArrayList();
		for (int i = 0; i < _comboBox.getItemCount(); i++)
			items.add(_comboBox.getItemAt(i));
		return items;
	}

	public void addSelectionItem(Object item, boolean select)
	{
		_comboBox.addItem(item);
		if (select)
			_comboBox.setSelectedItem(item);
	}

	public void removeSelectionItem(Object item)
	{
		_comboBox.removeItem(item);
	}

	public Object getSelectedItem()
	{
		return _comboBox.getSelectedItem();
	}

	public void setSelectedIndex(int index)
	{
		_comboBox.setSelectedIndex(index);
	}

	public void setDescription(String description)
	{
		_descriptionLabel.setText(description);
	}

	public JComboBox getComboBox()
	{
		return _comboBox;
	}

	public void addItemListener(ItemListener l)
	{
		_comboBox.addItemListener(l);
	}
}
