/*
 * Gives each clipping panel a GridBagLayout and a shared distribution field, and defines what
 * subclasses must supply: a refresh action, their clip checkboxes and a way to load a
 * distribution.
 */
package hec.rss.plugins.montecarlo.client;

import java.awt.GridBagLayout;

import rma.stats.ClipDist;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJPanel;

public abstract class ClipPanelImpl extends RmaJPanel
{
	private static final long serialVersionUID = 728127048945055048L;

	protected ClipDist _dist;

	public ClipPanelImpl()
	{
		super(new GridBagLayout());
	}

	public void updateDistParams(ClipDist dist)
	{
		// Replaces the distribution and refreshes the controls against it at once.
		_dist = dist;
		updateActions();
	}
	
	protected abstract void updateActions();
	protected abstract RmaJCheckBox[] getClipCheckboxes();
	protected abstract void fillPanel(ClipDist dist, int paramID);
	public ClipDist getDistribution(){ return _dist;}
}
