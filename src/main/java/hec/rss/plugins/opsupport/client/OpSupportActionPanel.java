package hec.rss.plugins.opsupport.client;

import hec.client.ClientApp;
import hec.io.Identifier;
import hec.model.SimulationRun;
import hec.rss.client.RSimSimulationMode;
import hec.rss.model.RssAlt;
import hec.rss.plugins.opsupport.model.AbstractType;
import hec.rss.plugins.opsupport.model.OSAltPluginData;
import hec.rss.plugins.opsupport.model.OpSupportConfig;
import hec.rss.plugins.opsupport.model.OpSupportModelVariable;
import hec.rss.plugins.opsupport.model.OpSupportTabConfig;
import hec.script.ScriptIdentifier;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import rma.swing.RmaGridBagConstraints;
import rma.swing.RmaJButton;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJTable;
import rma.swing.table.CellLocation;
import rma.util.RMAIO;

/**
 * 
 * This class holds the action buttons of an operations support tab.
 * The list of buttons is shown in this class's public constant fields: COMPUTE, CALC_ALL_LOCALS, RECESSION ...
 */
public class OpSupportActionPanel extends JPanel implements TableModelListener, ItemListener, ListSelectionListener
{
	 /** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1173904219469890711L;

	/** the OpSupportTabConfig object for which this panel is for*/
	private OpSupportTabConfig _tabConfig;

	/** The _run ctr. */
	private int _runCtr = 0;

	/** The parent panel. */
	private transient OpSupportTabPanel _parent;

	/** The _auto compute. */
	private boolean _autoCompute;

	/** The Automatic calculation on edit check box. */
	private RmaJCheckBox _autoCalcCheckBox;

	/** The compute button. */
	private RmaJButton _computeButton;

	/** The calculate with observed time-series data button. */
	private RmaJButton _calcAllLocalsButton;

	/** The perform local flow calculations button. */
	private RmaJButton _calcSelLocalsButton;

	/** The perform hydrogaph recession calculations button. */
	private RmaJButton _hydroRecessionButton;

	/** The clear selected data button. */
	private RmaJButton _clearSelectedButton;

	/** The clear data below button. */
	private RmaJButton _clearBelowButton;

	/** The clear all data button. */
	private RmaJButton _clearAllButton;

	/** The refresh plot button. */
	private RmaJButton _refreshPlotButton;

	/** The follow up action. The action to be applied after a compute run is performed*/
	private Action _followupAction;

	/** The follow up button action. The action to be applied after observed flows are forced and a compute run is performed*/
	private Action _computeLocalFollowupAction;

	/** The restore table selection action. The action to be applied after a compute run is performed*/
	private Action _restoreTableSelectionAction;

	/** list that maps label text to action value*/
	private List<ActionOrScript> _labelToAction;

	/** The compute action*/
	private Action _computeAction;

	/** The compute action for calculate all locals using obs TS data */
	private Action _calcAllLocalsAction;

	/** The compute action for local calculations */
	private Action _calcSelLocalsAction;

	/** The compute action for hydrograph recession */
	private Action _hydroRecessionAction;

	/** The compute action for clearing selected data */
	private Action _clearSelectedAction;

	/** The compute action for clearing below data */
	private Action _clearBelowAction;

	/** The compute action for clearing all data */
	private Action _clearAllAction;

	/** The compute action for refreshing plot graph */
	private Action _refreshPlotAction;
	
	public static final String NAME = "name";
	
	public static final String DESCRIPTION = "description";
	
	public static final String DISPLAY_IN_MENU = "displayinmenu";
	
	public static final String DISPLAY_TO_USER = "displaytouser";

	public static final String DISPLAY_IN_SELECTOR = "displayinselector";

	public static final String ICON_NAME = "iconname";
	
	public static final String BG_COLOR = "backgroundColor";

	public static final String GROUP = "group";

	/** Label of compute button. */
	public static final String COMPUTE_LABEL = "Compute";

	/** Text displayed on calculate locals button. */
	public static final String CALC_ALL_LOCALS_LABEL = "Calculate All Locals";

	/** Text displayed on calculate locals button. */
	public static final String CALC_LOCAL_LABEL	 = "Calculate Selected Locals";

	/** Text displayed on hydrograph recession button. */
	public static final String RECESSION_LABEL = "Hydrograph Recession";

	/** Text displayed on clear selection button. */
	public static final String CLEAR_SELECTIONS_LABEL	 = "Clear Selection";

	/** Text displayed on clear below button. */
	public static final String CLEAR_BELOW_LABEL = "Clear Below";

	/** Text displayed on clear all button. */
	public static final String CLEAR_ALL_LABEL = "Clear All";

	/** Text displayed on refresh plot button. */
	public static final String REFRESH_LABEL = "Refresh Plot";

	/** Text displayed on automatic calculation check box. */
	public static final String AUTOMATIC_CALC_LABEL = "Automatic Calculation on Edit";

	/** Label for compute followup for 'Calculate Local' button. */
	public static final String CALC_LOCAL_FOLLOWUP_LABEL = "CalcLocalFollowup";

	/** Label for compute followup to restore table selection (used when a compute action is performed and table selection is changed by the calculation). */
	public static final String CALC_RESTORE_TABLE_LABEL = "RestoreTableSelectionFollowup";

	/** ID of compute action. */
	public static final String COMPUTE = "Compute";

	/** ID of calculate all locals action. */
	public static final String CALC_ALL_LOCALS = "calcWithObsTSData";

	/** ID of calculate selected locals action. */
	public static final String CALC_LOCAL = "CalcLocal";

	/** ID of hydrograph recession action. */
	public static final String RECESSION = "Recession";

	/** ID of clear selection action. */
	public static final String CLEAR_SELECTIONS = "ClearTimeSeriesSelected";

	/** ID of clear below action. */
	public static final String CLEAR_BELOW = "ClearTimeSeriesBelow";

	/** ID of clear all action. */
	public static final String CLEAR_ALL = "ClearTimeSeriesAll";

	/** ID of refresh plot action. */
	public static final String REFRESH = "RefreshPlot";

	/** ID of automatic calculation on edit check box. */
	public static final String AUTOMATIC_CALC = "CalcLocalFollowup";

	/** The _selected cell range. */
	private Vector<Vector<CellLocation>> _selectedCellRange;
		

	/**
	 * Instantiates a new operations support action panel.
	 *
	 * @param parent the operations support tab panel
	 */
	public OpSupportActionPanel(OpSupportTabPanel parent)
	{
		// The buttons must exist before buildControls runs, because it skips any entry whose
		// button field is still null. The actions read _parent only when fired, so it can be set
		// afterwards.
		createActions();
		_parent = parent;
		createLabelToAction();
		setLayout(new GridBagLayout());
		buildControls(_labelToAction, false);
	}

	/**
	 * Gets the label to action list.
	 *
	 * @return the label to action list
	 */
	public List<ActionOrScript> getLabelToActionList()
	{
		return _labelToAction;
	}

	/**
	 * Creates the label to action value.
	 */
	public void createLabelToAction()
	{
		// Entry order is the top-to-bottom order of the controls.
		_labelToAction = new ArrayList<ActionOrScript>(9);
		_labelToAction.add(new ActionOrScript(AbstractType.ACTION, COMPUTE_LABEL, COMPUTE));
		_labelToAction.add(new ActionOrScript(AbstractType.ACTION, CALC_ALL_LOCALS_LABEL, CALC_ALL_LOCALS));
		_labelToAction.add(new ActionOrScript(AbstractType.ACTION, CALC_LOCAL_LABEL, CALC_LOCAL));
		_labelToAction.add(new ActionOrScript(AbstractType.ACTION, RECESSION_LABEL, RECESSION));
		_labelToAction.add(new ActionOrScript(AbstractType.ACTION, CLEAR_SELECTIONS_LABEL, CLEAR_SELECTIONS));
		_labelToAction.add(new ActionOrScript(AbstractType.ACTION, CLEAR_BELOW_LABEL, CLEAR_BELOW));
		_labelToAction.add(new ActionOrScript(AbstractType.ACTION, CLEAR_ALL_LABEL, CLEAR_ALL));
		_labelToAction.add(new ActionOrScript(AbstractType.ACTION, REFRESH_LABEL, REFRESH));
		// This value is "CalcLocalFollowup", the same text as CALC_LOCAL_FOLLOWUP_LABEL.
		_labelToAction.add(new ActionOrScript(AbstractType.ACTION, AUTOMATIC_CALC_LABEL, AUTOMATIC_CALC));
	}

	/**
	 * Builds the ScriptIdentifier using the Identifier.
	 *
	 * @param id the id
	 * @return build a ScriptIdentifier using the Identifier
	 */
	public static ScriptIdentifier getScriptId(Identifier id)
	{
		// Returns null for a null id or any read failure, and buildControls then adds no button
		// for that script.
		if(null == id)
		{
			return null;
		}
		BufferedReader reader = null;
		ScriptIdentifier sid= null;
		try
		{
			reader = new BufferedReader(new FileReader(id.getPath()));
			sid = new ScriptIdentifier();
			sid.setFileName(id.getPath());
			String line;
			String type;
			String param;
			StringBuffer description = new StringBuffer();
			// Only the header is read. Lines starting with "#" and holding "=" are key=value
			// pairs, blank lines and lines starting with a space are skipped, and the first other
			// line ends the scan.
			while((line = reader.readLine()) != null)
			{
				if(line.startsWith("#"))
				{
					line = line.substring(1);
					if(line.indexOf("=") == -1)
					{
						continue;
					}
					type = RMAIO.getType(line, "=");
					param = RMAIO.getParam(line,"=");
					// Keys are matched without regard to case, and keys not listed here are
					// ignored.
					if(NAME.equalsIgnoreCase(type))
					{
						sid.setUserDisplayedName(param);
						sid.setName(param);
					}
					else if(DESCRIPTION.equalsIgnoreCase(type))
					{
						// Repeated description lines are joined with newlines, so "#description=A"
						// followed by "#description=B" gives "A\nB".
						if(description.length() > 0)
						{
							description = description.append("\n");
						}
						description.append(param);
					}
					else if(DISPLAY_IN_MENU.equalsIgnoreCase(type))
					{
						// Only "true", in any case, gives true; any other value gives false.
						sid.setDisplayedInMenu(("true".equalsIgnoreCase(param) ? true:false));
					}
					else if(DISPLAY_TO_USER.equalsIgnoreCase(type))
					{
						sid.setDisplayedToUser(("true".equalsIgnoreCase(param) ? true:false));
					}
					else if(DISPLAY_IN_SELECTOR.equalsIgnoreCase(type))
					{
						sid.setDisplayedInSelector("true".equalsIgnoreCase(param));
					}
					else if(ICON_NAME.equalsIgnoreCase(type))
					{
						sid.setIconName(param);
					}

				}
				else if(line.length()==0 ||line.startsWith(" "))
				{
					continue;
				}
				else
				{
					break;
				}
			}
			// Without a name key, the displayed name falls back to the file name without its
			// extension, while the name itself stays unset.
			if(sid.getUserDisplayedName() == null)
			{
				sid.setUserDisplayedName(RMAIO.getFileNameNoExtension(id.getPath()));
			}
			sid.setDescription(description.toString());
		}
		catch(IOException ioe)
		{
			return null;
		}
		finally
		{
			// A failure while closing is ignored, so the parsed result is still returned.
			try
			{
				if(reader != null)
				{
					reader.close();
				}
			}
			catch(IOException e)
			{}
		}
		return sid;
	}

	/**
	 * Creates the actions.
	 */
	protected void createActions()
	{
		_computeLocalFollowupAction = new AbstractAction(CALC_LOCAL_FOLLOWUP_LABEL)
		{
			public void actionPerformed(final ActionEvent event)
			{
				getMainPanel().calcLocalFollowup();
				restoreTableSelection();
			}
		};
		_restoreTableSelectionAction = new AbstractAction(CALC_RESTORE_TABLE_LABEL)
		{
			public void actionPerformed(final ActionEvent event)
			{
				// Clearing the field first makes this follow-up run only once per compute.
				_followupAction = null;
				restoreTableSelection();
			}
		};

		_computeAction = new AbstractAction(COMPUTE_LABEL)
		{
			public void actionPerformed(ActionEvent e)
			{
				computeMethod();
			}
		};
		_computeAction.putValue(Action.SHORT_DESCRIPTION, "<html>Save all data and call the ResSim Compute.</html>");
		_computeButton = new RmaJButton(_computeAction);

		_calcAllLocalsAction = new AbstractAction(CALC_ALL_LOCALS_LABEL)
		{
			public void actionPerformed(ActionEvent e)
			{
				calcWithObsTSData();
			}
		};
		_calcAllLocalsAction.putValue(Action.SHORT_DESCRIPTION, "<html>Force Observed Flow at Junctions and calculate Local Flows across all Tabs.</html>");
		_calcAllLocalsButton = new RmaJButton(_calcAllLocalsAction);

		_calcSelLocalsAction = new AbstractAction(CALC_LOCAL_LABEL)
		{
			public void actionPerformed(ActionEvent e)
			{
				calcLocal();
			}
		};
		_calcSelLocalsAction.putValue(Action.SHORT_DESCRIPTION, "<html>Calculate only the selected Local Flows on the current tab at and above the selected row.<br>If no cells are selected, all locals on the current tab are calculated for all time steps.</html>");
		_calcSelLocalsButton = new RmaJButton(_calcSelLocalsAction);

		_hydroRecessionAction = new AbstractAction(RECESSION_LABEL)
		{
			public void actionPerformed(ActionEvent e)
			{
				recessionMethod();
			}
		};
		_hydroRecessionAction.putValue(Action.SHORT_DESCRIPTION, "<html>Calculate recession for the selected Local Flows on the current tab below the selected row.<br>If no cells are selected, nothing is done.</html>");
		_hydroRecessionButton = new RmaJButton(_hydroRecessionAction);

		_clearSelectedAction = new AbstractAction(CLEAR_SELECTIONS_LABEL)
		{
			public void actionPerformed(ActionEvent e)
			{
				clearTimeSeriesSelected();
			}
		};
		_clearSelectedAction.putValue(Action.SHORT_DESCRIPTION, "<html>Clear the selected editable data on the current tab.</html>");
		_clearSelectedButton = new RmaJButton(_clearSelectedAction);

		_clearBelowAction = new AbstractAction(CLEAR_BELOW_LABEL)
		{
			public void actionPerformed(ActionEvent e)
			{
				clearTimeSeriesBelow();
			}
		};
		_clearBelowAction.putValue(Action.SHORT_DESCRIPTION, "<html>Clear the editable data on the current tab at and below the selected row.</html>");
		_clearBelowButton = new RmaJButton(_clearBelowAction);

		_clearAllAction = new AbstractAction(CLEAR_ALL_LABEL)
		{
			public void actionPerformed(ActionEvent e)
			{
				clearTimeSeriesAll();
			}
		};
		_clearAllAction.putValue(Action.SHORT_DESCRIPTION, "<html>Clear all editable data on the current tab.</html>");
		_clearAllButton = new RmaJButton(_clearAllAction);

		_refreshPlotAction = new AbstractAction(REFRESH_LABEL)
		{
			public void actionPerformed(ActionEvent e)
			{
				refreshPlot();
			}
		};
		_refreshPlotAction.putValue(Action.SHORT_DESCRIPTION, "<html>Reset axis limits in Graphical Editor Plot.</html>");
		_refreshPlotButton = new RmaJButton(_refreshPlotAction);

	}

	/**
	 * Builds the controls of the panel.
	 *
	 * @param list the list of actions and scripts to add to the panel
	 * @param noActions if true, no controls are added
	 */
	public void buildControls(List<ActionOrScript> list, boolean noActions)
	{
		// The same button instances are reused on every rebuild, and removeAll detaches them so
		// they can be added again.
		removeAll();
		if(list == null)
		{
			// revalidate and repaint are needed even when nothing is added, so the removed
			// controls disappear.
			revalidate();
			repaint();
			return;
		}
		
		if (noActions)
		{
			revalidate();
			repaint();
			return;
		}
		
		Insets insets = new Insets(5,2,5,2);
		int iy = 0;
		RmaGridBagConstraints gbc = new RmaGridBagConstraints(0, iy, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, insets, 0, 0);

		for(int i=0; i<list.size(); i++)
		{
			// One constraints object serves all rows and only gridy changes. weighty is raised on
			// the last row so spare height goes below the controls and they stay at the top. If
			// the last entry yields no component, no row gets that weight. iy advances even for
			// entries that add nothing.
			gbc.gridy = iy;
			if(list.get(i).getType() == AbstractType.SCRIPT)
			{
				// Script entries hold a path resolved against the workspace. A script whose header
				// cannot be read gets no button.
				Identifier id = new Identifier(ClientApp.Workspace().getRelativePath(list.get(i).getValue()));
				if(id != null)
				{
					ScriptIdentifier identifier = getScriptId(id);
					if(identifier != null)
					{
						OSIScriptButton scriptButton = new OSIScriptButton(identifier);
						if(i == list.size()-1)
						{
							gbc.weighty = 1.0;
						}
						add(scriptButton, gbc);
					}
				}
			}
			else
			{
				RmaJButton button= null;
				boolean enable = true;
				if(list.get(i).getValue().equals(COMPUTE))
				{
					button = _computeButton;
				}
				else if(list.get(i).getValue().equals(CALC_ALL_LOCALS))
				{
					button = _calcAllLocalsButton;
				}
				else if(list.get(i).getValue().equals(CALC_LOCAL))
				{
					button = _calcSelLocalsButton;
					// Selection-dependent buttons start disabled, and
					// enableActionsByTableSelection turns them on once the table has a selection.
					enable = false;
				}
				else if(list.get(i).getValue().equals(RECESSION))
				{
					button = _hydroRecessionButton;
					enable = false;
				}
				else if(list.get(i).getValue().equals(CLEAR_SELECTIONS))
				{
					button = _clearSelectedButton;
					enable = false;
				}
				else if(list.get(i).getValue().equals(CLEAR_BELOW))
				{
					button = _clearBelowButton;
					enable = false;
				}
				else if(list.get(i).getValue().equals(CLEAR_ALL))
				{
					button = _clearAllButton;
				}
				else if(list.get(i).getValue().equals(REFRESH))
				{
					button = _refreshPlotButton;
				}
				else if(list.get(i).getValue().equals(AUTOMATIC_CALC))
				{
					// A new check box is created on each rebuild and registers this panel as its
					// listener.
					_autoCalcCheckBox = new RmaJCheckBox(AUTOMATIC_CALC_LABEL);
					_autoCalcCheckBox.addItemListener(this);
					if(i == list.size()-1)
					{
						gbc.weighty = 1.0;
					}
					add(_autoCalcCheckBox, gbc);
				}

				if(button != null)
				{
					button.setEnabled(enable);
					if(i == list.size()-1)
					{
						gbc.weighty = 1.0;
					}
					add(button, gbc);
				}
			}
			iy++;
		}
		revalidate();
		repaint();
	}

	/**
	 * Clear time series selected.
	 */
	public void clearTimeSeriesSelected()
	{
		if(_tabConfig == null)
		{
			return;
		}
		
		// The method is public, so the enabled state is checked here too. Calls from elsewhere
		// then obey the same selection and lookback rules as the button.
		if (!_clearSelectedButton.isEnabled())
		{
			return;
		}

		// The selection is saved before the data changes, so the follow-up after the compute can
		// restore it.
		saveTableSelection();
		// This panel stops listening while the table is edited in code, so its own edits are not
		// taken as user edits. It listens again only when automatic calculation is on.
		getTablePanel().removeTableListener(this);
		getTablePanel().clearTimeSeriesSelected();
		getTablePanel().fireTableDataChanged();

		OSAltPluginData osAltData =  _tabConfig.getOSAltPluginData();
		// A compute is started only when the config asks for one and plugin data exists. Otherwise
		// only the table changes.
		boolean computeOnClear = _tabConfig.getOsConfig().getComputeOnClear();
		if(osAltData != null && computeOnClear)
		{
			// Should we (or does the calc routines look at this as well???
			RssAlt alt = _tabConfig.getOsConfig().getRssAlt();
			alt.setUseObsTSData(false);

			// call compute
			getMainPanel().saveForm();
			RSimSimulationMode simMode = osAltData.getSimMode();
			SimulationRun simRun = simMode.getActiveRun();
			// The follow-up is set before the run starts, so runFollowupAction finds it once the
			// compute finishes.
			_followupAction = _restoreTableSelectionAction;
			osAltData.getSimMode().computeRun(simRun, -1, true); // the -1 indicates do all time steps in the run
			// _runCtr counts computes started from this panel.
			_runCtr++;
		}
		if (_autoCompute)
		{
			getTablePanel().addTableListener(this);
		}
	}

	/**
	 * Clear time series below.
	 */
	public void clearTimeSeriesBelow()
	{
		if(_tabConfig == null)
		{
			return;
		}
		
		if (!_clearBelowButton.isEnabled())
		{
			return;
		}


		saveTableSelection();
		getTablePanel().removeTableListener(this);
		// Same order as clearTimeSeriesSelected: save the selection, stop listening, edit the
		// table, then compute.
		getTablePanel().clearTimeSeriesBelow();
		getTablePanel().fireTableDataChanged();

		OSAltPluginData osAltData =  _tabConfig.getOSAltPluginData();
		boolean computeOnClear = _tabConfig.getOsConfig().getComputeOnClear();
		if(osAltData != null && computeOnClear)
		{
			// Should we (or does the calc routines look at this as well???
			RssAlt alt = _tabConfig.getOsConfig().getRssAlt();
			alt.setUseObsTSData(false);

			// call compute
			getMainPanel().saveForm();
			RSimSimulationMode simMode = osAltData.getSimMode();
			SimulationRun simRun = simMode.getActiveRun();
			_followupAction = _restoreTableSelectionAction;
			osAltData.getSimMode().computeRun(simRun, -1, true); // the -1 indicates do all time steps in the run
			_runCtr++;
		}
		if (_autoCompute)
		{
			getTablePanel().addTableListener(this);
		}
	}

	/**
	 * Clear all time series.
	 */
	public void clearTimeSeriesAll()
	{
		if(_tabConfig == null)
		{
			return;
		}
		
		if (!_clearAllButton.isEnabled())
		{
			return;
		}

		saveTableSelection();
		getTablePanel().removeTableListener(this);
		// Same order as clearTimeSeriesSelected: save the selection, stop listening, edit the
		// table, then compute.
		getTablePanel().clearTimeSeriesAll();
		getTablePanel().fireTableDataChanged();

		OSAltPluginData osAltData = _tabConfig.getOSAltPluginData();
		boolean computeOnClear = _tabConfig.getOsConfig().getComputeOnClear();
		if(osAltData != null && computeOnClear)
		{
			// Should we (or does the calc routines look at this as well???
			RssAlt alt = _tabConfig.getOsConfig().getRssAlt();
			alt.setUseObsTSData(false);

			// call compute
			getMainPanel().saveForm();
			RSimSimulationMode simMode = osAltData.getSimMode();
			SimulationRun simRun = simMode.getActiveRun();
			_followupAction = _restoreTableSelectionAction;
			osAltData.getSimMode().computeRun(simRun, -1, true); // the -1 indicates do all time steps in the run
			_runCtr++;
		}
		if (_autoCompute)
		{
			getTablePanel().addTableListener(this);
		}
	}

	/**
	 * refresh plot panel
	 */
	public void refreshPlot()
	{
		if(_tabConfig == null)
		{
			return;
		}

		if (!_refreshPlotButton.isEnabled())
		{
			return;
		}

		OpSupportPlotPanel plotPanel = getPlotPanel();
		boolean forceBuild = true;
		plotPanel.refreshData(forceBuild);
	}

	

	/**
	 * Calculate with observed time series data
	 */
	public void calcWithObsTSData()
	{
		if(_tabConfig == null)
		{
			return;
		}

		if (!_calcAllLocalsButton.isEnabled())
		{
			return;
		}


		saveTableSelection();
		getTablePanel().removeTableListener(this);

		// Computes with observed flows forced. Afterwards the follow-up runs the main panel's
		// local-flow step and then restores the selection.
		_followupAction = _computeLocalFollowupAction;
		boolean useObsTS = true;
		getMainPanel().computeResSim(useObsTS);
		_runCtr++;
		if (_autoCompute)
		{
			getTablePanel().addTableListener(this);
		}
	}

	public void calcLocal()
	{
		if(_tabConfig == null)
		{
			return;
		}

		if (!_calcSelLocalsButton.isEnabled())
		{
			return;
		}


		saveTableSelection();
		getTablePanel().removeTableListener(this);

		_tabConfig.getOSAltPluginData();

		// Local flows are recalculated in the table first, so the ResSim compute that follows runs
		// on the edited data with observed flows off.
		getTablePanel().calcLocal();
		getTablePanel().fireTableDataChanged();

		_followupAction = _restoreTableSelectionAction;
		boolean useObsTS = false;
		getMainPanel().computeResSim(useObsTS);
		_runCtr++;
		if (_autoCompute)
		{
			getTablePanel().addTableListener(this);
		}
	}

	/**
	 * Calculate with obs ts data followup.
	 */
	protected void calcLocalFollowup()
	{
		if(_tabConfig == null)
		{
			return;
		}

		getTablePanel().removeTableListener(this);
		OSAltPluginData osAltData =  _tabConfig.getOSAltPluginData();
		if(osAltData != null)
		{
			// Should we (or does the calc routines look at this as well???
			RssAlt alt = _tabConfig.getOsConfig().getRssAlt();
			// Turns observed data off so later computes do not force observed flows again.
			alt.setUseObsTSData(false);
		}
		
		getTablePanel().calcLocal();
		getTablePanel().fireTableDataChanged();
		// Cleared so this step runs only once per compute.
		_followupAction = null;
	}

	/**
	 * Sets the to obs.
	 */
	protected void setToObs()
	{
		if(_tabConfig == null)
		{
			return;
		}

		getTablePanel().removeTableListener(this);

		getTablePanel().setToObs();
		getTablePanel().fireTableDataChanged();

		OSAltPluginData osAltData =  _tabConfig.getOSAltPluginData();
		
		if(osAltData != null)
		{
			// Should we (or does the calc routines look at this as well???
			RssAlt alt = _tabConfig.getOsConfig().getRssAlt();
			alt.setUseObsTSData(false);

			// call compute
			getMainPanel().saveForm();
			RSimSimulationMode simMode = osAltData.getSimMode();
			SimulationRun simRun = simMode.getActiveRun();
			// No follow-up, because the selection is not saved here and there is nothing to
			// restore.
			_followupAction = null;
			osAltData.getSimMode().computeRun(simRun, -1, true); // the -1 indicates do all time steps in the run
			_runCtr++;
		}
		if (_autoCompute)
		{
			getTablePanel().addTableListener(this);
		}
	}


	/**
	 * Compute Method, when the ResSim Compute button is pressed
	 */
	public void computeMethod()
	{
		if(_tabConfig == null)
		{
			return;
		}

		// There is no enabled check here, since the Compute button is never disabled by
		// buildControls or enableActionsByTableSelection.
		getTablePanel().removeTableListener(this);

		saveTableSelection();
		_followupAction = _restoreTableSelectionAction;
		boolean useObsTS = false;
		getMainPanel().computeResSim(useObsTS);
		_runCtr++;
		if (_autoCompute)
		{
			getTablePanel().addTableListener(this);
		}
	}

	/**
	 * Recession method, when the recession button is pressed
	 */
	public void recessionMethod()
	{
		if(_tabConfig == null)
		{
			return;
		}

		if (!_hydroRecessionButton.isEnabled())
		{
			return;
		}


		saveTableSelection();
		getTablePanel().removeTableListener(this);

		// Recession edits the table before the compute, so the compute sees the new values.
		getTablePanel().computeRession();
		getTablePanel().fireTableDataChanged();

		_followupAction = _restoreTableSelectionAction;
		boolean useObsTS = false;
		getMainPanel().computeResSim(useObsTS);
		_runCtr++;
		if (_autoCompute)
		{
			getTablePanel().addTableListener(this);
		}
	}

	/**
	 * Gets the main panel.
	 *
	 * @return the main panel
	 */
	public OpSupportMainPanel getMainPanel()
	{
		return _parent.getMainPanel();
	}

	/**
	 * Gets the table panel.
	 *
	 * @return the table panel
	 */
	public OpSupportTablePanel getTablePanel()
	{
		return _parent.getTablePanel();
	}

	/**
	 * Gets the plot panel.
	 *
	 * @return plot panel
	 */
	public OpSupportPlotPanel getPlotPanel()
	{
		return _parent.getPlotPanel();
	}

	/**
	 * Sets the tab config and clears the followup action.
	 * @param tabconfig the operations support tab config
	 */
	public void fillForm(OpSupportTabConfig tabconfig)
	{
		_tabConfig = tabconfig;
		
		// A follow-up left over from the previous tab config must not run against the new one.
		_followupAction = null;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
	 */
	public void tableChanged(TableModelEvent event)
	{
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	public void itemStateChanged(ItemEvent event)
	{
		// Listening to table edits follows the check box state directly.
		_autoCompute = _autoCalcCheckBox.isSelected();
		if (_autoCompute)
		{
			getTablePanel().addTableListener(this);
		}
		else
		{
			getTablePanel().removeTableListener(this);
		}
	}


	/**
	 * Run followup action.
	 */
	public void runFollowupAction()
	{
		if(_followupAction != null)
		{
			// Actions receive a null event, and the ones created in this class do not read it.
			_followupAction.actionPerformed(null);
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent event)
	{
		// Waits until the selection settles, so the buttons are updated once per change.
		if (event.getValueIsAdjusting())
		{
			return;
		}

		enableActionsByTableSelection();
	}


	/**
	 * Enable actions that can only be used if the table 
	 * has a row or column selection.
	 * This method also can enable and disable actions based on the protect lookback.
	 */
	public void enableActionsByTableSelection()
	{
		RmaJTable table = getTablePanel().getTable();
		if(table == null || _tabConfig == null)
		{
			// Without a table or tab config, every selection-dependent button is disabled.
			// Calculate All Locals keeps its current state.
			_clearSelectedButton.setEnabled(false);
			_clearBelowButton.setEnabled(false);
			_hydroRecessionButton.setEnabled(false);
			_calcSelLocalsButton.setEnabled(false);
			return;
		}
		int[] colarray = table.getSelectedColumns();
		table.getSelectedColumn();
		int irow = table.getSelectedRow();
		boolean enableClearSel = false;
		boolean enableClearBelow = false;
		boolean enableHyrdoRecess = false;
		boolean enableCalSelLoc = false;
		// Calculate All Locals does not depend on the selection and is re-enabled on every pass.
		boolean enableCalAllLoc = true;

		
		// Selected columns take precedence. Only when no column is selected but a row is does
		// every model column count. With neither, all four selection actions stay disabled.
		if(colarray != null && colarray.length > 0)
		{
			// enable clear if one or more columns of cells are selected in the table
			for(int i=0; i<colarray.length;i++)
			{
				OpSupportModelVariable osmv = _tabConfig.getModelVariable(colarray[i]);
				if(osmv != null)
				{
					// Variable types are compared by raw number. Any type but 3 lets data be
					// cleared, and type 1 also allows recession and selected-locals calculation.
					if(osmv.getVarType() != 3)
					{
						enableClearSel = true;
						enableClearBelow = true;
					}
					if(osmv.getVarType() == 1)
					{
						enableHyrdoRecess = true;
						enableCalSelLoc = true;
					}
				}
			}
		}
		else if(irow >= 0)
		{
			int numcol = table.getModel().getColumnCount();
			for(int i=0; i<numcol;i++)
			{
				OpSupportModelVariable osmv = _tabConfig.getModelVariable(i);
				if(osmv != null)
				{
					if(osmv.getVarType() != 3)
					{
						enableClearSel = true;
						enableClearBelow = true;
					}
					if(osmv.getVarType() == 1)
					{
						enableHyrdoRecess = true;
						enableCalSelLoc = true;
					}
				}
			}
		}
		
		OpSupportConfig osConfig = _tabConfig.getOsConfig();
		if(osConfig.getProtectLookback())
		{
			// Lookback rows are protected. A selected row inside the lookback disables Clear
			// Selection, while Clear Below and Recession test the following step because they act
			// below the row. With irow 4, step 4 in the lookback disables Clear Selection and step
			// 5 disables the other two. With no row selected irow is -1, so steps -1 and 0 are
			// tested.
			if(osConfig.stepIsInLookback(irow))
			{
				enableClearSel = false;
			}
			if(osConfig.stepIsInLookback(irow+1))
			{
				enableClearBelow = false;
				enableHyrdoRecess = false;
			}
		}
		
		_clearSelectedButton.setEnabled(enableClearSel);
		_clearBelowButton.setEnabled(enableClearBelow);
		_hydroRecessionButton.setEnabled(enableHyrdoRecess);
		_calcSelLocalsButton.setEnabled(enableCalSelLoc);
		_calcAllLocalsButton.setEnabled(enableCalAllLoc);
	}

	
	/**
	 * Clear cell selection.
	 */
	protected void clearSaveTableSelection()
	{
		_selectedCellRange = null;
	}

	/**
	 * Save cell selection.
	 */
	protected void saveTableSelection()
	{
		// Cleared first, so that with no table nothing stale is restored later.
		_selectedCellRange = null;
		
		OpSupportTablePanel.OpSupportTable table = _parent.getTable();
		if(table == null)
		{
			return;
		}
		
		_selectedCellRange = table.getSelectedCellRangeVector();
	}
	
	/**
	 * Restore cell selection.
	 */
	protected void restoreTableSelection()
	{
		// Nothing is restored when no selection was saved or it was cleared.
		if(_selectedCellRange == null)
		{
			return;
		}
		
		OpSupportTablePanel.OpSupportTable table = _parent.getTable();
		if(table == null)
		{
			return;
		}
		boolean extendRange = false;

		// move the selection anchor to the first location
		// of the first range. Then extend the selection to the
		// end of the range.
		if(_selectedCellRange != null && _selectedCellRange.size() > 0)
		{
			for (int j=0; j<_selectedCellRange.size(); j++)
			{
				Vector<CellLocation> v= _selectedCellRange.get(j);
				if(v != null && v.size() > 0)
				{
					for(int i=0; i < v.size(); i++)
					{
						CellLocation cl = v.get(i);

						if(cl != null)
						{
							// The first non-null cell starts a new selection at that cell with
							// extend false, and every later cell extends from it, so the saved
							// range is rebuilt anchor first. extendRange turns true after the
							// first entry even when that entry is null.
							table.updateSelection(cl.getRow(), cl.getCol(), false, extendRange);
						}

						// for the next update, we should extend the range
						extendRange = true;
					}
				}
			}
		}
	}

}
