/*
 * A tab panel that shows a fixed caption followed by the name of the element it was last filled
 * with. Filling and saving both clear the modified flag, and saving never changes the element.
 */
package hec.rss.server;

import hec.rss.model.Element;

import java.awt.FlowLayout;

import javax.swing.JLabel;

import rma.swing.DefaultJPanel;

/**
 * Losses tab of a reach or diverted outlet: names the element whose losses are shown.
 */
public class LossesPanel extends DefaultJPanel
{
	private JLabel _elementLabel = new JLabel();

	public LossesPanel()
	{
		super(new FlowLayout(FlowLayout.LEFT));
		add(new JLabel("Losses of:"));
		add(_elementLabel);
	}

	public String getTabname()
	{
		return "Losses";
	}

	public void fillPanel(Element element)
	{
		// A null element blanks the label instead of failing.
		_elementLabel.setText(element == null ? "" : element.getName());
		setModified(false);
	}

	/**
	 * The losses are only shown, so nothing is written back.
	 */
	public boolean savePanel(Element element)
	{
		setModified(false);
		return true;
	}
}
