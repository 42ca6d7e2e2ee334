/*
 * A wizard panel that lists the junctions of an alternative's system that have rating curves and
 * tracks which one the user picks. fillPanel(RssAlt) asks MCInputRatingCurveVariable for those
 * junctions, puts them in a new list model and selects the first entry. The selection listener
 * stores a selected Junction in _selectedJunction, read by getSelectedJunction, and writes "Rating
 * Curve - " plus the selected value into the disabled variable field. fillEditPanel only restores
 * that field's text for an existing variable.
 */
package hec.rss.plugins.montecarlo.client;

import hec.gui.WizardPanel;
import hec.lang.NamedType;
import hec.rss.model.Junction;
import hec.rss.model.RssAlt;
import hec.rss.model.RssSystem;
import hec.rss.plugins.montecarlo.model.MCInputRatingCurveVariable;
import hec.rss.plugins.montecarlo.model.MCInputVariable;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.swing.RmaInsets;
import rma.swing.RmaJList;
import rma.swing.RmaJTextField;
import rma.swing.list.RmaListModel;

/**
 * panel used to choose the location that a rating curve is associated with
 */
public class MCVarRatingCurveLocWizPanel extends WizardPanel {
	public final static String PANEL_NAME = "Rating Curve Location";

	private RmaJTextField _variableNameField;
	private RmaJList _locList;

	private RssSystem _system;

	/**
	 * Stays null until the listener sees a Junction selected; after that it is replaced only by
	 * another Junction, never reset to null.
	 */
	private Junction _selectedJunction = null;

	/**
	 * Default Constructor
	 */
	public MCVarRatingCurveLocWizPanel() {
		super(new GridBagLayout());
		buildPanel();
	}

	private void buildPanel() {

		JLabel label;
		GridBagConstraints gbc;

		label = new JLabel("Rating Curve Location");
		label.setFont(new Font(label.getFont().getName(), Font.BOLD, label.getFont().getSize()));
		gbc = new GridBagConstraints();

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 5, 0, 0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		add(label, gbc);

		// PANEL: Top
		JPanel p = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		add(p, gbc);

		label = new JLabel("Variable");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 5, 0, 0);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		p.add(label, gbc);

		_variableNameField = new RmaJTextField();
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.;
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		p.add(_variableNameField, gbc);
		_variableNameField.setEnabled(false);

		label = new JLabel("Rating Curves");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5500;
		add(label, gbc);
		// PANEL: list
		_locList = new RmaJList();

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 2;
		gbc.weighty = 1;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5500;
		add(new JScrollPane(_locList), gbc);

		_locList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				// The list is single-select, so getSelectedValue gives the one chosen entry, or
				// null once the selection is cleared.
				Object obj = _locList.getSelectedValue();
				// A null or non-Junction value keeps the earlier junction, although the field text
				// below still changes.
				if (obj instanceof Junction) {
					_selectedJunction = (Junction) obj;
				}
				// The label uses the value's string form, so a junction shows as "Rating Curve - "
				// followed by its toString text.
				_variableNameField.setText("Rating Curve - " + obj);
				Logger.getLogger(MCVarRatingCurveLocWizPanel.class.getName()).log(Level.FINE, "selected " + obj);

			}
		});

		// Only one junction can be chosen, matching the single _selectedJunction field.
		_locList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

	}

	/**
	 * sets the text of the variable name field
	 * 
	 * @param varName
	 *            - text to display in the variable name field
	 */
	public void setVariableName(String varName) {
		_variableNameField.setText(varName);
	}

	/**
	 * Returns the text for the variable name.
	 * 
	 * @return - the text in the variable name text field.
	 */
	public String getVariableName() {
		return _variableNameField.getText();
	}

	@Override
	public String getPanelName() {
		return PANEL_NAME;
	}

	@Override
	public boolean isValidPanel() {
		// Always valid, so the wizard can advance even when no junction was selected and
		// getSelectedJunction returns null.
		return true;
	}

	@Override
	public void fillPanel(NamedType dobj) {

	}

	public void fillPanel(RssAlt alt) {

		RssSystem system = alt.getSystem();

		if (system == null)
			return;

		// Clears the old selection before fillList replaces the list model.
		_locList.clearSelection();

		if (system == null)
			return;

		// The junction list is worked out from the alternative's system, not from the alternative
		// itself.
		List<Junction> juncsWithRC = MCInputRatingCurveVariable.getJunctionsWithRatingCurves(system);
		fillList(juncsWithRC);
	}

	private void fillList(List<Junction> juncsWithRC) {
		// Each fill builds a new model, so repeated calls replace the entries instead of adding to
		// them.
		RmaListModel model = new RmaListModel(false, juncsWithRC);
		_locList.setModel(model);
		// Selecting index 0 fires the listener, so after a non-empty fill the first junction is
		// already the selected junction and the field shows its label; an empty list leaves both
		// as they were.
		if (model.getSize() > 0) {
			_locList.setSelectedIndex(0);
		}
	}

	public void fillEditPanel(MCInputVariable variable) {
		// Only a variable of type 3 restores its parameter-equal string into the field; the list
		// selection and _selectedJunction are not changed here.
		if (variable.getType() == 3) {
			_variableNameField.setText(variable.getParameterEqualString());
		}
	}

	public Junction getSelectedJunction() {
		return _selectedJunction;
	}
}
