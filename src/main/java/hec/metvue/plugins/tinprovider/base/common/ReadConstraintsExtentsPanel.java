/*
 * Edits the extents read constraint in a provider's read settings. The constructor fills a
 * checkbox and four coordinate fields from the stored constraint, and saveSettings parses the
 * fields and stores them. The box can also be filled from the map panel's current view. With no
 * settings or no constraint, the panel shows empty fields and saving stores nothing.
 */
package hec.metvue.plugins.tinprovider.base.common;

import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.ioconstraints.ExtentsReadConstraint;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.util.ErrorMessage;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Limits a provider's reads to a longitude/latitude box, typed in or taken from the map panel.
 */
public class ReadConstraintsExtentsPanel extends JPanel {

	private final ITINProviderReadSettings _readSettings;
	private final IMapPanel _mapPanel;
	private final JCheckBox jCheckBoxActive = new JCheckBox("Read only the data inside these extents");
	private final JTextField jTextFieldWest = new JTextField(10);
	private final JTextField jTextFieldSouth = new JTextField(10);
	private final JTextField jTextFieldEast = new JTextField(10);
	private final JTextField jTextFieldNorth = new JTextField(10);

	public ReadConstraintsExtentsPanel() {
		this(null, null);
	}

	/**
	 * @param readSettings the settings edited, or null
	 * @param mapPanel the map panel whose view can be copied, or null
	 */
	public ReadConstraintsExtentsPanel(ITINProviderReadSettings readSettings, IMapPanel mapPanel) {
		_readSettings = readSettings;
		_mapPanel = mapPanel;
		JPanel fields = new JPanel(new GridLayout(4, 2, 6, 4));
		fields.add(new JLabel("West longitude:"));
		fields.add(jTextFieldWest);
		fields.add(new JLabel("South latitude:"));
		fields.add(jTextFieldSouth);
		fields.add(new JLabel("East longitude:"));
		fields.add(jTextFieldEast);
		fields.add(new JLabel("North latitude:"));
		fields.add(jTextFieldNorth);
		JButton jButtonFromMap = new JButton("Use Map Panel View");
		// The button is enabled only when a map panel was given, so the listener below never runs
		// with a null panel.
		jButtonFromMap.setEnabled(mapPanel != null);
		jButtonFromMap.addActionListener(evt -> setBox(_mapPanel.getCurrentLLBounds()));
		setLayout(new BorderLayout(4, 4));
		add(jCheckBoxActive, BorderLayout.NORTH);
		add(fields, BorderLayout.CENTER);
		add(jButtonFromMap, BorderLayout.SOUTH);
		ExtentsReadConstraint constraint = getConstraint();
		if (constraint != null) {
			jCheckBoxActive.setSelected(constraint.isSubImageConstraintActive());
			setBox(constraint.getCustomRectConstraint());
		}
	}

	/**
	 * Null when the settings or their read constraints are missing; callers treat that as nothing
	 * to load or save.
	 */
	private ExtentsReadConstraint getConstraint() {
		return _readSettings == null || _readSettings.getReadConstraints() == null ? null
				: _readSettings.getReadConstraints().getExtentReadConstraint();
	}

	private void setBox(MinMaxBoxLL box) {
		// A null or empty box leaves the fields as they are.
		if (box == null || box.isEmpty()) {
			return;
		}
		// The box's min gives west and south, and its max gives east and north.
		jTextFieldWest.setText(Double.toString(box.min().getLon()));
		jTextFieldSouth.setText(Double.toString(box.min().getLat()));
		jTextFieldEast.setText(Double.toString(box.max().getLon()));
		jTextFieldNorth.setText(Double.toString(box.max().getLat()));
	}

	/**
	 * Checks the extents and stores them in the read settings.
	 *
	 * @return the problems found; empty when the extents were stored
	 */
	public List<ErrorMessage> saveSettings() {
		List<ErrorMessage> errors = new ArrayList<>();
		ExtentsReadConstraint constraint = getConstraint();
		if (constraint == null) {
			return errors;
		}
		// Turning the constraint off only clears the active flag and keeps the stored box.
		if (!jCheckBoxActive.isSelected()) {
			constraint.setSubImageConstraintActive(false);
			return errors;
		}
		try {
			// Any field that is not a number ends the save with one error, and nothing is stored.
			double west = Double.parseDouble(jTextFieldWest.getText().trim());
			double south = Double.parseDouble(jTextFieldSouth.getText().trim());
			double east = Double.parseDouble(jTextFieldEast.getText().trim());
			double north = Double.parseDouble(jTextFieldNorth.getText().trim());
			// West must be strictly less than east, and south less than north. A zero-width box
			// such as west 10 and east 10 is rejected, and so is west 170 with east -170.
			if (west >= east || south >= north) {
				errors.add(new ErrorMessage(Level.SEVERE, "Extents coordinates are invalid."));
				return errors;
			}
			constraint.setCustomRectConstraint(new MinMaxBoxLL(new LatLonPoint(west, south), new LatLonPoint(east, north)));
			// The flag is set only after a box has been stored.
			constraint.setSubImageConstraintActive(true);
		} catch (NumberFormatException e) {
			errors.add(new ErrorMessage(Level.SEVERE, "Extents coordinates are invalid."));
		}
		return errors;
	}
}
