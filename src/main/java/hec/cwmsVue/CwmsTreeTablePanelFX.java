/*
 * A JavaFX tree table embedded in Swing, with per-column text filtering, expansion-state capture
 * and named column layouts stored in java.util.prefs. Showing the panel the first time runs the
 * buildComponents and setCustomContextMenu hooks on the JavaFX thread; they are empty here and
 * supply the table. filterChanged records a column's filter text, and doFilter then either puts
 * back the full tree from getRoot or builds a filtered copy through filter and unfiltered, binding
 * each original item's expanded state to its copy. saveColumnLayout writes groups and columns
 * under the enclosing ListSelection's preferences; setColumnLayout reads them back into an
 * Object[][] that setColumns applies. A shutdown hook saves the current layout when the JVM exits.
 */
package hec.cwmsVue;

import hec.dssgui.ListSelection;

import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.InvalidPreferencesFormatException;
import java.util.prefs.Preferences;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.embed.swing.JFXPanel;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.CustomMenuItem;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.control.cell.TextFieldTreeTableCell;
import javafx.scene.input.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

public class CwmsTreeTablePanelFX extends JFXPanel
{

	/**
	 * Prefix of the file name suggested on export, giving for example "layout-Flows.layout" for a
	 * layout named Flows.
	 */
	protected String _layoutName = "layout";
	/**
	 * setVisible treats null as "components not built yet", and setColumns and
	 * saveLastColumnLayout do nothing while it is null.
	 */
	protected TreeTableView<Object> _treeTableView = null;
	protected Scene _scene;
	/**
	 * Filter text per column, filled by filterChanged and read by isMatch; a column's entry is
	 * replaced, never appended, when its text changes.
	 */
	protected Map<FilterColumn, FilterObject> _filterMap = new HashMap<FilterColumn, FilterObject>();
	/**
	 * The full, unfiltered tree; doFilter shows it again when every filter string is empty, and
	 * filtering always starts from it.
	 */
	protected TreeItem _root;
	/**
	 * Visibility per column title, seeded by setColumnVisibility and kept current by the listener
	 * it adds to each column.
	 */
	Map<String, Boolean> _columnVis = new HashMap<String, Boolean>();
	
	CwmsTreeTablePanelFX()
	{
		super();
		// Each instance registers its own hook, so every panel created adds one save at JVM exit.
		addShutdownHook();
	}

	/**
	 * Saves the current column layout when the JVM exits.
	 */
	private void addShutdownHook()
	{
		// Saves under the "InitTableColumnLayout" node with the layout name "this"; any Throwable
		// is dropped so a failed save, for example with no table built or no enclosing
		// ListSelection, cannot disturb shutdown.
		final Thread hook = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					saveColumnLayout("InitTableColumnLayout", "this");
				}
				catch (Throwable e)
				{
					// don't need to catch
				}
			}
		});

		Runtime.getRuntime().addShutdownHook(hook);
	}
	
	/**
	 * An item matches only if it passes every column whose filter text is non-empty: its value for
	 * that column's title must contain the text, ignoring case. Empty filters are skipped, and a
	 * null FilterObject ends the check as a match at once, without looking at later columns.
	 * Example: filters {Location:"dam", Parameter:""} accept a value of "Big Dam" for Location
	 * whatever its Parameter is.
	 */
	protected boolean isMatch(IFilter filtered)
	{
		for (FilterColumn filterCol : _filterMap.keySet())
		{
			FilterObject filterObject = _filterMap.get(filterCol);
			if (filterObject == null)
			{
				return true;
			}
			// Both sides are lowercased, so "DAM" and "dam" filter alike.
			String filter = filterObject.getString().toLowerCase();
			if (filter.isEmpty())
			{
				continue;
			}
			// An item with no value for a column that has filter text cannot match.
			String str = filtered.getValue(filterCol.getTitle());
			if (str == null)
			{
				return false;
			}
			str = str.toLowerCase();
			if (str == null)
			{
				return false;
			}
			if (!str.contains(filter))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Hook for filter: returns false here; a subclass returning true for an item that also matches
	 * makes filter copy that item's whole subtree unfiltered instead of filtering below it.
	 */
	protected boolean addChildren(IFilter filtered)
	{
		return false;
	}
	
	/**
	 * Filtering is on when at least one filter string is non-empty. With none, the original root
	 * goes back into the table; otherwise a fresh root receives copies of the matching items and
	 * their ancestors. In both cases the root row is shown only when it has no children, so an
	 * empty result still shows one row.
	 */
	protected void doFilter(Map<?, FilterObject> filterMap)
	{
		boolean bFilter = false;
		for (FilterObject theFilter : filterMap.values())
		{
			if (!theFilter.getString().isEmpty())
			{
				bFilter = true;
				break;
			}
		}
		
	    if (bFilter == false)
	    {
	        if (getRoot().getChildren().size() == 0)
	        {
	            getTreeTableView().setShowRoot(true);
	        }
	        else
	        {
	            getTreeTableView().setShowRoot(false);
	        }
	    	TreeItem<?> root = getRoot();
	    	// filter bound each original item's expanded property to its copy; a bound JavaFX
	    	// property throws if set, so the bindings must be dropped before the original tree is
	    	// shown and expanded by the user again.
	    	unbind(root);
	        getTreeTableView().setRoot(getRoot());
	        return;
	    }

	    // Create a new root and add children that match "filter".
	    TreeItem filteredRoot = new TreeItem();

		// The new root has no value of its own; it only holds the filtered copies.
		filter(getRoot(), filteredRoot);
	    // Set the new root.
	    if (filteredRoot.getChildren().size() == 0)
	    {
	        getTreeTableView().setShowRoot(true);
	    }
	    else
	    {
	        getTreeTableView().setShowRoot(false);
	    }
	    getTreeTableView().setRoot(filteredRoot);

	}
	

	/**
	 * Walks the whole subtree depth first, unbinding every item's expanded property, including
	 * items that were never bound.
	 */
	private void unbind(TreeItem<?> root)
	{
		root.expandedProperty().unbind();
		for (Object child : root.getChildren())
		{
			if (child instanceof TreeItem<?>)
			{
				unbind((TreeItem<?>)child);
			}
		}
	}

	@Override
	public void setVisible(boolean bVis)
	{
		// Builds only on the first show; JavaFX nodes must be created on the JavaFX application
		// thread, so the work is queued with runLater while the Swing visibility change below
		// takes effect at once, before the table exists.
		if (bVis && (_treeTableView == null))
		{
    		Platform.runLater(new Runnable()
    		{
                @SuppressWarnings({ "rawtypes", "unchecked" })
    			@Override
    			public void run()
    			{
    				buildComponents();
    				// The context menu is set after buildComponents, since it is given the table
    				// that buildComponents is expected to create.
    				setCustomContextMenu(getTreeTableView());
    			}
    		});
		}
		super.setVisible(bVis);
	}
	
	/**
	 * Hook that is empty here; the layout menu actions call it again after a save, removal or
	 * import so the list of saved layouts is rebuilt.
	 */
	protected void setCustomContextMenu(TreeTableView<Object> treeTableView)
	{
	}
	
	/**
	 * Hook that is empty here and runs once on the JavaFX thread from setVisible.
	 */
	protected void buildComponents()
	{
	}
	

    /**
     * Copies the children of root into filteredRoot, keeping only items whose value is an IFilter;
     * other items and everything under them are dropped. An item that matches and for which
     * addChildren is true is copied with its whole subtree; any other item is kept only if it
     * matches or a descendant survived. Example: "Basin" does not match but its child "Dam" does,
     * so a copy of Basin, expanded, holding a copy of Dam is added.
     */
    protected void filter(TreeItem root, TreeItem filteredRoot)
    {
    	for (Object objChild : root.getChildren())
    	{
    		if (objChild instanceof TreeItem<?>)
    		{
    			TreeItem filteredChild = new TreeItem();
    			TreeItem<?> child = (TreeItem<?>) objChild;
    			BooleanProperty expandedProp = filteredChild.expandedProperty();
    			Object value = child.getValue();
    			if (value instanceof IFilter)
    			{
    				IFilter filtered = (IFilter) value;
    				filteredChild.setValue(filtered);

    				boolean bMatch = isMatch(filtered);
    				boolean bAddChildren = addChildren(filtered);
    				if (bAddChildren && bMatch)
    				{
    					// In the whole-subtree case the copy keeps the original's expanded state
    					// rather than being forced open.
    					if (child.isExpanded())
    	                {
    	                    filteredChild.setExpanded(true);
    	                }

    	                unfiltered(child, filteredChild);

    	                if (bMatch)
    	                {
    						filteredRoot.getChildren().add(filteredChild);
    						// The original follows its copy, so expanding or collapsing in the
    						// filtered view carries over to the full tree; doFilter's unbind
    						// undoes this.
    						child.expandedProperty().bind(expandedProp);
    	                }
    					continue;
    				}
    				// Copies on the filter path are opened so matches deeper down are visible
    				// without clicking.
    				filteredChild.setExpanded(true);

    				filter(child, filteredChild);

    				// A match with no surviving children is still kept, as a leaf copy.
    				if ((filteredChild.getChildren().isEmpty() == false) || (bMatch == true))
    				{
    					filteredRoot.getChildren().add(filteredChild);
						child.expandedProperty().bind(expandedProp);
    				}
    			}
    		}
    	}
    }

    /**
     * Copies every IFilter-valued item under root into filteredRoot with no test, keeping each
     * item's expanded state and binding the original's expanded property to its copy as filter
     * does.
     */
    protected void unfiltered(TreeItem root, TreeItem filteredRoot)
    {
    	for (Object objChild : root.getChildren())
    	{
    		if (objChild instanceof TreeItem<?>)
    		{
    			TreeItem filteredChild = new TreeItem();
    			TreeItem<?> child = (TreeItem<?>) objChild;
    			BooleanProperty expandedProp = filteredChild.expandedProperty();
    			Object value = child.getValue();
    			if (value instanceof IFilter)
    			{
    				IFilter filtered = (IFilter) value;
    				filteredChild.setValue(filtered);

	                // Children are copied before the copy is expanded and attached, so the subtree
	                // is complete when it appears.
	                unfiltered(child, filteredChild);

					if (child.isExpanded())
	                {
	                    filteredChild.setExpanded(true);
	                }

	                filteredRoot.getChildren().add(filteredChild);
					child.expandedProperty().bind(expandedProp);
    			}
    		}
    	}
    }

	protected TreeTableView getTreeTableView()
	{
		return _treeTableView;
	}

	/**
	 * The editing cell commits the text typed in its field, as Enter does, so the column's commit
	 * handler runs; ending the edit through the table alone would cancel it.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	void commitEditingCell()
	{
		// Searches the cells currently rendered and commits only the first one found editing; the
		// TextField graphic holds the typed text, which the cell's converter turns back into a
		// value.
		for (Node node : _treeTableView.lookupAll(".tree-table-cell"))
		{
			if (node instanceof TextFieldTreeTableCell && ((TextFieldTreeTableCell) node).isEditing())
			{
				TextFieldTreeTableCell cell = (TextFieldTreeTableCell) node;
				cell.commitEdit(cell.getConverter().fromString(((TextField) cell.getGraphic()).getText()));
				return;
			}
		}
		// With no editing text cell found, this ends any edit on the table itself.
		_treeTableView.edit(-1, null);
	}
	
	protected TreeItem getRoot()
	{
        return _root;
	}
	
	/**
	 * Applies the remembered visibility to each top-level FilterColumn, defaulting a title not
	 * seen before to visible and recording it, then listens so later show or hide changes are
	 * written back to _columnVis by title. Each call adds one more listener per column.
	 */
	protected void setColumnVisibility()
	{
		ObservableList columns = getTreeTableView().getColumns();
		for (Object theColumn : columns)
		{
			if (theColumn instanceof FilterColumn)
			{
				final FilterColumn filterColumn = (FilterColumn)theColumn;
				String title = filterColumn.getTitle();
				Boolean bVis = _columnVis.get(title);
				if (bVis == null)
				{
					bVis = true;
					_columnVis.put(title, bVis);
				}
				filterColumn.setVisible(bVis);
				filterColumn.visibleProperty().addListener(new ChangeListener()
				{

					@Override
					public void changed(ObservableValue observable, Object oldValue,
							Object newValue)
					{
						String title = filterColumn.getTitle();
						_columnVis.put(title, (Boolean)newValue);
					}
				});
			}
		}
	}
	
	/**
	 * Every change refilters the whole tree from the original root, not from the current filtered
	 * view.
	 */
	protected void filterChanged(String filter, FilterColumn column)
	{
		_filterMap.put(column, new FilterObject(filter));
		doFilter(_filterMap);
	}
	
	/**
	 * Climbs the AWT parent chain to the nearest CwmsListSelection and asks it to update its
	 * catalog; outside such a container nothing happens.
	 */
	protected void updateCatalog()
	{
		Container parent=getParent();
		while (parent != null  && !(parent instanceof CwmsListSelection))
		{
			parent=parent.getParent();
		}
		if (parent == null)
		{
			return;
		}
		CwmsListSelection cwmsListSelection=(CwmsListSelection)parent;
		cwmsListSelection.updateCatalog();
	}
	
    /**
     * Returns a nested map of the expanded items under root, keyed by each value's toString, each
     * entry mapping to the same kind of map for that item's children. Collapsed items, their
     * subtrees and expanded items with a null value are left out. Example: root with A (expanded)
     * holding A1 (expanded) and B (collapsed) gives {"A":{"A1":{}}}. Siblings with the same text
     * share one key.
     */
    protected Map getExpandedNodes(TreeItem<Object> root)
    {
    	Map openMap = new HashMap();
    	if (root == null)
    	{
    		return openMap;
    	}
    	ObservableList<TreeItem<Object>> childList = root.getChildren();
    	
    	if(childList == null)
    	{
    		return openMap;
    	}
    	
    	for (TreeItem<Object> child : childList)
    	{
    		
    		if(child.isExpanded())
    		{
    			Map openChildMap = getExpandedNodes(child);
    			Object value = child.getValue();
    			if(value != null)
    			{
    				openMap.put(child.getValue().toString(), openChildMap);
    			}
    			
    		}
    	}
    	
    	return openMap;
    }
    
    /**
     * Reverse of getExpandedNodes: a child whose text is a key in the map is expanded and handled
     * recursively with its sub-map; any other child is collapsed, and null-valued children are
     * left as they are. Matching by text lets the state be put back on a rebuilt tree whose items
     * are new objects.
     */
    protected void setExpandedNodes(TreeItem<Object> root, Map<String, Map> expandedMap)
    {
    	
    	if((root == null) || (expandedMap == null))
    	{
    		return;
    	}
    	
    	ObservableList<TreeItem<Object>> childList = root.getChildren();
    	
    	if(childList == null)
    	{
    		return;
    	}
    	
    	for(TreeItem<Object> child : childList)
    	{
    		Object value = child.getValue();
    		
    		if(value != null)
    		{
    			String key = value.toString();
    			Map<String, Map> expandedChildMap = expandedMap.get(key);
    			if(expandedChildMap != null)
    			{
    				child.setExpanded(true);
    				setExpandedNodes(child, expandedChildMap);
    			}
    			else
    			{
    				child.setExpanded(false);
    			}
    		}
    	}
    }
    
	/**
	 * Returns the nearest enclosing ListSelection in the AWT parent chain, or null when the panel
	 * is not inside one.
	 */
	protected ListSelection getListSelection()
	{
		Container container = getParent();
		while (container != null && !(container instanceof ListSelection))
		{
			container = container.getParent();
		}
		if ((container == null) || !(container instanceof ListSelection))
		{
			return null;
		}

		ListSelection listSelection = (ListSelection) container;
		return listSelection;
	}

	@SuppressWarnings("rawtypes")
	protected void setCustomLayoutMenu(Menu contextMenu)
	{
                ListSelection listSelection = getListSelection();
                if (listSelection == null)
                {
                    return;
                }
		Preferences preferences = listSelection.getPreferences();
		// The runtime class name is used, so each subclass keeps its own set of layouts.
		final String className = getClass().getName();
		Preferences classNode = preferences.node(className);
		final Preferences prefNode = classNode.node("TableColumnLayout");

		Label saveLayout = new Label("Save Layout");
		saveLayout.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>()
		{

			@Override
			public void handle(MouseEvent event)
			{
				// The editable combo lists "<New>" first and then the saved names, so the user can
				// type a new name or pick one to overwrite. If listing fails the error is logged
				// and only "<New>" is offered.
				String[] children = new String[0];
				try {
				    children = prefNode.childrenNames();
				} 
				catch (BackingStoreException e) {
				    Logger logger = Logger.getLogger(CwmsTreeTablePanelFX.class.getName());
				    logger.log(Level.FINE, "Error saving layout", e);
				}
				if (children == null)
				{
					children = new String[0];
				}
				int newIndex = -1;
				for (int i = 0; i < children.length; ++i)
				{
					if (children[i].equals("<New>"))
					{
						newIndex = i;
						break;
					}
				}
				if (newIndex > -1)
				{
					// move "<New>" to the front of the list
					children[newIndex] = children[0];
					children[0] = "<New>";
				}
				else
				{
					// Prepend case: ["A","B"] becomes ["<New>","A","B"].
					String[] newChildren = new String[children.length + 1];
					newChildren[0] = "<New>";
					for (int i = 0; i < children.length; ++i)
					{
						newChildren[i + 1] = children[i];
					}
					children = newChildren;
				}
				JPanel panel = new JPanel();

				JComboBox<String> combo = new JComboBox<String>(children);
				combo.setEditable(true);

				panel.add(new JLabel("Layout Name:"));
				panel.add(combo);

				String[] options = new String[] { "OK", "Cancel" };
				String title = "Save Table Column Layout";
				int selection = JOptionPane.showOptionDialog(CwmsTreeTablePanelFX.this, panel, title,
						JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE,
						null, options, options[0]);

				// Closing the dialog returns -1, so only the OK button saves.
				if (selection == 0) // selection will be 0 if OK, 1 if cancel
				{
					Object selObj = combo.getSelectedItem();
					// Picking "<New>" unchanged stores a layout literally named "<New>", which is
					// why an existing "<New>" entry is searched for above; an empty name makes
					// saveColumnLayout return without saving.
					String theContent = (String) selObj;

					saveColumnLayout("TableColumnLayout", theContent);
					// Rebuilding the menu makes a newly saved name appear in the list.
					setCustomContextMenu(_treeTableView);
				}

			}
		});
		CustomMenuItem customItem = new CustomMenuItem(saveLayout);
		contextMenu.getItems().add(customItem);

		Label removeLayout = new Label("Remove Layout");
		removeLayout.addEventHandler(MouseEvent.MOUSE_CLICKED,
				new EventHandler<MouseEvent>() {

					@Override
					public void handle(MouseEvent event) {
						try
						{
							// With no saved layouts the Remove action does nothing.
							String[] children = prefNode.childrenNames();
							if (children == null || children.length == 0)
							{
								return;
							}

							JPanel panel = new JPanel();

							JComboBox<String> combo = new JComboBox<String>(children);

							panel.add(new JLabel("Select Layout to Remove:"));
							panel.add(combo);

							String[] options = new String[] { "OK", "Cancel" };
							String title = "Delete Table Column Layout";
							int selection = JOptionPane.showOptionDialog(CwmsTreeTablePanelFX.this, panel, title,
									JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE,
									null, options, options[0]);

							if (selection == 0) // selection will be 0 if OK, 1 if cancel
							{
								Object selObj = combo.getSelectedItem();
								String theContent = (String) selObj;
								Preferences removeNode = prefNode.node(theContent);
								// removeNode drops the layout together with all its group and
								// column nodes.
								removeNode.removeNode();
								setCustomContextMenu(_treeTableView);
							}
						}
						catch (BackingStoreException e)
						{
						    Logger logger = Logger.getLogger(CwmsTreeTablePanelFX.class.getName());
						    logger.log(Level.FINE, "Error removing layout", e);
						}
					}
				});
		customItem = new CustomMenuItem(removeLayout);
		contextMenu.getItems().add(customItem);

		Label exportLayout = new Label("Export Layout");
		exportLayout.addEventHandler(MouseEvent.MOUSE_CLICKED,
				new EventHandler<MouseEvent>() {

					@Override
					public void handle(MouseEvent event) {
							
							String[] children = null;
							try
							{
								try
								{
									children = prefNode.childrenNames();
								}
								catch (BackingStoreException e)
								{
								    Logger logger = Logger.getLogger(CwmsTreeTablePanelFX.class.getName());
								    logger.log(Level.FINE, "Error exporting layout", e);
								}
								// Export needs at least one saved layout; otherwise an information
								// dialog says so.
								if (children == null || children.length == 0)
								{
									JOptionPane.showMessageDialog(CwmsTreeTablePanelFX.this,
											"Layouts must be saved before they can be Exported.", "No Layouts to Export", JOptionPane.INFORMATION_MESSAGE);
									return;
								}

								JPanel panel = new JPanel();

								JComboBox<String> combo = new JComboBox<String>(children);

								panel.add(new JLabel("Select Layout to Export:"));
								panel.add(combo);

								String[] options = new String[] { "OK", "Cancel" };
								String title = "Export Table Column Layout";
								int selection = JOptionPane.showOptionDialog(CwmsTreeTablePanelFX.this, panel, title,
										JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE,
										null, options, options[0]);

								if (selection == 0) // selection will be 0 if OK, 1 if cancel
								{
									Object selObj = combo.getSelectedItem();
									String theContent = (String) selObj;
									Preferences exportNode = prefNode.node(theContent);
									
									FileNameExtensionFilter filter = new FileNameExtensionFilter("Table Layout files (*.layout)", "layout");
									// The chooser starts in the ListSelection's application
									// directory, captured from the enclosing method.
									JFileChooser fileChooser = new JFileChooser(listSelection._appDirectory);
									fileChooser.setDialogTitle("Choose Layout File");
									fileChooser.setFileFilter(filter);
									String initFileName = _layoutName + "-" + theContent + ".layout";
									fileChooser.setSelectedFile(new File(initFileName));
									
									// 0 is JFileChooser's approve result, so a cancelled or closed
									// dialog writes nothing.
									if (0 == fileChooser.showSaveDialog(CwmsTreeTablePanelFX.this))
									{
										File file = fileChooser.getSelectedFile();
										if (file != null)
										{
											try
											{
												FileOutputStream os = new FileOutputStream(file);
												// exportSubtree writes the chosen layout node and
												// everything under it as a preferences XML document
												// that includes the node's path.
												exportNode.exportSubtree(os);
												os.close();
											} 
											catch (IOException e)
											{
											    Logger logger = Logger.getLogger(CwmsTreeTablePanelFX.class.getName());
											    logger.log(Level.FINE, "Error exporting layout", e);
											}
										}
									}
								}
							}
							catch (BackingStoreException e)
							{
							    Logger logger = Logger.getLogger(CwmsTreeTablePanelFX.class.getName());
							    logger.log(Level.FINE, "Error exporting layout", e);
							}
					}
				});
		customItem = new CustomMenuItem(exportLayout);
		contextMenu.getItems().add(customItem);

		Label importLayout = new Label("Import Layout");
		importLayout.addEventHandler(MouseEvent.MOUSE_CLICKED,
				new EventHandler<MouseEvent>() {

					@Override
					public void handle(MouseEvent event) {
						FileNameExtensionFilter filter = new FileNameExtensionFilter("Table Layout files (*.layout)", "layout");
						JFileChooser fileChooser = new JFileChooser(listSelection._appDirectory);
						fileChooser.setDialogTitle("Choose Layout File");
						fileChooser.setFileFilter(filter);
						if (0 == fileChooser.showOpenDialog(CwmsTreeTablePanelFX.this))
						{
							File file = fileChooser.getSelectedFile();
							if (file != null)
							{
								try
								{
									FileInputStream is = new FileInputStream(file);
									// importPreferences puts the entries back at the path recorded
									// in the file, so a layout returns under the class node and
									// the name it was exported with; the menu is then rebuilt to
									// list it.
									Preferences.importPreferences(is);
									is.close();
									setCustomContextMenu(_treeTableView);
								} 
								catch (IOException | InvalidPreferencesFormatException e)
								{
								    Logger logger = Logger.getLogger(CwmsTreeTablePanelFX.class.getName());
								    logger.log(Level.FINE, "Error importing layout", e);
								}
							}
						}
					}
				});
		customItem = new CustomMenuItem(importLayout);
		contextMenu.getItems().add(customItem);

		SeparatorMenuItem separatorMenuItem = new SeparatorMenuItem();
		contextMenu.getItems().add(separatorMenuItem);
		try
		{
			// Each saved layout name becomes a menu item that applies that layout.
			String[] children = prefNode.childrenNames();
			for (String name : children)
			{
				new Label(name);
				String menuName = name;
				MenuItem menuItem = new MenuItem(name);
				menuItem.setOnAction(new javafx.event.EventHandler<ActionEvent>()
				{
					@Override
					public void handle(ActionEvent t) {
						setColumnLayout("TableColumnLayout", menuName);
					}
				});
				contextMenu.getItems().add(menuItem);
			}
		} 
		catch (BackingStoreException e)
		{
		    Logger logger = Logger.getLogger(CwmsTreeTablePanelFX.class.getName());
		    logger.log(Level.FINE, "Error reading layout", e);
		}
	}
	
	/**
	 * Packs one column into six slots: title, width, its position in the sort order or -1 when not
	 * sorted, sort type name, filter text and visibility. Example: the second column in the sort
	 * order gets 1 in slot 2. saveColumnLayout reads the slots by these positions.
	 */
	private Object[] getData(FilterColumn col, Map<TreeTableColumn<Object, ?>, Integer> sortMap)
	{
		Object[] data = new Object[6];
		data[0] = col.getTitle();
		data[1] = col.getWidth();
		Integer sortI = sortMap.get(col);
		if (sortI != null)
		{
			data[2] = sortI;
		}
		else
		{
			data[2] = -1;
		}
		data[3] = col.getSortType().name();
		data[4] = col.getFilter();
		data[5] = col.isVisible();
		return data;
	}

	/**
	 * Keeps the column layout the table has now, for setLastColumnLayout to bring back; before the
	 * table is first built there is none to keep.
	 */
	protected void saveLastColumnLayout()
	{
		if (_treeTableView != null)
			saveColumnLayout("LastColumnLayout", "this");
	}

	/**
	 * Brings back the layout kept by saveLastColumnLayout, if there is one.
	 */
	protected void setLastColumnLayout()
	{
		setColumnLayout("LastColumnLayout", "this");
	}

	/**
	 * Shows the wait cursor over the panel while a load runs, and the normal cursor after.
	 */
	protected static void setWait(final CwmsTreeTablePanelFX panel, final boolean wait)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				panel.setCursor(java.awt.Cursor.getPredefinedCursor(wait ? java.awt.Cursor.WAIT_CURSOR : java.awt.Cursor.DEFAULT_CURSOR));
			}
		});
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected void saveColumnLayout(String prefName, String nameLayout)
	{
		if(nameLayout == null || nameLayout.isEmpty())
		{
			return;
		}
		List<Object[]> grpList = new ArrayList<Object[]>();
		ObservableList<TreeTableColumn<Object, ?>> sortOrder = _treeTableView.getSortOrder();
		Map<TreeTableColumn<Object, ?>, Integer> sortMap = new HashMap<>();

		// Maps each sorted column to its position, so getData can record the sort priority.
		for (int i = 0; i < sortOrder.size(); ++i)
		{
			sortMap.put(sortOrder.get(i), i);
		}
		group:
		for (TreeTableColumn<Object, ?> col1 : _treeTableView.getColumns())
		{
			String name = col1.getText();
			// Headers starting with "Time Range" are stored as plain "Time Range", so a header
			// whose text varies after that prefix maps to the same group; setColumns does the
			// same.
			if (name.startsWith("Time Range"))
			{
				name = "Time Range";
			}
			List<Object[]> aList = new ArrayList<Object[]>();
			Object[] grpObj = new Object[2];
			grpObj[0] = name;
			grpObj[1] = aList;
			grpList.add(grpObj);
			if (col1 instanceof FilterColumn)
			{
				for (TreeTableColumn<Object, ?> col2 : _treeTableView.getColumns())
				{
					if (col2 instanceof FilterColumn)
					{
						Object[] data = getData((FilterColumn) col2, sortMap);
						aList.add(data);
					}
				}
				break group;
			}
			// For a grouped header, only its FilterColumn children are recorded, in their current
			// order.
			for (TreeTableColumn<Object, ?> col2 : col1.getColumns())
			{
				if (col2 instanceof FilterColumn)
				{
					Object[] data = getData((FilterColumn) col2, sortMap);
					aList.add(data);
				}
			}
		}

        ListSelection listSelection = getListSelection();
        if (listSelection == null)
        {
            return;
        }
		Preferences preferences = listSelection.getPreferences();
		final String className = getClass().getName();
		Preferences classNode = preferences.node(className);
		Preferences prefNode = classNode.node(prefName);
		Preferences prefNode1 = prefNode.node(nameLayout);
		try {
			// The old layout is removed first so columns or groups dropped since the last save do
			// not linger in it.
			prefNode1.removeNode();
			// A removed preferences node cannot be used again, so the node is fetched anew, which
			// creates it empty.
			prefNode = prefNode.node(nameLayout);
			for (int i=0; i < grpList.size(); ++i)
			{
				String key = (String)grpList.get(i)[0];
				Preferences grpNode = prefNode.node(key);
				// Group and column positions are stored as "Index" values because preference child
				// names come back in no guaranteed order.
				grpNode.putInt("Index", i);
				List<Object[]> aList = (List<Object[]>) grpList.get(i)[1];
				for (int j=0; j < aList.size(); ++j)
				{
					Object[] data = aList.get(j);
					Preferences colNode = grpNode.node(Integer.toString(j));
					colNode.putDouble("Width", (Double)data[1]);
					colNode.putInt("Sort", (Integer)data[2]);
					colNode.put("SortType", (String)data[3]);
					colNode.putInt("Index", j);
					colNode.put("Filter", (String)data[4]);
					colNode.putBoolean("Visible", (Boolean)data[5]);
					colNode.put("Name", (String)data[0]);
				}
				try {
					// Each group is flushed as soon as it is written; a failed flush is logged and
					// the next group is still written.
					grpNode.flush();
				} catch (BackingStoreException e) {
				    Logger logger = Logger.getLogger(CwmsTreeTablePanelFX.class.getName());
				    logger.log(Level.FINE, "Error reading layout", e);
				}
			}
		} 
		catch (BackingStoreException e)
		{
		    Logger logger = Logger.getLogger(CwmsTreeTablePanelFX.class.getName());
		    logger.log(Level.FINE, "Error reading layout", e);
		}
	}
	
	private void readPref(Preferences prefNode1, Object[][] aArray, String key)
	{
		int index = prefNode1.getInt("Index", -1);
		if (index > -1 && index < aArray.length)
		{
			aArray[index][0] = key;
			try
			{
				String[] nodes1 = prefNode1.childrenNames();
				aArray[index][1] = new Object[nodes1.length][7];
				// When every child name is a number, as saveColumnLayout writes them, the row key
				// is replaced by the stored Name so rows match columns by title; otherwise the
				// child node's own name is taken as the title.
				boolean numericKey = true;
				for (String key1 : nodes1)
				{
					if (!key1.matches("[0-9]+"))
					{
						numericKey = false;
						break;
					}
				}
				for (String key1:nodes1)
				{
					Preferences theNode = prefNode1.node(key1);
					int index1 = theNode.getInt("Index", -1);
					Object[][] grpArray = (Object[][]) aArray[index][1];
					if (index1 > -1 && index1 < grpArray.length)
					{
						grpArray[index1][0] = key1;
						double width = theNode.getDouble("Width", 0.0);
						int sortI = theNode.getInt("Sort", -1);
						String sortType = theNode.get("SortType", "ASCENDING");
						String filter = theNode.get("Filter", "");
						String name = theNode.get("Name", "");
						boolean visible = theNode.getBoolean("Visible", true);
						grpArray[index1][1] = width;
						grpArray[index1][2] = sortI;
						grpArray[index1][3] = sortType;
						grpArray[index1][4] = filter;
						grpArray[index1][5] = name;
						grpArray[index1][6] = visible;
						if (numericKey)
						{
							if (name != null && !name.isEmpty())
							{
								grpArray[index1][0] = name;
							}
						}
					}
				}
			} catch (BackingStoreException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	@SuppressWarnings("rawtypes")
	protected void setColumnLayout(String prefStr, String nameLayout)
	{
        ListSelection listSelection = getListSelection();
        if (listSelection == null)
        {
            return;
        }
		Preferences preferences = listSelection.getPreferences();
		final String className = getClass().getName();
		Preferences classNode = preferences.node(className);
		Preferences prefNode = classNode.node(prefStr);
		String[] childrenNames = null;
		try
		{
			childrenNames = prefNode.childrenNames();
		}
		catch (BackingStoreException e)
		{
			return;
		}

		if (childrenNames == null || childrenNames.length == 0)
		{
			return;
		}
		prefNode = prefNode.node(nameLayout);
		try {
			String[] keys = prefNode.keys();
			// Entries stored directly on the layout node are read as a single group through
			// readPref. saveColumnLayout writes no entries at this level, so its layouts take the
			// group path below.
			if (keys.length > 0)
			{
				Object[][] aArray = new Object[1][2];
				readPref(prefNode, aArray, "");
				setColumns(aArray);
				return;
			}
			String[] childNodes = prefNode.childrenNames();
			// One slot per group, filled at each group's stored Index; for example "Location" with
			// Index 0 and "Values" with Index 1 land in that order whatever order childrenNames
			// gives.
			Object[][] aArray = new Object[childNodes.length][2];
			for (String key : childNodes)
			{
				Preferences prefNode1 = prefNode.node(key);
				int index = prefNode1.getInt("Index", -1);
				if (index > -1 && index < aArray.length)
				{
					aArray[index][0] = key;
					String[] nodes1 = prefNode1.childrenNames();
					aArray[index][1] = new Object[nodes1.length][7];
					boolean numericKey = true;
					for (String key1 : nodes1)
					{
						if (!key1.matches("[0-9]+"))
						{
							numericKey = false;
							break;
						}
					}
					for (String key1:nodes1)
					{
						Preferences theNode = prefNode1.node(key1);
						int index1 = theNode.getInt("Index", -1);
						Object[][] grpArray = (Object[][]) aArray[index][1];
						if (index1 > -1 && index1 < grpArray.length)
						{
							grpArray[index1][0] = key1;
							double width = theNode.getDouble("Width", 0.0);
							int sortI = theNode.getInt("Sort", -1);
							String sortType = theNode.get("SortType", "ASCENDING");
							String filter = theNode.get("Filter", "");
							String name = theNode.get("Name", "");
							boolean visible = theNode.getBoolean("Visible", true);
							grpArray[index1][1] = width;
							grpArray[index1][2] = sortI;
							grpArray[index1][3] = sortType;
							grpArray[index1][4] = filter;
							grpArray[index1][5] = name;
							grpArray[index1][6] = visible;
							if (numericKey)
							{
								if (name != null && !name.isEmpty())
								{
									grpArray[index1][0] = name;
								}
							}
						}
					}
				}
			}
			setColumns(aArray);
		}
		catch (BackingStoreException e)
		{
		    Logger logger = Logger.getLogger(CwmsTreeTablePanelFX.class.getName());
		    logger.log(Level.FINE, "Error reading layout", e);
		}
	}
	
	protected void setColumns(Object[][] aArray)
	{
		if (_treeTableView == null)
		{
			return;
		}
		
		Map<String, TreeTableColumn> colMap1 = new HashMap<String, TreeTableColumn>();
		for (TreeTableColumn<Object, ?> column : _treeTableView.getColumns())
		{
			if (column instanceof FilterColumn)
			{
				Map<Integer, TreeTableColumn> sortMap = new HashMap<Integer, TreeTableColumn>();
				Map<String, TreeTableColumn> colMap = new HashMap<String, TreeTableColumn>();
				List<TreeTableColumn<Object, ?>> colList = new ArrayList<TreeTableColumn<Object, ?>>();
				double pWidth = 0;
				for (TreeTableColumn<Object, ?> column1 : _treeTableView.getColumns())
				{
					if (column1 instanceof FilterColumn)
					{
						colMap.put(((FilterColumn)column1).getTitle(), column1);
					}
				}
				// Flat case: saved rows are matched to columns by title, and matched columns take
				// the saved order, visibility, width, sort type and filter.
				Object[] colSet = (Object[])aArray[0][1];
				if (colSet != null)
				{
					for (Object dataArray : colSet)
					{
						String key = (String) ((Object[])dataArray)[0];
						TreeTableColumn<Object, ?> column2 = colMap.get(key);
						if (column2 != null)
						{
							colList.add(column2);
							column2.setVisible((Boolean)((Object[])dataArray)[6]);
							double width = (Double) ((Object[])dataArray)[1];
							pWidth += width;
			                // resizeColumn takes a change, not a size: a saved 120 against a
			                // current 100 asks for +20.
			                _treeTableView.resizeColumn(column2, width - column2.getWidth());
			                column2.setSortType(TreeTableColumn.SortType.valueOf((String)((Object[])dataArray)[3]));
			                final String filter = (String) ((Object[])dataArray)[4];
			                final FilterColumn filterColumn = (FilterColumn) column2;
			        		// The filter text is applied later on the JavaFX thread, after the
			        		// columns have been reordered.
			        		Platform.runLater(new Runnable()
			        		{
			        			@Override
			        			public void run()
			        			{
					                filterColumn.setFilter(filter);
			        			}
			        		});
							int sortI = (Integer) ((Object[])dataArray)[2];
							if (sortI > -1)
							{
								sortMap.put(sortI, column2);
							}
							colMap.remove(key);
						}
					}
				}
				// Columns absent from the layout go at the end, hidden unless no saved column
				// matched, so a layout for other columns does not hide everything. Example: saved
				// [B,A] on [A,B,C] gives [B,A,C] with C hidden.
				boolean bVis = colList.isEmpty();
				for (String key : colMap.keySet())
				{
					TreeTableColumn column2 = colMap.get(key);
					column2.setVisible(bVis);
					colList.add(column2);
				}
				_treeTableView.getColumns().setAll(colList);
        		Platform.runLater(new Runnable()
        		{
        			@Override
        			public void run()
        			{
    					// sortList is sized by the number of saved positions and indexed by them,
    					// so positions must run 0 to n-1 as saveColumnLayout writes them. Example:
    					// {0:B,1:A} sorts by B, then A.
    					TreeTableColumn[] sortList = new TreeTableColumn[sortMap.keySet().size()];
    					for (Integer key : sortMap.keySet())
    					{
    						sortList[key] = (TreeTableColumn) sortMap.get(key);
    					}
    					_treeTableView.getSortOrder().setAll(sortList);
        			}
        		});
				return;
			}
			// Group headers are keyed by text with the same "Time Range" normalization used when
			// saving.
			String name = column.getText();
			if (name.startsWith("Time Range"))
			{
				name = "Time Range";
			}
			colMap1.put(name, column);
		}
		List<TreeTableColumn<Object, Object>> colList1 = new ArrayList<TreeTableColumn<Object, Object>>();
		// Groups take the saved order; groups the layout does not name follow in no set order.
		for (int i = 0; i < aArray.length; ++i)
		{
			String key = (String)aArray[i][0];
			TreeTableColumn column = colMap1.get(key);
			if (column != null)
			{
				colList1.add(column);
			}
			colMap1.remove(key);
		}
		for (String key : colMap1.keySet())
		{
			colList1.add(colMap1.get(key));
		}
		_treeTableView.getColumns().setAll(colList1);
		
		Map<Integer, TreeTableColumn> sortMap = new HashMap<Integer, TreeTableColumn>();
		for (int i = 0; i < _treeTableView.getColumns().size(); ++i)
		{
			TreeTableColumn<Object, ?> tableColumn = _treeTableView.getColumns().get(i);
            @SuppressWarnings({"rawtypes", "unchecked"})
			TreeTableColumn pColumn = (TreeTableColumn)tableColumn;
            String text = pColumn.getText();
            // Positions beyond the saved group count are hidden, so with 2 saved groups and 3 in
            // the table the appended third is hidden.
            if (i < aArray.length)
            {
    			pColumn.setVisible(true);
            	Object[] colSet = (Object[])aArray[i][1];
            	if (colSet != null)
            	{
    				Map<String, TreeTableColumn> colMap = new HashMap<String, TreeTableColumn>();
    				for (Object column1 : pColumn.getColumns())
    				{
    					if (column1 instanceof FilterColumn)
    					{
    						colMap.put(((FilterColumn)column1).getTitle(), (TreeTableColumn)column1);
    					}
    				}
    				List<TreeTableColumn<Object, ?>> colList = new ArrayList<TreeTableColumn<Object, ?>>();
    				double pWidth = 0;
					for (Object dataArray : colSet)
					{
						String key = (String) ((Object[])dataArray)[0];
						TreeTableColumn<Object, ?> column = colMap.get(key);
						if (column != null)
						{
							colList.add(column);
							column.setVisible((Boolean)((Object[])dataArray)[6]);
							double width = (Double) ((Object[])dataArray)[1];
							pWidth += width;
			                _treeTableView.resizeColumn(column, width - column.getWidth());
			                column.setSortType(TreeTableColumn.SortType.valueOf((String)((Object[])dataArray)[3]));
			                final String filter = (String) ((Object[])dataArray)[4];
			                final FilterColumn filterColumn = (FilterColumn) column;
			        		Platform.runLater(new Runnable()
			        		{
			        			@Override
			        			public void run()
			        			{
					                filterColumn.setFilter(filter);
			        			}
			        		});
							int sortI = (Integer) ((Object[])dataArray)[2];
							if (sortI > -1)
							{
								sortMap.put(sortI, column);
							}
						}
						// A saved row that matched no column is removed from colMap with no
						// effect.
						colMap.remove(key);
					}
					// As in the flat case, unmatched child columns are appended and hidden unless
					// no saved column matched.
					boolean bVis = colList.isEmpty();
					for (String key : colMap.keySet())
					{
						TreeTableColumn column = colMap.get(key);
						column.setVisible(bVis);
						colList.add(column);
					}
			        pColumn.getColumns().setAll(colList);
            	}
            }
            else
            {
            	pColumn.setVisible(false);
            }
		}
		// Sort order is set after all groups are rebuilt, using sort positions from every group
		// together.
		Platform.runLater(new Runnable()
		{
			@Override
			public void run()
			{
				TreeTableColumn[] sortList = new TreeTableColumn[sortMap.keySet().size()];
				for (Integer key : sortMap.keySet())
				{
					sortList[key] = (TreeTableColumn) sortMap.get(key);
				}
				_treeTableView.getSortOrder().setAll(sortList);
			}
		});
	}
	
	/**
	 * Builds a menu item that collapses every item at depth level and below, leaving shallower
	 * items as they are. Example: level 0 collapses the root and everything; level 1 leaves the
	 * root alone and collapses its children and all their descendants. A negative level never
	 * reaches 0, so nothing is collapsed.
	 */
	protected MenuItem getCollapseAllMenuItem(int level)
	{
        MenuItem collapseAllItem = new MenuItem("Collapse All Nodes");
        
        EventHandler<ActionEvent> collapseAllEvent = new EventHandler<ActionEvent>()
        {
         private void collapse(TreeItem<?> node,int level)
         {
            if (level == 0)
            {
                node.setExpanded(false);
                ObservableList<?> children = node.getChildren();
                for (Object child : children)
                {
                    if(child instanceof TreeItem<?>)
                    {
                     collapse((TreeItem<?>) child, level);
                    }
                }
            }
            else
            {
                ObservableList<?> children = node.getChildren();
                for (Object child : children)
                {
                    if(child instanceof TreeItem<?>)
                    {
                     collapse((TreeItem<?>) child, level - 1);
                    }
                }
            }
         }
 
         @Override
         public void handle(ActionEvent event)
         {
     		// The collapse runs later on the JavaFX thread against whatever root the table shows
     		// then, filtered or not.
     		Platform.runLater(new Runnable()
     		{
     			@Override
     			public void run()
     			{
     		        TreeItem<Object> root = _treeTableView.getRoot();
     		        collapse(root,level);
     			}
     		});
         }
        };
 
        collapseAllItem.setOnAction(collapseAllEvent);
        return collapseAllItem;
	}
}
