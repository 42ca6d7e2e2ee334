/*
 * Builds a modal dialog whose combo lists "All" followed by every distinct collection name from
 * the given lists. The pick is shared with the summary panel through the static
 * RssSummaryJPanel._collection, where null stands for All. The constructor preselects the current
 * shared value, and only OK writes it back; either button only hides the dialog.
 */
package hec.rss.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;

/**
 * Asks which collection (of the runs' plug-in collections) the summary reports show, or all of
 * them. OK keeps the choice for the reports built next; Cancel keeps the previous one.
 */
public class SummaryReportCollectionOptionsEditor extends RmaJDialog implements ButtonCmdPanelListener
{
	private static final String ALL = "All";

	private RmaJComboBox<String> _collectionCombo;

	public SummaryReportCollectionOptionsEditor(RssSummaryJFrame frame, Vector runvec, List<List<String>> collectionLists)
	{
		super(frame, "Set Collection Run", true);
		// A LinkedHashSet keeps first-seen order and drops duplicates, so "All" stays first and a
		// name found in two runs' lists appears once.
		Set<String> collections = new LinkedHashSet<String>();
		collections.add(ALL);
		// Null lists are skipped rather than failing addAll.
		for (List<String> list : collectionLists)
			if (list != null)
				collections.addAll(list);
		_collectionCombo = new RmaJComboBox<String>(collections.toArray(new String[0]));
		// A null shared value is shown as the All entry.
		_collectionCombo.setSelectedItem(RssSummaryJPanel._collection == null ? ALL : RssSummaryJPanel._collection);
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(new JLabel("Collection:"));
		panel.add(_collectionCombo);
		getContentPane().add(panel, BorderLayout.CENTER);
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		cmdPanel.addCmdPanelListener(this);
		getContentPane().add(cmdPanel, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(frame);
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		if (e.getID() == ButtonCmdPanel.OK)
		{
			Object selected = _collectionCombo.getSelectedItem();
			// Choosing All stores null, the same value the constructor reads back as All.
			RssSummaryJPanel._collection = ALL.equals(selected) ? null : (String)selected;
		}
		setVisible(false);
	}
}
