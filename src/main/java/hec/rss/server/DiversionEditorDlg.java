/*
 * Fits the general element editor to diversions by supplying their names and their lookup from the
 * network. setRssSystem must be called before initDlg, because both of those methods read _system.
 */
package hec.rss.server;

import hec.rss.model.Element;
import hec.rss.model.RssSystem;

import javax.swing.JFrame;

/**
 * Diversion editor of the network module: a diversion picked by name, its description and
 * losses.
 */
public class DiversionEditorDlg extends ElementEditorDlg
{
	public DiversionEditorDlg(JFrame parent, boolean modal)
	{
		super(parent, modal, "Diversion");
		// pack runs after the superclass has built the form, so the size fits all of its parts.
		pack();
	}

	public void setRssSystem(RssSystem system)
	{
		_system = system;
	}

	String[] names()
	{
		return _system.getDiversionNames();
	}

	Element find(String name)
	{
		return _system.findDiversion(name);
	}

	public void selectDiversion(String name)
	{
		select(name);
	}

	/**
	 * Stores the diversion shown when its form was changed.
	 */
	public void diversionComboChanged()
	{
		storeIfChanged();
	}
}
