/*
 * Lets the user pick one of a dashboard's component handlers in a combo box and edit its
 * properties in the inherited property table. initalizePanel must run first: it stores the top
 * component, loads the handlers and builds one PropertyTableModel per handler, which later
 * selections reuse. When the template allows stacked components, the + and - buttons add a handler
 * of the selected one's class or remove the selected one. Saving passes the combo box list to the
 * template when stacking is allowed, then writes each cached model's Properties back to its
 * handler.
 */
package hec.nb.editors.propertyeditor;

import hec.dashboard.iface.DashboardComponentHandler;
import hec.dashboard.properties.Properties;
import hec.dashboard.properties.values.StringPropertyValue;
import hec.nb.dashboard.DashboardTopComponent;
import hec.nb.dashboard.tablemodel.PropertyTableModel;
import hec.nb.dashboard.tablemodel.renderers.ComponentsComboBoxRenderer;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import org.openide.util.Exceptions;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDescriptionField;
import rma.swing.RmaJPanel;
import rma.swing.table.RmaCellEditor;

/**
 * Edits the properties of multiple dashboard components. A combo box contains all
 * of the components. Selecting a component in the combo box shows the table model for the component so you can edit
 * its properties. Saving applies the edited properties to the components.
 *
 */
public class ComponentsPropertyTablePanel extends PropertyTablePanel {

	private final JDialog _parent;
	private RmaJComboBox<DashboardComponentHandler> _componentsComboBox;
	/**
	 * Holds one cached model per handler; saving writes back only handlers present here.
	 */
	private HashMap<DashboardComponentHandler, PropertyTableModel> _tableModelMap;
	private static final String TABLE_LABEL = "Components:";
	/**
	 * Stays null until initalizePanel receives a non-null top component; adding and saving read it
	 * without a null check.
	 */
	private DashboardTopComponent _topComponent;
	private RmaJPanel _addAndDeleteButtonsPanel;

	public ComponentsPropertyTablePanel(JDialog parent) {
		super(parent);
		_parent = parent;

		buildControls();
		addListeners();
	}

	private void addListeners() {

		// Any selection change, including one caused by adding or removing items, redisplays the
		// selected handler's model.
		_componentsComboBox.addActionListener(
				evt -> fillTable()
		);
	}

	private void buildControls() {
		_tableModelMap = new HashMap<>();

		JLabel tableLabel = new JLabel(TABLE_LABEL);
		makeLabelBold(tableLabel);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.weightx = 1.0;
		gbc.weighty = 0.01;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5555;
		add(tableLabel, gbc);

		_componentsComboBox = new RmaJComboBox<>();
		_componentsComboBox.setRenderer(new ComponentsComboBoxRenderer());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.weightx = 1.0;
		gbc.weighty = 0.01;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5555;
		add(_componentsComboBox, gbc);

		RmaJPanel addAndDeletePanel = createAddAndDeleteComponentPanel();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.weightx = 1.0;
		gbc.weighty = 0.01;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS0000;
		add(addAndDeletePanel, gbc);

		// Starts with an empty model (null properties, so zero rows) until initalizePanel loads
		// real handlers.
		final PropertyTableModel model = new PropertyTableModel(null);
		setModelForPropertyTable(model);

		RmaCellEditor rce = new RmaCellEditor(new RmaJDescriptionField());
		getPropertyTable().setColumnEditor(1, rce);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.weightx = 1.0;
		// Only the scroll pane gets full vertical weight, so extra height goes to the table while
		// the label, combo box and buttons keep their preferred height.
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5555;

		JScrollPane scrollPane = new JScrollPane(getPropertyTable());
		add(scrollPane, gbc);
	}
	
	private RmaJPanel createAddAndDeleteComponentPanel(){
		_addAndDeleteButtonsPanel = new RmaJPanel(new FlowLayout());
		final JButton addButton = new JButton("+");
		addButton.addActionListener(this::addHandlerAction);
		_addAndDeleteButtonsPanel.add(addButton);
		final JButton deleteButton = new JButton("-");
		deleteButton.addActionListener(this::deleteHandlerAction);
		_addAndDeleteButtonsPanel.add(deleteButton);
		
		return _addAndDeleteButtonsPanel;
	}
	
	private void addHandlerAction(ActionEvent evt){
		DashboardComponentHandler handler = getSelectedComponentHandler();
		if(handler != null){
			try {

				// Needs the handler class to have an accessible no-argument constructor; otherwise
				// the exception is printed and nothing is added.
				DashboardComponentHandler newHandler = handler.getClass().newInstance();
				_componentsComboBox.addItem(newHandler);
				_componentsComboBox.setSelectedItem(newHandler);

				// Set up the name of the component handler
				Properties properties = newHandler.getProperties();
				// Names the new handler with the template's default name and the new item count,
				// so the fourth item becomes "<default name> 4".
				properties.setProperty(
						properties.getNamePropertyKey(), 
						new StringPropertyValue(_topComponent.getDashboardTemplate().getDefaultPropertyName() + 
								" " + _componentsComboBox.getItemCount())
				);				
				// Reuses any model already cached for the new handler, or else builds and caches
				// one.
				PropertyTableModel model = obtainModelForComponent(newHandler);
				setModelForPropertyTable(model);

				getPropertyTable().repaint();
			} catch (InstantiationException | IllegalAccessException ex) {
				Exceptions.printStackTrace(ex);
			}
		}
	}
	
	private void deleteHandlerAction(ActionEvent evt){
		DashboardComponentHandler handler = getSelectedComponentHandler();
		if(handler != null){
			// Falls back to 0 when nothing is selected, since the handler then came from the first
			// item.
			int index = _componentsComboBox.getSelectedIndex();
			if(index < 0){
				index = 0;
			}
			_componentsComboBox.removeItem(handler);
			// Selects the item before the removed one, so removing index 2 selects index 1.
			// Removing index 0 selects -1, which clears the selection.
			_componentsComboBox.setSelectedIndex(index - 1);
			// Dropping the model means saveTable no longer writes properties to the removed
			// handler.
			_tableModelMap.remove(handler);
		}
	}

	private void fillTable() {
		// Get the selection to display the table
		DashboardComponentHandler componentHandler = getSelectedComponentHandler();
		if (componentHandler != null) {
			PropertyTableModel model = obtainModelForComponent(componentHandler);
			setModelForPropertyTable(model);
		}
	}

	private PropertyTableModel obtainModelForComponent(DashboardComponentHandler componentHandler) {
		PropertyTableModel model = _tableModelMap.get(componentHandler);
		if (model == null) { // this happens when the component handler is added to the combo box.
			model = new PropertyTableModel(componentHandler.getProperties());
			_tableModelMap.put(componentHandler, model);
		}
		return model;
	}

	private DashboardComponentHandler getSelectedComponentHandler() {
		// With no selection, falls back to the first item; an empty combo box yields null, which
		// callers check.
		DashboardComponentHandler handler = (DashboardComponentHandler) _componentsComboBox.getSelectedItem();
		if (handler == null) {
			handler = _componentsComboBox.getItemAt(0);
		}
		return handler;
	}

	private void fillComponentComboBox(List<? extends DashboardComponentHandler> list) {
		_componentsComboBox.removeAllItems();
		list.forEach((handler) -> {
			_componentsComboBox.addItem(handler);
		});
	}

	private void createModels(List<? extends DashboardComponentHandler> list) {
		_tableModelMap.clear();
		list.forEach((handler) -> {
			/* Create a table model for the properties */
			PropertyTableModel model = new PropertyTableModel(handler.getProperties());
			_tableModelMap.put(handler, model);
		});
	}

	@Override
	protected void saveTable() {
		// The combo box order is passed as the full handler list, including added handlers and
		// leaving out deleted ones.
		if(_topComponent.getDashboardTemplate().isComponentsStackable()){
			List<DashboardComponentHandler> handlers = new ArrayList<>();
			for(int i=0; i<_componentsComboBox.getItemCount();i++){
				handlers.add(_componentsComboBox.getItemAt(i));
			}
			_topComponent.getDashboardTemplate().updateHandlers(_topComponent.getParentPanel(), handlers);
		}
		// Runs after updateHandlers and writes each cached model's Properties back to its handler.
		_tableModelMap.keySet().stream().forEach(this::saveComponent);
		_topComponent.revalidate();
		_topComponent.repaint();
	}

	private void saveComponent(DashboardComponentHandler compHandler) {
		final PropertyTableModel model = _tableModelMap.get(compHandler);
		compHandler.setProperties(model.getProperties());
	}

	public void initalizePanel(DashboardTopComponent topComponent) {
		if (topComponent != null) {
			_topComponent = topComponent;
			
			final boolean stackable = _topComponent.getDashboardTemplate().isComponentsStackable();
			// Each button is also enabled or disabled itself, since disabling the panel alone does
			// not disable its children.
			_addAndDeleteButtonsPanel.setEnabled(stackable);
			for (Component button : _addAndDeleteButtonsPanel.getComponents()) {
				button.setEnabled(stackable);
			}
			
			/* Get the list of components */
			List<? extends DashboardComponentHandler> handlers = topComponent.getDashboardTemplate().getHandlers();
			fillComponentComboBox(handlers);
			// Models are built after the combo box is filled, so they replace any that its
			// selection events created. fillTable then shows the selected handler's fresh model.
			createModels(handlers);
			fillTable();
		}

	}
}
