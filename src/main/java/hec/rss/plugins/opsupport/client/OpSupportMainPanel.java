/*
 * Hosts the Operations Support tabbed pane in a single grid-bag cell. It routes commands for tabs
 * and variables (add, rename, reorder, delete, edit), column width, decimals and lookback
 * protection to the selected tab panel and the shared OpSupportConfig. fillForm must run first,
 * because most commands return early or fail while the config is null. Saving pushes the pane's
 * edits, stores the override sets and writes the run and alternative files. computeResSim saves
 * and then computes the simulation mode's active run, using the plugin data given through
 * setOSAltPluginData.
 */
package hec.rss.plugins.opsupport.client;

import hec.gui.NameDialog;
import hec.lang.UserId;
import hec.model.SimulationRun;
import hec.rss.client.RSimSimulationMode;
import hec.rss.model.ReleaseOverrides;
import hec.rss.model.RssAlt;
import hec.rss.model.RssRun;
import hec.rss.plugins.opsupport.model.OSAltPluginData;
import hec.rss.plugins.opsupport.model.OpSupportConfig;
import hec.rss.plugins.opsupport.model.OpSupportModelVariable;
import hec.rss.plugins.opsupport.model.OpSupportTabConfig;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JOptionPane;

import rma.swing.RmaGridBagConstraints;
import rma.swing.RmaJPanel;

/**
 *
 * OpSupportMainPanel contains the main panel for Operations Support.
 *
 */
public class OpSupportMainPanel extends RmaJPanel {
	private static final long serialVersionUID = 8383275155428304141L;
	Frame _parentFrame;
	OpSupportTabbedPane _tabbedPane;
	/**
	 * Set by fillForm; tab configs are looked up by the pane's selected index, so the config's tab
	 * list and the pane's tabs must stay in the same order.
	 */
	OpSupportConfig _osConfig;
	/**
	 * Set only through setOSAltPluginData; computeResSim does nothing while it is null, and
	 * saveToFile uses it once an alternative exists.
	 */
	private OSAltPluginData _osAltPluginData;

	public OpSupportMainPanel(Frame parent) {
		super();
		_parentFrame = parent;
		buildControls();
	}

	/**
	 * The pane gets this panel as its owner and fills the only cell with weight 1.0 both ways, so
	 * it stretches with the panel.
	 */
	private void buildControls() {
		setLayout(new GridBagLayout());
		_tabbedPane = new OpSupportTabbedPane(this);
		Insets insets = new Insets(0, 0, 0, 0);

		add(_tabbedPane, new RmaGridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, insets, 0, 0));
	}

	public void fillForm(OpSupportConfig osconfig) {
		// Stored before the pane is filled so later commands see it; orderTabs also calls this to
		// rebuild the tabs after reordering.
		_osConfig = osconfig;
		if (_tabbedPane != null)
			_tabbedPane.fillForm(osconfig);
	}

	/**
	 * The result reflects the pane's save, but a failed pane save still lets the files be written;
	 * the config must already be set.
	 */
	public boolean saveForm() {
		boolean success = true;
		if (_tabbedPane != null) {
			boolean tableSaved = _tabbedPane.saveForm();
			if (!tableSaved)
				success = false;
		}

		RssRun rssRun = _osConfig.getRssRun();
		// Without a run nothing is written and false is returned, even if the pane saved.
		if (rssRun == null)
			return false;
		// Release, elevation and diversion overrides are each stored, when present, before the run
		// file is written.
		ReleaseOverrides ro = rssRun.getReleaseOverrides();
		if (ro != null) {
			ro.setForceWrite(true);
			ro.storeOverrides();
		}
		ReleaseOverrides eo = rssRun.getElevationOverrides();
		if (eo != null) {
			eo.setForceWrite(true);
			eo.storeOverrides();
		}
		ReleaseOverrides divo = rssRun.getDiversionOverrides();
		if (divo != null) {
			divo.setForceWrite(true);
			divo.storeOverrides();
		}

		rssRun.writeFile(rssRun.getIdentifier());
		RssAlt rssAlt = _osConfig.getRssAlt();
		// The alternative is written after the run, and only when the config has one.
		if (rssAlt != null)
			rssAlt.writeFile(rssAlt.getIdentifier());

		return success;
	}

	public void deleteCurrentTab() {
		// With no tab selected the index is -1 and nothing happens.
		int icurtab = _tabbedPane.getSelectedIndex();
		if (icurtab < 0)
			return;
		OpSupportTabConfig tabconfig = _osConfig.getTabConfig(icurtab);
		int irtn = JOptionPane.showConfirmDialog(getTopLevelAncestor(), "Delete Tab \"" + tabconfig.getName() + "\"?",
				"Delete Tab", JOptionPane.OK_CANCEL_OPTION);
		// OK in the confirm dialog returns 0; the pane's tab is removed first, then the config
		// entry at the same index.
		if (irtn == 0) {
			_tabbedPane.remove(icurtab);
			if (_osConfig != null)
				_osConfig.deleteTab(icurtab);
		}
	}

	public void deleteCurrentVariable() {
		int icurtab = _tabbedPane.getSelectedIndex();
		if (icurtab < 0)
			return;
		// The selected component is cast to OpSupportTabPanel, which handles the variable deletion
		// itself.
		OpSupportTabPanel tabPanel = (OpSupportTabPanel) _tabbedPane.getComponentAt(icurtab);
		if (tabPanel == null)
			return;
		tabPanel.deleteCurrentVariable();
	}

	public void addTab() {
		if (_osConfig == null)
			return;

		NameDialog dlg = new NameDialog(_parentFrame, true);
		dlg.setTitle("Enter a name for new Operations Support Tab");
		dlg.setVisible(true);
		// Cancel or an empty name leaves the config and pane unchanged.
		if (dlg.isCanceled())
			return;

		String name = dlg.getName();
		if (name == null || name.length() < 1)
			return;
		// The config creates the tab first, then the pane adds a tab for that config and the
		// config is flagged modified.
		OpSupportTabConfig tabconfig = _osConfig.addTab(name);
		tabconfig.setDescription(dlg.getDescription());
		_tabbedPane.addTabConfig(tabconfig);
		if (_osConfig != null)
			_osConfig.setModified(true);
	}

	public void addVariable() {
		if (_osConfig == null)
			return;
		int icurtab = _tabbedPane.getSelectedIndex();
		if (icurtab < 0)
			return;

		NameDialog dlg = new NameDialog(_parentFrame, true);
		dlg.setTitle("New Operations Support Variable");
		dlg.setVisible(true);
		if (dlg.isCanceled())
			return;

		String name = dlg.getName();
		if (name == null || name.length() < 1)
			return;
		// The new variable is added to the selected tab's config, and the tab is refilled so it
		// shows.
		OpSupportTabPanel tabpanel = (OpSupportTabPanel) _tabbedPane.getSelectedComponent();
		OpSupportTabConfig tabconfig = tabpanel.getTabConfig();
		OpSupportModelVariable osmv = tabconfig.addModelVariable(name);
		osmv.setDescription(dlg.getDescription());
		tabpanel.fillForm(tabconfig);
		if (_osConfig != null)
			_osConfig.setModified(true);

		// The editor opens on the new variable; recompute and refresh run whether or not it is
		// canceled.
		OpSupportVariableEditor osmvdlg = new OpSupportVariableEditor(_parentFrame, true);
		osmvdlg.setTabConfig(tabconfig);
		osmvdlg.selectVariable(osmv);
		osmvdlg.setVisible(true);
		_osConfig.initCompute();
		refreshData();
	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);

	}

	public void setOSAltPluginData(OSAltPluginData osAltPluginData) {
		this._osAltPluginData = osAltPluginData;
	}

	public void refreshData() {
		// All tabs refresh even with no config; only the selected tab then runs its follow-up
		// action.
		if (_tabbedPane != null)
			_tabbedPane.refreshData();
		if (_osConfig == null)
			return;
		int icurtab = _tabbedPane.getSelectedIndex();
		if (icurtab < 0)
			return;
		OpSupportTabPanel tabPanel = (OpSupportTabPanel) _tabbedPane.getComponentAt(icurtab);
		if (tabPanel == null)
			return;
		tabPanel.runFollowupAction();
	}

	public void refreshPlot() {
		if (_tabbedPane != null)
			_tabbedPane.refreshPlot();
	}

	public void editVariable() {
		if (_osConfig == null)
			return;
		int icurtab = _tabbedPane.getSelectedIndex();
		if (icurtab < 0)
			return;
		OpSupportTabPanel tabPanel = (OpSupportTabPanel) _tabbedPane.getComponentAt(icurtab);
		if (tabPanel == null)
			return;

		OpSupportTabConfig tabconfig = tabPanel.getTabConfig();
		if (tabconfig == null)
			return;

		OpSupportModelVariable osmv = tabPanel.getCurrentVariable();
		// With no current variable, the tab's first variable is preselected in the editor.
		if (osmv == null)
			osmv = tabconfig.getModelVariable(0);

		OpSupportVariableEditor dlg = new OpSupportVariableEditor(_parentFrame, true);
		dlg.setTabConfig(tabconfig);
		dlg.selectVariable(osmv);
		dlg.setVisible(true);
		// Only a confirmed edit marks the config modified, recomputes and refreshes the tabs.
		if (!dlg.isCanceled()) {
			if (_osConfig != null)
				_osConfig.setModified(true);
			_osConfig.initCompute();
			refreshData();
		}
	}

	public void saveToFile() {
		// saveForm's result is ignored; the alternative is then handed to the plugin data and
		// saved through its proxy list under the current user id.
		saveForm();
		if (_osConfig == null)
			return;
		RssAlt alt = _osConfig.getRssAlt();
		if (alt == null) {
			return;
		}
		_osAltPluginData.setAlt(alt);
		alt.getProxyList().saveManager(UserId.getUserId(), alt);

		RssRun rssRun = _osConfig.getRssRun();
		if (rssRun != null) {
			// The run file is written again, release overrides are stored, and the run is marked
			// modified.
			rssRun.writeFile(rssRun.getIdentifier());
			ReleaseOverrides ro = rssRun.getReleaseOverrides();
			if (ro != null) {
				ro.setForceWrite(true);
				ro.storeOverrides();
			}
			rssRun.setModified(true);
		}
	}

	public void setColWidth() {
		// The current width is preset in the dialog; Cancel returns null and leaves everything as
		// is.
		String srtn = JOptionPane.showInputDialog(getTopLevelAncestor(), "Enter Column Width",
				_osConfig.getColumnWidth());
		if (srtn == null)
			return;
		int ic = Integer.parseInt(srtn);
		// Zero or negative widths are ignored; a positive one goes to both the pane and the
		// config.
		if (ic > 0) {
			_tabbedPane.setColWidth(ic);
			_osConfig.setColumnWidth(ic);
		}
	}

	public void showDecimalChange(int decimalPosition) {
		// The config's precision is updated only when the pane exists.
		if (_tabbedPane != null) {
			_tabbedPane.setDecimalPosition(decimalPosition);
			_osConfig.setDecimalPrecision(decimalPosition);
		}
	}

	/**
	 * Saves the form and computes the active ResSim simulation run.
	 *
	 * @param useObsTSData whether to compute with observed data
	 */
	protected void computeResSim(boolean useObsTSData) {

		if (_osAltPluginData == null || _osConfig == null)
			return;

		OSAltPluginData osAltData = _osAltPluginData;
		if (osAltData == null) {
			return;
		}
		RssAlt alt = _osConfig.getRssAlt();
		// The observed-data flag is set before saveForm, so the alternative file is written with
		// it before the run computes.
		alt.setUseObsTSData(useObsTSData);
		saveForm();
		RSimSimulationMode simMode = osAltData.getSimMode();
		SimulationRun simRun = simMode.getActiveRun();
		osAltData.getSimMode().computeRun(simRun, -1, true);
	}

	public void calcLocalFollowup() {
		// Local follow-up runs in the tabs first, then the simulation computes without observed
		// data.
		if (_tabbedPane != null)
			_tabbedPane.calcLocalFollowup();
		boolean useObsTS = false;
		this.computeResSim(useObsTS);
	}

	public void renameCurrentTab() {
		int icurtab = _tabbedPane.getSelectedIndex();
		if (icurtab < 0)
			return;
		// The tab config and the pane title are renamed at the same index; the config is not
		// flagged modified here.
		OpSupportTabConfig tabconfig = _osConfig.getTabConfig(icurtab);
		if (tabconfig == null)
			return;
		NameDialog dlg = new NameDialog(_parentFrame, true);
		dlg.setTitle("Enter a new name for Tab " + tabconfig.getName());
		dlg.setName(tabconfig.getName());
		dlg.setDescription(tabconfig.getDescription());
		dlg.setVisible(true);
		if (dlg.isCanceled())
			return;

		String name = dlg.getName();
		if (name == null || name.length() < 1)
			return;
		tabconfig.setName(name);
		tabconfig.setDescription(dlg.getDescription());
		_tabbedPane.setTitleAt(icurtab, name);
	}

	public void orderTabs() {
		if (_osConfig == null)
			return;
		List<OpSupportTabConfig> tabList = _osConfig.getTabConfigList();
		if (tabList == null || tabList.size() < 1)
			return;
		ListOrderDlg dlg = new ListOrderDlg(_parentFrame, true);
		// The config's own list is passed to the dialog; after OK, fillForm rebuilds the pane so
		// its tabs follow the list's order.
		dlg.fillForm((List) tabList);
		dlg.setVisible(true);
		if (!dlg.isCanceled()) {
			if (_osConfig != null)
				_osConfig.setModified(true);
			fillForm(_osConfig);
		}
	}

	public void renameCurrentVariable() {
		if (_osConfig == null)
			return;
		int icurtab = _tabbedPane.getSelectedIndex();
		if (icurtab < 0)
			return;
		OpSupportTabPanel tabPanel = (OpSupportTabPanel) _tabbedPane.getComponentAt(icurtab);
		if (tabPanel == null)
			return;

		OpSupportTabConfig tabconfig = tabPanel.getTabConfig();
		if (tabconfig == null)
			return;

		OpSupportModelVariable osmv = tabPanel.getCurrentVariable();
		// Falls back to the first variable; a tab with no variables returns here.
		if (osmv == null)
			osmv = tabconfig.getModelVariable(0);
		if (osmv == null)
			return;

		NameDialog dlg = new NameDialog(_parentFrame, true);
		dlg.setTitle("Enter a new name for Variable " + osmv.getName());
		dlg.setName(osmv.getName());
		dlg.setDescription(osmv.getDescription());
		dlg.setVisible(true);
		if (dlg.isCanceled())
			return;

		String name = dlg.getName();
		if (name == null || name.length() < 1)
			return;
		osmv.setName(name);
		osmv.setDescription(dlg.getDescription());
		// The tab panel is told of the change so it can update its display of the variable.
		tabPanel.modelVariableModified(osmv);
	}

	public void orderVariables() {
		if (_osConfig == null)
			return;
		int icurtab = _tabbedPane.getSelectedIndex();
		if (icurtab < 0)
			return;
		OpSupportTabPanel tabPanel = (OpSupportTabPanel) _tabbedPane.getComponentAt(icurtab);
		if (tabPanel == null)
			return;

		OpSupportTabConfig tabconfig = tabPanel.getTabConfig();
		if (tabconfig == null)
			return;
		// A tab with no variables has nothing to order.
		if (tabconfig.getNumModelVariables() < 1)
			return;

		ListOrderDlg dlg = new ListOrderDlg(_parentFrame, true);
		dlg.fillForm((List) tabconfig.getModelVariableList());
		dlg.setVisible(true);
		if (!dlg.isCanceled()) {
			if (_osConfig != null)
				_osConfig.setModified(true);
			// Refilling the tab makes its display follow the reordered variable list.
			tabPanel.fillForm(tabconfig);
		}
	}

	public void protectLookback() {
		if (_osConfig == null)
			return;

		// The flag flips even when no tab is selected; only the selected tab's table is repainted
		// to show it.
		_osConfig.setProtectLookback(!_osConfig.getProtectLookback());

		int icurtab = _tabbedPane.getSelectedIndex();
		if (icurtab < 0)
			return;

		OpSupportTabPanel tabPanel = (OpSupportTabPanel) _tabbedPane.getComponentAt(icurtab);
		if (tabPanel == null)
			return;

		tabPanel.getTable().repaint();
	}

	public boolean isProtectLookbackSelected() {
		if (_osConfig == null)
			return false;
		return _osConfig.getProtectLookback();
	}

	public void protectLookbackDefault(boolean lookbackDefault) {
		if (_osConfig == null)
			return;

		// This sets a separate default flag from the toggle in protectLookback.
		_osConfig.setProtectLookbackDefault(lookbackDefault);
	}

	public boolean isProtectLookbackDefaultSelected() {
		if (_osConfig == null)
			return false;
		return _osConfig.getProtectLookbackDefault();
	}
}
