/*
 * Contract for a catalog view of one data manager's records. The catalog comes in through
 * setPathnameList or setCondensedCatalog, each paired with its data manager. Table type, filter
 * and search settings decide what is shown, and the selection goes out as a DataReferenceSet. Tabs
 * added with addLinkedTab are returned by getLinkedTabs, so a caller can reach every view of the
 * same file.
 */
package hec.dssgui;

import hec.heclib.dss.CondensedReference;

import java.awt.Component;
import java.util.List;
import java.util.Observer;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * A catalog view of the records of a data manager: it lists the pathnames (by parts or as a
 * list, full or condensed), filters and searches them, and reports the selected ones to its
 * observers. Views of the same file may be linked, so that they show the same list.
 */
public interface IPathNamePanel
{
	public void addObserver(Observer o);

	public List<Component> getLinkedTabs();

	public void addLinkedTab(Component tab);

	public CombinedDataManager getDataManager();

	public void setSplitPanes(JSplitPane splitPane, JScrollPane pane);

	/** Sets the component below the view (null leaves it) */
	public void setBottom(Component comp);

	public int getDividerLocation();

	/**
	 * Moves the divider of the split pane passed to setSplitPanes.
	 */
	public void setDividerLocation(int dividerLocation);

	public String[] getPathnameList();

	public void setPathnameList(String[] pathnameList, CombinedDataManager dataManager);

	public CondensedReference[] getCondensedCatalog();

	public void setCondensedCatalog(CondensedReference[] condensedList, CombinedDataManager dataManager);

	public DataReferenceSet getAllPathnames();

	public DataReferenceSet getSelectedPathnames();

	public int getSelectedPathnamesSize();

	public String getFirstSelectedPathname();

	public int getPathnamesDisplayedSize();

	public void pathnameListUpdated();

	public void catalogUpdated();

	public void clearSelection();

	/** @param mode a ListSelectionModel selection mode */
	public void setSelectionMode(int mode);

	public void printCatalog(boolean showPreview);

	/** Asks for a time window for the selected records */
	public void getTimeWindow();

	/**
	 * The value chosen in the filter for the part of the given number.
	 */
	public String getFilterSelection(int partNumber);

	public int getTableType();

	/**
	 * Rebuilds the view as the given table type for the named file.
	 */
	public void newTableView(int tableType, String dssFileName);

	public boolean isEmpty();

	/**
	 * true searches by parts, false by string; getSearchMethod returns the flag last set.
	 */
	public void setSearchMethod(boolean searchByParts);

	public boolean getSearchMethod();

	/** Names the parts the filter offers (null for the record parts) */
	public void setPartNamesForFilter(String[] partNames);

	public void resetSearchString();

	public String getSearchText();

	public void setFilter(String pathFilter);

	public void setColumnNamesForPartsTable(String[] partColumns);

	public void setColumnNameForListTable(String listColumn);

	public void setPopup(JPopupMenu popup);
}
