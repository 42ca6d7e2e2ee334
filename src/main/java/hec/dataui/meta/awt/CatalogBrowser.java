/*
 * Offers the catalog's time-series ids in a modal list dialog and returns the user's choice. The
 * ids are read from the catalog first, and if that fails the given selections come back unchanged.
 * Otherwise the list is preselected and shown, and the held result is returned once the dialog is
 * hidden.
 */
package hec.dataui.meta.awt;

import hec.data.meta.Catalog;
import hec.db.CatalogDao;
import hec.db.DbIoException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Lets the user pick time-series ids from the database catalog.
 */
public class CatalogBrowser
{
	private CatalogBrowser()
	{
	}

	/**
	 * Shows the catalog's time-series ids with the given ones selected, and returns the ids
	 * selected when OK is pressed; Cancel returns the given ids unchanged.
	 */
	public static List browseCatalog(Frame parent, CatalogDao catalogDao, List<String> selections, String title)
	{
		List<String> ids = new ArrayList<>();
		try
		{
			Catalog catalog = catalogDao.getTimeSeriesCatalog();
			int column = catalog.getColumnIndex("cwms_ts_id");
			for (List<String> row : catalog.getRows())
			{
				ids.add(row.get(column));
			}
		}
		catch (DbIoException e)
		{
			JOptionPane.showMessageDialog(parent, e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
			return selections;
		}
		final JList<String> list = new JList<>(ids.toArray(new String[0]));
		List<Integer> selected = new ArrayList<>();
		// Given ids missing from the catalog are dropped from the preselection, and a duplicated
		// catalog id is matched at its first index.
		for (String id : selections)
		{
			int index = ids.indexOf(id);
			if (index >= 0)
			{
				selected.add(index);
			}
		}
		list.setSelectedIndices(selected.stream().mapToInt(Integer::intValue).toArray());

		final JDialog dialog = new JDialog(parent, title, true);
		// A one-element holder that the OK lambda can write. It starts as the given selections, so
		// Cancel, or closing the window (which only hides the dialog), returns them.
		final List<String>[] result = new List[]{selections};
		JButton okButton = new JButton("OK");
		okButton.addActionListener(e ->
		{
			result[0] = list.getSelectedValuesList();
			dialog.setVisible(false);
		});
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(e -> dialog.setVisible(false));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		JScrollPane scrollPane = new JScrollPane(list);
		scrollPane.setPreferredSize(new Dimension(400, 400));
		dialog.getContentPane().add(scrollPane, BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
		// Blocks here until OK or Cancel hides the modal dialog.
		dialog.setVisible(true);
		dialog.dispose();
		return result[0];
	}
}
