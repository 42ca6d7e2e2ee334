/*
 * Extends the rule editor. buildControls adds a plot under the base controls, fillPanel caches the
 * current rule, and plotTable draws that rule's function. plotTable reads only the cached rule,
 * which is null when there is no rule reference.
 */
package hec.rss.client;

import hec.gfx2d.PairedValuesExtData;
import hec.model.SeasonalPairedValues;
import hec.rss.model.OpRule;

import java.awt.GridBagConstraints;
import java.util.Vector;

import rma.swing.RmaInsets;

/**
 * Editor of a diversion rule: the base rule editor with a plot of the diversion function on the
 * right. The plot's pop-up is titled after the rule (see MyG2dPanel).
 */
public class DiversionRulePanel extends RulePanel
{
	/** the rule shown; null until fillPanel finds one */
	OpRule _rule;

	private MyG2dPanel _plot;

	@Override
	protected void buildControls()
	{
		super.buildControls();
		_plot = new MyG2dPanel( this );
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		// Row 1 of the right panel's grid bag, with both weights at 1 and fill BOTH, so the plot
		// grows in both directions with the panel.
		c.gridy = 1;
		c.weightx = 1;
		c.weighty = 1;
		c.fill = GridBagConstraints.BOTH;
		c.insets = RmaInsets.INSETS5505;
		_rightPanel.add( _plot, c );
	}

	@Override
	public void fillPanel()
	{
		// Set before super.fillPanel, so any plotting done during the base fill sees the new rule,
		// not the previous one.
		_rule = _currentRuleRef == null ? null : _currentRuleRef.getRule();
		super.fillPanel();
	}

	/**
	 * plots the rule's diversion function
	 */
	@Override
	public void plotTable()
	{
		super.plotTable();
		// With no rule or no function the list stays empty but is still passed on, so
		// setPlotObjects always receives the current, possibly empty, list.
		SeasonalPairedValues function = _rule == null ? null : getFunction( _rule );
		Vector objects = new Vector();
		if( function != null )
		{
			PairedValuesExtData data = new PairedValuesExtData( true );
			data.setData( function );
			objects.add( data );
		}
		// The title is empty when no rule is loaded.
		_plot.setTitle( _rule == null ? "" : _rule.getName() );
		_plot.setPlotObjects( objects );
	}
}
