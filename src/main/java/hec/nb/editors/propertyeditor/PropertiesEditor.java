/*
 * Shows a non-modal dialog around a PropertiesPanel for one dashboard top component, titled with
 * that component's name. Saving the dialog calls savePanel, and each time the dialog is shown, its
 * title and panel are refilled from the top component.
 */
package hec.nb.editors.propertyeditor;

import hec.dashboard.properties.Properties;
import hec.gui.PanelEditor;
import hec.nb.dashboard.DashboardTopComponent;

import java.awt.Dimension;
import java.awt.GridBagConstraints;

import javax.swing.SwingUtilities;

import rma.swing.ButtonCmdPanel;

public class PropertiesEditor extends PanelEditor {

	private final DashboardTopComponent _topComponent;
	private final PropertiesPanel _propertiesPanel;
	private ButtonCmdPanel _cmdPanel;
	private static final String PROPERTIES_EDITOR_LABEL = "Properties Editor: ";

	public PropertiesEditor(DashboardTopComponent comp) {
		super(SwingUtilities.windowForComponent(comp));
		setModal(false);
		_propertiesPanel = new PropertiesPanel(this);
		// Must be set before fillPanel runs below, since fillPanel reads it.
		_topComponent = comp;
		setMinimumSize(new Dimension(450, 650));
		addListeners();
		buildControls();
		fillPanel();
	}

	private void addListeners() {
		// Listener that is notified when the editor saves
		addSaveListener(obj -> {
				_propertiesPanel.savePanel();
		});
	}

	private void buildControls() {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 100.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		add(_propertiesPanel, gbc);
	}

	private void fillPanel() {
		setTitle(PROPERTIES_EDITOR_LABEL + getNameValue());
		_propertiesPanel.fillPanel(_topComponent);
	}

	private String getNameValue() {
		Properties properties = _topComponent.getProperties();
		// Expects the name property to have a value; a null one throws NullPointerException here.
		return properties.getNamePropertyValue().getDisplayValue();
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			// Refilling before showing makes a reopened dialog reflect the current properties and
			// name.
			fillPanel();
		}
		super.setVisible(visible);
	}
}
