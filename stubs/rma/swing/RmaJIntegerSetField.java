// Stand-in for rma.swing.RmaJIntegerSetField (outside widget library): a text field holding a set of whole numbers such as "1-5, 8, 10".
package rma.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.TreeSet;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

public class RmaJIntegerSetField extends RmaJTextField
{
	private static final Pattern ALLOWED = Pattern.compile("[\\d\\s,\\-]*");

	private String _chooserTitle = "Enter Numbers";

	public RmaJIntegerSetField()
	{
		super();
		installFilter();
		setToolTipText("Numbers and ranges, such as 1-5, 8, 10; double-click for a larger entry");
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2 && isEditable() && isEnabled())
				{
					Object text = JOptionPane.showInputDialog(RmaJIntegerSetField.this, "Numbers and ranges (1-5, 8, 10):",
							_chooserTitle, JOptionPane.PLAIN_MESSAGE, null, null, getText());
					if (text != null)
					{
						setText(text.toString());
					}
				}
			}
		});
	}

	@Override
	boolean acceptsText(String text)
	{
		return ALLOWED.matcher(text).matches();
	}

	@Override
	boolean isEntryValid()
	{
		return getIntegerSet() != null;
	}

	/**
	 * The title of the dialog a double-click opens.
	 */
	public void setChooserDialogTitle(String title)
	{
		_chooserTitle = title;
	}

	/**
	 * The numbers of the text, sorted and each once; null when the text is not a list of
	 * numbers and ranges.
	 */
	public int[] getIntegerSet()
	{
		TreeSet<Integer> numbers = new TreeSet<>();
		for (String part : getText().split(","))
		{
			String item = part.trim();
			if (item.isEmpty())
			{
				continue;
			}
			String[] ends = item.split("\\s*-\\s*");
			try
			{
				if (ends.length == 1)
				{
					numbers.add(Integer.parseInt(ends[0]));
				}
				else if (ends.length == 2)
				{
					int low = Integer.parseInt(ends[0]);
					int high = Integer.parseInt(ends[1]);
					for (int i = Math.min(low, high); i <= Math.max(low, high); i++)
					{
						numbers.add(i);
					}
				}
				else
				{
					return null;
				}
			}
			catch (NumberFormatException e)
			{
				return null;
			}
		}
		return numbers.stream().mapToInt(Integer::intValue).toArray();
	}
}
