// Stand-in for rma.swing.list.RmaListModel (outside widget library): a list and combo box model that can keep its entries sorted.
package rma.swing.list;

import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

@SuppressWarnings({"rawtypes", "unchecked"})
public class RmaListModel extends DefaultComboBoxModel
{
	private boolean _sorted;

	/**
	 * @param sorted whether added entries go in order of their text
	 */
	public RmaListModel(boolean sorted)
	{
		super();
		_sorted = sorted;
	}

	public RmaListModel(boolean sorted, Object[] items)
	{
		this(sorted);
		for (Object item : items)
		{
			addElement(item);
		}
	}

	public RmaListModel(boolean sorted, Collection items)
	{
		this(sorted);
		for (Object item : items)
		{
			addElement(item);
		}
	}

	/**
	 * When on, the entries are put in order and later entries are added in order.
	 */
	public void setEnableSort(boolean sorted)
	{
		_sorted = sorted;
		if (sorted && getSize() > 1)
		{
			Object selected = getSelectedItem();
			Vector items = new Vector();
			for (int i = 0; i < getSize(); i++)
			{
				items.add(getElementAt(i));
			}
			items.sort((a, b) -> compare(a, b));
			removeAllElements();
			for (Object item : items)
			{
				super.addElement(item);
			}
			setSelectedItem(selected);
		}
	}

	@Override
	public void addElement(Object item)
	{
		if (!_sorted)
		{
			super.addElement(item);
			return;
		}
		int index = 0;
		while (index < getSize() && compare(getElementAt(index), item) <= 0)
		{
			index++;
		}
		insertElementAt(item, index);
	}

	private static int compare(Object a, Object b)
	{
		return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
	}

	public int size()
	{
		return getSize();
	}

	public Object get(int index)
	{
		return getElementAt(index);
	}

	public Object elementAt(int index)
	{
		return getElementAt(index);
	}

	public boolean contains(Object item)
	{
		return getIndexOf(item) >= 0;
	}

	public Enumeration elements()
	{
		Vector items = new Vector();
		for (int i = 0; i < getSize(); i++)
		{
			items.add(getElementAt(i));
		}
		return Collections.enumeration(items);
	}
}
