/*
 * Program-wide holder of the main window that other parts call to act on the current selection. It
 * is created lazily and set once the main window exists.
 */
package hec.cwmsVue.c;

import hec.cwmsVue.CwmsListSelection;

/**
 * Connects the parts of the viewer to its main window, the publisher of their data and
 * selections. There is one for the program.
 */
public class PublisherManager
{
	private static PublisherManager _instance;
	/**
	 * The publisher is null until setPublisher runs, and callers of getPublisher see that null.
	 */
	private CwmsListSelection _publisher;

	private PublisherManager()
	{
	}

	public static synchronized PublisherManager getInstance()
	{
		// Creation is synchronized so that concurrent first calls share one instance. The get and
		// set of the publisher itself are not synchronized.
		if (_instance == null)
		{
			_instance = new PublisherManager();
		}
		return _instance;
	}

	public CwmsListSelection getPublisher()
	{
		return _publisher;
	}

	public void setPublisher(CwmsListSelection publisher)
	{
		_publisher = publisher;
	}
}
