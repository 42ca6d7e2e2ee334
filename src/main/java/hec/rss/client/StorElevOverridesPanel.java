/*
 * Adds a storage/elevation choice above the OverridesPanel table and keeps two ReleaseOverrides,
 * one for each kind. setReleaseOverrides must be called before setElementName and savePanel.
 * setElementName picks the kind that holds the element's values and fills the table from it.
 * savePanel writes the table to the chosen kind and empties the other.
 */
package hec.rss.client;

import hec.rss.model.ReleaseOverrides;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import rma.swing.RmaJRadioButton;

/**
 * Storage overrides of a reservoir, entered as storage or as elevation; each kind is kept in its
 * own ReleaseOverrides and an element has values in one of them only.
 */
public class StorElevOverridesPanel extends OverridesPanel
{
	private ReleaseOverrides _storageOverrides;
	private ReleaseOverrides _elevationOverrides;
	private RmaJRadioButton _storageRadio = new RmaJRadioButton("Storage");
	private RmaJRadioButton _elevationRadio = new RmaJRadioButton("Elevation");

	public StorElevOverridesPanel(AbstractElementOverridesPanel parent)
	{
		super(parent);
		ButtonGroup group = new ButtonGroup();
		group.add(_storageRadio);
		group.add(_elevationRadio);
		_storageRadio.setSelected(true);
		JPanel radios = new JPanel(new FlowLayout(FlowLayout.LEFT));
		radios.add(_storageRadio);
		radios.add(_elevationRadio);
		add(radios, BorderLayout.NORTH);
	}

	public void setReleaseOverrides(ReleaseOverrides storageOverrides, ReleaseOverrides elevationOverrides)
	{
		_storageOverrides = storageOverrides;
		_elevationOverrides = elevationOverrides;
	}

	protected void setElementName(String name)
	{
		_elementName = name;
		Hashtable<Integer, Double> elev = _elevationOverrides == null || name == null ? null
				: _elevationOverrides.getReleaseValues(getKey());
		// Elevation is chosen only when it has values for this element; with none, or no element,
		// storage is shown.
		boolean useElevation = elev != null && !elev.isEmpty();
		(useElevation ? _elevationRadio : _storageRadio).setSelected(true);
		fillTable(useElevation ? _elevationOverrides : _storageOverrides);
	}

	public void savePanel()
	{
		// Without both overrides and an element, nothing is saved.
		if (_storageOverrides == null || _elevationOverrides == null || _elementName == null)
		{
			return;
		}
		Hashtable<Integer, Double> values = readTable();
		boolean useElevation = _elevationRadio.isSelected();
		(useElevation ? _elevationOverrides : _storageOverrides).setReleaseValues(getKey(), values);
		(useElevation ? _storageOverrides : _elevationOverrides).setReleaseValues(getKey(), new Hashtable<Integer, Double>());
		setModified(false);
	}
}
