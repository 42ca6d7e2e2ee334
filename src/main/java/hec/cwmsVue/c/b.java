package hec.cwmsVue.c;

import hec.cwmsVue.CwmsListSelection;

/**
 * Connects the parts of the viewer to its main window, the publisher of their data and
 * selections. There is one for the program.
 */
public class b
{
	private static b _instance;
	private CwmsListSelection _publisher;

	private b()
	{
	}

	public static synchronized b getInstance()
	{
		if (_instance == null)
		{
			_instance = new b();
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
