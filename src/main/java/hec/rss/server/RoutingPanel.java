/*
 * A tab panel that shows a fixed caption followed by the name of the reach's routing function.
 * Filling and saving both clear the modified flag, and saving never writes to the reach.
 */
package hec.rss.server;

import hec.rss.model.Element;

import java.awt.FlowLayout;

import javax.swing.JLabel;

import rma.swing.DefaultJPanel;

/**
 * Routing tab of a reach: names the reach and the routing function it holds.
 */
public class RoutingPanel extends DefaultJPanel
{
	private JLabel _methodLabel = new JLabel();

	public RoutingPanel()
	{
		super(new FlowLayout(FlowLayout.LEFT));
		add(new JLabel("Routing Method:"));
		add(_methodLabel);
	}

	public String getTabname()
	{
		return "Routing";
	}

	public void fillPanel(Element reach)
	{
		// Shows the word Null when either the reach or its function is missing.
		_methodLabel.setText(reach == null || reach.getFunction() == null ? "Null" : reach.getFunction().getName());
		setModified(false);
	}

	/**
	 * The method is only shown, so nothing is written back.
	 */
	public boolean savePanel(Element reach)
	{
		setModified(false);
		return true;
	}
}
