/*
 * Lists the workspace's alternatives in a combo. Selecting one offers to save unsaved edits, then
 * opens the chosen alternative with its network and data sets and sets the network on, and fills,
 * every tab. saveAlternative has each tab save into the alternative, stopping at the first tab
 * that refuses, and then writes the alternative through the workspace. The yield analysis tab is
 * kept outside _panels and is filled, saved and cleared on its own. The _filling flag silences the
 * combo's events while the editor changes the selection itself, and fillForm must run before any
 * alternative can be picked or made.
 */
package hec.rss.client;

import hec.client.ClientWorkspace;
import hec.client.HecClientFrame;
import hec.io.Identifier;
import hec.model.Manager;
import hec.model.TSDataSet;
import hec.rss.client.globalvariable.AltGlobalVarPanel;
import hec.rss.model.RssAlt;
import hec.rss.model.RssSystem;
import hec.rss.plugins.model.PluginAltTabObject;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

/**
 * Edits the reservoir alternatives of the workspace: an alternative is picked by name, its tabs
 * (run control, time series, lookback, yield analysis, global variables and the plug-in tabs)
 * are filled from it, and OK or Apply saves them into it and writes it.
 */
public class AlternativeEditor extends RmaJDialog implements ItemListener, ButtonCmdPanelListener
{
	private static final String MODELNAME = "rss";
	static final String ALT_CLASSNAME = "hec.rss.model.RssAlt";
	private static final String NETWORK_CLASSNAME = "hec.rss.model.RssSystem";

	/** tabs the plug-ins register, added to every editor made afterwards */
	private static List<PluginAltTabObject> _tabObjects = new ArrayList<PluginAltTabObject>();

	private JComboBox<String> _altCombo;
	private JTabbedPane _tabbedPane;
	private ButtonCmdPanel _cmdPanel;
	private AltRunControlPanel _runControlPanel;
	private AltTimeSeriesContainerPanel _timeSeriesPanel;
	private ReservoirYieldAnalysisPanel _yieldAnalysisPanel;
	private List<AlternativePanel> _panels = new ArrayList<AlternativePanel>();

	private ClientWorkspace _workspace;
	private Vector<Identifier> _altIds = new Vector<Identifier>();
	private RssAlt _alternative;
	private RssSystem _network;
	private boolean _filling;

	public AlternativeEditor(HecClientFrame frame, boolean modal)
	{
		super(frame, "Alternative Editor", modal);
		buildLayout();
	}

	/**
	 * Registers a plug-in tab, in place of one of the same type; editors made from now on show it.
	 */
	public static void addTabObject(PluginAltTabObject tabObject)
	{
		// A tab type registered twice keeps only the newer object, which is placed at the end of
		// the list.
		_tabObjects.removeIf(t -> t.getType().equals(tabObject.getType()));
		_tabObjects.add(tabObject);
	}

	private void buildLayout()
	{
		getContentPane().setLayout(new GridBagLayout());
		_altCombo = new JComboBox<String>();
		_tabbedPane = new JTabbedPane();

		_runControlPanel = new AltRunControlPanel(this);
		_timeSeriesPanel = new AltTimeSeriesContainerPanel(this);
		_yieldAnalysisPanel = new ReservoirYieldAnalysisPanel(this);
		addTab(_runControlPanel);
		addTab(_timeSeriesPanel);
		addTab(new AltHindcastPanel());
		// The yield analysis panel goes straight into the tabbed pane rather than through addTab,
		// so it stays out of _panels and out of the loops over them.
		_tabbedPane.addTab("Yield Analysis", _yieldAnalysisPanel);
		addTab(new AltGlobalVarPanel(this));
		addTab(new AltDssOutputPanel());
		// Plug-in tabs follow the built-in ones, in registration order.
		for (PluginAltTabObject tabObject : _tabObjects)
		{
			addPluginTab(tabObject);
		}

		_cmdPanel = new ButtonCmdPanel(14);
		getContentPane().add(new JLabel("Alternative:"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, RmaInsets.insets(5, 5, 0, 5), 0, 0));
		getContentPane().add(_altCombo, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, RmaInsets.insets(5, 5, 0, 5), 0, 0));
		JButton newButton = new JButton("New...");
		newButton.addActionListener(e -> newAlternative());
		getContentPane().add(newButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, RmaInsets.insets(5, 0, 0, 5), 0, 0));
		getContentPane().add(_tabbedPane, new GridBagConstraints(0, 1, 3, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, RmaInsets.insets(5, 5, 0, 5), 0, 0));
		getContentPane().add(_cmdPanel, new GridBagConstraints(0, 2, 3, 1, 1.0, 0.0,
				GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL, RmaInsets.insets(5, 5, 5, 5), 0, 0));
		_altCombo.addItemListener(this);
		_cmdPanel.addCmdPanelListener(this);
		setSize(800, 600);
	}

	private void addTab(AlternativePanel panel)
	{
		_panels.add(panel);
		_tabbedPane.addTab(panel.getTabname(), (Component)panel);
	}

	/**
	 * Builds the plug-in's panel from its class and gives it a radio in the run control tab.
	 */
	private void addPluginTab(PluginAltTabObject tabObject)
	{
		try
		{
			// Any reflective failure, including an exception thrown by the panel's no-argument
			// constructor, is only printed, and that tab is skipped.
			AlternativePanel panel = (AlternativePanel)tabObject.getPanelClass().getDeclaredConstructor().newInstance();
			addTab(panel);
			_runControlPanel.addRadioButton(panel);
			((Component)panel).setEnabled(false);
		}
		catch (ReflectiveOperationException e)
		{
			System.out.println("AlternativeEditor: cannot create the tab " + tabObject.getType() + ": " + e);
		}
	}

	/**
	 * Lists the workspace's alternatives.
	 */
	public void fillForm(ClientWorkspace workspace)
	{
		_workspace = workspace;
		// With _filling set, removing and adding items cannot trigger the save prompt or open an
		// alternative.
		_filling = true;
		_altCombo.removeAllItems();
		_altIds.clear();
		// _altIds is kept in the same order as the combo items, so a combo index maps directly to
		// its identifier.
		Vector ids = workspace.getManagerIDList(MODELNAME, ALT_CLASSNAME);
		for (int i = 0; ids != null && i < ids.size(); i++)
		{
			Identifier id = (Identifier)ids.get(i);
			_altIds.add(id);
			_altCombo.addItem(id.getName());
		}
		// The selection is emptied while events are silenced, so the tabs keep whatever they last
		// showed until the user picks an alternative.
		_altCombo.setSelectedIndex(-1);
		_filling = false;
	}

	/**
	 * Shows the named alternative; null, or a name not in the list, clears the tabs.
	 */
	public void setSelectedAlternative(String name)
	{
		// Selecting an item fires itemStateChanged, which handles the save prompt and the opening.
		_altCombo.setSelectedItem(name);
		if (name == null || _altCombo.getSelectedIndex() < 0)
		{
			clearPanels();
		}
	}

	public void itemStateChanged(ItemEvent e)
	{
		// A selection change fires DESELECTED for the old item and SELECTED for the new one; only
		// SELECTED acts, and nothing acts while _filling is set.
		if (_filling || e.getStateChange() != ItemEvent.SELECTED)
		{
			return;
		}
		if (isModified() || panelsModified())
		{
			int answer = JOptionPane.showConfirmDialog(this, "Save changes to " + _alternative.getName() + "?",
					"Save Alternative", JOptionPane.YES_NO_OPTION);
			if (answer == JOptionPane.YES_OPTION)
			{
				if (!saveAlternative())
				{
					// If the save fails, the combo goes back to the alternative still shown, with
					// _filling on so this does not re-enter, and the edits stay in the tabs.
					_filling = true;
					_altCombo.setSelectedItem(_alternative.getName());
					_filling = false;
					return;
				}
			}
		}
		// Answering No discards the edits, because the new choice is opened over them.
		openAlternative(_altCombo.getSelectedIndex());
	}

	/**
	 * Opens the alternative of the identifier with the network it names and its input time-series
	 * data set, with an output data set for its computes; null when the alternative or the
	 * network is missing.
	 */
	static RssAlt openAlternative(ClientWorkspace workspace, Identifier id)
	{
		// The network and input data set are loaded from their stored paths only when not yet set,
		// so an alternative that already has them keeps them.
		RssAlt alt = (RssAlt)workspace.openManager(MODELNAME, id);
		if (alt != null && alt.getSystem() == null && alt.getSystemPath() != null)
			alt.setSystem((RssSystem)workspace.openManager(MODELNAME, new Identifier(alt.getSystemPath())));
		if (alt != null && alt.getInputTSDataSet() == null && alt.getDataSetPath() != null)
			alt.setTSDataSets((TSDataSet)workspace.openManager(MODELNAME, new Identifier(alt.getDataSetPath())),
					openOutputDataSet(workspace, alt));
		// An alternative whose network cannot be opened is treated the same as a missing
		// alternative.
		return alt == null || alt.getSystem() == null ? null : alt;
	}

	/**
	 * The output data set of the alternative, kept in the workspace so that it lists the records
	 * its computes wrote: the one saved before, else a new one saved now.
	 */
	private static TSDataSet openOutputDataSet(ClientWorkspace workspace, RssAlt alt)
	{
		// For an alternative named "Base", the output data set is looked up under the name
		// "Base-Output".
		Identifier id = workspace.getManagerIdentifier(MODELNAME, "hec.model.TSDataSet", alt.getName() + "-Output", "fits");
		TSDataSet out = (TSDataSet)workspace.openManager(MODELNAME, id);
		if (out == null)
		{
			out = (TSDataSet)workspace.newManager(MODELNAME, "hec.model.TSDataSet");
			out.setName(id.getName());
			// A new output set is saved at once, so later opens find it instead of creating
			// another.
			workspace.saveManagerAs(MODELNAME, out, id);
		}
		return out;
	}

	/**
	 * Makes a new alternative of a network of the workspace, saves it and shows it.
	 */
	private void newAlternative()
	{
		// Having no workspace counts the same as having no networks.
		Vector nets = _workspace == null ? new Vector() : _workspace.getManagerIDList(MODELNAME, NETWORK_CLASSNAME);
		if (nets.isEmpty())
		{
			JOptionPane.showMessageDialog(this, "Make a network first (Network > New).", "New Alternative",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		JTextField name = new JTextField();
		JComboBox net = new JComboBox(nets);
		Object[] fields = {"Name:", name, "Network:", net};
		if (JOptionPane.showConfirmDialog(this, fields, "New Alternative", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
			return;
		String altName = name.getText().trim();
		// Blank names and names already in the combo are refused; the name is trimmed first, so
		// "Base " clashes with "Base".
		if (altName.isEmpty() || ((javax.swing.DefaultComboBoxModel)_altCombo.getModel()).getIndexOf(altName) >= 0)
		{
			JOptionPane.showMessageDialog(this, "Give the alternative a name no other alternative has.",
					"New Alternative", JOptionPane.WARNING_MESSAGE);
			return;
		}
		RssAlt alt = (RssAlt)_workspace.newManager(MODELNAME, ALT_CLASSNAME);
		alt.setName(altName);
		// The network path is stored relative to the workspace.
		alt.setSystemPath(_workspace.getRelativePath(((Identifier)net.getSelectedItem()).getPath()));
		Manager system = _workspace.openManager(MODELNAME, (Identifier)net.getSelectedItem());
		// The system index is copied only when the network opens; otherwise the alternative keeps
		// its default.
		if (system != null)
			alt.setSystemIndex(system.getIndex());
		Identifier id = _workspace.getManagerIdentifier(MODELNAME, ALT_CLASSNAME, altName, "ralt");
		if (!_workspace.saveManagerAs(MODELNAME, alt, id))
		{
			JOptionPane.showMessageDialog(this, "Failed to save alternative " + altName, "New Alternative",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The list is refilled so the new identifier is in it, then the new alternative is
		// selected, which opens it.
		fillForm(_workspace);
		setSelectedAlternative(altName);
	}

	private void openAlternative(int index)
	{
		// An index of -1 means nothing is selected.
		if (index < 0 || index >= _altIds.size())
		{
			clearPanels();
			return;
		}
		_alternative = openAlternative(_workspace, _altIds.get(index));
		if (_alternative == null)
		{
			clearPanels();
			return;
		}
		_network = _alternative.getSystem();
		// setSystem runs before fillPanel so each tab can build its lists from the network. The
		// modified flags are reset afterwards, because filling is not an edit.
		for (AlternativePanel panel : _panels)
		{
			panel.setSystem(_network);
			panel.fillPanel(_alternative);
			panel.setModified(false);
		}
		_yieldAnalysisPanel.fillPanel(_alternative);
		setTitle("Alternative Editor - " + _alternative.getName());
		setModified(false);
	}

	private void clearPanels()
	{
		_alternative = null;
		_network = null;
		for (AlternativePanel panel : _panels)
		{
			panel.clearPanel();
		}
		_yieldAnalysisPanel.clearPanel();
		setTitle("Alternative Editor");
		setModified(false);
	}

	private boolean panelsModified()
	{
		// With no alternative shown, there can be no pending edits.
		if (_alternative == null)
		{
			return false;
		}
		for (AlternativePanel panel : _panels)
		{
			if (panel.isModified())
				return true;
		}
		return false;
	}

	/**
	 * Saves every tab into the alternative and writes it; false when a tab refuses its data.
	 */
	private boolean saveAlternative()
	{
		if (_alternative == null)
		{
			// When nothing is open it counts as saved, so OK still closes the dialog.
			return true;
		}
		for (AlternativePanel panel : _panels)
		{
			// The first refusal stops the save and shows that tab. Tabs before it have already
			// saved into the in-memory alternative, but nothing is written.
			if (!panel.savePanel(_alternative))
			{
				setSelectedTab(panel);
				return false;
			}
		}
		// The yield analysis panel saves after the other tabs, and its result is not checked.
		_yieldAnalysisPanel.savePanel();
		if (!_workspace.saveManager(MODELNAME, _alternative))
		{
			JOptionPane.showMessageDialog(this, "Failed to save alternative " + _alternative.getName(),
					"Save Alternative", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// The flags are cleared only after a successful write, so a failed write keeps the save
		// prompt active.
		for (AlternativePanel panel : _panels)
		{
			panel.setModified(false);
		}
		setModified(false);
		return true;
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		switch (e.getID())
		{
			case ButtonCmdPanel.OK:
				// OK hides the dialog only after a successful save. Cancel hides it without saving
				// and leaves the edits in the tabs.
				if (saveAlternative())
					setVisible(false);
				break;
			case ButtonCmdPanel.APPLY:
				saveAlternative();
				break;
			case ButtonCmdPanel.CANCEL:
				setVisible(false);
				break;
		}
	}

	public RssSystem getNetwork()
	{
		return _network;
	}

	public AltRunControlPanel getRunControlPanel()
	{
		return _runControlPanel;
	}

	public AltTimeSeriesContainerPanel getTimeSeriesPanel()
	{
		return _timeSeriesPanel;
	}

	public ReservoirYieldAnalysisPanel getYieldAnalysisPanel()
	{
		return _yieldAnalysisPanel;
	}

	/**
	 * Alternatives are made elsewhere (the workspace) and only edited here.
	 */
	public boolean isNewAlt()
	{
		return false;
	}

	public void setSelectedTab(AlternativePanel panel)
	{
		// The panel must be a component already in the tabbed pane.
		_tabbedPane.setSelectedComponent((Component)panel);
	}
}
