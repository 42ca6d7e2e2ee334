/*
 * Adds a "WaterML 2.0 File" entry to the viewer's import menu. Choosing it first checks that the
 * open record file can be written. It then runs a WaterMl2Import whose observer, once notified,
 * saves any data sets that were read through the ListSelection and reports how many were imported,
 * along with the importer's message.
 */
package hec.plugins.waterML2;

import hec.dssgui.ListSelection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * A viewer plug-in: an Import item that reads WaterML 2.0 files and saves their time series in
 * the open record file.
 */
public class WaterMl2ImportPlugin
{
	/** @param args the viewer's ListSelection */
	public static void main(Object[] args)
	{
		final ListSelection listSelection = (ListSelection)args[0];
		JMenuItem importMenu = new JMenuItem("WaterML 2.0 File");
		importMenu.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Without write access the importer is never made, so nothing is read or saved.
				if (!listSelection.getDataManager().writeAccess())
				{
					JOptionPane.showMessageDialog(listSelection, "Please open a DSS file that can be written",
						"No File Selected", JOptionPane.WARNING_MESSAGE);
					return;
				}
				final WaterMl2Import waterMlImport = new WaterMl2Import(listSelection);
				// The observer is attached before begin is called, so the importer's notice always
				// reaches it.
				waterMlImport.addObserver(new Observer()
				{
					public void update(Observable o, Object arg)
					{
						Vector data = waterMlImport.getData();
						// An empty result saves nothing but still shows the count, for example "0
						// data sets imported." followed by the importer's message.
						if (data.size() > 0)
							listSelection.saveData(data);
						JOptionPane.showMessageDialog(listSelection, data.size() + " data sets imported.\n"
							+ waterMlImport.getMessage(), "Import WaterML 2.0", JOptionPane.INFORMATION_MESSAGE);
					}
				});
				waterMlImport.begin();
			}
		});
		listSelection.registerImportPlugin(null, importMenu, null);
	}
}
