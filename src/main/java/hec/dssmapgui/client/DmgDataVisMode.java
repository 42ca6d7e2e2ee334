/*
 * Sets up the map viewer's data visualization mode. The constructor registers the time series icon
 * attributes under the mode's name, adds a Display menu whose item toggles the icons' SHOWN
 * attribute, and installs a pointer tool driven by DmgTSMouseAdapter. resetWorkspace swaps the
 * map's location set for one built from the workspace folder's record files. defaultMouseAction
 * reads every active series of a location and plots the ones that read.
 */
package hec.dssmapgui.client;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.ClientWorkspace;
import hec.gfx2d.G2dDialog;
import hec.heclib.dss.HecTimeSeries;
import hec.io.TimeSeriesContainer;
import hec.map.ButtonGifStrings;
import hec.map.MapPanel;
import hec.map.MapToolPanel;
import hec.map.PointerMouseAdapter;
import hec.map.ModeDrawingAttributeSet;
import hec.map.ModelDrawingAttributeSet;
import hec.model.TSLocationSet;
import hec.model.TsDataSetName;
import hec.model.TsNode;
import hec.server.RemoteWrapper;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;

/**
 * The data visualization mode of the map viewer: the map with its time series locations, and a
 * Display menu that shows or hides the time series icons.
 */
public class DmgDataVisMode extends ClientMode
{
	public static final String MODE_NAME = "Data Visualization";
	public static final String TS_ICONS = "Time Series Icons";

	/**
	 * The item starts checked, so the icons are shown until the user clears it.
	 */
	protected JCheckBoxMenuItem _showIconsItem = new JCheckBoxMenuItem("Show " + TS_ICONS, true);
	protected DmgTsLocationAttributeSet _tsAttributes = new DmgTsLocationAttributeSet();
	protected TSLocationSet _locationSet;

	public DmgDataVisMode(HecDssMapVueFrame frame)
	{
		super(frame);
		setMenuName(MODE_NAME);
		// setMenuName runs first, because toString returns the menu name, which is the key these
		// attributes are kept under.
		ModeDrawingAttributeSet.getModeAttributeSet(toString()).setModelAttributeSet(_tsAttributes);
		JMenu displayMenu = new JMenu("Display");
		displayMenu.add(_showIconsItem);
		_showIconsItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The icon attributes are looked up by name at each click, and the map is
				// repainted so the change shows at once.
				ModelDrawingAttributeSet das = ModeDrawingAttributeSet.getModeAttributeSet(DmgDataVisMode.this.toString()).getModelAttributeSet(TS_ICONS);
				das.setAttribute(DmgTsLocationAttributeSet.SHOWN, _showIconsItem.isSelected());
				_frame.repaint();
			}
		});
		addMenu(displayMenu);

		// the pointer tool: a double click on a location plots its series, and it moves a location
		// after the location's Move
		setMapTools(new MapToolPanel(frame.getMapPanel()));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.NONE;
		ButtonGifStrings pointer = PointerMouseAdapter.buildDefaultButtonGifStrings();
		// The default pointer button is kept but given DmgTSMouseAdapter as its mouse handler.
		pointer.adapter = DmgTSMouseAdapter.class.getName();
		_mapTools.addToolButton(new JToggleButton(), pointer, gbc);
		// The only tool button is selected so the pointer is active as soon as the mode opens.
		_mapTools.forceSelectButton(0);
	}

	/** The mode's name, under which its drawing attributes are kept */
	public String toString()
	{
		return menuName();
	}

	/**
	 * Puts the time series locations of the workspace's record files (the .dss files of its
	 * folder) on the map, in place of those of the workspace before.
	 */
	public void resetWorkspace()
	{
		super.resetWorkspace();
		MapPanel mapPanel = _frame.getMapPanel();
		if (_locationSet != null)
		{
			// The old location set is taken off the map before any early return, so a workspace
			// without data shows no stale icons.
			mapPanel.removeManagerMap(_locationSet);
			_locationSet = null;
		}
		ClientWorkspace ws = ClientApp.Workspace();
		if (ws == null || ClientApp.frame() == null)
			return;
		// The match ignores case, so "Basin.DSS" counts; listFiles returns null when the path is
		// not a readable folder.
		File[] files = new File(ws.getWorkspacePath()).listFiles((dir, name) -> name.toLowerCase().endsWith(".dss"));
		if (files == null)
			return;
		TSLocationSet set = new TSLocationSet();
		// The location set is given the workspace's data only when the workspace has some.
		if (ws.getData() != null)
			set.setWorkspace(new RemoteWrapper(ws.getData()));
		for (File file : files)
			set.addRecordLocations(file.getPath());
		// A set with no locations is not added, and _locationSet stays null.
		if (set.getNodeVector().isEmpty())
			return;
		_locationSet = set;
		// a new workspace shows its own extent
		mapPanel.setRegionExtents(set.getExtent());
		// the glyph takes the icons' attributes from the mode shown now
		ModeDrawingAttributeSet.getModeAttributeSet(ClientApp.frame().getCurrentMode().toString()).setModelAttributeSet(_tsAttributes);
		mapPanel.addManagerMap(set, new DmgTSLocationGlyph(mapPanel, set), true);
	}

	/**
	 * Plots the series of the location (a double click on its icon).
	 */
	public void defaultMouseAction(TsNode node)
	{
		Vector<TimeSeriesContainer> data = new Vector<TimeSeriesContainer>();
		for (TsDataSetName name : node.getActiveDataNameList())
		{
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			tsc.fullName = name.pathname();
			HecTimeSeries hts = new HecTimeSeries(name.filename());
			hts.setRetrieveAllTimes(true);
			// A read status of 0 is success; series that fail to read are skipped, and each file
			// is closed after its read.
			if (hts.read(tsc, false) == 0)
				data.add(tsc);
			hts.close();
		}
		// The user is told when none of the location's series could be read, and no plot is
		// opened.
		if (data.isEmpty())
		{
			JOptionPane.showMessageDialog(_frame, "No time series for " + node.getName(), MODE_NAME, JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		G2dDialog plot = new G2dDialog(_frame, node.getName(), false, data);
		plot.setLocationRelativeTo(_frame);
		plot.setVisible(true);
	}
}
