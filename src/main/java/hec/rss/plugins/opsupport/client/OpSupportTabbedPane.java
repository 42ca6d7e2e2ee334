package hec.rss.plugins.opsupport.client;

import hec.rss.plugins.opsupport.model.OpSupportConfig;
import hec.rss.plugins.opsupport.model.OpSupportTabConfig;

import javax.swing.JTabbedPane;

/**
 * A tabbed pane where each tab is a OpSupportTabPanel for one tab from the definition.
 */
public class OpSupportTabbedPane 
	extends JTabbedPane
{

	//******************** Fields
	private static final long serialVersionUID = -6197422287068507115L;

	/**
	 * Owner used by tab panels through getMainPanel().
	 */
	OpSupportMainPanel _parent;
	
	//******************** Constructors

	public OpSupportTabbedPane(
			OpSupportMainPanel parent) 
	{
		_parent = parent;
		buildControls();
	}

	//******************** Methods

	private void buildControls()
	{
		
	}

	public OpSupportMainPanel getMainPanel()
	{
		return _parent;
	}

	/**
	 * Clears all forms in all tabs.
	 */
	public void clearForm()
	{
		// Discards every tab panel along with any edits not yet saved.
		this.removeAll();
	}
	
	/**
	 * Fills in all the forms for all the tabs in the osconfig passed in.
	 * @param osconfig
	 */
	public void fillForm(OpSupportConfig osconfig)
	{
		clearForm();
		
		int imax = osconfig.getTabCount();
		for (int i=0; i<imax; i++)
		{
			OpSupportTabConfig tabconfig = osconfig.getTabConfig(i);
			// Null tab configs are skipped, so a tab's index can be lower than its config index.
			if (tabconfig != null)
			{
				OpSupportTabPanel panel = new OpSupportTabPanel(this);
				// The panel is added to the pane before it is filled.
				addTab(tabconfig.getName(), panel);
				panel.fillForm(tabconfig);
			}
		}
	}
	
	/**
	 * Saves all the forms for each tab in the definition.
	 * @return TRUE if saved successfully, false if not.
	 */
	public boolean saveForm()
	{
		boolean success = true;
		
		int imax = this.getTabCount();
		for (int i=0; i<imax; i++)
		{
			// Every tab component is assumed to be an OpSupportTabPanel. Any other component type
			// throws ClassCastException.
			OpSupportTabPanel panel = (OpSupportTabPanel)getComponentAt(i);
			if (panel != null)
			{
				// Every tab is saved even after one fails. The result is false if any tab failed.
				boolean saved = panel.saveForm();
				if (!saved)
				{
					success= false;
				}
			}
		}
		
		return success;
	}

	/**
	 * Adds a tab from the tab config.
	 * @param tabconfig
	 */
	public void addTabConfig(OpSupportTabConfig tabconfig) 
	{
		if (tabconfig == null)
		{
			return;
		}
		// see if we already have a tab with that name
		int imax = this.getTabCount();
		for (int i=0; i<imax; i++)
		{
			// Titles are compared ignoring case, so "Flow" matches "FLOW". A match only selects
			// the existing tab, and the passed config is not loaded into it.
			if (tabconfig.getName().equalsIgnoreCase(getTitleAt(i)))
			{
				// already have a tab with that name
				this.setSelectedIndex(i);
				return;
			}
		}
		// don't have a tab with that name, so add a new one
		OpSupportTabPanel panel = new OpSupportTabPanel(this);
		addTab(tabconfig.getName(), panel);
		panel.fillForm(tabconfig);
		// The new tab is appended, so its index equals the count taken before the add.
		this.setSelectedIndex(imax);
	}

	/**
	 * Re-does the plots in all tabs.
	 */
	public void refreshPlot()
	{
		int imax = this.getTabCount();
		for (int i=0; i<imax; i++)
		{
			OpSupportTabPanel panel = (OpSupportTabPanel)getComponentAt(i);
			if (panel != null)
			{
				panel.refreshPlot();
			}
		}
	}
	
	/**
	 * Re-runs the data computation, resetting the time series data values from the actions and scripts.
	 * Also refreshes the plot. 
	 */
	public void refreshData()
	{
		int imax = this.getTabCount();
		for (int i=0; i<imax; i++)
		{
			OpSupportTabPanel panel = (OpSupportTabPanel)getComponentAt(i);
			if (panel != null)
			{
				panel.refreshData();
			}
		}		
	}

	/**
	 * Sets the decimal position to all the tab panels.
	 */
	public void setDecimalPosition(int dp) 
	{
		int imax = this.getTabCount();
		for (int i=0; i<imax; i++)
		{
			OpSupportTabPanel panel = (OpSupportTabPanel)getComponentAt(i);
			if (panel != null)
			{
				panel.setDecimalPosition(dp);
			}
		}		
		
	}

	/**
	 * Sets the column width
	 * @param width
	 */
	public void setColWidth(int width) 
	{
		int imax = this.getTabCount();
		for (int i=0; i<imax; i++)
		{
			OpSupportTabPanel panel = (OpSupportTabPanel)getComponentAt(i);
			if (panel != null)
			{
				panel.setColWidth(width);
			}
		}		
	}

	
	/**
	 * Recalcs some of the post-calc followup options in all tabs.
	 */
	public void calcLocalFollowup() 
	{
		int imax = this.getTabCount();
		for (int i=0; i<imax; i++)
		{
			OpSupportTabPanel panel = (OpSupportTabPanel)getComponentAt(i);
			if (panel != null)
			{
				panel.calcLocalFollowup();
			}
		}		
		
	}

}
