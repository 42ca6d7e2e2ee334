/*
 * One tab of the catalog view. The file's pathnames are filtered either by free search text or by
 * six per-part combo boxes, and the result is shown as a list or split into part columns, with a
 * shared selection list below. setPathnameList stores the catalog, rebuilds the part filter
 * choices, then calls applyFilter, which rebuilds _shown. Every table row reads from _shown, and
 * the method ends by notifying observers. All events leave through one ObservableClass as an
 * ActionEvent whose command string names the event. When a custom top component is given, the
 * filter widgets are never created, so filtering falls back to the search text alone.
 */
package hec.dssgui;

import hec.heclib.dss.CondensedReference;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.TreeSet;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * The catalog of one record file in a tab of the selection panel: a search field (or one filter
 * list per pathname part), a table of the pathnames that pass (as a list, or by parts), and below
 * it the selection list shared by all tabs. Observers hear "pathnameSelected",
 * "pathnamesShownUpdated", "runDefaultSelection" (a double click) and "pathnameSetInSearch"
 * (Enter in the search field).
 */
public class PathnamePanel extends JPanel implements IPanelController, IPathNamePanel
{
	/**
	 * First item of every part filter; getFilterSelection turns it into an empty string, meaning
	 * no filter.
	 */
	protected static final String ALL = "*";
	protected static final String[] PART_NAMES = {"A", "B", "C", "D", "E", "F"};
	/** Table types, as numbered in SelectionAndFilterPanel */
	protected static final int PATHNAME_PARTS = 1;
	/**
	 * Table type that clears all rows after filtering; any type other than UNSORTED_LIST is sorted
	 * alphabetically.
	 */
	protected static final int NO_PATHNAMES = 4;
	protected static final int UNSORTED_LIST = 5;

	/**
	 * Holds each other tab once; addLinkedTab refuses null, this panel and duplicates.
	 */
	protected List<Component> linkedTab = new ArrayList<Component>();
	protected JSplitPane _splitPane;
	protected JScrollPane _selectedScrollPane;
	protected Component _pathPanel;
	protected int _previousSplitPaneHeight;
	/**
	 * Used as the resize weight, so the catalog gets 80 percent of any extra height and the
	 * selection list 20 percent.
	 */
	protected double _dividerLocation = 0.8;

	protected String _dssFileName;
	protected int _tableType;
	protected boolean _searchByParts;
	protected CombinedDataManager _dataManager;
	/**
	 * Never null: the setters replace a null argument with an empty array.
	 */
	protected String[] _pathnameList = new String[0];
	protected CondensedReference[] _condensedList = new CondensedReference[0];
	/** The pathnames that pass the search or filters, as shown */
	protected List<String> _shown = new ArrayList<String>();
	protected ObservableClass _observable = new ObservableClass();
	protected JPanel _filterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	protected JTextField _searchField = new JTextField(40);
	protected JComboBox[] _partFilters = new JComboBox[6];
	protected String[] _partColumnNames = PART_NAMES.clone();
	/** The names the part filters show */
	protected String[] _partFilterNames = PART_NAMES.clone();
	protected String _listColumnName = "Pathname";
	protected CatalogTableModel _tableModel = new CatalogTableModel();
	protected JTable _table = new JTable(_tableModel);
	protected JPopupMenu _popup;
	protected boolean _popupDeleteActionVisible = true;
	protected int _splitLocation = -1;
	/**
	 * Set while the combo boxes are changed in code, because removeAllItems, addItem and
	 * setSelectedItem fire action events that would otherwise re-filter once per item.
	 */
	protected boolean _updatingFilters;

	public PathnamePanel(String dssFileName, int tableType, boolean searchByParts, JScrollPane selectedScrollPane)
	{
		this(dssFileName, tableType, searchByParts, selectedScrollPane, null);
	}

	/** @param pathPanel the component shown above the selection list; null for this panel's catalog */
	public PathnamePanel(String dssFileName, int tableType, boolean searchByParts, JScrollPane selectedScrollPane, Component pathPanel)
	{
		_dssFileName = dssFileName;
		_tableType = tableType;
		_searchByParts = searchByParts;
		_selectedScrollPane = selectedScrollPane;
		// With an external component, createCatalogPanel is skipped, so _partFilters stays null
		// and the search field has no listeners.
		_pathPanel = pathPanel != null ? pathPanel : createCatalogPanel();
		build(searchByParts);
	}

	protected Component createCatalogPanel()
	{
		for (int i=0; i<_partFilters.length; i++)
		{
			// Each filter holds only ALL until updatePartFilters fills in the part values from a
			// catalog.
			_partFilters[i] = new JComboBox(new String[] {ALL});
			_partFilters[i].addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if (!_updatingFilters)
						applyFilter();
				}
			});
		}
		// Filters on every keystroke, not only when Enter is pressed.
		_searchField.getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				applyFilter();
			}

			public void removeUpdate(DocumentEvent e)
			{
				applyFilter();
			}

			public void changedUpdate(DocumentEvent e)
			{
				applyFilter();
			}
		});
		_searchField.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Enter does not filter again; it only tells observers that the typed text should
				// be used.
				notifyObservers("pathnameSetInSearch");
			}
		});
		_table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Waits for the selection to settle, so a drag across rows gives one notification
				// rather than many.
				if (!e.getValueIsAdjusting())
					notifyObservers("pathnameSelected");
			}
		});
		_table.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() >= 2 && SwingUtilities.isLeftMouseButton(e))
					notifyObservers("runDefaultSelection");
			}

			public void mousePressed(MouseEvent e)
			{
				// The popup trigger is checked on both press and release because platforms differ
				// on which of the two events reports it.
				if (_popup != null && e.isPopupTrigger())
					_popup.show(_table, e.getX(), e.getY());
			}

			public void mouseReleased(MouseEvent e)
			{
				if (_popup != null && e.isPopupTrigger())
					_popup.show(_table, e.getX(), e.getY());
			}
		});
		buildFilterPanel();
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(_filterPanel, BorderLayout.NORTH);
		panel.add(new JScrollPane(_table), BorderLayout.CENTER);
		return panel;
	}

	/** Shows the search field, or the part filters when searching by parts */
	protected void buildFilterPanel()
	{
		_filterPanel.removeAll();
		if (_searchByParts)
		{
			for (int i=0; i<_partFilters.length; i++)
			{
				_filterPanel.add(new JLabel(_partFilterNames[i] + ":"));
				_filterPanel.add(_partFilters[i]);
			}
		}
		else
		{
			_filterPanel.add(new JLabel("Search:"));
			_filterPanel.add(_searchField);
		}
		// Needed because components are swapped after the panel may already be on screen.
		_filterPanel.revalidate();
		_filterPanel.repaint();
	}

	protected void build(boolean searchByParts)
	{
		setLayout(new GridBagLayout());
		// The selection scroll pane is shared by all tabs; adding it here removes it from any
		// other container, and setDividerLocation moves it back when this tab needs it.
		_splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, _pathPanel, _selectedScrollPane);
		_splitPane.setDividerSize(4);
		_splitPane.setResizeWeight(_dividerLocation);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 0, 0, 0);
		add(_splitPane, gbc);
	}

	protected void notifyObservers(String command)
	{
		// Observers receive this panel as the event source and read the event name from the action
		// command.
		_observable.notifyObservers(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
	}

	public void addObserver(Observer o)
	{
		_observable.addObserver(o);
	}

	public boolean showSelectionPanel()
	{
		return true;
	}

	/** The catalog is not edited here, so there is never anything to save */
	public boolean isModified()
	{
		return false;
	}

	public void save()
	{
	}

	public void commit()
	{
	}

	public List<Component> getLinkedTabs()
	{
		return linkedTab;
	}

	public void addLinkedTab(Component tab)
	{
		if (tab != null && tab != this && !linkedTab.contains(tab))
			linkedTab.add(tab);
	}

	public CombinedDataManager getDataManager()
	{
		return _dataManager;
	}

	public void setSplitPanes(JSplitPane splitPane, JScrollPane pane)
	{
		_splitPane = splitPane;
		// A null pane keeps the current selection list.
		if (pane != null)
			_selectedScrollPane = pane;
	}

	public void setBottom(Component comp)
	{
		if (comp != null && _splitPane != null)
			_splitPane.setBottomComponent(comp);
	}

	public int getDividerLocation()
	{
		return _splitPane == null ? -1 : _splitPane.getDividerLocation();
	}

	/** Moves the shared selection list below this catalog and sets the divider */
	public void setDividerLocation(int dividerLoc)
	{
		if (_splitPane == null)
			return;
		// Takes the shared selection list back from whichever tab held it last.
		if (_selectedScrollPane != null)
			_splitPane.setBottomComponent(_selectedScrollPane);
		_splitPane.setDividerLocation(dividerLoc);
		_splitLocation = dividerLoc;
		_splitPane.revalidate();
	}

	/** The divider location last set, or -1 */
	public int getSplitLocation()
	{
		return _splitLocation;
	}

	/** The height of the filter row above the catalog table */
	public int getFilterOffset()
	{
		return _filterPanel.getHeight();
	}

	public String[] getPathnameList()
	{
		return _pathnameList;
	}

	/** Shows the pathnames of the data manager's file */
	public void setPathnameList(String[] pathnameList, CombinedDataManager dataManager)
	{
		// The filters are rebuilt before applyFilter runs, so selections for values no longer in
		// the catalog are cleared first.
		_pathnameList = pathnameList == null ? new String[0] : pathnameList;
		if (dataManager != null)
		{
			_dataManager = dataManager;
			// The displayed file name follows the data manager whenever one is supplied.
			_dssFileName = dataManager.DSSFileName();
		}
		updatePartFilters();
		applyFilter();
	}

	public CondensedReference[] getCondensedCatalog()
	{
		return _condensedList;
	}

	public void setCondensedCatalog(CondensedReference[] condensedList, CombinedDataManager dataManager)
	{
		_condensedList = condensedList == null ? new CondensedReference[0] : condensedList;
		if (dataManager != null)
			_dataManager = dataManager;
	}

	protected DataReferenceSet references(int[] rows)
	{
		DataReferenceSet set = new DataReferenceSet();
		// Falls back to the constructor's file name when no data manager has been set.
		String filename = _dataManager == null ? _dssFileName : _dataManager.DSSFileName();
		for (int i=0; i<rows.length; i++)
			set.add(new DataReference(_shown.get(_table.convertRowIndexToModel(rows[i])), filename));
		return set;
	}

	public DataReferenceSet getAllPathnames()
	{
		// Every visible row, in view order.
		int[] rows = new int[_table.getRowCount()];
		for (int i=0; i<rows.length; i++)
			rows[i] = i;
		return references(rows);
	}

	public DataReferenceSet getSelectedPathnames()
	{
		return references(_table.getSelectedRows());
	}

	public int getSelectedPathnamesSize()
	{
		return _table.getSelectedRowCount();
	}

	public String getFirstSelectedPathname()
	{
		int row = _table.getSelectedRow();
		// Returns an empty string, not null, when no row is selected.
		return row < 0 ? "" : _shown.get(_table.convertRowIndexToModel(row));
	}

	public int getPathnamesDisplayedSize()
	{
		return _shown.size();
	}

	/** Shows the data manager's catalog as last read */
	public void pathnameListUpdated()
	{
		if (_dataManager != null)
			setPathnameList(_dataManager.getPathnameList(false), _dataManager);
	}

	/** Reads the data manager's catalog anew and shows it */
	public void catalogUpdated()
	{
		if (_dataManager != null)
			setPathnameList(_dataManager.getPathnameList(true), _dataManager);
	}

	public void clearSelection()
	{
		_table.clearSelection();
	}

	public void setSelectionMode(int mode)
	{
		_table.setSelectionMode(mode);
	}

	public void setPopup(JPopupMenu popup)
	{
		_popup = popup;
	}

	public void setPopupDeleteActionVisible(boolean visible)
	{
		_popupDeleteActionVisible = visible;
	}

	public void printCatalog(boolean showPreview)
	{
		try
		{
			_table.print(JTable.PrintMode.FIT_WIDTH, null, null, showPreview, null, true);
		}
		catch (PrinterException e)
		{
			JOptionPane.showMessageDialog(this, "Unable to print: " + e.getMessage(), "Print Catalog", JOptionPane.WARNING_MESSAGE);
		}
	}

	/** Shows the first and last times of each selected time series */
	public void getTimeWindow()
	{
		if (_dataManager == null)
			return;
		DataReferenceSet set = getSelectedPathnames();
		StringBuilder text = new StringBuilder();
		for (int i=0; i<set.size(); i++)
		{
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			// Records that fail to read (nonzero status) or contain no values are skipped without
			// a message.
			if (_dataManager.readData(set.get(i), tsc, true) != 0 || tsc.numberValues == 0)
				continue;
			text.append(set.get(i).getPathname()).append(":  ").append(new HecTime(tsc.times[0]).dateAndTime(4))
				.append("  to  ").append(new HecTime(tsc.times[tsc.numberValues - 1]).dateAndTime(4)).append('\n');
		}
		// This message also appears when records were selected but none of them read as a time
		// series with values.
		JOptionPane.showMessageDialog(this, text.length() == 0 ? "No time series selected" : text.toString(),
			"Time Range", JOptionPane.INFORMATION_MESSAGE);
	}

	/** The value chosen in the filter of the part (0 for A to 5 for F); empty for all */
	public String getFilterSelection(int partNumber)
	{
		// Out-of-range part numbers and filters that were never built both count as no filter.
		if (partNumber < 0 || partNumber >= _partFilters.length || _partFilters[partNumber] == null)
			return "";
		Object item = _partFilters[partNumber].getSelectedItem();
		return item == null || ALL.equals(item) ? "" : item.toString();
	}

	public int getTableType()
	{
		return _tableType;
	}

	public void newTableView(int tableType, String dssFileName)
	{
		_tableType = tableType;
		_dssFileName = dssFileName;
		applyFilter();
	}

	public boolean isEmpty()
	{
		// A panel counts as empty only when it has neither a file name nor any pathnames.
		return (_dssFileName == null || _dssFileName.length() == 0) && _pathnameList.length == 0;
	}

	public boolean getSearchMethod()
	{
		return _searchByParts;
	}

	public void setSearchMethod(boolean searchByParts)
	{
		_searchByParts = searchByParts;
		buildFilterPanel();
		applyFilter();
	}

	public void resetSearchString()
	{
		_searchField.setText("");
		// The flag keeps the six resets from each triggering a filter pass; one applyFilter runs
		// at the end.
		_updatingFilters = true;
		for (int i=0; i<_partFilters.length; i++)
			if (_partFilters[i] != null)
				_partFilters[i].setSelectedIndex(0);
		_updatingFilters = false;
		applyFilter();
	}

	public String getSearchText()
	{
		return _searchField.getText().trim();
	}

	/** Sets the search text (a pathname or part of one, "*" matching anything) */
	public void setFilter(String pathFilter)
	{
		// Changing the text fires the document listener, which filters again when the catalog
		// panel was built here.
		_searchField.setText(pathFilter == null ? "" : pathFilter);
	}

	public void setColumnNamesForPartsTable(String[] partColumns)
	{
		if (partColumns != null)
			_partColumnNames = partColumns.clone();
		// A structure change makes the table read its column count and column names again.
		_tableModel.fireTableStructureChanged();
	}

	public void setColumnNameForListTable(String listColumn)
	{
		_listColumnName = listColumn;
		_tableModel.fireTableStructureChanged();
	}

	public void setPartNamesForFilter(String[] names)
	{
		if (names == null)
			return;
		// Names beyond six are ignored; a shorter array changes only the first labels.
		for (int i=0; i<names.length && i<PART_NAMES.length; i++)
			_partFilterNames[i] = names[i];
		buildFilterPanel();
	}

	/** Fills each part filter with the distinct values of that part, keeping the choices made */
	protected void updatePartFilters()
	{
		// No filters exist when an external top component was given.
		if (_partFilters[0] == null)
			return;
		_updatingFilters = true;
		for (int p=0; p<_partFilters.length; p++)
		{
			Object selected = _partFilters[p].getSelectedItem();
			TreeSet<String> values = new TreeSet<String>();
			for (int i=0; i<_pathnameList.length; i++)
				values.add(part(_pathnameList[i], p));
			_partFilters[p].removeAllItems();
			_partFilters[p].addItem(ALL);
			for (String value : values)
				_partFilters[p].addItem(value);
			// A previous choice survives only if the new catalog still has that value; for
			// example, B filter X with no X left falls back to ALL.
			_partFilters[p].setSelectedItem(selected != null && values.contains(selected) ? selected : ALL);
		}
		_updatingFilters = false;
	}

	protected static String part(String pathname, int partNumber)
	{
		List<String> parts = DSSPathname.parseDssPath(pathname);
		// A pathname with too few parts gives an empty string for the missing ones.
		return partNumber < parts.size() ? parts.get(partNumber) : "";
	}

	/** Shows the pathnames that pass the search text or part filters */
	protected void applyFilter()
	{
		_shown = new ArrayList<String>();
		String search = getSearchText().toUpperCase();
		// Both the text and the pathnames are uppercased, so the match ignores case. Every
		// character is literal except the asterisk. For example, flow*1hour becomes
		// .*\QFLOW\E.*\Q1HOUR\E.*, which matches any pathname containing FLOW followed later by
		// 1HOUR. Empty search text means no filtering.
		String regex = search.length() == 0 ? null : ".*" + java.util.regex.Pattern.quote(search).replace("*", "\\E.*\\Q") + ".*";
		for (int i=0; i<_pathnameList.length; i++)
		{
			String path = _pathnameList[i];
			// Part filtering is used only when the filter boxes exist; otherwise the search text
			// applies.
			if (_searchByParts && _partFilters[0] != null)
			{
				boolean pass = true;
				for (int p=0; p<_partFilters.length && pass; p++)
				{
					String filter = getFilterSelection(p);
					// Exact, case-sensitive comparison with the part's value; an empty filter
					// passes everything.
					pass = filter.length() == 0 || filter.equals(part(path, p));
				}
				if (!pass)
					continue;
			}
			else if (regex != null && !path.toUpperCase().matches(regex))
			{
				continue;
			}
			_shown.add(path);
		}
		// Sorted alphabetically unless the table type is UNSORTED_LIST, which keeps catalog order.
		if (_tableType != UNSORTED_LIST)
			java.util.Collections.sort(_shown);
		// This type shows no rows, but observers are still notified below.
		if (_tableType == NO_PATHNAMES)
			_shown.clear();
		// A structure change rather than a data change, because the table type (and with it the
		// columns) may have changed.
		_tableModel.fireTableStructureChanged();
		notifyObservers("pathnamesShownUpdated");
	}

	/** The catalog table: one pathname column, or one column per part */
	protected class CatalogTableModel extends AbstractTableModel
	{
		protected boolean byParts()
		{
			// Only PATHNAME_PARTS shows part columns; every other type shows one pathname column.
			return _tableType == PATHNAME_PARTS;
		}

		public int getRowCount()
		{
			return _shown.size();
		}

		public int getColumnCount()
		{
			// The column count follows the names set, so with more than six names the extra
			// columns show empty strings through part().
			return byParts() ? _partColumnNames.length : 1;
		}

		public String getColumnName(int col)
		{
			return byParts() ? _partColumnNames[col] : _listColumnName;
		}

		public Object getValueAt(int row, int col)
		{
			String path = _shown.get(row);
			return byParts() ? part(path, col) : path;
		}
	}
}
