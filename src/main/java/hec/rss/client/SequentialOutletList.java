/*
 * A list over the given model whose renderer shows a NamedType by its name and any other value by
 * its default text.
 */
package hec.rss.client;

import hec.lang.NamedType;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import rma.swing.RmaJList;
import rma.swing.list.RmaListModel;

/**
 * Outlets of a sequential release allocation in their release order, shown by name.
 */
class SequentialOutletList extends RmaJList
{
	private SequentialPanel _panel;

	SequentialOutletList(SequentialPanel panel, RmaListModel model)
	{
		super(model);
		_panel = panel;
		setCellRenderer(new DefaultListCellRenderer()
		{
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus)
			{
				// The default renderer sets the colours and selection look first; only the text is
				// replaced afterwards.
				super.getListCellRendererComponent(list, value, index, selected, focus);
				if (value instanceof NamedType)
					setText(((NamedType)value).getName());
				return this;
			}
		});
	}
}
