/*
 * Registers an Import item with the viewer that reads WaterML 1.1 files. Each time the item is
 * chosen, it first checks that the open record file can be written, then creates a WaterMlImport,
 * adds an observer and calls begin. When notified, the observer saves whatever data the import
 * collected through the viewer and shows a count along with the import's message.
 */
package hec.plugins.waterML11;

import hec.dssgui.ListSelection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * A viewer plug-in: an Import item that reads WaterML 1.1 files and saves their time series in
 * the open record file.
 */
public class WaterMlImportPlugin
{
	/** @param args the viewer's ListSelection */
	public static void main(Object[] args)
	{
		final ListSelection listSelection = (ListSelection)args[0];
		JMenuItem importMenu = new JMenuItem("WaterML 1.1 File");
		importMenu.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Without write access nothing is created and only a warning is shown.
				if (!listSelection.getDataManager().writeAccess())
				{
					JOptionPane.showMessageDialog(listSelection, "Please open a DSS file that can be written",
						"No File Selected", JOptionPane.WARNING_MESSAGE);
					return;
				}
				final WaterMlImport waterMlImport = new WaterMlImport(listSelection);
				waterMlImport.addObserver(new Observer()
				{
					public void update(Observable o, Object arg)
					{
						Vector data = waterMlImport.getData();
						// An empty result skips the save but still shows the summary with a count
						// of zero.
						if (data.size() > 0)
							listSelection.saveData(data);
						JOptionPane.showMessageDialog(listSelection, data.size() + " data sets imported.\n"
							+ waterMlImport.getMessage(), "Import WaterML 1.1", JOptionPane.INFORMATION_MESSAGE);
					}
				});
				waterMlImport.begin();
			}
		});
		listSelection.registerImportPlugin(null, importMenu, null);
	}
}
