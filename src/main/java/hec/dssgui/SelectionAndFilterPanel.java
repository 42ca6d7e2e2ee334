/*
 * Builds a Swing panel where the user browses pathnames from one or more data sources in pathname
 * panels, optionally one tab per file, and moves chosen ones into a separate selection list shown
 * in a JList in the lower half of a split pane. The panel owns that selection list and a backup of
 * cleared or removed entries. It stamps the time window from a lazily created TimeWindowDialog on
 * references as they are added or handed out. It reports changes to outside listeners as
 * ActionEvents with command strings such as "selectionUpdated" or "dssFileChanged", sent through
 * an internal ObservableClass. Most queries delegate to _currentPathnamePanel, which tabSelected
 * keeps pointing at the pathname view behind the active tab, and linked tabs let several panels
 * receive the same pathname list.
 */
package hec.dssgui;

import hec.heclib.util.HecTime;
import hec.heclib.util.booleanContainer;
import hec.util.ButtonTabComponent;
import hec.util.TimeWindowDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.util.RMAIO;

/**
 * Observes its pathname panels and the time window dialog; update turns their ActionEvent commands
 * into selection refreshes, default selection or time window changes. Outside listeners never
 * observe this object directly: addObserver passes them to the internal ObservableClass and to the
 * current pathname panel.
 */
public class SelectionAndFilterPanel extends JPanel implements java.util.Observer
{
	/**
	 * Table types handed through to PathnamePanel; within this class only CONDENSED_CATALOG
	 * changes behaviour, in getSelectionListSize and as the type given to MyPanel wrappers.
	 */
	public static final int PATHNAME_LIST = 0;

	public static final int PATHNAME_PARTS = 1;
	
	public static final int CONDENSED_CATALOG = 2;
	
	public static final int CONDENSED_GROUP_COLLECTIONS = 3;
	
	public static final int NO_PATHNAMES = 4;

	public static final int UNSORTED_LIST = 5;
	
	/**
	 * Values for _selectionMode. Single mode makes additions replace the list instead of growing
	 * it, sends default selection to observers as "addPathnames", and strips the multi-select
	 * buttons in setPathSelectionMode.
	 */
	public static final int MULTIPLE_PATH_SELECTION = 0;
	
	public static final int SINGLE_PATH_SELECTION = 1;
	
	private int _selectionMode = MULTIPLE_PATH_SELECTION;

	/**
	 * Last split pane height seen by MyPanel.ComponentAdapter. An unchanged height on a resize
	 * event means the divider was dragged, so the ratio is saved; a changed height means the
	 * window was resized, so the saved ratio is restored.
	 */
	protected int _previousSplitPaneHeight = 0;

	/**
	 * Divider position as a fraction of split pane height, shared by every MyPanel wrapper and
	 * used by tabSelected when no pixel position is known. Only ratios strictly between 0.05 and
	 * 0.95 replace it.
	 */
	protected double _dividerLocation = 0.8;
	
	/**
	 * The component behind the active tab; it can be any IPanelController, not only a
	 * PathnamePanel.
	 */
	protected IPanelController _currentPanel;
	
	/**
	 * Target of almost every delegating query. It matches _currentPanel when a pathname tab is
	 * active; when another controller tab is active, tabSelected leaves it on the previous panel
	 * or moves it to the first PathnamePanel of the link group.
	 */
	protected PathnamePanel _currentPathnamePanel;
	
	protected ListSelectionModel _selectedListSelectionModel;
	
	/**
	 * Chosen references, kept free of duplicate pathnames by the add methods. The same Vector is
	 * handed to the JList with setListData, so after each change it is passed in again to refresh
	 * the view.
	 */
	protected DataReferenceSet _selectionList = new DataReferenceSet();

	/**
	 * Backup used by Restore Selections: clearSelection replaces it with the whole list,
	 * removeFromSelection appends each removed entry, and restoreSelection empties it.
	 */
	protected DataReferenceSet _previousSelectionList = new DataReferenceSet();

	protected JList _selectedListDisplay;
	
	protected ObservableClass _observer;
	
	protected JPopupMenu _popup;

	protected TransferHandler _transferHandler = null;

	private JScrollPane _selectedScrollPane;
	
	protected JTabbedPane _tabbedPane;

	protected TimeWindowDialog _timeWindowDialog;
	
	/**
	 * Fixed at construction. When true, pathname panels live as tabs in _tabbedPane and
	 * DataReference._showFilename is switched on; when false the single panel is added to this
	 * panel directly.
	 */
	protected boolean _useTabbedPanes;
	
	/**
	 * Set for the span of newTableView so tab change events fired by addTab do not run tabSelected
	 * against a half-built panel.
	 */
	private boolean _addingNewTab = false;
		
	public JPanel _selectionButtonsPanel;
	
	public JButton _selectButton;

	public JButton _unselectButton;

	public JButton _clearSelectionButton;

	public JButton _restoreSelectionButton;
	
	public JButton _setTimeWindowButton;
	
	public JButton _getTimeWindowButton;

	public JButton _addPathnamesButton;
	
	public JButton _replacePathnamesButton;
	
	/**
	 * Name given to newly created PathnamePanels and to DataReferences made from typed pathnames.
	 * Tabbed mode starts with null and newTableView sets it to the name of the most recently
	 * opened view.
	 */
	protected String _dssFileName = "";
	
	/**
	 * Applied to the popup item named "Delete" when the popup is shown over the selection list.
	 */
	private boolean _popupDeleteActionVisible = true;
	
	private Preferences _preferences;

	/**
	 * Single-panel layout with no tabs, no file name and no stored preferences for the time window
	 * dialog.
	 */
	public SelectionAndFilterPanel(int initialTableType, boolean initialSearchByParts)
	{
		this(initialTableType, initialSearchByParts, false, null, null);
	}
	
	/**
	 * _dssFileName is assigned before build because createPathnamePanel and the first tab title
	 * read it during construction; in tabbed mode the given name is dropped and the first tab is
	 * built with a null name.
	 */
	public SelectionAndFilterPanel(int initialTableType, boolean initialSearchByParts, boolean useTabbedPanes, String dssFileName, Preferences preferences)
	{
		_useTabbedPanes = useTabbedPanes;
		if(_useTabbedPanes)
			_dssFileName = null;
		else
			_dssFileName = dssFileName;

		_observer = new ObservableClass();
		
		_preferences = preferences;

		build(initialTableType, initialSearchByParts);
	}
	
	/**
	 * Trims the button row: 2 removes Add Pathnames and Replace Pathnames, 1 removes Set Time
	 * Window and Get Time Range, and any other value changes nothing. No method here puts removed
	 * buttons back.
	 */
	public void setMode(int mode)
	{
		if(mode == 2)
		{
			_selectionButtonsPanel.remove(_addPathnamesButton);
			_selectionButtonsPanel.remove(_replacePathnamesButton);
		}
		else if(mode == 1)
		{
			_selectionButtonsPanel.remove(_setTimeWindowButton);
			_selectionButtonsPanel.remove(_getTimeWindowButton);
		}
		
	}
	
	/**
	 * This simply returns the size of the internal DataReferenceSet.  It is used to find out
	 * how many pathnames are in the list without retreiving the list... which may take 
	 * more effort.
	 */
	public int getSelectedPathnamesSize()
	{
		return getSelectedPathnamesSize(false);
	}

	/**
	 * This simply returns the size of the internal DataReferenceSet.  It is used to find out
	 * how many pathnames are in the list without retreiving the list... which may take 
	 * more effort.
	 * @param quickOnly If true, return the number quickly without guarantee of accuracy
	 */
	public int getSelectedPathnamesSize(boolean quickOnly)
	{
		// The selection list wins unless it is empty or quickOnly is set, in which case the count
		// of highlighted rows in the current pathname panel is used. Example: 3 listed and 5
		// highlighted gives 3, or 5 with quickOnly.
		int number = getSelectionListSize();
		if(number == 0 || quickOnly)
			number = _currentPathnamePanel.getSelectedPathnamesSize();
		return number;
	}
	
	/**
	 * Returns the number of pathnames displayed in the current pathname panel.
	 */
	public int getPathnamesDisplayedSize()
	{
		return _currentPathnamePanel.getPathnamesDisplayedSize();
	}
	
	public String[] getPathnameList()
	{
		return _currentPathnamePanel.getPathnameList();
	}
	
	public hec.heclib.dss.CondensedReference[] getCondensedCatalog() 
	{
		return _currentPathnamePanel.getCondensedCatalog();
	}
	public DataReferenceSet getSelectedPathnames()
	{
		return getSelectedPathnames(false);
	}

	/**
	 * Reads the dialog's time window first so whichever set is returned carries it; a water year
	 * setting takes precedence over the start and end times.
	 */
	public DataReferenceSet getSelectedPathnames(boolean quickOnly)
	{
		HecTime startTime = new HecTime();
		HecTime endTime = new HecTime();
		booleanContainer applyAll = new booleanContainer();
		getTimeWindowDialog();
		_timeWindowDialog.getTimeWindow(startTime, endTime, applyAll);
		// With an empty list or quickOnly, the references highlighted in the browse panel are
		// returned; when none are highlighted, the rows highlighted in the selection JList are
		// used instead, which can only yield entries when quickOnly is set and the list is
		// non-empty.
		if(quickOnly || _selectionList.size() <= 0)
		{
			DataReferenceSet drs = _currentPathnamePanel.getSelectedPathnames();
			if(drs.size() == 0)
			{
				Object[] selected = _selectedListDisplay.getSelectedValues();
				for(int i=0; i<selected.length; ++i)
					drs.add(selected[i]);
			}
			if (_timeWindowDialog.isWaterYear())
				drs.setWaterYear(_timeWindowDialog.getWaterYearStartDate());
			else
				drs.setTimeWindow(startTime, endTime);
			return drs;
		}
		else
		{
			// Otherwise the live _selectionList is returned, not a copy, after the time window is
			// stamped on it, so changes made by the caller show up in the selection list.
			if(_timeWindowDialog.isWaterYear())
			{
				_selectionList.setWaterYear(_timeWindowDialog.getWaterYearStartDate());
			}
			else
			{
				_selectionList.setTimeWindow(startTime, endTime);
			}
			return _selectionList;
		}
	}
	
	/**
	 * This simply returns the size of the internal DataReferenceSet.  It is used to find out
	 * how many pathnames are in the list without retreiving the list... which may take 
	 * more effort.
	 */
	public int getSelectionListSize()
	{
		// In the condensed catalog view each list entry groups several pathnames, so the group
		// sizes are summed: entries holding 4 and 6 pathnames give 10. Other views count one per
		// entry.
		int number = 0;
		if(_currentPathnamePanel.getTableType() == CONDENSED_CATALOG)
		{
			int len = _selectionList.size();
			for(int i=0; i<len; ++i)
			{
				number += _selectionList.get(i).size();
			}
		}
		else
		{
			number = _selectionList.size();
		}
		return number;
	}
	
	public int getTableType()
	{
		return _currentPathnamePanel.getTableType();
	}

	public String getFirstSelectedPathname()
	{
		// Prefers the first entry of the selection list and falls back to the browse panel's first
		// highlighted pathname only when the list is empty.
		if(_selectionList.size() > 0)
		{
			DataReference dataSet = (DataReference) _selectionList.elementAt(0);
			return(dataSet.getPathname());
		}
		else
		{
			return(_currentPathnamePanel.getFirstSelectedPathname());
		}
	}
	
	
	/**
	 * Maps the mouse position, taken relative to this panel, to a tab index; indexAtLocation gives
	 * -1 when no tab is under that point.
	 */
	public int getTabDroppedIndex()
	{
		Point p = getMousePosition(true);
		int idx = _tabbedPane.indexAtLocation(p.x,p.y);
		return(idx);
	}

	public int getSelectedIndex()
	{
		return(_tabbedPane.getSelectedIndex());
	}

	/**
	 * Null for tab components that are not PathnamePanels, such as plain component tabs added by
	 * newTableView.
	 */
	public CombinedDataManager getDataManager(int tab)
	{
		Component component = _tabbedPane.getComponentAt(tab);
		if(component instanceof PathnamePanel)
		{
			PathnamePanel panel = (PathnamePanel)component;
			return panel.getDataManager();
		}
		return null;
	}
	
	public String getFilterSelection(int partNumber)
	{
		return _currentPathnamePanel.getFilterSelection(partNumber);		
	}
	
	public PathnamePanel getCurrentPathnamePanel()
	{
		return _currentPathnamePanel;
	}

	public CombinedDataManager getDataManager()
	{
		return _currentPanel.getDataManager();
	}

	/**
	 * Reuses the manager of the first tab, in tab order, that is already open on the same file.
	 */
	public CombinedDataManager getDataManager(String filename)
	{
        for (int i = 0; i < _tabbedPane.getTabCount(); i++)
        {
        	Component component = _tabbedPane.getComponentAt(i);
        	if(component instanceof PathnamePanel)
        	{
				PathnamePanel panel = (PathnamePanel)_tabbedPane.getComponentAt(i);
				CombinedDataManager dataManager = panel.getDataManager();
		    	if(dataManager != null)
		    	{
		    		if(dataManager.isSameFile(filename) == true)
		    		{
	 	    			return(dataManager);
		    		}
		    	}
        	}
        }


		// No tab matched: a new local manager is built for the file, except when the current
		// panel's manager is remote, in which case that remote manager is returned as it is. A
		// current panel with no manager counts as local.
		boolean remote = false;
		CombinedDataManager dataManager = _currentPathnamePanel.getDataManager();
		if(dataManager != null)
			remote = dataManager.isRemote();
		if(!remote)
		{
			dataManager = new CombinedDataManager(remote);
			dataManager.setDSSFileName(filename);
		}
		return dataManager;		
	}

	public Vector getDssFilenames()
	{
		// Names come in tab order; empty names are skipped and the same file open in two tabs is
		// listed twice.
		Vector names = new Vector();
        for (int i = 0; i < _tabbedPane.getTabCount(); i++)
        {
        	Component component = _tabbedPane.getComponentAt(i);
        	if(component instanceof PathnamePanel)
        	{
				PathnamePanel panel = (PathnamePanel)component;
				CombinedDataManager dataManager = panel.getDataManager();
		    	if(dataManager != null)
		    	{
		    		String name = dataManager.DSSFileName();
		    		if(name.length() > 0)
		    			names.add(name);
		    	}
        	}
        }
		return names;
	}
	
	/**
	 * These setters and queries act on the current pathname panel only; other tabs keep their
	 * settings.
	 */
	public void catalogUpdated()
	{
		_currentPathnamePanel.catalogUpdated();
	}
	
	public void setSearchByPartsMethod(boolean searchByParts)
	{
		_currentPathnamePanel.setSearchMethod(searchByParts);
	}
	
	public boolean getSearchMethod()
	{
		return _currentPathnamePanel.getSearchMethod();
	}
	
	public void resetSearchString()
	{
		_currentPathnamePanel.resetSearchString();
	}
	
	public void setColumnNamesForPartsTable(String[] names)
	{
		_currentPathnamePanel.setColumnNamesForPartsTable(names);
	}
	
	public void setColumnNameForListTable(String name)
	{
		_currentPathnamePanel.setColumnNameForListTable(name);
	}
	
	public void setPartNamesForFilter(String[] names)
	{
		_currentPathnamePanel.setPartNamesForFilter(names);
	}
	
	/**
	 * Check if there are any tabs that are linked together.
	 */
	public boolean hasLinkedTabs()
	{
		// True as soon as any PathnamePanel tab owns a non-empty linked-tab list; other tab
		// components are not inspected.
		int nTabCount = _tabbedPane.getTabCount();
		for (int i = 0; i < nTabCount; i++)
		{
			Component comp = _tabbedPane.getComponentAt(i);
			if(comp instanceof PathnamePanel)
			{
				List linkedTabs = ((PathnamePanel)comp).getLinkedTabs();
				if(!linkedTabs.isEmpty())
					return true;
			}
		}
		return false;		
	}
	
	public boolean setSelectedTabUsingFileName(String filePath)
	{
		// Matches the full file name exactly. Selection goes through
		// MyTabbedPane.setSelectedIndex, so leaving a modified controller tab can prompt for
		// saving, and choosing Cancel there leaves the old tab selected while true is still
		// returned.
		if(filePath == null)
			return false;
        for (int i = 0; i < _tabbedPane.getTabCount(); i++)
        {
        	Component component = _tabbedPane.getComponentAt(i);
        	if(component instanceof PathnamePanel)
        	{
				PathnamePanel panel = (PathnamePanel)component;
				CombinedDataManager dataManager = panel.getDataManager();
		    	if(dataManager != null)
		    	{
		    		String name = dataManager.DSSFileName();
		    		if(name != null && name.equals(filePath))
		    		{
		    			_tabbedPane.setSelectedIndex(i);
		    			return true;
		    		}
		    	}
        	}
        }		
        return false;
	}
	
	/**
	 * If we are already part of a linked tab, or are not part of any linked tabs 
	 * then return.  otherwise loop through the tabs and set the selected tab to
	 * be the one that is linked...
	 */
	public void selectLinkedTab()
	{
		// Scans tabs in order and acts on the first PathnamePanel whose link list either holds the
		// selected tab, in which case nothing changes, or is non-empty, in which case that panel's
		// own tab is selected. Panels with empty link lists are passed over.
		int nTabCount = _tabbedPane.getTabCount();
		Component selTab = _tabbedPane.getSelectedComponent();
		for (int i = 0; i < nTabCount; i++)
		{
			Component comp = _tabbedPane.getComponentAt(i);
			if(comp instanceof PathnamePanel)
			{
				List linkedTabs = ((PathnamePanel)comp).getLinkedTabs();
				if(linkedTabs.contains(selTab))
					return;
				else if(!linkedTabs.isEmpty())
				{
					_tabbedPane.setSelectedIndex(i);
					return;
				}
			}
		}		
	}
	
	public List getLinkedTabs()
	{
		// Finds the group containing _currentPanel by asking each PathnamePanel tab for its links,
		// so a linked child gets its owner's group; the result is a fresh copy the caller may
		// change freely.
		int nTabCount = _tabbedPane.getTabCount();
		for (int i = 0; i < nTabCount; i++)
		{
			Component comp = _tabbedPane.getComponentAt(i);
			if(comp instanceof PathnamePanel)
			{
				List linkedTabs = ((PathnamePanel)comp).getLinkedTabs();
				if(!linkedTabs.isEmpty() && linkedTabs.contains(_currentPanel))
				{
					List retList = new ArrayList();
					retList.addAll(linkedTabs);
					return retList;
				}
			}
		}				
		// When no group includes the current panel, the current pathname panel's own list is
		// returned as the panel gives it.
		return _currentPathnamePanel.getLinkedTabs();
	}
	
	public void newTableView(int tableType, boolean newTab, Component component, String tabTitle)
	{
		newTableView(tableType, newTab, component, tabTitle, _currentPathnamePanel, -1);
	}
	
	/**
	 * Wraps an outside component as a new tab. A component that is both an IPanelController and an
	 * IPathNamePanel goes in the top of a MyPanel split pane and joins the link group of linkTo;
	 * any other component becomes a plain tab linked to linkTo when one is given. A negative
	 * insertAfter appends; otherwise it is passed straight to insertTab as the new tab's index.
	 * Both kinds get a blue tab title.
	 */
	public void newTableView(int tableType, boolean newTab, Component component, String tabTitle, PathnamePanel linkTo, int insertAfter)
	{
		if (component instanceof javax.swing.JComponent)
			((javax.swing.JComponent)component).setOpaque(false);
		if (component instanceof IPanelController)
		{
			IPanelController panelController = (IPanelController)component;
			if (component instanceof IPathNamePanel)
			{
				IPathNamePanel pathNamePanel = (IPathNamePanel)component;
				// This panel observes the wrapped component, so its "pathnameSelected",
				// "runDefaultSelection" and similar events reach update.
				pathNamePanel.addObserver(this);
				// The setVisible override keeps the wrapped component's visibility in step with
				// its wrapper as tabs change.
				MyPanel panel = new MyPanel("", CONDENSED_CATALOG,
						false, _selectedScrollPane, component)
						{
							public void setVisible(boolean bVis) 
							{
								component.setVisible(bVis);
								super.setVisible(bVis);
							}
						};
				// When linkTo has no group yet, the new wrapper becomes the current pathname panel
				// and the owner of the group, and is linked to itself below.
				if(linkTo.getLinkedTabs().isEmpty())
				{
					_currentPathnamePanel = panel;
					linkTo = panel;
				}
				
				panel.setLayout(new GridBagLayout());
				// The bottom half starts empty; MyPanel.setDividerLocation later attaches the
				// shared selection scroll pane. A resize weight of 1.0 gives all extra height to
				// the top component.
				JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, component, null);
				splitPane.setDividerSize(4);
				splitPane.setDividerLocation(0.8);
				splitPane.setResizeWeight(1.0);
				panel.setSplitPanes(splitPane, null);
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.gridwidth = GridBagConstraints.REMAINDER;
				gbc.weightx = 1.0;
				gbc.weighty = 1.0;
				gbc.anchor = GridBagConstraints.NORTH;
				gbc.fill = GridBagConstraints.BOTH;
				gbc.insets = new Insets(0, 0, 0, 0);
				panel.add(splitPane, gbc);

				linkTo.addLinkedTab(panel);
				if (insertAfter < 0)
					_tabbedPane.addTab(tabTitle, panel);
				else
					_tabbedPane.insertTab(tabTitle, null, panel, null, insertAfter);
				int tabIndex = _tabbedPane.indexOfComponent(panel);
				_tabbedPane.setForegroundAt(tabIndex, Color.BLUE);
				// Hands the wrapped component the wrapper's split pane and the shared selection
				// scroll pane.
				if (panelController instanceof IPathNamePanel)
				{
					IPathNamePanel ppp = (IPathNamePanel)panelController;
					ppp.setSplitPanes(splitPane, _selectedScrollPane);
				}
				return;
			}
		}
		if(linkTo != null)
			linkTo.addLinkedTab(component);
		if (insertAfter < 0)
			_tabbedPane.addTab(tabTitle, component);
		else
			_tabbedPane.insertTab(tabTitle, null, component, null, insertAfter);
		int tabIndex = _tabbedPane.indexOfComponent(component);
		_tabbedPane.setForegroundAt(tabIndex, Color.BLUE);
	}

	
	/**
	 * Shorthand overloads that fill in black for the close button colour, no title and no linking.
	 */
	public void newTableView(int tableType, boolean newTab, String dssFileName)
	{
		newTableView(tableType, newTab, dssFileName, Color.black);
	}

	public void newTableView(int tableType, boolean newTab, String dssFileName, Color color)
	{
		newTableView(tableType, newTab, dssFileName, color, null);
	}
	
	/**
	 * Only looks at the first tab, and only removes it when it is an empty PathnamePanel. The
	 * removal is queued with invokeLater, so the tab is still present on return; it goes later
	 * through MyTabbedPane.removeTabAt.
	 */
	public	void removeEmptyTab()
	{
		if(_useTabbedPanes)
		{
			if(_tabbedPane.getTabCount() > 0)
			{
				Component comp = _tabbedPane.getComponentAt(0);
				if(comp instanceof PathnamePanel)
				{
					if(((PathnamePanel)comp).isEmpty())
					{
						final Component c = comp;
						SwingUtilities.invokeLater( new Runnable()
							{
								public void run() 
								{
									_tabbedPane.remove(c);
								}
							}
						);
					}
				}												
			}
		}
	}
	
	/**
	 * nTab counts from the end of the tab strip: with 4 tabs, nTab 1 targets index 3 and nTab 4
	 * targets index 0, while nTab 0 or above 4 falls outside and nothing happens. The target tab
	 * gets a ButtonTabComponent with a close tooltip and the given colour, and becomes selected.
	 * Skipped entirely while the current panel is empty.
	 */
	public void setCloseBtn(int nTab, String dssFileName, Color color)
	{
		if(!_currentPathnamePanel.isEmpty())
		{
			if (_tabbedPane != null)
			{
				int numb = _tabbedPane.getTabCount() - nTab;
				if(numb >= 0 && numb < _tabbedPane.getTabCount())
				{
					String toolTip = "Close file " + dssFileName;
					ButtonTabComponent tabBtn = new ButtonTabComponent(_tabbedPane, toolTip);
					tabBtn.setColor(color);
					_tabbedPane.setTabComponentAt(numb, tabBtn);
					_tabbedPane.setSelectedIndex(numb);
				}
			}
		}
	}
	
	public void newTableView(int tableType, boolean newTab, String dssFileName, Color color, String title)
	{
		newTableView(tableType, newTab, dssFileName, color, title, false);
	}

	
	/**
	 * Two paths. With tabs and newTab, a fresh PathnamePanel is created, becomes current, loads
	 * the view and is added as a tab titled by title or by the file part of the path, with the
	 * full name as tooltip. Otherwise the current panel reloads in place after an empty first tab
	 * is discarded. Both paths end by setting the static DataReference._showFilename, which
	 * affects how every reference is shown.
	 */
	public void newTableView(int tableType, boolean newTab, String dssFileName, Color color, String title, boolean linkIt)
	{
		_addingNewTab = true;
		// Must be set before createPathnamePanel, which builds the new panel with this name.
		_dssFileName = dssFileName;
		if(_useTabbedPanes && newTab)
		{
			// Divider position and search method are copied from the outgoing panel so the new tab
			// opens the same way.
			int divLoc = _currentPathnamePanel.getDividerLocation();
			boolean searchByParts = _currentPathnamePanel.getSearchMethod();
			IPanelController oldPanel = _currentPanel;
			PathnamePanel newPanel = createPathnamePanel(tableType, searchByParts);
			// Linking joins the new panel to the old current panel's group; the colour is set on
			// the whole tabbed pane, not only on the new tab.
			if(linkIt == true)
			{
				_currentPathnamePanel.addLinkedTab(newPanel);
				_tabbedPane.setForeground(color);
			}
			_currentPathnamePanel = newPanel;
			_currentPanel = _currentPathnamePanel;

			_currentPathnamePanel.newTableView(tableType, dssFileName);
			if (title != null)
			{
				_tabbedPane.addTab(title, null, _currentPathnamePanel, dssFileName);
			}
			else
			{
				_tabbedPane.addTab(rma.util.RMAIO.getFileFromPath(dssFileName), null, _currentPathnamePanel, dssFileName);
			}
			// When more than one tab exists, the outgoing panel gets setBottom(null); a MyPanel
			// ignores a null bottom and keeps its split as it is.
			int numb = _tabbedPane.getTabCount() - 1;
			if(oldPanel != null && numb > 0)
			{
				if(oldPanel instanceof IPathNamePanel)
					((IPathNamePanel)oldPanel).setBottom(null);
			}
			_currentPathnamePanel.setDividerLocation(divLoc);
		}
		else
		{
			// Removal by index goes through MyTabbedPane.removeTabAt, so tabClosed runs for that
			// empty panel and its linked tabs are removed before the reload.
			if(_tabbedPane.getTabCount() > 0)
			{
				Component comp = _tabbedPane.getComponentAt(0);
				if(comp != null)
				{
					if(comp instanceof PathnamePanel)
					{
						if(((PathnamePanel)comp).isEmpty())
							_tabbedPane.remove(0);
					}
				}
			}
			_currentPathnamePanel.newTableView(tableType, dssFileName);
		}
		// Shown file names are on in tabbed mode; in single-panel mode they are on only when an
		// empty PathnamePanel sits in the first tab.
		if(_useTabbedPanes)
		{
			DataReference._showFilename = true;
		}
		else
		{
			DataReference._showFilename = false;
			if (_tabbedPane.getTabCount() > 0)
			{
				Component comp = _tabbedPane.getComponentAt(0);
				if (comp != null)
				{
					if (comp instanceof PathnamePanel)
					{
						if(((PathnamePanel)comp).isEmpty())
							DataReference._showFilename = true;
					}
				}
			}
		}
		_addingNewTab = false;
	}
	
	public void setPathnameList(String[] pathnameList, CombinedDataManager dataManager)
	{
		setPathnameList(pathnameList, dataManager, true);
	}
	
	/**
	 * Loads the current panel, then, unless bLinked is false, pushes the same list through the
	 * current link group. PathnamePanel members reload; other controllers only get
	 * pathnameListUpdated, and only for a non-empty list. A null list is ignored altogether.
	 */
	public void setPathnameList(String[] pathnameList, CombinedDataManager dataManager, boolean bLinked)
	{
		if(pathnameList != null)
		{
			if(_currentPathnamePanel != null)
			{
				_currentPathnamePanel.setPathnameList(pathnameList, dataManager);
				if(bLinked == false)
					return;
				
				List linkedTabs = getLinkedTabs();
				Iterator iterator = linkedTabs.iterator();
				while(iterator.hasNext())
				{
					Object tab = iterator.next();
					if(tab instanceof PathnamePanel)
						((PathnamePanel)tab).setPathnameList(pathnameList, dataManager);
					else if(tab instanceof IPanelController)
					{
						if(pathnameList.length > 0)
							((IPanelController)tab).pathnameListUpdated();
					}
				}
				// The group came from another tab when the current panel has no links of its own;
				// then every PathnamePanel tab that owns links also reloads, which reaches the
				// group owner.
				if(!linkedTabs.isEmpty() && _currentPathnamePanel.getLinkedTabs().isEmpty())
				{
					int nTabCount = _tabbedPane.getTabCount();
					for (int i = 0; i < nTabCount; i++)
					{
						Component comp = _tabbedPane.getComponentAt(i);
						if(comp instanceof PathnamePanel)
						{
							linkedTabs = ((PathnamePanel)comp).getLinkedTabs();
							if(!linkedTabs.isEmpty())
								((PathnamePanel)comp).setPathnameList(pathnameList, dataManager);
						}
					}		
				}								
			}
		}
	}

	/**
	 * Unlike setPathnameList, the condensed catalog goes only to the current panel; linked tabs
	 * are not updated. A null array is ignored.
	 */
	public void setCondensedCatalog(hec.heclib.dss.CondensedReference[] condensed, CombinedDataManager dataManger)
	{
		if(condensed != null)
		{
			if(_currentPathnamePanel != null)
			{
				_currentPathnamePanel.setCondensedCatalog(condensed, dataManger);
			}
		}
	}

	public void pathnameListUpdated()
	{
		// Refreshes every PathnamePanel of the group when the current panel belongs to it,
		// otherwise the current panel alone, and revalidates this panel afterwards.
		List linkedTabs = getLinkedTabs();
		if(linkedTabs.contains(_currentPathnamePanel))
		{
			Iterator iterator = linkedTabs.iterator();
			while(iterator.hasNext())
			{
				Object tab = iterator.next();
				if(tab instanceof PathnamePanel)
					((PathnamePanel)tab).pathnameListUpdated();
			}
		}
		else
			_currentPathnamePanel.pathnameListUpdated();
		revalidate();
	}

	/**
	 * Iterates over a snapshot from getComponents so removals do not shift the loop. Each removal
	 * also passes through MyTabbedPane.removeTabAt, which runs tabClosed and removes linked tabs,
	 * and a final dssFileClosed event follows. Tabs that are not PathnamePanels stay.
	 */
	public void closeAllTabs()
	{
		Component[] comp = _tabbedPane.getComponents();
		for(int i=0; i<comp.length; ++i)
		{
			if(comp[i] instanceof PathnamePanel)
			{
				PathnamePanel panel = (PathnamePanel)comp[i];
				CombinedDataManager dataManager = panel.getDataManager();
				if (dataManager != null)
					dataManager.close();
				_tabbedPane.remove(comp[i]);
			}
		}
		dssFileClosed();
	}

	/**
	 * Same as closeAllTabs except that tabs whose manager reports isCwmsDb stay open with their
	 * manager untouched; tabs without a manager are removed.
	 */
	public void closeAllFileTabs()
	{
		Component[] comp = _tabbedPane.getComponents();
		for(int i=0; i<comp.length; ++i)
		{
			if(comp[i] instanceof PathnamePanel)
			{
				PathnamePanel panel = (PathnamePanel)comp[i];
				CombinedDataManager dataManager = panel.getDataManager();
				if (dataManager != null)
				{
					if(dataManager.isCwmsDb())
						continue;
					dataManager.close();
				}
				_tabbedPane.remove(comp[i]);
			}
		}
		dssFileClosed();
	}
	
	/**
	 * removeTabAt calls this before removing the tab and clears the returned list afterwards; a
	 * tab that is not a PathnamePanel yields a new empty list.
	 */
	protected List<Component> getLinkedTabs(int index)
	{
		Component comp = _tabbedPane.getComponentAt(index);
		if(comp instanceof PathnamePanel)
		{
			List<Component> linkedTabs = ((PathnamePanel)comp).getLinkedTabs();
			return linkedTabs;
		}
		return new ArrayList<Component>();
	}
	
	/**
	 * Runs while the tab is still present. A panel with a manager has it closed, observers get
	 * "dssFileClosed", and a visible panel is emptied so it does not keep showing entries from the
	 * closed source. A panel without a manager is left alone.
	 */
	protected void tabClosed(int index)
	{
		if(ListSelection.debug)
			System.out.println("SelectionAndFilterPanel.tabClosed() " + index);
		Component comp = _tabbedPane.getComponentAt(index);
		if(comp instanceof PathnamePanel)
		{					
			CombinedDataManager dataManager = ((PathnamePanel)comp).getDataManager();
			if(dataManager != null)
			{
				dataManager.close();
				dssFileClosed();
				if(comp.isVisible())
				{
					((PathnamePanel)comp).setPathnameList(new String[0], null);
					((PathnamePanel)comp).setCondensedCatalog(new hec.heclib.dss.CondensedReference[0], null);
				}
			}
		}		
	}
	
	/**
	 * Runs from the tabbed pane's change listener on every selection change, by the user or by
	 * code, and re-points _currentPanel and _currentPathnamePanel at the new tab.
	 */
	protected void tabSelected()
	{
		if(_addingNewTab)
			return;
		if(ListSelection.debug)
		{
			Logger logger = Logger.getLogger(getClass().getName());
			logger.log(Level.FINE, "SelectionAndFilterPanel.tabSelected()");
		}
		Component comp = _tabbedPane.getSelectedComponent();
		// No tab is selected, which happens once the last tab is removed. An empty replacement tab
		// is created with the last panel's table type, then given an empty list with the old
		// manager and an empty catalog.
		if(comp == null)
		{
			int type = _currentPathnamePanel.getTableType();
			CombinedDataManager dataManager = _currentPathnamePanel.getDataManager();
			newTableView(type, true, "", Color.black, null, false);
			setPathnameList(new String[0], dataManager);
			setCondensedCatalog(new hec.heclib.dss.CondensedReference[0], null);
			
		}
		else
		{
			// The button row follows the new tab: a controller decides through showSelectionPanel,
			// and any other component shows it.
			if(_selectionButtonsPanel != null)
			{
				if(_currentPanel instanceof IPathNamePanel)
					((IPathNamePanel)_currentPanel).setBottom(null);
				if (comp instanceof IPanelController)
				{
					IPanelController panelController = (IPanelController)comp;
					_selectionButtonsPanel.setVisible(panelController.showSelectionPanel());
				}
				else
				{
					if(_currentPanel instanceof IPathNamePanel)
						((IPathNamePanel)_currentPanel).setBottom(null);
					_selectionButtonsPanel.setVisible(true);
				}
			}

			if(comp instanceof PathnamePanel)
			{
				// Get Time Range is visible only on pathname tabs that are also controllers, which
				// includes MyPanel wrappers.
				if(_getTimeWindowButton != null)
					_getTimeWindowButton.setVisible(comp instanceof IPanelController);
				PathnamePanel selectedPanel = (PathnamePanel)comp;
				if(ListSelection.debug)
				{
					Logger logger = Logger.getLogger(getClass().getName());
					logger.log(Level.FINE, "SelectionAndFilterPanel.tab switched");
				}
				// The divider is carried over from the outgoing panel in pixels. If that panel has
				// no pixel position, the new panel's stored split location is used, or else its
				// top height minus the filter offset; zero or less falls back to the shared ratio,
				// so an 800 pixel split with ratio 0.8 puts it at about 640.
				int divLoc;
				if (_currentPanel instanceof PathnamePanel)
					divLoc = ((PathnamePanel)_currentPanel).getDividerLocation();
				else if (_currentPanel instanceof IPathNamePanel)
					divLoc = ((IPathNamePanel)_currentPanel).getDividerLocation();
				else
				{
					divLoc = selectedPanel.getSplitLocation();
					if (divLoc < 0)
					divLoc = selectedPanel._splitPane.getLeftComponent().getHeight() - selectedPanel.getFilterOffset();
				}
				if(divLoc <= 0)
					selectedPanel._splitPane.setDividerLocation(_dividerLocation);
				else
					selectedPanel.setDividerLocation(divLoc);
				// Reselecting the panel that is already current stops here, so no dssFileChanged
				// event is sent.
				if(selectedPanel == _currentPanel)
					return;
				
				_currentPathnamePanel = selectedPanel;
				_currentPanel = selectedPanel;
				dssFileChanged();
				// Walks up the parents to the enclosing ListSelection, if any, and passes it the
				// new current manager's isCwmsDb value.
				Container parent = getParent();
				while (parent != null)
				{
					if (parent instanceof ListSelection)
					{
						break;
					}
					parent = parent.getParent();
				}
				if(parent instanceof ListSelection)
				{
					if(_currentPathnamePanel != null && _currentPathnamePanel.getDataManager() != null)
					{
						((ListSelection)parent).setPrimaryDb(_currentPathnamePanel.getDataManager().isCwmsDb());
					}
				}
			}
			else
			{
				// A non-pathname controller becomes _currentPanel while _currentPathnamePanel
				// keeps its old value unless the link search below replaces it.
				if (comp instanceof IPanelController)
				{
					_currentPanel = (IPanelController)comp;
					dssFileChanged();
					Container parent = getParent();
					while (parent != null)
					{
						if (parent instanceof ListSelection)
						{
							break;
						}
						parent = parent.getParent();
					}
					if(parent instanceof ListSelection)
					{
						((ListSelection)parent).setPrimaryDb(_currentPanel.getDataManager().isCwmsDb());
					}
				}
				// If the new tab belongs to the current link group, the first PathnamePanel in
				// that group becomes _currentPathnamePanel so delegating queries reach the group's
				// pathname view. The inner loop restarts from the start of the group.
				List linkedTabs = getLinkedTabs();
				Iterator iterator = linkedTabs.iterator();
				while(iterator.hasNext())
				{
					Object tab = iterator.next();
					if(tab == _currentPanel)
					{
						iterator = linkedTabs.iterator();
						while(iterator.hasNext())
						{
							Object linkedTabPP = iterator.next();
							if(linkedTabPP instanceof PathnamePanel)
							{
								_currentPathnamePanel = (PathnamePanel)linkedTabPP;
								return;
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * The observer is added to the internal observable and to the current pathname panel only;
	 * panels created later by createPathnamePanel register just this panel as their observer.
	 */
	public void addObserver(Observer o)
	{
		if(_observer != null)
		{
			_observer.addObserver(o);
			_currentPathnamePanel.addObserver(o);
		}
	}
	
	/**
	 * Removes the observer from the internal observable only; a pathname panel it was passed to
	 * keeps it.
	 */
	public void removeObserver(Observer o)
	{
		if(_observer != null)
		{
			_observer.deleteObserver(o);
		}
	}
	
	/**
	 * Drops every observer of the internal observable; pathname panels keep any observers they
	 * were given.
	 */
	public void done()
	{
		if(_observer != null)
			_observer.deleteObservers();
	}
		
	/**
	 * Stored so createPathnamePanel can pass the same popup to later panels.
	 */
	public void setPopup(JPopupMenu popup)
	{
		_popup = popup;
		_currentPathnamePanel.setPopup(_popup);
	}
	
	/**
	 * Shows the shared popup at the click point, raised if it would run past the screen bottom.
	 * The last five items are shown only for a single highlighted row in the selection list, with
	 * items n-4 and n-3 disabled on the first row and items n-2 and n-1 disabled on the last.
	 */
	protected void displayPopup(MouseEvent event, Component invoker)
	{
		int x = event.getX();
		int y = event.getY();

		Dimension dim = _popup.getPreferredSize();
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension scrnsiz = toolkit.getScreenSize();
		Point pt0 = getLocationOnScreen();
		int windowsToolBarHeight = 50;
		// Keeps 50 pixels above the screen bottom clear. Example: a 1080 pixel screen, the panel
		// at y 600, a click at y 300 and a 200 pixel popup give 1080 - (600 + 300 + 200 + 50) =
		// -70, so the popup opens at y 230.
		int offset = scrnsiz.height - (pt0.y+y+dim.height+windowsToolBarHeight);

		if (offset < 0)
			y += offset;	// Shift the popup up so it stays above the bottom of the screen.

		int n = _popup.getComponentCount();

		// The item named "Delete" is shown for every invoker, then set from
		// _popupDeleteActionVisible when the invoker is the selection list.
		Component deleteMenuItem = null;
		for (int ii=0; ii<n; ii++)
		{
			if ("Delete".equals(_popup.getComponent(ii).getName()))
			{
				deleteMenuItem = _popup.getComponent(ii);
				deleteMenuItem.setVisible(true);
			}
		}
		if (invoker instanceof JList)
		{
			if (deleteMenuItem != null)
				deleteMenuItem.setVisible(_popupDeleteActionVisible);
			JList list = (JList)invoker;
			int[] sel = list.getSelectedIndices();
			if (sel.length == 1)
			{
				// With one row highlighted but fewer than five items, the method returns without
				// showing the popup.
				if (n < 5)
					return;
				for (int i=n-5; i<n; i++)
					_popup.getComponent(i).setVisible(true);
				
				boolean enableup = true;
				boolean enabledown = true;
				ListModel model = list.getModel();
				int size = model.getSize();
				
				// A list with one row clears both flags, so all four items are disabled.
				if (sel[0] == size-1)
					enabledown = false;
				if (sel[0] == 0)
					enableup = false;
				_popup.getComponent(n-4).setEnabled(enableup);
				_popup.getComponent(n-3).setEnabled(enableup);
				_popup.getComponent(n-2).setEnabled(enabledown);
				_popup.getComponent(n-1).setEnabled(enabledown);
				_popup.show(invoker, x, y);
				return;
			}
		}
		// Every other case hides the last five items, or the last three when the popup has fewer
		// than five.
		for (int i=(n < 5 ? n-3 : n-5); i<n; i++)
			_popup.getComponent(i).setVisible(false);
		_popup.show(invoker, x, y);
	}
	
	/**
	 * Refreshes the buttons and asks observers for the default display through a "defaultDisplay"
	 * event.
	 */
	protected void runDefaultDisplay()
	{
		updateSelectionButtons();
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "defaultDisplay");
		if (_observer != null)
		{
			_observer.notifyObservers(event);
		}
	}
	
	/**
	 * Reached from update on "runDefaultSelection": in single mode observers are told to add
	 * pathnames, in multiple mode the highlighted rows move into the selection list.
	 */
	protected void runDefaultSelection()
	{
		if(_selectionMode == SINGLE_PATH_SELECTION)
			addPathnames();
		else
			addToSelection();
		updateSelectionButtons();
	}
	
	/**
	 * Treats the whole search text as one pathname and adds it through addToSelection(String).
	 */
	protected void setPathnameInSearch()
	{
		String pathname = _currentPathnamePanel.getSearchText();
		addToSelection(pathname);
	}
	
	/**
	 * Sent after changes to the selection list and to its highlighted rows; the buttons are
	 * refreshed before observers run.
	 */
	protected void selectionUpdated()
	{
		updateSelectionButtons();
		
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "selectionUpdated");
		if (_observer != null)
		{
			_observer.notifyObservers(event);
		}
	}
	
	/**
	 * Like the other event senders here, refreshes the buttons and then notifies observers, who
	 * tell the events apart by getActionCommand.
	 */
	protected void dssFileChanged()
	{
		updateSelectionButtons();
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "dssFileChanged");
		if(_observer != null)
		{
			_observer.notifyObservers(event);
		}
	}

	protected void dssFileClosed()
	{
		updateSelectionButtons();
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "dssFileClosed");
		if(_observer != null)
		{
			_observer.notifyObservers(event);
		}
	}

	/**
	 * Forwarded to the current panel; a MyPanel passes it on to its wrapped component.
	 */
	protected void getTimeWindow()
	{
		_currentPathnamePanel.getTimeWindow();
	}
	
	/**
	 * The buttons only announce the request; observers decide what adding or replacing pathnames
	 * does, reading the set from getSelectedPathnames.
	 */
	protected void addPathnames()
	{
		updateSelectionButtons();
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "addPathnames");
		if (_observer != null)
		{
			_observer.notifyObservers(event);
		}
	}

	protected void replacePathnames()
	{
		updateSelectionButtons();
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "replacePathnames");
		if (_observer != null)
		{
			_observer.notifyObservers(event);
		}
	}

	/**
	 * Created on first use, with the owner found at that moment; if the panel is not yet inside a
	 * window the owner is null. Later calls return the same dialog, so its time window persists
	 * between uses.
	 */
	protected TimeWindowDialog getTimeWindowDialog()
	{
		if(_timeWindowDialog == null)
		{
			Window parent = SwingUtilities.windowForComponent(this);
			_timeWindowDialog = new TimeWindowDialog(parent, "Set Time Window", _preferences, false, true);
		}
		return _timeWindowDialog;
	}

	/**
	 * Shown modal, so setVisible blocks until the dialog is closed. Adding this panel as observer
	 * lets a "timesUpdated" event reach update and be applied to the selection list.
	 */
	public void openTimeWindowDialog()
	{
		getTimeWindowDialog();
		_timeWindowDialog.addObserver(this);
		_timeWindowDialog.setModal(true);
		_timeWindowDialog.setVisible(true);
	}
	
	public String getTimeWindowMessage()
	{
		getTimeWindowDialog();
		return _timeWindowDialog.getTimeWindowMessage();
	}

	/**
	 * Presets the dialog's values; entries already in the selection list keep their windows until
	 * a "timesUpdated" event or a later addition.
	 */
	public void setTimeWindow(HecTime start, HecTime end, boolean applyAll)
	{
		getTimeWindowDialog();
		_timeWindowDialog.setTimeWindow(start, end, applyAll);
	}

	/**
	 * Stamps the window on every entry only when applyAll is set; otherwise nothing changes here
	 * and only later additions pick the window up.
	 */
	public void setDataTimeWindow(HecTime start, HecTime end, boolean applyAll)
	{
		if(applyAll == true)
		{
			for(int i=0; i<_selectionList.size(); ++i)
			{
				DataReference dataSet = (DataReference)_selectionList.get(i);
				dataSet.setTimeWindow(start, end);
			}
		}
	}

	public void printCatalog(boolean showPreview)
	{
		_currentPathnamePanel.printCatalog(showPreview);
	}
	

	/**
	 * The selection panel is built first because it creates the selection JList and the first
	 * pathname panel, both read by updateSelectionButtons once the buttons exist.
	 */
	protected void build(int initialTableType, boolean initialSearchByParts)
	{
		setLayout(new GridBagLayout());
		buildSelectionPanel(initialTableType, initialSearchByParts);
		buildSelectionButtons();
	}

	/**
	 * Builds the selection JList inside _selectedScrollPane before the first pathname panel,
	 * because createPathnamePanel hands that scroll pane to the panel as its lower half. Every tab
	 * change calls tabSelected, including changes made by code.
	 */
	protected void buildSelectionPanel(int tableType, boolean initialSearchByParts)
	{
		_tabbedPane = new MyTabbedPane(JTabbedPane.TOP);
    	_tabbedPane.addChangeListener(new ChangeListener() 
    			{ 
    				public void stateChanged(ChangeEvent e) 
    				{ 
    					tabSelected(); 
    				} 
    			});
		_selectedListDisplay = new JList();
		// setListData with a Vector gives the JList a model that reads this Vector directly but
		// fires no events of its own, hence the repeated setListData calls after each change.
		_selectedListDisplay.setListData(_selectionList);
		_selectedListDisplay.setBackground(Color.white);
		_selectedScrollPane = new JScrollPane();
		_selectedScrollPane.setMinimumSize(new Dimension(300, 60));
		_selectedScrollPane.getViewport().add(_selectedListDisplay);
		_selectedScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		_selectedListSelectionModel = _selectedListDisplay.getSelectionModel();
		// Any change of highlighted rows in the selection list fires selectionUpdated, which
		// refreshes the buttons and notifies observers.
		_selectedListSelectionModel.addListSelectionListener(
				new ListSelectionListener()
				{
				  public void valueChanged(ListSelectionEvent e)
				  {
					selectionUpdated();
				  }
				}
			);
		_selectedListDisplay.addMouseListener(new MouseListener());
		_currentPathnamePanel = createPathnamePanel(tableType, initialSearchByParts);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.BOTH;
		if (_useTabbedPanes)
		{
			_tabbedPane.addTab(rma.util.RMAIO.getFileFromPath(_dssFileName), null, _currentPathnamePanel, _dssFileName);
			// A close button tab component is installed only when the first panel already has
			// content.
			if(!_currentPathnamePanel.isEmpty())
			{
				int numb = _tabbedPane.getTabCount() - 1;
				_tabbedPane.setTabComponentAt(numb, new ButtonTabComponent(_tabbedPane));
			}
			add(_tabbedPane, gbc);
		}
		else
		{
			// Without tabs the panel is added directly; _tabbedPane exists but is never shown.
			add(_currentPathnamePanel, gbc);
		}
	}
	
	/**
	 * Eight buttons in grid columns 1 to 8. The setBounds calls have no effect under
	 * GridBagLayout, which places the buttons itself. All start disabled except Set Time Window,
	 * and Get Time Range starts hidden; updateSelectionButtons and tabSelected change them later.
	 */
	protected void buildSelectionButtons()
	{
		_selectionButtonsPanel = new JPanel();
		_selectionButtonsPanel.setBounds(0, 387, 734, 45);
		_selectionButtonsPanel.setForeground(new Color(0,0,0));
		add(_selectionButtonsPanel);
		GridBagLayout gridLayout = new GridBagLayout();
		_selectionButtonsPanel.setLayout(gridLayout);
		GridBagConstraints gbc;

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = new Insets(16, 6, 6, 0);
		_selectButton = new JButton("Select");
		_selectButton.setMnemonic('l');
		_selectButton.setActionCommand("Select");
		_selectButton.setToolTipText("Add highlighted pathname(s) to selection list");
		_selectButton.setBounds(122, 10, 119, 25);
		_selectButton.setForeground(new Color(0,0,0));
		_selectionButtonsPanel.add(_selectButton, gbc);
		_selectButton.setEnabled(false);
		_selectButton.addActionListener(
				new ActionListener() 
				{
	 				public void actionPerformed(ActionEvent e) 
	 				{
	 					addToSelection();
	 				}
	 			 });

		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = new Insets(16, 6, 6, 0);
		_unselectButton = new JButton("De-Select");
		_unselectButton.setMnemonic('t');
		_unselectButton.setActionCommand("De-Select");
		_unselectButton.setToolTipText("Remove highlighted pathname(s) from the selection list");
		_unselectButton.setBounds(192, 10, 81, 25);
		_unselectButton.setForeground(new Color(0,0,0));
		_selectionButtonsPanel.add(_unselectButton, gbc);
		_unselectButton.setEnabled(false);
		_unselectButton.addActionListener(
 				new ActionListener() 
 				{
 					public void actionPerformed(ActionEvent e)
 					{
						removeFromSelection();
					}
 			});

		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = new Insets(16, 6, 6, 0);
		_clearSelectionButton = new JButton("Clear Selections");
		_clearSelectionButton.setMnemonic('C');
		_clearSelectionButton.setActionCommand("Clear Selections");
		_clearSelectionButton.setToolTipText("Remove all pathnames from the selection list");
		_clearSelectionButton.setBounds(278, 10, 59, 25);
		_clearSelectionButton.setForeground(new Color(0,0,0));
		_selectionButtonsPanel.add(_clearSelectionButton, gbc);
		_clearSelectionButton.setEnabled(false);
		_clearSelectionButton.addActionListener(
 				new ActionListener() 
 				{
 					public void actionPerformed(ActionEvent e)
 					{
						clearSelection();
 					}
 				});

		gbc = new GridBagConstraints();
		gbc.gridx = 4;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = new Insets(16, 6, 6, 0);
		_restoreSelectionButton = new JButton("Restore Selections");
		_restoreSelectionButton.setMnemonic('R');
		_restoreSelectionButton.setActionCommand("Restore Selections");
		_restoreSelectionButton.setToolTipText("Restore pathnames from the previous selection list");
		_restoreSelectionButton.setBounds(342, 10, 73, 25);
		_restoreSelectionButton.setForeground(new Color(0,0,0));
		_selectionButtonsPanel.add(_restoreSelectionButton, gbc);
		_restoreSelectionButton.setEnabled(false);
		_restoreSelectionButton.addActionListener(
 				new ActionListener() 
 				{
 					public void actionPerformed(ActionEvent e)
 					{
						restoreSelection();
 					}
 				});

		gbc = new GridBagConstraints();
		gbc.gridx = 5;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = new Insets(16, 6, 6, 0);
		_setTimeWindowButton = new JButton("Set Time Window");
		_setTimeWindowButton.setMnemonic('W');
		_setTimeWindowButton.setToolTipText("Set a Time Window for time series data sets");
		_setTimeWindowButton.setActionCommand("Set Time Window");
		_setTimeWindowButton.setBounds(492, 10, 119, 25);
		_setTimeWindowButton.setForeground(new Color(0,0,0));
		_selectionButtonsPanel.add(_setTimeWindowButton, gbc);
		_setTimeWindowButton.addActionListener(
				new ActionListener() 
				{
					public void actionPerformed(ActionEvent e) 
					{
						openTimeWindowDialog();
					}
				 });

		gbc = new GridBagConstraints();
		gbc.gridx = 6;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = new Insets(16, 6, 6, 0);
		_getTimeWindowButton = new JButton("Get Time Range");
		_getTimeWindowButton.setMnemonic('G');
		_getTimeWindowButton.setToolTipText("Get the time range for selected time series data sets");
		_getTimeWindowButton.setActionCommand("Get Time Range");
		_getTimeWindowButton.setBounds(492, 10, 119, 25);
		_getTimeWindowButton.setForeground(new Color(0,0,0));
		_selectionButtonsPanel.add(_getTimeWindowButton, gbc);
		_getTimeWindowButton.setVisible(false);
		_getTimeWindowButton.addActionListener(
				new ActionListener() 
				{
					public void actionPerformed(ActionEvent e) 
					{
						getTimeWindow();
					}
				 });

		gbc = new GridBagConstraints();
		gbc.gridx = 7;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = new Insets(16, 6, 6, 0);
		_addPathnamesButton = new JButton("Add Pathnames");
		_addPathnamesButton.setMnemonic('A');
		_addPathnamesButton.setActionCommand("Add Pathnames");
		_addPathnamesButton.setToolTipText("Add selected pathnames to the current list");
		_addPathnamesButton.setBounds(342, 10, 73, 25);
		_addPathnamesButton.setForeground(new Color(0,0,0));
		_selectionButtonsPanel.add(_addPathnamesButton, gbc);
		_addPathnamesButton.setEnabled(false);
		_addPathnamesButton.addActionListener(
 				new ActionListener() 
 				{
 					public void actionPerformed(ActionEvent e)
 					{
 						addPathnames();
 					}
 				});

		gbc = new GridBagConstraints();
		gbc.gridx = 8;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = new Insets(16, 6, 6, 0);
		_replacePathnamesButton = new JButton("Replace Pathnames");
		_replacePathnamesButton.setMnemonic('R');
		_replacePathnamesButton.setActionCommand("Replace Pathnames");
		_replacePathnamesButton.setToolTipText("Replace the list with the selected pathnames");
		_replacePathnamesButton.setBounds(492, 10, 119, 25);
		_replacePathnamesButton.setForeground(new Color(0,0,0));
		_selectionButtonsPanel.add(_replacePathnamesButton, gbc);
		_replacePathnamesButton.setEnabled(false);
		_replacePathnamesButton.addActionListener(
 				new ActionListener() 
 				{
 					public void actionPerformed(ActionEvent e)
 					{
 						replacePathnames();
 					}
 				});
}

	/**
	 * Stored so createPathnamePanel gives later panels the same handler; also set on this panel,
	 * the selection list and the current panel.
	 */
	public void setTransferHandler(TransferHandler transferHandler)
	{
		_transferHandler = transferHandler;
		super.setTransferHandler(transferHandler);
		if(_selectedListDisplay != null)
			_selectedListDisplay.setTransferHandler(_transferHandler);
		if(_currentPathnamePanel != null)
			_currentPathnamePanel.setTransferHandler(_transferHandler);
	}

	public void setFilter(String pathFilter)
	{
		_currentPathnamePanel.setFilter(pathFilter);
	}
	
	/**
	 * Reads _dssFileName and _selectedScrollPane at call time, so callers set the file name first.
	 * This panel observes the new panel, and the current popup, transfer handler and selection
	 * mode are applied to it.
	 */
	protected PathnamePanel createPathnamePanel(int tableType, boolean initialSearchByParts)
	{
		PathnamePanel pathnamePanel = new PathnamePanel(_dssFileName, tableType,
				initialSearchByParts, _selectedScrollPane);
		pathnamePanel.addObserver(this);
		pathnamePanel.setForeground(new Color(0,0,0));
		if(_selectionMode == SINGLE_PATH_SELECTION)
		{
			pathnamePanel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);			
		}
		else
		{
			pathnamePanel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
		if (_transferHandler != null)
			pathnamePanel.setTransferHandler(_transferHandler);
		if (_popup != null)
			pathnamePanel.setPopup(_popup);
		if(_observer != null)
		{
		}
		return pathnamePanel;

	}
	
	/**
	 * Stores the mode and applies it to the current panel and the button row.
	 */
	public void setPathSelectionMode(int mode)
	{
		_selectionMode = mode;
		setPathSelectionMode();
	}
	
	/**
	 * Single mode switches the current panel to single selection, removes Select, De-Select,
	 * Clear, Restore and Replace, renames Add Pathnames to Set Pathname and hides the selection
	 * list. Going back to multiple mode only changes the panel's selection model; removed buttons
	 * stay gone.
	 */
	public void setPathSelectionMode()
	{
		if(_selectionMode == SINGLE_PATH_SELECTION)
		{
			_currentPathnamePanel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			if(_selectionMode == SINGLE_PATH_SELECTION)
			{
				_selectionButtonsPanel.remove(_selectButton);
				_selectionButtonsPanel.remove(_clearSelectionButton);
				_selectionButtonsPanel.remove(_unselectButton);
				_selectionButtonsPanel.remove(_restoreSelectionButton);
				_selectionButtonsPanel.remove(_replacePathnamesButton);
				_addPathnamesButton.setText("Set Pathname");
				_selectedScrollPane.setVisible(false);
			}
		}
		else
		{
			_currentPathnamePanel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
		
	}
	
	public void setSelectionButtonsPanelVisible(boolean visible)
	{
		_selectionButtonsPanel.setVisible(visible);
	}
	
	public boolean isSelectionButtonsPanelVisible()
	{
		return _selectionButtonsPanel.isVisible();
	}
	
	/**
	 * Moves the highlighted pathnames of the current panel into the selection list, tagging them
	 * with server host and port for a remote manager and with the dialog's time window. Nothing
	 * happens when nothing is highlighted.
	 */
	public void addToSelection()
	{
		String parsingRegexp = "(.*)//(.*):(.*)/(.*)";
		Pattern parsingPattern = Pattern.compile(parsingRegexp);
		CombinedDataManager dataManager = _currentPathnamePanel.getDataManager();
		String strUrl = "";
		DataReferenceSet drs = _currentPathnamePanel.getSelectedPathnames();
		
		if(drs.size() == 0)
			return;

		if(dataManager != null && dataManager.isRemote())
		{
			try
			{
				// The server URL is split by the pattern: for text//host:port/rest, group 2 is the
				// host and group 3 the port. A non-numeric port throws before any reference is
				// changed and is only logged at FINE level, as are remote failures.
				strUrl = dataManager._dataManagerRemote.getRemoteDSSManager().getServerUrl();
				Matcher m = parsingPattern.matcher(strUrl);
				if(m.matches())
				{
					if(m.groupCount() == 4)
					{
						String host = m.group(2);
						String port = m.group(3);
						Integer iPort = Integer.parseInt(port);
						for(int i=0; i<drs.size(); ++i)
						{
							DataReference dataSet = (DataReference) drs.elementAt(i);
							dataSet.setHost(host);
							dataSet.setPort(iPort);
						}
					}
				}
			}
			catch(RemoteException e)
			{
				Logger logger = Logger.getLogger(getClass().getName());
				logger.log(Level.FINE, "Error connecting to remote dss manager.", e);
			}
			catch(Exception ex)
			{
				Logger logger = Logger.getLogger(getClass().getName());
				logger.log(Level.FINE, "Error retrieving remote data.", ex);
			}
		}
		
		booleanContainer applyAll = new booleanContainer();
		HecTime startTime = new HecTime();
		HecTime endTime = new HecTime();
		getTimeWindowDialog();
		boolean timesSet = _timeWindowDialog.getTimeWindow(startTime, endTime, applyAll);
		
		// An empty list takes every highlighted reference as it is, without the duplicate check
		// and without the time window applied below.
		if(_selectionList.size() == 0)
		{
			_selectionList.addAll(drs);
		}
		else
		{
			// Otherwise only pathnames not yet listed are added, compared by nominal pathname: a
			// list holding A plus highlighted A and B adds just B. In single mode each addition
			// clears the list first, so only the last new reference remains.
			for(int i=0; i<drs.size(); ++i)
			{
				DataReference dataSet = (DataReference)drs.elementAt(i);
				String pathname = dataSet.getNominalPathname();
				if(!_selectionList.containsString(pathname))
				{
					if(timesSet == true)
					{
						dataSet.setTimeWindow(startTime, endTime);
					}
					if(_selectionMode == SINGLE_PATH_SELECTION)
					{
						_selectionList.removeAllElements();
					}
					_selectionList.addElement(dataSet);
				}
			}
		}
		// Clearing the highlight lets updateSelectionButtons, called from selectionUpdated,
		// disable Select again.
		_currentPathnamePanel.clearSelection();
		_selectedListDisplay.setListData(_selectionList);
		selectionUpdated();
		_currentPathnamePanel.revalidate();
	}

	public void addToSelection(DataReferenceSet drs)
	{
		addToSelection(drs, -1);
	}

	/**
	 * Adds references not already listed, compared by toString, with no time window applied. A
	 * valid idx inserts each one at that same index, so they land in reverse order: list X, Y with
	 * A, B at index 1 becomes X, B, A, Y. An idx that is negative or past the end appends.
	 */
	public void addToSelection(DataReferenceSet drs, int idx)
	{
		
		if(drs.size() == 0)
			return;

		for(int i=0; i<drs.size(); ++i)
		{
			DataReference dataSet = drs.get(i);
			String pathname = dataSet.toString();
			if(!_selectionList.containsString(pathname))
			{
				if(idx >= 0 && idx <= _selectionList.size())
					_selectionList.add(idx, dataSet);
				else
					_selectionList.addElement(dataSet);
			}
		}
		_currentPathnamePanel.clearSelection();
		_selectedListDisplay.setListData(_selectionList);
		selectionUpdated();
		repaint();
	}
	
	/**
	 * Builds a reference from the pathname and the current _dssFileName, with the time window when
	 * one is set. A pathname already listed changes nothing, but observers are still notified.
	 */
	public void addToSelection(String pathname)
	{

		booleanContainer applyAll = new booleanContainer();
		HecTime startTime = new HecTime();
		HecTime endTime = new HecTime();
		getTimeWindowDialog();
		boolean timesSet = _timeWindowDialog.getTimeWindow(startTime, endTime, applyAll);
		
		if(!_selectionList.containsString(pathname))
		{
			DataReference dataSet = new DataReference(pathname, _dssFileName);
			if(timesSet == true)
			{
				dataSet.setTimeWindow(startTime, endTime);
			}
			if(_selectionMode == SINGLE_PATH_SELECTION)
			{
				_selectionList.removeAllElements();
			}
			_selectionList.addElement(dataSet);
		}
		_selectedListDisplay.setListData(_selectionList);
		selectionUpdated();
		repaint();
	}

	/**
	 * Adds every pathname the current panel holds, with the time window applied to all of them
	 * when one is set.
	 */
	public void selectAll()
	{
		booleanContainer applyAll = new booleanContainer();
		HecTime startTime = new HecTime();
		HecTime endTime = new HecTime();
		getTimeWindowDialog();
		boolean timesSet = _timeWindowDialog.getTimeWindow(startTime, endTime, applyAll);
		DataReferenceSet dataReferenceSet = _currentPathnamePanel.getAllPathnames();
		if(timesSet == true)
		{
			for(int i=0; i < dataReferenceSet.size(); ++i)
			{
				DataReference dataSet = (DataReference) dataReferenceSet.elementAt(i);
				dataSet.setTimeWindow(startTime, endTime);
			}
		}
		
		
		if(_selectionList.size() == 0)
		{
			_selectionList.addAll(dataReferenceSet);
		}
		else
		{
			// Already listed entries are dropped from the set back to front, so removing one does
			// not shift the indexes still to be visited; the rest are appended in order.
			for(int i=dataReferenceSet.size()-1; i >= 0; --i)
			{
				DataReference dataSet = (DataReference)dataReferenceSet.elementAt(i);
				if(_selectionList.containsString(dataSet.pathname()))
				{
					dataReferenceSet.remove(i);
				}
			}
			_selectionList.addAll(dataReferenceSet);
		}
		_currentPathnamePanel.clearSelection();
		_selectedListDisplay.setListData(_selectionList);
		selectionUpdated();
		repaint();
	}

	/**
	 * Removes each highlighted row, found by its text, and appends it to the restore backup. The
	 * Restore button is not enabled here; only clearSelection does that.
	 */
	public void removeFromSelection()
	{
		if(_selectedListDisplay.isSelectionEmpty())
			return;

		Object[] selected = _selectedListDisplay.getSelectedValues();
		if(selected.length == 0)
			return;
		
		for(int i=0; i<selected.length; ++i)
        	{
                	DataReference dr = (DataReference)selected[i];
        		int j = _selectionList.indexOfString(selected[i].toString());
			if(j >= 0)
      			{
				_selectionList.removeElementAt(j);
				_previousSelectionList.add(selected[i]);
			}
		}
		_selectedListDisplay.setListData(_selectionList);
		selectionUpdated();
		repaint();
	}

	/**
	 * Replaces the restore backup with the whole current list before emptying it, so Restore
	 * brings back everything cleared. On an empty list the backup is kept and only the
	 * notification runs.
	 */
	public void clearSelection()
	{
		if(_selectionList.size() > 0)
		{
			_previousSelectionList.removeAllElements();
			for(int i=0; i<_selectionList.size(); ++i)
				_previousSelectionList.addElement(_selectionList.get(i));			
			_selectionList.removeAllElements();
			_selectedListDisplay.setListData(_selectionList);
			if(_previousSelectionList.size() > 0)
				_restoreSelectionButton.setEnabled(true);
			else
				_restoreSelectionButton.setEnabled(false);
		}
		selectionUpdated();
		repaint();
	}

	/**
	 * Appends backed-up entries not already in the list, compared with equals, then empties the
	 * backup and disables Restore.
	 */
	void restoreSelection()
	{
		for(int i=0; i<_previousSelectionList.size(); ++i)
		{
			if(!_selectionList.contains(_previousSelectionList.get(i)))
				_selectionList.addElement(_previousSelectionList.get(i));
		}
		_selectedListDisplay.setListData(_selectionList);
		_previousSelectionList.removeAllElements();
		selectionUpdated();
		_restoreSelectionButton.setEnabled(false);
		repaint();
	}
	
	public void setDividerLocation(int dividerLoc)
	{
		_currentPathnamePanel.setDividerLocation(dividerLoc);		
	}

	public int getDividerLocation()
	{
		return _currentPathnamePanel.getDividerLocation();		
	}
	
	/**
	 * Returns early when called before the buttons are built. Select follows rows highlighted in
	 * the browse panel, De-Select rows highlighted in the selection list, Clear a non-empty list,
	 * and Add and Replace the count from getSelectedPathnamesSize, which uses the list or, when it
	 * is empty, the highlighted rows.
	 */
	void updateSelectionButtons()
	{
		if(_selectButton == null)
			return;	
		if(_currentPathnamePanel.getSelectedPathnamesSize() == 0)
		{
			_selectButton.setEnabled(false);
		}
		else
		{
			_selectButton.setEnabled(true);
		}

		if(_selectedListDisplay.isSelectionEmpty())
		{
			_unselectButton.setEnabled(false);
		}
		else
		{
			_unselectButton.setEnabled(true);
		}

		if((_selectedListDisplay.getModel()).getSize() == 0)
		{
			_clearSelectionButton.setEnabled(false);
		}
		else
		{
			_clearSelectionButton.setEnabled(true);
		}
		if(getSelectedPathnamesSize() > 0)
		{
			_addPathnamesButton.setEnabled(true);
			_replacePathnamesButton.setEnabled(true);
		}
		else
		{
			_addPathnamesButton.setEnabled(false);
			_replacePathnamesButton.setEnabled(false);
		}
	}

	/**
	 * Fills startTime and endTime and returns whether the dialog reports a window; the
	 * apply-to-all flag is discarded.
	 */
	public boolean getTimeWindow(HecTime startTime, HecTime endTime)
	{
        	booleanContainer applyToAll = new booleanContainer();
		getTimeWindowDialog();
		return _timeWindowDialog.getTimeWindow(startTime, endTime, applyToAll);
	}


	/**
	 * Events come from the pathname panels and the time window dialog; anything other than an
	 * ActionEvent, and unknown commands, are ignored.
	 */
	public void update(java.util.Observable o, Object arg)
	{
		if (arg instanceof ActionEvent)
		{
			ActionEvent event = (ActionEvent) arg;
			String eventName = event.getActionCommand();
			if (eventName.compareTo("timesUpdated") == 0)
			{
				// A new time window is stamped on the listed entries when apply-to-all is set, and
				// the event is passed on to this panel's observers.
				if (_timeWindowDialog != null)
				{
					HecTime startTime = new HecTime();
					HecTime endTime = new HecTime();
					booleanContainer applyToAll = new booleanContainer();
					_timeWindowDialog.getTimeWindow(startTime, endTime, applyToAll);
					setDataTimeWindow(startTime, endTime, applyToAll.value);

					if (_observer != null)
					{
						_observer.notifyObservers(event);
					}
				}
			}
			else if (eventName.compareTo("pathnameSelected") == 0)
			{
				selectionUpdated();
			}
			else if(eventName.compareTo("pathnamesShownUpdated") == 0)
			{
				// Both this command and "pathnameSelected" just refresh the buttons and report a
				// selection change.
				selectionUpdated();
			}
			else if (eventName.compareTo("runDefaultSelection") == 0)
			{
				runDefaultSelection();
			}
			else if (eventName.compareTo("pathnameSetInSearch") == 0)
			{
				setPathnameInSearch();
			}
		}

	}
	
	/**
	 * Listeners fire on changes of highlighted rows in the selection list, alongside the internal
	 * selectionUpdated listener.
	 */
	public void addListSelectionListener(ListSelectionListener listener)
	{
		_selectedListSelectionModel.addListSelectionListener(listener);
	}
	
	public void removeListSelectionListener(ListSelectionListener listener)
	{
		_selectedListSelectionModel.removeListSelectionListener(listener);
	}
	
	public JList getSelectionList()
	{
		return _selectedListDisplay;
	}
	
	public void moveTop()
	{
    	// Moves the highlighted entry to the top; the moved row is highlighted again because
    	// setListData clears the highlight.
    	int sel = _selectedListDisplay.getSelectedIndex();
    	Object obj = _selectionList.remove(sel);
    	_selectionList.add(0,obj);
        _selectedListDisplay.setListData(_selectionList);
    	_selectedListDisplay.clearSelection();
    	_selectedListDisplay.setSelectedIndex(0);
        repaint();
	}
	
	public void moveUp()
	{
    	// Moves the highlighted entry up one place: row 3 is removed, reinserted at 2, and row 2
    	// is highlighted.
    	int sel = _selectedListDisplay.getSelectedIndex();
    	Object obj = _selectionList.remove(sel);
    	_selectionList.add(sel-1,obj);
        _selectedListDisplay.setListData(_selectionList);
    	_selectedListDisplay.clearSelection();
    	_selectedListDisplay.setSelectedIndex(sel-1);
        repaint();
	}

	public void moveDown()
	{
    	// Moves the highlighted entry down one place: row 3 is removed, reinserted at 4, and row 4
    	// is highlighted.
    	int sel = _selectedListDisplay.getSelectedIndex();
    	Object obj = _selectionList.remove(sel);
    	_selectionList.add(sel+1,obj);
        _selectedListDisplay.setListData(_selectionList);
    	_selectedListDisplay.clearSelection();
    	_selectedListDisplay.setSelectedIndex(sel+1);
        repaint();
	}

	public void moveBottom()
	{
    	// Moves the highlighted entry to the end and highlights the last row.
    	int sel = _selectedListDisplay.getSelectedIndex();
    	Object obj = _selectionList.remove(sel);
    	_selectionList.add(obj);
        _selectedListDisplay.setListData(_selectionList);
    	_selectedListDisplay.clearSelection();
    	_selectedListDisplay.setSelectedIndex(_selectionList.size()-1);
        repaint();
	}
	
	public String getDssFileName()
	{
		return _dssFileName;
	}
	
	// INNER CLASSES /////////////////////////////////////////////////////// 

	class MouseListener extends MouseAdapter
	{
		/**
		 * A double click removes the highlighted rows from the selection list; a single right
		 * click opens the popup over it.
		 */
		public void mouseClicked(MouseEvent event)
		{
			Object object = event.getSource();
			if (object == _selectedListDisplay)
			{
				if (event.getClickCount() >= 2)
					removeFromSelection();
				else if (SwingUtilities.isRightMouseButton(event))
				{
					displayPopup(event, _selectedListDisplay);
				}
			}
		}
	}
	/**
	 * Stored for the selection list popup and passed to the current panel; panels made later by
	 * createPathnamePanel are not given it.
	 */
	public void setPopupDeleteActionVisible(boolean visible)
	{
		_popupDeleteActionVisible = visible;
		_currentPathnamePanel.setPopupDeleteActionVisible(visible);
	}
	/**
	 * Pathname panel that wraps an outside component placed in the top of its split pane. Nearly
	 * every query and command is forwarded to that top component when it is an IPathNamePanel,
	 * falling back to an empty result or the inherited behaviour otherwise. As a controller it
	 * reports no changes and has nothing to save or commit.
	 */
	private class MyPanel extends PathnamePanel implements IPanelController, IPathNamePanel
	{

		public MyPanel(String programName, int initialTableType,
				boolean initialSearchByParts, JScrollPane selectedScrollPane,
				Component pathPanel)
		{
			super(programName, initialTableType, initialSearchByParts,
				selectedScrollPane, pathPanel);
		}

		public boolean showSelectionPanel()
		{
			return true;
		}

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

		/**
		 * Returns a copy of the wrapped component's links, or of the inherited linkedTab list when
		 * the top is not an IPathNamePanel; null becomes an empty list.
		 */
		public List<Component> getLinkedTabs()
		{
			List<Component> linkedTabs = linkedTab;
			Component pane = _splitPane.getTopComponent();
			if(pane instanceof IPathNamePanel)
				linkedTabs = ((IPathNamePanel)pane).getLinkedTabs();
			List<Component> retList = new ArrayList<Component>();
			if (linkedTabs != null)
			{
				Iterator iterator = linkedTabs.iterator();
				while (iterator.hasNext())
				{
					retList.add( (Component) iterator.next());
				}
			}
			return retList;
		}

		/**
		 * Also puts the shared selection scroll pane in the bottom half. A Swing component has one
		 * parent, so this takes the selection list away from whichever tab showed it before.
		 */
		public void setDividerLocation(int dividerLoc)
		{
			if (_splitPane != null)
			{
				if (_selectedScrollPane != null)
					_splitPane.setBottomComponent(_selectedScrollPane);
				if (_splitPane.getLeftComponent() != null)
					_splitPane.getLeftComponent().setVisible(true);

				_splitPane.setDividerLocation(dividerLoc);
				_splitPane.revalidate();
			}
		}
		public CombinedDataManager getDataManager()
		{
			Component pane = _splitPane.getTopComponent();
			if(pane instanceof IPathNamePanel)
				return ((IPathNamePanel)pane).getDataManager();
			return null;
		}

		/**
		 * Only the split pane is kept; the scroll pane argument is ignored.
		 */
		public void setSplitPanes(JSplitPane splitPane, JScrollPane pane)
		{
			_splitPane = splitPane;
		}

		/**
		 * Attached to both halves, and working on outer fields shared by every wrapper, so all
		 * wrapper tabs keep one divider ratio.
		 */
		class ComponentAdapter extends java.awt.event.ComponentAdapter
		{

			public void componentResized(ComponentEvent e)
			{
				int splitPaneHeight = 0;
				for (int i=0; i<_splitPane.getComponentCount(); ++i)
					splitPaneHeight += _splitPane.getComponent(i).getSize().height;
				splitPaneHeight = _splitPane.getHeight();	
				// An unchanged height means only the divider moved, so its ratio is saved: 400 of
				// 500 pixels gives 0.8. A zero height gives a non-finite ratio that the range
				// check rejects.
				if(splitPaneHeight == _previousSplitPaneHeight)
				{
					// Save the relative divider location for the next time the window is resized.
					double dividerLocation = (double)_splitPane.getDividerLocation()/splitPaneHeight;
					if (dividerLocation > 0.05 && dividerLocation < 0.95)
						_dividerLocation = dividerLocation;
					return;
				}
				// A changed height means the window was resized: the height is remembered and the
				// saved ratio reapplied, so at 700 pixels a ratio of 0.8 puts the divider at about
				// 560.
				_previousSplitPaneHeight = splitPaneHeight;
				// Restore the saved relative divider position.
				_splitPane.setDividerLocation(_dividerLocation);
			}
		}


		/**
		 * Registers the observer only with the wrapped component, not with the inherited panel.
		 */
		public void addObserver(Observer o)
		{
			Component pane = _splitPane.getTopComponent();
			if(pane instanceof IPathNamePanel)
				((IPathNamePanel)pane).addObserver(o);
		}

		public void setPartNamesForFilter(String[] names)
		{
		}

		/**
		 * Fixed at false, which newTableView copies into new tabs created while this wrapper is
		 * current.
		 */
		public boolean getSearchMethod()
		{
			return false;
		}

		public String[] getPathnameList()
		{
			Component pane = _splitPane.getTopComponent();
			if (pane instanceof IPathNamePanel)
				return ((IPathNamePanel) pane).getPathnameList();
	  	   return new String[0];
		}

		public DataReferenceSet getAllPathnames()
		{
			DataReferenceSet drs = new DataReferenceSet();
			Component pane = _splitPane.getTopComponent();
			if (pane instanceof IPathNamePanel)
				return ((IPathNamePanel) pane).getAllPathnames();
	  	   return drs;
		}

		public void printCatalog(boolean showPreview)
		{
			Component pane = _splitPane.getTopComponent();
			if (pane instanceof IPathNamePanel)
				((IPathNamePanel) pane).printCatalog(showPreview);
		}

		public void getTimeWindow()
		{
			Component pane = _splitPane.getTopComponent();
			if (pane instanceof IPathNamePanel)
				((IPathNamePanel) pane).getTimeWindow();
		}

		public int getSelectedPathnamesSize()
		{
			Component pane = _splitPane.getTopComponent();
			if (pane instanceof IPathNamePanel)
				return ((IPathNamePanel) pane).getSelectedPathnamesSize();
			return 0;
		}

		public String getFirstSelectedPathname()
		{
			Component pane = _splitPane.getTopComponent();
			if (pane instanceof IPathNamePanel)
				return ((IPathNamePanel) pane).getFirstSelectedPathname();
			return "";
		}

		/**
		 * Returns null, not an empty set, when the top component is not an IPathNamePanel.
		 */
		public DataReferenceSet getSelectedPathnames()
		{
			Component pane = _splitPane.getTopComponent();
			if (pane instanceof IPathNamePanel)
				return ((IPathNamePanel) pane).getSelectedPathnames();
			return null;
		}

		/**
		 * Saves the shared ratio before the refresh and reapplies it after, so a reload keeps the
		 * divider where it was.
		 */
		public void pathnameListUpdated()
		{
			Component pane = _splitPane.getTopComponent();
			if (pane instanceof IPathNamePanel)
			{
				double dividerLocation = _dividerLocation;
	        	((IPathNamePanel)pane).pathnameListUpdated();
	        	_splitPane.setDividerLocation(dividerLocation);
			}
		}

    	/**
    	 * A null component is ignored, so the setBottom(null) calls made on tab switches leave a
    	 * wrapper's split as it is.
    	 */
    	public void setBottom(Component comp)
    	{
    		if(comp != null)
	    		_splitPane.setBottomComponent(comp);
	    }

		public int getPathnamesDisplayedSize()
		{
			Component pane = _splitPane.getTopComponent();
			if (pane instanceof IPathNamePanel)
				return ((IPathNamePanel) pane).getPathnamesDisplayedSize();
	  	   return 0;
		}

	    /**
	     * Builds the split with the inherited path panel on top and the shared scroll pane below
	     * at 0.8. Both halves get a ComponentAdapter so a resize of either runs the ratio logic.
	     */
	    protected void build(boolean searchByParts)
	    {
	        setLayout(new GridBagLayout());
		    GridBagConstraints gbc = new GridBagConstraints();

		    if(_pathPanel != null)
			    _pathPanel.setMinimumSize(new Dimension(300, 80));
		    _splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, _pathPanel, _selectedScrollPane);
		    _splitPane.setDividerSize(4);
		    _splitPane.setDividerLocation(.8);		    
		    
		    // Use this component listener to control the panel sizes regardless
		    // of which panel HAS to expand or shrink to compensate for the main
		    // window size.  And, this component listener does not have to
		    // be specific to either the Pathname panel or the Selection Panel.
		    _pathPanel.addComponentListener(new ComponentAdapter());
		    _selectedScrollPane.addComponentListener(new ComponentAdapter());
		    gbc = new GridBagConstraints();
		    gbc.gridwidth = GridBagConstraints.REMAINDER;
		    gbc.weightx = 1.0;
		    gbc.weighty = 1.0;
		    gbc.anchor = GridBagConstraints.NORTH;
		    gbc.fill = GridBagConstraints.BOTH;
		    gbc.insets = new Insets(0, 0, 0, 0);
	        add(_splitPane, gbc);
	    }

	    public void setPathnameList(String[] pathnameList, CombinedDataManager dataManger)
	    {
			Component pane =_splitPane.getTopComponent();
			if (pane instanceof IPathNamePanel)
			{
	        	((IPathNamePanel)pane).setPathnameList(pathnameList, dataManger);
			}
	    }

	    /**
	     * Falls back to the inherited PathnamePanel behaviour when the top is not an
	     * IPathNamePanel; getDividerLocation, getFilterSelection, getTableType and isEmpty below
	     * do the same.
	     */
	    public hec.heclib.dss.CondensedReference[] getCondensedCatalog()
	    {
			Component pane = _splitPane.getTopComponent();
			if (pane instanceof IPathNamePanel)
			{
	          return((IPathNamePanel)pane).getCondensedCatalog();
			}
	    	return(super.getCondensedCatalog());
	    }
	    
		public int getDividerLocation()
		{
			Component pane = _splitPane.getTopComponent();
			if (pane instanceof IPathNamePanel)
			{
	          return(((IPathNamePanel)pane).getDividerLocation());
			}
			return(super.getDividerLocation());
		}
		
		public String getFilterSelection(int partNumber)
	    {
			Component pane = _splitPane.getTopComponent();
			if (pane instanceof IPathNamePanel)
			{
	          return((IPathNamePanel)pane).getFilterSelection(partNumber);
			}
			return(super.getFilterSelection(partNumber));
	    }

		public int getTableType()
		{
			Component pane = _splitPane.getTopComponent();
			if (pane instanceof IPathNamePanel)
			{
	          return(((IPathNamePanel)pane).getTableType());
			}
			return(super.getTableType());
		}
		
		public void clearSelection()
		{
			Component pane = _splitPane.getTopComponent();
			if (pane instanceof IPathNamePanel)
			{
				((IPathNamePanel)pane).clearSelection();
			}
		}
		
	    public void catalogUpdated()
	    {
			Component pane = _splitPane.getTopComponent();
			if (pane instanceof IPathNamePanel)
			{
				((IPathNamePanel)pane).catalogUpdated();
			}
	    }
	    
	    public void setSearchMethod(boolean searchByParts)
	    {
			Component pane = _splitPane.getTopComponent();
			if (pane instanceof IPathNamePanel)
			{
				((IPathNamePanel)pane).setSearchMethod(searchByParts);
			}
	    }
	    
	    public void resetSearchString()
	    {
			Component pane = _splitPane.getTopComponent();
			if (pane instanceof IPathNamePanel)
			{
				((IPathNamePanel)pane).resetSearchString();
			}
	    }
	    
	    public void setColumnNamesForPartsTable(String[] partColumns)
	    {
			Component pane = _splitPane.getTopComponent();
			if (pane instanceof IPathNamePanel)
			{
				((IPathNamePanel)pane).setColumnNamesForPartsTable(partColumns);
			}
	    }
	    
	    public void setColumnNameForListTable(String listColumn)
	    {
			Component pane = _splitPane.getTopComponent();
			if (pane instanceof IPathNamePanel)
			{
				((IPathNamePanel)pane).setColumnNameForListTable(listColumn);
			}
	    }
	    
		public void addLinkedTab(Component tab)
		{
			Component pane = _splitPane.getTopComponent();
			if (pane instanceof IPathNamePanel)
			{
				((IPathNamePanel)pane).addLinkedTab(tab);
			}
		}
		
		public void newTableView(int tableType, String dssFileName)
		{
			Component pane = _splitPane.getTopComponent();
			if (pane instanceof IPathNamePanel)
			{
				((IPathNamePanel)pane).newTableView(tableType, dssFileName);
			}
		}
		
		public boolean isEmpty()
		{
			Component pane = _splitPane.getTopComponent();
			if (pane instanceof IPathNamePanel)
			{
				return ((IPathNamePanel)pane).isEmpty();
			}
			return super.isEmpty();
		}
		
		public void setCondensedCatalog(hec.heclib.dss.CondensedReference[] condensedList, CombinedDataManager dataManager)
		{
			Component pane = _splitPane.getTopComponent();
			if (pane instanceof IPathNamePanel)
			{
				((IPathNamePanel)pane).setCondensedCatalog(condensedList, dataManager);
			}
		}

		public void setPopup(JPopupMenu popup)
		{
			Component pane = _splitPane.getTopComponent();
			if (pane instanceof IPathNamePanel)
			{
				((IPathNamePanel)pane).setPopup(popup);
			}
		}
		
		  public String getSearchText() 
		  {
			Component pane = _splitPane.getTopComponent();
			if (pane instanceof IPathNamePanel)
			{
				return ((IPathNamePanel)pane).getSearchText();
			}
			return "";
		  }
		
		public void setFilter(String pathFilter)
		{
			Component pane = _splitPane.getTopComponent();
			if (pane instanceof IPathNamePanel)
			{
				((IPathNamePanel)pane).setFilter(pathFilter);
			}
		}
		
		public void setSelectionMode(int mode)
		{
			Component pane = _splitPane.getTopComponent();
			if (pane instanceof IPathNamePanel)
			{
				((IPathNamePanel)pane).setSelectionMode(mode);
			}
		}
	}
	
	  /**
	   * Tab strip that guards switching away from a controller tab and cleans up linked tabs when
	   * a tab closes.
	   */
	  private class MyTabbedPane extends JTabbedPane {

		public MyTabbedPane(int top) 
		{
			super(top);
		}

		/**
		 * Out-of-range indexes are ignored. Leaving a controller tab commits it and, if it then
		 * reports changes, asks to save: Yes saves, No switches without saving, Cancel keeps the
		 * old tab. Closing the prompt window returns CLOSED_OPTION, which no case matches, so the
		 * switch goes ahead.
		 */
		public void setSelectedIndex(int index) 
		{
			if ((index < this.getTabCount()) && (index >= 0))
			{
				int oldIndex = super.getSelectedIndex();
				if((oldIndex >= 0) && (oldIndex != index) && (oldIndex < getTabCount()))
				{
					Component component = this.getComponentAt(oldIndex);
					if (component instanceof IPanelController)
					{
						IPanelController panelController = (IPanelController)component;
						panelController.commit();
						if (panelController.isModified())
						{
							int dialogButton = JOptionPane.YES_NO_CANCEL_OPTION;
							int result = JOptionPane.showConfirmDialog (null, "Would You Like to Save?","Warning",dialogButton);

							switch (result)
							{
								case JOptionPane.YES_OPTION:
									panelController.save();
									break;
								case JOptionPane.NO_OPTION:
									break;
								case JOptionPane.CANCEL_OPTION:
									// Return without switching tabs.
									return;
							}
						}
					}
					
					// An IPathNamePanel being left gets setBottom(null), which a MyPanel ignores.
					if(component instanceof IPathNamePanel)
						((IPathNamePanel)component).setBottom(null);
				}
				super.setSelectedIndex(index);
			}
		}
		
		/**
		 * Also reached from remove(int) and remove(Component). The selected index and linked tabs
		 * are read first and tabClosed runs while the tab still exists, since both look it up by
		 * index. Linked tabs are removed next; super.remove(Component) calls back into this
		 * override, so each gets its own tabClosed. The list is then cleared.
		 */
		public void removeTabAt(int index)
		{
			int selIndex = super.getSelectedIndex();
			List<Component> linkedTabs = getLinkedTabs(index);
			tabClosed(index);
			super.removeTabAt(index);
			for (Component tab : linkedTabs)
				super.remove(tab);
			linkedTabs.clear();
			// When a tab other than the selected one closed and a current manager still exists,
			// observers get "dssFileChanged"; closing the selected tab changes the selection,
			// which runs tabSelected instead.
			if(selIndex != index && getTabCount() > 0 && null != getDataManager())
				dssFileChanged();
		}
		
	  }
	
}
