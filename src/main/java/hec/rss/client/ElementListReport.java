/*
 * Builds a one-row-per-element table, then reports a double-clicked row to the listener by report
 * index and by the name taken from column 0.
 */
package hec.rss.client;

import hec.rss.model.Element;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;

import rma.swing.RmaJTable;

/**
 * Window listing a network's elements of one kind (name, type, description); double clicking a
 * row tells the listener, which opens the element's editor.
 */
public class ElementListReport extends JFrame
{
	private RmaJTable _table;

	public ElementListReport(String title, int reportIndex, List<Element> elements, RssReportsTableListener listener)
	{
		super(title);
		_table = new RmaJTable(this, new String[] { "Name", "Type", "Description" });
		// All columns are disabled, so cells aren't edited in place.
		_table.setAllColumnsEnabled(false);
		for (Element element : elements)
		{
			Vector row = new Vector();
			row.add(element.getName());
			row.add(element.getElementType());
			row.add(element.getDescription());
			_table.appendRow(row);
		}
		_table.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				int row = _table.rowAtPoint(e.getPoint());
				// rowAtPoint gives -1 for clicks below the last row. Those clicks, single clicks
				// and a null listener are all ignored.
				if (e.getClickCount() == 2 && row >= 0 && listener != null)
				{
					// The name is read from column 0 as text, so a null cell arrives as the string
					// "null".
					listener.reportDoubleClicked(reportIndex, String.valueOf(_table.getCell(row, 0)));
				}
			}
		});
		getContentPane().add(_table.getScrollPane(), BorderLayout.CENTER);
		setSize(500, 400);
	}
}
