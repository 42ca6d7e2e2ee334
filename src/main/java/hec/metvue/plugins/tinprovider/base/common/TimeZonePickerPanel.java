/*
 * Edits the alternate time zone in a provider's read constraints. A checkbox turns it on, and a
 * combo box of all Java time zone IDs, sorted, chooses it. The constructor loads both from the
 * stored constraints, and saveSettings checks the choice and, when asked, writes it back.
 */
package hec.metvue.plugins.tinprovider.base.common;

import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.util.ErrorMessage;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Chooses the time zone a provider's data is read in, when it is not the provider's own.
 */
public class TimeZonePickerPanel extends JPanel {

	private final ITINProviderReadSettings _readSettings;
	private final JCheckBox jCheckBoxUseAlternate = new JCheckBox("Read the data in this time zone:");
	private final JComboBox<String> jComboBoxTimeZone;

	public TimeZonePickerPanel(ITINProviderReadSettings readSettings) {
		_readSettings = readSettings;
		String[] ids = TimeZone.getAvailableIDs();
		Arrays.sort(ids);
		jComboBoxTimeZone = new JComboBox<>(ids);
		ReadConstraints constraints = readSettings == null ? null : readSettings.getReadConstraints();
		if (constraints != null) {
			jCheckBoxUseAlternate.setSelected(constraints.isUseAlternateTimeZoneForRead());
			if (constraints.getTzData() != null) {
				// The stored zone is selected by its ID, the same kind of string the combo lists.
				jComboBoxTimeZone.setSelectedItem(constraints.getTzData().getID());
			}
		}
		// The combo is enabled only while the checkbox is ticked, both at start and on every
		// toggle.
		jComboBoxTimeZone.setEnabled(jCheckBoxUseAlternate.isSelected());
		jCheckBoxUseAlternate.addActionListener(evt -> jComboBoxTimeZone.setEnabled(jCheckBoxUseAlternate.isSelected()));
		setLayout(new BorderLayout(4, 4));
		add(jCheckBoxUseAlternate, BorderLayout.NORTH);
		add(jComboBoxTimeZone, BorderLayout.CENTER);
	}

	/**
	 * @param store false to check only
	 * @return the problems found; empty when the choice is good
	 */
	public List<ErrorMessage> saveSettings(boolean store) {
		List<ErrorMessage> errors = new ArrayList<>();
		if (jCheckBoxUseAlternate.isSelected() && jComboBoxTimeZone.getSelectedItem() == null) {
			errors.add(new ErrorMessage(Level.SEVERE, "No time zone selected."));
		}
		// Nothing is written when only checking, when a problem was found, or when there are no
		// settings or constraints.
		if (store && errors.isEmpty() && _readSettings != null && _readSettings.getReadConstraints() != null) {
			ReadConstraints constraints = _readSettings.getReadConstraints();
			constraints.setUseAlternateTimeZoneForRead(jCheckBoxUseAlternate.isSelected());
			// Unticking only clears the flag; the zone stored earlier is left in place.
			if (jCheckBoxUseAlternate.isSelected()) {
				constraints.setTzData(TimeZone.getTimeZone((String) jComboBoxTimeZone.getSelectedItem()));
			}
		}
		return errors;
	}
}
