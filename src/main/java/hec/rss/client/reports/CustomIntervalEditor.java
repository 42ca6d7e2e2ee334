/*
 * Dialog editor for custom report intervals, built on a selector panel that holds the interval
 * list and the current selection. fillForm must run first: it stores the ReportIntervalManager,
 * loads its custom interval list and shows the first interval in a ReportIntervalPanel. The File
 * menu actions then add, copy, rename or delete entries in the selector panel and mark the editor
 * modified. Nothing reaches the manager until saveForm. saveForm writes the panel's edits into the
 * selected interval, hands the whole selector list to the manager, saves it and clears both
 * modified flags.
 */
package hec.rss.client.reports;

import hec.gui.NameDialog;
import hec.gui.SelectorPanelEditor;
import hec.rss.model.ReportInterval;
import hec.rss.model.ReportIntervalManager;
import hec.rss.model.SeasonalReportInterval;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import rma.swing.event.ReflectMultiListener;

public class CustomIntervalEditor extends SelectorPanelEditor
{
	ReportIntervalPanel _intervalPanel;
	/**
	 * Stays null until fillForm runs. The new, save-as and rename actions and saveForm all read
	 * it, so they fail if called before fillForm.
	 */
	ReportIntervalManager _manager;
	ReflectMultiListener _listener;
	public CustomIntervalEditor(JDialog parent)
	{
		super(parent, true);
		setTitle("Custom Interval Editor");
		setLocationRelativeTo(getParent());
		buildControls();
	}
	
	protected void buildControls()
	{
		// The listener must exist before buildMenus runs, because every menu item is wired through
		// it.
		_listener = new ReflectMultiListener();
		_intervalPanel = new ReportIntervalPanel(this);
		addPanel(_intervalPanel);
		buildMenus();
		pack();
	}
	/**
	 * Each menu item is bound through _listener with the name of a method on this editor. The
	 * private action methods below have no other callers in this class, so renaming one of them
	 * means updating its string here.
	 */
	private void buildMenus()
	{
		JMenuBar menubar = new JMenuBar();
		this.setJMenuBar(menubar);
		JMenu fileMenu = new JMenu("File");
		menubar.add(fileMenu);
		
		JMenuItem fileAdd = new JMenuItem("New...");
		fileMenu.add(fileAdd);
		fileAdd.addActionListener(_listener.add(this, fileAdd, "newIntervalAction"));
		
		JMenuItem fileDelete = new JMenuItem("Delete");
		fileMenu.add(fileDelete);
		fileDelete.addActionListener(_listener.add(this, fileDelete, "deleteIntervalAction"));
		
		JMenuItem fileRename = new JMenuItem("Rename...");
		fileMenu.add(fileRename);
		fileRename.addActionListener(_listener.add(this, fileRename, "renameIntervalAction"));

		JMenuItem fileSaveAs = new JMenuItem("Save As...");
		fileMenu.add(fileSaveAs);
		fileSaveAs.addActionListener(_listener.add(this, fileSaveAs, "saveAsIntervalAction"));
		
		fileMenu.addSeparator();
		
		JMenuItem fileClose = new JMenuItem("Close");
		fileMenu.add(fileClose);
		fileClose.addActionListener(_listener.add(this, fileClose, "closeDialog"));
	}
	
	/**
	 * Only this dialog turns on the empty-name warning. Save As and Rename check for an empty name
	 * themselves, after the dialog closes.
	 */
	private void newIntervalAction()
	{
		NameDialog nameDialog = new NameDialog(this, "New Custom Interval", true);
		nameDialog.setShowWarningForEmptyName(true);
		nameDialog.setExistingNames(_manager.getCustomeIntervalNameList());
		nameDialog.setVisible(true);
		if(nameDialog.isCanceled())
		{
			return;
		}
		String newName = nameDialog.getName().trim();
		ReportInterval newInterval = new ReportInterval( );
		newInterval.setName(newName );
		newInterval.setDescription(nameDialog.getDescription());
		// A plain ReportInterval is typed SEASONAL, so Save As will copy it, but it has no dates
		// to carry over.
		newInterval.setType(ReportInterval.SEASONAL);
		getSelectorPanel().addSelectionItem(newInterval, true);
		setModified(true);
	}
	private void saveAsIntervalAction()
	{
		if(getSelectorPanel().getSelectedItem() == null)
		{
			return;
		}
		NameDialog saveAsDialog = new NameDialog(this, "Save " + ((ReportInterval) getSelectorPanel().getSelectedItem()).getName() + " Custom Interval As", true);
		saveAsDialog.setExistingNames(_manager.getCustomeIntervalNameList());
		saveAsDialog.setVisible(true);
			
		if(saveAsDialog.isCanceled())
		{
			return;
		}
		
		String newName = saveAsDialog.getName().trim();
		
		// For example, an entry of "   " trims to "", shows the error, and adds nothing.
		if(newName.isEmpty())
		{
			JOptionPane.showMessageDialog(this, "Requires a name", "Missing name", JOptionPane.ERROR_MESSAGE);			
		}
		else
		{
			// Only SEASONAL-typed intervals are copied. Any other type falls through silently,
			// with no message and no new item.
			if(((ReportInterval) getSelectorPanel().getSelectedItem()).getType().equals(ReportInterval.SEASONAL))
			{
				SeasonalReportInterval saveAsInterval = new SeasonalReportInterval((ReportInterval) getSelectorPanel().getSelectedItem());
				saveAsInterval.setName(newName );
				saveAsInterval.setDescription(saveAsDialog.getDescription());
				// Dates are copied only when the selection really is a SeasonalReportInterval. A
				// plain interval created by newIntervalAction passes the type check but skips this
				// step.
				if(getSelectorPanel().getSelectedItem() instanceof SeasonalReportInterval)
				{
					saveAsInterval.setDates(((SeasonalReportInterval) getSelectorPanel().getSelectedItem()).getDates());
				}
				
				getSelectorPanel().addSelectionItem(saveAsInterval, true);
				
				setModified(true);
			}
		}
	}
	private boolean confirmDelete(String intervalName)
	{
		int confirm = JOptionPane.showConfirmDialog(this,
				            "Delete Custom Interval " + intervalName +"?",

						    "Delete Custom Interval",

						    JOptionPane.YES_NO_OPTION);
		
		// Any answer other than YES counts as a refusal, including closing the dialog, which
		// returns CLOSED_OPTION.
		if (confirm!=JOptionPane.YES_OPTION)
		{
			return false;
		}
		
		return true;
	}
	private void deleteIntervalAction()
	{
		ReportInterval reportDeleteinterval = (ReportInterval)getSelectorPanel().getSelectedItem();
		
		if(reportDeleteinterval == null)
		{
			return;
		}
		
		if (!confirmDelete(reportDeleteinterval.getName()))
		{
			return;
		}
		
		getSelectorPanel().removeSelectionItem(reportDeleteinterval);
		
		// Once the last interval is removed, fillPanel sees no selection and clears the interval
		// panel.
		if(getSelectorPanel().getSelectorItems().size() == 0)
		{
			fillPanel();
		}

		// Editing stays enabled only while some interval remains selected.
		setEditable(!(getSelectorPanel().getSelectedItem() == null));
		
		setModified(true);
	}
	
	private void renameIntervalAction()
	{
		ReportInterval reportRenameInterval = (ReportInterval) getSelectorPanel().getSelectedItem();
		
		if(reportRenameInterval == null)
		{
			return;
		}
		
		NameDialog renameDialog = new NameDialog(this, "Rename", true);
		renameDialog.setExistingNames( _manager.getCustomIntervallList());
		renameDialog.setName(reportRenameInterval.getName());
		renameDialog.setDescription(reportRenameInterval.getDescription());
		renameDialog.setVisible(true);
		if(renameDialog.isCanceled())
		{
			return;
		}
		
		// The trimmed value is used only for the empty check. The stored name is the dialog text
		// exactly as typed, surrounding spaces included.
		String newName = renameDialog.getName().trim();
		
		if(newName.isEmpty())
		{
			JOptionPane.showMessageDialog(this, "Requires a name", "Missing name", JOptionPane.ERROR_MESSAGE);
		}
		else
		{
			reportRenameInterval.setName(renameDialog.getName());
			reportRenameInterval.setDescription(renameDialog.getDescription());
			getSelectorPanel().setDescription(reportRenameInterval.getDescription());
			// Repainting the combo box lets it redraw the renamed entry, since the item object
			// itself was changed in place.
			getSelectorPanel().getComboBox().repaint();
			
			setModified(true);
		}
	}
	
	public void fillForm(ReportIntervalManager m)
	{
		_manager = m;
		
		setSelectionList(_manager.getCustomIntervallList());
		
		if(_manager.getCustomIntervallList() != null && _manager.getCustomIntervallList().size() > 0)
		{
			// The first interval is selected only when the list is non-empty. Otherwise fillPanel
			// receives no selection and clears the panel.
			getSelectorPanel().setSelectedIndex(0);
		}
		
		fillPanel();
		// Cleared after filling, so loading the data does not count as a user edit.
		setModified(false);
	}
	/**
	 * A null selection clears the panel, and a selection that is not a ReportInterval leaves the
	 * panel as it was.
	 */
	public void fillPanel()
	{
		Object selected = getSelectorPanel().getSelectedItem();
		if( selected == null) 
		{
			_intervalPanel.fillPanel(null);
		}
		if(  (selected instanceof ReportInterval)  )
		{
			_intervalPanel.fillPanel((ReportInterval)selected);
		}
	}
	private boolean saveInterval()
	{
		// Modified events are ignored while the panel writes into the interval. Both return paths
		// restore them.
		setIgnoreModifiedEvents(true);
		Object selected = getSelectorPanel().getSelectedItem();
		if(  (selected instanceof ReportInterval) )
		{
			if(_intervalPanel.savePanel((ReportInterval)selected))
			{
				setIgnoreModifiedEvents(false);
				return true;
			}
		}
		setIgnoreModifiedEvents(false);
		return false;
	}

	public boolean saveForm()
	{
		// Returns false when nothing is selected or the panel rejects its input. In that case the
		// manager is not updated, even after the last interval was deleted.
		if(!saveInterval())
		{
			return false;
		}
		// The selected interval's edits are written before the list is handed over, so the saved
		// list includes them.
		_manager.setIntervalList(getSelectorPanel().getSelectorItems());
		_manager.save(_manager.getIdentifier());
		_manager.setModified(false);
		setModified(false);
		return true;
	}

}
