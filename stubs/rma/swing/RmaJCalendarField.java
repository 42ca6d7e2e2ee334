// Stand-in for rma.swing.RmaJCalendarField (outside widget library): a date field whose Up and Down keys step the date by a day.
package rma.swing;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Calendar;
import java.util.Date;

public class RmaJCalendarField extends RmaJDateField
{
	public RmaJCalendarField()
	{
		this("ddMMMyyyy", "");
	}

	public RmaJCalendarField(String pattern, String text)
	{
		super(pattern, text);
		addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent e)
			{
				int step = e.getKeyCode() == KeyEvent.VK_UP ? 1 : e.getKeyCode() == KeyEvent.VK_DOWN ? -1 : 0;
				Date date = getDate();
				if (step != 0 && date != null && isEditable())
				{
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(date);
					calendar.add(Calendar.DAY_OF_MONTH, step);
					setDate(calendar.getTime());
					e.consume();
				}
			}
		});
	}
}
