/*
 * Edits a scalar global variable, where the data type combo decides which editor card the min and
 * max limit panels show, which cell editor the selection table uses, and whether the selection
 * list can be shown. fillPanel copies a ScalarGlobalVariable into the widgets with
 * setFowardModifiedEvents turned off, savePanel copies the widgets back, and isValidPanel runs
 * LimitValidator over the limits and the selection rows. On a type change, refreshForType caches
 * the table rows under the previous type and restores the rows of the new one, while the min and
 * max text is cached per type through the static store hooks at the end. _lastSelectedType is
 * shared state marking which type the current widget contents belong to. The day-of-week and
 * month-of-year types fill the table through a MoverDialog instead of free entry.
 */
package hec.rss.client.globalvariable;

import hec.gui.MoverDialog;
import hec.heclib.util.HecTime;
import hec.rss.model.ModelConstants;
import hec.rss.model.globalvariable.GlobalVariable;
import hec.rss.model.globalvariable.GlobalVariableConstants;
import hec.rss.model.globalvariable.ScalarDataType;
import hec.rss.model.globalvariable.ScalarGlobalVariable;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

import rma.swing.RmaInsets;
import rma.swing.RmaJ24HourTimeField;
import rma.swing.RmaJButton;
import rma.swing.RmaJCalendarField;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDateField;
import rma.swing.RmaJDateTimeField;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJPanel;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;

public class ScalarVariablePanel extends BaseGlobalVarPanel {

	/**
	 * Card names for the selection check box card panel and the min/max card panel;
	 * updateUsageLayout switches between the show and hide cards.
	 */
	private static final String HIDE_SELECT_CHECK_BOX = "hideSelectCheckBox";
	private static final String SHOW_SELECTED_CHECK_BOX = "showSelectedCheckBox";
	private static final String SHOW_MIN_MAX = "ShowMinMax";
	private static final String HIDE_MIN_MAX = "HideMinMax";
	/**
	 * Index of the only column of the selection table.
	 */
	private static final int FIRST_COL = 0;
	/**
	 * MIN and MAX are prefixes of the MinMaxPanel card names, and the suffixes below complete
	 * them, e.g. "Min" + "Int" gives the card "MinInt".
	 */
	private static final String MIN = "Min";
	private static final String MAX = "Max";
	private static final String MONTH = "Month";
	private static final String DAY_YEAR = "DayYear";
	private static final String DAY_WEEK = "DayWeek";
	private static final String DATE_TIME = "DateTime";
	private static final String TIME = "Time";
	private static final String DATE = "Date";
	private static final String DEC = "Dec";
	private static final String BOOL = "Bool";
	private static final String INT = "Int";
	/**
	 * Used as the selection table's column header, the check box label and the selection panel's
	 * card name in _cardPanel.
	 */
	private static final String SELECTION = "Selection List";
	private static final String EMPTY = "Empty";
	/**
	 * Positions in these arrays are what a day or month combo stores as its value; getComboIndex
	 * and the combo min/max limits both work with these indexes.
	 */
	protected static final String[] DAYS = ModelConstants.DAYS;
	protected static final String[] MONTHS = GlobalVariableConstants.MONTHS;
	private RmaJComboBox<ScalarDataType> _dataTypeCombo;
	private RmaJTable _selectionTable;
	private JPanel _cardPanel;
	private ScalarGlobalVariable _globalScalar;
	private RmaJPanel _selectionPanel;
	private RmaJCheckBox _minCheckBox;
	private MinMaxPanel _minFieldPanel;
	private MinMaxPanel _maxFieldPanel;
	private RmaJCheckBox _maxCheckBox;
	private RmaJCheckBox _selectionCheckBox;
	private RmaJPanel _minMaxPanel;
	private RmaJPanel _minMaxCardPanel;
	private RmaJComboBox<String> _usageType;
	private RmaJPanel _selectionCardPanel;
	private JButton  _jButtonUp, _jButtonDown;
	/**
	 * Selection rows cached per data type, so switching away from a type and back brings its rows
	 * back.
	 */
	private HashMap<ScalarDataType, List<String>> _tableMap;
	/**
	 * Type whose rows and limits the widgets currently hold; saveSelectionForType, saveMinForType
	 * and saveMaxForType all read it and then set it to the combo's selection.
	 */
	private ScalarDataType _lastSelectedType;
	/**
	 * Min and max limit text cached per data type by saveMinForType and saveMaxForType, read back
	 * by restoreMinMaxValues.
	 */
	private HashMap<ScalarDataType, String> _minMap;
	private HashMap<ScalarDataType, String> _maxMap;
	private RmaJButton _removeButton;

	/**
	 * registerListeners dereferences the combos, check boxes and table, so the components built in
	 * addTopPanelComponents must already exist when it runs.
	 */
	public ScalarVariablePanel(GlobalVariableEditor editor) {
		super(editor);
		registerListeners();
	}

	@Override
	protected int usageTypeRemainder() {
		return 1;
	}

	@Override
	protected void addTopPanelComponents() {
		JPanel panel = getPanel();
		_usageType = getUsageTypeCombo();
		
		JLabel dataLabel = new JLabel("Data Type:");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5550;
		panel.add(dataLabel, gbc);
	
		// Offers every ScalarDataType constant.
		_dataTypeCombo = new RmaJComboBox(ScalarDataType.values());
		_dataTypeCombo.setModifiable(true);
		
	
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(_dataTypeCombo, gbc);
		
		
		buildMinMaxPanel();
	
		// The check box sits in a card panel so that updateUsageLayout can hide it by showing the
		// blank card; CardLayout starts on the first card added, so the box shows until then.
		_selectionCardPanel = new RmaJPanel(new CardLayout());
		_selectionCheckBox = new RmaJCheckBox(SELECTION);
		_selectionCardPanel.add(_selectionCheckBox, SHOW_SELECTED_CHECK_BOX);
		_selectionCardPanel.add(new JPanel(), HIDE_SELECT_CHECK_BOX);
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(_selectionCardPanel, gbc);
	
		buildSelectionCard();
		refreshForType();
	}

	/**
	 * Lays out a Min check box and a Max check box, each followed by a MinMaxPanel, inside a card
	 * panel whose blank card is added first, so the limits stay hidden until updateUsageLayout
	 * shows them for input usage.
	 */
	private void buildMinMaxPanel() {
		JPanel panel = getPanel();
		_minMaxCardPanel = new RmaJPanel(new CardLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		_minMaxPanel = new RmaJPanel(new GridBagLayout());	
		_minCheckBox = new RmaJCheckBox("Min: ");
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		_minMaxPanel.add(_minCheckBox, gbc);
		_minFieldPanel = new MinMaxPanel(MIN);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_minMaxPanel.add(_minFieldPanel, gbc);
	
		_maxCheckBox = new RmaJCheckBox("Max: ");
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		_minMaxPanel.add(_maxCheckBox, gbc);
		_maxFieldPanel = new MinMaxPanel(MAX);
	
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_minMaxPanel.add(_maxFieldPanel, gbc);
		
		_minMaxCardPanel.add(new JPanel(), HIDE_MIN_MAX);
		_minMaxCardPanel.add(_minMaxPanel, SHOW_MIN_MAX);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5000;
		panel.add(_minMaxCardPanel, gbc);
	}

	/**
	 * Empties every editor card of both limit panels, not only the shown one; the per-type cached
	 * values are left alone, and clearMinMax handles those.
	 */
	public void resetMinMax() {
		_minFieldPanel.reset();
		_maxFieldPanel.reset();
		
	}

	/**
	 * Builds the titled selection panel (label, scrollable one-column table, move buttons, add and
	 * remove buttons) and puts it into _cardPanel behind an empty card that is added first and so
	 * shown at start.
	 */
	private void buildSelectionCard() {
		JPanel panel = getPanel();
		_cardPanel = new JPanel(new CardLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		JPanel emptyPanel = new JPanel();
		_selectionPanel = new RmaJPanel(new GridBagLayout());
		_selectionPanel.setBorder(BorderFactory.createTitledBorder("Selection"));
		JLabel selectionLabel = new JLabel("Enter list of selectable items in the desired selection order");
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_selectionPanel.add(selectionLabel, gbc);
		String[] columnNames = { SELECTION };
		_selectionTable = new RmaJTable(this, columnNames) {

			@Override
			public Dimension getPreferredScrollableViewportSize() {
				Dimension dim = super.getPreferredScrollableViewportSize();
				dim.height = 5 * getRowHeight();
				return dim;
			}
		};
		_selectionTable.setPopupMenuEnabled(false);
		_selectionTable.setRowHeight(_selectionTable.getRowHeight() + 5);
		JScrollPane jScrollPane = new JScrollPane(_selectionTable);
		
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.insets = RmaInsets.INSETS5555;
		gbc.gridwidth = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5555;
		_selectionPanel.add(jScrollPane, gbc);
		buildMoveButtons();
		buildSelectionButtons();
		_cardPanel.add(emptyPanel, EMPTY);
		_cardPanel.add(_selectionPanel, SELECTION);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(_cardPanel, gbc);
	}

	private void buildSelectionButtons() {
		GridBagConstraints gbc = new GridBagConstraints();
		RmaJPanel buttonPanel = new RmaJPanel(new GridBagLayout());
		// The add button's action tries appendRow first; the default row append runs only when
		// appendRow returns false, which is for every type other than day of week and month of
		// year.
		AppendRowAction append = new AppendRowAction(_selectionTable) {
			@Override
			public void appendRowAction() {
				if(!appendRow()) {
					super.appendRowAction();
				}
			}
		};
		RmaJButton addButton = new RmaJButton(append);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0;	
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		buttonPanel.add(addButton);
		// Kept as a field so that updateRemoveButton can enable it only while a row is selected.
		_removeButton = new RmaJButton(new RemoveRowsAction(_selectionTable));
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.001;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		buttonPanel.add(_removeButton);

		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		_selectionPanel.add(buttonPanel);
	}

	/**
	 * For DAYOFWEEK and MONTHOFYEAR, opens a MoverDialog with the still-allowed items on one side
	 * and the current table rows on the other, then replaces the whole table with the chosen items
	 * sorted by SelectionItem's ordering, skipping null and empty entries. Returns true when it
	 * handled the append this way and false for every other type, so the caller appends a plain
	 * row instead.
	 */
	public boolean appendRow() {
		ScalarDataType type = getType();
		boolean selectionShown = false;
		MoverDialog dialog = new MoverDialog(_editor, true);
		if (type == ScalarDataType.DAYOFWEEK) {
			showMoverDialog(dialog, getAvailableDays(), getSelectedDays());
			selectionShown = true;
		} else if (type == ScalarDataType.MONTHOFYEAR) {
			showMoverDialog(dialog, getAvailableMonths(), getSelectedMonths());
			selectionShown = true;
		}
		if (selectionShown) {
			// Read right after setVisible returns; these chosen objects become the entire new
			// table contents.
			Object[] vals = dialog.getSelectedObjects();
			// Old rows go first, so the table holds only what the dialog returned and no item is
			// listed twice.
			_selectionTable.deleteCells();
			List<SelectionItem> list = new ArrayList<SelectionItem>();
			for (Object o : vals) {
				if(o != null) {
					list.add(new SelectionItem(o.toString()));
				}
			}
			Collections.sort(list);
			for (SelectionItem str : list) {
				Vector row = new Vector();
				if(str != null && !str.toString().isEmpty()) {
					row.add(str.toString());
					_selectionTable.appendRow(row);
				}
				
			}
			return true;
		}
		return false;
	}

	/**
	 * Sorting in the dialog is switched off before the data is set, so the items keep the order of
	 * the vectors passed in.
	 */
	private void showMoverDialog(MoverDialog dialog, Vector<String> available, Vector<String> selected) {
		dialog.setLocationRelativeTo(this);
		dialog.pack();
		dialog.setSortEnabled(false);
		dialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		dialog.setData(available, selected);
		dialog.setVisible(true);
		
	}

	/**
	 * Stacks the up and down buttons in their own panel beside the table; restoreSelectionForType
	 * and updateSelectionButtons disable them for the day and month types.
	 */
	private void buildMoveButtons() {
		GridBagConstraints gbc = new GridBagConstraints();
		_jButtonUp = new JButton(new MoveUpAction(_selectionTable));
		_jButtonDown = new JButton(new MoveDownAction(_selectionTable));
		RmaJPanel buttonPanel = new RmaJPanel(new GridBagLayout());
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		buttonPanel.add(_jButtonUp, gbc);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		buttonPanel.add(_jButtonDown, gbc);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		_selectionPanel.add(buttonPanel, gbc);
	}

	/**
	 * Returns the name's position in DAYS, else in MONTHS, else -1; days are checked first, so a
	 * name found in both arrays gets its day index.
	 */
	public static int getComboIndex(String mon) {
		List<String> dayStrings = Arrays.asList(DAYS);
		List<String> monthStrings = Arrays.asList(MONTHS);
		if (dayStrings.contains(mon)) {
			return dayStrings.indexOf(mon);
		} else if (monthStrings.contains(mon)) {
			return monthStrings.indexOf(mon);
		} else {
			return -1;
		}
	}

	/**
	 * Checks each non-null row against the current limits and type with LimitValidator and stops
	 * at the first invalid row; null cells are skipped, and an empty table passes.
	 */
	private boolean validateSelectionRows() {
		int rows = _selectionTable.getRowCount();
		for (int row = 0; row < rows; row++) {
			Object value = _selectionTable.getValueAt(row, FIRST_COL);
			if (value != null) {
				String val = value.toString();
				LimitValidator validator = new LimitValidator(getEditor(), val, _minFieldPanel.getValue(),
						_maxFieldPanel.getValue(), (ScalarDataType) _dataTypeCombo.getSelectedItem(),
						_minCheckBox.isSelected(), _maxCheckBox.isSelected());
				if (!validator.isValid()) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Boolean always gets the empty card. Otherwise the table shows only if the check box is both
	 * ticked and visible; it is invisible while its card panel shows the blank card for non-input
	 * usage, so an output variable never shows the table even with the box ticked.
	 */
	public void showSelectionPanel() {
		CardLayout layout = (CardLayout)_cardPanel.getLayout();
		if(ScalarDataType.BOOLEAN == _dataTypeCombo.getSelectedItem()) {
			layout.show(_cardPanel, EMPTY);
		}else if(_selectionCheckBox.isSelected() && _selectionCheckBox.isVisible()) {
			layout.show(_cardPanel, SELECTION);
		}else {
			layout.show(_cardPanel, EMPTY);
		}
	}

	/**
	 * The boolean type disables the limit panel and the selection check box; each limit field then
	 * follows its own check box whatever the type.
	 */
	public void enableMinMaxSelectionFields() {
		if (ScalarDataType.BOOLEAN == _dataTypeCombo.getSelectedItem()) {
			_minMaxPanel.setEnabled(false);
			_selectionCheckBox.setEnabled(false);
		} else {
			_minMaxPanel.setEnabled(true);
			_selectionCheckBox.setEnabled(true);
		}
		updateMinFieldEnabled();
		updateMaxFieldEnabled();
	}

	@Override
	protected void fillPanel(GlobalVariable variable) {
		setFowardModifiedEvents(false);
		try {
			if(variable instanceof ScalarGlobalVariable) {
				_globalScalar = (ScalarGlobalVariable)variable;
				setInput(_globalScalar.isInput());
				setDescriptionPanel(variable.getName(), variable.getDescription());
				// The type is set before the limits because MinMaxPanel.setValue writes only to
				// the card that is currently shown.
				_dataTypeCombo.setSelectedItem(_globalScalar.getDataType());
				_minCheckBox.setSelected(_globalScalar.isMinSelected());
				_maxCheckBox.setSelected(_globalScalar.isMaxSelected());
				_minFieldPanel.setValue(_globalScalar.getMinLimitAsString());
				_maxFieldPanel.setValue(_globalScalar.getMaxLimitAsString());
				_minFieldPanel.setEnabled(_minCheckBox.isSelected());
				_maxFieldPanel.setEnabled(_maxCheckBox.isSelected());
				_selectionCheckBox.setSelected(_globalScalar.isSelectionList());
				List<String> list = _globalScalar.getSelectionList();
				// A stored list that is null or empty still leaves one blank row to type into.
				_selectionTable.deleteCells();
				if(list != null && !list.isEmpty()) {
					for(int i = 0 ; i < list.size(); i++ ) {
						Vector row = new Vector();
						row.add(list.get(i));
						_selectionTable.appendRow(row);
					}
				}else {
					_selectionTable.appendRow();
				}
				
				showSelectionPanel();
			}
			updateRemoveButton();		
		}finally {
			setFowardModifiedEvents(true);
		}
		setModified(false);

	}

	@Override
	public void savePanel() {
		if(_globalScalar != null) {
			_globalScalar.setName(getDescriptionPanel().getName());
			_globalScalar.setDescription(getDescriptionPanel().getDescription());
			_globalScalar.setInput(isInput());

			_globalScalar.setDataType((ScalarDataType) _dataTypeCombo.getSelectedItem());

			_globalScalar.setIsSelectionList(_selectionCheckBox.isSelected());

			_globalScalar.setIsMinSelected(_minCheckBox.isSelected());
			_globalScalar.setIsMaxSelected(_maxCheckBox.isSelected());


			// An empty limit field reads as null and is stored as an empty string.
			Object min = _minFieldPanel.getValue();
			if(min == null) {
				min = "";
			}
			Object max = _maxFieldPanel.getValue();
			if(max == null) {
				max = "";
			}
			_globalScalar.setMinLimit(min.toString());
			_globalScalar.setMaxLimit(max.toString());
			List<String> selectionList = new ArrayList<String>();
			// Commits any cell still being edited so that its text is part of the saved list.
			_selectionTable.commitEdit(true);
			
			for(int i =0; i < _selectionTable.getRowCount() ; i++) {
				String text = "";
				Object value = _selectionTable.getValueAt(i, FIRST_COL);
				if(value !=null  ){
					text = value.toString();
				}
				
				// Rows are trimmed and blank ones dropped, so rows "  a ", "" and null save as the
				// single item "a".
				text = text.trim();
				if(text.length() >0) {
					selectionList.add(text);
				}
			}
			
			_globalScalar.setSelectionList(selectionList);		
			
		}
		setModified(false);
	}

	/**
	 * The data type combo gets a mouse listener as well as an action listener; per the hooks at
	 * the end of the class, the mouse listener stores the current min and max before a new type is
	 * chosen, and the action listener then rebuilds the panel for it.
	 */
	private void registerListeners() {
		_selectionCheckBox.addActionListener(this::onSelectionCheckChanged);
		_dataTypeCombo.addMouseListener(new DataTypeComboMouseListener(this));
		_dataTypeCombo.addActionListener(this::onDataTypeChanged);
		_minCheckBox.addActionListener(this::onMinCheckChanged);
		_maxCheckBox.addActionListener(this::onMaxCheckChanged);
		_usageType.addActionListener(this::onUsageTypeChanged);
		_selectionTable.getSelectionModel().addListSelectionListener(this::onSelectionChanged);
	}

	private void updateRemoveButton() {
		if(_selectionTable.getSelectedRow() < 0) {
			_removeButton.setEnabled(false);
		}else {
			_removeButton.setEnabled(true);
		}
	}

	/**
	 * Only the "Input" usage shows the limits and the selection check box; any other usage shows
	 * both blank cards. showSelectionPanel runs afterwards because the check box visibility it
	 * tests has just changed.
	 */
	private void updateUsageLayout() {
		CardLayout minMaxCardLayout = (CardLayout)_minMaxCardPanel.getLayout();
		CardLayout selectionCardLayout = (CardLayout)_selectionCardPanel.getLayout();
		if("Input".equals(_usageType.getSelectedItem())) {
			minMaxCardLayout.show(_minMaxCardPanel, SHOW_MIN_MAX);
			selectionCardLayout.show(_selectionCardPanel, SHOW_SELECTED_CHECK_BOX);
		}else {
			minMaxCardLayout.show(_minMaxCardPanel, HIDE_MIN_MAX);
			selectionCardLayout.show(_selectionCardPanel, HIDE_SELECT_CHECK_BOX);
		}
		showSelectionPanel();
	}

	private void updateMaxFieldEnabled() {
		_maxFieldPanel.setEnabled(_maxCheckBox.isSelected());
	}

	private void updateMinFieldEnabled() {
		_minFieldPanel.setEnabled(_minCheckBox.isSelected());
	}

	/**
	 * Order matters: the rows are cached under the old type before the table is cleared, the limit
	 * cards are switched before values are restored into them, and the cell editor is set before
	 * the new type's rows are appended.
	 */
	private void refreshForType() {
		saveSelectionForType();
		_minFieldPanel.showMinMaxField();
		_maxFieldPanel.showMinMaxField();
		enableMinMaxSelectionFields();
		setSelectionTableType();
		restoreSelectionForType();
		restoreMinMaxValues();
		showSelectionPanel();
	}

	/**
	 * Only types with a cached entry are restored; otherwise the newly shown card keeps whatever
	 * it already held.
	 */
	private void restoreMinMaxValues() {
		ScalarDataType item = (ScalarDataType) _dataTypeCombo.getSelectedItem();
		if(_minMap!= null && _minMap.get(item) !=null) {
			_minFieldPanel.setValue(_minMap.get(item));
		}
		if(_maxMap!= null && _maxMap.get(item) !=null) {
			_maxFieldPanel.setValue(_maxMap.get(item));
		}
	}

	/**
	 * If the previous type has an entry, it is overwritten with the shown min value, null becoming
	 * ""; otherwise the value is put under the current type. Either way _lastSelectedType becomes
	 * the current type. HashMap.replace never adds keys, so a type's first entry always comes from
	 * the put branch.
	 */
	private void saveMinForType() {
		ScalarDataType type = (ScalarDataType) _dataTypeCombo.getSelectedItem();
		if(_minMap == null) {
			_minMap = new HashMap<ScalarDataType, String>();
		}
		if(_minMap.get(_lastSelectedType) != null) {
			Object min = _minFieldPanel.getValue();
			if(min!= null) {
				_minMap.replace(_lastSelectedType, min.toString());
			}else {
				_minMap.replace(_lastSelectedType, "");
			}

		}else {
				Object min = _minFieldPanel.getValue();
				if(min== null) {
					min = "";
				}
				_minMap.put(type, min.toString());
		}
		_lastSelectedType = type;
	}
	
	/**
	 * Works like saveMinForType, except that a null max leaves an existing entry unchanged instead
	 * of blanking it.
	 */
	private void saveMaxForType() {
		ScalarDataType type = (ScalarDataType) _dataTypeCombo.getSelectedItem();
		if(_maxMap == null) {
			_maxMap = new HashMap<ScalarDataType, String>();
		}
		if(_maxMap.get(_lastSelectedType) != null) {
			Object max = _maxFieldPanel.getValue();
			if(max!= null) {
				_maxMap.replace(_lastSelectedType, max.toString());
			}

		}else {
			Object max = _maxFieldPanel.getValue();
			if(max== null) {
				max = "";
			}
			_maxMap.put(type, max.toString());
		}
		_lastSelectedType = type;
	}

	/**
	 * When the previous type already has an entry, its slot gets a fresh list of the table's
	 * non-null rows; otherwise the new type gets a one-blank-row placeholder, which the following
	 * restore loads. Example: on the first call _lastSelectedType is null, so the current type
	 * receives [""] and the table later shows one blank row.
	 */
	private void saveSelectionForType() {
		ScalarDataType item = (ScalarDataType) _dataTypeCombo.getSelectedItem();
		if (_tableMap == null) {
			_tableMap = new HashMap<ScalarDataType, List<String>>();
		}
		if (_tableMap.get(_lastSelectedType) != null) {
			List<String> list = new ArrayList<>();
			for (int i = 0; i < _selectionTable.getRowCount(); i++) {
				Object val = _selectionTable.getValueAt(i, FIRST_COL);
				if(val!= null) {
					list.add(val.toString());
				}
			}
			_tableMap.replace(_lastSelectedType, list);
		} else {
			String[] strs = { "" };
			_tableMap.put(item, Arrays.asList(strs));
		}
		_lastSelectedType = item;
	}

	/**
	 * Forgets the cached limits of every type; the fields keep their contents, and resetMinMax
	 * clears those.
	 */
	public void clearMinMax() {
		if(_minMap != null) _minMap.clear();
		if(_maxMap != null) _maxMap.clear();
	}

	/**
	 * Rebuilds the table for the selected type. With a cached list, the rows are appended as
	 * stored and the table made editable, and day and month types keep the move buttons off.
	 * Without one, a blank placeholder is cached, other types get one blank row, and
	 * updateSelectionButtons runs, which for day and month types refills the table read-only with
	 * every allowed item.
	 */
	private void restoreSelectionForType() {
		if (_tableMap == null) {
			_tableMap = new HashMap<ScalarDataType, List<String>>();
		}
		_selectionTable.deleteCells();
		ScalarDataType item = (ScalarDataType) _dataTypeCombo.getSelectedItem();
		if (_tableMap.get(item) != null) {
			for (int i = 0; i < _tableMap.get(item).size(); i++) {
				Vector row = new Vector();
				row.add(_tableMap.get(item).get(i));
				_selectionTable.appendRow(row);
			}
			_selectionTable.setEditable(true);
			if (item != ScalarDataType.DAYOFWEEK && item != ScalarDataType.MONTHOFYEAR) {
				updateSelectionButtons();
			} else {
				_jButtonDown.setEnabled(false);
				_jButtonUp.setEnabled(false);
			}
		} else {
			String[] strs = { "" };
			_tableMap.put(item, Arrays.asList(strs));
			if (item != ScalarDataType.DAYOFWEEK && item != ScalarDataType.MONTHOFYEAR) {
				_selectionTable.appendRow();
			}
			updateSelectionButtons();
		}
	}

	

	/**
	 * For the day and month types, replaces the table with every item that passes the limits and
	 * locks it, so new entries come only through appendRow's dialog; other types get an editable
	 * table and working move buttons.
	 */
	private void updateSelectionButtons() {
		if (ScalarDataType.DAYOFWEEK == _dataTypeCombo.getSelectedItem()) {
			_selectionTable.deleteCells();
			appendSelectionRows(getAvailableDays());
			_jButtonDown.setEnabled(false);
			_jButtonUp.setEnabled(false);
		} else if (ScalarDataType.MONTHOFYEAR == _dataTypeCombo.getSelectedItem()) {
			_selectionTable.deleteCells();
			appendSelectionRows(getAvailableMonths());
			_jButtonDown.setEnabled(false);
			_jButtonUp.setEnabled(false);
		} else {
			_selectionTable.setEditable(true);
			_jButtonDown.setEnabled(true);
			_jButtonUp.setEnabled(true);
		}
	}

	/**
	 * Appends one row per string, then makes the whole table read-only.
	 */
	private void appendSelectionRows(Vector<String> vals) {
		for (String str : vals) {
			Vector row = new Vector();
			row.add(str);
			_selectionTable.appendRow(row);
		}
		_selectionTable.setEditable(false);
	}

	/**
	 * Picks the first column's cell editor from the data type, with BOOLEAN getting a combo of
	 * "Input" and "Output"; a type without a case keeps the current editor. Any open edit is then
	 * committed and the panel repainted at once.
	 */
	public void setSelectionTableType() {
		ScalarDataType type = (ScalarDataType) _dataTypeCombo.getSelectedItem();
		switch (type) {
		case INTEGER:
			_selectionTable.setIntegerCellEditor(FIRST_COL);
			break;

		case SEASONAL_DATE:
			_selectionTable.setDateCellEditor(FIRST_COL, "ddMMM");
			break;
		case DOUBLE:
			_selectionTable.setDoubleCellEditor(FIRST_COL);
			break;
		case BOOLEAN:
			_selectionTable.setComboBoxEditor(FIRST_COL , new String[]{"Input" , "Output"});
			break;
		case DATE:
			_selectionTable.setDateCellEditor(FIRST_COL ,"ddMMMyyyy");
			break;
		case TIME:
			_selectionTable.setTimeCellEditor(FIRST_COL);
			break;
		case DATEANDTIME:
			_selectionTable.setDateTimeCellEditor(FIRST_COL);
			break;
		case MONTHOFYEAR:
			_selectionTable.setTextAreaCellEditor(FIRST_COL);
			break;
		case DAYOFWEEK:
			_selectionTable.setTextAreaCellEditor(FIRST_COL);
			break;
		default:
			break;
		}
		_selectionTable.commitEdit(true);
		update(getGraphics());
	}

	public ScalarDataType getType() {
		return (ScalarDataType) _dataTypeCombo.getSelectedItem();
	}

	/**
	 * Walks DAYS in order and keeps each day not already in the table whose index lies within the
	 * limits; a limit counts only when its box is ticked and its combo index is not -1. Example:
	 * min index 1 and max index 3, both ticked, with the day at index 2 already listed, leaves the
	 * days at indexes 1 and 3. The int casts expect the shown limit cards to be combos, whose
	 * getValue returns a selected index.
	 */
	public Vector<String> getAvailableDays() {
		Vector<String> selectedDays = getSelectedDays();
		Vector<String> availableDays = new Vector<String>();
		for (String day : DAYS) {
			int min = (int) _minFieldPanel.getValue();
			int max = (int) _maxFieldPanel.getValue();
			if (selectedDays.contains(day))
				continue; 
			if(_minCheckBox.isSelected() && min >= 0 ) {
				if(getComboIndex(day) < min) continue;
			}
			if(_maxCheckBox.isSelected() && max >= 0 ) {
				if(getComboIndex(day) > max) continue;
			}

			availableDays.add(day);
		}
		return availableDays;
	}

	/**
	 * Returns every non-null cell text, blank ones included; getSelectedMonths reads the same
	 * column in the same way.
	 */
	public Vector<String> getSelectedDays() {
		Vector<String> selectedDays = new Vector<String>();
		for (int i = 0; i < _selectionTable.getRowCount(); i++) {
			Object val = _selectionTable.getValueAt(i, FIRST_COL);
			if(val !=null) {
				selectedDays.add(val.toString());
			}
		}
		return selectedDays;
	}

	/**
	 * Same filtering as getAvailableDays, applied to MONTHS.
	 */
	public Vector<String> getAvailableMonths() {
		Vector<String> selectedMonths = getSelectedMonths();
		Vector<String> availableMonths = new Vector<String>();
		for (String month : MONTHS) {
			int min = (int) _minFieldPanel.getValue();
			int max = (int) _maxFieldPanel.getValue();
			if (selectedMonths.contains(month))
				continue; 
			if(_minCheckBox.isSelected() && min  >= 0 ) {
				if(getComboIndex(month) < min) continue;
			}
			if(_maxCheckBox.isSelected() && max  >= 0) {
				if(getComboIndex(month) > max) continue;
			}

			availableMonths.add(month);
		}
		return availableMonths;
	}

	public Vector<String> getSelectedMonths() {
		Vector<String> selectedmonths = new Vector<String>();
		for (int i = 0; i < _selectionTable.getRowCount(); i++) {
			Object val = _selectionTable.getValueAt(i, FIRST_COL);
			if(val !=null) {
				selectedmonths.add(val.toString());
			}
		}
		return selectedmonths;
	}
	
	/**
	 * Limit editor with one card per data type, named by the Min or Max prefix plus a suffix. Only
	 * the shown card is visible, so setValue, getValue, clearComponent and isComboBox act on the
	 * card for the current type. It starts disabled.
	 */
	public class MinMaxPanel extends RmaJPanel {
		
		
		private String _type;
		public MinMaxPanel(String type) {
			super(new CardLayout());
			_type = type;
			buildInputFields();
			setEnabled(false);
		}

		/**
		 * Clears every card, so no type keeps a stale limit.
		 */
		public void reset() {
			Component[] comps = getComponents();
			for(int i = 0 ; i < comps.length; i++) {
				setComponentValue(comps[i], "");
			}
		}
		
		

		/**
		 * Writes only to the visible card, the one for the current type.
		 */
		public void setValue(String value) {
			Component[] comps = getComponents();
			for (int i = 0; i < comps.length; i++) {
				if (comps[i].isVisible()) {
					setComponentValue(comps[i], value);
				}
			}

		}

		/**
		 * Null or empty text clears the field: combos go to index -1 and any other component is
		 * cast to RmaJTextField. Otherwise the text is parsed for the field's kind: integer and
		 * decimal as numbers, date-time through HecTime, and a combo takes the text as an index.
		 * Integer.parseInt, Double.parseDouble and LocalDate.parse throw on malformed text, and
		 * nothing here catches that.
		 */
		private void setComponentValue(Component comp, String value) {
			if(value == null || value.isEmpty()) {
				if(comp instanceof RmaJComboBox) {
					((RmaJComboBox)comp).setSelectedIndex(-1);
				}else {
					((RmaJTextField)comp).setText("");
				}
				return;
			}
			if (comp instanceof RmaJIntegerField) {
				RmaJIntegerField field = (RmaJIntegerField) comp;
				field.setValue(Integer.parseInt(value));
			} else if (comp instanceof RmaJDecimalField) {
				RmaJDecimalField field = (RmaJDecimalField) comp;
				field.setValue(Double.parseDouble(value));
			} else if (comp instanceof RmaJDateTimeField) {
				RmaJDateTimeField field = (RmaJDateTimeField) comp;
				HecTime time = new HecTime(value);
				field.setText(time.date(5).concat(" ").concat(time.getTime(false)));
			} else if (comp instanceof RmaJDateField) {
				RmaJDateField field = (RmaJDateField) comp;
				String pattern = "ddMMMyyyy";
				if(ScalarDataType.SEASONAL_DATE == _dataTypeCombo.getSelectedItem()) {
					pattern = "ddMMM";
				}
				 // LocalDate.parse takes ISO year-month-day text, the form savePanel stores, since
				 // a date card's getValue returns a LocalDate whose toString is saved; it is then
				 // shown as ddMMM for seasonal dates and ddMMMyyyy otherwise.
				 LocalDate date = LocalDate.parse(value);
				String dateString = date.format(DateTimeFormatter.ofPattern(pattern));
				field.setText(dateString);
			} else if (comp instanceof RmaJTextField) {
				RmaJTextField field = (RmaJTextField) comp;
				field.setText(value);
			}else if (comp instanceof RmaJComboBox) {
				RmaJComboBox field = (RmaJComboBox)comp;
				if("".equals(value)) {
					field.setSelectedIndex(-1);
				}else {
					field.setSelectedIndex(RMAIO.parseInt(value));
				}
			}
		}

		/**
		 * Adds the nine cards; the date editor uses the ddMMMyyyy pattern, the seasonal-date
		 * editor uses ddMMM, and both combos start with nothing selected (index -1), which
		 * getAvailableDays and checkMinMax treat as no limit.
		 */
		private void buildInputFields() {
			
			
			
			RmaJIntegerField intField = new RmaJIntegerField();
			RmaJDecimalField dImput = new RmaJDecimalField();
			RmaJCalendarField dateInput = new RmaJCalendarField("ddMMMyyyy", "");
			RmaJTextField booleanInput = new RmaJTextField();
			RmaJ24HourTimeField timeInput = new RmaJ24HourTimeField();
			RmaJDateTimeField datetimeInput = new RmaJDateTimeField();
			RmaJComboBox daysCombo = new RmaJComboBox(DAYS);
			daysCombo.setSelectedIndex(-1);
			RmaJCalendarField dayYearInput = new RmaJCalendarField("ddMMM", "");
			RmaJComboBox monthCombo = new RmaJComboBox(MONTHS);
			monthCombo.setSelectedIndex(-1);
			this.add(intField, _type + INT);
			this.add(booleanInput, _type + BOOL);
			this.add(dImput, _type + DEC);
			this.add(dateInput, _type + DATE);
			this.add(timeInput, _type + TIME);
			this.add(datetimeInput, _type + DATE_TIME);
			this.add(daysCombo, _type + DAY_WEEK);
			this.add(dayYearInput, _type + DAY_YEAR);
			this.add(monthCombo, _type + MONTH);
		}

		/**
		 * Returns the visible card's value, or null when no card is visible.
		 */
		public Object getValue() {
			Component[] comps = getComponents();
			for (int i = 0; i < comps.length; i++) {
				if (comps[i].isVisible()) {
					return readComponentValue(comps[i]);
				}
			}
			return null;
		}
		 
		/**
		 * For the visible card, empties a text field or selects a combo's first item; it returns
		 * null in every case.
		 */
		public Object clearComponent() {
			Component[] comps = getComponents();
			for (int i = 0; i < comps.length; i++) {
				if (comps[i].isVisible()) {
					if(comps[i] instanceof RmaJTextField) {
						((RmaJTextField)comps[i]).setText("");
					}else if(comps[i] instanceof RmaJComboBox) {
						((RmaJComboBox)comps[i]).setSelectedIndex(0);
					}
				}
			}
			return null;
		}

		/**
		 * True when the shown card is a combo, which showMinMaxField shows only for the day and
		 * month types; checkMinMax then compares indexes.
		 */
		public boolean isComboBox() {
			Component[] comps = getComponents();
			for (int i = 0; i < comps.length; i++) {
				if (comps[i].isVisible()) {
					return (comps[i] instanceof RmaJComboBox);
				}
			}
			return false;
		}
		
		/**
		 * An empty text field reads as null whatever its kind. Otherwise integer and decimal
		 * fields give their own values, the 24-hour field its text parsed as an int, the date-time
		 * field a HecTime, a date field a LocalDate in the system time zone or null, a combo its
		 * selected index, and any other text field its raw text. The plain RmaJTextField branch is
		 * tested last, so it only catches fields not matched above.
		 */
		private Object readComponentValue(Component comp) {
			if(comp instanceof RmaJTextField) {
				if(((RmaJTextField)comp).getText() == null || ((RmaJTextField)comp).getText().isEmpty()) {
					return null;
				}
			}
			if (comp instanceof RmaJIntegerField) {
				RmaJIntegerField field = (RmaJIntegerField) comp;
				return field.getValue();
			} else if (comp instanceof RmaJDecimalField) {
				RmaJDecimalField field = (RmaJDecimalField) comp;
				return field.getValue();
			} else if (comp instanceof RmaJ24HourTimeField) {
				RmaJ24HourTimeField field = (RmaJ24HourTimeField) comp;
				String val = field.getText();
				return Integer.parseInt(val);
			} else if (comp instanceof RmaJDateTimeField) {
				RmaJDateTimeField field = (RmaJDateTimeField) comp;
				String val = field.getText();
				HecTime hecTime = new HecTime(val);
				return hecTime;
			} else if (comp instanceof RmaJDateField) {
				RmaJDateField field = (RmaJDateField) comp;
				if(field.getDate() != null) {
					return  field.getDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
				}else {
					return null;
				}
			}else if(comp instanceof RmaJComboBox) {
				return((RmaJComboBox)comp).getSelectedIndex();
			} else if (comp instanceof RmaJTextField) {
				RmaJTextField field = (RmaJTextField) comp;
				String val = field.getText();
				return val;
			}
			return null;
		}
		
		 /**
		  * Shows the card that matches the combo's type; a type without a case leaves the current
		  * card showing.
		  */
		 public void showMinMaxField() {
			 CardLayout layout = (CardLayout)this.getLayout();
			 ScalarDataType type = (ScalarDataType) _dataTypeCombo.getSelectedItem();
			 switch (type) {
			case INTEGER:
				layout.show(this, _type + INT);
				break;
			case BOOLEAN:
				layout.show(this, _type + BOOL);
				break;
			case DOUBLE:
				layout.show(this, _type + DEC);
				break;
			case DATE:
				layout.show(this, _type + DATE);
				break;
			case TIME:
				layout.show(this, _type + TIME);
				break;
			case DATEANDTIME:
				layout.show(this, _type + DATE_TIME);
				break;
			case DAYOFWEEK:
				layout.show(this, _type + DAY_WEEK);
				break;
			case SEASONAL_DATE:
				layout.show(this, _type + DAY_YEAR);
				break;
			case MONTHOFYEAR:
				layout.show(this, _type + MONTH);
				break;
			default:
				break;

			}
			
		}
	}
	
	/**
	 * Returns true, with no check, when either limit is empty or either box is unticked. For combo
	 * cards both indexes must be set, and the validator gets the name at the min index, e.g.
	 * DAYS[2] for min index 2, checked against the two indexes. For other types the min value's
	 * text is the value checked against both limits.
	 */
	public boolean checkMinMax() {
		ScalarDataType type = (ScalarDataType) _dataTypeCombo.getSelectedItem();
		Object min = _minFieldPanel.getValue();
		Object max = _maxFieldPanel.getValue();
		// Each field is read again here; null means its shown card is empty.
		if (_minFieldPanel.getValue() == null || _maxFieldPanel.getValue() == null) return true;
		if(_minCheckBox.isSelected() && _maxCheckBox.isSelected()) {
			LimitValidator validator = null;
			if(_minFieldPanel.isComboBox()) {
				int minIndex = (int)_minFieldPanel.getValue();
				int maxIndex = (int)_maxFieldPanel.getValue();
				if(minIndex <0 || maxIndex < 0 ) {
					return true;
				}
				if(type == ScalarDataType.DAYOFWEEK) {
					validator = new LimitValidator(getEditor(), DAYS[minIndex], min, max, 
							type,_minCheckBox.isSelected(), _maxCheckBox.isSelected());
				}else if(type == ScalarDataType.MONTHOFYEAR) {
					validator = new LimitValidator(getEditor(), MONTHS[minIndex], min, max, 
							type,_minCheckBox.isSelected(), _maxCheckBox.isSelected());
				}
				if(validator != null) {
					return validator.isValid();
				}else {
					return true;
				}
			}else {
				validator = new LimitValidator(getEditor(), _minFieldPanel.getValue().toString(), min, max, 
						type,_minCheckBox.isSelected(), _maxCheckBox.isSelected());
				return validator.isValid();
			}
			
		}
		
		return true;
	}
	
	@Override
	protected boolean isValidPanel() {
		_selectionTable.commitEdit(true);
		if(checkMinMax()) {
			if(_selectionCheckBox.isSelected()) {
				return validateSelectionRows();
			}else {
				return true;
			}
		}else {
			return false;
		}
	}
	
	private void onSelectionChanged(ListSelectionEvent e) {
		updateRemoveButton();
	}

	/**
	 * The usage combo comes from getUsageTypeCombo in the base class; any change re-lays the limit
	 * and selection cards.
	 */
	private void onUsageTypeChanged(ActionEvent event) {
		updateUsageLayout();
	}

	private void onMaxCheckChanged(ActionEvent event) {
		updateMaxFieldEnabled();
	}

	private void onMinCheckChanged(ActionEvent event) {
		updateMinFieldEnabled();
	}

	private void onDataTypeChanged(ActionEvent event) {
		refreshForType();
	}

	private void onSelectionCheckChanged(ActionEvent event) {
		showSelectionPanel();
	}

	// Lets the data type combo's mouse listener store the current min value before the type changes.
	static void storeMinValue(ScalarVariablePanel panel) {
		panel.saveMinForType();
	}

	// Lets the data type combo's mouse listener store the current max value before the type changes.
	static void storeMaxValue(ScalarVariablePanel panel) {
		panel.saveMaxForType();
	}

	
}
