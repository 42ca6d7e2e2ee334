/*
 * Shows the string global variables of an alternative's system in a two-column table of variable
 * and value, and writes edited values back into the alternative's global variable data set.
 * fillPanel takes the system from the alternative, fetches its data set and builds a
 * StringTableModel. The model first lists the system's input string variables and then fills each
 * row's value from the data set. Each row then gets its own editor: a character-limited text field
 * for freeform variables, or a combo box of the variable's selection list otherwise. savePanel
 * commits any pending edit and copies each non-null value, with the data set's DSS file name and a
 * pathname built for the variable, into the matching AltStringGlobalData record.
 */
package hec.rss.client.globalvariable;

import hec.heclib.dss.DSSPathname;
import hec.lang.NamedType;
import hec.rss.client.AlternativeEditor;
import hec.rss.client.AlternativePanel;
import hec.rss.model.GVDataSet;
import hec.rss.model.RssAlt;
import hec.rss.model.RssSystem;
import hec.rss.model.globalvariable.AltStringGlobalData;
import hec.rss.model.globalvariable.CharacterSetType;
import hec.rss.model.globalvariable.GlobalVariable;
import hec.rss.model.globalvariable.GlobalVariableData;
import hec.rss.model.globalvariable.GlobalVariableType;
import hec.rss.model.globalvariable.GlobalVariableUtil;
import hec.rss.model.globalvariable.StringGlobalVariable;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.text.StringContent;

import rma.swing.RmaInsets;
import rma.swing.RmaJTextField;
import rma.swing.table.AbstractRmaTableModel;
import rma.swing.text.AlphaDocument;
import rma.swing.text.AlphaNumericDocument;
import rma.swing.text.RmaDocument;

public class AltGlobalStringPanel extends AbstractGlobalVariablePanel implements AlternativePanel
{
	/**
	 * Column indices shared by the table overrides, the model, the tooltip code and the editor
	 * setup.
	 */
	private static final int VARIABLE_COL = 0;
	private static final int VALUE_COL = 1;
	private static final String TAB_NAME = "String";
	private GlobalVariableTable _stringTable;
	private AlternativeEditor _editor;
	private String[] _headers;
	private StringTableModel _model;
	private RssSystem _system;
	/**
	 * Last alternative filled or saved; savePanel falls back to it when called with null.
	 */
	private RssAlt _alternative;
	/**
	 * Data set loaded by fillPanel; savePanel looks up each variable's record here, so it must be
	 * set whenever _model is.
	 */
	private GVDataSet _dataset;

	public AltGlobalStringPanel(AlternativeEditor editor)
	{
		super(new GridBagLayout());

		_editor = editor;		
		// The editor's system is only the starting value; fillPanel replaces it with the
		// alternative's own system.
		_system = _editor.getNetwork();		
		buildTable();
		
	}

	private void buildTable()
	{
		_headers = new String[2];
		_headers[0] = "Variable";
		_headers[1] = "Value";
		_stringTable = new GlobalVariableTable(this, _headers)
		{
			@Override
			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension d = super.getPreferredScrollableViewportSize();
				// Fixes the visible height at nine rows, e.g. a row height of 21 pixels gives a
				// 189-pixel viewport; the width is kept from the superclass.
				d.height = getRowHeight() * 9;
				return d;
			}

			/**
			 * Allow editing only if column is not 0.
			 */
			@Override
			public boolean isCellEditable(int row, int column)
			{
				return column > VARIABLE_COL;
			}

			/**
			 * Override <code>getToolTipText()</code> to include record
			 * descriptions.
			 */
			@Override
			public String getToolTipText(MouseEvent e)
			{
				return getCellDependentText(e);
			}
		};

		// The variable column is both disabled here and refused by isCellEditable, so only the
		// value column can be edited.
		_stringTable.setColumnEnabled(false, VARIABLE_COL);
		_stringTable.setRowHeight(_stringTable.getRowHeight() + 5);
		// Column-wide combo editor with no choices; setRowEditors later installs a per-row editor
		// for each loaded row.
		_stringTable.setComboBoxEditor(VALUE_COL, new Object[0]);
		GridBagConstraints gbc = new GridBagConstraints();
		// gridx/gridy of -1 is GridBagConstraints.RELATIVE; REMAINDER, full weights and BOTH fill
		// let the scroll pane take all the panel's space.
		gbc.gridx = -1;
		gbc.gridy = -1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(_stringTable.getScrollPane(), gbc);
	}

	/**
	 * Returns the tooltip text for the location given in the MouseEvent,
	 * taken from the record under it. If not over a row, no tooltip.
	 */
	protected String getCellDependentText(final MouseEvent event)
	{
		int row = _stringTable.rowAtPoint(event.getPoint());
		// Return if not over a row.
		if (row < 0)
		{
			return null;
		}
		int column = _stringTable.columnAtPoint(event.getPoint());
		// Over the value column the tooltip states the character rule of the row's variable; over
		// the variable column it gives the variable's description.
		if (column == VALUE_COL)
		{
			return getRowDescription(row);
		}
		else
		{
			Object o = _stringTable.getValueAt(row, column);
			if (o instanceof GlobalVariable)
			{
				GlobalVariable gv = (GlobalVariable) o;
				return gv.getDescription();
			}
		}
		return null;
	}

	/**
	 * Returns null for selection variables, whose combo already limits the choices, and for ASCII
	 * variables with an empty invalid-character list; otherwise it names the character set or
	 * lists the refused characters.
	 */
	private String getRowDescription(final int row)
	{
		StringGlobalVariable sgv = (StringGlobalVariable) _stringTable.getValueAt(row, VARIABLE_COL);
		if (sgv.isSelection()) return null;
		// now determine the type
		if (sgv.getCharacterSetType() == CharacterSetType.ALPHABETIC) return "Alphabetic";
		if (sgv.getCharacterSetType() == CharacterSetType.ALPHANUMERIC) return "AlphaNumeric";
		if ((sgv.getCharacterSetType() == CharacterSetType.ASCII) && !sgv.getInvalidCharacters().isEmpty()) return "Invalid Chars: " + sgv.getInvalidCharacters();
		return null;
	}

	/**
	 * A new model replaces all earlier rows, and the editors are set again for every row because
	 * they are installed per row index.
	 */
	private void loadDataSet(final GVDataSet dataSet)
	{
		_dataset = dataSet;
		_model = new StringTableModel(_system, _dataset);
		_stringTable.setModel(_model);
		for (int i = 0; i < _model.getRowCount(); i++)
		{
			setRowEditors(i);
		}
	}

	/**
	 * Chooses the value editor for one row. The options vector is used only by the combo branch;
	 * in the freeform branch the field's document is picked by character set, and any other
	 * character set keeps the field's default document.
	 */
	private void setRowEditors(final int row)
	{
		StringGlobalVariable var = (StringGlobalVariable) _stringTable.getValueAt(row, VARIABLE_COL);
		Vector<String> options = new Vector<String>();
		for (String string : var.getSelectionList())
		{
			options.add(string);
		}

		if (var.isFreeform())
		{
			RmaJTextField field = new RmaJTextField();
			if(var.getCharacterSetType() == CharacterSetType.ALPHANUMERIC)
			{		
				field.setDocument(new AlphaNumericDocument());				
			}
			else if(var.getCharacterSetType() == CharacterSetType.ALPHABETIC)
			{		
				field.setDocument(new AlphaDocument());				
			}
			else if(var.getCharacterSetType() == CharacterSetType.ASCII)
			{										
				field.setDocument(new ASCIIDocument(var.getInvalidCharacters()));
			}		
		
			_stringTable.setCellTextEditor(row, VALUE_COL, field);
		}
		else
		{
			_stringTable.setComboBoxRowEditor(row, VALUE_COL, options);
		}

	}

	@Override
	public boolean savePanel(RssAlt alternative)
	{
		// Pushes an edit still in progress into the model so the loop below reads the typed value.
		_stringTable.commitEdit(true);
		
		RssAlt alt = alternative;
		boolean status = false;
		
		// A null argument saves into the alternative last filled or saved.
		if (alternative == null)
		{
			alt = _alternative;
		}
		if (alt != null)
		{
			// Nothing has been loaded yet, so there is nothing to write and the save counts as
			// successful.
			if (_model == null)
			{
				return true;
			}

			// One pathname object is reused for all rows; each row sets it again through
			// formDssPathname and its E part before reading it.
			DSSPathname pathname = new DSSPathname();
			
			for (int i = 0; i < _model.getRowCount(); i++)
			{
				StringGlobalVariable gvar = (StringGlobalVariable) _stringTable.getValueAt(i, VARIABLE_COL);
				String value = "";
				String strValue = null;
				Object object = _stringTable.getValueAt(i, VALUE_COL);
				// A null cell leaves the variable's record untouched.
				if (object != null)
				{
					strValue = object.toString();
					GlobalVariableData gvData = _dataset.getGlobalVariableData(gvar.getIndex());
					// Only AltStringGlobalData records take the value; a record of any other kind
					// at that index is left as it is.
					if(gvData instanceof AltStringGlobalData)
					{
						AltStringGlobalData data = (AltStringGlobalData)gvData;
						// set dss filename
						data.setDSSFilename(_dataset.getDSSFilename());
						// set dss pathname
						formDssPathname(alt, gvar, pathname);
						pathname.setEPart(GlobalVariableUtil.getStringEPart(gvar));		
						String newPathname = pathname.getPathname();
						// set name
						data.setName(gvar.getName());
						// set dssPathname
						data.setDSSPathname(pathname.getPathname());
						// set value
						data.setValue(strValue);
					}
				}
				if (i < 0)
				{
					return false;
				}
			}
			
			// Remembered so a later savePanel(null) writes to this alternative.
			_alternative = alt;
			status = true;
			
		}
		return status;
	}

	@Override
	public void setSystem(RssSystem system)
	{
		// Affects only the next model built; rows already shown keep the variables they were
		// loaded with.
		_system = system;
	}

	@Override
	public void clearPanel()
	{
		_stringTable.clearSelection();
		_stringTable.deleteCells();
	}

	@Override
	public void fillPanel(NamedType type)
	{
		// Anything other than an alternative, or an alternative with no system, leaves the table
		// as it was; _alternative is still updated in the second case.
		if(!(type instanceof RssAlt))
		{
			return;
		}
		
		_alternative = (RssAlt)type;
		RssSystem system = _alternative.getSystem();
		if(system == null)
		{
			return;
		}
		setSystem(system);
		loadDataSet(getGlobalVariableDataSet(_alternative));
	}

	@Override
	public String getTabname()
	{
		return TAB_NAME;
	}

	@Override
	public boolean savePanel(NamedType namedObject)
	{
		// Non-alternatives have nothing to save here and are reported as success.
		if (namedObject instanceof RssAlt)
			return savePanel((RssAlt) namedObject);
		return true;
	}

	/**
	 * Table model holding one StringRow per input string variable, in the order the system returns
	 * them, each pairing the variable with its current value.
	 */
	public class StringTableModel extends AbstractRmaTableModel
	{
		List<StringRow> _rowData = new ArrayList<StringRow>();

		public StringTableModel(RssSystem rssSysmte, GVDataSet dataset)
		{			
			// Shares the panel's two-entry header array, so the model has exactly the variable and
			// value columns.
			m_columnNames = _headers;
			loadData(rssSysmte, dataset);
		}

		public StringGlobalVariable getRowVariable(int row)
		{
			// Reads through the panel's table rather than _rowData, so it goes by the table's
			// current model.
			return (StringGlobalVariable) _stringTable.getValueAt(row, VARIABLE_COL);
		}

		private void loadData(RssSystem system, GVDataSet dataset)
		{
			// loadValues only updates rows that already exist, so running it first would leave
			// every value empty.
			loadInputVariables(system); // must be first
			loadValues(dataset);
		}

		private void loadValues(GVDataSet dataset)
		{
			// Checks the panel's system, not a parameter; with either missing, rows keep the empty
			// value given by addRow.
			if (dataset == null || _system == null)
			{
				return;
			}

			String val = "";
			for (int i = 0; i < _rowData.size(); i++)
			{
				StringRow row = _rowData.get(i);
				int index = row.getVariable().getIndex();
				GlobalVariableData gvData = dataset.getGlobalVariableData(index);

				if(gvData == null)
				{
					// A missing record is created as a STRING record at the variable's index and
					// its value is shown.
					gvData = dataset.createGVRecord(GlobalVariableType.STRING, index);
				}

				if ((gvData != null))
				{
					val = gvData.getValue();
				}
				// The row is replaced with a new StringRow carrying the value.
				updateRow(row.getVariable(), val);
			}
		}

		/**
		 * Finds a row by the variable's index number rather than by object identity; returns the
		 * first match, or -1 for null or no match.
		 */
		private int indexOfVariable(GlobalVariable newGlobalVariable)
		{
			if (newGlobalVariable == null)
			{
				return -1;
			}

			GlobalVariable gv;
			for (int i = 0; i < _rowData.size(); i++)
			{
				StringRow row = _rowData.get(i);
				gv = row.getVariable();

				if (gv != null && newGlobalVariable.getIndex() == gv.getIndex())
				{
					return i;
				}
			}
			return -1;
		}

		private void loadInputVariables(RssSystem rssSystem)
		{
			if (rssSystem == null)
			{
				return;
			}
			List<GlobalVariable> tableList = rssSystem.getInputGlobalVariables();
			String val = "";

			for (GlobalVariable globalVariable : tableList)
			{
				// Every row starts with an empty value; addRow skips variables that are not string
				// variables.
				addRow(globalVariable, val);
			}
		}

		private void addRow(GlobalVariable var, String val)
		{
			if (var instanceof StringGlobalVariable)
			{
				StringGlobalVariable svar = (StringGlobalVariable) var;
				StringRow row = new StringRow(svar, val);
				_rowData.add(row);
			}
		}

		private void updateRow(GlobalVariable newGlobalVariable, String value)
		{
			// Variables with no row are ignored, so updateRow never adds rows.
			int row = indexOfVariable(newGlobalVariable);
			if (row < 0)
			{
				return;
			}

			if (newGlobalVariable instanceof StringGlobalVariable)
			{
				StringGlobalVariable var = (StringGlobalVariable) newGlobalVariable;
				StringRow trow = new StringRow(var, value);
				_rowData.set(row, trow);
			}
		}

		@Override
		public int getRowCount()
		{
			return _rowData.size();
		}

		public void clearAll()
		{
			_rowData.clear();
			// Notifies listeners so the table redraws with no rows.
			this.fireTableDataChanged();
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			// Out-of-range indices give null instead of an exception, e.g. row 5 in a three-row
			// model.
			if (rowIndex >= _rowData.size() || rowIndex < 0 || columnIndex < 0 || columnIndex >= _headers.length)
			{
				return null;
			}

			StringRow row = _rowData.get(rowIndex);

			switch (columnIndex)
			{
			case VARIABLE_COL:
				return row.getVariable();
			case VALUE_COL:
				return row.getValue();
			default:
				return null;
			}
		}

		@Override
		public void setValueAt(Object aValue, int rowIndex, int columnIndex)
		{
			if (rowIndex < 0 || rowIndex >= _rowData.size() || columnIndex < 0 || columnIndex >= _headers.length)
			{
				return;
			}
			StringRow row = _rowData.get(rowIndex);
			if (aValue == null)
			{
				// A cleared cell is stored as an empty string, so an edited value cell never holds
				// null.
				aValue = "";
			}
			switch (columnIndex)
			{
			case VARIABLE_COL:
				row.setVariable((StringGlobalVariable) aValue);
				break;
			case VALUE_COL:
				row.setValue(aValue.toString());
				break;
			default:
			}
			// Listeners are notified after every in-range set, whichever column was written.
			fireTableCellUpdated(rowIndex, columnIndex);
		}

	}

	/**
	 * Text document that refuses any character found in its invalid-character list; used for
	 * freeform ASCII string variables.
	 */
	public static class ASCIIDocument extends RmaDocument
	{

		/**
		 * Characters this document refuses, as given to the list constructor.
		 */
		private List<Character> _invalidChars;
		
		public ASCIIDocument()
		{
			// Default storage is a StringContent.
			this(new StringContent());
		}
		
		public ASCIIDocument(List<Character> invalidChars)
		{
			this();
			_invalidChars = invalidChars;
		}
		
		
		/**
		 * Creates a new ASCIIDocument with the specified string content storage
		 * implementation. Gap buffers are used for storing large amounts of
		 * text.
		 * 
		 * @param content
		 *            Sequence content storage implementation
		 */
		public ASCIIDocument(final Content content)
		{
			super(content);			
			// Keeps the content and the default toolkit in the fields inherited from RmaDocument.
			_content = content;
			_toolkit = Toolkit.getDefaultToolkit();
		}

		/**
		 * Creates a document with the given length.
		 */
		public ASCIIDocument(final int length)
		{
			this();
			// Builds a default document and then sets the inherited length field.
			_length = length;
		}

		/**
		 * Characters in the invalid character list will be rejected.
		 */
		protected boolean isValidChar(final char c, final int i)
		{			
			// Linear scan of the refused characters; e.g. with a list of '#' and '%', typing '#'
			// is rejected and 'a' is accepted, wherever it is placed.
			for(Character invalidChar : _invalidChars)
			{
				if(invalidChar.charValue() == c)
				{
					return false;
				}
			}
			
			return true;
		}		
	}
}
