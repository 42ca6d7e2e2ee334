package hec.rss.plugins.opsupport.client;

import hec.rss.plugins.opsupport.model.OpSupportActionsScripts;
import hec.rss.plugins.opsupport.model.OpSupportModelVariable;
import hec.rss.plugins.opsupport.model.OpSupportTabConfig;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import rma.swing.RmaGridBagConstraints;

/**
 * Panel that contains the plot, table and action panels.
 */
public class OpSupportTabPanel 
	extends JPanel
{

	//******************** Fields

	private static final long serialVersionUID = -6540098346168688824L;

	/**
	 * Remains null until fillForm is called. updateActionPanel dereferences it when no table
	 * variable is selected.
	 */
	private OpSupportTabConfig _tabConfig;
	
	/**
	 * Starts at -1 so that the first updateModelVariableSelection call always redraws, even for
	 * column 0. fillForm then resets it to 0 to match the plot it fills.
	 */
	private int _editingMVIndex = -1;		// index of the model variable selected on the plot
	
	OpSupportTablePanel _tablePanel;
	OpSupportActionPanel _actionPanel;
	OpSupportPlotPanel _plotPanel;
	OpSupportTabbedPane _parent;
	
	//******************** Constructors

	public OpSupportTabPanel(
			OpSupportTabbedPane parent) 
	{
		// Assigned before buildControls so that getMainPanel() already works while the child
		// panels are constructed with this panel.
		_parent = parent;
		buildControls();
	}

	//******************** Methods

	private void buildControls()
	{
		this.setLayout(new GridBagLayout());
		Insets insets = new Insets(0, 0, 0, 0);
		
		JSplitPane splitPane = new JSplitPane();
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		// A weight of 0 gives all extra height to the table and actions area. The plot keeps the
		// divider position of 300 pixels when the window grows.
		splitPane.setResizeWeight(.0);
		_plotPanel = new OpSupportPlotPanel(this);
		_plotPanel.setPreferredSize(new Dimension(400, 300));
		_plotPanel.setPreferredSize(new Dimension(600, 350));
		splitPane.setTopComponent(_plotPanel);

		JPanel botpanel = new JPanel();
		botpanel.setLayout(new GridBagLayout());

		// add table viewer
		_tablePanel = new OpSupportTablePanel(this);
		_tablePanel.setPreferredSize(new Dimension(400, 350));
		// Weight x of 1.0 lets the table absorb all extra width. The action panel below uses
		// weight 0 and vertical fill only, so it keeps its preferred 200 pixel width.
		botpanel.add(_tablePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));	

		// add actions panel
		_actionPanel = new OpSupportActionPanel(this);
		_actionPanel.setPreferredSize(new Dimension(200, 350));
		botpanel.add(_actionPanel, new GridBagConstraints(1, 0, 1, 1, .0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(5, 5, 5, 5), 0, 0));	
		
		splitPane.setBottomComponent(botpanel);	
		splitPane.setDividerLocation(300);
		this.add(splitPane,
				new RmaGridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets, 0, 0));

		// add the action panel as a selection listener on the table panel
		
		_tablePanel.getTable().getSelectionModel().addListSelectionListener(_actionPanel);
		// Listening to the column selection model as well as the row model lets the action panel
		// react when the selected cell moves along the same row.
		_tablePanel.getTable().getColumnModel().getSelectionModel().addListSelectionListener(_actionPanel);
		
	}

	public OpSupportMainPanel getMainPanel()
	{
		return _parent.getMainPanel();
	}

	/**
	 * Fills in all the tab panel controls with data from that tab config object.
	 * @param tabconfig
	 */
	public void fillForm(OpSupportTabConfig tabconfig)
	{
		// Must be set before updateActionPanel, which reads the config whenever the table has no
		// selected variable.
		_tabConfig = tabconfig;
		
		// Runs before the table is refilled, so the selected variable it sees is whatever the
		// table held before this call.
		updateActionPanel();
		
		// Matches the model variable index 0 passed to the plot below.
		_editingMVIndex = 0;
		
		if (_tablePanel != null)
		{
			_tablePanel.fillForm(tabconfig);
		}
		if (_actionPanel != null)
		{
			_actionPanel.fillForm(tabconfig);
		}
		if (_plotPanel != null)
		{
			_plotPanel.fillForm(tabconfig, 0);
		}
	}
	
	/**
	 * Saves all the data in the controls in this tab panel back into the tab config object.
	 * @return TRUE if successful, false if not.
	 */
	public boolean saveForm()
	{
		// Only the table holds edits to write back. With no table panel this returns true.
		boolean success = true;
		if (_tablePanel != null)
		{
			boolean tableSaved = _tablePanel.saveForm();
			if (!tableSaved)
			{
				success = false;
			}
		}
		
		// action panel does not save to config since the config is always directly modified by the user
		// selecting the actions
		
		return success;
	}

	/**
	 * Returns the tab config.
	 * @return
	 */
	public OpSupportTabConfig getTabConfig() 
	{
		return _tabConfig;
	}

	/**
	 * Reruns the plot.
	 */
	public void refreshPlot() 
	{
		if (_plotPanel != null)
		{
			_plotPanel.refreshData(true);
		}		
	}
	/**
	 * Re-runs the data computation, resetting the time series data values from the actions and scripts.
	 * Also refreshes the plot. 
	 */
	public void refreshData() 
	{
		if (_tablePanel != null)
		{
			_tablePanel.refreshData();
		}
		if (_plotPanel != null)
		{
			_plotPanel.refreshData();
		}
	}

	/**
	 * Returns the table panel.
	 * @return
	 */
	public OpSupportTablePanel getTablePanel() 
	{
		return _tablePanel;
	}
	
	/**
	 * Return the plot panel.
	 * @return
	 */
	public OpSupportPlotPanel getPlotPanel() 
	{
		return _plotPanel;
	}

	public void deleteCurrentVariable() 
	{
		if ((_tablePanel != null) && (_tabConfig != null))
		{
			OpSupportModelVariable variable = _tablePanel.getSelectedModelVariable();
			if (variable == null)
			{
				// no selected variable to delete
				return;
			}
			String title = "Delete Model Variable";
			// Closing the dialog returns CLOSED_OPTION, which is treated like Cancel.
			int result = JOptionPane.showConfirmDialog(this.getTopLevelAncestor(), "Delete Model Variable \"" + variable.getName() + "\"?", title, JOptionPane.OK_CANCEL_OPTION);
			if (result == JOptionPane.OK_OPTION)
			{
				_tabConfig.deleteModelVariable(variable);
				// Refills every child panel from the changed config and resets the plotted
				// variable to index 0.
				fillForm(_tabConfig);
			}
		}
	}

	/**
	 * Gets the currently selected variable on the table panel.
	 * @return
	 */
	public OpSupportModelVariable getCurrentVariable() 
	{
		OpSupportModelVariable variable = _tablePanel.getSelectedModelVariable();
		return variable;
	}

	/**
	 * Sets the decimal position on the table panel.
	 */
	public void setDecimalPosition(int dp) 
	{
		if (_tablePanel != null)
		{
			_tablePanel.setDecimalPosition(dp);

		}
		
	}

	/**
	 * Sets the column width
	 * @param width
	 */
	public void setColWidth(int width) 
	{
		if (_tablePanel != null)
		{
			_tablePanel.setColWidth(width);
		}
	}

	/**
	 * Sets the selected rows on the table panels.
	 * @param selectedPoints
	 */
	public void setSelectedRows(int[] selectedPoints) 
	{
		if (_tablePanel != null)
		{
			_tablePanel.setSelectedRows(selectedPoints);
		}
	}

	
	/**
	 * Interpolates the passed in data series to the selected cells on the table.
	 * @param xs
	 * @param ys
	 */
	public void interpolateToLine(int mvindex, double[] xs, double[] ys)
	{
		if (_tablePanel != null)
		{
			_tablePanel.interpolateToLine(mvindex, xs, ys);
		}
	}

	/**
	 * Returns true if there table is currently editing a cell value.
	 * @return
	 */
	public boolean isTableEditing() 
	{
		if (_tablePanel == null)
		{
			return false;
		}
		return _tablePanel.isTableEditing();
	}

	public void commitTableEdit(boolean b) 
	{
		if (_tablePanel != null)
		{
			_tablePanel.commitTableEdit(b);
		}
	}

	public void updateModelVariableSelection(int icol) 
	{
		if (_plotPanel != null)
		{
			// Re-selecting the column already plotted does nothing. The plot and action panel are
			// rebuilt only on a change.
			if (icol != _editingMVIndex)
			{
				_editingMVIndex = icol;
				_plotPanel.fillForm(_tabConfig, icol);
				updateActionPanel();
			}
		}
	}

	/**
	 * Chooses the action list in this order. First the selected variable's list, if one is
	 * selected. With no selection, the first model variable's list, then the tab config's list,
	 * then a freshly initialized default set. A selected variable whose list is null leaves the
	 * action panel unchanged. An empty list falls back to defaults built with false.
	 */
	public void updateActionPanel() 
	{
		OpSupportModelVariable currentColumn = getCurrentVariable();
		if (currentColumn == null)
		{
			OpSupportTabConfig config = getTabConfig();
			if ((config.getModelVariableList() != null) && (config.getModelVariableList().size() > 0) && (config.getModelVariable(0).getListHierarchy().size() > 0))
			{
				// use first model variable
				List<ActionOrScript> actions = config.getModelVariable(0).getListHierarchy();
				_actionPanel.buildControls(actions, config.getActionsScripts().noActionsValue());
			}
			else if ((config.getListNoHierarchy() != null) && (config.getListHierarchy().size() > 0))
			{
				// use the tab config's actions
				List<ActionOrScript> actions = config.getListHierarchy();
				_actionPanel.buildControls(actions, config.getActionsScripts().noActionsValue());
			}
			else
			{
				// use default actions
				OpSupportActionsScripts actionsScripts = new OpSupportActionsScripts(true);
				actionsScripts.initialize();
				_actionPanel.buildControls(actionsScripts.getList(), config.getActionsScripts().noActionsValue());
			}
		}
		else
		{
			List<ActionOrScript> actions = currentColumn.getListHierarchy();
			if (actions == null)
			{
				return;
			}
			if (actions.size() > 0)
			{
				_actionPanel.buildControls(actions, currentColumn.getActionsScripts().noActionsValue());
			}
			else
			{
				OpSupportActionsScripts actionsScripts = new OpSupportActionsScripts(false);
				actionsScripts.initialize();
				_actionPanel.buildControls(actionsScripts.getList(), currentColumn.getActionsScripts().noActionsValue());
			}
		}
	}

	public void runFollowupAction() 
	{
		if (_actionPanel != null)
		{
			_actionPanel.runFollowupAction();
		}
	}

	public void calcLocalFollowup() 
	{
		if (_actionPanel != null)
		{
			_actionPanel.calcLocalFollowup();
		}		
	}

	/**
	 * Updates the data in the tab panel based on when a model variable is modified..
	 * @param modelVariable
	 */
	public void modelVariableModified(OpSupportModelVariable modelVariable) 
	{
		// The table is updated before the plot is redrawn.
		_tablePanel.modelVariableModified(modelVariable);
		_plotPanel.refreshData(true);
	}

	public OpSupportTablePanel.OpSupportTable getTable() 
	{
		return _tablePanel.getTable();
	}

	public OpSupportActionPanel getActionPanel() 
	{
		return _actionPanel;
	}

	/**
	 * The delegations below have no null check. _actionPanel is assigned during construction.
	 */
	public void calcLocal() 
	{
		_actionPanel.calcLocal();		
	}

	public void calcWithObsTSData() 
	{
		_actionPanel.calcWithObsTSData();
		
	}

	public void computeMethod() 
	{
		_actionPanel.computeMethod();		
	}

	public void recessionMethod() 
	{
		_actionPanel.recessionMethod();
	}

	public void clearTimeSeriesAll() 
	{
		_actionPanel.clearTimeSeriesAll();
		
	}

	public void clearTimeSeriesBelow() 
	{
		_actionPanel.clearTimeSeriesBelow();		
	}

	public void clearTimeSeriesSelected() 
	{
		_actionPanel.clearTimeSeriesSelected();		
	}

}
