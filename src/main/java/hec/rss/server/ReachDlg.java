/*
 * An element editor dialog for reaches. Reach names and lookups come from the RssSystem given to
 * setSystem, and a routing tab is inserted ahead of the tabs the base dialog builds. Filling a
 * form also fills the routing tab, and storing saves that tab before the base store runs. Cancel
 * records that the dialog was canceled until the next initDlg.
 */
package hec.rss.server;

import hec.rss.model.Element;
import hec.rss.model.RssSystem;

import javax.swing.JFrame;

/**
 * Reach editor of the network module: a reach picked by name, its description, routing and
 * losses.
 */
public class ReachDlg extends ElementEditorDlg
{
	private boolean _canceled;
	private RoutingPanel _routingPanel = new RoutingPanel();

	public ReachDlg(JFrame parent, boolean modal)
	{
		super(parent, modal, "Reach");
		_tabs.insertTab(_routingPanel.getTabname(), null, _routingPanel, null, 0);
		_tabs.setSelectedIndex(0);
		pack();
	}

	public void setSystem(RssSystem system)
	{
		_system = system;
	}

	String[] names()
	{
		return _system.getReachNames();
	}

	Element find(String name)
	{
		return _system.findReach(name);
	}

	@Override
	public boolean initDlg()
	{
		// Cleared on each open, so isCanceled reports only the latest session.
		_canceled = false;
		return super.initDlg();
	}

	public void selectReach(String name)
	{
		select(name);
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	/**
	 * Stores the reach shown when its form was changed.
	 */
	public void reachChoice_StateChange()
	{
		storeIfChanged();
	}

	@Override
	void fillForm(String name)
	{
		super.fillForm(name);
		_routingPanel.fillPanel(_element);
	}

	@Override
	void storeForm()
	{
		if (_element != null)
			_routingPanel.savePanel(_element);
		super.storeForm();
	}

	@Override
	void cancel()
	{
		_canceled = true;
		super.cancel();
	}
}
