/*
 * Extends ListSelection and receives its observable notifications. update lets the superclass
 * handle each one first. For the add and replace commands it then forwards the current selected
 * pathnames to the parent. Closing only hides the window, so the parent can show it again with its
 * file and selection kept.
 */
package hec.dssgui;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.util.Observable;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The viewer's main window used as a record browser for another program: the user opens a
 * record file, selects records and hands them back to the parent with the selection panel's
 * Add Pathnames or Replace Pathnames.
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
		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(e -> setVisible(false));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(closeButton);
		// Row 3 of the content pane's grid, stretched across the width.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 3;
		c.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(buttons, c);
	}

	/** Add Pathnames and Replace Pathnames of the selection panel hand the selection to the parent */
	public void update(Observable o, Object arg)
	{
		super.update(o, arg);
		// Without a parent, or when the argument is not an ActionEvent, handling stops once the
		// superclass is done.
		if (_parent == null || !(arg instanceof ActionEvent))
			return;
		String command = ((ActionEvent)arg).getActionCommand();
		if ("addPathnames".equals(command))
			_parent.addPathnames(getSelectedPathnames());
		else if ("replacePathnames".equals(command))
			_parent.replacePathnames(getSelectedPathnames());
	}

	/** Adds the record of the pathname to the selection list */
	public void addToSelection(String pathname)
	{
		// A null pathname is ignored rather than passed to the panel.
		if (pathname != null)
			_selectionAndFilterPanel.addToSelection(pathname);
	}
}
