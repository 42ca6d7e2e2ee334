/*
 * Holds one DssOutputPanel per element kind in tabs, plus a checkbox that writes all output.
 * fillPanel splits the network's elements among the tables by class and loads the alternative's
 * settings. savePanel writes the checkbox flag and then each table's choices into the given
 * alternative. While the checkbox is selected, every table is disabled. setSystem must be called
 * before fillPanel, or every table gets an empty list.
 */
package hec.rss.client;

import hec.gui.AbstractEditorPanel;
import hec.lang.NamedType;
import hec.rss.model.DiversionElement;
import hec.rss.model.JunctionElement;
import hec.rss.model.ReachElement;
import hec.rss.model.ReservoirElement;
import hec.rss.model.RssAlt;
import hec.rss.model.RssSystem;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JTabbedPane;

import rma.swing.RmaJCheckBox;

/**
 * "DSS Output" tab of the alternative editor: which output of each element is written to DSS,
 * one table per element kind, or all output at once.
 */
public class AltDssOutputPanel extends AbstractEditorPanel implements AlternativePanel
{
	/**
	 * TAB_NAMES and TAB_KINDS are parallel arrays: index i names a tab and gives the element class
	 * its table lists.
	 */
	private static final String[] TAB_NAMES = { "Reserviors", "Reaches", "Junctions", "Diversions" };
	private static final Class[] TAB_KINDS = { ReservoirElement.class, ReachElement.class, JunctionElement.class,
			DiversionElement.class };

	RmaJCheckBox _outputAllCheckbox = new RmaJCheckBox("Write All Output to DSS");
	private DssOutputPanel[] _panels = new DssOutputPanel[TAB_NAMES.length];
	private RssSystem _system;
	private RssAlt _alt;

	public AltDssOutputPanel()
	{
		super(new BorderLayout());
		JTabbedPane tabs = new JTabbedPane();
		for (int i = 0; i < TAB_NAMES.length; i++)
		{
			_panels[i] = new DssOutputPanel(TAB_NAMES[i], this);
			tabs.addTab(i == 0 ? "Reservoirs" : TAB_NAMES[i], _panels[i]);
		}
		add(_outputAllCheckbox, BorderLayout.NORTH);
		add(tabs, BorderLayout.CENTER);
		// Toggling the checkbox enables or disables all tables at once and marks the panel
		// modified, so the editor will offer to save.
		_outputAllCheckbox.addActionListener(e -> {
			for (DssOutputPanel p : _panels)
				p.setEnabled(!_outputAllCheckbox.isSelected());
			setModified(true);
		});
	}

	public String getTabname()
	{
		return "DSS Output";
	}

	public void setSystem(RssSystem system)
	{
		_system = system;
	}

	public void fillPanel(NamedType alternative)
	{
		// Anything other than an RssAlt is ignored, and the tables keep their previous contents.
		if (!(alternative instanceof RssAlt))
			return;
		_alt = (RssAlt)alternative;
		_outputAllCheckbox.setSelected(_alt.getWriteDSSOutputDataTable().isWriteAllOutput());
		Vector elements = _system == null ? new Vector() : _system.getElementVector();
		for (int i = 0; i < _panels.length; i++)
		{
			Vector group = new Vector();
			// An element goes into every table whose class it is an instance of. For example, two
			// reservoirs and one reach give two rows under Reservoirs, one under Reaches and empty
			// Junctions and Diversions tables.
			for (int e = 0; e < elements.size(); e++)
			{
				if (TAB_KINDS[i].isInstance(elements.get(e)))
					group.add(elements.get(e));
			}
			_panels[i].fillPanel(group, _alt);
			_panels[i].setEnabled(!_outputAllCheckbox.isSelected());
		}
		// The modified flag is cleared after filling, because loading the checkbox and tables is
		// not a user edit.
		setModified(false);
	}

	public boolean savePanel(RssAlt alternative)
	{
		alternative.getWriteDSSOutputDataTable().setWriteAllOutput(_outputAllCheckbox.isSelected());
		for (DssOutputPanel p : _panels)
		{
			p.savePanel(alternative);
		}
		setModified(false);
		return true;
	}

	public boolean savePanel(NamedType alternative)
	{
		// A non-RssAlt argument returns false without saving anything.
		return alternative instanceof RssAlt && savePanel((RssAlt)alternative);
	}

	public void clearPanel()
	{
		for (DssOutputPanel p : _panels)
		{
			p.clearPanel();
		}
		// Clearing empties the tables but leaves the checkbox as it was.
		_alt = null;
	}
}
