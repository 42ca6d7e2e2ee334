/*
 * Edits a string global variable in a Swing form, with a name and description, an input flag, a
 * selection-list or free-form mode, case sensitivity, a character set, a table of allowed items
 * and a table of invalid characters. addTopPanelComponents builds all widgets, and
 * registerListeners then wires the selection check box, character set combo and usage combo so
 * that each change re-picks which nested CardLayout cards are visible. fillPanel copies a
 * StringGlobalVariable into the widgets with modified-event forwarding off, and savePanel copies
 * the widget state back into the same held variable. showSelectionPanel is the one place that
 * decides between the selection table, the invalid-characters table and the empty card.
 */
package hec.rss.client.globalvariable;

import hec.rss.model.globalvariable.CharacterSetType;
import hec.rss.model.globalvariable.GlobalVariable;
import hec.rss.model.globalvariable.StringGlobalVariable;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJButton;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJPanel;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;
import rma.swing.table.RmaCellEditor;

public class StringVariablePanel extends BaseGlobalVarPanel
{
	private static final String SELECTION= "Selection List";
	private static final String INVALID_CHARS= "Invalid Characters";
	private static final String EMPTY= "Empty";
	private static final String CHARACTER_PANEL= "Character Panel";
	/**
	 * Card key for the card holding the selection check box, which updateUsageCard shows when the
	 * usage type is Input.
	 */
	private static final String SHOW_SELECTED_CHECK_BOX= "hideSelection";
	/**
	 * Card key for the blank card that hides the selection check box while keeping its space,
	 * since a CardLayout is sized to its largest card.
	 */
	private static final String HIDE_SELECT_CHECK_BOX= "showSelection";
	private RmaJCheckBox _caseCheckBox;
	private RmaJPanel _invalidCharactersPanel;
	private RmaJComboBox<CharacterSetType> _characterComboBox;
	private RmaJTable _selectionTable;
	private RmaJTable _invalidCharactersTable;
	private JPanel _cardPanel;
	private RmaJPanel _selectionListPanel;
	private RmaJPanel _characterCardPanel;
	/**
	 * The variable last passed to fillPanel or setGlobalVar; savePanel writes into this object
	 * rather than creating a new one.
	 */
	private StringGlobalVariable _globalString;
	private RmaJPanel _selectionCardPanel;
	private RmaJCheckBox _selectionCheckBox;
	private RmaJComboBox<String> _usageType;

	public StringVariablePanel(GlobalVariableEditor editor) 
	{
		super(editor);
		// The components it attaches to must already exist when super(editor) returns; these
		// fields have no initializers, so nothing resets them after the super call.
		registerListeners();
	}

	@Override
	protected int usageTypeRemainder()
	{
		return 1;
	}


	@Override
	protected void addTopPanelComponents()
	{
		JPanel panel = this.getPanel();
		_usageType = getUsageTypeCombo();
//
		// create the selection validation checkbox
//
		GridBagConstraints gbc = new GridBagConstraints();
		// The check box sits in a card panel so it can be hidden without the rows below it
		// shifting.
		_selectionCardPanel = new RmaJPanel(new CardLayout());
		_selectionCheckBox = new RmaJCheckBox(SELECTION);
		_selectionCardPanel.add(_selectionCheckBox, SHOW_SELECTED_CHECK_BOX);
		JPanel emptyPanel = new JPanel();
		_selectionCardPanel.add(emptyPanel, HIDE_SELECT_CHECK_BOX);
		createCharacterPanel();

//
// Add the selection check box panels to the panel
//
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS0500;
		panel.add(_selectionCardPanel, gbc);
		// Order matters: createCharacterPanel and createCardPanel must create the combo and both
		// card panels before showSelectionPanel reads them.
		createCardPanel();
		showSelectionPanel();
	}


	private void createCharacterPanel()
	{
		JPanel panel = this.getPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		_characterCardPanel = new RmaJPanel(new CardLayout());
		RmaJPanel characterPanel = new RmaJPanel(new GridBagLayout());
		_caseCheckBox = new RmaJCheckBox("Case Sensitive");

//
// For the Character Panel create the card with the combo box and case sensitive check box
//
		JLabel charSetLabel = new JLabel("Character Set: ");
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5550;
		characterPanel.add(charSetLabel, gbc);

		_characterComboBox = new RmaJComboBox<CharacterSetType>(CharacterSetType.values());

//
// by default if the user types something into the box, make it the new entry
// instead of beeping at the invalid entry at the prompting the user.
//
		this._characterComboBox.setModifiable(true); 
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5550;
		characterPanel.add(this._characterComboBox, gbc);

		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// The small weight gives this last column all the spare width, which keeps the label,
		// combo and check box packed to the left.
		gbc.weightx = 0.0001;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5550;
		characterPanel.add(_caseCheckBox, gbc);

//
//Add an empty panel to the card within the character panel
// 
		JPanel emptyPanel = new JPanel();

//		
// Add the character panel to the card panel
//   		
		_characterCardPanel.add(characterPanel, CHARACTER_PANEL);
//		
// Add the card panel with the empty panel to allow for the selection of the character
// panel to remove the display of the character panel.
//   		
		_characterCardPanel.add(emptyPanel, EMPTY);

//
// Now add the character card panel to the display
//   		
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS0000;
		panel.add(_characterCardPanel, gbc);
	}

	private void createCardPanel()
	{
		JPanel panel = this.getPanel();
//   		
// Create a card layout 
//   		
		_cardPanel = new JPanel(new CardLayout());
		GridBagConstraints gbc = new GridBagConstraints();

//   		
// Add the panels the user might be interested in viewing
//   		
		_invalidCharactersPanel = new RmaJPanel(new GridBagLayout());
		_selectionListPanel = new RmaJPanel(new GridBagLayout());
		JPanel emptyPanel = new JPanel();
		String borderTitle = "Selection";
		_selectionListPanel.setBorder(BorderFactory.createTitledBorder(borderTitle));
		_invalidCharactersPanel.setBorder(BorderFactory.createTitledBorder(borderTitle));
		createInvalidCharactersPanel();
		createSelectionListPanel();
		// The empty card is added first, so a CardLayout shows it until showSelectionPanel picks
		// another card.
		_cardPanel.add(emptyPanel, EMPTY);
		_cardPanel.add(_invalidCharactersPanel, INVALID_CHARS);
		_cardPanel.add(_selectionListPanel, SELECTION);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(_cardPanel, gbc);
	}


	private void createInvalidCharactersPanel()
	{
		GridBagConstraints gbc = new GridBagConstraints();
		JLabel label = new JLabel("Enter list of invalid characters");
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_invalidCharactersPanel.add(label, gbc);
		String[] columnNames = {"Invalid Characters"};
		_invalidCharactersTable = new RmaJTable(this, columnNames)
		{
			@Override
			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension d = super.getPreferredScrollableViewportSize();
				// Shows about five rows, using the row height at layout time, so the increase made
				// below is included; with a base height of 16 the row becomes 21 and the view 105
				// pixels tall.
				d.height = 5 * getRowHeight();
				return d;
			}
		};
		// Assumes the table's default column editor is an RmaCellEditor wrapping an RmaJTextField;
		// a different editor type would make these casts throw ClassCastException.
		RmaCellEditor cellEditor= (RmaCellEditor)_invalidCharactersTable.getColumnModel().getColumn(0).getCellEditor();
		RmaJTextField textField= (RmaJTextField)cellEditor.getComponent();
		// One character per cell, which matches savePanel keeping only charAt(0) of each row.
		textField.setMaxLength(1);
		_invalidCharactersTable.setPopupMenuEnabled(false);
		_invalidCharactersTable.setRowHeight(_invalidCharactersTable.getRowHeight() + 5);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		// Stretches the table only vertically, so it keeps its preferred width inside the titled
		// border.
		gbc.fill = GridBagConstraints.VERTICAL;
		gbc.insets = RmaInsets.INSETS5505;
		_invalidCharactersPanel.add(_invalidCharactersTable.getScrollPane(), gbc);
	}

	private void createSelectionListPanel()
	{
		GridBagConstraints gbc = new GridBagConstraints();
		JLabel label = new JLabel("Enter list of items in the desired selection order");
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_selectionListPanel.add(label, gbc);
		String[] columnNames = {"Selection List"};
		_selectionTable= new RmaJTable(this, columnNames)
		{
			@Override
			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension d = super.getPreferredScrollableViewportSize();
				d.height = 5 * getRowHeight();
				return d;
			}
		};
		_selectionTable.setPopupMenuEnabled(false);
		_selectionTable.setRowHeight(_selectionTable.getRowHeight() + 5);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		// Width 1 leaves room on the same row for the move-button column that createMoveButtons
		// adds next with REMAINDER.
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5555;
		_selectionListPanel.add(_selectionTable.getScrollPane(), gbc);
		createMoveButtons();
		createRowButtonPanel();
	}

	private void createRowButtonPanel()
	{
		GridBagConstraints gbc= new GridBagConstraints();
		RmaJPanel rowButtonPanel= new RmaJPanel(new GridBagLayout());
//
// Add the append row button
//
		RmaJButton appendRowButton= new RmaJButton(new AppendRowAction(this._selectionTable));
		gbc.gridx= GridBagConstraints.RELATIVE;
		gbc.gridy= GridBagConstraints.RELATIVE;
		gbc.gridwidth= 1;
		gbc.weightx= 0.0;
		gbc.weighty= 0.0;
		gbc.anchor= GridBagConstraints.SOUTHWEST;
		gbc.fill= GridBagConstraints.NONE;
		gbc.insets= RmaInsets.INSETS5505;
		rowButtonPanel.add(appendRowButton);
//
// Add the remove row button
//
		RmaJButton removeRowButton= new RmaJButton(new RemoveRowsAction(this._selectionTable));
		gbc.gridx= GridBagConstraints.RELATIVE;
		gbc.gridy= GridBagConstraints.RELATIVE;
		gbc.gridwidth= GridBagConstraints.REMAINDER;
		gbc.weightx= 0.001;
		gbc.weighty= 0.0;
		gbc.anchor= GridBagConstraints.SOUTHWEST;
		gbc.fill= GridBagConstraints.NONE;
		gbc.insets= RmaInsets.INSETS5505;
		rowButtonPanel.add(removeRowButton);
//
// Add the row button panel to the display
//
		gbc.gridx= GridBagConstraints.RELATIVE;
		gbc.gridy= GridBagConstraints.RELATIVE;
		gbc.gridwidth= GridBagConstraints.REMAINDER;
		gbc.weightx= 0.0;
		gbc.weighty= 0.0;
		gbc.anchor= GridBagConstraints.SOUTHWEST;
		gbc.fill= GridBagConstraints.NONE;
		gbc.insets= RmaInsets.INSETS5505;
		this._selectionListPanel.add(rowButtonPanel);
	}

	private void createMoveButtons()
	{
		GridBagConstraints gbc = new GridBagConstraints();
		// Moving rows changes the saved selection order, because savePanel stores items in table
		// row order.
		JButton moveUpButton= new JButton(new MoveUpAction(_selectionTable));
		JButton moveDownButton= new JButton(new MoveDownAction(_selectionTable));
		RmaJPanel buttonPanel = new RmaJPanel(new GridBagLayout());
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		buttonPanel.add(moveUpButton, gbc);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		buttonPanel.add(moveDownButton, gbc);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		_selectionListPanel.add(buttonPanel, gbc);
	}

	public void showSelectionPanel()
	{
		// Picks the visible cards: a checked selection box shows the selection table and hides the
		// character row; otherwise the character row shows, with the invalid-characters table for
		// ASCII and the empty card for any other set.
		CardLayout mainCardLayout = (CardLayout) this._cardPanel.getLayout();
		CardLayout charCardLayout = (CardLayout) this._characterCardPanel.getLayout();
		// With no character set chosen, the method returns and the cards keep whatever they were
		// showing.
		if (this._characterComboBox.getSelectedItem() == null)
		{
			return;
		}
		CharacterSetType cst = (CharacterSetType) this._characterComboBox.getSelectedItem();
		if (this._selectionCheckBox.isSelected())
		{
			//card layout options are SELECTION, INVALID_CHARS, or EMPTY
			mainCardLayout.show(this._cardPanel, StringVariablePanel.SELECTION);
			charCardLayout.show(this._characterCardPanel, StringVariablePanel.EMPTY);
		}
		else
		{
			//card layout options are CHARACTER_PANEL or EMPTY
			charCardLayout.show(this._characterCardPanel, StringVariablePanel.CHARACTER_PANEL);
			if (CharacterSetType.ASCII == cst)
			{
				mainCardLayout.show(this._cardPanel, StringVariablePanel.INVALID_CHARS);
			}
			else
			{
				mainCardLayout.show(this._cardPanel, StringVariablePanel.EMPTY);
			}
		}
	}

	@Override
	protected void fillPanel(GlobalVariable variable)
	{
		// Forwarding is off while widgets are set from code, so filling them does not count as a
		// user edit; the finally block turns it back on even if filling throws.
		setFowardModifiedEvents(false);
		try
		{
			// Any other variable type leaves the widgets untouched, but the cards are still
			// re-picked and the modified flag cleared below.
			if (variable instanceof StringGlobalVariable)
			{
				_globalString = (StringGlobalVariable) variable;
				setInput(_globalString.isInput());

				setDescriptionPanel(variable.getName(), variable.getDescription());
				// Free-form is stored as the inverse of the selection check box: isFreeform true
				// leaves the box unchecked and the character row shown.
				applyFreeformState(_globalString.isFreeform());
				setCaseSensitiveSelected(_globalString.isCaseSensitive());
				selectCharacterSetType(_globalString.getCharacterSetType());
//
// fill the selection list
//
				_selectionTable.deleteCells();
				List<String> selectionList= _globalString.getSelectionList();
				// A null or empty list still leaves one blank row for the user to type into.
				if (selectionList == null || selectionList.isEmpty())
				{
					_selectionTable.appendRow();
				}
				else
				{
					for(int i= 0; i < selectionList.size(); i++)
					{
						Vector rowData= new Vector();
						rowData.add(selectionList.get(i));
						_selectionTable.appendRow(rowData);
					}
				}
//
// fill the invalid characters list by looping over the list
//
				_invalidCharactersTable.deleteCells();
				List<Character> invlaidChars= _globalString.getInvalidCharacters();
				if(invlaidChars == null || invlaidChars.isEmpty())
				{
					// Three blank rows give room to enter invalid characters when none are stored.
					_invalidCharactersTable.appendRow();
					_invalidCharactersTable.appendRow();
					_invalidCharactersTable.appendRow();
				}
				else
				{
					for(int i= 0; i < invlaidChars.size(); i++)
					{
						Vector rowData= new Vector();
						rowData.add(invlaidChars.get(i));
						_invalidCharactersTable.appendRow(rowData);
					}
				}
			}
		}
		finally
		{
			setFowardModifiedEvents(true);
		}

		// Runs after forwarding is restored so the cards match the newly filled check box and
		// combo.
		showSelectionPanel();
		setModified(false);
	}

	private void selectCharacterSetType(CharacterSetType characterSetType)
	{
		_characterComboBox.setSelectedItem(characterSetType);
	}

	@Override
	public void savePanel()
	{
		// With no variable held, nothing is written, but the panel is still marked unmodified.
		if(_globalString != null)
		{
			_globalString.setName(getDescriptionPanel().getName());
			_globalString.setDescription(getDescriptionPanel().getDescription());
			_globalString.setInput(isInput());
			_globalString.setFreeForm(isFreeform()); 
			_globalString.setCaseSensitive(_caseCheckBox.isSelected());
			_globalString.setCharacterSetType((CharacterSetType)_characterComboBox.getSelectedItem());
//
// fill the selection list
//
			List<String> newSelectionList= new ArrayList<String>();
			// Called before the values are read, so the loop works on committed cell values.
			_selectionTable.commitEdit(true);
			for(int i= 0; i < _selectionTable.getRowCount(); i++)
			{
				Object item= _selectionTable.getValueAt(i, 0);
				if(item != null)
				{
					// Items are trimmed and blank rows dropped: rows " abc ", "" and null save as
					// the list ["abc"].
					String itemString= item.toString().trim();
					if(itemString.length() > 0)
					{
						newSelectionList.add(itemString.trim());
					}
				}
			}
			_globalString.setSelectionList(newSelectionList);
//
// fill the invalid characters
//
			List<Character> newInvalidCharactersList= new ArrayList<Character>();
			_invalidCharactersTable.commitEdit(true);
			for(int i= 0; i < _invalidCharactersTable.getRowCount(); i++)
			{
				Object item= _invalidCharactersTable.getValueAt(i, 0);
				if(item != null)
				{
					// No trim here, so a single space is kept as an invalid character; a cell "a"
					// saves as 'a', and empty or null cells are skipped.
					String itemString= item.toString();
					if(itemString != null && itemString.length() > 0)
					{
						newInvalidCharactersList.add(itemString.charAt(0));
					}
				}
			}
			_globalString.setInvalidCharacters(newInvalidCharactersList);
		}
		setModified(false);
	}

	/**
	 * Only swaps the held reference; the widgets are not refilled, so call fillPanel to show the
	 * new variable.
	 */
	public void setGlobalVar(StringGlobalVariable globalVar)
	{
		if (this._globalString != globalVar)
		{
			this._globalString= globalVar;
		}
	}

	private void setCaseSensitiveSelected(boolean isCaseSensitive)
	{
		this._caseCheckBox.setSelected(isCaseSensitive);
	}

	private void applyFreeformState(boolean isFreeform)
	{
		this._selectionCheckBox.setSelected(!isFreeform);
	}

	private boolean isFreeform()
	{
		return !this._selectionCheckBox.isSelected();
	}
	/**
	 * No checks are done here; every state of this panel is accepted.
	 */
	@Override
	protected boolean isValidPanel()
	{
		return true;
	}
	
	private void registerListeners()
	{
		this._selectionCheckBox.addActionListener(this::onSelectionToggled);
		this._characterComboBox.addActionListener(this::onCharacterSetChanged);
		this._usageType.addActionListener(this::onUsageTypeChanged);
	}

	private void updateUsageCard()
	{
		CardLayout layout = (CardLayout) this._selectionCardPanel.getLayout();
		// Any usage item other than the exact string "Input" shows the blank card. Hiding the box
		// does not uncheck it, so showSelectionPanel still sees its last state.
		if ("Input".equals(this._usageType.getSelectedItem()))
		{
			layout.show(this._selectionCardPanel, StringVariablePanel.SHOW_SELECTED_CHECK_BOX);
		}
		else
		{
			layout.show(this._selectionCardPanel, StringVariablePanel.HIDE_SELECT_CHECK_BOX);
		}
	}
	
	private void onUsageTypeChanged(ActionEvent actionEvent)
	{
		updateUsageCard();
	}

	private void onCharacterSetChanged(ActionEvent actionEvent)
	{
		// Changing the character set can switch between the invalid-characters card and the empty
		// card.
		showSelectionPanel();
	}

	private void onSelectionToggled(ActionEvent actionEvent)
	{
		// Toggling selection mode switches between the selection table and the character-set view.
		showSelectionPanel();
	}
}
