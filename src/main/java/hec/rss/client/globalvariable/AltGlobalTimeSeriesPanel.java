/*
 * Time series tab of the alternative editor, which hands all work to an embedded DSSFilePanel
 * built for TIME_SERIES variables. The anonymous subclass titles the second column "Parameter",
 * fills it with each variable's parameter type, and supplies headers without a Part D column.
 * save, fill, clear and system calls are forwarded unchanged to that panel.
 */
package hec.rss.client.globalvariable;

import hec.lang.NamedType;
import hec.rss.client.AlternativeEditor;
import hec.rss.client.AlternativePanel;
import hec.rss.model.RssAlt;
import hec.rss.model.RssSystem;
import hec.rss.model.globalvariable.GlobalVariable;
import hec.rss.model.globalvariable.GlobalVariableType;
import hec.rss.model.globalvariable.TimeSeriesGlobalVariable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import rma.swing.RmaInsets;

/**
 * The panel for global time series variables when selecting an alternative.
 * 
 */
@SuppressWarnings("serial")
public class AltGlobalTimeSeriesPanel extends AbstractGlobalVariablePanel implements AlternativePanel
{

	private static final String TAB_NAME = "Time Series";

	private DSSFilePanel _dssFilePanel;

	private AlternativeEditor _editor;

	/**
	 * Creates the alternative global time series panel.
	 */
	public AltGlobalTimeSeriesPanel(AlternativeEditor editor)
	{
		super(new GridBagLayout());
		_editor = editor;
		buildPanel();
	}

	/**
	 * Creates the panels components.
	 */
	private void buildPanel()
	{
		// Adapts the generic DSS file table to time series variables.
		_dssFilePanel = new DSSFilePanel(this, GlobalVariableType.TIME_SERIES)
		{
			@Override
			protected String getCol2Header()
			{
				return "Parameter";
			}

			@Override
			protected String getCol2Value(GlobalVariable globalVar)
			{
				// The cast relies on the panel being built for TIME_SERIES variables.
				TimeSeriesGlobalVariable var = (TimeSeriesGlobalVariable) globalVar;
				return var.getParameterType();
			}

			@Override
			protected String[] getHeaders()
			{
				// Part D is absent from the headers, matching hasDColumn returning false.
				return new String[]
				{ "Variable", getCol2Header(), "DSS File", "Part A", "Part B", "Part C", "Part E", "Part F" };
			}

			@Override
			protected boolean hasDColumn()
			{
				return false;
			}
		};

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = -1;
		gbc.gridy = -1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(_dssFilePanel, gbc);
	}

	@Override
	public boolean savePanel(RssAlt alternative)
	{
		return _dssFilePanel.savePanel(alternative);
	}

	@Override
	public void setSystem(RssSystem system)
	{
		_dssFilePanel.setSystem(system);
	}

	@Override
	public void clearPanel()
	{
		_dssFilePanel.clearPanel();
	}

	@Override
	public void fillPanel(NamedType namedObject)
	{
		_dssFilePanel.fillPanel(namedObject);		
	}

	@Override
	public String getTabname()
	{
		return TAB_NAME;
	}

	@Override
	public boolean savePanel(NamedType namedObject)
	{
		return _dssFilePanel.savePanel(namedObject);		
	}

	/**
	 * The editor is held only so it can be returned here.
	 */
	public AlternativeEditor getParentEditor()
	{
		return _editor;
	}
}
