// Stand-in for hec.gui.AbstractFileChooserField of the outside desktop framework: a text field
// whose file chooser (the subclass's) opens on a double click or F4.
package hec.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import rma.swing.RmaJTextField;

public abstract class AbstractFileChooserField extends RmaJTextField
{
	public AbstractFileChooserField()
	{
		setToolTipText("Double click or press F4 to choose a file");
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2 && isEnabled())
					displayFileChooserDialog();
			}
		});
		addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				if (e.getKeyCode() == KeyEvent.VK_F4 && isEnabled())
					displayFileChooserDialog();
			}
		});
	}

	/** Shows the chooser and puts the choice in the field; true when a file was chosen. */
	public abstract boolean displayFileChooserDialog();
}
