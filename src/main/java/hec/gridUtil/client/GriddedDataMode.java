/*
 * Shows one grid set at a time on the map and plays it, and summarizes it as a plot of one
 * statistic per grid against time. Menu items and toolbar buttons all route their action commands
 * to actionPerformed, which opens dialogs and runs grid set operations on sets opened from the
 * workspace under MODEL. show() is the one path that swaps the shown set: it stops and unmaps the
 * old one, then refreshes the position field, color scales, map and plot. The extract box and
 * picked points are kept here for the map and the extract dialog to share.
 */
package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.HecClientFrame;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.TimeSeriesDataSet;
import hec.gridUtil.model.GridDataManager;
import hec.gridUtil.model.GridSetOperationData;
import hec.gridUtil.model.SingleGridManager;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;
import hec.io.Identifier;
import hec.io.TimeSeriesContainer;
import hec.map.MapPanel;
import hec.map.WorldPt3d;
import hec.map.WorldRect;
import hec.model.DataList;
import hec.model.DataListContainer;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import rma.util.contour.ColorContourJPanel;

/**
 * The grid tool's mode: shows a grid set on the map and plays it frame by frame, plots its
 * minimum, maximum and mean over time, keeps the extract box and the picked values, and opens
 * the grid set dialogs and operations.
 */
public class GriddedDataMode extends ClientMode implements ExtractMode, TimeWindowMode
{
	/**
	 * Model name that every workspace lookup, open, new and save in this class is keyed by.
	 */
	static final String MODEL = "gridUtil";

	/** The grid set shown. */
	GridDataManager gridDataManager;
	/** The workspace's single grids. */
	DataList singleGridList;
	/** Color scales of the grid set and of the single grids, and their Options buttons. */
	ColorContourJPanel gridSetColorScale;
	ColorContourJPanel singleGridColorScale;
	JButton gridSetOptionsButton;
	JButton singleGridOptionsButton;
	/** The panel holding the summary plot. */
	JPanel plotPanel = new JPanel(new BorderLayout());

	/**
	 * The three toggles share one button group, so exactly one statistic is selected at a time;
	 * Mean is selected at start.
	 */
	private final PlotLayout _plotLayout = new PlotLayout();
	private final JToggleButton _minToggle = new JToggleButton("Min");
	private final JToggleButton _maxToggle = new JToggleButton("Max");
	private final JToggleButton _meanToggle = new JToggleButton("Mean", true);
	private final GriddedDataMode$17 _plot;
	private final GriddedDataMode$10 _colorScalesItem;
	private GriddedDataMode$ColorContourDialog _colorContourDialog;
	private JDialog _plotDialog;
	private final GriddedDataMode$LabelTextField _positionField;

	/**
	 * Kept across dialog openings, so the last box drawn is offered again the next time Extract
	 * Region opens.
	 */
	private WorldRect _extractRect;
	private final Vector _dataPoints = new Vector();
	private ExtractRegionJDialog _extractDialog;

	/**
	 * Builds the menus, toolbar and plot panel, and installs the map's grid selection mouse
	 * adapter.
	 */
	public GriddedDataMode(HecClientFrame frame)
	{
		super(frame);
		setMenuName("Gridded Data");
		_plot = new GriddedDataMode$17(this);
		_colorScalesItem = new GriddedDataMode$10(this, "Color Scales");
		_positionField = new GriddedDataMode$LabelTextField(this, "");

		JMenu grid = new JMenu("Grid");
		item(grid, "Open Grid Set...", "open");
		item(grid, "New Grid Set...", "new");
		item(grid, "Edit Grid Set...", "edit");
		item(grid, "New Single Grid...", "single");
		item(grid, "Grid Information...", "info");
		item(grid, "Export Grid Set...", "export");
		addMenu(grid);

		JMenu ops = new JMenu("Operations");
		item(ops, "Extract Region...", "extract");
		item(ops, "Time Series Functions...", "timeSeries");
		item(ops, "Mosaic...", "mosaic");
		item(ops, "HRAP to SHG...", "hrap");
		item(ops, "Expression...", "expression");
		item(ops, "Mean Areal Values...", "meanAreal");
		addMenu(ops);

		JMenu view = new JMenu("View");
		_colorScalesItem.setActionCommand("colorScales");
		_colorScalesItem.addActionListener(this);
		view.add(_colorScalesItem);
		item(view, "Grid Statistics Plot...", "plot");
		addMenu(view);

		// The button text doubles as the action command that actionPerformed matches for playback.
		for (String cmd : new String[] { "Play", "Pause", "Stop", "Fast Forward" })
		{
			JButton b = new JButton(cmd);
			b.setActionCommand(cmd);
			b.addActionListener(this);
			addToolBarComponent(b);
		}
		addToolBarComponent(_positionField);

		// Each toggle replots at once, so changing the statistic needs no extra refresh.
		JPanel toggles = new JPanel();
		javax.swing.ButtonGroup group = new javax.swing.ButtonGroup();
		for (JToggleButton t : new JToggleButton[] { _minToggle, _maxToggle, _meanToggle })
		{
			group.add(t);
			toggles.add(t);
			t.addActionListener(e -> selectPlotDataAction());
		}
		plotPanel.add(_plot, BorderLayout.CENTER);
		plotPanel.add(toggles, BorderLayout.SOUTH);
		MapPanel mp = frame.getMapPanel();
		mp.viewport().setMouseAdapter(new GridSelectAdapter(mp, mp.viewport()));
	}

	private void item(JMenu menu, String text, String cmd)
	{
		JMenuItem item = new JMenuItem(text);
		item.setActionCommand(cmd);
		item.addActionListener(this);
		menu.add(item);
	}

	public String toString()
	{
		return menuName();
	}

	/**
	 * These static accessors give other classes of the package the private fields of a given mode.
	 */
	static PlotLayout plotLayout(GriddedDataMode mode)
	{
		return mode._plotLayout;
	}

	static AbstractButton minToggle(GriddedDataMode mode)
	{
		return mode._minToggle;
	}

	static AbstractButton maxToggle(GriddedDataMode mode)
	{
		return mode._maxToggle;
	}

	static AbstractButton colorScalesItem(GriddedDataMode mode)
	{
		return mode._colorScalesItem;
	}

	static Frame frameOf(GriddedDataMode mode)
	{
		return mode.getFrame();
	}

	/**
	 * The tooltip: the grid set shown and its current grid.
	 */
	String gridSetToolTip()
	{
		// With no pathname the text is the name followed by a single space.
		if (gridDataManager == null)
		{
			return null;
		}
		return gridDataManager.getName() + " " + (gridDataManager.getPathName() == null ? "" : gridDataManager.getPathName());
	}

	/**
	 * Menu commands match the strings passed to item(); the playback commands come last and act
	 * only while a grid set is shown. An "edit" or "info" with no set shown also falls to that
	 * last branch and so does nothing.
	 */
	public void actionPerformed(ActionEvent e)
	{
		String cmd = e.getActionCommand();
		if ("open".equals(cmd))
		{
			Identifier id = chooseGridSet("Open Grid Set");
			if (id != null)
			{
				show((GridDataManager) ClientApp.Workspace().openManager(MODEL, id));
			}
		}
		else if ("new".equals(cmd))
		{
			String name = JOptionPane.showInputDialog(getFrame(), "Grid Set Name:");
			if (name != null && name.trim().length() > 0)
			{
				GridDataManager gdm = (GridDataManager) ClientApp.Workspace().newManager(MODEL, GridDataManager.class.getName());
				gdm.setName(name.trim());
				// A new grid set is shown only when its dialog is confirmed and the save succeeds.
				if (editGridSet(gdm))
				{
					show(gdm);
				}
			}
		}
		else if ("edit".equals(cmd) && gridDataManager != null)
		{
			if (editGridSet(gridDataManager))
			{
				show(gridDataManager);
			}
		}
		else if ("single".equals(cmd))
		{
			String name = JOptionPane.showInputDialog(getFrame(), "Grid Name:");
			if (name != null && name.trim().length() > 0)
			{
				SingleGridManager sgm = (SingleGridManager) ClientApp.Workspace().newManager(MODEL, SingleGridManager.class.getName());
				sgm.setName(name.trim());
				SingleGridSelector dlg = new SingleGridSelector(getFrame(), this, true);
				dlg.fillForm(sgm);
				dlg.setVisible(true);
			}
		}
		else if ("info".equals(cmd) && gridDataManager != null)
		{
			GridInfoDialog dlg = new GridInfoDialog(getFrame(), true);
			dlg.fillForm(gridDataManager);
			dlg.setVisible(true);
		}
		else if ("export".equals(cmd))
		{
			ExportGridSetDialog dlg = new ExportGridSetDialog(getFrame());
			dlg.setSelectedGridSet(gridDataManager);
			dlg.setVisible(true);
		}
		else if ("meanAreal".equals(cmd))
		{
			MeanArealValueDialog dlg = new MeanArealValueDialog(getFrame());
			dlg.setSelectedGridSet(gridDataManager);
			dlg.setVisible(true);
		}
		else if ("extract".equals(cmd))
		{
			extract();
		}
		else if ("timeSeries".equals(cmd))
		{
			GriddedDataValFuncJDialog dlg = new GriddedDataValFuncJDialog(getFrame(), true);
			dlg.setMaps(gridSetIds());
			dlg.setSelectedGridSet(gridDataManager);
			dlg.setVisible(true);
			if (!dlg.isCanceled())
			{
				GridSetOperationData data = dlg.getData();
				GridDataManager in = open(((hec.gridUtil.model.TimeSeriesOperationData) data).inputGridSetName);
				// -1 stands for an input that could not be opened, so report warns in that case
				// too.
				report(in == null ? -1 : in.timeSeries((hec.gridUtil.model.TimeSeriesOperationData) data, output(data)));
			}
		}
		else if ("mosaic".equals(cmd))
		{
			GriddedDataMosaic dlg = new GriddedDataMosaic(getFrame(), true);
			dlg.setMaps(gridSetIds());
			dlg.setVisible(true);
			if (!dlg.isCanceled())
			{
				hec.gridUtil.model.MosaicOperationData data = (hec.gridUtil.model.MosaicOperationData) dlg.getData();
				List<GridDataManager> inputs = new ArrayList<GridDataManager>();
				// Names that fail to open are dropped; the first opened input runs the mosaic over
				// all of them.
				for (Object name : data.gridSets)
				{
					GridDataManager gdm = open(name.toString());
					if (gdm != null)
					{
						inputs.add(gdm);
					}
				}
				report(inputs.isEmpty() ? -1
						: inputs.get(0).mosaic(data, inputs.toArray(new GridDataManager[0]), output(data)));
			}
		}
		else if ("hrap".equals(cmd))
		{
			HrapToShgJDialog dlg = new HrapToShgJDialog(getFrame(), true);
			dlg.setMaps(gridSetIds());
			dlg.setSelectedGridSet(gridDataManager);
			dlg.setVisible(true);
			if (!dlg.isCanceled())
			{
				hec.gridUtil.model.HrapToShgOperationData data = (hec.gridUtil.model.HrapToShgOperationData) dlg.getData();
				GridDataManager in = open(data.inputGridSetName);
				if (in != null)
				{
					in.convertToShg(data, output(data));
				}
			}
		}
		else if ("expression".equals(cmd))
		{
			ExpressionBuilderJDialog dlg = new ExpressionBuilderJDialog(getFrame(), true);
			dlg.setMaps(gridSetIds());
			dlg.setVisible(true);
			if (!dlg.isCanceled())
			{
				// With no set shown the expression runs on a fresh, unsaved manager.
				GridDataManager gdm = gridDataManager != null ? gridDataManager : (GridDataManager) ClientApp.Workspace().newManager(MODEL, GridDataManager.class.getName());
				report(gdm.expression((hec.gridUtil.model.ExpressionOperationData) dlg.getData(), new Vector(dlg.getGrids())));
			}
		}
		else if ("colorScales".equals(cmd))
		{
			// Created once; the Options listeners are added only then, so toggling the menu item
			// again does not stack listeners.
			if (_colorContourDialog == null)
			{
				_colorContourDialog = new GriddedDataMode$ColorContourDialog(this);
				_colorContourDialog.pack();
				gridSetOptionsButton.addActionListener(ev -> new GridGlyphOptionJDlg(getFrame(), true).setVisible(true));
				singleGridOptionsButton.addActionListener(ev -> new GridGlyphOptionJDlg(getFrame(), true).setVisible(true));
			}
			// The dialog's visibility follows the check state of the menu item.
			_colorContourDialog.setVisible(_colorScalesItem.isSelected());
			updateColorRamp();
		}
		else if ("plot".equals(cmd))
		{
			// A non-modal dialog created once and reused; the plot is rebuilt before each showing
			// so it matches the current set and toggle.
			if (_plotDialog == null)
			{
				_plotDialog = new JDialog(getFrame(), "Grid Statistics", false);
				_plotDialog.getContentPane().add(plotPanel);
				_plotDialog.setSize(500, 300);
			}
			selectPlotDataAction();
			_plotDialog.setVisible(true);
		}
		else if (gridDataManager != null)
		{
			if ("Play".equals(cmd))
			{
				gridDataManager.setDelay(1000);
				// Play and Fast Forward both continue from the current position rather than the
				// first grid.
				gridDataManager.play(gridDataManager.getCurrentPosition());
			}
			else if ("Pause".equals(cmd))
			{
				gridDataManager.setPaused(true);
			}
			else if ("Stop".equals(cmd))
			{
				gridDataManager.stop();
			}
			else if ("Fast Forward".equals(cmd))
			{
				gridDataManager.fastForward(gridDataManager.getCurrentPosition());
			}
		}
	}

	private Vector gridSetIds()
	{
		return ClientApp.Workspace().getManagerIDList(MODEL, GridDataManager.class.getName());
	}

	/**
	 * Returns null both when the workspace has no grid sets (after saying so) and when the user
	 * cancels; the first id is preselected.
	 */
	private Identifier chooseGridSet(String title)
	{
		Vector ids = gridSetIds();
		if (ids.isEmpty())
		{
			JOptionPane.showMessageDialog(getFrame(), "There are no grid sets in the workspace.");
			return null;
		}
		return (Identifier) JOptionPane.showInputDialog(getFrame(), "Grid Set:", title, JOptionPane.PLAIN_MESSAGE,
				null, ids.toArray(), ids.get(0));
	}

	/**
	 * init() runs before the manager is returned, so operations get an initialized set; a null
	 * name or failed open gives null.
	 */
	private GridDataManager open(String name)
	{
		if (name == null)
		{
			return null;
		}
		GridDataManager gdm = (GridDataManager) ClientApp.Workspace().openManager(MODEL, name);
		if (gdm != null)
		{
			gdm.init();
		}
		return gdm;
	}

	/**
	 * A new grid set for the operation's output, or null when none is to be made.
	 */
	private GridDataManager output(GridSetOperationData data)
	{
		// Null when output is not asked for or no output name is given.
		if (!data.createOutputGridSet || data.outputGridSet == null)
		{
			return null;
		}
		GridDataManager out = (GridDataManager) ClientApp.Workspace().newManager(MODEL, GridDataManager.class.getName());
		out.setName(data.outputGridSet);
		return out;
	}

	/**
	 * Status 0 is success; any other value, such as -1, shows a warning with that number.
	 */
	private void report(int status)
	{
		if (status != 0)
		{
			JOptionPane.showMessageDialog(getFrame(), "The operation failed (status " + status + ").", "Grid Operation",
					JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * Edits a grid set's files, pathname and window; saves it on OK.
	 */
	private boolean editGridSet(GridDataManager gdm)
	{
		// Returns the save result, so callers get false for a cancel or a failed save alike.
		GridDataSelector dlg = new GridDataSelector(getFrame(), true);
		dlg.set(gdm);
		dlg.setVisible(true);
		if (dlg.isCanceled())
		{
			return false;
		}
		// An absolute window stores start and end times; a relative one stores the relative start
		// with "0" as the end.
		if (dlg.isAbsoluteTimeWindow())
		{
			gdm.setMapInfo(dlg.getFileList(), dlg.getDSSPath(), dlg.getStartTime(), dlg.getEndTime(), dlg.getTimeStep());
		}
		else
		{
			gdm.setMapInfo(dlg.getFileList(), dlg.getDSSPath(), dlg.getRelStartTime(), "0", dlg.getTimeStep());
		}
		gdm.setCoordinateInfo(dlg.getCoordinateInfo());
		gdm.setMinMaxOverridden(dlg.isMinMaxValuesOverridden());
		if (dlg.isMinMaxValuesOverridden())
		{
			gdm.setMinimumValue(dlg.getMinDataValue());
			gdm.setMaximumValue(dlg.getMaxDataValue());
		}
		gdm.setIsCWMSGridSet(dlg.isCWMSGridSet());
		gdm.setInstantaneous(dlg.isInstantaneous());
		gdm.setCWMSFilePrefix(dlg.getCWMSFilePrefix());
		return ClientApp.Workspace().saveManager(MODEL, gdm);
	}

	private void extract()
	{
		if (_extractDialog == null)
		{
			_extractDialog = new ExtractRegionJDialog(getFrame(), true, this);
		}
		_extractDialog.setMaps(gridSetIds());
		_extractDialog.setSelectedGridSet(gridDataManager);
		if (_extractRect != null)
		{
			_extractDialog.setExtractRect(_extractRect);
		}
		_extractDialog._canceled = true; // until OK: closing the window cancels, as Cancel does
		_extractDialog.setVisible(true);
		if (!_extractDialog.isCanceled())
		{
			hec.gridUtil.model.ExtractOperationData data = (hec.gridUtil.model.ExtractOperationData) _extractDialog.getData();
			GridDataManager in = open(data.inputGridSetName);
			report(in == null ? -1 : in.extract(data, output(data)));
		}
	}

	/**
	 * Shows the grid set on the map in place of the one shown.
	 */
	void show(GridDataManager gdm)
	{
		// Order matters: the old set is stopped before its map is removed, and the new set is
		// initialized before its glyph is added, so the map never draws an uninitialized set.
		if (gdm == null)
		{
			return;
		}
		MapPanel mp = getFrame().getMapPanel();
		if (gridDataManager != null)
		{
			gridDataManager.stop();
			mp.removeManagerMap(gridDataManager);
		}
		gridDataManager = gdm;
		gridDataManager.init();
		mp.addManagerMap(gridDataManager, new GridDataManagerGlyph(mp, gridDataManager), true);
		setPanelInfo();
		updateColorRamp();
		selectPlotDataAction();
	}

	/**
	 * After the single grid dialog closes: keeps and shows the grid unless canceled.
	 */
	void singleGridDialogClosed(SingleGridSelector dlg)
	{
		// The grid is loaded and mapped only after a successful save; a failed save leaves the map
		// unchanged.
		if (dlg.wasCanceled() || dlg.getSingleGrid() == null)
		{
			return;
		}
		SingleGridManager sgm = dlg.getSingleGrid();
		if (ClientApp.Workspace().saveManager(MODEL, sgm))
		{
			sgm.load();
			MapPanel mp = getFrame().getMapPanel();
			mp.addManagerMap(sgm, new SingleGridManagerGlyph(mp, sgm), true);
			updateColorRamp();
		}
	}

	/**
	 * Shows the position and time of the grid shown, in the client's time zone.
	 */
	public void setPanelInfo()
	{
		// The single grid list is refreshed even when no set is shown, ahead of the early return.
		DataListContainer dlc = ClientApp.Workspace() == null ? null : ClientApp.Workspace().getDataListContainer();
		singleGridList = dlc == null ? null : dlc.getDataList(SingleGridManager.class.getName(), MODEL);
		if (gridDataManager == null)
		{
			_positionField.setText("");
			return;
		}
		String loc = gridDataManager.getCurrentLocation();
		// Position is zero-based, so the first of 24 grids shows "1/24", followed by the location
		// when there is one.
		_positionField.setText((gridDataManager.getCurrentPosition() + 1) + "/" + gridDataManager.getListSize() + (loc == null ? "" : "  " + loc));
	}

	/**
	 * Redraws the color scales and the map after the grid or its colors changed.
	 */
	public void updateColorRamp()
	{
		// The grid set scale is refreshed only when both it and a shown set exist; the panel text
		// and map repaint happen every time.
		if (gridSetColorScale != null && gridDataManager != null)
		{
			gridSetColorScale.setDataRecord(gridDataManager.getDataRecord());
			gridSetColorScale.paintScale();
		}
		if (_colorContourDialog != null)
		{
			_colorContourDialog.updateState();
		}
		setPanelInfo();
		getFrame().getMapPanel().paintMap();
	}

	/**
	 * Plots the minimum, maximum or mean of each grid of the set against time.
	 */
	public void selectPlotDataAction()
	{
		// An empty vector is passed when no set or an empty set is shown, which leaves the plot
		// with no series.
		Vector sets = new Vector();
		if (gridDataManager != null && gridDataManager.getListSize() > 0)
		{
			int n = gridDataManager.getListSize();
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			tsc.times = new int[n];
			tsc.values = new double[n];
			for (int k = 0; k < n; k++)
			{
				HecTime t = new HecTime();
				// Each grid's time is the end time parsed from its own pathname; with 3 grids the
				// series runs from times[0] to times[2].
				GridInfo.getEndTimeFromPath(gridDataManager.getGridSet().getPathName(k), t);
				tsc.times[k] = t.value();
				tsc.values[k] = statistic(gridDataManager.getGridSet().getData(k));
			}
			tsc.numberValues = n;
			tsc.startTime = tsc.times[0];
			tsc.endTime = tsc.times[n - 1];
			tsc.fullName = gridDataManager.getName();
			tsc.location = gridDataManager.getName();
			tsc.parameter = _minToggle.isSelected() ? "Minimum" : _maxToggle.isSelected() ? "Maximum" : "Mean";
			sets.add(new TimeSeriesDataSet(tsc));
		}
		_plot.buildComponents(sets, false, false);
	}

	/**
	 * NaN values and values at or below -9998.5 are left out; {1, 3, NaN, -9999, 5} gives min 1,
	 * max 5, mean 3. A null or all-excluded grid gives NaN.
	 */
	private double statistic(float[] data)
	{
		if (data == null)
		{
			return Double.NaN;
		}
		double min = Double.POSITIVE_INFINITY;
		double max = Double.NEGATIVE_INFINITY;
		double sum = 0;
		int count = 0;
		for (float v : data)
		{
			if (Float.isNaN(v) || v <= -9999.0f + 0.5f)
			{
				continue;
			}
			min = Math.min(min, v);
			max = Math.max(max, v);
			sum += v;
			count++;
		}
		if (count == 0)
		{
			return Double.NaN;
		}
		return _minToggle.isSelected() ? min : _maxToggle.isSelected() ? max : sum / count;
	}

	public WorldRect getExtractRect()
	{
		return _extractRect;
	}

	/**
	 * The one-argument form treats the box as drawn on the map.
	 */
	public void setExtractRect(WorldRect rect)
	{
		setExtractRect(rect, true);
	}

	/**
	 * A box drawn on the map also goes to the extract dialog's output fields.
	 */
	public void setExtractRect(WorldRect rect, boolean fromMap)
	{
		// The box is always stored; the dialog is updated only when the box came from the map and
		// the dialog is open.
		_extractRect = rect;
		if (fromMap && _extractDialog != null && _extractDialog.isVisible())
		{
			_extractDialog.setExtractRect(rect);
		}
	}

	public void addDataPoint(WorldPt3d pt)
	{
		_dataPoints.addElement(pt);
	}

	/**
	 * Returns the live vector itself, so callers see later additions and clears.
	 */
	public Vector getDataPoints()
	{
		return _dataPoints;
	}

	public void clearDataPoints()
	{
		_dataPoints.removeAllElements();
	}

	/**
	 * With no set shown the window counts as absolute, while both window getters return null.
	 */
	public boolean isAbsoluteTimeWindow()
	{
		return gridDataManager == null || gridDataManager.isAbsoluteTime();
	}

	public HecTime[] getAbsTimeWindow()
	{
		return gridDataManager == null ? null : new HecTime[] { gridDataManager.getStartTime(), gridDataManager.getEndTime() };
	}

	public String getRelTimeWindow()
	{
		return gridDataManager == null ? null : gridDataManager.getRelStartTime();
	}
}
