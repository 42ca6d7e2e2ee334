/*
 * Shows a dialog listing the data manager's catalog of time series, minus those already in the
 * caller's assigned list, in a PathnamePanel with OK and Cancel buttons. The constructor stores
 * the manager and the assigned list, looks up the office id, then builds the layout, which reads
 * both stored fields. The button listeners receive the dialog itself. The static accessors at the
 * end let same-package code reach the private panel and record the chosen set, which getSelectedTs
 * turns into strings.
 */
package hec.cwmsVue;

import hec.db.DbConnectionException;
import hec.db.DbIoException;
import hec.dssgui.DataReferenceSet;
import hec.dssgui.PathnamePanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import rma.swing.RmaJButton;

public class TsPickerDlg extends JDialog
{
	private CwmsCombinedDataManager _dataManager;
	private String _officeId;
	private PathnamePanel _panel;
	private RmaJButton _okButton;
	protected boolean _bOk;
	private RmaJButton _cancelButton;
	/**
	 * Set only through setSelPathNames; getSelectedTs reads it, so it must be set before that
	 * call.
	 */
	private DataReferenceSet _selPathNames;
	private List<String> _assignedTsList;

	public TsPickerDlg(JFrame parent, String title, CwmsCombinedDataManager dataManager, boolean modal, List<String> assignedTsList)
	{
		super(parent, title, modal);
		_dataManager = dataManager;
		_assignedTsList = assignedTsList;

		// If the lookup throws, _officeId stays null and the exception is only logged at FINE
		// level.
		try
		{
			_officeId = dataManager.getDataAccessFactory().getOfficeId();
		}
		catch(DbConnectionException | DbIoException e)
		{
			Logger.getLogger(TsPickerDlg.class.getName()).log(Level.FINE, "Error getting office id from database", e);
		}

		// Runs last because createPathnamePanel reads _dataManager and _assignedTsList.
		initLayout();
	}

	public boolean isOK() { return _bOk; }

	public List<String> getSelectedTs()
	{
		// Builds a new list on each call, skipping any element of the pathname set that is not a
		// String.
		List<String> paths = new ArrayList<>();
		java.util.Collection<?> pathSet = _selPathNames.getPathnameSet();
		for(Object obj : pathSet)
		{
			if(obj instanceof String)
			{
				paths.add((String)obj);
			}
		}
		return paths;
	}

	private void initLayout()
	{
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		_panel = createPathnamePanel(1, false);
		add(_panel,gbc);

		JPanel buttonPanel = createButtonPanel();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		// Row 7 only has to lie below row 0; GridBagLayout gives the empty rows in between no
		// height.
		gbc.gridy = 7;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.BOTH;
		add(buttonPanel,gbc);

		pack();
		pack();
	}

	protected PathnamePanel createPathnamePanel(int siwasc, boolean showHecVersions)
	{
		PathnamePanel panel = new PathnamePanel("", siwasc, showHecVersions, new JScrollPane());

		// Get the catalog of available data
		String[] catalog = _dataManager.getCatalog(true, "");

		// Offer only the time series that are not already assigned
		List<String> catalogFiltered = new ArrayList<>();
		// Example: a catalog of A, B, C with B assigned yields A, C. Catalog order and duplicates
		// are kept, and an empty catalog gives an empty list.
		for(String tsId : catalog)
		{
			if(!_assignedTsList.contains(tsId))
			{
				catalogFiltered.add(tsId);
			}
		}

		panel.setPathnameList(catalogFiltered.toArray(new String[0]), _dataManager);

		return panel;
	}

	private JPanel createButtonPanel()
	{
		JPanel buttonPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 1.;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		// This empty filler in column 0 takes all spare width, which pushes OK and Cancel to the
		// right edge.
		buttonPanel.add(new JPanel(),gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 0.;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		_okButton = new RmaJButton("OK");
		buttonPanel.add(_okButton,gbc);
		_okButton.addActionListener(new TsPickerOkAction(this));

		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 0.;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		_cancelButton = new RmaJButton("Cancel");
		buttonPanel.add(_cancelButton,gbc);
		_cancelButton.addActionListener(new TsPickerCancelAction(this));
		return buttonPanel;
	}

	/**
	 * Package-private static accessors give same-package code write access to the selection and
	 * read access to the panel; setSelPathNames returns the set it stored.
	 */
	static DataReferenceSet setSelPathNames(TsPickerDlg dlg, DataReferenceSet set)
	{
		dlg._selPathNames = set;
		return set;
	}

	static PathnamePanel getPanel(TsPickerDlg dlg)
	{
		return dlg._panel;
	}
}
