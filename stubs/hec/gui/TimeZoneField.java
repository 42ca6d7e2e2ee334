// Stand-in for hec.gui.TimeZoneField of the outside desktop framework: a combo box of the Java
// time zones, shown by their IDs.
package hec.gui;

import java.awt.Component;
import java.util.TimeZone;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class TimeZoneField extends JComboBox<TimeZone>
{
	public TimeZoneField()
	{
		for (String id : TimeZone.getAvailableIDs())
			addItem(TimeZone.getTimeZone(id));
		setRenderer(new DefaultListCellRenderer()
		{
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
			{
				Object text = value instanceof TimeZone ? ((TimeZone) value).getID() : value;
				return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
			}
		});
		setTimeZone(TimeZone.getDefault());
	}

	/** Selects the listed zone with the same ID. */
	public void setTimeZone(TimeZone tz)
	{
		for (int i = 0; i < getItemCount(); i++)
		{
			if (getItemAt(i).getID().equals(tz.getID()))
			{
				setSelectedIndex(i);
				return;
			}
		}
	}
}
