package hec.dssgui;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The viewer's main window used as a record browser for another program: the user opens a
 * record file, selects records and hands them back to the parent with Add or Replace.
 */
public class BrowseDSS extends ListSelection
{
	protected IBrowseDSSParent _parent;

	/** @param allowRemote true to allow files reached through the remote data cache */
	public BrowseDSS(IBrowseDSSParent parent, String title, boolean allowRemote)
	{
		super(title, 0, false, allowRemote, false);
		_parent = parent;
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		JButton addButton = new JButton("Add Pathnames");
		JButton replaceButton = new JButton("Replace Pathnames");
		JButton closeButton = new JButton("Close");
		addButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (_parent != null)
					_parent.addPathnames(getSelectedPathnames());
			}
		});
		replaceButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (_parent != null)
					_parent.replacePathnames(getSelectedPathnames());
			}
		});
		closeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(addButton);
		buttons.add(replaceButton);
		buttons.add(closeButton);
		// below the file row, the catalog and the status line of the window's grid
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 3;
		c.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(buttons, c);
	}

	/** Selects the record of the pathname in the catalog */
	public void addToSelection(String pathname)
	{
		for (int i=0; i<_catalogList.getModel().getSize(); i++)
			if (pathname != null && pathname.equalsIgnoreCase((String)_catalogList.getModel().getElementAt(i)))
				_catalogList.addSelectionInterval(i, i);
	}
}
