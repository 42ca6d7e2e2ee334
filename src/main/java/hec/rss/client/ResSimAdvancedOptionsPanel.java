/*
 * Options page "ResSim" that edits the workspace's reservoir compute options. fillPanel reads the
 * options from the "rss" child workspace over RMI and copies each value into a field. savePanel
 * writes the fields back into that same options object and sends it to the workspace. fillPanel
 * must run first, because savePanel does nothing while _options is null.
 */
package hec.rss.client;

import hec.client.ClientApp;
import hec.rss.RssRmiWorkspace;
import hec.rss.server.RssComputeOptions;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.rmi.RemoteException;

import javax.swing.JComponent;
import javax.swing.JLabel;

import rma.swing.DefaultJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJIntegerField;
import rma.util.RMAIO;

/**
 * Module options page "ResSim": the workspace's compute options, read from and written to the
 * reservoir part of the workspace.
 */
public class ResSimAdvancedOptionsPanel extends DefaultJPanel
{
	private RmaJCheckBox _considerRocCheck;
	private RmaJCheckBox _iterateRocCheck;
	private RmaJIntegerField _maxIterField;
	private RmaJCheckBox _lookAheadCheck;
	private RmaJDecimalField _minLookAheadField;
	private RmaJDecimalField _maxLookAheadField;
	private RmaJDecimalField _flowTolField;
	private RmaJDecimalField _storTolField;
	/**
	 * The object read by fillPanel; savePanel edits and sends this instance rather than creating a
	 * new one.
	 */
	private RssComputeOptions _options;

	public ResSimAdvancedOptionsPanel()
	{
		super(new GridBagLayout());
		setName("ResSim");
		_considerRocCheck = new RmaJCheckBox("Consider Rate of Change Limits");
		_iterateRocCheck = new RmaJCheckBox("Iterate Non-Constant Rate of Change");
		_maxIterField = new RmaJIntegerField();
		_lookAheadCheck = new RmaJCheckBox("Use Look Ahead");
		_minLookAheadField = new RmaJDecimalField(0.0, 1);
		_maxLookAheadField = new RmaJDecimalField(0.0, 1);
		_flowTolField = new RmaJDecimalField(0.0, 3);
		_storTolField = new RmaJDecimalField(0.0, 3);
		// The rows run from 0 to 7. The last call leaves row un-incremented because row 7 is the
		// one addRow recognises as last.
		int row = 0;
		addRow(row++, null, _considerRocCheck);
		addRow(row++, null, _iterateRocCheck);
		addRow(row++, "Maximum Iterations:", _maxIterField);
		addRow(row++, null, _lookAheadCheck);
		addRow(row++, "Minimum Look Ahead (days):", _minLookAheadField);
		addRow(row++, "Maximum Look Ahead (days):", _maxLookAheadField);
		addRow(row++, "Flow Tolerance:", _flowTolField);
		addRow(row, "Storage Tolerance:", _storTolField);
	}

	/**
	 * Puts the optional label in column 0 and the component in column 1 of the given row; a null
	 * label leaves column 0 empty, as for the checkboxes.
	 */
	private void addRow(int row, String label, JComponent comp)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = row;
		c.anchor = GridBagConstraints.WEST;
		c.insets = RmaInsets.INSETS5505;
		if (label != null)
		{
			c.gridx = 0;
			add(new JLabel(label), c);
		}
		c.gridx = 1;
		c.weightx = 1.0;
		// Only row 7 takes extra vertical space, so the rows stay packed at the top. This depends
		// on storage tolerance staying the last row.
		c.weighty = row == 7 ? 1.0 : 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		add(comp, c);
	}

	private RssRmiWorkspace workspace()
	{
		// Null when the client has no workspace; otherwise the "rss" child workspace, cast to
		// RssRmiWorkspace.
		return ClientApp.Workspace() == null ? null : (RssRmiWorkspace)ClientApp.Workspace().getChildWorkspace("rss");
	}

	public void fillPanel()
	{
		RssRmiWorkspace ws = workspace();
		try
		{
			_options = ws == null ? null : ws.getRssComputeOptions();
		}
		catch (RemoteException e)
		{
			RMAIO.postError(this, "Cannot read the compute options: " + e.getMessage());
			_options = null;
		}
		// A missing workspace, a null result or a remote error all fall back to a new
		// RssComputeOptions, so the fields are always filled.
		if (_options == null)
		{
			_options = new RssComputeOptions();
		}
		_considerRocCheck.setSelected(_options.getConsiderROC());
		_iterateRocCheck.setSelected(_options.getIterateNonConstantROC());
		_maxIterField.setValue(_options.getMaxIterNonConstROC());
		_lookAheadCheck.setSelected(_options.getUseLookAhead());
		_minLookAheadField.setValue(_options.getMinLookAheadDays());
		_maxLookAheadField.setValue(_options.getMaxLookAheadDays());
		_flowTolField.setValue(_options.getFlowTol());
		_storTolField.setValue(_options.getStorTol());
		// A freshly loaded panel counts as unchanged.
		setModified(false);
	}

	public boolean savePanel()
	{
		RssRmiWorkspace ws = workspace();
		if (ws == null || _options == null)
		{
			// With no workspace or no loaded options there is nothing to send, and this counts as
			// success.
			return true;
		}
		_options.setConsiderROC(_considerRocCheck.isSelected());
		_options.setIterateNonConstantROC(_iterateRocCheck.isSelected());
		_options.setMaxIterNonConstROC(_maxIterField.getValue());
		_options.setUseLookAhead(_lookAheadCheck.isSelected());
		_options.setMinLookAheadDays(_minLookAheadField.getValue());
		_options.setMaxLookAheadDays(_maxLookAheadField.getValue());
		_options.setFlowTol(_flowTolField.getValue());
		_options.setStorTol(_storTolField.getValue());
		try
		{
			ws.setRssComputeOptions(_options);
		}
		catch (RemoteException e)
		{
			RMAIO.postError(this, "Cannot save the compute options: " + e.getMessage());
			// The modified flag stays set, so the page still reads as unsaved after the error.
			return false;
		}
		setModified(false);
		return true;
	}
}
