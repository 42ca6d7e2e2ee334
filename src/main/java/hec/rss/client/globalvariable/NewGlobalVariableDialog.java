/*
 * Modal dialog that collects a name, description and type for a new global variable and, on OK,
 * creates it in the editor's network and tree. The constructor builds three stacked GridBag rows
 * (name/description panel, type label and combo, button panel) and then wires the button listener,
 * which must follow initLayout because it uses _buttonCmdPanel. OK checks that the trimmed name is
 * non-empty and not already used in the editor; createVariable then builds the variable, registers
 * it, adds its tree node and marks the editor modified. Cancel only hides the dialog.
 */
package hec.rss.client.globalvariable;

import hec.gui.NameDescriptionPanel;
import hec.rss.model.globalvariable.GlobalVariable;
import hec.rss.model.globalvariable.GlobalVariableType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.RmaJLabel;

/**
 * Used to create new Global Variable. 
 */
@SuppressWarnings("serial")
public class NewGlobalVariableDialog extends RmaJDialog
{
	/**
	 * Titles for the warning dialogs shown when OK is pressed with an empty or duplicate name.
	 */
	private static final String INVALID_NAME = "Invalid Name";
	private static final String DUPLICATE_NAME = "Duplicate Name";
	private NameDescriptionPanel _descriptionPanel;
	private RmaJComboBox<GlobalVariableType> _variableTypeCombo;
	private ButtonCmdPanel _buttonCmdPanel;
	private GlobalVariableEditor _editor;
	/**
	 * Set by createVariable and read afterwards by applyDescription and addTreeNode, so those must
	 * run after it.
	 */
	private GlobalVariable _newGlobalVar;
	private GlobalVariableType _type;

	/**
	 * constructor
	 * @param editor The GlobalVariableEditor.
	 */
	public NewGlobalVariableDialog(GlobalVariableEditor editor)
	{
		super(editor, true);
		_editor = editor;
		initLayout();   
		addButtonListener();
		pack();
		// The fixed size set after pack replaces the packed size.
		setSize(300, 195);
		setLocationRelativeTo(getParent());
	}

	/**
	 * initLayout
	 */
	private void initLayout()
	{
		getContentPane().setLayout(new GridBagLayout());
		setTitle("New Global Variable");

		addDescriptionPanel();
		addVariableTypeControls();
		addButtonPanel();
	}
	
	/**
	 * addDescriptionPanel
	 */
	private void addDescriptionPanel()
	{
		GridBagConstraints constraints;
		_descriptionPanel = new NameDescriptionPanel();
		
		constraints = new GridBagConstraints();
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill   = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.INSETS5005;
		add(_descriptionPanel, constraints);	
	}
	
	/**
	 * addVariableTypeControls
	 */
	private void addVariableTypeControls()
	{
		GridBagConstraints constraints;
		
		// Add the variable type label
		RmaJLabel label = new RmaJLabel("Variable Type: ");
		constraints = new GridBagConstraints();
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = 1;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill   = GridBagConstraints.NONE;
		constraints.insets = RmaInsets.INSETS5505;
		add(label, constraints);
		
		// Add the variable type combo
		_variableTypeCombo = new RmaJComboBox<>(GlobalVariableType.values());
		constraints = new GridBagConstraints();
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0;
		// This is the only row with a nonzero vertical weight, so it takes all spare height when
		// the dialog is taller than its packed size, keeping the buttons at the bottom.
		constraints.weighty = .001;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill   = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.INSETS5505;
		add(_variableTypeCombo, constraints);	
	}
	
	/**
	 * addButtonPanel
	 */
	private void addButtonPanel()
	{
		GridBagConstraints constraints;
		// OK / Cancel buttons
		_buttonCmdPanel = new ButtonCmdPanel(12);
		
		constraints = new GridBagConstraints();
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.SOUTHEAST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.INSETS5555;
		add(_buttonCmdPanel, constraints);	
	}
	
	/**
	 * @param e ActionEvent
	 */
	private void handleCmdPanelEvent(ActionEvent e)
	{
		// OK button
		if(e.getID() == 8)
		{
			// The name is trimmed only for validation; createVariable and addTreeNode read the
			// untrimmed name, so leading or trailing spaces are kept.
			String description = _descriptionPanel.getName().trim();
	
			if(description.length() > 0)
			{
				// Returning early leaves the dialog open so another name can be entered.
				if (_editor.nameInUse(description)) 
				{
					JOptionPane.showMessageDialog(this, "<html>"+description + " already exists<br>Please enter a new name</html>", DUPLICATE_NAME, JOptionPane.WARNING_MESSAGE);
					return;
				}
				createVariable();
			}
			else
			{
				// A blank or all-space name is rejected here and the dialog stays open.
				JOptionPane.showMessageDialog(this, "Name cannot be empty!", INVALID_NAME, JOptionPane.INFORMATION_MESSAGE);
			}
		}
		// Cancel button
		if(e.getID() == 4)
		{
			setVisible(false);			
		}
	}
	
	/**
	 * createVariable
	 */
	private void createVariable()
	{
		// When setGlobalVariableType locked the combo, this is the preset type.
		GlobalVariableType type = (GlobalVariableType)_variableTypeCombo.getSelectedItem();
		_type = type;
		_newGlobalVar = _editor.getNetwork().newGlobalVariable(_descriptionPanel.getName(), type);
		_editor.addToCreatedVarList(_newGlobalVar);
		applyDescription();
		addTreeNode();
		// Marks the editor modified so the new variable counts as an unsaved change.
		_editor.setModified(true);
		setVisible(false);	
	}

	/**
	 * addTreeNode
	 */
	private void addTreeNode()
	{
		GlobalVariableTreeNode node = new GlobalVariableTreeNode(_editor, _type, _newGlobalVar);
		node.changeName(_descriptionPanel.getName());
		_editor.addGlobalVariableNode(node, true);	
		_editor.resetMinMax(node);
	}

	/**
	 * applyDescription
	 */
	private void applyDescription()
	{
		_newGlobalVar.setDescription(_descriptionPanel.getDescription());
	}
	
	/**
	 * setGlobalVariableType
	 * @param type type
	 */
	public void setGlobalVariableType(GlobalVariableType type)
	{
		// A null type leaves the combo enabled for the user to choose; a non-null type is selected
		// and locked.
		if (type != null)
		{
			_variableTypeCombo.setSelectedItem(type);
			_variableTypeCombo.setEnabled(false);
		}
	}
	
	/**
	 * Adds a CmdPanelListener to the ButtonCmdPanel
	 */
	private void addButtonListener()
	{
		// Every button event from the panel goes to handleCmdPanelEvent, which acts only on IDs 8
		// and 4.
		_buttonCmdPanel.addCmdPanelListener((e) -> handleCmdPanelEvent(e));
	}
}
