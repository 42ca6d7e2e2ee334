// Stand-in for hec.gui.WizardPanel of the outside desktop framework: one page of a WizardDialog,
// naming the pages its Next and Back buttons go to.
package hec.gui;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public class WizardPanel extends JPanel
{
	private String _nextPanelName;
	private String _backPanelName;

	public WizardPanel()
	{
		super();
	}

	public WizardPanel(LayoutManager layout)
	{
		super(layout);
	}

	/** The page's name, by which the other pages and the dialog find it. */
	public String getPanelName()
	{
		return getName();
	}

	/** false keeps the dialog on this page. */
	public boolean isValidPanel()
	{
		return true;
	}

	public String getNextPanelName()
	{
		return _nextPanelName;
	}

	public void setNextPanelName(String name)
	{
		_nextPanelName = name;
	}

	public String getBackPanelName()
	{
		return _backPanelName;
	}

	public void setBackPanelName(String name)
	{
		_backPanelName = name;
	}

	/** The location of the variable the page defines; a page that defines none gives null. */
	public Object getVariableLocation()
	{
		return null;
	}

	/** The description of the variable the page defines; a page that defines none gives null. */
	public Object getVariableDescription()
	{
		return null;
	}

	/** Fills the page from the object; a page with nothing to show from it keeps its fields. */
	public void fillPanel(hec.lang.NamedType obj)
	{
	}
}
