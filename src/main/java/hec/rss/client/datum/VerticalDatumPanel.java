/*
 * Shows a location's datum settings in a two-column grid. The local name and shift stay editable
 * only while the chosen type is LOCAL and the panel itself is enabled. fillPanel remembers the
 * settings it shows, so savePanel can start from a copy built from them and return a new object;
 * the setters never act on the remembered object.
 */
package hec.rss.client.datum;

import hec.rss.model.VerticalDatumSettings;
import hec.rss.model.VerticalDatumType;

import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rma.swing.RmaJDecimalField;

/**
 * Vertical datum of one location: the datum its elevations are in, the NGVD29 to NAVD88 shift,
 * and a local datum's name and shift to NAVD88.
 */
public class VerticalDatumPanel extends JPanel
{
	private JComboBox<VerticalDatumType> _typeCombo = new JComboBox<VerticalDatumType>(VerticalDatumType.values());
	private RmaJDecimalField _ngvdShiftField = new RmaJDecimalField(0.0, 3);
	private JTextField _localNameField = new JTextField(10);
	private RmaJDecimalField _localShiftField = new RmaJDecimalField(0.0, 3);
	private VerticalDatumSettings _settings;

	public VerticalDatumPanel()
	{
		super(new GridLayout(0, 2, 5, 5));
		add(new JLabel("Input Datum:"));
		add(_typeCombo);
		add(new JLabel("NGVD29 Shift to NAVD88:"));
		add(_ngvdShiftField);
		add(new JLabel("Local Datum Name:"));
		add(_localNameField);
		add(new JLabel("Local Shift to NAVD88:"));
		add(_localShiftField);
		_typeCombo.addActionListener(e -> updateEnabled());
		updateEnabled();
	}

	private void updateEnabled()
	{
		// An identity test is enough because VerticalDatumType's values are enum constants.
		boolean local = _typeCombo.getSelectedItem() == VerticalDatumType.LOCAL;
		// Including isEnabled means a type change cannot turn the local fields back on while the
		// panel is disabled.
		_localNameField.setEnabled(local && isEnabled());
		_localShiftField.setEnabled(local && isEnabled());
	}

	public void fillPanel(VerticalDatumSettings settings)
	{
		_settings = settings;
		// A null settings object leaves the previous values on screen, but savePanel then builds
		// from a new, empty settings object.
		if (settings == null)
			return;
		_typeCombo.setSelectedItem(settings.getType());
		_ngvdShiftField.setValue(settings.getNGVDShiftToNAVD88());
		_localNameField.setText(settings.getLocalName());
		_localShiftField.setValue(settings.getLocalShiftToNAVD88());
		updateEnabled();
	}

	/**
	 * A new settings object with the values shown, based on the one filled.
	 */
	public VerticalDatumSettings savePanel()
	{
		VerticalDatumSettings settings = _settings == null ? new VerticalDatumSettings() : new VerticalDatumSettings(_settings);
		// Every field is written whatever the type, so a non-local type still carries the local
		// name and shift that are shown.
		settings.setType((VerticalDatumType)_typeCombo.getSelectedItem());
		settings.setNGVDShiftToNAVD88(_ngvdShiftField.getValue());
		settings.setLocalName(_localNameField.getText().trim());
		settings.setLocalShiftToNAVD88(_localShiftField.getValue());
		return settings;
	}

	public void setEnabled(boolean enabled)
	{
		// super.setEnabled runs first because updateEnabled reads isEnabled.
		super.setEnabled(enabled);
		_typeCombo.setEnabled(enabled);
		_ngvdShiftField.setEnabled(enabled);
		updateEnabled();
	}
}
