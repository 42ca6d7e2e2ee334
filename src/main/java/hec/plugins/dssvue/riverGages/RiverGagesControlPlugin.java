/*
 * Registers an Import menu item with the viewer. Each time the item is chosen, it opens a new
 * window holding a fresh station panel, so stations chosen in one window are not shared with
 * another.
 */
package hec.plugins.dssvue.riverGages;

import hec.dssgui.ListSelection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenuItem;

/**
 * A viewer plug-in that adds the river gages station list to the Import menu. Its preferences
 * node holds the proxy login (requiresAuth, proxyLogin, proxyPass).
 */
public class RiverGagesControlPlugin
{
	/** @param args the viewer's ListSelection */
	public static void main(Object[] args)
	{
		// The viewer passes its ListSelection as the first argument; any other type fails this
		// cast.
		final ListSelection listSelection = (ListSelection)args[0];
		JMenuItem importMenu = new JMenuItem("RiverGages Web");
		importMenu.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				JFrame frame = new JFrame("RiverGages Stations");
				frame.getContentPane().add(new RiverGagesControlPanel());
				frame.setSize(700, 450);
				// Centers the new window over the viewer window.
				frame.setLocationRelativeTo(listSelection);
				frame.setVisible(true);
			}
		});
		listSelection.registerImportPlugin(null, importMenu, null);
	}
}
