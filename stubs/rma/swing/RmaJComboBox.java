// Stand-in for rma.swing.RmaJComboBox (outside widget library): a JComboBox whose selection changes mark its panel modified.
package rma.swing;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class RmaJComboBox<E> extends JComboBox<E>
{
	private boolean _modifiable = true;

	public RmaJComboBox()
	{
		super();
		init();
	}

	public RmaJComboBox(E[] items)
	{
		super(items);
		init();
	}

	public RmaJComboBox(Vector<E> items)
	{
		super(items);
		init();
	}

	public RmaJComboBox(ComboBoxModel<E> model)
	{
		super(model);
		init();
	}

	private void init()
	{
		addActionListener(e -> {
			if (_modifiable)
			{
				RmaJPanel.forwardModified(this);
			}
		});
	}

	/**
	 * Whether selection changes count as modifications.
	 */
	public void setModifiable(boolean modifiable)
	{
		_modifiable = modifiable;
	}

	/**
	 * Adds the item unless the list already holds an equal one.
	 */
	public void addItemExclusive(E item)
	{
		for (int i = 0; i < getItemCount(); i++)
		{
			if (item == null ? getItemAt(i) == null : item.equals(getItemAt(i)))
			{
				return;
			}
		}
		addItem(item);
	}

	/**
	 * Clears the selection.
	 */
	public void clearForm()
	{
		setSelectedIndex(-1);
	}
}
