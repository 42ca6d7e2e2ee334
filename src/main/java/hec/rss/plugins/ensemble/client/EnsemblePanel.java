/*
 * Swing editor panel for an alternative's ensemble settings: an integer-set field for the member
 * numbers and a checkbox for a multithreaded compute. fillPanel copies the alternative's ensemble
 * plugin data into the controls, and savePanel writes the controls back, creating that data when
 * the alternative lacks it. Focus loss, enabling, filling and clearing all push an "Ensemble
 * Members: ..." summary into the enclosing AlternativeEditor's time-series panel. That push only
 * takes effect while the panel sits inside such a window. createPluginAlternative,
 * deleteAltManager and updateAltItemList do no work beyond returning a constant.
 */
package hec.rss.plugins.ensemble.client;

import hec.gui.AbstractEditorPanel;
import hec.lang.NamedType;
import hec.model.AltItem;
import hec.model.ModelAlt;
import hec.rss.client.AlternativeEditor;
import hec.rss.client.AlternativePanel;
import hec.rss.model.RssAlt;
import hec.rss.model.RssSystem;
import hec.rss.plugins.ResSimPluginModelPanel;
import hec.rss.plugins.ensemble.model.EnsembleAltPluginData;
import hec.rss.plugins.factories.AltPluginDataFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJIntegerSetField;

public class EnsemblePanel extends AbstractEditorPanel implements AlternativePanel, ResSimPluginModelPanel {

	private RssSystem _system;
	private ModelAlt _modelAlt;

	/**
	 * Holds the member numbers; savePanel stores both its raw text and its parsed integer set.
	 */
	private RmaJIntegerSetField _useEnsembleNumbersField;
	private RmaJCheckBox _useMultithreadedComputeCheck;

	/**
	 * Controls must exist before listeners are attached, because the focus listener reads the
	 * field.
	 */
	public EnsemblePanel() {
		super(new GridBagLayout());
		buildControls();
		addFieldListeners();
	}

	/**
	 * Rows: label and field in row 0, two hint labels spanning both columns in rows 1–2, checkbox
	 * in row 3; weighty 1.0 on the last row takes spare height so everything stays at the top.
	 */
	protected void buildControls() {
		setBorder(BorderFactory.createTitledBorder("Ensemble"));

		JLabel label;
		GridBagConstraints gbc;
		label = new JLabel("Use Ensemble Members*:");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(label, gbc);

		_useEnsembleNumbersField = new RmaJIntegerSetField();
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(_useEnsembleNumbersField, gbc);
		_useEnsembleNumbersField.setChooserDialogTitle("Enter Ensemble Members");

		label = new JLabel("*Ensemble Members are 6 numeric characters long.");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS5505;
		add(label, gbc);

		label = new JLabel(" To use all Ensemble members in a collection enter the star, *, character. ");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		// Horizontal weight here absorbs spare width so the first two columns keep their preferred
		// size.
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS5505;
		add(label, gbc);

		_useMultithreadedComputeCheck = new RmaJCheckBox("Use Multithreaded Compute");
		_useMultithreadedComputeCheck.setToolTipText("<html>Check to use a Multithreaded ResSim computational engine.<br>By default the Ensemble Compute uses a single-threaded computational engine</html>");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS5505;
		add(_useMultithreadedComputeCheck, gbc);
	}

	private void addFieldListeners() {
		// Refreshing on focus loss lets the time-series tab show edited members before the
		// alternative is saved.
		_useEnsembleNumbersField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				updateTimeSeriesTabText("Ensemble Members: " + _useEnsembleNumbersField.getText());
			}
		});
	}

	/**
	 * windowForComponent yields null while the panel is not shown, and instanceof fails on null,
	 * so nothing happens until the panel is inside an AlternativeEditor.
	 */
	protected void updateTimeSeriesTabText(String s) {
		Window ow = SwingUtilities.windowForComponent(this);
		if (ow instanceof AlternativeEditor) {
			AlternativeEditor aceditor = (AlternativeEditor) ow;
			aceditor.getTimeSeriesPanel().setTextInInflowPanel(s);
		}
	}

	public String getTabname() {
		return "Ensemble";
	}

	@Override
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		Window ow = SwingUtilities.windowForComponent(this);
		if (ow instanceof AlternativeEditor) {
			AlternativeEditor aceditor = (AlternativeEditor) ow;
			aceditor.getTimeSeriesPanel();
			// Enabling shows the current members in the time-series panel; disabling blanks that
			// text.
			if (enable) updateTimeSeriesTabText("Ensemble Members: " + _useEnsembleNumbersField.getText());
			else updateTimeSeriesTabText("");
		}
	}

	public void setSystem(RssSystem system) {
		_system = system;
	}

	@Override
	public void clearPanel() {
		_useEnsembleNumbersField.clearPerformed();
		// Blanks the summary so it does not outlive the cleared field.
		updateTimeSeriesTabText("");
	}

	@Override
	public boolean createPluginAlternative(RssAlt newAlt) {
		// No data is created here; savePanel adds the ensemble plugin data on first save.
		return true;
	}

	@Override
	public void deleteAltManager(RssAlt deletedAlternative) {}

	@Override
	public boolean updateAltItemList(Vector<AltItem> altItemList) {
		return false;
	}

	@Override
	public void fillPanel(NamedType aTypeObject) {
		// Other object types, and alternatives without ensemble data, leave the controls as they
		// were.
		if (!(aTypeObject instanceof RssAlt)) return;
		RssAlt alternative = (RssAlt) aTypeObject;
		EnsembleAltPluginData pluginData = (EnsembleAltPluginData) alternative.getAltPluginData(AltPluginDataFactory.ENSEMBLE);
		if (pluginData == null) return;
		_useEnsembleNumbersField.setText(pluginData.getEnsembleMembersString());
		updateTimeSeriesTabText("Ensemble Members: " + _useEnsembleNumbersField.getText());
		_useMultithreadedComputeCheck.setSelected(pluginData.useMultithreadedCompute());
	}

	@Override
	public boolean savePanel(NamedType aTypeObject) {
		// Objects that are not RssAlt have nothing to save and count as success.
		if (aTypeObject instanceof RssAlt) return savePanel((RssAlt) aTypeObject);
		return true;
	}

	public boolean savePanel(RssAlt alternative) {
		EnsembleAltPluginData pluginData = (EnsembleAltPluginData) alternative.getAltPluginData(AltPluginDataFactory.ENSEMBLE);
		// Creating missing data here means saving never fails for lack of ensemble data.
		if (pluginData == null) {
			pluginData = new EnsembleAltPluginData();
			alternative.addAltPluginData(pluginData);
		}
		Window ow = SwingUtilities.windowForComponent(this);
		if (ow instanceof AlternativeEditor) {
			AlternativeEditor aceditor = (AlternativeEditor) ow;
			// The use-compute flag follows the run-control radio button only inside an
			// AlternativeEditor; otherwise the stored value is kept.
			pluginData.setUseCompute(aceditor.getRunControlPanel().isPluginRadioSelected(AltPluginDataFactory.ENSEMBLE));
		}

		// The text is what fillPanel restores, while the integer set is stored alongside it for
		// other readers of the plugin data.
		pluginData.setEnsembleMembersString(_useEnsembleNumbersField.getText());
		pluginData.setEnsembleArray(_useEnsembleNumbersField.getIntegerSet());
		pluginData.setUseMultithreadedCompute(_useMultithreadedComputeCheck.isSelected());
		return true;
	}
}
