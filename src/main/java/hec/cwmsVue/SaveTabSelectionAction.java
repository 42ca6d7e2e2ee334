/*
 * Keeps Yes of the Save Changes question enabled only while at least one of the six tab check
 * boxes is ticked; it is meant to be added as the listener of each box.
 */
package hec.cwmsVue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;

/**
 * Enables Yes of the Save Changes question while at least one tab to save is ticked.
 */
public class SaveTabSelectionAction implements ActionListener
{
	private final CwmsListSelection _frame;
	private final JCheckBox[] _checkBoxes;
	private final JButton _yesButton;

	public SaveTabSelectionAction(CwmsListSelection frame, JCheckBox locationCheckBox, JCheckBox ratingCheckBox,
			JCheckBox levelCheckBox, JCheckBox locGroupCheckBox, JCheckBox timeSeriesCheckBox,
			JCheckBox tsGroupCheckBox, JButton yesButton)
	{
		_frame = frame;
		// All six boxes must be non-null, because the loop calls isSelected on each of them; their
		// order does not matter.
		_checkBoxes = new JCheckBox[]{locationCheckBox, ratingCheckBox, levelCheckBox, locGroupCheckBox,
				timeSeriesCheckBox, tsGroupCheckBox};
		_yesButton = yesButton;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		boolean any = false;
		for (JCheckBox checkBox : _checkBoxes)
		{
			// This is a plain OR over the boxes: with none ticked, Yes is disabled, and ticking
			// any one, say the rating box, enables it.
			any |= checkBox.isSelected();
		}
		_yesButton.setEnabled(any);
	}
}
