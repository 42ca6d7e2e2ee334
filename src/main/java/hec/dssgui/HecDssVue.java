/*
 * Starts the record viewer so that the window is fully built and shown before the constructor
 * returns. The constructor runs setupDssVue on the Swing event thread: directly when it is already
 * on that thread, otherwise through invokeAndWait. setupDssVue sets the program name for
 * ListSelection, builds the window through createListSelection, hands it to the plug-ins, opens
 * the first command-line argument and shows the window.
 */
package hec.dssgui;

import javax.swing.SwingUtilities;

import rma.util.PlugInLoader;

/**
 * The record viewer program: builds the main window, loads the "HecDssVuePlugin" plug-ins into
 * it and opens the record file named on the command line.
 */
public class HecDssVue
{
	protected static String _splashImageURL;
	protected String _programName = "HEC-DSSVue";
	protected ListSelection _listSelection;

	public static void main(String args[])
	{
		new HecDssVue(args);
	}

	public HecDssVue(final String[] args)
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			setupDssVue(args);
			return;
		}
		try
		{
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					setupDssVue(args);
				}
			});
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	public static void setSplashImageURL(String url)
	{
		_splashImageURL = url;
	}

	public ListSelection getListSelection()
	{
		return _listSelection;
	}

	/** Creates the main window, loads the plug-ins, opens the file of args[0] if any and shows it */
	protected void setupDssVue(String[] args)
	{
		ListSelection.setProgramName(_programName);
		_listSelection = createListSelection(_programName, 0, true, false);
		// Plug-ins get the window as their only argument. They are loaded before any file is
		// opened or the window is shown, so the menu items they register are in place first.
		PlugInLoader.loadPlugIns("HecDssVuePlugin", new Object[]{_listSelection});
		if (args != null && args.length > 0)
			_listSelection.setDSSFilename(args[0]);
		_listSelection.setVisible(true);
	}

	protected ListSelection createListSelection(String title, int selectionMode, boolean allowMultiSelections, boolean makeDirectory)
	{
		return new ListSelection(title, selectionMode, false, false, true);
	}
}
