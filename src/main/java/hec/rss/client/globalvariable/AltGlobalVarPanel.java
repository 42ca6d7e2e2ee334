/*
 * Top-level "Global Variables" tab holding four sub-tabs, one per global variable type: time
 * series, scalar, string and table. Each fill, clear, system and variant call is passed to all
 * four tabs. fillPanel also keeps the alternative's data set, fetched through the scalar tab, so
 * that savePanel can save its manager once after every tab has written its values.
 */
package hec.rss.client.globalvariable;

import hec.gui.AbstractEditorPanel;
import hec.lang.NamedType;
import hec.model.TsVariant;
import hec.rss.client.AlternativeEditor;
import hec.rss.client.AlternativePanel;
import hec.rss.model.GVDataSet;
import hec.rss.model.RssAlt;
import hec.rss.model.RssSystem;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JTabbedPane;

import rma.swing.RmaInsets;

@SuppressWarnings("serial")
public class AltGlobalVarPanel extends AbstractEditorPanel implements AlternativePanel
{

	private static final String TAB_NAME = "Global Variables";

	private AlternativeEditor _editor;

	private AltGlobalScalarPanel _scalarTab;

	private AltGlobalStringPanel _stringTab;

	private AltGlobalTablePanel _tableTab;

	private AltGlobalTimeSeriesPanel _timeSeriesTab;
	
	private GVDataSet _dataSet;

	public AltGlobalVarPanel(AlternativeEditor editor)
	{
		super(new GridBagLayout());
		_editor = editor;
		buildTabs();
	}

	private void buildTabs()
	{
		JTabbedPane tabs = new JTabbedPane();

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = -1;
		gbc.gridy = -1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(tabs, gbc);

		_timeSeriesTab = new AltGlobalTimeSeriesPanel(_editor);
		// Tabs appear in this order: time series, scalar, string, table.
		tabs.add(_timeSeriesTab.getTabname(), _timeSeriesTab);
		_scalarTab = new AltGlobalScalarPanel(_editor);
		tabs.add(_scalarTab.getTabname(), _scalarTab);
		_stringTab = new AltGlobalStringPanel(_editor);
		tabs.add(_stringTab.getTabname(), _stringTab);
		_tableTab = new AltGlobalTablePanel(_editor);
		tabs.add(_tableTab.getTabname(), _tableTab);
	}

	@Override
	public boolean savePanel(RssAlt alternative)
	{
		// The |= operator does not short-circuit, so every tab is saved; the result is true if any
		// tab reports success, e.g. scalar false and string true gives true.
		boolean status = _scalarTab.savePanel(alternative);
		status |= _stringTab.savePanel(alternative);
		status |= _tableTab.savePanel(alternative);
		status |= _timeSeriesTab.savePanel(alternative);
		
		// _dataSet stays null until fillPanel receives an alternative; the manager is saved only
		// after all four tabs have written into it.
		if(_dataSet != null)
		{
			_dataSet.saveManager();
		}
		
		return status;
	}

	@Override
	public void setSystem(RssSystem system)
	{
		_scalarTab.setSystem(system);
		_stringTab.setSystem(system);
		_tableTab.setSystem(system);
		_timeSeriesTab.setSystem(system);
	}

	@Override
	public void clearPanel()
	{
		_scalarTab.clearPanel();
		_stringTab.clearPanel();
		_tableTab.clearPanel();
		_timeSeriesTab.clearPanel();
	}

	@Override
	public void fillPanel(NamedType namedObject)
	{
		// Non-alternatives leave the tabs and the kept data set unchanged.
		if (!(namedObject instanceof RssAlt)) return;
			
		RssAlt alt = (RssAlt) namedObject;
		// Fetched through the scalar tab's inherited helper; each tab loads its own data in its
		// own fillPanel.
		_dataSet = _scalarTab.getGlobalVariableDataSet(alt);
		_scalarTab.fillPanel(namedObject);
		_stringTab.fillPanel(namedObject);
		_tableTab.fillPanel(namedObject);
		_timeSeriesTab.fillPanel(namedObject);
	}

	@Override
	public String getTabname()
	{
		return TAB_NAME;
	}

	@Override
	public boolean savePanel(NamedType namedObject)
	{
		// Non-alternatives are reported as a failed save here.
		if (!(namedObject instanceof RssAlt)) return false;
		return savePanel((RssAlt) namedObject);
	}
	
	public void setVariant(TsVariant variant)
	{
		// Each tab receives the variant through setTSVariant.
		_scalarTab.setTSVariant(variant);
		_stringTab.setTSVariant(variant);
		_tableTab.setTSVariant(variant);
		_timeSeriesTab.setTSVariant(variant);
	}
}
