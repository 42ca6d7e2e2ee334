/*
 * action builds a fresh VerticalDatumGlobalPanel from the stored list on every call and shows it
 * in a modal dialog over the application frame. The button listener then does one of two things.
 * On OK, it saves: the panel returns the edited providers, and each reservoir or junction item
 * gets its element flagged modified. On any other button, it only disposes the dialog.
 */
package hec.rss.client;

import hec.client.ClientApp;
import hec.rss.client.datum.VerticalDatumGlobalPanel;
import hec.rss.client.datum.VerticalDatumSettingsProvider;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JDialog;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/**
 * Edit > Vertical Datum: shows the network's reservoirs and junctions in the datum table; OK
 * writes the edits into their settings and marks the elements modified.
 */
class VerticalDatumAction implements ButtonCmdPanelListener
{
	private List<VerticalDatumSettingsProvider> _items;
	private VerticalDatumGlobalPanel _panel;
	private JDialog _dialog;

	VerticalDatumAction(List items)
	{
		_items = items;
	}

	void action()
	{
		_panel = new VerticalDatumGlobalPanel();
		_panel.setVerticalDatumSettings(_items);
		_dialog = new JDialog(ClientApp.frame(), "Vertical Datum", true);
		_dialog.getContentPane().setLayout(new BorderLayout());
		_dialog.getContentPane().add(_panel, BorderLayout.CENTER);
		ButtonCmdPanel cmd = new ButtonCmdPanel(12);
		cmd.addCmdPanelListener(this);
		_dialog.getContentPane().add(cmd, BorderLayout.SOUTH);
		_dialog.setSize(750, 400);
		_dialog.setLocationRelativeTo(ClientApp.frame());
		// Because the dialog is modal, setVisible does not return until the button listener has
		// disposed it.
		_dialog.setVisible(true);
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		if (e.getID() == ButtonCmdPanel.OK)
		{
			// Only the items the panel returns are marked, and only reservoir and junction items;
			// providers of other kinds are saved but flag nothing.
			for (VerticalDatumSettingsProvider item : _panel.saveVerticalDatumSettings())
			{
				if (item instanceof ReservoirDatumItem)
					((ReservoirDatumItem)item)._reservoir.setModified(true);
				else if (item instanceof JunctionDatumItem)
					((JunctionDatumItem)item)._junction.setModified(true);
			}
		}
		_dialog.dispose();
	}
}
