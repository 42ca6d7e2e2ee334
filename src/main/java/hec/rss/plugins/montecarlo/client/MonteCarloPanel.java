/*
 * Provides the Monte Carlo tab of the alternative editor, with input, output and control
 * sub-panels in a tabbed pane. fillPanel reads the alternative's Monte Carlo plugin data and hands
 * a clone of it to each sub-panel. savePanel finds or creates that data on the alternative, sets
 * its script file and compute flag, and then has each sub-panel write into it. The convergence
 * panel is created for the output panel to use but is not added as a tab.
 */
package hec.rss.plugins.montecarlo.client;

import hec.gui.AbstractEditorPanel;
import hec.lang.NamedType;
import hec.model.AltItem;
import hec.rss.client.AlternativeEditor;
import hec.rss.client.AlternativePanel;
import hec.rss.model.RssAlt;
import hec.rss.model.RssSystem;
import hec.rss.plugins.ResSimPluginModelPanel;
import hec.rss.plugins.factories.AltPluginDataFactory;
import hec.rss.plugins.model.AltPluginData;
import hec.rss.plugins.montecarlo.model.MCAltPluginData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import rma.swing.RmaInsets;
import rma.util.RMAIO;

public class MonteCarloPanel extends AbstractEditorPanel implements AlternativePanel, ResSimPluginModelPanel{
	private JTabbedPane _tabbedPane;
	private MCInputPanel _inputVariablePanel;
	private MCConvergencePanel _convergenceVariablePanel;
	private MCOutputPanel _outputVariablesPanel;
	private MCControlPanel _mcControlPanel;


	public MonteCarloPanel() {
		super(new GridBagLayout());
		buildControls();
	}

	/**
	 * Ignores the flag and never calls the superclass, so this override leaves the panel's enabled
	 * state as it was.
	 */
	public void setEnabled(boolean set){
		boolean tempset = set;
	}

	protected void buildControls(){
		setBorder(BorderFactory.createTitledBorder("Monte Carlo"));
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc  = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(panel, gbc);

		// Tabbed Pane
		_tabbedPane = new JTabbedPane();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(_tabbedPane, gbc);

		_inputVariablePanel = new MCInputPanel(this);
		_convergenceVariablePanel = new MCConvergencePanel(this);
		_outputVariablesPanel = new MCOutputPanel(this, _convergenceVariablePanel);
		_mcControlPanel = new MCControlPanel(this);
		_tabbedPane.add("Input Variables", _inputVariablePanel);
		_tabbedPane.add("Output Variables", _outputVariablesPanel);

		_tabbedPane.add("MC Controls", _mcControlPanel);

	}

	public String getTabname() {
		return "Monte Carlo";
	}

	public void setSystem(RssSystem system) {
	}

	public void clearPanel() {
		_mcControlPanel.clear();
		_inputVariablePanel.clear();
		_outputVariablesPanel.clear();

	}

	public boolean createPluginAlternative(RssAlt alternative) {
		return true;
	}

	public void deleteAltManager(RssAlt alt) {
	}

	public boolean updateAltItemList(Vector<AltItem> altList) {
		return false;
	}



	public void fillPanel(NamedType dobj) {

			// Objects that are not an RssAlt leave the panel unchanged; an alternative without
			// Monte Carlo data shows empty data, which savePanel then adds to it.
			if(dobj instanceof hec.rss.model.RssAlt){
				hec.rss.plugins.model.AltPluginData dataObj = ((hec.rss.model.RssAlt)dobj).getAltPluginData(hec.rss.plugins.factories.AltPluginDataFactory.MC);
				if(dataObj instanceof MCAltPluginData){

					MCAltPluginData data = (MCAltPluginData)dataObj;
					fillPanel(data.clone(), (hec.rss.model.RssAlt)dobj);
				} else {
					fillPanel(new MCAltPluginData(), (hec.rss.model.RssAlt)dobj);
				}
			}
	}

	public void fillPanel(MCAltPluginData data, RssAlt alt) {
			_mcControlPanel.fillPanel(data, alt);
			_inputVariablePanel.fillPanel(data, alt);
			_outputVariablesPanel.fillPanel(data, alt);

	}

	public boolean savePanel(NamedType dobj) {
		if (dobj instanceof RssAlt){
			return savePanel((RssAlt)dobj);
		}
		return true;
	}

	public boolean savePanel(RssAlt alt) {
		boolean retval = true;
		// Modified events are suppressed while the sub-panels write their data; the panel is
		// marked unmodified before they are turned back on at the end.
		setIgnoreModifiedEvents(true);
		if (alt == null){
			return false;
		}

		hec.rss.plugins.model.AltPluginData dataObj = alt.getAltPluginData(hec.rss.plugins.factories.AltPluginDataFactory.MC);
		hec.rss.plugins.montecarlo.model.MCAltPluginData data;
		// An alternative without Monte Carlo data gets a new object attached before anything is
		// written into it.
		if(!(dataObj instanceof MCAltPluginData)){
			data = new MCAltPluginData();
			alt.addAltPluginData(data);
		} else {
			data = (MCAltPluginData)dataObj;
		}
		// The first save gives the data its own clone of the alternative and points all three
		// sub-panels at that clone rather than at the edited alternative.
		if(!data.hasAlt()){
		RssAlt newAlt = (RssAlt)alt.clone();
			data.setAlt(newAlt);
			_inputVariablePanel.setAlt(newAlt);
			_outputVariablesPanel.setAlt(newAlt);
			_mcControlPanel.setAlt(newAlt);
		}

		// The compute flag is taken from the editor's run control only when this panel sits inside
		// an AlternativeEditor window; otherwise the stored flag is left unchanged.
		Window w = SwingUtilities.windowForComponent(this);
		if (w instanceof AlternativeEditor)
		{
			AlternativeEditor ae = (AlternativeEditor)w;
			data.setUseCompute(ae.getRunControlPanel().isPluginRadioSelected(AltPluginDataFactory.MC));
		}

		// The script name is the alternative path's base name from RMAIO with ".mcscript"
		// appended, joined to the directory taken from the same path, and is stored relative to
		// the alternative.
		String altpath = alt.getIdentifier().getPath();
		String filename = RMAIO.getFileNameNoExtension(altpath) + ".mcscript";
		String path = RMAIO.getDirectoryFromPath(altpath);

		String fullpath = path + "/" + filename;
		String relativePath = alt.getRelativePath(fullpath);

		data.setScriptFileName(relativePath);

		// Only the control panel's result decides the return value; the input and output saves
		// cannot make it false.
		_inputVariablePanel.savePanel(data);
		_outputVariablesPanel.savePanel(data);
		retval = retval && _mcControlPanel.savePanel(data);
		setModified(false);
		setIgnoreModifiedEvents(false);
		return retval;
	}
}
